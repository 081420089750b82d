/*
 * Lets a user submit a report about someone. It takes the ids to report from the launching intent,
 * reads a reason from a text field and sends both to AppApi.reportContent. A reply with ret 0
 * shows a success toast and closes the screen. Every way out of the screen goes through the
 * overridden finish(), which hides the soft keyboard first.
 */
package com.mirovel.forum.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirovel.forum.R;
import com.mirovel.forum.api.AppApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.util.StringUtils;
import com.squareup.okhttp.Request;

/**
 *  举报他人
 */
public class ReportActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.edit_report_reason)
    EditText edit_reportReason;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    private AppApi<SimpleReplyEntity> reportRequest;

    /**
     * These five ids come from intent extras in initViews and are sent unchanged with the report.
     */
    private int userId;
    private int belongType;
    private int reportType;
    private int belongId;


    private int extendId;


    /**
     * These keys equal the literal strings read in initViews, so callers that put extras with them
     * are matched.
     */
    public static final String USER_ID = "user_id";
    public static final String BELONG_TYPE = "belong_type";
    public static final String TYPE = "type";
    public static final String BELONG_ID = "belong_id";
    public static final String EXTEND_ID = "extend_id";

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report);
        setSlidrCanBack();
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        reportRequest = new AppApi<>();

        // Any missing extra defaults to 0, which is then sent to the server as is.
        userId = getIntent().getIntExtra("user_id", 0);
        belongType = getIntent().getIntExtra("belong_type", 0);
        reportType = getIntent().getIntExtra("type", 0);
        belongId = getIntent().getIntExtra("belong_id", 0);
        extendId = getIntent().getIntExtra("extend_id", 0);

        initToolbar();
    }

    /**
     * Left empty, so this screen applies no window or status bar changes of its own.
     */
    @Override
    protected void initWindow() {
    }

    private void initToolbar() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setContentInsetsAbsolute(0, 0);
    }

    /**
     * Both clicks arrive through the generated binding, which switches on the clicked view's id.
     */
    @OnClick({R.id.rl_commit, R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_commit:
                submitReport();
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    private void submitReport() {
        // The text is trimmed first, so a reason of only spaces counts as empty and shows the
        // toast instead of sending.
        String reportReason = edit_reportReason.getText().toString().trim();
        if (StringUtils.isEmpty(reportReason)) {
            Toast.makeText(mContext, "请输入举报原因，举报原因不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            reportRequest.reportContent(userId, reportReason, belongType, reportType, belongId, extendId,
                    new ResultCallback2<SimpleReplyEntity>() {
                        @Override
                        public void onSuccess(SimpleReplyEntity replyEntity) {
                            super.onSuccess(replyEntity);
                            // Only ret 0 is treated as success. Any other value leaves the screen
                            // open with the typed reason kept.
                            if (replyEntity.getRet() == 0) {
                                Toast.makeText(ReportActivity.this.getApplicationContext(), "" + ReportActivity.this.getString(R.string.report_success_tip), Toast.LENGTH_SHORT).show();
                                ReportActivity.this.finish();
                            }
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            // The close button is disabled from before the request goes out until
                            // onAfter re-enables it.
                            rl_finish.setEnabled(false);
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            rl_finish.setEnabled(true);
                        }
                    });
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden here because the close button, the back key and a successful
        // report all end in this method.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_reportReason.getWindowToken(), 0);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
