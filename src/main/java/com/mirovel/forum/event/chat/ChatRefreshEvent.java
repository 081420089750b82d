package com.mirovel.forum.event.chat;

/**
 * 会话消息已读、需要刷新未读数的事件
 */
public class ChatRefreshEvent {
}
