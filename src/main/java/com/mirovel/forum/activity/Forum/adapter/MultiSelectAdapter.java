/*
 * Shows a list of options each with a check mark, flipping an option's selected flag on tap. The
 * entities are the caller's list, kept by reference, so the flags set here are read back from that
 * same list. After each tap a ForumFilterState tagged "mu_select" is posted on the application
 * bus, so other code learns the selection changed without a callback from this adapter.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.entity.forum.MultiLevelEntity;
import com.mirovel.forum.event2.ForumFilterState;
import com.mirovel.forum.util.StringUtils;

import java.util.List;

public class MultiSelectAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MultiLevelEntity> entities;

    public MultiSelectAdapter(Context context, List<MultiLevelEntity> entities) {
        this.entities = entities;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MultiSelectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mu_select, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MultiSelectViewHolder holder = (MultiSelectViewHolder)viewHolder;
        final MultiLevelEntity entity = entities.get(position);
        // Empty content is shown as an empty string so a recycled row never keeps an older label.
        if (StringUtils.isEmpty(entity.getContent())) {
            holder.contentText.setText("");
        } else {
            holder.contentText.setText(entity.getContent());
        }

        holder.checkIcon.setColorFilter(ContextCompat.getColor(context,R.color.color_two_tab));

        // Check visibility is set from the entity's flag on every bind, which the click handler
        // relies on.
        if (entity.isSelect()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips by the icon's current visibility; this stays in step with the flag because
                // bind sets visibility from isSelect and both are changed together here.
                if (holder.checkIcon.getVisibility() == View.GONE) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    entity.setSelect(true);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                    entity.setSelect(false);
                }
                // A new event is posted on every tap; it carries only the tag, so listeners must
                // read the entities to learn which items are selected.
                ForumFilterState state = new ForumFilterState();
                state.setTag("mu_select");
                MyApplication.getBus().post(state);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    static class MultiSelectViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout selectLayout;
        ImageView checkIcon;
        TextView contentText;

        public MultiSelectViewHolder(View view) {
            super(view);
            selectLayout = (RelativeLayout)view.findViewById(R.id.ll_select_content);
            checkIcon =(ImageView)view.findViewById(R.id.iv_select);
            contentText = (TextView)view.findViewById(R.id.tv_content);
        }
    }
}
