/*
 * Shows a paged list of nearby posts for a side id, fetched with the device's latitude and
 * longitude. On creation it starts a location client and, if the GPS permission check passes, asks
 * LocationHelper for a fix. The callback posts a BAIDU_LBS message, and the handler stores the
 * coordinates and calls loadData for the current page. loadData fills the adapter, advances mPage
 * and sets isFirstPage and isLoading, which the pull-to-refresh listener and the scroll-to-bottom
 * listener reset or check before fetching again. A publish button leads to video recording, after
 * runtime permissions under request code 0, or to text publishing, and sends signed-out users to
 * login.
 */
package com.mirovel.forum.activity.Pai;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.Pai.adapter.PaiRecommendAdapter;
import com.mirovel.forum.activity.video.RecordVideoActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.BaiduEntity;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.entity.pai.Pai_NearDynamicEntity;
import com.mirovel.forum.event.Pager;
import com.mirovel.forum.event.Size;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.PermissionHelper;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.BottomPublishDialog;
import com.mirovel.forum.wedgit.CustomDialog;
import com.mirovel.forum.wedgit.listVideo.widget.ListTextureVideoView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍  - 附近动态
 */
public class Pai_NearDynamicActivity extends BaseActivity {
    /**
     * Message codes for the handler, which is also passed to the adapter. TRYAGAIN reloads with
     * the stored coordinates; BAIDU_LBS carries a new fix in its data bundle.
     */
    public static final int TRYAGAIN = 0x01;
    public static final int BAIDU_LBS = 0x02;
    /**
     * Intent extra keys. LATITUDE and LONGITUDE are also the bundle keys of BAIDU_LBS messages.
     */
    public static final String SIDE_ID = "side_id";
    public static final String ADDRESS = "address";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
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
    /**
     * 1-based page number sent to fetchNearbyPosts. It is reset to 1 on refresh and on a new
     * intent, and advances only after a non-empty page.
     */
    public int mPage = 1;
    private int sideId;
    private String address;
    private LinearLayoutManager layoutManager;
    private PaiRecommendAdapter adapter;
    /**
     * While true, the next successful response replaces the list, and failures use the full-screen
     * failed view instead of the list footer.
     */
    private boolean isFirstPage = true;
    /**
     * Gates scroll paging. It starts true, so scrolling sends no request before the first page
     * arrives. It becomes false only when a page returns items, and true again when a page comes
     * back empty.
     */
    private boolean isLoading = true;
    private List<PaiRecommendEntity.DataEntity.ListEntity> dataList = new ArrayList<PaiRecommendEntity.DataEntity.ListEntity>();
    private ForumApi<Pai_NearDynamicEntity> dataRequest;
    private LocationClient locationClient;
    /**
     * Stored as strings and null until the first fix arrives, so a load started from onNewIntent
     * before any fix sends null coordinates.
     */
    private String latitude, longitude;
    private LocationHelper locationHelper;
    /**
     * Created during activity construction on the main thread, so handleMessage runs on the UI
     * thread and may touch views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadData(sideId, latitude, longitude);
                    break;
                case BAIDU_LBS:
                    Bundle b = msg.getData();
                    // A missing key yields an empty string, not null.
                    latitude = b.getString(LATITUDE, "");
                    longitude = b.getString(LONGITUDE, "");
                    LogUtil.logDebug("baiduHandler", "latitude: " + latitude + ";longitude: " + longitude);

                    // The client that produced this fix is stopped and replaced with a fresh,
                    // unstarted one. startLocation calls start() on the new client before
                    // asking for the next fix.
                    locationClient.stop();
                    locationClient = new LocationClient(context);
                    // Each fix loads the current mPage. After a pull-to-refresh that page is 1.
                    loadData(sideId, latitude, longitude);
                    break;
            }
        }
    };
    /**
     * Permissions needed before opening the video recorder. requestPermissionsAndRecord checks
     * them.
     */
    private String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Reused between calls and cleared at the start of each requestPermissionsAndRecord.
     */
    private List<String> missingPermissions = new ArrayList<>();

    @Override
    protected void initWindow() {

    }

    /**
     * Runs when the activity receives a new intent. It rereads the extras, resets paging, rebuilds
     * the request object and adapter through initView, and loads at once with the stored
     * coordinates instead of waiting for a new fix.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadingView.showLoadingView(false);
        isFirstPage = true;
        mPage = 1;
        try {
            // getExtras() can be null. The resulting exception is caught and the id falls back to
            // 0.
            sideId = getIntent().getExtras().getInt(SIDE_ID, 0);
        } catch (Exception e) {
            sideId = 0;
        }
        try {
            // The same fallback applies to the title: with no extras, the default string is shown.
            address = getIntent().getExtras().getString(ADDRESS, "附近动态");
        } catch (Exception e) {
            address = "附近动态";
        }
        // initView builds a new ForumApi and a new adapter over the same dataList, and registers
        // the listeners again.
        initView();
        initClickListeners();
        loadData(sideId, latitude, longitude);
    }

    /**
     * Binds the views and registers with the event bus so the onEventMainThread methods receive
     * Size and Pager events. It then starts location, so the first page load waits for a fix.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_neardynamic);
        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy.
        MyApplication.getBus().register(this);
        this.setSlidrCanBack();
        // The client is started here and started again at the top of startLocation.
        locationClient = new LocationClient(context);
        locationClient.start();
        locationHelper = new LocationHelper();
        isFirstPage = true;
        try {
            sideId = getIntent().getExtras().getInt(SIDE_ID, 0);
        } catch (Exception e) {
            sideId = 0;
        }
        try {
            address = getIntent().getExtras().getString(ADDRESS, "附近动态");
        } catch (Exception e) {
            address = "附近动态";
        }
        initView();
        initClickListeners();
        loadingView.showLoadingView(false);
        startLocation();
    }

    /**
     * Requests a single fix and turns it into a BAIDU_LBS message. It is also called on
     * pull-to-refresh. If the GPS permission check fails, no fix is requested here and no load
     * starts from this path.
     */
    private void startLocation() {
        locationClient.start();
        if (PermissionHelper.checkGpsPermission(Pai_NearDynamicActivity.this)) {

            locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity e) {

                    // With no usable fix, a dialog offers the settings screen and no load is made.
                    if (e.getErrorCode() == BDLocation.TypeCriteriaException) {   //无法获取有效定位信息
                        CustomDialog dialog = createGpsDialog();
                        dialog.showInfo("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                    } else {
                        // The fix goes through the handler rather than straight to loadData.
                        // Concatenating with "" turns the double coordinates into strings.
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString(LATITUDE, "" + e.getLatitude());
                        bundle.putString(LONGITUDE, "" + e.getLongitude());
                        msg.setData(bundle);
                        msg.what = BAIDU_LBS;
                        handler.sendMessage(msg);
                    }
                }
            });

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Result for request code 124, which is handled as the location permission. On grant it
        // asks for a fix in the same way as startLocation. Any other result closes the
        // screen.
        if (requestCode == 124) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity e) {

                        if (e.getErrorCode() == BDLocation.TypeCriteriaException) {   //无法获取有效定位信息
                            CustomDialog dialog = createGpsDialog();
                            dialog.showInfo("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                        } else {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString(LATITUDE, "" + e.getLatitude());
                            bundle.putString(LONGITUDE, "" + e.getLongitude());
                            msg.setData(bundle);
                            msg.what = BAIDU_LBS;
                            handler.sendMessage(msg);
                        }
                    }
                });
            } else {
                // Permission Denied
                finish();
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }

        }

        // Code 0 comes from requestPermissionsAndRecord, which asks only for the permissions that
        // were missing.
        if (requestCode == 0){
            // Becomes true only if every entry is granted. An empty grantResults array, as on a
            // cancelled request, leaves it false and shows the failure toast.
            boolean isAllGranted = false;
            // 判断是否所有的权限都已经授予了
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = true;
                } else {
                    isAllGranted = false;
                    break;
                }
            }

            if (isAllGranted) {
                // 如果所有的权限都授予了, 则打开录制视频页面
                startActivity(new Intent(this, RecordVideoActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                // 提示没有获得所需权限
                Toast.makeText(this, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
            }
            // Returning here keeps a code-0 result from reaching the final super call.
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shared by initViews and onNewIntent. It sets the title, creates the request object, wires
     * pull-to-refresh and infinite scroll, and attaches a new adapter.
     */
    private void initView() {
        tv_name.setText(address);
        toolbar.setContentInsetsAbsolute(0, 0);
        //得到请求类
        dataRequest = new ForumApi<Pai_NearDynamicEntity>();

        //下拉刷新
        //设置主题颜色
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        //下拉事件
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh asks for a new fix and page 1. The old items stay until that page's
                // response clears them in handleEntity.
                mPage = 1;
                isFirstPage = true;
                startLocation();
            }
        });

        //列表
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        //滑动事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated on every scroll callback and read when scrolling stops.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more when scrolling settles with the last adapter position visible.
                // Example: with 21 items, the last visible index 20 gives 20 + 1 == 21.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (!isLoading) {
                        // Set before the request so later idle events do not send duplicate
                        // requests. handleEntity clears it only when a page returns items.
                        isLoading = true;
                        loadData(sideId, latitude, longitude);
                        LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                    }
                }

                // Restarts any video views that are not playing, except those tagged
                // "isLoading". The tag is compared by reference to the string literal.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    for (ListTextureVideoView textureVideo : adapter.getVideoViews()) {
                        if (!textureVideo.isPlaying()) {
                            if (textureVideo.getTag() != "isLoading") {
                                textureVideo.start();
                                LogUtil.logVerbose("scroller start video");
                            }
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The adapter holds the same dataList and handler as the activity.
        adapter = new PaiRecommendAdapter(this, dataList, handler, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
    }

    private void initClickListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-in users get a bottom dialog. Its first option goes to video recording
                // through the permission check, and its second opens PaiPublishActivity.
                if (UserManager.getInstance().isLogin()) {
                    final BottomPublishDialog dialog = new BottomPublishDialog(Pai_NearDynamicActivity.this);

                    dialog.setOptionListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View paramAnonymousView) {
                            requestPermissionsAndRecord();
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View paramAnonymousView) {
                            Intent intent = new Intent(Pai_NearDynamicActivity.this, PaiPublishActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                } else {
                    Intent intent = new Intent(Pai_NearDynamicActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Long press skips the dialog and opens PaiPublishActivity with extras for text publishing
        // and no photo picker.
        rl_pai.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View paramView) {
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
                // Returning true consumes the long press, so the view does not also treat it as a
                // click.
                return true;
            }
        });
    }

    /**
     * Restarts every stopped video view on resume. Unlike the scroll listener, it does not skip
     * views tagged "isLoading". The adapter is null only before initView has run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            for (ListTextureVideoView textureVideo : adapter.getVideoViews()) {
                if (!textureVideo.isPlaying()) {
                    textureVideo.start();
                    LogUtil.logVerbose("onstart start video");
                }
            }
        }
    }

    //加载数据
    private void loadData(int sideId, String latitude, String longitude) {
        dataRequest.fetchNearbyPosts(sideId, mPage, latitude, longitude, new ResultCallback2<Pai_NearDynamicEntity>() {
            @Override
            public void onSuccess(Pai_NearDynamicEntity response) {
                handleEntity(response);
            }

            public void handleEntity(final Pai_NearDynamicEntity entity) {
                super.onSuccess(entity);
                // Any exception during handling is caught and printed, so paging state stays as it
                // was up to the failing step.
                try {
                    loadingView.dismissLoadingView();
                    if (entity.getRet() == 0) {
                        int listSize = entity.getData().size();

                        // A first page clears the adapter before appending. An empty first page
                        // shows the empty view.
                        if (isFirstPage) {
                            adapter.clearData();
                            if (listSize == 0) {
                                loadingView.showEmpty();
                            }
                        }
                        // Footer state is 1 after a page with items and 2 when a page is empty.
                        if (listSize > 0) {
                            isLoading = false;
                            adapter.setFooterState(1);
                        } else {
                            isLoading = true;
                            adapter.setFooterState(2);
                        }
                        adapter.addData(entity.getData(), adapter.getItemCount());
                        // A short page is treated as the end of the list. Example: 3 items set
                        // state 1 and then 2, but isLoading stays false, so scrolling can still
                        // ask for the next page.
                        if (listSize < 5) {
                            adapter.setFooterState(2);
                        }

                        // The page number advances only when items came back. An empty page leaves
                        // mPage unchanged for the next request.
                        if (listSize > 0) mPage++;
                        isFirstPage = false;

                    } else {//ret！=0
                        // A non-zero ret sets footer state 3. On a first page it also shows the
                        // full-screen failure with a retry.
                        adapter.setFooterState(3);
                        if (isFirstPage) {
                            //没有请求成功-->去重试
                            loadingView.showFailed(entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading();
                                    // The retry reads the activity's fields, because loadData's
                                    // parameters shadow them. It reuses the stored coordinates
                                    // without a new fix.
                                    loadData(Pai_NearDynamicActivity.this.sideId, Pai_NearDynamicActivity.this.latitude,
                                            Pai_NearDynamicActivity.this.longitude);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // The null check covers a callback that arrives after the views are cleared.
                    if (swiperefreshlayout != null) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorNo) {
                try {
                    if (swiperefreshlayout != null) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                    if (isFirstPage) {
                        loadingView.showFailed(errorNo);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading();
                                loadData(Pai_NearDynamicActivity.this.sideId, Pai_NearDynamicActivity.this.latitude,
                                        Pai_NearDynamicActivity.this.longitude);
                            }
                        });
                    } else {
                        adapter.setFooterState(3);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * Stops whichever location client is current and removes pending handler messages, so no
     * BAIDU_LBS or TRYAGAIN load runs after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        locationClient.stop();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds a new dialog on each call. Cancel dismisses it; confirm opens the system settings
     * screen and leaves the dialog showing.
     */
    private CustomDialog createGpsDialog() {
        final CustomDialog dialog = new CustomDialog(this, R.style.DialogTheme);
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });

        return dialog;
    }

    /**
     * Bus callback on the main thread. The event's width is used as the adapter position: it is
     * passed with the height to updateLikeState, and that position is redrawn.
     */
    public void onEventMainThread(Size size) {
        int width = size.getWidth();
        int height = size.getHeight();

        adapter.updateLikeState(width, height);
        adapter.notifyItemChanged(width);
    }

    /**
     * Bus callback that passes the event's limit to the adapter's removeItem.
     */
    public void onEventMainThread(Pager pager) {
        int limit = pager.getLimit();
        adapter.removeItem(limit);
    }

    /**
     * Closes the screen directly, without going through the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Below Android M, permissions are granted at install time, so the recorder opens at once.
     * From M on, only the missing permissions are requested under code 0, and
     * onRequestPermissionsResult opens the recorder if all are granted.
     */
    private void requestPermissionsAndRecord() {
        missingPermissions.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 找出尚未授予的权限
            for (int i = 0; i < permissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permissions[i]);
                }
            }
            if (missingPermissions.size() == 0) {
                startActivity(new Intent(this, RecordVideoActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 0);
            }
        } else {
            startActivity(new Intent(this, RecordVideoActivity.class));
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }
}
