/*
 * Shows the user's asset transaction records as a paged list with pull-to-refresh and load-more on
 * scroll. initView wires the RecyclerView to an AssetBalanceAdapter, starts the first loadData and
 * then installs the listeners. Each loadData asks ShopApi.requestAssetBalance for the current page
 * with the fixed argument 2. The callback fills or extends the adapter and advances page. The
 * scroll listener, the refresh listener and the callback share page, hasMore and isLoadingMore,
 * and the adapter is given an inner Handler whose 1103 message also runs loadData.
 */
package com.mirovel.forum.fragment.my;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mirovel.forum.R;
import com.mirovel.forum.api.ShopApi;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.my.MyAssetBalanceEntity;
import com.mirovel.forum.fragment.adapter.AssetBalanceAdapter;
import com.mirovel.forum.fragment.pai.PaiFriendRecommendFragment;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

/**
 * 我的资产流水记录Fragment
 */
public class MyAssetBalanceFragment extends BaseFragment {
    private static final String TAG = PaiFriendRecommendFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private AssetBalanceAdapter adapter;
    /**
     * Built during field initialization, before initView creates the adapter that receives it; a
     * Handler constructed without a Looper binds to the Looper of the thread that constructs the
     * fragment.
     */
    private MyAssetBalanceHandler handler = new MyAssetBalanceHandler(this);


    /**
     * Next page to request: it advances only after a successful non-empty page and is reset to 1
     * by pull-to-refresh, e.g. after pages 1 and 2 have loaded it holds 3.
     */
    private int page = 1; //当前请求的页接口，初始为1
    private boolean hasMore = true;
    /**
     * Set when a scroll load starts and cleared in the callback's onAfter, so repeated
     * idle-at-bottom scroll events cannot start a second request meanwhile; refresh and retry do
     * not consult it.
     */
    private boolean isLoadingMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_asset_balance;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initView() {
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        layoutManager = new LinearLayoutManager(context);
        adapter = new AssetBalanceAdapter(context, handler);
        // With nested scrolling off the list scrolls on its own, and fixed size lets RecyclerView
        // skip resizing itself when adapter content changes.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The first request is issued before the loading view is shown; handleResult later
        // dismisses that view, or showFailed replaces it on error.
        loadData();

        if (loadingView != null) {
            loadingView.showLoading(false);
        }

        initListeners();
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 is what makes handleResult replace the adapter contents with
                // setData instead of appending.
                page = 1;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // newState 0 is RecyclerView.SCROLL_STATE_IDLE; a load fires only when the last
                // adapter item is the last visible one, e.g. with 21 items lastVisiblePosition
                // must be 20.
                if (newState == 0 && lastVisiblePosition + 1 == adapter.getItemCount()) {//0：停止滑动
                    if (hasMore && !isLoadingMore) {
                        isLoadingMore = true;
                        adapter.setFooterState(1103);//加载中
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Cached on every scroll step so onScrollStateChanged can test it once scrolling
                // stops.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    ShopApi<MyAssetBalanceEntity> loader;

    /**
     * 加载数据
     */
    private void loadData() {
        // The ShopApi instance is created on the first load and reused for every later page,
        // refresh and retry.
        if (loader == null) {
            loader = new ShopApi<>();
        }

        // Sends the current page with the fixed argument 2; handleResult reads the page field
        // again when the response arrives rather than the value sent here.
        loader.requestAssetBalance(page, 2, new ResultCallback2<MyAssetBalanceEntity>() {
            @Override
            public void onSuccess(MyAssetBalanceEntity response) {
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Clearing the flag re-enables scroll loading; the spinner check is needed because
                // first loads and scroll loads run without the refresh indicator.
                isLoadingMore = false;
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request v, Exception e, int code) {
                if (loadingView != null) {
                    loadingView.showFailed(false, code);
                    // Retry calls loadData with the same page, since page only advances on
                    // success.
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);//加载失败
                }
            }

            public void handleResult(MyAssetBalanceEntity entity) {
                // Invokes ResultCallback2's own onSuccess rather than the override above, so
                // handleResult is not re-entered.
                super.onSuccess(entity);
                // A ret of 0 counts as success; any other value is handed to showFailed as the
                // error code.
                switch (entity.getRet()) {
                    case 0:
                        if (loadingView != null)
                            loadingView.dismissLoadingView();

                        if (entity.getData() != null && entity.getData().size() > 0) {
                            // Decided by page at response time: 1 replaces the list, anything
                            // higher appends, e.g. a page-2 response appends and leaves page at 3.
                            if (page == 1) {//刷新数据
                                adapter.setData(entity.getData());
                            } else {
                                adapter.addData(entity.getData());
                            }

                            adapter.setFooterState(1104);//加载完成
                            page++;
                        } else {
                            // Null or empty data sets the no-more footer and keeps page unchanged;
                            // if the adapter then holds only its 1203 item, the whole screen
                            // switches to the empty state.
                            adapter.setFooterState(1105);//没有更多数据
                            if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {//只剩空视图
                                loadingView.showEmpty(R.mipmap.draft_empty, "还没有任何记录哦～", false);
                            }
                        }

                        break;
                    default:
                        if (loadingView != null) {
                            loadingView.showFailed(false, entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                        } else {
                            adapter.setFooterState(1106);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Non-static inner class, so the 1103 case calls loadData on the enclosing fragment for
     * whatever page is current.
     */
    public class MyAssetBalanceHandler extends Handler {
        private WeakReference<MyAssetBalanceFragment> fragmentRef;

        MyAssetBalanceHandler(MyAssetBalanceFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (fragmentRef != null) {
                switch (msg.what) {
                    case 1103:
                        loadData();
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the fragment's own handler field after the base teardown; the adapter keeps the
        // reference it was given.
        handler = null;
    }
}
