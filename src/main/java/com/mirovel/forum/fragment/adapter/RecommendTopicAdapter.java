/*
 * Feeds a RecyclerView of recommended topic cards. setData replaces the topic list,
 * onCreateViewHolder inflates a card, and onBindViewHolder fills it with the banner, the name
 * between # marks and the short count. When hideCover is set, the cover is hidden and the name and
 * count are blanked, but the banner still loads. Tapping a card opens PaiTagActivity with the
 * topic id as tag_id.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiTagActivity;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.util.AppConstants;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 推荐话题adapter
 */
public class RecommendTopicAdapter extends RecyclerView.Adapter {

    private Context context;
    private Random random;
    /**
     * Read on each bind; setHideCover does not notify, so the change shows only on rows bound
     * afterwards, for example after setData.
     */
    private boolean hideCover = false;

    private List<PaiRecommendEntity.DataEntity.TopicsEntity> topics;

    public RecommendTopicAdapter(Context context) {
        this.context = context;
        random = new Random();

        topics = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pai_recommend_topic, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicViewHolder topicHolder = (TopicViewHolder) holder;

        final PaiRecommendEntity.DataEntity.TopicsEntity topic = topics.get(position);

        // Both branches set the visibility and both texts, because holders are recycled between
        // positions and would otherwise keep values from another topic.
        if (hideCover) {
            topicHolder.cover.setVisibility(View.GONE);
            topicHolder.topicName.setText("");
            topicHolder.numText.setText("");
        } else {
            topicHolder.cover.setVisibility(View.VISIBLE);
            // A topic named Travel shows as #Travel#.
            topicHolder.topicName.setText("#" + topic.getName() + "#");
            topicHolder.numText.setText(topic.getNum_str_short());
        }

        loadBanner(topicHolder.banner, topic.getBanner());

        topicHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiTagActivity.class);
                // The id is converted to a string before it is put into the intent.
                intent.putExtra("tag_id", topic.getId() + "");
                context.startActivity(intent);
            }
        });
    }

    public void setData(List<PaiRecommendEntity.DataEntity.TopicsEntity> list) {
        topics.clear();
        topics.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null instead of throwing.
        return topics != null ? topics.size() : 0;
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        SimpleDraweeView banner;
        TextView topicName;
        TextView numText;
        View cover;

        public TopicViewHolder(View itemView) {
            super(itemView);

            root = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            banner = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            topicName = (TextView) itemView.findViewById(R.id.tv_topic_name);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
            cover = itemView.findViewById(R.id.cover);
        }
    }

    public void setHideCover(boolean hideCover) {
        this.hideCover = hideCover;
    }

    /**
     * 加载图片
     */
    private void loadBanner(SimpleDraweeView sdvAvatar, String url) {
        GenericDraweeHierarchy hierarchy = sdvAvatar.getHierarchy();
        // A fresh random index from 0 to 6 is drawn on each bind, so a card rebound while
        // scrolling may show a different placeholder colour; the placeholder and the failure image
        // share it.
        Drawable color = AppConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(color);
        hierarchy.setFailureImage(color);
        // Appending an empty string turns a null banner URL into the text "null" before parsing.
        sdvAvatar.setImageURI(Uri.parse(url + ""));
    }
}
