package com.mirovel.forum.event;

/**
 * 切换到短信快捷登录页的事件
 */
public class Achievement {
}
