package com.mirovel.forum.event.webview;

/**
 * 取消发布帖子的事件
 */
public class PostCancelEvent {
}
