/*
 * Builds the home screen, which shows a toolbar, a tab strip of forum columns and a pager with one
 * fragment per column. init() registers for bus events, sets up the views and starts
 * refreshColumns(). requestColumns() fetches the column lists, filters and merges them with the
 * copy kept in LocalDataStore, saves the result and fills the pager. On a network error it falls
 * back to the local copy. The cross button opens and closes a ColumnPopupWindow. HomeColumnState
 * events from the popup swap the pager's data and select a page, using the shared fields
 * columnsEntity, columnList, fragmentCache, channelShowing and clickSource.
 */
package com.mirovel.forum.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.ForumSearchActivity;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.column.ColumnEditEntity;
import com.mirovel.forum.entity.column.HomeColumnsEntity;
import com.mirovel.forum.event.BusEvent;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.HomeColumnState;
import com.mirovel.forum.event.Share;
import com.mirovel.forum.event.Title;
import com.mirovel.forum.fragment.adapter.ColumnPagerAdapter;
import com.mirovel.forum.service.LocalDataStore;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.ColumnFragmentFactory;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.DoubleTapSimpleDraweeView;
import com.mirovel.forum.wedgit.DoubleTapTextView;
import com.mirovel.forum.wedgit.NoHScrollFixedViewPager;
import com.mirovel.forum.wedgit.popup.ColumnPopupWindow;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import net.archeryc.crossanimationbutton.CrossAnimationButton;

/**
 * Listens to its own pager for page changes and to the cross button for open and close, so the
 * popup state and the pager state stay in this one object.
 */
public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, CrossAnimationButton.CrossButtonStateChangeListener {

    @BindView(R.id.imv_search)
    SimpleDraweeView imv_search;
    @BindView(R.id.tv_hometitle)
    DoubleTapTextView tv_hometitle;
    @BindView(R.id.imv_title)
    DoubleTapSimpleDraweeView imv_title;
    @BindView(R.id.toolbar)
    Toolbar tool_bar;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    NoHScrollFixedViewPager viewPager;
    @BindView(R.id.btn_edit)
    Button btn_edit;

    /**
     * Whether the edit button currently shows "完成". It is set only by the BusEvent handler and
     * reset when the popup opens. The click handler reads it to choose which event to post.
     */
    private boolean editMode = false;
    private TabApi<HomeColumnsEntity> columnRequest;
    private HomeColumnsEntity columnsEntity = new HomeColumnsEntity();
    private ColumnPagerAdapter pagerAdapter;
    /**
     * Column list given to the pager and the popup. Topped columns are inserted at the front and
     * recommended ones are appended, so its order is the tab order.
     */
    private List<ColumnEditEntity> columnList = new ArrayList<>();
    /**
     * Column fragments keyed by col_id rather than by position, so the HomeColumnState handler can
     * drop the fragments of removed columns after a reorder.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();
    /**
     * True between onCrossButtonOpen() and onCrossButtonClose(). Many click handlers check it so
     * that a tap elsewhere closes the popup instead of doing its usual action.
     */
    private boolean channelShowing;
    @BindView(R.id.rl_tab)
    RelativeLayout rlTab;
    @BindView(R.id.rl_tab_right)
    FrameLayout rlTabRight;
    private ColumnPopupWindow channelPopup;
    @BindView(R.id.crossButton)
    CrossAnimationButton crossButton;
    /**
     * Tells how the popup is being closed ("click_item", "click_back" or "click_close"). It is
     * cleared on open and filled from HomeColumnState events, then read in onCrossButtonClose().
     */
    private String clickSource;
    @BindView(R.id.rl_channel)
    RelativeLayout rl_channel;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @BindView(R.id.tv_recommend)
    TextView tv_recommend;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init() {
        MyApplication.getBus().register(this);
        columnRequest = new TabApi<>();
        initViews();
        updateIcon();
        refreshColumns();

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {

        // The search icon is shown or hidden by a stored preference, read once when the views are
        // built.
        if (AppPrefs.getInstance().isOpenSearch()) {
            imv_search.setVisibility(View.VISIBLE);
        } else {
            imv_search.setVisibility(View.GONE);
        }

        // Disables the right part of the tab row. It is not enabled again anywhere in this class.
        rlTabRight.setEnabled(false);
        tool_bar.setTitle("");
        // Removes the toolbar's default start and end insets so the custom title layout can use
        // the full width.
        tool_bar.setContentInsetsAbsolute(0, 0);

        // A string resource decides between an image title and a text title. Both variants get the
        // same double-tap behaviour.
        if (DensityUtil.getStringBoolean(R.string.has_home_imagetitle)) {
            tv_hometitle.setVisibility(View.GONE);
            imv_title.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse("res://" + mContext.getPackageName() + "/" + R.mipmap.icon_home_title);
            imv_title.setImageURI(uri);
            imv_title.setOnDoubleTapListener(new DoubleTapSimpleDraweeView.OnDoubleTapListener() {
                @Override
                public void onDoubleTap() {
                    // A double-tap on the title closes an open popup through the cross button.
                    // Otherwise it calls the adapter's pauseFragment on the current page.
                    if (crossButton != null && channelShowing) {
                        crossButton.performClick();
                    } else {
                        notifyPageReselected();
                    }
                }
            });
        } else {
            tv_hometitle.setVisibility(View.VISIBLE);
            imv_title.setVisibility(View.GONE);
            tv_hometitle.setText(R.string.app_name);
            tv_hometitle.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {
                @Override
                public void onDoubleTap() {
                    if (crossButton != null && channelShowing) {
                        crossButton.performClick();
                    } else {
                        notifyPageReselected();
                    }
                }
            });
            // Returns false so the event still reaches the view's own touch handling, which keeps
            // the double-tap detection working. A lift of the finger on the title closes an open
            // popup.
            tv_hometitle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (crossButton != null && channelShowing) {
                            crossButton.performClick();
                        }
                    }
                    return false;
                }
            });
        }

        // The avatar closes an open popup first. Otherwise it calls showshawdon() on the host,
        // which assumes the host activity is a MainTabActivity.
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (crossButton != null && channelShowing) {
                    crossButton.performClick();
                } else {
                    ((MainTabActivity) getActivity()).showshawdon();
                }
            }
        });

        imv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (crossButton != null && channelShowing) {
                    crossButton.performClick();
                } else {
                    startActivity(new Intent(getContext(), ForumSearchActivity.class));
                }
            }
        });

        // Posts "FINISH" when not in edit mode and "EDIT" when in it. The flag and the button text
        // change only when the BusEvent handler below receives the event.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    MyApplication.getBus().post(new BusEvent("BUTTON", "EDIT"));
                } else {
                    MyApplication.getBus().post(new BusEvent("BUTTON", "FINISH"));
                }
            }
        });

        // This fragment receives onCrossButtonOpen() and onCrossButtonClose() for the popup.
        crossButton.setCrossButtonStateChangeListener(this);
        // The retry tap on the failure view runs the whole load again, including the loading
        // indicator.
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshColumns();
            }
        });

        // Uses the child fragment manager so the column fragments are tied to this fragment's
        // lifecycle rather than to the activity's.
        pagerAdapter = new ColumnPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current page alive, so neighbouring columns
        // are not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);

        // A tap on empty toolbar space only closes an open popup. It does nothing when the popup
        // is closed.
        tool_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击空白处
                if (crossButton != null && channelShowing) {
                    crossButton.performClick();

                }
            }
        });
    }

    /**
     * Shows the loading view 50dp below the top, so the toolbar stays visible, then starts the
     * request. mLoadingView is checked for null here but used without a check in the callbacks.
     */
    private void refreshColumns() {
        // 请求获取推荐栏目接口
        if (mLoadingView != null) {
            mLoadingView.setPaddingTop(DensityUtil.dip2px(mContext, 50.0F));
            mLoadingView.showLoading(false);
        }
        requestColumns();
    }

    /**
     * Loads the server's topped, recommended and other columns. If the local store already has
     * columns, it merges them so that an earlier user edit survives. It then clears and rewrites
     * the local store and fills the pager.
     */
    private void requestColumns() {
        columnRequest.loadTabList(new ResultCallback2<HomeColumnsEntity>() {
            @Override
            public void onSuccess(HomeColumnsEntity json) {
                super.onSuccess(json);
                // A ret of 0 means success. Any other value shows the failure view with that code.
                if (0 == json.getRet()) {

                    // 获取到云端栏目设置的开关，并写入配置文件
                    AppPrefs.getInstance().setOpenColumns(json.getData().getIs_open());

                    // filterColumns() changes json itself and returns it, so json.getData() and
                    // filterColumnsEntity.getData() are the same object from here on.
                    HomeColumnsEntity filterColumnsEntity = filterColumns(json);

                    // With no data, or when is_open is not 1, the tab row is hidden and a single
                    // default column is shown.
                    if (null != filterColumnsEntity.getData() && json.getData().getIs_open() == 1) {

                        // An empty local store takes the simple path: the server lists are saved
                        // as they are.
                        if (LocalDataStore.getAllColumns().size() != 0) {

                            // 本地数据库里有栏目数据
                            // 需要更新数据库纪录，方案：先清空再重新录入

                            // 获取本地数据库里的推荐栏目
                            List<ColumnEditEntity> localRecommendColumns = LocalDataStore.getRecommendColumns();
                            // 获取本地数据库里的其他栏目
                            List<ColumnEditEntity> localOtherColumns = LocalDataStore.getOtherColumns();

                            LogUtil.printMessage("本地数据库推荐栏目数学====>" + localRecommendColumns.size());

                            // 获取接口里的已固定栏目
                            List<ColumnEditEntity> toppedColumns = filterColumnsEntity.getData().getTopped();
                            // 获取接口里的推荐栏目
                            List<ColumnEditEntity> recommendColumns = filterColumnsEntity.getData().getRecommend();
                            // 获取接口里的其他栏目
                            List<ColumnEditEntity> otherColumns = filterColumnsEntity.getData().getOthers();

                            List<ColumnEditEntity> reserveColumns = new ArrayList<>();
                            List<ColumnEditEntity> recommendClone = new ArrayList<>();

                            // 判断是否有微调
                            boolean columnEdit = AppPrefs.getInstance().isColumnEdit();

                            // 多次微调之后的重新整理
                            if (columnEdit) {

                                // Rebuilds the recommended list in the user's local order. For
                                // example, local recommends [B, A] and server recommends [A, B, C]
                                // give [B, A]. C is added by the next loop, giving [B, A, C].
                                // Local entries the server no longer has, or that are now topped,
                                // are skipped.
                                for (int i = 0; i < localRecommendColumns.size(); i++) {
                                    ColumnEditEntity entity = localRecommendColumns.get(i);
                                    // Skips a local recommended column if it is missing from both
                                    // server lists, or if the server now lists it as topped.
                                    if (!(recommendColumns.contains(entity) || otherColumns.contains(entity)) || toppedColumns.contains(entity)) {
                                        continue;
                                    }
                                    if (recommendColumns.contains(entity)) {
                                        for (int j = 0; j < recommendColumns.size(); j++) {
                                            ColumnEditEntity recommendEntity = recommendColumns.get(j);
                                            if (recommendEntity.equals(entity)) {
                                                recommendClone.add(recommendColumns.get(j));
                                            }
                                        }
                                    } else if (otherColumns.contains(entity)) {
                                        for (int j = 0; j < otherColumns.size(); j++) {
                                            ColumnEditEntity otherEntity = otherColumns.get(j);
                                            if (otherEntity.equals(entity)) {
                                                // 当从本地数据库获取到之前移动到其他分类下的栏目时候，要修改一下栏目的if_recommend属性，修正为点击后的状态。
                                                otherColumns.get(j).setIs_recommend(1);
                                                // A column that the server lists under others but
                                                // that the user moved into recommended is kept
                                                // recommended. Its is_recommend is set to 1 on the
                                                // server's object before it is added.
                                                recommendClone.add(otherColumns.get(j));
                                            }
                                        }
                                    }
                                }

                                // Adds the server recommendations not yet placed, after the
                                // user-ordered ones. A column that the user removed, stored
                                // locally under others with is_delete set, goes to the others list
                                // instead, flagged as not recommended and deleted.
                                for (int i = 0; i < recommendColumns.size(); i++) {
                                    ColumnEditEntity entity = recommendColumns.get(i);
                                    if (!recommendClone.contains(entity)) {
                                        if (localOtherColumns.contains(entity)
                                                && localOtherColumns.get(localOtherColumns.indexOf(entity)).is_delete()) {
                                            entity.setIs_recommend(0);
                                            entity.setIs_delete(true);
                                            reserveColumns.add(entity);
                                        } else {
                                            recommendClone.add(entity);
                                        }
                                    }
                                }
                            } else {
                                // Without an earlier user edit, the server order is used as is.
                                // The same list object is shared, so the later contains() checks
                                // run against it.
                                recommendClone = recommendColumns;
                            }

                            // Every remaining server "other" column that is not already placed
                            // goes to the others list. The local is_delete flag is carried over
                            // when the local copy has it set.
                            for (int i = 0; i < otherColumns.size(); i++) {
                                ColumnEditEntity entity = otherColumns.get(i);
                                if (reserveColumns.contains(entity) || recommendClone.contains(entity)) {
                                    continue;
                                }
                                if (localOtherColumns.contains(entity)) {
                                    if (localOtherColumns.get(localOtherColumns.indexOf(entity)).is_delete()) {
                                        entity.setIs_recommend(0);
                                        entity.setIs_delete(true);
                                    }
                                }
                                reserveColumns.add(entity);
                            }

                            // 删除本地数据库表内容，之后重新录入到数据库
                            LocalDataStore.deleteAllColumns();
                            // Writes the merged lists back into the same data object before it is
                            // stored. The topped list is kept exactly as the server sent it.
                            filterColumnsEntity.getData().setTopped(toppedColumns);
                            filterColumnsEntity.getData().setRecommend(recommendClone);
                            filterColumnsEntity.getData().setOthers(reserveColumns);

                            // The local table was emptied just above, so this save replaces the
                            // old records rather than adding to them.
                            setColumnsEntity(filterColumnsEntity);
                            // Saves the merged result so the next merge and the offline fallback
                            // in onError() see the current order.
                            LocalDataStore.saveHomeColumns(filterColumnsEntity);

                        } else {
                            // First load with an empty local store: the tab row is made visible
                            // before the columns are shown.
                            rlTab.setVisibility(View.VISIBLE);

                            setColumnsEntity(filterColumnsEntity);

                            // 存储到本地数据库
                            LocalDataStore.saveHomeColumns(columnsEntity);
                        }
                        // 显示有两个栏目的情况
                        showColumns(columnsEntity.getData().getTopped(), columnsEntity.getData().getRecommend(), 0);
                    } else {
                        // 显示一个栏目的情况
                        rlTab.setVisibility(View.GONE);
                        // Builds the single "首页" column. createDefaultColumns() also appends it to
                        // columnList, which setCurrentPage() then hands to the adapter.
                        setColumnsEntity(createDefaultColumns());
                        setCurrentPage(0);
                    }

                    // The loading view is dismissed only on the ret 0 path. The failure path
                    // replaces it with the failure view instead.
                    if (mLoadingView.isShowing()) {
                        mLoadingView.dismissLoadingView();
                    }

                } else {
                    // A ret other than 0 shows the failure view, whose retry tap calls
                    // refreshColumns().
                    mLoadingView.showFailed(false, json.getRet());
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // On a network failure the last stored columns are used if any of the three local
            // lists has entries. Otherwise the failure view is shown with the error flag.
            @Override
            public void onError(Request request, Exception e, int flag) {
                // 获取本地数据库里的已固定栏目
                List<ColumnEditEntity> localToppedColumns = LocalDataStore.getToppedColumns();
                // 获取本地数据库里的推荐栏目
                List<ColumnEditEntity> localRecommendColumns = LocalDataStore.getRecommendColumns();
                // 获取本地数据库里的其他栏目
                List<ColumnEditEntity> localOtherColumns = LocalDataStore.getOtherColumns();

                // Null and empty local lists count alike. One non-empty list is enough to skip the
                // error page.
                if ((localToppedColumns != null && localToppedColumns.size() > 0)
                        || (localRecommendColumns != null && localRecommendColumns.size() > 0)
                        || (localOtherColumns != null && localOtherColumns.size() > 0)) {

                    // 网络不畅，显示本地缓存的栏目
                    mLoadingView.dismissLoadingView();

                    // 判断本地是否支持栏目显示
                    if (AppPrefs.getInstance().getOpenColumns() == 1) {

                        // Uses the last is_open value written by a successful load. When it is 1,
                        // the entity is rebuilt from the three stored lists without filtering or
                        // merging.
                        HomeColumnsEntity columnsEntity = new HomeColumnsEntity();
                        HomeColumnsEntity.DataEntity dataEntity = new HomeColumnsEntity.DataEntity();
                        dataEntity.setTopped(localToppedColumns);
                        dataEntity.setRecommend(localRecommendColumns);
                        dataEntity.setOthers(localOtherColumns);
                        columnsEntity.setData(dataEntity);

                        // This local variable shadows the field of the same name, so the setter
                        // call is what updates the field.
                        setColumnsEntity(columnsEntity);

                        // 显示有两个栏目的情况
                        showColumns(columnsEntity.getData().getTopped(), columnsEntity.getData().getRecommend(), 0);
                    } else {
                        // 显示一个栏目的情况
                        rlTab.setVisibility(View.GONE);
                        // Same single-column fallback as the success path, used when the stored
                        // switch is not 1.
                        setColumnsEntity(createDefaultColumns());
                        setCurrentPage(0);
                    }
                } else {
                    // 显示错误页面
                    mLoadingView.showFailed(false, flag);
                }
            }
        });
    }

    /**
     * Replaces the entity that onCrossButtonOpen() hands to the popup. It does not touch
     * columnList or the pager.
     */
    public void setColumnsEntity(HomeColumnsEntity columnsEntity) {
        this.columnsEntity = columnsEntity;
    }

    /**
     * Besides returning a one-column entity with is_open set to 0, this adds the same column
     * object to columnList. Callers rely on that when they call setCurrentPage().
     */
    private HomeColumnsEntity createDefaultColumns() {
        // 显示一个栏目的情况
        HomeColumnsEntity columnsEntity = new HomeColumnsEntity();
        List<ColumnEditEntity> recommends = new ArrayList<>();
        ColumnEditEntity entity = new ColumnEditEntity();
        entity.setCol_name("首页");
        entity.setCol_id(1);
        entity.setCol_type(1);
        recommends.add(entity);

        HomeColumnsEntity.DataEntity dataEntity = new HomeColumnsEntity.DataEntity();
        dataEntity.setRecommend(recommends);
        dataEntity.setIs_open(0);
        columnsEntity.setData(dataEntity);
        // This side effect is what makes the default column appear, because setCurrentPage() reads
        // columnList, not the returned entity.
        columnList.add(entity);

        return columnsEntity;
    }

    /**
     * Keeps only columns whose col_type is between 1 and 9 inclusive. For example, types [0, 3,
     * 10] keep only the 3. A null list becomes an empty list. The source entity is changed in
     * place and returned, and getData() must not be null.
     */
    private HomeColumnsEntity filterColumns(HomeColumnsEntity srcEntity) {

        // 栏目类型判定：只保留 col_type 在 1 到 9 之间的栏目

        List<ColumnEditEntity> toppedColumns = new ArrayList<>();
        List<ColumnEditEntity> recommendColumns = new ArrayList<>();
        List<ColumnEditEntity> otherColumns = new ArrayList<>();

        if (srcEntity.getData().getTopped() != null) {
            for (int i = 0; i < srcEntity.getData().getTopped().size(); i++) {
                ColumnEditEntity columnEditEntity = srcEntity.getData().getTopped().get(i);
                if ((columnEditEntity.getCol_type() >= 1) && (columnEditEntity.getCol_type() <= 9)) {
                    toppedColumns.add(columnEditEntity);
                }
            }
        }
        if (srcEntity.getData().getRecommend() != null) {
            for (int i = 0; i < srcEntity.getData().getRecommend().size(); i++) {
                ColumnEditEntity columnEditEntity = srcEntity.getData().getRecommend().get(i);
                if ((columnEditEntity.getCol_type() >= 1) && (columnEditEntity.getCol_type() <= 9)) {
                    recommendColumns.add(columnEditEntity);
                }
            }
        }
        if (srcEntity.getData().getOthers() != null) {
            for (int i = 0; i < srcEntity.getData().getOthers().size(); i++) {
                ColumnEditEntity columnEditEntity = srcEntity.getData().getOthers().get(i);
                if ((columnEditEntity.getCol_type() >= 1) && (columnEditEntity.getCol_type() <= 9)) {
                    otherColumns.add(columnEditEntity);
                }
            }
        }

        // Each of the three lists is replaced with a new filtered list, so later changes to these
        // lists do not reach the lists that were parsed from the response.
        srcEntity.getData().setTopped(toppedColumns);
        srcEntity.getData().setRecommend(recommendColumns);
        srcEntity.getData().setOthers(otherColumns);

        return srcEntity;
    }

    /**
     * Adds to columnList rather than replacing it: the topped columns go at index 0 and the
     * recommended ones go after the existing entries. For example, topped [T] and recommend [A, B]
     * on an empty list give [T, A, B].
     */
    private void showColumns(List<ColumnEditEntity> toppedColumns, List<ColumnEditEntity> recommendColumns, int index) {
        columnList.addAll(0, toppedColumns);
        columnList.addAll(recommendColumns);

        setCurrentPage(index);
    }

    /**
     * Rebuilds the fragments for the whole list, then moves to index with a smooth scroll.
     */
    private void setCurrentPage(int index) {
        pagerAdapter.setData(buildFragments(columnList), columnList);
        viewPager.setCurrentItem(index, true);
    }

    /**
     * Creates a new fragment for each column and stores it under its col_id, replacing any cached
     * one. Two columns with the same col_id keep only the last. A null list returns null and
     * leaves the cache unchanged.
     */
    private SparseArray<Fragment> buildFragments(List<ColumnEditEntity> columnList) {
        if (columnList == null)
            return null;

        for (int i = 0; i < columnList.size(); i++) {
            fragmentCache.put(columnList.get(i).getCol_id(), ColumnFragmentFactory.create(columnList.get(i)));
        }
        return fragmentCache;
    }

    /**
     * Shows the user's face URL when logged in. Otherwise it shows the default top icon with a
     * tint. Failures are caught and only printed, so a bad URL or a detached activity does not
     * crash the screen.
     */
    private void updateIcon() {
        try {
            if (UserManager.getInstance().isLogin()) {
                if (null == sdv_icon) {
                    LogUtil.printTagged("homeFragment_setIcon", "setIcon is null");
                } else {
                    LogUtil.printTagged("homeFragment_setIcon", "setIcon not null");
                    try {
                        // Concatenating with "" turns a null face URL into the text "null" instead
                        // of passing a null to Uri.parse.
                        ImageUtil.setImageUri(sdv_icon, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
                        // Clears the tint that the logged-out branch sets, so the photo shows in
                        // its own colours.
                        sdv_icon.setColorFilter(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (null != sdv_icon) {
                    Uri uri = Uri.parse("res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_top_default);
                    ImageUtil.setImageUri(sdv_icon, uri);
                    sdv_icon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_top_icon_tint));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the current page index to the adapter's pauseFragment(). It is called on a
     * double-tap on the title.
     */
    private void notifyPageReselected() {
        pagerAdapter.pauseFragment(viewPager.getCurrentItem());
    }

    /**
     * Forwards the current page index to the adapter's resumeFragment().
     */
    public void refreshCurrentPage() {
        pagerAdapter.resumeFragment(viewPager.getCurrentItem());
    }

    public void setRefreshing(boolean b) {

    }

    // 修改图标
    public void onEventMainThread(Share mshare) {
        // A Share event resets the avatar to the default icon. The tint is not reapplied here, and
        // getActivity() must be non-null.
        Uri uri = Uri.parse("res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_top_default);
        ImageUtil.setImageUri(sdv_icon, uri);
    }

    /**
     * Refreshes the avatar each time the fragment comes back, so a login or logout made on another
     * screen is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.printTagged("onResume", "onResume_HomeFragment");
        updateIcon();
    }

    /**
     * Unregisters from the bus before the views go away, so no more events arrive. It then lets
     * the adapter release its fragments.
     */
    @Override
    public void onDestroy() {
        MyApplication.getBus().unregister(this);
        LogUtil.printTagged("onDestroy", "onDestroy_HomeFragment");
        if (pagerAdapter != null) {
            pagerAdapter.releaseFragments();
        }
        super.onDestroy();
    }

    /**
     * A Counter event only refreshes the avatar.
     */
    public void onEventMainThread(Counter mEvent) {
        updateIcon();
    }

    /**
     * Only the action "FINISH" enters edit mode. Any other BusEvent action, including ones not
     * posted by this class, leaves it and resets the text.
     */
    public void onEventMainThread(BusEvent mEvent) {
        if ("FINISH".equals(mEvent.getAction())) {
            editMode = true;
            btn_edit.setText("完成");
        } else {
            editMode = false;
            btn_edit.setText("编辑");
        }
    }

    /**
     * The current pager index is sent to the popup as the selected column.
     */
    private int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    /**
     * Opens the column popup. clickSource is cleared so that onCrossButtonClose() can tell how the popup was later
     * closed.
     */
    @Override
    public void onCrossButtonOpen() {
        // 点击 + 号按钮
        clickSource = null;
        // The popup is created once and reused. Its data is refreshed on each open from the
        // current entity, list and fragment cache.
        if ((null != columnsEntity)) {
            if (channelPopup == null) {
                channelPopup = new ColumnPopupWindow(getActivity());
            }
            channelPopup.updateData(columnsEntity, columnList, fragmentCache);
        }
        // Shows the popup anchored to the tab row with the current page and the adapter, so a pick
        // in the popup can act on the pager.
        channelPopup.show(rlTab, getCurrentPosition(), pagerAdapter);
        // Opening always starts outside edit mode. The overlay fades in and becomes clickable, so
        // taps on it do not reach the pager.
        channelShowing = true;
        editMode = false;
        btn_edit.setText("编辑");
        rl_channel.setAnimation(createFadeInAnimation(mContext));
        rl_channel.setVisibility(View.VISIBLE);
        btn_edit.setClickable(true);
        rl_channel.setClickable(true);
    }

    /**
     * Fades the overlay out and makes it and the edit button unclickable. A "click_close" Title
     * event is posted only when the popup was not closed by a back press or an item pick.
     */
    @Override
    public void onCrossButtonClose() {
        // 点击 × 按钮
        rl_channel.setAnimation(createFadeOutAnimation(mContext));
        rl_channel.setVisibility(View.GONE);

        // An empty source means none of the HomeColumnState handler's sources applied, so the
        // close is treated as a plain tap on the cross.
        if (StringUtils.isEmpty(clickSource))
            clickSource = "click_close";

        if (!"click_back".equals(clickSource) && !"click_item".equals(clickSource)) {
            MyApplication.getBus().post(new Title("click_close"));
        }
        channelShowing = false;
        btn_edit.setClickable(false);
        rl_channel.setClickable(false);

        // Sets the dismiss listener that enables the cross button again, after the HomeColumnState
        // handler disabled it for an item pick.
        channelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                crossButton.setEnabled(true);
            }
        });
    }

    /**
     * Lets the host know whether the popup is open, for example to close it first on a back press.
     */
    public boolean isChannelShowing() {
        return channelShowing;
    }

    /**
     * Applies a result from the popup. When the column set was edited, or a different page was
     * picked, it replaces the entity, drops fragments of removed columns and resets the pager. It
     * then closes the popup through the cross button unless the source is "click_close".
     */
    public void onEventMainThread(HomeColumnState event) {
        LogUtil.printTagged("HomeFragment", "收到ColumnResult2Event");
        HomeColumnsEntity columns = event.getColumnsEntity();
        List<ColumnEditEntity> list = event.getEditColumns();
        clickSource = event.getColumnTitle();

        // After an item is picked, the cross button stays disabled until the popup's dismiss
        // listener set in onCrossButtonClose() enables it again.
        if ("click_item".equals(clickSource)) {
            crossButton.setEnabled(false);
        }

        // An edit always refreshes the pager. Otherwise it refreshes only if the picked position
        // differs: current 2 with position 2 gives false, and with position 3 gives true.
        boolean needNotify = event.isEdit() ? false : viewPager.getCurrentItem() != event.getPosition();
        LogUtil.printTagged("onEventMainThread", "viewPager.getCurrentItem()==>" + viewPager.getCurrentItem() + "         event.getCurrentPosition()==>" + event.getPosition() + "   neednotify==>" + needNotify + "   event.isEdit==>" + event.isEdit());
        if (needNotify || event.isEdit()) {

            // A null entity ends the handler early. In that case the cross button is not clicked
            // either, so the popup stays in its current state.
            if (null == columns) {
                return;
            }

            setColumnsEntity(columns);
            // 回收销毁的fragment
            if (fragmentCache != null && list != null) {
                // Walks backwards because removing a key shifts the later indices. For example,
                // keys {1, 5, 7} with edited ids [1, 7] remove only 5.
                for (int i = fragmentCache.size() - 1; i >= 0; i--) {
                    boolean contains = false;
                    int key = fragmentCache.keyAt(i);
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getCol_id() == key) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        LogUtil.printTagged("onEventMainThread", "不包含" + key + "的fragment");
                        fragmentCache.remove(key);
                    }
                }

            }
            LogUtil.printTagged("onEventMainThread", "mFragments.size==>" + fragmentCache.size());
            LogUtil.printTagged("onEventMainThread", "event.getCurrentPosition()==>" + event.getPosition());

            // Gives the adapter the pruned cache and the edited list. Pages are looked up in the
            // cache by col_id, so columns that were only reordered keep their fragments.
            pagerAdapter.setData(fragmentCache, list);
            viewPager.setCurrentItem(event.getPosition());
            // Selects the tab as well, and getTabAt() must find a tab at this position, so the
            // position must be inside the new list.
            tabLayout.getTabAt(event.getPosition()).select();
        }
        // Every source except an explicit close toggles the cross button, which closes the popup
        // through onCrossButtonClose(). For "click_close" the popup is already closing.
        if (!"click_close".equals(clickSource)) {
            // performClick() toggles the cross button. Here it closes the popup, which runs
            // onCrossButtonClose() with the clickSource that was just set.
            crossButton.performClick();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Page changes are only logged. Loading is left to the column fragments and the adapter.
     */
    @Override
    public void onPageSelected(int position) {
        LogUtil.printMessage("onPageSelected====>" + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * A 250 ms fade from transparent to opaque. fillAfter keeps the final alpha once the animation
     * ends.
     */
    private Animation createFadeInAnimation(Context context) {
        AnimationSet set = new AnimationSet(context, null);
        set.setFillAfter(true);

        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setDuration(250);
        set.addAnimation(alphaAnim);

        return set;
    }

    /**
     * A 250 ms fade from opaque to transparent for the overlay. It is started together with
     * setting the overlay to GONE in onCrossButtonClose().
     */
    private Animation createFadeOutAnimation(Context context) {
        AnimationSet set = new AnimationSet(context, null);
        set.setFillAfter(true);

        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(250);
        set.addAnimation(alphaAnim);

        return set;
    }
}
