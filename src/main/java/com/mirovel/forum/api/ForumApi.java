package com.mirovel.forum.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.base.BaseApi;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.pai.PublishVideoEntity;
import com.mirovel.forum.util.StringUtils;

/**
 * Forum calls for lists, posts, replies and users. Each builds a JSON body and sends it signed
 * through BaseApi.
 */
public class ForumApi<T> extends BaseApi<T> {

    /**
     * fetch forum list
     * @param callBackExt
     */
    public void fetchForumList(ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        sendSignedRequest(ApiUrls.FORUM_LIST, param, callBackExt);
    }

    public void searchPosts(int page,String keyword,ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            // The page number is sent alongside the keyword; searchByKeyword sends the same two
            // keys to a different endpoint.
            param.put("page", page);
            param.put("keyword", keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.SEARCH_POSTS, param, callBackExt);
    }

    /**
     * fetch Pai list
     * @param page
     * @param callBackExt
     */
    public void fetchPageList(int page, ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            param.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.PAGE_LIST, param, callBackExt);
    }

    /**
     * fetch posts of forum section
     * @param page
     * @param id
     * @param callBackExt
     */
    public void fetchSectionPosts(int page,int id, ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            param.put("page", page);
            param.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.SECTION_POSTS, param, callBackExt);
    }

    /**
     * fetch followed post list
     * @param carePage
     * @param last_id
     * @param callBackExt
     */
    public void fetchFollowedPosts(int carePage, int last_id, ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            // Paging uses both care_page and last_id, so the server can continue after the last
            // item seen, not just by page number.
            param.put("care_page", carePage);
            param.put("last_id", last_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.FOLLOWED_POSTS, param, callBackExt);
    }

    /**
     * fetch hot post list
     * @param page
     * @param callBackExt
     */
    public void fetchHotPosts(int page, ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            param.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.HOT_POSTS, param, callBackExt);
    }

    /**
     * fetch filtered post list
     * @param page
     * @param type
     * @param callBackExt
     */
    public void fetchFilteredPosts(int page, int type, String tag, ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            param.put("page", page);
            param.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tag is given to BaseApi separately and is not part of the JSON body.
        sendSignedRequestWithTag(ApiUrls.FILTERED_POSTS, param, tag, callBackExt);
    }

    /**
     * side posts of the square, older than the given id
     * @param id
     * @param callBackExt
     */
    public void fetchSquarePosts(int id, ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            param.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.SQUARE_POSTS, param, callBackExt);
    }

    /**
     * posts of location
     * @param side_id
     * @param page
     * @param latitude
     * @param longitude
     * @param callBackExt
     */
    public void fetchNearbyPosts(int side_id, int page, String latitude, String longitude, ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            // Latitude and longitude stay strings, so their formatting is whatever the caller
            // passed.
            param.put("side_id", side_id);
            param.put("page", page);
            param.put("latitude", latitude);
            param.put("longitude", longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.NEARBY_POSTS, param, callBackExt);
    }
    /**
     * posts of type
     * @param type
     * @param page
     * @param callBackExt
     */
    public void fetchTypedPosts(int page, int type, ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            param.put("page", page);
            param.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.TYPED_POSTS, param, callBackExt);
    }


    /**
     * topic feed
     * @param page
     * @param topic_id
     * @param topic_name
     * @param callBackExt
     */
    public void fetchTopicPosts(int page, String topic_id,String topic_name, ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            param.put("page", page);
            param.put("topic_id", topic_id);
            param.put("topic_name", topic_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.TOPIC_POSTS, param, callBackExt);
    }
    /**
     * topic posts, always sent with is_android set to 1
     * @param page
     * @param topic_id
     * @param isAndroid
     * @param callBackExt
     */
    public void fetchTopicByPlatform(int page, String topic_id,int isAndroid, ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            param.put("page", page);
            param.put("topic_id", topic_id);
            // The flag is always the literal 1; the isAndroid parameter is never read.
            param.put("is_android", 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.TOPIC_BY_PLATFORM, param, callBackExt);
    }
    /**
     *
     * @param iPage
     * @param sSideId
     * @param iReplyId
     * @param callBackExt
     */
    public void fetchReplies(int iPage,String sSideId,int iReplyId, ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            param.put("page", iPage);
            // The string sSideId is sent under the key "id"; iReplyId goes under "reply_id".
            param.put("id", sSideId);
            param.put("reply_id", iReplyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.REPLIES, param, callBackExt);
    }

    /**
     * recommend
     * @param iPage
     * @param callBackExt
     */
    public void fetchRecommended(int iPage, ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            param.put("page", iPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.RECOMMENDED, param, callBackExt);
    }

    /**
     * publish post
     * @param sContent
     * @param sLongitude
     * @param sLatitude
     * @param sAddress
     * @param assets
     * @param videoInfo
     * @param source
     * @param lat
     * @param lng
     * @param mac
     * @param device
     * @param net
     * @param product_code
     * @param callBackExt
     */
    public void publishPost(String sContent, String sLongitude, String sLatitude, String sAddress, JSONArray assets, PublishVideoEntity videoInfo, int source, String lat, String lng, String mac, String device, String net, String product_code, ResultCallback2<T> callBackExt) {
        JSONObject param = new JSONObject();
        try {
            param.put("content", sContent);
            param.put("longitude", sLongitude);
            param.put("latitude", sLatitude);
            param.put("address", sAddress);
            // The attachment array is placed as-is under "attaches".
            param.put("attaches", assets);
            param.put("module_from", source);
            // When a video entity exists but its url is empty, "video" is sent as null. Otherwise
            // the entity itself is sent, which is also null when videoInfo is null.
            if (videoInfo != null &&StringUtils.isEmpty(videoInfo.getUrl()))
                param.put("video", null);
            else
                param.put("video", videoInfo);
            // lat and lng are sent in addition to the latitude and longitude fields above, as
            // separate values.
            param.put("lat", lat);
            param.put("lng", lng);
            param.put("mac", mac);
            param.put("device", device);
            param.put("net", net);
            param.put("product_code", product_code);

        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.PUBLISH_POST, param, callBackExt);
    }


    /**
     * Qiniu upload token
     * @param bucket
     * @param callBackExt
     */
    public void fetchUploadToken(String bucket, ResultCallback2<T> callBackExt) {
        JSONObject param = new JSONObject();
        try {
            // The bucket name selects which storage bucket the returned upload token applies to.
            param.put("bucket", bucket);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.UPLOAD_TOKEN, param, callBackExt);
    }

    /**
     * like a side post, or take the like back
     * @param id
     * @param position
     * @param callBackExt
     */
    public void likeSide(String id, int position, ResultCallback2<T> callBackExt) {
        JSONObject param = new JSONObject();
        try {
            param.put("side_id", id);
            param.put("position", position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.LIKE_SIDE, param, callBackExt);
    }


    /**
     * collect a side post, or take it out of the collection
     * @param id
     * @param callBackExt
     */
    public void collectSide(String id, ResultCallback2<T> callBackExt) {
        JSONObject param = new JSONObject();
        try {
            param.put("side_id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.COLLECT_SIDE, param, callBackExt);
    }

    /**
     * users who posted in a topic
     * @param topic_id
     * @param page
     * @param callBackExt
     */
    public void fetchTopicUsers(String topic_id, String page, String tag, ResultCallback2<T> callBackExt) {
        JSONObject param = new JSONObject();
        try {
            param.put("topic_id", topic_id);
            // page is a string here, unlike the int pages used elsewhere, so it is sent as a JSON
            // string.
            param.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tag is handed to BaseApi separately from the body, as in fetchFilteredPosts.
        sendSignedRequestWithTag(ApiUrls.TOPIC_USERS, param, tag, callBackExt);
    }

    /**
     * users who liked a side post
     * @param side_id
     * @param page
     * @param callBackExt
     */
    public void fetchSideLikers(String side_id, String page, String tag, ResultCallback2<T> callBackExt) {
        JSONObject param = new JSONObject();
        try {
            param.put("side_id", side_id);
            // page is sent as a JSON string; for example, "2" goes out as "2", not as the number
            // 2.
            param.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequestWithTag(ApiUrls.SIDE_LIKERS, param, tag, callBackExt);
    }




    /**
     * feed page
     * @param page
     * @param callBackExt
     */
    public void fetchFeedPage(int page, ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            param.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.FEED_PAGE, param, callBackExt);
    }

    /**
     * search
     * @param keyword
     * @param page
     * @param callBackExt
     */
    public void searchByKeyword(String keyword, int page, ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            param.put("page", page);
            param.put("keyword", keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.SEARCH_BY_KEYWORD, param, callBackExt);
    }

    /**
     * delete a side post
     * @param sideId
     * @param callBackExt
     */
    public void deleteSide(int sideId, ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            // The int argument is sent as side_id.
            param.put("side_id", sideId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.DELETE_SIDE, param, callBackExt);
    }

    /**
     * follow a topic, or unfollow it
     * @param topicId
     * @param callBackExt
     */
    public void followTopic(String topicId, ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            // The string argument is sent as topic_id.
            param.put("topic_id", topicId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.FOLLOW_TOPIC, param, callBackExt);
    }

    /**
     * reply post
     *
     * @param side_id
     * @param reply_id
     * @param content
     * @param position
     * @param lat
     * @param lng
     * @param mac
     * @param device
     * @param net
     * @param product_code
     * @param callBackExt
     */
    public void replyToPost(int side_id, int reply_id, String content, int position, String lat, String lng, String mac, String device, String net, String product_code, ResultCallback2<T> callBackExt) {
        JSONObject param = new JSONObject();
        try {
            // side_id and reply_id are both sent as numbers; position goes with them in the same
            // body.
            param.put("side_id", side_id);
            param.put("reply_id", reply_id);
            param.put("content", content);
            param.put("position", position);
            param.put("lat", lat);
            param.put("lng", lng);
            param.put("mac", mac);
            param.put("device", device);
            param.put("net", net);
            param.put("product_code", product_code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.REPLY_POST, param, callBackExt);
    }


    /**
     * delete a reply to a side post
     * @param replyId
     * @param callBackExt
     */
    public void deleteSideReply(int replyId, ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            // The int argument is sent under the key "id".
            param.put("id", replyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.DELETE_SIDE_REPLY, param, callBackExt);
    }

    /**
     * get feed
     * @param iPage
     * @param gender
     * @param isRecommend
     * @param last_updated_at
     * @param callBackExt
     */
    public void fetchUserFeed(int iPage,int gender,int isRecommend,long last_updated_at
            , ResultCallback2<T> callBackExt) {
        JSONObject param = new JSONObject();
        try {
            param.put("page", iPage);
            param.put("gender", gender);
            param.put("is_recommend", isRecommend);
            // last_updated_at is a long, so millisecond-scale values fit without overflow.
            param.put("last_updated_at", last_updated_at);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.USER_FEED, param, callBackExt);
    }

    /**
     *
     * get feed
     * @param iPage
     * @param isRecommend
     * @param callBackExt
     */
    public void fetchUpdatedFeed(int iPage,int isRecommend,long last_updated_at
            , ResultCallback2<T> callBackExt) {
        // Hits the same endpoint as fetchUserFeed but leaves out "gender", so the server receives
        // no gender filter key.
        JSONObject param = new JSONObject();
        try {
            param.put("page", iPage);
            param.put("is_recommend", isRecommend);
            param.put("last_updated_at", last_updated_at);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.USER_FEED, param, callBackExt);
    }

    /**
     * recommend categories
     * @param callBackExt
     */
    public void fetchRecommendCategories(ResultCallback2<T> callBackExt) {
        JSONObject param = new JSONObject();
        sendSignedRequest(ApiUrls.RECOMMEND_CATEGORIES, param, callBackExt);
    }


    /**
     * greetings to say hi with
     * @param uid
     * @param callBackExt
     */
    public void fetchGreetings(int uid,ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            // The uid is sent as a number; it is the user to be greeted, not necessarily
            // the signed-in user.
            param.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.GREETINGS, param, callBackExt);

    }

    /**
     * say hi to a user with one of the greetings
     * @param uid
     * @param notifytext_id
     * @param callBackExt
     */
    public void sayHi(int uid, int notifytext_id, ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            param.put("uid", uid);
            param.put("notifytext_id", notifytext_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.SAY_HI, param, callBackExt);
    }


    /**
     * nearby
     * @param longitude
     * @param latitude
     * @param callBackExt
     */
    public void fetchNearbyUsers(String longitude,String latitude, ResultCallback2<T> callBackExt) {
        JSONObject param = new JSONObject();
        try {
            // Coordinates are passed through as strings, with no validation.
            param.put("longitude", longitude);
            param.put("latitude", latitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.NEARBY_USERS, param, callBackExt);

    }

    /**
     * user list
     * @param page
     * @param last_user_id
     * @param callBackExt
     */
    public void fetchUserList(int page,int last_user_id, ResultCallback2<T> callBackExt) {
        JSONObject param = new JSONObject();
        try {
            param.put("page", page);
            // last_user_id is sent with page so the list can continue from the last user returned.
            param.put("last_user_id", last_user_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.USER_LIST, param, callBackExt);

    }

    /**
     * online active
     * @param page
     * @param callBackExt
     */
    public void fetchActiveUsers(int page, ResultCallback2<T> callBackExt) {
        JSONObject param = new JSONObject();
        try {
            param.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.ACTIVE_USERS, param, callBackExt);

    }

    /**
     * user action
     * @param user_id
     * @param type
     * @param times
     * @param position
     * @param callBackExt
     */
    public void recordUserAction(int user_id,int type,int times,int position, ResultCallback2<T> callBackExt) {
        JSONObject param = new JSONObject();
        try {
            // All four values are numeric. times and position are recorded exactly as the caller
            // gives them.
            param.put("user_id", user_id);
            param.put("type", type);
            param.put("times", times);
            param.put("position", position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.USER_ACTION, param, callBackExt);

    }

}
