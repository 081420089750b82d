package com.mirovel.forum.event;

/**
 * 封面修改的事件
 */
public class Report {
}
