/*
 * Shows one row per entry of the given list, with an avatar, a user name and a popularity count,
 * for an AdapterView. The list passed to the constructor is kept by reference, so later changes to
 * it appear after the owner calls notifyDataSetChanged. getView reuses recycled rows through a
 * LikerHolder stored as the view's tag.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.my.MakeFriendsData;
import com.mirovel.forum.util.ImageUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LikerAdapter extends BaseAdapter {

    private List<MakeFriendsData.Liker> likers;
    private LayoutInflater inflater;
    private Context context;

    public LikerAdapter (Context context, List<MakeFriendsData.Liker> likers) {
        this.likers = likers;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Keeps the three looked-up views with a row, so a recycled row is filled without calling
     * findViewById again.
     */
    static class LikerHolder {
        private SimpleDraweeView avatar;
        private TextView nameText;
        private TextView popularityText;
    }

    @Override
    public int getCount() {
        return likers.size();
    }

    @Override
    public Object getItem(int position) {
        return likers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when the list before it
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LikerHolder holder;
        if (convertView == null) {
            holder = new LikerHolder();
            // Inflating with a null parent means the layout_ attributes on the layout's root are
            // not applied.
            convertView = inflater.inflate(R.layout.item_liker, null);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.img_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.popularityText = (TextView) convertView.findViewById(R.id.tv_popularity_num);
            convertView.setTag(holder);
        }else {
            holder = (LikerHolder) convertView.getTag();
        }
        // Every row is refilled from the entry at this position, whether the view is new or
        // recycled.
        MakeFriendsData.Liker liker = likers.get(position);
        ImageUtil.setImageUri(holder.avatar, Uri.parse(liker.getAvatar()));
        holder.nameText.setText(liker.getUser_name());
        holder.popularityText.setText(liker.getLiked_times());
        return convertView;
    }

}
