/*
 * Plays one video path with a MediaPlayer that renders into this TextureView's surface, and
 * forwards every player event to an optional MediaPlayerCallback. A player can only be opened once
 * both a path and a surface exist, so start records the request in startWhenPrepared, and either
 * the surface-available callback or onPrepared completes it. The prepared flag guards every direct
 * call into the player, and release always clears it along with the player. A seek position
 * requested before preparation is applied in onPrepared.
 */
package com.mirovel.forum.wedgit.listVideo.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * 基于MediaPlayer的视频播放控件，画面绘制在TextureView上。
 * start()在画面和播放器准备好之前调用时，准备好后自动开始播放。
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {

    public interface MediaPlayerCallback {
        void onPrepared(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);

        void onBufferingUpdate(MediaPlayer mp, int percent);

        void onVideoSizeChanged(MediaPlayer mp, int width, int height);

        boolean onInfo(MediaPlayer mp, int what, int extra);

        boolean onError(MediaPlayer mp, int what, int extra);
    }

    protected MediaPlayerCallback callback;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String videoPath;
    /**
     * True only between onPrepared and the next release; calls that need a prepared player check
     * this first.
     */
    private boolean prepared;
    private boolean startWhenPrepared;
    /**
     * Milliseconds to seek to once the player is prepared; 0 means play from the beginning.
     */
    private int seekWhenPrepared;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setMediaPlayerCallback(MediaPlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * 换了视频才释放当前的播放器，同一个视频重复设置时继续播放
     */
    public void setVideoPath(String path) {
        // The same path does nothing, keeping the current player and position; a null path always
        // releases, even when no path was set.
        if (path != null && path.equals(videoPath)) {
            return;
        }
        release();
        videoPath = path;
        seekWhenPrepared = 0;
    }

    /**
     * 创建播放器并异步准备；画面还不可用时，等画面可用后再打开
     */
    public void openVideo() {
        if (videoPath == null || surface == null) {
            return;
        }
        // Any earlier player is released first, so each view has at most one player.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad data source or player state is routed through onError, so the player is
            // released and the callback hears of it like any playback error.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        startWhenPrepared = true;
        // There are three cases: a prepared player plays now; with no player one is opened and
        // onPrepared starts it; a player that is still preparing just keeps the flag set.
        if (prepared) {
            mediaPlayer.start();
        } else if (mediaPlayer == null) {
            openVideo();
        }
    }

    public void seekAndStart(int msec) {
        seekWhenPrepared = msec;
        if (prepared) {
            // When the player is already prepared the seek happens now; otherwise onPrepared
            // applies seekWhenPrepared.
            mediaPlayer.seekTo(msec);
        }
        start();
    }

    public void pause() {
        startWhenPrepared = false;
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        startWhenPrepared = false;
        // Unlike pause, stop drops both the player and the position, so the next start opens and
        // prepares the video again from the beginning.
        seekWhenPrepared = 0;
        release();
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    private void release() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        // A player created earlier continues onto the new surface; otherwise a pending start opens
        // the video now that it has somewhere to render.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        } else if (startWhenPrepared) {
            openVideo();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        release();
        // The player is released before the surface, and returning true lets TextureView free the
        // SurfaceTexture immediately.
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Seeks before starting, so playback begins at the saved position; for example,
        // seekAndStart(5000) called before preparation starts at 5 s.
        if (seekWhenPrepared > 0) {
            mp.seekTo(seekWhenPrepared);
        }
        if (startWhenPrepared) {
            mp.start();
        }
        if (callback != null) {
            callback.onPrepared(mp);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            callback.onCompletion(mp);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (callback != null) {
            callback.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (callback != null) {
            callback.onVideoSizeChanged(mp, width, height);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Without a callback, info events are reported as not handled.
        return callback != null && callback.onInfo(mp, what, extra);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Clears the pending start so a later surface callback does not reopen the failed video;
        // returning true marks the error as handled, so the completion listener is not called.
        startWhenPrepared = false;
        release();
        if (callback != null) {
            callback.onError(mp, what, extra);
        }
        return true;
    }
}
