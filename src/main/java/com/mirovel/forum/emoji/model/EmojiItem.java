/*
 * Value for one emoji, holding a drawable resource id, a category number and its text code, set
 * once in the constructor.
 */
package com.mirovel.forum.emoji.model;

/**
 * 一个表情：图片资源、分类和文字代码
 */
public class EmojiItem {

    private int resId;
    private int type;
    private String text;

    public EmojiItem(int resId, int type, String text) {
        this.resId = resId;
        this.type = type;
        this.text = text;
    }

    public int getResId() {
        return resId;
    }

    public String getText() {
        return text;
    }

    /**
     * 图片资源 id，拼成 res:/// 地址显示
     */
    public String getName() {
        // Decimal string of the id, e.g. 12 becomes "12".
        return "" + resId;
    }
}
