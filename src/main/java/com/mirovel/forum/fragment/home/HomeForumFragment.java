/*
 * Shows one home column's forum as a header bar (logo, name, description) above a paged thread
 * list, loading the cached copy first and then asking the server. loadData reads the column id,
 * builds the views and calls requestForum; pull-to-refresh and initViews/initListeners reset page
 * to 1, and reaching the last row adds one to it. Every response goes through handleResponse,
 * which clears the adapter on page 1 and caches the data, then appends threads and sets the footer
 * state. The page field, the adapter and the cache key are shared by the scroll listener, the
 * network callbacks and the handler.
 */
package com.mirovel.forum.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.ForumListActivity;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.base.RetainFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.home.HomeForumEntity;
import com.mirovel.forum.fragment.adapter.ForumListAdapter;
import com.mirovel.forum.util.CacheManager;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.wedgit.SpacingItemDecoration;
import com.mirovel.forum.wedgit.behavior.CommonBehavior;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class HomeForumFragment extends RetainFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_top_forum)
    RelativeLayout rl_top_forum;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.img_forum)
    SimpleDraweeView img_forum;//版面图像
    @BindView(R.id.tv_forum_name)
    TextView tv_forum_name;//版面名字
    @BindView(R.id.tv_describe)
    TextView tv_describe;//版面描述

    private LinearLayoutManager layoutManager;
    private ForumListAdapter adapter;
    private TabApi<HomeForumEntity> requestClient;
    private CacheManager cache;
    /**
     * Read from the "col_id" argument in loadData; it stays 0 if no arguments were set. It is both
     * the request parameter and the suffix of the cache key.
     */
    private int columnId;//列ID
    private boolean searchBarVisible = true;
    /**
     * One-based page sent with each request; load-more adds one to it, and a failed later page
     * takes it back down.
     */
    private int page = 1;//分页参数
    /**
     * Stays -1 until a response or the cache supplies a forum, and the header click only opens the
     * thread list once it is set.
     */
    private int forumId = -1;//所属版面ID

    private List<HomeForumEntity.DataEntity.ThreadEntity> threads = new ArrayList<>();
    private CommonBehavior topBehavior;//顶部版面栏的Behavior
    private HomeForumEntity.DataEntity forumData;
    public String cacheKey = null;
    //收到消息1时重新请求当前页
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    requestForum(page);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stores the column id under "col_id"; loadData reads it back under the same key.
     */
    public static HomeForumFragment newInstance(int columnId) {
        Bundle args = new Bundle();
        args.putInt("col_id", columnId);
        HomeForumFragment fragment = new HomeForumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_forum;
    }

    @Override
    protected void setupStatus() {
        statusView.showLoading(false);
    }

    @Override
    public void loadData() {
        if (getArguments() != null) {
            columnId = getArguments().getInt("col_id");
        }
        // One cache entry per column, e.g. column 5 gives "forum_cache_key5", so tabs do not
        // overwrite each other.
        cacheKey = "forum_cache_key" + columnId;
        requestClient = new TabApi();
        cache = CacheManager.getInstance(context);
        setupViews();
        //前台发起请求，后台更新缓存
        forumData = (HomeForumEntity.DataEntity) cache.get(cacheKey);
        // With cached data the list is drawn at once and the spinner runs while the request below
        // fetches fresh data.
        if (forumData != null) {
            swipeRefreshLayout.setRefreshing(true);
            showCachedForum();

        }
        requestForum(page);
    }

    private void setupViews() {
        // Scroll-driven show/hide behaviour for the header bar; initViews and initListeners call
        // show() to bring it back when scrolling to the top.
        topBehavior = CommonBehavior.from(rl_top_forum)
                .setMinScrollY(80)
                .setScrollYDistance(100)
                .setDuration(400)
                .setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
        // The adapter gets the handler, so a message with what 1 sent to it makes handleMessage
        // request the current page again.
        adapter = new ForumListAdapter(getActivity(), threads, handler);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(context, 70.0F));//分割线
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging. Cached threads are shown again before the
                // request, and a successful page-1 response clears the adapter first.
                page = 1;
                forumData = (HomeForumEntity.DataEntity) cache.get(cacheKey);
                if (forumData != null) {
                    showCachedForum();
                }
                requestForum(page);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisible;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisible = layoutManager.findLastVisibleItemPosition();//最后一个可见项position
                //是否处于在顶部
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The first time scrolling settles, the status overlay is hidden; the flag makes
                // this happen only once.
                if (searchBarVisible && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    statusView.dismiss();
                    searchBarVisible = false;
                    LogUtil.log("ForumFragment", "hideSearchBarScrollStateChanged");
                }
                // Load more once scrolling stops with the last adapter row visible, e.g. 21 rows
                // and last visible position 20. No flag guards this, so each such stop adds one to
                // page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisible + 1) == adapter.getItemCount()) {
                    //LoadMore
                    page++;
                    requestForum(page);
                }
            }
        });
        //跳转到帖子列表
        rl_top_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any forum is known, tapping the header does nothing.
                if (forumId != -1) {
                    Intent forumIntent = new Intent(context, ForumListActivity.class);
                    forumIntent.putExtra("fid", String.valueOf(forumId));
                    startActivity(forumIntent);
                }
            }
        });
    }

    /**
     * 请求版面帖子列表
     */
    private void requestForum(final int page) {
        // The request sends the field this.page, not the parameter; the parameter is only compared
        // in onError to decide whether to roll back.
        requestClient.loadTabByCity(columnId, null, this.page, 0, new ResultCallback2<HomeForumEntity>() {
            @Override
            public void onSuccess(HomeForumEntity object) {
                handleResponse(object);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Null check because unbind clears the bound views, and the callback can
                    // arrive after that.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                try {
                    // A first-page failure falls back to the cache; only when nothing is cached is
                    // the failure view shown, and tapping it shows the loading state and requests
                    // the current page again.
                    if (page == 1) {
                        forumData = (HomeForumEntity.DataEntity) cache.get(cacheKey);
                        if (forumData == null) {
                            statusView.showFailed(false, ret);
                            statusView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    statusView.showLoading(false);
                                    requestForum(HomeForumFragment.this.page);
                                }
                            });
                        } else {
                            showCachedForum();
                        }
                    } else {
                        // Undo the increment only if no other request has moved page since, e.g.
                        // page 3 fails and page goes back to 2, so the next scroll to the bottom
                        // asks for page 3 again.
                        if (HomeForumFragment.this.page == page) {
                            HomeForumFragment.this.page--;
                        }
                        adapter.setFooterState(3);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleResponse(HomeForumEntity result) {
                super.onSuccess(result);
                try {
                    // Anything but ret 0 with data goes to the else branch, which handles it like
                    // a failure.
                    if (result.getRet() == 0 && result.getData() != null) {
                        List<HomeForumEntity.DataEntity.ThreadEntity> threads = result.getData().getThreads();
                        HomeForumEntity.DataEntity.ForumEntity forum = result.getData().getForum();
                        // On page 1 the list is cleared before appending, so a refresh replaces
                        // rows instead of adding to them.
                        if (HomeForumFragment.this.page == 1) {
                            adapter.clear();
                            //如果后台返回0个版面帖子
                            if ((threads == null || threads.size() == 0) && forum == null) {
                                // The empty view appears only when there are no threads and no
                                // forum. Otherwise the data section is cached, and it is shown
                                // first the next time this column is loaded.
                                statusView.showEmpty(false);
                            } else {
                                cache.put(cacheKey, result.getData());
                            }
                        }

                        //填充版面帖子数据
                        if (forum != null) {
                            // The header is updated on every successful page, not just the first.
                            tv_forum_name.setText(forum.getFname());
                            tv_describe.setText(forum.getDescrip());
                            if (!StringUtils.isEmpty(forum.getLogo())) {
                                img_forum.setImageURI(forum.getLogo());
                            }
                            forumId = forum.getFid();
                        }
                        if (threads == null) {
                            threads = new ArrayList<>();
                        }
                        int size = 0;
                        try {
                            size = threads.size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adapter.addThreads(threads);
                        updateLoadMoreState(size);
                        // Posted on the fragment's handler so the overlay goes away 200 ms after
                        // the rows are added.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                statusView.dismiss();
                            }
                        }, 200);
                    } else {
                        // A response that is not successful marks the footer with state 3. On page
                        // 1 it also falls back to the cache, as onError does.
                        adapter.setFooterState(3);
                        if (HomeForumFragment.this.page == 1) {
                            forumData = (HomeForumEntity.DataEntity) cache.get(cacheKey);
                            if (forumData == null) {
                                statusView.showFailed(false, result.getRet());
                                statusView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        statusView.showLoading(false);
                                        requestForum(HomeForumFragment.this.page);
                                    }
                                });
                            } else {
                                showCachedForum();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示缓存中的数据
     */
    private void showCachedForum() {
        // Requires forumData to be non-null. Cached threads replace whatever the adapter holds.
        List<HomeForumEntity.DataEntity.ThreadEntity> threads = forumData.getThreads();
        HomeForumEntity.DataEntity.ForumEntity forum = forumData.getForum();
        //填充版面帖子数据
        if (forum != null) {
            tv_forum_name.setText(forum.getFname());
            tv_describe.setText(forum.getDescrip());
            if (!StringUtils.isEmpty(forum.getLogo())) {
                img_forum.setImageURI(forum.getLogo());
            }
            forumId = forum.getFid();
        }
        statusView.dismiss();
        adapter.clear();
        adapter.addThreads(threads);
        updateLoadMoreState(threads.size());
    }

    private void updateLoadMoreState(int size) {
        // A full page of 20 or more threads sets footer state 1, fewer sets state 2; e.g. 25 gives
        // 1 and 7 gives 2. A negative size leaves the footer as it was.
        if (size >= 20) {
            adapter.setFooterState(1);
        } else if (size >= 0 && size < 20) {
            adapter.setFooterState(2);
        }
    }

    @Override
    public void initViews() {
        try {
            if (recyclerView != null) {
                // Jump to position 20 first so the smooth scroll to the top covers at most 20
                // rows.
                if (layoutManager.findFirstVisibleItemPosition() > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                if (topBehavior != null) {
                    topBehavior.show();
                }
                // If no refresh is running, show the spinner and, after one second, reload from
                // page 1.
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            requestForum(page);
                        }
                    }, 1000L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        try {
            if (recyclerView != null) {
                // Does the same as initViews: back to the top, header shown, and a page-1 reload
                // after one second.
                if (layoutManager.findFirstVisibleItemPosition() > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                if (topBehavior != null) {
                    topBehavior.show();
                }
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            requestForum(page);
                        }
                    }, 1000L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // Drops this column's cached data, so the next load starts without a cached copy.
        if (cache != null) {
            cache.remove(cacheKey);
        }
    }
}
