/*
 * Wallet summary screen: loadWallet fetches wallet info through ShopApi and keeps it in
 * walletData. showWallet then writes balance, gold, tips, and whether the gift and withdrawal
 * entries are visible. The activity registers on the application bus in initViews and unregisters
 * in onDestroy, and any PageInfo event reloads the wallet. Network errors and non-zero ret values
 * both show the loading view's failed state, whose click retries loadWallet. The rows open detail
 * screens, and withdrawal passes along the last loaded balance.
 */
package com.mirovel.forum.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ShopApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.wallet.MyWalletDetailEntity;
import com.mirovel.forum.media.PageInfo;
import com.squareup.okhttp.Request;

/**
 * 我的钱包：零钱、金币，以及明细、打赏、礼物和提现的入口
 */
public class MyWalletDetailActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView balanceText;
    private TextView goldText;
    private TextView goldNameText;
    private TextView tipsText;
    private LinearLayout balanceLayout;
    private LinearLayout goldLayout;
    private LinearLayout rewardLayout;
    private LinearLayout giftLayout;
    private LinearLayout withdrawalLayout;

    /**
     * Created on the first load and reused for every reload.
     */
    private ShopApi<MyWalletDetailEntity> walletRequest;
    /**
     * This stays null until a successful load, which is why the withdrawal click checks it first.
     */
    private MyWalletDetailEntity.MyWalletDetailData walletData;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet_detail);
        setSlidrCanBack();
        // Registered before the first load so bus events reach onEvent; this pairs with the
        // unregister in onDestroy.
        MyApplication.getBus().register(this);

        bindViews();
        // Clearing the content insets lets the toolbar's custom content start at the very edge.
        toolbar.setContentInsetsAbsolute(0, 0);
        setListeners();

        loadWallet();
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        goldText = (TextView) findViewById(R.id.tv_gold);
        goldNameText = (TextView) findViewById(R.id.tv_gold_name);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        balanceLayout = (LinearLayout) findViewById(R.id.ll_balance);
        goldLayout = (LinearLayout) findViewById(R.id.ll_gold);
        rewardLayout = (LinearLayout) findViewById(R.id.ll_reward);
        giftLayout = (LinearLayout) findViewById(R.id.ll_gift);
        withdrawalLayout = (LinearLayout) findViewById(R.id.ll_withdrawal);
    }

    private void setListeners() {
        balanceLayout.setOnClickListener(this);
        goldLayout.setOnClickListener(this);
        rewardLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        withdrawalLayout.setOnClickListener(this);
    }

    private void loadWallet() {
        // Every use of loadingView in this class is null-checked.
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        if (walletRequest == null) {
            walletRequest = new ShopApi<>();
        }
        walletRequest.loadWalletInfo(new ResultCallback2<MyWalletDetailEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                showFailed(code);
            }

            @Override
            public void onSuccess(MyWalletDetailEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() != 0) {
                    // A non-zero ret is passed to the failed view in place of a network code.
                    showFailed(entity.getRet());
                    return;
                }
                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                }
                // When data is null, loading is dismissed but walletData and the views keep what
                // they showed before.
                if (entity.getData() != null) {
                    walletData = entity.getData();
                    showWallet();
                }
            }
        });
    }

    private void showFailed(int code) {
        if (loadingView != null) {
            loadingView.showFailed(false, code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadWallet();
                }
            });
        }
    }

    private void showWallet() {
        balanceText.setText(walletData.getBalance());
        goldText.setText(walletData.getGold());
        // The gold name is only replaced when the server sends one; otherwise the layout's text
        // stays.
        if (!TextUtils.isEmpty(walletData.getGold_name())) {
            goldNameText.setText(walletData.getGold_name());
        }
        tipsText.setText(walletData.getTips());
        // gift、cash 为1时才有礼物记录和提现
        giftLayout.setVisibility(walletData.getGift() == 1 ? View.VISIBLE : View.GONE);
        withdrawalLayout.setVisibility(walletData.getCash() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_balance: //零钱明细
                // The balance and gold rows open the same screen, told apart by the asset_type
                // extra.
                startActivity(new Intent(context, MyAssetDetailActivity.class).putExtra("asset_type", 0));
                break;
            case R.id.ll_gold: //金币明细
                startActivity(new Intent(context, MyAssetDetailActivity.class).putExtra("asset_type", 1));
                break;
            case R.id.ll_reward: //打赏记录
                startActivity(new Intent(context, MyRewardDetailActivity.class));
                break;
            case R.id.ll_gift: //礼物记录
                startActivity(new Intent(context, MyGiftDetailActivity.class));
                break;
            case R.id.ll_withdrawal: //提现
                // Tapping withdrawal before the wallet has loaded does nothing.
                if (walletData != null) {
                    Intent intent = new Intent(context, MyWalletWithdrawalActivity.class);
                    intent.putExtra("withdrawal_number", walletData.getBalance());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 提现、支付之后刷新余额
     */
    public void onEvent(PageInfo info) {
        // The PageInfo content is ignored, and every event triggers a full reload.
        loadWallet();
    }

    public void finish(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
