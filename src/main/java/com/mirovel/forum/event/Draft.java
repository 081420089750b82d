package com.mirovel.forum.event;

/**
 * 昵称修改的事件
 */
public class Draft {
}
