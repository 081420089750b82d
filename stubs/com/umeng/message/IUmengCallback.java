// Stand-in for umeng's IUmengCallback: hears how turning push on or off ended.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String errCode, String errDesc);
}
