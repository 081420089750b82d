/*
 * Shows a caller-supplied list of MultiLevelEntity items as plain text rows and reports taps by
 * position through ItemClickListener. The list is held by reference, not copied, so the caller's
 * later changes show up only after it calls a notify method.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.forum.MultiLevelEntity;

import java.util.List;

public class MultiLevelAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MultiLevelEntity> multiLevelItems;

    public MultiLevelAdapter(Context context, List<MultiLevelEntity> multiLevelItems) {
        // Stores the caller's list itself, not a copy.
        this.multiLevelItems = multiLevelItems;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates item_select_type, the same layout SortTypeAdapter uses.
        return new MultiLevelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MultiLevelViewHolder viewHolder = (MultiLevelViewHolder) holder;

        // Removes all four compound drawables, so the row shows only text whatever the layout
        // sets.
        viewHolder.nameText.setCompoundDrawables(null, null, null, null);

        final MultiLevelEntity item = multiLevelItems.get(position);

        viewHolder.nameText.setText(item.getContent());
        // setItemClickListener must be called before any row is tapped; the position reported is
        // the one captured at this bind.
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly.
        return multiLevelItems.size();
    }

    static class MultiLevelViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        LinearLayout contentLayout;

        public MultiLevelViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_select_content);
            nameText = (TextView) itemView.findViewById(R.id.tv_content);
        }

    }

    /**
     * Replaces any earlier listener; all rows share this one.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
