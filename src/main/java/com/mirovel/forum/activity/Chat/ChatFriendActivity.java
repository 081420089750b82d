/*
 * Shows a pull-to-refresh, paged list of chat friends and lets the user clear the whole list.
 * loadFriends fetches one page with the current offset and appends it to friendList, which the
 * adapter shares. The offset then moves to the last received item's id. Pull-to-refresh resets the
 * offset to 0, so the next page replaces the list. Reaching the end of the list, or a 1103 message
 * sent by the adapter through ActivityHandler, loads the next page. clearAllFriends sends the
 * delete request and empties the local list at once.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.adapter.FriendAdapter;
import com.mirovel.forum.api.UserApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.BaseResultEntity;
import com.mirovel.forum.entity.chat.ChatFriendEntity;
import com.mirovel.forum.wedgit.CustomDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChatFriendActivity extends BaseActivity implements View.OnClickListener {
    private ImageView finishIcon;
    private Toolbar toolbar;
    private TextView clearButton;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FriendAdapter friendAdapter;
    /**
     * The adapter holds this same list object. Every change is followed by notifyDataSetChanged so
     * the adapter redraws from it.
     */
    private List<ChatFriendEntity.ChatFriendData> friendList;
    private UserApi<ChatFriendEntity> friendRequest;
    private UserApi<BaseResultEntity> deleteRequest;

    /**
     * The handler is given to FriendAdapter, which is how the adapter can ask the activity to load
     * more.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    private CustomDialog clearDialog;

    /**
     * Paging cursor for loadChatFriends. It is 0 for the first page, then the id of the last
     * item received, so the next request continues after it.
     */
    private int offset = 0;
    /**
     * End-of-list scrolling loads a page only while this is true.
     */
    private boolean hasMore = true;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_friend);
        finishIcon = (ImageView) findViewById(R.id.iv_finish);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        clearButton = (TextView) findViewById(R.id.tv_clear);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        toolbar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();

        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        friendList = new ArrayList<>();
        friendAdapter = new FriendAdapter(this, friendList, handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(friendAdapter);
        recyclerView.setLayoutManager(layoutManager);

        setupListeners();
        loadFriends();

        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    /**
     * Wires the click, refresh and scroll listeners.
     */
    private void setupListeners() {
        finishIcon.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // Resetting offset to 0 makes the next successful load clear the list before adding, so a
        // refresh replaces the list instead of appending to it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                offset = 0;
                loadFriends();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll, so the idle check below compares against the last item seen
            // on screen.
            private int lastPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads when scrolling stops with the final adapter position visible. For example,
                // with 21 items and findLastVisibleItemPosition returning 20, 20 + 1 == 21
                // triggers footer state 1103 and a request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastPosition + 1 == friendAdapter.getItemCount() &&
                        hasMore) {
                    friendAdapter.setFooterState(1103);
                    loadFriends();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastPosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadFriends() {
        if (friendRequest == null) {
            friendRequest = new UserApi<>();
        }
        friendRequest.loadChatFriends(offset, new ResultCallback2<ChatFriendEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The refresh spinner is turned off here, in onAfter, so the success and failure
                // branches don't each need to do it.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(ChatFriendEntity response) {
                super.onSuccess(response);

                switch (response.getRet()) {
                    case 0:

                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }
                        if (response.getData() != null && response.getData().size() > 0) {
                            // Offset 0 means a first page or a refresh. Only then is the old
                            // content dropped before the new items are added.
                            if (offset == 0) {
                                friendList.clear();
                            }
                            clearButton.setVisibility(View.VISIBLE);
                            friendList.addAll(response.getData());
                            friendAdapter.notifyDataSetChanged();
                            friendAdapter.setFooterState(1104);
                            // The next cursor is the id of the last item received. For example, a
                            // page ending with an item of id 57 makes the next request send 57.
                            offset = response.getData().get(response.getData().size() - 1).getId();//转换offset
                        } else {
                            // An empty page sets footer state 1105. If the adapter then holds
                            // exactly one item and it has view type 1203, the full-screen empty
                            // view is shown instead.
                            friendAdapter.setFooterState(1105);
                            if (friendAdapter.getItemCount() == 1
                                    && friendAdapter.getItemViewType(0) == 1203) {
                                loadingView.showEmpty(R.mipmap.icon_empty, "加照片，填资料，寻找有缘人哦～", true);
                            }
                        }

                        break;
                    default:
                        // A non-zero ret shows the failed view with that code, and tapping it
                        // retries the same offset. Without a loadingView, the footer is set to
                        // 1106 instead.
                        if (loadingView != null) {
                            loadingView.showFailed(response.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadFriends();
                                }
                            });
                        } else {
                            friendAdapter.setFooterState(1106);
                        }
                        break;
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // A transport error takes the same path as a non-zero ret, but shows the error id
                // instead of a ret code.
                if (loadingView != null) {
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadFriends();
                        }
                    });
                } else {
                    friendAdapter.setFooterState(1106);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.tv_clear:
                // The dialog is built once and reused. Its button listeners are reattached on
                // every tap.
                if (clearDialog == null) {
                    clearDialog = new CustomDialog(this);
                }
                clearDialog.showWithButtons("确定清空？", "确定", "取消");
                clearDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearAllFriends();
                        clearDialog.dismiss();
                    }
                });
                clearDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Sends the clear request with the current offset, then empties the local list right away
     * without waiting for the reply. On ret 0 it shows the empty view, resets the offset and hides
     * the clear button. Tapping the empty view loads from the start again. A transport error shows
     * the failed view, whose tap repeats the clear.
     */
    private void clearAllFriends() {
        if (deleteRequest == null) {
            deleteRequest = new UserApi<>();
        }
        deleteRequest.clearChatFriends(offset, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(BaseResultEntity response) {
                super.onSuccess(response);
                switch (response.getRet()) {
                    case 0:
                        Toast.makeText(ChatFriendActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        loadingView.showEmpty(R.mipmap.icon_empty, "加照片，填资料，寻找有缘人哦～", true);
                        offset = 0;
                        clearButton.setVisibility(View.GONE);
                        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadFriends();
                            }
                        });
                        break;
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                if (loadingView != null) {
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearAllFriends();
                        }
                    });
                }
            }
        });
        // These two lines run as soon as the request is queued, so the list appears empty even if
        // the server later fails.
        friendList.clear();
        friendAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter and dropping both request objects leaves nothing for later
        // callbacks to reach through these fields.
        recyclerView.setAdapter(null);
        friendRequest = null;
        deleteRequest = null;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Receives messages from FriendAdapter. what == 1103 loads the next page with the current
     * offset, and other codes are ignored. The activity is held through a WeakReference. Only the
     * reference object itself is checked for null before acting.
     */
    public class ActivityHandler extends Handler {

        private WeakReference<ChatFriendActivity> activityRef;

        ActivityHandler(ChatFriendActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                switch (msg.what) {
                    case 1103:
                        loadFriends();
                        break;
                }
            }
        }
    }
}
