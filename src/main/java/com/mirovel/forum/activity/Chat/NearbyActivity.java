/*
 * Lists nearby users for a logged-in user. Each load first gets a location fix from a Baidu
 * LocationClient through LocationHelper. It then asks the server for one page of users at those
 * coordinates, filtered by three dialog choices. After every fix the handler swaps in a fresh
 * LocationClient. `pageIndex` starts at 1 and goes up after each successful response; refreshing
 * or changing the filters puts it back to 1. `isLoading` gates scroll-triggered loads and is
 * cleared only when a response, an error, or a failed fix (in requestLocation) arrives. When no
 * fix can be had, the user is sent to the system GPS or Wi-Fi settings or to the app's permission
 * settings, depending on device state.
 */
package com.mirovel.forum.activity.Chat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.adapter.ChatNearbyAdapter;
import com.mirovel.forum.api.UserApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.BaiduEntity;
import com.mirovel.forum.entity.chat.NearbyEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.PermissionHelper;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.CustomDialog;
import com.mirovel.forum.wedgit.dialog.NearbyDialog;
import com.squareup.okhttp.Request;

public class NearbyActivity extends BaseActivity {
    /**
     * 重置定位客户端
     */
    public static final int RESET_LOACTIONCLIENT = 1205;
    /**
     * 底部布局正在加载
     */
    public static final int FootView_GET_DATA_AGAIN = 1204;

    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_select)
    RelativeLayout rl_select;

    private LinearLayoutManager layoutManager;
    private ChatNearbyAdapter adapter;
    /** 是否第一次加载数据 */
    private boolean isFirstLoad = true;
    /** 列表第几页 */
    private int pageIndex = 1;
    /**
     * Assigned nowhere else in the activity and never read; isLoading does the gating.
     */
    private boolean loadMoreEnabled = true;
    /** 地点定位客户端 */
    private LocationClient locationClient;

    private String longitude;
    private String latitude;
    private String className;

    private NearbyDialog filterDialog;
    /**
     * The sex, time and education values from the filter dialog, sent with every request; all
     * start at 0.
     */
    private int filterOne = 0;
    private int filterTwo = 0;
    private int filterThree = 0;

    private UserApi<NearbyEntity> nearbyLoader;
    private LocationHelper locator;
    /** 是否正在请求数据 */
    private boolean isLoading = true;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nearby);
        ButterKnife.bind(this);
        setSlidrCanBack();
        tool_bar.setContentInsetsAbsolute(0, 0);
        className = getClass().getName();
        // A user who is not logged in gets no views, loader or location client, so every later
        // path assumes the logged-in branch ran.
        if (!UserManager.getInstance().isLogin()){
            finish();
        }else {
            setupViews();
            // The full-screen loader is shown before the location lookup, because a fix has to
            // come before any network request.
            loadingView.showLoadingView(true);
            nearbyLoader = new UserApi<>();
            locator = new LocationHelper();
            locationClient = new LocationClient(this);
            requestLocation();
        }
    }

    private void setupViews() {
        /** 设置刷新图标颜色 */
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ChatNearbyAdapter(this, handler);
        recyclerView.setAdapter(adapter);
        filterDialog = new NearbyDialog(this);

        initListeners();
    }

    private void initListeners() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Footer state 5 is set and the page is reset to 1, so the next successful response
            // replaces the rows rather than appending.
            @Override
            public void onRefresh() {
                // 底部布局显示加载中
                adapter.setFooterState(5);
                pageIndex = 1;
                requestLocation();
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page once the list rests with its last position visible and no
                // request is pending. isLoading is set first so further idle events do nothing
                // until the response clears it.
                if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount() &&
                        newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading) {
                    adapter.setFooterState(5);
                    isLoading = true;
                    requestLocation();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!swiperefreshlayout.isRefreshing()) // 不在刷新的时候才可以筛选
                    filterDialog.show();
            }
        });
        filterDialog.setOnConfirmListener(new NearbyDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int sex, int time, int education) {
                filterOne = sex;
                filterTwo = time;
                filterThree = education;
                pageIndex = 1;
                swiperefreshlayout.setRefreshing(true);
                adapter.clearItems();
                requestLocation();
            }
        });
    }

    @Override
    protected void initWindow() {

    }

    private void showPermissionDialog(){
        // Built with the context field from BaseActivity. "Go to settings" opens this app's
        // details screen, whose package name comes from a string resource.
        final CustomDialog dialog = new CustomDialog(context);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + DensityUtil.getString(R.string.package_name)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.showWithButtons("请检查是否打开定位权限","去设置","取消");
    }

    private void requestLocation(){
        // When the permission check fails, no location is requested and no loading state changes
        // here.
        if (PermissionHelper.checkGpsPermission(this)){
            locator.locate(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity locationEntity) {
                    // A null longitude or one equal to Double.MIN_VALUE counts as no fix. Loading
                    // state is then unwound: the spinner stops, and either the full-screen loader
                    // is dismissed or the footer gets state 8.
                    if (locationEntity.getLongitude() == null || locationEntity.getLongitude() == Double.MIN_VALUE){
                        isLoading = false;
                        if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing())
                            swiperefreshlayout.setRefreshing(false);
                        if (isFirstLoad)
                            loadingView.dismissLoadingView();
                        else
                            adapter.setFooterState(8);
                        // With GPS off and no Wi-Fi the user is sent to system settings; otherwise
                        // the failure is put down to permissions.
                        if (!isGpsEnabled() && !isWifiConnected(NearbyActivity.this))
                            showGpsDialog();
                        else
                            showPermissionDialog();
                    } else {
                        longitude = locationEntity.getLongitude().toString();
                        latitude = locationEntity.getLatitude().toString();
                        // An empty longitude or latitude string is stored as "" rather than left
                        // as it was.
                        if (StringUtils.isEmpty(longitude))
                            longitude = "";
                        if (StringUtils.isEmpty(latitude))
                            latitude = "";
                        loadNearby(longitude,latitude);
                        // Queues a swap to a fresh LocationClient after each successful fix, so
                        // the next locate call starts from a new client.
                        handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only request code 124. A grant repeats the locate-then-load path, but without
        // the loading-state reset the failed-fix branch of requestLocation does. A denial closes
        // the activity.
        if (requestCode == 124){
            if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                locator.locate(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity locationEntity) {
                        if (locationEntity.getLongitude() == null || locationEntity.getLongitude() == Double.MIN_VALUE){
                            if (!isGpsEnabled() && !isWifiConnected(NearbyActivity.this))
                                showGpsDialog();
                            else
                                showPermissionDialog();
                        } else {
                            longitude = locationEntity.getLongitude().toString();
                            latitude = locationEntity.getLatitude().toString();
                            if (StringUtils.isEmpty(longitude))
                                longitude = "";
                            if (StringUtils.isEmpty(latitude))
                                latitude = "";
                            loadNearby(longitude,latitude);
                            handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                        }
                    }
                });
            }else {
                finish();
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showGpsDialog(){
        createGpsDialog().showWithButtons("请检查是否开启GPS或Wifi","去设置","取消");
    }

    /**
     * nearbyLoader is made again on demand, since onDestroy sets it to null.
     */
    private void loadNearby(String longitude,String latitude){
        if (nearbyLoader == null)
            nearbyLoader = new UserApi<>();
        nearbyLoader.loadNearbyUsers(longitude, latitude, filterOne, filterTwo, filterThree, pageIndex, className, new ResultCallback2<NearbyEntity>() {
            @Override
            public void onSuccess(NearbyEntity result) {
                onResult(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Logs the coordinates, the three filters and the page number before each request.
                LogUtil.logError(className, longitude + "," + latitude + "," + filterOne + "," + filterTwo + "," + filterThree + ","+pageIndex);
                if (isFirstLoad)
                    loadingView.showLoadingView(true);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // isLoading is cleared so that scrolling can retry. Before the first success the
                // error shows as a full-screen failure with tap-to-retry; afterwards it shows in
                // the footer.
                isLoading = false;
                if (isFirstLoad) {
                    loadingView.showFailedView(true, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestLocation();
                        }
                    });
                } else {
                    // 底部布局显示加载失败
                    adapter.setFooterState(8);
                }
            }

            private void onResult(NearbyEntity result) {
                // Runs the base class's success handling, clears isLoading and only then updates
                // the list.
                super.onSuccess(result);
                isLoading = false;
                showResult(result);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The view reference is checked for null before the spinner is stopped.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing())
                    swiperefreshlayout.setRefreshing(false);

            }
        });
    }

    private void showResult(NearbyEntity result) {
        switch (result.getRet()) {
            case 0:
                if (isFirstLoad) {
                    loadingView.hideLoading();
                    isFirstLoad = false;
                }
                // A non-empty page replaces the rows on page 1 and is appended otherwise. The page
                // number always goes up, so after the first page pageIndex is 2.
                if (result.getData().size() != 0) {
                    if (pageIndex == 1) {
                        adapter.clearItems();
                        adapter.addItems(result.getData());
                        pageIndex++;
                    } else {
                        adapter.addItems(result.getData());
                        pageIndex++;
                    }
                    adapter.setFooterState(6);
                } else {
                    // An empty first page shows the empty view and turns first-load mode back on.
                    // The decrement here and the increment below cancel out: 1 becomes 0 and then
                    // 1 again, so a retry asks for page 1.
                    if (pageIndex == 1) {
                        isFirstLoad = true;
                        loadingView.showEmptyWithIcon(R.mipmap.icon_empty, "附近咋一个人都没有呢");
                        pageIndex--;
                        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoadingView(true);
                                requestLocation();
                            }
                        });
                    } else {
                        // 底部布局显示没有更多数据
                        adapter.setFooterState(7);
                    }
                    pageIndex++;
                }
                break;
            default:
                // A non-zero ret is treated like a network error: full-screen failure with retry
                // before the first success, footer state 8 after it.
                if (isFirstLoad) {
                    loadingView.showFailedView(true, result.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestLocation();
                        }
                    });
                } else {
                    adapter.setFooterState(8);
                }
                break;
        }
    }

    /**
     * Builds a new dialog on every call. Confirming opens the general system settings screen.
     */
    private CustomDialog createGpsDialog() {
        final CustomDialog dialog = new CustomDialog(this, R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                NearbyActivity.this.startActivity(intent);
            }
        });
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending handler messages so neither a reload nor a client swap runs after
        // destruction.
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        handler.removeMessages(RESET_LOACTIONCLIENT);
        layoutManager = null;
        nearbyLoader = null;
        locationClient = null;
        locator = null;
        filterDialog = null;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // This code fetches a new fix and the next page, and marks the footer as loading.
                case FootView_GET_DATA_AGAIN:
                    requestLocation();
                    adapter.setFooterState(5);
                    break;
                case RESET_LOACTIONCLIENT:
                    // After onDestroy the client is null and the swap is skipped.
                    if (locationClient == null)
                        break;
                    // The old client is stopped before being replaced, so only one client is
                    // active.
                    locationClient.stop();
                    locationClient = new LocationClient(NearbyActivity.this);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 检查是否连接wifi
     * @return true 表示已连接wifi
     */
    private static boolean isWifiConnected(Context context) {
        // Looks only at the active network; no active network counts as not connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        return (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    private boolean isGpsEnabled(){
        // Reports whether the GPS provider is switched on in system settings, which is separate
        // from whether the app holds location permission.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
