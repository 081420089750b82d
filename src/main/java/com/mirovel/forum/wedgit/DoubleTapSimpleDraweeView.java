/*
 * Fresco image view that reports double taps to a listener while still passing touches to its
 * normal handling. Both constructors call init, so the detector exists before any touch arrives.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可双击的标题图片
 */
public class DoubleTapSimpleDraweeView extends SimpleDraweeView {

    private OnDoubleTapListener onDoubleTapListener;
    private GestureDetector detector;

    public DoubleTapSimpleDraweeView(Context context) {
        super(context);
        init();
    }

    public DoubleTapSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleTapListener != null) {
                    onDoubleTapListener.onDoubleTap();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true in every case keeps later events of the gesture coming here, which the
        // detector needs to see the second tap; onDoubleTap fires on that tap's down event.
        detector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        onDoubleTapListener = listener;
    }

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }
}
