package com.mirovel.forum.event;

/**
 * 钱包余额变化的事件
 */
public class Favorite {
}
