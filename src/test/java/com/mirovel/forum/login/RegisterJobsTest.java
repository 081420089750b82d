/*
 * Drives the app's sign-up screens end to end under Robolectric against the ForumServer that
 * AppHost.device() returns, checking which screen each tap opens and what UserManager holds
 * afterwards. setUp launches the app and drains the activities started at launch, so later
 * getNextStartedActivity calls see only what a test starts. askCode is the shared first step of
 * phone sign-up. Valid SMS codes are read back from the server with smsCode. The server and the
 * UserManager singleton outlive a single screen, so each test uses its own phone number. The QQ
 * and Weibo tests set the third-party identity with ShareSDK.setIdentity before tapping.
 */
package com.mirovel.forum.login;

import static com.mirovel.forum.login.Screens.loginScreen;
import static com.mirovel.forum.login.Screens.next;
import static com.mirovel.forum.login.Screens.signedIn;
import static com.mirovel.forum.login.Screens.smsCode;
import static com.mirovel.forum.login.Screens.tap;
import static com.mirovel.forum.login.Screens.text;
import static com.mirovel.forum.login.Screens.type;
import static com.mirovel.forum.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.login.BindAccountActivity;
import com.mirovel.forum.activity.login.RegistFillCodeActivity;
import com.mirovel.forum.activity.login.RegistIdentifyPhoneActivity;
import com.mirovel.forum.activity.login.RegistUploadAvatarActivity;
import com.mirovel.forum.activity.login.RegistUserInfoActivity;
import com.mirovel.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.mirovel.forum.activity.login.ThirdLoginFillUserInfoActivity;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.dialog.PaiOperateDialog;
import com.mirovel.server.ForumServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/**
 * Signing up: by phone (code, then name, password and gender, then avatar); with QQ, WeChat or Weibo, binding a
 * phone and picking a name, or binding the third-party id to an account that exists.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    /**
     * The backend the app talks to in these tests; the SMS codes it issued are read from it by
     * phone number.
     */
    private ForumServer server;

    @Before
    public void setUp() {
        server = AppHost.device();
        AppHost.launch(); // the site's settings: sign-up by phone
        // The empty body is deliberate: each call pops one started intent, so the loop stops once
        // the queue of launch-time activities is empty. Without it, a test's first
        // getNextStartedActivity could return a screen that launch opened rather than the one its
        // own tap opened.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start's permission requests, answered there
        }
    }

    /** The phone step of sign-up, up to the screen that takes the SMS code. */
    private Activity askCode(String phone) {
        Activity login = loginScreen();
        tap(login, R.id.regist);
        Activity identify = next(login);
        assertEquals(RegistIdentifyPhoneActivity.class, identify.getClass());
        type(identify, R.id.tv_phone, phone);
        tap(identify, R.id.next);
        // The identify screen is returned, not the code screen, so callers either take the code
        // screen with next() or check a refusal, such as the registered-phone dialog, on this
        // screen itself.
        AppHost.settle(500);
        return identify;
    }

    @Test
    public void registersByPhoneThenSetsTheAvatar() {
        String phone = "13911112222";
        // askCode leaves the phone screen; next() gives the screen that this screen opened, which
        // must take the SMS code.
        Activity fill = next(askCode(phone));
        assertEquals(RegistFillCodeActivity.class, fill.getClass());
        assertEquals(phone, text(fill, R.id.tv_phone));
        // The code is whatever the server issued for this exact phone number, so the server side
        // of the check must pass.
        type(fill, R.id.et_sms_code, smsCode(server, phone));
        tap(fill, R.id.regist_commit);
        AppHost.settle(500);

        Activity info = next(fill);
        assertEquals(RegistUserInfoActivity.class, info.getClass());
        type(info, R.id.username, "新会员");
        type(info, R.id.password, "abc12345");
        tap(info, R.id.tv_male_label);
        tap(info, R.id.btn_next);
        // Registration has completed on the server at this point; name and phone are checked as
        // UserManager reports them after sign-in.
        signedIn();
        assertEquals("新会员", UserManager.getInstance().getUserName());
        assertEquals(phone, UserManager.getInstance().getPhone());

        Activity avatar = next(info);
        assertEquals(RegistUploadAvatarActivity.class, avatar.getClass());
        // Both earlier sign-up screens must be finishing once the avatar screen is up, so back
        // cannot return into sign-up.
        assertTrue("the sign-up screens close", info.isFinishing() && fill.isFinishing());
        AppHost.runServices(); // the site's default avatar
        assertTrue(waitFor(() -> UserManager.getInstance().getFaceUrl().contains("/files/")));
        // The account already has a server-side default avatar before any upload; its URL is kept
        // so the upload can be shown to replace it.
        String defaultAvatar = UserManager.getInstance().getFaceUrl();

        // the user picks a photo from the gallery and crops it
        tap(avatar, R.id.rl_change_avatar);
        ((PaiOperateDialog) ShadowDialog.getLatestDialog()).getGalleryButton().performClick();
        Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the ACTION_PICK with a file URI of the PNG from photo() is what the avatar
        // screen receives as the picked picture.
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        Activity crop = next(avatar);
        tap(crop, R.id.tv_confirm);
        // Robolectric does not route results between activities, so the crop screen's result
        // intent is delivered to the avatar screen by hand.
        shadowOf(avatar).receiveResult(crop.getIntent(), Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        tap(avatar, R.id.btn_finish_regist);
        AppHost.settle(500);
        AppHost.runServices();
        assertTrue(waitFor(avatar::isFinishing));
        // The uploaded face must replace the default and still be a file the server serves under
        // /files/.
        assertFalse(UserManager.getInstance().getFaceUrl().equals(defaultAvatar));
        assertTrue(UserManager.getInstance().getFaceUrl().contains("/files/"));

        // Clearing local data and signing in again with the chosen name and password proves the
        // account and its phone were stored on the server.
        UserManager.getInstance().clearUserData();
        AppHost.signIn("新会员", "abc12345");
        assertEquals(phone, UserManager.getInstance().getPhone());
    }

    @Test
    public void aRegisteredPhoneOrAWrongCodeGoesNoFurther() {
        Activity identify = askCode(LoginJobsTest.ADMIN_PHONE);
        // A phone that already belongs to an account opens no code screen; a dialog with the
        // registered-phone message appears instead.
        assertNull(shadowOf(identify).getNextStartedActivity());
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog registered = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(registered.getWindow().getDecorView()).contains("该手机号已注册"));
        registered.findViewById(R.id.ok).performClick();
        // Confirming that dialog returns to LoginActivity and finishes the identify screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(identify).getNextStartedActivity().getComponent().getClassName());
        assertTrue(identify.isFinishing());

        String phone = "13911113333";
        Activity fill = next(askCode(phone));
        String code = smsCode(server, phone);
        // The typed code is certain to differ from the issued one: 000000, unless the server
        // happened to issue 000000, in which case 111111.
        type(fill, R.id.et_sms_code, code.equals("000000") ? "111111" : "000000");
        tap(fill, R.id.regist_commit);
        AppHost.settle(1500);
        // A wrong code keeps the user on the code screen and shows the server's message as a
        // toast.
        assertNull(shadowOf(fill).getNextStartedActivity());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast()); // the server's refusal, shown
    }

    @Test
    public void theNameAndPasswordFollowTheRules() {
        String phone = "13911114444";
        Activity fill = next(askCode(phone));
        type(fill, R.id.et_sms_code, smsCode(server, phone));
        tap(fill, R.id.regist_commit);
        AppHost.settle(500);
        Activity info = next(fill);
        type(info, R.id.username, "新会员");
        // An all-digit password such as 12345678 is rejected with the password-style warning,
        // while abc12345 with letters and digits is accepted in the next step.
        type(info, R.id.password, "12345678");
        tap(info, R.id.btn_next);
        AppHost.settle(200);
        assertEquals(info.getString(R.string.password_style_msg), text(info, R.id.warning_text));

        // This name is the one the Weibo test signs in with as uid 1, so the server refuses it.
        // The re-enabled button marks the end of the request, after which nobody is signed in and
        // no screen has opened.
        type(info, R.id.username, "管理员");
        type(info, R.id.password, "abc12345");
        tap(info, R.id.btn_next);
        assertTrue(waitFor(() -> info.findViewById(R.id.btn_next).isEnabled()));
        assertFalse(UserManager.getInstance().isLogin());
        assertNull(shadowOf(info).getNextStartedActivity());

        // Only the name changes; the accepted password typed earlier is still in its field.
        type(info, R.id.username, "新会员");
        tap(info, R.id.btn_next);
        signedIn();
        assertEquals("新会员", UserManager.getInstance().getUserName());
    }

    @Test
    public void signsUpWithQqByBindingAPhoneAndPickingAName() {
        // The QQ identity must be set before the tap; its nickname becomes the suggested user name
        // two screens later.
        ShareSDK.setIdentity(QQ.NAME, "qq-openid-1", "qq-token", "QQ网友");
        Activity login = loginScreen();
        tap(login, R.id.btn_qq);
        AppHost.settle(500);
        Activity bind = next(login);
        assertEquals(ThirdLoginBindPhoneActivity.class, bind.getClass());
        String phone = "13911115555";
        type(bind, R.id.et_phone, phone);
        tap(bind, R.id.tv_get_message);
        AppHost.settle(500);
        type(bind, R.id.et_check_sms, smsCode(server, phone));
        tap(bind, R.id.btn_next);
        AppHost.settle(500);

        Activity name = next(bind);
        assertEquals(ThirdLoginFillUserInfoActivity.class, name.getClass());
        // The name screen starts with the QQ nickname given to setIdentity.
        assertEquals("QQ网友", text(name, R.id.et_username));
        type(name, R.id.et_username, "企鹅会员");
        tap(name, R.id.tv_male_label);
        tap(name, R.id.btn_next);
        signedIn();
        assertEquals(name.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertEquals("企鹅会员", UserManager.getInstance().getUserName());
        assertEquals(phone, UserManager.getInstance().getPhone());
        assertEquals(RegistUploadAvatarActivity.class, next(name).getClass());
        // Sign-in through QQ finishes the whole chain, the login screen included.
        assertTrue(name.isFinishing() && bind.isFinishing() && login.isFinishing());

        // later, QQ signs the same account in at once
        int uid = UserManager.getInstance().getUid();
        // A second QQ sign-in with the same openid skips binding: signedIn() returns the uid,
        // which must equal the one registered above.
        UserManager.getInstance().clearUserData();
        login = loginScreen();
        tap(login, R.id.btn_qq);
        assertEquals(uid, signedIn());
        assertTrue(login.isFinishing());
    }

    @Test
    public void withCountriesOnAThirdPartySignUpBindsThePhoneItGotTheCodeFor() {
        // With country selection on, the server may store the code under a country-prefixed key
        // such as "86 13911116666". The test waits for either key and binds with whichever code
        // exists, then expects the name screen.
        MyApplication.getInstance().getBaseSettingEntity().setOpen_national(1);   // the site lets users pick a country
        ShareSDK.setIdentity(QQ.NAME, "qq-openid-2", "qq-token", "QQ网友");
        Activity login = loginScreen();
        tap(login, R.id.btn_qq);
        AppHost.settle(500);
        Activity bind = next(login);
        String phone = "13911116666";
        type(bind, R.id.et_phone, phone);
        tap(bind, R.id.tv_get_message);
        // the code reaches the phone, whatever the server keeps it under
        assertTrue(waitFor(() -> server.smsCode(phone) != null || server.smsCode("86 " + phone) != null));
        String code = server.smsCode(phone) != null ? server.smsCode(phone) : server.smsCode("86 " + phone);
        type(bind, R.id.et_check_sms, code);
        tap(bind, R.id.btn_next);
        AppHost.settle(500);
        assertEquals(ThirdLoginFillUserInfoActivity.class, next(bind).getClass());
    }

    @Test
    public void bindsAWeiboIdToAnAccountThatExists() {
        ShareSDK.setIdentity(SinaWeibo.NAME, "weibo-uid-1", "wb-token", "微博网友");
        Activity login = loginScreen();
        tap(login, R.id.btn_weibo);
        AppHost.settle(500);
        Activity bindPhone = next(login);
        // From the bind-phone screen the user chooses to bind an account that already exists
        // instead.
        tap(bindPhone, R.id.tv_bind_account);
        Activity bind = next(bindPhone);
        assertEquals(BindAccountActivity.class, bind.getClass());
        type(bind, R.id.edit_username, "管理员");
        type(bind, R.id.edit_password, "wrong-password");
        tap(bind, R.id.btn_login);
        // The re-enabled login button marks the end of the refused attempt; the wrong password
        // signs nobody in.
        assertTrue(waitFor(() -> bind.findViewById(R.id.btn_login).isEnabled()));
        assertFalse(UserManager.getInstance().isLogin());

        type(bind, R.id.edit_password, "admin123");
        tap(bind, R.id.btn_login);
        // The admin account is uid 1, and binding finishes the bind, bind-phone and login screens.
        assertEquals(1, signedIn());
        assertTrue(bind.isFinishing() && bindPhone.isFinishing() && login.isFinishing());

        UserManager.getInstance().clearUserData();
        login = loginScreen();
        tap(login, R.id.btn_weibo);
        // The Weibo id is now tied to uid 1, so the next Weibo tap signs that account in without
        // any binding screens.
        assertEquals(1, signedIn());
    }

    @Test
    public void thirdPartySignInNeedsTheUsersLeave() {
        // No identity is set in this test, so QQ authorization fails with a toast, no screen
        // starts and nobody is signed in.
        Activity login = loginScreen();
        tap(login, R.id.btn_qq);
        AppHost.settle(500);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(UserManager.getInstance().isLogin());

        tap(login, R.id.btn_weixin);
        // Tapping WeChat only shows the install prompt toast and starts nothing.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** A photo in the gallery. */
    private static File photo() {
        // Each call overwrites the same cache file with a blank 300x200 ARGB PNG.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure fails the test here, not later at the upload.
            throw new AssertionError(e);
        }
        return f;
    }

    @Test
    public void theResendLabelSendsANewCodeOnceTheCountdownEnds() {
        String phone = "13911117777";
        Activity fill = next(askCode(phone));
        String first = smsCode(server, phone);
        // 91000 ms runs the resend countdown out, after which the label shows the resend text and
        // can be tapped.
        AppHost.settle(91000); // the countdown runs out
        assertEquals("重获验证码", text(fill, R.id.tv_time));
        tap(fill, R.id.tv_time);
        // Waits until the server holds a code for this phone that differs from the first one.
        assertTrue("a new code is sent", waitFor(() -> !first.equals(server.smsCode(phone))));
        AppHost.settle(200);
        // A disabled label shows that the countdown restarted after the resend.
        assertFalse("the countdown again", fill.findViewById(R.id.tv_time).isEnabled());
        // The new code, not the first one, is what lets the user on to the user-info screen.
        type(fill, R.id.et_sms_code, server.smsCode(phone));
        tap(fill, R.id.regist_commit);
        assertEquals(RegistUserInfoActivity.class, next(fill).getClass());
    }
}
