/*
 * Lists top-level forums in one column, styling each row from its entity's selected flag. The
 * owner adds or clears entries with addForums and clear, and both rebind the whole list. A tap
 * never changes the selection here. It posts a message with what set to 0 and the row position in
 * arg1 to the owner's Handler, so the highlight moves only when the entities' selected flags
 * change and the list is rebound.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.forum.ResultAllForumEntity;

import java.util.ArrayList;
import java.util.List;

public class ForumParentAdapter extends RecyclerView.Adapter {

    private Context context;
    private Handler handler;
    private LayoutInflater inflater;

    /**
     * Backing rows; it starts empty and is changed only by addForums and clear.
     */
    private List<ResultAllForumEntity.DataEntity.ForumsEntity> forums;

    public ForumParentAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
        forums = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return createParentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds ForumParentViewHolder.
        bindParentItem((ForumParentViewHolder) holder, position);
    }


    /**
     * 创建父类 item viewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public ForumParentViewHolder createParentViewHolder(ViewGroup parent, int viewType) {

        View rootView = inflater.inflate(R.layout.item_parent_forum, parent, false);
        return new ForumParentViewHolder(rootView);
    }


    /**
     * 给父类item绑定数据
     *
     * @param holder
     * @param position
     */
    public void bindParentItem(final ForumParentViewHolder holder, final int position) {
        // Position is within forums because getItemCount returns its size.
        ResultAllForumEntity.DataEntity.ForumsEntity entity = forums.get(position);

        // Both branches set the size, color, background, marker and divider, so a recycled holder
        // never keeps the look of a row bound earlier.
        if (entity.isSelected()) {
            holder.titleText.setTextSize(18);
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.color_vice));
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.colorView.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.titleText.setTextSize(16);
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f5f5f5));
            holder.colorView.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.titleText.setText(entity.getName());
        // The position in arg1 is the one captured at this bind; addForums and clear both rebind
        // every row, so the captured value is refreshed.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message carries what = 0 and the row position in arg1; nothing else is set.
                Message message = new Message();
                message.what = 0;
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        // No footer or header, so the count equals the number of forums.
        return forums.size();
    }

    /**
     * Appends after the existing entries and keeps duplicates.
     */
    public void addForums(List<ResultAllForumEntity.DataEntity.ForumsEntity> forums) {
        this.forums.addAll(forums);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and rebinds, leaving no rows.
     */
    public void clear() {
        forums.clear();
        notifyDataSetChanged();
    }

    /**
     * 如果item有需要手动控制的view(如事件点击等), 可以使用一个viewholder 来进行管理
     */
    public class ForumParentViewHolder extends RecyclerView.ViewHolder {

        /**
         * Same view as the ViewHolder's itemView.
         */
        View rootView;
        TextView titleText;
        RelativeLayout container;
        View colorView;
        View divider;

        public ForumParentViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            titleText = (TextView) itemView.findViewById(R.id.tv_parent_title);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_parent_container);
            colorView = itemView.findViewById(R.id.view_color);
            divider = itemView.findViewById(R.id.v_divider);
        }
    }

}
