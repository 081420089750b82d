// Stand-in for Baidu's SDKInitializer: the map SDK needs no set-up here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
