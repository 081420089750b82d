// Stand-in for Tencent X5's ValueCallback: a value handed back later (Android's own callback type).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
