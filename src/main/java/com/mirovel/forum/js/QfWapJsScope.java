/*
 * Static entry points taking a WebView that turn page requests into objects posted on the
 * application bus. The follow and reward-list events carry the WebView's tag, which is cast to
 * String.
 */
package com.mirovel.forum.js;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.event.post.CallbackEvent;
import com.mirovel.forum.event.post.ProgressEvent;
import com.mirovel.forum.event.reward.RewardClickEvent;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 帖子页自己的JS作用域：关注楼主、打赏、打赏榜，交给PostActivity处理（webView的tag是帖子页的sceneKey）
 */
public class QfWapJsScope {

    /**
     * 关注/取消关注楼主
     *
     * @param isFollowed 1已关注（则取消关注），0未关注
     */
    public static void followUser(WebView webView, int isFollowed, JsCallback jsCallback) {
        MyApplication.getBus().post(new CallbackEvent((String) webView.getTag(), isFollowed, jsCallback));
    }

    /**
     * 打赏楼主
     */
    public static void reward(WebView webView, int toUid, String userName, String faceUrl, String desc, String defaultReply,
                              JSONArray goldStep, JSONArray cashStep, int openGold, int openCash) throws JSONException {
        // Arguments go to RewardClickEvent in a different order than this method's parameters,
        // with faceUrl and desc before userName, so keep them matched to that constructor.
        MyApplication.getBus().post(new RewardClickEvent(toUid, faceUrl, desc, userName, steps(goldStep), steps(cashStep),
                defaultReply, openGold, openCash));
    }

    /**
     * 打开打赏榜
     *
     * @param header 榜单头部
     */
    public static void rewardList(WebView webView, String header) {
        MyApplication.getBus().post(new ProgressEvent((String) webView.getTag(), header));
    }

    /**
     * Converts a JSON array to floats: null gives an empty array, [1, 2.5] gives {1.0, 2.5}, and a
     * non-numeric entry throws JSONException.
     */
    private static float[] steps(JSONArray array) throws JSONException {
        float[] steps = new float[array == null ? 0 : array.length()];
        for (int i = 0; i < steps.length; i++) {
            steps[i] = (float) array.getDouble(i);
        }
        return steps;
    }
}
