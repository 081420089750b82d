package com.mirovel.forum.upload;

/**
 * 头像上传结果的事件
 */
public class UploadProgress {
    private int total;//图片高
    private int progress;//图片宽
    private String title;//来源：type_regist、type_detail等
    private String url;//七牛key
    private boolean enabled;//是否上传成功

    public void setTotal(int total) {
        this.total = total;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * True only when the upload succeeded. It defaults to false until setEnabled() is called.
     */
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
