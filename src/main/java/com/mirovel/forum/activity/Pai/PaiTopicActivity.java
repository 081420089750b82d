/*
 * Shows two tabbed topic pages in a ViewPager. Their labels come from tabTitles via
 * TopicFragmentAdapter, the TabLayout follows the pager, and the close icon finishes the activity.
 */
package com.mirovel.forum.activity.Pai;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.adapter.TopicFragmentAdapter;
import com.mirovel.forum.base.BaseActivity;

/**
 * 话题：排行榜和最新话题两页
 */
public class PaiTopicActivity extends BaseActivity {

    private Toolbar tool_bar;
    private TabLayout topic_tabLayout;
    private ViewPager viewpager;
    private ImageView iv_finish;

    /**
     * Passed to the adapter as the tab labels; the order of the array is the order of the tabs.
     */
    final String[] tabTitles = {"话题排行", "最新话题"};

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_topic);
        tool_bar = (Toolbar) findViewById(R.id.tool_bar);
        topic_tabLayout = (TabLayout) findViewById(R.id.topic_tabLayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        iv_finish = (ImageView) findViewById(R.id.iv_finish);
        // Removes the toolbar's default content insets so the custom layout starts at the edge.
        tool_bar.setContentInsetsAbsolute(0, 0);

        setSlidrCanBack();

        // With two pages, a limit of 2 keeps both fragments alive instead of recreating them on
        // each swipe.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(new TopicFragmentAdapter(getSupportFragmentManager(), tabTitles));
        // setupWithViewPager takes the tab texts from the adapter's page titles, so it has to run
        // after setAdapter.
        topic_tabLayout.setupWithViewPager(viewpager);

        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
