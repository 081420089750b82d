/*
 * Base for dialog fragments: onCreateDialog returns a plain Dialog with DialogTheme, and
 * onCreateView wraps the subclass layout in a FrameLayout with a LoadingLayout added above it. The
 * layout is then bound with ButterKnife and initViews, initData and initListeners run in that
 * order. configDialog receives the dialog in onStart before super.onStart, so subclasses can
 * adjust its window before it is shown.
 */
package com.mirovel.forum.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.wedgit.LoadingLayout;

/**
 * 基础DialogFragment
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Assigned in onCreateView; null before then or if inflation fails first.
     */
    private LoadingLayout loadingView;

    protected LoadingLayout getLoadingView() {
        return loadingView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext(), R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout rootView = null;
        // Any exception is only printed: if inflation fails, null is returned; if a later step
        // fails, the partly set up root is returned.
        try {
            View dialogView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null, false);
            loadingView = new LoadingLayout(getContext());
            rootView = new FrameLayout(getContext());
            rootView.addView(dialogView);
            rootView.addView(loadingView);
            // Binding targets the inner layout, so bound ids must live there and not in the
            // loading overlay.
            ButterKnife.bind(this, dialogView);
            initViews();
            initData();
            initListeners();
        } catch (Exception e){
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        configDialog(getDialog());
        super.onStart();
    }

    /**
     * dialog配置
     *
     * @param dialog
     */
    protected abstract void configDialog(Dialog dialog);

    /**
     * 配置界面
     */
    protected abstract int getLayoutId();

    /**
     * 配置界面
     */
    protected abstract void initViews();

    /**
     * 配置数据
     */
    protected abstract void initData();

    /**
     * 配置监听
     */
    protected abstract void initListeners();
}
