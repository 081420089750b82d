/*
 * Full-screen camera screen where a short tap takes a photo and, in video mode, a long press
 * records a clip, then previews the result and passes it on. Touches go through
 * RecordTouchListener, which asks MovieRecorderView for a picture or a recording. Results return
 * through PhotoCallback or the handler's message 101, and both lead to a preview with "choose" and
 * "record again" buttons. The shared fields notRecording, recordState and the two animators link
 * these steps. resetRecording returns the screen to a ready camera.
 */
package com.mirovel.forum.activity.video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiPublishActivity;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.video.MovieRecorderView;
import com.mirovel.forum.wedgit.listVideo.widget.TextureVideoView;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.File;
import java.io.IOException;

public class RecordVideoActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout recordLayout, chooseLayout, backLayout, bottomChooseLayout, bottomBackLayout, cameraLayout, rootLayout;
	private MovieRecorderView recorderView;
	private CircleProgressBar progressBar;
	private View recordCenterView;
	private ImageView chooseImage, displayImage, recordAgainImage;
	private TextureVideoView videoView;
	private ObjectAnimator progressAnimator, scaleAnimator;

	private int screenWidth;
	private TextView hintText;

	private String content;
	/**
	 * Read from the "is_record_video" extra; when false, a long press never starts recording and
	 * only taps take photos.
	 */
	private boolean isRecordVideo = true;
	/**
	 * Read from the "type_webview" extra; only the photo path of the choose button looks at it.
	 */
	private int returnMode = 0;                        //itype 0 paipublish发布，1 result传值
	/**
	 * Set to 122 in onPhotoTaken and to 123 when message 101 ends a recording; the choose and
	 * record-again buttons branch on it.
	 */
	private int recordState = 0;                        //相机拍摄状态 122拍照 123录视频
	private OrientationEventListener orientationListener;
	
	/**
	 * Set false on ACTION_DOWN and true again on release, reset or end of recording; stopAndExit
	 * and openPublish act only while it is true.
	 */
	private boolean notRecording = true;// 判断按下录制到放开的动作是否完成，避免未录制完成刚按下放开又去点击其它的背出去了

	private int recordedTime = 0;
	/**
	 * Message 101 arrives from the recorder's finish callback or from a long enough release. It
	 * disables the record button, clears the progress ring and opens the video preview after 300
	 * ms.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				LogUtil.logVerbose("结束录制");
				recordState = 123;
				recordLayout.setEnabled(false);
				notRecording = true;
				progressBar.setProgress(0);
				if (progressAnimator != null) {
					progressAnimator.cancel();
					progressAnimator = null;
				}

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showVideoPreview(recorderView.getRecordFile().getPath());
					}
				}, 300);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		enterFullScreen();
		setContentView(R.layout.activity_record_video);
		if (getIntent() != null) {
			isRecordVideo = getIntent().getBooleanExtra("is_record_video", true);
			returnMode = getIntent().getIntExtra("type_webview", 0);
		}
		initView();
		initOrientationListener();
	}

	/**
	 * Each orientation reading is passed to the recorder and used to rotate the camera-switch
	 * button; onDestroy disables the listener.
	 */
	private void initOrientationListener() {
		orientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int orientation) {
				if (recorderView != null) {
					recorderView.setMediaRecorderOrientation(orientation);
					adjustCameraRotation(orientation);
				}
			}
		};
		orientationListener.enable();
	}

	/**
	 * Maps the device angle to one of four 90-degree sectors and rotates cameraLayout only when
	 * its current rotation falls in a different sector. For example, 200 gives sector 2 and
	 * rotation 180; if the view is already at 180, its sector is also 2 and nothing changes.
	 * Values outside 0..360 match no range and keep target 0. targetRotate_ feeds only the log
	 * line.
	 */
	private void adjustCameraRotation(int orientation) {
		int targetRotate = 0;
		int targetQuadrant = 0;
		int currentRotate = (int) cameraLayout.getRotation();
		int currentQuadrant = 0;

		if ((orientation <= 45 && orientation >= 0) || (orientation > 315 && orientation <= 360)) {
			targetQuadrant = 0;
			targetRotate = 0;
		} else if (orientation > 45 && orientation <= 135) {
			targetQuadrant = 1;
			targetRotate = 270;
		} else if (orientation > 135 && orientation <= 225) {
			targetQuadrant = 2;
			targetRotate = 180;
		} else if (orientation > 225 && orientation <= 315) {
			targetQuadrant = 3;
			targetRotate = 90;
		}
		if (currentRotate == 0) {
			currentQuadrant = 0;
		} else if (currentRotate == 90) {
			currentQuadrant = 1;
		} else if (currentRotate == 180) {
			currentQuadrant = 2;
		} else if (currentRotate == 270) {
			currentQuadrant = 3;
		}
		int targetRotate_ = 0;
		if (currentQuadrant != targetQuadrant) {
			targetRotate_ = targetRotate - currentRotate;
			cameraLayout.setRotation(targetRotate);
		}

		LogUtil.logVerbose("targetRotate====>" + targetRotate_ + "   orientation===>" + orientation);
	}

	protected void enterFullScreen() {
		// API 12 to 18 get only a decor-view visibility call; 19 and above also get the fullscreen
		// window flag and the sticky immersive flags that hide the navigation bar.
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT >= 19) {
			View decorView = getWindow().getDecorView();
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	public void initView() {
		// The camera-toggle layout gets its click listener before its field is assigned; both
		// refer to the same view.
		findViewById(R.id.rl_camera).setOnClickListener(this);
		cameraLayout = (RelativeLayout) findViewById(R.id.rl_camera);
		recorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
		recordLayout = (RelativeLayout) findViewById(R.id.rl_record);
		progressBar = (CircleProgressBar) findViewById(R.id.circleProgressBar);
		recordCenterView = findViewById(R.id.record_center);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		bottomBackLayout = (RelativeLayout) findViewById(R.id.rl_bottom_back);
		chooseLayout = (RelativeLayout) findViewById(R.id.rl_choose);
		displayImage = (ImageView) findViewById(R.id.imv_display);
		videoView = (TextureVideoView) findViewById(R.id.video_view_display);
		bottomChooseLayout = (RelativeLayout) findViewById(R.id.rl_bottom_choose);
		chooseImage = (ImageView) findViewById(R.id.imv_choose);
		recordAgainImage = (ImageView) findViewById(R.id.imv_record_again);
		hintText = (TextView) findViewById(R.id.tv_hint);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);

		backLayout.setOnClickListener(this);
		bottomBackLayout.setOnClickListener(this);

		// A failure while reading the extra falls back to an empty string; a missing extra leaves
		// content null.
		try {
			content = getIntent().getStringExtra("content");
		} catch (Exception e) {
			content = "";
		}
		screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;

		// Gives the preview a 16:9 shape by growing one side past the screen. For example,
		// 1080x2340 has a ratio of about 2.17, which is above 16/9, so width becomes 2340/16*9 =
		// 1316. A 1200x1920 screen (1.6) gets height 1200/9*16 = 2133, and an exact 16:9 screen is
		// left unchanged.
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) recorderView.getLayoutParams();
		if ((16f / 9f) > ((float) DensityUtil.getScreenHeight(this) / (float) DensityUtil.getScreenWidth(this))) {
			rl.height = (int) ((float) DensityUtil.getScreenWidth(this) / 9f * 16f);
		} else if ((16f / 9f) < ((float) DensityUtil.getScreenHeight(this) / (float) DensityUtil.getScreenWidth(this))) {
			rl.width = (int) ((float) DensityUtil.getScreenHeight(this) / 16f * 9f);
		}
		recorderView.setLayoutParams(rl);

		// The touch listener is attached only after 700 ms, so presses in the first moments after
		// launch are ignored.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				recordLayout.setOnTouchListener(new RecordTouchListener());
			}
		}, 700);

		if (isRecordVideo) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					hintText.setVisibility(View.GONE);
				}
			}, 3000);
		} else {
			hintText.setVisibility(View.GONE);
		}

		// Each progress report stores the elapsed time and posts message 100 to the handler.
		recorderView.setOnRecordProgressListener(new MovieRecorderView.RecordProgressListener() {
			@Override
			public void onProgress(int code, int time) {
				recordedTime = time;
				handler.sendEmptyMessage(100);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		checkPermissions();
	}

	/**
	 * Runs on every resume and only checks the permissions; if camera or microphone access is
	 * missing, it shows a toast and closes the screen instead of asking.
	 */
	private void checkPermissions() {
		int camera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		int audio = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
		if (camera != PackageManager.PERMISSION_GRANTED || audio != PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(this, "视频录制和录音没有授权", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Returns to the ready-to-shoot state: it deletes any recorded file, stops both animators,
	 * restores the buttons and center scale, and cancels recording. It also zeroes the counters
	 * and re-enables the record button, then reopens the camera. A failure to open the camera is
	 * only printed.
	 */
	private void resetRecording() {
		LogUtil.logVerbose("resetData");
        if (recorderView.getRecordFile() != null) {
            recorderView.getRecordFile().delete();
        }

        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }

        backLayout.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.VISIBLE);
        bottomBackLayout.setVisibility(View.VISIBLE);

        recordCenterView.setScaleX(1f);
        recordCenterView.setScaleY(1f);

        recorderView.cancelRecording();
        notRecording = true;
        recordedTime = 0;

        cameraLayout.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        recordLayout.setEnabled(true);

        try {
            recorderView.openCamera();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Cancels an in-progress recording when state is saved, so no recording continues once the
		// screen is going into the background.
		notRecording = true;
		recorderView.cancelRecording();
	}

	private long lastClickTime = 0;

	/**
	 * Stores the current time on every call and reports true if the previous call was 1000 ms or
	 * less earlier. With lastClickTime starting at 0, the first call returns false.
	 */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		if (timeD <= 1000) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onDestroy() {
		orientationListener.disable();
		super.onDestroy();
	}

	@Override
	protected void initWindow() {
		setBarStatus(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_camera:
			recorderView.toggleCamera();
			break;
		case R.id.rl_back:
			stopAndExit();
			break;
		case R.id.rl_bottom_back:
			stopAndExit();
			break;
		// A recorded video goes to openPublish. A photo is either returned to the caller under
		// "photo" when returnMode is 1, or added to the app-wide selected-image list before the
		// publish screen opens.
		case R.id.imv_choose:
			if (recordState == 123) {
				openPublish(recorderView.getRecordFile().getPath());
			} else {
				if (returnMode == 1) {
					setResult(Activity.RESULT_OK, getIntent().putExtra("photo", recorderView.getPhotoFilePath()));
					finish();
				} else {
					MyApplication.getmSeletedImg().add(recorderView.getPhotoFilePath());
					Intent intent = new Intent(this, PaiPublishActivity.class);
					intent.putExtra("content", content);
					intent.putExtra("need_start_photo_select_activity", false);
					startActivity(intent);
					finish();
				}
			}
			break;
		// Deletes the photo or video file and then its parent directory. File.delete removes a
		// directory only when it is empty. After 400 ms, the delayed step hides the preview and
		// moves the buttons back to their start positions.
		case R.id.imv_record_again:
			if (recordState == 122) {
				File file = new File(recorderView.getPhotoFilePath());
				if (file.exists()) {
					File parentFile = file.getParentFile();
					file.delete();
					parentFile.delete();
				}
			} else {
				File file = recorderView.getRecordFile();
				if (file.exists()) {
					File parentFile = file.getParentFile();
					file.delete();
					parentFile.delete();
				}
			}
			resetRecording();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (videoView.isPlaying()) {
						videoView.stop();
					}
					videoView.setVisibility(View.GONE);
					displayImage.setVisibility(View.GONE);
					chooseLayout.setVisibility(View.GONE);
					chooseImage.setTranslationX(0f);
					recordAgainImage.setTranslationX(0f);
				}
			}, 400);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the pair request 110 / result 111 is forwarded to this screen's caller.
		if (requestCode == 110 && resultCode == 111) {
			setResult(111);
			finish();
		}
	}

	/**
	 * Rounds dp to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5 + 0.5, truncated to
	 * 28.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	// 当按下的动作完成了，再点击其它布局才会跳
	private void openPublish(String path) {
		// The "orientation" extra is 2 when the preview view is wider than tall, else 1. The
		// screen finishes whether or not the publish screen was started.
		if (notRecording) {
			Intent intent = new Intent(this, PaiPublishActivity.class);
			intent.putExtra("origin_path", path);
			if (videoView.getWidth() > videoView.getHeight()) {
				intent.putExtra("orientation", 2);
			} else {
				intent.putExtra("orientation", 1);
			}
			intent.putExtra("need_start_photo_select_activity", false);
			intent.putExtra("content", content);
			startActivityForResult(intent, 110);
		}

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The key event still reaches super after stopAndExit.
			stopAndExit();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void stopAndExit() {
		// Ignored while a press is active, so leaving mid-recording does nothing; otherwise it
		// releases the camera before finishing with a slide-out animation.
		if (notRecording) {
			recorderView.releaseCamera();
			finish();
			overridePendingTransition(0, R.anim.slide_out_top);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the foreground always ends this screen.
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * <p>
	 * Description: 开始录制
	 * </p>
	 */
	private void startRecording() {
		LogUtil.logVerbose("开始录制========>");
		// The side buttons are hidden while recording, and the finish callback may run off the UI
		// thread, so it only posts message 101 to the handler.
		cameraLayout.setVisibility(View.GONE);
		backLayout.setVisibility(View.GONE);
		bottomBackLayout.setVisibility(View.GONE);
		recorderView.startRecording(new MovieRecorderView.RecordFinishListener() {
			@Override
			public void onRecordFinished() {
				handler.sendEmptyMessage(101);
			}
		});
		startScaleAnimation();
		startProgressAnimation();
	}

	/**
	 * <p>
	 * Description: 开始进度动画
	 * </p>
	 */
	private void startProgressAnimation() {
		// Progress is counted in milliseconds: a 10 s limit gives max 10000 and a linear 0 to
		// 10000 animation over 10 s. The update listener copies each value into the ring as an
		// int.
		progressBar.setMax(recorderView.getRecordMaxTime() * 1000);
		progressAnimator = ObjectAnimator.ofFloat(progressBar, "progress", new float[] { 0F, recorderView.getRecordMaxTime() * 1000 }).setDuration(recorderView.getRecordMaxTime() * 1000);
		progressAnimator.setInterpolator(new LinearInterpolator());
		progressAnimator.start();
		progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = ((Float) animation.getAnimatedValue()).floatValue();
				progressBar.setProgress((int) value);
			}
		});
	}

	/***
	 * 开始缩放动画
	 */
	private void startScaleAnimation() {
		// Shrinks the center dot from full to half size over 600 ms; resetRecording sets the scale
		// back to 1.
		scaleAnimator = ObjectAnimator.ofFloat(recordCenterView, "scale", new float[] { 1F, 0.5F }).setDuration(600);
		scaleAnimator.start();
		scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = ((Float) animation.getAnimatedValue()).floatValue();
				recordCenterView.setScaleX(value);
				recordCenterView.setScaleY(value);
			}
		});
	}

	private void showPhotoPreview(Bitmap bitmap) {
		chooseLayout.setVisibility(View.VISIBLE);
		displayImage.setVisibility(View.VISIBLE);
		// The empty click listener makes the preview image take clicks, so they do nothing.
		displayImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		displayImage.setImageBitmap(bitmap);
		showChooseControls();
	}

	private void showVideoPreview(final String path) {
		chooseLayout.setVisibility(View.VISIBLE);
		// The old video view is replaced by a fresh one at index 0 of chooseLayout; its layout
		// params are then the RelativeLayout defaults that addView generated.
		chooseLayout.removeView(videoView);
		videoView = new TextureVideoView(context);
		chooseLayout.addView(videoView, 0);
		recordLayout.setVisibility(View.GONE);
		bottomBackLayout.setVisibility(View.GONE);
		showChooseControls();
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		// 33: recorded in landscape
		if (recorderView.getmCurrentOrientation() == 33) {
			// Landscape clips use full screen width and a 16:9 height, e.g. 1080 gives 607,
			// centered vertically. Other clips use the same oversize rule as the camera preview.
			rl.width = DensityUtil.getScreenWidth(context);
			rl.height = (int) (screenWidth * 9f / 16f);
			rl.addRule(RelativeLayout.CENTER_VERTICAL);
		} else {
			if ((16f / 9f) > ((float) DensityUtil.getScreenHeight(this) / (float) DensityUtil.getScreenWidth(this))) {
				rl.height = (int) ((float) DensityUtil.getScreenWidth(this) / 9f * 16f);
			} else if ((16f / 9f) < ((float) DensityUtil.getScreenHeight(this) / (float) DensityUtil.getScreenWidth(this))) {
				rl.width = (int) ((float) DensityUtil.getScreenHeight(this) / 16f * 9f);
			}
		}

		videoView.setLayoutParams(rl);

		videoView.setMediaPlayerCallback(new TextureVideoView.MediaPlayerCallback() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
			}

			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
			}

			@Override
			public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
			}

			@Override
			public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
			}

			@Override
			public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
				return false;
			}

			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				return false;
			}
		});
		// Playback starts 500 ms after the layout changes, in addition to the 300 ms delay before
		// this method runs.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				videoView.setVideoPath(path);
				videoView.setVisibility(View.VISIBLE);
				videoView.start();
			}
		}, 500);
	}

	private void showChooseControls() {
		animateChooseButtons();
		chooseImage.setOnClickListener(this);
		recordAgainImage.setOnClickListener(this);
	}

	private void animateChooseButtons() {
		// Moves the two buttons apart by a quarter screen width each, e.g. 270 px left and right
		// on a 1080 px screen.
		float width = DensityUtil.getScreenWidth(this) / 4f;
		ObjectAnimator.ofFloat(recordAgainImage, "translationX", new float[] { 0f, -width }).setDuration(300).start();
		ObjectAnimator.ofFloat(chooseImage, "translationX", new float[] { 0f, width }).setDuration(300).start();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	class RecordTouchListener implements View.OnTouchListener, MovieRecorderView.PhotoCallback {
		private long downTime;
		private float downY;
		private float lastY;
		private Runnable pressTask;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// For this action value, focus is requested at pointer index 1, shifted by the record
			// layout's position plus screenWidth / 1.43.
			if (event.getAction() == 0x105) {
				recorderView.focusAt(event.getX(1) + recordLayout.getX(), event.getY(1) + screenWidth / 1.43f + recordLayout.getY());
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 按下
				notRecording = false;
				downY = event.getY();
				lastY = downY;
				downTime = System.currentTimeMillis();
				pressTask = new Runnable() {
					public void run() {
						startRecording();
					}
				};
				// In video mode, recording starts only if the finger is still down 300 ms later;
				// releasing sooner cancels this task.
				if (isRecordVideo) {
					handler.postDelayed(pressTask, 300);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// 抬起操作
				if (System.currentTimeMillis() - downTime < 300) {
					// 拍照
					DisplayMetrics outMetrics = new DisplayMetrics();
					if (Build.VERSION.SDK_INT >= 17) {
						getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
					} else {
						getWindowManager().getDefaultDisplay().getMetrics(outMetrics); // 手机屏幕的尺寸

					}
					recorderView.takePicture(outMetrics.widthPixels, outMetrics.heightPixels, this);
					if (pressTask != null) {
						handler.removeCallbacks(pressTask);
					}
				} else if (isRecordVideo) {
					// Recording starts 300 ms into the hold, so the clip is kept only when the
					// hold exceeds 1800 ms. A 1000 ms hold gives 700, which is not over 1500, so
					// it is called too short and reset. In photo mode, holds of 300 ms or more do
					// nothing.
					if (System.currentTimeMillis() - downTime - 300 > 1500.0) {
						recorderView.cancelRecording();
						handler.sendEmptyMessage(101);
					} else {
						Toast.makeText(context, "时间太短", Toast.LENGTH_SHORT).show();
						resetRecording();
					}
				}
				downTime = 0;
				notRecording = true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				int diff = 50;// 滑动的差量
				// Zoom changes only after the finger is over 50 px above the press point; each
				// further move then zooms by +0.02 upward or -0.02 downward compared with the
				// previous event.
				if ((downY - event.getY()) > diff) {
					float change;
					if ((lastY - event.getY()) > 0) {
						// 手指向上移动
						change = 0.02f;
					} else {
						// 手指向下移动
						change = -0.02f;
					}
					recorderView.setZoom(change);
				}
				lastY = event.getY();
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				LogUtil.logVerbose("action cancel resetdata");
				resetRecording();
			}
			return true;
		}

		@Override
		public void onPhotoTaken(final Bitmap bitmap) {
			// The recorder may call back off the UI thread, so the state change and preview are
			// posted to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					recordState = 122;
					showPhotoPreview(bitmap);
					showChooseControls();
				}
			});
		}
	}
}
