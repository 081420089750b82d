/*
 * Shows each entry of photoPaths as one cell. The entry "add" draws an add button that opens
 * PhotoActivity, and any other entry is loaded from the file at that path. photoPaths, attaches
 * and the shared MyApplication.getmSeletedImg() list are kept in step by index. The delete badge
 * and a long press both remove one index from all three after explosionField.explode runs on the
 * image, then redraw. Tapping a photo opens SeeSelectedPhotoActivity with its index.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.explosion.ExplosionField;
import com.mirovel.forum.activity.photo.PhotoActivity;
import com.mirovel.forum.activity.photo.SeeSelectedPhotoActivity;
import com.mirovel.forum.entity.AttachesEntity;
import com.mirovel.forum.util.LogUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 发帖选择图片adapter
 */
public class ForumPublishPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Absolute file paths plus the "add" entry, held by reference, so removals change the caller's
     * list.
     */
    private List<String> photoPaths;
    /**
     * Indexed in step with photoPaths; a delete removes the same index from both.
     */
    private List<AttachesEntity> attaches;
    private Activity activity;
    private ExplosionField explosionField;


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

    public ForumPublishPhotoAdapter(Activity context, List<String> photoPaths, List<AttachesEntity> attaches) {
        this.context = context;
        this.activity = context;
        this.photoPaths = photoPaths;
        this.attaches = attaches;
        explosionField = new ExplosionField(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every cell uses the same layout, so viewType is not read.
        View view = LayoutInflater.from(context).inflate(R.layout.item_forum_publish_recyclerview, null);

        return new ItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;

        holder.image.setVisibility(View.VISIBLE);

        if (photoPaths.get(position).equals("add")) {
            holder.image.setImageURI(Uri.parse("res://" + this.context.getPackageName() + "/" + R.mipmap.icon_add_photo));

            holder.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, PhotoActivity.class);
                    // Returns to the hosting activity under request code 520, the same code the
                    // photo viewer uses.
                    activity.startActivityForResult(intent, 520);
                }
            });

            holder.icon_pic_del.setVisibility(View.GONE);

            LogUtil.logError("ycc", "position:" + position + "add");
        } else {

            holder.icon_pic_del.setVisibility(View.VISIBLE);

            holder.image.setImageURI(Uri.parse("file://" + photoPaths.get(position)));

            // Listeners capture the position at bind time, so a cell that is rebound gets new
            // listeners with its new index.
            holder.image.setOnClickListener(new PhotoClickListener(position));

            holder.image.setOnLongClickListener(new PhotoLongClickListener(position));


            LogUtil.logError("ycc", "position:" + position + photoPaths.get(position));
        }

        // Attached on each bind, including the add cell, whose badge is GONE there.
        holder.icon_pic_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtil.logDebug("deleteClick", "position: " + position);

                v.setVisibility(View.INVISIBLE);
                explosionField.explode(holder.image);

                // After 490 ms this removes index position from photoPaths and attaches, re-adds
                // "add" if it is gone, redraws, and then trims the shared selected list at that
                // same index.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        photoPaths.remove(position);
                        attaches.remove(position);
                        ensureAddItem();
                        notifyDataSetChanged();
                        MyApplication.getmSeletedImg().remove(position);
                    }
                }, 490);


            }
        });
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
            activity.startActivityForResult(intent, 520);
        }
    }

    class PhotoLongClickListener implements View.OnLongClickListener {
        private int position;

        public PhotoLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {//长按删除

            explosionField.explode(v);

            // Waits 1000 ms after explode before the same index-based removal from both lists and
            // the shared selected list.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    photoPaths.remove(position);
                    attaches.remove(position);
                    notifyDataSetChanged();
                    MyApplication.getmSeletedImg().remove(position);
                }
            }, 1000);
            // Returning true consumes the long press so no normal click follows it.
            return true;
        }
    }

    @Override
    public int getItemCount() {
        // The "add" entry counts as an item, so three photos plus add give 4.
        return photoPaths.size();
    }

    /**
     * Appends "add" only when no entry equals it. hasAddItem means an "add" entry was found.
     */
    public void ensureAddItem() {
        boolean hasAddItem = false;
        for (int i = 0; i < photoPaths.size(); i++) {
            if (photoPaths.get(i).equals("add")) {
                hasAddItem = true;
            }
        }
        if (!hasAddItem) {
            // Appended last, so the add cell follows the photos.
            photoPaths.add("add");
        }
    }
}
