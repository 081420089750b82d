package com.mirovel.forum.event.pai;

import com.mirovel.forum.entity.pai.TopicEntity;

/**
 * 发布页选中或取消话题的事件
 */
public class TopicState {
    private boolean loaded;//true选中，false取消
    private TopicEntity.DataEntity data;

    /**
     * loaded tells a selection from a cancellation, and data holds the topic in both cases.
     */
    public TopicState(boolean loaded, TopicEntity.DataEntity data) {
        this.loaded = loaded;
        this.data = data;
    }

    public boolean getLoaded() {
        return loaded;
    }

    public TopicEntity.DataEntity getData() {
        return data;
    }
}
