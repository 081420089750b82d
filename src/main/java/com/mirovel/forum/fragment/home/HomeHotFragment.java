/*
 * Shows a pull-to-refresh, paged list of HomeHotEntity items fetched through
 * TabApi.loadTabPageNext. initData wires the views and then requests page 1. A pull-to-refresh
 * also resets to page 1, and reaching the last item while the list is idle requests the next page.
 * Each reply goes through handleResponse, which clears the adapter on page 1, appends the new
 * items, sets the footer state and decides from the item count whether more pages may be
 * requested. The page and isLastPage fields are shared by the scroll listener and the callbacks,
 * and isLastPage also blocks a second load-more while one is pending.
 */
package com.mirovel.forum.fragment.home;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.mirovel.forum.R;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.home.HomeHotEntity;
import com.mirovel.forum.fragment.adapter.HomeHotAdapter;
import com.mirovel.forum.util.LogUtil;

import java.util.List;

public class HomeHotFragment extends BaseFragment {


    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private HomeHotAdapter adapter;
    private List<HomeHotEntity.DataEntity> dataList;
    private Handler handler;
    private LinearLayoutManager layoutManager;
    private TabApi<HomeHotEntity> request;
    //当前页数
    private int page;
    /**
     * Set true just before a load-more request so further scroll events don't start another, then
     * set again from the reply: fewer than 5 items makes it true, 5 or more makes it false.
     */
    private boolean isLastPage;  //是否已经到底部了


    @Override
    public int getLayoutId() {
        return R.layout.fragment_homehot;
    }

    @Override
    protected void initData() {
        // initViews creates the TabApi and the adapter, so it must run before the first loadData
        // call.
        initViews();

        // The first request starts at page 1, as a pull-to-refresh does.
        page = 1;
        loadData(page);
    }


    /**
     * Builds the request object, the refresh listener, the vertical list with its load-more scroll
     * listener, and the adapter.
     */
    private void initViews() {
        request = new TabApi<>();
        // 设置刷新
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                page=1;
                loadData(page);
            }
        });

        //recyclerview 设置线性布局
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // 监听事件 实现加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Remembers the last visible position on every scroll, so the idle-state check
                // below can compare it with the item count.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page only when scrolling stops with the final item visible and
                // nothing blocks it; e.g. with 20 items, a last visible position of 19 gives 19 +
                // 1 == 20, and page goes from 1 to 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()
                        && !isLastPage) {
                    isLastPage = true;
                    page++;
                    loadData(page);
                    LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        adapter = new HomeHotAdapter(getActivity(), dataList, handler);
        recyclerView.setAdapter(adapter);


    }

    /**
     * 获取热门贴子列表数据
     *
     * @param currentPage 当前页数
     */
    private void loadData(final int currentPage) {
        // currentPage is final and captured by the callback, so it stays the number of this
        // request even if the page field changes before the reply arrives.
        request.loadTabPageNext(currentPage, new ResultCallback2<HomeHotEntity>() {
            @Override
            public void onSuccess(HomeHotEntity response) {
                handleResponse((HomeHotEntity) response);

            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The view field is null once the binding has been cleared, so the spinner is only
                // stopped while the view is still bound.
                if (swiperefreshlayout!=null&&swiperefreshlayout.isRefreshing()){
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request call, Exception e, int errCode) {
                // Only a failure on the first page replaces the screen with the failed state; its
                // retry reloads whatever the page field holds at click time.
                if (currentPage == 1) {
                    stateLayout.showFailed(errCode);

                    stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            loadData(page);
                        }
                    });
                }
            }

            public void handleResponse(HomeHotEntity response) {
                super.onSuccess(response);
                // Any exception while handling the reply, such as from a missing data list, is
                // caught and printed, so a bad reply does not crash the fragment.
                try {
                    stateLayout.dismissLoadingView();

                    if (response.getRet() == 0) {
                        //请求成功
                        int count = response.getData().size();
                        // Page 1 comes from the first load or a refresh, so the old items are
                        // dropped first; an empty first page also shows the empty state.
                        if (currentPage == 1) {
                            //如果是初次加载或则下拉刷新，就删除原先的信息
                            adapter.clear();
                            if (count==0){
                                stateLayout.showEmpty();
                            }
                        }
                        // New items go after the current last item, which is position 0 right
                        // after a clear.
                        adapter.insertItems(response.getData(), adapter.getItemCount());

                        // 刷新'加载更多'尾部数据
                        updateLoadMoreState(response.getData().size());
                        // Uses the same threshold of 5 as updateLoadMoreState: a short page such
                        // as 3 items marks the end, so scrolling requests nothing more until a
                        // refresh brings back a full page.
                        if (count < 5) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }
                    } else {
                        // A non-zero ret sets footer state 3 and shows the failed state, whose
                        // retry reloads the current page field.
                        adapter.setFooterState(3);
                        stateLayout.showFailed(response.getRet());
                        stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                loadData(page);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 刷新'加载更多'尾部数据
     */
    private void updateLoadMoreState(int size) {
        // Maps the item count of a reply to a footer state: 5 or more gives 1, and 0 to 4 gives 2.
        if (size >= 5) {
            adapter.setFooterState(1);
        } else if (size >= 0 && size < 5) {
            adapter.setFooterState(2);
        }
    }

}
