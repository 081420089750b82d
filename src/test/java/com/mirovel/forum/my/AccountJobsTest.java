/*
 * Drives the account and security screen as a signed-in user against a local forum server, through
 * the flows it opens: changing the bound phone, binding and unbinding QQ, changing the login
 * password and setting the pay password. Each test reads SMS codes from the server and types them
 * in, then reopens the account screen to check that the change persisted rather than only showing
 * on the open view. A final test checks that a bind-phone prompt raised a second time attaches to
 * the live screen, not to one already finished.
 */
package com.mirovel.forum.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.BindPhoneActivity;
import com.mirovel.forum.activity.My.VerifyBindPhoneActivity;
import com.mirovel.forum.activity.Setting.ChangePasswordActivity;
import com.mirovel.forum.activity.Setting.SetPayPasswordActivity;
import com.mirovel.forum.activity.Setting.SettingAccountActivity;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.TitledDialog;
import com.mirovel.server.ForumServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/** Account and security: phone, QQ / WeChat / Weibo, login password, pay password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Handle on the running forum server, read only for the SMS code last sent to a phone number.
     */
    private ForumServer server;

    /**
     * Every test starts from a fresh device and server, already signed in; signIn comes after the
     * server is started.
     */
    @Before
    public void setUp() {
        AppHost.device();
        server = ForumServer.start();
        AppHost.signIn();
    }

    /**
     * Opens a new account screen on each call, so calling it again after a change shows what the
     * server now holds.
     */
    private static Activity account() {
        return AppHost.open(new Intent(RuntimeEnvironment.getApplication(), SettingAccountActivity.class));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A user's tap on the account screen, which drops one that follows the last within 500 ms of the wall clock (the host's looper time doesn't move it). */
    private static void tap(Activity a, int id) {
        // Sleeping the real thread is what ages the previous tap; an interrupt fails the test
        // instead of letting a tap go through early and be dropped.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void changesTheBoundPhone() {
        Activity account = account();
        assertEquals("138****0000", text(account, R.id.tv_mobile));
        tap(account, R.id.ll_bind_mobile);
        // The bound-phone row leads first to verifying the current number by SMS.
        Activity verify = My.next(account, VerifyBindPhoneActivity.class);
        verify.findViewById(R.id.btn_send_sms).performClick();
        AppHost.settle(1000);
        // Types a code that can never match: if the server sent "000000" this types "111111",
        // otherwise "000000".
        type(verify, R.id.et_sms_code, "000000".equals(server.smsCode("13800000000")) ? "111111" : "000000");
        verify.findViewById(R.id.btn_next).performClick();
        AppHost.settle(1000);
        // A wrong code keeps the verify screen open.
        assertFalse(verify.isFinishing());
        type(verify, R.id.et_sms_code, server.smsCode("13800000000"));
        verify.findViewById(R.id.btn_next).performClick();
        AppHost.settle(1000);
        // Only the right code moves on to entering the new number.
        Activity bind = My.next(verify, BindPhoneActivity.class);
        type(bind, R.id.et_phone, "13900001111");
        bind.findViewById(R.id.btn_send_sms).performClick();
        AppHost.settle(1000);
        type(bind, R.id.et_sms_code, server.smsCode("13900001111"));
        bind.findViewById(R.id.btn_bind).performClick();
        AppHost.settle(1000);
        assertTrue(bind.isFinishing());
        // A freshly opened account screen masks the new number as it did the old one: 13900001111
        // becomes 139****1111.
        assertEquals("139****1111", text(account(), R.id.tv_mobile));
    }

    @Test
    public void bindsAndUnbindsQq() {
        Activity account = account();
        assertEquals("未绑定", text(account, R.id.tv_bind_qq));
        tap(account, R.id.ll_bind_qq);
        AppHost.settle(500);
        // Until a QQ identity is set, authorization fails with a toast and the row stays unbound.
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertEquals("未绑定", text(account, R.id.tv_bind_qq));

        ShareSDK.setIdentity(QQ.NAME, "qq-admin", "token", "管理员");
        tap(account, R.id.ll_bind_qq);
        AppHost.settle(1000);
        assertEquals("已绑", text(account, R.id.tv_bind_qq));
        // A fresh account screen shows the binding too, so it is held by the server.
        assertEquals("已绑", text(account(), R.id.tv_bind_qq));

        // Tapping a bound row asks for confirmation; OK on that dialog unbinds.
        tap(account, R.id.ll_bind_qq);
        ((TitledDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        AppHost.settle(1000);
        assertEquals("未绑定", text(account(), R.id.tv_bind_qq));
    }

    @Test
    public void changesTheLoginPassword() {
        Activity account = account();
        tap(account, R.id.ll_change_password);
        Activity change = My.next(account, ChangePasswordActivity.class);
        type(change, R.id.et_old_password, "admin123");
        type(change, R.id.et_new_password, "newpass1");
        type(change, R.id.et_confirm_password, "newpass2");
        change.findViewById(R.id.btn_submit).performClick();
        // The mismatch is caught before any request, so the toast is asserted without settling.
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_old_password, "wrong");
        type(change, R.id.et_confirm_password, "newpass1");
        change.findViewById(R.id.btn_submit).performClick();
        AppHost.settle(1000);
        // With matching new passwords but a wrong old one, the server rejects the change.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_old_password, "admin123");
        change.findViewById(R.id.btn_submit).performClick();
        AppHost.settle(1000);
        assertTrue(change.isFinishing());

        // Signing out and back in with the new password checks that the server took the change.
        UserManager.getInstance().clearUserData();
        AppHost.signIn("管理员", "newpass1");
    }

    @Test
    public void setsThePayPassword() {
        Activity account = account();
        tap(account, R.id.ll_setting_pay);
        Activity pay = My.next(account, SetPayPasswordActivity.class);
        // The pay screen shows the bound phone masked, and the SMS goes to that number.
        assertEquals("138****0000", text(pay, R.id.tv_phone));
        pay.findViewById(R.id.btn_send_sms).performClick();
        AppHost.settle(1000);
        type(pay, R.id.et_sms_code, server.smsCode("13800000000"));
        type(pay, R.id.et_pay_password, "12345");
        pay.findViewById(R.id.btn_submit).performClick();
        // A five-digit pay password is refused on the screen itself, with no request and no
        // settle.
        assertEquals("请输入6位数字交易密码", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.et_pay_password, "123456");
        type(pay, R.id.et_confirm_pay_password, "123456");
        pay.findViewById(R.id.btn_submit).performClick();
        AppHost.settle(1000);
        assertEquals("交易密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void theBindPhonePromptAskedAgainShowsOnTheScreenThen() {
        Activity first = account();
        MyApplication.getInstance().dealwith_ret(2006);   // the server asks for a bound phone
        // Cancelling and finishing the first screen leaves nothing alive for an old prompt to sit
        // on.
        ShadowDialog.getLatestDialog().cancel();   // the user goes back past the prompt, then leaves the screen
        first.finish();
        AppHost.settle(500);
        Activity next = account();
        MyApplication.getInstance().dealwith_ret(2006);   // and the server asks again
        Dialog prompt = ShadowDialog.getLatestDialog();
        // a device shows a window only over a screen that is alive
        assertTrue(prompt.isShowing());
        // Equal window tokens mean the new prompt belongs to the screen opened second.
        assertSame(next.getWindow().getAttributes().token, prompt.getWindow().getAttributes().token);
    }
}
