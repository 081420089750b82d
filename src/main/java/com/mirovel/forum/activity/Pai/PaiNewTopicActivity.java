/*
 * Lists new topic circles page by page from ForumApi.fetchPageList, with pull-to-refresh and
 * loading of the next page once the list is scrolled to its end. initViews calls buildScreen,
 * which binds the views, sets up the list through initRecycler and requests the first page. The
 * page and loading fields are shared by the refresh listener, the scroll listener, the TRYAGAIN
 * handler and the request callbacks. When a later page fails, page is rolled back by one so that
 * the same page can be asked for again.
 */
package com.mirovel.forum.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.pai.PaiNewTopicEntity;
import com.mirovel.forum.fragment.pai.adapter.PaiNewTopicAdapter;
import com.mirovel.forum.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PaiNewTopicActivity extends BaseActivity{
    public static final int TRYAGAIN = 0x01;

    @BindView(R.id.pai_newtopic_imb_back)
    RelativeLayout pai_newtopic_imb_back;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private PaiNewTopicAdapter adapter;

    /**
     * The page the next request sends; loadTopics reads this field, not its parameter.
     */
    private int page = 1;
    /**
     * Set before each end-of-list request. It is cleared only when a page returns 20 or more items
     * or a later page fails, which lets the scroll listener ask again.
     */
    private boolean loading = true;

    /**
     * Backing list handed to the adapter's constructor.
     */
    private List<PaiNewTopicEntity.DataEntity> topics = new ArrayList<>();
    private ForumApi<PaiNewTopicEntity> requester;
    /**
     * Handed to the adapter; a TRYAGAIN message reloads the current value of page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadTopics(page);
                    break;
            }
        }
    };

    /**
     * This method builds the whole screen: it inflates the layout, binds views,
     * starts the loading view and requests page 1.
     */
    private void buildScreen() {
        this.setContentView(R.layout.fragment_pai_newtopic);
        ButterKnife.bind(this);
        setSlidrCanBack();

        initRecycler();//初始化recyclerview

        loadingView.showLoading(true);
        loadTopics(page);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        buildScreen();
    }

    @Override
    protected void initWindow() {
    }

    /**
     * requester is created here, before buildScreen makes the first loadTopics call.
     */
    private void initRecycler() {
        toolbar.setContentInsetsAbsolute(0, 0);
        requester = new ForumApi<>();

        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light
        );
        // Pull-to-refresh sets page back to 1; the page-1 success path then clears the adapter
        // before the new items are added.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadTopics(page);
            }
        });

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastFirstVisible;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastFirstVisible = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when scrolling stops with the last adapter item on screen and no request
                // pending. Example: page 2 has just returned 20 items, so loading is false; on
                // reaching the end, loading is set, page becomes 3 and page 3 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastFirstVisible + 1 == adapter.getItemCount()) && !loading) {
                    loading = true;
                    page++;
                    loadTopics(page);

                    LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        pai_newtopic_imb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        adapter = new PaiNewTopicAdapter(this, topics, handler);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The request is sent for the field this.page, while the callbacks below compare the parameter
     * page. Every call in this class passes the field, so the parameter holds the page requested
     * even if the field changes before the response arrives.
     */
    private void loadTopics(final int page) {
        if (requester == null) {
            requester = new ForumApi<>();
        }
        requester.fetchPageList(this.page, new ResultCallback2<PaiNewTopicEntity>() {
            @Override
            public void onSuccess(PaiNewTopicEntity response) {
                handleSuccess(response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (swiperefreshlayout != null) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errorType) {
                // A failed later page rolls the field back by one and clears loading, so the next
                // scroll to the end requests that page again. Example: page 3 fails, page becomes
                // 2, and the next end-of-list scroll raises it to 3 and retries.
                if (page > 1) {
                    PaiNewTopicActivity.this.page = page - 1;
                    loading = false;
                }
                // Only a failed first page replaces the screen with a failed view; its retry
                // reloads the current field page.
                if (page == 1) {
                    loadingView.showFailed(true, errorType);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadTopics(PaiNewTopicActivity.this.page);
                        }
                    });
                }
            }

            public void handleSuccess(final PaiNewTopicEntity entity) {
                super.onSuccess(entity);
                // Any exception below, such as one from a null data list, is caught and printed,
                // leaving the adapter as it was at that point.
                try {
                    loadingView.dismissLoadingView();//隐藏加载页面
                    if (entity.getRet() == 0) {
                        int length = entity.getData().size();

                        // A first page replaces the old items, and an empty first page shows the
                        // empty view.
                        if (page == 1) {
                            adapter.clearData();

                            if (length == 0) {
                                loadingView.showEmpty(true);
                            }
                        }

                        // Footer state and paging follow the item count: 20 or more items give
                        // state 1 and allow the next page, fewer give state 2 and block further
                        // paging. Example: 20 items set loading to false; 7 items set it to true.
                        if (length >= 20) {
                            loading = false;
                            adapter.setFooterState(1);
                        } else {
                            loading = true;
                            adapter.setFooterState(2);
                        }
                        // New items are appended after the adapter's current item count.
                        adapter.addData(entity.getData(), adapter.getItemCount());

                        if (length < 5) {
                            adapter.setFooterState(2);
                        }
                    } else {
                        // A non-zero ret sets footer state 3. For a later page it rolls page back
                        // and clears loading just as onError does; for the first page it shows the
                        // failed view with ret as its code.
                        adapter.setFooterState(3);
                        if (page > 1) {
                            PaiNewTopicActivity.this.page = page - 1;
                            loading = false;
                        }

                        if (page == 1) {
                            loadingView.showFailed(true, entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadTopics(PaiNewTopicActivity.this.page);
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

    @Override
    public void onBackPressed() {
        finish();
    }

}
