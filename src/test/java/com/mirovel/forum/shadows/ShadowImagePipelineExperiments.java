package com.mirovel.forum.shadows;

import com.facebook.imagepipeline.core.ImagePipelineExperiments;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: the JVM has none of Fresco's native code (memory chunks, transcoders), so under Robolectric
 * the pipeline runs as with native code disabled: Java buffers and the platform's decoders.
 */
@Implements(ImagePipelineExperiments.class)
public class ShadowImagePipelineExperiments {

    /**
     * Always true, so Fresco never asks for the native memory chunks or transcoders that the JVM
     * lacks.
     */
    @Implementation
    public boolean isNativeCodeDisabled() {
        return true;
    }
}
