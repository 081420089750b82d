/*
 * Shows a paged, pull-to-refresh list of MyLikeEntity rows from TabApi.getLikeList, called with 0
 * as its first argument. loadData creates the list, adapter and layout manager, attaches listeners
 * and asks for page 1. Later requests all pass through loadPage, started by the refresh gesture,
 * by scrolling to the last row, by a failure-screen retry, or by a 1103 message to ReloadHandler.
 * The shared fields page, refreshing and loading let only one request run at a time and decide
 * whether results replace or extend the list.
 */
package com.mirovel.forum.fragment.my;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.adapter.LikeListAdapter;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.base.LazyFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.my.MyLikeEntity;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Like me
 */
public class LikeMeFragment extends LazyFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_like_me;
    }

    @Override
    protected void initData() {

    }


    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private LikeListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private boolean hasMore = true;
    private List<MyLikeEntity.MyLikeData> items;
    /**
     * Handed to the adapter in loadData; a 1103 message to it starts loadPage.
     */
    private ReloadHandler handler = new ReloadHandler(this);

    /**
     * Page number sent with the next request. It starts at 1, is reset to 1 by a refresh, and
     * rises by one per non-empty result, so it is 2 after the first page with rows.
     */
    private int page = 1;
    /**
     * Marks a pending refresh so the next non-empty result clears items first.
     */
    private boolean refreshing = false;
    /**
     * Set by loadPage and cleared in onAfter, so scrolling, refresh and retry cannot start a
     * second request while one runs.
     */
    private boolean loading = false;

    @Override
    public void loadData() {

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        items = new ArrayList<>();
        adapter = new LikeListAdapter(context, items, handler);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);


        setListeners();
        loadPage();
        // Loading is shown after page 1 is requested; a ret 0 result later restores the content
        // view if the state view is shown.
        if (stateView != null) {
            stateView.showLoading(false);
        }
    }

    private void setListeners() {

        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A gesture during a running request stops its own spinner at once and is
                        // dropped, leaving page and refreshing untouched.
                        if (loading) {
                            swipeRefreshLayout.setRefreshing(false);
                            return;
                        }
                        refreshing = true;
                        // Going back to page 1 with refreshing set makes the next non-empty result
                        // replace the list.
                        page = 1;
                        loadPage();
                    }
                });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops with the last adapter position visible. For
                // example, an adapter count of 15 needs last visible position 14.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()
                        && hasMore) {
                    adapter.setFooterState(1103);
                    loadPage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager
                        .findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadPage() {
        if (loading)
            return;
        loading = true;
        // Built on the first call and reused for all later pages.
        if (loader == null)
            loader = new TabApi<>();
        // The page value is sent as it stands; handleEntity advances it only when rows come back.
        loader.getLikeList(0, page, new ResultCallback2<MyLikeEntity>() {
            @Override
            public void onSuccess(MyLikeEntity o) {
                handleEntity(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Releases the guard so the next scroll, refresh or retry can start a request.
                loading = false;
                if (swipeRefreshLayout != null
                        && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Failure with a state view shows the failed screen, whose click retries the same
                // page; without one, the footer is set to 1106.
                if (stateView != null) {
                    stateView.showFailed(false, code);
                    stateView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPage();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }

            }

            // Branches on getRet: 0 holds data, 1 is shown as a failure the same way onError does,
            // and other values change nothing on screen.
            public void handleEntity(MyLikeEntity entity) {
                super.onSuccess(entity);
                switch (entity.getRet()) {
                    case 0:
                        if (stateView != null && stateView.isShown()) {
                            stateView.showContent();
                        }
                        // Null or empty data keeps page unchanged and sets footer state 1105.
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            // Clearing here means a refresh keeps old rows visible until new rows
                            // arrive.
                            if (refreshing) {
                                items.clear();
                                refreshing = false;
                            }
                            items.addAll(entity.getData());
                            adapter.notifyDataSetChanged();
                            page++;
                            adapter.setFooterState(1104);
                        } else {
                            adapter.setFooterState(1105);
                            // The empty screen appears only when the adapter reports one row whose
                            // view type at position 0 is 1203.
                            if (adapter.getItemCount() == 1
                                    && adapter.getItemViewType(0) == 1203) {
                                stateView.showEmpty(R.mipmap.draft_empty,
                                        "空空如也～", false);
                            }
                        }
                        break;
                    case 1:
                        if (stateView != null) {
                            stateView.showFailed(false, entity.getRet());
                            stateView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadPage();
                                }
                            });
                        } else {
                            adapter.setFooterState(1106);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter so the RecyclerView no longer refers to it.
        recyclerView.setAdapter(null);
    }

    /**
     * Receives adapter messages. A 1103 message calls loadPage, which returns at once if a request
     * is already running.
     */
    public class ReloadHandler extends Handler {
        private WeakReference<LikeMeFragment> fragmentRef;
        ReloadHandler(LikeMeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null) {
                switch (msg.what) {
                    // reload requested by the adapter
                    case 1103:
                        loadPage();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private TabApi<MyLikeEntity> loader;

}
