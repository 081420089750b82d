/*
 * Lists MyReplyPaiEntity replies as RecyclerView rows, with a load-more footer in the last
 * position. Each row shows the name and the content run through RichTextUtils.formatContent, an
 * avatar loaded from the entity's image url, and the dateline as given. Tapping the row or its
 * content opens PaiDetailActivity through startDetail. The owner supplies pages through
 * appendItems and clear, sets the footer with setFooterState and reads it back with
 * getFooterState, and gets what = 1 on its Handler when retry is tapped.
 */
package com.mirovel.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.entity.my.MyReplyPaiEntity;
import com.mirovel.forum.util.RichTextUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions 0 to size - 1 are reply rows indexed straight into items, and position size is the
 * footer.
 */
public class MyReplyPaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Handler handler;
    private List<MyReplyPaiEntity> items;
    private LayoutInflater inflater;

    private static final int VIEW_TYPE = 0;
    private static final int VIEW_TYPE_FOOTER = 1;

    /**
     * Footer mode: 1 shows the spinner, 2 the no-more text and 3 the retry text. Any other value,
     * including this initial -1, hides the footer.
     */
    private int footerState = -1;

    /**
     * Returns the value last passed to setFooterState, or -1 before any call.
     */
    public int getFooterState() {
        return footerState;
    }

    public MyReplyPaiAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE) {
            View root = inflater.inflate(R.layout.item_my_pai_reply_detail, parent, false);
            // Lets the autolayout library rescale the inflated row before the holder looks up its
            // views.
            com.zhy.autolayout.utils.AutoUtils.auto(root);
            holder = new ReplyViewHolder(root);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            // Inflated without a parent, so the layout params of the XML root are lost and
            // full-width, wrap-content params are set explicitly.
            View root = inflater.inflate(R.layout.item_footer, null, false);
            root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(root);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReplyViewHolder) {
            ReplyViewHolder viewHolder = (ReplyViewHolder) holder;
            final MyReplyPaiEntity entity = items.get(position);

            CharSequence c = RichTextUtils.formatContent(context, true, viewHolder.replierName, entity.getUsername() + "", entity.getTags());
            viewHolder.replierName.setText(c);
            entity.getGender();
            // A url containing .gif or .webp gets the gif badge and a /format/jpg suffix, so a.gif
            // becomes a.gif/format/jpg. Any other url hides the badge, which also resets a
            // recycled row.
            String url = entity.getImage().getUrl();
            if (url.contains(".gif") || url.contains(".webp")) {
                viewHolder.gifIcon.setVisibility(View.VISIBLE);
                url = url + "/format/jpg";
            } else {
                viewHolder.gifIcon.setVisibility(View.GONE);
            }
            Uri uri = Uri.parse(url);
            viewHolder.avatar.setImageURI(uri);
            // The dateline is shown as returned, without any conversion.
            viewHolder.replyTime.setText(entity.getDateline());
            CharSequence cc = RichTextUtils.formatContent(context, true, viewHolder.contentView, entity.getContent() + "", entity.getTags());
            viewHolder.contentView.setText(cc);

            // Tapping the content or anywhere else on the row opens the same detail page for this
            // reply's id.
            viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDetail(entity.getId());
                }
            });

            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDetail(entity.getId());
                }
            });

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            // The footer root is made visible first, so only the default case hides a reused
            // footer.
            footer.root.setVisibility(View.VISIBLE);
            switch (footerState) {
                case 1:
                    footer.progress.setVisibility(View.VISIBLE);
                    footer.againText.setVisibility(View.GONE);
                    footer.noMoreText.setVisibility(View.GONE);
                    break;

                case 2:
                    footer.progress.setVisibility(View.GONE);
                    footer.againText.setVisibility(View.GONE);
                    footer.noMoreText.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    footer.progress.setVisibility(View.GONE);
                    footer.againText.setVisibility(View.VISIBLE);
                    footer.noMoreText.setVisibility(View.GONE);
                    break;

                default:
                    footer.root.setVisibility(View.GONE);
                    break;
            }
            // Retry posts an empty message with what = 1 to the owner's Handler.
            footer.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        View root;
        ProgressBar progress;
        TextView noMoreText, againText;

        public FooterViewHolder(View root) {
            super(root);
            this.root = root;
            progress = (ProgressBar) root.findViewById(R.id.pro_footer);
            noMoreText = (TextView) root.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) root.findViewById(R.id.tv_footer_again);
        }
    }

    public class ReplyViewHolder extends RecyclerView.ViewHolder {
        View root;
        SimpleDraweeView avatar;
        ImageView gifIcon;
        TextView replierName, replyTime, contentView;

        public ReplyViewHolder(View root) {
            super(root);
            this.root = root;
            avatar = (SimpleDraweeView) root.findViewById(R.id.img);
            gifIcon = (ImageView) root.findViewById(R.id.img_gif);
            replierName = (TextView) root.findViewById(R.id.replyer);
            replyTime = (TextView) root.findViewById(R.id.time);
            contentView = (TextView) root.findViewById(R.id.content);
        }
    }

    /**
     * Passes the id as the string extra named id. Concatenating with an empty string turns a null
     * id into the text null.
     */
    private void startDetail(String tid) {
        Intent intent = new Intent(context, PaiDetailActivity.class);
        intent.putExtra("id", "" + tid);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The count includes the footer, so an empty list still shows one footer row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer.
        if (position + 1 == getItemCount()) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE;
        }
    }

    /**
     * Appends to the end and redraws everything, the footer included.
     */
    public void appendItems(List<MyReplyPaiEntity> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Uses a full refresh, so the footer rebinds with the new mode.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }
}
