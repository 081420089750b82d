/*
 * Horizontal scroller holding one TextView per topic. A tap toggles that topic's selected state
 * and colour and posts a TopicState on the app bus, unless selecting would pass the limit. The
 * count of chosen topics is not changed here: callers keep it current through
 * setmCurrentTopicSize, and setTopicSelected marks topics from outside.
 */
package com.mirovel.forum.wedgit.topicview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.entity.pai.TopicEntity;
import com.mirovel.forum.event.pai.TopicState;

import java.util.List;

/**
 * 发布页的热门话题：点击选中或取消一个话题，并发出TopicState事件；
 * 已选话题数达到上限时不能再选
 */
public class TopicView extends HorizontalScrollView {

    private LinearLayout topicLayout;
    /**
     * No limit until setMaxSize is called.
     */
    private int maxSize = Integer.MAX_VALUE;
    /**
     * Read by the click handler but changed only through setmCurrentTopicSize.
     */
    private int mCurrentTopicSize;

    public TopicView(Context context) {
        this(context, null);
    }

    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        topicLayout = new LinearLayout(context);
        topicLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(topicLayout);
    }

    public void setTopic(List<TopicEntity.DataEntity> topics) {
        // Rebuilding drops every previous selection mark.
        topicLayout.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (final TopicEntity.DataEntity topic : topics) {
            final TextView topicText = new TextView(getContext());
            topicText.setText("#" + topic.getName() + "#");
            topicText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            topicText.setPadding(padding, padding, padding, padding);
            topicText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
            topicText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = !topicText.isSelected();
                    // Only selecting is blocked; deselecting is always allowed. Example: with
                    // maxSize 3 and a count of 3, a fourth selection shows the toast and changes
                    // nothing.
                    if (selected && mCurrentTopicSize >= maxSize) {
                        Toast.makeText(getContext(), "最多可添加" + maxSize + "个话题", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    markSelected(topicText, selected);
                    // Posted after the view is marked, carrying the new state and its topic.
                    MyApplication.getBus().post(new TopicState(selected, topic));
                }
            });
            topicLayout.addView(topicText);
        }
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setmCurrentTopicSize(int mCurrentTopicSize) {
        this.mCurrentTopicSize = mCurrentTopicSize;
    }

    /**
     * position为话题在列表中的位置，不在列表中(-1)时不处理
     */
    public void setTopicSelected(int position, boolean selected) {
        // Positions outside the current children, such as -1, are ignored.
        if (position >= 0 && position < topicLayout.getChildCount()) {
            markSelected((TextView) topicLayout.getChildAt(position), selected);
        }
    }

    /**
     * The selected flag and the text colour are set together, so taps and outside calls leave the
     * same look.
     */
    private void markSelected(TextView topicText, boolean selected) {
        topicText.setSelected(selected);
        topicText.setTextColor(ContextCompat.getColor(getContext(),
                selected ? R.color.blue_3d8ec1 : R.color.color_666666));
    }
}
