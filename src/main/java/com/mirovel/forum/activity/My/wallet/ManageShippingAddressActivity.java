/*
 * Shows the user's shipping addresses, lets them add one through AddShippingAddressActivity, and
 * reports back to its caller whether anything changed. A load fetches the list through ShopApi,
 * and the reply is handled in handleEntity. A non-empty list is diffed against the adapter's
 * current list on a worker thread. The resulting DiffResult is posted to ShippingAddressHandler,
 * which applies it on the main thread. An empty list switches the screen to a lazily inflated
 * empty view instead. Deletes, default changes and add results set addressChanged, which
 * onBackPressed turns into result code 101.
 */
package com.mirovel.forum.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.adapter.ShippingAddressAdapter;
import com.mirovel.forum.api.ShopApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.wallet.MyShippingAddressEntity;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 管理收货地址
 */
public class ManageShippingAddressActivity extends BaseActivity {
    private Toolbar toolbar;
    private Button addAddressButton;
    private RecyclerView recyclerView;

    private ShippingAddressAdapter adapter;
    private ViewStub emptyViewStub;
    private Button emptyAddButton;
    private LinearLayout emptyLayout;

    /**
     * Latest non-empty list from the server; it is the new list for the diff thread and is what
     * the handler hands to the adapter once the diff is applied.
     */
    private List<MyShippingAddressEntity.MyShippingAddressData> addresses;
    private ShopApi<MyShippingAddressEntity> entityRequest;
    /**
     * Set by adapter callbacks and by returning add results, and never cleared; it decides whether
     * onBackPressed sets a result.
     */
    private boolean addressChanged;
    /**
     * Built during field initialisation, so the no-argument Handler constructor binds it to the
     * Looper of the thread creating the activity, normally the main thread; handleMessage
     * therefore runs where views may be touched.
     */
    private ShippingAddressHandler messageHandler = new ShippingAddressHandler(this);

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_shipping_address);
        setSlidrCanBack();

        bindViews();
        toolbar.setContentInsetsAbsolute(0, 0);

        // This must run before setListeners, because setListeners registers a listener on the
        // adapter that initRecyclerView creates.
        initRecyclerView();

        setListeners();

        loadAddresses();
    }

    private void initRecyclerView() {
        adapter = new ShippingAddressAdapter(this);
        recyclerView.setHasFixedSize(true);
        //设置动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        addAddressButton = (Button) findViewById(R.id.btn_add_address);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void setListeners() {
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddAddress();
            }
        });

        //删除地址，更改默认地址回调
        adapter.setListener(new ShippingAddressAdapter.ShippingAddressListener() {
            @Override
            public void onAddressDeleted() {
                // A delete can empty the list locally without a reload, so the empty view is
                // switched in here as well as in handleEntity.
                if (adapter.getItemCount() == 0) {
                    showEmptyView();
                }
                addressChanged = true;
            }

            @Override
            public void onDefaultChanged() {
                addressChanged = true;
            }
        });
    }

    private void loadAddresses() {
        // loadingView belongs to BaseActivity and may be absent, hence the null checks before
        // every use.
        if (loadingView != null) {
            loadingView.showLoading(false);
        }

        // Created once and reused by the retry paths, which call loadAddresses again.
        if (entityRequest == null) {
            entityRequest = new ShopApi<>();
        }
        entityRequest.loadAddresses(new ResultCallback2<MyShippingAddressEntity>() {
            @Override
            public void onSuccess(MyShippingAddressEntity result) {
                handleEntity(result);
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
            public void onError(Request request, Exception e, int id) {
                if (loadingView != null) {
                    loadingView.showFailed(false, id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadAddresses();
                        }
                    });
                }
            }

            // Handles replies by ret: 0 is success, and any other value is shown on the failure
            // view with ret passed as the code and a tap-to-retry listener. With ret 0 and null
            // data, the loading view is dismissed and nothing else changes.
            public void handleEntity(MyShippingAddressEntity entity) {
                // Still lets the base ResultCallback2 run its own onSuccess handling, since the
                // overridden onSuccess only forwards here.
                super.onSuccess(entity);
                switch (entity.getRet()) {
                    case 0:
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }
                        if (entity.getData() != null) {
                            if (entity.getData().size() > 0) {
                                // emptyLayout stays null until showEmptyView has run once, so on a
                                // first load with data there is nothing to hide.
                                if (emptyLayout != null) {
                                    emptyLayout.setVisibility(View.GONE);
                                }
                                if (addAddressButton.getVisibility() != View.VISIBLE) {
                                    addAddressButton.setVisibility(View.VISIBLE);
                                }

                                // Stored before the thread starts because the handler later reads
                                // this field, not the list passed to the diff.
                                addresses = entity.getData();

                                //在子线程中计算两个List的Diff
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The diff runs against the list that the adapter still
                                        // shows. Move detection is on, which costs more on long
                                        // lists.
                                        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ShippingAddressDiffCallback(adapter.getAddresses(), addresses), true);
                                        // The field is copied to a local before the null check, so
                                        // onDestroy clearing it between the check and the send
                                        // cannot cause a NullPointerException.
                                        ShippingAddressHandler handler = messageHandler;
                                        if (handler == null) {
                                            return;
                                        }
                                        Message message = handler.obtainMessage(1);
                                        message.obj = diffResult;
                                        message.sendToTarget();
                                    }
                                }).start();
                            } else {
                                // The adapter is emptied directly rather than diffed, because
                                // there is no new list to compare against.
                                adapter.clearAddresses();
                                showEmptyView();
                            }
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

    /**
     * The first call inflates the ViewStub and looks up its button and layout; later calls only
     * make it visible again. After inflation, ViewStub.setVisibility applies to the inflated view.
     * The top add button is hidden because the empty view carries its own add button, and both
     * buttons open the same screen.
     */
    private void showEmptyView() {
        if (emptyViewStub == null) {
            emptyViewStub = (ViewStub) findViewById(R.id.vs_empty_address);
            emptyViewStub.inflate();
        } else {
            emptyViewStub.setVisibility(View.VISIBLE);
        }
        if (emptyAddButton == null) {
            emptyAddButton = (Button) findViewById(R.id.btn_add);
            emptyAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAddAddress();
                }
            });
        }
        if (emptyLayout == null) {
            emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_address);
        }

        addAddressButton.setVisibility(View.GONE);
    }

    private void openAddAddress() {
        // Request code 100 is not checked in onActivityResult, which switches only on the result
        // code.
        startActivityForResult(new Intent(context, AddShippingAddressActivity.class)
                , 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes 101, 102 and 106 all mean the list may differ, so it is reloaded and the
        // change is remembered for the caller. Any other code, including a plain cancel, leaves
        // everything as it was.
        switch (resultCode) {
            case 101:
            case 102:
            case 106:
                loadAddresses();
                addressChanged = true;
                break;
        }
    }

    /**
     * Takes a View so it can serve as a click handler, and goes through onBackPressed so the
     * change result is still set.
     */
    public void finish(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        //地址有变化时返回结果
        if (addressChanged) {
            // Without a change no result is set here, so the caller receives the default result.
            setResult(101);
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter so the RecyclerView no longer holds it after the activity is gone.
        recyclerView.setAdapter(null);
        // Set to null so a diff thread still running at this point skips posting to a destroyed
        // activity.
        messageHandler = null;
    }

    /**
     * 比较新旧收货地址列表的差异
     */
    class ShippingAddressDiffCallback extends DiffUtil.Callback {
        /**
         * Lists are held by reference, so they must not be changed while the background diff is
         * running.
         */
        private List<MyShippingAddressEntity.MyShippingAddressData> oldList;
        private List<MyShippingAddressEntity.MyShippingAddressData> newList;

        public ShippingAddressDiffCallback(List<MyShippingAddressEntity.MyShippingAddressData> oldList,
                                           List<MyShippingAddressEntity.MyShippingAddressData> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            // A null list counts as size 0, so a first load against an adapter with no list
            // reports every new item as an insert.
            return oldList != null ? oldList.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return newList != null ? newList.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Identity is the aid alone, so an address whose fields were edited keeps its row and
            // is reported as changed rather than removed and re-inserted.
            return (oldList.get(oldItemPosition).getAid() == newList.get(newItemPosition).getAid());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Payload values are taken from the new item.
            MyShippingAddressEntity.MyShippingAddressData oldItem = oldList.get(oldItemPosition);
            MyShippingAddressEntity.MyShippingAddressData newItem = newList.get(newItemPosition);
            // The string fields of the old item are dereferenced, so name, mobile, province, city,
            // area and detail must be non-null. The field set here must match the one in
            // getChangePayload.
            if (!oldItem.getName().equals(newItem.getName())) return false;
            if (!oldItem.getMobile().equals(newItem.getMobile())) return false;

            if (!oldItem.getProvince().equals(newItem.getProvince())) return false;
            if (!oldItem.getCity().equals(newItem.getCity())) return false;
            if (!oldItem.getArea().equals(newItem.getArea())) return false;
            if (!oldItem.getDetail().equals(newItem.getDetail())) return false;

            if (oldItem.getIs_default() != newItem.getIs_default()) return false;

            return true;
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            MyShippingAddressEntity.MyShippingAddressData oldItem = oldList.get(oldItemPosition);
            MyShippingAddressEntity.MyShippingAddressData newItem = newList.get(newItemPosition);
            Bundle bundle = new Bundle();
            if (!oldItem.getName().equals(newItem.getName())) {
                bundle.putString("name", newItem.getName());
            }
            if (!oldItem.getMobile().equals(newItem.getMobile())) {
                bundle.putString("mobile", newItem.getMobile());
            }

            if (!oldItem.getProvince().equals(newItem.getProvince())) {
                bundle.putString("province", newItem.getProvince());
            }
            if (!oldItem.getCity().equals(newItem.getCity())) {
                bundle.putString("city", newItem.getCity());
            }
            if (!oldItem.getArea().equals(newItem.getArea())) {
                bundle.putString("area", newItem.getArea());
            }
            if (!oldItem.getDetail().equals(newItem.getDetail())) {
                bundle.putString("detail", newItem.getDetail());
            }

            if (oldItem.getIs_default() != newItem.getIs_default()) {
                bundle.putInt("is_default", newItem.getIs_default());
            }

            // An empty bundle is turned into null, which tells the adapter to do a full rebind
            // instead of a partial one.
            if (bundle.size() == 0) {
                return null;
            } else {
                return bundle;
            }
        }
    }

    /**
     * Only a weak reference to the activity is held; messages are dropped once the activity has
     * been collected or is finishing.
     */
    private class ShippingAddressHandler extends Handler {
        private WeakReference<ManageShippingAddressActivity> activityRef;

        ShippingAddressHandler(ManageShippingAddressActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ManageShippingAddressActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                // Removes any other pending messages, so nothing queued after this point runs
                // against a finishing activity.
                removeCallbacksAndMessages(null);
                return;
            }

            switch (msg.what) {
                case 1:
                    if (addresses != null) {
                        DiffUtil.DiffResult result = (DiffUtil.DiffResult) msg.obj;
                        // The diff's notifications go to the adapter first, and only then does the
                        // adapter receive the new list.
                        result.dispatchUpdatesTo(adapter);
                        adapter.setAddresses(addresses);
                    }
                    break;
            }
        }
    }
}
