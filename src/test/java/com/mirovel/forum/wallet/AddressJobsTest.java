/*
 * Runs the shipping-address screens end to end under Robolectric, signed in before each test.
 * Robolectric does not open a started activity or hand its result back, so the helpers take each
 * started intent from the shadow, open it with AppHost.open and pass results back by hand with
 * receiveResult. add() goes from a list screen through the add screen and the three-level region
 * picker and back; the first test then makes an address the default, edits one and deletes one,
 * and the second pays a mall order sent to an address chosen on the way.
 */
package com.mirovel.forum.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.wallet.AddShippingAddressActivity;
import com.mirovel.forum.activity.My.wallet.ManageShippingAddressActivity;
import com.mirovel.forum.activity.My.wallet.MyShippingAddressActivity;
import com.mirovel.forum.activity.My.wallet.PayActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.wedgit.CustomDialog;
import com.mirovel.forum.wedgit.TitledDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Managing the shipping addresses: add with the region picker, edit, make default, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    @Before
    public void setUp() {
        // The device is set up before the app is launched, and the user is signed in after, so
        // every test starts with the same account, which has no addresses yet.
        AppHost.device();
        AppHost.launch();
        AppHost.signIn("小雪", "xiaoxue123");
    }

    private static String screen(Activity a) {
        // All texts under the window's decor view, used as assertion messages so a failure shows
        // the whole screen.
        return AppHost.texts(a.getWindow().getDecorView());
    }

    private static RecyclerView list(Activity a) {
        // Measured at 1080 wide and up to 1920 high and laid out again on each call, so rows bound
        // since the last call exist as children; that is why the tests call list() again after
        // every change instead of keeping the view.
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** A tap on a row: its content, inside the swipe menu's frame, takes it. */
    private static boolean tapRow(View row) {
        // Depth first, it stops at the first view that has a click listener and returns what its
        // performClick returns; siblings after it are not tried.
        if (row.hasOnClickListeners()) {
            return row.performClick();
        }
        for (int i = 0; row instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) row).getChildCount(); i++) {
            if (tapRow(((android.view.ViewGroup) row).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Picks the row that shows the text in the region picker's list. */
    private static void pick(Activity picker, String name) {
        // The picker's list is laid out again for each level, so its children are the rows of the
        // level now shown.
        RecyclerView rv = list(picker);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The match is exact after trimming, so a row whose text only contains the name is
            // skipped.
            if (AppHost.texts(rv.getChildAt(i)).trim().equals(name)) {
                rv.getChildAt(i).performClick();
                AppHost.settle(1000);
                return;
            }
        }
        // The message lists the picker's screen to show which names were there.
        throw new AssertionError(name + " not in\n" + screen(picker));
    }

    /** Fills in the add screen, region from the picker, and saves; hands the result back to the list. */
    private static void add(Activity manage, int addId, String name, String province, String city, String area) {
        // The button differs by state: btn_add while the list is empty, btn_add_address once it
        // has rows, as the calls in the tests show.
        manage.findViewById(addId).performClick();
        // The add screen is not opened by Robolectric; its intent is taken here and opened through
        // AppHost.
        Intent started = shadowOf(manage).getNextStartedActivity();
        Activity add = AppHost.open(started);
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000001");
        ((EditText) add.findViewById(R.id.et_detail)).setText("幸福路1号");
        // The area row starts the region picker, which is opened the same way.
        add.findViewById(R.id.ll_area).performClick();
        Intent pickerIntent = shadowOf(add).getNextStartedActivity();
        Activity picker = AppHost.open(pickerIntent);
        pick(picker, province);
        pick(picker, city);
        pick(picker, area);
        // After the third level the picker has finished itself with its result set.
        assertTrue(picker.isFinishing());
        // The picker's result is handed to the add screen as the answer to the intent it started,
        // as the system would on return.
        shadowOf(add).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        add.findViewById(R.id.btn_save).performClick();
        AppHost.settle(1500);
        // The toast confirms the save succeeded (新增成功, added).
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        // Only the result code goes back to the list screen; the settle after it gives the list
        // time to reload.
        shadowOf(manage).receiveResult(started, shadowOf(add).getResultCode(), null);
        AppHost.settle(1500);
    }

    @Test
    public void addsEditsMakesDefaultAndDeletesAddresses() {
        // from the account settings' address row
        Activity manage = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ManageShippingAddressActivity.class));
        assertTrue(screen(manage), screen(manage).contains("还没有收货地址"));
        add(manage, R.id.btn_add, "张三", "北京市", "北京市", "朝阳区");
        add(manage, R.id.btn_add_address, "李四", "广东省", "深圳市", "南山区");
        String shown = AppHost.texts(list(manage));
        // The list shows the address as province, city, area and detail joined with no separators:
        // 北京市 + 北京市 + 朝阳区 + 幸福路1号.
        assertTrue(shown, shown.contains("张三") && shown.contains("北京市北京市朝阳区幸福路1号") && shown.contains("广东省深圳市南山区幸福路1号"));

        RecyclerView rv = list(manage);
        // The second row is made the default; its mark is then checked by the resource the
        // drawable was created from.
        rv.getChildAt(1).findViewById(R.id.ll_default).performClick();
        AppHost.settle(1500);
        rv = list(manage);
        ImageView mark = rv.getChildAt(1).findViewById(R.id.iv_default);
        assertEquals(R.mipmap.icon_address_choose, shadowOf(mark.getDrawable()).getCreatedFromResId());

        // Editing opens the same add screen, here with the first row's address; after saving, the
        // first row's name 李四四 shows, so that row held 李四.
        rv.getChildAt(0).findViewById(R.id.ll_edit).performClick();
        Intent editIntent = shadowOf(manage).getNextStartedActivity();
        assertEquals(AddShippingAddressActivity.class.getName(), editIntent.getComponent().getClassName());
        Activity edit = AppHost.open(editIntent);
        ((EditText) edit.findViewById(R.id.et_name)).setText("李四四");
        edit.findViewById(R.id.btn_save).performClick();
        AppHost.settle(1500);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        shadowOf(manage).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        AppHost.settle(1500);
        shown = AppHost.texts(list(manage));
        assertTrue(shown, shown.contains("李四四"));

        list(manage).getChildAt(0).findViewById(R.id.ll_delete).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        AppHost.settle(1500);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        shown = AppHost.texts(list(manage));
        // The edited address is gone and the other one stays.
        assertFalse(shown, shown.contains("李四四"));
        assertTrue(shown, shown.contains("张三"));
    }

    @Test
    public void paysAnOrderSentToTheAddressChosenForIt() {
        // the mall page (the discover tab's 商城) buys a gold pack through the app's bridge
        Activity mall = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", ApiUrls.BASE_URL + "page/mall").putExtra("title", "商城"));
        // The x5 view wraps a platform WebView; getView gives that WebView, whose shadow AppHost
        // uses to call the page's bridge.
        WebView page = (WebView) ((com.tencent.smtt.sdk.WebView) mall.findViewById(R.id.x5_webview)).getView();
        // The page calls jumpPay on the QFH5 interface with these arguments, which should start
        // the pay screen.
        AppHost.callFromPage(page, "QFH5", "jumpPay", 1, "金币礼包", 1, "", 0, 1);
        AppHost.settle(1500);
        Intent payIntent = shadowOf(mall).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        Activity pay = AppHost.open(payIntent);
        String order = AppHost.texts(list(pay));
        // The order row shows the pack's name and its price of 6.00.
        assertTrue(order, order.contains("金币礼包") && order.contains("6.00"));

        // no address yet: paying asks for one first
        pay.findViewById(R.id.btn_pay).performClick();
        // With no address yet, paying shows a dialog saying none has been filled in, and its OK
        // opens the address chooser.
        TitledDialog ask = (TitledDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(ask.getWindow().getDecorView()).contains("尚未填写收货地址"));
        ask.getOkButton().performClick();
        Intent choose = shadowOf(pay).getNextStartedActivity();
        assertEquals(MyShippingAddressActivity.class.getName(), choose.getComponent().getClassName());
        Activity addresses = AppHost.open(choose);
        add(addresses, R.id.btn_add, "张三", "北京市", "北京市", "海淀区");
        // In the chooser a tap on a row chooses it and finishes the chooser with the address as
        // its result; tapRow is needed because the listener sits on the content inside the swipe
        // menu.
        assertTrue(tapRow(list(addresses).getChildAt(0)));
        assertTrue(addresses.isFinishing());
        // The chosen address goes back to the pay screen as the answer to the chooser's intent.
        shadowOf(pay).receiveResult(choose, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        AppHost.settle(500);
        order = AppHost.texts(list(pay));
        // The pay screen is expected to show the address without the area: 北京市 + 北京市 + 幸福路1号,
        // where the list screen had 海淀区 between.
        assertTrue(order, order.contains("张三") && order.contains("北京市北京市幸福路1号"));

        // Balance is chosen as the way to pay.
        pay.findViewById(R.id.rl_balance).performClick();
        try {
            Thread.sleep(600);   // not a double click
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        pay.findViewById(R.id.btn_pay).performClick();
        AppHost.settle(500);
        // The latest dialog is the password pad; its six keys are tapped in this order, and then
        // the page should finish.
        Dialog password = ShadowDialog.getLatestDialog();
        for (int key : new int[]{R.id.tv_text_1, R.id.tv_text_3, R.id.tv_text_5, R.id.tv_text_7, R.id.tv_text_9, R.id.tv_text_0}) {
            password.findViewById(key).performClick();
        }
        AppHost.settle(1500);
        assertTrue(pay.isFinishing());   // paid: the page is told, not a toast
    }
}
