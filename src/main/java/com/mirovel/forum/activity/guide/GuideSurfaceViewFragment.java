/*
 * Plays the bundled guide video on a SurfaceView and leaves for the main tab screen when the
 * surface is tapped. initView creates the player and registers for surface callbacks.
 * surfaceCreated then attaches the display, sets the data source and prepares, and
 * setUserVisibleHint starts playback when the page becomes visible. The surface stays disabled
 * until playback completes, so a tap only leaves after the video has ended. onDestroy stops and
 * releases the player.
 */
package com.mirovel.forum.activity.guide;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.R;
import com.mirovel.forum.base.BaseFragment;

public class GuideSurfaceViewFragment extends BaseFragment implements SurfaceHolder.Callback {

    @BindView(R.id.surfaceview)
    SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder holder;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Restarts playback whenever the page becomes visible again. A player that is still
        // playing is rewound to the beginning first, and start() then plays from there.
        if (this.getUserVisibleHint()) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(0);
                }
                mediaPlayer.start();
            }
        } else {
            // Hiding the page disables the surface again, so after returning the video must finish
            // before a tap leaves.
            if (surfaceView != null) {
                surfaceView.setEnabled(false);
            }
        }
    }

    @Override
    protected void initView() {
        ButterKnife.bind(getActivity());
        initPlayer();
        setListeners();
    }

    private void initPlayer() {
        // Kept disabled until the completion listener below enables it.
        surfaceView.setEnabled(false);
        mediaPlayer = new MediaPlayer();
        holder = surfaceView.getHolder();
        holder.addCallback(this);
    }

    private void setListeners() {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                surfaceView.setEnabled(true);
            }
        });

        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main tab screen and finishes the host activity, so pressing back does
                // not return to the guide.
                Intent intent = new Intent(context, MainTabActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDisplay(this.holder);

        try {
            // The guide video's resource id is built into the URI. If setDataSource/prepare fails,
            // the exception is only printed.
            Uri videoUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.guide_video);
            mediaPlayer.setDataSource(context, videoUri);
            // prepare() is synchronous, so the player is ready for start() once this returns
            // without error. start() is called only from setUserVisibleHint, so playback waits for
            // the next visible hint.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide_surfaceview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback first when it is still running, then releases the player. The field is
        // not cleared afterwards, so no method may use it after this.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
    }
}
