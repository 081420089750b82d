/*
 * Immutable event pairing a topic entity with a flag for whether it was picked or dropped, so one
 * event type covers both directions.
 */
package com.mirovel.forum.event.pai;

import com.mirovel.forum.entity.pai.TopicEntity;

/**
 * 发布页选中或取消话题的事件
 */
public class TopicState {
    private boolean selected;//true选中，false取消
    private TopicEntity.DataEntity data;

    public TopicState(boolean selected, TopicEntity.DataEntity data) {
        this.selected = selected;
        this.data = data;
    }

    public boolean isSelected() {
        return selected;
    }

    public TopicEntity.DataEntity getData() {
        return data;
    }
}
