package com.mirovel.forum.activity.Pai;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.activity.video.RecordVideoActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.pai.PaiFloatEntity;
import com.mirovel.forum.entity.pai.Pai_Tag_HotFragmentEntity;
import com.mirovel.forum.entity.pai.Pai_Tag_NewFragmentEntity;
import com.mirovel.forum.event.pai.PositionHolder;
import com.mirovel.forum.fragment.pai.Pai_Topic_HotFragment;
import com.mirovel.forum.fragment.pai.Pai_Topic_NewFragment;
import com.mirovel.forum.fragment.pai.b.PaiTabFragment;
import com.mirovel.forum.fragment.pai.b.TabFragmentPagerAdapter;
import com.mirovel.forum.util.AppConstants;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.BottomPublishDialog;
import com.mirovel.forum.wedgit.DoubleTapRelativeLayout;
import com.mirovel.forum.wedgit.TouchWebView;
import com.mirovel.forum.wedgit.dialog.SaveImageDialog;
import com.mirovel.forum.wedgit.share.ShareDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * 话题详情页面
 */
public class PaiTagActivity extends BaseActivity implements SceneRestorable {


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_share)
    RelativeLayout rl_share;
    @BindView(R.id.topic_image_bg)
    SimpleDraweeView topic_image_bg;
    @BindView(R.id.img_author)
    SimpleDraweeView img_author;
    @BindView(R.id.webview)
    TouchWebView webview;
    @BindView(R.id.view_webview_top)
    View view_webview_top;
    @BindView(R.id.ll_topic_detail)
    LinearLayout ll_topic_detail;
    @BindView(R.id.ll_view_topic_detail)
    LinearLayout ll_view_topic_detail;
    @BindView(R.id.tv_topic_title)
    TextView tv_topic_title;
    @BindView(R.id.tv_participants_num)
    TextView tv_participants_num;
    @BindView(R.id.tv_topic_participate_num)
    TextView tv_topic_participate_num;
    @BindView(R.id.tv_view_operate)
    TextView tv_view_operate;
    @BindView(R.id.tip_arrow)
    SimpleDraweeView tip_arrow;
    /**
     * Five avatar slots filled in order by bindTopic. Slots beyond the participant count are made
     * INVISIBLE rather than GONE, so the row keeps its width however many users joined.
     */
    @BindView(R.id.sdv_head_one)
    SimpleDraweeView sdv_head_one;
    @BindView(R.id.sdv_head_two)
    SimpleDraweeView sdv_head_two;
    @BindView(R.id.sdv_head_thress)
    SimpleDraweeView sdv_head_thress;
    @BindView(R.id.sdv_head_four)
    SimpleDraweeView sdv_head_four;
    @BindView(R.id.sdv_head_five)
    SimpleDraweeView sdv_head_five;

    /**
     * Collapsing container for the header: its max scroll is kept equal to top_view's measured
     * height, and before taking a vertical drag it asks the current tab's fragment whether that
     * list can still scroll.
     */
    @BindView(R.id.scrollable_layout)
    ScrollableLayout scrollable_layout;
    @BindView(R.id.pai_topic_detail)
    LinearLayout pai_topic_detail;
    @BindView(R.id.ll_participants)
    LinearLayout ll_participants;

    @BindView(R.id.top_view)
    LinearLayout top_view;
    /**
     * A double tap on this area scrolls whichever tab is showing back to its top.
     */
    @BindView(R.id.rl_top_doubletap)
    DoubleTapRelativeLayout rl_top_doubletap;
    /**
     * Publish button. It becomes visible after any successful list load, and the two fragments'
     * scroll callbacks show it on scroll up and hide it on scroll down.
     */
    @BindView(R.id.icon_pai_photo)
    FloatingActionButton icon_pai_photo;

    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Pull-to-refresh reloads page 1 of the current tab only. Both requests' onAfter stop the
     * spinner.
     */
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    /**
     * Extra keys read in initViews. A caller may pass the topic id, the topic name, or both;
     * loading starts if at least one is non-empty.
     */
    public static final String TAG_ID = "tag_id";
    public static final String TAG_NAME = "tag_name";
    /**
     * Indexed by tab position in getPageTitle, so the order must match the fragments list: newest
     * at 0, most liked at 1. A third fragment would index past the end of this array.
     */
    private static final String[] TAB_TITLES = {"最新", "最赞"};
    private TagPagerAdapter pagerAdapter;

    /**
     * Comes from the link's tid, the TAG_ID extra, or a scene param. It is later overwritten by
     * bindTopic with the server id, which is what the hot list and followTag then use.
     */
    private String topicId = null;
    private String tagName = null;
    /**
     * 1-based page counters. LoadMore increments them before requesting, refresh resets them to 1,
     * and nothing decrements them on failure, so TryAgain re-requests the page that failed.
     */
    private int newPage = 1, hotPage = 1;
    /**
     * These stay empty until page 1 of the newest list succeeds. That is why rl_share starts
     * disabled in initView.
     */
    private String shareTopicId = "", shareTitle = "", shareContent = "", shareImage = "", shareUrl = "";
    /**
     * 1 means followed and 0 means not, as followTag reads it. The initial value comes from the
     * pai_follow_topic extra and is replaced by the server's is_followed once the topic loads.
     */
    private int followState = 0;
    /**
     * Tracks the expand/collapse toggle of ll_topic_detail. It starts true, matching a visible
     * detail block.
     */
    private boolean detailExpanded = true;
    private FragmentManager fragmentManager;
    private List<PaiTabFragment> fragments = new ArrayList<>();
    private Pai_Topic_NewFragment newFragment;
    private Pai_Topic_HotFragment hotFragment;
    /**
     * One request object per tab, reused for every page of that tab.
     */
    private ForumApi<Pai_Tag_NewFragmentEntity> newListRequest;
    private ForumApi<Pai_Tag_HotFragmentEntity> hotListRequest;
    /**
     * True when opened from a VIEW link while this activity is the task root, or when the caller
     * passes isGoToMain. The close button and back then start MainTabActivity in a new task before
     * finishing, so leaving lands on the main tabs instead of ending the task.
     */
    private boolean goToMain = false;
    /**
     * List position supplied by the caller, -1 if absent. It is posted in a PositionHolder on the
     * bus after a successful unfollow.
     */
    private int followItemPosition = -1;
    private ShareDialog shareDialog;
    private SaveImageDialog imageSaveDialog;
    /**
     * Only the first newest-list request of this activity shows the full-screen loading view;
     * refreshes and later pages rely on the spinner or footer.
     */
    private boolean firstLoad = true;
    /**
     * Cleared when the server answers 1211. From then on the share button is usable only while
     * followed, so the user can still reach the unfollow entry.
     */
    private boolean topicAvailable = true;

    /**
     * 申请权限列表
     */
    private String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Rebuilt on every checkPermissionsAndRecord call, so it holds only the permissions still
     * missing at that moment.
     */
    private List<String> deniedPermissions = new ArrayList<>();


    @Override
    protected void initWindow() {
    }

    @Override
    protected void initViews(Bundle b) {
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.activity_pai_topic_detail);
        ButterKnife.bind(this);

        // The guard prevents a second registration if this runs again; onDestroy unregisters.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        setSlidrCanBackTransparent();

        //获取话题id 判断是否是首页进入详情
        try {
            // Deep-link path: the topic id is the tid query parameter. No name extra is expected
            // here, and if extras are absent the tagName block below falls into its catch and sets
            // "".
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    try {
                        topicId = uri.getQueryParameter("tid");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // With no other activity below this one in the task, closing it would leave
                    // the app, so goToMain sends the user to the main tabs instead.
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                }

            } else {
                goToMain = getIntent().getBooleanExtra("isGoToMain", false);
                // If the intent carries no extras, getExtras() returns null, the call throws, and
                // the outer catch sets topicId to "".
                topicId = getIntent().getExtras().getString(TAG_ID, "");
            }
        } catch (Exception e) {
            topicId = "";
        }

        try {
            tagName = getIntent().getExtras().getString(TAG_NAME, "");
            // Every '#' is removed, so a name passed as "#Travel#" is sent to the server as
            // "Travel".
            if (tagName.contains("#")) {
                tagName = tagName.replace("#", "");
            }
        } catch (Exception e) {
            tagName = "";
        }

        followState = getIntent().getIntExtra("pai_follow_topic", 0);
        followItemPosition = getIntent().getIntExtra("pai_follo_topic_item_position", -1);


        // With neither id nor name there is nothing to request. Only the empty view shows, and
        // initView, with its adapters and listeners, is skipped unless onReturnSceneData later
        // supplies a tid.
        if (StringUtils.isEmpty(topicId) && StringUtils.isEmpty(tagName)) {
            loadingView.showEmpty(true);
        } else {
            initView();
        }
    }

    private void initView() {
        // Runs from initViews or from onReturnSceneData once a topic id is known. It builds the
        // pager and listeners and fires the first newest-list request.
        fragmentManager = getSupportFragmentManager();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);

        imageSaveDialog = new SaveImageDialog(PaiTagActivity.this);

        // After the activity is recreated, the FragmentManager may already hold these fragments
        // under their tags. Reusing them keeps the instances the pager shows identical to the ones
        // this activity calls into; new ones are made only when none are found.
        hotFragment = (Pai_Topic_HotFragment) fragmentManager.findFragmentByTag(AppConstants.FragmentNames.hotFragmentName);
        if (hotFragment == null) {
            hotFragment = Pai_Topic_HotFragment.newInstance();
        }
        newFragment = (Pai_Topic_NewFragment) fragmentManager.findFragmentByTag(AppConstants.FragmentNames.newFragmentName);
        if (newFragment == null) {
            newFragment = Pai_Topic_NewFragment.newInstance();
        }

        // Insertion order defines tab indexes. Refresh, double tap, TAB_TITLES and
        // canScrollVerticallyAt all assume 0 is newest and 1 is most liked.
        fragments.add(newFragment);
        fragments.add(hotFragment);

        LogUtil.logDebug(TAG_NAME, TAG_NAME + "==>" + tagName);
        newListRequest = new ForumApi<>();
        hotListRequest = new ForumApi<>();
        shareDialog = new ShareDialog(mContext);
        // Share stays disabled until page 1 of the newest list succeeds and fills the share
        // fields.
        rl_share.setEnabled(false);  //屏蔽未加载成功前的点击

        // With only two tabs, a limit of 2 keeps both fragments alive, so switching tabs never
        // drops a list that is already loaded.
        viewpager.setOffscreenPageLimit(2);
        pagerAdapter = new TagPagerAdapter(getSupportFragmentManager(), fragments);
        scrollable_layout.setDraggableView(tabLayout);
        // The header only scrolls when the visible tab's list cannot scroll further in that
        // direction, so inner and outer scrolling hand over at the list's edge.
        scrollable_layout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                return pagerAdapter.canScrollVerticallyAt(viewpager.getCurrentItem(), direction);
            }
        });
        scrollable_layout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {

                try {
                    float tabTranslationY = 0;
                    // Once the header is fully collapsed, the tab bar is pushed down by the
                    // overshoot to pin it at the top. Example: maxY 400 and y 430 give
                    // translationY 30; below 400 it stays 0.
                    if (y >= maxY) {
                        tabTranslationY = y - maxY;
                    }
                    tabLayout.setTranslationY(tabTranslationY);
                    top_view.setTranslationY(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        viewpager.setAdapter(pagerAdapter);
        // The tabs take their titles from getPageTitle, that is from TAB_TITLES.
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        viewpager.setCurrentItem(0);

        bindListeners();

        // Only the newest tab is requested here, and it also returns the topic detail. The hot
        // tab's first page waits for HotListLoadDatas or a refresh on tab 1.
        getNewDatas(newPage, topicId, tagName);


        //设置WebViewClient处理链接跳转
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links whose scheme starts with the app_name_pinyin string are relaunched as
                // ACTION_VIEW intents. Everything else opens in WebviewActivity, and returning
                // true stops this WebView from navigating away from the introduction.
                if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    //处理自定义scheme
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                } else {
                    //其他链接在WebviewActivity中打开
                    Intent intent = new Intent(PaiTagActivity.this, WebviewActivity.class);
                    intent.putExtra("url", "" + url);
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Allows parent views to intercept touches on the WebView again.
                    view.requestDisallowInterceptTouchEvent(false);


                    //WebView左右及上下边距
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The introduction gets 12dp side margins and 5dp top and bottom margins.
                    int left = DensityUtil.dp2px(mContext, 12.0F);
                    int top = DensityUtil.dp2px(mContext, 5.0F);
                    int right = DensityUtil.dp2px(mContext, 12.0F);
                    int bottom = DensityUtil.dp2px(mContext, 5.0F);
                    params.setMargins(left, top, right, bottom);


                    //ViewPager高度适配
                    int tabLayoutHeight = tabLayout.getMeasuredHeight();
                    int scrollHeight = swiperefreshlayout.getMeasuredHeight() - tabLayoutHeight;
                    FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scrollHeight);
                    viewpager.setLayoutParams(frameLayoutParams);

                    view.setLayoutParams(params);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //长按图片保存
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only a press on an image offers saving. For IMAGE_TYPE, getExtra() holds the
                // image URL. Returning false leaves the event to the WebView's default long-press
                // handling.
                WebView.HitTestResult result = webview.getHitTestResult();
                LogUtil.logVerbose("长按事件触发,type=====>" + result.getType() + "extra=====>" + result.getExtra());

                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {

                    //获取图片资源地址
                    String imgUrl = result.getExtra();
                    imageSaveDialog.showImageUrl(imgUrl);
                }
                return false;
            }
        });

        try {
            //ScrollableLayout滚动范围适应
            ViewTreeObserver observer = top_view.getViewTreeObserver();
            // This listener is never removed, so before every frame the header's scroll range is
            // reset to top_view's current height. That keeps collapsing correct as the
            // introduction loads or the detail block is hidden. Returning true lets the frame
            // draw.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    final int height = top_view.getMeasuredHeight();
                    scrollable_layout.setMaxScrollY(height);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 事件监听
     */
    private void bindListeners() {

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same exit rule as onBackPressed.
                if (goToMain) {
                    Intent intent = new Intent(PaiTagActivity.this, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    PaiTagActivity.this.finish();
                } else {
                    finish();
                }
            }
        });

        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });


        ll_view_topic_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailExpanded) {
                    ll_topic_detail.setVisibility(View.GONE);
                    tv_view_operate.setText(mContext.getString(R.string.plate_expand));
                    tip_arrow.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.mipmap.icon_topic_expand));
                    detailExpanded = false;
                } else {
                    ll_topic_detail.setVisibility(View.VISIBLE);
                    tv_view_operate.setText(mContext.getString(R.string.plate_collapse));
                    tip_arrow.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.mipmap.icon_topic_collapse));
                    detailExpanded = true;
                }
            }
        });


        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the visible tab is reloaded, from page 1. The other tab keeps its data and
                // its page counter.
                if (viewpager.getCurrentItem() == 0) {
                    newPage = 1;
                    getNewDatas(newPage, topicId, tagName);

                } else if (viewpager.getCurrentItem() == 1) {
                    hotPage = 1;
                    loadHotDatas(hotPage, topicId);
                }
            }
        });


        icon_pai_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UserManager.getInstance().isLogin()) {   // login

                    if (DensityUtil.canPublish(mContext, 2)) {
                        final BottomPublishDialog bottomPublishDialog = new BottomPublishDialog(PaiTagActivity.this);
                        // The first listener handles recording and goes through the permission
                        // check. The second opens PaiPublishActivity with the topic title wrapped
                        // in '#' as starting text, e.g. "#Travel#".
                        bottomPublishDialog.setOptionListeners(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkPermissionsAndRecord();  //录制
                                bottomPublishDialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PaiTagActivity.this, PaiPublishActivity.class);
                                intent.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
                                startActivity(intent);
                                bottomPublishDialog.dismiss();
                            }
                        });
                        bottomPublishDialog.show();
                    }

                } else {
                    // A user who is not logged in is sent to LoginActivity, and the publish choice
                    // is not shown.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

        icon_pai_photo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserManager.getInstance().isLogin()) {   // login

                    Intent intent = new Intent(mContext, PaiPublishActivity.class);
                    intent.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
                    // A long press opens a text-only publish without the photo picker. Returning
                    // true consumes the event.
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    mContext.startActivity(intent);

                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
                return true;
            }
        });


        rl_top_doubletap.setOnDoubleTapListener(new DoubleTapRelativeLayout.OnDoubleTapListener() {
            @Override
            public void onDoubleTap(View v) {
                // The double tap acts on whichever tab is current.
                if (viewpager.getCurrentItem() == 0) {
                    newFragment.scrollToTop();
                } else if (viewpager.getCurrentItem() == 1) {
                    hotFragment.scrollToTop();
                }
            }
        });


        //滑动FloatAction显隐设置
        hotFragment.setScrollCallback(new Pai_Topic_HotFragment.ScrollCallback() {
            @Override
            public void onScrollUp() {
                if (icon_pai_photo != null) {
                    icon_pai_photo.show();
                }
            }

            @Override
            public void onScrollDown() {
                if (icon_pai_photo != null) {
                    icon_pai_photo.hide();
                }
            }
        });

        newFragment.setScrollCallback(new Pai_Topic_NewFragment.ScrollCallback() {
            @Override
            public void onScrollUp() {
                if (icon_pai_photo != null) {
                    icon_pai_photo.show();
                }
            }

            @Override
            public void onScrollDown() {
                if (icon_pai_photo != null) {
                    icon_pai_photo.hide();
                }
            }
        });
    }


    /**
     * 显示分享对话框
     */
    private void showShareDialog() {

        // followState is set before showing so the dialog reflects the latest follow state. For a
        // 1211 topic, the share list and options were already hidden in getNewDatas, which leaves
        // the follow entry as the dialog's action.
        shareDialog.setFollowState(followState);
        shareDialog.showDialog(shareTopicId, shareTitle, shareUrl, shareContent, shareImage, 4);

        // The follow entry is forced visible on every show. Tapping it closes the dialog before
        // the follow request runs.
        shareDialog.getFollowLayout().setVisibility(View.VISIBLE);
        shareDialog.getFollowLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                followTag();
            }
        });
    }


    /**
     * Repeats the newest list's current page, which after a failed load-more is the page that
     * failed.
     */
    public void NewListTryAgain() {
        getNewDatas(newPage, topicId, tagName);
    }

    public void HotListTryAgain() {
        loadHotDatas(hotPage, topicId);
    }

    /**
     * The counter moves forward before the request, so the next page is fetched. Example: after
     * pages 1 and 2, newPage becomes 3.
     */
    public void NewListLoadMore() {
        newPage++;
        getNewDatas(newPage, topicId, tagName);
    }

    public void HotListLoadMore() {
        hotPage++;
        loadHotDatas(hotPage, topicId);
    }

    /**
     * Requests only while hotPage is still 1. Once a load-more has advanced it, repeat calls do
     * nothing and cannot reset the hot list.
     */
    public void HotListLoadDatas() {
        if (hotPage == 1) {
            loadHotDatas(hotPage, topicId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 加载最新列表及话题详情
     */
    public void getNewDatas(final int page, final String topic_id, final String title) {

        // Called with page 1 for the first load and on refresh, and with higher pages from
        // NewListLoadMore. Each success either replaces (page 1) or appends (later pages) the
        // newest fragment's items.
        newListRequest.fetchTopicPosts(page, topic_id, title, new ResultCallback2<Pai_Tag_NewFragmentEntity>() {


            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                // Only the first request of this activity shows full-screen loading; refreshes and
                // load-mores keep the current content on screen.
                if (firstLoad) {
                    loadingView.showLoading(true);
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                // Stops the pull-to-refresh spinner if it is running, whatever the request's
                // outcome.
                super.onAfter();
                if (swiperefreshlayout != null) {
                    if (swiperefreshlayout.isRefreshing())
                        swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {

                try {
                    // A transport error only shows a failure view for page 1; later pages fail
                    // without it. The retry reads the current newPage field rather than the page
                    // argument.
                    if (page == 1) {

                        rl_share.setEnabled(false);  //屏蔽分享按钮点击

                        loadingView.showFailed(true, errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getNewDatas(newPage, topic_id, title);
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Pai_Tag_NewFragmentEntity newFragmentEntity) {
                try {

                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (newFragmentEntity.getRet() == 0) {

                        if (icon_pai_photo.getVisibility() != View.VISIBLE) {  //加载数据成功后显示icon
                            icon_pai_photo.setVisibility(View.VISIBLE);
                        }

                        // A missing data object or list throws here and leaves count at 0, which
                        // is then handled like an empty page.
                        int count = 0;
                        try {
                            count = newFragmentEntity.getData().getList().size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Page 1 is the only response that carries the topic detail used for the
                        // header, share fields and follow state. It also clears the list before
                        // new items are added.
                        if (page == 1) {   //第一页

                            rl_share.setEnabled(true);  //开启分享按钮点击
                            //话题描述设置
                            Pai_Tag_NewFragmentEntity.DataEntity.TopicEntity topic = newFragmentEntity.getData().getTopic();
                            if (topic != null) {


                                bindTopic(topic);

                                // With no introduction, the WebView and its top spacer are hidden.
                                // The page is never loaded, so onPageFinished's pager sizing does
                                // not run.
                                if (StringUtils.isEmpty(topic.getIntroduce())) {
                                    webview.setVisibility(View.GONE);
                                    view_webview_top.setVisibility(View.GONE);
                                } else {
                                    webview.setVisibility(View.VISIBLE);
                                    view_webview_top.setVisibility(View.VISIBLE);
                                    // The introduction is raw HTML; with a null base URL, relative
                                    // links in it have nothing to resolve against.
                                    webview.loadDataWithBaseURL(null, "" + topic.getIntroduce(), "text/html", "UTF-8", null);
                                }


                                shareTopicId = "" + topic.getId();
                                // Share title is the app name, the literal "话题 : " and the topic
                                // name. The content falls back to a generated invitation when the
                                // server sends no share_introduce.
                                shareTitle = mContext.getString(R.string.app_name) + "话题 : " + topic.getName();
                                if (StringUtils.isEmpty(topic.getShare_introduce())) {
                                    shareContent = "快来参加" + topic.getName() + "话题";
                                } else {
                                    shareContent = "" + topic.getShare_introduce();
                                }
                                shareUrl = "" + topic.getShare_url();
                                shareImage = "" + topic.getBanner();

                                // The server's follow state replaces the one passed in the intent.
                                followState = topic.getIs_followed();

                            }

                            if (newFragment != null) {
                                // The newest fragment's items are cleared only for page 1, so
                                // later pages are added after the existing ones.
                                newFragment.adapter.clearItems();
                            }

                            if (count == 0) {
                                newFragment.loadingView.showEmptyMessage(
                                        mContext.getString(R.string.pai_topic_empty), false);
                            }
                        }

                        // Footer state follows count: 1 when items arrived, 2 when none. The count
                        // < 5 check then forces 2 for short pages. Example: 3 items give state 1
                        // and then 2; 10 items stay at 1.
                        if (count > 0) {
                            newFragment.isLoadingMore = false;
                            newFragment.adapter.setFooterState(1);
                        } else {
                            newFragment.isLoadingMore = true;
                            newFragment.adapter.setFooterState(2);
                        }

                        // New items are appended at the adapter's current item count, after
                        // everything already shown.
                        newFragment.adapter.addItems(
                                newFragmentEntity.getData().getList(),
                                newFragment.adapter.getItemCount());

                        if (count < 5) {//不足一页
                            newFragment.adapter.setFooterState(2);
                        }

                    } else if (newFragmentEntity.getRet() == 404) {  //话题不存在

                        // Shows the server's text for a missing topic. Tapping the empty view
                        // repeats the request with the current fields.
                        loadingView.showEmptyMessage("" + newFragmentEntity.getText(), true);
                        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getNewDatas(newPage, topicId, tagName);
                            }
                        });

                        rl_share.setEnabled(false);  //屏蔽分享按钮点击

                    } else if (newFragmentEntity.getRet() == 1211) { //话题不可用


                        topicAvailable = false;

                        // For an unusable topic, share stays usable only while followed, so the
                        // dialog's unfollow entry stays reachable. followTag disables it again
                        // after unfollowing.
                        rl_share.setEnabled(followState == 1 ? true : false);

                        shareDialog.getShareRecycler().setVisibility(View.GONE);
                        shareDialog.getShareOptionLayout().setVisibility(View.GONE);

                        loadingView.showEmptyMessage(getString(R.string.pai_topic_error), true);
                    } else {

                        rl_share.setEnabled(false);  //屏蔽分享按钮点击

                        // Any other ret marks the footer with state 3. Page 1 also replaces the
                        // screen with a failure view whose tap retries the request.
                        newFragment.adapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showFailed(true, newFragmentEntity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getNewDatas(newPage, topicId, tagName);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载最赞列表
     */
    private void loadHotDatas(int page, String tag_id) {

        // Keyed only by topic id, not by name. A screen opened by name alone has a usable id only
        // after bindTopic stores the server id from the first newest-list page.
        hotListRequest.fetchTopicByPlatform(page, tag_id, 1, new ResultCallback2<Pai_Tag_HotFragmentEntity>() {

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (swiperefreshlayout != null) {
                    if (swiperefreshlayout.isRefreshing())
                        swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                try {
                    // Unlike the newest list, this retry resends the captured page argument, not
                    // the current hotPage field.
                    if (page == 1) {
                        hotFragment.loadingView.showFailed(false, errorCode);
                        hotFragment.loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadHotDatas(page, tag_id);
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Pai_Tag_HotFragmentEntity hotFragmentEntity) {
                super.onSuccess(hotFragmentEntity);
                try {
                    // The hot fragment's own loading view is dismissed on every success, whatever
                    // the ret value.
                    hotFragment.loadingView.dismissLoadingView();

                    if (hotFragmentEntity.getRet() == 0) {

                        if (icon_pai_photo.getVisibility() != View.VISIBLE) {  //加载成功后显示icon
                            icon_pai_photo.setVisibility(View.VISIBLE);
                        }

                        int count = 0;
                        try {
                            // A null data list throws here and leaves count at 0, treated as an
                            // empty page.
                            count = hotFragmentEntity.getData().size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (page == 1) {   //第一页

                            if (hotFragment != null) {
                                // As with the newest list, only page 1 clears old data before new
                                // items are appended.
                                hotFragment.adapter.clearData();
                            }

                            if (count == 0) {
                                hotFragment.loadingView.showEmptyMessage(
                                        mContext.getString(R.string.pai_topic_empty), false);
                            }
                        }

                        // Same footer rule as the newest list: 1 when items arrived, 2 when empty,
                        // then forced to 2 when fewer than 5 arrived.
                        if (count > 0) {
                            hotFragment.isLoadingMore = false;
                            hotFragment.adapter.setFooterState(1);
                        } else {
                            hotFragment.isLoadingMore = true;
                            hotFragment.adapter.setFooterState(2);
                        }

                        hotFragment.adapter.addData(
                                hotFragmentEntity.getData(),
                                hotFragment.adapter.getItemCount());

                        if (count < 5) {//不足一页
                            hotFragment.adapter.setFooterState(2);
                        }

                    } else {
                        hotFragment.adapter.setFooterState(3);
                        if (page == 1) {
                            hotFragment.loadingView.showFailed(false, hotFragmentEntity.getRet());
                            hotFragment.loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadHotDatas(page, tag_id);
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 关注或取消关注话题
     */

    private void followTag() {

        // One endpoint is used for both follow and unfollow. Which one happened is decided locally
        // from followState at the moment the reply succeeds, and the stored state is then flipped.
        ForumApi<SimpleReplyEntity> request = new ForumApi<>();

        request.followTopic("" + topicId, new ResultCallback2<SimpleReplyEntity>() {

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);

                if (simpleReplyEntity.getRet() == 0) {

                    String content = "";
                    if (followState == 1) {
                        content = "取消关注成功";

                        // Tells other screens on the bus which list position was unfollowed; the
                        // value is -1 when the opener passed none.
                        MyApplication.getBus().post(new PositionHolder(followItemPosition));

                        followState = 0;

                        // For a 1211 topic, sharing only stayed enabled while followed, so
                        // unfollowing turns the button off.
                        if (!topicAvailable) {   //屏蔽话题取消关注的分享点击
                            rl_share.setEnabled(false);
                        }
                    } else if (followState == 0) {
                        content = "关注成功";

                        followState = 1;
                    }

                    Toast.makeText(PaiTagActivity.this, "" + content, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


    @Override
    public void onReturnSceneData(Scene scene) {
        //此处获取分享参数
        if (scene != null) {
            try {
                HashMap<String, Object> params = scene.params;
                if (params != null) {

                    topicId = (String) params.get("tid");

                    if (!StringUtils.isEmpty(topicId)) {  //获取到值
                        initView();
                    } else {
                        loadingView.showEmpty(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * binding topic
     */
    private void bindTopic(final Pai_Tag_NewFragmentEntity.DataEntity.TopicEntity topic) {
        // Replaces whatever id opened the screen with the server's id, so later hot-list loads,
        // follow requests and retries use it.
        topicId = "" + topic.getId();
        tv_topic_title.setText("" + topic.getName());
        tv_topic_participate_num.setText("" + topic.getJoin_img_numStr());

        // Turning the width into a Float forces float division. Example: 750 / 300 gives 2.5
        // rather than the int result 2.
        topic_image_bg.setAspectRatio(Float.valueOf("" + topic.getBanner_w()) / topic.getBanner_h());
        topic_image_bg.setImageURI(Uri.parse("" + topic.getBanner()));

        ImageUtil.setImageUri(img_author, Uri.parse("" + topic.getOwner().getIcon()));

        tv_participants_num.setText("" + topic.getJoin_user_count());

        // No participants hides the whole row. Counts 1 to 4 show that many slots, and 5 or more
        // show only the first five; a list of 7 users shows users 0 to 4.
        if (topic.getJoin_user() == null || topic.getJoin_user().size() == 0) {
            ll_participants.setVisibility(View.GONE);
        } else {
            //显示参与者头像
            ll_participants.setVisibility(View.VISIBLE);

            if (topic.getJoin_user().size() == 1) {
                sdv_head_one.setVisibility(View.VISIBLE);

                sdv_head_two.setVisibility(View.INVISIBLE);
                sdv_head_thress.setVisibility(View.INVISIBLE);
                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);

                ImageUtil.setImageUri(sdv_head_one, Uri.parse("" + topic.getJoin_user().get(0).getAvatar()));
            } else if (topic.getJoin_user().size() == 2) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);

                sdv_head_thress.setVisibility(View.INVISIBLE);
                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);

                ImageUtil.setImageUri(sdv_head_one, Uri.parse("" + topic.getJoin_user().get(0).getAvatar()));
                ImageUtil.setImageUri(sdv_head_two, Uri.parse("" + topic.getJoin_user().get(1).getAvatar()));
            } else if (topic.getJoin_user().size() == 3) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);

                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);

                ImageUtil.setImageUri(sdv_head_one, Uri.parse("" + topic.getJoin_user().get(0).getAvatar()));
                ImageUtil.setImageUri(sdv_head_two, Uri.parse("" + topic.getJoin_user().get(1).getAvatar()));
                ImageUtil.setImageUri(sdv_head_thress, Uri.parse("" + topic.getJoin_user().get(2).getAvatar()));
            } else if (topic.getJoin_user().size() == 4) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);
                sdv_head_four.setVisibility(View.VISIBLE);

                sdv_head_five.setVisibility(View.INVISIBLE);

                ImageUtil.setImageUri(sdv_head_one, Uri.parse("" + topic.getJoin_user().get(0).getAvatar()));
                ImageUtil.setImageUri(sdv_head_two, Uri.parse("" + topic.getJoin_user().get(1).getAvatar()));
                ImageUtil.setImageUri(sdv_head_thress, Uri.parse("" + topic.getJoin_user().get(2).getAvatar()));
                ImageUtil.setImageUri(sdv_head_four, Uri.parse("" + topic.getJoin_user().get(3).getAvatar()));
            } else if (topic.getJoin_user().size() >= 5) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);
                sdv_head_four.setVisibility(View.VISIBLE);
                sdv_head_five.setVisibility(View.VISIBLE);

                ImageUtil.setImageUri(sdv_head_one, Uri.parse("" + topic.getJoin_user().get(0).getAvatar()));
                ImageUtil.setImageUri(sdv_head_two, Uri.parse("" + topic.getJoin_user().get(1).getAvatar()));
                ImageUtil.setImageUri(sdv_head_thress, Uri.parse("" + topic.getJoin_user().get(2).getAvatar()));
                ImageUtil.setImageUri(sdv_head_four, Uri.parse("" + topic.getJoin_user().get(3).getAvatar()));
                ImageUtil.setImageUri(sdv_head_five, Uri.parse("" + topic.getJoin_user().get(4).getAvatar()));
            }
        }

        // Set on every page-1 bind, so each tap uses the topic object from the latest bind.
        ll_participants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PaiParticipateListActivity.class);
                intent.putExtra("topicId", "" + topic.getId());
                mContext.startActivity(intent);


            }
        });

        img_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonHomeActivity.class);
                intent.putExtra("uid", "" + topic.getOwner().getId());
                mContext.startActivity(intent);
            }
        });
    }


    public void onEvent(PaiFloatEntity entity) {

        if (entity.isScrollUp()) {
        }
    }


    /**
     * 检查权限后进入录制界面
     */
    private void checkPermissionsAndRecord() {

        // Runtime permission checks apply only on API 23 and above. Older versions go straight to
        // recording because permissions were granted at install.
        deniedPermissions.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 逐个判断你需要的权限是否已经通过
            for (int i = 0; i < requiredPermissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(this, requiredPermissions[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(requiredPermissions[i]);
                }
            }

            if (deniedPermissions.size() == 0) {  //无未授权权限 直接进入录制界面
                Intent intent = new Intent(PaiTagActivity.this, RecordVideoActivity.class);
                intent.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {  //申请未授权的权限
                // Only the missing permissions are requested. Request code 0 routes the answer to
                // case 0 of onRequestPermissionsResult.
                requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), 0);
            }

        } else {
            Intent intent = new Intent(PaiTagActivity.this, RecordVideoActivity.class);
            intent.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }


    /**
     * api>=23 权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // b ends true only if every result is granted. Example: [granted, denied, granted]
                // stops at index 1 with false. An empty array, as when the dialog is dismissed,
                // leaves b false and shows the failure toast.
                boolean b = false;

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        b = false;
                        break;
                    } else {
                        b = true;
                    }
                }

                if (b) { //所有权限都同意了
                    Intent intent = new Intent(PaiTagActivity.this, RecordVideoActivity.class);
                    intent.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_bottom, 0);

                } else {  //任何一条权限拒绝 提示无法正常使用
                    Toast.makeText(PaiTagActivity.this, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();

                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 页面跳转
     */
    @Override
    public void onBackPressed() {
        // Same rule as the close button: when goToMain is set, the main tabs are started first so
        // finishing this screen does not close the app.
        if (goToMain) {
            Intent intent = new Intent(PaiTagActivity.this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            PaiTagActivity.this.finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {

        // Pairs with the registration in initViews. This runs even when the screen stopped at the
        // empty view, because registration happens before that check.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Pages over the same fragment list the activity holds, so the fragments it calls directly are
     * the ones shown in the tabs.
     */
    class TagPagerAdapter extends TabFragmentPagerAdapter {
        private List<PaiTabFragment> fragments;

        @Override
        public Fragment createFragment(int i) {
            return getFragment(i);
        }

        public TagPagerAdapter(FragmentManager fm, List<PaiTabFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position indexes TAB_TITLES directly; its length must be at least getCount().
            return TAB_TITLES[position];
        }

        @Override
        public int getCount() {
            // The list is the activity's fragments field and is never null in this file; the null
            // check returns 0 pages if it were.
            return fragments != null ? fragments.size() : 0;
        }

        public PaiTabFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public String getFragmentTag(int position) {
            return fragments.get(position).getTitle();
        }

        /**
         * Backs the ScrollableLayout delegate: the header may take over a drag only when the tab
         * at this position reports it cannot scroll in that direction.
         */
        public boolean canScrollVerticallyAt(int position, int direction) {
            return getFragment(position).canScrollVertically(direction);
        }
    }
}
