/*
 * Click listener that opens the video player screen for one video. It passes the video URL, the
 * cover URL and the dimensions as intent extras.
 */
package com.mirovel.forum.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirovel.forum.activity.Pai.VideoPlayActivity;

/**
 * 点击视频封面，打开视频播放
 */
public class VideoClickListener implements View.OnClickListener {

    private Context context;
    private String videoUrl;
    private String coverUrl;
    private int width;
    private int height;

    public VideoClickListener(Context context, String videoUrl, String coverUrl, int width, int height) {
        this.context = context;
        this.videoUrl = videoUrl;
        this.coverUrl = coverUrl;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onClick(View v) {
        // Uses the context given at construction rather than the clicked view's, so the listener
        // holds that context for as long as it is kept. Width and height go in as int extras.
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(VideoPlayActivity.VIDEO_PATH, videoUrl);
        intent.putExtra(VideoPlayActivity.COVER_URL, coverUrl);
        intent.putExtra(VideoPlayActivity.VIDEO_WIDTH, width);
        intent.putExtra(VideoPlayActivity.VIDEO_HEIGHT, height);
        context.startActivity(intent);
    }
}
