package com.mirovel.forum.event;

/**
 * 关闭雷达页的事件
 */
public class Setting {
}
