/*
 * Drives a RecyclerView for the home feed. The list holds an optional top banner row, an optional
 * combined menu row (entrance grid, hot headline ticker, three-site strip and weather), the
 * info-flow items, and one trailing footer. bindHomeData clears and refills the backing lists from
 * one payload. getItemCount recomputes the hasTopAd and hasEntranceSection offsets, and
 * getItemViewType and onBindViewHolder subtract them to turn an adapter position into an
 * infoFlowList index. The banner's paging runs through the caller's Handler, using messages that
 * carry the pager, while PagerAttachListener keeps the page across detach and reattach. All click
 * listeners share one timestamp that drops rapid taps, and entrance and site clicks also send a
 * report through TabApi before jumping.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.weather.SearchCityActivity;
import com.mirovel.forum.activity.weather.WeatherDetailActivity;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.BaseResultEntity;
import com.mirovel.forum.entity.home.HomeMainEntity;
import com.mirovel.forum.entity.home.InfoFlowEntity;
import com.mirovel.forum.entity.weather.HomeWeatherEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.StatisticsUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.wedgit.AutoTextView;
import com.mirovel.forum.wedgit.CircleIndicator;
import com.mirovel.forum.wedgit.CycleViewPager;
import com.mirovel.forum.wedgit.QfRelativeLayout;
import com.mirovel.forum.wedgit.WeatherView.WeatherIconMapper;
import com.mirovel.forum.wedgit.infoflow.InfoFlowHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * feed频道适配器
 */

public class HomeMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created once in the constructor and refilled on every banner bind, so each bound banner row
     * shares this one instance.
     */
    private HomeAdPagerAdapter bannerAdapter;

    private List<HomeMainEntity.HomeDataEntity.TopAdEntity> topAdList = new ArrayList<>();// 顶部广告
    private List<HomeMainEntity.HomeDataEntity.EntranceEntity> entranceList = new ArrayList<>();// 菜单
    private List<HomeMainEntity.HomeDataEntity.SiteIndexEntity> siteIndexList = new ArrayList<>();// 驿站
    private List<InfoFlowEntity> infoFlowList = new ArrayList<>();// 信息流
    private List<HomeMainEntity.HomeDataEntity.TopAdEntity> hotList = new ArrayList<>();// 热点头条
    private HomeMainEntity.HomeDataEntity.TopAdEntity topAd;//热点头条标题
    private HomeWeatherEntity weather;//天气

    /**
     * These two flags are 0 or 1 so they can be used directly as position offsets: info-flow index
     * = position - hasTopAd - hasEntranceSection. With both set to 1, position 2 maps to
     * infoFlowList index 0.
     */
    private int hasTopAd = 0;
    private int hasEntranceSection = 0;
    /**
     * Set only by getItemCount and read only by getItemViewType, which calls getItemCount first,
     * so the value is fresh when it is read.
     */
    private int hasHotList = 0;

    private Context context;
    private LayoutInflater inflater;
    /**
     * onBindViewHolder reads this value: 1 shows the progress bar, 2 shows the no-more text and 3
     * shows the retry text. Any other value leaves the footer views as they were.
     */
    private int footerState = 1;// 尾部视图类型标识
    private FooterRetryListener footerRetryListener;

    private PagerAttachListener pagerAttachListener;
    /**
     * The banner page saved when the banner row detaches and restored when it reattaches.
     */
    private int pagerPosition = 0;
    /**
     * Set by bindHomeData so that the next detach stores page 0 instead of the current page. That
     * detach then clears it.
     */
    private boolean pagerResetPending = false;

    /**
     * Static, so every adapter instance shares it and each constructor overwrites it with the same
     * screen-based value.
     */
    private static int topAdHeight = 0;
    private Handler handler;
    private MainTabActivity mainActivity;

    /**
     * Filled by InfoFlowClickListener after a target opens successfully. add does not check for
     * existing entries, so a uqid clicked twice is stored twice, and contains still returns true.
     */
    private List<Integer> clickedUqids = new ArrayList<>();// 已经点击了的uqid

    /**
     * Comes from the payload's entrance_row, with 0 replaced by 5. The grid binding has branches
     * only for 4 and 5.
     */
    private int entranceRow = 5;// entrance的模式，5是一行5个，4是实际上一行4个
    /**
     * Stays -1 until bindHomeData runs. The weather strip is shown only when this is 1 and weather
     * is non-null.
     */
    private int weatherOpen = -1;//0 关闭天气 1 打开天气

    /**
     * The context is cast to MainTabActivity, so passing any other Context throws
     * ClassCastException here. The handler must also be non-null, because the banner bind calls it
     * unconditionally.
     */
    public HomeMainAdapter(Context context, Handler handler) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.handler = handler;
        bannerAdapter = new HomeAdPagerAdapter(this.context);
        mainActivity = (MainTabActivity) this.context;
        // Banner height follows the screen width. For example, a width of 1080 gives 1080 /
        // 2.38095 = 453.6, which truncates to 453 px.
        topAdHeight = (int) (AppConfig.screenWidth / 2.38095);
    }

    @Override
    public int getItemCount() {
        // The footer row is always counted, so an adapter with no data still reports one item.
        int animalSize = 1;// 尾部视图
        // Besides counting rows, this call also updates the offset flags, so other methods call
        // getItemCount before reading hasTopAd or hasEntranceSection.
        if(topAdList!=null&&topAdList.size()!=0){
            animalSize++;
            hasTopAd = 1;
        }else {
            hasTopAd = 0;
        }

        // The menu row exists if any of its four parts has content. A non-null weather alone is
        // enough to add it, even when weatherOpen hides the weather strip.
        if ((entranceList != null && entranceList.size() > 0) || (siteIndexList != null && siteIndexList.size() != 0) || weather != null
                || (hotList != null && hotList.size() > 0)) {
            animalSize++;
            hasEntranceSection = 1;
        }else {
            hasEntranceSection = 0;
        }

        // Example: 3 top ads, 10 entrances and 20 feed items give 1 footer + 1 banner + 1 menu +
        // 20 = 23 rows.
        if (infoFlowList != null && infoFlowList.size() != 0) {
            animalSize += infoFlowList.size();
        }

        if (hotList != null && hotList.size() > 0) {
            hasHotList = 1;
        } else {
            hasHotList = 0;
        }

        return animalSize;
    }

    @Override
    public int getItemViewType(int position) {
        // The start value is overwritten by every branch below.
        int type = 999;
        // The last position is always the footer. It is checked first, so with no data position 0
        // becomes the footer and not a banner or menu row.
        if (position + 1 == getItemCount()) {
            type = 1000;
        } else if (position == 0 && hasTopAd == 1) {// 顶部广告占据position为0的位置
            type = 998;
        } else if ((position == 0 && hasEntranceSection == 1) ||
                (position == 1 && hasEntranceSection == 1&& hasTopAd == 1) ||
                (position == 0 && hasHotList == 1)) {// 菜单类型
            type = 999;
        } else {
            // Any other position returns the item's own show_mode as its view type. Example: with
            // both flags at 1, position 5 returns the mode of infoFlowList.get(3). The mode values
            // must not collide with 998, 999 or 1000.
            type = infoFlowList.get(position - hasTopAd - hasEntranceSection).getShow_mode();
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type that matches none of the branches below leaves this null, and null is
        // returned.
        RecyclerView.ViewHolder viewHolder = null;
        // Every info-flow mode uses the same InfoFlowHolder class and differs only in the layout
        // it inflates.
        if (viewType == InfoFlowEntity.MODE_DEFAULT) {// 默认模式
            View view = inflater.inflate(R.layout.item_info_flow_mode_default, parent, false);
            viewHolder = new InfoFlowHolder(view);
        } else if (viewType == InfoFlowEntity.MODE_SIMPLE) {// 简单模式
            View view = inflater.inflate(R.layout.item_info_flow_mode_simple, parent, false);
            viewHolder = new InfoFlowHolder(view);
        } else if (viewType == InfoFlowEntity.MODE_MULTI) {// 多图模式
            View view = inflater.inflate(R.layout.item_info_flow_mode_multi, parent, false);
            viewHolder = new InfoFlowHolder(view);
        } else if (viewType == InfoFlowEntity.MODE_BANNER) {// banner模式
            View view = inflater.inflate(R.layout.item_info_flow_mode_banner, parent, false);
            viewHolder = new InfoFlowHolder(view);
        } else if (viewType == InfoFlowEntity.MODE_SUBJECT_HEAD) {// 专题头部
            View view = inflater.inflate(R.layout.item_info_flow_mode_subject_head, parent, false);
            viewHolder = new InfoFlowHolder(view);
        } else if (viewType == InfoFlowEntity.MODE_SUBJECT_FOOT) {// 专题尾部
            View view = inflater.inflate(R.layout.item_info_flow_mode_subject_foot, parent, false);
            viewHolder = new InfoFlowHolder(view);
        } else if (viewType == 998) {
            View view = inflater.inflate(R.layout.item_home_top, parent, false);
            viewHolder = new HomeTopItemViewHolder(view);
        } else if (viewType == 999) {// 菜单
            View view = inflater.inflate(R.layout.item_home_grid, parent, false);
            viewHolder = new GridViewHolder(view);
        } else if (viewType == 1000) {// 尾部
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Holds the menu row: two grid rows, the hot ticker with its title image, the three-site strip
     * and the weather strip.
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.gridHolder)
        LinearLayout gridHolder;

        @BindView(R.id.gridOne)
        LinearLayout gridOne;
        @BindView(R.id.gridTwo)
        LinearLayout gridTwo;

        @BindView(R.id.sdv_image_title)
        SimpleDraweeView sdv_image_title;

        @BindView(R.id.tv_content)
        AutoTextView tv_content;

        @BindView(R.id.linHot)
        LinearLayout linHot;

        @BindView(R.id.spaceGrid)
        Space spaceGrid;

        //驿站栏
        @BindView(R.id.ll_site)
        LinearLayout ll_site;
        @BindView(R.id.ll_site_first)
        LinearLayout ll_site_first;
        @BindView(R.id.ll_site_second)
        LinearLayout ll_site_second;
        @BindView(R.id.ll_site_third)
        LinearLayout ll_site_third;
        @BindView(R.id.tv_first_site_title)
        TextView tv_first_site_title;
        @BindView(R.id.tv_first_site_content)
        TextView tv_first_site_content;
        @BindView(R.id.tv_second_site_title)
        TextView tv_second_site_title;
        @BindView(R.id.tv_second_site_content)
        TextView tv_second_site_content;
        @BindView(R.id.tv_third_site_title)
        TextView tv_third_site_title;
        @BindView(R.id.tv_third_site_content)
        TextView tv_third_site_content;
        @BindView(R.id.dividerSite)
        View dividerSite;
        @BindView(R.id.dividerWeather)
        View dividerWeather;


        //天气栏
        @BindView(R.id.llWeather)
        LinearLayout llWeather;

        @BindView(R.id.imvWeather)
        ImageView imvWeather;
        @BindView(R.id.tvWeather)
        TextView tvWeather;

        /**
         * These three lists are filled in one loop over the containers, so index i refers to the
         * same grid cell in each.
         */
        List<SimpleDraweeView> iconViews;
        List<LinearLayout> containerViews;
        List<TextView> nameViews;

        public GridViewHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
            iconViews = new ArrayList<>();
            containerViews = new ArrayList<>();
            nameViews = new ArrayList<>();

            // The ten cells are added in id order. Cells 0-4 and 5-9 form two groups, and the
            // fifth cell of each group (indices 4 and 9) is hidden when entranceRow is 4.
            containerViews.add((LinearLayout) item.findViewById(R.id.item_0));
            containerViews.add((LinearLayout) item.findViewById(R.id.item_1));
            containerViews.add((LinearLayout) item.findViewById(R.id.item_2));
            containerViews.add((LinearLayout) item.findViewById(R.id.item_3));
            containerViews.add((LinearLayout) item.findViewById(R.id.item_4));

            containerViews.add((LinearLayout) item.findViewById(R.id.item_5));
            containerViews.add((LinearLayout) item.findViewById(R.id.item_6));
            containerViews.add((LinearLayout) item.findViewById(R.id.item_7));
            containerViews.add((LinearLayout) item.findViewById(R.id.item_8));
            containerViews.add((LinearLayout) item.findViewById(R.id.item_9));

            for (LinearLayout container : containerViews) {
                // Each cell layout must contain sdv_icon and tv_name. Otherwise null is added at
                // that index.
                iconViews.add((SimpleDraweeView) container.findViewById(R.id.sdv_icon));
                nameViews.add((TextView) container.findViewById(R.id.tv_name));
            }
        }
    }

    /**
     * Holds the banner row: the pager, its dot indicator, and the title bar that shows the current
     * ad's name.
     */
    public static class HomeTopItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_topad)
        QfRelativeLayout rl_topad;

        @BindView(R.id.ll_top_ad_title)
        LinearLayout ll_top_ad_title;

        @BindView(R.id.tv_ad_title)
        TextView tv_ad_title;

        @BindView(R.id.homeViewPager)
        CycleViewPager homeViewPager;

        @BindView(R.id.circleIndiator)
        CircleIndicator circleIndiator;


        public HomeTopItemViewHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
        }
    }

    public static class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.tv_source)
        TextView tv_source;

        @BindView(R.id.image)
        SimpleDraweeView image;

        @BindView(R.id.icon_spread)
        ImageView icon_spread;

        protected HomeActivityViewHolder() {
            super(null);
        }
    }

    public static class HomeTopicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.tv_source)
        TextView tv_source;

        @BindView(R.id.image_first)
        SimpleDraweeView image_first;


        @BindView(R.id.image_second)
        SimpleDraweeView image_second;

        @BindView(R.id.image_third)
        SimpleDraweeView image_third;

        @BindView(R.id.icon_gif_first)
        SimpleDraweeView icon_gif_first;

        @BindView(R.id.icon_gif_second)
        SimpleDraweeView icon_gif_second;

        @BindView(R.id.icon_gif_third)
        SimpleDraweeView icon_gif_third;

        @BindView(R.id.tv_image_num)
        TextView tv_image_num;

        @BindView(R.id.rl_image_first)
        RelativeLayout rl_image_first;
        @BindView(R.id.rl_image_second)
        RelativeLayout rl_image_second;
        @BindView(R.id.rl_image_third)
        RelativeLayout rl_image_third;


        @BindView(R.id.icon_spread)
        ImageView icon_spread;

        @BindView(R.id.ll_image)
        LinearLayout ll_image;

        protected HomeTopicViewHolder() {
            super(null);
        }
    }

    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        protected MediaViewHolder() {
            super(null);
        }
    }

    /**
     * 代表视频类型
     */
    public static class HomeVideoViewHolder extends MediaViewHolder {
        @BindView(R.id.sdvVideo)
        SimpleDraweeView sdvVideo;

        @BindView(R.id.tvVideoTime)
        TextView tvVideoTime;
    }

    /**
     * 代表多图类型
     */
    public static class HomeThreeImageViewHolder extends MediaViewHolder {
        @BindView(R.id.image_first)
        SimpleDraweeView image_first;

        @BindView(R.id.image_second)
        SimpleDraweeView image_second;

        @BindView(R.id.image_third)
        SimpleDraweeView image_third;

        @BindView(R.id.icon_gif_first)
        SimpleDraweeView icon_gif_first;

        @BindView(R.id.icon_gif_second)
        SimpleDraweeView icon_gif_second;

        @BindView(R.id.icon_gif_third)
        SimpleDraweeView icon_gif_third;

        @BindView(R.id.tv_image_num)
        TextView tv_image_num;

        @BindView(R.id.rl_image_first)
        RelativeLayout rl_image_first;
        @BindView(R.id.rl_image_second)
        RelativeLayout rl_image_second;
        @BindView(R.id.rl_image_third)
        RelativeLayout rl_image_third;

        @BindView(R.id.ll_image)
        LinearLayout ll_image;

    }

    public static class HomeOneImageNormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.tv_source)
        TextView tv_source;

        @BindView(R.id.image)
        SimpleDraweeView image;

        @BindView(R.id.icon_spread)
        ImageView icon_spread;


        @BindView(R.id.icon_gif)
        ImageView icon_gif;

        @BindView(R.id.tv_image_num)
        TextView tv_image_num;

        @BindView(R.id.rl_img)
        RelativeLayout rl_img;//gif右下小图标布局

        @BindView(R.id.tv_view_num)
        TextView tv_view_num;

        @BindView(R.id.ll_bottom)
        LinearLayout ll_bottom;

        protected HomeOneImageNormalViewHolder() {
            super(null);
        }
    }


    public static class HomeOneLongImageViewHolder extends MediaViewHolder {

        @BindView(R.id.image_banner)
        SimpleDraweeView image_banner;


        @BindView(R.id.image_large)
        SimpleDraweeView image_large;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            switch (footerState) {
                case 1:
                    footerViewHolder.progressView.setVisibility(View.VISIBLE);
                    footerViewHolder.againView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    break;

                case 2:
                    footerViewHolder.progressView.setVisibility(View.GONE);
                    footerViewHolder.againView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    footerViewHolder.progressView.setVisibility(View.GONE);
                    footerViewHolder.againView.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    break;
            }
            // A new retry listener is set on every bind. Tapping it does nothing until
            // setFooterRetryListener has supplied a callback.
            footerViewHolder.againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerRetryListener != null)
                        footerRetryListener.onRetry();
                }
            });
        } else if (holder instanceof HomeTopItemViewHolder) {
            final HomeTopItemViewHolder topItemViewHolder = (HomeTopItemViewHolder) holder;
            if (topAdList != null && topAdList.size() != 0) {//轮播

                // The row height is fixed to the width-based height computed in the constructor,
                // replacing any height from the layout.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topAdHeight);
                topItemViewHolder.rl_topad.setLayoutParams(params);

                topItemViewHolder.rl_topad.setVisibility(View.VISIBLE);
                topItemViewHolder.ll_top_ad_title.setVisibility(View.VISIBLE);
                topItemViewHolder.tv_ad_title.setVisibility(View.VISIBLE);
                // The title starts with the first ad's name. onPageSelected updates it as pages
                // change.
                String title = topAdList.get(0).getName();
                if (StringUtils.isEmpty(title)) {
                    title = "";
                }

                topItemViewHolder.tv_ad_title.setText(title);
                //给顶部广告需要配置3件套 homeViewPager circleIndiator pagerAttachListener

                // 1001: 自动翻页消息
                if (handler.hasMessages(1001))
                    handler.removeMessages(1001);

                // The shared adapter is emptied, refilled and set again, so the pager rebuilds its
                // pages from the current topAdList.
                bannerAdapter.clear();
                bannerAdapter.addData(topAdList);
                topItemViewHolder.homeViewPager.setAdapter(bannerAdapter);
                // Pager type 1 is used for more than one ad and type 0 for a single ad.
                if (topAdList.size() > 1) {
                    topItemViewHolder.homeViewPager.setPagerType(1);
                } else {
                    topItemViewHolder.homeViewPager.setPagerType(0);
                }
                if (topAdList.size() > 1) {
                    topItemViewHolder.circleIndiator.setVisibility(View.VISIBLE);
                    topItemViewHolder.circleIndiator.setViewPager(topItemViewHolder.homeViewPager);

                    //定时触发滚动
                    Message message = new Message();
                    message.what = 1002;
                    message.obj = topItemViewHolder.homeViewPager;
                    handler.sendMessage(message);
                } else {
                    topItemViewHolder.circleIndiator.setVisibility(View.GONE);
                }

                //将旧的监听 移除掉 然后使用当前的监听
                if (pagerAttachListener != null) {

                    topItemViewHolder.itemView.removeOnAttachStateChangeListener(pagerAttachListener);
                } else {
                    pagerAttachListener = new PagerAttachListener(topItemViewHolder.homeViewPager);
                }
                topItemViewHolder.itemView.addOnAttachStateChangeListener(pagerAttachListener);

                //监听滑动 改变标题
                topItemViewHolder.homeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // 循环ViewPager首尾各多一页，下标需减1
                        if (position < topAdList.size() + 1 && position > 0) {
                            String title = topAdList.get(position - 1).getName();
                            if (StringUtils.isBlank(title)) {

                                title = "";
                            }
                            topItemViewHolder.tv_ad_title.setText(title);
                        }

                        // Every page selection, manual or automatic, cancels the pending 1001
                        // message and posts a new one 5000 ms later. Swiping therefore restarts
                        // the five-second auto-page timer.
                        if (handler.hasMessages(1001))
                            handler.removeMessages(1001);
                        Message message = new Message();
                        message.what = 1001;//处理 之前  清空
                        message.obj = topItemViewHolder.homeViewPager;
                        handler.sendMessageDelayed(message, 5000L);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            } else {
                // Reached only if a banner holder is bound while topAdList is empty. The banner
                // parts are hidden and the shared adapter is emptied.
                topItemViewHolder.rl_topad.setVisibility(View.GONE);
                topItemViewHolder.ll_top_ad_title.setVisibility(View.GONE);
                topItemViewHolder.tv_ad_title.setVisibility(View.GONE);
                if (bannerAdapter != null) {
                    bannerAdapter.clear();
                }
            }
        } else if (holder instanceof GridViewHolder) {
            final GridViewHolder menuViewHolder = (GridViewHolder) holder;

            // With no entrances, both grid rows and the spacer are hidden. The weather block
            // further down may hide the spacer again.
            if (entranceList.size() <= 0) {
                menuViewHolder.gridOne.setVisibility(View.GONE);
                menuViewHolder.gridTwo.setVisibility(View.GONE);
                menuViewHolder.spaceGrid.setVisibility(View.GONE);
            } else {
                menuViewHolder.gridOne.setVisibility(View.VISIBLE);
                menuViewHolder.gridTwo.setVisibility(View.VISIBLE);
                menuViewHolder.spaceGrid.setVisibility(View.VISIBLE);
            }

            // The second row is needed only when there are more entries than one row holds.
            // Example: with entranceRow 4, five entries show gridTwo and four entries hide it.
            if (entranceList.size() > entranceRow) {
                menuViewHolder.gridTwo.setVisibility(View.VISIBLE);
            } else {
                menuViewHolder.gridTwo.setVisibility(View.GONE);
            }

            // Walks all ten cells. The loop index is treated as an entry index, and in 4-per-row
            // mode it is mapped to a cell index.
            for (int indexs = 0; indexs < menuViewHolder.containerViews.size(); indexs++) {
                if (indexs < entranceList.size()) {

                    // In 5-per-row mode, entry i fills cell i directly.
                    if (entranceRow == 5) {
                        HomeMainEntity.HomeDataEntity.EntranceEntity entranceEntity = entranceList.get(indexs);
                        ImageUtil.loadImage(context, menuViewHolder.iconViews.get(indexs), entranceList.get(indexs).getIcon());
                        menuViewHolder.nameViews.get(indexs).setText(entranceEntity.getName());
                        // The listener captures the entry's own fields and its entry index, which
                        // is later sent as the position in the click report.
                        menuViewHolder.containerViews.get(indexs).setOnClickListener(new
                                EntranceClickListener(entranceEntity.getType(), entranceEntity.getId(),
                                entranceEntity.getRecord_id(), entranceEntity.getUrl(), entranceEntity.getName(),
                                entranceEntity.getIs_need_login(), indexs, entranceEntity.getIs_skip(), entranceEntity.getDirect_url()));
                        menuViewHolder.containerViews.get(indexs).setVisibility(View.VISIBLE);

                    } else if (entranceRow == 4) {

                        // In 4-per-row mode, entries 0-3 fill cells 0-3 and entries 4-8 shift by
                        // one into cells 5-9, which skips cell 4. Example: entry 4 lands in cell
                        // 5. Entries from index 9 on are not shown.
                        if (indexs < 4) {
                            HomeMainEntity.HomeDataEntity.EntranceEntity entranceEntity = entranceList.get(indexs);
                            ImageUtil.loadImage(context, menuViewHolder.iconViews.get(indexs), entranceList.get(indexs).getIcon());
                            menuViewHolder.nameViews.get(indexs).setText(entranceEntity.getName());
                            menuViewHolder.containerViews.get(indexs).setOnClickListener(new
                                    EntranceClickListener(entranceEntity.getType(), entranceEntity.getId(),
                                    entranceEntity.getRecord_id(), entranceEntity.getUrl(), entranceEntity.getName(),
                                    entranceEntity.getIs_need_login(), indexs, entranceEntity.getIs_skip(), entranceEntity.getDirect_url()));
                            menuViewHolder.containerViews.get(indexs).setVisibility(View.VISIBLE);
                        } else if (indexs < 9) {// 第二行跳过第五个位置

                            HomeMainEntity.HomeDataEntity.EntranceEntity entranceEntity = entranceList.get(indexs);
                            ImageUtil.loadImage(context, menuViewHolder.iconViews.get(indexs + 1), entranceList.get(indexs).getIcon());
                            menuViewHolder.nameViews.get(indexs + 1).setText(entranceEntity.getName());
                            menuViewHolder.containerViews.get(indexs + 1).setOnClickListener(new
                                    EntranceClickListener(entranceEntity.getType(), entranceEntity.getId(),
                                    entranceEntity.getRecord_id(), entranceEntity.getUrl(), entranceEntity.getName(),
                                    entranceEntity.getIs_need_login(), indexs, entranceEntity.getIs_skip(), entranceEntity.getDirect_url()));
                            menuViewHolder.containerViews.get(indexs + 1).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Cells with no entry become INVISIBLE rather than GONE, so they still take up
                    // their width and the remaining cells keep their column positions.
                    if (entranceRow == 5) {
                        menuViewHolder.containerViews.get(indexs).setVisibility(View.INVISIBLE);
                    } else if (entranceRow == 4) {
                        if (indexs < 4) {
                            menuViewHolder.containerViews.get(indexs).setVisibility(View.INVISIBLE);
                        } else if (indexs < 9) {
                            menuViewHolder.containerViews.get(indexs + 1).setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // This runs on every loop pass, so after the loop cells 4 and 9 are GONE in mode 4
                // and VISIBLE in any other mode. It overrides the visibility set for those two
                // cells above.
                if (entranceRow == 4) {//把第五把第十个隐掉
                    menuViewHolder.containerViews.get(4).setVisibility(View.GONE);
                    menuViewHolder.containerViews.get(9).setVisibility(View.GONE);
                } else {//5 展示
                    menuViewHolder.containerViews.get(4).setVisibility(View.VISIBLE);
                    menuViewHolder.containerViews.get(9).setVisibility(View.VISIBLE);
                }
            }

            // The ticker's title image is only set when topAd exists. Otherwise the view keeps
            // whatever image it already had.
            if(topAd!=null){
                menuViewHolder.sdv_image_title.setImageURI(topAd.getImg());
            }

            //热点头条不存在就不显示
            if (hotList != null && hotList.size() > 0) {
                menuViewHolder.linHot.setVisibility(View.VISIBLE);
            }else {
                menuViewHolder.linHot.setVisibility(View.GONE);
            }

            menuViewHolder.sdv_image_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // topAd is read at click time, not bind time, so this guard covers a later
                    // bindHomeData that has set it to null.
                    if (isClickTooFast() || topAd == null) return;

                    DensityUtil.jump(context, topAd.getType(),
                            topAd.getTo_id() + "", topAd.getName(),
                            topAd.getUrl(),
                            topAd.getIs_need_login(), topAd.getIs_skip(), topAd.getDirect_url());
                }
            });
            // hotItemViews is a field that is rebuilt on every bind. Each headline gets a freshly
            // inflated view with no parent.
            hotItemViews.clear();
            for (int i = 0; i < hotList.size(); i++) {

                LinearLayout hotItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_view, null);
                TextView tvHotItem = (TextView) hotItem.findViewById(R.id.tv_title1);

                final HomeMainEntity.HomeDataEntity.TopAdEntity ad = hotList.get(i);
                // Each listener captures its own headline entity, so the tap opens the headline
                // that was bound and is not affected by later list changes.
                tvHotItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isClickTooFast()) return;

                        DensityUtil.jump(context, ad.getType(),
                                ad.getTo_id() + "", ad.getName(),
                                ad.getUrl(),
                                ad.getIs_need_login(), ad.getIs_skip(), ad.getDirect_url());
                    }
                });
                tvHotItem.setText(hotList.get(i).getName());
                hotItemViews.add(hotItem);
            }

            // The ticker receives the complete list of headline views built above.
            menuViewHolder.tv_content.setViews(hotItemViews);

            // The site strip is filled only when there are exactly three entries. Any other count,
            // including 1 or 2, hides the whole strip.
            if (siteIndexList != null && siteIndexList.size() == 3) {
                menuViewHolder.ll_site.setVisibility(View.VISIBLE);
                menuViewHolder.dividerSite.setVisibility(View.VISIBLE);
                menuViewHolder.dividerWeather.setVisibility(View.VISIBLE);
                menuViewHolder.tv_first_site_title.setText("" + siteIndexList.get(0).getName());
                menuViewHolder.tv_first_site_content.setText("" + siteIndexList.get(0).getDesc());
                menuViewHolder.tv_second_site_title.setText("" + siteIndexList.get(1).getName());
                menuViewHolder.tv_second_site_content.setText("" + siteIndexList.get(1).getDesc());
                menuViewHolder.tv_third_site_title.setText("" + siteIndexList.get(2).getName());
                menuViewHolder.tv_third_site_content.setText("" + siteIndexList.get(2).getDesc());

                menuViewHolder.ll_site_first.setOnClickListener(new SiteClickListener());
                menuViewHolder.ll_site_second.setOnClickListener(new SiteClickListener());
                menuViewHolder.ll_site_third.setOnClickListener(new SiteClickListener());

            } else {
                // Without the site strip, the divider above it stays visible only if there is
                // weather text or at least one entrance.
                if ((weather == null || StringUtils.isEmpty(weather.getWeather())) && (entranceList == null || entranceList.size() <= 0)) {
                    menuViewHolder.dividerSite.setVisibility(View.GONE);
                } else {
                    menuViewHolder.dividerSite.setVisibility(View.VISIBLE);
                }
                menuViewHolder.dividerWeather.setVisibility(View.GONE);
                menuViewHolder.ll_site.setVisibility(View.GONE);
            }

            // Showing the weather strip hides the grid spacer, even when entrances set the spacer
            // visible above.
            if (weatherOpen == 1 && weather != null) {
                menuViewHolder.llWeather.setVisibility(View.VISIBLE);
                menuViewHolder.spaceGrid.setVisibility(View.GONE);
                // weather_type 0 shows a placeholder message in place of the weather text.
                // bindHomeData sets the type to 1 whenever the weather text is non-empty.
                if (weather.getWeather_type() == 0) {
                    menuViewHolder.tvWeather.setText("获取天气中…");
                } else {
                    menuViewHolder.tvWeather.setText(weather.getWeather());
                    // An empty weather code falls back to a fixed icon. Otherwise
                    // WeatherIconMapper maps the code to an icon.
                    if (StringUtils.isEmpty(weather.getWeather_code())) {
                        menuViewHolder.imvWeather.setImageResource(R.mipmap.ic_weather_02);
                    } else {
                        menuViewHolder.imvWeather.setImageResource(WeatherIconMapper.getIconRes(weather.getWeather_code()));
                    }
                }
                menuViewHolder.llWeather.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The weather field is read when the tap happens, so a weather object set
                        // after binding decides the target. Type -1 opens city search, and any
                        // other type opens the detail screen for the city name.
                        if (weather.getWeather_type() == -1) {//如果拿不到数据
                            Intent intent = new Intent(context, SearchCityActivity.class);
                            intent.putExtra("LOCATION_FAIL", -1);//定位显示失败
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, WeatherDetailActivity.class);
                            intent.putExtra("city_name", weather.getCity_name());
                            context.startActivity(intent);
                        }
                    }
                });
            } else {

                menuViewHolder.llWeather.setVisibility(View.GONE);
            }


        } else {

            // Computed again here because InfoFlowHolder.bind needs the mode to choose how to fill
            // its views.
            int viewType = getItemViewType(position);

            InfoFlowEntity infoFlowEntity = infoFlowList.get(position - hasTopAd - hasEntranceSection);

            // 是否已经点击过
            boolean clicked = clickedUqids.contains(infoFlowEntity.getUqid());

            // 下一条是专题头部时不显示分割线
            boolean needDividerline = true;
            // The last feed item always gets a divider. Any other item drops its divider only when
            // the next item is a subject header.
            if (position - hasTopAd - hasEntranceSection < infoFlowList.size() - 1) {
                needDividerline = infoFlowList.get(position - hasTopAd - hasEntranceSection + 1).getShow_mode() != InfoFlowEntity.MODE_SUBJECT_HEAD;
            }
            InfoFlowHolder holderItem = (InfoFlowHolder) holder;
            // The listener stores the adapter position at bind time and turns it back into a list
            // index when the tap happens.
            holderItem.itemView.setOnClickListener(new InfoFlowClickListener(infoFlowEntity, position));
            holderItem.bind(
                    this.context,
                    viewType,
                    clicked,
                    infoFlowEntity,
                    position - hasTopAd - hasEntranceSection,
                    needDividerline
            );
        }
    }


    //设置顶部广告数据
    private void replaceTopAds(List<HomeMainEntity.HomeDataEntity.TopAdEntity> data) {
        // data must be non-null, because addAll throws on null. Callers pass only non-empty lists.
        topAdList.clear();
        topAdList.addAll(data);
        // topAdList is never null here, so only the size decides the flag. getItemCount recomputes
        // the flag anyway.
        if(topAdList!=null&&topAdList.size()!=0){
            hasTopAd = 1;
        }else {
            hasTopAd = 0;
        }
    }

    private void replaceEntrances(List<HomeMainEntity.HomeDataEntity.EntranceEntity> data) {
        entranceList.clear();
        entranceList.addAll(data);
    }

    //驿站样式
    private void replaceSiteIndex(List<HomeMainEntity.HomeDataEntity.SiteIndexEntity> data) {
        // data must be non-null. bindHomeData passes only non-empty lists.
        siteIndexList.clear();
        siteIndexList.addAll(data);
        if(siteIndexList!=null&&siteIndexList.size()!=0){
            hasTopAd = 1;
        }else {
            hasTopAd = 0;
        }
    }

    /**
     * Does not notify the RecyclerView. hotList, topAd and weather are not cleared here, so a
     * payload without weather keeps the previous weather object.
     */
    public void clearData() {
        hasEntranceSection = 0;
        topAdList.clear();
        siteIndexList.clear();
        infoFlowList.clear();
        entranceList.clear();
    }

    /**
     * data must be non-null for the loop. Items whose show mode is not supported are dropped
     * before they reach the list. New items are appended, and then the whole list is refreshed.
     */
    public void addInfoFlowItems(List<InfoFlowEntity> data) {

        for (InfoFlowEntity infoFlow : data) {
            if (infoFlow.isSupportShowMode())
                infoFlowList.add(infoFlow);
        }
        notifyDataSetChanged();
    }

    /**
     * 首页的数据都放在一个list
     *
     * @param homeDataEntity 首页数据
     */
    public void bindHomeData(HomeMainEntity.HomeDataEntity homeDataEntity) {
        // Resetting the saved page and setting the pending flag makes the banner start from page 0
        // again after new data arrives.
        pagerPosition = 0;
        pagerResetPending = true;
        // Lists are cleared first and then refilled only from non-empty payload parts, so a part
        // that is missing from the payload leaves that list empty.
        clearData();
        if (homeDataEntity.getTop_ad() != null && homeDataEntity.getTop_ad().size() != 0) {
            replaceTopAds(homeDataEntity.getTop_ad());
        }

        //驿站栏
        if (homeDataEntity.getSite_index() != null && homeDataEntity.getSite_index().size() != 0) {
            replaceSiteIndex(homeDataEntity.getSite_index());
        }
        if (homeDataEntity.getEntrance() != null && homeDataEntity.getEntrance().size() != 0) {
            replaceEntrances(homeDataEntity.getEntrance());
        }
        // A missing or zero entrance_row falls back to 5 per row.
        if (homeDataEntity.getEntrance_row() != 0) {
            entranceRow = homeDataEntity.getEntrance_row();
        } else {
            entranceRow = 5;
        }

        weatherOpen = homeDataEntity.getWeather_open();

        // This call also issues the notifyDataSetChanged for the whole rebind. getList must be
        // non-null.
        addInfoFlowItems(homeDataEntity.getList());
        if (homeDataEntity.getWeather() != null) {
            HomeWeatherEntity w = homeDataEntity.getWeather();
            // Any weather with non-empty text is marked type 1, so the menu row shows its text
            // rather than the placeholder.
            if (!StringUtils.isEmpty(w.getWeather())) {
                w.setWeather_type(1);
            }
            setWeather(w);
        }

        // The ticker is filled only when a non-empty headline list is present. Otherwise both the
        // list and its title ad are cleared.
        if (homeDataEntity.getToutiao() != null && homeDataEntity.getToutiao().getToutiao_list() != null && homeDataEntity.getToutiao().getToutiao_list().size() > 0) {
            replaceHotList(homeDataEntity.getToutiao().getToutiao_list());
            //在热点头条 栏 加入左侧图片
            setTopAd(homeDataEntity.getToutiao().getToutiao_set());
        } else {
            topAd = null;

            hotList.clear();
        }
    }

    private void replaceHotList(List<HomeMainEntity.HomeDataEntity.TopAdEntity> data) {
        // If data is null, addAll throws and the exception is caught, which leaves hotList empty
        // after the clear.
        try {
            hotList.clear();
            hotList.addAll(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTopAd(HomeMainEntity.HomeDataEntity.TopAdEntity topAd) {
        this.topAd = topAd;
    }

    public void setFooterState(int state) {
        // Only the last row is refreshed, which is always the footer.
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Opens a feed item's target. Only when it opens does this record the uqid and redraw the row,
     * which shows it as clicked.
     */
    public class InfoFlowClickListener implements View.OnClickListener {

        private InfoFlowEntity entity;
        private int position = -1;

        public InfoFlowClickListener(InfoFlowEntity entity, int position) {
            this.entity = entity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            if (isClickTooFast()) return;

            // tryOpenTarget returns whether the target was opened. A false result skips the report
            // and the clicked-state update.
            int type = entity.getTo_type();
            boolean suc = DensityUtil.tryOpenTarget(context, type,
                    entity.getTo_id(), entity.getTitle(),
                    entity.getTo_url() + "",
                    position, entity.getIs_skip(), entity.getDirect_url());
            if (suc) {
                // Only items with a non-zero advert id send a statistics report.
                if (entity.getAdvert_id() != 0) {

                    StatisticsUtil.report(entity.getUqid(), 2,
                            position, 4);
                }
                // The uqid is read from the list using the stored position and the current offset
                // flags.
                int uqid = infoFlowList.get(position - hasTopAd - hasEntranceSection).getUqid();
                clickedUqids.add(uqid);

                notifyItemChanged(position);
            }
        }
    }

    /**
     * Handles a grid cell tap: a report is sent first and then the target is opened.
     */
    class EntranceClickListener implements View.OnClickListener {

        private int type;
        private String id;
        private String recordId;
        private String url;
        private String name;
        private int needLogin;
        private int position;
        private int skip;
        private String directUrl;

        public EntranceClickListener(int type, String id, String recordId, String url, String name, int needLogin, int position, int skip, String directUrl) {
            this.type = type;
            this.id = id;
            this.recordId = recordId;
            this.url = url;
            this.name = name;
            this.needLogin = needLogin;
            this.position = position;
            this.skip = skip;
            this.directUrl = directUrl;
        }

        @Override
        public void onClick(View v) {

            if (isClickTooFast()) return;
            // The report is sent without waiting for its result, so the jump below happens
            // straight away.
            reportSiteClick(recordId, url, position);
            DensityUtil.jump(context, type, id, name, url, needLogin, skip, directUrl);
        }
    }

    /**
     * Looks up its views by id without ButterKnife. tv_footer_again is the tappable retry text.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreView;
        TextView againView;
        ProgressBar progressView;
        LinearLayout footerContainer;

        public FooterViewHolder(View footerView) {
            super(footerView);
            noMoreView = (TextView) footerView.findViewById(R.id.tv_footer_nomore);
            againView = (TextView) footerView.findViewById(R.id.tv_footer_again);
            progressView = (ProgressBar) footerView.findViewById(R.id.pro_footer);
            footerContainer = (LinearLayout) footerView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Keeps the banner's page across detach and reattach of the banner row. It stores the page in
     * the adapter's pagerPosition field.
     */
    private class PagerAttachListener implements View.OnAttachStateChangeListener {

        private ViewPager pager;

        public PagerAttachListener(ViewPager pager) {
            this.pager = pager;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // Restores the page that was saved on the last detach, or page 0 after fresh data.
            pager.setCurrentItem(pagerPosition);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            //重新绑定数据后回到第一页
            if (pagerResetPending) {
                pagerPosition = 0;
                pagerResetPending = false;
            } else {
                pagerPosition = pager.getCurrentItem();
            }
        }
    }


    public interface FooterRetryListener {
        public void onRetry();
    }

    public void setFooterRetryListener(FooterRetryListener listener) {
        footerRetryListener = listener;
    }

    /**
     * 防止快速点击
     *
     * @return 距上次点击不超过1秒时为true
     */
    public boolean isClickTooFast() {
        long now = System.currentTimeMillis();
        long dvalue = now - lastClickTime;
        lastClickTime = now;
        return dvalue <= 1000;
    }

    /**
     * Reused by each menu-row bind, which clears and refills it before handing it to the ticker.
     */
    List<View> hotItemViews = new ArrayList<>();
    long lastClickTime = 0L;

    /**
     * Only stores the value. The menu row changes on its next bind.
     */
    public void setWeather(HomeWeatherEntity weather) {
        this.weather = weather;
    }

    /**
     * Handles taps on the three site cells. The view id is mapped to index 0, 1 or 2, and other
     * ids are ignored. The listener is attached only when siteIndexList has exactly three entries.
     */
    public class SiteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            if (isClickTooFast()) return;

            int position = -1;
            switch (view.getId()) {
                case R.id.ll_site_first:
                    position = 0;
                    break;
                case R.id.ll_site_second:
                    position = 1;
                    break;
                case R.id.ll_site_third:
                    position = 2;
                    break;
            }

            if (position >= 0) {
                HomeMainEntity.HomeDataEntity.SiteIndexEntity site = siteIndexList.get(position);

                int type = site.getType();
                String url = site.getUrl();
                // The jump receives an empty string when the URL is empty, while the report below
                // receives the URL exactly as stored.
                if (StringUtils.isEmpty(url)) {
                    url = "";
                }
                reportSiteView(site.getRecord_id(), site.getUrl(), position);
                DensityUtil.jump(context, type, site.getId() + "", site.getName() + "", url,
                        site.getIs_need_login(), site.getIs_skip(), site.getDirect_url());
            }
        }
    }

    /**
     * Created lazily on the first report and then shared by both report methods.
     */
    private TabApi<BaseResultEntity> requestManager;

    /**
     * Sent for entrance taps through saveTabLink. The callback overrides only call super, so the
     * result does not affect the UI.
     */
    private void reportSiteClick(String recordId, String url, int position) {

        if (requestManager == null) {
            requestManager = new TabApi<>();
        }

        requestManager.saveTabLink(recordId, url, position, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Sent for site taps through updateTabLink, with the site's record id and its strip index (0
     * to 2). As with the entrance report, the result is not used.
     */
    private void reportSiteView(String recordId, String url, int position) {

        if (requestManager == null) {
            requestManager = new TabApi<>();
        }

        requestManager.updateTabLink(recordId, url, position, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }
}
