/*
 * Lazy-loading fragment that marks itself retained once its activity is created, so the instance
 * can outlive activity recreation.
 */
package com.mirovel.forum.base;

import android.os.Bundle;

/**
 * 可以根据activity重建而重新存活
 */
public abstract class RetainFragment extends LazyFragment {

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        this.setRetainInstance(true);
    }

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData();
}
