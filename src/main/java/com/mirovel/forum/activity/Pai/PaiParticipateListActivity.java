/*
 * Shows a paged list of a topic's participants. initViews reads the topic id from the intent, sets
 * up the RecyclerView and pull-to-refresh, then requests the first page through loadData. The
 * loadData callbacks clear canLoadMore before a request and set it again afterwards, which keeps
 * the scroll listener from starting a second request while one is pending. handleResult replaces
 * the list on page 1 and appends on later pages. firstLoad decides whether progress and errors
 * appear in the full-screen loadingView or in the adapter footer. The handler reloads the current
 * page when it receives a retry message.
 */
package com.mirovel.forum.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.activity.Pai.adapter.PaiParticipateAdapter;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.base.ImageLoader;
import com.mirovel.forum.entity.pai.PaiParticipateActivityEntity;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 参与活跃榜Activity
 */

public class PaiParticipateListActivity extends BaseActivity {

    /**
     * Message code that handler answers by reloading the current page; onDestroy removes any
     * queued messages with this code.
     */
    public static final int FootView_GET_DATA_AGAIN = 1204;

    /**
     * Intent extra key under which the caller passes the topic id.
     */
    public static final String TOPIC_ID = "topicId";

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.recyclerView_participate_list)
    RecyclerView recyclerView;

    @BindView(R.id.swiperefreshlayout_participate_list)
    SwipeRefreshLayout swiperefreshlayout;

    //网络接口相关参数
    private ForumApi<PaiParticipateActivityEntity> requestHelper;
    private String requestTag;

    /**
     * Stays true until the first response with ret 0. While it is true, progress and errors use
     * loadingView; after that they use the adapter footer.
     */
    private boolean firstLoad = true;
    /**
     * Number of the next page to request. Pull-to-refresh resets it to 1, which makes handleResult
     * clear the list before appending.
     */
    private int page = 1;
    /**
     * Guards the scroll listener. onBefore clears it and onAfter sets it again.
     */
    private boolean canLoadMore = true;

    private String topicId;

    private List<PaiParticipateActivityEntity.DataEntity> dataList;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.pai_participate_title)
    TextView tx_title;

    private PaiParticipateAdapter adapter;


    @Override
    protected void initWindow() {
    }



    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_participate_list);
        ButterKnife.bind(this);
        setSlidrCanBack();

        //初始化网络请求标志
        requestTag = getClass().getName();
        //初始化请求类
        requestHelper = new ForumApi<>();
        //获取传进来的参数
        try {
            // getExtras() returns null when the intent has no extras. The resulting exception
            // shows a toast and finishes the activity, and the return skips list setup and the
            // first request.
            topicId = getIntent().getExtras().getString(TOPIC_ID);
        }catch (Exception e){
            Toast.makeText(context,"话题不能为空哦……",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initList();
        //首次加载数据
        loadData();
    }



    /**
     * 初始化Activity
     */
    private void initList(){
        //初始化标题
        tx_title.setText("参与活跃榜");
        //设置相关属性
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        // The list has fixed size and nested scrolling off, so the SwipeRefreshLayout and the
        // scroll listener handle all the scrolling.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        //初始化Adapter
        adapter = new PaiParticipateAdapter(this,handler,20);
        recyclerView.setAdapter(adapter);
        //初始化点击事件
        initListeners();
    }

    /**
     * 初始化点击事件
     */
    private void initListeners(){
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sets footer state 5, which is set before every load here, then resets page to 1
                // so the response replaces the current items.
                adapter.setFooterState(5);
                page = 1;
                loadData();
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑到底部且空闲时加载下一页
                if(layoutManager.findLastCompletelyVisibleItemPosition()+1 == adapter.getItemCount()
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && canLoadMore == true){

                    adapter.setFooterState(5);

                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }



    /**
     * 请求网络加载数据
     */
    private void loadData(){
        // page is sent as a string, for example "1" on first load. requestTag is the class name
        // set in initViews.
        requestHelper.fetchTopicUsers(topicId, ""+page,requestTag,
                new ResultCallback2<PaiParticipateActivityEntity>() {

                    @Override
                    public void onSuccess(PaiParticipateActivityEntity response) {
                        super.onSuccess(response);
                        // Any exception raised while updating the UI from the response is printed
                        // here and goes no further than this callback.
                        try {
                            handleResult(response);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        try {
                            // Blocks further scroll-triggered loads until onAfter runs. Only the
                            // first load shows the full-screen loading view.
                            canLoadMore = false;
                            if (firstLoad){
                                loadingView.showLoading();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception exception, int statueCode) {
                        try {
                            // On first load the failure fills the screen, with a click that
                            // retries through loadData. Later failures only set footer state 8 and
                            // leave the loaded items in place.
                            if (firstLoad){
                                loadingView.showFailed(statueCode);
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadData();
                                    }
                                });
                            }else {
                                adapter.setFooterState(8);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }



                    @Override
                    public void onAfter() {
                        super.onAfter();
                        try {
                            // Sets canLoadMore again so the next bottom-of-list scroll can load,
                            // and stops the pull-to-refresh spinner if it is showing.
                            canLoadMore = true;
                            if (swiperefreshlayout.isRefreshing()) {
                                swiperefreshlayout.setRefreshing(false);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 处理返回的数据
     * @param response 返回的数据
     * @throws Exception
     */
    private void handleResult(PaiParticipateActivityEntity response) throws Exception {
        // ret 0 means the data arrived. Any other value is handled like a network error, with ret
        // passed as the code to loadingView.
        switch (response.getRet()){
            case 0://数据获取成功
                try {
                    // The first success hides loadingView for good. From then on, failures are
                    // shown through the footer instead.
                    if (firstLoad){
                        loadingView.dismissLoadingView();
                        firstLoad = false;
                    }
                    // A null data list throws here and is only printed, so page does not advance.
                    // Tracing a normal case: on page 1 with 20 items, the list is cleared, the 20
                    // items are appended, page becomes 2 and the footer is set to state 6.
                    if (response.getData().size() > 0){
                        if (page == 1){
                            //清空原有数据
                            adapter.clearItems();
                            //加载新的数据
                            adapter.appendItems(response.getData());
                            page += 1;
                        }else {
                            adapter.appendItems(response.getData());
                            page += 1;
                        }
                        adapter.setFooterState(6);
                    }else {
                        // An empty page sets footer state 7 but still advances page. For example,
                        // if page 3 comes back empty, the next scroll asks for page 4.
                        adapter.setFooterState(7);
                        page += 1;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    if (firstLoad){
                        loadingView.showFailed(response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }else {
                        adapter.setFooterState(8);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes requestTag to ImageLoader.cancelRequests. The handler's pending retry messages
        // are removed before the handler is nulled, so none is handled after the activity is
        // destroyed.
        ImageLoader.cancelRequests(requestTag);
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        layoutManager = null;
        requestHelper = null;
        dataList = null;
        adapter = null;
        handler = null;
    }

    @Override
    public void onBackPressed() {
        // Back, whether from the key or from rl_finish, just finishes the activity.
        finish();
    }

    /**
     * 处理底部重新获取数据事件
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FootView_GET_DATA_AGAIN){
                adapter.setFooterState(5);
                loadData();
            }
        }
    };
}
