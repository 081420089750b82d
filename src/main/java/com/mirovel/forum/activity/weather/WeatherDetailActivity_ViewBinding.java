/*
 * Connects WeatherDetailActivity's view fields to the views in its layout and later releases them.
 * The constructor looks up each view by id under source and writes it straight into the activity's
 * field, which works because those fields have package access and this class sits in the same
 * package. unbind is the reverse: it clears the stored target, then sets every field the
 * constructor filled back to null. A @BindView field added to the activity without a matching line
 * in both places stays null or keeps its view. Construction comes before unbind, and unbind may
 * run once; a second call throws.
 */
package com.mirovel.forum.activity.weather;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.mirovel.forum.wedgit.CircleIndicator;
import com.mirovel.forum.wedgit.CyclePaiViewPager;
import com.mirovel.forum.wedgit.WeatherView.Weather24HourView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 天气详情
 */
public class WeatherDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound: non-null from construction until unbind, whose null check uses it
     * to detect a repeated call.
     */
    private WeatherDetailActivity target;

    /**
     * Every lookup is required. If an id is absent under source, or the view is not of the
     * requested class, Utils throws, and the quoted field name in the third argument identifies
     * the field in that error. A failure partway leaves the fields assigned before it already set.
     */
    public WeatherDetailActivity_ViewBinding(WeatherDetailActivity target, View source) {
        this.target = target;
        //当前天气
        target.sdvHead = Utils.findRequiredViewAsType(source, R.id.sdv_weather_head, "field 'sdvHead'", SimpleDraweeView.class);
        target.imvWeatherTerm = Utils.findRequiredViewAsType(source, R.id.imv_weather_term, "field 'imvWeatherTerm'", ImageView.class);
        target.tvHeaderTemperature = Utils.findRequiredViewAsType(source, R.id.tv_header_temperature, "field 'tvHeaderTemperature'", TextView.class);
        target.tvHeaderCity = Utils.findRequiredViewAsType(source, R.id.tv_header_city, "field 'tvHeaderCity'", TextView.class);
        target.tv_lunar = Utils.findRequiredViewAsType(source, R.id.tv_lunar, "field 'tv_lunar'", TextView.class);
        // Divider views are fetched with findRequiredView and no type because their fields are
        // declared as plain View; the other lines pass the field's class so the result comes back
        // already cast.
        target.viewHeaderLine = Utils.findRequiredView(source, R.id.view_header_line, "field 'viewHeaderLine'");
        target.tvHeaderWeather = Utils.findRequiredViewAsType(source, R.id.tv_header_weather, "field 'tvHeaderWeather'", TextView.class);
        target.tvWind = Utils.findRequiredViewAsType(source, R.id.tv_wind, "field 'tvWind'", TextView.class);
        target.tvWindValue = Utils.findRequiredViewAsType(source, R.id.tv_wind_value, "field 'tvWindValue'", TextView.class);
        target.tvRay = Utils.findRequiredViewAsType(source, R.id.tv_ray, "field 'tvRay'", TextView.class);
        //天气走势
        target.weather24HourView = Utils.findRequiredViewAsType(source, R.id.weather24HourView, "field 'weather24HourView'", Weather24HourView.class);
        //指数
        target.tvRayValue = Utils.findRequiredViewAsType(source, R.id.tv_ray_value, "field 'tvRayValue'", TextView.class);
        target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
        target.tvIndexValue = Utils.findRequiredViewAsType(source, R.id.tv_index_value, "field 'tvIndexValue'", TextView.class);
        //天气
        target.imvWeatherFirst = Utils.findRequiredViewAsType(source, R.id.imv_weather_first, "field 'imvWeatherFirst'", ImageView.class);
        // Each forecast row binds six views (icon, day, weather, divider line, index and
        // temperature), repeated below for the second and third rows in the order showForecast
        // fills them.
        target.tvFirstDay = Utils.findRequiredViewAsType(source, R.id.tv_first_day, "field 'tvFirstDay'", TextView.class);
        target.tvFirstDayWeather = Utils.findRequiredViewAsType(source, R.id.tv_first_day_weather, "field 'tvFirstDayWeather'", TextView.class);
        target.viewFirstDayLine = Utils.findRequiredView(source, R.id.view_first_day_line, "field 'viewFirstDayLine'");
        target.tvFirstDayIndex = Utils.findRequiredViewAsType(source, R.id.tv_first_day_index, "field 'tvFirstDayIndex'", TextView.class);
        target.tvFirstDayTemperature = Utils.findRequiredViewAsType(source, R.id.tv_first_day_temperature, "field 'tvFirstDayTemperature'", TextView.class);
        target.imvWeatherSecond = Utils.findRequiredViewAsType(source, R.id.imv_weather_second, "field 'imvWeatherSecond'", ImageView.class);
        target.tvSecondDay = Utils.findRequiredViewAsType(source, R.id.tv_second_day, "field 'tvSecondDay'", TextView.class);
        target.tvSecondDayWeather = Utils.findRequiredViewAsType(source, R.id.tv_second_day_weather, "field 'tvSecondDayWeather'", TextView.class);
        target.viewSecondDayLine = Utils.findRequiredView(source, R.id.view_second_day_line, "field 'viewSecondDayLine'");
        target.tvSecondDayIndex = Utils.findRequiredViewAsType(source, R.id.tv_second_day_index, "field 'tvSecondDayIndex'", TextView.class);
        target.tvSecondDayTemperature = Utils.findRequiredViewAsType(source, R.id.tv_second_day_temperature, "field 'tvSecondDayTemperature'", TextView.class);
        target.imvWeatherThird = Utils.findRequiredViewAsType(source, R.id.imv_weather_third, "field 'imvWeatherThird'", ImageView.class);
        target.tvThirdDay = Utils.findRequiredViewAsType(source, R.id.tv_third_day, "field 'tvThirdDay'", TextView.class);
        target.tvThirdDayWeather = Utils.findRequiredViewAsType(source, R.id.tv_third_day_weather, "field 'tvThirdDayWeather'", TextView.class);
        target.viewThirdDayLine = Utils.findRequiredView(source, R.id.view_third_day_line, "field 'viewThirdDayLine'");
        target.tvThirdDayIndex = Utils.findRequiredViewAsType(source, R.id.tv_third_day_index, "field 'tvThirdDayIndex'", TextView.class);
        target.tvThirdDayTemperature = Utils.findRequiredViewAsType(source, R.id.tv_third_day_temperature, "field 'tvThirdDayTemperature'", TextView.class);
        //15天预测
        target.tvSee15Day = Utils.findRequiredViewAsType(source, R.id.tv_see_15_day, "field 'tvSee15Day'", TextView.class);
        //出行建议
        target.imvAdviseTemperature = Utils.findRequiredViewAsType(source, R.id.imv_advise_temperature, "field 'imvAdviseTemperature'", ImageView.class);
        // The advice block binds an icon, a title and a detail view per row; the activity writes
        // only the titles and details, by list position 0 to 3.
        target.tvAdviseTemperature = Utils.findRequiredViewAsType(source, R.id.tv_advise_temperature, "field 'tvAdviseTemperature'", TextView.class);
        target.tvAdviseTemperatureDetail = Utils.findRequiredViewAsType(source, R.id.tv_advise_temperature_detail, "field 'tvAdviseTemperatureDetail'", TextView.class);
        target.imvAdviseRay = Utils.findRequiredViewAsType(source, R.id.imv_advise_ray, "field 'imvAdviseRay'", ImageView.class);
        target.tvAdviseRay = Utils.findRequiredViewAsType(source, R.id.tv_advise_ray, "field 'tvAdviseRay'", TextView.class);
        target.tvAdviseRayDetail = Utils.findRequiredViewAsType(source, R.id.tv_advise_ray_detail, "field 'tvAdviseRayDetail'", TextView.class);
        target.imvAdvisePm = Utils.findRequiredViewAsType(source, R.id.imv_advise_pm, "field 'imvAdvisePm'", ImageView.class);
        target.tvAdvisePm = Utils.findRequiredViewAsType(source, R.id.tv_advise_pm, "field 'tvAdvisePm'", TextView.class);
        target.tvAdvisePmDetail = Utils.findRequiredViewAsType(source, R.id.tv_advise_pm_detail, "field 'tvAdvisePmDetail'", TextView.class);
        target.imvAdviseClothes = Utils.findRequiredViewAsType(source, R.id.imv_advise_clothes, "field 'imvAdviseClothes'", ImageView.class);
        target.tvAdviseClothes = Utils.findRequiredViewAsType(source, R.id.tv_advise_clothes, "field 'tvAdviseClothes'", TextView.class);
        target.tvAdviseClothesDetail = Utils.findRequiredViewAsType(source, R.id.tv_advise_clothes_detail, "field 'tvAdviseClothesDetail'", TextView.class);
        // The screen's root container is bound like the others, so a layout without this id fails
        // at bind time.
        target.activityWeatherDetail = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail, "field 'activityWeatherDetail'", FrameLayout.class);
        //toolbar
        target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rl_toolbar'", RelativeLayout.class);
        // The back and add-city buttons get their click listener in initViews, which runs after
        // this constructor has filled these fields.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.iv_add_city = Utils.findRequiredViewAsType(source, R.id.iv_add_city, "field 'iv_add_city'", ImageView.class);
        //广告
        target.rl_ad = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rl_ad'", RelativeLayout.class);
        // cycleViewpager must be a CyclePaiViewPager because showAd calls its setItemCount,
        // setPagerType and startCycle; a view of another class with this id fails the type check.
        target.cycleViewpager = Utils.findRequiredViewAsType(source, R.id.cycleViewpager, "field 'cycleViewpager'", CyclePaiViewPager.class);
        target.indicator_default = Utils.findRequiredViewAsType(source, R.id.indicator_default, "field 'indicator_default'", CircleIndicator.class);
        // tv_ad_divide is looked up untyped because the field is a plain View; showAd only changes
        // its visibility.
        target.tv_ad_divide =  Utils.findRequiredView(source, R.id.tv_ad_divide, "field 'tv_ad_divide'");
    }

    @Override
    public void unbind() {
        // Reading target into a local lets the field be cleared before the views are released, and
        // once this.target is null a second unbind reaches the throw instead of running again.
        WeatherDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // From here on the binding no longer refers to the activity, and only the local copy is
        // used to reset its fields.
        this.target = null;

        //当前天气
        target.sdvHead = null;
        // Every field the constructor set is reset, in the same grouping, so the activity holds no
        // view references afterward; activity code that touches one of these views after unbind
        // meets null.
        target.imvWeatherTerm = null;
        target.tvHeaderTemperature = null;
        target.tvHeaderCity = null;
        target.tv_lunar = null;
        target.viewHeaderLine = null;
        target.tvHeaderWeather = null;
        target.tvWind = null;
        target.tvWindValue = null;
        target.tvRay = null;
        //天气走势
        target.weather24HourView = null;
        //指数
        target.tvRayValue = null;
        target.tvIndex = null;
        target.tvIndexValue = null;
        //天气
        target.imvWeatherFirst = null;
        target.tvFirstDay = null;
        target.tvFirstDayWeather = null;
        target.viewFirstDayLine = null;
        target.tvFirstDayIndex = null;
        target.tvFirstDayTemperature = null;
        target.imvWeatherSecond = null;
        target.tvSecondDay = null;
        target.tvSecondDayWeather = null;
        target.viewSecondDayLine = null;
        target.tvSecondDayIndex = null;
        target.tvSecondDayTemperature = null;
        target.imvWeatherThird = null;
        target.tvThirdDay = null;
        target.tvThirdDayWeather = null;
        target.viewThirdDayLine = null;
        target.tvThirdDayIndex = null;
        target.tvThirdDayTemperature = null;
        //15天预测
        target.tvSee15Day = null;
        //出行建议
        target.imvAdviseTemperature = null;
        target.tvAdviseTemperature = null;
        target.tvAdviseTemperatureDetail = null;
        target.imvAdviseRay = null;
        target.tvAdviseRay = null;
        target.tvAdviseRayDetail = null;
        target.imvAdvisePm = null;
        target.tvAdvisePm = null;
        target.tvAdvisePmDetail = null;
        target.imvAdviseClothes = null;
        target.tvAdviseClothes = null;
        target.tvAdviseClothesDetail = null;
        target.activityWeatherDetail = null;
        //toolbar

        target.rl_toolbar = null;
        // The toolbar, buttons and ad views are released last, matching the order in which they
        // were bound.
        target.iv_back = null;
        target.iv_add_city = null;
        //广告
        target.rl_ad = null;
        // unbind touches only the fields and calls no method on the views, so their listeners,
        // adapters and the pager's cycle are left as they are.
        target.cycleViewpager = null;
        target.indicator_default = null;
        target.tv_ad_divide = null;
    }
}
