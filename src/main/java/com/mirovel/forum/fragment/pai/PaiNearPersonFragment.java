/*
 * Shows a paged list of nearby users, filtered by sex, time and age, and loads it only when the
 * lazy fragment asks for data. loadData builds the list, registers locationListener with the
 * application's shared LocationHelper, then calls requestNearby. requestNearby uses a recent
 * cached fix, or else restarts location so that locationListener receives a fix and calls
 * loadNearby itself. Responses go through handleResult, which fills the adapter, advances page and
 * switches between the full-screen status layout and the list footer. Filter changes arrive as
 * PaiNearbyDiaogEntity events on the application bus; each one resets the list to page 1, and the
 * loading flag stops scroll-triggered requests from overlapping.
 */
package com.mirovel.forum.fragment.pai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.adapter.ChatNearbyAdapter;
import com.mirovel.forum.api.UserApi;
import com.mirovel.forum.base.LazyFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.chat.NearbyEntity;
import com.mirovel.forum.entity.pai.PaiNearbyDiaogEntity;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.PermissionHelper;
import com.mirovel.forum.wedgit.CustomDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

/**
 * Description:
 * 派 附近的人
 */
public class PaiNearPersonFragment extends LazyFragment {
    /**
     * Used as the log tag and also passed to loadNearbyUsers with every request.
     */
    private static final String TAG = PaiNearPersonFragment.class.getSimpleName();

    @BindView(R.id.nearby_recyclerView) RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout_nearby) SwipeRefreshLayout swiperefreshlayout;

    private UserApi<NearbyEntity> nearbyLoader;
    private ChatNearbyAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Taken from the application object in loadData, so it stays null until the fragment first
     * loads; several methods check for null because of this.
     */
    private LocationHelper locationService;

    /**
     * While true, a failure replaces the whole screen through statusLayout; after the first
     * successful response it is false and failures only change the list footer.
     */
    private boolean firstLoad = true;
    /**
     * Next page to request; handleResult increments it after each response with ret 0, and a
     * refresh or filter event sets it back to 1.
     */
    private int page = 1;
    private boolean hasMore = true;

    /**
     * Filter values sent with every request; they start at 0 and only onEvent changes them.
     */
    private int sexTarget = 0;
    private int timeTarget = 0;
    private int ageTarget = 0;

    /**
     * Starts true so scrolling to the bottom cannot fire a request before the first response
     * arrives; the scroll listener sets it again, and onSuccess and onError clear it.
     */
    private boolean loading = true;
    /**
     * Built during field initialisation, before the fragment is attached, so getActivity() may
     * hand the weak reference null here; loadData replaces it with one holding the attached
     * activity.
     */
    private ActivityHandler handler = new ActivityHandler(getActivity());

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_near_person;
    }

    @Override
    protected void registerBus() {
        MyApplication.getBus().register(this);
    }

    @Override
    public void loadData() {
        // This must run before setupRecyclerView, because the adapter built there receives this
        // handler.
        handler = new ActivityHandler(getActivity());
        setupRecyclerView();
        statusLayout.showLoading(false);
        nearbyLoader = new UserApi<>();
        locationService = ((MyApplication) getActivity().getApplication()).locationService;
        // The listener is registered before requestNearby so that a location restart triggered
        // there reaches locationListener.
        locationService.registerListener(locationListener);
        locationService.setOption(locationService.getDefaultOption());
        requestNearby();
    }

    private void setupRecyclerView() {
        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The custom manager is used so that an IndexOutOfBoundsException thrown during layout is
        // printed instead of crashing the list.
        layoutManager = new WrapContentLinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatNearbyAdapter(context, handler);
        recyclerView.setAdapter(adapter);

        setupListeners();
    }

    private void setupListeners() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh does not check loading, so it can start a request while a
                // paged load is still running.
                adapter.setFooterState(5);
                page = 1;
                requestNearby();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当滚动到底部
                if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!loading) {
                        adapter.setFooterState(5);
                        loading = true;
                        requestNearby();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Called through the bus registration in registerBus; it clears the current rows and shows the
     * refresh spinner before reloading page 1 with the new filters.
     */
    public void onEvent(PaiNearbyDiaogEntity entity) {
        sexTarget = entity.getSex_target();
        timeTarget = entity.getTime_target();
        ageTarget = entity.getAge_target();
        page = 1;
        if (!swiperefreshlayout.isRefreshing()) {
            swiperefreshlayout.setRefreshing(true);
        }
        adapter.clearItems();
        requestNearby();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grandResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grandResults);
        // Only results for request code 124 are handled; a grant restarts location so that
        // locationListener can load, and a denial shows the failed layout and the settings dialog.
        if (requestCode == 124) {
            if (grandResults.length > 0 && grandResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (locationService != null) {
                    locationService.restartLocation();
                }
            } else {
                statusLayout.showFailed(false, 6666);
                showLocationPermissionDialog();
            }
        }
    }

    /**
     * OK opens this app's details page in system settings, using the package name from resources;
     * Cancel finishes the whole host activity.
     */
    private void showLocationPermissionDialog() {
        final CustomDialog dialog = new CustomDialog(context);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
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
                getActivity().finish();
            }
        });
        dialog.showWithButtons("请检查是否打开定位权限", "去设置", "取消");
    }

    private void showGpsDialog() {
        CustomDialog dialog = buildGpsDialog();
        dialog.showWithButtons("请检查是否开启GPS或Wifi", "去设置", "取消");
    }

    private void requestNearby() {
        // When the permission check fails, nothing is loaded from here.
        if (!PermissionHelper.checkGpsPermissionInFragment(context, this)) {
            return;
        }
        if (locationService != null) {
            // A cached fix is used only when it is both recent and non-null; otherwise the load
            // waits for the next onReceiveLocation callback.
            if (locationService.isRecentlyLocated() && locationService.getLastLocation() != null) {
                String latitude = String.valueOf(locationService.getLastLocation().getLatitude());
                String longitude = String.valueOf(locationService.getLastLocation().getLongitude());
                loadNearby(longitude, latitude);
            } else {
                locationService.restartLocation();
            }
        }
    }

    private void loadNearby(final String longitude, final String latitude) {
        if (nearbyLoader == null) {
            nearbyLoader = new UserApi<>();
        }
        // Coordinates are passed longitude first, then latitude, as strings, along with the
        // current filters and page.
        nearbyLoader.loadNearbyUsers(longitude, latitude, sexTarget, timeTarget, ageTarget, page, TAG, new ResultCallback2<NearbyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                LogUtil.logError(TAG, longitude + "," + latitude + "," + sexTarget + "," + timeTarget + "," + ageTarget + "," + page);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after both success and error, so the refresh spinner started by a swipe or
                // by onEvent always stops.
                if (swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(NearbyEntity nearbyEntity) {
                super.onSuccess(nearbyEntity);
                loading = false;
                handleResult(nearbyEntity);
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                loading = false;
                // Before any success, an error shows a full-screen failure with a tap-to-retry;
                // after that, only footer state 8 is shown.
                if (firstLoad) {
                    statusLayout.showFailed(false, errCode);
                    statusLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestNearby();
                        }
                    });
                } else {
                    adapter.setFooterState(8);
                }
            }
        });
    }

    private void handleResult(NearbyEntity result) {
        // A ret of 0 means data, 1 takes the same failure path as onError, and any other value is
        // only logged.
        switch (result.getRet()) {
            case 0:
                if (firstLoad) {
                    statusLayout.dismissLoadingView();
                    firstLoad = false;
                }
                if (result.getData().size() != 0) {
                    if (page == 1) {
                        // For page 1, a fresh adapter is built and attached with the same handler,
                        // so rows from an earlier first page are dropped rather than appended.
                        adapter = new ChatNearbyAdapter(context, handler);
                        recyclerView.setAdapter(adapter);
                        adapter.addItems(result.getData());
                        page++;
                    } else {
                        adapter.addItems(result.getData());
                        page++;
                    }
                    adapter.setFooterState(6);
                } else {
                    // An empty first page shows the empty view with a retry and makes firstLoad
                    // true again; page goes 1 → 0 here and back to 1 below, so the retry asks for
                    // page 1 again.
                    if (page == 1) {
                        firstLoad = true;
                        statusLayout.showEmpty(R.mipmap.icon_empty, "附近咋一个人都没有呢");
                        page--;
                        statusLayout.setOnEmptyClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                statusLayout.showLoading(true);
                                requestNearby();
                            }
                        });
                    } else {
                        // For a later empty page, page still advances; for example, an empty page
                        // 3 leaves page at 4.
                        adapter.setFooterState(7);
                    }
                    page++;
                }
                break;
            case 1:
                if (firstLoad) {
                    statusLayout.showFailed(true, result.getRet());
                    statusLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestNearby();
                        }
                    });
                } else {
                    adapter.setFooterState(8);
                }
                break;
            default:
                LogUtil.logDebug(TAG, "no such ret");
                break;
        }
    }

    /**
     * 获取定位
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix or location type 167 leads to the permission dialog. Otherwise location
            // is stopped, so each restart yields one fix. A usable fix triggers a load and is
            // cached.
            if (location == null || location.getLocType() == 167) {
                showLocationPermissionDialog();
            } else {
                LogUtil.logVerbose("定位城市===>" + location.getCity());
                if (locationService != null) {
                    locationService.stopLocation();
                }
                if (location.getLocType() != 62
                        && location.getLongitude() != Double.MIN_VALUE
                        && location.getLongitude() != Double.MIN_VALUE) {
                    String latitude = String.valueOf(location.getLatitude());
                    String longitude = String.valueOf(location.getLongitude());
                    loadNearby(longitude, latitude);
                    // Caching the fix lets the next requestNearby reuse it without restarting
                    // location while isRecentlyLocated still holds.
                    locationService.setLastLocation(location);
                } else {
                    // With no fix, the GPS dialog is shown only when GPS is off and Wi-Fi is not
                    // the active network; otherwise the permission dialog is shown.
                    if (!isGpsEnabled() && !isWifiConnected(context)) {
                        showGpsDialog();
                    } else {
                        showLocationPermissionDialog();
                    }
                }
            }
        }
    };

    /**
     * 获取一个 Gps 提示对话框
     */
    private CustomDialog buildGpsDialog() {
        // Cancel only dismisses the dialog; OK opens the general system settings screen rather
        // than a location-specific page.
        CustomDialog gpsDialog = new CustomDialog(context, R.style.DialogTheme);
        gpsDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gpsDialog.dismiss();
            }
        });
        gpsDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gpsDialog.dismiss();
                Intent gpsIntent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(gpsIntent);
            }
        });
        return gpsDialog;
    }

    /**
     * Returns false when there is no active network at all, and true only when the active
     * network's type is Wi-Fi.
     */
    private static boolean isWifiConnected(Context context) {
        ConnectivityManager theConnMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo theNetInfo = theConnMgr.getActiveNetworkInfo();
        return theNetInfo != null && theNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private boolean isGpsEnabled() {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onStop() {
        // The listener is removed so that fixes arriving after the fragment stops do not trigger
        // loads or dialogs.
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            locationService.stopLocation();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception raised during this cleanup is printed and swallowed, so onDestroy itself
        // never throws from here.
        try {
            // Pending 1204 messages are dropped so that the handler cannot call requestNearby
            // after the fragment is destroyed.
            handler.removeMessages(1204);
            layoutManager = null;
            nearbyLoader = null;
            recyclerView.setAdapter(null);
            MyApplication.getBus().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the activity only weakly; message 1204, which the adapter can send, requests data
     * again and sets footer state 5, and all messages are ignored once the activity has been
     * collected.
     */
    class ActivityHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case 1204:  //重新请求定位
                        requestNearby();
                        adapter.setFooterState(5);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Behaves like a plain LinearLayoutManager except that an IndexOutOfBoundsException thrown
     * during layout is printed and skipped.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
