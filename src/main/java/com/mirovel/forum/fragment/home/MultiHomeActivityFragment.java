/*
 * Shows a vertical list of activity entries for one tab id, loaded page by page through
 * TabApi.loadTabByCity with an empty city string and a lastTime value. loadData reads the fragment
 * arguments in setupViews. If the cache holds a non-empty list, it shows that list and reloads
 * from page 1; otherwise it requests the page given in the arguments. A page-1 response replaces
 * the adapter's items, later pages append, and fewer than 10 items end paging. Page-1 failures
 * fall back to the cached entity under cacheKey, and onDestroy writes the adapter's current items
 * back to that cache.
 */
package com.mirovel.forum.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.mirovel.forum.R;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.base.RetainFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.home.HomeActivitysEntity;
import com.mirovel.forum.fragment.adapter.HomeActivityAdapter;
import com.mirovel.forum.util.CacheManager;
import com.mirovel.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表
 */
public class MultiHomeActivityFragment extends RetainFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    private LinearLayoutManager layoutManager;
    private HomeActivityAdapter adapter;
    private int tabId;
    /**
     * page is the next page to request; lastTime is sent with every request, and resetPaging sets
     * it back to 0.
     */
    private int page = 1, lastTime;
    private CacheManager cache;
    private String cacheKey;
    /**
     * Backing list handed to the adapter when it is built in setupViews.
     */
    private List<HomeActivitysEntity.DataEntity> data = new ArrayList<>();
    /**
     * Starts true, so scrolling cannot request a page before a response of 10 or more items allows
     * it.
     */
    private boolean noMoreData = true;
    private TabApi<HomeActivitysEntity> api;

    public static MultiHomeActivityFragment newInstance(Bundle args) {
        MultiHomeActivityFragment fragment = new MultiHomeActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Packs the values that setupViews reads back; the stored city is never read, and every
     * request passes an empty string.
     */
    public static MultiHomeActivityFragment newInstance(int tabId, String city, int page, int lastTime) {
        Bundle args = new Bundle();
        args.putInt("tab_id", tabId);
        args.putString("city", city);
        args.putInt("page", page);
        args.putInt("last_time", lastTime);
        return newInstance(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homeactivity;
    }

    @Override
    protected void initView() {
        stateLayout.showLoading(false);
        LogUtil.logDebug("MultiHomeActivityFragment", "init");
    }

    @Override
    public void loadData() {
        LogUtil.logDebug("MultiHomeActivityFragment", "onFirstUserVisible");
        // Set before any request, because the response handlers and onDestroy read the cache.
        cache = CacheManager.getInstance(context);
        setupViews();
        HomeActivitysEntity cacheEntity = (HomeActivitysEntity) cache.get(cacheKey);
        // Only a cached list with at least one item is shown; paging is then reset so the
        // follow-up request fetches page 1 and replaces it.
        if (cacheEntity != null && cacheEntity.getData() != null && cacheEntity.getData().size() > 0) {
            LogUtil.logVerbose("ycc===>使用本地缓存");
            applyEntity(cacheEntity, true);
            swiperefreshlayout.setRefreshing(true);
            resetPaging();
            requestData(tabId, "", page, lastTime);
        } else {
            LogUtil.logVerbose("ycc===>请求网络数据");
            // Without a usable cache, the first request uses page and lastTime from the arguments,
            // which default to 0.
            requestData(tabId, "", page, lastTime);
        }
    }

    /**
     * The page parameter shadows the field, so the callbacks test for page 1 against the page this
     * request asked for, not the field's current value.
     */
    private void requestData(final int cid, String city, final int page, int lastTime) {
        api.loadTabByCity(cid, city, page, lastTime, new ResultCallback2<HomeActivitysEntity>() {
            @Override
            public void onSuccess(HomeActivitysEntity o) {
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
                // A page-1 failure shows the cached list if there is one, else the failed view
                // with the code; load state 3 is set for any page.
                HomeActivitysEntity entity = (HomeActivitysEntity) cache.get(cacheKey);
                if (page == 1) {
                    if (entity != null) {
                        applyEntity(entity, false);
                    } else {
                        stateLayout.showFailed(false, code);
                    }
                }
                adapter.setLoadState(3);
                // The refresh indicator is cleared after a 500 ms delay rather than at once.
                if (swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }, 500);
                }
            }


            public void handleResponse(HomeActivitysEntity result) {
                super.onSuccess(result);
                // An exception in any step below is printed, and the remaining steps are skipped.
                try {
                    stateLayout.dismissLoadingView();
                    if (result.getRet() == 0) {
                        // When ret is 0 the data list is expected to be non-null, since its size
                        // is read first.
                        final int size = result.getData().size();
                        if (page == 1) {
                            adapter.clear();
                            if (size == 0) {
                                stateLayout.showEmpty(R.mipmap.icon_empty, "这两天没有活动安排哦，敬请期待~");
                            }
                        }
                        // Items are inserted at the current item count, which appends them; on
                        // page 1 the adapter was just cleared, so they start the list.
                        adapter.addData(result.getData(), adapter.getItemCount());
                        setFooterState(result.getData().size());
                        // Ten items count as a full page: 10 items give noMoreData false and load
                        // state 1; 7 items give true and state 2.
                        if (size < 10) {
                            noMoreData = true;
                        } else {
                            noMoreData = false;
                        }
                    } else {
                        HomeActivitysEntity entity = (HomeActivitysEntity) cache.get(cacheKey);
                        if (page == 1) {
                            if (entity != null) {
                                applyEntity(entity, false);
                            } else {
                                stateLayout.showFailed(false, result.getRet());
                            }
                        }
                        adapter.setLoadState(3);
                    }
                    if (swiperefreshlayout != null) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Maps an item count to the adapter's load state: 10 or more gives 1, 0 to 9 gives 2, and a
     * negative count leaves the state unchanged.
     */
    private void setFooterState(int size) {
        try {
            if (size >= 10) {
                adapter.setLoadState(1);
            } else if (size >= 0 && size < 10) {
                adapter.setLoadState(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        if (getArguments() != null) {
            tabId = getArguments().getInt("tab_id", 0);
            // The page defaults to 0 here, not 1, when the argument is missing.
            page = getArguments().getInt("page", 0);
            lastTime = getArguments().getInt("last_time", 0);
        }
        // One cache entry per tab id.
        cacheKey = "homeActivity" + tabId;
        api = new TabApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh asks for page 1 but keeps the current lastTime, unlike
                // resetPaging.
                page = 1;
                requestData(tabId, "", page, lastTime);
            }
        });
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisible;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Read on each scroll state change. At idle, with the last adapter item visible
                // (for example position 19 of 20) and paging allowed, the next page is requested.
                lastVisible = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisible + 1 == adapter.getItemCount()) {
                    if (!noMoreData) {
                        // Set before the request to block duplicate loads until the response
                        // decides again.
                        noMoreData = true;
                        ++page;
                        requestData(tabId, "", page, lastTime);
                        LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Built after the scroll listener is added; the listener reads the adapter only once
        // scrolling starts.
        adapter = new HomeActivityAdapter(getActivity(), data, refreshHandler);
        recyclerView.setAdapter(adapter);
        // Both retry clicks request again with the current page and lastTime.
        stateLayout.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateLayout.showLoading(false);
                requestData(tabId, "", page, lastTime);
            }
        });
        stateLayout.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateLayout.showLoading(false);
                requestData(tabId, "", page, lastTime);
            }
        });
    }

    /**
     * The adapter is given this handler; message 1 requests the current page again.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    requestData(tabId, "", page, lastTime);
                    break;
            }
        }
    };

    @Override
    public void initViews() {
        // Before setupViews has run there is nothing to scroll or reload.
        if (recyclerView == null || layoutManager == null) {
            return;
        }
        // When the first visible item is past 20, the list first jumps to item 20, so the smooth
        // scroll to the top stays short.
        if (layoutManager.findFirstVisibleItemPosition() > 20) {
            recyclerView.scrollToPosition(20);
        }
        recyclerView.smoothScrollToPosition(0);
        if (!swiperefreshlayout.isRefreshing()) {
            swiperefreshlayout.setRefreshing(true);
            // If no refresh is running, paging is reset and page 1 is reloaded after one second,
            // through a Handler on the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetPaging();
                    requestData(tabId, "", page, lastTime);
                }
            }, 1000);
        }
    }

    private void resetPaging() {
        page = 1;
        lastTime = 0;
    }

    /**
     * Shows cached or fallback data by replacing the adapter items, setting the footer and
     * dismissing the loading view.
     */
    private void applyEntity(HomeActivitysEntity result, boolean toTop) {
        adapter.clear();
        adapter.addData(result.getData(), adapter.getItemCount());
        // Requires a non-null data list, because its size sets the footer.
        setFooterState(result.getData().size());
        if (toTop) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        if (stateLayout.isShowing()) {
            stateLayout.dismissLoadingView();
        }
    }

    @Override
    public void initListeners() {
        // Unlike initViews, only recyclerView is checked before layoutManager is used.
        if (recyclerView == null) {

            return;
        }
        if (layoutManager.findFirstVisibleItemPosition() > 20) {
            recyclerView.scrollToPosition(20);
        }
        recyclerView.smoothScrollToPosition(0);

        if (!swiperefreshlayout.isRefreshing()) {
            swiperefreshlayout.setRefreshing(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetPaging();
                    requestData(tabId, "", page, lastTime);
                }
            }, 1000);
        }
    }

    @Override
    public void initData() {
        if (cache != null) {
            // Clears the cached list only until onDestroy writes a fresh snapshot.
            cache.remove(cacheKey);
        }
    }

    @Override
    public void onDestroy() {
        //缓存数据
        if (adapter != null) {
            // The adapter exists only after loadData, which sets cache first, so cache is non-null
            // here; the snapshot lets the next loadData show the list before the network answers.
            HomeActivitysEntity entity = new HomeActivitysEntity();
            entity.setData(adapter.getData());
            cache.put(cacheKey, entity);
        }
        super.onDestroy();
    }

}
