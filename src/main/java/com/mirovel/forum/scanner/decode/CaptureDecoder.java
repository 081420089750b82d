/*
 * Wraps one MultiFormatReader whose hints are set once, and decodes either an Android Bitmap,
 * turned into RGB pixels, or any LuminanceSource such as a cropped camera frame. Both paths end in
 * the synchronized decode(LuminanceSource), which returns null for null input or when no code is
 * found.
 */
package com.mirovel.forum.scanner.decode;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码/条码解码：图片或相机预览数据，识别不出返回null
 */
public class CaptureDecoder {

    private final MultiFormatReader reader = new MultiFormatReader();

    public CaptureDecoder(Context context) {
        // Same as the three-argument constructor with all nulls: every format, utf-8 and
        // TRY_HARDER.
        this(null, null, null);
    }

    /**
     * 格式、附加参数、字符集为空时按所有格式、utf-8 识别
     */
    public CaptureDecoder(Collection<BarcodeFormat> decodeFormats, Map<DecodeHintType, ?> baseHints,
                          String characterSet) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // An empty format list is treated like null: POSSIBLE_FORMATS stays unset, so the reader
        // tries every format it supports.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        // CHARACTER_SET and TRY_HARDER are put after baseHints, so they override any values passed
        // in there.
        hints.put(DecodeHintType.CHARACTER_SET, characterSet != null ? characterSet : "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    public Result decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so an 800x600 bitmap needs 480000 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    public synchronized Result decode(LuminanceSource source) {
        if (source == null) {
            return null;
        }
        try {
            // decodeWithState keeps the hints set in the constructor instead of taking new ones
            // per call; HybridBinarizer turns the luminance into black and white.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            // reset in finally clears per-decode state after both success and failure;
            // synchronized keeps the decode thread and bitmap callers from using the reader at the
            // same time.
            reader.reset();
        }
    }
}
