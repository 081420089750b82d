/*
 * Pairs a styled SpannableString with a list of TopicEntity.DataEntity items. The setters store
 * the references they are given, and topics has package access, so classes in this package can
 * read or replace it directly.
 */
package com.mirovel.forum.entity;

import android.text.SpannableString;

import com.mirovel.forum.entity.pai.TopicEntity;

import java.util.List;

public class PublishMatchTopicEntity {

    private SpannableString spannableString;
    List<TopicEntity.DataEntity> topics;

    public SpannableString getSpannableString() {
        return spannableString;
    }

    public void setSpannableString(SpannableString spannableString) {
        this.spannableString = spannableString;
    }

    public List<TopicEntity.DataEntity> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicEntity.DataEntity> topics) {
        this.topics = topics;
    }
}
