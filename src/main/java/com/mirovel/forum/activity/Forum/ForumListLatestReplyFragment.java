/*
 * Shows one forum's threads page by page, with the signed-in user's locally saved, not yet
 * published posts as placeholder rows at the head. init reads the forum id and builds the views.
 * It then rebuilds the shared draft list in MyApplication from the database and requests page 1.
 * loadList's callback either rebuilds the head of the adapter (page 1: topped threads, then
 * drafts) or appends rows, and it sets the footer and hasMore from the page size. Scrolling to the
 * footer fetches the next page. Bus events for publish results, category and filter changes reset
 * page to 1, rebuild the drafts and reload, while each response posts sort, theme and counter data
 * back onto the bus.
 */
package com.mirovel.forum.activity.Forum;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.adapter.ForumListAdapter;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.forum.ForumListActivityEntity;
import com.mirovel.forum.entity.forum.Forum_PublishEntity;
import com.mirovel.forum.event2.CounterState;
import com.mirovel.forum.event2.ForumListState;
import com.mirovel.forum.event2.LabelLevel;
import com.mirovel.forum.event2.Quota;
import com.mirovel.forum.event2.SelectionState;
import com.mirovel.forum.event2.ThemeHolder;
import com.mirovel.forum.event2.ValueHolder;
import com.mirovel.forum.upload.CodeHolder;
import com.mirovel.forum.upload.ForumPublishDraft;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens on the application bus between onAttach and onDestroy; the onEvent methods below receive
 * publish, category and filter events.
 */
public class ForumListLatestReplyFragment extends BaseFragment {
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Taken from the "fid" argument; it filters the draft query and is parsed as an integer for
     * every draft row.
     */
    private String forumId = null;
    /**
     * The page every request sends; loadList reads this field, not its own page parameter. It is
     * raised before a next-page request and lowered again when that request fails.
     */
    private int page = 1;
    private int sortType = 0;
    private int tagType = 0;
    /**
     * Sent with each request: 1 until a response succeeds, then 0, and set back to 1 by the
     * ValueHolder reload and by a LabelLevel change.
     */
    private int loadMode = 1;
    /**
     * Handed to the adapter by reference in initViews. After that, the list contents change only
     * through the adapter's methods.
     */
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threads = new ArrayList<>();
    private List<ForumListActivityEntity.DataEntity.ForumEntity> forums = new ArrayList<>();
    private ForumListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * From the "enter_after_publish_forum" argument; while true, the newest draft is built in
     * state 1 instead of 2. Cleared by refresh and by the ValueHolder and LabelLevel reloads.
     */
    private boolean enterAfterPublish = false;
    /**
     * The value adapter.setToppedThreads returns for each page-1 response; it is only stored here.
     */
    private int topCount = 0;
    /**
     * -1 until a LabelLevel event sets a category; a response posts its theme types as a
     * ThemeHolder only while the requested category is -1.
     */
    private int categoryId = -1;
    /**
     * Set from LabelLevel; while it equals "THEME_CHANGE", successful responses post no
     * CounterState.
     */
    private String action;

    /**
     * Message what == 1 (sent from the adapter's retry footer, which holds this handler) asks again
     * for the page after page, the one whose request failed, with the current filters. Any other
     * value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadList(++page, categoryId, forumId, sortType, tagType, filterSort, filterValue);
                    break;
                default:
                    break;
            }
        }
    };
    private ForumPostApi<ForumListActivityEntity> requestHelper;


    /**
     * Set to the published tid by the publish-success event; the reload paths put it back to -1
     * only while tidPending is true.
     */
    private int tid = -1;
    /**
     * True once the draft rows sit at the head of the adapter; the publish events then update
     * those rows in place instead of prepending the list again.
     */
    private boolean failedItemsAdded = false;
    private boolean tidPending = false;
    /**
     * Set when scrolling starts a next-page request and cleared in onAfter, so further idle events
     * cannot start a second request while one is running.
     */
    private boolean isLoading = false;
    /**
     * False after a page of fewer than 20 rows; scroll paging stays off until a later response
     * returns 20 or more.
     */
    private boolean hasMore = true;
    /**
     * Both come from the filter confirm event (its total and keyword) and are sent with every
     * request; while filterSort is 0, each successful response posts its sort data.
     */
    private int filterSort;
    private String filterValue;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with unregister in onDestroy; the onEvent methods are only called between the
        // two.
        MyApplication.getBus().register(this);
    }

    @Override
    protected void init() {
        // The fragment requires arguments; a null bundle makes the next line throw.
        Bundle bundle = getArguments();
        forumId = bundle.getString("fid");
        enterAfterPublish = bundle.getBoolean("enter_after_publish_forum", false);
        LogUtil.logDebug("init", "enterAfterPublishForum: " + enterAfterPublish);
        ButterKnife.bind(getActivity());

        initViews();
        loadingView.showLoading(false);
        // The drafts must be in the shared list before the page-1 response arrives, because that
        // response prepends them.
        getUploadFailItemList();
        loadList(page, categoryId, forumId, sortType, tagType, filterSort, filterValue);
    }


    private void initViews() {
        // Created before any loadList call, which uses it.
        requestHelper = new ForumPostApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging and the draft flags, then rebuilds the drafts and reloads page 1;
                // because enterAfterPublish is cleared first, every rebuilt draft gets state 2.
                page = 1;
                if (tidPending) {
                    tid = -1;
                    tidPending = false;
                }
                enterAfterPublish = false;
                failedItemsAdded = false;
                getUploadFailItemList();
                loadList(page, categoryId, forumId, sortType, tagType, filterSort, filterValue);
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
            // Last visible row after the latest scroll step; read when scrolling stops to tell
            // whether the footer is in view.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
                // A SelectionState is posted for every scroll callback: index 0 when the list
                // moved vertically, otherwise the object's default index.
                SelectionState toTop = new SelectionState();
                if (dy != 0) {
                    toTop.setIndex(0);
                }
                MyApplication.getBus().post(toTop);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops with the last row (the footer) in view, the next page is
                // fetched, unless a request is still running or the last page was reached.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisiblePosition + 1 == adapter.getItemCount() && !isLoading && hasMore) {
                    // Footer state 1 marks a page in progress. page is raised before loadList
                    // because the request sends this field; for example, with page 2 shown,
                    // stopping at the footer makes page 3 and requests page 3.
                    adapter.setFooterState(1);
                    isLoading = true;
                    page++;
                    loadList(page, categoryId, forumId, sortType, tagType, filterSort, filterValue);
                    LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                }
                // Every stop of scrolling also posts a SelectionState with index 1, after any
                // paging request has been started.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    SelectionState fromTop = new SelectionState();
                    fromTop.setIndex(1);
                    MyApplication.getBus().post(fromTop);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Must exist before the first response arrives, since the scroll listener and loadList's
        // callback write rows through it.
        this.adapter = new ForumListAdapter(this.getActivity(), threads, handler, 0);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ForumListAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDeleted(int position) {
                // position is taken as an index straight into the shared draft list; an
                // out-of-range index or any other failure is only logged.
                try {
                    if (MyApplication.getUploadFailedList() != null &&
                            MyApplication.getUploadFailedList().size() != 0) {
                        MyApplication.getUploadFailedList().remove(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The page parameter only steers page-1 handling in the callbacks below; the request takes the
     * page field. The retry listeners reread the page and categoryId fields but reuse the other
     * captured arguments.
     */
    private void loadList(final int page, final int categoryId, final String forumId, final int sortType, final int type, final int filterSort, final String filterValue) {
        requestHelper.loadThreadList(this.page, categoryId, forumId, loadMode, sortType,
                type, filterSort, filterValue, new ResultCallback2<ForumListActivityEntity>() {
                    @Override
                    public void onSuccess(ForumListActivityEntity response) {
                        handleResponse(response);
                    }


                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // A new page-1 request clears the flag, so every page-1 response clears
                        // the adapter and prepends the failed items again. Without this they would
                        // be prepended twice.
                        if (page == 1) {
                            failedItemsAdded = false;
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Releases the scroll guard and stops the refresh spinner once the request
                        // ends.
                        isLoading = false;
                        try {
                            if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                                swiperefreshlayout.setRefreshing(false);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int id) {
                        try {
                            // A failed page 1 replaces the list with the failed view, whose click
                            // reloads. A later page shows footer state 3 and lowers page, so the
                            // retry message's ++page asks for the same page: page 4 fails, page
                            // drops to 3, and the retry requests 4.
                            if (page == 1) {
                                loadingView.showFailed(false, id);
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadingView.showLoading(false);
                                        loadList(ForumListLatestReplyFragment.this.page, ForumListLatestReplyFragment.this.categoryId, forumId, sortType, type, filterSort, filterValue);
                                    }
                                });
                            } else {
                                adapter.setFooterState(3);
                                ForumListLatestReplyFragment.this.page--;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    public void handleResponse(ForumListActivityEntity response) {
                        super.onSuccess(response);
                        try {
                            // Treated as an error only when ret is nonzero and data is missing; a
                            // nonzero ret that comes with data still takes the success branch.
                            if (response.getRet() != 0 && response.getData() == null) {
                                // Posts the same null sort list as the catch block below.
                                ForumListState sta = new ForumListState();
                                sta.setForumName("fliter_image");
                                sta.setSortList(null);
                                MyApplication.getBus().post(sta);

                                adapter.setFooterState(3);
                                // Same split as onError: page 1 shows a retry view for the ret
                                // code, and later pages step page back by one.
                                if (page == 1) {
                                    loadingView.showRetError(response.getRet());
                                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            loadingView.showLoading(false);
                                            loadList(ForumListLatestReplyFragment.this.page, ForumListLatestReplyFragment.this.categoryId, forumId, sortType, type, filterSort, filterValue);
                                        }
                                    });
                                } else {
                                    ForumListLatestReplyFragment.this.page--;
                                }
                            } else {
                                // From the first successful response on, requests send loadMode 0
                                // until an event sets it back to 1.
                                loadMode = 0;
                                if (filterSort == 0) {
                                    ForumListState sta = new ForumListState();
                                    sta.setForumName("fliter_image");
                                    sta.setSortData(response.getData().getSort());
                                    MyApplication.getBus().post(sta);
                                }
                                if (categoryId == -1) {
                                    ThemeHolder themeType = new ThemeHolder();
                                    themeType.setThemeType(response.getData().getType());
                                    MyApplication.getBus().post(themeType);
                                }

                                ForumListState tp = new ForumListState();
                                tp.setForumName("is_sort");
                                tp.setThemeType(response.getData().getType());
                                tp.setIsSort(response.getData().getIs_sort());
                                MyApplication.getBus().post(tp);


                                List<ForumListActivityEntity.DataEntity.ThreadEntity> data = response.getData().getThread();
                                ((ForumListActivity) getActivity()).setHeadInfo(response.getData().getForum().get(0));
                                // Page 1 rebuilds the head of the list in this order: clear,
                                // topped threads, then the draft rows, with this page's threads
                                // appended after them.
                                if (page == 1) {
                                    if (!failedItemsAdded)
                                        adapter.clearThreads();
                                    topCount = adapter.setToppedThreads(response.getData().getTopped(), response.getData().getTop_limit());
                                    if (!failedItemsAdded && MyApplication.getUploadFailedList() != null
                                            && MyApplication.getUploadFailedList().size() != 0) {
                                        LogUtil.logDebug("onResponse_success", "add failItem success");
                                        adapter.prependThreads(MyApplication.getUploadFailedList());
                                        failedItemsAdded = true;
                                    } else {
                                        LogUtil.logDebug("onResponse_success", "add failItem fail; isAddUploadItemToAdapter: " + failedItemsAdded);
                                    }
                                }

                                // A missing thread list counts as an empty page, which ends
                                // paging.
                                List<ForumListActivityEntity.DataEntity.ThreadEntity> moreList = data != null ? data : new ArrayList<ForumListActivityEntity.DataEntity.ThreadEntity>();
                                int moreListSize = 0;

                                try {
                                    moreListSize = moreList.size();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                adapter.appendThreads(moreList);


                                // A page of fewer than 20 rows is taken as the last one: 20 rows
                                // keep footer 1 and hasMore true, while 7 rows show footer 2 and
                                // stop paging. A final page of exactly 20 rows therefore leads to
                                // one more request that returns fewer rows.
                                if (moreListSize >= 0 && moreListSize < 20) {
                                    adapter.setFooterState(2);
                                    hasMore = false;
                                } else {
                                    adapter.setFooterState(1);
                                    hasMore = true;
                                }


                                // Set back to 0 after each successful response, so later requests
                                // send 0.
                                ForumListLatestReplyFragment.this.sortType = 0;

                                if (!"THEME_CHANGE".equals(action)) {
                                    CounterState ct = new CounterState();
                                    ct.setCount(response.getData().getDefault_order());
                                    MyApplication.getBus().post(ct);
                                }
                                // Dismisses the loading view 200 ms later on the main handler,
                                // after the adapter has been updated.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingView.dismissLoadingView();
                                    }
                                }, 200);
                            }
                        } catch (Exception e) {
                            // Any exception while handling a response posts the same cleared sort
                            // state as the error branch, and leaves the list and footer as they
                            // were at the throw.
                            ForumListState sta = new ForumListState();
                            sta.setForumName("fliter_image");
                            sta.setSortList(null);
                            MyApplication.getBus().post(sta);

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
     * When the first visible row is past 20, this jumps to row 20 first so that the smooth scroll
     * animates at most 20 rows. For example, from row 150 it jumps to 20, then glides to 0. It
     * does nothing before the views are bound.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    //-----------------------------回调-----------------------------------------------------------
    ///////////////////////帖子发布成功////////////////////////////////////
    public void onEvent(ForumPublishDraft uploadPublishForumSuccessEvent) {
        // The draft at the event's position was published. ValueHolder(1) is posted, which the
        // ValueHolder handler below treats as a page-1 reload.
        LogUtil.logDebug("UploadPublishForumSuccessEvent", "publish forum success");
        MyApplication.getBus().post(new ValueHolder(1));
        int position = uploadPublishForumSuccessEvent.getPosition();
        try {
            // If the drafts are already shown, the shared entry and the adapter row at that
            // position both get state 0 and the new tid; otherwise the shared entry is marked and
            // the whole list is prepended. A tid that is not an integer throws and is only logged.
            if (failedItemsAdded) {
                // position indexes the thread list, which starts with the failed list's drafts;
                // topped rows are not counted.
                ForumListActivityEntity.DataEntity.ThreadEntity uploadFailItem = MyApplication.getUploadFailedList().get(position);
                tid = Integer.valueOf(uploadPublishForumSuccessEvent.getTid());
                uploadFailItem.setState(0);
                uploadFailItem.setTid(tid);
                adapter.getThread(position).setState(0);
                adapter.getThread(position).setTid(tid);
                adapter.notifyDataSetChanged();
            } else {
                MyApplication.getUploadFailedList().get(position).setState(0);
                MyApplication.getUploadFailedList().get(position).setTid(Integer.valueOf(uploadPublishForumSuccessEvent.getTid()));
                adapter.prependThreads(MyApplication.getUploadFailedList());
                failedItemsAdded = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    ///////////////////////帖子发布失败////////////////////////////////////
    public void onEvent(CodeHolder uploadForumFailedlEvent) {
        // Exceptions from this block are dropped without any log.
        try {
            LogUtil.logDebug("UploadForumFailedlEvent", "publish forum failure");
            int position = uploadForumFailedlEvent.getPosition();
            LogUtil.logDebug("UploadForumFailedlEvent", "position: " + position
                    + "; enterAfterPublishForum: " + enterAfterPublish
                    + "; isAddUploadItemToAdapter: " + failedItemsAdded);
            // The shared list is rebuilt from the database first, so its entries are new objects.
            // That is why the adapter row, built from the earlier list, is marked with state 2
            // separately.
            getUploadFailItemList();
            MyApplication.getUploadFailedList().get(position).setState(2);
            if (failedItemsAdded) {
                adapter.getThread(position).setState(2);
                adapter.notifyDataSetChanged();
            } else {
                adapter.prependThreads(MyApplication.getUploadFailedList());
            }
        } catch (Exception ex) {
        }
    }

    public void onEvent(Quota updateQuotaFromUploadService) {
        // Only a value of 0 reloads; unlike the other reload paths, this one keeps loadMode and
        // enterAfterPublish as they are.
        if (updateQuotaFromUploadService.getValue() == 0) {
            page = 1;
            if (tidPending) {
                tid = -1;
                tidPending = false;
            }
            failedItemsAdded = false;
            getUploadFailItemList();
            loadList(page, categoryId, forumId, sortType, tagType, filterSort, filterValue);
        }
    }

    public void onEvent(ValueHolder forumPublishFailureEvent) {

        // A nonzero value reloads page 1 with loadMode 1 and enterAfterPublish cleared, so every
        // rebuilt draft gets state 2; a value of 0 only redraws the current rows.
        if (forumPublishFailureEvent.getValue() != 0) {
            page = 1;
            loadMode = 1;
            if (tidPending) {
                tid = -1;
                tidPending = false;
            }
            enterAfterPublish = false;
            failedItemsAdded = false;
            getUploadFailItemList();
            loadList(page, categoryId, forumId, sortType, tagType, filterSort, filterValue);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    public void onEvent(LabelLevel labelLevel) {
        // A category change stores the event's action and category, resets paging and the draft
        // flags, and reloads page 1 for that category with loadMode 1.
        page = 1;
        loadMode = 1;
        action = labelLevel.getAction();
        categoryId = labelLevel.getCategoryId();
        if (tidPending) {
            tid = -1;
            tidPending = false;
        }
        enterAfterPublish = false;
        failedItemsAdded = false;
        getUploadFailItemList();
        loadList(page, categoryId, forumId, sortType, tagType, filterSort, filterValue);
    }

    public void onEvent(ForumListState fliterConfirm) {
        // Only a confirm tag with status 0 applies the filter: filterSort takes the total,
        // filterValue takes the keyword, and page 1 is reloaded.
        if ("fliter_confirm".equals(fliterConfirm.getTag())) {
            //过滤分类，回调
            if (fliterConfirm.getStatus() == 0) {
                filterSort = fliterConfirm.getTotal();
                filterValue = fliterConfirm.getKeyword();
                this.page = 1;
                if (tidPending) {
                    tid = -1;
                    tidPending = false;
                }
                failedItemsAdded = false;
                getUploadFailItemList();
                loadList(page, categoryId, forumId, sortType, tagType, filterSort, filterValue);
            }
        }
    }


    private void getUploadFailItemList() {
        // When nobody is signed in, the shared list is left untouched. Otherwise it is refilled
        // from this forum's Forum_PublishEntity rows for the current user, newest id first, as
        // placeholder ThreadEntity rows.
        if (UserManager.getInstance().isLogin()) {
            MyApplication.getUploadFailedList().clear();
            String loginedUserID = "" + UserManager.getInstance().getUid();
            List<Forum_PublishEntity> uploadFailItemList = new Select()
                    .from(Forum_PublishEntity.class)
                    .where(" fid =  ? and uid = ? ",
                            forumId, "" + loginedUserID)
                    .orderBy(" id desc ").execute();
            if (uploadFailItemList != null && uploadFailItemList.size() != 0) {
                LogUtil.logDebug("getUploadFailItemList", "uploadFailItemList not null; uploadFailItemList size: "
                        + uploadFailItemList.size());
                MyApplication.getUploadFailedList().clear();
                for (int i = 0; i < uploadFailItemList.size(); i++) {
                    Forum_PublishEntity forumItem = uploadFailItemList.get(i);
                    List<Forum_PublishEntity.ForumImagePathEntity> imagePaths = forumItem.imagePaths();

                    ForumListActivityEntity.DataEntity.ThreadEntity threadEntity = new ForumListActivityEntity.DataEntity.ThreadEntity();
                    threadEntity.setUploadItemDBId(forumItem.getId());
                    // Only the newest draft (i == 0) gets state 1, and only while
                    // enterAfterPublish is set; every other draft gets state 2.
                    if (enterAfterPublish && i == 0) {
                        threadEntity.setState(1);
                    } else {
                        threadEntity.setState(2);
                    }
                    threadEntity.setTid(0);
                    // forumId must be a numeric string here, or Integer.valueOf throws.
                    threadEntity.setFid(Integer.valueOf(forumId));
                    // The subject is the title, or the content if the title is blank, with [s:n]
                    // tokens removed and the result trimmed. Under 6 characters it falls back to a
                    // per-user text, and over 25 it is cut to 25: "[s:12]Hello world" becomes
                    // "Hello world" (11 characters), while "[s:3]Hi" leaves "Hi" and falls back.
                    String clip = "" + forumItem.getForumTitle();
                    if (StringUtils.isEmpty(clip.trim())) {
                        clip = "" + forumItem.getForumContent();
                    }
                    Pattern pp = Pattern.compile("\\[s:([0-9]+)\\]");
                    Matcher ma = pp.matcher(clip);
                    // ma keeps scanning the original string, while each replace removes every copy
                    // of the found token from clip.
                    while (ma.find( )) {
                        clip = clip.replace(ma.group(), "");
                    }
                    clip = clip.trim();
                    if (StringUtils.isEmpty(clip)) {
                        clip = "来自" + UserManager.getInstance().getUserName() + "的帖子";
                    } else if (clip.length() > 25) {
                        clip = clip.substring(0, 25);
                    } else if (clip.length() < 6) {
                        clip = "来自" + UserManager.getInstance().getUserName() + "的帖子";
                    }
                    threadEntity.setSubject(clip);
                    threadEntity.setAuthorid(UserManager.getInstance().getUid());
                    threadEntity.setAuthor(UserManager.getInstance().getUserName() + "");
                    threadEntity.setPostdate("刚刚");
                    threadEntity.setHits(0);
                    threadEntity.setReplies("0" + "阅读");
                    threadEntity.setIcon("");
                    threadEntity.setFname("");
                    threadEntity.setThreadtype(0);
                    threadEntity.setLastdate("");
                    threadEntity.setAttnum("0");
                    List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imagesTemp = new ArrayList<>();
                    // attnum holds the full image count, but only the first three local paths
                    // become preview images; for example, 5 images give attnum "5" and 3 previews.
                    if (imagePaths != null && imagePaths.size() > 0) {
                        int imagePathSize = imagePaths.size();
                        threadEntity.setAttnum("" + imagePathSize);
                        LogUtil.logDebug("getUploadFailItemList", "imagePathSize: " + imagePathSize);
                        for (int j = 0; j < (imagePathSize > 3 ? 3 : imagePathSize); j++) {
                            ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity image = new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
                            image.setAttachurl(imagePaths.get(j).getLocalImagePath());
                            imagesTemp.add(image);
                        }
                    }
                    threadEntity.setImgs(imagesTemp);
                    MyApplication.getUploadFailedList().add(threadEntity);

                }
            } else {
                LogUtil.logDebug("getUploadFailItemList", " uploadFailItemList is null");
            }
        }
    }

}
