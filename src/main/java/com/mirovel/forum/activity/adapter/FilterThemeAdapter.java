/*
 * Shows theme types as letter-spaced labels with a single selection among them. setThemes copies
 * the given entries into the adapter's own list and redraws it. A tap moves the selection and
 * posts a LabelLevel event on the app bus, labelled "THEME_CHANGE" and carrying the theme's
 * typeid. Unlike the filter option grid, tapping the theme that is already selected still clears,
 * redraws and posts the event again.
 */
package com.mirovel.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.entity.forum.ThemeTypeEntity;
import com.mirovel.forum.event2.LabelLevel;
import com.mirovel.forum.wedgit.TextSpaceView;

import java.util.ArrayList;
import java.util.List;

public class FilterThemeAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<ThemeTypeEntity.TypesBean> themes;

    public FilterThemeAdapter(Context context) {
        this.context = context;
        themes = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater
                .from(context).inflate(R.layout.item_filter_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
        final ThemeTypeEntity.TypesBean theme = themes.get(position);
        viewHolder.themeText.setText(theme.getTypename());
        // Letter spacing is applied on every bind.
        viewHolder.themeText.setSpacing(4f);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every other theme's flag, marks this one and redraws the list.
                for (ThemeTypeEntity.TypesBean t : themes) {
                    t.setSelect(false);
                }
                theme.setSelect(true);
                notifyDataSetChanged();
                LabelLevel event = new LabelLevel();
                // The level is the theme's typeid, which lets receivers tell which theme was
                // picked.
                event.setLevel(theme.getTypeid());
                event.setLabel("THEME_CHANGE");
                MyApplication.getBus().post(event);
            }
        });
        // Both branches restyle the row, so a recycled view drops any stale highlight; background
        // resource 0 removes the border.
        if (theme.isSelect()) {
            viewHolder.themeText.setTextColor(context.getResources().getColor(R.color.color_vice));
            viewHolder.itemView.setBackgroundResource(R.drawable.bg_radius_border);
        } else {
            viewHolder.themeText.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.itemView.setBackgroundResource(0);
        }
    }

    public void setThemes(List<ThemeTypeEntity.TypesBean> entities) {
        this.themes.clear();
        // The adapter keeps its own list, so the caller's list may change afterwards without
        // affecting the rows.
        this.themes.addAll(entities);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {

        private TextSpaceView themeText;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            // Scales the row's dimensions with AutoUtils before its views are looked up.
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            themeText = (TextSpaceView) itemView.findViewById(R.id.tv_name);
        }
    }


}
