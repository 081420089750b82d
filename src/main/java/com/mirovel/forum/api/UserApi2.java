package com.mirovel.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.base.BaseApi;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.util.StringUtils;

/**
 * Every call builds a fresh JSON body and hands it, with the endpoint and the caller's callback,
 * to the signed sender in BaseApi. How the response reaches the callback is decided there, not
 * here.
 */
public class UserApi2<T> extends BaseApi<T> {

    /**
     * login with user name and password
     * @param userName
     * @param passwd
     * @param callBackExt
     */
    public void login(String userName, String passwd, ResultCallback2<T> callBackExt){
        // The body is built per call and never shared, so concurrent logins cannot mix fields.
        JSONObject param = new JSONObject();
        // If a put throws, the trace is printed and the request is still sent with whatever fields
        // were added before the failure.
        try {
            param.put("username", userName);
            param.put("password", passwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The credentials go only in the signed JSON body, never in the URL.
        sendSignedRequest(ApiUrls.USER_LOGIN, param, callBackExt);
    }
    /** fetch user info */
    public void fetchProfile(ResultCallback2<T> callBackExt){
        // This sends an empty body, so the user being fetched must be identified by the request
        // signing or session in BaseApi.
        JSONObject param = new JSONObject();
        sendSignedRequest(ApiUrls.USER_INFO, param, callBackExt);
    }

    /** image verify code setting, read from the user info */
    public void getVerifyCodeSetting(ResultCallback2<T> callBackExt){
        fetchProfile(callBackExt);
    }

    /**
     * register with phone
     * @param phone
     * @param code
     * @param nickname
     * @param callbackExt
     */
    public void register(String phone, String code, String nickname, ResultCallback2<T> callbackExt){
        JSONObject param = new JSONObject();
        try {
            // The field names are part of the server contract. "verifyCode" here differs from the
            // "code" key used by the other phone calls.
            param.put("phone", phone);
            param.put("verifyCode", code);
            param.put("nickname", nickname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.USER_REGISTER, param, callbackExt);
    }

    /**
     * register with user name, password and gender
     */
    public void register(int isbind, String weibotype, String openid, String username, String password, String phone, int gender, String unionid, String code, ResultCallback2<T> callbackExt){
        JSONObject param = new JSONObject();
        try {
            param.put("username", username);
            param.put("password", password);
            param.put("phone", phone);
            param.put("gender", String.valueOf(gender));
            param.put("needBindThird", isbind);
            param.put("weiboType", weibotype);
            param.put("openId", openid);
            param.put("unionId", unionid);
            param.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.USER_REGISTER, param, callbackExt);
    }

    /**
     * send sms code
     * @param type
     * @param phone
     * @param ip
     * @param callbackExt
     */
    public void sendSmsCode(int type, String phone, String ip,ResultCallback2<T> callbackExt){
        // The field order does not matter to the JSON object, but each key must match the server
        // exactly.
        JSONObject param = new JSONObject();
        try {
            // Concatenating with an empty string turns a null ip into the text "null" rather than
            // leaving the value absent.
            param.put("code", ""+ip);
            param.put("phone", phone);
            // The type is sent as a JSON number, not a string.
            param.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.SEND_SMS_CODE, param, callbackExt);
    }

    /**
     * register with third party account
     * @param isbind
     * @param weibotype
     * @param openid
     * @param username
     * @param password
     * @param phone
     * @param gender
     * @param unionid
     * @param code
     * @param callbackExt
     */
    public  void registerByThirdParty(int isbind, String weibotype, String openid, String username, String password, String phone, int gender, String unionid, String code,ResultCallback2<T> callbackExt)
    {
        // Builds the body for a new account linked to a third-party login; the third-party
        // identity and the local credentials travel in one request.
        JSONObject param = new JSONObject();
        try {
            param.put("username",username);
            param.put("password",password);
            param.put("phone",phone);
            // Gender goes out as a string, while needBindThird below stays a number. Changing
            // either type changes the JSON the server receives.
            param.put("gender",String.valueOf(gender));
            // This is the isbind parameter under the server's key name.
            param.put("needBindThird", isbind);
            param.put("weiboType",weibotype);
            param.put("openId", openid);
            param.put("unionId", unionid);
            // The verification code may be null; a null put is passed through unchanged.
            param.put("code",code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.THIRD_PARTY_REGISTER, param, callbackExt);
    }


    /**
     * check user name
     * @param username
     * @param callbackExt
     */
    public void checkUsername(String username, ResultCallback2<T> callbackExt)
    {
        JSONObject param = new JSONObject();
        try {
            // The only field is the name being checked; availability is reported through the
            // callback.
            param.put("username",username);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.CHECK_USERNAME, param, callbackExt);
    }


    /**
     * change phone
     * @param type
     * @param oldPhone
     * @param phone
     * @param token
     * @param callbackExt
     */
    public void changePhone(int type,String oldPhone,String phone,String token,ResultCallback2<T> callbackExt)
    {
        JSONObject param = new JSONObject();
        try {
            // type, old_phone and phone must all be present for the server to know which number is
            // being replaced. The token is sent under the key "code".
            param.put("type",type);
            param.put("old_phone",oldPhone);
            param.put("phone",phone);
            param.put("code",token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.CHANGE_PHONE, param, callbackExt);
    }

    /**
     * log in with a third party account
     * @param openid
     * @param weibotype
     * @param unionid
     * @param callbackExt
     */
    public void loginWithThirdAccount(String openid, String weibotype, String unionid, ResultCallback2<T> callbackExt)
    {
        JSONObject param = new JSONObject();
        try {
            // Uses camel-case keys openId, weiboType and unionId, unlike createAccountFromThird,
            // which uses all-lowercase keys.
            param.put("openId", openid);
            param.put("weiboType", weibotype);
            param.put("unionId", unionid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.THIRD_LOGIN, param, callbackExt);
    }

    /**
     * create account from third party account
     * @param openid
     * @param unionid
     * @param weibotype
     * @param username
     * @param password
     * @param nickname
     * @param callbackExt
     */
    public void createAccountFromThird(String openid,String unionid,String weibotype,String username,String password,String nickname,ResultCallback2<T> callbackExt)
    {
        // Lowercase keys here (openid, weibotype, unionid) are what this endpoint expects; they
        // differ from the camel-case keys used elsewhere.
        JSONObject param = new JSONObject();
        try {
            // Concatenating with an empty string turns null into the text "null". unionid and
            // nickname are put as-is, so they may stay null.
            param.put("openid", ""+openid);
            param.put("weibotype", ""+weibotype);
            param.put("unionid", unionid);
            param.put("username", ""+username);
            param.put("password", ""+password);
            param.put("nickname",nickname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.CREATE_THIRD_ACCOUNT, param, callbackExt);
    }

    /**
     * update status
     * @param status
     * @param callbackExt
     */
    public void updateStatus(int status, ResultCallback2<T> callbackExt){
        // Unlike the other methods, the send is inside the try, so an exception from
        // sendSignedRequest is also swallowed and only printed.
        try{
            JSONObject param = new JSONObject();
            param.put("status",status);
            sendSignedRequest(ApiUrls.UPDATE_STATUS, param, callbackExt);
        }
        catch (Exception e){e.printStackTrace();}

    }

    /**
     * bind phone, the code is only sent when not empty
     */
    public void bindPhone(String phone,String token,ResultCallback2<T> callbackExt){
        JSONObject param = new JSONObject();
        try {
            param.put("phone",phone);
            // A null or empty token leaves the "code" key out entirely, rather than sending an
            // empty value.
            if(!StringUtils.isEmpty(token))
                param.put("code",token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.BIND_PHONE,param,callbackExt);
    }

    /**
     * log in with the sms code sent to the phone
     */
    public void loginWithSmsCode(String phone,String code,ResultCallback2<T> callbackExt) {
        JSONObject param = new JSONObject();
        try {
            param.put("phone",phone);
            // The phone must be the same number the code was sent to through sendSmsCode.
            param.put("code",code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.SMS_LOGIN,param,callbackExt);
    }

    /**
     * check the sms code sent to the phone, the type is only sent when not empty
     */
    public void checkCode(String phone,String code,String type,ResultCallback2<T> callbackExt) {
        JSONObject param = new JSONObject();
        try {
            param.put("phone",phone);
            param.put("code",code);
            if(!StringUtils.isEmpty(type))
                param.put("type",type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.CHECK_CODE,param,callbackExt);
    }

    /**
     * load countries
     * @param callbackExt
     */
    public void loadCountries(ResultCallback2<T> callbackExt)
    {
        // This sends an empty body; the settings returned depend only on what BaseApi attaches to
        // the request.
        JSONObject param = new JSONObject();
        sendSignedRequest(ApiUrls.COUNTRIES,param,callbackExt);
    }

    /**
     * login with phone and password
     * @param username
     * @param password
     * @param callbackExt
     */
    public void loginWithPassword(String username,String password,ResultCallback2<T> callbackExt){
        JSONObject param = new JSONObject();
        try {
            // The username argument is sent under the "phone" key, so callers must pass a phone
            // number here.
            param.put("phone",username);
            param.put("password",password);
        }catch (Exception e){
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.PHONE_PASSWORD_LOGIN,param,callbackExt);
    }
}
