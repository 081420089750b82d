/*
 * Builds signed form POST requests for the app's API classes, typed by the callback's result T.
 * Each signed request wraps the JSON body under a "params" key, makes a nonce from a dashless UUID
 * and a millisecond timestamp, and signs nonce, wrapped body and timestamp with SignUtil, adding
 * the user id when logged in. The device, version, screen, network and theme fields are added in
 * both login states, and the form goes to ImageLoader.post or postWithTag, whose client the
 * constructor configures. sendRequestWithParams sends caller-supplied fields without any
 * signature.
 */
package com.mirovel.forum.base;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.util.DeviceUtils;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.SignUtil;
import com.mirovel.forum.util.UserManager;
import com.squareup.okhttp.OkHttpClient;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public abstract class BaseApi<T> {

    /**
     * Static, so all instances share one reference; the constructor reassigns it from
     * ImageLoader.getClient on every construction.
     */
    private static OkHttpClient httpClient;

    public BaseApi() {
        if (httpClient == null) {
            httpClient = ImageLoader.getClient();
        }
        // Sixty-second connect, write and read timeouts and connection retry are set on every
        // construction, and they land on whatever client getClient returns, not on a private copy.
        httpClient = ImageLoader.getClient();
        httpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        httpClient.setWriteTimeout(60, TimeUnit.SECONDS);
        httpClient.setReadTimeout(60, TimeUnit.SECONDS);
        httpClient.setRetryOnConnectionFailure(true);
    }

    protected void sendSignedRequest(String url, JSONObject jsonBody, ResultCallback2<T> callback) {
        // 生成32位随机编码
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        // One timestamp is read and used both in the signature and in the timestamp field, so the
        // two always match.
        long now2 = System.currentTimeMillis();
        // The signature is computed over the wrapped object, the same one sent as the data field,
        // e.g. {"params":{...}}.
        JSONObject fianlJson = wrapParams(jsonBody);

        // Logged-in requests add user_id and login_token and sign with signWithUser, which also
        // takes the uid; anonymous requests sign only nonce, body and timestamp.
        if (UserManager.getInstance().isLogin()) {
            ImageLoader.post(
                    url,
                    new ImageLoader.FormParameter[]{
                    new ImageLoader.FormParameter("user_id", "" + UserManager.getInstance().getUid()),
                    new ImageLoader.FormParameter("login_token", "" + UserManager.getInstance().getLoginToken()),
                    new ImageLoader.FormParameter("nonce", nonce),
                    new ImageLoader.FormParameter("codeSign", SignUtil.signWithUser(nonce, fianlJson, "" + UserManager.getInstance().getUid(), now2)),
                    new ImageLoader.FormParameter("timestamp", "" + now2),
                    new ImageLoader.FormParameter("data", fianlJson.toString()),
                    new ImageLoader.FormParameter("version", "" + AppConfig.VERSION),
                    new ImageLoader.FormParameter("product_version", "300"),
                    new ImageLoader.FormParameter("platform", DeviceUtils.getDeviceModel()),
                    new ImageLoader.FormParameter("network", "" + MyApplication.getNetworkType()),
                    new ImageLoader.FormParameter("device", "" + MyApplication.getImei()),
                    new ImageLoader.FormParameter("access_token", "" + AppConfig.ACCESS_TOKEN),
                    new ImageLoader.FormParameter("screen_width", "" + AppConfig.SCREEN_WIDTH),
                    new ImageLoader.FormParameter("screen_height", "" + AppConfig.SCREEN_HEIGHT),
                    new ImageLoader.FormParameter("bbsnopic", "" + MyApplication.isForumNoIMG()),
                    new ImageLoader.FormParameter("system", "2"),
                    new ImageLoader.FormParameter("system_version", "" + Build.VERSION.SDK_INT),
                    new ImageLoader.FormParameter("theme", "" + AppConfig.THEME)},
                    callback
            );
        } else {
            // Same fields as the logged-in branch minus user_id and login_token; product_version
            // and system are fixed strings "300" and "2".
            ImageLoader.post(
                    url,
                    new ImageLoader.FormParameter[]{
                    new ImageLoader.FormParameter("nonce", nonce),
                    new ImageLoader.FormParameter("codeSign", SignUtil.sign(nonce, fianlJson, now2)),
                    new ImageLoader.FormParameter("timestamp", "" + now2),
                    new ImageLoader.FormParameter("data", fianlJson.toString()),
                    new ImageLoader.FormParameter("version", "" + AppConfig.VERSION),
                    new ImageLoader.FormParameter("product_version", "300"),
                    new ImageLoader.FormParameter("platform", DeviceUtils.getDeviceModel()),
                    new ImageLoader.FormParameter("network", "" + MyApplication.getNetworkType()),
                    new ImageLoader.FormParameter("device", "" + MyApplication.getImei()),
                    new ImageLoader.FormParameter("access_token", "" + AppConfig.ACCESS_TOKEN),
                    new ImageLoader.FormParameter("screen_width", "" + AppConfig.SCREEN_WIDTH),
                    new ImageLoader.FormParameter("screen_height", "" + AppConfig.SCREEN_HEIGHT),
                    new ImageLoader.FormParameter("bbsnopic", "" + MyApplication.isForumNoIMG()),
                    new ImageLoader.FormParameter("system", "2"),
                    new ImageLoader.FormParameter("system_version", "" + Build.VERSION.SDK_INT),
                    new ImageLoader.FormParameter("theme", "" + AppConfig.THEME)},
                    callback
            );
        }
    }

    /**
     * Same as sendSignedRequest but logs the URL and passes a tag to ImageLoader.postWithTag; the
     * field set is identical, with timestamp placed before codeSign.
     */
    protected void sendSignedRequestWithTag(String url, JSONObject jsonBody, String tag, ResultCallback2<T> callback) {
        LogUtil.logInfo("BaseApi",url);
        // 生成32位随机编码
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        // Here the body is wrapped before the clock is read; the order does not change the
        // signature because both values are passed to SignUtil explicitly.
        JSONObject fianlJson = wrapParams(jsonBody);
        long now2 = System.currentTimeMillis();
        // Branches on login state as in sendSignedRequest, choosing signWithUser or sign.
        if (UserManager.getInstance().isLogin()) {
            ImageLoader.postWithTag(
                    url,
                    new ImageLoader.FormParameter[]{
                    new ImageLoader.FormParameter("user_id", "" + UserManager.getInstance().getUid()),
                    new ImageLoader.FormParameter("login_token", "" + UserManager.getInstance().getLoginToken()),
                    new ImageLoader.FormParameter("nonce", nonce),
                    new ImageLoader.FormParameter("timestamp", "" + now2),
                    new ImageLoader.FormParameter("codeSign", SignUtil.signWithUser(nonce, fianlJson, "" + UserManager.getInstance().getUid(), now2)),
                    new ImageLoader.FormParameter("data", fianlJson.toString()),
                    new ImageLoader.FormParameter("version", "" + AppConfig.VERSION),
                    new ImageLoader.FormParameter("product_version", "300"),
                    new ImageLoader.FormParameter("platform", DeviceUtils.getDeviceModel()),
                    new ImageLoader.FormParameter("network", "" + MyApplication.getNetworkType()),
                    new ImageLoader.FormParameter("device", "" + MyApplication.getImei()),
                    new ImageLoader.FormParameter("access_token", "" + AppConfig.ACCESS_TOKEN),
                    new ImageLoader.FormParameter("screen_width", "" + AppConfig.SCREEN_WIDTH),
                    new ImageLoader.FormParameter("screen_height", "" + AppConfig.SCREEN_HEIGHT),
                    new ImageLoader.FormParameter("bbsnopic", "" + MyApplication.isForumNoIMG()),
                    new ImageLoader.FormParameter("system", "2"),
                    new ImageLoader.FormParameter("system_version", "" + Build.VERSION.SDK_INT),
                    new ImageLoader.FormParameter("theme", "" + AppConfig.THEME)},
                    callback,
                    tag);
        } else {
            ImageLoader.postWithTag(
                    url,
                    new ImageLoader.FormParameter[]{
                    new ImageLoader.FormParameter("nonce", nonce),
                    new ImageLoader.FormParameter("codeSign", SignUtil.sign(nonce, fianlJson, now2)),
                    new ImageLoader.FormParameter("timestamp", "" + now2),
                    new ImageLoader.FormParameter("data", fianlJson.toString()),
                    new ImageLoader.FormParameter("version", "" + AppConfig.VERSION),
                    new ImageLoader.FormParameter("product_version", "300"),
                    new ImageLoader.FormParameter("platform", DeviceUtils.getDeviceModel()),
                    new ImageLoader.FormParameter("network", "" + MyApplication.getNetworkType()),
                    new ImageLoader.FormParameter("device", "" + MyApplication.getImei()),
                    new ImageLoader.FormParameter("access_token", "" + AppConfig.ACCESS_TOKEN),
                    new ImageLoader.FormParameter("screen_width", "" + AppConfig.SCREEN_WIDTH),
                    new ImageLoader.FormParameter("screen_height", "" + AppConfig.SCREEN_HEIGHT),
                    new ImageLoader.FormParameter("bbsnopic", "" + MyApplication.isForumNoIMG()),
                    new ImageLoader.FormParameter("system", "2"),
                    new ImageLoader.FormParameter("system_version", "" + Build.VERSION.SDK_INT),
                    new ImageLoader.FormParameter("theme", "" + AppConfig.THEME)},
                    callback,
                    tag);
        }
    }

    /**
     * Sends only the given fields, with no nonce, timestamp or signature; each value is prefixed
     * with "" so a null argument is sent as the text "null".
     */
    protected void sendRequestWithParams(String url,String userid,String token,String device,String system,String screenWidth,String ua,String network,String productVersion,String theme, ResultCallback2<T> callback) {
        ImageLoader.post(
                url,
                new ImageLoader.FormParameter[]{
                new ImageLoader.FormParameter("user_id", "" + userid),
                new ImageLoader.FormParameter("login_token", "" + token),
                new ImageLoader.FormParameter("device", "" + device),
                new ImageLoader.FormParameter("system", "" + system),
                new ImageLoader.FormParameter("screen_width", "" + screenWidth),
                new ImageLoader.FormParameter("useragent", "" + ua),
                new ImageLoader.FormParameter("network", "" + network),
                new ImageLoader.FormParameter("product_version", "" + productVersion),
                new ImageLoader.FormParameter("theme", "" + theme)},
                callback
        );
    }

    /**
     * 把请求参数包装一层
     *
     * @param params 原始参数
     * @return 最终的参数
     */
    protected JSONObject wrapParams(JSONObject params) {
        // The original object becomes the value of "params" in a fresh wrapper.
        JSONObject object = new JSONObject();
        try {
            // An exception from put is only printed and the wrapper is still returned, so callers
            // always get a non-null object.
            object.put("params", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }
}
