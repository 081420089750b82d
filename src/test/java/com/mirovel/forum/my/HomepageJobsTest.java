/*
 * Drives a user's homepage screen against the local forum server, both on other users (uids 2 and
 * 3) and on the signed-in user's own page (uid 1). Tests tap the follow, like, blacklist, greet,
 * chat and report controls, then usually open a fresh homepage to check what the server now holds,
 * and check started intents for the screens a tap leads to. Own-page tests publish pai posts
 * first, then check the album, background choice and paging of posts. The server handle turns the
 * network off and on to make a page load fail, and a reflective helper plays the list's scroll
 * coming to rest so the next page is requested.
 */
package com.mirovel.forum.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.My.PersonBgActivity;
import com.mirovel.forum.activity.My.PersonBgChangeActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.ReportActivity;
import com.mirovel.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.mirovel.forum.fragment.person.AlbumFragment;
import com.mirovel.forum.fragment.person.DataListFragment;
import com.mirovel.forum.fragment.person.DynamicFragment;
import com.mirovel.forum.wedgit.BlackListDialog;
import com.mirovel.server.ForumServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A user's homepage: follow, like, blacklist, greet, chat, report; my homepage's background. */
@RunWith(RobolectricTestRunner.class)
public class HomepageJobsTest {

    /**
     * The server returned by the device setup, used here only to switch it offline and back.
     */
    private ForumServer server;

    @Before
    public void setUp() {
        server = AppHost.device();
        AppHost.signIn();
    }

    /**
     * The uid goes in as a String extra built by concatenation, e.g. 2 becomes "2".
     */
    static Activity homepage(int uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class);
        intent.putExtra("uid", "" + uid);
        return AppHost.open(intent);
    }

    /**
     * False for both INVISIBLE and GONE.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void followsAndUnfollowsAUser() {
        Activity home = homepage(2);
        String screen = AppHost.texts(home.getWindow().getDecorView());
        // The whole screen's text is the failure message, so a miss shows what the screen held.
        assertTrue(screen, screen.contains("小雪") && screen.contains("喜欢旅行和摄影"));
        home.findViewById(R.id.ll_follow_operation).performClick();
        AppHost.settle(1000);
        // Following swaps the follow control for the unfollow one.
        assertTrue(shown(home, R.id.ll_unfollow_operation));
        // A freshly opened homepage shows one fan, so the follow is stored on the server.
        assertEquals("1", ((TextView) homepage(2).findViewById(R.id.tv_fans_num)).getText().toString());

        home.findViewById(R.id.ll_unfollow_operation).performClick();
        // Unfollowing first asks in a popup; clicking its content view confirms.
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ask.getContentView().performClick();
        AppHost.settle(1000);
        assertTrue(shown(home, R.id.ll_follow_operation));
        assertEquals("0", ((TextView) homepage(2).findViewById(R.id.tv_fans_num)).getText().toString());
    }

    @Test
    public void followingFromTheParticipantsListLeavesHerPostsAsTheyWere() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class);
        // The extra marks the entry from a topic's participants, the path under test.
        Activity home = AppHost.open(intent.putExtra("uid", "2").putExtra("enter_from_zan_active", true)); // as a topic's participants open it
        ListView list = My.fragment(home, DynamicFragment.class).getView().findViewById(R.id.lv_dynamics);
        // Row count plus row texts; the follow must leave both exactly as they were.
        String posts = list.getCount() + " rows\n" + AppHost.texts(list);
        home.findViewById(R.id.ll_follow_operation).performClick(); // the list is loaded anew for a follower
        AppHost.settle(1000);
        assertEquals(posts, list.getCount() + " rows\n" + AppHost.texts(list));
    }

    /**
     * Opens a new homepage for the uid and returns the text of its likers list.
     */
    private static String likers(int uid) {
        return AppHost.texts(My.fragment(homepage(uid), DataListFragment.class).getView());
    }

    @Test
    public void aLikeCountsForTheHomepageLikedOnly() {
        // Another homepage stays open so a like could land on the wrong page.
        homepage(3); // 阿杰's homepage stays open behind
        homepage(2).findViewById(R.id.ll_like).performClick();
        // Likes are sent in batches, so this waits longer than the other steps.
        AppHost.settle(2500);
        assertTrue(likers(2), likers(2).contains("管理员"));
        assertFalse(likers(3), likers(3).contains("管理员"));
    }

    @Test
    public void likesStopCountingAtTheDailyLimit() {
        Activity home = homepage(2);
        for (int i = 0; i < 3; i++) {
            home.findViewById(R.id.ll_like).performClick(); // three quick taps: one batch, the day's three likes
        }
        AppHost.settle(2500);
        // Closing the screen and opening a new one is the same-day second visit.
        home.findViewById(R.id.rl_finish).performClick();
        // Past the day's limit, this fourth like gets the limit toast.
        homepage(2).findViewById(R.id.ll_like).performClick(); // another visit the same day
        AppHost.settle(2500);
        assertEquals("今天已经喜欢TA太多次啦，记得明天再来哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blacklistsAUserAndLetsHerOut() {
        Activity home = homepage(2);
        // The share menu holds the blacklist entry, which needs a confirming dialog.
        home.findViewById(R.id.rl_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.ll_pull_into_blacklist).performClick();
        BlackListDialog sure = (BlackListDialog) ShadowDialog.getLatestDialog();
        sure.getOkButton().performClick();
        AppHost.settle(2000);
        assertEquals("拉进黑名单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(home, R.id.ll_blacklist));
        // A fresh homepage also shows the blacklist marker, so the server holds it.
        assertTrue(shown(homepage(2), R.id.ll_blacklist));

        home.findViewById(R.id.rl_share).performClick();
        // Pulling out needs no confirmation: the click goes straight to the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_pull_out_blacklist).performClick();
        AppHost.settle(2500);
        assertEquals("移出黑名单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!shown(home, R.id.ll_blacklist) && !shown(homepage(2), R.id.ll_blacklist));
    }

    @Test
    public void greetsChatsAndReports() {
        Activity home = homepage(2);
        home.findViewById(R.id.ll_sayhi).performClick();
        AppHost.settle(1000);
        Dialog greet = ShadowDialog.getLatestDialog();
        // The greet dialog lists greetings; tapping the first sends it.
        RecyclerView hi = greet.findViewById(R.id.recyclerView);
        assertTrue(AppHost.texts(hi).contains("你好，很高兴认识你"));
        hi.getChildAt(0).performClick();
        AppHost.settle(1000);
        assertEquals("打招呼成功", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.tv_chat_operation).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the uid as a String extra, unlike the report screen's int user_id.
        assertEquals("2", chat.getStringExtra("uid"));

        home.findViewById(R.id.rl_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_report).performClick();
        Intent report = shadowOf(home).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(2, report.getIntExtra("user_id", 0));
        // The report tap starts exactly one screen.
        assertNull(shadowOf(home).getNextStartedActivity()); // one report screen
        Activity reporting = AppHost.open(report);
        ((EditText) reporting.findViewById(R.id.edit_report_reason)).setText("发广告");
        reporting.findViewById(R.id.rl_commit).performClick();
        AppHost.settle(1000);
        // A committed reason ends with the success toast and closes the report screen.
        assertEquals(reporting.getString(R.string.report_success_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(reporting.isFinishing());
    }

    @Test
    public void showsMyPaiPhotosInMyAlbum() throws Exception {
        // The published pai gives the own album one photo.
        My.publishPai("山顶的云");
        Activity home = homepage(1);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        AppHost.settle(1000);
        ListView rows = My.fragment(home, AlbumFragment.class).getView().findViewById(R.id.lv_ablum);
        // The photos sit in the row at index 1, not index 0.
        ViewGroup album = rows.getChildAt(1).findViewById(R.id.albumLayout);
        assertEquals(1, album.getChildCount());
        album.getChildAt(0).performClick();
        Intent see = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoSeeAndSaveActivity.class.getName(), see.getComponent().getClassName());
        // The photo viewer opens at the tapped photo's index.
        assertEquals(0, see.getIntExtra("position", -1));
    }

    @Test
    public void changesMyHomepageBackground() {
        Activity home = homepage(1);
        home.findViewById(R.id.header).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonBgActivity.class.getName(), next.getComponent().getClassName());
        Activity grid = AppHost.open(next);
        RecyclerView tiles = grid.findViewById(R.id.recyclerView);
        // Before any change the first background tile is the selected one.
        assertEquals(View.VISIBLE, tiles.getChildAt(0).findViewById(R.id.img_select).getVisibility());
        tiles.getChildAt(4).performClick();
        next = shadowOf(grid).getNextStartedActivity();
        assertEquals(PersonBgChangeActivity.class.getName(), next.getComponent().getClassName());
        Activity change = AppHost.open(next);
        // The tile at index 4 opens the change screen titled with its 1-based place among twelve,
        // so "5/12".
        assertEquals("5/12", ((TextView) change.findViewById(R.id.tv_title)).getText().toString());
        change.findViewById(R.id.rl_change).performClick();
        AppHost.settle(1000);
        assertTrue(change.isFinishing());

        // Retargeting the change intent to the grid screen keeps its extras.
        grid = AppHost.open(next.setClass(RuntimeEnvironment.getApplication(), PersonBgActivity.class));
        tiles = grid.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, tiles.getChildAt(4).findViewById(R.id.img_select).getVisibility());
        // After the change the mark has moved from tile 0 to tile 4.
        assertEquals(View.GONE, tiles.getChildAt(0).findViewById(R.id.img_select).getVisibility());
    }

    @Test
    public void anAlbumPageThatFailedLoadsWhenScrolledToAgain() throws Exception {
        My.publishPai("湖边的树");
        Activity home = homepage(1);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        AppHost.settle(1000);
        ListView rows = My.fragment(home, AlbumFragment.class).getView().findViewById(R.id.lv_ablum);
        server.offline(true);
        listScrollStops(rows); // the next page fails
        AppHost.settle(1000);
        // A failed page load leaves the retry footer showing.
        assertEquals("the retry shows", View.VISIBLE, rows.findViewById(R.id.tv_footer_again).getVisibility());
        server.offline(false);
        listScrollStops(rows); // the user drags at the end again
        AppHost.settle(1000);
        // Once the server is back, the same stop loads the rest and the list ends with the no-more
        // footer, progress hidden.
        assertEquals(View.VISIBLE, rows.findViewById(R.id.tv_footer_nomore).getVisibility());
        assertEquals(View.GONE, rows.findViewById(R.id.pro_footer).getVisibility());
    }

    /** The user's drag of the list comes to rest where it lies now: its scroll listener hears it stop. */
    private static void listScrollStops(ListView list) {
        // ListView has no getter for its scroll listener, so the private field is read by
        // reflection and told the scroll is idle.
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void aPageOfPostsThatFailedLoadsOnRetry() throws Exception {
        // With 21 new posts the first page of twenty is all new, so the seeded thread only comes
        // on the second page.
        for (int i = 1; i <= 21; i++) { // twenty posts a page, newest first: my seeded thread is on the second
            My.publishPai("第" + i + "张");
        }
        Activity home = homepage(1);
        ListView list = My.fragment(home, DynamicFragment.class).getView().findViewById(R.id.lv_dynamics);
        // The list must sit at its last row before the idle event asks for the next page.
        list.setSelection(list.getCount() - 1);
        AppHost.settle(300);
        server.offline(true);
        listScrollStops(list); // the second page fails
        AppHost.settle(1000);
        // The server is back before the retry is tapped, so only the retry can load the page.
        server.offline(false);
        View retry = list.findViewById(R.id.tv_footer_again);
        assertEquals("the retry shows", View.VISIBLE, retry.getVisibility());
        retry.performClick();
        AppHost.settle(1000);
        list.setSelection(list.getCount() - 1);
        AppHost.settle(300);
        String shown = AppHost.texts(list);
        // The second page holds the seeded welcome thread, and the footer then says there are no
        // more.
        assertTrue(shown, shown.contains("欢迎来灌水区聊聊天") && shown.contains("没有更多了"));
    }
}
