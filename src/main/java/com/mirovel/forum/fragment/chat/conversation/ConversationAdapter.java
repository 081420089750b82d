package com.mirovel.forum.fragment.chat.conversation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.Chat.ChatFriendActivity;
import com.mirovel.forum.activity.Chat.MessageAtActivity;
import com.mirovel.forum.activity.Chat.MessageCommentActivity;
import com.mirovel.forum.activity.Chat.MessageLikeActivity;
import com.mirovel.forum.activity.Chat.RadarActivity;
import com.mirovel.forum.activity.Chat.UnfollowMessageActivity;
import com.mirovel.forum.activity.Forum.HomeHotActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.event.chat.ChatRefreshEvent;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.wedgit.dialog.NearbyHintDialog;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private LayoutInflater inflater;
    private Context context;
    private static final String TAG = ConversationAdapter.class.getSimpleName();
    private NearbyHintDialog nearbyHintDialog;
    private List<EMConversation> conversations;
    private static String unfollowHint;
    private static int headerCount = 0;

    public static boolean getUnfollowPointVisible()
    {
        return unfollowPointVisible;
    }

    public static boolean getNearbyVisible()
    {
        return nearbyVisible;
    }

    public static void setNearbyVisible(boolean nearbyVisible)
    {
        ConversationAdapter.nearbyVisible = nearbyVisible;
    }

    private static boolean nearbyVisible = false;

    /**
     * "未关注的人消息"是否见高亮的小红点
     */
    private static boolean unfollowPointVisible = false;

    public ConversationAdapter(Context context, List<EMConversation> conversations)
    {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.conversations = conversations;
        nearbyHintDialog = new NearbyHintDialog(context);
    }

    @Override
    public int getItemCount()
    {
        if (getNearbyVisible())
        {
            headerCount = 1;
        }
        else
        {
            headerCount = 0;
        }
        return conversations.size() + headerCount;
    }

    public void updateConversations(List<EMConversation> conversations)
    {
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position)
    {
        switch (position)
        {
            case 0:
                if (getNearbyVisible())
                {
                    return 1;
                }
            default:
                break;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case 1://未关注的人消息
                view = inflater.inflate(R.layout.item_chatallhistoryfragment_unfollow, parent, false);
                holder = new UnfollowHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.item_chatallhistoryfragment, parent, false);
                holder = new ConversationHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        if (holder instanceof NearbyHolder)
        {
            try {
                NearbyHolder nearbyHolder = (NearbyHolder)holder;

                ImageUtil.setImageUri(nearbyHolder.avatar , Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_conversation_nearby));

                nearbyHolder.subtitleText.setText("点击查看附近的人哦……");
                nearbyHolder.titleText.setText("附近的人");
                nearbyHolder.itemLayout.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view)
                    {
                        if (AppPrefs.getInstance().isNearbyHintLocation())
                        {
                            nearbyHintDialog.show();
                        }
                        else
                        {
                            Intent intent = new Intent(context, RadarActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (holder instanceof  UnfollowHolder)
        {
            try {
                UnfollowHolder unfollowHolder = (UnfollowHolder)holder;
                if (position==0)
                {
                    unfollowHolder.divider.setVisibility(View.GONE);
                }
                else
                {
                    unfollowHolder.divider.setVisibility(View.VISIBLE);
                }

                ImageUtil.setImageUri(unfollowHolder.avatar , Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_conversation_unfollow));

                unfollowHolder.nameText.setText("未关注人消息");
                if (unfollowHint!=null){
                    unfollowHolder.messageText.setText(unfollowHint);
                }
                else
                {
                    unfollowHolder.messageText.setText("");
                }

                if (getUnfollowPointVisible())
                {
                    unfollowHolder.pointIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    unfollowHolder.pointIcon.setVisibility(View.GONE);
                }
                unfollowHolder.itemLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Intent intent = new Intent(context, UnfollowMessageActivity.class);
                        context.startActivity(intent);
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            ConversationHolder conversationHolder = (ConversationHolder)holder;
            if (position==0)
            {
                conversationHolder.divider.setVisibility(View.GONE);
            }
            else
            {
                conversationHolder.divider.setVisibility(View.VISIBLE);
            }
            conversationHolder.nameText.setText("");
            conversationHolder.messageText.setText("");
            conversationHolder.timeText.setText("");
            conversationHolder.avatar.setImageURI((Uri) null);
            conversationHolder.itemLayout.setOnClickListener(null);
            conversationHolder.itemLayout.setOnLongClickListener(null);
            if (UserManager.getInstance().isLogin()) //如果用户已经登录
            {
                final EMConversation conversation = conversations.get(position - headerCount);

                if (conversation.getUnreadMsgCount() > 0) // 显示未读消息个数
                {
                    if (conversation.getUserName().equals("notice")) {
                        conversationHolder.unreadCount.setText("");
                    } else {
                        conversationHolder.unreadCount.setText(String.valueOf(conversation.getUnreadMsgCount()));
                    }

                    conversationHolder.unreadCount.setVisibility(View.VISIBLE);
                }
                else
                {
                    conversationHolder.unreadCount.setVisibility(View.INVISIBLE);
                }

                if (conversation.getMsgCount() != 0) // 把最后一条消息的内容作为item的message内容
                {
                    final EMMessage message = conversation.getLastMessage();
                    final String from = message.getFrom();
                    conversationHolder.messageText.setText(getMessageSummary(message, context));
                    conversationHolder.timeText.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));

                    if (message.direct == EMMessage.Direct.SEND && message.status == EMMessage.Status.FAIL) //发送消息失败
                    {
                        conversationHolder.stateIcon.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        conversationHolder.stateIcon.setVisibility(View.GONE);
                    }

                    try {
                        if (from.equals("" + UserManager.getInstance().getUid())) { // 等于自己
                            try {
                                conversationHolder.nameText.setText(""+message.getStringAttribute("to"));
                                ImageUtil.setImageUri(conversationHolder.avatar , Uri.parse(""+message.getStringAttribute("theadimg")));
                            }catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else { //不等于自己
                            try {
                                conversationHolder.nameText.setText("" + message.getStringAttribute("from"));

                                if (from.equals("system")) //系统消息
                                {
                                    ImageUtil.setImageUri(conversationHolder.avatar , Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_conversation_system));
                                }
                                else if (from.equals("notice"))
                                {
                                    ImageUtil.setImageUri(conversationHolder.avatar , Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_conversation_notice));
                                }
                                else if (from.equals("nearby"))
                                {
                                    ImageUtil.setImageUri(conversationHolder.avatar , Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_conversation_nearby));
                                }
                                else if (from.equals("like"))
                                {
                                    ImageUtil.setImageUri(conversationHolder.avatar , Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_conversation_like));
                                }
                                else if (from.equals("comment"))
                                {
                                    ImageUtil.setImageUri(conversationHolder.avatar , Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_conversation_comment));
                                }
                                else if (from.equals("qianfan_daily_topic"))
                                {
                                    ImageUtil.setImageUri(conversationHolder.avatar , Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_conversation_daily_topic));
                                }
                                else if (from.equals("qianfan_make_friend"))
                                {
                                    ImageUtil.setImageUri(conversationHolder.avatar , Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_conversation_make_friend));
                                }

                                else if (from.equals("qianfan_wallet_notice"))
                                {
                                    ImageUtil.setImageUri(conversationHolder.avatar , Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_conversation_wallet));
                                }

                                else
                                {
                                    ImageUtil.setImageUri(conversationHolder.avatar , Uri.parse(""+message.getStringAttribute("fheadimg")));
                                }

                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        
                        if (message.direct == EMMessage.Direct.SEND && message.status == EMMessage.Status.FAIL) //发送消息失败
                        {
                            conversationHolder.stateIcon.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            conversationHolder.stateIcon.setVisibility(View.GONE);
                        }

                        conversationHolder.itemLayout.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                String userName = conversation.getUserName();

                                if (userName.equals("system")) //系统消息
                                {
                                    DensityUtil.openSystemMessages(context);
                                    conversation.markAllMessagesAsRead();
                                }
                                else if (userName.equals("qianfan_daily_topic")) //每日话题
                                {
                                    context.startActivity(new Intent(context, HomeHotActivity.class));
                                    conversation.markAllMessagesAsRead();
                                }

                                else if (userName.equals("qianfan_wallet_notice")) //钱包通知
                                {
                                    Intent intent = new Intent(context, WebviewActivity.class);
                                    intent.putExtra("url", MyApplication.getInstance().getBaseSettingEntity().getWallet_notice_url());
                                    context.startActivity(intent);
                                    conversation.markAllMessagesAsRead();
                                }

                                else if (userName.equals("atme")) //提到我的消息
                                {
                                    context.startActivity(new Intent(context, MessageAtActivity.class));
                                    conversation.markAllMessagesAsRead();
                                }
                                else if (userName.equals("comment")) //评论消息
                                {
                                    context.startActivity(new Intent(context, MessageCommentActivity.class));
                                    conversation.markAllMessagesAsRead();
                                }
                                else if (userName.equals("like")) //赞
                                {
                                    context.startActivity(new Intent(context, MessageLikeActivity.class));
                                    conversation.markAllMessagesAsRead();
                                }
                                else if (userName.equals("nearby")) //附近的人
                                {
                                    Intent intent = new Intent(context, RadarActivity.class);
                                    context.startActivity(intent);
                                    conversation.markAllMessagesAsRead();
                                }
                                else if (userName.equals("unfollowMessage")) //未关注的人的消息
                                {
                                    conversation.markAllMessagesAsRead();
                                    Intent intent = new Intent(context, UnfollowMessageActivity.class);
                                    context.startActivity(intent);
                                }
                                else if (userName.equals("qianfan_make_friend"))
                                {
                                    conversation.markAllMessagesAsRead();
                                    Intent intent = new Intent(context, ChatFriendActivity.class);
                                    context.startActivity(intent);
                                }
                                else if (userName.equals(""+UserManager.getInstance().getUid())&& !userName.equals(R.string.hxadmin_uid))
                                {
                                    //不能和自己聊
                                    conversation.markAllMessagesAsRead();
                                    notifyItemChanged(position);
                                    MyApplication.getBus().post(new ChatRefreshEvent());
                                    Toast.makeText(context,"不能和自己聊天哦" , Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    try {
                                        if (from.equals("" + UserManager.getInstance().getUid())) // 等于自己
                                        {
                                            String nickname = "" + message.getStringAttribute("to" , "");
                                            String headImageName = "" + message.getStringAttribute("theadimg" , "");

                                            Intent intent = new Intent(context, ChatActivity.class);
                                            intent.putExtra("uid", userName);
                                            intent.putExtra("nickname", nickname);
                                            intent.putExtra("headimagename", headImageName);
                                            context.startActivity(intent);
                                        }
                                        else // 不等于自己
                                        {
                                            String nickname = message.getStringAttribute("from" , ""+from);
                                            String headImageName = message.getStringAttribute("fheadimg" , "");

                                            Intent intent = new Intent(context, ChatActivity.class);
                                            intent.putExtra("uid", from);
                                            intent.putExtra("nickname", nickname);
                                            intent.putExtra("headimagename", headImageName);
                                            context.startActivity(intent);
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }

                                }


                            }


                        });


                        conversationHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener()
                        {
                            @Override
                            public boolean onLongClick(View view)
                            {
                                if (conversation.getUserName().equals("comment") || conversation.getUserName().equals("like") ||
                                        conversation.getUserName().equals("qianfan_gold_pocket") ||
                                        conversation.getUserName().equals("qianfan_daily_topic") ||
                                        conversation.getUserName().equals("qianfan_make_friend"))
                                {
                                    return false;
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                                        .setTitle("提示")
                                        .setMessage("是否删除？")
                                        .setPositiveButton("好", new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i)
                                            {
                                                try {
                                                    EMChatManager.getInstance().deleteConversation(conversation.getUserName(), conversation.isGroup());
                                                    int index = conversations.indexOf(conversation);
                                                    if (index >= 0)
                                                    {
                                                        conversations.remove(index);
                                                        notifyItemRemoved(index + headerCount);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                                        .setNegativeButton("取消", null);

                                builder.setCancelable(false);
                                builder.create();
                                builder.show();
                                return true;
                            }
                        });

                    }catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 根据最后一条消息的类型获取显示内容
     */
    private static String getMessageSummary(EMMessage msg, Context context) {
        String digest = "";
        switch (msg.getType()) {
            case LOCATION: // 位置消息
                if (msg.direct == EMMessage.Direct.RECEIVE) {
                    digest = getString(context, R.string.location_recv);
                    digest = String.format(digest, msg.getFrom());

                    return digest;
                } else {
                    digest = getString(context, R.string.location_prefix);
                }
                break;
            case IMAGE: // 图片消息
                digest = getString(context, R.string.picture);
                break;
            case VOICE: // 语音消息
                digest = getString(context, R.string.voice);
                break;
            case VIDEO: // 视频消息
                digest = getString(context, R.string.video);
                break;
            case TXT: // 文本消息
                try {
                    msg.getJSONObjectAttribute("sayHi");
                    if (msg.direct == EMMessage.Direct.RECEIVE) {
                        digest = "向你打了一个招呼";
                    } else {
                        digest = "向TA打了一个招呼";
                    }
                } catch (EaseMobException e) {
                    e.printStackTrace();
                    if (!msg.getBooleanAttribute("is_voice_call", false)) {
                        TextMessageBody txtBody = (TextMessageBody) msg.getBody();
                        digest = txtBody.getMessage();
                    } else {
                        TextMessageBody txtBody = (TextMessageBody) msg.getBody();
                        digest = getString(context, R.string.voice_call) + txtBody.getMessage();
                    }
                }

                break;
            case FILE: // 普通文件消息
                digest = getString(context, R.string.file);
                break;
            default:
                LogUtil.logDebug(TAG, "error, unknow type");
                return "";
        }
        return digest;
    }

    static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    static class ConversationHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView unreadCount;
        TextView nameText;
        TextView timeText;
        ImageView stateIcon;
        TextView messageText;
        View divider;
        RelativeLayout itemLayout;

        public ConversationHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout)view.findViewById(R.id.rel_item);
            divider = view.findViewById(R.id.divier);
            avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_head);
            unreadCount = (TextView) view.findViewById(R.id.unread_msg_number);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            stateIcon = (ImageView)view.findViewById(R.id.msg_state);
            messageText = (TextView) view.findViewById(R.id.tv_message);

        }
    }

    static class UnfollowHolder extends RecyclerView.ViewHolder {
        ImageView stateIcon;
        SimpleDraweeView avatar;
        TextView unreadCount;
        TextView nameText;
        TextView timeText;
        TextView messageText;
        ImageView pointIcon;
        View divider;
        RelativeLayout itemLayout;

        public UnfollowHolder(View view) {
            super(view);
            divider = view.findViewById(R.id.divier);
            itemLayout = (RelativeLayout)view.findViewById(R.id.rel_item);
            avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_head);
            unreadCount = (TextView) view.findViewById(R.id.unread_msg_number);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            stateIcon = (ImageView) view.findViewById(R.id.msg_state);
            messageText = (TextView) view.findViewById(R.id.tv_message);
            pointIcon = (ImageView)view.findViewById(R.id.imv_point);
        }
    }

    static class NearbyHolder extends RecyclerView.ViewHolder
    {
        SimpleDraweeView avatar;
        TextView titleText;
        TextView subtitleText;
        RelativeLayout itemLayout;

        protected NearbyHolder()
        {
            super(null);
        }
    }

}
