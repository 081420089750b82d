package com.mirovel.forum.event;

/**
 * 打开打赏榜单后跳转打赏的事件
 */
public class Category {
}
