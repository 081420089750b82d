/*
 * Confirmation dialog that shows a phone number and places the call when the user accepts.
 * showPhone stores the number in phoneNumber, displays it and shows the dialog. onClick reads that
 * field back when OK is pressed. Both buttons dismiss first; OK then starts an ACTION_CALL intent
 * only if CALL_PHONE is already granted, and otherwise shows a toast.
 */
package com.mirovel.forum.wedgit.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.util.DensityUtil;

/**
 * 拨打电话Dialog
 */

public class CallPhoneDialog extends Dialog implements View.OnClickListener {

    private TextView phoneText;
    private Button cancelButton;
    private Button okButton;
    private String phoneNumber;

    private Context context;

    public CallPhoneDialog(Context context) {
        super(context, R.style.DialogTheme);

        this.context = context;

        View rootView = LayoutInflater.from(this.context).inflate(R.layout.dialog_call_phone, null);
        setContentView(rootView);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);

        // Fixed width of 270 dp converted to pixels, independent of screen size; height wraps the
        // content.
        window.setLayout(DensityUtil.dpToPx(this.context, 270.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        initView(rootView);
    }

    private void initView(View root) {
        phoneText = (TextView) root.findViewById(R.id.tv_phone);
        cancelButton = (Button) root.findViewById(R.id.btn_cancel);
        okButton = (Button) root.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Null or empty input is ignored: the dialog is not shown, and any earlier number stays in
     * phoneNumber.
     */
    public void showPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            this.phoneNumber = phone;
            phoneText.setText(phone);
            show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                // The context field is dropped after a button is used; the dialog's own context
                // is used when calling.
                context = null;
                break;
            case R.id.btn_ok:
                dismiss();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // The permission is only checked, never requested here, so without it the user
                    // sees the toast and no call is made.
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {
                        // The number is appended to "tel:" as stored, with no formatting or
                        // escaping.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                        getContext().startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), "没有拨打电话权限", Toast.LENGTH_SHORT).show();
                    }
                    context = null;
                }
                break;
        }
    }
}
