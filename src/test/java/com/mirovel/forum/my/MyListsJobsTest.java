/*
 * Tests, on Robolectric, the signed-in user's personal lists: who likes whom, fans and follows,
 * threads and pai with their notices, favourites, drafts and view history. Each test switches
 * accounts through AppHost.signIn to act as another user, then returns to the no-argument account
 * to check the result. It reaches each list through My.drawer, My.next and My.fragment. The
 * private helpers open a screen by class, confirm the latest CustomDialog, and post a pai reply.
 * Screens and dialogs are driven by clicks, each followed by AppHost.settle so the resulting work
 * lands before the next assertion.
 */
package com.mirovel.forum.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.Forum.ForumPublishActivity;
import com.mirovel.forum.activity.My.MyCollectionActivity;
import com.mirovel.forum.activity.My.MyDraftActivity;
import com.mirovel.forum.activity.My.MyLikeActiivty;
import com.mirovel.forum.activity.My.MyLikeStrangerActiivty;
import com.mirovel.forum.activity.My.myFriends.MyFansFragment;
import com.mirovel.forum.activity.My.myFriends.MyFollowsFragment;
import com.mirovel.forum.activity.My.myFriends.MyFriendActivity;
import com.mirovel.forum.activity.My.myforums.ForumMessageActivity;
import com.mirovel.forum.activity.My.myforums.MyForumActivity;
import com.mirovel.forum.activity.My.myforums.MyPublishForumListFragment;
import com.mirovel.forum.activity.My.myforums.MyReplyForumListFragment;
import com.mirovel.forum.activity.My.mypai.MyPaiActivity;
import com.mirovel.forum.activity.My.mypai.MyReplyPaiFragment;
import com.mirovel.forum.activity.My.mypai.PaiMessageActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.Pai.PaiPublishActivity;
import com.mirovel.forum.activity.SettingActivity;
import com.mirovel.forum.activity.ViewHistoryActivity;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.fragment.my.LikeMeFragment;
import com.mirovel.forum.fragment.my.MeLikeFragment;
import com.mirovel.forum.fragment.person.DataListFragment;
import com.mirovel.forum.fragment.person.DynamicFragment;
import com.mirovel.forum.wedgit.CustomDialog;
import com.mirovel.forum.wedgit.share.ShareDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Likes, follows and fans, my threads and pai with their notices, favourites, drafts and history. */
@RunWith(RobolectricTestRunner.class)
public class MyListsJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from the same device setup before it signs
        // anyone in.
        AppHost.device();
    }

    /**
     * Builds an explicit intent for the given screen class on the test application, so a list can
     * be reopened and re-read after a change.
     */
    private static Activity open(Class<?> screen) {
        return AppHost.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * Only works when the most recent dialog is a CustomDialog; any other dialog fails the cast.
     * The one-second settle lets the confirmed action take effect before the caller reads the
     * screen again.
     */
    private static void okDialog() {
        ((CustomDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        AppHost.settle(1000);
    }

    @Test
    public void seesWhoLikesMeAndWhomILike() {
        // A second account likes homepage 1 and the default account likes homepage 3, which gives
        // each list one known entry to look for.
        AppHost.signIn("小雪", "xiaoxue123");
        HomepageJobsTest.homepage(1).findViewById(R.id.ll_like).performClick();
        AppHost.settle(2500);
        AppHost.signIn();
        HomepageJobsTest.homepage(3).findViewById(R.id.ll_like).performClick();
        AppHost.settle(2500);

        // Homepage 1 belongs to the default account, so its liker row opens its own like lists
        // rather than a stranger's.
        Activity mine = HomepageJobsTest.homepage(1);
        My.fragment(mine, DataListFragment.class).getView().findViewById(R.id.rl_liker).performClick();
        Activity likes = My.next(mine, MyLikeActiivty.class);
        String likeMe = AppHost.texts(My.fragment(likes, LikeMeFragment.class).getView());
        // The like-me tab should hold only the account that liked at the start, and not the one
        // this user liked.
        assertTrue(likeMe, likeMe.contains("小雪") && !likeMe.contains("阿杰"));
        ((TabLayout) likes.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppHost.settle(1000);
        String iLike = AppHost.texts(My.fragment(likes, MeLikeFragment.class).getView());
        assertTrue(iLike, iLike.contains("阿杰") && !iLike.contains("小雪"));

        // On someone else's homepage the same row opens MyLikeStrangerActiivty, and the default
        // account's earlier like must show there.
        Activity his = HomepageJobsTest.homepage(3);
        My.fragment(his, DataListFragment.class).getView().findViewById(R.id.rl_liker).performClick();
        String likers = My.texts(My.next(his, MyLikeStrangerActiivty.class));
        assertTrue(likers, likers.contains("管理员"));
    }

    @Test
    public void followsBackAFanAndChats() {
        // This account follows the default user from homepage 1, which makes it a fan without a
        // follow back.
        AppHost.signIn("阿杰", "ajie123");
        HomepageJobsTest.homepage(1).findViewById(R.id.ll_follow_operation).performClick();
        AppHost.settle(1000);
        AppHost.signIn();
        Activity main = AppHost.launch();

        Activity friends = My.drawer(main, R.id.tv_fans, MyFriendActivity.class);
        RecyclerView fans = My.fragment(friends, MyFansFragment.class).getView().findViewById(R.id.recyclerView);
        assertTrue(AppHost.texts(fans), AppHost.texts(fans).contains("阿杰"));
        // Before the follow back, the fan must not appear in the follows list.
        assertFalse(AppHost.texts(My.fragment(friends, MyFollowsFragment.class).getView()).contains("阿杰"));
        // The first tap on the row's button follows back. After the settle, the same button opens
        // a chat, so both taps are needed in this order.
        fans.getChildAt(0).findViewById(R.id.follow_participate).performClick();
        AppHost.settle(1000);
        fans.getChildAt(0).findViewById(R.id.follow_participate).performClick();
        // The fan signed in above has uid "3", and the chat screen receives that uid as an extra.
        assertEquals("3", My.next(friends, ChatActivity.class).getIntent().getStringExtra("uid"));

        // The friends screen is opened again so the follows list is fetched fresh and now holds
        // the fan.
        friends = My.drawer(main, R.id.tv_fans, MyFriendActivity.class);
        assertTrue(AppHost.texts(My.fragment(friends, MyFollowsFragment.class).getView()).contains("阿杰"));
    }

    @Test
    public void sendsFeedbackThatShowsInMyThreadsAndGetsLiked() {
        AppHost.signIn();
        Activity main = AppHost.launch();
        Activity settings = My.drawer(main, R.id.tv_setting, SettingActivity.class);
        settings.findViewById(R.id.setting_feed_back).performClick();
        Activity publish = My.next(settings, ForumPublishActivity.class);
        // The settings feedback entry opens the thread editor on forum "2".
        assertEquals("2", publish.getIntent().getStringExtra("fid"));
        ((EditText) publish.findViewById(R.id.forum_publish_et_title)).setText("希望增加夜间模式");
        RecyclerView blocks = publish.findViewById(R.id.rv_add_content);
        ((EditText) blocks.getChildAt(0).findViewById(R.id.tv_input_content)).setText("晚上看太亮了");
        publish.findViewById(R.id.tv_forum_publish).performClick();
        // Publishing goes through a service, so the started services are run before the thread can
        // appear in any list.
        AppHost.runServices();
        AppHost.settle(2000);

        Activity mine = My.drawer(main, R.id.tv_myforum, MyForumActivity.class);
        My.tap(My.fragment(mine, MyPublishForumListFragment.class).getView(), "希望增加夜间模式");
        // Tapping the title in my-threads starts the thread screen, and its "tid" extra identifies
        // the new thread for the reply sent below.
        String tid = shadowOf(mine).getNextStartedActivity().getStringExtra("tid");

        AppHost.signIn("小雪", "xiaoxue123");
        Activity home = HomepageJobsTest.homepage(1);
        // The second account taps the like label on the default user's activity feed, which is
        // what should later produce a like notice.
        My.tap(My.fragment(home, DynamicFragment.class).getView(), "点赞");
        AppHost.settle(1500);

        AppHost.signIn();
        // Posts a reply to forum "2" through the API, with one text block in the JSON content. The
        // callback is empty, and the settle that follows waits for the result.
        new ForumPostApi<SimpleReplyEntity>().replyPost("2", tid, "", "0", "0", "[{\"inputContent\":\"谢谢\"}]", "0", null, 3,
                "", "", "", "", "", "300", new ResultCallback2<SimpleReplyEntity>() {
                });
        AppHost.settle(500);
        mine = My.drawer(main, R.id.tv_myforum, MyForumActivity.class);
        // After replying to its own thread, the thread title must appear in my-replies.
        assertTrue(AppHost.texts(My.fragment(mine, MyReplyForumListFragment.class).getView()).contains("希望增加夜间模式"));
        Activity notices = open(ForumMessageActivity.class);
        String shown = My.texts(notices);
        assertTrue(shown, shown.contains("小雪") && shown.contains("希望增加夜间模式"));
        RecyclerView rows = notices.findViewById(R.id.recyclerView);
        // The first notice row must show the like icon, because that notice comes from a like.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.img__like).getVisibility());
        notices.findViewById(R.id.rl_clear_msg).performClick();
        okDialog();
        // The clear action is confirmed through the dialog, and the notice screen is then reopened
        // to check it is empty.
        assertFalse(My.texts(open(ForumMessageActivity.class)).contains("希望增加夜间模式"));
    }

    /**
     * Opens the comment box, fills it and sends. The 1.5-second settle lets the reply finish
     * posting before the caller switches accounts.
     */
    private static void reply(Activity paiDetail, String text) {
        paiDetail.findViewById(R.id.img_write_comment).performClick();
        ((EditText) paiDetail.findViewById(R.id.et_pai_detail_replay)).setText(text);
        paiDetail.findViewById(R.id.btn_pai_detail_replay).performClick();
        AppHost.settle(1500);
    }

    @Test
    public void myPaiRepliesNoticesFavouritesAndHistory() throws Exception {
        AppHost.signIn();
        Activity main = AppHost.launch();
        My.publishPai("海边日落");
        Activity pai = My.drawer(main, R.id.tv_local_circle, MyPaiActivity.class);
        // The new pai is found by its text anywhere in my-pai's window, and its id is read from
        // the detail screen's intent.
        My.tap(pai.getWindow().getDecorView(), "海边日落");
        Activity detail = My.next(pai, PaiDetailActivity.class);
        String id = detail.getIntent().getStringExtra("id");
        detail.findViewById(R.id.rl_share).performClick();
        ((ShareDialog) ShadowDialog.getLatestDialog()).getCollectLayout().performClick();
        AppHost.settle(1000);
        reply(detail, "真美");

        AppHost.signIn("小雪", "xiaoxue123");
        // The second account opens the same pai directly by its id and replies to it.
        detail = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), PaiDetailActivity.class).putExtra("id", id));
        reply(detail, "好看");
        AppHost.signIn();
        pai = My.drawer(main, R.id.tv_local_circle, MyPaiActivity.class);
        ((TabLayout) pai.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppHost.settle(1000);
        String replies = AppHost.texts(My.fragment(pai, MyReplyPaiFragment.class).getView());
        assertTrue(replies, replies.contains("真美") && !replies.contains("好看"));

        // The pai notices must name the other account and show its reply text.
        Activity notices = open(PaiMessageActivity.class);
        assertTrue(My.texts(notices), My.texts(notices).contains("小雪") && My.texts(notices).contains("好看"));
        notices.findViewById(R.id.rl_clear_msg).performClick();
        okDialog();
        assertFalse(My.texts(open(PaiMessageActivity.class)).contains("好看"));

        Activity favourites = My.drawer(main, R.id.tv_collect, MyCollectionActivity.class);
        assertTrue(My.texts(favourites), My.texts(favourites).contains("海边日落"));
        SwipeMenuRecyclerView rows = favourites.findViewById(R.id.listView);
        rows.smoothOpenRightMenu(0); // the user swipes the row to the left
        AppHost.settle(500);
        rows.getChildAt(0).computeScroll(); // the frame that a device draws
        // The delete label can only be tapped after the row's right-side menu has opened and been
        // laid out.
        My.tap(rows, "删除");
        AppHost.settle(1000);
        assertFalse(My.texts(My.drawer(main, R.id.tv_collect, MyCollectionActivity.class)).contains("海边日落"));

        Activity settings = My.drawer(main, R.id.tv_setting, SettingActivity.class);
        // Opening the pai earlier recorded it in the view history, which is reached through
        // settings.
        settings.findViewById(R.id.setting_read_history).performClick();
        Activity history = My.next(settings, ViewHistoryActivity.class);
        assertTrue(My.texts(history), My.texts(history).contains("海边日落"));
        history.findViewById(R.id.rl_clear_msg).performClick();
        okDialog();
        assertFalse(My.texts(open(ViewHistoryActivity.class)).contains("海边日落"));
    }

    @Test
    public void keepsResumesAndClearsDrafts() throws Exception {
        AppHost.signIn();
        Activity main = AppHost.launch();
        Activity publish = My.paiPublishScreen();
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("还没想好怎么写");
        // Going back with text entered raises a dialog, and confirming it keeps the text as a
        // draft and finishes the editor.
        publish.onBackPressed();
        okDialog();
        assertTrue(publish.isFinishing());

        Activity drafts = My.drawer(main, R.id.ll_draft, MyDraftActivity.class);
        // Tapping the draft reopens the pai editor with its text restored.
        My.tap(drafts.findViewById(R.id.recyclerView), "还没想好怎么写");
        Activity again = My.next(drafts, PaiPublishActivity.class);
        assertEquals("还没想好怎么写", ((EditText) again.findViewById(R.id.pai_publish_et_input)).getText().toString());

        // The clean action with its confirmation empties the drafts list, and the list is then
        // reopened to check this.
        drafts.findViewById(R.id.rl_clean).performClick();
        okDialog();
        assertFalse(My.texts(My.drawer(main, R.id.ll_draft, MyDraftActivity.class)).contains("还没想好怎么写"));
    }

    @Test
    public void showsADraftKeptWhileTheEmptyDraftsWaited() throws Exception {
        AppHost.signIn();
        // The drafts screen is built through a controller, so its lifecycle can be driven by hand
        // while it has no drafts.
        ActivityController<MyDraftActivity> drafts = Robolectric.buildActivity(MyDraftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDraftActivity.class)).setup();
        // With no drafts, the screen shows the empty hint text.
        assertTrue(My.texts(drafts.get()).contains("取消发送或发送失败的内容可以被存为草稿"));

        // the user leaves the empty drafts for the publish screen, keeps a draft there and comes back
        drafts.pause().stop();
        Activity publish = My.paiPublishScreen();
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("还没想好怎么写");
        publish.onBackPressed();
        okDialog();
        // After the draft is kept, resuming the same instance must reload the list: the hint goes
        // away, the draft shows, and the clean action becomes visible.
        drafts.restart().start().resume();
        AppHost.settle(500);
        String shown = My.texts(drafts.get());
        assertTrue(shown, shown.contains("还没想好怎么写") && !shown.contains("取消发送或发送失败的内容可以被存为草稿"));
        assertEquals(View.VISIBLE, drafts.get().findViewById(R.id.rl_clean).getVisibility());
    }
}
