/*
 * Draws download progress as a faint full ring with a white arc on top that starts at 12 o'clock
 * and runs clockwise; setProgress clamps the value and redraws.
 */
package com.mirovel.forum.wedgit.listVideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 视频下载进度：圆环上按进度(0~1)画出的弧
 */
public class CircleProgressView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private float progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(float progress) {
        // Clamped to 0..1, e.g. 1.5 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // Insetting by half the stroke width keeps the ring's edge from being clipped at the view
        // bounds.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // White with 0x66 alpha for the track behind the progress arc.
        paint.setColor(0x66FFFFFF);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.WHITE);
        // -90 degrees starts at the top; progress 0.25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }
}
