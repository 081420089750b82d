// Stand-in for wangjing recyclerview_drag's OnItemMoveListener: told when an item is dragged to another place or swiped away.
package com.wangjing.recyclerview_drag.touch;

public interface OnItemMoveListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
