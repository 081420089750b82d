/*
 * Lets the user pick a topic: one RecyclerView shows paged default topics, tagged into a recent
 * and a hot group under sticky headers, and when the search box gets non-empty text the same view
 * switches to a paged list of search results. initViews does its work in a fixed order: it binds
 * the views, builds the default list, attaches the listeners, then requests page 1. The scroll
 * listeners and the response callbacks share the page counters and the isLoading and searchEnded
 * flags: the listeners advance pages, and the callbacks reopen paging. On its retry codes, handler
 * reloads the current page, and both adapters are given handler.
 */
package com.mirovel.forum.activity.Pai;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.adapter.ChooseTopicAdapter;
import com.mirovel.forum.activity.Pai.adapter.SearchTopicAdapter;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.pai.PaiPublishChooseTopicAdapterEntity;
import com.mirovel.forum.entity.pai.Pai_Publish_ChooseTopic_DefaultEntity;
import com.mirovel.forum.entity.pai.Pai_Publish_SearchTopicEntity;
import com.mirovel.forum.util.LogUtil;
import com.squareup.okhttp.Request;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.List;

public class Pai_Publish_ChooseTopicActivity extends BaseActivity {
    /**
     * Codes for handler: TRYAGAIN reloads the current defaultPage, and SEARCHTRYAGAIN reloads the
     * current searchPage with the text now in the search box.
     */
    public static final int TRYAGAIN = 1;
    public static final int SEARCHTRYAGAIN = 2;
    @BindView(R.id.tv_cancle)
    TextView tv_cancle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_searchornewtopic)
    EditText et_searchornewtopic;
    @BindView(R.id.imv_clear)
    ImageView imv_clear;

    private LinearLayoutManager layoutManager;
    private LinearLayoutManager searchLayoutManager;
    private ChooseTopicAdapter chooseAdapter;
    private SearchTopicAdapter searchAdapter;
    /**
     * Alias for this, used from the anonymous listeners and callbacks.
     */
    private Pai_Publish_ChooseTopicActivity activity = this;
    private InputMethodManager inputMethodManager;
    private ForumApi<Pai_Publish_ChooseTopic_DefaultEntity> topicLoader;
    private ForumApi<Pai_Publish_SearchTopicEntity> searchLoader;
    /**
     * Both page counters start at 1. A page-1 response clears the list before adding items, and
     * later pages append.
     */
    private int defaultPage = 1;
    private int searchPage = 1;
    /**
     * Makes sure the sticky-header click listener is registered only once, after the first default
     * response whose ret is 0.
     */
    private boolean firstLoad = true;
    /**
     * Number of recent topics from that first load. A click on any header other than id 1 scrolls
     * to this position.
     */
    private int recentCount = 0;
    /**
     * Starts true so no scroll can request a default page before page 1 returns. Only a non-empty
     * response sets it false.
     */
    private boolean isLoading = true;
    /**
     * Starts true so search paging stays closed until a search page with results arrives.
     */
    private boolean searchEnded = true;
    private StickyRecyclerHeadersDecoration stickyDecoration;

    private List<PaiPublishChooseTopicAdapterEntity> topics = new ArrayList<>();
    private List<Pai_Publish_SearchTopicEntity.DataEntity> searchResults = new ArrayList<>();


    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind, which looks up the fields by id in
        // it.
        setContentView(R.layout.activity_pai_publish_choosetopic);
        ButterKnife.bind(activity);

        setSlidrCanBack();
        initDefaultTopicList();
        setupListeners();

        // The loading state stays until a default response dismisses it or an error replaces it
        // with a failure view.
        loadingView.showLoading(false);
        loadDefaultTopics(defaultPage);
    }

    /**
     * Runs from initViews and again from the clear button. Each run installs a new layout manager,
     * scroll listener, adapter over topics, and sticky decoration on the shared RecyclerView.
     */
    private void initDefaultTopicList() {
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.requestFocus();
        topicLoader = new ForumApi<>();

        inputMethodManager = (InputMethodManager) this.getSystemService
                (Context.INPUT_METHOD_SERVICE);

        //【设置默认主题的刷新控件】
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh restarts at page 1 so the response handler clears the list
                // instead of appending to it.
                defaultPage = 1;
                loadDefaultTopics(defaultPage);
            }
        });

        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        //滑动到低部，自动加载
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //获取上一个可见view的position
            private int lastFirstVisible;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stores the last visible adapter position for the idle check in
                // onScrollStateChanged.
                lastFirstVisible = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // More is loaded only when scrolling stops with the final item visible and no load
                // pending. With 20 items, the last visible position must be 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastFirstVisible + 1 == chooseAdapter.getItemCount() && !isLoading) {
                    // Set before the request so later idle events can't ask for the same page
                    // twice. Only a non-empty response clears it.
                    isLoading = true;
                    defaultPage++;
                    loadDefaultTopics(defaultPage);
                    LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the list hides the keyboard. Returning false lets the RecyclerView
                // still handle the touch and scroll.
                hideKeyboard();
                return false;
            }
        });

        //适配器
        chooseAdapter = new ChooseTopicAdapter(this, topics, handler, activity);
        // The adapter is given handler, which gives it a route to the TRYAGAIN reload.
        recyclerView.setAdapter(chooseAdapter);
        // The decoration draws the group headers from the adapter. setupSearchList removes it, and
        // the header touch listener is built on it.
        stickyDecoration= new StickyRecyclerHeadersDecoration(chooseAdapter);
        recyclerView.addItemDecoration(stickyDecoration);
    }

    /**
     * Runs on every non-empty edit of the search box. It switches the shared RecyclerView to a new
     * layout manager, scroll listener and adapter over searchResults, and removes the sticky
     * headers.
     */
    private void setupSearchList() {
        toolbar.setContentInsetsAbsolute(0, 0);
        searchLoader = new ForumApi<>();

        searchLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        searchLayoutManager.setSmoothScrollbarEnabled(true);
        searchLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(searchLayoutManager);

        recyclerView.setHasFixedSize(true);

        recyclerView.removeItemDecoration(stickyDecoration);

        //滑动到低部，自动加载
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //获取上一个可见view的position
            private int lastFirstVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Same end-of-list check as the default list, but gated by searchEnded instead of
                // isLoading.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastFirstVisible + 1 == searchAdapter.getItemCount() && !searchEnded) {
                    // Closes paging before the request. handleSearchEntity reopens it only when
                    // results arrive, so after an error it stays closed until a retry succeeds.
                    searchEnded = true;
                    searchPage++;
                    // The next page uses whatever text is in the box at the moment scrolling
                    // stops.
                    String searchKeyword = et_searchornewtopic.getText().toString() + "";
                    loadSearchTopics(searchPage, searchKeyword);
                    LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                }
                // Any scroll state change hides the keyboard if it is open while searching.
                if (inputMethodManager.isActive())
                    hideKeyboard();
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastFirstVisible = searchLayoutManager.findLastVisibleItemPosition();
            }
        });

        //适配器
        searchAdapter = new SearchTopicAdapter(this, searchResults, handler, activity);
        recyclerView.setAdapter(searchAdapter);

    }

    //Activity的控件事件监听
    private void setupListeners() {
        //取消按钮
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the screen closes.
                hideKeyboard();
                finish();
            }
        });

        //话题搜索框
        et_searchornewtopic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Empty text does nothing here, so erasing the box by hand keeps the search list.
                // Only the clear button rebuilds the default list.
                if (!TextUtils.isEmpty(editable.toString())) {
                    setupSearchList();
                    imv_clear.setVisibility(View.VISIBLE);
                    // Each non-empty edit posts its own delayed page-1 request, and earlier
                    // runnables are not removed. Quick typing therefore sends one request per
                    // edit, each reading the text when it runs.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchPage = 1;
                            loadSearchTopics(searchPage, editable.toString());
                        }
                    }, 500);
                }
            }
        });

        //清除搜索关键字
        imv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, which ignores an empty string. That
                // is why the search state is reset by hand here before the default list is
                // rebuilt.
                et_searchornewtopic.setText("");
                searchResults.clear();
                searchAdapter.setFooterState(2);
                searchAdapter.clearItems();
                initDefaultTopicList();
            }
        });


    }

    /**
     * Created on the main thread, so its messages and the delayed search runnables run there and
     * can update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    // Reloads defaultPage as it stands. After a later page fails, that is the
                    // failed page, because the counter was already advanced.
                    loadDefaultTopics(defaultPage);
                    break;
                case SEARCHTRYAGAIN:
                    String searchKeyword = et_searchornewtopic.getText().toString();
                    loadSearchTopics(searchPage, searchKeyword);
                    break;
            }
        }
    };

    //网络请求----------------
    /**
     * 首先显示默认的话题
     */
    private void loadDefaultTopics(final int page) {
        // onSuccess passes the page to handleDefaultEntity, and onAfter stops the refresh spinner.
        topicLoader.fetchFeedPage(page, new ResultCallback2<Pai_Publish_ChooseTopic_DefaultEntity>() {
            @Override
            public void onSuccess(Pai_Publish_ChooseTopic_DefaultEntity response) {
                handleDefaultEntity(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onError(Request call, Exception e, int errorCode) {
                // Only a failed page 1 replaces the screen with a failure view, whose click
                // retries. A later page just sets footer state 3, and isLoading stays true, so
                // scrolling won't request again.
                if (page == 1) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadingView.showLoading();
                            loadDefaultTopics(defaultPage);
                        }
                    });
                } else {
                    chooseAdapter.setFooterState(3);
                }
            }

            public void handleDefaultEntity(Pai_Publish_ChooseTopic_DefaultEntity entity) {
                super.onSuccess(entity);
                try {
                    // The loading view is dismissed for every response, including ones whose ret
                    // is not 0.
                    loadingView.dismissLoadingView();
                    if (entity.getRet() == 0) {

                        int recentCount = 0;
                        int hotCount = 0;
                        // A null data object or list throws here and leaves the count at 0, so a
                        // missing group counts as empty.
                        try {
                            recentCount = entity.getData().getRecently().size();
                        } catch (Exception e) {
                            // no recent topics, count stays 0
                        }
                        try {
                            hotCount = entity.getData().getHot().size();
                        } catch (Exception e) {
                            // no hot topics, count stays 0
                        }
                        int entityCount = recentCount + hotCount;
                        // Page 1 clears both the adapter and topics. If both groups are empty, the
                        // empty view is shown, and its click reloads.
                        if (page == 1) {
                            chooseAdapter.clearItems();
                            topics.clear();
                            if (entityCount == 0) {
                                loadingView.showEmpty();
                                loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadingView.showLoading();
                                        loadDefaultTopics(defaultPage);
                                    }
                                });
                            }
                        }

                        // Items are tagged 1 for recent and 2 for hot before they reach the
                        // adapter.
                        for (int i = 0; i < recentCount; i++) {
                            entity.getData().getRecently().get(i).setType(1);
                        }

                        for (int i = 0; i < hotCount; i++) {
                            entity.getData().getHot().get(i).setType(2);
                        }

                        //设置最近，热门的适配器
                        chooseAdapter.addTopics(entity.getData().getRecently(), entity.getData().getHot(),
                                chooseAdapter.getItemCount());
                        // The if/else below runs after this check. With any item, the footer is
                        // set to 1 and isLoading is cleared. With none, it is set to 2 and
                        // isLoading stays true, which ends scroll paging. For 3 recent and 10 hot
                        // items, the footer goes to 2, then to 1.
                        if (recentCount < 5 || hotCount < 5) {
                            chooseAdapter.setFooterState(2);
                        }
                        if (entityCount > 0) {
                            isLoading = false;
                            chooseAdapter.setFooterState(1);
                        } else {
                            isLoading = true;
                            chooseAdapter.setFooterState(2);
                        }

                        // Runs once, on the first response whose ret is 0. Later pages and
                        // refreshes do not update activity.recentCount.
                        if (firstLoad) {

                            firstLoad = false;
                            activity.recentCount = recentCount;
                            final StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(recyclerView, stickyDecoration);
                            touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                                @Override
                                public void onHeaderClick(View headerView, int adapterPosition, long headerId) {
                                    // Header id 1 scrolls to the top. Any other header scrolls to
                                    // activity.recentCount, for example position 4 when the first
                                    // load had 4 recent topics.
                                    if (headerId == 1){
                                        recyclerView.smoothScrollToPosition(0);
                                    }
                                    else
                                        recyclerView.smoothScrollToPosition(activity.recentCount);
                                }
                            });

                            recyclerView.addOnItemTouchListener(touchListener);

                        }
                        for (int i = 0; i < hotCount; i++) {
                            LogUtil.logDebug("hot_type_id", entity.getData().getHot().get(i).getType() + "");
                        }
                        for (int i = 0; i < recentCount; i++) {
                            LogUtil.logDebug("recent_type_id", entity.getData().getRecently().get(i).getType() + "");
                        }
                    } else {
                        // For a ret other than 0, this checks the defaultPage field rather than
                        // page, so the failure view appears only while the counter is 1.
                        chooseAdapter.setFooterState(3);
                        if (defaultPage == 1) {
                            loadingView.showFailed(entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadingView.showLoading();
                                    loadDefaultTopics(defaultPage);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the response is printed and dropped, and the
                    // list stays as it was.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Works like loadDefaultTopics but takes a keyword as well as a page, and has no refresh
     * spinner to stop.
     */
    private void loadSearchTopics(final int page, final String keyword) {
        searchLoader.searchByKeyword(keyword, page, new ResultCallback2<Pai_Publish_SearchTopicEntity>() {
            @Override
            public void onSuccess(Pai_Publish_SearchTopicEntity response) {
                handleSearchEntity(response);
            }

            @Override
            public void onBefore(final Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e, int errorCode) {
                // Every search error sets footer state 3 and leaves searchEnded unchanged.
                searchAdapter.setFooterState(3);

                if (page == 1) {
                    // The failure view's retry reads the current text but asks again for the page
                    // that failed.
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String searchKeyword = et_searchornewtopic.getText().toString() + "";
                            loadSearchTopics(page, searchKeyword);
                        }
                    });
                }
            }

            public void handleSearchEntity(Pai_Publish_SearchTopicEntity entity) {
                super.onSuccess(entity);
                loadingView.dismissLoadingView();
                try {
                    if (entity.getRet() == 0) {
                        // A null data list throws here and is caught below, so the results stay
                        // unchanged.
                        int entityCount = entity.getData().size();

                        // Page 1 clears the adapter before the new results are appended.
                        if (page == 1) {
                            searchAdapter.clearItems();
                            if (entityCount == 0) {
                                searchAdapter.setFooterState(2);
                            }
                        }
                        // Paging reopens for any non-empty page, even a short one.
                        if (entityCount > 0) {
                            searchAdapter.setFooterState(1);
                            searchEnded = false;
                        } else {
                            searchAdapter.setFooterState(2);
                            searchEnded = true;
                        }
                        // After this, the footer is set twice more: by updateSearchFooterState on
                        // size, and to 2 when there are fewer than 5 results. For 7 results it
                        // goes 1, 2, 2; for 12 it goes 1, 1 and stays at 1.
                        searchAdapter.addSearchResults(entity.getData(), searchAdapter.getItemCount());
                        updateSearchFooterState(entity.getData().size());
                        if (entityCount < 5) {
                            searchAdapter.setFooterState(2);
                        }
                    } else {
                        // A ret other than 0 sets state 3 and leaves searchEnded unchanged.
                        searchAdapter.setFooterState(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //隐藏键盘
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_searchornewtopic.getWindowToken(), 0);
    }

    //搜索
    private void updateSearchFooterState(int size) {
        //是否到底了
        if (size >= 10) {
            // Ten or more results set state 1, so a full page of 10 leaves the footer at 1.
            searchAdapter.setFooterState(1);
        } else if (size >= 0 && size < 10) {
            // Sizes 0 to 9 set state 2.
            searchAdapter.setFooterState(2);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly. Unlike the cancel button, it does not hide the keyboard
        // first.
        finish();
    }


}
