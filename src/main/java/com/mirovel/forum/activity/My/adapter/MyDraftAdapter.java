/*
 * Lists the user's saved drafts in a RecyclerView and reopens a draft in the matching publish
 * screen when its row is tapped. getItemViewType sorts each draft into a plain, image or video
 * row. onCreateViewHolder inflates the layout for that type and wraps it in the holder of the same
 * type. onBindViewHolder fills the shared text fields and, for picture rows, the image. The owner
 * supplies the list with setDrafts and changes it with removeDraft and clear, each of which
 * redraws the whole list.
 */
package com.mirovel.forum.activity.My.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.ForumPublishActivity;
import com.mirovel.forum.activity.Pai.PaiPublishActivity;
import com.mirovel.forum.entity.my.MyDraftEntity;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.RichTextUtils;
import com.easemob.util.DateUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MyDraftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ProgressDialog progressDialog;
    /**
     * Starts as an empty list and is replaced by setDrafts, which keeps the caller's list itself,
     * so removeDraft and clear change that list too.
     */
    List<MyDraftEntity> drafts;

    /**
     * Taken once from the context and reused for every inflate.
     */
    private LayoutInflater inflater;

    /**
     * MyDraftAdapter
     *
     * @param context 上下文对象
     */
    public MyDraftAdapter(Context context) {
        this.context = context;
        drafts = new ArrayList<>();

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

    /**
     * Maps view type 0 to the plain layout, 1 to the image layout and 2 to the video layout; any
     * other value falls back to the plain layout.
     */
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case 0:
            default:
                v = inflater.inflate(R.layout.item_my_draft, parent, false);
                break;
            case 1:
                v = inflater.inflate(R.layout.item_my_draft_image, parent, false);
                break;
            case 2:
                v = inflater.inflate(R.layout.item_my_draft_video, parent, false);
                break;
        }
        return v;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View realContentView = onCreateContentView(parent, viewType);
        RecyclerView.ViewHolder viewHolder;
        // Must follow the same mapping as onCreateContentView, so that each layout gets the holder
        // whose binding finds its views.
        switch (viewType) {
            case 0:
            default:
                viewHolder = new MyViewHolder(realContentView);
                break;
            case 1:
                viewHolder = new ImageViewHolder(realContentView);
                break;
            case 2:
                viewHolder = new VideoViewHolder(realContentView);
                break;
        }
        return viewHolder;
    }

    public void clear() {
        drafts.clear();
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public MyDraftEntity getItem(int position) {
        return drafts.get(position);
    }

    @Override
    public int getItemViewType(int position) {

        // An empty image URL gives the plain row; otherwise image type 1 gives the video row (2)
        // and any other image type gives the image row (1). For example, URL "a.jpg" with image
        // type 0 yields 1. The URL must not be null.
        if (drafts.get(position).getImageUrl().equals("")) {
            return 0;
        } else {
            if (drafts.get(position).getImageType() == 1) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    //将RecyclerView与数据关联
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MyDraftEntity draft = drafts.get(position);
        // ImageViewHolder and VideoViewHolder extend MyViewHolder, so this branch binds the text
        // and click handling for every row, and the branches below only add the picture.
        if (viewHolder instanceof MyViewHolder) {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            if (position < drafts.size()) {
                bindDraft(holder, draft);
            }
        }
        if (viewHolder instanceof ImageViewHolder) {
            ImageViewHolder holder = (ImageViewHolder) viewHolder;
            if (position < drafts.size()) {
                if (draft.getImageUrl().contains("http")) {
                    holder.draft_image.setImageURI(draft.getImageUrl());
                } else {
                    holder.draft_image.setImageURI("file://" + draft.getImageUrl());
                }
            }
        }
        if (viewHolder instanceof VideoViewHolder) {
            VideoViewHolder holder = (VideoViewHolder) viewHolder;
            if (position < drafts.size()) {
                // Same URL rule as for image rows.
                if (draft.getImageUrl().contains("http")) {
                    holder.draft_image.setImageURI(draft.getImageUrl());
                } else {
                    holder.draft_image.setImageURI("file://" + draft.getImageUrl());
                }
            }
        }
    }

    //将对象与Vh关联
    private void bindDraft(MyViewHolder holder, final MyDraftEntity draft) {
        String displayTitle;
        // Falls back from title to content to a fixed placeholder, so an empty draft still shows
        // text; both getters must return non-null.
        if (!draft.getTitle().equals("")) {
            displayTitle = draft.getTitle();
        } else if (!draft.getContent().equals("")) {
            displayTitle = draft.getContent();
        } else {
            displayTitle = "暂无内容";
        }
        holder.draft_title.setText(RichTextUtils.linkifyEmojiAndNumbers(context, holder.draft_title, displayTitle));
        holder.draft_type.setText(draft.getTypeString());
        holder.draft_time.setText(DateUtils.getTimestampString(draft.getTime()));

        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Type 0 reopens the forum editor with the database id and with the section id and
                // name as strings; type 1 reopens the Pai editor; any other type is only logged
                // and nothing opens.
                switch (draft.getType()) {
                    case 0:
                        intent = new Intent(context, ForumPublishActivity.class);
                        intent.putExtra("edit_draft_forum", true);
                        intent.putExtra("edit_draft_database_id", draft.getId());
                        intent.putExtra("fid", "" + draft.getTypeId());
                        intent.putExtra("fname", "" + draft.getTypeString());
                        context.startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(context, PaiPublishActivity.class);
                        if (draft.getImageType() == 1) {
                            intent.putExtra("is_video_saved", true);
                            // The video path is the image URL with every "jpg" replaced by "mp4",
                            // so /v/clip.jpg becomes /v/clip.mp4.
                            intent.putExtra("path", draft.getImageUrl().replace("jpg", "mp4"));
                        }
                        intent.putExtra("long_click_publish_text", draft.isLongClickPublishText());
                        // For type 1 the index is always 0, and the editor is told not to start
                        // photo selection.
                        intent.putExtra("publish_item_sending_index", 0);
                        intent.putExtra("edit_draft_pai", true);
                        intent.putExtra("edit_draft_database_id", draft.getId());
                        intent.putExtra("need_start_photo_select_activity", false);
                        context.startActivity(intent);
                        break;
                    default:
                        LogUtil.logDebug("MyDraftAdapter", "type:" + draft.getType());
                        break;
                }
            }
        });

    }

    /**
     * 设置草稿
     *
     * @param drafts 草稿列表
     */
    public void setDrafts(List<MyDraftEntity> drafts) {
        // Keeps the given list itself; a null argument makes the next getItemCount throw.
        this.drafts = drafts;
        notifyDataSetChanged();
    }

    /**
     * 从草稿列表中移除草稿
     *
     * @param position position
     */
    public void removeDraft(int position) {
        // List.remove shifts later drafts down by one, and the full redraw rebinds every row to
        // the draft now at its index.
        drafts.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 普通草稿
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.draft_title)
        TextView draft_title;
        @BindView(R.id.draft_type)
        TextView draft_type;
        @BindView(R.id.draft_time)
        TextView draft_time;
        @BindView(R.id.draft_resend)
        Button btn_draft_resend;
        @BindView(R.id.root_view)
        RelativeLayout root_view;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 含图片草稿
     */
    static class ImageViewHolder extends MyViewHolder {
        @BindView(R.id.draft_image)
        SimpleDraweeView draft_image;
        /**
         * Declares the parent's fields again under the same names, hiding them: code typed as
         * ImageViewHolder reads these, while bindDraft, typed as MyViewHolder, reads the parent's.
         * The binding class fills both sets with the same views.
         */
        @BindView(R.id.draft_title)
        TextView draft_title;
        @BindView(R.id.draft_type)
        TextView draft_type;
        @BindView(R.id.draft_time)
        TextView draft_time;
        @BindView(R.id.draft_resend)
        Button btn_draft_resend;
        @BindView(R.id.root_view)
        RelativeLayout root_view;

        ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 含视频草稿
     */
    static class VideoViewHolder extends MyViewHolder {
        @BindView(R.id.draft_image)
        SimpleDraweeView draft_image;
        /**
         * Hides the parent's fields in the same way as ImageViewHolder; the binding fills both
         * sets.
         */
        @BindView(R.id.draft_title)
        TextView draft_title;
        @BindView(R.id.draft_type)
        TextView draft_type;
        @BindView(R.id.draft_time)
        TextView draft_time;
        @BindView(R.id.draft_resend)
        Button btn_draft_resend;
        @BindView(R.id.root_view)
        RelativeLayout root_view;

        VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
