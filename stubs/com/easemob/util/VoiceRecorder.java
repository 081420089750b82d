// Stand-in for easemob's VoiceRecorder: records the microphone into an AMR file with MediaRecorder.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;

public class VoiceRecorder {
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    /**
     * The handler goes unused here: easemob's recorder posts microphone volume levels to it while
     * recording, but this stub sends it no messages.
     */
    public VoiceRecorder(Handler handler) {
    }

    public String startRecording(String appKey, String toChatUsername, Context context) {
        file = new File(PathUtil.getInstance().getVoicePath(), toChatUsername + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            release();
            throw new IllegalStateException("prepare() failed", e);
        }
        startTime = System.currentTimeMillis();
        return file.getAbsolutePath();
    }

    private void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
            }
            recorder.release();
            recorder = null;
        }
    }

    public void discardRecording() {
        release();
        if (file != null) {
            file.delete();
        }
    }

    // Returns the seconds recorded, or -1011 when no sound was written (no microphone, or no permission).
    public int stopRecoding() {
        release();
        if (file == null || !file.exists() || file.length() == 0) {
            return -1011;
        }
        return (int) (System.currentTimeMillis() - startTime) / 1000;
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }
}
