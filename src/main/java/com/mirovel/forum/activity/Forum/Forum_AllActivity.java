/*
 * Lets the user pick a forum section: one list shows parent forums, the other shows the sub-forums
 * of the selected parent. initViews registers on the application bus, builds the loaders and
 * adapters, and loads the parents. That success marks index 0 selected and posts
 * EVENT_CLICK_PARENT_FORUM, which fills the child list. Both adapters hold the same handler, whose
 * what codes select a parent, set a sub-forum's follow state or load more sub-forums. parentForums
 * is the shared working data and is copied into the application through addAllForumData after each
 * change. The bus registration is undone in onDestroy.
 */
package com.mirovel.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.adapter.ChildForumAdapter;
import com.mirovel.forum.activity.Forum.adapter.ForumParentAdapter;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.forum.ResultAllForumEntity;
import com.mirovel.forum.entity.forum.ResultSubForumEntity;
import com.mirovel.forum.entity.forum.ThemeTypeEntity;
import com.mirovel.forum.event.FilterOptions;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛选择板块页面
 */
public class Forum_AllActivity extends BaseActivity implements SceneRestorable {
    /**
     * what codes handled by handler. Code 0 selects the parent at arg1; code 1 stores the follow
     * flag arg2 on sub-forum arg1 of the selected parent; code 2 requests the next sub-forum page.
     */
    public static final int EVENT_CLICK_PARENT_FORUM=0;
    public static final int EVENT_FOLLOW_CHILD_FORUM=1;
    public static final int EVENT_LOAD_MORE_FORUM=2;
    /**
     * Index into parentForums of the parent whose sub-forums are shown.
     */
    private int selectedParentIndex = 0;
    /**
     * Page sent by loadChildForums. It is reset to 1 on every parent selection and advanced only
     * on a ret 0 response.
     */
    private int childPage = 1;

    @BindView(R.id.parent_fourm_recyclerview)
    RecyclerView parent_forum_recyclerview;
    @BindView(R.id.child_forum_recyclerview)
    RecyclerView child_forum_recyclerview;
    @BindView(R.id.iv_publish)
    FloatingActionButton iv_publish;

    ForumParentAdapter parentAdapter;
    ChildForumAdapter childAdapter;
    ForumPostApi<ResultAllForumEntity> parentLoader;
    ForumPostApi<ResultSubForumEntity> childLoader;
    /**
     * Working list of parents. Each entry holds its own sub-forum list, which loadChildForums
     * appends to.
     */
    List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForums;

    /**
     * Read from the "isGoToMain" extra. When true, leaving opens MainTabActivity as a new task
     * before finishing.
     */
    private boolean goToMain = false;

    /**
     * Returning false from this Callback lets Handler.handleMessage run as well; the base class
     * version does nothing.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_CLICK_PARENT_FORUM:
                    selectedParentIndex = msg.arg1;
                    // Only the chosen parent stays selected. The parent adapter is then refilled
                    // with the whole list so the highlight moves.
                    for (ResultAllForumEntity.DataEntity.ForumsEntity forumsEntity : parentForums) {
                        forumsEntity.setIsSelected(false);
                    }

                    parentForums.get(selectedParentIndex).setIsSelected(true);
                    parentAdapter.clear();
                    parentAdapter.addForums(parentForums);
                    MyApplication.getInstance().addAllForumData(parentForums);

                    childAdapter.clearSubforums();
                    // The child list is replaced by the chosen parent's sub-forums, and its
                    // showextra value sets the load-more state.
                    childAdapter.addSubforums(parentForums.get(selectedParentIndex).getSubforum());
                    childAdapter.setLoadMoreState(parentForums.get(selectedParentIndex).getShowextra());
                    childPage = 1;
                    break;
                case EVENT_FOLLOW_CHILD_FORUM:
                    // arg1 is a position in the selected parent's sub-forum list, and arg2 is the
                    // follow flag stored as isfavor.
                    final int pos = msg.arg1;
                    final int follow = msg.arg2;
                    parentForums.get(selectedParentIndex).getSubforum().get(pos).setIsfavor(follow);
                    MyApplication.getInstance().addAllForumData(parentForums);
                    ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforumEntity = parentForums.get(selectedParentIndex).getSubforum().get(pos);
                    final String fid=subforumEntity.getFid();
                    final String keyword=subforumEntity.getName();
                    final String tag=subforumEntity.getLogo();
                    // fid must be numeric, because Integer.valueOf throws NumberFormatException
                    // otherwise. sortType carries the follow flag. enabled is false, and
                    // onEventMainThread acts only on enabled options, so this activity ignores its
                    // own post.
                    FilterOptions filterOptions= new FilterOptions();
                    filterOptions.setCategoryId(Integer.valueOf(fid));
                    filterOptions.setKeyword(keyword);
                    filterOptions.setTag(tag);
                    filterOptions.setSortType(follow);
                    filterOptions.setEnabled(false);
                    MyApplication.getBus().post(filterOptions);
                    break;
                case EVENT_LOAD_MORE_FORUM:
                    loadChildForums();
                    break;
            }

            return false;
        }
    });

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout is set before ButterKnife.bind so the bound ids resolve.
        setContentView(R.layout.activity_all_forum);
        this.setSlidrCanBack();
        ButterKnife.bind(Forum_AllActivity.this);
        // Registers for FilterOptions events, which arrive in onEventMainThread.
        MyApplication.getBus().register(this);
        parentLoader = new ForumPostApi<ResultAllForumEntity>();
        childLoader = new ForumPostApi<ResultSubForumEntity>();

        parentForums = new ArrayList<ResultAllForumEntity.DataEntity.ForumsEntity>();
        goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        if (goToMain){
        }

        setupViews();
        // The application's parent list is emptied before loading and is refilled by
        // addAllForumData on success.
        if (MyApplication.getInstance().getParentForumsList().size()!=0){
            MyApplication.getInstance().getParentForumsList().clear();
        }

        loadParentForums();
    }

    private void setupViews() {
        // Both adapters get the same handler, so their clicks arrive as the what codes above.
        parentAdapter = new ForumParentAdapter(context, handler);
        parent_forum_recyclerview.setAdapter(parentAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        parent_forum_recyclerview.setLayoutManager(mLayoutManager);
        parent_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());


        childAdapter = new ChildForumAdapter(context, handler);
        child_forum_recyclerview.setAdapter(childAdapter);
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        child_forum_recyclerview.setLayoutManager(mLayoutManager2);
        child_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());
        child_forum_recyclerview.setNestedScrollingEnabled(false);
        child_forum_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The publish button hides while the child list moves vertically and shows again
                // once scrolling is idle.
                if (dy != 0) {
                    // The null checks cover scroll callbacks after unbind has cleared iv_publish.
                    if (iv_publish != null) {
                        iv_publish.hide();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (iv_publish != null) {
                        iv_publish.show();
                    }
                }
            }
        });
    }

    private void loadParentForums(){
        parentLoader.loadForumGroups(0, 1,
                new ResultCallback2<ResultAllForumEntity>() {
                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                        loadingView.showLoadingView(false);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                        // On error the failure view shows the code, and its click reruns
                        // loadParentForums.
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(code);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadParentForums();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(ResultAllForumEntity response) {
                        super.onSuccess(response);
                        loadingView.dismissLoadingView();
                        if (response.getRet()==0){
                            // The list is replaced, not merged. get(0) needs at least one forum;
                            // an empty response throws IndexOutOfBoundsException.
                            parentForums.clear();
                            parentForums.addAll(response.getData().getForums());
                            parentForums.get(0).setIsSelected(true);
                            parentAdapter.clear();
                            parentAdapter.addForums(parentForums);
                            MyApplication.getInstance().addAllForumData(parentForums);

                            // sendMessage queues the selection of index 0. It runs after this
                            // callback returns and takes the same path as a user tap.
                            Message message=new Message();
                            message.what=EVENT_CLICK_PARENT_FORUM;
                            message.arg1=0;
                            handler.sendMessage(message);
                        }else {
                            loadingView.showFailed(response.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadParentForums();
                                }
                            });
                        }
                    }
                });
    }

    private void loadChildForums() {
        // Captures the parent at request time. If the user switches from parent 2 to parent 0
        // before the response, 2 != 0, so the response is dropped and childPage is unchanged.
        final int requestParentIndex = selectedParentIndex;
        childLoader.loadSubForums(parentForums.get(requestParentIndex).getFid() + "", childPage + "", new ResultCallback2<ResultSubForumEntity>() {
            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);

                // While the request runs, the adapter's load-more listener disables the clicked
                // button. onAfter installs one that enables it again.
                childAdapter.setLoadMoreListener(new ChildForumAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMoreClick(Button button) {
                        button.setEnabled(false);
                    }
                });
            }

            @Override
            public void onAfter() {
                super.onAfter();
                childAdapter.setLoadMoreListener(new ChildForumAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMoreClick(Button button) {
                        button.setEnabled(true);
                    }
                });
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                // An error only shows a toast. childPage is unchanged, so the next attempt asks
                // for the same page.
                String error = context.getString(R.string.http_request_failed);
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResultSubForumEntity response) {
                super.onSuccess(response);
                if (requestParentIndex != selectedParentIndex) {
                    return;
                }
                // On ret 0 the page advances. A non-empty page is appended to the selected
                // parent's list; an empty page sets showextra and the load-more state to 0. Any
                // other ret changes nothing.
                if (response.getRet() == 0) {
                    childPage++;
                    List<ResultSubForumEntity.SubForumEntity> subForumEntities = response.getData();
                    if (subForumEntities != null && subForumEntities.size() > 0) {
                        for (ResultSubForumEntity.SubForumEntity subForumEntity : subForumEntities) {
                            // Each response item is copied field by field into the sub-forum type
                            // that the parent list and child adapter use.
                            ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity sub = new ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity();
                            sub.setFid(subForumEntity.getFid());
                            sub.setLogo(subForumEntity.getLogo());
                            sub.setIsfavor(subForumEntity.getIsfavor());
                            sub.setFavors(subForumEntity.getFavors());
                            sub.setName(subForumEntity.getName());
                            parentForums.get(selectedParentIndex).getSubforum().add(sub);
                        }

                        MyApplication.getInstance().addAllForumData(parentForums);
                        // The child list is rebuilt from the parent's whole, grown list instead of
                        // appending only the new rows.
                        childAdapter.clearSubforums();
                        childAdapter.addSubforums(parentForums.get(selectedParentIndex).getSubforum());
                    } else {
                        parentForums.get(selectedParentIndex).setShowextra(0);
                        MyApplication.getInstance().addAllForumData(parentForums);
                        childAdapter.setLoadMoreState(0);
                    }
                }
            }
        });

    }

    /**
     * Handles both ids bound by ButterKnife in the generated binding.
     */
    @OnClick({R.id.btn_finish, R.id.iv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish:
                // With goToMain, closing first opens MainTabActivity in a new task; otherwise the
                // activity just finishes.
                if (goToMain) {
                    Intent homeView = new Intent(this, MainTabActivity.class);
                    homeView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(homeView);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.iv_publish:
                // A user who is not logged in goes to LoginActivity. Otherwise, once checkLogin
                // passes, a default_fid_issort of 0 opens ForumPublishActivity directly, and any
                // other value opens SelectTypeActivity.
                if (UserManager.getInstance().isLogin()){
                    if (DensityUtil.checkLogin(context, 1)){
                        if (MyApplication.getInstance().getBaseSettingEntity().getDefault_fid_issort() == 0) {
                            Intent intent = new Intent(context, ForumPublishActivity.class);
                            // ftheme is added only when the default type string is non-empty; it
                            // is parsed from JSON into ThemeTypeEntity.
                            if (!StringUtils.isEmpty(MyApplication.getInstance().getBaseSettingEntity().getDefault_fid_type())){
                                ThemeTypeEntity fTheme = JSON.parseObject(MyApplication.getInstance().getBaseSettingEntity().getDefault_fid_type(), ThemeTypeEntity.class);
                                intent.putExtra("ftheme", fTheme);
                            }
                            context.startActivity(intent);
                        } else {
                            context.startActivity(new Intent(context, SelectTypeActivity.class));
                        }
                    }
                }else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register call in initViews.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Acts only on enabled options. pageIndex is a position in the selected parent's sub-forums
     * and sortType is the favor flag; both the application list and that adapter row are updated.
     * An out-of-range index is caught and printed.
     */
    public void onEventMainThread(FilterOptions filterOptions){
        try {
            if (filterOptions.isEnabled()){
                int index=filterOptions.getPageIndex();
                int sort=filterOptions.getSortType();
                MyApplication.getInstance().getParentForumsList().get(selectedParentIndex).getSubforum().get(index).setIsfavor(sort);
                childAdapter.updateFavorState(index, sort);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves the same as the finish button.
        if (goToMain) {
            Intent homeView = new Intent(this, MainTabActivity.class);
            homeView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeView);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Required by SceneRestorable; the scene data is not used.
     */
    @Override
    public void onReturnSceneData(Scene scene) {

    }
}
