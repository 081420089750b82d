/*
 * Static file helpers for the app's media and log output. Paths are built either on external
 * storage, when its state reports it as mounted, or in the application's cache directory.
 * Timestamped names to one-second resolution are used for new camera images and for saved failure
 * text. The other helpers copy, delete and save bitmaps to paths the caller supplies, and register
 * a finished video with the MediaStore through buildVideoValues and the content resolver.
 */
package com.mirovel.forum.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.callback.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils2 {
    /**
     * Evaluated once when the class is first loaded, so it holds whatever external storage path
     * existed at that moment.
     */
    public static final String SD_CARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String TAG = FileUtils2.class.getName();

    /**
     * 创建媒体文件
     */
    public static File createMediaFile(Context context) {
        File mediaFile;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //sd卡可用
            LogUtil.logDebug("FileUtils", "sd卡可用");

            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // The timestamp has one-second resolution, so two calls within the same second yield
            // the same path; only a File object is built here, and nothing is created on disk.
            String mediaName = "multi_image_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());

            mediaFile = new File(dir, mediaName + ".jpg");
        } else {
            //sd卡不可用
            LogUtil.logDebug("FileUtils", "sd卡不可用");

            // Without mounted external storage, the image path falls back to the app's private
            // cache directory.
            File dir = context.getCacheDir();
            String mediaName = "multi_image_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());

            mediaFile = new File(dir, mediaName + ".jpg");
        }

        return mediaFile;
    }


    /**
     * Any exception while checking, such as a null path, is swallowed and reported as false.
     */
    public static boolean fileExists(String file) {
        boolean flag = false;
        try {
            File videoFile = new File(file);
            if (videoFile.exists()) {
                flag = true;
            }
        } catch (Exception e) {
        }
        return flag;
    }


    public static String getVideoCacheDir() {
        // The returned path ends with a separator, so callers can append a file name directly.
        return MyApplication.getInstance().getCacheDir() + File.separator + "videoCache"
                + File.separator;
    }


    public static String getFailedStringDir() {
        // No trailing separator is added here, which is why saveFailedString inserts one before
        // the file name.
        return Environment.getExternalStorageDirectory().toString()
                + File.separator
                + AppConfig.appDir + File.separator
                + "FailedString";
    }


    /**
     * @param failedString 要保存到文件的字符串
     */
    public static File saveFailedString(String failedString) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //sd卡可用
            LogUtil.logDebug("FileUtils", "sd卡可用");

            String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            // A second save within the same second targets the same file, and the write below
            // replaces its contents.
            String path = FileUtils2.getFailedStringDir() + File.separator + "FailedString_" + time + ".txt";
            try {
                File file = new File(path);
                // Parent directories are created first because createNewFile fails when the
                // directory is missing.
                if (!file.exists()) {
                    File dir = new File(file.getParent());
                    dir.mkdirs();
                    file.createNewFile();
                }

                FileOutputStream outStream = new FileOutputStream(file);
                // getBytes with no argument encodes using the platform default charset.
                outStream.write(failedString.getBytes());
                outStream.close();
                return file;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // null means either storage was not mounted or writing failed.
        return null;
    }

    /**
     * 在SD卡上创建目录
     *
     * @param dir 文件夹的文件路径
     */
    public static void createDir(String dir) {
        File file = new File(dir);
        // Directories are made only while external storage is mounted, even if the given path is
        // elsewhere; otherwise the call just logs.
        if (isSdCardMounted()) {
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            Log.d(TAG, "not find SDCard");
        }
    }

    /**
     * 获取video缩略图文件路径
     * @param videourl
     * @return
     */
    public static String getVideoCoverPath(String videourl){
        File file = new File(videourl);
        // The directory value is joined directly to the name, so it must end with a separator;
        // replace changes every "mp4" in the name, so "mp4clip.mp4" becomes "jpgclip.jpg".
        String coverPath = AppConfig.videoCoverDir + file.getName().replace("mp4","jpg");
        LogUtil.logVerbose("coverpath===>"+coverPath);
        // Only the cover directory is ensured; the returned path may not exist yet.
        createDir(AppConfig.videoCoverDir);
        return  coverPath;
    }
    private static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * 删除文件
     * @param path 文件路径
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        // The result of delete is not checked, so a failed delete is silent.
        if (file.exists())
            file.delete();
        else {
            Log.e(TAG, "文件不存在！");
        }
    }

    /**
     * 递归删除文件
     * @param file 文件
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory()) {
                // Children are removed first because File.delete does not remove a non-empty
                // directory.
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e(TAG, "文件不存在！");
        }
    }



    // 保存Bitamp图片
	public static void saveBitmap(Bitmap bitmap, String path) {
        Log.e(TAG, "保存图片");
        if (bitmap != null) {
            File f = new File(path);
            // Any existing file is removed first; the bitmap is always written as JPEG at quality
            // 90, whatever the path's extension.
            if (f.exists()) {
                f.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
                Log.i(TAG, "已经保存");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 复制文件
     * @param oldPath 原文件路径
     * @param newPath 复制后路径
     * @return boolean
     */
    public static boolean copyFile(String oldPath, String newPath){
        boolean result;
        try {
            int byteSum = 0;
            int byteRead = 0;
            File oldFile = new File(oldPath);
            // A missing source returns false without touching newPath; otherwise newPath is
            // overwritten, and any I/O exception also yields false.
            if(oldFile.exists()){
                InputStream in = new FileInputStream(oldPath);
                FileOutputStream out = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                // Bytes are copied in 1024-byte chunks until read returns -1 at end of file.
                while((byteRead=in.read(buffer)) != -1){
                    byteSum += byteRead;
                    out.write(buffer, 0, byteRead);
                }
                out.flush();
                out.close();
                in.close();
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static void insertVideoToGallery(Context context, String filename) {
        // A null name or a missing file is skipped silently, so no gallery row is inserted.
        if (filename == null || !new File(filename).exists()) {
            return;
        }

        /* Save the name and description of a video in a ContentValues map.  */
        File file = new File(filename);

        ContentResolver resolver = context.getContentResolver();
        ContentValues values = buildVideoValues(context, file, System.currentTimeMillis());
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static ContentValues buildVideoValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        // The MIME type is fixed to video/3gp for every file, whatever its real format.
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
        // The same millisecond time fills the taken, modified and added columns.
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, time);
        values.put(MediaStore.Video.Media.DATE_ADDED, time);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        // File.length gives the size in bytes, or 0 if the file cannot be read.
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }
}
