/*
 * Connects the page in a Tencent X5 WebView to native screens, app state and a JsCallback. Every
 * method is static and receives the calling view, and each first checks the page's current URL
 * with CookieUtil.isInWhiteList. A method then does one of three things: it starts an Activity
 * from the view's Context, it posts an event on MyApplication's bus carrying the view's String
 * tag, or it answers through JsCallback.apply, which here usually gets status 1 with data or
 * status 2 with an "error" field. Flows that finish on another screen post the callback to the bus
 * before that screen starts. Reward and order methods answer later, from network callbacks.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.Forum.ForumListActivity;
import com.mirovel.forum.activity.Forum.ForumPublishActivity;
import com.mirovel.forum.activity.Forum.Forum_AllActivity;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.BindPhoneActivity;
import com.mirovel.forum.activity.My.PersonDetailActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.My.wallet.MyShippingAddressActivity;
import com.mirovel.forum.activity.My.wallet.MyWalletDetailActivity;
import com.mirovel.forum.activity.My.wallet.PayActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.Pai.PaiLikeListActivity;
import com.mirovel.forum.activity.Pai.PaiPublishActivity;
import com.mirovel.forum.activity.Pai.PaiTagActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.activity.photo.CaptureActivity;
import com.mirovel.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.mirovel.forum.api.RewardApi;
import com.mirovel.forum.api.ShopApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.event.JsCallbackHolder;
import com.mirovel.forum.event.NameChangeEvent;
import com.mirovel.forum.pai.PaiCallbackEvent;
import com.mirovel.forum.pai.PaiEditEvent;
import com.mirovel.forum.pai.PaiPublishEvent;
import com.mirovel.forum.event.webview.JsCallbackEvent;
import com.mirovel.forum.event.webview.MenuEvent;
import com.mirovel.forum.event.webview.OutOpenEvent;
import com.mirovel.forum.event.webview.RefreshEvent;
import com.mirovel.forum.event.webview.RefreshSettingEvent;
import com.mirovel.forum.event.webview.SharableEvent;
import com.mirovel.forum.event.webview.ShareDialogEvent;
import com.mirovel.forum.event.webview.ShareEvent;
import com.mirovel.forum.event.webview.ShareInfoEvent;
import com.mirovel.forum.event.webview.TitleChangeEvent;
import com.mirovel.forum.entity.BaiduEntity;
import com.mirovel.forum.entity.JsRewardEntity;
import com.mirovel.forum.entity.PosEntity;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.reward.RewardInfoEntity;
import com.mirovel.forum.entity.wallet.CreateOrderEntity;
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

public class QfH5JsScope {

    /**
     * Does anything only on a whitelisted page. Type 1 clears the session state kept in
     * MyApplication and the cookie store, then posts a RefreshEvent instead of reloading the view
     * itself. Type 0 just reloads the current page. Any other value does nothing.
     */
    public static void refresh(WebView view, int type) {

        if(CookieUtil.isInWhiteList(view.getUrl())){
            if (type==1){//需要重新刷cookie
                LogUtil.logDebug("refresh","刷新cookie");
                // The third-party token, wap token and allowed-domain list are set to null and the
                // cookies are removed before the event goes out, so none of that session state is
                // left here when the event is posted.
                MyApplication.setThird_app_token(null);
                MyApplication.setWap_token(null);
                MyApplication.setAllowdomains(null);
                CookieUtil.removeCookie(view.getContext());

                RefreshEvent event = new RefreshEvent();
                // The view's tag must be a String or null for this cast. It goes on the event so
                // that events from different WebViews can be told apart.
                event.setTag((String) view.getTag());
                MyApplication.getBus().post(event);

            }else if (type==0){
                view.reload();
            }
        }

    }

    /**
     * A logged-out user is sent to LoginActivity and the page gets no answer. A logged-in user
     * stays put and the page gets status 2 with an error text. The whitelist check sits outside
     * the try, so anything it throws reaches the caller.
     */
    public static void jumpLogin(final WebView view, JsCallback jsCallback) {

        if(CookieUtil.isInWhiteList(view.getUrl())){
            if (!UserManager.getInstance().isLogin()) {
                Intent intent = new Intent(view.getContext(), LoginActivity.class);
                view.getContext().startActivity(intent);
            }else {
                // The inner catch handles JsCallbackException from apply. The outer catch covers
                // any other failure while the payload is built.
                try {
                    JSONObject json_Data = new JSONObject();
                    json_Data.put("error", "您已登录……");
                    try {
                        jsCallback.apply(2, json_Data);
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }



    }

    /**
     * The bind screen is reachable only when logged in. A logged-out user gets an immediate status
     * 2 reply and no screen.
     */
    public static void jumpBindMobile(final WebView view, JsCallback jsCallback) {
        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                if (UserManager.getInstance().isLogin()) {  //已经登录


                    //回调函数参数存储，用于绑定流程结束后通知网页
                    JsCallbackEvent callbackEvent = new JsCallbackEvent(jsCallback);
                    callbackEvent.setTag((String) view.getTag());
                    MyApplication.getBus().post(callbackEvent);

                    // The callback event was posted on the previous lines, so it is already on the
                    // bus when the bind screen starts. The boolean extra tells that screen it was
                    // opened from a page.
                    Intent bindIntent = new Intent(view.getContext(), BindPhoneActivity.class);
                    bindIntent.putExtra("webview_bind_phone", true);
                    view.getContext().startActivity(bindIntent);

                } else {      //未登录
                    JSONObject json_Data = new JSONObject();
                    json_Data.put("error", "您还未登录哦……");
                    jsCallback.apply(2, json_Data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the thread screen. The integer id is sent as a String extra, for example 42 becomes
     * "42".
     */
    public static void jumpThread(final WebView view, int tid) {

        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                Intent intent = new Intent(view.getContext(), PostActivity.class);
                intent.putExtra("tid", "" + tid);
                view.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same pattern as jumpThread, but for a forum's thread list: fid 7 is sent as the String "7".
     */
    public static void jumpThreadList(WebView view, int fid) {

        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                Intent intent = new Intent(view.getContext(), ForumListActivity.class);
                intent.putExtra("fid", "" + fid);
                view.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the screen that lists every forum. No arguments are read from the page.
     */
    public static void jumpForum(WebView view) {
        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                Intent intent = new Intent(view.getContext(), Forum_AllActivity.class);
                view.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged-in users get the callback posted to the bus, then the forum publish screen with the
     * forum id, name and prefilled content. Logged-out users only see the login screen, and the
     * callback is not used.
     */
    public static void jumpPostThread(WebView view, int fid, String fname, String content, JsCallback jsCallback) {

        LogUtil.logDebug("jumpPostThread","跳转发布帖子");

        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                if(UserManager.getInstance().isLogin()){//已登录
                    JsCallbackEvent callbackEvent = new JsCallbackEvent(jsCallback);
                    callbackEvent.setTag((String) view.getTag());
                    MyApplication.getBus().post(callbackEvent);
                    Intent intent = new Intent(view.getContext(), ForumPublishActivity.class);
                    intent.putExtra("webview_publish_forum",true);
                    intent.putExtra("fid",""+fid);
                    // Prefixing "" turns a null name or content into the literal text "null"
                    // instead of a missing extra.
                    intent.putExtra("fname",""+fname);
                    intent.putExtra("content",""+content);
                    view.getContext().startActivity(intent);
                }else{
                    Intent intent = new Intent(view.getContext(), LoginActivity.class);
                    view.getContext().startActivity(intent);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the detail screen for one Pai item. The id goes through as a String, for example 15
     * becomes "15".
     */
    public static void jumpSide(WebView view, int sideId) {
        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                Intent intent = new Intent(view.getContext(), PaiDetailActivity.class);
                intent.putExtra("id",""+sideId);
                view.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the Pai list for a tag, sending both the tag id and its display name as String extras.
     */
    public static void jumpSideList(WebView view, int sideTag, String name) {
        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                Intent intent = new Intent(view.getContext(), PaiTagActivity.class);
                intent.putExtra("tag_id",""+sideTag);
                intent.putExtra("tag_name",""+name);
                view.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void jumpTopic(WebView view) {
        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                LogUtil.logDebug("jumpTopic","跳转本地圈话题列表页");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors jumpPostThread for the Pai publish screen. Only the text value is forwarded, under
     * "content", and the boolean extra marks that the screen came from a page.
     */
    public static void jumpPostSide(WebView view, String value, JsCallback jsCallback) {
        LogUtil.logDebug("jumpPostSide","跳转发布本地圈");

        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                if(UserManager.getInstance().isLogin()){//已登录
                    JsCallbackEvent callbackEvent = new JsCallbackEvent(jsCallback);
                    callbackEvent.setTag((String) view.getTag());
                    MyApplication.getBus().post(callbackEvent);
                    Intent intent = new Intent(view.getContext(), PaiPublishActivity.class);
                    intent.putExtra("webview_publish_pai",true);
                    intent.putExtra("content",""+value);
                    view.getContext().startActivity(intent);
                }else{
                    Intent intent = new Intent(view.getContext(), LoginActivity.class);
                    view.getContext().startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the user's home screen for the given uid, sent as a String. Login is not checked.
     */
    public static void jumpUser(WebView view, int uid) {

        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                Intent intent = new Intent(view.getContext(), PersonHomeActivity.class);
                intent.putExtra("uid",""+uid);
                view.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chat needs a login. A logged-out user gets a short toast rather than the login screen, and
     * uid, nickname and avatar are sent as String extras.
     */
    public static void jumpTalk(WebView view, int uid, String username, String userface) {

        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                if(UserManager.getInstance().isLogin()){
                    Intent intent = new Intent(view.getContext(), ChatActivity.class);
                    intent.putExtra("uid",""+uid);
                    intent.putExtra("nickname",""+username);
                    intent.putExtra("headimagename",""+userface);
                    view.getContext().startActivity(intent);
                }else{
                    Toast.makeText(view.getContext(),"您还没登录哦……",Toast.LENGTH_SHORT).show();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the scanner with type 1 and posts the callback to the bus first. The callback is
     * posted even when the camera check that follows fails and no scanner opens.
     */
    public static void jumpScan(WebView view, JsCallback callback) {

        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                LogUtil.logDebug("jumpScan","跳转扫一扫页面");

                //回调函数参数存储，用于流程结束后通知网页
                JsCallbackEvent callbackEvent = new JsCallbackEvent(callback);
                callbackEvent.setTag((String) view.getTag());
                MyApplication.getBus().post(callbackEvent);

                // Checks camera permission against the application's current Activity, not against
                // the view's Context. The scan screen starts only when this returns true.
                if (PermissionHelper.checkCameraPermission(MyApplication.getInstance().getCurrentActivity())) {
                    Intent scanIntent = new Intent(view.getContext(), CaptureActivity.class);
                    scanIntent.putExtra("type", 1);
                    view.getContext().startActivity(scanIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands a non-empty URL to whatever app handles ACTION_VIEW for it. If no app can take it,
     * startActivity throws and the catch below prints the error.
     */
    public static void outOpen(WebView view, String url) {

        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
               if(!StringUtils.isEmpty(url)){
                   Uri uri = Uri.parse(url);
                   Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                   view.getContext().startActivity(intent);
               }else{
                   LogUtil.logDebug("outOpen","参数不能为空哦……");

               }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the platform number unchanged inside a ShareEvent. This method does not check or
     * map the value.
     */
    public static void openShare(WebView view, int platform) {

        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                LogUtil.logDebug("openShare","platform: "+platform);

                ShareEvent event = new ShareEvent(platform);
                event.setTag((String) view.getTag());
                MyApplication.getBus().post(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a tagged ShareDialogEvent with no data, so the share dialog's contents come from
     * whatever the page set earlier through setShareInfo.
     */
    public static void openShareDialog(WebView view) {

        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                ShareDialogEvent event = new ShareDialogEvent();
                event.setTag((String) view.getTag());
                MyApplication.getBus().post(event);
                LogUtil.logDebug("openShareDialog","收到openShareDialog");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Launches another installed app by package name. An empty name is only logged.
     */
    public static void openApp(WebView view, String pkg) {

        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                if(!StringUtils.isEmpty(pkg)){
                    Intent intent = new Intent();
                    PackageManager packageManager = view.getContext().getPackageManager();
                    intent = packageManager.getLaunchIntentForPackage(pkg);
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launchable entry, which shows a toast instead of starting anything.
                    if (intent == null) {
                        Toast.makeText(view.getContext(), "App Not Found!", Toast.LENGTH_SHORT).show();
                    } else {
                        // 在新任务中启动，若目标应用已在运行则将其任务带到前台
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        view.getContext().startActivity(intent);
                    }
                }else{
                    LogUtil.logDebug("openApp","参数不能为空哦……");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the SMS composer addressed to `to` with the message prefilled. Only the message is
     * checked for emptiness, so a null recipient becomes the text "smsto:null".
     */
    public static void sendSMS(WebView view, String to, String message, JsCallback jsCallback) {
        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                if(!StringUtils.isEmpty(message)){
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+to));
                    intent.putExtra("sms_body", message);
                    view.getContext().startActivity(intent);
                }else{
                    LogUtil.logDebug("sendSMS","参数不能为空哦……");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the full-screen photo viewer at the tapped index. The log line runs before the try
     * block, so jsonArray must not be null.
     */
    public static void viewImages(WebView view, int index, JSONArray jsonArray) {

        LogUtil.logDebug("viewImages","viewImages=》"+index+jsonArray.toString());

        ArrayList<String> photoList = new ArrayList<>();
        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                // Each array element is turned into a String, so both URL strings and other JSON
                // values end up as text in the list.
                for(int i=0;i<jsonArray.length();i++){
                    photoList.add(""+jsonArray.get(i).toString());
                }

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("photo_list", photoList);  // 图片地址集合
                // The index is passed through without a range check. For a three-image array, 0 to
                // 2 are the valid positions.
                bundle.putInt("position", index);  // 当前点击的图片下表

                Intent intent = new Intent(view.getContext(), PhotoSeeAndSaveActivity.class);
                intent.putExtras(bundle);
                view.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the page's share data together with its callback so later shares can report back. The
     * event is sent when at least one of title, image, desc or url is non-empty. With only a
     * title, for example, it is still posted and the other fields stay as given.
     */
    public static void setShareInfo(WebView view, String title, String image, String desc, String url, JsCallback callback) {
        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                // A permanent callback survives its first apply, so the page can be notified after
                // every share, not just the first.
                callback.setPermanent(true);//标记为永久回调函数，不再调用后自动删除
                if(!StringUtils.isEmpty(title) ||
                        !StringUtils.isEmpty(image) ||
                        !StringUtils.isEmpty(desc)||
                        !StringUtils.isEmpty(url)){
                    ShareInfoEvent event = new ShareInfoEvent(title,image,desc,url);
                    event.setPermanent(true);
                    event.setCallback(callback);
                    event.setTag((String) view.getTag());
                    MyApplication.getBus().post(event);
                    LogUtil.logDebug("setShareInfo","设置分享信息");
                    LogUtil.logDebug("setShareInfo","title"+title
                            +"\nimage"+image
                            +"\ndescription"+desc
                            +"\nurl"+url);

                }else{
                    LogUtil.logDebug("setShareInfo","参数不能为空哦……");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches build the same MenuEvent from the flag with a second argument of 1. The flag
     * itself carries the choice, and the branches differ only in their log text.
     */
    public static void setMenu(WebView view, int flag) {

        try {
            if (CookieUtil.isInWhiteList(view.getUrl())) {
                if(flag==1){//隐藏右上角菜单按钮
                    MenuEvent event = new MenuEvent(flag,1);
                    event.setTag((String) view.getTag());
                    MyApplication.getBus().post(event);
                    LogUtil.logDebug("setMenu","隐藏WebView右上角菜单按钮");

                }else{//不隐藏右上角菜单按钮
                    MenuEvent event = new MenuEvent(flag,1);
                    event.setTag((String) view.getTag());
                    MyApplication.getBus().post(event);
                    LogUtil.logDebug("setMenu","不隐藏WebView右上角菜单按钮");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * As in setMenu, the SharableEvent carries the flag unchanged. Going by the comments, 1 means
     * hide the share button and any other value means show it.
     */
    public static void setSharable(WebView view,int flag) {
        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                if(flag==1){//隐藏右上角分享按钮
                    SharableEvent event = new SharableEvent(flag);
                    event.setTag((String) view.getTag());
                    MyApplication.getBus().post(event);
                    LogUtil.logDebug("setSharable","隐藏分享按钮（同时隐藏复制链接地址）");

                }else{//不隐藏右上角分享按钮
                    SharableEvent event = new SharableEvent(flag);
                    event.setTag((String) view.getTag());
                    MyApplication.getBus().post(event);
                    LogUtil.logDebug("setSharable","不隐藏分享按钮（同时隐藏复制链接地址）");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The OutOpenEvent carries the flag unchanged. Going by the comments, 1 hides the
     * open-in-browser button and any other value leaves it visible.
     */
    public static void setOutOpen(WebView view,int flag) {
        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                if(flag==1){//隐藏外部浏览器打开按钮
                    OutOpenEvent event = new OutOpenEvent(flag);
                    event.setTag((String) view.getTag());
                    MyApplication.getBus().post(event);
                    LogUtil.logDebug("setOutOpen","隐藏外部浏览器打开按钮）");

                }else{//不隐藏外部浏览器打开按钮
                    OutOpenEvent event = new OutOpenEvent(flag);
                    event.setTag((String) view.getTag());
                    MyApplication.getBus().post(event);
                    LogUtil.logDebug("setOutOpen","不隐藏外部浏览器打开按钮");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the hosting screen, but only when the view's Context is an Activity. Any other
     * Context leaves everything open.
     */
    public static void close(WebView view) {
        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                if(view.getContext() instanceof Activity){
                    ((Activity) view.getContext()).finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a one-off location request for the page. The reply comes later from the location
     * callback, after this method has returned.
     */
    public static void getLocation(WebView view, final JsCallback jsCallback) {
        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                LogUtil.logDebug("getLocation","获取当前经纬度");

                // A new LocationClient is made for each request and is stopped in the callback, so
                // one request never reuses another's client.
                final LocationClient locationClient = new LocationClient(view.getContext());
                LocationHelper helper = new LocationHelper();
                helper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity entity) {
                        // Only these four error codes count as a usable fix and produce status 1
                        // with latitude, longitude and address as strings. Every other code gets
                        // status 2.
                        if(entity.getErrorCode()==161||
                                entity.getErrorCode()==66||
                                entity.getErrorCode()==65||
                                entity.getErrorCode()==61){
                            JSONObject json_Data = new JSONObject();
                            json_Data.put("latitude",""+entity.getLatitude());
                            json_Data.put("longitude",""+entity.getLongitude());
                            json_Data.put("address",""+entity.getAddress());
                            try {
                                jsCallback.apply(1,json_Data);
                            } catch (JsCallback.JsCallbackException e) {
                                e.printStackTrace();
                            }
                        }else{
                            JSONObject json_Data = new JSONObject();
                            json_Data.put("error","定位失败");
                            try {
                                jsCallback.apply(2,json_Data);
                            } catch (JsCallback.JsCallbackException e) {
                                e.printStackTrace();
                            }
                        }
                        // Stops the client after either reply, so each request delivers a single
                        // answer.
                        locationClient.stop();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When logged in, returns the user's id, name, avatar URL, device id and phone as strings with
     * status 1. When logged out, returns status 2 with an error text.
     */
    public static void getUserInfo(WebView view, JsCallback jsCallback) {
        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                if(UserManager.getInstance().isLogin()){
                    LogUtil.logDebug("getUserInfo","获取当前用户信息");



                    // Each value is joined with "", so a null field reaches the page as the text
                    // "null" rather than a missing key.
                    JSONObject json_Data = new JSONObject();
                    json_Data.put("uid",""+UserManager.getInstance().getUid());
                    json_Data.put("username",""+UserManager.getInstance().getUserName());
                    json_Data.put("face",""+UserManager.getInstance().getFaceUrl());
                    json_Data.put("deviceid",""+DensityUtil.getDeviceId());
                    json_Data.put("phone",""+UserManager.getInstance().getPhone());
                    jsCallback.apply(1,json_Data);
                }else{
                    JSONObject json_Data = new JSONObject();
                    json_Data.put("error","您还未登录哦……");
                    jsCallback.apply(2,json_Data);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the device id with status 1. Unlike the other methods, failure here uses status 0.
     */
    public static void getDeviceId(WebView view, JsCallback jsCallback) {
        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                LogUtil.logDebug("getDeviceId","获取设备号");
                // Adding "" turns a null id into the text "null", which passes the empty check.
                // Only an empty id takes the failure branch.
                String deviceId = DensityUtil.getDeviceId()+"";
                if(!StringUtils.isEmpty(deviceId)){
                    JSONObject json_Data = new JSONObject();
                    json_Data.put("deviceid", "" + deviceId);
                    jsCallback.apply(1, json_Data);
                }else{
                    JSONObject json_Data = new JSONObject();
                    json_Data.put("error", "获取设备号失败！");
                    jsCallback.apply(0, json_Data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the profile detail screen for a logged-in user and the login screen otherwise. The
     * page gets no reply either way.
     */
    public static void jumpProfile(WebView view) {
        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                if(UserManager.getInstance().isLogin()){
                    Intent intent = new Intent(view.getContext(), PersonDetailActivity.class);
                    view.getContext().startActivity(intent);
                }else{
                    Intent intent = new Intent(view.getContext(), LoginActivity.class);
                    view.getContext().startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the application object to refresh the cached personal data. This method itself returns
     * nothing to the page.
     */
    public static void shouldUpdateGoldLevel(WebView view) {
        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                MyApplication.getInstance().updatePersonMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打赏
     */
    public static void reward(WebView view,
                              int type,
                              String title,
                              String value,
                              String location,
                              String thumbnail_url,
                              String thumbnail,
                              String video_path,
                              int Thumbs_Image,
                              int height,
                              int width,
                              JSONArray coverimage,
                              JSONArray Thumbs_Url,
                              JsCallback jsCallback){
        // Needs a login. It posts the callback wrapped in a PaiCallbackEvent, converts two numeric
        // JSON arrays to float arrays, and posts a PaiPublishEvent built from the arguments. A
        // logged-out user is sent to LoginActivity instead.
        try {
            if (CookieUtil.isInWhiteList(view.getUrl())) {
                if (UserManager.getInstance().isLogin()) {

                    PaiCallbackEvent callbackEvent = new PaiCallbackEvent(jsCallback);
                    callbackEvent.setTag((String) view.getTag());
                    MyApplication.getBus().post(callbackEvent);
                    LogUtil.logDebug("QfWapH5Jscope", "收到reward==>");

                    // getDouble throws for elements that are not numbers, which skips the publish
                    // event through the catch below. An empty array gives an empty float array.
                    float array[] = new float[coverimage.length()];
                    for(int i=0;i<coverimage.length();i++){
                        array[i] = (float) coverimage.getDouble(i);
                    }
                    float Thumbs_arr[] = new float[Thumbs_Url.length()];
                    for(int i=0;i<Thumbs_Url.length();i++){
                        Thumbs_arr[i] = (float) Thumbs_Url.getDouble(i);
                    }
                    // The topic name is always set to an empty string here, whatever the page
                    // sent.
                    PaiPublishEvent event = new PaiPublishEvent();
                    event.setTitle(title);
                    event.setContent(value);
                    event.setLocation(location);
                    event.setType(type);
                    event.setTopicName("");
                    event.setCoverImage(array);
                    event.setThumbs(Thumbs_arr);
                    event.setShareUrl(thumbnail);
                    event.setThumbnailUrl(video_path);
                    event.setLikeCount(Thumbs_Image);
                    event.setHeight(height);
                    event.setWidth(width);
                    event.setVideoPath(thumbnail_url);
                    MyApplication.getBus().post(event);
                }else{
                    Intent intent = new Intent(view.getContext(), LoginActivity.class);
                    view.getContext().startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转打赏
     */
    public static void jumpReward(final WebView view, String rewardrule, JsCallback jsCallback){
        // Needs a login. It parses the reward rule JSON, fetches the target user's reward
        // settings, and on success posts a PaiEditEvent that combines the rule with those server
        // settings. A logged-out user is sent to LoginActivity.
        try {
            if (CookieUtil.isInWhiteList(view.getUrl())) {
                if (UserManager.getInstance().isLogin()) {

                    PaiCallbackEvent callbackEvent = new PaiCallbackEvent(jsCallback);
                    callbackEvent.setTag((String) view.getTag());
                    MyApplication.getBus().post(callbackEvent);
                    // Fastjson maps the rule's fields by name onto JsRewardEntity. A malformed
                    // rule throws here and is caught below before any request is made.
                    final JsRewardEntity entity = JSON.parseObject(rewardrule,JsRewardEntity.class);
                    RewardApi<RewardInfoEntity> api = new RewardApi<>();
                   // The callbacks run after jumpReward has returned, so the outer try does not
                   // cover exceptions thrown inside them.
                   api.fetchUserRewards(entity.getUid(), new ResultCallback2<RewardInfoEntity>() {
                       @Override
                       public void onBefore(com.squareup.okhttp.Request request) {
                           super.onBefore(request);
                       }

                       @Override
                       public void onAfter() {
                           super.onAfter();
                       }

                       @Override
                       public void onSuccess(final RewardInfoEntity rewardInfoEntity) {
                           super.onSuccess(rewardInfoEntity);
                           // Everything below runs only when the server reports ret 0. Any other
                           // ret ends silently, with no event and no reply to the page.
                           if(rewardInfoEntity.getRet()==0){

                               PaiCallbackEvent callbackEvent = new PaiCallbackEvent(jsCallback);
                               MyApplication.getBus().post(callbackEvent);
                               LogUtil.logDebug("QfWapH5Jscope", "收到reward==>");
                               RewardInfoEntity.DataEntity.RewradUserInfoEntity userInfo = rewardInfoEntity.getData().getUser();
                               RewardInfoEntity.DataEntity.RewardOtherInfoEntity rewardInfo = rewardInfoEntity.getData().getReward();


                               PaiEditEvent event = new PaiEditEvent();
                               event.setTag((String) view.getTag());
                               event.setUsername(userInfo.getUsername());
                               event.setAvatar(userInfo.getAvatar());

                               // A description from the rule wins. The user's default description
                               // is used only when the rule's is empty.
                               if(StringUtils.isEmpty(entity.getDesc())){
                                   event.setDesc(userInfo.getDefault_desc());
                               }else{
                                   event.setDesc(entity.getDesc());
                               }
                               // The placeholder follows the same rule: the page's value first,
                               // and the server default when it is empty.
                               if(StringUtils.isEmpty(entity.getDescplaceholder())){
                                   event.setDescPlaceholder(userInfo.getDefault_placeholder_desc());
                               }else{
                                   event.setDescPlaceholder(entity.getDescplaceholder());
                               }
                               event.setUid(entity.getUid());
                               event.setTargetUrl(entity.getTarget_url());
                               event.setGoldStep(rewardInfo.getGold().getStep());
                               event.setCashStep(rewardInfo.getCash().getStep());
                               event.setLevel(userInfo.getLv());
                               event.setLevelName(userInfo.getLv_name());
                               event.setGender(userInfo.getGender());
                               event.setFid(entity.getFid());
                               event.setTargetId(entity.getTarget_id());

                               // Each channel is reduced to 0 or 1, with 1 only when is_open is
                               // exactly 1. For example, an is_open of 2 becomes 0.
                               int gold = rewardInfo.getGold().getIs_open()==1?1:0;
                               int cash = rewardInfo.getCash().getIs_open()==1?1:0;
                               // reward_type chooses the channels. Type 1 needs gold and type 2
                               // needs cash; when the needed one is closed, a toast is shown and
                               // the method returns without posting.
                               switch (entity.getReward_type()){
                                   case 1:
                                       if(gold!=0){
                                           event.setGoldOpen(1);
                                       }else{
                                           Toast.makeText(view.getContext(),"不支持金币打赏",Toast.LENGTH_SHORT).show();
                                           return;
                                       }
                                       break;
                                   case 2:
                                       if(cash!=0){
                                           event.setCashOpen(1);
                                       }else{
                                           Toast.makeText(view.getContext(),"不支持现金打赏",Toast.LENGTH_SHORT).show();
                                           return;
                                       }
                                       break;
                                   // Type 3 fails only when both channels are closed. If gold is
                                   // open and cash is closed, the gold flag is set, a cash toast
                                   // is shown, and the event is still posted.
                                   case 3:
                                       if(gold==0&&cash==0){
                                           Toast.makeText(view.getContext(),"未开启打赏功能",Toast.LENGTH_SHORT).show();
                                           return;
                                       }else{
                                           if(gold!=0){
                                               event.setGoldOpen(1);
                                           }else{
                                               Toast.makeText(view.getContext(),"不支持金币打赏",Toast.LENGTH_SHORT).show();
                                           }

                                           if(cash!=0){
                                               event.setCashOpen(1);
                                           }else{
                                               Toast.makeText(view.getContext(),"不支持现金打赏",Toast.LENGTH_SHORT).show();
                                           }
                                       }
                                       break;
                                   // An unknown type shows a toast, then breaks out of the switch,
                                   // so the event is posted without either open flag being set
                                   // here.
                                   default:
                                       Toast.makeText(view.getContext(),"不支持的打赏类型",Toast.LENGTH_SHORT).show();
                                       break;
                               }

                               // This post is reached only when the switch did not return early.
                               MyApplication.getBus().post(event);
                           }

                       }
                   });

                } else {
                    Intent intent = new Intent(view.getContext(), LoginActivity.class);
                    view.getContext().startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Shows a native toast in one of three styles. Mode 1 is success, 2 is failure, and any other
     * value is plain.
     */
    public static void toast(WebView view, int Mode,String message,int duration) {

        try{
            if(CookieUtil.isInWhiteList(view.getUrl())){
                LogUtil.logDebug("QfH5JsScope","收到toast");

                // The page's duration is mapped to 0 or 1, with only 2 giving 1. For example,
                // duration 1 gives 0, duration 2 gives 1, and duration 5 gives 0.
                int Duration = 0;
                if(duration==2){
                    Duration =1;
                }
                switch (Mode) {
                    case 1:
                        MyApplication.getInstance().ToastSuccess(message, Duration);
                        break;
                    case 2:
                        MyApplication.getInstance().ToastFail(message, Duration);
                        break;
                    default:
                        MyApplication.getInstance().Toast(message, Duration);
                        break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Forwards the enable value unchanged inside a tagged RefreshSettingEvent. This method does
     * not interpret it.
     */
    public static void setRefresh(WebView view, int enable) {

        try{
            if(CookieUtil.isInWhiteList(view.getUrl())){
                RefreshSettingEvent event = new RefreshSettingEvent(enable);
                event.setTag((String) view.getTag());
                MyApplication.getBus().post(event);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void allowOverScroll(WebView view, int allow) {
        try{
            if(CookieUtil.isInWhiteList(view.getUrl())){
                LogUtil.logDebug("QfH5JsScope","收到allowOverScroll");

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts a title change only for a non-empty title, so an empty or null title keeps the current
     * one.
     */
    public static void setTitle(WebView view, String title) {
        try{
            if(CookieUtil.isInWhiteList(view.getUrl())){
                LogUtil.logDebug("QfH5JsScope","收到setTitle");

                if(!StringUtils.isEmpty(title)){
                    TitleChangeEvent event = new TitleChangeEvent(""+title);
                    event.setTag((String) view.getTag());
                    MyApplication.getBus().post(event);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only types 17 and 18 are passed to DensityUtil.openFriendPage, with the other arguments null
     * or 0. Any other type shows an error toast.
     */
    public static void jumpFriendContainer(WebView view, int tyoe) {
        try{
            if(CookieUtil.isInWhiteList(view.getUrl())){
                LogUtil.logDebug("QfH5JsScope","收到jumpFriendContainer");

                switch (tyoe){
                    case 17:
                        DensityUtil.openFriendPage(view.getContext(),17,null,null,null,0);
                        break;
                    case 18:
                        DensityUtil.openFriendPage(view.getContext(),18,null,null,null,0);
                        break;
                    default:
                        Toast.makeText(view.getContext(),"跳转类型错误",Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens a new in-app WebviewActivity for a non-empty URL. An empty or null URL only shows a
     * toast.
     */
    public static void jumpNewWebview(WebView view, String url) {
        try{
            if(CookieUtil.isInWhiteList(view.getUrl())){
                LogUtil.logDebug("QfH5JsScope","jumpNewWebview");

                if(!TextUtils.isEmpty(url)){
                    Intent intent = new Intent(view.getContext(), WebviewActivity.class);
                    intent.putExtra("url",""+url);
                    view.getContext().startActivity(intent);
                }else{
                    Toast.makeText(view.getContext(),"链接不能为空哦！",Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the pay screen for an existing order id. A logged-out user gets status 2 at once and
     * no screen. The log call runs before the try block.
     */
    public static void jumpPayOrder(final WebView view, final int orderId, final JsCallback jsCallback) {
        LogUtil.logVerbose("receive payOrder orderId:" + orderId);
        try {

            if (CookieUtil.isInWhiteList(view.getUrl())) {
                if (UserManager.getInstance().isLogin()) {
                    //回调函数参数存储，用于支付流程结束后通知网页
                    JsCallbackHolder callbackHolder = new JsCallbackHolder(jsCallback);
                    // The callback goes to the bus as a JsCallbackHolder, not a JsCallbackEvent,
                    // before PayActivity starts. The order id is an int extra under "pay_info".
                    callbackHolder.setTag((String) view.getTag());
                    MyApplication.getBus().post(callbackHolder);
                    Intent payIntent = new Intent(view.getContext(), PayActivity.class);
                    payIntent.putExtra("pay_info", orderId);
                    payIntent.putExtra("from_js", true);
                    view.getContext().startActivity(payIntent);

                } else {
                    JSONObject json_Data = new JSONObject();
                    json_Data.put("error", "用户未登录");
                    jsCallback.apply(2, json_Data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Creates an order on the server and returns only its id to the page; no pay screen is opened.
     * A logged-out user gets status 2 at once.
     */
    public static void createOrder(final WebView view, final int productId,
                                   final String productName, final int amount,
                                   final String productDesc, final int payType,final JsCallback jsCallback) {

        try {
            if (CookieUtil.isInWhiteList(view.getUrl())) {
                // The progress dialog is built before the login check but is shown only through
                // the request callbacks below.
                final ProgressDialog dialog = new ProgressDialog(view.getContext());
                dialog.setTitle("正在生成订单");
                if(UserManager.getInstance().isLogin()){
                    ShopApi<CreateOrderEntity> api = new ShopApi<>();
                    // onBefore shows the dialog and onAfter dismisses it, so the dialog is visible
                    // while the request runs.
                    api.createOrder(productId, productName, amount, productDesc, 0, payType, new ResultCallback2<CreateOrderEntity>() {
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
                        public void onSuccess(final CreateOrderEntity createOrderEntity) {
                            super.onSuccess(createOrderEntity);
                            // ret 0 sends the new order id with status 1. Any other ret sends
                            // status 2 with a fixed error text, not the server's message.
                            if(createOrderEntity.getRet()==0){

                                JSONObject json_Data = new JSONObject();
                                json_Data.put("order_id",createOrderEntity.getData().getOrder_id());
                                try {
                                    jsCallback.apply(1, json_Data);
                                } catch (JsCallback.JsCallbackException e) {
                                    e.printStackTrace();
                                }

                            }else{
                                try    {
                                    JSONObject json_Data = new JSONObject();
                                    json_Data.put("error", "创建订单失败");
                                    jsCallback.apply(2, json_Data);
                                } catch (JsCallback.JsCallbackException e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                    });
                }else{
                    JSONObject json_Data = new JSONObject();
                    json_Data.put("error", "用户未登录");
                    jsCallback.apply(2,json_Data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Creates an order exactly as createOrder does. On success it opens PayActivity with the new
     * order id instead of returning the id to the page.
     */
    public static void jumpPay(final WebView view, final int productId,
                               final String productName, final int amount,
                               final String productDesc, final int payType,final JsCallback jsCallback) {

        try {
            if (CookieUtil.isInWhiteList(view.getUrl())) {
                final ProgressDialog dialog = new ProgressDialog(view.getContext());
                dialog.setTitle("正在生成订单");
                if(UserManager.getInstance().isLogin()){
                    ShopApi<CreateOrderEntity> api = new ShopApi<>();
                    api.createOrder(productId, productName, amount, productDesc, 0, payType, new ResultCallback2<CreateOrderEntity>() {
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
                        public void onSuccess(final CreateOrderEntity createOrderEntity) {
                            super.onSuccess(createOrderEntity);
                            // The callback holder is posted only after the order exists, so a
                            // failed creation never leaves a holder on the bus; that case replies
                            // with status 2.
                            if(createOrderEntity.getRet()==0){
                                //回调函数参数存储，用于支付流程结束后通知网页
                                JsCallbackHolder callbackHolder = new JsCallbackHolder(jsCallback);
                                callbackHolder.setTag((String) view.getTag());
                                MyApplication.getBus().post(callbackHolder);
                                Intent payIntent = new Intent(view.getContext(), PayActivity.class);
                                payIntent.putExtra("from_js", true);
                                payIntent.putExtra("pay_info", createOrderEntity.getData().getOrder_id());
                                view.getContext().startActivity(payIntent);

                            }else{
                                try    {
                                    JSONObject json_Data = new JSONObject();
                                    json_Data.put("error", "创建订单失败");
                                    jsCallback.apply(2, json_Data);
                                } catch (JsCallback.JsCallbackException e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                    });
                }else{
                    JSONObject json_Data = new JSONObject();
                    json_Data.put("error", "用户未登录");
                    jsCallback.apply(2,json_Data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same flow as jumpPay, but it takes no payType from the page. The fifth and sixth createOrder
     * arguments are fixed at 1 and 0.
     */
    public static void jumpPayQF(final WebView view, final int productId,
                               final String productName, final int amount,
                               final String productDesc,final JsCallback jsCallback) {

        try {
            if (CookieUtil.isInWhiteList(view.getUrl())) {
                final ProgressDialog dialog = new ProgressDialog(view.getContext());
                dialog.setTitle("正在生成订单");
                if(UserManager.getInstance().isLogin()){
                    ShopApi<CreateOrderEntity> api = new ShopApi<>();
                    // These fixed 1 and 0 arguments are the only difference from jumpPay's
                    // request, which sends 0 and the page's payType.
                    api.createOrder(productId, productName, amount, productDesc, 1, 0, new ResultCallback2<CreateOrderEntity>() {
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
                        public void onSuccess(final CreateOrderEntity createOrderEntity) {
                            super.onSuccess(createOrderEntity);
                            if(createOrderEntity.getRet()==0){
                                //回调函数参数存储，用于支付流程结束后通知网页
                                JsCallbackHolder callbackHolder = new JsCallbackHolder(jsCallback);
                                callbackHolder.setTag((String) view.getTag());
                                MyApplication.getBus().post(callbackHolder);
                                Intent payIntent = new Intent(view.getContext(), PayActivity.class);
                                payIntent.putExtra("pay_info", createOrderEntity.getData().getOrder_id());
                                payIntent.putExtra("from_js", true);
                                view.getContext().startActivity(payIntent);

                            }else{
                                try    {
                                    JSONObject json_Data = new JSONObject();
                                    json_Data.put("error", "创建订单失败");
                                    jsCallback.apply(2, json_Data);
                                } catch (JsCallback.JsCallbackException e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                    });
                }else{
                    JSONObject json_Data = new JSONObject();
                    json_Data.put("error", "用户未登录");
                    jsCallback.apply(2,json_Data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * When logged in, it posts the callback and then opens the shipping-address screen marked as
     * coming from a page. When logged out, it answers status 2 at once.
     */
    public static void jumpAddress(WebView view, JsCallback jsCallback) {
        try {
            if (CookieUtil.isInWhiteList(view.getUrl())) {
                if (UserManager.getInstance().isLogin()) {

                    //回调函数参数存储，用于选择地址结束后通知网页
                    JsCallbackEvent callbackEvent = new JsCallbackEvent(jsCallback);
                    callbackEvent.setTag((String) view.getTag());
                    MyApplication.getBus().post(callbackEvent);
                    Intent intent = new Intent(view.getContext(), MyShippingAddressActivity.class);
                    intent.putExtra("from_js",true);
                    view.getContext().startActivity(intent);
                }else {
                    JSONObject json_Data = new JSONObject();
                    json_Data.put("error", "用户未登录");
                    jsCallback.apply(2,json_Data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the new name into the cached user data and saves it, then posts a NameChangeEvent
     * with the name and rename card. The username and nickname both get the same value.
     */
    public static void afterChangeName(WebView view, String username, String renameCard) {

        try {
            if(CookieUtil.isInWhiteList(view.getUrl())){
                if (UserManager.getInstance().isLogin()) {
                    UserDataEntity userData = UserManager.getInstance().getUserData();
                    userData.setUsername(username);
                    userData.setNickname(username);
                    userData.setRename_card(renameCard);
                    UserManager.getInstance().getUserData().setUsername(username);
                    // The data is saved before the event is posted, so subscribers that read the
                    // stored user see the new name.
                    userData.save();
                    MyApplication.getBus().post(new NameChangeEvent(username,renameCard));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the wallet detail screen for a logged-in user. A logged-out user sees nothing. There
     * is no try block here.
     */
    public static void jumpMyPackage(WebView view) {
        if(CookieUtil.isInWhiteList(view.getUrl())){
            if (UserManager.getInstance().isLogin()) {
                Intent intent = new Intent(view.getContext(), MyWalletDetailActivity.class);
                view.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Shows the app's phone-number dialog for the given number. Login is not checked and no try
     * block is used.
     */
    public static void jumpTel(WebView view, String tel) {
        if(CookieUtil.isInWhiteList(view.getUrl())){
            new PhoneNumberDialog(view.getContext()).showPhoneNumber(tel);
        }
    }

    /**
     * Posts an empty PosEntity on the bus and does nothing else.
     */
    public static void jumpPos(WebView view) {
        if(CookieUtil.isInWhiteList(view.getUrl())){
            MyApplication.getBus().post(new PosEntity());
        }
    }

    /**
     * Opens the like list for a Pai item, with the id as a String and list_type fixed at 2.
     */
    public static void jumpLikeList(WebView webView, int side_id) {
        if(CookieUtil.isInWhiteList(webView.getUrl())){
            Intent intent = new Intent(webView.getContext(), PaiLikeListActivity.class);
            intent.putExtra("side_id",""+side_id);
            intent.putExtra("list_type",2);
            webView.getContext().startActivity(intent);
        }


    }


    /**
     * Sends the page's raw JSON body as an order request. Network errors reply with status 2 and a
     * fixed text. Server replies with ret 0 return the order id with status 1; any other ret
     * returns the server's text as the error.
     */
    public static void Order(WebView webView, String body, final JsCallback jsCallback) {
        if(CookieUtil.isInWhiteList(webView.getUrl())){
            ShopApi<CreateOrderEntity> api = new ShopApi<>();
            api.submitRawJson(body, new ResultCallback2<CreateOrderEntity>() {
                @Override
                public void onBefore(com.squareup.okhttp.Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                // onError covers failures before a parsed reply arrives, so the page hears back
                // even when the request never succeeds.
                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                    super.onError(request, e, errorCode);
                    JSONObject json_Data = new JSONObject();
                    json_Data.put("error", "网络错误");
                    try {
                        jsCallback.apply(2, json_Data);
                    } catch (JsCallback.JsCallbackException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(CreateOrderEntity createOrderEntity) {
                    super.onSuccess(createOrderEntity);
                    JSONObject json_Data = new JSONObject();
                    switch (createOrderEntity.getRet()){
                        case 0:
                            json_Data.put("order_id",createOrderEntity.getData().getOrder_id());
                            try {
                                jsCallback.apply(1, json_Data);
                            } catch (JsCallback.JsCallbackException e1) {
                                e1.printStackTrace();
                            }
                            break;
                        default:
                            // Joining with "" makes a null server text arrive as "null" instead of
                            // a missing error value.
                            json_Data.put("error",""+createOrderEntity.getText());
                            try {
                                jsCallback.apply(2, json_Data);
                            } catch (JsCallback.JsCallbackException e1) {
                                e1.printStackTrace();
                            }
                            break;
                    }

                }
            });
        }
    }
}
