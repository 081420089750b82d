/*
 * Works on image files by path. It sniffs the format from the first bytes, reads pixel bounds and
 * upright size, writes a downsampled upright copy, converts between paths, file URIs and
 * media-store content URIs, and captures a view into a bitmap. compressImageToFile ties these
 * steps together: it reads the EXIF rotation, decodes within a bound oriented to match, rotates,
 * picks PNG or JPEG from the sniffed type and writes through saveBitmap. Reading rotation, sampled
 * decoding and rotating are delegated to ImageUtil.
 */
package com.mirovel.forum.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.mirovel.forum.callback.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片文件工具：类型、尺寸、压缩保存、截图、路径与uri转换。
 * 显示、旋转见 ImageUtil，压缩尺寸的计算见 ImageCompressUtils
 */
public class ImageUtils {

    private static final int TYPE_UNKNOWN = 0;
    private static final int TYPE_GIF = 1;
    private static final int TYPE_JPEG = 2;
    private static final int TYPE_PNG = 3;

    /**
     * 图片宽高
     */
    public static class ImageSize {
        private int width;
        private int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * 按文件头判断图片类型：1 gif，2 jpeg，3 png，其他 0
     */
    public static int getImageType(String path) {
        byte[] head = new byte[4];
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // A file shorter than four bytes cannot hold any of the signatures checked below.
            if (in.read(head) < 4) {
                return TYPE_UNKNOWN;
            }
        } catch (IOException e) {
            return TYPE_UNKNOWN;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only the leading bytes are checked, for GIF, JPEG (FF D8) and PNG (89 followed by PNG).
        // Anything else, including an unreadable file, gives 0.
        if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return TYPE_GIF;
        } else if ((head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8) {
            return TYPE_JPEG;
        } else if ((head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return TYPE_PNG;
        }
        return TYPE_UNKNOWN;
    }

    public static BitmapFactory.Options getBitmapBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: outWidth and outHeight are filled and no pixel memory is
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * 摆正以后的宽高（拍照带旋转角度的图片宽高互换）
     */
    public static ImageSize getImageSize(String path) {
        BitmapFactory.Options options = getBitmapBounds(path);
        int rotation = ImageUtil.getExifRotation(path);
        // An image stored sideways with rotation 90 or 270 reports swapped dimensions; for
        // example, a 4000x3000 stored image is reported as 3000x4000.
        if (rotation == 90 || rotation == 270) {
            return new ImageSize(options.outHeight, options.outWidth);
        }
        return new ImageSize(options.outWidth, options.outHeight);
    }

    /**
     * 把图片摆正、缩到 width x height 以内，按 quality 存进 destDir，返回新文件路径；失败返回原路径
     */
    public static String compressImageToFile(String srcPath, String destDir, float width, float height, int quality) {
        int rotation = ImageUtil.getExifRotation(srcPath);
        boolean swap = rotation == 90 || rotation == 270;
        // The bound is swapped the same way because decoding happens before rotation. Asking for
        // 720x1280 with rotation 90 decodes within 1280x720, which becomes 720x1280 after turning.
        Bitmap bitmap = ImageUtil.decodeSampledBitmap(srcPath, (int) (swap ? height : width), (int) (swap ? width : height));
        // If decoding fails, the source path is returned unchanged, so the caller still gets a
        // usable path.
        if (bitmap == null) {
            return srcPath;
        }
        if (rotation != 0) {
            bitmap = ImageUtil.rotateBitmap(bitmap, rotation);
        }
        // PNG sources stay PNG. Every other type, GIF included, is written as JPEG at the given
        // quality.
        Bitmap.CompressFormat format = getImageType(srcPath) == TYPE_PNG ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // The current-time prefix keeps repeated compressions of one source from overwriting each
        // other. The source file name, extension included, is kept.
        File target = new File(destDir, System.currentTimeMillis() + "_" + new File(srcPath).getName());
        boolean saved = saveBitmap(bitmap, target, format, quality);
        // The bitmap is recycled here and must not be used afterwards.
        bitmap.recycle();
        return saved ? target.getPath() : srcPath;
    }

    /**
     * 压缩到缓存目录，返回可交给网页的 file:// 地址
     */
    public static String compressImage(String path) {
        // Compresses at quality 80 into the app's compress directory, then turns the returned path
        // into a file URI.
        return pathToUri(ImageCompressUtils.compressImage(path, AppConfig.IMAGE_COMPRESS_DIR, 80));
    }

    public static String pathToUri(String path) {
        return Uri.fromFile(new File(path.replace("file://", ""))).toString();
    }

    /**
     * file:// 直接取路径，content:// 从媒体库查文件路径；查不到返回null
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Other schemes are looked up in the DATA column. A missing row, a missing column or a
            // query error gives null, and the cursor is closed in every case.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 控件当前显示的内容截图；控件还没有大小时返回null
     */
    public static Bitmap viewToBitmap(View view) {
        // Before layout the view has no size, so null is returned instead of creating a bitmap.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 网页截图（可见部分）
     */
    public static Bitmap captureWebView(View webView) {
        return viewToBitmap(webView);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // width and height select a region starting at (0,0) of the source, in source pixels, and
        // the matrix then scales it. For example, a 400x300 region with scale 0.5 yields 200x150.
        // The region must fit inside the source.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public static boolean saveBitmapToDir(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return false;
        }
        DensityUtil.prepareDirectory(dir);
        // Saves with a fixed JPEG quality of 90, after the directory is prepared through
        // DensityUtil.
        return saveBitmap(bitmap, new File(dir, name), Bitmap.CompressFormat.JPEG, 90);
    }

    private static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Returns compress's own result; a file that cannot be opened gives false. The stream
            // is closed whether or not writing worked.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
