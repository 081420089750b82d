package com.mirovel.forum.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.ForumListActivity;
import com.mirovel.forum.activity.Forum.ForumPublishActivity;
import com.mirovel.server.ForumServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Publishing a thread and replying to one. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

    private ForumServer server;

    @Before
    public void setUp() {
        AppHost.device();
        server = ForumServer.start();
    }

    @Test
    public void publishesAThreadThatShowsInItsForum() {
        AppHost.signIn();
        Activity main = AppHost.launch();
        main.findViewById(R.id.ll_forum).performClick();
        AppHost.settle(500);
        Forum.forumTab(main).getView().findViewById(R.id.imv_publish).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ForumPublishActivity.class.getName(), next.getComponent().getClassName());
        Activity publish = AppHost.open(next);
        ((EditText) publish.findViewById(R.id.forum_publish_et_title)).setText("周末去哪儿");
        RecyclerView blocks = publish.findViewById(R.id.rv_add_content);
        ((EditText) blocks.getChildAt(0).findViewById(R.id.tv_input_content)).setText("求推荐好玩的地方");
        publish.findViewById(R.id.tv_forum_publish).performClick();
        Activity list = AppHost.open(shadowOf(publish).getNextStartedActivity());
        AppHost.runServices();
        AppHost.settle(2000);
        String screen = AppHost.texts(list.getWindow().getDecorView());
        assertTrue(screen, screen.contains("周末去哪儿"));
    }

    @Test
    public void resendsAThreadWhoseUploadFailed() {
        AppHost.signIn();
        AppHost.launch();
        Intent forum = new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class).putExtra("fid", "2").putExtra("FNAME", "灌水区");
        Activity publish = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class).putExtra("fid", "2").putExtra("fname", "灌水区"));
        ((EditText) publish.findViewById(R.id.forum_publish_et_title)).setText("断网时发的帖");
        RecyclerView blocks = publish.findViewById(R.id.rv_add_content);
        ((EditText) blocks.getChildAt(0).findViewById(R.id.tv_input_content)).setText("网络不好");
        publish.findViewById(R.id.tv_forum_publish).performClick();
        Activity list = AppHost.open(shadowOf(publish).getNextStartedActivity());
        server.offline(true);
        AppHost.runServices();
        AppHost.settle(2000);
        assertTrue(AppHost.texts(list.getWindow().getDecorView()).contains("发送失败，点击重发"));
        assertFalse(AppHost.texts(AppHost.open(forum).getWindow().getDecorView()).contains("断网时发的帖"));

        server.offline(false);
        Forum.tap(list.getWindow().getDecorView(), "发送失败，点击重发");
        AppHost.runServices();
        AppHost.settle(2000);
        String shown = AppHost.texts(list.getWindow().getDecorView());
        assertFalse(shown, shown.contains("发送失败"));
        shown = AppHost.texts(AppHost.open(forum).getWindow().getDecorView());
        assertTrue(shown, shown.contains("断网时发的帖"));
    }
}
