/*
 * Shows posts from accounts the user follows, and falls back to a paged list of recommended
 * accounts when the user follows nobody. loadFirstPage requests page 1 and picks which adapter to
 * attach to the single RecyclerView. PaiDynamicAdapter pages forward by the id of the last loaded
 * post, through loadNextPage and loadPage. PaiFriendRecommendForCareAdapter pages by pageIndex,
 * through LoadMoreListener, the handler and loadCarePage. The fields lastItemId, pageIndex and
 * canLoadMore are shared by these paths and reset on each first-page load. Bus events for login
 * changes, shares and tab position reload the feed or show a login prompt; registration in
 * loadData is undone in onDestroy.
 */
package com.mirovel.forum.fragment.pai;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.base.LazyFragment;
import com.mirovel.forum.base.adapter.ListAdapter;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.pai.PaiFriendDynamicEntity;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.entity.pai.PaiTotalActiveEntity;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.PaiItem;
import com.mirovel.forum.event.Share;
import com.mirovel.forum.event.pai.EnabledHolder;
import com.mirovel.forum.fragment.pai.adapter.FriendDynamicAdapter;
import com.mirovel.forum.fragment.pai.adapter.PaiDynamicAdapter;
import com.mirovel.forum.fragment.pai.adapter.PaiDynamicItem;
import com.mirovel.forum.fragment.pai.adapter.PaiFriendRecommendForCareAdapter;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.StatisticsUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.YcNineImageLayout.YcNineGridView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ListPageCallback so that dynamicAdapter, given this fragment through
 * setListPageCallback, can ask for the next posts page through loadNextPage.
 */
public class PaiFriendDynamicFragment extends LazyFragment implements ListAdapter.ListPageCallback {

    /**
     * Set by PaiFriendDynamicFragment_ViewBinding from the inflated layout, and set to null again
     * when that binding is unbound.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**好友的动态*/
    private PaiDynamicAdapter dynamicAdapter;
    /**好友推荐关注*/
    private PaiFriendRecommendForCareAdapter careAdapter;

    /**
     * Replaced each time an adapter is first created; LoadMoreListener, ImageRefreshListener and
     * the scroll-to-top methods read visible positions from it.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Created lazily and reused for all three requests: first page, later posts pages and
     * recommendation pages.
     */
    ForumApi<PaiFriendDynamicEntity> dynamicLoader;
    ForumApi<PaiTotalActiveEntity> activeLoader;

    /**
     * Message 1204 comes from careAdapter, which receives this handler at construction. It loads
     * recommendation page pageIndex and sets footer state 5, the same state LoadMoreListener sets,
     * but it does not check or clear canLoadMore.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1204){// 加载下一页推荐关注
                loadCarePage(pageIndex);
                careAdapter.setFooterState(5);
            }
        }
    };

    /**
     * Cursor for the posts feed. It is 0 for the first page, then it holds the id of the last post
     * shown, which loadPage sends as the starting point.
     */
    private int lastItemId = 0;

    private boolean canLoadMore = true;

    /**
     * Next recommendation page to request. The first-page response already carries page 1 of
     * recommendations, so it becomes 2 once those are shown.
     */
    private int pageIndex = 1;

    private boolean showFollowingTab = true;

    private boolean isLoggedIn = true;

    @Override
    protected void initView() {
    }

    @Override
    public void loadData() {
        MyApplication.getBus().register(this);
        if(UserManager.getInstance().isLogin()){
            loadFirstPage();
        }else{
            stateLayout.showEmptyView(R.mipmap.draft_empty, getResources().getString(R.string.pai_friend_dynamic_not_loading),false);
            stateLayout.setOnEmptyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            });
        }

    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend_dynamic;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 加载“动态”第一页；
     * 没有动态时，已有关注则显示空提示，否则显示推荐关注
     */
    private void loadFirstPage(){

        mRecyclerView.removeAllViews();

        if(dynamicLoader == null){
            dynamicLoader = new ForumApi<>();
        }
        isLoggedIn = AppPrefs.getInstance().isWifiVideo();

        if(stateLayout!=null){
            stateLayout.showLoading(false);
        }

        // Resets every paging cursor so a refresh starts over. canLoadMore is set back to true
        // because an empty recommendation page leaves it false.
        lastItemId = 0;
        pageIndex = 1;
        canLoadMore = true;
        // Page 1 with cursor 0. The same response carries either posts in list, or have_follows
        // and list_care for the recommendation branch.
        dynamicLoader.fetchFollowedPosts(1, 0, new ResultCallback2<PaiFriendDynamicEntity>() {

            // Called from onSuccess. super.onSuccess runs first so ResultCallback2 does its own
            // handling before this code branches on ret.
            public void handleResult(PaiFriendDynamicEntity entity) {
                super.onSuccess(entity);
                if(entity.getRet() == 0){
                    stateLayout.dismissLoadingView();
                    // A null list is treated like an empty one, as in loadPage and
                    // convertToItems.
                    if(entity.getData().getList() != null && entity.getData().getList().size() > 0){
                        List<PaiDynamicItem> listItems = PaiFriendDynamicFragment.this.convertToItems(entity);
                        // On first use, builds the adapter, layout manager, scroll listener and
                        // click handling. On later loads it reuses the adapter and replaces its
                        // items.
                        if(dynamicAdapter == null){
                            dynamicAdapter = new PaiDynamicAdapter(listItems, getFragmentManager());
                            layoutManager = new LinearLayoutManager(getContext());
                            mRecyclerView.setLayoutManager(layoutManager);
                            mRecyclerView.setAdapter(dynamicAdapter);
                            // Clearing first removes a LoadMoreListener left from recommendation
                            // mode, which reads careAdapter. It also stops listeners piling up on
                            // repeated refreshes.
                            mRecyclerView.clearOnScrollListeners();
                            mRecyclerView.addOnScrollListener(new ImageRefreshListener());
                            dynamicAdapter.setOnItemClickListener(new ListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Types 0 and 1 are post rows built by convertToItems (1 for
                                    // video), so clicks on any other row type are ignored.
                                    if(dynamicAdapter.getItemViewType(position) == 0 ||
                                            dynamicAdapter.getItemViewType(position) == 1 ){
                                        PaiRecommendEntity.DataEntity.ListEntity enity = dynamicAdapter.getItems().get(position).getListEntity();
                                        // An ad reports the click with its id and row position,
                                        // then jumps by to_type, to_id and to_url. Other posts
                                        // open PaiDetailActivity with the id as a string.
                                        if (enity.getIs_ad() == 1) {
                                            StatisticsUtil.reportAdClick(enity.getId(), 2, position, 21);
                                            DensityUtil.jumpTo(activity, enity.getTo_type(), enity.getTo_id() + "", "", enity.getTo_url(), 0, "");
                                        }else{
                                            Intent intent = new Intent(activity, PaiDetailActivity.class);
                                            intent.putExtra("id", enity.getId()+"");
                                            activity.startActivity(intent);
                                        }
                                    }
                                }
                            });
                        }else{
                            // Reattaches dynamicAdapter unless the attached adapter is a
                            // FriendDynamicAdapter. After the recommendation list has been shown,
                            // this puts the posts adapter back.
                            if(!(mRecyclerView.getAdapter() instanceof FriendDynamicAdapter)){
                                mRecyclerView.setAdapter(dynamicAdapter);
                            }
                            dynamicAdapter.setItems(listItems);
                            mRecyclerView.clearOnScrollListeners();
                            mRecyclerView.addOnScrollListener(new ImageRefreshListener());
                        }
                        dynamicAdapter.setLoadMoreState(listItems.size(),true);
                        // Set on every first-page load, whether the adapter is new or reused.
                        dynamicAdapter.setListPageCallback(PaiFriendDynamicFragment.this);
                        // The cursor becomes the last post's id. For example, posts 90, 85 and 80
                        // make the next loadPage request start after 80. If that entry has no
                        // ListEntity, the cursor stays 0.
                        if(listItems.get(listItems.size()-1).getListEntity()!= null){
                            lastItemId = listItems.get(listItems.size()-1).getListEntity().getId();
                        }
                    }else{
                        // A have_follows value of 1 means the user follows someone who has posted
                        // nothing, so a plain empty view is shown. Any other value switches to
                        // recommendations.
                        if(entity.getData().getHave_follows() == 1){
                            stateLayout.showEmpty(R.mipmap.draft_empty,"你的好友未发布任何动态");
                        }else{
                            //显示推荐关注
                            showFollowingTab = false;

                            // On first use, creates the adapter with the handler so its footer can
                            // post message 1204. On later loads it clears and reattaches the same
                            // adapter.
                            if(careAdapter == null){
                                careAdapter = new PaiFriendRecommendForCareAdapter(activity,handler);
                                mRecyclerView.setAdapter(careAdapter);
                                layoutManager = new LinearLayoutManager(PaiFriendDynamicFragment.this.getContext());
                                mRecyclerView.setLayoutManager(layoutManager);
                            }else{
                                careAdapter.clearAll();
                                mRecyclerView.setAdapter(careAdapter);
                            }
                            careAdapter.appendItems(entity.getData().getList_care());
                            pageIndex++;

                            if(activeLoader == null){
                                activeLoader = new ForumApi<>();
                            }

                            // LoadMoreListener replaces ImageRefreshListener here, because
                            // ImageRefreshListener works on dynamicAdapter's views.
                            mRecyclerView.clearOnScrollListeners();
                            mRecyclerView.addOnScrollListener(new LoadMoreListener());
                        }
                    }
                }else{
                    // A nonzero ret shows the failed state. Tapping it shows loading and runs the
                    // whole first-page load again.
                    stateLayout.showFailed(false,entity.getRet());
                    stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stateLayout.showLoading(false);
                            loadFirstPage();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(PaiFriendDynamicEntity paiFriendDynamicEntity) {
                handleResult(paiFriendDynamicEntity);
            }

            @Override
            public void onBefore(Request okHttpRequest) {
                super.onBefore(okHttpRequest);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request okHttpRequest, Exception e, int res) {
                // Network errors get the same retry behaviour as a nonzero ret.
                stateLayout.showFailed(false, res);
                stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stateLayout.showLoading(false);
                        loadFirstPage();
                    }
                });
            }

        });
    }

    /**
     * Appends the posts after the given cursor to dynamicAdapter, which must already exist. ret is
     * not checked here; any non-empty list is appended. An empty or null list turns off load-more
     * and shows the not_loading footer.
     */
    private void loadPage(int lastItemId){
        if(dynamicLoader == null){
            dynamicLoader = new ForumApi<>();
        }

        dynamicLoader.fetchFollowedPosts(1, lastItemId, new ResultCallback2<PaiFriendDynamicEntity>() {
            public void handleResult(PaiFriendDynamicEntity entity) {
                super.onSuccess(entity);
                if(entity.getData().getList() != null && entity.getData().getList().size()>0){
                    List<PaiDynamicItem> listItems = PaiFriendDynamicFragment.this.convertToItems(entity);
                    dynamicAdapter.appendItems(listItems, true);
                    if(listItems.get(listItems.size()-1).getListEntity()!= null){
                        // Needs the outer qualifier because the parameter lastItemId shadows the
                        // field.
                        PaiFriendDynamicFragment.this.lastItemId = listItems.get(listItems.size()-1).getListEntity().getId();
                    }
                }else{
                    dynamicAdapter.setHasMore(false);
                    dynamicAdapter.setLoadMoreEnabled(false);
                    // Inflated against the RecyclerView's parent only for layout params;
                    // attachToRoot is false so the adapter places the view.
                    View vLoading = LayoutInflater.from(getContext()).inflate(R.layout.not_loading, (ViewGroup)mRecyclerView.getParent(), false);
                    dynamicAdapter.setFooterView(vLoading);
                }
            }

            @Override
            public void onSuccess(PaiFriendDynamicEntity paiFriendDynamicEntity) {
                handleResult(paiFriendDynamicEntity);
            }

            @Override
            public void onBefore(Request okHttpRequest) {
                super.onBefore(okHttpRequest);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request okHttpRequest, Exception e, int res) {
                // A failed posts page only sets careAdapter's footer to state 8, if careAdapter
                // exists; dynamicAdapter's load-more state is not changed.
                if(careAdapter != null){
                    careAdapter.setFooterState(8);
                }
            }
        });
    }


    /**
     * Loads recommendation page pIndex. It reuses dynamicLoader, so it relies on loadFirstPage
     * having created it. An empty page sets footer state 7, and a nonzero ret is left to
     * ResultCallback2, which shows the server's text.
     */
    private void loadCarePage(final int pIndex){
        dynamicLoader.fetchFollowedPosts(pIndex, 0, new ResultCallback2<PaiFriendDynamicEntity>() {
            @Override
            public void onError(Request okHttpRequest, Exception e, int res) {
                super.onError(okHttpRequest, e, res);
                // Re-enables paging so the next idle scroll to the bottom retries the same
                // pageIndex.
                canLoadMore = true;
            }

            public void handleResult(PaiFriendDynamicEntity entity) {
                super.onSuccess(entity);
                if(entity.getRet() == 0){
                    if(entity.getData().getList_care().size() > 0){
                        careAdapter.appendItems(entity.getData().getList_care());
                        // Advances only after a non-empty page; for example, a loaded page 2 makes
                        // the next request page 3.
                        pageIndex++;
                        canLoadMore = true;
                    }else{
                        careAdapter.setFooterState(7);
                    }
                }else{
                    canLoadMore = true;
                }
            }

            @Override
            public void onSuccess(PaiFriendDynamicEntity paiFriendDynamicEntity) {
                handleResult(paiFriendDynamicEntity);
            }

            @Override
            public void onBefore(Request okHttpRequest) {
                super.onBefore(okHttpRequest);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }


    /**
     * 需要判断动态是否有视频
     */
    private List<PaiDynamicItem> convertToItems(PaiFriendDynamicEntity entity){
        // Returns an empty list for a null or empty list.
        List<PaiDynamicItem> listItems = new ArrayList<>();
        if(entity.getData().getList() != null && !entity.getData().getList().isEmpty()){
            for (PaiRecommendEntity.DataEntity.ListEntity listEntity : entity.getData().getList()) {
                PaiDynamicItem listItem = new PaiDynamicItem();
                // Works out to video not null and a non-empty url. A video with an empty url
                // becomes type 0, a plain post row.
                if(listEntity.getVideo() != null && (listEntity.getVideo() == null || !StringUtils.isEmpty(listEntity.getVideo().getUrl()))){
                    listItem.setItemType(1);
                }else{
                    listItem.setItemType(0);
                }
                listItem.setListEntity(listEntity);
                listItems.add(listItem);
            }
        }
        return listItems;
    }

    @Override
    public void loadNextPage() {
        // Uses the current cursor, which loadFirstPage and loadPage keep at the last post's id.
        loadPage(lastItemId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Loads the next recommendation page when scrolling stops with the last adapter position
     * visible. canLoadMore is cleared while a page is in flight and stays cleared after an empty
     * page until the next first-page load.
     */
    class LoadMoreListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 判断是否滚动到底部
            boolean isBottom =
                layoutManager.findLastVisibleItemPosition() + 1 == careAdapter.getItemCount();
            // Requiring the idle state means a fling past the bottom triggers one request when it
            // settles, not one per scroll event.
            if (isBottom && newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (canLoadMore) {
                    // Cleared before the request starts; loadCarePage sets it back on errors, on a
                    // nonzero ret and after a non-empty page.
                    canLoadMore = false;
                    // 加载更多
                    careAdapter.setFooterState(5);
                    loadCarePage(pageIndex);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * Attached only in posts mode. On idle, it rebinds dynamicAdapter's nine-grid views and
     * reloads its single images at 200 by 200. It also runs the deferred reload requested by
     * scrollToTop.
     */
    class ImageRefreshListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(newState == RecyclerView.SCROLL_STATE_IDLE){

                for (YcNineGridView view : dynamicAdapter.getNineGridViews()) {
                    // The cast relies on the adapter having stored each grid's ListEntity as the
                    // view tag; each single image's tag is read as its url string.
                    PaiRecommendEntity.DataEntity.ListEntity listEntity = (PaiRecommendEntity.DataEntity.ListEntity) view.getTag();
                    view.bindData(listEntity, false, listEntity.getIs_ad());
                }
                /*重新加载小图*/
                for (SimpleDraweeView view : dynamicAdapter.getImageViews()) {
                    loadImage(getContext(), view, (String) view.getTag());
                }
            }
            // Checked before the flag is cleared below, so a smooth scroll that settles at
            // position 0 reloads once.
            if(newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findFirstVisibleItemPosition() == 0 && reloadOnScrollIdle){
                loadFirstPage();
            }
            // Any idle state clears the flag, so a scroll that stops away from the top drops the
            // pending reload.
            if(newState == RecyclerView.SCROLL_STATE_IDLE){
                reloadOnScrollIdle = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * Decodes at 200 by 200 and passes the old controller to the builder so Fresco can reuse it
     * for this view.
     */
    private void loadImage(Context context, final SimpleDraweeView imageView, String url) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(buildImageUri("" + url,context))
                .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(200, 200)).build();
        com.facebook.drawee.backends.pipeline.PipelineDraweeController controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController())).setImageRequest(request)).build();
        imageView.setController(controller);
    }

    private Uri buildImageUri(String url,Context context) {
        if (url.contains("file://")) {
            url = url.replace("file://", "");
        }
        return url.startsWith("/") ? Uri.parse("file://" + context.getPackageName()
                + "/" + ImageUtil.encodeHash(url)) : (url.contains(".gif") ? Uri.parse(url + "/format/jpg") : Uri.parse("" + url));
    }

    public boolean canScrollUp() {
        // Direction -1 checks upward, so it is false once the list is at its top.
        return mRecyclerView.canScrollVertically(-1);
    }

    /**
     * 滚动停止在顶部后是否重新加载数据
     */
    private boolean reloadOnScrollIdle = false;
    /**
     * If the first item is fully visible, reloads at once. Otherwise it sets reloadOnScrollIdle
     * and smooth-scrolls, so the reload happens when ImageRefreshListener sees the scroll settle
     * at position 0. That listener is attached only in posts mode. Nothing happens before
     * layoutManager exists.
     */
    public void scrollToTop(){
        if(layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0){
            loadFirstPage();
        }else {
            if(mRecyclerView != null && dynamicAdapter != null && dynamicAdapter.getItems() != null){
                reloadOnScrollIdle = true;
                mRecyclerView.smoothScrollToPosition(0);
            }
            if(mRecyclerView != null && careAdapter != null && careAdapter.getItemCount() > 0){
                reloadOnScrollIdle = true;
                mRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Jumps to the top without animation and reloads after 500 ms without waiting for a scroll
     * state. When both adapters exist, both branches run and two delayed reloads are posted.
     */
    public void scrollToTopAndRefresh(){
        if(layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0){
            loadFirstPage();
        }else{
            if(mRecyclerView != null && dynamicAdapter != null && dynamicAdapter.getItems() != null){
                reloadOnScrollIdle = true;
                mRecyclerView.scrollToPosition(0);
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadFirstPage();
                    }
                },500);
            }
            if(mRecyclerView != null && careAdapter != null && careAdapter.getItemCount() > 0){
                reloadOnScrollIdle = true;
                mRecyclerView.scrollToPosition(0);
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadFirstPage();
                    }
                },500);
            }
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
     * 位置为2时，按登录状态加载数据
     */
    public void onEvent(PaiItem paiItem){
        // Only position 2 reloads this feed or shows the login prompt; other positions are
        // ignored.
        if(paiItem.getPosition() == 2){
            if(UserManager.getInstance().isLogin()){
                loadFirstPage();
            }else{
                stateLayout.showEmpty(R.mipmap.draft_empty, getResources().getString(R.string.pai_friend_dynamic_not_loading),false);
                stateLayout.setOnEmptyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 判断是否是登录状态，刷新数据
     */
    public void onEvent(Counter counter){
        // Any Counter event reloads when logged in and shows the login prompt otherwise.
        if(UserManager.getInstance().isLogin()){
            loadFirstPage();
        }else{
            stateLayout.showEmpty(R.mipmap.draft_empty, getResources().getString(R.string.pai_friend_dynamic_not_loading),false);
            stateLayout.setOnEmptyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    public void onEventMainThread(Share share){
        if(UserManager.getInstance().isLogin()){
            loadFirstPage();
        }else{
            // On logout, both adapters are cleared before the prompt, so no earlier account's
            // posts or recommendations stay in the list.
            if(careAdapter != null){
                careAdapter.clearItems();
            }
            if(dynamicAdapter != null){
                dynamicAdapter.clearData();
            }
            stateLayout.showEmpty(R.mipmap.draft_empty, getResources().getString(R.string.pai_friend_dynamic_not_loading),false);
            stateLayout.setOnEmptyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    public void onEvent(EnabledHolder enabledHolder){
        if(dynamicAdapter != null){
            // Forwards the event's flag to dynamicAdapter's video autoplay; the event is ignored
            // until that adapter exists.
            dynamicAdapter.setAutoPlay(enabledHolder.getEnabled());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in loadData.
        MyApplication.getBus().unregister(this);
    }
}
