package com.mirovel.forum.event.pai;

/**
 * 本地圈详情页评论的事件
 */
public class TopicComment {
}
