/*
 * Takes a file message body from the launching intent, downloads its remote URL to the body's
 * local path through the chat manager, and moves a progress bar as progress arrives. On success,
 * FileUtils.openFile hands the file to another app and the screen closes. On failure, the local
 * file is deleted, the error text is shown, and the screen closes.
 */
package com.mirovel.forum.activity.Chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.base.BaseActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 下载聊天里的文件，下载完用其他应用打开
 */
public class ShowNormalFileActivity extends BaseActivity {

    private ProgressBar progressBar;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_file);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        FileMessageBody body = (FileMessageBody) getIntent().getSerializableExtra("msgbody");
        // With no remote URL there is nothing to fetch, so the screen closes before any download
        // starts.
        if (TextUtils.isEmpty(body.getRemoteUrl())) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        final File file = new File(body.getLocalUrl());
        // An empty header map is passed, and each callback switches to the UI thread through
        // runOnUiThread before touching views or finishing.
        EMChatManager.getInstance().downloadFile(body.getRemoteUrl(), body.getLocalUrl(), new HashMap<String, String>(), new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.openFile(file, ShowNormalFileActivity.this);
                        finish();
                    }
                });
            }

            @Override
            public void onError(int code, final String message) {
                // Runs before the UI hop, so no partial file is left at the local path.
                file.delete();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ShowNormalFileActivity.this, "下载文件失败" + message, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(final int progress, String status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                    }
                });
            }
        });
    }
}
