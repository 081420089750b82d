/*
 * Centered two-button confirm dialog whose title, message and button labels are supplied by the
 * caller. The constructor inflates the layout, binds the four views with ButterKnife, sizes the
 * window and installs click handlers. Those handlers forward to the OnDialogButtonListener passed
 * to setButtons. Neither handler dismisses, so the listener decides whether the dialog closes.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.util.DensityUtil;

public class UmengDialog extends Dialog {
    Context context;

    @BindView(R.id.dialog_title)
    TextView dialog_title;

    @BindView(R.id.dialog_content)
    TextView dialog_content;

    @BindView(R.id.btn_cancel)
    Button btnCancel;

    @BindView(R.id.btn_sure)
    Button btnSure;
    /**
     * Public and nullable; set by setButtons and checked before each forward.
     */
    public OnDialogButtonListener listener;

    public UmengDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_normal_hint, null,false);
        setContentView(contentView);

        // Binding has to precede setListeners, which dereferences btnCancel and btnSure; the
        // Unbinder that bind returns is not kept.
        ButterKnife.bind(this, contentView);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);

        // Screen width minus 36 dp converted to pixels, which leaves a margin on the sides; height
        // wraps the content.
        window.setLayout(DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 36.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        setListeners();
    }

    public void setTitleAndContent(String title, String content) {
        dialog_title.setText(title);
        dialog_content.setText(content);
    }

    /**
     * Replaces any earlier listener; passing null leaves both buttons doing nothing when clicked.
     */
    public void setButtons(String textSure, String textCancel, OnDialogButtonListener listener) {
        btnSure.setText(textSure);
        btnCancel.setText(textCancel);
        this.listener = listener;
    }

    private void setListeners() {
        //取消
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so setButtons may be called before or after
                // show and the newest listener wins.
                if (listener != null) {
                    listener.onCancelClick(v);
                }
            }
        });
        //确定
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSureClick(v);
                }
            }
        });
    }

    public interface OnDialogButtonListener {
        void onSureClick(View view);

        void onCancelClick(View view);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }
}
