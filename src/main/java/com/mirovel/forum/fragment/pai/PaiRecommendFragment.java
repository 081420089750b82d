/*
 * Shows a paged feed of recommended posts in a RecyclerView, fetching each page through ForumApi
 * and handing the result to PaiRecommendAdapter. The first load runs in initFragment, or waits
 * until setUserVisibleHint reports the fragment visible if it is hidden at setup. Each request
 * carries a page number and lastId, the id of the last item received. Pull-to-refresh and the
 * scroll-to-top button reset these to page 1 and lastId 0, and settling on the last row increments
 * page. Page 1 clears the adapter and rebuilds its header sections, later pages append, and bus
 * events change or remove rows in place.
 */
package com.mirovel.forum.fragment.pai;

import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.activeandroid.query.Select;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.Pai.Pai_NewForumSquareActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.entity.pai.Pai_PublishEntity;
import com.mirovel.forum.event.Pager;
import com.mirovel.forum.event.Size;
import com.mirovel.forum.fragment.pai.adapter.PaiRecommendAdapter;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.listVideo.widget.ListTextureVideoView;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Set;

public class PaiRecommendFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView_hot)
    RecyclerView recyclerView_hot;
    @BindView(R.id.publish_pai_failed_notice)
    TextView publish_pai_failed_notice;
    @BindView(R.id.btn_scroll_top)
    FloatingActionButton btn_scroll_top;

    private PaiRecommendAdapter adapter;
    private List<PaiRecommendEntity.DataEntity.ListEntity> recommendList;
    /**
     * Page index of the latest request: reset to 1 on refresh, incremented when the list settles
     * on its last row, and decremented again when that later page fails.
     */
    private int page = 1;
    /**
     * Id of the last item of the most recent non-empty page, sent with every request; 0 starts the
     * feed over. Example: if page 1 ends with an item of id 812, page 2 is requested with lastId
     * 812.
     */
    private int lastId = 0;
    /**
     * Set when initFragment runs while the fragment is hidden, so the first load is postponed
     * until setUserVisibleHint(true).
     */
    private boolean needsLoad;
    private boolean ignoreScroll;
    private LinearLayoutManager layoutManager;
    private Handler uiHandler;
    private Handler videoHandler;
    private ForumApi<PaiRecommendEntity> dataLoader;
    /**
     * Guards against loading the next page twice. It is set before a next-page request and after
     * an empty page, and cleared when a page returns items or a later page fails.
     */
    private boolean reachedEnd;
    /**
     * Set by the scroll-to-top button, so the button is hidden once the scroll it starts comes to
     * rest.
     */
    private boolean scrollToTopRequested;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pairecommend;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // needsLoad is cleared before loading, so later visibility changes do not trigger a
            // second deferred load.
            if (needsLoad) {
                needsLoad = false;
                loadData(page);
            }
        }
    }

    @Override
    protected void initFragment() {
        loadingView.showLoading(false);
        // Registration here is paired with unregister in onDestroy; while registered, the
        // onEventMainThread handlers receive like and removal events.
        MyApplication.getBus().register(this);
        dataLoader = new ForumApi<>();
        setupViews();
        // initRecyclerView creates the adapter and layout manager, which loadData's callbacks and
        // the scroll listener both use, so it must run before the first load.
        initRecyclerView();
        initScrollTopButton();
        if (getUserVisibleHint()) {
            loadData(page);
        } else {
            needsLoad = true;
        }
    }

    private void setupViews() {

        btn_scroll_top.hide();

        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setNestedScrollingEnabled(false);

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh restarts the feed: page 1 makes handleResult clear the adapter
                // and rebuild the headers, and lastId 0 asks the server for the start.
                lastId = 0;
                page = 1;
                loadData(page);
            }
        });

        updatePublishNotice();
        publish_pai_failed_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Pai_NewForumSquareActivity.class);
                activity.startActivity(intent);
            }
        });

    }

    /**
     * Hides the draft notice first, then shows it only if a user is logged in and the local
     * database holds at least one Pai_PublishEntity row under that user's uid. It runs at setup
     * and again on every onResume.
     */
    private void updatePublishNotice() {
        publish_pai_failed_notice.setVisibility(View.GONE);
        if (UserManager.getInstance().isLogin()) {
            List<Pai_PublishEntity> paiDrafts = new Select().from(Pai_PublishEntity.class).where(" uid = ? ", UserManager.getInstance().getUid() + "").execute();
            if (paiDrafts != null && paiDrafts.size() != 0) {
                publish_pai_failed_notice.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initRecyclerView() {
        recyclerView_hot.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the position from findLastVisibleItemPosition, refreshed on every onScrolled
            // call and read when the scroll goes idle.
            private int firstVisiblePosition;
            private boolean hasScrolled = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                firstVisiblePosition = layoutManager.findLastVisibleItemPosition();

                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down hides the button and scrolling up shows it; a dy of 0 leaves it
                // unchanged.
                if (dy > 0) {
                    btn_scroll_top.hide();
                } else if (dy < 0) {
                    btn_scroll_top.show();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // When scrolling stops or the user drags, each tracked video view that is not
                // playing and not tagged as loading is started. A fling in its settling state
                // pauses videos instead.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    adapter.setVideoPaused(false);
                    Set<ListTextureVideoView> videoViews = adapter.getVideoViews();
                    for (ListTextureVideoView videoView : videoViews) {
                        if (!videoView.isPlaying() && videoView.getTag() != "isLoading") {
                            videoView.start();
                            LogUtil.logVerbose("scroller start video");
                        }
                    }

                }

                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    adapter.setVideoPaused(true);
                }

                // load the next page once the list has settled on its last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE && firstVisiblePosition + 1 == adapter.getItemCount()) {
                    // Example: with 25 rows in the adapter, the check passes when the last visible
                    // position is 24. Setting reachedEnd first blocks further requests until
                    // handleResult or onError clears it.
                    if (!reachedEnd) {
                        reachedEnd = true;
                        page++;
                        loadData(page);
                        LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);

                // The button may have appeared while the list moved up, so it is hidden once the
                // scroll the button started comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollToTopRequested) {
                        btn_scroll_top.hide();
                        scrollToTopRequested = false;
                    }
                }
            }
        });
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView_hot.setNestedScrollingEnabled(false);
        recyclerView_hot.setLayoutManager(layoutManager);
        recyclerView_hot.setItemAnimator(new DefaultItemAnimator());
        adapter = new PaiRecommendAdapter(getActivity(), recyclerView_hot,
                recommendList, uiHandler, swiperefreshlayout, getFragmentManager(), videoHandler);
        recyclerView_hot.setAdapter(adapter);
        // Opens the post's detail screen with its id, its adapter position and a flag that marks
        // this fragment as the source.
        adapter.setItemClickListener(new PaiRecommendAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String pid, int position) {
                Intent intent = new Intent(getActivity(), PaiDetailActivity.class);
                intent.putExtra("id", pid);
                intent.putExtra("position", position);
                intent.putExtra("source_from_hot_fragment", true);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    private void initScrollTopButton() {
        btn_scroll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the scroll starts, so the idle state that the scroll
                // reaches hides the button.
                scrollToTopRequested = true;
                scrollToTopAndRefresh();
            }
        });
    }

    /**
     * Requests one page using the current lastId and routes the response through handleResult.
     * onAfter stops the refresh spinner on every outcome. onError sets adapter mode 3 and, for
     * page 1, shows the failed view with a retry that reloads the current page.
     */
    private void loadData(final int pageIndex) {
        if (dataLoader == null) {
            dataLoader = new ForumApi<>();
        }
        dataLoader.fetchSectionPosts(pageIndex, lastId, new ResultCallback2<PaiRecommendEntity>() {
            @Override
            public void onSuccess(PaiRecommendEntity response) {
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
                    try {
                        // The null check covers a response that arrives after unbind has set the
                        // refresh layout to null.
                        if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                            swiperefreshlayout.setRefreshing(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Request request, Exception e, int code) {
                try {
                    adapter.setMode(3);
                    // The rollback applies only to a later page while no other request has moved
                    // page since. Example: page 3 failing while page is still 3 sets page to 2 and
                    // clears reachedEnd; a failed page 1 keeps page at 1.
                    if (pageIndex > 1 && page == pageIndex) {
                        // Roll back so the next scroll to the bottom asks for this page again.
                        page--;
                        reachedEnd = false;
                    }
                    // Only a failed first page replaces the screen with the failed view; its click
                    // shows the loading view and retries the current page.
                    if (pageIndex == 1) {
                        loadingView.showFailed(false, code);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading(false);
                                loadData(page);
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            // For ret 0, page 1 clears the adapter and sets the top ads, topics, users and bar
            // sections, marking each empty or missing one as absent. Every page then appends its
            // list and sets reachedEnd and the adapter mode from whether the list was empty.
            public void handleResult(PaiRecommendEntity response) {
                super.onSuccess(response);
                try {
                    loadingView.dismissLoadingView();
                    if (response.getRet() == 0) {
                        // Each size is read inside its own try, so a missing list counts as 0
                        // instead of aborting the whole result.
                        int loadSize = 0;
                        try {
                            loadSize = response.getData().getList().size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (pageIndex == 1) {

                            try {
                                adapter.setTabType(response.getData().getHot_bar());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int topAdSize = 0;
                            int topicSize = 0;
                            int topUserSize = 0;
                            int topBarSize = 0;

                            try {
                                topAdSize = response.getData().getTop_ad().size();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                topicSize = response.getData().getTopics().size();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                topUserSize = response.getData().getUsers().size();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                topBarSize = response.getData().getBar().size();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Clearing before any header or list is set makes a page-1 result
                            // replace the feed rather than add to it.
                            adapter.clearAll();

                            if (topAdSize == 0) {
                                adapter.setHasTopAd(false);
                            } else {
                                adapter.setHasTopAd(true);
                                adapter.setTopAds(response.getData().getTop_ad());
                            }
                            if (topicSize == 0) {
                                adapter.setHasTopic(false);
                            } else {
                                adapter.setHasTopic(true);
                                adapter.setTopics(response.getData().getTopics());
                            }
                            if (topUserSize == 0) {
                                adapter.setHasUser(false);
                            } else {
                                adapter.setHasUser(true);
                                adapter.setUsers(response.getData().getUsers());
                            }
                            if (topBarSize == 0) {
                                adapter.setHasBar(false);
                            } else {
                                adapter.setHasBar(true);
                                adapter.setBars(response.getData().getBar());
                            }
                        }

                        // Example: a later page with 0 items sets reachedEnd true and mode 2, so
                        // reaching the bottom sends no more requests until a non-empty page clears
                        // the flag.
                        if (loadSize > 0) {
                            reachedEnd = false;
                            adapter.setMode(1);
                        } else {
                            reachedEnd = true;
                            adapter.setMode(2);
                        }
                        // Appends after everything the adapter already holds.
                        adapter.addItems(response.getData().getList(), adapter.getItemCount());

                        // lastId advances only on a non-empty list, so an empty page keeps the
                        // cursor from the previous one.
                        if (response.getData().getList() != null && !response.getData().getList().isEmpty()) {
                            try {
                                lastId = response.getData().getList().get(response.getData().getList().size() - 1).getId();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        adapter.setMode(3);
                        if (pageIndex == 1) {
                            // For page 1, the failed view shows the response's ret value as its
                            // code.
                            loadingView.showFailed(false, response.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadingView.showLoading(false);
                                    loadData(page);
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
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Applies a successful like change from the bus to the row at the event's position and redraws
     * that row; failed events are ignored.
     */
    public void onEventMainThread(Size size) {
        if (size.isSuccess()) {
            int position = size.getPosition();
            int num = size.getNum();
            adapter.updateLikeState(position, num);
            adapter.refreshItem(position);
        }
    }

    /**
     * Removes the row at the event's position only when the event reports success.
     */
    public void onEventMainThread(Pager pager) {
        LogUtil.logDebug("onEventMainThread", "recommend fragment: " + pager.isSuccess() + "; position: " + pager.getPosition());
        if (pager.isSuccess()) {
            int position = pager.getPosition();
            adapter.removeItem(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is created only in initRecyclerView, so the loop is skipped until that has run;
        // after the videos, the draft notice is checked again.
        if (adapter != null) {
            Set<ListTextureVideoView> videoViews = adapter.getVideoViews();
            for (ListTextureVideoView videoView : videoViews) {
                if (!videoView.isPlaying()) {
                    videoView.start();
                    LogUtil.logVerbose("onstart start video");

                }
            }
        }
        updatePublishNotice();
    }


    /**
     * Scrolls to the top and, unless a refresh is already showing, shows the spinner and reloads
     * page 1 with lastId 0 after one second. Example: with position 150 first visible, the list
     * jumps to position 20 and only the last 20 rows are scrolled smoothly.
     */
    public void scrollToTopAndRefresh() {
        if (recyclerView_hot == null) {
            return;
        }

        int pos = layoutManager.findFirstVisibleItemPosition();
        if (pos > 20) {
            ignoreScroll = true;
            recyclerView_hot.scrollToPosition(20);
        }
        ignoreScroll = false;
        recyclerView_hot.smoothScrollToPosition(0);//先滚动到顶部
        // Skipping while the spinner is showing keeps a second reload from being queued behind a
        // pending one.
        if (!swiperefreshlayout.isRefreshing()) {
            swiperefreshlayout.setRefreshing(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lastId = 0;//滚动到顶部重置lastId
                    page = 1;
                    loadData(page);
                }
            }, 1000);
        }
    }
}
