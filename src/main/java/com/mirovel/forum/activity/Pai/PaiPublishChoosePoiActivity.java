/*
 * Lets the user pick a place for a post from a map. The shared location service supplies one fix,
 * a marker is drawn for it, and when the map settles after a move its centre is reverse-geocoded
 * into a list of nearby places. Control runs from initViews through initMap into locationListener,
 * then through handler message 3011 to draw the marker. onMapStatusChangeFinish and handler
 * messages 1 and 2 call searchNearbyPois, whose result returns as message 3 and is shown by
 * showPoiList. The handler and followMapStatus are shared across these paths, and the location
 * listener is dropped in onStop and registered again in onRestart.
 */
package com.mirovel.forum.activity.Pai;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.adapter.PoiChooseAdapter;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.base.ImageLoader;
import com.mirovel.forum.entity.BaiduEntity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.pai.PaiLocationPoiEntity;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.util.BaiduMapUtil;
import com.mirovel.forum.util.PermissionHelper;
import com.mirovel.forum.wedgit.CustomDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 发热贴-选择地址
 */
public class PaiPublishChoosePoiActivity extends BaseActivity {
	@BindView(R.id.rl_finish)
	RelativeLayout rl_finish;
	@BindView(R.id.choosepoi_recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.choosepoi_title)
	TextView choose_title;
	@BindView(R.id.baidu_mapView)
	MapView mBaiduMapView;
	@BindView(R.id.btn_zoom_in)
	ImageButton btn_zoom_in;
	@BindView(R.id.btn_zoom_out)
	ImageButton btn_zoom_out;
	@BindView(R.id.btn_reset_location)
	ImageButton btn_reset_location;

	/**
	 * Lets the anonymous listeners and the adapter reach the activity without qualifying this.
	 */
	private PaiPublishChoosePoiActivity activity=this;
	/**
	 * Starts empty and is replaced by each successful search in handler case 3.
	 */
	private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList=new ArrayList<>();
	private PoiChooseAdapter poiAdapter;
	private LinearLayoutManager layoutManager;
	/**
	 * Set by handler message 2 and read again by message 1, so message 1 searches around the place
	 * that message 2 last delivered; before any message 2 it is null and case 1 ends in its catch.
	 */
	private BaiduEntity currentEntity;

	private BaiduMap baiduMap;
	/**
	 * Holds the marker from the last fix so the next fix can remove it before another is added.
	 */
	private Marker locationMarker;
	/**
	 * Taken from MyApplication rather than created here, so it outlives this activity and the
	 * listener registered on it has to be removed in onStop.
	 */
	private LocationHelper locationService;
	private BDLocation lastLocation=null;//上次定位到的位置
	/**
	 * Cleared by the zoom buttons so the map move they cause does not start a search; the next
	 * move finish sets it back to true.
	 */
	private boolean followMapStatus=true;//是否跟随地图状态而变化

	@Override
	protected void initWindow() {

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// The layout must be set before ButterKnife.bind, which looks the annotated views up in
		// it.
		setContentView(R.layout.activity_paipublish_choosepoi);
		ButterKnife.bind(this);
		initList();
		initFinishButton();

		// The loading view stays until handler case 3011 draws a marker or a search result reaches
		// showPoiList.
		loadingView.showLoading(false);
		initMap();
	}

	private void initList() {
		choose_title.setText("所在位置");
		//设置列表布局
		layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		layoutManager.setSmoothScrollbarEnabled(true);
		layoutManager.setAutoMeasureEnabled(true);
		recyclerView.setLayoutManager(layoutManager);
		//设置增加或删除条目的动画
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Nested scrolling is off, so the list does not pass its scrolling to a parent view.
		recyclerView.setHasFixedSize(true);
		recyclerView.setNestedScrollingEnabled(false);

		// The handler is passed in as well, giving the adapter a way back into handleMessage.
		poiAdapter = new PoiChooseAdapter(poiList,activity,handler,this);
		recyclerView.setAdapter(poiAdapter);
	}

	private void initFinishButton() {
		rl_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		baiduMap=mBaiduMapView.getMap();
		// Zoom level 15 is the starting scale; the zoom buttons change it from there.
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// The built-in my-location layer is off; the position is shown by the marker added in
		// handler case 3011.
		baiduMap.setMyLocationEnabled(false);
		BaiduMapUtil.initMapView(mBaiduMapView, true, true);
		locationService = ((MyApplication) getApplication()).locationService;
		// The listener is registered before setOption and restartLocation so the first fix is not
		// missed.
		locationService.registerListener(locationListener);
		locationService.setOption(locationService.getDefaultOption());

		// Without GPS permission no fix is requested here; a granted request with code 124 starts
		// one in onRequestPermissionsResult.
		if (PermissionHelper.checkGpsPermission(activity)) {
			// lastLocation is still null on the first pass, so a fresh fix is requested; the else
			// branch only redraws a stored fix.
			if (lastLocation == null) {
				if (locationService != null) {
					locationService.restartLocation();//重新定位一次
				}
			} else {
				drawLocationMarker(lastLocation);
			}
		}
		//放大地图比例
		btn_zoom_in.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before zooming so the status-change finish caused by the zoom skips the
				// search.
				followMapStatus=false;
				BaiduMapUtil.zoomIn(mBaiduMapView);
			}
		});
		//缩小地图比例
		btn_zoom_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				followMapStatus=false;
				BaiduMapUtil.zoomOut(mBaiduMapView);
			}
		});
		//重新定位按钮事件
		btn_reset_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (locationService != null) {
					// The new fix arrives in locationListener, which stops the service again after
					// one result.
					locationService.restartLocation();
				}
			}
		});

		baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {

			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// Example: tapping zoom in sets the flag to false, the zoom ends here without a
				// search and the flag returns to true; the next drag then ends with a search at
				// the new centre.
				if (followMapStatus) {
					searchNearbyPois(mapStatus.target.latitude,mapStatus.target.longitude);
				}else{
					followMapStatus=true;
				}
			}
		});
	}


	/**
	 * Any result other than a server error stops the service, so each restartLocation yields a
	 * single update.
	 */
	private BDAbstractLocationListener locationListener=new BDAbstractLocationListener(){
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeServerError) {
				if (locationService != null) {
					locationService.stopLocation();
				}
				if (bdLocation.getLocType() == BDLocation.TypeCriteriaException || bdLocation.getLongitude() == Double.MIN_VALUE
						|| bdLocation.getLongitude() == Double.MIN_VALUE) {//定位失败
					// With GPS or Wi-Fi already on, the failure dialog closes the screen;
					// otherwise the user is offered the system settings.
					if (isGpsEnabled() || isWifiConnected()) {//已打开GPS或Wifi
						showLocationFailedDialog();
					} else {
						showGpsSettingDialog();
					}
				} else {
					lastLocation = bdLocation;
					drawLocationMarker(lastLocation);
				}
			} else {
				// A null fix or a server error takes the same dialog as a failure with GPS or
				// Wi-Fi on.
				showLocationFailedDialog();
			}
		}
	};

	/**绘制标记定位当前位置Marker*/
	private void drawLocationMarker(BDLocation location) {
		// The old marker is removed for any usable fix, but a replacement is posted only for
		// network or offline fix types.
		if (location!=null){
			if (locationMarker != null) {
				locationMarker.remove();
			}
			if (location!=null && (location.getLocType()==BDLocation.TypeNetWorkLocation
					||location.getLocType()==BDLocation.TypeOffLineLocation)){
				Message message=handler.obtainMessage(3011);
				Log.e("locateMyPosition","longitude===>"+location.getLongitude()
						+"\nlatitude===>"+location.getLatitude()
						+"\naddrStr===>"+location.getAddrStr());
				// When BaiduMapUtil returns no bundle, no message is sent and the loading view
				// stays up.
				Bundle bundle=BaiduMapUtil.getInstance().getLocationBundle(location);
				if (bundle!=null) {
					bundle.putParcelable("my_location",location);
					message.setData(bundle);
					// Posting to the main-looper handler moves marker drawing onto the UI thread.
					handler.sendMessage(message);
				}
			}
		}
	}

	/**
	 * Bound to the main looper, so messages sent to it are handled on the UI thread.
	 */
	private Handler handler=new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 3011://绘制定位的标记
					try {
						BDLocation location= (BDLocation) msg.getData().getParcelable("my_location");
						// getInt returns 0 when the bundle has no such key.
						int iscaculate= msg.getData().getInt("iscalculate");
						if (location!=null) {
							locationMarker=BaiduMapUtil.getInstance().addLocationMarker(location,baiduMap,iscaculate);
							if (loadingView.isShowing()){
								loadingView.dismissLoadingView();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1://开始搜索
					try {
						searchNearbyPois(currentEntity.getLatitude(),currentEntity.getLongitude());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						// Message 2 carries a BaiduEntity in obj; it is stored before searching so
						// a later message 1 can reuse it.
						currentEntity = (BaiduEntity) msg.obj;
						searchNearbyPois(currentEntity.getLatitude(), currentEntity.getLongitude());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3://获取Pois成功
					try {
						PaiLocationPoiEntity data = (PaiLocationPoiEntity) msg.obj;
						// poiList is replaced here, so the adapter built in initList
						// keeps the old list; rows are added through addPois in showPoiList.
						poiList = data.getResult().getPois();
						// The coordinates are the strings set in searchNearbyPois; an empty string
						// is the fallback for a missing key.
						showPoiList(poiList,msg.getData().getString("latitude",""),msg.getData().getString("longitude",""));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:break;
			}
		}
	};

	/**
	 * 搜索周边地址
	 */
	private void searchNearbyPois(final double latitude,final double longitude) {
		// Example: latitude 39.9 and longitude 116.4 give the query value "39.9,116.4", latitude
		// first.
		String location=latitude+","+longitude;
		// The service key comes from a string resource, and output=json asks for a JSON reply,
		// which is parsed into PaiLocationPoiEntity.
		String url="http://api.map.baidu.com/geocoder/v2/?ak="+ getResources().getString(R.string.location_baidu_appkey)+
				"&output=json&pois=1&location="+location;
		ImageLoader.get(url, new ResultCallback2<PaiLocationPoiEntity>(){

			@Override
			public void onSuccess(PaiLocationPoiEntity data) {
				// The searched coordinates travel with the result in the message bundle so
				// showPoiList can hand them to the adapter.
				Message message=handler.obtainMessage(3,data);
				Bundle bundle=new Bundle();
				bundle.putString("latitude", "" + latitude);
				bundle.putString("longitude", "" + longitude);
				message.setData(bundle);
				// handleMessage is called directly, so case 3 runs at once inside this callback
				// instead of being queued.
				handler.handleMessage(message);
			}

			@Override
			public void onError(Request Request, Exception e, int code) {
				try {
					loadingView.showFailed(false, code);
					loadingView.setOnFailedClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadingView.showLoading(false);
							// The retry reuses the same coordinates, captured as final parameters.
							searchNearbyPois(latitude,longitude);
						}
					});
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	/**展示附近地址列表*/
	private void showPoiList (List<PaiLocationPoiEntity.ResultEntity.PoisEntity> list,String latitude,String longitude) {
		// Old rows are cleared first, so an empty or failed result leaves the list empty.
		poiAdapter.clearPois();
		loadingView.dismissLoadingView();
		try {
			// A null list throws here and ends in the failed view with code 888.
			int listSize=list.size();
			if (listSize==0) {
				loadingView.showEmpty(false);
			}
			if (listSize>0) {
				// The adapter's count after clearing is the insert position, passed with the
				// searched coordinates.
				poiAdapter.addPois(list, poiAdapter.getItemCount(),latitude,longitude);
				loadingView.dismissLoadingView();
			}
		} catch (Exception e) {
			e.printStackTrace();
			loadingView.showFailed(false, 888);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 124) {
			// A first result of 0 equals PackageManager.PERMISSION_GRANTED.
			if (grantResults.length > 0 && grantResults[0] == 0) {
				if (locationService != null) {
					locationService.restartLocation();//重新定位一次
				}
			} else {
				// On denial the failed view is shown, and the dialog's buttons then close the
				// screen.
				loadingView.showFailed(false, 6666);
				showLocationFailedDialog();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView has the activity's resume, pause and destroy forwarded to it.
		mBaiduMapView.onResume();
	}

	@Override
	public void onPause() {
		mBaiduMapView.onPause();
		super.onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		if (locationService != null) {
			// Undoes the unregister in onStop; no new fix is requested here.
			locationService.registerListener(locationListener);
		}
	}

	@Override
	public void onStop() {
		// Stopping here keeps the shared service from calling back into an activity that is no
		// longer visible; it is registered again in onRestart when the activity restarts.
		if (locationService != null) {
			locationService.unregisterListener(locationListener);
			locationService.stopLocation();
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		mBaiduMapView.onDestroy();
		super.onDestroy();
	}

	private void showLocationFailedDialog(){
		// Both buttons dismiss and finish, so the screen closes after a failed fix.
		final CustomDialog dialog=new CustomDialog(activity);
		dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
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
		dialog.showWithButtons("定位失败，请检查是否打开定位权限","确定","取消");
	}

	/**
	 * Reports only whether the GPS provider is switched on, not whether a fix is available.
	 */
	private boolean isGpsEnabled() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return enabled;
	}

	private boolean isWifiConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, which yields false.
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	private void showGpsSettingDialog() {
		CustomDialog dialog = createSettingsDialog();
		dialog.showWithButtons("请检查是否开启GPS或Wifi", "去设置","取消");
	}

	private CustomDialog createSettingsDialog() {
		// Unlike the failure dialog, neither button finishes the activity: OK opens the top-level
		// system settings screen and cancel only dismisses.
		final CustomDialog dialog = new CustomDialog(PaiPublishChoosePoiActivity.this, R.style.DialogTheme);
		dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				startActivity(intent);
			}
		});
		return dialog;
	}
}
