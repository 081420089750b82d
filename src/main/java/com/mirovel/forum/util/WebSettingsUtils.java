package com.mirovel.forum.util;

import com.tencent.smtt.sdk.WebSettings;

public class WebSettingsUtils {
    public static void applyTextZoom(WebSettings webSettings) {
        // The stored scale, default 1, becomes a percentage; e.g. 1.2 gives 120.
        float f = AppPrefs.getInstance().getFloat("font", 1);
        int i = (int) (f * 100);
        webSettings.setTextZoom(i);
    }
}
