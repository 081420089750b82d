/*
 * Shows a 15-day weather chart for the city passed in the city_name extra. initViews binds the
 * view and calls loadForecast, which sends the request through AppApi and gives the data to
 * weather15DayView. A network error or a non-zero ret both show the failed view, and tapping it
 * calls loadForecast again, which reuses the same request object.
 */
package com.mirovel.forum.activity.weather;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.api.AppApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.weather.Weather15DayEntity;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.wedgit.WeatherView.Weather15DayView;
import com.squareup.okhttp.Request;

/**
 *  15天天气变化曲线
 */
public class Weather15DayActivity extends BaseActivity
{
    @BindView(R.id.weather15DayView)
    Weather15DayView weather15DayView;

    /**
     * After initViews this is never null: a missing or empty extra becomes "", and that value is
     * still sent to loadWeatherDays.
     */
    private String cityName;
    private AppApi<Weather15DayEntity> forecastRequest;

    /**
     * 初始化View
     *
     */
    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        setContentView (R.layout.activity_weather15_day);
        ButterKnife.bind(this);
        setSlidrCanBack();
        cityName=getIntent().getStringExtra("city_name");
        if(StringUtils.isEmpty(cityName))
        {
            cityName="";
        }
        loadForecast();
    }

    /**
     *  请求15天天气数据
     */
    private void loadForecast()
    {
        // Created on the first load only; retries reuse it.
        if(forecastRequest==null)
        {
            forecastRequest=new AppApi<>();
        }
        forecastRequest.loadWeatherDays(cityName, new ResultCallback2<Weather15DayEntity>()
        {
            @Override
            public void onSuccess(Weather15DayEntity response)
            {
                handleResponse(response);
            }

            @Override
            public void onBefore(Request request)
            {
                super.onBefore(request);
                // The loading view is shown before every request, retries included.
                loadingView.showLoading(false);
            }

            @Override
            public void onAfter()
            {
                super.onAfter();
            }

            // Each failure sets a new click listener, replacing the previous one, so one tap
            // starts one retry.
            @Override
            public void onError(Request call, Exception e, int id)
            {
                loadingView.showFailed(false,id);
                loadingView.setOnFailedClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        loadForecast();
                    }
                });
            }

            // Called from onSuccess. The loading view is dismissed before ret is checked, and is
            // shown again as failed when ret is non-zero, with ret passed where onError passes id.
            public void handleResponse(Weather15DayEntity entity)
            {
                super.onSuccess(entity);
                loadingView.dismissLoadingView();
                if(entity.getRet()==0)
                {
                    weather15DayView.setData(entity.getData());
                }
                else
                {
                    loadingView.showFailed(false,entity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            loadForecast();
                        }
                    });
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
        // Back simply closes the screen, and backClick does the same.
        finish();
    }

    public void backClick(View view)
    {
        onBackPressed();
    }
}
