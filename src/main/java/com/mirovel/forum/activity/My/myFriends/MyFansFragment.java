/*
 * Shows the user's fan list in a swipe-to-refresh RecyclerView and loads it page by page through
 * UserApi3, passing 0 as the first argument. initData builds the views and then sends the first
 * request. Pull-to-refresh resets page to 1, and reaching the last item moves to the next page.
 * Every request goes through loadFriends: its callback replaces the list on page 1 or appends to
 * it otherwise, sets the adapter footer and sets loadingMore, which decides whether scrolling may
 * request another page.
 */
package com.mirovel.forum.activity.My.myFriends;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.adapter.FansAdapter;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.ResultFriendsEntity;
import com.mirovel.forum.util.LogUtil;

public class MyFansFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in initViews, so initViews must run before any loadFriends call.
     */
    private UserApi3<ResultFriendsEntity> loader;
    private FansAdapter adapter;
    /**
     * Page number sent with each request, starting at 1. Page 1 replaces the list; any later page
     * appends to it.
     */
    private int page = 1;
    /**
     * True while a next-page request is running, or after a page came back with fewer than 10
     * items. While it is true, reaching the bottom requests nothing.
     */
    private boolean loadingMore = false;
    /**
     * Lets only the very first request show the full loading view.
     */
    private boolean firstLoad = true;

    //收到what为1的消息时重新加载列表
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadFriends();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initData() {
        initViews();
        loadFriends();
    }

    private void initViews() {
        ButterKnife.bind(getActivity());
        loader = new UserApi3<>();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // Restarting from page 1 makes the result replace the list instead of appending to
                // it.
                page=1;
                loadFriends();
            }
        });
        adapter= new FansAdapter(getContext(),handler);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastPosition;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when scrolling stops with the last adapter position visible. For example,
                // with 11 items and lastPosition 10, 10+1 equals 11, so page goes from 1 to 2.
                if(newState==RecyclerView.SCROLL_STATE_IDLE
                        &&lastPosition+1==adapter.getItemCount()
                        &&!loadingMore){
                    // Set before the request so that further idle events at the bottom are ignored
                    // until the result arrives.
                    loadingMore=true;
                    page++;
                    loadFriends();
                    LogUtil.logDebug("onScrollStateChanged==》","到底啦");
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Kept on every scroll so the idle check has the latest last visible position.
                lastPosition=layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadFriends() {
        // The callbacks read page when the response arrives, not when the request was sent.
        loader.loadFriends(0, page, new ResultCallback2<ResultFriendsEntity>(){
            @Override
            public void onSuccess(ResultFriendsEntity resultFriendsEntity) {
                handleResult(resultFriendsEntity);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                // firstLoad is cleared here, so refreshes, page loads and retries skip the loading
                // view.
                if (firstLoad) {
                    loadingLayout.showLoading(false);
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                try {
                    // Any failure sets footer state 3. Only a failed first page also shows the
                    // failure view, and its retry reloads the same page.
                    adapter.setFooterState(3);
                    if (page == 1) {
                        loadingLayout.showFailed(false, code);
                        loadingLayout.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadFriends();
                            }
                        });
                    }
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch(Exception err) {
                    err.printStackTrace();
                }
            }

            public void handleResult(ResultFriendsEntity result) {
                // Hands the result to the base callback before the list is changed.
                super.onSuccess(result);
                try {
                    loadingLayout.dismissLoadingView();
                    // A ret of 0 counts as success; any other value is shown as the failure code
                    // on page 1.
                    if(result.getRet() == 0) {
                        int resultSize = result.getData().size();
                        if (page == 1) {
                            adapter.clearFriends();
                            if (resultSize == 0) {
                                loadingLayout.showEmpty(R.mipmap.icon_empty, "多发点自拍，粉丝就会多多哒~");
                            }
                        }
                        adapter.addFriends(result.getData());
                        updateLoadState(result.getData().size());//如果加载的数据小于分页数量，就显示木有更多数据了
                        // 10 is the page size used here. A page of 10 keeps paging open; a page of
                        // 7 sets loadingMore and stops paging until a page-1 result of 10 or more
                        // clears it.
                        if (resultSize < 10) {
                            loadingMore = true;
                        } else {
                            loadingMore = false;
                        }
                    } else {
                        adapter.setFooterState(3);
                        if (page == 1) {
                            loadingLayout.showFailed(false, result.getRet());
                            loadingLayout.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadFriends();
                                }
                            });
                        }
                    }
                    // Stops the spinner after either outcome. Exceptions anywhere in the block are
                    // only printed.
                    swipeRefreshLayout.setRefreshing(false);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 更新加载底部状态
     */
    private void updateLoadState(int resultSize) {
        // A count of 10 or more gives footer state 1, and 0 to 9 gives state 2. A negative count
        // leaves the footer unchanged.
        if(resultSize>=10){
            adapter.setFooterState(1);
        }else if(resultSize>=0 && resultSize< 10){
            adapter.setFooterState(2);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_fans;
    }
}
