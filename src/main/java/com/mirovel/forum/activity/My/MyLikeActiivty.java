/*
 * Hosts three tabs of like lists in a paged view, with a back button. The pager adapter builds the
 * pages from the fragment manager and tabTitles, and setupWithViewPager links the tab strip to the
 * pager. A page listener records the selected index. The Butter Knife binding made during setup is
 * released in onDestroy.
 */
package com.mirovel.forum.activity.My;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.adapter.LikePagerAdapter;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.wedgit.PaiViewPager;

/*
喜欢
*/

public class MyLikeActiivty extends BaseActivity {
    private Unbinder unbinder;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_like);
        unbinder = ButterKnife.bind(this);
        // Views are looked up directly here; the binding fills none of these fields.
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
        toolbar = findViewById(R.id.tool_bar);
        ivFinish = findViewById(R.id.iv_finish);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();
        // A limit of 3 keeps all three pages alive, since no page is more than two away from the
        // selected one.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new LikePagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the selected tab index, which stays 0 until the user changes pages.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private PaiViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private ImageView ivFinish;

    private LikePagerAdapter pagerAdapter;
    private final String[] tabTitles = new String[]{"喜欢我的", "我喜欢的", "相互喜欢"};

    private int currentPage = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Butter Knife binding made in initViews.
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
