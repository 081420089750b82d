/*
 * Exposes native app actions to H5 pages running in a Tencent X5 WebView, through static methods
 * that each take the calling WebView plus the page's arguments. Each method does its work by
 * starting an Activity with Intent extras built from those arguments, by posting an event on the
 * shared MyApplication bus stamped with the WebView's String tag, or by answering the page through
 * a JsWapCallback. Answers use code 1 with a data object and code 2 with an "error" entry, and
 * getDeviceId also uses code 0 with a plain string. Flows that finish on another screen first post
 * the callback as a JsCallbackEvent2 and do not answer it here. Reads of location, user info,
 * device id and the dial dialog only run when CookieUtil.isInWhiteList accepts the page's current
 * URL.
 */
package com.mirovel.forum.js;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.Forum.ForumListActivity;
import com.mirovel.forum.activity.Forum.ForumPublishActivity;
import com.mirovel.forum.activity.Forum.Forum_AllActivity;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.HomeSpecialTopicActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.BindPhoneActivity;
import com.mirovel.forum.activity.My.PersonDetailActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.My.wallet.MyShippingAddressActivity;
import com.mirovel.forum.activity.My.wallet.PayActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.Pai.PaiLikeListActivity;
import com.mirovel.forum.activity.Pai.PaiPublishActivity;
import com.mirovel.forum.activity.Pai.PaiTagActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.activity.photo.CaptureActivity;
import com.mirovel.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.mirovel.forum.api.ShopApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.BaiduEntity;
import com.mirovel.forum.entity.PosEntity;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.wallet.CreateOrderEntity;
import com.mirovel.forum.event.NameChangeEvent;
import com.mirovel.forum.pai.PaiPublishEvent;
import com.mirovel.forum.event.webview.JsCallbackEvent2;
import com.mirovel.forum.event.webview.MenuEvent;
import com.mirovel.forum.event.webview.OutOpenEvent;
import com.mirovel.forum.event.webview.RefreshEvent;
import com.mirovel.forum.event.webview.SharableEvent;
import com.mirovel.forum.event.webview.ShareDialogEvent;
import com.mirovel.forum.event.webview.ShareEvent;
import com.mirovel.forum.event.webview.ShareInfoEvent;
import com.mirovel.forum.event.webview.TitleChangeEvent;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.PermissionHelper;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.dialog.PhoneNumberDialog;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Holds no fields; every method reads and writes shared state only through the MyApplication and
 * UserManager singletons, so calls can arrive in any order.
 */
public class QfWapH5JsScope {


    /**
     * 刷新当前页面
     *
     * @param webView webView
     * @param type    type:1,清除cookie等信息后刷新页面, type:0 直接重新加载页面
     */
    public static void refresh(WebView webView, int type) {
        // Type 1 drops the third-app token, wap token and allowed-domain list kept on
        // MyApplication and clears cookies before a RefreshEvent asks the host to reload. Any type
        // other than 0 or 1 does nothing.
        if (type == 1) {
            LogUtil.logDebug("refresh", "刷新cookie");
            MyApplication.setThird_app_token(null);
            MyApplication.setWap_token(null);
            MyApplication.setAllowdomains(null);
            // Cookies are removed before the event is posted, so the clearing is already done when
            // the event goes out.
            CookieUtil.removeCookie(webView.getContext());
            RefreshEvent refreshEvent = new RefreshEvent();
            // This method has no try block, so any failure here, such as a tag that is not a
            // String, reaches the caller instead of being printed.
            refreshEvent.setTag((String) webView.getTag());
            MyApplication.getBus().post(refreshEvent);
        } else if (type == 0) {
            // Type 0 reloads in place and keeps tokens and cookies as they are.
            webView.reload();
        }
    }


    /**
     * 跳转到登录，如果用户已登录，通过回调返回错误
     */
    public static void jumpLogin(WebView webView, JsWapCallback jsCallback) {
        // Only the logged-in case answers the page, with code 2. When logged out, the login screen
        // opens and the callback is never called.
        if (!UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(webView.getContext(), LoginActivity.class);
            webView.getContext().startActivity(intent);
        } else {
            // The outer catch covers building the JSON. The inner catch only handles
            // JsCallbackException thrown by apply.
            try {
                JSONObject resultJson = new JSONObject();
                resultJson.put("error", "您已登录……");
                try {
                    jsCallback.apply(2, resultJson);
                } catch (JsWapCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 跳绑定手机号
     */
    public static void jumpBindMobile(WebView webView, JsWapCallback jsCallback) {
        try {

            // When logged in, the callback is first handed over on the bus, then BindPhoneActivity
            // starts with the webview_bind_phone flag. The page is not answered from this method
            // on this path.
            if (UserManager.getInstance().isLogin()) {
                JsCallbackEvent2 event = new JsCallbackEvent2(jsCallback);
                event.setTag((String) webView.getTag());
                MyApplication.getBus().post(event);
                Intent intent = new Intent(webView.getContext(), BindPhoneActivity.class);
                intent.putExtra("webview_bind_phone", true);
                webView.getContext().startActivity(intent);
            } else {
                // When logged out, the page gets code 2 at once. This differs from jumpPostThread,
                // which opens login instead.
                JSONObject resultJson = new JSONObject();
                resultJson.put("error", "您还未登录哦……");
                jsCallback.apply(2, resultJson);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * 跳单个帖子
     */
    public static void jumpThread(WebView webView, int tid) {
        try {
            Intent intent = new Intent(webView.getContext(), PostActivity.class);
            // The id goes out as a String extra by concatenation: tid 42 becomes "42". fid, id,
            // uid, tag_id and side_id below follow the same pattern.
            intent.putExtra("tid", "" + tid);
            webView.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳帖子列表
     */
    public static void jumpThreadList(WebView webView, int fid) {
        try {

            Intent intent = new Intent(webView.getContext(), ForumListActivity.class);
            // fid is sent as text. A page passing 7 starts ForumListActivity with extra "7".
            intent.putExtra("fid", "" + fid);
            LogUtil.logDebug("jumpThreadList", "fid: " + fid);
            webView.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳讨论区页面
     */
    public static void jumpForum(WebView webView) {
        try {
            // Takes no page arguments and opens the full forum list screen.
            Intent intent = new Intent(webView.getContext(), Forum_AllActivity.class);
            webView.getContext().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转并打开帖子发布界面，未登录时跳转登录
     */
    public static void jumpPostThread(WebView webView, int fid, String fname, String content, JsWapCallback jsCallback) {
        LogUtil.logDebug("jumpPostThread", "跳转发布帖子");
        try {
            // When logged in, the callback goes on the bus before ForumPublishActivity starts with
            // webview_publish_forum set. When logged out, only login opens, and the callback is
            // never answered.
            if (UserManager.getInstance().isLogin()) {
                JsCallbackEvent2 event = new JsCallbackEvent2(jsCallback);
                event.setTag((String) webView.getTag());
                MyApplication.getBus().post(event);
                Intent intent = new Intent(webView.getContext(), ForumPublishActivity.class);
                intent.putExtra("webview_publish_forum", true);
                intent.putExtra("fid", "" + fid);
                // Concatenating with "" turns a null fname or content into the text "null" rather
                // than leaving the extra null.
                intent.putExtra("fname", "" + fname);
                intent.putExtra("content", "" + content);
                webView.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(webView.getContext(), LoginActivity.class);
                webView.getContext().startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 跳圈文详情
     */

    public static void jumpSide(WebView webView, int side_id) {
        try {
            Intent intent = new Intent(webView.getContext(), PaiDetailActivity.class);
            // The detail screen receives the id under the generic key "id", as a String.
            intent.putExtra("id", "" + side_id);
            webView.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳圈文列表，根据tag
     */
    public static void jumpSideList(WebView webView, int tag_id, String tag_name) {
        try {
            Intent intent = new Intent(webView.getContext(), PaiTagActivity.class);
            // Both tag_id and tag_name are passed as strings. A null tag_name arrives as "null".
            intent.putExtra("tag_id", "" + tag_id);
            intent.putExtra("tag_name", "" + tag_name);
            webView.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳圈文话题列表，目前只记录日志
     */
    public static void jumpTopic(WebView webView) {
        try {
            // Only logs. The webView is not used and no screen opens.
            LogUtil.logDebug("jumpTopic", "跳转本地圈话题列表页");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转发布圈文页面
     */
    public static void jumpPostSide(WebView webView, String content, JsWapCallback jsCallback) {
        LogUtil.logDebug("jumpPostSide", "跳转发布本地圈");
        try {
            // Follows the same order as jumpPostThread: post the callback, then start
            // PaiPublishActivity with webview_publish_pai. When logged out, login opens and the
            // page gets no answer.
            if (UserManager.getInstance().isLogin()) {
                JsCallbackEvent2 event = new JsCallbackEvent2(jsCallback);
                event.setTag((String) webView.getTag());
                MyApplication.getBus().post(event);
                Intent intent = new Intent(webView.getContext(), PaiPublishActivity.class);
                intent.putExtra("webview_publish_pai", true);
                intent.putExtra("content", "" + content);
                webView.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(webView.getContext(), LoginActivity.class);
                webView.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转用户详情页面
     */
    public static void jumpUser(WebView webView, int uid) {
        try {

            // Opens the user's home screen without a login check, with uid as text.
            Intent intent = new Intent(webView.getContext(), PersonHomeActivity.class);
            intent.putExtra("uid", "" + uid);
            webView.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 跳转到IM私聊页面
     */
    public static void jumpTalk(WebView webView, int uid, String nickname, String headimagename) {
        try {
            // When logged out, a toast is shown instead of opening login. nickname and
            // headimagename are forwarded as text, with null becoming "null".
            if (UserManager.getInstance().isLogin()) {
                Intent intent = new Intent(webView.getContext(), ChatActivity.class);
                intent.putExtra("uid", "" + uid);
                intent.putExtra("nickname", "" + nickname);
                intent.putExtra("headimagename", "" + headimagename);
                webView.getContext().startActivity(intent);
            } else {
                Toast.makeText(webView.getContext(), "您还没登录哦……", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到二维码扫描页面，结果通过回调返回
     */
    public static void jumpScan(WebView webView, JsWapCallback jsCallback) {
        try {
            LogUtil.logDebug("jumpScan", "跳转扫一扫页面");
            // The callback event is posted before the camera permission check. If permission is
            // refused, the event is already on the bus and CaptureActivity never starts.
            JsCallbackEvent2 event = new JsCallbackEvent2(jsCallback);
            event.setTag((String) webView.getTag());
            MyApplication.getBus().post(event);
            // The permission check runs against the application's current Activity, not the
            // WebView's own context.
            if (PermissionHelper.checkCameraPermission(MyApplication.getInstance().getCurrentActivity())) {
                Intent intent = new Intent(webView.getContext(), CaptureActivity.class);
                intent.putExtra("type", 1);
                webView.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 启动外部浏览器或其他外部应用
     */
    public static void outOpen(WebView webView, String url) {
        try {
            // A null or empty URL only logs. Otherwise ACTION_VIEW lets the system choose a
            // handler. If none exists, startActivity throws ActivityNotFoundException and the
            // catch prints it.
            if (!StringUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                webView.getContext().startActivity(intent);
            } else {
                LogUtil.logDebug("outOpen", "参数不能为空哦……");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动分享
     */

    public static void openShare(WebView webView, int platform) {

        try {

            LogUtil.logDebug("openShare", "platform: " + platform);
            // platform is forwarded unchanged in the ShareEvent. What each value means is decided
            // by whoever subscribes to the event.
            ShareEvent shareEvent = new ShareEvent(platform);
            shareEvent.setTag((String) webView.getTag());
            MyApplication.getBus().post(shareEvent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 启动分享弹窗
     */
    public static void openShareDialog(WebView webView) {
        try {
            // Asks the host, through the bus, to open its share dialog. No share data is passed
            // with this event.
            ShareDialogEvent shareDialogEvent = new ShareDialogEvent();
            shareDialogEvent.setTag((String) webView.getTag());
            MyApplication.getBus().post(shareDialogEvent);
            LogUtil.logDebug("openShareDialog", "收到openShareDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据包名启动应用
     */
    public static void openApp(WebView webView, String packageName) {
        try {
            if (!StringUtils.isEmpty(packageName)) {
                Intent resultIntent;
                resultIntent = new Intent();
                PackageManager pm = webView.getContext().getPackageManager();

                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, which leads to the "App Not Found!" toast.
                Intent appStartIntent = pm.getLaunchIntentForPackage(packageName);
                if (null != appStartIntent) {
                    // NEW_TASK launches the other app in its own task rather than on this app's
                    // stack. RESET_TASK_IF_NEEDED brings an already running task back to its
                    // launch state.
                    appStartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    webView.getContext().startActivity(appStartIntent);
                } else {
                    Toast.makeText(webView.getContext(), "App Not Found!", Toast.LENGTH_SHORT).show();
                }
            } else {
                LogUtil.logDebug("openApp", "参数不能为空哦……");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转短信APP，来展示发短信的界面
     */
    public static void sendSMS(WebView webView, String number, String content, JsWapCallback jsCallback) {
        try {
            // Only content is checked. number is appended after "smsto:" as given, so a null
            // number yields "smsto:null". The sms_body extra pre-fills the composer, and the user
            // still sends the message.
            if (!StringUtils.isEmpty(content)) {
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
                sendIntent.putExtra("sms_body", content);
                webView.getContext().startActivity(sendIntent);
            } else {
                LogUtil.logDebug("sendSMS", "参数不能为空哦……");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看大图
     * index：
     * 点击后查看的图片的索引（指在urls中的位置，从0开始）。
     */
    public static void viewImages(WebView webView, int index, JSONArray urls) {
        LogUtil.logDebug("viewImages", "viewImages=》" + index + urls.toString());
        ArrayList<String> list = new ArrayList<>();
        try {
            // Each element is turned into a string, so numeric or object entries also become text.
            // For example, urls ["a.jpg","b.jpg"] with index 1 opens the viewer on b.jpg.
            for (int i = 0; i < urls.length(); i++) {
                list.add("" + urls.get(i).toString());
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("photo_list", list);
            // index is not checked against the list size and reaches PhotoSeeAndSaveActivity
            // exactly as sent.
            bundle.putInt("position", index);
            Intent intent = new Intent(webView.getContext(), PhotoSeeAndSaveActivity.class);
            intent.putExtras(bundle);
            webView.getContext().startActivity(intent);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置当前WebView页面的分享信息
     */
    public static void setShareInfo(WebView webView, String title, String image, String description, String url, JsWapCallback jsCallback) {
        try {
            // The callback is marked permanent before the checks, so the flag is set even when the
            // update is rejected.
            jsCallback.setPermanent(true);
            // All four fields must be non-empty. One empty field drops the whole update with only
            // a log line, and the page gets no answer.
            if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(image) && !StringUtils.isEmpty(description) && !StringUtils.isEmpty(url)) {
                ShareInfoEvent shareInfoEvent = new ShareInfoEvent(title, image, description, url);
                // The event carries the callback and the fromJs flag, so its subscriber, not this
                // method, decides when to answer.
                shareInfoEvent.setFromJs(true);
                shareInfoEvent.setCallback(jsCallback);
                shareInfoEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(shareInfoEvent);
                LogUtil.logDebug("setShareInfo", "设置分享信息");
                LogUtil.logDebug("setShareInfo", "title" + title + "\nimage" + image + "\ndescription" + description + "\nurl" + url);
            } else {
                LogUtil.logDebug("setShareInfo", "参数不能为空哦……");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置右上角菜单按钮是否显示
     */
    public static void setMenu(WebView webView, int hidden) {
        try {
            // Both branches post MenuEvent(hidden, 1) the same way, and only the log text differs.
            // Any hidden value other than 1 is logged as shown but is forwarded unchanged.
            if (hidden == 1) {
                MenuEvent menuEvent = new MenuEvent(hidden, 1);
                menuEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(menuEvent);
                LogUtil.logDebug("setMenu", "隐藏WebView右上角菜单按钮");
            } else {
                MenuEvent menuEvent = new MenuEvent(hidden, 1);
                menuEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(menuEvent);
                LogUtil.logDebug("setMenu", "不隐藏WebView右上角菜单按钮");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置WebView右上角分享按钮是否显示（同时隐藏复制链接地址按钮）
     */
    public static void setSharable(WebView webView, int hidden) {
        try {
            // As in setMenu, both branches post the same SharableEvent(hidden), and only the log
            // line depends on whether hidden is 1.
            if (hidden == 1) {
                SharableEvent sharableEvent = new SharableEvent(hidden);
                sharableEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(sharableEvent);
                LogUtil.logDebug("setSharable", "隐藏分享按钮（同时隐藏复制链接地址按钮）");
            } else {
                SharableEvent sharableEvent = new SharableEvent(hidden);
                sharableEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(sharableEvent);
                LogUtil.logDebug("setSharable", "不隐藏分享按钮（同时显示复制链接地址按钮）");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置WebView右上角外部浏览器打开按钮是否显示
     */
    public static void setOutOpen(WebView webView, int hidden) {
        try {
            // Both branches post OutOpenEvent(hidden) unchanged, and only the log message reflects
            // whether hidden is 1.
            if (hidden == 1) {
                OutOpenEvent outOpenEvent = new OutOpenEvent(hidden);
                outOpenEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(outOpenEvent);
                LogUtil.logDebug("setOutOpen", "隐藏外部浏览器打开按钮）");
            } else {
                OutOpenEvent outOpenEvent = new OutOpenEvent(hidden);
                outOpenEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(outOpenEvent);
                LogUtil.logDebug("setOutOpen", "不隐藏外部浏览器打开按钮");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭当前页面
     */
    public static void close(WebView webView) {
        try {
            // finish only runs when the WebView was built on an Activity context. With any other
            // context, close does nothing.
            if (webView.getContext() instanceof Activity) {
                ((Activity) webView.getContext()).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前定位信息
     */
    public static void getLocation(WebView webView, JsWapCallback jsCallback) {
        try {
            LogUtil.logDebug("getLocation", "获取当前经纬度");
            // A page whose current URL is outside the white list gets code 2, and no location
            // request is started.
            if (!CookieUtil.isInWhiteList(webView.getUrl())) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("error", "当前页面无权获取定位信息");
                jsCallback.apply(2, resultJson);
                return;
            }
            // A new LocationClient is made for each call and stopped inside the response once
            // either answer has been sent.
            final LocationClient locationClient = new LocationClient(webView.getContext());
            new LocationHelper().locate(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity baiduEntity) {
                    // 161、66、65、61 为定位成功的返回码
                    if (baiduEntity.getErrorCode() == 161
                            || baiduEntity.getErrorCode() == 66
                            || baiduEntity.getErrorCode() == 65
                            || baiduEntity.getErrorCode() == 61) {
                        // Coordinates and address are sent as strings. A latitude of 31.2 arrives
                        // as "31.2", and a null address as "null".
                        JSONObject resultJson = new JSONObject();

                        // 获取经纬度、地址信息
                        resultJson.put("latitude", "" + baiduEntity.getLatitude());
                        resultJson.put("longitude", "" + baiduEntity.getLongitude());
                        resultJson.put("address", "" + baiduEntity.getAddress());
                        try {
                            jsCallback.apply(1, resultJson);
                        } catch (JsWapCallback.JsCallbackException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other error code is reported to the page as code 2 with a fixed
                        // message. The raw code is not passed along.
                        JSONObject resultJson = new JSONObject();
                        resultJson.put("error", "定位失败");
                        try {
                            jsCallback.apply(2, resultJson);
                        } catch (JsWapCallback.JsCallbackException e) {
                            e.printStackTrace();
                        }
                    }
                    // stop runs after both branches, so the client is released whether the fix
                    // succeeded or failed.
                    locationClient.stop();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前用户信息
     */
    public static void getUserInfo(WebView webView, JsWapCallback jsCallback) {

        try {
            // The white-list check comes before the login check. A refused page learns nothing
            // about login state.
            if (!CookieUtil.isInWhiteList(webView.getUrl())) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("error", "当前页面无权获取用户信息");
                jsCallback.apply(2, resultJson);
                return;
            }
            if (UserManager.getInstance().isLogin()) {
                LogUtil.logDebug("getUserInfo", "获取当前用户信息");
                JSONObject resultJson = new JSONObject();
                // 获取用户信息

                resultJson.put("uid", "" + UserManager.getInstance().getUid());
                resultJson.put("username", "" + UserManager.getInstance().getUserName());
                resultJson.put("face", "" + UserManager.getInstance().getFaceUrl());
                // deviceid comes from DensityUtil, not from UserManager, so it describes the
                // device rather than the account.
                resultJson.put("deviceid", "" + DensityUtil.getDeviceId());
                resultJson.put("phone", "" + UserManager.getInstance().getPhone());
                jsCallback.apply(1, resultJson);
            } else {
                JSONObject resultJson = new JSONObject();
                resultJson.put("error", "您还未登录哦……");
                jsCallback.apply(2, resultJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取当前设备号
     */
    public static void getDeviceId(WebView webView, JsWapCallback jsCallBack) {
        try {
            LogUtil.logDebug("getDeviceId", "获取设备号");
            if (!CookieUtil.isInWhiteList(webView.getUrl())) {
                // A refusal here uses code 0 with a plain string. The other getters use code 2
                // with an "error" object.
                jsCallBack.apply(0, "获取设备号失败！");
                return;
            }
            // The id is converted to a string before the empty check. Only an id that converts to
            // empty text takes the code 0 failure branch.
            String deviceId = "" + DensityUtil.getDeviceId();
            if (!StringUtils.isEmpty(deviceId)) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("deviceid", "" + deviceId);
                jsCallBack.apply(1, resultJson);
            } else {
                jsCallBack.apply(0, "获取设备号失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入个人设置页面，未登录时跳转登录
     */
    public static void jumpProfile(WebView webView) {

        try {

            // When logged in, opens the personal settings screen. When logged out, opens login.
            // Neither path answers the page.
            if (UserManager.getInstance().isLogin()) {
                Intent intent = new Intent(webView.getContext(), PersonDetailActivity.class);
                webView.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(webView.getContext(), LoginActivity.class);
                webView.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 悬赏：发送圈文发布事件，未登录时跳转登录
     */
    public static void reward(WebView webView, int tag_id, String tag_name, String topic, String content, String video,
                              String snapshot, String vname, int length, int height, int width,
                              JSONArray array_width, JSONArray array_height, JsWapCallback jsCallback) {

        try {
            if (UserManager.getInstance().isLogin()) {
                // When logged in, the callback is handed over on the bus, and the whole publish
                // request then travels as a PaiPublishEvent. No screen is started here.
                JsCallbackEvent2 event = new JsCallbackEvent2(jsCallback);
                event.setTag((String) webView.getTag());
                MyApplication.getBus().post(event);

                LogUtil.logDebug("QfWapH5Jscope", "收到reward==>");
                // array_width and array_height become float arrays of matching length, element by
                // element. For example, [720, 1080] gives {720f, 1080f}. A non-numeric element
                // makes getDouble throw, and the catch ends the call after the callback event was
                // already posted.
                float[] width_original = new float[array_width.length()];
                for (int i = 0; i < array_width.length(); i++) {
                    width_original[i] = (float) array_width.getDouble(i);
                }
                float[] height_original = new float[array_height.length()];
                for (int i = 0; i < array_height.length(); i++) {
                    height_original[i] = (float) array_height.getDouble(i);
                }

                // The event is tagged with the WebView's tag and carries the tag, topic, text,
                // image sizes and video fields exactly as the page sent them.
                PaiPublishEvent paiPublishEvent = new PaiPublishEvent();
                paiPublishEvent.setTag((String) webView.getTag());
                paiPublishEvent.setTagName(tag_name);
                paiPublishEvent.setTopic(topic);
                paiPublishEvent.setContent(content);
                paiPublishEvent.setTagId(tag_id);
                paiPublishEvent.setExtraInfo("");
                paiPublishEvent.setWidths(width_original);
                paiPublishEvent.setHeights(height_original);
                paiPublishEvent.setSnapshot(snapshot);
                paiPublishEvent.setVideoName(vname);
                paiPublishEvent.setVideoLength(length);
                paiPublishEvent.setHeight(height);
                paiPublishEvent.setWidth(width);
                paiPublishEvent.setVideo(video);
                MyApplication.getBus().post(paiPublishEvent);
            } else {
                Intent intent = new Intent(webView.getContext(), LoginActivity.class);
                webView.getContext().startActivity(intent);
            }

        } catch (Exception e) {

            e.printStackTrace();

        }


    }


    /**
     * 刷新金币等级等个人信息
     */
    public static void shouldUpdateGoldLevel(WebView webView) {
        try {
            // Triggers the app's refresh of the user's gold and level data. Nothing is returned to
            // the page.
            MyApplication.getInstance().updatePersonMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示本地单一样式的toast　type:1,成功,type:2,失败,其他为默认样式;show为2时显示长时间,否则为短时间
     */
    public static void toast(WebView webView, int type, String content, int show) {
        try {
            LogUtil.logDebug("QfWapH5JsScope", "收到toast");

            // show 2 means long, and any other value means short. For example, type 1 with show 2
            // gives a long success toast, and type 5 with show 0 gives a short default toast.
            boolean isShort = show != 2;
            switch (type) {
                case 1:
                    MyApplication.getInstance().ToastSuccess(content, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
                    break;
                case 2:
                    MyApplication.getInstance().ToastFail(content, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
                    break;
                default:
                    MyApplication.getInstance().Toast(content, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
                    break;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * 设置页面下拉刷新是否开启,帖子内不支持此功能，只记录日志
     */
    public static void setRefresh(WebView webView, int type) {
        try {
            // Accepted but ignored: type is not read and only a log line is written.
            LogUtil.logDebug("QfWapH5JsScope", "收到setRefresh，不支持在帖子中执行");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 滚动到顶部或底部是否允许越界滚动，只记录日志
     */
    public static void allowOverScroll(WebView webView, int type) {
        try {
            // Also a no-op apart from logging. type is not applied to the WebView.
            LogUtil.logDebug("QfWapH5JsScope", "收到allowOverScroll");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置标题
     */
    public static void setTitle(WebView webView, String title) {
        try {
            LogUtil.logDebug("QfWapH5JsScope", "收到setTitle");

            // An empty title is ignored. Otherwise the title is posted for the host to show, with
            // the WebView's tag attached.
            if (!StringUtils.isEmpty(title)) {
                TitleChangeEvent titleChangeEvent = new TitleChangeEvent("" + title);
                titleChangeEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(titleChangeEvent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * type 为17或18时打开对应页面，其他类型提示错误
     */
    public static void jumpFriendContainer(WebView webView, int type) {
        try {
            LogUtil.logDebug("QfH5JsScope", "收到jumpFriendContainer");
            // Only 17 and 18 reach openFriendContainer, each forwarding the same value with null
            // extras and 0. Any other type shows an error toast.
            switch (type) {
                case 17:
                    DensityUtil.openFriendContainer(webView.getContext(), 17, null, null, null, 0);
                    break;
                case 18:
                    DensityUtil.openFriendContainer(webView.getContext(), 18, null, null, null, 0);
                    break;
                default:
                    Toast.makeText(webView.getContext(), "跳转类型错误", Toast.LENGTH_SHORT).show();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开新webview
     */
    public static void jumpNewWebview(WebView webView, String url) {
        try {
            LogUtil.logDebug("QfH5JsScope", "jumpNewWebview");

            // The URL is opened in a new WebviewActivity rather than loaded into this WebView. An
            // empty URL only shows a toast.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(webView.getContext(), WebviewActivity.class);
                intent.putExtra("url", "" + url);
                webView.getContext().startActivity(intent);
            } else {
                Toast.makeText(webView.getContext(), "链接不能为空哦！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转支付页面
     */
    public static void jumpPayOrder(WebView webView, int orderId, JsWapCallback jsCallback) {
        LogUtil.logVerbose("receive payOrder orderId:" + orderId);
        try {
            // When logged in, the callback goes on the bus before PayActivity starts, and the
            // payment result is not answered here. When logged out, the page gets code 2 at once.
            if (UserManager.getInstance().isLogin()) {
                JsCallbackEvent2 event = new JsCallbackEvent2(jsCallback);
                event.setTag((String) webView.getTag());
                MyApplication.getBus().post(event);
                Intent intent = new Intent(webView.getContext(), PayActivity.class);
                intent.putExtra("from_js", true);
                // pay_info carries the int orderId as given. jumpPay below puts the server's order
                // id under the same key.
                intent.putExtra("pay_info", orderId);
                webView.getContext().startActivity(intent);
            } else {
                JSONObject json = new JSONObject();
                json.put("error", "用户未登录");
                jsCallback.apply(2, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建订单，成功后通过回调返回order_id
     */
    public static void createOrder(WebView webView, int goods_id, String goods_name, int order_num, String order_desc, int carry_type, JsWapCallback jsCallback) {

        try {
            // The dialog is shown only in onBefore and dismissed in onAfter, so it stays on screen
            // only while the request is running.
            final ProgressDialog dialog = new ProgressDialog(webView.getContext());
            dialog.setTitle("正在生成订单");
            if (UserManager.getInstance().isLogin()) {
                ShopApi shopApi = new ShopApi();

                // jsCallback is copied into a final local so the anonymous ResultCallback2 can use
                // it.
                final JsWapCallback tempJsCallback = jsCallback;
                // Passes 0 as the fifth argument together with the page's carry_type. jumpPayQF
                // passes 1 and a fixed carry_type of 0 instead.
                shopApi.createOrder(goods_id, goods_name, order_num, order_desc, 0, carry_type, new ResultCallback2<CreateOrderEntity>() {
                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                        dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(CreateOrderEntity response) {
                        super.onSuccess(response);
                        // ret 0 counts as success and returns the order id with code 1. Any other
                        // ret returns code 2 with a fixed message.
                        if (response.getRet() == 0) {
                            JSONObject json = new JSONObject();
                            // The page receives only the new order_id. It must call jumpPayOrder
                            // itself to pay.
                            json.put("order_id", response.getData().getOrder_id());
                            try {
                                tempJsCallback.apply(1, json);
                            } catch (JsWapCallback.JsCallbackException e) {
                                e.printStackTrace();
                            }
                        } else {
                            JSONObject json = new JSONObject();
                            json.put("error", "创建订单失败");
                            try {
                                tempJsCallback.apply(2, json);
                            } catch (JsWapCallback.JsCallbackException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            } else {
                JSONObject json = new JSONObject();
                json.put("error", "用户未登录");
                jsCallback.apply(2, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 创建订单，成功后跳转支付页面
     */
    public static void jumpPay(final WebView webView, int goods_id, String goods_name, int order_num, String order_desc, int carry_type, JsWapCallback jsCallback){
        try {
            final ProgressDialog dialog = new ProgressDialog(webView.getContext());
            dialog.setTitle("正在生成订单");
            if (UserManager.getInstance().isLogin()) {
                ShopApi shopApi = new ShopApi();

                final JsWapCallback tempJsCallback = jsCallback;
                // Makes the same request as createOrder. On success it does not answer the page
                // but opens PayActivity for the new order.
                shopApi.createOrder(goods_id, goods_name, order_num, order_desc, 0, carry_type, new ResultCallback2<CreateOrderEntity>() {
                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                        dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(CreateOrderEntity response) {
                        super.onSuccess(response);
                        if (response.getRet() == 0) {
                            // The callback goes on the bus only after the server has created the
                            // order. A failed order answers code 2 directly instead.
                            JsCallbackEvent2 event = new JsCallbackEvent2(tempJsCallback);
                            event.setTag((String) webView.getTag());
                            MyApplication.getBus().post(event);
                            Intent intent = new Intent(webView.getContext(), PayActivity.class);
                            // The server-issued order id becomes pay_info, and from_js marks the
                            // payment as started by a page.
                            intent.putExtra("pay_info", response.getData().getOrder_id());
                            intent.putExtra("from_js", true);
                            webView.getContext().startActivity(intent);
                        } else {
                            JSONObject json = new JSONObject();
                            json.put("error", "创建订单失败");
                            try {
                                tempJsCallback.apply(2, json);
                            } catch (JsWapCallback.JsCallbackException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            } else {
                JSONObject json = new JSONObject();
                json.put("error", "用户未登录");
                jsCallback.apply(2, json);
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 创建订单，成功后跳转支付页面
     */
    public static void jumpPayQF(final WebView webView, int goods_id, String goods_name, int order_num, String order_desc, JsWapCallback jsCallback) {
        try {
            final ProgressDialog dialog = new ProgressDialog(webView.getContext());
            dialog.setTitle("正在生成订单");
            if (UserManager.getInstance().isLogin()) {
                ShopApi shopApi = new ShopApi();

                final JsWapCallback tempJsCallback = jsCallback;
                // Differs from jumpPay only in the arguments: 1 for the fifth argument and
                // carry_type fixed at 0, since this method takes no carry_type.
                shopApi.createOrder(goods_id, goods_name, order_num, order_desc, 1, 0, new ResultCallback2<CreateOrderEntity>() {
                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                        dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(CreateOrderEntity response) {
                        super.onSuccess(response);
                        // On ret 0, the callback is handed over and PayActivity opens with the new
                        // order. Any other ret answers code 2.
                        if (response.getRet() == 0) {
                            JsCallbackEvent2 event = new JsCallbackEvent2(tempJsCallback);
                            event.setTag((String) webView.getTag());
                            MyApplication.getBus().post(event);
                            Intent intent = new Intent(webView.getContext(), PayActivity.class);
                            intent.putExtra("pay_info", response.getData().getOrder_id());
                            intent.putExtra("from_js", true);
                            webView.getContext().startActivity(intent);
                        } else {
                            JSONObject json = new JSONObject();
                            json.put("error", "创建订单失败");
                            try {
                                tempJsCallback.apply(2, json);
                            } catch (JsWapCallback.JsCallbackException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            } else {
                JSONObject json = new JSONObject();
                json.put("error", "用户未登录");
                jsCallback.apply(2, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 跳转到收货地址
     */
    public static void jumpAddress(WebView webView, JsWapCallback jsCallBack) {
        try {
            // When logged in, the callback goes on the bus before the shipping address list opens.
            // When logged out, the page gets code 2.
            if (UserManager.getInstance().isLogin()) {
                JsCallbackEvent2 event = new JsCallbackEvent2(jsCallBack);
                event.setTag((String) webView.getTag());
                MyApplication.getBus().post(event);
                Intent intent = new Intent(webView.getContext(), MyShippingAddressActivity.class);
                webView.getContext().startActivity(intent);
            } else {
                JSONObject json = new JSONObject();
                json.put("error", "用户未登录");
                jsCallBack.apply(2, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 支持跳转指定帖子的指定页和位置
     */
    public static void jumpThreadByUrl(WebView webView, int tid, int page, int position) {
        try {
            // tid is sent as text, while target_page and point go as ints. For example, tid 9,
            // page 3, position 5 opens the post on page 3 at point 5.
            Intent intent = new Intent(webView.getContext(), PostActivity.class);
            intent.putExtra("tid", "" + tid);
            intent.putExtra("target_page", page);
            intent.putExtra("point", position);
            webView.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 修改昵称成功之后改变本地数据
     */
    public static void afterChangeName(WebView webView, String name, String prev) {
        try {
            // Both nickname and username are set to the new name and saved before NameChangeEvent
            // announces the new and previous names. A logged-out call changes nothing.
            if (UserManager.getInstance().isLogin()) {
                UserDataEntity use = UserManager.getInstance().getUserData();
                use.setNickname(name);
                use.setUsername(name);
                use.save();
                MyApplication.getBus().post(new NameChangeEvent(name, prev));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 仅白名单内的页面才显示拨号弹窗
     */
    public static void jumpTel(WebView webView, String tel) {
        // Outside the white list the call is silently ignored. There is no callback, and this
        // method has no catch of its own.
        if (CookieUtil.isInWhiteList(webView.getUrl())) {
            new PhoneNumberDialog(webView.getContext()).showPhoneNumber(tel);
        }

    }


    public static void jumpPost(WebView webView) {
        // Posts an empty PosEntity on the bus and ignores the webView. Any action comes from its
        // subscribers.
        MyApplication.getBus().post(new PosEntity());
    }


    public static void jumpLikeList(WebView webView, int side_id) {
        // side_id goes as text with list_type fixed at 2. There is no try block, so a failure here
        // reaches the caller.
        Intent intent = new Intent(webView.getContext(), PaiLikeListActivity.class);
        intent.putExtra("side_id", "" + side_id);
        intent.putExtra("list_type", 2);
        webView.getContext().startActivity(intent);
    }

    public static void jumpSubject(WebView webView, int sid) {
        Intent intent = new Intent(webView.getContext(), HomeSpecialTopicActivity.class);
        // sid is passed as an int extra, unlike the ids above that are converted to strings, so
        // the receiver must read it as an int.
        intent.putExtra("sid",sid);
        webView.getContext().startActivity(intent);
    }
}
