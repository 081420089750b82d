package com.mirovel.forum.c.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.mirovel.forum.emoji.model.EmojiItem;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji Image Adapter
 */
public class ImageAdapter extends BaseAdapter {
    private final Context context;
    private List<EmojiItem> items;
    private int size;

    public ImageAdapter(Context context, List<EmojiItem> data, int screenWidth) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.items = (data == null) ? new ArrayList<EmojiItem>(0) : data;
        this.size = screenWidth;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    private static class ViewHolder {
        SimpleDraweeView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = new SimpleDraweeView(context);
            // Integer division sets the cell size; for example, a width of 1080 gives 98-pixel
            // squares.
            int k = size / 11;
            convertView.setLayoutParams(new AbsListView.LayoutParams(k, k));
            convertView.setPadding(10, 10, 10, 10);
            viewholder.image = (SimpleDraweeView) convertView;
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // The scale type is set on every bind because a recycled view keeps the type from the
        // position it last showed.
        if (position == items.size() - 1) {
            viewholder.image.setImageURI(Uri.parse("res:///" + items.get(position).getName()));
            GenericDraweeHierarchy hierarchy = viewholder.image.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);

        } else {
            viewholder.image.setImageURI(Uri.parse("res:///" + items.get(position).getName()));
            GenericDraweeHierarchy hierarchy = viewholder.image.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        }
        return convertView;
    }

}
