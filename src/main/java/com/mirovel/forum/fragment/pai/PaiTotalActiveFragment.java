/*
 * Lazily loads filtered posts page by page into a RecyclerView, with pull-to-refresh and loading
 * at the end of the list. loadData registers on the application bus, creates the ForumApi,
 * configures the list and requests the first page. loadPage calls fetchFilteredPosts, and its
 * callback hands each response to handleResult, which fills the adapter and advances page. The
 * fields page, isFirstLoad and canLoadMore tie the refresh listener, the scroll listener and the
 * request callbacks together. The adapter can ask for a reload through the handler, and onDestroy
 * cancels and releases what loadData set up.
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
import com.mirovel.forum.entity.pai.PaiTotalActiveEntity;
import com.mirovel.forum.event.ListPaging;
import com.mirovel.forum.fragment.pai.adapter.PaiTotalActiveAdapter;
import com.mirovel.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

public class PaiTotalActiveFragment extends LazyFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PaiTotalActiveAdapter adapter;
    private List<PaiTotalActiveEntity.DataEntity> dataList;
    private LinearLayoutManager layoutManager;
    /**
     * Decides whether progress and errors use the full-screen loadingView or the adapter footer;
     * it turns false at the first ret 0 response.
     */
    private boolean isFirstLoad = true;
    /**
     * Next page to request. It starts at 1 and advances after every ret 0 response, empty pages
     * included, so after page 3 comes back empty the next load asks for page 4.
     */
    private int page = 1;
    private ForumApi<PaiTotalActiveEntity> dataLoader;


    /**
     * Cleared in onBefore and set back in onAfter, so end-of-list scrolls do not start a second
     * request while one is running.
     */
    private boolean canLoadMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paitotalhactive;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void loadData() {
        // Registration happens here, not in initView, so it is paired with the unregister in
        // onDestroy only once the lazy load has run.
        MyApplication.getBus().register(this);
        dataLoader = new ForumApi<>();
        tag = getClass().getName();
        initRecyclerView();
        loadPage();
    }

    /**
     * Set to the class name in loadData; the same string goes to every fetch and to
     * ImageLoader.cancel in onDestroy.
     */
    private String tag;


    private void initRecyclerView(){
        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // The adapter receives the handler so it can post the 1204 message that triggers a reload.
        adapter = new PaiTotalActiveAdapter(getContext(), handler);
        recyclerView.setAdapter(adapter);
        setupListeners();
    }

    private void setupListeners() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting page back to 1 makes handleResult clear the adapter before adding, so
                // the refreshed page replaces the old rows.
                adapter.setFooterState(5);
                page = 1;
                loadPage();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // True when the final adapter item is visible and scrolling has stopped, e.g. 21
                // items with position 20 last visible.
                if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (canLoadMore) {
                        adapter.setFooterState(5);
                        loadPage();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadPage(){
        dataLoader.fetchFilteredPosts(page,0, tag, new ResultCallback2<PaiTotalActiveEntity>(){
            @Override
            public void onSuccess(PaiTotalActiveEntity result) {
                super.onSuccess(result);
                handleResult(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
                if (isFirstLoad) {
                    // The full-screen loading view is used only until the first successful page;
                    // later loads rely on the footer.
                    loadingView.showLoading(false);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Also stops the spinner started by a pull-to-refresh.
                canLoadMore = true;
                if (swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    // Before any success, the error fills the screen with a retry that calls
                    // loadPage for the same page. After that, only the footer switches to state 8.
                    if (isFirstLoad) {
                        loadingView.showFailed(errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPage();
                            }
                        });
                    } else if (adapter != null) {
                        adapter.setFooterState(8);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void handleResult(PaiTotalActiveEntity result) {
        // Only ret 0 counts as success; any other value is shown as a failure carrying that code.
        switch (result.getRet()){
            case 0://加载成功

                if (isFirstLoad){
                    loadingView.dismissLoadingView();
                    isFirstLoad = false;
                }

                if (result.getData().size() == 0){//无数据

                    adapter.setFooterState(7);
                    page ++;

                }else {
                    // Page 1, from the first load or a refresh, replaces the rows, and later pages
                    // are appended. Either way page advances and the footer goes to state 6.
                    if (page == 1){
                        adapter.clearData();
                        adapter.addData(result.getData());
                        page++;
                    }else {
                        adapter.addData(result.getData());
                        page ++;
                    }
                    adapter.setFooterState(6);
                }

                break;
            default:
                if (isFirstLoad) {
                    loadingView.showFailed(result.getRet());

                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPage();
                        }
                    });
                } else {
                    adapter.setFooterState(8);
                }
                break;
        }
    }

    //加载失败监听器
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Reloads using the current page, which already points past the last page received,
            // and resets the footer to state 5.
            if (msg.what == 1204){
                loadPage();
                adapter.setFooterState(5);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels image loads under this tag, drops pending 1204 messages, releases references and
        // unregisters from the bus joined in loadData.
        ImageLoader.cancel(tag);
        handler.removeMessages(1204);
        handler = null;
        dataLoader = null;
        adapter = null;
        dataList = null;
        layoutManager = null;
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    /**
     * Receives ListPaging events from the application bus while registered. Only refreshing events
     * pass their page size and total to the adapter's updateFollowState.
     */
    public void onEventMainThread(ListPaging event){
        LogUtil.logDebug("onEventMainThread", "total active: " + event.isRefreshing());
        if (event.isRefreshing()){
            adapter.updateFollowState(event.getPageSize(),event.getTotal());
        }
    }
}
