/*
 * Shows one point on a Baidu map in one of two modes, chosen by an intent flag. In the first mode
 * it displays a location that came from a chat message. In the second it locates the device and
 * returns that position to the caller. In the second mode the send button stays disabled until a
 * location fix succeeds and is stored in location; the click handler then writes latitude,
 * longitude and address onto the launching intent as the RESULT_OK data. The MapView is driven by
 * forwarding this activity's resume, pause and destroy calls.
 */
package com.mirovel.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.mirovel.forum.R;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.BaiduEntity;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.util.PermissionHelper;

/**
 * 聊天里的位置：从聊天记录打开时显示消息里的位置，否则定位自己，点发送把位置带回聊天页
 */
public class BaiduMapActivity extends BaseActivity {

    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView tv_address;
    private TextView tv_send;
    /**
     * Last accepted fix. It is set only in locate's callback, in the same step that enables
     * tv_send, so the send click handler never reads it before it exists.
     */
    private BaiduEntity location;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_baidumap);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "位置信息");
        mapView = (MapView) findViewById(R.id.baidu_mapView);
        baiduMap = mapView.getMap();
        // The zoom is set once here, so showLocation only has to pan to each new point.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_send = (TextView) findViewById(R.id.tv_send);

        // In view mode the send button is removed and the extras are shown as they are; missing
        // coordinates default to 0, 0.
        if (getIntent().getBooleanExtra("open_from_chat_histore", false)) {
            tv_send.setVisibility(View.GONE);
            showLocation(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0),
                    getIntent().getStringExtra("address"));
        } else {
            tv_send.setEnabled(false);
            tv_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The launching intent itself is reused as the result data, and ChatActivity
                    // reads these three extras under REQUEST_CODE_MAP.
                    Intent intent = getIntent();
                    intent.putExtra("latitude", location.getLatitude());
                    intent.putExtra("longitude", location.getLongitude());
                    intent.putExtra("address", location.getAddress());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            locate();
        }
    }

    private void locate() {
        // Without GPS permission this returns before showing any loading view;
        // onRequestPermissionsResult calls locate again once the first result is granted.
        if (!PermissionHelper.checkGpsPermission(this)) {
            return;
        }
        loadingView.showLoading(false);
        new LocationHelper().startLocation(new LocationClient(this), new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity entity) {
                loadingView.dismissLoadingView();
                // A fix is rejected when the longitude is null or equals Double.MIN_VALUE, or when
                // the address is null; send then stays disabled and location stays unset.
                if (entity.getLongitude() == null || entity.getLongitude() == Double.MIN_VALUE || entity.getAddress() == null) {
                    Toast.makeText(BaiduMapActivity.this, "无法获取到您的位置信息！", Toast.LENGTH_SHORT).show();
                    return;
                }
                location = entity;
                tv_send.setEnabled(true);
                showLocation(entity.getLatitude(), entity.getLongitude(), entity.getAddress());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and requestCode is ignored.
        if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            locate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // Pause and destroy reach the map before super, while resume reaches it after super.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    private void showLocation(double latitude, double longitude, String address) {
        LatLng point = new LatLng(latitude, longitude);
        // Each call adds another marker; earlier overlays are never cleared.
        baiduMap.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_marker)));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
        tv_address.setText(address);
    }
}
