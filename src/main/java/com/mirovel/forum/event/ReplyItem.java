/*
 * Immutable event that holds a reply entity together with the list it came from and its index
 * there, so a receiver can find and update that one row.
 */
package com.mirovel.forum.event;

import com.mirovel.forum.entity.pai.PaiRecommendEntity;

/**
 * 本地圈列表中回复成功的事件
 */
public class ReplyItem {
    private int source;//来源列表
    private int position;//条目位置
    private PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply;

    public ReplyItem(int source, int position, PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply) {
        this.source = source;
        this.position = position;
        this.reply = reply;
    }

    public int getSource() {
        return source;
    }

    public int getPosition() {
        return position;
    }

    public PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity getReply() {
        return reply;
    }
}
