/*
 * Shows one forum board's posts in three pager tabs (latest reply, latest publish, hot) under a
 * header with the board's logo, follower count, favor toggle, filter popup and theme-type popup.
 * The board id and name come from a VIEW intent's query string, from intent extras, from
 * onNewIntent or from a restored moblink scene. Each of these paths rebuilds the tabs and
 * listeners only when the id is non-empty. Much of the state arrives later through event-bus
 * onEvent methods: the sort list for the filter, the sort type and theme for publishing, the theme
 * types for the type popup, the chosen type, tab switches and publish-button visibility. The bus
 * registration in initViews is paired with the unregister in onDestroy.
 */
package com.mirovel.forum.activity.Forum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.event.FilterOptions;
import com.mirovel.forum.event2.CounterState;
import com.mirovel.forum.event2.ForumListState;
import com.mirovel.forum.event2.LabelLevel;
import com.mirovel.forum.event2.SelectionState;
import com.mirovel.forum.event2.ThemeHolder;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.forum.ForumListActivityEntity;
import com.mirovel.forum.entity.forum.ThemeTypeEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.DrawableTintUtil;
import com.mirovel.forum.util.IndicatorUtils;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.AlphaMaskLayout;
import com.mirovel.forum.wedgit.DoubleTapRelativeLayout;
import com.mirovel.forum.wedgit.FilterPopupWindow;
import com.mirovel.forum.wedgit.TypePopupWindow;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 显示版块的帖子列表（最新回复，最新发布，精华热帖）及过滤
 */
public class ForumListActivity extends BaseActivity implements SceneRestorable {

    /**
     * Extra keys read in initViews and onNewIntent. A VIEW link uses the lowercase query
     * parameters "fid" and "fname" instead, while the extras use the key "FNAME" for the name.
     */
    public static final String FID = "fid";
    public static final String FNAME = "FNAME";
    public static final String F_CHILD_PLAT_INDEX = "f_child_plat_index";
    public static final String F_DEFAULT_ORDER = "f_default_order";
    public static final String F_FROM_SOURCE_BY_ALLPLAT = "from_source_by_allplat";
    public static final int TRYAGAIN = 1;

    @BindView(R.id.sdv_forum_icon)
    SimpleDraweeView sdv_forum_icon;
    @BindView(R.id.tv_forum_name)
    TextView tv_forum_name;
    @BindView(R.id.tv_forum_head_name)
    TextView tv_forum_head_name;
    @BindView(R.id.tv_follow_num)
    TextView tv_follow_num;
    @BindView(R.id.imv_collect)
    ImageView imv_collect;
    @BindView(R.id.iv_forward)
    ImageView iv_forward;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imv_filter)
    ImageView imv_filter;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.ll_head_forum)
    LinearLayout ll_head_forum;
    @BindView(R.id.aml_layout)
    AlphaMaskLayout aml_layout;
    @BindView(R.id.btn_collect_plat)
    ImageButton btn_collect_plat;
    @BindView(R.id.iv_publish)
    FloatingActionButton iv_publish;//进入版块发帖按钮
    /**
     * A double tap on this toolbar row calls refreshFragment for the current tab, which scrolls
     * that tab's list back to the top.
     */
    @BindView(R.id.rl_toolbar)
    DoubleTapRelativeLayout rl_toolbar;

    /**
     * Passed to IndicatorUtils as both the left and the right value to narrow the tab indicator.
     * The field is static, so every instance shares it.
     */
    private static int tabIndicatorMargin = 26;

    private ForumPagerAdapter pagerAdapter;

    /**
     * Data
     */
    private String forumId = null;
    private String forumName = null;
    /**
     * Copied into every fragment's argument bundle in getItem.
     */
    private boolean enterAfterPublish = false;//发布成功后, 进入版块详情页的标志
    /**
     * Set from isTaskRoot for VIEW links, or from the "isGoToMain" extra in onNewIntent. When
     * true, back and rl_finish start MainTabActivity before finishing.
     */
    private boolean goToMain = false;//返回时回到首页的标志

    //关注平台网络请求
    private ForumPostApi<SimpleReplyEntity> followManager;

    /**
     * Tracks whether the filter popup is open. The dismiss listener resets it, so a dismissal by
     * an outside tap still lets the next click reopen the popup.
     */
    private boolean isFilterSelected;

    /**
     * Filled by the "fliter_image" ForumListState event. When a tab other than the hot tab is
     * selected, the filter button is shown only if this list is non-empty.
     */
    private List<ForumListActivityEntity.DataEntity.SortEntity> sortList;

    private boolean fromSourceByAllPlat = false;//是否来源于同仁版面
    private int childPlatIndex = -1;//来源于同仁版面下点击切换过滤版面的Index

    /**
     * Its length sets the page count to three. Index 2 is the hot tab, which has no filter.
     */
    private String[] tabTitles = {"最新回复", "最新发布", "精华热帖"};

    private FilterPopupWindow filterPopup;

    private ProgressDialog progressDialog;

    /**
     * Shared with typePopup. ThemeHolder refills it with a "全部" entry of id 0 at the front, and
     * LabelLevel marks which entry is selected.
     */
    private List<ThemeTypeEntity.TypesBean> typeList;

    private int currentPage;//当前pager的位置
    private TypePopupWindow typePopup;
    private ThemeTypeEntity themeType;
    /**
     * Set by the "is_sort" ForumListState event. A value of 1 sends the publish button to
     * SelectTypeActivity; any other value opens ForumPublishActivity with themeType.
     */
    private int sortType;//是否启用分类信息

    /**
     * Reads the board identity from either a deep link or extras, builds the tabs only for a
     * non-empty id, then always creates both popups so later events and clicks find them non-null.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forumlist);
        ButterKnife.bind(this);
        // Guarded so that a repeated call does not register this activity on the bus a second
        // time.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        enterAfterPublish = getIntent().getBooleanExtra("enter_after_publish_forum", false);
        LogUtil.logDebug("forumListActivity init", "enterAfterPublishForum: " + enterAfterPublish);
        try {
            // A deep link. String concatenation turns a missing query parameter into the
            // four-character text "null", not a Java null.
            if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
                Uri data = getIntent().getData();
                if (data != null) {
                    forumId = data.getQueryParameter("fid") + "";
                    forumName = data.getQueryParameter("fname") + "";
                    //作为任务根启动时，返回需回到首页
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                }
            } else {
                forumId = getIntent().getStringExtra(FID);
                // If the intent has no extras bundle, this line throws. The catch below then
                // leaves forumName as it was, while forumId has already been read.
                forumName = getIntent().getExtras().getString(FNAME, "");
                LogUtil.logDebug("ForumListActivity", "fid: " + forumId + ";fname" + forumName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no id, the loading view is hidden and no pager is built. The popups and the page
        // listener are still set up below.
        if (StringUtils.isEmpty(forumId)) {
            loadingView.setLoadingVisible(false);
        } else {
            setSlidrCanBack();
            setupTabs();
            setupListeners();
        }
        // This one dialog is reused by every favor request. Its message is set at click time in
        // setHeadInfo before toggleFavor shows it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fromSourceByAllPlat = getIntent().getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
        childPlatIndex = getIntent().getIntExtra(F_CHILD_PLAT_INDEX, -1);
        setupTypePopup();
        setupFilterPopup();
        // The filter starts on index 0 to match the first page.
        filterPopup.setSelectedIndex(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The hot tab hides the filter. Other tabs show it only when a sort list has
                // arrived, and they pass the tab index to the popup so the choice applies to that
                // tab.
                if (position == 2) {
                    imv_filter.setVisibility(View.GONE);
                } else {
                    if (sortList != null && sortList.size() > 0) {
                        imv_filter.setVisibility(View.VISIBLE);
                    }
                    filterPopup.setSelectedIndex(position);
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The board title and the forward arrow both open the same popup, anchored under the title.
     * setupTabs disables the title until a ThemeHolder event brings types. A click while the popup
     * is already showing does nothing.
     */
    private void setupTypePopup() {
        typeList = new ArrayList<>();
        typePopup = new TypePopupWindow(this);
        tv_forum_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typePopup.isShowing()) {

                } else {
                    typePopup.showPopup(tv_forum_name);
                }
            }
        });
        iv_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typePopup.isShowing()) {
                } else {
                    typePopup.showPopup(tv_forum_name);
                }
            }
        });
    }

    /**
     * A click toggles the popup open or closed and tints the icon with the main color while it is
     * open. The dismiss listener undoes the tint, the mask and the flag however the popup closes.
     */
    private void setupFilterPopup() {
        filterPopup = new FilterPopupWindow(this);

        imv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFilterSelected) {
                    imv_filter.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_filtrer_select), ContextCompat.getColor(context, R.color.color_main)));
                    isFilterSelected = true;
                    filterPopup.showPopup(toolbar);
                } else {
                    isFilterSelected = false;
                    imv_filter.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(context, R.color.color_666666)));
                    if (filterPopup != null) {
                        filterPopup.dismissPopup();
                    }
                }
                // The mask is shown only on opening. The dismiss listener hides it again.
                if (isFilterSelected) {
                    aml_layout.show();
                }
            }
        });
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                aml_layout.hide();
                isFilterSelected = false;
                imv_filter.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(context, R.color.color_666666)));
            }
        });
    }

    @Override
    protected void initWindow() {

    }

    /**
     * Reuses this activity for another board. It rereads every extra, removes the old tab
     * fragments and rebuilds the pager.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent matters because getItem later reads "upload_entity_id"
        // through getIntent().
        setIntent(intent);
        try {
            //发布成功后, 进入版块详情页的标志
            enterAfterPublish = intent.getBooleanExtra("enter_after_publish_forum", false);
            fromSourceByAllPlat = intent.getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
            childPlatIndex = intent.getIntExtra(F_CHILD_PLAT_INDEX, -1);
            forumId = intent.getStringExtra(FID);
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            // A missing extras bundle throws here and is caught, after forumId has already been
            // updated.
            forumName = intent.getExtras().getString(FNAME, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (goToMain) {

        }
        if (StringUtils.isEmpty(forumId)) {
            loadingView.setLoadingVisible(false);
        } else {
            LogUtil.logDebug("ForumListActivity", "onNewIntent===>fid: " + forumId + " ; fname: " + forumName);
            // FragmentPagerAdapter finds existing fragments in the manager by tag and reuses them
            // without calling getItem. The old tab fragments are therefore removed and the removal
            // is executed at once, so the new adapter creates fragments carrying the new fid.
            pagerAdapter = null;
            viewPager.setAdapter(null);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment old : getSupportFragmentManager().getFragments()) {
                if (old instanceof ForumListLatestReplyFragment || old instanceof ForumListLatestPublishFragment || old instanceof ForumListHotFragment) {
                    transaction.remove(old);
                }
            }
            // The commit is allowed even after state has been saved, because onNewIntent can
            // arrive at that point.
            transaction.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            setupTabs();
            setupListeners();
        }
    }

    /**
     * Creates a new follow API and adapter for the current forumId. It shows the name, disables
     * the type title and hides the filter until events supply types and sort options.
     */
    private void setupTabs() {
        followManager = new ForumPostApi<>();
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_name.setText("" + forumName);
        tv_forum_name.setEnabled(false);
        //先隐藏过滤器按钮
        imv_filter.setVisibility(View.GONE);
        pagerAdapter = new ForumPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTextColors(getResources().getColor(R.color.color_666666), getResources().getColor(R.color.color_666666));
        // With three pages, a limit of 2 keeps every tab alive, so switching tabs does not reload
        // their lists.
        viewPager.setOffscreenPageLimit(2);
        //控制指示器的宽度
        IndicatorUtils.setIndicator(this, tabLayout, tabIndicatorMargin, tabIndicatorMargin);
    }


    private void setupListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The main screen is started in a new task so the user lands on it instead of
                // leaving the app.
                if (goToMain) {
                    Intent intent = new Intent(ForumListActivity.this, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });

        iv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login. Logged-in users continue only when
                // DensityUtil.checkAllowed passes.
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkAllowed(context, 1)) {
                        // A sortType of 1 means a category must be chosen first. Otherwise the
                        // theme and sort flag go straight to the publish screen.
                        if (sortType == 1) {
                            Intent intent = new Intent(context, SelectTypeActivity.class);
                            intent.putExtra("fname", forumName + "");
                            intent.putExtra("fid", forumId + "");
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ForumPublishActivity.class);
                            intent.putExtra("fname", forumName + "");
                            intent.putExtra("fid", forumId + "");
                            intent.putExtra("ftheme", themeType);
                            intent.putExtra("f_is_sort", sortType);
                            context.startActivity(intent);
                        }

                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        rl_toolbar.setOnDoubleTapListener(new DoubleTapRelativeLayout.OnDoubleTapListener() {
            @Override
            public void onDoubleTap(View view) {
                // The pager's current item selects which tab scrolls back to the top.
                pagerAdapter.refreshFragment(viewPager.getCurrentItem());
            }
        });
    }

    /**
     * 添加头部数据
     *
     * @param forum
     */
    public void setHeadInfo(final ForumListActivityEntity.DataEntity.ForumEntity forum) {
        // Concatenation with "" turns a null logo or name into the text "null" instead of
        // throwing.
        sdv_forum_icon.setImageURI(Uri.parse("" + forum.getLogo()));
        tv_forum_head_name.setText("" + forum.getName());
        // If the server's name differs from the one passed in, the title and forumName are
        // updated. Later publish intents and the "全部" type title then use the server's name.
        if (!forumName.equals("" + forum.getName())) {
            tv_forum_name.setText("" + forum.getName());
            forumName = "" + forum.getName();
        }
        tv_follow_num.setText(context.getString(R.string.plat_collect_title) + forum.getFavors());

        // An isfavor of 0 means the board is not favored, shown in grey. Any other value uses the
        // liked tint.
        if (forum.getIsfavor() == 0) {
            imv_collect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
        } else {
            imv_collect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
        }
        imv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    // The target is computed from the forum's state at click time. Example:
                    // isfavor 0 gives favor 1 and the message "正在收藏...". After success the model
                    // becomes 1, so the next click sends 0.
                    final int favor = forum.getIsfavor() == 0 ? 1 : 0;
                    if (favor == 1) {
                        progressDialog.setMessage("正在收藏...");
                    } else {
                        progressDialog.setMessage("正在取消收藏...");
                    }
                    toggleFavor(forum, favor);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        // Tapping the header opens the board detail screen for this fid.
        ll_head_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ForumDetailActivity.class);
                intent.putExtra("fid", "" + forum.getFid());
                intent.putExtra("title", "" + forum.getName());
                context.startActivity(intent);
            }
        });
    }

    private void toggleFavor(final ForumListActivityEntity.DataEntity.ForumEntity forum, final int favor) {
        // onBefore disables the favor button and shows the dialog, and onAfter restores both, so
        // no second request can start while one is in flight.
        followManager.setForumCollected("" + forum.getFid(), favor, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                imv_collect.setEnabled(false);
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                imv_collect.setEnabled(true);
                progressDialog.dismiss();
            }

            // Only a ret of 0 updates the model, the icon, the app-wide follow state and the bus.
            // Any other ret leaves everything unchanged and shows no toast.
            public void handleSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    String message;
                    if (favor == 0) {
                        message = "取消收藏成功";
                        forum.setIsfavor(0);
                        imv_collect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
                    } else {
                        message = "收藏成功";
                        forum.setIsfavor(1);
                        imv_collect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                    }
                    int forumId = forum.getFid();
                    String forumName = forum.getName();
                    String logo = forum.getLogo();
                    // FilterOptions carries the change to other screens: sortType holds the new
                    // favor value, categoryId the fid, keyword the name and tag the logo.
                    // pageIndex is set only when the screen came from the all-boards page.
                    FilterOptions filterOptions = new FilterOptions();
                    filterOptions.setSortType(favor);
                    filterOptions.setEnabled(fromSourceByAllPlat);
                    filterOptions.setCategoryId(forumId);
                    filterOptions.setKeyword(forumName);
                    filterOptions.setTag(logo);
                    if (fromSourceByAllPlat) {
                        filterOptions.setPageIndex(childPlatIndex);
                    }
                    // Records the new follow state in the application before the bus post, so
                    // listeners that read it see the updated value.
                    MyApplication.getInstance().followForumPlate("" + forum.getFid(), favor);
                    //通知其他页面版块的关注状态已变化
                    MyApplication.getBus().post(filterOptions);
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Unregisters from the bus, matching the register in initViews, and closes the filter popup so
     * it does not outlive the window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        if (filterPopup != null) {
            filterPopup.dismissPopup();
            filterPopup = null;
        }
    }

    /**
     * Index 0 hides the publish button and index 1 shows it. Any other index leaves it as it is.
     */
    public void onEvent(SelectionState selectionState) {
        if (selectionState.getIndex() == 0) {
            if (iv_publish != null) {
                iv_publish.hide();
            }
        } else if (selectionState.getIndex() == 1) {
            if (iv_publish != null) {
                iv_publish.show();
            }
        }
    }

    /**
     * The event's name string selects what it carries: "fliter_image" brings sort options and
     * "is_sort" brings publish settings. Other names are ignored.
     */
    public void onEvent(ForumListState state) {
        switch (state.getForumName()) {
            case "fliter_image":
                // The list is stored even when empty, so the page listener will not reshow the
                // filter button for it.
                sortList = state.getSortList();
                if (state.getSortList() == null || state.getSortList().size() == 0) {
                    imv_filter.setVisibility(View.GONE);
                } else {
                    imv_filter.setVisibility(View.VISIBLE);
                    filterPopup.setSortList(sortList);
                }
                break;
            case "is_sort":
                sortType = state.getPage();
                themeType = state.getThemeType();
                break;
        }
    }

    /**
     * Switches to the selected-tab text color, then moves to page 0 or page 1. Other counts change
     * only the colors.
     */
    public void onEvent(CounterState state) {
        tabLayout.setTabTextColors(getResources().getColor(R.color.color_666666), getResources().getColor(R.color.color_two_tab));
        if (state.getCount() == 0) {
            viewPager.setCurrentItem(0);
        } else if (state.getCount() == 1) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Enables the type popup when the board has theme types. Example: types [A(3), B(5)] become
     * [全部(0), A, B], with 全部 selected. The entry is inserted into the event's own list before that
     * list is copied into typeList. A null or empty list hides the arrow and disables the title.
     */
    public void onEvent(ThemeHolder themeName) {
        List<ThemeTypeEntity.TypesBean> types = themeName.getThemeType().getTypes();
        if (types != null && types.size() > 0) {
            ThemeTypeEntity.TypesBean typesBean = new ThemeTypeEntity.TypesBean();
            typesBean.setTypeid(0);
            typesBean.setTypename("全部");
            typesBean.setSelect(true);
            types.add(0, typesBean);
            typeList.clear();
            typeList.addAll(types);
            iv_forward.setVisibility(View.VISIBLE);
            tv_forum_name.setEnabled(true);
            typePopup.setTypeList(typeList);
        } else {
            iv_forward.setVisibility(View.GONE);
            tv_forum_name.setEnabled(false);
        }
    }

    /**
     * Closes the popup and marks the entry whose id equals the level as selected, clearing all
     * others. Id 0 restores the board name as the title; any other match shows the type name. If
     * no id matches, every entry is cleared and the title is kept.
     */
    public void onEvent(LabelLevel labelLevel) {
        typePopup.dismissPopup();
        try {
            for (int i = 0; i < typeList.size(); i++) {
                ThemeTypeEntity.TypesBean typesBean = typeList.get(i);
                if (typesBean.getTypeid() == labelLevel.getLevel()) {
                    typesBean.setSelect(true);
                    if (typesBean.getTypeid() == 0) {
                        tv_forum_name.setText(forumName);
                    } else {
                        tv_forum_name.setText(typesBean.getTypename());
                    }

                } else {
                    typesBean.setSelect(false);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Matches the rl_finish click: from a task-root deep link it opens the main screen, otherwise
     * it just finishes.
     */
    @Override
    public void onBackPressed() {
        if (goToMain) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }
    /**
     * Restores a board from moblink scene params "fid" and "fname". A null fname becomes "". A
     * non-String value throws a ClassCastException, which is caught. Views are rebound before the
     * tabs are rebuilt, and the loading view reloads.
     */
    @Override
    public void onReturnSceneData(Scene scene) {
        if (scene != null) {
            try {
                HashMap<String, Object> params = scene.params;
                if (params == null) {
                    return;
                }
                forumId = (String) params.get("fid");
                forumName = (String) params.get("fname");
                if (forumName == null) {
                    forumName = "";
                }
                LogUtil.logVerbose("fid===>" + forumId + "  fname====>" + forumName);
                if (StringUtils.isEmpty(forumId)) {
                    loadingView.setLoadingVisible(false);
                } else {
                    pagerAdapter = null;
                    ButterKnife.bind(this);
                    setupTabs();
                    setupListeners();
                    loadingView.reload();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * ViewPager适配器
     */
    private class ForumPagerAdapter extends FragmentPagerAdapter {

        /**
         * One cached instance per tab, created on first use and reused on later getItem calls.
         */
        private ForumListLatestReplyFragment latestReplyFragment;
        private ForumListLatestPublishFragment latestPublishFragment;
        private ForumListHotFragment hotFragment;

        private List<Fragment> fragments = new ArrayList<>();

        public ForumPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each call builds a fresh bundle with the current fid, the publish flag and
         * "upload_entity_id" (default -1) from the activity's intent. Positions outside 0 to 2
         * return null.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("fid", forumId);
            bundle.putBoolean("enter_after_publish_forum", enterAfterPublish);
            bundle.putLong("upload_entity_id", getIntent().getLongExtra("upload_entity_id", -1L));
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    if (latestReplyFragment == null) {
                        latestReplyFragment = new ForumListLatestReplyFragment();
                    }
                    latestReplyFragment.setArguments(bundle);
                    // Each fragment is stored at its page position. refreshFragment looks up the
                    // attached fragment of the matching type.
                    fragments.add(0, latestReplyFragment);
                    return latestReplyFragment;
                case 1:
                    if (latestPublishFragment == null) {
                        latestPublishFragment = new ForumListLatestPublishFragment();
                    }
                    latestPublishFragment.setArguments(bundle);
                    fragments.add(1, latestPublishFragment);
                    return latestPublishFragment;
                case 2:
                    if (hotFragment == null) {
                        hotFragment = new ForumListHotFragment();
                    }
                    hotFragment.setArguments(bundle);
                    fragments.add(2, hotFragment);
                    return hotFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Three pages, one for each title.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * Looks up the live fragment in the fragment manager instead of using the cached fields.
         * After a restore, FragmentPagerAdapter reuses the fragments the manager recreated and
         * never calls getItem, so those fields can be null. An index outside 0 to 2 does nothing.
         */
        public void refreshFragment(int index) {
            switch (index) {
                case 0:
                    ForumListLatestReplyFragment replyFragment = findAttached(ForumListLatestReplyFragment.class);
                    if (replyFragment != null) {
                        replyFragment.scrollToTop();
                    }
                    break;
                case 1:
                    ForumListLatestPublishFragment publishFragment = findAttached(ForumListLatestPublishFragment.class);
                    if (publishFragment != null) {
                        publishFragment.scrollToTop();
                    }
                    break;
                case 2:
                    ForumListHotFragment hotListFragment = findAttached(ForumListHotFragment.class);
                    if (hotListFragment != null) {
                        hotListFragment.scrollToTop();
                    }
                    break;
            }
        }

        /**
         * Returns the first fragment in the activity's manager that is of the given class and
         * currently added, or null if there is none.
         */
        private <T extends Fragment> T findAttached(Class<T> type) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isAdded()) {
                    return type.cast(f);
                }
            }
            return null;
        }
    }

}
