/*
 * Shows a two-column grid of recommended users fetched page by page, and lets the user greet one
 * of them. loadData builds the list, adapter and grid, then starts the first fetch;
 * pull-to-refresh, scrolling to the end, a Counter event and scrollToTopAndRefresh all lead back
 * to loadRecommendations. These paths share page, lastUpdatedAt and clearOnLoad as the paging
 * state. The adapter gets PaiMessageHandler, whose message 0 leads to requestHello, which fetches
 * greeting choices and shows them in FriendRecommendDialog; a PaiGreetEvent carrying this
 * fragment's tag then calls sendGreeting.
 */
package com.mirovel.forum.fragment.pai;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.base.LazyFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.pai.PaiGreetEvent;
import com.mirovel.forum.entity.pai.PaiChatEntity;
import com.mirovel.forum.entity.pai.PaiFriendRecommendEntity;
import com.mirovel.forum.entity.pai.PaiHiEntity;
import com.mirovel.forum.fragment.pai.adapter.PaiFriendGoddessAdapter;
import com.mirovel.forum.util.ChatMessageSender;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.dialog.FriendRecommendDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 结识女神
 */

public class PaiFriendGoddessFragment extends LazyFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private static final String TAG = PaiFriendGoddessFragment.class.getSimpleName();
    /**
     * Backing list handed to the adapter in loadData; responses are appended to it, and it is
     * emptied only when clearOnLoad is set.
     */
    private List<PaiFriendRecommendEntity.PaiFriendRecommendData> recommendations;
    /**
     * Each request object here is created on first use and then reused for later calls.
     */
    private ForumApi<PaiFriendRecommendEntity> recommendRequest;
    private ForumApi<PaiHiEntity> helloRequest;
    private ForumApi<PaiChatEntity> chatRequest;
    private ProgressDialog progressDialog;
    private PaiFriendGoddessAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Created with the fragment, before loadData runs, so it can be handed to the adapter there.
     */
    private PaiMessageHandler handler = new PaiMessageHandler(this);
    /**
     * Next page to request; starts at 1, rises by one after each non-empty response and is set
     * back to 1 by every refresh path.
     */
    private int page = 1;
    /**
     * False while a feed request is in flight (from onBefore to onAfter), so reaching the end of
     * the list meanwhile does not start a second request.
     */
    private boolean canLoadMore = true;
    /**
     * Set by the refresh paths; the next non-empty response empties recommendations before
     * appending and then resets it. An empty response leaves it set.
     */
    private boolean clearOnLoad;
    private FriendRecommendDialog greetingDialog;
    /**
     * Time the greeting request started, used to decide whether the dialog is delayed.
     */
    private long requestStartTime;
    // updated_at of the last loaded item, used as the paging cursor
    private int lastUpdatedAt = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend_goddess;
    }

    @Override
    protected void registerEventBus() {
        MyApplication.getBus().register(this);
    }

    @Override
    public void loadData() {
        // loadingView comes from the base class and may be null, so every use of it is guarded.
        if (loadingView != null){
            loadingView.showLoading(false);
        }
        recommendations = new ArrayList<>();
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        adapter = new PaiFriendGoddessAdapter(context, recommendations, handler);
        // Two columns; the span lookup below lets some items fill a whole row.
        layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // items of view type 3 take both columns
                return adapter.getItemViewType(position) == 3 ? 2 : 1;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Listeners are attached only after the adapter and layout manager exist, because the
        // scroll listener reads both.
        setupListeners();
        loadRecommendations();
    }

    private void setupListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts from page 1 with no cursor; the old items stay on screen until new data
                // arrives.
                clearOnLoad = true;
                page = 1;
                lastUpdatedAt = 0;
                loadRecommendations();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Index of the last visible item, kept current by onScrolled and read when scrolling
            // stops.
            private int lastPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is the idle state. More is loaded only when scrolling stops with the
                // last item visible, e.g. 21 items with last visible index 20, and no request is
                // running.
                if (newState == 0 && lastPosition + 1 == adapter.getItemCount() && canLoadMore) {
                    // Footer state 1103 is set before the request starts, so the footer changes at
                    // once.
                    adapter.setFooterState(1103);
                    loadRecommendations();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastPosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadRecommendations() {
        if (recommendRequest == null) {
            recommendRequest = new ForumApi<>();
        }
        // Sends the page number and the updated_at cursor of the last loaded item; 2 and 0 are
        // passed as they stand.
        recommendRequest.fetchUserFeed(page, 2, 0, lastUpdatedAt, new ResultCallback2<PaiFriendRecommendEntity>() {
            @Override
            public void onSuccess(PaiFriendRecommendEntity response) {
                handleRecommendResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoadMore = true;

                // The refresh spinner is also stopped in the success and error paths, so each way
                // a request ends turns it off.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // When loadingView exists the failure screen is shown and a tap retries the load;
                // otherwise the failure appears in the footer as state 1106.
                if (loadingView != null){
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadRecommendations();
                        }
                    });
                }else {
                    adapter.setFooterState(1106);
                }
            }

            public void handleRecommendResponse(PaiFriendRecommendEntity response) {
                // The base callback handles the response first.
                super.onSuccess(response);
                // Any exception while applying the response is printed and dropped, leaving the
                // list as it was at that point.
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    switch (response.getRet()) {
                        case 0:
                            if (loadingView != null){
                                loadingView.dismissLoadingView();
                            }
                            // A non-empty page is appended; an empty one sets footer state 1105
                            // and keeps page and cursor, so the next scroll asks for the same page
                            // again.
                            if (response.getData() != null && response.getData().size() > 0) {
                                if (recommendations == null) {
                                    recommendations = new ArrayList<>();
                                } else if (clearOnLoad) {
                                    recommendations.clear();
                                    clearOnLoad = false;
                                }
                                // On the first page the adapter's own data is cleared as well.
                                if (page == 1) {
                                    adapter.clearData();
                                }
                                recommendations.addAll(response.getData());
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                    adapter.setFooterState(1104);
                                }
                                // The last item's updated_at becomes the cursor: if a page of 10
                                // items ends with updated_at 1500, the next call sends page 2 and
                                // cursor 1500.
                                lastUpdatedAt = response.getData().get(response.getData().size()-1).getUpdated_at();
                                page++;
                            } else {
                                adapter.setFooterState(1105);
                            }
                            break;
                        // Any nonzero ret is shown as a failure, with the ret code passed to the
                        // loading view.
                        default:
                            if (loadingView != null){
                                loadingView.showFailed(response.getRet());
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadRecommendations();
                                    }
                                });
                            }else {
                                adapter.setFooterState(1106);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void requestHello(final int userId) {
        if (helloRequest == null) {
            helloRequest = new ForumApi<>();
        }
        if (progressDialog == null) {
            // Built once and reused for every greeting request.
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在加载中...");
        }
        // Taken before the request, so the check below measures the whole round trip.
        requestStartTime = System.currentTimeMillis();
        helloRequest.fetchGreetings(userId, new ResultCallback2<PaiHiEntity>() {
            @Override
            public void onSuccess(PaiHiEntity response) {
                handleHelloResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // On error only the spinner is closed; no message is shown here.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void handleHelloResponse(final PaiHiEntity response) {
                super.onSuccess(response);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                switch (response.getRet()) {
                    case 0:
                        if (response.getData() != null && response.getData().size() > 0) {
                            // Built once with TAG, the same tag onEvent(PaiGreetEvent) checks
                            // before sending.
                            if (greetingDialog == null) {
                                greetingDialog = new FriendRecommendDialog(context, TAG);
                            }
                            // answers faster than a second show the dialog only after a short delay
                            if (System.currentTimeMillis() - requestStartTime < 1000) {
                                // For example, an answer after 300 ms shows the dialog about 1300
                                // ms after the request began, because the delay is a fixed 1000 ms
                                // rather than the time left.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        greetingDialog.showWithData(userId, response.getData());
                                    }
                                }, 1000);
                            } else {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                greetingDialog.showWithData(userId, response.getData());
                            }
                        } else {
                            // A successful answer with no greeting data only shows a toast.
                            Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // A ret of 1560 or 1561 only writes a log line here; ResultCallback2 shows
                    // the server's text.
                    case 1560:
                        Log.e(TAG, "判断总次数，当天总次数超过限定");
                        break;
                    case 1561:
                        Log.e(TAG, "判断对某个用户总次数，当天总次数超过限定");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void sendGreeting(int userId, int greetingId) {
        if (chatRequest == null) {
            chatRequest = new ForumApi<>();
        }
        // Sends the greeting id picked in the dialog together with the user id.
        chatRequest.sayHi(userId, greetingId, new ResultCallback2<PaiChatEntity>() {
            @Override
            public void onSuccess(PaiChatEntity response) {
                handleChatResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleChatResponse(PaiChatEntity response) {
                super.onSuccess(response);
                // Only ret 0 hands the returned data to ChatMessageSender and shows a success
                // toast; any other ret does nothing here.
                if (response.getRet() == 0) {
                    ChatMessageSender.send(response.getData());
                    Toast.makeText(context, "打招呼成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void onEvent(PaiGreetEvent event) {
        // Any greet event closes an open greeting dialog, even one whose tag does not match.
        if (greetingDialog != null && greetingDialog.isShowing()) {
            greetingDialog.dismiss();
        }
        // Only events tagged with TAG send a greeting; events carrying another tag are ignored.
        if (event.getTag().equals(TAG)){
            sendGreeting(event.getUserId(), event.getGreetingId());
        }
    }

    /**
     * Resets to the first page and the updated_at cursor, and replaces the list on the next
     * non-empty response.
     */
    public void onEvent(Counter event) {
        page = 1;
        lastUpdatedAt = 0;
        clearOnLoad = true;
        loadRecommendations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the RecyclerView, then stops receiving bus events.
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
            // Skipped while a refresh is already showing, so repeated calls do not queue extra
            // loads.
            if (!swipeRefreshLayout.isRefreshing()) {
                // Like a pull-to-refresh, this restarts from the first page with no cursor and
                // replaces the list on the next non-empty response.
                swipeRefreshLayout.setRefreshing(true);
                // The load starts 1000 ms after the spinner appears.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearOnLoad = true;
                        page = 1;
                        lastUpdatedAt = 0;
                        loadRecommendations();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Given to the adapter in loadData. what 1103 loads the next page; what 0 requests greetings
     * for the user id in arg1 when logged in, and opens LoginActivity otherwise. Other values are
     * ignored.
     */
    private class PaiMessageHandler extends Handler {
        private WeakReference<PaiFriendGoddessFragment> fragmentRef;

        public PaiMessageHandler(PaiFriendGoddessFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null) {
                switch (msg.what) {
                    case 1103:
                        loadRecommendations();
                        break;
                    case 0:
                        if (UserManager.getInstance().isLogin()) {
                            requestHello(msg.arg1);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        }
                        break;
                }
            }
        }
    }
}
