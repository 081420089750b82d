/*
 * A bottom sheet that shows a phone number and offers call, copy or cancel. showPhoneNumber stores
 * the number, restores the context if it was cleared, sets the prompt and shows the sheet. Call
 * dismisses and hands the number to a CallPhoneDialog that is created on first use and reused
 * after that. Copy puts the number on the clipboard and shows a toast; copy and cancel both clear
 * the stored context.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.util.DensityUtil;

public class PhoneNumberDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView phoneText;
    private Button callButton;
    private Button copyButton;
    private Button cancelButton;

    /**
     * Kept from the last showPhoneNumber call and used by both the call and the copy actions.
     */
    private String phoneNumber;

    /**
     * Created on the first call tap with the context held at that moment, then kept for later
     * taps.
     */
    private CallPhoneDialog callDialog;

    public PhoneNumberDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;

        View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_identify_phone, null);
        setContentView(contentView);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setLayout(DensityUtil.getScreenWidth(this.context), LinearLayout.LayoutParams.WRAP_CONTENT);

        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        phoneText = (TextView) contentView.findViewById(R.id.tv_phone);
        callButton = (Button) contentView.findViewById(R.id.btn_call);
        copyButton = (Button) contentView.findViewById(R.id.btn_copy);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);

        callButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void showPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        // getContext() is the dialog's own context; it fills the field again after a previous copy
        // or cancel nulled it.
        if (context == null) {
            context = getContext();
        }
        // The number is followed by a prompt asking what to do with it.
        phoneText.setText(phoneNumber + "可能是一个电话号码，你可以");

        show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_call :
                // The sheet is dismissed before the call dialog shows, so only one of them is on
                // screen.
                dismiss();

                if (callDialog == null) {
                    callDialog = new CallPhoneDialog(context);
                }
                callDialog.showPhone(phoneNumber);
                break;

            case R.id.btn_copy :
                ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // "label" is only the clip's description; the copied content is the stored number.
                c.setPrimaryClip(ClipData.newPlainText("label", phoneNumber)); //设置系统剪贴板的内容

                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                dismiss();
                // The context is cleared after copy or cancel; it is set again
                // when the dialog is next shown.
                context = null;
                break;

            case R.id.btn_cancel :
                dismiss();
                context = null;
                break;
        }
    }

}
