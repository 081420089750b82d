/*
 * SwipeRefreshLayout that lets a callback decide whether the child can still scroll up, and falls
 * back to the built-in check when no callback is set.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class WebSwipeRereshLayout extends SwipeRefreshLayout {
	

    private CanChildScrollUpCallback canChildScrollUpCallback;

    public interface CanChildScrollUpCallback {
        boolean canSwipeRefreshChildScrollUp();
    }

	public WebSwipeRereshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public void setCanChildScrollUpCallback(CanChildScrollUpCallback callback) {
        canChildScrollUpCallback = callback;
    }

    /**
     * Returning true keeps the pull-to-refresh gesture from starting, so the callback should
     * report true while the content is scrolled away from its top.
     */
    @Override
    public boolean canChildScrollUp() {
        if (canChildScrollUpCallback != null) {
            return canChildScrollUpCallback.canSwipeRefreshChildScrollUp();
        }
        return super.canChildScrollUp();
    }

}
