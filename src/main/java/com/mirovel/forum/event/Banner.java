package com.mirovel.forum.event;

/**
 * 生日修改的事件
 */
public class Banner {
}
