/*
 * Runs a barcode scanner screen that decodes codes from a live camera preview, from a picked
 * gallery image or from a cropped image, then routes the decoded text by the launch intent's TYPE
 * extra. initViews creates the beep, light and inactivity helpers. initResume then builds a fresh
 * CameraManager and opens the camera once a preview surface exists, and initCamera creates the
 * CaptureActivityHandler that drives decoding. A camera hit arrives in handleDecode, while image
 * picks come back through onActivityResult and decode on a background thread with
 * MultiFormatReader. Every finish() that has not posted a result posts a fixed Note on the
 * application bus.
 */
package com.mirovel.forum.activity.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.CropImageActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.event.Note;
import com.mirovel.forum.scanner.AmbientLightManager;
import com.mirovel.forum.scanner.BeepManager;
import com.mirovel.forum.scanner.ErrorDialogListener;
import com.mirovel.forum.scanner.IntentSource;
import com.mirovel.forum.scanner.InactivityTimer;
import com.mirovel.forum.scanner.bitmap.BitmapLoader;
import com.mirovel.forum.scanner.camera.CameraManager;
import com.mirovel.forum.scanner.decode.CaptureActivityHandler;
import com.mirovel.forum.scanner.decode.CaptureDecoder;
import com.mirovel.forum.scanner.view.ViewfinderView;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.ImageUtils;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

/**
 * Serves as both the preview SurfaceHolder callback and the click listener for the gallery and
 * flashlight controls.
 */
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
        View.OnClickListener {
    private Toolbar toolbar;
    private static final String tag = CaptureActivity.class.getSimpleName();

    private View frameView;
    // 扫描结果回调标识
    private static final int REQUEST_CODE_SCAN_GALLERY = 100;
    /**
     * Mirrors the torch state last sent to cameraManager, so each flashlight click flips it.
     */
    private boolean flashOn;
    // 判断是否有网络
    public static boolean hadNetWork = false;
    public static final String TYPE = "type";

    public static final int TYPE_NORMAL = 0;
    public static final int Type_WEBVIEW = 1;
    /**
     * Holds the values 0 and 1, so indexing it by TYPE_NORMAL or Type_WEBVIEW gives back that same
     * constant to compare with the TYPE extra.
     */
    private static final int[] typeIndices = {TYPE_NORMAL, Type_WEBVIEW};

    private RelativeLayout backButton;
    private Button rightButton;

    /**
     * 手机里选择的图片的路径
     */
    private String photoPath;

    /**
     * Set when the preview surface is created and cleared when it is destroyed; initResume and
     * onPause branch on it to decide who opens the camera and whether to remove the callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;

    private CameraManager cameraManager;
    private ViewfinderView viewfinderView;
    private CaptureActivityHandler captureHandler;
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;
    private IntentSource intentSource;
    private Result lastResult;
    /**
     * Set just before a decoded text is posted as a Note, so finish() does not also post its fixed
     * fallback text.
     */
    private boolean resultPosted = false;

    /**
     * Receives the 200 (success) and 300 (failure) messages from the gallery-decode thread so the
     * toasts are shown on the main thread.
     */
    private final Handler resultHandler = new ResultHandler(this);
    /**
     * Holds a result handed to requestDecode before captureHandler exists, to be sent once the
     * handler is available.
     */
    private Result pendingResult;

    @Override
    protected void onResume() {
        super.onResume();
        initResume();
    }

    /**
     * Rebuilds the per-resume camera state; beepManager, ambientLightManager and inactivityTimer
     * must already exist from initViews, or the calls below fail.
     */
    public void initResume() {
        // CameraManager is created here on every resume, not in initViews().
        cameraManager = new CameraManager(getApplication());

        viewfinderView = (ViewfinderView) findViewById(R.id.capture_viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);

        // Cleared so initCamera creates a new decode handler bound to the new cameraManager rather
        // than reusing one quit in onPause.
        captureHandler = null;
        lastResult = null;
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // hasSurface stays true across pause only while the surface survives; otherwise
        // surfaceCreated() calls initCamera() once it arrives.
        if (hasSurface) {
            // The surface still exists, so surfaceCreated() won't be called;
            // init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceHolder.addCallback(this);
        }
        // Started only after camera setup has been arranged; onPause undoes these in reverse:
        // timer, light sensor, beep, then the driver.
        beepManager.prepare();

        ambientLightManager.start(cameraManager);
        inactivityTimer.onResume();

        // Decoding restarts with no format or charset restriction; initCamera() passes these
        // nulls to the decode handler.
        intentSource = IntentSource.NONE;
        // Null formats and charset reach CaptureActivityHandler through initCamera, so the camera
        // decoder is not restricted to any barcode type.
        decodeFormats = null;
        characterSet = null;
    }

    /**
     * Quits the decode handler before closing the camera driver, so no decode step runs against a
     * closed camera.
     */
    @Override
    protected void onPause() {
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.stop();
        beepManager.close();
        cameraManager.closeDriver();
        // Without a surface the callback is still registered from initResume; removing it avoids a
        // second registration on the next resume.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        // Clears the application-wide selected-image list when this screen is torn down.
        MyApplication.removemSeletedImg();
        super.onDestroy();
    }

    @Override
    protected void initWindow() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // After a result on a screen not started for a specific source, Back restarts the
                // preview at once instead of leaving.
                if (intentSource == IntentSource.NONE && lastResult != null) {
                    restartPreviewAfterDelay(0L);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                // Consume these events so they are not passed on
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                cameraManager.handleVolumeDown();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager.handleVolumeUp();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles three request codes: 100 from the content chooser, 110 from the media picker and 111
     * from the crop screen; results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN_GALLERY:
                    ContentResolver resolver = getContentResolver();
                    // 照片的原始资源地址
                    Uri originalUri = data.getData();
                    // Resolves the picked content URI to a file path through the MediaStore DATA
                    // column; if the column is absent or the cursor is empty, photoPath keeps its
                    // previous value.
                    Cursor cursor = resolver.query(originalUri, null, null, null, null);
                    int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst() && dataIndex >= 0) {
                        // 显示的这张图片的地址
                        photoPath = cursor.getString(dataIndex);
                    }
                    cursor.close();
                    // The non-cancelable dialog blocks the screen while the worker thread loads
                    // and decodes the image.
                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("正在扫描...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // In this branch the result is only shown as a toast via resultHandler; unlike
                    // the other branches it does not navigate or post a Note.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap scanBitmap = BitmapLoader.loadBitmap(photoPath);
                            CaptureDecoder decoder = new CaptureDecoder(CaptureActivity.this);
                            Result result = decoder.decode(scanBitmap);
                            if (result != null) {
                                Message m = resultHandler.obtainMessage();
                                m.what = 200;
                                m.obj = ResultParser.parseResult(result).toString();
                                resultHandler.sendMessage(m);
                            } else {
                                Message m = resultHandler.obtainMessage();
                                m.what = 300;
                                resultHandler.sendMessage(m);
                            }
                            progressDialog.dismiss();
                        }
                    }).start();
                    break;
                case 110:
                    decodeFromUri(data.getData());
                    break;
                case 111: //crop
                    // The crop screen writes its output to AppConfig.CROP_IMAGE_PATH, which is
                    // decoded here; on failure the activity finishes and shows a toast.
                    Result result = decodeFromPath(AppConfig.CROP_IMAGE_PATH);
                    if (result!=null){
                        dispatchResult(result);
                    }else {
                        finish();
                        Toast.makeText(this, "无法识别", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Routes decoded text the same way as handleDecode: TYPE 0 (also the value Bundle.getInt gives
     * when the key is missing) opens WebviewActivity with the text under "url", and TYPE 1 posts
     * it as a Note on the bus; any other TYPE leaves the activity open.
     */
    private void dispatchResult(Result result){
        Bundle bundle = new Bundle();
        bundle.putString("url", ResultParser.parseResult(result).toString());
        if (getIntent().getExtras().getInt(TYPE) == typeIndices[TYPE_NORMAL]) {
            DensityUtil.launchActivity(context, WebviewActivity.class, bundle, false);
            finish();
        } else if (getIntent().getExtras().getInt(TYPE) == typeIndices[Type_WEBVIEW]) {
            // Must be set before finish(), because finish() posts the fallback Note whenever this
            // is false.
            resultPosted = true;
            Note passRegisterOk = new Note();
            passRegisterOk.setText(bundle.getString("url"));
            MyApplication.getBus().post(passRegisterOk);
            finish();
        }
    }

    /**
     * 直接通过地址解析二维码，不需要显示图片
     *
     * @param picturePath
     * @return
     */
    protected Result decodeFromPath(String picturePath) {
        Result rawResult = null;
        // Decodes a file directly with MultiFormatReader: it first reads only the bounds, then
        // downsamples to roughly 200 px tall, converts to luminance, and returns null if the path
        // is empty, the image cannot be loaded or no code is found.
        if (StringUtils.isEmpty(picturePath)) {
            return null;
        }

        Hashtable hints = new Hashtable();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        Bitmap img = BitmapFactory.decodeFile(picturePath, opts);
        opts.inJustDecodeBounds = false;
        // For example, a 1000 px tall image gives 1000/200 = 5, which becomes inSampleSize 5; an
        // image under 200 px gives 0, which is replaced by 1 (no downsampling).
        int h = (int) (opts.outHeight / (float) 200);
        opts.inSampleSize = h > 0 ? h : 1;
        img = BitmapFactory.decodeFile(picturePath, opts);
        if (img == null) {
            return null;
        }
        // 压缩后的图片
        PlanarYUVLuminanceSource scane = new PlanarYUVLuminanceSource(rgb2YUV(img), img.getWidth(),
                img.getHeight(), 0, 0, img.getWidth(), img.getHeight(), false);
        // HybridBinarizer turns the luminance plane into the black and white matrix that the
        // reader searches for any supported barcode format.
        com.google.zxing.BinaryBitmap yuvBinarizer = new com.google.zxing.BinaryBitmap(
                new HybridBinarizer(scane));
        com.google.zxing.MultiFormatReader yourQrCodeReader = new com.google.zxing.MultiFormatReader();
        // Only NotFoundException is caught, and it leaves rawResult null, so a missing code
        // becomes a null return.
        try {
            rawResult = yourQrCodeReader.decode(yuvBinarizer, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        return rawResult;
    }

    /**
     * Builds a YUV420-sized buffer (width*height*3/2 bytes, for example 15000 for 100x100) and
     * fills only its first width*height bytes with per-pixel luma; PlanarYUVLuminanceSource in
     * decodeFromPath reads just that luma plane.
     */
    public byte[] rgb2YUV(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = width * height;
        int pixels[] = new int[size];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[width * height * 3 / 2];
        for (int j = 0; j < height; j++)
            for (int i = 0; i < width; i++) {
                // Drops the alpha byte and splits the 24-bit colour into three 8-bit channels: low
                // byte, middle byte and high byte.
                int R = pixels[j * width + i] & 0x00FFFFFF;
                int G = (R >> 8) & 0x000000FF;
                int B = (R >> 16) & 0x000000FF;
                R = R & 0x000000FF;
                // Integer luma with coefficients scaled by 256; white (all channels 255) gives
                // ((220*255+128)>>8)+16 = 235, and black gives 16.
                int Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                int U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                int V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
                // Clamps luma to 16..255 before storing it as a byte.
                Y = Y < 16 ? 16 : (Y > 255 ? 255 : Y);
                data[j * width + i] = (byte) Y;
            }
        return data;
    }

    /**
     * Runs on a worker thread: it resolves the picked image to a path, writes an upright copy if
     * EXIF says it is rotated, then tries a direct decode; if that fails it hands the image to the
     * crop screen, whose result returns as request 111.
     */
    private void decodeFromUri(final Uri uri) {
        if (uri == null) {
            Toast.makeText(this, "无法裁剪", Toast.LENGTH_SHORT).show();
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String path = ImageUtils.getRealPathFromUri(CaptureActivity.this, uri);
                String dest = AppPrefs.getString("temppath", "");
                // When the URI cannot be resolved to a path, falls back to the temporary path
                // stored under "temppath" in AppPrefs.
                if (path == null) {
                    path = dest;
                }
                // A rotated image is decoded at about screen size, rotated upright, saved as a
                // JPEG at dest, and decoding then uses dest.
                int rotation = ImageUtil.getExifRotation(path);
                if (rotation != 0) {
                    File file = new File(dest);
                    int screenWidth = DensityUtil.getScreenWidth((Context) CaptureActivity.this);
                    int screenHeight = DensityUtil.getScreenHeight(CaptureActivity.this);
                    Bitmap b = ImageUtil.decodeSampledBitmap(path, screenWidth, screenHeight);
                    b = ImageUtil.rotateBitmap(b, rotation);
                    try {
                        b.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    path = dest;
                }
                Result result = decodeFromPath(path);
                if (result!=null)
                    dispatchResult(result);
                else {
                    // "isZxing" and request code 111 make the crop result come back to the case
                    // 111 branch of onActivityResult.
                    Intent intent = new Intent(CaptureActivity.this, CropImageActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("isZxing", true);
                    startActivityForResult(intent, 111);
                }

            }
        });
        thread.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(tag, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Opens the camera only on the first creation; a later call while hasSurface is already
        // true does nothing.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A size or format change keeps the same surface, so hasSurface is left as it is.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The surface is gone, so the next surfaceCreated() initialises the camera again.
        hasSurface = false;
    }

    /**
     * A barcode has been found: signal success and hand on the decoded text.
     *
     * @param rawResult
     *            The contents of the barcode.
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        inactivityTimer.onActivity();
        // Stored so that Back can restart the preview instead of leaving; the routing below
        // matches dispatchResult.
        lastResult = rawResult;

        beepManager.playBeep();

        LogUtil.logError("识别结果:", ResultParser.parseResult(rawResult).toString());
        Bundle bundle = new Bundle();
        bundle.putString("url", ResultParser.parseResult(rawResult).toString());
        // TYPE 0 opens the decoded text in WebviewActivity and finishes; finish() then also posts
        // its fallback Note, because resultPosted stays false on this path.
        if (getIntent().getExtras().getInt(TYPE) == typeIndices[TYPE_NORMAL]) {

            DensityUtil.launchActivity(context, WebviewActivity.class, bundle, false);
            finish();
        } else if (getIntent().getExtras().getInt(TYPE) == typeIndices[Type_WEBVIEW]) {

            // For TYPE 1 the decoded text goes to bus subscribers as a Note, and resultPosted
            // suppresses the fallback Note in finish().
            resultPosted = true;
            Note passRegisterOk = new Note();
            passRegisterOk.setText(bundle.getString("url"));
            MyApplication.getBus().post(passRegisterOk);
            finish();
        }

    }

    /**
     * Asks the decode handler to restart preview after delayMS; if no handler exists, only the
     * status view is reset.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (captureHandler != null) {
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        resetStatusView();
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Clearing lastResult makes the next Back press leave the screen instead of restarting the
     * preview.
     */
    private void resetStatusView() {
        viewfinderView.setVisibility(View.VISIBLE);
        lastResult = null;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * finished activity reachable.
     */
    static class ResultHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        public ResultHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:  //ZXING扫描成功
                    Toast.makeText(activityRef.get(), "解析成功，结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 300:  // ZXING扫描失败
                    Toast.makeText(activityRef.get(), "解析图片失败", Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Opens the camera on the given surface, creates the decode handler on the first open, and
     * flushes any pending result; failures to open show an error dialog instead of throwing.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A late surfaceCreated after initResume already opened the camera returns here without
        // reopening it.
        if (cameraManager.isOpen()) {
            Log.w(tag, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, decodeFormats, decodeHints,
                        characterSet, cameraManager);
            }

            // Called with no result, so only a result queued earlier while captureHandler was null
            // is sent on.
            requestDecode((Bitmap) null, (Result) null);
        } catch (IOException ioe) {
            Log.w(tag, ioe);
            showCameraError();
        } catch (RuntimeException e) {
            Log.w(tag, "Unexpected error initializing camera", e);
            showCameraError();
        }
    }

    /**
     * Defers results until a handler exists. With a handler, it sends rawResult, or else any
     * earlier pending result, as R.id.decode_succeeded and then clears pendingResult, so each
     * result is sent at most once.
     */
    private void requestDecode(Bitmap bitmap, Result rawResult) {
        if (captureHandler == null) {
            pendingResult = rawResult;
        } else {
            if (rawResult != null) {
                pendingResult = rawResult;
            }
            if (pendingResult != null) {
                Message message = Message.obtain(captureHandler, R.id.decode_succeeded, pendingResult);
                captureHandler.sendMessage(message);
            }
            pendingResult = null;
        }
    }

    /**
     * ErrorDialogListener handles both the OK button and cancellation of the camera-failure
     * dialog.
     */
    private void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.zxing_msg_camera_framework_bug));
        builder.setPositiveButton(R.string.zxing_button_ok, new ErrorDialogListener(this));
        builder.setOnCancelListener(new ErrorDialogListener(this));
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.capture_scan_photo:
                // Opens a content chooser for images; the pick returns as
                // REQUEST_CODE_SCAN_GALLERY and ends in the toast-only gallery decode path.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                Intent wrapperIntent = Intent.createChooser(intent, "选择二维码图片");
                startActivityForResult(wrapperIntent, REQUEST_CODE_SCAN_GALLERY);
                break;
            case R.id.capture_flashlight:
                // Toggles the torch and keeps flashOn in step with the value sent to
                // cameraManager.
                if (flashOn) {
                    cameraManager.setTorch(false);
                    flashOn = false;
                } else {
                    cameraManager.setTorch(true);
                    flashOn = true;
                }
                break;

        }
    }

    /**
     * Sets up the layout, the scanner helpers that initResume relies on and the click handlers;
     * the camera itself is opened later from initResume or surfaceCreated.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Keeps the display awake while the preview is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);
        // 侧滑
        setSlidrCanBack();

        frameView = findViewById(R.id.capture_frame);

        // Starts without a surface, so the first initResume registers the surface callback rather
        // than opening the camera directly.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setContentInsetsAbsolute(0, 0);
        ((TextView) findViewById(R.id.title)).setText(R.string.zxing_shaoyishao);

        // 点击事件
        findViewById(R.id.capture_scan_photo).setOnClickListener(this);
        findViewById(R.id.capture_flashlight).setOnClickListener(this);

        // Records connectivity in the static flag and tells the viewfinder whether there is no
        // network.
        hadNetWork = isNetworkConnected();
        viewfinderView = (ViewfinderView) findViewById(R.id.capture_viewfinder_view);

        if (!isNetworkConnected()) {
            viewfinderView.setNoNetwork(true);
        } else {
            viewfinderView.setNoNetwork(false);
        }


        backButton = (RelativeLayout) findViewById(R.id.capture_btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        rightButton = (Button) findViewById(R.id.right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGalleryPicker();
            }
        });
    }

    /**
     * Uses ACTION_PICK on external images with request 110, which leads to decodeFromUri and the
     * crop fallback.
     */
    private void openGalleryPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 110);
    }

    // 判断是否有网络
    public boolean isNetworkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();

        // Counts a network that is still connecting as connected; with no active network the
        // result is false.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        return isConnected;
    }

    /**
     * Whenever the activity ends without resultPosted, subscribers get a Note carrying a fixed
     * text in place of a decoded result.
     */
    @Override
    public void finish() {
        super.finish();
        if (!resultPosted) {
            Note passRegisterOk = new Note();
            passRegisterOk.setText("qianfan##1024");
            MyApplication.getBus().post(passRegisterOk);
        }
    }

    /**
     * Back (when onKeyDown does not consume it) and the toolbar back button both end in finish(),
     * so the fallback Note is posted there too.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
