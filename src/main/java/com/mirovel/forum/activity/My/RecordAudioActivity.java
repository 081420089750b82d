/*
 * Records a voice clip while the record button is held, keeps one clip (a local file or a server
 * URL) and lets the user play or delete it. On ACTION_DOWN the touch listener starts a
 * VoiceRecorder and a once-per-second runnable that raises recordSeconds and messages
 * timerHandler, which refreshes the counter and forces finishRecording at 60 seconds. On a release
 * after at least 3 seconds, finishRecording, or showOverwriteDialog when a clip is already kept,
 * stops the recorder, checks the file with isRecordingPlayable, writes path and duration to
 * AppPrefs and starts UpLoadService with type 6. playAudio reads its path from AppPrefs, so every
 * save path must write there first. Deleting posts a MediaInfo of type 15 on the application bus.
 */
package com.mirovel.forum.activity.My;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.my.AudioInfoEntity;
import com.mirovel.forum.media.MediaInfo;
import com.mirovel.forum.service.UpLoadService;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.PermissionHelper;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.TitledDialog;
import com.easemob.util.VoiceRecorder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;

/**
 * 录音界面
 */

public class RecordAudioActivity extends BaseActivity {
    @BindView(R.id.btn_record)
    Button btn_record;
    @BindView(R.id.tv_text_time)
    TextView tv_text_time;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.tv_second)
    TextView tv_second;
    @BindView(R.id.ll_yuyintiao)
    LinearLayout ll_yuyintiao;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.ll_delete)
    LinearLayout ll_delete;
    @BindView(R.id.tv_yuyin_time)
    TextView tv_yuyin_time;
    @BindView(R.id.btn_play_anim)
    Button btn_play_anim;
    @BindView(R.id.rl_finish)
    LinearLayout rl_finish;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;

    /**
     * A new recorder is created on every press, so earlier instances are dropped and every later
     * stop call acts on the latest press only.
     */
    private VoiceRecorder voiceRecorder;
    /**
     * Press time in milliseconds; ACTION_UP compares against it to treat holds under 3000 ms as
     * too short.
     */
    private long recordStartTime;
    private AnimationDrawable recordAnim;
    /**
     * False when the permission check failed on press; on a short release it picks the
     * no-permission toast instead of the too-short one.
     */
    private boolean recordStarted;

    /**
     * Seconds shown on the counter: set to 1 on press and raised by one on each timer tick, so 60
     * means the limit is reached.
     */
    private int recordSeconds = 0;
    private MediaPlayer mediaPlayer;
    private AnimationDrawable playAnim;

    /**
     * Reschedules itself every 1000 ms until removed from timerHandler.
     */
    private Runnable timerRunnable;
    /**
     * Path or URL of the current clip; after the overwrite dialog's cancel it can be cleared to an
     * empty string.
     */
    private String audioPath;
    private AudioInfoEntity audioInfo;

    private TitledDialog confirmDialog;
    /**
     * The clip already kept; when non-empty a new recording goes through the overwrite dialog, and
     * when it contains "http" it is a server clip that is never checked on disk.
     */
    private String savedPath;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_record_audio);
        setSlidrCanBack();
        // Binding must come before initView, which reads the bound views.
        ButterKnife.bind(this);

        initView();
        setRecordTouchListener();
    }

    /**
     * Restores the screen state from the "audio" intent extra or from AppPrefs. Without the extra
     * the screen starts as with no server clip.
     */
    private void initView() {
        UserDataEntity userData = UserManager.getInstance().getUserData();

        btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
        confirmDialog = new TitledDialog(this);
        audioInfo = (AudioInfoEntity) getIntent().getSerializableExtra("audio");
        if (audioInfo != null)
            tv_tips.setText(audioInfo.getTxt());

        if (userData != null) {
            ImageUtil.setImageUri(img_head, Uri.parse(userData.getFaceurl()));
        }

        // With no server URL in the extra, the clip falls back to the path kept in AppPrefs; a
        // stored path whose file is gone is shown as the empty state.
        if (audioInfo == null || StringUtils.isEmpty(audioInfo.getUrl())) {
            audioPath = AppPrefs.getInstance().getAudioRecordPath();
            if (!StringUtils.isEmpty(audioPath)) {
                if (!new File(audioPath).exists()) {
                    tv_description.setVisibility(View.VISIBLE);
                    ll_yuyintiao.setVisibility(View.GONE);
                    ll_delete.setVisibility(View.GONE);
                } else {
                    tv_description.setVisibility(View.GONE);
                    ll_yuyintiao.setVisibility(View.VISIBLE);
                    // The duration also comes from AppPrefs, written together with the path
                    // whenever a clip is saved.
                    setVoiceBarWidth(AppPrefs.getInstance().getAudioRecordTime());
                    tv_yuyin_time.setText(AppPrefs.getInstance().getAudioRecordTime() + "''");
                    ll_delete.setVisibility(View.VISIBLE);
                    savedPath = audioPath;
                }
            } else {
                tv_description.setVisibility(View.VISIBLE);
                ll_yuyintiao.setVisibility(View.GONE);
                ll_delete.setVisibility(View.GONE);
            }
        } else {
            // The server URL is copied into AppPrefs because playAudio plays whatever path
            // AppPrefs holds.
            audioPath = audioInfo.getUrl();
            AppPrefs.getInstance().setAudioRecordPath(audioInfo.getUrl());
            AppPrefs.getInstance().setAudioRecordTime(audioInfo.getAttach_time());
            tv_description.setVisibility(View.GONE);
            ll_yuyintiao.setVisibility(View.VISIBLE);
            savedPath = audioPath;
            setVoiceBarWidth(audioInfo.getAttach_time());
            ll_delete.setVisibility(View.VISIBLE);
            tv_yuyin_time.setText(audioInfo.getAttach_time() + "''");
        }


    }

    private void setRecordTouchListener() {
        btn_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        recordStartTime = System.currentTimeMillis();
                        // Created before the permission check so that ACTION_UP always has a
                        // recorder to stop, even when recording never began.
                        voiceRecorder = new VoiceRecorder(timerHandler);
                        if (!PermissionHelper.checkRecordAudioPermission(RecordAudioActivity.this)) {
                            recordStarted = false;
                        } else {
                            btn_record.setBackgroundResource(R.drawable.record_audio_anim);
                            recordAnim = (AnimationDrawable) btn_record.getBackground();
                            recordStarted = true;
                            // Starting at 1 makes the counter read 1'' at once; the first tick a
                            // second later shows 2''.
                            recordSeconds = 1;
                            recordAnim.start();
                            ll_time.setVisibility(View.VISIBLE);
                            tv_text_time.setVisibility(View.GONE);
                            tv_second.setText(recordSeconds + "''");

                            try {
                                // The file name is the current time in milliseconds, so each press
                                // writes a new file.
                                voiceRecorder.startRecording(null, System.currentTimeMillis() + "", getApplicationContext());
                                timerRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // The count is raised before the message is sent, so
                                        // timerHandler sees the new value; after 59 ticks it reads
                                        // 60 and finishes the recording.
                                        recordSeconds++;
                                        timerHandler.postDelayed(this, 1000);
                                        timerHandler.sendEmptyMessage(1);
                                    }
                                };

                                timerHandler.postDelayed(timerRunnable, 1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                                v.setPressed(false);
                                if (voiceRecorder != null)
                                    voiceRecorder.discardRecording();
                                Toast.makeText(RecordAudioActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                                if (recordAnim != null) {
                                    recordAnim.stop();
                                }
                                ll_time.setVisibility(View.GONE);
                                tv_text_time.setVisibility(View.VISIBLE);
                                tv_text_time.setText("0s/60s");
                                btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                                timerHandler.removeCallbacks(timerRunnable);
                            }


                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Releases before 3000 ms never save: the recorder is stopped and only a
                        // toast and UI reset follow.
                        if (System.currentTimeMillis() - recordStartTime < 3000) {
                            try {
                                int ret = voiceRecorder.stopRecoding();
                                boolean isPlayable = isRecordingPlayable();
                                // A stop result of -1011 or a file the player will not accept is
                                // reported with the no-permission message; this branch resets
                                // everything itself, so the break skips the common reset below.
                                if (ret == -1011 || !isPlayable) {
                                    ll_time.setVisibility(View.GONE);
                                    tv_text_time.setVisibility(View.VISIBLE);
                                    tv_text_time.setText("0s/60s");
                                    Toast.makeText(RecordAudioActivity.this,
                                            getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                                    if (recordAnim != null) {
                                        recordAnim.stop();
                                    }
                                    btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                                    timerHandler.removeCallbacks(timerRunnable);
                                    break;
                                }
                                if (recordStarted) {
                                    Toast.makeText(RecordAudioActivity.this, "录制时间太短", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(RecordAudioActivity.this,
                                            getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                                }
                                // The clip bar is hidden only when no earlier clip path is held,
                                // so a short retake leaves an existing clip visible.
                                if (StringUtils.isEmpty(audioPath)) {
                                    ll_yuyintiao.setVisibility(View.GONE);
                                    tv_description.setVisibility(View.VISIBLE);
                                }
                                ll_time.setVisibility(View.GONE);
                                tv_text_time.setVisibility(View.VISIBLE);
                                tv_text_time.setText("0s/60s");
                            } catch (Exception e) {
                                e.printStackTrace();
                                ll_time.setVisibility(View.GONE);
                                tv_text_time.setVisibility(View.VISIBLE);
                                tv_text_time.setText("0s/60s");
                                if (recordAnim != null) {
                                    recordAnim.stop();
                                }
                                btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                                timerHandler.removeCallbacks(timerRunnable);
                                Toast.makeText(RecordAudioActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // At 60 seconds timerHandler has already called finishRecording and
                            // removed the timer, so this check stops a second call on release.
                            if (recordSeconds < 60) {
                                finishRecording();
                            }
                        }
                        // Common reset for every release path: stops the recording animation and
                        // the tick runnable.
                        if (recordAnim != null) {
                            recordAnim.stop();
                        }
                        btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                        timerHandler.removeCallbacks(timerRunnable);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture resets only the button image, animation and timer.
                        if (recordAnim != null && recordAnim.isRunning()) {
                            recordAnim.stop();
                        }
                        btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                        timerHandler.removeCallbacks(timerRunnable);
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Decides how a finished recording is kept: with no saved clip it is saved directly if long
     * enough; a saved local clip whose file is gone is replaced without asking; a saved clip that
     * still exists, or any server clip, goes to the overwrite dialog.
     */
    private void finishRecording() {
        if (!StringUtils.isEmpty(savedPath)) {
            if (!savedPath.contains("http")) {
                if (!new File(savedPath).exists()) {
                    // The earlier file is gone, so the new recording is checked and saved in its
                    // place without a prompt.
                    int ret = voiceRecorder.stopRecoding();
                    boolean isPlayable = isRecordingPlayable();
                    if (ret == -1011 || !isPlayable) {
                        ll_time.setVisibility(View.GONE);
                        tv_text_time.setVisibility(View.VISIBLE);
                        tv_text_time.setText("0s/60s");
                        Toast.makeText(RecordAudioActivity.this,
                                getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    tv_description.setVisibility(View.GONE);
                    ll_yuyintiao.setVisibility(View.VISIBLE);
                    tv_yuyin_time.setText(recordSeconds + "''");
                    setVoiceBarWidth(recordSeconds);
                    ll_delete.setVisibility(View.VISIBLE);
                    // The new file path becomes both the current and the saved clip, then path and
                    // duration are written to AppPrefs before the upload service is started.
                    audioPath = voiceRecorder.getVoiceFilePath();
                    savedPath = audioPath;
                    AppPrefs.getInstance().setAudioRecordPath(audioPath);
                    AppPrefs.getInstance().setAudioRecordTime(recordSeconds);
                    Intent intent = new Intent(context, UpLoadService.class);
                    intent.putExtra("type", 6);
                    startService(intent);
                    ll_time.setVisibility(View.GONE);
                    tv_text_time.setVisibility(View.VISIBLE);
                    // The idle counter now shows the kept length, for example 45s/60s.
                    tv_text_time.setText(recordSeconds + "s/60s");
                } else {
                    showOverwriteDialog();
                }
            } else {
                showOverwriteDialog();
            }

        } else {
            // No recorder means no press ever happened, so nothing is stopped or saved.
            if (voiceRecorder != null) {
                int ret = voiceRecorder.stopRecoding();
                if (ret == -1011) {
                    ll_time.setVisibility(View.GONE);
                    tv_text_time.setVisibility(View.VISIBLE);
                    tv_text_time.setText("0s/60s");
                    Toast.makeText(RecordAudioActivity.this,
                            getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Both the value returned by stopRecoding and recordSeconds must exceed 3;
                    // otherwise the recording is not kept and a too-short toast is shown.
                    if (ret > 3 && recordSeconds > 3) {
                        tv_description.setVisibility(View.GONE);
                        ll_yuyintiao.setVisibility(View.VISIBLE);
                        tv_yuyin_time.setText(recordSeconds + "''");
                        setVoiceBarWidth(recordSeconds);
                        ll_delete.setVisibility(View.VISIBLE);
                        audioPath = voiceRecorder.getVoiceFilePath();
                        savedPath = audioPath;
                        AppPrefs.getInstance().setAudioRecordPath(voiceRecorder.getVoiceFilePath());
                        AppPrefs.getInstance().setAudioRecordTime(recordSeconds);
                        Intent intent = new Intent(context, UpLoadService.class);
                        intent.putExtra("type", 6);
                        startService(intent);
                        ll_time.setVisibility(View.GONE);
                        tv_text_time.setVisibility(View.VISIBLE);
                        tv_text_time.setText(recordSeconds + "s/60s");
                    } else {
                        ll_time.setVisibility(View.GONE);
                        tv_text_time.setVisibility(View.VISIBLE);
                        tv_text_time.setText("0s/60s");
                        Toast.makeText(RecordAudioActivity.this, "录制时间太短", Toast.LENGTH_SHORT).show();
                    }

                }
            }

        }
    }

    /**
     * Only logs the request code; a granted permission does not start recording, so the user has
     * to press the button again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("LUYS", requestCode + ":requestCode");
    }

    /**
     * Checks only that a player accepts the recorder's file as a data source, without preparing
     * it; the temporary player is released whether or not that succeeds.
     */
    private boolean isRecordingPlayable() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        boolean isValid = false;
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(voiceRecorder.getVoiceFilePath());
            isValid = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.release();
        return isValid;
    }

    /**
     * Receives the runnable's ticks and is also handed to VoiceRecorder; any message refreshes the
     * seconds label.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            tv_second.setText(recordSeconds + "''");
            // At 60 seconds recording ends on its own, even while the button is still held.
            if (recordSeconds > 59) {
                recordAnim.stop();
                timerHandler.removeCallbacks(timerRunnable);
                finishRecording();
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Stops and checks the new recording first, then asks whether to replace the kept clip;
     * nothing is saved until the user answers.
     */
    private void showOverwriteDialog() {
        if (voiceRecorder != null) {
            try {
                int ret = voiceRecorder.stopRecoding();
                boolean isPlayable = isRecordingPlayable();
                if (ret == -1011 || !isPlayable) {
                    ll_time.setVisibility(View.GONE);
                    tv_text_time.setVisibility(View.VISIBLE);
                    tv_text_time.setText("0s/60s");
                    Toast.makeText(RecordAudioActivity.this,
                            getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                    if (recordAnim != null) {
                        recordAnim.stop();
                    }
                    btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                    timerHandler.removeCallbacks(timerRunnable);
                    return;
                }
                // A new dialog replaces the one made in initView, so the delete dialog later
                // reuses this instance.
                confirmDialog = new TitledDialog(context);
                confirmDialog.showWithTitle("提示", "确定覆盖之前的录音吗？", "确定", "取消");
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        // Cancel deletes the new recording's file and keeps savedPath, so the
                        // earlier clip stays in place.
                        audioPath = voiceRecorder.getVoiceFilePath();
                        if (!StringUtils.isEmpty(audioPath)) {
                            File file = new File(audioPath);
                            if (file.exists()) {
                                file.delete();
                                audioPath = "";
                            }
                        }
                        ll_time.setVisibility(View.GONE);
                        tv_text_time.setVisibility(View.VISIBLE);
                        tv_text_time.setText("0s/60s");
                    }
                });

                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        tv_description.setVisibility(View.GONE);
                        ll_yuyintiao.setVisibility(View.VISIBLE);
                        tv_yuyin_time.setText(recordSeconds + "''");
                        setVoiceBarWidth(recordSeconds);
                        ll_delete.setVisibility(View.VISIBLE);
                        // audioPath normally still names the earlier clip here, so its local file
                        // is deleted before audioPath moves to the new recording; for a URL or an
                        // empty path the existence check finds no file.
                        File file = new File(audioPath);
                        if (file.exists())
                            file.delete();
                        audioPath = voiceRecorder.getVoiceFilePath();
                        savedPath = audioPath;
                        // Same save steps as finishRecording: AppPrefs is written, then the upload
                        // service is started with type 6.
                        AppPrefs.getInstance().setAudioRecordPath(audioPath);
                        AppPrefs.getInstance().setAudioRecordTime(recordSeconds);
                        Intent intent = new Intent(context, UpLoadService.class);
                        intent.putExtra("type", 6);
                        startService(intent);
                        ll_time.setVisibility(View.GONE);
                        tv_text_time.setVisibility(View.VISIBLE);
                        tv_text_time.setText(recordSeconds + "s/60s");
                    }
                });
            } catch (Exception e) {
                // Any failure while stopping or checking puts the recorder UI back to idle with a
                // recording-failed toast.
                e.printStackTrace();
                ll_time.setVisibility(View.GONE);
                tv_text_time.setVisibility(View.VISIBLE);
                tv_text_time.setText("0s/60s");
                if (recordAnim != null) {
                    recordAnim.stop();
                }
                btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                timerHandler.removeCallbacks(timerRunnable);
                Toast.makeText(RecordAudioActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Tapping the clip bar plays it, the delete area asks to remove it, and the finish area closes
     * the screen.
     */
    @OnClick({R.id.ll_yuyintiao, R.id.ll_delete, R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_yuyintiao:
                playAudio();
                break;
            case R.id.ll_delete:
                showDeleteDialog();
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    /**
     * Back closes the screen directly, the same as the finish area.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Reuses confirmDialog, replacing its listeners with delete-specific ones each time it is
     * shown.
     */
    private void showDeleteDialog() {
        confirmDialog.showWithTitle("提示", "确定删除这段录音吗？", "确定", "取消");
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                tv_description.setVisibility(View.VISIBLE);
                ll_yuyintiao.setVisibility(View.GONE);
                ll_delete.setVisibility(View.GONE);
                AudioInfoEntity audioInfoEntity = new AudioInfoEntity();

                if (!StringUtils.isEmpty(savedPath)) {
                    if (savedPath.contains("http://")) {
                        audioInfoEntity.setIs_delete(1);
                    } else {
                        audioInfoEntity.setIs_delete(0);
                        File file = new File(savedPath);
                        if (file.exists())
                            file.delete();
                    }
                    // Only the path is cleared in AppPrefs; the stored duration stays but is
                    // unused while the path is empty.
                    AppPrefs.getInstance().setAudioRecordPath("");
                    savedPath = null;
                    tv_text_time.setText("0s/60s");
                }
                // The type-15 event is posted even when no clip was saved, carrying an entity with
                // no is_delete value set here.
                MediaInfo mediaInfo = new MediaInfo();
                mediaInfo.setType(15);
                mediaInfo.setAudioInfo(audioInfoEntity);
                MyApplication.getBus().post(mediaInfo);
            }
        });
    }

    /**
     * Any earlier player is released first, so a repeated tap restarts playback rather than
     * overlapping it.
     */
    private void playAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        btn_play_anim.setBackgroundResource(R.drawable.play_audio_anim);
        playAnim = (AnimationDrawable) btn_play_anim.getBackground();
        playAnim.start();
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // Plays the path kept in AppPrefs, which is either a local file or a server URL;
            // prepare blocks until the source is ready.
            mediaPlayer.setDataSource(AppPrefs.getInstance().getAudioRecordPath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            playAnim.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When playback ends the player is released and the clip icon returns to its still
                // image.
                mediaPlayer.release();
                mediaPlayer = null;
                playAnim.stop();
                btn_play_anim.setBackgroundResource(R.mipmap.icon_yuyin3);
            }
        });
    }

    /**
     * Releases a player still held from playback so audio stops when the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    /**
     * Bar width grows 2 dp per second beyond the first, on top of 78 dp: 1 s gives 78 dp, 10 s
     * gives 78 + 9 × 2 = 96 dp, and 60 s or more gives 78 + 60 × 2 = 198 dp.
     */
    void setVoiceBarWidth(int second) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_yuyintiao.getLayoutParams();
        int zoomWidth = 0;
        if (second >= 60) {
            zoomWidth = DensityUtil.dpToPx(this, 78) + DensityUtil.dpToPx(this, 2) * 60;
        } else {
            zoomWidth = DensityUtil.dpToPx(this, 78) + (second - 1) * DensityUtil.dpToPx(this, 2);
        }
        layoutParams.width = zoomWidth;
        ll_yuyintiao.setLayoutParams(layoutParams);
    }
}
