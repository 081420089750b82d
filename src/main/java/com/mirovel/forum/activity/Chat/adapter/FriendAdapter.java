/*
 * Shows friend notifications in a list that always has one footer row after the data. Each row
 * binds an avatar, a name and a time, and opens either the person's home page or a chat. The
 * footer shows one of four widgets chosen by footerState. Tapping load-more or retry sets the
 * footer to the loading state and sends message 1103 to the owner's handler.
 */
package com.mirovel.forum.activity.Chat.adapter;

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
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.entity.chat.ChatFriendEntity;
import com.mirovel.forum.util.ImageUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 交友通知列表，最后一行是footer（1203）
 */
public class FriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The caller's list is kept by reference, not copied, so changes to it show up at the next
     * bind.
     */
    private List<ChatFriendEntity.ChatFriendData> friends;
    private Handler handler;
    /**
     * Picks the footer widget in onBindViewHolder: 1103 shows progress, 1104 load more, 1105 no
     * more and 1106 retry; any other value, including the initial 0, hides all four.
     */
    private int footerState;

    public FriendAdapter(Context context, List<ChatFriendEntity.ChatFriendData> friends, Handler handler) {
        this.context = context;
        this.friends = friends;
        this.handler = handler;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position before the last is a friend row (1204) and the last is the footer (1203);
        // with 3 friends, positions 0 to 2 are rows and 3 is the footer, and with none only the
        // footer exists.
        return position < getItemCount() - 1 ? 1204 : 1203;
    }

    @Override
    public int getItemCount() {
        return friends.size() + 1;
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Rebinds only the footer position, so the friend rows are not redrawn.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 1203) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new FriendViewHolder(inflater.inflate(R.layout.item_chat_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The check is on the holder class, which matches the view type chosen in
        // onCreateViewHolder, so a row position can index friends directly.
        if (holder instanceof FriendViewHolder) {
            final ChatFriendEntity.ChatFriendData friend = friends.get(position);
            FriendViewHolder friendHolder = (FriendViewHolder) holder;
            ImageUtil.loadImage(context, friendHolder.avatar, "" + friend.getUser_icon());
            friendHolder.name.setText(friend.getUser_name());
            friendHolder.time.setText(friend.getCreated_at());
            friendHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + friend.getUser_id());
                    context.startActivity(intent);
                }
            });
            friendHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("uid", "" + friend.getUser_id());
                    // String concatenation passes a null name or icon to the chat screen as the
                    // text "null".
                    intent.putExtra("nickname", "" + friend.getUser_name());
                    intent.putExtra("headimagename", "" + friend.getUser_icon());
                    context.startActivity(intent);
                }
            });
        } else {
            FooterViewHolder footer = (FooterViewHolder) holder;
            footer.progressBar.setVisibility(footerState == 1103 ? View.VISIBLE : View.GONE);
            footer.loadMore.setVisibility(footerState == 1104 ? View.VISIBLE : View.GONE);
            footer.noMore.setVisibility(footerState == 1105 ? View.VISIBLE : View.GONE);
            footer.again.setVisibility(footerState == 1106 ? View.VISIBLE : View.GONE);
            View.OnClickListener loadListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer switches to loading before the handler is told, which hides load
                    // more and retry, so neither can be tapped again until the state changes.
                    setFooterState(1103);
                    handler.sendEmptyMessage(1103);
                }
            };
            footer.loadMore.setOnClickListener(loadListener);
            footer.again.setOnClickListener(loadListener);
        }
    }

    static class FriendViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView name;
        TextView time;

        FriendViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadMore;
        TextView noMore;
        TextView again;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            loadMore = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            noMore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            again = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
