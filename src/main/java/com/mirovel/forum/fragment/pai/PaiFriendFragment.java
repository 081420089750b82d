/*
 * Hosts a three-tab pager of friend pages and a notice banner filled from a server request that
 * carries the device's position. initView sets up the pager and styles the toolbar from the launch
 * arguments and the colour config. It then registers with the app bus and the shared location
 * helper and calls refreshNotice. refreshNotice either shows a disclaimer first, or checks
 * location permission and then reuses a recent fix or restarts location. The location listener,
 * permission result, settings return and bus events all lead back to refreshNotice or
 * requestNotice, which updates the banner. Location is stopped in onStop, the listener is dropped
 * in onDestroyView and the bus is left in onDestroy.
 */
package com.mirovel.forum.fragment.pai;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.EditPersonInfoActivity;
import com.mirovel.forum.activity.Pai.PaiFriendMeetActivity;
import com.mirovel.forum.activity.Pai.adapter.PaiPagerAdapter;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.Share;
import com.mirovel.forum.event.pai.TopicTag;
import com.mirovel.forum.event.pai.ValueHolder;
import com.mirovel.forum.entity.NoticeEntity;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.PermissionHelper;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.dialog.DisclaimerDialog;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Serves as the click listener for the meet icon, the back area and the avatar; the edit-profile
 * icon gets its own listener in initView.
 */
public class PaiFriendFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = PaiFriendFragment.class.getSimpleName();
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.sdw_edit_data)
    ImageView sdw_edit_data;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;

    /**
     * Passed to the pager adapter, and TabLayout takes its tab labels from that adapter.
     */
    private String[] tabTitles = new String[]{"推荐", "女神", "男神"};

    /**
     * Updated by onPageSelected and read by refreshCurrentPage; it starts at 0 to match the
     * pager's first item.
     */
    private int currentPage = 0;
    private boolean pageIdle = true;
    private LocationHelper locationService;
    private ForumApi<NoticeEntity> noticeApi;
    private RelativeLayout tipsLayout;
    private TextView tipsText;
    private ImageView meetIcon;
    private DisclaimerDialog disclaimerDialog;
    /**
     * Read from the "IsFromPaiFragment" argument; onResume uses it to decide whether the highlight
     * guide may be shown.
     */
    private boolean fromPai;
    /**
     * When set, closing the screen through the back area relaunches MainTabActivity before
     * finishing.
     */
    private boolean fromAppContext = false;
    /**
     * Kept so that onDestroy can remove the overlay if it is still shown.
     */
    private zhy.com.highlight.HighLight highlightView;
    private PaiPagerAdapter pagerAdapter;
    private SimpleDraweeView avatarView;

    /**
     * The bundle can hold the keys read in initView: "IsFromPaiFragment", "isFromAppContext",
     * "from" and "isFromActivity".
     */
    public static PaiFriendFragment newInstance(Bundle args) {
        PaiFriendFragment fragment = new PaiFriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pai_friend;
    }

    @Override
    protected void initView() {
        findViews();
        // Registered here and unregistered in onDestroy, so the onEvent handlers below stay
        // subscribed for the fragment's whole life.
        MyApplication.getBus().register(this);
        // Removes the toolbar's default start and end insets so its custom content can reach both
        // edges.
        tool_bar.setContentInsetsAbsolute(0, 0);
        // Keeps up to three pages on each side of the current one alive, so switching between the
        // three tabs need not rebuild their fragments.
        viewpager.setOffscreenPageLimit(3);
        pagerAdapter = new PaiPagerAdapter(getChildFragmentManager(), tabTitles);
        viewpager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewpager);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag clears pageIdle and any later state change sets it back to true; the
                // middle branch leaves the flag as it is only when it is already true on page 0.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    pageIdle = false;
                } else if (state == ViewPager.SCROLL_STATE_IDLE && pageIdle && currentPage == 0) {
                    // 保持不变
                } else {
                    pageIdle = true;
                }
            }
        });

        // These defaults apply when there are no arguments: location option 0 (the default option)
        // and tab-host styling.
        int currentValue = 0;
        boolean isFromActivity = false;
        if (getArguments() != null) {
            fromPai = getArguments().getBoolean("IsFromPaiFragment", false);
            fromAppContext = getArguments().getBoolean("isFromAppContext", false);
            currentValue = getArguments().getInt("from", 0);
            isFromActivity = getArguments().getBoolean("isFromActivity", false);
        }
        // Embedded mode: the avatar replaces the back area and the toolbar takes the theme colour.
        if (!isFromActivity) {
            avatarView.setVisibility(View.VISIBLE);
            rl_finish.setVisibility(View.GONE);
            avatarView.setOnClickListener(this);
            tool_bar.setBackgroundResource(R.color.color_top);

            int tintColor = Color.WHITE;
            //头像取反色处理
            if (UserManager.getInstance().isLogin()) {
                avatarView.setColorFilter(null);
                ImageUtil.setImageUri(avatarView, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
            } else {
                String defaultIcon = "res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_top_default;
                avatarView.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
                ImageUtil.setImageUri(avatarView, Uri.parse(defaultIcon));
            }


            int selectTabIndicatorColor;
            int normlTabTextColor;


            // A non-numeric COLOR_STYLE leaves value at 0, which falls into the value < 6 branch.
            String configValue = AppConfig.COLOR_STYLE;
            int value = 0;
            try {
                value = Integer.parseInt(configValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // For example, style 6 uses blue shades and also tints the edit icon blue; 3 keeps a
            // white indicator with half-white tab text; 8 uses the title colour.
            if (value == 6) {
                selectTabIndicatorColor = getResources().getColor(R.color.blue100);
                normlTabTextColor = getResources().getColor(R.color.blue50);
                tintColor = getResources().getColor(R.color.blue100);
            } else if (value < 6) {
                selectTabIndicatorColor = Color.WHITE;
                normlTabTextColor = getResources().getColor(R.color.white50);
            } else {
                selectTabIndicatorColor = getResources().getColor(R.color.color_top_title);
                int normalColor = getResources().getColor(R.color.color_top_title);
                // Alpha 127 out of 255 gives unselected tab text the title colour at about half
                // opacity.
                normlTabTextColor = Color.argb(127, Color.red(normalColor), Color.green(normalColor), Color.blue(normalColor));
                tintColor = ContextCompat.getColor(context, R.color.color_top_icon_tint);

            }
            tabLayout.setSelectedTabIndicatorColor(selectTabIndicatorColor);
            // The selected text colour is the indicator colour, so the active tab's label and
            // underline match.
            tabLayout.setTabTextColors(normlTabTextColor, selectTabIndicatorColor);
            sdw_edit_data.setColorFilter(tintColor);
        } else {
            avatarView.setVisibility(View.GONE);
            rl_finish.setVisibility(View.VISIBLE);
            rl_finish.setOnClickListener(this);
        }

        // Opens the profile editor or the login screen in both modes.
        sdw_edit_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfileOrLogin();
            }
        });

        // The helper belongs to the application and is shared; this registration is undone in
        // onDestroyView.
        locationService = ((MyApplication) getActivity().getApplication()).locationService;
        locationService.registerListener(locationListener);
        // "from" 0 resets to the default option and 1 reapplies the helper's current option; any
        // other value leaves the option unchanged.
        if (currentValue == 0) {
            locationService.setOption(locationService.getDefaultOption());
        } else if (currentValue == 1) {
            locationService.setOption(locationService.getOption());
        }

        // Called after the listener is registered, so a fix started by restartLocation is
        // delivered to locationListener.
        refreshNotice();
        meetIcon.setOnClickListener(this);
    }

    private void findViews() {
        // These four views are looked up by hand, and findViews runs first in initView because the
        // code below uses avatarView and meetIcon.
        tipsLayout = (RelativeLayout) getContentView().findViewById(R.id.rl_tips);
        tipsText = (TextView) getContentView().findViewById(R.id.tv_tips);
        meetIcon = (ImageView) getContentView().findViewById(R.id.iv_meet);
        avatarView = (SimpleDraweeView) getContentView().findViewById(R.id.sdv_icon);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guide is shown through a global layout listener so that it runs after layout, when
        // the anchor icon has measured bounds.
        if (AppPrefs.getInstance().isPaiFriend()) {
            if (fromPai) {
                sdw_edit_data.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        }
    }

    /**
     * Shows the highlight guide over the edit icon at most once, because the preference is cleared
     * after showing.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            LogUtil.logVerbose("paiFriendActivity onGlobalLayoutListener");
            if (AppPrefs.getInstance().isPaiFriend()) {
                highlightView = new zhy.com.highlight.HighLight(context)
                        .anchor(getContentView().findViewById(R.id.activity_pai_friend))
                        .addHighLight(R.id.sdw_edit_data, R.layout.highlight_pai_friend, new zhy.com.highlight.HighLight.OnPosCallback() {
                            @Override
                            public void getPos(float rectX, float rectY, RectF rectF, zhy.com.highlight.HighLight.MarginInfo marginInfo) {
                                // Places the guide layout 30dp from the right and 35dp below the
                                // top of the highlighted icon.
                                marginInfo.rightMargin = DensityUtil.dp2px(context, 30f);
                                marginInfo.topMargin = rectF.top + DensityUtil.dp2px(context, 35f);
                            }
                        }, new zhy.com.highlight.shape.RectLightShape());
                highlightView.show();

                AppPrefs.getInstance().setPaiFriend(false);
            }
            // The listener removes itself after its first call, whether or not the guide was
            // shown.
            sdw_edit_data.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    };

    //处理定位
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Returns before the stopLocation call further down, so no notice request is made for
            // this callback.
            if (location == null || location.getLocType() == 167) {
                return;
            }

            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nlocType : ");// 定位类型
            sb.append(location.getLocType());
            sb.append("\nlocType description : ");// *****对应的定位类型说明*****
            sb.append(location.getLocTypeDescription());
            sb.append("\nlatitude : ");// 纬度
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");// 经度
            sb.append(location.getLongitude());
            sb.append("\nradius : ");// 半径
            sb.append(location.getRadius());
            sb.append("\nCountryCode : ");// 国家码
            sb.append(location.getCountryCode());
            sb.append("\nCountry : ");// 国家名称
            sb.append(location.getCountry());
            sb.append("\ncitycode : ");// 城市编码
            sb.append(location.getCityCode());
            sb.append("\ncity : ");// 城市
            sb.append(location.getCity());
            sb.append("\nDistrict : ");// 区
            sb.append(location.getDistrict());
            sb.append("\nStreet : ");// 街道
            sb.append(location.getStreet());
            sb.append("\naddr : ");// 地址信息
            sb.append(location.getAddrStr());
            sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
            sb.append(location.getUserIndoorState());
            sb.append("\nDirection(not all devices have value): ");
            sb.append(location.getDirection());// 方向
            sb.append("\nlocationdescribe: ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            sb.append("\nPoi: ");// POI信息
            if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                for (int i = 0; i < location.getPoiList().size(); i++) {
                    Poi poi = location.getPoiList().get(i);
                    sb.append(poi.getName() + ";");
                }
            }

            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 速度
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());// 卫星数目
                sb.append("\nheight : ");// 海拔高度
                sb.append(location.getAltitude());
                sb.append("\ngps status : ");// gps质量判断
                sb.append(location.getGpsAccuracyStatus());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                if (location.hasAltitude()) {// *****如果有海拔高度*****
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());
                }
                sb.append("\noperationers : ");// 运营商信息
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            // 停止服务
            if (locationService != null)
                locationService.stopLocation();

            // A fix at longitude 116.4 sends its coordinates, while 0 or Double.MIN_VALUE falls to
            // the else branch and sends empty strings.
            if (location.getLongitude() != Double.MIN_VALUE && location.getLongitude() != 0) {
                Log.e("GPS", "latitude==>" + location.getLatitude() + "\n"
                        + "longitude==>" + location.getLongitude());
                String longi = "" + location.getLongitude();
                String lati = "" + location.getLatitude();

                // Arguments go longitude first, matching requestNotice's parameter order.
                requestNotice(String.valueOf(longi), String.valueOf(lati));
                // Stored so that a later refreshNotice can reuse it while isRecentlyLocated holds,
                // instead of restarting location.
                locationService.setLastLocation(location);
            } else {
                requestNotice("", "");
            }
        }
    };

    /**
     * Location stops with the fragment; the listener stays registered, so a fix that
     * refreshNotice restarts while the fragment is stopped or once it returns still reaches it.
     */
    @Override
    public void onStop() {
        super.onStop();
        // 停止服务
        locationService.stopLocation();
    }

    /**
     * Paired with the registration in initView; after the view is gone, no more location
     * callbacks reach the fragment.
     */
    @Override
    public void onDestroyView() {
        locationService.unregisterListener(locationListener);
        super.onDestroyView();
    }

    /**
     * The dialog is built once and reused; the OK listener is reset on each call.
     */
    private void showDisclaimer() {
        if (disclaimerDialog == null) {
            disclaimerDialog = new DisclaimerDialog(context);
        }
        disclaimerDialog.showDisclaimer("免责声明", getResources().getString(R.string.pai_friend_alert), "我知道了");
        disclaimerDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disclaimerDialog.dismiss();
                // Clearing the flag means later refreshNotice calls skip the disclaimer and go
                // straight to the permission check.
                AppPrefs.getInstance().setShowFriendAlert(false);
                // If the check fails, nothing is requested here.
                if (!PermissionHelper.checkGpsPermissionInFragment(context, PaiFriendFragment.this)) {
                    return;
                }

                try {
                    if (locationService != null) {
                        if (locationService.isRecentlyLocated() && locationService.getLastLocation() != null) {
                            String lati = String.valueOf(locationService.getLastLocation().getLatitude());
                            String longi = String.valueOf(locationService.getLastLocation().getLongitude());
                            requestNotice(longi, lati);
                        } else {
                            locationService.restartLocation();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the last fix still sends a request without
                    // coordinates, so the banner is updated.
                    requestNotice("", "");
                }
            }
        });
    }

    /**
     * Shared entry point for initView, event handlers and returns from permission or settings
     * screens. It either defers to the disclaimer or sends a notice request right away with a
     * recent fix. Otherwise the request follows later from locationListener after restartLocation.
     */
    private void refreshNotice() {
        if (AppPrefs.getInstance().isShowFriendAlert()) {
            showDisclaimer();
        } else {
            if (!PermissionHelper.checkGpsPermissionInFragment(context, this)) {
                return;
            }
            try {
                if (locationService != null) {
                    if (locationService.isRecentlyLocated() && locationService.getLastLocation() != null) {
                        String lati = String.valueOf(locationService.getLastLocation().getLatitude());
                        String longi = String.valueOf(locationService.getLastLocation().getLongitude());
                        requestNotice(longi, lati);
                    } else {
                        locationService.restartLocation();
                    }
                }
            } catch (Exception e) {
                requestNotice("", "");
            }
        }
    }

    /**
     * @param longitude 经度
     * @param latitude  纬度
     */
    private void requestNotice(String longitude, String latitude) {
        if (noticeApi == null) {
            // Created on first use and reused for later requests.
            noticeApi = new ForumApi<NoticeEntity>();
        }
        noticeApi.fetchNearbyUsers(longitude, latitude, new ResultCallback2<NoticeEntity>() {
            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(final NoticeEntity notice) {
                super.onSuccess(notice);
                // Only ret 0 with non-null data can show the banner; any other ret hides it.
                switch (notice.getRet()) {
                    case 0:
                        if (notice.getData() != null) {
                            // Number 2 shows the banner without a delete icon even when the text
                            // is empty or tips are turned off. Any other number under those
                            // conditions hides it. Number 1 with text and tips on shows it with
                            // the delete icon.
                            if (notice.getData().getNumber() == 0 || TextUtils.isEmpty(notice.getData().getTxt())
                                    || !AppPrefs.getInstance().isFriendTips()) {
                                if (notice.getData().getNumber() != 2) {
                                    tipsLayout.setVisibility(View.GONE);
                                    break;
                                }
                                tipsLayout.setVisibility(View.VISIBLE);
                            }
                            ImageView deleteImage = (ImageView) tipsLayout.findViewById(R.id.iv_delete);
                            if (notice.getData().getNumber() == 2) {
                                deleteImage.setVisibility(View.GONE);
                            } else {
                                deleteImage.setVisibility(View.VISIBLE);
                            }
                            tipsLayout.setVisibility(View.VISIBLE);
                            tipsText.setText(notice.getData().getTxt());
                            tipsLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Numbers 1 and 2 open the profile or login screen, 3 opens
                                    // location settings, and other numbers do nothing on tap.
                                    switch (notice.getData().getNumber()) {
                                        case 1: {
                                            openProfileOrLogin();
                                            break;
                                        }
                                        case 2: {
                                            openProfileOrLogin();
                                            break;
                                        }
                                        case 3: {
                                            // 开启位置
                                            openLocationSettings();
                                            break;
                                        }
                                    }
                                }
                            });
                            deleteImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Turning tips off makes later responses with a number other
                                    // than 2 hide the banner at the check above.
                                    AppPrefs.getInstance().setFriendTips(false);
                                    tipsLayout.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            tipsLayout.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        tipsLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 124: {
                // For request code 124, a granted first result runs the whole refresh again; a
                // denial or empty result still requests notices without coordinates.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    refreshNotice();
                } else {
                    requestNotice("", "");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 is the one openLocationSettings uses, so returning from system
            // settings refreshes the notice.
            case 1: {
                refreshNotice();
                break;
            }
        }
    }

    /**
     * Values 1 and 2 select the second and third tabs; other values are ignored.
     */
    public void onEvent(ValueHolder event) {
        switch (event.getValue()) {
            case 1: {
                viewpager.setCurrentItem(1);
                break;
            }
            case 2: {
                viewpager.setCurrentItem(2);
                break;
            }
        }
    }

    /**
     * Reloads the avatar from the current user's face URL, only while it is shown in embedded
     * mode, and refreshes the notice.
     */
    public void onEvent(Counter event) {
        if (avatarView.getVisibility() == View.VISIBLE) {
            avatarView.setColorFilter(null);
            ImageUtil.setImageUri(avatarView, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
        }
        refreshNotice();
    }

    public void onEvent(TopicTag event) {
        refreshNotice();
    }

    /**
     * Resets a visible avatar to the tinted default icon, then refreshes the notice.
     */
    public void onEventMainThread(Share event) {
        if (avatarView.getVisibility() == View.VISIBLE) {
            String defaultIcon = "res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_top_default;
            avatarView.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
            ImageUtil.setImageUri(avatarView, Uri.parse(defaultIcon));
            avatarView.setImageURI(Uri.parse(defaultIcon));
        }
        refreshNotice();
    }

    /**
     * If the settings screen cannot be started, the code falls back to refreshing the notice
     * directly.
     */
    private void openLocationSettings() {
        try {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
        } catch (Exception e) {
            refreshNotice();
        }
    }

    /**
     * Logged-in users open the profile editor with extras type 2 and refresh true, and
     * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top. Guests go to login.
     */
    public void openProfileOrLogin() {
        if (UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(context, EditPersonInfoActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("refresh", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_meet: {
                startActivity(new Intent(context, PaiFriendMeetActivity.class));
                break;
            }
            case R.id.rl_finish:
                // Started from the application context, the screen relaunches the main tabs in a
                // new task before finishing, instead of just finishing.
                if (fromAppContext) {
                    Intent intent = new Intent(context, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    getActivity().finish();
                }
                break;
            // The cast requires the host to be MainTabActivity; the avatar is only visible when
            // isFromActivity was false.
            case R.id.sdv_icon:
                ((MainTabActivity) getActivity()).showshawdon();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Overlay removal errors are caught and printed so that the bus unregister below still
        // runs.
        try {
            if (highlightView != null) {
                highlightView.remove();
                highlightView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Asks the adapter to refresh the page last reported by onPageSelected.
     */
    public void refreshCurrentPage() {
        pagerAdapter.refreshFragment(currentPage);
    }
}
