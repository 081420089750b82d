/*
 * Reserves a thin strip below every item and paints a light grey line in it, from the left padding
 * plus an inset to the right padding.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖向列表的分割线，左边空出 leftDp
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int left;
    private final int height;

    public SpacingItemDecoration(Context context, float leftDp) {
        float density = context.getResources().getDisplayMetrics().density;
        left = (int) (leftDp * density);
        // Half a dp truncated but at least 1px: density 2 and density 3 (1.5) both give 1px, and
        // density 4 gives 2px.
        height = Math.max(1, (int) (0.5f * density));
        paint.setColor(0xffe5e5e5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last included, gets the strip below it.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Each line fills the reserved strip from the child's bottom, starting leftDp in from
            // the list's left padding.
            c.drawRect(parent.getPaddingLeft() + left, child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + height, paint);
        }
    }
}
