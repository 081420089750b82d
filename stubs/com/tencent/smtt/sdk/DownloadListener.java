// Stand-in for Tencent X5's DownloadListener: told when a page starts a download (Android's own listener type).
package com.tencent.smtt.sdk;

public interface DownloadListener extends android.webkit.DownloadListener {
}
