/*
 * Feeds the forum home screen's RecyclerView with rows in this order: an optional top-ad pager, an
 * optional grid row (entrance icons, hot headlines, three site links and weather), one row per
 * home-list entry, and a footer that shows loading, end or retry state. getItemCount() rewrites
 * the 0/1 flags hasTopAd, hasSiteOrWeather and hasHot on every call. getItemViewType() and
 * onBindViewHolder() then use those flags to turn an adapter position into a homeList index. List
 * rows choose a layout code from the entry's show_type and attachment count, and
 * onCreateViewHolder() maps each code to one of the nested holders. All click listeners share one
 * isRapidClick() throttle, and a successful list click stores the entry id in clickedIds and
 * rebinds that row so its title turns grey.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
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

import com.mirovel.forum.R;
import com.mirovel.forum.activity.weather.SearchCityActivity;
import com.mirovel.forum.activity.weather.WeatherDetailActivity;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.BaseResultEntity;
import com.mirovel.forum.entity.home.HomeEntity;
import com.mirovel.forum.entity.weather.HomeWeatherEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.RichTextUtils;
import com.mirovel.forum.util.StatisticsUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.wedgit.AutoTextView;
import com.mirovel.forum.wedgit.CircleIndicator;
import com.mirovel.forum.wedgit.CycleViewPager;
import com.mirovel.forum.wedgit.QfRelativeLayout;
import com.mirovel.forum.wedgit.WeatherView.WeatherIconMapper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Computed once, when the class loads, as the screen width divided by 2.38095 and truncated to
     * int. For a width of 1080 that is about 453.6, stored as 453. Every bind of the top-ad row
     * gives its container this height.
     */
    private static int topAdHeight = (int) (AppConfig.screenWidth / 2.38095);
    /**
     * One list object reused for the hot-headline views. It is cleared and refilled each time the
     * grid row is bound, then handed to the AutoTextView.
     */
    List<View> hotTitleViews;
    /**
     * Time in milliseconds of the latest click seen by isRapidClick(). Every click listener in
     * this adapter shares it, so a tap on one row also throttles taps on every other row.
     */
    long lastClickTime;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Top-ad entries. A null or empty list removes the top-ad row from the count and hides that
     * row's views if it is still bound.
     */
    private List<HomeEntity.HomeDataEntity.TopAdEntity> topAds;
    /**
     * Entrance icons for the grid cells. Any entrance at all makes the grid row exist.
     */
    private List<HomeEntity.HomeDataEntity.EntranceEntity> entrances;
    /**
     * Site links. They count toward the grid row whatever their number, but they are displayed
     * only when there are exactly three.
     */
    private List<HomeEntity.HomeDataEntity.SiteIndexEntity> siteIndexes;
    /**
     * Entries for the rows between the grid and the footer, with exactly one row per entry, in
     * list order.
     */
    private List<HomeEntity.HomeDataEntity.HomeListEntity> homeList;
    /**
     * Hot headlines, each opened by its own tap. Any entry makes the grid row exist.
     */
    private List<HomeEntity.HomeDataEntity.TopAdEntity> hotList;
    /**
     * Pager adapter set on the top-ad pager at every bind. It is cleared first, and it is also
     * cleared when the ad list is found empty.
     */
    private HomeAdPagerAdapter topAdAdapter;
    /**
     * Created once, from the pager of the first top-ad holder that gets bound. Later binds move it
     * from one item view to another, but it keeps that first pager.
     */
    private ViewPagerAttachListener attachListener;
    /**
     * Supplies the hot section's title image and its tap target.
     */
    private HomeEntity.HomeDataEntity.TopAdEntity topAd;
    /**
     * A 0 or 1 flag written by getItemCount(). It counts as one leading row and is subtracted,
     * together with hasSiteOrWeather, from an adapter position to get the homeList index.
     */
    private int hasTopAd;
    private int hasSiteOrWeather;
    /**
     * 1 shows the progress bar, 2 the no-more text and 3 the retry text. Any other value leaves
     * the footer views as they were last set.
     */
    private int footerState;
    /**
     * Page index saved when the top-ad row leaves the window and restored by
     * ViewPagerAttachListener when the row comes back.
     */
    private int savedPageIndex;
    /**
     * One-shot flag read on detach. When it is true, the saved page is reset to 0 instead of
     * recorded, and the flag is cleared.
     */
    private boolean skipDetachSave;
    /**
     * Receives 1001 and 1002 messages whose obj is the top-ad pager. onBindViewHolder only posts
     * these messages or removes pending ones.
     */
    private Handler handler;
    /**
     * Ids of list entries opened successfully from this adapter; a row whose id is present gets
     * the grey title colour. Being a List, it gains the id again on each repeat open, which
     * contains() tolerates.
     */
    private List<Integer> clickedIds;
    /**
     * Weather for the grid row. A non-null object alone makes the grid row exist, while the text
     * and icon depend on weather_type.
     */
    private HomeWeatherEntity weather;
    /**
     * Number of entrance cells per grid row. The grid binding handles only the values 5 and 4.
     */
    private int gridMode;
    /**
     * The weather block is shown only when this is 1 and weather is non-null.
     */
    private int weatherEnabled;
    private int hasHot;
    /**
     * Created on the first entrance or site click, then reused by both record calls.
     */
    private TabApi<BaseResultEntity> recordRequester;
    /**
     * Called when the footer's retry text is tapped. It may be null, in which case the tap does
     * nothing.
     */
    private OnRetryListener retryListener;

    @Override
    public int getItemCount() {
        // Starts at 2, for the top-ad row plus the footer. The footer is counted in every case, so
        // the result is never below 1.
        int len = 2;
        // These flags are side effects rewritten on every call. getItemViewType() calls this
        // method first, so it always reads values that match the current lists.
        if (topAds == null || topAds.size() == 0) {
            hasTopAd = 0;
            len = 1;
        } else {
            hasTopAd = 1;
        }
        // The grid row exists if there is any entrance, any site index, any hot entry, or a weather
        // object, even when that object holds no text. For example, 3 ads, some entrances and 10
        // list items give 2 + 1 + 10 = 13 rows.
        if ((entrances != null && entrances.size() > 0) || (siteIndexes != null && siteIndexes.size() != 0) || weather != null
                || (hotList != null && hotList.size() > 0)) {
            len++;
            hasSiteOrWeather = 1;
        } else {
            hasSiteOrWeather = 0;
        }

        if (homeList != null && homeList.size() != 0) {
            // Each entry adds exactly one row; no entry is grouped or skipped.
            len += homeList.size();
        }
        // hasHot adds no row of its own, since a hot list already counts as the grid row above. It
        // lets position 0 be a grid row in getItemViewType().
        if (hotList == null || hotList.size() <= 0) {
            hasHot = 0;
        } else {
            hasHot = 1;
        }
        return len;
    }

    // 998 顶部广告, 999 宫格, 1000 底部
    @Override
    public int getItemViewType(int position) {
        // The checks run in order. The last position is always the footer, then position 0 is the
        // top ad if one exists, then the grid row, and anything else is a list entry.
        int type = 999;
        if (position + 1 == getItemCount()) {
            type = 1000;
        } else if (position == 0 && hasTopAd == 1) {
            type = 998;
        } else if ((position == 0 && hasSiteOrWeather == 1) || (position == 1 && hasSiteOrWeather == 1 && hasTopAd == 1)
                || (position == 0 && hasHot == 1)) {
            type = 999;
        } else {
            // The entry's show_type is used as is, except that 0 is promoted by attachment count.
            // One or two attachments give 1 (one-image layout), three or more give 4 (three-image
            // layout), and a null or empty list keeps 0.
            type = homeList.get(position - hasTopAd - hasSiteOrWeather).getShow_type();
            List<HomeEntity.HomeDataEntity.HomeListEntity.AttachEntity> attaches = homeList.get(position - hasTopAd - hasSiteOrWeather).getAttaches();
            if (type == 0 && attaches != null) {
                int size = attaches.size();
                if (size > 0 && size < 3) {
                    type = 1;
                } else if (size >= 3) {
                    type = 4;
                }
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder viewHolder = null;
        // The inflater is taken from the parent's context on first use and then kept.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // Codes 0 to 7 come from list entries, and 998, 999 and 1000 from getItemViewType(). Codes
        // 2 and 3 share the long-image layout, and a code that matches no branch leaves viewHolder
        // null. Each inflated view goes through AutoUtils.auto() before its holder is built.
        if (viewType == 0) {
            itemView = inflater.inflate(R.layout.item_home_noimage, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            viewHolder = new BaseNewsViewHolder(itemView);
        } else if (viewType == 1) {
            itemView = inflater.inflate(R.layout.item_home_oneimage_normal, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            viewHolder = new HomeOneImageNormalViewHolder(itemView);
        } else if (viewType == 2 || viewType == 3) {
            itemView = inflater.inflate(R.layout.item_home_oneimage_long, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            viewHolder = new HomeOneLongImageViewHolder(itemView);
        } else if (viewType == 4) {
            itemView = inflater.inflate(R.layout.item_home_threeimage, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            viewHolder = new HomeThreeImageViewHolder(itemView);
        } else if (viewType == 5) {
            itemView = inflater.inflate(R.layout.item_home_topic, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            viewHolder = new HomeTopicViewHolder(itemView);
        } else if (viewType == 6) {
            itemView = inflater.inflate(R.layout.item_home_activity, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            viewHolder = new HomeActivityViewHolder(itemView);
        } else if (viewType == 7) {    // 视频
            itemView = inflater.inflate(R.layout.item_home_video, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            viewHolder = new HomeVideoViewHolder(itemView);
        } else if (viewType == 998) {
            itemView = inflater.inflate(R.layout.item_home_top, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            viewHolder = new HomeTopItemViewHolder(itemView);
        } else if (viewType == 999) {
            itemView = inflater.inflate(R.layout.item_home_grid, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            viewHolder = new GridViewHolder(itemView);
        } else if (viewType == 1000) {
            itemView = inflater.inflate(R.layout.item_footer, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            viewHolder = new FooterViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Holders are told apart by their class, not by the view type. The footer, top-ad and grid
        // holders are handled first, and everything else is a list entry.
        if (viewHolder instanceof FooterViewHolder) {
            final FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            switch (footerState) {
                case 1:// 正在加载更多
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.tvAgain.setVisibility(View.GONE);
                    footerViewHolder.tvNoMore.setVisibility(View.GONE);
                    break;
                case 2:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.tvAgain.setVisibility(View.GONE);
                    footerViewHolder.tvNoMore.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.tvAgain.setVisibility(View.VISIBLE);
                    footerViewHolder.tvNoMore.setVisibility(View.GONE);
                    break;
            }
            // A new listener is set on each bind. It reads retryListener at tap time, so a
            // listener assigned after the bind still takes effect.
            footerViewHolder.tvAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });

        } else if (viewHolder instanceof HomeTopItemViewHolder) {
            final HomeTopItemViewHolder homeViewHolder = (HomeTopItemViewHolder) viewHolder;
            // With no ads, the row's views are hidden and the pager adapter is emptied. The method
            // returns before any message or listener is set up.
            if (topAds == null || topAds.size() == 0) {
                homeViewHolder.rl_topad.setVisibility(View.GONE);
                homeViewHolder.ll_top_ad_title.setVisibility(View.GONE);
                homeViewHolder.tv_ad_title.setVisibility(View.GONE);
                if (topAdAdapter != null) {
                    topAdAdapter.clear();
                }
                return;
            }
            // The ad container gets full width and the fixed height from topAdHeight.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    topAdHeight);
            homeViewHolder.rl_topad.setLayoutParams(params);
            homeViewHolder.rl_topad.setVisibility(View.VISIBLE);
            homeViewHolder.ll_top_ad_title.setVisibility(View.VISIBLE);
            homeViewHolder.tv_ad_title.setVisibility(View.VISIBLE);
            // The caption starts with the first ad's name, and onPageSelected replaces it as pages
            // change.
            String title = topAds.get(0).getName();
            if (StringUtils.isEmpty(title)) {
                title = "";
            }
            homeViewHolder.tv_ad_title.setText(title);
            // Any pending delayed 1001 message is dropped before the pager is rebound, so one
            // queued during an earlier bind is not delivered.
            if (handler.hasMessages(1001)) {
                handler.removeMessages(1001);
            }
            // The shared adapter is cleared and then set again on the pager of the holder being
            // bound.
            topAdAdapter.clear();
            homeViewHolder.homeViewPager.setAdapter(topAdAdapter);
            // Pager type 1 is used with two or more ads and type 0 with a single ad. The indicator
            // and the immediate 1002 message follow the same split.
            if (topAds.size() > 1) {
                homeViewHolder.homeViewPager.setPagerType(1);
            } else {
                homeViewHolder.homeViewPager.setPagerType(0);
            }

            if (topAds.size() > 1) {
                homeViewHolder.circleIndiator.setVisibility(View.VISIBLE);
                homeViewHolder.circleIndiator.setViewPager(homeViewHolder.homeViewPager);
                // The immediate 1002 message carries this holder's pager. A row with a single ad
                // sends none.
                Message message = new Message();
                message.what = 1002;
                message.obj = homeViewHolder.homeViewPager;
                handler.sendMessage(message);
            } else {
                homeViewHolder.circleIndiator.setVisibility(View.GONE);
            }

            // Removing the listener before adding it keeps it registered only once on this item
            // view.
            if (attachListener != null) {
                homeViewHolder.itemView.removeOnAttachStateChangeListener(attachListener);
            } else {
                attachListener = new ViewPagerAttachListener(homeViewHolder.homeViewPager);
            }
            homeViewHolder.itemView.addOnAttachStateChangeListener(attachListener);

            homeViewHolder.homeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int i) {
                    // Page i maps to ad i - 1, and only pages 1 through topAds.size() update the
                    // caption; page 0 and any page past the last ad leave it unchanged. With 3
                    // ads, pages 1, 2 and 3 show the names of ads 0, 1 and 2.
                    if (i < topAds.size() + 1 && i > 0) {
                        String name = topAds.get(i - 1).getName();
                        if (StringUtils.isBlank(name)) {
                            name = "";
                        }
                        homeViewHolder.tv_ad_title.setText(name);
                    }
                    // Every page selection restarts the delay: a pending 1001 is removed and a new
                    // one is posted for 5000 ms later. As a result, this path keeps at most one
                    // such message queued at a time.
                    if (handler.hasMessages(1001)) {
                        handler.removeMessages(1001);
                    }
                    Message message = new Message();
                    message.what = 1001;
                    message.obj = homeViewHolder.homeViewPager;
                    handler.sendMessageDelayed(message, 5000L);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

        } else if (viewHolder instanceof GridViewHolder) {
            GridViewHolder gridViewHolder = (GridViewHolder) viewHolder;
            // entrances may be null here. This row is only created when
            // getItemCount() set hasSiteOrWeather, which can also come from site indexes or
            // weather alone.
            if (entrances == null || entrances.size() <= 0) {
                gridViewHolder.gridOne.setVisibility(View.GONE);
                gridViewHolder.gridTwo.setVisibility(View.GONE);
                gridViewHolder.spaceGrid.setVisibility(View.GONE);
            } else {
                gridViewHolder.gridOne.setVisibility(View.VISIBLE);
                gridViewHolder.gridTwo.setVisibility(View.VISIBLE);
                gridViewHolder.spaceGrid.setVisibility(View.VISIBLE);
            }
            // The second row is shown only when there are more entrances than gridMode, overriding
            // the VISIBLE set just above. With gridMode 4, five entrances show it and four do not.
            if (entrances != null && entrances.size() > gridMode) {
                gridViewHolder.gridTwo.setVisibility(View.VISIBLE);
            } else {
                gridViewHolder.gridTwo.setVisibility(View.GONE);
            }
            // itemLayouts always holds 10 cells (item_0 to item_9), with sdvIcons and itemNames at
            // the same indexes. In mode 5 i counts cells; in mode 4 it counts entrances.
            for (int i = 0; i < gridViewHolder.itemLayouts.size(); i++) {
                if (entrances != null && i < entrances.size()) {
                    // Mode 5 is a direct mapping: entrance i fills cell i, and that cell's
                    // listener gets i as its position.
                    if (gridMode == 5) {
                        com.zhy.autolayout.utils.AutoUtils.autoTextSize(gridViewHolder.itemNames.get(i));
                        HomeEntity.HomeDataEntity.EntranceEntity en = entrances.get(i);
                        ImageUtil.loadImage(context, gridViewHolder.sdvIcons.get(i), entrances.get(i).getIcon());
                        gridViewHolder.itemNames.get(i).setText(en.getName());
                        gridViewHolder.itemLayouts.get(i).setOnClickListener(new EntranceClickListener(en.getType(), en.getId(), en.getRecord_id(), en.getUrl(), en.getName(),
                                en.getIs_need_login(), i));
                        gridViewHolder.itemLayouts.get(i).setVisibility(View.VISIBLE);
                    } else if (gridMode == 4) {
                        // 每行四个时跳过第 5 与第 10 个格子
                        if (i < 4) {
                            // Entrances 0 to 3 fill cells 0 to 3 unchanged.
                            HomeEntity.HomeDataEntity.EntranceEntity en = entrances.get(i);
                            ImageUtil.loadImage(context, gridViewHolder.sdvIcons.get(i), entrances.get(i).getIcon());
                            gridViewHolder.itemNames.get(i).setText(en.getName());

                            com.zhy.autolayout.utils.AutoUtils.autoTextSize(gridViewHolder.itemNames.get(i));
                            gridViewHolder.itemLayouts.get(i).setOnClickListener(new EntranceClickListener(en.getType(), en.getId(), en.getRecord_id(), en.getUrl(),
                                    en.getName(), en.getIs_need_login(), i));
                            gridViewHolder.itemLayouts.get(i).setVisibility(View.VISIBLE);
                        } else if (i < 9) {
                            // Entrances 4 to 8 are shifted by one into cells 5 to 9, stepping over
                            // cell 4, but the listener still gets the entrance index i, not the
                            // cell index. Entrance 8 lands in cell 9, which the check after this
                            // block sets GONE on every pass in mode 4.
                            HomeEntity.HomeDataEntity.EntranceEntity en = entrances.get(i);
                            ImageUtil.loadImage(context, gridViewHolder.sdvIcons.get(i + 1), entrances.get(i).getIcon());
                            gridViewHolder.itemNames.get(i + 1).setText(en.getName());

                            com.zhy.autolayout.utils.AutoUtils.autoTextSize(gridViewHolder.itemNames.get(i + 1));
                            gridViewHolder.itemLayouts.get(i + 1).setOnClickListener(new EntranceClickListener(en.getType(), en.getId(), en.getRecord_id(), en.getUrl(),
                                    en.getName(), en.getIs_need_login(), i));
                            gridViewHolder.itemLayouts.get(i + 1).setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (gridMode == 5) {
                            gridViewHolder.itemLayouts.get(i).setVisibility(View.INVISIBLE);
                        } else if (gridMode == 4) {
                            if (i < 4) {
                                gridViewHolder.itemLayouts.get(i).setVisibility(View.INVISIBLE);
                            } else if (i < 9) {
                                gridViewHolder.itemLayouts.get(i + 1).setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                } else {
                    // In mode 5, cells past the last entrance, or every cell when entrances is
                    // null, become INVISIBLE rather than GONE, so they keep their space in the
                    // row.
                    if (gridMode == 5) {
                        gridViewHolder.itemLayouts.get(i).setVisibility(View.INVISIBLE);
                    }
                }
                // This runs inside the loop, once per cell, and sets the same result each pass. In
                // mode 4 cells 4 and 9 end up GONE; otherwise they end up VISIBLE.
                if (gridMode == 4) {
                    gridViewHolder.itemLayouts.get(4).setVisibility(View.GONE);
                    gridViewHolder.itemLayouts.get(9).setVisibility(View.GONE);
                } else {
                    gridViewHolder.itemLayouts.get(4).setVisibility(View.VISIBLE);
                    gridViewHolder.itemLayouts.get(9).setVisibility(View.VISIBLE);
                }
            }

            // The hot-section title image is set only when topAd exists. The click handler below
            // does nothing without topAd.
            if (topAd != null) {
                gridViewHolder.sdv_image_title.setImageURI(topAd.getImg());
            }
            // The hot block's visibility depends on hotList alone, not on topAd.
            if (hotList != null && hotList.size() > 0) {
                gridViewHolder.linHot.setVisibility(View.VISIBLE);
            } else {
                gridViewHolder.linHot.setVisibility(View.GONE);
            }
            // The listener reads topAd again on each tap, so it uses the field's value at tap time
            // rather than at bind time.
            gridViewHolder.sdv_image_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topAd != null && !isRapidClick()) {
                        DensityUtil.openTarget(context, topAd.getType(), topAd.getTo_id() + "", topAd.getName(), topAd.getUrl(), topAd.getIs_need_login(),0,"");
                    }
                }
            });
            // The same list object is cleared and refilled on each bind, so views handed to
            // tv_content by an earlier bind are removed from it.
            hotTitleViews.clear();
            for (int i = 0; hotList != null && i < hotList.size(); i++) {
                // One item_view is inflated per hot entry, with no parent. Only its tv_title1 text
                // view gets the name and the click listener.
                LinearLayout tv_title = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_view, null);
                TextView tv = (TextView) tv_title.findViewById(R.id.tv_title1);
                // homeData is captured per iteration, so each headline opens its own entry.
                final HomeEntity.HomeDataEntity.TopAdEntity homeData = hotList.get(i);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isRapidClick()) {
                            DensityUtil.openTarget(context, homeData.getType(), homeData.getTo_id() + "", homeData.getName(), homeData.getUrl(), homeData
                                    .getIs_need_login(),0,"");
                        }
                    }
                });
                tv.setText(hotList.get(i).getName());
                hotTitleViews.add(tv_title);
            }
            // tv_content receives the full list of headline views built above, which is empty when
            // there are no hot entries.
            gridViewHolder.tv_content.setViews(hotTitleViews);

            // The site block needs exactly three site indexes. With any other count, including
            // null, it is hidden along with dividerWeather, and dividerSite stays only if there is
            // weather text or at least one entrance.
            if (siteIndexes == null || siteIndexes.size() != 3) {
                if ((weather != null && !StringUtils.isEmpty(weather.getWeather())) || (entrances != null && entrances.size() > 0)) {
                    gridViewHolder.dividerSite.setVisibility(View.VISIBLE);
                } else {
                    gridViewHolder.dividerSite.setVisibility(View.GONE);
                }
                gridViewHolder.dividerWeather.setVisibility(View.GONE);
                gridViewHolder.ll_site.setVisibility(View.GONE);
            } else {
                gridViewHolder.ll_site.setVisibility(View.VISIBLE);
                gridViewHolder.dividerSite.setVisibility(View.VISIBLE);
                gridViewHolder.dividerWeather.setVisibility(View.VISIBLE);
                // Prefixing with an empty string turns each value into text, so a null name or
                // desc would appear as the word null.
                gridViewHolder.tv_first_site_title.setText("" + siteIndexes.get(0).getName());
                gridViewHolder.tv_first_site_content.setText("" + siteIndexes.get(0).getDesc());
                gridViewHolder.tv_second_site_title.setText("" + siteIndexes.get(1).getName());
                gridViewHolder.tv_second_site_content.setText("" + siteIndexes.get(1).getDesc());
                gridViewHolder.tv_third_site_title.setText("" + siteIndexes.get(2).getName());
                gridViewHolder.tv_third_site_content.setText("" + siteIndexes.get(2).getDesc());

                // All three site rows use the same listener class, which tells them apart by view
                // id.
                gridViewHolder.ll_site_first.setOnClickListener(new SiteClickListener());
                gridViewHolder.ll_site_second.setOnClickListener(new SiteClickListener());
                gridViewHolder.ll_site_third.setOnClickListener(new SiteClickListener());
            }
            // Showing weather hides spaceGrid, overriding the visibility set earlier from the
            // entrance count.
            if (weatherEnabled == 1 && weather != null) {
                gridViewHolder.llWeather.setVisibility(View.VISIBLE);
                gridViewHolder.spaceGrid.setVisibility(View.GONE);
                // weather_type 0 shows a placeholder text and leaves the icon as it was. Any other
                // type shows the weather text and an icon, falling back to ic_weather_02 when the
                // weather code is empty.
                if (weather.getWeather_type() == 0) {
                    gridViewHolder.tvWeather.setText("获取天气中…");
                } else {
                    gridViewHolder.tvWeather.setText(weather.getWeather());
                    if (StringUtils.isEmpty(weather.getWeather_code())) {
                        gridViewHolder.imvWeather.setImageResource(R.mipmap.ic_weather_02);
                    } else {
                        int iconRes = WeatherIconMapper.getIconResource(weather.getWeather_code());
                        gridViewHolder.imvWeather.setImageResource(iconRes);
                    }
                }
                // The listener reads the weather field at tap time, not at bind. Type -1 opens the
                // city search with LOCATION_FAIL set to -1; any other type opens the detail screen
                // for city_name.
                gridViewHolder.llWeather.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (weather.getWeather_type() == -1) {
                            Intent intent = new Intent(context, SearchCityActivity.class);
                            intent.putExtra("LOCATION_FAIL", -1);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, WeatherDetailActivity.class);
                            intent.putExtra("city_name", weather.getCity_name());
                            context.startActivity(intent);
                        }
                    }
                });
            } else {
                gridViewHolder.llWeather.setVisibility(View.GONE);
            }
        } else {
            // The homeList index is the position minus one for each leading row present. With a
            // top ad and a grid row, position 5 reads entry 3.
            final HomeEntity.HomeDataEntity.HomeListEntity entity = homeList.get(position - hasTopAd - hasSiteOrWeather);
            final int newPosition = position;
            // The listener captures the adapter position from this bind. HomeItemClickListener
            // uses it for the target, the ad record and notifyItemChanged().
            viewHolder.itemView.setOnClickListener(new HomeItemClickListener(entity, newPosition));

            // Entries already opened get the grey title colour in each layout below that sets a
            // colour.
            boolean isClick = clickedIds.contains(entity.getId());
            int show_ad = entity.getShow_ad();
            String source = entity.getSource();
            String tvViewNum = entity.getView_num();
            String tvTime = entity.getPush_at();
            // For ads, the source line shows desc instead and the view count is blanked.
            if (entity.getIs_ad() == 1) {
                source = entity.getDesc();
                tvViewNum = "";
            }
            boolean hideBottom = false;
            // The bottom line is hidden only for entries whose show_ad is 0 and which have no
            // source, no view count and no time. Entries with a nonzero show_ad always keep it.
            if (show_ad == 0 && StringUtils.isEmpty(source) && StringUtils.isEmpty(tvViewNum) && StringUtils.isEmpty(tvTime)) {
                hideBottom = true;
            }
            // A null or empty title becomes empty text before RichTextUtils combines it with the
            // entry's tags.
            String title = entity.getTitle();
            if (StringUtils.isEmpty(title)) {
                title = "";
            }
            // The three BaseNewsViewHolder subclasses are tested before BaseNewsViewHolder itself.
            // Moving that check earlier would send all of them to the no-image binding.
            if (viewHolder instanceof HomeOneLongImageViewHolder) {
                HomeOneLongImageViewHolder oneLongHolder = (HomeOneLongImageViewHolder) viewHolder;
                oneLongHolder.tvTitle.setText(RichTextUtils.buildLinkSpans(context, false, oneLongHolder.tvTitle, title, entity.getTags()));

                if (isClick) {
                    oneLongHolder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                } else {
                    oneLongHolder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
                }

                oneLongHolder.tvViewNum.setText(tvViewNum);
                // This badge rule is shared by most layouts: a nonzero show_ad shows the ad icon,
                // otherwise a nonzero is_news shows the news icon, otherwise the badge is hidden.
                if (entity.getShow_ad() == 0) {
                    if (entity.getIs_news() != 0) {
                        oneLongHolder.iconSpread.setVisibility(View.VISIBLE);
                        oneLongHolder.iconSpread.setBackgroundResource(R.mipmap.icon_news);
                    } else {
                        oneLongHolder.iconSpread.setVisibility(View.GONE);
                    }
                } else {
                    oneLongHolder.iconSpread.setVisibility(View.VISIBLE);
                    oneLongHolder.iconSpread.setBackgroundResource(R.mipmap.ic_advertisement);
                }
                // Only the first attachment is used. With none, the URL stays empty and an empty
                // Uri is set.
                String url = "";
                if (entity.getAttaches() != null && entity.getAttaches().size() != 0) {
                    url = url + entity.getAttaches().get(0).getUrl();
                }
                // show_type 2 uses the large image view and show_type 3 the banner view. Any other
                // value leaves both as they were.
                if (entity.getShow_type() == 2) {
                    oneLongHolder.image_large.setVisibility(View.VISIBLE);
                    oneLongHolder.image_banner.setVisibility(View.GONE);
                    oneLongHolder.image_large.setImageURI(Uri.parse(url));
                } else if (entity.getShow_type() == 3) {
                    oneLongHolder.image_large.setVisibility(View.GONE);
                    oneLongHolder.image_banner.setVisibility(View.VISIBLE);
                    oneLongHolder.image_banner.setImageURI(Uri.parse(url));
                }
                if (StringUtils.isEmpty(source)) {
                    oneLongHolder.tvSource.setVisibility(View.GONE);
                } else {
                    oneLongHolder.tvSource.setVisibility(View.VISIBLE);
                    oneLongHolder.tvSource.setText(source);
                }
                // The time text comes straight from push_at, so ads still show their time.
                oneLongHolder.tvTime.setText(entity.getPush_at() + "");
                if (hideBottom) {
                    oneLongHolder.llBottom.setVisibility(View.GONE);
                } else {
                    oneLongHolder.llBottom.setVisibility(View.VISIBLE);
                }

            } else if (viewHolder instanceof HomeThreeImageViewHolder) {
                HomeThreeImageViewHolder threeImageHolder = (HomeThreeImageViewHolder) viewHolder;
                threeImageHolder.tvTitle.setText(RichTextUtils.buildLinkSpans(context, false, threeImageHolder.tvTitle, title, entity.getTags()));
                if (isClick) {
                    threeImageHolder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                } else {
                    threeImageHolder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
                }

                threeImageHolder.tvViewNum.setText(tvViewNum);
                if (entity.getShow_ad() == 0) {
                    if (entity.getIs_news() != 0) {
                        threeImageHolder.iconSpread.setVisibility(View.VISIBLE);
                        threeImageHolder.iconSpread.setBackgroundResource(R.mipmap.icon_news);
                    } else {
                        threeImageHolder.iconSpread.setVisibility(View.GONE);
                    }
                } else {
                    threeImageHolder.iconSpread.setVisibility(View.VISIBLE);
                    threeImageHolder.iconSpread.setBackgroundResource(R.mipmap.ic_advertisement);
                }
                if (StringUtils.isEmpty(source)) {
                    threeImageHolder.tvSource.setVisibility(View.GONE);
                } else {
                    threeImageHolder.tvSource.setVisibility(View.VISIBLE);
                    threeImageHolder.tvSource.setText(source);
                }
                threeImageHolder.tvTime.setText(entity.getPush_at() + "");
                // With no attachments, the image strip is hidden but keeps its space (INVISIBLE).
                // The bottom-line visibility is only updated on the branch that has attachments.
                if (entity.getAttaches() == null || entity.getAttaches().size() == 0) {
                    threeImageHolder.ll_image.setVisibility(View.INVISIBLE);
                } else {
                    threeImageHolder.ll_image.setVisibility(View.VISIBLE);
                    int size = entity.getAttaches().size();
                    String img_url1 = "";
                    String img_url2 = "";
                    String img_url3 = "";
                    // Slots without an attachment keep an empty URL and their frame becomes
                    // INVISIBLE. With 2 attachments, slots 1 and 2 get URLs and slot 3 is hidden.
                    if (size == 1) {
                        img_url1 = img_url1 + entity.getAttaches().get(0).getUrl();
                        threeImageHolder.rl_image_first.setVisibility(View.VISIBLE);
                        threeImageHolder.rl_image_second.setVisibility(View.INVISIBLE);
                        threeImageHolder.rl_image_third.setVisibility(View.INVISIBLE);
                    } else if (size == 2) {
                        img_url1 = img_url1 + entity.getAttaches().get(0).getUrl();
                        img_url2 = img_url2 + entity.getAttaches().get(1).getUrl();
                        threeImageHolder.rl_image_first.setVisibility(View.VISIBLE);
                        threeImageHolder.rl_image_second.setVisibility(View.VISIBLE);
                        threeImageHolder.rl_image_third.setVisibility(View.INVISIBLE);
                    } else if (size >= 3) {
                        img_url1 = img_url1 + entity.getAttaches().get(0).getUrl();
                        img_url2 = img_url2 + entity.getAttaches().get(1).getUrl();
                        img_url3 = img_url3 + entity.getAttaches().get(2).getUrl();
                        threeImageHolder.rl_image_first.setVisibility(View.VISIBLE);
                        threeImageHolder.rl_image_second.setVisibility(View.VISIBLE);
                        threeImageHolder.rl_image_third.setVisibility(View.VISIBLE);
                    }
                    // A URL containing .gif shows the gif badge, and when to_type is 5 the URL
                    // also gets /format/jpg appended before loading.
                    if (img_url1.contains(".gif")) {
                        if (entity.getTo_type() == 5) {
                            img_url1 += "/format/jpg";
                        }
                        threeImageHolder.icon_gif_first.setVisibility(View.VISIBLE);
                    } else {
                        threeImageHolder.icon_gif_first.setVisibility(View.GONE);
                    }
                    if (img_url2.contains(".gif")) {
                        if (entity.getTo_type() == 5) {
                            img_url2 += "/format/jpg";
                        }
                        threeImageHolder.icon_gif_second.setVisibility(View.VISIBLE);
                    } else {
                        threeImageHolder.icon_gif_second.setVisibility(View.GONE);
                    }
                    if (img_url3.contains(".gif")) {
                        if (entity.getTo_type() == 5) {
                            img_url3 += "/format/jpg";
                        }
                        // When attach_num is above 3, the count label appears and the third gif
                        // badge is hidden. For an attach_num of 7 the label reads 7图.
                        if (entity.getAttach_num() > 3) {
                            threeImageHolder.icon_gif_third.setVisibility(View.GONE);
                        } else {
                            threeImageHolder.icon_gif_third.setVisibility(View.VISIBLE);
                        }

                    } else {
                        threeImageHolder.icon_gif_third.setVisibility(View.GONE);
                    }
                    // All three image views are set even when a slot has no URL, so unused slots
                    // receive an empty Uri.
                    threeImageHolder.image_first.setImageURI(Uri.parse(img_url1));
                    threeImageHolder.image_second.setImageURI(Uri.parse(img_url2));
                    threeImageHolder.image_third.setImageURI(Uri.parse(img_url3));
                    if (entity.getAttach_num() > 3) {
                        threeImageHolder.tv_image_num.setVisibility(View.VISIBLE);
                        threeImageHolder.tv_image_num.setText(entity.getAttach_num() + "图");
                    } else {
                        threeImageHolder.tv_image_num.setVisibility(View.GONE);
                    }
                    if (hideBottom) {
                        threeImageHolder.llBottom.setVisibility(View.GONE);
                    } else {
                        threeImageHolder.llBottom.setVisibility(View.VISIBLE);
                    }
                }

            } else if (viewHolder instanceof HomeVideoViewHolder) {
                HomeVideoViewHolder videoHolder = (HomeVideoViewHolder) viewHolder;
                videoHolder.tvTitle.setText(RichTextUtils.buildLinkSpans(context, false, videoHolder.tvTitle, title, entity.getTags()));
                if (isClick) {
                    videoHolder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                } else {
                    videoHolder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
                }
                videoHolder.tvViewNum.setText(tvViewNum);
                if (entity.getShow_ad() == 0) {
                    if (entity.getIs_news() != 0) {
                        videoHolder.iconSpread.setVisibility(View.VISIBLE);
                        videoHolder.iconSpread.setBackgroundResource(R.mipmap.icon_news);
                    } else {
                        videoHolder.iconSpread.setVisibility(View.GONE);
                    }
                } else {
                    videoHolder.iconSpread.setVisibility(View.VISIBLE);
                    videoHolder.iconSpread.setBackgroundResource(R.mipmap.ic_advertisement);
                }
                if (StringUtils.isEmpty(source)) {
                    videoHolder.tvSource.setVisibility(View.GONE);
                } else {
                    videoHolder.tvSource.setVisibility(View.VISIBLE);
                    videoHolder.tvSource.setText(source);
                }
                videoHolder.tvTime.setText(entity.getPush_at() + "");
                // The thumbnail is left unchanged when there are no attachments.
                if (entity.getAttaches() != null && entity.getAttaches().size() > 0) {    // 缩略图URL
                    videoHolder.sdvVideo.setImageURI(Uri.parse(entity.getAttaches().get(0).getUrl()));
                }
                // The duration label is shown only when video_time_out is non-empty.
                if (!StringUtils.isEmpty(entity.getVideo_time_out())) {
                    videoHolder.tvVideoTime.setVisibility(View.VISIBLE);
                    videoHolder.tvVideoTime.setText(entity.getVideo_time_out());
                } else {
                    videoHolder.tvVideoTime.setVisibility(View.GONE);
                }

            } else if (viewHolder instanceof BaseNewsViewHolder) {   //无图
                BaseNewsViewHolder baseHolder = (BaseNewsViewHolder) viewHolder;
                baseHolder.tvTitle.setText(RichTextUtils.buildLinkSpans(context, false, baseHolder.tvTitle, title, entity.getTags()));

                if (isClick) {
                    baseHolder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                } else {
                    baseHolder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
                }
                baseHolder.tvViewNum.setText(tvViewNum);
                if (entity.getShow_ad() == 0) {
                    if (entity.getIs_news() != 0) {
                        baseHolder.iconSpread.setVisibility(View.VISIBLE);
                        baseHolder.iconSpread.setBackgroundResource(R.mipmap.icon_news);
                    } else {
                        baseHolder.iconSpread.setVisibility(View.GONE);
                    }
                } else {
                    baseHolder.iconSpread.setVisibility(View.VISIBLE);
                    baseHolder.iconSpread.setBackgroundResource(R.mipmap.ic_advertisement);
                }
                baseHolder.tvTime.setText(entity.getPush_at() + "");
                if (StringUtils.isEmpty(source)) {
                    baseHolder.tvSource.setVisibility(View.GONE);
                } else {
                    baseHolder.tvSource.setVisibility(View.VISIBLE);
                    baseHolder.tvSource.setText(source);
                }
                if (hideBottom) {
                    baseHolder.llBottom.setVisibility(View.GONE);
                } else {
                    baseHolder.llBottom.setVisibility(View.VISIBLE);
                }

            } else if (viewHolder instanceof HomeOneImageNormalViewHolder) {
                HomeOneImageNormalViewHolder normalHolder = (HomeOneImageNormalViewHolder) viewHolder;
                normalHolder.tv_title.setText(RichTextUtils.buildLinkSpans(context, false, normalHolder.tv_title, title, entity.getTags()));

                // Titles shorter than three lines centre the image vertically; three or more lines
                // remove that rule by setting it to 0. The line count is read right after setText,
                // in the same bind.
                if (normalHolder.tv_title.getLineCount() < 3) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) normalHolder.image.getLayoutParams();
                    lp.addRule(RelativeLayout.CENTER_VERTICAL);
                    normalHolder.image.setLayoutParams(lp);
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) normalHolder.image.getLayoutParams();
                    lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    normalHolder.image.setLayoutParams(lp);
                }

                if (isClick) {
                    normalHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                } else {
                    normalHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
                }
                // The title gets its own copy of the item listener, so tapping the title opens the
                // entry just as tapping the row does.
                normalHolder.tv_title.setOnClickListener(new HomeItemClickListener(entity, newPosition));
                if (StringUtils.isEmpty(source)) {
                    normalHolder.tv_source.setVisibility(View.GONE);
                } else {
                    normalHolder.tv_source.setVisibility(View.VISIBLE);
                    normalHolder.tv_source.setText(source);
                }

                normalHolder.tv_view_num.setText(tvViewNum);
                if (entity.getShow_ad() == 0) {
                    if (entity.getIs_news() != 0) {
                        normalHolder.icon_spread.setVisibility(View.VISIBLE);
                        normalHolder.icon_spread.setBackgroundResource(R.mipmap.icon_news);
                    } else {
                        normalHolder.icon_spread.setVisibility(View.GONE);
                    }
                } else {
                    normalHolder.icon_spread.setVisibility(View.VISIBLE);
                    normalHolder.icon_spread.setBackgroundResource(R.mipmap.ic_advertisement);
                }
                String image_url = "";
                // With no attachments the URL stays empty and icon_gif keeps whatever visibility
                // it had before.
                if (entity.getAttaches() == null || entity.getAttaches().size() == 0) {
                } else {
                    image_url = image_url + entity.getAttaches().get(0).getUrl();
                    if (image_url.contains(".gif")) {
                        if (entity.getTo_type() == 5) {
                            image_url += "/format/jpg";
                        }
                        // An attach_num of exactly 2 hides the gif badge and shows the count label
                        // 2图 instead.
                        if (entity.getAttach_num() == 2) {
                            normalHolder.icon_gif.setVisibility(View.GONE);
                        } else {
                            normalHolder.icon_gif.setVisibility(View.VISIBLE);
                        }
                    } else {
                        normalHolder.icon_gif.setVisibility(View.GONE);
                    }
                }
                normalHolder.image.setImageURI(Uri.parse(image_url));
                if (entity.getAttach_num() == 2) {
                    normalHolder.tv_image_num.setVisibility(View.VISIBLE);
                    normalHolder.tv_image_num.setText(entity.getAttach_num() + "图");
                } else {
                    normalHolder.tv_image_num.setVisibility(View.GONE);
                }

            } else if (viewHolder instanceof HomeTopicViewHolder) {
                HomeTopicViewHolder topicViewHolder = (HomeTopicViewHolder) viewHolder;
                topicViewHolder.tv_title.setText(RichTextUtils.buildLinkSpans(context, false, topicViewHolder.tv_title, title, entity.getTags()));
                // Topic rows always show desc as the source line, with no empty check.
                topicViewHolder.tv_source.setText("" + entity.getDesc());
                // Here the badge is only shown or hidden; its drawable is never changed.
                if (entity.getShow_ad() == 0) {
                    topicViewHolder.icon_spread.setVisibility(View.GONE);
                } else {
                    topicViewHolder.icon_spread.setVisibility(View.VISIBLE);
                }
                // The image strip needs a nonzero attach_num and at least three attachments;
                // otherwise it is removed entirely (GONE).
                if (entity.getAttach_num() == 0 || entity.getAttaches() == null || entity.getAttaches().size() == 0 || entity.getAttaches()
                        .size() < 3) {
                    topicViewHolder.ll_image.setVisibility(View.GONE);
                } else {
                    topicViewHolder.ll_image.setVisibility(View.VISIBLE);
                    String img_url1 = "";
                    String img_url2 = "";
                    String img_url3 = "";
                    int size = entity.getAttaches().size();
                    // All three frames start INVISIBLE and are then made visible by the branch
                    // that matches the attachment count.
                    topicViewHolder.rl_image_first.setVisibility(View.INVISIBLE);
                    topicViewHolder.rl_image_second.setVisibility(View.INVISIBLE);
                    topicViewHolder.rl_image_third.setVisibility(View.INVISIBLE);
                    if (size == 1) {
                        img_url1 = img_url1 + entity.getAttaches().get(0).getUrl();
                        topicViewHolder.rl_image_first.setVisibility(View.VISIBLE);
                    } else {
                        topicViewHolder.rl_image_second.setVisibility(View.INVISIBLE);
                        topicViewHolder.rl_image_third.setVisibility(View.INVISIBLE);
                    }
                    if (size == 2) {
                        img_url1 = img_url1 + entity.getAttaches().get(0).getUrl();
                        img_url2 = img_url2 + entity.getAttaches().get(1).getUrl();
                        topicViewHolder.rl_image_first.setVisibility(View.VISIBLE);
                        topicViewHolder.rl_image_second.setVisibility(View.VISIBLE);
                    } else {
                        topicViewHolder.rl_image_third.setVisibility(View.INVISIBLE);
                    }

                    if (size >= 3) {
                        img_url1 = img_url1 + entity.getAttaches().get(0).getUrl();
                        img_url2 = img_url2 + entity.getAttaches().get(1).getUrl();
                        img_url3 = img_url3 + entity.getAttaches().get(2).getUrl();
                        topicViewHolder.rl_image_first.setVisibility(View.VISIBLE);
                        topicViewHolder.rl_image_second.setVisibility(View.VISIBLE);
                        topicViewHolder.rl_image_third.setVisibility(View.VISIBLE);
                    }

                    if (img_url1.contains(".gif")) {
                        if (entity.getTo_type() == 5) {
                            img_url1 += "/format/jpg";
                        }
                        topicViewHolder.icon_gif_first.setVisibility(View.VISIBLE);
                    } else {
                        topicViewHolder.icon_gif_first.setVisibility(View.GONE);
                    }
                    if (img_url2.contains(".gif")) {
                        if (entity.getTo_type() == 5) {
                            img_url2 += "/format/jpg";
                        }
                        topicViewHolder.icon_gif_second.setVisibility(View.VISIBLE);
                    } else {
                        topicViewHolder.icon_gif_second.setVisibility(View.GONE);
                    }
                    if (img_url3.contains(".gif")) {
                        if (entity.getTo_type() == 5) {
                            img_url3 += "/format/jpg";
                        }
                        if (entity.getAttach_num() > 3) {
                            topicViewHolder.icon_gif_third.setVisibility(View.GONE);
                        } else {
                            topicViewHolder.icon_gif_third.setVisibility(View.VISIBLE);
                        }
                    } else {
                        topicViewHolder.icon_gif_third.setVisibility(View.GONE);
                    }
                    topicViewHolder.image_first.setImageURI(Uri.parse(img_url1));
                    topicViewHolder.image_second.setImageURI(Uri.parse(img_url2));
                    topicViewHolder.image_third.setImageURI(Uri.parse(img_url3));
                    if (entity.getAttach_num() > 3) {
                        topicViewHolder.tv_image_num.setVisibility(View.VISIBLE);
                        topicViewHolder.tv_image_num.setText(entity.getAttach_num() + "图");
                    } else {
                        topicViewHolder.tv_image_num.setVisibility(View.GONE);
                    }
                }
            } else if (viewHolder instanceof HomeActivityViewHolder) {
                HomeActivityViewHolder activityViewHolder = (HomeActivityViewHolder) viewHolder;
                activityViewHolder.tv_title.setText(RichTextUtils.buildLinkSpans(context, false, activityViewHolder.tv_title, title, entity.getTags()));
                activityViewHolder.tv_source.setText("" + entity.getDesc());
                if (entity.getShow_ad() == 0) {
                    if (entity.getIs_news() != 0) {
                        activityViewHolder.icon_spread.setVisibility(View.VISIBLE);
                        activityViewHolder.icon_spread.setBackgroundResource(R.mipmap.icon_news);
                    } else {
                        activityViewHolder.icon_spread.setVisibility(View.GONE);
                    }
                } else {
                    activityViewHolder.icon_spread.setVisibility(View.VISIBLE);
                    activityViewHolder.icon_spread.setBackgroundResource(R.mipmap.ic_advertisement);
                }

                // Without attachments the image is left as last bound. Otherwise the first
                // attachment is loaded, with the same .gif and to_type 5 rule as the other
                // layouts.
                if (entity.getAttaches() == null || entity.getAttaches().size() == 0) {
                } else {
                    String img_url2 = "" + entity.getAttaches().get(0).getUrl();
                    if (img_url2.contains(".gif")) {
                        if (entity.getTo_type() == 5) {
                            img_url2 += "/format/jpg";
                        }
                    }
                    activityViewHolder.image.setImageURI(Uri.parse(img_url2));
                }
            }
        }
    }

    // 与上次点击间隔不超过一秒视为重复点击
    public boolean isRapidClick() {
        // The stored time is updated on every call, including rejected ones, so each tap restarts
        // the window. With the previous tap long before, taps at 0, 800, 1600 and 2700 ms give
        // false, true, true and false, because the gaps are 800, 800 and 1100 ms.
        long now = System.currentTimeMillis();
        long temp = now - lastClickTime;
        lastClickTime = now;
        if (temp <= 1000) {
            return true;
        } else {
            return false;
        }
    }

    private void requestRecord(String recordId, String tab_url, int position) {
        // Creates the shared TabApi if needed, then reports the entrance's record id, url and
        // entrance index through saveTabLink. The callback only forwards to the ResultCallback2
        // base methods, and the adapter does nothing with the result.
        if (recordRequester == null) {
            recordRequester = new TabApi<BaseResultEntity>();
        }
        recordRequester.saveTabLink(recordId, tab_url, position, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                handleSuccess(baseResultEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleSuccess(final BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
            }
        });
    }

    private void requestSiteRecord(String recordId, String tab_url, int position) {
        // Works like requestRecord() but calls updateTabLink, for the site links, and shares the
        // same recordRequester.
        if (recordRequester == null) {
            recordRequester = new TabApi<BaseResultEntity>();
        }
        recordRequester.updateTabLink(recordId, tab_url, position, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                handleSuccess(baseResultEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleSuccess(final BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
            }
        });
    }

    /**
     * Looks up its four views by id directly, without ButterKnife.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvNoMore;
        TextView tvAgain;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View footerView) {
            super(footerView);
            tvNoMore = (TextView) footerView.findViewById(R.id.tv_footer_nomore);
            tvAgain = (TextView) footerView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) footerView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) footerView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Holds the single grid row: entrance cells, hot block, site block and weather block. Most of
     * its views are bound by ButterKnife.
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tag_one)
        LinearLayout gridOne;
        @BindView(R.id.tag_two)
        LinearLayout gridTwo;
        @BindView(R.id.sdv_image_title)
        SimpleDraweeView sdv_image_title;
        @BindView(R.id.tv_content)
        AutoTextView tv_content;
        @BindView(R.id.lin_hot)
        LinearLayout linHot;
        @BindView(R.id.ll_weather)
        LinearLayout llWeather;
        @BindView(R.id.imv_weather)
        ImageView imvWeather;
        @BindView(R.id.tv_weather)
        TextView tvWeather;
        @BindView(R.id.ll_site)
        LinearLayout ll_site;
        @BindView(R.id.divider_top_weather)
        View dividerWeather;
        @BindView(R.id.divider_top_hot)
        View dividerSite;
        @BindView(R.id.space_grid)
        Space spaceGrid;
        @BindView(R.id.ll_site_first)
        LinearLayout ll_site_first;
        @BindView(R.id.tv_first_site_title)
        TextView tv_first_site_title;
        @BindView(R.id.tv_first_site_content)
        TextView tv_first_site_content;
        @BindView(R.id.ll_site_second)
        LinearLayout ll_site_second;
        @BindView(R.id.tv_second_site_title)
        TextView tv_second_site_title;
        @BindView(R.id.tv_second_site_content)
        TextView tv_second_site_content;
        @BindView(R.id.ll_site_third)
        LinearLayout ll_site_third;
        @BindView(R.id.tv_third_site_title)
        TextView tv_third_site_title;
        @BindView(R.id.tv_third_site_content)
        TextView tv_third_site_content;
        @BindView(R.id.ll_grid_holder)
        LinearLayout gridHolder;

        List<SimpleDraweeView> sdvIcons;
        List<LinearLayout> itemLayouts;
        List<TextView> itemNames;

        public GridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            sdvIcons = new ArrayList<>();
            itemLayouts = new ArrayList<>();
            itemNames = new ArrayList<>();
            // The order here sets the cell index used by onBindViewHolder, from item_0 at index 0
            // to item_9 at index 9. Exactly 10 cells are added, and mode 4 depends on indexes 4
            // and 9 existing.
            itemLayouts.add((LinearLayout) itemView.findViewById(R.id.item_0));
            itemLayouts.add((LinearLayout) itemView.findViewById(R.id.item_1));
            itemLayouts.add((LinearLayout) itemView.findViewById(R.id.item_2));
            itemLayouts.add((LinearLayout) itemView.findViewById(R.id.item_3));
            itemLayouts.add((LinearLayout) itemView.findViewById(R.id.item_4));
            itemLayouts.add((LinearLayout) itemView.findViewById(R.id.item_5));
            itemLayouts.add((LinearLayout) itemView.findViewById(R.id.item_6));
            itemLayouts.add((LinearLayout) itemView.findViewById(R.id.item_7));
            itemLayouts.add((LinearLayout) itemView.findViewById(R.id.item_8));
            itemLayouts.add((LinearLayout) itemView.findViewById(R.id.item_9));
            // Icon and name views are found inside each cell in the same order, so the three lists
            // stay aligned by index.
            for (LinearLayout item : itemLayouts) {
                sdvIcons.add((SimpleDraweeView) item.findViewById(R.id.sdv_icon));
                itemNames.add((TextView) item.findViewById(R.id.tv_name));
            }
        }
    }

    /**
     * Holds the top-ad pager, its indicator, the container that gets the fixed height, and the
     * caption.
     */
    public static class HomeTopItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.framelayout_home)
        CycleViewPager homeViewPager;
        @BindView(R.id.circle_indiator)
        CircleIndicator circleIndiator;
        @BindView(R.id.rl_topad)
        QfRelativeLayout rl_topad;
        @BindView(R.id.ll_top_ad_title)
        LinearLayout ll_top_ad_title;
        @BindView(R.id.tv_ad_title)
        TextView tv_ad_title;

        public HomeTopItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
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

        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class HomeTopicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.image_first)
        SimpleDraweeView image_first;
        @BindView(R.id.image_second)
        SimpleDraweeView image_second;
        @BindView(R.id.image_third)
        SimpleDraweeView image_third;
        @BindView(R.id.ll_image)
        LinearLayout ll_image;
        @BindView(R.id.rl_image_first)
        RelativeLayout rl_image_first;
        @BindView(R.id.rl_image_second)
        RelativeLayout rl_image_second;
        @BindView(R.id.rl_image_third)
        RelativeLayout rl_image_third;
        @BindView(R.id.icon_gif_first)
        SimpleDraweeView icon_gif_first;
        @BindView(R.id.icon_gif_second)
        SimpleDraweeView icon_gif_second;
        @BindView(R.id.icon_gif_third)
        SimpleDraweeView icon_gif_third;
        @BindView(R.id.icon_spread)
        ImageView icon_spread;
        @BindView(R.id.tv_image_num)
        TextView tv_image_num;
        @BindView(R.id.tv_source)
        TextView tv_source;

        public HomeTopicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Takes the title, badge, source, view count, time and bottom line from BaseNewsViewHolder and
     * adds the thumbnail and duration views.
     */
    public static class HomeVideoViewHolder extends BaseNewsViewHolder {
        @BindView(R.id.sdv_video)
        SimpleDraweeView sdvVideo;
        @BindView(R.id.tv_videoTiem)
        TextView tvVideoTime;

        public HomeVideoViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }

    public static class HomeThreeImageViewHolder extends BaseNewsViewHolder {
        @BindView(R.id.image_first)
        SimpleDraweeView image_first;
        @BindView(R.id.image_second)
        SimpleDraweeView image_second;
        @BindView(R.id.image_third)
        SimpleDraweeView image_third;
        @BindView(R.id.ll_image)
        LinearLayout ll_image;
        @BindView(R.id.rl_image_first)
        RelativeLayout rl_image_first;
        @BindView(R.id.rl_image_second)
        RelativeLayout rl_image_second;
        @BindView(R.id.rl_image_third)
        RelativeLayout rl_image_third;
        @BindView(R.id.icon_gif_first)
        SimpleDraweeView icon_gif_first;
        @BindView(R.id.icon_gif_second)
        SimpleDraweeView icon_gif_second;
        @BindView(R.id.icon_gif_third)
        SimpleDraweeView icon_gif_third;
        @BindView(R.id.tv_image_num)
        TextView tv_image_num;

        public HomeThreeImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class HomeOneLongImageViewHolder extends BaseNewsViewHolder {
        @BindView(R.id.image_large)
        SimpleDraweeView image_large;
        @BindView(R.id.image_banner)
        SimpleDraweeView image_banner;
        public HomeOneLongImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Does not extend BaseNewsViewHolder, so its views use their own names such as tv_title and
     * icon_spread, and it has its own branch in onBindViewHolder.
     */
    public static class HomeOneImageNormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_img)
        RelativeLayout rl_img;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_source)
        TextView tv_source;
        @BindView(R.id.tv_view_num)
        TextView tv_view_num;
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.icon_gif)
        ImageView icon_gif;
        @BindView(R.id.tv_image_num)
        TextView tv_image_num;
        @BindView(R.id.icon_spread)
        ImageView icon_spread;
        @BindView(R.id.ll_bottom)
        LinearLayout ll_bottom;

        public HomeOneImageNormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shared base for the no-image, video, three-image and long-image holders. The six common
     * views are looked up by id in every layout that uses it.
     */
    public static class BaseNewsViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView iconSpread;
        TextView tvSource;
        TextView tvViewNum;
        TextView tvTime;
        LinearLayout llBottom;

        public BaseNewsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            iconSpread = (ImageView) itemView.findViewById(R.id.icon_spread);
            tvSource = (TextView) itemView.findViewById(R.id.tv_source);
            tvViewNum = (TextView) itemView.findViewById(R.id.tv_view_num);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            llBottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
        }
    }

    /**
     * Fired when the footer's retry text is tapped.
     */
    public interface OnRetryListener {
        public void onRetry();
    }

    /**
     * Opens a list entry and, when opening succeeds, marks it as read.
     */
    public class HomeItemClickListener implements View.OnClickListener {
        private int position = -1;
        private HomeEntity.HomeDataEntity.HomeListEntity entity;

        public HomeItemClickListener(HomeEntity.HomeDataEntity.HomeListEntity entity, int position) {
            this.entity = entity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (isRapidClick()) {
                return;
            }
            // to_id is parsed with Integer.parseInt, so a non-numeric or null to_id throws before
            // any target is opened.
            int to_type = entity.getTo_type();
            boolean isSucess = DensityUtil.tryOpenTarget(context, to_type, Integer.parseInt(entity.getTo_id()), entity.getTitle(), entity.getTo_url() + "", position,0,"");
            // Nothing is recorded when tryOpenTarget() reports failure. On success, an ad click is
            // logged, the entry id is added to clickedIds, and the row is rebound so its title
            // turns grey.
            if (isSucess) {
                if (entity.getIs_ad() == 1) {   //广告
                    StatisticsUtil.recordClick(entity.getId(), 2, position, 4);
                }
                // The id is read back from homeList at the position captured at bind time, using
                // the current hasTopAd and hasSiteOrWeather values.
                int id = homeList.get(position - hasTopAd - hasSiteOrWeather).getId();

                clickedIds.add(id);
                // Only this row is rebound, and it then finds its id in clickedIds.
                notifyItemChanged(position);

            }

        }
    }

    /**
     * Restores the saved page when the top-ad row is attached and stores the current page when it
     * is detached, so the pager shows the same page after the row scrolls off and back.
     */
    private class ViewPagerAttachListener implements View.OnAttachStateChangeListener {
        private ViewPager pager;

        public ViewPagerAttachListener(ViewPager pager) {
            this.pager = pager;
        }

        @Override
        public void onViewAttachedToWindow(View arg0) {
            // The saved index is applied on every attach, including the first one, when it is 0
            // unless it was set earlier.
            pager.setCurrentItem(savedPageIndex);
        }

        @Override
        public void onViewDetachedFromWindow(View arg0) {
            // When skipDetachSave is set, this one detach resets the saved page to 0 and clears
            // the flag; the next detach saves normally.
            if (skipDetachSave) {
                savedPageIndex = 0;
                skipDetachSave = false;
                return;
            }
            savedPageIndex = pager.getCurrentItem();
        }
    }
    /**
     * Built per grid cell, with the entrance's fields copied at bind time. position is the
     * entrance index, which in mode 4 differs from the cell index for entrances 4 and up.
     */
    class EntranceClickListener implements View.OnClickListener {
        private int toType;
        private String id;
        private String url, name;
        private int needLogin;
        private int position;
        private String recordId;

        public EntranceClickListener(int toType, String id, String record_id, String url, String name, int needLogin, int position) {
            this.toType = toType;
            this.id = id;
            this.recordId = record_id;
            this.url = url;
            this.name = name;
            this.needLogin = needLogin;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (isRapidClick()) {
                return;
            }
            // The record call is made first and navigation follows straight away; the record
            // result is not checked.
            requestRecord(recordId, url, position);
            DensityUtil.openTarget(context, toType, id, name, url, needLogin,0,"");

        }
    }

    public class SiteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (isRapidClick()) {
                return;
            }
            // position stays -1 for any view id other than the three site rows, and the tap then
            // does nothing beyond updating the click time.
            int position = -1;
            switch (v.getId()) {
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
                // Site rows get this listener only when siteIndexes held exactly three entries at
                // bind time, which is what makes indexes 0 to 2 valid.
                HomeEntity.HomeDataEntity.SiteIndexEntity siteIndexEntity = siteIndexes.get(position);
                int type = siteIndexEntity.getType();
                String url = siteIndexEntity.getUrl();
                // A null or empty url becomes an empty string for opening the target, while the
                // record call below still receives the raw url.
                if (StringUtils.isEmpty(url)) {
                    url = "";
                }

                requestSiteRecord(siteIndexEntity.getRecord_id(), siteIndexEntity.getUrl(), position);
                // The target id is passed as text, and a null name becomes the word null through
                // the empty-string prefix.
                DensityUtil.openTarget(context, type, siteIndexes.get(position).getId() + "", "" + siteIndexes.get(position).getName(), url, siteIndexes.get(position).getIs_need_login(),0,"");
            }
        }

    }

}
