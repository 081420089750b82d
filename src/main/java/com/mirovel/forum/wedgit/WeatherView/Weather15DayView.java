/*
 * Plots daily high and low temperatures as two connected lines, one 60dp column per day, with date
 * and weather text in rows above. setData copies the list, requests layout because the width
 * depends on the day count, and redraws. onDraw takes the highest high and the lowest low as one
 * shared range and maps every temperature linearly into the band between the text rows and the
 * bottom labels.
 */
package com.mirovel.forum.wedgit.WeatherView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mirovel.forum.entity.weather.Weather15DayEntity;
import com.mirovel.forum.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 15天天气变化曲线：每天一列，上方日期和天气，最高温和最低温各连成一条曲线
 */
public class Weather15DayView extends View {

    /**
     * A private copy, so later changes to the caller's list don't alter what is drawn until
     * setData is called again.
     */
    private List<Weather15DayEntity.DayEntity> days = new ArrayList<>();
    private Paint highPaint;
    private Paint lowPaint;
    private Paint textPaint;
    private int itemWidth;

    public Weather15DayView(Context context) {
        this(context, null);
    }

    public Weather15DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemWidth = DensityUtil.dp2px(context, 60);
        highPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highPaint.setColor(Color.parseColor("#FFA726"));
        highPaint.setStrokeWidth(DensityUtil.dp2px(context, 2));
        lowPaint = new Paint(highPaint);
        lowPaint.setColor(Color.parseColor("#42A5F5"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(DensityUtil.dp2px(context, 12));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<Weather15DayEntity.DayEntity> data) {
        days.clear();
        if (data != null) {
            days.addAll(data);
        }
        // requestLayout is needed because the width of days × 60dp changes with the count, and
        // invalidate alone would keep the old width.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 15 days ask for 900dp of width, unless the parent's spec caps it.
        int width = resolveSize(Math.max(itemWidth * days.size(), getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(DensityUtil.dp2px(getContext(), 300), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (days.isEmpty()) {
            return;
        }
        // The range spans both series, so the two curves share one scale.
        int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
        for (Weather15DayEntity.DayEntity day : days) {
            max = Math.max(max, day.getTemperature_high());
            min = Math.min(min, day.getTemperature_low());
        }
        float textHeight = textPaint.getTextSize();
        // 日期和天气占上方两行，曲线画在其下，最低温的文字在曲线下方
        float top = textHeight * 5, bottom = getHeight() - textHeight * 2;
        float[] last = null;
        for (int i = 0; i < days.size(); i++) {
            Weather15DayEntity.DayEntity day = days.get(i);
            float x = itemWidth * i + itemWidth / 2f;
            // A linear map from [min, max] onto [bottom, top]: with min 10, max 30, top 60 and
            // bottom 540, a 20° high lands at 300. When min equals max the division would be by
            // zero, so highs go to the top and lows to the bottom.
            float highY = max == min ? top : bottom - (day.getTemperature_high() - min) * (bottom - top) / (max - min);
            float lowY = max == min ? bottom : bottom - (day.getTemperature_low() - min) * (bottom - top) / (max - min);
            canvas.drawText(day.getDate() == null ? "" : day.getDate(), x, textHeight * 1.5f, textPaint);
            canvas.drawText(day.getWeather() == null ? "" : day.getWeather(), x, textHeight * 3, textPaint);
            // The first day has no previous point, so lines start from the second day, each one
            // joining the previous column to this one.
            if (last != null) {
                canvas.drawLine(last[0], last[1], x, highY, highPaint);
                canvas.drawLine(last[0], last[2], x, lowY, lowPaint);
            }
            canvas.drawCircle(x, highY, highPaint.getStrokeWidth() * 2, highPaint);
            canvas.drawCircle(x, lowY, lowPaint.getStrokeWidth() * 2, lowPaint);
            // High labels sit one text height above their dot and low labels 1.5 below, so the
            // text clears the dots.
            canvas.drawText(day.getTemperature_high() + "°", x, highY - textHeight, textPaint);
            canvas.drawText(day.getTemperature_low() + "°", x, lowY + textHeight * 1.5f, textPaint);
            last = new float[]{x, highY, lowY};
        }
    }
}
