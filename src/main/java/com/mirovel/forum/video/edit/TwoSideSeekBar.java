/*
 * Draws a dimmed mask outside the selected span, white handle bars and borders around it and,
 * while the loop animator runs, a progress line inside it. Touch moves either handle within the
 * middle ten grids and keeps the handles at least three grids apart. Starting a drag stops the
 * progress line; releasing reports onDragEnd and restarts the line with the new crop length.
 * Handle positions are pixel values that stay at -1 until first needed and then default to the
 * outer grid edges.
 */
package com.mirovel.forum.video.edit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 视频裁剪条：盖在缩略图列表上，左右两个把手选出裁剪区间，区间内有一条播放进度线。
 * 整条宽度分成12格，首尾各留一格，中间10格对应 min(视频时长, 默认时长)
 */
public class TwoSideSeekBar extends View {

    private static final int GRID_COUNT = 12;
    /**
     * Minimum selection in grids; at 1000 ms per grid the crop cannot be shorter than 3000 ms.
     */
    private static final int MIN_GRIDS = 3;

    /**
     * 默认最长裁剪时长，秒
     */
    private int mDefaultTotalDuration = 10;
    /**
     * In seconds. A value of 0 or less makes getDurationPerGrid fall back to the default.
     */
    private int totalDuration = mDefaultTotalDuration;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 6 dp in pixels, for example 18 px at density 3. The top and bottom borders and the progress
     * line use half of it.
     */
    private final float handleWidth;
    /**
     * Handle positions in view pixels; -1 means not yet placed.
     */
    private float leftX = -1, rightX = -1;
    /**
     * 0 when no handle is held, 1 for the left handle, 2 for the right.
     */
    private int dragging;
    /**
     * Fraction from 0 to 1 of the way from leftX to rightX.
     */
    private float progress;
    private ValueAnimator progressAnimator;
    private OnVideoStateChangeListener listener;

    public interface OnVideoStateChangeListener {
        /**
         * 裁剪起点在条上的坐标
         */
        void onPositionChanged(float startX, float startY);

        void onDragStart();

        void onDragEnd();
    }

    public TwoSideSeekBar(Context context) {
        this(context, null);
    }

    public TwoSideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleWidth = 6 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnVideoStateChangeListener(OnVideoStateChangeListener listener) {
        this.listener = listener;
    }

    public int getmDefaultTotalDuration() {
        return mDefaultTotalDuration;
    }

    /**
     * 视频总时长，秒
     */
    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
        // Resets the handles so the next use places them at the default full span.
        leftX = rightX = -1;
        invalidate();
    }

    /**
     * 每一格对应的时长，毫秒
     */
    public int getDurationPerGrid() {
        int seconds = totalDuration > 0 ? Math.min(totalDuration, mDefaultTotalDuration) : mDefaultTotalDuration;
        // Example: a 6 s video gives 6000 / 10 = 600 ms per grid. A 30 s video is capped at 10 s,
        // giving 1000 ms.
        return seconds * 1000 / (GRID_COUNT - 2);
    }

    public int getSingleWidth() {
        // Falls back to the screen width before layout; for example, 1080 px gives 90 px per grid.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return width / GRID_COUNT;
    }

    public int getSingleHeight() {
        return getHeight() > 0 ? getHeight() : getSingleWidth() * 2;
    }

    /**
     * 选中的时长，毫秒
     */
    public long getCropTime() {
        ensureHandles();
        // Example: with 90 px grids at 1000 ms per grid and handles at 90 and 990, the result is
        // 900 / 90 × 1000 = 10000 ms.
        return (long) ((rightX - leftX) / getSingleWidth() * getDurationPerGrid());
    }

    private void ensureHandles() {
        if (leftX < 0) {
            // Placement uses the width seen at this moment and is kept until setTotalDuration
            // resets it, so a call before layout uses the screen width.
            leftX = getSingleWidth();
            rightX = getSingleWidth() * (GRID_COUNT - 1);
        }
    }

    /**
     * 进度线在区间内按选中时长循环走
     */
    public void startProgress() {
        stopProgress();
        progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        // The loop lasts as long as the crop, with a floor of 1 ms so the duration is never zero.
        progressAnimator.setDuration(Math.max(getCropTime(), 1L));
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.start();
    }

    public void stopProgress() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        // Resetting progress and invalidating removes the line, because onDraw only draws it while
        // an animator exists.
        progress = 0;
        invalidate();
    }

    public void release() {
        stopProgress();
        // Call this when the view is done, so the endless animator stops and the listener is
        // dropped.
        listener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ensureHandles();
        int height = getHeight();
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, leftX, height, paint);
        canvas.drawRect(rightX, 0, getWidth(), height, paint);
        paint.setColor(Color.WHITE);
        // The handle bars sit just outside the selection: left of leftX and right of rightX.
        canvas.drawRect(leftX - handleWidth, 0, leftX, height, paint);
        canvas.drawRect(rightX, 0, rightX + handleWidth, height, paint);
        canvas.drawRect(leftX, 0, rightX, handleWidth / 2, paint);
        canvas.drawRect(leftX, height - handleWidth / 2, rightX, height, paint);
        if (progressAnimator != null) {
            float x = leftX + (rightX - leftX) * progress;
            canvas.drawRect(x, 0, x + handleWidth / 2, height, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureHandles();
        float x = event.getX();
        float touchSlop = getSingleWidth() / 2f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch counts when it is within half a grid of a handle, and the left handle is
                // checked first. Any other down returns false, so the later events of that gesture
                // do not come here.
                if (Math.abs(x - leftX) <= touchSlop) {
                    dragging = 1;
                } else if (Math.abs(x - rightX) <= touchSlop) {
                    dragging = 2;
                } else {
                    return false;
                }
                stopProgress();
                if (listener != null) {
                    listener.onDragStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float minGap = getSingleWidth() * MIN_GRIDS;
                if (dragging == 1) {
                    // The left handle is clamped between the first grid edge and minGap left of
                    // the right handle. For example, with 90 px grids and rightX at 990, it stays
                    // within 90 to 720.
                    leftX = Math.max(getSingleWidth(), Math.min(x, rightX - minGap));
                    if (listener != null) {
                        listener.onPositionChanged(leftX, getHeight() / 2f);
                    }
                } else if (dragging == 2) {
                    // The right handle gets the mirror clamp but sends no position callback.
                    rightX = Math.min(getSingleWidth() * (GRID_COUNT - 1), Math.max(x, leftX + minGap));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real drag ends with onDragEnd and restarts the progress loop for the new
                // length.
                if (dragging != 0) {
                    dragging = 0;
                    if (listener != null) {
                        listener.onDragEnd();
                    }
                    startProgress();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
