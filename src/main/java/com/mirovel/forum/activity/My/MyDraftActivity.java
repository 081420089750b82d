/*
 * Lists the current user's unsent drafts from local storage, with pull-to-refresh, swipe-to-delete
 * of single drafts and a confirmed clear-all. Drafts are loaded in onResume rather than during
 * setup, so the list is rebuilt from storage each time the screen comes to the front. Every reload
 * first clears the adapter and then hands it a fresh list. initListener wires the clear-all
 * dialog's buttons and needs the dialog that initView creates. Deleting one draft removes its
 * stored records first and then its row.
 */
package com.mirovel.forum.activity.My;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Delete;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.adapter.MyDraftAdapter;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.forum.AddImgTextEntity;
import com.mirovel.forum.entity.forum.ForumQiNiuKeyEntity;
import com.mirovel.forum.entity.forum.Forum_PublishEntity;
import com.mirovel.forum.entity.forum.ThemeTypeEntity;
import com.mirovel.forum.entity.my.MyDraftEntity;
import com.mirovel.forum.entity.pai.Pai_PublishEntity;
import com.mirovel.forum.service.LocalDataStore;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.CustomDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**
 * 草稿箱
 */
public class MyDraftActivity extends BaseActivity {
    private static String TAG = "MyDraftActivity";

    private List<MyDraftEntity> draftList;
    private MyDraftAdapter adapter;
    private CustomDialog clearDialog;

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_clean)
    RelativeLayout rl_clean;
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @Override
    protected void initWindow() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Layout and binding must come first; initView and initListener use the bound
        // views.
        setContentView(R.layout.activity_my_draft);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
        initListener();
    }

    private void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        // Confirmation dialog for clear-all; initListener gives its buttons their listeners.
        clearDialog = new CustomDialog(this, R.style.DialogTheme);
        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Reading drafts is synchronous, so the spinner can be stopped right after the reload.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.clear();
                loadDrafts();
                swiperefreshlayout.setRefreshing(false);
            }
        });
        // Created here, before onResume runs, which calls adapter.clear.
        adapter = new MyDraftAdapter(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);  // 菜单创建器。
        mRecyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        mRecyclerView.setAdapter(adapter);
    }

    public void initListener() {
        clearDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear-all deletes every stored record with the current uid: the drafts, then
                // matching rows in five more tables. The empty state is then shown directly
                // instead of reloading.
                LocalDataStore.deleteDraftsByUid(String.valueOf(UserManager.getInstance().getUid()));
                new Delete().from(Pai_PublishEntity.class).where(" uid = ? ", UserManager.getInstance().getUid() + "").execute();
                new Delete().from(Forum_PublishEntity.class).where(" uid = ? ", UserManager.getInstance().getUid() + "").execute();
                new Delete().from(ThemeTypeEntity.TypesBean.class).where(" uid = ? ", UserManager.getInstance().getUid() + "").execute();
                new Delete().from(AddImgTextEntity.class).where(" uid = ? ", UserManager.getInstance().getUid() + "").execute();
                new Delete().from(ForumQiNiuKeyEntity.class).where(" uid = ? ", UserManager.getInstance().getUid() + "").execute();
                adapter.clear();
                clearDialog.dismiss();
                loadingView.showEmpty(R.mipmap.draft_empty,
                            "取消发送或发送失败的内容可以被存为草稿", true);
                rl_clean.setVisibility(View.INVISIBLE);
            }
        });
        clearDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearDialog.dismiss();
            }
        });
    }

    @OnClick({R.id.rl_finish, R.id.rl_clean})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_clean:
                // Only opens the confirmation; nothing is deleted until its OK button is pressed.
                clearDialog.showWithButtons("确定是清空草稿箱", "确定", "取消");
                break;
        }
    }

    private void loadDrafts() {
        // Read drafts are purged before the current user's unsent drafts are fetched.
        LocalDataStore.deleteReadDrafts();
        draftList = LocalDataStore.getUnsentDrafts(String.valueOf(UserManager.getInstance().getUid()));
        // On an empty list the empty view is shown and the clear button hidden, otherwise both are
        // restored; the adapter gets the list either way.
        if (draftList.size() == 0) {
            loadingView.showEmpty(R.mipmap.draft_empty,
                    "取消发送或发送失败的内容可以被存为草稿", true);
            rl_clean.setVisibility(View.INVISIBLE);
        } else {
            loadingView.dismissLoadingView();
            rl_clean.setVisibility(View.VISIBLE);
        }
        // Logs each draft's content and title at error level.
        for (MyDraftEntity draft : draftList) {
            Log.e(TAG, "type:" + draft.getContent() +
                    "title:" + draft.getTitle());
        }
        // The adapter receives the list even when it is empty.
        adapter.setDrafts(draftList);
    }

    /**
     * 菜单创建器，在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Each row gets one red delete button, 65dp wide and matching the row height.
            int width = DensityUtil.dip2px(context, 65.0F);
            SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                    .setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)))
                    .setText("删除")
                    .setTextColor(Color.WHITE) // 文字颜色。
                    .setTextSize(16) // 文字尺寸。
                    .setWidth(width) // 菜单宽。
                    .setHeight(-1); // 菜单的高，-1 即 MATCH_PARENT，和Item最大高度一致。
            rightMenu.addMenuItem(deleteItem);
            // 注意：哪边不想要菜单，那么不要添加即可。
        }
    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener swipeMenuItemClickListener = new com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            switch (menuBridge.getPosition()) {
                case 0:
                    // The id is read from the adapter before the row is removed. Swapping these
                    // two lines would delete the stored record of the next row.
                    deleteDateById(adapter.getItem(menuBridge.getAdapterPosition()).getId());
                    adapter.removeDraft(menuBridge.getAdapterPosition());
                    break;
            }
        }
    };

    /**
     * Deletes one stored draft by id. When the draft has a pid, the linked Pai_PublishEntity row
     * with that Id is deleted first.
     */
    public void deleteDateById(Long Id) {
        MyDraftEntity draftEntity = LocalDataStore.getDraftById(Id);
        if (draftEntity.getPid() != null) {
            new Delete().from(Pai_PublishEntity.class).where(" Id = ? ", draftEntity.getPid()).execute();
        }
        draftEntity.delete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the list when the activity is destroyed.
        mRecyclerView.setAdapter(null);
    }

    /**
     * This is the only place drafts are loaded, so it covers both the first display and every
     * return from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adapter.clear();
        loadDrafts();
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly.
        finish();
    }
}
