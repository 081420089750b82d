package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirovel.forum.R;
import com.mirovel.forum.util.DensityUtil;

/**
 * Full-width bottom sheet confirming a message clear; the clear action is attached by the caller.
 */
public class ClearMsgDialog extends Dialog {
    private LinearLayout root;
    private Button cancelButton;
    private Button clearButton;

    public ClearMsgDialog(Context context) {
        super(context, R.style.DialogTheme);

        root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_clear_msg, null, false);
        setContentView(root);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);

        window.setLayout(DensityUtil.getScreenWidth(context),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        clearButton = (Button) root.findViewById(R.id.btn_clear_msg);
        cancelButton = (Button) root.findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * No listener is set on this button here, so it does nothing until the caller adds one.
     */
    public Button getClearButton() {
        return clearButton;
    }
}
