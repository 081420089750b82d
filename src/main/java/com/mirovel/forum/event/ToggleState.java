/*
 * Event carrying one boolean fixed at construction and read through isChecked.
 */
package com.mirovel.forum.event;

/**
 * wifi连接状态变化的事件
 */
public class ToggleState {
    private boolean checked;

    public ToggleState(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
