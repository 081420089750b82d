/*
 * Centered prompt for installing or fetching an app package, driven by one action button whose
 * label selects the behaviour. showInstall and showUpdate both store the file path, optionally set
 * the version text, relabel the button, block outside-touch dismissal and show the dialog. onClick
 * then compares the current label against those same two literals. It either opens the stored path
 * as a package-install view of a local file or as a plain view intent. The close icon only
 * dismisses.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.util.DensityUtil;

import java.io.File;

/**
 * 下载提示Dialog
 */

public class DownloadDialog extends Dialog implements View.OnClickListener {

    private Button openButton;
    private ImageView closeButton;
    /**
     * Used for the tint color lookup in initView and for starting activities in onClick.
     */
    private Context context;
    private TextView contentText;
    private ImageView topImage;
    /**
     * Set by showInstall or showUpdate; onClick skips launching any intent when it is null or
     * empty.
     */
    private String filePath;

    public DownloadDialog(Context context) {
        super(context, R.style.DialogTheme);

        this.context = context;

        View rootView = LayoutInflater.from(this.context).inflate(R.layout.dialog_download, null);
        setContentView(rootView);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);

        window.setLayout(DensityUtil.dpToPx(this.context, 310.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        initView(rootView);
    }

    private void initView(View root) {
        openButton = (Button) root.findViewById(R.id.btn_open);
        closeButton = (ImageView) root.findViewById(R.id.iv_close);
        contentText = (TextView) root.findViewById(R.id.tv_content);
        topImage = (ImageView) root.findViewById(R.id.iv_top);
        topImage.setColorFilter(ContextCompat.getColor(context, R.color.color_pai_topic_newtopic));
        openButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_open:
                // The button label is the only record of which show method ran last, so changing a
                // literal in showInstall or showUpdate without matching it here turns the click
                // into a plain dismiss.
                if (openButton.getText().toString().equals("去安装")) {
                    try {
                        if (!TextUtils.isEmpty(filePath)) {
                            Uri uri = Uri.parse("" + filePath);
                            Intent install = new Intent(Intent.ACTION_VIEW, uri);
                            install.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                            context.startActivity(install);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (openButton.getText().toString().equals("下载更新")) {
                    try {
                        if (!TextUtils.isEmpty(filePath)) {
                            // For updates the stored path is passed as a URI with no MIME type, so
                            // the system resolves a handler from that URI alone.
                            Uri uri = Uri.parse("" + filePath);
                            Intent install = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(install);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public void showInstall(String version, String filePath) {
        this.filePath = filePath;
        if (!TextUtils.isEmpty(version)) {
            contentText.setText(version);
        }
        openButton.setText("去安装");
        // With outside touches disabled, the prompt closes only through the two controls or the
        // back key.
        setCanceledOnTouchOutside(false);
        show();
    }

    public void showUpdate(String version, String filePath) {
        this.filePath = filePath;
        if (!TextUtils.isEmpty(version)) {
            contentText.setText(version);
        }
        openButton.setText("下载更新");
        setCanceledOnTouchOutside(false);
        show();
    }
}
