/*
 * Robolectric tests drive the settings screen reached from the home drawer and check what each
 * action leaves behind: signing out, the update check, clearing the cache and chats, the about
 * page, font size, privacy choices and the blacklist, notification sound, video and the reward
 * message. Every test starts from setUp, which prepares the device, signs in and launches the main
 * activity kept in main. settings() then opens the settings screen from that activity's drawer.
 * Most checks reopen a screen with a fresh Intent after acting, so the assertion reads the stored
 * choice rather than the view the click left behind.
 */
package com.mirovel.forum.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.AboutUsActivity;
import com.mirovel.forum.activity.My.BlackListActivity;
import com.mirovel.forum.activity.My.SetPrivateInfoActivity;
import com.mirovel.forum.activity.Setting.SettingAppFontSizeActivity;
import com.mirovel.forum.activity.Setting.SettingNotificationActivity;
import com.mirovel.forum.activity.Setting.SettingRewardActivity;
import com.mirovel.forum.activity.Setting.SettingVideoActivity;
import com.mirovel.forum.activity.SettingActivity;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The settings hub, privacy and the blacklist, notification, reward message and video settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * Main activity launched in setUp after sign-in. settings() and the Intents built in the tests
     * start from it, so it is set before any test body runs.
     */
    private Activity main;

    @Before
    public void setUp() {
        // The order is device, then sign-in, then launch, so the home screen held in main opens
        // with the account already signed in.
        AppHost.device();
        AppHost.signIn();
        main = AppHost.launch();
    }

    /** The settings screen, from the drawer of the home screen. */
    private Activity settings() {
        // Each call opens a new settings screen through the drawer entry tv_setting. logsOut calls
        // it a second time to see the screen as it looks once the user is signed out.
        return My.drawer(main, R.id.tv_setting, SettingActivity.class);
    }

    /**
     * Reads the toggle view's private toggleOn field through Robolectric's ReflectionHelpers,
     * because the tests need the switch state itself. The value is unboxed to boolean on return.
     */
    private static boolean toggled(Activity a, int id) {
        return ReflectionHelpers.getField(a.findViewById(id), "toggleOn");
    }

    @Test
    public void logsOut() {
        Activity settings = settings();
        // Tapping the sign-in/out row only asks for confirmation in a CustomDialog; the OK button
        // is the tap that signs out.
        settings.findViewById(R.id.rl_setting_login_or_logout).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        // Gives the sign-out time to complete before checking that the screen is finishing and
        // that UserManager reports no signed-in user.
        AppHost.settle(1000);
        assertTrue(settings.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
        // A freshly opened settings screen must offer 登录 and no longer show 退出当前帐号. The whole
        // screen text is the assertion message, so a failure prints what was shown.
        String again = AppHost.texts(settings().getWindow().getDecorView());
        assertTrue(again, again.contains("登录") && !again.contains("退出当前帐号"));
    }

    @Test
    public void checksUpdateClearsCacheShowsAboutAndSetsFontSize() {
        Activity settings = settings();
        // After the settle, the update check is expected to end in the toast 当前已是最新版本.
        settings.findViewById(R.id.setting_update).performClick();
        AppHost.settle(1000);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.setting_clear_cache).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        // Straight after the OK tap, the latest dialog is still showing. It is only expected to
        // close once the clearing has ended.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        try {   // the cache is cleared in real time on a thread of its own
            // Waits on the activity's private cacheThread field for at most 20000 ms. An interrupt
            // becomes an AssertionError, so the test stops instead of going on while the cache is
            // half cleared.
            ReflectionHelpers.<Thread>getField(settings, "cacheThread").join(20000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        AppHost.settle(1500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        settings.findViewById(R.id.setting_app_info).performClick();
        // My.next takes up the AboutUsActivity that the tap started. Its text must include 版本 1.0.
        String about = AppHost.texts(My.next(settings, AboutUsActivity.class).getWindow().getDecorView());
        assertTrue(about, about.contains("版本 1.0"));

        settings.findViewById(R.id.setting_font).performClick();
        Activity font = My.next(settings, SettingAppFontSizeActivity.class);
        // On first open the standard size carries the mark. After tapping the larger row, a newly
        // opened font screen must show iv_font_larger and hide iv_font_standard, which proves the
        // choice was stored.
        assertEquals(View.VISIBLE, font.findViewById(R.id.iv_font_standard).getVisibility());
        font.findViewById(R.id.rl_font_larger).performClick();
        AppHost.settle(500);
        font = AppHost.open(new Intent(settings, SettingAppFontSizeActivity.class));
        assertEquals(View.VISIBLE, font.findViewById(R.id.iv_font_larger).getVisibility());
        assertEquals(View.GONE, font.findViewById(R.id.iv_font_standard).getVisibility());
    }

    @Test
    public void clearsChats() {
        // Opens user 2's homepage, says hi and picks the first entry in the dialog's list. This
        // leaves at least one conversation, so the emptiness check after clearing means something.
        Activity home = HomepageJobsTest.homepage(2);
        home.findViewById(R.id.ll_sayhi).performClick();
        AppHost.settle(1000);
        RecyclerView hi = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        hi.getChildAt(0).performClick();
        AppHost.settle(1000);
        assertFalse(EMChatManager.getInstance().getAllConversations().isEmpty());

        Activity settings = settings();
        settings.findViewById(R.id.setting_clear_chat).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(300);
        assertTrue(EMChatManager.getInstance().getAllConversations().isEmpty());
    }

    @Test
    public void setsWhoSeesMyListsAndManagesTheBlacklist() {
        // Blacklists user 3 from their homepage first (share button, pull-into-blacklist entry,
        // then ok). This gives the blacklist screen a row, the one that must read 阿杰.
        HomepageJobsTest.homepage(3).findViewById(R.id.rl_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_pull_into_blacklist).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        AppHost.settle(2000);

        Activity settings = settings();
        settings.findViewById(R.id.rl_setting_private).performClick();
        Activity privacy = My.next(settings, SetPrivateInfoActivity.class);
        privacy.findViewById(R.id.tv_follow).performClick();
        AppHost.settle(1000);
        // Choosing tv_follow is confirmed by the toast 设置成功. tv_half_year is then chosen as a
        // second, separate setting.
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        privacy.findViewById(R.id.tv_half_year).performClick();
        AppHost.settle(1000);
        Activity again = AppHost.open(new Intent(privacy, SetPrivateInfoActivity.class));
        // A chosen option carries a right-hand compound drawable (index 2). On the reopened
        // screen, tv_follow and tv_half_year have one and tv_all_user has none, so both choices
        // were saved.
        assertTrue(((TextView) again.findViewById(R.id.tv_follow)).getCompoundDrawables()[2] != null);
        assertTrue(((TextView) again.findViewById(R.id.tv_all_user)).getCompoundDrawables()[2] == null);
        assertTrue(((TextView) again.findViewById(R.id.tv_half_year)).getCompoundDrawables()[2] != null);

        again.findViewById(R.id.tv_black_list).performClick();
        Activity black = My.next(again, BlackListActivity.class);
        RecyclerView list = black.findViewById(R.id.recyclerView);
        assertTrue(AppHost.texts(list), AppHost.texts(list).contains("阿杰"));
        // The first tap on the row's btn_remove takes user 3 off the blacklist. The toast reads
        // 移出成功, and user 3's homepage no longer shows ll_blacklist.
        list.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        AppHost.settle(1000);
        assertEquals("移出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(HomepageJobsTest.homepage(3).findViewById(R.id.ll_blacklist).isShown());
        // A second tap on the same button puts the user back. The toast reads 加入成功, "3" is again
        // in EMContactManager's blacklist, and the homepage shows ll_blacklist.
        list.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        AppHost.settle(1000);
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        assertTrue(EMContactManager.getInstance().getBlackListUsernames().contains("3"));
        assertTrue(HomepageJobsTest.homepage(3).findViewById(R.id.ll_blacklist).isShown());
    }

    @Test
    public void setsNotificationVideoAndRewardMessage() {
        Activity settings = settings();
        settings.findViewById(R.id.setting_notification).performClick();
        Activity notify = My.next(settings, SettingNotificationActivity.class);
        // Records the sound toggle's state before tapping, so the check after reopening only needs
        // the flip (!sound), whatever the default is.
        boolean sound = toggled(notify, R.id.setting_umeng_sound_togglebutton);
        notify.findViewById(R.id.setting_umeng_sound_togglebutton).performClick();
        notify = AppHost.open(new Intent(settings, SettingNotificationActivity.class));
        assertEquals(!sound, toggled(notify, R.id.setting_umeng_sound_togglebutton));

        settings.findViewById(R.id.rl_setting_video).performClick();
        Activity video = My.next(settings, SettingVideoActivity.class);
        // The video toggle starts on, and one tap must leave it off on a newly opened video
        // screen.
        assertTrue(toggled(video, R.id.setting_video_togglebutton));
        video.findViewById(R.id.setting_video_togglebutton).performClick();
        assertFalse(toggled(AppHost.open(new Intent(settings, SettingVideoActivity.class)), R.id.setting_video_togglebutton));

        settings.findViewById(R.id.rl_setting_reward).performClick();
        Activity reward = My.next(settings, SettingRewardActivity.class);
        ((EditText) reward.findViewById(R.id.reward_content)).setText("谢谢老板");
        reward.findViewById(R.id.btn_save).performClick();
        AppHost.settle(1000);
        assertTrue(reward.isFinishing());
        reward = AppHost.open(new Intent(settings, SettingRewardActivity.class));
        assertEquals("谢谢老板", ((EditText) reward.findViewById(R.id.reward_content)).getText().toString());
    }
}
