package com.mirovel.forum.util;

import android.text.TextUtils;

import com.mirovel.forum.R;
import com.orhanobut.logger.a;

/**
 * Log封装类
 * 拼装Log后执行Log输出
 * 
 */


public class LogUtil {
    /**
     * Every method re-reads the resource on each call rather than using this cached value.
     */
    static private boolean debugEnabled = DensityUtil.getBooleanRes(R.string.debug);

    public static void logInfo(String tag, String msg){
        if(DensityUtil.getBooleanRes( R.string.debug)){
            a.c(tag, msg);
        }
    }

    public static void logError(String tag, String msg){
        if(DensityUtil.getBooleanRes( R.string.debug)){
            a.a(tag, msg);
        }
    }

    public static void logVerbose(String msg) {
        if(DensityUtil.getBooleanRes( R.string.debug)){
            a.b(msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if(DensityUtil.getBooleanRes( R.string.debug)){
            a.b(tag,msg);
        }
    }

    public static void logWarning(String msg){
        if(DensityUtil.getBooleanRes( R.string.debug)){
            a.c(msg);
        }
    }

    public static void logDebugIfPresent(String tag, String msg){
        // Empty or null messages are skipped, in addition to the debug check.
        if (DensityUtil.getBooleanRes(R.string.debug) && !TextUtils.isEmpty(msg)) {
            a.d(tag,msg);
        }
    }
}
