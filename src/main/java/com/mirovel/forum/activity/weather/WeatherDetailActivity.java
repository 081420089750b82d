/*
 * Shows the weather for one city with a strip of ads above it. initViews binds the views, sizes
 * the toolbar and ad strip, reads the city name from the intent and calls loadWeather. onNewIntent
 * repeats the read and the load for a newly delivered intent. When the response has ret 0,
 * loadWeather hands its data to the show methods, which fill the ad pager, current conditions,
 * three-day forecast, 24-hour chart and advice rows in that order. Failed requests and non-zero
 * ret codes leave the loading view in its failed state, where a tap reruns loadWeather; cityName
 * and adList carry over between loads.
 */
package com.mirovel.forum.activity.weather;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.api.AppApi;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.weather.WeatherAdviseEntity;
import com.mirovel.forum.entity.weather.WeatherDetailDataEntity;
import com.mirovel.forum.entity.weather.WeatherDetailEntity;
import com.mirovel.forum.entity.weather.WeatherHourEntity;
import com.mirovel.forum.fragment.adapter.AdPagerAdapter;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.wedgit.CircleIndicator;
import com.mirovel.forum.wedgit.CyclePaiViewPager;
import com.mirovel.forum.wedgit.WeatherView.Weather24HourView;
import com.mirovel.forum.wedgit.WeatherView.WeatherIconMapper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气详情及广告
 */

public class WeatherDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_add_city)
    ImageView iv_add_city;
    /**
     * One loader serves the first load, each retry and each reload from onNewIntent.
     */
    private AppApi<WeatherDetailEntity> dataLoader;
    /**
     * City whose weather is requested: written by initViews and onNewIntent, read by loadWeather
     * and by the 15-day click, which forwards it unchanged.
     */
    private String cityName;
    @BindView(R.id.sdv_weather_head)
    SimpleDraweeView sdvHead;
    @BindView(R.id.imv_weather_term)
    ImageView imvWeatherTerm;
    @BindView(R.id.tv_header_temperature)
    TextView tvHeaderTemperature;
    @BindView(R.id.tv_header_city)
    TextView tvHeaderCity;
    @BindView(R.id.tv_lunar)
    TextView tv_lunar;
    @BindView(R.id.view_header_line)
    View viewHeaderLine;
    @BindView(R.id.tv_header_weather)
    TextView tvHeaderWeather;
    @BindView(R.id.tv_wind)
    TextView tvWind;
    @BindView(R.id.tv_wind_value)
    TextView tvWindValue;
    @BindView(R.id.tv_ray)
    TextView tvRay;
    @BindView(R.id.weather24HourView)
    Weather24HourView weather24HourView;
    @BindView(R.id.tv_ray_value)
    TextView tvRayValue;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.tv_index_value)
    TextView tvIndexValue;
    @BindView(R.id.imv_weather_first)
    ImageView imvWeatherFirst;
    @BindView(R.id.tv_first_day)
    TextView tvFirstDay;
    @BindView(R.id.tv_first_day_weather)
    TextView tvFirstDayWeather;
    @BindView(R.id.view_first_day_line)
    View viewFirstDayLine;
    @BindView(R.id.tv_first_day_index)
    TextView tvFirstDayIndex;
    @BindView(R.id.tv_first_day_temperature)
    TextView tvFirstDayTemperature;
    @BindView(R.id.imv_weather_second)
    ImageView imvWeatherSecond;
    @BindView(R.id.tv_second_day)
    TextView tvSecondDay;
    @BindView(R.id.tv_second_day_weather)
    TextView tvSecondDayWeather;
    @BindView(R.id.view_second_day_line)
    View viewSecondDayLine;
    @BindView(R.id.tv_second_day_index)
    TextView tvSecondDayIndex;
    @BindView(R.id.tv_second_day_temperature)
    TextView tvSecondDayTemperature;
    @BindView(R.id.imv_weather_third)
    ImageView imvWeatherThird;
    @BindView(R.id.tv_third_day)
    TextView tvThirdDay;
    @BindView(R.id.tv_third_day_weather)
    TextView tvThirdDayWeather;
    @BindView(R.id.view_third_day_line)
    View viewThirdDayLine;
    @BindView(R.id.tv_third_day_index)
    TextView tvThirdDayIndex;
    @BindView(R.id.tv_third_day_temperature)
    TextView tvThirdDayTemperature;
    @BindView(R.id.tv_see_15_day)
    TextView tvSee15Day;
    @BindView(R.id.imv_advise_temperature)
    ImageView imvAdviseTemperature;
    @BindView(R.id.tv_advise_temperature)
    TextView tvAdviseTemperature;
    @BindView(R.id.tv_advise_temperature_detail)
    TextView tvAdviseTemperatureDetail;
    @BindView(R.id.imv_advise_ray)
    ImageView imvAdviseRay;
    @BindView(R.id.tv_advise_ray)
    TextView tvAdviseRay;
    @BindView(R.id.tv_advise_ray_detail)
    TextView tvAdviseRayDetail;
    @BindView(R.id.imv_advise_pm)
    ImageView imvAdvisePm;
    @BindView(R.id.tv_advise_pm)
    TextView tvAdvisePm;
    @BindView(R.id.tv_advise_pm_detail)
    TextView tvAdvisePmDetail;
    @BindView(R.id.imv_advise_clothes)
    ImageView imvAdviseClothes;
    @BindView(R.id.tv_advise_clothes)
    TextView tvAdviseClothes;
    @BindView(R.id.tv_advise_clothes_detail)
    TextView tvAdviseClothesDetail;
    @BindView(R.id.activity_weather_detail)
    FrameLayout activityWeatherDetail;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rl_toolbar;
    /**
     * Backing list for the ad pager: created once in initAdStrip, then cleared and refilled by
     * showAd on every successful load, so a reload replaces the previous ads instead of adding to
     * them.
     */
    private List<WeatherDetailDataEntity.WeatherAdEntity> adList;
    @BindView(R.id.rl_ad)
    RelativeLayout rl_ad;
    @BindView(R.id.cycleViewpager)
    CyclePaiViewPager cycleViewpager;      //轮播
    @BindView(R.id.indicator_default)
    CircleIndicator indicator_default;     //轮播指示器
    @BindView(R.id.tv_ad_divide)
    View tv_ad_divide;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_weather_detail);
        StatusBarUtil.setTranslucentStatus(this);
        setBarStatus(false);
        // Runs after setContentView because the bindings look views up by id in the inflated
        // layout; called earlier, the required lookups find nothing and throw.
        ButterKnife.bind(this);
        setSlidrCanBack();
        // From API 19 up, the toolbar's top margin is set to the status bar height so the toolbar
        // starts below the status bar area; on 18 and below the margin is zero. The cast assumes
        // rl_toolbar's parent is a FrameLayout.
        if (Build.VERSION.SDK_INT <= 18) {
            ((FrameLayout.LayoutParams) rl_toolbar.getLayoutParams()).topMargin = 0;
        } else {
            ((FrameLayout.LayoutParams) rl_toolbar.getLayoutParams()).topMargin = DensityUtil.getStatusBarHeight(this);
        }
        dataLoader = new AppApi<>();
        cityName = getIntent().getStringExtra("city_name");
        // A missing or empty "city_name" extra becomes "", so cityName is never null when it is
        // passed to loadWeatherDetail or forwarded to Weather15DayActivity.
        cityName = StringUtils.isEmpty(cityName) ? "" : cityName;
        // initAdStrip creates adList, which showAd later clears and refills once the load
        // succeeds.
        initAdStrip();      //广告
        loadWeather();
        iv_add_city.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }
    /**
     * 初始化广告列表，并按屏幕宽度设置广告轮播的高度
     */
    private void initAdStrip() {
        adList = new ArrayList<>();

        // The ad container's height follows screen width at a fixed ratio, truncated to an int: a
        // screenWidth of 1080 gives (int)(1080 / 3.3023) = 327. The pager gets the same height so
        // it fills the container.
        rl_ad.getLayoutParams().height = (int) (AppConfig.screenWidth / 3.3023);
        cycleViewpager.getLayoutParams().height = (int) (AppConfig.screenWidth / 3.3023);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // started the activity.
        setIntent(intent);
        // Reads the city again and reloads, replacing what the earlier load showed; the
        // empty-string fallback matches initViews.
        cityName = intent.getStringExtra("city_name");
        cityName = StringUtils.isEmpty(cityName) ? "" : cityName;
        loadWeather();
    }

    private void loadWeather() {
        // Each call starts a fresh request for the current cityName, so a retry after onNewIntent
        // asks for the new city.
        dataLoader.loadWeatherDetail(cityName, new ResultCallback2<WeatherDetailEntity>() {
            @Override
            public void onSuccess(WeatherDetailEntity response) {
                showSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Runs before the request is sent, so the loading state appears on the first load,
                // on each retry and on each onNewIntent reload.
                loadingView.showLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // On a transport failure, the failed state shows the callback's errorCode. Its tap
                // listener calls loadWeather again, which passes through onBefore and shows
                // loading anew.
                loadingView.showFailed(false, errorCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadWeather();
                    }
                });
            }

            public void showSuccess(WeatherDetailEntity data) {
                // Uses super because this class's onSuccess calls showSuccess, so calling
                // onSuccess here would loop. The loading view is dismissed before either branch,
                // and the failed branch then shows its own state.
                super.onSuccess(data);
                loadingView.dismissLoadingView();
                // Only ret 0 counts as success. The sections below run in order and only showAd
                // catches its own exceptions, so a failure in the ads still lets the weather
                // render, while an exception thrown by a later section skips the sections after
                // it.
                if (data.getRet() == 0) {
                    showAd(data.getData());
                    showCurrentWeather(data.getData());
                    showForecast(data.getData());
                    showHourly(data.getData().getHourData());
                    showAdvice(data.getData().getAdvices());
                } else {
                    // A non-zero ret goes through the same failed state as a transport error, with
                    // ret itself as the error code, and tapping it retries the same city.
                    loadingView.showFailed(false, data.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadWeather();
                        }
                    });
                }
            }
        });
    }

    private void showAd(WeatherDetailDataEntity data) {

        try {
            // There are three outcomes. Missing data or a missing ad list, and an empty list, both
            // hide the strip and its divider; a non-empty list shows both and builds a new adapter
            // on each load.
            if (data != null && data.getAd() != null) {
                adList.clear();
                adList.addAll(data.getAd());
                if (adList.size() == 0) {
                    rl_ad.setVisibility(View.GONE);
                    tv_ad_divide.setVisibility(View.GONE);

                } else {
                    rl_ad.setVisibility(View.VISIBLE);
                    tv_ad_divide.setVisibility(View.VISIBLE);
                    AdPagerAdapter adapter = new AdPagerAdapter(context);
                    adapter.setData(adList);
                    cycleViewpager.setAdapter(adapter);//设置适配器
                    // setItemCount gets the real number of ads, taken from adList after the
                    // refill.
                    cycleViewpager.setItemCount(adList.size());
                    indicator_default.setViewPager(cycleViewpager);
                    // The ad count picks the pager type: three ads give type 1 with the indicator
                    // shown, while one ad gives type 0 with the indicator hidden. startCycle runs
                    // in both cases.
                    if(adList.size()>1){
                        cycleViewpager.setPagerType(1);
                        indicator_default.setVisibility(View.VISIBLE);
                        indicator_default.setViewPager(cycleViewpager);
                    }else{
                        cycleViewpager.setPagerType(0);
                        indicator_default.setVisibility(View.GONE);
                    }
                    cycleViewpager.startCycle();               //开启循环
                }


            } else {
                rl_ad.setVisibility(View.GONE);
                tv_ad_divide.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Exceptions from the ad views are printed and swallowed, so showSuccess goes on to
            // render the weather sections.
            e.printStackTrace();
        }
    }

    private void showCurrentWeather(WeatherDetailDataEntity data) {
        // Copies each header value from the response into its view with no formatting; data must
        // be non-null here.
        tvHeaderTemperature.setText(data.getTemperature());
        tvHeaderCity.setText(data.getArea());
        tv_lunar.setText(data.getLunar());
        tvHeaderWeather.setText(data.getWeather());
        tvWind.setText(data.getWind_direction());
        tvWindValue.setText(data.getWind_power());
        tvRay.setText(data.getUv());
        tvRayValue.setText(data.getUv_power());
        tvIndex.setText(data.getAir());
        tvIndexValue.setText(data.getAir_quality());
        imvWeatherTerm.setImageResource(data.getWeatherTermImg(data.getSeason()));
        sdvHead.setImageURI(Uri.parse("res:///" + data.getWeatherHeadBgImg(data.getWeather_code())));
    }

    private void showForecast(WeatherDetailDataEntity data) {
        // T1, T2 and T3 fill the three forecast rows in order, each with date, weather,
        // temperature, air quality and an icon mapped from its weather code by WeatherIconMapper;
        // all three must be non-null.
        tvFirstDay.setText(data.getT1().getDate());
        tvFirstDayWeather.setText(data.getT1().getWeather());
        tvFirstDayTemperature.setText(data.getT1().getTemperature());
        tvFirstDayIndex.setText(data.getT1().getAir_quality());
        imvWeatherFirst.setImageResource(WeatherIconMapper.getWeatherIconRes(data.getT1().getWeather_code()));
        tvSecondDay.setText(data.getT2().getDate());
        tvSecondDayWeather.setText(data.getT2().getWeather());
        tvSecondDayTemperature.setText(data.getT2().getTemperature());
        tvSecondDayIndex.setText(data.getT2().getAir_quality());
        imvWeatherSecond.setImageResource(WeatherIconMapper.getWeatherIconRes(data.getT2().getWeather_code()));
        tvThirdDay.setText(data.getT3().getDate());
        tvThirdDayWeather.setText(data.getT3().getWeather());
        tvThirdDayTemperature.setText(data.getT3().getTemperature());
        tvThirdDayIndex.setText(data.getT3().getAir_quality());
        imvWeatherThird.setImageResource(WeatherIconMapper.getWeatherIconRes(data.getT3().getWeather_code()));
        // The 15-day link gets its listener only here, so it does nothing until a load has
        // succeeded; later loads set the same listener again.
        tvSee15Day.setOnClickListener(this);
    }

    private void showHourly(List<WeatherHourEntity> data) {
        // The hourly list is handed to the chart view as is, and the drawing is left to
        // Weather24HourView.
        weather24HourView.setData(data);
    }

    private void showAdvice(List<WeatherAdviseEntity> data) {
        // Advice rows are matched by position: 0 temperature, 1 ray, 2 PM, 3 clothes. The list
        // needs at least four entries because get on a shorter list throws
        // IndexOutOfBoundsException, and entries past index 3 are ignored. The advice icons keep
        // whatever the layout gives them.
        tvAdviseTemperature.setText(data.get(0).getTitle());
        tvAdviseTemperatureDetail.setText(data.get(0).getDetail());
        tvAdviseRay.setText(data.get(1).getTitle());
        tvAdviseRayDetail.setText(data.get(1).getDetail());
        tvAdvisePm.setText(data.get(2).getTitle());
        tvAdvisePmDetail.setText(data.get(2).getDetail());
        tvAdviseClothes.setText(data.get(3).getTitle());
        tvAdviseClothesDetail.setText(data.get(3).getDetail());
    }

    @Override
    protected void initWindow() {

    }

    @Override
    public void onBackPressed() {
        // Back closes this activity directly with finish.
        finish();
    }

    /**
     * Public with a single View parameter, the signature an android:onClick attribute in a layout
     * requires; it takes the same path as the system back key.
     */
    public void backClick(View view) {
        onBackPressed();
    }


    @Override
    public void onClick(View v) {
        // Dispatches clicks from the back button, the add-city button and the 15-day link; any
        // other id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add_city:
                // Opens city search as a new activity on top of this one, and this screen stays
                // open beneath it.
                startActivity(new Intent(this, SearchCityActivity.class));
                break;
            case R.id.tv_see_15_day:
                Intent intent = new Intent(this, Weather15DayActivity.class);
                // Forwards the current city, which initViews and onNewIntent keep non-null.
                intent.putExtra("city_name", cityName);
                startActivity(intent);
                break;
        }
    }

}
