/*
 * Lists notification messages with one footer row after them. Each row shows the sender's avatar
 * and name, an optional thread title, an optional reply-to name, the time, and either a like icon
 * or rich-text content depending on belong_type. Tapping the avatar opens that user's profile, and
 * tapping the row opens the post named by belong_id. footerState starts at -1, which hides the
 * footer until the owner sets 1, 2 or 3. Retry taps post message 1 to the owner's Handler.
 */
package com.mirovel.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.entity.my.TipMessageEntity;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.RichTextUtils;
import com.mirovel.forum.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 详细通知信息
 */
public class MessageDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TipMessageEntity> messages;
    private Handler handler;
    private LayoutInflater inflater;

    /**
     * -1 keeps the footer hidden; 1 shows the spinner, 2 the no-more text and 3 the retry text.
     */
    private int footerState = -1;

    public MessageDetailAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        messages = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_forum_message_detail, parent, false);
            holder = new MessageViewHolder(view);
        } else if (viewType == 1) {
            // The footer is inflated with its parent, so the layout params from the XML apply
            // here.
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MessageViewHolder) {
            MessageViewHolder messageHolder = (MessageViewHolder) holder;
            final TipMessageEntity message = messages.get(position);

            // The avatar opens PersonHomeActivity for friend_id, apart from the row's own click.
            ImageUtil.loadImage(context, messageHolder.headImage, message.getFriend_icon());
            messageHolder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + message.getFriend_id());
                    context.startActivity(intent);
                }
            });

            String title = message.getTitle();
            // Empty titles hide the title view; VISIBLE is set back explicitly because recycled
            // rows may have hidden it.
            if (StringUtils.isEmpty(title)) {
                messageHolder.forumTitle.setVisibility(View.GONE);
            } else {
                messageHolder.forumTitle.setVisibility(View.VISIBLE);
                messageHolder.forumTitle.setText(title);
            }

            messageHolder.replyAuthor.setText("" + message.getFriend_name());
            String reply_username = message.getReply_username();
            // With no reply username, both the label and the name are hidden together.
            if (StringUtils.isEmpty(reply_username)) {
                messageHolder.replyLabel.setVisibility(View.GONE);
                messageHolder.replyer.setVisibility(View.GONE);
            } else {
                messageHolder.replyer.setText(reply_username);
                messageHolder.replyer.setVisibility(View.VISIBLE);
                messageHolder.replyLabel.setVisibility(View.VISIBLE);
            }
            messageHolder.replyTime.setText("" + message.getTime());

            // A belong_type of "0" or "2" shows only the like image; any other value, including
            // null, shows the content with emoji and numbers linkified.
            if ("0".equals(message.getBelong_type()) || "2".equals(message.getBelong_type())) {
                messageHolder.likeImage.setVisibility(View.VISIBLE);
                messageHolder.replyContent.setVisibility(View.GONE);
            } else {
                messageHolder.likeImage.setVisibility(View.GONE);
                messageHolder.replyContent.setVisibility(View.VISIBLE);
                messageHolder.replyContent.setText(RichTextUtils.linkifyEmojiAndNumbers(context, messageHolder.replyContent, "" + message.getContent()));
            }

            // Opens PostActivity and passes belong_id as "tid".
            messageHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PostActivity.class);
                    intent.putExtra("tid", message.getBelong_id());
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;

            // The footer is made visible first because the default case hides it; otherwise a
            // recycled footer hidden earlier would stay hidden.
            footerHolder.rootView.setVisibility(View.VISIBLE);

            switch (footerState) {
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    // Any state outside 1 to 3, such as the initial -1, hides the whole footer.
                    footerHolder.rootView.setVisibility(View.GONE);
                    break;
            }

            // Only posts message 1; the Handler's owner does the reload.
            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: 2 messages give a count of 3, and position 2 satisfies
        // 2+1 == 3.
        return (position + 1) == getItemCount() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // The footer is always counted, so an empty list still has one item.
        return messages.size() + 1;
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    /**
     * Appends in order and rebinds everything; duplicates are not filtered.
     */
    public void addMessages(List<TipMessageEntity> list) {
        messages.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The caller must make sure at least one message is loaded; on an empty list get(0) throws
     * IndexOutOfBoundsException.
     */
    public TipMessageEntity getFirstMessage() {
        return messages.get(0);
    }

    /**
     * Clears the messages but leaves footerState unchanged.
     */
    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches the message row's subviews; rootView takes the row click.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView headImage;
        TextView replyAuthor;
        TextView replyer;
        TextView replyLabel;
        TextView replyContent;
        TextView replyTime;
        TextView forumTitle;
        ImageView likeImage;

        public MessageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            headImage = (SimpleDraweeView) itemView.findViewById(R.id.friend_head);
            replyAuthor = (TextView) itemView.findViewById(R.id.tv_reply_author);
            replyLabel = (TextView) itemView.findViewById(R.id.tv_reply);
            replyer = (TextView) itemView.findViewById(R.id.tv_replyer);
            replyContent = (TextView) itemView.findViewById(R.id.tv_reply_content);
            replyTime = (TextView) itemView.findViewById(R.id.tv_reply_time);
            forumTitle = (TextView) itemView.findViewById(R.id.tv_forum_title);
            likeImage = (ImageView) itemView.findViewById(R.id.img__like);
        }
    }

    /**
     * rootView is kept so that bind can hide the whole footer for states outside 1 to 3.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }

}
