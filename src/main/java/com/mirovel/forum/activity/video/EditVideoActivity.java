/*
 * Lets the user choose a window of a local video on a thumbnail strip and cuts that window out
 * with ffmpeg before opening the publish screen. initViews reads the "video" extra and
 * prepareEditor reads a thumbnail on the shared executor to learn the frame size, then sets up the
 * player, seek bar and strip on the UI thread. Each strip row maps to a jpeg path; the adapter
 * extracts missing frames on the executor, saves them and refreshes the row, while scrolling sets
 * stopLoading to hold back new work. The start time is the row under the seek bar's left handle;
 * commit shuts the executor down, crops on a new thread and, on success, opens PaiPublishActivity
 * and finishes.
 */
package com.mirovel.forum.activity.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiPublishActivity;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.entity.photo.FileEntity;
import com.mirovel.forum.entity.video.VideoImageEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.FileUtils2;
import com.mirovel.forum.util.ImageLoader;
import com.mirovel.forum.util.ImageUtils;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.util.VideoUtil;
import com.mirovel.forum.video.edit.TwoSideSeekBar;
import com.mirovel.forum.wedgit.listVideo.widget.TextureVideoView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.autolayout.AutoFrameLayout;

import org.ffmpeg.android.FfmpegController;
import org.ffmpeg.android.ShellUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 编辑视频Activity
 */
public class EditVideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The view fields below are assigned by EditVideoActivity_ViewBinding when ButterKnife.bind
     * runs in initViews and are null before that.
     */
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.videoView)
    TextureVideoView videoView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.seekBar)
    TwoSideSeekBar seekBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;

    private ThumbAdapter thumbAdapter;
    private LinearLayoutManager layoutManager;
    private ProgressDialog progressDialog;
    /**
     * One entry per strip row with the path videoName_index.jpeg; the row index is also the grid
     * index that sets the frame's time.
     */
    private List<VideoImageEntity> imageEntities;
    private FileEntity videoFile;

    /**
     * Pixel x positions of the seek bar handles from onPositionChanged; cropStart starts at 30dp,
     * and only cropStart changes the result of getTimeAt.
     */
    private float cropStart, cropEnd = 0f;
    /**
     * videoWidth and videoHeight are the dimensions of the thumbnail bitmap, not read from the
     * video stream, and are also sent to the publish screen.
     */
    private int videoWidth, videoHeight, thumbWidth, thumbHeight;
    private String videoName;

    /**
     * Shared by prepareEditor and thumbnail extraction with up to 12 threads; once shut down,
     * onBindViewHolder stops scheduling.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(12);

    /**
     * True while the strip scrolls or after onDestroy; queued extraction tasks check it so they
     * return without opening the file.
     */
    private boolean stopLoading = false;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_video);
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        // The extra must be a FileEntity; without it the activity closes before any view setup or
        // executor work.
        videoFile = getIntent().getParcelableExtra("video");
        if (videoFile == null) {
            finish();
            return;
        }
        LogUtil.logVerbose("file path====>" + videoFile.getPath());
        // Created once here and reused by crop.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        prepareEditor();
    }

    private void prepareEditor() {
        progressDialog.setTitle("正在处理视频...");
        progressDialog.setCancelable(false);
        // The dialog is not cancelable, so nothing can be touched until the UI runnable below
        // finishes setup or the activity closes.
        progressDialog.show();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Without a thumbnail the video size is unknown, so the dialog is dismissed and
                // the editor closes.
                Bitmap bitmap = VideoUtil.getVideoThumbnail(getContentResolver(), videoFile.getVideoId());
                if (bitmap == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            finish();
                        }
                    });
                    return;
                }
                // Set before the UI runnable is posted; setupVideoView divides by videoWidth and
                // videoHeight.
                videoWidth = bitmap.getWidth();
                videoHeight = bitmap.getHeight();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setupVideoView must run before setupThumbnails, which builds the row
                        // paths from videoName; the click listeners go on last so commit cannot
                        // run before the seek bar is set up.
                        setupVideoView();
                        setupSeekBar();
                        setupThumbnails();
                        btnCommit.setOnClickListener(EditVideoActivity.this);
                        rlFinish.setOnClickListener(EditVideoActivity.this);
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void initWindow() {
        setBarStatus(false);
        StatusBarUtil.setDarkStatusBar(this);
    }

    private void setupVideoView() {
        // Drops every ".mp4" in the file name, so /x/clip.mp4 gives clip; thumbnail files are
        // named from this.
        videoName = new File(videoFile.getPath()).getName().replace(".mp4", "");
        LogUtil.logError("initVideoSize","video_name==>"+videoName);
        LogUtil.logVerbose("width====>" + videoView.getWidth() + "height====>" + videoView.getHeight());
        // Screen height minus status bar and two fixed bands of 50dp and 95dp gives the tallest
        // box the player may fill.
        int maxHeight = DensityUtil.getScreenHeight(this) - DensityUtil.getStatusBarHeight(this) - DensityUtil.dp2px(context, 50.0F) - DensityUtil.dp2px(context, 95.0F);
        LogUtil.logVerbose("maxHeight=====>" + maxHeight);
        // A 100dp-wide thumb scaled by the frame's aspect ratio; for a portrait frame the two
        // values swap, so thumbHeight never exceeds thumbWidth. Example: 720x1280 with 100dp =
        // 300px gives 300x533, swapped to 533x300.
        thumbWidth = DensityUtil.dp2px(this, 100.0F);
        thumbHeight = (int) (thumbWidth * ((float) videoHeight / videoWidth));
        if (thumbHeight > thumbWidth) {
            int temp = thumbHeight;
            thumbHeight = thumbWidth;
            thumbWidth = temp;
        }
        LogUtil.logVerbose("thumbWidth===>" + thumbWidth + "thumbHeight===>" + thumbHeight);
        int width = DensityUtil.getScreenWidth((Context) this);

        Log.d("video", "width====>" + videoWidth + "height======>" + videoHeight);

        // The cast requires the player's parent to be an AutoFrameLayout; any other parent throws
        // ClassCastException.
        AutoFrameLayout.LayoutParams layoutParams = (AutoFrameLayout.LayoutParams) videoView.getLayoutParams();
        // If the video is taller in proportion than the box, fit the height, else fit the width.
        // Example: width 1080, maxHeight 1500 (1.39); 720x1280 (1.78) gives 843x1500, while
        // 1280x720 gives 1080x607.
        if ((float) videoHeight / videoWidth > (float) maxHeight / width) {
            layoutParams.height = maxHeight;
            layoutParams.width = (int) (maxHeight * ((float) videoWidth / videoHeight));
        } else {
            layoutParams.width = width;
            layoutParams.height = (int) (width * ((float) videoHeight / videoWidth));
        }

        Log.d("video", "targetWidth=====>" + layoutParams.width + "targetHeight======>" + layoutParams.height);
        videoView.setLayoutParams(layoutParams);
        videoView.setVideoPath(videoFile.getPath());
        videoView.start();
    }

    private void setupThumbnails() {
        imageEntities = new ArrayList<>();
        File saveDir = new File(AppConfig.VIDEO_THUMB_DIR);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        DensityUtil.refreshDirectory(AppConfig.VIDEO_THUMB_DIR);
        // Duration is in milliseconds and the default total in seconds, hence the x1000. A longer
        // video gets duration / durationPerGrid + 2 rows (60000 ms at 2000 per grid gives 32);
        // otherwise there are always 12. getItemCount uses the same rule and must stay in step, or
        // get(position) goes out of range.
        if (videoFile.getDuration() > (seekBar.getmDefaultTotalDuration() * 1000)) {
            for (int i = 0; i < (int) (videoFile.getDuration() / seekBar.getDurationPerGrid() + 2); i++) {
                imageEntities.add(new VideoImageEntity(AppConfig.VIDEO_THUMB_DIR + videoName + "_" + i + ".jpeg"));
            }
        } else {
            for (int i = 0; i < 12; i++) {
                imageEntities.add(new VideoImageEntity(AppConfig.VIDEO_THUMB_DIR + videoName + "_" + i + ".jpeg"));
            }
        }
        thumbAdapter = new ThumbAdapter();
        recyclerView.setAdapter(thumbAdapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the strip stops, loading is allowed again, playback restarts at the time
                // under the left handle, and every row is rebound so rows skipped during the
                // scroll get scheduled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    stopLoading = false;
                    videoView.seekAndStart(getTimeAt(cropStart, cropEnd));
                    seekBar.startProgress();
                    thumbAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any movement blocks new extraction tasks until the strip is idle.
                stopLoading = true;
            }
        });
        thumbAdapter.notifyDataSetChanged();
    }

    private void setupSeekBar() {
        cropStart = DensityUtil.dp2px(this, 30.0F);
        // Milliseconds to whole seconds, truncated, so 61500 ms becomes 61.
        seekBar.setTotalDuration((int) (videoFile.getDuration() / 1000));
        seekBar.setOnVideoStateChangeListener(new TwoSideSeekBar.OnVideoStateChangeListener() {
            @Override
            public void onPositionChanged(float startPos, float endPos) {
                cropStart = startPos;
                cropEnd = endPos;
                videoView.seekAndStart(getTimeAt(cropStart, cropEnd));
            }

            @Override
            public void onDragStart() {
                // Playback pauses during a drag and restarts at the new start when it is released.
                if (videoView.isPlaying())
                    videoView.pause();
            }

            @Override
            public void onDragEnd() {
                videoView.seekAndStart(getTimeAt(cropStart, cropEnd));
            }
        });
    }

    /**
     * Maps a screen point to a time: finds the thumbnail row under start, at the list's middle
     * height, and multiplies its
     * index minus one by the per-grid duration. The minus one accounts for the leading row, so the
     * first row gives a negative time; crop clamps that to 0.
     */
    private int getTimeAt(float start, float end) {
        int childAdapterPosition = recyclerView.getChildAdapterPosition(recyclerView.findChildViewUnder(start, recyclerView.getHeight() / 2f));
        Log.d("currentTime", "currentTime====>" + ((childAdapterPosition - 1) * seekBar.getDurationPerGrid()));
        // Example: with durationPerGrid 2000, row 3 under the handle gives 4000 ms and row 0 gives
        // -2000.
        return (childAdapterPosition - 1) * seekBar.getDurationPerGrid();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Shutting down stops onBindViewHolder from queuing more extraction, while tasks
                // already running finish; the crop therefore runs on its own Thread, not the
                // executor.
                executor.shutdown();
                LogUtil.logVerbose("currentTime====>" + getTimeAt(cropStart, cropEnd) + "current length===>" + seekBar.getCropTime());
                crop();
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    /**
     * Stops preview playback, shows the blocking dialog, then on a new thread computes the start
     * in ms (clamped to 0) and the length from the seek bar, and hands both to ffmpeg.
     */
    public void crop() {
        seekBar.stopProgress();
        videoView.stop();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setTitle("正在处理视频...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long startTime = getTimeAt(cropStart, cropEnd);
                    if (startTime < 0) startTime = 0;
                    long cropTime = seekBar.getCropTime();
                    Log.d("crop", "startTime======>" + startTime + "cropTime=====>" + cropTime);
                    // The ffmpeg controller works from the app's private data directory.
                    File directory = new File(getApplicationInfo().dataDir);
                    FfmpegController runner = new FfmpegController(EditVideoActivity.this, directory);
                    File saveDir = new File(AppConfig.VIDEO_CROP_DIR);
                    if (!saveDir.exists()) saveDir.mkdirs();
                    // The timestamp gives each crop its own file in the crop directory.
                    final String targetFilePaht = AppConfig.VIDEO_CROP_DIR + "crop_" + System.currentTimeMillis() + ".mp4";
                    runner.cropVideo(videoFile.getPath(), targetFilePaht, startTime, cropTime,
                            new ShellUtils.ShellCallback() {
                                @Override
                                public void shellOut(String shellLine) {
                                    Log.d("shellout", "shellLine====>" + shellLine);
                                }

                                @Override
                                public void processComplete(int exitValue) {
                                    // Runs on the ffmpeg callback's thread, so only the dialog
                                    // dismissal is posted to the UI thread. A non-zero exit value
                                    // leaves the editor open instead of the publish screen.
                                    DensityUtil.refreshDirectory(AppConfig.VIDEO_CROP_DIR);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                        }
                                    });
                                    if (exitValue != 0) return;
                                    LogUtil.logVerbose("bitmap width====>" + videoWidth + "height===>" + videoHeight);
                                    // The intent carries the cropped path, the thumbnail
                                    // dimensions, the media id and a false
                                    // need_start_photo_select_activity flag.
                                    Intent intent = new Intent(context, PaiPublishActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("path", targetFilePaht);
                                    intent.putExtra("width", videoWidth);
                                    intent.putExtra("height", videoHeight);
                                    intent.putExtra("video_id", videoFile.getVideoId());
                                    LogUtil.logVerbose("targetFilePaht===>"+targetFilePaht);
                                    intent.putExtra("need_start_photo_select_activity",false);
                                    context.startActivity(intent);
                                    finish();
                                }
                            });
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoView.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts preview from the time under the left handle each time the activity resumes.
        videoView.seekAndStart(getTimeAt(cropStart, cropEnd));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets queued extraction tasks return early, then removes every cached thumbnail by
        // deleting the whole directory.
        stopLoading = true;
        videoView.stop();
        FileUtils2.deleteRecursively(new File(AppConfig.VIDEO_THUMB_DIR));
        if (seekBar != null)
            seekBar.release();
        if (executor != null)
            executor.shutdown();
    }

    /**
     * Shows one row per imageEntities entry, sized to a seek bar cell; a row with a saved jpeg
     * loads it, and one without schedules a single extraction that saves the frame and refreshes
     * that row.
     */
    class ThumbAdapter extends RecyclerView.Adapter {
        class ThumbHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView thumbImage;

            public ThumbHolder(View itemView) {
                super(itemView);
                thumbImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_crop);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbHolder(LayoutInflater.from(context).inflate(R.layout.item_edit_video, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ThumbHolder hold = (ThumbHolder) holder;
            // Each row takes the seek bar's single-cell size so strip rows line up with the grid
            // that getTimeAt relies on.
            hold.thumbImage.setLayoutParams(new LinearLayout.LayoutParams(seekBar.getSingleWidth(), seekBar.getSingleHeight()));
            final VideoImageEntity entity = imageEntities.get(position);
            // Loading is tried even when the file is missing; the rebind after a save loads it
            // again.
            ImageLoader.loadImage(hold.thumbImage, "file://" + entity.getImagePath(), seekBar.getSingleWidth(), seekBar.getSingleHeight());
            if (!TextUtils.isEmpty(entity.getImagePath()) && new File(entity.getImagePath()).exists()) {
                Log.e("onBindViewHolder", "position=>" + position + "图片存在");
                // An existing file marks the entry done so it is never extracted.
                entity.setAsync(true);
            } else {
                Log.e("onBindViewHolder", "position=>" + position + "图片不存在");
                // Three guards: the entry is not already scheduled, the executor is still open,
                // and the strip is not scrolling.
                if (!entity.isAsync() && !executor.isShutdown() && !stopLoading) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the task may wait in the queue while a new
                            // scroll starts; returning before setAsync leaves the entry open for a
                            // later bind.
                            if (stopLoading) {
                                return;
                            }
                            // Marked before extraction so a rebind during the work cannot queue a
                            // duplicate; a failed extraction keeps the mark, so that row is not
                            // retried.
                            entity.setAsync(true);
                            // 获得视频缩略图
                            MediaMetadataRetriever retriever = null;
                            try {
                                Log.e("doInBackground", position + "--start==>" + System.currentTimeMillis());
                                retriever = new MediaMetadataRetriever();
                                retriever.setDataSource(videoFile.getPath());
                                // Time in microseconds: row index times durationPerGrid in ms,
                                // times 1000; row 5 at 2000 ms per grid gives 10,000,000 µs,
                                // matched to the nearest sync frame.
                                Bitmap bitmap = retriever.getFrameAtTime(position *
                                        seekBar.getDurationPerGrid() * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                if (bitmap != null) {
                                    // Scales the frame to about twice the cell width: a 100px cell
                                    // and a 720px frame give a factor of 200/720.
                                    Bitmap scaleBitmap = ImageUtils.scaleBitmap(bitmap, seekBar.getSingleWidth() * 2f / bitmap.getWidth(), bitmap.getWidth(), bitmap.getHeight());
                                    // Same name pattern as the imageEntities paths, so the next
                                    // bind finds the file.
                                    boolean save = ImageUtils.saveBitmapToDir(scaleBitmap, AppConfig.VIDEO_THUMB_DIR, videoName + "_" + position + ".jpeg");
                                    if (scaleBitmap != null && !scaleBitmap.isRecycled()) {
                                        scaleBitmap.recycle();
                                    }
                                    if (save) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Posted to the UI thread; the rebind finds the
                                                // saved file and loads it.
                                                thumbAdapter.notifyItemChanged(position);
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs on every path, including exceptions, so the retriever is
                                // always handed back.
                                VideoUtil.release(retriever);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemCount() {
            // Must follow the same rule that built imageEntities in setupThumbnails.
            return videoFile.getDuration() > (seekBar.getmDefaultTotalDuration() * 1000) ? (int) (videoFile.getDuration() / seekBar.getDurationPerGrid() + 2) : 12;
        }
    }
}
