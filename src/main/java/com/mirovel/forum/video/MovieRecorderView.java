/*
 * Shows a camera preview on a SurfaceView and records MPEG-4 video with microphone audio. It also
 * takes cropped JPEG photos and supports tap-to-focus, pinch zoom and double-tap camera switching.
 * Opening the camera and starting, stopping and cancelling a recording run as messages on one
 * shared background HandlerThread, while toasts and focus-indicator work are posted to
 * errorHandler. Opening the camera picks the picture, preview and video sizes that the recorder
 * and the photo saver later read. A recording runs from startRecording, through a one-second Timer
 * that counts up to the limit, to stopRecording or cancelRecording, which stop and release both
 * recorder and camera; setMediaRecorderOrientation feeds the rotation used by the recorder and the
 * photo saver.
 */
package com.mirovel.forum.video;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频录制控件
 */
public class MovieRecorderView extends LinearLayout implements Camera.AutoFocusCallback,
        MediaRecorder.OnErrorListener, Handler.Callback, ScaleGestureDetector.OnScaleGestureListener {
    private final static String TAG = "MovieRecorderView";
    /**
     * These two values only tell portrait from landscape for getmCurrentOrientation; they are not
     * angles.
     */
    private static final int ORIENTATION_PORTRAIT_NORMAL = 22;
    private static final int ORIENTATION_LANDSCAPE_NORMAL = 33;
    /**
     * Static, so every instance shares it; it is started once in the static block, and each view's
     * handler posts to its looper, so camera opening and recorder steps of all views run one after
     * another on this thread.
     */
    private static final HandlerThread recordThread = new HandlerThread("VideoRecordThread");
    private Context context;
    /**
     * Size handed to MediaRecorder.setVideoSize; it starts from the layout attributes and is
     * overwritten when the camera is configured.
     */
    private int videoWidth;
    private int videoHeight;
    private Camera camera;
    private MediaRecorder mediaRecorder;

    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private ImageView focusImage;

    /**
     * A new Timer is made for each recording and cancelled in stopMediaRecorder.
     */
    private Timer timer;// 计时器
    /**
     * Seconds counted by the timer; reset to 0 at each start and read by getTimeCount and the
     * progress listener.
     */
    private int timeCount;// 时间计数
    private File recordFile = null;// 文件

    private Handler handler;
    private ScaleGestureDetector scaleDetector;
    private int recordMaxTime;//最大录制时间
    private RecordFinishListener recordFinishListener;

    private int currentOrientation = ORIENTATION_PORTRAIT_NORMAL;
    private RecordProgressListener progressListener;
    private long maxPixelCount = 0;
    /**
     * Parameters read and filled in configureCamera, then applied to the camera in one
     * setParameters call.
     */
    private Camera.Parameters cameraParameters;
    /**
     * Chosen picture size in the sensor's landscape terms; PictureSaver swaps width and height to
     * get portrait crop bounds.
     */
    private int pictureWidth;
    private int pictureHeight;
    /**
     * When true the camera opens as soon as the surface exists and is released with it; when false
     * it is opened inside the start-recording message.
     */
    private boolean autoStart;
    private PhotoCallback photoCallback;
    private boolean frontCamera = false;
    /**
     * Rotation for setOrientationHint; 90 matches an upright back camera, which is the value
     * before any orientation is reported.
     */
    private int orientationHint = 90;
    private SurfaceCallback surfaceCallback;
    /**
     * Set only after MediaRecorder.start succeeds and cleared on stop or release; while true,
     * orientation updates and double-tap camera switching are ignored.
     */
    private boolean recording = false;
    /**
     * Quarter-turn angle of 0, 90, 180 or 270 that PictureSaver uses to choose its rotation and
     * crop.
     */
    private int photoOrientation = 0;
    /**
     * Field initializers run after the superclass constructor returns, so getContext() already
     * works here.
     */
    private final int focusSize = dpToPx(60);
    /**
     * Blocks a second capture while a JPEG callback is pending; PictureSaver clears it when the
     * photo is saved.
     */
    private boolean takingPhoto;
    private String photoFilePath = "";

    // 双击检测
    private int tapCount = 0;
    /**
     * Press times for double-tap detection, compared against a 300 ms window in setupTouchFocus.
     */
    private long firstTapTime = 0L;
    private long secondTapTime = 0L;

    static {
        recordThread.start();
    }

    // 录制线程消息类型
    private static final class ThreadMessages {
        /**
         * Message codes for the record thread's handleMessage; they only need to be distinct from
         * each other.
         */
        static final int startRecord = 110;
        static final int cancelRecord = 111;
        static final int stopRecord = 112;
        static final int openCamera = 113;
    }

    /**
     * Created without a looper, so it is bound to the thread that builds the view. Any message
     * sent to it shows its "error" bundle string as a toast, and the open-camera step and focusAt
     * post UI runnables through it.
     */
    Handler errorHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(getContext(), (String) msg.getData().get("error"), Toast.LENGTH_SHORT).show();
        }
    };

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MovieRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MovieRecorderView,
                defStyleAttr, 0);

        videoWidth = typedArray.getInteger(R.styleable.MovieRecorderView_videoWidth, 1280);
        videoHeight = typedArray.getInteger(R.styleable.MovieRecorderView_videoHeight, 720);
        autoStart = typedArray.getBoolean(R.styleable.MovieRecorderView_autoStart, true);
        // A recordTimeMax attribute always wins; without it the limit is the app setting when that
        // is positive, otherwise 10 seconds.
        if (MyApplication.getInstance().getBaseSettingEntity().getVideo_time_max()>0){
            recordMaxTime = typedArray.getInteger(R.styleable.MovieRecorderView_recordTimeMax, MyApplication.getInstance().getBaseSettingEntity().getVideo_time_max());
        }else{
            recordMaxTime = typedArray.getInteger(R.styleable.MovieRecorderView_recordTimeMax, 10);
        }

        LayoutInflater.from(context).inflate(R.layout.movie_recorder_view, this);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceHolder = surfaceView.getHolder();// 取得holder
        surfaceCallback = new SurfaceCallback();
        surfaceHolder.addCallback(surfaceCallback);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// SurfaceView类型
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        // Bound to the shared record thread, so every message sent here runs in handleMessage
        // below, off the UI thread.
        handler = new Handler(recordThread.getLooper(), this);
        typedArray.recycle();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ThreadMessages.startRecord:
                // The file path is created first, so recordFile points at the new path even if
                // opening or starting then fails.
                createRecordFile();
                try {
                    // With autoStart the camera is already opened when the surface is created;
                    // otherwise it is opened here, on this thread, before the recorder is set up.
                    if (!autoStart) {
                        handleMessage(Message.obtain(handler, ThreadMessages.openCamera));
                    }
                    startMediaRecorder();
                    // 开启计时器
                    timeCount = 0;// 时间计数器重新赋值
                    // The first tick fires at once and sets timeCount to 1. With recordMaxTime 10,
                    // the tick that makes it 11, about ten seconds later, calls stopRecording.
                    // That only posts a message, because this code runs on the Timer's own thread.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timeCount++;
                            if (progressListener != null)
                                progressListener.onProgress(recordMaxTime, timeCount);
                            if (timeCount > recordMaxTime)//如果录制时间达到指定的时间，则停止录制
                                stopRecording();
                        }
                    }, 0, 1000);

                } catch (Exception e) {
                    // A failure at any step tears down the recorder and camera; recording stays
                    // false because it is set only after start succeeds.
                    e.printStackTrace();
                    if (mediaRecorder != null)
                        mediaRecorder.release();
                    mediaRecorder = null;
                    releaseCamera();
                }
                break;
            case ThreadMessages.cancelRecord:
                // Passing false stops without calling the finish listener; this branch does not
                // remove the file that was written.
                stopMediaRecorder(false);
                releaseMediaRecorder();
                releaseCamera();
                break;
            case ThreadMessages.stopRecord:
                stopMediaRecorder(true);
                releaseMediaRecorder();
                releaseCamera();
                break;
            case ThreadMessages.openCamera:
                // Reopening always releases the current camera first, which is how toggleCamera
                // switches between the back and front camera.
                if (camera != null)
                    releaseCamera();

                try {
                    // When the requested facing is absent, camera stays null and the null check
                    // below ends the activity; only the back camera shows an extra toast first.
                    if (!isFrontCamera()){
                        if (hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK))
                            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);// 打开后置Camera
                            else{
                            Toast.makeText(context, "摄像头打开失败", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        if (hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT))
                            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);// 打开前置Camera
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // context is cast to Activity here and below, so the view must be built with
                    // an Activity context.
                    releaseCamera();
                    ((Activity) context).finish();
                }

                if (camera == null) {
                    Toast.makeText(context, "摄像头开启失败，请检查权限", Toast.LENGTH_SHORT).show();
                    releaseCamera();
                    ((Activity) context).finish();
                    break;
                }

                // Sizes and parameters are set before the preview starts, because preview size
                // changes are applied through the same parameters.
                configureCamera();

                // Shows the landscape sensor image upright in portrait.
                camera.setDisplayOrientation(90);
                try {
                    camera.setPreviewDisplay(surfaceHolder);// 通过surfaceview显示取景画面
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // releaseCamera removes the surface callback, so it is added back before the
                // preview restarts.
                surfaceHolder.addCallback(surfaceCallback);
                camera.startPreview();// 开始预览
                // The touch listener and focus image belong to the view hierarchy, so they are set
                // up on errorHandler's thread rather than the record thread.
                errorHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setupTouchFocus();
                    }
                });
                break;
        }
        return false;
    }

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int getRecordMaxTime() {
        return recordMaxTime;
    }

    /**
     * The focus result is ignored; this view is passed to autoFocus only as the required callback.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    /**
     * Flips the facing flag and posts an open-camera message, which releases and reopens the
     * camera with the new facing.
     */
    public void toggleCamera() {
        if (isFrontCamera()) {
            openBackCamera();
        } else {
            openFrontCamera();
        }
    }

    private void openFrontCamera() {
        setmFontCamera(true);
        try {
            openCamera();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void openBackCamera() {
        setmFontCamera(false);
        try {
            openCamera();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /**
     * Only sets the flag; the camera changes on the next openCamera.
     */
    public void setmFontCamera(boolean mFontCamera) {
        this.frontCamera = mFontCamera;
    }

    /**
     * The camera must already be open. Only the JPEG callback does work, and width and height give
     * just the aspect ratio that PictureSaver crops to. A call while a capture is pending still
     * replaces photoCallback but starts no new capture.
     */
    public void takePicture(int width, int height, PhotoCallback callback) {
        photoCallback = callback;
        if (!takingPhoto){
            camera.takePicture(new Camera.ShutterCallback() {
                @Override
                public void onShutter() {

                }
            }, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {

                }
            }, new PictureSaver(width, height));
            takingPhoto = true;
        }
    }

    /**
     * 根据设备方向设置录制与拍照的旋转角度
     *
     * @param orientation
     */
    public void setMediaRecorderOrientation(int orientation) {
        // Ignored while recording, so a file in progress keeps the rotation it started with.
        if (recording)
            return;

        // Sorts a 0–360 device angle into four quarters centred on 0, 90, 180 and 270. Example:
        // 100 falls in quarter 1, so a back camera records with hint 180 and photos use 90. A
        // value outside 0–360 matches no branch; degree stays 0 and currentOrientation keeps its
        // previous value.
        int degree = 0;
        if ((orientation <= 45 && orientation >= 0) || (orientation > 315 && orientation <= 360)) {
            degree = 0;
            currentOrientation = ORIENTATION_PORTRAIT_NORMAL;
        } else if (orientation > 45 && orientation <= 135) {
            degree = 1;
            currentOrientation = ORIENTATION_LANDSCAPE_NORMAL;
        } else if (orientation > 135 && orientation <= 225) {
            degree = 2;
            currentOrientation = ORIENTATION_PORTRAIT_NORMAL;
        } else if (orientation > 225 && orientation <= 315) {
            degree = 3;
            currentOrientation = ORIENTATION_LANDSCAPE_NORMAL;
        }
        // Back and front hints differ only in quarters 0 and 2, where the front uses 270 and 90
        // instead of 90 and 270; photoOrientation is the same for both.
        if (!isFrontCamera()){
            switch (degree) {
                //竖屏,手机在上
                case 0:
                    orientationHint = 90;
                    photoOrientation = 0;
                    break;
                //横屏，手机在左
                case 1:
                    orientationHint = 180;
                    photoOrientation = 90;
                    break;
                //竖屏，手机在下
                case 2:
                    orientationHint = 270;
                    photoOrientation = 180;
                    break;
                //横屏，手机在右
                case 3:
                    orientationHint = 0;
                    photoOrientation = 270;
                    break;
            }
        }else{
            switch (degree) {
                //竖屏,手机在上
                case 0:
                    orientationHint = 270;
                    photoOrientation = 0;
                    break;
                //横屏，手机在左
                case 1:
                    orientationHint = 180;
                    photoOrientation = 90;
                    break;
                //竖屏，手机在下
                case 2:
                    orientationHint = 90;
                    photoOrientation = 180;
                    break;
                //横屏，手机在右
                case 3:
                    orientationHint = 0;
                    photoOrientation = 270;
                    break;
            }
        }
    }

    public int getmCurrentOrientation() {
        return currentOrientation;
    }

    /***********************
     /* 初始化摄像头
     *
     * @throws IOException
     */
    public void openCamera() throws IOException {
        // Only posts a message, and the camera opens later on the record thread; nothing in this
        // body throws the declared IOException.
        handler.sendEmptyMessage(ThreadMessages.openCamera);// 打开Camera
    }

    private void setupTouchFocus() {
        surfaceView.setTag("unZoom");
        final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Example: a press at 0 ms and another at 250 ms count as a double tap and reset
                // the counter. If the second press comes at 400 ms, it becomes the new first
                // press.
                tapCount++;
                if (tapCount == 1) {
                    firstTapTime = System.currentTimeMillis();
                } else if (tapCount == 2) {
                    secondTapTime = System.currentTimeMillis();
                    if (secondTapTime - firstTapTime < 300) {
                        handleDoubleTap();
                        tapCount = 0;
                        firstTapTime = 0;
                        secondTapTime = 0;
                    } else {
                        tapCount = 1;
                        firstTapTime = System.currentTimeMillis();
                        secondTapTime = 0;
                    }
                }

                // Every press also focuses, including both presses of a double tap.
                focusAt(e.getX(), e.getY());

                return super.onDown(e);
            }
        });

        surfaceView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both detectors see every event, so a pinch zooms while single presses still
                // focus; returning true keeps the events for this listener.
                scaleDetector.onTouchEvent(event);
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        // Runs after every camera open, but the focus image is created and added only once.
        if (focusImage == null) {
            focusImage = new ImageView(getContext());
            focusImage.setImageResource(R.mipmap.icon_focus_video);
            addView(focusImage, focusSize, focusSize);
        }
    }

    /**
     * Hides the focus indicator first, because the camera being switched to reports no focus state
     * for it.
     */
    public void handleDoubleTap() {
        if (recording)
            return;
        focusImage.setVisibility(GONE);
        toggleCamera();
    }

    /**
     * value is a relative change such as scaleFactor minus 1. Example: max zoom 30 and value 0.02
     * give 0.6, which truncates to 0 and is raised to 1; from zoom 5 the target is 6. Any value
     * that is not positive steps by -1, and the target is clamped to 0 to max zoom.
     */
    public void setZoom(float value) {
        LogUtil.logWarning("zoom value=====>" + value);
        try {
            Camera.Parameters params = camera.getParameters();
            if (params != null && params.isZoomSupported()) {
                int zoom = (int) (params.getMaxZoom() * value);
                if (Math.abs(zoom) < 1) {
                    if (value > 0) {
                        zoom = 1;
                    } else {
                        zoom = -1;
                    }
                }
                int targetZoom = zoom + params.getZoom();
                LogUtil.logVerbose("max zoom==>" + params.getMaxZoom() + "targetZoom" + targetZoom);
                if (targetZoom >= 0 && targetZoom <= params.getMaxZoom()){
                    params.setZoom(targetZoom);
                }else if (targetZoom < 0){
                    params.setZoom(0);
                }else if (targetZoom > params.getMaxZoom()){
                    params.setZoom(params.getMaxZoom());
                }
                camera.setParameters(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private boolean hasCameraFacing(int facing) {
        boolean ret = false;
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (facing == cameraInfo.facing) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    private void configureCamera() {
        if (camera == null)
            return;
        // The shutter sound can only be turned off on API 17 and later, so older devices skip
        // this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            camera.enableShutterSound(false);
        cameraParameters = camera.getParameters();

        cameraParameters.set("orientation", "portrait");
        cameraParameters.set("rotation", 90);// 镜头角度转90度

        //拍照尺寸优先取1280x720，否则取最接近16:9的尺寸
        List<Camera.Size> supportedPictureSizes = cameraParameters.getSupportedPictureSizes();

        // An exact 1280x720 size wins outright; otherwise the size whose height/width ratio is
        // closest to 9/16 is kept. Example: 1920x1080 gives diff 0, while 640x480 gives 0.1875.
        // The strict less-than keeps the first of any tied sizes.
        float tmp = 0f;
        float mindiff = 100f;
        float x = 9.0f / 16.0f;
        Camera.Size best = null;
        int defaultWidth = 1280;
        int defaultHeight = 720;
        for (Camera.Size s : supportedPictureSizes) {
            if (s != null && s.width == defaultWidth && s.height == defaultHeight) {
                best = s;
                break;
            }
            tmp = Math.abs(((float) s.height / (float) s.width) - x);
            Log.e(TAG, "setPreviewSize: width:" + s.width + "...height:" + s.height + "...tmp:" + tmp);
            if (tmp < mindiff) {
                mindiff = tmp;
                best = s;
            }
        }
        LogUtil.logVerbose("最佳width=====>" + best.width + "最佳height=====>" + best.height);
        // Stored for PictureSaver, which crops the decoded JPEG against these dimensions.
        pictureHeight = best.height;
        pictureWidth = best.width;
        cameraParameters.setPictureSize(best.width, best.height);
        Log.e(TAG, "手机支持的最大像素supportedPictureSizes====" + maxPixelCount);
        Log.d(TAG, "支持的最大缩放为======>" + cameraParameters.getMaxZoom());

        // Preview and video sizes are chosen before setParameters, so one call applies the picture
        // size and preview size together.
        setPreviewSize(cameraParameters);
        camera.setParameters(cameraParameters);
    }

    private void setPreviewSize(Camera.Parameters parameters) {
        if (camera == null)
            return;
        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        // Sorted widest first, so when several sizes are equally close to 16:9, the strict
        // comparison below keeps the widest one.
        Collections.sort(sizeList, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                return compareSizes(o1, o2);
            }

            public int compareSizes(Camera.Size x, Camera.Size y) {
                if (x.width > y.width) {
                    return -1;
                }
                if (x.width == y.width) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        Camera.Size best = null;
        float tmp = 0;
        float mindiff = 100;
        float x = 9f / 16;
        int defaultWidth = 1280;
        int defaultHeight = 720;
        for (Camera.Size s : sizeList) {
            if (s != null && s.width == defaultWidth && s.height == defaultHeight) {
                best = s;
                break;
            }
            tmp = Math.abs(((float) s.height / (float) s.width) - x);
            Log.e(TAG, "setPreviewSize: width:" + s.width + "...height:" + s.height + "...tmp:" + tmp);
            if (tmp < mindiff) {
                mindiff = tmp;
                best = s;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        Log.e(TAG, "setPreviewSize BestSize: width:" + best.width + "...height:" + best.height);
        // When the camera reports no separate video sizes, the video is recorded at the chosen
        // preview size.
        if (parameters.getSupportedVideoSizes() == null || parameters.getSupportedVideoSizes().size() == 0) {
            // Video sizes
            videoWidth = best.width;
            videoHeight = best.height;
        } else
            setVideoSize(parameters);
    }

    /**
     * Uses the same rule as the preview: exact 1280x720 first, otherwise the widest size closest
     * to 16:9, stored for startMediaRecorder.
     */
    private void setVideoSize(Camera.Parameters parameters) {
        if (camera == null)
            return;

        List<Camera.Size> sizeList = parameters.getSupportedVideoSizes();
        Collections.sort(sizeList, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                return compareSizes(o1, o2);
            }


            public int compareSizes(Camera.Size x, Camera.Size y) {
                if (x.width > y.width) {
                    return -1;
                }
                if (x.width == y.width) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        Camera.Size best = null;
        float tmp = 0;
        float mindiff = 100;
        float x = 9f / 16;
        int defaultWidth = 1280;
        int defaultHeight = 720;
        for (Camera.Size s : sizeList) {
            Log.e(TAG, "setVideoSize: width:" + s.width + "...height:" + s.height + "...tmp:" + tmp);
            if (s != null && s.width == defaultWidth && s.height == defaultHeight) {
                best = s;
                break;
            }

            tmp = Math.abs(((float) s.height / (float) s.width) - x);
            Log.e(TAG, "setVideoSize: width:" + s.width + "...height:" + s.height + "...tmp:" + tmp);
            if (tmp < mindiff) {
                mindiff = tmp;
                best = s;
            }

        }
        Log.e(TAG, "setVideoSize BestSize: width:" + best.width + "...height:" + best.height);
        videoWidth = best.width;
        videoHeight = best.height;
    }

    /******************
     /* 释放摄像头资源
     */
    public void releaseCamera() {
        try {
            if (camera != null) {
                if (surfaceHolder != null)
                    surfaceHolder.removeCallback(surfaceCallback);
                camera.setPreviewCallback(null);
                camera.stopPreview();
                // Lock takes the camera back from any MediaRecorder before the release.
                camera.lock();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            camera = null;
        }
    }

    @SuppressWarnings("deprecation")
    private void startMediaRecorder() throws Exception {
        /************初始化mediaRecorder, 调用录制***************/
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        if (camera != null)
            mediaRecorder.setCamera(camera);
        // Only the bitrate and codec are read from the high-quality profile; the size comes from
        // videoWidth and videoHeight.
        CamcorderProfile mProfile = CamcorderProfile
                .get(CamcorderProfile.QUALITY_HIGH);

        mediaRecorder.setOnErrorListener(this);
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());// 预览
        // MediaRecorder needs this order: sources, then output format, then encoders, size,
        // bitrate and file, then prepare and start. Swapping these steps makes the recorder throw
        // an IllegalStateException.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置音频源为麦克风
        mediaRecorder
                .setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        mediaRecorder.setVideoSize(videoWidth, videoHeight);

        mediaRecorder.setVideoEncodingBitRate(mProfile.videoBitRate);
        Log.e("setVideoEncodingBitRate", "" + mProfile.videoBitRate);

        LogUtil.logVerbose("OrientationHint====>" + orientationHint);

        if (!isFrontCamera()) {
            mediaRecorder.setOrientationHint(orientationHint);
        } else {
            mediaRecorder.setOrientationHint(orientationHint);
        }

        int defaultEncoder = mProfile.videoCodec;
        LogUtil.logVerbose("default1Encoder:" + mProfile.videoCodec);
        // H264 and MPEG-4 SP profiles are kept, an HEVC profile records as H264, and any other
        // codec falls back to MPEG-4 SP.
        switch (defaultEncoder) {
            case MediaRecorder.VideoEncoder.H264: {
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            }
            break;
            case MediaRecorder.VideoEncoder.MPEG_4_SP: {
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
            }
            break;
            case MediaRecorder.VideoEncoder.HEVC: {
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            }
            break;
            default: {
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
            }
            break;
        }
        mediaRecorder.setOutputFile(recordFile.getAbsolutePath()); // 设置录制视频保存的文件
        mediaRecorder.prepare();
        mediaRecorder.start();
        // Set only after start returns, so a failed prepare or start leaves recording false.
        recording = true;
    }

    /**************
     /* 请求录制视频
     *
     * @param recorderFinishListener RecorderFinishListener
     */
    public void startRecording(RecordFinishListener recorderFinishListener) {
        // The listener is stored now but called only when a stop with save succeeds on the record
        // thread.
        recordFinishListener = recorderFinishListener;
        this.handler.sendEmptyMessage(ThreadMessages.startRecord);
    }

    /***********
     /* 结束录制
     */
    public void stopRecording() {
        this.handler.sendEmptyMessage(ThreadMessages.stopRecord);
    }

    /***********
     /* 取消录制
     */
    public void cancelRecording() {
        this.handler.sendEmptyMessage(ThreadMessages.cancelRecord);
    }

    public String getPhotoFilePath(){
        return photoFilePath;
    }


    /**************
     /* 释放mediaRecorder相机资源
     *
     * @param save 是否需要保存
     */
    public void stopMediaRecorder(boolean save) {
        // The timer is cancelled first, so no tick can post another stop while this one runs.
        if (this.timer != null)//计时器对象
            this.timer.cancel();

        if (mediaRecorder != null) {
            // The error listener is cleared before stop, so a stop failure does not also reach
            // onError.
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);
            try {
                mediaRecorder.stop();
                recording = false;
                // If stop throws, recording stays true and the listener is not called;
                // releaseMediaRecorder then clears the flag.
                if (save && recordFinishListener != null)
                    recordFinishListener.onRecordFinished();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建录制文件
     */
    private void createRecordFile() {
        // Each recording gets its own folder. A timestamp T gives the folder VIDEO_PATH + T and
        // the file T.mp4 inside it.
        long time = System.currentTimeMillis();
        File folder = new File(AppConfig.VIDEO_PATH + time);
        if (!folder.exists()) {//如果文件夹不存在
            folder.mkdirs();

        }
        try {
            recordFile = new File(folder, time + ".mp4");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reset, release and lock run in that order, so the camera is handed back to this view. The
     * field is nulled even if release fails.
     */
    private void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.reset();//重置
            try {
                mediaRecorder.release();
                recording = false;
                camera.lock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mediaRecorder = null;
    }

    public int getmWidth() {
        return videoWidth;
    }

    public int getmHeight() {
        return videoHeight;
    }

    public int getTimeCount() {
        return timeCount;
    }

    public void setRecordMaxTime(int recordMaxTime) {
        this.recordMaxTime = recordMaxTime;
    }

    public File getRecordFile() {
        return recordFile;
    }

    public void setOnRecordProgressListener(RecordProgressListener recordProgressListener) {//录制进度监听
        this.progressListener = recordProgressListener;
    }

    /**
     * Resets the recorder on an error; the recording flag and the timer are left to the stop or
     * cancel path.
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if (mr != null) {
            try {
                mr.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * This method computes a focus and metering area for the specified
     * coordinates. The returned rect must be in the range (-1000, 1000). The
     * method maps the specified coordinate into this range.
     *
     * @param x             coordinate of the point that should be focused/metered for
     * @param y             coordinate of the point that should be focused/metered for
     * @param coefficient   a multiplier to allow the returned Rect to scale beyond the
     *                      bounds of the preview window
     * @return a Rect that maps the given coordinates to a unit square
     */
    private Rect calculateTapArea(float x, float y, float coefficient){
        // The square side in area units is 200 for focus and 300 for metering (coefficient 1.5).
        int areaSize = Float.valueOf(200 * coefficient).intValue();
        Log.i("calculateTapArea", "areaSize--->" + areaSize);
        Log.i("calculateTapArea", "x--->" + x + ",,,y--->" + y);
        // Maps screen pixels to the camera's -1000..1000 area space, then turns the result by the
        // 90 degree preview rotation, mirrored for the front camera. Example: a tap at x 540 on a
        // 1080 px wide screen gives centerY 0.
        int screenX = (int) ((x / getResolutionX()) * 2000f - 1000f);
        int screenY = (int) ((y / getResolutionY()) * 2000f - 1000f);
        int centerX = isFrontCamera() ? -screenY : screenY;
        int centerY = -screenX;
        Log.i("calculateTapArea", "getResolution().width--->" + getResolutionX() + ",,,,getResolution().height--->" + getResolutionY()*3/4);
        // Only left and top are clamped; right and bottom are left and top plus the size. Example:
        // on a 1920 px tall screen, a tap at y 480 gives screenY -500, so a back camera has
        // centerX -500 and left -600.
        int left = clamp(centerX - areaSize / 2, -1000, 1000);
        int top = clamp(centerY - areaSize / 2, -1000, 1000);
        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);
        Log.i("calculateTapArea", "left--->" + left + ",,,top--->" + top + ",,,right--->" + (left + areaSize) + ",,,bottom--->" + (top + areaSize));
        Log.i("calculateTapArea", "centerX--->" + centerX + ",,,centerY--->" + centerY);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Uses the full screen size, not the view size, so the mapping assumes the preview fills the
     * screen.
     */
    public int getResolutionX() {
        return DensityUtil.getScreenWidth(getContext());
    }
    public int getResolutionY() {
        return DensityUtil.getScreenHeight(getContext());
    }

    /**
     * Draws the indicator before checking the camera, so a tap shows feedback even when no camera
     * is open.
     */
    public void focusAt(float x, float y) {
        if (focusImage == null) {
            return;
        }
        focusImage.setVisibility(VISIBLE);
        // Cancels a pending hide from an earlier tap, so a new tap keeps the indicator visible.
        errorHandler.removeCallbacks(hideFocusRunnable);
        focusImage.setX(x - focusSize /2);
        focusImage.setY(y - focusSize /2);
        // The update listener copies each animated value from 2 down to 1 onto scaleX and scaleY.
        // The hide is scheduled 500 ms after the value reaches 1.
        ObjectAnimator animator = ObjectAnimator.ofFloat(focusImage, "scale", 2, 1).setDuration(300);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                focusImage.setScaleX(value);
                focusImage.setScaleY(value);

                if (value == 1){
                    errorHandler.postDelayed(hideFocusRunnable, 500);
                }
            }
        });

        Rect focusRect = calculateTapArea(x, y, 1f);
        Rect meteringRect = calculateTapArea(x, y, 1.5f);// 测光取稍大一点的区域

        // A local copy is taken because the record thread may null the field at any time.
        // getParameters throws once the camera is released, so the method then returns quietly.
        final Camera focusCamera = camera;
        if (focusCamera == null)
            return;

        final Camera.Parameters parameters;
        try {
            parameters = focusCamera.getParameters();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        LogUtil.logVerbose("max focusArea:" + parameters.getMaxNumFocusAreas());
        if (parameters.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> focusAreas = new ArrayList<>();
            // Weight 600 for one area; focus and metering areas are only set when the device
            // reports support for them.
            focusAreas.add(new Camera.Area(focusRect, 600));

            parameters.setFocusAreas(focusAreas);
        }

        if (parameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> meteringAreas = new ArrayList<>();
            meteringAreas.add(new Camera.Area(meteringRect, 600));

            parameters.setMeteringAreas(meteringAreas);
        }

        if (camera != null){
            try{
                // Any running focus is cancelled before the new areas are applied and a new
                // autofocus starts.
                camera.cancelAutoFocus();
                camera.setParameters(parameters);
                camera.autoFocus(this);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    Runnable hideFocusRunnable = new Runnable() {
        @Override
        public void run() {
            focusImage.setVisibility(GONE);
        }
    };

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        LogUtil.logVerbose("scaleFactor=====>" + detector.getScaleFactor());
        setZoom(detector.getScaleFactor() - 1);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    /**
     * Called on the camera callback's thread with the cropped bitmap, after the file is written.
     */
    public interface PhotoCallback{
        void onPhotoTaken(Bitmap bitmap);
    }

    public interface RecordProgressListener {// 录制进度监听
        void onProgress(int maxTime, int currentTime);
    }

    public interface RecordFinishListener {// 录制成功后监听回传
        void onRecordFinished();
    }

    /**
     * Opens and releases the camera with the surface only when autoStart is set.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (autoStart) {
                try {
                    openCamera();// 初始化摄像头
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (autoStart) {
                releaseCamera();
            }
        }
    }

    /**
     * Turns a JPEG into an upright, cropped bitmap, saves it, and restarts the preview for the
     * next shot.
     */
    class PictureSaver implements Camera.PictureCallback{
        private int targetWidth;
        private int targetHeight;

        public PictureSaver(int width, int height) {
            targetWidth = width;
            targetHeight = height;
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Crop bounds are the picture size turned to portrait, then cut to the target ratio.
            // Example: picture 1280x720 gives 720x1280; for a 1080x1080 target, 1.78 > 1, so the
            // height becomes 720 and a 720x720 block is cut from the top-left corner.
            int compressWidth = pictureHeight;
            int compressHeight = pictureWidth;
            float originHeightRadio = (float) compressHeight / compressWidth;
            float wantHeightRatio = (float) targetHeight / targetWidth;
            if (originHeightRadio > wantHeightRatio){
                compressHeight = (int) ((float)compressWidth * targetHeight / targetWidth);
            }else{
                compressWidth = (int) ((float)compressHeight * targetWidth / targetHeight);
            }

            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // A landscape decode is first turned 90 degrees to portrait, so the crop bounds match
            // it.
            if (bitmap.getWidth() > bitmap.getHeight()){
                bitmap = ImageUtil.rotateBitmap(bitmap, 90);
            }
            LogUtil.logVerbose("bitmap width=======>" + bitmap.getWidth() + "height=====>" + bitmap.getHeight());
            LogUtil.logVerbose("target width======>" + compressWidth + "target height=====>" + compressHeight);
            LogUtil.logVerbose("mTargetOrentationPhoto targetbitmap===>" + photoOrientation);

            Bitmap targetbitmap = null;
            // Only the upright cases, 0 and 180, crop; sideways photos are rotated but not
            // cropped. For the front camera, 0 turns by 180 before cropping, and for the back
            // camera 180 does.
            if (frontCamera){
                switch (photoOrientation) {
                    case 0:
                        targetbitmap = ImageUtil.rotateBitmap(bitmap, photoOrientation + 180);
                        targetbitmap = Bitmap.createBitmap(targetbitmap, 0, 0, compressWidth, compressHeight);
                        break;
                    case 90:
                        targetbitmap = ImageUtil.rotateBitmap(bitmap, photoOrientation);
                        break;
                    case 180:
                        targetbitmap = Bitmap.createBitmap(bitmap, 0, 0, compressWidth, compressHeight);
                        break;
                    case 270:
                        targetbitmap = ImageUtil.rotateBitmap(bitmap, photoOrientation);
                        break;
                }
            }else{
                switch (photoOrientation) {
                    case 0:
                        targetbitmap = Bitmap.createBitmap(bitmap, 0, 0, compressWidth, compressHeight);
                        break;
                    case 90:
                        targetbitmap = ImageUtil.rotateBitmap(bitmap, photoOrientation);
                        break;
                    case 180:
                        targetbitmap = ImageUtil.rotateBitmap(bitmap, photoOrientation);
                        targetbitmap = Bitmap.createBitmap(targetbitmap, 0, 0, compressWidth, compressHeight);
                        break;
                    case 270:
                        targetbitmap = ImageUtil.rotateBitmap(bitmap, photoOrientation);
                        break;
                }
            }
            LogUtil.logVerbose("targetBitmap width=======>" + targetbitmap.getWidth() + "targetBitmap=====>" + targetbitmap.getHeight());

            // Photos follow the same folder rule as videos: PHOTO_PATH plus the timestamp, with a
            // .jpg file of the same name inside.
            long time = System.currentTimeMillis();
            File folder = new File(AppConfig.PHOTO_PATH + time);
            if (!folder.exists()) {//如果文件夹不存在
                folder.mkdirs();

            }
            final File file = new File(folder, time + ".jpg");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                if (targetbitmap != null ) {
                    targetbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //通知系统相册刷新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // A media-scan broadcast makes the new file show in the gallery.
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            getContext().sendBroadcast(intent);
            if (photoCallback != null){
                photoCallback.onPhotoTaken(targetbitmap);
            }
            photoFilePath = file.getPath();
            // The preview stops after takePicture, so it is restarted before takingPhoto is
            // cleared.
            camera.stopPreview();
            camera.startPreview();
            takingPhoto = false;
        }
    }

    /**
     * Adding 0.5 rounds to the nearest pixel; 60 dp at density 3 gives 180.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
