/*
 * Adds nothing to FullyLinearLayoutManager and passes its constructor's arguments through
 * unchanged.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;

/**
 * 同 FullyLinearLayoutManager
 */
public class MyLinearLayoutManager extends FullyLinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
