/*
 * Loads an image URL into a Fresco SimpleDraweeView, asking the pipeline to decode it at a
 * requested size and replacing the view's current controller.
 */
package com.mirovel.forum.util;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * SimpleDraweeView图片加载封装
 */
public class ImageLoader {


    /**
     * SimpleDraweeView图片加载封装
     * @param draweeView
     * @param imgUrl 图片url
     * @param imgWidth
     * @param imgHeight
     */
    public static void loadImage(SimpleDraweeView draweeView, String imgUrl, int imgWidth, int imgHeight) {
        // Concatenating with "" turns a null URL into the text "null", so Uri.parse receives a
        // string instead of null and does not throw.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse("" + imgUrl));

        // ResizeOptions asks Fresco to downsample during decode toward the given width and height,
        // which lowers memory use for large sources.
        builder = builder.setResizeOptions(new ResizeOptions(imgWidth, imgHeight));

        // Passing the old controller lets Fresco reuse it for the new request, which matters when
        // the view is recycled in a list.
        AbstractDraweeController drawee = Fresco.newDraweeControllerBuilder()
                .setImageRequest(builder.build())
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(drawee);
    }
}
