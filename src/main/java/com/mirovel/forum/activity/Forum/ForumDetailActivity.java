/*
 * Shows the detail screen for one forum, identified by the id and title passed in the launching
 * Intent. initViews checks the id first: with no id it shows a toast and finishes, and with an id
 * it binds the views, wires the listeners in setupViews and starts loadData. loadData asks
 * ForumPostApi for the forum info, and its callback fills the adapter or shows a failure view with
 * a retry click. Pull-to-refresh sets page back to 1 and runs the same load, so a first load and a
 * refresh follow one path.
 */
package com.mirovel.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.activity.Forum.adapter.ForumDetailAdapter;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.forum.ForumResultEntity;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ForumDetailActivity extends BaseActivity {
    /**
     * Message code that makes the handler reload the current page.
     */
    public static final int TRYAGAIN = 0x01;
    /**
     * Intent extra keys that initViews reads for the forum id and the displayed title.
     */
    public static final String FID = "fid";
    public static final String TITLE = "title";

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.forumdetail_imv_publish)
    ImageButton forumdetail_imv_publish;
    @BindView(R.id.forumdetail_recyclerView_tiezi)
    RecyclerView recyclerView;
    @BindView(R.id.forumdetail_swiperefreshlayout)
    SwipeRefreshLayout forumdetail_swiperefreshlayout;
    @BindView(R.id.forumdetail_tv_forum_name)
    TextView forumdetail_tv_forum_name;
    @BindView(R.id.forumdetail_toolbar)
    Toolbar forumdetail_toolbar;

    /**
     * Created in setupViews, so loadData can only run after setupViews.
     */
    private ForumPostApi<ForumResultEntity> forumRequest;
    private LinearLayoutManager layoutManager;

    // 版块实体信息
    private ForumResultEntity.ForumThreadEntity.ForumEntity forumEntity;
    private ForumDetailAdapter adapter;
    private String forumId = "";
    private String title = "";
    /**
     * Starts at 1 and is set back to 1 on refresh; a value of 1 is what makes the callbacks clear
     * and refill the adapter and show the full-screen failure view.
     */
    private int page = 1;
    private boolean isLoading = false;
    /**
     * These two lists are handed to the adapter when it is built in setupViews.
     */
    private List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers = new ArrayList<>();
    private List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters = new ArrayList<>();

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forumdetail);

        // getExtras() returns null when no extras were passed, so the lookup can throw; the catch
        // falls back to empty strings, and the check below then closes the screen.
        try {
            forumId = getIntent().getExtras().getString(FID, "");
            title = getIntent().getExtras().getString(TITLE, "");
        } catch (Exception e) {
            e.printStackTrace();
            forumId = "";
            title = "";
        }

        // Views are bound only when an id is present, so on the else path the bound fields stay
        // null and no request is made.
        if (!StringUtils.isEmpty(forumId)) {
            ButterKnife.bind(this);
            setSlidrCanBack();
            setupViews();
            // The full-screen loading state stays up until handleResult dismisses it or onError
            // replaces it with the failure view.
            loadingView.showLoading();
            loadData(page);
        } else {
            Toast.makeText(context, "fid不能为空", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 初始化
     */
    private void setupViews() {
        // Removes the toolbar's default content insets so the custom header spans its full width.
        forumdetail_toolbar.setContentInsetsAbsolute(0, 0);
        forumdetail_tv_forum_name.setText(title);
        forumRequest = new ForumPostApi<ForumResultEntity>();
        forumdetail_swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // 下拉刷新
        forumdetail_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, which makes handleResult clear the adapter before
                // adding the new data.
                page = 1;
                loadData(page);
            }
        });
        // 设置recyclerView
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Records the last visible row on every scroll so that the idle-state check can
                // compare it with the item count.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && !isLoading) {
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForumDetailActivity.this.finish();
            }
        });
        forumdetail_imv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users go to post type selection with this forum's id and name;
                // everyone else is sent to the login screen.
                if (UserManager.getInstance().isLogin()) {
                    // 跳入选择帖子类型页面
                    Intent intent = new Intent(context, SelectTypeActivity.class);
                    intent.putExtra("fid", "" + forumId);
                    intent.putExtra("fname", "" + title);
                    context.startActivity(intent);
                } else {
                    // 跳入登录页面
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        // The adapter is built after the views and lists exist, because loadData and the scroll
        // listener both call it.
        adapter = new ForumDetailAdapter(this, activeUsers, masters, forumEntity);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reloads the current page on TRYAGAIN; any other message code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadData(page);
                    break;
            }
        }
    };

    /**
     * 加载版块数据
     *
     * @param page 页码
     */
    private void loadData(final int page) {
        // The request is keyed only by forumId; the page argument is captured by the callbacks to
        // decide first-page behaviour.
        forumRequest.loadForumInfo(forumId, new ResultCallback2<ForumResultEntity>() {
            @Override
            public void onSuccess(ForumResultEntity response) {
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
                    // Stops the refresh spinner after the request ends, on both success and
                    // failure; the null check covers views that were never bound.
                    if (forumdetail_swiperefreshlayout != null && forumdetail_swiperefreshlayout.isRefreshing()) {
                        forumdetail_swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception exception, int errorCode) {
                try {
                    // 当加载的第一页的时候 加载失败
                    if (page == 1) {
                        loadingView.showFailed(errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading();
                                // Retry reads the field page, not the captured argument, so it
                                // reloads whatever page is current when the user taps.
                                loadData(ForumDetailActivity.this.page);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Called from onSuccess; it calls super.onSuccess here because the onSuccess override
            // above does not.
            public void handleResult(ForumResultEntity entity) {
                super.onSuccess(entity);
                try {
                    // 当首次加载 数据和网络环境准备完毕后 将loadingview隐藏
                    loadingView.dismissLoadingView();
                    // A ret of 0 means success. Any other value is passed to showFailed as the
                    // error code: ret 5 on page 1 sets footer state 3 and shows the failure view
                    // with code 5.
                    if(entity.getRet()==0){
                        //成功时
                        if (page == 1) {
                            // Clearing first keeps a refresh from adding masters and active users
                            // a second time.
                            adapter.clearData();
                            adapter.setForumInfo(entity.getData().getForum());
                            adapter.addMasters(entity.getData().getMaster());
                            adapter.addActiveUsers(entity.getData().getActiveuser());
                        }
                    }else {
                        adapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showFailed(entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading();
                                    loadData(ForumDetailActivity.this.page);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, such as from missing data, is only logged, and the
                    // loading view has already been dismissed by then.
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back closes the screen directly.
        finish();
    }
}
