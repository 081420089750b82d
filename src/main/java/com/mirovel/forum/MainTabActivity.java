/*
 * Runs the app's main screen: a bottom bar of up to five tab fragments held in fragmentList, and a
 * DragLayout side drawer showing the user's profile, gold, level, wallet and drafts. Boolean
 * resources read by loadFeatureFlags decide which tabs exist, and getTabPosition maps a logical
 * tab id to a list index, so those flags must be set before initFragments and before any tab
 * switch. A fresh start wires the views, builds the fragments, then fires network loads whose
 * callbacks store results in MyApplication or AppPrefs and redraw the drawer. Chat login,
 * disconnect dialogs that wipe the session, event-bus refreshes and a Wi-Fi-only,
 * signature-checked update download also run here.
 */
package com.mirovel.forum;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.api.UserApi2;
import com.mirovel.forum.api.AppApi;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.MyCollectionActivity;
import com.mirovel.forum.activity.My.MyDraftActivity;
import com.mirovel.forum.activity.My.PersonDetailActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.My.myFriends.MyFriendActivity;
import com.mirovel.forum.activity.My.myforums.MyForumActivity;
import com.mirovel.forum.activity.My.mypai.MyPaiActivity;
import com.mirovel.forum.activity.My.privateMessage.MyPrivateMsgActivity;
import com.mirovel.forum.activity.My.wallet.MyWalletDetailActivity;
import com.mirovel.forum.activity.Pai.PaiPublishActivity;
import com.mirovel.forum.activity.SettingActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.activity.video.RecordVideoActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.base.ImageLoader;
import com.mirovel.forum.event.Title;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.Favorite;
import com.mirovel.forum.event.Draft;
import com.mirovel.forum.event.Feedback;
import com.mirovel.forum.event.Share;
import com.mirovel.forum.event.Notice;
import com.mirovel.forum.event.Profile;
import com.mirovel.forum.event.NameChangeEvent;
import com.mirovel.forum.event.ToggleState;
import com.mirovel.forum.event.chat.ChatRefreshEvent;
import com.mirovel.forum.pai.PaiDraft;
import com.mirovel.forum.upload.UploadBase;
import com.mirovel.forum.entity.CheckVersionEntity;
import com.mirovel.forum.entity.PosEntity;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.gold.ResultGoldLevelEntity;
import com.mirovel.forum.entity.home.BaseSettingEntity;
import com.mirovel.forum.entity.home.StartAdEntity;
import com.mirovel.forum.entity.login.UserStatusEntity;
import com.mirovel.forum.entity.my.JoinMeetEntity;
import com.mirovel.forum.entity.my.MyDraftEntity;
import com.mirovel.forum.easemob.applib.helper.EaseMobHelper;
import com.mirovel.forum.easemob.utils.NetworkChecker;
import com.mirovel.forum.service.LocalDataStore;
import com.mirovel.forum.fragment.ChatFragment;
import com.mirovel.forum.fragment.ForumFragment;
import com.mirovel.forum.fragment.HomeFragment;
import com.mirovel.forum.fragment.PaiFragment;
import com.mirovel.forum.fragment.WebViewFragment;
import com.mirovel.forum.fragment.discover.DiscoveryFragment;
import com.mirovel.forum.fragment.pai.PaiFriendFragment;
import com.mirovel.forum.js.CookieUtil;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.DateUtils2;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.wedgit.DragLayout;
import com.mirovel.forum.wedgit.UserLevelLayout;
import com.mirovel.forum.wedgit.BottomPublishDialog;
import com.mirovel.forum.wedgit.dialog.DownloadDialog;
import com.mirovel.forum.wedgit.dialog.NotificationCloseDialog;
import com.mirovel.forum.wedgit.CustomDialog;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.umeng.message.UTrack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class MainTabActivity extends BaseActivity implements View.OnClickListener, EMEventListener,
        SceneRestorable {
    private static final String TAG = MainTabActivity.class.getSimpleName();
    /**
     * Tab visibility flags filled by loadFeatureFlags from boolean resources. They are static, so
     * they outlive this instance. Each show*Friend flag is written only when its tab is not
     * hidden; otherwise it keeps its earlier value, which is false on first use. getTabPosition,
     * initFragments, onClick, openPaiTab and refreshUserInfo all read them.
     */
    private static boolean hideForum = false;
    private static boolean hidePai = false;
    private static boolean hideDiscovery = false;
    private static boolean showForumFriend = false;
    private static boolean showPaiFriend = false;
    private static boolean showDiscoveryFriend = false;
    public static int EMOJI_TAB_CONTENT;
    /**
     * Fragments in tab order: home at 0, then forum, pai, chat and discovery, each added only if
     * it is not hidden. currentTabIndex and getTabPosition work with indexes into this list. The
     * bottom-bar numbers 1 to 5 used by updateBottomTabs are a separate scheme.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private HomeFragment homeFragment;
    private ForumFragment forumFragment;
    private PaiFriendFragment paiFriendForumFragment;
    private WebViewFragment webViewForumFragment;
    private PaiFragment paiFragment;
    private PaiFriendFragment paiFriendFragment;
    private WebViewFragment webViewPaiFragment;
    private ChatFragment chatFragment;
    private DiscoveryFragment discoveryFragment;
    private PaiFriendFragment paiFriendDiscoveryFragment;
    private WebViewFragment webViewDiscoveryFragment;
    /**
     * Index into fragmentList of the fragment now shown. Every switch path pauses the fragment at
     * this index before changing it.
     */
    private int currentTabIndex;
    /**
     * Holds the join-meet request's data field, which is refreshed on each resume for a signed-in
     * user and handed to SettingActivity as IS_JOIN_MEET. It stays 0 until a request returns ret
     * 0.
     */
    private int joinMeetFlag;
    private android.support.v4.app.FragmentManager fragmentManager;
    private ImageView homeTabIcon, forumTabIcon, paiTabIcon, chatTabIcon, discoveryTabIcon;
    private TextView homeTabText, forumTabText, paiTabText, chatTabText, discoveryTabText;
    private LinearLayout homeTabLayout, forumTabLayout, paiTabLayout, chatTabLayout, discoveryTabLayout;
    private LinearLayout leftUserInfoLayout;
    private TextView settingText;
    private TextView fansText;
    private TextView myForumText;
    private TextView localCircleText;
    private TextView collectText;
    private TextView privateMsgText;
    private View privateMsgView;
    private SimpleDraweeView headImage;
    private TextView usernameText;
    private UserLevelLayout userLevelLayout;
    private TextView signatureText;
    private LinearLayout tryLayout;
    private TextView goldLabelText;
    private TextView goldNumText;
    private TextView userLevelText;//用户头衔
    private TextView userLevelNumText;//用户等级：1-20级
    private LinearLayout goldLayout, userLevelLayoutContainer, signLayout;
    private TextView signTitleText;
    private TextView signDaysText;
    private TextView shoppingMallText;
    private TextView inviteFriendText;
    private RelativeLayout backLayout;
    private ImageView vipIcon;
    private TextView userHomepageText;
    /**
     * initViews sets this to the negation of the StatusBarUtil call's return value. When it is
     * true, initClickListeners paints the drawer tab strip opaque black.
     */
    private boolean lightStatusBar = true;
    private LinearLayout leftTabLayout, draftLayout;
    private TextView draftUnreadText, draftReadText;
    private ImageView draftIcon;
    private ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity;
    private LinearLayout walletLayout;
    private TextView walletNumText;
    private TextView walletText;
    private View walletDivider;
    private UserApi3<ResultGoldLevelEntity> goldLevelRequest = new UserApi3<>();
    private UserApi3<JoinMeetEntity> joinMeetRequest = new UserApi3<>();
    private TabApi<BaseSettingEntity> baseSettingRequest;
    private String newVersionUrl = null;
    private String newVersionContent = null;
    /**
     * Set by any version-check reply with ret 0. onKeyDown clears it and shows the update notice
     * once, on the next back press.
     */
    private boolean hasNewVersion = false;
    private int userLevelNum = 0;
    private String userLevelName = "";
    /**
     * Read from the deepshare_type extra on a normal start and again on each new intent.
     */
    private int deepshareType = 0;
    /**
     * Mirrors the drawer state reported by the DragListener, so onKeyDown and onNewIntent can
     * close an open drawer first.
     */
    private boolean dragLayoutOpened = false;
    /**
     * Time of the back press that showed the exit toast. A second press within 2000 ms of it
     * finishes the activity.
     */
    private long lastBackPressTime;
    private CustomDialog customDialog;
    /**
     * Carries the push-alias messages 1577 and 1578, the delayed notification reminder and the
     * delayed login launch. It holds the activity only weakly.
     */
    private AliasHandler aliasHandler = new AliasHandler(this);
    public DragLayout dragLayout;

    private LinearLayout h5BlockLayout;
    private View view_divider_myforum, view_divider_mypai;
    /**
     * Reports whether showAccountRemovedDialog got as far as showing its dialog in this instance.
     */
    public boolean getCurrentAccountRemoved() {
        return accountRemoved;
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        // A restored scene with this path opens the pai tab, but only when that tab exists. With
        // hidePai true the scene is ignored.
        if ("/qianfan/locallist".equals(scene.path) && !hidePai) {
            openPaiTab();
        }
    }

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //开启沉浸式
        StatusBarUtil.setTranslucentStatus(this);
        setBarStatus(false);
        // Chooses dark or light status-bar icons from a resource, and the result drives
        // lightStatusBar. The DragLayout onClose listener repeats the same choice whenever the
        // drawer shuts.
        if (DensityUtil.getBoolean(R.bool.is_maintab_status_dark_mode)) {
            lightStatusBar = !StatusBarUtil.setDarkStatusBar(this);
        } else {
            lightStatusBar = !StatusBarUtil.setLightStatusBar(this);
        }
        MyApplication.getInstance().setColdStart(false);

        //判断是否已经被移除
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            // A non-null bundle means the system recreated the activity. A saved account_removed
            // flag logs out and sends the user to login. This branch and the next two finish
            // before setContentView, so no views or fragments are built for a restored instance.
            AppSession.getInstance().logout(true, null);
            finish();
            Intent intent = new Intent(MainTabActivity.this, LoginActivity.class);
            startActivity(intent);
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            // A saved conflict flag goes straight to login without another logout.
            // showConflictDialog already called logout before it set isConflict, the flag that was
            // saved.
            finish();
            Intent intent = new Intent(MainTabActivity.this, LoginActivity.class);
            startActivity(intent);
        } else if (savedInstanceState != null) {
            //应用在后台被清理后重新启动
            Intent intent2 = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            // Any other restore relaunches the package's launcher activity with CLEAR_TOP and
            // finishes, so the app starts over through its normal entry instead of rebuilding this
            // screen from saved state.
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2);
            finish();
            LogUtil.logVerbose("应用在后台时被清，重新启动");
        } else {//正常启动
            LogUtil.logVerbose("应用正常启动");
            // Normal start, where order matters. The bus is registered before any request can post
            // events. findViews must precede everything that touches views. loadFeatureFlags must
            // precede initFragments and refreshUserInfo, which read the tab flags.
            setIsShowLoadingView(false);
            setContentView(R.layout.activity_maintab);
            MyApplication.getBus().register(this);
            deepshareType = getIntent().getIntExtra("deepshare_type", 0);
            findViews();
            loadFeatureFlags();
            checkLoginUserData();
            initDragLayout();
            initClickListeners();
            LogUtil.logVerbose("MainTabInit initViews" + System.currentTimeMillis());

            // Dialogs for a kicked-out or removed account are shown before the fragments are
            // built. Each is guarded by its showing flag, so a second trigger does not stack
            // another copy.
            if (getIntent().getBooleanExtra("conflict", false) && !conflictDialogShowing) {//被踢
                showConflictDialog();
            } else if (getIntent().getBooleanExtra("account_removed", false) && !removedDialogShowing) {
                showAccountRemovedDialog();
            }
            initFragments();
            LogUtil.logVerbose("MainTabInit initFragment" + System.currentTimeMillis());

            // The loaders below all run asynchronously; their callbacks refill MyApplication state
            // and redraw the drawer. checkLoginStatus(1) can end in showTokenConflict if the
            // server reports that the session expired.
            refreshUserInfo();
            loadGoldLevel();//钱包里的金币等信息
            loadBaseSetting();
            loginEaseMob();
            sendAliasMessages();
            loadAdConfig();
            checkAppUpdate();
            checkLoginStatus(1);
            handleDeepLink();

            LogUtil.logVerbose("MainTabInit end" + System.currentTimeMillis());
            // The notification reminder runs 1000 ms later through aliasHandler. The Runnable is
            // posted directly, so it bypasses the weak-reference check in
            // AliasHandler.handleMessage.
            aliasHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showNotificationReminder();
                }
            }, 1000);
            // Cookies are cleared on every fresh start, and again in onNewIntent.
            CookieUtil.removeCookie(this);
        }
    }

    private void loadFeatureFlags() {
        // The hide flags are read first because the friend flags depend on them. A hidden tab
        // keeps whatever friend flag was set before.
        boolean hide_forum = DensityUtil.getBoolean(R.bool.hide_forum);
        hideForum = hide_forum;
        hidePai = DensityUtil.getBoolean(R.bool.hide_pai);
        boolean should_hide_discovery = DensityUtil.getBoolean(R.bool.hide_discovery);
        hideDiscovery = should_hide_discovery;

        if (!hideForum) {
            showForumFriend = DensityUtil.getBoolean(R.bool.show_forum_friend);
        }
        if (!hidePai) {
            showPaiFriend = DensityUtil.getBoolean(R.bool.show_pai_friend);
        }
        if (!hideDiscovery) {
            showDiscoveryFriend = DensityUtil.getBoolean(R.bool.show_discovery_friend);
        }

    }

    private void showNotificationReminder() {
        // Shows NotificationCloseDialog at most once per 1209600000 ms while notifications stay
        // off. A stored time of 0 means not yet counting, so the first check with notifications
        // off only stamps the time. Example: stamped on day 0, checks on day 13 do nothing, and
        // the first check on day 14 shows the dialog and restamps. Turning notifications on resets
        // the stamp to 0, so a later switch-off starts a fresh wait with no immediate dialog.
        if (!DensityUtil.isNotificationEnabled(context)) {//通知没有打开
            long time = AppPrefs.getInstance().getLong("notificationTime");
            boolean isShown = false;
            if (time == 0) {//第一次
                AppPrefs.getInstance().setLong("notificationTime", new Date().getTime());
            } else {//不是第一次进入了
                long currentTime = new Date().getTime();
                if (currentTime - time >= 1209600000) {//十四天显示一次
                    isShown = true;
                    AppPrefs.getInstance().setLong("notificationTime", currentTime);
                }
            }
            if (isShown) {
                NotificationCloseDialog dialog = new NotificationCloseDialog(MainTabActivity.this.context);
                dialog.show();
            }
        } else {//通知已打开
            AppPrefs.getInstance().setLong("notificationTime", 0L);
        }
    }

    private View tryVerticalLeftView, tryVerticalRightView;
    private View topTryHorizontalView, topHorizontalFirstView, topHorizontalSecondView;

    private RelativeLayout topBarLayout;

    private ImageView bottomForumPublishIcon, bottomPaiPublishIcon;
    private View discoveryView;
    /**
     * Looks up every view this activity touches. It has to run right after setContentView, since
     * all later setup, listeners and tab updates dereference these fields.
     */
    private void findViews() {
        homeTabIcon = (ImageView) findViewById(R.id.imv_home);
        homeTabText = (TextView) findViewById(R.id.tv_home);
        homeTabLayout = (LinearLayout) findViewById(R.id.ll_home);
        forumTabIcon = (ImageView) findViewById(R.id.imv_forum);
        forumTabText = (TextView) findViewById(R.id.tv_forum);
        forumTabLayout = (LinearLayout) findViewById(R.id.ll_forum);
        paiTabIcon = (ImageView) findViewById(R.id.imv_pai);
        paiTabText = (TextView) findViewById(R.id.tv_pai);
        paiTabLayout = (LinearLayout) findViewById(R.id.ll_pai);
        chatTabIcon = (ImageView) findViewById(R.id.imv_chat);
        chatTabText = (TextView) findViewById(R.id.tv_chat);
        chatTabLayout = (LinearLayout) findViewById(R.id.ll_chat);
        discoveryTabIcon = (ImageView) findViewById(R.id.imv_discovery);
        discoveryTabText = (TextView) findViewById(R.id.tv_discovery);
        discoveryTabLayout = (LinearLayout) findViewById(R.id.ll_discovery);
        leftUserInfoLayout = (LinearLayout) findViewById(R.id.ll_left_userinfo);
        settingText = (TextView) findViewById(R.id.tv_setting);
        fansText = (TextView) findViewById(R.id.tv_fans);
        localCircleText = (TextView) findViewById(R.id.tv_local_circle);
        myForumText = (TextView) findViewById(R.id.tv_myforum);
        collectText = (TextView) findViewById(R.id.tv_collect);
        privateMsgText = (TextView) findViewById(R.id.tv_private_msg);
        privateMsgView = findViewById(R.id.view_private_msg);
        headImage = (SimpleDraweeView) findViewById(R.id.img_head);
        usernameText = (TextView) findViewById(R.id.tv_username);
        userLevelLayout = (UserLevelLayout) findViewById(R.id.user_level);
        signatureText = (TextView) findViewById(R.id.tv_signature);

        tryLayout = (LinearLayout) findViewById(R.id.ll_try);
        goldLabelText = (TextView) findViewById(R.id.tv_jinbi);
        goldNumText = (TextView) findViewById(R.id.tv_jinbi_num);
        userLevelText = (TextView) findViewById(R.id.tv_user_level);
        userLevelNumText = (TextView) findViewById(R.id.tv_user_level_num);
        goldLayout = (LinearLayout) findViewById(R.id.ll_jinbi);
        userLevelLayoutContainer = (LinearLayout) findViewById(R.id.ll_user_level);
        signLayout = (LinearLayout) findViewById(R.id.ll_sign);
        signTitleText = (TextView) findViewById(R.id.tv_sign_title);
        signDaysText = (TextView) findViewById(R.id.tv_sign_days);
        shoppingMallText = (TextView) findViewById(R.id.tv_shopping_mall);
        inviteFriendText = (TextView) findViewById(R.id.tv_invite_friend);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        vipIcon = (ImageView) findViewById(R.id.icon_vip);
        userHomepageText = (TextView) findViewById(R.id.tv_user_homepage);
        leftTabLayout = (LinearLayout) findViewById(R.id.ll_left_tab);
        draftLayout = (LinearLayout) findViewById(R.id.ll_draft);
        draftUnreadText = (TextView) findViewById(R.id.tv_draft_unread);
        draftReadText = (TextView) findViewById(R.id.tv_draft_read);
        draftIcon = (ImageView) findViewById(R.id.iv_draft);

        walletLayout = (LinearLayout) findViewById(R.id.ll_wallet);
        walletNumText = (TextView) findViewById(R.id.tv_wallet_num);
        walletText = (TextView) findViewById(R.id.tv_wallet);
        walletDivider = findViewById(R.id.view_wallet);
        h5BlockLayout = (LinearLayout) findViewById(R.id.ll_h5_block);


        topBarLayout = (RelativeLayout) findViewById(R.id.rl_top_bar);
        topTryHorizontalView = findViewById(R.id.view_top_try_horizontal);
        tryVerticalLeftView = findViewById(R.id.view_try_vertical_left);
        tryVerticalRightView = findViewById(R.id.view_try_vertical_right);
        topHorizontalFirstView = findViewById(R.id.view_top_horizontal_first);
        topHorizontalSecondView = findViewById(R.id.view_top_horizontal_second);
        unreadMsgText = (TextView) findViewById(R.id.unread_msg_number);

        bottomForumPublishIcon = (ImageView) findViewById(R.id.imv_bottom_forum_publish);
        bottomPaiPublishIcon = (ImageView) findViewById(R.id.imv_bottom_pai_publish);
        discoveryView = findViewById(R.id.view_discovery);
        view_divider_myforum = findViewById(R.id.divider_myforum);
        view_divider_mypai = findViewById(R.id.divider_mypai);
    }

    private void handleDeepLink() {
        // A launch intent whose data URI has the host "pos" starts a location lookup. onNewIntent
        // applies the same test to later intents.
        Uri data = getIntent().getData();
        if (data != null && data.getHost() != null && data.getHost().equals("pos")) {
            LocationHelper.getInstance().locate(this);
        }
    }

    private void refreshJoinMeet() {
        // Fetches the join-meet value for the current uid. onSuccess forwards to
        // onJoinMeetSuccess, which stores data only when ret is 0, so a failed or non-zero reply
        // leaves the previous joinMeetFlag.
        joinMeetRequest.loadJoinMeet(UserManager.getInstance().getUid(), new ResultCallback2<JoinMeetEntity>() {
            @Override
            public void onSuccess(JoinMeetEntity response) {
                onJoinMeetSuccess(response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }


            @Override
            public void onAfter() {
                super.onAfter();
            }


            public void onJoinMeetSuccess(JoinMeetEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    joinMeetFlag = entity.getData();
                }
            }
        });
    }

    /**
     * Asks AliasHandler to bind the push aliases. 1578 binds a device group alias, and 1577 binds
     * the uid alias, which is skipped while signed out. loginEaseMob sends both again after a chat
     * login succeeds.
     */
    private void sendAliasMessages() {
        /**
         * 按余数绑定groupid分组
         * */
        aliasHandler.sendEmptyMessage(1578);
        /**
         * 绑定当前用户的uid
         * */
        aliasHandler.sendEmptyMessage(1577);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the two flags that initViews checks on recreation, so a recreated instance sends
        // the user to login instead of rebuilding the screen.
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", accountRemoved);
        super.onSaveInstanceState(outState);
    }

    /**
     * 登录环信聊天服务器
     */
    private void loginEaseMob() {
        // Logs in to the Easemob chat server only when the app user is signed in, the network is
        // up, and MyApplication does not already record a chat login. The uid and password come
        // from UserManager, and the chat-login flag is set or cleared in the callback.
        if (UserManager.getInstance().isLogin()) {//当前已登陆

            if (NetworkChecker.isNetConnected(MainTabActivity.this)) {
                final String uidStr = "" + UserManager.getInstance().getUid();
                final String passwordStr = "" + UserManager.getInstance().getPassword();
                LogUtil.logDebug(TAG, "uid==>" + uidStr);
                if (TextUtils.isEmpty(uidStr)) {
                    Toast.makeText(MainTabActivity.this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(passwordStr)) {
                    Toast.makeText(MainTabActivity.this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
                } else if (!MyApplication.getInstance().isEaseLogin()) {
                    // UI work inside this callback goes through runOnUiThread, which runs it on
                    // the main thread whichever thread delivers the callback.
                    EMChatManager.getInstance().login(uidStr, passwordStr, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            LogUtil.logDebug(TAG, "环信登录成功");
                            MyApplication.getInstance().setEaseLogin(true);
                            MyApplication.getInstance().setHxUserName(uidStr);
                            MyApplication.getInstance().setPassword(passwordStr);
                            try {
                                EMChatManager.getInstance().loadAllConversations();
                                // Local conversations are loaded first, then the blacklist is
                                // fetched from the server and saved locally. Any exception here
                                // logs the app user out on the main thread and returns before the
                                // nickname update.
                                List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
                                EMContactManager.getInstance().saveBlackList(blackList);
                                // The connection listener is registered only after a successful
                                // login, and the aliases are bound again now that a chat session
                                // exists.
                                registerConnectionListener();
                                aliasHandler.sendEmptyMessage(1578);
                                aliasHandler.sendEmptyMessage(1577);
                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppSession.getInstance().logout(true, null);
                                        Toast.makeText(getApplicationContext(), "连接聊天服务器失败……", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                return;
                            }
                            // 更新当前用户的nickname
                            boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick("" + UserManager.getInstance().getUserName());
                            // A failed nickname update is only logged; the chat login stays in
                            // place.
                            if (!updatenick) {
                                LogUtil.logDebug(TAG, "update current user nick fail" + "==>username=>" + UserManager.getInstance().getUserName());
                            }
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            LogUtil.logDebug(TAG, "环信onError" + message);
                            // Clearing the flag lets the next call from onEvent(Counter) or
                            // onEvent(Feedback) try the login again.
                            MyApplication.getInstance().setEaseLogin(false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (context != null) {
                                        Toast.makeText(context, "连接聊天服务器失败……", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        } else {
            LogUtil.logDebug(TAG, "未登录，暂不连接聊天服务器");
        }

    }


    /**
     * 注册connectionListener监听SDK与聊天服务器的连接状态，
     * 账号在别处登录或被移除时弹出提示
     */
    private void registerConnectionListener() {
        // Removes the listener from an earlier login before adding a new one, so repeated logins
        // leave only one of this activity's listeners registered. onDestroy removes the last one.
        if (connectionListener != null) {
            EMChatManager.getInstance().removeConnectionListener(connectionListener);
        }
        connectionListener = new ConnectionListener();
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }

    private ConnectionListener connectionListener = null;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CookieUtil.removeCookie(this);
        // setIntent replaces the stored intent. getIntent, used here for deepshare_type and by the
        // restart branch, then returns the new one.
        setIntent(intent);
        try {
            LogUtil.logDebug("TAG", "执行了onNewIntent");
            deepshareType = getIntent().getIntExtra("deepshare_type", 0);
            // Routing order: the conflict or removal dialog first, then a "pos" data host starts
            // location. Otherwise should_login, toggle_pai, should_chat and the home fallback are
            // checked in turn, with each tab switch posted after a 500 ms or 1500 ms delay.
            if (intent.getBooleanExtra("conflict", false) && !conflictDialogShowing) {
                LogUtil.logDebug("onNewIntent", "执行了账号在异地登陆");
                showConflictDialog();
            } else if (intent.getBooleanExtra("account_removed", false) && !removedDialogShowing) {
                showAccountRemovedDialog();
            }

            Uri data = intent.getData();
            if (data != null && data.getHost() != null && data.getHost().equals("pos")) {
                LocationHelper.getInstance().locate(this);

            } else {
                //登录失效和用户未登录都弹到登录页面
                if (intent.getBooleanExtra("should_login", false)) {
                    // Closes the drawer, then opens LoginActivity 600 ms later through
                    // aliasHandler.
                    dragLayout.close();
                    aliasHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent it = new Intent(MainTabActivity.this, LoginActivity.class);
                            MainTabActivity.this.context.startActivity(it);
                        }
                    }, 600);
                }
                //切换到拍拍tab
                if (intent.getBooleanExtra("toggle_pai", false)) {
                    LogUtil.logDebug("onNewIntent", "toggle_pai");
                    // toggle_pai switches to the pai fragment after 500 ms. Because it sits in its
                    // own branch, it skips the should_chat, home-fallback and restart checks
                    // below.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment index comes from getTabPosition. Bottom
                            // position 3 highlights the pai tab.
                            int position = 3;
                            switchTab(getTabPosition(2), position);
                        }
                    }, 500);
                } else {
                    if (intent.getBooleanExtra("should_chat", false)) {
                        LogUtil.logDebug("onNewIntent", "should_chat");
                        // Unlike a chat tab click, this path does not check the sign-in state
                        // before it switches to chat 1500 ms later.
                        if (dragLayoutOpened) {
                            dragLayout.close();
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int position = 4;
                                switchTab(getTabPosition(3), position);
                            }
                        }, 1500);
                    } else if (intent.getData() == null) {
                        // Without should_chat and without a data URI, the screen returns to home
                        // 1500 ms later. The extra updateBottomTabs(1) repeats the highlight that
                        // switchTab already set.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                switchTab(0, 1);
                                updateBottomTabs(1);
                            }
                        }, 1500);
                    }
                    // restart finishes this instance and starts the same intent again, so the new
                    // instance runs initViews from scratch with a null bundle.
                    if (intent.getBooleanExtra("restart", false)) {
                        Intent intent1 = getIntent();
                        finish();
                        startActivity(intent1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 切换fragment并更新底部tab
     *
     * @param tabPosition   fragment下标
     * @param bottomPositon 底部tab序号 {1首页，2论坛，3拍拍，4聊天，5发现}
     */
    private void switchTab(int tabPosition, int bottomPositon) {
        // Shows the fragment at tabPosition. If it was added before, the current one gets onPause
        // and visibility flips; otherwise showFragment adds it. Asking for the current index
        // changes only the bottom highlight. Any exception, such as an index past the end of
        // fragmentList, is printed and swallowed.
        try {
            if (currentTabIndex != tabPosition) {
                if (fragmentList.get(tabPosition).isAdded()) {
                    fragmentList.get(currentTabIndex).onPause();
                    switchFragmentVisibility(tabPosition);
                } else {
                    showFragment(tabPosition);
                }
                currentTabIndex = tabPosition;
            }
            updateBottomTabs(bottomPositon);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static so that ConnectionListener can call it. On success the server list is saved and
     * EaseMobHelper marks the blacklist synced. On error it is marked not synced, so a later
     * onConnected tries again if groups or contacts are still unsynced.
     */
    static void fetchBlackListFromServer() {
        EaseMobHelper.getInstance().getBlackListFromServer(new EMValueCallBack() {

            @Override
            public void onSuccess(Object value) {
                handleBlackList((List) value);
            }

            public void handleBlackList(List<String> bList) {
                EMContactManager.getInstance().saveBlackList(bList);
                EaseMobHelper.getInstance().notifyBlackListSynced(true);
            }


            @Override
            public void onError(int arg0, String s) {
                EaseMobHelper.getInstance().notifyBlackListSynced(false);
            }
        });
    }

    private void checkLoginUserData() {
        try {
            // Only logs whether any UserDataEntity row exists in the local database; it changes no
            // state.
            List<UserDataEntity> loginUserData = new Select().from(UserDataEntity.class).execute();//所有登陆数据

            if (loginUserData != null && loginUserData.size() > 0) {
                LogUtil.logDebug("getLoginUserInfo==>", "已登录");
            } else {
                LogUtil.logDebug("getLoginUserInfo==>", "未登录");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initDraftNumber() {
        // Counts local drafts for a signed-in user. While signed out both counts stay 0, and the
        // plain draft icon shows.
        int unreadCount = 0;
        int readCount = 0;

        if (UserManager.getInstance().isLogin()) {
            List<MyDraftEntity> draftUnreadList = LocalDataStore.getUnreadDrafts();
            if (draftUnreadList != null && draftUnreadList.size() != 0) {
                unreadCount = unreadCount + draftUnreadList.size();
            }

            List<MyDraftEntity> draftReadList = LocalDataStore.getReadDrafts();
            if (draftReadList != null && draftReadList.size() != 0) {
                readCount = readCount + draftReadList.size();
            }
        }

        // Any unread draft selects the unread badge, which shows unread plus read. Example: 2
        // unread and 3 read display "5". Read-only drafts show the read badge with their count,
        // and no drafts shows the icon.
        if (unreadCount > 0) {
            draftIcon.setVisibility(View.GONE);
            draftReadText.setVisibility(View.GONE);
            draftUnreadText.setVisibility(View.VISIBLE);
            draftUnreadText.setText(String.valueOf(unreadCount + readCount));
        } else {
            if (readCount > 0) {
                draftIcon.setVisibility(View.GONE);
                draftUnreadText.setVisibility(View.GONE);
                draftReadText.setVisibility(View.VISIBLE);
                draftReadText.setText(String.valueOf(readCount));
            } else {
                draftIcon.setVisibility(View.VISIBLE);
                draftUnreadText.setVisibility(View.GONE);
                draftReadText.setVisibility(View.GONE);
            }
        }
    }

    private void initDragLayout() {
        dragLayout = (DragLayout) findViewById(R.id.dl);
        // Tracks the drawer state and status-bar colours. Opening switches to light icons; closing
        // restores the resource-chosen mode that initViews used.
        dragLayout.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
                dragLayoutOpened = true;
                StatusBarUtil.setLightStatusBar(MainTabActivity.this);

            }

            @Override
            public void onClose() {
                dragLayoutOpened = false;
                if (DensityUtil.getBoolean(R.bool.is_maintab_status_dark_mode)) {
                    StatusBarUtil.setDarkStatusBar(MainTabActivity.this);
                } else {
                    StatusBarUtil.setLightStatusBar(MainTabActivity.this);
                }
                // Closing the drawer while chat is the current tab sets chat's user-visible hint
                // back to true.
                if (currentTabIndex == getTabPosition(3)) {
                    fragmentList.get(getTabPosition(3)).setUserVisibleHint(true);
                }

            }

            @Override
            public void onSlide(float persent) {
                // Passes true to homeFragment.setRefreshing only when the slide fraction is
                // exactly 0.0, and false for any other value during a drag.
                if (persent == 0.0f) {
                    homeFragment.setRefreshing(true);
                } else {
                    homeFragment.setRefreshing(false);
                }
            }
        });
    }

    public void setDragLayoutEnable(boolean enable) {
        dragLayout.setIsCanDrag(enable);
    }

    private int getStatusBarHeight() {

        // Reads the platform dimen "status_bar_height". If the identifier is not found (0), it
        // falls back to 25 dp converted to pixels.
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
            LogUtil.logDebug("WangJ", "状态栏:" + result);
        } else {
            result = DensityUtil.dp2px(this, 25.0F);
        }
        return result;
    }

    private void initClickListeners() {
        // From API 19 the status bar is translucent (set in initViews), so the drawer tab strip is
        // padded down by the status-bar height to keep its content below the bar.
        if (Build.VERSION.SDK_INT >= 19) {
            leftTabLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        if (lightStatusBar) {
            leftTabLayout.setBackgroundColor(0xff000000);
        }
        homeTabLayout.setOnClickListener(this);
        forumTabLayout.setOnClickListener(this);
        paiTabLayout.setOnClickListener(this);
        chatTabLayout.setOnClickListener(this);
        discoveryTabLayout.setOnClickListener(this);
        leftUserInfoLayout.setOnClickListener(this);
        settingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setting entry disables itself on tap, so a quick second tap cannot open a
                // second SettingActivity. onResume makes it clickable again, and the user-info row
                // in onClick follows the same pattern.
                settingText.setClickable(false);
                Intent intent = new Intent(MainTabActivity.this, SettingActivity.class);
                intent.putExtra("IS_JOIN_MEET", joinMeetFlag);
                startActivity(intent);
            }
        });
        fansText.setOnClickListener(this);
        localCircleText.setOnClickListener(this);
        myForumText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        privateMsgText.setOnClickListener(this);
        goldLayout.setOnClickListener(this);
        userLevelLayoutContainer.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        shoppingMallText.setOnClickListener(this);
        inviteFriendText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        userHomepageText.setOnClickListener(this);
        draftLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        // Highlights the home tab before any fragment exists; initFragments repeats this after
        // showing index 0.
        updateBottomTabs(1);
    }


    private void initFragments() {
        // Rebuilds fragmentList in the fixed order home, forum, pai, chat, discovery, skipping
        // hidden tabs. Each optional slot picks, in priority order: a PaiFriendFragment when its
        // friend flag is set, a WebViewFragment when its URL string resource is non-empty, or the
        // native fragment. Example: forum not hidden, showForumFriend false and forum_fragment_url
        // set gives a WebViewFragment at index 1.
        try {
            fragmentManager = getSupportFragmentManager();
            // Clearing first keeps the indexes consistent if this runs again.
            fragmentList.clear();
            homeFragment = new HomeFragment();
            fragmentList.add(homeFragment);

            if (!hideForum) {
                if (showForumFriend) {
                    paiFriendForumFragment = new PaiFriendFragment();
                    fragmentList.add(paiFriendForumFragment);
                } else if (hasForumFragmentUrl()) {
                    webViewForumFragment = WebViewFragment.newInstance(
                            DensityUtil.getString(R.string.forum_fragment_url),
                            DensityUtil.getString(R.string.forum_name),
                            true, false);
                    fragmentList.add(webViewForumFragment);
                } else {
                    forumFragment = new ForumFragment();
                    fragmentList.add(forumFragment);
                }
            }
            if (!hidePai) {
                if (showPaiFriend) {
                    paiFriendFragment = new PaiFriendFragment();
                    fragmentList.add(paiFriendFragment);
                } else {
                    if (hasPaiFragmentUrl()) {
                        webViewPaiFragment = WebViewFragment.newInstance(
                                DensityUtil.getString(R.string.pai_fragment_url),
                                DensityUtil.getString(R.string.pai_name),
                                true, false);
                        fragmentList.add(webViewPaiFragment);
                    } else {
                        paiFragment = new PaiFragment();
                        fragmentList.add(paiFragment);
                    }
                }
            }
            // Chat is added unconditionally, so getTabPosition(3) resolves to its index under any
            // combination of hide flags.
            chatFragment = new ChatFragment();
            fragmentList.add(chatFragment);
            if (!hideDiscovery) {
                if (showDiscoveryFriend) {
                    paiFriendDiscoveryFragment = new PaiFriendFragment();
                    fragmentList.add(paiFriendDiscoveryFragment);
                } else if (hasDiscoverFragmentUrl()) {
                    webViewDiscoveryFragment = WebViewFragment.newInstance(
                            DensityUtil.getString(R.string.discover_fragment_url),
                            DensityUtil.getString(R.string.discover_name),
                            true, true);
                    fragmentList.add(webViewDiscoveryFragment);
                } else {
                    discoveryFragment = new DiscoveryFragment();
                    fragmentList.add(discoveryFragment);
                }
            }
            // Only index 0 is added to the FragmentManager now. Other fragments are added on first
            // selection through showFragment.
            currentTabIndex = 0;
            showFragment(currentTabIndex);
            updateBottomTabs(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showFragment(int position) {
        // Adds the fragment to the container, then runs the visibility pass. Every caller uses
        // this only for a fragment that is not yet added.
        fragmentManager.beginTransaction().add(R.id.fl_maintab, fragmentList.get(position)).commitAllowingStateLoss();
        switchFragmentVisibility(position);

    }

    private void switchFragmentVisibility(int position) {
        // Commits one transaction per fragment. The target gets a direct onResume call and is
        // shown, and every other fragment is hidden. commitAllowingStateLoss lets these commit
        // after onSaveInstanceState without throwing.
        for (int i = 0; i < fragmentList.size(); i++) {
            if (i == position) {
                fragmentList.get(i).onResume();
                fragmentManager.beginTransaction().show(fragmentList.get(i)).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().hide(fragmentList.get(i)).commitAllowingStateLoss();
            }
        }
    }

    /**
     * lastClickTime belongs to isFastDoubleClick. previousClickTime and currentClickTime are
     * written by the forum, chat and discovery re-tap branches in onClick.
     */
    long lastClickTime = 0;
    long previousClickTime = 0;
    long currentClickTime = 0;

    public boolean isFastDoubleClick() {
        // Returns true when at most 1000 ms have passed since the previous call, and records every
        // call. The first call after launch compares against 0 and returns false. Calls at t,
        // t+800 and t+1500 return false, true, true, because each is measured from the call just
        // before it. All drawer entries that use it share one timestamp, so tapping gold and then
        // mall within a second filters the mall tap.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // position holds the fragment index for tabs that go through getTabPosition. Bottom-bar
        // highlights use the separate numbers 1 to 5.
        int position = 0;//每次点击后的tabIndex
        switch (v.getId()) {
            case R.id.ll_home:
                MyApplication.getInstance().setCurrentFragment("HomeFragment");
                position = getTabPosition(0);
                if (currentTabIndex != position) {
                    if (fragmentList.get(position).isAdded()) {
                        fragmentList.get(currentTabIndex).onPause();
                        switchFragmentVisibility(position);
                    } else {
                        showFragment(position);
                    }
                    currentTabIndex = position;
                    resetPublishIcons();
                } else {
                    // Tapping the already-selected home tab asks the home fragment to refresh its
                    // current page instead of switching.
                    homeFragment.refreshCurrentPage();
                }
                updateBottomTabs(1);
                break;
            case R.id.ll_forum:
                MyApplication.getInstance().setCurrentFragment("ForumFragment");
                // The forum tab uses index 1 directly, since when present it comes right after
                // home. When hideForum is set, refreshUserInfo hides its layout, so this case
                // cannot be tapped.
                if (currentTabIndex != 1) {
                    if (fragmentList.get(1).isAdded()) {
                        fragmentList.get(currentTabIndex).onPause();
                        switchFragmentVisibility(1);
                    } else {
                        showFragment(1);
                    }
                    currentTabIndex = 1;
                    updateForumPublishIcon();
                } else {
                    previousClickTime = currentClickTime;
                    currentClickTime = System.currentTimeMillis();
                    if (currentClickTime - previousClickTime < 1000) {
                        previousClickTime = 0;
                        currentClickTime = 0;
                    }
                    // A re-tap on forum runs, in priority order: the forum publish screen when the
                    // bottom publish button is configured, a refresh of the friend fragment, a
                    // scroll to the top of the web fragment, or a reset and refresh of the native
                    // forum fragment. The three fragment cases match the fragment that
                    // initFragments built.
                    if (DensityUtil.getBoolean(R.bool.show_bottom_forum_publish_button)) {
                        jumpToForumPublish();
                    } else if (showForumFriend) {
                        paiFriendForumFragment.refreshCurrentPage();
                    } else if (hasForumFragmentUrl()) {
                        webViewForumFragment.scrollToTop();
                    } else {
                        forumFragment.resetAndRefresh();
                    }
                }
                updateBottomTabs(2);
                break;
            case R.id.ll_pai:
                openPaiTab();
                break;
            case R.id.ll_chat:
                // Chat requires sign-in. A signed-out tap opens LoginActivity and leaves the
                // current tab and highlight unchanged.
                position = getTabPosition(3);
                if (UserManager.getInstance().isLogin()) {
                    MyApplication.getInstance().setCurrentFragment("ChatAllHistoryFragment");
                    if (currentTabIndex != position) {
                        if (fragmentList.get(position).isAdded()) {
                            fragmentList.get(currentTabIndex).onPause();
                            switchFragmentVisibility(position);
                        } else {
                            // Here the old fragment is paused after the new one is added.
                            // currentTabIndex still holds the old index at that point.
                            showFragment(position);
                            fragmentList.get(currentTabIndex).onPause();
                        }
                        currentTabIndex = position;
                        resetPublishIcons();
                    } else {
                        currentClickTime = System.currentTimeMillis();
                        chatFragment.refreshCurrentPage();
                    }
                    updateBottomTabs(4);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.ll_discovery:
                MyApplication.getInstance().setCurrentFragment("DiscoveryFragment");
                position = getTabPosition(4);
                if (currentTabIndex != position) {
                    if (fragmentList.get(position).isAdded()) {
                        fragmentList.get(currentTabIndex).onPause();
                        switchFragmentVisibility(position);
                    } else {
                        showFragment(position);
                    }
                    currentTabIndex = position;
                    resetPublishIcons();
                } else {
                    previousClickTime = currentClickTime;
                    if (showDiscoveryFriend) {
                        paiFriendDiscoveryFragment.refreshCurrentPage();
                    } else {
                        if (hasDiscoverFragmentUrl()) {
                            webViewDiscoveryFragment.scrollToTop();
                        } else {
                            discoveryFragment.scrollToTopAndRefresh();
                        }
                    }
                }
                updateBottomTabs(5);
                break;
            case R.id.ll_left_userinfo://个人详情
                // Disabled until onResume, so a double tap cannot open two detail screens.
                leftUserInfoLayout.setClickable(false);
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(this, PersonDetailActivity.class);
                    startActivity(intent);
                } else {
                    goToLogin();
                }
                break;
            case R.id.tv_fans:
                if (UserManager.getInstance().isLogin()) {//登录
                    Intent intent = new Intent(this, MyFriendActivity.class);
                    startActivity(intent);

                } else {
                    goToLogin();
                }
                break;
            case R.id.tv_local_circle:
                if (UserManager.getInstance().isLogin()) {//登录
                    Intent intent = new Intent(this, MyPaiActivity.class);
                    startActivity(intent);

                } else {
                    goToLogin();
                }
                break;
            case R.id.tv_myforum:
                if (UserManager.getInstance().isLogin()) {//登录
                    Intent intent = new Intent(this, MyForumActivity.class);
                    startActivity(intent);

                } else {
                    goToLogin();
                }
                break;
            case R.id.tv_collect:
                if (UserManager.getInstance().isLogin()) {//登录
                    Intent intent = new Intent(this, MyCollectionActivity.class);
                    intent.putExtra("uid", "" + UserManager.getInstance().getUid());
                    startActivity(intent);
                } else {
                    goToLogin();
                }
                break;
            case R.id.tv_private_msg:
                if (UserManager.getInstance().isLogin()) {//登录
                    Intent intent = new Intent(this, MyPrivateMsgActivity.class);
                    startActivity(intent);
                } else {
                    goToLogin();
                }
                break;
            case R.id.ll_jinbi://金币点击事件
                // The gold, level, sign, mall, invite and homepage entries share
                // isFastDoubleClick. Gold and level open URLs from goldLevelEntity, which
                // setupWallet fills; until it is loaded the tap does nothing.
                if (!isFastDoubleClick()) {//快速点击过滤
                    if (goldLevelEntity != null) {
                        String goldUrl = "" + goldLevelEntity.getGold_url();
                        if (!StringUtils.isEmpty(goldUrl)) {
                            Intent intentWebviewActivity = new Intent(context, WebviewActivity.class);
                            intentWebviewActivity.putExtra("url", goldUrl);
                            startActivity(intentWebviewActivity);
                        }
                    }
                }
                break;
            case R.id.ll_user_level:
                if (!isFastDoubleClick()) {//快速点击过滤
                    if (goldLevelEntity != null) {
                        String goldUrl = "" + goldLevelEntity.getLevel_url();
                        if (!StringUtils.isEmpty(goldUrl)) {
                            Intent intentWebview = new Intent(context, WebviewActivity.class);
                            intentWebview.putExtra("url", goldUrl);
                            startActivity(intentWebview);
                        }
                    }
                }
                break;
            case R.id.ll_sign:
                if (!isFastDoubleClick()) {//快速点击过滤
                    // The sign entry first requires DensityUtil.checkAccess with argument 4, then
                    // reads the sign URL from goldLevelEntity.
                    if (DensityUtil.checkAccess(MainTabActivity.this, 4)) {
                        String goldUrl = "" + goldLevelEntity.getAssign_url();
                        if (!StringUtils.isEmpty(goldUrl)) {
                            Intent intentWebview = new Intent(context, WebviewActivity.class);
                            intentWebview.putExtra("url", "" + goldUrl);
                            startActivity(intentWebview);
                        }
                    }
                }
                break;
            case R.id.tv_shopping_mall://商城
                // The mall and invite URLs are read from the BaseSettingEntity that
                // loadBaseSetting stores in MyApplication.
                if (!isFastDoubleClick()) {//快速点击过滤
                    //跳转webview界面
                    String shoppingUrl = "" + MyApplication.getInstance().getBaseSettingEntity().getMall_url();//商城地址
                    if (!StringUtils.isEmpty(shoppingUrl)) {
                        Intent intentWebview = new Intent(context, WebviewActivity.class);
                        intentWebview.putExtra("url", shoppingUrl);
                        startActivity(intentWebview);
                    }
                }
                break;
            case R.id.tv_invite_friend://邀请好友
                if (!isFastDoubleClick()) {//快速点击过滤
                    //跳转webview界面
                    String inviteUrl = "" + MyApplication.getInstance().getBaseSettingEntity().getInvite_url();//邀请地址
                    if (!StringUtils.isEmpty(inviteUrl)) {
                        Intent intentWebview = new Intent(context, WebviewActivity.class);
                        intentWebview.putExtra("url", inviteUrl);
                        startActivity(intentWebview);
                    }
                }
                break;
            case R.id.ll_draft: //草稿
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, MyDraftActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.ll_wallet: //钱包
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, MyWalletDetailActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.rl_back:
                // The back area in the drawer header closes the drawer, and the DragListener then
                // updates dragLayoutOpened.
                dragLayout.close();
                break;
            case R.id.tv_user_homepage:
                if (!isFastDoubleClick()) {//快速点击过滤
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + UserManager.getInstance().getUid());
                        startActivity(intent);
                    } else {
                        goToLogin();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void openPaiTab() {
        // Shared by the pai tab click and onReturnSceneData. Switching in shows the pai publish
        // icon. A re-tap opens the publish sheet when the bottom pai publish button is configured;
        // otherwise it refreshes or scrolls whichever pai fragment initFragments built.
        MyApplication.getInstance().setCurrentFragment("PaiFragment");
        int position = getTabPosition(2);
        if (currentTabIndex != position) {
            if (fragmentList.get(position).isAdded()) {
                fragmentList.get(currentTabIndex).onPause();
                switchFragmentVisibility(position);
            } else {
                showFragment(position);
            }
            currentTabIndex = position;
            showPaiPublishIcon();
        } else {
            if (DensityUtil.getBoolean(R.bool.show_bottom_pai_publish_button)) {
                showPaiPublishDialog();
            } else if (showPaiFriend) {
                paiFriendFragment.refreshCurrentPage();
            } else if (hasPaiFragmentUrl()) {
                webViewPaiFragment.scrollToTop();
            } else {
                paiFragment.scrollOrRefresh();
            }
        }
        updateBottomTabs(3);
    }

    /**
     * Maps a logical tab id (0 home, 1 forum, 2 pai, 3 chat, 4 discovery) to an index in
     * fragmentList by subtracting each hidden tab that comes before it. Example: hideForum true
     * and hidePai false maps chat 3 to 2, and both hidden maps discovery 4 to 2. Id 1 and unknown
     * ids pass through unchanged. hideDiscovery never matters, because discovery is last.
     */
    private int getTabPosition(int position) {
        //{0首页, 1论坛, 2拍拍, 3聊天, 4发现}
        switch (position) {
            case 0:
                position = 0;
                break;
            case 2:
                if (hideForum) {//去掉论坛tab后，position都得减1
                    position = position - 1;
                }
                break;
            case 3:
                if (hideForum) {
                    position = position - 1;
                }
                if (hidePai) {
                    position = position - 1;
                }
                break;
            case 4:
                if (hideForum) {
                    position = position - 1;
                }
                if (hidePai) {
                    position = position - 1;
                }
                break;
            default:
                break;
        }
        return position;
    }

    private void resetPublishIcons() {
        // Puts back both tab labels that a publish icon had replaced. INVISIBLE rather than GONE
        // keeps the icon's space, so the bar does not reflow.
        if (bottomForumPublishIcon.getVisibility() == View.VISIBLE) {
            bottomForumPublishIcon.setVisibility(View.INVISIBLE);
            forumTabText.setVisibility(View.VISIBLE);
        }
        if (bottomPaiPublishIcon.getVisibility() == View.VISIBLE) {
            bottomPaiPublishIcon.setVisibility(View.INVISIBLE);
            paiTabText.setVisibility(View.VISIBLE);
        }
    }

    private void showPaiPublishDialog() {
        // Signed-in users get a two-option sheet. The first option, after checkAccess with
        // argument 2, checks camera permissions and may open RecordVideoActivity. The second opens
        // PaiPublishActivity. Each dismisses the sheet only when the access check passes.
        if (UserManager.getInstance().isLogin()) {
            final BottomPublishDialog dialog = new BottomPublishDialog(this);
            dialog.setOptionListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DensityUtil.checkAccess(MainTabActivity.this, 2)) {

                        requestStoragePermissions();
                        dialog.dismiss();

                    }

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DensityUtil.checkAccess(MainTabActivity.this, 2)) {
                        Intent intent = new Intent(MainTabActivity.this, PaiPublishActivity.class);
                        MainTabActivity.this.startActivity(intent);
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void showPaiPublishIcon() {
        // On entering pai, the pai publish icon replaces its label if configured, and any forum
        // publish icon left visible is reverted.
        if (DensityUtil.getBoolean(R.bool.show_bottom_pai_publish_button)) {
            bottomPaiPublishIcon.setVisibility(View.VISIBLE);
            paiTabText.setVisibility(View.INVISIBLE);
        }
        if (bottomForumPublishIcon.getVisibility() == View.VISIBLE) {
            bottomForumPublishIcon.setVisibility(View.INVISIBLE);
            forumTabText.setVisibility(View.VISIBLE);
        }
    }

    private void jumpToForumPublish() {
        DensityUtil.startForumPublish(this);
    }

    private void updateForumPublishIcon() {
        // The forum publish icon shows only when it is configured and the forum tab exists. A
        // leftover pai publish icon is reverted.
        if (DensityUtil.getBoolean(R.bool.show_bottom_forum_publish_button) && !hideForum) {
            bottomForumPublishIcon.setVisibility(View.VISIBLE);
            forumTabText.setVisibility(View.INVISIBLE);
        }
        if (bottomPaiPublishIcon.getVisibility() == View.VISIBLE) {
            bottomPaiPublishIcon.setVisibility(View.INVISIBLE);
            paiTabText.setVisibility(View.VISIBLE);
        }
    }

    //需要登录
    private void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Unread chat badge on the bottom bar, kept current by updateUnreadLabel.
     */
    TextView unreadMsgText;

    /**
     * 更新底部tab的选中状态
     *
     * @param index 选中的tab序号 {1首页，2论坛，3拍拍，4聊天，5发现}
     */
    private void updateBottomTabs(int index) {
        try {
            // Resets all five labels and icons to the unpressed look, then marks the one for
            // index; any value outside 1 to 5 marks home. With is_bottom_icon_tint set, the icons
            // are tinted copies in the two bottom colours; otherwise the press and unpress mipmaps
            // are used as they are. Any exception here finishes the activity.
            homeTabText.setTextColor(ContextCompat.getColor(
                    context, R.color.color_bottom_font_unpress));
            forumTabText.setTextColor(ContextCompat.getColor(
                    context, R.color.color_bottom_font_unpress));
            paiTabText.setTextColor(ContextCompat.getColor(
                    context, R.color.color_bottom_font_unpress));
            chatTabText.setTextColor(ContextCompat.getColor(
                    context, R.color.color_bottom_font_unpress));
            discoveryTabText.setTextColor(ContextCompat.getColor(
                    context, R.color.color_bottom_font_unpress));

            // Each tinted icon goes through tintDrawable, so the mipmap drawables shared with
            // other views are not recoloured.
            if (DensityUtil.getBoolean(R.bool.is_bottom_icon_tint)) {
                homeTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_unpress),
                        ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                forumTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_2_unpress),
                        ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                paiTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_3_unpress),
                        ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                chatTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_4_unpress),
                        ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                discoveryTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_5_unpress),
                        ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                switch (index) {
                    case 1:
                        homeTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_tint));
                        homeTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_press),
                                ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    case 2:
                        forumTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_tint));
                        forumTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_2_press),
                                ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    case 3:
                        paiTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_tint));
                        paiTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_3_press),
                                ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    case 4:
                        chatTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_tint));
                        chatTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_4_press),
                                ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    case 5:
                        discoveryTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_tint));
                        discoveryTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_5_press),
                                ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    default:
                        homeTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_tint));
                        homeTabIcon.setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_press),
                                ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                }
            } else {
                homeTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_unpress));
                forumTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_2_unpress));
                paiTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_3_unpress));
                chatTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_4_unpress));
                discoveryTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_5_unpress));
                switch (index) {
                    case 1:
                        homeTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_tint));
                        homeTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_press));
                        break;
                    case 2:
                        forumTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_tint));
                        forumTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_2_press));
                        break;
                    case 3:
                        paiTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_tint));
                        paiTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_3_press));
                        break;
                    case 4:
                        chatTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_tint));
                        chatTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_4_press));
                        break;
                    case 5:
                        discoveryTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_tint));
                        discoveryTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_5_press));
                        break;
                    default:
                        homeTabText.setTextColor(ContextCompat.getColor(context, R.color.color_bottom_tint));
                        homeTabIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_press));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 登录状态变化后刷新用户信息、聊天登录和基础配置
     */
    public void onEvent(Counter counter) {

        // showConflictDialog, showAccountRemovedDialog and showTokenConflict post Counter, so
        // after those logouts this redraws the drawer in its signed-out state. loadGoldLevel and
        // loginEaseMob do nothing while signed out.
        loadGoldLevel();//更新金币，等级等信息
        refreshUserInfo();
        loginEaseMob();
        loadBaseSetting();
    }

    public void onEvent(Feedback f) {
        // Feedback only retries the chat login, which skips the attempt when signed out or already
        // logged in to chat.
        loginEaseMob();

    }

    public void onEvent(NameChangeEvent nce) {
        usernameText.setText(nce.getName());
    }

    private void loadGoldLevel() {

        // Runs only for a signed-in user. On ret 0, non-null data replaces the gold and level
        // entity held by MyApplication, and setupWallet then redraws from that stored copy, even
        // when data was null.
        if (UserManager.getInstance().isLogin()) {
            String uid = "" + UserManager.getInstance().getUid();
            String userName = "" + UserManager.getInstance().getUserName();
            goldLevelRequest.loadGoldLevel(uid, userName, new ResultCallback2<ResultGoldLevelEntity>() {
                        @Override
                        public void onSuccess(ResultGoldLevelEntity response) {
                            onGoldLevelSuccess(response);
                        }

                        @Override
                        public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                            LogUtil.logDebug("RequestGoldLevel_Error", "request_goldLevel_error...");
                        }

                        public void onGoldLevelSuccess(ResultGoldLevelEntity entity) {
                            super.onSuccess(entity);
                            try {
                                if (entity.getRet() == 0) {
                                    if (entity.getData() != null) {
                                        MyApplication.getInstance().setGoldLevelEntity(entity.getData());
                                    }
                                    setupWallet();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

            );
        }

    }

    /**
     * 刷新设置用户信息
     */
    private void refreshUserInfo() {
        try {
            // UI work for both states is posted with runOnUiThread, while the tab and menu
            // visibility below runs directly on the calling thread. onResume and several event
            // handlers call this too, so every step here has to tolerate being repeated.
            if (UserManager.getInstance().isLogin()) {//当前已登陆

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        UserDataEntity userData = UserManager.getInstance().getUserDataEntity();
                        // Signed in: the avatar, name, signature (a placeholder when empty), the
                        // VIP badge when vipid is above 0, and the gold, level and wallet block
                        // through setupWallet.
                        Uri uri = Uri.parse(userData.getFaceurl());
                        ImageUtil.setImageUri(headImage, uri);
                        usernameText.setText(userData.getUsername());

                        if (StringUtils.isEmpty(userData.getSign())) {//如果为空
                            //为空或者为空字符串提示填写个性签名
                            signatureText.setText(getString(R.string.empty_signature_tip));
                        } else {
                            signatureText.setText(userData.getSign());
                        }
                        if (userData.getVipid() > 0) {//值为0不是会员
                            vipIcon.setVisibility(View.VISIBLE);
                        } else {
                            vipIcon.setVisibility(View.GONE);

                        }
                        tryLayout.setVisibility(View.VISIBLE);
                        try {

                            setupWallet();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Uri uri = Uri.parse("res://" + getString(R.string.package_name) + "/" + R.mipmap.icon_unlogin_avatar);
                            ImageUtil.setImageUri(headImage, uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        usernameText.setText(context.getResources().getString(R.string.click_for_login));
                        signatureText.setText(context.getResources().getString(R.string.login_for_more_operation));
                        tryLayout.setVisibility(View.GONE);
                        vipIcon.setVisibility(View.GONE);
                        userLevelLayout.setVisibility(View.GONE);
                    }
                });
            }
            // Tab visibility follows the static flags on every call, and hidden tabs also hide
            // their publish icons.
            if (hideForum) {//隐藏论坛
                forumTabLayout.setVisibility(View.GONE);
                bottomForumPublishIcon.setVisibility(View.GONE);
            } else {
                myForumText.setVisibility(View.VISIBLE);
                view_divider_myforum.setVisibility(View.VISIBLE);
            }
            if (hidePai) {
                paiTabLayout.setVisibility(View.GONE);
                bottomPaiPublishIcon.setVisibility(View.GONE);
            } else {
                paiTabLayout.setVisibility(View.VISIBLE);
                localCircleText.setVisibility(View.VISIBLE);
                view_divider_mypai.setVisibility(View.VISIBLE);
            }
            if (hideDiscovery) {//隐藏发现
                discoveryTabLayout.setVisibility(View.GONE);
                discoveryView.setVisibility(View.GONE);
            } else {
                discoveryTabLayout.setVisibility(View.VISIBLE);
            }
            // Message 1001 makes layoutHandler re-measure the username view after its text may
            // have changed.
            layoutHandler.sendEmptyMessage(1001);
            // The private message row shows only when the string resource reads exactly "true".
            if (getString(R.string.isshow_private_msg).equals("true")) {//私信
                privateMsgText.setVisibility(View.VISIBLE);
                privateMsgView.setVisibility(View.VISIBLE);
            } else {
                privateMsgText.setVisibility(View.GONE);
                privateMsgView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupWallet() {
        // Fills the drawer's gold, level, sign and wallet rows from the entity stored in
        // MyApplication. It hides the whole block and returns when no entity is stored or the base
        // settings set is_need_hide to 1. Empty name fields become "" and an empty gold count
        // becomes "0".
        String user_level_num_str = null;
        try {
            goldLevelEntity = MyApplication.getInstance().getGoldLevelEntity();

            if (goldLevelEntity == null || MyApplication.getInstance().getBaseSettingEntity().getIs_need_hide() == 1) {
                tryLayout.setVisibility(View.GONE);
                return;
            }
            walletNumText.setText(goldLevelEntity.getBalance());
            walletText.setText("钱包");
            tryLayout.setVisibility(View.VISIBLE);
            String goldName = goldLevelEntity.getGold_name(); //金币
            String goldNum = goldLevelEntity.getGold_num();//金币数
            if (StringUtils.isEmpty(goldName)) {//为空
                goldName = "";
            }
            if (StringUtils.isEmpty(goldNum)) {//为空
                goldNum = "0";
            }
            goldLabelText.setText(goldName);//设置金币
            goldNumText.setText(goldNum);
            String levelName = goldLevelEntity.getLevel_name();//用户头衔
            if (StringUtils.isEmpty(levelName)) {//为空
                levelName = "";
            }
            userLevelText.setText(levelName);
            String assignName = goldLevelEntity.getAssign_name();
            String assignStr = goldLevelEntity.getAssign_str();
            if (StringUtils.isEmpty(assignName)) {//为空
                assignName = "";
            }
            if (StringUtils.isEmpty(assignStr)) {//为空
                assignStr = "";
            }
            signTitleText.setText(assignName);
            signDaysText.setText(assignStr);
            // is_assign 0 draws the sign title in colour ea6665; any other value draws it in grey
            // 999999.
            if (goldLevelEntity.getIs_assign() == 0) {
                signTitleText.setTextColor(ContextCompat.getColor(
                        context, R.color.color_ea6665));
            } else {
                signTitleText.setTextColor(ContextCompat.getColor(
                        context, R.color.color_999999));
            }
            userLevelLayout.setVisibility(View.VISIBLE);
            user_level_num_str = goldLevelEntity.getU_level_num();
            userLevelName = goldLevelEntity.getU_level_name();
            if (StringUtils.isEmpty(userLevelName)) {//为空
                userLevelName = "";
            }
            if (StringUtils.isEmpty(user_level_num_str)) {//为空
                user_level_num_str = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only levels 1 to 20 are displayed, so 0, 25 or a negative value shows "0". An empty
            // or null string makes Integer.valueOf throw NumberFormatException, which also shows
            // "0" and resets userLevelNum.
            userLevelNum = Integer.valueOf(user_level_num_str);
            if (userLevelNum > 0 && userLevelNum < 21) {
                userLevelNumText.setText(user_level_num_str);
            } else {
                userLevelNumText.setText("0");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            userLevelNum = 0;
            userLevelNumText.setText("0");
            LogUtil.logDebug("ValueOfUserLevelNum_Str_Error", "user_level_num_str===>" + user_level_num_str);
        }

        // The level badge gets the raw u_level string together with the level name and the user's
        // gender.
        String user_level = goldLevelEntity.getU_level();
        userLevelLayout.setLevel(user_level, userLevelName, UserManager.getInstance().getGender());
    }


    public void onEvent(Notice notice) {

        refreshUserInfo();
    }

    public void onEvent(Profile p) {

        loadGoldLevel();//更新金币，等级等信息
    }

    public void onEvent(Draft f) {
        // Draft sets the drawer name from UserManager's nickname, while NameChangeEvent uses the
        // name carried by the event.
        usernameText.setText(UserManager.getInstance().getNickName());
    }

    public void onEvent(Favorite f) {
        try {
            // Favorite redraws from the stored entity without a new request. Profile and PaiDraft
            // instead fetch fresh gold and level data.
            setupWallet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(PaiDraft draft) {
        loadGoldLevel();
    }

    public void showshawdon() {
        // Opens the drawer once initDragLayout has run; closeshawdon does the reverse under the
        // same null check.
        if (dragLayout != null)
            dragLayout.open();
    }

    public void closeshawdon() {
        if (dragLayout != null)
            dragLayout.close();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Refreshed on every return to the screen: the join-meet value, the draft counts, the
        // clickability of entries disabled on tap, and the unread badge.
        if (UserManager.getInstance().isLogin()) {
            refreshJoinMeet();
        }
        initDraftNumber();//更新草稿箱数量
        try {
            if (!settingText.isClickable()) {
                settingText.setClickable(true);
            }
            leftUserInfoLayout.setClickable(true);
            updateUnreadLabel();//更新未读标签

            // Chat resume is reported only while neither a conflict nor a removal has been shown.
            if (!isConflict && !accountRemoved) {
                EMChatManager.getInstance().activityResumed();
            }
            // The activity registers itself with AppSession here and pops itself in onStop. The
            // notifier is reset on each resume.
            AppSession sessionInstance = (AppSession) AppSession.getInstance();
            sessionInstance.pushActivity(MainTabActivity.this);
            EaseMobHelper.getInstance().getNotifier().reset();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 监听Event
        try {
            // Chat events for new messages, offline messages and conversation-list changes reach
            // onEvent(EMNotifierEvent) from here until onStop, which unregisters the listener.
            EMChatManager.getInstance().registerEventListener(this,
                    new EMNotifierEvent.Event[]
                            {EMNotifierEvent.Event.EventNewMessage,
                             EMNotifierEvent.Event.EventOfflineMessage,
                             EMNotifierEvent.Event.EventConversationListChanged});
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The divider colours are set in code on every resume.
        topHorizontalFirstView.setBackgroundColor(
                ContextCompat.getColor(
                        context, R.color.color_e4e4e4));
        topHorizontalSecondView.setBackgroundColor(
                ContextCompat.getColor(
                        context, R.color.color_f5f5f5));
        walletDivider.setBackgroundColor(
                ContextCompat.getColor(
                        context, R.color.color_default_divder));
        topTryHorizontalView.setBackgroundColor(
                ContextCompat.getColor(
                        context, R.color.color_default_divder));
        tryVerticalLeftView.setBackgroundColor(ContextCompat.getColor(
                context, R.color.color_default_divder));
        tryVerticalRightView.setBackgroundColor(ContextCompat.getColor(
                context, R.color.color_default_divder));

        refreshUserInfo();
        super.onResume();
    }

    @Override
    protected void onStop() {
        try {
            // Undoes onResume's event-listener registration and AppSession push. Failures are
            // printed and ignored.
            EMChatManager.getInstance().unregisterEventListener(this);

            AppSession sessionInstance = (AppSession) AppSession.getInstance();
            sessionInstance.popActivity(MainTabActivity.this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        try {
            // Unregisters from the bus, drops the chat connection listener and releases the
            // conflict dialog builder. Any exception in this cleanup calls finish before
            // super.onDestroy.
            MyApplication.getBus().unregister(this);
            if (connectionListener != null) {
                EMChatManager.getInstance().removeConnectionListener(connectionListener);
                connectionListener = null;
            }
            // The conflict dialog builder is released as well.
            if (conflictDialogBuilder != null) {
                conflictDialogBuilder.create().dismiss();
                conflictDialogBuilder = null;
            }
        } catch (Exception e) {
            finish();
        }

        super.onDestroy();
    }

    /**
     * 刷新ui
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        // A new message goes to the notifier first. Every handled event then refreshes the badge
        // and the chat list.
        switch (event.getEvent()) {
            case EventNewMessage: // 普通消息
            {
                EMMessage message = (EMMessage) event.getData();
                EaseMobHelper.getInstance().getNotifier().onNewMsg(message);
                refreshUI();
                break;
            }
            case EventOfflineMessage: {
                refreshUI();
                break;
            }
            case EventConversationListChanged: {
                refreshUI();
                break;
            }

            default:
                break;
        }
    }

    private void refreshUI() {
        LogUtil.logDebug("refreshUI", "refreshUI");
        // Does nothing while signed out; otherwise it posts the badge and chat-list refresh
        // through runOnUiThread.
        if (UserManager.getInstance().isLogin()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 刷新bottom bar消息未读数
                    updateUnreadLabel();
                    if (MainTabActivity.this.chatFragment != null) {
                        // 刷新聊天历史页面
                        MainTabActivity.this.chatFragment.refreshChats();
                    }
                }
            });
        }
    }

    /**
     * 刷新未读消息数
     */
    public void updateUnreadLabel() {
        LogUtil.logDebug(TAG, "执行了updateUnreadLabel");
        try {
            // The badge shows the count from getUnreadMsgCountTotal when it is above 0. It is
            // INVISIBLE otherwise, and whenever the user is signed out.
            if (UserManager.getInstance().isLogin()) {
                int count = getUnreadMsgCountTotal();
                if (count > 0) {

                    unreadMsgText.setText(String.valueOf(count));
                    unreadMsgText.setVisibility(View.VISIBLE);
                } else {
                    unreadMsgText.setVisibility(View.INVISIBLE);
                }
            } else {//未登录情况
                unreadMsgText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取未读消息数，不计通知会话
     *
     * @return 未读消息数
     */
    public int getUnreadMsgCountTotal() {
        // Subtracts the unread count of conversations named "notice" from the chat SDK's total.
        // Example: a total of 12 with 5 unread in "notice" yields 7.
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        //通知消息未读数
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            // 通知消息
            if (conversation.getUserName().equals("notice")) {
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
            }
        }
        return unreadMsgCountTotal - chatroomUnreadMsgCount;
    }

    /**
     * Set once the conflict dialog is shown. It is saved in onSaveInstanceState and checked in
     * onResume and initViews.
     */
    public boolean isConflict = false;

    /**
     * The showing flags stop a repeated conflict or removal trigger from redoing the wipe and
     * stacking dialogs. The dialog's OK button clears the flag.
     */
    private boolean conflictDialogShowing;
    private boolean removedDialogShowing;
    private AlertDialog.Builder conflictDialogBuilder;
    private AlertDialog.Builder removedDialogBuilder;
    private AlertDialog.Builder tokenDialogBuilder;

    private boolean accountRemoved = false;

    /**
     * 显示帐号在别处登录dialog
     */
    private void showConflictDialog() {
        LogUtil.logDebug("showConflictDialog", "执行了showConflictDialog");

        // Only while a uid is still set: clears cookies, removes the push uid alias and reports
        // login status with argument 0. The wipe below runs once per showing. It clears the saved
        // password, tokens and forum list, posts Counter and Share, and logs out. When any
        // UserDataEntity row exists, it deletes them all and clears the user before redrawing the
        // drawer.
        if (UserManager.getInstance().getUid() != 0) {
            CookieUtil.removeCookie(this);
            try {
                MyApplication.getInstance().getmPushAgent().removeAlias("" + UserManager.getInstance().getUid(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        if (!isSuccess) {
                            if (message != null)
                                Log.e(TAG, "removeAlias--->" + message);
                        }
                    }
                });
            } catch (Exception e) {
            }
            checkLoginStatus(0);
        }
        if (!conflictDialogShowing) {
            conflictDialogShowing = true;
            LocalDataStore.clearLoginPassword();
            MyApplication.setThird_app_token(null);
            MyApplication.setWap_token(null);
            MyApplication.setAllowdomains(null);
            MyApplication.getInstance().getParentForumsList().clear();
            MyApplication.getBus().post(new Counter());
            MyApplication.getBus().post(new Share());
            AppSession.getInstance().logout(false, null);
            List<UserDataEntity> userData = new Select().from(UserDataEntity.class).execute();//所有登陆数据

            if (userData.size() > 0) {
                new Delete().from(UserDataEntity.class).execute();
                UserManager.getInstance().clearUser();
                MyApplication.getInstance().getParentForumsList().clear();
                refreshUserInfo();
            }
            String st = getResources().getString(R.string.Logoff_notification);
            if (!isFinishing()) {
                try {
                    // The builder is kept in a field so onDestroy can release it. The
                    // non-cancelable dialog can only be left through OK, which resets the showing
                    // flag and the builder.
                    if (conflictDialogBuilder == null)
                        conflictDialogBuilder = new AlertDialog.Builder(this);
                    conflictDialogBuilder.setTitle(st);
                    conflictDialogBuilder.setMessage(R.string.connect_conflict);
                    conflictDialogBuilder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateUnreadLabel();
                                    dialog.dismiss();
                                    conflictDialogShowing = false;
                                    conflictDialogBuilder = null;
                                }
                            });
                    conflictDialogBuilder.setCancelable(false);
                    conflictDialogBuilder.create().show();
                    // isConflict becomes true only after show succeeds. A failure while building
                    // is logged and leaves it false.
                    isConflict = true;
                } catch (Exception e) {
                    EMLog.e(TAG, "---------color conflictBuilder error" + e.getMessage());
                }
            }
        }
    }

    /**
     * 显示帐号被移除的dialog
     */
    private void showAccountRemovedDialog() {
        LogUtil.logDebug("showAccountRemovedDialog", "执行了showAccountRemovedDialog");
        if (UserManager.getInstance().getUid() != 0) {
            CookieUtil.removeCookie(this);
            try {
                MyApplication.getInstance().getmPushAgent().removeAlias("" + UserManager.getInstance().getUid(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        if (!isSuccess) {
                            if (message != null)
                                Log.e(TAG, "removeAlias--->" + message);
                        }
                    }
                });
            } catch (Exception e) {
            }
            checkLoginStatus(0);
        }
        // Guarded by accountRemoved, not removedDialogShowing. After one successful showing, this
        // wipe and dialog do not run again in this instance, even once OK has reset the showing
        // flag. Unlike the conflict path, UserDataEntity rows are not deleted here; the user is
        // cleared through UserManager only.
        if (!accountRemoved) {
            removedDialogShowing = true;
            LocalDataStore.clearLoginPassword();
            MyApplication.setThird_app_token(null);
            MyApplication.setWap_token(null);
            MyApplication.setAllowdomains(null);
            MyApplication.getInstance().getParentForumsList().clear();
            MyApplication.getBus().post(new Counter());
            MyApplication.getBus().post(new Share());
            AppSession.getInstance().logout(false, null);
            List<UserDataEntity> userData = new Select().from(UserDataEntity.class).execute();//所有登陆数据

            if (userData.size() > 0) {
                UserManager.getInstance().clearUser();
                MyApplication.getInstance().getParentForumsList().clear();
                refreshUserInfo();
            }

            String st3 = getResources().getString(R.string.Remove_the_notification);
            if (!isFinishing()) {

                try {
                    if (removedDialogBuilder == null)
                        removedDialogBuilder = new AlertDialog.Builder(this);
                    removedDialogBuilder.setTitle(st3);
                    removedDialogBuilder.setMessage(R.string.em_user_remove);
                    removedDialogBuilder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateUnreadLabel();
                                    dialog.dismiss();
                                    removedDialogShowing = false;
                                    removedDialogBuilder = null;
                                }
                            });
                    removedDialogBuilder.setCancelable(false);
                    removedDialogBuilder.create().show();
                    accountRemoved = true;
                } catch (Exception e) {
                    EMLog.e(TAG, "---------color userRemovedBuilder error" + e.getMessage());
                }

            }
        }
    }

    private void loadBaseSetting() {
        // Each call builds a new request object. On ret 0 with data, the entity is stored in
        // MyApplication together with derived values: the DNS switch, compress rates and admin
        // flag. The wallet rows are then shown or hidden.
        baseSettingRequest = new TabApi<>();
        baseSettingRequest.getBaseSetting(new ResultCallback2<BaseSettingEntity>() {
            @Override
            public void onSuccess(BaseSettingEntity response) {
                onBaseSettingSuccess(response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void onBaseSettingSuccess(BaseSettingEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0) {
                        if (entity.getData() != null) {
                            // open_happy_dns 0 turns the DNS option off; any other value turns it
                            // on.
                            if (entity.getData().getOpen_happy_dns() == 0) {
                                AppPrefs.getInstance().setOpenHappyDns(false);
                            } else {
                                AppPrefs.getInstance().setOpenHappyDns(true);
                            }
                            MyApplication.getInstance().setBaseSettingEntity(entity.getData());
                            MyApplication.getInstance().setForum_compress_rate("" + entity.getData().getForum_compress_rate());
                            MyApplication.getInstance().setSide_compress_rate("" + entity.getData().getSide_compress_rate());
                            MyApplication.getInstance().setIsAdmin(entity.getData().getIs_admin());
                            // A non-empty search URL enables search 2500 ms later; an empty one
                            // disables it at once.
                            if (!StringUtils.isEmpty(entity.getData().getSearch_url())) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppPrefs.getInstance().setOpenSearch(true);
                                        MyApplication.getInstance().setIsHasSearch(1);
                                    }
                                }, 2500);
                            } else {
                                MyApplication.getInstance().setIsHasSearch(0);
                                AppPrefs.getInstance().setOpenSearch(false);
                            }
                            // open_pay above 0 shows the wallet row and its divider; otherwise
                            // only the row is hidden. Separately, is_need_hide 1 hides the row,
                            // the divider and the H5 block.
                            if (entity.getData() != null && entity.getData().getOpen_pay() > 0) {
                                walletLayout.setVisibility(View.VISIBLE);
                                walletDivider.setVisibility(View.VISIBLE);
                            } else {
                                walletLayout.setVisibility(View.GONE);
                            }
                            if (entity.getData().getIs_need_hide() == 1) {
                                hideWalletViews();
                            }
                        }
                    } else {
                        LogUtil.logDebug("getBaseSetting", "getBaseSetting失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void hideWalletViews() {
        h5BlockLayout.setVisibility(View.GONE);
        walletLayout.setVisibility(View.GONE);
        walletDivider.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in priority order: post Title("click_back") while the home channel panel
        // shows, close the drawer, dismiss the chat popup, finish if customDialog shows, show a
        // pending update notice once, then the two-press exit. Example: presses at 0 ms and 1500
        // ms exit, while presses at 0 ms and 2500 ms only show the toast again. Other keys go to
        // super.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (homeFragment != null && homeFragment.isChannelShowing()) {
                MyApplication.getBus().post(new Title("click_back"));
            } else if (dragLayoutOpened) {
                dragLayout.close();
            } else if (chatFragment != null && chatFragment.isPopupShowing()) {
                chatFragment.dismissPopup();
            } else if (customDialog != null && customDialog.isShowing()) {
                finish();
            } else if (hasNewVersion) {
                //有新版本时提示更新
                hasNewVersion = false;
                showUpdateNotice();
            } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, R.string.back_again, Toast.LENGTH_SHORT).show();
            } else {
                // Login status is reported with argument 0 before the activity finishes.
                checkLoginStatus(0);
                finish();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 缓存启动广告
     */
    private void loadAdConfig() {
        // Caches the splash ad on ret 0. The ids, image URL, timing, full-screen and is_ad values
        // go to AppPrefs, and the image URI is handed to a throwaway SimpleDraweeView that is
        // never attached to a layout.
        new AppApi<StartAdEntity>().fetchSplashConfig(new ResultCallback2<StartAdEntity>() {
            @Override
            public void onSuccess(StartAdEntity response) {
                onStartAdSuccess(response);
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
            public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                LogUtil.logDebug("cacheAd", "cacheAd请求广告接口失败");
            }

            public void onStartAdSuccess(StartAdEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0) {
                        try {
                            AppPrefs.getInstance().setBelongId(entity.getData().getBelong_id());
                            AppPrefs.getInstance().setBelongType(entity.getData().getBelong_type());
                            AppPrefs.getInstance().setAdImageUrl(entity.getData().getBig_pic());
                            AppPrefs.getInstance().setAdShowTime(entity.getData().getShow_time());
                            AppPrefs.getInstance().setAdEndTime(entity.getData().getEnd_time());
                            AppPrefs.getInstance().setFull(entity.getData().getIs_full_screen());
                            AppPrefs.getInstance().setShowAd(entity.getData().getIs_ad());
                            new SimpleDraweeView(MainTabActivity.this)
                                    .setImageURI(Uri.parse("" + entity.getData().getBig_pic()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        LogUtil.logDebug("cacheAd", "cacheAd请求广告接口失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created with the activity on the main thread, so its messages are handled there. Only what
     * 1001 does anything. Returning false lets Handler's own handleMessage run as well.
     */
    Handler layoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1001:
                    try {
                        if (MainTabActivity.this.usernameText != null) {
                            MainTabActivity.this.usernameText.requestLayout();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Permissions the video recorder needs. requestStoragePermissions collects the ungranted ones
     * into missingPermissions, which is cleared on each call.
     */
    private String[] cameraPermissions = new String[]{"android.permission.CAMERA",
                                                      "android.permission.RECORD_AUDIO",
                                                      "android.permission.WRITE_EXTERNAL_STORAGE"};
    private List<String> missingPermissions = new ArrayList<String>();

    private AppApi<CheckVersionEntity> checkVersionRequest;

    private void checkAppUpdate() {
        // Runs at most once per calendar day, as decided by shouldCheckUpdate. On ret 0 it stores
        // the URL, notes and version name. A URL containing ".apk" that hasNewerApk reports as
        // newer than the cached file starts downloadApk.
        if (shouldCheckUpdate()) {
            if (checkVersionRequest == null) {
                checkVersionRequest = new AppApi<>();
            }
            checkVersionRequest.checkVersion("300", DensityUtil.getString(R.string.versionName), readVersionCode(), new ResultCallback2<CheckVersionEntity>() {
                        @Override
                        public void onSuccess(CheckVersionEntity response) {
                            onCheckVersionSuccess(response);
                        }

                        public void onCheckVersionSuccess(CheckVersionEntity entity) {
                            super.onSuccess(entity);
                            try {
                                if (entity.getRet() == 0) {
                                    newVersionUrl = "" + entity.getData().getUrl();
                                    newVersionContent = "" + entity.getData().getContent();
                                    newVersionName = "" + entity.getData().getVersion_name();
                                    // hasNewVersion is set by any ret 0 reply, even when no
                                    // download starts, so the next back press shows the update
                                    // notice.
                                    hasNewVersion = true;
                                    if (!TextUtils.isEmpty(newVersionUrl)) {
                                        if (newVersionUrl.contains(".apk")) {
                                            if (hasNewerApk(newVersionName)) {//有新apk
                                                downloadApk();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

            )
            ;
        }
    }

    private boolean shouldCheckUpdate() {
        // Stores today's date as yyyy-MM-dd and returns false if that date is already stored.
        // Example: the first run stores the date and returns true, a second call the same day
        // returns false, and the first call the next day restamps and returns true. The date is
        // written before the request is sent, so a failed check still uses up the day.
        boolean should = true;
        String key = AppPrefs.getString("key_time_download_show", "");
        if (TextUtils.isEmpty(key)) {
            AppPrefs.setString("key_time_download_show", DateUtils2.formatNow("yyyy-MM-dd"));
        } else {
            if (DateUtils2.isToday(key)) {
                should = false;
            } else {
                AppPrefs.setString("key_time_download_show", DateUtils2.formatNow("yyyy-MM-dd"));
            }
        }
        return should;

    }

    private String newVersionName;

    /**
     * Looks only at the first file listed in the APK directory and expects a name of the form
     * "<prefix>_<version>.apk". It returns true (download needed) when the directory is missing or
     * empty. Versions are compared component by component as numbers, so "1.10" counts as newer
     * than "1.9". Any exception, such as a name without "_", yields false.
     */
    private boolean hasNewerApk(String newVersionName) {
        File localFile;
        String[] localFileName;
        try {
            localFile = new File(AppConfig.apkDirectory);
            if (!localFile.exists()) {
                return true;
            } else {
                File[] localFiles = localFile.listFiles();
                if (localFiles.length > 0) {
                    // Besides the result the Javadoc describes, this records the first cached
                    // file's path in localApkPath, which showUpdateNotice reads.
                    localApkPath = localFiles[0].getPath();
                    LogUtil.logWarning("loaclAppPath:" + localApkPath);
                    localFileName = localFiles[0].getName().split("_");
                    // split(".apk") takes a regex in which "." matches any character. Example: the
                    // name "app_3.2.1.apk" splits on "_" to "3.2.1.apk", which splits again to
                    // "3.2.1".
                    String localFileVersion = localFileName[1].split(".apk")[0];
                    if (!StringUtils.isEmpty(newVersionName) && compareVersionStrings(newVersionName, localFileVersion) > 0) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns a positive number when a is newer than b, 0 when they are equal, and a negative
     * number when a is older. Missing parts count as "0", so "2.1" equals "2.1.0". Each part is
     * compared as a long; if either part of a pair is not numeric, that pair falls back to string
     * order, e.g. "2a" before "2b".
     */
    private static int compareVersionStrings(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(sa), Long.parseLong(sb));
            } catch (NumberFormatException e) {
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Handle of the running APK download, so onEvent(ToggleState) can cancel it when the Wi-Fi
     * state changes.
     */
    private com.squareup.okhttp.Call downloadCall;

    private void downloadApk() {
        // Off Wi-Fi, any cached APK is deleted and nothing downloads. On Wi-Fi the directory is
        // emptied first and the finish flag is reset, so only the success callback marks a file as
        // complete.
        if (isOnWifi()) {
            clearApkCache();
            AppPrefs.getInstance().setDownloadFinish(false);
            if (!StringUtils.isEmpty(newVersionUrl)) {
                downloadCall = ImageLoader.getInstance()
                        .download(newVersionUrl, MyApplication.getInstance().getResources()
                                        .getString(R.string.app_name_pinyin), newVersionName, AppConfig.apkDirectory,
                                new ResultCallback2() {
                                    @Override
                                    public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                                        clearApkCache();
                                    }

                                    @Override
                                    public void onSuccess(Object response) {
                                        try {
                                            LogUtil.logWarning("response : " + response.toString());
                                            String localPath = response.toString();
                                            // A downloaded file whose signature or package name
                                            // differs from the installed app is deleted and never
                                            // offered. A match records the path, marks the
                                            // download finished and offers install with the
                                            // release notes.
                                            if (!hasMatchingSignature(localPath)) {
                                                clearApkCache();
                                                return;
                                            }
                                            localApkPath = response.toString();
                                            AppPrefs.getInstance().setDownloadFinish(true);
                                            DownloadDialog downloadDialog = new DownloadDialog(context);
                                            downloadDialog.showInstall(newVersionContent, localPath);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                        );
            }
        } else {
            clearApkCache();
        }
    }

    private boolean isOnWifi() {
        // Scans every network for one whose type name is "WIFI" and that is connected.
        // getAllNetworkInfo is the older ConnectivityManager API.
        boolean isWifiConnected = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();//获取所有网络连接信息
            if (infos != null) {
                for (NetworkInfo ni : infos) {
                    if (ni.getTypeName().equals("WIFI") && ni.isConnected()) {
                        isWifiConnected = true;
                    }
                }
            }
        }
        return isWifiConnected;//wifi网络已经连接上
    }

    private UserApi2<UserStatusEntity> userStatusRequest;

    private void checkLoginStatus(int token_uid) {
        // The request object is created once and reused. initViews passes 1, and the conflict,
        // removal and exit paths pass 0. When the reply has ret 0 and login_status 0 while the
        // user is still signed in locally, showTokenConflict runs and the chat-login flag is
        // cleared.
        if (userStatusRequest == null) {
            userStatusRequest = new UserApi2<>();
        }
        userStatusRequest.updateStatus(token_uid, new ResultCallback2<UserStatusEntity>() {
                    @Override
                    public void onSuccess(UserStatusEntity response) {
                        onUserStatusSuccess(response);
                    }


                    public void onUserStatusSuccess(UserStatusEntity entity) {
                        super.onSuccess(entity);
                        try {
                            if (entity.getRet() == 0) {
                                if (entity.getData().getLogin_status() == 0) {
                                    Log.e(TAG, "登录状态过期");
                                    if (UserManager.getInstance().isLogin()) {
                                        showTokenConflict();
                                        MyApplication.getInstance().setEaseLogin(false);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

        );
    }

    /**
     * Path of the cached APK, set by hasNewerApk or by a finished download; showUpdateNotice
     * offers it.
     */
    private String localApkPath;
    /**
     * Result of showUpdateNotice's comparison between the cached file's version and the installed
     * versionName.
     */
    private boolean apkDownloaded = false;

    /**
     * 显示更新apk提示对话框
     */
    private void showUpdateNotice() {
        // Called from onKeyDown once per pending update. It compares the installed versionName
        // with the version in the first cached file's name.
        final String versionCode = readVersionName();
        File kkkApkFileDir = new File(AppConfig.apkDirectory);
        File[] kkkApkFiles;
        String[] kkkFileName;
        if (!kkkApkFileDir.exists()) {
            apkDownloaded = false;
        } else {
            kkkApkFiles = kkkApkFileDir.listFiles();
            if (kkkApkFiles.length > 0) {
                kkkFileName = kkkApkFiles[0].getName().split("_");
                // Example: a cached "app_2.0.apk" with installed "1.9" sets apkDownloaded, while
                // "app_1.9.apk" does not.
                String kkkFileVersion = kkkFileName[1].split(".apk")[0];

                if (!StringUtils.isEmpty(kkkFileVersion)) {
                    // Compares the cached file's version string with the installed versionName,
                    // component by component. The install dialog is offered only if the cached one
                    // is higher and its signature matches; otherwise the download dialog is shown.
                    int rcode = compareVersionStrings(kkkFileVersion, versionCode);
                    if (rcode > 0) {
                        apkDownloaded = true;
                    } else {
                        apkDownloaded = false;
                    }
                }
            } else {
                apkDownloaded = false;
            }
        }

        DownloadDialog downloadDialog = new DownloadDialog(context);
        // Install is offered only when the cached file is newer, a path was recorded, and its
        // signature matches. Otherwise the update dialog gets the notes and whatever path is
        // recorded, which may be null.
        if (apkDownloaded && !StringUtils.isEmpty(localApkPath) && hasMatchingSignature(localApkPath)) {
            downloadDialog.showInstall(newVersionContent, localApkPath);
        } else {
            downloadDialog.showUpdate(newVersionContent, localApkPath);
        }
    }

    /**
     * 获取当前客户端版本号
     *
     * @return 版本号
     */
    private String readVersionCode() {
        String name;
        try {
            // Falls back to the versionCode string resource if the package lookup fails;
            // readVersionName does the same with versionName.
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            name = "" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            name = "" + DensityUtil.getString(R.string.versionCode);
        }
        return name;
    }

    private boolean hasMatchingSignature(String apkPath) {
        try {
            PackageManager manager = getPackageManager();
            // Reads the signing certificates of the APK file and of the installed package. A
            // missing archive, an empty certificate list, or a different package name returns
            // false. The lists are compared as sets, so their order does not matter. Any exception
            // also returns false.
            PackageInfo archive = manager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private String readVersionName() {
        String name;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            name = "" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            name = "" + DensityUtil.getString(R.string.versionName);
        }
        return name;
    }

    /**
     * 登录状态过期时显示提示dialog
     */
    private void showTokenConflict() {
        try {

            // Session-expired cleanup: clears the tokens and forum list, posts Counter and Share,
            // logs out, and clears the user if UserDataEntity rows exist. Unlike the conflict path
            // it has no showing flag, and cookies are cleared only when OK is pressed.
            MyApplication.setThird_app_token(null);
            MyApplication.setWap_token(null);
            MyApplication.setAllowdomains(null);

            MyApplication.getInstance().getParentForumsList().clear();

            MyApplication.getBus().post(new Counter());
            MyApplication.getBus().post(new Share());
            AppSession.getInstance().logout(false, null);
            List<UserDataEntity> userData = new Select().from(UserDataEntity.class).execute();//所有登陆数据

            if (userData.size() > 0) {
                UserManager.getInstance().clearUser();
                MyApplication.getInstance().getParentForumsList().clear();
                refreshUserInfo();
            }
            String st = getResources().getString(R.string.token_notification);
            if (!isFinishing()) {

                try {
                    if (tokenDialogBuilder == null)
                        tokenDialogBuilder = new AlertDialog.Builder(this);
                    tokenDialogBuilder.setTitle(st);
                    tokenDialogBuilder.setMessage(R.string.token_conflict);
                    tokenDialogBuilder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CookieUtil.removeCookie(context);
                                    updateUnreadLabel();
                                    refreshUserInfo();
                                    dialog.dismiss();
                                    tokenDialogBuilder = null;

                                }
                            });
                    tokenDialogBuilder.setCancelable(false);
                    tokenDialogBuilder.create().show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void onEvent(ChatRefreshEvent m) {
        // Any ChatRefreshEvent just recomputes the unread badge.
        updateUnreadLabel();
    }

    public void onEvent(UploadBase uploadBase) {
        //更新用户头像
        if (UserManager.getInstance().isLogin()) {
            // After an avatar upload the face URL is evicted from the memory cache, the disk cache
            // and the combined cache before reloading, so the image pipeline fetches the picture
            // again instead of serving the cached copy.
            Uri uri = Uri.parse(UserManager.getInstance().getFaceUrl());
            com.facebook.imagepipeline.core.ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
            imagePipeline.evictFromMemoryCache(uri);
            imagePipeline.evictFromDiskCache(uri);
            imagePipeline.evictFromCache(uri);
            ImageUtil.setImageUri(headImage, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
        }
    }

    private Drawable tintDrawable(Drawable drawable, int color) {
        // Copies the drawable through its ConstantState when it has one, then mutates the wrapper,
        // so tinting does not change the shared resource drawable used by other views. The bounds
        // are set to 28 by 28 pixels before tinting.
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable newDrawable = state != null ? state.newDrawable() : drawable;
        Drawable wrappedDrawable = DrawableCompat.wrap(newDrawable).mutate();
        wrappedDrawable.setBounds(0, 0, 28, 28);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

    private boolean hasForumFragmentUrl() {
        // A non-empty forum_fragment_url selects the web forum fragment. The pai and discover
        // checks below work the same way.
        String forum_fragment_url = DensityUtil.getString(R.string.forum_fragment_url);
        return !StringUtils.isEmpty(forum_fragment_url);
    }

    private boolean hasPaiFragmentUrl() {
        String pai_fragment_url = DensityUtil.getString(R.string.pai_fragment_url);
        return !StringUtils.isEmpty(pai_fragment_url);
    }

    private boolean hasDiscoverFragmentUrl() {
        String discover_fragment_url = DensityUtil.getString(R.string.discover_fragment_url);
        return !StringUtils.isEmpty(discover_fragment_url);
    }

    public void onEvent(PosEntity pos) {
        // Locates against the foreground activity recorded by MyApplication when there is one, and
        // against this activity otherwise.
        if (MyApplication.getInstance().getCurrentActivity() != null) {
            LocationHelper.getInstance().locate(MyApplication.getInstance().getCurrentActivity());
        } else {
            LocationHelper.getInstance().locate(this);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 124 retries location when the first result is granted. Request code 0 comes
        // from requestStoragePermissions.
        if (requestCode == 124) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LocationHelper.getInstance().locate(this);
            } else {
                Toast.makeText(this, "没有定位权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 0) {
            // 如果请求被取消了，那么结果数组就是空的
            boolean granted = false;
            // granted ends true only if every entry is granted, and an empty array (a cancelled
            // request) leaves it false. Example: [GRANTED, DENIED, GRANTED] stops at index 1 with
            // false and shows the failure toast.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                } else {
                    granted = true;
                }
            }
            if (granted) {// 所有权限已授予
                startActivity(new Intent(this, RecordVideoActivity.class));//mp4拍摄界面
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {// 有权限未授予
                Toast.makeText(this, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 申请拍摄所需权限
     */
    private void requestStoragePermissions() {
        missingPermissions.clear();
        // Below Android 6.0 permissions are granted at install, so the recorder opens at once.
        // From 6.0 it opens directly only when nothing is missing; otherwise the missing set is
        // requested with code 0, and onRequestPermissionsResult continues the flow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < cameraPermissions.length; i++) {
                int permission = ActivityCompat.checkSelfPermission(this, cameraPermissions[i]);

                if (permission != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(cameraPermissions[i]);
                }
            }


            if (missingPermissions.size() == 0) {
                startActivity(new Intent(this, RecordVideoActivity.class));//mp4拍摄界面
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {

                requestPermissions(missingPermissions.toArray(
                        new String[missingPermissions.size()]), 0);
            }
        } else {
            startActivity(new Intent(this, RecordVideoActivity.class));//mp4拍摄界面
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 100 with data, a non-empty errInfo string is shown as a toast.
        if (requestCode == 100 && data != null) {
            String errMsg = data.getStringExtra("errInfo");
            String errCode = data.getStringExtra("errCode");
            if (!TextUtils.isEmpty(errMsg)) {
                if (errCode.equals("0000")) {

                }
                Toast.makeText(MainTabActivity.this, errMsg, Toast.LENGTH_SHORT).show();

            }
        }
    }

    public void onEvent(ToggleState state) {
        // A checked state cancels any download and calls checkAppUpdate, which is still limited to
        // once a day, so on a day already checked this only cancels. An unchecked state cancels
        // and deletes the cache unless the download was marked finished.
        if (state.isChecked()) {
            LogUtil.logWarning("wifi连上了");
            //判断更新逻辑
            if (downloadCall != null)
                downloadCall.cancel();
            checkAppUpdate();
        } else {
            LogUtil.logWarning("wifi断开了");
            if (downloadCall != null) {
                downloadCall.cancel();
                LogUtil.logWarning("请求取消");
            }

            if (!AppPrefs.getInstance().isDownloadFinish()) {
                clearApkCache();
            }
        }
    }

    private void clearApkCache() {//删除未下载完成的apk
        try {
            // Deletes every file in the APK directory, finished or not. Exceptions are ignored.
            File apkFile = new File(AppConfig.apkDirectory);
            if (apkFile.exists()) {
                File[] files = apkFile.listFiles();
                for (File f : files) {
                    f.delete();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Registered after a chat login. On connect, when both groups and contacts are synced, the
     * receiving-events notice runs on a new thread; otherwise a blacklist fetch runs if the
     * blacklist is not yet synced.
     */
    public class ConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
            boolean groupsSynced = EaseMobHelper.getInstance().isGroupsSynced();
            boolean contactsSynced = EaseMobHelper.getInstance().isContactsSynced();
            if (groupsSynced && contactsSynced) {
                new Thread() {
                    @Override
                    public void run() {
                        EaseMobHelper.getInstance().notifyForReceivingEvents();
                    }
                }.start();
            } else if (!EaseMobHelper.getInstance().isBlackListSynced()) {
                MainTabActivity.fetchBlackListFromServer();
            }
        }

        @Override
        public void onDisconnected(final int error) {
            MainTabActivity.this.getResources()
                    .getString(R.string.can_not_connect_chat_server_connection);
            MainTabActivity.this.getResources().getString(R.string.the_current_network);
            // The dialogs are posted to the main thread, and disconnect codes other than the two
            // listed do nothing here.
            MainTabActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // -1023：账号被移除；-1014：账号在别处登录
                    if (error == -1023) {
                        MainTabActivity.this.showAccountRemovedDialog();
                    } else if (error == -1014) {
                        MainTabActivity.this.showConflictDialog();
                    }
                }
            });
        }
    }

    /**
     * Static, with a WeakReference, so queued messages do not keep the activity alive. Messages
     * that arrive after the activity is collected are dropped.
     */
    static class AliasHandler extends Handler {
        private WeakReference<MainTabActivity> activityRef;

        public AliasHandler(MainTabActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            MainTabActivity mam = activityRef.get();
            if (mam != null) {
                switch (message.what) {
                    case 1577:
                        /**
                         * 绑定当前用户uid的alias
                         * */
                        if (UserManager.getInstance().isLogin()) {
                            // The uid alias is bound only while signed in, and a failure is logged
                            // with the SDK's message.
                            MyApplication.getInstance().getmPushAgent().addAlias("" + UserManager.getInstance().getUid(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, String message) {
                                    if (!isSuccess) {
                                        if (message != null)
                                            Log.e(TAG, "addAlias--->" + message);
                                    }
                                }
                            });
                        }
                        break;
                    // Binds the "groupid" alias to DensityUtil.getImeiNumber() modulo 10. Java's
                    // remainder keeps the sign of the dividend, so Math.abs maps it into 0 to 9;
                    // for example, -23 gives -3, which becomes 3. Unlike 1577, this runs whether
                    // or not a user is signed in.
                    case 1578:
                        /**
                         * 默认绑定分组，取余数
                         * */
                        MyApplication.getInstance().getmPushAgent().addAlias("" + Math.abs(DensityUtil.getImeiNumber() % 10), "groupid", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                if (!isSuccess) {
                                    if (message != null)
                                        Log.e(TAG, "addAlias--->" + message);
                                }
                            }
                        });
                        LogUtil.logDebug("绑定分组alias==》", "Imei余数为=》" + Math.abs(DensityUtil.getImeiNumber() % 10));
                        break;
                    default:
                        break;
                }
            }
        }
    }


}
