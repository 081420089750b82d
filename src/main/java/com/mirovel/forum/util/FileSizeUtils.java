/*
 * Reports the size of a file or a whole directory tree, scaled to bytes, KB, MB or GB and rounded
 * to two decimals. getFileSize picks between the directory walk and the single-file read, then
 * passes the byte total to formatSize. Any exception along the way is logged and the result falls
 * back to 0.
 */
package com.mirovel.forum.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtils {

    /**
     * 1表示B
     * 2表示KB
     * 3表示MB
     * 4表示GB
     * 其他值返回0;
     * @param path
     * 文件路径
     * @param units
     * 单位
     * @return
     * 返回所需单位的文件大小
     */
    public static double getFileSize(String path, int units) {

        // 获取文件大小
        File file = new File(path);
        long blockSize = 0;
        try {
            // If a read fails partway through a directory, blockSize is never assigned, so the
            // whole result is 0 rather than a partial sum.
            if (file.isDirectory()) {
                blockSize = getDirectoryLength(file);
            } else {
                blockSize = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return formatSize(blockSize, units);
    }

    // 获取文件的大小（字节值）
    private static long getFileLength(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            // The size is taken from available() on a freshly opened stream, not from
            // File.length().
            fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        } else {
            // A missing path is created as an empty file, which is a side effect of merely asking
            // for its size, and it counts as 0 bytes.
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    // 获取文件夹大小
    private static long getDirectoryLength(File f) throws Exception {
        long len = 0;
        // listFiles returns null for an unreadable directory, and the resulting
        // NullPointerException is caught in getFileSize.
        File[] files = f.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                len = len + getDirectoryLength(files[i]);
            } else {
                len = len + getFileLength(files[i]);
            }
        }
        return len;
    }

    private static double formatSize(long size, int units) {
        double result = 0;
        // US symbols keep a '.' decimal separator, so Double.valueOf can parse the formatted text
        // in any locale.
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        switch (units) {
            case 1:
                result = Double.valueOf(df.format((double) size));
                break;
            case 2:
                // For example, 1536 bytes is 1.5, formatted as "1.50", which parses back to 1.5.
                result = Double.valueOf(df.format(size * 1.0 / 1024));
                break;
            case 3:
                // 最终保留的数值的单位M
                result = Double.valueOf(df.format(size * 1.0 / (1024*1024)));

                break;
            case 4:
                // 最终保留的数值的单位GB
                result = Double.valueOf(df.format(size * 1.0 / (1024*1024*1024)));
                break;
            // Any units value other than 1 to 4 returns 0.
            default:
                break;
        }
        return result;
    }
}
