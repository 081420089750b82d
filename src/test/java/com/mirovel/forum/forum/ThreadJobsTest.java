/*
 * Opens threads in PostActivity and tests what their page offers: replying, paging replies,
 * returning to the scroll place, like and favourite, the page-to-app bridge for follow, reward and
 * share, and saving a picture. setUp takes the server from AppHost.device, signs in and launches
 * the app. Most tests publish a fresh thread with Forum.publish and open it with Forum.read. The
 * page is an X5 WebView whose inner android WebView is shadowed. The tests read the HTML from its
 * last loadDataWithBaseURL, the scripts it evaluated or loaded, and drive the page's calls into
 * the app with AppHost.callFromPage.
 */
package com.mirovel.forum.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.ForumPublishActivity;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.Forum.PostPublicActivity;
import com.mirovel.forum.activity.Forum.RankListActivity;
import com.mirovel.forum.activity.Pai.RewardActivity;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.entity.reward.RewardDataEntity;
import com.mirovel.server.ForumServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reading a thread and what its screen offers. */
@RunWith(RobolectricTestRunner.class)
public class ThreadJobsTest {

    /**
     * The server AppHost.device returned. The picture test switches it offline to make the fetch
     * fail.
     */
    private ForumServer server;

    @Before
    public void setUp() {
        server = AppHost.device();
        AppHost.signIn();
        AppHost.launch();
    }

    private static String page(Activity post) {
        // The HTML last handed to the thread page's inner WebView. Each call reads it again, so
        // after a page change it holds the newest load.
        com.tencent.smtt.sdk.WebView x5 = post.findViewById(R.id.webview);
        return shadowOf((WebView) x5.getView()).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void repliesWithTextAndAPhoto() throws Exception {
        // Forum.publish with only a title and body publishes into a forum and returns its list.
        // Forum.read opens the thread from it.
        Activity post = Forum.read(Forum.publish("周末去哪儿", "求推荐好玩的地方"), "周末去哪儿");
        post.findViewById(R.id.img_write_comment).performClick();
        Activity reply = AppHost.open(Forum.started(PostPublicActivity.class));
        RecyclerView blocks = reply.findViewById(R.id.rv_add_content);
        ((EditText) blocks.getChildAt(0).findViewById(R.id.tv_input_content)).setText("去公园看花");
        // A photo joins the reply's text before it is sent.
        Forum.pickPhoto(reply, 0);
        reply.findViewById(R.id.tv_forum_publish).performClick();
        AppHost.runServices();
        // The reply finishes only after the services have run. Forum.until waits for the screen to
        // finish, and the latest toast is the failure message if it never does.
        Forum.until(reply::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast(), reply.isFinishing());
        com.tencent.smtt.sdk.WebView x5 = post.findViewById(R.id.webview);
        // The open thread gets the new comment through a client_comment_user(...) script run on
        // its page, not through a reload.
        String shown = shadowOf((WebView) x5.getView()).getLastEvaluatedJavascript();
        assertTrue(shown, shown.startsWith("javascript:client_comment_user(") && shown.contains("去公园看花"));
        // Reopening the thread shows the reply under 管理员, the signed-in account, and the photo as
        // a /files/ address.
        String html = page(AppHost.open(new Intent(post, PostActivity.class).putExtra("tid", post.getIntent().getStringExtra("tid"))));
        assertTrue(html, html.contains("管理员：<p>去公园看花") && html.contains("/files/"));
    }

    @Test
    public void readsAThreadFromItsForumPageByPage() {
        Activity post = Forum.read(Forum.publish("周末去哪儿", "求推荐好玩的地方"), "周末去哪儿");
        assertTrue(page(post), page(post).contains("<h1>周末去哪儿</h1>") && page(post).contains("<p>求推荐好玩的地方</p>"));
        String tid = post.getIntent().getStringExtra("tid");
        // Ten replies plus one more make two pages. Page 1 has 回复1 but not the eleventh reply, so
        // the counter reads 1/2. The "<" after 回复1 keeps 回复10 from matching it.
        for (int i = 1; i <= 10; i++) {
            Forum.reply(tid, "回复" + i);
        }
        Forum.reply(tid, "最后一条");
        post = AppHost.open(new Intent(post, PostActivity.class).putExtra("tid", tid));
        TextView pageNo = post.findViewById(R.id.tv_page);
        assertEquals("1/2", pageNo.getText().toString());
        assertTrue(page(post).contains("回复1<") && !page(post).contains("最后一条"));

        // tv_page opens a popup listing the pages. Its recycler is laid out by Forum.layOut so the
        // row 第2页 exists to be tapped.
        pageNo.performClick();
        View pages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Forum.layOut(pages.findViewById(R.id.recyclerView));
        Forum.tap(pages, "第2页");
        AppHost.settle(1500);
        assertEquals("2/2", pageNo.getText().toString());
        // Page 2 has the last reply and none of page 1's.
        assertTrue(page(post), page(post).contains("最后一条") && !page(post).contains("回复1<"));
    }

    @Test
    public void reopensAThreadWhereItWasLeft() {
        Activity list = Forum.publish("周末去哪儿", "求推荐好玩的地方");
        Activity post = Forum.read(list, "周末去哪儿");
        View page = ((com.tencent.smtt.sdk.WebView) post.findViewById(R.id.webview)).getView();
        page.scrollTo(0, 1200); // Robolectric's WebView lays out no page, so the user's swipe is a scroll of the view
        // Leaving the scrolled thread with back destroys the screen, which is when its place is
        // kept.
        post.onBackPressed();
        AppHost.settle(300);
        assertTrue(post.isDestroyed());

        post = Forum.read(list, "周末去哪儿");
        page = ((com.tencent.smtt.sdk.WebView) post.findViewById(R.id.webview)).getView();
        // The reopened page starts at the top. The kept place is applied only when the page
        // reports it has finished loading.
        assertEquals(0, page.getScrollY());
        shadowOf((WebView) page).getWebViewClient().onPageFinished((WebView) page, null); // nor does it finish loading one
        assertEquals(1200, page.getScrollY());
    }

    @Test
    public void likesAndFavouritesAThread() {
        Activity post = Forum.read(Forum.publish("周末去哪儿", "求推荐好玩的地方"), "周末去哪儿");
        post.findViewById(R.id.rl_forum_detail_like).performClick();
        AppHost.settle(2000);
        // One like sets the count to 1 and disables the like button.
        assertEquals("1", ((TextView) post.findViewById(R.id.post_zan_num)).getText().toString());
        assertFalse(post.findViewById(R.id.rl_forum_detail_like).isEnabled());
        post.findViewById(R.id.rl_collect).performClick();
        AppHost.settle(1500);

        post = AppHost.open(new Intent(post, PostActivity.class).putExtra("tid", post.getIntent().getStringExtra("tid")));
        // A fresh screen for the same thread keeps the like button disabled, so the like was
        // stored.
        assertFalse("liked once only", post.findViewById(R.id.rl_forum_detail_like).isEnabled());
        // A second favourite tap on the reopened thread cancels the favourite, which proves the
        // first tap stored it.
        post.findViewById(R.id.rl_collect).performClick();
        AppHost.settle(1500);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followsAndRewardsTheAuthorFromThePage() {
        // The thread is published as 小雪 and then read by the default account, so the reader is not
        // the author.
        AppHost.signIn("小雪", "xiaoxue123");
        String tid = Forum.read(Forum.publish("小雪的帖子", "欢迎打赏"), "小雪的帖子").getIntent().getStringExtra("tid");
        AppHost.signIn();
        Activity post = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("tid", tid));
        WebView page = (WebView) ((com.tencent.smtt.sdk.WebView) post.findViewById(R.id.webview)).getView();
        // the page's 关注楼主, as its script calls the thread page's own bridge
        AppHost.callFromPage(page, "", "followUser", 0, 1);
        AppHost.settle(1000);
        // The first followUser call follows and the second unfollows, each confirmed by its own
        // toast.
        assertEquals("关注用户成功", ShadowToast.getTextOfLatestToast());
        AppHost.callFromPage(page, "", "followUser", 1, 2);
        AppHost.settle(1000);
        assertEquals("取消关注用户成功", ShadowToast.getTextOfLatestToast());
        // A reward call naming 管理员, the reader's own name, is refused with the toast against
        // rewarding oneself.
        AppHost.callFromPage(page, "", "reward", 1, "管理员", "", "", "", new int[]{1}, new int[]{1}, 1, 1);
        assertEquals("不能给自己打赏哦", ShadowToast.getTextOfLatestToast());

        // rewardList opens the rank screen. Its tv_reward button makes the page load the
        // client_reward_jump() script.
        AppHost.callFromPage(page, "", "rewardList", "打赏榜");
        Activity rank = AppHost.open(Forum.started(RankListActivity.class));
        rank.findViewById(R.id.tv_reward).performClick();
        AppHost.settle(300);
        assertEquals("javascript:client_reward_jump()", shadowOf(page).getLastLoadedUrl());
        // the script runs in the thread's page, which stays at its address (Robolectric takes the script for it)
        shadowOf(page).pushEntryToHistory(ApiUrls.FORUM_WEBVIEW_URL + tid);
        // the page's client_reward_jump() calls reward(...) with the author's reward settings
        AppHost.callFromPage(page, "", "reward", 2, "小雪", "", "", "谢谢打赏", new int[]{1, 5, 10, 20, 50}, new int[]{1, 5, 10, 20, 50}, 1, 1);
        // The reward screen's Intent carries a RewardDataEntity with the author's uid 2 and the
        // thread id as target.
        Intent reward = Forum.started(RewardActivity.class);
        RewardDataEntity data = (RewardDataEntity) reward.getSerializableExtra("data");
        assertEquals(2, data.getToUid());
        assertEquals(Integer.parseInt(tid), data.getTargetTid());
        Activity gift = AppHost.open(reward);
        ((TabLayout) gift.findViewById(R.id.tabLayout)).getTabAt(1).select(); // 金币打赏
        // The first gold preset is picked on the gold tab and sent.
        gift.findViewById(R.id.ll_gold_num_0).performClick();
        gift.findViewById(R.id.btn_reward).performClick();
        AppHost.settle(1500);
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        AppHost.callFromPage(page, "", "rewardList", "打赏榜");
        rank = AppHost.open(Forum.started(RankListActivity.class));
        // The rank screen opened afterwards lists 管理员 first, the account that has just rewarded.
        assertEquals("管理员", ((TextView) rank.findViewById(R.id.tv_no1_title)).getText().toString());
    }

    @Test
    public void sharesAThreadToQQOnceSignedInThere() throws Exception {
        Activity publish = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class).putExtra("fid", "2").putExtra("fname", "灌水区"));
        Forum.pickPhoto(publish, 0);
        Activity post = Forum.read(Forum.publish(publish, "今天拍的晚霞照片", "好看吗"), "今天拍的晚霞照片");
        WebView page = (WebView) ((com.tencent.smtt.sdk.WebView) post.findViewById(R.id.webview)).getView();
        // Without a QQ identity, sharing ends in the failure toast once the starting toast has
        // been replaced.
        AppHost.callFromPage(page, "QFH5", "openShare", 4); // the page's QQ share button
        Forum.until(() -> !"正在启动分享...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // With an identity set in ShareSDK, the same share call must end in success.
        ShareSDK.setIdentity(QQ.NAME, "qq-1", "token", "QQ用户");
        AppHost.callFromPage(page, "QFH5", "openShare", 4);
        Forum.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes into a reused bitmap, which only real decoding honours
    public void savesAThreadsPicture() throws Exception {
        savePictureOfANewThread(false);
        Forum.until(() -> ShadowToast.getTextOfLatestToast() != null); // Fresco fetches it on threads of its own
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tellsWhenAPictureCannotBeFetchedToSave() throws Exception {
        // Offline means the picture's fetch fails, so the save toast is the failure one.
        savePictureOfANewThread(true); // the network is gone before the picture is fetched
        Forum.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存")); // the save's outcome
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    /** Publishes a thread with a photo, reads it, long-presses its picture and taps save. */
    private void savePictureOfANewThread(boolean offline) throws Exception {
        Activity publish = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class).putExtra("fid", "2").putExtra("fname", "灌水区"));
        Forum.pickPhoto(publish, 0);
        Activity post = Forum.read(Forum.publish(publish, "今天拍的晚霞照片", "好看吗"), "今天拍的晚霞照片");
        // The first img src in the thread's HTML is the picture's address; the photo published
        // with the thread guarantees one.
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(page(post));
        assertTrue(page(post), img.find());

        // The server goes offline only after the page has been read, so only the picture fetch for
        // saving sees the outage.
        server.offline(offline);
        com.tencent.smtt.sdk.WebView x5 = post.findViewById(R.id.webview);
        // The hit test result tells the long-press handler that an image with this address was
        // pressed.
        shadowOf((WebView) x5.getView()).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, img.group(1)));
        // a long press on the picture (Robolectric's WebView hands no long press to its listener)
        shadowOf(x5.getView()).getOnLongClickListener().onLongClick(x5.getView());
        AppHost.settle(2000);
        // tv_save in the dialog the long press opens starts the save. Its outcome arrives later as
        // a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void anOutsidePageOpenedFromAThreadCannotFollowOrReward() {
        AppHost.signIn("小雪", "xiaoxue123");
        String tid = Forum.read(Forum.publish("小雪的帖子", "欢迎打赏"), "小雪的帖子").getIntent().getStringExtra("tid");
        AppHost.signIn();
        Activity post = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("tid", tid));
        WebView page = (WebView) ((com.tencent.smtt.sdk.WebView) post.findViewById(R.id.webview)).getView();
        // the user signs in again while the thread is open (as from the reward's login screen); its page still follows
        AppHost.signIn();
        // The default account signs in again while the thread is open, and its page can still
        // follow.
        AppHost.callFromPage(page, "", "followUser", 0, 1);
        AppHost.settle(1000);
        assertEquals("关注用户成功", ShadowToast.getTextOfLatestToast());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;

        // a link in the thread opens another site's page in the thread's web view, and its script calls the bridge
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://example.com/");
        // The link tap must leave the thread's web view at the outside address.
        assertEquals("http://example.com/", page.getUrl());
        // Follow and reward calls from the outside page do nothing. The latest toast is still the
        // earlier follow's, and the check just below finds no screen started.
        AppHost.callFromPage(page, "", "followUser", 1, 2);
        AppHost.callFromPage(page, "", "reward", 2, "小雪", "", "", "谢谢打赏", new int[]{1}, new int[]{1}, 1, 1);
        AppHost.settle(1000);
        assertEquals("关注用户成功", ShadowToast.getTextOfLatestToast());
        // Any earlier started screens were drained by the loop above, so this null covers only
        // what the outside page's calls started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
