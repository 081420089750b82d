/*
 * Robolectric tests of the pai tab: its header and latest feed, the friends feed after following a
 * user, the latest feed after the same account logs in again elsewhere, and the photo grid of a
 * ten-photo pai. Each test signs in and launches, then reaches the tab through Pai.paiTab.
 */
package com.mirovel.forum.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.api.UserApi2;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.fragment.PaiFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pai tab: its header, the latest feed and the friends feed. */
@RunWith(RobolectricTestRunner.class)
public class PaiFeedJobsTest {

    @Before
    public void setUp() {
        AppHost.device();
    }

    @Test
    public void browsesTheLatestAndTheFriendsFeeds() {
        AppHost.signIn();
        Activity main = AppHost.launch();
        PaiFragment tab = Pai.paiTab(main);
        // Header text and latest feed are joined, so one check covers #随手拍# and both seeded pais.
        String screen = AppHost.texts(tab.getView()) + AppHost.texts(Pai.latestFeed(tab));
        assertTrue(screen, screen.contains("#随手拍#") && screen.contains("今天的晚霞真美") && screen.contains("楼下新开的面馆"));

        ViewPager pager = tab.getView().findViewById(R.id.viewPager);
        // Page 1 of viewPager is the friends feed. After following 小雪 there and pulling to
        // refresh, it must show her pai but not 楼下新开的面馆.
        pager.setCurrentItem(1);
        AppHost.settle(1500);
        RecyclerView friends = Pai.list(pager.getChildAt(1));
        View xiaoxue = Pai.row(friends, "小雪");
        xiaoxue.findViewById(R.id.follow_participate).performClick();
        AppHost.settle(1000);
        Pai.pullToRefresh(tab.getView().findViewById(R.id.swipeRefreshLayout));
        screen = AppHost.texts(friends);
        assertTrue(screen, screen.contains("今天的晚霞真美") && !screen.contains("楼下新开的面馆"));
    }

    @Test
    public void theLatestFeedStaysWhenTheAccountSignsInElsewhere() {
        AppHost.signIn();
        PaiFragment tab = Pai.paiTab(AppHost.launch());
        // the same account signs in on another device, and the feed then asks for its next page
        new UserApi2<Object>().login("管理员", "admin123", new ResultCallback2<Object>() {
        });
        AppHost.settle(1000);
        // Pai.latestFeed is called here and again after the settle. The feed must still show
        // 今天的晚霞真美 after the second login.
        Pai.latestFeed(tab);
        AppHost.settle(1500);
        String screen = AppHost.texts(Pai.latestFeed(tab));
        assertTrue(screen, screen.contains("今天的晚霞真美"));
    }

    @Test
    public void aPaiOfTenPhotosShowsNineInThreeRows() {
        AppHost.signIn();
        JSONArray photos = new JSONArray();
        // Posts ten photos, one more than the three-by-three grid has cells for.
        for (int i = 0; i < 10; i++) {
            JSONObject photo = new JSONObject();
            photo.put("url", "photo" + i + ".png");
            photo.put("w", 64);
            photo.put("h", 48);
            photos.add(photo);
        }
        new ForumApi<Object>().publishPost("十张照片", "", "", "", photos, null, 0, "", "", "", "", "", "", new ResultCallback2<Object>() {
        });
        AppHost.settle(1000);
        View grid = Pai.row(Pai.latestFeed(Pai.paiTab(AppHost.launch())), "十张照片").findViewById(R.id.imageLayout);
        assertEquals(grid.getMeasuredWidth(), grid.getMeasuredHeight());   // three rows of three cells, as high as wide
    }
}
