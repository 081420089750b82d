/*
 * Draws four concentric rings centred in the view and, while loading, a sweep line from the centre
 * that turns 6 degrees per frame. startLoading and stopLoading flip the flag, trigger a redraw and
 * notify the listener. onDraw keeps rescheduling itself about every 16 ms only while the flag is
 * set, so stopping ends the animation at the next frame.
 */
package com.mirovel.forum.wedgit.RadarView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 雷达背景：几圈同心圆，加载时一条扫描线转动
 */
public class RadarLoadingView extends FrameLayout {

    public interface OnLoadingStateChangedListener {
        void onLoadingStart();

        void onLoadingStop();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLoadingStateChangedListener listener;
    private boolean loading;
    private float angle;

    public RadarLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips its own onDraw by default; without this the rings would never be
        // drawn.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
    }

    public void setOnLoadingStateChangedListener(OnLoadingStateChangedListener listener) {
        this.listener = listener;
    }

    public void startLoading() {
        loading = true;
        invalidate();
        if (listener != null) {
            listener.onLoadingStart();
        }
    }

    public void stopLoading() {
        loading = false;
        invalidate();
        if (listener != null) {
            listener.onLoadingStop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // radius is half the shorter side so the outer ring fits, and ring i gets radius * i / 4.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        paint.setColor(Color.parseColor("#4b8dfe"));
        for (int i = 1; i <= 4; i++) {
            canvas.drawCircle(cx, cy, radius * i / 4, paint);
        }
        if (loading) {
            double rad = Math.toRadians(angle);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(rad)), cy + (float) (radius * Math.sin(rad)), paint);
            // The angle wraps at 360, so after 60 frames the line is back where it started.
            angle = (angle + 6) % 360;
            postInvalidateDelayed(16);
        }
    }
}
