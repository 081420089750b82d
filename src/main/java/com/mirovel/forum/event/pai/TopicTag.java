package com.mirovel.forum.event.pai;

/**
 * 交友资料修改的事件
 */
public class TopicTag {
}
