/*
 * Shows a paged list of notices in a RecyclerView, with pull-to-refresh, load-more when scrolling
 * stops at the last row, and a button that asks the server to delete notices. initViews inflates
 * and binds the layout, and initView then wires the listeners and starts the first load. Every
 * load goes through loadMessages, which sends the shared page field, so callers set page before
 * calling it. The page field, the loadingMore flag and the adapter's footer state are shared by
 * the refresh listener, the scroll listener, the Handler and the request callbacks. A page value
 * of 0 means the list is rebuilt from the start, and only then do failures replace the list with
 * the full-screen failed view.
 */
package com.mirovel.forum.activity.My.myforums;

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
import com.mirovel.forum.activity.adapter.MessageDetailAdapter;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.my.ResultTipMessageEntity;
import com.mirovel.forum.wedgit.CustomDialog;
import com.squareup.okhttp.Request;

public class ForumMessageActivity extends BaseActivity{

    /**
     * Message what-code that the Handler below treats as a request to reload with the current
     * page; the Handler is handed to the adapter.
     */
    public static final int TRYAGAIN = 0x1;

    @BindView(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    /**
     * messageRequest fetches notice batches and replyRequest sends the delete request; each has
     * its own callback, so the two can run independently.
     */
    UserApi3<ResultTipMessageEntity> messageRequest;
    UserApi3<SimpleReplyEntity> replyRequest;
    MessageDetailAdapter adapter;
    /**
     * Sent as a string in the second argument of loadNotices; 0 marks a fresh load, and load-more
     * sets it from the item count rather than incrementing it.
     */
    int page = 0;
    /**
     * Only the first request's onBefore sees this as true, so only the first load shows the
     * full-screen loading view.
     */
    private boolean firstLoad = true;
    /**
     * Set while a load-more request is in flight, so stopping at the bottom again does not send
     * another one.
     */
    private boolean loadingMore = false;

    /**
     * Returns false, so the message also reaches the Handler's own handleMessage; what-codes other
     * than TRYAGAIN are ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadMessages();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initWindow() {

    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView because it looks the views up in the
        // inflated layout, and initView relies on the bound fields being set.
        setContentView(R.layout.activity_forum_message);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
    }

    private void initView() {
        messageRequest = new UserApi3<>();
        replyRequest = new UserApi3<>();
        adapter = new MessageDetailAdapter(this,handler);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 0 makes handleResult clear the adapter before adding, so a
                // refresh replaces the list instead of appending to it.
                page = 0;
                loadMessages();
            }
        });
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager=new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible adapter position, refreshed on every scroll callback and read once
            // scrolling stops.
            private int lastPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Needs scrolling to settle (state 0 is idle), no load already pending, and the
                // last row visible; with 11 items the last visible position must be 10. Page
                // becomes the item count minus one, so 11 items send "10".
                if (newState == 0 && !loadingMore && lastPosition + 1 == adapter.getItemCount() ) {
                    loadingMore = true;
                    adapter.setFooterState(1);
                    page = adapter.getItemCount()-1;
                    loadMessages();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastPosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The first load runs only after the adapter, layout manager and listeners are in place,
        // so its callbacks find them ready.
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
                showClearDialog();
            }
        });
    }

    private void loadMessages() {
        // Requests notices of type 2 for the current page; the callback below updates the adapter,
        // the footer and the loading view from the response.
        messageRequest.loadNotices(2, page + "", new ResultCallback2<ResultTipMessageEntity>() {
            @Override
            public void onSuccess(ResultTipMessageEntity response) {
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    loadingView.showLoading();
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the refresh spinner and clears loadingMore; this is the only place the
                // activity resets that guard, so the next stop at the bottom can load again.
                swipeRefreshLayout.setRefreshing(false);
                loadingMore = false;
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                Toast.makeText(context, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                // Footer state 3 marks a failed load. When page is 0 the failed view replaces the
                // list, and its click retries with whatever page currently holds.
                adapter.setFooterState(3);
                if (page == 0){
                    loadingView.showFailed(false,id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadMessages();
                        }
                    });
                }
            }

            // Called from onSuccess. A ret of 0 counts as success: page 0 clears the adapter
            // first, and any other page appends. Any other ret sets footer 3 and, on page 0, shows
            // the failed view with ret as its code, retrying from page 0.
            public void handleResult(final ResultTipMessageEntity resultMessageEntity) {
                // The base onSuccess is reached through here rather than directly in the
                // overridden onSuccess above.
                super.onSuccess(resultMessageEntity);
                loadingView.hideLoading();
                int resultStatus = resultMessageEntity.getRet();
                if (resultStatus == 0) {
                    final int wareCount = resultMessageEntity.getData().size();
                    if (page == 0) {
                        adapter.clearMessages();
                    }
                    adapter.addMessages(resultMessageEntity.getData());
                    updateFooterState(wareCount);
                }else{
                    adapter.setFooterState(3);
                    if (page == 0){
                        loadingView.showFailed(false,resultStatus);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
     * Ten or more rows sets footer 1 and fewer sets footer 2; for example, 10 rows give 1 and 4
     * rows give 2. The scroll listener in this activity does not read this state.
     */
    private void updateFooterState(int wareCount) {
        if (wareCount >= 10) {
            adapter.setFooterState(1);
        } else if (wareCount >= 0 && wareCount < 10) {
            adapter.setFooterState(2);
        }
    }

    /**
     * The dialog can be closed only through its buttons, because touching outside it is disabled.
     */
    private void showClearDialog() {
        final CustomDialog dialog = new CustomDialog(context, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.showWithButtons(context.getString(R.string.isclear), context.getString(R.string.sure), context.getString(R.string.cancel));
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // An item count of exactly 1 counts as empty and only shows a toast. Otherwise the
                // request sends type 2 with the first message's mid, and the adapter is emptied
                // only when the reply's ret is 0.
                if (adapter.getItemCount() -1 != 0){
                    replyRequest.deleteNotices(2, adapter.getFirstMessage().getMid(), new ResultCallback2<SimpleReplyEntity>() {
                        @Override
                        public void onSuccess(SimpleReplyEntity response) {
                            handleReply(response);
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
                        public void onError(Request request, Exception e, int id) {
                            Toast.makeText(context, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                        }

                        public void handleReply(SimpleReplyEntity replyEntity) {
                            super.onSuccess(replyEntity);
                            int resultStatus = replyEntity.getRet();
                            if (resultStatus == 0) {
                                adapter.clearMessages();
                            }
                        }
                    });
                }else {
                    Toast.makeText(context,"暂无消息",Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Back closes the activity directly, the same as the rl_finish button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
