/*
 * Static helpers used across the app: dp and screen metrics, resources read from the application
 * instance, device and package checks, a global fast-click timer, text and file helpers, a
 * phone-binding gate, and navigation. Most public methods are aliases that forward unchanged to
 * one implementation, such as dip2px to dp2px or checkLogin to checkAccess, so behavior changes
 * belong in the target. jump is the central router: it applies the login gate, then the direct-URL
 * skip, then a type-to-activity switch. startForumPublish chains the login check, checkAccess and
 * the default-forum setting.
 */
package com.mirovel.forum.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.Forum.ForumListActivity;
import com.mirovel.forum.activity.Forum.ForumPublishActivity;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.Forum.SelectTypeActivity;
import com.mirovel.forum.activity.HomeSpecialTopicActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.BindPhoneActivity;
import com.mirovel.forum.activity.My.myFriends.MyFriendActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.Pai.PaiFriendActivity;
import com.mirovel.forum.activity.Pai.PaiFriendMeetActivity;
import com.mirovel.forum.activity.Pai.PaiTagActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.entity.PhoneLimitEntity;
import com.mirovel.forum.entity.forum.ThemeTypeEntity;
import com.mirovel.forum.entity.home.BaseSettingEntity;
import com.mirovel.forum.wedgit.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * 尺寸换算、资源读取、权限检查与页面跳转
 */
public class DensityUtil {

    // ======== 尺寸 ========

    public static int dp2px(Context context, float dp) {
        // Rounds to nearest by adding 0.5 before truncation: 10.2 dp at density 3.0 gives 30.6 +
        // 0.5 = 31.1, so 31 px. Negative inputs truncate toward zero after the shift.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Alias of dp2px, as is dpToPx.
     */
    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Reads the platform's status_bar_height dimension by name, and returns 0 when the
        // identifier isn't found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static float getDimension(int id) {
        // Resolved through the application's resources rather than an activity's.
        return MyApplication.getInstance().getResources().getDimension(id);
    }

    public static float getDimen(int id) {
        return getDimension(id);
    }

    public static float dimenToPx(int id) {
        return getDimension(id);
    }

    // ======== 资源 ========

    public static String getString(int id) {
        // Same application-level lookup as getDimension.
        return MyApplication.getInstance().getString(id);
    }

    public static String getResString(int id) {
        return getString(id);
    }

    public static String getResourceString(int id) {
        return getString(id);
    }

    /**
     * bool 资源直接读取，字符串资源为 "true" 时为真
     */
    public static boolean getBoolean(int id) {
        Resources res = MyApplication.getInstance().getResources();
        // A bool resource is read directly. Any other id is read as a string that must equal
        // "true" exactly, so "True" or "1" give false.
        if ("bool".equals(res.getResourceTypeName(id))) {
            return res.getBoolean(id);
        }
        return "true".equals(res.getString(id));
    }

    public static boolean getBooleanRes(int id) {
        return getBoolean(id);
    }

    public static boolean isStringTrue(int id) {
        return getBoolean(id);
    }

    public static boolean isStringResTrue(int id) {
        return getBoolean(id);
    }

    public static boolean isResourceTrue(int id) {
        return getBoolean(id);
    }

    public static boolean getStringBoolean(int id) {
        return getBoolean(id);
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns "" when there is no meta-data bundle or the lookup throws. A missing key
            // yields the text "null" from the concatenation.
            return info.metaData == null ? "" : "" + info.metaData.get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // ======== 设备 ========

    public static String getDeviceId() {
        return MyApplication.getImei();
    }

    public static long getImeiNumber() {
        // Keeps only the digits, and at most the first 18, which always fits in a long; an empty
        // result fails to parse and gives 0. Example: "86-12ab345" becomes 8612345.
        String digits = getDeviceId().replaceAll("\\D", "");
        try {
            return Long.parseLong(digits.length() > 18 ? digits.substring(0, 18) : digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Does nothing when the input method service is unavailable.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Counts as installed when the package manager can resolve the package's info;
            // NameNotFoundException maps to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean isWeixinInstalled(Context context) {
        // The package name comes from the wechat_package_name string resource.
        return isAppInstalled(context, context.getString(R.string.wechat_package_name));
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; matching is on the exact full class
        // name.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotificationEnabled(Context context) {
        // Reflects the app-level notification switch through NotificationManagerCompat.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 3G 及以上的移动网络
     */
    public static boolean isFastMobileNetwork(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The listed 2G-era types and UNKNOWN count as slow; every other type, including any not
        // named here, counts as fast.
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the primary clip with a plain-text clip labelled "text".
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void copyText(Context context, String text) {
        copyToClipboard(context, text);
    }

    // ======== 点击 ========

    private static long lastClickTime;

    /**
     * 两次点击间隔不到 500 毫秒为快速点击
     */
    public static synchronized boolean isFastClick() {
        // lastClickTime is shared by every caller and updated on every call, even a fast one, so
        // taps every 400 ms keep reporting fast. The first call compares against 0 and is not
        // fast.
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < 500;
        lastClickTime = time;
        return fast;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    // ======== 格式 ========

    /**
     * 手机号中间四位显示为*，如 138****5678
     */
    public static String hidePhoneNumber(String phone) {
        // A null phone, or one shorter than 11 chars, is returned unchanged. Otherwise the first 3
        // and last 4 chars are kept, so a 12-char input loses its five middle chars to four stars.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String formatPhone(String phone) {
        return hidePhoneNumber(phone);
    }

    /**
     * 整数不带小数点，如 5.0 显示 5，5.5 显示 5.5
     */
    public static String formatAmount(float amount) {
        // Whole values print without decimals through the long cast; other values use float's
        // toString, so 2.5f gives "2.5".
        if (amount == (long) amount) {
            return "" + (long) amount;
        }
        return "" + amount;
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Compares calendar year and day-of-year in the default time zone, so 23:59 and 00:01 on
        // consecutive days are not the same day.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static String encryptPassword(String password) {
        // Returns whatever SignUtil.md5 produces for the password.
        return SignUtil.md5(password);
    }

    public static String encodePassword(String password) {
        return encryptPassword(password);
    }

    // ======== 文件 ========

    public static void prepareDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates missing parent directories; its result isn't checked.
            dir.mkdirs();
        }
    }

    public static void ensureDirectory(String path) {
        prepareDirectory(path);
    }

    /**
     * 删除目录下的文件，目录保留
     */
    public static void clearDirectory(String path) {
        // listFiles returns null when the path is missing or not a directory, and then nothing
        // happens; each entry is removed with FileUtils2.deleteRecursively.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                FileUtils2.deleteRecursively(file);
            }
        }
    }

    /**
     * 目录里新写的文件通知图库
     */
    public static void refreshDirectory(String path) {
        // Creates the directory first, then broadcasts a media-scanner intent for the directory's
        // file URI.
        prepareDirectory(path);
        MyApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /**
     * 图片存进缓存目录，返回文件路径
     */
    public static String saveBitmap(String name, Bitmap bitmap) {
        // The file is CACHE_PATH/name.jpg at JPEG quality 100, overwriting any earlier file of
        // that name. The path is returned even when writing threw.
        prepareDirectory(AppConfig.CACHE_PATH);
        File file = new File(AppConfig.CACHE_PATH, name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    // ======== 权限 ========

    /**
     * 发帖(1)、发动态(2)、回复(3)、签到(4)是否要求先绑定手机号；要求而未绑定时弹框引导去绑定并返回false
     */
    public static boolean checkAccess(final Context context, int type) {
        BaseSettingEntity.DataEntity setting = MyApplication.getInstance().getBaseSettingEntity();
        PhoneLimitEntity limit = setting == null ? null : setting.getPhone_limit();
        // With no phone_limit setting, or a user who already has a phone number, every action is
        // allowed without a dialog.
        if (limit == null || !StringUtils.isEmpty(UserManager.getInstance().getPhone())) {
            return true;
        }
        int need;
        // Any type other than 1 to 3 reads the sign limit, so 0 and 4 both check sign-in.
        switch (type) {
            case 1:
                need = limit.getPost();
                break;
            case 2:
                need = limit.getPost_side();
                break;
            case 3:
                need = limit.getComment();
                break;
            default:
                need = limit.getSign();
                break;
        }
        // Only a limit value of exactly 1 requires binding; 0 or any other value allows the
        // action.
        if (need != 1) {
            return true;
        }
        // The dialog stays up after false is returned. Its buttons act later, and the confirm
        // button opens BindPhoneActivity.
        final CustomDialog dialog = new CustomDialog(context);
        dialog.showWithButtons("根据相关规定，请先绑定手机号", "去绑定", "取消");
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.startActivity(new Intent(context, BindPhoneActivity.class));
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return false;
    }

    public static boolean checkPermission(Context context, int type) {
        return checkAccess(context, type);
    }

    public static boolean checkAllowed(Context context, int type) {
        return checkAccess(context, type);
    }

    public static boolean isAllowed(Context context, int type) {
        return checkAccess(context, type);
    }

    public static boolean canPublish(Context context, int type) {
        return checkAccess(context, type);
    }

    public static boolean canReply(Context context, int type) {
        return checkAccess(context, type);
    }

    public static boolean checkCanPost(Context context, int type) {
        return checkAccess(context, type);
    }

    public static boolean checkPublishPermission(Context context, int type) {
        return checkAccess(context, type);
    }

    public static boolean isWithinLimit(Context context, int type) {
        return checkAccess(context, type);
    }

    /**
     * Forwards to checkAccess; login state itself isn't checked here.
     */
    public static boolean checkLogin(Context context, int type) {
        return checkAccess(context, type);
    }

    // ======== 跳转 ========

    /**
     * 按类型打开页面：1帖子 2话题标签 3网页 4版块 5动态详情 6网页 17觅友 18遇见 22专题；
     * isSkip为1且有directUrl时直接打开网页。返回是否打开了页面
     */
    public static boolean jump(Context context, int type, String id, String title, String url,
                               int needLogin, int isSkip, String directUrl) {
        // The login gate comes before everything else: a logged-out user with needLogin 1 is sent
        // to LoginActivity, and false is returned even though a page opened.
        if (needLogin == 1 && !UserManager.getInstance().isLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        }
        // A usable directUrl overrides type, id and url entirely.
        if (isSkip == 1 && !StringUtils.isEmpty(directUrl)) {
            openUrl(context, directUrl);
            return true;
        }
        Intent intent;
        // Cases 3 and 6 are handled the same way. Each case passes only the extras shown, so 17
        // and 18 ignore id, title and url.
        switch (type) {
            case 1:
                intent = new Intent(context, PostActivity.class);
                intent.putExtra("tid", id);
                break;
            case 2:
                intent = new Intent(context, PaiTagActivity.class);
                intent.putExtra("tag_id", id);
                intent.putExtra("tag_name", title);
                break;
            case 3:
            case 6:
                intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                break;
            case 4:
                intent = new Intent(context, ForumListActivity.class);
                intent.putExtra("fid", id);
                intent.putExtra("fname", title);
                break;
            case 5:
                intent = new Intent(context, PaiDetailActivity.class);
                intent.putExtra("id", id);
                break;
            case 17:
                intent = new Intent(context, PaiFriendActivity.class);
                break;
            case 18:
                intent = new Intent(context, PaiFriendMeetActivity.class);
                break;
            case 22:
                intent = new Intent(context, HomeSpecialTopicActivity.class);
                try {
                    // sid must parse as an int; for an id of "abc", no page opens and false is
                    // returned.
                    intent.putExtra("sid", Integer.parseInt(id));
                } catch (NumberFormatException e) {
                    return false;
                }
                break;
            default:
                // A type outside the switch, such as 9, opens url in WebviewActivity without a
                // title; an empty url opens nothing and returns false.
                if (StringUtils.isEmpty(url)) {
                    return false;
                }
                intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", url);
                break;
        }
        // Reached only when an intent was built, so true means an activity was started.
        context.startActivity(intent);
        return true;
    }

    /**
     * Forwards with needLogin 0, so no login check happens.
     */
    public static boolean jump(Context context, int type, String id, String title, String url, int isSkip, String directUrl) {
        return jump(context, type, id, title, url, 0, isSkip, directUrl);
    }

    public static boolean jumpTo(Context context, int type, String id, String title, String url, int isSkip, String directUrl) {
        return jump(context, type, id, title, url, 0, isSkip, directUrl);
    }

    public static boolean jumpByType(Context context, int type, String id, String title, String url, int isSkip, String directUrl) {
        return jump(context, type, id, title, url, 0, isSkip, directUrl);
    }

    /**
     * This overload keeps needLogin but disables the direct-URL skip by passing isSkip 0.
     */
    public static boolean jumpByType(Context context, int type, String id, String title, String url, int needLogin) {
        return jump(context, type, id, title, url, needLogin, 0, "");
    }

    public static boolean jumpByTypeWithExtra(Context context, int type, String id, String title, String url, int isSkip, String directUrl) {
        return jump(context, type, id, title, url, 0, isSkip, directUrl);
    }

    public static boolean jumpToBelongPage(Context context, int type, String id, String title, String url, int isSkip, String directUrl) {
        return jump(context, type, id, title, url, 0, isSkip, directUrl);
    }

    public static boolean openLink(Context context, int type, String id, String title, String url, int isSkip, String directUrl) {
        return jump(context, type, id, title, url, 0, isSkip, directUrl);
    }

    public static boolean openTarget(Context context, int type, String id, String title, String url,
                                     int needLogin, int isSkip, String directUrl) {
        return jump(context, type, id, title, url, needLogin, isSkip, directUrl);
    }

    public static boolean openTarget(Context context, int type, String id, String title, String url, int isSkip, String directUrl) {
        return jump(context, type, id, title, url, 0, isSkip, directUrl);
    }

    /**
     * 列表项跳转，position 只用于统计，不影响跳转
     */
    public static boolean tryOpenTarget(Context context, int type, int id, String title, String url,
                                        int position, int isSkip, String directUrl) {
        // position is not passed on; the int id becomes its decimal string.
        return jump(context, type, "" + id, title, url, 0, isSkip, directUrl);
    }

    public static boolean jumpToAdPage(Context context, int type, int id, String title, String url,
                                       int position, int isSkip, String directUrl) {
        return jump(context, type, "" + id, title, url, 0, isSkip, directUrl);
    }

    public static boolean openFriendPage(Context context, int type, String id, String title, String url, int needLogin) {
        return jump(context, type, id, title, url, needLogin, 0, "");
    }

    public static boolean openFriendContainer(Context context, int type, String id, String title, String url, int needLogin) {
        return openFriendPage(context, type, id, title, url, needLogin);
    }

    public static void openUrl(Context context, String url) {
        // Opens any URL in WebviewActivity with no login check and no type handling.
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * isSkip为1时打开网页并返回true，否则返回false由调用方自行跳转
     */
    public static boolean skipToUrl(Context context, int isSkip, String url) {
        // Both conditions are required; isSkip 1 with an empty url also returns false.
        if (isSkip == 1 && !StringUtils.isEmpty(url)) {
            openUrl(context, url);
            return true;
        }
        return false;
    }

    public static boolean handleSkip(Context context, int isSkip, String url) {
        return skipToUrl(context, isSkip, url);
    }

    public static void launchActivity(Context context, Class<?> cls, Bundle bundle, boolean needLogin) {
        // When login is required but missing, the target class is never started and LoginActivity
        // opens instead.
        if (needLogin && !UserManager.getInstance().isLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        Intent intent = new Intent(context, cls);
        // A null bundle simply starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle, boolean needLogin) {
        launchActivity(context, cls, bundle, needLogin);
    }

    /**
     * 发帖：未登录先登录；默认版块不分类时直接进发帖页，否则先选分类
     */
    public static void startForumPublish(Context context) {
        if (!UserManager.getInstance().isLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        // Runs only after the login check passes; a false return means the bind-phone dialog is
        // already showing.
        if (!checkAccess(context, 1)) {
            return;
        }
        BaseSettingEntity.DataEntity setting = MyApplication.getInstance().getBaseSettingEntity();
        // Missing settings, or default_fid_issort 0, go straight to ForumPublishActivity, and a
        // non-empty default_fid_type JSON is parsed into a ThemeTypeEntity passed as "ftheme". Any
        // other value opens SelectTypeActivity first.
        if (setting == null || setting.getDefault_fid_issort() == 0) {
            Intent intent = new Intent(context, ForumPublishActivity.class);
            if (setting != null && !StringUtils.isEmpty(setting.getDefault_fid_type())) {
                intent.putExtra("ftheme", JSON.parseObject(setting.getDefault_fid_type(), ThemeTypeEntity.class));
            }
            context.startActivity(intent);
        } else {
            context.startActivity(new Intent(context, SelectTypeActivity.class));
        }
    }

    public static void openForumPublish(Context context) {
        startForumPublish(context);
    }

    /**
     * 系统消息会话
     */
    public static void openSystemMessages(Context context) {
        Intent intent = new Intent(context, ChatActivity.class);
        // Opens ChatActivity with the fixed uid "system" in place of a user id.
        intent.putExtra("uid", "system");
        intent.putExtra("nickname", "系统消息");
        context.startActivity(intent);
    }

    public static void openFansList(Context context) {
        Intent intent = new Intent(context, MyFriendActivity.class);
        // toFans true is the only extra passed to MyFriendActivity.
        intent.putExtra("toFans", true);
        context.startActivity(intent);
    }
}
