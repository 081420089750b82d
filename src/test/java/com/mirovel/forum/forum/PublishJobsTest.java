/*
 * Drives the forum's publish and reply screens end to end under Robolectric against a ForumServer,
 * then checks what reaches the forum list, the draft box, the outgoing post saved in the database
 * and the thread page. Every test but the guest case signs in first. The publish screen is opened
 * either through the app's own buttons, with Forum.started supplying the Intent the app fired, or
 * directly by an Intent carrying "fid" and "fname". Each test fills the title field and the first
 * block of rv_add_content, then presses tv_forum_publish. Tests that expect the post in a list
 * call AppHost.runServices before settling. Sends are made to fail by switching the server
 * offline. Drafts are kept by answering ok on the dialog shown when the screen is left with text
 * in it.
 */
package com.mirovel.forum.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.ForumListActivity;
import com.mirovel.forum.activity.Forum.ForumPublishActivity;
import com.mirovel.forum.activity.Forum.ForumPublishSelectActivity;
import com.mirovel.forum.activity.Forum.MultiLevelSelectActivity;
import com.mirovel.forum.activity.Forum.PostPublicActivity;
import com.mirovel.forum.activity.Forum.SelectTypeActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.MyDraftActivity;
import com.mirovel.forum.entity.forum.ForumInitEntity;
import com.mirovel.forum.entity.forum.Forum_PublishEntity;
import com.mirovel.forum.entity.forum.SortInfoEntity;
import com.mirovel.server.ForumServer;

import com.activeandroid.query.Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Publishing a thread and replying to one. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

    /**
     * The backend for the current test; the resend and failed-draft tests switch it offline and
     * back to make a send fail and then succeed.
     */
    private ForumServer server;

    @Before
    public void setUp() {
        AppHost.device();
        // Started again before each test, after the device is set up.
        server = ForumServer.start();
    }

    @Test
    public void publishesAThreadThatShowsInItsForum() {
        AppHost.signIn();
        Activity main = AppHost.launch();
        // Reaches the publish screen as a user does: the main screen's forum tab, then that tab
        // fragment's publish icon.
        main.findViewById(R.id.ll_forum).performClick();
        AppHost.settle(500);
        Forum.forumTab(main).getView().findViewById(R.id.imv_publish).performClick();
        Activity publish = AppHost.open(Forum.started(ForumPublishActivity.class));
        ((EditText) publish.findViewById(R.id.forum_publish_et_title)).setText("周末去哪儿");
        // The body goes into the first block of rv_add_content. A title and this block are both
        // required, as refusesEmptyPostsAndAsksAGuestToSignIn shows with its two toasts.
        RecyclerView blocks = publish.findViewById(R.id.rv_add_content);
        ((EditText) blocks.getChildAt(0).findViewById(R.id.tv_input_content)).setText("求推荐好玩的地方");
        publish.findViewById(R.id.tv_forum_publish).performClick();
        // Publishing moves on to a forum list, which is opened from the Intent it started.
        Activity list = AppHost.open(Forum.started(ForumListActivity.class));
        // The new thread is read off the list only after the services have run and the screen has
        // settled.
        AppHost.runServices();
        AppHost.settle(2000);
        String screen = AppHost.texts(list.getWindow().getDecorView());
        // The whole screen text is the failure message, so a failing run shows what was listed
        // instead.
        assertTrue(screen, screen.contains("周末去哪儿"));
    }

    @Test
    public void resendsAThreadWhoseUploadFailed() {
        AppHost.signIn();
        AppHost.launch();
        // This forum-2 list Intent is opened only later, to look at the forum's own list. The list
        // takes its name as "FNAME", while the publish screen takes "fname".
        Intent forum = new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class).putExtra("fid", "2").putExtra("FNAME", "灌水区");
        Activity publish = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class).putExtra("fid", "2").putExtra("fname", "灌水区"));
        ((EditText) publish.findViewById(R.id.forum_publish_et_title)).setText("断网时发的帖");
        RecyclerView blocks = publish.findViewById(R.id.rv_add_content);
        ((EditText) blocks.getChildAt(0).findViewById(R.id.tv_input_content)).setText("网络不好");
        publish.findViewById(R.id.tv_forum_publish).performClick();
        Activity list = AppHost.open(Forum.started(ForumListActivity.class));
        // Offline only after publish was pressed and before the services run, so the upload itself
        // is what fails.
        server.offline(true);
        AppHost.runServices();
        AppHost.settle(2000);
        // The list that publishing returned to carries the failed post with its resend prompt,
        // while forum 2's own list doesn't have the thread.
        assertTrue(AppHost.texts(list.getWindow().getDecorView()).contains("发送失败，点击重发"));
        assertFalse(AppHost.texts(AppHost.open(forum).getWindow().getDecorView()).contains("断网时发的帖"));

        server.offline(false);
        // With the server back, tapping the prompt sends the same post again. Afterwards the
        // prompt is gone and the thread shows in forum 2.
        Forum.tap(list.getWindow().getDecorView(), "发送失败，点击重发");
        AppHost.runServices();
        AppHost.settle(2000);
        String shown = AppHost.texts(list.getWindow().getDecorView());
        assertFalse(shown, shown.contains("发送失败"));
        shown = AppHost.texts(AppHost.open(forum).getWindow().getDecorView());
        assertTrue(shown, shown.contains("断网时发的帖"));
    }

    @Test
    public void keepsAFailedThreadMovedToAForumWithThemesAsADraft() {
        AppHost.signIn();
        AppHost.launch();
        // Published in forum 4 (摄影), which has no themes, so the failure happens before any theme
        // comes into play.
        Activity publish = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class).putExtra("fid", "4").putExtra("fname", "摄影"));
        ((EditText) publish.findViewById(R.id.forum_publish_et_title)).setText("换了版块的失败帖");
        RecyclerView blocks = publish.findViewById(R.id.rv_add_content);
        ((EditText) blocks.getChildAt(0).findViewById(R.id.tv_input_content)).setText("先发在摄影");
        publish.findViewById(R.id.tv_forum_publish).performClick();
        Activity list = AppHost.open(Forum.started(ForumListActivity.class));
        server.offline(true);
        AppHost.runServices();
        AppHost.settle(2000);
        server.offline(false);

        // The list's edit button for the failed post reopens it in the publish screen, where its
        // forum is then changed.
        list.findViewById(R.id.btn_send_failure_edit).performClick();
        publish = AppHost.open(Forum.started(ForumPublishActivity.class));
        publish.findViewById(R.id.publish_forum_title).performClick();
        Activity forums = AppHost.open(Forum.started(ForumPublishSelectActivity.class));
        Forum.tap(forums.findViewById(R.id.child_forum_recyclerview), "灌水区"); // its two themes
        AppHost.settle(500);
        // Back on the edited failed post asks whether to keep it. Ok must finish the screen and
        // file the post as a draft, even though its new forum has themes to choose from.
        publish.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(publish.isFinishing());
        Activity drafts = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MyDraftActivity.class));
        assertTrue(AppHost.texts(drafts.getWindow().getDecorView()).contains("换了版块的失败帖"));
    }

    @Test
    public void publishesWithTheForumsClassifyOptions() {
        AppHost.signIn();
        AppHost.launch();
        // Forum 3 (本地生活) has classify options: an item text field and a multi-level choice, both
        // shown on its publish screen.
        Activity list = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class).putExtra("fid", "3").putExtra("FNAME", "本地生活"));
        list.findViewById(R.id.iv_publish).performClick();
        Activity types = AppHost.open(Forum.started(SelectTypeActivity.class));
        Activity publish = AppHost.open(Forum.started(ForumPublishActivity.class)); // its one type, taken at once
        ((EditText) publish.findViewById(R.id.forum_publish_et_title)).setText("出一台闲置相机");
        RecyclerView blocks = publish.findViewById(R.id.rv_add_content);
        ((EditText) blocks.getChildAt(0).findViewById(R.id.tv_input_content)).setText("用了一年，成色很好");
        // The item field et_num_content is still empty, so publish is refused with that field's
        // toast before anything is sent.
        publish.findViewById(R.id.tv_forum_publish).performClick();
        assertEquals("物品不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) publish.findViewById(R.id.et_num_content)).setText("相机");
        // ll_select opens the multi-level picker. The tapped option comes back as the text of
        // tv_select_content on the still-open publish screen.
        publish.findViewById(R.id.ll_select).performClick();
        Activity options = AppHost.open(Forum.started(MultiLevelSelectActivity.class));
        Forum.tap(options.getWindow().getDecorView(), "九成新");
        AppHost.settle(300);
        assertEquals("九成新", ((TextView) publish.findViewById(R.id.tv_select_content)).getText().toString());
        // Forum.publish is given the same title and body that are already typed, and returns the
        // forum list it lands on. Forum.read opens the thread from that list.
        list = Forum.publish(publish, "出一台闲置相机", "用了一年，成色很好");
        Activity post = Forum.read(list, "出一台闲置相机");
        // The thread page is an X5 WebView wrapping an android WebView. Its HTML is the data of
        // the last loadDataWithBaseURL recorded by the inner view's shadow.
        String page = shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) post.findViewById(R.id.webview)).getView()).getLastLoadDataWithBaseURL().data;
        // Both classify values must be rendered on the page as label：value lines.
        assertTrue(page, page.contains("物品：相机") && page.contains("成色：九成新"));

        // the forum's threads filtered by a classify value: 全新 (the first, chosen at first), then 九成新
        list = AppHost.open(list.getIntent());
        // Reopened from the same Intent, the filter starts from its first choice. Confirming
        // without a tap filters by 全新, which leaves this thread out; tapping 九成新 brings it in.
        assertFalse(filtered(list, null).contains("出一台闲置相机"));
        assertTrue(filtered(list, "九成新").contains("出一台闲置相机"));
    }

    /** The forum's list after its filter is confirmed, with an option picked first (or the one chosen). */
    private static String filtered(Activity list, String option) {
        // The filter is a PopupWindow. Its content view is measured and laid out by hand, 1080
        // wide and up to 2000 tall, so the option views have sizes before Forum.tap looks for them
        // by text.
        list.findViewById(R.id.imv_filter).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        filter.layout(0, 0, 1080, filter.getMeasuredHeight());
        if (option != null) {
            // With null nothing is tapped and the popup's current choice is confirmed as is.
            Forum.tap(filter, option);
        }
        Forum.tap(filter, "确定");
        AppHost.settle(1500);
        // Text of the whole list screen after the filtered reload.
        return AppHost.texts(list.getWindow().getDecorView());
    }

    @Test
    public void publishesToAForumWhoseSortTypesAreEmpty() {
        AppHost.signIn();
        AppHost.launch();
        ForumInitEntity.DataEntity data = new ForumInitEntity.DataEntity(); // 灌水区's: no sort types
        // PUBLISH_DATA carries a sort whose types list is empty rather than null. The screen must
        // still publish and reach a list that shows the thread.
        data.setSort(new SortInfoEntity());
        data.getSort().setTypes(new ArrayList<>());
        Activity publish = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class)
                .putExtra("fid", "2").putExtra("fname", "灌水区").putExtra("PUBLISH_DATA", data));
        Activity list = Forum.publish(publish, "没有分类信息的帖子", "随便聊聊");
        assertTrue(AppHost.texts(list.getWindow().getDecorView()).contains("没有分类信息的帖子"));
    }

    @Test
    public void keepsADraftAndPublishesItToAnotherForum() {
        AppHost.signIn();
        AppHost.launch();
        Activity publish = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class).putExtra("fid", "2").putExtra("fname", "灌水区"));
        ((EditText) publish.findViewById(R.id.forum_publish_et_title)).setText("夜景拍摄心得分享");
        RecyclerView blocks = publish.findViewById(R.id.rv_add_content);
        ((EditText) blocks.getChildAt(0).findViewById(R.id.tv_input_content)).setText("三脚架很重要");
        // Back with a title and body asks whether to keep a draft. Ok keeps it and finishes the
        // screen.
        publish.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(publish.isFinishing());

        Activity drafts = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MyDraftActivity.class));
        // The draft is opened by its title from MyDraftActivity. The publish screen comes back
        // with both the title and the first body block restored; the body is compared trimmed.
        Forum.tap(drafts.getWindow().getDecorView(), "夜景拍摄心得分享");
        publish = AppHost.open(Forum.started(ForumPublishActivity.class));
        assertEquals("夜景拍摄心得分享", ((EditText) publish.findViewById(R.id.forum_publish_et_title)).getText().toString());
        blocks = publish.findViewById(R.id.rv_add_content);
        assertEquals("三脚架很重要", ((EditText) blocks.getChildAt(0).findViewById(R.id.tv_input_content)).getText().toString().trim());

        // The forum title opens the forum picker. Choosing 摄影 must close the picker and rename the
        // publish screen's forum to it.
        publish.findViewById(R.id.publish_forum_title).performClick();
        Activity forums = AppHost.open(Forum.started(ForumPublishSelectActivity.class));
        Forum.tap(forums.findViewById(R.id.child_forum_recyclerview), "摄影");
        AppHost.settle(500);
        assertTrue(forums.isFinishing());
        assertEquals("摄影", ((TextView) publish.findViewById(R.id.publish_forum_title)).getText().toString());
        Activity list = Forum.publish(publish, "夜景拍摄心得分享", "三脚架很重要");
        // The list reached after publishing is forum 4's, the fid every test here opens 摄影 with,
        // so the draft went to the newly chosen forum.
        assertEquals("4", list.getIntent().getStringExtra("fid"));
        assertTrue(AppHost.texts(list.getWindow().getDecorView()).contains("夜景拍摄心得分享"));
        // Once published, the draft is no longer in the draft box.
        drafts = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MyDraftActivity.class));
        assertFalse(AppHost.texts(drafts.getWindow().getDecorView()).contains("夜景拍摄心得分享"));
    }

    @Test
    public void offersTheDraftOnFinishAfterARefusedPublish() {
        AppHost.signIn();
        AppHost.launch();
        Activity publish = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class).putExtra("fid", "2").putExtra("fname", "灌水区"));
        RecyclerView blocks = publish.findViewById(R.id.rv_add_content);
        ((EditText) blocks.getChildAt(0).findViewById(R.id.tv_input_content)).setText("忘了写标题的正文");
        // The body alone is refused for lacking a title; the order of checks puts the title first.
        publish.findViewById(R.id.tv_forum_publish).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // rl_finish doesn't close the screen at once. Because the body has text, it first shows
        // the keep-draft dialog, and only ok finishes the screen.
        publish.findViewById(R.id.rl_finish).performClick();
        assertFalse(publish.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(publish.isFinishing());
        Activity drafts = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MyDraftActivity.class));
        Forum.tap(drafts.getWindow().getDecorView(), "暂无内容"); // a draft without a title
        publish = AppHost.open(Forum.started(ForumPublishActivity.class));
        blocks = publish.findViewById(R.id.rv_add_content);
        // The untitled draft, listed under its placeholder, reopens with its body in the first
        // block.
        assertEquals("忘了写标题的正文", ((EditText) blocks.getChildAt(0).findViewById(R.id.tv_input_content)).getText().toString().trim());
    }

    @Test
    public void refusesEmptyPostsAndAsksAGuestToSignIn() {
        // No one is signed in yet, so the forum tab's publish icon must start LoginActivity;
        // Forum.started with that class is the check.
        Activity main = AppHost.launch();
        main.findViewById(R.id.ll_forum).performClick();
        AppHost.settle(500);
        Forum.forumTab(main).getView().findViewById(R.id.imv_publish).performClick();
        Forum.started(LoginActivity.class);

        AppHost.signIn();
        Activity publish = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class).putExtra("fid", "2").putExtra("fname", "灌水区"));
        // An empty publish screen is refused for its title first, and then, with only a title, for
        // its content; each refusal is a toast.
        publish.findViewById(R.id.tv_forum_publish).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.forum_publish_et_title)).setText("只有标题的帖子");
        publish.findViewById(R.id.tv_forum_publish).performClick();
        assertEquals("帖子内容不能为空！", ShadowToast.getTextOfLatestToast());

        // The reply screen for thread 1 in forum 2, addressed by PostPublicActivity's T_ID and
        // F_ID extras, refuses an empty comment with its own toast.
        Activity reply = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), PostPublicActivity.class)
                .putExtra(PostPublicActivity.T_ID, "1").putExtra(PostPublicActivity.F_ID, "2"));
        reply.findViewById(R.id.tv_forum_publish).performClick();
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEmojisStayAfterThePublishScreenTurns() {
        AppHost.signIn();
        AppHost.launch();
        // Built with an ActivityController instead of AppHost.open, so the same screen can be
        // recreated as the device turns.
        ActivityController<ForumPublishActivity> screen = Robolectric.buildActivity(ForumPublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class).putExtra("fid", "2").putExtra("fname", "灌水区")).setup();
        AppHost.settle(1500);
        screen.get().findViewById(R.id.img_face).performClick();
        AppHost.settle(500);
        screen.recreate();   // the device turned, the emojis open
        AppHost.settle(1500);
        Activity publish = screen.get();
        // After recreation the face button must still open a working emoji pager. The first cell
        // of the first page's grid is clicked.
        publish.findViewById(R.id.img_face).performClick();
        AppHost.settle(500);
        GridView emojis = (GridView) ((ViewPager) publish.findViewById(R.id.emoji_viewpager)).getChildAt(0);
        emojis.performItemClick(emojis.getChildAt(0), 0, 0);
        RecyclerView blocks = publish.findViewById(R.id.rv_add_content);
        String typed = ((EditText) blocks.getChildAt(0).findViewById(R.id.tv_input_content)).getText().toString();
        // Picking an emoji inserts its code [s:1] into the first content block.
        assertTrue(typed, typed.contains("[s:1]"));
    }

    @Test
    public void aThemePickedInOneForumIsNotKeptForAnotherForum() {
        AppHost.signIn();
        AppHost.launch();
        Activity list = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class).putExtra("fid", "2").putExtra("FNAME", "灌水区"));
        list.findViewById(R.id.iv_publish).performClick();
        Activity publish = AppHost.open(Forum.started(ForumPublishActivity.class));
        // 求助 is one of forum 2's themes, picked in rv_themes before the forum is changed.
        Forum.tap(publish.findViewById(R.id.rv_themes), "求助");
        publish.findViewById(R.id.publish_forum_title).performClick();
        Activity forums = AppHost.open(Forum.started(ForumPublishSelectActivity.class));
        Forum.tap(forums.findViewById(R.id.child_forum_recyclerview), "摄影"); // a forum without themes
        AppHost.settle(500);
        ((EditText) publish.findViewById(R.id.forum_publish_et_title)).setText("换版块前选过主题");
        RecyclerView blocks = publish.findViewById(R.id.rv_add_content);
        ((EditText) blocks.getChildAt(0).findViewById(R.id.tv_input_content)).setText("摄影版没有主题");
        publish.findViewById(R.id.tv_forum_publish).performClick();
        // The outgoing post is read straight from its ActiveAndroid table. executeSingle takes the
        // one saved row, since the test has saved no other post.
        Forum_PublishEntity sent = new Select().from(Forum_PublishEntity.class).executeSingle(); // the post as it is saved to send
        // The row has the new forum's fid 4 and typeid 0, so the theme picked in forum 2 was not
        // carried over.
        assertEquals(4, sent.getFid());
        assertEquals(0, sent.getTypeid());
    }

    @Test
    public void aDraftKeepsTheThemePickedForIt() {
        AppHost.signIn();
        AppHost.launch();
        Activity list = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class).putExtra("fid", "2").putExtra("FNAME", "灌水区"));
        list.findViewById(R.id.iv_publish).performClick();
        Activity publish = AppHost.open(Forum.started(ForumPublishActivity.class));
        Forum.tap(publish.findViewById(R.id.rv_themes), "求助");
        ((EditText) publish.findViewById(R.id.forum_publish_et_title)).setText("镜头起雾怎么办");
        RecyclerView blocks = publish.findViewById(R.id.rv_add_content);
        ((EditText) blocks.getChildAt(0).findViewById(R.id.tv_input_content)).setText("回南天");
        // Back, then ok, keeps the draft with 求助 still picked.
        publish.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        Activity drafts = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MyDraftActivity.class));
        Forum.tap(drafts.getWindow().getDecorView(), "镜头起雾怎么办");
        publish = AppHost.open(Forum.started(ForumPublishActivity.class)); // 求助 shown picked
        // Published straight from the reopened draft, without touching the theme again.
        publish.findViewById(R.id.tv_forum_publish).performClick();
        Forum_PublishEntity sent = new Select().from(Forum_PublishEntity.class).executeSingle(); // the post as it is saved to send
        // The saved row carries typeid 2, the id the test expects for 求助.
        assertEquals(2, sent.getTypeid());
    }
}
