/*
 * Robolectric tests of a pai's detail screen: replying, liking, following the author, favouriting,
 * deleting a reply and the pai, loading a reply page that failed, the emoji panel across a
 * recreate, and resending a reply that failed. setUp only prepares the device and keeps its
 * ForumServer, which tests switch offline and back to make a request fail. Each test signs in
 * itself. detail() opens the screen from the latest feed, reply() writes and sends one reply, and
 * tests reopen the detail to check what was stored.
 */
package com.mirovel.forum.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.wedgit.CustomDialog;
import com.mirovel.forum.wedgit.share.ShareDialog;
import com.mirovel.server.ForumServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A pai's detail: its replies, replying, favouriting, deleting a reply and the pai. */
@RunWith(RobolectricTestRunner.class)
public class PaiDetailJobsTest {

    /**
     * Server handle from AppHost.device(). offline(true) is what makes the failing requests in
     * these tests fail, until offline(false).
     */
    private ForumServer server;

    @Before
    public void setUp() {
        server = AppHost.device();
    }

    /** Opens the pai's detail from the latest feed by tapping its text. */
    private static Activity detail(Activity main, String text) {
        // Checks that the started Intent is PaiDetailActivity before opening it, so a tap that
        // leads elsewhere fails here rather than later.
        RecyclerView feed = Pai.latestFeed(Pai.paiTab(main));
        Pai.row(feed, text).findViewById(R.id.expandable_text).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), next.getComponent().getClassName());
        return AppHost.open(next);
    }

    private static void openEmojis(Activity detail) {
        // The comment box has to be opened before the emoji button et_pai_face_img is tapped.
        detail.findViewById(R.id.img_write_comment).performClick();
        detail.findViewById(R.id.et_pai_face_img).performClick();
        AppHost.settle(500);
    }

    private static void reply(Activity detail, String text) {
        // Text is set before the send button is tapped. The 1500 ms settle lets the reply show
        // before the caller reads the list.
        detail.findViewById(R.id.img_write_comment).performClick();
        ((EditText) detail.findViewById(R.id.et_pai_detail_replay)).setText(text);
        detail.findViewById(R.id.btn_pai_detail_replay).performClick();
        AppHost.settle(1500);
    }

    @Test
    public void repliesLikesFollowsAndFavourites() {
        // 小雪 posts the pai, then the default account signs back in, so the detail belongs to
        // someone else and shows a follow button.
        AppHost.signIn("小雪", "xiaoxue123");
        Pai.publish(AppHost.launch(), "周末的海边");
        AppHost.signIn();
        Activity main = AppHost.launch();
        Activity detail = detail(main, "周末的海边");
        reply(detail, "真好看");
        detail.findViewById(R.id.rl_pai_detail_like).performClick();
        AppHost.settle(1500);
        // The first btn_follow_user in the list. Once the author is followed, the same button must
        // open ChatActivity on the reopened detail.
        Pai.list(detail.findViewById(R.id.recyclerView)).findViewById(R.id.btn_follow_user).performClick();
        AppHost.settle(1000);
        detail.findViewById(R.id.rl_share).performClick();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        share.getCollectLayout().performClick();
        AppHost.settle(1000);

        // Reopened from a new launch, so the reply, the like count of 1, 已收藏 in the share dialog
        // and the chat button all come from stored state.
        detail = detail(AppHost.launch(), "周末的海边");
        String screen = AppHost.texts(Pai.list(detail.findViewById(R.id.recyclerView)));
        assertTrue(screen, screen.contains("周末的海边") && screen.contains("真好看"));
        assertEquals("1", ((TextView) detail.findViewById(R.id.pai_zan_num)).getText().toString());
        detail.findViewById(R.id.rl_share).performClick();
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已收藏"));
        Pai.list(detail.findViewById(R.id.recyclerView)).findViewById(R.id.btn_follow_user).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletesOwnReplyAndOwnPai() {
        AppHost.signIn();
        Activity main = AppHost.launch();
        Pai.publish(main, "我的第一条");
        main = AppHost.launch();
        Activity detail = detail(main, "我的第一条");
        reply(detail, "补充一句");
        RecyclerView replies = Pai.list(detail.findViewById(R.id.recyclerView));
        // On the user's own reply, the long-click menu's entry with id report removes it. The
        // reply must be gone after the settle.
        Pai.row(replies, "补充一句").findViewById(R.id.ll_reply).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        AppHost.settle(1500);
        assertFalse(AppHost.texts(Pai.list(replies)).contains("补充一句"));

        detail.findViewById(R.id.rl_share).performClick();
        ((ShareDialog) ShadowDialog.getLatestDialog()).getDeleteLayout().performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        AppHost.settle(1500);
        // Deleting the pai closes the detail, and the feed of a new launch must no longer list it.
        assertTrue(detail.isFinishing());
        assertFalse(AppHost.texts(Pai.latestFeed(Pai.paiTab(AppHost.launch()))).contains("我的第一条"));
    }

    @Test
    public void aReplyPageThatFailedLoadsWhenScrolledToAgain() {
        AppHost.signIn();
        Pai.publish(AppHost.launch(), "大家来接龙");
        Activity detail = detail(AppHost.launch(), "大家来接龙");
        for (int i = 1; i <= 21; i++) { // twenty replies a page, newest first: the first reply is on the second
            reply(detail, "第" + i + "棒");
        }
        // With twenty a page and the newest first, the 21 replies split so that page one holds
        // 第21棒 down to 第2棒. A freshly opened detail therefore lacks 第1棒.
        detail = detail(AppHost.launch(), "大家来接龙");
        RecyclerView list = Pai.list(detail.findViewById(R.id.recyclerView));
        server.offline(true);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1); // the second page fails
        AppHost.settle(1500);
        server.offline(false);
        AppHost.scrollStops(list); // the user drags at the end again
        AppHost.settle(1500);
        // Only the second page, loaded on the retry, can bring 第1棒 in.
        String shown = AppHost.texts(Pai.list(list));
        assertTrue(shown, shown.contains("第1棒"));
    }

    @Test
    public void theEmojisUnderTheReplyBoxStayAfterTheDeviceTurns() {
        AppHost.signIn();
        Activity main = AppHost.launch();
        Pai.row(Pai.latestFeed(Pai.paiTab(main)), "今天的晚霞真美").findViewById(R.id.expandable_text).performClick();
        // Built with an ActivityController instead of AppHost.open, so recreate() can be called on
        // the same screen.
        ActivityController<PaiDetailActivity> screen = Robolectric.buildActivity(PaiDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AppHost.settle(1500);
        openEmojis(screen.get());
        screen.recreate();   // the device turned, the emojis open
        AppHost.settle(1500);
        Activity detail = screen.get();
        // The emojis are opened again on the recreated activity. Clicking the first cell of the
        // pager's first grid must type [s:1] into the reply box.
        openEmojis(detail);
        GridView emojis = (GridView) ((ViewPager) detail.findViewById(R.id.emoji_viewpager)).getChildAt(0);
        emojis.performItemClick(emojis.getChildAt(0), 0, 0);
        String typed = ((EditText) detail.findViewById(R.id.et_pai_detail_replay)).getText().toString();
        assertTrue(typed, typed.contains("[s:1]"));
    }

    @Test
    public void aReplyThatFailedToSendIsSentWithTheSecondTap() {
        AppHost.signIn();
        Activity detail = detail(AppHost.launch(), "今天的晚霞真美");
        server.offline(true);
        reply(detail, "再发一次");   // no network: the reply is not sent
        server.offline(false);
        // After the failure the toast reads 评论失败，请重试 and the send button stays enabled. A second
        // tap, with the server back, must send the same text.
        assertEquals("评论失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.findViewById(R.id.btn_pai_detail_replay).isEnabled());
        detail.findViewById(R.id.btn_pai_detail_replay).performClick();
        AppHost.settle(1500);
        String shown = AppHost.texts(Pai.list(detail.findViewById(R.id.recyclerView)));
        assertTrue(shown, shown.contains("再发一次"));
    }
}
