/*
 * Defers loadData until the fragment has its activity created and is marked visible, so pages
 * created ahead of time do not load early. lazyLoad is called from onActivityCreated and from the
 * first setUserVisibleHint(true); whichever comes first only sets prepared, and the second loads.
 * Later visibility changes, and resume or pause while visible, go to onVisible and onInvisible,
 * the first hide to onFirstInvisible, and onDestroy resets all flags.
 */
package com.mirovel.forum.base;

import android.os.Bundle;

/**
 *         懒加载的基类，可防止预加载
 */
public abstract class LazyFragment extends BaseFragment {

    /**
     * The resume right after creation is skipped so onVisible fires only when returning to the
     * fragment.
     */
    private boolean skipFirstResume = true;
    protected boolean pendingFirstLoad = true;
    private boolean prepared;
    /**
     * 当前Framgent是否首次被隐藏
     */
    private boolean pendingFirstHide = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (skipFirstResume) {
            // 第一次进入的跳过
            skipFirstResume = false;
            return;
        } else {
            // 离开后又回来
            if (getUserVisibleHint()) {
                onVisible();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting lets the same instance, if reused, repeat the skipped resume and two-step
        // load.
        skipFirstResume = true;
        pendingFirstLoad = true;
        prepared = false;
        pendingFirstHide = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // For a page scrolled to later: onActivityCreated already set prepared, so this first
            // visible call reaches loadData; later calls go to onVisible instead.
            if (pendingFirstLoad) {
                // 第一次显示
                pendingFirstLoad = false;
                lazyLoad();
            } else {
                onVisible();
            }
        } else {
            if (pendingFirstHide) {
                // 第一次隐藏
                pendingFirstHide = false;
                onFirstInvisible();
            } else {
                onInvisible();
            }
        }
    }

    /**
     * 第一次调用只做标记，之后的调用才真正加载数据
     */
    public synchronized void lazyLoad() {
        // For the page shown first, setUserVisibleHint(true) can arrive before onActivityCreated,
        // so that call sets prepared and the later one loads. Without an activity the load is
        // skipped and prepared stays true.
        if (prepared) {
            if (getActivity() != null) {
                // 如果有activity容器才进行真正的加载数据
                loadData();
            }
        } else {
            prepared = true;
        }
    }

    public void onVisible() {
    }

    public void onFirstInvisible() {
    }

    public void onInvisible() {
    }

    public abstract void loadData();
}
