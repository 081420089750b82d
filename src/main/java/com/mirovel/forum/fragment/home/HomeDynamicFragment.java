/*
 * Loads the dynamic feed with cursor paging: each request sends the page number along with
 * lastSort, lastSideId, lastPostId and firstSort taken from the previous response. initData shows
 * the loading view and asks for page 1. Swipe-to-refresh empties the four cursor strings and
 * starts again at page 1, and the scroll listener asks for the next page when the list stops on
 * its last row. handleResult appends rows, sets the footer state and stores the new cursors.
 * onError on a later page steps page back so that page can be asked for again.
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
import com.mirovel.forum.entity.home.HomeDynamicEntity;
import com.mirovel.forum.fragment.adapter.HomeDynamicAdapter;
import com.mirovel.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

public class HomeDynamicFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    private LinearLayoutManager layoutManager;

    private int page;

    private HomeDynamicAdapter adapter;

    private TabApi<HomeDynamicEntity> loader;

    /**
     * The four cursor fields are null before the first response and empty strings after a refresh.
     */
    private String lastSort;

    private String lastSideId;

    private String lastPostId;

    private String firstSort;

    /**
     * Set to true before a next-page request or after an empty page. A non-empty page or a failed
     * later page sets it back to false.
     */
    private boolean noMoreData;

    private Handler handler;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homedynamic;
    }

    @Override
    protected void initData() {
        initViews();
        loadingLayout.showLoading(false);
        this.page = 1;
        loadPage(this.page);
    }

    private void initViews() {
        loader = new TabApi();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                swiperefreshlayout.setRefreshing(true);
                page = 1;
                firstSort = "";
                lastSort = "";
                lastPostId = "";
                lastSideId = "";
                loadPage(page);
            }
        });
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The last visible position is updated on every scroll callback, so the idle check
                // uses the value from the most recent movement.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

            public void onScrollStateChanged(RecyclerView view,
                                             int scrollState) {
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (!noMoreData) {
                        // The flag is raised before loading so that repeated idle events at the
                        // bottom cannot request the same page twice.
                        noMoreData = true;
                        page++;
                        loadPage(page);
                        LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(view, scrollState);
            }
        });
        adapter = new HomeDynamicAdapter(getActivity(), handler);
        recyclerView.setAdapter(adapter);
    }

    private void loadPage(final int page) {
        // Sends the field this.page rather than the parameter. Every caller passes the field's
        // value, so the two agree.
        loader.loadTabFeedPaged(this.page, lastSort, lastSideId, lastPostId, firstSort, new ResultCallback2<HomeDynamicEntity>() {

            @Override
            public void onSuccess(HomeDynamicEntity response) {
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // onAfter stops the refresh indicator after each completion, whether it
                    // succeeded or failed. The try keeps an exception here from leaving the
                    // callback.
                    swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // page here is the parameter, meaning the page this request asked for.
                if (page == 1) {
                    loadingLayout.showFailed(false, errorCode);
                    loadingLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingLayout.showLoading();
                            loadPage(HomeDynamicFragment.this.page);
                        }
                    });
                } else {
                    // Example: page 3 fails, page drops back to 2 and the flag is cleared, so the
                    // next stop at the bottom raises it to 3 again.
                    HomeDynamicFragment.this.page--;
                    noMoreData = false;
                }
            }

            public void handleResult(HomeDynamicEntity result) {
                super.onSuccess(result);
                try {
                    loadingLayout.dismissLoadingView();
                    if (result.getRet() == 0) {
                        int goodsCount = result.getData().getList().size();
                        if (page == 1) {
                            adapter.clearItems();
                            if (goodsCount == 0) {
                                loadingLayout.showEmpty();
                            }
                        }
                        adapter.appendItems(result.getData().getList(), adapter.getItemCount());
                        // footer state 1: more to load, 2: nothing more
                        if (goodsCount > 0) {
                            noMoreData = false;
                            adapter.setFooterState(1);

                        } else {
                            noMoreData = true;
                            adapter.setFooterState(2);
                        }
                        if (result.getData() != null) {
                            // Joining with "" turns the ids into strings for the next request.
                            lastSideId = result.getData().getLast_side_id()+"";
                            lastPostId = result.getData().getLast_post_id()+"";
                            // The sort cursors skip items of type "401", so those items never set
                            // a paging position.
                            lastSort = findLastSort(result.getData().getList());
                            firstSort = findFirstSort(result.getData().getList());
                        }
                    } else {
                        // footer state 3: loading failed
                        adapter.setFooterState(3);
                        // Unlike onError, a non-zero ret shows the failed view for any page, not
                        // just page 1.
                        loadingLayout.showFailed(result.getRet());
                        loadingLayout.setOnFailedClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                loadPage(HomeDynamicFragment.this.page);
                            }
                        });
                    }
                    swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Scans forward and returns the sort value of the first item whose type is not "401". Example:
     * types "401", "1", "2" give index 1's sort. An empty list, or one where every item has type
     * "401", gives "".
     */
    private String findFirstSort(List<HomeDynamicEntity.DataEntity.ListEntity> items) {
        String firstSort = "";
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).getType().equals("401")) {
                firstSort = items.get(i).getSort();
                break;
            }
        }
        return firstSort;
    }

    /**
     * Last sort value of an item whose type is not "401"; empty when every item has that type.
     */
    private String findLastSort(List<HomeDynamicEntity.DataEntity.ListEntity> items) {
        String lastSort = "";
        // Scanning from the end finds the last qualifying item without walking the whole list when
        // it sits near the end.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (!items.get(i).getType().equals("401")) {
                lastSort = items.get(i).getSort();
                break;
            }
        }
        return lastSort;
    }

}
