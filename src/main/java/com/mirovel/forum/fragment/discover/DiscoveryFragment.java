/*
 * Shows the discover tab as a pull-to-refresh list filled by FollowApi's loadMyList. The toolbar
 * shows either the user's avatar and a double-tap title or a search bar, chosen by a stored
 * setting. init sets up the loading overlay, the views and the adapter, then the avatar, then the
 * first load, then the Didi SDK. Each load clears the adapter and refills it, padding type-0
 * groups to a multiple of four; a failure turns the overlay into a retry button. The banner row
 * inside the list is found by view type and started or stopped on resume, pause and hide, while
 * the event bus registration made in init lasts until onDestroy.
 */
package com.mirovel.forum.fragment.discover;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.ForumSearchActivity;
import com.mirovel.forum.activity.photo.CaptureActivity;
import com.mirovel.forum.api.FollowApi;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.discover.DiscoverDetailEntity;
import com.mirovel.forum.entity.discover.DiscoverItemEntity;
import com.mirovel.forum.entity.discover.DiscoverResponseResultEntity;
import com.mirovel.forum.event.Share;
import com.mirovel.forum.fragment.adapter.DiscoverItemAdapter;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.PermissionHelper;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.CyclePaiViewPager;
import com.mirovel.forum.wedgit.DoubleTapTextView;
import com.mirovel.forum.wedgit.LoadingLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sdu.didi.openapi.DIOpenSDK;

import java.util.List;

public class DiscoveryFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.scan_btn)
    SimpleDraweeView btn_scan;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @BindView(R.id.tv_title)
    DoubleTapTextView tv_title;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;

    /**
     * Created once in init before the first loadData; every later refresh and retry reuses this
     * request object.
     */
    FollowApi<DiscoverResponseResultEntity> discoverRequest;
    DiscoverItemAdapter adapter;
    /**
     * Kept as a field so findBannerPager can look up laid-out row views by adapter position.
     */
    LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    protected void init() {
        ButterKnife.bind(getActivity());
        //注册事件
        MyApplication.getBus().register(this);
        try {
            // loadingLayout belongs to BaseFragment and is built here only if it is still null;
            // any exception is printed so view setup and the first load still run.
            if (null == loadingLayout){
                loadingLayout = new LoadingLayout(getActivity());
            }
            loadingLayout.showLoading(false);
            // Pushes the overlay's content down by 50dp, converted to pixels for the screen
            // density.
            loadingLayout.setPaddingTop(DensityUtil.dp2px(context, 50.0F));
        } catch (Exception e) {
            e.printStackTrace();
        }
        discoverRequest = new FollowApi<>();
        // initViews must run before loadData, because the load callback writes into adapter and
        // swipeRefreshLayout.
        initViews();
        loadIcon();
        loadData();
        // 初始化滴滴SDK
        if (!DensityUtil.getString(R.string.didi_app_key).equals("")) {
            DIOpenSDK.registerApp(context, DensityUtil.getString(R.string.didi_app_key), DensityUtil.getString(R.string.didi_message_secret));
        } else {
            Toast.makeText(context, "请在config文件中填写滴滴打车key", Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        // The stored flag picks the header: the search bar alone, or the avatar plus the
        // double-tap title.
        if (AppPrefs.getInstance().isOpenSearch()) {
            sdv_icon.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            rl_search.setVisibility(View.VISIBLE);

        } else {
            sdv_icon.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
            rl_search.setVisibility(View.GONE);
        }
        // Removes the toolbar's default content insets so the header starts at the very edge.
        tool_bar.setContentInsetsAbsolute(0, 0);
        adapter = new DiscoverItemAdapter(context);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        if (swipeRefreshLayout != null && adapter != null) {
            adapter.setSwipeRefreshLayout(swipeRefreshLayout);
        }
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //检测相机权限
                if (PermissionHelper.checkCameraPermissionInFragment(getContext(), DiscoveryFragment.this)) {
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                MainTabActivity activity = (MainTabActivity) getActivity();
                switch (motionEvent.getAction()) {
                    default:
                        break;
                }
                // Returning false leaves every touch to the RecyclerView, so scrolling and item
                // clicks still work.
                return false;
            }
        });

        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTabActivity) getActivity()).showshawdon();
            }
        });

        tv_title.setOnDoubleClickListener(new DoubleTapTextView.OnDoubleClickListener() {
            @Override
            public void onDoubleClick() {
                // Double-tapping the title jumps to the top and reloads the list.
                smoothScrollToTopAndRefresh();
            }
        });

        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), ForumSearchActivity.class));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 125:
                // Only the first result is checked; an empty array, as from a cancelled request,
                // counts as denied and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void loadIcon() {
        // Logged in: the avatar loads from the user's face URL with any tint cleared. Logged out:
        // the bundled default icon is tinted with color_top_icon_tint.
        if (UserManager.getInstance().isLogin()) {
            if (sdv_icon == null) {
                LogUtil.logDebug("DiscoverFragment_setIcon", "setIcon is null");
            } else {
                LogUtil.logDebug("DiscoverFragment_setIcon", "setIcon not null");
                try {
                    // The "" + concatenation turns a null face URL into the text "null" instead of
                    // passing null to Uri.parse; any load failure is caught and printed.
                    ImageUtil.setImageUri(sdv_icon, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
                    sdv_icon.setColorFilter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (sdv_icon != null) {

            String uri = "res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_top_default;
            sdv_icon.setColorFilter(ContextCompat.getColor(context,R.color.color_top_icon_tint));
            ImageUtil.setImageUri(sdv_icon, Uri.parse(uri));
        }
    }

    private void loadData() {
        discoverRequest.loadMyList(new ResultCallback2<DiscoverResponseResultEntity>() {

            @Override
            public void onSuccess(DiscoverResponseResultEntity response) {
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
            public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                // The overlay shows the failure code and reloads on click, so a retry repeats the
                // same request.
                loadingLayout.showFailed(code);
                loadingLayout.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            // Not a callback override: onSuccess routes here, and this method calls
            // super.onSuccess itself before rebuilding the list.
            public void handleResponse(DiscoverResponseResultEntity response) {
                super.onSuccess(response);
                try {
                    // Clearing first makes each load replace the list rather than append to it.
                    adapter.clearItems();
                    List<DiscoverItemEntity> data = response.getData();
                    for (DiscoverItemEntity discoverItem : data) {
                        if(discoverItem.getType() == 0) {
                            //将条目数量补齐为4的倍数
                            int size = discoverItem.getVal().size();
                            int res = size % 4;
                            DiscoverDetailEntity pullBlacketEntity = new DiscoverDetailEntity();
                            pullBlacketEntity.setBelong_id(-1);
                            pullBlacketEntity.setBelong_type(-1);
                            if (res != 0) {
                                //不为0,尝试把后面补齐
                                for (int i = 0; i < 4 - res; i++) {
                                    discoverItem.getVal().add(pullBlacketEntity);
                                }
                            }
                        }
                    }
                    adapter.addItems(data);
                    // The overlay and the refresh spinner are cleared only after the adapter is
                    // filled; an exception skips both and is only printed.
                    loadingLayout.dismissLoadingView();
                    if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the avatar on every resume, so a login or logout done elsewhere shows on return.
        loadIcon();
        resumeBanner();
    }

    //接受事件
    public void onEventMainThread(Share event) {
        // Resets the avatar to the default icon; unlike loadIcon, it leaves the current tint as it
        // is.
        String uri = "res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_top_default;
        ImageUtil.setImageUri(sdv_icon, Uri.parse(uri));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the adapter's auto-scrolling once the fragment's view is torn down.
        adapter.stopAutoScroll();
    }

    /**
     * Animates a scroll to the top. If no refresh is running, it shows the spinner and loads after
     * 1000 ms; while a refresh is running, repeated calls start no extra loads.
     */
    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();

                    }
                }, 1000);
            }
        }

    }

    /**
     * Jumps to the top at once with scrollToPosition, with no animation, then refreshes with the
     * same 1000 ms delay and the same guard as scrollToTopAndRefresh.
     */
    public void smoothScrollToTopAndRefresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除注册
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseBanner();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pauseBanner();
        } else {
            resumeBanner();
        }
    }

    private void resumeBanner() {
        CyclePaiViewPager bannerPager = findBannerPager();
        // Only a banner that is present and VISIBLE is cycled; when no banner row is laid out, the
        // pager is null and nothing happens.
        if (bannerPager != null && bannerPager.getVisibility() == View.VISIBLE) {
            bannerPager.startCycle();
        }
    }

    private void pauseBanner() {
        CyclePaiViewPager bannerPager = findBannerPager();
        if (bannerPager != null && bannerPager.getVisibility() == View.VISIBLE) {
            bannerPager.stopCycle();
        }
    }

    /**
     * Returns the viewpager of the first banner row (view type 1) that has a laid-out view, or
     * null if there is none; the cast assumes the view with id viewpager is a CyclePaiViewPager.
     */
    private CyclePaiViewPager findBannerPager() {
        if (adapter != null) {
            for (int index = 0; index < adapter.getItemCount(); index++) {
                if (adapter.getItemViewType(index) == 1) {
                    // findViewByPosition gives null for rows that are not attached, such as rows
                    // scrolled off screen, so the search moves on to later positions.
                    if (layoutManager.findViewByPosition(index) == null) {
                        continue;
                    }
                    return (CyclePaiViewPager) layoutManager.findViewByPosition(index).findViewById(R.id.viewpager);
                }
            }
        }
        return null;
    }
}
