/*
 * Shows two activity-ranking tabs, each a page of a ViewPager filled by ActiveFragmentAdapter and
 * kept in step with a TabLayout. initViews sets the layout, binds the views and keeps the
 * Unbinder, then builds the tabs. onDestroy releases the bindings.
 */
package com.mirovel.forum.activity.Pai;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.adapter.ActiveFragmentAdapter;
import com.mirovel.forum.base.BaseActivity;

/**
 * 发热贴-订阅
 */
public class PaiSubscribeActivity extends BaseActivity {
			
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.subscribe_tabLayout)
    TabLayout subscribe_tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;//Tab切换对应的ViewPager容器
    @BindView(R.id.iv_finish)
    ImageView iv_finish;
    private Unbinder unbinder;

    private ActiveFragmentAdapter pagerAdapter;
    /**
     * Tab titles in page order, handed to the adapter.
     */
    final String[] tabTitles ={"24h活跃度","总活跃度"};
    private int tabIndex = 0;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_subscribe);

        unbinder= ButterKnife.bind(this);
        // Zero insets remove the toolbar's default start and end padding.
        tool_bar.setContentInsetsAbsolute(0, 0);

        setSlidrCanBack();

        setupTabs();
    }

    private void setupTabs() {
        // With two pages and a limit of 2, the other page is kept when switching tabs.
        viewpager.setOffscreenPageLimit(2);
        //初始化顶部Tab
        pagerAdapter = new ActiveFragmentAdapter(getSupportFragmentManager(), tabTitles);
        viewpager.setAdapter(pagerAdapter);
        // Links the tabs to the pager so that selecting either one moves the other.
        subscribe_tabLayout.setupWithViewPager(viewpager);

        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; a second unbind would throw because the binding clears its
        // target.
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
