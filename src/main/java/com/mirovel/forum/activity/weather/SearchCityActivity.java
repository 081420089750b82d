/*
 * Shows a screen for picking a weather city: a list of saved cities with the located city on top,
 * and a search box that drives a remote city search into a second list. initViews binds the views,
 * reads the LOCATION_FAIL extra, builds both adapters, then loads saved cities from LocalDataStore
 * and requests a location. Location callbacks do not touch views directly; they post
 * BAIDU_LBS_SUCCESS or BAIDU_LBS_FAIL to handler, which updates the located entry of
 * contentAdapter. Tapping a saved city opens WeatherDetailActivity and posts a Keyword on the app
 * bus, and deleting one removes it from the database, the adapter and cityList. Cancel and back
 * first collapse the search list, and close the screen only when it is already hidden.
 */
package com.mirovel.forum.activity.weather;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.AppApi;
import com.mirovel.forum.activity.adapter.CityListAdapter;
import com.mirovel.forum.activity.adapter.CitySearchAdapter;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.event.Keyword;
import com.mirovel.forum.entity.BaiduEntity;
import com.mirovel.forum.entity.weather.CityInfoEntity;
import com.mirovel.forum.entity.weather.WeatherCityEntity;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.PermissionHelper;
import com.mirovel.forum.wedgit.CustomDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 *  搜索城市
 */
public class SearchCityActivity extends BaseActivity implements CityListAdapter.CityItemListener
{
    /**
     * Message codes read in handler.dispatchMessage; both location callbacks, in startLocation and
     * in onRequestPermissionsResult, send them.
     */
    public static final int BAIDU_LBS_FAIL=1;
    public static final int BAIDU_LBS_SUCCESS=2;
    @BindView(R.id.et_input_city)
    EditText et_input_city;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.rv_city)
    RecyclerView rv_city;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    /**
     * Passed to locationHelper for each request; it is replaced with a new client after a
     * successful fix and stopped in onDestroy.
     */
    private LocationClient locationClient;
    private LocationHelper locationHelper;
    private CitySearchAdapter cityAdapter;
    private CityListAdapter contentAdapter;
    private AppApi<WeatherCityEntity> cityRequest;
    /**
     * onItemClick and onDeleteBtnCilck index this list with positions reported by contentAdapter,
     * so it must keep the same order and size as the adapter's rows.
     */
    private List<CityInfoEntity> cityList;
    /**
     * Null until a fix succeeds; onItemClick compares against it so that picking the located city
     * is not saved as the selected name.
     */
    private String locatedCity;
    /**
     * Holds the LOCATION_FAIL intent extra, 0 when absent; only -1 makes a picked city also close
     * this screen.
     */
    private int finishOnSelect;
    // 百度定位回调
    private Handler handler = new Handler()
    {
        // The Handler is created with no Looper while the activity is constructed, so it handles
        // messages on the main thread. This lets the location callbacks update the adapters from
        // there. super.dispatchMessage runs first, then the switch acts on msg.what.
        @Override
        public void dispatchMessage(Message msg)
        {
            super.dispatchMessage(msg);
            switch (msg.what)
            {
                case BAIDU_LBS_FAIL:
                    // -1 is also the index initLists sets before any fix, so a failure returns the
                    // located entry to its starting state.
                    contentAdapter.setSelectedIndex(-1);
                    contentAdapter.notifyDataSetChanged();
                    break;
                case BAIDU_LBS_SUCCESS:
                    String city=msg.getData().getString("LOCATION_CITY");
                    locatedCity=city;
                    // Stops the client that produced the fix and replaces it with a new one. A
                    // later request, such as the one after a permission grant, then starts on a
                    // fresh client, and onDestroy stops whichever client is current.
                    locationClient.stop();  // 关闭定位
                    locationClient=new LocationClient(SearchCityActivity.this);
                    // The city name is set before index 1 so that the adapter has the name when it
                    // redraws.
                    contentAdapter.setCityName(city);
                    contentAdapter.setSelectedIndex(1);
                    contentAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * 初始化View
     *
     */
    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        // Order matters: ButterKnife must bind before initLists uses rv_content and rv_city, and
        // initLists must create locationHelper, locationClient and contentAdapter before
        // startLocation uses them.
        setContentView (R.layout.activity_search_city);
        ButterKnife.bind(this);
        setSlidrCanBack();
        finishOnSelect=getIntent().getIntExtra("LOCATION_FAIL",0);
        initLists();
        startLocation();
        setListeners();
    }

    /**
     *  初始化定位及城市列表
     */
    private void initLists()
    {
        locationHelper=new LocationHelper();
        locationClient=new LocationClient(this);
        cityList=new ArrayList<>();
        // Created only once, so repeated searches reuse the same request object.
        if(cityRequest==null)
        {
            cityRequest=new AppApi<>();
        }
        contentAdapter=new CityListAdapter(this);
        contentAdapter.setSelectedIndex(-1);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setAdapter(contentAdapter);
        cityAdapter=new CitySearchAdapter(this);
        rv_city.setLayoutManager(new LinearLayoutManager(this));
        rv_city.setAdapter(cityAdapter);
        // Footer states used here: 0 when idle or after results, 1 while a search is pending
        // (afterTextChanged), 2 when a search returns no cities (handleResponse).
        cityAdapter.updateFooterState(0);
    }

    /**
     *  请求百度定位
     */
    private void startLocation()
    {
        // Replaces the empty list from initLists. When the store returns null or no cities, the
        // adapter keeps no saved cities.
        cityList= com.mirovel.forum.service.LocalDataStore.getAllCityInfos();
        if(cityList!=null&&cityList.size()>0)
        {
            contentAdapter.setCities(cityList);
        }
        // When the check returns false, no location is requested here. The request is made in
        // onRequestPermissionsResult for request code 124, once permission is granted.
        if(PermissionHelper.checkGpsPermission(this))// 检查定位权限
        {
            locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback()
            {
                @Override
                public void response(BaiduEntity baiduEntity)
                {
                    // Only the GPS and network fix types count as success; any other code takes
                    // the failure branch and shows the settings dialog.
                    if(baiduEntity.getErrorCode()==BDLocation.TypeGpsLocation||baiduEntity.getErrorCode()==BDLocation.TypeNetWorkLocation)
                    {
                        LogUtil.logWarning("定位城市："+baiduEntity.getCity());
                        // The city goes into a Bundle under LOCATION_CITY, which dispatchMessage
                        // reads back.
                        Message msg=new Message();
                        Bundle b=new Bundle();
                        b.putString("LOCATION_CITY",baiduEntity.getCity());
                        msg.setData(b);
                        msg.what = BAIDU_LBS_SUCCESS;
                        handler.sendMessage(msg);
                    }
                    else
                    {
                        handler.sendEmptyMessage(BAIDU_LBS_FAIL);
                        // 显示前往设置的对话框
                        showGpsDialog().showWithButtons("请检查是否开启GPS或Wifi及地理位置权限",
                                "去设置","取消");
                    }
                }
            });
        }
    }

    /**
     *  监听器
     */
    private void setListeners()
    {
        // Drops an insert only when the whole inserted text is exactly one space or one newline;
        // returning null keeps the input as typed. Typing "a b" key by key gives "ab", while
        // pasting "a b" in one go keeps the space.
        InputFilter inputFilter=new InputFilter()// 过滤空格及换行符的过滤器
        {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend)
            {
                if(source.equals(" ")||source.toString().contentEquals("\n"))
                {
                    return "";// 过滤掉空格或换行符
                }
                return null;
            }
        };
        // setFilters replaces any filters already set on the field, leaving only this one.
        et_input_city.setFilters(new InputFilter[]{inputFilter});
        et_input_city.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Trimming means text made only of spaces ends up in the else branch and clears
                // results instead of searching. Each change with non-empty text starts a new
                // search.
                String input=editable.toString().trim();
                if(!StringUtils.isEmpty(input))
                {
                    // Old results are cleared and the footer set to 1 before the request is sent,
                    // so the list shows a pending state.
                    cityAdapter.clearAndSetFooterState(1);
                    searchCity(input);
                }
                else
                {
                    cityAdapter.clearCities();
                }
            }
        });
        // Only gaining focus shows the search list; cancel and back are what hide it.
        et_input_city.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if(b)
                {
                    rv_city.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // setText("") below fires afterTextChanged with empty input, which clears the
                // search adapter a second time.
                if(rv_city.getVisibility()==View.VISIBLE)
                {
                    rv_city.setVisibility(View.GONE);
                    hideKeyboard();
                    et_input_city.clearFocus();
                    et_input_city.setText("");
                    cityAdapter.clearCities();
                }
                else
                {
                    finish();
                }
            }
        });
    }

    /**
     *  查询城市
     *
     * @param cityName      城市名。
     */
    private void searchCity(final String cityName)
    {
        // Results go to cityAdapter through handleResponse; a failed request shows the failed view
        // with a retry.
        cityRequest.searchCities(cityName,new ResultCallback2<WeatherCityEntity>()
        {
            @Override
            public void onSuccess(WeatherCityEntity response)
            {
                handleResponse(response);
            }

            @Override
            public void onBefore(Request request)
            {
                super.onBefore(request);
            }

            @Override
            public void onAfter()
            {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e, int id)
            {
                // The retry searches the field's current text without trimming it, unlike
                // afterTextChanged.
                Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                loadingView.showFailed(true,id);
                loadingView.setOnFailedClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        String input=""+et_input_city.getText().toString();
                        searchCity(input);
                    }
                });
            }

            // Called from onSuccess. It keeps the base onSuccess behaviour, then fills the list
            // when ret is 0 and there is data, or sets footer 2 when ret is 0 and there is none. A
            // non-zero ret changes nothing, so the footer stays at 1.
            public void handleResponse(WeatherCityEntity entity)
            {
                super.onSuccess(entity);
                if(entity.getRet()==0)
                {
                    if(entity.getData()!=null&&entity.getData().size()>0)
                    {
                        cityAdapter.setCities(entity.getData());
                        cityAdapter.updateFooterState(0);
                    }
                    else
                    {
                        cityAdapter.updateFooterState(2);
                    }
                }
            }
        });
    }

    /**
     *  初始化Window
     *
     */
    @Override
    protected void initWindow()
    {

    }

    @Override
    public void onBackPressed()
    {
        // Same reset as the cancel button, except the adapter is cleared before the text.
        if(rv_city.getVisibility()==View.VISIBLE)
        {
            rv_city.setVisibility(View.GONE);
            hideKeyboard();
            cityAdapter.clearCities();
            et_input_city.clearFocus();
            et_input_city.setText("");
        }
        else
        {
            finish();
        }
    }


    /**
     * 隐藏软键盘
     */
    private void hideKeyboard()
    {
        // Uses the input field's window token, so it hides the keyboard only when that field's
        // window is showing it.
        InputMethodManager imt = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imt.hideSoftInputFromWindow(et_input_city.getWindowToken(), 0);
    }



    @Override
    public void onItemClick(View v, int position)
    {
        // Position -1 is ignored.
        if(position!=-1)
        {
            try
            {
                Intent intent=new Intent(SearchCityActivity.this, WeatherDetailActivity.class);
                intent.putExtra("city_name",cityList.get(position).getCity_name());
                startActivity(intent);
                // When no fix has succeeded, locatedCity is null and every picked city is saved as
                // the selected name.
                if(!cityList.get(position).getCity_name().equals(locatedCity))
                {
                    AppPrefs.getInstance().setSelectName(cityList.get(position).getCity_name());
                }
                // Opened from the home weather bar after a failed location (LOCATION_FAIL -1), a
                // picked city also closes this screen.
                if(finishOnSelect==-1)
                {
                    finish();
                }
                // finish() does not end this method, so the Keyword is still posted after the
                // screen starts closing.
                MyApplication.getBus().post(new Keyword(cityList.get(position).getCity_name()));// 发送关键字
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDeleteBtnCilck(View v, int position)
    {
        try
        {
            // The ActiveAndroid delete runs first and matches rows on city_id. If it throws,
            // neither the adapter nor cityList changes.
            new Delete()
                    .from(CityInfoEntity.class)
                    .where("city_id=?",cityList.get(position).getCity_id())
                    .execute();
            // The adapter and the list drop the same position, so later positions still line up
            // between them.
            contentAdapter.removeCity(position);
            cityList.remove(position);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Null check guards onDestroy for the case where the client was never created.
        if(locationClient!=null)
        {
            locationClient.stop();  // 关闭定位
        }
        super.onDestroy();
    }

    /**
     *  定制Dialog
     *
     * @return              自定义Dialog
     */
    private CustomDialog showGpsDialog()
    {
        // Builds a new dialog on each call and leaves showing it to the caller. Cancel only
        // dismisses it; OK dismisses it and opens the system settings screen.
        final CustomDialog dialog = new CustomDialog(SearchCityActivity.this, R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.getOkButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return dialog;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults)
    {
        // Only request code 124 is handled here; any other code goes to the base class.
        if(requestCode== 124)
        {
            // On a grant, the same location request and callback as in startLocation are used. An
            // empty or denied result sends only the failure message and shows no dialog.
            if (grantResults.length>0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback()
                {
                    @Override
                    public void response(BaiduEntity baiduEntity)
                    {
                        if(baiduEntity.getErrorCode()==BDLocation.TypeGpsLocation||baiduEntity.getErrorCode()==BDLocation.TypeNetWorkLocation)
                        {
                            LogUtil.logWarning("定位城市："+baiduEntity.getCity());
                            Message msg=new Message();
                            Bundle b=new Bundle();
                            b.putString("LOCATION_CITY",baiduEntity.getCity());
                            msg.setData(b);
                            msg.what = BAIDU_LBS_SUCCESS;
                            handler.sendMessage(msg);
                        }
                        else
                        {
                            handler.sendEmptyMessage(BAIDU_LBS_FAIL);
                            // 显示前往设置的对话框
                            showGpsDialog().showWithButtons("请检查是否开启GPS或Wifi及地理位置权限","去设置","取消");
                        }
                    }
                });
            }
            else
            {
                handler.sendEmptyMessage(BAIDU_LBS_FAIL);
            }
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
