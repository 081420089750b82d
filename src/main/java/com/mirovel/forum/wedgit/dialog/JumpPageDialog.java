/*
 * Centered page-jump dialog with a page-number field, a current-page label, and confirm and cancel
 * controls. The constructor inflates the layout, sizes the window to its content and disables
 * outside-touch dismissal. Only cancel is wired here; callers fill in the current page, read the
 * entered page and attach the confirm action through the getters.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mirovel.forum.R;

/**
 * 论坛跳页dialog
 */

public class JumpPageDialog extends Dialog {
    private EditText pageEdit;
    private View root;
    private Context context;
    private TextView confirmView;
    private TextView currentPageText;
    private TextView cancelView;

    public JumpPageDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;

        root = LayoutInflater.from(context).inflate(R.layout.dialog_forum_jump_page, null);
        setContentView(root);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogAnimation);

        // Both dimensions wrap the content, so the width comes from the layout rather than from
        // the screen size.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // Outside touches do not close it, so the user leaves through cancel, a caller's confirm
        // handler or the back key.
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        cancelView = (TextView) root.findViewById(R.id.btn_cancel);
        confirmView = (TextView) root.findViewById(R.id.btn_confirm);
        pageEdit = (EditText) root.findViewById(R.id.edit_page);
        currentPageText = (TextView) root.findViewById(R.id.tv_forum_current_page);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    public EditText getPageEdit() {
        return pageEdit;
    }

    public TextView getConfirmView() {
        return confirmView;
    }

    public TextView getCurrentPageText() {
        return currentPageText;
    }

    /**
     * Cancel already dismisses via initView; a caller that sets its own click listener on this
     * view replaces that, because a view holds a single click listener.
     */
    public TextView getCancelView() {
        return cancelView;
    }
}
