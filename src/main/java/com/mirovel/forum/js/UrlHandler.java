/*
 * Bridges calls from web pages into native app actions: a page passes a JSON string naming a
 * method and its params, and handleMethod dispatches on that name. Depending on the branch, it
 * starts an activity, updates the stored user, posts an event on the application bus, finishes the
 * hosting activity, or calls back into the page. Callbacks into the page always run JavaScript of
 * the form QF.<method>(<json>) on the UI thread. Malformed JSON or a missing required field goes
 * to one shared handler that reports error code 1001 to QF.errorMethod.
 */
package com.mirovel.forum.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.Forum.ForumListActivity;
import com.mirovel.forum.activity.Forum.ForumPublishActivity;
import com.mirovel.forum.activity.Forum.Forum_AllActivity;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.Pai.PaiPublishActivity;
import com.mirovel.forum.activity.Pai.PaiTagActivity;
import com.mirovel.forum.activity.photo.CaptureActivity;
import com.mirovel.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.mirovel.forum.event.webview.CopyTextEvent;
import com.mirovel.forum.event.webview.login.ThirdLoginEvent;
import com.mirovel.forum.event.webview.LocationRequestEvent;
import com.mirovel.forum.event.webview.SharableEvent;
import com.mirovel.forum.event.webview.ShareInfoEvent;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder for the dispatch logic; callers use only the static method and the static name
 * table, so no instance is ever needed.
 */
public class UrlHandler {
    /**
     * Every method name the if-else chain below dispatches on. isExitsFunction answers only from
     * this array, so a new branch must also be added here or pages are told it is absent.
     */
    private static String[] allMethods = {"jumpLogin", "jumpThread", "jumpThreadForum", "jumpThreadPost", "jumpSide", "jumpSideTag", "jumpSidePost", "jumpUser", "jumpUserChat"
            , "jumpMoreForums", "jumpScan", "jumpBrowser", "updateUserMoneyRvrc", "notShare", "getDeviceId", "closeWebView", "shareInfo", "startOtherApp", "privodeQqUserInfo", "privodeWechatUserInfo"
            , "privodeSinaWeiboUserInfo", "openImg", "getLocationPlace", "getLoginUserInfo", "isExitsFunction"};

    /**
     * Parses json, reads its "method" field, and runs the matching branch; fromType is used only
     * by the three third-party login branches and is passed unchanged into ThirdLoginEvent. A json
     * with no "method" key, an empty method, or an unknown name falls through all branches and
     * does nothing, with no reply to the page.
     */
    public static void handleMethod(final Activity activity, final WebView view, String json, final String fromType) {
        try {
            JSONObject jo = new JSONObject(json);
            // Without a "method" key the whole call is a silent no-op; it is not treated as an
            // error.
            if (jo.has("method")) {
                final String method = jo.getString("method");
                LogUtil.logDebug("method===>", "" + method);
                if (!StringUtils.isEmpty(method)) {
                    // Despite its name, this branch only opens the login screen when nobody is
                    // logged in; for a logged-in user it answers the page with the current
                    // identity instead.
                    if (method.equals("jumpLogin")) {  //跳转到登陆界面
                        if (!UserManager.getInstance().isLogin()) {
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                        } else {
                            // The user fields are concatenated with "" so a null value from
                            // UserManager is sent as the text "null" rather than omitted from the
                            // JSON.
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject();
                                jsonObject.put("method", method);
                                final JSONObject params = new JSONObject();
                                params.put("uid", "" + UserManager.getInstance().getUid());
                                params.put("username", "" + UserManager.getInstance().getUserName());
                                params.put("face", "" + UserManager.getInstance().getFaceUrl());
                                params.put("deviceid", "" + DensityUtil.getDeviceId());
                                jsonObject.put("params", params);
                                // loadUrl is posted through runOnUiThread because WebView calls
                                // belong on the UI thread; if handleMethod already runs there,
                                // Android executes the Runnable at once. Only params is sent to
                                // QF.jumpLogin, not the method name.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl("javascript:QF." + method + "(" + params.toString() + ")");
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } else if (method.equals("jumpThread")) {  //跳转帖子
                        Bundle bundle = new Bundle();
                        // params is serialised and re-parsed into a fresh JSONObject; fields are
                        // then read from that copy, and a missing "params" object throws
                        // JSONException into the outer error handler.
                        String params = jo.getJSONObject("params").toString();
                        // tid is read as an int and stored as a String extra; a non-numeric tid
                        // throws JSONException, which reaches QF.errorMethod instead of opening
                        // the post.
                        bundle.putString("tid", "" + new JSONObject(params).getInt("tid"));
                        Intent intent = new Intent(activity, PostActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else if (method.equals("jumpThreadForum")) {  //跳转论坛列表
                        Bundle bundle = new Bundle();
                        String params = jo.getJSONObject("params").toString();
                        bundle.putString("fid", "" + new JSONObject(params).getString("fid"));
                        Intent intent = new Intent(activity, ForumListActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else if (method.equals("jumpThreadPost")) {  //跳转写帖子
                        Bundle bundle = new Bundle();
                        String params = jo.getJSONObject("params").toString();
                        // fid and fname are read before the login check, so a page that omits
                        // either gets an error reply even when the user would have been sent to
                        // login.
                        JSONObject jsonObject = new JSONObject(params);
                        bundle.putString("fid", jsonObject.getString("fid"));
                        bundle.putString("fname", jsonObject.getString("fname"));
                        // Writing a post requires a session; logged-out users are sent to
                        // LoginActivity and the parsed forum data is discarded rather than
                        // forwarded.
                        if (UserManager.getInstance().isLogin()) {
                            Intent intent = new Intent(activity, ForumPublishActivity.class);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        } else {
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                        }
                    } else if (method.equals("jumpSide"))  //跳转哈罗帖子详情

                    {
                        Bundle bundle = new Bundle();
                        String params = jo.getJSONObject("params").toString();
                        // The page sends the id under "sid", but the detail screen receives it
                        // under the key "id".
                        bundle.putString("id", "" + new JSONObject(params).getString("sid"));
                        Intent intent = new Intent(activity, PaiDetailActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else if (method.equals("jumpSideTag")) {  //跳转帖子标签
                        Bundle bundle = new Bundle();
                        String params = jo.getJSONObject("params").toString();
                        JSONObject jsonObject = new JSONObject(params);
                        // Renames the page's tid/tname fields to the tag_id/tagname extras that
                        // PaiTagActivity is given.
                        bundle.putString("tag_id", jsonObject.getString("tid"));
                        bundle.putString("tagname", jsonObject.getString("tname"));
                        Intent intent = new Intent(activity, PaiTagActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else if (method.equals("jumpSidePost")) {  //跳转哈罗发帖/跳转到登录页面
                        // Unlike the other jumps, this branch reads no params at all, so it works
                        // even when the page sends none.
                        if (UserManager.getInstance().isLogin()) {
                            activity.startActivity(new Intent(activity, PaiPublishActivity.class));
                        } else {
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                        }
                    } else if (method.equals("jumpUser")) {  //跳转个人主页
                        Bundle bundle = new Bundle();
                        String params = jo.getJSONObject("params").toString();
                        bundle.putString("uid", "" + new JSONObject(params).getString("uid"));
                        Intent intent = new Intent(activity, PersonHomeActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else if (method.equals("jumpUserChat")) {  //跳转个人聊天页
                        // params are only read when logged in; a logged-out call opens login and
                        // never fails on a malformed payload.
                        if (UserManager.getInstance().isLogin()) {
                            Bundle bundle = new Bundle();
                            String params = jo.getJSONObject("params").toString();
                            JSONObject jsonObject = new JSONObject(params);
                            bundle.putString("uid", jsonObject.getString("uid"));
                            // The page's username and face fields are passed on as the nickname
                            // and headimagename extras.
                            bundle.putString("nickname", jsonObject.getString("username"));
                            bundle.putString("headimagename", jsonObject.getString("face"));
                            Intent intent = new Intent(activity, ChatActivity.class);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        } else {  //跳转到登录界面
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                        }
                    } else if (method.equals("jumpMoreForums")) {  //跳转更多版块
                        activity.startActivity(new Intent(activity, Forum_AllActivity.class));
                    } else if (method.equals("jumpScan")) {  //跳转扫一扫界面
                        activity.startActivity(new Intent(activity, CaptureActivity.class));
                    } else if (method.equals("jumpBrowser")) {  //打开浏览器
                        String params = jo.getJSONObject("params").toString();
                        JSONObject jsonObject = new JSONObject(params);
                        // Opens the URL with the system VIEW action, so whichever installed app
                        // handles that URI scheme receives it rather than this WebView.
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(jsonObject.getString("url"))));
                    } else if (method.equals("updateUserMoneyRvrc")) {  //更新用户金币/威望
                        // All three fields are read as strings first; a missing one throws
                        // JSONException before any user data is touched.
                        JSONObject jsonObject = jo.getJSONObject("params");
                        String uid = jsonObject.getString("uid");
                        String money = jsonObject.getString("money");
                        String rvrc = jsonObject.getString("rvrc");
                        // The update only applies when the uid in the payload matches the
                        // logged-in uid compared as text, so a page cannot change another
                        // account's totals; logged-out calls are ignored silently.
                        if (UserManager.getInstance().isLogin() && uid.equals(UserManager.getInstance().getUid() + "")) {
                            try {
                                // Example: money "120" and rvrc "5" become 120 and 5 and are
                                // saved. With money "12.5", Integer.valueOf throws at once and
                                // nothing changes; if only rvrc is invalid, money is already set
                                // in memory but save is skipped.
                                UserManager.getInstance().getUserData().setMoney(Integer.valueOf(money));
                                UserManager.getInstance().getUserData().setRvrc(Integer.valueOf(rvrc));
                                UserManager.getInstance().getUserData().save();
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (method.equals("notShare")) {  //设置是否显示分享按钮
                        JSONObject jsonObject = jo.getJSONObject("params");
                        String s = jsonObject.getString("share");
                        // Only the exact lowercase string "true" keeps sharing on (event 0);
                        // "false", "TRUE" or any other value hides it (event 1).
                        if ("true".equals(s)) {
                            SharableEvent sharableEvent = new SharableEvent(0);
                            // Each event is tagged with the WebView's tag, cast to String, so a
                            // receiving listener can see which WebView the request came from.
                            sharableEvent.setTag((String) view.getTag());
                            MyApplication.getBus().post(sharableEvent);
                            LogUtil.logDebug("setSharable", "不隐藏分享按钮（同时显示复制链接地址）");
                        } else {
                            SharableEvent sharableEvent = new SharableEvent(1);
                            sharableEvent.setTag((String) view.getTag());
                            MyApplication.getBus().post(sharableEvent);
                            LogUtil.logDebug("setSharable", "隐藏分享按钮（同时隐藏复制链接地址）");
                        }
                    } else if (method.equals("getDeviceId")) {  //请求获取设备Id
                        try {
                            // Only params, holding the device id, is sent back to QF.getDeviceId;
                            // nothing here depends on login state.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("method", method);
                            final JSONObject params = new JSONObject();
                            params.put("deviceid", "" + DensityUtil.getDeviceId());
                            jsonObject.put("params", params);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl("javascript:QF." + method + "(" + params.toString() + ")");
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (method.equals("closeWebView")) {  //关闭webView界面
                        // Finishing the activity is posted to the UI thread, so the current call
                        // returns before the screen closes.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.finish();
                            }
                        });
                    } else if (method.equals("shareInfo")) {  //分享详情（配置分享参数）
                        // Every share field is optional: a missing key leaves that field as the
                        // empty string rather than failing, unlike most other branches.
                        JSONObject jsonObject = jo.getJSONObject("params");
                        String title = "", content = "", imgUrl = "", shareUrl = "";
                        if (jsonObject.has("title")) {
                            title = "" + jsonObject.getString("title");
                        }
                        if (jsonObject.has("content")) {
                            content = "" + jsonObject.getString("content");
                        }
                        if (jsonObject.has("imgUrl")) {
                            imgUrl = "" + jsonObject.getString("imgUrl");
                        }
                        if (jsonObject.has("shareUrl")) {
                            shareUrl = "" + jsonObject.getString("shareUrl");
                        }
                        LogUtil.logDebug("shareInfo==》", "title==>" + title + "==>content==>" + content + "===>imgurl===>" + imgUrl);
                        // The constructor takes imgUrl before content, which differs from the
                        // order the fields are read above.
                        ShareInfoEvent shareInfoEvent = new ShareInfoEvent(title, imgUrl, content, shareUrl);
                        // Marks the share data as supplied by the page rather than a default,
                        // before the event goes to the bus.
                        shareInfoEvent.setDefaultShare(false);
                        shareInfoEvent.setTag((String) view.getTag());
                        MyApplication.getBus().post(shareInfoEvent);

                    } else if (method.equals("startOtherApp")) {  //启动另一个app
                        JSONObject jsonObject = jo.getJSONObject("params");
                        // The package name is carried to bus listeners inside a CopyTextEvent
                        // tagged with the WebView; this branch does not start anything itself.
                        String packagename = "" + jsonObject.getString("packagename");
                        LogUtil.logDebug("包名==>", "" + packagename);
                        CopyTextEvent requestEvent = new CopyTextEvent(packagename);
                        requestEvent.setWebViewTag((String) view.getTag());
                        MyApplication.getBus().post(requestEvent);
                    } else if (method.equals("privodeQqUserInfo")) {  //获取用户qq授权登陆信息
                        // nickname, openid and unionid are all required; if any is missing the
                        // activity stays open and the page gets an error reply instead.
                        JSONObject jsonObject = jo.getJSONObject("params");
                        final String nickname = "" + jsonObject.getString("nickname");
                        final String openid = "" + jsonObject.getString("openid");
                        final String unionid = "" + jsonObject.getString("unionid");

                        // The activity is finished first and the login event posted afterwards,
                        // both from the same UI-thread Runnable, so bus listeners run after the
                        // screen has been asked to close.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.finish();
                                LogUtil.logDebug("UrlHandler", "qqlogin===>nickname" + nickname + ";openid: " + openid);
                                // The third-party platform name, a short type string, the ids and
                                // the caller's fromType are bundled into one ThirdLoginEvent so a
                                // listener elsewhere can complete the login.
                                MyApplication.getBus().post(new ThirdLoginEvent(QQ.NAME, "qq", "" + openid, "" + unionid, "" + nickname, fromType));
                            }
                        });
                    } else if (method.equals("privodeWechatUserInfo")) {  //获取用户微信登陆信息
                        // Same payload as the QQ branch, but here finish and the event post run
                        // directly on the calling thread rather than inside a runOnUiThread
                        // Runnable.
                        JSONObject jsonObject = jo.getJSONObject("params");
                        final String nickname = "" + jsonObject.getString("nickname");
                        final String openid = "" + jsonObject.getString("openid");
                        final String unionid = "" + jsonObject.getString("unionid");
                        activity.finish();
                        LogUtil.logDebug("UrlHandler", "weixinlogin===>nickname" + nickname + ";openid: " + openid);
                        MyApplication.getBus().post(new ThirdLoginEvent(Wechat.NAME, "wechat", "" + openid, "" + unionid, "" + nickname, fromType));

                    } else if (method.equals("privodeSinaWeiboUserInfo")) {  //获取用户sina登陆信息
                        JSONObject jsonObject = jo.getJSONObject("params");
                        final String nickname = "" + jsonObject.getString("nickname");
                        final String openid = "" + jsonObject.getString("openid");
                        final String unionid = "" + jsonObject.getString("unionid");

                        // Mirrors the QQ branch, posting the event with the Sina Weibo platform
                        // name and the "sinaweibo" type string.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.finish();
                                LogUtil.logDebug("UrlHandler", "weibologin===>nickname" + nickname + ";openid: " + openid);
                                MyApplication.getBus().post(new ThirdLoginEvent(SinaWeibo.NAME, "sinaweibo", "" + openid, "" + unionid, "" + nickname, fromType));
                            }
                        });
                    } else if (method.equals("openImg")) {  //打开图片列表
                        // This branch catches every Exception itself, so a bad payload is only
                        // logged and never reaches QF.errorMethod.
                        try {
                            JSONObject jsonObject = jo.getJSONObject("params");
                            // current is passed through unchanged as the start position; it is not
                            // checked against the number of URLs.
                            int current = jsonObject.getInt("current");
                            JSONArray jsonArray = jsonObject.getJSONArray("imgUrl");
                            LogUtil.logDebug("jsonArray.length==>", "" + jsonArray.length());
                            ArrayList<String> list = new ArrayList<String>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is turned into text with toString, so numbers
                                // or nested values become strings in the photo list.
                                list.add("" + jsonArray.get(i).toString());
                            }
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("photo_list", list);
                            bundle.putInt("position", current);
                            Intent intent = new Intent(activity, PhotoSeeAndSaveActivity.class);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (method.equals("isExitsFunction")) {  //判断是否包含某个函数
                        JSONObject jsonObject = jo.getJSONObject("params");
                        // funcName must be an array of names; each one is looked up in allMethods.
                        JSONArray jsonArray = jsonObject.getJSONArray("funcName");
                        final ArrayList<String> str = new ArrayList<>();
                        List<String> data = Arrays.asList(allMethods);
                        LogUtil.logDebug("data.size==>", "" + data.size());
                        LogUtil.logDebug("jsonArray.length()==>", "" + jsonArray.length());
                        final JSONObject resultJson = new JSONObject();
                        if (jsonArray.length() > 0) {
                            // The loop runs from the last element down to the first, but because
                            // results go into a JSONObject keyed by name, order does not matter
                            // and a duplicate name appears only once.
                            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                if (data.contains(jsonArray.get(i).toString())) {
                                    // Example: funcName ["openImg","foo"] produces
                                    // {"openImg":1,"foo":0}, sent back as
                                    // QF.isExitsFunction({...}).
                                    resultJson.put("" + jsonArray.get(i).toString(), 1);
                                    LogUtil.logDebug("包含的" + i + "==》", "" + jsonArray.get(i).toString());
                                } else {
                                    resultJson.put("" + jsonArray.get(i).toString(), 0);
                                    LogUtil.logDebug("没有包含的" + i + "==》", "" + jsonArray.get(i).toString());
                                }
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl("javascript:QF." + method + "(" + resultJson.toString() + ")");
                                }
                            });
                            LogUtil.logDebug("resultArray.toString()==>", "" + resultJson.toString());
                        } else {
                            // An empty funcName array gets no result object; the fixed message
                            // text is placed directly between the parentheses of the JavaScript
                            // call.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl("javascript:QF." + method + "(请传递对应参数在调用该方法！)");
                                }
                            });
                        }
                    } else if (method.equals("getLocationPlace")) {
                        try {
                            // The request carries the method name so the listener that fetches the
                            // location knows what to answer; the reply to the page, if any, comes
                            // from that listener, not from here.
                            LocationRequestEvent locationRequestEvent = new LocationRequestEvent(method);
                            locationRequestEvent.setWebViewTag((String) view.getTag());
                            MyApplication.getBus().post(locationRequestEvent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (method.equals("getLoginUserInfo")) {
                        try {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                // A logged-out user still gets a reply with the same four keys,
                                // with uid, username and face empty but deviceid filled in, so the
                                // page can always read the same fields.
                                if (!UserManager.getInstance().isLogin()) {
                                    jsonObject.put("method", method);
                                    final JSONObject params = new JSONObject();
                                    params.put("uid", "");
                                    params.put("username", "");
                                    params.put("face", "");
                                    params.put("deviceid", "" + DensityUtil.getDeviceId());
                                    jsonObject.put("params", params);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.loadUrl("javascript:QF." + method + "(" + params.toString() + ")");
                                        }
                                    });

                                } else {
                                    // A logged-in user gets the same payload that jumpLogin sends
                                    // for a logged-in user.
                                    jsonObject.put("method", method);
                                    final JSONObject params = new JSONObject();
                                    params.put("uid", "" + UserManager.getInstance().getUid());
                                    params.put("username", "" + UserManager.getInstance().getUserName());
                                    params.put("face", "" + UserManager.getInstance().getFaceUrl());
                                    params.put("deviceid", "" + DensityUtil.getDeviceId());
                                    jsonObject.put("params", params);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.loadUrl("javascript:QF." + method + "(" + params.toString() + ")");
                                        }
                                    });

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", 1001);
                        // The message holds the original json text plus the parser's message, so
                        // the page can see what it sent and why it failed.
                        jsonObject.put("message", "-------error-------/n" + json + "/n" + e.getMessage());
                        // The error goes to QF.errorMethod with code 1001 whatever method was
                        // requested, because the method name may not have been parsed at this
                        // point.
                        view.loadUrl("javascript:QF.errorMethod(" + jsonObject.toString() + ")");
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            });
        }
    }
}
