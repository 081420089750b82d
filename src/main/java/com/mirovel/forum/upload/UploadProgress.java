/*
 * Mutable result of an avatar upload: whether it succeeded, the storage key, and the place the
 * upload started from.
 */
package com.mirovel.forum.upload;

/**
 * 头像上传结果的事件
 */
public class UploadProgress {
    private int height;//图片高
    private int width;//图片宽
    private String fromType;//来源：type_regist、type_detail等
    private String key;//七牛key
    private boolean success;//是否上传成功

    /**
     * Height and width are only set; no getter reads them back.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
