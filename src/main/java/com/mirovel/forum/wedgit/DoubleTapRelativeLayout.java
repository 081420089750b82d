/*
 * Relative layout that reports double taps on its own area to a listener, passing itself. Touches
 * reach onTouchEvent only when no child consumed them.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 可双击的标题栏，子控件没有消费的触摸才算
 */
public class DoubleTapRelativeLayout extends RelativeLayout {

    private OnDoubleTapListener onDoubleTapListener;
    private final GestureDetector detector;

    public DoubleTapRelativeLayout(Context context) {
        this(context, null);
    }

    public DoubleTapRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleTapListener != null) {
                    onDoubleTapListener.onDoubleTap(DoubleTapRelativeLayout.this);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; returning true regardless keeps the rest of the
        // gesture, including the second tap, coming here, while super still handles ordinary
        // clicks.
        detector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        onDoubleTapListener = listener;
    }

    public interface OnDoubleTapListener {
        void onDoubleTap(View view);
    }
}
