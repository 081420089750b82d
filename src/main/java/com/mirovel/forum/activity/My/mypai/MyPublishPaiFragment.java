/*
 * Shows the user's own Pai posts in a paged RecyclerView, with pull-to-refresh and loading of the
 * next page at the bottom. A placeholder entry built on the device goes at the top of the first
 * page. initView sets up the listeners and the adapter, then loads page 1. loadData's callback
 * calls handleResult, which fills the adapter and passes the number of items from the server to
 * updatePagination. The loading and hasMore flags gate loads started by scrolling. onDestroy calls
 * the adapter's unregisterBus.
 */
package com.mirovel.forum.activity.My.mypai;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.adapter.MyPublishPaiAdapter;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.my.MyPublishPaiEntity;
import com.mirovel.forum.entity.my.PaiImageEntity;
import com.mirovel.forum.entity.my.ResultMyPublishPaiEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 *
 */

public class MyPublishPaiFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MyPublishPaiAdapter adapter;

    Context context;

    /**
     * 1-based page number; pull-to-refresh resets it to 1 and updatePagination advances it after a
     * full page.
     */
    int page = 1;
    /**
     * Makes the full-screen loading view start only on the very first request.
     */
    private boolean firstLoad = true;
    private UserApi3<ResultMyPublishPaiEntity> dataRequest;
    /**
     * Set in onBefore and cleared at the end of handleResult; while true, scrolling to the bottom
     * sends no request.
     */
    private boolean loading=false;
    /**
     * False once a page returned fewer than 10 items.
     */
    private boolean hasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_publish_pai_list;
    }

    @Override
    protected void initView () {

        ButterKnife.bind(getActivity());
        dataRequest = new UserApi3<>();
        context = getContext();
        //设置主题
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light,R.color.holo_red_light);
        //添加刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });

        // Given handler, so the adapter can trigger a reload with message 1.
        adapter = new MyPublishPaiAdapter( baseContext,handler);

        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //设置添加删除动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        //滑动到底部且未在加载时加载下一页
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // For example, after a page of 6 items has set hasMore to false, stopping at
                    // the bottom does nothing until a refresh brings a full page.
                    if (loading || !hasMore) {
                        return;
                    }
                    adapter.setFooterState(1);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        loadData();
    }

    private void loadData () {
        dataRequest.loadMySides(""+page, "", new ResultCallback2<ResultMyPublishPaiEntity>() {
            @Override
            public void onSuccess(ResultMyPublishPaiEntity response) {
                handleResult(response);
            }
            @Override
            public void onBefore ( Request request ) {
                super.onBefore(request);
                // Set here, when the request starts, not when loadData is called.
                loading = true;
                if (firstLoad) {
                    loadingView.startLoading(false);
                    firstLoad = false;
                }
            }
            @Override
            public void onAfter () {
                super.onAfter();
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError ( Request request , Exception e, int errorCode ) {
                try {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(3);
                    // Only a failed first page shows the failure view, whose tap retries the same
                    // page; later pages only set footer state 3.
                    if (page == 1) {
                        loadingView.showFailed(false, errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick ( View v ) {
                                loadData();
                            }
                        });
                    }
                } catch (Resources.NotFoundException e1) {
                    e1.printStackTrace();
                }
            }

            public void handleResult (ResultMyPublishPaiEntity response){
                super.onSuccess(response);
                loadingView.hideLoading();
                int ret = response.getRet();
                if (ret==0) {
                    // Counted before the placeholder is inserted, so it does not count toward the
                    // 10-item threshold: 10 items from the server give 11 list entries and still
                    // advance the page.
                    int count = response.getData().size();
                    if (page == 1) {
                        //重新添加数据
                        adapter.clear();
                        //发帖信息
                        MyPublishPaiEntity entity1 = new MyPublishPaiEntity();
                        List<PaiImageEntity> list=new ArrayList<>();

                        // The placeholder carries one image whose url field holds a drawable
                        // resource id turned into a string, with width and height of 111.
                        PaiImageEntity entity2 = new PaiImageEntity();
                        //虚假url
                        entity2.setUrl(String.valueOf(R.mipmap.icon_pai_publish_camera));
                        entity2.setH("111");
                        entity2.setW("111");
                        list.add(entity2);
                        entity1.setImages(list);
                        //发布时间
                        entity1.setDateline(""+System.currentTimeMillis()/1000);
                        //没有内容，标记为虚假贴
                        entity1.setContent("");
                        // Inserted at index 0 and only on page 1, so it appears once, first in the
                        // list, after each refresh.
                        response.getData().add(0,entity1);
                    }
                    adapter.appendItems(response.getData());
                    updatePagination(count);
                } else {
                    adapter.setFooterState(3);

                    if (page == 1) {
                        loadingView.showFailed(false,ret);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                }
                // Cleared after the adapter and footer are updated, so the next stop at the bottom
                // can ask for the next page.
                loading = false;
            }
        });
    }

    /**
     * Page size is 10. Example: 12 items moves page from 1 to 2 and keeps hasMore true; 4 items
     * leaves page unchanged, sets hasMore false and footer state 2.
     */
    private void updatePagination ( int totalSize ) {
        if (totalSize >= 10) {
            page++;
            hasMore = true;
            adapter.setFooterState(1);
        } else if (totalSize < 10 && totalSize >= 0) {
            hasMore = false;
            adapter.setFooterState(2);
        }
    }

    /**
     * Message 1 reloads the current page, and any other value is ignored; returning false lets
     * Handler's own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage ( Message msg ) {
            switch (msg.what) {
                case 1:
                    loadData();
                    break;
                case 0:
                    break;
            }
            return false;
        }
    });

    @Override
    public void onDestroy () {
        // Called before super.onDestroy, while the adapter is still in use by this fragment.
        adapter.unregisterBus();
        super.onDestroy();
    }
}
