/*
 * Adds itself to the content view's tree observer when constructed. After each global layout it
 * compares the visible window frame with the root view's height to decide whether the soft
 * keyboard is up. The listener hears only changes between shown and closed, not every layout.
 * destroy removes the observer and drops the listener.
 */
package com.mirovel.forum.wedgit;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出/收起：根布局可见区域比屏幕矮出四分之一以上即认为键盘弹出
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private View rootView;
    private KeyboardListener keyboardListener;
    private boolean keyboardShown;

    public KeyboardWatcher(Activity activity) {
        rootView = activity.findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        // For example, root height 2000 and visible bottom 1200 give 800, which is more than 500,
        // so the keyboard counts as shown.
        int keyboardHeight = screenHeight - visible.bottom;
        boolean shown = keyboardHeight > screenHeight / 4;
        if (shown != keyboardShown && keyboardListener != null) {
            if (shown) {
                keyboardListener.onKeyboardShown(keyboardHeight);
            } else {
                keyboardListener.onKeyboardClosed();
            }
        }
        // Updated even with no listener, so a listener set later is not told about an old change.
        keyboardShown = shown;
    }

    public void destroy() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        keyboardListener = null;
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardClosed();
    }
}
