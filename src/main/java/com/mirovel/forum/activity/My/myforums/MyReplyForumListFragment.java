/*
 * Shows the user's thread replies as a paged list in a RecyclerView, with pull-to-refresh and
 * loading of the next page at the bottom. initView wires the refresh listener, the adapter and a
 * scroll listener, then calls loadData for page 1. The request callback passes each result to
 * handleResult, which fills the adapter and calls updatePagination. updatePagination moves page
 * forward after a full page of 10 items. The fields page, loading and lastPageLoaded are shared by
 * the listeners and the callbacks, and they decide whether another request may go out. The adapter
 * is given handler, and message 1 on it reloads the current page.
 */
package com.mirovel.forum.activity.My.myforums;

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
import com.mirovel.forum.activity.adapter.MyForumAuthorAdapter;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.my.ResultMyForumEntity;
import com.squareup.okhttp.Request;

/**
 * 我回复贴
 */

public class MyReplyForumListFragment extends BaseFragment {


    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in initView with handler, so the adapter can ask for a reload through message 1.
     */
    MyForumAuthorAdapter adapter;

    Context context;
    /**
     * 1-based page number sent with each request; pull-to-refresh resets it to 1 and only
     * updatePagination advances it, after a full page.
     */
    int page = 1;

    /**
     * Makes the full-screen loading view start only for the very first request, not for refreshes
     * or later pages.
     */
    private boolean firstLoad = true;

    /**
     * Set once a short page has arrived, so scrolling to the bottom stops asking for that page again.
     */
    private boolean lastPageLoaded = false;

    /**
     * Set while a request is pending, so a second stop at the bottom does not send the same page again.
     */
    private boolean loading = false;

    /**
     * Created in initView, which must happen before loadData is first called.
     */
    UserApi3<ResultMyForumEntity> dataRequest;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_reply_forum_list;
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
                // With page back at 1, handleResult clears the adapter before adding, so a refresh
                // replaces the list instead of appending to it; lastPageLoaded is recomputed from
                // the reply.
                page = 1;
                loadData();
            }
        });

        context = getContext();
        adapter = new MyForumAuthorAdapter( baseContext,handler);

        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //设置添加删除动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        //滑动到底部时加载下一页
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll movement in onScrolled and read when scrolling stops.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only when scrolling stops with the last item, the footer, visible, and no
                // request is pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !lastPageLoaded && !loading && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // The footer is switched to state 1 before the request goes out;
                    // updatePagination or an error path sets it again when the reply arrives.
                    adapter.setFooterState(1);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // For example, with getItemCount() of 11, the idle check passes only when index 10
                // is the last visible position.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        loadData();
    }

    public void loadData () {
        // Set before the call and cleared in onAfter, so the scroll listener sends no second
        // request for the same page meanwhile.
        loading = true;
        dataRequest.loadMyThreadReplies( page, new ResultCallback2<ResultMyForumEntity>() {
            @Override
            public void onSuccess(ResultMyForumEntity response) {
                handleResult(response);
            }
            @Override
            public void onBefore ( Request request ) {
                super.onBefore(request);
                if (firstLoad) {
                    loadingView.startLoading(false);
                    firstLoad = false;
                }
            }
            @Override
            public void onAfter () {
                super.onAfter();
                // Clearing the flag here lets the next stop at the bottom request another page.
                loading = false;
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError ( Request request , Exception e, int errorCode ) {
                try {
                    // The toast needs getActivity(), so it is skipped while the fragment is not
                    // attached.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                    }
                    adapter.setFooterState(3);
                    // Only a failed first page replaces the screen with the failure view; a failed
                    // later page keeps the list and only sets footer state 3. A tap retries with
                    // the same page.
                    if (page == 1) {
                        loadingView.showFailed(false, errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick ( View v ) {
                                loadData();
                            }
                        });
                    }
                } catch (Resources.NotFoundException e1) {
                    e1.printStackTrace();
                }
            }

            // Called from onSuccess. ret 0 means success here; any other value is treated as a
            // failure and shown with ret as its code.
            public void handleResult (ResultMyForumEntity response){
                super.onSuccess(response);
                loadingView.hideLoading();
                int ret = response.getRet();
                if (ret==0) {
                    int count = 0;
                    try {
                        // If getData() throws, count stays 0, so page 1 shows the empty view and
                        // updatePagination marks the last page.
                        count = response.getData().size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (page == 1) {
                        //重新添加数据
                        adapter.clearItems();
                        //创建空视图
                        if (count == 0) {
                            loadingView.showEmpty(R.mipmap.icon_empty, "空空如也~还没有回过贴哦~");
                        }
                    }
                    adapter.addItems(response.getData());
                    // The number of items received, not the adapter size, decides whether another
                    // page is asked for.
                    updatePagination(count);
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
                }
            }
        });
    }

    /**
     * Page size is 10. Example: 10 items moves page from 1 to 2 with footer state 1; 7 items
     * leaves page unchanged, sets footer state 2 and stops further scroll loads.
     */
    private void updatePagination ( int totalSize ) {
        // Recomputed on each reply, so a refresh that returns a full page allows loading at the
        // bottom again.
        lastPageLoaded = totalSize < 10;
        if (totalSize >= 10) {
            page++;
            adapter.setFooterState(1);
        } else if (totalSize < 10 && totalSize >= 0) {
            adapter.setFooterState(2);
        }
    }

    /**
     * Message 1 reloads the current page, and every other value does nothing. Returning false lets
     * Handler's own handleMessage run too. The Handler is bound to the looper of the thread that
     * creates the fragment.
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
