// Stand-in for umeng's IUmengRegisterCallback: hears how push registration ended.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
