/*
 * Static helpers for reading a code from an image: load the file downsampled to about 800 px,
 * decode it with a CaptureDecoder built with default hints, or encode a bitmap as a Base64 PNG
 * string.
 */
package com.mirovel.forum.scanner.bitmap;

import android.graphics.Bitmap;
import android.util.Base64;

import com.mirovel.forum.scanner.decode.CaptureDecoder;
import com.mirovel.forum.util.ImageUtil;
import com.google.zxing.Result;

import java.io.ByteArrayOutputStream;

/**
 * 读取图片并识别其中的二维码
 */
public class BitmapLoader {

    /**
     * 识别用不着原图，按最长边 800 像素左右读入
     */
    private static final int MAX_SIZE = 800;

    public static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        return ImageUtil.decodeSampledBitmap(path, MAX_SIZE, MAX_SIZE);
    }

    /**
     * 返回二维码内容，识别不出返回null
     */
    public static String decode(Bitmap bitmap) {
        // Null arguments mean all formats, utf-8 and TRY_HARDER; a new decoder is built on each
        // call.
        Result result = new CaptureDecoder(null, null, null).decode(bitmap);
        return result == null ? null : result.getText();
    }

    /**
     * png 的 base64 编码，网页 data:image/png;base64 直接显示
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            // A null bitmap gives an empty string, not null.
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the output on one line, with no newlines.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
