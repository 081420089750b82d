/*
 * Shows the hot-list rows for a home column as a paged list, drawing the cached first page before
 * requesting fresh data. loadData builds the key and views, shows the cached result if any, and
 * calls requestForum, which always sends the page field. handleResponse clears the list on page 1,
 * caches the whole result, appends rows and sets noMoreData from the page size. The scroll
 * listener only loads more while noMoreData is false. onError clears the flag again so the failed
 * page can be retried.
 */
package com.mirovel.forum.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.mirovel.forum.R;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.base.RetainFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.forum.ResultForumPlateEntity;
import com.mirovel.forum.fragment.adapter.HomeForumHotAdapter;
import com.mirovel.forum.util.CacheManager;
import com.squareup.okhttp.Request;

public class HomeForumHotFragment extends RetainFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayoutManager layoutManager;
    private HomeForumHotAdapter adapter;
    private TabApi<ResultForumPlateEntity> requestClient;
    private CacheManager cache;
    private int columnId;//列ID
    private boolean searchBarVisible = true;
    private int page = 1;//分页参数
    private ResultForumPlateEntity forumPlate;
    /**
     * Replaced in loadData by the same prefix plus the column id, so each column has its own
     * entry.
     */
    public String cacheKey = "forum_hot_cache_key";
    /**
     * Starts true, so loading more stays off until a page of at least 10 rows arrives.
     */
    private boolean noMoreData = true;
    /**
     * Handed to the adapter; its callback handles no message and returns false.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return false;
        }
    });
    public static HomeForumHotFragment newInstance(int columnId) {
        Bundle args = new Bundle();
        args.putInt("col_id", columnId);
        HomeForumHotFragment fragment = new HomeForumHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_forum_hot;
    }

    @Override
    protected void setupStatus() {
        statusView.showLoading(false);
    }

    @Override
    public void loadData() {
        if (getArguments() != null) {
            columnId = getArguments().getInt("col_id");
        }
        cacheKey = "forum_hot_cache_key" + columnId;
        requestClient = new TabApi();
        cache = CacheManager.getInstance(context);
        setupViews();
        //前台发起请求，后台更新缓存
        forumPlate = (ResultForumPlateEntity) cache.get(cacheKey);
        // The whole cached result is stored, so its data list is used directly to fill the adapter
        // and set the footer.
        if (forumPlate != null) {
            swipeRefreshLayout.setRefreshing(true);
            adapter.addPlates(forumPlate.getData());
            updateLoadMoreState(forumPlate.getData().size());
            statusView.dismiss();
        }
        requestForum();

    }

    private void setupViews() {
        adapter = new HomeForumHotAdapter(getActivity(), handler);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestForum();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisible;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisible = layoutManager.findLastVisibleItemPosition();//最后一个可见项position
                // The check uses dx, the horizontal change; in this vertical list dx is zero
                // during ordinary scrolling, so refresh stays enabled.
                if (dx <= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (searchBarVisible && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    statusView.dismiss();
                    searchBarVisible = false;

                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisible + 1) == adapter.getItemCount()) {
                    //LoadMore
                    if (!noMoreData) {
                        noMoreData = true;
                        page++;
                        requestForum();
                    }
                }

            }
        });
    }

    /**
     * 请求热榜数据
     */
    private void requestForum() {
        requestClient.loadTabByCity(columnId, null, this.page, 0, new ResultCallback2<ResultForumPlateEntity>() {
            @Override
            public void onSuccess(ResultForumPlateEntity object) {
                handleResponse(object);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // Each request first sets footer state 1.
                    adapter.setFooterState(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                try {
                    String failResult = getString(R.string.http_request_failed);
                    // Every failure shows a toast. A first-page failure also falls back to the
                    // cache, and a later-page failure decrements page and clears noMoreData so
                    // scrolling to the bottom retries it.
                    Toast.makeText(context, failResult, Toast.LENGTH_SHORT).show();
                    if (page == 1) {
                        forumPlate = (ResultForumPlateEntity) cache.get(cacheKey);
                        if (forumPlate == null) {
                            statusView.showFailed(false, ret);
                            statusView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    statusView.showLoading(false);
                                    requestForum();
                                }
                            });
                        } else {
                            adapter.clearPlates();
                            adapter.addPlates(forumPlate.getData());
                            updateLoadMoreState(forumPlate.getData().size());
                        }
                    } else {
                        page--;
                        noMoreData = false;
                        adapter.setFooterState(3);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleResponse(ResultForumPlateEntity result) {
                super.onSuccess(result);
                try {
                    if (result.getRet() == 0 && result.getData() != null) {
                        int size = result.getData().size();
                        // A first page with rows replaces the list and the cache; an empty first
                        // page shows the empty view and keeps the old cache.
                        if (HomeForumHotFragment.this.page == 1) {
                            adapter.clearPlates();
                            //如果后台返回0个版面帖子
                            if (size == 0) {
                                statusView.showEmpty(false);
                            } else {
                                cache.put(cacheKey, result);
                            }
                        }

                        //填充帖子数据
                        adapter.addPlates(result.getData());
                        updateLoadMoreState(size);
                        // Fewer than 10 rows means there are no more pages. E.g. 10 rows gives
                        // footer 4 and allows page 2, while 6 rows gives footer 2 and stops
                        // paging.
                        if (size < 10)
                            noMoreData = true;
                        else
                            noMoreData = false;
                        // The overlay is dismissed only when rows arrived, so the empty view from
                        // above stays visible.
                        if (size != 0 && statusView != null && statusView.isShowing())
                            statusView.dismiss();

                    } else {
                        // A non-zero ret or missing data counts as a failure; page is not rolled
                        // back here and noMoreData keeps the value set before the request.
                        adapter.setFooterState(3);
                        if (HomeForumHotFragment.this.page == 1) {
                            forumPlate = (ResultForumPlateEntity) cache.get(cacheKey);
                            if (forumPlate == null) {
                                statusView.showFailed(false, result.getRet());
                                statusView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        statusView.showLoading(false);
                                        requestForum();
                                    }
                                });
                            } else {
                                adapter.clearPlates();
                                adapter.addPlates(forumPlate.getData());
                                updateLoadMoreState(forumPlate.getData().size());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateLoadMoreState(int size) {
        // The same threshold of 10 as noMoreData: 10 or more sets footer state 4, 0 to 9 sets
        // state 2.
        if (size >= 10) {
            adapter.setFooterState(4);
        } else if (size >= 0 && size < 10) {
            adapter.setFooterState(2);
        }
    }
    @Override
    public void initViews() {
        try {
            if (recyclerView != null) {
                // Jump to row 20 first so the smooth scroll back to the top is short; then reload
                // page 1 after one second unless a refresh is already running.
                if (layoutManager.findFirstVisibleItemPosition() > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            requestForum();
                        }
                    }, 1000L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        try {
            if (recyclerView != null) {
                if (layoutManager.findFirstVisibleItemPosition() > 20) {
                    recyclerView.scrollToPosition(20);
                }
                // Same as initViews, except the final move to the top is an instant scroll.
                recyclerView.scrollToPosition(0);
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            requestForum();
                        }
                    }, 1000L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // Removes this column's cached hot list, so the next load has no cached copy to show.
        if (cache != null) {
            cache.remove(cacheKey);
        }
    }

}
