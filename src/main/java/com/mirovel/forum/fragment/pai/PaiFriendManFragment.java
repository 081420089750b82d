/*
 * Shows a two-column, paged grid of recommended users, lets the user greet one of them, and sends
 * a chat greeting once they confirm. loadData builds the list, adapter and grid and fetches page 1
 * through RequestListener. Each successful page is appended, then page and the lastUpdatedAt
 * cursor advance for the next fetch. Pull-to-refresh, refresh() and the Counter event reset that
 * cursor and mark the next result as a replacement. The adapter is given FragmentHandler, whose
 * messages either load the next page or start requestHi, which shows FriendRecommendDialog. A
 * PaiGreetEvent carrying this class's tag then calls sendChat.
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
import com.mirovel.forum.entity.pai.PaiChatEntity;
import com.mirovel.forum.entity.pai.PaiFriendRecommendEntity;
import com.mirovel.forum.entity.pai.PaiHiEntity;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.pai.PaiGreetEvent;
import com.mirovel.forum.fragment.pai.adapter.PaiFriendGoddessAdapter;
import com.mirovel.forum.util.ChatMessageSender;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.dialog.FriendRecommendDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PaiFriendManFragment extends LazyFragment {

    private static final String TAG = PaiFriendManFragment.class.getSimpleName();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private PaiFriendGoddessAdapter adapter;
    private GridLayoutManager layoutManager;

    /**
     * Given to the adapter in loadData; its handleMessage runs on the main thread and calls back
     * into this fragment's request methods.
     */
    private FragmentHandler handler = new FragmentHandler(this);
    private List<PaiFriendRecommendEntity.PaiFriendRecommendData> recommendList;
    private ForumApi<PaiFriendRecommendEntity> recommendRequest;
    private ForumApi<PaiHiEntity> hiRequest;
    private ForumApi<PaiChatEntity> chatRequest;

    private FriendRecommendDialog dialog;
    private ProgressDialog progressDialog;
    /**
     * Page number sent with the next feed request; reset to 1 on every refresh and incremented
     * only after a non-empty page.
     */
    private int page = 1;

    /**
     * Cleared while a feed request is in flight, so a second scroll to the bottom cannot start a
     * duplicate request for the same page.
     */
    private boolean canLoadMore = true;

    /**
     * Set before a refreshing fetch; the next non-empty result clears the list before appending
     * and then resets this flag.
     */
    private boolean refreshing;

    /**
     * Cursor sent with the feed request: the updated_at of the last item received, or 0 to start
     * from the top.
     */
    private int lastUpdatedAt = 0;

    /**
     * Time requestHi was started, used to decide whether the greeting dialog should wait before it
     * appears.
     */
    private long requestTime;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend_goddess;
    }

    @Override
    protected void registerBus() {
        MyApplication.getBus().register(this);
    }

    @Override
    public void loadData() {
        if (mLoadingView != null)
            mLoadingView.showLoading(false);
        // The adapter keeps this same list instance, so handleRecommend changes it in place and
        // then notifies the adapter instead of replacing it.
        recommendList = new ArrayList<>();

        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        adapter = new PaiFriendGoddessAdapter(mContext, recommendList, handler);
        // Two spans per row: ordinary items take one span each, giving two cards per row.
        layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 3 takes the whole row
                return adapter.getItemViewType(position) == 3
                        ? 2 : 1;
            }
        });
        // Nested scrolling is turned off here and the size is fixed, so item changes do not
        // trigger a relayout of the RecyclerView itself.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        initListeners();

        loadRecommend();
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the page and cursor so the request fetches the first page, and flags the
                // result to replace the current items.
                refreshing = true;
                page = 1;
                lastUpdatedAt = 0;
                loadRecommend();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll event so onScrollStateChanged can compare it with the item
            // count once scrolling stops.
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // reached the last item while idle: load the next page
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && canLoadMore) {
                    // The footer state is set before the request so it is already showing while
                    // the next page loads.
                    adapter.setFooterState(1103);
                    loadRecommend();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }


        });
    }

    /**
     * Creates the API object on first use and reuses it afterwards; each call builds a new
     * RequestListener that reads page and lastUpdatedAt when the result arrives.
     */
    private void loadRecommend() {
        if (recommendRequest == null)
            recommendRequest = new ForumApi<>();
        recommendRequest.fetchUserFeed(page, 1, 0, lastUpdatedAt, new RequestListener());
    }

    /**
     * The progress dialog is created once and reused. Its message is set only on creation.
     */
    private void requestHi(final int userId) {
        if (hiRequest == null)
            hiRequest = new ForumApi<>();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在加载中...");
        }
        // Recorded before the request so handleHi can measure how long the response took.
        requestTime = System.currentTimeMillis();
        hiRequest.fetchGreetings(userId, new ResultCallback2<PaiHiEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (progressDialog != null)
                    progressDialog.show();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(PaiHiEntity o) {
                handleHi(o);
            }

            public void handleHi(final PaiHiEntity entity) {
                super.onSuccess(entity);
                // The progress dialog is dismissed as soon as any result arrives, before ret is
                // checked.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                switch (entity.getRet()) {
                    case 0:

                        if (entity.getData() != null && entity.getData().size() > 0) {
                            if (dialog == null)
                                dialog = new FriendRecommendDialog(mContext, TAG);
                            // If the response came back quickly, the dialog is posted one second
                            // later. For example, a response at 300 ms shows the dialog at about
                            // 1300 ms after the request, and one at 1500 ms shows it at once.
                            if ((System.currentTimeMillis() - requestTime) < 1000) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        dialog.showWithData(userId, entity.getData());
                                    }
                                }, 1000);
                            } else {
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                dialog.showWithData(userId, entity.getData());
                            }

                        } else Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
                        break;
                    // Codes 1560 and 1561 only write a log entry; the user sees no message.
                    case 1560:
                        Log.e(TAG, "判断总次数，当天总次数超过限定");
                        break;
                    case 1561:
                        Log.e(TAG, "判断对某个用户总次数，当天总次数超过限定");
                        break;
                }
            }
        });
    }

    /**
     * Sends the greeting from userId to targetId; only ret 0 forwards the returned data to
     * ChatMessageSender and shows a toast.
     */
    private void sendChat(int userId, int targetId) {
        if (chatRequest == null)
            chatRequest = new ForumApi<>();
        chatRequest.sayHi(userId, targetId, new ResultCallback2<PaiChatEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(PaiChatEntity o) {
                handleChat(o);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleChat(PaiChatEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    ChatMessageSender.send(entity.getData());
                    Toast.makeText(mContext, "打招呼成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Any greet event dismisses the dialog, but only an event whose tag equals TAG, the tag this
     * fragment passes to FriendRecommendDialog, sends a chat.
     */
    public void onEvent(PaiGreetEvent paiGreetEvent) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        if (paiGreetEvent.getTag().equals(TAG)) {
            sendChat(paiGreetEvent.getUserId(), paiGreetEvent.getTargetId());
        }
    }

    /**
     * Restarts at page 1 and clears lastUpdatedAt, resetting the cursor the way pull-to-refresh
     * resets it.
     */
    public void onEvent(Counter counter) {
        page = 1;
        lastUpdatedAt = 0;
        refreshing = true;
        loadRecommend();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is detached before the fragment leaves the bus.
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    /**
     * Does nothing until the views are bound. When a refresh is already running, it only scrolls
     * to the top.
     */
    public void refresh() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
            // The delayed load resets page and the cursor and sets refreshing, so it fetches from
            // the top of the feed.
            if (!swipeRefreshLayout.isRefreshing()) {
                // Turning the spinner on at once also makes a second refresh() within the next
                // second skip the delayed load.
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        page = 1;
                        lastUpdatedAt = 0;
                        loadRecommend();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Holds the fragment weakly, but as an inner class its handling code calls the enclosing
     * fragment's methods directly.
     */
    private class FragmentHandler extends Handler {
        private WeakReference<PaiFriendManFragment> fragmentRef;

        public FragmentHandler(PaiFriendManFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null) {
                // For what 1103 the next feed page is loaded. For what 0, arg1 is the user id
                // passed to requestHi, or the login screen opens if no user is logged in.
                switch (msg.what) {
                    case 1103:
                        loadRecommend();
                        break;
                    case 0:
                        if (UserManager.getInstance().isLogin())
                            requestHi(msg.arg1);
                        else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                        }
                        break;
                }
            }
        }
    }

    /**
     * One instance is made per feed request; all of its callbacks update the shared list, the
     * footer, the spinner and the loading view.
     */
    private class RequestListener extends ResultCallback2<PaiFriendRecommendEntity> {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // canLoadMore is cleared when the request starts and set again in onAfter, so the
            // scroll listener ignores the bottom while a page is loading.
            canLoadMore = false;
        }

        @Override
        public void onAfter() {
            super.onAfter();
            canLoadMore = true;
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onError(Request request, Exception e, int id) {
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            // With a loading view present, a failure shows it with a retry that calls
            // loadRecommend with the unchanged page and cursor. Without one, only the footer
            // changes.
            if (mLoadingView != null) {
                mLoadingView.showFailed(id);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadRecommend();
                    }
                });
            } else
                adapter.setFooterState(1106);
        }

        @Override
        public void onSuccess(PaiFriendRecommendEntity o) {
            handleRecommend(o);
        }

        /**
         * Paging moves forward only when ret is 0 and at least one item arrives. An empty page
         * sets the footer and leaves page, lastUpdatedAt and refreshing unchanged, so an empty
         * refresh keeps the old items.
         */
        public void handleRecommend(PaiFriendRecommendEntity entity) {
            super.onSuccess(entity);
            try {
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                switch (entity.getRet()) {
                    case 0:
                        if (mLoadingView != null)
                            mLoadingView.dismissLoadingView();
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            if (recommendList == null) {
                                recommendList = new ArrayList<>();
                            } else if (refreshing) {
                                recommendList.clear();
                                refreshing = false;
                            }
                            recommendList.addAll(entity.getData());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                adapter.setFooterState(1104);
                            }
                            // The next request starts after the last item received. For example,
                            // if page 1 returns 20 items and the last one has updated_at 5000, the
                            // next call sends page 2 and cursor 5000.
                            lastUpdatedAt = entity.getData().get(entity.getData().size() - 1).getUpdated_at();
                            page += 1;
                        } else {
                            adapter.setFooterState(1105);
                        }
                        break;
                    default:
                        if (mLoadingView != null) {
                            mLoadingView.showFailed(entity.getRet());
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadRecommend();
                                }
                            });
                        } else
                            adapter.setFooterState(1106);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
