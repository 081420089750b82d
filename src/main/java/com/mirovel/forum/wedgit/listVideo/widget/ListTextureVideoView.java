/*
 * After the parent's stop, also calls onStopped when the registered callback implements the
 * extended interface; callbacks that only implement the parent interface get the parent's
 * behaviour alone.
 */
package com.mirovel.forum.wedgit.listVideo.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表里的视频播放控件：停止时另外通知onStopped，让条目重新显示封面
 */
public class ListTextureVideoView extends TextureVideoView {

    /**
     * Extends the parent callback, so one object can receive both the player events and onStopped.
     */
    public interface MediaPlayerCallback extends TextureVideoView.MediaPlayerCallback {
        void onStopped();
    }

    public ListTextureVideoView(Context context) {
        super(context);
    }

    public ListTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void stop() {
        super.stop();
        // The instanceof test is also false for a null callback, so no extra null check is needed.
        if (callback instanceof MediaPlayerCallback) {
            ((MediaPlayerCallback) callback).onStopped();
        }
    }
}
