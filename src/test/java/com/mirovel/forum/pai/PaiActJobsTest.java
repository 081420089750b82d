/*
 * Robolectric tests act on pai rows and their menus in the latest feed and on the new-posts
 * square: liking and the likers list, the photo viewer, sharing and reporting, blacklisting the
 * author, and deleting one's own pais. setUp signs in, launches the main activity and keeps the
 * latest feed of its pai tab in feed. Tests find rows by their text through Pai.row, and call
 * Pai.list again after a change so assertions read the list as it then stands. Two private helpers
 * post a one-photo pai through ForumApi and delete a row from the square through its share menu.
 */
package com.mirovel.forum.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiLikeListActivity;
import com.mirovel.forum.activity.Pai.Pai_NewForumSquareActivity;
import com.mirovel.forum.activity.ReportActivity;
import com.mirovel.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.wedgit.CustomDialog;
import com.mirovel.forum.wedgit.share.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Acting on a pai in the latest feed (小雪's seeded one): like it and see its likers, view its photo, share, report, blacklist; delete one's own. */
@RunWith(RobolectricTestRunner.class)
public class PaiActJobsTest {

    private Activity main;
    /**
     * Latest feed found once in setUp. deletesOwnPaiFromTheFeed replaces it with the feed of a new
     * launch.
     */
    private RecyclerView feed;

    @Before
    public void setUp() {
        AppHost.device();
        AppHost.signIn();
        main = AppHost.launch();
        feed = Pai.latestFeed(Pai.paiTab(main));
    }

    @Test
    public void likesAPaiAndSeesItsLikers() {
        // Likes the pai through ll_zan_operation. After the settle, the row is looked up again
        // from Pai.list(feed) rather than reused, and it must then read 1赞.
        Pai.row(feed, "今天的晚霞真美").findViewById(R.id.ll_zan_operation).performClick();
        AppHost.settle(2000);
        View row = Pai.row(Pai.list(feed), "今天的晚霞真美");
        assertTrue(AppHost.texts(row), AppHost.texts(row).contains("1赞"));
        // Tapping ll_zan must start PaiLikeListActivity, and the opened list must name 管理员, who
        // gave the like.
        row.findViewById(R.id.ll_zan).performClick();
        Intent likers = shadowOf(main).getNextStartedActivity();
        assertEquals(PaiLikeListActivity.class.getName(), likers.getComponent().getClassName());
        String screen = AppHost.texts(AppHost.open(likers).getWindow().getDecorView());
        assertTrue(screen, screen.contains("管理员"));

        // The first child of imageLayout is the first photo. Tapping it must start
        // PhotoSeeAndSaveActivity.
        ViewGroup grid = row.findViewById(R.id.imageLayout);
        grid.getChildAt(0).performClick();
        assertEquals(PhotoSeeAndSaveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The likers of a pai that had none: once it is liked, pulling the list shows the liker, not the empty screen it showed first. */
    @Test
    public void aLikersListThatWasEmptyShowsTheLikerAfterAPull() {
        // Opened for target id 1 before any like, so it first shows 暂无内容. The like is then made
        // from the feed, and only a pull on the likers' swipe layout is expected to bring 管理员 in.
        Activity likers = AppHost.open(new Intent(main, PaiLikeListActivity.class).putExtra(PaiLikeListActivity.TARGET_ID, "1"));
        assertTrue(AppHost.texts(likers.getWindow().getDecorView()).contains("暂无内容"));
        Pai.row(Pai.list(feed), "今天的晚霞真美").findViewById(R.id.ll_zan_operation).performClick();
        AppHost.settle(2000);
        Pai.pullToRefresh(likers.findViewById(R.id.swiperefreshlayout_participate_list));
        Pai.list(likers.findViewById(R.id.recyclerView_participate_list));
        String screen = AppHost.texts(likers.getWindow().getDecorView());
        assertTrue(screen, screen.contains("管理员") && !screen.contains("暂无内容"));
    }

    @Test
    public void deletesOwnPaiFromTheFeed() {
        // Publishes 发错了 and relaunches, so the new pai is in a fresh latest feed, which feed now
        // holds.
        Pai.publish(main, "发错了");
        feed = Pai.latestFeed(Pai.paiTab(AppHost.launch()));
        // ll_below opens the row's menu. pai_item_delete then asks again in a CustomDialog, and
        // its OK deletes the pai.
        Pai.row(feed, "发错了").findViewById(R.id.ll_below).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pai_item_delete).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        AppHost.settle(1500);
        // The pai must be gone both from the current list and from the feed of a new launch, not
        // only from the rows on screen.
        assertFalse(AppHost.texts(Pai.list(feed)).contains("发错了"));
        assertFalse(AppHost.texts(Pai.latestFeed(Pai.paiTab(AppHost.launch()))).contains("发错了"));
    }

    @Test
    public void sharesReportsAndBlacklistsTheAuthor() {
        View row = Pai.row(feed, "今天的晚霞真美");
        row.findViewById(R.id.tv_share).performClick();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // For another user's pai the share dialog hides its delete entry. Report starts
        // ReportActivity with user_id 2, the author.
        assertEquals(View.GONE, share.getDeleteLayout().getVisibility());
        share.getReportLayout().performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(2, report.getIntExtra("user_id", 0));

        // Blacklisting goes through the row menu and an ok confirmation. After the toast 加入黑名单成功,
        // the author's pai must leave the feed.
        row.findViewById(R.id.ll_below).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pai_item_blacklist).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.ok).performClick();
        AppHost.settle(1500);
        assertEquals("加入黑名单成功", ShadowToast.getTextOfLatestToast());
        assertFalse(AppHost.texts(Pai.list(feed)).contains("今天的晚霞真美"));
    }

    /** 小雪 reports 管理员's reply under a pai on the new-posts square: the report names the reply of a pai, as the other reply reports do. */
    @Test
    public void reportsAReplyOnTheSquareAsTheReplyOfAPai() {
        // The reply is posted by the account signed in by setUp, with 2 as the first argument to
        // match belong_id 2 below. Only then does 小雪 sign in, so the reply she sees is someone
        // else's.
        new ForumApi<Object>().replyToPost(2, 0, "看着不错", 0, "", "", "", "", "", "", new ResultCallback2<Object>() {
        });
        AppHost.settle(1000);
        AppHost.signIn("小雪", "xiaoxue123");
        Activity square = AppHost.open(new Intent(main, Pai_NewForumSquareActivity.class));
        AppHost.settle(1500);
        // A long click on the first reply's name opens a menu whose report entry starts
        // ReportActivity. user_id 1 is the reply's writer.
        Pai.row(Pai.list(square.findViewById(R.id.recyclerView)), "楼下新开的面馆").findViewById(R.id.tv_pinglun_name_one).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        Intent report = shadowOf(square).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(1, report.getIntExtra("user_id", 0));
        assertEquals(2, report.getIntExtra("belong_type", 0));   // on a pai
        assertEquals(2, report.getIntExtra("type", 0));          // its reply
        assertEquals(2, report.getIntExtra("belong_id", 0));
    }

    /** On the new-posts square, the user deletes a pai of theirs and then the one of theirs below it: both leave the list, and no other. */
    @Test
    public void deletesTwoOwnPaisOneAfterTheOtherOnTheSquare() {
        // Both pais carry a photo. The later one is deleted first, then the one below it, with the
        // same list object kept across both deletions.
        publishWithPhoto("先发的");
        publishWithPhoto("后发的");
        Activity square = AppHost.open(new Intent(main, Pai_NewForumSquareActivity.class));
        AppHost.settle(1500);
        RecyclerView list = square.findViewById(R.id.recyclerView);
        deleteFromSquare(list, "后发的");
        deleteFromSquare(list, "先发的");
        String shown = AppHost.texts(Pai.list(list));
        assertTrue(shown, !shown.contains("先发的") && !shown.contains("后发的") && shown.contains("楼下新开的面馆"));
    }

    /**
     * Posts one photo entry holding url, w and h. The empty strings, null and 0 fill publishPost's
     * other arguments. The callback overrides nothing, so the result is not read, and the settle
     * lets the post land.
     */
    private static void publishWithPhoto(String text) {
        JSONArray photos = new JSONArray();
        JSONObject photo = new JSONObject();
        photo.put("url", "photo.png");
        photo.put("w", 64);
        photo.put("h", 48);
        photos.add(photo);
        new ForumApi<Object>().publishPost(text, "", "", "", photos, null, 0, "", "", "", "", "", "", new ResultCallback2<Object>() {
        });
        AppHost.settle(1000);
    }

    /**
     * Each dialog is fetched as the latest one shown, so the steps must run in this order: share
     * button, the share dialog's delete entry, then the CustomDialog's OK.
     */
    private static void deleteFromSquare(RecyclerView list, String text) {
        Pai.row(Pai.list(list), text).findViewById(R.id.tv_share).performClick();
        ((ShareDialog) ShadowDialog.getLatestDialog()).getDeleteLayout().performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        AppHost.settle(1500);
    }
}
