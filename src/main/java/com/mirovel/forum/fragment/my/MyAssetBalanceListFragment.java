/*
 * Lists asset transaction records page by page, with swipe-to-refresh and a load-more request when
 * the list comes to rest at its end. initView builds the RecyclerView and AssetBalanceAdapter,
 * calls loadData, shows the loading view and then attaches listeners. loadData calls
 * ShopApi.requestAssetBalance with the current page and the fixed argument 1, and its callback
 * writes results into the adapter, moves page forward and clears isLoadingMore. An inner Handler
 * handed to the adapter reruns loadData when it receives message 1103.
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

public class MyAssetBalanceListFragment extends BaseFragment {
    private static final String TAG = PaiFriendRecommendFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private AssetBalanceAdapter adapter;
    /**
     * Created as a field, before initView passes it to the adapter; with no Looper argument it
     * posts to the Looper of the thread that constructs the fragment.
     */
    private MyAssetBalanceListHandler handler = new MyAssetBalanceListHandler(this);


    /**
     * Holds the page the next request will ask for: it starts at 1, grows by one per successful
     * non-empty page and goes back to 1 on refresh.
     */
    private int page = 1; //当前请求的页接口，初始为1
    private boolean hasMore = true;
    /**
     * Guards only scroll-triggered loads: it is set just before such a request and reset in
     * onAfter, so repeated idle events at the bottom do not stack requests.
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
        // Disabling nested scrolling keeps scrolling inside the list; fixed size tells
        // RecyclerView that data changes never change its own dimensions.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Requests page 1 first and then shows the loading view, which stays until handleResult
        // dismisses it or a failure replaces it.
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
                // With page back at 1, the next successful response goes through setData and
                // replaces the old rows.
                page = 1;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 equals RecyclerView.SCROLL_STATE_IDLE; the last item must be the last visible
                // one, so with 15 items lastVisiblePosition has to be 14.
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
                // Updated on every scroll step so the idle check above sees the latest last
                // visible position.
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
        // The loader is lazily created once and shared by all later loads, including refresh and
        // retry.
        if (loader == null) {
            loader = new ShopApi<>();
        }

        // Sends the fixed argument 1 with the current page; the response handler uses the page
        // field as it stands on arrival.
        loader.requestAssetBalance(page, 1, new ResultCallback2<MyAssetBalanceEntity>() {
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
                // Resetting the flag here lets the next scroll-to-bottom start a new load; the
                // spinner is only stopped when a pull-to-refresh actually turned it on.
                isLoadingMore = false;
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request v, Exception e, int code) {
                if (loadingView != null) {
                    loadingView.showFailed(false, code);
                    // Retrying repeats the same page because page is only incremented after a
                    // successful non-empty response.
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
                // A super call reaches ResultCallback2's onSuccess, not the override that called
                // this method, so there is no loop.
                super.onSuccess(entity);
                // ret 0 means the response is usable; any other ret is shown through showFailed,
                // or as the failed footer when there is no loading view.
                switch (entity.getRet()) {
                    case 0:
                        if (loadingView != null)
                            loadingView.dismissLoadingView();

                        if (entity.getData() != null && entity.getData().size() > 0) {
                            // page equal to 1 means a first load or refresh and replaces the rows;
                            // e.g. page 3 appends, then page becomes 4.
                            if (page == 1) {//刷新数据
                                adapter.setData(entity.getData());
                            } else {
                                adapter.addData(entity.getData());
                            }

                            adapter.setFooterState(1104);//加载完成
                            page++;
                        } else {
                            // Empty or missing data leaves page unchanged and sets the no-more
                            // footer; the empty screen appears only when the adapter is left with
                            // just its 1203 item.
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
     * Being an inner class, its 1103 branch invokes loadData on the owning fragment with the
     * current page.
     */
    public class MyAssetBalanceListHandler extends Handler {
        private WeakReference<MyAssetBalanceListFragment> fragmentRef;

        MyAssetBalanceListHandler(MyAssetBalanceListFragment fragment) {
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
        // Clears only this fragment's handler field after the base class teardown.
        handler = null;
    }
}
