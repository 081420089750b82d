/*
 * Lists the user's own threads page by page in a RecyclerView, with pull-to-refresh, load-more
 * when scrolling stops at the last row, and full-screen loading, empty and failed views. initView
 * wires the listeners and starts the first load, and every request goes through loadData, which
 * sends the shared page field. Pages start at 1 and advance only after a full batch of 20; a
 * shorter batch sets footer state 2, which the scroll listener reads as the end of the list.
 * loadingMore blocks overlapping load-more requests and is cleared in both the error path and the
 * success path.
 */
package com.mirovel.forum.activity.My.myforums;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.adapter.MyForumDatelineAdapter;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.my.ResultMyForumEntity;
import com.squareup.okhttp.Request;

public class MyPublishForumListFragment extends BaseFragment {
    /**
     * Set from getContext inside initView and used for the layout manager.
     */
    Context context;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    UserApi3<ResultMyForumEntity> listRequest;
    /**
     * A 1-based page number: a refresh resets it to 1, and updateLoadMoreState raises it after
     * each full batch.
     */
    int page = 1;
    private boolean firstLoad = true;
    private boolean loadingMore = false;

    MyForumDatelineAdapter adapter;
    /**
     * what 1 reloads with the current page. Returning false passes the message on to the Handler's
     * own handleMessage.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadData();
                    break;
            }
            return false;
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_publis_forum_list;
    }

    @Override
    protected void initView() {
        listRequest = new UserApi3<>();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting page back to 1 makes handleResult clear the adapter, so a refresh
                // replaces the list.
                page = 1;
                loadData();
            }
        });

        context = getContext();
        adapter = new MyForumDatelineAdapter(mContext,handler);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible adapter position, updated on each scroll callback and read when
            // scrolling stops.
            private int lastPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Requires scrolling to be idle (state 0), the last row visible, the footer not at
                // 2 (no more data) and no load-more already pending.
                if (newState == 0 && lastPosition + 1 == adapter.getItemCount()
                        && adapter.getFooterState() != 2 && !loadingMore) {
                    loadingMore = true;
                    adapter.setFooterState(1);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastPosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        loadData();
    }

    public void loadData() {
        listRequest.loadMyThreads(page, new ResultCallback2<ResultMyForumEntity>() {
            @Override
            public void onSuccess(ResultMyForumEntity response) {
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    loadingView.showLoadingView(false);
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // Clears the guard before anything else, so a later stop at the bottom can try
                // again even if the code below throws.
                loadingMore = false;
                // Any exception in this block is caught and printed, so it does not leave the
                // callback.
                try {
                    // getActivity is used only while the fragment is added, so the toast is
                    // skipped once it is detached.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                    }
                    adapter.setFooterState(3);
                    // Only a failure on the first page swaps the list for the failed view; its
                    // click reloads the same page.
                    if (page == 1) {
                        loadingView.showFailed(false, id);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            // Called from onSuccess. A null entity only hides the loading view and stops the
            // spinner. A ret of 0 adds the rows, and any other ret sets footer 3, showing the
            // failed view on page 1.
            public void handleResult(final ResultMyForumEntity entity) {
                super.onSuccess(entity);
                loadingMore = false;
                try {

                    loadingView.hideLoading();

                    if (entity != null) {
                        int resultStatus = entity.getRet();
                        if (resultStatus == 0) {
                            int wareCount = entity.getData().size();

                            if (page == 1) {
                                // Page 1 replaces the list; an empty first page also shows the
                                // empty view, and the call below then adds nothing and sets footer
                                // 2.
                                adapter.clearItems();
                                // An empty first page shows the empty view.
                                if (wareCount == 0) {
                                    loadingView.showEmpty(R.mipmap.icon_empty, "空空如也还没有发过帖哦", false);
                                }
                            }

                            adapter.addItems(entity.getData());
                            // For example, page 1 returning 20 rows moves page to 2 with footer 1,
                            // while 7 rows set footer 2 and stop further load-more.
                            updateLoadMoreState(entity.getData().size());
                        } else {
                            adapter.setFooterState(3);
                            if (page == 1) {
                                loadingView.showFailed(false, resultStatus);
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadData();
                                    }
                                });
                            }
                        }
                    }

                    // The spinner is stopped in its own try block, so a failure there is printed
                    // without skipping anything above.
                    try {
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });
    }

    /**
     * 20 or more rows advance page and set footer 1; fewer, including none, set footer 2. A
     * negative count changes nothing.
     */
    private void updateLoadMoreState(int wareCount) {
        if (wareCount >= 20) {
            page++;
            adapter.setFooterState(1);
        } else if (wareCount >= 0 && wareCount < 20) {
            adapter.setFooterState(2);
        }
    }
}
