package com.mirovel.forum.event.pai;

/**
 * 点击话题排行的事件
 */
public class TopicMedia {
}
