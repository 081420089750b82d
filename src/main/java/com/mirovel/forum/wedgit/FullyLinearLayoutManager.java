/*
 * The only constructor enables auto-measure right after the super call, so a wrap_content
 * RecyclerView measures by laying out its items.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌在列表里的 LinearLayoutManager，wrap_content 时量出全部子项
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
