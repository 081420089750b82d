/*
 * Drives a RecyclerView feed of posts, laid out as an optional header row, then one row per post,
 * then a footer row. getItemViewType and getItemType choose a view type from the header flags, the
 * ad flag, whether the post has a usable video and how many attachments it has. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it and wires its click handlers. The
 * post list passed in by the caller, the static header lists with their child adapters, and the
 * cached headerCount are shared by binding, by the network callbacks (like, delete, blacklist,
 * reply delete) and by the bus events, all of which edit items and then notify the adapter. Video
 * rows download their file before playing it, and the set of views ready to play is kept for the
 * caller.
 */
package com.mirovel.forum.fragment.pai.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.ForumListActivity;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.Pai.PaiLikeListActivity;
import com.mirovel.forum.activity.Pai.PaiTagActivity;
import com.mirovel.forum.activity.Pai.Pai_NearDynamicActivity;
import com.mirovel.forum.activity.Pai.Pai_NewForumSquareActivity;
import com.mirovel.forum.activity.Pai.Pai_WeekorMonthHotActivity;
import com.mirovel.forum.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.mirovel.forum.activity.Pai.VideoPlayActivity;
import com.mirovel.forum.activity.ReportActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.api.UserApi;
import com.mirovel.forum.base.download.DownloadCallback;
import com.mirovel.forum.base.download.DownloadManager;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.AttachesEntity;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.chat.Chat_BadManEntity;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.entity.pai.VideoEntity;
import com.mirovel.forum.event.ReplyItem;
import com.mirovel.forum.event.pai.EnabledHolder;
import com.mirovel.forum.event.pai.TopicMedia;
import com.mirovel.forum.fragment.adapter.PaiTopAdPagerAdapter;
import com.mirovel.forum.util.AppConstants;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.DrawableTintUtil;
import com.mirovel.forum.util.FileNameUtil;
import com.mirovel.forum.util.FileUtils2;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.ReplyDeleter;
import com.mirovel.forum.util.RichTextUtils;
import com.mirovel.forum.util.SmileUtils;
import com.mirovel.forum.util.StatisticsUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.BlackListDialog;
import com.mirovel.forum.wedgit.CircleIndicator;
import com.mirovel.forum.wedgit.CycleViewPager;
import com.mirovel.forum.wedgit.FullyGridLayoutManager;
import com.mirovel.forum.wedgit.FullyLinearLayoutManager;
import com.mirovel.forum.wedgit.ReplyView;
import com.mirovel.forum.wedgit.UserLevelLayout;
import com.mirovel.forum.wedgit.dialog.ItemLongClickDialog;
import com.mirovel.forum.wedgit.dialog.PaiItemDialog;
import com.mirovel.forum.wedgit.dialog.PaiReplyDialog;
import com.mirovel.forum.wedgit.listVideo.widget.CircleProgressView;
import com.mirovel.forum.wedgit.listVideo.widget.ListTextureVideoView;
import com.mirovel.forum.wedgit.share.ShareDialog;
import com.easemob.chat.EMContactManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.wangjing.expandablelayout.ExpandableTextview;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Adapter positions run as an optional header at 0, then the posts, then one footer at
 * getItemCount() - 1. A post's index in items is its adapter position minus computeHeaderCount().
 * With a header and 10 posts there are 12 positions: position 5 is items[4] and position 11 is the
 * footer. Without a header there are 11 positions, and position 5 is items[5].
 */
public class PaiRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Static because the static nested HeaderViewHolder reads it when it builds its child
     * adapters. Each constructor call overwrites it, so the adapter created last decides the
     * context for every header holder built after that.
     */
    private static Context mContext;
    private LayoutInflater inflater;
    /**
     * Gets empty message 2 when the 24-hour users bar in the header is tapped, and empty message 1
     * when the footer retry text is tapped.
     */
    private Handler mainHandler;
    /**
     * Gets delayed message 1001 with the header CycleViewPager as obj, 5000 ms ahead. Binding the
     * header and each page change first remove any pending 1001, so this code keeps no more than
     * one of them queued.
     */
    private Handler likeHandler;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Picks an index from 0 to 6 into AppConstants.colorDrawables for image placeholders.
     * bindImage and the ad binding recreate it if it is null.
     */
    private Random random;

    private MainTabActivity mainActivity;
    private ForumApi<SimpleReplyEntity> replyRequest;
    private ItemClickListener itemClickListener;
    private ProgressDialog progressDialog;
    private ForumApi<SimpleReplyEntity> deleteRequest;
    private BlackListDialog blackListDialog;
    private UserApi<Chat_BadManEntity> blackListRequest;
    private PaiItemDialog itemMenuDialog;
    /**
     * Written during each post-row bind. It holds the post itself when the post has four replies
     * or fewer, or a trimmed copy with only the last four replies and the post id. The reply
     * binders read from it, so it must be set before they are called.
     */
    private PaiRecommendEntity.DataEntity.ListEntity currentEntity;
    /**
     * One dialog serves every row. The share tap fills it with that row's data and replaces its
     * report and delete listeners.
     */
    private ShareDialog shareDialog = null;


    private android.support.v4.app.FragmentManager fragmentManager;
    /**
     * The caller's list, changed in place by addItems, clearAll, the delete and blacklist paths
     * and the like and reply updates. The caller sees every change without any copy being made.
     */
    private List<PaiRecommendEntity.DataEntity.ListEntity> items;

    private RecyclerView recyclerView;
    /**
     * Created empty here and handed, with the adapter position, to each row's ExpandableTextview
     * when its text is set.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Set from preferences in the constructor and later from EnabledHolder events. It is read only
     * when playVideo decides whether to start a download by itself.
     */
    private boolean autoPlayVideo = true;

    /**
     * The header lists are static so the static HeaderViewHolder can pass them to its child
     * adapters. The setters below replace them, and clearAll empties all of them except topAds.
     */
    private static List<PaiRecommendEntity.DataEntity.TopAdEntity> topAds = new ArrayList<>();
    private static List<PaiRecommendEntity.DataEntity.TopicsEntity> topics = new ArrayList<>();
    private static List<PaiRecommendEntity.DataEntity.UsersEntity> users = new ArrayList<>();
    private static List<PaiRecommendEntity.DataEntity.BarEntity> bars = new ArrayList<>();
    /**
     * topAdAdapter is created in the constructor. The topic, user and bar adapters are created and
     * assigned by the HeaderViewHolder constructor, so they stay null until a header holder
     * exists. Header binding calls their update methods only after such a holder has been made.
     */
    private static PaiTopAdPagerAdapter topAdAdapter;
    private static PaiTopicAdapter topicAdapter;
    private static PaiHotUserAdapter userAdapter;
    private static PaiBarAdapter barAdapter;
    /**
     * Deletes a whole post from the share dialog. Its result comes back through the listener
     * installed by setupDeleteCallback.
     */
    private ReplyDeleter deleteHelper = null;


    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg.what == 110) {

            }
        }
    };


    /**
     * Footer state read when the footer binds: 1 shows the progress bar, 2 the no-more text and 3
     * the retry text. Any other value leaves the footer views as they were.
     */
    private int tabMode = 1;
    /**
     * If any of these four flags is true, position 0 becomes the header row and every post moves
     * down by one.
     */
    private boolean hasTopAd = false;
    private boolean hasTopic = false;
    private boolean hasUser = false;
    private boolean hasBar = false;
    /**
     * 0 or any other value. It swaps the bar title and its "more" target in the header, and the
     * title and dropdown on the first post row.
     */
    private int tabType = 0;

    /**
     * 0 or 1, written by computeHeaderCount and at the start of onBindViewHolder. likeItem,
     * removeItem, refreshItem, onEventMainThread and the reply long-press and delete paths read
     * the stored value, so they rely on the most recent recomputation.
     */
    private int headerCount = 0;
    /**
     * Holds video views whose download finished and got a file path. downloadAndPlay adds them,
     * onViewRecycled removes them, and getVideoViews hands the live set to the caller.
     */
    private Set<ListTextureVideoView> videoViews = new HashSet<>();
    /**
     * While true, a download that finishes sets the video path but does not call start.
     */
    private boolean videoPaused = false;

    /**
     * The context must be a MainTabActivity, because it is cast to one below and any other type
     * throws ClassCastException. The three handlers, the refresh layout and the fragment manager
     * are kept for click handlers and header touch handling.
     */
    public PaiRecommendAdapter(final Context context, RecyclerView recyclerView, List<PaiRecommendEntity.DataEntity.ListEntity> items, Handler mainHandler, SwipeRefreshLayout refreshLayout,
                               android.support.v4.app.FragmentManager fm, Handler likeHandler) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.recyclerView = recyclerView;
        this.selectedItems = new SparseBooleanArray();
        this.items = items;
        this.mainHandler = mainHandler;
        this.likeHandler = likeHandler;
        this.refreshLayout = refreshLayout;
        this.fragmentManager = fm;
        random = new Random();
        mainActivity = (MainTabActivity) context;
        replyRequest = new ForumApi<>();
        // Registers with the application bus. The onEventMainThread(ReplyItem) and
        // onEvent(EnabledHolder) methods below take the events this adapter handles.
        MyApplication.getBus().register(this);
        topAdAdapter = new PaiTopAdPagerAdapter(mContext);
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Preset text for the blacklist request. deleteItem sets its own message before it shows
        // the same dialog.
        progressDialog.setMessage("正在加入黑名单...");
        deleteRequest = new ForumApi<>();
        autoPlayVideo = AppPrefs.getInstance().isWifiVideo();
        shareDialog = new ShareDialog(mContext);
        deleteHelper = new ReplyDeleter(context);
        // Must run after deleteHelper is assigned on the line above, because it installs the
        // listener on that object.
        setupDeleteCallback();
    }


    /**
     * Does not notify the adapter. The new type shows once the header or the first post row is
     * bound again.
     */
    public void setTabType(int type) {
        this.tabType = type;
    }

    public boolean hasTopAd() {
        return hasTopAd;
    }

    /**
     * None of these setters notifies the adapter, even though getItemCount and getItemViewType
     * depend on the flags. The caller has to refresh the adapter after changing them.
     */
    public void setHasTopAd(boolean hasTopAd) {
        this.hasTopAd = hasTopAd;
    }

    public boolean hasTopic() {
        return hasTopic;
    }

    public void setHasTopic(boolean hasTopic) {
        this.hasTopic = hasTopic;
    }

    public boolean hasUser() {
        return hasUser;
    }

    public void setHasUser(boolean hasUser) {
        this.hasUser = hasUser;
    }

    public boolean hasBar() {
        return hasBar;
    }

    public void setHasBar(boolean hasBar) {
        this.hasBar = hasBar;
    }


    /**
     * One footer row, plus one header row when any header flag is set, plus one row per post.
     * Example: no flags and 10 posts give 11, and any flag with 10 posts gives 12. A null items
     * list leaves only the header and footer.
     */
    @Override
    public int getItemCount() {

        int size = 1;
        if (hasTopAd() || hasTopic() || hasUser() || hasBar()) {
            size = 2;
        } else {
            size = 1;
        }

        return (null != items ? size + items.size() : size);
    }

    /**
     * Position 0 returns type 1 (header) only when a header flag is set. Otherwise it falls
     * through to getItemType like every other position, after the header row is subtracted.
     */
    @Override
    public int getItemViewType(int position) {

        switch (position) {
            case 0:
                if (hasTopAd() || hasTopic() || hasUser() || hasBar()) {
                    return 1;
                } else {
                    return getItemType(position - computeHeaderCount());
                }


            default:
                return getItemType(position - computeHeaderCount());
        }


    }

    /**
     * Takes an index into items. The footer test runs first, so items.get is never called with
     * index == items.size(). Example with a header and 10 posts: getItemCount is 12, position 11
     * gives index 10, and 10 + 1 + 1 == 12 returns type 3.
     */
    private int getItemType(int position) {

        //footerview
        if (position + 1 + computeHeaderCount() == getItemCount()) {
            return 3;
        }


        // Ads are tested before video, so a post with is_ad 1 gets the ad layout even if it also
        // has a video.
        if (items.get(position).getIs_ad() == 1) {
            //ad view
            return 10;
        } else if (items.get(position).getVideo() == null || TextUtils.isEmpty(items.get(position).getVideo().getUrl())
                || items.get(position).getVideo().getWidth() == 0) {


            // If getAttaches() throws, for example on a null list, pattern stays 0 and the post
            // uses the no-image layout.
            int pattern = 0;
            try {
                pattern = items.get(position).getAttaches().size();
            } catch (Exception e) {

            }
            // Attachment count to layout: 0 gives 5, 1 gives 6, 2 or 3 gives 7, 4 gives 8, and 5
            // or more gives 9. Example: a post with 7 images gets type 9, and the nine-grid binder
            // shows the first seven.
            switch (pattern) {
                case 0:
                    //no image view
                    return 5;
                case 1:
                    //only one image view
                    return 6;
                case 2:
                    //two image view
                    return 7;
                case 3:
                    //three image view
                    return 7;
                case 4:
                    //four image view
                    return 8;
                default:
                    //nine image view
                    return 9;
            }

        } else {
            //video view
            return 11;
        }


    }

    /**
     * Also writes the headerCount field. Every call therefore refreshes the value that the
     * callbacks and removeItem read later.
     */
    private int computeHeaderCount() {

        headerCount = 0;
        if (hasTopAd() || hasUser() || hasTopic() || hasBar()) {
            headerCount++;
        }

        return headerCount;
    }


    /**
     * Types 1 and 5 to 11 each inflate their own layout. The footer type 3, and any other value,
     * reaches the default branch and gets the footer layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.item_pairecommendfragment_header, parent, false);
                // The refresh layout goes into the holder so that its touch listeners can switch
                // pull-to-refresh off while the user drags the pager or the header lists.
                holder = new HeaderViewHolder(view, refreshLayout);

                break;
            default:
                view = inflater.inflate(R.layout.item_footer, parent, false);
                holder = new FooterViewHolder(view);

                break;
            case 5:
                view = inflater.inflate(R.layout.item_pai_recommend_hot_nopic, parent, false);
                holder = new ListItemViewHolder(view);
                break;
            case 6:
                view = inflater.inflate(R.layout.item_pai_recommend_hot_onepic, parent, false);
                holder = new OneImageViewHolder(view);
                break;
            case 7:
                view = inflater.inflate(R.layout.item_pai_recommend_hot_2or3pic, parent, false);
                holder = new ThreeImageViewHolder(view);
                break;
            case 8:
                view = inflater.inflate(R.layout.item_pai_recommend_hot_fourpic, parent, false);
                holder = new FourImageViewHolder(view);
                break;
            case 9:
                view = inflater.inflate(R.layout.item_pai_recommend_hot_5or9pic, parent, false);
                holder = new NineImageViewHolder(view);
                break;
            case 10:
                //ad view;
                view = inflater.inflate(R.layout.item_pai_recommend_ad, parent, false);
                holder = new AdViewHolder(view);
                break;
            case 11:
                //video view
                view = inflater.inflate(R.layout.item_pai_recommend_video, parent, false);
                holder = new VideoViewHolder(view);
                break;


        }

        return holder;


    }


    /**
     * The whole bind runs inside one try. An exception, such as a post with an empty attachment
     * list reaching a get(0), is printed and leaves the row partly bound rather than crashing the
     * list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        try {
            // Recomputed on every bind, so the headerCount used by callbacks created here matches
            // the header state at bind time.
            headerCount = 0;
            if (hasTopAd() || hasTopic() || hasUser() || hasBar()) {
                headerCount++;
            }
            //header layout
            if (holder instanceof HeaderViewHolder) {
                final HeaderViewHolder header = (HeaderViewHolder) holder;
                // The header is kept out of the recycle pool, so its holder is not reused for
                // another position.
                header.setIsRecyclable(false);
                if (hasTopAd()) {
                    header.adLayout.setVisibility(View.VISIBLE);

                    // Removes any pending 1001 before a new one is scheduled, so rebinding the
                    // header does not add a second timer.
                    if (likeHandler.hasMessages(1001)) {
                        likeHandler.removeMessages(1001);
                    }

                    // CycleViewPager gets type 1 when there is more than one ad and type 0
                    // otherwise.
                    if (topAds.size() > 1) {
                        header.viewPager.setPagerType(1);
                    } else {
                        header.viewPager.setPagerType(0);
                    }
                    header.viewPager.setAdapter(topAdAdapter);
                    topAdAdapter.setItems(topAds);
                    // The indicator and the timed 1001 message are used only with two or more ads.
                    // With a single ad the indicator is hidden.
                    if (topAds.size() > 1) {
                        header.indicator.setViewPager(header.viewPager);

                        Message msg = new Message();
                        msg.what = 1001;
                        msg.obj = header.viewPager;
                        likeHandler.sendMessageDelayed(msg, 5000);
                    } else {
                        header.indicator.setVisibility(View.GONE);
                        // In the single-ad case this puts a no-op listener in the pager's single
                        // setOnPageChangeListener slot. The listener added with
                        // addOnPageChangeListener below is kept in a separate list and still runs.
                        header.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                    }

                    // Each page change removes the pending 1001 and schedules a new one 5000 ms
                    // ahead, so the delay starts over after every swipe or automatic page turn.
                    header.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {

                            if (likeHandler.hasMessages(1001)) {
                                likeHandler.removeMessages(1001);
                            }

                            Message msg = new Message();
                            msg.what = 1001;
                            msg.obj = header.viewPager;
                            likeHandler.sendMessageDelayed(msg, 5000);


                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                } else {
                    header.adLayout.setVisibility(View.GONE);
                }
                if (hasTopic()) {
                    header.topicLayout.setVisibility(View.VISIBLE);

                    // Tapping the topic ranking header posts a new TopicMedia on the application
                    // bus. The adapter does not open anything itself.
                    header.topicRankLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TopicMedia topicMedia = new TopicMedia();
                            MyApplication.getBus().post(topicMedia);

                        }
                    });
                    // topicAdapter was created by this header holder's constructor, so it exists
                    // here. It receives the current static topics list, which setTopics may have
                    // replaced.
                    topicAdapter.updateTopics(topics);

                } else {
                    header.topicLayout.setVisibility(View.GONE);
                }

                if (hasUser()) {
                    header.layout24h.setVisibility(View.VISIBLE);
                    header.topicLayout24h.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The 24-hour users bar is handled by whatever owns mainHandler,
                            // through message 2.
                            mainHandler.sendEmptyMessage(2);
                        }
                    });
                    userAdapter.updateUsers(users);

                } else {
                    header.layout24h.setVisibility(View.GONE);
                }

                if (hasBar()) {
                    header.barLayout.setVisibility(View.VISIBLE);

                    // With tabType 0 the bar's "more" opens Pai_NewForumSquareActivity. Any other
                    // tabType gives a different title and opens
                    // Pai_WeekorMonthHotWithChooseActivity.
                    if (tabType == 0) {
                        header.barNameText.setText("新帖广场");
                        header.barText.setText("更多");
                        header.barMoreLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, Pai_NewForumSquareActivity.class);
                                mContext.startActivity(intent);
                            }
                        });

                    } else {
                        header.barNameText.setText("今日热门");
                        header.barText.setText("更多");
                        header.barMoreLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, Pai_WeekorMonthHotWithChooseActivity.class);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                    barAdapter.updateBars(bars);
                } else {
                    header.barLayout.setVisibility(View.GONE);
                }
            } else if (holder instanceof AdViewHolder) {  //ad layout
                final AdViewHolder aholder = (AdViewHolder) holder;
                // Ad rows use the same position-to-index conversion as posts, so an ad at adapter
                // position 3 with a header present is items[2].
                final PaiRecommendEntity.DataEntity.ListEntity entity = items.get(position - computeHeaderCount());

                // Appending "" turns a null avatar into the text "null", so Uri.parse never gets
                // null here. The same pattern is used for the other text fields in this class.
                ImageUtil.setImageUri(aholder.headImage, Uri.parse(entity.getAvatar() + ""));

                if (entity.getVip() == 1) {
                    aholder.vipIcon.setVisibility(View.VISIBLE);
                } else {
                    aholder.vipIcon.setVisibility(View.GONE);
                }

                aholder.nameText.setText(entity.getNickname() + "");

                aholder.levelView.setLevel(entity.getU_level(), entity.getLv_name(), entity.getGender());
                aholder.timeText.setText(entity.getCreated_at() + "");
                if (StringUtils.isEmpty(entity.getReason())) {
                    aholder.reasonText.setVisibility(View.GONE);
                } else {
                    aholder.reasonText.setVisibility(View.VISIBLE);
                    aholder.reasonText.setText(entity.getReason() + "");
                }
                aholder.contentText.setText(SmileUtils.getSmiledText(mContext, entity.getContent()));

                //ad layout
                if (entity.getShow_ad() == 1) {
                    aholder.adTagIcon.setVisibility(View.VISIBLE);
                } else {
                    aholder.adTagIcon.setVisibility(View.GONE);
                }
                try {
                    int item_position = position - computeHeaderCount();
                    LogUtil.logDebug("item_position", "==>item_position=" + item_position + "==>getSize==" + computeHeaderCount() + "==>position==" + position);
                    // Only the post at items index 0 shows the top bar with the hot and nearby
                    // entries and hides its divider. Every later row hides the bar and shows the
                    // divider, so a recycled first-row holder is reset when it is reused lower
                    // down.
                    if (item_position == 0) {
                        aholder.topHotLayout.setVisibility(View.VISIBLE);
                        aholder.divider.setVisibility(View.GONE);
                        aholder.hotNearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, Pai_NearDynamicActivity.class);
                                mContext.startActivity(intent);

                            }
                        });
                    } else {
                        aholder.topHotLayout.setVisibility(View.GONE);
                        aholder.divider.setVisibility(View.VISIBLE);
                    }


                    // tabType 0 gives this title a down-arrow and a tap that opens
                    // showHotTabPopup. Other types clear both, because a recycled holder may still
                    // carry them from an earlier bind.
                    if (tabType == 0) {
                        aholder.hotNameText.setText("今日热门");
                        // setCompoundDrawables draws with the drawable's current bounds, so the
                        // bounds are set to its minimum size first. Without this the arrow would
                        // have empty bounds and not show.
                        Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_arrow_below);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        aholder.hotNameText.setCompoundDrawables(null, null, drawable, null);


                        aholder.hotNameText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                showHotTabPopup(aholder.hotNameText);

                            }
                        });

                    } else {
                        aholder.hotNameText.setText("新帖广场");
                        aholder.hotNameText.setCompoundDrawables(null, null, null, null);
                        aholder.hotNameText.setOnClickListener(null);

                    }

                    // Read outside the click handler, so the tap uses the type this row had when
                    // it was bound.
                    final int ad_type = entity.getTo_type();

                    // If attaches is null or its first url is null, the ad image keeps whatever it
                    // showed before and no click handler is set. An empty list throws at get(0),
                    // and the catch below handles it.
                    if (entity.getAttaches() == null || entity.getAttaches().get(0).getUrl() == null) {

                    } else {
                        GenericDraweeHierarchy hierarchy = aholder.adImage.getHierarchy();
                        if (random == null) {
                            random = new Random();
                        }
                        // nextInt(7) gives an index from 0 to 6. The same colour is used for the
                        // placeholder and the failure image, so a failed load looks like one still
                        // loading.
                        Drawable holderDrawable = AppConstants.colorDrawables[random.nextInt(7)];
                        hierarchy.setPlaceholderImage(holderDrawable);
                        hierarchy.setFailureImage(holderDrawable);

                        // ResizeOptions(750, 300) asks Fresco to decode at about that size instead
                        // of at full resolution.
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(parseUri(entity.getAttaches().get(0).getUrl() + ""))
                                .setResizeOptions(new ResizeOptions(750, 300))
                                .build();
                        // Passing the old controller lets Fresco reuse it when the holder is
                        // rebound, rather than building a new one from nothing.
                        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                                .setOldController(aholder.adImage.getController())
                                .setImageRequest(request).build();
                        aholder.adImage.setController(controller);

                        aholder.adLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = null;
                                // to_type picks the target: 1 is a forum post (tid), 2 a tag
                                // (tag_id), 3 a web page (url), 4 a forum list (fid) and 5 a post
                                // detail (id). 6 goes through DensityUtil.openUrl without an
                                // intent, and any other value does nothing.
                                switch (ad_type) {
                                    case 1:
                                        //posts detail
                                        intent = new Intent(mContext, PostActivity.class);
                                        intent.putExtra("tid", entity.getTo_id() + "");
                                        break;
                                    case 2:
                                        intent = new Intent(mContext, PaiTagActivity.class);
                                        intent.putExtra("tag_id", entity.getTo_id() + "");
                                        break;
                                    case 3:
                                        intent = new Intent(mContext, WebviewActivity.class);
                                        intent.putExtra("url", entity.getTo_url() + "");
                                        break;
                                    case 4:
                                        intent = new Intent(mContext, ForumListActivity.class);
                                        intent.putExtra("fid", entity.getTo_id() + "");
                                        break;
                                    case 5:

                                        intent = new Intent(mContext, PaiDetailActivity.class);
                                        intent.putExtra("id", entity.getTo_id() + "");
                                        break;

                                    case 6:

                                        DensityUtil.openUrl(mContext, entity.getTo_url() + "");
                                        break;
                                }

                                // Only taps that built an intent are recorded and started, so type
                                // 6 and unknown types are not sent to StatisticsUtil here.
                                if (intent != null) {
                                    StatisticsUtil.recordClick(entity.getId(), 2, position, 21);
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                if (holder instanceof VideoViewHolder) {

                    // Video rows show the first attachment as a cover while playVideo decides
                    // whether to download. The post must have at least one attachment, or get(0)
                    // throws into the outer catch.
                    VideoEntity videoEntity = items.get(position - computeHeaderCount()).getVideo();
                    VideoViewHolder vholder = (VideoViewHolder) holder;
                    loadImage(vholder.coverImage, items.get(position - computeHeaderCount()).getAttaches().get(0).getUrl());
                    vholder.playVideo(videoEntity.getUrl());
                } else if (holder instanceof OneImageViewHolder) {
                    OneImageViewHolder oneImageViewHolder = (OneImageViewHolder) holder;
                    PaiRecommendEntity.DataEntity.ListEntity entity = items.get(position - computeHeaderCount());

                    // With a known width and height, ImageUtil.getScaledSizeString returns a
                    // "width#height" string that is parsed into fixed layout sizes. Without them
                    // the image is drawn square.
                    String key;
                    AttachesEntity attachesEntity = entity.getAttaches().get(0);
                    if (attachesEntity.getWidth() != 0 && attachesEntity.getHeight() != 0) {

                        key = ImageUtil.getScaledSizeString(attachesEntity.getWidth(), attachesEntity.getHeight());

                        // The text before '#' is the width and the text after it is the height.
                        // For example, "300#200" gives a 300 by 200 view. A string without '#'
                        // throws at index 1 into the outer catch.
                        int width = Integer.parseInt(key.split("#")[0]);
                        int height = Integer.parseInt(key.split("#")[1]);
                        oneImageViewHolder.imageOne.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                    } else {

                        oneImageViewHolder.imageOne.setAspectRatio(1f);
                    }

                    bindImage(oneImageViewHolder.imageOne, oneImageViewHolder.gifOne, entity.getAttaches(), 0, mContext);
                } else if (holder instanceof ThreeImageViewHolder) {
                    ThreeImageViewHolder threeImageViewHolder = (ThreeImageViewHolder) holder;
                    PaiRecommendEntity.DataEntity.ListEntity entity = items.get(position - computeHeaderCount());

                    // The first two slots are bound every time. The third is made visible and
                    // bound only when there are exactly three attachments. INVISIBLE keeps its
                    // space, so two images stay the same width as three.
                    bindImage(threeImageViewHolder.imageOne, threeImageViewHolder.gifOne, entity.getAttaches(), 0, mContext);
                    bindImage(threeImageViewHolder.imageTwo, threeImageViewHolder.gifTwo, entity.getAttaches(), 1, mContext);
                    if (entity.getAttaches().size() == 3) {
                        threeImageViewHolder.rowThree.setVisibility(View.VISIBLE);
                        bindImage(threeImageViewHolder.imageThree, threeImageViewHolder.gifThree, entity.getAttaches(), 2, mContext);
                    } else {
                        threeImageViewHolder.rowThree.setVisibility(View.INVISIBLE);
                    }
                } else if (holder instanceof FourImageViewHolder) {
                    FourImageViewHolder fourImageViewHolder = (FourImageViewHolder) holder;
                    PaiRecommendEntity.DataEntity.ListEntity entity = items.get(position - computeHeaderCount());

                    bindImage(fourImageViewHolder.imageOne, fourImageViewHolder.gifOne, entity.getAttaches(), 0, mContext);
                    bindImage(fourImageViewHolder.imageTwo, fourImageViewHolder.gifTwo, entity.getAttaches(), 1, mContext);
                    bindImage(fourImageViewHolder.imageThree, fourImageViewHolder.gifThree, entity.getAttaches(), 2, mContext);
                    bindImage(fourImageViewHolder.imageFour, fourImageViewHolder.gifFour, entity.getAttaches(), 3, mContext);
                } else if (holder instanceof NineImageViewHolder) {
                    NineImageViewHolder nineImageViewHolder = (NineImageViewHolder) holder;
                    PaiRecommendEntity.DataEntity.ListEntity entity = items.get(position - computeHeaderCount());
                    // The first five slots are bound without any check, so this layout needs at
                    // least five attachments. getItemType sends only posts with five or more
                    // images here.
                    final int image_size = entity.getAttaches().size();

                    bindImage(nineImageViewHolder.imageOne, nineImageViewHolder.gifOne, entity.getAttaches(), 0, mContext);
                    bindImage(nineImageViewHolder.imageTwo, nineImageViewHolder.gifTwo, entity.getAttaches(), 1, mContext);
                    bindImage(nineImageViewHolder.imageThree, nineImageViewHolder.gifThree, entity.getAttaches(), 2, mContext);

                    bindImage(nineImageViewHolder.imageFour, nineImageViewHolder.gifFour, entity.getAttaches(), 3, mContext);
                    bindImage(nineImageViewHolder.imageFive, nineImageViewHolder.gifFive, entity.getAttaches(), 4, mContext);


                    // Example with 7 attachments: slots 1 to 6 are bound, the third row is shown
                    // with the seventh image, and slots 8 and 9 are INVISIBLE. With 5 or 6 the
                    // whole third row is GONE.
                    if (image_size >= 6) {
                        nineImageViewHolder.rowSix.setVisibility(View.VISIBLE);
                        bindImage(nineImageViewHolder.imageSix, nineImageViewHolder.gifSix, entity.getAttaches(), 5, mContext);
                    } else {
                        nineImageViewHolder.rowSix.setVisibility(View.INVISIBLE);
                    }


                    if (image_size >= 7) {
                        nineImageViewHolder.threeRowLayout.setVisibility(View.VISIBLE);
                        nineImageViewHolder.rowSeven.setVisibility(View.VISIBLE);
                        bindImage(nineImageViewHolder.imageSeven, nineImageViewHolder.gifSeven, entity.getAttaches(), 6, mContext);
                    } else {
                        nineImageViewHolder.threeRowLayout.setVisibility(View.GONE);
                        nineImageViewHolder.rowSeven.setVisibility(View.GONE);
                    }
                    if (image_size >= 8) {

                        nineImageViewHolder.threeRowLayout.setVisibility(View.VISIBLE);
                        nineImageViewHolder.rowEight.setVisibility(View.VISIBLE);
                        bindImage(nineImageViewHolder.imageEight, nineImageViewHolder.gifEight, entity.getAttaches(), 7, mContext);
                    } else {
                        nineImageViewHolder.rowEight.setVisibility(View.INVISIBLE);

                    }
                    if (image_size >= 9) {

                        nineImageViewHolder.threeRowLayout.setVisibility(View.VISIBLE);
                        nineImageViewHolder.rowNine.setVisibility(View.VISIBLE);
                        bindImage(nineImageViewHolder.imageNine, nineImageViewHolder.gifNine, entity.getAttaches(), 8, mContext);
                    } else {
                        nineImageViewHolder.rowNine.setVisibility(View.INVISIBLE);
                    }

                }

                // Every post holder (no-image, image, video) extends ListItemViewHolder, so after
                // its media part above, this block fills the shared author, text, actions, likes
                // and replies. Ad and footer holders are not subclasses and skip it.
                if (holder instanceof ListItemViewHolder) {
                    final ListItemViewHolder holder1 = (ListItemViewHolder) holder;
                    final PaiRecommendEntity.DataEntity.ListEntity entity = items.get(position - computeHeaderCount());
                    final int item_position = position - computeHeaderCount();
                    // As in the ad row, only items index 0 shows the top hot/nearby bar. Its
                    // nearby entry opens Pai_NearDynamicActivity with no extras.
                    if (item_position == 0) {
                        holder1.topHotLayout.setVisibility(View.VISIBLE);
                        holder1.divider.setVisibility(View.GONE);
                        holder1.hotNearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, Pai_NearDynamicActivity.class);
                                mContext.startActivity(intent);

                            }
                        });
                    } else {
                        holder1.topHotLayout.setVisibility(View.GONE);
                        holder1.divider.setVisibility(View.VISIBLE);
                    }


                    if (tabType == 0) {
                        holder1.hotNameText.setText("今日热门");


                        Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_arrow_below);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder1.hotNameText.setCompoundDrawables(null, null, drawable, null);


                        holder1.hotNameText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                showHotTabPopup(holder1.hotNameText);

                            }
                        });
                    } else {
                        holder1.hotNameText.setText("新帖广场");
                        holder1.hotNameText.setCompoundDrawables(null, null, null, null);
                        holder1.hotNameText.setOnClickListener(null);

                    }

                    // vip 1 shows the badge, and any other value hides it.
                    if (entity.getVip() == 1) {
                        holder1.vipIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder1.vipIcon.setVisibility(View.GONE);
                    }
                    ImageUtil.setImageUri(holder1.headImage, Uri.parse(entity.getAvatar() + ""));
                    // The avatar opens the author's home page, with the user id sent as a string.
                    holder1.headImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, PersonHomeActivity.class);
                            intent.putExtra("uid", entity.getUser_id() + "");
                            mContext.startActivity(intent);
                        }
                    });
                    holder1.belowIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(mContext, "点击下拉展示啦", Toast.LENGTH_SHORT).show();
                        }
                    });


                    holder1.nameText.setText(entity.getNickname() + "");
                    try {
                        entity.getGender();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (StringUtils.isEmpty(entity.getContent())) {
                        holder1.expandTextView.setVisibility(View.GONE);
                    } else {
                        holder1.expandTextView.setVisibility(View.VISIBLE);
                        // The content goes through RichTextUtils.buildLinkSpans together with the
                        // post's tags. The ExpandableTextview gets the shared selectedItems array
                        // and the adapter position along with the text.
                        holder1.expandTextView.setText(RichTextUtils.buildLinkSpans(mContext, true, holder1.expandableText, entity.getContent() + "", entity.getTags()), selectedItems, position);
                    }

                    holder1.levelView.setLevel(entity.getU_level(), entity.getLv_name(), entity.getGender());
                    // The menu gets the text shown at tap time, the post and author ids, the
                    // adapter position and the nickname, all read when the tap happens.
                    holder1.moreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showItemMenu(holder1.expandTextView.getText().toString(), entity.getId(), entity.getUser_id(), position, entity.getNickname());
                        }
                    });
                    // is_liked 1 gives the tinted pressed icon and 0 the plain one. Any other
                    // value leaves the icon the recycled holder already had.
                    if (entity.getIs_liked() == 1) {
                        holder1.zanIcon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                    } else if (entity.getIs_liked() == 0) {
                        holder1.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
                    }
                    holder1.timeText.setText(entity.getCreated_at() + "");
                    if (StringUtils.isEmpty(entity.getReason())) {
                        holder1.reasonText.setVisibility(View.GONE);
                    } else {
                        holder1.reasonText.setVisibility(View.VISIBLE);
                        holder1.reasonText.setText(entity.getReason() + "");
                    }
                    // A long press tags the view "yc" and opens a copy dialog with the text shown.
                    // Returning true consumes the press, so no click follows it.
                    holder1.expandableText.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            view.setTag("yc");

                            final ItemLongClickDialog longClickDialog = new ItemLongClickDialog(mContext, holder1.expandTextView.getText().toString());
                            longClickDialog.show();
                            return true;
                        }
                    });
                    // The items index of this row. The like request and the root-row click use it,
                    // while the text click below passes the adapter position.
                    final int relativePostion = position - computeHeaderCount();
                    holder1.expandableText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(entity.getId() + "", position);
                            }

                        }
                    });

                    // The address row shows only when there is an address. Its tap opens
                    // Pai_NearDynamicActivity with the post id as an int and the address as text.
                    if (StringUtils.isEmpty(entity.getAddress())) {
                        holder1.addressLayout.setVisibility(View.GONE);
                    } else {
                        holder1.addressLayout.setVisibility(View.VISIBLE);
                        holder1.addressText.setText(entity.getAddress() + "");
                        holder1.addressLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, Pai_NearDynamicActivity.class);
                                intent.putExtra("side_id", entity.getId());
                                intent.putExtra("address", entity.getAddress() + "");

                                mContext.startActivity(intent);
                            }
                        });
                    }

                    // The title combines the author's nickname with the app's pai_name string.
                    // Null content, share url or share image become "null" through the appended
                    // "".
                    holder1.shareText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String shareId = entity.getId() + "";
                            String shareTitle = "来自" + entity.getNickname() + "的" + mContext.getString(R.string.pai_name);
                            String shareContent = entity.getContent() + "";
                            String shareUrl = entity.getShare_url() + "";
                            String shareImg = entity.getShare_img() + "";
                            shareDialog.showDialog(shareId, shareTitle, shareUrl, shareContent, shareImg, 1);
                            shareDialog.setReportVisibility(View.VISIBLE);

                            // The delete entry shows only when a user is logged in and their uid
                            // equals the post's author id.
                            if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUid() == entity.getUser_id()) {
                                shareDialog.setDeleteVisibility(View.VISIBLE);
                            } else {
                                shareDialog.setDeleteVisibility(View.GONE);
                            }

                    // shareDialog is shared by every row. These report and delete listeners are
                    // replaced on every share tap, so they act on the post whose share button was
                    // tapped.
                    shareDialog.getReportLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (shareDialog != null && shareDialog.isShowing()) {
                                shareDialog.dismiss();
                            }

                            if (!UserManager.getInstance().isLogin()) {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            } else {

                                Intent intent = new Intent(mContext, ReportActivity.class);
                                intent.putExtra("user_id", entity.getUser_id());
                                intent.putExtra("belong_type", 2);
                                intent.putExtra("type", 1);
                                intent.putExtra("belong_id", entity.getId());
                                mContext.startActivity(intent);
                            }

                        }
                    });
                    shareDialog.getDeleteLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (shareDialog != null && shareDialog.isShowing()) {
                                shareDialog.dismiss();
                            }

                            // The deleter reports back through setupDeleteCallback with the row's
                            // adapter position at the tap, where the header row is subtracted again.
                            deleteHelper.deleteReply(entity.getId(), holder1.getAdapterPosition());
                        }
                    });
                        }
                    });

                    //operation
                    holder1.zanLayout.setEnabled(true);
                    // The layout is made unclickable while the like animation runs. When the
                    // animation ends the icon flips at once from the current is_liked, the layout
                    // is made clickable again, and likeItem sends the request with the items
                    // index. items changes only if the server answers with ret 0. A user who is
                    // not logged in is sent to the login screen.
                    holder1.zanLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserManager.getInstance().isLogin()) {
                                holder1.zanLayout.setClickable(false);
                                AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.btn_like_click);
                                set.setTarget(holder1.zanIcon);
                                set.start();
                                set.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        if (entity.getIs_liked() == 1) {
                                            holder1.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
                                        } else if (entity.getIs_liked() == 0) {
                                            holder1.zanIcon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                                        }
                                        holder1.zanLayout.setClickable(true);
                                        likeItem(entity.getId() + "", relativePostion, holder1.zanLayout);
                                    }
                                });

                            } else {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }

                        }
                    });


                    // A reply needs a logged-in user and DensityUtil.checkPermission(mContext, 3).
                    // ReplyView gets the adapter position and source 3, and onEventMainThread
                    // handles ReplyItem events with source 3 as adapter positions.
                    holder1.commentText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserManager.getInstance().isLogin()) {
                                if (DensityUtil.checkPermission(mContext, 3)) {
                                    ReplyView replyView = new ReplyView();
                                    replyView.show(fragmentManager, position, entity.getId(), 3, holder1.commentText.getWindowToken());

                                }
                            } else {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }

                        }
                    });


                    //点赞布局最下面的数据
                    int likesSize = 0;
                    // If the likes list is null, the exception leaves likesSize at 0 and the like
                    // row stays hidden.
                    try {
                        likesSize = entity.getLikes().size();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    holder1.likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(mContext, PaiLikeListActivity.class);
                            intent.putExtra("side_id", entity.getId() + "");
                            mContext.startActivity(intent);

                        }
                    });
                    // All eight avatar slots and the row are hidden first, so a recycled holder
                    // shows none of its earlier avatars. The switch then shows the first likesSize
                    // slots. Example: 3 likes show slots 1 to 3. Any count of 8 or more shows the
                    // first eight.
                    holder1.likeLayout.setVisibility(View.GONE);
                    holder1.likeAvatar1.setVisibility(View.GONE);
                    holder1.likeAvatar2.setVisibility(View.GONE);
                    holder1.likeAvatar3.setVisibility(View.GONE);
                    holder1.likeAvatar4.setVisibility(View.GONE);
                    holder1.likeAvatar5.setVisibility(View.GONE);
                    holder1.likeAvatar6.setVisibility(View.GONE);
                    holder1.likeAvatar7.setVisibility(View.GONE);
                    holder1.likeAvatar8.setVisibility(View.GONE);
                    holder1.zanNumText.setText(entity.getLike_num() + "赞");

                    switch (likesSize) {
                        case 0:
                            holder1.likeLayout.setVisibility(View.GONE);
                            break;
                        case 1:
                            holder1.likeLayout.setVisibility(View.VISIBLE);
                            holder1.likeAvatar1.setVisibility(View.VISIBLE);
                            ImageUtil.setImageUri(holder1.likeAvatar1, Uri.parse(entity.getLikes().get(0).getAvatar() + ""));
                            break;

                        case 2:
                            holder1.likeLayout.setVisibility(View.VISIBLE);
                            holder1.likeAvatar1.setVisibility(View.VISIBLE);
                            holder1.likeAvatar2.setVisibility(View.VISIBLE);
                            ImageUtil.setImageUri(holder1.likeAvatar1, Uri.parse(entity.getLikes().get(0).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar2, Uri.parse(entity.getLikes().get(1).getAvatar() + ""));

                            break;
                        case 3:
                            holder1.likeLayout.setVisibility(View.VISIBLE);
                            holder1.likeAvatar1.setVisibility(View.VISIBLE);
                            holder1.likeAvatar2.setVisibility(View.VISIBLE);
                            holder1.likeAvatar3.setVisibility(View.VISIBLE);
                            ImageUtil.setImageUri(holder1.likeAvatar1, Uri.parse(entity.getLikes().get(0).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar2, Uri.parse(entity.getLikes().get(1).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar3, Uri.parse(entity.getLikes().get(2).getAvatar() + ""));

                            break;
                        case 4:
                            holder1.likeLayout.setVisibility(View.VISIBLE);
                            holder1.likeAvatar1.setVisibility(View.VISIBLE);
                            holder1.likeAvatar2.setVisibility(View.VISIBLE);
                            holder1.likeAvatar3.setVisibility(View.VISIBLE);
                            holder1.likeAvatar4.setVisibility(View.VISIBLE);
                            ImageUtil.setImageUri(holder1.likeAvatar1, Uri.parse(entity.getLikes().get(0).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar2, Uri.parse(entity.getLikes().get(1).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar3, Uri.parse(entity.getLikes().get(2).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar4, Uri.parse(entity.getLikes().get(3).getAvatar() + ""));
                            break;
                        case 5:
                            holder1.likeLayout.setVisibility(View.VISIBLE);
                            holder1.likeAvatar1.setVisibility(View.VISIBLE);
                            holder1.likeAvatar2.setVisibility(View.VISIBLE);
                            holder1.likeAvatar3.setVisibility(View.VISIBLE);
                            holder1.likeAvatar4.setVisibility(View.VISIBLE);
                            holder1.likeAvatar5.setVisibility(View.VISIBLE);
                            ImageUtil.setImageUri(holder1.likeAvatar1, Uri.parse(entity.getLikes().get(0).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar2, Uri.parse(entity.getLikes().get(1).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar3, Uri.parse(entity.getLikes().get(2).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar4, Uri.parse(entity.getLikes().get(3).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar5, Uri.parse(entity.getLikes().get(4).getAvatar() + ""));
                            break;
                        case 6:
                            holder1.likeLayout.setVisibility(View.VISIBLE);
                            holder1.likeAvatar1.setVisibility(View.VISIBLE);
                            holder1.likeAvatar2.setVisibility(View.VISIBLE);
                            holder1.likeAvatar3.setVisibility(View.VISIBLE);
                            holder1.likeAvatar4.setVisibility(View.VISIBLE);
                            holder1.likeAvatar5.setVisibility(View.VISIBLE);
                            holder1.likeAvatar6.setVisibility(View.VISIBLE);
                            ImageUtil.setImageUri(holder1.likeAvatar1, Uri.parse(entity.getLikes().get(0).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar2, Uri.parse(entity.getLikes().get(1).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar3, Uri.parse(entity.getLikes().get(2).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar4, Uri.parse(entity.getLikes().get(3).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar5, Uri.parse(entity.getLikes().get(4).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar6, Uri.parse(entity.getLikes().get(5).getAvatar() + ""));
                            break;
                        case 7:
                            holder1.likeLayout.setVisibility(View.VISIBLE);
                            holder1.likeAvatar1.setVisibility(View.VISIBLE);
                            holder1.likeAvatar2.setVisibility(View.VISIBLE);
                            holder1.likeAvatar3.setVisibility(View.VISIBLE);
                            holder1.likeAvatar4.setVisibility(View.VISIBLE);
                            holder1.likeAvatar5.setVisibility(View.VISIBLE);
                            holder1.likeAvatar6.setVisibility(View.VISIBLE);
                            holder1.likeAvatar7.setVisibility(View.VISIBLE);
                            ImageUtil.setImageUri(holder1.likeAvatar1, Uri.parse(entity.getLikes().get(0).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar2, Uri.parse(entity.getLikes().get(1).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar3, Uri.parse(entity.getLikes().get(2).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar4, Uri.parse(entity.getLikes().get(3).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar5, Uri.parse(entity.getLikes().get(4).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar6, Uri.parse(entity.getLikes().get(5).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar7, Uri.parse(entity.getLikes().get(6).getAvatar() + ""));
                            break;

                        default:
                            holder1.likeLayout.setVisibility(View.VISIBLE);
                            holder1.likeAvatar1.setVisibility(View.VISIBLE);
                            holder1.likeAvatar2.setVisibility(View.VISIBLE);
                            holder1.likeAvatar3.setVisibility(View.VISIBLE);
                            holder1.likeAvatar4.setVisibility(View.VISIBLE);
                            holder1.likeAvatar5.setVisibility(View.VISIBLE);
                            holder1.likeAvatar6.setVisibility(View.VISIBLE);
                            holder1.likeAvatar7.setVisibility(View.VISIBLE);
                            holder1.likeAvatar8.setVisibility(View.VISIBLE);
                            ImageUtil.setImageUri(holder1.likeAvatar1, Uri.parse(entity.getLikes().get(0).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar2, Uri.parse(entity.getLikes().get(1).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar3, Uri.parse(entity.getLikes().get(2).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar4, Uri.parse(entity.getLikes().get(3).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar5, Uri.parse(entity.getLikes().get(4).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar6, Uri.parse(entity.getLikes().get(5).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar7, Uri.parse(entity.getLikes().get(6).getAvatar() + ""));
                            ImageUtil.setImageUri(holder1.likeAvatar8, Uri.parse(entity.getLikes().get(7).getAvatar() + ""));
                            break;

                    }
                    //回复布局的数据
                    int replySize = 0;
                    // This is the server's reply count, which can be larger than the replies list.
                    // It decides below whether the "view all" link appears.
                    try {
                        replySize = entity.getReply_num();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    // The reply area and its dividers are hidden first, and the switch below shows
                    // them again when there is at least one reply.
                    holder1.divider1.setVisibility(View.GONE);
                    holder1.commentLayout.setVisibility(View.GONE);
                    holder1.divider2.setVisibility(View.GONE);
                    holder1.commentNumText.setVisibility(View.GONE);
                    // A null replies list throws here, and the rest of the row is left unbound by
                    // the outer catch.
                    final int sub_item_size = entity.getReplies().size();
                    if (sub_item_size <= 4) {
                        currentEntity = entity;
                    } else if (sub_item_size > 4) {
                        // The trimmed entity carries only the replies and the post id, which the
                        // reply click handlers read as currentEntity.getId().
                        currentEntity = new PaiRecommendEntity.DataEntity.ListEntity();
                        List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> repliesEntityList = new ArrayList<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity>();
                        // i runs 4, 3, 2, 1, so it takes indices size-4 to size-1, the last four
                        // replies in their original order. Example: 6 replies copy indices 2, 3, 4
                        // and 5.
                        for (int i = 4; i > 0; i--) {
                            repliesEntityList.add(entity.getReplies().get(sub_item_size - i));
                        }
                        currentEntity.setReplies(repliesEntityList);
                        currentEntity.setId(entity.getId());
                    }
                    holder1.replyName1.setVisibility(View.GONE);
                    holder1.replyName2.setVisibility(View.GONE);
                    holder1.replyName3.setVisibility(View.GONE);
                    holder1.replyName4.setVisibility(View.GONE);

                    // Shows the first n reply lines of currentEntity. The default case matches
                    // case 4 because a trimmed currentEntity holds exactly four replies.
                    switch (sub_item_size) {
                        case 0:

                            break;
                        case 1:
                            holder1.divider1.setVisibility(View.VISIBLE);
                            holder1.commentLayout.setVisibility(View.VISIBLE);

                            bindFirstReply(holder1, currentEntity, position);
                            break;
                        case 2:
                            holder1.divider1.setVisibility(View.VISIBLE);
                            holder1.commentLayout.setVisibility(View.VISIBLE);

                            bindFirstReply(holder1, currentEntity, position);
                            bindSecondReply(holder1, currentEntity, position);

                            break;
                        case 3:
                            holder1.divider1.setVisibility(View.VISIBLE);
                            holder1.commentLayout.setVisibility(View.VISIBLE);

                            bindFirstReply(holder1, currentEntity, position);
                            bindSecondReply(holder1, currentEntity, position);
                            bindThirdReply(holder1, currentEntity, position);

                            break;

                        case 4:
                            holder1.divider1.setVisibility(View.VISIBLE);
                            holder1.commentLayout.setVisibility(View.VISIBLE);

                            bindFirstReply(holder1, currentEntity, position);
                            bindSecondReply(holder1, currentEntity, position);
                            bindThirdReply(holder1, currentEntity, position);
                            bindFourthReply(holder1, currentEntity, position);

                            break;
                        default:
                            holder1.divider1.setVisibility(View.VISIBLE);
                            holder1.commentLayout.setVisibility(View.VISIBLE);

                            bindFirstReply(holder1, currentEntity, position);
                            bindSecondReply(holder1, currentEntity, position);
                            bindThirdReply(holder1, currentEntity, position);
                            bindFourthReply(holder1, currentEntity, position);

                            break;
                    }
                    // Example: reply_num 9 shows the count link "(9)", which opens the detail
                    // screen with the adapter position. With reply_num 4 or less the link stays
                    // hidden, even if the list holds more.
                    if (replySize > 4) {
                        holder1.divider2.setVisibility(View.VISIBLE);
                        holder1.commentNumText.setVisibility(View.VISIBLE);
                        holder1.commentNumText.setText("查看全部(" + entity.getReply_num() + ")");
                        holder1.commentNumText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                openDetail(entity.getId() + "", position);
                            }
                        });

                    }


                    // A tap on the row's background reports the items index. A tap on the text
                    // reports the adapter position.
                    holder1.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(entity.getId() + "", relativePostion);
                            }

                        }
                    });
                } else if (holder instanceof FooterViewHolder) {

                    FooterViewHolder footerHolder = (FooterViewHolder) holder;
                    // The footer shows one of three states from tabMode, which setMode changes and
                    // then redraws.
                    switch (tabMode) {

                        case 1: //loading
                            footerHolder.progressBar.setVisibility(View.VISIBLE);
                            footerHolder.retryText.setVisibility(View.GONE);
                            footerHolder.noMoreText.setVisibility(View.GONE);
                            break;
                        case 2: //nomore data
                            footerHolder.progressBar.setVisibility(View.GONE);
                            footerHolder.retryText.setVisibility(View.GONE);
                            footerHolder.noMoreText.setVisibility(View.VISIBLE);
                            break;
                        case 3: //retry
                            footerHolder.progressBar.setVisibility(View.GONE);
                            footerHolder.retryText.setVisibility(View.VISIBLE);
                            footerHolder.noMoreText.setVisibility(View.GONE);
                            break;
                    }
                    footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry is handled by the owner of mainHandler through message 1. The
                            // footer itself changes state only when setMode is called.
                            mainHandler.sendEmptyMessage(1);
                        }
                    });
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a new PaiItemDialog each time. isMine and the application's admin flag decide which
     * options the dialog offers, and each option dismisses it.
     */
    private void showItemMenu(String message, final int id, final int userId, final int position, final String nickname) {
        itemMenuDialog = new PaiItemDialog(mContext);
        boolean isMine = (userId == UserManager.getInstance().getUid());
        itemMenuDialog.setOptions(isMine, MyApplication.getInstance().getIsAdmin(), new PaiItemDialog.PaiItemListener() {
            @Override
            public void onManage() {
                // The manage page is SIDE_MANAGE_URL with the post id added as the id query
                // parameter, opened in WebviewActivity.
                String url = ApiUrls.SIDE_MANAGE_URL + "?id=" + id;
                Intent intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
                itemMenuDialog.dismiss();
            }


            // A field of the anonymous listener that captures the text passed in, so onCopy copies
            // the text that was shown when the menu opened.
            final String content = message;

            @Override
            public void onCopy() {
                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("onItemLongClick", content));
                Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                itemMenuDialog.dismiss();

            }

            @Override
            public void onBlacklist() {

                // Blacklisting needs a login, and it refuses the user's own account with a toast
                // before any dialog opens.
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    itemMenuDialog.dismiss();
                    return;
                }

                if (userId == UserManager.getInstance().getUid()) {
                    Toast.makeText(mContext, "不能把自己加入黑名单哦", Toast.LENGTH_SHORT).show();

                    itemMenuDialog.dismiss();
                    return;
                }


                // The confirm dialog is created once and reused. Its OK listener is replaced every
                // time, so it always acts on the user from the latest menu.
                if (blackListDialog == null) {
                    blackListDialog = new BlackListDialog(mContext);
                }
                blackListDialog.showWithButtons(nickname, "确定", "取消");
                blackListDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is started, and matching posts are removed from items
                        // straight away without waiting for the server result.
                        blockUser(String.valueOf(userId));

                        // Walks backwards so removing an element does not shift the ones not yet
                        // checked. Example: if indices 3 and 4 match, 4 is removed first and 3
                        // still points at the right post.
                        for (int i = items.size() - 1; i >= 0; i--) {
                            if (items.get(i).getUser_id() == userId) {
                                items.remove(i);
                            }
                        }

                        //更新适配器
                        notifyDataSetChanged();

                        blackListDialog.dismiss();
                    }
                });
                blackListDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        blackListDialog.dismiss();
                    }
                });


                itemMenuDialog.dismiss();
                blackListDialog.show();

            }

            @Override
            public void onReport() {
                itemMenuDialog.dismiss();

                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // Reporting the user's own post shows a toast. Otherwise ReportActivity gets
                    // the author id, belong_type 2, type 1 and the post id.
                    if (userId == UserManager.getInstance().getUid()) {
                        Toast.makeText(mContext, "不能举报自己哦", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(mContext, ReportActivity.class);
                        intent.putExtra("user_id", userId);
                        intent.putExtra("belong_type", 2);
                        intent.putExtra("type", 1);
                        intent.putExtra("belong_id", id);
                        mContext.startActivity(intent);
                    }
                }

            }

            @Override
            public void onDelete() {
                itemMenuDialog.dismiss();
                // The delete request runs through deleteItem, which removes the post from items
                // only after the server returns ret 0.
                deleteItem(id);
            }
        });
        itemMenuDialog.show();
    }

    /**
     * The fourth PopupWindow argument makes it focusable. Together with the transparent
     * ColorDrawable background, a touch outside the popup closes it. The week and month entries
     * open the same activity with type 1 or 2.
     */
    private void showHotTabPopup(TextView textView) {
        final View v = LayoutInflater.from(mContext).inflate(R.layout.popwindow_todayhot, null);
        TextView weekTv = (TextView) v.findViewById(R.id.tv_week);
        TextView monthTv = (TextView) v.findViewById(R.id.tv_month);
        final PopupWindow window = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.showAsDropDown(textView);
        weekTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, Pai_WeekorMonthHotActivity.class);
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
                window.dismiss();
            }
        });
        monthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, Pai_WeekorMonthHotActivity.class);
                intent.putExtra("type", 2);
                mContext.startActivity(intent);
                window.dismiss();
            }
        });
    }


    /**
     * Replaces the static list and redraws position 0. The header bind passes the new list to
     * topicAdapter. The other three setters work the same way for their lists.
     */
    public void setTopics(List<PaiRecommendEntity.DataEntity.TopicsEntity> topics) {
        this.topics = topics;

        notifyItemChanged(0);
    }

    public void setTopAds(List<PaiRecommendEntity.DataEntity.TopAdEntity> topAds) {
        this.topAds = topAds;
        notifyItemChanged(0);
    }


    public void setUsers(List<PaiRecommendEntity.DataEntity.UsersEntity> users) {
        this.users = users;

        notifyItemChanged(0);
    }

    public void setBars(List<PaiRecommendEntity.DataEntity.BarEntity> bars) {
        this.bars = bars;
        notifyItemChanged(0);
    }

    /**
     * getItemCount is the adapter count before the add. Subtracting the header and footer rows
     * gives the index just past the last item. With a header and 10 items: 12 - 2 = 10. The new
     * rows are reported from the old footer's position, getItemCount - 1.
     */
    public void addItems(List<PaiRecommendEntity.DataEntity.ListEntity> items, int getItemCount) {
        int minus;
        if (hasTopic() || hasTopAd() || hasUser() || hasBar()) {
            minus = 2;
        } else {
            minus = 1;
        }
        this.items.addAll(getItemCount - minus, items);
        // Within this method items is the parameter, so items.size() counts the new rows, while
        // this.items is the adapter's list.
        notifyItemRangeInserted(getItemCount - 1, items.size());
    }

    /**
     * Empties items, topics, users and bars, then redraws everything. topAds keeps its content
     * until setTopAds replaces it.
     */
    public void clearAll() {

        this.items.clear();
        this.topics.clear();
        this.users.clear();

        this.bars.clear();
        notifyDataSetChanged();
    }

    /**
     * Redraws the footer, the last adapter position.
     */
    public void setMode(int mode) {
        tabMode = mode;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Only affects downloads that finish after the call. A video already playing is not stopped
     * here.
     */
    public void setVideoPaused(boolean videoPaused) {
        this.videoPaused = videoPaused;
    }

    /**
     * Returns the live set, not a copy, so the caller sees views added and removed later.
     */
    public Set<ListTextureVideoView> getVideoViews() {
        return videoViews;
    }




    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // A recycled video row leaves the playable set, its download is cancelled, and its tag is
        // reset to "isNotLoading". That reset lets downloadAndPlay start a new download the next
        // time the holder is bound.
        if (holder instanceof VideoViewHolder) {
            videoViews.remove(((VideoViewHolder) holder).videoView);
            ((VideoViewHolder) holder).cancelDownload();
            ((VideoViewHolder) holder).videoView.setTag("isNotLoading");
            LogUtil.logVerbose("more has been recycled");
        }

    }


    /**
     * position is an items index. onBefore disables the like layout and onAfter re-enables it and
     * redraws the row. A successful response with ret 0 flips the stored like state through
     * updateLikeState.
     */
    private void likeItem(String id, final int position, final LinearLayout likeButton) {
        replyRequest.likeSide(id, 2, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                onLikeSuccess(simpleReplyEntity);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                try {
                    likeButton.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // headerCount turns the items index back into an adapter position. Example:
                    // index 2 with a header redraws position 3. It uses the headerCount stored at
                    // the time this runs.
                    notifyItemChanged(position + headerCount);
                    likeButton.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            void onLikeSuccess(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                try {
                    likeButton.setEnabled(true);
                    // The new state is chosen from the stored is_liked, not from the response: 0
                    // becomes liked and 1 becomes unliked. Any other value changes nothing.
                    if (simpleReplyEntity.getRet() == 0) {
                        if (items.get(position).getIs_liked() == 0) {
                            updateLikeState(position, 1);
                        } else if (items.get(position).getIs_liked() == 1) {
                            updateLikeState(position, 0);
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * type 1 puts the current user's LikesEntity at the front of the likes, creating the list if
     * it is null, and adds one to like_num. type 0 subtracts one and removes the first like whose
     * user id matches. Example: like_num 5 and type 1 give 6, with the user's avatar first. The
     * method does not notify the adapter.
     */
    public void updateLikeState(int position, int type) {

        items.get(position).setIs_liked(type);
        int like_num = items.get(position).getLike_num();
        if (type == 1) {//点赞
            PaiRecommendEntity.DataEntity.ListEntity.LikesEntity likesEntity = new PaiRecommendEntity.DataEntity.ListEntity.LikesEntity();
            likesEntity.setUser_id(UserManager.getInstance().getUid());
            likesEntity.setAvatar(UserManager.getInstance().getFaceUrl());
            if (items.get(position).getLikes() == null) {
                List<PaiRecommendEntity.DataEntity.ListEntity.LikesEntity> likesEntities = new ArrayList<PaiRecommendEntity.DataEntity.ListEntity.LikesEntity>();
                items.get(position).setLikes(likesEntities);
            }
            items.get(position).getLikes().add(0, likesEntity);
            items.get(position).setLike_num(like_num += 1);
        } else if (type == 0) { //取消点赞
            items.get(position).setLike_num(like_num -= 1);
            for (int i = 0; i < items.get(position).getLikes().size(); i++) {
                if (items.get(position).getLikes().get(i).getUser_id() == UserManager.getInstance().getUid()) {
                    items.get(position).getLikes().remove(i);
                    break;
                }
            }
        }
    }

    /**
     * The argument is an items index. Example: index 4 with a header notifies adapter position 5.
     */
    public void removeItem(int itemCount) {
        this.items.remove(itemCount);
        notifyItemRemoved(headerCount + itemCount);
    }

    /**
     * Takes an items index and redraws it at index plus the stored headerCount.
     */
    public void refreshItem(int position) {
        notifyItemChanged(headerCount + position);

    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }


    //带评论的帖子的点击
    public interface ItemClickListener {

        void onItemClick(String id, int position);
    }


    /**
     * Opens the post detail with the id and, as "position", the adapter position the caller passes
     * in.
     */
    private void openDetail(String id, int position) {

        Intent intent = new Intent(mContext, PaiDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }

    /**
     * Only source 3, the source this adapter's ReplyView calls use, is handled. The event position
     * is an adapter position. Example: with a header, position 4 adds the reply to items[3],
     * raises reply_num by one and redraws position 4.
     */
    public void onEventMainThread(ReplyItem replyItem) {
        if (replyItem.getSource() == 3) {
            items.get(replyItem.getPosition() - headerCount).getReplies().add(replyItem.getReply());
            int original_replyCount = items.get(replyItem.getPosition() - headerCount).getReply_num();
            int final_replyCount = original_replyCount + 1;
            items.get(replyItem.getPosition() - headerCount).setReply_num(final_replyCount);
            notifyItemChanged(replyItem.getPosition());
        }
    }

    /**
     * Holds the reply, its row's adapter position and the reply's index in the post's full replies
     * list. A long press on someone else's reply offers copy and report. On the user's own reply
     * the report entry becomes delete.
     */
    private class ReplyLongClickListener implements View.OnLongClickListener {
        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply;
        int position;
        int replyIndex;

        @Override
        public boolean onLongClick(View view) {
            view.setTag("yc");
            if (reply.getUser_id() != UserManager.getInstance().getUid()) {
                final PaiReplyDialog replyDialog = new PaiReplyDialog(mContext, reply.getId());
                replyDialog.setCopyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("reply", reply.getContent()));
                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                        replyDialog.dismiss();
                    }
                });
                replyDialog.setReportListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        replyDialog.dismiss();
                        if (!UserManager.getInstance().isLogin()) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, ReportActivity.class);
                            intent.putExtra("user_id", reply.getUser_id());
                            intent.putExtra("belong_type", 2);
                            intent.putExtra("type", 2);
                            // position is an adapter position, so the stored headerCount is
                            // subtracted to find the post whose id the report belongs to.
                            intent.putExtra("belong_id", items.get(position - headerCount).getId());
                            intent.putExtra("extend_id", reply.getId());
                            mContext.startActivity(intent);
                        }
                    }
                });
                replyDialog.show();
            } else {
                final PaiReplyDialog replyDialog = new PaiReplyDialog(mContext, reply.getId());
                replyDialog.setCopyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("reply", reply.getContent()));
                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                        replyDialog.dismiss();
                    }
                });
                // For the user's own reply, the report view is relabelled and its tap goes to
                // deleteReply with the stored index.
                replyDialog.getReportView().setText("删除");
                replyDialog.getReportView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteReply(reply.getId(), position, replyDialog, replyIndex);
                    }
                });

                replyDialog.show();
            }


            return true;
        }

        public ReplyLongClickListener(PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply, int position, int replyIndex) {
            this.reply = reply;
            this.position = position;
            this.replyIndex = replyIndex;

        }
    }

    /**
     * Uses a new ForumApi per call. onAfter dismisses the reply dialog and onError shows a failure
     * toast. A success with ret 0 removes the reply, lowers reply_num and redraws the row.
     */
    private void deleteReply(final int reply_id, final int position, final PaiReplyDialog replyDialog, final int replyIndex) {

        ForumApi<com.mirovel.forum.entity.SimpleReplyEntity> forumApi = new ForumApi<com.mirovel.forum.entity.SimpleReplyEntity>();
        forumApi.deleteSideReply(reply_id, new ResultCallback2<com.mirovel.forum.entity.SimpleReplyEntity>() {
            @Override
            public void onSuccess(com.mirovel.forum.entity.SimpleReplyEntity simpleReplyEntity) {
                onDeleteReplySuccess(simpleReplyEntity);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (replyDialog != null) {
                        replyDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(com.squareup.okhttp.Request call, Exception e, int id) {
                try {
                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            void onDeleteReplySuccess(com.mirovel.forum.entity.SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                try {
                    if (simpleReplyEntity.getRet() == 0) {
                        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();

                        // replyIndex must be the index in the full list, which the bindXReply
                        // methods compute. Example: with 6 replies, deleting the fourth one shown
                        // removes index 5.
                        items.get(position - headerCount).getReplies().remove(replyIndex);

                        int original_replyCount = items.get(position - headerCount).getReply_num();
                        int final_replyCount = original_replyCount - 1;
                        items.get(position - headerCount).setReply_num(final_replyCount);
                        notifyItemChanged(position);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }


    /**
     * Paths starting with "/storage/" become a file URI built from the package name and
     * ImageUtil.encodeHash of the path. URLs containing ".gif" get "/format/jpg" appended. All
     * other values are parsed as they are. Every caller here appends "" first, so url is never
     * null.
     */
    private Uri parseUri(String url) {
        if (url.startsWith("/storage/")) {
            return Uri.parse("file://" + mContext.getPackageName() + "/" + ImageUtil.encodeHash(url));
        } else if (url.contains(".gif")) {
            return Uri.parse(url + "/format/jpg");
        } else {
            return Uri.parse(url + "");
        }

    }

    /**
     * position is the attachment index and must be below attaches.size(), or get throws. The image
     * is decoded at about 500 by 500. A tap opens the photo viewer at the same index, and the gif
     * badge shows when the url contains ".gif".
     */
    private void bindImage(SimpleDraweeView imageView, ImageView gifdarge, final List<AttachesEntity> attaches, final int position, final Context context) {

        String url = attaches.get(position).getUrl() + "";

        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        if (random == null) {
            random = new Random();
        }
        Drawable drawable = AppConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);

        PipelineDraweeController controller;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(parseUri(url))
                .setResizeOptions(new ResizeOptions(500, 500))
                .build();
        controller = (PipelineDraweeController) Fresco
                .newDraweeControllerBuilder()
                .setOldController(imageView.getController())
                .setImageRequest(request)
                .build();

        imageView.setController(controller);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoViewer(attaches, position, context);
            }
        });

        if (url.contains(".gif")) {
            gifdarge.setVisibility(View.VISIBLE);

        } else {
            gifdarge.setVisibility(View.GONE);
        }


    }


    /**
     * Used for video covers. It shares the 500 by 500 decode size but sets no placeholder and no
     * click handler.
     */
    private void loadImage(SimpleDraweeView simpleDraweeView, String url) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(parseUri(url + ""))
                .setResizeOptions(new ResizeOptions(500, 500))
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(simpleDraweeView.getController())
                .setImageRequest(request).build();
        simpleDraweeView.setController(controller);

    }

    /**
     * The list is cast to Serializable for the intent extra, so it must be a Serializable List
     * type such as ArrayList, or the cast throws. A null list starts nothing.
     */
    private void openPhotoViewer(List<AttachesEntity> attaches, int position, Context mContext) {
        if (attaches != null) {
            Intent intent = new Intent(mContext, PhotoSeeAndSaveActivity.class);
            intent.putExtra("photo_list", (Serializable) attaches);
            intent.putExtra("position", position);
            mContext.startActivity(intent);
        }
    }

    /**
     * Binds the first reply shown, from currentEntity. Without a reply target the header text has
     * only the author. With one it names both users. A tap opens ReplyView to answer that reply,
     * which needs a login and permission 3. A long press gets the reply's index in the full list.
     */
    private void bindFirstReply(final ListItemViewHolder holder, final PaiRecommendEntity.DataEntity.ListEntity currentEntity, final int position) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply = currentEntity.getReplies().get(0);
        final TextView replyName1 = holder.replyName1;
        replyName1.setVisibility(View.VISIBLE);
        String replyName = reply.getReply_nickname();
        String name = reply.getNickname();
        if (StringUtils.isEmpty(replyName)) {
            RichTextUtils.setReplyHeader(mContext, replyName1, name, reply.getContent(), reply.getUser_id());
        } else {
            RichTextUtils.setReplyHeader(mContext, replyName1, name, replyName, reply.getContent(), reply.getUser_id(), reply.getReply_user_id());
        }

        replyName1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkPermission(mContext, 3)) {
                        ReplyView replyView = new ReplyView();
                        replyView.show(fragmentManager, position, currentEntity.getId(), reply.getId(), reply.getUser_id(), currentEntity.getReplies().get(0).getNickname(), 3, holder.replyName1.getWindowToken());

                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }

            }

        });
        // index of this reply within the post's full reply list
        int allItemCount = items.get(position - headerCount).getReplies().size();
        int max_item_length = 0;
        // The index comes from the full replies list of items, not from the trimmed currentEntity.
        // Example: 6 replies show indices 2 to 5, so this first line is index 6 - 4 = 2. With 4 or
        // fewer it is 0.
        if (allItemCount <= 4) {
            max_item_length = 0;
            replyName1.setOnLongClickListener(new ReplyLongClickListener(reply, position, max_item_length));
        } else if (allItemCount > 4) {
            max_item_length = allItemCount - 4;
            replyName1.setOnLongClickListener(new ReplyLongClickListener(reply, position, max_item_length));
        }

    }

    /**
     * Same as bindFirstReply for the second line. The tap handler reads the reply from
     * currentEntity again when it runs instead of using the captured reply.
     */
    private void bindSecondReply(final ListItemViewHolder holder, final PaiRecommendEntity.DataEntity.ListEntity currentEntity, final int position) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply = currentEntity.getReplies().get(1);
        final TextView replyName2 = holder.replyName2;
        replyName2.setVisibility(View.VISIBLE);
        String replyName = reply.getReply_nickname();
        String name = reply.getNickname();
        if (StringUtils.isEmpty(replyName)) {
            RichTextUtils.setReplyHeader(mContext, replyName2, name, reply.getContent(), reply.getUser_id());
        } else {
            RichTextUtils.setReplyHeader(mContext, replyName2, name, replyName, reply.getContent(), reply.getUser_id(), reply.getReply_user_id());
        }
        // index of this reply within the post's full reply list
        int allItemCount = items.get(position - headerCount).getReplies().size();
        int max_item_length = 0;
        // Example: with 6 replies the second line shown is index 6 - 3 = 3. With 4 or fewer it is
        // 1.
        if (allItemCount <= 4) {
            max_item_length = 1;
            replyName2.setOnLongClickListener(new ReplyLongClickListener(currentEntity.getReplies().get(1), position, max_item_length));
        } else if (allItemCount > 4) {
            max_item_length = allItemCount - 3;
            replyName2.setOnLongClickListener(new ReplyLongClickListener(currentEntity.getReplies().get(1), position, max_item_length));
        }


        replyName2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkPermission(mContext, 3)) {
                        ReplyView replyView = new ReplyView();
                        replyView.show(fragmentManager, position, currentEntity.getId(), currentEntity.getReplies().get(1).getId(), currentEntity.getReplies().get(1).getUser_id(), currentEntity.getReplies().get(1).getNickname(), 3, holder.replyName2.getWindowToken());

                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }

            }


        });
    }

    private void bindThirdReply(final ListItemViewHolder holder, final PaiRecommendEntity.DataEntity.ListEntity currentEntity, final int position) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply = currentEntity.getReplies().get(2);
        final TextView replyName3 = holder.replyName3;
        replyName3.setVisibility(View.VISIBLE);
        String replyName = reply.getReply_nickname();
        String name = reply.getNickname();
        if (StringUtils.isEmpty(replyName)) {
            RichTextUtils.setReplyHeader(mContext, replyName3, name, reply.getContent(), reply.getUser_id());
        } else {
            RichTextUtils.setReplyHeader(mContext, replyName3, name, replyName, reply.getContent(), reply.getUser_id(), reply.getReply_user_id());
        }
        // index of this reply within the post's full reply list
        int allItemCount = items.get(position - headerCount).getReplies().size();
        int max_item_length = 0;
        // Example: with 6 replies the third line shown is index 6 - 2 = 4. With 4 or fewer it is
        // 2.
        if (allItemCount <= 4) {
            max_item_length = 2;
            replyName3.setOnLongClickListener(new ReplyLongClickListener(currentEntity.getReplies().get(2), position, max_item_length));
        } else if (allItemCount > 4) {
            max_item_length = allItemCount - 2;
            replyName3.setOnLongClickListener(new ReplyLongClickListener(currentEntity.getReplies().get(2), position, max_item_length));
        }


        replyName3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkPermission(mContext, 3)) {
                        ReplyView replyView = new ReplyView();
                        replyView.show(fragmentManager, position, currentEntity.getId(), currentEntity.getReplies().get(2).getId(), currentEntity.getReplies().get(2).getUser_id(), currentEntity.getReplies().get(2).getNickname(), 3, holder.replyName3.getWindowToken());

                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }

            }


        });
    }

    private void bindFourthReply(final ListItemViewHolder holder, final PaiRecommendEntity.DataEntity.ListEntity currentEntity, final int position) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply = currentEntity.getReplies().get(3);
        final TextView replyName4 = holder.replyName4;
        replyName4.setVisibility(View.VISIBLE);
        String replyName = reply.getReply_nickname();
        String name = reply.getNickname();
        if (StringUtils.isEmpty(replyName)) {
            RichTextUtils.setReplyHeader(mContext, replyName4, name, reply.getContent(), reply.getUser_id());
        } else {
            RichTextUtils.setReplyHeader(mContext, replyName4, name, replyName, reply.getContent(), reply.getUser_id(), reply.getReply_user_id());
        }
        // index of this reply within the post's full reply list
        int allItemCount = items.get(position - headerCount).getReplies().size();
        int max_item_length = 0;
        // Example: with 6 replies the fourth line shown is the last one, index 6 - 1 = 5. With 4
        // or fewer it is 3.
        if (allItemCount <= 4) {
            max_item_length = 3;
            replyName4.setOnLongClickListener(new ReplyLongClickListener(currentEntity.getReplies().get(3), position, max_item_length));
        } else if (allItemCount > 4) {
            max_item_length = allItemCount - 1;
            replyName4.setOnLongClickListener(new ReplyLongClickListener(currentEntity.getReplies().get(3), position, max_item_length));
        }


        replyName4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkPermission(mContext, 3)) {
                        ReplyView replyView = new ReplyView();
                        replyView.show(fragmentManager, position, currentEntity.getId(), currentEntity.getReplies().get(3).getId(), currentEntity.getReplies().get(3).getUser_id(), currentEntity.getReplies().get(3).getNickname(), 3, holder.replyName4.getWindowToken());

                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }

            }


        });
    }

    /**
     * Creates the UserApi on first use. The progress dialog shows in onBefore and closes in
     * onAfter. A ret of 0 also adds the id to the EMContactManager blacklist and shows a success
     * toast. A network error shows a failure toast.
     */
    private void blockUser(final String easeUserId) {
        if (blackListRequest == null) {
            blackListRequest = new UserApi<Chat_BadManEntity>();
        }

        blackListRequest.reportBadman("0", easeUserId, new ResultCallback2<Chat_BadManEntity>() {
            @Override
            public void onSuccess(Chat_BadManEntity chat_badManEntity) {
                onBlockSuccess(chat_badManEntity);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(com.squareup.okhttp.Request call, Exception e, int id) {
                try {
                    Toast.makeText(mContext, "网络错误，加入黑名单失败", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            void onBlockSuccess(Chat_BadManEntity chat_badManEntity) {
                super.onSuccess(chat_badManEntity);
                try {
                    if (chat_badManEntity.getRet() == 0) {
                        EMContactManager.getInstance().addUserToBlackList(easeUserId, false);
                        Toast.makeText(mContext, "加入黑名单成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * The deleter reports an adapter position. The post is removed at that position minus a
     * freshly computed header count, and the same adapter position is notified as removed.
     */
    private void setupDeleteCallback() {
        deleteHelper.setDeleteListener(new ReplyDeleter.DeleteListener() {
            @Override
            public void onReplyDeleted(int position) {
                String paiString = mContext.getString(R.string.pai_name);
                Toast.makeText(mContext, "删除" + paiString + "成功", Toast.LENGTH_SHORT).show();

                items.remove(position - computeHeaderCount());
                notifyItemRemoved(position);
            }
        });
    }


    /**
     * The progress dialog shows with its own message in onBefore. On ret 0 every post whose id
     * matches is looked for and removed, and the whole list is redrawn.
     */
    private void deleteItem(final int id) {
        deleteRequest.deleteSide(id, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                onDeleteSuccess(simpleReplyEntity);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                progressDialog.setMessage("正在删除中...");
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            void onDeleteSuccess(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                // The dialog is dismissed here and again in onAfter, which also runs when the
                // request fails.
                progressDialog.dismiss();
                if (simpleReplyEntity.getRet() == 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getId() == id) {
                            items.remove(i);
                        }
                    }
                    //更新适配器
                    notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Changes only later decisions in playVideo. Videos already downloading or playing carry on.
     */
    @SuppressWarnings("unused")
    public void onEvent(EnabledHolder enabledHolder) {
        autoPlayVideo = enabledHolder.getEnabled();
    }


    /**
     * Static, so it reaches the adapter only through static fields. Its constructor builds the
     * topic, user and bar adapters and assigns them to the static fields, replacing any from an
     * earlier header holder.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout adLayout;
        CycleViewPager viewPager;
        CircleIndicator indicator;
        LinearLayout topicLayout;
        RecyclerView topicRecycler;
        LinearLayout topicRankLayout;
        LinearLayout layout24h;
        LinearLayout topicLayout24h;
        RecyclerView recycler24h;
        LinearLayout barLayout;
        RecyclerView barRecycler;
        LinearLayout barMoreLayout;
        TextView barNameText;
        TextView barText;

        public HeaderViewHolder(View itemView, final SwipeRefreshLayout refreshLayout) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            adLayout = (RelativeLayout) itemView.findViewById(R.id.rel_ad);
            viewPager = (CycleViewPager) itemView.findViewById(R.id.viewpager);
            indicator = (CircleIndicator) itemView.findViewById(R.id.indicator_default);
            topicLayout = (LinearLayout) itemView.findViewById(R.id.ll_recommend_topic);
            topicRecycler = (RecyclerView) itemView.findViewById(R.id.recommend_recyclerView);
            topicRankLayout = (LinearLayout) itemView.findViewById(R.id.ll_topic_rank);
            layout24h = (LinearLayout) itemView.findViewById(R.id.ll_24h);
            topicLayout24h = (LinearLayout) itemView.findViewById(R.id.ll_topic_24h);
            recycler24h = (RecyclerView) itemView.findViewById(R.id.recyclerView_24h);
            barLayout = (LinearLayout) itemView.findViewById(R.id.ll_Bar);
            barMoreLayout = (LinearLayout) itemView.findViewById(R.id.ll_bar_more);
            barNameText = (TextView) itemView.findViewById(R.id.tv_bar_name);
            barText = (TextView) itemView.findViewById(R.id.tv_bar);
            barRecycler = (RecyclerView) itemView.findViewById(R.id.recyclerView_bar);


            // The pager is the full screen width and width / 3.3 tall. Example: 1080 px wide gives
            // (int) 327.27 = 327 px.
            viewPager.setLayoutParams(new RelativeLayout.LayoutParams(AppConfig.SCREEN_WIDTH, (int) (AppConfig.SCREEN_WIDTH / 3.3)));


            //解决swiperefreshlayout和viewpager滑动的冲突
            viewPager.requestDisallowInterceptTouchEvent(true);
            // While a finger moves on the pager, pull-to-refresh is switched off, and it is
            // switched back on at up or cancel. Returning false lets the pager still handle the
            // touch. The topic and user lists below repeat this.
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            if (refreshLayout.isEnabled()) {
                                refreshLayout.setEnabled(false);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            refreshLayout.setEnabled(true);
                            break;
                    }

                    return false;
                }
            });

            // The topic list is vertical with nested scrolling off, so the outer feed does all the
            // scrolling.
            FullyLinearLayoutManager topicManager = new FullyLinearLayoutManager(mContext, FullyLinearLayoutManager.VERTICAL, false);

            topicRecycler.setLayoutManager(topicManager);
            topicRecycler.setItemAnimator(new DefaultItemAnimator());
            topicRecycler.setHasFixedSize(true);
            topicRecycler.setNestedScrollingEnabled(false);

            topicRecycler.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            if (refreshLayout.isEnabled()) {
                                refreshLayout.setEnabled(false);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            refreshLayout.setEnabled(true);
                            break;
                    }

                    return false;
                }
            });
            topicAdapter = new PaiTopicAdapter(mContext, topics);
            topicRecycler.setAdapter(topicAdapter);
            // The users list is a horizontal grid with one row, which lays out as a single
            // horizontal strip.
            FullyGridLayoutManager manager24h = new FullyGridLayoutManager(mContext, 1, FullyLinearLayoutManager.HORIZONTAL, false);
            recycler24h.setLayoutManager(manager24h);
            recycler24h.setHasFixedSize(true);
            recycler24h.setNestedScrollingEnabled(false);
            userAdapter = new PaiHotUserAdapter(mContext, users);
            recycler24h.setAdapter(userAdapter);
            recycler24h.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            if (refreshLayout.isEnabled()) {
                                refreshLayout.setEnabled(false);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            refreshLayout.setEnabled(true);
                            break;
                    }

                    return false;
                }
            });


            // The bar list uses a plain GridLayoutManager with one span, oriented with the
            // HORIZONTAL constant taken from FullyLinearLayoutManager.
            GridLayoutManager manager = new GridLayoutManager(mContext, 1, FullyLinearLayoutManager.HORIZONTAL, false);
            barRecycler.setLayoutManager(manager);
            barRecycler.setHasFixedSize(true);
            barRecycler.setNestedScrollingEnabled(false);
            barAdapter = new PaiBarAdapter(mContext, bars);
            barRecycler.setAdapter(barAdapter);
        }
    }

    /**
     * An inner, non-static class because it reads the adapter's autoPlayVideo, videoPaused,
     * videoViews and mContext. As a ListItemViewHolder subclass it also gets the shared post
     * binding.
     */
    private class VideoViewHolder extends ListItemViewHolder {

        SimpleDraweeView coverImage;
        ListTextureVideoView videoView;
        CircleProgressView progressView;
        ImageView playIcon;
        private String localPath = "";
        /**
         * Saved when the download starts so that cancelDownload can stop it after the holder is
         * recycled.
         */
        private okhttp3.Call downloadCall;

        public VideoViewHolder(View itemView) {
            super(itemView);

            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            videoView = (ListTextureVideoView) itemView.findViewById(R.id.videoView);
            progressView = (CircleProgressView) itemView.findViewById(R.id.circleProgressView);
            playIcon = (ImageView) itemView.findViewById(R.id.imv_play);
            videoView.setMediaPlayerCallback(new ListTextureVideoView.MediaPlayerCallback() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    LogUtil.logVerbose("video prepred");
                    // Below SDK 19 the cover, play icon and progress are hidden when the player is
                    // prepared. On newer versions onInfo hides them when rendering starts.
                    if (Build.VERSION.SDK_INT < 19) {
                        AlphaAnimation animation = new AlphaAnimation(1, 0);
                        animation.setDuration(500);
                        coverImage.startAnimation(animation);
                        playIcon.startAnimation(animation);
                        coverImage.setVisibility(View.INVISIBLE);
                        playIcon.setVisibility(View.INVISIBLE);
                        progressView.setVisibility(View.INVISIBLE);
                    }

                }

                @Override
                public void onStopped() {

                    // When playback stops the cover and play icon come back and the progress ring
                    // resets to 0.
                    coverImage.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.VISIBLE);
                    progressView.setProgress(0);
                }

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                }

                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                    LogUtil.logVerbose("onBufferingupdate:" + percent);

                }

                @Override
                public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {

                }

                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                    // At the first rendered frame the cover fades out over 500 ms and is hidden.
                    // The play icon fades only if it is visible, so an icon already hidden does
                    // not animate again.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        LogUtil.logVerbose("ready to start");
                        AlphaAnimation animation = new AlphaAnimation(1, 0);
                        animation.setDuration(500);
                        coverImage.startAnimation(animation);
                        coverImage.setVisibility(View.INVISIBLE);
                        if (playIcon.getVisibility() == View.VISIBLE) {
                            playIcon.startAnimation(animation);
                            playIcon.setVisibility(View.INVISIBLE);
                        }
                        progressView.setVisibility(View.INVISIBLE);

                    }
                    return false;
                }

                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    LogUtil.logVerbose("mediaplay error what:" + what + "extr:" + extra);
                    return false;
                }
            });
        }

        /**
         * Starts the download by itself when the network type is 1 and autoplay is on. It also
         * starts when a cached .mp4 named from the url exists in the video cache directory and
         * autoplay is on. In every other case the cover waits for a tap before downloading.
         */
        public void playVideo(final String url) {
            progressView.setVisibility(View.INVISIBLE);


            if (MyApplication.getNetworkType() == 1 && autoPlayVideo) {
                LogUtil.logVerbose("wifi下自动播放");
                coverImage.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.VISIBLE);
                downloadAndPlay(url);
            } else if (new File(FileUtils2.getVideoCacheDir() + FileNameUtil.toFileName(url) + ".mp4").exists() && autoPlayVideo) {
                LogUtil.logVerbose("已经下载，流量下自动播放");
                downloadAndPlay(url);
            } else {
                LogUtil.logVerbose("未下载，流量下不播放");
                progressView.setVisibility(View.INVISIBLE);
                coverImage.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.VISIBLE);
                coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playIcon.setVisibility(View.INVISIBLE);
                        downloadAndPlay(url);
                    }
                });

            }
        }

        private void downloadAndPlay(final String url) {

            // The tag is compared by reference. This works because every tag set in this class
            // uses the same string literals, which Java interns. A second call while loading does
            // nothing.
            if (videoView.getTag() != "isLoading") {
                videoView.setTag("isLoading");
                DownloadManager.getInstance().download(url, new DownloadCallback() {
                    @Override
                    protected void onStart(okhttp3.Call call) {
                        downloadCall = call;
                    }

                    @Override
                    protected void onSuccess(final String path) {
                        // The tag is cleared first so that a later call can download again. An
                        // empty path does nothing more.
                        videoView.setTag("isNotLoading");
                        LogUtil.logError("path", "download path:" + path);
                        if (!TextUtils.isEmpty(path)) {
                            localPath = path;
                            videoView.setVideoPath(localPath);
                            // Playback starts only if the view is not playing and the adapter is
                            // not paused. Otherwise the path is set and the video waits.
                            if (!videoView.isPlaying() && !videoPaused) {
                                videoView.start();
                            }

                            // After the download, a tap on the video or on the cover stops the
                            // inline player, brings back the cover and opens VideoPlayActivity
                            // with the local file.
                            videoView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    videoView.stop();

                                    coverImage.setVisibility(View.VISIBLE);
                                    playIcon.setVisibility(View.VISIBLE);
                                    Intent mIntent = new Intent(mContext, VideoPlayActivity.class);
                                    mIntent.putExtra("video_path", localPath);
                                    mContext.startActivity(mIntent);
                                }
                            });
                            coverImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    videoView.stop();
                                    coverImage.setVisibility(View.VISIBLE);
                                    playIcon.setVisibility(View.VISIBLE);
                                    Intent mIntent = new Intent(mContext, VideoPlayActivity.class);
                                    mIntent.putExtra("video_path", localPath);
                                    mContext.startActivity(mIntent);
                                }
                            });
                            // Only views with a file ready join the set the caller gets from
                            // getVideoViews.
                            videoViews.add(videoView);
                            progressView.setProgress(0);
                            progressView.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressView.setVisibility(View.INVISIBLE);
                                }
                            });
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        LogUtil.logVerbose("ondownloadfailure:" + msg);

                    }

                    @Override
                    protected void updateProgress(final long current, final long total, boolean done) {

                        // The fraction is current / total in float. Example: 2,500,000 of
                        // 10,000,000 bytes gives 0.25. A total of 0 gives Infinity, or NaN when
                        // current is also 0.
                        progressView.post(new Runnable() {
                            @Override
                            public void run() {
                                playIcon.setVisibility(View.GONE);
                                progressView.setVisibility(View.VISIBLE);
                                progressView.setProgress(current * 1.0f / total);
                            }
                        });
                        // When done is reported, the progress ring hides and the tag is cleared on
                        // the view's thread.
                        if (done) {
                            videoView.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressView.setVisibility(View.INVISIBLE);
                                    videoView.setTag("isNotLoading");
                                }
                            });
                        }


                        LogUtil.logVerbose("onDownloadProgress");
                        LogUtil.logVerbose("video progress:" + current * 1.0f / total);

                    }

                });

            }


        }

        /**
         * Acts only when a call was started and has not been cancelled. It then restores the cover
         * and play icon so the row looks unplayed.
         */
        public void cancelDownload() {
            if (downloadCall != null && !downloadCall.isCanceled()) {
                downloadCall.cancel();
                progressView.setProgress(0);
                progressView.setVisibility(View.GONE);
                playIcon.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Not a ListItemViewHolder subclass, so ad rows get only the fields bound in the ad branch of
     * onBindViewHolder.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headImage;
        ImageView vipIcon;
        TextView nameText;
        UserLevelLayout levelView;
        TextView timeText;
        TextView reasonText;
        TextView contentText;
        SimpleDraweeView adImage;
        ImageView adTagIcon;
        RelativeLayout adLayout;
        LinearLayout topHotLayout;
        TextView nearNameText;
        TextView hotNameText;
        LinearLayout hotNearLayout;
        View divider;

        public AdViewHolder(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            headImage = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head);
            vipIcon = (ImageView) itemView.findViewById(R.id.imv_vip);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            levelView = (UserLevelLayout) itemView.findViewById(R.id.level_view);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            reasonText = (TextView) itemView.findViewById(R.id.tv_reason);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            adImage = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_ad);
            adTagIcon = (ImageView) itemView.findViewById(R.id.imv_tuiguang);
            adLayout = (RelativeLayout) itemView.findViewById(R.id.rel_ad);
            topHotLayout = (LinearLayout) itemView.findViewById(R.id.ll_top_hot);
            nearNameText = (TextView) itemView.findViewById(R.id.tv_nearname);

            hotNearLayout = (LinearLayout) itemView.findViewById(R.id.ll_hot_near);

            hotNameText = (TextView) itemView.findViewById(R.id.tv_hot_name);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * The no-image layout uses ListItemViewHolder directly. This subclass only adds the single
     * image and its gif badge.
     */
    private static class OneImageViewHolder extends ListItemViewHolder {
        SimpleDraweeView imageOne;
        ImageView gifOne;

        public OneImageViewHolder(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            imageOne = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_one);
            gifOne = (ImageView) itemView.findViewById(R.id.img_hasgif);

        }
    }

    private static class ThreeImageViewHolder extends ListItemViewHolder {
        SimpleDraweeView imageOne;
        ImageView gifOne;
        SimpleDraweeView imageTwo;
        ImageView gifTwo;
        RelativeLayout rowThree;
        SimpleDraweeView imageThree;
        ImageView gifThree;

        public ThreeImageViewHolder(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            imageOne = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_one);
            gifOne = (ImageView) itemView.findViewById(R.id.img_hasgif_one);
            imageTwo = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_two);
            gifTwo = (ImageView) itemView.findViewById(R.id.img_hasgif_two);
            rowThree = (RelativeLayout) itemView.findViewById(R.id.rel_three);
            imageThree = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_three);
            gifThree = (ImageView) itemView.findViewById(R.id.img_hasgif_three);
        }
    }

    private static class FourImageViewHolder extends ListItemViewHolder {
        SimpleDraweeView imageOne;
        ImageView gifOne;
        SimpleDraweeView imageTwo;
        ImageView gifTwo;
        SimpleDraweeView imageThree;
        ImageView gifThree;
        SimpleDraweeView imageFour;
        ImageView gifFour;

        public FourImageViewHolder(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            imageOne = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_one);
            gifOne = (ImageView) itemView.findViewById(R.id.img_hasgif_one);
            imageTwo = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_two);
            gifTwo = (ImageView) itemView.findViewById(R.id.img_hasgif_two);
            imageThree = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_three);
            gifThree = (ImageView) itemView.findViewById(R.id.img_hasgif_three);
            imageFour = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_four);
            gifFour = (ImageView) itemView.findViewById(R.id.img_hasgif_four);
        }
    }

    private static class NineImageViewHolder extends ListItemViewHolder {
        SimpleDraweeView imageOne;
        ImageView gifOne;
        SimpleDraweeView imageTwo;
        ImageView gifTwo;
        SimpleDraweeView imageThree;
        ImageView gifThree;
        SimpleDraweeView imageFour;
        ImageView gifFour;
        SimpleDraweeView imageFive;
        ImageView gifFive;
        SimpleDraweeView imageSix;
        ImageView gifSix;
        SimpleDraweeView imageSeven;
        ImageView gifSeven;
        SimpleDraweeView imageEight;
        ImageView gifEight;
        SimpleDraweeView imageNine;
        ImageView gifNine;
        RelativeLayout rowSix;
        RelativeLayout rowSeven;
        RelativeLayout rowEight;
        RelativeLayout rowNine;
        LinearLayout threeRowLayout;


        /**
         * The optional slots start hidden. The bind sets them again for every post, so a recycled
         * holder does not keep an earlier post's layout.
         */
        public NineImageViewHolder(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            imageOne = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_one);
            gifOne = (ImageView) itemView.findViewById(R.id.img_hasgif_one);
            imageTwo = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_two);
            gifTwo = (ImageView) itemView.findViewById(R.id.img_hasgif_two);
            imageThree = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_three);
            gifThree = (ImageView) itemView.findViewById(R.id.img_hasgif_three);

            imageFour = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_four);
            gifFour = (ImageView) itemView.findViewById(R.id.img_hasgif_four);
            imageFive = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_five);
            gifFive = (ImageView) itemView.findViewById(R.id.img_hasgif_five);

            imageSix = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_six);
            gifSix = (ImageView) itemView.findViewById(R.id.img_hasgif_six);
            imageSeven = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_seven);
            gifSeven = (ImageView) itemView.findViewById(R.id.img_hasgif_seven);
            imageEight = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_eight);
            gifEight = (ImageView) itemView.findViewById(R.id.img_hasgif_eight);
            imageNine = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_nine);
            gifNine = (ImageView) itemView.findViewById(R.id.img_hasgif_nine);

            rowSix = (RelativeLayout) itemView.findViewById(R.id.rel_six);
            rowSeven = (RelativeLayout) itemView.findViewById(R.id.rel_seven);
            rowEight = (RelativeLayout) itemView.findViewById(R.id.rel_eight);
            rowNine = (RelativeLayout) itemView.findViewById(R.id.rel_nine);

            threeRowLayout = (LinearLayout) itemView.findViewById(R.id.ll_three_row);

            rowSix.setVisibility(View.INVISIBLE);
            rowSeven.setVisibility(View.INVISIBLE);
            rowEight.setVisibility(View.INVISIBLE);
            rowNine.setVisibility(View.INVISIBLE);
            threeRowLayout.setVisibility(View.GONE);


        }
    }

    /**
     * Base holder for every post layout, video included. Each of those layouts is expected to
     * contain these ids: a missing view gives null here and makes the shared bind throw into the
     * outer catch.
     */
    private static class ListItemViewHolder extends RecyclerView.ViewHolder {
        View divider;
        RelativeLayout rootLayout;
        LinearLayout topHotLayout;
        TextView nearNameText;
        LinearLayout hotNearLayout;
        TextView hotNameText;
        SimpleDraweeView headImage;
        ImageView vipIcon;
        ImageView belowIcon;
        TextView nameText;
        UserLevelLayout levelView;
        LinearLayout moreLayout;
        TextView timeText;
        TextView reasonText;
        ExpandableTextview expandTextView;
        TextView expandableText;
        LinearLayout addressLayout;
        TextView addressText;
        ImageView zanIcon;
        TextView shareText;
        LinearLayout zanLayout;
        TextView commentText;
        LinearLayout likeLayout;
        SimpleDraweeView likeAvatar1;
        SimpleDraweeView likeAvatar2;
        SimpleDraweeView likeAvatar3;
        SimpleDraweeView likeAvatar4;
        SimpleDraweeView likeAvatar5;
        SimpleDraweeView likeAvatar6;
        SimpleDraweeView likeAvatar7;
        SimpleDraweeView likeAvatar8;
        TextView zanNumText;
        View divider1;
        LinearLayout commentLayout;
        TextView replyName1;
        TextView replyName2;
        TextView replyName3;
        TextView replyName4;
        View divider2;
        TextView commentNumText;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);

            divider = itemView.findViewById(R.id.view_divider);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rel_root);
            topHotLayout = (LinearLayout) itemView.findViewById(R.id.ll_top_hot);
            nearNameText = (TextView) itemView.findViewById(R.id.tv_nearname);

            hotNearLayout = (LinearLayout) itemView.findViewById(R.id.ll_hot_near);

            hotNameText = (TextView) itemView.findViewById(R.id.tv_hot_name);
            headImage = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head);
            vipIcon = (ImageView) itemView.findViewById(R.id.imv_vip);
            belowIcon = (ImageView) itemView.findViewById(R.id.imv_below);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);

            levelView = (UserLevelLayout) itemView.findViewById(R.id.level_view);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.linear_pai_more);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            reasonText = (TextView) itemView.findViewById(R.id.tv_reason);
            expandTextView = (ExpandableTextview) itemView.findViewById(R.id.expand_text_view);
            expandableText = (TextView) itemView.findViewById(R.id.expandable_text);
            addressLayout = (LinearLayout) itemView.findViewById(R.id.ll_address);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            zanIcon = (ImageView) itemView.findViewById(R.id.img_zan);

            shareText = (TextView) itemView.findViewById(R.id.tv_share);
            zanLayout = (LinearLayout) itemView.findViewById(R.id.ll_zan_operation);
            commentText = (TextView) itemView.findViewById(R.id.tv_pinglun);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_zan);

            likeAvatar1 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_one);
            likeAvatar2 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_two);
            likeAvatar3 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_three);
            likeAvatar4 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_four);
            likeAvatar5 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_five);
            likeAvatar6 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_six);
            likeAvatar7 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_seven);
            likeAvatar8 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_eight);

            zanNumText = (TextView) itemView.findViewById(R.id.tv_zan_num);
            divider1 = itemView.findViewById(R.id.divier);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_pinglun);
            replyName1 = (TextView) itemView.findViewById(R.id.tv_pinglun_name_one);
            replyName2 = (TextView) itemView.findViewById(R.id.tv_pinglun_name_two);
            replyName3 = (TextView) itemView.findViewById(R.id.tv_pinglun_name_three);
            replyName4 = (TextView) itemView.findViewById(R.id.tv_pinglun_name_four);
            divider2 = itemView.findViewById(R.id.divier2);
            commentNumText = (TextView) itemView.findViewById(R.id.tv_pinglun_num);


        }
    }

    /**
     * Holds the three footer views that setMode switches between through tabMode.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
        }
    }

}
