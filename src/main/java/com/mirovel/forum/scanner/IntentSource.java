/*
 * Where the scan screen was launched from; NONE is the only value.
 */
package com.mirovel.forum.scanner;

/**
 * 扫描界面的启动来源
 */
public enum IntentSource {
    NONE
}
