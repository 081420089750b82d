/*
 * Hosts two tabs, titled from tabTitles, in a ViewPager driven by a TabLayout, under a fixed title
 * and a close button. initViews inflates and binds the layout before initView builds the pager
 * adapter from the fragment manager and the titles, then links the tabs to the pager.
 */
package com.mirovel.forum.activity.My.myforums;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.adapter.MyForumsPagerAdapter;
import com.mirovel.forum.base.BaseActivity;

public class MyForumActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private MyForumsPagerAdapter adapter;
    /**
     * A static array shared by every instance; its order is the order of the titles handed to the
     * pager adapter.
     */
    private static String[] tabTitles = {"发帖", "回帖"};

    @Override
    protected void initWindow() {

    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_forum);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
    }

    private void initView() {
        tv_title.setText("我的帖子");
        //ViewPager设置适配器
        adapter = new MyForumsPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewpager.setAdapter(adapter);
        // Keeps pages within two positions of the current one alive, which covers both titles, so
        // switching tabs does not recreate them.
        viewpager.setOffscreenPageLimit(2);
        // Fixed mode spreads the tabs across the full width instead of letting them scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        //将TabLayout与ViewPager绑定在一起
        mTabLayout.setupWithViewPager(viewpager);
        // Rebuilds the tabs from the adapter's titles after setupWithViewPager has linked tab
        // selection to page changes.
        mTabLayout.setTabsFromPagerAdapter(adapter);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
