/*
 * Renders a private-message conversation as chat bubbles. Entries written by the current user use
 * the send layout, all others use the received layout, and a load-more footer takes the last
 * position. The list belongs to the caller and is held by reference, so insertItems and clear
 * change the caller's list too. insertItems splices a page in at a position the caller gives and
 * sends a ranged insert notification. setFooterState rebinds only the footer row, and tapping
 * retry sends what = 1 to the owner's Handler.
 */
package com.mirovel.forum.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.my.RequestPrivateMsgContentEntity;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.RichTextUtils;
import com.mirovel.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 适配器
 */
public class PrivateMsgHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Three view types: the user's own messages, other people's messages, and the footer at the
     * last position.
     */
    private static final int VIEW_TYPE_SEND = 0;
    private static final int VIEW_TYPE_RECEIVED = 1;
    private static final int VIEW_TYPE_FOOTER = 2;

    private Context context;
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * The same list object the constructor received, not a copy.
     */
    private List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> items;
    /**
     * Starts at 1, so the footer shows the spinner before setFooterState is first called.
     */
    private int footerState = 1;

    public PrivateMsgHistoryAdapter(Context context, List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> items, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at position items.size(). Any other position gets the send type when the
        // entry's authorid equals the logged-in uid from UserManager, and the received type
        // otherwise.
        if (position + 1 == getItemCount()) {
            return VIEW_TYPE_FOOTER;
        } else {
            return items.get(position).getAuthorid() ==
                    UserManager.getInstance().getUid() ?
                    VIEW_TYPE_SEND : VIEW_TYPE_RECEIVED;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_SEND) {
            View root = inflater.inflate(R.layout.private_msg_history_send, parent, false);
            viewHolder = new SendViewHolder(root);
        } else if (viewType == VIEW_TYPE_RECEIVED) {
            View root = inflater.inflate(R.layout.private_msg_history_received, parent, false);
            viewHolder = new ReceivedViewHolder(root);
        } else {
            View root = inflater.inflate(R.layout.item_footer, parent, false);
            viewHolder = new FooterViewHolder(root);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SendViewHolder) {
            SendViewHolder h = (SendViewHolder) holder;
            RequestPrivateMsgContentEntity.PrivateMsgContentEntity entity = items.get(position);
            ImageUtil.loadImage(context, h.avatar, entity.getIcon());
            CharSequence c = RichTextUtils.formatText(context, h.contentText, entity.getMessage());
            h.contentText.setText(c);

            // The time line is shown only when the friendly date is non-empty, and
            // TextUtils.isEmpty treats null and an empty string the same way. Hiding the line also
            // clears a time left on a recycled bubble.
            if (!TextUtils.isEmpty(entity.getFriendlyDate())) {
                CharSequence cs = RichTextUtils.formatText(context, h.contentText, entity.getFriendlyDate());
                h.timeText.setText(cs);
                h.timeText.setVisibility(View.VISIBLE);
            } else {
                h.timeText.setVisibility(View.GONE);
            }

        } else if (holder instanceof ReceivedViewHolder) {
            ReceivedViewHolder h = (ReceivedViewHolder) holder;
            RequestPrivateMsgContentEntity.PrivateMsgContentEntity entity = items.get(position);
            ImageUtil.loadImage(context, h.avatar, entity.getIcon() + "");
            CharSequence c = RichTextUtils.formatText(context, h.contentText, entity.getMessage());
            h.contentText.setText(c);

            if (!TextUtils.isEmpty(entity.getFriendlyDate())) {
                CharSequence cs = RichTextUtils.formatText(context, h.timeText, entity.getFriendlyDate());
                h.timeText.setText(cs);
                h.timeText.setVisibility(View.VISIBLE);
            } else {
                h.timeText.setVisibility(View.GONE);
            }
        } else {
            // Footer mode: 1 shows the spinner, 2 the no-more text and 3 the retry text. Any other
            // value leaves the three views as they were, and this adapter never hides the footer
            // root.
            switch (footerState) {
                case 1:
                    ((FooterViewHolder) holder).progress.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).againText.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).noMoreText.setVisibility(View.GONE);
                    break;

                case 2:
                    ((FooterViewHolder) holder).progress.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).againText.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).noMoreText.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    ((FooterViewHolder) holder).progress.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).againText.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).noMoreText.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
            
            ((FooterViewHolder) holder).againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry posts an empty message with what = 1 to the owner's Handler.
                    handler.sendEmptyMessage(1);
                }
            });
            
        }
    }

    /**
     * 尾部加载更多
     */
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

    /**
     * Holds the three views of a bubble for the user's own message. The received holder mirrors
     * it, using the ids from the received layout.
     */
    public class SendViewHolder extends RecyclerView.ViewHolder {
        TextView timeText, contentText;
        SimpleDraweeView avatar;

        public SendViewHolder(View root) {
            super(root);
            timeText = (TextView) root.findViewById(R.id.pmsg_time_send);
            avatar = (SimpleDraweeView) root.findViewById(R.id.sdv_img_icon_send);
            contentText = (TextView) root.findViewById(R.id.pmsg_tv_content_send);
        }
    }

    public class ReceivedViewHolder extends RecyclerView.ViewHolder {
        TextView timeText, contentText;
        SimpleDraweeView avatar;

        public ReceivedViewHolder(View root) {
            super(root);
            avatar = (SimpleDraweeView) root.findViewById(R.id.sdv_img_icon_received);
            timeText = (TextView) root.findViewById(R.id.pmsg_time_received);
            contentText = (TextView) root.findViewById(R.id.pmsg_tv_content_received);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the footer, so an empty conversation still shows it.
        return items.size() + 1;
    }

    /**
     * Inserts the page at index itemCount - 1 and announces only that range. Passing the current
     * getItemCount(), which is size + 1, appends before the footer: with 5 entries, itemCount 6
     * inserts at index 5. Passing 1 prepends at index 0. The index must lie between 0 and
     * items.size(), or List.addAll throws IndexOutOfBoundsException.
     */
    public void insertItems(List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> items, int itemCount) {
        this.items.addAll(itemCount - 1, items);
        // Here items is the parameter, so the range length is the number of entries just added.
        notifyItemRangeInserted(itemCount - 1, items.size());
    }

    /**
     * Empties the shared list and redraws, leaving only the footer.
     */
    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Redraws the footer, the last row, after changing the state.
        notifyItemChanged(getItemCount() - 1);
    }
}
