/*
 * Lets the user page through twelve bundled background images, starting at the index passed by the
 * chooser screen, with the title showing the page as "n/12". Tapping rl_change sends the current
 * page's 1-based number to UserApi3.updateCover. When the reply's ret is 0 the number is saved as
 * the cover in the locally stored user data, a Report event goes out on the application bus and
 * the screen closes. The button is disabled while a request is pending and enabled again on an
 * error or a non-zero ret.
 */
package com.mirovel.forum.activity.My;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.event.Report;
import com.mirovel.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

/**
 * 更换背景图详情界面
 */

public class PersonBgChangeActivity extends BaseActivity {

    /**
     * The same key PersonBgActivity uses when it starts this screen.
     */
    public static final String SELECT_BG_INDEX = "select_bg_index";

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_change)
    RelativeLayout rl_change;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    private UserApi3<SimpleReplyEntity> bgRequest;
    private PersonBgChangeActivity.BgPagerAdapter pagerAdapter;
    private int selectedIndex = 0;
    /**
     * The array length sets the page count and the title's total; the image at index i is cover
     * number i + 1.
     */
    private int[] bgResIds = new int[]{R.mipmap.bg_webp_1, R.mipmap.bg_webp_2, R.mipmap.bg_webp_3, R.mipmap.bg_webp_4,
            R.mipmap.bg_webp_5, R.mipmap.bg_webp_6, R.mipmap.bg_webp_7, R.mipmap.bg_webp_8,
            R.mipmap.bg_webp_9, R.mipmap.bg_webp_10, R.mipmap.bg_webp_11, R.mipmap.bg_webp_12};

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_bg_change);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Defaults to the first image when the extra is missing.
        selectedIndex = getIntent().getIntExtra(SELECT_BG_INDEX, 0);
        initView();
    }

    private void initView() {
        // The title is 1-based, so index 2 shows "3/12".
        updateTitle(selectedIndex + 1);
        bgRequest = new UserApi3<>();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        pagerAdapter = new BgPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter so the pager has pages to jump to.
        viewPager.setCurrentItem(selectedIndex);
        // Keeps up to three pages on each side of the current one inflated.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTitle(position+1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBackground();
            }
        });

    }

    private void updateTitle(int position){
        String title = position + "/" + bgResIds.length;
        tv_title.setText(title);
    }
    private void submitBackground(){
        // Converts the 0-based page to the cover number the server receives as a string, so page 0
        // is sent as "1"; the same value is saved locally on success.
        int position = viewPager.getCurrentItem() + 1;
        bgRequest.updateCover(position+"", new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Disabling the button before the request goes out stops a second submit while one
                // is pending.
                rl_change.setEnabled(false);
            }

            @Override
            public void onAfter() {
                // Re-enabling is left to onError and handleResponse, since success closes the
                // screen.
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                rl_change.setEnabled(true);
            }


            public void handleResponse(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                if(simpleReplyEntity.getRet() == 0){
                    // The new cover number is stored in the local user data and saved, then Report
                    // is posted on the application bus before the screen closes.
                    UserDataEntity userData = UserManager.getInstance().getUserData();
                    userData.setCover(position);
                    userData.save();
                    MyApplication.getBus().post(new Report());
                    finish();
                }else{
                    rl_change.setEnabled(true);
                }
            }


        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Serves one page per entry of bgResIds, reading the array from the enclosing activity.
     */
    private class BgPagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;

        public BgPagerAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return bgResIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, which instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = inflater.inflate(R.layout.item_select_bg_detail, container, false);
            SimpleDraweeView bgimv = (SimpleDraweeView) itemView.findViewById(R.id.img_bg);
            bgimv.setImageURI(Uri.parse("res:///"+bgResIds[position]));
            // Insertion index 0 does not affect lookup, as pages are matched by identity.
            container.addView(itemView, 0);
            return itemView;
        }

        /**
         * Removes the page's view from the container.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
