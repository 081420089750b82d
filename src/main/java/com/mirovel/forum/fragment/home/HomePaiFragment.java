/*
 * Shows a two-column staggered grid of items for one column id, with pull-to-refresh, paging on
 * scroll and a per-column cache of the first page. loadData registers on the app bus and runs
 * setupViews, which shows any cached page at once and then posts a refresh. requestData fetches
 * the current page through TabApi, and its callback passes results to applyEntity. applyEntity
 * clears the list on page 1, writes page 1 to the cache and sets noMoreData. The scroll listener,
 * the adapter's handler messages, bus Counter events and the scroll-to-top hooks all lead into
 * requestData.
 */
package com.mirovel.forum.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.base.RetainFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.home.HomePaiEntity;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.fragment.adapter.HomePaiAdapter;
import com.mirovel.forum.util.CacheManager;
import com.mirovel.forum.util.LogUtil;
import com.squareup.okhttp.Request;

public class HomePaiFragment extends RetainFragment implements SwipeRefreshLayout.OnRefreshListener {

    private StaggeredGridLayoutManager layoutManager;
    private HomePaiAdapter adapter;
    private TabApi<HomePaiEntity> api;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private int colId;

    /**
     * The next page to request; every refresh resets it to 1, and each scroll-triggered load
     * raises it by one.
     */
    private int page = 1;
    private int startIndex = 0;
    /**
     * Starts true, so scrolling requests nothing until applyEntity has shown a non-empty page.
     */
    private boolean noMoreData = true;
    //缓存
    private CacheManager cache;
    /**
     * Built in setupViews as "pai_cache_key" plus colId, so each column keeps its own cached first
     * page.
     */
    private String cacheKey = null;

    public static HomePaiFragment newInstance(int colId) {
        Bundle arguments = new Bundle();
        // setupViews reads this back; with no arguments colId stays 0.
        arguments.putInt("col_id", colId);
        HomePaiFragment fragment = new HomePaiFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_pai;
    }

    @Override
    public void loadData() {
        // Registers for the Counter events handled by onEvent; onDestroyView undoes this.
        MyApplication.getBus().register(this);
        setupViews();
    }

    @Override
    protected void initView() {
        stateLayout.showLoading(false);
    }

    private void setupViews() {
        if (getArguments() != null) {
            colId = getArguments().getInt("col_id");
        }
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swiperefreshlayout_topic);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerview_topic);
        adapter = new HomePaiAdapter(getContext(), refreshHandler);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Gap strategy 0 is GAP_HANDLING_NONE, so the manager does not move items to close column
        // gaps; the scroll listener calls invalidateSpanAssignments after each scroll state change
        // so spans are recomputed.
        layoutManager.setGapStrategy(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisible;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // One position comes back per span, and the larger of the two is the furthest item
                // shown. For {9, 10} with 11 adapter items, lastVisible is 10, so reaching idle
                // loads the next page.
                int[] into = layoutManager.findLastVisibleItemPositions((int[]) null);
                lastVisible = Math.max(into[0], into[1]);
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //最后一个完成刷新显示的item的位置
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisible + 1 == adapter.getItemCount() && !noMoreData) {
                    // Set before the request so further idle events at the bottom do not start a
                    // duplicate load; applyEntity sets it again when data arrives.
                    noMoreData = true;
                    page++;
                    requestData();
                    LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);

                layoutManager.invalidateSpanAssignments();
            }
        });
        //获取缓存
        cache = CacheManager.getInstance(context);
        cacheKey = "pai_cache_key" + colId;
        // A cached page is shown without being written back (useCache false); page is forced to 1
        // so applyEntity clears the adapter first.
        HomePaiEntity homeListEntity = (HomePaiEntity) cache.get(cacheKey);
        if (homeListEntity != null) {
            page = 1;
            applyEntity(homeListEntity, false);
            stateLayout.dismissLoadingView();
        }
        // Posted, so the indicator and the network refresh start after the view is laid out; the
        // refresh runs even when cached items are already shown.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

    }

    @Override
    public void onRefresh() {
        page = 1;
        requestData();
    }

    @Override
    public void initViews() {
        try {
            if (recyclerView == null) {
                return;
            }
            // When the first visible item is past 20, the list first jumps to item 20, so the
            // smooth scroll to the top covers at most about 20 items.
            if (layoutManager.findFirstVisibleItemPositions(new int[2])[0] > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            // A refresh already running is left alone, so repeated calls do not stack requests.
            if (refreshLayout == null || refreshLayout.isRefreshing()) {
                return;
            }
            refreshLayout.setRefreshing(true);
            // After one second the first page is reloaded; startIndex is reset together with page.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 1;
                    startIndex = 0;
                    requestData();
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        try {
            if (recyclerView == null) {
                return;
            }
            if (layoutManager.findFirstVisibleItemPositions(new int[2])[0] > 20) {
                recyclerView.scrollToPosition(20);
            }
            // Same as initViews, except that it jumps to the top without animation.
            recyclerView.scrollToPosition(0);
            if (refreshLayout == null || refreshLayout.isRefreshing()) {
                return;
            }
            refreshLayout.setRefreshing(true);
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 1;
                    startIndex = 0;
                    requestData();
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        if (cache != null) {
            // Drops this column's cached first page, so the next setupViews shows nothing before
            // the network result.
            cache.remove(cacheKey);
        }
    }

    /**
     * The adapter is given this handler; message 1 requests the current page again.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    requestData();
                    break;
            }
        }
    };

    public void requestData() {
        if (api == null) {
            api = new TabApi<HomePaiEntity>();
        }
        // Captures the page this request is for; handleResponse compares it with the current page
        // to drop stale results.
        final int requestPage = page;
        api.loadTabContent(colId, page, new ResultCallback2<HomePaiEntity>() {
            @Override
            public void onSuccess(HomePaiEntity o) {
                handleResponse(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                // On page 1 with nothing cached, the failed view shows the error code and a click
                // retries; if a cached copy exists, the cached items stay visible. On later pages
                // only footer state 3 is set.
                if (page == 1) {
                    HomePaiEntity entity = (HomePaiEntity) cache.get(cacheKey);
                    if (entity == null) {
                        switch (code) {
                            default:
                                stateLayout.showFailed(false, code);
                                break;
                        }

                        stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                stateLayout.showLoading(false);
                                requestData();
                            }
                        });
                    }
                } else {
                    adapter.setFooterState(3);
                }
            }

            public void handleResponse(HomePaiEntity result) {
                super.onSuccess(result);
                stateLayout.dismissLoadingView();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                switch (result.getRet()) {
                    case 0:
                        // Example: page 3 is requested, then a refresh sets page to 1; the late
                        // page-3 result has requestPage 3 and is dropped. If a page-1 result
                        // arrives after scrolling raised page to 2, page is set back to 1 and the
                        // list is replaced.
                        if (requestPage != page) {
                            if (requestPage != 1) {
                                break;
                            }
                            page = 1;
                        }
                        applyEntity(result, true);
                        break;
                    default:
                        // For a non-zero ret, footer state 3 is set, and on page 1 with nothing
                        // cached the failed view uses ret as its code; noMoreData keeps its value.
                        adapter.setFooterState(3);
                        if (page == 1) {
                            HomePaiEntity entity = (HomePaiEntity) cache.get(cacheKey);
                            if (entity == null) {
                                switch (result.getRet()) {
                                    default:
                                        stateLayout.showFailed(false, result.getRet());
                                        break;
                                }

                                stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        stateLayout.showLoading(false);
                                        requestData();
                                    }
                                });
                            }
                        }
                        break;
                }
            }
        });
    }

    private void applyEntity(HomePaiEntity result, boolean useCache) {
        // Only the first page replaces the list, and only network results (useCache true) are
        // written to the cache; later pages append.
        if (page == 1) {
            adapter.clearItems();
            // A null data list is treated the same as an empty page.
            if (result.getData() == null || result.getData().size() == 0) {
                stateLayout.showEmpty(false);
            }

            if (useCache) {
                cache.put(cacheKey, result);
            }
        }
        if (result.getData() != null) {
            adapter.addItems(result.getData());
        }

        // An empty page ends scroll paging; any non-empty page allows another request.
        if (result.getData() == null || result.getData().size() == 0) {
            noMoreData = true;
        } else {
            noMoreData = false;
        }
        // Footer 2 below 3 items, else 1. For example, 2 items give footer 2 while noMoreData is
        // false, so scrolling to the end still asks for the next page.
        if (result.getData() == null || result.getData().size() < 3) {
            adapter.setFooterState(2);
        } else {
            adapter.setFooterState(1);
        }
    }

    /**
     * Bus callback for Counter; posting to the refresh layout starts the indicator and the page-1
     * reload on the UI thread.
     */
    public void onEvent(Counter counter) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in loadData.
        MyApplication.getBus().unregister(this);
    }
}
