package com.mirovel.forum.event.post;

/**
 * 关闭帖子详情页的事件
 */
public class CloseEvent {
}
