/*
 * Shows the list of accounts the user follows in a swipe-to-refresh RecyclerView, paged through
 * UserApi3 with 1 as the first argument. initData sets up the views and then loads page 1. A
 * refresh resets page to 1, and scrolling to the end asks for page+1. The loadFriends callback
 * clears or extends the adapter, sets the footer, and sets loadingMore to decide whether the
 * bottom may trigger another request. The adapter receives the handler so it can request a reload.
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

import com.mirovel.forum.R;
import com.mirovel.forum.activity.adapter.FollowsAdapter;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.ResultFriendsEntity;
import com.mirovel.forum.util.LogUtil;

public class MyFollowsFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Set in initViews, which initData runs before the first loadFriends.
     */
    private UserApi3<ResultFriendsEntity> loader;
    private FollowsAdapter adapter;
    /**
     * Page 1 means the response replaces the list; higher pages append.
     */
    private int page = 1;
    /**
     * Blocks end-of-list loading while a page request is running or once a short page has arrived.
     */
    private boolean loadingMore = false;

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
        loader = new UserApi3<>();

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the response clear the old follows before adding the
                // new ones.
                page=1;
                loadFriends();
            }
        });
        adapter= new FollowsAdapter(getContext(),handler);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastPosition;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Needs three things at once: scrolling has stopped, the last visible position is
                // the final one (position 19 of 20 items), and no load is pending. Then page
                // advances.
                if(newState==RecyclerView.SCROLL_STATE_IDLE
                        &&lastPosition+1==adapter.getItemCount()
                        &&!loadingMore){
                    // Raised before the request so a second idle event at the bottom cannot ask
                    // for the same page again.
                    loadingMore=true;
                    page++;
                    loadFriends();
                    LogUtil.logDebug("onScrollStateChanged==》","到底啦");
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Updated on every scroll so the idle check compares against the newest position.
                lastPosition=layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadFriends() {
        // page is read inside the callbacks, so a refresh or scroll during the request changes
        // which branch runs.
        loader.loadFriends(1, page, new ResultCallback2<ResultFriendsEntity>(){
            @Override
            public void onSuccess(ResultFriendsEntity resultFriendsEntity) {
                handleResult(resultFriendsEntity);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                try {
                    // A network failure sets footer state 3. Only on page 1 is the list replaced
                    // by the failure view, whose click retries the same page.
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
                    // Ends the refresh spinner when the failed request came from a
                    // pull-to-refresh.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch(Exception err) {
                    err.printStackTrace();
                }
            }

            public void handleResult(ResultFriendsEntity result) {
                // Runs the base success handling before the list is touched.
                super.onSuccess(result);
                try {
                    loadingLayout.dismissLoadingView();
                    // A non-zero ret is handled like a failure and its value is shown as the code.
                    if(result.getRet() == 0) {
                        int resultSize = result.getData().size();
                        // Page 1 drops the previous follows, and an empty page 1 shows the empty
                        // view.
                        if (page == 1) {
                            adapter.clearFollows();
                            if (resultSize == 0) {
                                loadingLayout.showEmpty(R.mipmap.icon_empty, "去关注些大神吧");
                            }
                        }
                        adapter.addFollows(result.getData());
                        updateLoadState(result.getData().size());//如果加载的数据小于分页数量，就显示木有更多数据了
                        // With a page size of 10, a full page of 10 reopens paging. A page of 4
                        // sets loadingMore so the bottom stops loading more.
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
                    // The spinner is stopped on success and on a non-zero ret alike. Any exception
                    // is only printed.
                    if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }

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
        // 10 or more items give footer state 1, and 0 to 9 give state 2. Negative sizes change
        // nothing.
        if(resultSize>= 10){
            adapter.setFooterState(1);
        }else if(resultSize>=0 && resultSize< 10){
            adapter.setFooterState(2);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_follows;
    }
}
