/*
 * Implemented by a page inside ScrollableLayout to hand over the view whose top position decides
 * whether the header may scroll back in.
 */
package com.mirovel.forum.wedgit.scrollablelayoutlib.child;

import android.view.View;

/**
 * ScrollableLayout里当前页面提供的可滚动视图，头部收起后由它接着滚动
 */
public interface ScrollHelperTarget {

    View getContentView();
}
