/*
 * Holds process-wide constants: screen size read from the system display metrics when the class is
 * first loaded, fixed request parameters, and a tree of directories under the external storage
 * root. Every directory path ends with File.separator, so callers can append a file name directly.
 * Several constants are aliases that hold the same string as another. The four screen fields are
 * mutable statics, while all other fields are final.
 */
package com.mirovel.forum.callback;

import android.content.res.Resources;
import android.os.Environment;

import java.io.File;

/**
 * 全局配置：屏幕尺寸、请求公共参数、本地存储目录
 */
public class AppConfig {

    // 屏幕尺寸，启动时读取
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    /**
     * Copies the value once at class load; assigning screenWidth later does not change
     * SCREEN_WIDTH, and the reverse holds too.
     */
    public static int SCREEN_WIDTH = screenWidth;
    public static int SCREEN_HEIGHT = screenHeight;

    // 请求公共参数
    public static final String VERSION = "3.0.0";
    public static final int THEME = 1;
    public static final String ACCESS_TOKEN = "";
    /**
     * Evaluates to the string "1" built from THEME.
     */
    public static final String CLIENT_KEY = "" + THEME;
    public static final String META_KEY = "UMENG_CHANNEL";
    public static final String COLOR_STYLE = "6";
    public static final String USER_AGENT = "mirovel";
    public static final String WEB_USER_AGENT = USER_AGENT;
    // 七牛上传凭证对应的空间名
    public static final String QINIU_TOKEN_URL = "forum";
    public static final String defaultTitle = "分享";

    // 本地目录
    public static final String appDir = "mirovel";
    /**
     * External storage path plus appDir, e.g. <storage>/<appDir>/; every directory below derives
     * from it, so changing appDir moves them all.
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + appDir + File.separator;
    /**
     * Cache subtree holding compress, temp, download, image, record, photo, video, thumb and crop,
     * while avatar, image, video and apk sit directly under ROOT_PATH, so the two image and two
     * video folders are different places.
     */
    public static final String CACHE_PATH = ROOT_PATH + "cache" + File.separator;
    public static final String cacheMarker = CACHE_PATH;
    public static final String IMAGE_COMPRESS_DIR = CACHE_PATH + "compress" + File.separator;
    public static final String TEMP_DIR = CACHE_PATH + "temp" + File.separator;
    public static final String DOWNLOAD_PATH = CACHE_PATH + "download" + File.separator;
    public static final String IMAGE_DIR = CACHE_PATH + "image" + File.separator;
    /**
     * A fixed file name, so each crop overwrites the previous one; CROP_IMAGE_PATH is the same
     * path.
     */
    public static final String TEMP_CROP_IMAGE_PATH = IMAGE_DIR + "crop.jpg";
    public static final String CROP_IMAGE_PATH = TEMP_CROP_IMAGE_PATH;
    public static final String AVATAR_DIR = ROOT_PATH + "avatar" + File.separator;
    /**
     * Single fixed avatar file, also reachable as LOCAL_AVATAR_PATH.
     */
    public static final String AVATAR_PATH = AVATAR_DIR + "avatar.jpg";
    public static final String LOCAL_AVATAR_PATH = AVATAR_PATH;
    public static final String IMAGE_SAVE_PATH = ROOT_PATH + "image" + File.separator;
    public static final String SAVE_IMAGE_PATH = IMAGE_SAVE_PATH;
    public static final String saveDir = IMAGE_SAVE_PATH;
    public static final String SAVE_PATH = ROOT_PATH + "video" + File.separator;
    public static final String SAVE_VIDEO_PATH = SAVE_PATH;
    public static final String VIDEO_PATH = CACHE_PATH + "record" + File.separator;
    public static final String PHOTO_PATH = CACHE_PATH + "photo" + File.separator;
    public static final String VIDEO_CACHE_DIR = CACHE_PATH + "video" + File.separator;
    public static final String VIDEO_THUMB_DIR = CACHE_PATH + "thumb" + File.separator;
    public static final String videoCoverDir = VIDEO_THUMB_DIR;
    public static final String VIDEO_CROP_DIR = CACHE_PATH + "crop" + File.separator;
    public static final String apkDirectory = ROOT_PATH + "apk" + File.separator;
}
