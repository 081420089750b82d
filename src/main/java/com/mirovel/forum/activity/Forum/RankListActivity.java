/*
 * Shows a reward leaderboard: the first three entries of the first page fill a fixed podium of
 * avatars, names and amounts, and any further entries go into a RecyclerView adapter. initViews
 * reads the rank type, topic id and reward data from the launching intent and sends the first
 * request through loadRankPage. Pull-to-refresh and a ReplyState event with replyId 1 reset page
 * to 1 and request again, while reaching the bottom of the scroll view increments page. The page,
 * loadingMore and rankList fields are shared between these listeners and the request callback, and
 * loadingMore keeps a bottom hit from sending overlapping page requests.
 */
package com.mirovel.forum.activity.Forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.adapter.RankAdapter;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.Pai.RewardActivity;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.forum.RankDetailEntity;
import com.mirovel.forum.entity.forum.RankInfoEntity;
import com.mirovel.forum.entity.reward.RewardDataEntity;
import com.mirovel.forum.event.Category;
import com.mirovel.forum.pai.ReplyState;
import com.mirovel.forum.util.AppConstants;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.CustomRecyclerView;
import com.mirovel.forum.wedgit.CustomScrollView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 打赏榜单
 */

public class RankListActivity extends BaseActivity {
    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;
    @BindView(R.id.rv_rank_content)
    CustomRecyclerView rv_rank_content;
    @BindView(R.id.sv_content)
    CustomScrollView sv_content;
    @BindView(R.id.sdv_no1)
    SimpleDraweeView sdv_no1;
    @BindView(R.id.sdv_no2)
    SimpleDraweeView sdv_no2;
    @BindView(R.id.sdv_no3)
    SimpleDraweeView sdv_no3;
    @BindView(R.id.tv_no2_title)
    TextView tv_no2_title;
    @BindView(R.id.tv_no1_title)
    TextView tv_no1_title;
    @BindView(R.id.tv_no3_title)
    TextView tv_no3_title;
    @BindView(R.id.tv_no2_follow)
    TextView tv_no2_follow;
    @BindView(R.id.tv_no1_follow)
    TextView tv_no1_follow;
    @BindView(R.id.tv_no3_follow)
    TextView tv_no3_follow;
    @BindView(R.id.ll_no_reward)
    AutoLinearLayout ll_no_reward;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.sdv_image)
    SimpleDraweeView sdv_image;
    @BindView(R.id.tv_reward)
    TextView tv_reward;
    @BindView(R.id.fl_user_head2)
    AutoFrameLayout fl_user_head2;
    /**
     * Page number sent with each request; 1 means the podium and list are rebuilt, and higher
     * values append to the adapter.
     */
    private int page = 1;
    private int topicId;
    /**
     * Comes from the "type" extra (default 0); it is sent with every request and also decides what
     * the reward button does (2 opens the reward screen, 1 posts a Category event).
     */
    private int rankType;
    /**
     * Holds only the entries of the latest first page; the podium click handler reads indices 0 to
     * 2 from it, and later pages are never added here.
     */
    private List<RankDetailEntity> rankList;
    /**
     * Entries after the third one on the first page, handed to the adapter with replaceItems.
     */
    private List<RankDetailEntity> rewardList;

    private RewardDataEntity rewardData;
    private String headerUrl;
    /**
     * Guards the scroll-to-bottom listener so a single bottom hit triggers only one page request.
     * It is reset once the page request has finished.
     */
    private boolean loadingMore = false;
    private RankAdapter rankAdapter;
    private ForumPostApi<RankInfoEntity> rankRequest;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank_list);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setSlidrCanBack();

        toolbar.setContentInsetsAbsolute(0, 0);
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        rankRequest = new ForumPostApi<>();
        rankList = new ArrayList<>();
        rewardList = new ArrayList<>();
        rankAdapter = new RankAdapter(context);
        // The list reports that it cannot scroll vertically, so the enclosing CustomScrollView
        // does all the scrolling and its bottom callback drives paging.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_rank_content.setLayoutManager(layoutManager);
        rv_rank_content.setHasFixedSize(true);
        rv_rank_content.setAdapter(rankAdapter);
        // The loading view is hidden only by a successful response that carries at least one
        // entry.
        loadingView.showLoading();
        rewardData = (RewardDataEntity) getIntent().getSerializableExtra("data");
        rankType = getIntent().getIntExtra("type", 0);
        topicId = getIntent().getIntExtra("tid", 0);
        // When the type_header extra is empty, the face URL of the passed reward data is used
        // instead, if that data was given.
        headerUrl = getIntent().getStringExtra("type_header");
        if (StringUtils.isEmpty(headerUrl)) {
            if (rewardData != null) {
                headerUrl = rewardData.getFaceUrl();
            }
        }
        AutoUtils.autoSize(fl_user_head2);
        loadRankPage();

        //下拉刷新监听
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadRankPage();
            }
        });

        //上拉加载监听
        sv_content.setOnScrollToBottomLintener(new CustomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean isBottom) {
                // Example: on page 1 a bottom hit sets the guard and requests page 2; further
                // bottom hits are ignored until the guard is cleared, either on a non-empty
                // success or in onAfter.
                if (isBottom && !loadingMore) {
                    loadingMore = true;
                    page++;
                    loadRankPage();
                }
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RankListActivity.this.finish();
            }
        });
        tv_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users are sent to login whatever the rank type; logged-in users with
                // a type other than 1 or 2 get no action.
                if (UserManager.getInstance().isLogin()) {
                    if (rankType == 2) {
                        Intent i = new Intent(context, RewardActivity.class);
                        i.putExtra("data", rewardData);
                        context.startActivity(i);
                    } else if (rankType == 1) {
                        MyApplication.getBus().post(new Category());
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });

    }

    private void loadRankPage() {
        // The topic id travels as a string, and the current page value is read at the moment of
        // the call.
        rankRequest.loadTypeItems(rankType, String.valueOf(topicId), page, new ResultCallback2<RankInfoEntity>() {

            @Override
            public void onSuccess(RankInfoEntity response) {
                handleRankResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // A next-page request that failed or returned no entries is undone so it can be retried.
                if (loadingMore) {
                    loadingMore = false;
                    if (page > 1) {
                        page--;
                    }
                }
            }

            // Called from onSuccess; a response with a nonzero ret, missing data or an empty list
            // leaves the screen unchanged apart from stopping the refresh spinner.
            public void handleRankResult(RankInfoEntity rankInfoEntity) {
                super.onSuccess(rankInfoEntity);
                // The spinner is stopped first so every response delivered here ends a
                // pull-to-refresh, whatever it contains.
                if (srf_refresh != null && srf_refresh.isRefreshing()) {
                    srf_refresh.setRefreshing(false);
                }

                if (rankInfoEntity.getRet() == 0) {
                    if (rankInfoEntity.getData() != null && rankInfoEntity.getData().getList() != null) {
                        if (rankInfoEntity.getData().getList().size() > 0) {

                            // Example: a first page of 5 entries puts entries 0 to 2 on the podium
                            // and entries 3 and 4 in the adapter; a first page of 2 fills only the
                            // first two podium slots and shows the empty-reward layout instead of
                            // the list.
                            if (page == 1) {
                                rankList.clear();

                                rankList.addAll(rankInfoEntity.getData().getList());
                                if (rankInfoEntity.getData().getList().size() > 0) {
                                    RankDetailEntity no1Entity = rankInfoEntity.getData().getList().get(0);
                                    if (no1Entity != null) {
                                        setController(context, sdv_no1, no1Entity.getAvatar());
                                        tv_no1_title.setText(no1Entity.getUsername());
                                        tv_no1_follow.setText(no1Entity.getAmount());
                                    }
                                }
                                if (rankInfoEntity.getData().getList().size() > 1) {
                                    RankDetailEntity no2Entity = rankInfoEntity.getData().getList().get(1);
                                    if (no2Entity != null) {
                                        setController(context, sdv_no2, no2Entity.getAvatar());
                                        tv_no2_title.setText(no2Entity.getUsername());
                                        tv_no2_follow.setText(no2Entity.getAmount());
                                    }
                                }
                                if (rankInfoEntity.getData().getList().size() > 2) {
                                    RankDetailEntity no3Entity = rankInfoEntity.getData().getList().get(2);
                                    if (no3Entity != null) {
                                        setController(context, sdv_no3, no3Entity.getAvatar());
                                        tv_no3_title.setText(no3Entity.getUsername());
                                        tv_no3_follow.setText(no3Entity.getAmount());
                                    }
                                }
                                if (rankInfoEntity.getData().getList().size() > 3) {
                                    ll_no_reward.setVisibility(View.GONE);
                                    rv_rank_content.setVisibility(View.VISIBLE);

                                    rewardList.clear();
                                    // subList(3, size) takes every entry after the podium, and it
                                    // is copied into rewardList before being handed to the
                                    // adapter.
                                    rewardList.addAll(rankInfoEntity.getData().getList().subList(3, rankInfoEntity.getData().getList().size()));

                                    rankAdapter.replaceItems(rewardList);
                                } else {
                                    ll_no_reward.setVisibility(View.VISIBLE);
                                    rv_rank_content.setVisibility(View.GONE);
                                }

                            } else {
                                // Later pages go entirely to the adapter; the podium and rankList
                                // keep the first page's data.
                                rankAdapter.appendItems(rankInfoEntity.getData().getList());
                            }

                            // Clearing the guard here means onAfter does not step page back after
                            // a page that did return entries.
                            loadingMore = false;

                            // The footer state depends only on the size of this page; see
                            // updateFooter.
                            updateFooter(rankInfoEntity.getData().getList().size());

                            loadingView.hideLoading();

                            if (UserManager.getInstance().isLogin()) {
                                ImageUtil.loadImage(context, sdv_image, UserManager.getInstance().getFaceUrl());
                            } else {
                                ImageUtil.loadImage(context, sdv_image, "res://" + context.getPackageName() + "/" + R.drawable.ic_default_avatar);
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Bound to the three podium containers; each case opens the profile of that rank's user when
     * the uid is nonzero, and otherwise shows the username in a toast.
     */
    @OnClick({R.id.ll_no2, R.id.ll_no3, R.id.fl_no1})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_no1:
            case R.id.tv_no1_follow:
            case R.id.tv_no1_title:
                // The size checks keep clicks made before the first page loaded, or on empty
                // podium slots, from indexing past rankList.
                if (rankList.size() > 0) {
                    if (rankList.get(0).getUid() != 0) {
                        Intent i = new Intent(context, PersonHomeActivity.class);
                        i.putExtra("uid", String.valueOf(rankList.get(0).getUid()));
                        context.startActivity(i);
                    } else {
                        Toast.makeText(context, rankList.get(0).getUsername(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ll_no2:
                if (rankList.size() > 1) {
                    if (rankList.get(1).getUid() != 0) {
                        Intent i = new Intent(context, PersonHomeActivity.class);
                        i.putExtra("uid", String.valueOf(rankList.get(1).getUid()));
                        context.startActivity(i);
                    } else {
                        Toast.makeText(context, rankList.get(1).getUsername(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ll_no3:
                if (rankList.size() > 2) {
                    if (rankList.get(2).getUid() != 0) {
                        Intent i = new Intent(context, PersonHomeActivity.class);
                        i.putExtra("uid", String.valueOf(rankList.get(2).getUid()));
                        context.startActivity(i);
                    } else {
                        Toast.makeText(context, rankList.get(2).getUsername(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only a ReplyState with replyId 1 triggers a reload; it restarts from page 1 so the podium is
     * rebuilt.
     */
    public void onEvent(final ReplyState event) {
        if (event.getReplyId() == 1) {
            //重新加载榜单
            page = 1;
            loadRankPage();
        }
    }

    /**
     * 更新加载更多数据 1：加载更多 2：没有更多数据
     */
    private void updateFooter(int rows) {
        // Example: a page of 10 or more rows sets state 1 (more can be loaded), and a page of 7
        // rows sets state 2 (no more data).
        if (rows >= 10) {
            rankAdapter.setFooterState(1);
        } else if (rows >= 0 && rows < 10) {
            rankAdapter.setFooterState(2);
        }
    }

    @Override
    protected void initWindow() {
    }

    /**
     * 加载图片
     */
    public static void setController(final Context context, SimpleDraweeView draweeView, String imageUrl) {
        // One drawable is picked at random from indices 0 to 6 of AppConstants.colorDrawables and
        // used as both placeholder and failure image, so the color can differ on each call until
        // the image arrives.
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        Random mRandom = new Random();
        Drawable drawable = AppConstants.colorDrawables[mRandom.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);

        Uri uri = Uri.parse(imageUrl);
        ImagePipeline imagePipeline;
        imagePipeline = Fresco.getImagePipeline();
        // The URI is evicted from Fresco's memory and disk caches before loading, so a cached copy
        // of the avatar is not reused.
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
        ImageUtil.loadImage(context, draweeView, imageUrl);

    }

    /**
     * 重写返回键
     */
    @Override
    public void onBackPressed() {
        // Back finishes the activity, the same as the rl_finish click handler.
        finish();
    }
}
