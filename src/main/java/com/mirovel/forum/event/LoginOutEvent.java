package com.mirovel.forum.event;

/**
 * 退出登录的事件
 */
public class LoginOutEvent {
}
