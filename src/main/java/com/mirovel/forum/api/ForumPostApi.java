/*
 * Wraps forum and thread endpoints. Each method fills a fresh fastjson JSONObject with its
 * arguments under server-side keys, then hands it, an ApiUrls endpoint and the caller's
 * ResultCallback2 to sendSignedRequest from BaseApi. No fields are kept, so the methods can be
 * called in any order. If a put throws, the catch block only prints the trace and the request
 * still goes out with the keys set before the failure. What the server receives is decided by the
 * key a value is written under, not by the parameter's name.
 */
package com.mirovel.forum.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.base.BaseApi;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;

public class ForumPostApi<T> extends BaseApi<T> {

    /**
     * The body is empty, so the endpoint alone selects what comes back.
     */
    public void loadForumList(ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        sendSignedRequest(ApiUrls.FORUM_LIST, jo, callback);
    }

    public void loadForumPage(int type, String channel, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            // The int type is sent as the page number and channel as the order value.
            jo.put("page", type);
            jo.put("order", channel);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.FORUM_PAGE, jo, callback);
    }

    public void loadThreadList(int page, int category, String type,
                               int sortOrder, int ordertype, int orderChannel, int threadType,
                               String threadtypeId,
                               ResultCallback2<T> callback) {

        JSONObject jo = new JSONObject();
        try {
            jo.put("page", page);

            // -1 means no category filter
            if (category != -1) {
                // With category -1 the typeid key is left out of the body instead of being sent as
                // -1. Any other value, 0 included, is sent. For example, page 2, category -1 and
                // type "5" give page 2 and fid "5" with no typeid.
                jo.put("typeid", category);
            }

            // The string type fills fid. orderChannel fills digest, threadType fills sortid,
            // threadtypeId fills sortinfo, and sortOrder fills firstorder.
            jo.put("fid", type);
            jo.put("ordertype", ordertype);
            jo.put("digest", orderChannel);
            jo.put("sortid", threadType);
            jo.put("sortinfo", threadtypeId);
            jo.put("firstorder", sortOrder);

        } catch (Exception e) { e.printStackTrace(); }

        sendSignedRequest(ApiUrls.THREAD_LIST, jo, callback);
    }

    public void setForumCollected(String fId, int isCollected, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("fid", fId);
            // isCollected is forwarded unchanged as iscollect, so the caller picks collect or
            // uncollect. The value is not checked here.
            jo.put("iscollect", isCollected);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.COLLECT_FORUM, jo, callback);
    }

    public void loadForumGroups(int tabType, int orderType,
                               ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            // tabType goes under id and orderType under type.
            jo.put("id", tabType);
            jo.put("type", orderType);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.FORUM_GROUPS, jo, callback);
    }

    public void setFavorite(String threadId, int isCollected, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            // The thread id is written under fid, the same key setForumCollected uses, but the
            // request goes to SET_FAVORITE.
            jo.put("fid", threadId);
            jo.put("iscollect", isCollected);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.SET_FAVORITE, jo, callback);
    }

    public void loadSubForums(String fId, String type, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("fid", fId);
            // The string type is sent as the page value, next to the forum id.
            jo.put("page", type);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.SUB_FORUMS, jo, callback);
    }

    public void loadForumInfo(String fudId, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("fid", fudId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.FORUM_INFO, jo, callback);
    }

    /**
     * Posts only forum id, title, content and the attachment array to PUBLISH_THREAD.
     * publishThreadDetailed uses the same endpoint with more keys.
     */
    public void publishThread(String id, String title, String content, JSONArray jArray,
                              ResultCallback2<T> callback) {

        JSONObject jo = new JSONObject();
        try {
            jo.put("fid", id);
            jo.put("title", title);
            jo.put("content", content);
            // jArray is placed under flashatt without being inspected or copied here.
            jo.put("flashatt", jArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendSignedRequest(ApiUrls.PUBLISH_THREAD, jo, callback);
    }

    public void publishThreadDetailed(String id, String title, String content,
                                      int threadDataId, int topicInfoIds,
                                      String selectedTopic, int isExperience,
                                      String locationLatitude, String locationLongitude,
                                      String deviceType, String deviceSystem,
                                      String networkType, String isoCountryCode,
                                      ResultCallback2<T> callback) {

        JSONObject jo = new JSONObject();
        try {
            jo.put("fid", id);
            jo.put("title", title);
            jo.put("content", content);
            // threadDataId fills typeid, topicInfoIds fills sortid, selectedTopic fills
            // typeoption, and isExperience fills typeexpiration.
            jo.put("typeid", threadDataId);
            jo.put("sortid", topicInfoIds);
            jo.put("typeoption", selectedTopic);
            jo.put("typeexpiration", isExperience);
            // The location and device strings are forwarded unchanged. deviceType goes under mac,
            // deviceSystem under device, networkType under net, and isoCountryCode under
            // product_code.
            jo.put("lat", locationLatitude);
            jo.put("lng", locationLongitude);
            jo.put("mac", deviceType);
            jo.put("device", deviceSystem);
            jo.put("net", networkType);
            jo.put("product_code", isoCountryCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendSignedRequest(ApiUrls.PUBLISH_THREAD, jo, callback);
    }

    public void setThreadCollect(int threadId, int isCollect, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            // Here the thread id is an int under tid, unlike setFavorite, which sends a string
            // under fid.
            jo.put("tid", threadId);
            jo.put("iscollect", isCollect);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendSignedRequest(ApiUrls.COLLECT_THREAD, jo, callback);
    }

    public void likeThread(String userId, String threadId, String userName, int unReadCount,
                            ResultCallback2<T> callback) {

        JSONObject jo = new JSONObject();
        try {
            // userId fills touid, userName fills threadtitle, and unReadCount fills position.
            jo.put("tid", threadId);
            jo.put("touid", userId);
            jo.put("threadtitle", userName);
            jo.put("position", unReadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendSignedRequest(ApiUrls.LIKE_THREAD, jo, callback);
    }

    public void likeSide(String sideId, int position, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            // sideId goes under side_id, with the position int alongside it.
            jo.put("side_id", sideId);
            jo.put("position", position);
        } catch (Exception e) { e.printStackTrace(); }

        sendSignedRequest(ApiUrls.LIKE_SIDE, jo, callback);
    }

    public void replyPost(String id, String threadId, String threadTitle, String postId,
                          String touid, String content, String quoteUid, JSONArray jArray,
                          int position,
                          String lat, String lng, String mac,
                          String device, String net, String productCode,
                          ResultCallback2<T> callback) {

        JSONObject jo = new JSONObject();
        try {
            jo.put("fid", id);
            jo.put("tid", threadId);
            jo.put("threadtitle", threadTitle);
            jo.put("pid", postId);
            // quoteUid and touid are separate keys, so a reply can name a quoted user and a target
            // user. The position and the location and device strings use the same keys as
            // publishThreadDetailed.
            jo.put("quoteuid", quoteUid);
            jo.put("touid", touid);
            jo.put("content", content);
            jo.put("position", position);
            jo.put("lat", lat);
            jo.put("lng", lng);
            jo.put("mac", mac);
            jo.put("device", device);
            jo.put("net", net);
            jo.put("product_code", productCode);
        } catch (Exception e) { e.printStackTrace(); }

        sendSignedRequest(ApiUrls.REPLY_POST, jo, callback);
    }

    public void loadForumDetail(String type, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            // Only the forum id is sent under fid, as in loadForumInfo, but to FORUM_DETAIL.
            jo.put("fid", type);
        } catch (Exception e) { e.printStackTrace(); }

        sendSignedRequest(ApiUrls.FORUM_DETAIL, jo, callback);
    }

    public void loadTypeItems(int type, String id, int pageNum, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            // type and page are ints, and id is a string passed through unchanged.
            jo.put("type", type);
            jo.put("id", id);
            jo.put("page", pageNum);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.TYPE_ITEMS, jo, callback);
    }

    public void loadThreadPosts(int threadId, int pageIndex, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            // This sends tid and page as a JSON body. ThreadApi.fetchThreadPosts reaches the same
            // THREAD_POSTS endpoint through a hand-built query string instead.
            jo.put("tid", threadId);
            jo.put("page", pageIndex);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.THREAD_POSTS, jo, callback);
    }

    public void deleteThread(String threadId, String forId, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("tid", threadId);
            // forId is sent as fid together with the thread id under tid.
            jo.put("fid", forId);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.DELETE_THREAD, jo, callback);
    }
}
