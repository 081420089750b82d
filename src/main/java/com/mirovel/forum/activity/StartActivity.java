/*
 * Shows the launch splash, with an optional expiring ad image read from AppPrefs, and then opens
 * MainTabActivity after a delay. initViews sets up the screen and requests storage and phone-state
 * permissions. initData runs only once they are granted, or directly below API 23. It reads the ad
 * settings, wires the ad tap and skip button, and posts jumpRunnable on the main-thread handler.
 * The ad tap and skip button remove that pending runnable before starting their own screen,
 * onPause and onResume cancel and repost it, and old cached videos are pruned in the background.
 */
package com.mirovel.forum.activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.activeandroid.query.Select;
import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.Pai.PaiFriendActivity;
import com.mirovel.forum.activity.Pai.PaiTagActivity;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.FileUtils2;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.util.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;

public class StartActivity extends BaseActivity implements SceneRestorable {
    /**
     * Created when the activity is constructed on the main thread, so jumpRunnable and other
     * posted work run on the UI thread and may start activities.
     */
    private Handler handler = new Handler();
    private SimpleDraweeView imgStart;
    private ImageView imvAd;
    private ImageView imgLogo;

    /**
     * Chooses the ad tap destination: 1 post, 2 tag page, 3 web page, 17 friend page, 22 topic
     * page; 0, 4, 5 and any other value go to the main tabs.
     */
    private int belongType = 0; //广告跳转类型
    private String adImageUrl = "";
    /**
     * Payload for the ad destination, read as a post id, tag id, URL or topic id depending on
     * belongType.
     */
    private String belongId = "";
    /**
     * Delay in milliseconds before jumpRunnable fires: the stored ad time, 3000 for an ad with no
     * stored time, 0 or 1000 without an ad, and 1000 after a resume.
     */
    private int showTime = 0;
    private int isFullScreen = 0;
    private int adVisible = 0;
    /**
     * Set by onPause so that onResume jumps on at once instead of waiting out the delay again.
     */
    private boolean paused = false;
    private Button btnPass;
    /**
     * Ad expiry in epoch seconds, compared against the current time cut to ten digits.
     */
    private int adExpireTime = 0;

    @Override
    protected void initWindow() {
        Log.e("setAppTheme", "setAppTheme");
        setTheme(R.style.Theme_StartActivity);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A launcher tap on an existing task delivers FLAG_ACTIVITY_BROUGHT_TO_FRONT; finishing
        // here returns the user to the screen already in that task instead of replaying the
        // splash.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            StatusBarUtil.setTranslucentStatus(this);
            setBarStatus(false);
            initStartScreen();
        }
    }

    /**
     * The views must be found before requestPermissions, because on older devices initData runs
     * synchronously from there and uses imgStart, imgLogo, imvAd and btnPass.
     */
    private void initStartScreen() {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_start);
        btnPass = (Button) findViewById(R.id.btn_pass);
        imgLogo = (ImageView) findViewById(R.id.img_logo);
        imgStart = (SimpleDraweeView) findViewById(R.id.img_start);
        imvAd = (ImageView) findViewById(R.id.imv_ad);
        initUmengNotificaiton();//友盟设置
        initFontSize();
        requestPermissions();
    }

    private void initFontSize() {
        // 如果没有被用户编辑过字体大小 就获取默认的字体大小 设置
        if (!AppPrefs.getInstance().isUserEditFont()) {
            int font_size = getResources().getInteger(R.integer.default_font_size);
            // Maps the resource level to a scale in steps of 0.08, e.g. level 2 gives 1.0 + 2 ×
            // 0.08 = 1.16; unknown levels fall back to 1.0.
            switch (font_size) {
                case 0:
                    AppPrefs.getInstance().setFloat("font", 1.0f);
                    break;
                case 1:
                    AppPrefs.getInstance().setFloat("font", 1.08f);
                    break;
                case 2:
                    AppPrefs.getInstance().setFloat("font", 1.16f);
                    break;
                case 3:
                    AppPrefs.getInstance().setFloat("font", 1.24f);
                    break;
                default:
                    AppPrefs.getInstance().setFloat("font", 1.0f);
                    break;
            }
        }

    }

    private void requestPermissions() {
        // Runtime permissions exist only from API 23, so older devices go straight to initData.
        if (Build.VERSION.SDK_INT < 23) {
            initData();
        } else {
            // Request code 200 ties this request to permissionCallback, which checks the same code
            // before acting; initData is reached only through onSucceed.
            AndPermission.with(this)
                    .requestCode(200)
                    .callback(permissionCallback)
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.READ_PHONE_STATE")
                    .start();
        }
    }

    @SuppressWarnings("ALL")
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == 200) {
                initData();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // A denial closes the splash through onBackPressed, which just finishes, so startup
            // does not continue.
            if (requestCode == 200) {
                onBackPressed();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Returning after a pause skips the remaining wait: the jump is posted at once, and
        // showTime becomes 1000 for any later repost from onNewIntent.
        if (paused) {
            showTime = 1000;
            handler.post(jumpRunnable);
        }
    }

    private void initData() {
        LogUtil.logDebug("initData", "初始化数据");


        belongType = AppPrefs.getInstance().getBelongType();
        adImageUrl = AppPrefs.getInstance().getAdImageUrl();
        belongId = AppPrefs.getInstance().getBelongId();
        showTime = AppPrefs.getInstance().getAdShowTime();
        adExpireTime = AppPrefs.getInstance().getAdEndTime();
        isFullScreen = AppPrefs.getInstance().getFull();
        adVisible = AppPrefs.getInstance().getShowAd();

        // With a stored ad URL the ad is shown unless it has expired; without one only the cold or
        // warm start delay below applies.
        if (!StringUtils.isEmpty(adImageUrl)) {

            if (showTime == 0) {
                showTime = 3000;
            }
            // Dropping the last three digits of the 13-digit millisecond clock is the same as
            // dividing by 1000, giving seconds to match adExpireTime.
            String curr_time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
            int curr_time_int = Integer.valueOf(curr_time);
            if (curr_time_int > adExpireTime) {

                // The expired URL is also cleared in prefs so later launches skip the check; the
                // delay chosen above still applies.
                adImageUrl = "";
                AppPrefs.getInstance().setAdImageUrl("");

            } else {
                imgStart.setVisibility(View.VISIBLE);
                // The 500×500 resize hint caps the decoded size, and setOldController lets Fresco
                // reuse the view's existing controller.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("" + adImageUrl))
                        .setResizeOptions(new ResizeOptions(500, 500)).build();
                PipelineDraweeController draweeController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(imgStart.getController())
                        .setImageRequest(request)
                        .setAutoPlayAnimations(true)
                        .setControllerListener(new ImageLoadListener())
                        .build();
                imgStart.setController(draweeController);
                imgStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancels the timed jump first so MainTabActivity is not started again
                        // after the ad destination opens.
                        handler.removeCallbacks(jumpRunnable);
                        switch (belongType) {
                            case 0:
                                Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;
                            case 1:
                                intent = new Intent(StartActivity.this, PostActivity.class);
                                intent.putExtra("tid", "" + belongId);
                                intent.putExtra("isGoToMain", true);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;
                            case 2:
                                intent = new Intent(StartActivity.this, PaiTagActivity.class);
                                intent.putExtra("tag_id", "" + belongId);
                                intent.putExtra("isGoToMain", true);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;
                            case 3:
                                intent = new Intent(StartActivity.this, WebviewActivity.class);
                                intent.putExtra("url", "" + belongId);
                                intent.putExtra("isGoToMain", true);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;
                            case 4:
                                intent = new Intent(StartActivity.this, MainTabActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;
                            case 5:
                                intent = new Intent(StartActivity.this, MainTabActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;
                            // Unlike the other branches this one does not finish, so the splash
                            // remains beneath the friend screen.
                            case 17:
                                intent = new Intent(StartActivity.this, PaiFriendActivity.class);
                                startActivity(intent);
                                break;
                            case 22:
                                // belongId must parse as an int; when it is empty or not numeric
                                // the exception is printed and nothing is started.
                                intent = new Intent(context, HomeSpecialTopicActivity.class);
                                Bundle bundle = new Bundle();
                                if (!StringUtils.isEmpty(belongId)) {
                                    try {
                                        Integer i = Integer.parseInt(belongId);
                                        bundle.putInt("sid", i);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                break;
                            default:
                                intent = new Intent(StartActivity.this, MainTabActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;
                        }

                    }
                });
            }
        } else {

            if (MyApplication.getInstance().isColdStart()) {// 冷启动 没有广告 立即跳转
                showTime = 0;
            } else {// 热启动 没有广告 1s后跳转
                showTime = 1000;
            }
            // INVISIBLE rather than GONE keeps the image's space in the layout.
            imgStart.setVisibility(View.INVISIBLE);
        }
        // A value of 1 hides the logo; any other value shows it.
        if (isFullScreen == 1) {
            imgLogo.setVisibility(View.GONE);
        } else {
            imgLogo.setVisibility(View.VISIBLE);
        }
        // Only a value of 1 shows the ad marker view.
        if (adVisible == 1) {
            imvAd.setVisibility(View.VISIBLE);
        } else {
            imvAd.setVisibility(View.GONE);
        }

        // jumpRunnable is assigned only here, so it stays null until initData has run; it opens
        // the main tabs with no transition animation and closes the splash.
        jumpRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        };
        LogUtil.logDebug("StartActivity", "belongtype==>" + belongType + "\nadImageurl==>" + adImageUrl + "\nbelongid==>" + belongId + "\nshow_time==>" + showTime
                + "\nis_full_screen==>" + isFullScreen);
        btnPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick drops a rapid second tap so MainTabActivity is not launched
                // twice.
                if (!DensityUtil.isFastDoubleClick()) {
                    handler.removeCallbacks(jumpRunnable);
                    Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }

            }
        });
        // Starts the countdown; with showTime 0 the jump runs as soon as the main thread is free.
        handler.postDelayed(jumpRunnable, showTime);
        checkLoginStatus();
        // Deletes cached videos older than two days.
        clearOldVideos(2);
    }

    /**
     * Only onFinalImageSet acts, revealing the skip button after the ad is displayed; a failed
     * load leaves the button as the layout set it.
     */
    class ImageLoadListener implements ControllerListener {

        @Override
        public void onSubmit(String id, Object callerContext) {
        }

        @Override
        public void onFinalImageSet(String id, Object callerContext, Animatable animatable) {
            btnPass.setVisibility(View.VISIBLE);
        }

        @Override
        public void onIntermediateImageSet(String id, Object callerContext) {

        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {

        }

        @Override
        public void onFailure(String id, Throwable throwable) {

        }

        @Override
        public void onRelease(String id) {

        }
    }

    private Runnable jumpRunnable;

    /**
     * Runs on a new background thread so the directory scan stays off the UI thread; any name
     * containing ".mp4", not only ending in it, is checked.
     */
    private void clearOldVideos(final float days) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(FileUtils2.getVideoCacheDir());
                if (dir.exists()) {
                    long currentTimeMillis = System.currentTimeMillis();

                    for (File file : dir.listFiles()) {
                        if (file.getName().contains(".mp4")) {
                            // Age is measured in fractional days, e.g. a file modified 3 days ago
                            // gives 259,200,000 / 86,400,000 = 3.0 > 2 and is deleted, while one
                            // 1.5 days old is kept.
                            if ((currentTimeMillis - file.lastModified()) * 1f / (1000 * 60 * 60 * 24) > days) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * 初始化友盟配置
     */
    public void initUmengNotificaiton() {
        MobclickAgent.enableEncrypt(true);//开启加密
        // Passing false keeps the analytics SDK from capturing uncaught exceptions.
        MobclickAgent.setCatchUncaughtExceptions(false);
        MyApplication.getInstance().enableNotification(true);//开启推送通知 用MyApplication的PushAgent
        MyApplication.getInstance().enableNotificationSound(AppPrefs.getInstance().isUmengSound());//通知声音
        MyApplication.getInstance().enableNotificationVibrate(AppPrefs.getInstance().isUmengSock());//是否有震动
        MyApplication.getInstance().getmPushAgent().setResourcePackageName(DensityUtil.getString(R.string.package_name));//设置消息资源文件属于哪个包
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending jump so a destroyed splash cannot start MainTabActivity later.
        handler.removeCallbacks(jumpRunnable);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly; permission denial also ends up here.
        finish();
    }

    /**
     * 检查当前是否有登录用户
     */
    private void checkLoginStatus() {
        try {
            @SuppressWarnings("unchecked")
            List<UserDataEntity> user = new Select().from(UserDataEntity.class).execute();
            if (user != null && user.size() > 0) {
                LogUtil.logDebug("getLoginUserInfo==>", "已登录");
            } else {
                LogUtil.logDebug("getLoginUserInfo==>", "未登录");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("onStart", "onStart");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            Log.e("onNewIntent", "onNewIntent");
            // Reposts the jump with the current showTime when a new intent arrives; if that
            // throws, the splash finishes instead.
            handler.postDelayed(jumpRunnable, showTime);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logError("onPause", "remove runnable");
        // Marks the pause and drops the pending jump so the app does not navigate while in the
        // background; onResume posts it again.
        paused = true;
        handler.removeCallbacks(jumpRunnable);
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        // A restored MobLink scene reruns the normal startup through initViews, including the
        // brought-to-front check and the permission request; the scene data itself is not read.
        initViews(null);
    }
}
