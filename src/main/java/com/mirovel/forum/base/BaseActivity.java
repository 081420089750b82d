/*
 * Base for the app's activities. onCreate applies the stored font scale to the application
 * resources and lets the subclass prepare its window before the framework creates the activity. It
 * then styles the status bar if enabled and calls initViews. setContentView places a
 * LoadingLayout, sized with the status bar height measured in onCreate, over the inflated layout,
 * so setIsShowLoadingView and setBarStatus only matter when called before those steps. onResume,
 * onPause and onDestroy keep the application's current-activity reference on the foreground
 * activity and report to MobclickAgent. Helpers cover Slidr swipe-to-close, transparent system
 * bars, toolbar setup, transitions and fragment loading.
 */
package com.mirovel.forum.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.wedgit.LoadingLayout;
import com.mirovel.forum.wedgit.animation.ActivityTransitions;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.HashMap;

/**
 * 所有activity的父类<br>
 * ------------------------------------------------<br>
 * 子类必须重写initViews()方法来初始化界面<br>
 * 需要接收返回参数的子类可选择重写onReturnSceneData(HashMap<String,
 * Object>dataMap)方法来接收即将返回的场景数据<br>
 */
public abstract class BaseActivity extends AutoLayoutActivity {

    /**
     * Both context and mContext refer to this activity; they are set in the constructor and
     * context again in onCreate, so subclasses can use either name.
     */
    protected Context context;
    protected Context mContext;
    protected MyApplication application;
    /**
     * Passed to the Slidr config; primaryColor is assigned by setActivityTheme for theme 0, and
     * both stay 0 until that method or a subclass assigns them.
     */
    protected int primaryColor;
    protected int secondaryColor;
    /**
     * Created by the first setContentView while the loading view is enabled; stays null when it is
     * disabled.
     */
    protected LoadingLayout loadingView;

    public BaseActivity() {
        context = this;
        mContext = this;
    }

    /**
     * Read in onCreate right after super.onCreate, so setBarStatus must run before that, for
     * example inside initWindow.
     */
    private boolean barStatusEnabled = true;
    /**
     * Height returned by StatusBarUtil.applyStatusBarStyle; stays 0 when bar styling is off, and
     * is handed to LoadingLayout.
     */
    private int statusBarHeight = 0;
    private boolean loadingViewEnabled = true;

    /***
     * 子类重写并实现方法
     * 
     * @param savedInstanceState
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /***
     * 初始化Window，在super.onCreate之前调用
     */
    protected abstract void initWindow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 读取字体大小
        float fontScale = AppPrefs.getInstance().getFloat("font", 1);
        // The configuration starts from defaults with only fontScale changed and is applied to the
        // application-wide Resources, so the stored scale (1 when unset) affects every screen
        // inflated afterwards, not just this one.
        Resources res = MyApplication.getInstance().getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        config.fontScale = fontScale;
        res.updateConfiguration(config, res.getDisplayMetrics());
        // initWindow runs before super.onCreate so window features and flags are in place before
        // the framework builds the activity's window.
        initWindow();
        super.onCreate(savedInstanceState);
        if(barStatusEnabled) {
            // Runs before initViews, so the measured height is ready when the subclass calls
            // setContentView and the loading overlay is built.
            statusBarHeight = StatusBarUtil.applyStatusBarStyle(this);
        }
        application = (MyApplication) getApplicationContext();
        context = this;
        // Subclasses inflate their layout here, with application, context and statusBarHeight
        // already set.
        initViews(savedInstanceState);
        //统计应用的启动及活跃情况
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.onAppStart();
    }

    /**
     * Takes effect only if called before setContentView, since the overlay is added there.
     */
    public void setIsShowLoadingView(boolean isShowLoadingView){
        loadingViewEnabled = isShowLoadingView;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated first and the LoadingLayout is added after it to the content
        // FrameLayout, so the overlay draws on top of the subclass layout.
        if(loadingViewEnabled) {
            if(loadingView == null) {
                loadingView = new LoadingLayout(context, statusBarHeight);
            }
            super.setContentView(layoutResID);
            FrameLayout rootView = (FrameLayout) findViewById(android.R.id.content);
            rootView.addView(loadingView);
            // When the debug string resource reads "true", a red label with the activity's class
            // name is added 30dp below the top of the content area.
            if(DensityUtil.getString(R.string.debug).equals("true")){
                TextView textViewTag = new TextView(this);
                textViewTag.setText(getClass().getName());
                textViewTag.setTextColor(Color.RED);
                rootView.addView(textViewTag);
                // addView without params gives the label FrameLayout.LayoutParams, which is why
                // this cast holds; the margin is set on those params after adding.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textViewTag.getLayoutParams();
                lp.setMargins(0, DensityUtil.dp2px(this,30),0,0);
            }
        } else {
            super.setContentView(layoutResID);
        }
    }

    /** 设置Activity的进入切换动画 **/
    public void setEnterSwichLayout() {
        try {
            // Exceptions from the transition helper are only printed, so a failed animation does
            // not stop the caller.
            ActivityTransitions.startRightTransition(this, false, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /** 设置Activity的退出切换动画 **/
    public void setExitSwichLayout() {
        try {
            ActivityTransitions.startLeftTransition(this, true, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // finish is called before the exit transition starts; an exception from either is only
            // printed.
            finish();
            setExitSwichLayout();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this activity as the application's current one each time it comes to the
        // foreground.
        application.setCurrentActivity(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        clearCurrentActivity();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        clearCurrentActivity();
        ActivityTransitions.clearActivity();
        super.onDestroy();
    }


    /**
     * Clears the application's reference only if it still points at this instance, so when a new
     * activity resumes before this one is destroyed, its entry is kept.
     */
    private void clearCurrentActivity() {
        if (this.equals(application.getCurrentActivity())) {
            application.setCurrentActivity(null);
        }
    }

    public void setActivityTheme(){
        // Only theme value 0 is handled, applying R.style.AppTheme and setting primaryColor; any
        // other value leaves theme and colors unchanged. setTheme has to run before views are
        // inflated to affect them.
        int nowTheme = AppPrefs.getInstance().getNowTheme();
        switch (nowTheme){
            case 0:
                setTheme(R.style.AppTheme);
                primaryColor = ContextCompat.getColor(this, R.color.color_traneeeeee);
                break;
        }

    }

    public void setSlidrCanBack() {
        // Attaches a left-edge swipe-to-close: a drag past 0.33 of the width or a fling above 1000
        // closes the screen, while the black scrim fades from 0.8 to 0 alpha.
        Slidr.attach(this, new SlidrConfig.Builder()
                .primaryColor(primaryColor)
                .secondaryColor(secondaryColor)
                .position(SlidrPosition.LEFT)
                .sensitivity(1.0F)
                .scrimColor(Color.BLACK)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0F)
                .velocityThreshold(1000.0F)
                .distanceThreshold(0.33f)
                .edge(true)
                .touchSize(150.0F)
                .build()
        );
    }

    /**
     * ------------------------------------------------<br>
     * 设置可以退出并且背景透明
     */
    public void setSlidrCanBackTransparent() {
        // Same configuration as setSlidrCanBack except the distance threshold of 0.25, so a
        // shorter drag closes the screen.
        Slidr.attach(this, new SlidrConfig.Builder()
                .primaryColor(primaryColor)
                .secondaryColor(secondaryColor)
                .position(SlidrPosition.LEFT)
                .sensitivity(1.0F)
                .scrimColor(Color.BLACK)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0F)
                .velocityThreshold(1000.0F)
                .distanceThreshold(0.25f)
                .edge(true)
                .touchSize(150.0F)
                .build()
        );
    }

    public void setStatusBarColor(){
        // Below Lollipop nothing changes. Otherwise the translucent flags are cleared, the layout
        // extends under the status and navigation bars, and both bars are drawn transparent, so
        // content must leave room for them itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 还可以通过设置这个进行设置是否设置状态栏
     *
     * @param statusBarEnabled
     */
    public void setBarStatus(boolean statusBarEnabled) {
        // Must be set before onCreate reaches the status bar step, for example in initWindow, to
        // have any effect.
        this.barStatusEnabled = statusBarEnabled;
    }

    /**
     * 供Fragment返回参数
     *
     * @param resultHashMap
     */
    public void onReturnSceneData(HashMap<String, Object> resultHashMap) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 65535 is handled: on API 23 or later with the overlay permission
        // granted, the application's dealwith_ret is called with 2006; otherwise, including on
        // older APIs, a toast says the permission is off.
        switch (requestCode) {
            case 65535:
                LogUtil.logDebug("BaseActivity", "requestCode===>" + requestCode);
                if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(this)) {
                    MyApplication.getInstance().dealwith_ret(2006);
                } else {
                    Toast.makeText(this, "悬浮框权限未开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    protected void setupToolbar(Toolbar toolbar, String title) {
        // Zero insets let the custom views span the whole toolbar; the title and back views are
        // optional and shown only if the layout contains them.
        toolbar.setContentInsetsAbsolute(0, 0);
        TextView tvToolbarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (null != tvToolbarTitle) {
            tvToolbarTitle.setVisibility(View.VISIBLE);
            tvToolbarTitle.setText(title);
        }
        View rlFinish = toolbar.findViewById(R.id.rl_finish);
        if (null != rlFinish) {
            rlFinish.setVisibility(View.VISIBLE);
            rlFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back view reuses onBackPressed, so it finishes with the same exit
                    // transition.
                    BaseActivity.this.onBackPressed();
                }
            });
        }

    }

    public void loadRootFragment(int containerId, BaseFragment baseFragment) {
        // replace removes any fragment already in the container; commit is applied asynchronously
        // and throws if called after the activity's state has been saved.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(containerId, baseFragment);
        ft.commit();
    }

}
