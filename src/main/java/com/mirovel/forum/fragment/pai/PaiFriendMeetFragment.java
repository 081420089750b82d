/*
 * Shows a swipeable stack of user cards for meeting people, fetches users from the server page by
 * page, and reports each like or dislike back. loadData wires the card view, an adapter over the
 * shared meetList and the button gestures, then loadMeetData fetches the first page. Each swipe
 * sends chooseCard for the top card before removing it, and when the stack runs low
 * onAdapterAboutToEmpty fetches more: from fetchUserList in normal mode, or from fetchActiveUsers
 * after the again button sets isRetry. A response can instead show an edit-profile panel or a
 * countdown; the countdown is driven by a Timer thread that posts ticks to uiHandler. Bus events
 * reload the stack after a Counter event or a topic change.
 */
package com.mirovel.forum.fragment.pai;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.EditPersonInfoActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.Pai.PaiFriendActivity;
import com.mirovel.forum.activity.Pai.PaiFriendPairActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.LazyFragment;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.pai.TopicTag;
import com.mirovel.forum.entity.pai.PaiFriendChooseEntity;
import com.mirovel.forum.entity.pai.PaiFriendMeetEntity;
import com.mirovel.forum.fragment.pai.adapter.FriendMeetAdapter;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.CustomDialog;
import com.mirovel.forum.wedgit.DragCardsView;
import com.mirovel.forum.wedgit.OrbitAnimation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class PaiFriendMeetFragment extends LazyFragment implements View.OnClickListener {
    private static final String TAG = PaiFriendMeetFragment.class.getSimpleName();
    /**
     * Touch-down coordinates and a moved flag for each action button. A release counts as a tap
     * only if the finger never went farther from the down point than the button's height.
     */
    float likeDownX;
    float likeDownY;
    float dislikeDownX;
    float dislikeDownY;
    boolean likeMoved;
    boolean dislikeMoved;
    @BindView(R.id.btn_edit)
    Button btn_edit;
    @BindView(R.id.btn_like)
    ImageView btn_like;
    @BindView(R.id.iv_magnifying_glass)
    ImageView iv_magnifying_glass;
    @BindView(R.id.btn_dislike)
    ImageView btn_dislike;
    @BindView(R.id.btn_again)
    Button btn_again;
    @BindView(R.id.mDragCardsView)
    DragCardsView mDragCardsView;
    @BindView(R.id.smv_pai_friend)
    SimpleDraweeView smv_pai_friend;

    /**
     * Cards in display order. cardAdapter is built over this same list, so every change here must
     * be followed by notifyDataSetChanged. Index 0 is the top card that a swipe acts on.
     */
    private List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> meetList = new ArrayList<>();
    private FriendMeetAdapter cardAdapter;

    @BindView(R.id.rl_edit)
    RelativeLayout rl_edit;
    @BindView(R.id.rl_nodata)
    RelativeLayout rl_nodata;
    @BindView(R.id.rl_time)
    RelativeLayout rl_time;
    @BindView(R.id.rl_tips)
    RelativeLayout rl_tips;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    private OrbitAnimation magnifyAnimation;
    private CustomDialog loginDialog;

    private ForumApi<PaiFriendMeetEntity> meetApi;
    private ForumApi<PaiFriendChooseEntity> chooseApi;

    /**
     * Page counter for fetchActiveUsers in retry mode. It starts at 1 and grows after each
     * non-empty page.
     */
    private int moreDataPage = 1;
    /**
     * Page counter for fetchUserList. Page 1 replaces the list and later pages append to it.
     */
    private int dataPage = 1;

    /**
     * Set by the again button. While true, more cards come from loadMoreData and choices are sent
     * with choose type 2 instead of 1.
     */
    private boolean isRetry = false;
    /**
     * Whether the magnifying glass animation is running, so that it is cleared only after it was
     * started.
     */
    private boolean isMagnifying;
    /**
     * Keeps onAdapterAboutToEmpty from starting a fetch while another fetch is in flight.
     */
    private boolean canLoadMore=true;
    /**
     * Seconds left on the countdown. It is set from the server's last_time and lowered by one on
     * each tick.
     */
    private int countdownSeconds = 0;
    /**
     * User id of the last card on the latest fetchUserList page, sent with the next request. 0
     * means start from the beginning.
     */
    private int lastUserId = 0;
    /**
     * Time in milliseconds of the last accepted like or dislike, read and updated by
     * isTooFrequent.
     */
    private long lastClickTime;

    private Timer timer;
    private TimerTask timerTask;
    private SimpleDateFormat timeFormat;

    /**
     * Receives tick messages from the Timer thread, which may not touch views. It is built with
     * the no-argument constructor, so it handles messages on the looper of the thread that creates
     * the fragment. Each tick with what 1 lowers countdownSeconds and redraws the label. Once the
     * count reaches 0 or below, the label shows 00:00:00 instead of a negative time; with 2
     * seconds left, the next two ticks show 00:00:01 and then 00:00:00.
     */
    Handler uiHandler = new Handler(){
        public void handleMessage(android.os.Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    countdownSeconds--;
                    if(countdownSeconds > 0){
                        tv_time.setText(formatTime(countdownSeconds));
                    }else{
                        tv_time.setText("00:00:00");
                    }
                    break;
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend_meet;
    }

    @Override
    protected void registerBus() {
        MyApplication.getBus().register(this);
    }

    /**
     * Entry point of the lazy load. It shows the loading view, hooks up the again and edit buttons
     * and starts the first fetch. It then binds the adapter and the action buttons to the card
     * view and installs the card and touch listeners.
     */
    @Override
    public void loadData() {
        if (stateLayout != null){
            stateLayout.showLoading(false);
        }

        btn_again.setOnClickListener(this);
        btn_edit.setOnClickListener(this);

        rl_nodata.setVisibility(View.VISIBLE);

        loadMeetData();

        /**
         * 卡片滑动
         */
        cardAdapter = new FriendMeetAdapter(context, meetList);
        mDragCardsView.setAdapter(cardAdapter);
        mDragCardsView.setActionButtons(btn_dislike, btn_like);

        smv_pai_friend.setImageURI(Uri.parse("res://mipmap/" + R.mipmap.bg_pai_friend_meet));

        setupCardListeners();
    }

    /**
     * Installs the listeners on the card view and on both action buttons. The two scale animations
     * are loaded once and shared by both buttons.
     */
    private void setupCardListeners(){
        mDragCardsView.setFlingListener(new DragCardsView.FlingListener() {
            @Override
            public void onCardReset() {

            }

            @Override
            public void onCardExit(boolean isLikeOrDis) {
                if(UserManager.getInstance().isLogin()){
                    if (isLikeOrDis){
                        chooseCard(0);
                    }else{
                        chooseCard(1);
                    }

                    // The size check keeps remove(0) from failing on an empty list.
                    if (meetList.size()>0){
                        meetList.remove(0);
                    }
                    if(meetList.isEmpty()){
                        btn_like.setVisibility(View.INVISIBLE);
                        btn_dislike.setVisibility(View.INVISIBLE);

                        // The orbit animation is built once and reused: one second per cycle,
                        // repeating forever at constant speed.
                        if (magnifyAnimation == null){
                            magnifyAnimation = new OrbitAnimation();
                            magnifyAnimation.setDuration(1000L);
                            magnifyAnimation.setRepeatCount(Animation.INFINITE);
                            magnifyAnimation.setInterpolator(new LinearInterpolator());
                        }
                        if(rl_edit.getVisibility() != View.VISIBLE && rl_time.getVisibility() != View.VISIBLE){
                            iv_magnifying_glass.startAnimation(magnifyAnimation);
                            isMagnifying = true;
                        }

                    }else{
                        if(magnifyAnimation != null && isMagnifying){
                            iv_magnifying_glass.clearAnimation();
                            isMagnifying = false;
                        }
                    }

                    cardAdapter.notifyDataSetChanged();
                }else{
                    cardAdapter.notifyDataSetChanged();
                    showLoginDialog();
                }
            }

            @Override
            public void onAdapterAboutToEmpty(int position) {
                LogUtil.logDebug(TAG,"onAdapterAboutToEmpty："+position);

                if (UserManager.getInstance().isLogin() && canLoadMore) {
                    if (rl_edit.getVisibility() != View.VISIBLE && rl_time.getVisibility() != View.VISIBLE) {
                        if (isRetry) {
                            loadMoreData();
                        } else {
                            loadMeetData();
                        }
                    }
                }
            }

            @Override
            public void onLeftProgress(double progress) {

            }

            @Override
            public void onRightProgress(double progress) {

            }

            @Override
            public void onScroll(double scrollProgressPercent) {
                PaiFriendActivity activity = (PaiFriendActivity) getActivity();
            }
        });

        mDragCardsView.setOnItemClickListener(new DragCardsView.ItemClickListener() {
            @Override
            public void onItemClicked(int i, Object itemObject) {
                try{
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", String.valueOf(meetList.get(i).getUser_id()));
                    intent.putExtra("enter_type", "enter_jiayou");
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        });

        mDragCardsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.logDebug(TAG,"event.getY:"+event.getY()+
                        ",top:"+ DensityUtil.dip2px(context,64)+
                        ",bottom:"+DensityUtil.dip2px(context,356));
                boolean isClick = false;
                //先处理滚动相关
                if (meetList.size()>0 && event.getY() > DensityUtil.dip2px(context,64) - 20 &&
                        event.getY() < DensityUtil.dip2px(context,356) + 20) {

                    LogUtil.logDebug(TAG,"event.getY:"+( DensityUtil.dip2px(context,64) - 20)+","+(DensityUtil.dip2px(context,356) + 20));
                    PaiFriendActivity activity = (PaiFriendActivity) getActivity();

                    isClick = true;
                }
                return isClick;
            }
        });

        //btn动画
        final Animation scaleBigAnimation = AnimationUtils.loadAnimation(context,
                R.anim.scale_big_slow);
        scaleBigAnimation.setFillAfter(true);//使用此标记保持动画结束时的状态,否则动画结束会回到原地

        final Animation scaleAnimation = AnimationUtils.loadAnimation(context,
                R.anim.scale_small_to_big);

        // Turns a press and release on the dislike button into a left swipe. Down starts the grow
        // animation and records the point. A move farther than the button's height, measured as a
        // straight-line distance, marks the gesture as a drag and drops the animation: from
        // (10,10) to (40,50) is 50 pixels, which is more than a 48-pixel-high button. Up without a
        // drag plays the small-to-big animation and swipes left if cards remain and isTooFrequent
        // allows it. Cancel counts as a drag. Returning true consumes every event, so this
        // listener performs the swipe.
        btn_dislike.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        btn_dislike.startAnimation(scaleBigAnimation);
                        dislikeDownX = event.getX();
                        dislikeDownY = event.getY();
                        dislikeMoved=false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        double moveDistance = Math.sqrt(
                                (double)(event.getX()-dislikeDownX)*(event.getX()-dislikeDownX)+
                                        (double)(event.getY()-dislikeDownY)*(event.getY()-dislikeDownY));
                        int discanlacement = (int)moveDistance;
                        int moveLimit = btn_dislike.getHeight();
                        if (discanlacement > moveLimit){
                            dislikeMoved = true;
                            btn_dislike.clearAnimation();
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        if (!dislikeMoved) {//抬起时，没有产生过滑动
                            btn_dislike.clearAnimation();
                            btn_dislike.startAnimation(scaleAnimation);
                            if (mDragCardsView != null && meetList.size() > 0 && !isTooFrequent()) {
                                mDragCardsView.swipeLeft();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        dislikeMoved=true;
                        btn_dislike.clearAnimation();
                        break;
                }

                return true;
            }
        });

        // Mirrors the dislike listener, using the like fields and swipeRight.
        btn_like.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        btn_like.startAnimation(scaleBigAnimation);
                        likeDownX = event.getX();
                        likeDownY = event.getY();
                        likeMoved=false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        double moveDistance = Math.sqrt(
                                (double)(event.getX()-likeDownX)*(event.getX()-likeDownX)+
                                        (double)(event.getY()-likeDownY)*(event.getY()-likeDownY));
                        int discanlacement = (int)moveDistance;
                        int moveLimit = btn_like.getHeight();
                        if (discanlacement > moveLimit){
                            likeMoved = true;
                            btn_like.clearAnimation();
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        if (!likeMoved) {//抬起时，没有产生过滑动
                            btn_like.clearAnimation();
                            btn_like.startAnimation(scaleAnimation);
                            if (mDragCardsView != null && meetList.size() > 0 &&  !isTooFrequent()) {
                                mDragCardsView.swipeRight();
                            }
                        }

                        break;
                    case MotionEvent.ACTION_CANCEL:
                        likeMoved=true;
                        btn_like.clearAnimation();
                        break;
                }

                return true;
            }
        });


    }

    /*
    * 第一次数据的加载
    * */
    private void loadMeetData() {
        // Fetches a page of users using dataPage and lastUserId. The ForumApi instance is created
        // once and shared with loadMoreData.
        if(meetApi == null){
            meetApi = new ForumApi<PaiFriendMeetEntity>();
        }

        LogUtil.logDebug(TAG,"getData");
        meetApi.fetchUserList(dataPage,lastUserId,new ResultCallback2<PaiFriendMeetEntity>() {
            @Override
            public void onSuccess(PaiFriendMeetEntity response) {
                handleMeetEntity(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // canLoadMore is false while a request is in flight and true after, so
                // onAdapterAboutToEmpty starts no second request.
                canLoadMore=false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoadMore=true;
            }

            // A network failure shows the failed state. Tapping it repeats this same fetch with
            // the current dataPage and lastUserId.
            @Override
            public void onError(Request call, Exception e, int errorType) {

                if(stateLayout != null){
                    stateLayout.showFailed(errorType);
                    stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadMeetData();
                        }
                    });
                }
            }

            // A ret of 0 is handled in two independent steps. First, if meet_allow is nonzero and
            // the page has users, page 1 replaces meetList and later pages append; lastUserId then
            // moves to the last user, the buttons show and dataPage advances. An empty page hides
            // the buttons only when no cards remain. Second, is_full 0 shows the edit panel to a
            // logged-in user; otherwise, have_more 0 shows the countdown. Any other ret is shown
            // as a failure code with a retry tap, but only while the state layout is showing.
            public void handleMeetEntity(PaiFriendMeetEntity response) {
                super.onSuccess(response);
                switch (response.getRet()){
                    case 0:
                        if(stateLayout != null && stateLayout.isShown()){
                            stateLayout.dismissLoadingView();
                        }
                        if (response.getData()!=null){
                            if (response.getData().getMeet_allow() != 0) {
                                if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                                    if (dataPage == 1 && meetList != null) {
                                        meetList.clear();
                                    }

                                    List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> list = response.getData().getList();

                                    meetList.addAll(list);

                                    cardAdapter.notifyDataSetChanged();

                                    // If a page ends with a user whose id is 41, the next
                                    // fetchUserList call sends 41 together with the incremented
                                    // page.
                                    lastUserId = list.get(list.size() - 1).getUser_id();

                                    btn_like.setVisibility(View.VISIBLE);
                                    btn_dislike.setVisibility(View.VISIBLE);
                                    dataPage++;
                                } else if (meetList.size() == 0) {
                                    btn_like.setVisibility(View.INVISIBLE);
                                    btn_dislike.setVisibility(View.INVISIBLE);
                                }
                            }

                            if (response.getData().getIs_full() == 0) {
                                if (UserManager.getInstance().isLogin()) {
                                    //显示编辑按钮
                                    rl_edit.setVisibility(View.VISIBLE);
                                } else {
                                    rl_edit.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                if (response.getData().getHave_more() == 0) {
                                    //显示倒计时
                                    tv_time.setText(formatTime(response.getData().getLast_time()));
                                    rl_time.setVisibility(View.VISIBLE);

                                    // The label is drawn even for 0 seconds, but the timer only
                                    // starts for a positive time. The old timer is cancelled
                                    // first; because a cancelled java.util.Timer or TimerTask
                                    // cannot be scheduled again, getTimer and getTickTask then
                                    // build new ones. The first tick comes after one second, then
                                    // one per second.
                                    if(response.getData().getLast_time() > 0) {
                                        countdownSeconds = 0;
                                        cancelCountdown();
                                        countdownSeconds = response.getData().getLast_time();
                                        getTimer().schedule(getTickTask(), 1000, 1000);
                                    }
                                }
                            }
                        }

                        break;
                    default:
                        if(stateLayout != null && stateLayout.isShown()){
                            stateLayout.showFailed(response.getRet());
                            stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadMeetData();
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    /**
     * Reports the user's choice on the top card and does nothing when the list is empty. value
     * arrives as 0 or 1 from onCardExit, and choose_type is 2 in retry mode and 1 otherwise.
     */
    private void chooseCard(int value){
        if(chooseApi == null){
            chooseApi = new ForumApi<PaiFriendChooseEntity>();
        }
        if(meetList.size()!=0) {
            //判断是否是retry了,1是正常，2是retry
            int choose_type = isRetry ? 2 : 1;
            chooseApi.recordUserAction(meetList.get(0).getUser_id(),value,1,choose_type,new ResultCallback2<PaiFriendChooseEntity>() {
                @Override
                public void onSuccess(PaiFriendChooseEntity response) {
                    handleChooseEntity(response);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                public void handleChooseEntity(PaiFriendChooseEntity response) {
                    super.onSuccess(response);
                    switch (response.getRet()) {
                        case 0:
                            if (response.getData()!=null) {
                                //配对
                                PaiFriendChooseEntity.PaiFriendChooseData chooseData = response.getData();
                                // Opens the pairing screen only when like_yet is 1, is_like_both
                                // is 0 and like_name is non-empty, passing the matched user's
                                // details as extras. Every other result is ignored.
                                if (chooseData.getLike_yet() == 1 && chooseData.getIs_like_both() == 0
                                        && !TextUtils.isEmpty(chooseData.getLike_name())) {
                                    Intent intent = new Intent(context, PaiFriendPairActivity.class);
                                    intent.putExtra("uid", chooseData.getUid());
                                    intent.putExtra("user_name", chooseData.getLike_name());
                                    intent.putExtra("user_avater", chooseData.getUser_icon());
                                    intent.putExtra("is_join", chooseData.getIs_join());
                                    intent.putExtra("age", chooseData.getAge());
                                    intent.putExtra("distance", chooseData.getDistance());
                                    intent.putExtra("height", chooseData.getHeight());
                                    startActivity(intent);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Handles a Counter bus event, which the log labels a login event. While pendingFirstLoad is
     * set it returns at once. Otherwise it empties the stack, hides the buttons and fetches again
     * with the current dataPage and lastUserId.
     */
    public void onEvent(Counter e) {
        LogUtil.logDebug(TAG,"LoginEvent");
        if (pendingFirstLoad) {
            return;
        }
        if (stateLayout != null){
            stateLayout.showLoading(false);
        }
        btn_like.setVisibility(View.INVISIBLE);
        btn_dislike.setVisibility(View.INVISIBLE);

        meetList.clear();
        cardAdapter.notifyDataSetChanged();

        loadMeetData();
    }


    public void onEvent(TopicTag event) {
        // After the first load, resets both page counters, the cursor and retry mode, hides both
        // panels and refetches from page 1, so the response replaces meetList.
        if(!pendingFirstLoad) {
            dataPage = 1;
            moreDataPage = 1;
            isRetry = false;
            lastUserId = 0;
            countdownSeconds = 0;

            rl_edit.setVisibility(View.INVISIBLE);
            rl_time.setVisibility(View.INVISIBLE);

            loadMeetData();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus joined in registerBus and stops the countdown, so the Timer
        // thread posts no further ticks.
        super.onDestroy();
        //解除订阅
        MyApplication.getBus().unregister(this);

        countdownSeconds = 0;
        cancelCountdown();
    }

    @Override
    public void onClick(View v) {
        //没登录执行登录，登录执行后续
        if(!UserManager.getInstance().isLogin()){
            showLoginDialog();
        }else{
            switch (v.getId()){
                // Stops the countdown, hides both panels, starts the magnifying glass if no cards
                // remain, then switches to retry mode from page 1 of the active-user list. The
                // panels are hidden before the visibility check, so with an empty list the spin
                // always starts here.
                case R.id.btn_again:
                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    rl_time.setVisibility(View.INVISIBLE);
                    rl_edit.setVisibility(View.INVISIBLE);

                    if(meetList.isEmpty()){
                        btn_like.setVisibility(View.INVISIBLE);
                        btn_dislike.setVisibility(View.INVISIBLE);

                        if (magnifyAnimation == null){
                            magnifyAnimation = new OrbitAnimation();
                            magnifyAnimation.setDuration(1000L);
                            magnifyAnimation.setRepeatCount(Animation.INFINITE);
                            magnifyAnimation.setInterpolator(new LinearInterpolator());
                        }
                        if(rl_edit.getVisibility() != View.VISIBLE && rl_time.getVisibility() != View.VISIBLE){
                            iv_magnifying_glass.startAnimation(magnifyAnimation);
                            isMagnifying = true;
                        }
                    }

                    isRetry = true;
                    moreDataPage = 1;
                    loadMoreData();
                    break;
                case R.id.btn_like:
                    // Swipes right only when cards remain and isTooFrequent allows it; the dislike
                    // case below does the same with swipeLeft.
                    if (mDragCardsView != null && meetList.size() > 0 && !isTooFrequent()) {
                        mDragCardsView.swipeRight();
                    }
                    break;
                case R.id.btn_dislike:
                    if (mDragCardsView != null && meetList.size() > 0 && !isTooFrequent()) {
                        mDragCardsView.swipeLeft();
                    }
                    break;
                case R.id.btn_edit:
                    openEditProfile();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 展示登陆、注册的弹框
     */
    private void showLoginDialog(){
        // The dialog is created once and reused. Each call shows it and sets both buttons again:
        // OK dismisses it and opens the login screen, and cancel only dismisses it.
        if (loginDialog==null){
            loginDialog = new CustomDialog(context);
        }
        loginDialog.showWithButtons("想看照片，也先登录一下嘛～","立即登录","残忍拒绝");
        loginDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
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
     * Fetches the active-user list by moreDataPage, used in retry mode. Page 1 replaces meetList,
     * and a non-empty page stops the magnifying glass. There is no cursor, so only the page number
     * advances. Panel and countdown handling match loadMeetData, and a failure code offers a retry
     * that calls loadMeetData rather than this method.
     */
    private void loadMoreData() {
        if(meetApi == null){
            meetApi = new ForumApi<PaiFriendMeetEntity>();
        }

        LogUtil.logDebug(TAG,"getMoreData");
        meetApi.fetchActiveUsers(moreDataPage,new ResultCallback2<PaiFriendMeetEntity>() {
            @Override
            public void onSuccess(PaiFriendMeetEntity response) {
                handleMeetEntity(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore=false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoadMore=true;
            }

            public void handleMeetEntity(PaiFriendMeetEntity response) {
                super.onSuccess(response);
                switch (response.getRet()) {
                    case 0:
                        if(stateLayout != null && stateLayout.isShown()){
                            stateLayout.dismissLoadingView();
                        }
                        if(response.getData()!=null) {

                            if (response.getData().getMeet_allow() != 0) {

                                if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                                    if (moreDataPage==1){
                                        meetList.clear();
                                    }
                                    if (magnifyAnimation != null && isMagnifying){
                                        iv_magnifying_glass.clearAnimation();
                                        isMagnifying = false;

                                    }

                                    meetList.addAll(response.getData().getList());
                                    cardAdapter.notifyDataSetChanged();

                                    btn_like.setVisibility(View.VISIBLE);
                                    btn_dislike.setVisibility(View.VISIBLE);

                                    moreDataPage++;
                                } else if (meetList.size() == 0) {
                                    btn_like.setVisibility(View.INVISIBLE);
                                    btn_dislike.setVisibility(View.INVISIBLE);
                                }
                            }

                            if (response.getData().getIs_full() == 0) {
                                if (UserManager.getInstance().isLogin()) {
                                    rl_edit.setVisibility(View.VISIBLE);
                                } else {
                                    rl_edit.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                if (response.getData().getHave_more() == 0) {
                                    tv_time.setText(formatTime(response.getData().getLast_time()));
                                    rl_time.setVisibility(View.VISIBLE);

                                    if (response.getData().getLast_time() > 0) {
                                        countdownSeconds = 0;
                                        cancelCountdown();
                                        countdownSeconds = response.getData().getLast_time();
                                        getTimer().schedule(getTickTask(), 1000, 1000);
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        if(stateLayout != null && stateLayout.isShown()){
                            stateLayout.showFailed(response.getRet());
                            stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadMeetData();
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    public Timer getTimer() {
        // Creates the Timer on first use. cancelCountdown sets it back to null, so the next call
        // builds a fresh one.
        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    public TimerTask getTickTask() {
        // Creates on first use the task that posts what 1 to uiHandler on each run.
        // cancelCountdown sets it back to null after cancelling, so it is rebuilt.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    uiHandler.sendMessage(msg);
                }
            };
        }

        return timerTask;
    }

    private void cancelCountdown(){
        // Cancels and drops both the task and the timer; cancelling the Timer also ends its
        // background thread. With nothing scheduled, the call changes nothing.
        if(timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    //转化秒到小时、分钟
    private String formatTime(int seconds){
        // Formats a second count as HH:mm:ss by treating it as milliseconds since the epoch in
        // GMT, so no zone offset is added; 3725 seconds gives 01:02:05. HH is the hour of the day,
        // so 90000 seconds shows 01:00:00. The format is built once and cached.
        if(timeFormat == null){
            timeFormat = new SimpleDateFormat("HH:mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return timeFormat.format(seconds * 1000);
    }

    public void openEditProfile(){
        // For a logged-in user, opens the profile editor with type 2 and refresh true.
        // FLAG_ACTIVITY_SINGLE_TOP reuses the editor if it is already on top.
        if(UserManager.getInstance().isLogin()){
            //登录状态，开启个人编辑页
            Intent intent = new Intent(context, EditPersonInfoActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("refresh", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }else{
            //没登录状态，开启登录页
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    public boolean isTooFrequent() {
        // Throttles swipes to one per 500 ms. A call less than 500 ms after the last accepted one
        // returns true and leaves lastClickTime alone, so the window is measured from the last
        // accepted swipe. For example, with a swipe accepted at 1000, calls at 1300 and 1600
        // return true and then false, and 1600 becomes the new mark. A difference of 0 or less,
        // such as a repeat within the same millisecond, is accepted.
        long currentTime = System.currentTimeMillis();
        boolean flag;
        if (0L < currentTime - lastClickTime && currentTime - lastClickTime<500L) {
            flag = true;
        }else {
            lastClickTime = currentTime;
            flag = false;
        }
        return flag;
    }
}
