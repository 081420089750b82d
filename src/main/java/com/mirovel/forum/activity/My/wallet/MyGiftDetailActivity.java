/*
 * Shows a paged list of gift records in a RecyclerView, loading pages from ShopApi.loadGifts and
 * feeding them to GiftDetailAdapter. A load starts in three ways: once from initViews, from
 * pull-to-refresh (which resets page to 1), and from the scroll listener when scrolling stops on
 * the last row. Every response goes through one callback. On page 1 it replaces the rows, on later
 * pages it appends them, and it advances page and sets the adapter footer state. Errors go to the
 * base loading view when there is one, else to the footer; page and loadingMore are shared by all
 * these paths.
 */
package com.mirovel.forum.activity.My.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.adapter.GiftDetailAdapter;
import com.mirovel.forum.api.ShopApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.wallet.MyGiftDetailEntity;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

public class MyGiftDetailActivity extends BaseActivity {

    /**
     * Passed to the adapter; a message whose what is 1103 makes it call loadGifts. The field is
     * set to null in onDestroy.
     */
    private MyGiftDetailHandler handler = new MyGiftDetailHandler(this);
    /**
     * Next page to request. While it is 1 a successful response replaces the list, and each
     * successful non-empty page increments it.
     */
    private int page = 1;
    private boolean hasMore = true;
    /**
     * True while a scroll-triggered load is in flight, so repeated idle events at the bottom start
     * only one request; cleared in onAfter.
     */
    private boolean loadingMore = false;
    private GiftDetailAdapter adapter;

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayoutManager layoutManager;

    private ShopApi<MyGiftDetailEntity> giftRequest;


    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setContentView(R.layout.activity_my_gift_detail);

        setSlidrCanBack();

        bindViews();

        toolbar.setContentInsetsAbsolute(0, 0);
        setupRecyclerView();

        // Requests the first page, since page is still 1 at this point.
        loadGifts();

        // loadingView comes from BaseActivity and may be null; the callbacks below check it the
        // same way.
        if (loadingView != null) loadingView.showLoading(false);

    }


    private void bindViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);

    }


    private void setupRecyclerView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        layoutManager = new LinearLayoutManager(context);
        adapter = new GiftDetailAdapter(this, handler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated on every scroll so the idle-state check below can tell whether the last
            // adapter row is on screen.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling has stopped on the last row: with 11 rows, a last
                // visible position of 10 gives 10 + 1 == 11 and starts the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (hasMore && !loadingMore)  {
                        loadingMore = true;
                        // The footer state is switched before the request is sent, so the footer
                        // changes while the page loads.
                        adapter.setFooterState(1103);
                        loadGifts();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rewinding page makes the next successful response replace the list instead of
                // appending to it; loadingMore is not checked here.
                page = 1;
                loadGifts();
            }
        });
    }


    private void loadGifts() {

        // Created once and reused for every later page request.
        if (giftRequest == null) giftRequest = new ShopApi<>();

        giftRequest.loadGifts(page, new ResultCallback2<MyGiftDetailEntity>() {
            @Override
            public void onSuccess(MyGiftDetailEntity response) {
                handleGifts(response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Reset here rather than in onSuccess or onError, so that either outcome lets the
                // next scroll-to-end start a load.
                loadingMore = false;
                if (swipeRefreshLayout == null) return;
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                if (loadingView != null) {
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGifts();
                        }
                    });
                } else {
                    // Without a loading view, the failure is shown through the adapter footer
                    // instead.
                    adapter.setFooterState(1106);
                }
            }

            public void handleGifts(MyGiftDetailEntity entity) {
                super.onSuccess(entity);

                // Only ret 0 counts as success; any other value is handled like a request error,
                // with ret passed as the error code.
                switch (entity.getRet()) {

                    case 0:
                        if (loadingView != null) loadingView.dismissLoadingView();
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            // Page 1 replaces the current rows, for example after pull-to-refresh,
                            // and later pages append. page only advances when rows arrived, so an
                            // empty page is requested again on the next trigger.
                            if (page == 1) adapter.replaceGifts(entity.getData());
                            else adapter.appendGifts(entity.getData());
                            adapter.setFooterState(1104);
                            page++;
                        } else {
                            adapter.setFooterState(1105);
                            // When the adapter holds exactly one row and that row's view type is
                            // 1203, the empty state is shown in place of the list.
                            if (adapter.getItemCount() == 1
                                    && adapter.getItemViewType(0) == 1203) {
                                loadingView.showEmpty(R.mipmap.draft_empty, "还没有任何记录哦～", false);
                            }
                        }
                        break;
                    default:
                        if (loadingView != null) {
                            loadingView.showFailed(false, entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadGifts();
                                }
                            });
                        } else {
                            adapter.setFooterState(1106);
                        }
                        break;
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        finish();
    }


    public void backClick(View view) {
        onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field and detaching the adapter drop this activity's references to both;
        // the handler also ignores messages once the activity is finishing.
        handler = null;
        recyclerView.setAdapter(null);
    }

    /**
     * Holds the activity only through a WeakReference. Once the activity is gone or finishing,
     * queued work is removed and the message is ignored.
     */
    public class MyGiftDetailHandler extends Handler {
        private WeakReference<MyGiftDetailActivity> activityRef;

        MyGiftDetailHandler(MyGiftDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyGiftDetailActivity activity = activityRef.get();
            // removeCallbacksAndMessages(null) clears everything queued on this handler, not just
            // the current message.
            if (activity == null || activity.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }
            if (activityRef != null) {
                switch (msg.what) {
                    case 1103:
                        loadGifts();
                        break;
                }
            }
        }
    }
}
