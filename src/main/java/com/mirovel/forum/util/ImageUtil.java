/*
 * Helps load, size and rotate images for display. displayImage and loadImage turn a remote URL or
 * a local path into a URI with buildImageUri, and setImageUri loads it into a SimpleDraweeView
 * through Fresco with resize options of 200 by 200. decodeSampledBitmap uses computeTargetSize and
 * computeSampleSize to subsample a local file and then scale it. The EXIF readers give an angle
 * that rotateBitmap or rotateImageView can apply, while getScaledSizeString and getFitSizeString
 * only compute display sizes as a "width#height" string.
 */
package com.mirovel.forum.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.mirovel.forum.callback.AppConfig;
import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.IOException;
import java.util.Random;

/**
 * 图片工具类
 */
public class ImageUtil {


    /**
     * Takes the name after the last slash, or the whole string when there is no slash, and
     * prefixes it with "th" inside the PathUtil image directory; "/sdcard/pics/cat.jpg" becomes
     * the image directory plus "/thcat.jpg".
     */
    public static String getThumbPath(String path){
        int lastIndex = path.lastIndexOf("/")+1;
        String imageName=path.substring(lastIndex, path.length());
        String thumbPath = PathUtil.getInstance().getImagePath()+"/"+"th"+imageName;
        EMLog.d("msg", "thum image path:" + thumbPath);
        return thumbPath ;
    }

    /**
     * Uri.parse treats "#" as the start of a fragment, so escaping it as "%23" keeps the whole
     * file name in the path.
     */
    public static String encodeHash(String hashString) {
        return hashString.replace("#", "%23");
    }

    /**
     * The same random drawable, taken from indexes 0 to 6 of AppConstants.colorDrawables, serves
     * as both placeholder and failure image; the array must hold at least seven entries.
     */
    public static void displayImage(Context context, SimpleDraweeView simpleDraweeView, String url) {
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        Random random = new Random();
        Drawable drawable = AppConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        loadImage(context,simpleDraweeView, url);
    }

    private static Uri buildImageUri(String uri, Context context) {
        if (uri.contains("file://")) {
            uri = uri.replace("file://", "");
        }

        Uri imageUri;
        if (uri.startsWith("/")) {
            imageUri = Uri.parse("file://" + context.getPackageName() + "/" + encodeHash(uri));
        } else if (uri.contains(".gif")) {
            imageUri = Uri.parse(uri + "/format/jpg");
        } else {
            imageUri = Uri.parse("" + uri);
        }
        return imageUri;
    }

    /**
     * Clamps a size to screen-based bounds while keeping the ratio bi where the bounds allow, and
     * truncates the result to "w#h". On a 1080x1920 screen the width runs from 270 to 720 and the
     * height from 120 to 640. A 2000x1000 image first gets h 640 and w 1280, then w is capped at
     * 720, and h becomes 720/2 = 360, giving "720#360".
     */
    public static String getScaledSizeString(float width, float height) {
        float w = width;
        float h = height;
        float bi = width / height;
        int MAX_H_W_SCALE_W = AppConfig.screenWidth * 2 / 3;
        int MAX_H_W_SCALE_H = AppConfig.screenHeight / 3;
        int MIN_W_W_SCALE_W = AppConfig.screenWidth / 4;
        int MIN_W_W_SCALE_H = AppConfig.screenHeight /16;
        // For tall or short images the height is pinned first and the width follows the ratio and
        // is clamped. The height is then recomputed from that width and clamped again, so the
        // ratio gives way only when both bounds cannot hold.
        if (height >= MAX_H_W_SCALE_H) {
            h =MAX_H_W_SCALE_H;
            w = h * bi;
            if (w > MAX_H_W_SCALE_W) {
                w = MAX_H_W_SCALE_W;
            } else if (w < MIN_W_W_SCALE_W) {
                w = MIN_W_W_SCALE_W;
            }
            h = w / bi;
            if (h >= MAX_H_W_SCALE_H) {
                h = MAX_H_W_SCALE_H;
            } else if (h <= MIN_W_W_SCALE_H) {
                h = MIN_W_W_SCALE_H;
            }

        } else if (height <= MIN_W_W_SCALE_H) {
            h = MIN_W_W_SCALE_H;
            w = h * bi;
            if (w > MAX_H_W_SCALE_W) {
                w = MAX_H_W_SCALE_W;
            } else if (w < MIN_W_W_SCALE_W) {
                w = MIN_W_W_SCALE_W;
            }
            h = w / bi;
            if (h >= MAX_H_W_SCALE_H) {
                h = MAX_H_W_SCALE_H;
            } else if (h <= MIN_W_W_SCALE_H) {
                h = MIN_W_W_SCALE_H;
            }
        } else {
            // When the height is already in range, only an out-of-range width changes the size. A
            // size with both sides inside the bounds comes back as given.
            if (width >= MAX_H_W_SCALE_W) {
                w = MAX_H_W_SCALE_W;
                h = w / bi;
                if (h > MAX_H_W_SCALE_H) {
                    h = MAX_H_W_SCALE_H;
                } else if (h < MIN_W_W_SCALE_H) {
                    h = MIN_W_W_SCALE_H;
                }
            } else if (width <= MIN_W_W_SCALE_W) {
                w = MIN_W_W_SCALE_W;
                h = w / bi;
                if (h > MAX_H_W_SCALE_H) {
                    h = MAX_H_W_SCALE_H;
                } else if (h < MIN_W_W_SCALE_H) {
                    h = MIN_W_W_SCALE_H;
                }
            }

        }

        return (int) w + "#" + (int) h;
    }

    /**
     * Landscape or square images take the full maxW and a height by ratio, raised to minH if
     * needed. Portrait images take maxH and a width by ratio, raised to minW. For example, 800x400
     * with maxW 600 gives bi 0.5 and "600#300", and 400x800 with maxH 500 gives "250#500" unless
     * minW is larger.
     */
    public static String getFitSizeString(float width, float height, float maxH, float minH, float maxW, float minW) {
        float bi = height / width;
        float w = maxW;
        float h = 0;
        if (width >= height) {
            h = maxW * bi;
            if (h < minH) {
                h = minH;
            }
        } else {
            h = maxH;
            w = h / bi;
            if (w < minW) {
                w = minW;
            }
        }
        return (int) w + "#" + (int) h;
    }


    /**
     * Decode and sample down a bitmap from a file to the requested width and
     * height.
     * 加载并且按照需求缩放一个图片
     *
     * @param pathName  The full path of the file to be decoded
     * @param reqHeight The requested height of the resulting bitmap
     * @param reqWidth  The requested width of the resulting bitmap
     * @return A bitmap sampled down from the original, scaled down further
     * when it still exceeds the computed target size
     */
    public static Bitmap decodeSampledBitmap(String pathName, int reqWidth,
                                             int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        //获取图片的宽高
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        int toReqWidth = reqWidth, toReqHeight = reqHeight;
        // The same helper is called with width and height swapped to get the target height, so
        // both targets follow the image's ratio. A 400x300 request on a 1000x1000 image gives 300
        // for each.
        toReqWidth = computeTargetSize(reqWidth, reqHeight, imageWidth, imageHeight);
        toReqHeight = computeTargetSize(reqHeight, reqWidth, imageHeight, imageWidth);

        // Calculate inSampleSize 计算实际的缩放压缩比
        options.inSampleSize = computeSampleSize(imageWidth, imageHeight, toReqWidth, toReqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        // The second pass decodes with power-of-two subsampling: in the example the sample size is
        // 2, giving 500x500. It returns null if the file cannot be decoded.
        Bitmap tmp = BitmapFactory.decodeFile(pathName, options);
        Bitmap bitmap = null;
        // A bitmap still larger than the target on either side is scaled to exactly the target and
        // the subsampled one is recycled. Otherwise the decoded bitmap is returned as it is, which
        // may be smaller than requested.
        if (tmp != null && (tmp.getWidth() > toReqWidth || tmp
                .getHeight() > toReqHeight)) {
            bitmap = Bitmap.createScaledBitmap(tmp, toReqWidth, toReqHeight,
                    true);
            tmp.recycle();
        } else {
            bitmap = tmp;
        }
        return bitmap;
    }

    /**
     * Both requests at zero keeps the image's own size, and a zero reqWidth is derived from
     * reqHeight by the image ratio. With both requests set, reqWidth shrinks until reqWidth times
     * height/width fits reqHeight. For example, 400x300 on a 1000x500 image gives ratio 0.5;
     * 400*0.5 = 200 fits, so the result is 400.
     */
    public static int computeTargetSize(int reqWidth, int reqHeight,
                                        int imageWidth, int imageHeight) {
        if (reqWidth == 0 && reqHeight == 0) {
            return imageWidth;
        }

        if (reqWidth == 0) {
            reqWidth = (int) ((double) reqHeight / (double) imageHeight * imageWidth);
        } else if (reqHeight != 0) {
            double ratio = (double) imageHeight / imageWidth;
            if (reqWidth * ratio > reqHeight) {
                reqWidth = (int) (reqHeight / ratio);
            }
        }

        return reqWidth;
    }

    /**
     * Doubles from 1 while the doubled value stays within the smaller shrink ratio, which gives
     * the largest power of two that keeps both decoded sides at least the target size. For
     * 1000x1000 down to 300x300 the ratio is 3.33 and the result is 2; an image smaller than the
     * target gives 1.
     */
    public static int computeSampleSize(int imagewidth, int imageheight,
                                        int toWidth, int toHeight) {
        final int height = imageheight;
        final int width = imagewidth;
        final double wi = (double) width / (double) toWidth;
        final double hi = (double) height / (double) toHeight;
        final double min = Math.min(wi, hi);
        float value = 1.0f;
        while (true) {
            if (value * 2 <= min) {
                value *= 2;
            } else {
                return (int) value;
            }
        }
    }

    /**
     * 返回图片的旋转角度
     */
    public static int getExifRotation(String filename) {
        ExifInterface exif = null;
        int degress = 0;
        try {
            exif = new ExifInterface(filename);
            // A missing tag, mirrored orientations and any value other than the three rotations
            // leave the angle at 0. An unreadable file is printed and also gives 0.
            int orientaion = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            if (orientaion == ExifInterface.ORIENTATION_NORMAL) {
                //正常图片不做任何旋转

            } else if (orientaion == ExifInterface.ORIENTATION_ROTATE_90) {
                degress = 90;

            } else if (orientaion == ExifInterface.ORIENTATION_ROTATE_180) {
                degress = 180;

            } else if (orientaion == ExifInterface.ORIENTATION_ROTATE_270) {
                degress = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degress;
    }

    /**
     * On success it recycles bmp, so callers must use only the returned bitmap afterwards. When
     * memory runs out, the original comes back untouched, and the identity check keeps bmp alive
     * if createBitmap returns the same object.
     */
    public static Bitmap rotateBitmap(Bitmap bmp, int degree) {//旋转图片
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap resultBitmap = null;
        try {
            resultBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                    bmp.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (resultBitmap == null) resultBitmap = bmp;
        if (bmp != resultBitmap)
            bmp.recycle();
        return resultBitmap;
    }


    /**
     * UNSPECIFIED on both axes yields the size the view asks for with no parent limit, not its
     * laid-out size.
     */
    public static float measureWidth(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredWidth();
    }

    public static float measureHeight(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredHeight();
    }

    /**
     * setRotate replaces any transform the matrix held with a rotation about the measured centre.
     */
    public static void rotateImageView(ImageView view, int rotation) {//旋转图片
        Matrix matrix = view.getImageMatrix();
        matrix.setRotate(rotation, measureWidth(view) / 2, measureHeight(view) / 2);
        view.setImageMatrix(matrix);
    }

    /**
     * Returns 0 when the file cannot be opened, which LogUtil logs, or when the tag is absent,
     * which the -1 default detects.
     */
    public static int readExifRotation(String imgPath) {
        ExifInterface exifInterface = null;
        int ret = 0;
        try {
            exifInterface = new ExifInterface(imgPath);
        } catch (IOException e) {
            LogUtil.logError("yc", "cannot read exif" + e);
        }

        if (exifInterface != null) {
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                int rotationAngle;
                // We only recognize a subset of orientation tag values.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotationAngle = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotationAngle = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotationAngle = 270;
                        break;

                    default:
                        rotationAngle = 0;
                }
                return rotationAngle;
            }
        }

        return ret;
    }


    public static void loadImage(Context context,SimpleDraweeView simpleDraweeView, String url) {
        setImageUri(simpleDraweeView,  buildImageUri(url, context));
    }

    /**
     * Preview-frame decoding is enabled, and the controller is built from Fresco's shared supplier
     * and replaces the view's current one, so Fresco must be initialized first.
     */
    public static void setImageUri(SimpleDraweeView simpleDraweeView, Uri imageUri) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(200, 200))
                .setImageDecodeOptions(new com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder()
                        .setDecodePreviewFrame(true)
                        .build())

                .build();
        com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) com.facebook.drawee.backends.pipeline.Fresco.getDraweeControllerBuilderSupplier().get().setImageRequest(request);
        simpleDraweeView.setController(controller.build());
    }

}
