/*
 * A bottom action sheet with six rows: manage, copy, blacklist, delete, report and cancel.
 * setOptions hides rows according to the caller's role and stores the listener. Every row's click
 * goes through one onClick: cancel dismisses, and each other row calls the matching
 * PaiItemListener method when a listener is set, without dismissing the sheet.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.mirovel.forum.R;
import com.mirovel.forum.util.DensityUtil;

public class PaiItemDialog extends Dialog implements View.OnClickListener {

    private LinearLayout contentView;


    private LinearLayout managerItem;
    private LinearLayout copyItem;
    private LinearLayout blacklistItem;
    private LinearLayout deleteItem;
    private LinearLayout reportItem;
    private LinearLayout cancelItem;

    private Context context;

    /**
     * Public and may be null; onClick checks it before each callback.
     */
    public PaiItemListener listener;

    public PaiItemDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;

        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_pai_item, null);
        setContentView(contentView);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setLayout(DensityUtil.getScreenWidth(this.context), LinearLayout.LayoutParams.WRAP_CONTENT);

        // A touch outside the sheet cancels it.
        setCanceledOnTouchOutside(true);

        bindViews();
    }

    private void bindViews() {
        managerItem = (LinearLayout) contentView.findViewById(R.id.pai_item_manager);
        copyItem = (LinearLayout) contentView.findViewById(R.id.pai_item_copy);
        blacklistItem = (LinearLayout) contentView.findViewById(R.id.pai_item_blacklist);
        deleteItem = (LinearLayout) contentView.findViewById(R.id.pai_item_delete);
        reportItem = (LinearLayout) contentView.findViewById(R.id.pai_item_report);
        cancelItem = (LinearLayout) contentView.findViewById(R.id.pai_item_cancel);

        managerItem.setOnClickListener(this);
        copyItem.setOnClickListener(this);
        blacklistItem.setOnClickListener(this);
        deleteItem.setOnClickListener(this);
        reportItem.setOnClickListener(this);
        cancelItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pai_item_blacklist :
                // The sheet stays open after this and the other listener callbacks; onClick
                // dismisses only on cancel.
                if (listener != null) {
                    listener.onBlacklist();
                }
                break;

            case R.id.pai_item_cancel :
                dismiss();
                break;

            case R.id.pai_item_copy :
                if (listener != null) {
                    listener.onCopy();
                }
                break;

            case R.id.pai_item_delete :
                if (listener != null) {
                    listener.onDelete();
                }
                break;

            case R.id.pai_item_manager :
                if (listener != null) {
                    listener.onManage();
                }
                break;

            case R.id.pai_item_report :
                if (listener != null) {
                    listener.onReport();
                }
                break;
        }
    }

    /**
     * For one's own item, blacklist and report are hidden and delete stays; for someone else's,
     * delete is hidden. Manage is hidden unless canManage is true. Rows are only ever hidden here,
     * never shown again, so a second call on the same dialog keeps whatever an earlier call hid.
     * For example, setOptions(false, false, l) leaves copy, blacklist, report and cancel.
     */
    public void setOptions(boolean isSelf, boolean canManage, PaiItemListener listener) {
        if (isSelf) {
            blacklistItem.setVisibility(View.GONE);
            reportItem.setVisibility(View.GONE);
        } else {
            deleteItem.setVisibility(View.GONE);
        }

        if (!canManage) {
            managerItem.setVisibility(View.GONE);
        }

        this.listener = listener;
    }

    /**
     * One callback for each action row except cancel, which the dialog handles itself.
     */
    public interface PaiItemListener {
        public void onCopy();

        public void onManage();

        public void onBlacklist();

        public void onDelete();

        public void onReport();
    }
}
