/*
 * Feeds a RecyclerView that lists forum posts below a fixed header row and a sort-tab row, with a
 * load-state footer at the end. Adapter position 0 holds the hot-plate pager and an optional
 * search bar, and position 1 holds the tabs. Positions 2 through count−2 show plates[position−2],
 * and the last position is the footer. The owner fills the list with addPlates and clearPlates,
 * and sets the header, tab order and footer with setHotInfos, setPlateType and setFooterState;
 * each of these notifies only the rows it changes. A tab pick is posted as a sort keyword on the
 * application bus, a retry tap sends message 1 to the supplied Handler, and a post tap opens
 * PostActivity and marks that post as read.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.ForumSearchActivity;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.entity.forum.ResultForumHotPlatEntity;
import com.mirovel.forum.entity.forum.ResultForumPlateEntity;
import com.mirovel.forum.event2.KeywordHolder;
import com.mirovel.forum.util.IndicatorUtils;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.wedgit.CircleIndicator;
import com.mirovel.forum.wedgit.QfRelativeLayout;
import com.mirovel.forum.wedgit.WrapContentHeightViewPager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every row type is picked by adapter position and, for post rows, by how many images the post
 * carries, so getItemCount, getItemViewType and each index in onBindViewHolder must stay in step
 * with the two leading rows.
 */
public class ForumHomePlateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Chooses the order of the three sort tabs; only 1, 2 and 3 add tabs, so the default 0 shows
     * an empty tab row until setPlateType is called.
     */
    private int plateType;
    private Context context;
    /**
     * Receives message 1 when the footer's retry text is tapped; the owner decides what that
     * message does.
     */
    private Handler handler;
    /**
     * Pager adapter behind the header's hot-plate ViewPager; resetHeadInfos replaces this
     * reference with a new instance.
     */
    private ForumHotPlatPagerAdapter hotAdapter;
    private MainTabActivity activity;
    private LayoutInflater inflater;
    private List<ResultForumPlateEntity.ForumPlateEntity> plates;
    /**
     * Kept only to decide header visibility and whether the pager indicator shows; the pager
     * adapter gets its own copy of the data in setHotInfos.
     */
    private List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> hotPlates;
    /**
     * Passed to the header holder, whose pager disables and re-enables this refresh layout during
     * horizontal drags.
     */
    private SwipeRefreshLayout refreshLayout;
    private ClickListener listener;

    /**
     * Told the measured height of the header's search bar once that bar is attached to a window;
     * may stay null.
     */
    private HeightListener heightListener;


    /**
     * The context must be a MainTabActivity because it is cast on the next lines; any other
     * Context throws ClassCastException during construction.
     */
    public ForumHomePlateAdapter(Context context, Handler mHandler, SwipeRefreshLayout refreshLayout) {
        this.context = context;
        this.handler = mHandler;
        activity = (MainTabActivity) context;
        inflater = LayoutInflater.from(context);

        plates = new ArrayList<>();
        // A pager adapter is created up front so the header can be bound before any hot plates
        // arrive.
        hotAdapter = new ForumHotPlatPagerAdapter(context);
        this.refreshLayout = refreshLayout;
        hotPlates = new ArrayList<>();

        // Fills dateText with the current time so it is set before any refreshTime call.
        updateDateText();
    }

    /**
     * Inflates one layout per view type from getItemViewType; a type outside 0–6 returns null,
     * which RecyclerView does not accept. The footer is inflated without a parent, so it gets
     * explicit match-parent width and wrap-content height; without a parent, the root layout
     * parameters from the XML would not be applied.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_home_noimage, parent, false);
            holder = new PlateNoImageViewHolder(view);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.item_home_oneimage_normal, parent, false);
            // Rescales the inflated view's sizes through the auto-layout library before the holder
            // binds its children.
            com.zhy.autolayout.utils.AutoUtils.auto(view);
            holder = new PlateOneImageViewHolder(view);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.item_home_threeimage, parent, false);
            holder = new PlateMoreImageViewHolder(view);
        } else if (viewType == 3) {
            view = inflater.inflate(R.layout.item_footer, null, false);
            view.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        } else if (viewType == 4) {
            view = inflater.inflate(R.layout.item_plate_head_detail, parent, false);
            holder = new HeadViewHolder(view, refreshLayout);
        } else if (viewType == 5) {
            view = inflater.inflate(R.layout.item_plate_selector, parent, false);
            holder = new TabViewHolder(view);
        } else if (viewType == 6) {
            view = inflater.inflate(R.layout.item_top_search, parent, false);
            holder = new SearchViewHolder(view);
        }
        return holder;
    }

    /**
     * Binds each row by holder class rather than by view type. Post rows read plates[pos−2]
     * because rows 0 and 1 are the header and the tabs. Every click listener captures pos as it
     * was at bind time, and openPost later uses it to refresh that row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        if (holder instanceof HeadViewHolder) {
            final HeadViewHolder headHolder = (HeadViewHolder) holder;
            // When the application reports no search, the bar is removed from layout, no height is
            // measured and the height listener is never called from here.
            if (MyApplication.getInstance().getIsHasSearch() == 0) {
                headHolder.searchLayout.setVisibility(View.GONE);
            } else {
                headHolder.searchLayout.setVisibility(View.VISIBLE);
                headHolder.searchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, ForumSearchActivity.class);
                        context.startActivity(i);
                    }
                });
                // Measures the search bar with UNSPECIFIED specs on both axes to get its natural
                // height before the real layout pass, so the value can be reported early.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                headHolder.searchLayout.measure(w, h);
                final int searchHeight = headHolder.searchLayout.getMeasuredHeight();
                // The measured height is reported when the bar attaches to a window, not right
                // away, so the listener hears it only once the header is really on screen.
                headHolder.searchLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (heightListener != null) {
                            heightListener.onHeightChanged(searchHeight);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                });
            }


            // With no hot plates, the whole pager area is hidden and the pager keeps whatever
            // adapter it had before.
            if (hotPlates.size() == 0) {
                headHolder.contentLayout.setVisibility(View.GONE);
            } else {
                headHolder.contentLayout.setVisibility(View.VISIBLE);
                headHolder.viewPager.setAdapter(hotAdapter);

                // Four or fewer hot plates hide the dot indicator. With five or more, the
                // indicator is shown and bound to this pager.
                if (hotPlates.size() <= 4) {
                    headHolder.indicator.setVisibility(View.GONE);
                } else {
                    headHolder.indicator.setVisibility(View.VISIBLE);
                    headHolder.indicator.setViewPager(headHolder.viewPager);
                }
            }
        } else if (holder instanceof TabViewHolder) {
            TabViewHolder tabHolder = (TabViewHolder) holder;
            // All tabs and selection listeners are removed before rebuilding, so repeated binds
            // neither duplicate tabs nor stack listeners.
            tabHolder.tabLayout.removeAllTabs();
            tabHolder.tabLayout.clearOnTabSelectedListeners();
            // Each plate type fixes a different order of the same three titles, and selectedTab is
            // an index into that order. For example, type 2 with selectedTab 1 gives latest
            // publish, 24 hot (selected), last reply. Because only the index is kept, changing the
            // plate type can leave a different title selected.
            switch (plateType) {
                case 1:
                    if (selectedTab == 0) {
                        tabHolder.tabLayout.addTab(tabHolder.tabLayout.newTab().setText(context.getString(R.string.plate_24_hot)), true);
                    } else {
                        tabHolder.tabLayout.addTab(tabHolder.tabLayout.newTab().setText(context.getString(R.string.plate_24_hot)), false);
                    }
                    if (selectedTab == 1) {
                        tabHolder.tabLayout.addTab(tabHolder.tabLayout.newTab().setText(context.getString(R.string.plate_latest_publish)), true);
                    } else {
                        tabHolder.tabLayout.addTab(tabHolder.tabLayout.newTab().setText(context.getString(R.string.plate_latest_publish)), false);
                    }
                    if (selectedTab == 2) {
                        tabHolder.tabLayout.addTab(tabHolder.tabLayout.newTab().setText(context.getString(R.string.plate_last_reply)), true);
                    } else {
                        tabHolder.tabLayout.addTab(tabHolder.tabLayout.newTab().setText(context.getString(R.string.plate_last_reply)), false);
                    }
                    break;
                case 2:
                    if (selectedTab == 0) {
                        tabHolder.tabLayout.addTab(tabHolder.tabLayout.newTab().setText(context.getString(R.string.plate_latest_publish)), true);
                    } else {
                        tabHolder.tabLayout.addTab(tabHolder.tabLayout.newTab().setText(context.getString(R.string.plate_latest_publish)), false);
                    }
                    if (selectedTab == 1) {
                        tabHolder.tabLayout.addTab(tabHolder.tabLayout.newTab().setText(context.getString(R.string.plate_24_hot)), true);
                    } else {
                        tabHolder.tabLayout.addTab(tabHolder.tabLayout.newTab().setText(context.getString(R.string.plate_24_hot)), false);
                    }
                    if (selectedTab == 2) {
                        tabHolder.tabLayout.addTab(tabHolder.tabLayout.newTab().setText(context.getString(R.string.plate_last_reply)), true);
                    } else {
                        tabHolder.tabLayout.addTab(tabHolder.tabLayout.newTab().setText(context.getString(R.string.plate_last_reply)), false);
                    }
                    break;
                case 3:
                    if (selectedTab == 0) {
                        tabHolder.tabLayout.addTab(tabHolder.tabLayout.newTab().setText(context.getString(R.string.plate_last_reply)), true);
                    } else {
                        tabHolder.tabLayout.addTab(tabHolder.tabLayout.newTab().setText(context.getString(R.string.plate_last_reply)), false);
                    }
                    if (selectedTab == 1) {
                        tabHolder.tabLayout.addTab(tabHolder.tabLayout.newTab().setText(context.getString(R.string.plate_24_hot)), true);
                    } else {
                        tabHolder.tabLayout.addTab(tabHolder.tabLayout.newTab().setText(context.getString(R.string.plate_24_hot)), false);
                    }
                    if (selectedTab == 2) {
                        tabHolder.tabLayout.addTab(tabHolder.tabLayout.newTab().setText(context.getString(R.string.plate_latest_publish)), true);
                    } else {
                        tabHolder.tabLayout.addTab(tabHolder.tabLayout.newTab().setText(context.getString(R.string.plate_latest_publish)), false);
                    }
                    break;
            }
            IndicatorUtils.setIndicator(context, tabHolder.tabLayout, 20, 20);
            // The listener is added only after the tabs exist, so selecting a tab through
            // addTab(..., true) during the rebuild does not send a keyword.
            tabHolder.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(final TabLayout.Tab tab) {
                    // Stored so that the next rebind (from setPlateType or refreshTime) marks the
                    // same tab position as selected.
                    selectedTab = tab.getPosition();
                    Handler tabChange = new Handler();
                    // The keyword is posted 500 ms after selection through a new main-thread
                    // Handler. The tab's title, not its position, is passed on, so postTabChange
                    // works the same for every plate type's ordering.
                    tabChange.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            postTabChange(tab.getText().toString());
                        }
                    }, 500);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else if (holder instanceof FooterViewHolder) {
            // Visibility is set from footerState on each bind. A value outside 1–4 leaves the four
            // views exactly as a recycled holder last had them.
            final FooterViewHolder footHolder = (FooterViewHolder) holder;
            LogUtil.logDebug("FooterViewHolder", ("state" + footerState));
            // 1: loading, 2: no more data, 3: load failed, 4: load more
            switch (footerState) {
                case 1:
                    footHolder.progressBar.setVisibility(View.VISIBLE);
                    footHolder.againText.setVisibility(View.GONE);
                    footHolder.noMoreText.setVisibility(View.GONE);
                    footHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footHolder.progressBar.setVisibility(View.GONE);
                    footHolder.againText.setVisibility(View.GONE);
                    footHolder.noMoreText.setVisibility(View.VISIBLE);
                    footHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                case 3:
                    footHolder.progressBar.setVisibility(View.GONE);
                    footHolder.againText.setVisibility(View.VISIBLE);
                    footHolder.noMoreText.setVisibility(View.GONE);
                    footHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                case 4:
                    footHolder.progressBar.setVisibility(View.GONE);
                    footHolder.againText.setVisibility(View.GONE);
                    footHolder.noMoreText.setVisibility(View.GONE);
                    footHolder.loadMoreText.setVisibility(View.VISIBLE);
                    break;
            }
            // The retry listener is set on every bind whatever the state; the text can only be
            // tapped while visible, in state 3.
            footHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        } else if (holder instanceof PlateNoImageViewHolder) {
            // A post without images. The title turns grey for any tid in readTids and uses the
            // normal title color otherwise; both branches set a color because holders are
            // recycled.
            final ResultForumPlateEntity.ForumPlateEntity entity = plates.get(pos - 2);
            PlateNoImageViewHolder plateHolder = (PlateNoImageViewHolder) holder;
            if (readTids.contains(entity.getTid())) {
                plateHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
            } else {
                plateHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
            }
            // Appending an empty string makes each value a String, so setText never gets a bare
            // int, which it would read as a resource id.
            plateHolder.tv_title.setText(entity.getSubject() + "");
            plateHolder.tv_comments_num.setText(entity.getReplies() + "");
            plateHolder.tv_post_time.setText(entity.getPostdate() + "");
            final String author = entity.getAuthor();
            // The author label is hidden for an empty author, and made visible again otherwise
            // because recycled holders may have hidden it.
            if (StringUtils.isEmpty(author)) {
                plateHolder.tv_author.setVisibility(View.GONE);
            } else {
                plateHolder.tv_author.setVisibility(View.VISIBLE);
                plateHolder.tv_author.setText(author);
            }

            // Only a show_ad value of exactly 1 shows the promotion badge; every other value hides
            // it.
            if (entity.getShow_ad() == 1) {
                plateHolder.icon_spread.setVisibility(View.VISIBLE);
            } else {
                plateHolder.icon_spread.setVisibility(View.GONE);
            }

            // The click opens the post through openPost, which debounces taps and marks the post
            // as read.
            plateHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPost(entity.getTid(), pos);
                }
            });

        } else if (holder instanceof PlateOneImageViewHolder) {
            // A post with one or two images; only the first image is shown.
            final ResultForumPlateEntity.ForumPlateEntity entity = plates.get(pos - 2);
            PlateOneImageViewHolder plateHolder = (PlateOneImageViewHolder) holder;
            boolean isRed;
            isRed = readTids.contains(entity.getTid());

            plateHolder.tv_title.setText(entity.getSubject() + "");
            if (isRed) {
                plateHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));

            } else {
                plateHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));

            }
            // Centers the image vertically when the title has fewer than three lines. Otherwise
            // addRule with 0 removes that rule again, which a recycled holder needs after an
            // earlier short title.
            if (plateHolder.tv_title.getLineCount() < 3) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) plateHolder.image.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                plateHolder.image.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) plateHolder.image.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                plateHolder.image.setLayoutParams(layoutParams);
            }
            final String author = entity.getAuthor();
            if (StringUtils.isEmpty(author)) {
                plateHolder.tv_author.setVisibility(View.GONE);
            } else {
                plateHolder.tv_author.setVisibility(View.VISIBLE);
                plateHolder.tv_author.setText(author);
            }
            plateHolder.tv_comments_num.setText(entity.getReplies() + "");
            // The attachment count arrives as a string and is shown with the 图 suffix, for example
            // "5" becomes "5图".
            plateHolder.tv_image_num.setText(entity.getAttnum() + "图");
            if (entity.getShow_ad() == 1) {
                plateHolder.icon_spread.setVisibility(View.VISIBLE);
            } else {
                plateHolder.icon_spread.setVisibility(View.GONE);
            }

            // The image URL stays an empty string when there are no images or the first URL is
            // empty, so the contains and Uri.parse calls below always get a String.
            String imgUrl = "";
            if (entity.getImgs() != null && entity.getImgs().size() != 0) {
                imgUrl = entity.getImgs().get(0).getAttachurl();
                if (StringUtils.isEmpty(imgUrl)) {
                    imgUrl = "";
                }
            }
            // An attachment count of exactly "1" hides the count label, and then a URL containing
            // ".gif" shows the GIF badge. Any other count, including text that is not a number,
            // shows the label and hides the badge.
            if ("1".equals(entity.getAttnum())) {
                plateHolder.tv_image_num.setVisibility(View.GONE);
                if (imgUrl.contains(".gif")) {
                    plateHolder.icon_gif.setVisibility(View.VISIBLE);
                } else {
                    plateHolder.icon_gif.setVisibility(View.GONE);
                }
            } else {
                plateHolder.icon_gif.setVisibility(View.GONE);
                plateHolder.tv_image_num.setVisibility(View.VISIBLE);
            }

            // The single image always goes through setImageURI. Unlike the three-image row, it
            // does not use playGifImage, so it gets Fresco's default controller.
            plateHolder.image.setImageURI(Uri.parse(imgUrl));
            plateHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPost(entity.getTid(), pos);
                }
            });
        } else if (holder instanceof PlateMoreImageViewHolder) {
            // A post with three or more images; up to three slots are filled from the first
            // entries of getImgs.
            final ResultForumPlateEntity.ForumPlateEntity entity = plates.get(pos - 2);
            PlateMoreImageViewHolder plateHolder = (PlateMoreImageViewHolder) holder;

            boolean isRead = readTids.contains(entity.getTid());

            if (isRead) {
                plateHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
            } else {
                plateHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
            }
            plateHolder.tv_title.setText(entity.getSubject() + "");
            final String author = entity.getAuthor();
            if (StringUtils.isEmpty(author)) {
                plateHolder.tv_author.setVisibility(View.GONE);
            } else {
                plateHolder.tv_author.setVisibility(View.VISIBLE);
                plateHolder.tv_author.setText(author);
            }
            plateHolder.tv_comments_num.setText(entity.getReplies() + "");
            plateHolder.tv_post_time.setText(entity.getPostdate() + "");
            if (entity.getShow_ad() == 1) {
                plateHolder.icon_spread.setVisibility(View.VISIBLE);
            } else {
                plateHolder.icon_spread.setVisibility(View.GONE);
            }

            if (entity.getImgs() != null && entity.getImgs().size() != 0) {
                String imgUrl_first = "";
                String imgUrl_second = "";
                String imgUrl_third = "";
                // One image fills only the first slot, two fill the first two, and three or more
                // fill all three. Slots left empty are set INVISIBLE rather than GONE, so the
                // filled thumbnails keep their width and position.
                switch (entity.getImgs().size()) {
                    case 1:
                        imgUrl_first = entity.getImgs().get(0).getAttachurl();
                        if (StringUtils.isEmpty(imgUrl_first)) {
                            imgUrl_first = "";
                        }
                        plateHolder.rl_first.setVisibility(View.VISIBLE);
                        plateHolder.rl_second.setVisibility(View.INVISIBLE);
                        plateHolder.rl_third.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        imgUrl_first = entity.getImgs().get(0).getAttachurl();
                        imgUrl_second = entity.getImgs().get(1).getAttachurl();
                        if (StringUtils.isEmpty(imgUrl_first)) {
                            imgUrl_first = "";
                        }
                        if (StringUtils.isEmpty(imgUrl_second)) {
                            imgUrl_second = "";
                        }
                        plateHolder.rl_first.setVisibility(View.VISIBLE);
                        plateHolder.rl_second.setVisibility(View.VISIBLE);
                        plateHolder.rl_third.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        imgUrl_first = entity.getImgs().get(0).getAttachurl();
                        imgUrl_second = entity.getImgs().get(1).getAttachurl();
                        imgUrl_third = entity.getImgs().get(2).getAttachurl();
                        if (StringUtils.isEmpty(imgUrl_first)) {
                            imgUrl_first = "";
                        }
                        if (StringUtils.isEmpty(imgUrl_second)) {
                            imgUrl_second = "";
                        }
                        if (StringUtils.isEmpty(imgUrl_third)) {
                            imgUrl_third = "";
                        }
                        plateHolder.rl_first.setVisibility(View.VISIBLE);
                        plateHolder.rl_second.setVisibility(View.VISIBLE);
                        plateHolder.rl_third.setVisibility(View.VISIBLE);
                        break;
                }

                // The count text is set even when it will be hidden below.
                plateHolder.tv_image_num.setText(entity.getAttnum() + "图");
                int imgSize = 0;
                // A count that is not a number leaves imgSize at 0 and falls into the branch that
                // hides the count label.
                try {
                    imgSize = Integer.valueOf(entity.getAttnum());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Above three attachments the count label is shown and the third slot's GIF badge
                // is hidden. For example, "7" shows "7图" with no third badge, while "3" hides the
                // count and shows the third badge only if the third URL contains ".gif".
                if (imgSize > 3) {
                    plateHolder.tv_image_num.setVisibility(View.VISIBLE);
                    plateHolder.icon_gif_third.setVisibility(View.GONE);
                } else {
                    plateHolder.tv_image_num.setVisibility(View.GONE);
                    if (imgUrl_third.contains(".gif")) {
                        plateHolder.icon_gif_third.setVisibility(View.VISIBLE);
                    } else {
                        plateHolder.icon_gif_third.setVisibility(View.GONE);
                    }
                }
                // GIF URLs load through playGifImage so animation does not start on its own. Other
                // URLs, including empty slots with "", load through setImageURI.
                if (imgUrl_first.contains(".gif")) {
                    playGifImage(plateHolder.image_first, imgUrl_first);
                } else {
                    plateHolder.image_first.setImageURI(Uri.parse(imgUrl_first));
                }
                if (imgUrl_second.contains(".gif")) {
                    playGifImage(plateHolder.image_second, imgUrl_second);
                } else {
                    plateHolder.image_second.setImageURI(Uri.parse(imgUrl_second));
                }
                if (imgUrl_third.contains(".gif")) {
                    playGifImage(plateHolder.image_third, imgUrl_third);
                } else {
                    plateHolder.image_third.setImageURI(Uri.parse(imgUrl_third));
                }

                // The first and second GIF badges depend only on their URLs; the third badge was
                // already set above, together with the count label.
                if (imgUrl_first.contains(".gif")) {
                    plateHolder.icon_gif_first.setVisibility(View.VISIBLE);
                } else {
                    plateHolder.icon_gif_first.setVisibility(View.GONE);
                }
                if (imgUrl_second.contains(".gif")) {
                    plateHolder.icon_gif_second.setVisibility(View.VISIBLE);
                } else {
                    plateHolder.icon_gif_second.setVisibility(View.GONE);
                }
            } else {
                // With no image list, the whole image strip is hidden.
                plateHolder.ll_image.setVisibility(View.GONE);
            }

            plateHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPost(entity.getTid(), pos);
                }
            });

        } else if (holder instanceof SearchViewHolder) {
            // The standalone search row opens the same search screen as the header's search bar.
            SearchViewHolder searchHolder = (SearchViewHolder) holder;
            searchHolder.searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, ForumSearchActivity.class);
                    context.startActivity(i);
                }
            });

        }
    }

    /**
     * Turns a tab title back into a sort keyword by comparing it with the same string resources
     * the tab row used. For example, the 24-hot title becomes "hits". A title that matches none of
     * the three still posts a KeywordHolder, just without a keyword set.
     */
    private void postTabChange(String text) {

        LogUtil.logWarning("tabText : " + text);

        // Map the selected tab title to the sort keyword and broadcast it
        KeywordHolder keywordHolder = new KeywordHolder();
        if (text.equals(context.getString(R.string.plate_24_hot))) {
            keywordHolder.setKeyword("hits");
        } else if (text.equals(context.getString(R.string.plate_latest_publish))) {
            keywordHolder.setKeyword("postdate");
        } else if (text.equals(context.getString(R.string.plate_last_reply))) {
            keywordHolder.setKeyword("lastpost");
        }
        MyApplication.getBus().post(keywordHolder);


    }

    /**
     * Loads a GIF into a drawee through a controller with auto-play turned off, so the animation
     * does not start by itself. A null view is ignored, and a blank URL is set as an empty Uri.
     */
    private void playGifImage(SimpleDraweeView draweeView, String gifUrl) {
        if (draweeView != null) {
            if (StringUtils.isBlank(gifUrl)) {
                draweeView.setImageURI(Uri.parse(""));
            } else {
                LogUtil.logDebug("playGifImage", "url===>" + gifUrl);
                Uri uri = Uri.parse(gifUrl);
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(false)
                        .build();
                draweeView.setController(controller);
            }
        }
    }

    /**
     * Time of the most recent isFastClick call in milliseconds; starting at 0 makes the first
     * call's gap huge, so it never counts as fast.
     */
    long lastClickTime = 0L;

    /**
     * Returns true when this call comes within 1000 ms of the previous call, and stores the
     * current time on every call, fast ones included. Taps at 5000, 5800 and 6900 ms give false,
     * true and false, because the gaps are 5000, 800 and 1100 ms.
     */
    public boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        lastClickTime = currentTime;
        if (timeD <= 1000L) {
            return true;
        }
        return false;

    }

    /**
     * Skips taps that isFastClick flags. Otherwise it passes the tid as a String extra named
     * "tid", records the tid as read, and rebinds the tapped row so its title turns grey before
     * the new activity starts. The same tid can be added to readTids more than once.
     */
    private void openPost(int tid, int pos) {
        if (!isFastClick()){
            Intent i = new Intent(context, PostActivity.class);
            i.putExtra("tid", tid + "");
            readTids.add(tid);
            notifyItemChanged(pos);
            context.startActivity(i);
        }
    }

    /**
     * Three rows are always present beyond the posts: header, tabs and footer. An empty list still
     * gives 3.
     */
    @Override
    public int getItemCount() {
        return plates.size() + 3;
    }

    // 4: header, 5: tab selector, 3: footer; posts by image count (0: none, 1: one, 2: three)
    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and position 1 the tabs; the footer test uses getItemCount, so
        // it tracks the current list size.
        if (position == 0) {
            return 4;
        } else if (position == 1) {
            return 5;
        } else if (position + 1 == getItemCount()) {
            return 3;
        }
        // Maps a post's image count to a layout: 0 images gives 0, 1 or 2 give 1, and 3 or more
        // give 2. For example, with five plates the count is 8, positions 2–6 map to plates 0–4,
        // and position 7 is the footer.
        return plates.get(position - 2).getImgs().size() == 0 ? 0 : (plates.get(position - 2).getImgs().size() > 2 ? 2 : 1);
    }

    /**
     * The old size is read before clearing because the removal notice must cover every post row,
     * which starts at position 2.
     */
    public void clearPlates() {
        int oldSize = plates.size();
        plates.clear();
        notifyItemRangeRemoved(2, oldSize);
    }

    /**
     * Empties the hot-plate data, resets the current pager adapter and rebinds the header before
     * swapping in a fresh adapter.
     */
    public void resetHeadInfos() {
        hotPlates.clear();
        hotAdapter.reset();
        notifyItemChanged(0);

        hotAdapter = new ForumHotPlatPagerAdapter(context);
    }

    /**
     * Drops from newPlates, which is the caller's own list, any entry whose tid is already listed,
     * then appends the rest after the existing rows. For each existing post, only the first
     * matching new entry is removed, and the break right after remove is needed because continuing
     * to iterate the list it just changed would throw ConcurrentModificationException. Duplicates
     * inside newPlates itself are kept.
     */
    public synchronized void addPlates(List<ResultForumPlateEntity.ForumPlateEntity> newPlates) {

        if (plates != null && plates.size() != 0) {
            for (ResultForumPlateEntity.ForumPlateEntity oldEntity : plates) {
                for (ResultForumPlateEntity.ForumPlateEntity newEntity : newPlates) {
                    if (oldEntity.getTid() == newEntity.getTid()) {
                        newPlates.remove(newEntity);
                        break;
                    }
                }
            }
        }
        int oldSize = plates.size();
        plates.addAll(newPlates);
        // Post rows start at position 2, so the insert notice begins at oldSize + 2 and covers
        // only the surviving new entries.
        notifyItemRangeInserted(oldSize + 2, newPlates.size());
    }

    public void setHotInfos(List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> infos) {
        // resetHeadInfos swaps in a new pager adapter, and addPlates below fills that new instance,
        // not the old one.
        resetHeadInfos();
        hotPlates.clear();
        // hotPlates only feeds the header's visibility checks; the pager shows the list handed to
        // hotAdapter just below.
        hotPlates.addAll(infos);

        LogUtil.logDebug("addHeadInfos", "forumHotPlatListSize===>" + infos.size());
        hotAdapter.addPlates(infos);
        // Rebinds the header so it picks up the new visibility and reattaches the pager adapter.
        notifyItemChanged(0);

    }

    /**
     * Starts at 1 so the footer shows its progress bar until the owner reports another state.
     */
    private int footerState = 1;

    /**
     * Rebinds only the last row, where the footer always sits; the codes are listed where the
     * footer is bound.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    public interface ClickListener {
    }

    /**
     * Tids of posts opened from this adapter during its lifetime; bound titles use it to choose
     * the grey color.
     */
    private List<Integer> readTids = new ArrayList<>();

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds only row 1 so the tab row is rebuilt in the new order; the selected index carries
     * over.
     */
    public void setPlateType(int type) {
        this.plateType = type;
        notifyItemChanged(1);
    }

    /**
     * Index of the selected tab in the current order, updated on each tab selection and read
     * whenever the tab row is rebuilt.
     */
    private int selectedTab = 0;

    /**
     * Header row holding the search bar and the hot-plate pager, with its indicator.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        View headerView;
        QfRelativeLayout contentLayout;
        WrapContentHeightViewPager viewPager;
        CircleIndicator indicator;

        RelativeLayout searchLayout;

        public HeadViewHolder(View itemView, final SwipeRefreshLayout refreshLayout) {
            super(itemView);
            headerView = itemView;
            searchLayout = (RelativeLayout) itemView.findViewById(R.id.rl_search_forum);

            contentLayout = (QfRelativeLayout) itemView.findViewById(R.id.rl_content);
            viewPager = (WrapContentHeightViewPager) itemView.findViewById(R.id.viewpager);
            // Keep pull-to-refresh from stealing horizontal swipes on the pager
            viewPager.setOnTouchListener(new View.OnTouchListener() {
               @Override
               public boolean onTouch(View v, MotionEvent event) {
                   // A horizontal drag on the pager turns pull-to-refresh off until the finger
                   // lifts or the gesture is cancelled, so a swipe does not trigger a refresh.
                   // Returning false lets the pager go on handling the same events.
                   switch (event.getAction()) {
                       case MotionEvent.ACTION_MOVE:
                           if (refreshLayout.isEnabled()) {
                               refreshLayout.setEnabled(false);
                           }
                           break;
                       case MotionEvent.ACTION_CANCEL:
                       case MotionEvent.ACTION_UP:
                           refreshLayout.setEnabled(true);
                           break;
                   }
                   return false;
               }
           });



            indicator = (CircleIndicator) itemView.findViewById(R.id.circleIndicator);
            // Asks the pager's parents not to intercept its touch events.
            viewPager.requestDisallowInterceptTouchEvent(true);

        }
    }

    /**
     * Tab row; its tabs are rebuilt on each bind from plateType and selectedTab.
     */
    public class TabViewHolder extends RecyclerView.ViewHolder {
        TabLayout tabLayout;

        public TabViewHolder(View itemView) {
            super(itemView);
            tabLayout = (TabLayout) itemView.findViewById(R.id.tl_tab);
        }
    }

    /**
     * Search-only row; getItemViewType never returns type 6, so it appears only if that type is
     * requested some other way.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout searchLayout;

        public SearchViewHolder(View itemView) {
            super(itemView);
            searchLayout = (RelativeLayout) itemView.findViewById(R.id.rl_search_forum);
        }
    }

    /**
     * Footer row whose four children are switched between loading, no more, retry and load-more by
     * footerState.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;
        TextView loadMoreText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
        }
    }


    /**
     * Three-thumbnail post row bound with ButterKnife, one slot per image.
     */
    public class PlateMoreImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_post_time)
        TextView tv_post_time;
        @BindView(R.id.tv_image_num)
        TextView tv_image_num;
        @BindView(R.id.tv_comments_num)
        TextView tv_comments_num;
        @BindView(R.id.tv_author)
        TextView tv_author;
        @BindView(R.id.ll_image)
        LinearLayout ll_image;
        @BindView(R.id.rl_first)
        RelativeLayout rl_first;
        @BindView(R.id.image_first)
        SimpleDraweeView image_first;
        @BindView(R.id.icon_gif_first)
        SimpleDraweeView icon_gif_first;
        @BindView(R.id.rl_second)
        RelativeLayout rl_second;
        @BindView(R.id.image_second)
        SimpleDraweeView image_second;
        @BindView(R.id.icon_gif_second)
        SimpleDraweeView icon_gif_second;
        @BindView(R.id.rl_third)
        RelativeLayout rl_third;
        @BindView(R.id.image_third)
        SimpleDraweeView image_third;
        @BindView(R.id.icon_gif_third)
        SimpleDraweeView icon_gif_third;
        @BindView(R.id.icon_spread)
        ImageView icon_spread;

        View rootView;

        public PlateMoreImageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
            // All three GIF badges start hidden; binding then shows them slot by slot.
            icon_gif_first.setVisibility(View.GONE);
            icon_gif_second.setVisibility(View.GONE);
            icon_gif_third.setVisibility(View.GONE);
        }
    }

    /**
     * Text-only post row bound with ButterKnife; rootView is the whole row, used as the click
     * target.
     */
    public class PlateNoImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_post_time)
        TextView tv_post_time;
        @BindView(R.id.tv_comments_num)
        TextView tv_comments_num;
        @BindView(R.id.tv_author)
        TextView tv_author;
        @BindView(R.id.icon_spread)
        ImageView icon_spread;

        View rootView;

        public PlateNoImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }

    /**
     * One-image post row; its title, count, comment and author views are bound from the
     * tv_noimage_ ids.
     */
    public class PlateOneImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_content)
        RelativeLayout rlImage;
        @BindView(R.id.tv_noimage_title)
        TextView tv_title;
        @BindView(R.id.ll_noimage_bottom)
        LinearLayout ll_bottom;
        @BindView(R.id.tv_noimage_image_num)
        TextView tv_image_num;
        @BindView(R.id.tv_noimage_comments_num)
        TextView tv_comments_num;
        @BindView(R.id.tv_noimage_author)
        TextView tv_author;
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.icon_gif)
        ImageView icon_gif;
        @BindView(R.id.icon_spread)
        ImageView icon_spread;

        View rootView;

        public PlateOneImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }

    /**
     * Month-day hour:minute text of the last updateDateText call.
     */
    private String dateText;

    /**
     * Refreshes the stored time and rebinds row 1, the tab row.
     */
    public void refreshTime() {
        updateDateText();
        notifyItemChanged(1);
    }

    /**
     * Formats the current time with two digits for each field, as month-day hour:minute, using the
     * default locale and time zone.
     */
    public void updateDateText() {
        Date date = new Date();
        dateText = new SimpleDateFormat("MM-dd HH:mm").format(date);
    }

    /**
     * Called with the search bar's measured height in pixels once that bar is attached.
     */
    public interface HeightListener {
        void onHeightChanged(int height);
    }

    /**
     * Should be set before the header binds, because the attach callback reads this field when it
     * fires and does nothing while it is null.
     */
    public void setHeightListener(HeightListener heightListener) {
        this.heightListener = heightListener;

    }
}
