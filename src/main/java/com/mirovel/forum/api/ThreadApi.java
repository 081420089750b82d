package com.mirovel.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.base.BaseApi;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;

/**
 * Each method sends one request and reports the result through the callback: a signed one with a
 * JSON body, except fetchThreadPosts.
 */
public class ThreadApi<T> extends BaseApi<T> {

    /**
     * The keys follow their position in the body, not the parameter names, so sideId is sent as
     * "uid", sortId as "last_side_id" and threadId as "last_post_id".
     */
    public void loadCollections(String sideId, String sortId, String threadId,
                                ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("uid", sideId);
            jo.put("last_side_id", sortId);
            jo.put("last_post_id", threadId);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.COLLECTIONS, jo, callback);
    }

    public void deleteCollection(long threadId, int source, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("tid", threadId);
            jo.put("source", source);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.DELETE_COLLECTION, jo, callback);
    }

    /**
     * get posts of a thread. This call goes through the unsigned sendRequestWithParams with a
     * hand-built query string, not a JSON body.
     * @param thread_id
     * @param board_id
     * @param pager
     * @param author_id
     * @param orderby
     * @param ordertype
     * @param cache_key
     * @param tag
     * @param extraKey
     * @param extraValue
     * @param seeMaster
     * @param supportOrder
     * @param replyOrder
     * @param viewPid
     * @param page
     * @param point
     * @param isAdmin
     * @param callbackEx
     */
    public void fetchThreadPosts(String thread_id, String board_id, String pager, String author_id, String orderby, String ordertype, String cache_key,String tag,String extraKey,String extraValue,String seeMaster,String supportOrder,String replyOrder,String viewPid,String page,String point,String isAdmin, ResultCallback2<T> callbackEx)
    {
        // Values are joined into the URL raw, so they must already be URL-safe, and a null shows
        // up as "null". For example, tid "12" with page "1" gives
        // "...?tid=12&isSeeMaster=...&page=1...".
        sendRequestWithParams(ApiUrls.THREAD_POSTS+"?tid="+thread_id+"&isSeeMaster="+seeMaster+"&supportOrder="+supportOrder+"&replyOrder="+replyOrder+"&viewpid="+viewPid+"&page="+page+"&point="+point+"&isAdmin="+isAdmin, board_id, pager, author_id, orderby, ordertype, cache_key, tag, extraKey, extraValue,callbackEx);
    }
}
