/*
 * Tests the main screen: switching its bottom tabs, the drawer card for a member and for a guest,
 * signing out when the session is lost, the update check, push handling, and the reminder shown
 * when notifications are off. setUp gives each test a fresh server, which the update tests also
 * use to publish a release. Small helpers read the text of the shown tab, tap a view and wait,
 * send Back, and return the newest shown dialog. Others build a push message and sign the same
 * account in elsewhere so that the app's token goes stale.
 */
package com.mirovel.forum.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.easemob.EMError;
import com.mirovel.forum.AppHost;
import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.My.mypai.PaiMessageActivity;
import com.mirovel.forum.activity.My.myforums.MyForumActivity;
import com.mirovel.forum.api.UserApi2;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.dialog.NotificationCloseDialog;
import com.mirovel.server.ForumServer;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;
import java.util.List;

/** The main screen: its five tabs, the drawer with my card, and the upkeep of the session. */
@RunWith(RobolectricTestRunner.class)
public class MainTabJobsTest {

    /**
     * Also used by the update tests to publish a release.
     */
    private ForumServer server;

    @Before
    public void setUp() {
        server = AppHost.device();
    }

    /** The texts of the tab that shows. */
    private static String tab(Activity main) {
        return AppHost.texts(main.findViewById(R.id.fl_maintab));
    }

    /**
     * Clicks the view and waits two seconds so that the tab or screen it opens has loaded.
     */
    private static void tap(Activity main, int id) {
        main.findViewById(id).performClick();
        AppHost.settle(2000);
    }

    @Test
    public void switchesTheBottomTabs() {
        Activity main = AppHost.launch();
        tap(main, R.id.ll_forum);
        assertTrue(tab(main), tab(main).contains("灌水区"));
        tap(main, R.id.ll_pai);
        assertTrue(tab(main), tab(main).contains("楼下新开的面馆"));
        tap(main, R.id.ll_discovery);
        assertTrue(tab(main), tab(main).contains("商城"));
        tap(main, R.id.ll_home);
        assertTrue(tab(main), tab(main).contains("推荐"));
        // chat needs a login
        Home.drain(main);
        tap(main, R.id.ll_chat);
        // For a guest, the chat tab asks for a login and the home tab stays shown.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tab(main), tab(main).contains("推荐"));
    }

    @Test
    public void theDrawerShowsMyCardAndOpensMyScreens() {
        AppHost.signIn();
        Activity main = AppHost.launch();
        main.findViewById(R.id.sdv_icon).performClick();
        AppHost.settle(1000);
        String card = AppHost.texts(main.findViewById(R.id.ll_left_tab));
        // Each expected text is checked on its own, with the whole card in the failure message to
        // show what was actually there.
        for (String shown : new String[]{"管理员", "欢迎来到Mirovel论坛", "金币", "1000", "新手", "签到", "钱包", "0.00"}) {
            assertTrue(shown + " in\n" + card, card.contains(shown));
        }
        Home.drain(main);
        tap(main, R.id.tv_myforum);
        assertEquals(MyForumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, R.id.tv_shopping_mall);
        Intent mall = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), mall.getComponent().getClassName());
        assertTrue(mall.getStringExtra("url"), mall.getStringExtra("url").endsWith("page/mall"));
    }

    @Test
    public void theDrawerSendsAGuestToLogin() {
        Activity main = AppHost.launch();
        String card = AppHost.texts(main.findViewById(R.id.ll_left_tab));
        assertTrue(card, card.contains("点击登录"));
        Home.drain(main);
        // Each of these drawer entries must send a guest to the login screen.
        for (int id : new int[]{R.id.ll_left_userinfo, R.id.tv_fans, R.id.tv_collect, R.id.ll_draft}) {
            tap(main, id);
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void beingKickedOutOrRemovedSignsOut() {
        AppHost.signIn();
        Activity main = AppHost.launch();
        signInElsewhere();
        // Each pass covers one disconnect reason and ends signed in again, so the second reason
        // starts from a signed-in session just as the first did.
        for (int error : new int[]{EMError.CONNECTION_CONFLICT, EMError.USER_REMOVED}) {
            // the chat server tells the screen's connection listener why the connection dropped
            ((MainTabActivity) main).new ConnectionListener().onDisconnected(error);
            AppHost.settle(500);
            AlertDialog told = (AlertDialog) latestDialog();
            assertTrue(told.isShowing());
            // The expected message depends on the reason: the conflict text for
            // CONNECTION_CONFLICT, and the removal text otherwise.
            assertEquals(main.getString(error == EMError.CONNECTION_CONFLICT ? R.string.connect_conflict : R.string.em_user_remove),
                    ((TextView) told.findViewById(android.R.id.message)).getText().toString());
            // The user is already signed out while the dialog shows, before confirming it.
            assertFalse(UserManager.getInstance().isLogin());
            told.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.settle(500);
            // After confirming, the drawer shows the guest prompt again.
            assertTrue(AppHost.texts(main.findViewById(R.id.ll_left_userinfo)).contains("点击登录"));
            AppHost.signIn();
        }
    }

    @Test
    public void aStaleTokenOnACallSignsOut() {
        AppHost.signIn();
        Activity main = AppHost.launch();
        signInElsewhere();
        // the home tab reloads its page with the stale token: the reply's ret signs out
        tap(main, R.id.ll_home);
        assertFalse(UserManager.getInstance().isLogin());
        Home.drain(main);
        tap(main, R.id.ll_chat);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewVersionIsOfferedButAPackageNotSignedAsTheAppIsDropped() {
        // The release's payload is not a package, so it fails the signature check after download.
        server.release("301", "3.0.1", "修复了一些问题", "not an apk".getBytes());
        Activity main = AppHost.launch();
        AppHost.settle(1500);
        // downloaded on Wi-Fi, then refused by the signature check: no package kept, no install offered
        File[] kept = new File(AppConfig.apkDirectory).listFiles();
        // listFiles returns null when the directory is missing, so either null or an empty array
        // counts as no package kept.
        assertTrue(kept == null || kept.length == 0);
        // No install dialog may appear while the screen stays open.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // leaving offers the update instead
        back(main);
        Dialog offer = latestDialog();
        assertTrue(offer.isShowing());
        String shown = AppHost.texts(offer.getWindow().getDecorView());
        assertTrue(shown, shown.contains("修复了一些问题") && shown.contains("下载更新"));
        // the check runs once a day: the next start asks no more, and back only warns
        offer.dismiss();
        // A second launch on the same day makes no new check, so Back only shows the press-again
        // toast.
        main = AppHost.launch();
        back(main);
        assertEquals(main.getString(R.string.back_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVersionNewerThanTheKeptPackageIsFetched() throws java.io.IOException {
        // Naming the kept package 1.9 against a 1.10 release separates a part-by-part number
        // comparison, where 10 comes after 9, from a plain text comparison, where "1.10" sorts
        // before "1.9".
        File kept = new File(AppConfig.apkDirectory, "app_1.9.apk");
        kept.getParentFile().mkdirs();
        assertTrue(kept.createNewFile());
        server.release("310", "1.10", "修复了一些问题", "not an apk".getBytes());
        AppHost.launch();
        AppHost.settle(1500);
        // 1.10 comes after 1.9: it is downloaded in place of the package kept
        assertFalse(kept.exists());
    }

    @Test
    public void aPushOpensItsTarget() {
        Activity main = AppHost.launch();
        Application app = RuntimeEnvironment.getApplication();
        Home.drain(main);
        // the user taps the notification of a thread
        UMessage thread = push("10", "新回复", "有人回复了你的帖子");
        thread.extra.put("", "2");
        // The click handler's custom action is called directly, as when the user taps the
        // notification.
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, thread);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        // The thread's id must reach PostActivity as the tid extra.
        assertEquals("2", next.getStringExtra("tid"));
        // in the app, a push of the pai messages is told in a dialog, and its button opens them
        assertNull(PushAgent.getInstance(app).getMessageHandler().getNotification(app, push("60", "拍拍消息", "有人赞了你的动态")));
        AppHost.settle(500);
        Dialog told = latestDialog();
        String shown = AppHost.texts(told.getWindow().getDecorView());
        assertTrue(shown, shown.contains("有人赞了你的动态"));
        // The dialog's confirm button opens the pai messages screen.
        told.findViewById(R.id.btn_sure).performClick();
        assertEquals(PaiMessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTappedPushWithoutATypeOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        UMessage plain = new UMessage();
        plain.title = "公告";
        plain.text = "论坛今晚维护";
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, plain);
        // A message with no type in its extra must start no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withNotificationsOffAReminderShowsEveryFourteenDays() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow makes the system report notifications as disabled for the app.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        AppHost.launch();
        AppHost.settle(1500);
        // the first start only notes the time
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof NotificationCloseDialog);
        }
        // Moves the recorded time 15 days back, that is 15 × 24 × 3600 × 1000 = 1,296,000,000 ms,
        // which is past the fourteen days after which the reminder returns.
        AppPrefs.getInstance().setLong("notificationTime", new Date().getTime() - 15L * 24 * 3600 * 1000);
        Activity main = AppHost.launch();
        AppHost.settle(1500);
        Dialog told = latestDialog();
        assertTrue(told instanceof NotificationCloseDialog && told.isShowing());
        Home.drain(main);
        // The dialog's open button must lead to the system settings screen.
        told.findViewById(R.id.btn_open).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    /**
     * Builds a push message with a title, a text and its type in the extra map; the tests send
     * type 10 for a thread and 60 for pai messages.
     */
    private static UMessage push(String type, String title, String text) {
        UMessage m = new UMessage();
        m.title = title;
        m.text = text;
        m.extra.put("type", type);
        return m;
    }

    /**
     * Returns the newest dialog shown; with none shown, get(-1) throws and the test fails.
     */
    private static Dialog latestDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        return shown.get(shown.size() - 1);
    }

    private static void back(Activity main) {
        // Calls onKeyDown directly on the activity with a Back key-down event, then waits for any
        // dialog or toast to appear.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.settle(500);
    }

    /** The same account signs in on another device: this one's token is stale. */
    private static void signInElsewhere() {
        // Signing the same account in again on the server makes the token this app holds stale;
        // the empty callback ignores the reply.
        new UserApi2<Object>().login("管理员", "admin123", new ResultCallback2<Object>() {
        });
        AppHost.settle(1000);
    }
}
