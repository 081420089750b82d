/*
 * Shows a grid of picked image files plus an add tile, where the add tile is the string "ADD" kept
 * in the same path list as the files. Tapping the add tile opens PhotoActivity for a result with
 * request code 521, asking for one photo and passing optionId; the host activity handles that
 * result and is the one that calls setImagePaths. The delete icon on any image tile resets the
 * list to only the add tile.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.photo.PhotoActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter {

    /**
     * Local file paths plus the "ADD" marker; it starts as just the marker, so the grid shows the
     * add tile until setImagePaths replaces the list.
     */
    private List<String> imagePaths;
    private Context context;
    private Activity activity;
    private int optionId;

    public ImageGridAdapter(Activity activity,int optionId) {
        imagePaths = new ArrayList<>();
        context = activity;
        this.activity = activity;
        imagePaths.add("ADD");
        this.optionId = optionId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_forum_classify_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        final String path = imagePaths.get(position);
        // Marker entry: shows the add icon from app resources and hides delete, since there is no
        // image to remove.
        if ("ADD".equals(path)) {
            holder.itemImage.setImageURI(Uri.parse("res://" + context.getPackageName()
                    + "/" + R.mipmap.icon_photo_add));
            holder.deleteIcon.setVisibility(View.GONE);
        } else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            // Any other entry is treated as a local path and loaded as a file URI.
            holder.itemImage.setImageURI(Uri.parse("file://" + path));
        }

        // Taps on image tiles do nothing; only the marker starts the picker.
        holder.itemImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("ADD".equals(path)) {
                    Intent intent = new Intent(context, PhotoActivity.class);
                    intent.putExtra("PHOTO_NUM", 1);
                    intent.putExtra("OPTION_ID",optionId);
                    activity.startActivityForResult(intent, 521);
                }
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes every image, not only this tile's, then restores the marker so the add
                // tile comes back.
                imagePaths.clear();
                imagePaths.add("ADD");
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    public void setImagePaths(List<String> list) {
        // Replaces the whole list and does not add the marker back, so the caller includes "ADD"
        // in the list when the add tile should stay; an empty list shows no tiles at all.
        imagePaths.clear();
        imagePaths.addAll(list);
        notifyDataSetChanged();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView itemImage;
        SimpleDraweeView deleteIcon;

        public ImageViewHolder(View view) {
            super(view);
            itemImage = (SimpleDraweeView) view.findViewById(R.id.item_image);
            deleteIcon = (SimpleDraweeView) view.findViewById(R.id.icon_pic_del);
        }
    }
}
