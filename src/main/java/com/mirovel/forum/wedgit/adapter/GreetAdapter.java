/*
 * Shows greeting phrases in a RecyclerView, each on one of four background icons, and posts a
 * PaiGreetEvent on the application bus when a row is tapped. The caller passes a list and a source
 * tag at construction. replaceData later swaps the contents of that same list in place and records
 * the category id that tapped rows report. Until replaceData runs, categoryId stays 0.
 */
package com.mirovel.forum.wedgit.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.entity.pai.PaiHiEntity;
import com.mirovel.forum.event.pai.PaiGreetEvent;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GreetAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Background icons are cycled by position: row 5 gets index 5 % 4 = 1, the second icon.
     */
    private int[] iconResIds = new int[]{R.mipmap.icon_blue, R.mipmap.icon_green, R.mipmap.icon_orange, R.mipmap.icon_purple};
    private List<PaiHiEntity.PaiHiData> items;
    private String source;
    /**
     * Sent with every greet event and set only by replaceData, so it is 0 before the first call.
     */
    private int categoryId;

    public GreetAdapter(Context context, List<PaiHiEntity.PaiHiData> items, String source) {
        this.context = context;
        this.items = items;
        this.source = source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pai_greet, parent, false);
        return new GreetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        GreetViewHolder holder = (GreetViewHolder) viewHolder;
        holder.heartText.setText("" + items.get(position).getText());
        holder.bgImage.setImageURI(Uri.parse("res://mipmap/" + iconResIds[position % 4]));

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the event from the category id current at click time and the id of the
                // item at the bound position.
                MyApplication.getBus().post(new PaiGreetEvent(categoryId, items.get(position).getId(), source));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class GreetViewHolder extends RecyclerView.ViewHolder {

        TextView heartText;
        SimpleDraweeView bgImage;
        View rootView;

        public GreetViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            heartText = (TextView) itemView.findViewById(R.id.tv_interspersed_heart);
            bgImage = (SimpleDraweeView) itemView.findViewById(R.id.sdw_greet_bg);
        }
    }

    public void replaceData(int categoryId, List<PaiHiEntity.PaiHiData> items) {
        this.categoryId = categoryId;
        // Clears and refills the list object given to the constructor instead of replacing the
        // reference, so the caller's list changes too. Passing that same list here leaves it
        // empty, because it is cleared before addAll reads it.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
