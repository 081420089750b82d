/*
 * Lists the user's private message conversations page by page, with pull-to-refresh and loading of
 * the next page when the list is scrolled to its end. initViews sets up the views and then calls
 * loadMessages. Its callback replaces the list for page 1, appends for later pages, and sets the
 * footer from the page size. The listeners and callbacks share two fields: page picks the page
 * number to request, and firstLoad decides whether the loading and error states take the whole
 * screen. The adapter holds the handler so it can post TRYAGAIN to repeat the load.
 */
package com.mirovel.forum.activity.My.privateMessage;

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
import com.mirovel.forum.activity.adapter.PrivateMsgAdapter;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.my.ResultPrivateMsgEntity;
import com.squareup.okhttp.Request;

/**
 * 我的私信页面
 */

@SuppressWarnings("Convert2Lambda")
public class MyPrivateMsgActivity extends BaseActivity {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;


    /**
     * Page numbers start at 1 here, and a reply for page 1 replaces the list content.
     */
    private int page = 1;
    /**
     * Stays true until a reply with ret 0, so full-screen loading and error views keep appearing
     * until data has loaded once.
     */
    private boolean firstLoad = true;
    private PrivateMsgAdapter msgAdapter;
    private UserApi3<ResultPrivateMsgEntity> privateMsgRequest;
    public static final int TRYAGAIN = 1;

    private Handler handler = new Handler(new Handler.Callback() {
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
        setContentView(R.layout.activity_my_private_msg);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setupViews();
        loadMessages();
    }

    @Override
    protected void initWindow() {

    }


    private void setupViews() {
        privateMsgRequest = new UserApi3<>();
        // The adapter receives the handler so it can post TRYAGAIN back to this activity.
        msgAdapter = new PrivateMsgAdapter(context, handler);
        // 刷新动画颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the reply clear the old list before adding the new
                // items.
                page = 1;
                loadMessages();
            }
        });
        recyclerView.setAdapter(msgAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A new page is requested each time scrolling stops with the last adapter position
                // visible. The check looks only at the position, not at whether a load is already
                // running or the data has ended.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == msgAdapter.getItemCount()) {
                    msgAdapter.setFooterState(1);
                    page++;
                    loadMessages();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Updated on every scroll so the idle check above sees the latest last visible
                // position.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void loadMessages() {
        privateMsgRequest.loadPrivateMessages(page, new ResultCallback2<ResultPrivateMsgEntity>() {
            @Override
            public void onSuccess(ResultPrivateMsgEntity data) {
                handleResult(data);
            }


            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    // Shown at the start of every request while firstLoad is true, so retries of a
                    // failed first load show it too.
                    loadingView.showLoading(true);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the refresh spinner after both success and failure.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                Toast.makeText(context, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                msgAdapter.setFooterState(3);
                // firstLoad stays true until a page has loaded, so a failed first request shows
                // the error view, whose tap loads again.
                if (firstLoad) {
                    loadingView.showError(true, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadMessages();
                        }
                    });
                }
            }


            public void handleResult(ResultPrivateMsgEntity result) {
                super.onSuccess(result);
                // The loading view is hidden first and shown again below, as empty or error, only
                // when needed.
                loadingView.hide();
                int ret = result.getRet();
                if (ret == 0) { //成功了
                    // Cleared only when ret is 0, so after an error reply the next request still
                    // uses the full-screen views.
                    firstLoad = false;
                    int thisSize = result.getData().size();
                    if (page == 1) { //清空原数据
                        msgAdapter.clear();
                        // An empty first page shows the empty view; the adapter is still cleared
                        // and given the empty list.
                        if (thisSize == 0) {
                            loadingView.showEmpty(true);
                        }
                    }

                    msgAdapter.appendItems(result.getData());
                    updateLoadMore(thisSize);
                } else {
                    msgAdapter.setFooterState(3);
                    // When a later page fails, the items already shown stay and only footer state
                    // 3 is set.
                    if (firstLoad) {
                        loadingView.showError(true, ret);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The retry requests the same page value again.
                                loadMessages();
                            }
                        });
                    }

                }
            }
        });


    }

    /**
     * Footer state 1 is used when 10 or more items arrive and 2 when fewer arrive; for example, 4
     * conversations on page 3 give state 2.
     */
    private void updateLoadMore(int thisSize) {
        if (thisSize >= 10) {
            msgAdapter.setFooterState(1);

        } else if (thisSize >= 0 && thisSize < 10) {
            msgAdapter.setFooterState(2);
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes the activity directly with finish().
        finish();
    }


}
