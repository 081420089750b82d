/*
 * Shows a paged list of comment messages fetched with request type "1", with pull-to-refresh,
 * load-more at the bottom and a clear-all action. initViews binds the views, sets up the adapter
 * and listeners, marks the "comment" conversation as read, resets the notifier and issues the
 * first loadData. lastMessageId is the paging cursor: each non-empty page advances it, and refresh
 * and a successful clear set it back to 0. canLoadMore keeps the scroll listener from starting a
 * request while one is running. Until the first reply with ret 0, progress and errors appear in
 * the full-screen loadingView; afterwards they go to the list footer, and an empty first page
 * shows the empty view.
 */
package com.mirovel.forum.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.adapter.MessageCommentAdapter;
import com.mirovel.forum.api.UserApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.base.ImageLoader;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.easemob.applib.helper.EaseMobHelper;
import com.mirovel.forum.entity.chat.ChatMessageEntity;
import com.mirovel.forum.wedgit.CustomDialog;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论列表
 */
public class MessageCommentActivity extends BaseActivity {

    /**
     * 到底了,加载更多的数据
     */
    public static final int FOOTVIEW_GET_DATA_AGAIN = 1103;
    /**
     * Footer state set after a non-empty page is appended; the handler treats a message with this
     * code the same as FOOTVIEW_GET_DATA_AGAIN.
     */
    public static final int FOOTVIEW_GET_MORE = 1104;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_clean)
    RelativeLayout rl_clean;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    /**
     * Cleared only by a reply with ret 0; decides between the full-screen loading view and the
     * list footer.
     */
    private boolean isFirstLoad = true;
    /**
     * Id of the last loaded entry, sent as the offset; 0 requests the first page and makes
     * handleResult replace the list.
     */
    private int lastMessageId = 0;
    /**
     * Set false in onBefore and true in onAfter of each load, so scrolling cannot start
     * overlapping requests.
     */
    private boolean canLoadMore = true;
    private CustomDialog confirmDialog;
    private List<ChatMessageEntity.ChatMessageData> messageList;
    private MessageCommentAdapter messageAdapter;
    private LinearLayoutManager layoutManager;
    private UserApi<ChatMessageEntity> messageRequest;
    /**
     * Shared by all instances; used as the request tag and cancelled through ImageLoader in
     * onDestroy.
     */
    private static String className;

    /**
     * The adapter receives this handler; FOOTVIEW_GET_MORE falls through to
     * FOOTVIEW_GET_DATA_AGAIN, so both codes run loadData and any other code does nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FOOTVIEW_GET_MORE:

                case FOOTVIEW_GET_DATA_AGAIN:
                    loadData();
                    break;
            }
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_comment);
        ButterKnife.bind(this);
        setSlidrCanBack();

        // Set before setupViews and loadData because every request is tagged with it.
        className = getLocalClassName();
        messageList = new ArrayList<>();
        messageRequest = new UserApi<>();
        setupViews();

        //标记为已读并重置通知
        EMChatManager.getInstance().getConversationByType("comment", EMConversation.EMConversationType.Chat)
                .markAllMessagesAsRead();
        EaseMobHelper.getInstance().getNotifier().reset();
        // Starts the first page with cursor 0 while isFirstLoad shows the loading view.
        loadData();

    }

    @Override
    protected void initWindow() {

    }

    private void setupViews() {
        toolbar.setContentInsetsAbsolute(0, 0);
        //标记评论会话为已读
        EMChatManager.getInstance().getConversationByType("comment", EMConversation.EMConversationType.Chat)
                .markAllMessagesAsRead();
        EaseMobHelper.getInstance().getNotifier().reset();
        // Stays hidden until handleResult receives a non-empty page.
        rl_clean.setVisibility(View.INVISIBLE);
        confirmDialog = new CustomDialog(this, R.style.DialogTheme);
        messageAdapter = new MessageCommentAdapter(this, messageList, handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(messageAdapter);
        recyclerView.setLayoutManager(layoutManager);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        initListener();
    }

    public void initListener() {
        rl_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.showInfo("确定清空？", "确定", "取消");
            }
        });

        //确定按钮
        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the adapter's list directly, so at least one entry must be loaded before
                // a clear request is sent.
                if (messageAdapter.getMessages().size() > 0)
                    deleteAll();
                else
                    Toast.makeText(MessageCommentActivity.this, "列表为空", Toast.LENGTH_SHORT).show();
                // The dialog closes in both cases; the result of the clear arrives later as a
                // toast.
                confirmDialog.dismiss();
            }
        });

        //取消清空
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With the cursor at 0, handleResult clears the old entries before adding the
                // fresh page.
                resetPage();
                loadData();
            }
        });

        //滑到底部的时候做的工作
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exceptions from the position check or the load are printed and swallowed, so a
                // scroll event cannot crash the activity.
                try {
                    // Example: with 12 adapter items, load-more needs the last fully visible
                    // position to be 11, scrolling to be idle and canLoadMore to be true.
                    if ((layoutManager.findLastCompletelyVisibleItemPosition() + 1 == messageAdapter.getItemCount()) && newState == RecyclerView.SCROLL_STATE_IDLE && canLoadMore) {
                        messageAdapter.setFooterState(FOOTVIEW_GET_DATA_AGAIN);
                        loadData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    private void loadData() {
        // Request type "1" with the cursor as a decimal string; className tags the request.
        messageRequest.loadMessagesByType("1", lastMessageId + "", className, new ResultCallback2<ChatMessageEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
                if (isFirstLoad) {
                    loadingView.showLoading();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Any exception while touching the refresh layout here is only printed, and
                // canLoadMore is set before the view access.
                try {
                    canLoadMore = true;
                    if (swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                // Before the first success, a failure takes the whole screen with a retry that
                // calls loadData again; later failures only set footer state 1106 and keep the
                // loaded entries.
                try {
                    if (isFirstLoad) {
                        loadingView.showFailed(statusCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    } else {
                        messageAdapter.setFooterState(1106);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(ChatMessageEntity entity) {
                super.onSuccess(entity);
                handleResult(entity);
            }
        });
    }

    private void resetPage() {
        lastMessageId = 0;
    }

    /**
     * ret 0 is success; any other ret is handled like a network error, with the code passed to
     * showFailed on the first load.
     */
    private void handleResult(ChatMessageEntity entity) {
        switch (entity.getRet()) {
            case 0:
                if (isFirstLoad) {
                    loadingView.dismissLoadingView();
                    isFirstLoad = false;
                }
                // An empty page sets footer state 1105 and keeps the cursor; when the cursor is
                // still 0 nothing has been loaded, so the empty view is shown.
                if (entity.getData().size() == 0) {
                    messageAdapter.setFooterState(1105);
                    if (lastMessageId == 0)
                        loadingView.showEmpty();
                } else {
                    rl_clean.setVisibility(View.VISIBLE);
                    // First page or refresh: the existing entries are replaced by the new batch.
                    if (lastMessageId == 0) {
                        messageAdapter.clear();
                        messageAdapter.addMessages(entity.getData());
                        // E.g. if the batch's last entry has id 87, the next load sends "87".
                        lastMessageId = entity.getData().get(entity.getData().size() - 1).getId();
                    } else {
                        messageAdapter.addMessages(entity.getData());
                        lastMessageId = entity.getData().get(entity.getData().size() - 1).getId();
                    }
                    messageAdapter.setFooterState(FOOTVIEW_GET_MORE);
                }
                break;
            default:
                if (isFirstLoad) {
                    loadingView.showFailed(entity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    messageAdapter.setFooterState(1106);
                }
                break;
        }
    }

    /**
     * On success the empty view is shown, the cursor returns to 0 and the adapter is emptied; on
     * failure only a toast appears.
     */
    private void deleteAll() {
        // Asks the server to clear the comment list, sending the id of the last loaded message
        // as the offset.
        messageRequest.clearMessages("1", messageAdapter.getLastId() + "", className, new ResultCallback2() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                Toast.makeText(MessageCommentActivity.this, "删除失败,服务器未响应", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object entity) {
                super.onSuccess(entity);
                Toast.makeText(MessageCommentActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                loadingView.showEmpty();
                lastMessageId = 0;
                messageAdapter.clear();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.cancelTag(className);
        // Removes queued FOOTVIEW_GET_DATA_AGAIN messages so none reaches loadData after
        // destruction.
        handler.removeMessages(FOOTVIEW_GET_DATA_AGAIN);
        messageRequest = null;
        messageList = null;
        messageAdapter = null;
        layoutManager = null;
    }

    @Override
    public void onBackPressed() {
        finish();
    }


}
