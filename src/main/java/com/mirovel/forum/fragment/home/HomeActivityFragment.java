/*
 * Loads activity entries one page at a time through TabApi.loadHomeActivities and shows them with
 * HomeActivityAdapter. The scroll listener asks for the next page when the list comes to rest on
 * its last row. The noMoreData flag blocks repeat requests while one is running and stops paging
 * after a short page. handleResult clears the adapter and shows the empty or failed screens for
 * page 1, appends the rows and sets the adapter's footer state.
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
import com.mirovel.forum.entity.home.HomeActivitysEntity;
import com.mirovel.forum.fragment.adapter.HomeActivityAdapter;
import com.mirovel.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * Paged list of activities; page 1 is requested first, and swipe-to-refresh restarts from page 1.
 */
public class HomeActivityFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    private List<HomeActivitysEntity.DataEntity> items;

    private HomeActivityAdapter adapter;

    private TabApi<HomeActivitysEntity> loader;

    private LinearLayoutManager layoutManager;

    /**
     * Number of the most recent page requested; initData, refresh and the scroll listener all
     * change it.
     */
    private int page;

    /**
     * Set to true before each next-page request and after any page with fewer than 10 items. It
     * goes back to false only when a page of 10 or more arrives.
     */
    private boolean noMoreData;

    private Handler handler;


    @Override
    public int getLayoutId() {
        return R.layout.activity_homeactivity;
    }


    @Override
    protected void initData() {
        initViews();
        // The first load uses page 1, so it takes the page == 1 branches that clear the list and
        // show empty or failed states.
        page = 1;
        loadPage(page);
    }

    /**
     * The final parameter hides the field. The callbacks test the parameter to learn whether this
     * response belongs to page 1, while the retry listeners reload the field's value at click
     * time.
     */
    private void loadPage(final int page) {
        loader.loadHomeActivities(page, new ResultCallback2<HomeActivitysEntity>() {

            @Override
            public void onSuccess(HomeActivitysEntity response) {
                handleResult(response);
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
            public void onError(Request request, Exception e, int errorCode) {
                // footer state 3: loading failed
                adapter.setLoadState(3);
                // The null check skips the indicator when the layout field is not bound.
                if (swiperefreshlayout != null)
                    swiperefreshlayout.setRefreshing(false);
                // Only a failed first page swaps the list for the failed view; later pages show
                // just the failed footer.
                if (page == 1) {
                    loadingLayout.showFailed(errorCode);
                    loadingLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPage(HomeActivityFragment.this.page);
                        }
                    });
                }
            }

            public void handleResult(HomeActivitysEntity result) {
                super.onSuccess(result);
                try {
                    loadingLayout.dismissLoadingView();
                    // Any ret other than 0 takes the failure branch, and that value is shown as
                    // the error code.
                    if (result.getRet() == 0) {
                        int goodsCount = result.getData().size();
                        if (page == 1) {
                            // Clearing before the append makes a refresh replace the old rows
                            // rather than add to them.
                            adapter.clear();
                            if (goodsCount == 0) {
                                // 显示数据为空的情况 要将图标更换掉 和 更换文案
                                loadingLayout.showEmpty(R.mipmap.icon_empty,"这两天没有活动安排哦，敬请期待~");
                            }
                        }

                        // Inserting at the current item count puts the new rows at the end.
                        adapter.addData(result.getData(), adapter.getItemCount());

                        updateFooterState(result.getData().size());

                        // a page holds 10 items; fewer means the end was reached
                        if (goodsCount < 10) {
                            noMoreData = true;
                        } else {
                            noMoreData = false;
                        }

                    } else {
                        adapter.setLoadState(3);
                        if (page == 1) {
                            loadingLayout.showFailed(result.getRet());
                            loadingLayout.setOnFailedClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    loadPage(HomeActivityFragment.this.page);
                                }
                            });
                        }
                    }
                    if (swiperefreshlayout != null)
                        swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The total is the size of the returned list. Example: 10 gives footer state 1, and 7 or 0
     * gives state 2.
     */
    private void updateFooterState(int total) {
        try {
            // footer state 1: more to load, 2: nothing more
            if (total >= 10) {
                adapter.setLoadState(1);
            } else if (total >= 0 && total < 10) {
                adapter.setLoadState(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        loader = new TabApi();

        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Going back to page 1 makes the response take the branch that clears the list.
                page = 1;
                loadPage(page);
            }
        });
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            public void onScrollStateChanged(RecyclerView view,
                                             int scrollState) {
                // Read when the scroll state changes. The request fires only when scrolling has
                // stopped and the last position the adapter counts is visible. Example: with 21
                // counted items, position 20 on screen triggers the next page.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (!noMoreData) {
                        // Setting the flag before loadPage stops later idle events from requesting
                        // the same page again while it is loading.
                        noMoreData = true;
                        page++;
                        loadPage(page);
                        LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(view, scrollState);
            }
        });
        adapter = new HomeActivityAdapter(getActivity(), items, handler);
        recyclerView.setAdapter(adapter);
    }

}
