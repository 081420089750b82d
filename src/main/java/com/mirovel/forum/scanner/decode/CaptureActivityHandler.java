/*
 * Runs the scan loop on two threads. This Handler, on the main looper, keeps the state, and an
 * inner Handler on its own HandlerThread decodes frames. Each cycle asks CameraManager for one
 * frame, which reaches the decode thread as R.id.decode. The result comes back here as
 * decode_succeeded, which goes to the activity, or decode_failed, which requests the next frame.
 * quit sets DONE so late results are dropped, then stops the preview and ends the decode thread.
 */
package com.mirovel.forum.scanner.decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.photo.CaptureActivity;
import com.mirovel.forum.scanner.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Collection;
import java.util.Map;

/**
 * 扫描界面的消息处理：在解码线程里逐帧解码预览数据，识别成功交给 CaptureActivity.handleDecode，
 * 失败就再取下一帧
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * PREVIEW: a frame request is in flight. SUCCESS: a result was delivered and the loop waits
     * for restart_preview. DONE: quit was called.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final CaptureDecoder decoder;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet,
                                  CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decoder = new CaptureDecoder(decodeFormats, baseHints, characterSet);
        decodeThread = new HandlerThread("CaptureDecodeThread");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        // Starting in SUCCESS lets restartPreviewAndDecode pass its check and request the first
        // frame.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    /**
     * 在解码线程执行
     */
    private void decodeFrame(byte[] data, int width, int height) {
        // decodeFrame runs on the decode thread but posts its outcome to this main-looper handler,
        // so the activity is called only on the main thread.
        Result rawResult = decoder.decode(cameraManager.buildLuminanceSource(data, width, height));
        if (rawResult != null) {
            obtainMessage(R.id.decode_succeeded, rawResult).sendToTarget();
        } else {
            sendEmptyMessage(R.id.decode_failed);
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // A decode that finishes after quit is ignored.
            if (state == State.DONE) {
                return;
            }
            state = State.SUCCESS;
            // State stays SUCCESS and no new frame is requested, so scanning resumes only on a
            // restart_preview message.
            activity.handleDecode((Result) message.obj, null, 1.0f);
        } else if (message.what == R.id.decode_failed) {
            if (state == State.DONE) {
                return;
            }
            // 没识别出来，马上取下一帧
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        }
    }

    public void quit() {
        state = State.DONE;
        cameraManager.stopPreview();
        // quit drops the decode looper's queued messages; join waits at most 500 ms for a decode
        // already running to end.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Results that were posted before the thread ended are removed, so none reach the
        // activity.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
            activity.drawViewfinder();
        }
    }
}
