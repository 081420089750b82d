/*
 * A centred dialog, 300 dp wide, that offers to open the device settings or to close. The open
 * button and the close icon both go through the one onClick, which dismisses first. The open path
 * then starts a settings activity through the stored context.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirovel.forum.R;
import com.mirovel.forum.util.DensityUtil;

public class NotificationCloseDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private Button openButton;
    private ImageView closeIcon;

    public NotificationCloseDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;

        View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_notification_close, null);
        setContentView(contentView);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // DensityUtil.dp2px turns 300 into pixels for this context, and the height wraps the
        // content.
        window.setLayout(DensityUtil.dp2px(this.context, 300), LinearLayout.LayoutParams.WRAP_CONTENT);

        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        openButton = (Button) contentView.findViewById(R.id.btn_open);
        closeIcon = (ImageView) contentView.findViewById(R.id.iv_close);

        openButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any id that matches neither case does nothing.
        switch (view.getId()) {
            case R.id.btn_open :
                // Dismiss runs before openSettings, so the dialog is gone when the settings screen
                // is launched.
                dismiss();
                openSettings();
                break;

            case R.id.iv_close :
                dismiss();
                break;
        }
    }

    /**
     * Protected, so a subclass can change where the open button leads; here it starts a
     * Settings.ACTION_SETTINGS intent through the stored context.
     */
    protected void openSettings() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }
    }

}
