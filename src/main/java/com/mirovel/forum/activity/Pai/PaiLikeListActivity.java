/*
 * Shows a paged list of users who liked an item, fetched by either the side-liker request or the
 * forum thread request, as chosen by the list_type extra. loadData sends the request for the
 * current page, and its callback wraps it in showLoading and hideLoading, which hold canLoadMore
 * false while a request is running. Results go to handleFirstPage until a non-empty first page
 * arrives, then to handleNextPage; each advances page only when 10 or more items come back. More
 * loads come from the scroll listener, from pull-to-refresh restarting at page 1, or from a
 * FootView_GET_DATA_AGAIN message to handler.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.adapter.PaiParticipateAdapter;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.base.ImageLoader;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.pai.PaiParticipateActivityEntity;
import com.mirovel.forum.event.IndexRange;
import com.squareup.okhttp.Request;

import java.util.List;

public class PaiLikeListActivity extends BaseActivity {

    /**
     * Class name used as the tag for fetchSideLikers and given to ImageLoader.cancelTag in
     * onDestroy.
     */
    private static String tag = PaiLikeListActivity.class.getName();
    /**
     * Intent key for the id whose likers are listed; for TYPE_FORUM the value must parse as an
     * int.
     */
    public static final String TARGET_ID = "side_id";

    /**
     * Any other value, including a missing extra, is treated as TYPE_PAI.
     */
    public static final String LIST_TYPE = "list_type";
    public static final int TYPE_PAI = 1;
    public static final int TYPE_FORUM = 2;
    private String targetId;
    private int listType;

    /**
     * These are filled by ButterKnife.bind in initViews and are null before that call.
     */
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.swiperefreshlayout_participate_list)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView_participate_list)
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * One request object per list type; loadData uses only the one that matches listType.
     */
    private ForumApi<PaiParticipateActivityEntity> participateRequest;

    private ForumPostApi<PaiParticipateActivityEntity> forumParticipateRequest;

    /**
     * Holds only the first page's items; later pages go straight into the adapter.
     */
    private List<PaiParticipateActivityEntity.DataEntity> dataList;
    private PaiParticipateAdapter adapter;
    /**
     * Decides whether loading and errors use the full-screen loadingView or the list footer.
     */
    private boolean isFirstPage = true;
    /**
     * Next page to request, starting at 1.
     */
    private int page = 1;
    /**
     * False while a request is running, so the scroll listener cannot start a second one.
     */
    private boolean canLoadMore = true;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_participate_list);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Registration pairs with unregister in onDestroy and lets onEvent receive IndexRange
        // events.
        MyApplication.getBus().register(this);
        if (getIntent().getIntExtra(LIST_TYPE, TYPE_PAI) == TYPE_FORUM) {
            listType = TYPE_FORUM;
        } else {
            listType = TYPE_PAI;
        }

        targetId = getIntent().getStringExtra(TARGET_ID);

        participateRequest = new ForumApi<>();
        forumParticipateRequest = new ForumPostApi<>();
        initList();
        loadData();
    }

    private void initList() {
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        // handler is passed to the adapter; a FootView_GET_DATA_AGAIN message reaching it triggers
        // a reload.
        adapter = new PaiParticipateAdapter(this, handler, 21);
        recyclerView.setAdapter(adapter);
        setListeners();
    }


    private void setListeners() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets to page 1. Once a first page has loaded, isFirstPage is false,
                // so the result goes to handleNextPage, which clears the list for page 1.
                adapter.setFooterState(5);
                page = 1;
                loadData();
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                try {
                    // Loads only when the last adapter position is on screen, scrolling has
                    // stopped, the footer is in state 5 and no request is running; e.g. with
                    // getItemCount() of 11 the last visible position must be 10. Footer state 7
                    // after a short page stops loads here.
                    if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE
                            && adapter.getFooterState() == 5 && canLoadMore)
                        loadData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadData() {
        // TYPE_PAI sends page as a string along with the tag; the forum branch parses targetId,
        // which throws NumberFormatException for a non-numeric id.
        if (listType == TYPE_PAI) {
            participateRequest.fetchSideLikers(targetId, page + "", tag, new ResultCallback2<PaiParticipateActivityEntity>() {
                @Override
                public void onSuccess(PaiParticipateActivityEntity response) {
                    handleEntity(response);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoading();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }


                @Override
                public void onError(Request request, Exception e, int code) {
                    super.onError(request, e, code);
                    showError(code);
                }

                // The base onSuccess runs before handleResult so whatever ResultCallback2 does
                // there still happens.
                public void handleEntity(PaiParticipateActivityEntity entity) {
                    super.onSuccess(entity);
                    handleResult(entity);
                }

            });
        } else {
            //论坛点赞列表
            forumParticipateRequest.loadThreadPosts(Integer.parseInt(targetId), page, new ResultCallback2<PaiParticipateActivityEntity>() {
                @Override
                public void onSuccess(PaiParticipateActivityEntity response) {
                    handleEntity(response);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoading();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }


                @Override
                public void onError(Request request, Exception e, int code) {
                    super.onError(request, e, code);
                    showError(code);
                }

                public void handleEntity(PaiParticipateActivityEntity entity) {
                    super.onSuccess(entity);
                    handleResult(entity);
                }

            });
        }

    }

    private void showLoading() {
        // Set back to true by hideLoading.
        canLoadMore = false;
        // Only the first page uses the full-screen loading view; later pages show nothing extra
        // here.
        if (isFirstPage) loadingView.showLoading(false);
    }

    private void hideLoading() {
        try {
            canLoadMore = true;

            // Stops the pull-to-refresh spinner when the request ends.
            if (swiperefreshlayout.isRefreshing())
                swiperefreshlayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showError(final int code) {
        try {

            // Before any first page has loaded, the failure is shown full screen with a retry that
            // reshows the loading view and reloads; the footer is set to state 8 in both cases.
            if (isFirstPage) {
                loadingView.showFailed(code);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.showLoadingView();
                        loadData();
                    }
                });
            } else
                adapter.setFooterState(8);

            adapter.setFooterState(8);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleResult(PaiParticipateActivityEntity entity) {
        // adapter is null after onDestroy, so a response arriving afterward is dropped here.
        if (adapter == null) return;
        if (isFirstPage)
            handleFirstPage(entity);
        else
            handleNextPage(entity);
    }

    /**
     * isFirstPage is cleared only when a first page with data arrives, so a failed or empty first
     * response keeps later results in handleFirstPage.
     */
    private void handleFirstPage(PaiParticipateActivityEntity entity) {
        // A non-zero ret is passed to showFailed as the code, with a retry that calls loadData.
        if (entity.getRet() == 0) {

                if (entity.getData() != null && entity.getData().size() != 0) {
                    loadingView.dismissLoadingView();
                    isFirstPage = false;
                    dataList = entity.getData();
                    adapter.appendItems(dataList);
                    // A page of 10 or more items means more may follow, so page moves from 1 to 2;
                    // 7 items instead sets footer state 7 and leaves page at 1, which ends scroll
                    // loading.
                    if (entity.getData().size() >= 10) {
                        page++;
                    } else {
                        adapter.setFooterState(7);
                    }

                } else
                    loadingView.showEmpty();

        } else {
            loadingView.showFailed(entity.getRet());
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }

    private void handleNextPage(PaiParticipateActivityEntity entity) {

        // Page 1 reaching this method is a reload of the first page, for example after
        // pull-to-refresh, so old rows are cleared before the new ones are added.
        if (page == 1) {

            adapter.clearItems();
            adapter.appendItems(entity.getData());
        } else {
            adapter.appendItems(entity.getData());

        }

        // Same rule as the first page: 10 or more items advances page; fewer items, or no data,
        // sets footer state 7.
        if (entity.getData() != null && entity.getData().size() >= 10) {
            page++;
        } else {
            adapter.setFooterState(7);
        }

    }

    /**
     * Reloads the current page and puts the footer back to state 5 so scroll loading can resume.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FootView_GET_DATA_AGAIN) {
                loadData();
                adapter.setFooterState(5);
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Cancels image loads with this tag, drops any pending reload message, then clears
        // references; handleResult checks for the null adapter.
        super.onDestroy();
        ImageLoader.cancelTag(tag);
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        layoutManager = null;
        participateRequest = null;
        dataList = null;
        adapter = null;
        handler = null;
        MyApplication.getBus().unregister(this);
    }


    /**
     * Public so code holding handler can post this what value to ask for a reload.
     */
    public static final int FootView_GET_DATA_AGAIN = 1204;

    /**
     * Bus callback: for an enabled range, has the adapter update follow state for size items
     * starting at offset.
     */
    public void onEvent(IndexRange indexRange) {
        if (indexRange.isEnabled()) {
            int offset = indexRange.getOffset();
            int size = indexRange.getSize();
            adapter.setFollowState(offset, size);
        }

    }

    @Override
    public void onBackPressed() {
        // Back only finishes; unlike PaiFriendActivity, there is no main-screen fallback.
        finish();
    }


}
