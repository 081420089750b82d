/*
 * Shows the user's own topic circles in one scrolling list, loaded page by page from
 * ForumApi.fetchRecommended: the topics they created and the topics they follow. initViews binds
 * the views, registers on the app bus, builds the list and requests page 1. Each response goes
 * through handleSuccess, which fills the list through the adapter and decides whether the scroll
 * listener may ask for another page. The page and loading fields are shared by the refresh
 * listener, the scroll listener, the retry handler and the callbacks. A PositionHolder bus event
 * removes one topic from the list.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.adapter.MyTopicAdapter;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.pai.PaiMyTopicActivityEntity;
import com.mirovel.forum.entity.pai.PaiMyTopicActivity_AdapterEntity;
import com.mirovel.forum.event.pai.PositionHolder;
import com.mirovel.forum.util.LogUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的话题(圈子)
 */
public class PaiMyTopicActivity extends BaseActivity{
    /**
     * Message code for handler, which is passed to the adapter; a TRYAGAIN message reloads the
     * current value of page.
     */
    public static final int TRYAGAIN = 0x01;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    private LinearLayoutManager layoutManager;
    private MyTopicAdapter adapter;

    /**
     * Next page to request; pull-to-refresh sets it back to 1, and each scroll to the end of the
     * list raises it by one while loading is false.
     */
    private int page = 1;
    /**
     * firstLoad makes the sticky-header setup run once, on the first successful response. loading
     * blocks the end-of-list request: it starts true and is only cleared by a response holding 20
     * or more topics, so a short page stops further paging until a later response is long enough.
     */
    private boolean firstLoad = true, loading = true;
    /**
     * Number of created topics in the first successful response; a click on a header whose id is
     * not 1 scrolls to this position.
     */
    private int createdCount = 0;
    /**
     * Handed to the adapter's constructor and cleared together with adapter.clearTopics on a
     * page-1 response.
     */
    private List<PaiMyTopicActivity_AdapterEntity> topics = new ArrayList<>();
    private ForumApi<PaiMyTopicActivityEntity> requester;
    /**
     * Built when the activity is constructed on the main thread, so handleMessage runs there and
     * may touch the views.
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

    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_paimytopic);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; while registered, onEvent(PositionHolder)
        // receives removal events.
        MyApplication.getBus().register(this);
        setSlidrCanBack();
        initRecyclerView();//初始化视图
        bindFinishButton();
        // The full-screen loading state stays until handleSuccess dismisses it, or until a failed
        // first page replaces it with the failed view.
        loadingView.showLoading(true);
        loadTopics(page);
    }

    @Override
    protected void initWindow() {

    }

    private void bindFinishButton() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRecyclerView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        requester = new ForumApi<>();
        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light
        );
        // Pull-to-refresh restarts at page 1; handleSuccess then sees page 1 and clears the old
        // topics before the new ones are added.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadTopics(page);
            }
        });
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Position of the last visible item, recorded on every scroll step.
            private int lastFirstVisible;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastFirstVisible = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Requests the next page only when scrolling has stopped, the last adapter item is
                // on screen and no request is pending. Example: with 21 items and position 20
                // visible last, 20 + 1 == 21, so page goes from 1 to 2. loading is set before the
                // call so that a second idle event cannot start another request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastFirstVisible + 1 == adapter.getItemCount()) && !loading) {
                    loading = true;
                    page++;
                    loadTopics(page);

                    LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        adapter = new MyTopicAdapter(this, topics, handler);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Inside the callback, page means the page this call requested, while
     * PaiMyTopicActivity.this.page is the field, whose current value the retry listeners reload.
     */
    private void loadTopics(final int page) {
        requester.fetchRecommended(page, new ResultCallback2<PaiMyTopicActivityEntity>() {
            @Override
            public void onSuccess(PaiMyTopicActivityEntity response) {
                handleSuccess(response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends the pull-to-refresh spinner when the callback reports that the request has
                // finished.
                swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errorType) {
                // Only a failed first page replaces the screen with a failed view and a retry
                // click. A failed later page only switches the adapter to view mode 3 and keeps
                // the topics already shown.
                if (page == 1) {
                    loadingView.showFailed(true, errorType);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(true);
                            loadTopics(PaiMyTopicActivity.this.page);
                        }
                    });
                } else {
                    adapter.setViewMode(3);
                }
            }

            // Any exception below, such as one from a null data object, is caught and printed,
            // leaving the list as it was at that point.
            public void handleSuccess(final PaiMyTopicActivityEntity entity) {
                super.onSuccess(entity);
                try {
                    loadingView.dismissLoadingView();//隐藏加载页面
                    if (entity.getRet() == 0) {
                        int created = 0, followed = 0;
                        // Each count is read on its own, so a missing list counts as 0 instead of
                        // aborting. Example: 3 created topics and no followed list give created 3,
                        // followed 0, all 3.
                        try {
                            created = entity.getData().getMy_created_topics().size();
                        } catch (Exception ignore) {
                        }
                        try {
                            followed = entity.getData().getMy_followed_topics().size();
                        } catch (Exception ignore) {
                        }
                        int all = created + followed;

                        // A first page replaces everything: the adapter and the shared list are
                        // cleared, and an empty result shows the empty text with a click that
                        // reloads. The new topics are then appended after the adapter's current
                        // item count.
                        if (page == 1) {
                            adapter.clearTopics();
                            topics.clear();
                            if (all == 0) {
                                loadingView.showEmptyText(context.getString(R.string.pai_mytopic_empty), true);
                                loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadingView.showLoading(true);
                                        loadTopics(PaiMyTopicActivity.this.page);
                                    }
                                });
                            }
                        }

                        //添加我创建的圈子和我关注的圈子
                        adapter.addTopics(entity.getData().getMy_created_topics(), entity.getData().getMy_followed_topics(), adapter.getItemCount());


                        if (created < 5 || followed < 5) {
                            adapter.setViewMode(2);
                        }

                        // The final view mode and the paging flag come from the total. Example: 12
                        // created plus 8 followed makes 20, so loading is cleared, mode 1 is set
                        // and the next scroll to the end asks for another page. 3 plus 10 makes
                        // 13, so loading stays true and mode 2 is set.
                        if (all >= 20) {
                            loading = false;
                            adapter.setViewMode(1);
                        } else {
                            loading = true;
                            adapter.setViewMode(2);
                        }

                        // The sticky header decoration and its touch listener are attached once;
                        // adding them on every page would stack duplicate decorations and
                        // listeners on the RecyclerView.
                        if (firstLoad) {
                            firstLoad = false;
                            createdCount = created;
                            StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
                            recyclerView.addItemDecoration(headersDecor);
                            StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(recyclerView, headersDecor);
                            touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                                @Override
                                public void onHeaderClick(View header, int position, long headerId) {
                                    Toast.makeText(PaiMyTopicActivity.this, "Header position: " + position + ", id: " + headerId, Toast.LENGTH_SHORT).show();
                                    // Header id 1 scrolls back to the top. Any other header
                                    // scrolls to createdCount, which comes from the first response
                                    // and is not updated by later pages or refreshes.
                                    if (headerId == 1) {
                                        recyclerView.smoothScrollToPosition(0);
                                    } else {
                                        recyclerView.smoothScrollToPosition(createdCount);
                                    }
                                }
                            });
                            recyclerView.addOnItemTouchListener(touchListener);
                        }
                    } else {
                        // A non-zero ret marks the response as failed. The adapter goes to view
                        // mode 3, and if the field page is 1 the screen shows a failed view with
                        // ret as its code.
                        adapter.setViewMode(3);

                        if (PaiMyTopicActivity.this.page == 1) {
                            loadingView.showFailed(true, entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading(true);
                                    loadTopics(PaiMyTopicActivity.this.page);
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
     * Bus handler for PositionHolder events; it removes the adapter item at the carried position
     * without reloading.
     */
    public void onEvent(PositionHolder data) {
        int position = data.getPosition();
        adapter.removeTopic(position);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initViews, so the bus stops delivering PositionHolder
        // events here.
        MyApplication.getBus().unregister(this);
    }

}
