/*
 * Shows a paged feed of pai posts in a RecyclerView and keeps its paging cursor. refreshData
 * resets paging. It then shows either a list handed over by a PaiItem bus event or the result of a
 * fetch with page 0 and lastId 0. showList turns the response into items, builds the adapter and
 * scroll listener on first use, and stores the next page and lastId. The adapter calls
 * loadNextPage through ListPageCallback, which appends further pages. Scroll-to-top requests set
 * refreshPending so that ScrollListener refreshes once the list rests at the top; the bus is
 * registered in registerBus and unregistered in onDestroy.
 */
package com.mirovel.forum.fragment.pai;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.base.LazyFragment;
import com.mirovel.forum.base.adapter.ListAdapter;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.event.PaiItem;
import com.mirovel.forum.event.pai.EnabledHolder;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.fragment.pai.adapter.PaiDynamicAdapter;
import com.mirovel.forum.fragment.pai.adapter.PaiDynamicItem;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.StatisticsUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.wedgit.YcNineImageLayout.YcNineGridView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class PaiLastedDynamicFragment extends LazyFragment implements  ListAdapter.ListPageCallback {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Both refreshData and loadPage create this loader if it is null, so either path can run
     * first.
     */
    ForumApi<PaiRecommendEntity> recommendLoader;

    private PaiDynamicAdapter adapter;

    /**
     * Next page number to request. refreshData resets it to 1 and showList advances it, so after
     * the first refresh the first loadNextPage asks for page 2.
     */
    private int page = 1;
    /**
     * Cursor sent with each page request; findLastId recomputes it after every page that is shown
     * or appended.
     */
    private int lastId = 0;
    /**
     * Re-read from the wifi-video preference on each refresh and passed to the adapter as its
     * autoplay flag.
     */
    private boolean cacheEnabled = true;
    private LinearLayoutManager layoutManager;
    /**
     * Set by scrollToTop and refreshToTop when they must scroll first; ScrollListener consumes it
     * and clears it on the next idle state.
     */
    private boolean refreshPending = false;

    @Override
    protected void registerBus() {
        MyApplication.getBus().register(this);
    }

    /**
     * Left empty: content arrives through the PaiItem event or the scroll-to-top and refresh
     * calls.
     */
    @Override
    public void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_lasted_dynamic;
    }

    private void refreshData(final PaiRecommendEntity data) {
        if (recommendLoader == null)
            recommendLoader = new ForumApi<>();
        if (mLoadingView != null)
            mLoadingView.showLoading(false);
        this.page = 1;
        this.lastId = 0;
        cacheEnabled = AppPrefs.getInstance().isWifiVideo();
        if (adapter != null)
            adapter.setAutoPlay(cacheEnabled);

        // A non-null entity is shown straight away with no network request.
        if (data != null) {
            showList(data);
        } else {
            recommendLoader.fetchSectionPosts( 0, 0, new ResultCallback2<PaiRecommendEntity>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                // A network failure shows the failed view with the code; tapping it starts a fresh
                // refresh from the network.
                @Override
                public void onError(Request request, Exception e,int code) {
                    mLoadingView.showFailed(false,code);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showLoading(false);
                            refreshData(null);
                        }
                    });
                }

                @Override
                public void onSuccess(PaiRecommendEntity response) {
                    handleResponse(response);
                }

                public void handleResponse(PaiRecommendEntity response) {
                    super.onSuccess(response);
                    // Only ret 0 counts as success; any other ret is shown as a failure with the
                    // same retry behaviour.
                    if (response.getRet() == 0) {
                        showList(response);
                    } else {
                        mLoadingView.showFailed(false,response.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLoadingView.showLoading(false);
                                refreshData(null);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * An empty item list shows the empty-state view and leaves page and lastId unchanged. The
     * first non-empty list wires up the RecyclerView, and later lists replace the adapter's items.
     */
    private void showList(PaiRecommendEntity data) {
        mLoadingView.dismissLoadingView();
        List<PaiDynamicItem> items = buildItems(data);

        if(items.size() > 0){
            if (adapter == null) {
                adapter = new PaiDynamicAdapter(items, getFragmentManager());
                layoutManager = new LinearLayoutManager(getContext());
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.setAdapter(adapter);
                // The listener is added only inside the adapter-null branch, so a refresh never
                // stacks a second listener.
                mRecyclerView.addOnScrollListener(new ScrollListener());

                adapter.setOnItemClickListener(new ListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int viewType) {
                        if(!isFastClick()) {
                            // The viewType argument is used as the item position in the adapter's
                            // list.
                            PaiRecommendEntity.DataEntity.ListEntity listEntity = adapter.getItems().get(viewType).getListEntity();
                            // Ad entries (is_ad 1) report a statistic and then jump by to_type,
                            // to_id and to_url; all other entries open PaiDetailActivity with the
                            // id as a string.
                            if (listEntity.getIs_ad() == 1) {
                                StatisticsUtil.report(listEntity.getId(),2, viewType,21);
                                DensityUtil.jumpByType(mContext, listEntity.getTo_type(), "" + listEntity.getTo_id(), "", listEntity.getTo_url(),
                                        0,"");
                            } else {
                                Intent intent = new Intent(mContext, PaiDetailActivity.class);
                                intent.putExtra("id", "" + listEntity.getId());
                                mContext.startActivity(intent);
                            }
                        }
                    }
                });

            } else {
                adapter.setItems(items);
            }

            adapter.setLoadMoreState(items.size(), true);
            // The callback is set again on each non-empty list, so the adapter keeps calling
            // loadNextPage after a refresh.
            adapter.setListPageCallback(this);
            this.page = this.page + 1;

            if (items != null && items.size() > 0) {
                // lastId is recomputed only when the last item carries an entity; findLastId reads
                // it.
                if (items.get(items.size() - 1).getListEntity() != null)
                    lastId = findLastId();
            }
        }else {

            mLoadingView.showEmpty(R.mipmap.draft_empty, "");

        }

    }

    /**
     * A non-zero ret or null data is dropped silently, leaving page, lastId and the load-more
     * state as they were. An empty list ends paging: load-more is turned off and a footer is
     * shown.
     */
    private void loadPage(int page, int lastId) {

        if (recommendLoader == null)
            recommendLoader = new ForumApi<>();
        recommendLoader.fetchSectionPosts( page, lastId, new ResultCallback2<PaiRecommendEntity>() {
            @Override
            public void onSuccess(PaiRecommendEntity response) {
                handleResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleResponse(PaiRecommendEntity response) {
                super.onSuccess(response);
                if (response.getRet() != 0 || response.getData() == null) {
                    return;
                }
                if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                    List<PaiDynamicItem> items = buildItems(response);
                    adapter.setLoadMoreState(items.size(), true);
                    adapter.addItems(items, true);
                    PaiLastedDynamicFragment.this.page = PaiLastedDynamicFragment.this.page + 1;
                    PaiLastedDynamicFragment.this.lastId = findLastId();
                } else {
                    adapter.setLoadMoreEnabled(false);
                    // The footer is inflated against the list's parent without attaching, so it
                    // gets that parent's layout params and the adapter can own it.
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                    adapter.setFooterView(v);
                }
            }

        });
    }

    //取列表末尾 to_type 为 0 的条目 id,作为下一页请求参数
    private int findLastId() {
        // Scans from the end starting with the current cursor. The first to_type 0 entry whose id
        // differs from it is taken, and the next pass breaks. For ids 5(t0), 7(t1), 9(t0) and
        // cursor 0, i=2 gives 9 and i=1 breaks, so the result is 9. If no to_type 0 entry has a
        // new id, the old cursor is returned.
        int lastId = this.lastId;
        List<PaiDynamicItem> items = adapter.getItems();
        for (int i = adapter.getItems().size() - 1; i >= 0; i--) {
            PaiDynamicItem item = items.get(i);
            if(lastId != this.lastId){
                break;
            }
            if (item.getListEntity() != null) {
                if (item.getListEntity().getTo_type() == 0) {
                    lastId = item.getListEntity().getId();
                }
            }
        }
        return lastId;
    }

    /**
     * Callers must pass a response whose getData() is non-null. A null or empty list yields an
     * empty, non-null list.
     */
    private List<PaiDynamicItem> buildItems(PaiRecommendEntity response) {
        List<PaiDynamicItem> items = new ArrayList<>();

        if (response.getData().getList() == null || response.getData().getList().isEmpty()) {
            return items;
        }
        for (PaiRecommendEntity.DataEntity.ListEntity listEntity : response.getData().getList()) {
            PaiDynamicItem item = new PaiDynamicItem();
            // A null video and a video with an empty URL both count as the no-video type.
            if (listEntity.getVideo() == null || (listEntity.getVideo() != null && StringUtils.isEmpty(listEntity.getVideo().getUrl()))) {
                item.setItemType(0);//无视频
            } else {
                item.setItemType(1);//有视频
            }
            item.setListEntity(listEntity);

            items.add(item);
        }
        return items;
    }


    @Override
    public void loadNextPage() {
        loadPage( page, lastId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Requests the image resized to 200x200. Passing the view's current controller as the old one
     * lets Fresco reuse it when the image changes.
     */
    private void loadImage(Context context, SimpleDraweeView mView, String itemDto) {

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(buildUri(itemDto + "", context))
                .setResizeOptions(new ResizeOptions(200, 200))
                .build();

        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(mView.getController())
                .setImageRequest(request)
                .build();
        mView.setController(controller);
    }

    private Uri buildUri(String itemDto, Context context) {
        String temp = itemDto;

        if (temp.contains("file://")) {
            temp = temp.replace("file://", "");
        }

        if (temp.startsWith("/")) {
            return Uri.parse("file://" + context.getPackageName() + "/" + ImageUtil.encodeHash(temp));
        }
        if (temp.contains(".gif")) {
            return Uri.parse(temp + "/format/jpg");
        }
        return Uri.parse("" + temp);
    }

    /**
     * Direction -1 asks whether the list can still scroll up. A missing view or any exception
     * gives false.
     */
    public boolean canScrollUp() {
        boolean result = false;
        try {
            if (mRecyclerView != null) {
                result = mRecyclerView.canScrollVertically(-1);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * If item 0 is already fully visible it refreshes at once; otherwise it smooth-scrolls and
     * leaves the refresh to ScrollListener through refreshPending.
     */
    public void scrollToTop() {
        if (layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            refreshData(null);
        } else if (mRecyclerView != null && adapter != null && adapter.getItems() != null) {
            refreshPending = true;
            mRecyclerView.smoothScrollToPosition(0);
        }
   }

    /**
     * 刷新到顶部
     */
    public void refreshToTop() {
        // Unlike scrollToTop, a partly visible item 0 counts as being at the top. When not at the
        // top it jumps without animation and refreshes after 500 ms whatever the scroll state.
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0) {
            refreshData(null);
        } else if (mRecyclerView != null && adapter != null && adapter.getItems() != null) {
            refreshPending = true;
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.postDelayed(new Runnable(){
                public void run() {
                    refreshData(null);
                }
            }, 500);

        }

   }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Rebinding and image loading wait for an idle state. Each nine-grid view's tag must be its
     * ListEntity and each image view's tag its URL string.
     */
    class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if(newState == RecyclerView.SCROLL_STATE_IDLE){
                for (YcNineGridView videoView : adapter.getNineGridViews()){
                    PaiRecommendEntity.DataEntity.ListEntity listEntity = (PaiRecommendEntity.DataEntity.ListEntity) videoView.getTag();
                    videoView.bindData(listEntity,false,listEntity.getIs_ad());
                }
                for (SimpleDraweeView imageView : adapter.getImageViews()) {
                    loadImage(getContext(),imageView, (String) imageView.getTag());
                }
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (refreshPending) {//来自点击刷新
                    // A pending refresh runs only if item 0 is fully visible once scrolling stops.
                    // The flag is cleared on every idle state either way, so an interrupted scroll
                    // drops the refresh.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0){
                        refreshData(null);
                    }
                }
                refreshPending = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    public void onEvent(PaiItem data) {
        // Only events for position 1 belong to this list; their entity is shown without a network
        // request.
        if(data.getPosition() == 1){
            refreshData(data.getPai());
        }
    }

    public void onEvent(EnabledHolder holder) {
        // Events that arrive before the adapter exists are ignored.
        if (adapter != null)
            adapter.setAutoPlay(holder.getEnabled());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }


    /**
     * Time of the previous click, shared by all calls to isFastClick.
     */
    long lastClickTime = 0;

    /**
     * Returns true when less than or equal to 1000 ms have passed since the previous call. The
     * timestamp updates on every call, so clicks at 0, 800 and 1600 ms leave only the first
     * through.
     */
    public boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) > 1000) {
            flag = false;
        }else {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }
}
