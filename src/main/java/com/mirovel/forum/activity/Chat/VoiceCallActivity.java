/*
 * Incoming call screen for voice calls, and for video calls when the running instance is a
 * VideoCallActivity. Answering only switches the UI and starts the chronometer. Refusing, hanging
 * up or pressing back writes a call record into the conversation with the caller and then
 * finishes. The answered flag decides both what back does and whether the record states a duration
 * or a cancellation.
 */
package com.mirovel.forum.activity.Chat;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.UserManager;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 来电页面：接听、拒绝、挂断，结束后在和对方的会话里记一条通话记录
 */
public class VoiceCallActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_call_state;
    private Chronometer chronometer;
    private View ll_coming_call;
    private View btn_hangup_call;

    private String uid;
    private String nickname;
    private String headImage;
    /**
     * Set only by the answer button; until then, hang-up and back are recorded as a refusal or
     * cancellation.
     */
    private boolean answered;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_voice_call);
        uid = getIntent().getStringExtra("uid");
        nickname = getIntent().getStringExtra("nickname");
        headImage = getIntent().getStringExtra("headimagename");

        // The "" prefix turns a missing head image extra into the text "null" before loading.
        ImageUtil.loadImage(context, (SimpleDraweeView) findViewById(R.id.sdv_head), "" + headImage);
        ((TextView) findViewById(R.id.tv_nick)).setText(nickname);
        tv_call_state = (TextView) findViewById(R.id.tv_call_state);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        ll_coming_call = findViewById(R.id.ll_coming_call);
        btn_hangup_call = findViewById(R.id.btn_hangup_call);
        findViewById(R.id.btn_answer_call).setOnClickListener(this);
        findViewById(R.id.btn_refuse_call).setOnClickListener(this);
        btn_hangup_call.setOnClickListener(this);

        tv_call_state.setText(isVideo() ? "邀请你进行视频通话" : "邀请你进行语音通话");
    }

    private boolean isVideo() {
        // Video mode comes from the runtime subclass, not from an intent extra.
        return this instanceof VideoCallActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_answer_call:
                answered = true;
                ll_coming_call.setVisibility(View.GONE);
                btn_hangup_call.setVisibility(View.VISIBLE);
                tv_call_state.setText("通话中");
                // The base is reset at answer time, so the elapsed time counts from answering
                // rather than from when the screen opened.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.setVisibility(View.VISIBLE);
                chronometer.start();
                break;
            case R.id.btn_refuse_call:
                saveCallRecord("已拒绝");
                finish();
                break;
            case R.id.btn_hangup_call:
                chronometer.stop();
                // Elapsed milliseconds are cut to whole seconds before formatting; for example,
                // 95400 ms becomes 95.
                saveCallRecord(answered ? "通话时长 " + DateUtils.toTimeBySecond(
                        (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000)) : "已取消");
                finish();
                break;
        }
    }

    /**
     * 通话记录是一条带 is_voice_call / is_video_call 的文字消息，聊天页按通话行显示
     */
    private void saveCallRecord(String content) {
        // The record is built as a received message from the caller to the current user and marked
        // as already read.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(content));
        message.setFrom(uid);
        message.setTo("" + UserManager.getInstance().getUid());
        message.setUnread(false);
        // The attribute key depends on isVideo, so the chat list can tell voice records from video
        // records.
        message.setAttribute(isVideo() ? "is_video_call" : "is_voice_call", true);
        message.setAttribute("from", "" + nickname);
        message.setAttribute("fheadimg", "" + headImage);
        message.setAttribute("to", UserManager.getInstance().getUserName() + "");
        message.setAttribute("theadimg", UserManager.getInstance().getFaceUrl() + "");
        EMChatManager.getInstance().importMessage(message, true);
    }

    @Override
    public void onBackPressed() {
        // Back goes through onClick so it writes the same record as the buttons: hang up if
        // answered, otherwise refuse.
        onClick(answered ? btn_hangup_call : findViewById(R.id.btn_refuse_call));
    }
}
