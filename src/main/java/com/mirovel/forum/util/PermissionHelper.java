/*
 * Checks the fine-location, camera and record-audio runtime permissions from an Activity or a
 * Fragment. Every check returns true when the permission is not denied. Otherwise the plain checks
 * start a request and return false, so the outcome arrives later in onRequestPermissionsResult
 * with code 124 for location, 125 for camera and 126 for audio. When a rationale should be shown,
 * a non-cancelable dialog explains the need first and requests only on confirm.
 */
package com.mirovel.forum.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    /**
     * The request and its result go through the activity. A false return means only that a request
     * has started, so the caller has to wait for the result callback before using location.
     */
    public static boolean checkGpsPermission(final Activity activity) {
        LogUtil.logDebug("checkPermission","checkGpsPermission");
        int permissionState= ContextCompat.checkSelfPermission(activity,Manifest.permission.ACCESS_FINE_LOCATION);
        if(permissionState==PackageManager.PERMISSION_DENIED){
            // The rationale flag is true after a denial where the user has not chosen to stop
            // being asked; in that case the explanation comes before the request.
            boolean shouldRequest=ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.ACCESS_FINE_LOCATION);
            if(shouldRequest){
                AlertDialog.Builder builder=new AlertDialog.Builder(activity).setTitle("权限申请").
                        setMessage("位置共享、附近的人、搜索等需要位置信息").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only on confirm; code 124 identifies this request in the result
                        // callback.
                        ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},124);
                    }});

                // A non-cancelable dialog blocks back and outside taps, so the confirm button is
                // the only way out and it always fires the request.
                builder.setCancelable(false);
                builder.create();
                builder.show();
            }else{
                // This path covers a first request, or a user who chose not to be asked again, in
                // which case the system answers denied without a prompt.
                ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},124);
            }
            LogUtil.logDebug("checkPermission","没有获取到checkGpsPermissionGPS权限");
            return false;
        }else {
            LogUtil.logDebug("checkPermission","获取到了checkGpsPermissionGPS权限");
            return true;
        }
    }

    /**
     * Requesting through the fragment delivers the result to the fragment's own
     * onRequestPermissionsResult; the context only serves the check and the dialog.
     */
    public static boolean checkGpsPermissionInFragment(Context context, final Fragment fragment) {
        LogUtil.logDebug("checkPermission","checkGpsPermission");
        int permissionState= ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION);
        if(permissionState==PackageManager.PERMISSION_DENIED){
            if(fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)){
                AlertDialog.Builder builder=new AlertDialog.Builder(context).setTitle("权限申请").
                        setMessage("位置共享、附近的人、搜索等需要位置信息").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},124);
                    }});

                builder.setCancelable(false);
                builder.create();
                builder.show();
            }else{
                fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},124);
            }
            return false;
        }else {
            return true;
        }
    }

    /**
     * When AppPrefs isLocationResult is true, this returns true without any request even if the
     * permission is denied. A true result here therefore does not prove the permission was
     * granted.
     */
    public static boolean checkGpsPermissionWithSettings(Context context, final Fragment fragment) {
        LogUtil.logDebug("checkPermission","checkGpsPermission");
        int permissionState= ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION);
        if(permissionState==PackageManager.PERMISSION_DENIED&&!AppPrefs.getInstance().isLocationResult()){
            if(fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)){
                // The flag is cleared right after the dialog shows, so the explanation appears at
                // most once until something sets the flag again. While it is false, the rationale
                // case neither asks nor shows anything and just returns false.
                if(AppPrefs.getInstance().isShouldRequestHomeGpsPermission()){
                    AlertDialog.Builder builder=new AlertDialog.Builder(context).setTitle("权限申请").
                            setMessage("位置共享、附近的人、搜索等需要位置信息").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},124);
                        }});

                    builder.setCancelable(false);
                    builder.create();
                    builder.show();
                    AppPrefs.getInstance().setShouldRequestHomeGpsPermission(false);
                }
            }else{
                fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},124);
            }
            return false;
        }else {
            return true;
        }
    }



    /**
     * Camera check for an activity, with request code 125 and the same flow as the location check.
     */
    public static boolean checkCameraPermission(final Activity activity) {
        LogUtil.logDebug("checkPermission","checkCameraPermission");
        int permissionState= ContextCompat.checkSelfPermission(activity,Manifest.permission.CAMERA);
        if(permissionState==PackageManager.PERMISSION_DENIED){
            boolean shouldRequest=ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.CAMERA);
            if(shouldRequest){
                AlertDialog.Builder builder=new AlertDialog.Builder(activity).setTitle("权限申请").
                        setMessage("巷友圈拍照、发布、聊天视频等需要相机权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.CAMERA},125);
                    }});

                builder.setCancelable(false);
                builder.create();
                builder.show();
            }else{
                ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.CAMERA},125);
            }
            return false;
        }else {
            return true;
        }
    }


    /**
     * Fragment form of the camera check; the result reaches the fragment.
     */
    public static boolean checkCameraPermissionInFragment(Context context, final Fragment fragment) {
        LogUtil.logDebug("checkPermission","checkCameraPermission");
        int permissionState= ContextCompat.checkSelfPermission(context,Manifest.permission.CAMERA);
        if(permissionState==PackageManager.PERMISSION_DENIED){
            if(fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)){
                AlertDialog.Builder builder=new AlertDialog.Builder(context).setTitle("权限申请").
                        setMessage("巷友圈拍照、发布、聊天视频等需要相机权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA},125);
                    }});

                builder.setCancelable(false);
                builder.create();
                builder.show();
            }else{
                fragment.requestPermissions(new String[]{Manifest.permission.CAMERA},125);
            }
            return false;
        }else {
            return true;
        }
    }


    /**
     * Microphone check for an activity, with request code 126.
     */
    public static boolean checkRecordAudioPermission(final Activity activity) {
        LogUtil.logDebug("checkPermission","checkVoicePermission");
        int permissionState= ContextCompat.checkSelfPermission(activity,Manifest.permission.RECORD_AUDIO);
        if(permissionState==PackageManager.PERMISSION_DENIED){
            boolean shouldRequest=ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.RECORD_AUDIO);
            if(shouldRequest){
                AlertDialog.Builder builder=new AlertDialog.Builder(activity).setTitle("权限申请").
                        setMessage("聊天视频通话、语音通话等需要麦克风权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.RECORD_AUDIO},126);
                    }});

                builder.setCancelable(false);
                builder.create();
                builder.show();
            }else{
                ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.RECORD_AUDIO},126);
            }
            return false;
        }else {
            return true;
        }
    }


    /**
     * Fragment form of the microphone check.
     */
    public static boolean checkRecordAudioPermissionInFragment(Context context, final Fragment fragment) {
        LogUtil.logDebug("checkPermission","checkVoicePermission");
        int permissionState= ContextCompat.checkSelfPermission(context,Manifest.permission.RECORD_AUDIO);
        if(permissionState==PackageManager.PERMISSION_DENIED){
            if(fragment.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)){
                AlertDialog.Builder builder=new AlertDialog.Builder(context).setTitle("权限申请").
                        setMessage("聊天视频通话、语音通话等需要麦克风权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},126);
                    }});

                builder.setCancelable(false);
                builder.create();
                builder.show();
            }else{
                fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},126);
            }
            return false;
        }else {
            return true;
        }
    }
}
