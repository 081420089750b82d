/*
 * Shows a single wallet transaction, whose id arrives as the "asset_detail_id" intent extra.
 * initViews reads the id and calls loadDetail, which requests the record through ShopApi.
 * handleEntity then fills the text views and hides any optional row whose source field is empty.
 * Network errors and non-zero ret values both show the failure view with a retry that calls
 * loadDetail again.
 */
package com.mirovel.forum.activity.My.wallet;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.api.ShopApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.wallet.MyAssetBalanceDetailEntity;
import com.squareup.okhttp.Request;

/**
 * 零钱明细
 */
public class MyAssetBalanceDetailActivity extends BaseActivity {
    private Toolbar toolbar;
    //收入支出
    private TextView amountTitle;
    //金额
    private TextView amount;
    private TextView type;
    private TextView createTime;
    private TextView notes;

    private LinearLayout transactionNumberLayout;
    private TextView transactionNumber;

    private LinearLayout payNumberLayout;
    private TextView payNumberTitle;
    private TextView payNumber;

    private LinearLayout balanceLayout;
    private TextView balance;

    /**
     * Created lazily on the first load and reused on retries.
     */
    private ShopApi<MyAssetBalanceDetailEntity> detailRequest;

    /**
     * Zero doubles as "no id supplied", since getIntExtra falls back to 0 when the extra is
     * missing.
     */
    private int assetDetailId;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_asset_balance_detail);
        setSlidrCanBack();

        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);

        if (getIntent() != null) {
            assetDetailId = getIntent().getIntExtra("asset_detail_id", 0);
        }

        // An id of 0 is rejected with a toast and the activity is asked to finish.
        if (assetDetailId == 0) {
            Toast.makeText(context, "账单id错误", Toast.LENGTH_SHORT).show();
            finish();
        }

        loadDetail();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        amountTitle = (TextView) findViewById(R.id.tv_amount_title);
        amount = (TextView) findViewById(R.id.tv_amount);
        type = (TextView) findViewById(R.id.tv_type);
        createTime = (TextView) findViewById(R.id.tv_create_time);
        transactionNumber = (TextView) findViewById(R.id.tv_transaction_number);
        payNumberTitle = (TextView) findViewById(R.id.tv_pay_number_title);
        payNumber = (TextView) findViewById(R.id.tv_pay_number);
        balance = (TextView) findViewById(R.id.tv_balance);
        notes = (TextView) findViewById(R.id.tv_notes);

        payNumberLayout = (LinearLayout) findViewById(R.id.ll_pay_number);
        balanceLayout = (LinearLayout) findViewById(R.id.ll_balance);
        transactionNumberLayout = (LinearLayout) findViewById(R.id.ll_transaction_number);
    }

    private void loadDetail() {
        if (loadingView != null) {
            loadingView.showLoading();
        }

        if (detailRequest == null) {
            detailRequest = new ShopApi<>();
        }
        // Each retry fetches the same record again, because assetDetailId does not change after
        // initViews.
        detailRequest.loadAssetDetail(assetDetailId, new ResultCallback2<MyAssetBalanceDetailEntity>() {
            @Override
            public void onSuccess(MyAssetBalanceDetailEntity result) {
                handleEntity(result);
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                if (loadingView != null) {
                    // Network failures pass the callback's id to showFailed, while server failures
                    // below pass ret.
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDetail();
                        }
                    });
                }
            }

            public void handleEntity(MyAssetBalanceDetailEntity entity) {
                // Lets the base ResultCallback2 do its own success handling before the reply is
                // inspected.
                super.onSuccess(entity);
                switch (entity.getRet()) {
                    case 0:
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }
                        // With ret 0 and null data, the loading view is dismissed and the layout
                        // keeps its default contents.
                        if (entity.getData() != null) {
                            amountTitle.setText(entity.getData().getType());
                            amount.setText(entity.getData().getAmount());
                            type.setText(entity.getData().getType2());
                            createTime.setText(entity.getData().getDate());

                            // An empty or null out_trade_no hides the whole transaction number
                            // row, not just its value.
                            if (TextUtils.isEmpty(entity.getData().getOut_trade_no())) {
                                transactionNumberLayout.setVisibility(View.GONE);
                            } else {
                                transactionNumber.setText(entity.getData().getOut_trade_no());
                            }
                            // The payment row needs both fields: pay_type becomes the row's title
                            // and trade_no its value, so if either is empty the row is hidden.
                            if (TextUtils.isEmpty(entity.getData().getPay_type())
                                    || TextUtils.isEmpty(entity.getData().getTrade_no())) {
                                payNumberLayout.setVisibility(View.GONE);
                            } else {
                                payNumberTitle.setText(entity.getData().getPay_type());
                                payNumber.setText(entity.getData().getTrade_no());
                            }
                            if (TextUtils.isEmpty(entity.getData().getAccount_balance())) {
                                balanceLayout.setVisibility(View.GONE);
                            } else {
                                balance.setText(entity.getData().getAccount_balance());
                            }
                            notes.setText(entity.getData().getNote());

                        }
                        break;
                    default:
                        if (loadingView != null) {
                            loadingView.showFailed(false, entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadDetail();
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
