/*
 * Builds each subclass fragment's view as a FrameLayout that holds the subclass layout with a
 * LoadingLayout stacked on top. It then binds ButterKnife views and calls a fixed series of empty
 * hook methods that subclasses override. The context used to build the view comes from onAttach,
 * which the fragment lifecycle runs before onCreateView.
 */
package com.mirovel.forum.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.mirovel.forum.wedgit.LoadingLayout;

/**
 * 所有fragment的父类<br>
 * 子类通过getLayoutId()提供布局，布局之上盖一层加载视图；绑定控件后依次调用初始化方法，子类重写其中需要的一个
 */
public abstract class BaseFragment extends Fragment {

    /**
     * All four context fields hold the same object, set in onAttach.
     */
    protected Context context;
    protected Context mContext;
    protected Context baseContext;
    protected Context hostContext;
    protected Activity activity;

    /**
     * All seven LoadingLayout fields end up pointing at the one instance created in onCreateView.
     */
    public LoadingLayout loadingView;
    protected LoadingLayout mLoadingView;
    protected LoadingLayout loadingLayout;
    protected LoadingLayout stateView;
    protected LoadingLayout stateLayout;
    protected LoadingLayout statusView;
    protected LoadingLayout statusLayout;
    private View contentView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        mContext = context;
        baseContext = context;
        hostContext = context;
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout rootView = new FrameLayout(context);
        // Passing rootView with attach set to false gives the layout's root FrameLayout parameters
        // before it is added explicitly on the next line.
        contentView = inflater.inflate(getLayoutId(), rootView, false);
        rootView.addView(contentView);
        // 加载视图加在内容之上
        loadingView = new LoadingLayout(context);
        // It is added after the content, so it draws above the content and can cover it.
        rootView.addView(loadingView);
        mLoadingView = loadingView;
        loadingLayout = loadingView;
        stateView = loadingView;
        stateLayout = loadingView;
        statusView = loadingView;
        statusLayout = loadingView;
        // Binding runs before any hook, so each hook can already use the bound fields; the hooks
        // then run strictly in the order listed.
        ButterKnife.bind(this, rootView);
        registerBus();
        registerEventBus();
        setupStatus();
        init();
        initView();
        initData();
        initData2();
        initFragment();
        initPage();
        return rootView;
    }

    /**
     * 布局id
     */
    public abstract int getLayoutId();

    /**
     * getLayoutId()的布局，init()时getView()还没有值
     */
    public View getContentView() {
        return contentView;
    }

    protected void registerBus() {
    }

    protected void registerEventBus() {
    }

    protected void setupStatus() {
    }

    protected void init() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initData2() {
    }

    protected void initFragment() {
    }

    protected void initPage() {
    }

    /**
     * 视图在 onCreateView 里已绑定，子类在 onActivityCreated 里调用时无需再做什么
     */
    protected void prepareView() {
    }
}
