/*
 * Shows a full-width dialog docked at the bottom of the screen that offers to save a video file.
 * setVideoPath stores the path and attaches the save and cancel listeners, so the buttons do
 * nothing until it has been called. Tapping save runs saveVideo. saveVideo copies the source into
 * AppConfig.SAVE_PATH under a millisecond-timestamp .mp4 name, broadcasts a media-scanner request
 * for the copy, shows a toast for the outcome and dismisses the dialog. copyStream does the byte
 * copy, and saveVideo closes every stream it opened.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.DensityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 长按保存视频选择Dialog
 */

public class VideoSaveDialog extends Dialog {
    /**
     * Held for creating the progress dialog, sending the scanner broadcast and showing toasts.
     */
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * The save listener reads this field at click time, not the argument passed to setVideoPath,
     * so the most recent setVideoPath call decides which file is copied.
     */
    private String videoPath;
    private TextView saveView;
    private TextView cancelView;

    public VideoSaveDialog(Context context) {
        this(context, R.style.quick_option_dialog);
    }

    public VideoSaveDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("保存中...");

        // The layout must be set before the findViewById calls below; otherwise they find no
        // views.
        setContentView(R.layout.long_click_dialog);
        saveView = (TextView) findViewById(R.id.tv_save);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        saveView.setText("保存视频");
        // The window width is set to the screen width and the height wraps its content, and
        // gravity BOTTOM docks the dialog at the screen's lower edge.
        Window dialogWindow = VideoSaveDialog.this.getWindow();
        dialogWindow.setLayout(DensityUtil.getScreenWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    /**
     * 设置待保存视频地址
     *
     * @param path 视频文件路径
     */
    public void setVideoPath(String path) {
        videoPath = path;
        // Each call replaces both listeners, so calling setVideoPath again does not stack extra
        // click handlers.
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVideo(new File(videoPath));
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 保存视频
     *
     * @param file 视频文件
     */
    private void saveVideo(File file) {
        FileInputStream input = null;
        FileOutputStream output = null;
        // AppConfig.SAVE_PATH is joined directly to the file name, so it must end with a path
        // separator. With a clock value of 1234 the file becomes SAVE_PATH + "1234.mp4".
        File saveFile = new File(AppConfig.SAVE_PATH + System.currentTimeMillis()
                + ".mp4");
        // mkdir creates only the last directory level, so the parent of SAVE_PATH must already
        // exist for the copy to open its output.
        File floder = new File(AppConfig.SAVE_PATH);
        if (!floder.exists()) {
            floder.mkdir();
        }
        // Clears a file left with the same millisecond name, so the copy starts from an empty
        // target.
        if (saveFile.exists()) {
            saveFile.delete();
        }

        FileInputStream firstInput = null;
        try {
            firstInput = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // errorMessage stays empty unless the IOException message contains "Permission denied". In
        // that case the failure toast gets the storage-permission hint appended.
        String errorMessage = "";
        boolean failed = false;
        try {
            output = new FileOutputStream(saveFile);
            input = new FileInputStream(file);
            copyStream(input, output);
        } catch (IOException e) {
            e.printStackTrace();
            if (e.getMessage().contains("Permission denied")) {
                errorMessage = "请检查存储权限";
            }
            failed = true;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (firstInput != null) {
                    firstInput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            /**
             * 插入图库
             */
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(saveFile));
            context.sendBroadcast(intent);
            if (failed) {
                if (StringUtils.isEmpty(errorMessage)) {
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "保存失败," + errorMessage, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
            }
            // Both the progress dialog and this dialog are dismissed on every outcome, so one tap
            // on save always closes the sheet.
            progressDialog.dismiss();
            dismiss();
        }
    }

    /**
     * Reads up to 1024 bytes per pass and writes only the len bytes actually read, so the last
     * partial chunk is not padded. read returns -1 at end of stream, which ends the loop. The
     * streams are left open, and the caller closes them.
     */
    private void copyStream(FileInputStream input, FileOutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        while ((len = input.read(buffer)) != -1) {
            output.write(buffer, 0, len);
        }
    }
}
