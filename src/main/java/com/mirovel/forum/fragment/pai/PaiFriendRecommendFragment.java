/*
 * Loads a paged list from the server into a two-column grid that sits under an ad banner inside a
 * scroll view, and runs a greeting flow for a user picked from that list. Paging is driven by
 * three triggers: pull-to-refresh, the scroll view reaching its bottom, and the grid scrolling to
 * its last item. All three call loadRecommendList, which shares the page counter and the
 * canLoadMore flag. The grid adapter gets a RecommendHandler, whose messages start either a reload
 * or the greeting flow. The greeting flow goes sendHi, then the dialog, then a PaiGreetEvent on
 * the application bus, then sendGreeting.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.base.LazyFragment;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.pai.PaiGreetEvent;
import com.mirovel.forum.entity.pai.PaiChatEntity;
import com.mirovel.forum.entity.pai.PaiFriendRecommendAdEntity;
import com.mirovel.forum.entity.pai.PaiFriendRecommendEntity;
import com.mirovel.forum.entity.pai.PaiHiEntity;
import com.mirovel.forum.fragment.adapter.PaiFriendAdPagerAdapter;
import com.mirovel.forum.fragment.adapter.PaiFriendRecommendAdapter;
import com.mirovel.forum.util.ChatMessageSender;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.CircleIndicator;
import com.mirovel.forum.wedgit.CustomRecyclerView;
import com.mirovel.forum.wedgit.CustomScrollView;
import com.mirovel.forum.wedgit.CyclePaiViewPager;
import com.mirovel.forum.wedgit.dialog.FriendRecommendDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PaiFriendRecommendFragment extends LazyFragment {

    private final static String TAG = PaiFriendRecommendFragment.class.getSimpleName();
    @BindView(R.id.recyclerView)
    CustomRecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private PaiFriendRecommendAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Passed to the adapter in loadData, so adapter items can post messages back into this
     * fragment.
     */
    private RecommendHandler handler = new RecommendHandler(this);
    private ForumApi<PaiFriendRecommendEntity> recommendRequest;
    /**
     * Next page to request, starting at 1. It only advances after a successful non-empty load, and
     * refresh paths reset it to 1.
     */
    private int page = 1;
    /**
     * Cleared when a list request starts and set back in that request's onAfter, so it acts as an
     * in-flight guard for every load trigger.
     */
    private boolean canLoadMore = true;
    private Object pageLock = new Object();
    private ForumApi<PaiHiEntity> hiRequest;
    private ProgressDialog progressDialog;
    private boolean isRefreshing;
    /**
     * Stays 0 until sendHi sets it to the time of the latest greeting request. loadRecommendList
     * sends this same value to the server.
     */
    private long requestStartTime;
    private FriendRecommendDialog greetDialog;
    private ForumApi<PaiChatEntity> chatRequest;
    @BindView(R.id.rl_ad)
    RelativeLayout rl_ad;
    @BindView(R.id.cycleViewpager)
    CyclePaiViewPager cycleViewpager;
    @BindView(R.id.indicator_default)
    CircleIndicator indicator_default;
    private ForumApi<PaiFriendRecommendAdEntity> adRequest;
    /**
     * Backing list for the banner, refilled in place on each successful ad load.
     */
    private List<PaiFriendRecommendAdEntity.DataBean> adList;
    @BindView(R.id.sv_content)
    CustomScrollView sv_content;


    public PaiFriendRecommendFragment() {
        // Required empty public constructor
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend_recommend;
    }


    @Override
    public void loadData() {
        //设置RecyclerView
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color
                .holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The adapter must exist before the span lookup below, which queries its view types.
        adapter = new PaiFriendRecommendAdapter(context, handler);
        layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                // Items of view type 3 fill both grid columns and all other types take one of the
                // two. Three normal items followed by one type-3 item lay out as two rows of
                // halves and then a full-width row.
                return (adapter.getItemViewType(pos)) == 3 ? 2 : 1;
            }
        });
        //解决 CustomRecyclerView 与 CustomScrollView 冲突的问题
        recyclerView.setNestedScrollingEnabled(false);
        // Fixed size lets RecyclerView skip re-measuring itself when items change, while the
        // scroll view handles overall scrolling.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Banner and listeners are wired before the first load, so a refresh or scroll during that
        // load is already handled.
        setupBanner();
        setupListeners();

        // canLoadMore starts true, so the first call to loadData always fetches ads and page 1.
        if (canLoadMore) {
            loadAds();
            loadRecommendList();
        }
        //确保ScorllView滚动到顶部
        sv_content.smoothScrollTo(0, 0);

        // loadingView may be null, so every use in this class is guarded.
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        //上拉加载更多
        sv_content.setOnScrollToBottomLintener(new CustomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean bottom) {
                //到达底部
                if (bottom && canLoadMore) {
                    adapter.setFooterState(1103);
                    // canLoadMore is checked so reaching bottom during a pending request does not
                    // start another one.
                    loadRecommendList();
                }
            }
        });

    }


    /* 设置广告轮播图 */
    private void setupBanner() {
        adList = new ArrayList<>();
        /**设置广告轮播图 start***********************************/
        rl_ad.getLayoutParams().height = (int) (AppConfig.screenWidth / 3.3023);
        cycleViewpager.getLayoutParams().height = (int) (AppConfig.screenWidth / 3.3023);
        setBannerTouchListener(cycleViewpager);
    }

    /**
     * 广告banner监听器
     */
    private void setBannerTouchListener(ViewGroup view) {
        // Pull-to-refresh is switched off while the banner is being dragged and on again when the
        // gesture ends or is cancelled. A horizontal swipe on the banner therefore does not start
        // a refresh.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        swipeRefreshLayout.setEnabled(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (swipeRefreshLayout.isEnabled()) {
                            swipeRefreshLayout.setEnabled(false);
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager still receives it and
                // scrolls.
                return false;
            }
        });
    }

    /**
     * 获取广告数据
     */
    private void loadAds() {
        // The request object is created once and reused by later refreshes.
        if (adRequest == null) {
            adRequest = new ForumApi<>();
        }
        adRequest.fetchRecommendCategories(new ResultCallback2<PaiFriendRecommendAdEntity>() {

            @Override
            public void onSuccess(PaiFriendRecommendAdEntity result) {
                super.onSuccess(result);
                // Requires ret 0 and a non-empty data list. Any other reply hides the whole banner
                // area.
                if (result != null && result.getRet() == 0 && result.getData().size() > 0) {
                    adList.clear();
                    adList.addAll(result.getData());
                    if (adList.size() == 0) {
                        rl_ad.setVisibility(View.GONE);
                    } else {
                        //设置滚动广告轮播图 Start
                        rl_ad.setVisibility(View.VISIBLE);
                        /**初始化广告数据*/
                        PaiFriendAdPagerAdapter bannerAdapter = new PaiFriendAdPagerAdapter(context);
                        bannerAdapter.setItems(adList);
                        cycleViewpager.setAdapter(bannerAdapter);
                        // The pager gets the real item count separately from the adapter, and the
                        // indicator is bound to it afterwards.
                        cycleViewpager.setItemCount(adList.size());
                        indicator_default.setViewPager(cycleViewpager);
                        //如果有多页广告，则设置轮播
                        if (adList.size() > 1) {
                            // Pager type 1 is set for more than one ad and type 0 for a single ad,
                            // with the indicator hidden in the single-ad case.
                            cycleViewpager.setPagerType(1);
                            indicator_default.setVisibility(View.VISIBLE);
                            indicator_default.setViewPager(cycleViewpager);
                        } else { //否则禁止轮播
                            cycleViewpager.setPagerType(0);
                            indicator_default.setVisibility(View.GONE);
                        }
                        // Auto scroll is started in both cases once the adapter and type are set.
                        cycleViewpager.startAutoScroll();
                    }
                } else {
                    rl_ad.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e, int id) {
                // A failed ad request only hides the banner, and the list loads independently.
                rl_ad.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void registerBus() {
        // Registration lets the onEvent methods below receive PaiGreetEvent and Counter posts.
        // onDestroy unregisters again.
        MyApplication.getBus().register(this);
    }

    private void setupListeners() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page reset means the next successful load clears the adapter before adding
                // items. Ads are refetched as well.
                isRefreshing = true;
                page = 1;
                loadAds();
                loadRecommendList();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires once scrolling stops with the final adapter item visible. With 20
                    // items, a last visible position of 19 gives 19 + 1 == 20 and loads the next
                    // page.
                    if (lastVisiblePosition + 1 == adapter.getItemCount() && canLoadMore) {
                        adapter.setFooterState(1103);
                        loadRecommendList();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded on every scroll so the idle check above compares against the latest
                // layout.
                lastVisiblePosition = (layoutManager).findLastVisibleItemPosition();
            }
        });
    }

    private void loadRecommendList() {
        // Cleared before the request is built, so scroll or bottom triggers arriving meanwhile are
        // ignored until onAfter.
        canLoadMore = false;
        if (recommendRequest == null) {
            recommendRequest = new ForumApi<>();
        }
        // Sends the current page, not page + 1. The counter is only advanced in onSuccess.
        recommendRequest.fetchUpdatedFeed(page, 1, requestStartTime, new ResultCallback2<PaiFriendRecommendEntity>() {
            @Override
            public void onSuccess(PaiFriendRecommendEntity result) {
                super.onSuccess(result);
                try {
                    switch (result.getRet()) {
                        case 0:
                            if (loadingView != null) {
                                loadingView.dismissLoadingView();
                            }
                            // A reply with ret 0 but no items leaves page unchanged and only
                            // switches the footer state.
                            if (result.getData() != null && result.getData().size() > 0) {
                                synchronized (pageLock) {
                                    // Page 1 replaces the grid contents, and later pages append. A
                                    // first load adds its items and moves page to 2, so the next
                                    // bottom scroll requests page 2.
                                    if (page == 1) {
                                        adapter.clearItems();
                                    }
                                    adapter.addItems(result.getData());
                                    adapter.setFooterState(1104);
                                    page++;
                                }
                            } else {
                                adapter.setFooterState(1105);
                            }
                            break;
                        // A non-zero ret shows the failure view with a retry tap when loadingView
                        // exists. Otherwise the failure is shown in the grid footer.
                        default:
                            if (loadingView != null) {
                                loadingView.showFailed(result.getRet());
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadRecommendList();
                                    }
                                });
                            } else {
                                adapter.setFooterState(1106);
                            }
                            break;
                    }
                } catch (Exception e) {
                    // Any exception while handling the reply, such as one thrown for a null
                    // result, is printed and otherwise ignored.
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Re-enables paging and stops the refresh spinner after the request finishes.
                canLoadMore = true;
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request call, Exception e, int id) {
                // Same failure handling as a non-zero ret, but it shows the callback's id. The
                // refresh spinner is stopped here as well.
                if (loadingView != null) {
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadRecommendList();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void sendHi(final int userId) {
        if (hiRequest == null) {
            hiRequest = new ForumApi<>();
        }
        // One spinner dialog is built on first use and reused, and onBefore shows it when the
        // request starts.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在加载中...");
        }
        // Start time for the one-second minimum measured in onSuccess.
        requestStartTime = System.currentTimeMillis();
        hiRequest.fetchGreetings(userId, new ResultCallback2<PaiHiEntity>() {
            @Override
            public void onSuccess(final PaiHiEntity result) {
                super.onSuccess(result);

                // The progress dialog is dismissed as soon as any reply arrives, whatever its ret.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                switch (result.getRet()) {
                    case 0:
                        if (result.getData() != null && result.getData().size() > 0) {
                            if (greetDialog == null) {
                                greetDialog = new FriendRecommendDialog(context, TAG);
                            }

                            // Elapsed time since the request began. For a 400 ms reply the dialog
                            // opens after 1000 - 400 = 600 ms, and a 1500 ms reply opens it at
                            // once.
                            long duration = System.currentTimeMillis() - requestStartTime;

                            //请求不足1秒时延迟到满1秒再显示
                            if (duration < 1000) {
                                // The Runnable keeps userId and result, which are final for this
                                // reason.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        greetDialog.showWithData(userId, result.getData());
                                    }
                                }, 1000 - duration);
                            } else {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                greetDialog.showWithData(userId, result.getData());
                            }

                        } else {
                            // ret 0 with an empty data list shows a failure toast and no dialog.
                            Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    // Codes 1560 and 1561 are daily greeting limits (overall and per user); they
                    // are only logged here, and ResultCallback2 shows the server's text.
                    case 1560:
                        Log.e(TAG, "判断总次数，当天总次数超过限定");
                        break;

                    case 1561:
                        Log.e(TAG, "判断对某个用户总次数，当天总次数超过限定");
                        break;
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

                // Shows the spinner created in sendHi before the network call starts.
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }

            @Override
            public void onError(Request call, Exception e, int id) {
                // On error only the spinner is closed, and no dialog or toast appears.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void sendGreeting(int userId, int greetCode) {
        if (chatRequest == null) {
            chatRequest = new ForumApi<>();
        }
        chatRequest.sayHi(userId, greetCode, new ResultCallback2<PaiChatEntity>() {

            @Override
            public void onSuccess(PaiChatEntity result) {
                super.onSuccess(result);
                // On ret 0 the returned data goes to ChatMessageSender.send and a success toast
                // follows. Other ret values get no handling here.
                if (result.getRet() == 0) {
                    ChatMessageSender.send(result.getData());
                    Toast.makeText(context, "打招呼成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    public void onEvent(PaiGreetEvent event) {
        // The greet dialog is closed for every PaiGreetEvent, even ones whose tag belongs
        // elsewhere.
        if (greetDialog != null && greetDialog.isShowing()) {
            greetDialog.dismiss();
        }
        LogUtil.logDebug(TAG, "PaiGreetEvent");
        // greetDialog is built with TAG, so this check keeps greeting requests to events carrying
        // this fragment's tag.
        if (event.getTag().equals(TAG)) {
            sendGreeting(event.getUserId(), event.getGreetCode());
        }
    }

    public void onEvent(Counter event) {
        // Same reset as pull-to-refresh but without the ads, so the list reloads from page 1 and
        // replaces the grid.
        isRefreshing = true;
        page = 1;
        loadRecommendList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the view before the fragment goes away, and the bus
        // registration from registerBus is removed next.
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    public void refreshFromTop() {
        if (sv_content != null) {
            //确保ScorllView滚动到顶部
            sv_content.smoothScrollTo(0, 0);
            //刷新
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                // Loads after one second while the spinner shows; page is reset when the load
                // starts, so this reloads from the first page.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        loadRecommendList();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Dispatches messages posted by the adapter on the main thread to fragment methods. The
     * fragment is held through a WeakReference.
     */
    public class RecommendHandler extends Handler {
        private WeakReference<PaiFriendRecommendFragment> fragmentRef;

        /**
         * Built in the field initializer, so the reference is never null for handlers made there.
         */
        RecommendHandler(PaiFriendRecommendFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (fragmentRef != null) {
                switch (msg.what) {
                    case 0:
                        if (UserManager.getInstance().isLogin()) {
                            // For what 0, arg1 carries the target user id. Logged-in users start
                            // the greeting flow, and others are sent to LoginActivity instead.
                            sendHi(msg.arg1);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        }
                        break;

                    // Reloads with the current page and footer, the same call the scroll triggers
                    // use.
                    case 1103:
                        loadRecommendList();
                        break;
                }
            }
        }
    }
}
