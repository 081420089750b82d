/*
 * Builds request bodies for app-level calls (sharing, reporting, home and splash config, channel,
 * version check, ad events and weather lookups) and hands each one to the inherited
 * sendSignedRequest with a URL constant from ApiUrls. Every method starts a fresh JSONObject, so
 * the calls share no state and need no set order. They return nothing, so any reply reaches the
 * caller only through the ResultCallback2 passed in.
 */
package com.mirovel.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.base.BaseApi;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;

public class AppApi<T> extends BaseApi<T> {

    /**
     * share content
     * @param id
     * @param shareType
     * @param type
     * @param url
     * @param callBackExt
     */
    public void shareContent(String id,int shareType, int type,String url,ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        // The parameter shareType goes out under the wire key share_type; id, type and url keep
        // their own names.
        try {
            param.put("id", id);
            param.put("type", type);
            param.put("share_type", shareType);
            param.put("url", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a put throws, the exception is only printed and the request is still sent with
        // whatever keys were set before it.
        sendSignedRequest(ApiUrls.SHARE, param, callBackExt);
    }

    /**
     * report content
     * @param uid
     * @param reason
     * @param belong_type
     * @param type
     * @param belong_id
     * @param extend_id
     * @param callBackExt
     */
    public void reportContent(int uid, String reason, int belong_type,int type,int belong_id,int extend_id,ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        try {
            // uid is the one parameter renamed, sent as user_id; the other five keep their
            // parameter names.
            param.put("user_id", uid);
            param.put("reason", reason);
            param.put("belong_type", belong_type);
            param.put("type", type);
            param.put("belong_id",belong_id);
            param.put("extend_id", extend_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.REPORT, param, callBackExt);
    }

    /**
     * fetch home config
     * @param callBackExt
     */
    public void fetchHomeConfig(ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();

        // The body stays empty, so this and fetchSplashConfig differ only in the URL constant they
        // send to.
        sendSignedRequest(ApiUrls.BASE_SETTING, param, callBackExt);
    }
    /**
     * fetch splash config
     * @param callBackExt
     */
    public void fetchSplashConfig(ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();

        sendSignedRequest(ApiUrls.SPLASH_CONFIG, param, callBackExt);
    }

    /**
     * report channel
     * @param callBackExt
     */
    public void reportChannel(String pChannel,ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        // Unlike shareContent, this put has no try/catch, so an exception here reaches the caller
        // and no request is sent.
        param.put("channel",pChannel);
        sendSignedRequest(ApiUrls.REPORT_CHANNEL, param, callBackExt);
    }

    /**
     * check version
     * @param versionCodePack
     * @param versionCodeOut
     * @param versionCodeAndroid
     * @param callBackExt
     */
    public void checkVersion(String versionCodePack,String versionCodeOut,String versionCodeAndroid,ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        // All three version codes are sent as the strings given, with no parsing or comparison on
        // this side.
        param.put("version_code_pack",versionCodePack);
        param.put("version_code_out",versionCodeOut);
        param.put("version_code_android",versionCodeAndroid);
        sendSignedRequest(ApiUrls.CHECK_VERSION, param, callBackExt);
    }

    /**
     * report ad action
     * @param id
     * @param action
     * @param position
     * @param source
     * @param callBackExt
     */
    public void reportAdClick(int id,int action,int position,int source,ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        // The kind of ad event is carried by action, whatever the method name says; all four ints
        // are sent as given.
        param.put("id",id);
        param.put("action",action);
        param.put("position",position);
        param.put("source",source);
        sendSignedRequest(ApiUrls.AD_CLICK, param, callBackExt);
    }

    /**
     * search cities by name
     * @param tag
     * @param callBackExt
     */
    public void searchCities(String tag,ResultCallback2<T> callBackExt){
        JSONObject param = new JSONObject();
        // The search text goes under the key name; loadWeatherDetail and loadWeatherDays send the
        // same one-key body and differ only in the URL.
        param.put("name", tag);
        sendSignedRequest(ApiUrls.WEATHER_CITIES, param, callBackExt);
    }

    public void loadWeatherDetail(String tag,ResultCallback2<T> callBackExt) {
        JSONObject param = new JSONObject();
        param.put("name", tag);
        sendSignedRequest(ApiUrls.WEATHER_DETAIL, param, callBackExt);
    }

    public void loadWeatherDays(String tag,ResultCallback2<T> callBackExt) {
        JSONObject param = new JSONObject();
        param.put("name", tag);
        sendSignedRequest(ApiUrls.WEATHER_DAYS, param, callBackExt);
    }
}
