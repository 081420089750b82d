/*
 * Reacts to a connectivity broadcast by reading the mobile and Wi-Fi network state and posting
 * events on the application bus. A Feedback event is posted when either network is connected while
 * isEaseLogin is false. A ToggleState event carries whether Wi-Fi is connected. Both events are
 * posted only when both NetworkInfo objects are non-null, and any exception is printed and
 * dropped.
 */
package com.mirovel.forum.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.event.Feedback;
import com.mirovel.forum.event.ToggleState;

public class NetWorkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取移动网络的状态
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            //获取wifi的状态
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // On a device that reports no mobile or no Wi-Fi network info, neither event is
            // posted.
            if(mobNetInfo!=null&&wifiNetInfo!=null) {
                if (mobNetInfo.isConnected() || wifiNetInfo.isConnected()) {
                    if (!MyApplication.getInstance().isEaseLogin()) {
                        MyApplication.getBus().post(new Feedback());
                    }
                }
                if (wifiNetInfo.isConnected()){
                    ToggleState toggleState=new ToggleState(true);
                    MyApplication.getBus().post(toggleState);
                }
                else {
                    ToggleState toggleState=new ToggleState(false);
                    MyApplication.getBus().post(toggleState);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
