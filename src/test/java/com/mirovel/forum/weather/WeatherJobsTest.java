/*
 * Drives the weather screens through AppHost: the home's weather chip before and after the
 * location permission is granted, the detail screen, the 15-day screen, the city search with its
 * history, and the device location read from a web page's bridges and from the pos deep link.
 * setUp clears AppPrefs' static instance, so each test reads its own preferences and the search
 * history starts empty. find() searches a view tree by id and shown text, and screen() measures
 * and lays out the decor again at its own size so rows and widths bound since the last frame can
 * be read.
 */
package com.mirovel.forum.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.mirovel.forum.AppHost;
import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.activity.weather.SearchCityActivity;
import com.mirovel.forum.activity.weather.Weather15DayActivity;
import com.mirovel.forum.activity.weather.WeatherDetailActivity;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The weather: the home chip, the detail, the 15 days, choosing a city; the device's place. */
@RunWith(RobolectricTestRunner.class)
public class WeatherJobsTest {

    @Before
    public void setUp() {
        // Prepares the device as in the other AppHost tests.
        AppHost.device();
        // a fresh install: the app's preferences of this test, not those an earlier test left in AppPrefs' statics
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
    }

    /** The first view in a tree with this id whose tree shows the text. */
    private static View find(View v, int id, String text) {
        // A view matches when it has the id, is shown and the texts of its whole subtree contain
        // the text; the tree is searched depth first and the first match is returned, so a
        // matching container wins over its children.
        if (v.getId() == id && v.isShown() && AppHost.texts(v).contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the detail screen for a city passed as the "city_name" extra.
     */
    private static Activity detail(String city) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherDetailActivity.class);
        intent.putExtra("city_name", city);
        return AppHost.open(intent);
    }

    /** The screen laid out again, as the next frame would after the lists' data arrived. */
    private static View screen(Activity a) {
        // The width and height are the decor's current ones, so only measure and layout run again
        // and the size does not change.
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        return decor;
    }

    @Test
    public void homeChipShowsTheWeatherHereAndOpensItsDetail() {
        Activity main = AppHost.launch();
        AppHost.settle(1000);
        // the home asks for the place; until the user answers, there is none
        View chip = find(screen(main), R.id.ll_weather, "定位失败，请手动设置城市");
        // The screen's texts are the failure message when the chip is not found.
        assertNotNull(AppHost.texts(screen(main)), chip);
        chip.performClick();
        Intent choose = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchCityActivity.class.getName(), choose.getComponent().getClassName());
        // The search screen is told the location failed through LOCATION_FAIL = -1; the default of
        // 0 in the getter makes a missing extra fail.
        assertEquals(-1, choose.getIntExtra("LOCATION_FAIL", 0));

        // the user allows the place: the chip shows the weather here
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // The home has asked for fine location, as checked above; AppHost.allow then grants it.
        AppHost.allow(main);
        AppHost.settle(1500);
        // After the grant the chip shows the current weather (多云, cloudy) and opens the detail for
        // 上海.
        chip = find(screen(main), R.id.ll_weather, "多云");
        assertNotNull(AppHost.texts(screen(main)), chip);
        chip.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WeatherDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("上海", open.getStringExtra("city_name"));
    }

    @Test
    public void detailShowsNowThreeDaysAdviceAndOpensFifteenDays() {
        Activity a = detail("上海");
        String screen = AppHost.texts(a.getWindow().getDecorView());
        // The now values, the three day names and the day's range must all be on the detail
        // screen.
        for (String shown : new String[]{"上海", "22℃", "多云", "东风", "今天", "明天", "后天", "16℃~22℃"}) {
            assertTrue(shown + " in\n" + screen, screen.contains(shown));
        }
        // The clothing advice must not be empty.
        assertTrue(((TextView) a.findViewById(R.id.tv_advise_clothes_detail)).getText().length() > 0);
        // the stand-in serves 3 hours and 3 days
        assertEquals(3 * DensityUtil.dp2px(a, 50), a.findViewById(R.id.weather24HourView).getWidth());

        // The see-15-days link opens the 15-day screen.
        a.findViewById(R.id.tv_see_15_day).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Weather15DayActivity.class.getName(), next.getComponent().getClassName());
        Activity days = AppHost.open(next);
        View curve = days.findViewById(R.id.weather15DayView);
        // The curve is 60 dp wide per day, so three days give 3 × dp2px(60), as the hour view
        // above gives 3 × 50 dp for three hours.
        assertEquals(3 * DensityUtil.dp2px(days, 60), curve.getWidth());
    }

    @Test
    public void choosesACityBySearchAndKeepsItInHistory() {
        Activity a = detail("上海");
        // The add-city icon opens the search screen.
        a.findViewById(R.id.iv_add_city).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchCityActivity.class.getName(), next.getComponent().getClassName());
        Activity search = AppHost.open(next);

        ((EditText) search.findViewById(R.id.et_input_city)).setText("火星");
        // The settle lets the search for the typed text run; an unknown name (火星) shows the
        // no-match row (没有找到相关城市).
        AppHost.settle(1000);
        assertTrue(AppHost.texts(search.findViewById(R.id.rv_city)).contains("没有找到相关城市"));

        ((EditText) search.findViewById(R.id.et_input_city)).setText("北");
        AppHost.settle(1000);
        RecyclerView found = search.findViewById(R.id.rv_city);
        // Typing 北 lists 北京 among the results, found by the row's text view.
        View beijing = find(found, R.id.tv_content, "北京");
        assertNotNull(AppHost.texts(found), beijing);
        beijing.performClick();
        // Choosing a city opens its detail and finishes the search screen.
        Intent chosen = shadowOf(search).getNextStartedActivity();
        assertEquals(WeatherDetailActivity.class.getName(), chosen.getComponent().getClassName());
        assertEquals("北京", chosen.getStringExtra("city_name"));
        assertTrue(search.isFinishing());
        // The detail for 北京 shows 20℃.
        assertTrue(AppHost.texts(AppHost.open(chosen).getWindow().getDecorView()).contains("20℃"));

        // the city is kept in the history of the next search
        Activity again = AppHost.open(next);
        // The search screen opened again from the same intent lists 北京 in its history, kept in the
        // preferences of this test.
        assertTrue(AppHost.texts(again.findViewById(R.id.rv_content)).contains("北京"));
    }

    @Test
    public void pagesAndTheDeepLinkGetTheDevicesPlace() {
        // Fine location is granted first, so the page's calls get the place without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        open.putExtra("url", ApiUrls.BASE_URL + "page/about");
        Activity page = AppHost.open(open);
        WebView w = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.x5_webview)).getView();

        // The bridge answers getLocation by evaluating JavaScript that calls callback with the
        // request's 1 and the coordinates 31.2304 and 121.4737.
        AppHost.callFromPage(w, "QFH5", "getLocation", 1);
        String js = shadowOf(w).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("callback(1,false,1,") && js.contains("31.2304") && js.contains("121.4737"));

        ((WebviewActivity.NativeBridge) shadowOf(w).getJavascriptInterface("QFNative")).callNative("{\"method\":\"getLocationPlace\"}");
        // The QFNative bridge answers asynchronously by loading a javascript: URL, so the last
        // loaded URL holds the place, with the district 黄浦区.
        AppHost.settle(1000);
        js = shadowOf(w).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:QF.getLocationPlace(") && js.contains("31.2304") && js.contains("黄浦区"));

        // the deep link pos has the app take the device's place again
        assertNull(LocationHelper.getInstance().getLastLocation());
        // The test expects the pages' calls above to leave no stored location; the pos deep link
        // must resolve through the manifest to MainTabActivity.
        Intent pos = new Intent(Intent.ACTION_VIEW, Uri.parse("mirovel://pos"));
        ActivityInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(pos, 0).activityInfo;
        assertEquals(MainTabActivity.class.getName(), handler.name);
        // The resolved class is set on the intent so AppHost.open starts that exact activity,
        // which is expected to take the place again.
        AppHost.open(pos.setClassName(handler.packageName, handler.name));
        BDLocation here = LocationHelper.getInstance().getLastLocation();
        assertNotNull(here);
        // The stored latitude must equal 31.2304 within 1e-6.
        assertEquals(31.2304, here.getLatitude(), 1e-6);
    }
}
