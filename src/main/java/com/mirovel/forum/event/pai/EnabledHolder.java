/*
 * Event holding one boolean, false until setEnabled is called, and read through getEnabled.
 */
package com.mirovel.forum.event.pai;

/**
 * wifi下自动播放视频开关的事件
 */
public class EnabledHolder {
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
