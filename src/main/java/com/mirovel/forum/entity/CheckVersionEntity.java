/*
 * Holds a version-check response made of an integer ret, a text message and a nested DataEntity
 * with the version details. Every field is set through its setter and read back unchanged, with no
 * null defaults.
 */
package com.mirovel.forum.entity;

/**
 * 检查新版本对象
 */
public class CheckVersionEntity {

    private int ret;
    private String text;

    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * version_code is kept as a String, so comparing it with a numeric version code needs a parse
     * first; url and content come back as stored, or null if they were never set.
     */
    public static class DataEntity {
        private String version_code;
        private String version_name;
        private String url;
        private String content;

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
