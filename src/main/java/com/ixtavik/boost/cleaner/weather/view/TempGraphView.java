/*
 * Inflates a layout holding two line charts and six label/icon slots, and shows either hourly
 * temperatures or daily minimum and maximum lines. setWeatherHourData and setWeatherDayData store
 * the list, fill up to six labels and icons, and switch visibility so that only the matching chart
 * shows. They then build the LineSets and set the y-axis bounds from getHourMinMax or
 * getDayMinMax. Stored temperatures are treated as Fahrenheit and converted to Celsius when the
 * preference is not Fahrenheit. Axis bounds are padded by 5% and pushed outward to multiples of 5,
 * and both charts share mGridPaint.
 */
package com.ixtavik.boost.cleaner.weather.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.weather.entity.WeatherDataBean;
import com.ixtavik.boost.cleaner.weather.utils.AndroidUtils;
import com.ixtavik.boost.cleaner.weather.utils.SharedPreferencesUtils;
import com.ixtavik.boost.cleaner.lockscreen.utils.TimeUtils;
import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.model.Point;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;

import java.util.ArrayList;
import java.util.List;

public class TempGraphView extends FrameLayout{
    /**
     * Daily chart, visible only after setWeatherDayData; it carries a minimum line and a maximum
     * line.
     */
    private LineChartView mExtendedView;
    /**
     * Hourly chart, visible only after setWeatherHourData.
     */
    private LineChartView mHourView;
    private Paint mGridPaint;
    private View mContentView;
    private Context mContext;

    /**
     * Slot i shows the icon of the i-th list entry. There are six slots, so every loop over the
     * data stops at index 5.
     */
    private int[]  image_ids={
            R.id.icon_1,
            R.id.icon_2,
            R.id.icon_3,
            R.id.icon_4,
            R.id.icon_5,
            R.id.icon_6
    };

    /**
     * Slot i shows the hour (hourly mode) or the weekday (daily mode) of the i-th entry.
     */
    private int[]  textview_ids={
            R.id.time_1,
            R.id.time_2,
            R.id.time_3,
            R.id.time_4,
            R.id.time_5,
            R.id.time_6
    };

    public TempGraphView(Context context) {
        super(context);
        initView(context);
    }

    public TempGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // The layout is inflated with no root, so its own root layout params are dropped, and
        // addView below supplies MATCH_PARENT in both directions.
        mContentView = mInflater.inflate(R.layout.temp_graph_layout, null);
        mExtendedView = (LineChartView) mContentView.findViewById(R.id.extendedChartView);
        mHourView = (LineChartView) mContentView.findViewById(R.id.hourChartView9);
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mGridPaint = new Paint();
        mGridPaint.setColor(Color.BLACK);
        mGridPaint.setAntiAlias(true);
        // The paint is handed to both charts in setGrid with GridType.NONE, so no grid lines are
        // drawn with it.
        mGridPaint.setStrokeWidth(Tools.fromDpToPx(.5f));
    }

    /**
     * Replaced by reference rather than copied, so getHourData returns exactly what the caller
     * last passed in, which can be null.
     */
    private List<WeatherDataBean.HourlyBean.DataBean> mHourList = new ArrayList<>();
    public List<WeatherDataBean.HourlyBean.DataBean> getHourData(){return mHourList;}

    /**
     * Fills the labels with HH:mm times, where the 1000L factor turns second timestamps into
     * milliseconds in long arithmetic. It fills the icons from each entry's icon key, then shows
     * only the hourly chart and plots it.
     */
    public void setWeatherHourData(List<WeatherDataBean.HourlyBean.DataBean> hourList) {
        // The list is stored before the empty check, so a null or empty input still replaces
        // getHourData's result while the labels and chart keep their previous content.
        mHourList = hourList;
        if (hourList == null || hourList.size() == 0){//判空操作
            return;
        }

        //修改天气页面六个时间的格式和图标
        for (int i = 0;i < 6 && i < hourList.size();i++)
        {
            ((TextView) mContentView.findViewById(textview_ids[i])).setText(TimeUtils.getHHmm(1000L * hourList.get(i).getTime()));
            ((ImageView) mContentView.findViewById(image_ids[i])).setImageBitmap(
                    AndroidUtils.getIconBitmapFromRes(
                            mContext,
                            hourList.get(i).getIcon()
                    )
            );
        }

        // Hides the daily chart first so the two charts never show at the same time.
        mExtendedView.setVisibility(GONE);
        mHourView.setVisibility(VISIBLE);
        setHourData(hourList);
    }

    /**
     * Rebuilds the hourly chart from the first six entries, one point per hour, with the label
     * taken from the formatted time.
     */
    private void setHourData(List<WeatherDataBean.HourlyBean.DataBean> hourList) {
        if (hourList == null || hourList.size() == 0){//判空操作
            return;
        }
        // Reset clears the data sets from earlier calls; without it each update would add another
        // line.
        mHourView.reset();
        mHourView.clearAnimation();

        LineSet dataTem = new LineSet();
        for (int i =0;hourList != null && i < 6 && i < hourList.size();i++){
            Point mPoint = null;
            //根据温度模式是否转换为相应的摄氏温度或华氏温度
            if (SharedPreferencesUtils.getTemModeIsFahrenheit(mContext)){//华氏温度
                // Fahrenheit mode plots the stored value truncated to int.
                mPoint = new Point("" + TimeUtils.getStringDateFormatHM(hourList.get(i).getTime(),mContext), (int)hourList.get(i).getTemperature());
            }else{
                // Celsius mode converts inline and truncates toward zero. For example, 75°F gives
                // (75-32)/1.8 = 23.9, so the point is 23.
                mPoint = new Point("" + TimeUtils.getStringDateFormatHM(hourList.get(i).getTime(),mContext), (int)((hourList.get(i).getTemperature() - 32.0) / 1.8));

            }
            mPoint.setShowTop(false);
            dataTem.addPoint(mPoint);
        }
        // Drawn as a white, unfilled, straight-segment line with 4 dp dots.
        dataTem.setColor(Color.WHITE)
                .setFill(Color.TRANSPARENT)
                .setDotsColor(Color.WHITE)
                .setSmooth(false)
                .setDotsRadius(Tools.fromDpToPx(4.0f))
                .setThickness(2.0f);
        mHourView.addData(dataTem);

        mHourView.setSymbol(AndroidUtils.getTemSymbol(mContext));
        // The axis spans only the plotted hours.
        List<WeatherDataBean.HourlyBean.DataBean> shownHours = hourList.subList(0, Math.min(6, hourList.size()));
        // Axis lines and labels are hidden. The y-range comes from getHourMinMax with a step of 5,
        // which matches the snapping done there.
        mHourView.setXAxis(false)
                .setYAxis(false)
                .setBorderSpacing(5.0f)
                .setAxisBorderValues(getHourMinMax(shownHours)[0], getHourMinMax(shownHours)[1], 5)
                .setGrid(ChartView.GridType.NONE, mGridPaint)
                .setXYvisible(false);
        mHourView.show();
    }
    //To calculate the min and max value of the Y-axis
    private int[] getHourMinMax(List<WeatherDataBean.HourlyBean.DataBean> mWeatherList) {
        // Index 0 holds the lower axis bound and index 1 the upper; callers pass only non-empty
        // slices.
        int[] mMinMax = new int[2];
        int[] maxTemperatures = new int[mWeatherList.size()];
        // Fahrenheit mode scans the truncated raw values; the else branch converts each value with
        // FtoC first, then scans.
        if (SharedPreferencesUtils.getTemModeIsFahrenheit(mContext) || mWeatherList == null || mWeatherList.size() <= 0) {//当温度模式为华氏温度
            if (mWeatherList != null && mWeatherList.size() >= 0) {
                mMinMax[0] = (int) mWeatherList.get(0).getTemperature();
                mMinMax[1] = (int) mWeatherList.get(0).getTemperature();
            }
            for (int i =0;mWeatherList != null && i < mWeatherList.size();i++){
                if (mWeatherList.get(i).getTemperature() < mMinMax[0]){
                    mMinMax[0] = (int) mWeatherList.get(i).getTemperature();
                }
                if (mWeatherList.get(i).getTemperature() > mMinMax[1]){
                    mMinMax[1] = (int)mWeatherList.get(i).getTemperature();
                }
            }
        } else {//摄氏温度时
            for (int i = 0; i < mWeatherList.size(); i++) {
                maxTemperatures[i] = AndroidUtils.FtoC((int) mWeatherList.get(i).getTemperature());
            }
            mMinMax[0] = maxTemperatures[0];
            mMinMax[1] = maxTemperatures[0];
            for (int i = 0; i < maxTemperatures.length; i++) {
                if (maxTemperatures[i] < mMinMax[0]) {
                    mMinMax[0] = maxTemperatures[i];
                }
                if (maxTemperatures[i] > mMinMax[1]) {
                    mMinMax[1] = maxTemperatures[i];
                }
            }
        }
        // Padding applies only to positive bounds. For example, a minimum of 23 becomes
        // (int)(23/1.05) = 21 and a maximum of 31 becomes (int)(31*1.05) = 32, while zero and
        // negative bounds stay as they are.
        if (mMinMax[0] > 0) {
            mMinMax[0] = (int) (mMinMax[0] / 1.05f);
        }
        if (mMinMax[1] > 0) {
            mMinMax[1] = (int)(mMinMax[1] * 1.05f);
        }
        // Java's % keeps the sign, so this always moves downward: 21 goes to 20, and -3 goes
        // through -4 to -5.
        while (mMinMax[0]%5!=0)
            --mMinMax[0];
        // Moves the upper bound up to the next multiple of 5: 32 goes to 35, and -3 goes to 0.
        while (mMinMax[1]%5!=0)
            ++mMinMax[1];
        return mMinMax;
    }

    /**
     * Set by reference in setWeatherDayData, including when the input is null or empty.
     */
    private List<WeatherDataBean.DailyBean.DataBean> mDayList = new ArrayList<>();//天气数据集

    public List<WeatherDataBean.DailyBean.DataBean> getDayData(){return mDayList;}

    /**
     * Same flow as setWeatherHourData, but the labels show weekday names and the daily chart is
     * the one made visible.
     */
    public void setWeatherDayData(List<WeatherDataBean.DailyBean.DataBean> dayList) {
        mDayList = dayList;

        if (dayList == null || dayList.size() == 0){//判空操作，6天的
            return;
        }
        //修改天气页面六个时间的格式和图标
        for (int i = 0;i < 6 && i < dayList.size();i++)
        {
            ((TextView) mContentView.findViewById(textview_ids[i])).setText(TimeUtils.getWeekName(1000L * dayList.get(i).getTime()));
            ((ImageView) mContentView.findViewById(image_ids[i])).setImageBitmap(
                    AndroidUtils.getIconBitmapFromRes(
                            mContext,
                            dayList.get(i).getIcon()
                    )
            );
        }
        mExtendedView.setVisibility(VISIBLE);
        mHourView.setVisibility(GONE);
        setDayData(dayList);
    }

    /**
     * Builds two six-point lines: aDataSet from each day's minimum and bDataSet from each day's
     * maximum, both converted with FtoC in Celsius mode.
     */
    private void setDayData(List<WeatherDataBean.DailyBean.DataBean> dayList) {
        if (dayList == null || dayList.size() == 0){//判空操作
            return;
        }
        // Clearing the animation and data first keeps the earlier minimum and maximum sets from
        // stacking under the new ones.
        mExtendedView.clearAnimation();
        mExtendedView.reset();
        LineSet aDataSet = new LineSet();
        for (int i = 0; dayList != null && i < 6 && i < dayList.size(); i ++) {
            Point mPoint = null;
            if (SharedPreferencesUtils.getTemModeIsFahrenheit(mContext)){//华氏温度
                mPoint = new Point("" + TimeUtils.getStringDateFormatHM(dayList.get(i).getTime(),mContext), (int)dayList.get(i).getTemperatureMin());

            }else {
                mPoint = new Point("" + TimeUtils.getStringDateFormatHM(dayList.get(i).getTime(),mContext), AndroidUtils.FtoC((int)dayList.get(i).getTemperatureMin()));

            }
            mPoint.setShowTop(false);
            aDataSet.addPoint(mPoint);
        }
        aDataSet.setColor(Color.WHITE)
                .setFill(Color.TRANSPARENT)
                .setDotsColor(Color.WHITE)
                .setSmooth(false)
                .setDotsRadius(Tools.fromDpToPx(4.0f))
                .setThickness(2.0f);

        LineSet bDataSet = new LineSet();
        for (int i = 0; dayList != null && i < 6 && i < dayList.size(); i ++) {
            Point mPoint = null;
            if (SharedPreferencesUtils.getTemModeIsFahrenheit(mContext)){//华氏温度
                mPoint = new Point("" + TimeUtils.getStringDateFormatHM(dayList.get(i).getTime(),mContext), (int)dayList.get(i).getTemperatureMax());
            }else {
                mPoint = new Point("" + TimeUtils.getStringDateFormatHM(dayList.get(i).getTime(),mContext), AndroidUtils.FtoC((int)dayList.get(i).getTemperatureMax()));

            }
            // Only the maximum line's points get setShowTop(true); the minimum line's points get
            // false.
            mPoint.setShowTop(true);
            bDataSet.addPoint(mPoint);
        }
        bDataSet.setColor(Color.WHITE)
                .setFill(Color.TRANSPARENT)
                .setDotsColor(Color.WHITE)
                .setSmooth(false)
                .setDotsRadius(Tools.fromDpToPx(4.0f))
                .setThickness(2.0f);

        // The minimum set is added first and the maximum set second.
        mExtendedView.addData(aDataSet);
        mExtendedView.addData(bDataSet);
        mExtendedView.setSymbol(AndroidUtils.getTemSymbol(mContext));
        // The axis range covers only the six plotted days.
        List<WeatherDataBean.DailyBean.DataBean> shownDays = dayList.subList(0, Math.min(6, dayList.size()));
        mExtendedView.setXAxis(false)
                .setYAxis(false)
                .setBorderSpacing(5.0f)
                .setAxisBorderValues(getDayMinMax(shownDays)[0], getDayMinMax(shownDays)[1], 5)
                .setGrid(ChartView.GridType.NONE, mGridPaint)
                .setXYvisible(false);
        mExtendedView.show();
    }
    /**
     * Returns the lowest daily minimum and the highest daily maximum across the slice, padded and
     * snapped to multiples of 5 the same way as getHourMinMax.
     */
    private int[] getDayMinMax(List<WeatherDataBean.DailyBean.DataBean> dayList) {
        int[] minMax = new int[2];
        if (SharedPreferencesUtils.getTemModeIsFahrenheit(mContext) || dayList == null || dayList.size() <= 0) {
            if (dayList != null && dayList.size() >= 0) {
                // The seeds come from the first day's maximum and minimum. The loop starts again
                // at index 0, so they are replaced by that day's minimum and maximum whenever its
                // minimum is below its maximum.
                minMax[0] = (int) dayList.get(0).getTemperatureMax();
                minMax[1] = (int) dayList.get(0).getTemperatureMin();
            }
            for (int i =0;dayList != null && i < dayList.size();i++){
                if (dayList.get(i).getTemperatureMin() < minMax[0]){
                    minMax[0] = (int) dayList.get(i).getTemperatureMin();
                }
                if (dayList.get(i).getTemperatureMax() > minMax[1]){
                    minMax[1] =(int) dayList.get(i).getTemperatureMax();
                }
            }
        } else {
            // Celsius mode converts every day's minimum and maximum first, then scans the two
            // arrays in step.
            int[] minTemperatures = new int[dayList.size()];
            int[] maxTemperatures = new int[dayList.size()];
            for (int i = 0; i < dayList.size(); i ++) {
                minTemperatures[i] = AndroidUtils.FtoC((int) dayList.get(i).getTemperatureMin());
                maxTemperatures[i] = AndroidUtils.FtoC((int) dayList.get(i).getTemperatureMax());
            }
            minMax[0] = minTemperatures[0];
            minMax[1] = maxTemperatures[0];
            for (int i = 0; i < minTemperatures.length; i++) {
                if (minTemperatures[i] < minMax[0]) {
                    minMax[0] = minTemperatures[i];
                }
                if (maxTemperatures[i] > minMax[1]) {
                    minMax[1] = maxTemperatures[i];
                }
            }
        }
        // For example, a minimum of 10 becomes (int)(10/1.05) = 9 and then snaps to 5, and a
        // maximum of 28 becomes (int)(28*1.05) = 29 and then snaps to 30.
        if (minMax[0] > 0) {
            minMax[0] = (int) (minMax[0] / 1.05f);
        }
        if (minMax[1] > 0) {
            minMax[1] = (int) (minMax[1] * 1.05f);
        }
        while (minMax[0]%5!=0)
            --minMax[0];
        while (minMax[1]%5!=0)
            ++minMax[1];

        return minMax;
    }

}
