// Stand-in for Tencent X5's CookieManager: the cookie store of the pages; here Android's own, which the stand-in WebView uses.
package com.tencent.smtt.sdk;

/**
 * Only these four calls exist here; getCookie, which Tencent X5's CookieManager offers, is absent,
 * so cookies set through this class cannot be read back through it.
 */
public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void setAcceptCookie(boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
    }

    public void setCookie(String url, String value) {
        android.webkit.CookieManager.getInstance().setCookie(url, value);
    }

    public void removeAllCookies(ValueCallback<Boolean> callback) {
        android.webkit.CookieManager.getInstance().removeAllCookies(callback);
    }

    public void flush() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
