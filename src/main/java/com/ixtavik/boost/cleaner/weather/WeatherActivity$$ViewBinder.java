/*
 * Wires WeatherActivity's view fields to the views of its inflated layout, then clears them again.
 * bind looks up each layout id in the given source, casts the found view to the field's declared
 * type and stores it directly in the target's field. The activity must keep those fields
 * non-private so this same-package class can assign them. unbind sets the same fields back to
 * null, so a field added to one method belongs in the other as well.
 */
package com.ixtavik.boost.cleaner.weather;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.R;

/**
 * T may be WeatherActivity or any subclass of it, because every field is assigned through the base
 * type.
 */
public class WeatherActivity$$ViewBinder<T extends WeatherActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing id makes the finder fail with a message built from the
   * quoted field description, so a layout lacking any of these views cannot be bound. A view of
   * the wrong type fails in castView. The single view variable is reused for each lookup and only
   * carries the result from find to cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only labels the field in error messages; the field that is actually
    // assigned is the one on the next line.
    view = finder.findRequiredView(source, R.id.today_top_layout, "field 'mTopLayout'");
    target.mTopLayout = finder.castView(view, R.id.today_top_layout, "field 'mTopLayout'");
    view = finder.findRequiredView(source, R.id.today_weather_temp, "field 'mTemp'");
    target.mTemp = finder.castView(view, R.id.today_weather_temp, "field 'mTemp'");
    view = finder.findRequiredView(source, R.id.today_weather_states, "field 'mStates'");
    target.mStates = finder.castView(view, R.id.today_weather_states, "field 'mStates'");
    view = finder.findRequiredView(source, R.id.today_weather_min, "field 'mTempMin'");
    target.mTempMin = finder.castView(view, R.id.today_weather_min, "field 'mTempMin'");
    view = finder.findRequiredView(source, R.id.today_weather_max, "field 'mTempMax'");
    target.mTempMax = finder.castView(view, R.id.today_weather_max, "field 'mTempMax'");
    view = finder.findRequiredView(source, R.id.tv_sunrise_content, "field 'mSunriseText'");
    target.mSunriseText = finder.castView(view, R.id.tv_sunrise_content, "field 'mSunriseText'");
    view = finder.findRequiredView(source, R.id.tv_sunset_content, "field 'mSunsetText'");
    target.mSunsetText = finder.castView(view, R.id.tv_sunset_content, "field 'mSunsetText'");
    view = finder.findRequiredView(source, R.id.humidity_text, "field 'mHumidityText'");
    target.mHumidityText = finder.castView(view, R.id.humidity_text, "field 'mHumidityText'");
    view = finder.findRequiredView(source, R.id.pressure_text, "field 'mPressureText'");
    target.mPressureText = finder.castView(view, R.id.pressure_text, "field 'mPressureText'");
    view = finder.findRequiredView(source, R.id.visibility_text, "field 'mVisibilityText'");
    target.mVisibilityText = finder.castView(view, R.id.visibility_text, "field 'mVisibilityText'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.today_weather_icon, "field 'mWeatherIcon'");
    target.mWeatherIcon = finder.castView(view, R.id.today_weather_icon, "field 'mWeatherIcon'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTimeTextView'");
    target.mTimeTextView = finder.castView(view, R.id.time, "field 'mTimeTextView'");
    view = finder.findRequiredView(source, R.id.hourChartView, "field 'mHourChartView'");
    target.mHourChartView = finder.castView(view, R.id.hourChartView, "field 'mHourChartView'");
    view = finder.findRequiredView(source, R.id.dayChartView, "field 'mDayChartView'");
    target.mDayChartView = finder.castView(view, R.id.dayChartView, "field 'mDayChartView'");
    view = finder.findRequiredView(source, R.id.wind_speed, "field 'mWindText'");
    target.mWindText = finder.castView(view, R.id.wind_speed, "field 'mWindText'");
    view = finder.findRequiredView(source, R.id.wind_speed2, "field 'mWindText2'");
    target.mWindText2 = finder.castView(view, R.id.wind_speed2, "field 'mWindText2'");
    view = finder.findRequiredView(source, R.id.today_weather_feelslike, "field 'mFeelsLike'");
    target.mFeelsLike = finder.castView(view, R.id.today_weather_feelslike, "field 'mFeelsLike'");
    view = finder.findRequiredView(source, R.id.refresh_time, "field 'mRefreshTime'");
    target.mRefreshTime = finder.castView(view, R.id.refresh_time, "field 'mRefreshTime'");
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDatalayout'");
    target.mDatalayout = finder.castView(view, R.id.data_layout, "field 'mDatalayout'");
    // The field name mDataSorce is used exactly as the activity declares it, so renaming it means
    // changing this binder and unbind as well.
    view = finder.findRequiredView(source, R.id.data_source, "field 'mDataSorce'");
    target.mDataSorce = finder.castView(view, R.id.data_source, "field 'mDataSorce'");
    view = finder.findRequiredView(source, R.id.windPath, "field 'mWindPath'");
    target.mWindPath = finder.castView(view, R.id.windPath, "field 'mWindPath'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // mToolbar is bound last; WeatherActivity.onCreate hands it to setSupportActionBar after bind
    // returns.
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * Releases the target's references to all 24 views bound above, so it no longer holds them; the
   * views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.mTopLayout = null;
    target.mTemp = null;
    target.mStates = null;
    target.mTempMin = null;
    target.mTempMax = null;
    target.mSunriseText = null;
    target.mSunsetText = null;
    target.mHumidityText = null;
    target.mPressureText = null;
    target.mVisibilityText = null;
    target.mRefreshLayout = null;
    target.mWeatherIcon = null;
    target.mScrollView = null;
    target.mTimeTextView = null;
    target.mHourChartView = null;
    target.mDayChartView = null;
    target.mWindText = null;
    target.mWindText2 = null;
    target.mFeelsLike = null;
    target.mRefreshTime = null;
    target.mDatalayout = null;
    target.mDataSorce = null;
    target.mWindPath = null;
    target.mToolbar = null;
  }
}
