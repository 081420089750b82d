/*
 * Runs one third-party authorization through ShareSDK and delivers the account ids and nickname.
 * authorize shows a cancelable progress dialog, registers this object as the platform listener and
 * starts the request. The result arrives in onComplete, onError or onCancel, and each posts to the
 * main thread and closes the dialog. onComplete then sends a Bundle to the handler from setHandler
 * or, without one, posts a ThirdLoginEvent on the app bus; the others show a toast. setHandler
 * must be called before the result arrives for the handler path to be taken.
 */
package com.mirovel.forum.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.event.webview.login.ThirdLoginEvent;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 第三方（QQ、微信、微博）授权登录。授权成功后，设置了 handler 时把账号信息发给 handler，
 * 否则发出 ThirdLoginEvent 由登录页继续登录
 */
public class ThirdPartyLoginHelper implements PlatformActionListener {

    private final String platformName;
    private final Context context;
    private final boolean ssoDisabled;
    private final Activity activity;
    /**
     * The platform callbacks may run off the main thread, so the dialog, the toasts and the
     * delivery are all posted through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler handler;
    private ProgressDialog progressDialog;

    /**
     * @param platformName 平台名，如 QQ.NAME
     * @param ssoDisabled  为true时不用客户端授权，改用网页授权
     */
    public ThirdPartyLoginHelper(String platformName, Context context, boolean ssoDisabled, Activity activity) {
        this.platformName = platformName;
        this.context = context;
        this.ssoDisabled = ssoDisabled;
        this.activity = activity;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void authorize() {
        // No dialog is shown for a finishing activity. dismissProgress copes with the dialog being
        // null.
        if (!activity.isFinishing()) {
            progressDialog = ProgressDialog.show(activity, null, "正在授权...", true, true);
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.SSOSetting(ssoDisabled);
        platform.setPlatformActionListener(this);
        platform.showUser(null);
    }

    public void login() {
        authorize();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> result) {
        // The ids and the name are read from the platform's stored account data on the callback
        // thread, before posting.
        final String openId = platform.getDb().getUserId();
        final String unionId = platform.getDb().get("unionid");
        final String nickname = platform.getDb().getUserName();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                if (handler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("third_login_open_id", openId);
                    bundle.putString("third_login_unionId", unionId);
                    bundle.putString("third_login_type", platformName);
                    bundle.putString("third_login_nickname", nickname);
                    // message.what is left at its default, so the Bundle in obj is the only
                    // payload.
                    Message message = handler.obtainMessage();
                    message.obj = bundle;
                    handler.sendMessage(message);
                } else {
                    // Concatenating with "" turns a null id or name into the text "null". The type
                    // is passed both as given and lower-cased.
                    MyApplication.getBus().post(new ThirdLoginEvent(platformName, platformName.toLowerCase(),
                            "" + openId, "" + unionId, "" + nickname, "from_login"));
                }
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Error and cancel share one path: dismiss the dialog and show a toast. No handler or
        // event is notified.
        showResult("授权失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        showResult("已取消授权");
    }

    private void showResult(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
