/*
 * Shows a paged feed of hot home entries in a RecyclerView with pull-to-refresh and load-more on
 * reaching the last item. loadPage requests one page through TabApi: page 1 clears the adapter,
 * and each page's rows are appended at the end. Page size decides both the footer state and the
 * noMoreData flag, which gates the next scroll-triggered load. A Handler shared with the adapter
 * lets it ask for the current page to be loaded again.
 */
package com.mirovel.forum.fragment.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mirovel.forum.R;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.home.HomeHotEntity;
import com.mirovel.forum.fragment.adapter.HomeHotAdapter;
import com.mirovel.forum.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeHotFragment extends BaseFragment {
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HomeHotAdapter homeAdapter;
    private TabApi<HomeHotEntity> repository;
    /**
     * pageNumber is the page most recently requested; noMoreData starts true so scrolling cannot
     * fetch page 2 before page 1 has returned at least 5 rows.
     */
    private int pageNumber = 1;
    private boolean noMoreData = true;
    private List<HomeHotEntity.DataEntity> dataList = new ArrayList<>();
    /**
     * Message what 1 reloads pageNumber, the last page requested; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //重新加载
                case 1:
                    loadPage(pageNumber);
                    break;
                default:
                    break;
            }
        }
    };

    public static HomeHotFragment newInstance() {
        Bundle args = new Bundle();
        HomeHotFragment fragment = new HomeHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_homehot;
    }

    @Override
    protected void init() {
        initViews();
        loadPage(pageNumber);
    }

    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        repository = new TabApi<>();
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 1, whose success clears the adapter before
                // inserting.
                pageNumber = 1;
                loadPage(pageNumber);
            }
        });
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the last visible position, despite its name, recorded on every scroll.
            private int firstVisible;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                firstVisible = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires only when the list settles with its last item visible and more data is
                    // expected; for example, with 10 items the last visible position must be 9.
                    if (firstVisible + 1 == homeAdapter.getItemCount() && !noMoreData) {
                        // noMoreData is set before the request so further idle events do not fetch
                        // the same page twice; only a successful page of 5 or more rows sets it
                        // back to false.
                        noMoreData = true;
                        pageNumber++;
                        loadPage(pageNumber);
                        LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        //设置填充器
        homeAdapter = new HomeHotAdapter(getContext(), dataList, handler);
        recyclerView.setAdapter(homeAdapter);
    }

    private void loadPage(final int page) {
        repository.loadHomeHot(page, new ResultCallback2<HomeHotEntity>() {
            @Override
            public void onSuccess(HomeHotEntity o) {
                handleResult(o);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int lastState) {
                // Only a failure on the first page replaces the content with the error view; later
                // page errors leave the loaded list and show the footer's retry, which reloads
                // pageNumber, the page that failed.
                if (page == 1) {
                    loadingView.showFailed(lastState);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadPage(pageNumber);
                        }
                    });
                } else {
                    homeAdapter.setFooterState(3);
                }
            }

            public void handleResult(HomeHotEntity result) {
                super.onSuccess(result);
                try {
                    loadingView.dismissLoadingView();
                    if (result.getRet() == 0) {
                        // An empty first page clears the list and shows the empty view; the insert
                        // and footer update below still run with zero rows.
                        int addCount = result.getData().size();
                        if (page == 1) {
                            homeAdapter.clear();
                            if (addCount == 0) {
                                loadingView.showEmpty();
                            }
                        }
                        homeAdapter.insertItems(result.getData(), homeAdapter.getItemCount());
                        updateFooter(result.getData().size());
                        // Fewer than 5 rows is taken as the last page; for example, 3 rows set
                        // noMoreData to true and the footer to state 2.
                        if (addCount < 5) {
                            noMoreData = true;
                        } else {
                            noMoreData = false;
                        }
                    } else {
                        // A non-zero ret marks the footer with state 3 and also shows the failed
                        // view with the ret code, whatever the page.
                        homeAdapter.setFooterState(3);
                        loadingView.showFailed(result.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadPage(pageNumber);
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
     * Maps the row count of the page just loaded to a footer state: 5 or more gives state 1, and 0
     * to 4 gives state 2.
     */
    private void updateFooter(int size) {
        if (size >= 5) {
            homeAdapter.setFooterState(1);
        } else if (size >= 0 && size < 5) {
            homeAdapter.setFooterState(2);
        }
    }
}
