/*
 * Holds one classification field that a post form fills in, with its rules and the value chosen.
 * kindid, type, identifier, name, maxlength and required describe the field, while select or image
 * hold what was entered. ImageData keeps an image's url and its pixel size.
 */
package com.mirovel.forum.entity.forum;

/**
 * 发帖时填写的一个分类信息字段及其值（select），图片字段的值在 image
 */
public class ClassifyInfoEntity {

    private int kindid;
    private String type;
    private String identifier;
    private String name;
    /**
     * maxlength is a String, not an int, so any length check must parse it first and handle text
     * that does not parse.
     */
    private String maxlength;
    /**
     * required is an int flag, and when unset it reads as 0.
     */
    private int required;
    /**
     * The value is kept as one String, so a multi-level choice must already be joined into that
     * string before it is stored here.
     */
    private String select;
    /**
     * This stays null for fields that are not images.
     */
    private ImageData image;

    public int getKindid() {
        return kindid;
    }

    public void setKindid(int kindid) {
        this.kindid = kindid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public ImageData getImage() {
        return image;
    }

    public void setImage(ImageData image) {
        this.image = image;
    }

    public static class ImageData {
        private String url;
        /**
         * Width and height default to 0 when unset, so any aspect ratio computed from them needs a
         * zero check first.
         */
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
