/*
 * Shows a paged list of @-mention messages fetched from the server with request type "2", with
 * pull-to-refresh, load-more at the bottom and a clear-all action. initViews binds the views,
 * builds the adapter and listeners, marks the "atme" chat conversation as read, resets the
 * notifier and starts the first loadData. lastMessageId is the paging state: each non-empty page
 * moves it forward, and refresh and a successful clear set it back to 0. canLoadMore keeps the
 * scroll listener from starting a request while another is in flight. isFirstLoad decides whether
 * loading, failure and retry go through the full-screen loadingView or through the adapter footer.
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
import com.mirovel.forum.activity.Chat.adapter.MessageAtAdapter;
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
 * 我的@列表
 */
public class MessageAtActivity extends BaseActivity {

    /**
     * 到底了,加载更多的数据
     */
    public static final int FootView_GET_DATA_AGAIN = 1103;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.rl_clean)
    RelativeLayout rl_clean;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    /**
     * Stays true until the first reply with ret 0; until then progress and errors use loadingView
     * instead of the list footer.
     */
    private boolean isFirstLoad = true;
    /**
     * Paging cursor sent with each request; 0 asks for the first page and makes handleResult
     * replace the list instead of appending to it.
     */
    private int lastMessageId = 0;
    /**
     * False from onBefore to onAfter of a load, so the scroll listener does not start a second
     * request while one is running.
     */
    private boolean canLoadMore = true;

    private CustomDialog confirmDialog;
    /**
     * Backing list handed to the adapter; the activity itself only creates it and drops it in
     * onDestroy.
     */
    private List<ChatMessageEntity.ChatMessageData> messageList;
    private MessageAtAdapter messageAdapter;
    private LinearLayoutManager layoutManager;

    private UserApi<ChatMessageEntity> messageRequest;
    /**
     * Static, so all instances share it; it tags every request and is the key
     * ImageLoader.cancelTag uses in onDestroy.
     */
    private static String className;

    /**
     * The handler is passed to the adapter; a message whose what is FootView_GET_DATA_AGAIN runs
     * another loadData on the main thread, and other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FootView_GET_DATA_AGAIN:
                    loadData();
                    break;
            }
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_at);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Must be set before loadData, which passes it as the request tag.
        className = getLocalClassName();
        messageList = new ArrayList<>();
        messageRequest = new UserApi<>();
        setupViews();

        EMChatManager.getInstance().getConversationByType("atme", EMConversation.EMConversationType.Chat)
                .markAllMessagesAsRead();
        EaseMobHelper.getInstance().getNotifier().reset();
        // The cursor is 0 and isFirstLoad is true here, so this request fetches the first page
        // behind the loading view.
        loadData();
    }

    @Override
    protected void initWindow() {

    }

    private void setupViews() {
        toolbar.setContentInsetsAbsolute(0, 0);
        // Hidden until handleResult receives a page with at least one entry.
        rl_clean.setVisibility(View.INVISIBLE);
        confirmDialog = new CustomDialog(this, R.style.DialogTheme);
        messageAdapter = new MessageAtAdapter(this, messageList, handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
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
                // lastMessageId stands in for an emptiness check: it becomes non-zero only after a
                // non-empty page is appended, and refresh or a successful clear sets it back to 0.
                if (lastMessageId != 0)
                    deleteAll();
                else
                    Toast.makeText(MessageAtActivity.this, "列表为空", Toast.LENGTH_SHORT).show();
                // The dialog closes whether or not deletion was requested; the deletion result is
                // reported later by toast.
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
                // Zeroing the cursor first makes handleResult clear the adapter before adding the
                // fresh first page.
                resetPage();
                loadData();
            }
        });

        //滑到底部的时候做的工作
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only when the last item is fully visible, scrolling has stopped
                // and no request is running; e.g. with 10 adapter items the last fully visible
                // position must be 9, since 9 + 1 == 10.
                if ((layoutManager.findLastCompletelyVisibleItemPosition() + 1 == messageAdapter.getItemCount()) && newState == RecyclerView.SCROLL_STATE_IDLE && canLoadMore) {
                    // The footer switches to FootView_GET_DATA_AGAIN before the request starts.
                    messageAdapter.setFooterState(FootView_GET_DATA_AGAIN);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    private void loadData() {
        // Request type "2" with lastMessageId as a decimal string, e.g. cursor 41 is sent as "41";
        // className tags the request.
        messageRequest.loadMessagesByType("2", lastMessageId + "", className, new ResultCallback2<ChatMessageEntity>() {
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
                canLoadMore = true;
                if (swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                // Before any successful load, the failure fills the screen with a retry that
                // repeats the same request; afterwards only the footer is set to state 1106 and
                // the loaded entries stay.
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
            }

            @Override
            public void onSuccess(ChatMessageEntity entity) {
                super.onSuccess(entity);
                // The HTTP call succeeded, but handleResult still checks the ret field of the
                // body.
                handleResult(entity);
            }
        });
    }

    private void resetPage() {
        lastMessageId = 0;
    }

    /**
     * Applies a reply: ret 0 is success, and any other ret is shown as a failure carrying that
     * code, split by isFirstLoad the same way as onError.
     */
    private void handleResult(ChatMessageEntity entity) {
        switch (entity.getRet()) {
            case 0:
                if (isFirstLoad) {
                    loadingView.dismissLoadingView();
                    isFirstLoad = false;
                }
                // An empty page leaves the list and cursor unchanged and only sets footer state
                // 1105.
                if (entity.getData().size() == 0) {
                    messageAdapter.setFooterState(1105);
                } else {
                    rl_clean.setVisibility(View.VISIBLE);
                    // Cursor 0 means a first page or a refresh, so old entries are cleared before
                    // appending.
                    if (lastMessageId == 0) {
                        messageAdapter.clearMessages();
                        messageAdapter.appendMessages(entity.getData());
                        // The cursor becomes the id of the batch's last entry; e.g. a batch ending
                        // with id 41 makes the next request send "41".
                        lastMessageId = entity.getData().get(entity.getData().size() - 1).getId();
                    } else {
                        messageAdapter.appendMessages(entity.getData());
                        lastMessageId = entity.getData().get(entity.getData().size() - 1).getId();
                    }
                    messageAdapter.setFooterState(1104);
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
     * On success the empty view is shown, the cursor is zeroed and the adapter is cleared; on
     * failure only a toast appears and the list stays as it was.
     */
    private void deleteAll() {
        // Asks the server to clear the @-mention list, sending the id of the last loaded message
        // as the offset.
        messageRequest.clearMessages("2", messageAdapter.getLastMessageId() + "", className, new ResultCallback2() {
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
                Toast.makeText(MessageAtActivity.this, "删除失败,服务器未响应", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object entity) {
                super.onSuccess(entity);
                Toast.makeText(MessageAtActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                loadingView.showEmpty();
                resetPage();
                messageAdapter.clearMessages();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.cancelTag(className);
        // Drops queued load-more messages so the handler does not call loadData after the activity
        // is gone.
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        messageRequest = null;
        messageList = null;
        messageAdapter = null;
        layoutManager = null;
    }

    @Override
    public void onBackPressed() {
        // Both the back key and the rl_finish button end up here and simply finish the activity.
        finish();
    }


}
