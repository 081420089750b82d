/*
 * One record of a video's progress. id and path identify the video, state tells which step is
 * running, compressProgress and uploadProgress hold the two steps' progress as doubles, duration
 * is text and fileSize is a double.
 */
package com.mirovel.forum.entity.video;

/**
 * 视频压缩、上传进度
 */
public class VideoUploadStateEntity {

    /**
     * A long that reads 0 until set.
     */
    private long id;
    private String path;
    /**
     * 1 压缩中，2 上传中
     */
    private int state;
    /**
     * This class sets no scale for these doubles, so whether a finished step reads 1 or 100
     * depends on the code that sets them.
     */
    private double compressProgress;
    private double uploadProgress;
    /**
     * A String, not a number, so it is shown as given with no formatting here.
     */
    private String duration;
    /**
     * KB
     */
    private double fileSize;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getCompressProgress() {
        return compressProgress;
    }

    public void setCompressProgress(double compressProgress) {
        this.compressProgress = compressProgress;
    }

    public double getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(double uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public double getFileSize() {
        return fileSize;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }
}
