package com.mirovel.forum.event;

/**
 * 个人资料保存后刷新的事件
 */
public class Route {
}
