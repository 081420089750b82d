/*
 * Shows a bottom-anchored menu for one reply, with copy, report, admin and cancel rows. The
 * constructor runs init, so the views exist once it returns. Cancel and the admin row are wired
 * here; copy and report get their actions from the caller through setCopyListener and
 * setReportListener, and getReportView lets the caller change the report row itself.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.callback.ApiUrls;

/**
 *  拍拍回复长按对话框
 */
public class PaiReplyDialog extends Dialog{

    TextView copyView;
    TextView managerView;
    TextView reportView;
    TextView cancelView;
    Context context;
    /**
     * Id of the reply; used here only to build the admin page URL.
     */
    int replyId;

    public PaiReplyDialog(Context context, int replyId) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.replyId = replyId;
        init();
    }

    /**
     * Order matters: bindViews looks up rows in the window that setContentView filled, and
     * bindListeners needs those rows already found.
     */
    public void init() {
        setContentView(R.layout.pai_reply_dialog);
        bindViews();
        setWindowParams();
        bindListeners();
    }

    private void bindViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pai_reply_dialog, null);
        // Rows are found through the dialog window, not through the view inflated above.
        copyView = (TextView) getWindow().findViewById(R.id.copy);
        cancelView = (TextView) getWindow().findViewById(R.id.cancel);
        reportView = (TextView) getWindow().findViewById(R.id.report);
        managerView = (TextView) getWindow().findViewById(R.id.tv_manager);

        if (MyApplication.getInstance().getIsAdmin()) {
            managerView.setVisibility(View.VISIBLE);
        } else {
            managerView.setVisibility(View.GONE);
        }
    }

    private void setWindowParams() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Full width and content height, pinned to the bottom.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        managerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, replyId 17 gives replyAdminUrl followed by "17", opened in
                // WebviewActivity.
                String admin_url = ApiUrls.replyAdminUrl + replyId+"";
                Intent it = new Intent(context, WebviewActivity.class);
                it.putExtra("url", admin_url);
                context.startActivity(it);
                dismiss();
            }
        });
    }

    /**
     * The dialog sets no action on the copy row itself; the caller supplies one here after
     * construction.
     */
    public void setCopyListener(View.OnClickListener copyListener) {
        copyView.setOnClickListener(copyListener);
    }

    public void setReportListener(View.OnClickListener reportListener) {
        reportView.setOnClickListener(reportListener);
    }

    public TextView getReportView() {
        return reportView;
    }


}
