/*
 * Displays theme categories as label chips whose text color and background follow each bean's
 * select flag. Taps on a label are reported by position through ItemClickListener. The adapter
 * never changes the select flag itself, so a chip's look changes only after the caller updates the
 * bean and asks for a rebind. The list is the caller's own, held by reference.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.forum.ThemeTypeEntity;
import com.mirovel.forum.wedgit.labelLayout.SingleLabelTextView;

import java.util.List;

/**
 * 主题分类adapter
 */
public class ThemeTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private List<ThemeTypeEntity.TypesBean> typeList;
    private LayoutInflater inflater;

    public ThemeTypeAdapter(Context context, List<ThemeTypeEntity.TypesBean> typeList) {
        this.context = context;
        // Stores the caller's list itself, not a copy.
        this.typeList = typeList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeTypeViewHolder(inflater.inflate(R.layout.item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ThemeTypeViewHolder viewHolder = (ThemeTypeViewHolder) holder;

        // Position is within typeList because getItemCount returns its size.
        ThemeTypeEntity.TypesBean typesBean = typeList.get(position);

        //设置标签布局
        if (typesBean.isSelect()) { //选中状态
            // Both branches set the text color and the background, so a recycled chip never keeps
            // the look of an earlier bind.
            viewHolder.labelView.setTextColor(context.getResources().getColor(R.color.color_vice));
            viewHolder.labelView.setBackgroundResource(R.drawable.label_selected_themecolor);
        } else { //未选中状态
            viewHolder.labelView.setTextColor(context.getResources().getColor(R.color.label_unselected));
            viewHolder.labelView.setBackgroundResource(R.drawable.label_unselected);
        }

        viewHolder.labelView.setText(typesBean.getTypename());
        // The same text size is used whether or not the label is selected.
        viewHolder.labelView.setTextSize(15);
        // The click listener is on the label view rather than the whole row, and it must be set
        // before any tap; it reports the position captured at this bind.
        viewHolder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly.
        return typeList.size();
    }

    static class ThemeTypeViewHolder extends RecyclerView.ViewHolder {

        private SingleLabelTextView labelView;

        public ThemeTypeViewHolder(View itemView) {
            super(itemView);
            labelView = (SingleLabelTextView) itemView.findViewById(R.id.ltv_theme);
        }
    }

    /**
     * Replaces any earlier listener; every label shares this one.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
