/*
 * Runs a swipe-to-match screen. Users are fetched page by page into meetList and shown as a card
 * stack in DragCardsView through FriendMeetAdapter. Each card that leaves the stack is reported to
 * the server before it is removed from the front of the list. A location fix, either a recent
 * cached one or a fresh one from locationListener, feeds loadTips, which drives a tip bar that can
 * open profile editing or the system location settings. Paging starts with fetchUserList using
 * page and lastUserId; after the again button, reloading switches it to fetchActiveUsers with
 * moreDataPage. The requesting flag keeps the about-to-empty callback from stacking requests, and
 * a Timer posts one-second ticks to the main-thread handler to count down the wait shown in
 * rl_time.
 */
package com.mirovel.forum.activity.Pai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.EditPersonInfoActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.pai.TopicTag;
import com.mirovel.forum.entity.NoticeEntity;
import com.mirovel.forum.entity.pai.PaiFriendChooseEntity;
import com.mirovel.forum.entity.pai.PaiFriendChooseEntity.PaiFriendChooseData;
import com.mirovel.forum.entity.pai.PaiFriendMeetEntity;
import com.mirovel.forum.entity.pai.PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList;
import com.mirovel.forum.fragment.pai.adapter.FriendMeetAdapter;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.PermissionHelper;
import com.mirovel.forum.wedgit.DragCardsView;
import com.mirovel.forum.wedgit.OrbitAnimation;
import com.mirovel.forum.wedgit.CustomDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class PaiFriendMeetActivity extends BaseActivity implements View.OnClickListener,SceneRestorable{
    private static final String TAG = PaiFriendMeetActivity.class.getSimpleName();
    @BindView(R.id.tool_bar)    Toolbar tool_bar;
    @BindView(R.id.iv_pai_friend_meet)
    ViewStub iv_pai_friend_meet;
    @BindView(R.id.iv_magnifying_glass)    ImageView iv_magnifying_glass;
    @BindView(R.id.btn_again)    Button btn_again;
    @BindView(R.id.rl_tips)     RelativeLayout rl_tips;
    @BindView(R.id.tv_tips)     TextView tv_tips;
    @BindView(R.id.rl_edit)     RelativeLayout rl_edit;
    @BindView(R.id.btn_edit)    Button btn_edit;
    @BindView(R.id.rl_time)     RelativeLayout rl_time;
    @BindView(R.id.tv_time)     TextView tv_time;
    @BindView(R.id.smv_pai_friend)  SimpleDraweeView smv_pai_friend;
    @BindView(R.id.sdw_edit_data)    ImageView sdw_edit_data;

    @BindView(R.id.mDragCardsView)      DragCardsView mDragCardsView;
    //不喜欢
    @BindView(R.id.btn_dislike)
    ImageView btn_dislike;
    /**
     * Touch-down position of the dislike button, and whether the finger has since moved farther
     * than the button's height, which turns the gesture from a tap into a drag.
     */
    float dislikeDownX, dislikeDownY;
    boolean dislikeMoved;

    //喜欢
    @BindView(R.id.btn_like)
    ImageView btn_like;
    /**
     * Same tap-or-drag tracking for the like button.
     */
    float likeDownX, likeDownY;
    boolean likeMoved;
    @BindView(R.id.rl_nodata)    RelativeLayout rl_nodata;
    @BindView(R.id.rl_finish)        RelativeLayout rl_finish;

    private ForumApi<PaiFriendMeetEntity> meetApi;
    private ForumApi<PaiFriendChooseEntity> chooseApi;
    private ForumApi<NoticeEntity> noticeApi;

    /**
     * Cards in display order, where index 0 is the top card that sendChoice reports and onCardExit
     * removes. The adapter is built on this same list object, so the list is edited in place and
     * never replaced.
     */
    private List<PaiFriendMeetList> meetList = new ArrayList<>();
    private FriendMeetAdapter adapter;
    private CustomDialog loginDialog;

    /**
     * Page counter for fetchActiveUsers, used once reloading is set; the again button and a
     * TopicTag event reset it to 1.
     */
    private int moreDataPage = 1;
    /**
     * Page counter for fetchUserList. A non-empty response on page 1 clears meetList first, and
     * every non-empty response advances the counter by one.
     */
    private int page = 1;
    /**
     * False until the again button is pressed; after that, card paging runs through loadMoreData
     * and choices are sent with action type 2 instead of 1.
     */
    private boolean reloading = false;

    /**
     * Cleared in a request's onBefore and set again in onAfter, so onAdapterAboutToEmpty starts no
     * second card request while one is in flight.
     */
    private boolean requesting = true;          //是否可以加载
    /**
     * Seconds left on the wait countdown; set from last_time and decremented by the handler on
     * each timer tick.
     */
    private int remainingSeconds = 0;
    private OrbitAnimation loopAnimation;
    /**
     * Records whether the magnifying-glass orbit animation was started, so it is cleared only when
     * it is actually running.
     */
    private boolean animating;

    /**
     * User id of the last card in the newest fetchUserList page, sent with the next request; it
     * stays 0 until a page arrives.
     */
    private int lastUserId = 0;

    private LocationHelper locationHelper;

    private Timer timer;
    private TimerTask timerTask;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Binding comes first because every later step, and every bus event handler, uses the
        // bound views.
        setContentView(R.layout.activity_pai_friend_meet);
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy; the onEvent methods below receive Counter
        // and TopicTag events through this bus.
        MyApplication.getBus().register(this);

        tool_bar.setContentInsetsAbsolute(0, 0);

        setSlidrCanBack();

        // The loading state stays up until the first card response dismisses it or turns it into a
        // failure view.
        if (loadingView != null){
            loadingView.showLoading(false);
        }

        btn_again.setOnClickListener(this);
        btn_edit.setOnClickListener(this);
        rl_finish.setOnClickListener(this);

        sdw_edit_data.setOnClickListener(this);

        rl_nodata.setVisibility(View.VISIBLE);

        // The listener is registered before loadData runs, because loadData may restart location
        // and the new fix then arrives only through locationListener.
        locationHelper = ((MyApplication) getApplication()).locationService;
        locationHelper.registerListener(locationListener); //注冊监听函数
        locationHelper.setOption(locationHelper.getDefaultOption());

        loadData();
        // The adapter shares meetList, so the notifyDataSetChanged calls made after each list edit
        // are what refresh the stack.
        adapter = new FriendMeetAdapter(context, meetList);
        mDragCardsView.setAdapter(adapter);
        mDragCardsView.setActionButtons(btn_dislike,btn_like);

        Uri uri = Uri.parse("res://mipmap/" + R.mipmap.bg_pai_friend_meet);
        smv_pai_friend.setImageURI(uri);

        setupCardListeners();

        // One-time guide overlay: it is shown only while the preference flag is set and hidden on
        // tap. The flag is cleared right away so later launches skip it.
        if (AppPrefs.getInstance().isPaiFriendMeet()){
            iv_pai_friend_meet.inflate();
            findViewById(R.id.iv_pai_friend_meet).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setVisibility(View.GONE);
                }
            });
            AppPrefs.getInstance().setPaiFriendMeet(false);
        }

    }
    /**
     * A null result or a server error is ignored. Otherwise location updates stop after this fix,
     * and the coordinates, or empty strings when none are usable, go to loadTips.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && location.getLocType() != BDLocation.TypeServerError){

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
                    sb.append(location.getSpeed());// 速度 单位：km/h
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度 单位：米
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {// *****如果有海拔高度*****
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());// 单位：米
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

                // Updates stop after the first usable result; loadData restarts them when a newer
                // fix is needed.
                if (locationHelper != null){
                    locationHelper.stopLocation();
                }

                // A longitude of 0.0 or Double.MIN_VALUE is taken as no fix. loadTips still runs,
                // with empty coordinates, so the tip bar is refreshed either way.
                if (location.getLongitude() != Double.MIN_VALUE && location.getLongitude() != 0.0){
                    //经度
                    String longitude = "" + location.getLongitude();
                    //纬度
                    String latitude = "" + location.getLatitude();

                    Log.e("GPS", "latitude==>" + latitude + "\n" + "longitude==>" + longitude);

                    loadTips(String.valueOf(longitude), String.valueOf(latitude));

                    // Cached so loadData can reuse this fix instead of locating again while
                    // isRecentlyLocated holds.
                    locationHelper.setLastLocation(location);
                } else {
                    loadTips("", "");
                }

            }
        }
    };

    /**
     * Connects the card view's fling callbacks, item taps, and the press-and-release handling of
     * the two action buttons.
     */
    private void setupCardListeners() {
        mDragCardsView.setFlingListener(new DragCardsView.FlingListener() {
            @Override
            public void onCardRemoved() {
            }

            @Override
            public void onCardExit(boolean liked) {
                // Reporting and removal happen only for a logged-in user. Otherwise meetList is
                // left untouched, the stack is redrawn from it, and the login dialog is shown.
                if (UserManager.getInstance().isLogin()){
                    // A like sends choice 0 and a dislike sends choice 1. sendChoice reads
                    // meetList.get(0), so it must run before the removal below; otherwise the next
                    // user's id would be reported.
                    if (liked) {
                        sendChoice(0);
                    } else {
                        sendChoice(1);
                    }

                    if (meetList.size() > 0){
                        meetList.remove(0);
                    }

                    // With no cards left, both buttons are hidden and the search animation starts,
                    // unless the edit or countdown prompt is showing.
                    if (meetList.isEmpty()){

                        btn_like.setVisibility(View.INVISIBLE);
                        btn_dislike.setVisibility(View.INVISIBLE);

                        // Created once and reused: one-second cycles, repeated forever, at
                        // constant speed.
                        if (loopAnimation == null){
                            loopAnimation = new OrbitAnimation();
                            loopAnimation.setDuration(1000);
                            loopAnimation.setRepeatCount(Animation.INFINITE);
                            loopAnimation.setInterpolator(new LinearInterpolator());
                        }

                        if (rl_edit.getVisibility() != View.VISIBLE && rl_time.getVisibility() != View.VISIBLE){
                            iv_magnifying_glass.startAnimation(loopAnimation);
                            animating = true;
                        }
                    } else {
                        // Cards remain, so a running search animation is stopped.
                        if (loopAnimation != null && animating){
                            iv_magnifying_glass.clearAnimation();
                            animating = false;
                        }
                    }


                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();

                    showLoginDialog();
                }
            }

            @Override
            public void onScrollProgress(double scrollProgressPercent) {

            }

            @Override
            public void onScrollX(double scrollXProgressPercent) {

            }

            @Override
            public void onScrollXProgress(double scrollXProgressPercent) {

            }

            // Fetching more cards happens only for logged-in users with no request in flight and
            // no blocking prompt showing; once the user has pressed "again", the paging goes
            // through loadMoreData instead.
            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                LogUtil.logDebug(TAG, "onAdapterAboutToEmpty：" + itemsInAdapter);

                if (UserManager.getInstance().isLogin() && requesting){
                    if (rl_edit.getVisibility() != View.VISIBLE && rl_time.getVisibility() != View.VISIBLE){
                        if (reloading){
                            loadMoreData();
                        } else {
                            loadData();
                        }
                    }
                }
            }
        });

        mDragCardsView.setOnItemClickListener(new DragCardsView.ItemClickListener() {
            @Override
            public void onItemClicked(int position, Object dataObject) {
                try {
                    Intent i = new Intent(context, PersonHomeActivity.class);
                    i.putExtra("uid", meetList.get(position).getUser_id() + "");
                    i.putExtra("enter_type", "enter_jiayou");
                    startActivity(i);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // scaleBigAnim keeps its end state through fillAfter, so the button stays enlarged while
        // held; scaleSmallAnim plays when a tap is released.
        final Animation scaleBigAnim = AnimationUtils.loadAnimation(context, R.anim.scale_big_slow);
        scaleBigAnim.setFillAfter(true);
        final Animation scaleSmallAnim = AnimationUtils.loadAnimation(context, R.anim.scale_small_to_big);

        // Tells a tap from a drag. A release that has not moved more than the button's height
        // dislikes the top card; a longer move or a cancel aborts it. Returning true consumes
        // every event of the gesture. Login is not checked here, because onCardExit handles it
        // after the card leaves.
        btn_dislike.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下
                        btn_dislike.startAnimation(scaleBigAnim);
                        dislikeDownX = event.getX(); // X 坐标
                        dislikeDownY = event.getY(); // Y 坐标
                        dislikeMoved = false;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 移动
                        double deltaX = event.getX() - dislikeDownX, deltaY = event.getY() - dislikeDownY;
                        // Straight-line distance from the touch-down point, truncated to int. For
                        // example, a move of 30 by 40 pixels gives 50, which counts as a drag on a
                        // button shorter than 50 pixels.
                        final int moveDistance = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                        if (moveDistance > btn_dislike.getHeight()) {
                            dislikeMoved = true;
                            btn_dislike.clearAnimation();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // 抬起
                        if (!dislikeMoved) {
                            btn_dislike.clearAnimation();
                            btn_dislike.startAnimation(scaleSmallAnim);
                            if (mDragCardsView != null && meetList.size() > 0){
                                // The shared 500 ms guard keeps a second card action from firing
                                // right after the first.
                                if (!isFastDoubleClick()){
                                    mDragCardsView.dislikeTopCard();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture is marked as moved, so no dislike fires for it.
                        dislikeMoved = true;
                        btn_dislike.clearAnimation();
                        break;
                }
                return true;
            }
        });

        // Mirror of the dislike handler, using the like fields and likeTopCard.
        btn_like.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下
                        btn_like.startAnimation(scaleBigAnim);
                        likeDownX = event.getX(); // X 坐标
                        likeDownY = event.getY(); // Y 坐标
                        likeMoved = false;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 移动
                        double deltaX = event.getX() - likeDownX, deltaY = event.getY() - likeDownY;
                        final int moveDistance = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                        if (moveDistance > btn_like.getHeight()) {
                            likeMoved = true;
                            btn_like.clearAnimation();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // 抬起
                        if (!likeMoved) {
                            btn_like.clearAnimation();
                            btn_like.startAnimation(scaleSmallAnim);

                            if (mDragCardsView != null && meetList.size() > 0){
                                if (!isFastDoubleClick()){
                                    mDragCardsView.likeTopCard();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        likeMoved = true;
                        btn_like.clearAnimation();
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Requests tip data for the given coordinates, passed as empty strings when no fix is known.
     * The response decides whether the tip bar is shown and what its taps do.
     */
    private void loadTips(String longitude, String latitude) {
        if (noticeApi == null){
            noticeApi = new ForumApi<>();
        }

        noticeApi.fetchNearbyUsers(longitude, latitude, new ResultCallback2<NoticeEntity>() {
            @Override
            public void onSuccess(final NoticeEntity entity) {
                super.onSuccess(entity);
                // Any non-zero ret hides the bar.
                switch (entity.getRet()){
                    case 0:
                        if (entity.getData() != null){
                            // Number 2 overrides the hide rules: it shows even when the text is
                            // empty or tips are turned off. Any other number hides the bar if the
                            // count is 0, the text is empty, or tips are off, and break then
                            // leaves the switch. For example, number 1 with tips off hides the
                            // bar, while number 2 with tips off shows it.
                            if (entity.getData().getNumber() == 0
                                    || TextUtils.isEmpty(entity.getData().getTxt())
                                    || !AppPrefs.getInstance().isFriendTips()){
                                if (entity.getData().getNumber() != 2){
                                    rl_tips.setVisibility(View.GONE);
                                    break;
                                } else {
                                    rl_tips.setVisibility(View.VISIBLE);
                                }
                            }

                            ImageView iv_delete = (ImageView)rl_tips.findViewById(R.id.iv_delete);

                            // A number 2 tip has no close icon, so it cannot be dismissed; tips
                            // with other numbers can be closed.
                            if (entity.getData().getNumber() == 2){
                                iv_delete.setVisibility(View.GONE);
                            } else {
                                iv_delete.setVisibility(View.VISIBLE);
                            }

                            rl_tips.setVisibility(View.VISIBLE);
                            tv_tips.setText(entity.getData().getTxt());
                            rl_tips.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Numbers 1 and 2 lead to the profile editor and 3 to the
                                    // system location settings; any other number makes the tap do
                                    // nothing.
                                    switch (entity.getData().getNumber()) {
                                        case 1:
                                            goToEditActivity();
                                            break;
                                        case 2:
                                            goToEditActivity();
                                            break;
                                        case 3: // 没有开启定位
                                            openLocationSettings();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });

                            iv_delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Closing turns the tips preference off, so from then on only
                                    // a number 2 tip can bring the bar back.
                                    AppPrefs.getInstance().setFriendTips(false);
                                    rl_tips.setVisibility(View.GONE);
                                }
                            });

                        } else {
                            rl_tips.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        rl_tips.setVisibility(View.GONE);
                        break;
                }
            }

        });
    }

    /**
     * When GPS permission is granted, refreshes the tip bar from a recent cached fix, or restarts
     * location so that locationListener calls loadTips later. The card request below does not wait
     * for location.
     */
    private void loadData() {
        if (PermissionHelper.checkGpsPermission(this)){
            try {
                if (locationHelper != null){
                    if (locationHelper.isRecentlyLocated() && locationHelper.getLastLocation() != null){
                        //纬度
                        String latitude = String.valueOf(locationHelper.getLastLocation().getLatitude());

                        loadTips(String.valueOf(locationHelper.getLastLocation().getLongitude()), latitude);

                    } else {
                        locationHelper.restartLocation();
                    }
                }
            } catch (Exception e) {
                loadTips("", "");
            }
        }

        if (meetApi == null){
            meetApi = new ForumApi<>();
        }

        LogUtil.logDebug(TAG, "getData");

        meetApi.fetchUserList(page, lastUserId, new ResultCallback2<PaiFriendMeetEntity>() {
            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                requesting = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                requesting = true;
            }

            // A network failure turns the loading view into a failure state whose tap retries
            // loadData.
            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int statusCode) {
                if (loadingView != null){
                    loadingView.showFailed(statusCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadData();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final PaiFriendMeetEntity entity) {
                super.onSuccess(entity);
                switch (entity.getRet()){
                    case 0:
                        if (loadingView != null && loadingView.isShown()){
                            loadingView.dismissLoadingView();
                        }

                        // A meet_allow of 0 skips the card list entirely, but the prompt logic
                        // below still runs.
                        if (entity.getData() != null){
                            if (entity.getData().getMeet_allow() != 0){
                                if (entity.getData().getList() != null && entity.getData().getList().size() > 0){
                                    // Page 1 replaces the list; later pages append to it.
                                    if (page == 1 && meetList != null){
                                        meetList.clear();
                                    }

                                    List<PaiFriendMeetList> list = entity.getData().getList();
                                    meetList.addAll(list);

                                    adapter.notifyDataSetChanged();


                                    // The last user's id becomes the cursor for the next request,
                                    // sent together with the incremented page.
                                    lastUserId = list.get(list.size() - 1).getUser_id();

                                    btn_like.setVisibility(View.VISIBLE);
                                    btn_dislike.setVisibility(View.VISIBLE);

                                    page++;
                                } else if (meetList.size() == 0) {
                                    btn_like.setVisibility(View.INVISIBLE);
                                    btn_dislike.setVisibility(View.INVISIBLE);
                                }
                            }

                            // An is_full of 0 shows the edit prompt to logged-in users. Otherwise,
                            // when have_more is 0, the countdown shows last_time seconds.
                            if (entity.getData().getIs_full() == 0){
                                if (UserManager.getInstance().isLogin()){
                                    rl_edit.setVisibility(View.VISIBLE);
                                } else {
                                    rl_edit.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                if (entity.getData().getHave_more() == 0){
                                    tv_time.setText(formatTime(entity.getData().getLast_time()));

                                    rl_time.setVisibility(View.VISIBLE);

                                    // Order matters: cancelTimer nulls both timer and task, so
                                    // getTimer and getTask build fresh ones. A cancelled Timer or
                                    // TimerTask cannot be scheduled again and would throw
                                    // IllegalStateException. The first tick comes one second after
                                    // scheduling, then one every second.
                                    if (entity.getData().getLast_time() > 0){
                                        remainingSeconds = 0;
                                        cancelTimer();

                                        remainingSeconds = entity.getData().getLast_time();

                                        getTimer().schedule(getTask(), 1000, 1000);
                                    }
                                }
                            }




                        }
                        break;
                    // A non-zero ret shows a failure view only while the loading view is still
                    // showing; otherwise nothing is displayed.
                    default:
                        if (loadingView != null && loadingView.isShown()){
                            loadingView.showFailed(entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadData();
                                }
                            });
                        }
                        break;
                }

            }
        });
    }

    /**
     * Reports the choice on the top card, meetList.get(0), and nothing at all for an empty list.
     * The action type is 2 after the again button and 1 otherwise.
     */
    private void sendChoice(int choice) {
        if (chooseApi == null){
            chooseApi = new ForumApi<>();
        }

        if (meetList.size() == 0){
            return;
        }

        int action_type = reloading ? 2:1;

        chooseApi.recordUserAction(meetList.get(0).getUser_id(), choice, 1,
                action_type,
                new ResultCallback2<PaiFriendChooseEntity>() {
                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);

                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();

                    }

                    @Override
                    public void onSuccess(final PaiFriendChooseEntity entity) {
                        super.onSuccess(entity);
                        switch (entity.getRet()){
                            case 0:
                                if (entity.getData() != null){
                                    PaiFriendChooseData data = entity.getData();

                                    // The pair screen opens only when like_yet is 1, is_like_both
                                    // is 0 and like_name is non-empty. The remaining response
                                    // fields pass through as extras.
                                    if (data.getLike_yet() == 1 && data.getIs_like_both() == 0 && !TextUtils.isEmpty(data.getLike_name())){
                                        Intent i = new Intent(context, PaiFriendPairActivity.class);

                                        i.putExtra("uid", data.getUid());
                                        i.putExtra("user_name", data.getLike_name());
                                        i.putExtra("user_avater", data.getUser_icon());
                                        i.putExtra("is_join", data.getIs_join());
                                        i.putExtra("age", data.getAge());
                                        i.putExtra("distance", data.getDistance());
                                        i.putExtra("height", data.getHeight());
                                        startActivity(i);
                                    }

                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Unregisters from the bus, stops the countdown and removes the location listener, so none of
     * these calls back into the finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        MyApplication.getBus().unregister(this);

        remainingSeconds = 0;
        cancelTimer();

        if (locationHelper != null){
            locationHelper.unregisterListener(locationListener);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Dispatches taps for the close area, the edit controls, the again button, and the like and
     * dislike buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:    //返回键
                onBackPressed();
                break;
            case R.id.sdw_edit_data:
            case R.id.btn_edit:
                // 弹出编辑窗口
                goToEditActivity();
                break;
            // Requires login. Stops the countdown, hides both prompts, shows the search animation
            // if no cards remain, then switches paging to loadMoreData from page 1.
            case R.id.btn_again:
                if (!UserManager.getInstance().isLogin()){
                    showLoginDialog();
                    return;
                }

                // Same teardown as cancelTimer, but remainingSeconds is left as it is.
                if (timerTask != null){
                    timerTask.cancel();
                    timerTask = null;
                }

                if (timer != null){
                    timer.cancel();
                    timer = null;
                }

                rl_time.setVisibility(View.INVISIBLE);
                rl_edit.setVisibility(View.INVISIBLE);

                if (meetList.isEmpty()){

                    btn_like.setVisibility(View.INVISIBLE);
                    btn_dislike.setVisibility(View.INVISIBLE);

                    if (loopAnimation == null){
                        loopAnimation = new OrbitAnimation();
                        loopAnimation.setDuration(1000);
                        loopAnimation.setRepeatCount(Animation.INFINITE);
                        loopAnimation.setInterpolator(new LinearInterpolator());
                    }

                    // Both prompts were hidden just above, so this check always passes here.
                    if (rl_edit.getVisibility() != View.VISIBLE && rl_time.getVisibility() != View.VISIBLE) {
                        iv_magnifying_glass.startAnimation(loopAnimation);
                        animating = true;
                    }
                }

                reloading = true;

                moreDataPage = 1;

                loadMoreData();

                break;

            // 不喜欢
            case R.id.btn_dislike:
                if (!UserManager.getInstance().isLogin()){
                    showLoginDialog();
                    return;
                }

                // Same guards as the touch path: at least one card, and no other card action
                // within the last 500 ms.
                if (mDragCardsView != null && meetList.size() > 0){
                    if (!isFastDoubleClick()){
                        mDragCardsView.dislikeTopCard();
                    }
                }
                break;

            // 喜欢
            case R.id.btn_like:
                if (!UserManager.getInstance().isLogin()){
                    showLoginDialog();
                    return;
                }

                if (mDragCardsView != null && meetList.size() > 0){
                    if (!isFastDoubleClick()){
                        mDragCardsView.likeTopCard();
                    }
                }
                break;
        }
    }

    /**
     * Reuses one dialog and sets its button listeners again on every show. The OK button opens the
     * login screen; cancel only dismisses.
     */
    private void showLoginDialog() {
        if (loginDialog == null){
            loginDialog = new CustomDialog(context);
        }

        loginDialog.showInfo("想看照片，也先登录一下嘛～",
                "立即登录", "残忍拒绝");

        loginDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
                Intent i = new Intent(context, LoginActivity.class);
                startActivity(i);
            }
        });

        loginDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });
    }

    /**
     * Pages through fetchActiveUsers with moreDataPage once the again button has been pressed. It
     * follows the same response rules as loadData, but leaves lastUserId alone and stops the
     * search animation when cards arrive.
     */
    private void loadMoreData() {
        if (meetApi == null){
            meetApi = new ForumApi<>();
        }

        LogUtil.logDebug(TAG, "getMoreData");

        meetApi.fetchActiveUsers(moreDataPage, new ResultCallback2<PaiFriendMeetEntity>() {
            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                requesting = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                requesting = true;
            }


            @Override
            public void onSuccess(final PaiFriendMeetEntity entity) {
                super.onSuccess(entity);
                switch (entity.getRet()){
                    case 0:
                        if (loadingView != null && loadingView.isShown()){
                            loadingView.dismissLoadingView();
                        }

                        if (entity.getData() != null){
                            if (entity.getData().getMeet_allow() != 0){
                                if (entity.getData().getList() != null && entity.getData().getList().size() > 0){
                                    // Page 1 replaces whatever the first paging mode left in the
                                    // list.
                                    if (moreDataPage == 1){
                                        meetList.clear();
                                    }

                                    if (loopAnimation != null && animating){
                                        iv_magnifying_glass.clearAnimation();
                                        animating = false;
                                    }

                                    meetList.addAll(entity.getData().getList());

                                    adapter.notifyDataSetChanged();

                                    btn_like.setVisibility(View.VISIBLE);
                                    btn_dislike.setVisibility(View.VISIBLE);

                                    moreDataPage++;
                                } else if (meetList.size() == 0) {
                                    btn_like.setVisibility(View.INVISIBLE);
                                    btn_dislike.setVisibility(View.INVISIBLE);
                                }
                            }

                            if (entity.getData().getIs_full() == 0){
                                if (UserManager.getInstance().isLogin()){
                                    rl_edit.setVisibility(View.VISIBLE);
                                } else {
                                    rl_edit.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                if (entity.getData().getHave_more() == 0){
                                    tv_time.setText(formatTime(entity.getData().getLast_time()));

                                    rl_time.setVisibility(View.VISIBLE);

                                    // Same rebuild-before-schedule order as in loadData, so a
                                    // fresh Timer and task are scheduled.
                                    if (entity.getData().getLast_time() > 0){
                                        remainingSeconds = 0;
                                        cancelTimer();

                                        remainingSeconds = entity.getData().getLast_time();

                                        getTimer().schedule(getTask(), 1000, 1000);
                                    }
                                }

                            }



                        }
                        break;
                    default:
                        if (loadingView != null && loadingView.isShown()){
                            loadingView.showFailed(entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadData();
                                }
                            });
                        }
                        break;
                }

            }
        });
    }


    /**
     * Lazily creates the countdown timer; cancelTimer clears it so the next call makes a new one.
     */
    public Timer getTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    /**
     * Lazily creates the tick task. It runs on the Timer thread and only posts message 1 to
     * handler, so the view updates happen on the main thread.
     */
    public TimerTask getTask() {
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
        }
        return timerTask;
    }

    /**
     * Cancels and drops both timer and task. In onDestroy, loadData and loadMoreData,
     * remainingSeconds is zeroed just before this call.
     */
    private void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Created with the activity on the main thread. Each message 1 takes one second off
     * remainingSeconds and redraws the text. At 0 or below it shows 00:00:00 without stopping the
     * timer, so ticks continue until cancelTimer runs.
     */
    android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://倒计时
                    remainingSeconds -= 1;
                    if (remainingSeconds > 0) {
                        tv_time.setText(formatTime(remainingSeconds));
                    } else {
                        tv_time.setText("00:00:00");
                    }
                    break;
            }
        }
    };

    private SimpleDateFormat timeFormat;

    /**
     * Formats a count of seconds as HH:mm:ss by treating it as a time in milliseconds since the
     * epoch, in GMT so no local offset shifts the hours. For example, 3725 gives 01:02:05. Counts
     * of a day or more wrap, so 90000 gives 01:00:00.
     */
    private String formatTime(int unix_time) {
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm:ss");
            //得到TimeZone对象
            TimeZone zone = TimeZone.getTimeZone("GMT");
            //设置到时间格式化实例中
            timeFormat.setTimeZone(zone);
        }
        return timeFormat.format(unix_time * 1000);
    }

    /**
     * Opens the profile editor with type 2 and a refresh flag, or the login screen when logged
     * out. SINGLE_TOP reuses an editor already on top instead of stacking another.
     */
    public void goToEditActivity() {
        if (UserManager.getInstance().isLogin()){
            Intent i = new Intent(context, EditPersonInfoActivity.class);

            i.putExtra("type", 2);
            i.putExtra("refresh", true);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        } else {
            startActivity(new Intent(context, LoginActivity.class));
        }
    }


    //上一次点击时间
    private long lastClickTime;

    /**
     * Returns true for a call made within 500 ms of the last accepted one. lastClickTime moves
     * only on accepted calls: with calls at 1000, 1300 and 1600 ms, the second is rejected and the
     * third, 600 ms after the first, is accepted. An interval of 0 or less is also accepted.
     */
    public boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        if (0 < timeInterval && timeInterval < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Bus event that clears the cards, shows loading and loads again. page, lastUserId and
     * reloading are not reset here.
     */
    public void onEvent(Counter counter){
        LogUtil.logDebug(TAG, "LoginEvent");

        if (loadingView != null){
            loadingView.showLoading(false);
        }

        btn_like.setVisibility(View.INVISIBLE);
        btn_dislike.setVisibility(View.INVISIBLE);

        meetList.clear();
        adapter.notifyDataSetChanged();

        loadData();
    }


    /**
     * Bus event that restores every paging value to its start, hides both prompts and reloads.
     * meetList itself is cleared only once a page-1 response brings cards.
     */
    public void onEvent(TopicTag tag){
        page = 1;

        moreDataPage = 1;
        reloading = false;
        lastUserId = 0;
        remainingSeconds = 0;
        rl_edit.setVisibility(View.INVISIBLE);
        rl_time.setVisibility(View.INVISIBLE);

        loadData();
    }

    /**
     * Opens the system location settings with request code 1, so onActivityResult reloads when the
     * user returns. If no screen can handle the intent, it reloads at once.
     */
    private void openLocationSettings(){
        try {
            // 跳转GPS设置界面
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 1);

        }catch (Exception ex){
            loadData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "requestCode:" + requestCode + "," + "resultCode:" + resultCode);

        // Request code 1 comes from openLocationSettings. Cards and tips are loaded again whatever
        // the result code, which picks up any location change.
        switch (requestCode){
            case 1:
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * Required by SceneRestorable; the scene data is not used here.
     */
    @Override
    public void onReturnSceneData(Scene scene) {

    }
}
