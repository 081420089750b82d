/*
 * Hosts a two-page login screen whose tab strip and pager are both driven by one adapter built
 * from the two titles, password login and SMS quick login. initViews inflates the layout, binds
 * the views, registers on the application bus and then sets up the toolbar and pager. onDestroy
 * unregisters from the bus. The two bus handlers either close the screen or jump to the SMS page.
 * onResume marks this activity as current in EventBusHelper.
 */
package com.mirovel.forum.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.adapter.LoginPagerAdapter;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.event.Achievement;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.util.EventBusHelper;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.wedgit.PaiViewPager;

public class LoginActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Array order fixes the page indexes: index 0 is password login and index 1 is SMS login,
     * which onEvent(Achievement) relies on.
     */
    private String[] titles = {"密码登录", "短信快捷登录"};

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tl_tab)
    TabLayout tl_tab;
    @BindView(R.id.vp_content)
    PaiViewPager vp_content;


    private LoginPagerAdapter adapter;


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        EventBusHelper.getInstance().removeActivity(this);
        setSlidrCanBack();

        ButterKnife.bind(this);
        // The onEvent handlers below receive posts only between this register call and the
        // unregister in onDestroy.
        MyApplication.getBus().register(this);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
        setupPager();
    }



    private void setupPager() {

        // A limit of 2 covers both pages, so neither login page is torn down while the user
        // switches tabs.
        vp_content.setOffscreenPageLimit(2);//预加载几个



        adapter = new LoginPagerAdapter(getSupportFragmentManager(), titles);

        vp_content.setAdapter(adapter);
        // This runs after setAdapter so the tabs can read their labels from the adapter's titles.
        tl_tab.setupWithViewPager(vp_content);

        //给个默认的Label
        tl_tab.setTabsFromPagerAdapter(adapter);

        rl_finish.setOnClickListener(this);

    }

    @Override
    protected void initWindow() {
        setBarStatus(false);
        StatusBarUtil.setDarkStatusBar(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);

        EventBusHelper.getInstance().removeActivity(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        EventBusHelper.getInstance().setCurrentActivity(this);
    }

    /**
     * Back goes straight to finish() rather than through the default handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Any Counter event closes the login screen, whatever its contents.
     */
    public void onEvent(Counter counter) {
        finish();
    }


    /**
     * Index 1 is the second title, so this shows the SMS quick login page.
     */
    public void onEvent(Achievement achievement) {
        //切换到短信快捷登录页
        vp_content.setCurrentItem(1);

    }
}
