/*
 * Shows a plain, non-editable list of column names using the same row layout as the edit list, and
 * reports a tapped row's bound position to the registered OnItemClickListener. The list is held by
 * reference and nothing here calls notify methods, so the caller must refresh after changing it.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.column.ColumnEditEntity;
import com.mirovel.forum.wedgit.AutoResizeTextView;

import java.util.List;

public class ColumnNameAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ColumnEditEntity> items;
    private OnItemClickListener listener;

    public ColumnNameAdapter(Context context, List<ColumnEditEntity> items) {
        this.context = context;
        // Kept as given; it must not be null, since getItemCount calls size on it.
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new NameViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_home_pw,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
       NameViewHolder holder= (NameViewHolder) viewholder;
       ColumnEditEntity entity=items.get(position);
       holder.nameView.setText(entity.getCol_name());
       holder.nameView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Called without a null check, so setOnItemClickListener must be called before any
               // row can be tapped.
               listener.onItemClick(position);
           }
       });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class NameViewHolder extends RecyclerView.ViewHolder {
        private AutoResizeTextView nameView;

        public NameViewHolder(View itemView) {
            super(itemView);
            nameView= (AutoResizeTextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener=listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
