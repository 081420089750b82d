package com.mirovel.forum.event;

/**
 * 网络恢复后重新登录环信的事件
 */
public class Feedback {
}
