/*
 * Shows a paged list of the users who like the profile whose id arrives as the "uid" intent extra.
 * loadLikes asks TabApi for the current page, and the callback appends each non-empty result to
 * likeList, the same list the LikeListAdapter draws, then advances page. Requests start from the
 * first load in initViews, from a swipe refresh that resets page to 1, from an idle scroll onto
 * the last adapter item, and from message 1103 on the handler given to the adapter. The hasMore
 * and loading flags gate the scroll trigger, and onAfter clears loading and the refresh spinner
 * when each request ends.
 */
package com.mirovel.forum.activity.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.adapter.LikeListAdapter;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.my.MyLikeEntity;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢TA的人列表
 */

public class MyLikeStrangerActiivty extends BaseActivity {
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private LinearLayout finishLayout;
    /**
     * Cleared when a successful reply holds no data; only a swipe refresh sets it back to true, so
     * until then reaching the bottom sends nothing.
     */
    private boolean hasMore = true;
    /**
     * True from the moment loadLikes sends a request until its onAfter runs, so scrolling to the
     * bottom again meanwhile does not send a duplicate.
     */
    private boolean loading = false;
    private LinearLayoutManager layoutManager;
    private LikeListAdapter  adapter;
    /**
     * The adapter holds this same list, so items added or cleared here show after
     * notifyDataSetChanged.
     */
    private List<MyLikeEntity.MyLikeData> likeList;
    /**
     * Given to the adapter; a message with what 1103 makes it load the next page.
     */
    private MyLikeStrangerHandler handler = new MyLikeStrangerHandler(this);
    private TabApi<MyLikeEntity> likeRequest;
    /**
     * Next page to request; it starts at 1 and goes up by one only after a non-empty page arrives,
     * so a failed reply asks for the same page again.
     */
    private int page = 1 ;
    /**
     * Zero means no user id was passed; initViews then shows a toast and finishes.
     */
    private int uid = 0;
    /**
     * Set by a swipe refresh; the old items stay on screen until the first non-empty page arrives,
     * which clears the list before appending and resets this flag.
     */
    private boolean reloading = false;//正在刷新的标志

    @Override
    protected void initWindow() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_like_stranger);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        finishLayout = (LinearLayout) findViewById(R.id.rl_finish);

        // A missing extra leaves uid at 0, the same as an explicit 0.
        if(getIntent() != null){
            uid = getIntent().getIntExtra("uid" , 0);
        }
        if(uid == 0){
            Toast.makeText(context,"uid不能为空",Toast.LENGTH_SHORT).show();
            finish();
        }
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        likeList = new ArrayList<>();
        adapter = new LikeListAdapter(MyLikeStrangerActiivty.this,likeList,handler);
        layoutManager = new LinearLayoutManager(MyLikeStrangerActiivty.this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        initView();

        // The first request goes out with page 1; the base class loading view, if present, covers
        // the screen until a reply dismisses it or shows a failure.
        loadLikes();
        if(loadingView != null){
            loadingView.showLoading();
        }
    }

    private void initView() {
        // A refresh starts over from page 1 and re-enables paging; the list itself is replaced
        // only when that reply brings data.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloading = true;
                hasMore = true;
                page = 1;
                loadLikes();

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated on every scroll so the idle check below can compare it with the adapter's
            // item count.
            private int lastVisibleItem;


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // Fires when scrolling stops with the last adapter item visible; for example with
                // 21 adapter items the last visible position must be 20, since 20 + 1 == 21.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()) {
                    // Another request goes out only while more pages may exist and none is pending.
                    if(hasMore && !loading){
                        // The footer shows its loading state before the request is sent.
                        adapter.setFooterState(1103);//加载更多中
                        loadLikes();
                    }
                }

            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // 当前显示的最后一个item的position
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);

            }

        });
        finishLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Reuses one TabApi for every page, creating it on the first call, and asks for the current
     * uid and page.
     */
    private void loadLikes() {
        if(likeRequest == null){
            likeRequest = new TabApi<>();
        }
        loading = true;
        likeRequest.loadUserLikers(uid, page, new ResultCallback2<MyLikeEntity>() {
            @Override
            public void onSuccess(MyLikeEntity response) {
                handleResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after each request, successful or not, so paging can resume and a
                // pulled-down refresh spinner stops.
                loading = false;
                if(swipeRefresh != null && swipeRefresh.isRefreshing()){
                    swipeRefresh.setRefreshing(false);
                }

            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                // The failure shows on the full-screen loading view with a retry that calls
                // loadLikes again with the unchanged page; without that view the list footer
                // switches to its failure state.
                if(loadingView != null){
                    loadingView.showFailed(statusCode);
                    loadingView.setOnFailedClickListener(view -> loadLikes());
                }else{
                    adapter.setFooterState(1106);//加载失败
                }
            }


            // Called from onSuccess; a ret of 0 is treated as success, and any other value as a
            // failure whose ret is shown as the status code.
            public void handleResponse(MyLikeEntity likeEntity) {
                super.onSuccess(likeEntity);
                switch (likeEntity.getRet()){
                    case 0 :
                        // The full-screen loading view is dismissed on the first successful reply.
                        if(loadingView != null && loadingView.isShown()){
                            loadingView.dismissLoadingView();
                        }
                        // An empty or missing data list means there are no more pages; the page is
                        // not increased, and scrolling stops asking until a refresh.
                        if(likeEntity.getData() != null && likeEntity.getData().size() > 0){
                            if(reloading){
                                likeList.clear();
                                reloading = false;
                            }
                            likeList.addAll(likeEntity.getData());
                            adapter.notifyDataSetChanged();

                            // Advances only after data was appended, so page 1 becomes 2 after the
                            // first non-empty reply.
                            page++;
                            adapter.setFooterState(1104);//加载完成
                        }else{//没有更多数据了
                            hasMore = false;
                            adapter.setFooterState(1105);
                            // When the adapter's only item has view type 1203, nothing was loaded
                            // at all and the full-screen empty state is shown.
                            if (adapter.getItemCount() == 1
                                    && adapter.getItemViewType(0) == 1203) {//列表为空
                                loadingView.showEmpty(R.mipmap.draft_empty,"成为第一次喜欢TA的人吧～",true);
                            }
                        }
                        break;
                    default:
                        if(loadingView != null){
                            loadingView.showFailed(likeEntity.getRet());
                            loadingView.setOnFailedClickListener(view -> loadLikes());
                        }else{
                            adapter.setFooterState(1106);//加载失败
                        }
                }
            }


        });
    }


    /**
     * Detaching the adapter on destroy drops the RecyclerView's link to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        recyclerView.setAdapter(null);
    }

    /**
     * Handles messages from the adapter: what 1103 calls loadLikes on the enclosing activity, and
     * other values do nothing.
     */
    public class MyLikeStrangerHandler extends Handler {

        private WeakReference<MyLikeStrangerActiivty> activityRef;

        MyLikeStrangerHandler(MyLikeStrangerActiivty activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(activityRef != null){
                switch (msg.what){


                    case 1103://加载更多
                        loadLikes();
                        break;
                }
            }
        }
    }

    /**
     * Back simply finishes the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
