/*
 * Adds nothing to FullyGridLayoutManager and exposes only the two-argument constructor.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;

/**
 * 同 FullyGridLayoutManager
 */
public class MyGridLayoutManager extends FullyGridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
