/*
 * Lets the user edit a declaration text that arrives in the "DECLARATION" intent extra, showing a
 * live character count against 60. The finish view and the back button both publish the edited
 * text on the application bus as a MediaInfo with type 10 and title set to the text, then close
 * the screen. initViews binds the views, seeds the field and the count, and then installs the
 * watcher. inputText always holds the latest text, and postDeclaration reads it when sending.
 */
package com.mirovel.forum.activity.My;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.media.MediaInfo;
import com.mirovel.forum.util.LogUtil;

public class DeclarationActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    LinearLayout rl_finish;
    @BindView(R.id.et_declaration)
    EditText et_declaration;
    @BindView(R.id.tv_count)
    TextView tv_count;


    private String inputText;

    private String declaration;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up views by id in
        // the inflated layout.
        setContentView(R.layout.activity_declaration);
        setSlidrCanBack();
        ButterKnife.bind(this);

        declaration = getIntent().getStringExtra("DECLARATION");

        // A missing extra becomes an empty string so that setText and length() below do not throw;
        // the counter then reads "(0/60)".
        if (declaration == null) {
            declaration = ("");
        }

        et_declaration.setText(declaration);

        // Shows the current length against 60, for example "hello" gives "(5/60)".
        tv_count.setText("(" + declaration.length() + "/60" + ")");

        initView();
    }

    @Override
    protected void initWindow() {

    }

    /**
     * 监听输入，记录内容并更新字数
     */
    private void initView() {
        // The watcher is added after setText, so it never sees the initial text; seeding inputText
        // here means a back press with no edits posts the original declaration rather than null.
        inputText = et_declaration.getText().toString();

        et_declaration.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                LogUtil.logWarning(s.toString() + s.toString().length());

                // Recomputed from the whole text on every change, so deletions and pastes both
                // update the counter correctly.
                tv_count.setText("(" + s.toString().length() + "/60" + ")");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                inputText = s.toString();
            }

        });
    }

    @OnClick(R.id.rl_finish)
    public void onClick(View v) {
        // rl_finish is the only id wired to this method.
        switch (v.getId()) {
            case R.id.rl_finish:
                saveDeclaration();
                break;

        }
    }

    private void saveDeclaration() {
        postDeclaration();
    }

    /**
     * 通过事件总线发送修改后的宣言
     */
    private void postDeclaration() {
        declaration = inputText;
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.setType(10);
        mediaInfo.setTitle(inputText);
        MyApplication.getBus().post(mediaInfo);
        finish();
    }

    /**
     * Back does not call super, so it takes the same save path, and finish() in postDeclaration is
     * what closes the screen.
     */
    @Override
    public void onBackPressed() {
        saveDeclaration();
    }

}
