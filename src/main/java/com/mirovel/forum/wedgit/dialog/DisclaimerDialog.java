package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirovel.forum.R;

/**
 * Modal notice that cannot be dismissed by back or an outside touch; only the ok listener can
 * close it.
 */
public class DisclaimerDialog extends Dialog {

    private TextView titleText;
    private TextView contentText;
    private Button okButton;

    public DisclaimerDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    private DisclaimerDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_disclaimer);

        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        okButton = (Button) findViewById(R.id.btn_ok);

        // With cancel disabled, setOkListener must dismiss or the dialog stays open.
        setCancelable(false);
    }

    /**
     * Sets all texts before showing, so the dialog never appears with stale content.
     */
    public void showDisclaimer(String title, String content, String buttonText) {
        titleText.setText(title);
        contentText.setText(content);
        okButton.setText(buttonText);

        show();
    }

    public void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }
}
