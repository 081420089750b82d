/*
 * Shows a paged list of topics that first loads when the fragment becomes visible to the user, not
 * when its views are set up. initData builds the list, the pull-to-refresh and the scroll
 * listener. Scrolling to the bottom raises page and loads it, a refresh reloads page 1, and
 * handler message 1, which the adapter can send, reloads the current page. loadTopics's callbacks
 * update the adapter footer, roll page back when a later page fails, and use the full-screen
 * status layout only for page 1.
 */
package com.mirovel.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.pai.PaiNewTopicEntity;
import com.mirovel.forum.fragment.pai.adapter.PaiNewTopicAdapter;
import com.mirovel.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * 主题列表
 */
public class PaiNewTopicFragment extends BaseFragment{

    @BindView(R.id.swiperefreshlayout)  SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)        RecyclerView recyclerView;
    @BindView(R.id.pai_newtopic_toolbar) Toolbar toolbar;

    private ForumApi<PaiNewTopicEntity> topicLoader;
    private LinearLayoutManager layoutManager;

    private PaiNewTopicAdapter adapter;
    private List<PaiNewTopicEntity.DataEntity> topics = new ArrayList<>();

    private boolean showToolbar = true;
    private int page = 1;

    /**
     * Makes sure the visibility-triggered first load happens only once.
     */
    private boolean needsLoad = true;
    /**
     * Starts true so that the bottom-of-list trigger stays off until a non-empty page arrives.
     */
    private boolean loading = true;

    // message 1 reloads the current page
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadTopics(page);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_newtopic;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && needsLoad){
            needsLoad = false;
            loadTopics(page);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initData() {
        setupViews();
    }

    private void setupViews(){
        // hideToolbar only takes effect if it is called before initData runs setupViews.
        if(!showToolbar){
            toolbar.setVisibility(View.GONE);
        }
        topicLoader = new ForumApi<>();
        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadTopics(page);
            }
        });
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated on every scroll step and read when scrolling stops, to tell whether the last
            // row is showing.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //当滚动到底部自动加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (!loading) {
                        loading = true;
                        // page is incremented before the request, and loading holds back more
                        // requests until a non-empty response or a failed later page clears it.
                        page++;
                        loadTopics(page);
                        LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The adapter shares the topics list and receives the handler so that it can ask for a
        // reload.
        adapter = new PaiNewTopicAdapter(getActivity(), topics, handler);
        recyclerView.setAdapter(adapter);
    }

    private void loadTopics(final int targetPage) {
        if (topicLoader == null) {
            topicLoader = new ForumApi<>();
        }
        topicLoader.fetchPageList(page, new ResultCallback2<PaiNewTopicEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                // A failed later page rolls page back and frees loading; for example, a failed
                // page 3 sets page to 2, so the next scroll to the bottom asks for page 3 again.
                if (targetPage > 1) {
                    page = targetPage - 1;
                    loading = false;
                }
                if (targetPage == 1) {
                    statusLayout.showFailed(errCode);
                    statusLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadTopics(page);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(PaiNewTopicEntity members) {
                super.onSuccess(members);
                try {
                    statusLayout.dismissLoadingView();
                    if (members.getRet() == 0) {
                        int size = members.getData().size();
                        // Page 1 replaces the existing rows, and an empty first page shows the
                        // empty view.
                        if (targetPage == 1) {
                            adapter.clearData();
                            if (size == 0) {
                                statusLayout.showEmpty();
                            }
                        }
                        // An empty page leaves loading true, so scrolling to the bottom stops
                        // asking for more until a refresh or a handler reload brings rows.
                        if (size > 0) {
                            loading = false;
                            adapter.setFooterState(1);
                        } else {
                            loading = true;
                            adapter.setFooterState(2);
                        }
                        adapter.addData(members.getData(), adapter.getItemCount());
                        // A short page also gets footer state 2; for example, 3 rows first set
                        // state 1, then 2, while loading stays false.
                        if (size < 5) {
                            adapter.setFooterState(2);
                        }
                    } else {
                        // A non-zero ret shows footer state 3 and uses the same page rollback and
                        // page-1 failure handling as onError.
                        adapter.setFooterState(3);
                        if (targetPage > 1) {
                            page = targetPage - 1;
                            loading = false;
                        }
                        if (targetPage == 1) {
                            statusLayout.showFailed(members.getRet());
                            statusLayout.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadTopics(page);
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
     * Must be called before the view setup runs; setting it later does not hide the toolbar.
     */
    public void hideToolbar() {
        showToolbar = false;
    }

}
