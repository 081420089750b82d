/*
 * Shows one forum's thread list, fetched page by page through ForumPostApi and appended to a
 * ForumListAdapter inside a swipe-to-refresh RecyclerView. loadData makes the first request. Later
 * requests come from pull-to-refresh, from scrolling that stops at the last item, from a handler
 * message, from retry clicks and from LabelLevel events that change the sort. Every request goes
 * through loadForumList. Its callback clears the list on page 1, appends threads, records the
 * loaded page and uses the returned count to decide whether more pages exist. Scrolling also posts
 * SelectionState events on the application bus.
 */
package com.mirovel.forum.activity.Forum;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.activity.Forum.adapter.ForumListAdapter;
import com.mirovel.forum.base.LazyFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.event2.ForumListState;
import com.mirovel.forum.event2.LabelLevel;
import com.mirovel.forum.event2.SelectionState;
import com.mirovel.forum.entity.forum.ForumListActivityEntity;
import com.mirovel.forum.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表 Fragment
 */
public class ForumListHotFragment extends LazyFragment {
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Kept as a field because the scroll listener and scrollToTop read visible positions from it.
     */
    private LinearLayoutManager layoutManager;
    private ForumListAdapter adapter;
    private ForumPostApi<ForumListActivityEntity> listLoader;

    /**
     * Handed to the adapter at construction; responses reach the adapter through appendThreads,
     * not through this list.
     */
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threads = new ArrayList<>();
    private List<ForumListActivityEntity.DataEntity.ForumEntity> forums = new ArrayList<>();

    /**
     * Forum id read from the fragment arguments in loadData and sent with every request.
     */
    private String fid = null;

    /**
     * Sort level sent with each request; it starts at -1 and is replaced by the level of each
     * LabelLevel event.
     */
    private int sortType = -1;
    /**
     * One-based page number: reset to 1 on refresh or a new sort and set to the page after the last
     * loaded one when the list is scrolled to the bottom.
     */
    private int page = 1;
    /**
     * Last page whose response was handled successfully; a scroll load asks for this plus one, so
     * after a failed page the next scroll asks for that same page again.
     */
    private int loadedPage = 1;
    /**
     * Cleared when a page returns fewer than 20 threads, which stops scroll-triggered loading
     * until a later response with 20 or more sets it again.
     */
    private boolean hasMorePages = true;
    /**
     * These filter values, together with keyword, are passed unchanged to every request.
     */
    private int filterType = 0;
    private int sortOrder = 1;
    private int filterFlag = 0;

    private String keyword;

    @Override
    protected void initData() {
    }

    @Override
    public void loadData() {
        // Bundle.getString yields null for a missing key, in which case fid is sent as null.
        fid = getArguments().getString("fid");
        ButterKnife.bind(getActivity());
        setupViews();
        // The loading view covers the list until the first response dismisses it or replaces it
        // with a failure view.
        loadingView.showLoading(false);
        loadForumList(page, sortType, fid, filterType, sortOrder, filterFlag, keyword);
    }

    private void setupViews() {
        listLoader = new ForumPostApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, so the callback clears the old threads
                // before appending.
                page = 1;
                loadForumList(page, sortType, fid, filterType, sortOrder, filterFlag, keyword);
            }

        });

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;
            //RecyclerView滑动状态改变

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                          int newState) {
                // Loads only when scrolling has stopped with the last adapter item visible: with
                // 21 items and lastVisiblePosition 20, 20 + 1 == 21 triggers a request for
                // loadedPage + 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && hasMorePages) {
                    adapter.setFooterState(1);
                    page = loadedPage + 1;
                    loadForumList(page, sortType, fid, filterType, sortOrder, filterFlag, keyword);
                    LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                }

                // Every stop of scrolling posts SelectionState index 1, while onScrolled posts
                // index 0 during vertical movement.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//显示正常状态
                    SelectionState ss = new SelectionState();
                    ss.setIndex(1);
                    MyApplication.getBus().post(ss);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            //RecyclerView滑动改变
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on each scroll step because onScrollStateChanged has no position of its
                // own to compare with the item count.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
                SelectionState ss = new SelectionState();
                // When dy is 0 the event is posted without its index set.
                if (dy != 0) {//不显示
                    ss.setIndex(0);
                }
                MyApplication.getBus().post(ss);
            }
        });

        // The handler lets the adapter ask for a reload of the current page by sending message 1.
        adapter = new ForumListAdapter(getActivity(), threads, messageHandler, 2);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Bound to the looper of the thread that creates the fragment; what 1 reloads the current page
     * with the current filters, and other codes are ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    loadForumList(page, sortType, fid, filterType, sortOrder, filterFlag, keyword);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The request sends the field this.page, while the callbacks below test the captured parameter
     * page; every caller passes the field, so both hold the same number at call time.
     */
    private void loadForumList(final int page, final int sortType, final String fid, final int filterType, final int sortOrder, final int filterFlag, final String keyword) {
        this.listLoader.loadThreadList(this.page, sortType, fid, 0, filterType, sortOrder, filterFlag, keyword, new ResultCallback2<ForumListActivityEntity>() {
            @Override
            public void onSuccess(ForumListActivityEntity response) {
                handleEntity(response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // The null check covers a view that is gone by the time the response arrives.
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, final int errorCode) {
                try {
                    // A failed first page replaces the screen with a failure view whose click
                    // retries; a failed later page only sets footer state 3 and keeps the loaded
                    // threads.
                    if (page == 1) {
                        loadingView.showFailed(false, errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading(false);
                                loadForumList(ForumListHotFragment.this.page, ForumListHotFragment.this.sortType, fid, filterType, sortOrder, filterFlag, keyword);
                            }
                        });
                    } else {
                        adapter.setFooterState(3);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleEntity(ForumListActivityEntity entity) {
                super.onSuccess(entity);

                try {
                    loadingView.dismissLoadingView();
                    // A ret of 0 marks success; any other value sets footer 3, and on page 1 it is
                    // also passed to showError with a retry click.
                    if (entity.getRet() == 0) {
                   /*
                    * 用来evenbus
                    */
                        ForumListState ls = new ForumListState();
                        // The bus event is tagged with the name is_sort, carries the response's
                        // is_sort flag in its page field and carries the theme type from the
                        // response.
                        ls.setForumName("is_sort");
                        ls.setThemeType(entity.getData().getType());
                        ls.setPage(entity.getData().getIs_sort());
                        MyApplication.getBus().post(ls);

                        // Page 1 replaces the list: old threads are cleared and the topped threads
                        // with their limit are installed before the new page is appended.
                        if (page == 1) {
                            adapter.clearThreads();
                            adapter.setToppedThreads(entity.getData().getTopped(), entity.getData().getTop_limit());
                        }
                        List<ForumListActivityEntity.DataEntity.ThreadEntity> threads = entity.getData().getThread();
                        // A null thread list counts as zero threads.
                        if (threads == null)
                            threads = new ArrayList<>();
                        int threadCount = 0;
                        try {
                            threadCount = threads.size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        adapter.appendThreads(entity.getData().getThread());
                        loadedPage = page;
                        // With 20 threads, hasMorePages is set and the footer goes to 1; with 7
                        // threads, hasMorePages is cleared and the footer goes to 2.
                        hasMorePages = threadCount >= 20;

                        if (threadCount >= 0 && threadCount < 20) {
                            adapter.setFooterState(2);
                        } else {
                            adapter.setFooterState(1);
                        }
                    } else {
                        adapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showError(entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading(false);
                                    loadForumList(ForumListHotFragment.this.page, ForumListHotFragment.this.sortType, fid, filterType, sortOrder, filterFlag, keyword);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forumlist_latest_publish;
    }

    /**
     * 回到顶部
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            // Jumping to item 20 first bounds the animation: from item 150 the list snaps to 20
            // and then smooth-scrolls the last 20 items to the top.
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }

            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * A new sort level restarts at page 1, so the response clears the list before the newly sorted
     * threads are appended.
     */
    public void onEvent(LabelLevel labelLevel) {
        page = 1;
        sortType = labelLevel.getLevel();
        loadForumList(page, sortType, fid, filterType, sortOrder, filterFlag, keyword);
    }
}
