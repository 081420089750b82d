/*
 * Shows hot topics in a two-column staggered grid inside PaiTagActivity and leaves the loading
 * itself to that host. It calls HotListLoadDatas on first visibility, HotListLoadMore when
 * scrolling stops at the end of the list, and HotListTryAgain when the adapter posts message 1 to
 * the handler. initView builds the list before caching the host as tagActivity, and
 * setUserVisibleHint depends on that cached host. Scroll deltas beyond fab_scroll_threshold are
 * reported through an optional ScrollCallback.
 */
package com.mirovel.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiTagActivity;
import com.mirovel.forum.entity.pai.PaiFloatEntity;
import com.mirovel.forum.entity.pai.Pai_Tag_HotFragmentEntity;
import com.mirovel.forum.fragment.pai.adapter.HotTopicAdapter;
import com.mirovel.forum.fragment.pai.b.PaiTabFragment;
import com.mirovel.forum.util.AppConstants;
import com.mirovel.forum.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class Pai_Topic_HotFragment extends PaiTabFragment{

    public static Pai_Topic_HotFragment newInstance(){
        return new Pai_Topic_HotFragment();
    }

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    public HotTopicAdapter adapter;
    public int scrollThreshold = 0;//回调临界点
    /**
     * Starts true, so load-more stays off until something clears this public flag. It is set true
     * again before each HotListLoadMore, so repeated idle events at the bottom do not request
     * twice.
     */
    public boolean isLoadingMore = true;
    private List<Pai_Tag_HotFragmentEntity.DataEntity> dataList = new ArrayList<>();
    private PaiTagActivity tagActivity;
    private boolean needLoadData = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_tag_hot;
    }

    @Override
    protected void initView() {
        setupRecyclerView();
        bindActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // tagActivity is null until initView has run, so an earlier hint does not use up
        // needLoadData; after the first load the flag stays false.
        if (isVisibleToUser && needLoadData && tagActivity != null) {
            needLoadData = false;
            tagActivity.HotListLoadDatas();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void setupRecyclerView(){

        layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        scrollThreshold = getResources().getDimensionPixelOffset(R.dimen.fab_scroll_threshold);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastPosition;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // One position per span; with two spans the larger value is the lowest visible
                // item, e.g. [14, 15] gives 15.
                int[] iArr =   layoutManager.findLastVisibleItemPositions((int[])null);
                lastPosition = Math.max(iArr[0],iArr[1]);
                // Only moves larger than fab_scroll_threshold count. Among those, dy above 5
                // reports onScrollDown and dy below -5 reports onScrollUp, so with a threshold of
                // 20 a dy of 30 calls onScrollDown.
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

                // lastPosition comes from the most recent onScrolled call, so this checks whether
                // the last item was visible when scrolling stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition + 1 == adapter.getItemCount()) {
                    //到底
                    if(!isLoadingMore){
                        isLoadingMore = true;
                        tagActivity.HotListLoadMore();
                        LogUtil.logDebug("onScrollStateChanged==》","到底啦");
                    }

                }

                super.onScrollStateChanged(recyclerView, newState);
            }

        });
        // The adapter shares dataList and gets the handler for posting retry messages.
        adapter = new HotTopicAdapter(getActivity(),dataList,handler);
        recyclerView.setAdapter(adapter);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1://加载失败重试
                    if(tagActivity != null){
                        tagActivity.HotListTryAgain();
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
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(getActivity());
    }

    @Override
    public String getTitle() {
        return AppConstants.FragmentNames.hotFragmentName;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Before the view is bound, this reports that the list cannot scroll.
        if (recyclerView != null)
            return recyclerView.canScrollVertically(direction);
        return false;
    }


    public void scrollToTop() {
        if (recyclerView != null) {
            // Positions come from span 0. From deeper than item 10 the list first jumps to item
            // 10, so from item 50 the smooth scroll to 0 starts at 10.
            int[] positions = layoutManager.findFirstVisibleItemPositions(new int[2]);
            if (positions[0] > 10)
                recyclerView.scrollToPosition(10);
            recyclerView.smoothScrollToPosition(0);
        }
    }


    /**
     * Lets a parent react to scroll direction; setting one is optional, and a null callback is
     * skipped.
     */
    public interface ScrollCallback {
        void onScrollUp();
        void onScrollDown();
    }

    private ScrollCallback scrollCallback;

    public void setScrollCallback(ScrollCallback scrollCallback){
        this.scrollCallback = scrollCallback;
    }
}
