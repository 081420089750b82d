/*
 * Draws the scan overlay from CameraManager.getFramingRect: a translucent mask outside the square,
 * blue corner marks, a laser line stepping down inside the square, and hint text below it.
 * setCameraManager must come first, since onDraw draws nothing without it. Each draw schedules the
 * next redraw of the square alone after 20 ms, which animates the laser.
 */
package com.mirovel.forum.scanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mirovel.forum.scanner.camera.CameraManager;

/**
 * 盖在相机预览上的扫描框：框外半透明遮罩、四角、上下移动的扫描线和提示文字
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFF1FB2F8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int cornerLength;
    private final int cornerWidth;
    private final float textSize;
    private CameraManager cameraManager;
    private boolean noNetwork;
    private int laserTop;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp values scaled by density: at density 3.0 the corners are 54 px long and 12
        // px thick, and the text is 42 px.
        cornerLength = (int) (18 * density);
        cornerWidth = (int) (4 * density);
        textSize = 14 * density;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * 没有网络时在框下提示
     */
    public void setNoNetwork(boolean noNetwork) {
        this.noNetwork = noNetwork;
        invalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With no CameraManager nothing is drawn and nothing is reposted, so the animation starts
        // only after a later invalidate.
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();

        paint.setColor(MASK_COLOR);
        // Four rectangles cover the areas above, left of, right of and below the frame, which
        // leaves the square itself clear.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(FRAME_COLOR);
        // Each corner is two bars, one horizontal and one vertical, both cornerLength by
        // cornerWidth and drawn inside the frame.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // 扫描线从上往下循环移动
        if (laserTop < frame.top || laserTop > frame.bottom - cornerWidth) {
            laserTop = frame.top;
        }
        canvas.drawRect(frame.left + cornerWidth, laserTop, frame.right - cornerWidth, laserTop + cornerWidth / 2, paint);
        // The step per draw equals cornerWidth; with a 675 px frame and a 12 px step the line
        // needs about 56 draws, at least 1.1 s at 20 ms each.
        laserTop += cornerWidth;

        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The hint is centred horizontally, two text sizes below the frame; the no-network line
        // sits four text sizes below it.
        canvas.drawText("将二维码放入框内，即可自动扫描", width / 2f, frame.bottom + textSize * 2, paint);
        if (noNetwork) {
            canvas.drawText("当前网络不可用，请检查网络设置", width / 2f, frame.bottom + textSize * 4, paint);
        }

        // Only the frame rectangle is invalidated, so the animation does not redraw the mask or
        // the text outside it.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
