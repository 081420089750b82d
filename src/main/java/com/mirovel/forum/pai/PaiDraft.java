package com.mirovel.forum.pai;

/**
 * 刷新个人金币、等级信息的事件
 */
public class PaiDraft {
}
