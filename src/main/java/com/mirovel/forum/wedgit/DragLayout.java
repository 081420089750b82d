/*
 * Slide-out panel that lets the user drag the last child sideways between 0 and range, which is
 * 70% of the layout width, while earlier children stay underneath it. Touch events pass through
 * onInterceptTouchEvent and onTouchEvent into a ViewDragHelper. The helper's callback clamps the
 * position, stores it in mainLeft and reports progress through dispatchDrag. On release the view
 * settles fully open or fully closed through smoothSlideViewTo, and computeScroll advances that
 * settle each frame. onLayout reapplies mainLeft so that a relayout keeps the dragged position.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：第一个子View是菜单，第二个是主界面；主界面向右拖开露出菜单，松手后展开或收起
 */
public class DragLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private View mainView;
    /**
     * Maximum left offset in pixels. It stays 0 until onSizeChanged runs, so before the first
     * sizing the clamp pins the view at 0.
     */
    private int range;
    /**
     * Last left offset reported by the helper. onLayout needs it because a normal FrameLayout
     * layout would put the view back at 0.
     */
    private int mainLeft;
    /**
     * End state last reported to the listener, so onOpen and onClose fire once per arrival at an
     * end and not on every position change.
     */
    private boolean opened;
    private boolean canDrag = true;
    private DragListener dragListener;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the main view can be captured, and only while dragging is enabled; touches
                // on the menu never start a drag.
                return canDrag && child == mainView;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the view inside [0, range]. For example, with range 700 a requested left
                // of -30 gives 0 and 900 gives 700.
                return Math.max(0, Math.min(left, range));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper treat horizontal movement past the touch slop
                // as a drag, even over clickable children.
                return range;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mainLeft = left;
                dispatchDrag();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any rightward fling opens and any leftward fling closes. At zero velocity the
                // position decides: with range 700, left 400 is past 350 and opens, while 300
                // closes.
                if (xvel > 0 || (xvel == 0 && mainLeft > range / 2)) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The last child is the one drawn on top, so it covers the menu until dragged aside.
        mainView = getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A width of 1000px gives range 700.
        range = (int) (w * 0.7f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mainView != null) {
            // super.onLayout has just placed the child at its normal spot, so it is shifted again
            // by the stored offset.
            mainView.offsetLeftAndRight(mainLeft);
        }
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setIsCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void open() {
        // smoothSlideViewTo returns true when movement is needed. The invalidate then leads to
        // computeScroll, which keeps the slide going.
        if (dragHelper.smoothSlideViewTo(mainView, range, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void close() {
        if (dragHelper.smoothSlideViewTo(mainView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void dispatchDrag() {
        // For example, mainLeft 350 of range 700 gives 0.5. The range check avoids dividing by
        // zero before sizing.
        float percent = range == 0 ? 0f : mainLeft / (float) range;
        if (dragListener == null) {
            return;
        }
        dragListener.onSlide(percent);
        // Because the clamp lets the position reach exactly 0 and range, the percent reaches
        // exactly 0 and 1 at the ends.
        if (percent >= 1f && !opened) {
            opened = true;
            dragListener.onOpen();
        } else if (percent <= 0f && opened) {
            opened = false;
            dragListener.onClose();
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) moves the view one step. The next frame is requested until it
        // reports that settling is done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With dragging off, every touch goes to the children.
        return canDrag && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here so the helper can track the
        // whole drag.
        return true;
    }

    public interface DragListener {
        void onOpen();

        void onClose();

        void onSlide(float percent);
    }
}
