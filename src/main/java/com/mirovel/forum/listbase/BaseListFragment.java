/*
 * Captures the host as a HeaderScrollListener when attaching, and requires subclasses to handle
 * the scroll positions the host passes in.
 */
package com.mirovel.forum.listbase;

import android.content.Context;
import android.widget.AbsListView;

import com.mirovel.forum.base.BaseFragment;

/**
 * 列表页的父类：列表滚动时通知宿主页面（宿主实现 HeaderScrollListener），用于联动顶部的头部
 */
public abstract class BaseListFragment extends BaseFragment {

    protected HeaderScrollListener mHeaderScrollListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves mHeaderScrollListener null, so
        // subclasses must check it before calling it.
        if (context instanceof HeaderScrollListener) {
            mHeaderScrollListener = (HeaderScrollListener) context;
        }
    }

    /**
     * 宿主通知的滚动，子类据此调整自己的列表
     */
    public abstract void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY);

    public interface HeaderScrollListener {
        void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY);
    }
}
