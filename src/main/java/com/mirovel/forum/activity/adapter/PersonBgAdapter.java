package com.mirovel.forum.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirovel.forum.R;
import com.mirovel.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class PersonBgAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;

    public PersonBgAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Order matters: index 0 is the first background, which corresponds to stored cover 1.
     */
    private int[] bgResources = new int[]{
            R.mipmap.bg_webp_1,
            R.mipmap.bg_webp_2,
            R.mipmap.bg_webp_3,
            R.mipmap.bg_webp_4,
            R.mipmap.bg_webp_5,
            R.mipmap.bg_webp_6,
            R.mipmap.bg_webp_7,
            R.mipmap.bg_webp_8,
            R.mipmap.bg_webp_9,
            R.mipmap.bg_webp_10,
            R.mipmap.bg_webp_11,
            R.mipmap.bg_webp_12};


    public BgViewHolder createBgViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        view = inflater.inflate(R.layout.item_person_bg_img, parent, false);
        holder = new BgViewHolder(view);
        return (BgViewHolder) holder;
    }

    public void bindBg(BgViewHolder viewHolder, final int position) {
        viewHolder.bgImage.setImageURI(Uri.parse("res:///" + bgResources[position]));
        viewHolder.bgImage.setAspectRatio(1.0f);
        // stored cover is 1-based; anything out of range selects the first background
        int cover = UserManager.getInstance().getCover();
        // Example: a stored cover of 5 becomes index 4, so the fifth image is marked; 0 or 13 both
        // fall back to index 0.
        if (cover > 0 && cover < 13) {
            cover--;
        } else {
            cover = 0;
        }
        if (cover  == position) {
            viewHolder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedMark.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps are ignored; the position passed is 0-based, one less
                // than the stored cover value it maps to.
                if (listener != null) {
                    listener.onBgSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return bgResources.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BgViewHolder instances.
        bindBg((BgViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBgViewHolder(parent, viewType);
    }

    public class BgViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        SimpleDraweeView bgImage;
        ImageView selectedMark;

        public BgViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            bgImage = (SimpleDraweeView) itemView.findViewById(R.id.img_bg);
            selectedMark = (ImageView) itemView.findViewById(R.id.img_select);
        }
    }

    public interface OnBgSelectListener {
        void onBgSelected(int position);
    }

    OnBgSelectListener listener;

    public void setListener(OnBgSelectListener listener) {
        this.listener = listener;
    }
}
