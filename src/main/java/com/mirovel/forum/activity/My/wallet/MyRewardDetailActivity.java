/*
 * Shows reward details under two tabs, each a fragment inside fl_content, switched by two buttons.
 * initFragments adds both fragments once, or reuses them. onClick then restyles the buttons and
 * toggles which fragment is visible. selectedTab records the current tab, so a click on the active
 * tab changes nothing.
 */
package com.mirovel.forum.activity.My.wallet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.mirovel.forum.R;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.fragment.my.MyRewardBalanceFragment;
import com.mirovel.forum.fragment.my.MyRewardBalanceListFragment;

/**
 * 打赏详情
 */
public class MyRewardDetailActivity extends BaseActivity implements View.OnClickListener {
    private Button balanceButton;
    private Button goldButton;
    private Toolbar toolbar;
    private MyRewardBalanceFragment balanceFragment;
    /**
     * 0 for the balance tab, 1 for the gold tab. It starts at 0, matching initFragments, which
     * shows balanceFragment first.
     */
    private int selectedTab;
    private MyRewardBalanceListFragment goldFragment;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Turns off the base loading view for this screen before the layout is set.
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_my_reward_detail);

        setSlidrCanBack();

        bindViews();

        toolbar.setContentInsetsAbsolute(0, 0);
        bindListeners();
        initFragments();

    }

    /**
     * Adds both fragments under fixed tags, reusing any already restored, and hides the gold one,
     * so tab switches only toggle visibility and never recreate them.
     */
    private void initFragments() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        balanceFragment = (MyRewardBalanceFragment) getSupportFragmentManager().findFragmentByTag("balanceFragment");
        goldFragment = (MyRewardBalanceListFragment) getSupportFragmentManager().findFragmentByTag("goldFragment");

        if (balanceFragment == null) {
            balanceFragment = new MyRewardBalanceFragment();
            fragmentTransaction.add(R.id.fl_content, balanceFragment, "balanceFragment");
        }
        if (goldFragment == null) {
            goldFragment = new MyRewardBalanceListFragment();
            fragmentTransaction.add(R.id.fl_content, goldFragment, "goldFragment");
        }
        fragmentTransaction.show(balanceFragment);
        fragmentTransaction.hide(goldFragment);

        fragmentTransaction.commit();
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        balanceButton = (Button) findViewById(R.id.btn_balance);
        goldButton = (Button) findViewById(R.id.btn_gold);
    }

    private void bindListeners() {
        balanceButton.setOnClickListener(this);
        goldButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A transaction is opened for every click and committed at the end. If the already
        // selected tab is tapped again, the committed transaction is empty.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        switch (v.getId()) {
            case R.id.btn_balance:
                // Acts only when switching from the gold tab. The balance button becomes the
                // orange left half with white text, the gold button turns white with color_666666
                // text, and the fragments swap visibility.
                if (selectedTab == 1) {
                    selectedTab = 0;

                    balanceButton.setBackgroundResource(R.drawable.corner_half_left_orange);
                    goldButton.setBackgroundResource(R.drawable.corner_half_right_white);
                    balanceButton.setTextColor(getResources().getColor(R.color.white));
                    goldButton.setTextColor(getResources().getColor(R.color.color_666666));

                    fragmentTransaction.show(balanceFragment).hide(goldFragment);
                }
                break;
            case R.id.btn_gold:
                // Mirror of the balance case: the gold button takes the orange right half and
                // white text, and the gold fragment is shown.
                if (selectedTab == 0) {
                    selectedTab = 1;

                    balanceButton.setBackgroundResource(R.drawable.corner_half_left_white);
                    goldButton.setBackgroundResource(R.drawable.corner_half_right_orange);
                    balanceButton.setTextColor(getResources().getColor(R.color.color_666666));
                    goldButton.setTextColor(getResources().getColor(R.color.white));

                    fragmentTransaction.show(goldFragment).hide(balanceFragment);

                }
                break;
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Takes a View so it can be bound as a click handler; it routes through onBackPressed, which
     * just finishes the activity.
     */
    public void finish(View view) {
        onBackPressed();
    }
}
