/*
 * Gives every item the same offset on all four sides, so two neighbouring items end up twice the
 * space apart.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格（瀑布流）各项四周留3dp
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * 3dp converted to whole pixels by truncation; density 2.75 gives 8.
     */
    private final int space;

    public GridSpacingDecoration(Context context) {
        space = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
