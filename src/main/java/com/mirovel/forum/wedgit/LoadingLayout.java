/*
 * Overlay with a progress bar and a message, hidden until a show method is called. Every public
 * show method ends in the private show with a state code, and every hide method ends in
 * dismissLoadingView. The aliases differ only in the defaults they pass. show stores the state,
 * sets the top padding, toggles the progress bar, sets the text and top icon, then makes the
 * overlay visible and brings it to the front. One click listener on the whole layout routes a tap
 * by state to the failed or the empty listener; during loading, taps are consumed and ignored.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 全屏状态页：加载中、加载失败（点击重试）、空数据三种状态，盖在页面内容之上；隐藏后露出内容。
 * 带 boolean 的方法里 true 表示留出标题栏，不遮住它。
 */
public class LoadingLayout extends FrameLayout {

    private ProgressBar progressBar;
    private TextView messageText;
    /**
     * Comes only from the two-argument constructor; the other constructors leave it 0.
     */
    private int statusBarHeight;
    /**
     * Set by setPaddingTop and added again by every show.
     */
    private int extraTop;
    private OnClickListener onFailedClickListener, onEmptyClickListener;
    /**
     * 0 after a dismiss. It decides which listener a tap reaches.
     */
    private int state;  // 1 加载中 2 失败 3 空

    public LoadingLayout(Context context) {
        this(context, 0);
    }

    public LoadingLayout(Context context, int statusBarHeight) {
        super(context);
        this.statusBarHeight = statusBarHeight;
        init();
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        // Clickable, so taps on the overlay do not reach the views beneath it.
        setClickable(true);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(getContext());
        messageText = new TextView(getContext());
        messageText.setTextColor(0xff999999);
        messageText.setGravity(Gravity.CENTER);
        messageText.setCompoundDrawablePadding(dp(10));
        box.addView(progressBar);
        box.addView(messageText);
        // The box is centered in the area left below the top padding.
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap in any other state is consumed without calling anything.
                OnClickListener l = state == 2 ? onFailedClickListener : state == 3 ? onEmptyClickListener : null;
                if (l != null) {
                    l.onClick(v);
                }
            }
        });
        setVisibility(GONE);
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel; 10dp at density 2.625 gives 26.25 + 0.5, which truncates to
        // 26.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void show(int state, boolean hasTitle, int icon, String text, int marginTop) {
        this.state = state;
        // For example, statusBarHeight 60, no extraTop, hasTitle at density 3 (144) and marginTop
        // 0 give a top padding of 204.
        setPadding(0, statusBarHeight + extraTop + (hasTitle ? dp(48) : 0) + marginTop, 0, 0);
        progressBar.setVisibility(state == 1 ? VISIBLE : GONE);
        messageText.setText(text);
        // An icon of 0 means no drawable, so text-only states clear any earlier icon.
        messageText.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        setVisibility(VISIBLE);
        // Brought to the front so it covers siblings added after it.
        bringToFront();
    }

    public void setPaddingTop(int paddingTop) {
        extraTop = paddingTop;
        // Applied at once without title space; the next show recomputes the full padding.
        setPadding(0, statusBarHeight + extraTop, 0, 0);
    }

    public void setOnFailedClickListener(OnClickListener listener) {
        onFailedClickListener = listener;
    }

    public void setOnEmptyClickListener(OnClickListener listener) {
        onEmptyClickListener = listener;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public boolean isLoadingViewShowing() {
        // Same as isShowing, so it is also true while the failed or empty message is up.
        return isShowing();
    }

    // 加载中
    public void showLoading(boolean hasTitle) {
        show(1, hasTitle, 0, "正在加载...", 0);
    }

    public void showLoading() {
        showLoading(false);
    }

    public void showLoadingView(boolean hasTitle) {
        showLoading(hasTitle);
    }

    public void showLoadingView() {
        showLoading(false);
    }

    public void startLoading(boolean hasTitle) {
        showLoading(hasTitle);
    }

    public void startLoading() {
        showLoading(false);
    }

    public void restartLoading() {
        showLoading(false);
    }

    public void reload() {
        showLoading(false);
    }

    public void setLoading(boolean hasTitle) {
        showLoading(hasTitle);
    }

    // 隐藏
    public void dismissLoadingView() {
        // Resetting the state makes taps route nowhere if the view is shown again by other means.
        state = 0;
        setVisibility(GONE);
    }

    public void dismissLoading() {
        dismissLoadingView();
    }

    public void hideLoading() {
        dismissLoadingView();
    }

    public void dismiss() {
        dismissLoadingView();
    }

    public void hide() {
        dismissLoadingView();
    }

    public void showContent() {
        dismissLoadingView();
    }

    public void hideEmpty() {
        dismissLoadingView();
    }

    public void setLoadingVisible(boolean visible) {
        if (visible) {
            showLoading(false);
        } else {
            dismissLoadingView();
        }
    }

    // 加载失败，点击重试
    public void showFailed(boolean hasTitle, int code) {
        // The code is placed inside the message text.
        show(2, hasTitle, 0, "加载失败(" + code + ")，点击重试", 0);
    }

    public void showFailed(int code) {
        showFailed(false, code);
    }

    public void showError(boolean hasTitle, int code) {
        showFailed(hasTitle, code);
    }

    public void showError(int code) {
        showFailed(false, code);
    }

    public void showErrorCode(int code) {
        showFailed(false, code);
    }

    public void showRetError(int code) {
        showFailed(false, code);
    }

    public void showResultFailed(boolean hasTitle, int code) {
        showFailed(hasTitle, code);
    }

    public void showFailedWithRet(boolean hasTitle, int code) {
        showFailed(hasTitle, code);
    }

    public void showFailedView(boolean hasTitle, int code) {
        showFailed(hasTitle, code);
    }

    public void showFailedMessage(boolean hasTitle, String message) {
        // Uses the failed state with the caller's text, so a tap goes to the failed listener.
        show(2, hasTitle, 0, message, 0);
    }

    public void showMessage(String message) {
        // Also uses the failed state, so a tap on a plain message calls the failed listener.
        show(2, false, 0, message, 0);
    }

    // 空数据
    public void showEmpty(int icon, String text, boolean hasTitle) {
        show(3, hasTitle, icon, text, 0);
    }

    /**
     * This form never reserves title space; marginTop alone moves the content down.
     */
    public void showEmpty(int icon, String text, int marginTop) {
        show(3, false, icon, text, marginTop);
    }

    public void showEmpty(int icon, String text) {
        showEmpty(icon, text, false);
    }

    public void showEmpty(String text, boolean hasTitle) {
        showEmpty(0, text, hasTitle);
    }

    public void showEmpty(boolean hasTitle) {
        // Default text when no message is given.
        showEmpty(0, "暂无内容", hasTitle);
    }

    public void showEmpty() {
        showEmpty(false);
    }

    public void showEmptyMessage(String text, boolean hasTitle) {
        showEmpty(0, text, hasTitle);
    }

    public void showEmptyText(String text, boolean hasTitle) {
        showEmpty(0, text, hasTitle);
    }

    public void showEmptyTip(int icon, String text, int marginTop) {
        showEmpty(icon, text, marginTop);
    }

    public void showEmptyView(int icon, String text, boolean hasTitle) {
        showEmpty(icon, text, hasTitle);
    }

    public void showEmptyWithIcon(int icon, String text) {
        showEmpty(icon, text, false);
    }

    public void showNoData(boolean hasTitle) {
        showEmpty(hasTitle);
    }

    public void showNoContent() {
        showEmpty(false);
    }
}
