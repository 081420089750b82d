/*
 * Screen with two tabs backed by a ViewPager. The tabs take their labels from titles through
 * MyFriendsPagerAdapter. initViews inflates the layout and binds views before initView sets up the
 * pager and tabs. A "toFans" intent extra selects the second tab. The close button and back press
 * both finish the activity.
 */
package com.mirovel.forum.activity.My.myFriends;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.adapter.MyFriendsPagerAdapter;
import com.mirovel.forum.base.BaseActivity;

public class MyFriendActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title; //标题
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;  //返回

    @BindView(R.id.tabLayout)
            TabLayout mTabLayout;
    @BindView(R.id.viewpager)
            ViewPager viewpager;

    private static String[] titles = {
        "关注",
            "粉丝"
    };

    private MyFriendsPagerAdapter adapter;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_friend);
        ButterKnife.bind(this);

        setSlidrCanBack();//右滑返回上个界面 （Slidr监听右滑返回）
        initView();
    }

    private void initView() {
        tv_title.setText("我的好友");

        adapter= new MyFriendsPagerAdapter(getSupportFragmentManager(),titles);
        viewpager.setAdapter(adapter);
        // A limit of 2 is at least the page count here, so neither page is dropped when the other
        // is shown.
        viewpager.setOffscreenPageLimit(2);

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);  //Fixed模式
        mTabLayout.setupWithViewPager(viewpager);  //tab关联ViewPager
        // The tabs are linked to the pager before a tab is selected below, so getTabAt(1) finds a
        // tab to select.
        mTabLayout.setTabsFromPagerAdapter(adapter);  //刷新适配器

        //toFans为true时切到粉丝页
        if(getIntent().getBooleanExtra("toFans",false)){
            mTabLayout.getTabAt(1).select();  //默认显示第2页
        }

        //返回点击事件
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always closes the screen directly.
        finish();
    }
}
