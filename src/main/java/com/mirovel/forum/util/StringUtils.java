/*
 * Null-tolerant string checks: emptiness, numeric comparison, and format checks for usernames,
 * passwords, email addresses and web URLs.
 */
package com.mirovel.forum.util;

import android.util.Patterns;

/**
 * 字符串工具类
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 为空或只有空白字符
     */
    public static boolean isBlank(String str) {
        // trim() only drops characters up to U+0020, so a string of full-width spaces is not
        // blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 按数值比较 a 是否大于 b，不是数字时返回false
     */
    public static boolean isLarger(String a, String b) {
        try {
            // The values are compared as numbers, so "10" is larger than "9.5" even though it
            // sorts first as text.
            return Double.parseDouble(a) > Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 用户名由中文、字母、数字、下划线组成，2到20个字
     */
    public static boolean isValidUsername(String username) {
        // The CJK range counts each Chinese character as one, so 20 Chinese characters pass and 21
        // fail.
        return username != null && username.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]{2,20}");
    }

    /**
     * 密码6到16位
     */
    public static boolean isValidPassword(String password) {
        // Only the length is checked; any characters are allowed.
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    public static boolean isEmail(String str) {
        return str != null && Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    public static boolean isUrl(String str) {
        return str != null && Patterns.WEB_URL.matcher(str).matches();
    }
}
