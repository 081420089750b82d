/*
 * Shows one post with its paged replies, and lets the user like it, reply to it or to a reply,
 * share, collect, report or delete it. The post id comes from a view-intent URI, from intent
 * extras, or from restored scene params. Each path then calls initView, bindTopListeners and
 * loadPaiDetail in that order, because initView creates the request objects and the adapter that
 * loading needs. loadPaiDetail works from shared state: page, fromReplyId and isLoading drive
 * paging, and the first page replaces side and reward and resets the like and comment badges. The
 * adapter reports back by posting to handler, which opens the reply composer, reloads, toggles the
 * like button and runs the gold animation. Reply drafts are kept in replyDrafts, keyed by the
 * replyId the composer is aimed at.
 */
package com.mirovel.forum.activity.Pai;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.Pai.adapter.PaiDetailsAdapter;
import com.mirovel.forum.activity.Pai.adapter.PaiPagerAdapter2;
import com.mirovel.forum.activity.ReportActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.event.Pager;
import com.mirovel.forum.event.Size;
import com.mirovel.forum.event.pai.TopicComment;
import com.mirovel.forum.media.PageInfo;
import com.mirovel.forum.pai.ReplyState;
import com.mirovel.forum.entity.BaiduEntity;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.ViewHistoryItemEntity;
import com.mirovel.forum.entity.gold.ResultGoldLevelEntity;
import com.mirovel.forum.entity.pai.PaiDetailsEntity;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.DrawableTintUtil;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.util.DeviceUtils;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.wedgit.CircleIndicator;
import com.mirovel.forum.wedgit.CustomDialog;
import com.mirovel.forum.wedgit.share.ShareDialog;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements SceneRestorable so that onReturnSceneData can rebuild the screen from scene
 * parameters, using the same steps as initViews.
 */
public class PaiDetailActivity extends BaseActivity implements SceneRestorable {
    public static final String SOURCE_FROM_HOT_FRAGMENT = "source_from_hot_fragment";
    public static final String POSITION = "position";
    public static final String ID = "";
    public static final String USER_NAME = "user_name";
    /**
     * Bundle keys read by the RELAY_ONCLICK branch of handler to get the reply target and its
     * author name.
     */
    public static final String REPLY_ID = "replay_id";
    public static final String TO_REPLY_ID = "to_replay_id";
    public static final String DEFAULT_USERNAME = "";
    /**
     * Message codes handled by handler: TRYAGAIN re-requests the current page, and RELAY_ONCLICK
     * opens the composer aimed at a reply.
     */
    public static final int TRYAGAIN = 1;
    public static final int RELAY_ONCLICK = 2;
    /**
     * Id of the reply the composer currently answers; 0 means a reply to the post itself. It is
     * sent as the target in sendReply and is also the key into replyDrafts.
     */
    private int replyId;
    /**
     * Set from the RELAY_ONCLICK bundle and stored as reply_user_id on the locally built reply
     * after a successful send.
     */
    private int toReplyId = 0;
    @BindView(R.id.pai_comment_num)
    TextView pai_comment_num;

    @BindView(R.id.pai_zan_num)
    TextView pai_zan_num;

    @BindView(R.id.layout_toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_finish)
    RelativeLayout btn_finish;
    @BindView(R.id.rl_share)
    RelativeLayout rl_share;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    //swiperefreshlayout
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.relative_share)
    RelativeLayout relative_share;
    @BindView(R.id.pai_comment)
    RelativeLayout pai_comment;

    @BindView(R.id.rl_pai_detail_like)
    RelativeLayout rl_pai_detail_like;

    /**
     * Like icon; updateLikeIcon swaps its drawable according to side.getIs_liked().
     */
    @BindView(R.id.imv_zan_view)
    ImageView imvLike;
    @BindView(R.id.imvComment)
    ImageView imvComment;

    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;

    @BindView(R.id.imvWriteComment)
    ImageView imvWriteComment;

    /**
     * Four copies of the gold image, rotated in initViews, shown by message 2050 and moved toward
     * an anchor view by message 2051.
     */
    @BindView(R.id.gold1)
    ImageView gold1;
    @BindView(R.id.gold2)
    ImageView gold2;
    @BindView(R.id.gold3)
    ImageView gold3;
    @BindView(R.id.gold4)
    ImageView gold4;

    /**
     * Emoji panel; FaceShowRunnable shows it and the keyboard-related handlers hide it.
     */
    @BindView(R.id.linFace)
    LinearLayout linFace;

    /**
     * Bottom action bar; the code switches it together with linReplay, so opening the composer
     * hides this bar and resetBottom shows it again.
     */
    @BindView(R.id.linBottom)
    LinearLayout linBottom;

    @BindView(R.id.emojiViewpager) //表情
            ViewPager emojiViewpager;

    @BindView(R.id.linReplay)
    LinearLayout linReplay;
    @BindView(R.id.imgFace)
    ImageView imgFace;
    @BindView(R.id.imgKeboard)
    ImageView imgKeboard;
    @BindView(R.id.etReplay)
    EditText etReplay;
    @BindView(R.id.btnReplay)
    Button btnReplay;

    /**
     * Created in initView, so it is null until one of the id-bearing paths has run.
     */
    private ForumApi<PaiDetailsEntity> detailRequest;
    private ForumApi<SimpleReplyEntity> simpleReplyRequest;

    private PaiDetailsAdapter detailsAdapter;
    private LinearLayoutManager layoutManager;
    private PaiPagerAdapter2 emojiPagerAdapter;
    /**
     * Kept in a field so that onDestroy can remove a still-pending delayed show from handler.
     */
    private FaceShowRunnable faceRunnable;
    private String paiId = null;
    /**
     * 1-based page number; it is incremented before a load-more request and decremented again if
     * that request errors.
     */
    private int page = 1;
    private String replyUserName = "";
    /**
     * When non-zero, the request is anchored at this reply. The scroll listener then does not page
     * further, and a successful load sets footer state 4.
     */
    private int fromReplyId = 0;
    /**
     * Starts true so that reaching the list end cannot trigger paging before the first page
     * arrives. Only a page that returns replies, or a failed later page, sets it back to false.
     */
    private boolean isLoading = true;
    private ForumApi<com.mirovel.forum.entity.SimpleReplyEntity> sendReplyRequest;
    /**
     * One-shot flag consumed by the scroll listener: the next onScrolled after it is set shifts
     * the list up by 50dp and clears it.
     */
    private boolean pendingScroll = false;
    /**
     * Same list instance handed to the adapter, which adds and clears replies through its own
     * methods.
     */
    private List<PaiDetailsEntity.DataEntity.RepliesEntity> replies = new ArrayList<>();
    /**
     * Replaced by the server object on each first-page load, which is why loadPaiDetail passes the
     * new instance to detailsAdapter.setSide.
     */
    private PaiDetailsEntity.DataEntity.SideEntity side = new PaiDetailsEntity.DataEntity.SideEntity();
    private PaiDetailsEntity.DataEntity.RewardEntity reward = new PaiDetailsEntity.DataEntity.RewardEntity();
    private LocationHelper locationHelper;
    /**
     * Boxed and null until fetchLocation gets a GPS or network fix. sendReply passes them through
     * String.valueOf, which yields "null" for a null Double.
     */
    private Double longitude;
    private Double latitude;
    private LocationClient locationClient;
    private boolean sourceFromHotFragment = false;
    /**
     * List position passed in by the caller; it is echoed back in the Size and Pager bus events so
     * the originating list can update that row.
     */
    private int position = -1;
    /**
     * True when the screen was opened from a view intent as the task root, or when the extras flag
     * says so. Back and finish paths then start MainTabActivity instead of just finishing.
     */
    private boolean fromExternal = false;
    /**
     * Set when the intent carries from_reply_id. It controls where the list scrolls after a load
     * and what tapping the comment button does.
     */
    private boolean scrollToReply = false;  //是否之前参与过评论，按评论跳转
    /**
     * Unsent composer text per reply target, so switching between targets restores what was typed
     * for each.
     */
    private Map<Integer, String> replyDrafts = new HashMap<>();

    @Override
    protected void initWindow() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Views must be bound by ButterKnife before any of the field views below are touched.
        setContentView(R.layout.activity_podetail);
        ButterKnife.bind(this);
        setSlidrCanBack();
        MyApplication.getBus().register(this);
        sendReplyRequest = new ForumApi<>();
        // Gives the four gold copies different orientations (gold2 stays unrotated) before they
        // are animated.
        ImageUtil.rotateImageView(gold1, 90);
        ImageUtil.rotateImageView(gold3, 180);
        ImageUtil.rotateImageView(gold4, 270);
        emojiPagerAdapter = new PaiPagerAdapter2(getSupportFragmentManager());
        emojiViewpager.setAdapter(emojiPagerAdapter);
        circleIndicator.setViewPager(emojiViewpager);
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(this);
        String scheme = getIntent().getAction();
        position = getIntent().getIntExtra(POSITION, -1);
        sourceFromHotFragment = getIntent().getBooleanExtra(SOURCE_FROM_HOT_FRAGMENT, false);
        try {
            // Deep-link branch: the id comes from the URI query, and fromExternal is true only
            // when this activity is the root of its task, i.e. nothing of the app sits beneath it.
            if (Intent.ACTION_VIEW.equals(scheme)) {
                Uri uri = this.getIntent().getData();
                if (uri != null) {
                    paiId = uri.getQueryParameter(ID);
                    if (isTaskRoot()) {
                        fromExternal = true;
                    } else {
                        fromExternal = false;
                    }
                }

            } else {
                // getExtras() is null when the intent has no extras; the resulting exception lands
                // in the catch, which falls back to ID.
                fromExternal = getIntent().getExtras().getBoolean("", false);
                paiId = getIntent().getExtras().getString("id", ID);
            }
        } catch (Exception e) {
            paiId = ID;
            e.printStackTrace();
        }

        // A non-zero from_reply_id makes the first load anchored at that reply and turns on
        // scrollToReply.
        fromReplyId = getIntent().getIntExtra("from_reply_id", 0);
        if (fromReplyId != 0) {
            scrollToReply = true;    //设置为按评论参与跳转
        } else {
            scrollToReply = false;
        }
        if (fromExternal) {
        }

        // With no id, only the empty state is shown; initView never runs, so the requests and
        // adapter stay null.
        if (StringUtils.isEmpty(paiId)) {
            loadingView.showEmpty();
        } else {
            loadingView.showLoading(true);
            initView();
            bindTopListeners();
            loadPaiDetail();
        }

    }

    /**
     * Asynchronous. Coordinates change only when the result type is a GPS or network fix, so a
     * failed request leaves the earlier values (or null) in place.
     */
    private void fetchLocation() {
        locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                try {
                    if (baiduEntity.getErrorCode() == BDLocation.TypeGpsLocation || baiduEntity.getErrorCode() == BDLocation.TypeNetWorkLocation) {
                        latitude = baiduEntity.getLatitude();
                        longitude = baiduEntity.getLongitude();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Creates the request objects and adapter and wires the list; it must run before
     * loadPaiDetail. It is called again from onReturnSceneData.
     */
    private void initView() {
        bindClickListeners();
        detailRequest = new ForumApi<>();
        simpleReplyRequest = new ForumApi<>();
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        rl_share.setVisibility(View.INVISIBLE);
        //下拉刷新
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pull-to-refresh clears fromReplyId as well as page, so a refresh always loads from the
        // start rather than at the anchored reply.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                fromReplyId = 0;
                loadPaiDetail();
            }
        });
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // onScrolled records the last visible position, and onScrollStateChanged uses it once
        // scrolling stops to decide whether to load the next page.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastPosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastPosition = layoutManager.findLastVisibleItemPosition();
                if (pendingScroll) {
                    pendingScroll = false;
                    if (recyclerView != null)
                        recyclerView.scrollBy(0, 0 - DensityUtil.dpToPx(context, 50.0F));
                }
                pendingScroll = false;
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when the last adapter item is visible at rest, e.g. with 12 items the last
                // visible index must be 11.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition + 1 == detailsAdapter.getItemCount()) {
                    // Paging is blocked while a request is in flight, while the list is anchored
                    // at a reply, or when the footer is in state 4. Setting isLoading before the
                    // call keeps repeated idle events from firing duplicate requests.
                    if (!isLoading && fromReplyId == 0 && detailsAdapter.getFooterState() != 4) { //没有在加载 和 底部还没有结束
                        isLoading = true;
                        page += 1;
                        loadPaiDetail();
                        LogUtil.logDebug("onScrollStateChanged==》", "");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The adapter shares reward, side, replies and handler with this activity; handler is how
        // it sends the message codes handled further down.
        detailsAdapter = new PaiDetailsAdapter(this, getSupportFragmentManager(), reward, side, replies, handler);
        recyclerView.setAdapter(detailsAdapter);
        detailsAdapter.setCallback(new PaiDetailsAdapter.ZanCallback() {
            @Override
            public void onLikeStart() {
                imvLike.setEnabled(false);
                detailsAdapter.setShowReward(true);
            }

            // Recomputes the displayed like count from the state the adapter passes back and
            // redraws badge and icon. Integer.parseInt here expects the badge to hold a number.
            @Override
            public void onLikeError(int isLiked) {
                side.setIs_liked(isLiked);
                int zanCount = Integer.parseInt(pai_zan_num.getText().toString());
                if (isLiked == 1) {
                    zanCount = zanCount + 1;    //点赞加1
                } else {
                    zanCount = zanCount - 1;
                }
                if (zanCount <= 0) {
                    pai_zan_num.setVisibility(View.INVISIBLE);
                    pai_zan_num.setText(String.valueOf(zanCount));
                } else {
                    pai_zan_num.setText(String.valueOf(zanCount));
                    pai_zan_num.setVisibility(View.VISIBLE);
                    setupCountLayoutListeners();
                }
                updateLikeIcon();
            }

            // Posts a Size event carrying position and the new state so other screens showing this
            // post can update, then updates the local side and icon.
            @Override
            public void onLikeChanged(int isLiked) {
                LogUtil.logDebug("", "is_like: " + isLiked);
                Size size = new Size(position, isLiked);
                size.setSourceFromHotFragment(sourceFromHotFragment);
                MyApplication.getBus().post(size);
                side.setIs_liked(isLiked);
                updateLikeIcon();

            }

            @Override
            public void onLikeEnd() {
                // Null check guards the case where the request ends after the views are gone.
                if (imvLike != null) {
                    imvLike.setEnabled(true);
                    detailsAdapter.setShowReward(false);
                }
            }
        });
    }

    /**
     * Each listener removes itself on its first call, so the badge is placed once, after the next
     * layout, when widths are known. Its x is the icon's right edge minus 40% of its width: a 20px
     * badge on an icon ending at 100 goes to x=92.
     */
    private void setupCountLayoutListeners() {
        pai_comment_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pai_comment_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                pai_comment_num.setX(imvComment.getRight() - pai_comment_num.getWidth() / 2.5f);
                // Lifts the comment badge by a quarter of its height, using integer division: a
                // height of 18 gives -4.
                pai_comment_num.setTranslationY(-pai_comment_num.getHeight() / 4);
            }
        });
        pai_zan_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pai_zan_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                pai_zan_num.setX(imvLike.getRight() - pai_zan_num.getWidth() / 2.5f);
                LogUtil.logVerbose("" + pai_zan_num.getX() + "" + pai_zan_num.getTranslationX() + "width===>" + pai_zan_num.getWidth());
                // The like badge copies the comment badge's Y, so both sit on the same line.
                pai_zan_num.setY(pai_comment_num.getY());
            }
        });
    }

    private void bindClickListeners() {
        imvWriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the location request as the composer opens, so a fix can arrive before
                // the reply is sent.
                fetchLocation();
                startReply();
            }
        });
        relative_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        pai_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While scrollToReply is still set, the tap reloads page 1 with fromReplyId
                // unchanged, which repeats the anchored load. Otherwise it scrolls to the first
                // reply with a 50dp offset.
                if (scrollToReply) {   //按参加过的评论
                    page = 1;
                    loadPaiDetail();
                } else {
                    int firstReplyPosition = detailsAdapter.getFirstReplyPosition();
                    layoutManager.scrollToPositionWithOffset(firstReplyPosition, DensityUtil.dpToPx(context, 50.0F));
                }
            }
        });
        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceRunnable = new FaceShowRunnable();
                // The emoji panel appears 300 ms later, after hideKeyboard below has been
                // requested.
                handler.postDelayed(faceRunnable, 300);
                imgFace.setVisibility(View.GONE);
                imgKeboard.setVisibility(View.VISIBLE);
                hideKeyboard();
            }
        }); //表情的点击事件
        rl_pai_detail_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录，如果登录则可以点赞和收藏
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // Taps within 1000 ms of the previous one are ignored; see isFastDoubleClick.
                    if (!isFastDoubleClick()) {
                        rl_pai_detail_like.setEnabled(false);
                        detailsAdapter.setShowReward(true);

                        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                        set.setTarget(imvLike);
                        set.start();
                        // The listener is added after start(), so onAnimationStart may already
                        // have passed; the same disable and reward steps are also done before the
                        // animation.
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                rl_pai_detail_like.setEnabled(false);
                                detailsAdapter.setShowReward(true);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // isLike ends up as the state before the toggle. Example: badge
                                // "5" while liked gives is_liked 0, badge 4 and likeReply(1,...).
                                // Badge "5" while not liked gives is_liked 1, badge 6 and
                                // likeReply(0,...). Any other state leaves the count unchanged and
                                // sends 0.
                                int isLike = 1;
                                super.onAnimationEnd(animation);
                                try {
                                    int zanCount = 0;
                                    // An empty badge text counts as 0, so the first like on an
                                    // unliked post shows 1.
                                    if (StringUtils.isEmpty(pai_zan_num.getText().toString())) {
                                        zanCount = 0;
                                    } else {
                                        zanCount = Integer.parseInt(pai_zan_num.getText().toString());
                                    }
                                    if (side.getIs_liked() == 1) {
                                        side.setIs_liked(0);
                                        zanCount = zanCount - 1;
                                    } else if (side.getIs_liked() == 0) {
                                        side.setIs_liked(1);
                                        zanCount = zanCount + 1;
                                        isLike = 0;
                                    } else {
                                        isLike = 0;
                                    }
                                    if (zanCount <= 0) {
                                        pai_zan_num.setVisibility(View.INVISIBLE);
                                        pai_zan_num.setText(String.valueOf(zanCount));
                                    } else {
                                        pai_zan_num.setText(String.valueOf(zanCount));
                                        pai_zan_num.setVisibility(View.VISIBLE);
                                        setupCountLayoutListeners();
                                    }
                                    updateLikeIcon();
                                    detailsAdapter.setShowReward(false);
                                    LogUtil.logDebug("onAnimationEnd", "isLike: " + isLike + "" + zanCount);
                                    detailsAdapter.likeReply(isLike, "" + side.getId(), 1, rl_pai_detail_like);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });
        btnReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only whitespace counts as empty. The button is disabled until sendReply's
                // callback re-enables it, which blocks double sends.
                if (!etReplay.getText().toString().trim().isEmpty()) {
                    btnReplay.setEnabled(false);
                    sendReply();
                } else {
                    Toast.makeText(PaiDetailActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        etReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgFace.setVisibility(View.VISIBLE);
                imgKeboard.setVisibility(View.GONE);
                linFace.setVisibility(View.GONE);
            }
        });
        etReplay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imgFace.setVisibility(View.VISIBLE);
                    imgKeboard.setVisibility(View.GONE);
                    linFace.setVisibility(View.GONE);
                }
            }
        });
        imgKeboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgFace.setVisibility(View.VISIBLE);
                imgKeboard.setVisibility(View.GONE);
                linFace.setVisibility(View.GONE);
                showKeyboard();
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Saves the draft for the current target and collapses the composer with reset
                // false, so replyId survives. Returning false lets the list still handle the
                // touch.
                replyDrafts.put(replyId, etReplay.getText().toString());
                resetBottom(false);
                return false;
            }
        });
        etReplay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The send button is enabled and styled for any non-empty text, including
                // whitespace; the click handler then rejects trimmed-empty input.
                if (StringUtils.isEmpty(s.toString())) {
                    if (btnReplay != null) {
                        btnReplay.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                        btnReplay.setEnabled(false);
                        btnReplay.setBackgroundResource(R.drawable.bg_pai_detail_coner);
                    }

                } else {
                    if (btnReplay != null) {
                        btnReplay.setTextColor(ContextCompat.getColor(context, R.color.white));
                        btnReplay.setBackgroundResource(R.drawable.shape_can_send_btn);
                        btnReplay.setEnabled(true);
                    }
                }
            }
        });


    }

    /**
     * Opens the composer aimed at the post itself. Only logged-in users proceed, and only when
     * DensityUtil.isWithinLimit(context, 3) returns true; otherwise the login screen opens.
     */
    private void startReply() {
        if (UserManager.getInstance().isLogin()) {
            if (DensityUtil.isWithinLimit(context, 3)) {
                // Saves the text typed for the previous target under its own key before replyId is
                // switched to 0.
                replyDrafts.remove(replyId);
                replyDrafts.put(replyId, etReplay.getText().toString());
                replyId = 0;
                linBottom.setVisibility(View.GONE);
                linReplay.setVisibility(View.VISIBLE);
                etReplay.requestFocus();
                showKeyboard();
                // Restores any draft kept for key 0 and puts the cursor at its end; otherwise the
                // box is cleared.
                if (replyDrafts.containsKey(replyId)) {
                    etReplay.setText(replyDrafts.get(replyId));
                    etReplay.setSelection(replyDrafts.get(replyId).toString().length());
                } else {
                    etReplay.setText("");
                }


            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void bindTopListeners() {
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // When opened as the task root, the back button starts MainTabActivity first so
                // the user does not leave the app.
                if (!fromExternal) {
                    finish();
                } else {
                    Intent intent = new Intent(PaiDetailActivity.this, MainTabActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showShareDialog();
            }
        });
    }

    // 加载详情
    private void loadPaiDetail() {
        // Requests the page given by page, anchored at fromReplyId when that is non-zero; every
        // caller sets these fields before calling.
        detailRequest.fetchReplies(page, paiId, fromReplyId, new ResultCallback2<PaiDetailsEntity>(){

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // The refresh indicator is stopped after every response, whether it succeeded
                    // or failed.
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errId) {
                try {
                    rl_share.setVisibility(View.INVISIBLE); //隐藏
                    // A failed first page replaces the screen with the failed view, whose retry
                    // calls loadPaiDetail again with the same page and fromReplyId.
                    if (page == 1) {    //第一次加载失败
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoading();
                        }
                        loadingView.showFailed(errId);

                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPaiDetail();
                            }
                        });
                    } else {
                        LogUtil.logDebug("onError", "page: " + page);
                        // A failed later page undoes the increment and clears isLoading, so
                        // scrolling to the end again retries the same page: a failure on page 3
                        // leaves page at 2.
                        page -= 1;
                        isLoading = false;
                    }
                } catch (Exception E) {
                    E.printStackTrace();

                }
            }

            @Override
            public void onSuccess(PaiDetailsEntity result) {
                super.onSuccess(result);
                try {
                    loadingView.dismissLoading();
                    if (result.getRet() == 0) {
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoading();
                        }
                        int size = result.getData().getReplies().size();
                        if (page == 1) {       //第一页的情况
                            // The first page clears existing replies before anything else, so a
                            // refresh does not duplicate them. side and reward are replaced with
                            // fresh objects, which is why the adapter is given them again below.
                            detailsAdapter.clearReplies();
                            //side的设置
                            side = result.getData().getSide();

                            reward = result.getData().getReward_block();
                            reward.setOpen_reword_block(result.getData().getShow_reward_block());
                            //判断条数大于０则显示
                            if (result.getData().getReplies().size() == 0) {
                                pai_comment_num.setVisibility(View.INVISIBLE);
                                pai_comment_num.setText(String.valueOf(result.getData().getReplies_count()));
                            } else {
                                pai_comment_num.setVisibility(View.VISIBLE);
                                pai_comment_num.setText(String.valueOf(result.getData().getReplies_count()));
                                setupCountLayoutListeners();
                            }


                            //点赞次数
                            if (result.getData().getSide().getLike_num() == 0) {
                                pai_zan_num.setVisibility(View.INVISIBLE);
                                pai_zan_num.setText(String.valueOf(result.getData().getSide().getLike_num()));
                            } else {
                                pai_zan_num.setText(String.valueOf(result.getData().getSide().getLike_num()));
                                pai_zan_num.setVisibility(View.VISIBLE);
                                setupCountLayoutListeners();
                            }
                            rl_share.setVisibility(View.VISIBLE);
                            //点赞的情况处理
                            detailsAdapter.setSide(side);
                            detailsAdapter.setReward(reward);
                            updateLikeIcon();
                            // replies_count is copied into side before saveViewHistory, which
                            // reads it for the stored history record.
                            side.setReplies_count(result.getData().getReplies_count()); //设置评论的总数
                            saveViewHistory(side);

                        }
                        // Footer state follows the page size. Any replies give 1 and re-enable
                        // paging; none gives 2 and leaves isLoading true, so paging stops. Fewer
                        // than 5 then forces 2, and an empty first page gives 5. Example: page 2
                        // with 3 replies ends in state 2 with paging still allowed.
                        if (size > 0) {
                            isLoading = false;
                            detailsAdapter.setFooterState(1);
                        } else {
                            isLoading = true;
                            detailsAdapter.setFooterState(2);
                        }
                        if (size < 5) {
                            detailsAdapter.setFooterState(2);
                        }
                        if (page == 1 && size == 0) {
                            detailsAdapter.setFooterState(5);  //没有参与的情况
                        }
                        // New replies are appended at the current item count, after whatever is
                        // already shown.
                        detailsAdapter.addReplies(result.getData().getReplies(), detailsAdapter.getItemCount());
                        rl_share.setVisibility(View.VISIBLE);
                        // A successful load always closes the composer and shows the bottom bar.
                        linBottom.setVisibility(View.VISIBLE);
                        linReplay.setVisibility(View.GONE);
                        // An anchored load marks the footer as final (4) and, if this screen came
                        // from a reply, jumps to the last item.
                        if (fromReplyId != 0) {
                            detailsAdapter.setFooterState(4);  // 已经最底部
                            if (scrollToReply) {   //是按评论跳转
                                recyclerView.scrollToPosition(detailsAdapter.getItemCount() - 1);   //跳转到最后一条
                            }
                        } else {    //为０则定位到第一条参与的评论
                            // After an unanchored load that still has scrollToReply set, the list
                            // jumps to position 3 once and the flag is cleared.
                            if (scrollToReply) {
                                recyclerView.scrollToPosition(3);
                                scrollToReply = false;
                            }
                        }

                        //帖子是否已被删除
                    } else if (result.getRet() == 1202) {
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoading();
                        }
                        rl_share.setVisibility(View.INVISIBLE);
                        loadingView.showMessage("一定是我打开的方式不对，内容不存在或已删除");

                    } else {   //加载全部失败
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoading();
                        }
                        rl_share.setVisibility(View.INVISIBLE);
                        // For any other non-zero ret the footer goes to state 3; on the first page
                        // the failed view with retry is shown as well.
                        detailsAdapter.setFooterState(3);
                        if (page == 1) {
                            rl_share.setVisibility(View.INVISIBLE);
                            loadingView.showFailed(result.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadPaiDetail();
                                }
                            });
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logDebug("",e.toString());
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds a ViewHistoryItemEntity from the loaded post and the current user's uid with type 0,
     * then stores it through its own save(). It runs on every first-page success, including
     * refreshes.
     */
    private void saveViewHistory(PaiDetailsEntity.DataEntity.SideEntity sideEntity) {
        ViewHistoryItemEntity historyEntity = new ViewHistoryItemEntity();
        historyEntity.setContent(sideEntity.getContent());
        historyEntity.setNum_like(sideEntity.getLike_num());
        historyEntity.setNum_replay(sideEntity.getReplies_count());
        historyEntity.setSide_id(sideEntity.getId());
        historyEntity.setTime(sideEntity.getCreated_at());
        historyEntity.setUser_name(sideEntity.getNickname());
        historyEntity.setUid(UserManager.getInstance().getUid());
        historyEntity.setType(0);
        historyEntity.save();
    }

    /**
     * is_liked 0 shows the plain icon and 1 shows the selected icon tinted; any other value leaves
     * the icon as it was.
     */
    private void updateLikeIcon() {
        try {
            if (side.getIs_liked() == 0) {
                imvLike.setImageResource(R.mipmap.ic_forum_like_unselected);
            } else if (side.getIs_liked() == 1) {
                Drawable mDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected);
                imvLike.setImageDrawable(DrawableTintUtil.tintDrawable(mDrawable, ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the share dialog from side, which is the default empty entity until the first page
     * loads. 0 and 8 are the View.VISIBLE and View.GONE values, so the delete entry appears only
     * when the logged-in user wrote the post.
     */
    private void showShareDialog() {
        try {
            String shareId = "" + side.getId();
            String shareTitle = "" + side.getNickname() + "" + context.getString(R.string.pai_name);
            String shareContent = side.getContent();
            String shareUrl = side.getShare_url();
            String shareLogoUrl = side.getShare_img();
            ShareDialog shareDialog = new ShareDialog(context);
            shareDialog.showDialog(shareId, shareTitle, shareUrl, shareContent, shareLogoUrl, 1);
            shareDialog.setCollectState(side.getIs_collected());  //设置为收藏状态
            shareDialog.setReportVisibility(0);
            shareDialog.setCollectVisibility(0);
            if (UserManager.getInstance().isLogin() && side.getUser_id() == UserManager.getInstance().getUid()) {
                shareDialog.setDeleteVisibility(0);
            } else {
                shareDialog.setDeleteVisibility(8);
            }
            // Collect toggles the saved state through the server and closes the dialog at once,
            // without waiting for the response.
            shareDialog.getCollectLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleCollect();
                    shareDialog.dismiss();
                }
            });
            shareDialog.getReportLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                    hideKeyboard();
                    //判断是否登录 如果登录 去举报页面　如果没有登录　跳转到登录
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, ReportActivity.class);
                        intent.putExtra("user_id", side.getUser_id());
                        intent.putExtra("belong_type", 2);
                        intent.putExtra("type", 1);
                        intent.putExtra("belong_id", side.getId());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            });
            shareDialog.getDeleteLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion goes through a confirm dialog; only its OK button calls deletePai.
                    final CustomDialog customDialog = new CustomDialog(context);
                    customDialog.showInfo("", "", "");
                    customDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deletePai();
                            customDialog.dismiss();
                        }
                    });

                    customDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //delete
    private void deletePai() {
        simpleReplyRequest.deleteSide(side.getId(),new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(SimpleReplyEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    Pager pager = new Pager();
                    pager.setSourceFromHotFragment(sourceFromHotFragment);
                    pager.setPosition(position);
                    pager.setSideId(side.getId());
                    MyApplication.getBus().post(pager);
                    if (!fromExternal) {
                        finish();
                    } else {
                        Intent intent = new Intent(PaiDetailActivity.this, MainTabActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();

                    }
                }
            }
        });
    }

    /**
     * The local collect state flips only when ret is 0 and the toast reflects the new state.
     * onAfter refreshes adapter item 0 whatever the result.
     */
    private void toggleCollect() {
        simpleReplyRequest.collectSide(side.getId()+"",new ResultCallback2<SimpleReplyEntity>(){
            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                detailsAdapter.notifyItemChanged(0);
            }

            @Override
            public void onSuccess(SimpleReplyEntity result) {
                super.onSuccess(result);
                try {
                    if (result.getRet() == 0) {
                        if (side.getIs_collected() == 0) {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                            side.setIs_collected(1);
                        } else if (side.getIs_collected() == 1) {
                            side.setIs_collected(0);
                            Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Sends the composer text to the current replyId target, along with the last known coordinates
     * and device details. On success a local copy of the reply is appended instead of reloading.
     */
    private void sendReply() {
        sendReplyRequest.replyToPost(Integer.parseInt(paiId), replyId, etReplay.getText().toString(), 1, String.valueOf(latitude), String.valueOf(longitude), DeviceUtils.getMacAddress(),
                DeviceUtils.getDeviceModel(), MyApplication.getNetworkName(), "300",new ResultCallback2<com.mirovel.forum.entity.SimpleReplyEntity>(){

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errId) {
                Toast.makeText(PaiDetailActivity.this, "评论失败，请重试", Toast.LENGTH_SHORT).show();
                LogUtil.logError("replay", "sendReplyError");
                // Re-enables the send button that the click handler disabled, so the user can
                // retry.
                btnReplay.setEnabled(true);
            }

            @Override
            public void onSuccess(com.mirovel.forum.entity.SimpleReplyEntity result) {
                int commentNum = 0;
                super.onSuccess(result);
                try {
                    if (result.getRet() == 0) {
                        if (MyApplication.getInstance().getHasaffair() == 0) {
                            Toast.makeText(PaiDetailActivity.this, "", Toast.LENGTH_SHORT).show();
                        }
                        LogUtil.logError("replay", result.toString());
                        // 构建评论
                        PaiDetailsEntity.DataEntity.RepliesEntity repliesBean = new PaiDetailsEntity.DataEntity.RepliesEntity();
                        ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity = MyApplication.getInstance().getGoldLevelEntity();
                        UserDataEntity userDataResult = UserManager.getInstance().getUserData();
                        repliesBean.setId(result.getData().getId());
                        repliesBean.setAvatar(userDataResult.getFaceurl());
                        // The content is read from the box here, before it is cleared further
                        // down; swapping those steps would add an empty reply.
                        repliesBean.setContent(etReplay.getText().toString());
                        repliesBean.setNickname(userDataResult.getUsername());
                        repliesBean.setLv_name(goldLevelEntity.getU_level_name());
                        repliesBean.setLv(Integer.valueOf(goldLevelEntity.getU_level_num()));
                        repliesBean.setGender(UserManager.getInstance().getGender());
                        repliesBean.setIsMock(2);
                        if (!replyUserName.equals("")) { //不为空则添加回复xx
                            repliesBean.setReply_nickname(replyUserName);
                        } else { //没有则不显示
                            repliesBean.setReply_nickname("");
                        }
                        repliesBean.setUser_id(UserManager.getInstance().getUid());
                        repliesBean.setReply_user_id(toReplyId);
                        repliesBean.setCreated_at("刚刚");
                        detailsAdapter.addReply(repliesBean);

                        // Increments the shown comment count, treating an empty badge as 0: ""
                        // becomes 1 and "4" becomes 5.
                        if (!StringUtils.isEmpty(pai_comment_num.getText().toString())) {
                            commentNum = Integer.parseInt(pai_comment_num.getText().toString());
                        }
                        commentNum = commentNum + 1;
                        pai_comment_num.setVisibility(View.VISIBLE);
                        pai_comment_num.setText(String.valueOf(commentNum));
                        setupCountLayoutListeners();
                        // The draft is removed before resetBottom(true) sets replyId to 0; in the
                        // other order the draft for key 0 would be dropped instead of the one just
                        // sent.
                        replyDrafts.remove(replyId);
                        resetBottom(true);
                        etReplay.setText(""); //输入框为空
                        // An anchored list keeps its final footer state 4; only an unanchored list
                        // is set to 2.
                        if (fromReplyId == 0) {
                            detailsAdapter.setFooterState(2);
                        }

                    }
                    // Runs for any ret, so the button is usable again even when the server
                    // rejected the reply.
                    btnReplay.setEnabled(true); //可以多次点击
                    hideKeyboard();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Closes the composer and emoji panel, shows the bottom bar and clears the reply author name
     * and hint. reset true also aims the next reply at the post itself; false keeps replyId so its
     * draft key stays valid.
     */
    public void resetBottom(boolean reset) {
        try {
            linReplay.setVisibility(View.GONE);
            linFace.setVisibility(View.GONE); //表情界面
            imgFace.setVisibility(View.VISIBLE);
            imgKeboard.setVisibility(View.GONE);
            hideKeyboard();
            if (reset) {
                replyId = 0;
            }

            replyUserName = "";
            linBottom.setVisibility(View.VISIBLE);
            etReplay.setHint("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to this window supplies a usable token; the toolbar is always bound
        // once initViews has run.
        imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    private void showKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even when the focus change alone would not open it.
        inputManager.showSoftInput(etReplay, InputMethodManager.SHOW_FORCED);
    }

    class FaceShowRunnable implements Runnable {

        @Override
        public void run() {
            //延时时间后执行的方法
            linFace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves target from its own screen position to the centre of anchor over 600 ms, linearly on
     * each axis. X offset = anchorX + anchorW/2 - targetW/2 - targetX: an anchor at 300 with width
     * 40 and a target at 100 with width 20 give 210. The update listeners apply the animated value
     * to the translation directly.
     */
    private void animateToTarget(final View target, final View anchor) {
        int[] location = new int[2];
        int[] locationTarget = new int[2];
        anchor.getLocationOnScreen(location);
        target.getLocationOnScreen(locationTarget);
        Log.d("position", "targetX:" + location[0]);
        Log.d("position", "targetY:" + location[1]);
        Log.d("position", "" + locationTarget[0]);
        Log.d("position", "" + locationTarget[1]);
        // 从自身位置移动到 anchor 的中心
        ObjectAnimator valueAnimator1 = ObjectAnimator.ofFloat(target, "TranslateX", 0, location[0] + ImageUtil.measureWidth(anchor) / 2.0F - ImageUtil.measureWidth(target) / 2.0F - locationTarget[0]).setDuration(600);
        valueAnimator1.setInterpolator(new LinearInterpolator());
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float leftMargin = (Float) animation.getAnimatedValue();
                target.setTranslationX(leftMargin);
            }
        });
        valueAnimator1.start();
        valueAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At end or cancel the translation is reset and the view hidden, so the next 2050
                // message shows it at its original spot.
                target.setTranslationX(0);
                target.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                target.setTranslationX(0);
                target.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ObjectAnimator valueAnimator2 = ObjectAnimator.ofFloat(target, "TranslateY", 0, location[1] + ImageUtil.measureHeight(anchor) / 2.0F - ImageUtil.measureHeight(target) / 2.0F - locationTarget[1]).setDuration(600);
        valueAnimator2.setInterpolator(new LinearInterpolator());
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float margin = (Float) animation.getAnimatedValue();
                target.setTranslationY(margin);
            }
        });
        valueAnimator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                target.setTranslationY(0);
                target.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                target.setTranslationY(0);
                target.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator2.start();

    }

    //重新加载界面
    private void reload() {
        page = 1;
        fromReplyId = 0;
        loadingView.startLoading();
        loadPaiDetail();
    }

    /**
     * Lowers the displayed comment count by one: "3" becomes 2 and is shown, "1" becomes 0 and is
     * hidden. An empty badge is treated as 0 before the decrement.
     */
    public void onEvent(TopicComment topicComment) {
        int commentNum = 0;

        if (StringUtils.isEmpty(pai_comment_num.getText().toString())) { //为空
            commentNum = 0;
        } else {
            commentNum = Integer.parseInt(pai_comment_num.getText().toString());
        }
        commentNum = commentNum - 1;
        if (commentNum != 0) {
            pai_comment_num.setVisibility(View.VISIBLE);
            pai_comment_num.setText(String.valueOf(commentNum));
            setupCountLayoutListeners();
        } else {
            pai_comment_num.setVisibility(View.INVISIBLE);
            pai_comment_num.setText(String.valueOf(commentNum));
        }
    }

    /**
     * Only the value 9000 triggers a reload; any other value is ignored.
     */
    public void onEvent(PageInfo pageInfo) {
        int value = pageInfo.getValue();
        switch (value) {
            case 9000: {
                reload();
            }
            break;
        }
    }

    /**
     * Reloads only for the exact combination of child count 2, reply id 1 and floor 4.
     */
    public void onEvent(ReplyState replyState) {
        if (replyState.getChildCount() == 2
                && replyState.getReplyId() == 1
                && replyState.getFloor() == 4) {
            reload();
        }
    }

    /**
     * Bound to the main looper, so every branch may touch views. The adapter gets this handler in
     * initView and posts the codes below.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 17 reloads from the first page, unanchored.
                case 17:    //刷新界面
                    fromReplyId = 0;
                    page = 1;
                    loadPaiDetail();
                    break;
                case RELAY_ONCLICK://评论按钮的跳转
                    // The open composer's text is saved under the old replyId before the target is
                    // switched, so it can be restored later.
                    if (linReplay.getVisibility() == View.VISIBLE) {   //如果还存在直接缓存
                        replyDrafts.put(replyId, etReplay.getText().toString());
                    }
                    Bundle data = msg.getData();
                    replyUserName = data.getString(USER_NAME);
                    replyId = data.getInt(REPLY_ID);
                    toReplyId = data.getInt(TO_REPLY_ID);
                    etReplay.setHint("" + replyUserName + ":");

                    //将评论数和点赞数显示
                    int commentNum1 = Integer.parseInt(pai_comment_num.getText().toString());
                    if (commentNum1 > 0) {
                        pai_comment_num.setVisibility(View.VISIBLE);
                        pai_comment_num.setText(String.valueOf(commentNum1));
                        setupCountLayoutListeners();
                    } else {
                        pai_comment_num.setVisibility(View.INVISIBLE);
                        pai_comment_num.setText(String.valueOf(commentNum1));
                    }
                    int zanNum1 = Integer.parseInt(pai_zan_num.getText().toString());
                    if (zanNum1 <= 0) {
                        pai_zan_num.setVisibility(View.INVISIBLE);
                        pai_zan_num.setText(String.valueOf(zanNum1));
                    } else {
                        pai_zan_num.setText(String.valueOf(zanNum1));
                        pai_zan_num.setVisibility(View.VISIBLE);
                        setupCountLayoutListeners();
                    }
                    linBottom.setVisibility(View.GONE);
                    linReplay.setVisibility(View.VISIBLE);
                    etReplay.requestFocus();
                    showKeyboard();
                    // Restores the draft saved for the new target, with the cursor at its end;
                    // otherwise the box starts empty.
                    if (replyDrafts.containsKey(replyId)) {
                        etReplay.setText(replyDrafts.get(replyId));
                        etReplay.setSelection(replyDrafts.get(replyId).toString().length());
                    } else {
                        etReplay.setText("");
                    }
                    break;
                case TRYAGAIN:  //在一次尝试
                    // Retries with the current page and fromReplyId unchanged.
                    loadPaiDetail();
                    break;

                case 2048:
                    if (rl_pai_detail_like != null) {
                        rl_pai_detail_like.setEnabled(true);
                    }
                    break;
                case 2049:
                    if (rl_pai_detail_like != null) {
                        rl_pai_detail_like.setEnabled(false);
                    }
                    break;
                // Code 2050 makes all four gold images visible, and 2051 sends each toward the
                // ImageView carried in msg.obj.
                case 2050:
                    gold1.setVisibility(View.VISIBLE);
                    gold2.setVisibility(View.VISIBLE);
                    gold3.setVisibility(View.VISIBLE);
                    gold4.setVisibility(View.VISIBLE);
                    break;
                case 2051:
                    ImageView imageView = (ImageView) msg.obj;

                    animateToTarget(gold1, imageView);
                    animateToTarget(gold2, imageView);
                    animateToTarget(gold3, imageView);
                    animateToTarget(gold4, imageView);
                    break;
                case 2052:
                    startReply();
                    break;
            }
        }
    };


    /**
     * Repeats the initViews steps with the id taken from the scene params; a missing or empty id
     * shows the empty state instead.
     */
    @Override//处理场景还原数据, 更新画面
    public void onReturnSceneData(Scene scene) {
        LogUtil.logWarning("处理场景还原数据, 更新画面");
        if (scene != null) {
            try {
                HashMap<String, Object> hashMap = scene.params;
                if (hashMap != null) {
                    paiId = (String) hashMap.get(ID);
                    if (StringUtils.isEmpty(paiId)) {
                        loadingView.showEmpty();
                    } else {
                        loadingView.showLoading(true);
                        initView();
                        bindTopListeners();
                        loadPaiDetail();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        // Hides the keyboard while the window still has its token.
        hideKeyboard();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus and removes pending runnables, so no event or delayed post
        // reaches this activity after it is destroyed.
        MyApplication.getBus().unregister(this);
        if (handler != null) {
            handler.removeCallbacks(faceRunnable);
            if (detailsAdapter != null) {
                handler.removeCallbacks(detailsAdapter.getRefreshRunnable());
            }
        }
        // Stops location updates and drops the client, so a late fix cannot call back into this
        // screen.
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }

    }

    private long lastClickTime = 0;

    /**
     * Every call updates lastClickTime, even a rejected one, so steady taps under 1000 ms apart
     * are all rejected. The first call compares against 0 and always passes.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD <= 1000;
    }

    @Override
    public void onBackPressed() {
        // Same rule as the close button: a task-root screen starts MainTabActivity with
        // FLAG_ACTIVITY_NEW_TASK before finishing.
        if (fromExternal) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }
}
