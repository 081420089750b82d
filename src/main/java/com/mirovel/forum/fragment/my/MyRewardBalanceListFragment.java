/*
 * Displays reward balance records as a paged list with refresh and scroll-triggered loading,
 * passing the fixed argument 2 to ShopApi.requestRewardBalance. Each loadData sets loading, takes
 * a new number from requestSeq and captures the page it asks for. Its callbacks act only while
 * that number is still the latest, so a newer refresh, scroll load or retry makes every older
 * response a no-op. A successful non-empty response sets page to the captured page plus one. The
 * adapter receives an inner Handler whose 1103 message also calls loadData.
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

public class MyRewardBalanceListFragment extends BaseFragment {
    private static final String TAG = MyRewardBalanceListFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private RewardBalanceAdapter adapter;
    /**
     * Constructed as a field before initView passes it to the adapter; it is tied to the Looper of
     * the thread that creates the fragment.
     */
    private MyRewardBalanceListHandler handler = new MyRewardBalanceListHandler(this);


    /**
     * Page the next request will ask for; it is set from the answered request's page rather than
     * incremented, so a late answer cannot move it twice.
     */
    private int page = 1; //当前请求的页接口，初始为1
    private boolean hasMore = true;
    /**
     * True from the start of every loadData until the latest request's onAfter, and checked before
     * scroll-triggered loads.
     */
    private boolean loading = false;
    /**
     * Incremented by each loadData; the current value identifies the only request whose callbacks
     * are still applied.
     */
    private int requestSeq = 0;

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
        // No nested scrolling, so the list scrolls by itself; fixed size lets RecyclerView skip
        // resizing itself when data changes.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Starts the first request before showing the loading view; handleResult dismisses the
        // view, or a failure replaces it.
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
                // Setting page to 1 before loadData makes the new request a refresh; its higher
                // sequence number invalidates any load still in flight.
                page = 1;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE; with 30 items, position 29 must be the last
                // visible one for a load.
                if (newState == 0 && lastVisiblePosition + 1 == adapter.getItemCount()) {//0：停止滑动
                    if (hasMore && !loading) {
                        adapter.setFooterState(1103);//加载中
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stored on each scroll step for the idle check.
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
        // Lazily creates the ShopApi instance once and reuses it for all later requests.
        if (loader == null) {
            loader = new ShopApi<>();
        }

        loading = true;
        // Example: a page-3 load gets seq 4, then a refresh gets seq 5 with page 1; the page-3
        // response sees 4 != 5 and is ignored, and loading stays true until seq 5 finishes.
        final int seq = ++requestSeq;
        final int requestPage = page;
        loader.requestRewardBalance(requestPage, 2, new ResultCallback2<MyRewardBalanceEntity>() {
            @Override
            public void onSuccess(MyRewardBalanceEntity response) {
                if (seq != requestSeq) return;
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Only the latest request may clear loading, while the refresh spinner is stopped
                // by any request that finishes.
                if (seq == requestSeq) loading = false;
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request v, Exception e, int code) {
                // Failures of superseded requests are ignored, so an old error cannot cover newer
                // results with the failure view.
                if (seq != requestSeq) return;
                if (loadingView != null) {
                    loadingView.showFailed(false, code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry requests the current page, which has not advanced since the
                            // failure.
                            loadData();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);//加载失败
                }
            }

            public void handleResult(MyRewardBalanceEntity entity) {
                // Calls ResultCallback2's onSuccess, not the override above, so it does not loop
                // back here.
                super.onSuccess(entity);
                // ret 0 is success; any other value is passed to showFailed or shown as the failed
                // footer.
                switch (entity.getRet()) {
                    case 0:
                        if (loadingView != null)
                            loadingView.dismissLoadingView();

                        if (entity.getData() != null && entity.getData().size() > 0) {
                            // Uses the captured page, not the field: requestPage 1 replaces the
                            // rows, e.g. requestPage 2 appends and sets page to 3.
                            if (requestPage == 1) {//刷新数据
                                adapter.setData(entity.getData());
                            } else {
                                adapter.addData(entity.getData());
                            }

                            adapter.setFooterState(1104);//加载完成
                            page = requestPage + 1;
                        } else {
                            // Empty or null data leaves page unchanged and sets the no-more
                            // footer; the empty screen is shown only when the adapter holds only
                            // its 1203 item.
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
     * Inner class, so its 1103 case calls loadData on the enclosing fragment, which starts a new
     * sequence number like any other load.
     */
    public class MyRewardBalanceListHandler extends Handler {
        private WeakReference<MyRewardBalanceListFragment> fragmentRef;

        MyRewardBalanceListHandler(MyRewardBalanceListFragment fragment) {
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
        // Drops the fragment's own handler field after the base teardown; the adapter keeps its
        // reference.
        handler = null;
    }
}
