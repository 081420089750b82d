/*
 * Wraps home, tab feed, like and tab-link endpoints. Each method builds a fastjson body from its
 * arguments and passes it with an ApiUrls endpoint to sendSignedRequest from BaseApi. loadHomeHot,
 * getBaseSetting and getLikeList only delegate to another method. Several separate methods post to
 * TAB_THREADS and differ only in the keys they send. No fields are held, so the calls are
 * independent, and a put that throws is only logged before the request is sent anyway.
 */
package com.mirovel.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.base.BaseApi;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;

public class TabApi<T> extends BaseApi<T> {

    public void loadTabFeedPaged(int pageIndex, String sideId, String threadId,
                                 String postId, String lastUpdate,
                                 ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("page", pageIndex);
            // Each cursor argument lands one key over: sideId fills last_time, threadId fills
            // last_side_id, postId fills last_post_id, and lastUpdate fills last_refresh_time.
            jo.put("last_time", sideId);
            jo.put("last_side_id", threadId);
            jo.put("last_post_id", postId);
            jo.put("last_refresh_time", lastUpdate);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.TAB_FEED_PAGED, jo, callback);
    }

    public void loadHomeActivities(int type, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            // The int type is sent as the page number.
            jo.put("page", type);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.HOME_ACTIVITIES, jo, callback);
    }

    public void loadTabPageNext(int type, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("page", type);
        } catch (Exception e) { e.printStackTrace(); }
        // Posts to HOME_HOT, and loadHomeHot below only forwards its page here.
        sendSignedRequest(ApiUrls.HOME_HOT, jo, callback);
    }

    public void loadHomeHot(int page, ResultCallback2<T> callback) {
        loadTabPageNext(page, callback);
    }

    public void loadTabDefault(ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        // An empty body goes to BASE_SETTING, and getBaseSetting delegates here.
        sendSignedRequest(ApiUrls.BASE_SETTING, jo, callback);
    }

    public void getBaseSetting(ResultCallback2<T> callback) {
        loadTabDefault(callback);
    }

    public void loadNearbyFeed(String cityName, String lat, String lng, int page, int time,
                               ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("page", page);
            // time is an int cursor under last_time, while lat and lng stay strings. For example,
            // page 1 with time 0 gives page 1 and last_time 0 plus city, lat and lng.
            jo.put("last_time", time);
            jo.put("city", cityName);
            jo.put("lat", lat);
            jo.put("lng", lng);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.NEARBY_FEED, jo, callback);
    }

    public void loadUserLikers(int type, int page, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            // The int type is sent as the user id under uid.
            jo.put("uid", type);
            jo.put("page", page);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.USER_LIKERS, jo, callback);
    }

    public void loadLikes(int type, int page, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            // getLikeList below forwards to this method unchanged.
            jo.put("type", type);
            jo.put("page", page);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.LIKES, jo, callback);
    }

    public void getLikeList(int type, int page, ResultCallback2<T> callback) {
        loadLikes(type, page, callback);
    }

    public void loadWeather(String name, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            // Only the name string is sent to WEATHER_NOW.
            jo.put("name", name);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.WEATHER_NOW, jo, callback);
    }

    public void saveTabLink(String userName, String img, int userId,
                            ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            // userName goes under id, img under url, and userId under position. updateTabLink
            // builds the same keys for UPDATE_TAB_LINK.
            jo.put("id", userName);
            jo.put("url", img);
            jo.put("position", userId);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.SAVE_TAB_LINK, jo, callback);
    }

    public void updateTabLink(String userName, String location, int userId,
                              ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", userName);
            // location takes the url slot that img fills in saveTabLink.
            jo.put("url", location);
            jo.put("position", userId);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.UPDATE_TAB_LINK, jo, callback);
    }

    public void loadTabContent(int tabId, int page, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            // loadTabContent and loadTabItems build identical bodies for TAB_THREADS, so either
            // one gives the same request.
            jo.put("tab_id", tabId);
            jo.put("page", page);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.TAB_THREADS, jo, callback);
    }

    public void loadTabItems(int tabId, int page, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("tab_id", tabId);
            jo.put("page", page);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.TAB_THREADS, jo, callback);
    }

    public void loadTabList(ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        // The body is empty, so the endpoint alone decides the result.
        sendSignedRequest(ApiUrls.TAB_LIST, jo, callback);
    }

    public void loadTabByTag(int tabId, int tagId, int page, int time,
                             ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("tab_id", tabId);
            // Compared with loadTabContent, this adds tag_id and the last_time cursor to tab_id
            // and page.
            jo.put("tag_id", tagId);
            jo.put("page", page);
            jo.put("last_time", time);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.TAB_THREADS, jo, callback);
    }

    public void loadSidTabByTag(int tabId, int tagId, int page, int time,
                                ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            // This matches loadTabByTag, except the tab id goes under sid and the request goes to
            // SID_TAB_THREADS.
            jo.put("sid", tabId);
            jo.put("tag_id", tagId);
            jo.put("page", page);
            jo.put("last_time", time);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.SID_TAB_THREADS, jo, callback);
    }

    public void loadTabTimeline(int threadId, int pageIndex, int postId,
                                ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("page", pageIndex);
            // threadId fills tab_id and postId fills last_time. No tag is sent.
            jo.put("tab_id", threadId);
            jo.put("last_time", postId);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.TAB_THREADS, jo, callback);
    }

    public void loadTabByCity(int threadId, String threadName, int id,
                              int userId, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("tab_id", threadId);
            // threadName fills city, id fills page, and userId fills last_time, all for
            // TAB_THREADS.
            jo.put("city", threadName);
            jo.put("page", id);
            jo.put("last_time", userId);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.TAB_THREADS, jo, callback);
    }

}
