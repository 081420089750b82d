/*
 * Shows recommended topics as cells with a name, a count string and an icon, at most twenty cells.
 * onBindViewHolder fills each cell from the list, sets a random color as the icon's placeholder
 * and failure image, and opens the tag page with the topic's id on tap. updateTopics replaces the
 * list and redraws.
 */
package com.mirovel.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiTagActivity;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.util.AppConstants;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Random;

public class PaiTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private Random random;

    /**
     * Held as passed in, and may be longer than the twenty cells shown.
     */
    private List<PaiRecommendEntity.DataEntity.TopicsEntity> topics;

    public PaiTopicAdapter(Context context, List<PaiRecommendEntity.DataEntity.TopicsEntity> lists) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        random = new Random();

        topics = lists;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_pai_recommend_rem, parent, false);
        return new PaiTopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof PaiTopicViewHolder) {
                final PaiTopicViewHolder topicHolder = (PaiTopicViewHolder) holder;
                final PaiRecommendEntity.DataEntity.TopicsEntity topic = topics.get(position);
                // The name is set directly, without the string concatenation used for the count,
                // so a null name goes to setText as is.
                topicHolder.titleText.setText(topic.getName());
                topicHolder.detailText.setText("" + topic.getNum_str());
                if (random == null) {
                    random = new Random();
                }
                GenericDraweeHierarchy hierarchy = topicHolder.iconView.getHierarchy();
                // nextInt(7) picks entries 0 to 6 of AppConstants.colorDrawables. One drawable
                // serves as both the placeholder and the failure image.
                Drawable drawable = AppConstants.colorDrawables[random.nextInt(7)];
                hierarchy.setPlaceholderImage(drawable);
                hierarchy.setFailureImage(drawable);
                topicHolder.iconView.setImageURI(Uri.parse("" + topic.getIcon()));
                topicHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiTagActivity.class);
                        // The topic id is sent as a string in the "tag_id" extra.
                        intent.putExtra("tag_id", "" + topic.getId());
                        context.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while binding is printed and swallowed.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Caps the cell count at 20: a list of 35 topics shows 20 cells, and a list of 12 shows
        // all 12.
        return (topics.size() <= 20) ? topics.size() : 20;
    }

    public void updateTopics(List<PaiRecommendEntity.DataEntity.TopicsEntity> lists) {
        topics = lists;
        notifyDataSetChanged();
    }

    static class PaiTopicViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView iconView;
        TextView titleText;
        TextView detailText;

        public PaiTopicViewHolder(View view) {
            super(view);
            // The whole cell is kept as rootView, so a tap anywhere on it opens the topic.
            rootView = view;
            iconView = (SimpleDraweeView) view.findViewById(R.id.recommed_image);
            titleText = (TextView) view.findViewById(R.id.tv_topic_title);
            detailText = (TextView) view.findViewById(R.id.tv_detail_info);
        }
    }
}
