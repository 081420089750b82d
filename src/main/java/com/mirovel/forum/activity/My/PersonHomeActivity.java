/*
 * Shows one user's profile page. It has a header with avatar, cover, counts, signature and level,
 * a three-tab pager, and buttons to follow, chat, like, greet, share, report and blacklist. The
 * target uid comes from a view intent's query, an intent extra or a restored scene. loadUserInfo
 * fetches the profile, and its success handler sets the shared status fields (follow, fan,
 * blacklist, privacy, join) before bindUserInfo fills the header and setupTabs builds the pager;
 * later taps read those fields. Follow and blacklist results update userInfo in place and redraw
 * through updateFollowButton and the main-thread handler. Bus events trigger partial redraws or a
 * full reload, and LikeReportTask folds rapid like taps into one posted StatsRecord.
 */
package com.mirovel.forum.activity.My;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.api.UserApi;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.ReportActivity;
import com.mirovel.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.event.Notice;
import com.mirovel.forum.event.NameChangeEvent;
import com.mirovel.forum.event.Report;
import com.mirovel.forum.event.Draft;
import com.mirovel.forum.event.IndexRange;
import com.mirovel.forum.event.Profile;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.Route;
import com.mirovel.forum.event.ListPaging;
import com.mirovel.forum.event.like.StatsRecord;
import com.mirovel.forum.event.pai.PaiGreetEvent;
import com.mirovel.forum.entity.AttachesEntity;
import com.mirovel.forum.entity.GroupEntity;
import com.mirovel.forum.entity.PrivacyEntity;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.chat.Chat_BadManEntity;
import com.mirovel.forum.entity.my.ResultUserCheckRelationEntity;
import com.mirovel.forum.entity.my.ResultUserInformationEntity;
import com.mirovel.forum.entity.pai.PaiChatEntity;
import com.mirovel.forum.entity.pai.PaiHiEntity;
import com.mirovel.forum.fragment.person.AlbumFragment;
import com.mirovel.forum.fragment.person.DataListFragment;
import com.mirovel.forum.fragment.person.DynamicFragment;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.DrawableTintUtil;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.ChatMessageSender;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.wedgit.LoveAnimView;
import com.mirovel.forum.wedgit.PagerSlidingTabStrip;
import com.mirovel.forum.wedgit.UserLevelLayout;
import com.mirovel.forum.wedgit.BlackListDialog;
import com.mirovel.forum.wedgit.dialog.FriendRecommendDialog;
import com.mirovel.forum.wedgit.share.ShareDialog;
import com.easemob.chat.EMContactManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * The activity is the page-change listener of its own tab strip, which setupTabs registers, and a
 * scene restorer, so a restored link can supply a uid after creation. The ButterKnife fields below
 * stay null until initView binds them, so nothing may touch them before that call.
 */
public class PersonHomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener,SceneRestorable {

    /**
     * The non-link launch reads the uid from this extra key. The same literal is the query
     * parameter name and the key in restored scene params, so all three entry paths agree on the
     * name.
     */
    public static final String USER_ID = "uid";
    /**
     * Besides logging, this is handed to FriendRecommendDialog as its tag. onEvent(PaiGreetEvent)
     * sends a greeting only when the event carries this same tag, which keeps greeting events from
     * other screens from acting here.
     */
    public static final String TAG = PersonHomeActivity.class.getSimpleName();
    @BindView(R.id.divider_bottom)
    View divider_bottom;
    @BindView(R.id.divider_top)
    View divider_top;
    @BindView(R.id.fl_layout)
    FrameLayout fl_layout;
    @BindView(R.id.icon_arrow_left) ImageView icon_arrow_left;
    @BindView(R.id.icon_vip) ImageView icon_vip;
    @BindView(R.id.iv_edit) ImageView iv_edit;
    @BindView(R.id.iv_edit_sign) ImageView iv_edit_sign;
    @BindView(R.id.image_user_head) SimpleDraweeView img_head;
    @BindView(R.id.img_large_userface) SimpleDraweeView img_large_userface;
    @BindView(R.id.sdv_header) SimpleDraweeView sdv_header;
    @BindView(R.id.ll_blacklist) LinearLayout ll_blacklist;
    @BindView(R.id.ll_fans) LinearLayout ll_fans;
    @BindView(R.id.ll_follow) LinearLayout ll_follow;
    @BindView(R.id.ll_follow_operation) LinearLayout ll_follow_operation;
    @BindView(R.id.ll_like) LinearLayout ll_like;
    @BindView(R.id.ll_person_header) LinearLayout ll_person_header;
    @BindView(R.id.ll_sayhi) LinearLayout ll_sayhi;
    @BindView(R.id.ll_sign) LinearLayout ll_sign;
    @BindView(R.id.ll_unfollow_operation) LinearLayout ll_unfollow_operation;
    @BindView(R.id.ll_userinfo_edit) LinearLayout ll_userinfo_edit;
    @BindView(R.id.ll_userinfo_operation) LinearLayout ll_userinfo_operation;
    @BindView(R.id.header)
    FrameLayout mHeader;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.rl_face_img) RelativeLayout rl_face_img;
    @BindView(R.id.rl_finish) RelativeLayout rl_finish;
    @BindView(R.id.rl_first_circle) RelativeLayout rl_first_circle;
    @BindView(R.id.rl_share) RelativeLayout rl_person_share;
    @BindView(R.id.rl_rootview) RelativeLayout rl_rootview;
    @BindView(R.id.rl_second_circle) RelativeLayout rl_second_circle;
    @BindView(R.id.rl_third_circle) RelativeLayout rl_third_circle;
    @BindView(R.id.rl_title) RelativeLayout rl_title;
    @BindView(R.id.root_userinfo)
    ScrollableLayout root_userinfo;
    @BindView(R.id.tv_black_msg) TextView tv_black_msg;
    @BindView(R.id.tv_distance) TextView tv_distance;
    @BindView(R.id.tv_edit) TextView tv_edit;
    @BindView(R.id.tv_fans_num) TextView tv_fans_num;
    @BindView(R.id.tv_follow_num) TextView tv_follow_num;
    @BindView(R.id.tv_likes_num) TextView tv_like_num;
    @BindView(R.id.tv_sign) TextView tv_sign;
    @BindView(R.id.tv_title_username) TextView tv_title_username;
    @BindView(R.id.tv_username) TextView tv_username;
    @BindView(R.id.userlevel_layout)
    UserLevelLayout userLevelLayout;
    @BindView(R.id.tv_chat_operation)
    LinearLayout tv_chat_operation;
    /**
     * The shown user's profile from the last successful load. It is null until then, which is why
     * most click handlers check it first. A follow result and a blacklist result edit its flags in
     * place rather than fetching again.
     */
    ResultUserInformationEntity.UserInformationEntity userInfo;
    /**
     * The logged-in uid as a string, so it can be compared with userId to choose the own-page
     * layout. onEvent(Counter) refreshes it before reloading the page.
     */
    String myUid;
    /**
     * 设置Fragment的适配器
     */
    private TabPagerAdapter tabAdapter;
    /**
     * TAB标题集合
     */
    private List<String> tabTitles;
    /**
     * Twelve built-in cover images. loadCoverHeader maps a cover index from 1 to 12 onto entries 0
     * to 11 and uses entry 0 for any other value.
     */
    private int[] coverDrawables = {
            R.mipmap.bg_webp_1, R.mipmap.bg_webp_2, R.mipmap.bg_webp_3, R.mipmap.bg_webp_4,
            R.mipmap.bg_webp_5, R.mipmap.bg_webp_6, R.mipmap.bg_webp_7, R.mipmap.bg_webp_8,
            R.mipmap.bg_webp_9, R.mipmap.bg_webp_10, R.mipmap.bg_webp_11, R.mipmap.bg_webp_12
    };
    /**
     * The uid of the profile on screen, held as a string. initViews turns null into empty, so
     * later equals calls need no null check. onReturnSceneData may replace it after creation.
     */
    private String userId = null;
    private ProgressDialog blacklistProgress;
    private BlackListDialog confirmDialog;
    /**
     * Starts at 1 until a profile or the Profile event supplies a value; bindGroupInfo passes it
     * to the level layout.
     */
    private int gender = 1;
    private FriendRecommendDialog greetDialog;
    /**
     * 点赞的时间
     */
    private long lastLikeTime = 0;
    /**
     * Together with lastLikeTime, this holds the times of the two most recent like taps. The like
     * handler compares their gap with 1000 ms to decide whether a tap joins the pending batch.
     */
    private long latestLikeTime = 0;
    /**
     * Counts taps since the last LikeReportTask run. Like taps and the task both run on the main
     * thread through the same handler, so the increment and the reset do not interleave.
     */
    private int likeCount = 0;
    /**
     * 点赞任务，延迟1秒提交
     */
    private LikeReportTask likeReportTask = new LikeReportTask();
    /**
     * The attention flag from the last profile load. It goes into the post tab's filter and the
     * first two tabs' arguments. setFollow changes the flag on userInfo but leaves this field as
     * loaded.
     */
    private int followStatus;
    /**
     * isFollow, isFan and isAlbum record which list screen opened this page, read from intent
     * extras in initView. After a follow change, setFollow posts IndexRange when isAlbum is set,
     * and otherwise posts ListPaging when either of the other two is set.
     */
    private boolean isFollow = false;
    private boolean isFan = false;
    private boolean isAlbum = false;
    /**
     * The position handed in by the opening list, -1 by default. It is sent back unchanged inside
     * the follow-change event.
     */
    private int activePosition = -1;
    /**
     * faceUrl feeds the small head image, and onResume refreshes it on one's own page. avatarUrl
     * is what the full-screen viewer opens when the head is tapped. bindUserInfo keeps both
     * non-null.
     */
    private String faceUrl = "";
    private String avatarUrl = "";
    private String userLevel;
    private String levelName = "";
    /**
     * Created lazily by loadPaiHiList; paiChatApi below is likewise created on first use in
     * sendGreet.
     */
    private ForumApi<PaiHiEntity> paiHiApi;

    private ForumApi<PaiChatEntity> paiChatApi;
    /**
     * Cached data of the logged-in user, not of the shown user. Own-page refreshes of signature,
     * gender, cover and face read from it.
     */
    UserDataEntity userData;
    /**
     * 是否可见
     */
    private boolean visible = true;
    /**
     * Fragment
     */
    private DynamicFragment dynamicFragment = new DynamicFragment();
    /**
     * The three tab fragments are created once with the activity. Every TabPagerAdapter that
     * setupTabs builds therefore hands out these same instances, and their arguments are only set
     * while they are not yet added.
     */
    private DataListFragment dataListFragment = new DataListFragment();
    private AlbumFragment albumFragment = new AlbumFragment();
    private UserApi3<SimpleReplyEntity> followApi;
    /**
     * Home-page privacy values from the profile, -1 until a profile with privacy data arrives.
     * They are forwarded to the post tab's filter, to the first two tabs' arguments and to the
     * follow-change events.
     */
    private int userListWho = -1, userListHowLong = -1;

    /**
     * User接口对象
     */
    private UserApi3<ResultUserInformationEntity> userInfoApi;
    /**
     * Whether the shown user follows the viewer, taken from is_be_followed on each load and
     * forwarded wherever followStatus goes.
     */
    private int fanStatus;
    /**
     * 装扮图片
     */
    private int coverIndex = 0;
    /**
     * Copied from the profile on each load and sent unchanged as leftTimes in every like batch.
     */
    private int leftXinTimes;
    /**
     * Set from the profile on each load; 0 before the first load. A value of 1 changes the third
     * tab title and sends the edit button to EditPersonInfoActivity; any other value opens
     * PersonDetailActivity.
     */
    private int isJoin;


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personhome);
        setSlidrCanBack();
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            try {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    userId = uri.getQueryParameter("uid");
                    // isTaskRoot is true when nothing sits below this activity in its task, as
                    // when a link opened it directly. Closing would then leave no screen, so the
                    // exit paths start the main tab screen first.
                    if (isTaskRoot()) {
                        returnToMain = true;
                    } else {
                        returnToMain = false;
                    }
                }
            } catch (Exception e) {
                userId = "";
                e.printStackTrace();
            }
            final Uri uri = getIntent().getData();
            if (uri != null) {
                userId = uri.getQueryParameter("uid");
                if (isTaskRoot()) {
                    returnToMain = true;
                } else {
                    returnToMain = false;
                }
            }
        } else {
            // This path expects the launching intent to carry extras. A missing uid extra gives an
            // empty string, which leads to the empty state below instead of a request.
            userId = getIntent().getExtras().getString(USER_ID, "");
            returnToMain = getIntent().getBooleanExtra("isGoToMain", false);
        }
        userData = UserManager.getInstance().getUserData();
        myUid = UserManager.getInstance().getUid() + "";
        LogUtil.logVerbose("isGoToMain:" + returnToMain);
        if (returnToMain) {
        }
        // getQueryParameter returns null when uid is absent from the link. Turning it into empty
        // lets every later userId.equals call run without a null check.
        if (userId == null) {
            userId = "";
        }
        if (userId.equals(myUid)) {
            visible = false;
        } else {
            visible = true;
        }

        // initView must come before setListeners, because the listeners are attached to views
        // bound there and to shareDialog and unfollowView, which are created there.
        initView();
        setListeners();
        // Without a uid no request is made and the loading view shows its empty state, so the tabs
        // are never set up on this path.
        if (!StringUtils.isEmpty(userId)) {
            loadUserInfo();
        } else {
            loadingView.showEmpty(false);
        }
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The display size in pixels, read through the older getWidth and getHeight calls. The
        // like animation computes its start and end points from these values.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    private void initView() {
        // Binding must happen before any field view is used below; every view access in this class
        // depends on it.
        ButterKnife.bind(this);
        // The isRegistered guard prevents a second registration if this runs again. onDestroy is
        // where the activity unregisters.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        // The greeting button is hidden on one's own page. onPageSelected and the blacklist
        // handling toggle it again later.
        if (myUid.equals(userId)) {
            ll_sayhi.setVisibility(View.GONE);
        } else {
            ll_sayhi.setVisibility(View.VISIBLE);
        }
        // The title bar and both dividers start at alpha 0 so the header image shows through. The
        // scroll listener only hides or shows the title bar later; it never restores this alpha.
        if (rl_title != null && rl_title.getBackground() != null) {
            rl_title.getBackground().setAlpha(0);
        }
        divider_bottom.getBackground().setAlpha(0);
        divider_top.getBackground().setAlpha(0);
        tv_title_username.setVisibility(View.GONE);
        // The follow progress dialog is shared by follow and unfollow. The click handlers swap its
        // message before each call to setFollow.
        followProgress = new ProgressDialog(context);
        followProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        followProgress.setMessage("正在关注...");

        blacklistProgress = new ProgressDialog(context);
        blacklistProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        blacklistProgress.setCanceledOnTouchOutside(false);
        shareDialog = new ShareDialog(context);
        userInfoApi = new UserApi3<>();
        followApi = new UserApi3<>();
        relationApi = new UserApi3<>();
        // These extras say which list opened the page and at what row. setFollow reads them to
        // choose and fill the event it posts back.
        isFollow = getIntent().getBooleanExtra("enter_from_24_active", false);
        isFan = getIntent().getBooleanExtra("enter_from_total_active", false);
        activePosition = getIntent().getIntExtra("active_position", -1);
        isAlbum = getIntent().getBooleanExtra("enter_from_zan_active", false);
        // The unfollow button opens this popup, and tapping the popup's content view runs
        // setFollow(0).
        unfollowView = LayoutInflater.from(context).inflate(R.layout.item_unfollow_user, null);
        // Passing true makes the popup focusable. Together with the transparent background
        // drawable set just below, this lets a touch outside the popup close it.
        unfollowPopup = new PopupWindow(unfollowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        unfollowPopup.setContentView(unfollowView);
        unfollowPopup.setTouchable(true);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
        unfollowPopup.setBackgroundDrawable(dw);
        // ScrollableLayout asks this delegate whether the current tab's content can still scroll
        // in a given direction, which decides whether a drag moves the header or the page. Before
        // setupTabs there is no adapter and the answer is false. Any exception during the page
        // lookup also yields false.
        root_userinfo.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                boolean result = false;
                try {
                    if (tabAdapter != null) {
                        result = tabAdapter.canScrollPage(mViewPager.getCurrentItem(), direction);
                    }
                } catch (Exception e) {
                }
                return result;
            }
        });
        tv_edit.setTextColor(getResources().getColor(R.color.color_vice));
        // The edit icon is tinted with the same colour resource as the edit label above it, so
        // both match.
        iv_edit.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.edit_info), ContextCompat.getColor(context, R.color.color_vice)));
    }

    private ProgressDialog followProgress;
    private ProgressDialog loadingDialog;
    private PopupWindow unfollowPopup;
    private View unfollowView;
    private ShareDialog shareDialog;

    /**
     * Attaches every click and scroll listener once, at start. Most handlers depend on userInfo or
     * flags that exist only after loadUserInfo succeeds, so they check userInfo, login state or
     * both before acting.
     */
    private void setListeners() {
        ll_sign.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           // Only the owner can open SignatureActivity. The
                                           // current text it receives comes from the logged-in
                                           // user data, not from userInfo.
                                           if (userInfo != null && userInfo.getUid() == UserManager.getInstance().getUid()) {
                                               Intent intent = new Intent(context, SignatureActivity.class);
                                               intent.putExtra("signature", userData.getSign());
                                               context.startActivity(intent);
                                           }
                                       }
                                   }
        );
        rl_person_share.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   // The share text is built with fallbacks. The title
                                                   // comes from the profile, else a homepage title
                                                   // built from the username. The content comes from
                                                   // the profile's share content, else the signature,
                                                   // else the default string resource. After that the
                                                   // report and blacklist entries are set according to
                                                   // who is viewing.
                                                   if (userInfo != null) {
                                                       final String uid = userInfo.getUid() + "";
                                                       String title = userInfo.getShare_title() + "";
                                                       if (StringUtils.isEmpty(title)) {
                                                           title = "来自" + userInfo.getUsername() + "的个人主页";
                                                       }
                                                       String share_content = userInfo.getShare_content();
                                                       if (StringUtils.isEmpty(share_content)) {
                                                           share_content = userInfo.getSign() + "";
                                                       }
                                                       String content = StringUtils.isEmpty(share_content) ? getString(R.string.share_default_content) : share_content;
                                                       final String share_url = userInfo.getShare_url() + "";
                                                       final String headImag = userInfo.getShare_pic() + "";
                                                       shareDialog.showDialog(uid, title, share_url, content, headImag, 2);
                                                       // The report entry is made visible only on someone
                                                       // else's page.
                                                       if (UserManager.getInstance().getUid() != userInfo.getUid()) {
                                                           shareDialog.setReportVisibility(View.VISIBLE);
                                                       }
                                                       // Logged out, the add-to-blacklist entry is shown
                                                       // and its handler sends the user to login. On one's
                                                       // own page both entries are hidden and the method
                                                       // returns before the report listener is set.
                                                       // Otherwise in_blacklist picks which of the two
                                                       // entries appears.
                                                       if (!UserManager.getInstance().isLogin()) {
                                                           shareDialog.setBlacklistInVisibility(View.VISIBLE);
                                                           shareDialog.setBlacklistOutVisibility(View.GONE);
                                                       } else {
                                                           if (uid.equals(myUid)) {
                                                               shareDialog.setBlacklistOutVisibility(View.GONE);
                                                               shareDialog.setBlacklistInVisibility(View.GONE);
                                                               return;
                                                           } else {
                                                               if (userInfo.getIn_blacklist() == 1) {
                                                                   shareDialog.setBlacklistOutVisibility(View.VISIBLE);
                                                                   shareDialog.setBlacklistInVisibility(View.GONE);
                                                               } else {
                                                                   shareDialog.setBlacklistInVisibility(View.VISIBLE);
                                                                   shareDialog.setBlacklistOutVisibility(View.GONE);
                                                               }
                                                           }
                                                       }
                                                       // The report listener is attached again on every
                                                       // share tap. It checks the uid again, so on one's
                                                       // own page it does nothing. belong_type 3 is passed
                                                       // to ReportActivity unchanged.
                                                       shareDialog.getReportLayout().setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View view) {
                                                               if (UserManager.getInstance().getUid() != userInfo.getUid()) {
                                                                   //点击举报
                                                                   Intent intent = new Intent(PersonHomeActivity.this, ReportActivity.class);
                                                                   intent.putExtra("user_id", userInfo.getUid());
                                                                   intent.putExtra("belong_type", 3);
                                                                   PersonHomeActivity.this.startActivity(intent);
                                                                   shareDialog.dismiss();
                                                               }
                                                           }
                                                       });
                                                   }
                                               }
                                           }

        );
        img_head.setOnClickListener(new View.OnClickListener()

                                    {
                                        @Override
                                        public void onClick(View view) {
                                            // The viewer gets a one-item list built from
                                            // avatarUrl, which bindUserInfo has already made
                                            // non-null.
                                            List<AttachesEntity> attachesEntities = new ArrayList<>();
                                            AttachesEntity attachesEntity = new AttachesEntity();
                                            attachesEntity.setBig_url(avatarUrl);
                                            attachesEntity.setUrl(avatarUrl);
                                            attachesEntities.add(attachesEntity);
                                            Intent intent = new Intent(PersonHomeActivity.this, PhotoSeeAndSaveActivity.class);
                                            intent.putExtra("photo_list", (Serializable) attachesEntities);
                                            intent.putExtra("view_avator", true);
                                            startActivity(intent);
                                        }
                                    }

        );
        rl_face_img.setOnClickListener(new View.OnClickListener()

                                       {
                                           @Override
                                           public void onClick(View view) {
                                               // Tapping the enlarged face image hides it with the
                                               // exit animation. The view is disabled while the
                                               // animation runs, so further taps are ignored until
                                               // it ends.
                                               Animation translateAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_exit_anim);
                                               rl_face_img.startAnimation(translateAnimation);
                                               rl_face_img.setVisibility(View.GONE);
                                               translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                                   @Override
                                                   public void onAnimationStart(Animation animation) {
                                                       rl_face_img.setEnabled(false);
                                                   }

                                                   @Override
                                                   public void onAnimationEnd(Animation animation) {
                                                       rl_face_img.setEnabled(true);
                                                   }

                                                   @Override
                                                   public void onAnimationRepeat(Animation animation) {
                                                   }
                                               });
                                           }
                                       }

        );
        rl_finish.setOnClickListener(new View.OnClickListener()

                                     {
                                         @Override
                                         public void onClick(View view) {
                                             // Follows the same exit rule as onBackPressed. When
                                             // returnToMain is set, the main tab screen is started
                                             // in a new task before this page finishes, so the
                                             // user does not fall out of the app.
                                             if (returnToMain) {
                                                 Intent intent = new Intent(PersonHomeActivity.this, MainTabActivity.class);
                                                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                 startActivity(intent);
                                                 finish();
                                             } else {
                                                 finish();
                                             }
                                         }
                                     }

        );
        ll_userinfo_edit.setOnClickListener(new View.OnClickListener()

                                            {
                                                @Override
                                                public void onClick(View view) {
                                                    // Editing requires login. isJoin, which is 0 until a
                                                    // profile has loaded, selects which editor opens;
                                                    // type 3 is passed to EditPersonInfoActivity
                                                    // unchanged.
                                                    if (UserManager.getInstance().isLogin()) {
                                                        if (isJoin == 1) {
                                                            Intent intent = new Intent(context, EditPersonInfoActivity.class);
                                                            intent.putExtra("type", 3);
                                                            startActivity(intent);
                                                        } else {
                                                            Intent intent = new Intent(context, PersonDetailActivity.class);
                                                            startActivity(intent);
                                                        }
                                                    } else {
                                                        gotoLogin();
                                                    }
                                                }
                                            }

        );
        ll_follow_operation.setOnClickListener(new View.OnClickListener()

                                               {
                                                   @Override
                                                   public void onClick(View v) {
                                                       // Following needs a loaded profile and a logged-in
                                                       // viewer. If the shown user has blacklisted the
                                                       // viewer, which inHerBlacklist records on each load,
                                                       // a toast appears and no request is sent.
                                                       if (userInfo != null) {
                                                           if (UserManager.getInstance().isLogin()) {
                                                               if (inHerBlacklist == 1) {
                                                                   Toast.makeText(PersonHomeActivity.this, "对方拒绝了你的关注", Toast.LENGTH_LONG).show();
                                                               } else {
                                                                   followProgress.setMessage("正在关注...");
                                                                   setFollow(1);
                                                               }
                                                           } else {
                                                               gotoLogin();
                                                           }
                                                       }
                                                   }
                                               }

        );
        ll_unfollow_operation.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         // The popup is measured with unspecified specs to
                                                         // get its natural size and is placed above the
                                                         // unfollow button. Its x is the button's left plus
                                                         // (half the screen width minus the popup width) / 2,
                                                         // and its y is the button's top minus the popup
                                                         // height. Example: a button at x 540, screen width
                                                         // 1080 and popup width 300 give x = 540 + (540 -
                                                         // 300) / 2 = 660.
                                                         int location[] = new int[2];
                                                         ll_unfollow_operation.getLocationInWindow(location);
                                                         int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                                         int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                                         unfollowView.measure(w, h);
                                                         int popWindow_height = unfollowView.getMeasuredHeight();
                                                         int popWindow_widht = unfollowView.getMeasuredWidth();
                                                         int popWindow_location_x = location[0] + (AppConfig.SCREEN_WIDTH / 2 - popWindow_widht) / 2;
                                                         LogUtil.logDebug("location", "location[0]===>" + location[0] + "\nlocation[1]===>" + location[1] + "\nSCREENWIDTH===>" + AppConfig.SCREEN_WIDTH + "\npopWindow_location_x===>" + popWindow_location_x + "\npopWindow_height===>" + popWindow_height + "\npopWindow_widht===>" + popWindow_widht);
                                                         unfollowPopup.showAtLocation(root_userinfo, 0, popWindow_location_x, location[1] - popWindow_height);
                                                         unfollowPopup.showAsDropDown(ll_unfollow_operation);
                                                     }
                                                 }

        );
        tv_chat_operation.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View view) {
                                                           if (UserManager.getInstance().isLogin()) {
                                                               // The chat screen receives the shown user's uid,
                                                               // name and face URL as string extras.
                                                               Intent intent = new Intent(context, ChatActivity.class);
                                                               intent.putExtra("uid", userInfo.getUid() + "");
                                                               intent.putExtra("nickname", userInfo.getUsername() + "");
                                                               intent.putExtra("headimagename", userInfo.getFaceurl() + "");
                                                               startActivity(intent);
                                                           } else {
                                                               gotoLogin();
                                                           }
                                                       }
                                                   }
        );
        unfollowView.setOnClickListener(new View.OnClickListener()

                                        {
                                            @Override
                                            public void onClick(View v) {
                                                // The popup is dismissed before the request starts,
                                                // so the follow progress dialog is not drawn under
                                                // it.
                                                if (userInfo != null) {
                                                    if (UserManager.getInstance().isLogin()) {
                                                        followProgress.setMessage("正在取消关注...");
                                                        unfollowPopup.dismiss();
                                                        setFollow(0);
                                                    } else {
                                                        gotoLogin();
                                                    }
                                                }
                                            }
                                        }

        );
        mHeader.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           // Tapping the cover header opens the background picker
                                           // only for the logged-in owner of the page; for anyone
                                           // else the tap does nothing.
                                           if (UserManager.getInstance().isLogin()) {
                                               if (userId.equals(UserManager.getInstance().getUid() + "")) {
                                                   Intent intent = new Intent(context, PersonBgActivity.class);
                                                   startActivity(intent);
                                               }
                                           }
                                       }
                                   }

        );
        shareDialog.getBlacklistInLayout().setOnClickListener(new View.OnClickListener()

                                           {
                                               @Override
                                               public void onClick(View view) {
                                                   shareDialog.dismiss();
                                                   if (!UserManager.getInstance().isLogin()) {
                                                       gotoLogin();
                                                   } else {
                                                       // This branch shares its guard with the removal
                                                       // handler: a logged-out tap goes to login, and while
                                                       // infoInitializing is true only a toast is shown.
                                                       if (infoInitializing) {
                                                           Toast.makeText(context, "正在初始化信息,请稍后重试", Toast.LENGTH_SHORT).show();
                                                       } else {
                                                           // The confirm dialog is created once and reused. Its
                                                           // buttons get fresh listeners on each show, so the
                                                           // uid sent is the one in userInfo at the moment of
                                                           // confirmation. Status 0 asks for the user to be
                                                           // added.
                                                           if (confirmDialog == null) {
                                                               confirmDialog = new BlackListDialog(context);
                                                           }
                                                           confirmDialog.showWithButtons(userInfo.getUsername(), "确定", "取消");
                                                           confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View v) {
                                                                   sendBlacklistChange(0, userInfo.getUid() + "");
                                                                   confirmDialog.dismiss();
                                                               }
                                                           });
                                                           confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View v) {
                                                                   confirmDialog.dismiss();
                                                               }
                                                           });
                                                       }
                                                   }
                                               }
                                           }

        );
        shareDialog.getBlacklistOutLayout().setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   shareDialog.dismiss();
                                                   if (!UserManager.getInstance().isLogin()) {
                                                       gotoLogin();
                                                   } else {
                                                       if (infoInitializing) {
                                                           Toast.makeText(context, "正在初始化信息,请稍后重试", Toast.LENGTH_SHORT).show();
                                                       } else {
                                                           // Removal is sent at once with status 1, without a
                                                           // confirmation dialog.
                                                           sendBlacklistChange(1, userInfo.getUid() + "");
                                                       }
                                                   }
                                               }
                                           }

        );
        root_userinfo.setOnScrollChangedListener(new OnScrollChangedListener() {
                                                     @Override
                                                     public void onScrollChanged(int position, int maxPosition, int dimension) {
                                                         // The scroll position is turned into a 0 to 255
                                                         // fraction of the layout's dimension, and the title
                                                         // bar is hidden above 230, roughly the last tenth of
                                                         // the range. Example: with a dimension of 600,
                                                         // position 550 gives 233 and the bar hides; position
                                                         // 500 gives 212 and it stays.
                                                         int alpha = (int) ((position / (float) dimension) * 255);
                                                         if (alpha > 230) {
                                                             rl_title.setVisibility(View.GONE);
                                                         } else {
                                                             rl_title.setVisibility(View.VISIBLE);
                                                         }
                                                     }
                                                 }

        );
        ll_like.setOnClickListener(new View.OnClickListener()

                                   {
                                       @Override
                                       public void onClick(View v) {
                                           if (UserManager.getInstance().isLogin()) {
                                               // A like is refused with a toast when the shown user
                                               // has blacklisted the viewer. Otherwise each tap
                                               // adds to likeCount and starts one floating heart
                                               // animation.
                                               if (inHerBlacklist == 1) {
                                                   Toast.makeText(PersonHomeActivity.this, "对方拒绝了你的喜欢", Toast.LENGTH_LONG).show();
                                               } else {
                                                   visible = true;
                                                   // Each accepted tap schedules a report 1 s ahead
                                                   // before the timing check, so a lone tap is still
                                                   // reported on its own.
                                                   handler.postDelayed(likeReportTask, 1000);
                                                   // The two times move forward like a sliding pair.
                                                   // The first tap sets only lastLikeTime. The second
                                                   // fills latestLikeTime. Later taps shift latest into
                                                   // last and store the new time. Example: taps at
                                                   // 1000, 1500 and 1800 ms leave last = 1500 and
                                                   // latest = 1800.
                                                   if (lastLikeTime == 0) {
                                                       lastLikeTime = System.currentTimeMillis();
                                                   } else if (latestLikeTime < lastLikeTime) {
                                                       latestLikeTime = System.currentTimeMillis();
                                                   } else {
                                                       lastLikeTime = latestLikeTime;
                                                       latestLikeTime = System.currentTimeMillis();
                                                   }
                                                   // Within 1000 ms of the previous tap, every pending
                                                   // report is removed and one is scheduled again, so a
                                                   // quick run is reported 1 s after its last tap. In
                                                   // the example above the single report falls due at
                                                   // 2800 with likeCount 3. On the first tap
                                                   // latestLikeTime is still 0, so the gap is negative
                                                   // and also takes this branch.
                                                   if (latestLikeTime - lastLikeTime < 1000) {
                                                       handler.removeCallbacks(likeReportTask);
                                                       handler.postDelayed(likeReportTask, 1000);
                                                       likeCount++;
                                                   } else {
                                                       likeCount++;
                                                   }
                                                   RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                   LoveAnimView loveAnimView = new LoveAnimView(PersonHomeActivity.this);
                                                   loveAnimView.setLayoutParams(lp);
                                                   // The heart starts near the bottom centre, at x =
                                                   // width/2 minus 0 to 19 and y = height - 130, and
                                                   // ends higher and to the left. Example on a 1080 x
                                                   // 1920 screen: it starts around (521..540, 1790) and
                                                   // ends at x 341..540, y 821..1320.
                                                   loveAnimView.setStartPosition(new Point(screenWidth / 2 - (int) (Math.random() * 20), screenHeight - 130));
                                                   loveAnimView.setEndPosition(new Point(screenWidth / 2 - (int) (Math.random() * 200), screenHeight - (int) (Math.random() * 500) - 600));
                                                   loveAnimView.startAnim();
                                                   rl_rootview.addView(loveAnimView);
                                               }
                                           } else {
                                               gotoLogin();
                                           }
                                       }
                                   }

        );
        try {
            ll_sayhi.setOnClickListener(new View.OnClickListener()

                                        {
                                            @Override
                                            public void onClick(View v) {
                                                // Greeting starts by fetching greeting options for
                                                // the shown uid; before a profile has loaded the tap
                                                // does nothing.
                                                if (userInfo != null) {
                                                    int uid = userInfo.getUid();
                                                    loadPaiHiList(uid);
                                                }
                                            }
                                        }

            );
        } catch (Exception e) {
        }
        ll_follow.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                         }
                                     }
        );

        ll_fans.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                         }
                                     }
        );

    }


    /**
     * 处理个人主页用户信息
     */
    private void bindUserInfo() {
        // Fills the header from userInfo and runs only after a successful load. The whole body
        // sits in one try, so an exception at any step leaves the later views unfilled and only
        // prints the stack trace.
        try {
            gender = userInfo.getGender();
            // On one's own page the edit row replaces the follow and chat row. Only other users'
            // pages draw the follow button state.
            if (userId.equals(myUid)) {
                ll_userinfo_operation.setVisibility(View.GONE);
                ll_userinfo_edit.setVisibility(View.VISIBLE);
            } else {
                ll_userinfo_operation.setVisibility(View.VISIBLE);
                updateFollowButton();
            }
            if (userInfo.getVipid() == 0) {
                icon_vip.setVisibility(View.GONE);
            } else {
                icon_vip.setVisibility(View.VISIBLE);
            }
            faceUrl = userInfo.getFaceurl();
            avatarUrl = userInfo.getAvatar();

            if (StringUtils.isEmpty(faceUrl))
                faceUrl = "";

            if (StringUtils.isEmpty(avatarUrl))
                avatarUrl = "";

            // The head URL is evicted from Fresco's memory and disk caches before loading, so an
            // avatar replaced at the same address is fetched again instead of being shown from
            // cache.
            Uri headUrl = Uri.parse(faceUrl);
            ImagePipeline builder = Fresco.getImagePipeline();
            builder.evictFromMemoryCache(headUrl);
            builder.evictFromDiskCache(headUrl);
            builder.evictFromCache(headUrl);

            ImageUtil.setImageUri(img_head, headUrl);
            tv_fans_num.setText(userInfo.getFans() + "");
            tv_username.setText(userInfo.getUsername() + "");
            tv_title_username.setText(userInfo.getUsername() + "");
            String sign = userInfo.getSign();
            // An empty signature gets a prompt text plus the edit icon on one's own page, and a
            // placeholder without the icon on others. A non-empty signature shows the icon only to
            // its owner.
            if (StringUtils.isEmpty(sign)) {
                if (userInfo.getUid() == UserManager.getInstance().getUid()) {
                    sign = getString(R.string.empty_signature_tip1);
                    iv_edit_sign.setVisibility(View.VISIBLE);
                } else {
                    iv_edit_sign.setVisibility(View.GONE);
                    sign = getString(R.string.person_no_activity_info);
                }
            } else {
                if (userInfo.getUid() == UserManager.getInstance().getUid()) {
                    iv_edit_sign.setVisibility(View.VISIBLE);
                } else {
                    iv_edit_sign.setVisibility(View.GONE);
                }
            }
            tv_sign.setText(sign);
            tv_like_num.setText(userInfo.getLikes() + "");
            tv_follow_num.setText(userInfo.getFollows() + "");
            // The profile's cover value is parsed as an integer. Any value that fails to parse
            // falls back to 0, which loadCoverHeader turns into the first cover.
            try {
                coverIndex = Integer.valueOf(userInfo.getCover());
            } catch (Exception e) {
                LogUtil.logDebug(TAG, e.getMessage());
                coverIndex = 0;
            }
            userLevelLayout.setVisibility(View.VISIBLE);
            levelName = userInfo.getU_level_name();
            if (StringUtils.isEmpty(levelName)) {
                levelName = "";
            }
            userLevel = userInfo.getU_level();
            // bindGroupInfo reads userLevel and levelName, which are set just above, and
            // loadCoverHeader reads the coverIndex set above, so these two calls must stay last.
            bindGroupInfo();
            loadCoverHeader();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows exactly one of the follow and unfollow buttons from userInfo's attention flag: 0 means
     * not followed, and any other value means followed. It is called after loads, follow changes
     * and blacklist results, and it requires userInfo to be non-null.
     */
    private void updateFollowButton() {
        LogUtil.logDebug("setFollowButtonStatus", "attention===>" + userInfo.getIsattention());
        //判断status，切换关注状态view的原点状态
        if (userInfo.getIsattention() == 0) {
            ll_follow_operation.setVisibility(View.VISIBLE);
            ll_unfollow_operation.setVisibility(View.GONE);
        } else {
            ll_follow_operation.setVisibility(View.GONE);
            ll_unfollow_operation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the profile for userId. It is the one refresh path, used at start, on retry, on
     * several bus events, after a blacklist removal and after a restored scene. Each success
     * builds a new tab adapter.
     */
    private void loadUserInfo() {
        userInfoApi.loadUserInfo("" + userId, new ResultCallback2<ResultUserInformationEntity>() {
            @Override
            public void onSuccess(ResultUserInformationEntity response) {
                handleUserInfo(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The loading view covers the page until a response arrives. On error it switches
                // to a failed state, and tapping that state calls this method again.
                loadingView.showLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    loadingView.showFailed(false, id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadUserInfo();
                        }
                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            public void handleUserInfo(ResultUserInformationEntity response) {
                // The success path calls super.onSuccess and dismisses the loading view whatever
                // the ret code. A non-zero ret or missing data leaves the earlier state in place
                // and builds no tabs.
                super.onSuccess(response);
                try {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (response != null) {
                        if (response.getRet() == 0) {
                            userInfo = response.getData();
                            if (userInfo != null) {
                                followStatus = userInfo.getIsattention();
                                fanStatus = userInfo.getIs_be_followed();
                                //设置黑名单的view
                                if (userInfo.getIn_blacklist() == 1) {
                                    ll_blacklist.setVisibility(View.VISIBLE);
                                    ll_sayhi.setVisibility(View.GONE);
                                    tv_black_msg.setText(getResources().getString(R.string.put_in_blacklist));
                                    root_userinfo.setScrollDisabled(true);
                                } else {
                                    if (userInfo.getIn_her_blacklist() == 1) {
                                        ll_blacklist.setVisibility(View.VISIBLE);
                                        ll_sayhi.setVisibility(View.GONE);
                                        tv_black_msg.setText(getResources().getString(R.string.in_blacklist));
                                        root_userinfo.setScrollDisabled(true);
                                    } else {
                                        ll_blacklist.setVisibility(View.GONE);
                                        root_userinfo.setScrollDisabled(false);
                                    }
                                }
                                // The privacy values stay at their previous values when the
                                // profile has no privacy block.
                                PrivacyEntity privacyEntity = userInfo.getHome_page_privacy();
                                if (privacyEntity != null) {
                                    userListWho = privacyEntity.getUser_list_who();
                                    userListHowLong = privacyEntity.getUser_list_how_long();
                                }
                                // Order matters here. inHerBlacklist, followStatus, fanStatus and
                                // the privacy values must be set before setupTabs, which reads
                                // them for the titles, the filter and the fragment arguments.
                                bindUserInfo();
                                isJoin = response.getData().getIs_join();
                                leftXinTimes = userInfo.getLeft_xin_times();
                                inHerBlacklist = response.getData().getIn_her_blacklist();
                                setupTabs(isJoin);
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
     * Builds three tabs: posts, album and a third one. The third title is the same in the
     * blacklisted case and the default case, and differs only when isJoin is 1 and the viewer is
     * not blacklisted. getItem returns the details fragment for the third page whatever its title.
     */
    private void setupTabs(int isJoin) {
        try {
            // An offscreen limit of 3 exceeds the page count, so once created all three fragments
            // stay alive and switching tabs does not rebuild them.
            mViewPager.setOffscreenPageLimit(3);
            tabTitles = new ArrayList<>();
            if (inHerBlacklist == 1) {
                tabTitles.add("动态");
                tabTitles.add("相册");
                tabTitles.add("资料");
            } else if (isJoin == 1) {
                tabTitles.add("动态");
                tabTitles.add("相册");
                tabTitles.add("交友");
            } else {
                tabTitles.add("动态");
                tabTitles.add("相册");
                tabTitles.add("资料");
            }
            tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles);
            mViewPager.setAdapter(tabAdapter);
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            mPagerSlidingTabStrip.setOnPageChangeListener(this);
            if (dynamicFragment != null) {
                // The post tab also gets its filter values directly. Its arguments are set only
                // before attach, so this call is how a later reload reaches an already added
                // fragment.
                dynamicFragment.setFilter(userId, userListWho, userListHowLong, followStatus, fanStatus);
            }
            // An enter_type of enter_jiayou opens the third tab. Any other enter_type opens the
            // first and resets currentTab. Without the extra, currentTab is reused, which is the
            // last page selected before a reload, or 0 at first.
            if (getIntent() != null && getIntent().getStringExtra("enter_type") != null) {
                if ("enter_jiayou".equals(getIntent().getStringExtra("enter_type"))) {
                    currentTab = 2;
                    mViewPager.setCurrentItem(2);
                } else {
                    currentTab = 0;
                    mViewPager.setCurrentItem(0);
                }
            } else {
                mViewPager.setCurrentItem(currentTab);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void gotoLogin() {
        // Login is started from this page without finishing it, so the user returns here
        // afterwards. PERSON_HOME 1 is passed unchanged.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("PERSON_HOME", 1);
        context.startActivity(intent);
    }


    private UserApi3<ResultUserCheckRelationEntity> relationApi;

    /**
     * Sends follow (1) or unfollow (0) for the shown uid. While the request runs, both follow
     * buttons and the popup content are disabled and the progress dialog is shown; onAfter enables
     * them again.
     */
    private void setFollow(final int status) {
        followApi.setFollow("" + userId, status,
                new ResultCallback2<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity response) {
                        handleFollowResult(response);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        ll_follow_operation.setEnabled(false);
                        ll_unfollow_operation.setEnabled(false);
                        unfollowView.setEnabled(false);
                        if (followProgress != null) {
                            // Dismissing before show means a dialog left open by an earlier
                            // request is shown again cleanly instead of being stacked.
                            if (followProgress.isShowing()) {
                                followProgress.dismiss();
                            }
                            followProgress.show();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        ll_follow_operation.setEnabled(true);
                        ll_unfollow_operation.setEnabled(true);
                        unfollowView.setEnabled(true);
                        if (followProgress != null && followProgress.isShowing()) {
                            followProgress.dismiss();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int id) {
                        try {
                            if (followProgress.isShowing()) {
                                followProgress.dismiss();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    public void handleFollowResult(SimpleReplyEntity response) {
                        super.onSuccess(response);
                        // On success the change is applied locally without reloading. Following
                        // also clears the local in_blacklist flag, the attention flag takes the
                        // new status, and the buttons are redrawn.
                        if (response.getRet() == 0) {
                            // 更改状态
                            if (status == 1) {
                                userInfo.setIn_blacklist(0);
                            }
                            userInfo.setIsattention(status);
                            updateFollowButton();
                            // The event fields carry values their setter names do not describe.
                            // For IndexRange, setSize holds the new status, setOffset the row,
                            // setIndex fanStatus, and setStartIndex/setEndIndex the privacy
                            // values. For ListPaging, setTotal holds the status, setPageSize the
                            // row, and setLoading/setRefreshing the entry flags. Receivers must
                            // read them through the same fields.
                            if (isAlbum) {
                                IndexRange range = new IndexRange();
                                range.setOffset(activePosition);
                                range.setSize(status);
                                range.setEnabled(isAlbum);
                                range.setIndex(fanStatus);
                                range.setEndIndex(userListHowLong);
                                range.setStartIndex(userListWho);
                                MyApplication.getBus().post(range);
                            } else if (isFollow || isFan) {
                                ListPaging paging = new ListPaging();
                                paging.setPageSize(activePosition);
                                paging.setLoading(isFollow);
                                paging.setRefreshing(isFan);
                                paging.setTotal(status);
                                paging.setOffset(fanStatus);
                                paging.setLastPosition(userListHowLong);
                                paging.setSelectedPosition(userListWho);
                                MyApplication.getBus().post(paging);
                            }
                        }
                    }
                });
    }

    public void onEvent(Notice notice) {
        // Only the signature text is refreshed, and only on one's own page. It comes from the
        // logged-in user data, with a placeholder when the signature is empty.
        userData = UserManager.getInstance().getUserData();
        // 存在签名改变
        if (userId.equals(myUid)) {
            tv_sign.setText(StringUtils.isEmpty(userData.getSign()) ? "暂无签名" : userData.getSign());
        }
    }

    public void onEvent(Profile profile) {
        // The gender is taken from the logged-in user's data and the level row is rebuilt with it.
        userData = UserManager.getInstance().getUserData();
        gender = userData.getGender();
        bindGroupInfo();
    }

    public void onEvent(Draft draft) {
        // The nickname is copied from UserManager into the cached user data; no view changes here.
        userData.setNickname(UserManager.getInstance().getNickName());
        if (StringUtils.isEmpty(userData.getNickname())) {
        }

    }

    public void onEvent(Report report) {
        // The cover is taken from the logged-in user's data and the header image is redrawn with
        // it.
        userData = UserManager.getInstance().getUserData();
        coverIndex = userData.getCover();
        loadCoverHeader();
    }

    public void onEvent(Route route) {
        // Triggers a full reload, including a new tab adapter.
        loadUserInfo();
    }

    public void onEvent(NameChangeEvent event) {
        // Only the large name label changes; the title bar name keeps the loaded value.
        tv_username.setText(event.getName());
    }

    private void loadCoverHeader() {
        if (coverIndex > 0 && coverIndex < 13) {
            ImageUtil.setImageUri(sdv_header, Uri.parse("res:///" + coverDrawables[coverIndex - 1]));
        } else {
            ImageUtil.setImageUri(sdv_header, Uri.parse("res:///" + coverDrawables[0]));
        }
    }

    private boolean infoInitializing = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus that initView joined, so no event reaches a destroyed activity.
        MyApplication.getBus().unregister(this);
        visible = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
    }

    String actionLabel = "";


    @Override
    protected void initWindow() {
        // The bar status is set to false and the status bar is made dark, ready for the header
        // image drawn under it.
        setBarStatus(false);
        StatusBarUtil.setDarkStatusBar(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        try {
            // On one's own page the head image is reloaded from the current face URL on every
            // resume, so a change made on another screen appears on return.
            if (userData != null && UserManager.getInstance().isLogin()) {
                if (userInfo != null && userInfo.getUid() == UserManager.getInstance().getUid()) {
                    faceUrl = "" + UserManager.getInstance().getFaceUrl();
                    userData.setFaceurl(faceUrl);
                    ImageUtil.loadImage(context, img_head, faceUrl);
                }
            }
            if (isJoin == 1) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean returnToMain = false;

    @Override
    public void onBackPressed() {
        // Mirrors the close button. When returnToMain is set, the main tab screen is started in a
        // new task so the user does not leave the app with nothing behind this page.
        if (returnToMain) {
            Intent intent = new Intent(PersonHomeActivity.this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * 当前第几页
     */
    private int currentTab;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        try {
            currentTab = position;
            if (myUid.equals(userId)) {
                ll_sayhi.setVisibility(View.GONE);
            } else {
                ll_sayhi.setVisibility(View.VISIBLE);
            }
            if (myUid.equals(userId)) {
                ll_userinfo_edit.setVisibility(View.VISIBLE);
                ll_userinfo_operation.setVisibility(View.GONE);
            } else {
                ll_userinfo_edit.setVisibility(View.GONE);
                ll_userinfo_operation.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void bindGroupInfo() {
        // A profile without a group passes null name and colour. Level values and gender come from
        // fields set in bindUserInfo or the Profile event.
        try {
            String group_name = null;
            String color = null;
            GroupEntity groupEntity = userInfo.getGroup();
            if (groupEntity != null) {
                group_name = groupEntity.getGroup_name();
                color = groupEntity.getColor();
            }
            userLevelLayout.setFriendLevel(userLevel, levelName, gender, userInfo.getIs_join(), group_name, color);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An inner class so that getItem reads the activity's current fields and fragment instances at
     * the moment a page is created.
     */
    public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        private List<String> titles;

        public TabPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        /**
         * Pages 0 and 1 get the uid, privacy and relation values in their arguments. Any other
         * position gets the details fragment with the whole userInfo serialized.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case 0:
                    Bundle data = new Bundle();
                    data.putInt("position", position);
                    data.putString("uid", userId);
                    data.putInt("user_list_who", userListWho);
                    data.putInt("user_list_how_long", userListHowLong);
                    data.putInt("user_list_is_follow", followStatus);
                    data.putInt("user_list_is_fan", fanStatus);
                    // Arguments can only be set before the fragment is attached, so each fragment
                    // is configured only while it is not yet added. Calling getItem() again after attach
                    // returns the instance unchanged.
                    if (!dataListFragment.isAdded()) {
                        dynamicFragment.setArguments(data);
                    } else {
                        LogUtil.logVerbose("dynamicFragment is not add cycycy");
                    }
                    fragment = dynamicFragment;
                    break;
                case 1:
                    Bundle albumBundle = new Bundle();
                    albumBundle.putInt("position", position);
                    albumBundle.putString("uid", userId);
                    albumBundle.putInt("user_list_who", userListWho);
                    albumBundle.putInt("user_list_how_long", userListHowLong);
                    albumBundle.putInt("user_list_is_follow", followStatus);
                    albumBundle.putInt("user_list_is_fan", fanStatus);
                    if (!albumFragment.isAdded()) {
                        albumFragment.setArguments(albumBundle);
                    }
                    fragment = albumFragment;


                    break;
                default:
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putSerializable("bundle_userinfo", userInfo);
                    if (!dataListFragment.isAdded()) {
                        dataListFragment.setArguments(bundle);
                    }
                    fragment = dataListFragment;
                    break;
            }
            return fragment;
        }

        public boolean canScrollPage(int tab, int direction) {
            // Building the fragment through getItem(tab) returns the same field instances each time.
            // This only works if DynamicFragment, AlbumFragment and DataListFragment implement
            // CanScrollVerticallyDelegate; otherwise the cast throws, and the delegate in
            // initView catches it and reports false.
            CanScrollVerticallyDelegate listener = (CanScrollVerticallyDelegate) getItem(tab);
            return listener.canScrollVertically(direction);
        }
    }

    /**
     * Created lazily in sendBlacklistChange.
     */
    private UserApi<Chat_BadManEntity> blacklistApi;
    /**
     * Set to 1 on each load when the shown user has blacklisted the viewer. It blocks follow and
     * like taps and affects the third tab title.
     */
    private int inHerBlacklist;

    /**
     * Status 1 removes the user from the viewer's blacklist and status 0 adds them. actionLabel
     * and the progress message are set before the request, and the outcome becomes a
     * HANDLE_BLACKLIST message that the handler applies one second later.
     */
    private void sendBlacklistChange(final int status, final String uid) {
        if (blacklistApi == null) {
            blacklistApi = new UserApi<>();
        }
        if (status == 1) {
            actionLabel = "移出黑名单";
            blacklistProgress.setMessage("正在移出黑名单...");
        } else if (status == 0) {
            actionLabel = "拉进黑名单";
            blacklistProgress.setMessage("正在加入黑名单...");
        }
        blacklistApi.setBlacklist("" + status, uid, new ResultCallback2<Chat_BadManEntity>() {
            @Override
            public void onSuccess(Chat_BadManEntity response) {
                handleBlacklistResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // Sharing is disabled while the request runs, so the blacklist entries cannot
                    // start a second change; the handler enables it again.
                    rl_person_share.setClickable(false);
                    blacklistProgress.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // 提示
                Message msg = new Message();
                msg.what = HANDLE_BLACKLIST;
                msg.obj = context.getString(R.string.http_request_failed);
                handler.sendMessageDelayed(msg, 1000);
            }

            public void handleBlacklistResult(Chat_BadManEntity response) {
                Message msg = new Message();
                msg.what = HANDLE_BLACKLIST;
                Bundle data = new Bundle();
                try {
                    if (response.getRet() == 0) {
                        // 更新黑名单，提示用户,刷新界面
                        if (status == 1) {
                            EMContactManager.getInstance().deleteUserFromBlackList(uid);
                            userInfo.setIn_blacklist(0);
                            data.putInt("BLACK_LIST", 1); // 表示移出黑名单
                        } else if (status == 0) {
                            EMContactManager.getInstance().addUserToBlackList(uid, false);
                            userInfo.setIn_blacklist(1);
                            // Adding to the blacklist also clears the local attention flag, so the
                            // follow button switches back when the handler redraws it.
                            userInfo.setIsattention(0);
                            data.putInt("BLACK_LIST", 2); // 表示拉进黑名单
                        }
                        msg.obj = actionLabel + "成功";
                    } else {
                        // A non-zero ret shows the server's text. With no BLACK_LIST entry the
                        // handler reads 0 and leaves the banner unchanged.
                        msg.obj = response.getText() + "";
                    }
                } catch (Exception e) {
                    msg.obj = actionLabel + "失败";
                    data.putInt("BLACK_LIST", -1);
                    e.printStackTrace();
                } finally {
                    // The message is sent in the finally block, so a success, a server refusal and
                    // an exception all reach the handler and dismiss the progress dialog.
                    msg.setData(data);
                    handler.sendMessageDelayed(msg, 1000);
                }
            }
        });
    }

    /**
     * The only message code the handler below acts on; any other code falls through to default and
     * does nothing.
     */
    private static final int HANDLE_BLACKLIST = 1001;
    /**
     * Created with the activity on the main thread. It carries both the blacklist result messages
     * and the delayed LikeReportTask posts. Returning false lets Handler's own handleMessage run
     * as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_BLACKLIST:
                    try {
                        Bundle bundle = msg.getData();
                        if (blacklistProgress != null && blacklistProgress.isShowing()) {
                            blacklistProgress.dismiss();
                        }
                        // Codes from handleBlacklistResult: 2 added, 1 removed, -1 on an
                        // exception, and 0 when the message has no data, as after a request error.
                        // Only 1 and 2 change the banner.
                        int black_list = 0;
                        if (bundle != null) {
                            black_list = bundle.getInt("BLACK_LIST");
                        }
                        if (black_list == 2) {
                            ll_blacklist.setVisibility(View.VISIBLE);
                            ll_sayhi.setVisibility(View.GONE);
                            tv_black_msg.setText(getResources().getString(R.string.put_in_blacklist));
                            root_userinfo.setScrollDisabled(true);
                        } else if (black_list == 1) {
                            if (userInfo != null) {
                                if (userInfo.getIn_her_blacklist() == 1) {
                                    ll_blacklist.setVisibility(View.VISIBLE);
                                    ll_sayhi.setVisibility(View.GONE);
                                    tv_black_msg.setText(getResources().getString(R.string.in_blacklist));
                                    root_userinfo.setScrollDisabled(true);
                                } else {
                                    ll_blacklist.setVisibility(View.GONE);
                                    ll_sayhi.setVisibility(View.VISIBLE);
                                    root_userinfo.setScrollDisabled(false);
                                    loadUserInfo();
                                }
                            } else {
                                ll_blacklist.setVisibility(View.GONE);
                                ll_sayhi.setVisibility(View.VISIBLE);
                                root_userinfo.setScrollDisabled(false);
                                loadUserInfo();
                            }

                        }
                        if (rl_person_share != null) {
                            rl_person_share.setClickable(true);
                        }
                        updateFollowButton();
                        String msgText = ((String) msg.obj);
                        Toast.makeText(context, msgText, Toast.LENGTH_SHORT).show();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private void loadPaiHiList(final int uid) {
        // The API and the loading dialog are created on the first greeting tap and reused for
        // later ones.
        if (paiHiApi == null) {
            paiHiApi = new ForumApi<>();
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setMessage("正在加载中...");
        }
        paiHiApi.fetchGreetings(uid, new ResultCallback2<PaiHiEntity>() {
            @Override
            public void onSuccess(PaiHiEntity response) {
                handlePaiHi(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            public void handlePaiHi(PaiHiEntity response) {
                super.onSuccess(response);
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                // On ret 0 with no data, the server's text is shown as a toast; with data, the
                // reused dialog opens with the options for this uid. For the codes 1560 and 1561
                // only an error log line is written, and the user sees nothing.
                switch (response.getRet()) {
                    case 0:
                        if (response.getData() == null || response.getData().size() <= 0) {
                            Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                        } else {
                            if (greetDialog == null) {
                                greetDialog = new FriendRecommendDialog(context, TAG);
                            }
                            greetDialog.showWithData(uid, response.getData());
                        }
                        break;
                    case 1560:
                        Log.e(TAG, "判断总次数，当天总次数超过限定");
                        break;
                    case 1561:
                        Log.e(TAG, "判断对某个用户总次数，当天总次数超过限定");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void onEvent(Counter counter) {
        // Refreshes myUid before reloading, so the own-page checks use the current login.
        LogUtil.logDebug("PersonHomeOnEvent", "LoginEvent");
        myUid = UserManager.getInstance().getUid() + "";
        loadUserInfo();
    }

    public void onEvent(PaiGreetEvent event) {
        // Any greeting event closes the dialog, but a greeting is sent only when the event's tag
        // equals TAG, the tag this screen's dialog was created with.
        if (greetDialog != null) {
            if (greetDialog.isShowing()) {
                greetDialog.dismiss();
            }
        }
        LogUtil.logDebug(TAG, "PaiGreetEvent");
        if (event.getTag().equals(TAG)) {
            sendGreet(event.getUid(), event.getXinType());
        }
    }

    public void onEvent(StatsRecord stats){
        // Only a StatsRecord with type 3 updates the distance label. The like batches this screen
        // posts itself use type 2 and are ignored here.
        switch (stats.getType()){
            case 3:
                tv_distance.setText(stats.getDistance());
                break;
        }
    }

    private int screenWidth;
    private int screenHeight;

    private void sendGreet(final int uid, int xinType) {
        // Sends the chosen greeting type to the uid. On ret 0 the returned data goes to
        // ChatMessageSender and a success toast appears; a failure shows nothing.
        if (paiChatApi == null) {
            paiChatApi = new ForumApi<>();
        }
        paiChatApi.sayHi(uid, xinType, new ResultCallback2<PaiChatEntity>() {
            @Override
            public void onSuccess(PaiChatEntity response) {
                handlePaiChat(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handlePaiChat(PaiChatEntity paiChatEntity) {
                super.onSuccess(paiChatEntity);
                if (paiChatEntity.getRet() == 0) {
                    ChatMessageSender.send(paiChatEntity.getData());
                    Toast.makeText(context, "打招呼成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        if (scene != null) {
            try {
                HashMap<String, Object> params = scene.params;
                if (params != null) {
                    userId = (String) params.get("uid");
                    if (!StringUtils.isEmpty(userId)) {
                        loadUserInfo();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Batches rapid like taps into one StatsRecord: type=2 marks the kind, tapCount carries the
     * tap count, leftTimes carries leftXinTimes, uid carries the homepage's userId. likeCount is reset
     * after posting, so each batch reports only the taps since the previous one.
     */
    class LikeReportTask implements Runnable {
        @Override
        public void run() {
            StatsRecord record = new StatsRecord();
            record.setType(2);
            record.setTapCount(likeCount);
            record.setLeftTimes(leftXinTimes);
            record.setUid(userId);
            MyApplication.getBus().post(record);
            likeCount = 0;
        }
    }

}
