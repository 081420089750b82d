/*
 * Shows the server-side list of "like" messages in a pull-to-refresh, load-more list. Paging is
 * keyed on `lastId`, the id of the last item received: 0 means "start over", and each non-empty
 * page moves it to that page's final item. Requests are started in three ways: on opening, by a
 * swipe refresh, or by scrolling to the bottom. `canLoadMore` is cleared when a request starts and
 * set again in its after-callback, so scrolling cannot start a second load while one is running.
 * The clear button asks for confirmation before calling the delete request, and a successful
 * delete empties the list and resets paging.
 */
package com.mirovel.forum.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.adapter.MessageLikeAdapter;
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

public class MessageLikeActivity extends BaseActivity{
    /**
     * 底部布局正在加载
     */
    public static final int FOOTVIEW_GET_DATA_AGAIN = 1103;

    /**
     * 底部布局上拉加载更多
     */
    public final static int FOOTVIEW_GET_MORE = 1104;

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
     * Set while the full-screen loading view is in charge. On the first load it picks the
     * full-screen loading and failed views over the list footer, and an empty first page turns it
     * back on.
     */
    private boolean isFirstLoad = true;
    private UserApi<ChatMessageEntity> messageLoader;
    /**
     * Id of the last message received, sent as the paging cursor; 0 both asks for the first page
     * and stands for "nothing loaded".
     */
    private int lastId = 0;
    /**
     * Static, filled from the activity's class name in initViews. It is used as the request tag
     * and as the key given to ImageLoader.release on destroy.
     */
    private static String localClassName;

    private List<ChatMessageEntity.ChatMessageData> messageList;
    private MessageLikeAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Blocks scroll-triggered loading between a request's onBefore and onAfter.
     */
    private boolean canLoadMore = true;

    private CustomDialog dialog;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_like);
        ButterKnife.bind(this);
        setSlidrCanBack();
        localClassName = getLocalClassName();
        messageList = new ArrayList<>();
        messageLoader = new UserApi<>();
        setupViews();
        // Before anything loads, marks every message in the "like" chat conversation as read and
        // resets the notifier.
        EMChatManager.getInstance().getConversationByType("like", EMConversation.EMConversationType.Chat)
                .markAllMessagesAsRead();
        EaseMobHelper.getInstance().getNotifier().resetNotifier();
        loadMessages();
    }

    private void setupViews() {
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_clean.setVisibility(View.INVISIBLE);
        dialog = new CustomDialog(this, R.style.DialogTheme);
        // The adapter receives the shared handler, and the handler's footer codes start another
        // load.
        adapter = new MessageLikeAdapter(this, messageList, handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        initListener();
    }

    public void initListener() {
        rl_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.showWithButtons("确定清空？", "确定", "取消");
            }
        });
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // lastId only becomes non-zero after a page with data arrives, so 0 here means
                // there is nothing on the server side to clear.
                if (lastId != 0)
                    deleteAllMessages();
                else
                    Toast.makeText(MessageLikeActivity.this, "列表为空", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting lastId to 0 makes showResult replace the list instead of appending to
                // it.
                resetPaging();
                loadMessages();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll and read once scrolling stops, because onScrollStateChanged
            // does not report positions itself.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    // Loads more only when the list has come to rest with its last adapter
                    // position visible. For example, with 21 items a last visible position of 20
                    // qualifies, as long as no request is running.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                            (lastVisiblePosition + 1 == adapter.getItemCount()) && canLoadMore) {
                        adapter.setFooterState(FOOTVIEW_GET_DATA_AGAIN);
                        loadMessages();
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadMessages() {
        // The first argument is always "0", and the cursor is sent as a decimal string, so lastId
        // 37 becomes "37".
        messageLoader.loadMessagesByType("0", "" + lastId, localClassName, new ResultCallback2<ChatMessageEntity>() {
            @Override
            public void onSuccess(ChatMessageEntity result) {
                onResult(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                beginLoading();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                showError(errorCode);
            }

            // Runs the base callback's success handling, then passes the result to showResult.
            private void onResult(ChatMessageEntity result) {
                super.onSuccess(result);
                showResult(result);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                endLoading();
            }
        });
    }

    private void resetPaging() {
        lastId = 0;
    }

    @Override
    protected void initWindow() {

    }

    private void beginLoading() {
        try {
            // Cleared before the request goes out so the scroll listener cannot queue a duplicate.
            // endLoading sets it back.
            canLoadMore = false;
            // After the first successful page the list and footer show progress, so the
            // full-screen loader appears only while isFirstLoad is set.
            if (isFirstLoad)
                loadingView.showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showResult(ChatMessageEntity result) {
        try {
            switch (result.getRet()) {
                case 0:
                    // Any ret 0 response ends first-load mode, even an empty one, which the next
                    // check may turn back on.
                    if (isFirstLoad) {
                        loadingView.hideLoading();
                        isFirstLoad = false;
                    }
                    // An empty page at cursor 0 means the list is empty. Setting isFirstLoad again
                    // makes the next load use the full-screen views.
                    if (result.getData().isEmpty() && lastId == 0) {
                        loadingView.showEmpty("暂无内容", true);
                        isFirstLoad = true;
                    }
                    if (result.getData().size() != 0) {
                        rl_clean.setVisibility(View.VISIBLE);
                        // With cursor 0 (first load or refresh) the old rows are dropped before
                        // adding; otherwise the page is appended.
                        if (lastId == 0) {
                            adapter.clearMessages();
                            adapter.addMessages(result.getData());
                            // The cursor becomes the id of the last element of this page. If a
                            // page ends with an item of id 37, the next request sends "37".
                            lastId = result.getData().get(result.getData().size() - 1).getId();
                        } else {
                            adapter.addMessages(result.getData());
                            lastId = result.getData().get(result.getData().size() - 1).getId();
                        }
                        adapter.setFooterState(FOOTVIEW_GET_MORE);
                    } else {
                        // 没有更多数据
                        adapter.setFooterState(1105);
                    }
                    break;
                default:
                    // A non-zero ret goes to the full-screen failed view, with tap-to-retry, only
                    // before the first success. Afterwards it only changes the footer.
                    if (isFirstLoad) {
                        loadingView.showFailed(result.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadMessages();
                            }
                        });
                    } else {
                        // 加载失败
                        adapter.setFooterState(1106);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showError(int errorCode) {
        try {
            // Transport errors are shown the same way as non-zero ret codes in showResult.
            if (isFirstLoad) {
                loadingView.showFailed(errorCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadMessages();
                    }
                });
            } else {
                // 加载失败
                adapter.setFooterState(1106);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void endLoading() {
        try {
            canLoadMore = true;
            // The refresh spinner is only stopped when it is showing, which is the case after a
            // swipe refresh.
            if (swiperefreshlayout.isRefreshing())
                swiperefreshlayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void deleteAllMessages() {
        try {
            // Sends the current cursor along with the delete request. The plain ResultCallback2
            // means the response body is not inspected.
            messageLoader.clearMessages("0", "" + lastId, localClassName, new ResultCallback2() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onError(Request request, Exception e, int errorCode) {
                    Toast.makeText(MessageLikeActivity.this, "删除失败,服务器未响应", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object result) {
                    super.onSuccess(result);
                    Toast.makeText(MessageLikeActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    // On success the no-content view is shown, lastId goes back to 0 so a later
                    // refresh starts from the first page, and the adapter is emptied.
                    loadingView.showNoContent();
                    lastId = 0;
                    adapter.clearMessages();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.release(localClassName);
        // Drops a pending retry message so the handler does not start a load for a destroyed
        // activity.
        handler.removeMessages(FOOTVIEW_GET_DATA_AGAIN);
        messageLoader = null;
        messageList = null;
        adapter = null;
        layoutManager = null;
    }

    /**
     * Footer codes posted to this handler both start another loadMessages with the current cursor.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FOOTVIEW_GET_DATA_AGAIN:
                case FOOTVIEW_GET_MORE:
                    loadMessages();
                    break;
            }
        }
    };
}
