/*
 * Builds the Pai tab screen: a toolbar with publish and avatar buttons, a collapsible header of
 * banner ads, shortcut blocks, recommended topics and daily hot bars, and a two-tab feed pager
 * below it. initData wires listeners and lays out the header, then loadRecommend sends the request
 * whose success handler fills the banner, topics and bars and recomputes the header height. The
 * page and offset fields are shared by the pull-to-refresh listener, the retry taps and the bus
 * events, which all end in refreshListener. The fragment registers with the application bus in
 * bindListeners and unregisters in onDestroy, receiving upload, share and counter events through
 * it. Banner auto-scroll follows onResume, onPause and onHiddenChanged.
 */
package com.mirovel.forum.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.RadarActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.Pai.PaiFriendActivity;
import com.mirovel.forum.activity.Pai.PaiFriendMeetActivity;
import com.mirovel.forum.activity.Pai.PaiNearActivity;
import com.mirovel.forum.activity.Pai.PaiPublishActivity;
import com.mirovel.forum.activity.Pai.PaiSubscribeActivity;
import com.mirovel.forum.activity.Pai.PaiTopicActivity;
import com.mirovel.forum.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.mirovel.forum.activity.Pai.UploadVideoActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.activity.video.RecordVideoActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.entity.pai.Pai_PublishEntity;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.PaiItem;
import com.mirovel.forum.event.Share;
import com.mirovel.forum.upload.SizeHolder;
import com.mirovel.forum.upload.UploadPaiSuccessEvent;
import com.mirovel.forum.fragment.adapter.PaiTopAdPagerAdapter;
import com.mirovel.forum.fragment.adapter.RecommendTopicAdapter;
import com.mirovel.forum.fragment.adapter.TodayHotAdapter;
import com.mirovel.forum.fragment.pai.adapter.PaiDynamicPagerAdapter;
import com.mirovel.forum.service.UpLoadService;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.FileUtils2;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.BottomPublishDialog;
import com.mirovel.forum.wedgit.CircleIndicator;
import com.mirovel.forum.wedgit.CyclePaiViewPager;
import com.mirovel.forum.wedgit.DoubleTapTextView;
import com.mirovel.forum.wedgit.PagerSlidingTabStrip;
import com.mirovel.forum.wedgit.PaiViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.ScrollableLayout;

/**
 * Fragment for the Pai tab, relying on mContext and mLoadingView from BaseFragment; the upload,
 * icon and banner methods null-check the bound views so they can run when a view is absent.
 */
public class PaiFragment extends BaseFragment {

    /**
     * Titles handed to the feed pager adapter; initTabTitles appends to this list, so it must run
     * once per instance and before setupViewPager.
     */
    private List<String> tabtitles = new ArrayList<>();

    @BindView(R.id.paifragment_tool_bar)
    Toolbar paifragment_tool_bar;

    @BindView(R.id.sl_root)
    ScrollableLayout slRoot;

    @BindView(R.id.tv_pai)
    DoubleTapTextView tvPai;

    @BindView(R.id.indicator)
    CircleIndicator indicator;

    @BindView(R.id.cycle_vp)
    CyclePaiViewPager cycleViewPager;

    @BindView(R.id.sdv_icon_pai)
    SimpleDraweeView sdv_icon_pai;

    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;

    @BindView(R.id.rl_block_talent)
    RelativeLayout rlBlockTalent;

    @BindView(R.id.rl_block_friend)
    RelativeLayout rlBlockFriend;

    @BindView(R.id.rl_block_meet)
    RelativeLayout rl_block_meet;

    @BindView(R.id.rl_block_topic)
    RelativeLayout rlBlockTopic;

    @BindView(R.id.rl_block_nearby)
    RelativeLayout rlBlockNearby;

    @BindView(R.id.ll_block)
    LinearLayout llBlock;

    @BindView(R.id.view_block_divider)
    View dividerBlock;

    @BindView(R.id.view_recommend_divider)
    View dividerRecommend;

    @BindView(R.id.tab_layout_divider)
    View dividerTab;

    @BindView(R.id.tab_stick_hold)
    View tabHold;

    @BindView(R.id.ll_recommend_topic)
    LinearLayout llRecommendTopic;

    @BindView(R.id.rv_recommend_topic)
    RecyclerView rvTopic;

    @BindView(R.id.ll_recommend_hot)
    LinearLayout llRecommendHot;

    @BindView(R.id.rv_recommend_hot)
    RecyclerView rvHot;

    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;

    @BindView(R.id.ll_header)
    LinearLayout llHeader;

    @BindView(R.id.imv_red_point)
    ImageView imvRedPoint;

    @BindView(R.id.view_pager)
    PaiViewPager viewPager;

    @BindView(R.id.tab_layout)
    PagerSlidingTabStrip tabLayout;

    //话题推荐标题模块
    @BindView(R.id.rl_recommend_topic_top)
    RelativeLayout rlRecommendTopicTop;

    //今日热门标题模块
    @BindView(R.id.rl_daily_hot_top)
    RelativeLayout rlDayHotTop;

    @BindView(R.id.imv_pai)
    SimpleDraweeView imv_pai;

    @BindView(R.id.rl_upload)
    RelativeLayout rlUpload;

    @BindView(R.id.tvUploadSize)
    TextView tvUploadSize;

    private TodayHotAdapter hotAdapter;
    private RecommendTopicAdapter topicAdapter;
    /**
     * API wrapper created in initData; every recommendation request goes through its
     * fetchSectionPosts.
     */
    private ForumApi<PaiRecommendEntity> recommendHolder;
    /**
     * Created in setupViewPager; the header scroll delegate reads this field each time it is
     * asked, so it is already set by the time any scroll check happens.
     */
    private PaiDynamicPagerAdapter pagerAdapter;

    /**
     * loadRecommend receives this value as its type argument, and only type 1 fills the header, so
     * the refresh path resets it to 1 before each reload.
     */
    private int page = 1;
    private int offset = 0;

    /**
     * Created on the first non-empty ad list and reused for later loads.
     */
    PaiTopAdPagerAdapter bannerAdapter;
    /**
     * Built in setupRefresh; the share and counter events and both scroll-or-refresh methods
     * invoke it directly, which is why the event handlers null-check it.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai;
    }

    /**
     * Order matters: the title list must exist before setupViewPager builds the adapter, and the
     * first request is sent last, after every view it updates has been configured.
     */
    @Override
    protected void initData() {
        ButterKnife.bind(getActivity());
        bindListeners();
        updateIcon();
        recommendHolder = new ForumApi<>();
        if (mLoadingView != null) {
            //状态之上留出设定高度留白 - 等效于增高toolbar
            mLoadingView.setPaddingTop(DensityUtil.dp2px(mContext, 50.0f));
            // The overlay stays in its loading state until handleSuccess dismisses it or a failure
            // replaces it with a retry prompt.
            mLoadingView.showLoading(false);
        }
        setupHeader();
        setupRefresh();
        setupBanner();
        setupBlocks();
        setupTopics();
        setupHot();
        initTabTitles();
        setupViewPager();
        loadRecommend(page, offset);
    }

    /**
     * Registers with the bus, undone in onDestroy, and attaches the toolbar handlers: publish tap,
     * title double tap, publish long press, avatar tap and upload badge tap.
     */
    private void bindListeners() {
        MyApplication.getBus().register(this);
        // Zero insets let the custom toolbar content span the full width instead of starting after
        // the default start inset.
        paifragment_tool_bar.setContentInsetsAbsolute(0, 0);
        imv_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login instead of the publish flow; the long press repeats
                // the same gate.
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // When canPublish with argument 2 returns false, the tap does nothing further
                    // here.
                    if (DensityUtil.canPublish(mContext, 2)) {
                        // The first option checks runtime permissions and opens the video
                        // recorder, the second opens the regular publisher; each dismisses the
                        // dialog after starting its action.
                        final BottomPublishDialog dialog = new BottomPublishDialog(mContext);
                        dialog.setOptionListeners(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkPermissionsAndRecord();
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(mContext, PaiPublishActivity.class);
                                startActivity(i);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
        tvPai.setText(R.string.pai_name);
        // A double tap on the title either snaps the header back and refreshes everything or
        // reloads the current feed page, see scrollOrRefreshFromTab.
        tvPai.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                scrollOrRefreshFromTab();
            }
        });
        // Long press opens the publisher directly in text mode without the photo picker. Returning
        // true consumes the press so the click listener does not fire afterward.
        imv_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (DensityUtil.canPublish(mContext, 2)) {
                        Intent i = new Intent(mContext, PaiPublishActivity.class);
                        i.putExtra("long_click_publish_text", true);
                        i.putExtra("need_start_photo_select_activity", false);
                        LogUtil.logDebug("onLongClick_Pai", "longClick pai publish text...");
                        startActivity(i);
                    }
                }
                return true;
            }
        });
        // The cast requires the host activity to be MainTabActivity; any other host throws
        // ClassCastException on tap.
        sdv_icon_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTabActivity) getActivity()).showshawdon();
            }
        });
        rlUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the upload list; rlUpload is only visible while refreshUploadState counts
                // pending videos.
                startActivity(new Intent(mContext, UploadVideoActivity.class));
            }
        });
    }

    /**
     * Logged in, shows the user's face URL untinted; logged out, shows the bundled default icon
     * tinted with the top-icon color. Runs from initData and every onResume, so a login or logout
     * elsewhere shows on return.
     */
    private void updateIcon() {
        if (UserManager.getInstance().isLogin()) {
            if (sdv_icon_pai == null) {
                LogUtil.logDebug("PaiFragment_setIcon", "setIcon is null");
            } else {
                LogUtil.logDebug("PaiFragment_setIcon", "setIcon not null");
                try {
                    // Concatenating with an empty string turns a null face URL into the text
                    // "null" before Uri.parse; any exception from parsing or loading is caught and
                    // printed, leaving the previous image.
                    ImageUtil.setImageUri(sdv_icon_pai, Uri.parse(UserManager.getInstance().getFaceUrl() + ""));
                    // Clears the tint applied in the logged-out branch.
                    sdv_icon_pai.setColorFilter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (sdv_icon_pai != null) {
                ImageUtil.setImageUri(sdv_icon_pai, Uri.parse("res:///" + R.mipmap.icon_top_default));
                sdv_icon_pai.setColorFilter(ContextCompat.getColor(mContext, R.color.color_top_icon_tint));
            }
        }
    }

    /*
     * 头部处理:
     * 计算头部高度并设置setmIsOpenHead
     * */
    private void setupHeader() {
        updateHeaderHeight();//内部会调用一次setmIsOpenHead

        // The scroll container asks this delegate whether its content can scroll vertically; the
        // answer is the current feed page's isPageReady result.
        slRoot.setCanScrollVerticallyDelegate(new ru.noties.scrollable.CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                return pagerAdapter.isPageReady(viewPager.getCurrentItem());
            }
        });
    }

    /*
     * 下拉Ops
     * */
    private void setupRefresh() {
        if (swipeRefreshLayout == null && mLoadingView != null) {
            mLoadingView.showLoading(false);
        }
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pull-to-refresh resets page and offset to 1 and 0, reloads the header data and posts a
        // PaiItem with position 2 on the bus for its subscribers.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                offset = 0;
                loadRecommend(page, offset);
                PaiItem paiItem = new PaiItem();
                paiItem.setPosition(2);
                MyApplication.getBus().post(paiItem);
            }
        };
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
    }

    /*
     * 广告轮播
     * */
    private void setupBanner() {
        // Height follows screen width at a fixed ratio: with SCREEN_WIDTH 1080, 1080 / 3.3023 is
        // about 327.04, which the cast truncates to 327 px.
        final int bannerHeight = (int) ((AppConfig.SCREEN_WIDTH / 3.3023));
        // computeHeaderHeight reads this value back from rlAd's layout params whenever the ad row
        // is visible.
        rlAd.getLayoutParams().height = bannerHeight;
        cycleViewPager.getLayoutParams().height = bannerHeight;

        // Keeps horizontal swipes on the banner from being taken as pull-to-refresh gestures.
        disableRefreshOnTouch(cycleViewPager);
    }

    /*
     * 请求数据前设置布局显隐
     * */
    private void setupBlocks() {
        // A server is_need_hide of 1 hides the whole shortcut row; any other value shows it.
        if (MyApplication.getInstance().getBaseSettingEntity().getIs_need_hide() == 1) {
            llBlock.setVisibility(View.GONE);
        } else {
            llBlock.setVisibility(View.VISIBLE);
        }
        // Read once; the click handlers below test this snapshot rather than the current
        // preference.
        final boolean enterFriend = AppPrefs.getInstance().isEnterFriend();
        // The red dot marks the friend block until the user opens it for the first time.
        if (!enterFriend) {
            imvRedPoint.setVisibility(View.VISIBLE);
        } else {
            imvRedPoint.setVisibility(View.GONE);
        }
        if (MyApplication.getInstance().getBaseSettingEntity().getOpen_custom_meet() == 0) { //不启用自定义好友
            // With open_custom_meet 0, both the built-in friend list and the meet screen are shown
            // and wired.
            rlBlockFriend.setVisibility(View.VISIBLE);
            rlBlockFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!enterFriend) {
                        AppPrefs.getInstance().setEnterFriend(true);
                        imvRedPoint.setVisibility(View.GONE);
                    }
                    Intent intent = new Intent(mContext, PaiFriendActivity.class);
                    intent.putExtra("IsFromPaiFragment", true);
                    startActivity(intent);
                }
            });
            rl_block_meet.setVisibility(View.VISIBLE);
            rl_block_meet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PaiFriendMeetActivity.class);
                    startActivity(intent);
                }
            });
        } else {//启用自定义好友
            if (StringUtils.isEmpty(MyApplication.getInstance().getBaseSettingEntity().getCustom_meet_url())) {//自定义URL为空就隐藏
                rlBlockFriend.setVisibility(View.GONE);
                rl_block_meet.setVisibility(View.GONE);
            } else {//自定义URL有值就显示
                // With a custom URL, the friend block opens it in WebviewActivity under the url
                // extra, and the meet block is hidden.
                rl_block_meet.setVisibility(View.GONE);
                rlBlockFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!enterFriend) {
                            AppPrefs.getInstance().setEnterFriend(true);
                            imvRedPoint.setVisibility(View.GONE);
                        }
                        Intent intent = new Intent(mContext, WebviewActivity.class);
                        intent.putExtra("url", MyApplication.getInstance().getBaseSettingEntity().getCustom_meet_url());
                        startActivity(intent);
                    }
                });
                rl_block_meet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PaiFriendMeetActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
        rlBlockTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PaiTopicActivity.class);
                startActivity(intent);
            }
        });
        rlBlockNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nearby needs a login; the server's open_radar flag picks the radar screen over
                // the plain nearby list.
                if (UserManager.getInstance().isLogin()) {
                    if (MyApplication.getInstance().getBaseSettingEntity().isOpen_radar()) {
                        Intent intent = new Intent(mContext, RadarActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, PaiNearActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        //人才订阅
        rlBlockTalent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PaiSubscribeActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * The topic title row opens the same topic list as the topic shortcut block, and the
     * horizontal topic list suppresses pull-to-refresh while dragged.
     */
    private void setupTopics() {
        rlRecommendTopicTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PaiTopicActivity.class);
                startActivity(intent);
            }
        });
        disableRefreshOnTouch(rvTopic);
    }

    /**
     * The hot title row opens the weekly or monthly hot screen; the horizontal hot list is
     * shielded from pull-to-refresh in the same way.
     */
    private void setupHot() {
        rlDayHotTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, Pai_WeekorMonthHotWithChooseActivity.class);
                startActivity(intent);
            }
        });
        disableRefreshOnTouch(rvHot);
    }

    private void initTabTitles() {
        tabtitles.add("最新动态");
        tabtitles.add("好友动态");
    }

    /**
     * The child fragment manager makes the page fragments children of this fragment; the tab strip
     * is attached after the adapter is set on the pager.
     */
    private void setupViewPager() {
        pagerAdapter = new PaiDynamicPagerAdapter(getChildFragmentManager(), tabtitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Replaces the header container's params with full width and the summed section height, so the
     * container's parent must accept FrameLayout params; call it after any header section changes
     * visibility.
     */
    private void updateHeaderHeight() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, computeHeaderHeight());
        llHeaderContainer.setLayoutParams(params);
    }

    /**
     * Passes type and page straight to fetchSectionPosts; callers pass the page field as type and
     * offset as page, so a refresh sends 1 and 0. A request error shows the failure code, and
     * tapping it retries with the current field values.
     */
    private void loadRecommend(final int type, int page) {
        recommendHolder.fetchSectionPosts(type, page, new ResultCallback2<PaiRecommendEntity>() {
            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errCode) {
                mLoadingView.showFailed(errCode);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadRecommend(PaiFragment.this.page, PaiFragment.this.offset);
                    }
                });
            }

            @Override
            public void onSuccess(PaiRecommendEntity response) {
                handleSuccess(response);
            }

            public void handleSuccess(final PaiRecommendEntity response) {
                super.onSuccess(response);
                // Stops the spinner on every successful response, whatever ret says.
                swipeRefreshLayout.setRefreshing(false);
                // A ret of 0 is treated as success; any other value is shown as the failure code
                // with the same retry tap.
                if (response.getRet() == 0) {
                    //最新数据
                    if (type == 1) {
                        // The full response is posted as a PaiItem with position 1 for bus
                        // subscribers before the header sections are filled.
                        PaiItem paiItem = new PaiItem();
                        paiItem.setPosition(1);
                        paiItem.setPai(response);
                        MyApplication.getBus().post(paiItem);

                        // A null list leaves its section unchanged, while an empty list hides it.
                        List<PaiRecommendEntity.DataEntity.TopAdEntity> top_ad = response.getData().getTop_ad();
                        if (top_ad != null) {
                            showTopAds(top_ad);
                        }
                        List<PaiRecommendEntity.DataEntity.TopicsEntity> topics = response.getData().getTopics();
                        if (topics != null) {
                            showTopics(topics, response.getData().isClose_topics_cover());
                        }
                        List<PaiRecommendEntity.DataEntity.BarEntity> bar = response.getData().getBar();
                        if (bar != null) {
                            showBars(bar);
                        }

                        // Recomputed after all three sections have set their visibility, because
                        // the header height depends on which ones are visible.
                        updateHeaderHeight();
                        mLoadingView.dismissLoadingView();
                    }
                } else {
                    mLoadingView.showFailed(response.getRet());
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRecommend(PaiFragment.this.page, PaiFragment.this.offset);
                        }
                    });
                }
            }
        });
    }

    /**
     * An empty list hides the banner; otherwise one adapter is reused, fed the new ads, and
     * auto-scroll restarts. Two or more ads set pager type 1 and show the dot indicator, while a
     * single ad sets type 0 and hides it.
     */
    private void showTopAds(List<PaiRecommendEntity.DataEntity.TopAdEntity> top_ad) {
        if (top_ad.size() == 0) {
            rlAd.setVisibility(View.GONE);
        } else {
            rlAd.setVisibility(View.VISIBLE);
            if (bannerAdapter == null) {
                bannerAdapter = new PaiTopAdPagerAdapter(mContext);
            }
            bannerAdapter.setItems(top_ad);
            // Reassigning the adapter on each load lets the pager pick up the new items together
            // with setItemCount.
            cycleViewPager.setAdapter(bannerAdapter);
            cycleViewPager.setItemCount(top_ad.size());
            indicator.setViewPager(cycleViewPager);
            if (top_ad.size() > 1) {
                cycleViewPager.setPagerType(1);
                indicator.setVisibility(View.VISIBLE);
                indicator.setViewPager(cycleViewPager);
            } else {
                cycleViewPager.setPagerType(0);
                indicator.setVisibility(View.GONE);
            }

            cycleViewPager.startAutoScroll();
        }
    }

    /**
     * An empty list hides the section and its divider; otherwise the horizontal list and adapter
     * are created on first use, then given the new topics and the server's hide-cover flag.
     */
    private void showTopics(List<PaiRecommendEntity.DataEntity.TopicsEntity> topics, boolean closeTopicCover) {
        if (topics.size() == 0) {
            llRecommendTopic.setVisibility(View.GONE);
            dividerRecommend.setVisibility(View.GONE);
        } else {
            llRecommendTopic.setVisibility(View.VISIBLE);
            if (topicAdapter == null) {
                topicAdapter = new RecommendTopicAdapter(mContext);
                rvTopic.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false));
                rvTopic.setAdapter(topicAdapter);
            }

            topicAdapter.setData(topics);
            topicAdapter.setHideCover(closeTopicCover);
        }
    }

    /**
     * An empty list hides the hot section and tabHold. Unlike the topics, the adapter is still
     * created and given the list, so it never keeps items from an earlier load.
     */
    private void showBars(List<PaiRecommendEntity.DataEntity.BarEntity> bar) {
        if (bar.size() == 0) {
            llRecommendHot.setVisibility(View.GONE);
            tabHold.setVisibility(View.GONE);
        } else {
            llRecommendHot.setVisibility(View.VISIBLE);
            tabHold.setVisibility(View.VISIBLE);
        }

        if (hotAdapter == null) {
            hotAdapter = new TodayHotAdapter(mContext);
            rvHot.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false));
            rvHot.setAdapter(hotAdapter);
        }
        hotAdapter.setData(bar);
    }

    /**
     * Pull-to-refresh turns off as soon as a drag moves inside the view and back on at finger-up
     * or cancel, so horizontal scrolling of banners and lists is not read as a downward pull.
     * Returning false leaves the event to the view's own scrolling.
     */
    private void disableRefreshOnTouch(ViewGroup view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (swipeRefreshLayout.isEnabled()) {
                            swipeRefreshLayout.setEnabled(false);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Sums the layout-param heights of the visible header sections in px; a section sized
     * MATCH_PARENT or WRAP_CONTENT adds -1 or -2 rather than a real height.
     */
    private int computeHeaderHeight() {
        int templateAndRecommendHeight = 0;
        if (rlAd.getVisibility() == View.VISIBLE) {
            templateAndRecommendHeight += rlAd.getLayoutParams().height;
        }
        if (llBlock.getVisibility() == View.VISIBLE) {
            templateAndRecommendHeight += llBlock.getLayoutParams().height;
        }
        if (dividerBlock.getVisibility() == View.VISIBLE) {
            templateAndRecommendHeight += dividerBlock.getLayoutParams().height;
        }
        if (llRecommendTopic.getVisibility() == View.VISIBLE) {
            templateAndRecommendHeight += llRecommendTopic.getLayoutParams().height;
        }
        if (dividerRecommend.getVisibility() == View.VISIBLE) {
            templateAndRecommendHeight += dividerRecommend.getLayoutParams().height;
        }
        if (llRecommendHot.getVisibility() == View.VISIBLE) {
            templateAndRecommendHeight += llRecommendHot.getLayoutParams().height;
        }
        if (tabLayout.getVisibility() == View.VISIBLE) {
            templateAndRecommendHeight += tabLayout.getLayoutParams().height;
        }
        if (tabHold.getVisibility() == View.VISIBLE) {
            templateAndRecommendHeight += tabHold.getLayoutParams().height;
        }
        if (dividerTab.getVisibility() == View.VISIBLE) {
            templateAndRecommendHeight += dividerTab.getLayoutParams().height;
        }
        // Side effect: a sum under 60 dp, converted by dp2px, clears the scroll layout's open-head
        // flag, and anything at or above it sets the flag.
        if (templateAndRecommendHeight < DensityUtil.dp2px(mContext, 60.0f)) {
            slRoot.setmIsOpenHead(false);
        } else {
            slRoot.setmIsOpenHead(true);
        }
        return templateAndRecommendHeight;
    }

    /**
     * Each return to the screen recounts pending uploads, restarts the banner and refreshes the
     * avatar.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUploadState();
        resumeBanner();
        updateIcon();
    }

    /**
     * Bus subscriber: a finished upload recounts the pending badge.
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        refreshUploadState();
    }

    /**
     * A SizeHolder post also recounts the badge; the event's contents are not read.
     */
    public void onEvent(SizeHolder holder) {
        refreshUploadState();
    }

    //上传服务运行时显示待上传视频数量,否则把待发布/发布中的记录置为状态4
    private void refreshUploadState() {
        // While UpLoadService runs, the badge counts this user's state 1 or 2 records that carry a
        // video whose file still exists. When it is not running, the badge is hidden and each of
        // this user's state 1 or 2 records is saved as state 4.
        boolean hasUpload = DensityUtil.isServiceRunning(mContext, UpLoadService.class.getName());
        if (hasUpload) {
            int count = 0;
            // Scoped to the current uid and newest first; the order does not change the count.
            List<Pai_PublishEntity> publishEntities = new Select().from(Pai_PublishEntity.class)
                    .where(" uid = ? ", UserManager.getInstance().getUid())
                    .orderBy(" id desc")
                    .execute();
            for (Pai_PublishEntity entity : publishEntities) {
                if (entity.getVideo() != null && (entity.getState() == 1
                        || entity.getState() == 2)) {
                    // Records whose video file no longer exists are skipped, so the badge can show
                    // fewer than the stored pending records.
                    if (FileUtils2.fileExists(entity.getVideo().getUrl())) {
                        count++;
                    }
                }
            }
            if (count <= 0) {
                if (rlUpload != null) {
                    rlUpload.setVisibility(View.GONE);
                }
            } else {
                if (rlUpload != null) {
                    rlUpload.setVisibility(View.VISIBLE);
                }
                if (tvUploadSize != null) {
                    // Concatenation turns the count into text; passing the int itself would be
                    // read as a string resource id.
                    tvUploadSize.setText(count + "");
                }
            }
        } else {
            if (rlUpload != null) {
                rlUpload.setVisibility(View.GONE);
            }
            List<Pai_PublishEntity> publishEntities = new Select().from(Pai_PublishEntity.class)
                    .where(" uid = ? ", UserManager.getInstance().getUid())
                    .orderBy(" id desc")
                    .execute();
            for (Pai_PublishEntity entity : publishEntities) {
                // Unlike the count above, records without a video are reset too.
                if (entity.getState() == 1
                        || entity.getState() == 2) {
                    entity.setState(4);
                    entity.save();
                }
            }

        }
    }

    /**
     * Resets the avatar to the default icon, using the res URI form that names the package, then
     * reloads like a pull-to-refresh but without turning on the spinner.
     */
    public void onEventMainThread(Share img) {
        String resPath = "res://" + this.getActivity().getPackageName() + "/" + R.mipmap.icon_top_default;
        ImageUtil.setImageUri(sdv_icon_pai, Uri.parse(resPath));

        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * A Counter post triggers the same reload as pull-to-refresh.
     */
    public void onEventMainThread(Counter counter) {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration in bindListeners so bus posts stop reaching a destroyed
        // fragment.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Permissions checked before opening the video recorder; only the ones not yet granted are
     * requested.
     */
    private String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Refilled on each checkPermissionsAndRecord call and cleared first, so earlier requests do
     * not carry into a new one.
     */
    private List<String> pendingPermissions = new ArrayList<>();

    /**
     * On Android 6.0 and later, collects ungranted permissions: with none missing the recorder
     * opens, sliding in from the bottom; otherwise they are requested with code 0 and
     * onRequestPermissionsResult continues. Earlier versions grant permissions at install time, so
     * the recorder opens directly.
     */
    private void checkPermissionsAndRecord() {
        pendingPermissions.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < requiredPermissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(mContext, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    pendingPermissions.add(requiredPermissions[i]);
                }
            }

            if (pendingPermissions.size() == 0) {
                startActivity(new Intent(mContext, RecordVideoActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                String[] permissions = new String[pendingPermissions.size()];
                // toArray fills the presized array; for example, two missing permissions give a
                // length-2 array.
                requestPermissions(pendingPermissions.toArray(permissions), 0);
            }
        } else {
            //6.0以下的免检测
            startActivity(new Intent(mContext, RecordVideoActivity.class));
            getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 is the one checkPermissionsAndRecord uses; other codes go to the base class.
        if (requestCode == 0) {
            // Ends true only if every result is granted; an empty result array, which Android
            // delivers when the request is interrupted, leaves it false and shows the failure
            // toast.
            boolean granted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
                granted = true;
            }
            if (granted) {
                startActivity(new Intent(mContext, RecordVideoActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(mContext, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A partly scrolled header snaps back to the top first. At the top, the spinner shows and the
     * refresh listener runs 300 ms later; with the header fully collapsed, only the current feed
     * page is refreshed. For example, scrollY 120 of max 400 snaps to 0 and refreshes everything,
     * while 400 of 400 keeps its position and refreshes the page.
     */
    public void scrollOrRefresh() {
        if (slRoot != null) {
            if (slRoot.getScrollY() < slRoot.getMaxScrollY()) {
                slRoot.stopScroll();
                slRoot.setScrollY(0);
            }
            LogUtil.logVerbose("sl root scrollY===>" + slRoot.getScrollY());
            if (slRoot.getScrollY() == 0) {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshListener.onRefresh();
                    }
                }, 300);
            } else {
                if (viewPager != null) {
                    int index = viewPager.getCurrentItem();
                    // Index 0 refreshes the first page; every other index maps to page 1.
                    if (index == 0) {
                        pagerAdapter.refreshPage(0);
                    } else {
                        pagerAdapter.refreshPage(1);
                    }
                }
            }
        }
    }

    /**
     * Same flow as scrollOrRefresh, used by the title double tap, but it calls reloadPage on the
     * current feed page and expects slRoot to be bound.
     */
    public void scrollOrRefreshFromTab() {
        if (slRoot.getScrollY() < slRoot.getMaxScrollY()) {
            slRoot.stopScroll();
            slRoot.setScrollY(0);
        }
        LogUtil.logVerbose("sl root scrollY===>" + slRoot.getScrollY());
        if (slRoot.getScrollY() == 0) {
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshListener.onRefresh();
                }
            }, 300);
        } else {
            if (viewPager != null) {
                int index = viewPager.getCurrentItem();
                if (index == 0) {
                    pagerAdapter.reloadPage(0);
                } else {
                    pagerAdapter.reloadPage(1);
                }
            }
        }
    }

    /**
     * Restarts auto-scroll only for a visible banner; showTopAds starts it separately when new
     * data arrives.
     */
    private void resumeBanner() {
        if (cycleViewPager != null && cycleViewPager.getVisibility() == View.VISIBLE) {
            cycleViewPager.startAutoScroll();
        }
    }

    /**
     * Paired with resumeBanner through onPause and onHiddenChanged.
     */
    private void pauseBanner() {
        if (cycleViewPager != null && cycleViewPager.getVisibility() == View.VISIBLE) {
            cycleViewPager.stopAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseBanner();
    }

    /**
     * Fragment show and hide transactions do not call onPause or onResume, so the banner is paused
     * and resumed here as well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pauseBanner();
        } else {
            resumeBanner();
        }
    }
}
