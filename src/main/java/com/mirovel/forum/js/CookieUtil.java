/*
 * Decides whether a page URL belongs to a domain listed in MyApplication.getAllowdomains(). Only
 * for such pages, it writes the app's two token cookies and the logged-in user's forum cookie into
 * the X5 CookieManager. isInWhiteList and syncBBSCookie both rely on getHost, which also accepts a
 * bare domain. removeCookie clears the whole cookie store.
 */
package com.mirovel.forum.js;

import android.content.Context;
import android.net.Uri;
import com.tencent.smtt.sdk.CookieManager;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

/**
 * 网页白名单与cookie：只有服务器设置(allowdomain)里的域名能调用原生方法、拿到登录cookie
 */
public class CookieUtil {

    /**
     * Matching ignores case and works on whole domain labels. With allowed domain ".example.com",
     * the leading dot is dropped, so host "m.example.com" matches through
     * endsWith(".example.com"), while "myexample.com" does not. A null or empty host, or a null
     * domain list, gives false.
     */
    public static boolean isInWhiteList(String url) {
        String host = getHost(url);
        List<String> domains = MyApplication.getAllowdomains();
        if (StringUtils.isEmpty(host) || domains == null) {
            return false;
        }
        for (String domain : domains) {
            if (StringUtils.isEmpty(domain)) {
                continue;
            }
            String allowed = (domain.startsWith(".") ? domain.substring(1) : domain).toLowerCase();
            if (host.equals(allowed) || host.endsWith("." + allowed)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 白名单内的页面带上wap_token、third_app_token和登录用户的论坛cookie
     */
    public static void syncBBSCookie(Context context, String url, WebView webView) {
        if (!isInWhiteList(url)) {
            return;
        }
        String site = url.contains("://") ? url : "http://" + getHost(url);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        setCookie(cookieManager, site, "wap_token", MyApplication.getWap_token());
        setCookie(cookieManager, site, "third_app_token", MyApplication.getThird_app_token());
        UserDataEntity user = UserManager.getInstance().getUserData();
        if (user != null) {
            setCookie(cookieManager, site, user.getBbscookiename(), user.getBbscookievalue());
        }
        cookieManager.flush();
    }

    public static void removeCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes every cookie in the store, not only the ones syncBBSCookie wrote.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    private static void setCookie(CookieManager cookieManager, String site, String name, String value) {
        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(value)) {
            cookieManager.setCookie(site, name + "=" + value + "; path=/");
        }
    }

    //url可以只是域名，如".site.com"
    private static String getHost(String url) {
        if (url == null) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        // Uri.parse finds no host for a bare domain, so the input is taken as it is (minus a
        // leading dot) when it has no slash or colon.
        if (host == null && !url.contains("/") && !url.contains(":")) {
            host = url.startsWith(".") ? url.substring(1) : url;
        }
        return host == null ? null : host.toLowerCase();
    }
}
