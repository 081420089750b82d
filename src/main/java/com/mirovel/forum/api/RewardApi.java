/*
 * Builds request bodies for the reward calls: sending a reward, listing the rewards on a target,
 * and listing a user's rewards. Each body is passed to the inherited sendSignedRequest with an
 * ApiUrls constant. Every method uses its own fresh JSONObject, so there is no shared state or
 * call order. Replies come back only through the callback passed in.
 */
package com.mirovel.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.base.BaseApi;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;

public class RewardApi<T> extends BaseApi<T> {

    /**
     * send reward
     * @param rewardtype
     * @param targetid
     * @param targettype
     * @param targetlink
     * @param targetsource
     * @param touid
     * @param gold
     * @param desc
     * @param callbackEx
     */
    public void sendReward(int rewardtype,int targetid,int targettype,String targetlink,int targetsource,int touid,float gold,String desc,ResultCallback2<T> callbackEx){
        JSONObject param = new JSONObject();
        try {
            // Each parameter is sent under its own lowercase name with no renaming or check, so a
            // zero touid or gold goes out as 0.
            param.put("rewardtype",rewardtype);
            param.put("targetid",targetid);
            param.put("targettype",targettype);
            param.put("targetlink",targetlink);
            param.put("targetsource",targetsource);
            param.put("touid",touid);
            param.put("gold",gold);
            param.put("desc",desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed put is only printed; the request is still sent with the keys set before it.
        sendSignedRequest(ApiUrls.SEND_REWARD, param, callbackEx);

    }

    /**
     * reward records
     * @param targetid
     * @param targettype
     * @param page
     * @param callbackEx
     */
    public void fetchRewardRecords(int targetid,int targettype,int page,ResultCallback2<T> callbackEx){
        JSONObject param = new JSONObject();
        try {
            // Here the same target is keyed id and type, not targetid and targettype as in
            // sendReward, so the two bodies are not interchangeable.
            param.put("id",targetid);
            param.put("type",targettype);
            param.put("page",page);

        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.REWARD_RECORDS, param, callbackEx);

    }

    /**
     * rewards of a user
     * @param uid
     * @param callbackEx
     */
    public void fetchUserRewards(int uid,ResultCallback2<T> callbackEx){
        JSONObject param = new JSONObject();
        try {
            param.put("uid",uid);

        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.USER_REWARDS, param, callbackEx);

    }
}
