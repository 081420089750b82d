/*
 * Pairs an image path, given to the constructor and replaceable later, with a flag that starts
 * false until setAsync changes it.
 */
package com.mirovel.forum.entity.video;

/**
 * 异步加载的图片实体
 */
public class VideoImageEntity {

    /**
     * Explicitly false, which is also the default for a boolean field. A new instance always
     * starts out not marked async.
     */
    private boolean isAsync = false;
    private String imagePath;

    public VideoImageEntity(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isAsync() {
        return isAsync;
    }

    public void setAsync(boolean async) {
        isAsync = async;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
