/*
 * Derives a cache file name as the MD5 hex digest of the URL, so equal URLs map to the same name.
 */
package com.mirovel.forum.util;

/**
 * 由网址得到缓存文件名
 */
public class FileNameUtil {

    public static String toFileName(String url) {
        return SignUtil.md5(url);
    }
}
