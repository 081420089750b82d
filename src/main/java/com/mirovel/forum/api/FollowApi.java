/*
 * Builds JSON bodies for loading a personal list and for a follow action, and passes each one,
 * with an ApiUrls endpoint and the caller's callback, to sendSignedRequest inherited from BaseApi.
 */
package com.mirovel.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.base.BaseApi;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;

public class FollowApi<T> extends BaseApi<T> {

    public void loadMyList(ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        sendSignedRequest(ApiUrls.MY_LIST, jo, callback);
    }

    public void performAction(int type, int action, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            // The type argument is sent under the key id, next to the action value.
            jo.put("id", type);
            jo.put("action", action);
        } catch (Exception e) { e.printStackTrace(); }
        sendSignedRequest(ApiUrls.FOLLOW_ACTION, jo, callback);
    }

}
