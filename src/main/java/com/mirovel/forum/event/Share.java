package com.mirovel.forum.event;

/**
 * 退出登录（用户数据已清除）的事件
 */
public class Share {
}
