/*
 * Wraps user, nearby, message, blacklist and chat endpoints. Each method fills a fastjson body and
 * calls either sendSignedRequest or sendSignedRequestWithTag from BaseApi. The tag variant also
 * takes a user id string, which is not written into the body. setBlacklist forwards to
 * reportBadman, and clearChatFriends mirrors loadChatFriends with another endpoint. A put that
 * throws is only logged, and the request is still sent.
 */
package com.mirovel.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.base.BaseApi;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;

public class UserApi<T> extends BaseApi<T> {

    public void loadNearbyUsers(
            String longitude, String latitude,
            int gender, int expService, int ageRange, int page,
            String userId, ResultCallback2<T> callback) {

        JSONObject jo = new JSONObject();
        try {
            // loadNearbyUsersFiltered builds this same body for a different endpoint. expService
            // goes under expirelimit and ageRange under age.
            jo.put("longitude", longitude);
            jo.put("latitude", latitude);
            jo.put("gender", gender);
            jo.put("expirelimit", expService);
            jo.put("age", ageRange);
            jo.put("page", page);
        } catch (Exception e) { e.printStackTrace(); }

        // userId is passed as the tag argument, not placed in the body.
        sendSignedRequestWithTag(ApiUrls.NEARBY_USERS, jo, userId, callback);
    }

    public void loadNearbyUsersFiltered(
            String longitude, String latitude,
            int gender, int exp, int ageRange, int page, String userId,
            ResultCallback2<T> callback) {

        JSONObject jo = new JSONObject();
        try {
            jo.put("longitude", longitude);
            jo.put("latitude", latitude);
            jo.put("gender", gender);
            // exp fills expirelimit just as expService does above.
            jo.put("expirelimit", exp);
            jo.put("age", ageRange);
            jo.put("page", page);
        } catch (Exception e) { e.printStackTrace(); }

        sendSignedRequestWithTag(ApiUrls.NEARBY_USERS_FILTERED, jo, userId, callback);
    }

    public void loadMessagesByType(
            String type, String lastId, String uid,
            ResultCallback2<T> callback) {

        JSONObject jo = new JSONObject();
        try {
            jo.put("type", type);
            // uid is not in the body; it goes only as the tag argument below.
            jo.put("last_id", lastId);
        } catch (Exception e) { e.printStackTrace(); }

        sendSignedRequestWithTag(ApiUrls.MESSAGES_BY_TYPE, jo, uid, callback);
    }

    public void loadUserInfo(String uid, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        // This sends the key uid, while loadUserDetail sends user_id.
        try { jo.put("uid", uid); } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.USER_INFO, jo, callback);
    }

    public void clearMessages(
            String type, String offSet,
            String userId, ResultCallback2 callback) {

        // callback is a raw ResultCallback2, so a callback of any type parameter compiles here.
        JSONObject jo = new JSONObject();
        try {
            jo.put("type", type);
            jo.put("off_set", offSet);
        } catch (Exception e) { e.printStackTrace(); }

        sendSignedRequestWithTag(ApiUrls.CLEAR_MESSAGES, jo, userId, callback);
    }

    public void loadUserDetail(String id, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        // The id is sent under user_id.
        try { jo.put("user_id", id); } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.USER_DETAIL, jo, callback);
    }

    public void loadContacts(ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        sendSignedRequest(ApiUrls.CONTACTS, jo, callback);
    }

    public void reportBadman(String type, String badManId, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("type", type);
            // type and badManId go under type and badman_id. setBlacklist reuses this body with
            // its status and uid.
            jo.put("badman_id", badManId);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.REPORT_BADMAN, jo, callback);
    }

    /**
     * status "0" adds uid to the blacklist and "1" removes it, the same request as reportBadman.
     */
    public void setBlacklist(String status, String uid, ResultCallback2<T> callback) {
        reportBadman(status, uid, callback);
    }

    public void sendMessage(
            String fromId, String fromName, String fromImg,
            String toId, String toImg, String toName,
            String message, ResultCallback2<T> callback) {

        JSONObject jo = new JSONObject();
        try {
            // Prefixing "" turns each argument into a String, so a null argument is sent as the
            // text "null" instead of being left out.
            jo.put("fromId", "" + fromId);
            jo.put("fromNick", "" + fromName);
            jo.put("fromIcon", "" + fromImg);
            // The recipient's id, icon and name go under uid, icon and nick. The sender's values
            // use the from-prefixed keys above.
            jo.put("uid", "" + toId);
            jo.put("icon", "" + toImg);
            jo.put("nick", "" + toName);
            jo.put("content", "" + message);
        } catch (Exception e) { e.printStackTrace(); }

        sendSignedRequest(ApiUrls.SEND_MESSAGE, jo, callback);
    }

    public void clearLocation(ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        // The body is empty, so the request carries no coordinates.
        sendSignedRequest(ApiUrls.CLEAR_LOCATION, jo, callback);
    }

    public void loadMessagesSince(String type, String uid, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        // The type argument is sent as last_id, and uid travels only as the tag.
        try { jo.put("last_id", type); } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequestWithTag(ApiUrls.MESSAGES_SINCE, jo, uid, callback);
    }

    public void loadChatFriends(int page, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        // The page number is sent under last_id, not page.
        try { jo.put("last_id", page); } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.CHAT_FRIENDS, jo, callback);
    }

    /**
     * This builds the same body as loadChatFriends and only the endpoint differs.
     */
    public void clearChatFriends(int page, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try { jo.put("last_id", page); } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.CLEAR_CHAT_FRIENDS, jo, callback);
    }

}
