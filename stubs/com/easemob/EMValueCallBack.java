// Stand-in for easemob's EMValueCallBack: hears the value a chat call got.
package com.easemob;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String error);
}
