/*
 * Paged blacklist screen: loadBlackList fetches one page through UserApi3 and appends it to
 * BlackListAdapter. The fields page, loading and hasMore are shared by the scroll listener, the
 * footer-retry handler and the request callbacks. Another page is requested when scrolling stops
 * with the last position visible and no request running. A failure on the first page uses the
 * full-screen loading view with a retry click; later failures only change the footer state.
 */
package com.mirovel.forum.activity.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.adapter.BlackListAdapter;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.my.BlackListEntity;
import com.squareup.okhttp.Request;

/**
 * 黑名单列表，可移出或重新加入，滑到底部加载下一页
 */
public class BlackListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private BlackListAdapter adapter;
    private UserApi3<BlackListEntity> blackListRequest;
    /**
     * This is the next page to request; it advances only after a page is appended.
     */
    private int page = 1;
    /**
     * Set while a request is in flight so the scroll listener cannot start a second one.
     */
    private boolean loading;
    private boolean hasMore = true;

    /**
     * The adapter is given this handler; message 1204 sets footer state 5 and requests the current
     * page again.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //底部“加载失败，点击重试”
            if (msg.what == 1204) {
                adapter.setFooterState(5);
                loadBlackList();
            }
            return false;
        }
    });

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_black_list);
        setSlidrCanBack();
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        blackListRequest = new UserApi3<>();
        adapter = new BlackListAdapter(this, handler);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && hasMore
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    adapter.setFooterState(5);
                    loadBlackList();
                }
            }
        });
        loadingView.showLoading();
        loadBlackList();
    }

    private void loadBlackList() {
        loading = true;
        blackListRequest.loadBlackList(page, new ResultCallback2<BlackListEntity>() {
            @Override
            public void onSuccess(BlackListEntity response) {
                loading = false;
                loadingView.dismissLoadingView();
                // A non-zero ret sets footer state 8 and leaves page unchanged, so a retry asks
                // for the same page.
                if (response.getRet() != 0) {
                    adapter.setFooterState(8);
                    return;
                }
                // An empty first page switches to the empty state instead of showing a footer.
                if (page == 1 && (response.getData() == null || response.getData().size() == 0)) {
                    loadingView.showEmpty("黑名单里还没有人", true);
                    return;
                }
                if (response.getData() == null) {
                    hasMore = false;
                    adapter.setFooterState(7);
                    return;
                }
                adapter.addItems(response.getData());
                // A full page means more may follow: 20 items gives footer state 6, while 13 items
                // gives state 7 and stops further loading.
                hasMore = response.getData().size() >= 20;
                adapter.setFooterState(hasMore ? 6 : 7);
                page++;
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                loading = false;
                // Only the first page uses the full-screen failed view; later pages fall back to
                // footer state 8 and keep the current page number.
                if (page == 1) {
                    loadingView.showFailed(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading();
                            loadBlackList();
                        }
                    });
                } else {
                    adapter.setFooterState(8);
                }
            }
        });
    }
}
