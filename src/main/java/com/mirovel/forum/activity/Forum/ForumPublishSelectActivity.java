/*
 * Lets the user pick the forum to post in from a two-level list: parent forums on one side, the
 * selected parent's subforums on the other. Parent data comes from the app-wide list in
 * MyApplication or, when that is empty, from the network, and each change to forums is written
 * back with addAllForumData. Selection changes arrive as messages on handler, which is also given
 * to both adapters; the handler switches the selected parent, records a follow state or fetches
 * the next subforum page. Picking a subforum either posts a ForumInitState on the app bus or opens
 * SelectTypeActivity, and then closes this screen.
 */
package com.mirovel.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.activity.Forum.adapter.ChildForumAdapter2;
import com.mirovel.forum.activity.Forum.adapter.ForumParentAdapter;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.forum.ResultAllForumEntity;
import com.mirovel.forum.entity.forum.ResultSubForumEntity;
import com.mirovel.forum.entity.forum.ThemeTypeEntity;
import com.mirovel.forum.event2.ForumInitState;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.wedgit.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class ForumPublishSelectActivity extends BaseActivity {


    /**
     * ButterKnife.bind in initViews assigns both lists, so they are null before that call.
     */
    @BindView(R.id.parent_fourm_recyclerview)
    RecyclerView parent_forum_recyclerview;

    @BindView(R.id.child_forum_recyclerview)
    RecyclerView child_forum_recyclerview;


    ForumParentAdapter parentAdapter;
    ChildForumAdapter2 childAdapter;
    /**
     * Separate request helpers for the parent list and for subforum pages, both created in
     * initViews.
     */
    ForumPostApi<ResultAllForumEntity> allForumCall;
    ForumPostApi<ResultSubForumEntity> subForumCall;


    /**
     * Parent forums in display order; the position of an entry is the index used by
     * selectedParentIndex, subForumPages and the handler messages.
     */
    List<ResultAllForumEntity.DataEntity.ForumsEntity> forums;

    /**
     * Index into forums of the parent whose subforums are shown. Only the EVENT_CLICK_PARENT_FORUM
     * message changes it.
     */
    private int selectedParentIndex = 0;
    /**
     * The next subforum page to request. It is set to the clicked parent's next page on each parent
     * click and goes up by one only after a successful load.
     */
    private int subForumPage = 1;
    /** Next subforum page for each parent index that has loaded more pages. */
    private SparseIntArray subForumPages = new SparseIntArray();
    private CustomDialog changeDialog;
    /**
     * The fid extra this screen was opened with; it is forwarded to SelectTypeActivity as bef_fid.
     */
    private String beforeFid;
    /**
     * Read from the has_classify extra. Any value other than 0 makes a subforum click ask for
     * confirmation first.
     */
    private int hasClassify;


    // Handler 消息类型
    public static final int EVENT_CLICK_PARENT_FORUM = 0;
    /**
     * arg1 is the subforum's position in the selected parent's list and arg2 the new isfavor
     * value.
     */
    public static final int EVENT_FOLLOW_CHILD_FORUM = 1;
    /**
     * Carries no arguments; it loads the next page for the currently selected parent.
     */
    public static final int EVENT_LOAD_MORE_FORUM = 2;

    public static final int CODE_RESULT_OK = 1000;

    @Override
    protected void initWindow() {
    }

    /**
     * The layout must be set before ButterKnife.bind, and setupViews must create the adapters
     * before either branch below fills them.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publishing_all_forum);
        setSlidrCanBack();
        ButterKnife.bind(this);
        allForumCall = new ForumPostApi<>();
        subForumCall = new ForumPostApi<>();
        forums = new ArrayList<>();
        beforeFid = getIntent().getStringExtra("fid");
        // A missing extra yields -1, which counts as nonzero, so the change dialog is shown.
        hasClassify = getIntent().getIntExtra("has_classify", -1);
        setupViews();


        LogUtil.logDebug("MyApplication size", MyApplication.getInstance().getParentForumsList().size() + "");
        // An empty app-wide list means nothing has been loaded yet, so the request goes to the
        // network; otherwise the cached entries are copied into forums (the entity objects
        // themselves are shared).
        if (MyApplication.getInstance().getParentForumsList().size() == 0) {
            loadAllForums();
        } else {
            forums.clear();
            forums.addAll(MyApplication.getInstance().getParentForumsList());
            // sendMessage only queues the message, so the adapter fill below runs first. The
            // handler then marks index 0 selected and rebuilds both lists when the main thread
            // gets to it.
            Message message = new Message();
            message.what = EVENT_CLICK_PARENT_FORUM;
            message.arg1 = 0;
            handler.sendMessage(message);
            parentAdapter.clear();
            parentAdapter.addForums(forums);
        }
    }
    /**
     * handler is a field initializer, so it is already set when the adapters receive it here.
     */
    private void setupViews() {
        changeDialog = new CustomDialog(this);

        parentAdapter = new ForumParentAdapter(context, handler);
        parent_forum_recyclerview.setAdapter(parentAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        parent_forum_recyclerview.setLayoutManager(layoutManager);
        parent_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());

        childAdapter = new ChildForumAdapter2(context, handler);
        child_forum_recyclerview.setAdapter(childAdapter);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        child_forum_recyclerview.setLayoutManager(layoutManager2);
        child_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());
        child_forum_recyclerview.setNestedScrollingEnabled(false);


        childAdapter.setForumClickListener(new ChildForumAdapter2.ForumClickListener() {
            @Override
            public void onForumClick(final String fid, final String fname, final int isSort, final ThemeTypeEntity themeType) {
                // isSort 0 posts the chosen forum on the bus and closes the screen. Any other
                // isSort opens SelectTypeActivity with the old and new fid. Either path shows
                // the change dialog first when hasClassify is not 0.
                if (isSort == 0) {
                    if (hasClassify != 0) {
                        // The OK and Cancel listeners are set again on every click, replacing
                        // those from earlier clicks, so OK acts on the forum tapped last.
                        changeDialog.showWithButtons("" + ForumPublishSelectActivity.this.context.getString(R.string.forum_message_change), ForumPublishSelectActivity.this.context.getString(R.string.forum_change), ForumPublishSelectActivity.this.context.getString(R.string.forum_cancel));
                        changeDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The title carries the fid, the subtitle the name and count the
                                // isSort value (0 on this path), for subscribers to ForumInitState
                                // on the bus.
                                ForumInitState initState = new ForumInitState();
                                initState.setTitle(fid);
                                initState.setSubtitle(fname);
                                initState.setCount(isSort);
                                initState.setThemeType(themeType);
                                initState.setInitData(null);
                                MyApplication.getBus().post(initState);
                                finish();
                            }
                        });
                        changeDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeDialog.dismiss();
                            }
                        });
                    } else {
                        ForumInitState initState = new ForumInitState();
                        initState.setTitle(fid);
                        initState.setSubtitle(fname);
                        initState.setCount(isSort);
                        initState.setThemeType(themeType);
                        initState.setInitData(null);
                        MyApplication.getBus().post(initState);
                        finish();
                    }
                } else {
                if (hasClassify != 0) {
                    changeDialog.showWithButtons("" + ForumPublishSelectActivity.this.context.getString(R.string.forum_message_change), ForumPublishSelectActivity.this.context.getString(R.string.forum_change), ForumPublishSelectActivity.this.context.getString(R.string.forum_cancel));
                    changeDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // String concatenation turns a null fid, name or beforeFid into the
                            // text null in these extras.
                            Intent i = new Intent(context, SelectTypeActivity.class);
                            i.putExtra("fname", "" + fname);
                            i.putExtra("fid", "" + fid);
                            i.putExtra("bef_fid", "" + beforeFid);
                            i.putExtra("fchange", "change");
                            ForumPublishSelectActivity.this.context.startActivity(i);
                            changeDialog.dismiss();
                            finish();
                        }
                    });
                    changeDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeDialog.dismiss();
                        }
                    });
                } else {
                    Intent i = new Intent(context, SelectTypeActivity.class);
                    i.putExtra("fname", "" + fname);
                    i.putExtra("fid", "" + fid);
                    i.putExtra("bef_fid", "" + beforeFid);
                    i.putExtra("fchange", "change");
                    ForumPublishSelectActivity.this.context.startActivity(i);
                    finish();
                }
            }}
        });
    }


    /**
     * onBefore shows the loading view; both success and error dismiss it. On failure a retry tap
     * calls this method again.
     */
    private void loadAllForums() {
        allForumCall.loadForumGroups(0, 2, new ResultCallback2<ResultAllForumEntity>() {
                    @Override
                    public void onSuccess(ResultAllForumEntity resultAllForumEntity) {
                        super.onSuccess(resultAllForumEntity);
                        loadingView.dismissLoadingView();
                        // A ret of 0 is success. Any other value is passed to showFailed as the
                        // error code.
                        if(resultAllForumEntity.getRet() == 0){
                            forums.clear();
                            forums.addAll(resultAllForumEntity.getData().getForums());
                            // The first parent is marked selected, so a successful response is
                            // expected to hold at least one forum.
                            forums.get(0).setIsSelected(true);
                            parentAdapter.clear();
                            parentAdapter.addForums(forums);

                            MyApplication.getInstance().addAllForumData(forums);

                            // Routing index 0 through the handler selects the first parent and
                            // fills the child list the same way a tap does.
                            Message message = new Message();
                            message.what = EVENT_CLICK_PARENT_FORUM;
                            message.arg1 = 0;
                            handler.sendMessage(message);
                        }else{
                            loadingView.showFailed(resultAllForumEntity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadAllForums();
                                }
                            });
                        }
                    }

                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                        loadingView.showLoading(false);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    // The value what is shown as the failure code, and the retry listener restarts
                    // the whole parent load.
                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e, int what) {
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(what);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadAllForums();
                            }
                        });
                    }

                }
        );
    }

    /**
     * Appends the next page of the selected parent's subforums to its stored list and redraws the
     * child list. If the request errors, subForumPage is left unchanged, so the next load asks for
     * the same page again.
     */
    private void loadSubForums() {
        // The parent and page at request time are captured so a late response can be matched
        // against the current state.
        final int parentIndex = selectedParentIndex;
        final int page = subForumPage;
        subForumCall.loadSubForums(
                "" + forums.get(selectedParentIndex).getFid(),
                "" + subForumPage,
                new ResultCallback2<ResultSubForumEntity>() {
                    @Override
                    public void onSuccess(ResultSubForumEntity resultSubForumEntity) {
                        super.onSuccess(resultSubForumEntity);
                        // A response is used only if the user has not switched parent since the
                        // request was sent. Example: page 1 is requested for parent 2, then parent
                        // 3 is tapped; selectedParentIndex is now 3, so the response is dropped
                        // and parent 2's stored page stays as it was.
                        if(resultSubForumEntity.getRet() == 0 && parentIndex == selectedParentIndex && page == subForumPage){
                            subForumPage++;
                            // Example: after page 1 succeeds for parent 2, subForumPage becomes 2
                            // and subForumPages maps 2 to 2, so returning to parent 2 later asks
                            // for page 2.
                            subForumPages.put(selectedParentIndex, subForumPage);
                            List<ResultSubForumEntity.SubForumEntity> subForumEntityList = resultSubForumEntity.getData();
                            // An empty or missing page means there are no more subforums:
                            // showextra 0 is stored on the parent and passed to the adapter's
                            // load-more state.
                            if (subForumEntityList == null || subForumEntityList.size() <= 0) {
                                forums.get(selectedParentIndex).setShowextra(0);

                                MyApplication.getInstance().addAllForumData(forums);
                                childAdapter.setLoadMoreState(0);

                            } else {
                                // Each page entry is copied into the parent list's subforum type;
                                // only fid, logo, isfavor, favors and name are carried over.
                                for (ResultSubForumEntity.SubForumEntity subForumEntity : subForumEntityList) {
                                    ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforumEntity =
                                            new ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity();

                                    subforumEntity.setFid(subForumEntity.getFid());
                                    subforumEntity.setLogo(subForumEntity.getLogo());
                                    subforumEntity.setIsfavor(subForumEntity.getIsfavor());
                                    subforumEntity.setFavors(subForumEntity.getFavors());
                                    subforumEntity.setName(subForumEntity.getName());

                                    forums.get(selectedParentIndex).getSubforum().add(subforumEntity);
                                }

                                MyApplication.getInstance().addAllForumData(forums);
                                // The child list is rebuilt from the parent's whole stored list,
                                // not just the new page, after filtering.
                                childAdapter.clear();

                                List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums = filterSkippedSubforums(forums.get(selectedParentIndex).getSubforum());
                                childAdapter.addSubforums(subforums);
                            }
                        }
                    }

                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                        // While the request runs, the adapter's load-more callback disables the
                        // button it is given; onAfter swaps in a callback that enables it again.
                        childAdapter.setLoadMoreListener(new ChildForumAdapter2.LoadMoreClickListener() {
                            @Override
                            public void onLoadMoreClick(Button btn) {
                                btn.setEnabled(false);
                            }
                        });
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        childAdapter.setLoadMoreListener(new ChildForumAdapter2.LoadMoreClickListener() {
                            @Override
                            public void onLoadMoreClick(Button btn) {
                                btn.setEnabled(true);
                            }
                        });
                    }
                }
        );
    }

    /**
     * Returns the list with entries dropped whose is_skip is 1 and whose url is not empty.
     * Example: is_skip 1 with an empty url is kept.
     */
    private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> filterSkippedSubforums(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums) {
        //过滤is_skip=1的子版块
        try {
            List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> skippedList = new ArrayList<>();
            for (int i = 0; i < subforums.size(); i++) {
                ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity item = subforums.get(i);
                if (item.getIs_skip() == 1 && !StringUtils.isEmpty(item.getUrl()))
                    skippedList.add(item);
            }
            // removeAll works on the list passed in, so the skipped entries are also removed from
            // the parent's stored subforum list, not only from what the adapter shows.
            subforums.removeAll(skippedList);
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception an empty list is returned, so the child list shows nothing.
            subforums = new ArrayList<>();
        }
        return subforums;
    }

    /**
     * Built with the constructing thread's looper, so messages are handled one at a time on the
     * main thread, after the code that sent them returns.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_CLICK_PARENT_FORUM:
                    // Every parent is deselected before the chosen one is marked, so at most one
                    // is selected at a time.
                    int position = msg.arg1;
                    selectedParentIndex = position;
                    for (ResultAllForumEntity.DataEntity.ForumsEntity forumsEntity : forums) {
                        forumsEntity.setIsSelected(false);
                    }
                    forums.get(selectedParentIndex).setIsSelected(true);
                    parentAdapter.clear();
                    parentAdapter.addForums(forums);

                    MyApplication.getInstance().addAllForumData(forums);

                    childAdapter.clear();
                    List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums = filterSkippedSubforums(forums.get(selectedParentIndex).getSubforum());
                    childAdapter.addSubforums(subforums);
                    // showextra from the parent entry sets whether the adapter offers load-more;
                    // it is set to 0 once a page comes back empty.
                    childAdapter.setLoadMoreState(forums.get(selectedParentIndex).getShowextra());
                    // The page continues from where this parent's stored subforums left off.
                    subForumPage = subForumPages.get(selectedParentIndex, 1);
                    break;

                case EVENT_FOLLOW_CHILD_FORUM:
                    int subPos = msg.arg1;
                    int follow_state = msg.arg2;
                    // The position indexes the selected parent's stored subforum list. The change
                    // is written back to the app-wide list right away.
                    forums.get(selectedParentIndex).getSubforum().get(subPos).setIsfavor(follow_state);
                    MyApplication.getInstance().addAllForumData(forums);
                    break;

                case EVENT_LOAD_MORE_FORUM:
                    loadSubForums();
                    break;

                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * Closes the screen directly without going through the superclass's back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick({R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;

            default:
                break;
        }
    }
}
