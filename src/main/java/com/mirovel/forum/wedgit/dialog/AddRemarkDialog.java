/*
 * Centered remark-entry dialog sized to 85% of the screen width. Only cancel is wired here.
 * Callers read the typed text through getRemarkEdit and attach their own confirm handling via
 * getConfirmButton, and that handler decides whether to dismiss.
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
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mirovel.forum.R;
import com.mirovel.forum.util.DensityUtil;

/**
 * 添加备注
 */

public class AddRemarkDialog extends Dialog {
    private LinearLayout root;
    private Button cancelButton;
    private Button confirmButton;
    private EditText remarkEdit;

    public AddRemarkDialog(Context context) {
        super(context, R.style.DialogTheme);

        // The layout is inflated with no parent and not attached, so the size set on the window
        // below decides the dialog size.
        root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_add_person_remark, null, false);
        setContentView(root);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogAnimation);

        // The width is truncated to int, so a 1080 px screen gives (int) 918.0 = 918 px.
        window.setLayout((int) (DensityUtil.getScreenWidth(context) * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        initView();
    }

    private void initView() {
        cancelButton = (Button) root.findViewById(R.id.btn_cancel);
        confirmButton = (Button) root.findViewById(R.id.btn_confirm);
        remarkEdit = (EditText) root.findViewById(R.id.edit_remark);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public EditText getRemarkEdit() {
        return remarkEdit;
    }

    /**
     * Confirm has no listener here; a caller must set one or the button does nothing.
     */
    public Button getConfirmButton() {
        return confirmButton;
    }
}
