/*
 * Shows a paged list of hot topics with pull-to-refresh. Stopping the scroll at the last item
 * loads the next page, guarded by noMoreData, and a failed later page rolls the page counter back.
 * The handler is given to the adapter, and a message with what == 1 reloads the current page. A
 * failed first page shows a full-screen failed view whose retry reloads the page.
 */
package com.mirovel.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.pai.PaiTopicRankEntity;
import com.mirovel.forum.fragment.pai.adapter.TopicRankAdapter;
import com.mirovel.forum.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题排行榜
 */

public class PaiTopicRankFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * Starts at 1, so initData's first load needs no reset.
     */
    private int rankPage = 1;
    /**
     * Starts true so that scrolling cannot request a page before the first page has returned
     * items.
     */
    private boolean noMoreData = true;
    private LinearLayoutManager layoutManager;
    private TopicRankAdapter rankAdapter;
    private List<PaiTopicRankEntity.DataEntity> rankTopics = new ArrayList<>();
    private ForumApi<PaiTopicRankEntity> rankApi;

    private String keyword;
    /**
     * A message with what 1 reloads rankPage; every other message is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadRank(rankPage);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_topicrank;
    }

    @Override
    protected void initData() {
        initRankList();
        loadRank(rankPage);

    }


    private void initRankList() {
        rankApi = new ForumApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, so the callback clears the adapter before
                // inserting.
                rankPage = 1;
                loadRank(rankPage);
            }
        });

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With getItemCount() at 20 and position 19 visible when scrolling stops, 19 +
                    // 1 == 20, so the flag is set and page 2 is requested.
                    if ((lastVisiblePosition + 1 == rankAdapter.getItemCount()) && !noMoreData) {
                        noMoreData = true;
                        rankPage += 1;
                        loadRank(rankPage);
                        LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        rankAdapter = new TopicRankAdapter(getActivity(), rankTopics, keyword, handler);
        recyclerView.setAdapter(rankAdapter);
    }

    private void loadRank(final int page) {
        // Sends the rankPage field; page is kept only for the callbacks' first-page checks and
        // rollback.
        rankApi.fetchHotPosts(rankPage, new ResultCallback2<PaiTopicRankEntity>() {
            @Override
            public void onSuccess(PaiTopicRankEntity entity) {
                handleRankEntity(entity);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the refresh spinner after both success and error.
                swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                rankAdapter.setFooterState(3);
                if (page > 1) {
                    // A failed page 2 puts rankPage back to 1 and clears the guard so the next
                    // stop at the bottom retries it.
                    rankPage = page - 1;
                    noMoreData = false;
                }
                if (page == 1) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRank(rankPage);
                        }
                    });
                }
            }

            public void handleRankEntity(PaiTopicRankEntity entity) {
                super.onSuccess(entity);
                try {
                    loadingView.dismissLoadingView();
                    if (entity.getRet() == 0) {
                        int count = entity.getData().size();
                        if (page == 1) {
                            rankAdapter.clearItems();
                            // An empty first page shows the loading view's empty state after the
                            // list is cleared.
                            if (count == 0) {
                                loadingView.showEmpty();
                            }
                        }
                        if (count > 0) {
                            noMoreData = false;
                            rankAdapter.setFooterState(1);
                        } else {
                            noMoreData = true;
                            rankAdapter.setFooterState(2);
                        }
                        rankAdapter.insertItems(entity.getData(), rankAdapter.getItemCount());
                        // Fewer than 5 items end with footer 2, while noMoreData stays false when
                        // count is above 0.
                        if (count < 5) {
                            rankAdapter.setFooterState(2);
                        }

                    } else {
                        rankAdapter.setFooterState(3);
                        if (page == 1) {
                            // Failed view retries reload rankPage.
                            loadingView.showFailed(entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadRank(rankPage);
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

}
