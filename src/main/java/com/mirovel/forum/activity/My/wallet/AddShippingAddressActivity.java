/*
 * Creates a new shipping address or edits an existing one, depending on the boolean extra
 * "type_address_edit"; edit mode pre-fills the form from the serialized "data_address_edit" extra.
 * The area row opens AddressProvinceActivity, and a result code of 103 copies the chosen names
 * back into addressData. Save, update and delete go through ShopApi and report back with result
 * code 101 for saves and 106 for deletes. A TextWatcher keeps the save button in step with the
 * four required fields and marks the form as changed. Back and exit consult that flag before
 * leaving, and one CustomDialog is shared between the delete prompt and the exit prompt.
 */
package com.mirovel.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ShopApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.event.AddressHolder;
import com.mirovel.forum.entity.BaseResultEntity;
import com.mirovel.forum.entity.wallet.MyShippingAddressEntity;
import com.mirovel.forum.wedgit.CustomDialog;
import com.squareup.okhttp.Request;

/**
 * 新增/修改收货地址页
 */
public class AddShippingAddressActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView titleView;
    private Button saveButton;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailEdit;
    private TextView areaView;
    private LinearLayout phoneLayout;
    private LinearLayout areaLayout;
    private LinearLayout defaultLayout;
    private LinearLayout deleteLayout;
    private ImageView defaultIcon;
    private LinearLayout nameLayout;
    /**
     * Shared by the delete prompt and the exit prompt; each use rebinds both buttons, so the
     * listeners always belong to the prompt that was shown last.
     */
    private CustomDialog deleteDialog;
    /**
     * Each request object is created lazily on first use and then reused for later taps.
     */
    private ShopApi<BaseResultEntity> addRequest;
    private ShopApi<BaseResultEntity> editRequest;
    private ShopApi<BaseResultEntity> deleteRequest;
    /**
     * A single progress dialog serves all three requests; it is created on first use and dismissed
     * on every success and error path.
     */
    private ProgressDialog progressDialog;
    /**
     * Package-private and set only from the intent extra; when false, the page creates a new
     * address.
     */
    boolean editMode;//默认为添加模式
    /**
     * Holds the address being built. Area fields are filled by onActivityResult and is_default is
     * toggled directly, but name, mobile and detail are copied from the edit fields only at save
     * time.
     */
    private MyShippingAddressEntity.MyShippingAddressData addressData;
    private InputMethodManager inputMethodManager;
    /**
     * Becomes true on the first text change after the listeners are bound and is never reset; back
     * and finish(View) check it before leaving.
     */
    private boolean contentChanged;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_shipping_address);
        setSlidrCanBack();
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);

        if (getIntent() != null) {
            // A missing extra leaves editMode false, which is add mode.
            editMode = getIntent().getBooleanExtra("type_address_edit", false);
        }
        //编辑模式
        if (editMode) {
            titleView.setText("收货地址");
            saveButton.setBackgroundResource(R.drawable.corner_orange);

            addressData = (MyShippingAddressEntity.MyShippingAddressData) getIntent().getSerializableExtra("data_address_edit");
            // The delete row is revealed only when an address object was actually passed in.
            if (addressData != null) {
                nameEdit.setText(addressData.getName());
                phoneEdit.setText(addressData.getMobile());
                // The area line is the three names joined by single spaces; for example, province
                // "A", city "B" and area "C" show as "A B C".
                areaView.setText(addressData.getProvince()
                        .concat(" ")
                        .concat(addressData.getCity())
                        .concat(" ")
                        .concat(addressData.getArea()));
                detailEdit.setText(addressData.getDetail());
                // An is_default value of 1 marks the default address. Only the chosen icon is set
                // here; otherwise the icon from the layout stays.
                if (addressData.getIs_default() == 1) {
                    defaultIcon.setImageResource(R.mipmap.icon_address_choose);
                }
                deleteLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // A new address starts with save disabled and gray until refreshSaveButton sees all
            // four fields filled.
            saveButton.setBackgroundResource(R.drawable.corner_gray);
            saveButton.setEnabled(false);
            addressData = new MyShippingAddressEntity.MyShippingAddressData();
            addressData.setIs_default(0);
        }
        // Listeners are bound only after pre-filling. This keeps the setText calls above from
        // firing the watcher, so contentChanged stays false until the user edits something.
        bindListeners();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        titleView = (TextView) findViewById(R.id.tv_title);
        saveButton = (Button) findViewById(R.id.btn_save);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        detailEdit = (EditText) findViewById(R.id.et_detail);
        areaView = (TextView) findViewById(R.id.tv_area);
        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        areaLayout = (LinearLayout) findViewById(R.id.ll_area);
        defaultLayout = (LinearLayout) findViewById(R.id.ll_default);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
        defaultIcon = (ImageView) findViewById(R.id.iv_default);
    }

    private void bindListeners() {
        areaLayout.setOnClickListener(this);
        defaultLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        nameEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        detailEdit.addTextChangedListener(textWatcher);
        areaView.addTextChangedListener(textWatcher);
        // These touch listeners hide the keyboard when the toolbar, name row or phone row is
        // touched.
        toolbar.setOnTouchListener(touchListener);
        nameLayout.setOnTouchListener(touchListener);
        phoneLayout.setOnTouchListener(touchListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_area:
                Intent areaIntent = new Intent(context, AddressProvinceActivity.class);
                // The request code 100 is not checked later; onActivityResult reacts only to
                // result code 103.
                startActivityForResult(areaIntent, 100);
                break;
            case R.id.ll_default:
                // The flag toggles between 0 and 1. Any nonzero value counts as set, so the next
                // tap makes it 0.
                if (addressData.getIs_default() == 0) {
                    addressData.setIs_default(1);
                    defaultIcon.setImageResource(R.mipmap.icon_address_choose);
                } else {
                    addressData.setIs_default(0);
                    defaultIcon.setImageResource(R.mipmap.icon_address_unchoose);
                }
                break;
            case R.id.btn_save:
                // The text fields are read only here. The area and default fields are already in
                // addressData.
                addressData.setName(nameEdit.getText().toString());
                addressData.setMobile(phoneEdit.getText().toString());
                addressData.setDetail(detailEdit.getText().toString());
                if (editMode) {
                    submitEdit();
                } else {
                    submitAddress();
                }
                break;
            case R.id.ll_delete:
                if (deleteDialog == null) {
                    deleteDialog = new CustomDialog(context);
                }
                // The dialog is shown before its buttons are rebound. The buttons may still carry
                // the exit handlers from confirmExit, so both are replaced with delete handlers.
                deleteDialog.showWithButtons(getString(R.string.address_delete_notes), "确定", "取消");
                deleteDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        deleteAddress();
                    }
                });
                deleteDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 提交新增收货地址
     */
    private void submitAddress() {
        if (addRequest == null) {
            addRequest = new ShopApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();
        // On ret 0 the page reports result 101 and closes. Any other ret only dismisses the
        // progress dialog, with no message, and leaves the form open for another try.
        addRequest.addAddress(addressData.getName(),
                addressData.getMobile(),
                addressData.getProvince(),
                addressData.getIs_default(),
                addressData.getCity(),
                addressData.getArea(),
                addressData.getDetail(),
                new ResultCallback2<BaseResultEntity>() {
                    @Override
                    public void onSuccess(BaseResultEntity resp) {
                        handleResult(resp);
                    }

                    @Override
                    public void onError(Request request, Exception e, int code) {
                        // A network error only hides the progress dialog; no message is shown and
                        // the page stays open.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    public void handleResult(BaseResultEntity result) {
                        super.onSuccess(result);
                        progressDialog.dismiss();
                        switch (result.getRet()) {
                            case 0:
                                Toast.makeText(context, "新增成功", Toast.LENGTH_SHORT).show();
                                // Result code 101 tells the caller that the address list changed.
                                setResult(101);
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 提交编辑收货地址
     */
    private void submitEdit() {
        if (editRequest == null) {
            editRequest = new ShopApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();
        // The aid taken from the passed-in address identifies which record the server updates.
        editRequest.updateAddress(addressData.getAid(),
                addressData.getName(),
                addressData.getMobile(),
                addressData.getProvince(),
                addressData.getIs_default(),
                addressData.getCity(),
                addressData.getArea(),
                addressData.getDetail(),
                new ResultCallback2<BaseResultEntity>() {
                    @Override
                    public void onSuccess(BaseResultEntity resp) {
                        handleResult(resp);
                    }

                    @Override
                    public void onError(Request request, Exception e, int code) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    public void handleResult(BaseResultEntity result) {
                        super.onSuccess(result);
                        progressDialog.dismiss();
                        switch (result.getRet()) {
                            case 0:
                                // Besides returning 101, a successful edit posts an AddressHolder
                                // carrying the updated addressData on the application bus, so
                                // subscribers elsewhere can refresh.
                                AddressHolder addressEvent = new AddressHolder();
                                addressEvent.setAddress(addressData);
                                MyApplication.getBus().post(addressEvent);
                                Toast.makeText(context, "编辑成功", Toast.LENGTH_SHORT).show();
                                setResult(101);
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 删除收货地址
     */
    private void deleteAddress() {
        // An aid of 0 is treated as "no saved record": nothing is sent and no progress dialog
        // appears.
        int aid = addressData.getAid();
        if (aid != 0) {
            if (deleteRequest == null) {
                deleteRequest = new ShopApi<>();
            }
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("正在加载中");
            }
            progressDialog.show();
            deleteRequest.deleteAddress(aid,
                    new ResultCallback2<BaseResultEntity>() {
                        @Override
                        public void onSuccess(BaseResultEntity resp) {
                            handleResult(resp);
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
                        public void onError(Request request, Exception e, int code) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // Of the three requests, only delete shows a toast on a network error.
                            Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        public void handleResult(BaseResultEntity result) {
                            super.onSuccess(result);
                            progressDialog.dismiss();
                            switch (result.getRet()) {
                                case 0:
                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                    // Result code 106 is distinct from the save code 101, so the
                                    // caller can tell a deletion from a save.
                                    setResult(106);
                                    finish();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switches on the result code, not the request code. A cancelled picker, or any code
        // other than 103, leaves the current area untouched.
        switch (resultCode) {
            case 103:
                if (data != null) {
                    addressData.setProvince(data.getStringExtra("address_province_name"));
                    addressData.setCity(data.getStringExtra("address_city_name"));
                    addressData.setArea(data.getStringExtra("address_area_name"));
                    // Setting the text fires the watcher, so choosing an area can enable save and
                    // also marks the form as changed.
                    areaView.setText(addressData.getProvince()
                            .concat(" ")
                            .concat(addressData.getCity())
                            .concat(" ")
                            .concat(addressData.getArea()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存内容有变化时刷新保存按钮状态
     */
    private void refreshSaveButton() {
        // All four fields must be non-empty. A field holding only spaces still counts as filled.
        if (!TextUtils.isEmpty(nameEdit.getText()) &&
                !TextUtils.isEmpty(phoneEdit.getText()) &&
                !TextUtils.isEmpty(detailEdit.getText()) &&
                !TextUtils.isEmpty(areaView.getText())) {
            saveButton.setBackgroundResource(R.drawable.corner_orange);
            saveButton.setEnabled(true);
        } else {
            saveButton.setBackgroundResource(R.drawable.corner_gray);
            saveButton.setEnabled(false);
        }
        // The flag is set on every call, whether or not the button ended up enabled.
        contentChanged = true;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            refreshSaveButton();
        }
    };

    /**
     * Applies the same rule as onBackPressed: leave immediately only if nothing was edited,
     * otherwise ask first.
     */
    public void finish(View view) {
        if (!contentChanged) {
            finish();
        } else {
            confirmExit();
        }
    }

    @Override
    public void onBackPressed() {
        if (!contentChanged) {
            finish();
        } else {
            confirmExit();
        }
    }

    /**
     * 退出确认弹窗
     */
    private void confirmExit() {
        if (deleteDialog == null) {
            deleteDialog = new CustomDialog(context);
        }
        // Both buttons are rebound because the shared dialog may still hold the delete handlers,
        // which would otherwise delete the address instead of leaving.
        deleteDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                deleteDialog.dismiss();
            }
        });
        deleteDialog.showWithButtons("内容已经修改，是否继续退出？", "确定", "取消");
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on ACTION_DOWN, and only when some view has focus and a window token to
            // hide the keyboard from.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            // Returning false leaves the touch unconsumed, so the row or toolbar still handles it
            // normally.
            return false;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                if (inputMethodManager == null) {
                    inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                }
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
