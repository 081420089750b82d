/*
 * Owns the single Camera used for scanning. openDriver opens the camera and binds it to a surface,
 * startPreview and stopPreview toggle previewing, and requestPreviewFrame hands one frame at a
 * time to a Handler. getFramingRect computes the on-screen square and getFramingRectInPreview maps
 * it into preview coordinates; both are cached until closeDriver clears them. buildLuminanceSource
 * crops each frame to the mapped square, reading the cached rectangles through synchronized
 * getters.
 */
package com.mirovel.forum.scanner.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的相机：打开/关闭相机、预览、闪光灯，取一帧预览数据交给解码线程。
 * 界面是竖屏，预览数据是相机的横向坐标，所以扫描框换算到预览坐标时宽高互换。
 */
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();

    private final Context context;
    private Camera camera;
    private Point previewSize;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        // A second call reuses the open camera and only reapplies the parameters and the surface.
        if (theCamera == null) {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none, which becomes an IOException here.
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("Camera.open() failed");
            }
            camera = theCamera;
        }
        Camera.Parameters parameters = theCamera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous picture focus is set only when the camera supports it; otherwise the default
        // focus mode stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            theCamera.setParameters(parameters);
        }
        // The preview size is read back from the camera, not chosen, and is kept in the camera's
        // own landscape orientation, with x as width and y as height.
        Camera.Size size = theCamera.getParameters().getPreviewSize();
        previewSize = new Point(size.width, size.height);
        // Rotating the display by 90 degrees makes the preview upright on a portrait screen, but
        // the frame bytes given to preview callbacks stay unrotated.
        theCamera.setDisplayOrientation(90);
        theCamera.setPreviewDisplay(holder);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Clearing the cached rectangles makes them recomputed for the next camera and its
            // preview size.
            previewing = false;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        // The previewing flag makes repeated start and stop calls do nothing.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // Parameters are written only when the mode is supported and differs from the current one,
        // so repeated light-sensor calls don't reconfigure the camera.
        if (flashModes != null && flashModes.contains(mode) && !mode.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * 音量加键打开闪光灯
     */
    public void handleVolumeUp() {
        setTorch(true);
    }

    /**
     * 音量减键关闭闪光灯
     */
    public void handleVolumeDown() {
        setTorch(false);
    }

    /**
     * 取一帧预览数据，以 message 发给 handler：arg1、arg2 为预览宽高，obj 为数据
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            // A one-shot callback delivers a single frame, so the caller must ask again for each
            // further frame; CaptureActivityHandler does this after each failed decode.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Point size = previewSize;
                    if (handler != null && size != null) {
                        // arg1 and arg2 carry previewSize x and y, so the receiver gets the
                        // frame's width and height along with the bytes.
                        handler.obtainMessage(message, size.x, size.y, data).sendToTarget();
                    } else {
                        Log.d(TAG, "Got preview callback, but no handler or resolution available");
                    }
                }
            });
        }
    }

    /**
     * 屏幕上的扫描框：居中的正方形，边长为屏幕宽的 5/8
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            // Example: a 1080x1920 screen gives side 675, left (1080-675)/2=202 and top
            // (1920-675)/3=415, so the square sits a third of the way down rather than vertically
            // centred.
            int side = Math.min(width, height) * 5 / 8;
            int left = (width - side) / 2;
            int top = (height - side) / 3;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * 扫描框换算到预览数据的坐标
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect rect = getFramingRect();
            // Before openDriver sets a preview size this returns null and caches nothing, so a
            // later call tries again.
            if (previewSize == null) {
                return null;
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            // Portrait screen against landscape frames: screen y maps to preview x, and screen x
            // to preview y. Example: the frame (202,415,877,1090) on 1080x1920 with a 1280x720
            // preview gives left 415*1280/1920=276, top 202*720/1080=134, right 726, bottom 584.
            framingRectInPreview = new Rect(
                    rect.top * previewSize.x / screenHeight,
                    rect.left * previewSize.y / screenWidth,
                    rect.bottom * previewSize.x / screenHeight,
                    rect.right * previewSize.y / screenWidth);
        }
        return framingRectInPreview;
    }

    /**
     * 只取扫描框内的数据去解码
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // With no preview size this returns null, and CaptureDecoder.decode then returns null as
        // well.
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return null;
        }
        // Only the luminance plane inside the crop is read; false turns off horizontal mirroring.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
