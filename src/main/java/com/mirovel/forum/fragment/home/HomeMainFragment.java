/*
 * Runs the home feed screen: it pages a city-scoped feed into a RecyclerView adapter with
 * pull-to-refresh and bottom-of-list loading, falls back to a cached first page when a request
 * fails, and fills a weather row by locating the device when no city is chosen. Location results
 * and banner commands reach the views through one Handler, which the adapter also receives. The
 * page, lastTime, loadingMore and lastLoadFailed fields are paging state shared by resetPaging,
 * the scroll listener and the request callbacks. A floating menu opens the publish screens, and
 * banner auto-scroll follows the fragment's visibility.
 */
package com.mirovel.forum.fragment.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.location.LocationClient;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.Pai.PaiPublishActivity;
import com.mirovel.forum.activity.video.RecordVideoActivity;
import com.mirovel.forum.base.RetainFragment;
import com.mirovel.forum.event.Keyword;
import com.mirovel.forum.entity.BaiduEntity;
import com.mirovel.forum.entity.home.HomeMainEntity;
import com.mirovel.forum.entity.home.InfoFlowEntity;
import com.mirovel.forum.entity.weather.HomeWeatherEntity;
import com.mirovel.forum.entity.weather.WeatherEntity;
import com.mirovel.forum.fragment.adapter.HomeMainAdapter;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.util.CacheManager;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.PermissionHelper;
import com.mirovel.forum.util.AnimationUtil;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.wedgit.CyclePaiViewPager;
import com.mirovel.forum.wedgit.CustomDialog;
import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills in RetainFragment's hooks; loadData does the real setup, so the adapter, location client,
 * cache and listeners stay null or unset until it has run.
 */
public class HomeMainFragment extends RetainFragment {
    @BindView(R.id.home_recyclerview)
    RecyclerView home_recyclerview;
    @BindView(R.id.fam_home)
    FloatingActionsMenu famHome;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Also read by the scroll listener for the last visible row and by findCyclePager to reach the
     * row at position 0.
     */
    private LinearLayoutManager layoutManager;
    private HomeMainAdapter adapter;
    /**
     * Wraps a single location request around locationClient; its result arrives through
     * LocationHelper.LocationCallback.
     */
    private LocationHelper locationHelper;
    /**
     * Stopped on pause and on failure, replaced after a successful fix, and nulled when the view
     * or fragment is destroyed.
     */
    private LocationClient locationClient;
    private CustomDialog gpsSettingsDialog;
    /**
     * City name read from AppPrefs at the start of each feed request; when it is empty and the
     * response enables weather, page 1 starts device location.
     */
    private String cityCode;
    /**
     * 1-based page number; page 1 means a full reload that clears the adapter, writes or reads the
     * cache and may start location, while higher pages only append.
     */
    private int page = 1;
    /**
     * Cursor taken from the last successful response's last_time and sent with the next request;
     * reset to 0 together with page.
     */
    private int lastTime = 0;
    /**
     * Feed requests go through this instance; weather requests use the separate weatherHolder
     * below.
     */
    private TabApi<HomeMainEntity> homeHolder = new TabApi<>();
    private TabApi<WeatherEntity> weatherHolder = new TabApi<>();

    private CacheManager cacheManager;//ACache缓存
    /**
     * First-page data read back from cacheManager when page 1 fails, so the screen shows the last
     * successful first page instead of an error.
     */
    private HomeMainEntity.HomeDataEntity cachedData;//ACache缓存的数据

    /**
     * Hides the whole floating menu when it ends; started from onScrolled on a fast scroll.
     */
    private Animation hideAnimation;
    private Animation showAnimation;
    /**
     * The menu's own expand button, looked up inside famHome; its visibility is what the scroll
     * listener toggles.
     */
    AddFloatingActionButton expandMenuButton;
    @BindView(R.id.cover)
    View cover;
    @BindView(R.id.fab_forum)
    FloatingActionButton fabForum;
    @BindView(R.id.fab_pai)
    FloatingActionButton fabPai;
    @BindView(R.id.fab_video)
    FloatingActionButton fabVideo;

    /**
     * Keeps the bottom-of-list trigger to one request at a time; set before a load-more request
     * and cleared in onAfter.
     */
    private boolean loadingMore = false;
    /**
     * Set on a network error or a non-zero ret and cleared on ret 0; while set, the next
     * bottom-of-list trigger asks for the same page again instead of the next one.
     */
    private boolean lastLoadFailed = false;
    /**
     * Gates message 1001; while false the message is re-posted every 500 ms, and nothing here sets
     * it false.
     */
    private boolean viewPagerReady = true;
    /**
     * Passed unchanged, with subCategoryId, to every feed request.
     */
    private String categoryId = "";
    private String subCategoryId = "";

    /**
     * Last banner pager received through messages 1001 or 1002.
     */
    private ViewPager bannerPager = null;

    /**
     * Created without a Looper, so it binds to the constructing thread's looper and runs the
     * location results and banner commands there. Returning false also lets Handler.handleMessage
     * run, which does nothing by default.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Location failed: stop the client, remember the failure, and show a weather row
                // of type -1 whose text asks the user to set the city by hand.
                case 1:
                    if (locationClient != null) {
                        locationClient.stop();
                    }
                    AppPrefs.getInstance().setLocationResult(false);
                    HomeWeatherEntity tempWeather = new HomeWeatherEntity();
                    tempWeather.setWeather_type(-1);
                    tempWeather.setWeather("定位失败，请手动设置城市");
                    adapter.setWeather(tempWeather);
                    adapter.notifyDataSetChanged();
                    break;
                // Location succeeded: the bundle holds "City" or "City-District" from the
                // callbacks below; the old client is stopped and a new one created for later
                // requests, then weather is fetched for that string.
                case 2:
                    AppPrefs.getInstance().setLocationResult(true);
                    String city = msg.getData().getString("LOCATION_CITY");
                    if (locationClient != null) {
                        locationClient.stop();
                    }
                    locationClient = new LocationClient(context);
                    MyApplication.getInstance().setCurrentCityName(city);
                    loadWeather(city);
                    break;
                case 1001:
                    // Advance the banner by one page, wrapping to the first after the last.
                    if (viewPagerReady) {
                        bannerPager = (ViewPager) msg.obj;
                        scrollBannerNext(bannerPager);
                    } else {
                        // A fresh Message is built because msg is still in use while being
                        // dispatched and cannot be sent again; the copy keeps what and obj.
                        Message newMsg = new Message();
                        newMsg.what = msg.what;
                        newMsg.obj = msg.obj;
                        //每隔0.5秒尝试重新发
                        handler.sendMessageDelayed(newMsg, 500);
                    }
                    break;
                // Jump the banner to item 1; any exception, such as obj not being a ViewPager, is
                // ignored.
                case 1002:
                    try {
                        bannerPager = (ViewPager) msg.obj;
                        bannerPager.setCurrentItem(1);
                    } catch (Exception e) {
                        //do nothing
                    }
                    break;
            }
            return false;
        }
    });


    //••••••需要的权限
    private String[] cameraPermissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Rebuilt on each openRecordVideo call with the camera permissions not yet granted.
     */
    private List<String> missingPermissions = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_main;
    }

    @Override
    protected void initPage() {
        LogUtil.logDebug("HomeMainFragment", "init");
        stateView.showLoading(false);//正在加载...
    }

    @Override
    public void loadData() {
        LogUtil.logDebug("HomeMainFragment", "onFirstUserVisible");
        resetPaging();
        setupViews();
        initPlaceholder();
        setupListeners();
        loadHomeData();
    }

    /**
     * Has no body, so calling it changes nothing.
     */
    private void initPlaceholder() {
    }

    private void setupViews() {
        // One try block covers all setup, so an exception skips every step after it and leaves
        // those fields null.
        try {
            gpsSettingsDialog = createGpsDialog();
            locationHelper = new LocationHelper();
            locationClient = new LocationClient(context);
            // Subscribes onEvent(Keyword) to the app bus; onDestroyView and onDestroy unregister
            // it.
            MyApplication.getBus().register(this);
            cacheManager = CacheManager.get(context);
            // The adapter shares the fragment's handler.
            adapter = new HomeMainAdapter(context, handler);
            home_recyclerview.setAdapter(adapter);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R
                    .color.holo_green_light, android.R.color.holo_orange_light, android.R.color
                    .holo_red_light);
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            home_recyclerview.setLayoutManager(layoutManager);
            home_recyclerview.setItemAnimator(new DefaultItemAnimator());
            if (famHome != null)
                expandMenuButton = (AddFloatingActionButton) famHome.findViewById(R.id.fab_expand_menu_button);
            // The show animation is started on the expand button when scrolling stops, while this
            // hide animation ends by hiding the entire menu.
            hideAnimation = AnimationUtil.hideFabAnimation(context, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    famHome.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            showAnimation = AnimationUtil.showFabAnimation(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupListeners() {
        // Same single-try structure as setupViews: if adapter was never created, the call at
        // setFooterRetryListener throws and the listeners after it are not set.
        try {
            famHome.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu
                    .OnFloatingActionsMenuUpdateListener() {
                @Override
                public void onMenuExpanded() {
                    // The cover fades in 100 ms after the menu opens; it becomes clickable so a
                    // tap outside the menu closes it.
                    famHome.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cover.startAnimation(AnimationUtil.fadeIn(context));
                            cover.setVisibility(View.VISIBLE);
                            cover.setClickable(true);
                            cover.setEnabled(true);
                        }
                    }, 100);
                }

                @Override
                public void onMenuCollapsed() {
                    cover.setVisibility(View.GONE);
                    cover.setEnabled(false);
                    cover.setClickable(false);
                    cover.startAnimation(AnimationUtil.fadeOut(context));
                }
            });
            // Tapping the cover collapses the menu, which in turn runs onMenuCollapsed and hides
            // the cover.
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    famHome.collapse();
                }
            });
            // Pull-to-refresh reloads from page 1; onAfter of the request stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    resetPaging();
                    loadHomeData();
                }
            });
            home_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Updated in onScrolled, so it holds the last row seen before the list came to
                // rest.
                private int lastVisiblePosition;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Fires when scrolling stops on the last adapter row and no load is running;
                    // e.g. with 25 items and lastVisiblePosition 24, it loads the next page.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == adapter.getItemCount() && !loadingMore) {
                        loadingMore = true;
                        // page is incremented before the request unless the last request
                        // failed, in which case the same page is asked for again.
                        if (!lastLoadFailed) {
                            page++;
                        }
                        loadHomeData();
                    }
                    // When scrolling stops, brings the publish menu back if the expand button is
                    // hidden and publishing on the home page is enabled (setting value 1).
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && expandMenuButton.getVisibility() != View.VISIBLE && MyApplication.getInstance().getBaseSettingEntity().getHome_page_publish() == 1) {
                        if (famHome != null) {
                            expandMenuButton.setVisibility(View.VISIBLE);
                            expandMenuButton.startAnimation(showAnimation);
                            famHome.setVisibility(View.VISIBLE);
                        }
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // Moves of 10 pixels or less are ignored, so dy = 8 keeps the menu while dy =
                    // 12 or dy = -12 hides it.
                    if (dy > 10 || dy < -10) {
                        if (famHome != null && expandMenuButton
                                .getVisibility() == View
                                .VISIBLE && MyApplication.getInstance().getBaseSettingEntity().getHome_page_publish() == 1) {
                            expandMenuButton.setVisibility(View.GONE);
                            expandMenuButton.startAnimation(hideAnimation);
                        }
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

            // Retry reloads with the current page and lastTime, which stay unchanged after a
            // failure.
            adapter.setFooterRetryListener(new HomeMainAdapter.FooterRetryListener() {
                @Override
                public void onRetry() {
                    loadHomeData();
                }
            });
            fabForum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collapses the menu after starting the forum publish screen.
                    DensityUtil.openForumPublish(context);
                    famHome.collapse();
                }
            });
            fabPai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //检查权限
                    if (UserManager.getInstance().isLogin()) {
                        // When canPublish returns false the handler returns before
                        // famHome.collapse, so the menu stays open.
                        if (!DensityUtil.canPublish(context, 2)) {
                            return;
                        }
                        Intent intent = new Intent(context, PaiPublishActivity.class);
                        startActivity(intent);
                    } else {
                        // Logged-out users are sent to login instead, and the menu still
                        // collapses.
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                    famHome.collapse();
                }
            });
            fabVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //检查权限
                    if (UserManager.getInstance().isLogin()) {
                        // Same login and canPublish checks as the publish button; openRecordVideo
                        // then handles runtime permissions.
                        if (!DensityUtil.canPublish(context, 2)) {
                            return;
                        }
                        openRecordVideo();
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }

                    famHome.collapse();
                }
            });
            // Both the failed and empty state views show loading again and retry the current page.
            stateView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stateView.showLoading(false);//正在加载...
                    loadHomeData();
                }
            });
            stateView.setOnEmptyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stateView.showLoading(false);//正在加载...
                    loadHomeData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends one feed request for the current page and lastTime; onAfter clears the busy flags,
     * onError falls back to cache on page 1, and handleHomeData updates the list, cache, footer
     * and cursor.
     */
    private void requestHomeData() {
        // Read on every request so a city chosen since the last load, announced through onEvent,
        // is used.
        cityCode = AppPrefs.getInstance().getSelectName();
        homeHolder.loadNearbyFeed(cityCode, categoryId, subCategoryId, page, lastTime, new ResultCallback2<HomeMainEntity>() {

            @Override
            public void onSuccess(HomeMainEntity response) {
                handleHomeData(response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                // Stops the refresh spinner and clears loadingMore so the next bottom-of-list
                // trigger can fire.
                super.onAfter();
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    loadingMore = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int statusCode) {
                try {
                    lastLoadFailed = true;
                    adapter.setFooterState(3);
                    if(page == 1) {
                        cachedData = (HomeMainEntity.HomeDataEntity) cacheManager.getObject("home_fragment_cache_key");
                        if (cachedData != null) {
                            stateView.dismissLoadingView();
                            adapter.bindHomeData(cachedData);
                            LogUtil.logDebug("HomeFragment", "onError===>ACache get ASObjet");
                        } else {
                            stateView.showFailed(statusCode);
                            // Replaces the failed-click listener from setupListeners with one that
                            // reloads without showing the loading state first.
                            stateView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadHomeData();
                                }
                            });
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            // Called from onSuccess instead of overriding it, and calls the parent onSuccess
            // itself before handling the body.
            public void handleHomeData(HomeMainEntity response) {
                super.onSuccess(response);
                try {
                    // ret 0 is the only code treated as success; anything else takes the cache or
                    // error branch below.
                    if (response.getRet() == 0) {
                        lastLoadFailed = false;
                        if(stateView.isLoadingViewShowing()){
                            stateView.dismissLoadingView();
                        }
                        int count;
                        List<InfoFlowEntity> list = response.getData().getList();
                        count = 0;
                        // Page 1 clears the adapter and binds the whole data object; later pages
                        // only append the new list items.
                        if (page == 1) {
                            adapter.clearData();
                            adapter.bindHomeData(response.getData());
                            // Location is needed only when the response enables weather
                            // (weather_open 1) and no city has been chosen.
                            if (response.getData().getWeather_open() == 1 && StringUtils.isEmpty(cityCode)) {
                                if (PermissionHelper.checkGpsPermissionWithSettings(context, HomeMainFragment.this)) {
                                    locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                                        @Override
                                        public void response(BaiduEntity entity) {
                                            // Only error codes 61 and 161 count as a fix; e.g.
                                            // city "A" with district "B" is sent as "A-B", and
                                            // city "A" with no district as "A". Any other code
                                            // sends message 1 and offers the GPS settings dialog
                                            // if it is not already showing.
                                            if (entity.getErrorCode() == 61 || entity.getErrorCode() == 161) {
                                                LogUtil.logWarning("定位城市：" + entity.getCity());
                                                Message msg = new Message();
                                                Bundle bundle = new Bundle();
                                                if (StringUtils.isEmpty(entity.getDistrict())) {
                                                    bundle.putString("LOCATION_CITY", entity.getCity());
                                                } else {
                                                    bundle.putString("LOCATION_CITY", entity.getCity() + "-" + entity.getDistrict());
                                                }
                                                msg.setData(bundle);
                                                msg.what = 2;
                                                handler.sendMessage(msg);
                                            } else {
                                                handler.sendEmptyMessage(1);
                                                if (gpsSettingsDialog != null && !gpsSettingsDialog.isShowing()) {
                                                    gpsSettingsDialog.showWithButtons("请检查是否开启GPS" +
                                                            "或Wifi及地理位置权限", "去设置", "取消");
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    // Without the permission, message 1 shows the manual-city
                                    // prompt in the weather row at once.
                                    handler.sendEmptyMessage(1);
                                }
                            }
                            //添加缓存
                            cacheManager.put("home_fragment_cache_key", response.getData());
                            //花瓣是否启用
                            if (MyApplication.getInstance().getBaseSettingEntity().getHome_page_publish() == 0) {
                                famHome.setVisibility(View.GONE);
                            } else {
                                famHome.setVisibility(View.VISIBLE);
                            }
                        } else {
                            adapter.addInfoFlowItems(list);
                        }

                        // A null list counts as 0 items, which sets the no-more footer.
                        if (list != null) {
                            count = list.size();
                        }

                        //最后一条
                        lastTime = response.getData().getLast_time();
                        // Applied after the list is updated, for page 1 as well, so a short first
                        // page marks the end right away.
                        updateLoadState(count);
                    } else {
                        // A non-zero ret is handled like a network error, except the empty-cache
                        // case shows an error view carrying ret.
                        lastLoadFailed = true;
                        adapter.setFooterState(3);
                        if (page == 1) {
                            cachedData = (HomeMainEntity.HomeDataEntity) cacheManager.getObject("home_fragment_cache_key");
                            if (cachedData != null) {
                                stateView.dismissLoadingView();
                                adapter.bindHomeData(cachedData);
                                LogUtil.logDebug("HomeFragment", "onResponse===>ACache get ASObjet");
                            } else {
                                stateView.showError(false, response.getRet());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Every reload path goes through here: first load, refresh, bottom of list, footer retry,
     * state-view clicks and the city event.
     */
    private void loadHomeData() {
        requestHomeData();
    }

    private void updateLoadState(int count) {
        // Ten or more items means more may follow (state 1); e.g. 10 gives 1, while 7 or 0 gives
        // state 2.
        if (count >= 10) {
            adapter.setFooterState(1);//可以加载上拉更多
        } else if (count >= 0 && count < 10) {
            adapter.setFooterState(2);//没有更多!
        }
    }

    /**
     * A Keyword event from the bus restarts paging and reloads page 1 with the city currently
     * stored in AppPrefs.
     */
    public void onEvent(Keyword event) {
        LogUtil.logDebug("HomeMainFragment", "SelectCityEvent");
        resetPaging();
        loadHomeData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logDebug("onResume", "onResume_HomeFragment");
        //首页更新天气状态
        if (adapter != null) {
            // Redraws the list so the weather row reflects any change while the fragment was
            // paused.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops location updates while paused; a new request only starts on the next page-1 load
        // or permission grant.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters from the bus and nulls the client, so onDestroy's repeat of these steps
        // finds nothing left to do.
        super.onDestroyView();
        if (MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().unregister(this);
        }
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    @Override
    public void onDestroy() {
        // Guarded by isRegistered and a null check, so whichever of onDestroyView and onDestroy
        // runs second does nothing.
        try {
            if (MyApplication.getBus().isRegistered(this)) {
                MyApplication.getBus().unregister(this);
            }
            if (locationClient != null) {
                locationClient.stop();
                locationClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void initViews() {
        // Scrolls to the top and reloads from page 1 after 1000 ms, showing the refresh spinner
        // meanwhile; it does nothing while a refresh is already showing.
        if (home_recyclerview != null) {
            // A far-down list first jumps to row 20 so the smooth scroll covers at most 20 rows;
            // e.g. first visible row 150 jumps to 20, then animates to 0.
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                home_recyclerview.scrollToPosition(20);
            }
            home_recyclerview.smoothScrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                // This Handler binds to the calling thread's looper; the spinner it leaves on is
                // stopped by the request's onAfter.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        loadHomeData();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void initListeners() {
        // Same as initViews, but the scroll to the top is immediate instead of animated.
        if (home_recyclerview != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                home_recyclerview.scrollToPosition(20);
            }
            home_recyclerview.scrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        loadHomeData();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void initData() {

    }


    //••••••获取天气信息
    private void loadWeather(String cityCode) {
        // The city string is the "City" or "City-District" value from a successful location fix.
        weatherHolder.loadWeather(cityCode, new ResultCallback2<WeatherEntity>() {

            @Override
            public void onSuccess(WeatherEntity response) {
                handleWeather(response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int statusCode) {
                // A failed request shows a weather row of type -2 with a retry-later message.
                HomeWeatherEntity tempWeather = new HomeWeatherEntity();
                tempWeather.setWeather_type(-2);
                tempWeather.setWeather("获取天气信息失败，稍后会自动重试");
                adapter.setWeather(tempWeather);
                adapter.notifyDataSetChanged();
            }

            // Weather types used here are 1 for loaded data, -1 for a failed location and -2 for a
            // failed weather request.
            public void handleWeather(WeatherEntity response) {
                super.onSuccess(response);
                try {
                    if (response != null && response.getRet() == 0) {
                        //返回正常数据
                        HomeWeatherEntity weatherEntity = response.getData().getWeather();
                        weatherEntity.setWeather_type(1);
                        adapter.setWeather(weatherEntity);
                        adapter.notifyDataSetChanged();
                    } else {
                        HomeWeatherEntity tempWeather = new HomeWeatherEntity();
                        tempWeather.setWeather_type(-2);
                        tempWeather.setWeather("获取天气信息失败，稍后会自动重试");
                        adapter.setWeather(tempWeather);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    HomeWeatherEntity tempWeather = new HomeWeatherEntity();
                    tempWeather.setWeather_type(-2);
                    tempWeather.setWeather("获取天气信息失败，稍后会自动重试");
                    adapter.setWeather(tempWeather);
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }


    //••••••请求权限成功后开始打开下一步
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 comes from openRecordVideo; every result must be granted, and an empty
        // result array counts as denied.
        if (requestCode == 0) {
            boolean hasPermission = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
            if (hasPermission) {
                startActivity(new Intent(context, RecordVideoActivity
                        .class));
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(context, R.string.camera_author_failure,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 124) {
            // Request code 124 is handled as a location permission result: only the first result
            // is checked, and a grant starts the same location flow as the first-page load.
            if (grantResults.length > 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {
                locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity entity) {
                        if (entity.getErrorCode() == 61 || entity.getErrorCode() == 161) {
                            LogUtil.logWarning("定位城市：" + entity.getCity());
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            if (StringUtils.isEmpty(entity.getDistrict())) {
                                bundle.putString("LOCATION_CITY", entity.getCity());
                            } else {
                                bundle.putString("LOCATION_CITY", entity.getCity() + "-" + entity.getDistrict());
                            }
                            msg.setData(bundle);
                            msg.what = 2;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(1);
                            if (gpsSettingsDialog != null && !gpsSettingsDialog.isShowing()) {
                                gpsSettingsDialog.showWithButtons("请检查是否开启GPS" +
                                        "或Wifi及地理位置权限", "去设置", "取消");
                            }
                        }
                    }
                });
            } else {
                // A refusal shows the location failure row and stores that the home screen should
                // not ask for GPS permission again.
                handler.sendEmptyMessage(1);
                AppPrefs.getInstance().setShouldRequestHomeGpsPermission(false);
            }
        } else {
            // Other request codes go to the parent fragment.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    //••••••录制视频时，检查权限
    private void openRecordVideo() {
        //清空请求权限结果队列
        missingPermissions.clear();
        //版本判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //查看缺失的权限
            for (int i = 0; i < cameraPermissions.length; i++) {
                // Collects only the permissions not yet granted, so the request asks for just
                // those.
                int result = ActivityCompat.checkSelfPermission(context,
                        cameraPermissions[i]);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(cameraPermissions[i]);
                }
            }

            // All granted starts recording at once; otherwise the request comes back through
            // onRequestPermissionsResult with code 0.
            if (missingPermissions.size() == 0) {
                //已经有权限了
                startActivity(new Intent(context, RecordVideoActivity
                        .class));
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                //请求权限
                requestPermissions(missingPermissions.toArray(new String[missingPermissions
                        .size()]), 0);
            }

        } else {
            //版本号小于6.0，不需要在运行时申请权限
            startActivity(new Intent(context, RecordVideoActivity
                    .class));
            getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    //••••••重置分页参数
    private void resetPaging() {
        // Every full reload calls this first, so the next response is treated as page 1 and the
        // adapter is cleared.
        page = 1;
        lastTime = 0;
    }

    //••••••滚动viewpager
    private void scrollBannerNext(ViewPager vp) {
        // Wraps around at the end: with 4 items, position 3 goes to 0 and position 1 goes to 2.
        int itemCount = vp.getAdapter().getCount();
        int position = vp.getCurrentItem();
        if (position + 1 == itemCount) {
            vp.setCurrentItem(0);
        } else {
            vp.setCurrentItem(position + 1);
        }
    }


    /// Dialogs...
    private CustomDialog createGpsDialog() {
        // Cancel only closes the dialog; confirm closes it and opens the top-level system settings
        // screen.
        final CustomDialog dialog = new CustomDialog(context, R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //跳到系统设置页
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return dialog;
    }


    @Override
    public void onStop() {
        super.onStop();
        // Banner auto-scroll stops when the fragment stops and restarts in onStart.
        stopCyclePager();
    }

    @Override
    public void onStart() {
        super.onStart();
        startCyclePager();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding the fragment stops the banner and showing it restarts it, matching onStop and
        // onStart.
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopCyclePager();
        } else {
            startCyclePager();
        }
    }


    //•••••••••••••••••••••••••••••••••轮播的开启与停止•••••••••••••••••••••••••••••••••••••••••••••••••//
    private void startCyclePager() {
        // Does nothing when the banner row is not on screen or the pager is not visible.
        CyclePaiViewPager pager = findCyclePager();
        if (pager == null) {
            return;
        }
        if (pager.getVisibility() == View.VISIBLE) {
            pager.startAutoScroll();
        }
    }

    private void stopCyclePager() {
        CyclePaiViewPager pager = findCyclePager();
        if (pager == null) {
            return;
        }
        if (pager.getVisibility() == View.VISIBLE) {
            pager.stopAutoScroll();
        }
    }

    private CyclePaiViewPager findCyclePager() {
        // The banner is taken from row 0 only when that row has view type 998 and its view is
        // attached; once row 0 is scrolled off, findViewByPosition returns null and this returns
        // null.
        if (adapter == null || adapter.getItemViewType(0) != 998 || layoutManager == null || layoutManager.findViewByPosition(0) == null) {
            return null;
        }

        View v = layoutManager.findViewByPosition(0);
        return (CyclePaiViewPager) v.findViewById(R.id.home_viewpager);
    }

}
