package com.mirovel.forum.event;

/**
 * 绑定手机号变更的事件
 */
public class Badge {
}
