/*
 * Shows a paged list of notice messages that can be refreshed, extended by scrolling to the end,
 * and cleared through a confirmation dialog. setupViews wires the pull-to-refresh, the scroll
 * listener and the two buttons, then starts the first loadMessages. Each reply either resets or
 * extends the adapter and sets its footer state. The scroll listener and the request callbacks
 * share page, isLoading and noMore: page is the offset sent with the request, isLoading blocks a
 * scroll load while a request runs, and noMore stops scroll loads after a short page. The adapter
 * gets the handler so it can post TRYAGAIN to repeat a load.
 */
package com.mirovel.forum.activity.My.mypai;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.adapter.TipMessageAdapter;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.my.ResultTipMessageEntity;
import com.mirovel.forum.wedgit.CustomDialog;
import com.squareup.okhttp.Request;

/**
 * 消息提示页面
 */

@SuppressWarnings("Convert2Lambda")
public class PaiMessageActivity extends BaseActivity {


    /**
     * Offset sent to loadNotices. The value 0 means the first page, and a successful reply for it
     * replaces the list instead of appending to it.
     */
    int page = 0;
    TipMessageAdapter messageAdapter;
    UserApi3<ResultTipMessageEntity> messageRequest;
    UserApi3<SimpleReplyEntity> replyRequest;
    Context mContext;

    @BindView(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    /**
     * True until the first request starts, so the full-screen loading view is shown once only;
     * later loads rely on the footer and the refresh spinner.
     */
    private boolean firstLoad = true;
    /**
     * Set when each load starts and cleared in onAfter; the scroll listener won't start another
     * load while it is true.
     */
    private boolean isLoading = false;
    /**
     * Becomes true when a page brings fewer than 10 items, and a later full page sets it back to
     * false.
     */
    private boolean noMore = false;
    /**
     * Code the adapter can post through the handler to run loadMessages again with the current
     * page.
     */
    public static final int TRYAGAIN = 1;

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case TRYAGAIN:
                    loadMessages();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_message);
        // Binding must come after setContentView, because it looks the annotated views up in the
        // inflated layout that setupViews then uses.
        ButterKnife.bind(this);
        setSlidrCanBack();
        mContext = this;
        setupViews();
    }

    @Override
    protected void initWindow() {

    }


    private void setupViews() {
        messageRequest = new UserApi3<>();
        replyRequest = new UserApi3<>();
        messageAdapter = new TipMessageAdapter(PaiMessageActivity.this, handler);
        // 刷新动画颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to offset 0 makes handleResult clear the adapter before it adds the
                // fresh first page.
                page = 0;
                loadMessages();
            }
        });
        recyclerView.setAdapter(messageAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The code treats the adapter as holding one footer item after the messages, so
                // lastVisiblePosition + 1 equal to the count means the footer is on screen. For
                // example, 10 messages plus the footer give a count of 11, and a load starts when
                // position 10 is visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == messageAdapter.getItemCount()
                        && !isLoading && !noMore) {
                    messageAdapter.setFooterState(1);
                    // The offset is the number of messages already shown, leaving out the footer.
                    // With 10 messages the count is 11, so the next request asks from offset 10.
                    page = messageAdapter.getItemCount() - 1;
                    loadMessages();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll so that onScrollStateChanged can tell, once scrolling
                // stops, whether the end was reached.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The first load runs only after the adapter and listeners are set up, because its
        // callbacks update them.
        loadMessages();
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_clear_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearMessages();
            }
        });

    }

    private void loadMessages() {
        isLoading = true;
        messageRequest.loadNotices(1, "" + page, new ResultCallback2<ResultTipMessageEntity>() {
            @Override
            public void onSuccess(ResultTipMessageEntity data) {
                handleResult(data);
            }


            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    // firstLoad is cleared here, before any reply arrives, so a failed first load
                    // won't bring back the full-screen loading view on a retry.
                    loadingView.showLoading();
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the refresh spinner and allows scroll loads again, whether the request
                // succeeded or failed.
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                Toast.makeText(mContext, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                // Every failure sets footer state 3. The full error view with a retry tap is used
                // only when offset 0 failed, because later pages keep the items already shown.
                messageAdapter.setFooterState(3);
                if (page == 0) {
                    loadingView.showError(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadMessages();
                        }
                    });
                }
            }


            public void handleResult(ResultTipMessageEntity result) {
                // onSuccess is overridden to forward here, so the parent's onSuccess is called
                // from this method instead.
                super.onSuccess(result);
                loadingView.hide();
                // A ret of 0 means success; any other value is passed to showError as the error
                // code.
                int ret = result.getRet();
                if (ret == 0) { //成功了
                    int thisSize = result.getData().size();
                    if (page == 0) { //清空原数据
                        messageAdapter.clearItems();
                    }

                    messageAdapter.addItems(result.getData());
                    updateLoadMore(thisSize);
                    // A page under 10 items marks the end. For example, 7 items give footer state
                    // 2 and set noMore, so scrolling to the bottom no longer loads.
                    noMore = thisSize < 10;
                } else {
                    messageAdapter.setFooterState(3);
                    if (page == 0) {
                        loadingView.showError(false, ret);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A retry after a server error restarts from the first page.
                                page = 0;
                                loadMessages();
                            }
                        });
                    }
                }
            }
        });


    }

    /**
     * Footer state 1 is used when 10 or more items came back, meaning more may follow, and state 2
     * when fewer did.
     */
    private void updateLoadMore(int thisSize) {
        if (thisSize >= 10) {
            messageAdapter.setFooterState(1);

        } else if (thisSize >= 0 && thisSize < 10) {
            messageAdapter.setFooterState(2);
        }
    }

    private void clearMessages() {
        final CustomDialog dialog = new CustomDialog(mContext, R.style.DialogTheme);
        //点击外部不可取消
        dialog.setCanceledOnTouchOutside(false);
        dialog.showWithButtons(mContext.getString(R.string.isclear), mContext.getString(R.string.sure), mContext.getString(R.string.cancel));
        //处理事件
        dialog.getOkButton()
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request is made, so it is gone whether or
                        // not the delete succeeds.
                        dialog.dismiss();
                        //拿到最新的信息id
                        if ((messageAdapter.getItemCount() - 1) != 0) {
                            // The count minus the footer is the number of messages; when it is 0
                            // the else branch only shows a toast. Otherwise the mid of the first
                            // item is passed to deleteNotices.
                            replyRequest.deleteNotices(1, messageAdapter.getFirstItem().getMid(), new ResultCallback2<SimpleReplyEntity>() {
                                @Override
                                public void onSuccess(SimpleReplyEntity data) {
                                    handleReply(data);

                                }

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
                                    Toast.makeText(mContext, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                                }

                                public void handleReply(SimpleReplyEntity result) {
                                    super.onSuccess(result);
                                    int ret = result.getRet();
                                    if (ret == 0) {
                                        // The local list is emptied only when the server returns
                                        // ret 0; other values leave it as it is, with no message.
                                        messageAdapter.clearItems();
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(mContext, "暂无消息", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
        dialog.getCancelButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly with finish().
        finish();
    }


}
