/*
 * Grid layout manager with auto-measure enabled. The two-argument constructor uses vertical
 * orientation without reverse layout and ends in the four-argument one.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 嵌在列表里的 GridLayoutManager，wrap_content 时量出全部子项
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
