package com.mirovel.forum.event;

/**
 * 签名修改的事件
 */
public class Notice {
}
