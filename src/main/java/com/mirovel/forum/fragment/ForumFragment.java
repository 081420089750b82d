/*
 * Shows a forum home list that combines hot boards from one request with paged board posts from a
 * second request. initView wires the views and calls loadHotPlates. On success, that call rebuilds
 * the hot-board list, inserts all-boards entries into it, hands it to the adapter and then chains
 * loadPlates. The page and order fields are shared by the scroll listener, the refresh paths and
 * the bus events, and loadPlates reads them when it is called. Swipe refresh, bus events and
 * double-taps on the top bar reset or reload the list.
 */
package com.mirovel.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.activity.Forum.ForumPublishActivity;
import com.mirovel.forum.activity.Forum.SelectTypeActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.Share;
import com.mirovel.forum.event2.KeywordHolder;
import com.mirovel.forum.entity.forum.ResultForumHotPlatEntity;
import com.mirovel.forum.entity.forum.ResultForumPlateEntity;
import com.mirovel.forum.entity.forum.ThemeTypeEntity;
import com.mirovel.forum.fragment.adapter.ForumHomePlateAdapter;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.wedgit.DoubleTapRelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ForumFragment extends BaseFragment {

    /**
     * Created in setupViews and read by the scroll listener and both scroll-to-top methods, so
     * those need setupViews to have run first.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Starts true and is set true again by the Counter event. The first idle scroll clears it, and
     * restoreScrollPosition only scrolls while it is still true.
     */
    private boolean searchBarShown = true;

    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_top)
    DoubleTapRelativeLayout rl_top;
    @BindView(R.id.imv_publish)
    SimpleDraweeView imv_publish;

    /**
     * Height reported by the adapter's height listener, in whatever unit the adapter passes.
     * restoreScrollPosition scrolls down by this amount.
     */
    private int scrollOffset = 0;
    private ForumHomePlateAdapter plateAdapter;
    /**
     * Hot boards with all-boards entries inserted among them. It is cleared and refilled on each
     * successful hot-board response before being passed to the adapter.
     */
    List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> forums = new ArrayList<>();
    /**
     * One-based page of board posts that loadPlates requests.
     */
    private int page = 1;
    /**
     * Sort key sent with every page request. setupViews replaces it from the settings and
     * KeywordHolder events overwrite it.
     */
    private String order = "hits";
    /**
     * Set by swipe refresh so the hot-board request's onBefore skips the full-screen loading view.
     * That same onBefore clears the flag, so only one request is affected.
     */
    private boolean refreshing = false;
    private ForumPostApi<ResultForumHotPlatEntity> hotPlatLoader;
    private ForumPostApi<ResultForumPlateEntity> plateLoader;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    /**
     * Indexes in forums where the all-boards entry goes. Each insertAllForum call recomputes them.
     */
    private List<Integer> separatorPositions = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(getActivity());
        hotPlatLoader = new ForumPostApi<>();
        plateLoader = new ForumPostApi<>();
        // Registration lets the onEvent and onEventMainThread methods receive bus events.
        // onDestroy undoes it.
        MyApplication.getBus().register(this);
        updateIcon();
        setupViews();
        // This must follow setupViews, because it attaches a listener to plateAdapter, which
        // setupViews creates.
        setupPublishButton();
        // Runs last because its callbacks use plateAdapter and the list views.
        loadHotPlates();
    }

    private void setupViews() {
        // The settings value may be empty; the check below then falls back to hits.
        order = MyApplication.getInstance().getBaseSettingEntity().getDefault_order();
        tool_bar.setContentInsetsAbsolute(0, 0);
        rl_top.setOnDoubleTapListener(new RLDoubleClick());
        plateAdapter = new ForumHomePlateAdapter(getActivity(), handler, swipeRefreshLayout);
        recyclerView.setAdapter(plateAdapter);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // Pads the loading view down by 50 dp converted to pixels.
        loadingLayout.setPaddingTop(DensityUtil.dp2px(context, 50.0F));

        if (StringUtils.isEmpty(order)) {//默认hits
            order = "hits";
        }

        // Maps the sort key to adapter plate types 1, 2 and 3. Any other non-empty key leaves the
        // adapter's type unchanged.
        switch (order) {
            case "hits":
                plateAdapter.setPlateType(1);
                break;
            case "postdate":
                plateAdapter.setPlateType(2);
                break;
            case "lastpost":
                plateAdapter.setPlateType(3);
                break;
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                // Resets to page 1 and reloads the hot boards. Their success handler chains
                // loadPlates, so both lists are refreshed from the first page.
                page = 1;
                plateAdapter.refreshTime();
                loadHotPlates();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                layoutManager.findFirstVisibleItemPosition();
                if (dx <= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                // Only the first idle state after searchBarShown becomes true dismisses the
                // loading view; later idle states skip this block.
                if (searchBarShown && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadingLayout.dismissLoadingView();
                    searchBarShown = false;
                    LogUtil.logDebug("ForumFragment", "hideSearchBarScrollStateChanged");
                }
                // Loads the next page once scrolling stops with the last item visible. The page
                // number goes up before the request and is rolled back if the request fails.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // lastVisiblePosition comes from the latest onScrolled. For example, with 25
                    // items and index 24 visible, 24 + 1 == 25, so page moves from 1 to 2.
                    if (lastVisiblePosition + 1 == plateAdapter.getItemCount()) {

                        ++page;
                        loadPlates();
                    }
                }
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
                switch (event.getAction()) {
                    default:
                        break;
                }
                return false;
            }
        });

        plateAdapter.setListener(new ForumHomePlateAdapter.ClickListener() {
        });
    }

    /**
     * Switches to the sort key carried by the event, empties the adapter and requests page 1 with
     * that key.
     */
    public void onEvent(KeywordHolder keywordHolder) {
        LogUtil.logWarning("ChangeEvent=========");
        page = 1;
        order = keywordHolder.getKeyword();
        plateAdapter.clearPlates();
        loadPlates();
    }

    private void setupPublishButton() {
        imv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not logged in opens the login screen. Logged in but failing the permission check
                // does nothing. When default_fid_issort is 0, the publish screen opens directly,
                // carrying the JSON-parsed theme type if that setting is non-empty. Any other
                // value opens the type selection screen.
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkPublishPermission(context, 1)) {
                        if (MyApplication.getInstance().getBaseSettingEntity().getDefault_fid_issort() == 0) {
                            Intent intent = new Intent(context, ForumPublishActivity.class);
                            if (!StringUtils.isEmpty(MyApplication.getInstance().getBaseSettingEntity().getDefault_fid_type())) {
                                ThemeTypeEntity themeTypeEntity = JSON.parseObject(MyApplication.getInstance().getBaseSettingEntity().getDefault_fid_type(), ThemeTypeEntity.class);
                                intent.putExtra("ftheme", themeTypeEntity);
                            }
                            context.startActivity(intent);
                        } else {
                            context.startActivity(new Intent(context, SelectTypeActivity.class));
                        }
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
        plateAdapter.setHeightListener(new ForumHomePlateAdapter.HeightListener() {

            @Override
            public void onHeightChanged(int height) {
                // Stored for restoreScrollPosition, which applies it after page 1 is reloaded.
                scrollOffset = height;
            }
        });
    }

    private void updateIcon() {
        if (!UserManager.getInstance().isLogin()) {
            if (sdv_icon != null) {
                final String uri = "res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_top_default;
                ImageUtil.setImageUri(sdv_icon, Uri.parse(uri));
                sdv_icon.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
            }
        } else {
            if (sdv_icon == null) {
                LogUtil.logDebug("ForumFragment_setIcon", "setIcon is null");
            } else {
                if (UserManager.getInstance().isLogin()) {
                    LogUtil.logDebug("ForumFragment_setIcon", "setIcon not null");
                    try {
                        ImageUtil.setImageUri(sdv_icon, Uri.parse(UserManager.getInstance().getFaceUrl() + ""));
                        sdv_icon.setColorFilter(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //热门论坛、全部论坛列表
    private void loadHotPlates() {
        hotPlatLoader.loadForumList(new ResultCallback2<ResultForumHotPlatEntity>() {

            @Override
            public void onSuccess(ResultForumHotPlatEntity o) {
                handleHotPlates(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // During a swipe refresh the spinner is already visible, so the full loading view
                // is skipped once and the flag is reset.
                if (!refreshing) {
                    loadingLayout.showLoading(false);
                } else {
                    refreshing = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                try {
                    // Shows the failure view with the error code; tapping it retries the whole
                    // hot-board load.
                    loadingLayout.showFailed(code);
                    loadingLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadHotPlates();
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            // With ret 0, this rebuilds forums, adds all-boards entries, updates the adapter and
            // chains the posts request with the current page and order. The loading view is
            // dismissed here only when getIsHasSearch is 0; otherwise a posts success or the first
            // idle scroll dismisses it. Any other ret shows the failure view with a retry, and
            // exceptions are printed and swallowed.
            public void handleHotPlates(ResultForumHotPlatEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0) {// 业务数据获取成功通知
                        forums.clear();

                        forums.addAll(entity.getData().getForums());

                        ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity allforum = entity.getData().getAllforum();
                        if (allforum != null) {
                            insertAllForum(allforum);
                        }

                        plateAdapter.setHotInfos(forums);

                        loadPlates();
                        if (MyApplication.getInstance().getIsHasSearch() == 0) {
                            loadingLayout.dismissLoadingView();
                        }
                    } else {
                        loadingLayout.showFailed(false, entity.getRet());
                        loadingLayout.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadHotPlates();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 每7个热门版块之后（以及末尾）插入“全部版块”入口
    private void insertAllForum(ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity entity) {
        // Example with 15 hot boards: i=6 gives position 7 and i=13 gives position 15, then 15 % 7
        // = 1 adds position 17. Inserting in ascending order gives 7 boards, entry, 7 boards,
        // entry, 1 board, entry. offset shifts each position past the entries already inserted.
        // With 14 boards there is no trailing entry, and with 0 boards the list holds only the
        // entry.
        separatorPositions.clear();

        int count = forums.size();
        if (count != 0) {
            int offset = 0;

            for (int i = 0; i < count; i++) {
                if ((i + 1) % 7 == 0) {
                    offset++;

                    separatorPositions.add(i + offset);
                }
            }
            if (count % 7 != 0) {
                separatorPositions.add(count + offset);
            }

            for (int i : separatorPositions) {
                forums.add(i, entity);
            }
        } else {
            forums.add(entity);
        }
    }

    //论坛列表
    private void loadPlates() {
        // Captures the page this request is for. A failure rolls back only if page has not changed
        // since and is above 1, so page never drops below 1.
        final int requestedPage = page;
        plateLoader.loadForumPage(page, order, new ResultCallback2<ResultForumPlateEntity>() {
            @Override
            public void onSuccess(ResultForumPlateEntity o) {
                handlePlates(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // Footer state 1 is set before each request. Success later sets 2 or 4 through
                    // updateLoadMoreState, and failure sets 3.
                    plateAdapter.setFooterState(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Stops the swipe spinner if it is showing, which ends a swipe refresh or one
                    // started by the scroll-to-top methods.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                if (page == requestedPage && page > 1) {
                    page--;
                }
                try {
                    String string = getString(R.string.http_request_failed);
                    Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
                    plateAdapter.setFooterState(3);
                    loadingLayout.dismissLoadingView();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handlePlates(ResultForumPlateEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0) {// 业务数据获取成功通知
                        int count = entity.getData().size();
                        // Page 1 replaces the adapter's posts and may restore the scroll offset;
                        // later pages append. This checks the field page at response time, not
                        // requestedPage.
                        if (page == 1) {
                            plateAdapter.clearPlates();
                            restoreScrollPosition();
                        }
                        plateAdapter.addPlates(entity.getData());
                        updateLoadMoreState(count);
                        if (loadingLayout != null && loadingLayout.isShowing()) {
                            loadingLayout.dismissLoadingView();
                        }
                    } else {
                        if (page == requestedPage && page > 1) {
                            page--;
                        }
                        plateAdapter.setFooterState(3);
                        loadingLayout.dismissLoadingView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

// 设置Footer状态

    private void updateLoadMoreState(int loadCount) {
        // A page of 10 or more items sets footer state 4, and a shorter page, including an empty
        // one, sets state 2. For example, 7 items gives state 2.
        if (loadCount >= 10) {
            plateAdapter.setFooterState(4);
        } else if (loadCount >= 0 && loadCount < 10) {
            plateAdapter.setFooterState(2);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the bus registration in initView.
        MyApplication.getBus().unregister(this);
    }


// 恢复滚动位置

    private void restoreScrollPosition() {
        try {
            // Scrolls only while searchBarShown is true and getIsHasSearch is nonzero, in which
            // case the list is moved down by scrollOffset.
            if (searchBarShown && MyApplication.getInstance().getIsHasSearch() != 0) {
                recyclerView.scrollBy(0, scrollOffset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to sdv_icon and iv_publish, but only the icon has a case: it calls showshawdon on the
     * hosting MainTabActivity.
     */
    @OnClick({R.id.sdv_icon, R.id.iv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sdv_icon:
                ((MainTabActivity) getActivity()).showshawdon();
                break;

            default:
                break;
        }
    }

    /**
     * Resets the icon to the bundled default. Unlike updateIcon, it leaves the current color
     * filter unchanged.
     */
    public void onEventMainThread(Share share) {
        String uri = "res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_top_default;
        sdv_icon.setImageURI(Uri.parse(uri));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the icon logic so a login or logout made on another screen shows on return.
        updateIcon();
    }

    /**
     * Marks searchBarShown true, jumps to the top and reloads the hot boards, which chains a posts
     * request for the current page.
     */
    public void onEvent(Counter counter) {
        searchBarShown = true;
        recyclerView.scrollToPosition(0);
        loadHotPlates();
    }

    public void resetAndRefresh() {
        if (recyclerView == null) {
            return;
        }
        // A far-down list first jumps to position 20, so the smooth scroll to 0 covers at most
        // about 20 items.
        if (layoutManager.findFirstVisibleItemPosition() > 20) {
            recyclerView.scrollToPosition(20);
        }
        recyclerView.smoothScrollToPosition(0);
        // Skipped while a refresh is already showing. After the spinner appears, page 1 of the
        // posts reloads 1000 ms later; the hot boards are not reloaded.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 1;
                    plateAdapter.refreshTime();
                    loadPlates();
                }
            }, 1000);
        }
    }

    public void scrollToTopAndRefresh() {
        if (recyclerView == null) {
            return;
        }
        if (layoutManager.findFirstVisibleItemPosition() > 20) {
            recyclerView.scrollToPosition(20);
        }
        // Same flow as resetAndRefresh, but the scroll to 0 is instant.
        recyclerView.scrollToPosition(0);
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 1;
                    plateAdapter.refreshTime();
                    loadPlates();
                }
            }, 1000);
        }
    }

    /**
     * Double-tapping the top bar scrolls to the top and reloads page 1.
     */
    private class RLDoubleClick implements DoubleTapRelativeLayout.OnDoubleTapListener {
        @Override
        public void onDoubleTap(View v) {
            scrollToTopAndRefresh();
        }
    }
}
