/*
 * Shows one category's timeline, loaded page by page through TabApi.loadTabTimeline with a page
 * number and the last_time value of the previous reply. loadData builds the request, adapter and
 * cache manager, then sets up the list, filling it first from a CacheManager entry keyed by the
 * category if one exists, and then attaches the listeners. Refresh, scroll-to-end, retry and
 * footer clicks all go through requestData. Replies replace the list on page 1 and append
 * otherwise, advancing page and lastTime. When the first page fails, the cached list is shown
 * instead, and onDestroy writes the current list and paging back to the cache.
 */
package com.mirovel.forum.fragment.home;

import android.os.Bundle;
import android.os.Handler;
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
import com.mirovel.forum.entity.home.HomeInfoFlowEntity;
import com.mirovel.forum.fragment.adapter.InfoFlowAdapter;
import com.mirovel.forum.util.CacheManager;
import com.mirovel.forum.util.LogUtil;

public class HomeInfoFlowFragment extends RetainFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Next page to request; 1 means the reply replaces the list. It moves forward only after a
     * non-empty successful reply, or is restored from the cache.
     */
    private int page = 1;

    /**
     * Sent with each request and replaced by last_time from each non-empty reply; it is 0 after a
     * reset.
     */
    private int lastTime = 0;

    private int categoryId;

    /**
     * True from the start of requestData until the callback's onAfter, so the scroll listener does
     * not start a second load.
     */
    private boolean isLoading = false;

    private InfoFlowAdapter adapter;

    private LinearLayoutManager layoutManager;

    private TabApi<HomeInfoFlowEntity> request;

    private CacheManager cacheManager;

    /**
     * Built in onCreate as "homeInfo" plus the category id, e.g. id 7 gives "homeInfo7", so each
     * category has its own cache entry.
     */
    private String cacheKey;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The category id is stored in the arguments under "param1", so onCreate reads it back even
     * when the fragment is recreated.
     */
    public static HomeInfoFlowFragment newInstance(int categoryId) {
        HomeInfoFlowFragment fragment = new HomeInfoFlowFragment();
        Bundle args = new Bundle();
        args.putInt("param1", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, categoryId stays 0 and cacheKey stays null.
        if (getArguments() != null) {
            categoryId = getArguments().getInt("param1");
            cacheKey = "homeInfo" + categoryId;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.logVerbose("initiald setUserVisibleHint ===>" + System.currentTimeMillis() + " " + this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Order matters: initComponents creates the adapter, request and cache manager that setupViews
     * and setupListeners use.
     */
    @Override
    public void loadData() {
        LogUtil.logVerbose("initiald onFirstUserVisible start===>" + System.currentTimeMillis() + " " + this.getClass().getName());
        initComponents();
        setupViews();
        setupListeners();
        LogUtil.logVerbose("initiald onFirstUserVisible end===>" + System.currentTimeMillis() + " " + this.getClass().getName());
    }

    @Override
    protected void setupStatus() {
        stateLayout.showLoading(false);
    }

    /**
     * 初始化必要的对象，包括配置文件信息等等
     */
    private void initComponents() {
        resetPaging();
        request = new TabApi<>();
        adapter = new InfoFlowAdapter(context);
        cacheManager = CacheManager.getInstance(context);
    }

    private void setupViews() {

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //尝试获取本地缓存得到的数据
        HomeInfoFlowEntity.DataEntity dataEntity = (HomeInfoFlowEntity.DataEntity) cacheManager.getAsObject(cacheKey);
        // A non-empty cached list is shown at once, scrolled to the top, while the spinner runs
        // and page 1 is fetched. resetPaging is needed because loadFromCache copied the cached
        // page and lastTime, which would otherwise make this request continue after the cached
        // pages.
        if (dataEntity != null && dataEntity.getList().size() > 0) {
            LogUtil.logVerbose("lkm===>使用本地缓存");
            loadFromCache(dataEntity, true);
            swipeRefreshLayout.setRefreshing(true);
            resetPaging();
            requestData();
        } else {
            LogUtil.logVerbose("lkm===>请求网络数据");
            requestData();
        }
    }

    private void setupListeners() {
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // With the last item visible when scrolling stops, e.g. position 29 of 30 items,
                // the next page is requested unless a load or a refresh is already running;
                // display mode 1 is set before the request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {

                    LogUtil.logVerbose("is refreshing =====>" + swipeRefreshLayout.isRefreshing());
                    //如果正在loading或下拉刷新，就不支持用户上拉触发加载
                    if (!isLoading && !swipeRefreshLayout.isRefreshing()) {
                        adapter.setDisplayMode(1);
                        requestData();
                    }

                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stores the last visible position for the idle-state check above.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        // Retrying from the failed or empty state shows the loading view again and repeats the
        // request with the current paging.
        stateLayout.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateLayout.showLoading(false);
                requestData();
            }
        });

        stateLayout.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateLayout.showLoading(false);
                requestData();
            }
        });

        // A footer click repeats the request with the current page, e.g. after a failed load-more.
        adapter.setListener(new InfoFlowAdapter.OnFooterClickListener() {
            @Override
            public void onFooterClick() {
                requestData();
            }
        });

    }

    /**
     * 通过网络请求数据到列表
     */
    private void requestData() {

        isLoading = true;

        // page and lastTime are read when the request is built, so a refresh must reset them
        // before calling this.
        request.loadTabTimeline(categoryId, page, lastTime, new ResultCallback2<HomeInfoFlowEntity>() {
            @Override
            public void onSuccess(HomeInfoFlowEntity response) {
                handleResponse(response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                isLoading = false;
            }


            @Override
            public void onError(com.squareup.okhttp.Request call, Exception e, int errCode) {
                // 首先尝试得到缓存的内容
                HomeInfoFlowEntity.DataEntity dataEntity = (HomeInfoFlowEntity.DataEntity) cacheManager.getAsObject(cacheKey);
                // Only a failed first page changes the main view: the cached list is shown if
                // there is one, otherwise the failed state with the error code. Every failure then
                // sets display mode 3 and hides the spinner 500 ms later.
                if (page == 1) {
                    if (dataEntity != null) {
                        loadFromCache(dataEntity, false);
                    } else {
                        showError(errCode);
                    }

                }
                adapter.setDisplayMode(3);


                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, 500);
                }

            }

            public void handleResponse(HomeInfoFlowEntity response) {
                super.onSuccess(response);

                if (response.getRet() == 0) {

                    // On success, the loading view is dismissed and the refresh spinner is hidden
                    // after 500 ms.
                    if (stateLayout.isShowing()) {
                        stateLayout.dismissLoadingView();
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 500);
                    }

                    // An empty reply on page 1 shows the empty state; an empty later page only
                    // sets display mode 2 and leaves page and lastTime unchanged.
                    if (response.getData().getList().size() == 0 && page == 1) {
                        stateLayout.showEmpty();
                    } else if (response.getData().getList().size() == 0) {
                        // 加载更多时没有可加载的数据
                        adapter.setDisplayMode(2);
                    } else {
                        // Page 1 replaces the list, other pages append. E.g. after page 2
                        // succeeds, page becomes 3 and lastTime takes the reply's last_time.
                        if (page == 1) {
                            // 在下拉刷新或者无数据的情况下
                            adapter.setItems(response.getData().getList());
                        } else {
                            // 添加到最后呈现
                            adapter.appendItems(response.getData().getList());
                        }
                        adapter.setDisplayMode(4);

                        //修改分页信息
                        page++;
                        lastTime = response.getData().getLast_time();
                    }
                } else {
                    // 首先尝试得到缓存的内容
                    HomeInfoFlowEntity.DataEntity dataEntity = (HomeInfoFlowEntity.DataEntity) cacheManager.getAsObject(cacheKey);
                    // A non-zero ret is handled like a network error: the cached list or the
                    // failed state for page 1, then display mode 3.
                    if (page == 1) {
                        if (dataEntity != null) {
                            loadFromCache(dataEntity, false);
                        } else {
                            showError(response.getRet());
                        }

                    }
                    adapter.setDisplayMode(3);
                }

            }
        });

    }

    /**
     * 重置所有的分页信息
     */
    private void resetPaging() {
        // Called before a refresh so that the next reply replaces the list instead of appending to
        // it.
        page = 1;
        lastTime = 0;
    }

    /**
     * 将所有的数据显示到列表中
     */
    private void loadFromCache(HomeInfoFlowEntity.DataEntity dataEntity, boolean scrollTop) {
        // Replaces the list with the cached items and takes page and lastTime from the cache, so a
        // following load-more continues after the cached pages; scrollTop is true only on the
        // first display.
        adapter.setItems(dataEntity.getList());
        adapter.setDisplayMode(4);
        // 是否滚动到开始的位置
        if (scrollTop) layoutManager.scrollToPositionWithOffset(0, 0);

        // 修改分页信息
        lastTime = dataEntity.getLast_time();
        page = dataEntity.getPage();

        // 隐藏出错状态
        if (stateLayout.isShowing()) stateLayout.dismissLoadingView();
    }


    /**
     * 展示对应的错误状态
     */
    private void showError(int errorCode) {
        stateLayout.showFailed(false, errorCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_info_flow;
    }

    @Override
    public void initViews() {
        // Scrolls the list back to the top and, unless a refresh is running, shows the spinner and
        // reloads page 1 after 1000 ms. It returns early when the views are not bound.
        if (recyclerView == null) {
            return;
        }
        // When far down, e.g. with first visible item 150, it first jumps to position 20, so the
        // smooth scroll only covers 20 items.
        if (layoutManager.findFirstVisibleItemPosition() > 20) {
            recyclerView.scrollToPosition(20);
        }
        recyclerView.smoothScrollToPosition(0);
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetPaging();
                    requestData();
                }
            }, 1000);
        }
    }

    @Override
    public void initListeners() {
        // Same steps as initViews, except that the final move to the top is an instant jump rather
        // than a smooth scroll.
        if (recyclerView == null) {
            return;
        }
        if (layoutManager.findFirstVisibleItemPosition() > 20) {
            recyclerView.scrollToPosition(20);
        }
        recyclerView.scrollToPosition(0);
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetPaging();
                    requestData();
                }
            }, 1000);
        }
    }

    @Override
    public void initData() {
        // Deletes this category's cached list; the null check covers a call before initComponents
        // has run.
        if (cacheManager != null) {
            cacheManager.remove(cacheKey);
        }
    }

    @Override
    public void onRefresh() {
        resetPaging();
        requestData();
    }

    @Override
    public void onDestroy() {
        LogUtil.logVerbose("HomeInfoFlowFragment===>ondestory");
        //添加缓存
        if (adapter != null) {
            // Saves the list, paging, current time, first visible position and that row's top
            // offset under cacheKey, which setupViews reads on the next creation; e.g. a row
            // scrolled 40 px past the top stores an offset of -40.
            HomeInfoFlowEntity.DataEntity dataEntity = new HomeInfoFlowEntity.DataEntity();
            dataEntity.setLast_time(lastTime);
            dataEntity.setPage(page);
            dataEntity.setTimeStamp(System.currentTimeMillis());
            dataEntity.setList(adapter.getItems());
            LogUtil.logVerbose("set====>position" + layoutManager.findFirstVisibleItemPosition());
            dataEntity.setPosition(layoutManager.findFirstVisibleItemPosition());
            View firstView = layoutManager.findViewByPosition(dataEntity.getPosition());
            // If that row has no view, an offset of 0 is stored.
            dataEntity.setOffset(firstView != null ? firstView.getTop() : 0);
            LogUtil.logVerbose("recyclerView scroll===>" + recyclerView.getScrollY());
            cacheManager.put(cacheKey, dataEntity);
        }
        super.onDestroy();
    }
}
