/*
 * Shows the user's Pai replies in a paged RecyclerView with pull-to-refresh and loading of the
 * next page at the bottom. initView wires the listeners and the adapter, then loads page 1.
 * loadData's callback sends results to handleResult, which fills the adapter and calls
 * updatePagination; pages here hold 20 items. No loading flag is kept: the scroll listener reads
 * the adapter's footer state and skips loading only when it is 2, which updatePagination sets
 * after a short page.
 */
package com.mirovel.forum.activity.My.mypai;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.adapter.MyReplyPaiAdapter;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.my.ResultMyReplyPaiEntity;
import com.squareup.okhttp.Request;

/**
 * 我回复的页面
 */

public class MyReplyPaiFragment extends BaseFragment {
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MyReplyPaiAdapter adapter;
    private UserApi3<ResultMyReplyPaiEntity> dataRequest;

    Context context;

    /**
     * 1-based page number; pull-to-refresh resets it to 1 and only updatePagination advances it.
     */
    int page = 1;

    /**
     * Makes the full-screen loading view show only for the very first request.
     */
    private boolean firstLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_reply_pai_list;
    }

    @Override
    protected void initView () {

        ButterKnife.bind(getActivity());
        dataRequest = new UserApi3<>();

        //设置主题
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light,R.color.holo_red_light);
        //添加刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With page 1, handleResult clears the adapter before appending, so the list is
                // replaced instead of extended.
                page = 1;
                loadData();
            }
        });

        context = getContext();
        // Given handler, so the adapter can trigger a reload with message 1.
        adapter = new MyReplyPaiAdapter( context,handler);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //设置添加删除动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        //滑动到底部且底部状态不为2时加载下一页
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // Footer state 2 is the only stop: after a page of 15 items it is 2 and
                    // nothing is sent. After an error it is 3, so the next stop at the bottom
                    // retries the same page.
                    if (adapter.getFooterState() != 2) {
                        adapter.setFooterState(1);
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        loadData();
    }

    private void loadData () {
        dataRequest.loadMySideReplies(""+page, new ResultCallback2<ResultMyReplyPaiEntity>() {
            @Override
            public void onSuccess(ResultMyReplyPaiEntity response) {
                handleResult(response);
            }
            @Override
            public void onBefore ( Request request ) {
                super.onBefore(request);
                if (firstLoad) {
                    // Uses showLoading, unlike the startLoading call in the other list pages.
                    loadingView.showLoading();
                    firstLoad = false;
                }
            }

            @Override
            public void onError ( Request request , Exception e, int errorCode ) {
                try {
                    Toast.makeText(getActivity(), getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(3);
                    if (page == 1) {
                        loadingView.showFailed(false, errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick ( View v ) {
                                loadData();
                            }
                        });
                    }
                    // Stops the refresh spinner after an error, since this callback has no onAfter
                    // override to do it.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Resources.NotFoundException e1) {
                    e1.printStackTrace();
                }
            }

            public void handleResult (ResultMyReplyPaiEntity response){
                super.onSuccess(response);
                // Any exception in handling is printed and swallowed, and the rest of handleResult
                // is skipped.
                try {
                    loadingView.hideLoading();
                    int ret = response.getRet();
                    if (ret==0) {
                        // Items received from the server for this page; this drives
                        // updatePagination.
                        int count = response.getData().size();
                        if (page == 1) {
                            //重新添加数据
                            adapter.clear();
                            //创建空视图
                            if (count == 0) {
                                loadingView.showEmpty(R.mipmap.icon_empty, "空空如也，暂时还没有回复哦~");
                            }
                        }
                        adapter.appendItems(response.getData());
                        updatePagination(count);
                        // Stops the refresh spinner after a success.
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        adapter.setFooterState(3);

                        if (page == 1) {
                            loadingView.showFailed(false,ret);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                        }
                        // Stops the refresh spinner after a non-zero ret as well.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Page size is 20. Example: 20 items moves page from 1 to 2 with footer state 1; 15 items
     * leaves page unchanged and sets footer state 2, which blocks loads started by scrolling.
     */
    private void updatePagination ( int totalSize ) {
        if (totalSize >= 20) {
            page++;
            adapter.setFooterState(1);
        } else if (totalSize < 20 && totalSize >= 0) {
            adapter.setFooterState(2);
        }
    }

    /**
     * Message 1 reloads the current page, and other values are ignored; returning false lets
     * Handler's own handleMessage also run.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage ( Message msg ) {
            switch (msg.what) {
                case 1:
                    loadData();
                    break;
                case 0:
                    break;
            }
            return false;
        }
    });

}
