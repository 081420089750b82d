/*
 * Feeds a RecyclerView with like-message rows followed by exactly one footer row. The view type
 * comes only from position: every index before the last is a message, and the last index is always
 * the footer. That is why the item count is messages.size() + 1, and the footer shows even when
 * there are no messages. The caller appends pages with addMessages, empties the list with
 * clearMessages and sets the footer's look with setFooterState codes 1103 to 1106. Footer clicks
 * go back to the caller through the shared Handler as empty messages.
 */
package com.mirovel.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.entity.chat.ChatMessageEntity;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.RichTextUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MessageLikeAdapter extends RecyclerView.Adapter {

    /**
     * Assigned from the runtime class name in the constructor and used as the log tag.
     */
    private static String TAG;
    /**
     * Starts at 0, which matches no case in bindFooter, so the footer views keep their layout
     * defaults until setFooterState is called.
     */
    private int footerState;
    /**
     * Kept as the list the caller passed, so addMessages and clearMessages change that same list.
     */
    List<ChatMessageEntity.ChatMessageData> messages;
    Context context;
    /**
     * Receives the footer's click codes: 1104 asks for more data and 1103 asks for a retry.
     */
    Handler handler;

    public MessageLikeAdapter(Context context, List<ChatMessageEntity.ChatMessageData> list, Handler handler) {
        this.context = context;
        this.messages = list;
        this.handler = handler;
        this.TAG = this.getClass().getName();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 messages the count is 4, so positions 0 to 2 return 1204 (message) and position 3
        // returns 1203 (footer).
        if (position < getItemCount() - 1)
            return 1204;
        else
            return 1203;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1204: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_chat_message_like, parent, false);
                // Only message rows go through AutoUtils.auto scaling; the footer is inflated as
                // is.
                com.zhy.autolayout.utils.AutoUtils.auto(view);
                return new MyViewHolder(view);
            }
            case 1203: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
                return new FooterViewHolder(view);
            }
            // getItemViewType only ever yields 1204 or 1203, so this branch just logs and returns
            // null.
            default: {
                LogUtil.logDebug(TAG, "onCreateViewHolder,no such type");
                return null;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, decides which bind method runs.
        if (holder instanceof MyViewHolder) {
            bindMessage((MyViewHolder) holder, position);
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size() + 1;
    }

    /**
     * 在后面添加消息数据
     *
     * @param messageList
     */
    public void addMessages(List<ChatMessageEntity.ChatMessageData> messageList) {
        // An empty page is taken to mean the end of the data, so the footer switches to its
        // no-more state (1105) instead of changing the list.
        if (messageList.size() > 0) {
            int currentSize = messages.size();
            // An empty list gets a full refresh because the footer alone was on screen; otherwise
            // the whole new block is announced.
            if (currentSize == 0) {
                this.messages.addAll(messageList);
                notifyDataSetChanged();
            } else {
                // Appending at currentSize puts new messages after the old ones and before the
                // footer. Every added row is reported, e.g. 3 messages at index 5 report indexes
                // 5 to 7.
                this.messages.addAll(currentSize, messageList);
                notifyItemRangeInserted(currentSize, messageList.size());
            }
        } else {
            setFooterState(1105);
        }
    }

    /**
     * The footer survives because the item count never drops below 1.
     */
    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * 更新footerview的状态
     *
     * @param footerState
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // The footer sits at index messages.size(); with 10 messages that is index 10. Rebinding
        // that item makes bindFooter read the new state.
        notifyItemChanged(getItemCount() - 1);// 刷新footerview
    }

    /**
     * bind消息数据
     *
     * @param holder
     * @param position
     */
    private void bindMessage(final MyViewHolder holder, final int position) {
        if (messages.get(position).getUser_icon() != null) {
            ImageUtil.loadImage(context, holder.header, messages.get(position).getUser_icon() + "");
        } else {
            LogUtil.logDebug(TAG, "没有头像");
        }
        holder.from.setText(messages.get(position).getLike_str());
        // The listener keeps the position from bind time and checks the login state again on every
        // click. A logged-in user opens PersonHomeActivity with the author's uid; anyone else is
        // sent to LoginActivity.
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any failure while building or starting the intent is printed and swallowed, so
                // the click does nothing.
                try {
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", messages.get(position).getUser_id() + "");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The badge shows only for the exact string "1"; any other value hides it.
        if (messages.get(position).getUser_vip().equals("1")) {
            holder.vip.setVisibility(View.VISIBLE);
        } else {
            holder.vip.setVisibility(View.GONE);
        }

        // The name and time are set only when they are non-empty. On an empty value the text view
        // keeps whatever it held before.
        if (!messages.get(position).getUser_name().equals("")) {
            holder.name.setText(messages.get(position).getUser_name());
        } else {
            LogUtil.logDebug(TAG, "没有获取到昵称");
        }
        if (!messages.get(position).getCreated_at().equals("")) {
            holder.time.setText(messages.get(position).getCreated_at());
        } else {
            LogUtil.logDebug(TAG, "没有获取到创建时间");
        }
        // An image takes priority over text, so a message with both shows only the image. Text is
        // rendered with links through RichTextUtils, and with neither present both views are
        // hidden.
        if(!messages.get(position).getImg().equals("")){
            holder.img.setVisibility(View.VISIBLE);
            holder.txt.setVisibility(View.GONE);
            holder.img.setImageURI(Uri.parse(messages.get(position).getImg()));
        }else if(!messages.get(position).getImg_text().equals("")){
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.VISIBLE);
            holder.txt.setText(RichTextUtils.setTextWithLinks(context, holder.txt, messages.get(position).getImg_text()));
        } else {
            LogUtil.logDebug(TAG, "没有获取到图片和文字");
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.GONE);
        }

        // From types 0 and 1 set a click listener; other types clear the one a recycled view
        // had.
        switch (messages.get(position).getFrom_type()) {
            case 0: {
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 0 opens PaiDetailActivity with the source id passed as the string
                        // extra "id".
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", ""+messages.get(position).getFrom_id());
                        context.startActivity(intent);
                    }
                });
                break;
            }
            case 1: {
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PostActivity.class);
                        // Type 1 opens PostActivity with the source id as "tid". reply_id is added
                        // only when it is non-zero, so a like on the post itself carries no reply
                        // target.
                        intent.putExtra("tid", ""+messages.get(position).getFrom_id());
                        if (messages.get(position).getReply_id()!=0){
                            intent.putExtra("reply_id",""+messages.get(position).getReply_id());
                        }
                        context.startActivity(intent);
                    }
                });

                break;
            }
            default:
                holder.container.setOnClickListener(null);
                break;
        }
    }

    /**
     * bind底部footerview
     *
     * @param holder
     */
    private void bindFooter(FooterViewHolder holder) {
        // Each handled state shows exactly one of the four footer views and hides the other three.
        // Any other value, including the initial 0, leaves the views as they were.
        switch (footerState) {
            case 1103:  // 正在加载
                holder.proFooter.setVisibility(View.VISIBLE);
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 1104:  // 有更多数据，可以加载
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                // The click only sends 1104 to the handler and does not change footerState; the
                // caller is expected to call setFooterState (for example 1103 while loading).
                holder.tvFooterLoadmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1104);  // 加载更多
                    }
                });
                break;
            case 1105:  // 没有更多数据
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.VISIBLE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 1106:  // 加载失败
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.VISIBLE);
                // A retry click sends 1103, the same code as the loading state, so the handler can
                // restart the load.
                holder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1103);  // 重新加载
                    }
                });
                break;
        }
    }

    // messagelike
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.chat_message_header)
        SimpleDraweeView header;
        @BindView(R.id.message_like_name)
        TextView name;
        @BindView(R.id.message_like_time)
        TextView time;
        @BindView(R.id.message_like_from)
        TextView from;
        @BindView(R.id.message_like_txt)
        TextView txt;
        @BindView(R.id.message_like_img)
        SimpleDraweeView img;
        @BindView(R.id.container)
        RelativeLayout container;
        @BindView(R.id.icon_vip_like)
        ImageView vip;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // footerview
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The load-more label is replaced once when the holder is created, so every footer
            // reads "查看历史信息" whatever the layout defines.
            tvFooterLoadmore.setText("查看历史信息");
        }
    }
}
