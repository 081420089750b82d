/*
 * Full-screen player for either a local file or a remote video, chosen by whether the path
 * contains "http". Intent extras supply the path, an optional cover image, the video size, and
 * whether a long press offers a save dialog. A local path gets a MediaMetadataRetriever to measure
 * a frame, and the file is handed straight to the player. A remote path is downloaded through
 * DownloadManager while a circular progress view shows, then played from the returned local path.
 * Both paths scale the player to fit the screen at the video's aspect ratio, keep a cover visible
 * until the first frame renders, and close on a tap of the root layout.
 */
package com.mirovel.forum.activity.Pai;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.base.download.DownloadCallback;
import com.mirovel.forum.base.download.DownloadManager;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.wedgit.dialog.VideoSaveDialog;
import com.mirovel.forum.wedgit.listVideo.widget.CircleProgressView;
import com.mirovel.forum.wedgit.listVideo.widget.TextureVideoView;
import com.facebook.drawee.view.SimpleDraweeView;

import okhttp3.Call;

public class VideoPlayActivity extends BaseActivity
{
    private RelativeLayout rootLayout;
    private TextureVideoView videoView;
    private String videoPath;
    private MediaMetadataRetriever metadataRetriever;
    private int videoWidth;
    private int videoHeight;
    private SimpleDraweeView coverView;
    private CircleProgressView progressView;
    private String coverUrl;
    private VideoSaveDialog optionsDialog;
    /**
     * Defaults to true; when it is false, optionsDialog is never created and no long-press
     * listener is set.
     */
    private boolean showLongClickDialog=true;
    private TextView touchOutText;

    /**
     * Keys for the intent extras read in initViews; a width or height that is 0 or absent is later
     * filled from a decoded frame or from the screen size.
     */
    public static final String VIDEO_PATH = "video_path";
    public static final String COVER_URL = "cover_url";
    public static final String VIDEO_WIDTH = "width";
    public static final String VIDEO_HEIGHT = "height";
    public static final String SHOW_LONG_CLICK_DIALOG = "show_long_click_dialog";

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        setBarStatus(false);
        hideSystemUi();
        setContentView(R.layout.activity_video_play);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        touchOutText= (TextView) findViewById(R.id.tv_touch_out);
        coverView = (SimpleDraweeView) findViewById(R.id.sdv_cover);
        progressView = (CircleProgressView) findViewById(R.id.circleProgressView);

        // getExtras() is used directly, so an intent without extras makes these reads throw;
        // VIDEO_PATH is needed for the contains("http") check below.
        videoPath = getIntent().getExtras().getString(VIDEO_PATH);
        videoWidth = getIntent().getExtras().getInt(VIDEO_WIDTH, 0);
        videoHeight = getIntent().getExtras().getInt(VIDEO_HEIGHT, 0);
        coverUrl = getIntent().getExtras().getString(COVER_URL);
        showLongClickDialog=getIntent().getExtras().getBoolean(SHOW_LONG_CLICK_DIALOG,true);

        videoView = (TextureVideoView) findViewById(R.id.videoview_display);
        // The dialog exists only when the flag is set, which is why every later use of
        // optionsDialog sits behind the same flag.
        if (showLongClickDialog)
        {
            optionsDialog=new VideoSaveDialog(context);
            optionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    // Hides the system bars again after the dialog is dismissed, so playback stays
                    // full screen.
                    hideSystemUi();
                }
            });
        }

        videoView.setMediaPlayerCallback(new TextureVideoView.MediaPlayerCallback()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                // Below KitKat the cover fades out 200 ms after the player is prepared; from
                // KitKat on, this is left to the rendering-start event handled in onInfo.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                {
                    LogUtil.logVerbose("ready to start");
                    videoView.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                            animation.setDuration(500);
                            coverView.startAnimation(animation);
                            // The 500 ms alpha animation plays over the view while INVISIBLE is
                            // its final state, so the cover does not reappear when the animation
                            // ends.
                            coverView.setVisibility(View.INVISIBLE);
                        }
                    }, 200);
                }
            }

            @Override
            public void onCompletion(MediaPlayer mp)
            {
                LogUtil.logVerbose("onCompletion");

                touchOutText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent)
            {

            }

            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
            {

            }

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra)
            {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
                {
                    // The visibility check means the fade runs at most once, because after it the
                    // cover stays INVISIBLE.
                    if (coverView.getVisibility() == View.VISIBLE)
                    {
                        LogUtil.logVerbose("ready to start");
                        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                        animation.setDuration(500);
                        coverView.startAnimation(animation);
                        coverView.setVisibility(View.INVISIBLE);
                    }
                }

                return false;
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                // The toast shows the MediaPlayer error code, and returning false reports the
                // error as not handled here.
                Toast.makeText(context, "播放出错，错误码 " + what, Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        // Runs before the video size is known; if width or height is 0 it fills them with the
        // screen size, which adjustVideoSize later replaces with a frame's size when a retriever exists.
        adjustCoverSize();

        // Any path without "http" is treated as a local file.
        if (!videoPath.contains("http"))
        {
            metadataRetriever = new MediaMetadataRetriever();
            try
            {
                // If the file cannot be opened, the catch shows a toast and calls finish().
                metadataRetriever.setDataSource(videoPath);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(context, "播放出错", Toast.LENGTH_SHORT).show();
                finish();
            }
            // Runs after setDataSource so that a frame can be pulled when the intent gave no size.
            adjustVideoSize();
            videoView.setVideoPath(videoPath);

            // On a local path a tap closes the screen; the long-press dialog is only attached on
            // the remote path.
            rootLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
        }
        else
        {
            loadRemoteVideo();
        }
    }

    private void loadRemoteVideo()
    {
        // The cover image is loaded only for remote videos, and only when a cover URL was passed.
        if (!StringUtils.isEmpty(coverUrl))
            coverView.setImageURI(Uri.parse(coverUrl));

        progressView.setVisibility(View.VISIBLE);

        // The callback's UI work goes through runOnUiThread in onSuccess and through
        // progressView.post in updateProgress, so none of it depends on the thread the download
        // reports on.
        DownloadManager.getInstance().download(videoPath, new DownloadCallback()
        {
            @Override
            protected void onStart(Call request)
            {

            }

            @Override
            protected void onSuccess(final String path)
            {
                // videoPath switches from the URL to the downloaded local path, so later reads
                // such as the one in onStart use the file.
                videoPath = path;

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // No retriever exists on this path, so the size comes from the intent or
                        // from the screen size that adjustCoverSize filled in. Playback then
                        // starts as soon as the file is ready.
                        adjustVideoSize();
                        progressView.setVisibility(View.GONE);
                        videoView.setVideoPath(videoPath);
                        videoView.start();

                        rootLayout.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                finish();
                            }
                        });

                        if (showLongClickDialog)
                        {
                            // The dialog gets the downloaded local path, and the long-press
                            // listener is attached only once that path exists.
                            optionsDialog.setVideoPath(path);
                            rootLayout.setOnLongClickListener(new View.OnLongClickListener()
                            {
                                @Override
                                public boolean onLongClick(View v)
                                {
                                    optionsDialog.show();

                                    // Returning true consumes the event so the plain click
                                    // listener does not also receive it.
                                    return true;
                                }
                            });
                        }
                    }
                });
            }

            @Override
            protected void onError(String error)
            {
                // A failed download closes the screen without showing a message.
                finish();
            }

            @Override
            protected void updateProgress(final long bytesRead, final long contentLength, final boolean done)
            {
                progressView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Gives the downloaded fraction from 0 to 1; for example, 512 of 2048
                        // bytes gives 0.25. With a contentLength of 0 the float division yields
                        // Infinity or NaN.
                        progressView.setProgress(bytesRead * 1f / contentLength);
                    }
                });
            }
        });
    }

    /**
     * Fits the video inside the screen while keeping its aspect ratio. When the video is
     * proportionally taller than the screen, its height is pinned to the screen and its width
     * scaled; otherwise its width is pinned and its height scaled. For example, 1280x720 on a
     * 1080x1920 screen: 0.5625 is not above 1.778, so the player is 1080 wide and 720*1080/1280 =
     * 607 high. A 720x1600 video gives 2.22, above 1.778, so it is 720*1920/1600 = 864 wide and
     * 1920 high.
     */
    private void adjustVideoSize()
    {
        // Checks the intent extras rather than the fields, because adjustCoverSize may already
        // have replaced zero fields with the screen size.
        if (metadataRetriever != null && (getIntent().getExtras().getInt(VIDEO_WIDTH, 0) == 0
                || getIntent().getExtras().getInt(VIDEO_HEIGHT, 0) == 0))
        {
            // Uses a decoded frame when the intent gave no size and a retriever exists; a remote
            // path has no retriever and keeps the size from adjustCoverSize.
            Bitmap videoFrame = metadataRetriever.getFrameAtTime();
            // If no frame can be decoded, the earlier size stays, which is the screen size when
            // the intent gave none.
            if (videoFrame != null)
            {
                videoWidth = videoFrame.getWidth();
                videoHeight = videoFrame.getHeight();
            }
        }
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17)
        {
            // getRealMetrics needs API 17 and measures the full display including system bar
            // areas; older versions fall back to getMetrics.
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }
        else
        {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        int actualWidth = videoWidth;
        int actualHeight = videoHeight;
        int finalWidth;
        int finalHeight;
        if (actualHeight / (float)actualWidth > metrics.heightPixels / (float)metrics.widthPixels)
        {
            finalWidth = (int) ((float) actualWidth * metrics.heightPixels / actualHeight);
            finalHeight = metrics.heightPixels;
        }
        else
        {
            finalWidth = metrics.widthPixels;
            finalHeight = (int) ((float) actualHeight * metrics.widthPixels / actualWidth);
        }

        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        params.width = finalWidth;
        params.height = finalHeight;

        LogUtil.logVerbose("screen width:" + getResources().getDisplayMetrics().widthPixels);
        LogUtil.logVerbose("video width:" + params.width);
        LogUtil.logVerbose("video height:" + params.height);

        videoView.setLayoutParams(params);
    }

    /**
     * Sizes the cover with the same fit-to-screen rule as adjustVideoSize. A missing width or
     * height is replaced by the screen size in the fields themselves, so the ratio equals the
     * screen's and the cover fills it; for example, it is 1080 by 1920 on a 1080x1920 screen.
     */
    private void adjustCoverSize()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17)
        {
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }
        else
        {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }

        if (videoWidth == 0 || videoHeight == 0)
        {
            videoWidth = metrics.widthPixels;
            videoHeight = metrics.heightPixels;
        }

        int actualWidth = videoWidth;
        int actualHeight = videoHeight;
        int finalWidth;
        int finalHeight;
        if (actualHeight / (float)actualWidth > metrics.heightPixels / (float)metrics.widthPixels)
        {
            finalWidth = (int) ((float) actualWidth * metrics.heightPixels / actualHeight);
            finalHeight = metrics.heightPixels;
        }
        else
        {
            finalWidth = metrics.widthPixels;
            finalHeight = (int) ((float) actualHeight * metrics.widthPixels / actualWidth);
        }

        // 调整封面大小

        ViewGroup.LayoutParams params = coverView.getLayoutParams();
        params.width = finalWidth;
        params.height = finalHeight;

        coverView.setLayoutParams(params);
    }

    protected void hideSystemUi()
    {

        // Below API 12 nothing changes; API 12 to 18 apply a single visibility value. From API 19
        // both bars are hidden in sticky immersive mode, where a swipe shows them only briefly.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19)
        { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        }
        else if (Build.VERSION.SDK_INT >= 19)
        {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Pausing here pairs with onStart, which starts playback again when the screen comes back.
        if (videoView.isPlaying())
            videoView.pause();
    }

    @Override
    protected void initWindow()
    {

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // An empty path skips the start; for a remote video, videoPath holds the URL until
        // onSuccess replaces it with the downloaded file.
        if (!videoView.isPlaying() && !TextUtils.isEmpty(videoPath))
            videoView.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Re-fits the player to the new screen dimensions, for example after a rotation swaps
        // width and height.
        adjustVideoSize();

        LogUtil.logVerbose("onConfigurationChanged====>" + newConfig.screenLayout);
    }

    @Override
    public void onBackPressed()
    {
        // Back simply finishes the screen, without the custom transition used elsewhere.
        finish();
    }
}
