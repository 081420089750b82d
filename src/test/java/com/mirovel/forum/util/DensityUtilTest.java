/*
 * Checks DensityUtil at xhdpi, where one dp is two pixels: the dp-to-pixel methods and the screen
 * width, the phone mask and the amount format, and the methods that open a screen from a type and
 * an id. A bare Activity, built once per test, starts every screen; each navigation assertion then
 * takes the intent it started from its Robolectric shadow, in the order the calls made them.
 */
package com.mirovel.forum.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Size conversions and the type router that ads, banners and feeds open their targets with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "xhdpi")
public class DensityUtilTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() runs the activity through its lifecycle, so it has resources for the size
        // methods and a shadow that records each startActivity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Takes the oldest started intent not yet taken, or null if there is none, so each call checks
     * the screen that the previous navigation call asked for.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void dpIsScaledByTheScreenDensity() {
        // The xhdpi qualifier makes the density 2.0, so 10 dp gives 10 × 2 = 20 px.
        assertEquals(20, DensityUtil.dp2px(activity, 10));
        // A fractional value checks that the three dp methods agree where rounding could differ.
        assertEquals(DensityUtil.dp2px(activity, 3.5f), DensityUtil.dip2px(activity, 3.5f));
        assertEquals(DensityUtil.dp2px(activity, 3.5f), DensityUtil.dpToPx(activity, 3.5f));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, DensityUtil.getScreenWidth(activity));
    }

    @Test
    public void phoneNumbersAreMasked() {
        assertEquals("138****5678", DensityUtil.hidePhoneNumber("13812345678"));
        // A whole amount is written without a fraction, so 5f gives "5", while 5.5f keeps its
        // ".5".
        assertEquals("5", DensityUtil.formatAmount(5f));
        assertEquals("5.5", DensityUtil.formatAmount(5.5f));
    }

    @Test
    public void eachTypeOpensItsScreen() {
        // Type 1 with id "12" gives true and opens the post screen, with the id passed as the
        // "tid" extra.
        assertTrue(DensityUtil.jump(activity, 1, "12", "", "", 0, ""));
        Intent post = next();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("12", post.getStringExtra("tid"));

        // Type 5 passes its id as "id" instead; the result of jumpByType is not checked.
        DensityUtil.jumpByType(activity, 5, "34", "", "", 0);
        Intent pai = next();
        assertEquals(PaiDetailActivity.class.getName(), pai.getComponent().getClassName());
        assertEquals("34", pai.getStringExtra("id"));

        // Type 3 opens the web screen with the given URL.
        DensityUtil.openTarget(activity, 3, "0", "活动", "http://127.0.0.1/a", 0, 0, "");
        Intent web = next();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a", web.getStringExtra("url"));
    }

    @Test
    public void aDirectUrlWinsAndLoginComesFirst() {
        // With a non-empty last argument, that URL is what the started screen gets, whatever the
        // type and id.
        DensityUtil.jumpTo(activity, 1, "12", "", "", 1, "http://127.0.0.1/direct");
        assertEquals("http://127.0.0.1/direct", next().getStringExtra("url"));

        // With 1 as the sixth argument, openTarget gives false and the login screen opens instead
        // of the post.
        assertFalse(DensityUtil.openTarget(activity, 1, "12", "", "", 1, 0, ""));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        // An unknown type such as 99 gives false.
        assertFalse(DensityUtil.jump(activity, 99, "1", "", "", 0, ""));
    }
}
