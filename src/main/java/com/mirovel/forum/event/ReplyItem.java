package com.mirovel.forum.event;

import com.mirovel.forum.entity.pai.PaiRecommendEntity;

/**
 * 本地圈列表中回复成功的事件
 */
public class ReplyItem {
    private int position;//来源列表
    private int count;//条目位置
    private PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply;

    /**
     * Arguments go in the order position, count. Per the field comments, position is the source
     * list and count is the item position.
     */
    public ReplyItem(int position, int count, PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply) {
        this.position = position;
        this.count = count;
        this.reply = reply;
    }

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }

    public PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity getReply() {
        return reply;
    }
}
