/*
 * Lists messages followed by one footer row for paging state. Each message shows a sender avatar
 * and name, a cover image, an optional reply target, and either a like icon or linked text. Rows
 * come from addItems and clearItems, and the footer mode from setFooterState. Each of these calls
 * rebinds everything via notifyDataSetChanged. getItemViewType makes the last slot type 1 and all
 * others type 0, so onCreateViewHolder builds a FooterViewHolder or a ReplyViewHolder. Taps open
 * PersonHomeActivity from the avatar or PaiDetailActivity from the row, and the footer's retry
 * text sends message 1 to the host Handler.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.entity.my.TipMessageEntity;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.RichTextUtils;
import com.mirovel.forum.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TipMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<TipMessageEntity> items;
    private Context context;
    private Handler handler;
    /**
     * 1 shows the spinner, 2 the no-more text, 3 the retry text; any other value, including the
     * starting -1, hides the footer.
     */
    private int footerState = -1;

    public TipMessageAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_pai_message_detail, parent, false);
            holder = new ReplyViewHolder(view);
        } else if (viewType == 1) {
            // The footer is inflated against parent, so the layout's own root size is applied
            // without setting parameters by hand.
            view = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReplyViewHolder) {
            ReplyViewHolder replyHolder = (ReplyViewHolder) holder;

            // The index stays within items because the last position, the only one beyond them,
            // always gets the footer holder.
            final TipMessageEntity entity = items.get(position);

            Uri.parse(entity.getFriend_icon() + "");
            // Concatenating "" turns a null icon value into the text "null" instead of passing
            // null on.
            ImageUtil.loadImage(context, replyHolder.friendHead,entity.getFriend_icon() + "");

            replyHolder.tvReplyAuthor.setText(entity.getFriend_name() + "");
            replyHolder.friendHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    // PersonHomeActivity receives the friend id as a String under the key uid.
                    intent.putExtra("uid", entity.getFriend_id() + "");
                    context.startActivity(intent);
                }
            });


            // The cover view is shown on every row; only the GIF marker is toggled.
            replyHolder.img.setVisibility(View.VISIBLE);
            String img = entity.getCover() + "";
            // GIF and WebP covers get the marker and a /format/jpg suffix, e.g. .../a.gif becomes
            // .../a.gif/format/jpg; other URLs load unchanged.
            if (img.contains(".gif") || img.contains(".webp")) {
                replyHolder.imgGif.setVisibility(View.VISIBLE);
                img = img + "/format/jpg";
            }else {
                replyHolder.imgGif.setVisibility(View.GONE);
            }
            Uri coverUri = Uri.parse(img);
            replyHolder.img.setImageURI(coverUri);

            String replyUsername = entity.getReply_username();
            // With no reply target, both the reply label and the target name are hidden.
            if (StringUtils.isEmpty(replyUsername)) {
                replyHolder.tvReply.setVisibility(View.GONE);
                replyHolder.tvReplyer.setVisibility(View.GONE);
            } else {
                replyHolder.tvReplyer.setText(replyUsername);
                replyHolder.tvReplyer.setVisibility(View.VISIBLE);
                replyHolder.tvReply.setVisibility(View.VISIBLE);
            }
            replyHolder.tvReplyTime.setText(entity.getTime() + "");

            // A belong_type of 0 or 2 shows only the like icon; any other value, including null,
            // shows the content text with links.
            if ("0".equals(entity.getBelong_type()) || "2".equals(entity.getBelong_type())) {
                replyHolder.imgLike.setVisibility(View.VISIBLE);
                replyHolder.tvReplyContent.setVisibility(View.GONE);
            } else {
                replyHolder.imgLike.setVisibility(View.GONE);
                replyHolder.tvReplyContent.setVisibility(View.VISIBLE);
                // RichTextUtils receives the TextView as well as the text, and its return value
                // becomes the shown text.
                replyHolder.tvReplyContent.setText(RichTextUtils.setTextWithLinks(context,replyHolder.tvReplyContent, entity.getContent() + ""));
            }
            replyHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiDetailActivity.class);
                    // PaiDetailActivity receives belong_id as a String under the key id.
                    intent.putExtra("id", entity.getBelong_id() + "");
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // Reset to visible first, because the default branch may have hidden this recycled
            // footer on an earlier bind.
            footerHolder.itemView.setVisibility(View.VISIBLE);
            switch (footerState) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.tvAgain.setVisibility(View.GONE);
                    footerHolder.tvNoMore.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.tvAgain.setVisibility(View.GONE);
                    footerHolder.tvNoMore.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.tvAgain.setVisibility(View.VISIBLE);
                    footerHolder.tvNoMore.setVisibility(View.GONE);
                    break;
                default:
                    footerHolder.itemView.setVisibility(View.GONE);
                    break;
            }
            footerHolder.tvAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 messages the count is 3, so position 2 is the footer (type 1).
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the footer, so an empty list still has one row.
        return items.size() + 1;
    }

    public void setFooterState(int state) {
        this.footerState = state;
        notifyDataSetChanged();
    }

    public void addItems(List<TipMessageEntity> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty, so callers must make sure rows
     * exist first.
     */
    public TipMessageEntity getFirstItem() {
        return items.get(0);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches every view of a message row so binding skips repeated lookups; static, so it keeps no
     * reference to the adapter.
     */
    public static class ReplyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        SimpleDraweeView friendHead;
        TextView tvReplyAuthor;
        TextView tvReply;
        TextView tvReplyer;
        TextView tvReplyContent;
        TextView tvReplyTime;
        SimpleDraweeView img;
        ImageView imgLike;
        ImageView imgGif;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            friendHead = (SimpleDraweeView) itemView.findViewById(R.id.friend_head);
            tvReplyAuthor = (TextView) itemView.findViewById(R.id.tv_reply_author);
            tvReply = (TextView) itemView.findViewById(R.id.tv_reply);
            tvReplyer = (TextView) itemView.findViewById(R.id.tv_replyer);
            tvReplyContent = (TextView) itemView.findViewById(R.id.tv_reply_content);
            tvReplyTime = (TextView) itemView.findViewById(R.id.tv_reply_time);
            imgLike = (ImageView) itemView.findViewById(R.id.img__like);
            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
            imgGif = (ImageView) itemView.findViewById(R.id.img_gif);
        }
    }

    /**
     * Non-static inner class, so each footer holder keeps a reference to its adapter.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ProgressBar progressBar;
        TextView tvNoMore;
        TextView tvAgain;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            tvNoMore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            tvAgain = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
