/*
 * Starts the app on a fresh device from AppHost and checks what the home tab and the splash do
 * with the server's replies. One test reads the home screen's texts and feed; the others check
 * what the start-up replies leave in AppPrefs and MyApplication, how a stored ad is shown and
 * opened on the next start, and what the splash does when its permissions are denied and later
 * allowed. StartActivity is built directly from the launcher intent so that a second start can
 * follow the first in the same test.
 */
package com.mirovel.forum.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.StartActivity;
import com.mirovel.forum.util.AppPrefs;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The app starts from its launcher and its home tab shows what the server stand-in holds; the splash and its ad. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // A fresh device per test, so stored settings and ads do not carry over.
        AppHost.device();
    }

    @Test
    public void startsFromTheLauncherToTheHomeTab() {
        Activity main = AppHost.launch();
        // Launching passes the splash and lands on the tabbed home screen.
        assertEquals(MainTabActivity.class, main.getClass());
        String screen = AppHost.texts(main.getWindow().getDecorView());
        // the five tabs, the stand-in's columns, its banner and entries
        for (String shown : new String[]{"首页", "论坛", "本地圈", "消息", "发现", "推荐", "资讯", "灌水", "随手拍",
                "欢迎来到Mirovel论坛", "活动"}) {
            // The full screen text is the failure message, so a missing label shows what was there
            // instead.
            assertTrue(shown + " in\n" + screen, screen.contains(shown));
        }
        // the recommended feed: the stand-in's threads and pai posts
        String feed = Home.scrolled((RecyclerView) main.findViewById(R.id.home_recyclerview));
        for (String shown : new String[]{"#美食#楼下新开的面馆", "外滩夜景随手拍", "#随手拍#今天的晚霞真美", "周末去哪儿吃早茶"}) {
            // Each title must appear in the text that Home.scrolled returns for the home list.
            assertTrue(shown + " in\n" + feed, feed.contains(shown));
        }
        // the forum column shows its forum's threads
        Home.column(main, "灌水");
        String forum = AppHost.texts(Home.page(main));
        // The forum column shows the forum's name and its thread.
        assertTrue(forum, forum.contains("灌水区") && forum.contains("欢迎来灌水区聊聊天"));
    }

    @Test
    public void theStartUpRepliesAreKept() {
        Activity main = AppHost.launch();
        // Waits for the start-up replies before reading what they stored.
        AppHost.settle(2500);
        // the start ad, for the next start
        assertTrue(AppPrefs.getInstance().getAdImageUrl(), AppPrefs.getInstance().getAdImageUrl().endsWith("img/start.png"));
        // the base settings: the site's names, search open, the wallet shown (open_pay)
        assertEquals("金币", MyApplication.getInstance().getBaseSettingEntity().getGold_name());
        assertTrue(AppPrefs.getInstance().isOpenSearch());
        // The wallet entry is visible because open_pay is on in the base settings.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_wallet).getVisibility());
    }

    @Test
    public void theNextStartShowsTheAdAndATapOpensItsTarget() {
        AppHost.launch();
        // The first start stores the ad for the next one.
        AppHost.settle(1000);
        // as the ad that the stand-in gave points at a thread
        AppPrefs.getInstance().setBelongType(1);
        AppPrefs.getInstance().setBelongId("2");
        // A second start, built from the launcher intent; the ad stored above is now shown.
        Activity start = Robolectric.buildActivity(StartActivity.class, launcher()).setup().get();
        AppHost.settle(500);
        assertEquals(View.VISIBLE, start.findViewById(R.id.img_start).getVisibility());
        Home.drain(start);
        start.findViewById(R.id.img_start).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        // The thread id comes from setBelongId("2").
        assertEquals("2", next.getStringExtra("tid"));
        // Tapping the ad closes the splash.
        assertTrue(start.isFinishing());
    }

    @Test
    public void aDeniedPermissionClosesTheSplashAndAnExpiredAdIsDropped() {
        AppPrefs.getInstance().setAdImageUrl("http://127.0.0.1/img/old.png");
        // An end time of 1000 makes this stored ad expired.
        AppPrefs.getInstance().setAdEndTime(1000);
        Activity start = Robolectric.buildActivity(StartActivity.class, launcher()).setup().get();
        // The splash asks for permissions by starting PermissionActivity, built here from the
        // intent it started.
        Activity dialog = Robolectric.buildActivity(PermissionActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        String[] asked = shadowOf(dialog).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        // Filled explicitly, since a new int array holds zeros, which equal PERMISSION_GRANTED.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // the user taps deny
        dialog.onRequestPermissionsResult(shadowOf(dialog).getLastRequestedPermission().requestCode, asked, denied);
        AppHost.settle(500);
        // Denying closes the splash.
        assertTrue(start.isFinishing());
        for (Intent next; (next = shadowOf(start).getNextStartedActivity()) != null; ) {
            // Every intent the splash started has no component, so no screen of the app was
            // opened.
            assertNull(next.getComponent());
        }
        // allowed next time: the expired ad is dropped and no ad shows
        start = Robolectric.buildActivity(StartActivity.class, launcher()).setup().get();
        // This time the user allows the permissions.
        AppHost.allow(Robolectric.buildActivity(PermissionActivity.class, shadowOf(start).getNextStartedActivity()).setup().get());
        // The expired ad is dropped: its stored URL is emptied.
        assertEquals("", AppPrefs.getInstance().getAdImageUrl());
        // No ad shows, though the image view stays in the layout.
        assertEquals(View.INVISIBLE, start.findViewById(R.id.img_start).getVisibility());
    }

    private static Intent launcher() {
        // The intent the launcher would use to start the app, so StartActivity starts as it does
        // from the home screen.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }
}
