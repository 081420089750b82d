/*
 * Feeds a RecyclerView a list of chat comment messages followed by one extra footer row whose look
 * depends on a state code. The constructor keeps the caller's list by reference, so addMessages,
 * clear, getMessages and bindMessage all work on that same list. Each method that changes the list
 * or the footer state notifies RecyclerView itself. getItemViewType picks the row kind by
 * position: rows before the last are bound by bindMessage, and the last is bound by bindFooter
 * from footerState. Footer taps load nothing here; they send an empty message with a code to the
 * Handler given at construction.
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
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.RichTextUtils;
import com.mirovel.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MessageCommentAdapter extends RecyclerView.Adapter {
    /**
     * Static, so it is shared by all instances and reset to the class name by every constructor
     * call.
     */
    private static String tag;
    List<ChatMessageEntity.ChatMessageData> messages;
    Context context;
    /**
     * Starts at 0, which matches no case in bindFooter, so a new footer keeps its layout's default
     * look until setFooterState is called.
     */
    private int footerState;
    /**
     * Receives the footer's tap requests: 1104 from tvFooterLoadmore and 1103 from tvFooterAgain.
     */
    Handler handler;

    public MessageCommentAdapter(Context context, List<ChatMessageEntity.ChatMessageData> messages, Handler handler) {
        this.context = context;
        this.messages = messages;
        this.handler = handler;
        tag = this.getClass().getName();

    }

    // the last position is the footer, every other one a message
    @Override
    public int getItemViewType(int position) {
        // With 3 messages getItemCount() is 4, so positions 0 to 2 return 1204 and position 3
        // returns 1203. With an empty list, position 0 is the footer.
        if (position < getItemCount() - 1) {
            return 1204;
        } else {
            return 1203;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        switch (viewType) {
            case 1203:
                v = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
                viewHolder = new FooterViewHolder(v);
                break;


            case 1204:
                v = LayoutInflater.from(context)
                        .inflate(R.layout.item_chat_message_comment, parent, false);
                // Only the message row goes through AutoUtils.auto; the footer layout is inflated
                // as is.
                com.zhy.autolayout.utils.AutoUtils.auto(v);
                viewHolder = new MessageCommentAdapter.MyViewHolder(v);

                break;
            default:
                LogUtil.logDebug(tag, "onCreateViewHolder,no such type");
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, and the message position doubles as an index into messages
        // because every message row comes before the footer.
        if (holder instanceof MyViewHolder) {
            bindMessage((MyViewHolder) holder, position);
        } else if (holder instanceof FooterViewHolder) {
            bindFooter(((FooterViewHolder) holder));
        }

    }

    @Override
    public int getItemCount() {


        // The extra row is the footer, so the count is never 0: with no messages the footer is the
        // only row.
        return messages.size() + 1;
    }

    public void addMessages(List<ChatMessageEntity.ChatMessageData> list) {
        // An empty page adds nothing and instead sets state 1105, which bindFooter shows as
        // tvFooterNomore.
        if (list.size() > 0) {
            int currentLength = messages.size();
            // Starting from an empty list, a full refresh is used, which also rebinds the footer
            // as it moves from position 0 to the end.
            if (currentLength == 0) {
                messages.addAll(list);
                notifyDataSetChanged();
            } else {
                messages.addAll(currentLength, list);
                // Every appended row is reported. With 10 rows and 5 new ones, RecyclerView is
                // told about positions 10 to 14.
                notifyItemRangeInserted(currentLength, list.size());
            }
        } else {
            setFooterState(1105);
        }

    }
    //获取加载的最后一个的id

    public int getLastId() {
        // With an empty list this calls get(-1) and throws, so at least one message must be loaded
        // first.
        return messages.get(messages.size() - 1).getId();
    }

    //清楚缓存的数据

    public void clear() {
        // This empties the caller's own list, since the adapter holds it by reference; afterwards
        // the footer is the only row.
        messages.clear();
        notifyDataSetChanged();
    }

    //获取缓存的数据

    public List<ChatMessageEntity.ChatMessageData> getMessages() {
        // This returns the same list the adapter uses, not a copy, and changes made through it are
        // not reported to RecyclerView.
        return messages;
    }

    //设置footer的state

    public void setFooterState(int state) {
        // The footer is always the last row, so only that position is rebound. footerState is set
        // before the notify so that bindFooter reads the new value.
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    //绑定数据

    private void bindMessage(MyViewHolder holder, int position) {
        final ChatMessageEntity.ChatMessageData message = messages.get(position);
        if (message.getUser_icon() != null) {
            ImageUtil.loadImage(context, holder.header, message.getUser_icon());
        } else {
            LogUtil.logDebug(tag, "没有头像");
        }
        // The listener is replaced on every bind so that a recycled holder acts on the current
        // row's user. Without a login the tap opens LoginActivity instead of the profile.
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        // Concatenating with an empty string sends the user id as a String extra
                        // under "uid".
                        intent.putExtra("uid", "" + message.getUser_id());
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Both branches set visibility because holders are recycled, and a VIP icon left visible
        // would show on later rows.
        if (message.getUser_vip().equals("1")) {
            holder.vip.setVisibility(View.VISIBLE);
        } else {
            holder.vip.setVisibility(View.GONE);
        }
        if (!message.getUser_name().equals("")) {
            holder.name.setText(message.getUser_name());
        } else {
            LogUtil.logDebug(tag, "没有获取到昵称");
        }
        if (!message.getCreated_at().equals("")) {
            holder.time.setText(message.getCreated_at());
        } else {
            LogUtil.logDebug(tag, "没有获取到创建时间");
        }
        // The content is passed to RichTextUtils.linkifyEmojiAndNumbers together with the TextView
        // it goes into. Empty content shows a fixed placeholder instead.
        if (!message.getContent().equals("")) {
            holder.replay.setText(RichTextUtils.linkifyEmojiAndNumbers(context,holder.replay,message.getContent()));
        } else {
            holder.replay.setText("回复内容为空");
            LogUtil.logDebug(tag, "没有获取到回复内容");
        }

        // The image takes precedence over img_text, so a row shows at most one of img and txt, and
        // neither when both are empty. Every branch sets both visibilities because of recycling.
        if (!message.getImg().equals("")) {
            holder.img.setVisibility(View.VISIBLE);
            holder.txt.setVisibility(View.GONE);
            holder.img.setImageURI(Uri.parse(message.getImg()));
        } else {
            if (!message.getImg_text().equals("")) {
                holder.img.setVisibility(View.GONE);
                holder.txt.setVisibility(View.VISIBLE);
                holder.txt.setText(RichTextUtils.linkifyEmojiAndNumbers(context,holder.txt,message.getImg_text()));
            } else {

                LogUtil.logDebug(tag, "没有获取到图片和文字");

                holder.img.setVisibility(View.GONE);
                holder.txt.setVisibility(View.GONE);
            }
        }

        // Types 0 and 1 set a container listener. Any other type clears the listener from the
        // row this view last showed.
        switch (message.getFrom_type()) {
            // Type 0 opens PaiDetailActivity with the source id converted to a String under "id",
            // and the reply id passed unconverted under "from_reply_id".
            case 0:
                //拍客
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", "" + message.getFrom_id());
                        intent.putExtra("from_reply_id", message.getReply_id());
                        context.startActivity(intent);
                    }
                });
                break;
            // Type 1 opens PostActivity, and here both "tid" and "reply_id" are sent as Strings.
            case 1:
                //论坛
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PostActivity.class);
                        intent.putExtra("tid", "" + message.getFrom_id());
                        intent.putExtra("reply_id", "" + message.getReply_id());
                        context.startActivity(intent);
                    }
                });
                break;
            default:
                holder.container.setOnClickListener(null);
                break;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.chat_message_header)
        SimpleDraweeView header;
        @BindView(R.id.message_comment_name)
        TextView name;

        @BindView(R.id.message_like_time)
        TextView time;

        @BindView(R.id.message_like_txt)
        TextView txt;
        @BindView(R.id.message_like_img)
        SimpleDraweeView img;
        @BindView(R.id.container)
        RelativeLayout container;
        @BindView(R.id.message_comment_replay)
        TextView replay;
        @BindView(R.id.icon_vip_comment)
        ImageView vip;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The load-more label is set once at construction rather than in bindFooter, so it stays the
     * same each time this holder is rebound.
     */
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

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tvFooterLoadmore.setText("查看历史信息");
        }
    }

    /**
     * Each handled state shows exactly one of the four footer views and hides the other three, and
     * llFooter is never touched. Any other state, including the initial 0, leaves the views as
     * they were.
     */
    private void bindFooter(FooterViewHolder holder) {
        switch (footerState) {
            case 1103:
                holder.proFooter.setVisibility(View.VISIBLE);
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 1104:
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                // A tap only sends 1104 to the handler; footerState is not changed here.
                holder.tvFooterLoadmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        handler.sendEmptyMessage(1104);
                    }
                });
                break;
            case 1105:
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.VISIBLE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 1106:
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.VISIBLE);
                // A tap sends 1103, the same code as the state that shows the progress bar;
                // footerState itself stays 1106 until setFooterState is called.
                holder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;

        }
    }
}
