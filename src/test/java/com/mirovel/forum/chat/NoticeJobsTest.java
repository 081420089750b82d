/*
 * Robolectric tests of the conversation list's notice rows, private messages and chat settings.
 * Each test signs users in through AppHost, makes server actions through Chat.request calls on
 * ForumApi and UserApi3 or feeds chat messages through Chat.receive, and then launches the main
 * activity. It then taps rows and checks the started activity, the screen text, the toasts and the
 * chat manager's conversations. The field main must hold the launched activity before tap() is
 * used, because tap() reads the next started intent from it. server is kept so that one test can
 * take the server offline.
 */
package com.mirovel.forum.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.easemob.chat.EMChatManager;
import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.Chat.ChatFriendActivity;
import com.mirovel.forum.activity.Chat.MessageAtActivity;
import com.mirovel.forum.activity.Chat.MessageCommentActivity;
import com.mirovel.forum.activity.Chat.MessageLikeActivity;
import com.mirovel.forum.activity.Chat.UnfollowMessageActivity;
import com.mirovel.forum.activity.Forum.HomeHotActivity;
import com.mirovel.forum.activity.My.privateMessage.MyPrivateMsgActivity;
import com.mirovel.forum.activity.My.privateMessage.MyPrivateMsgHistoryActivity;
import com.mirovel.forum.activity.Setting.SettingEMChatActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.wedgit.CustomDialog;
import com.mirovel.forum.wedgit.dialog.ClearMsgDialog;
import com.mirovel.server.ForumServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The notices of the conversation list: @me, comments, likes, strangers, make-friends, wallet; private messages; their settings. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

    /**
     * The launched main activity; tap() takes every started intent from it, so each test sets it
     * before tapping.
     */
    private Activity main;
    /**
     * Returned by AppHost.device(); only the failed-first-load test uses it, to switch the server
     * offline and back.
     */
    private ForumServer server;

    @Before
    public void setUp() {
        server = AppHost.device();
        // Logs the chat manager out before each test, so every test starts without a signed-in
        // chat session.
        EMChatManager.getInstance().logout(null);
    }

    /** 阿杰 likes 小雪's photo, comments on it naming her and follows her; then 小雪 opens her messages. */
    private RecyclerView ajieActsThenXiaoxueLooks() {
        // The three requests run as 阿杰; only after launching does the helper sign in as 小雪, so the
        // list Chat.conversations returns is the one read as her.
        AppHost.signIn("阿杰", "ajie123");
        Chat.request(cb -> new ForumApi<Object>().likeSide("1", 0, cb));
        Chat.request(cb -> new ForumApi<Object>().replyToPost(1, 0, "@小雪 晚霞真好看", 0, "", "", "", "", "", "", cb));
        Chat.request(cb -> new UserApi3<Object>().setFollow("2", 1, cb));
        main = AppHost.launch();
        AppHost.signIn("小雪", "xiaoxue123");
        return Chat.conversations(main);
    }

    /**
     * Clicks the row whose text matches, asserts that the next activity started from main is of
     * the expected class, and opens it; screens started from other activities need their own
     * shadowOf, as in the private-message test.
     */
    private Activity tap(RecyclerView list, String row, Class<?> screen) {
        Chat.row(list, row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return AppHost.open(next);
    }

    /**
     * Joins the texts under the window's decor view; the tests use it both as the assertion
     * message and for contains checks.
     */
    private static String screen(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView());
    }

    @Test
    public void readsAndClearsMentionCommentAndLikeNotices() {
        RecyclerView list = ajieActsThenXiaoxueLooks();

        Activity comments = tap(list, "评论通知", MessageCommentActivity.class);
        assertTrue(screen(comments), screen(comments).contains("阿杰") && screen(comments).contains("@小雪 晚霞真好看"));
        // rl_clean raises a CustomDialog; comments are cleared through its confirm button, and
        // after settling for 1000 ms the 删除成功 toast is shown.
        comments.findViewById(R.id.rl_clean).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        AppHost.settle(1000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Reopening through a fresh conversation list shows whether the clear was kept, not just
        // whether the adapter emptied.
        comments = tap(Chat.conversations(main), "评论通知", MessageCommentActivity.class);
        assertFalse(screen(comments).contains("晚霞真好看"));
        // clearing an empty list
        comments.findViewById(R.id.rl_clean).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        // No settle here: the 列表为空 toast is checked straight after the confirm.
        assertEquals("列表为空", ShadowToast.getTextOfLatestToast());

        // The list taken at the start is still used for tapping, since tap() only needs a row and
        // reads the intent from main.
        Activity likes = tap(list, "点赞通知", MessageLikeActivity.class);
        assertTrue(screen(likes), screen(likes).contains("阿杰"));
        // Likes are cleared through the dialog's ok button rather than its confirm button.
        likes.findViewById(R.id.rl_clean).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        AppHost.settle(1000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        likes = tap(Chat.conversations(main), "点赞通知", MessageLikeActivity.class);
        assertFalse(screen(likes).contains("阿杰"));

        // the chat server tells of a mention
        Chat.receive("atme", "提到我的", "有人@了你", 1);
        Activity mentions = tap(Chat.conversations(main), "提到我的", MessageAtActivity.class);
        assertTrue(screen(mentions), screen(mentions).contains("阿杰") && screen(mentions).contains("@小雪 晚霞真好看"));
        // Opening the mention screen leaves the atme conversation with no unread messages.
        assertEquals(0, EMChatManager.getInstance().getConversation("atme").getUnreadMsgCount());
    }

    /** Scrolls a notice list to its end and taps 查看历史信息: the two older notices come, and the list is told of both. */
    private static void loadsTheOlderTwo(Activity notices) {
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        // Scrolling to the last item brings the history footer into the laid-out rows before
        // Chat.shown and the tap.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Chat.shown(list);
        int before = list.getAdapter().getItemCount();
        // told[0] counts the items that the adapter reports as inserted after this point.
        int[] told = AppHost.insertions(list);
        AppHost.tap(list, "查看历史信息", true);
        AppHost.settle(1000);
        // The count must grow by exactly the two notices past the first page of 20; for example,
        // 22 notices shown as 20 would become 22.
        assertEquals(before + 2, list.getAdapter().getItemCount());
        assertEquals(2, told[0]);
    }

    @Test
    public void loadsMoreCommentAndLikeNoticesThanAPage() {
        // 小雪 shares 21 photos more; 阿杰 likes all 22 of hers and comments 22 times: a page (20) and two more of each
        AppHost.signIn("小雪", "xiaoxue123");
        // With her first photo, these 21 give 小雪 22 photos.
        for (int i = 0; i < 21; i++) {
            Chat.request(cb -> new ForumApi<Object>().publishPost("晚霞", "", "", "", new JSONArray(), null, 0, "", "", "", "", "", "", cb));
        }
        AppHost.signIn("阿杰", "ajie123");
        // Ids 1 to 23 without 2 give 22 ids, so 22 likes and 22 comments.
        for (int side = 1; side <= 23; side++) {
            if (side != 2) {    // 阿杰's own
                // The loop variable is copied into a final local because a lambda can capture only
                // effectively final locals.
                final String id = "" + side;
                Chat.request(cb -> new ForumApi<Object>().likeSide(id, 0, cb));
                Chat.request(cb -> new ForumApi<Object>().replyToPost(1, 0, "好看 " + id, 0, "", "", "", "", "", "", cb));
            }
        }
        main = AppHost.launch();
        AppHost.signIn("小雪", "xiaoxue123");
        RecyclerView list = Chat.conversations(main);
        // Both notice screens are tapped from the same list, because tap() takes the intent from
        // main each time.
        loadsTheOlderTwo(tap(list, "评论通知", MessageCommentActivity.class));
        loadsTheOlderTwo(tap(list, "点赞通知", MessageLikeActivity.class));
    }

    @Test
    public void listsAndClearsMakeFriendPartners() {
        RecyclerView list = ajieActsThenXiaoxueLooks();
        // The 交友通知 row comes from the setFollow request in the helper.
        Activity friends = tap(list, "交友通知", ChatFriendActivity.class);
        assertTrue(screen(friends), screen(friends).contains("阿杰"));
        // This screen clears through tv_clear and the dialog's ok button.
        friends.findViewById(R.id.tv_clear).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        AppHost.settle(1000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        friends = tap(Chat.conversations(main), "交友通知", ChatFriendActivity.class);
        assertFalse(screen(friends).contains("阿杰"));
    }

    @Test
    public void opensWalletSystemAndDailyTopicNotices() {
        main = AppHost.launch();
        AppHost.signIn();
        // The system message is received before the list is read, so the 系统消息 row exists when
        // tapped.
        Chat.receive("system", "系统消息", "欢迎加入", 1);
        RecyclerView list = Chat.conversations(main);
        WebviewActivity wallet = (WebviewActivity) tap(list, "钱包通知", WebviewActivity.class);
        // The wallet row opens a web view whose url extra ends with the wallet notice path.
        assertTrue(wallet.getIntent().getStringExtra("url").endsWith("/page/wallet_notice"));
        ChatActivity system = (ChatActivity) tap(list, "系统消息", ChatActivity.class);
        // The system row opens a chat whose uid extra is the conversation id system.
        assertEquals("system", system.getIntent().getStringExtra("uid"));
        assertTrue(screen(system).contains("欢迎加入"));
        // Only the started class of the hot-topic row is checked; that screen is never opened.
        tap(list, "点击查看最新热点", HomeHotActivity.class);
    }

    @Test
    public void listsAndClearsMessagesFromPeopleNotFollowed() {
        main = AppHost.launch();
        AppHost.signIn();
        // A plain message from user 3 comes first, then the unfollowMessage notice; the screen
        // must show the stranger's message and not the notice's own text.
        Chat.receive("3", "阿杰", "交个朋友吧", 0);
        Chat.receive("unfollowMessage", "未关注人消息", "你有一条未关注人的消息", 1);
        Activity strangers = tap(Chat.conversations(main), "未关注人消息", UnfollowMessageActivity.class);
        assertTrue(screen(strangers), screen(strangers).contains("阿杰") && screen(strangers).contains("交个朋友吧"));
        assertFalse(screen(strangers).contains("未关注人的消息"));
        strangers.findViewById(R.id.rl_clear_msg).performClick();
        ((ClearMsgDialog) ShadowDialog.getLatestDialog()).getClearButton().performClick();
        assertFalse(AppHost.texts(Chat.shown(strangers.findViewById(R.id.recyclerView))).contains("交个朋友吧"));
        // Clearing also removes conversation 3 from the chat manager.
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("3"));
    }

    @Test
    public void readsOldPrivateMessagesAndChatsOn() {
        main = AppHost.launch();
        AppHost.signIn("小雪", "xiaoxue123");
        Chat.conversations(main);    // a first visit brings the administrator's welcome
        main.findViewById(R.id.tv_private_msg).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyPrivateMsgActivity.class.getName(), next.getComponent().getClassName());
        Activity messages = AppHost.open(next);
        RecyclerView rows = Chat.shown(messages.findViewById(R.id.recyclerView));
        assertTrue(AppHost.texts(rows), AppHost.texts(rows).contains("管理员"));
        // The row belongs to the messages screen, so the next intent is read from that screen
        // instead of going through tap().
        Chat.row(rows, "管理员").performClick();
        next = shadowOf(messages).getNextStartedActivity();
        assertEquals(MyPrivateMsgHistoryActivity.class.getName(), next.getComponent().getClassName());
        Activity history = AppHost.open(next);
        assertTrue(screen(history), screen(history).contains("有任何问题都可以在这里告诉管理员哦"));
        history.findViewById(R.id.msg_history_btn_tochat).performClick();
        next = shadowOf(history).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The history screen's chat button opens a chat with uid 1.
        assertEquals("1", next.getStringExtra("uid"));
    }

    @Test
    public void loadsPrivateMessagesAgainAfterAFailedFirstLoad() {
        main = AppHost.launch();
        AppHost.signIn("小雪", "xiaoxue123");
        Chat.conversations(main);
        // The server is offline only while the screen opens, so the first load fails; it is back
        // online before the retry tap.
        server.offline(true);
        Activity messages = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MyPrivateMsgActivity.class));
        server.offline(false);
        // the whole screen tells of the failure (the list's footer lies under it) and loads again at a tap
        AppHost.tap(messages.getWindow().getDecorView(), "加载失败(", false);
        AppHost.settle(1500);
        RecyclerView rows = Chat.shown(messages.findViewById(R.id.recyclerView));
        assertTrue(AppHost.texts(rows), AppHost.texts(rows).contains("管理员"));
        // After the retry, neither loading text nor failure text remains anywhere on the screen.
        assertFalse(screen(messages), screen(messages).contains("正在加载") || screen(messages).contains("加载失败"));
    }

    @Test
    public void mutesANoticeTypeAndTheSpeaker() {
        main = AppHost.launch();
        AppHost.signIn();
        Chat.conversations(main);
        main.findViewById(R.id.imv_chat_setting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingEMChatActivity.class.getName(), next.getComponent().getClassName());
        Activity settings = AppHost.open(next);
        RecyclerView items = Chat.shown(settings.findViewById(R.id.recyclerView_emchat));
        assertTrue(AppHost.texts(items), AppHost.texts(items).contains("点赞通知"));
        View like = Chat.row(items, "点赞通知").findViewById(R.id.setting_togglebutton);
        // toggleOn is read by reflection; the like notice starts switched on.
        assertTrue((Boolean) ReflectionHelpers.getField(like, "toggleOn"));
        like.performClick();
        AppHost.settle(1000);
        // The speaker toggle is clicked with no settle afterwards.
        settings.findViewById(R.id.setting_easemob_msg_speaker_togglebutton).performClick();

        // Reopening from the same intent shows the kept state: likes off, comments still on,
        // speaker off.
        settings = AppHost.open(next);
        items = Chat.shown(settings.findViewById(R.id.recyclerView_emchat));
        assertFalse((Boolean) ReflectionHelpers.getField(Chat.row(items, "点赞通知").findViewById(R.id.setting_togglebutton), "toggleOn"));
        assertTrue((Boolean) ReflectionHelpers.getField(Chat.row(items, "评论通知").findViewById(R.id.setting_togglebutton), "toggleOn"));
        assertFalse((Boolean) ReflectionHelpers.getField(settings.findViewById(R.id.setting_easemob_msg_speaker_togglebutton), "toggleOn"));
    }
}
