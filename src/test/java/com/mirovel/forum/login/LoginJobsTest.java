/*
 * Drives the login screens through their views as a user would, against the server that
 * AppHost.device() sets up afresh before each test. Each test opens a screen, types and taps
 * through the Screens helpers, follows each started activity with next, and waits for replies with
 * waitFor, signedIn or smsCode instead of fixed sleeps. Success is read from UserManager's uid and
 * from the screen finishing; refusal is read from the screen's text or dialog and from UserManager
 * still being logged out. The SMS paths read the code the server recorded for ADMIN_PHONE, the
 * phone of the account with uid 1.
 */
package com.mirovel.forum.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.mirovel.forum.login.Screens.loginScreen;
import static com.mirovel.forum.login.Screens.next;
import static com.mirovel.forum.login.Screens.screen;
import static com.mirovel.forum.login.Screens.signedIn;
import static com.mirovel.forum.login.Screens.smsCode;
import static com.mirovel.forum.login.Screens.tap;
import static com.mirovel.forum.login.Screens.text;
import static com.mirovel.forum.login.Screens.type;
import static com.mirovel.forum.login.Screens.waitFor;
import static com.mirovel.forum.login.Screens.withText;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity2;
import com.mirovel.forum.activity.login.LoginSmsActivity;
import com.mirovel.forum.activity.login.PswUpdateSuccessActivity;
import com.mirovel.forum.activity.login.QuickLoginActivity;
import com.mirovel.forum.activity.login.SelectCountryActivity;
import com.mirovel.forum.activity.login.SetNewPasswordActivity;
import com.mirovel.forum.fragment.login.PasswordLoginFragment;
import com.mirovel.forum.fragment.login.QuickLoginFragment;
import com.mirovel.forum.util.UserManager;
import com.mirovel.server.ForumServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Logging in: with a name and password (and the list of accounts logged in before), with an SMS code (or WeChat from
 * the SMS screen), on the tabbed login and the quick login screen; a forgotten password reset by SMS; the country calling code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * The phone of the account that signs in as uid 1; smsLogin and the SMS tests ask for codes
     * for it.
     */
    static final String ADMIN_PHONE = "13800000000";
    private ForumServer server;

    @Before
    public void setUp() {
        // A fresh server per test, so the codes one test asked for are not seen by the next.
        server = AppHost.device();
    }

    @Test
    public void logsInByNameAndKeepsTheAccountInTheList() {
        // Signing in first makes the login screen below open with the saved name and password
        // already filled in.
        AppHost.signIn();
        assertEquals(1, UserManager.getInstance().getUid());
        assertEquals("管理员", UserManager.getInstance().getUserName());

        Activity login = loginScreen();
        assertEquals("管理员", text(login, R.id.username));
        assertEquals("admin123", text(login, R.id.password));
        // Clearing the name first shows that picking from the list is what fills it back in.
        type(login, R.id.username, "");
        tap(login, R.id.rl_drop);
        // Gives the popup time to show before it is fetched as the application's latest popup
        // window.
        AppHost.settle(100);
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(list.isShowing());
        ListView rows = list.getContentView().findViewById(R.id.id_list_dir);
        // One row: the saved name and its delete label, each text followed by a newline.
        assertEquals("管理员\n删除\n", AppHost.texts(rows));
        // Tapping the row's phone area picks the account: the popup closes and both fields are
        // refilled.
        rows.getChildAt(0).findViewById(R.id.linear_phone).performClick();
        assertFalse(list.isShowing());
        assertEquals("管理员", text(login, R.id.username));
        assertEquals("admin123", text(login, R.id.password));

        // deleting the account from the list, after the user confirms
        tap(login, R.id.rl_drop);
        // The same rows view is reused, as reopening the drop-down shows the same popup content.
        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确定删除账号管理员?", shadowOf(ask).getMessage().toString());
        // Confirming the dialog removes the only saved account.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(200);
        // With no saved accounts left, the drop-down toggle is hidden, and a newly opened login
        // screen has an empty name.
        assertFalse(login.findViewById(R.id.rl_drop).isShown());
        assertEquals("", text(loginScreen(), R.id.username));
    }

    @Test
    public void aWrongPasswordIsRefusedThenSmsLoginIsOffered() {
        Activity login = loginScreen();
        type(login, R.id.username, "管理员");
        type(login, R.id.password, "wrong-password");
        tap(login, R.id.btn_login);
        // The whole screen text is the failure message, so a wrong message can be seen in the
        // report.
        assertTrue(screen(login), waitFor(() -> screen(login).contains("密码错误")));
        assertFalse(UserManager.getInstance().isLogin());
        // A refused login leaves the screen open for another try.
        assertFalse(login.isFinishing());

        tap(login, R.id.btn_login);
        // The second refused tap shows a dialog instead of the inline message; the wait polls the
        // latest dialog's text until the offer appears.
        assertTrue(waitFor(() -> AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录失败，尝试短信快捷登录")));
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.ok).performClick();
        // Accepting the offer starts the SMS login screen.
        assertEquals(LoginSmsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // a refused name is not kept in the list
        assertTrue(MyApplication.getInstance().getUserLoginEntity().isEmpty());
    }

    @Test
    public void logsInWithAnSmsCode() {
        Activity login = loginScreen();
        tap(login, R.id.tv_sms_login);
        // Switching to SMS login closes the password screen.
        assertTrue(login.isFinishing());
        Activity sms = next(login);
        type(sms, R.id.et_phone, ADMIN_PHONE);
        tap(sms, R.id.tv_get_message);
        // Reading the code only after the button's label ends with 秒后重获 means the request has gone
        // out.
        assertTrue(text(sms, R.id.tv_get_message), waitFor(() -> text(sms, R.id.tv_get_message).endsWith("秒后重获")));
        String code = smsCode(server, ADMIN_PHONE);

        // Always a wrong code: if the real code were 000000 it types 111111, otherwise 000000.
        type(sms, R.id.et_check_sms, code.equals("000000") ? "111111" : "000000");
        tap(sms, R.id.btn_login);
        // The phone field being enabled again is taken as the sign that the refused attempt has
        // come back.
        assertTrue(waitFor(() -> sms.findViewById(R.id.et_phone).isEnabled()));
        assertFalse(UserManager.getInstance().isLogin());

        type(sms, R.id.et_check_sms, code);
        tap(sms, R.id.btn_login);
        assertEquals(1, signedIn());
        assertTrue(sms.isFinishing());
    }

    @Test
    public void logsInWithWeChatFromTheSmsScreen() {
        // WeChat must be installed and given an identity before its button can sign in.
        AppHost.installWeChat();
        ShareSDK.setIdentity(Wechat.NAME, "wx-xiaoxue", "token", "小雪");
        Activity login = loginScreen();
        tap(login, R.id.tv_sms_login);
        Activity sms = next(login);
        tap(sms, R.id.btn_weixin);
        // The WeChat identity signs in as uid 2, a different account from the admin's 1.
        assertEquals(2, signedIn());
        assertTrue(sms.isFinishing());
    }

    @Test
    public void logsInOnTheTabbedScreenByPasswordOrSms() {
        // LoginActivity2 shows the password and SMS logins as two pages of one pager.
        FragmentActivity tabs = tabbedLogin();
        assertTrue(screen(tabs), screen(tabs).contains("密码登录") && screen(tabs).contains("短信快捷登录"));
        View password = page(tabs, PasswordLoginFragment.class);
        type(password, R.id.username, "管理员");
        type(password, R.id.password, "admin123");
        tap(password, R.id.btn_login);
        // signedIn waits for the login and returns the uid, 1 for the admin.
        assertEquals(1, signedIn());
        assertTrue(tabs.isFinishing());

        // Logging out first is needed; otherwise signedIn would return at once with the earlier
        // login's uid.
        UserManager.getInstance().clearUserData();
        tabs = tabbedLogin();
        ((ViewPager) tabs.findViewById(R.id.vp_content)).setCurrentItem(1);
        // The pager needs time to create the second page's view before page can find it.
        AppHost.settle(200);
        smsLogin(page(tabs, QuickLoginFragment.class));
        assertEquals(1, signedIn());
        assertTrue(tabs.isFinishing());
    }

    private static FragmentActivity tabbedLogin() {
        // Opened through AppHost, like every screen in these tests.
        return (FragmentActivity) AppHost.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity2.class));
    }

    /**
     * Returns the view of the first support fragment of the given class; throws an AssertionError
     * naming it if none is attached, so a missing page fails plainly rather than with a null.
     */
    private static View page(FragmentActivity tabs, Class<?> fragment) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) return f.getView();
        }
        // Reached also when the fragment exists under another class, since isInstance is the only
        // check.
        throw new AssertionError(fragment.getSimpleName() + " not shown");
    }

    @Test
    public void logsInOnTheQuickLoginScreen() {
        Activity quick = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), QuickLoginActivity.class));
        // A seven-digit number is too short, so the send-code button is not clickable yet.
        type(quick, R.id.et_phone, "1380000");
        assertFalse(quick.findViewById(R.id.btn_sms).isClickable());

        // The quick login screen has no fragments; its whole window is the root the helper
        // searches.
        smsLogin(quick.getWindow().getDecorView());
        assertEquals(1, signedIn());
        assertTrue(quick.isFinishing());
    }

    /** Asks for a code for the seeded admin's phone, types the code that the stand-in sent and logs in. */
    private void smsLogin(View screen) {
        type(screen, R.id.et_phone, ADMIN_PHONE);
        tap(screen, R.id.btn_sms);
        // Lets the code request go out; smsCode still waits up to ten seconds for the code itself.
        AppHost.settle(500);
        type(screen, R.id.et_verify_code, smsCode(server, ADMIN_PHONE));
        tap(screen, R.id.btn_login);
    }

    @Test
    public void resetsAForgottenPasswordBySms() {
        Activity login = loginScreen();
        tap(login, R.id.forget);
        Activity find = next(login);
        // a phone that no account has gets no code
        type(find, R.id.et_phone, "13900000000");
        tap(find, R.id.tv_get_message);
        AppHost.settle(500);
        // Read directly without waiting: after the half-second settle, a code would already be
        // recorded if one had been sent.
        assertNull(server.smsCode("13900000000"));

        type(find, R.id.et_phone, ADMIN_PHONE);
        tap(find, R.id.tv_get_message);
        AppHost.settle(500);
        type(find, R.id.et_check_sms, smsCode(server, ADMIN_PHONE));
        // The next step checks the code and starts the screen for the new password.
        tap(find, R.id.btn_next_step);
        AppHost.settle(500);
        Activity set = next(find);
        assertEquals(SetNewPasswordActivity.class, set.getClass());
        type(set, R.id.et_password, "newpass1");
        // The confirmation differs in its last character, so setting is refused.
        type(set, R.id.et_confirm_password, "newpass2");
        tap(set, R.id.btn_set_password);
        AppHost.settle(200);
        // The mismatch is shown on the screen, and the screen stays open for correction.
        assertEquals("两次输入密码不同", text(set, R.id.warning_text));
        type(set, R.id.et_confirm_password, "newpass1");
        tap(set, R.id.btn_set_password);
        AppHost.settle(500);
        // A matching pair starts the success screen.
        Activity done = next(set);
        assertEquals(PswUpdateSuccessActivity.class, done.getClass());
        tap(done, R.id.btn_confirm);
        assertTrue(done.isFinishing());

        // Signing in with the new password shows that the reset reached the server.
        AppHost.signIn("管理员", "newpass1");
        assertEquals(1, UserManager.getInstance().getUid());
    }

    @Test
    public void choosesTheCountryCallingCode() {
        // Launching first loads the base settings; setting open_national afterwards overrides what
        // was loaded, so the country chooser shows on the SMS screen.
        AppHost.launch();
        MyApplication.getInstance().getBaseSettingEntity().setOpen_national(1);
        Activity login = loginScreen();
        tap(login, R.id.tv_sms_login);
        Activity sms = next(login);
        // The default country and its calling code.
        assertEquals("中国", text(sms, R.id.tv_country_name));
        assertEquals("86", text(sms, R.id.tv_phone));
        tap(sms, R.id.tv_country_name);
        Activity countries = next(sms);
        assertEquals(SelectCountryActivity.class, countries.getClass());
        // The row's text view is found by its text; its parent is tapped, since that parent
        // handles the click.
        View row = withText(countries.findViewById(R.id.ilv_content), "美国");
        assertNotNull(screen(countries), row);
        ((View) row.getParent()).performClick();
        assertTrue(countries.isFinishing());
        assertEquals("美国", text(sms, R.id.tv_country_name));
        assertEquals("1", text(sms, R.id.tv_phone));

        // or found by its name
        tap(sms, R.id.tv_country_name);
        countries = next(sms);
        ((ViewGroup) countries.findViewById(R.id.ilv_content)).getChildAt(0).findViewById(R.id.rl_searchbar).performClick();
        type(countries, R.id.edit_country_name, "日");
        // Gives the filtered list time to rebind after typing.
        AppHost.settle(200);
        View found = withText(countries.findViewById(R.id.recyclerView), "日本");
        assertNotNull(screen(countries), found);
        ((View) found.getParent()).performClick();
        // Picking the found country sets its calling code on the SMS screen.
        assertEquals("81", text(sms, R.id.tv_phone));
    }
}
