/*
 * Adds item tap and long-press detection to a RecyclerView. Each touch event the RecyclerView
 * routes here is fed to a gesture detector. A single tap or a long press is resolved to the child
 * under the finger, and its holder is passed to onItemClick or onItemLongClick. Both methods are
 * empty here, so a subclass supplies the behavior.
 */
package com.mirovel.forum.activity.drag;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

// 类似于ListView的OnItemClickListener与OnItemLongClicklistener
// RecyclerView没有相关的监听
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;

    public RecyclerTouchListener(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // 手势监听
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
                new GestureListener());
    }

    // 可以当作OnItemClickListener
    public void onItemClick(
            final RecyclerView.ViewHolder viewHolder) {
    }

    // 可以当作OnItemLongClickListener
    public void onItemLongClick(
            final RecyclerView.ViewHolder viewHolder) {
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap on empty space between or after rows finds no child and is ignored, though the
            // tap is still reported as handled.
            final View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                final RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
                onItemClick(viewHolder);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            final View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                final RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
                onItemLongClick(viewHolder);
            }
        }

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // Returning false lets the children still receive every event, so this listener only
        // observes and never takes over scrolling or clicks.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent( e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
