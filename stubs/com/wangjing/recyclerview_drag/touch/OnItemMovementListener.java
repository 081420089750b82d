// Stand-in for wangjing recyclerview_drag's OnItemMovementListener: gives the drag and swipe directions of an item.
package com.wangjing.recyclerview_drag.touch;

import android.support.v7.widget.RecyclerView;

public interface OnItemMovementListener {
    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder targetViewHolder);

    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder targetViewHolder);
}
