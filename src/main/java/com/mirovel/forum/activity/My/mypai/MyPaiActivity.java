/*
 * Shows two tabbed pages in a ViewPager under a TabLayout, and closes the screen on back or on a
 * tap on rl_finish. initViews sets the layout, binds the views, overrides the first tab title and
 * then builds the pager adapter from tabTitles.
 */
package com.mirovel.forum.activity.My.mypai;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.adapter.MyPaiPagerAdapter;
import com.mirovel.forum.base.BaseActivity;

/**
 * 我的Pai页面
 */

public class MyPaiActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Static, so it is shared by every instance; its first entry is overwritten in initViews with
     * a string resource.
     */
    private static String[] tabTitles = {"我的","我回复的"};
    private MyPaiPagerAdapter pagerAdapter;

    @Override
    protected void initWindow(){

    }

    @Override
    protected void initViews(Bundle savedInstanceState){

        setContentView(R.layout.activity_my_pai);
        ButterKnife.bind(this);

        setSlidrCanBack();

        // Must run before initView, because the adapter receives this array when it is built.
        tabTitles[0] = getString(R.string.pai_name);

        initView();

    }

    private void initView() {

        pagerAdapter = new MyPaiPagerAdapter(getSupportFragmentManager(), tabTitles);

        viewpager.setAdapter(pagerAdapter);
        // With only two tabs, a limit of 2 keeps both pages in memory when switching between them.
        viewpager.setOffscreenPageLimit(2);

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(viewpager);
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed(){
        // Goes straight to finish without calling super.onBackPressed.
        finish();
    }
}
