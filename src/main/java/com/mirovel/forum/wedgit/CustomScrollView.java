/*
 * Scroll view that forwards each over-scroll report away from the top to a listener, passing
 * whether the vertical position was clamped.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动到底部时回调 OnScrollToBottomListener（用于加载更多）
 */
public class CustomScrollView extends ScrollView {

    private OnScrollToBottomListener onScrollToBottomListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // scrollY 0 is the top edge and is skipped; elsewhere a clamped Y means the bottom was
        // hit. This can fire many times per scroll, so the listener must tolerate repeats.
        if (scrollY != 0 && onScrollToBottomListener != null) {
            onScrollToBottomListener.onScrollToBottom(clampedY);
        }
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        onScrollToBottomListener = listener;
    }

    public interface OnScrollToBottomListener {
        void onScrollToBottom(boolean isBottom);
    }
}
