/*
 * Mutable holder of an int level and a string label; getCategoryId aliases getLevel, and getAction
 * returns label, which only setLabel writes.
 */
package com.mirovel.forum.event2;

/**
 * 选择版块主题分类的事件
 */
public class LabelLevel {
    private int level;//分类id
    private String label;

    public int getLevel() {
        return level;
    }

    public int getCategoryId() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAction() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
