/*
 * Slides a view out of the screen by changing its translationY once a nested vertical scroll has
 * moved far enough in one direction, and slides it back once the scroll has moved as far the other
 * way. from() attaches the behavior to a view or reuses the one already there, and the chainable
 * setters configure it. onStartNestedScroll accepts vertical scrolls and records the view.
 * onNestedPreScroll adds up dy and calls hide or show, which both animate through animateTo. Only
 * the translation changes; the layout position and the list's own scrolling stay as they are.
 */
package com.mirovel.forum.wedgit.behavior;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * 列表上滑时把顶部（或底部）栏移出屏幕，下滑时移回。
 * minScrollY：同一方向滑动多少dp才切换；scrollYDistance：移出的距离(dp)，不设则为控件高度。
 */
public class CommonBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * View that gets animated; from() or onStartNestedScroll sets it, and dp() needs it to convert
     * values.
     */
    private View child;
    private int gravity = Gravity.TOP;
    private int minScrollY;
    private int scrollYDistance;
    private long duration = 300;
    private Interpolator interpolator;
    /**
     * Distance scrolled so far in the current direction; it is reset whenever the direction
     * changes.
     */
    private int scrolled;
    /**
     * Keeps hide and show from restarting their animations while the view is already in that
     * state.
     */
    private boolean hidden;

    public CommonBehavior() {
    }

    public CommonBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view's layout params must be CoordinatorLayout.LayoutParams or the cast throws; any
     * behavior of another type is replaced.
     */
    public static CommonBehavior from(View view) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        if (!(params.getBehavior() instanceof CommonBehavior)) {
            params.setBehavior(new CommonBehavior());
        }
        CommonBehavior behavior = (CommonBehavior) params.getBehavior();
        behavior.child = view;
        return behavior;
    }

    public CommonBehavior setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * dp() converts only when child is known, so a value set before from() or the first scroll is
     * stored as raw pixels.
     */
    public CommonBehavior setMinScrollY(int minScrollY) {
        this.minScrollY = dp(minScrollY);
        return this;
    }

    public CommonBehavior setScrollYDistance(int scrollYDistance) {
        this.scrollYDistance = dp(scrollYDistance);
        return this;
    }

    public CommonBehavior setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public CommonBehavior setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /**
     * Example: 48 at density 2.0 becomes 96px.
     */
    private int dp(int value) {
        return child == null ? value : (int) (value * child.getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        this.child = child;
        // Only vertical nested scrolls are followed; horizontal ones are declined.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        // When the new dy has the other sign from the running total, counting starts over.
        // Example: with minScrollY 20, dy 8, 8 and 8 reach 24 and hide the view, and a later dy of
        // -5 resets the total to -5. consumed is left untouched, so the list still scrolls by the
        // full amount.
        if ((dy > 0) != (scrolled > 0)) {
            scrolled = 0;
        }
        scrolled += dy;
        if (scrolled > minScrollY && !hidden) {
            hide();
        } else if (scrolled < -minScrollY && hidden) {
            show();
        }
    }

    private void hide() {
        hidden = true;
        // Without an explicit distance, the view's current height moves it fully out; top views
        // move up (negative) and bottom views move down.
        int distance = scrollYDistance > 0 ? scrollYDistance : child.getHeight();
        animateTo(gravity == Gravity.BOTTOM ? distance : -distance);
    }

    /**
     * Public so callers can bring the view back; the null check allows a call before any scroll
     * has recorded the view.
     */
    public void show() {
        hidden = false;
        if (child != null) {
            animateTo(0);
        }
    }

    private void animateTo(int translationY) {
        // Cancelling first stops a running hide or show from overriding the new target.
        child.animate().cancel();
        child.animate().translationY(translationY).setDuration(duration).setInterpolator(interpolator).start();
    }
}
