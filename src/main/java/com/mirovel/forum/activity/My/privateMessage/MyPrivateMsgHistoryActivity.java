/*
 * Shows the message history of one private conversation page by page, with pull-to-refresh,
 * loading of further pages at the list end, and a button that opens a chat with the other user.
 * setupViews reads the conversation data from the intent extras, binds the views and listeners,
 * and builds the adapter; initViews then requests page 1. Each reply to loadHistory clears the
 * adapter when it answers page 1, appends its items after the current ones, and updates the footer
 * and noMoreData. The scroll listener and the callbacks share page and noMoreData, and the adapter
 * can post TRYAGAIN to reload the current page.
 */
package com.mirovel.forum.activity.My.privateMessage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.adapter.PrivateMsgHistoryAdapter;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.my.RequestPrivateMsgContentEntity;
import com.mirovel.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信详情页面
 */

@SuppressWarnings("Convert2Lambda")
public class MyPrivateMsgHistoryActivity extends BaseActivity {

    /**
     * Code handled by the handler below to reload the current page.
     */
    public static final int TRYAGAIN = 1;
    public static final String TOU_ID = "touid";//对方的id
    public static final String USERNAME = "username";//对方的用户名

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.msg_history_title)
    TextView msg_history_title;
    @BindView(R.id.msg_history_btn_tochat)
    Button msg_history_btn_tochat;

    private PrivateMsgHistoryAdapter historyAdapter;
    private UserApi3<RequestPrivateMsgContentEntity> historyRequest;
    private LinearLayoutManager layoutManager;

    /**
     * These fields are filled from the intent extras in setupViews, and each gets an empty string
     * when its key is absent.
     */
    private String touId = null;
    private String avatarUrl = null;
    private String username = null;
    /**
     * loadHistory passes this to Integer.parseInt on every call, so the extra must hold a decimal
     * integer.
     */
    private String plId = null;

    private int page = 1;
    /**
     * Set true as soon as a scroll load starts, and left true when a page has fewer than 10 items.
     * Only a full page sets it back to false, which allows the next scroll load.
     */
    private boolean noMoreData = false;
    private List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> msgList = new ArrayList<>();

    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the
     * activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadHistory(page);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // setupViews must run first, because loadHistory uses historyRequest, plId and the adapter
        // that it sets up.
        setupViews();
        loadHistory(page);
    }

    /**
     * fromPage records the page this request was made for. The callbacks decide clearing and error
     * handling by it, not by the page field, which the scroll listener may change in the meantime.
     */
    private void loadHistory(final int fromPage) {
        historyRequest.loadPrivateMessageHistory(fromPage, Integer.parseInt(plId), new ResultCallback2<RequestPrivateMsgContentEntity>() {


                    @Override
                    public void onSuccess(RequestPrivateMsgContentEntity data) {
                        handleResult(data);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        swiperefreshlayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Request request, Exception e, int errorCode) {
                        // Every failure sets footer state 3, whichever page was requested.
                        historyAdapter.setFooterState(3);
                        if (fromPage == 1) { //第一次加载失败，或下拉刷新失败
                            loadingView.showError(errorCode);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The retry uses the current value of the page field, not
                                    // fromPage.
                                    loadHistory(page);
                                }
                            });
                        }
                    }

                    public void handleResult(RequestPrivateMsgContentEntity result) {
                        super.onSuccess(result);
                        // Any exception thrown while handling the reply is caught and printed
                        // here, so it does not leave the callback.
                        try {
                            loadingView.hide();
                            int ret = result.getRet();
                            if (ret == 0) { //成功了
                                int thisSize = result.getData().size();
                                if (fromPage == 1) { //清空原数据
                                    historyAdapter.clear();
                                    if (thisSize == 0) { //一个没有就显示暂无私信
                                        loadingView.showEmpty();
                                    }
                                }

                                // Inserting at getItemCount() puts the new messages after
                                // everything the adapter holds now; after the page-1 clear, that
                                // position is the start of the list.
                                historyAdapter.insertItems(result.getData(), historyAdapter.getItemCount());

                                updateLoadMore(result.getData().size());
                                // For example, 10 items leave noMoreData false so the next scroll
                                // load is allowed, while 6 items set it true and end scroll
                                // loading.
                                if (thisSize < 10) {
                                    noMoreData = true;
                                } else {
                                    noMoreData = false;
                                }
                            } else {
                                historyAdapter.setFooterState(3);
                                // The full error view is used only for page 1; a later page that
                                // fails keeps its items and shows only footer state 3.
                                if (fromPage == 1) {
                                    loadingView.showError(result.getRet());
                                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            loadHistory(page);
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

        );
    }

    private void updateLoadMore(int thisSize) {
        if (thisSize >= 10) {
            historyAdapter.setFooterState(1);
        } else if (thisSize >= 0 && thisSize < 10) {
            historyAdapter.setFooterState(2);
        }

    }

    @Override
    protected void initWindow() {

    }

    private void setupViews() {
        setContentView(R.layout.activity_my_private_msg_history);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // getExtras() is used without a null check, so this activity has to be started with
        // extras.
        touId = getIntent().getExtras().getString(TOU_ID, "");
        username = getIntent().getExtras().getString(USERNAME, "");
        plId = getIntent().getExtras().getString("plid", "");
        avatarUrl = getIntent().getExtras().getString("icon", "");
        msg_history_title.setText(username);
        historyRequest = new UserApi3<>();


        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadHistory(page);
            }
        });

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The load is guarded by noMoreData. Setting it to true before the request stops a
                // second scroll stop from asking for another page until a full page comes back and
                // resets it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == historyAdapter.getItemCount() && !noMoreData) {
                    page++;
                    noMoreData = true;
                    loadHistory(page);
                    LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        msg_history_btn_tochat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入聊天页面
                Intent intent = new Intent(MyPrivateMsgHistoryActivity.this, ChatActivity.class);
                intent.putExtra("uid", touId + "");
                intent.putExtra("nickname", username + "");
                intent.putExtra("headimagename", avatarUrl + "");
                startActivity(intent);
            }
        });

        // The adapter is created at the end of setupViews, before initViews calls loadHistory,
        // whose callbacks use it.
        historyAdapter = new PrivateMsgHistoryAdapter(context, msgList, handler);
        recyclerView.setAdapter(historyAdapter);

    }


    @Override
    public void onBackPressed() {
        // Back closes the activity directly with finish().
        finish();
    }

}
