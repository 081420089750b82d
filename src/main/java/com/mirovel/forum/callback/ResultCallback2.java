package com.mirovel.forum.callback;

import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络请求回调，服务器返回的 JSON 按 T 解析后交给 onSuccess，都在主线程回调
 */
public abstract class ResultCallback2<T> {

    public final Type mType;

    public ResultCallback2() {
        mType = getResultType(getClass());
    }

    /**
     * T 取自子类的泛型参数，没写泛型的回调按 Object 解析
     */
    static Type getResultType(Class<?> clazz) {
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

    public void onSuccess(T response) {
    }

    public void onError(Request request, Exception e, int code) {
    }
}
