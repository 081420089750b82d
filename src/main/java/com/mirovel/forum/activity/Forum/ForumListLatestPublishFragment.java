/*
 * Shows a forum's latest threads as a paged, pull-to-refresh list, with the logged-in user's
 * locally stored drafts shown as placeholder rows above the server threads. On start, and on every
 * reset (swipe, filter confirmation, Quota amount 1, ValueHolder other than 1, LabelLevel), it
 * rebuilds the shared upload-failed list in MyApplication from the local database and requests
 * page 1. A page-1 success rebuilds the adapter and prepends the drafts once per reset, guarded by
 * uploadItemsAdded. Scrolling to the last row requests the page after loadedPage. Publish and
 * pending events posted on the bus change the state of single draft rows in both the shared list
 * and the adapter.
 */
package com.mirovel.forum.activity.Forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.activity.Forum.adapter.ForumListAdapter;
import com.mirovel.forum.base.LazyFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.event2.ForumListState;
import com.mirovel.forum.event2.LabelLevel;
import com.mirovel.forum.event2.Quota;
import com.mirovel.forum.event2.SelectionState;
import com.mirovel.forum.event2.ValueHolder;
import com.mirovel.forum.entity.forum.ForumListActivityEntity;
import com.mirovel.forum.entity.forum.Forum_PublishEntity;
import com.mirovel.forum.upload.CodeHolder;
import com.mirovel.forum.upload.ForumPublishDraft;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForumListLatestPublishFragment extends LazyFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private ForumListAdapter adapter;
    private ForumPostApi<ForumListActivityEntity> latestRequest;


    /**
     * Taken from the "fid" argument and passed to every request; loadUploadFailedItems also parses
     * it with Integer.valueOf, so it must be numeric once drafts exist.
     */
    private String forumId = null;

    /**
     * When true and no upload is pending, the newest draft is shown with state 1 instead of 2; a
     * swipe refresh clears it.
     */
    private boolean enterAfterPublish = false;
    /**
     * page is the page being asked for, while loadedPage is set only by a successful response, so
     * the next page is computed from loadedPage.
     */
    private int page = 1;
    private int loadedPage = 1;
    private int typeFilter = 1;
    private int timeFilter = 0;
    private int sortFilter = 0;
    /**
     * Number of topped rows returned by adapter.setToppedThreads; adding it to a thread-list
     * position gives the adapter row to redraw.
     */
    private int topCount = 0;
    /**
     * Set by the CodeHolder event and cleared by the ForumPublishDraft event; while true, every
     * rebuilt draft gets state 2.
     */
    private boolean uploadPending = false;

    /**
     * Stays -1 until a LabelLevel event supplies an order level.
     */
    private int orderFlag = -1;
    private String filterType;

    /**
     * Passed to the adapter when it is built in initViews.
     */
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threads = new ArrayList<>();
    private List<ForumListActivityEntity.DataEntity.ForumEntity> forums = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forumlist_latest_publish;
    }

    @Override
    public void loadData() {
        Bundle arguments = getArguments();
        forumId = arguments.getString("fid");
        enterAfterPublish = arguments.getBoolean("enter_after_publish_forum", false);

        ButterKnife.bind(getActivity());

        initViews();
        stateView.showLoading(false);
        loadUploadFailedItems();
        requestLatestThreads(page, orderFlag, forumId, typeFilter, timeFilter, sortFilter, filterType);
        LogUtil.logVerbose( "fragment初始化了");

    }

    @Override
    protected void registerEventBus() {
        MyApplication.getBus().register(this);
    }

    /**
     * The adapter gets this handler, and a message with what == 1 reloads the current page with
     * the current filters; other values are ignored. onEvent(CodeHolder) also uses it for a
     * delayed task.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    requestLatestThreads(page, orderFlag, forumId, typeFilter, timeFilter, sortFilter, filterType);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates latestRequest and the adapter, so it must run before the first request, as loadData
     * does.
     */
    private void initViews() {
        Log.e("LUYS", "initViews");
        latestRequest = new ForumPostApi<>();

        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe is a full reset: back to page 1, all drafts rebuilt with state 2 because
                // enterAfterPublish is cleared, and uploadItemsAdded cleared so the success
                // handler prepends them again.
                page = 1;
                if (tidFilterActive) {
                    publishedTid = -1;
                    tidFilterActive = false;
                }
                enterAfterPublish = false;
                uploadItemsAdded = false;
                loadUploadFailedItems();
                requestLatestThreads(page, orderFlag, forumId, typeFilter, timeFilter, sortFilter, filterType);
            }
        });
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);//禁止嵌套滑动
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Kept on each scroll so the idle check below knows whether the last row is on
                // screen.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);

                // A SelectionState goes out on every scroll callback, but its index is set to 0
                // only when there was vertical movement; the idle branch below posts index 1.
                SelectionState selectionState = new SelectionState();
                if (dy != 0) {
                    selectionState.setIndex(0);

                }
                MyApplication.getBus().post(selectionState);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, final int newState) {
                // Reaching the last row while idle loads the page after the last one loaded, so a
                // page whose request failed is asked for again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()) {
                    // Footer state 1 is set before the request; the response later sets it to 2 or
                    // 1, and a failure sets it to 3.
                    adapter.setFooterState(1);
                    page = loadedPage + 1;
                    requestLatestThreads(page, orderFlag, forumId, typeFilter, timeFilter, sortFilter, filterType);

                    LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    SelectionState selectionState = new SelectionState();
                    selectionState.setIndex(1);
                    MyApplication.getBus().post(selectionState);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new ForumListAdapter(getActivity(), threads, handler, 1);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new ForumListAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDeleted(int position) {
                try {
                    // With no drafts there is nothing to remove. An out-of-range position throws
                    // IndexOutOfBoundsException, which the catch below swallows.
                    if (MyApplication.getUploadFailedList() == null || MyApplication.getUploadFailedList().size() == 0) {
                        return;
                    }
                    // Only the upload list is trimmed here. The position is used as given, as in
                    // the publish handler.
                    MyApplication.getUploadFailedList().remove(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing when logged out, so the shared list keeps whatever it held. Otherwise each
     * draft row for this forum and user becomes a placeholder ThreadEntity carrying the draft's
     * database id and tid 0.
     */
    private void loadUploadFailedItems() {

        if (!UserManager.getInstance().isLogin())
            return;
        MyApplication.getUploadFailedList().clear(); //清空所有 上传失败的数据

        String uid = UserManager.getInstance().getUid() + "";

        // Newest id first, so index 0 is the most recent draft, the one the enterAfterPublish
        // check below singles out.
        List<Forum_PublishEntity> uploadFailItemList = new Select().from(Forum_PublishEntity.class)
                .where(" fid =  ? and uid = ? ", forumId, uid + "")
                .orderBy(" id desc ").execute();
        if (uploadFailItemList != null && uploadFailItemList.size() != 0) {

            LogUtil.logDebug("getUploadFailItemList", "uploadFailItemList not null; uploadFailItemList size: " + uploadFailItemList.size());
            MyApplication.getUploadFailedList().clear();
            int size = uploadFailItemList.size();

            for (int i = 0; i < size; i++) {

                Forum_PublishEntity item = uploadFailItemList.get(i);
                List<Forum_PublishEntity.ForumImagePathEntity> imagePathEntities = item.imagePaths();


                ForumListActivityEntity.DataEntity.ThreadEntity threadEntity = new ForumListActivityEntity.DataEntity.ThreadEntity();
                threadEntity.setUploadItemDBId(item.getId());
                // Only the first draft, when entering after publishing with no upload pending,
                // gets state 1. For example, three drafts with enterAfterPublish true and
                // uploadPending false get states 1, 2, 2.
                if (uploadPending || !enterAfterPublish || i != 0) {
                    threadEntity.setState(2);
                } else {
                    threadEntity.setState(1);
                }


                threadEntity.setTid(0);// 假的TId
                threadEntity.setFid(Integer.valueOf(forumId));

                // A blank title falls back to the draft's content for the subject text.
                String newSubject = item.getForumTitle() + "";
                if (StringUtils.isEmpty(newSubject.trim())) {
                    newSubject = item.getForumContent() + "";
                }

                // 去掉表情标记
                Pattern pattern = Pattern.compile("\\[s:([0-9]+)\\]");
                // Each found marker, for example "[s:12]", is removed everywhere it occurs, so
                // "Hi[s:3] there" becomes "Hi there" and then "Hi there" after trimming.
                Matcher matcher = pattern.matcher(newSubject);
                while (matcher.find()) {
                    newSubject = newSubject.replace(matcher.group(), "");
                }

                newSubject = newSubject.trim();

                // An empty subject, or one under 6 characters after trimming, is replaced with the
                // default built from the user name; one over 25 characters is cut to its first 25.
                // For example, a 30-character subject keeps 25 characters, and "Hello" (5) gets
                // the default.
                if (StringUtils.isEmpty(newSubject)) {
                    newSubject = "来自" + UserManager.getInstance().getUserName() + "的帖子";
                } else {
                    if (newSubject.length() > 25) {
                        newSubject = newSubject.substring(0, 25);
                    } else if (newSubject.length() < 6) {
                        newSubject = "来自" + UserManager.getInstance().getUserName() + "的帖子";
                    }
                }

                threadEntity.setSubject(newSubject);
                threadEntity.setAuthorid(UserManager.getInstance().getUid());
                threadEntity.setAuthor(UserManager.getInstance().getUserName() + "");

                threadEntity.setPostdate("刚刚");
                threadEntity.setHits(0);

                threadEntity.setReplies("0阅读");
                threadEntity.setIcon("");
                threadEntity.setFname("");
                threadEntity.setThreadtype(0);
                threadEntity.setLastdate("");
                threadEntity.setAttnum("0");

                List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgLs = new ArrayList<>();

                // attnum records the full image count, but at most three local paths become
                // thumbnails; 5 images give attnum "5" and 3 imgs.
                if (imagePathEntities != null && imagePathEntities.size() > 0) {
                    int imagePathSize = imagePathEntities.size();
                    threadEntity.setAttnum(imagePathSize + "");
                    LogUtil.logDebug("getUploadFailItemList", "imagePathSize: " + imagePathSize);
                    for (int j = 0; j < (imagePathSize > 3 ? 3 : imagePathSize); j++) {
                        ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity imgsEntity = new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();

                        String localImagePath = imagePathEntities.get(j).getLocalImagePath();
                        imgsEntity.setAttachurl(localImagePath);
                        imgLs.add(imgsEntity);
                    }
                }
                threadEntity.setImgs(imgLs);

                MyApplication.getUploadFailedList().add(threadEntity);

            }
        } else {
            LogUtil.logDebug("getUploadFailItemList", " uploadFailItemList is null");
        }

    }

    /**
     * True once the drafts are in the adapter for the current reset. It stops them being prepended
     * twice, and while it is true a page-1 response does not clear the adapter. Every reset sets
     * it back to false before requesting.
     */
    private boolean uploadItemsAdded = false;

    /**
     * pageIndex decides whether a response or failure is handled as the first page or a later one.
     * Results go through handleSuccessEntity, and onAfter stops the swipe spinner if it is
     * showing.
     */
    private void requestLatestThreads(final int pageIndex, int orderFlag, String forumId,
                                      int typeFilter, int timeFilter, int sortFilter, String filterType) {
        Log.e("LUYS", "获取最新帖子-------");

        latestRequest.loadThreadList(
                page,
                orderFlag,
                forumId, 0, typeFilter, timeFilter,
                sortFilter, filterType, new ResultCallback2<ForumListActivityEntity>() {

                    @Override
                    public void onSuccess(ForumListActivityEntity response) {
                        handleSuccessEntity(response);
                    }

                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e, int serverCode) {
                        super.onError(request, e, serverCode);

                        try {
                            // A page-1 failure replaces the list with the failed view, whose tap
                            // shows loading and asks again. On a later page only the footer turns
                            // to state 3, so the rows already loaded stay.
                            if (pageIndex == 1) {
                                stateView.showFailed(false, serverCode);
                                stateView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        stateView.showLoading(false);
                                        requestLatestThreads(page, ForumListLatestPublishFragment.this.orderFlag, forumId,
                                                typeFilter, timeFilter, sortFilter, filterType);
                                    }
                                });
                            } else {
                                adapter.setFooterState(3);
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }

                    }

                    public void handleSuccessEntity(ForumListActivityEntity forumListActivityEntity) {
                        stateView.dismissLoading();

                        try {
                            // ret 0 means success. Any other ret resets the posted sort list,
                            // shows the server text as a toast and sets footer 3; on page 1 it
                            // also shows an error view with a retry tap.
                            if (forumListActivityEntity.getRet() == 0) {
                                // The server's sort list is posted only when sortFilter is 0, that
                                // is before a filter value has been confirmed.
                                if (sortFilter == 0) {
                                    //发送过滤标记
                                    ForumListState forumListState = new ForumListState();
                                    forumListState.setForumName("fliter_image");
                                    forumListState.setSortList(forumListActivityEntity.getData().getSort());
                                    MyApplication.getBus().post(forumListState);
                                }
                               //版块标签
                                ForumListState themeType = new ForumListState();
                                themeType.setForumName("is_sort");
                                themeType.setThemeType(forumListActivityEntity.getData().getType());
                                themeType.setIsSort(forumListActivityEntity.getData().getIs_sort());
                                MyApplication.getBus().post(themeType);

                                // A page-1 rebuild clears the adapter unless drafts were already
                                // added, installs the topped threads and records their count in
                                // topCount, then prepends the drafts if there are any and they are
                                // not yet shown.
                                if (pageIndex == 1) {
                                    if (!uploadItemsAdded)
                                        adapter.clearThreads();
                                    topCount = adapter.setToppedThreads(forumListActivityEntity.getData().getTopped(), forumListActivityEntity.getData().getTop_limit());

                                    if (!uploadItemsAdded && MyApplication.getUploadFailedList() != null
                                            && MyApplication.getUploadFailedList().size() != 0) {
                                        LogUtil.logDebug("onResponse_success", "add failItem success");
                                        adapter.prependThreads(MyApplication.getUploadFailedList());
                                        uploadItemsAdded = true;
                                    } else {
                                        LogUtil.logDebug("onResponse_success", "add failItem fail" + "; isAddUploadItemToAdapter: " + uploadItemsAdded);
                                    }
                                }
                                List<ForumListActivityEntity.DataEntity.ThreadEntity> thread = forumListActivityEntity.getData().getThread();
                                // A missing thread list counts as size 0, which makes the footer
                                // check below choose state 2.
                                if (thread == null)
                                    thread = new ArrayList<>();
                                int size = 0;
                                try {
                                    size = thread.size();
                                } catch (Exception e) {
                                    size = 0;
                                    e.printStackTrace();
                                }
                                adapter.appendThreads(forumListActivityEntity.getData().getThread());
                                // Only a successful response advances loadedPage, so the next
                                // scroll to the end builds on this page.
                                loadedPage = pageIndex;
                                // Fewer than 20 threads is taken as the last page (footer 2); 20
                                // or more leaves footer 1. For example, 12 threads give footer 2.
                                if (size >= 0 && size < 20) {
                                    adapter.setFooterState(2);
                                } else {
                                    adapter.setFooterState(1);
                                }


                            } else {
                                //发送过滤标记重置
                                ForumListState forumListState = new ForumListState();
                                forumListState.setForumName("fliter_image");
                                forumListState.setSortList(null);
                                MyApplication.getBus().post(forumListState);

                                Toast.makeText(getActivity(), forumListActivityEntity.getText(), Toast.LENGTH_LONG).show();
                                adapter.setFooterState(3);
                                if (pageIndex == 1) {
                                    stateView.showErrorCode(forumListActivityEntity.getRet());
                                    stateView.setOnFailedClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            stateView.showLoading(false);
                                            requestLatestThreads(page, ForumListLatestPublishFragment.this.orderFlag, forumId,
                                                    typeFilter, timeFilter, sortFilter, filterType);
                                        }
                                    });
                                }
                            }

                        } catch (Exception e) {
                            // Any exception while handling the response, such as a missing data
                            // object, resets the posted sort list to null so the filter view does
                            // not keep stale sorts.
                            e.printStackTrace();

                            //发送过滤标记重置
                            ForumListState forumListState = new ForumListState();
                            forumListState.setForumName("fliter_image");
                            forumListState.setSortList(null);
                            MyApplication.getBus().post(forumListState);
                        }

                    }
                });
    }

    //接收筛选确认事件
    public void onEvent(ForumListState threadList) {
        // Only "fliter_confirm" with selected index 1 is acted on; other ForumListState names,
        // including the "fliter_image" and "is_sort" this class posts, are ignored here.
        if ("fliter_confirm".equals(threadList.getForumName())) {
            if (threadList.getSelectedIndex() == 1) {
                //过滤结果
                sortFilter = threadList.getTotal();
                filterType = threadList.getKeyword();
                page = 1;
                if (tidFilterActive) {
                    publishedTid = -1;
                    tidFilterActive = false;
                }
                uploadItemsAdded = false;
                loadUploadFailedItems();
                requestLatestThreads(page, orderFlag, forumId, typeFilter, timeFilter, sortFilter, filterType);
            }
        }
    }

    /**
     * When the first visible row is past 20, it jumps to row 20 first so the smooth scroll covers
     * at most 20 rows. For example, from row 150 it jumps to 20 and then glides to 0.
     */
    public void scrollToTop() {
        if (recyclerView != null) {

            if (layoutManager.findFirstVisibleItemPosition() > 20)
                recyclerView.scrollToPosition(20);
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus so a destroyed fragment stops getting events.
        MyApplication.getBus().unregister(this);
    }

    /**
     * When tidFilterActive is true, each reset clears it and sets publishedTid back to -1; a
     * publish success stores the new tid in publishedTid.
     */
    private boolean tidFilterActive = false;
    private int publishedTid = -1;

    /**
     * 发帖成功回复
     */
    public void onEvent(ForumPublishDraft forumPublishDraft) {
        LogUtil.logDebug("UploadPublishForumSuccessEvent", "publish forum success");
        int position = forumPublishDraft.getPosition();

        // A ValueHolder with value 1 is the case onEvent(ValueHolder) answers with a redraw only,
        // not a reload.
        MyApplication.getBus().post(new ValueHolder(1));
        try {

            // The publish finished, so later rebuilds no longer force every draft to state 2.
            uploadPending = false;

            if (uploadItemsAdded) {
                // position indexes the thread list, which starts with the upload list's drafts;
                // the adapter row is topCount further down. An index outside the list throws and
                // is swallowed by the catch below.
                ForumListActivityEntity.DataEntity.ThreadEntity threadEntity = MyApplication.getUploadFailedList().get(position);

                // A tid that is not numeric throws NumberFormatException before any state changes,
                // and the catch below leaves the row as it was. State 0 with the real tid marks
                // the row as published.
                publishedTid = Integer.valueOf(forumPublishDraft.getTid());
                threadEntity.setState(0);
                threadEntity.setTid(publishedTid);
                adapter.getThread(position).setState(0);
                adapter.getThread(position).setTid(publishedTid);
                adapter.notifyItemChanged(position + topCount);
            } else {
                // The drafts are not in the adapter yet, so the entry in the shared list is
                // updated first and then the whole list is prepended, carrying the published
                // state.
                MyApplication.getUploadFailedList().get(position).setState(0);
                MyApplication.getUploadFailedList().get(position).setTid(Integer.valueOf(forumPublishDraft.getTid()));
                if (adapter != null) {
                    adapter.prependThreads(MyApplication.getUploadFailedList());
                }
                uploadItemsAdded = true;
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void onEvent(Quota quota) {
        // Only an amount of 1 triggers the full reset and reload; other amounts are ignored.
        if (quota.getAmount() == 1) {
            page = 1;
            if (tidFilterActive) {
                publishedTid = -1;
                tidFilterActive = false;
            }
            uploadItemsAdded = false;
            loadUploadFailedItems();
            requestLatestThreads(page, orderFlag, forumId, typeFilter, timeFilter, sortFilter,
                    filterType);
        }
    }

    public void onEvent(ValueHolder status) {
        // Value 1 only redraws the current rows; any other value rebuilds the drafts and reloads
        // page 1.
        if (status.getValue() == 1) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            page = 1;
            if (tidFilterActive) {
                publishedTid = -1;
                tidFilterActive = false;
            }
            uploadItemsAdded = false;
            loadUploadFailedItems();
            requestLatestThreads(page, orderFlag, forumId, typeFilter, timeFilter, sortFilter, filterType);
        }
    }


    public void onEvent(LabelLevel labelLevel) {
        page = 1;
        // The label level becomes orderFlag for this and every later request, then the list resets
        // to page 1.
        orderFlag = labelLevel.getLevel();
        if (tidFilterActive) {
            publishedTid = -1;
            tidFilterActive = false;
        }
        uploadItemsAdded = false;
        loadUploadFailedItems();
        requestLatestThreads(page, orderFlag, forumId, typeFilter, timeFilter, sortFilter, filterType);
    }

    /**
     * Pending回复
     */
    public void onEvent(final CodeHolder code) {
        //延迟500毫秒刷新
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // After the delay, the draft at position is marked pending (state 2), and
                    // uploadPending makes later rebuilds do the same for all drafts. If the drafts
                    // are already shown, the adapter row is updated and redrawn; otherwise the
                    // whole list is prepended. A bad position throws, and the exception is
                    // swallowed silently.
                    int position = code.getPosition();
                    uploadPending = true;

                    MyApplication.getUploadFailedList().get(position).setState(2);
                    if (adapter != null) {
                        if (uploadItemsAdded) {
                            adapter.getThread(position).setState(2);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.prependThreads(MyApplication.getUploadFailedList());
                        }
                    } else {
                        Log.e("LUYS", "adapter == null");
                    }
                } catch (Exception e) {
                }
            }
        }, 500);
    }

}
