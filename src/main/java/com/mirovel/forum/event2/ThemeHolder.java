/*
 * Mutable holder of one ThemeTypeEntity reference, null until setThemeType is called and returned
 * by reference from getThemeType.
 */
package com.mirovel.forum.event2;

import com.mirovel.forum.entity.forum.ThemeTypeEntity;

/**
 * 版块主题分类加载完成的事件
 */
public class ThemeHolder {
    private ThemeTypeEntity themeType;

    public ThemeTypeEntity getThemeType() {
        return themeType;
    }

    public void setThemeType(ThemeTypeEntity themeType) {
        this.themeType = themeType;
    }
}
