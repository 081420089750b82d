/*
 * Shows a full-width popup under an anchor view for editing the home columns: a draggable 4-column
 * grid of selected columns and a 4-column grid of the other columns. updateData must run before
 * show, because it supplies columnsData, the shared selected list and the id snapshots. show
 * registers on the application bus, builds both adapters, plays the slide-in animation and fills
 * the lists. Clicks move entities between the two lists, and drags reorder them by swaps;
 * columnsData's recommend and others lists are changed in step, with indexes offset by the topped
 * count. onEvent(Title) ends a session: it compares the lists with the snapshots, rewrites
 * col_sort and the local store when they differ, posts HomeColumnState and slides the popup out.
 */
package com.mirovel.forum.wedgit.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.event.BusEvent;
import com.mirovel.forum.event.HomeColumnState;
import com.mirovel.forum.event.Title;
import com.mirovel.forum.entity.column.ColumnEditEntity;
import com.mirovel.forum.entity.column.HomeColumnsEntity;
import com.mirovel.forum.fragment.adapter.ColumnEditAdapter;
import com.mirovel.forum.fragment.adapter.ColumnNameAdapter;
import com.mirovel.forum.fragment.adapter.ColumnPagerAdapter;
import com.mirovel.forum.service.LocalDataStore;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.wedgit.MyGridLayoutManager;
import com.wangjing.recyclerview_drag.DragRecyclerView;
import com.wangjing.recyclerview_drag.touch.OnItemMoveListener;
import com.wangjing.recyclerview_drag.touch.OnItemMovementListener;
import com.wangjing.recyclerview_drag.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The popup is not focusable and outside touches do not dismiss it, so it closes through
 * onEvent(Title), which reaches hidePopup.
 */
public class ColumnPopupWindow extends PopupWindow {

    /**
     * Set on each show and may be null, so every call on it is guarded; it is notified after an
     * add or a delete so the pages follow columnsData.
     */
    private ColumnPagerAdapter callback;
    private Activity activity;
    private View contentView;

    /**
     * 已选栏目的数据
     */
    private List<ColumnEditEntity> selectedColumns = null;
    /**
     * 其他栏目的数据
     */
    private List<ColumnEditEntity> otherColumns = null;
    /**
     * 置顶栏目的数据
     */
    private List<ColumnEditEntity> toppedColumns = null;
    /**
     * 最开始的栏目数据
     */
    private HomeColumnsEntity columnsData;

    /**
     * Column ids of recommend, others and topped, captured by updateData before editing;
     * hasOrderChanged compares the current lists with them index by index.
     */
    private List<Integer> recommendIds = null;
    private List<Integer> otherIds = null;
    private List<Integer> toppedIds = null;

    /**
     * 滑动布局的偏移量
     */
    private int slideOffset;

    /**
     * Id of the highlighted column; onEvent(BusEvent) searches selectedColumns for it so the
     * highlight follows that column after items move.
     */
    private int selectedColumnId;
    /**
     * 已经选中的Tab的下标
     */
    private int selectedPosition;
    /**
     * 缓存的Fragment
     */
    private SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    /**
     * 已保存栏目，可上下移动，可左右滑动
     */
    private DragRecyclerView dragRecyclerView;
    private ColumnEditAdapter selectedAdapter;

    /**
     * 全部栏目
     */
    private RecyclerView allColumnsView;
    private ColumnNameAdapter otherAdapter;

    public ColumnPopupWindow(Context context) {
        initViews(context);
        // Style 0 turns off the window's own animation; the content view is slid by
        // createEnterAnimation and createExitAnimation instead.
        setAnimationStyle(0);

        // The context must be an Activity; any other Context fails this cast after the views have
        // already been inflated.
        this.activity = (Activity) context;
        recommendIds = new ArrayList<>();
        otherIds = new ArrayList<>();
        toppedIds = new ArrayList<>();
        this.setWidth(DensityUtil.getScreenWidth(context));

        ColorDrawable dw = new ColorDrawable();
        this.setBackgroundDrawable(dw);
        // The status bar height is read from the system dimen resource, and stays 0 when that
        // resource is not found.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        // Example: a 1920 px screen with a 72 px status bar at density 3 (82dp = 246 px) gives
        // 1920 - 72 - 246 = 1602 px.
        this.setHeight(DensityUtil.getScreenHeight(context) - statusBarHeight - DensityUtil.dp2px(context, 82));


        // Together these let the popup take touches without taking focus or closing on outside
        // taps.
        this.setFocusable(false);
        this.setTouchable(true);
        setOutsideTouchable(false);
    }

    /**
     * 显示弹窗并加载栏目
     *
     * @param parent 弹窗显示位置的参照控件
     */
    public void show(View parent, int position, ColumnPagerAdapter adapter) {
        try {
            // A call while already showing does nothing, so adapters are not rebuilt and the bus
            // registration is not repeated; any exception is printed and swallowed.
            if (!this.isShowing()) {
                if (!MyApplication.getBus().isRegistered(this)) {
                    MyApplication.getBus().register(this);
                }

                this.callback = adapter;

                // 初始化控件
                setupContent(parent, position);
                // 加载栏目
                loadColumns();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the exit slide and dismisses after 350 ms, the same as the animation's duration, so
     * the window is not removed mid-slide; edit mode is cleared and the bus unregistered even when
     * the popup was not showing.
     */
    private void hidePopup() {
        if (this.isShowing()) {
            getContentView().startAnimation(createExitAnimation(activity, slideOffset));
            getContentView().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ColumnPopupWindow.this.dismiss();
                }
            }, 350);
        }
        selectedAdapter.setEditMode(false);
        if (MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().unregister(this);
        }
    }

    private void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_home, null, false);
        setContentView(contentView);     // 设置View把自定义的布局加入的Popwindow中
        dragRecyclerView = (DragRecyclerView) contentView.findViewById(R.id.rv_content);
        allColumnsView = (RecyclerView) contentView.findViewById(R.id.rv_all_col);
    }

    private void setupContent(View parent, int pos) {
        // A non-empty list given by updateData is kept and shared with the caller; only a null or
        // empty one is replaced.
        if (selectedColumns == null || selectedColumns.isEmpty()) {
            selectedColumns = new ArrayList<>();
        }
        // Topped and other lists are recreated on every show, so loadColumns' addAll starts from
        // empty instead of adding to an earlier session's entries.
        toppedColumns = new ArrayList<>();
        selectedAdapter = new ColumnEditAdapter(activity, selectedColumns, dragRecyclerView);
        GridLayoutManager mManager = new GridLayoutManager(activity, 4);

        dragRecyclerView.setLayoutManager(mManager);
        dragRecyclerView.setAdapter(selectedAdapter);
        // 开启长按拖动
        dragRecyclerView.setLongPressDragEnabled(true);
        // 关闭嵌套滑动
        dragRecyclerView.setNestedScrollingEnabled(false);
        // 设置滑动拖动监听
        dragRecyclerView.setOnItemMoveListener(moveListener);
        // 设置拖拽、滑动状态监听
        dragRecyclerView.setOnItemStateChangedListener(stateListener);
        // 设置可移动监听
        dragRecyclerView.setOnItemMovementListener(movementListener);
        // 关闭item变化动画
        ((SimpleItemAnimator) dragRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // 初始化另外的栏目
        otherColumns = new ArrayList<>();
        otherAdapter = new ColumnNameAdapter(activity, otherColumns);
        MyGridLayoutManager otherLayoutManager = new MyGridLayoutManager(activity, 4);
        allColumnsView.setLayoutManager(otherLayoutManager);
        // 如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        allColumnsView.setHasFixedSize(true);
        allColumnsView.setNestedScrollingEnabled(false);
        allColumnsView.setAdapter(otherAdapter);

        selectedPosition = pos;
        showAtAnchor(parent);
        // Read after showAtAnchor so any height set there is used; the negative value makes the
        // content start one full height above its place and slide down.
        slideOffset = -this.getHeight();
        getContentView().clearAnimation();
        getContentView().startAnimation(createEnterAnimation(activity, slideOffset));
        selectedAdapter.setSelectedPosition(selectedPosition);

        otherAdapter.setOnItemClickListener(new ColumnNameAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                try {
                    // 将点击的item添加到栏目中
                    ColumnEditEntity item = otherColumns.get(position);
                    // The moved entity is marked as recommended before it joins the selected grid.
                    item.setIs_recommend(1);

                    selectedAdapter.addItem(item);

                    // columnsData is kept in step with the adapter lists so the pager adapter sees
                    // the change when callback.notifyDataSetChanged() runs.
                    columnsData.getData().getRecommend().add(item);

                    if (callback != null) {
                        callback.notifyDataSetChanged();
                    }

                    // 并从其它栏目中删除
                    otherColumns.remove(position);
                    // One index serves both lists because otherColumns was filled from getOthers
                    // in the same order, and every change is applied to both.
                    columnsData.getData().getOthers().remove(position);
                    otherAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }

            }
        });

        selectedAdapter.setOnDeleteListener(new ColumnEditAdapter.OnDeleteListener() {

            @Override
            public void onDelete(int position) {
                try {
                    // Deleting the highlighted column moves the highlight to the first column.
                    if (selectedPosition == position) {
                        selectedPosition = 0;
                        selectedAdapter.setSelectedPosition(selectedPosition);
                    }

                    // 将点击的item添加到其他栏目中
                    ColumnEditEntity newEntity = selectedColumns.get(position);
                    // The entity is flagged as not recommended and deleted, then put first in both
                    // the adapter's list and columnsData's others.
                    newEntity.setIs_recommend(0);
                    newEntity.setIs_delete(true);

                    otherColumns.add(0, newEntity);
                    columnsData.getData().getOthers().add(0, newEntity);
                    otherAdapter.notifyDataSetChanged();

                    selectedAdapter.removeItem(position);

                    if (toppedColumns.size() > 0) {
                        // The recommend list holds no topped entries, so the adapter position is
                        // shifted by the topped count; with 2 topped, position 5 removes recommend
                        // index 3.
                        columnsData.getData().getRecommend().remove(position - toppedColumns.size());
                    } else {
                        columnsData.getData().getRecommend().remove(position);
                    }

                    if (callback != null) {
                        callback.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        selectedAdapter.setOnItemClickListener(new ColumnEditAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                try {
                    // 切换到点击的栏目
                    selectedPosition = position;
                    // Index and id are both stored, so the highlight can be found again by id
                    // after onEvent(BusEvent) runs.
                    selectedColumnId = selectedColumns.get(position).getCol_id();
                    selectedAdapter.setEditMode(false);

                    // A tap on a selected column goes through the same save-and-close path as a
                    // title event.
                    onEvent(new Title("click_item"));
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * 在anchor下方显示弹窗
     *
     * @param anchor View
     */
    private void showAtAnchor(View anchor) {
        // Below API 24 the popup drops down from the anchor directly; otherwise it is placed at
        // the anchor's bottom edge on screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            showAsDropDown(anchor);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Example: an anchor at y=300 with height 120 gives 420; above API 24 on a 1920 px
            // screen the height becomes 1500, while on API 24 itself the constructor's height
            // stays.
            int popHeight = location[1] + anchor.getHeight();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                setHeight(DensityUtil.getScreenHeight(activity) - popHeight);
            }

            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, popHeight);
        }
    }

    /**
     * The fragments argument is not stored; the id snapshots are cleared and rebuilt here, so each
     * session is compared with the state from this call.
     */
    public void updateData(HomeColumnsEntity columnsEntity, List<ColumnEditEntity> mDataList, SparseArray<Fragment> mFragments) {
        this.columnsData = columnsEntity;

        toppedIds.clear();
        otherIds.clear();
        recommendIds.clear();

        // The caller's list is stored by reference, so every reorder, add or removal made here
        // also shows in the caller's list.
        this.selectedColumns = mDataList;

        // When columnsData or its data is null, all three snapshots stay empty.
        if (columnsData != null && columnsData.getData() != null) {
            List<ColumnEditEntity> recommend = columnsData.getData().getRecommend();
            for (int i = 0; i < recommend.size(); i++) {
                recommendIds.add(recommend.get(i).getCol_id());
            }

            List<ColumnEditEntity> others = columnsData.getData().getOthers();
            for (int i = 0; i < others.size(); i++) {
                otherIds.add(others.get(i).getCol_id());
            }

            List<ColumnEditEntity> topped = columnsData.getData().getTopped();
            for (int i = 0; i < topped.size(); i++) {
                toppedIds.add(topped.get(i).getCol_id());
            }
        }
    }

    private void loadColumns() {
        // 显示数据
        if (columnsData != null && columnsData.getData() != null) {
            otherColumns.addAll(columnsData.getData().getOthers());
            toppedColumns.addAll(columnsData.getData().getTopped());
            // selectedPosition must be a valid index in selectedColumns; otherwise the exception
            // ends show's try block after the popup is already visible.
            selectedColumnId = selectedColumns.get(selectedPosition).getCol_id();
        }
        selectedAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }

    // 编辑FINISH等事件
    public void onEvent(BusEvent event) {
        try {
            // The event is taken only when its type is "BUTTON". "FINISH" turns edit mode on.
            // Any other value turns it off and moves the selection to the column with
            // selectedColumnId, so the highlight follows that column after a reorder.
            if ("BUTTON".equals(event.getType())) {
                // A null action, as sent by onEvent(Title), also takes this branch.
                if (!"FINISH".equals(event.getAction())) {
                    LogUtil.logDebug("homePopupwindow", "非FINISH");
                    selectedAdapter.setEditMode(false);
                    // If no column has selectedColumnId, the previous selectedPosition is kept.
                    for (int i = 0; i < selectedColumns.size(); i++) {
                        if (selectedColumns.get(i).getCol_id() == selectedColumnId) {
                            selectedAdapter.setSelectedPosition(i);
                            selectedPosition = i;
                            break;
                        }
                    }
                } else {
                    selectedAdapter.setEditMode(true);
                    LogUtil.logDebug("homePopupwindow", "FINISH");
                }
                selectedAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 保存栏目顺序并关闭弹窗
    public void onEvent(Title title) {
        try {
            // Leaves edit mode and relocates the highlight by id before the lists are read.
            onEvent(new BusEvent("BUTTON", null));
            HomeColumnsEntity columnsEntity = new HomeColumnsEntity();
            HomeColumnsEntity.DataEntity dataEntity = new HomeColumnsEntity.DataEntity();

            // The others list is passed itself, so later col_sort writes reach both the saved
            // entity and otherColumns.
            dataEntity.setOthers(otherColumns);

            List<ColumnEditEntity> recommendColumns = new ArrayList<>();
            for (int i = 0; i < selectedColumns.size(); i++) {
                ColumnEditEntity item = selectedColumns.get(i);
                // Recommend keeps the selected order but drops entries whose is_top is not 0;
                // those are saved through toppedColumns instead.
                if (item.getIs_top() == 0) {
                    recommendColumns.add(item);
                }
            }
            dataEntity.setRecommend(recommendColumns);
            dataEntity.setTopped(toppedColumns);

            columnsEntity.setData(dataEntity);

            boolean isOrderChanged = hasOrderChanged(recommendColumns);

            // 顺序发生改变，更新本地数据
            if (isOrderChanged) {
                // Each group is numbered from 0 on its own: for example, topped 0,1; recommend
                // 0,1,2; others 0,1.
                for (int i = 0; i < toppedColumns.size(); i++) {
                    ColumnEditEntity editEntity = toppedColumns.get(i);
                    // 置顶栏目设置col_sort
                    editEntity.setCol_sort(i);
                }

                // 设置col_sort
                for (int i = 0; i < recommendColumns.size(); i++) {
                    ColumnEditEntity editEntity = recommendColumns.get(i);
                    editEntity.setCol_sort(i);
                }

                for (int i = 0; i < otherColumns.size(); i++) {
                    ColumnEditEntity editEntity = otherColumns.get(i);
                    // 设置col_sort
                    editEntity.setCol_sort(i);
                }
                // 更新本地栏目数据
                LocalDataStore.deleteAllColumns();
                // The store is cleared before the new entity is saved, and the preference records
                // that the columns were edited.
                LocalDataStore.saveHomeColumns(columnsEntity);

                AppPrefs.getInstance().setColumnEdit(true);
            }

            // Deletes can leave the position past the end; it falls back to the first column.
            if (selectedPosition >= selectedColumns.size()) {
                selectedPosition = 0;
            }

            // columnsData is posted because the handlers above changed it in step with the adapter
            // lists; the last argument tells listeners whether anything was saved.
            MyApplication.getBus().post(new HomeColumnState(columnsData, fragments, selectedColumns, selectedPosition, title.getTitle(), isOrderChanged));

            // Plays the exit slide, dismisses after the delay and unregisters from the bus.
            hidePopup();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断栏目顺序是否改变
     *
     * @param recommendColumns 推荐栏目
     * @return 是否有改变
     */
    private boolean hasOrderChanged(List<ColumnEditEntity> recommendColumns) {
        // Checks topped, then recommend, then others. A size difference or a differing id at any
        // index returns true at once, for example a snapshot of 3,7,9 against a current 3,9,7.
        // Only when all three groups match is false returned.
        try {
            boolean isOrderChanged = true;
            boolean toppedFlag = false;
            if (toppedIds.size() == toppedColumns.size()) {
                for (int i = 0; i < toppedColumns.size(); i++) {
                    if (toppedIds.get(i) != toppedColumns.get(i).getCol_id()) {
                        toppedFlag = true;
                        break;
                    }
                }
            } else {
                toppedFlag = true;
            }
            if (toppedFlag) {
                return isOrderChanged;
            }

            boolean recommendFlag = false;
            if (recommendIds.size() == recommendColumns.size()) {
                for (int i = 0; i < recommendColumns.size(); i++) {
                    if (recommendIds.get(i) != recommendColumns.get(i).getCol_id()) {
                        recommendFlag = true;
                        break;
                    }
                }
            } else {
                recommendFlag = true;
            }

            if (recommendFlag) {
                return isOrderChanged;
            }

            if (otherIds.size() != otherColumns.size()) {
                return isOrderChanged;
            }

            for (int i = 0; i < otherColumns.size(); i++) {
                if (otherIds.get(i) != otherColumns.get(i).getCol_id()) {
                    return isOrderChanged;
                }
            }

            isOrderChanged = false;

            return isOrderChanged;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception during the comparison counts as unchanged.
        return false;
    }

    /**
     * Fill-after keeps the content at its end position once the 350 ms slide is over.
     */
    private Animation createEnterAnimation(Context context, int slideOffset) {
        try {
            AnimationSet enterAnimSet = new AnimationSet(context, null);
            enterAnimSet.setFillAfter(true);

            TranslateAnimation translateAnim = new TranslateAnimation(0, 0, slideOffset, 0);
            translateAnim.setDuration(350);
            enterAnimSet.addAnimation(translateAnim);

            return enterAnimSet;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Animation createExitAnimation(Context context, int slideOffset) {
        try {
            AnimationSet exitAnimSet = new AnimationSet(context, null);
            exitAnimSet.setFillAfter(true);
            // Moves from the resting place to slideOffset, i.e. up by the popup's height.
            TranslateAnimation translateAnim = new TranslateAnimation(0, 0, 0, slideOffset);
            translateAnim.setDuration(350);
            exitAnimSet.addAnimation(translateAnim);

            return exitAnimSet;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    OnItemMoveListener moveListener = new OnItemMoveListener() {

        @Override
        public boolean onItemMove(int from, int to) {
            try {
                // 不允许置顶位置互换
                if (selectedColumns.get(to).getIs_top() == 1) {
                    return false;
                }

                // The move is applied as adjacent swaps in both lists: from 4 to 2 with 2 topped
                // swaps selected 4↔3 then 3↔2, and recommend 2↔1 then 1↔0.
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(selectedColumns, i, i + 1);
                        if (toppedColumns.size() > 0) {
                            Collections.swap(columnsData.getData().getRecommend(), i - toppedColumns.size(), i + 1 - toppedColumns.size());
                        } else {
                            Collections.swap(columnsData.getData().getRecommend(), i, i + 1);
                        }

                    }
                } else {
                    for (int i = from; i > to; i--) {
                        Collections.swap(selectedColumns, i, i - 1);
                        if (toppedColumns.size() > 0) {
                            Collections.swap(columnsData.getData().getRecommend(), i - toppedColumns.size(), i - 1 - toppedColumns.size());
                        } else {
                            Collections.swap(columnsData.getData().getRecommend(), i, i - 1);
                        }
                    }
                }

                // The adapter is told of one move from the original to the target position after
                // all swaps are done.
                selectedAdapter.notifyItemMoved(from, to);

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
            // The cached fragment is dropped under the column id, and the entry is removed from
            // recommend (offset by the topped count) and from selectedColumns.
            fragments.remove(selectedColumns.get(position).getCol_id());
            if (toppedColumns.size() > 0) {
                columnsData.getData().getRecommend().remove(position - toppedColumns.size());
            } else {
                columnsData.getData().getRecommend().remove(position);
            }

            selectedColumns.remove(position);
            selectedAdapter.notifyItemRemoved(position);
        }
    };

    OnItemStateChangedListener stateListener = new OnItemStateChangedListener() {

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // 2 is dragging, 1 is swiping and 0 is release; a drag start only re-enables
            // long-press drag, and the other states just log.
            if (actionState == 2) {//拖拽
                Log.e("StateChangedListener", "状态：拖拽");
                dragRecyclerView.setLongPressDragEnabled(true);
            } else if (actionState == 1) {//滑动删除
                Log.e("StateChangedListener", "状态：滑动删除");
            } else if (actionState == 0) {//手指松开
                Log.e("StateChangedListener", "状态：手指松开");
            }
        }
    };

    OnItemMovementListener movementListener = new OnItemMovementListener() {

        @Override
        public int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            try {
                // 不允许拖拽的列表
                List<String> list = new ArrayList<>();
                for (int i = 0; i < selectedColumns.size(); i++) {
                    if (selectedColumns.get(i).getIs_top() == 1) {
                        list.add("" + i);
                    }
                }
                // viewHolder.getAdapterPosition() is compared as text against the indexes of topped items; a match
                // returns 0 so a topped column cannot be dragged.
                if (list.contains(String.valueOf(viewHolder.getAdapterPosition()))) {
                    return 0;
                }

                // 15 combines the up, down, left and right bits, so grid items move freely; any
                // other layout manager gets 0, which allows no drag.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    // 网格布局支持上下左右四个方向拖拽
                    return 15;
                } else {
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;

        }

        @Override
        public int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Returning 0 for every item allows no swipe direction in this grid.
            return 0;
        }

    };
}
