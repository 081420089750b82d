/*
 * Feeds a RecyclerView a fixed list of rows, each inflated from one item layout and labeled only
 * with its own position; no data source is read.
 */
package com.mirovel.forum.fragment.pai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirovel.forum.R;

/**
 * 朋朋动态列表
 */
public class FriendDynamicAdapter extends RecyclerView.Adapter {
    /**
     * context is never assigned here, so onCreateViewHolder inflates with the parent's context.
     */
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pai_friend_dynamic, parent, false);
        return new DynamicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DynamicViewHolder dynamicViewHolder = (DynamicViewHolder) holder;
        // The text comes from the adapter position alone, so position 3 shows "item 3".
        dynamicViewHolder.label.setText("item " + position);
    }

    @Override
    public int getItemCount() {
        // A constant count, so the list always has positions 0 to 39 whatever else changes.
        return 40;
    }

    class DynamicViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv_item);
        }
    }
}
