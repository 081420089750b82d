package com.mirovel.forum.event;

/**
 * 性别等资料修改的事件
 */
public class Profile {
}
