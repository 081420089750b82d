/*
 * Shows a two-column staggered grid of hot posts for one of three periods, picked by an int type
 * (0, 1 or 2) that indexes hotTabTitles and is sent to the API. initViews reads the type, wires
 * the views and requests page 1. loadHotPage fetches a page, and a successful page 1 replaces the
 * list while later pages append to it. Pull-to-refresh, scrolling to the bottom, the period popup,
 * scene data and the adapter's retry message all call back into loadHotPage and share pageNumber,
 * selectedType and isLoading. A publish button leads to login, a publish screen, or video
 * recording after a runtime permission check.
 */
package com.mirovel.forum.activity.Pai;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.Pai.adapter.PaiTopicAdapter;
import com.mirovel.forum.activity.video.RecordVideoActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.event.Size;
import com.mirovel.forum.entity.pai.Pai_WeekorMonthHotEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.BottomPublishDialog;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用于 周排行和月排行
 */
public class Pai_WeekorMonthHotWithChooseActivity extends BaseActivity implements SceneRestorable {


    /**
     * Indexed by selectedType: 0, 1 and 2 give the label shown in tv_name and in the popup
     * options.
     */
    private final static String[] hotTabTitles = {"今日热门", "本周热门", "本月热门"};

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.rl_pai)
    RelativeLayout rl_pai;


    private PaiTopicAdapter hotAdapter;
    private ForumApi<Pai_WeekorMonthHotEntity> hotApiHelper;
    private StaggeredGridLayoutManager layoutManager;

    /**
     * 记录当前的页数
     */
    private int pageNumber = 1;
    /**
     * Starts true so the scroll listener cannot request page 2 before the first page arrives. It
     * is set false only when a page returns items, and true again on an empty page or while a next
     * page is being fetched.
     */
    private boolean isLoading = true;
    /**
     * Backing list handed to PaiTopicAdapter at construction; the adapter's clearData and
     * insertItems change what the grid shows.
     */
    private List<Pai_WeekorMonthHotEntity.DataEntity> dataList = new ArrayList<>();
    /**
     * Message code the adapter can send through messageHandler to reload the current page and
     * type.
     */
    public static final int TRYAGAIN = 1;
    /**
     * Intent extra key holding the period type read in initViews.
     */
    public static final String TYPE = "type";

    /**
     * Given to the adapter so it can ask the activity to retry. On TRYAGAIN it re-requests the
     * field pageNumber with selectedType.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadHotPage(pageNumber, selectedType);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Period index from 0 to 2, set from the intent, the popup or scene data and passed to every
     * load. Values outside 0..2 leave tv_name unset and make a tap on it do nothing, because
     * neither switch has a default branch.
     */
    private int selectedType;


    @Override
    protected void initWindow() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai__weekor_month_hot_with_choose);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives Size events
        // only while the activity lives.
        MyApplication.getBus().register(this);
        // Must run before setupViews, which uses the bound views.
        ButterKnife.bind(this);
        setSlidrCanBack();

        try {
            // If there are no extras, getExtras() returns null and the call throws; the catch then
            // falls back to type 0.
            selectedType = getIntent().getExtras().getInt(TYPE, 0);
        } catch (Exception e) {
            selectedType = 0;
        }

        // setupViews creates hotAdapter, so it must run before loadHotPage, whose callback writes
        // to the adapter.
        setupViews();
        initClickListeners();

        loadingView.showLoading(false);
        loadHotPage(pageNumber, selectedType);
    }

    private void setupViews() {

        switch (selectedType) {
            case 0:
                tv_name.setText(hotTabTitles[0]);
                break;

            case 1:
                tv_name.setText(hotTabTitles[1]);
                break;

            case 2:
                tv_name.setText(hotTabTitles[2]);
                break;
        }


        // Offers the two periods other than the current one. For example, with selectedType 1 the
        // popup lists indexes 0 and 2.
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (selectedType) {
                    case 0:
                        showTypePopup(tv_name, 1, 2);
                        break;

                    case 1:
                        showTypePopup(tv_name, 0, 2);
                        break;

                    case 2:
                        showTypePopup(tv_name, 0, 1);
                        break;
                }

            }
        });

        toolbar.setContentInsetsAbsolute(0, 0);

        hotApiHelper = new ForumApi<>();

        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        //设置下拉刷新的监听
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新就应该是第一页的数据
                pageNumber = 1;
                // The callback clears the adapter when page 1 succeeds, so the refreshed list
                // replaces the old one rather than being appended to it.
                loadHotPage(pageNumber, selectedType);
            }
        });
        //设置显示RecyclerView
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        //设置滑动监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With two spans, the array holds one last-visible position per column; the larger
                // one is the bottom-most item.
                int[] positions = layoutManager.findLastVisibleItemPositions((int[]) null);
                lastVisiblePosition = Math.max(positions[0], positions[1]);
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page only once scrolling stops with the final adapter item
                // visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == hotAdapter.getItemCount()) {
                    //检查是否到底了
                    if (!isLoading) {
                        // Set before the request so further idle events at the bottom do not fetch
                        // the same page twice. onSuccess clears it only when the new page has
                        // items.
                        isLoading = true;
                        ++pageNumber;
                        loadHotPage(pageNumber, selectedType);
                        LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                    }

                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        //设置适配器
        hotAdapter = new PaiTopicAdapter(this, dataList, messageHandler);
        recyclerView.setAdapter(hotAdapter);
    }


    /**
     * Wires the back area to finish and the publish area. A tap opens a two-option dialog for
     * logged-in users when DensityUtil.checkPermission(context, 2) passes, a long press opens
     * PaiPublishActivity directly, and both send logged-out users to LoginActivity.
     */
    private void initClickListeners() {

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkPermission(context, 2)) {
                        final BottomPublishDialog dialog = new BottomPublishDialog(Pai_WeekorMonthHotWithChooseActivity.this);
                        // The first listener starts recording through the permission check and the
                        // second opens PaiPublishActivity; each dismisses the dialog after acting.
                        dialog.setOptionListeners(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkPermissionAndRecord();
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Pai_WeekorMonthHotWithChooseActivity.this, PaiPublishActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }

                } else {
                    Intent intent = new Intent(Pai_WeekorMonthHotWithChooseActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 长按 直接发布文字评论
        rl_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    LogUtil.logDebug("onLongClick_Pai", "longClick pai publish text...");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                // Returning true consumes the long press, so the normal click handling does not
                // also run after it.
                return true;
            }
        });

    }


    /**
     * 加载指定页和类型的热门数据
     *
     * @param pageNumber
     */
    private void loadHotPage(final int pageNumber, final int type) {
        // The parameter pageNumber shadows the field, so the page-1 checks in onSuccess's success
        // branch and in onError use the requested page. The retry listeners re-request the field's
        // current value.
        hotApiHelper.fetchTypedPosts(pageNumber, type, new ResultCallback2<Pai_WeekorMonthHotEntity>() {
            @Override
            public void onSuccess(Pai_WeekorMonthHotEntity response) {
                super.onSuccess(response);
                try {
                    loadingView.dismissLoadingView();
                    // A ret of 0 is treated as success. Any other value sets footer state 3 and,
                    // on the first page, shows the failure view with a retry click.
                    if (response.getRet() == 0) {

                        int length = response.getData().size();
                        // Page 1 replaces the list, and an empty page 1 shows the empty view.
                        if (pageNumber == 1) {
                            hotAdapter.clearData();
                            if (length == 0) {
                                loadingView.showEmpty();
                            }
                        }
                        // Any items re-enable scroll paging with footer state 1. An empty page
                        // keeps paging blocked and sets footer state 2.
                        if (length > 0) {
                            isLoading = false;
                            hotAdapter.setFooterState(1);
                        } else {
                            //如果返回的数据的长度已经为0的话，就说明没有数据了
                            isLoading = true;
                            hotAdapter.setFooterState(2);
                        }
                        // Inserts at the current item count, so later pages extend the grid in
                        // order.
                        hotAdapter.insertItems(response.getData(), hotAdapter.getItemCount());
                        // Fewer than 5 items also sets footer state 2. For example, a page of 3
                        // ends with state 2, yet isLoading stays false, so a later scroll to the
                        // bottom can still request the next page.
                        if (length < 5) {
                            hotAdapter.setFooterState(2);
                        }
                    } else {
                        hotAdapter.setFooterState(3);
                        // Checks the field rather than the requested page, so this reflects the
                        // page the activity is on when the response arrives.
                        if (Pai_WeekorMonthHotWithChooseActivity.this.pageNumber == 1) {
                            loadingView.showFailed(response.getRet());
                            // Retry restarts the loading view and reloads the field's page with
                            // the type captured by this call.
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.restartLoading();
                                    loadHotPage(Pai_WeekorMonthHotWithChooseActivity.this.pageNumber, type);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                // On later pages only the footer shows state 3, and isLoading stays true, so
                // scrolling alone does not request again.
                if (pageNumber == 1) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.restartLoading();
                            loadHotPage(Pai_WeekorMonthHotWithChooseActivity.this.pageNumber, type);
                        }
                    });
                } else {
                    hotAdapter.setFooterState(3);
                }
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Stops the pull-to-refresh spinner once the request has finished.
                    swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }


    /**
     * Bus handler that forwards the event's page and item ids to the adapter's updateLike.
     */
    public void onEventMainThread(Size size) {
        int pageId = size.getPageId();
        int itemId = size.getItemId();
        hotAdapter.updateLike(pageId, itemId);
    }


    /**
     * Shows a dropdown under anchor listing hotTabTitles[pose_1] and hotTabTitles[pose_2]. Picking
     * one clears the list, resets to page 1, switches selectedType, reloads and updates the title.
     */
    private void showTypePopup(TextView anchor, final int pose_1, final int pose_2) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_hot_with_choose, null);
        final TextView tv_first = (TextView) contentView.findViewById(R.id.tv_first);
        final TextView tv_second = (TextView) contentView.findViewById(R.id.tv_second);

        tv_first.setText(hotTabTitles[pose_1]);
        tv_second.setText(hotTabTitles[pose_2]);

        // The last argument makes the popup focusable; the ColorDrawable(0) background is fully
        // transparent.
        final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(anchor);

        tv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing here empties the grid at once instead of showing the old period until
                // the new page arrives.
                hotAdapter.clearData();
                pageNumber = 1;
                // Set before loading so later scroll, refresh and retry requests use the new
                // period.
                selectedType = pose_1;
                loadHotPage(pageNumber, pose_1);

                tv_name.setText(hotTabTitles[selectedType]);
                popupWindow.dismiss();
            }
        });
        tv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hotAdapter.clearData();
                pageNumber = 1;
                selectedType = pose_2;
                loadHotPage(pageNumber, pose_2);

                tv_name.setText(hotTabTitles[selectedType]);
                popupWindow.dismiss();

            }
        });

    }

    /**
     * The permissions that we need in order to camera.
     */
    private String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };
    /**
     * Filled by checkPermissionAndRecord with the camera permissions not yet granted, and cleared
     * at each call.
     */
    private List<String> pendingPermissions = new ArrayList<>();

    /**
     * On API 23 and later, launches RecordVideoActivity only when all three cameraPermissions are
     * granted; otherwise it requests the missing ones with request code 0. Below 23 it launches
     * directly, and the recorder slides in from the bottom.
     */
    private void checkPermissionAndRecord() {
        pendingPermissions.clear();
        if (Build.VERSION.SDK_INT >= 23) {
            int i;
            for (i = 0; i < cameraPermissions.length; i++) {
                int result = android.support.v4.app.ActivityCompat.checkSelfPermission(this, cameraPermissions[i]);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    pendingPermissions.add(cameraPermissions[i]);
                }
            }
            if (pendingPermissions.size() == 0) {
                startActivity(new Intent(this, RecordVideoActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                String[] permissions = pendingPermissions.toArray(new String[pendingPermissions.size()]);
                requestPermissions(permissions, 0);
            }
        } else {
            startActivity(new Intent(this, RecordVideoActivity.class));
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 0 matches the request in checkPermissionAndRecord. The loop leaves noPermission
        // true only when every result is granted: {granted, denied} breaks with false and shows
        // the toast, and an empty result array also leaves it false.
        if (requestCode == 0) {
            boolean noPermission = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    noPermission = false;
                    break;
                } else {
                    noPermission = true;
                }
            }
            if (noPermission) {
                startActivity(new Intent(this, RecordVideoActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(this, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Other request codes go to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // hotAdapter is null until setupViews runs. Here it redraws all rows each time the
        // activity returns to the foreground.
        if (hotAdapter != null) {
            hotAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    /*-----------第三方打开后接收数据部分-----------*/
    /*----------------------------------------*/
    @Override
    public void onReturnSceneData(Scene scene) {
        if (scene == null) {
            return;
        }

        try {
            HashMap<String, Object> mapParams = scene.params;
            if (mapParams == null)
                return;
            // A missing or non-integer "type" throws during the cast, and the catch leaves
            // selectedType and the screen unchanged.
            selectedType = (int) mapParams.get("type");
            // Re-runs view setup, which builds a new adapter and listeners, then loads the current
            // pageNumber for the new type.
            setupViews();
            initClickListeners();
            loadHotPage(pageNumber, selectedType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
