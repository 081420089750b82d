/*
 * Carries a local video's path, id and duration between Android components as a Parcelable. The
 * Parcel constructor must read the fields in the same order that writeToParcel writes them: path,
 * then videoId, then duration.
 */
package com.mirovel.forum.entity.photo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地视频文件
 */
public class FileEntity implements Parcelable {

    private String path;
    private long videoId;
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public FileEntity() {
    }

    protected FileEntity(Parcel in) {
        path = in.readString();
        videoId = in.readLong();
        // Both values are longs, so swapping these two reads would silently swap videoId and
        // duration instead of failing.
        duration = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(videoId);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        // 0 means that none of the written fields is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild objects. createFromParcel
     * calls the protected Parcel constructor, and newArray sizes arrays for batches.
     */
    public static final Creator<FileEntity> CREATOR = new Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel in) {
            return new FileEntity(in);
        }

        @Override
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };
}
