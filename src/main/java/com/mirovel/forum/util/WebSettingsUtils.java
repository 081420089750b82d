/*
 * Sets a web view's text zoom from the stored "font" scale, so a scale of 1.25 gives 125 percent.
 */
package com.mirovel.forum.util;

import com.tencent.smtt.sdk.WebSettings;

public class WebSettingsUtils {
    public static void applyTextZoom(WebSettings webSettings) {
        float f = AppPrefs.getInstance().getFloat("font", 1);
        webSettings.setTextZoom((int) (f * 100));
    }
}
