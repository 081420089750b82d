package com.mirovel.forum.entity.chat;

import com.mirovel.forum.entity.BaseResultEntity;

/**
 * 加入、移出黑名单的回复
 */
public class Chat_BadManEntity extends BaseResultEntity {}
