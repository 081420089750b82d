package com.mirovel.forum.event;

/**
 * 切回24小时动态页的事件
 */
public class Comment {
}
