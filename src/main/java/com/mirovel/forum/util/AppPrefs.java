/*
 * Wraps one private SharedPreferences file named "saveInfo" as a lazily created singleton, with a
 * typed getter and setter for each setting. getInstance builds the object from the application
 * context. It stores the preferences and one reusable editor in static fields, and every accessor
 * then uses them. Each setter puts one value and commits at once, so the write is on disk before
 * it returns. Several keys end with the current user's uid, which keeps those settings apart for
 * each logged-in account, and getters return a fixed default when a key was never written.
 */
package com.mirovel.forum.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;

public class AppPrefs {

    /**
     * Static so that the static setString and getString can reach it. It stays null until the
     * private constructor has run once through getInstance.
     */
    private static SharedPreferences prefs;
    /**
     * One editor is taken in the constructor and reused by every setter. Each put is followed by
     * its own commit, so no change waits for a later call, and commit writes synchronously on the
     * calling thread.
     */
    private static SharedPreferences.Editor editor;
    private static AppPrefs instance;

    /**
     * Private, so getInstance is the only way to build it. MODE_PRIVATE limits the file to this
     * app.
     */
    private AppPrefs(Context c) {
        prefs = c.getSharedPreferences("saveInfo", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Creates the instance on first call from the application context rather than from a screen,
     * so the preferences are not tied to any Activity. Later calls return the same object.
     */
    public static AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs(MyApplication.getInstance().getApplicationContext());
        }
        return instance;

    }

    /**
     * Although static, this writes through the editor that getInstance sets up, so getInstance
     * must have run at least once before this is called.
     */
    public static void setString(String key, String text) {
        editor.putString(key, text);
        editor.commit();
    }

    /**
     * Like setString, this relies on prefs having been set by getInstance. dftext comes back when
     * the key is absent.
     */
    public static String getString(String key, String dftext) {
        return prefs.getString(key, dftext);
    }

    /**
     * The instance methods from here on still write the same static prefs and editor.
     */
    public void setLong(String key, long number) {
        editor.putLong(key, number);
        editor.commit();
    }

    /**
     * Returns 0 when the key has never been written, so a stored 0 and a missing value look the
     * same to callers.
     */
    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public void setFloat(String key, float f) {
        editor.putFloat(key, f);
        editor.commit();
    }

    public float getFloat(String key, float df) {
        return prefs.getFloat(key, df);
    }

    // ======== end base =======
    public int getNowTheme() {
        return prefs.getInt("shared_key_nowtheme", 0);
    }

    public int getImageLoad() {
        return prefs.getInt("sp_image_load", 0);
    }

    // 更新的类型，区分不同的分区
    public void setBelongType(int belongType) {
        editor.putInt("belong_type", belongType);
        editor.commit();
    }

    public int getBelongType() {
        return prefs.getInt("belong_type", 0);
    }

    //分子站的分区
    public void setBelongId(String belongId) {
        editor.putString("belongid", belongId);
        editor.commit();
    }

    public String getBelongId() {
        // An empty string is the default, so a saved empty id and no saved id read the same.
        return prefs.getString("belongid", "");
    }

    public void setAdImageUrl(String url) {
        editor.putString("ad_imageUrl", url);
        editor.commit();
    }

    public String getAdImageUrl() {
        return prefs.getString("ad_imageUrl", "");
    }

    public void setAdShowTime(int time) {
        editor.putInt("ad_showtime", time);
        editor.commit();
    }

    public int getAdShowTime() {
        // Falls back to 3000 when nothing was stored, while the end time and the other ad flags
        // fall back to 0.
        return prefs.getInt("ad_showtime", 3000);
    }

    public void setAdEndTime(int time) {
        editor.putInt("ad_endtime", time);
        editor.commit();
    }

    public int getAdEndTime() {
        return prefs.getInt("ad_endtime", 0);
    }

    public void setFull(int isfull) {
        editor.putInt("isfull", isfull);
        editor.commit();
    }

    public int getFull() {
        return prefs.getInt("isfull", 0);
    }

    public void setShowAd(int isShowAd) {
        editor.putInt("isShowAd", isShowAd);
        editor.commit();
    }

    public int getShowAd() {
        return prefs.getInt("isShowAd", 0);
    }

    public void setUmengSock(boolean isOpen) {
        editor.putBoolean("umeng_sock", isOpen);
        editor.commit();
    }

    public boolean isUmengSock() {
        // Defaults to true, so the setting reads as enabled until false is stored.
        return prefs.getBoolean("umeng_sock", true);
    }

    public void setUmengSound(boolean isOpen) {
        editor.putBoolean("umeng_sound", isOpen);
        editor.commit();
    }

    public boolean isUmengSound() {
        return prefs.getBoolean("umeng_sound", true);
    }

    // 提示初次进入拍拍页面
    public void setPaiNearbyHint(boolean isOpen) {
        editor.putBoolean("hint_pai_nearby", isOpen);
        editor.commit();
    }

    // 附近帖子的定位提示
    public void setNearbyHintLocation(boolean isShow) {
        // The key gets the current uid appended; for example, uid 42 gives
        // "nearby_hint_location42", so each account keeps its own flag. The getter builds the same
        // key, so a value is found only while the same uid is active.
        editor.putBoolean("nearby_hint_location" + UserManager.getInstance().getUid(), isShow);
        editor.commit();
    }

    public boolean isNearbyHintLocation() {
        // Defaults to true for any uid with no stored flag yet, including right after a different
        // user signs in.
        return prefs.getBoolean("nearby_hint_location" + UserManager.getInstance().getUid(), true);
    }

    // 是否存储当前登录用户为管理员
    public void setAdmin(boolean isOpen) {
        // Stored per uid like the location hint, so after switching accounts this reads false
        // until the new user's flag is written.
        editor.putBoolean("is_admin" + UserManager.getInstance().getUid(), isOpen);
        editor.commit();
    }

    public boolean isAdmin() {
        return prefs.getBoolean("is_admin" + UserManager.getInstance().getUid(), false);
    }

    // 是否打开线路检测与加速即HappyDns
    public void setOpenHappyDns(boolean isOpen) {
        editor.putBoolean("is_open_happydns", isOpen);
        editor.commit();
    }

    public boolean isOpenHappyDns() {
        // Off by default. Most boolean switches in this class default to true.
        return prefs.getBoolean("is_open_happydns", false);
    }

    // 打开帖子按钮后的回退 ScrollY
    public int getWebviewScrollY() {
        return prefs.getInt("mywebview_scroll_y", 0);
    }

    public void setWebviewScrollY(int scrollY) {
        // Holds one scroll offset for all posts, overwritten on each call and not keyed by uid.
        editor.putInt("mywebview_scroll_y", scrollY);
        editor.commit();
    }

    // 仅在WIFI下才可播放
    public void setWifiVideo(boolean isOpen) {
        // Also keyed by uid, and its getter defaults to true for a user with no stored value.
        editor.putBoolean("wifi_video" + UserManager.getInstance().getUid(), isOpen);
        editor.commit();
    }

    public boolean isWifiVideo() {
        return prefs.getBoolean("wifi_video" + UserManager.getInstance().getUid(), true);
    }

    // 所有人
    public void setPaiFriend(boolean isOpen) {
        editor.putBoolean("pai_friend", isOpen);
        editor.commit();
    }

    public boolean isPaiFriend() {
        return prefs.getBoolean("pai_friend", true);
    }

    public void setForumPublish(boolean isOpen) {
        editor.putBoolean("forum_publish", isOpen);
        editor.commit();
    }

    public boolean isForumPublish() {
        return prefs.getBoolean("forum_publish", true);
    }

    // 发帖的分类json
    public void setClassifyJson(String json) {
        // Writes "classify_json". The list variant uses the separate "classify_list_json" key, and
        // each getter reads only its own key.
        editor.putString("classify_json", json);
        editor.commit();
    }

    public String getClassifyListJson() {
        return prefs.getString("classify_list_json", "");
    }

    public void setClassifyListJson(String json) {
        editor.putString("classify_list_json", json);
        editor.commit();
    }

    public String getClassifyJson() {
        return prefs.getString("classify_json", "");
    }

    public void setEnterFriend(boolean enter) {
        editor.putBoolean("enter_friend", enter);
        editor.commit();
    }

    public boolean isEnterFriend() {
        return prefs.getBoolean("enter_friend", false);
    }

    public void setPaiFriendMeet(boolean friendMeet) {
        editor.putBoolean("pai_friend_meet", friendMeet);
        editor.commit();
    }

    public boolean isPaiFriendMeet() {
        return prefs.getBoolean("pai_friend_meet", true);
    }

    //针对语音的路径进行保存
    public void setAudioRecordPath(String path) {
        editor.putString("audio_record_path", path);
        editor.commit();
    }

    public String getAudioRecordPath() {
        return prefs.getString("audio_record_path", "");
    }

    public void setAudioRecordTime(int time) {
        editor.putInt("audio_record_time", time);
        editor.commit();
    }

    public int getAudioRecordTime() {
        return prefs.getInt("audio_record_time", 0);
    }

    public void setFirstEnterEdit(int fir) {
        editor.putInt("first_enter_edit", fir);
        editor.commit();
    }

    public int getFirstEnterEdit() {
        return prefs.getInt("first_enter_edit", 0);
    }

    /**
     * 是否显示好友请求的提醒弹窗
     */
    public void setShowFriendAlert(boolean show) {
        editor.putBoolean("show_friend_alert", show);
        editor.commit();
    }

    public boolean isShowFriendAlert() {
        return prefs.getBoolean("show_friend_alert", true);
    }

    /**
     * 下拉获取自己当前定位的名字
     */
    public void setSelectName(String selectName) {
        editor.putString("select_name", selectName);
        editor.commit();
    }

    public String getSelectName() {
        return prefs.getString("select_name", "");
    }

    // 首次询问GPS位置权限状态
    public void setShouldRequestHomeGpsPermission(boolean state) {
        editor.putBoolean("shouldRequestHomeGpsPermission", state);
        editor.commit();
    }

    public boolean isShouldRequestHomeGpsPermission() {
        return prefs.getBoolean("shouldRequestHomeGpsPermission", true);
    }

    /**
     * 是否已定位
     */
    public void setLocationResult(boolean result) {
        // The stored key is spelled "loactionResult"; reads and writes must keep that exact
        // spelling to find values already on the device.
        editor.putBoolean("loactionResult", result);
        editor.commit();
    }

    public boolean isLocationResult() {
        return prefs.getBoolean("loactionResult", false);
    }

    public void setDownloadFinish(boolean isDownload) {
        editor.putBoolean("downloadFinish", isDownload);
        editor.commit();
    }

    public boolean isDownloadFinish() {
        return prefs.getBoolean("downloadFinish", false);
    }

    /**
     * 是否显示好友提示
     */
    public void setFriendTips(boolean isAlert) {
        editor.putBoolean("friend_tips", isAlert);
        editor.commit();
    }

    public boolean isFriendTips() {
        return prefs.getBoolean("friend_tips", true);
    }

    /**
     * 是否显示打开雷达的通知
     */
    public void setShowRadarNotity(boolean isShow) {
        editor.putBoolean("showRadarNotity", isShow);
        editor.commit();
    }

    public boolean isShowRadarNotity() {
        return prefs.getBoolean("showRadarNotity", true);
    }

    /**
     * 是否开启站内搜索服务
     */
    public void setOpenSearch(boolean isOpen) {
        editor.putBoolean("is_open_search", isOpen);
        editor.commit();
    }

    public boolean isOpenSearch() {
        return prefs.getBoolean("is_open_search", true);
    }

    /**
     * 保存本地主机配置
     */
    public void setLocalHost(String host) {
        editor.putString("local_host", host);
        editor.commit();
    }

    public String getLocalHost() {
        // When no host was saved, falls back to the R.string.host resource, looked up through
        // DensityUtil.getString on each call.
        return prefs.getString("local_host", DensityUtil.getString(R.string.host));
    }

    /**
     * 是否显示红点，个人栏目权限设置
     */
    public void setColumnEdit(boolean isShow) {
        editor.putBoolean("is_column_edit", isShow);
        editor.commit();
    }

    public boolean isColumnEdit() {
        return prefs.getBoolean("is_column_edit", false);
    }

    /**
     * 判断首次在信息页弹出编辑栏目提示
     */
    public void setUserEditFont(boolean isClick) {
        editor.putBoolean("isUserEditFont", isClick);
        editor.commit();
    }

    public boolean isUserEditFont() {
        return prefs.getBoolean("isUserEditFont", false);
    }

    /**
     * 是否是首次打开新版
     */
    public void setFirstOpenNew(boolean isFirst) {
        editor.putBoolean("is_first_open_new", isFirst);
        editor.commit();
    }

    public boolean isFirstOpenNew() {
        // Returns true until false is stored, so a fresh install or cleared app data reads as a
        // first open.
        return prefs.getBoolean("is_first_open_new", true);
    }

    /**
     * 栏目列表展开与否
     */
    public void setOpenColumns(int isOpen) {
        editor.putInt("is_open_columns", isOpen);
        editor.commit();
    }

    public int getOpenColumns() {
        // Returns 0 until setOpenColumns has stored a value.
        return prefs.getInt("is_open_columns", 0);
    }
}
