// Stand-in for easemob's EMCallBack: hears how a chat call ended.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
