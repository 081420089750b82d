/*
 * Renders one category's filter options as text chips, styled from each option's select flag, and
 * forwards taps to an OptionClickListener with the option's position. It changes no selection
 * itself. In FilterClassifyAdapter the listener updates the flags and calls notifyDataSetChanged,
 * after which binding restyles every chip.
 */
package com.mirovel.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.forum.SortData;

import java.util.List;

public class FilterSelectAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SortData.DataEntity> options;
    private OptionClickListener optionClickListener;

    public FilterSelectAdapter(Context context, List<SortData.DataEntity> options) {
        this.context = context;
        // Shares the caller's list, so flag changes made by the listener are seen on the next
        // bind.
        this.options = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_filter_select, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OptionViewHolder viewHolder = (OptionViewHolder) holder;
        SortData.DataEntity entity = options.get(position);
        // Both branches set color and background, so a recycled chip never keeps the previous
        // option's styling.
        if (entity.isSelect()) {
            viewHolder.optionText.setTextColor(context.getResources().getColor(R.color.color_main));
            viewHolder.optionText.setBackgroundResource(R.drawable.single_select_selected);
        } else {
            viewHolder.optionText.setTextColor(context.getResources().getColor(R.color.label_unselected));
            viewHolder.optionText.setBackgroundResource(R.drawable.single_select_unselected);
        }
        viewHolder.optionText.setText(entity.getContent());
        viewHolder.optionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // optionClickListener must be set before a chip is tapped; position is the one
                // captured at bind time.
                optionClickListener.onOptionClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public void setOptionClickListener(OptionClickListener listener) {
        this.optionClickListener = listener;
    }

    private class OptionViewHolder extends RecyclerView.ViewHolder {

        private TextView optionText;

        public OptionViewHolder(View itemView) {
            super(itemView);
            optionText = (TextView) itemView.findViewById(R.id.ltv_theme);
        }
    }

    public interface OptionClickListener{
        void onOptionClick(View v,int position);
    }
}
