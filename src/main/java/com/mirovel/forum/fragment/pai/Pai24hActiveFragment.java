/*
 * Shows a paged, pull-to-refresh list fetched through ForumApi, and sets everything up only when
 * loadData runs. Each requestData call asks for page pageNum of category 1, using the class name
 * as the request tag. The callbacks block scroll loads while a request is pending and use the
 * full-screen loadingView only until the first response with ret 0. After that, progress and
 * errors go to adapter footer states. handleResult replaces the rows on page 1 and appends them on
 * later pages. Handler message 1204 and ListPaging bus events also feed back into the adapter, and
 * onDestroy cancels image loads and drops the references.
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

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.base.ImageLoader;
import com.mirovel.forum.base.LazyFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.pai.Pai24hActiveEntity;
import com.mirovel.forum.event.ListPaging;
import com.mirovel.forum.fragment.pai.adapter.Pai24hActiveAdapter;
import com.mirovel.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

public class Pai24hActiveFragment extends LazyFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    /**
     * Passed unchanged to every fetch; nothing here reassigns it.
     */
    private int category = 1;   //分类
    private List<Pai24hActiveEntity.DataEntity> dataList;
    private Pai24hActiveAdapter adapter;

    /**
     * Stays true until the first response with ret 0; while it is true, loading and failures use
     * loadingView, and afterwards failures show footer state 8 instead.
     */
    private boolean showLoading = true;    //是否显示加载框
    /**
     * Page sent with the next request; pull-to-refresh resets it to 1, and every ret 0 response
     * advances it, even an empty one.
     */
    private int pageNum = 1;  //分页
    private ForumApi<Pai24hActiveEntity> loader;  //Model请求数据

    /**
     * Set to the class name in loadData; used as the request tag and for ImageLoader.cancelTag in
     * onDestroy.
     */
    private String tag;    //标签
    /**
     * Cleared in onBefore and restored in onAfter, so scroll-triggered loads are skipped while a
     * request is pending.
     */
    private boolean canLoadMore = true;    //可以加载更多

    /**
     * Passed to the adapter; message 1204 re-requests the current pageNum and switches the footer
     * to state 5, as every other re-request here does.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1204:
                    requestData();
                    adapter.setFooterState(5);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai24hactive;
    }

    @Override
    protected void initView() {
    }

    @Override
    public void loadData() {
        // Setup runs here rather than in initView, so the request, the event-bus registration and
        // the list wiring all happen only once loadData is called.
        loader = new ForumApi<>();
        tag = getClass().getName();
        // Needed for onEventMainThread to receive ListPaging; onDestroy unregisters it.
        MyApplication.getBus().register(this);
        initRecyclerView();
        requestData();
    }

    private void initRecyclerView() {
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter gets the handler so it can post message 1204 back here.
        adapter = new Pai24hActiveAdapter(getContext(), handler);
        recyclerView.setAdapter(adapter);

        setListeners();
    }

    private void setListeners() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.setFooterState(5);
                // Resetting to 1 makes handleResult clear the old rows before adding the new ones;
                // this path does not check canLoadMore.
                pageNum = 1;
                requestData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the last item is shown and scrolling has stopped
                if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Because pageNum only advances on success, a second request made before the
                    // first finished would ask for the same page again; the flag prevents that.
                    if (canLoadMore) {
                        adapter.setFooterState(5);
                        requestData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void requestData() {
        // onBefore closes the scroll gate, and onAfter reopens it and stops the refresh spinner,
        // whether the request succeeded or failed.
        loader.fetchFilteredPosts(pageNum, category, tag, new ResultCallback2<Pai24hActiveEntity>() {
            @Override
            public void onSuccess(Pai24hActiveEntity response) {
                super.onSuccess(response);
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
                if (showLoading) {
                    loadingView.showLoading(false);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    canLoadMore = true;
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                try {
                    if (showLoading) {
                        loadingView.showFailed(ret);
                        // Retry calls requestData again with the same pageNum, because a failed
                        // request never advanced it.
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestData();
                            }
                        });
                    } else {
                        // Once content is on screen, a failure only marks the footer and keeps the
                        // loaded rows.
                        adapter.setFooterState(8);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void handleResult(Pai24hActiveEntity response) {
        // Only ret 0 counts as success; any other value is handled like a network error.
        switch (response.getRet()) {
            case 0:
                if (showLoading) {
                    // The first success dismisses the full-screen loader for good, so later pages
                    // report only through the footer.
                    loadingView.dismissLoadingView();
                    showLoading = false;
                }
                // On an empty page the footer shows state 7, and pageNum still advances, so the
                // next scroll load asks for the following page; for example, an empty page 3
                // leaves pageNum at 4.
                if (response.getData().size() == 0) {
                    adapter.setFooterState(7);
                    pageNum++;
                } else {
                    if (adapter == null) {
                        adapter = new Pai24hActiveAdapter(context, handler);
                    }
                    // Example: a refresh from pageNum 4 sets it to 1, so the returned rows replace
                    // the list and pageNum becomes 2.
                    if (pageNum == 1) {
                        adapter.clearData();
                        adapter.addData(response.getData());
                        pageNum++;
                    } else {
                        adapter.addData(response.getData());
                        pageNum++;
                    }
                    // Footer state 6 follows every non-empty page.
                    adapter.setFooterState(6);
                }
                break;
            default:
                if (showLoading) {
                    loadingView.showFailed(response.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestData();
                        }
                    });
                } else {
                    adapter.setFooterState(8);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoader.cancelTag(tag);
        // Pending 1204 messages are removed before the handler is nulled, so none can run
        // requestData after loader is cleared.
        handler.removeMessages(1204);
        handler = null;
        loader = null;
        adapter = null;
        dataList = null;
        layoutManager = null;
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    /**
     * Called on the main thread by the event bus; only loading events pass the page size and total
     * to the adapter.
     */
    public void onEventMainThread(ListPaging event) {
        LogUtil.logDebug("onEventMainThread", "24 active: " + event.isLoading());
        if (event.isLoading()) {
            adapter.setFollowState(event.getPageSize(), event.getTotal());
        }
    }

}
