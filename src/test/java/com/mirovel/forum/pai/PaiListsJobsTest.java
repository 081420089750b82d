/*
 * Robolectric tests of the hot lists of the day, week and month, and of the pais near a place.
 * showsTheHotListsOfRecentPosts posts a pai, checks that the first hot list shows it but not the
 * seeded pais, then switches to the month list through a popup. The near list is reached through
 * near(), which goes from the feed to the detail, taps the address and runs Pai.allow. setUp keeps
 * the ForumServer so a test can make the next page fail.
 */
package com.mirovel.forum.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.Pai.Pai_NearDynamicActivity;
import com.mirovel.forum.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.mirovel.forum.activity.ReportActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.server.ForumServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The hot lists of the day, week and month, and the pai posts near a place. */
@RunWith(RobolectricTestRunner.class)
public class PaiListsJobsTest {

    /**
     * Taken offline around a single scroll, so the next-page request fails while the first page is
     * already shown.
     */
    private ForumServer server;

    @Before
    public void setUp() {
        server = AppHost.device();
    }

    @Test
    public void showsTheHotListsOfRecentPosts() {
        AppHost.signIn();
        Activity main = AppHost.launch();
        Pai.publish(main, "刚拍的日落");
        main = AppHost.launch();
        // rl_day_hot_top in the tab header must start Pai_WeekorMonthHotWithChooseActivity. Its
        // first list contains the pai just posted.
        Pai.paiTab(main).getView().findViewById(R.id.rl_day_hot_top).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Pai_WeekorMonthHotWithChooseActivity.class.getName(), next.getComponent().getClassName());
        Activity hot = AppHost.open(next);
        String today = AppHost.texts(Pai.list(hot.findViewById(R.id.recyclerView)));
        assertTrue(today, today.contains("刚拍的日落"));
        assertFalse(today, today.contains("今天的晚霞真美")); // the seeded posts are years old

        // Tapping the title opens the list-type popup, read as the application's latest popup
        // window. Its tv_second entry must switch the title to 本月热门 while the new pai stays
        // listed.
        hot.findViewById(R.id.tv_name).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        types.getContentView().findViewById(R.id.tv_second).performClick();
        AppHost.settle(1500);
        assertEquals("本月热门", ((TextView) hot.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(AppHost.texts(Pai.list(hot.findViewById(R.id.recyclerView))).contains("刚拍的日落"));
    }

    @Test
    public void showsThePostsNearAPaisPlace() {
        AppHost.signIn();
        Activity near = near(AppHost.launch());
        String screen = AppHost.texts(Pai.list(near.findViewById(R.id.recyclerView)));
        assertTrue(screen, screen.contains("今天的晚霞真美") && screen.contains("楼下新开的面馆"));

        // the next page, asked for at the end of the list, fails: the footer offers a retry
        RecyclerView list = near.findViewById(R.id.recyclerView);
        server.offline(true);
        // scrollStops stands for the user stopping a scroll at the end of the list, which is what
        // asks for the next page.
        AppHost.scrollStops(list);
        AppHost.settle(1500);
        server.offline(false);
        screen = AppHost.texts(Pai.list(list));
        assertTrue(screen, screen.contains("加载失败，点击重试"));
    }

    /** The posts near the place of the pai 今天的晚霞真美, reached from its detail. */
    private static Activity near(Activity main) {
        RecyclerView feed = Pai.latestFeed(Pai.paiTab(main));
        Pai.row(feed, "今天的晚霞真美").findViewById(R.id.expandable_text).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = AppHost.open(next);
        // ll_address is looked for in the detail's list. Tapping it must start
        // Pai_NearDynamicActivity.
        Pai.list(detail.findViewById(R.id.recyclerView)).findViewById(R.id.ll_address).performClick();
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(Pai_NearDynamicActivity.class.getName(), next.getComponent().getClassName());
        Activity near = AppHost.open(next);
        // Pai.allow runs on the near screen before it is returned, so every caller reads the list
        // only after that step.
        Pai.allow(near);
        return near;
    }

    /** 小雪 reports 管理员's reply under a pai near the place: the report names the reply of a pai, as the other reply reports do. */
    @Test
    public void reportsAReplyAmongThePostsNearAPlace() {
        AppHost.signIn();
        // The reply is written by the default account before 小雪 signs in. The reply under 楼下新开的面馆
        // is therefore someone else's, and its menu offers report.
        new ForumApi<Object>().replyToPost(2, 0, "看着不错", 0, "", "", "", "", "", "", new ResultCallback2<Object>() {
        });
        AppHost.settle(1000);
        AppHost.signIn("小雪", "xiaoxue123");
        Activity near = near(AppHost.launch());
        Pai.row(Pai.list(near.findViewById(R.id.recyclerView)), "楼下新开的面馆").findViewById(R.id.tv_pinglun_name_one).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        Intent report = shadowOf(near).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(2, report.getIntExtra("belong_type", 0));   // on a pai
        assertEquals(2, report.getIntExtra("type", 0));          // its reply
    }
}
