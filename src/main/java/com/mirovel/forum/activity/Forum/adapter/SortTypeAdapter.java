/*
 * Shows a caller-supplied list of SortTypeEntity items by their sort name and reports taps by
 * position through ItemClickListener. The list is held by reference, so the caller must call a
 * notify method after changing it.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.forum.SortTypeEntity;

import java.util.List;

public class SortTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SortTypeEntity> sortTypes;
    private Context context;

    public SortTypeAdapter(Context context, List<SortTypeEntity> sortTypes) {
        // Keeps the caller's list itself, not a copy.
        this.sortTypes = sortTypes;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the item_select_type layout shared with MultiLevelAdapter.
        return new SortTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SortTypeViewHolder viewHolder = (SortTypeViewHolder) holder;
        // Only the sort name is bound for each row.
        viewHolder.nameText.setText(sortTypes.get(position).getSortname());
        // A listener must be set before any row is tapped; the position reported is the one
        // captured at this bind.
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
        return sortTypes.size();
    }

    static class SortTypeViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        LinearLayout contentLayout;
        ImageView selectIcon;

        public SortTypeViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_content);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_select_content);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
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
