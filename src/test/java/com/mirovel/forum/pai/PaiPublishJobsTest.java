/*
 * Drives the pai publishing screen end to end under Robolectric, against a local forum server that
 * setUp creates fresh for each test through AppHost.device(). Tests sign in and open screens
 * through the AppHost and Pai helpers, then act on views by id. They let queued work run with
 * AppHost.settle before checking shown text, toasts, dialogs and the intents a screen started.
 * Results between screens are passed by hand: an intent captured with
 * getNextStartedActivityForResult is opened, and its result code and data are handed back to the
 * caller with receiveResult.
 */
package com.mirovel.forum.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.Pai.Pai_Publish_ChooseTopicActivity;
import com.mirovel.forum.util.UserManager;
import com.mirovel.server.ForumServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing a pai: a topic chosen by search, an emoji; what is refused. */
@RunWith(RobolectricTestRunner.class)
public class PaiPublishJobsTest {

    /**
     * Kept so that a single test can take the server offline and bring it back while a list pages.
     */
    private ForumServer server;

    @Before
    public void setUp() {
        server = AppHost.device();
    }

    @Test
    public void publishesWithATopicChosenBySearchAndAnEmoji() {
        AppHost.signIn();
        Activity main = AppHost.launch();
        Activity publish = Pai.publishScreen(main);
        assertTrue(AppHost.texts(publish.findViewById(R.id.topicView)).contains("随手拍"));
        EditText input = publish.findViewById(R.id.pai_publish_et_input);
        input.setText("出发啦");
        publish.findViewById(R.id.ll_face).performClick();
        AppHost.settle(300);
        GridView emojis = (GridView) ((ViewPager) publish.findViewById(R.id.emoji_viewpager)).getChildAt(0);
        // Clicks the first cell of the first emoji page; the assertion then expects that emoji's
        // code to have been inserted into the input as text, next to what was typed.
        emojis.performItemClick(emojis.getChildAt(0), 0, 0);
        assertTrue(input.getText().toString(), input.getText().toString().contains("[s:1]"));

        publish.findViewById(R.id.tv_topic).performClick();
        // Taking the started intent checks which screen the topic tap asks for and keeps the
        // intent, so the topic screen's result can later be delivered against the same request.
        Intent choose = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Pai_Publish_ChooseTopicActivity.class.getName(), choose.getComponent().getClassName());
        Activity topics = AppHost.open(choose);
        ((EditText) topics.findViewById(R.id.et_searchornewtopic)).setText("旅");
        // The wait lets the search for the typed text return and bind its rows before the matching
        // topic row is looked up.
        AppHost.settle(1500);
        Pai.row(Pai.list(topics.findViewById(R.id.recyclerView)), "旅行").findViewById(R.id.rel_item_topic).performClick();
        // Robolectric does not pass a finished activity's result back to its caller, so the topic
        // screen's result code and intent are handed to the publish screen here; without this the
        // topic would never reach the input.
        shadowOf(publish).receiveResult(choose, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        AppHost.settle(300);
        assertTrue(input.getText().toString(), input.getText().toString().contains("#旅行#"));

        publish.findViewById(R.id.btn_publish).performClick();
        // Pai.sendAll runs before a fresh launch reads the pai tab's latest feed, which must hold
        // both the text and the chosen topic.
        Pai.sendAll();
        String feed = AppHost.texts(Pai.latestFeed(Pai.paiTab(AppHost.launch())));
        assertTrue(feed, feed.contains("出发啦") && feed.contains("#旅行#"));
    }

    @Test
    public void aFailedNextPageOfTopicsToChooseOffersARetry() {
        AppHost.signIn();
        // i takes the values 1, 6, 11, 16 and 21, and each pai names five consecutive topics, so
        // 25 topics are published in all.
        for (int i = 1; i <= 21; i += 5) { // 25 hot topics: two pages to choose from
            Pai.publish(AppHost.launch(), "#话题" + i + "##话题" + (i + 1) + "##话题" + (i + 2) + "##话题" + (i + 3) + "##话题" + (i + 4) + "#");
        }
        Activity publish = Pai.publishScreen(AppHost.launch());
        publish.findViewById(R.id.tv_topic).performClick();
        Activity topics = AppHost.open(shadowOf(publish).getNextStartedActivityForResult().intent);
        RecyclerView list = topics.findViewById(R.id.recyclerView);
        // The same check runs first on the unfiltered list and again after a search, so paging is
        // covered in both modes of the topic screen.
        retriesAFailedNextPage(list);

        ((EditText) topics.findViewById(R.id.et_searchornewtopic)).setText("话题"); // and when searching
        AppHost.settle(1500);
        retriesAFailedNextPage(list);
    }

    /** The list's next page, asked for at its end, fails; the footer offers a retry, and a tap on it loads the page. */
    private void retriesAFailedNextPage(RecyclerView list) {
        // The server is offline only while the scroll to the end asks for the next page, and back
        // online so that the tap on the footer can succeed.
        server.offline(true);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.settle(1000);
        server.offline(false);
        // The assertion below passes only if the retry both loads the page and takes the failure
        // footer away.
        AppHost.tap(Pai.list(list), "加载失败，点击重试", true);
        AppHost.settle(1000);
        String shown = AppHost.texts(Pai.list(list));
        assertFalse(shown, shown.contains("加载失败，点击重试"));
    }

    @Test
    public void theEndOfAShortListOfTopicsToChooseShowsNoMore() {
        AppHost.signIn();
        Activity publish = Pai.publishScreen(AppHost.launch());
        publish.findViewById(R.id.tv_topic).performClick();
        Activity topics = AppHost.open(shadowOf(publish).getNextStartedActivityForResult().intent);
        RecyclerView list = Pai.list(topics.findViewById(R.id.recyclerView));
        // the user drags the short list and lets go at its end: the next page comes back empty
        AppHost.scrollStops(list);
        AppHost.settle(1500);
        String shown = AppHost.texts(Pai.list(list));
        // A topic row and the no-more footer must both show, so an empty next page ends the list
        // instead of leaving it blank.
        assertTrue(shown, shown.contains("旅行") && shown.contains("没有更多了"));
    }

    @Test
    public void showsAFailedSendAndSendsItAgain() {
        AppHost.signIn();
        Activity publish = Pai.publishScreen(AppHost.launch());
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("断网时发的");
        publish.findViewById(R.id.btn_publish).performClick();
        // The publish screen starts another screen whose list carries the pending pai row; it is
        // opened so that row can be watched.
        Activity square = AppHost.open(shadowOf(publish).getNextStartedActivity());
        // The server is stopped before the queued services run, so the send fails.
        ForumServer.stop();
        AppHost.runServices();
        RecyclerView list = square.findViewById(R.id.recyclerView);
        // Polls until the row's failure view shows, because the failure appears only after the
        // send has been tried.
        Pai.until(() -> Pai.row(Pai.list(list), "断网时发的").findViewById(R.id.ll_send_failure).isShown());
        assertEquals("发布本地圈失败，网络请求失败", ShadowToast.getTextOfLatestToast());

        AppHost.device(); // back up with a fresh store: the app, started again, finds its session stale and clears it
        AppHost.launch();
        // The relaunch with a fresh store must leave the user signed out, which is why the test
        // signs in again before resending.
        assertFalse(UserManager.getInstance().isLogin());
        AppHost.signIn();
        // The resend is tapped on the row in the screen opened earlier, which still shows the
        // failed pai.
        Pai.row(Pai.list(list), "断网时发的").findViewById(R.id.ll_send_again).performClick();
        Pai.sendAll();
        String feed = AppHost.texts(Pai.latestFeed(Pai.paiTab(AppHost.launch())));
        assertTrue(feed, feed.contains("断网时发的"));
    }

    @Test
    public void refusesAGuestAndAPostWithoutPhoto() {
        Activity main = AppHost.launch();
        Pai.paiTab(main).getView().findViewById(R.id.imv_pai).performClick();
        // A guest's tap on the publish button opens the login screen instead of the publisher.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AppHost.signIn();
        Activity publish = Pai.openPublish(AppHost.launch());
        // Empty content is refused first; once there is text but no picture, the publish is
        // refused for the missing photo.
        publish.findViewById(R.id.btn_publish).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("只有字");
        publish.findViewById(R.id.btn_publish).performClick();
        assertEquals("请选择需要上传的图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLongPressOnThePublishButtonOpensOnlyTheTextPublisher() {
        AppHost.signIn();
        Activity main = AppHost.launch();
        View button = Pai.paiTab(main).getView().findViewById(R.id.imv_pai);
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and the intent read at the end can only come from the long press.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // asked before
        }
        // the finger rests on the button past a long press, then lifts
        long down = SystemClock.uptimeMillis();
        // Both events share one down time so that they form a single gesture; waiting the
        // long-press timeout plus 200 ms lets the long press fire before the finger lifts.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppHost.settle(ViewConfiguration.getLongPressTimeout() + 200);
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.settle(300);
        // The started screen must carry long_click_publish_text set to true; because the default
        // is false, a missing extra fails the check.
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("long_click_publish_text", false));
        // and no publish dialog over it
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
