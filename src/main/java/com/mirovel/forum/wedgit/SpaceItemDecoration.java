/*
 * Puts a 10dp gap before every item except the first in a linear RecyclerView: on the left when
 * horizontal, on top otherwise.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间留10dp空隙，orientation 同 LinearLayoutManager（0 横向，1 竖向）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int orientation;

    public SpaceItemDecoration(Context context, int orientation) {
        // 10dp in pixels, e.g. 30 at density 3.
        this.space = (int) (10 * context.getResources().getDisplayMetrics().density);
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The first item gets no offset, so gaps sit only between items. A view with no adapter
        // position gets -1 here and still gets the gap.
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.left = space;
        } else {
            outRect.top = space;
        }
    }
}
