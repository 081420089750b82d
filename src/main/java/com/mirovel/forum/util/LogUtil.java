/*
 * Passes messages to the Logger library only while the boolean resource R.string.debug, read
 * through DensityUtil, is true. The extra overloads just forward to the level methods.
 */
package com.mirovel.forum.util;

import android.text.TextUtils;

import com.mirovel.forum.R;
import com.orhanobut.logger.Logger;

/**
 * Log封装类
 * 拼装Log后执行Log输出
 * 
 */


public class LogUtil {
    static private boolean debugEnabled = DensityUtil.getBooleanRes(R.string.debug);

    /**
     * The flag is read again on each call, so logging follows the resource's current value.
     */
    public static void logInfo(String tag, String msg){
        if(DensityUtil.getBooleanRes( R.string.debug)){
            Logger.i(tag, msg);
        }
    }

    public static void logError(String tag, String msg){
        if(DensityUtil.getBooleanRes( R.string.debug)){
            Logger.e(tag, msg);
        }
    }

    public static void logVerbose(String msg) {
        if(DensityUtil.getBooleanRes( R.string.debug)){
            Logger.v(msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if(DensityUtil.getBooleanRes( R.string.debug)){
            Logger.d(tag,msg);
        }
    }

    public static void logWarning(String msg){
        if(DensityUtil.getBooleanRes( R.string.debug)){
            Logger.w(msg);
        }
    }

    /**
     * The two-argument verbose form logs at debug level.
     */
    public static void logVerbose(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void log(String tag, String msg){
        logInfo(tag, msg);
    }

    public static void printMessage(String msg){
        logVerbose(msg);
    }

    public static void printTagged(String tag, String msg){
        logDebug(tag, msg);
    }

    /**
     * Also skips null or empty messages.
     */
    public static void logDebugIfPresent(String tag, String msg){
        if (DensityUtil.getBooleanRes(R.string.debug) && !TextUtils.isEmpty(msg)) {
            Logger.d(tag,msg);
        }
    }
}
