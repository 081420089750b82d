/*
 * Fresco postprocessor that blurs decoded images with a fixed radius of 25, passing the context to
 * Fresco's blur postprocessor.
 */
package com.mirovel.forum.wedgit.blur;

import android.content.Context;

import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;

/**
 * 私密相册图片的模糊处理器（Fresco 的 BlurPostProcessor，模糊半径25）
 */
public class BlurPostprocessor extends BlurPostProcessor {

    public BlurPostprocessor(Context context) {
        super(25, context);
    }
}
