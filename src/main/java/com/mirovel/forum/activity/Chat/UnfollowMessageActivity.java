/*
 * Lists the chat conversations whose last message marks the follow relation as off, newest first,
 * and lets the user delete them all at once. On creation, loadConversations fills the shared
 * conversations list: it snapshots each non-empty conversation with its last message time, sorts
 * the pairs and keeps the unfollowed ones. setupRecyclerView then gives that list to the adapter
 * and shows an empty state if nothing was kept. The clear button in a dialog deletes each listed
 * conversation through the chat manager and resets the adapter to an empty list.
 */
package com.mirovel.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.fragment.chat.conversation.ConversationAdapter;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.dialog.ClearMsgDialog;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;

public class UnfollowMessageActivity extends BaseActivity {


    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;

    ConversationAdapter adapter;

    ClearMsgDialog dialog;
    /**
     * Filled only by loadConversations; the adapter and clearConversations both read this same
     * list.
     */
    List<EMConversation> conversations=new ArrayList<>();
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_unfollow_message);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        // The adapter is built before loading, so it exists when setupRecyclerView calls
        // updateConversations.
        adapter = new ConversationAdapter(this, conversations);
        loadingView.showLoading(false);
        setupClickListeners();
        // Must run before setupRecyclerView, which decides the empty state from this list's size.
        loadConversations();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // The dialog is created here, after the clear click listener was set; that listener only
        // uses it on a tap, which comes after initViews has finished.
        dialog=new ClearMsgDialog(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        adapter.updateConversations(conversations);
        loadingView.dismissLoadingView();
        // If every conversation was followed or had no messages, the size is 0 and only the empty
        // message shows.
        if (conversations.size()==0) {
            loadingView.showEmpty(context.getString(R.string.chat_unfollow_empty_msg), false);
        }
    }

    private void setupClickListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_clear_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                // The clear button's listener is set again on every show, replacing the previous
                // one.
                dialog.getClearButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Conversations are deleted from the chat store first, then the screen is
                        // switched to an empty list and the empty state.
                        clearConversations();
                        dialog.dismiss();
                        adapter.updateConversations(new ArrayList<EMConversation>());
                        loadingView.showEmpty(context.getString(R.string.chat_unfollow_empty_msg), false);
                    }
                });
            }
        });
    }

    /**
     * Deletes every conversation in the list from the chat manager, keyed by a name taken from its
     * last message.
     */
    private void clearConversations(){
        for (ListIterator<EMConversation> iterator = conversations.listIterator(); iterator.hasNext(); ) {
            EMConversation emConversation = iterator.next();
            EMMessage  conversation = emConversation.getLastMessage();
            String username = conversation.getFrom();
            // When the last message was sent by the current user, its sender is the user's own id,
            // so the message's user name is used as the key instead.
            if(username.equals(""+UserManager.getInstance().getUid()))
                username = conversation.getUserName();
            LogUtil.logDebug("clearMsg","MyUid: "+UserManager.getInstance().getUid()+"; from: "+username + "; username: "+conversation.getStringAttribute("from","") + "; to: "+conversation.getStringAttribute("to",""));
            EMChatManager.getInstance().deleteConversation(username);
        }
    }

    /**
     * 刷新页面
     */
    protected void loadConversations() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> allConversations = EMChatManager.getInstance().getAllConversations();
        // 过滤掉messages size为0的conversation
        /**
         * 如果在排序过程中有新消息收到，lastMsgTime会发生变化
         * 影响排序过程，Collection.sort会产生异常
         * 保证Conversation在Sort过程中最后一条消息的时间不变
         * 避免lastMsgTime会发生变化导致异常
         */
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Iteration locks the Hashtable itself, the same lock its own methods use, so other
        // Hashtable calls wait until the snapshot is taken.
        synchronized (allConversations) {
            for (EMConversation conversation : allConversations.values()) {
                // Conversations with no messages are skipped, since they have no last message time
                // to sort by.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage()
                            .getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the error is only printed and the list is filtered in its unsorted
        // order.
        try {
            sortByTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isfollowed = true;
        String from = ""+UserManager.getInstance().getUid();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            // The flag is read from "mefollowed" if the current user sent the last message,
            // otherwise from "followed". A missing attribute defaults to 1, so only an explicit 0
            // adds the conversation. For example, a peer's last message with followed=0 is kept.
            if(sortItem.second.getLastMessage().getFrom().equals(from)){
                isfollowed = sortItem.second.getLastMessage().getIntAttribute("mefollowed",1) != 0;
            }else
                isfollowed = sortItem.second.getLastMessage().getIntAttribute("followed",1) != 0;
            if(!isfollowed) {
                LogUtil.logDebug("loadConversationList","isfollowed==0");
                conversations.add(sortItem.second);
                // Messages are marked read as soon as the conversation is listed here.
                sortItem.second.markAllMessagesAsRead();
            }
        }
    }

    private void sortByTime(List<Pair<Long, EMConversation>> sortList){
        Collections.sort(sortList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> con1,
                               Pair<Long, EMConversation> con2) {
                int flag = 0;
                // The order is newest first: for times 100 and 200, con2.first is greater, so the
                // method returns 1 and the 200 pair sorts ahead.
                if (con1.first.equals(con2.first)) {
                    flag = 0;
                } else if (con2.first > con1.first) {
                    flag = 1;
                } else {
                    flag = -1;
                }
                return flag;
            }
        });
    }

    @Override
    protected void initWindow() {

    }

    /**
     * Closes with finish() directly instead of calling the superclass.
     */
    @Override
    public void onBackPressed() {
        finish();

    }
}
