/*
 * A topic screen that draws a cover and summary header above a tab strip and a pager of
 * HomeSpecialTopicChildFragment pages, all inside a pull-to-refresh wrapper. bindViews draws the
 * header and tabs from cached data when there is any, then posts a refresh that calls
 * requestTopics. Responses pass through responseCallback.handleEntity into handleResponse. On page
 * 1 that method redraws the header, builds the tabs once per instance, writes the cache for the
 * first or only tag, and pushes the list into the child at tabIndex. The tab and page listeners
 * keep tabIndex, tagId and the scroll helper's target in step, and the pager adapter reads
 * childFragments directly.
 */
package com.mirovel.forum.fragment.home;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.base.RetainFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.home.HomeSpecialTopicEntity;
import com.mirovel.forum.util.CacheManager;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.RichTextUtils;
import com.mirovel.forum.wedgit.NoScrollViewPager;
import com.mirovel.forum.wedgit.scrollablelayoutlib.ScrollableLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.wangjing.expandablelayout.ExpandableImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeSpecialTopicFragment extends RetainFragment implements SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout refreshLayout;
    private ScrollableLayout scrollableLayout;
    private NoScrollViewPager viewPager;


    private SimpleDraweeView topicCover;
    private ExpandableImageView descView;
    private View lineView;
    private LinearLayout topicLayout;

    private TextView expandText;
    private TabLayout tabLayout;
    private List<HomeSpecialTopicChildFragment> childFragments;
    private TopicPagerAdapter pagerAdapter;

    private TabApi<HomeSpecialTopicEntity> topicRequest;

    /**
     * Index of the selected tab, used to pick which child receives a response's list.
     */
    private int tabIndex;

    /**
     * Every assignment in this class sets it to 1, so the page-1 branches in handleResponse and
     * the error handling always apply.
     */
    private int page=1;

    private int colId;
    /**
     * Sent with each request. It is set to the first tag's id by setupTabs, or 0 when there are no
     * tags, and then follows tab selection.
     */
    private int tagId;
    /**
     * Passed as the last-time argument of the request and reset to 0 on every refresh.
     */
    private int offset;
    /**
     * The tag list from the latest setupTabs call, used to map a tab index to a tag id.
     */
    private List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tags;
    private CacheManager cacheManager;
    private String cacheKey = null;
    /**
     * Ensures that tabs are built from a response only once per instance; onDestroy sets it back
     * to true.
     */
    private boolean firstLoad = true;

    public static HomeSpecialTopicFragment newInstance(Bundle args) {
        HomeSpecialTopicFragment fragment = new HomeSpecialTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the column id under "col_id", which bindViews reads back with 0 as the default.
     */
    public static HomeSpecialTopicFragment newInstance(int col_id) {
        Bundle args = new Bundle();
        args.putInt("col_id", col_id);

        return newInstance(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_special_topic;
    }

    @Override
    public void loadData() {
        bindViews();
    }

    @Override
    protected void init() {
        // The loading view stays up until bindHeader or a response dismisses it.
        loadingView.showLoading(false);
    }

    private void bindViews() {


        if (getArguments() != null) {
            colId = getArguments().getInt("col_id", 0);
        }

        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swiperefreshlayout);
        scrollableLayout = (ScrollableLayout) getView().findViewById(R.id.scrollableLayout);
        viewPager = (NoScrollViewPager) getView().findViewById(R.id.viewpager);

        topicCover = (SimpleDraweeView) getView().findViewById(R.id.smv_topic);
        lineView = getView().findViewById(R.id.view_line);


        topicLayout = (LinearLayout) getView().findViewById(R.id.ll_topic);


        descView = (ExpandableImageView) getView().findViewById(R.id.expand_text_view);
        expandText = (TextView) getView().findViewById(R.id.expandable_text);

        tabLayout = (TabLayout) getView().findViewById(R.id.tabLayout);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);


        cacheManager = CacheManager.get(context);
        // Matches the children's key format, so with colId 12 both sides use
        // "special_topic_cache_key12".
        cacheKey = "special_topic_cache_key" + colId;


        HomeSpecialTopicEntity.HomeSpecialTopicData
                cacheData = (HomeSpecialTopicEntity.HomeSpecialTopicData) cacheManager.getAsObject(cacheKey);

        // Cached data draws the header and tabs before any network reply arrives.
        if (cacheData != null) {
            page = 1;
            bindHeader(cacheData);
        }

        // Posting defers the start until the view is attached, so the spinner can show while
        // onRefresh sends the request.
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Pull-to-refresh is allowed only when the scrollable layout is at its top
                // (currentY 0); any scroll offset disables it.
                if (currentY > 0) {
                    refreshLayout.setEnabled(false);
                } else {
                    refreshLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * Only the cache path uses this. It registers the tab and page listeners whenever tags exist,
     * which handleResponse later checks to avoid registering them twice.
     */
    private void bindHeader(HomeSpecialTopicEntity.HomeSpecialTopicData topic) {
        if (topic.getInfo() != null) {

            HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo
                    info = topic.getInfo();

            // "摘  要" and "   |" are 4 characters each, so the first span colours characters 0–4,
            // the second colours 4–8, and the description after it keeps the default colour.
            String text = "摘  要" + "   |   " + info.getDesc();
            SpannableString spanString = new SpannableString(text);
            spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_4ca2ff)), 0,
                    "摘  要".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_DDDDDD)),
                    "摘  要".length(), "摘  要".length() + "   |".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            descView.setText(RichTextUtils.linkifySpannable(getContext(), expandText, spanString));

            // Width over height. For example, 750×300 gives an aspect ratio of 2.5.
            float ratio = (float) info.getCover_w() * 1.00f / (float) info.getCover_h();
            topicCover.setAspectRatio(ratio);
            // Concatenating with "" produces a String for Uri.parse.
            topicCover.setImageURI(Uri.parse("" + info.getCover()));

        }

        // Runs even when getTag() is null, which leaves a single untagged tab.
        setupTabs(topic.getTag());

        if (topic.getTag() != null && topic.getTag().size() > 0) {
            lineView.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(tabListener);
            viewPager.addOnPageChangeListener(pageListener);
        } else {
            lineView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }

        loadingView.dismissLoadingView();
    }

    @Override
    public void initViews() {
        try{
            if(scrollableLayout!=null) {
                scrollableLayout.scrollTo(0, 0);
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                            page=1;
                            offset = 0;
                            requestTopics();
                        }
                    }, 500);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        try{
            if(scrollableLayout!=null) {
                scrollableLayout.scrollTo(0, 0);
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                            page=1;
                            offset = 0;
                            requestTopics();
                        }
                    }, 500);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void initData() {
        if(cacheManager !=null){
            cacheManager.remove(cacheKey);
        }
    }


    public void requestTopics() {
        if (topicRequest == null) {
            topicRequest = new TabApi<>();
        }
        topicRequest.loadTabByTag(colId, tagId,page,offset,responseCallback);
    }



    /**
     * Its only caller passes firstType as true.
     */
    private void handleResponse(HomeSpecialTopicEntity.HomeSpecialTopicData topic, boolean firstType) {

        // Page 1 without info shows the empty state, but tabs, cache and the child list are still
        // processed below.
        if (page == 1 && topic.getInfo() == null) {
            loadingView.showEmpty(false);
        }

        if (page == 1) {
            if (topic.getInfo() != null) {

                HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo
                        info = topic.getInfo();

                String text = "摘  要" + "   |   " + info.getDesc();
                SpannableString spanString = new SpannableString(text);
                spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_4ca2ff)), 0,
                        "摘  要".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_DDDDDD)),
                        "摘  要".length(), "摘  要".length() + "   |".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                descView.setText(RichTextUtils.linkifySpannable(getContext(), expandText, spanString));

                float ratio = (float) info.getCover_w() * 1.00f / (float) info.getCover_h();
                topicCover.setAspectRatio(ratio);
                topicCover.setImageURI(Uri.parse("" + info.getCover()));

            }

            if (firstType) {
                // viewPager is null after onDestroy, which stops tab setup on a destroyed view.
                if (firstLoad && viewPager != null) {
                    firstLoad = false;
                    setupTabs(topic.getTag());
                    if (topic.getTag() != null && topic.getTag().size() > 0) {
                        lineView.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);

                        HomeSpecialTopicEntity.HomeSpecialTopicData
                                cacheData = (HomeSpecialTopicEntity.HomeSpecialTopicData) cacheManager.getAsObject(cacheKey);

                        // When the cache held tags, bindHeader has already registered both
                        // listeners, so registering them again here would fire each event twice.
                        if (cacheData == null || cacheData.getTag() == null || cacheData.getTag().size() == 0) {
                            tabLayout.setupWithViewPager(viewPager);
                            tabLayout.addOnTabSelectedListener(tabListener);
                            viewPager.addOnPageChangeListener(pageListener);
                        }

                    } else {
                        lineView.setVisibility(View.GONE);
                        tabLayout.setVisibility(View.GONE);
                    }
                }
            }


            // The cache is written only for no tag or the first tag. Example: with tag ids [7, 9],
            // selecting tab 2 makes tagId 9, and that response is not cached. The cache therefore
            // always matches what the first child loads.
            if (firstType) {
                if (tagId == 0) {
                    cacheManager.put(cacheKey, topic);
                } else if (tags != null && tags.size() > 0) {
                    if (tagId == tags.get(0).getTag_id()) {
                        cacheManager.put(cacheKey, topic);
                    }
                }
            }
        }
        LogUtil.logDebug("HomeSpecialTopicChildFragment", "onResponseSuccess setData" + tagId);
        // The bounds check skips the push when tabIndex is past the current children.
        if (childFragments != null && childFragments.size() > tabIndex) {
            childFragments.get(tabIndex).setData(topic.getLast_time(), topic.getList());
        }

    }


    /**
     * Rebuilds the same childFragments list in place, which the pager adapter reads through
     * getCount and getItem. A blank tag name at index 2 becomes "专题2". Only the first child is
     * created without its own first request, because it is fed by this fragment. With no tags, one
     * child with tag id 0 is created.
     */
    private void setupTabs(List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tagsList) {
        List<String> titles = new ArrayList<>();
        this.tags = tagsList;

        if (childFragments == null) {
            childFragments = new ArrayList<>();
        } else {
            childFragments.clear();
        }

        if (tagsList != null && tagsList.size() > 0) {

            for (int i = 0; i < tagsList.size(); i++) {

                if (TextUtils.isEmpty(tagsList.get(i).getTag_name())) {
                    titles.add("专题" + i);
                } else {
                    titles.add(tagsList.get(i).getTag_name());
                }

                if (i == 0) {
                    tagId = tagsList.get(i).getTag_id();
                    childFragments.add(HomeSpecialTopicChildFragment.newInstance(colId, 0, tagsList.get(i).getTag_id(), false));
                } else {
                    childFragments.add(HomeSpecialTopicChildFragment.newInstance(colId, 0, tagsList.get(i).getTag_id(), true));
                }
            }

        } else {
            tagId = 0;
            titles.add("专题");
            childFragments.add(HomeSpecialTopicChildFragment.newInstance(colId, 0, 0, false));
        }


        // The first call creates and attaches the adapter. Later calls swap in the titles and bump
        // the generation, so the pages are rebuilt.
        if (pagerAdapter == null) {
            pagerAdapter = new TopicPagerAdapter(getChildFragmentManager(), titles);
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.updateTitles(titles);
        }

        if (childFragments.size() > 0) {
            // Points scrolling at the first child, to match setCurrentItem(0) below.
            scrollableLayout.getHelper().setCurrentTarget(childFragments.get(0));
        }
        viewPager.setCurrentItem(0);
    }




    /**
     * Handles taps on a tab and updates tabIndex, tagId and the scroll target. The bounds check
     * applies only to tags, not to childFragments.
     */
    private TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            tabIndex = tab.getPosition();
            if (tags != null && tabIndex < tags.size()) {
                tagId = tags.get(tabIndex).getTag_id();
            }
            scrollableLayout.getHelper().setCurrentTarget(childFragments.get(tab.getPosition()));
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };


    /**
     * Does the same for swipes between pages, so both kinds of navigation keep the fields in step.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            tabIndex = position;
            if (tags != null && tabIndex < tags.size()) {
                tagId = tags.get(tabIndex).getTag_id();
            }
            scrollableLayout.getHelper().setCurrentTarget(childFragments.get(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public class TopicPagerAdapter extends FragmentPagerAdapter {

        private List<String> titles;

        /**
         * Part of each item id. FragmentPagerAdapter names its fragments by item id, so raising it
         * stops old fragments from being reused. Example: generation 1, position 2 → (1 << 32) + 2
         * = 4294967298.
         */
        private int generation;

        public TopicPagerAdapter(FragmentManager fm,
                                         List<String> pages) {
            super(fm);
            titles = pages;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragmentAt(position);
        }

        @Override
        public int getCount() {
            return childFragments != null ? childFragments.size() : 0;
        }

        public HomeSpecialTopicChildFragment getFragmentAt(int position) {
            return childFragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Treats every page as changed on notifyDataSetChanged, so each one is rebuilt from
            // childFragments.
            return POSITION_NONE;
        }

        @Override
        public long getItemId(int position) {
            return ((long) generation << 32) + position;
        }

        public void updateTitles(List<String> pages) {
            this.titles = pages;
            generation++;
            notifyDataSetChanged();
        }
    }


    private ResultCallback2<HomeSpecialTopicEntity> responseCallback = new ResultCallback2<HomeSpecialTopicEntity>() {

        @Override
        public void onSuccess(HomeSpecialTopicEntity response) {
            handleEntity(response);
        }


        @Override
        public void onError(Request request, Exception e,int errorCode) {
            if(refreshLayout!=null&&refreshLayout.isRefreshing()) {

                refreshLayout.setRefreshing(false);
            }

            if (page == 1) {

                HomeSpecialTopicEntity.HomeSpecialTopicData cacheData
                        = (HomeSpecialTopicEntity.HomeSpecialTopicData) cacheManager.getAsObject(cacheKey);

                if (cacheData == null) {

                    loadingView.showFailed(false,errorCode);

                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(false);
                            requestTopics();
                        }
                    });
                }
            }


        }

        // Dismisses the loading view and spinner before branching, so every ret value ends with
        // the spinner stopped.
        public void handleEntity(HomeSpecialTopicEntity response) {
            loadingView.dismissLoadingView();

            if(refreshLayout!=null&&refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

            switch (response.getRet()) {
                case 0:
                    if (response.getData() != null) {
                        HomeSpecialTopicEntity.HomeSpecialTopicData
                                topic = response.getData();
                        handleResponse(topic, true);
                    }
                    break;
                case 1301:
                    // Shows the server's own text rather than the generic failure view.
                    loadingView.showFailedMessage(false,response.getText());
                    break;
                default:
                    // Any other ret is handled like a network error, with ret used as the error
                    // code.
                    if (page == 1) {

                        HomeSpecialTopicEntity.HomeSpecialTopicData cacheData
                                = (HomeSpecialTopicEntity.HomeSpecialTopicData) cacheManager.getAsObject(cacheKey);

                        if (cacheData == null) {

                            loadingView.showFailed(false,response.getRet());

                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading(false);
                                    requestTopics();
                                }
                            });
                        }
                    }
                    break;
            }
        }

    };

    @Override
    public void onRefresh() {
        page = 1;
        offset = 0;
        requestTopics();
    }



    @Override
    public void onDestroy() {

        // Drops the listeners and references. Resetting firstLoad lets a new view build its tabs
        // again from the next response.
        if(viewPager!=null){
            viewPager.clearOnPageChangeListeners();
            viewPager=null;
        }
        if(tabLayout!=null){
            tabLayout.clearOnTabSelectedListeners();
        }
        pagerAdapter=null;
        firstLoad = true;
        super.onDestroy();
    }
}
