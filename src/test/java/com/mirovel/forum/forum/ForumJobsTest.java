/*
 * Robolectric tests of forum browsing: sections from the forum tab and the all-sections screen, a
 * section's thread tabs and type filter, favouriting, the filter mask, site search with its
 * history, and hot threads with paging. The tests create data as a signed-in user through the
 * Forum helpers or ForumPostApi. They then open screens with AppHost.open, check started intents
 * through Forum.started, and settle before reading loaded text. The tab() helper finds a
 * fragment's view by its class, so each thread-list tab can be read on its own.
 */
package com.mirovel.forum.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.ForumDetailActivity;
import com.mirovel.forum.activity.Forum.ForumListActivity;
import com.mirovel.forum.activity.Forum.ForumListLatestPublishFragment;
import com.mirovel.forum.activity.Forum.ForumListLatestReplyFragment;
import com.mirovel.forum.activity.Forum.ForumPublishActivity;
import com.mirovel.forum.activity.Forum.ForumSearchActivity;
import com.mirovel.forum.activity.Forum.Forum_48HotActivity;
import com.mirovel.forum.activity.Forum.Forum_AllActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Browsing the forum's sections and a section's threads. */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {

    @Before
    public void setUp() {
        // Runs AppHost.device() before each test; its result is not kept here.
        AppHost.device();
    }

    private static String screen(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView());
    }


    /**
     * Returns the view of the first fragment of the given class held by the activity's support
     * fragment manager; if there is none it throws an AssertionError naming the class, and a
     * non-FragmentActivity fails the cast.
     */
    private static View tab(Activity list, Class<? extends Fragment> page) {
        for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    @Test
    public void browsesSectionsFromTheForumTab() {
        Activity main = AppHost.launch();
        // ll_forum switches the main screen to the forum tab, and the settle lets its sections
        // load.
        main.findViewById(R.id.ll_forum).performClick();
        AppHost.settle(1500);
        View tab = Forum.forumTab(main).getView();
        String shown = AppHost.texts(tab);
        assertTrue(shown, shown.contains("灌水区") && shown.contains("本地生活") && shown.contains("全部版块"));
        Forum.tap(tab, "本地生活");
        // 本地生活 starts a list with fid 3; the intent is checked without being opened.
        assertEquals("3", Forum.started(ForumListActivity.class).getStringExtra("fid"));

        Forum.tap(tab, "全部版块");
        Activity all = AppHost.open(Forum.started(Forum_AllActivity.class));
        shown = screen(all);
        assertTrue(shown, shown.contains("社区") && shown.contains("摄影"));
        Forum.tap(all.getWindow().getDecorView(), "摄影");
        Intent forum = Forum.started(ForumListActivity.class);
        // 摄影 starts a list with fid 4, and the opened screen shows that name.
        assertEquals("4", forum.getStringExtra("fid"));
        assertTrue(screen(AppHost.open(forum)).contains("摄影"));
    }

    @Test
    public void browsesAForumsThreadsByType() throws InterruptedException {
        AppHost.signIn();
        AppHost.launch();
        Intent forum = new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class)
                .putExtra("fid", "2").putExtra("FNAME", "灌水区");
        Activity list = AppHost.open(forum);
        list.findViewById(R.id.iv_publish).performClick();
        Activity publish = AppHost.open(Forum.started(ForumPublishActivity.class));
        // Choosing the 求助 type before publishing tags this thread, which the type filter later
        // keeps.
        Forum.tap(publish.findViewById(R.id.rv_themes), "求助");
        Forum.publish(publish, "相机坏了怎么修", "镜头进灰了");
        // The second thread is published later, so it leads by publish time; the first is then
        // opened to take its tid.
        Activity post = Forum.read(Forum.publish("今天天气不错", "出去走走"), "相机坏了怎么修");
        Thread.sleep(1100); // a reply a while later (the stand-in keeps times in seconds)
        // The later reply puts the camera thread first by latest reply, while 今天天气不错 stays first
        // by publish time.
        Forum.reply(post.getIntent().getStringExtra("tid"), "换个镜头");

        // The list is opened again so that both tabs load the new threads and reply.
        list = AppHost.open(forum);
        String latestReply = AppHost.texts(tab(list, ForumListLatestReplyFragment.class));
        Forum.tap(list.findViewById(R.id.tabLayout), "最新发布");
        AppHost.settle(1500);
        String latestPublished = AppHost.texts(tab(list, ForumListLatestPublishFragment.class));
        assertTrue(latestReply, latestReply.indexOf("相机坏了怎么修") < latestReply.indexOf("今天天气不错"));
        assertTrue(latestPublished, latestPublished.indexOf("今天天气不错") < latestPublished.indexOf("相机坏了怎么修"));
        list.findViewById(R.id.tv_forum_name).performClick();
        // Tapping the forum name shows a popup whose content is the list of types; it is laid out
        // before tapping 求助.
        RecyclerView types = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Forum.layOut(types);
        Forum.tap(types, "求助");
        AppHost.settle(1500);
        // With the 求助 filter, only the camera thread remains.
        assertTrue(screen(list), screen(list).contains("相机坏了怎么修") && !screen(list).contains("今天天气不错"));
    }

    @Test
    public void favouritesAForumAndSeesItsModerators() {
        AppHost.signIn();
        AppHost.launch();
        Activity list = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class)
                .putExtra("fid", "2").putExtra("FNAME", "灌水区"));
        // The count starts at 收藏0, and after the collect the detail screen shows 收藏1.
        assertEquals("收藏0", ((TextView) list.findViewById(R.id.tv_follow_num)).getText().toString());
        list.findViewById(R.id.imv_collect).performClick();
        AppHost.settle(1500);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        list.findViewById(R.id.ll_head_forum).performClick();
        Activity info = AppHost.open(Forum.started(ForumDetailActivity.class));
        String shown = screen(info);
        assertTrue(shown, shown.contains("随便聊聊") && shown.contains("收藏1") && shown.contains("管理员"));
        Forum.tap(info.getWindow().getDecorView(), "管理员");
        // Tapping the moderator 管理员 opens the home page for uid 1.
        assertEquals("1", Forum.started(PersonHomeActivity.class).getStringExtra("uid"));
    }

    @Test
    public void closingTheFilterLiftsTheMask() {
        AppHost.launch();
        Activity list = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class)
                .putExtra("fid", "3").putExtra("FNAME", "本地生活"));
        View filter = list.findViewById(R.id.imv_filter);
        filter.performClick();
        AppHost.settle(500);
        assertEquals(View.VISIBLE, list.findViewById(R.id.aml_layout).getVisibility());
        filter.performClick();
        AppHost.settle(500);
        // A second click hides the mask as GONE, not INVISIBLE.
        assertEquals(View.GONE, list.findViewById(R.id.aml_layout).getVisibility());
    }

    @Test
    public void searchesTheSiteAndKeepsTheHistory() {
        AppHost.signIn();
        Forum.publish("周末去哪儿", "求推荐好玩的地方");
        Activity main = AppHost.launch();
        AppHost.settle(3000);
        main.findViewById(R.id.ll_forum).performClick();
        AppHost.settle(1500);
        Forum.tap(Forum.forumTab(main).getView(), "搜索");
        Activity search = AppHost.open(Forum.started(ForumSearchActivity.class));
        ViewGroup bar = search.findViewById(R.id.search_forum_Bar);
        ((EditText) bar.getChildAt(1)).setText("周末");
        Forum.tap(bar, "搜索");
        AppHost.settle(1500);
        com.tencent.smtt.sdk.WebView page = search.findViewById(R.id.x5_webview);
        // The keyword reaches the page URL UTF-8 percent-encoded after BASE_URL.
        assertEquals(ApiUrls.BASE_URL + "search?keyword=%E5%91%A8%E6%9C%AB", shadowOf((WebView) page.getView()).getLastLoadedUrl());

        // A new search screen lists the earlier keyword in its history, and tapping it loads the
        // same URL.
        search = AppHost.open(new Intent(search, ForumSearchActivity.class));
        Forum.tap(search.findViewById(R.id.recyclerView_search), "周末");
        AppHost.settle(1500);
        page = search.findViewById(R.id.x5_webview);
        assertEquals(ApiUrls.BASE_URL + "search?keyword=%E5%91%A8%E6%9C%AB", shadowOf((WebView) page.getView()).getLastLoadedUrl());
    }

    @Test
    public void showsTheHotThreadsMostReadFirst() {
        AppHost.signIn();
        AppHost.launch();
        Forum.publish("冷门帖子", "没人看");
        // Only the hot thread is read, so it must come before the unread one.
        Forum.read(Forum.publish("热门帖子", "大家都来看"), "热门帖子");
        Activity hot = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), Forum_48HotActivity.class));
        Forum.layOut(hot.findViewById(R.id.recyclerView));
        String shown = screen(hot);
        assertTrue(shown, shown.contains("热门帖子") && shown.indexOf("热门帖子") < shown.indexOf("冷门帖子"));
    }

    @Test
    public void loadsTheNextPageOfHotThreads() {
        AppHost.signIn();
        AppHost.launch();
        for (int i = 1; i <= 20; i++) {    // with the 3 seeded, a page (20) and 3 more
            // The empty callback ignores each result; the settle between requests gives each
            // thread time to be created.
            new ForumPostApi<Object>().publishThread("2", "帖子" + i, "[{\"inputContent\":\"内容\"}]", new JSONArray(), new ResultCallback2<Object>() {
            });
            AppHost.settle(300);
        }
        Activity hot = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), Forum_48HotActivity.class));
        RecyclerView list = hot.findViewById(R.id.recyclerView);
        // Scrolling to the last item before the scroll stops is what asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Forum.layOut(list);
        int before = list.getAdapter().getItemCount();
        int[] told = AppHost.insertions(list);
        // the user's scroll stops at the end of the list
        AppHost.scrollStops(list);
        AppHost.settle(1500);
        // With 23 threads and a page of 20, exactly 3 are added, and the adapter reports 3
        // insertions.
        assertEquals(before + 3, list.getAdapter().getItemCount());
        assertEquals(3, told[0]);
    }
}
