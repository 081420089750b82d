/*
 * Lists the user's shipping addresses in a SwipeMenuRecyclerView, where swiping a row reveals edit
 * and delete actions. loadAddresses fetches the list from ShopApi and either fills the adapter or
 * inflates an empty view with an add button. Adding or editing opens AddShippingAddressActivity,
 * and the manage row opens ManageShippingAddressActivity, both with request code 100. Deleting
 * asks for confirmation, calls ShopApi.deleteAddress and removes the row locally on success. On
 * leaving, the screen posts an AddressCancelEvent on the application bus saying whether any
 * address is left.
 */
package com.mirovel.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.adapter.ShippingAddressAdapter2;
import com.mirovel.forum.api.ShopApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.BaseResultEntity;
import com.mirovel.forum.entity.reward.AddressCancelEvent;
import com.mirovel.forum.entity.wallet.MyShippingAddressEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.wedgit.CustomDialog;
import com.squareup.okhttp.Request;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;

/**
 * 地址管理
 */
public class MyShippingAddressActivity extends BaseActivity {
    private SwipeMenuRecyclerView recyclerView;
    private ShippingAddressAdapter2 adapter;
    private Toolbar toolbar;
    private RelativeLayout addressManageLayout;
    /**
     * Null until the first showEmptyView call; after that it keeps the inflated stub so later
     * calls only make it visible again.
     */
    private ViewStub emptyViewStub;
    private Button addAddressButton;
    /**
     * Looked up only after the stub is inflated; hidden again when a later load returns addresses.
     */
    private LinearLayout emptyLayout;
    private ShopApi<MyShippingAddressEntity> addressRequest;   // 我的地址 api
    private ShopApi<BaseResultEntity> deleteRequest;               // 删除地址 api
    private CustomDialog confirmDialog;                             // 删除确认对话框
    /**
     * Read from the "from_js" intent extra and passed to the adapter as its select mode.
     */
    private boolean fromJs = false; // 是否是从 js 跳转过来的

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_shipping_address);

        setSlidrCanBack();

        bindViews();

        toolbar.setContentInsetsAbsolute(0, 0);
        adapter = new ShippingAddressAdapter2(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 增加右侧菜单
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 键菜单item的点击事件
        recyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        recyclerView.setAdapter(adapter);

        // Any exception while reading the extra falls back to the normal, non-select mode.
        try {

            fromJs = getIntent().getBooleanExtra("from_js", false);
        } catch (Exception e) {

            fromJs = false;
            e.printStackTrace();
        }
        adapter.setSelectMode(fromJs);

        loadAddresses();

        setManageClickListener();

    }

    private void setManageClickListener() {
        addressManageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ManageShippingAddressActivity.class);
                // Uses the same request code as openEditor. onActivityResult reacts only to the
                // result code, so either screen can trigger a reload.
                startActivityForResult(intent, 100);
            }
        });
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
        addressManageLayout = (RelativeLayout) findViewById(R.id.rl_manage);
    }

    private void loadAddresses() {
        // Shown on every load, including retries and reloads after editing, and dismissed only by
        // a ret 0 response.
        if (loadingView != null) loadingView.showLoading(false);

        // Created once and reused for every reload.
        if (addressRequest == null) {
            addressRequest = new ShopApi<>();
        }

        addressRequest.loadAddresses(new ResultCallback2<MyShippingAddressEntity>() {
            @Override
            public void onSuccess(MyShippingAddressEntity response) {
                handleAddresses(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                if (loadingView != null) {
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadAddresses();
                        }
                    });
                }
            }

            public void handleAddresses(MyShippingAddressEntity entity) {
                super.onSuccess(entity);
                // Only ret 0 counts as success. Any other value shows the failure view with ret as
                // the code and a retry that reloads.
                switch (entity.getRet()) {

                    case 0:
                        if (loadingView != null) loadingView.dismissLoadingView();
                        // An empty or null list clears the adapter and swaps in the empty view.
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            // Hides an empty view left from an earlier empty load before the rows
                            // are shown.
                            if (emptyLayout != null) emptyLayout.setVisibility(View.GONE);
                            adapter.setAddresses(entity.getData());
                        } else {
                            adapter.clearAddresses();
                            showEmptyView();
                        }
                        break;
                    default:
                        if (loadingView != null) {
                            loadingView.showFailed(false, entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadAddresses();
                                }
                            });
                        }
                        break;
                }

            }
        });
    }


    private void showEmptyView() {
        // The first call finds and inflates the stub. ViewStub.setVisibility on an already
        // inflated stub applies to the inflated layout, so later calls just show it again.
        if (emptyViewStub == null) {
            emptyViewStub = (ViewStub) findViewById(R.id.vs_empty_address);
            emptyViewStub.inflate();
        } else {
            emptyViewStub.setVisibility(View.VISIBLE);
        }

        // The button and its listener are set up only once. The listener opens the editor in add
        // mode, where position is ignored.
        if (addAddressButton == null) {
            addAddressButton = (Button) findViewById(R.id.btn_add);
            addAddressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEditor(false, 0);
                }
            });
        }

        if (emptyLayout == null) {
            emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_address);
        }
    }


    // 键菜单创建器，在Item要创建菜单的时候调用。
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // 65 dp converted to pixels for the current screen density; used as the width of both
            // menu items.
            int width = DensityUtil.dp2px(context, 65.0F);
            SwipeMenuItem addItem1 = new SwipeMenuItem(context).
                    setBackground(new ColorDrawable(Color.parseColor("#ff8e33")))
                    .setText("编辑")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(addItem1); // 菜单需要一个个添加。

            // 右侧添加一个菜单。
            SwipeMenuItem addItem2 = new SwipeMenuItem(context)
                    .setBackground(new ColorDrawable(Color.parseColor("#ff3b30")))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Edit is added first and delete second; onItemClick depends on this order through
            // menuPosition 0 and 1.
            swipeRightMenu.addMenuItem(addItem2);
        }
    };

    // 菜单点击监听。
    private com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener swipeMenuItemClickListener = new com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener() {
        /**
         * @param menuBridge     菜单，带 item 的位置和菜单的position
         */
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // position is the row in the adapter; menuPosition is the index of the tapped item
            // within that row's menu.
            final int position = menuBridge.getAdapterPosition(), menuPosition = menuBridge.getPosition();
            // The menu is closed before acting, so the row slides back whether the user edits or
            // deletes.
            menuBridge.closeMenu(); // 关闭菜单。

            // 菜单在Item中的position。
            if (menuPosition == 0) {

                // 编辑
                openEditor(true, position);

            } else if (menuPosition == 1) {

                // 删除
                if (confirmDialog == null) confirmDialog = new CustomDialog(context);
                // One dialog is created lazily and reused for every delete.
                confirmDialog.showWithButtons(
                        getString(R.string.address_delete_notes), "确定", "取消");

                // The listener is replaced on each show, so OK deletes the row captured in
                // position for this swipe, not an earlier one.
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        deleteAddress(position);
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
            }

        }
    };

    private ProgressDialog progressDialog;

    private void deleteAddress(final int position) {
        // aid stays 0 when the adapter has no address at position, and a zero aid returns before
        // any request is sent or progress dialog shown.
        int aid = 0;
        if (adapter.getAddress(position) != null) {
            aid = adapter.getAddress(position).getAid();
        }

        if (aid == 0) return;
        if (deleteRequest == null) deleteRequest = new ShopApi<>();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        // Shown for the request; it is dismissed in onError, or at the start of handleDeleteResult
        // whatever ret is.
        progressDialog.show();
        deleteRequest.deleteAddress(aid, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                handleDeleteResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                if (progressDialog != null) progressDialog.dismiss();
            }

            public void handleDeleteResult(BaseResultEntity entity) {
                super.onSuccess(entity);
                progressDialog.dismiss();
                // Only ret 0 changes the list: the row is removed locally without a reload, and
                // removing the last row switches to the empty view. Other values only close the
                // progress dialog.
                switch (entity.getRet()) {
                    case 0:
                        adapter.removeAddress(position);
                        if (adapter.getItemCount() == 0) {
                            showEmptyView();
                        }
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. A result of 101 or 102 from either started
        // screen reloads the list; any other result, such as RESULT_CANCELED, leaves it as it is.
        switch (resultCode) {
            case 101:
            case 102:
                loadAddresses();
        }
    }

    private void openEditor(boolean isEdit, int position) {
        Intent intent = new Intent(context, AddShippingAddressActivity.class);
        // Edit mode passes a flag and the address object at position; add mode sends neither
        // extra.
        if (isEdit) {
            intent.putExtra("type_address_edit", true);
            intent.putExtra("data_address_edit", adapter.getAddress(position));
        }
        startActivityForResult(intent, 100);
    }


    /**
     * Does the same as onBackPressed: it reports through an AddressCancelEvent whether the adapter
     * is empty, then finishes. It takes a View so it can serve as a click handler.
     */
    public void finish(View view) {
        AddressCancelEvent event = new AddressCancelEvent();

        // noneAddress is true only when the adapter has no items at all.
        if (adapter.getItemCount() == 0) {
            event.setNoneAddress(true);
        } else {
            event.setNoneAddress(false);
        }

        // Posted on the bus from MyApplication before finish is called; both exit paths do this.
        MyApplication.getBus().post(event);
        finish();
    }

    @Override
    public void onBackPressed() {
        AddressCancelEvent event = new AddressCancelEvent();

        if (adapter.getItemCount() == 0) {
            event.setNoneAddress(true);
        } else {
            event.setNoneAddress(false);
        }

        MyApplication.getBus().post(event);
        finish();
    }


    @Override
    protected void onDestroy() {
        // The adapter, which was built with this activity, is detached before super.onDestroy so
        // the RecyclerView releases it.
        recyclerView.setAdapter(null);
        super.onDestroy();
    }


}
