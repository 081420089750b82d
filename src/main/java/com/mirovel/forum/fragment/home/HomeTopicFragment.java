/*
 * Shows a two-column staggered grid of posts for one column id, with a tappable header describing
 * a topic, filled page by page from TabApi, with the first page mirrored in CacheManager. loadData
 * registers on the event bus and runs setupViews, which reads the column id, wires the views,
 * shows any cached first page and then posts an automatic refresh. Each load goes through
 * loadTopics, whose callback routes into showTopic or into a failure state. The fields page,
 * loading and cacheKey are shared by the scroll listener, the request callback and showTopic. A
 * Counter event, a pull-down, or message 1 on the handler given to the adapter all start a load.
 */
package com.mirovel.forum.fragment.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.activity.Pai.PaiTagActivity;
import com.mirovel.forum.base.RetainFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.home.HomeTopicEntity;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.fragment.adapter.HomePaiAdapter;
import com.mirovel.forum.util.CacheManager;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.wedgit.behavior.CommonBehavior;
import com.mirovel.forum.wedgit.GridSpacingDecoration;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 首页--话题
 **/
public class HomeTopicFragment extends RetainFragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Stays null until setupViews builds it from the column id; for example, column 7 gives
     * topic_cache_key7.
     */
    private String cacheKey = null;

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    LinearLayout topLayout;
    SimpleDraweeView topicImage;
    TextView topicName;
    TextView topicContent;
    TextView topicGo;


    private HomePaiAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private CacheManager cache;

    //请求接口
    private TabApi<HomeTopicEntity> loader;

    //请求的分页数据
    private int page = 1;
    /**
     * Reset to 0 with page on the delayed refreshes, but not passed to the request.
     */
    private int offset = 0;

    //是否正在加载或已无更多数据
    private boolean loading = true;

    //栏目id
    private int columnId;

    //Handler
    private Handler handler = new Handler() {
        // Message 1 reloads the current page without resetting it.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadTopics();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 顶部话题栏
     */
    private CommonBehavior behavior;

    /**
     * The column id is stored under "col_id", the key setupViews reads back.
     */
    public static HomeTopicFragment newInstance(int columnId) {
        Bundle args = new Bundle();
        args.putInt("col_id", columnId);
        HomeTopicFragment fragment = new HomeTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_topic;
    }

    @Override
    public void initViews() {
        try {
            if (null != recyclerView) {
                // The array of two matches the grid's two spans; a list further down than item 20
                // is moved there before jumping to the top.
                if (layoutManager.findFirstVisibleItemPositions(new int[2])[0] > 20)
                    recyclerView.scrollToPosition(20);
                recyclerView.scrollToPosition(0);
                if (null != behavior) behavior.show();
                // The spinner is shown at once, and the reload runs 500 ms later from page 1.
                // Everything is skipped while recyclerView is still null, before setupViews has
                // run.
                if (null != refreshLayout && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);

                            page = 1;
                            offset = 0;
                            loadTopics();
                        }
                    }, 500);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        try {
            if (null != recyclerView) {
                // Jumping to item 20 first keeps the smooth scroll back to the top short when the
                // list is far down.
                if (layoutManager.findFirstVisibleItemPositions(new int[2])[0] > 20)
                    recyclerView.scrollToPosition(20);
                recyclerView.smoothScrollToPosition(0);
                if (null != behavior) behavior.show();
                if (null != refreshLayout && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);

                            page = 1;
                            offset = 0;
                            loadTopics();
                        }
                    }, 500);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // Drops this column's cached first page; before setupViews the cache is null and nothing
        // happens.
        if (cache != null) {
            cache.remove(cacheKey);
        }
    }

    @Override
    public void loadData() {
        // Registration lets onEvent receive Counter events; onDestroyView undoes it.
        MyApplication.getBus().register(this);
        setupViews();
    }


    @Override
    protected void setupStatus() {
        // The loading view stays up until a cached page or a response dismisses it.
        loadingView.showLoading(false);
    }

    private void setupViews() {
        if (getArguments() != null) {
            columnId = getArguments().getInt("col_id");
        }
        // getView() must already exist, so this runs only from loadData.
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swiperefreshlayout_topic);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerview_topic);

        topLayout = (LinearLayout) getView().findViewById(R.id.ll_topic_top);
        topicImage = (SimpleDraweeView) getView().findViewById(R.id.smv_topic);
        topicName = (TextView) getView().findViewById(R.id.tv_topic_name);
        topicContent = (TextView) getView().findViewById(R.id.tv_topic_content);
        topicGo = (TextView) getView().findViewById(R.id.tv_topic_go);


        // The adapter gets the fragment's handler, through which message 1 triggers loadTopics.
        adapter = new HomePaiAdapter(getContext(), handler);

        //控件状态
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        //下拉刷新--监听
        refreshLayout.setOnRefreshListener(this);

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 0 is GAP_HANDLING_NONE; gaps this leaves are handled by invalidateSpanAssignments after
        // each scroll state change.
        layoutManager.setGapStrategy(0);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());

        //添加分割条
        recyclerView.addItemDecoration(new GridSpacingDecoration(context));

        //recyclerView绑定adapter
        recyclerView.setAdapter(adapter);

        //上拉加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The highest adapter position visible after the last scroll, taken across both spans.
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //获取每列最后面的item位置-->瀑布流为2列所以返回2个值
                int[] lastPositions = layoutManager.findLastVisibleItemPositions((int[]) null);
                //取其中最大值作为lastVisibleItem的值
                lastVisibleItem = Math.max(lastPositions[0], lastPositions[1]);
                // Pull-to-refresh is enabled only while the first span's first fully visible item
                // is position 0. When no item is fully visible, the value is -1 and refresh stays
                // off.
                refreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPositions((int[]) null)[0] == 0);
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                /*SCROLL_STATE_IDLE        0 停止滚动 手指抬起后RecyclerView停止滚动
                  SCROLL_STATE_DRAGGING    1 手指拖动时滚动
                  SCROLL_STATE_SETTLING    2 自动滚动 RecyclerView.smoothScrollToPosition*/
                //newState是指当前滚动情况,分为静止(0)，拖动(1)和自动滚动(2).当新状态是为静止
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount() && !loading) {
                    // Set before requesting so further idle events cannot fetch the same page
                    // again while it is in flight.
                    loading = true;
                    page++;
                    loadTopics();
                    LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);

                // Re-lays the spans so the layout manager recomputes item placement once scrolling
                // stops.
                layoutManager.invalidateSpanAssignments();

            }
        });

        cache = CacheManager.get(context);
        //缓存key
        cacheKey = "topic_cache_key" + columnId;
        // A cached page is shown with isSave false, so it is not written back. page is set to 1 so
        // the adapter is cleared first.
        HomeTopicEntity.DataEntity dataEntity = (HomeTopicEntity.DataEntity) cache.getAsObject(cacheKey);
        if (null != dataEntity) {
            page = 1;
            showTopic(dataEntity, false);
            loadingView.dismissLoadingView();
        }
        //自动刷新
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

        //顶部话题栏
        behavior = CommonBehavior
                .from(topLayout)
                .setGravity(Gravity.BOTTOM)
                .setMinScrollY(100)
                .setDuration(400)
                .setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
    }

    /**
     * 请求网络
     */
    public void loadTopics() {
        // Created on first use and reused for every later page.
        if (null == loader)
            loader = new TabApi<>();
        loader.loadTabItems(columnId, page, new ResultCallback2<HomeTopicEntity>() {
            @Override
            public void onSuccess(HomeTopicEntity response) {
                handleResponse(response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errCode) {
                // Stops the spinner. A failed first page with a cached copy keeps the cache on
                // screen and only sets the footer; without a cache, the failure screen offers a
                // retry of the same page. Later pages just set the footer.
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                if (page == 1) {
                    if ((HomeTopicEntity.DataEntity) cache.getAsObject(cacheKey) != null) {
                        adapter.setFooterState(3);
                    } else {
                        loadingView.showFailed(false, errCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading(false);
                                loadTopics();
                            }
                        });
                    }
                } else {
                    adapter.setFooterState(3);
                }
            }

            // Dismisses loading and stops the spinner in every case. Only ret 0 with non-null data
            // reaches showTopic, and that path caches. Any other ret sets the footer, and it shows
            // the failure screen, passing ret as its code, only for a first page with no cache.
            public void handleResponse(HomeTopicEntity response) {
                super.onSuccess(response);
                loadingView.dismissLoadingView();
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                switch (response.getRet()) {
                    case 0: {
                        if (response.getData() != null) {
                            HomeTopicEntity.DataEntity data = response.getData();
                            showTopic(data, true);
                        }
                    }
                    break;
                    default:
                        adapter.setFooterState(3);
                        if (page == 1 && (HomeTopicEntity.DataEntity) cache.getAsObject(cacheKey) == null) {
                            loadingView.showFailed(false, response.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading(false);
                                    loadTopics();
                                }
                            });
                        }
                        break;

                }
            }
        });

    }

    /**
     * 显示话题信息
     */
    private void showTopic(HomeTopicEntity.DataEntity data, boolean isSave) {
        // Page 1 replaces the list and the header. It writes the cache only when a topic is
        // present and isSave is true, so a first page with no topic is never cached.
        if (page == 1) {
            adapter.clearItems();
            if (null != data.getTopic()) {
                final HomeTopicEntity.DataEntity.HomeTopicData topic = data.getTopic();
                topicImage.setImageURI(Uri.parse(topic.getIcon()));
                topicName.setText(topic.getName());
                topicContent.setText(topic.getJoin_img_numStr());
                topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), PaiTagActivity.class);
                        // The id is turned into a string by concatenation before being passed as
                        // "tag_id".
                        intent.putExtra("tag_id", topic.getId() + "");
                        startActivity(intent);
                    }
                });
                if (isSave)
                    cache.put(cacheKey, data);
            } else {
                //没数据
                if (data.getList().size() == 0) {
                    loadingView.showEmpty(false);
                }
            }

        }

        // Items are appended on every page; only page 1 clears first.
        adapter.addItems(data.getList());
        // An empty page keeps loading true, which stops further paging until a refresh calls
        // showTopic with items again.
        if (data.getList().size() == 0) {
            loading = true;
        } else {
            loading = false;
        }

        // Example: a page of 2 items sets footer state 2, while 3 or more set state 1.
        if (data.getList().size() < 3) {
            adapter.setFooterState(2);
        } else {
            adapter.setFooterState(1);
        }

    }

    /**
     * Eventbus订阅事件
     */
    public void onEvent(Counter bean) {
        // Posted to the layout's queue so the spinner and refresh run on the UI thread after the
        // event.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    /**
     * 下拉刷新--onRefresh()
     */
    @Override
    public void onRefresh() {
        // Only page is reset here, so a pull-down always asks for the first page again.
        page = 1;
        loadTopics();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in loadData, so no events arrive after the view is gone.
        MyApplication.getBus().unregister(this);
    }
}
