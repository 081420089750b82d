/*
 * Computes request signatures as the MD5 of concatenated strings: the nonce, the JSON data's text,
 * an optional user id and the timestamp, in that order.
 */
package com.mirovel.forum.util;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;

/**
 * 请求签名：对随机串、请求数据、用户id、时间戳拼接后取 MD5
 */
public class SignUtil {

    public static String sign(String nonce, JSONObject data, long timestamp) {
        // sign leaves out the user id. Changing the order of the parts or the JSON's text form
        // changes the digest.
        return md5(nonce + data.toString() + timestamp);
    }

    public static String signWithUser(String nonce, JSONObject data, String uid, long timestamp) {
        return md5(nonce + data.toString() + uid + timestamp);
    }

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return AesUtils.bytesToHex(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            // Failure gives an empty string rather than an exception.
            return "";
        }
    }
}
