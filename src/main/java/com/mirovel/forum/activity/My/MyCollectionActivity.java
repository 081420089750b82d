/*
 * Shows the current user's collected items as a paged list with swipe-to-delete, pull-to-refresh
 * and load-more on scroll. Pages are fetched through ThreadApi.loadCollections using the cursor
 * pair lastSideId/lastPostId rather than a page number. Each successful response is appended to
 * the adapter, and its rows set the cursors for the next request. The page field separates a fresh
 * first load, which clears the list and uses the full-screen loading, empty and failure views,
 * from later pages, which report only through the adapter footer. The loading flag stops further
 * load-more requests while one is pending or after a page came back empty.
 */
package com.mirovel.forum.activity.My;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.adapter.CollectionListAdapter;
import com.mirovel.forum.api.ThreadApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.collection.CollectionEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.UserManager;
import com.squareup.okhttp.Request;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity {


    /**
     * Message code the adapter can post to the handler to retry loading the current page.
     */
    public static final int TRYAGAIN = 0x01;
    public static final String USER_ID = "uid";

    /**
     * Filled from the launching intent's "uid" extra, but requests are built from UserManager's
     * uid instead.
     */
    private String userId = null;

    @BindView(R.id.listView)
    SwipeMenuRecyclerView mListView;

    @BindView(R.id.coll_swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.coll_title)
    TextView collTitle;

    /**
     * Page counter: 1 means a fresh load, and each load-more increments it.
     */
    private int page = 1;

    /**
     * True while a load-more is in flight or after an empty page, so the scroll listener starts no
     * new request.
     */
    private boolean loading = false;
    private List<CollectionEntity.DataEntity> dataList = new ArrayList<>();
    private CollectionListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ThreadApi<CollectionEntity> pageLoader;

    /**
     * Passed to the adapter; a TRYAGAIN message reloads using the current page value.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    // 重试
                    loadData(page);
                    break;
            }
        }
    };

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Views and the adapter must exist before the first request, because its callbacks touch
        // them.
        initView();
        loadData(page);
    }

    private void initView() {
        setContentView(R.layout.activity_personal_collection);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // The launching intent must carry extras: getExtras() returns null otherwise, and this
        // call throws.
        userId = getIntent().getExtras().getString(USER_ID, "");
        collTitle.setText("我的收藏");
        pageLoader = new ThreadApi<CollectionEntity>();
        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Pull-to-refresh restarts from page 1 with both cursors cleared, so the response replaces
        // the list instead of extending it.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                page = 1;
                lastSideId = "";
                lastPostId = "";
                loadData(page);
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new CollectionListAdapter(context, handler);
        layoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutManager);

        mListView.setHasFixedSize(true);
        mListView.setItemAnimator(new DefaultItemAnimator());
        mListView.setSwipeMenuCreator(swipeMenuCreator);  // 菜单创建器。
        mListView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        mListView.setAdapter(adapter);
        // Load-more trigger. Example: with 10 adapter items the last index is 9, so when scrolling
        // stops with position 9 visible and no load pending, page goes up and the next batch is
        // requested.
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !loading) {
                    loading = true;
                    adapter.setFooterState(CollectionListAdapter.FOOTER_STATE_LOAD_ING);
                    page++;
                    loadData(page);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll so that the idle check sees the final position.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Cursors sent with each request: the tid of a source-1 row and of a source-0 row from the
     * previous batch. They are "" on the first load and after a refresh, and "0" when a batch
     * lacked that kind of row.
     */
    private String lastSideId = "";
    private String lastPostId = "";

    /**
     * The page argument is captured for onError and onCollectionLoaded. onBefore and the retry
     * listeners read the field instead, which may have moved on by then.
     */
    private void loadData(final int page) {

        pageLoader.loadCollections(UserManager.getInstance().getUid() + "",
                lastSideId, lastPostId,
                new ResultCallback2<CollectionEntity>() {
                    @Override
                    public void onSuccess(CollectionEntity entity) {
                        // onSuccess is routed through onCollectionLoaded, which calls the base
                        // onSuccess itself.
                        onCollectionLoaded(entity);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        try {
                            // Only a first-page load covers the screen with the loading view;
                            // load-more relies on the footer.
                            if (MyCollectionActivity.this.page == 1)
                                loadingView.showLoading(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        try {
                            // Stops the pull-to-refresh spinner whether the request succeeded or
                            // failed.
                            if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing())
                                swiperefreshlayout.setRefreshing(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int state) {
                        try {
                            // A failed load leaves the footer offering a retry. On the first page
                            // the failure view is shown too, and tapping it reloads the current
                            // page.
                            adapter.setFooterState(CollectionListAdapter.FOOTER_STATE_LOAD_AGAIN);
                            if (page == 1) {
                                loadingView.showFailed(state);
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadData(MyCollectionActivity.this.page);
                                    }

                                });
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    public void onCollectionLoaded(CollectionEntity response) {
                        super.onSuccess(response);
                        try {
                            loadingView.dismissLoadingView();
                            // ret 0 marks success; any other value is passed to the failure view
                            // as its state.
                            if (response.getRet() == 0) {
                                // 加载数据成功
                                int countNum = response.getData().size();
                                if (page == 1) {
                                    // 如果是重新加载数据
                                    adapter.clearItems();
                                    if (countNum == 0) {
                                        // 如果没有数据
                                        loadingView.showEmpty(R.mipmap.icon_empty, "空空如也~收藏点什么吧~", true);
                                    }
                                }
                                // Example: a batch of 12 rows resets loading and shows the default
                                // footer. A batch of 0 sets loading true, so scrolling stops
                                // requesting, and the footer says everything is loaded.
                                if(countNum >0){
                                    loading = false;
                                    adapter.setFooterState(CollectionListAdapter.FOOTER_STATE_LOAD_DEFAULT);
                                }else{
                                    loading = true;
                                    adapter.setFooterState(CollectionListAdapter.FOOTER_STATE_LOAD_ALL);
                                }
                                // New rows are appended after the existing items.
                                adapter.addItems(response.getData(), adapter.getItemCount());
                                // Example: a batch of 3 rows sets the "all loaded" footer but
                                // leaves loading false, so a later scroll to the end can still
                                // request again.
                                if (countNum < 5) {
                                    // 如果不到5条数据，说明已经是最后一页数据
                                    adapter.setFooterState(CollectionListAdapter.FOOTER_STATE_LOAD_ALL);
                                }
                                // Cursors change only after a successful response, so a failed
                                // page is retried with the same cursors.
                                saveLastIds(response.getData());
                            } else {
                                adapter.setFooterState(CollectionListAdapter.FOOTER_STATE_LOAD_AGAIN);
                                if (page == 1) {
                                    loadingView.showFailed(response.getRet());
                                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadData(MyCollectionActivity.this.page);
                                        }

                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sets the next-page cursors from one batch. Both start at "0"; the last row's source decides
     * which cursor takes its tid, and the other cursor takes the tid of the highest-indexed
     * earlier row of the opposite source. Example: sources [1,0,1,0] with tids [a,b,c,d] give
     * lastPostId d and lastSideId c, because later matches overwrite earlier ones. An empty batch
     * leaves both at "0".
     */
    private void saveLastIds(List<CollectionEntity.DataEntity> rows) {
        lastPostId = "0";
        lastSideId = "0";
        if (rows.size() != 0) {
            // 如果列表item不为空
            if (rows.get(rows.size() - 1).getSource() == 0) {
                // 如果列表最后一条是帖子
                lastPostId = rows.get(rows.size() - 1).getTid() + "";
                for (int i = 0; i < rows.size() - 1; i++) {
                    // 在其余条目中查找 source 为 1 的条目
                    if (rows.get(i).getSource() == 1) {
                        lastSideId = rows.get(i).getTid() + "";
                        LogUtil.logDebug("last_post_id",lastPostId);
                        LogUtil.logDebug("last_side_id",lastSideId);
                    }
                }

            } else {
                // 如果列表最后一条不是帖子
                lastSideId = rows.get(rows.size() - 1).getTid() + "";
                for (int i = 0; i < rows.size() - 1; i++) {
                    // 循环找到最近的帖子
                    if (rows.get(i).getSource() == 0) {
                        lastPostId = rows.get(i).getTid() + "";
                        LogUtil.logDebug("last_post_id",lastPostId);
                        LogUtil.logDebug("last_side_id",lastSideId);
                    }
                }
            }
        }
    }

    /**
     * Every row gets one red "删除" button on its right, 70dp wide and as tall as the row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            int width = DensityUtil.dip2px(context, 70.0F);

            SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                    .setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)))
                    .setText("删除")
                    .setTextColor(Color.WHITE) // 文字颜色。
                    .setTextSize(16) // 文字尺寸。
                    .setWidth(width) // 菜单宽。
                    .setHeight(-1); // 菜单的高，-1 即 MATCH_PARENT，和Item最大高度一致。

            rightMenu.addMenuItem(deleteItem);
        }
    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener swipeMenuItemClickListener = new com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The open menu is closed before acting. Position 0 is the only button, and its row's
            // adapter position is passed to deleteItem.
            menuBridge.closeMenu();
            switch (menuBridge.getPosition()) {
                case 0:
                    adapter.deleteItem(menuBridge.getAdapterPosition());
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back closes the activity directly.
        finish();
    }
}
