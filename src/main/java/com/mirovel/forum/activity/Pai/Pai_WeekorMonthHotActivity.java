/*
 * Shows a two-column staggered list of hot posts for either the week or the month, chosen by the
 * int extra under TYPE, and pages through them from the forum API. initViews binds the views,
 * reads the type, sets up the list and buttons, then loads page 1. Pull-to-refresh goes back to
 * page 1, and reaching the last item while the list is idle loads the next page. Every load goes
 * through loadPage, whose callback fills the shared dataList through the adapter, sets the footer
 * state and clears isLoading and the refresh spinner. The activity registers on the application
 * bus in initViews and unregisters in onDestroy to receive like updates.
 */
package com.mirovel.forum.activity.Pai;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.Pai.adapter.PaiTopicAdapter;
import com.mirovel.forum.activity.video.RecordVideoActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.pai.Pai_WeekorMonthHotEntity;
import com.mirovel.forum.event.Size;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.BottomPublishDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class Pai_WeekorMonthHotActivity extends BaseActivity {

    /**
     * Intent extra key for hotType; if the key is missing, or the intent has no extras at all, the
     * value falls back to 1.
     */
    public static final String TYPE = "type";

    /**
     * 1 为本周热门，其它为本月热门
     */
    private int hotType;

    /**
     * Message code handled by handler below, which reloads currentPage with the current hotType.
     */
    public static final int TRYAGAIN = 1;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.rl_pai)
    RelativeLayout rl_pai;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * Two-column vertical layout; the scroll listener reads one last-visible position per column
     * from it.
     */
    private StaggeredGridLayoutManager layoutManager;

    private ForumApi<Pai_WeekorMonthHotEntity> hotModel;

    private PaiTopicAdapter hotAdapter;

    /**
     * Page index starting at 1; refresh resets it to 1, and scrolling to the end increments it
     * before calling loadPage.
     */
    private int currentPage = 1;

    /**
     * Blocks overlapping next-page loads; it starts true, so no paging happens until the first
     * request's onAfter clears it.
     */
    private boolean isLoading = true;

    /**
     * Backing list handed to hotAdapter in initList, so the activity and the adapter share the
     * same list.
     */
    private List<Pai_WeekorMonthHotEntity.DataEntity> dataList = new ArrayList<>();

    /**
     * Main-thread handler given to the adapter; a TRYAGAIN message retries the current page
     * without changing currentPage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadPage(currentPage, hotType);
                    break;
            }
        }
    };

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_weekhot);
        // The bus registration must happen here so onEventMainThread receives like events, and it
        // is paired with the unregister in onDestroy.
        MyApplication.getBus().register(this);
        ButterKnife.bind(this);
        setSlidrCanBack();

        // getExtras() returns null when the intent carries no extras, so the catch also covers
        // that case by defaulting to the weekly list.
        try {
            hotType = getIntent().getExtras().getInt(TYPE,1);
        } catch (Exception e) {
            hotType = 1;
        }
        // initList must run before loadPage because it creates hotModel and hotAdapter, which the
        // request and its callbacks use.
        initList();
        initListeners();
        loadingView.showLoading(false);
        loadPage(currentPage,hotType);
    }

    private void initList() {
        if(hotType==1){
            tv_name.setText("本周热门");
        }else{
            tv_name.setText("本月热门");
        }
        toolbar.setContentInsetsAbsolute(0, 0);
        hotModel = new ForumApi<>();


        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Refresh reloads page 1, and handleResult clears the adapter for page 1 before inserting,
        // so the old items are replaced rather than duplicated.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                loadPage(currentPage,hotType);
            }
        });


        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Passing null makes the manager allocate a new array with one entry per span,
                // here two.
                int[] positions = layoutManager.findLastVisibleItemPositions(null);
                // The larger of the two column positions is the last item on screen; for example,
                // columns ending at 18 and 19 give 19.
                lastVisibleItem = Math.max(positions[0], positions[1]);
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 停止滑动且已到最后一项时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 1 == hotAdapter.getItemCount() && !isLoading) {
                    isLoading = true;
                    currentPage += 1;
                    loadPage(currentPage,hotType);
                    LogUtil.logDebug("onScrollStateChanged==》","到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The handler is passed in so the adapter can post TRYAGAIN back to this activity.
        hotAdapter = new PaiTopicAdapter(Pai_WeekorMonthHotActivity.this, dataList, handler);
        recyclerView.setAdapter(hotAdapter);

    }

    /**
     * 点击按钮监听
     */
    private void initListeners(){
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Logged-in users get the bottom dialog, whose first option asks for recording permissions
        // and whose second opens PaiPublishActivity; logged-out users are sent to LoginActivity.
        rl_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    BottomPublishDialog dialog = new BottomPublishDialog(Pai_WeekorMonthHotActivity.this);
                    dialog.setOptionListeners(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      requestRecordPermissions();
                                                      dialog.dismiss();
                                                  }
                                              },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Pai_WeekorMonthHotActivity.this, PaiPublishActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                } else {
                    Intent intent = new Intent(Pai_WeekorMonthHotActivity.this, LoginActivity.class);
                    startActivity(intent);

                }
            }
        });
        // A long press skips the dialog and opens PaiPublishActivity with the text-publish flag
        // set and the photo-picker flag cleared; returning true consumes the event, so the click
        // listener does not also fire.
        rl_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    Intent intent=new Intent(context,PaiPublishActivity.class);
                    intent.putExtra("long_click_publish_text",true);
                    intent.putExtra("need_start_photo_select_activity",false);
                    LogUtil.logDebug("onLongClick_Pai","longClick pai publish text...");
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(context,LoginActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    /**
     * Requests one page of posts of the given type; page and type are captured as finals, so each
     * callback acts on the request it belongs to even if currentPage has moved on.
     */
    private void loadPage(final int page, final int type) {
        hotModel.fetchTypedPosts(page, type,new ResultCallback2<Pai_WeekorMonthHotEntity>() {

            @Override
            public void onSuccess(Pai_WeekorMonthHotEntity pagedata) {
                handleResult(pagedata);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                // Clears the paging guard and stops the refresh spinner; any exception thrown here
                // is printed and not rethrown.
                super.onAfter();
                // 重置加载与刷新状态
                try {
                    isLoading = false;
                    swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e,int errType) {
                // Only a failed first page replaces the screen with the failure view, whose click
                // restarts loading for currentPage; a failure on a later page only sets footer
                // state 3.
                if (page == 1) {
                    loadingView.showFailed(errType);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.restartLoading();
                            loadPage(currentPage,type);
                        }
                    });
                } else {
                    hotAdapter.setFooterState(3);
                }
            }

            // Shared success path: it dismisses the loading view, then either fills the list or
            // shows the failure state, depending on ret.
            public void handleResult(Pai_WeekorMonthHotEntity result) {
                super.onSuccess(result);
                try {
                    loadingView.dismissLoadingView();

                    // ret 0 takes the data path; any other value is passed to showFailed as the
                    // error type.
                    if (result.getRet() == 0) {
                        int size = result.getData().size();
                        // For page 1 the existing items are cleared first, and an empty result
                        // also shows the empty view.
                        if (page == 1) {
                            // 刷新列表的操作
                            hotAdapter.clearData();
                            if (size == 0) {
                                // 没有数据
                                loadingView.showEmpty();
                            }
                        }

                        // Appends at the current item count, so page 2's items follow page 1's.
                        hotAdapter.insertItems(result.getData(), hotAdapter.getItemCount());
                        // 1 to 5 items sets footer state 2, while an empty page or more than 5
                        // items sets state 1; for example, 3 items give 2, and 0 or 10 items give
                        // 1.
                        if (size > 0 && size <= 5) {
                            hotAdapter.setFooterState(2);
                        } else {
                            hotAdapter.setFooterState(1);
                        }

                    } else {
                        hotAdapter.setFooterState(3);
                        // This check uses currentPage rather than the captured page, so the
                        // failure view appears whenever currentPage is 1.
                        if (currentPage == 1) {
                            loadingView.showFailed(result.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.restartLoading();
                                    loadPage(currentPage,type);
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
    protected void onDestroy()
    {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * 点赞事件监听
     */
    public void onEventMainThread(Size event) {
        // Size is reused here: width carries the liked item's position and height carries the like
        // state, and both go to updateLike.
        int pos = event.getWidth();
        int isLike = event.getHeight();
        hotAdapter.updateLike(pos, isLike);
    }

    // 录制视频所需权限
    private String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Permissions still missing from the last request; the list is cleared and rebuilt on each
     * call.
     */
    private List<String> pendingPermissions = new ArrayList<>();

    private void requestRecordPermissions() {
        // 清空列表，防止重复申请权限
        pendingPermissions.clear();
        // Below API 23 permissions are granted at install time, so the recorder opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 找到所有尚未允许的权限
            for (int i = 0; i < permissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(this,
                        permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    pendingPermissions.add(permissions[i]);
                }
            }
            // 申请权限
            if (pendingPermissions.size() == 0) {
                startActivity(new Intent(this, RecordVideoActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                // Request code 0 is the one matched in onRequestPermissionsResult.
                requestPermissions(
                        pendingPermissions.toArray(new String[pendingPermissions.size()]),
                        0);
            }
        } else {
            startActivity(new Intent(this, RecordVideoActivity.class));
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == 0){
            // isAllGrant becomes true only after at least one grant and no denial; an empty
            // grantResults array, as when the request is cancelled, leaves it false and shows the
            // toast.
            boolean isAllGrant = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // 发现有权限没被允许
                    isAllGrant = false;
                    break;
                }
                isAllGrant = true;
            }
            if (isAllGrant) {
                startActivity(new Intent(this, RecordVideoActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(this, R.string.camera_author_failure,Toast.LENGTH_SHORT).show();
            }

        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling.
        finish();
    }
}
