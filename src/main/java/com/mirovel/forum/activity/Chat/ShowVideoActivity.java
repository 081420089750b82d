/*
 * Plays a chat video from a local path when that file exists, and otherwise downloads it from the
 * remote path and plays the copy. The intent supplies localpath, remotepath and an optional
 * secret. download writes into the SDK video folder and calls play on success. A missing source or
 * a failed download closes the screen with a toast.
 */
package com.mirovel.forum.activity.Chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.mirovel.forum.R;
import com.mirovel.forum.base.BaseActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.util.PathUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放聊天里的视频，本地没有时先下载
 */
public class ShowVideoActivity extends BaseActivity {

    private VideoView videoView;
    private ProgressBar progressBar;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_video);
        videoView = (VideoView) findViewById(R.id.videoView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        videoView.setMediaController(new MediaController(this));

        String localPath = getIntent().getStringExtra("localpath");
        String remotePath = getIntent().getStringExtra("remotepath");
        // Order matters: an existing local file wins, and a remote path is used only when it is
        // non-empty and not the literal text "null".
        if (localPath != null && new File(localPath).exists()) {
            play(localPath);
        } else if (!TextUtils.isEmpty(remotePath) && !"null".equals(remotePath)) {
            download(remotePath, getIntent().getStringExtra("secret"));
        } else {
            Toast.makeText(this, "视频不存在", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void play(String path) {
        // Hides the progress bar both for direct playback and after a finished download.
        progressBar.setVisibility(View.GONE);
        videoView.setVideoPath(path);
        videoView.start();
    }

    private void download(String remotePath, String secret) {
        // The file name is the last segment of the remote URL plus .mp4, e.g. a URL ending in
        // /abc123 is saved as abc123.mp4 in the video folder.
        final String localPath = new File(PathUtil.getInstance().getVideoPath(),
                remotePath.substring(remotePath.lastIndexOf("/") + 1) + ".mp4").getAbsolutePath();
        Map<String, String> headers = new HashMap<>();
        // The share-secret header is sent only when a non-empty secret was given.
        if (!TextUtils.isEmpty(secret)) {
            headers.put("share-secret", secret);
        }
        progressBar.setVisibility(View.VISIBLE);
        EMChatManager.getInstance().downloadFile(remotePath, localPath, headers, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        play(localPath);
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                // Removes whatever was written, so the target path is not left holding a partial
                // file.
                new File(localPath).delete();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ShowVideoActivity.this, "下载视频失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
