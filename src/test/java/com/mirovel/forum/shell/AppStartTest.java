package com.mirovel.forum.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts from its launcher and its home tab shows what the server stand-in holds. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        AppHost.device();
    }

    @Test
    public void startsFromTheLauncherToTheHomeTab() {
        Activity main = AppHost.launch();
        assertEquals(MainTabActivity.class, main.getClass());
        String screen = AppHost.texts(main.getWindow().getDecorView());
        for (String shown : new String[]{"首页", "论坛", "消息", "发现", "推荐", "灌水"}) {
            assertTrue(shown + " in\n" + screen, screen.contains(shown));
        }
    }

    @Test
    public void signsInAsTheSeededUser() {
        AppHost.signIn();
        assertEquals(1, UserManager.getInstance().getUid());
    }
}
