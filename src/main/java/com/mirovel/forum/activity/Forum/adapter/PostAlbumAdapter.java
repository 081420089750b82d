/*
 * Keeps its own list of photo paths and shows them followed by one extra add cell, with the
 * display capped at nine cells. replacePhotos and clearPhotos reset the list from outside. The
 * delete badge and a long press both go through removePhoto, which also drops the path from
 * MyApplication.getmSeletedImg() by value. The add cell opens PhotoActivity with request code 520
 * and a photo tap opens SeeSelectedPhotoActivity with 720, so the hosting activity tells the two
 * results apart by code.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.photo.PhotoActivity;
import com.mirovel.forum.activity.photo.SeeSelectedPhotoActivity;
import com.mirovel.forum.util.LogUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PostAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Owned by the adapter. replacePhotos copies entries into it rather than keeping the caller's
     * list.
     */
    List<String> photoPaths = new ArrayList<>();
    Activity activity;
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_image)
        SimpleDraweeView image;
        @BindView(R.id.icon_pic_del)
        SimpleDraweeView icon_pic_del;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public PostAlbumAdapter(Activity context) {
        this.context = context;
        this.activity = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_forum_publish_recyclerview, null);

        return new ItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;

        // Up to 8 photos give at most 9 items, so every cell shows and the last is the add cell.
        // For example, 3 photos make positions 0-2 photos and position 3 the add cell.
        if(getItemCount()<=9){
            // Set visible again because a recycled holder may have been hidden by the over-limit
            // branch.
            holder.image.setVisibility(View.VISIBLE);

            // 最后一项是“添加”按钮
            if((position + 1) == getItemCount()){
                holder.icon_pic_del.setVisibility(View.GONE);
                holder.image.setImageURI(Uri.parse("res://" + this.context.getPackageName() + "/" + R.mipmap.icon_add_photo));

                holder.image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, PhotoActivity.class);
                        activity.startActivityForResult(intent, 520);
                    }
                });
                LogUtil.logError("ycc", "position:" + position + "add");
            }else{
                holder.image.setImageURI(Uri.parse("file://" + photoPaths.get(position)));

                holder.image.setOnClickListener(new PhotoClickListener(position));

                holder.image.setOnLongClickListener(new PhotoLongClickListener(position));

                LogUtil.logError("ycc", "position:" + position + photoPaths.get(position));

                // The badge listener is set only on photo cells; the add cell hides the badge
                // instead.
                holder.icon_pic_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removePhoto(position);
                    }
                });

                holder.icon_pic_del.setVisibility(View.VISIBLE);
            }
        }else{
            // With 9 or more photos the add slot is dropped: positions 0-8 show photos and every
            // later position is hidden. For example, 9 photos give 10 items and position 9 is
            // hidden.
            if(position<9){
                holder.image.setVisibility(View.VISIBLE);
                holder.icon_pic_del.setVisibility(View.VISIBLE);

                holder.image.setImageURI(Uri.parse("file://" + photoPaths.get(position)));

                holder.image.setOnClickListener(new PhotoClickListener(position));

                holder.image.setOnLongClickListener(new PhotoLongClickListener(position));

                holder.icon_pic_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removePhoto(position);
                    }
                });


            }else{
                holder.image.setVisibility(View.GONE);
                holder.icon_pic_del.setVisibility(View.GONE);
            }
        }


    }

    class PhotoClickListener implements View.OnClickListener {
        private int position;

        public PhotoClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {//查看图片
            Intent intent = new Intent(context, SeeSelectedPhotoActivity.class);
            intent.putExtra("position", position);
            // Uses request code 720, unlike the 520 used by the add cell.
            activity.startActivityForResult(intent, 720);
        }
    }

    class PhotoLongClickListener implements View.OnLongClickListener {
        private int position;

        public PhotoLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {//长按删除


            // Removes at once, with no animation or delay.
            removePhoto(position);

            // Returning true consumes the long press so no click follows it.
            return true;
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the add slot, so an empty list still shows the add cell.
        return photoPaths.size() + 1;
    }

    public void replacePhotos(List<String> list) {
        photoPaths.clear();
        // Clearing and then adding copies the entries, so later changes to the caller's list do
        // not reach the adapter.
        photoPaths.addAll(0, list);
        notifyDataSetChanged();
    }

    public void clearPhotos() {
        photoPaths.clear();
        // Afterwards only the add cell remains, since getItemCount still adds 1.
        notifyDataSetChanged();
    }

    private void removePhoto(int position) {
        // The path is read before removal so the shared selected list can be trimmed by value
        // rather than by index.
        String onePath = photoPaths.get(position);
        photoPaths.remove(position);
        notifyDataSetChanged();
        MyApplication.getInstance();
        MyApplication.getmSeletedImg().remove(onePath);
    }
}
