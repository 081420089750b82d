/*
 * Tests the home tab's column strip, the page each column shows, the recommended feed's weather
 * chip and banner, and the discovery tab. Each test starts a fresh device in setUp and launches
 * the main screen; the Home helpers select a column and read its page. Columns are edited in the
 * popup that the cross button opens, and its two lists are measured and laid out by hand so that
 * their rows and view holders exist. The same button closes the popup, after which the tab strip
 * must show the new order, and that order must also survive a relaunch.
 */
package com.mirovel.forum.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.HomeSpecialTopicActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.activity.weather.WeatherDetailActivity;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.pai.Pai;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The home tab's columns and their pages, the recommended feed, and the discovery tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() {
        AppHost.device();
    }

    /**
     * Returns the text of the page the selected column shows.
     */
    private static String page(Activity main) {
        return AppHost.texts(Home.page(main));
    }

    /**
     * Joins the tab titles with one space between each and trims the trailing space, so the
     * assertions compare against one line of titles in strip order.
     */
    private static String tabs(Activity main) {
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(tabs.getTabAt(i).getText()).append(' ');
        }
        return out.toString().trim();
    }

    /** Opens the column popup with the "+" and returns its lists: the chosen columns and the others. */
    private static RecyclerView[] openColumns(Activity main) {
        main.findViewById(R.id.crossButton).performClick();
        AppHost.settle(500);
        // The popup is read from the application's shadow as the latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // Measuring the content at 320 by 480 and laying it out gives both RecyclerViews a size so
        // they bind their rows; without this no view holders would exist for the taps and the drag
        // that follow.
        content.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 320, 480);
        // Index 0 holds the chosen columns, index 1 the columns not yet chosen.
        return new RecyclerView[]{content.findViewById(R.id.rv_content), content.findViewById(R.id.rv_all_col)};
    }

    /**
     * Taps the row with that name and waits 1.1 seconds for the list change to finish.
     */
    private static void tapName(RecyclerView list, String name) {
        Home.text(list, name).performClick();
        AppHost.settle(1100);
    }

    @Test
    public void browsesTheColumns() {
        Activity main = AppHost.launch();
        Home.column(main, "资讯");
        assertTrue(page(main), page(main).contains("外滩夜景随手拍"));
        Home.column(main, "随手拍");
        // The 随手拍 column must show only its own post, while the 拍拍 column below shows both.
        assertTrue(page(main), page(main).contains("今天的晚霞真美") && !page(main).contains("楼下新开的面馆"));
        Home.column(main, "拍拍");
        assertTrue(page(main), page(main).contains("楼下新开的面馆") && page(main).contains("今天的晚霞真美"));
    }

    @Test
    public void addsMovesAndRemovesColumns() {
        Activity main = AppHost.launch();
        RecyclerView[] lists = openColumns(main);
        tapName(lists[1], "热帖");
        // drag 拍拍 before 资讯
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(ReflectionHelpers.getField(lists[0], "itemTouchHelper"), "mCallback");
        drag.onMove(lists[0], lists[0].findViewHolderForAdapterPosition(4), lists[0].findViewHolderForAdapterPosition(1));
        // in edit mode, remove 灌水
        main.findViewById(R.id.btn_edit).performClick();
        AppHost.settle(500);
        // Measuring with an AT_MOST height and laying out at the measured height binds every
        // chosen row, so the holder at position 3 exists after edit mode redraws the list.
        lists[0].measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
        lists[0].layout(0, 0, 320, lists[0].getMeasuredHeight());
        lists[0].findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_delete).performClick();
        AppHost.settle(500);
        // Tapping the cross button again closes the popup and applies the edited columns to the
        // tab strip.
        main.findViewById(R.id.crossButton).performClick();
        AppHost.settle(1000);
        assertEquals("推荐 拍拍 资讯 随手拍 热帖", tabs(main));
        // the next start keeps the user's columns
        main = AppHost.launch();
        // A fresh launch must show the same order, so the edit has to be kept beyond this screen.
        assertEquals("推荐 拍拍 资讯 随手拍 热帖", tabs(main));
    }

    @Test
    public void theAddedColumnsShowTheirPages() {
        Activity main = AppHost.launch();
        RecyclerView[] lists = openColumns(main);
        // Each name moves from the list of other columns to the chosen columns, with a wait after
        // each tap.
        for (String name : new String[]{"热帖", "专题", "网页", "活动"}) {
            tapName(lists[1], name);
        }
        main.findViewById(R.id.crossButton).performClick();
        AppHost.settle(1000);
        Home.column(main, "热帖");
        assertTrue(page(main), page(main).contains("欢迎来灌水区聊聊天"));
        Home.column(main, "专题");
        assertTrue(page(main), page(main).contains("本地的新鲜事"));
        Home.column(main, "活动");
        assertTrue(page(main), page(main).contains("周末摄影活动"));
        Home.column(main, "网页");
        com.tencent.smtt.sdk.WebView x5 = Home.page(main).findViewById(R.id.wb_live);
        // The X5 web view wraps a platform WebView, whose shadow reports the URL last loaded; the
        // web column must have loaded the base URL.
        assertEquals(ApiUrls.BASE_URL, shadowOf((WebView) x5.getView()).getLastLoadedUrl());
        // a special topic opened from a push or an ad: its tags
        Activity special = AppHost.open(new Intent(main, HomeSpecialTopicActivity.class).putExtra("sid", 1));
        String shown = AppHost.texts(special.getWindow().getDecorView());
        assertTrue(shown, shown.contains("灌水") && shown.contains("生活"));
    }

    @Test
    public void likesAPaiPostInThePaiColumn() {
        AppHost.signIn();
        Activity main = AppHost.launch();
        Home.column(main, "拍拍");
        // Climbs from the author's text view to the first ancestor that holds a like button, so
        // the button tapped and the count read belong to that author's card.
        View card = (View) Home.text(Home.page(main), "阿杰").getParent();
        while (card.findViewById(R.id.ll_zan) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.ll_zan).performClick();
        AppHost.settle(1500);
        // After one like, the count must read 1.
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_zan_num)).getText().toString());
        // the stand-in keeps it: the column shows it again when reloaded
        main.findViewById(R.id.ll_home).performClick();
        AppHost.settle(2500);
        assertTrue(page(main), page(main).contains("阿杰\n1"));
    }

    @Test
    public void thePaiAndTopicColumnsShowATextOnlyPaiPost() {
        AppHost.signIn();
        Activity main = AppHost.launch();
        Home.drain(main);
        // a long press on the pai tab's publish button: text only, no photo
        Pai.paiTab(main).getView().findViewById(R.id.imv_pai).performLongClick();
        Activity publish = AppHost.open(shadowOf(main).getNextStartedActivity());
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("#随手拍#只有几句话");
        publish.findViewById(R.id.btn_publish).performClick();
        Pai.sendAll();
        main = AppHost.launch();
        Home.column(main, "拍拍");
        assertTrue(page(main), page(main).contains("只有几句话"));
        Home.column(main, "随手拍");
        // The same text must show both in the pai column and in the topic's column.
        assertTrue(page(main), page(main).contains("只有几句话"));
    }

    @Test
    public void anActivityRowOpensItsPage() {
        Activity main = AppHost.launch();
        tapName(openColumns(main)[1], "活动");
        main.findViewById(R.id.crossButton).performClick();
        AppHost.settle(1000);
        Home.column(main, "活动");
        Home.drain(main);
        AppHost.tap(Home.page(main), "周末摄影活动", true);
        Intent page = shadowOf(main).getNextStartedActivity();
        // String.valueOf keeps the failure message readable when no screen was started and page is
        // null.
        assertTrue(String.valueOf(page), page != null && page.getStringExtra("url").endsWith("page/activity"));
    }

    @Test
    public void theRecommendedFeedShowsTheWeatherAndOpensItsBanner() {
        Activity main = AppHost.launch();
        // the home feed asks for the place; the user taps allow
        AppHost.allow(main);
        AppHost.settle(1500);
        // the chip shows the weather where the device is (上海 多云, not the stand-in's first city)
        String feed = page(main);
        // The chip must show the weather and not the location-failure text.
        assertTrue(feed, feed.contains("多云") && !feed.contains("定位失败"));
        Home.drain(main);
        main.findViewById(R.id.ll_weather).performClick();
        Intent weather = shadowOf(main).getNextStartedActivity();
        assertEquals(WeatherDetailActivity.class.getName(), weather.getComponent().getClassName());
        assertEquals("上海", weather.getStringExtra("city_name"));
        Home.drain(main);
        // a tap on the banner's picture goes to its page
        ((View) main.findViewById(R.id.image_ad).getParent()).performClick();
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), banner.getComponent().getClassName());
        assertTrue(banner.getStringExtra("url"), banner.getStringExtra("url").endsWith("page/about"));
    }

    @Test
    public void theDiscoveryTabOpensItsEntries() {
        Activity main = AppHost.launch();
        main.findViewById(R.id.ll_discovery).performClick();
        AppHost.settle(2000);
        String shown = AppHost.texts(main.findViewById(R.id.fl_maintab));
        assertTrue(shown, shown.contains("活动") && shown.contains("商城"));
        Home.drain(main);
        View tab = main.findViewById(R.id.fl_maintab);
        // The clickable entries are the parents of the text views that name them.
        View activity = (View) Home.text(tab, "活动").getParent(), mall = (View) Home.text(tab, "商城").getParent();
        activity.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("page/activity"));
        // the mall needs a login
        mall.performClick();
        // For a guest, the mall entry leads to login instead of a web page.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingTheAppStopsTheDiscoveryTabsTimer() {
        Activity main = AppHost.launch();
        main.findViewById(R.id.ll_discovery).performClick();
        AppHost.settle(2000);
        // The handler is reached by reflection through the main screen's discovery fragment and
        // its adapter.
        Handler timer = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(main, "discoveryFragment"), "adapter"), "handler");
        main.finish();
        AppHost.settle(500);
        // After finish, no message with that what code may remain queued on the handler, so the
        // timer does not outlive the screen.
        assertFalse(timer.hasMessages(1000));
    }
}
