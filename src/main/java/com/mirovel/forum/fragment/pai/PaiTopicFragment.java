/*
 * Shows a paged list of hot topics and, over it, a search panel with its own paged list of
 * results. Each list keeps a page counter and a guard flag: reaching the last item when scrolling
 * stops asks ForumApi for the next page, and a failed later page rolls the counter back. Typing in
 * the search box posts a delayed search on the shared handler, and the same handler is given to
 * both adapters. initData builds both lists and the listeners before the first rank load. The
 * listeners use searchAdapter only when they fire, after initSearchList has created it.
 */
package com.mirovel.forum.fragment.pai;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.pai.PaiSearchTopicEntity;
import com.mirovel.forum.entity.pai.PaiTopicRankEntity;
import com.mirovel.forum.fragment.pai.adapter.SearchTopicAdapter;
import com.mirovel.forum.fragment.pai.adapter.TopicRankAdapter;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表及话题搜索
 */

public class PaiTopicFragment extends BaseFragment {

    /**
     * Tapping this view opens the search panel and its result list and shows the keyboard.
     */
    @BindView(R.id.rel_search_topic)
    RelativeLayout rel_search_topic;
    @BindView(R.id.rel_search)
    RelativeLayout rel_search;//搜索布局
    @BindView(R.id.tv_search)
    TextView tv_search;//搜索按钮
    @BindView(R.id.et_topic)
    EditText et_topic;//搜索关键字输入框
    @BindView(R.id.imv_clear)
    ImageView imv_clear;//清除按钮

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    /**
     * Rank list; each page that returns items is appended after the current ones.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Search result list; it is made visible when the panel opens or a search is run, and made
     * invisible again by cancel.
     */
    @BindView(R.id.search_recyclerView)
    RecyclerView search_recyclerView;


    /**
     * Set to 1 before the first load in initData; refresh and the failed-view retry also go
     * through rankPage.
     */
    private int rankPage;
    /**
     * Set to true just before a next-page request so further idle scroll events at the bottom
     * cannot start a second one; cleared when a page returns items or a later page fails.
     */
    private boolean noMoreRank;
    private LinearLayoutManager rankLayoutManager;
    private TopicRankAdapter rankAdapter;
    private List<PaiTopicRankEntity.DataEntity> rankTopics;
    private ForumApi<PaiTopicRankEntity> rankApi;

    /**
     * Page number of the last search request; reset to 1 for each new search and stepped back when
     * a later page fails.
     */
    private int searchPage;
    /**
     * Guards search paging the same way noMoreRank guards rank paging.
     */
    private boolean noMoreSearch;

    private LinearLayoutManager searchLayoutManager;
    private SearchTopicAdapter searchAdapter;
    private List<PaiSearchTopicEntity.DataEntity> searchTopics = new ArrayList<>();
    private ForumApi<PaiSearchTopicEntity> searchApi;

    /**
     * Passed to the rank adapter and used as its header title after each rank page loads.
     */
    private String keyword;
    private InputMethodManager inputMethodManager;
    /**
     * The search still waiting on the handler, kept so that the next text change can cancel it.
     */
    private Runnable searchRunnable;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paitopic;
    }

    @Override
    protected void initData() {
        initRankList();
        initSearchListeners();
        initSearchList();

        // The loading view covers the screen until the first rank page returns; handleRankEntity
        // dismisses it.
        loadingView.showLoading(false);
        rankPage = 1;
        loadRank(rankPage);
    }


    private void initRankList() {
        rankApi = new ForumApi<>();
        // Cached here so the search scroll listener can check whether the keyboard is active.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, so handleRankEntity clears the adapter before
                // inserting the new items.
                rankPage = 1;
                loadRank(rankPage);
            }
        });

        rankLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rankLayoutManager.setSmoothScrollbarEnabled(true);
        rankLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(rankLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll and read only when scrolling stops.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = rankLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The trigger fires only when the last position the adapter counts is visible;
                    // for example, with getItemCount() at 10 and position 9 visible, 9 + 1 == 10
                    // requests the next page.
                    if ((lastVisiblePosition + 1 == rankAdapter.getItemCount()) && !noMoreRank) {
                        noMoreRank = true;
                        rankPage += 1;
                        loadRank(rankPage);
                        LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
        // The rankTopics field is handed to the adapter as it stands; the adapter's own
        // insertItems and clearItems then maintain the rows.
        rankAdapter = new TopicRankAdapter(getActivity(), rankTopics, keyword, handler);
        recyclerView.setAdapter(rankAdapter);
    }

    private void initSearchListeners() {
        tv_search.setText("取消");
        rel_search_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_search.setVisibility(View.VISIBLE);
                search_recyclerView.setVisibility(View.VISIBLE);
                et_topic.requestFocus();
                // Footer state 0 is set every time the panel opens.
                searchAdapter.setFooterState(0);
                showSoftInput();
            }
        });
        search_recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap closes the panel and the keyboard only when the search adapter reports
                // exactly one item.
                if (searchAdapter.getItemCount() == 1) {
                    rel_search.setVisibility(View.GONE);
                    hideSoftInput();
                }
            }
        });
        search_recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (searchAdapter.getItemCount() == 1) {
                    rel_search.setVisibility(View.GONE);
                    hideSoftInput();
                }
                // Returning false leaves the event to the RecyclerView, so scrolling and item
                // clicks still work.
                return false;
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label decides its action: "取消" hides the panel, empties the field
                // and results, and hides the list. Any other label runs a search.
                if (tv_search.getText().toString().equals("取消")) {
                    rel_search.setVisibility(View.GONE);
                    et_topic.setText("");
                    searchAdapter.clearItems();
                    searchAdapter.setFooterState(0);
                    // INVISIBLE keeps the list's layout space, unlike the GONE used for
                    // rel_search.
                    search_recyclerView.setVisibility(View.INVISIBLE);
                } else {
                    // The check uses the trimmed text, so whitespace-only input is refused, but
                    // the search itself is sent the text untrimmed.
                    if (!StringUtils.isEmpty(et_topic.getText().toString().trim())) {
                        final String editStr = "" + et_topic.getText().toString();
                        searchPage = 1;
                        search_recyclerView.setVisibility(View.VISIBLE);
                        searchTopic(searchPage, editStr);
                        showSoftInput();
                    } else {
                        Toast.makeText(getActivity(), "请输入搜索关键词", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        et_topic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                if (searchRunnable != null) {
                    // Cancels the search still pending from the previous text change; on empty
                    // text no new search is posted, so nothing is searched.
                    handler.removeCallbacks(searchRunnable);
                }
                if (StringUtils.isEmpty(editable.toString())) {
                    // Empty text hides the clear button; non-empty text shows it.
                    imv_clear.setVisibility(View.INVISIBLE);
                    tv_search.setText("取消");
                } else {
                    imv_clear.setVisibility(View.VISIBLE);
                    tv_search.setText("取消");

                    // Each keystroke cancels the pending search and posts a new one, so only the
                    // text left after a 500 ms pause is searched.
                    searchRunnable = new Runnable() {
                        @Override
                        public void run() {
                            searchPage = 1;
                            searchTopic(searchPage, "" + editable.toString());
                        }
                    };
                    handler.postDelayed(searchRunnable, 500);

                }
            }
        });

        et_topic.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus hides the keyboard.
                if (!hasFocus) {
                    hideSoftInput();
                }
            }
        });

        imv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also runs afterTextChanged, which cancels any pending search
                // and hides the clear button.
                et_topic.setText("");
                searchTopics.clear();
                // The shared searchTopics list is cleared directly, footer 2 is set, and then the
                // adapter clears its rows.
                searchAdapter.setFooterState(2);
                searchAdapter.clearItems();
            }
        });

    }

    private void initSearchList() {
        searchApi = new ForumApi<>();
        searchLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);//LinearLayoutManager.VERTICAL 纵向
        searchLayoutManager.setSmoothScrollbarEnabled(true);
        searchLayoutManager.setAutoMeasureEnabled(true);
        search_recyclerView.setLayoutManager(searchLayoutManager);
        search_recyclerView.setHasFixedSize(true);
        search_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Same bottom detection as the rank list, using the search layout manager.
                lastVisiblePosition = searchLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if ((lastVisiblePosition + 1 == searchAdapter.getItemCount()) && !noMoreSearch) {
                        noMoreSearch = true;
                        searchPage += 1;
                        // The next page is requested for the text now in the field. If it changed
                        // since page 1, the new text is sent with the higher page number.
                        String editStr = "" + et_topic.getText().toString();
                        searchTopic(searchPage, editStr);
                        LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                    }
                }
                // Any change in scroll state hides the keyboard while the input method is active.
                if (inputMethodManager.isActive()) {
                    hideSoftInput();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
        // searchTopics is shared with the adapter; the clear button also empties it directly.
        searchAdapter = new SearchTopicAdapter(getActivity(), searchTopics, handler);
        search_recyclerView.setAdapter(searchAdapter);
    }

    /**
     * Created with the looper of the thread that builds the fragment; it runs the delayed searches
     * and is given to both adapters.
     */
    private Handler handler = new Handler();

    /**
     * The request is sent for the rankPage field; page is captured for the callbacks. They use it
     * to tell a first load (clear the list, show the full-screen failure) from a later page (roll
     * back the counter). Every caller passes rankPage, so the two agree.
     */
    private void loadRank(final int page) {
        rankApi.fetchHotPosts(rankPage, new ResultCallback2<PaiTopicRankEntity>() {
            @Override
            public void onSuccess(PaiTopicRankEntity entity) {
                handleRankEntity(entity);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                // Ends the pull-to-refresh spinner after either success or error; the null check
                // covers a callback that arrives after the views have been unbound.
                super.onAfter();
                try {
                    if (swiperefreshlayout != null) {
                        if (swiperefreshlayout.isRefreshing()) {
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                try {
                    rankAdapter.setFooterState(3);
                    // Rollback example: page 3 fails, so rankPage goes back to 2 and noMoreRank is
                    // cleared; the next stop at the bottom asks for page 3 again.
                    if (page > 1) {
                        rankPage = page - 1;
                        noMoreRank = false;
                    }
                    // Only a failed first page replaces the screen with the failed view; its retry
                    // shows the loader again and reloads rankPage.
                    if (page == 1) {
                        loadingView.showFailed(errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading(false);
                                loadRank(rankPage);
                            }
                        });
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            public void handleRankEntity(PaiTopicRankEntity entity) {
                super.onSuccess(entity);
                try {
                    loadingView.dismissLoadingView();
                    // A ret of 0 is handled as success; any other value goes to the error branch
                    // and is passed to showFailed as the code.
                    if (entity.getRet() == 0) {
                        int count = 0;
                        // An empty page leaves count at 0.
                        if (!entity.getData().isEmpty()) {
                            count = entity.getData().size();
                        }
                        if (page == 1) {
                            rankAdapter.clearItems();
                        }
                        if (count > 0) {
                            noMoreRank = false;
                            rankAdapter.setFooterState(1);
                        } else {
                            noMoreRank = true;
                            rankAdapter.setFooterState(2);
                        }
                        rankAdapter.insertItems(entity.getData(), rankAdapter.getItemCount());
                        rankAdapter.setHeaderTitle(keyword);
                        // Fewer than 5 items forces footer 2 even when some arrived. For example,
                        // 3 items first set footer 1 and then 2, while noMoreRank stays false, so
                        // a later stop at the bottom still requests the next page.
                        if (count < 5) {
                            rankAdapter.setFooterState(2);
                        }

                    } else {
                        rankAdapter.setFooterState(3);
                        if (page == 1) {
                            // Retry from this failed view reloads rankPage without showing the
                            // loader first.
                            loadingView.showFailed(entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadRank(rankPage);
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

    /**
     * Follows the same paging pattern as loadRank, but sends the page argument itself along with
     * the search text.
     */
    private void searchTopic(final int page, String str) {
        searchApi.searchPosts(page, str, new ResultCallback2<PaiSearchTopicEntity>() {
            @Override
            public void onSuccess(PaiSearchTopicEntity entity) {
                handleSearchEntity(entity);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // After each search finishes, the keyboard is hidden if the field is blank.
                if (StringUtils.isEmpty(et_topic.getText().toString().trim())) {
                    hideSoftInput();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                searchAdapter.setFooterState(3);
                if (page > 1) {
                    searchPage = page - 1;
                    noMoreSearch = false;
                }
                if (page == 1) {
                    // A failed first page shows the failed view; its retry reads the current field
                    // text and searches the same page again.
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String editStr = "" + et_topic.getText().toString();
                            searchTopic(page, editStr);
                        }
                    });
                }
            }

            public void handleSearchEntity(PaiSearchTopicEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0) {
                        int count = entity.getData().size();
                        if (page == 1) {
                            searchAdapter.clearItems();
                            // An empty first page sets footer 2 after the old rows are cleared.
                            if (count == 0) {
                                searchAdapter.setFooterState(2);
                            }
                        }
                        if (count > 0) {
                            searchAdapter.setFooterState(1);
                            // Results clear the guard so that a further stop at the bottom loads
                            // the next page; an empty page sets it and stops paging.
                            noMoreSearch = false;
                        } else {
                            searchAdapter.setFooterState(2);
                            noMoreSearch = true;
                        }
                        searchAdapter.insertItems(entity.getData(), searchAdapter.getItemCount());
                        updateFooterState(entity.getData().size());
                        // As in the rank list, fewer than 5 results end with footer 2.
                        if (count < 5) {
                            searchAdapter.setFooterState(2);
                        }

                    } else {
                        // A non-zero ret only marks the footer; no failed view is shown.
                        searchAdapter.setFooterState(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current visibility instead of forcing it shown.
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so et_topic must still be bound.
        imm.hideSoftInputFromWindow(et_topic.getWindowToken(), 0); //隐藏键盘
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, while et_topic is still bound and has a window token.
        hideSoftInput();
        super.onDestroyView();
    }

    /**
     * 更新列表的footer状态
     */
    private void updateFooterState(int count) {
        // Ten or more sets footer 1, 0 to 9 sets footer 2, and a negative count changes nothing;
        // for example, 7 gives 2.
        if (count >= 10) {
            rankAdapter.setFooterState(1);
        } else if (count >= 0 && count < 10) {
            rankAdapter.setFooterState(2);
        }
    }

}
