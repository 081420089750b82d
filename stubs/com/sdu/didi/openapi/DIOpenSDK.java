// Stand-in for Didi's DIOpenSDK: the ride service is not reachable here, so registering the app does nothing.
package com.sdu.didi.openapi;

import android.content.Context;

public class DIOpenSDK {
    public static void registerApp(Context context, String appId, String secret) {
    }
}
