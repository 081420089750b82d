/*
 * Draws an hourly temperature chart in which each entry gets a column of fixed width, its
 * temperature becomes a dot joined by straight lines to its neighbours, its temperature text sits
 * just above the dot and its time text runs along the bottom. setData replaces the entries and
 * asks for a new measure and draw. onMeasure makes the view as wide as all columns together.
 * onDraw scales every temperature between the lowest and highest of the current entries.
 */
package com.mirovel.forum.wedgit.WeatherView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mirovel.forum.entity.weather.WeatherHourEntity;
import com.mirovel.forum.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 24小时天气走势：每小时一格，温度连成折线，下方是时间
 */
public class Weather24HourView extends View {

    /**
     * setData copies the entries into this list, so later changes to the caller's list do not
     * reach the chart.
     */
    private List<WeatherHourEntity> hours = new ArrayList<>();
    private Paint linePaint;
    private Paint textPaint;
    /**
     * Width of one column in pixels (50dp); both the measured width and each column's x position
     * derive from it.
     */
    private int itemWidth;

    public Weather24HourView(Context context) {
        this(context, null);
    }

    public Weather24HourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemWidth = DensityUtil.dp2px(context, 50);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#FFA726"));
        linePaint.setStrokeWidth(DensityUtil.dp2px(context, 2));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(DensityUtil.dp2px(context, 12));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<WeatherHourEntity> data) {
        hours.clear();
        if (data != null) {
            hours.addAll(data);
        }
        // A new layout pass is needed because the width depends on the entry count; invalidate
        // alone would keep the old width.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 24 entries at 150px per column ask for 3600px; with no entries the suggested
        // minimum width is used.
        int width = resolveSize(Math.max(itemWidth * hours.size(), getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(DensityUtil.dp2px(getContext(), 140), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hours.isEmpty()) {
            return;
        }
        // The lowest and highest temperatures set the vertical scale, so the chart always spans
        // from top to bottom whatever the range.
        int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
        for (WeatherHourEntity hour : hours) {
            max = Math.max(max, hour.getTemperature_int());
            min = Math.min(min, hour.getTemperature_int());
        }
        float textHeight = textPaint.getTextSize();
        // 折线画在温度文字之下、时间文字之上
        float top = textHeight * 2.5f, bottom = getHeight() - textHeight * 2;
        float lastX = 0, lastY = 0;
        for (int i = 0; i < hours.size(); i++) {
            WeatherHourEntity hour = hours.get(i);
            // Column centre, e.g. itemWidth 150 and i = 2 give 300 + 75 = 375.
            float x = itemWidth * i + itemWidth / 2f;
            // The lowest temperature maps to bottom and the highest to top; if all are equal the
            // line sits in the middle, which also avoids dividing by zero. Example: min 10, max
            // 20, top 90, bottom 300, temperature 15 gives 300 - 5 * 210 / 10 = 195.
            float y = max == min ? (top + bottom) / 2 : bottom - (hour.getTemperature_int() - min) * (bottom - top) / (max - min);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            // The dot radius is twice the line width.
            canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 2, linePaint);
            // Null texts are drawn as empty strings.
            canvas.drawText(hour.getTemperature() == null ? "" : hour.getTemperature(), x, y - textHeight, textPaint);
            canvas.drawText(hour.getTime() == null ? "" : hour.getTime(), x, getHeight() - textHeight / 2, textPaint);
            lastX = x;
            lastY = y;
        }
    }
}
