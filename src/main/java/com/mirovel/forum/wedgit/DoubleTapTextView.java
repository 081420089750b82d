/*
 * Text view that detects double taps with a gesture detector and notifies two independent
 * listeners, either of which may be unset, while touches still reach the normal text view
 * handling.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 可双击的标题（双击回到顶部并刷新）
 */
public class DoubleTapTextView extends TextView {

    private OnDoubleTapListener onDoubleTapListener;
    private OnDoubleClickListener onDoubleClickListener;
    private final GestureDetector detector;

    public DoubleTapTextView(Context context) {
        this(context, null);
    }

    public DoubleTapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Both listeners fire for the same double tap, the tap listener first; neither is
                // required.
                if (onDoubleTapListener != null) {
                    onDoubleTapListener.onDoubleTap();
                }
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.onDoubleClick();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Feeding the detector before super lets it see every event; returning true in all cases
        // keeps the whole gesture, including the second tap, routed to this view.
        detector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        onDoubleTapListener = listener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        onDoubleClickListener = listener;
    }

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }

    public interface OnDoubleClickListener {
        void onDoubleClick();
    }
}
