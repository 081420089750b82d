/*
 * Lists filter categories, each with a name and a nested four-column grid of its options shown by
 * FilterSelectAdapter. Binding a category stamps its sortid and kindid onto each of its options
 * and makes sure one option is selected. Tapping an option moves the selection within that
 * category and posts a ForumListState with the chosen option on the app bus.
 */
package com.mirovel.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.entity.forum.SortData;
import com.mirovel.forum.event2.ForumListState;

import java.util.List;

public class FilterClassifyAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<SortData> classifies;

    public FilterClassifyAdapter(Context context, List<SortData> classifies) {
        this.context = context;
        // Keeps the caller's list itself; no copy is made.
        this.classifies = classifies;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassifyViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_filter_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClassifyViewHolder viewHolder = (ClassifyViewHolder) holder;
        final List<SortData.DataEntity> options = classifies.get(position)
                .getSelect();
        SortData content = classifies.get(position);
        int sortid = content.getSortid();
        int kindid = content.getKindid();
        boolean isSelected = false;
        // Copies the category's ids onto each option, so the option posted later carries its
        // category with it, and notes whether any option is already selected.
        for (int i = 0; i < options.size(); i++) {
            options.get(i).setSortid(sortid);
            options.get(i).setKindid(kindid);
            if (options.get(i).isSelect()) {
                isSelected = true;
            }
        }
        // If nothing is selected, the first option becomes the default; a category with no options
        // is left without one.
        if (!isSelected && !options.isEmpty()) {
            options.get(0).setSelect(true);
        }
        // A new inner adapter and layout manager are created on every bind, including for recycled
        // rows.
        final FilterSelectAdapter adapter = new FilterSelectAdapter(context, options);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        viewHolder.optionList.setLayoutManager(layoutManager);
        viewHolder.optionList.setAdapter(adapter);
        // With no item animator, the notifyDataSetChanged after a tap redraws the grid without
        // change animations.
        viewHolder.optionList.setItemAnimator(null);
        adapter.setOptionClickListener(new FilterSelectAdapter.OptionClickListener() {
            @Override
            public void onOptionClick(View v, int position) {
                TextView textView = (TextView) v;
                for (int i = 0; i < options.size(); i++) {
                    SortData.DataEntity option = options.get(i);
                    if (i ==position) {
                        // Tapping the option that is already selected does nothing: no recolor, no
                        // event and no redraw.
                        if (option.isSelect()) {
                            return;
                        }
                        // The tapped chip is recolored at once; the notifyDataSetChanged below
                        // then rebinds the whole grid, where FilterSelectAdapter applies its own
                        // styling.
                        textView.setTextColor(context.getResources().getColor(R.color.color_vice));
                        textView.setBackgroundResource(R.drawable.single_select_selected);
                        option.setSelect(true);
                        Log.e("FILTER","选择"+option.getContent());
                        ForumListState forumListState=new ForumListState();
                        // The event is tagged "fliter_select" and carries the newly selected
                        // option together with its ids.
                        forumListState.setForumName("fliter_select");
                        forumListState.setSortData(option);
                        MyApplication.getBus().post(forumListState);
                    } else {
                        // Every other option in the category is cleared, leaving only the tapped
                        // one selected.
                        option.setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        viewHolder.nameView.setText(classifies.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return classifies.size();
    }

    private class ClassifyViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private RecyclerView optionList;

        public ClassifyViewHolder(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_classify_name);
            optionList = (RecyclerView) itemView.findViewById(R.id.rv_select);
        }
    }

}
