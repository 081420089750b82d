package com.mirovel.forum.event;

/**
 * 搜索功能可用的事件
 */
public class Tag {
}
