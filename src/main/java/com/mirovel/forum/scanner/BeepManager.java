/*
 * Gives feedback for a successful scan: a short beep on the media stream when the ringer is in
 * normal mode, then a vibration whenever a vibrator service is present. prepare creates the shared
 * tone generator, playBeep uses it and close releases it, all synchronized on the instance; a
 * playBeep call before prepare or after close only vibrates.
 */
package com.mirovel.forum.scanner;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫描成功时响一声并振动
 */
public final class BeepManager {

    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
        // 音量键调节媒体音量
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public synchronized void prepare() {
        if (toneGenerator == null) {
            try {
                // Volume 80 is on ToneGenerator's 0-100 scale; the constructor can throw a
                // RuntimeException when the audio system refuses a generator.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            } catch (RuntimeException e) {
                // 系统不给提示音时只振动
                toneGenerator = null;
            }
        }
    }

    public synchronized void playBeep() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // 静音或振动模式下不响
        if (toneGenerator != null && audioManager != null
                && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            // The beep lasts 150 ms.
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrates for VIBRATE_DURATION, which is 200 ms.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
