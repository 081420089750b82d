/*
 * Hosts two pages, nearby people and nearby posts, in a TabLayout over a ViewPager, and lets the
 * user filter the people page or clear their stored location. A user who is not logged in has the
 * screen closed at once. Filter choices leave this screen only as a PaiNearbyDiaogEntity posted on
 * the app bus. Clearing the location asks for confirmation, then calls UserApi.clearLocation
 * behind a progress dialog. On success it posts a Setting event, turns off the nearby hint
 * preference and closes the screen after a short delay.
 */
package com.mirovel.forum.activity.Pai;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.adapter.PaiNearPagerAdapter;
import com.mirovel.forum.api.UserApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.chat.NearbyEntity;
import com.mirovel.forum.entity.pai.PaiNearbyDiaogEntity;
import com.mirovel.forum.event.Setting;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DrawableTintUtil;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.TitledDialog;
import com.mirovel.forum.wedgit.dialog.NearbyDialog;

public class PaiNearActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to the pager adapter as the tab titles. Index 0 is the page the filter and clear
     * buttons are shown for; index 1 is the page that show_dynamic opens.
     */
    private final String[] tabTitles = {"附近的人", "附近动态"};
    private boolean showDynamic = false;
    private Unbinder unbinder;
    private NearbyDialog filterDialog;
    private ImageView filterButton, clearAddressButton;
    private TabLayout tabs;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private PaiNearPagerAdapter pagerAdapter;
    private UserApi<NearbyEntity> nearbyRequester;

    private TitledDialog clearAddressDialog;
    private ProgressDialog progressDialog;
    private long requestStartTime;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_pai_near);
        unbinder = ButterKnife.bind(this);

        // Without a login the screen finishes before any view is looked up, so tabs, filterButton
        // and the other views stay null.
        if (!UserManager.getInstance().isLogin()) {
            finish();
        } else {
            // An intent extra show_dynamic set to true opens the second tab; it defaults to false,
            // which keeps the first tab.
            showDynamic = getIntent().getBooleanExtra("show_dynamic", false);
            tabs = (TabLayout) findViewById(R.id.tabLayout);
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            toolbar = (Toolbar) findViewById(R.id.tool_bar);
            filterButton = (ImageView) findViewById(R.id.iv_filter);
            clearAddressButton = (ImageView) findViewById(R.id.iv_clear_address);
            toolbar.setContentInsetsAbsolute(0, 0);
            setSlidrCanBack();
            setupTabs();
            filterButton.setOnClickListener(this);
            clearAddressButton.setOnClickListener(this);
        }
    }

    private void setupTabs() {
        // With two pages, a limit of 2 keeps both pages alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new PaiNearPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int pos) {
                // The filter and clear buttons only apply to the first page. INVISIBLE hides them
                // but keeps their layout space.
                if (pos == 0) {
                    filterButton.setVisibility(View.VISIBLE);
                    clearAddressButton.setVisibility(View.VISIBLE);
                } else {
                    filterButton.setVisibility(View.INVISIBLE);
                    clearAddressButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // The page listener is added before this switch, so onPageSelected runs for page 1 and
        // hides the two buttons.
        if (showDynamic) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_filter:
                // The dialog is built on the first click and reused on later clicks.
                if (filterDialog == null) {
                    filterDialog = new NearbyDialog(context);
                }
                // The icon is tinted while the dialog is open and set back to the unselected image
                // by the dismiss listener.
                filterButton.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_filter_choose), ContextCompat.getColor(context, R.color.color_vice)));
                // Confirming posts the chosen sex, limit and age on the app bus; this activity
                // does not apply the filter itself.
                filterDialog.setOnConfirmListener(new NearbyDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(int sex, int limit, int age) {
                        //发布设置选中监听
                        MyApplication.getBus().post(new PaiNearbyDiaogEntity(sex, limit, age));
                    }
                });
                filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        filterButton.setImageResource(R.mipmap.icon_filter_unchoose);
                    }
                });
                filterDialog.show();
                break;
            case R.id.iv_clear_address:
                // The same tint-while-open and reset-on-dismiss pattern as the filter button.
                clearAddressButton.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_clear_address_choose), ContextCompat.getColor(context, R.color.color_vice)));
                if (clearAddressDialog == null) {
                    clearAddressDialog = new TitledDialog(context);
                }
                // OK closes the dialog and starts requestClearLocation; Cancel only closes it.
                clearAddressDialog.showWithTitle("清除位置信息并退出", "清除位置信息后，别人将不能查看到你", "确定", "取消");
                clearAddressDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearAddressDialog.dismiss();
                        requestClearLocation();
                    }
                });
                clearAddressDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearAddressDialog.dismiss();
                    }
                });
                clearAddressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        clearAddressButton.setImageResource(R.mipmap.icon_clear_address_unchoose);
                    }
                });
                break;

        }
    }

    private void requestClearLocation() {
        if (nearbyRequester == null) {
            nearbyRequester = new UserApi<>();
        }
        // The requester and the spinner dialog are created on first use and kept for later
        // attempts.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在加载中...");
        }
        progressDialog.show();
        requestStartTime = System.currentTimeMillis();
        nearbyRequester.clearLocation(new ResultCallback2<NearbyEntity>() {
            @Override
            public void onSuccess(NearbyEntity response) {
                handleSuccess(response);
            }

            public void handleSuccess(final NearbyEntity entity) {
                super.onSuccess(entity);
                long d = System.currentTimeMillis() - requestStartTime;
                // A ret of 0 posts the Setting event at once, before the delayed result handling
                // below.
                if (entity.getRet() == 0) {
                    MyApplication.getBus().post(new Setting());
                }
                // handleClearLocationResult runs 500 ms after the response arrives, so the
                // progress dialog stays up at least that long after the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleClearLocationResult(entity);
                    }
                }, 500);
            }
        });
    }

    /**
     * Closes the progress dialog if it is still showing. On ret 0 it shows a success toast, turns
     * off the nearby hint preference and leaves through onBackPressed; any other ret only shows a
     * retry toast and keeps the screen open.
     */
    private void handleClearLocationResult(NearbyEntity entity) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (entity.getRet() == 0) {
            Toast.makeText(context, "清除地理位置成功", Toast.LENGTH_SHORT).show();
            AppPrefs.getInstance().setPaiNearbyHint(false);
            onBackPressed();
        } else {
            Toast.makeText(context, "清除地理位置失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing are dismissed so they do not outlive the activity window; unbind
        // runs before the base onDestroy.
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
        if (clearAddressDialog != null && clearAddressDialog.isShowing()) {
            clearAddressDialog.dismiss();
        }
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Takes a View so it can serve as a click handler; it ignores the view and closes the screen.
     */
    public void finish(View view) {
        finish();
    }
}
