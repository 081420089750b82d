/*
 * Tests the topic screens: the ranking and new-topic pages, one topic's page with follow and
 * participants, and the user's own topics. Each test gets a fresh server in setUp and publishes
 * pais whose #…# tags create topics. It then walks from screen to screen with next, which checks
 * and opens the screen the last tap started. page switches a ViewPager tab and reads the list of
 * the fragment at that index. Paging failures are produced by taking the server offline during a
 * scroll to the end.
 */
package com.mirovel.forum.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiMyTopicActivity;
import com.mirovel.forum.activity.Pai.PaiParticipateListActivity;
import com.mirovel.forum.activity.Pai.PaiTagActivity;
import com.mirovel.forum.activity.Pai.PaiTopicActivity;
import com.mirovel.forum.wedgit.share.ShareDialog;
import com.mirovel.server.ForumServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Topics: the ranking and new topics, a topic's page (new and hot, follow, participants), my topics. */
@RunWith(RobolectricTestRunner.class)
public class PaiTopicJobsTest {

    /**
     * Switched offline around a scroll so that the next page fails.
     */
    private ForumServer server;

    @Before
    public void setUp() {
        server = AppHost.device();
    }

    /**
     * Takes the next started intent, fails unless it targets the given screen class, and opens it,
     * so each step follows only the screen the last tap asked for.
     */
    private static Activity next(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return AppHost.open(next);
    }

    /**
     * The fragment is looked up by the same index as the pager tab, so this relies on the fragment
     * manager listing the pager's fragments in tab order; the one-second wait lets the tab's list
     * load before its text is read.
     */
    private static String page(Activity a, int i) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        pager.setCurrentItem(i);
        AppHost.settle(1000);
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(i);
        return AppHost.texts(Pai.list(f.getView()));
    }

    @Test
    public void browsesATopicFollowsItAndSeesItsParticipants() {
        AppHost.signIn();
        Activity main = AppHost.launch();
        Pai.publish(main, "#旅行#周末的海边");
        main = AppHost.launch();
        Pai.paiTab(main).getView().findViewById(R.id.rl_block_topic).performClick();
        Activity topics = next(main, PaiTopicActivity.class);
        // The ranking fragment's list is taken once here and reused for the later taps on the
        // topic row and the my-topics row.
        RecyclerView rank = Pai.list(((FragmentActivity) topics).getSupportFragmentManager().getFragments().get(0).getView());
        // page is called twice, once for the failure message and once for the check, and each call
        // selects the tab and waits again.
        assertTrue(page(topics, 1), page(topics, 1).contains("旅行"));
        Pai.row(rank, "#旅行#").findViewById(R.id.rel_item_topic).performClick();
        Activity topic = next(topics, PaiTagActivity.class);
        assertTrue(page(topic, 0), page(topic, 0).contains("周末的海边"));
        assertTrue(page(topic, 1), page(topic, 1).contains("周末的海边"));

        topic.findViewById(R.id.rl_share).performClick();
        ((ShareDialog) ShadowDialog.getLatestDialog()).getFollowLayout().performClick();
        AppHost.settle(1000);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        topic.findViewById(R.id.ll_participants).performClick();
        String people = AppHost.texts(next(topic, PaiParticipateListActivity.class).getWindow().getDecorView());
        // The participants must include the account that published the pai.
        assertTrue(people, people.contains("管理员"));

        Pai.row(Pai.list(rank), "我的话题").findViewById(R.id.rel_mytopic).performClick();
        Activity mine = next(topics, PaiMyTopicActivity.class);
        String followed = AppHost.texts(Pai.list(mine.findViewById(R.id.recyclerView)));
        assertTrue(followed, followed.contains("旅行"));
    }

    /** The user swipes the list up to its last row, and it comes to rest there. */
    private static void toBottom(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.settle(1000);
    }

    @Test
    public void aTopicPageThatFailedLoadsWhenScrolledToAgain() {
        AppHost.signIn();
        // i takes the values 1, 6, 11, 16 and 21: five pais of five topics each.
        for (int i = 1; i <= 21; i += 5) { // five topics a pai: 28 topics, two pages of each list
            Pai.publish(AppHost.launch(), "#话题" + i + "##话题" + (i + 1) + "##话题" + (i + 2) + "##话题" + (i + 3) + "##话题" + (i + 4) + "#");
        }
        Activity main = AppHost.launch();
        Pai.paiTab(main).getView().findViewById(R.id.rl_block_topic).performClick();
        Activity topics = next(main, PaiTopicActivity.class);
        for (int tab = 0; tab < 2; tab++) { // the ranking, then the new topics
            ((ViewPager) topics.findViewById(R.id.viewpager)).setCurrentItem(tab);
            AppHost.settle(1000);
            // The list comes from the fragment at the same index as the selected tab.
            RecyclerView list = ((FragmentActivity) topics).getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recyclerView);
            server.offline(true);
            toBottom(list); // the second page fails
            server.offline(false);
            // Scrolling back to the top and down again, without a retry tap, is what must load the
            // page that failed.
            list.smoothScrollToPosition(0);
            AppHost.settle(500);
            toBottom(list);
            assertTrue(AppHost.texts(Pai.list(list)), AppHost.texts(Pai.list(list)).contains("旅行")); // no pai: on the second page of both
        }
    }

    @Test
    public void aFailedNextPageOfMyTopicsOffersARetry() {
        AppHost.signIn();
        // i takes the values 1, 6, 11 and 16: four pais of five topics, 20 topics in all.
        for (int i = 1; i <= 16; i += 5) { // 20 topics of my own: a full first page
            Pai.publish(AppHost.launch(), "#话题" + i + "##话题" + (i + 1) + "##话题" + (i + 2) + "##话题" + (i + 3) + "##话题" + (i + 4) + "#");
        }
        // The user's topics are opened directly by intent, without going through the topic screen.
        Activity mine = AppHost.open(new Intent(AppHost.launch(), PaiMyTopicActivity.class));
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        server.offline(true);
        toBottom(list); // the second page fails
        server.offline(false);
        AppHost.tap(Pai.list(list), "加载失败，点击重试", true);
        AppHost.settle(1000);
        // The page must load through the footer's retry, and the failure text must disappear.
        assertFalse(AppHost.texts(Pai.list(list)), AppHost.texts(Pai.list(list)).contains("加载失败，点击重试"));
    }
}
