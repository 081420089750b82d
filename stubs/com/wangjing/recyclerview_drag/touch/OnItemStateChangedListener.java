// Stand-in for wangjing recyclerview_drag's OnItemStateChangedListener: told when an item starts or ends a drag or swipe.
package com.wangjing.recyclerview_drag.touch;

import android.support.v7.widget.RecyclerView;

public interface OnItemStateChangedListener {
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
