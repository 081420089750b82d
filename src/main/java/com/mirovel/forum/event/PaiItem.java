/*
 * Event pairing an int position with a PaiRecommendEntity, both set through setters. An unset
 * position reads 0, which matches neither value listed in the header comment.
 */
package com.mirovel.forum.event;

import com.mirovel.forum.entity.pai.PaiRecommendEntity;

/**
 * 本地圈页数据加载的事件，position为1时带首页数据，为2时切换到好友动态
 */
public class PaiItem {
    private int position;
    private PaiRecommendEntity pai;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public PaiRecommendEntity getPai() {
        return pai;
    }

    public void setPai(PaiRecommendEntity pai) {
        this.pai = pai;
    }
}
