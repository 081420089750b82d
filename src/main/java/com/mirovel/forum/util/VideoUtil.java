/*
 * Reads video thumbnails, a cover frame and numeric metadata. Each cover or metadata call creates
 * its own MediaMetadataRetriever, opens the file and releases it in a finally block, so every
 * getter opens the file again.
 */
package com.mirovel.forum.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * 视频信息与缩略图
 */
public class VideoUtil {

    public static Bitmap getVideoThumbnail(ContentResolver resolver, long videoId) {
        // Looks the thumbnail up in the media store by video row id, while createVideoThumbnail
        // decodes one from the file path.
        return MediaStore.Video.Thumbnails.getThumbnail(resolver, videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
    }

    public static Bitmap createVideoThumbnail(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    /**
     * 视频第一帧
     */
    public static Bitmap getVideoCover(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // No time is given, so the retriever picks the frame; any failure returns null.
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            release(retriever);
        }
    }

    /**
     * 时长，毫秒
     */
    public static int getVideoDuration(String path) {
        return (int) extract(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public static int getVideoWidth(String path) {
        return (int) extract(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public static int getVideoHeight(String path) {
        return (int) extract(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    private static long extract(String path, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // When a key is missing, extractMetadata returns null and parseLong throws, so unknown
            // values become 0.
            return Long.parseLong(retriever.extractMetadata(key));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            release(retriever);
        }
    }

    public static void release(MediaMetadataRetriever retriever) {
        try {
            // Any exception thrown by release is dropped.
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
