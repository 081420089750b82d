/*
 * Switches between a balance list and a gold list held in one container. assetType selects which
 * is visible: 0 for balance, 1 for gold. It comes from the "asset_type" extra and is then restored
 * from saved state. initView adds the fragments, reusing any the FragmentManager already restored
 * under the same tags. When the app settings have open_pay 0, the switch bar is hidden and only
 * the gold fragment is added. onClick swaps which fragment is visible and restyles the two buttons
 * to match.
 */
package com.mirovel.forum.activity.My.wallet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.gold.ResultGoldLevelEntity;
import com.mirovel.forum.entity.home.BaseSettingEntity;
import com.mirovel.forum.fragment.my.MyAssetBalanceFragment;
import com.mirovel.forum.fragment.my.MyAssetBalanceListFragment;

/**
 * 零钱和金币明细Activity
 */
public class MyAssetDetailActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private Button balanceButton;
    private Button goldButton;
    private LinearLayout topLayout;
    private View line;
    /**
     * This decides which fragment is visible and which button is drawn as selected; it is saved in
     * onSaveInstanceState.
     */
    private int assetType;//零钱或金币

    private MyAssetBalanceFragment balanceFragment;
    private MyAssetBalanceListFragment goldFragment;

    private BaseSettingEntity.DataEntity settingData;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Turns off the base class's loading view here, since no data is loaded directly by this
        // screen.
        setIsShowLoadingView(false);

        setContentView(R.layout.activity_my_asset_detail);
        setSlidrCanBack();

        bindViews();
        toolbar.setContentInsetsAbsolute(0, 0);

        if (getIntent() != null) {
            assetType = getIntent().getIntExtra("asset_type", 0);
        }
        if (savedInstanceState != null) {
            // Saved state wins over the intent, so after recreation the user's last choice is kept
            // rather than the starting type.
            assetType = savedInstanceState.getInt("asset_type", assetType);
        }

        setListeners();

        initView();
    }

    private void initView() {
        // Only type 1 is restyled here; for type 0 the buttons keep the look set in the layout.
        if (assetType == 1) {
            balanceButton.setBackgroundResource(R.drawable.corner_half_left_white);
            goldButton.setBackgroundResource(R.drawable.corner_half_right_orange);

            balanceButton.setTextColor(getResources().getColor(R.color.color_666666));
            goldButton.setTextColor(getResources().getColor(R.color.white));
        }

        settingData = MyApplication.getInstance().getBaseSettingEntity();

        FragmentTransaction transation = getSupportFragmentManager().beginTransaction();
        // Null settings fall through to the two-fragment layout; only an explicit open_pay of 0
        // hides the switch.
        if (settingData != null && settingData.getOpen_pay() == 0) {
            topLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);

            // The lookup by tag matters after recreation, because the FragmentManager has already
            // restored its fragments and adding new ones would stack duplicates in fl_content.
            goldFragment = (MyAssetBalanceListFragment) getSupportFragmentManager().findFragmentByTag("goldFragment");
            if (goldFragment == null) {
                goldFragment = new MyAssetBalanceListFragment();
                transation.add(R.id.fl_content, goldFragment,"goldFragment");
            }
        } else {
            balanceFragment = (MyAssetBalanceFragment) getSupportFragmentManager().findFragmentByTag("balanceFragment");
            goldFragment = (MyAssetBalanceListFragment) getSupportFragmentManager().findFragmentByTag("goldFragment");

            if (balanceFragment == null) {
                balanceFragment = new MyAssetBalanceFragment();
                transation.add(R.id.fl_content, balanceFragment,"balanceFragment");
            }
            if (goldFragment == null) {
                goldFragment = new MyAssetBalanceListFragment();
                transation.add(R.id.fl_content, goldFragment,"goldFragment");
            }

            // For example, asset_type 1 shows the gold fragment and hides the balance fragment.
            // Any value other than 0 takes this else branch.
            if (assetType == 0) {
                transation.show(balanceFragment).hide(goldFragment);
            } else {
                transation.show(goldFragment).hide(balanceFragment);
            }
        }
        transation.commit();

        ResultGoldLevelEntity.GoldLevelEntity entity = MyApplication.getInstance().getGoldLevelEntity();
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getGold_name())) {
                // The gold button label is the configured gold name followed by "明细"; if the name
                // is missing or empty, the layout's text stays.
                goldButton.setText(entity.getGold_name().concat("明细"));
            }
        }
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        balanceButton = (Button) findViewById(R.id.btn_balance);
        goldButton = (Button) findViewById(R.id.btn_gold);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        line = findViewById(R.id.line);
    }

    private void setListeners() {
        balanceButton.setOnClickListener(this);
        goldButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        FragmentTransaction transation = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.btn_balance:
                // Each button acts only when switching away from the other type, so tapping the
                // selected one leaves everything unchanged.
                if (assetType == 1) {
                    assetType = 0;

                    balanceButton.setBackgroundResource(R.drawable.corner_half_left_orange);
                    goldButton.setBackgroundResource(R.drawable.corner_half_right_white);

                    balanceButton.setTextColor(getResources().getColor(R.color.white));
                    goldButton.setTextColor(getResources().getColor(R.color.color_666666));

                    transation.show(balanceFragment).hide(goldFragment);
                }
                break;
            case R.id.btn_gold:
                if (assetType == 0) {
                    assetType = 1;

                    balanceButton.setBackgroundResource(R.drawable.corner_half_left_white);
                    goldButton.setBackgroundResource(R.drawable.corner_half_right_orange);

                    balanceButton.setTextColor(getResources().getColor(R.color.color_666666));
                    goldButton.setTextColor(getResources().getColor(R.color.white));

                    transation.show(goldFragment).hide(balanceFragment);
                }
                break;
        }
        // The transaction is committed on every click, including taps that changed nothing.
        transation.commit();
    }

    /**
     * Takes a View so it can serve as a click handler.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("asset_type", assetType);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
