/*
 * A plain Dialog offering three choices, camera, album and cancel, and forwarding each click to a
 * PhotoSelectListener. The constructor does all the setup at once: it inflates the layout, binds
 * the three views, centers and sizes the window and attaches click handlers. None of the handlers
 * dismisses the dialog, so closing it after a choice is left to the listener.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.util.DensityUtil;

/**
 * 拍摄或从相册选择照片弹框
 */
public class PhotoDialog extends Dialog {
    @BindView(R.id.linear_cancel)
    LinearLayout linear_cancel;
    @BindView(R.id.relative_camera)
    RelativeLayout relative_camera;
    @BindView(R.id.relative_album)
    RelativeLayout relative_album;
    Context context;

    /**
     * Public and read at click time, so it can be set or replaced at any point, directly or
     * through setListener; while it is null, clicks do nothing.
     */
    public PhotoSelectListener listener;

    /**
     * 点击监听器
     */
    public interface PhotoSelectListener {
        // 点击拍摄
        public void onCameraClick(View view);

        //点击相册
        public void onAlbumClick(View view);

        //点击取消
        public void onCancelClick(View view);
    }

    public PhotoDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null, false);
        setContentView(view);
        // Binding has to come after setContentView and before bindListeners, because the handlers
        // are attached to the bound fields.
        ButterKnife.bind(this, view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);
        // Width is 78 percent of the screen width, truncated by the int cast: 1080 px gives 842.4,
        // so 842 px. Height follows the content.
        int width = (int) (DensityUtil.getScreenWidth(context) * 0.78);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        bindListeners();
    }


    /**
     * 绑定监听器
     */
    private void bindListeners() {
        linear_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onCancelClick(view);
                }
            }
        });
        //选择拍摄
        relative_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onCameraClick(view);
                }
            }
        });
        //选择相册
        relative_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onAlbumClick(view);
                }
            }
        });
    }

    /**
     * 设置监听器
     */
    public void setListener(PhotoSelectListener listener) {
        this.listener = listener;
    }
}
