/*
 * Prepares images for upload by stripping file URI prefixes, resizing and recompressing them
 * through ImageUtils into a destination path. compressImage computes target width and height from
 * the source aspect ratio, treating wide, tall and very long images differently, then writes the
 * result. parseQuality turns a fractional string into a 1 to 100 quality, and getImageSuffix
 * chooses a file extension from the detected image type.
 */
package com.mirovel.forum.util;

public class ImageCompressUtils {

    /**
     * 图片压缩
     *
     * @param srcImgUri
     * @param destPath  输出路径
     * @param quality   压缩质量 1-100，超出范围时使用80
     * @return 压缩后的图片路径，gif图片返回原路径
     */
    public static String compressImage(String srcImgUri, String destPath, int quality) {
        float srcW = 1280.0F;// 图片要缩放的尺寸
        DensityUtil.ensureDirectory(destPath);
        if (srcImgUri.startsWith("file://")) {
            srcImgUri = srcImgUri.replace("file://", "");
        }
        if (srcImgUri.startsWith("file:/")) {
            srcImgUri = srcImgUri.replace("file:/", "");
        }
        // 判断图片是否是gif，gif图片不压缩
        if (ImageUtils.getImageType(srcImgUri) != 1) {// 非gif图片
            // Out-of-range quality, such as 150 from parseQuality("1.5"), is replaced by 80.
            if (quality <= 0 || quality > 100) {
                quality = 80;
            }
            ImageUtils.ImageSize imageSize = ImageUtils.getImageSize(srcImgUri);
            float bitmapWidth = imageSize.getWidth();
            float srcH = imageSize.getHeight();
            // Wide images are fitted by width: very wide ones (ratio above 3) are capped at 2048,
            // others at 1280, and height scales with them.
            if (bitmapWidth > srcH) {// 宽图
                if (bitmapWidth / srcH > 3.0F) {// 长图
                    if (bitmapWidth > 2048.0F) {// 宽度大于缩放后的宽
                        srcH /= bitmapWidth / 2048.0F;
                        srcW = 2048.0F;
                    } else {
                        srcW = bitmapWidth;
                    }
                } else if (bitmapWidth <= 1280.0F) {// 宽图，宽度小于或等于设定好的最大宽度
                    srcW = bitmapWidth;
                } else {// 大于
                    // srcW keeps its default of 1280 here; 4000×3000 becomes 1280×960 because 3000
                    // / (4000 / 1280) = 960.
                    srcH /= bitmapWidth / 1280.0F;
                }
            } else if (srcH / bitmapWidth > 3.0F) {// 长图
                if (srcH > 10000.0F) {// 图片高度大于预设最大高度
                    srcW = bitmapWidth / (srcH / 10000.0F);
                    srcH = 10000.0F;
                } else {// 图片高度不大于预设最大高度
                    srcW = bitmapWidth;
                }
            } else if (srcH <= 1280.0F) {// 窄图，高度小于或等于设定好的最大高度
                srcW = bitmapWidth;
            } else {// 大于
                // Width shrinks in proportion, so 1000×2000 becomes 640×1280 because 1000 / (2000
                // / 1280) = 640.
                srcW = bitmapWidth / (srcH / 1280.0F);
                srcH = 1280.0F;
            }
            // 输出文件
            srcImgUri = ImageUtils.compressImageToFile(srcImgUri, destPath, srcW, srcH, quality);
        }
        // For image type 1 this is the input path with its prefix stripped; otherwise it is the
        // path returned by compressImageToFile.
        return srcImgUri;
    }

    public static int parseQuality(String q) {
        int qint = 80;
        try {
            // A fraction maps to a percentage, so "0.75" gives 75; null or unparsable text keeps
            // 80, and no range check is done here.
            qint = (int) (Float.parseFloat(q) * 100);
        } catch (Exception ex) {
        }
        return qint;
    }

    public static String getImageSuffix(String srcImgUri) {
        if (srcImgUri.startsWith("file://")) {
            srcImgUri = srcImgUri.replace("file://", "");
        }
        int imgType = ImageUtils.getImageType(srcImgUri.startsWith("file:/") ? srcImgUri.replace("file:/", "") : srcImgUri);
        String suffix;
        // Only type 3 gets ".png"; every other type, including unknown ones, falls back to ".jpg".
        switch (imgType) {
            case 3:
                suffix = ".png";
                break;
            default:// 其他类型均用jpg后缀
                suffix = ".jpg";
                break;
        }
        return suffix;
    }

}
