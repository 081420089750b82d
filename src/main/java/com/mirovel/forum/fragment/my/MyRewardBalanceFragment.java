/*
 * Shows the user's reward balance records in a paged, pull-to-refresh list. initView connects the
 * RecyclerView to a RewardBalanceAdapter built with handler and 2, then loads the first page and
 * adds the listeners. loadData calls ShopApi.requestRewardBalance with the current page and the
 * fixed argument 1, and remembers that page in requestPage. A success callback whose requestPage
 * no longer equals page is discarded. Scroll loading is gated only by hasMore, so the page check
 * is what keeps a late or duplicate response from being applied.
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
import com.mirovel.forum.entity.my.MyRewardBalanceEntity;
import com.mirovel.forum.fragment.adapter.RewardBalanceAdapter;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

/**
 * 我的赏金资产流水
 */
public class MyRewardBalanceFragment extends BaseFragment {
    private static final String TAG = MyRewardBalanceFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private RewardBalanceAdapter adapter;
    /**
     * Initialized as a field, so it exists before initView gives it to the adapter; it binds to
     * the Looper of the thread that constructs the fragment.
     */
    private MyRewardBalanceHandler handler = new MyRewardBalanceHandler(this);


    /**
     * Shared between the listeners and the callback: it goes back to 1 on refresh, rises by one
     * per non-empty page, and is compared against each request's requestPage.
     */
    private int page = 1; //当前请求的页接口，初始为1
    private boolean hasMore = true;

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
        adapter = new RewardBalanceAdapter(context, handler, 2);
        // Nested scrolling is switched off so the list scrolls by itself; fixed size lets
        // RecyclerView skip resizing itself on data changes.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The first load is started before the loading view is shown, and the callback later
        // dismisses that view or shows a failure.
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
                // Page 1 makes handleResult use setData, and any in-flight request for a later
                // page is dropped on arrival because its requestPage no longer matches.
                page = 1;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, and the load needs the final item visible,
                // e.g. position 9 of 10 items.
                if (newState == 0 && lastVisiblePosition + 1 == adapter.getItemCount()) {//0：停止滑动
                    // Only hasMore is checked here, so each idle event at the bottom issues a
                    // request; duplicate responses are filtered in onSuccess.
                    if (hasMore) {
                        adapter.setFooterState(1103);//加载中
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on each scroll step for the idle-state check above.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    ShopApi<MyRewardBalanceEntity> loader;

    /**
     * 加载数据
     */
    private void loadData() {
        // A single ShopApi instance is made lazily and reused by every load.
        if (loader == null) {
            loader = new ShopApi<>();
        }

        // Captures the page this request is for; example: two loads for page 2 are in flight, the
        // first appends and moves page to 3, so the second sees 2 != 3 and is ignored.
        final int requestPage = page;
        loader.requestRewardBalance(page, 1, new ResultCallback2<MyRewardBalanceEntity>() {
            @Override
            public void onSuccess(MyRewardBalanceEntity response) {
                if (requestPage != page) {
                    return;
                }
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the refresh spinner whether or not the response was applied, so a
                // discarded response still ends the pull-to-refresh indicator.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request v, Exception e, int code) {
                // Errors are not checked against requestPage, so any failing request shows the
                // failure view or footer.
                if (loadingView != null) {
                    loadingView.showFailed(false, code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry loads whichever page is current, which is the failed one since
                            // page has not advanced.
                            loadData();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);//加载失败
                }
            }

            public void handleResult(MyRewardBalanceEntity entity) {
                // super reaches ResultCallback2's own onSuccess, not the override above, so this
                // does not call back into handleResult.
                super.onSuccess(entity);
                // ret 0 is success; other values go to showFailed as the code.
                switch (entity.getRet()) {
                    case 0:
                        if (loadingView != null)
                            loadingView.dismissLoadingView();

                        if (entity.getData() != null && entity.getData().size() > 0) {
                            // Here page still equals requestPage because onSuccess filtered
                            // mismatches, so 1 means replace and higher means append.
                            if (page == 1) {//刷新数据
                                adapter.setData(entity.getData());
                            } else {
                                adapter.addData(entity.getData());
                            }

                            adapter.setFooterState(1104);//加载完成
                            page++;
                        } else {
                            // Missing or empty data sets the no-more footer without moving page;
                            // the full empty screen is shown only when the adapter's sole item is
                            // of type 1203.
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
     * Inner class, so the 1103 message runs the enclosing fragment's loadData for the current
     * page.
     */
    public class MyRewardBalanceHandler extends Handler {
        private WeakReference<MyRewardBalanceFragment> fragmentRef;

        MyRewardBalanceHandler(MyRewardBalanceFragment fragment) {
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
        // Releases the fragment's own handler field after the base class teardown.
        handler = null;
    }
}
