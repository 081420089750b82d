/*
 * Bottom dialog fragment that lists paged reward records for one target, with pull-to-refresh and
 * load-more on scroll. The target id and type come from the fragment arguments. loadData fetches
 * the page held in currentPage through RewardApi. Its callback updates the loading layout, the
 * adapter footer and isLoading, and advances currentPage only when a page returns rows. Refresh
 * resets to page 1. The scroll listener asks for the next page only when the list is idle with its
 * last item fully visible, the footer is in state 10 and no request is running.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.mirovel.forum.R;
import com.mirovel.forum.api.RewardApi;
import com.mirovel.forum.base.BaseDialogFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.reward.RewardListEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.wedgit.LoadingLayout;
import com.mirovel.forum.wedgit.adapter.RewardListAdapter;
import com.squareup.okhttp.Request;

public class RewardListDialog extends BaseDialogFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Set true in onBefore and back to false on success or error; the scroll listener checks it so
     * a second request is not started while one is running.
     */
    boolean isLoading;
    private RewardListAdapter adapter;
    /**
     * 1-based page to request next; raised after each non-empty page and reset to 1 by refresh,
     * and a page-1 response clears the adapter before adding rows.
     */
    private int currentPage = 1;
    private int targetId;
    private int rewardType;
    private RewardApi<RewardListEntity> rewardLoader;
    private LoadingLayout stateLayout;
    private Handler handler;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reward_list;
    }

    @Override
    protected void initViews() {

        adapter = new RewardListAdapter(getContext(),handler);

        rewardLoader = new RewardApi<>();
        // Bundle.getInt returns 0 when a key is absent, so missing arguments request records for
        // id 0 and type 0.
        targetId = getArguments().getInt("id");
        rewardType = getArguments().getInt("type");
        stateLayout = getLoadingView();

        // loadData runs here, so the adapter, loader and loading view must already exist, as they
        // do just above.
        loadData();
    }

    @Override
    protected void initData() {

        //设置下拉刷新的按钮的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color
                .holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Adding 1 turns the last fully visible position into a count; with 11 adapter
                // items the check passes only when position 10 is fully visible and scrolling has
                // stopped.
                if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //可以加载更多且不在加载状态
                    if (adapter.getFooterState() == 10 && !isLoading) {
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void configDialog(Dialog dialog) {
        //适配各种大小屏幕
        int screenHeight = DensityUtil.getScreenHeight(getContext());
        // Dividing by the double literal keeps this a floating-point ratio; a 1920 px tall screen
        // gives 1920 / 1334 ≈ 1.439, and × 722 ≈ 1039.2, truncated to 1039 px below.
        float ratio = (float) (screenHeight / 1334.0);
        float dialogHeight = (float) (ratio * 722.0);
        LogUtil.logError("devlog", "高度:" + dialogHeight);
        dialog.getWindow().setLayout(DensityUtil.getScreenWidth(getContext()), (int) dialogHeight);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private void loadData() {
        rewardLoader.fetchRewardRecords(targetId, rewardType, currentPage, new ResultCallback2<RewardListEntity>() {
            @Override
            public void onSuccess(RewardListEntity data) {
                handleRewardList(data);
            }

            @Override
            public void onBefore(Request request) {
                // Only the first page swaps the whole view to the loading state; later pages keep
                // the list on screen.
                isLoading = true;
                if (currentPage == 1) {
                    stateLayout.showLoading(false);
                }
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The view binding's unbind sets this field to null, so the check keeps a late
                // callback from touching a released view.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                isLoading = false;
                // Every error puts the footer in state 13; only page 1 also shows the full error
                // view, whose retry reloads the same page because currentPage was not advanced.
                adapter.setFooterState(13);

                if (currentPage == 1) {
                    stateLayout.showError(false, errorCode);
                    stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            }

            public void handleRewardList(RewardListEntity entity) {
                // Called from onSuccess, and it calls the base onSuccess itself, so the base
                // class's success handling still runs once.
                super.onSuccess(entity);
                stateLayout.showContent();
                isLoading = false;

                if (entity.getRet() == 0) {

                    // Rows are counted as cash entries plus gold entries, so getData, getCash and
                    // getGold must all be non-null whenever ret is 0.
                    int size = entity.getData().getCash().size()+entity.getData().getGold().size();
                    if (currentPage == 1) {
                        adapter.clearData();
                        // An empty first page shows the empty state, and the else branch below
                        // still sets the footer to 12.
                        if (size == 0) {
                            stateLayout.showEmpty(false);
                        }
                    }
                    if (size > 0) {
                        currentPage++;
                        adapter.addRewardData(entity.getData());
                        // Fewer than 10 rows means no further page: 7 rows sets footer 12, which
                        // the scroll check never loads past, while 10 rows sets footer 10 so the
                        // next idle scroll to the end requests the page already advanced above.
                        if (size < 10) {
                            adapter.setFooterState(12);
                        } else {
                            adapter.setFooterState(10);
                        }
                    } else {
                        adapter.setFooterState(12);
                    }
                } else {
                    adapter.setFooterState(13);

                    // A non-zero ret is treated like a failed request, with ret passed as the
                    // error code, and only on the first page does it replace the whole view.
                    if (currentPage == 1) {
                        stateLayout.showError(false, entity.getRet());
                        stateLayout.setOnFailedClickListener(new View.OnClickListener() {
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
}
