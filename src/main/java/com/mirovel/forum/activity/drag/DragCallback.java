/*
 * Drives drag reordering for a RecyclerView through ItemTouchHelper. Grid layouts may drag in all
 * four directions, and other layouts only up and down; swiping is given no direction. Each move is
 * passed to an ItemMoveListener with the two adapter positions, and that listener is left to
 * reorder the data. While an item is held, its background is saved and turned light grey;
 * clearView puts it back and then calls an optional FinishDragListener.
 */
package com.mirovel.forum.activity.drag;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class DragCallback extends ItemTouchHelper.Callback {

    /**
     * Required: onMove and onSwiped call it without a null check.
     */
    private ItemMoveListener moveListener;
    // Item滑动结束的监听
    private FinishDragListener finishListener;

    public DragCallback(ItemMoveListener moveListener) {
        super();
        this.moveListener = moveListener;
    }

    // 拖动的时候背景色
    private Drawable originalBackground = null;
    /**
     * -1 marks that no color has been saved. Together with originalBackground, it tells clearView
     * what to restore.
     */
    private int originalColor = -1;

    /**
     * Long press does not start a drag here, so a drag begins only through
     * ItemTouchHelper.startDrag.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // 是否开启拖拽
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // 是否开启滑动
        return true;
    }

    @Override
    public int getMovementFlags(final RecyclerView recyclerView,
            RecyclerView.ViewHolder viewHolder) {
        // 获取滑动与拖拽方向的flag
        // 拖拽支持方向
        int dragFlag, swipeFlag;
        // 如果是网格布局
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // 允许上下左右的拖动
            dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // 不允许滑动
            swipeFlag = 0;
        } else {
            // 允许上下拖动
            dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // 不允许滑动
            swipeFlag = 0;
        }
        // With swipeFlag 0 in both branches, the helper never lets a row be swiped, whatever
        // isItemViewSwipeEnabled returns.
        return makeMovementFlags(dragFlag, swipeFlag);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
            RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // 回调交换
        moveListener.onMove(viewHolder, from, to);
        // Returning true tells the helper the move is accepted, so it keeps tracking from the
        // target position whether or not the listener moved the data.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int to = viewHolder.getAdapterPosition();
        // 回调
        moveListener.onSwiped(to);
    }

    // x轴的拖动
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
            RecyclerView.ViewHolder viewHolder, float dX, float dY,
            int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades the row with horizontal distance: dX equal to half the width gives alpha 0.5,
            // and the full width gives 0. Drag states fall through to the default drawing.
            float alpha = 1 - Math.abs(dX
                    / (float) viewHolder.itemView.getWidth());
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
                    actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The original background is captured on the first non-idle selection of each drag and
        // cleared again in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // 不在闲置状态
            if (originalBackground == null && originalColor == -1) {
                // 获取背景,并且设置背景色为灰色
                Drawable background = viewHolder.itemView.getBackground();
                if (background == null) {
                    originalColor = Color.TRANSPARENT;
                } else if (background instanceof ColorDrawable) {
                    // A ColorDrawable is copied because setBackgroundColor recolors an existing
                    // ColorDrawable in place, which would also change the saved one. Other
                    // drawables are replaced by the grey one, so keeping the reference is enough.
                    // A missing background is saved as a transparent color.
                    originalBackground = new ColorDrawable(((ColorDrawable) background).getColor());
                } else {
                    originalBackground = background;
                }
            }
            // Applied on every non-idle change, not only on the first one that saves the
            // background.
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // 恢复
        viewHolder.itemView.setAlpha(1.0f);
        // Capture sets only one of the two saved values, so at most one restore runs. Both are
        // then reset so the next drag captures the background afresh.
        if (originalBackground != null){
            viewHolder.itemView.setBackgroundDrawable(originalBackground);
        }
        if (originalColor != -1){
            viewHolder.itemView.setBackgroundColor(originalColor);
        }
        originalBackground = null;
        originalColor = -1;
        // 调用监听
        if (finishListener != null){
            finishListener.onFinishDrag();
        }
    }

    // Item移动与滑动的监听
    public interface ItemMoveListener {

        public void onMove(RecyclerView.ViewHolder viewHolder, int from, int to);

        public void onSwiped(int position);

    }

    // 完成拖动的监听
    public interface FinishDragListener{
        public void onFinishDrag();
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public DragCallback setFinishDragListener(FinishDragListener listener){
        this.finishListener = listener;
        return this;
    }

}
