/*
 * Shows the newest posts of a tag as a vertical list inside PaiTagActivity and delegates loading
 * to that host. It calls NewListLoadMore when scrolling stops at the last item and NewListTryAgain
 * when the adapter posts message 1 to the handler. initView builds the list and then caches the
 * host, so tagActivity is set once the view exists. Scroll deltas beyond fab_scroll_threshold go
 * to an optional ScrollCallback, and onDestroy has the adapter leave its bus before the fragment
 * is destroyed.
 */
package com.mirovel.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiTagActivity;
import com.mirovel.forum.entity.pai.PaiFloatEntity;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.fragment.adapter.PaiRecommendAdapter;
import com.mirovel.forum.fragment.pai.b.PaiTabFragment;
import com.mirovel.forum.util.AppConstants;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class Pai_Topic_NewFragment extends PaiTabFragment{

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    public PaiRecommendAdapter adapter;
    public int scrollThreshold = 0;//回调临界点
    /**
     * Starts true, so no load-more fires until something clears this public flag. It is set true
     * again before each NewListLoadMore, so repeated idle events at the bottom do not request
     * twice.
     */
    public boolean isLoadingMore = true;
    private List<PaiRecommendEntity.DataEntity.ListEntity> dataList = new ArrayList<>();
    private PaiTagActivity tagActivity;
    private boolean needLoadData = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_tag_new;
    }

    @Override
    protected void initView() {
        needLoadData = AppPrefs.getInstance().isWifiVideo();
        setupRecyclerView();
        bindActivity();
    }

    public static Pai_Topic_NewFragment newInstance(){
        return new Pai_Topic_NewFragment();
    }

    private void setupRecyclerView(){

        layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
        scrollThreshold = getResources().getDimensionPixelOffset(R.dimen.fab_scroll_threshold);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastPosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Refreshed on every scroll event and read when scrolling stops.
                lastPosition = layoutManager.findLastVisibleItemPosition();
                // Only deltas beyond the threshold count, and within them dy above 5 or below -5
                // picks the callback: with a threshold of 20, dy of -25 calls onScrollUp.
                boolean isSignificantDelta = Math.abs(dy) > scrollThreshold;
                if(isSignificantDelta){//悬浮检测
                    PaiFloatEntity floatEntity = new PaiFloatEntity();
                    if(dy > 0){
                        floatEntity.setIsScrollUp(false);
                    }else {
                        floatEntity.setIsScrollUp(true);
                    }

                    if(dy > 5){
                        if (scrollCallback != null)
                        scrollCallback.onScrollDown();

                    }else if(dy < -5){
                        if (scrollCallback != null)
                        scrollCallback.onScrollUp();
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // True when the final adapter item was visible at the last scroll event and
                // scrolling has stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition + 1 == adapter.getItemCount()) {
                    //到底
                    if(!isLoadingMore){
                        isLoadingMore = true;
                        tagActivity.NewListLoadMore();
                        LogUtil.logDebug("onScrollStateChanged==》","到底啦");
                    }

                }

            }

        });
        // The adapter shares dataList and receives the handler for retry messages plus the
        // fragment manager.
        adapter = new PaiRecommendAdapter(getActivity(),dataList,handler,getFragmentManager());
        recyclerView.setAdapter(adapter);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1://加载失败重试
                    if(tagActivity != null){
                        tagActivity.NewListTryAgain();
                    }
                    break;
            }
        }
    };

    //在这里直接找到宿主Activity
    private void bindActivity(){
        // The cast requires the host to be PaiTagActivity; any other host throws
        // ClassCastException.
        tagActivity = (PaiTagActivity) getActivity();
    }

    @Override
    public String getTitle() {
        return AppConstants.FragmentNames.newFragmentName;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (recyclerView != null)
            return recyclerView.canScrollVertically(direction);
        // Before the view is bound, this reports that the list cannot scroll.
        return false;
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            // From deeper than item 20 the list jumps to item 20 first, so from item 80 the smooth
            // scroll to 0 starts at 20.
            int itemPosition = layoutManager.findFirstVisibleItemPosition();
            if (itemPosition > 20)
                recyclerView.scrollToPosition(20);
            recyclerView.smoothScrollToPosition(0);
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

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy and needs the adapter built in initView.
        adapter.unregisterBus();
        super.onDestroy();
    }

    public interface ScrollCallback {
        void onScrollUp();
        void onScrollDown();
    }

    private ScrollCallback scrollCallback;

    public void setScrollCallback(ScrollCallback scrollCallback){
        this.scrollCallback = scrollCallback;
    }
}
