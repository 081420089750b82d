/*
 * Wraps a Baidu LocationClient for one-shot and continuous location. The application holds one
 * instance, reached through getInstance; the Context constructor creates the client with the
 * default option, which is built once and reused. restartLocation and stopLocation run under a
 * shared lock, and setOption applies a new option only after stopping the client. locateOnce
 * registers a self-removing listener, so each requestLocation or locate call delivers only the
 * first fix before the client stops. The fix from locate(Activity) is kept in lastLocation, and
 * isRecentlyLocated throttles callers with a 30-second window.
 */
package com.mirovel.forum.service;

import android.app.Activity;
import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.entity.BaiduEntity;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.PermissionHelper;

public class LocationHelper {

    private LocationClient client = null;
    private LocationClientOption option;
    private LocationClientOption defaultOption;
    /**
     * Monitor for creating the client and for the stop/start sequences; the other methods run
     * without it.
     */
    private Object lock = new Object();

    /**
     * Time in ms when isRecentlyLocated last found the window expired; the starting value 0 makes
     * the first call count as not recent.
     */
    private Long lastLocateTime = 0L;
    /**
     * Null until locate(Activity) receives a fix.
     */
    private BDLocation lastLocation = null;

    /**
     * 只用 requestLocation 时不需要自己的定位客户端，由调用方传入
     */
    public LocationHelper() {
    }

    /**
     * 应用的定位服务
     */
    public static LocationHelper getInstance() {
        return MyApplication.getInstance().locationService;
    }

    public interface LocationCallback {
        void response(BaiduEntity entity);
    }

    /**
     * Fields are initialised before this body runs, so the lock already exists here and the client
     * is still null. The client gets getDefaultOption, which also caches that option.
     */
    public LocationHelper(Context locationService) {
        synchronized (lock) {
            if (client == null) {
                // 得到定位客户端
                client = new LocationClient(locationService);
                client.setLocOption(getDefaultOption());
            }
        }
    }

    /**
     * 注册定位监听器
     *
     * @param listener
     *            定位监听器到定位客户端（一般情况只需要注册一个定位监听器即可）
     * @return 注册监听器是否成功
     */
    public boolean registerListener(BDAbstractLocationListener listener) {
        boolean isSuccess = false;
        if (listener != null) {
            client.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 注销定位监听器
     *
     * @param listener
     *            定位监听器到定位客户端
     */
    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public boolean setOption(LocationClientOption option) {
        boolean isSuccess = false;
        if (option != null) {
            // A running client is stopped before the new option is applied. It is not restarted
            // here, so restartLocation or locateOnce must start it again.
            if (client.isStarted())
                client.stop();
            this.option = option;
            client.setLocOption(option);
            isSuccess = true;
        }
        return isSuccess;
    }

    public LocationClientOption getOption() {
        // Null until setOption succeeds; the default option is kept separately and is not returned
        // here.
        return this.option;
    }

    /**
     * 获取默认的定位参数，首次调用时创建
     */
    public LocationClientOption getDefaultOption(){
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
            defaultOption.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
            defaultOption.setScanSpan(3000);// 设置发起定位请求的间隔时间为3000ms
            defaultOption.setIsNeedAddress(true);// 返回的定位结果包含地址信息
            defaultOption.setIsNeedLocationDescribe(true);// 返回的定位结果包含地址描述
            defaultOption.setNeedDeviceDirect(false);// 设置是否返回手机的方向
            defaultOption.setLocationNotify(false);// 设置是否当GPS有效时按照1S1次频率输出GPS结果
            defaultOption.setIgnoreKillProcess(true);// 设置是否在stop的时候杀死定位进程
            defaultOption.setIsNeedLocationDescribe(true);// 设置是否需要位置描述
            defaultOption.setIsNeedLocationPoiList(true);// 设置是否需要返回周边poi信息
            defaultOption.SetIgnoreCacheException(false);// 设置是否忽略缓存异常
            defaultOption.setIsNeedAltitude(false);// 设置是否需要返回海拔高度信息
        }
        return defaultOption;

    }

    /**
     * 重启定位服务 如果当前定位服务已开启，先停止定位再开始定位。
     */
    public void restartLocation() {
        synchronized (lock) {
            if (client != null && client.isStarted()) {
                LogUtil.logWarning("定位停止");
                client.stop();
            }
            // Both the stop and the start happen under the lock, so another thread using the lock
            // cannot start or stop the client in between.
            if ((client != null) && (!client.isStarted())) {
                LogUtil.logWarning("定位启动");
                client.start();
            }
        }
    }

    /**
     * 停止定位服务 如果当前定位服务已开启，先停止定位。
     */
    public void stopLocation() {
        synchronized (lock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }

    public boolean isRecentlyLocated(){
        long currentTimeMillis = System.currentTimeMillis();
        long dis= currentTimeMillis - lastLocateTime;
        // Trace: with a stamp of 100,000 and now 120,000, dis is 20,000, under 30,000, so true is
        // returned and the stamp stays. At 131,000, dis is 31,000, so the stamp moves to 131,000
        // and false is returned. A dis of 0, or a clock set backwards, also counts as not recent.
        if(0<dis && dis<3*1000*10){
            return true;
        }else{
            lastLocateTime=currentTimeMillis;
        }
        return false;
    }

    /**
     * 用给定的定位客户端定位一次，结果交给回调
     */
    public void requestLocation(LocationClient locationClient, final LocationCallback callback) {
        locateOnce(locationClient, new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                BaiduEntity entity = new BaiduEntity();
                // The Baidu location type is passed on as the entity's error code.
                entity.setErrorCode(location.getLocType());
                entity.setLatitude(location.getLatitude());
                entity.setLongitude(location.getLongitude());
                entity.setCity(location.getCity());
                entity.setDistrict(location.getDistrict());
                entity.setAddress(location.getAddrStr());
                callback.response(entity);
            }
        });
    }

    /**
     * Same as requestLocation; startLocation below also just delegates to it.
     */
    public void locate(LocationClient locationClient, LocationCallback callback) {
        requestLocation(locationClient, callback);
    }

    public void startLocation(LocationClient locationClient, LocationCallback callback) {
        requestLocation(locationClient, callback);
    }

    /**
     * 重新定位一次，结果记为最近的位置；没有定位权限时先申请，授权后再调用
     */
    public void locate(Activity activity) {
        // When the permission check returns false, nothing is located and lastLocation keeps its
        // previous value.
        if (PermissionHelper.checkGpsPermission(activity)) {
            locateOnce(client, new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    setLastLocation(location);
                }
            });
        }
    }

    private void locateOnce(final LocationClient locationClient, final BDAbstractLocationListener listener) {
        // This overwrites any option set through setOption with the default one. Its 3000 ms scan
        // span would keep reporting, but the wrapper below stops after the first report.
        locationClient.setLocOption(getDefaultOption());
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Unregistering and stopping before forwarding makes this a one-shot listener:
                // later scans reach neither this wrapper nor the caller's listener.
                locationClient.unRegisterLocationListener(this);
                locationClient.stop();
                listener.onReceiveLocation(location);
            }
        });
        // A running client is stopped first, so start() is always called on a stopped client.
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
        locationClient.start();
    }

    public BDLocation getLastLocation(){
        return lastLocation;
    }

    public void setLastLocation(BDLocation location){
        this.lastLocation = location;
    }
}
