/*
 * Shows a RecyclerView list of chat message rows followed by one footer row whose look follows
 * footerState. The adapter keeps the caller's message list and mutates it: appendMessages adds a
 * page, and an empty page switches the footer to "no more". clearMessages empties the list before
 * a full reload. Each message row gets an avatar that opens a profile or the login screen, a name,
 * a time, and reply text with the current user's name tinted. It also shows an image or image text
 * and a click target chosen by from_type. Tapping the "try again" footer sends FOOTER_LOADING as a
 * message what to the caller's Handler.
 */
package com.mirovel.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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


public class MessageAtAdapter extends RecyclerView.Adapter {

    //当前底部状态
    private int footerState = FOOTER_LOADING;
    //加载中
    private static final int FOOTER_LOADING = 1103;
    //加载更多
    private static final int FOOTER_LOADMORE = 1104;
    //没有更多项目了
    private static final int FOOTER_NOMORE = 1105;
    //再试一次
    private static final int FOOTER_AGAIN = 1106;
    /**
     * Row view types; their values differ from every footer state constant.
     */
    private static final int TYPE_ITEM = 1204;
    private static final int TYPE_FOOTER = 1203;
    //log
    private static String logTag;

    Context context;
    /**
     * The caller's list, held by reference; addAll and clear here change it for the caller too.
     */
    List<ChatMessageEntity.ChatMessageData> messages;
    /**
     * Receives FOOTER_LOADING as a message what when the retry footer is tapped.
     */
    Handler handler;

    public MessageAtAdapter(Context context, List<ChatMessageEntity.ChatMessageData> messages, Handler handler) {
        this.context = context;
        this.messages = messages;
        this.handler = handler;
        // logTag is static, so each new adapter overwrites it with the same class name.
        logTag = this.getClass().getName();
    }


    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With 3 messages the count is 4, positions 0 to 2
        // are items and position 3 is the footer; with no messages position 0 is the footer alone.
        return (position < getItemCount()-1)?TYPE_ITEM:TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        View view;
        switch (viewType) {
            case TYPE_FOOTER:
                // attachToRoot is false because RecyclerView attaches row views itself; parent is
                // passed only for layout params.
                view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
                viewHolder = new FooterViewHolder(view);

                break;
            case TYPE_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_message_at, parent, false);
                viewHolder = new MyViewHolder(view);
                break;
            default:
                LogUtil.logDebug(logTag, "onCreateViewHolder,no such type");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, so each holder is bound only by its matching method.
        if(holder instanceof MyViewHolder){
            bindMessage((MyViewHolder) holder,position);
        }else if(holder instanceof FooterViewHolder){
            bindFooter((FooterViewHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row, present even when there are no messages.
        return messages.size()+1;
    }

    /**
     * 将消息数据加入适配器中
     * @param list
     */
    public void appendMessages(List<ChatMessageEntity.ChatMessageData> list) {
        // An empty page only changes the footer state; it also does so on a first load that
        // returns nothing.
        if (list.size() > 0) {
            int position = messages.size();
            // The first page uses a full refresh; later pages notify just the inserted range. With
            // 10 messages and 5 appended, positions 10 to 14 are inserted and the footer moves to
            // 15.
            if (position == 0) {
                //第一次加载
                messages.addAll(list);
                notifyDataSetChanged();
            } else {
                //加载更多
                messages.addAll(position,list);
                notifyItemRangeInserted(position, list.size());
            }
        }else {
            //没有更多项目了
            setFooterState(FOOTER_NOMORE);
        }
    }
    /**
     * 0.设置footer的状态以及相关显示
     *
     * @param state
     */
    public void setFooterState(int state){
        footerState=state;
        // Rebinds only the footer row, the last position. A state outside the four FOOTER_
        // constants leaves the footer views as they were.
        notifyItemChanged(getItemCount()-1);
    }


    /**
     * 集体更换数据前将原数据clear
     */
    public void clearMessages() {
        // footerState is not reset here, so the footer keeps its last state after a clear.
        messages.clear();
        notifyDataSetChanged();
    }

    public int getLastMessageId(){
        // Needs a non-empty list; with no messages the index is -1 and List.get throws.
        return messages.get(messages.size()-1).getId();
    }

    private void bindMessage(MyViewHolder holder, int position) {
        if(messages.get(position).getUser_icon()!=null){
            //有头像
            ImageUtil.loadImage(context, holder.header,messages.get(position).getUser_icon());
        }else {
            LogUtil.logDebug(logTag,"没有头像");
        }
        // The listener captures the bind-time position and reads messages at that index when
        // clicked.
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception while starting the activity is caught and printed, so the tap then
                // has no effect.
                try {
                    if (UserManager.getInstance().isLogin()) {
                        //已登录
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + messages.get(position).getUser_id());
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
        // An empty name only logs; the TextView is not written in that case.
        if(!messages.get(position).getUser_name().equals("")){
            //有昵称
            holder.name.setText(messages.get(position).getUser_name());
        }else {
            LogUtil.logDebug(logTag,"没有获取到昵称");
        }
        if(!messages.get(position).getCreated_at().equals("")){
            //有时间
            holder.time.setText(messages.get(position).getCreated_at());
        }else {
            LogUtil.logDebug(logTag,"没有获取到创建时间");
        }

        if(!messages.get(position).getContent().equals("")){
            //有回复内容
            SpannableString spannableString = RichTextUtils.setTextWithLinks(context,holder.replay,messages.get(position).getContent());
            spannableString=highlightSelf(spannableString);
            holder.replay.setText(spannableString);
        }else {
            // An empty reply shows a fixed placeholder instead of leaving the view as it was.
            holder.replay.setText("回复内容为空");
            LogUtil.logDebug(logTag,"没有获取到回复内容");
        }

        //图片
        if(!messages.get(position).getImg().equals("")){
            // A non-empty image URL wins over img_text. At most one of img and txt is visible, and
            // neither when both are empty.
            holder.img.setVisibility(View.VISIBLE);
            holder.txt.setVisibility(View.GONE);
            holder.img.setImageURI(Uri.parse(messages.get(position).getImg()));
        }else if(!messages.get(position).getImg_text().equals("")){
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.VISIBLE);
            holder.txt.setText(messages.get(position).getImg_text());
        }else {
            LogUtil.logDebug(logTag,"没有获取到图片和文字");
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.GONE);
        }
        // A from_type other than 0 or 1 clears the listener, so a recycled row does not keep the
        // previous message's click target.
        switch (messages.get(position).getFrom_type()){
            // from_type 0 opens PaiDetailActivity with the source id as the string extra "id".
            case 0:
                //跳转到拍详情
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context,PaiDetailActivity.class);
                        intent.putExtra("id",""+messages.get(position).getFrom_id());
                        context.startActivity(intent);
                    }
                });
                break;
            // from_type 1 opens PostActivity with the same source id under the extra "tid".
            case 1:
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转到帖子详情
                        Intent intent=new Intent(context, PostActivity.class);
                        intent.putExtra("tid",""+messages.get(position).getFrom_id());
                        context.startActivity(intent);
                    }
                });
                break;
            default:
                holder.container.setOnClickListener(null);
                break;
        }
    }

    private SpannableString highlightSelf(SpannableString text){
        // Only the first occurrence of the current user name is tinted. For "@alice hi" with name
        // "alice", start is 1 and the span covers 1 to 6.
        String searchStr = UserManager.getInstance().getUserName();
        int start = text.toString().indexOf(searchStr);
        if(start>=0){
            // Set the text color of the current user's name
            ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(102, 102, 102));
            // SPAN_INCLUSIVE_EXCLUSIVE extends the colour to text inserted at the start but not at
            // the end.
            text.setSpan(
                    span,
                    start,
                    start + searchStr.length() ,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_message_header)
        SimpleDraweeView header;
        @BindView(R.id.message_at_name)
        TextView name;
        @BindView(R.id.message_at_replay)
        TextView replay;
        @BindView(R.id.message_like_time)
        TextView time;
        @BindView(R.id.message_like_txt)
        TextView txt;
        @BindView(R.id.message_like_img)
        SimpleDraweeView img;
        @BindView(R.id.container)
        RelativeLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor means the fields are set once per inflated row and reused
            // while recycled.
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * 3.根据状态更新底部视图
     *
     * @param holder
     */
    private void bindFooter(FooterViewHolder holder) {
        //初始化状态
        switch (footerState) {
            // Each state makes exactly one of the four footer views visible; llFooter is never
            // changed.
            case FOOTER_LOADING:
                holder.proFooter.setVisibility(View.VISIBLE);
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTER_LOADMORE:
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTER_NOMORE:
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.VISIBLE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTER_AGAIN:
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.VISIBLE);
                // The listener is attached only in this state and stays on afterwards, while the
                // view is GONE in other states.
                holder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //1.再试一次
                        handler.sendEmptyMessage(FOOTER_LOADING);
                    }
                });
                break;
        }
    }


    /**
     * Holds the footer row's views; its fields are filled by ButterKnife.bind in the constructor.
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
            // Binding happens once per inflated footer; bindFooter only toggles visibility on
            // these stored views.
            ButterKnife.bind(this, itemView);
        }
    }

}
