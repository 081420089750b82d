/*
 * Robolectric tests drive the app's web pages: the standalone web screen, the forum web tab, the
 * home H5 column and the thread screen. Each test invokes the shadowed WebView's client callbacks
 * and the page-script bridges directly, then checks loaded URLs, evaluated script, started
 * intents, dialogs and toasts. The helpers openPage, host and homeH5Column build each host the way
 * the app would, and web unwraps the X5 view so shadowOf can reach the platform WebView. Order
 * matters in places: sharing needs onPageFinished first, and bridge replies are only read after
 * AppHost.settle has given queued work time to run.
 */
package com.mirovel.forum.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.HomeSpecialTopicActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.activity.photo.CaptureActivity;
import com.mirovel.forum.activity.photo.PhotoActivity;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.entity.column.ColumnEditEntity;
import com.mirovel.forum.fragment.WebViewFragment;
import com.mirovel.forum.fragment.home.HomeWebViewFragment;
import com.mirovel.forum.util.ColumnFragmentFactory;
import com.mirovel.forum.wedgit.share.WebviewShareDialog;
import com.mob.moblink.Scene;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Web pages in the app (a screen, the web tab, the home H5 column) and the bridges from page script to the app. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    /**
     * A page under the app's own base URL, so bridge calls from it count as allowed; the domain
     * test contrasts it with a page on another site.
     */
    private static final String ABOUT = ApiUrls.BASE_URL + "page/about";

    @Before
    public void setUp() {
        // Runs before every test method, ahead of any screen or fragment being built.
        AppHost.device();
    }

    /** The screen as an ad or a list item opens it (DensityUtil.jump, type 3). */
    private static Activity openPage(String url, String title) {
        // The url and title extras are what the screen reads; the link-scene test passes an empty
        // url and a null title to open a blank screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return AppHost.open(intent);
    }

    private static WebView web(View root, int id) {
        // The view under the id is the X5 wrapper, and getView returns the view inside it. That
        // inner view is cast to the platform WebView so the Robolectric shadow can record loads,
        // clients, interfaces and script; the cast throws if the inner view is anything else.
        return (WebView) ((com.tencent.smtt.sdk.WebView) root.findViewById(id)).getView();
    }

    private static WebView web(Activity a) {
        // x5_webview is the web view of the standalone screen; the thread screen uses webview and
        // both fragments use wb_live.
        return web(a.getWindow().getDecorView(), R.id.x5_webview);
    }

    private static Fragment host(Fragment f) {
        // setup takes the bare host activity through create, start and resume, so the fragment
        // gets attached to a running activity.
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow, unlike commit, makes the fragment's view exist before this method returns,
        // which the callers need when they call getView.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        AppHost.settle(1500);
        return f;
    }

    @Test
    public void opensAPageFollowsItsLinksAndRefreshes() {
        Activity a = openPage(ABOUT, "关于");
        WebView w = web(a);
        assertEquals(ABOUT, shadowOf(w).getLastLoadedUrl());
        assertEquals("关于", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());

        // a link in the page opens in the same screen; a tel: link opens the dialer
        String activity = ApiUrls.BASE_URL + "page/activity";
        // A return of true means the screen's client loaded the link itself; the settle lets that
        // load reach the shadow before the URL is checked.
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, activity));
        AppHost.settle(300);
        assertEquals(activity, shadowOf(w).getLastLoadedUrl());
        // The return value of the tel: case is not checked; what counts is that the next started
        // activity is a dial intent carrying the same tel: data.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "tel:10086");
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // refresh loads the page again, from itself
        a.findViewById(R.id.rel_top_refresh).performClick();
        AppHost.settle(300);
        // Refresh reloads the current page, now the activity page rather than ABOUT, and sends
        // that same URL as its Referer header.
        assertEquals(activity, shadowOf(w).getLastLoadedUrl());
        assertEquals(activity, shadowOf(w).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void sharesOnlyALoadedPage() {
        Activity a = openPage(ABOUT, "关于");
        a.findViewById(R.id.icon_share).performClick();
        // Before the page has finished loading, the share icon only shows the "not loaded yet, try
        // again" toast and opens no dialog.
        assertEquals("数据还没加载完成，请稍后重试~", ShadowToast.getTextOfLatestToast());

        WebView w = web(a);
        // Simulating the end of the load is what unlocks sharing for the second click.
        shadowOf(w).getWebViewClient().onPageFinished(w, ABOUT);
        AppHost.settle(1000);
        a.findViewById(R.id.icon_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof WebviewShareDialog);
        assertTrue(share.isShowing());
    }

    @Test
    public void fileChooserOffersCameraAndAlbum() {
        Activity a = openPage(ABOUT, "关于");
        WebView w = web(a);
        // A one-element array lets the lambda write its result. It starts at Uri.EMPTY so that a
        // later null proves the callback really ran, rather than never being called.
        Uri[][] chosen = {{Uri.EMPTY}};
        ValueCallback<Uri[]> callback = v -> chosen[0] = v;
        // The file chooser params are passed as null; a return of true means the page's request
        // was taken and the camera/album dialog shown.
        assertTrue(shadowOf(w).getWebChromeClient().onShowFileChooser(w, callback, null));
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose.isShowing());
        choose.findViewById(R.id.relative_album).performClick();
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), album.getComponent().getClassName());
        // The default of 0 makes a missing PHOTO_NUM extra fail; 1 means the album lets the page
        // pick one picture.
        assertEquals(1, album.getIntExtra("PHOTO_NUM", 0));

        // the user backs out of the album: the page is told no file was chosen
        shadowOf(a).receiveResult(album, Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);
    }

    @Test
    public void pageScriptReachesTheAppOnlyFromAllowedDomains() {
        Activity a = openPage(ABOUT, "关于");
        WebView w = web(a);

        // The reply to a QFH5 call is a JSON string whose code is 200 when the call was handled.
        String reply = AppHost.callFromPage(w, "QFH5", "setTitle", "活动报名");
        assertEquals(200, JSON.parseObject(reply).getIntValue("code"));
        assertEquals("活动报名", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());

        AppHost.callFromPage(w, "QFH5", "getUserInfo", 1);
        String js = shadowOf(w).getLastEvaluatedJavascript();
        // With nobody signed in, the callback echoes the call id 1, with status 2 and the
        // not-logged-in message; the signed-in thread test expects status 1 instead.
        assertTrue(js, js.contains("callback(1,false,2,") && js.contains("您还未登录哦"));

        AppHost.callFromPage(w, "QFH5", "jumpThread", 1);
        Intent thread = shadowOf(a).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("1", thread.getStringExtra("tid"));

        AppHost.callFromPage(w, "QFH5", "jumpLogin", 2);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // a page of another site may call, but nothing happens
        Activity other = openPage("http://example.com/", "外站");
        WebView ow = web(other);
        assertEquals("http://example.com/", ow.getUrl());
        AppHost.callFromPage(ow, "QFH5", "setTitle", "假标题");
        AppHost.callFromPage(ow, "QFH5", "jumpThread", 1);
        // The title stays "外站" and nothing is started, although both calls were made from the
        // page.
        assertEquals("外站", ((TextView) other.findViewById(R.id.tv_title)).getText().toString());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void aLinkSceneOpensOnlyAPageOfTheSite() {
        // a link scene restored into the screen (MobLink) names the page in its url parameter
        WebviewActivity text = (WebviewActivity) openPage("", null);
        Scene scene = new Scene();
        scene.params.put("url", "欢迎来到Mirovel论坛");
        text.onReturnSceneData(scene);
        AppHost.settle(1500);
        assertNull(shadowOf(web(text)).getLastLoadData());

        WebviewActivity page = (WebviewActivity) openPage("", null);
        // The same Scene object is reused, with its url parameter overwritten by a real page of
        // the site.
        scene.params.put("url", ABOUT);
        page.onReturnSceneData(scene);
        AppHost.settle(1500);
        assertEquals(ABOUT, shadowOf(web(page)).getLastLoadedUrl());
    }

    @Test
    public void aPageGetsItsPlaceAgainAfterTheUserCameBackToIt() {
        // Location permission is granted up front so getLocationPlace can answer without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        intent.putExtra("url", ABOUT);
        // The controller is kept rather than only the activity, so the test can later drive the
        // screen through a full leave-and-return cycle.
        ActivityController<WebviewActivity> screen = Robolectric.buildActivity(WebviewActivity.class, intent).setup();
        AppHost.settle(1500);
        WebView w = web(screen.get());
        // QFNative is the JSON bridge: callNative takes one JSON string naming the method and,
        // optionally, its params.
        WebviewActivity.NativeBridge bridge = (WebviewActivity.NativeBridge) shadowOf(w).getJavascriptInterface("QFNative");
        bridge.callNative("{\"method\":\"getLocationPlace\"}");
        AppHost.settle(1000);
        // Bridge replies come back as a javascript: URL that calls the same-named QF function in
        // the page.
        assertTrue(shadowOf(w).getLastLoadedUrl().startsWith("javascript:QF.getLocationPlace("));

        // the user leaves the screen and comes back; the page asks again
        screen.pause().stop().restart().start().resume();
        // Loading ABOUT again replaces the last loaded URL, so the next check can only pass on a
        // fresh reply sent after the screen came back.
        w.loadUrl(ABOUT);
        bridge.callNative("{\"method\":\"getLocationPlace\"}");
        AppHost.settle(1000);
        String js = shadowOf(w).getLastLoadedUrl();
        // The reply after returning must carry ret "1", not merely be sent.
        assertTrue(js, js.startsWith("javascript:QF.getLocationPlace(") && js.contains("\"ret\":\"1\""));
    }

    @Test
    public void nativeJsonBridgeOpensScreensAndAnswersThePage() {
        // Signing in first is what makes getLoginUserInfo return uid 1 and the name 管理员.
        AppHost.signIn();
        Activity a = openPage(ABOUT, "关于");
        WebView w = web(a);
        WebviewActivity.NativeBridge bridge = (WebviewActivity.NativeBridge) shadowOf(w).getJavascriptInterface("QFNative");

        // The numeric tid 1 in the JSON reaches PostActivity as the string extra "1".
        bridge.callNative("{\"method\":\"jumpThread\",\"params\":{\"tid\":1}}");
        Intent thread = shadowOf(a).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("1", thread.getStringExtra("tid"));

        bridge.callNative("{\"method\":\"getLoginUserInfo\"}");
        AppHost.settle(100);
        String js = shadowOf(w).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:QF.getLoginUserInfo(") && js.contains("\"uid\":\"1\"") && js.contains("管理员"));

        // isExitsFunction maps each asked name to 1 if the bridge knows it and 0 if not; flyAway
        // is not a bridge method.
        bridge.callNative("{\"method\":\"isExitsFunction\",\"params\":{\"funcName\":[\"jumpThread\",\"flyAway\"]}}");
        AppHost.settle(100);
        js = shadowOf(w).getLastLoadedUrl();
        assertTrue(js, js.contains("\"jumpThread\":1") && js.contains("\"flyAway\":0"));

        // Input that is not JSON is still answered, through QF.errorMethod, rather than dropped.
        bridge.callNative("not json");
        AppHost.settle(100);
        assertTrue(shadowOf(w).getLastLoadedUrl().startsWith("javascript:QF.errorMethod("));

        // the page hides sharing: the share panel offers no link to copy
        bridge.callNative("{\"method\":\"notShare\",\"params\":{\"share\":\"false\"}}");
        // The page must count as finished, or the share click below would only show the toast.
        shadowOf(w).getWebViewClient().onPageFinished(w, ABOUT);
        a.findViewById(R.id.icon_share).performClick();
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.ll_copy_url).isShown());

        // closeWebView finishes the hosting screen; isFinishing turns true once the settle has let
        // it run.
        bridge.callNative("{\"method\":\"closeWebView\"}");
        AppHost.settle(100);
        assertTrue(a.isFinishing());
    }

    @Test
    public void webTabLoadsItsPageScansAndShowsFullScreenVideo() {
        // as MainTabActivity builds the forum tab when forum_fragment_url is set
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Fragment tab = host(WebViewFragment.newInstance(ABOUT, "论坛", true, true));
        View root = tab.getView();
        WebView w = web(root, R.id.wb_live);
        assertEquals(ABOUT, shadowOf(w).getLastLoadedUrl());
        // AppHost.texts gathers the texts shown under the root, and the tab's title must be among
        // them.
        assertTrue(AppHost.texts(root).contains("论坛"));

        AppHost.callFromPage(w, "QFH5", "setTitle", "社区");
        assertTrue(AppHost.texts(root).contains("社区"));

        root.findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // a video in the page goes full screen in place of the page, and back
        View video = new View(tab.getActivity());
        // The exit callback passed with the video view does nothing; the test ends full screen
        // itself through onHideCustomView.
        shadowOf(w).getWebChromeClient().onShowCustomView(video, () -> { });
        assertTrue(video.isShown());
        shadowOf(w).getWebChromeClient().onHideCustomView();
        assertFalse(video.isShown());
        // After the video is hidden, the page's own WebView must be visible again.
        assertTrue(w.isShown());
    }

    /** The home H5 column of the about page, shown as the home pager shows it when the user picks it. */
    private static Fragment homeH5Column() {
        ColumnEditEntity column = new ColumnEditEntity();
        column.setCol_id(8);
        column.setCol_name("网页");
        // TYPE_WEB makes the factory build a web column, and col_extra carries the URL that column
        // loads.
        column.setCol_type(ColumnEditEntity.TYPE_WEB);
        column.setCol_extra(ABOUT);
        Fragment f = host(ColumnFragmentFactory.create(column));
        f.setUserVisibleHint(true); // as the home pager does when the user picks the column
        // The settle after the visibility hint gives the column time to start its load before
        // callers check it.
        AppHost.settle(1500);
        return f;
    }

    @Test
    public void homeH5ColumnLoadsItsPage() {
        Fragment f = homeH5Column();
        WebView w = web(f.getView(), R.id.wb_live);
        assertEquals(ABOUT, shadowOf(w).getLastLoadedUrl());

        AppHost.callFromPage(w, "QFH5", "jumpThread", 1);
        assertEquals(PostActivity.class.getName(), shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageSetsWhatToShareAndHearsHowItWent() {
        Activity a = openPage(ABOUT, "关于");
        WebView w = web(a);
        AppHost.callFromPage(w, "QFH5", "setShareInfo", "周末活动", ApiUrls.BASE_URL + "img/activity.png", "一起出发",
                ApiUrls.BASE_URL + "page/activity", 1);

        // WeChat isn't signed in on this device: the share fails and the page hears it
        AppHost.callFromPage(w, "QFH5", "openShare", 2);
        // The openShare reply arrives from the share's own thread, so it is polled for instead of
        // read once; status "0" carries the share-failed message.
        String js = pageHears(w, "callback(1,true,\"0\",");
        assertTrue(js, js.contains("分享失败"));

        ShareSDK.setIdentity(Wechat.NAME, "wx-1", "token", "微信用户");
        AppHost.callFromPage(w, "QFH5", "openShare", 2);
        // After a WeChat identity is set, the same share must report status "1" with the type 2
        // sent in the call.
        pageHears(w, "callback(1,true,\"1\",{\"type\":2})");
    }

    /** The script the app last ran in the page, once it holds the text (the share runs on a thread of its own). */
    private static String pageHears(WebView w, String text) {
        String js = null;
        // Polls for at most 20 seconds, settling 100 ms each round, and stops early once the last
        // evaluated script holds the text.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && (js == null || !js.contains(text)); ) {
            AppHost.settle(100);
            js = shadowOf(w).getLastEvaluatedJavascript();
        }
        // The assertion message is the last script seen, or null when the page was never answered
        // at all.
        assertTrue(js, js != null && js.contains(text));
        return js;
    }

    @Test
    public void threadPageScriptReachesTheApp() {
        // as a thread in a list opens it (DensityUtil.jump, type 1)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class);
        intent.putExtra("tid", "1");
        Activity thread = AppHost.open(intent);
        // The thread screen keeps its web view under webview, not x5_webview.
        WebView w = web(thread.getWindow().getDecorView(), R.id.webview);

        AppHost.callFromPage(w, "QFH5", "jumpLogin", 1);
        assertEquals(LoginActivity.class.getName(), shadowOf(thread).getNextStartedActivity().getComponent().getClassName());

        // The call's 1 and 2 become the tid and target_page extras; the third argument, 5, is not
        // checked here.
        AppHost.callFromPage(w, "QFH5", "jumpThreadByUrl", 1, 2, 5);
        Intent page = shadowOf(thread).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("tid"));
        // The default of 1 means that only a target_page actually sent through the call can make
        // this pass.
        assertEquals(2, page.getIntExtra("target_page", 1));

        AppHost.callFromPage(w, "QFH5", "jumpSubject", 1);
        Intent subject = shadowOf(thread).getNextStartedActivity();
        assertEquals(HomeSpecialTopicActivity.class.getName(), subject.getComponent().getClassName());
        // The default of 0 makes a missing sid fail; 1 is the subject id passed by the page.
        assertEquals(1, subject.getIntExtra("sid", 0));
    }

    @Test
    public void threadPageGetsTheSignedInUser() {
        AppHost.signIn();
        Activity thread = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("tid", "1"));
        WebView w = web(thread.getWindow().getDecorView(), R.id.webview);

        AppHost.callFromPage(w, "QFH5", "getUserInfo", 1);
        String js = shadowOf(w).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("callback(1,false,1,") && js.contains("\"uid\":\"1\"") && js.contains("管理员"));
    }

    @Test
    public void aClosedHomeH5ColumnNoLongerHearsThePlace() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Fragment f = homeH5Column();
        WebView w = web(f.getView(), R.id.wb_live);
        ((HomeWebViewFragment.JsBridge) shadowOf(w).getJavascriptInterface("QFNative")).callNative("{\"method\":\"getLocationPlace\"}");
        AppHost.settle(1000);
        // The column's bridge is its own JsBridge type, yet it answers getLocationPlace the same
        // way the screen's bridge does.
        assertTrue(shadowOf(w).getLastLoadedUrl().startsWith("javascript:QF.getLocationPlace("));

        // the column's page moves on, the user leaves the column, and later another page asks for the place
        w.loadUrl(ABOUT);
        // The column is removed after its page moved on, so any later location reply sent to it
        // would show up as its last loaded URL.
        f.getFragmentManager().beginTransaction().remove(f).commitNow();
        WebView other = web(openPage(ABOUT, "关于"));
        ((WebviewActivity.NativeBridge) shadowOf(other).getJavascriptInterface("QFNative")).callNative("{\"method\":\"getLocationPlace\"}");
        AppHost.settle(1000);
        assertTrue(shadowOf(other).getLastLoadedUrl().startsWith("javascript:QF.getLocationPlace("));
        // The removed column's WebView still has ABOUT as its last load, so the other screen's
        // request sent no reply into it.
        assertEquals(ABOUT, shadowOf(w).getLastLoadedUrl());
    }
}
