/*
 * Lets native code call back into a page function: apply builds a call to callback on the injected
 * object in window, passing this callback's index, its permanent flag and each argument as JSON.
 * It then runs that script on the WebView's main thread.
 */
package com.mirovel.forum.js;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

/**
 * 页面传给原生方法的JS回调函数，apply的参数原样传回页面里的这个函数
 */
public class JsCallback {

    /**
     * A weak reference, so a pending callback does not keep the WebView alive; once the WebView is
     * collected, apply throws.
     */
    private final WeakReference<WebView> webViewRef;
    private final String injectedName;
    private final int index;
    private boolean permanent;
    private boolean called;

    public JsCallback(WebView webView, String injectedName, int index) {
        this.webViewRef = new WeakReference<>(webView);
        this.injectedName = injectedName;
        this.index = index;
    }

    public void apply(Object... args) throws JsCallbackException {
        final WebView webView = webViewRef.get();
        if (webView == null) {
            throw new JsCallbackException("回调所在的WebView已经销毁");
        }
        // A non-permanent callback fails on its second apply, because called is set before the
        // script runs.
        if (called && !permanent) {
            throw new JsCallbackException("回调只能调用一次，除非设置为永久回调");
        }
        called = true;
        // Example: name bridge, index 2, not permanent and args ("ok", 1) produce
        // window["bridge"].callback(2,false,"ok",1);
        StringBuilder script = new StringBuilder("window[").append(JSON.toJSONString(injectedName))
                .append("].callback(").append(index).append(",").append(permanent);
        for (Object arg : args) {
            script.append(",").append(JSON.toJSONString(arg));
        }
        final String js = script.append(");").toString();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(js, null);
                }
            });
        }
    }

    //永久回调可以多次调用，页面不会在调用后删除它
    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public static class JsCallbackException extends Exception {
        public JsCallbackException(String message) {
            super(message);
        }
    }
}
