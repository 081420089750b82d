/*
 * Base for request callbacks: the constructor captures the concrete response type T by reflection
 * into mType, and onBefore, onSuccess, onAfter and onError are hooks for subclasses to override.
 * Only onSuccess does anything by default, and it reads the mRefusal field set on the instance.
 */
package com.mirovel.forum.callback;

import android.text.TextUtils;
import android.widget.Toast;

import com.mirovel.forum.MyApplication;
import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络请求回调，服务器返回的 JSON 按 T 解析后交给 onSuccess，都在主线程回调
 */
public abstract class ResultCallback2<T> {

    /**
     * Set once per instance in the constructor and never changes.
     */
    public final Type mType;

    /**
     * 服务器拒绝（ret 不为 0）时返回的 text，由 ImageLoader 在 onSuccess 前填入；2005–2007 交给 MyApplication.dealwith_ret
     */
    public String mRefusal;

    public ResultCallback2() {
        // getClass is the runtime subclass, so the lookup starts from the declared or anonymous
        // subclass, not ResultCallback2.
        mType = getResultType(getClass());
    }

    /**
     * T 取自子类的泛型参数，没写泛型的回调按 Object 解析
     */
    static Type getResultType(Class<?> clazz) {
        // Walks from the concrete class up to ResultCallback2 and returns the first concrete type
        // argument on a parameterized superclass; e.g. new ResultCallback2<SimpleReplyEntity>(){}
        // gives SimpleReplyEntity, and with class B<X> extends ResultCallback2<X>, new B<Foo>(){}
        // gives Foo from the anonymous class's superclass B<Foo>.
        for (Class<?> c = clazz; c != ResultCallback2.class; c = c.getSuperclass()) {
            Type superclass = c.getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
                if (!(type instanceof java.lang.reflect.TypeVariable)) {
                    return type;
                }
            }
        }
        return Object.class;
    }

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    /**
     * 调用 super.onSuccess 的回调在服务器拒绝时提示它返回的 text
     */
    public void onSuccess(T response) {
        // Null or empty mRefusal shows nothing, and a subclass that overrides without calling
        // super never shows it.
        if (!TextUtils.isEmpty(mRefusal)) {
            Toast.makeText(MyApplication.getInstance(), mRefusal, Toast.LENGTH_SHORT).show();
        }
    }

    public void onError(Request request, Exception e, int code) {
    }
}
