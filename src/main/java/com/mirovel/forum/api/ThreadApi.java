package com.mirovel.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.base.BaseApi;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;

/**
 * Each method sends one signed request with a JSON body and reports the result through the
 * callback.
 */
public class ThreadApi<T> extends BaseApi<T> {

    /**
     * The keys follow their position in the body, not the parameter names, so sideId is sent as
     * "uid", sortId as "last_side_id" and threadId as "last_post_id".
     */
    public void loadPostsBySide(String sideId, String sortId, String threadId,
                                ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("uid", sideId);
            jo.put("last_side_id", sortId);
            jo.put("last_post_id", threadId);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.POSTS_BY_SIDE, jo, callback);
    }

    public void loadThreadSource(long threadId, int source, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("tid", threadId);
            jo.put("source", source);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.THREAD_SOURCE, jo, callback);
    }

}
