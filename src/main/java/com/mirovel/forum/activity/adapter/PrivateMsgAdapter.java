/*
 * Lists private message conversations, one row per PrivateMsgEntity, followed by a load-more
 * footer in the last position. Each row shows an avatar, the partner's name, a friendly date and
 * the last summary. Tapping a row opens MyPrivateMsgHistoryActivity with the partner's username,
 * touid, icon and plid as string extras. The owner fills the list through appendItems and clear,
 * sets the footer mode with setFooterState, and gets what = 1 on its Handler when retry is tapped.
 */
package com.mirovel.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.privateMessage.MyPrivateMsgHistoryActivity;
import com.mirovel.forum.entity.my.PrivateMsgEntity;
import com.mirovel.forum.util.ImageUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Item positions map directly to indices of items, and position items.size() is the footer.
 */
public class PrivateMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Handler handler;
    private List<PrivateMsgEntity> items;

    private LayoutInflater inflater;

    private static final int VIEW_TYPE = 0;
    private static final int VIEW_TYPE_FOOTER = 1;

    /**
     * Footer mode: 1 shows the spinner, 2 the no-more text and 3 the retry text. Any other value,
     * including this initial -1, hides the footer.
     */
    private int footerState = -1;


    public PrivateMsgAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE) {
            View root = inflater.inflate(R.layout.item_private_msg_detail, parent, false);
            holder = new MsgViewHolder(root);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            // Inflated against the parent without attaching, so the footer keeps the layout params
            // of its XML root.
            View root = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(root);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MsgViewHolder) {
            MsgViewHolder mHolder = (MsgViewHolder) holder;
            final PrivateMsgEntity entity = items.get(position);
            // Each field is concatenated with an empty string, so a null value is shown or sent as
            // the text null instead of throwing.
            ImageUtil.loadImage(context, mHolder.avatar, entity.getIcon() + "");
            mHolder.username.setText(entity.getTousername() + "");
            mHolder.time.setText(entity.getFriendlyDate() + "");
            mHolder.message.setText(entity.getLastsummary() + "");
            // The whole row is the tap target, and the four extras carry the conversation's
            // partner and plid to the history screen.
            mHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyPrivateMsgHistoryActivity.class);
                    intent.putExtra("username", entity.getTousername() + "");
                    intent.putExtra("touid", entity.getTouid() + "");
                    intent.putExtra("icon", entity.getIcon() + "");
                    intent.putExtra("plid", entity.getPlid() + "");
                    context.startActivity(intent);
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

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer, and every earlier position is a conversation row.
        if (position + 1 == getItemCount()) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still shows it.
        return items.size() + 1;
    }

    /**
     * Uses a full refresh, so the footer rebinds with the new mode.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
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

    public class MsgViewHolder extends RecyclerView.ViewHolder {
        View root;
        SimpleDraweeView avatar;
        TextView username, time, message;

        public MsgViewHolder(View root) {
            super(root);
            this.root = root;
            avatar = (SimpleDraweeView) root.findViewById(R.id.img_user_head);
            username = (TextView) root.findViewById(R.id.send_msg_username);
            time = (TextView) root.findViewById(R.id.send_msg_time);
            message = (TextView) root.findViewById(R.id.tv_message);
        }
    }

    /**
     * Appends a page after the existing rows and redraws everything, which moves the footer to the
     * new last position.
     */
    public void appendItems(List<PrivateMsgEntity> privateMsgEntityList) {
        items.addAll(privateMsgEntityList);
        notifyDataSetChanged();
    }

    /**
     * Empties the list, leaving only the footer.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

}
