/*
 * Exposes the public static methods of registered scope classes to web pages as a JavaScript
 * object and dispatches page calls back to them by reflection. addScope builds a bootstrap script
 * per scope naming each bridge method, and onProgressChanged evaluates the accumulated script once
 * loading passes 25%. The script turns every call into a JSON prompt() message, which onJsPrompt
 * intercepts and checks against the page URL. invoke then picks the static method whose name
 * matches and whose parameter count is the argument count plus one, converting each argument
 * through toParam. The JSON reply's code and result become the page-side return value or a thrown
 * Error.
 */
package com.mirovel.forum.js;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.util.LogUtil;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 把JS作用域类(如QfH5JsScope)的public static方法以injectedName注入页面；
 * 页面调用时经prompt()传到onJsPrompt，按方法名和参数个数反射调用，第一个参数是WebView本身，
 * 页面传的function换成JsCallback；白名单外的页面调用不了
 */
public class InjectedChromeClient extends WebChromeClient {

    /**
     * Injected JS name to scope class; onJsPrompt passes on any message whose obj is not a key
     * here.
     */
    private final Map<String, Class<?>> scopes = new LinkedHashMap<>();
    /**
     * Holds one self-invoking function per addScope call, all evaluated together as a single
     * script.
     */
    private final StringBuilder injectScript = new StringBuilder();

    public InjectedChromeClient(String injectedName, Class injectedCls) {
        addScope(injectedName, injectedCls);
    }

    void addScope(String injectedName, Class<?> injectedCls) {
        scopes.put(injectedName, injectedCls);
        // A set, so overloads collapse into one JS function; the Java overload is chosen later by
        // argument count in invoke.
        Set<String> names = new LinkedHashSet<>();
        for (Method method : injectedCls.getMethods()) {
            if (isBridgeMethod(method)) {
                names.add(method.getName());
            }
        }
        // The guard on window[name].callback makes re-evaluation harmless on a page already set
        // up. Function arguments are swapped for increasing sequence numbers kept in callbacks;
        // scope.callback(index, permanent, ...) calls the stored function with the remaining
        // arguments and deletes it unless permanent. Any reply code other than 200 becomes a
        // thrown Error. JSON.toJSONString writes the name and the method list as valid JS
        // literals.
        injectScript.append("(function(name,methods){if(window[name]&&window[name].callback)return;")
                .append("var callbacks={},seq=0,scope=window[name]={};")
                .append("scope.callback=function(index,permanent){var fn=callbacks[index];if(!permanent)delete callbacks[index];")
                .append("if(fn)fn.apply(null,Array.prototype.slice.call(arguments,2));};")
                .append("methods.forEach(function(method){scope[method]=function(){var args=[];")
                .append("for(var i=0;i<arguments.length;i++){var arg=arguments[i];")
                .append("if(typeof arg=='function'){callbacks[++seq]=arg;arg=seq;}args.push(arg);}")
                .append("var ret=JSON.parse(prompt(JSON.stringify({obj:name,method:method,args:args})));")
                .append("if(ret.code!=200)throw new Error(name+'.'+method+': '+ret.result);return ret.result;};});})(")
                .append(JSON.toJSONString(injectedName)).append(",").append(JSON.toJSONString(names)).append(");");
    }

    /**
     * 网页请求定位时先问用户，允许或拒绝后才回复页面；对话框弹不出来时按拒绝处理
     */
    protected void askForLocation(Context context, final String origin, final GeolocationPermissionsCallback callback) {
        // Any failure while building or showing the dialog lands in the catch, which denies, so
        // the page's request still gets an answer.
        try {
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The third argument false asks the engine not to retain the decision,
                            // so the next request asks again.
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setCancelable(false)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(origin, false, false);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        //页面换了就要重新注入，脚本自己判断是否已经注入过
        if (newProgress > 25) {
            // Runs on every progress callback above 25, so usually several times per load; the
            // null callback discards the script's value.
            view.evaluateJavascript(injectScript.toString(), null);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JSONObject call = null;
        // Only text starting with "{" is parsed; a parse failure leaves call null, so ordinary
        // prompt() dialogs from pages still reach the default handling.
        if (message != null && message.startsWith("{")) {
            try {
                call = JSON.parseObject(message);
            } catch (Exception e) {
                call = null;
            }
        }
        if (call == null || !scopes.containsKey(call.getString("obj")) || call.getString("method") == null) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        //只有白名单里的页面和论坛自己的页面(白名单在登录后清空、重新加载前也算)能调用原生方法
        boolean allowed = CookieUtil.isInWhiteList(url) || String.valueOf(url).startsWith(ApiUrls.BASE_URL);
        // confirm hands the JSON text back as prompt()'s return value; the 403 reply has the same
        // code/result shape, so the page script throws with its message. Returning true marks the
        // prompt handled so no dialog appears.
        result.confirm(allowed ? invoke(view, call) : "{\"code\":403,\"result\":\"页面不在白名单内\"}");
        return true;
    }

    /**
     * The reply starts as code 500 "no such method" and stays so when nothing matches. Example:
     * scope.share("a", fn) arrives as args ["a", 1], size 2, so only a static share with three
     * parameters, e.g. (WebView, String, JsCallback), qualifies; the first match in getMethods
     * order wins.
     */
    private String invoke(WebView view, JSONObject call) {
        String name = call.getString("obj");
        String methodName = call.getString("method");
        // A call without args counts as zero arguments, matching methods that take only the
        // WebView.
        JSONArray args = call.getJSONArray("args") == null ? new JSONArray() : call.getJSONArray("args");
        JSONObject ret = new JSONObject();
        ret.put("code", 500);
        ret.put("result", "没有这个方法: " + methodName);
        try {
            for (Method method : scopes.get(name).getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (!isBridgeMethod(method) || !method.getName().equals(methodName) || types.length != args.size() + 1) {
                    continue;
                }
                Object[] values = new Object[types.length];
                values[0] = view;
                for (int i = 1; i < types.length; i++) {
                    values[i] = toParam(view, name, types[i], args.get(i - 1));
                }
                // The raw return value is stored and serialized by fastjson with the reply; a void
                // method yields a null result.
                ret.put("result", method.invoke(null, values));
                ret.put("code", 200);
                break;
            }
        } catch (InvocationTargetException e) {
            e.getCause().printStackTrace();
            ret.put("result", String.valueOf(e.getCause()));
        } catch (Exception e) {
            e.printStackTrace();
            ret.put("result", String.valueOf(e));
        }
        LogUtil.logDebug("InjectedChromeClient", name + "." + methodName + args + "==>" + ret);
        return ret.toJSONString();
    }

    private static boolean isBridgeMethod(Method method) {
        Class<?>[] types = method.getParameterTypes();
        // Static, at least one parameter, and a first parameter that accepts a WebView (WebView
        // itself or a supertype); getMethods supplies only public methods.
        return Modifier.isStatic(method.getModifiers()) && types.length > 0 && types[0].isAssignableFrom(WebView.class);
    }

    /**
     * A JsCallback-typed parameter receives the callback number sent by the script; exactly
     * JsWapCallback gets that class, any other JsCallback-assignable type gets a plain JsCallback.
     * org.json.JSONArray is rebuilt from JSON text; anything else goes through fastjson's cast
     * with its global parser config.
     */
    private static Object toParam(WebView view, String name, Class<?> type, Object arg) throws Exception {
        if (JsCallback.class.isAssignableFrom(type)) {
            if (arg == null) {
                return null;
            }
            int index = TypeUtils.castToInt(arg);
            return type == JsWapCallback.class ? new JsWapCallback(view, name, index) : new JsCallback(view, name, index);
        }
        if (type == org.json.JSONArray.class) {
            return arg == null ? null : new org.json.JSONArray(JSON.toJSONString(arg));
        }
        return TypeUtils.cast(arg, type, ParserConfig.getGlobalInstance());
    }
}
