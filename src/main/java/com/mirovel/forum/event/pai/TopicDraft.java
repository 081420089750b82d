package com.mirovel.forum.event.pai;

/**
 * 本地圈保存草稿的事件
 */
public class TopicDraft {
}
