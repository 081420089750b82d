/*
 * Shows a paged list of nearby posts: loadData wires up the refresh layout and RecyclerView,
 * requestLocation takes one location fix, and the private loadData fetches page mPage for those
 * coordinates and appends the result. mPage, isFirstPage and isLoading are shared by the refresh
 * and scroll listeners, the request callbacks and showFailed. A refresh resets to page 1, and
 * isFirstPage decides whether a failure replaces the whole view or only the footer. Registration
 * on the application bus happens in loadData and is undone in onDestroy.
 */
package com.mirovel.forum.fragment.pai;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.location.LocationClient;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.adapter.PaiRecommendAdapter;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.base.LazyFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.BaiduEntity;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.entity.pai.Pai_NearDynamicEntity;
import com.mirovel.forum.event.Pager;
import com.mirovel.forum.event.Size;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.util.PermissionHelper;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 派 附近动态（附近页的第二个标签），列表和请求同 Pai_NearDynamicActivity
 */
public class PaiNearDynamicFragment extends LazyFragment {
    /**
     * Message code for handler below, which reloads the current page with the last stored
     * coordinates.
     */
    private static final int TRYAGAIN = 0x01;

    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PaiRecommendAdapter adapter;
    private List<PaiRecommendEntity.DataEntity.ListEntity> dataList = new ArrayList<>();
    private ForumApi<Pai_NearDynamicEntity> dataRequest = new ForumApi<>();
    private LocationClient locationClient;
    private LocationHelper locationHelper = new LocationHelper();
    /**
     * Kept as strings from the last fix and reused by scroll paging, retries and TRYAGAIN; null
     * until the first fix arrives.
     */
    private String latitude, longitude;
    /**
     * Next page to request; starts at 1 and moves on only after a page that returned items.
     */
    private int mPage = 1;
    private boolean isFirstPage = true;
    /**
     * Starts true so the scroll listener cannot request a page before the first response arrives.
     */
    private boolean isLoading = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TRYAGAIN) {
                loadData(latitude, longitude);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_near_dynamic;
    }

    @Override
    public void loadData() {
        MyApplication.getBus().register(this);
        swiperefreshlayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and treats the next result as a first page, so that
                // result clears the list and a failure shows the full-screen retry.
                mPage = 1;
                isFirstPage = true;
                requestLocation();
            }
        });
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 滑到底部且没有在加载时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount() && !isLoading) {
                    // Example: with 20 items the last visible position must be 19; isLoading is
                    // set first so further idle events at the bottom send no duplicate request.
                    isLoading = true;
                    loadData(latitude, longitude);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new PaiRecommendAdapter(context, dataList, handler, getChildFragmentManager());
        recyclerView.setAdapter(adapter);
        loadingView.showLoading(false);
        locationClient = new LocationClient(context);
        requestLocation();
    }

    /**
     * 定位一次，拿到经纬度后加载列表
     */
    private void requestLocation() {
        // Without the permission nothing loads; onRequestPermissionsResult calls this again once
        // request code 124 is granted.
        if (!PermissionHelper.checkGpsPermissionInFragment(context, this)) {
            return;
        }
        locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity e) {
                latitude = "" + e.getLatitude();
                longitude = "" + e.getLongitude();
                loadData(latitude, longitude);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 124 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        }
    }

    private void loadData(String latitude, String longitude) {
        dataRequest.fetchNearbyPosts(0, mPage, latitude, longitude, new ResultCallback2<Pai_NearDynamicEntity>() {
            @Override
            public void onSuccess(Pai_NearDynamicEntity entity) {
                super.onSuccess(entity);
                loadingView.dismissLoadingView();
                if (entity.getRet() == 0) {
                    int listSize = entity.getData().size();
                    // A first page replaces whatever is shown, and an empty first page also
                    // switches to the empty view.
                    if (isFirstPage) {
                        adapter.clearData();
                        if (listSize == 0) {
                            loadingView.showEmpty();
                        }
                    }
                    // An empty page leaves isLoading true, so the scroll listener stops asking for
                    // more until another request succeeds with items.
                    isLoading = listSize == 0;
                    // Inserting at the current item count appends after the existing rows; after
                    // clearData it starts at the top.
                    adapter.addData(entity.getData(), adapter.getItemCount());
                    // Footer state is 2 when fewer than five items came back and 1 otherwise: 3
                    // items give 2, 10 items give 1.
                    adapter.setFooterState(listSize < 5 ? 2 : 1);
                    // Because the page only moves on a non-empty result, a later request asks for
                    // the same page again.
                    if (listSize > 0) mPage++;
                    isFirstPage = false;
                } else {
                    showFailed(entity.getRet());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int errorNo) {
                showFailed(errorNo);
            }
        });
    }

    /**
     * 第一页失败显示重试，之后只改底部状态
     */
    private void showFailed(int ret) {
        // While isFirstPage is still true, the retry button reloads the first page with the stored
        // coordinates; later pages keep their rows and only set footer state 3.
        if (isFirstPage) {
            loadingView.showFailed(ret);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading();
                    loadData(latitude, longitude);
                }
            });
        } else {
            adapter.setFooterState(3);
        }
    }

    public void onEventMainThread(Size size) {
        // The Size event's width is used as the item position, both for updateLikeState together
        // with its height and for notifyItemChanged.
        adapter.updateLikeState(size.getWidth(), size.getHeight());
        adapter.notifyItemChanged(size.getWidth());
    }

    public void onEventMainThread(Pager pager) {
        // The Pager event's limit is passed on as the item to remove.
        adapter.removeItem(pager.getLimit());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
