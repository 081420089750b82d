/*
 * Runs a radar scan for nearby users. On start it checks the GPS permission and gets a location
 * fix through the helper. On first use it shows a one-time notice before sending the coordinates
 * to the server, which returns nearby users one page at a time. Each page fills the radar view and
 * a list of user ids in the same order, and a tapped ripple opens that user's home page. The radar
 * view's loading callbacks hide and show the bottom bar. After each load starts, a handler message
 * swaps in a fresh location client. A Setting event from the bus closes the screen.
 */
package com.mirovel.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.Pai.PaiNearActivity;
import com.mirovel.forum.api.UserApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.base.ImageLoader;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.BaiduEntity;
import com.mirovel.forum.entity.chat.NearbyEntity;
import com.mirovel.forum.entity.chat.RadarEntity;
import com.mirovel.forum.event.Setting;
import com.mirovel.forum.radar.RandomLinearlayout;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.util.PermissionHelper;
import com.mirovel.forum.wedgit.CustomDialog;
import com.mirovel.forum.wedgit.RadarView.RadarLoadingView;
import com.mirovel.forum.wedgit.RadarView.RadarView;
import com.mirovel.forum.wedgit.TitledDialog;
import com.mirovel.forum.wedgit.dialog.OneButtonDialog;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/*******************************************************************************
 *
 * Function: 雷达扫描
 *
 * Class   : RadarActivity
 *           public class RadarActivity extends BaseActivity
 *
 ******************************************************************************/
public class RadarActivity extends BaseActivity implements View.OnClickListener, RandomLinearlayout.OnRippleViewClickListener, RadarLoadingView.OnLoadingStateChangedListener {
    @BindView(R.id.radarView)
    RadarView radarView;
    @BindView(R.id.rl_delete_location)
    RelativeLayout rlDeleteLoacation;
    @BindView(R.id.tv_view_all)
    TextView tvViewAll;
    @BindView(R.id.tv_view_next)
    TextView tvViewNext;
    @BindView(R.id.tv_view_dynamic)
    TextView tvViewDynamic;
    @BindView(R.id.btn_finish)
    RelativeLayout btnFinish;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Serves two requests: the nearby-user query and clearing the user's stored location.
     */
    private UserApi<NearbyEntity> nearbyLoader;
    private OneButtonDialog noticeDialog;
    /**
     * Shown while the location is being cleared; it is dismissed only when the server answers with
     * ret 0.
     */
    private ProgressDialog progressDialog;

    /**
     * Not final, because the handler replaces it after each fix, and later location requests use
     * whichever instance is current.
     */
    private LocationClient locationClient;    //百度定位
    private LocationHelper locationHelper;

    private TitledDialog messageDialog;
    /**
     * Next page to ask for. It starts at 1, goes up by one after each non-empty result, and goes
     * back to 1 when a later page comes back empty.
     */
    private int page =1;

    private List<NearbyEntity.DataEntity> dataList;

    /**
     * User ids of the most recent page, in response order, so a ripple position can be mapped back
     * to a uid.
     */
    private Vector<RadarEntity> radarList = new Vector<>();

    /**
     * Message code the handler reacts to; any other code is ignored.
     */
    public static final int RESET_LOACTIONCLIENT = 1205;    // 重置定位客户端

    /**
     * Created without a looper argument while the activity is being built, so it handles messages
     * on the thread that built it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESET_LOACTIONCLIENT:
                    // The old client is stopped before it is replaced, so only one client is left
                    // running.
                    locationClient.stop();
                    locationClient = new LocationClient(RadarActivity.this);
                    break;
            }
        }
    };

    @Override
    protected void initWindow() {
    }

    /***************************************************************************
     *
     * @param savedInstanceState
     **************************************************************************/
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it; registering on the bus lets onEventMainThread receive Setting events.
        setContentView(R.layout.activity_radar);
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        setSlidrCanBack();
        Uri uri = Uri.parse("res://" + getPackageName() + "/" + R.drawable.group_loading);
        ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(400, 400)).build();
        nearbyLoader = new UserApi<>();
        dataList = new ArrayList<>();
        locationClient = new LocationClient(this);
        locationHelper = new LocationHelper();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加载中...");
        // Creates the dialog only if it does not exist yet. The delete-location branch of onClick
        // replaces these button listeners each time it shows the dialog.
        if (messageDialog == null) {
            messageDialog = new TitledDialog(context);
        }
        messageDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        // Listeners are set before requestLocation, which calls startLoading on the radar view, so
        // this activity is already its loading listener by then.
        setupListeners();
        requestLocation();
    }

    /***************************************************************************
     * 设置控件点击监听
     **************************************************************************/
    private void setupListeners() {
        rlDeleteLoacation.setOnClickListener(this);
        tvViewAll.setOnClickListener(this);
        tvViewNext.setOnClickListener(this);
        tvViewDynamic.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        radarView.setOnLoadingStateChangedListener(this);
        radarView.setOnRippleViewClickListener(this);
    }

    /***************************************************************************
     * 清除位置
     **************************************************************************/
    private void clearLocation() {
        // The dialog stays up until the server confirms. On ret 0 a toast is shown and
        // onBackPressed closes the screen.
        progressDialog.show();
        nearbyLoader.clearLocation(new ResultCallback2<NearbyEntity>() {
            @Override
            public void onSuccess(NearbyEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    Toast.makeText(context, "已清除地理位置", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    onBackPressed();
                }
            }
        });
    }

    /***************************************************************************
     * 定位请求
     **************************************************************************/
    private void requestLocation() {
        // The radar animation starts before the permission check, so it is running even when no
        // fix is requested here.
        radarView.startLoading();
        // When the check fails, nothing more happens here. A later grant under request code 124
        // runs the same fix handling in onRequestPermissionsResult.
        if (PermissionHelper.checkGpsPermission(this)) {

            locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity entity) {
                    // A null longitude or Double.MIN_VALUE counts as no fix. If GPS or Wi-Fi is
                    // available, the failure is blamed on the app's permission; otherwise the user
                    // is sent to system settings to turn them on.
                    if (entity.getLongitude() == null || entity.getLongitude() == Double.MIN_VALUE) {
                        if (isGpsEnabled() || isWifiConnected(RadarActivity.this)) {
                            showPermissionDialog();
                        } else {
                            showGpsDialog();
                        }
                        return;
                    }
                    // The coordinates become strings by concatenation, for example 116.4 becomes
                    // "116.4".
                    showNoticeAndLoad(entity.getLongitude()+"", entity.getLatitude()+"");
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 124:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                        @Override
                        public void response(BaiduEntity entity) {
                            if (entity.getLongitude() == null || entity.getLongitude() == Double.MIN_VALUE) {
                                if (isGpsEnabled() || isWifiConnected(RadarActivity.this)) {
                                    showPermissionDialog();
                                } else {
                                    showGpsDialog();
                                }
                                return;
                            }
                            showNoticeAndLoad(entity.getLongitude()+"", entity.getLatitude()+"");
                        }
                    });
                } else {
                    finish();
                    Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Uses the settings dialog. OK opens the system settings and Cancel only dismisses, so in both
     * cases the screen stays open.
     */
    private void showGpsDialog() {
        CustomDialog dialog = createSettingsDialog();
        dialog.showWithButtons("请检查是否开启GPS或Wifi", "去设置", "取消");
    }

    /**
     * The dialog can't be cancelled, so the user must pick a button, and both buttons close the
     * screen. OK first opens the app-details settings page for the package named in the
     * package_name string resource.
     */
    private void showPermissionDialog() {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setCancelable(false);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + DensityUtil.getString(R.string.package_name)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.showWithButtons("请检查是否打开定位权限", "去设置", "取消");
    }

    /***************************************************************************
     * 首次使用时先弹出提示，再请求附近的人
     *
     * @param longitude(经度)
     * @param latitude(纬度)
     **************************************************************************/
    private void showNoticeAndLoad(final String longitude, final String latitude) {
        // When the flag is off, the load starts at once. Otherwise the flag is cleared first, so
        // the notice appears only once, and the load waits for the OK button.
        if (!AppPrefs.getInstance().isShowRadarNotity()) {
            requestNearby(longitude, latitude);
            // Queued after the request is sent, so the client swap happens after this fix has been
            // used.
            handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
        } else {
            AppPrefs.getInstance().setShowRadarNotity(false);
            if (noticeDialog == null) {
                noticeDialog = OneButtonDialog
                        .create(context)
                        .setTitle("请注意")
                        .setContent("你可以看到你附近使用此功能的人和TA的动态，同样你也会被他们看到。\n\n你的地理位置信息会被自动保存一定时间，你也可以手动清除位置信息。\n\n不要轻信附近的陌生人，加为好友时要谨慎核实对方身份。如果对方发布的信息对你造成了骚扰，可向我们举报。")
                        .setOkText("知道了")
                        .setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noticeDialog.dismiss();
                                requestNearby(longitude, latitude);
                                //重置定位客户端
                                handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                            }
                        });
                noticeDialog.setCancelable(false);
                noticeDialog.show();
            } else {
                noticeDialog.show();
            }
        }
    }

    /***************************************************************************
     * 请求雷达页面数据
     *
     * @param longitude
     * @param latitude
     **************************************************************************/
    private void requestNearby(final String longitude, final String latitude) {
        // Sends the coordinates and the current page. The three zeros and the tag string are
        // passed through as they are.
        nearbyLoader.loadNearbyUsersFiltered(longitude,latitude,0,0,0,page,"RadarActivity", new ResultCallback2<NearbyEntity>() {
                    @Override
                    public void onSuccess(NearbyEntity response) {
                        super.onSuccess(response);
                        Log.e("data","data:"+response.getData());
                        if (response.getRet() == 0){
                            // With an empty result, a page above 1 wraps around. For example,
                            // pages 1 and 2 returned users, so page is 3; page 3 comes back empty,
                            // page becomes 1, and requestLocation gets a new fix and asks for page
                            // 1 again. An empty page 1 just stops the animation and shows nothing.
                            if (response.getData() == null || response.getData().isEmpty()){
                                if (page!=1){
                                    page=1;
                                    requestLocation();
                                }else {
                                    radarView.stopLoading();
                                }
                            }else {
                                // The page is advanced before the result is shown, so the next
                                // scan asks for the following page.
                                page++;
                                // The list is cleared first, so positions refer only to this
                                // page's users, in the order given to the radar view.
                                radarList.clear();
                                for (NearbyEntity.DataEntity user : response.getData()) {
                                    radarList.add(new RadarEntity(user.getUser_id()));
                                }
                                radarView.setUserData(response.getData());
                                radarView.stopLoading();
                            }
                        }else {
                            // A ret other than 0 only brings back the bottom bar, on the UI
                            // thread, with a null check in case the views are already unbound.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (rlBottom!=null) {
                                        rlBottom.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int id) {
                      // A failed request stops the animation so the bottom bar returns, then shows
                      // a network toast.
                      radarView.stopLoading();
                        Toast.makeText(RadarActivity.this,"网络开小差了……",Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /***************************************************************************
     * 打开用户主页
     *
     * @param view(获取到的view)
     * @param position(radarList位置)
     **************************************************************************/
    public void onRippleViewClicked(View view, int position) {
        // The uid is passed to the profile screen as a string. A position outside the current list
        // makes Vector.get throw.
        Intent intent = new Intent(this, PersonHomeActivity.class);
        // position indexes radarList, which requestNearby fills in the order of the radar views.
        intent.putExtra("uid", "" + radarList.get(position).getUid());
        startActivity(intent);
    }

    /***************************************************************************
     * 去设置的弹窗
     *
     * @return
     **************************************************************************/
    private CustomDialog createSettingsDialog() {
        // Returns the dialog without showing it, so the caller sets the message and shows it. OK
        // opens the general system settings and then dismisses; Cancel only dismisses.
        final CustomDialog dialog = new CustomDialog(this, R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(
                        Settings.ACTION_SETTINGS);
                startActivity(intent);

                dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // The release uses the same "RadarActivity" tag string that is passed with the nearby
        // request.
        ImageLoader.release("RadarActivity");
        handler.removeMessages(1);
        // Matches the register call in initViews, so the bus stops delivering to a destroyed
        // activity.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /***************************************************************************
     * 是否连接wifi
     *
     * @return
     **************************************************************************/
    private static boolean isWifiConnected(Context context) {
        // Returns true only when there is an active network and its type is Wi-Fi; with no active
        // network the result is false.
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**判断手机gps是否开启
     * @return
     */
    private boolean isGpsEnabled() {
        // Checks only the GPS provider; the network location provider is not considered.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /***************************************************************************
     * 控件点击事件
     * @param v
     **************************************************************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_finish:
                finish();
                break;
            case R.id.rl_delete_location:
                if (messageDialog == null) {
                    messageDialog = new TitledDialog(context);
                }
                // The OK and Cancel listeners are set again each time the dialog is shown,
                // replacing earlier ones. OK dismisses the dialog and starts clearLocation.
                messageDialog.showWithTitle("清除位置信息并退出","清除位置信息后，别人将不能查看到你","确定","取消");
                messageDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                        clearLocation();
                    }
                });
                messageDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_view_all:
                // Opens the same nearby screen as the dynamic option, but without the show_dynamic
                // extra.
                startActivity(new Intent(this,PaiNearActivity.class));
                break;
            case R.id.tv_view_next:
                // Gets a new fix and asks for the current page, which requestNearby has already
                // moved past the last page shown.
                requestLocation();
                break;
            case R.id.tv_view_dynamic:
                Intent intent = new Intent(this,PaiNearActivity.class);
                intent.putExtra("show_dynamic",true);
                startActivity(intent);
                break;
                default:
                    break;
        }
    }

    @Override
    public void onLoadingStart() {
        // The bottom bar is hidden while a scan runs. The null check covers views that are already
        // unbound.
        if (rlBottom!=null) {
            rlBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingStop() {
        if (rlBottom!=null){
            // The delete-location button is made visible together with the bar each time a scan
            // stops.
            rlBottom.setVisibility(View.VISIBLE);
            rlDeleteLoacation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any Setting event received from the bus closes the screen.
     */
    public void onEventMainThread(Setting event) {
        finish();
    }
}
