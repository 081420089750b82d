/*
 * Shows a paged, pull-to-refresh list of threads requested with the sort key "hits". initViews
 * binds the views, builds the list and its listeners, shows the loading overlay and fetches page
 * 1. Every fetch goes through loadPosts, which is reached from the first load, from swipe refresh
 * (page reset to 1), from scrolling to the bottom (page incremented), from a TRYAGAIN message on
 * handler, and from the failure view's retry. The field isEnd gates the scroll-triggered load. It
 * starts true and is set false only after a successful non-empty page, so at most one next-page
 * request is in flight.
 */
package com.mirovel.forum.activity.Forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.adapter.HotThreadAdapter;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.forum.Forum_48HotActivityEntity;
import com.mirovel.forum.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class Forum_48HotActivity extends BaseActivity {

    /**
     * Message.what value that handler answers by re-requesting the current page and sort. The
     * handler is passed to the adapter, so rows can send it.
     */
    public final static int TRYAGAIN = 1;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.imv_publish)
    ImageButton imv_publish;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private ForumPostApi<Forum_48HotActivityEntity> dataLoader;

    /**
     * When true, reaching the bottom does not request another page. It starts true so no load-more
     * fires before the first page has arrived.
     */
    private boolean isEnd=true;
    /**
     * 1-based page of the latest request. Refresh resets it to 1 and the bottom-of-list trigger
     * increments it. Nothing decrements it, so after a failed page 3 it stays 3 and a retry asks
     * for page 3 again.
     */
    private int page=1;
    private String sortType = "hits";

    /**
     * Backing list given to the adapter at construction.
     */
    private List<Forum_48HotActivityEntity.DataEntity> dataList=new ArrayList<Forum_48HotActivityEntity.DataEntity>();;
    private HotThreadAdapter adapter;

    /**
     * A no-argument Handler uses the looper of the thread that constructs the activity, so
     * handleMessage runs there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case TRYAGAIN:
                    // Repeats the last request, because page and sortType are read from the
                    // fields.
                    loadPosts(page,sortType);
                    break;
            }
        }
    };

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // The layout must be set before ButterKnife.bind, and the bound views must exist before
        // setupViews and initClickListeners use them.
        setContentView(R.layout.activity_forum_48hot);
        ButterKnife.bind(this);
        this.setSlidrCanBack();
        setupViews();
        initClickListeners();
        // The overlay stays up until onSuccess dismisses it.
        loadingView.showLoading();
        loadPosts(page,sortType);
    }

    private void setupViews() {
        toolbar.setContentInsetsAbsolute(0, 0);//清空默认contentinset
        dataLoader=new ForumPostApi<Forum_48HotActivityEntity>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts from page 1. Because pageNum is 1, onSuccess clears the adapter before
                // adding the fresh rows.
                page=1;
                loadPosts(page, sortType);

            }
        });

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Records the last visible position on every scroll, so the idle-state check below
                // can use it once scrolling stops.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling has stopped, the last visible position is the
                // adapter's last item, and isEnd is false. For example, with 20 items at positions
                // 0 to 19, last visible 19 gives 19 + 1 == 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 1 == adapter.getItemCount() && isEnd == false) {
                    // isEnd is set true before the request, so further idle events cannot start a
                    // second request until onSuccess sets it false again.
                    isEnd=true;
                    page++;
                    loadPosts(page,sortType);
                    LogUtil.logDebug("onScrollStateChanged==》","到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        adapter = new HotThreadAdapter(Forum_48HotActivity.this, dataList,handler);
        recyclerView.setAdapter(adapter);
    }

    private void initClickListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "点击了发布", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * pageNum is captured per request, so the response is judged by the page it asked for, not by
     * the current value of page.
     */
    private void loadPosts(final int pageNum, final String sort){
        dataLoader.loadForumPage(pageNum, sort,
                new ResultCallback2<Forum_48HotActivityEntity>() {
                    @Override
                    public void onSuccess(Forum_48HotActivityEntity response) {
                        super.onSuccess(response);
                        try {
                            loadingView.dismissLoadingView();
                            // A ret of 0 means success. Any other ret is passed to showFailed as
                            // the error code.
                            if (response.getRet()==0){
                                int count=response.getData().size();
                                // Page 1 replaces the content: the adapter is cleared first, and
                                // an empty first page shows the empty view.
                                if (pageNum==1){
                                    adapter.clearThreads();
                                    if (count==0) {
                                        loadingView.showEmpty();
                                    }
                                }

                                // New rows are appended, using the current item count as the
                                // insert position.
                                adapter.addThreads(response.getData(), adapter.getItemCount());
                                // footer state: 1 more can be loaded, 2 nothing more, 3 loading failed
                                if (count>0){
                                    isEnd=false;
                                    adapter.setFooterState(1);
                                }else {
                                    isEnd=true;
                                    adapter.setFooterState(2);
                                }

                            }else {
                                // Any failed page marks the footer as failed. Page 1 also gets the
                                // full failure view with a retry.
                                adapter.setFooterState(3);
                                if (pageNum==1){
                                    loadingView.showFailed(response.getRet());
                                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadingView.showLoading();
                                            // The retry reads the page field, which equals 1
                                            // whenever the failing page was 1.
                                            loadPosts(page, sort);
                                        }
                                    });
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        try {
                            // Stops the pull-to-refresh spinner if it is showing.
                            if (swiperefreshlayout.isRefreshing()){
                                swiperefreshlayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e,int code) {
                        // Page 1 gets the failure view. Later pages only mark the footer, and the
                        // loaded rows stay. isEnd is still true from the scroll trigger, so
                        // scrolling does not retry; a TRYAGAIN message reloads the same page.
                        if (pageNum==1){
                            loadingView.showFailed(code);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading();
                                    loadPosts(page, sort);
                                }
                            });
                        }else {
                            adapter.setFooterState(3);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly.
        finish();
    }

}
