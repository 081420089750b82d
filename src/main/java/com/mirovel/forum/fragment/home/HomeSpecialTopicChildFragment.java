/*
 * A child page that shows one tag's items in a vertical RecyclerView and loads further pages from
 * the server. Once loadData has built the list, its first content comes from one of three places:
 * the topicData restored after recreation, the shared cache entry (which the parent later
 * refreshes through setData), or a request sent at once when needFirstData is set. requestData and
 * responseCallback share page, lastTime and hasMore. A page-1 response replaces the items and a
 * later page appends them, and both choose the adapter display mode by the same five-item rule.
 * topicData keeps only page 1, so onSaveInstanceState can serialise it.
 */
package com.mirovel.forum.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovel.forum.R;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.base.LazyFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.home.HomeSpecialTopicEntity;
import com.mirovel.forum.entity.home.InfoFlowEntity;
import com.mirovel.forum.fragment.adapter.InfoFlowAdapter;
import com.mirovel.forum.util.CacheManager;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.wedgit.scrollablelayoutlib.child.ScrollHelperTarget;

import java.util.List;

public class HomeSpecialTopicChildFragment extends LazyFragment implements ScrollHelperTarget {

    private RecyclerView recyclerView;
    private InfoFlowAdapter adapter;
    private LinearLayoutManager layoutManager;

    private boolean hasMore = true;   //为false时滑到底部才会加载下一页，加载中或没有数据时为true
    private int page = 1;   //页码，刷新为第一页，加载更多为新的页码

    /**
     * Sent with every request and replaced by each successful response's last_time, even when that
     * page has no items. It is reset to 0 for a fresh load.
     */
    private int lastTime;

    /**
     * When above 0, requests go through loadTabByTag with this id; otherwise they go through
     * loadSidTabByTag with sectionId. The parent passes its colId here and 0 as sid.
     */
    private int  newsId;
    private int sectionId;

    private int topicId;
    private TabApi<HomeSpecialTopicEntity> topicRequest;

    /**
     * Holds the page-1 data only. It is written by setData and by page-1 responses, and read back
     * after the fragment is recreated.
     */
    private HomeSpecialTopicEntity.HomeSpecialTopicData topicData;

    /**
     * Read once in loadData and then cleared, so the immediate first request happens a single
     * time.
     */
    private boolean needFirstData = false;

    /**
     * True only after onCreateView has restored a saved bundle; loadData clears it once it has
     * been handled.
     */
    private boolean reopened = false;
    private CacheManager cacheManager;
    private String cacheKey = null;

    /**
     * The parent passes false for the first tab, which gets its data from the cache and setData,
     * and true for every other tab, which requests its own first page.
     */
    public static HomeSpecialTopicChildFragment newInstance(int hid, int sid,int tagId ,boolean needGetFirstData) {
        Bundle args = new Bundle();
        args.putInt("hid", hid);
        args.putInt("sid", sid);
        args.putInt("tid", tagId);
        args.putBoolean("needGetFirstData", needGetFirstData);
        HomeSpecialTopicChildFragment fragment = new HomeSpecialTopicChildFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            reopened = savedInstanceState.getBoolean("reopen", false);
            if (savedInstanceState.getSerializable("data") != null) {
                topicData = (HomeSpecialTopicEntity.HomeSpecialTopicData) savedInstanceState.getSerializable("data");
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always stores true, so a bundle saved here marks the next onCreateView as a reopen.
        outState.putBoolean("reopen", true);
        outState.putSerializable("data", topicData);
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            newsId = getArguments().getInt("hid");
            sectionId = getArguments().getInt("sid");
            topicId = getArguments().getInt("tid");
            needFirstData = getArguments().getBoolean("needGetFirstData");
        }
        LogUtil.logDebug("HomeSpecialTopicChildFragment", "init" + topicId);
    }


    @Override
    public void loadData() {
        LogUtil.logDebug("HomeSpecialTopicChildFragment", "onFirstUserVisible" + topicId);

        // 初始化RecyclerView
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);

        // 初始化LayoutManager
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // 添加滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated on every scroll and read when the scroll comes to rest.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 滑动停止且到达底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()
                        && !hasMore) {
                    hasMore = true;
                    page++;
                    requestData();
                    LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                }
            }
        });


        // 初始化Adapter
        adapter = new InfoFlowAdapter(getContext());
        recyclerView.setAdapter(adapter);


        // The restore branch runs when the fragment was recreated. needFirstData requests at once,
        // and the else branch shows only cached data without any request.
        if(reopened){
            reopened = false;
            if (topicData != null) {
                // topicData holds page 1 only, so the restored list always starts from page 1.
                page = 1;
                lastTime = topicData.getLast_time();
                if (topicData.getList() == null) {
                    adapter.setDisplayMode(2);
                    hasMore = true;
                } else {

                    hasMore = false;
                    adapter.setItems(topicData.getList());

                    // The same rule appears in the callback and in setData: fewer than 5 items
                    // (for example 3) gives display mode 2, and 5 or more gives mode 1.
                    if (topicData.getList().size() < 5) {
                        adapter.setDisplayMode(2);
                    } else {
                        adapter.setDisplayMode(1);
                    }
                }
            } else {
                page = 1;
                lastTime = 0;
                requestData();
            }

        }else {
            if (needFirstData) {
                needFirstData = false;
                page = 1;
                lastTime = 0;
                adapter.setDisplayMode(1);
                requestData();
            } else {
                cacheManager = CacheManager.get(context);
                // Uses the same key format as the parent's cache. With newsId 12, both read
                // "special_topic_cache_key12", so this tab shows what the parent last stored.
                cacheKey = "special_topic_cache_key" + newsId;

                HomeSpecialTopicEntity.HomeSpecialTopicData
                        cacheData = (HomeSpecialTopicEntity.HomeSpecialTopicData) cacheManager.getAsObject(cacheKey);

                if (cacheData != null) {
                    LogUtil.logDebug("HomeSpecialTopicChildFragment", "onFirstUserVisible setData" + topicId);
                    setData(cacheData.getLast_time(), cacheData.getList());
                }
            }
        }

        // A footer click repeats the current page number and does not advance it.
        adapter.setListener(new InfoFlowAdapter.OnFooterClickListener() {
            @Override
            public void onFooterClick() {
                requestData();
            }
        });

        LogUtil.logDebug("HomeSpecialTopicChildFragment", "onFirstUserVisible end" + topicId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_topic_child;
    }

    @Override
    public View getContentView() {
        // Null until loadData has run.
        return recyclerView;
    }


    /**
     * 请求数据
     */
    private void requestData() {
        if(topicRequest==null){
            topicRequest = new TabApi<>();
        }

        // Example: newsId 12 → loadTabByTag(12, topicId, …), while newsId 0 falls back to the
        // section request.
        if(newsId >0){
            topicRequest.loadTabByTag(newsId,topicId,page,lastTime,responseCallback);
        }else {
            topicRequest.loadSidTabByTag(sectionId,topicId,page,lastTime,responseCallback);
        }
    }


    private ResultCallback2<HomeSpecialTopicEntity> responseCallback = new ResultCallback2<HomeSpecialTopicEntity>() {
        @Override
        public void onSuccess (HomeSpecialTopicEntity  home ) {
            handleEntity(home);
        }

        public void handleEntity( HomeSpecialTopicEntity  home) {
            super.onSuccess(home);

            switch (home.getRet()){
                case 0:

                    if (home.getData() != null) {
                        // Only the first page is kept for saving state, and later pages are
                        // appended to the adapter alone.
                        if (page == 1) {
                            topicData = home.getData();
                        }
                        lastTime = home.getData().getLast_time();
                        if (home.getData().getList() != null && home.getData().getList().size() > 0) {
                            List<InfoFlowEntity> list = home.getData().getList();

                            if (page == 1) {
                                adapter.setItems(list);
                            } else {
                                adapter.appendItems(list);
                            }
                            // Re-arms scroll-to-bottom loading for the next page.
                            hasMore = false;
                            if (list.size() < 5) {
                                adapter.setDisplayMode(2);
                            } else {
                                adapter.setDisplayMode(1);
                            }
                        } else {
                            // An empty page leaves hasMore true, so reaching the bottom no longer
                            // requests more.
                            hasMore = true;
                            adapter.setDisplayMode(2);
                        }
                    } else {
                        adapter.setDisplayMode(2);
                    }

                    break;
                // A non-zero ret leaves page as it is, so a footer click asks for that same page
                // again.
                default:
                    adapter.setDisplayMode(3);
                    break;

            }

        }
    };



    /**
     * Called by the parent with fresh page-1 data. The fields are updated even while adapter is
     * still null, but nothing is shown until there is an adapter.
     */
    public void setData(int last_time, List<InfoFlowEntity> list) {
        LogUtil.logDebug("HomeSpecialTopicChildFragment", "setData" + topicId);
        page = 1;
        lastTime = last_time;

        if(topicData==null){
            topicData = new HomeSpecialTopicEntity.HomeSpecialTopicData();
        }
        topicData.setLast_time(last_time);
        topicData.setList(list);

        if (adapter != null) {
            // A null list gives mode 2 and stops paging. An empty non-null list instead sets no
            // items and gives mode 2 (0 < 5), with hasMore false.
            if (list == null) {
                adapter.setDisplayMode(2);
                hasMore = true;
            } else {

                hasMore = false;
                adapter.setItems(list);

                if (list.size() < 5) {
                    adapter.setDisplayMode(2);
                } else {
                    adapter.setDisplayMode(1);
                }
            }
        }

    }

}
