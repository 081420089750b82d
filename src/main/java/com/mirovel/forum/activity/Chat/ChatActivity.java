/*
 * One-to-one chat screen that builds outgoing EMMessages and hands them to ChatMessageAdapter by
 * adding them to the EMConversation and refreshing the list. Text comes from the input box and
 * voice from a press-and-hold recorder. Picture, file, video and location each come back through
 * onActivityResult from another activity, keyed by the REQUEST_CODE constants. Every outgoing
 * message passes through createMessage, which stamps both sides' nickname and head image as
 * attributes. While resumed, the activity marks the conversation read and is pushed onto
 * EaseMobHelper; it is popped again in onStop.
 */
package com.mirovel.forum.activity.Chat;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.adapter.ChatMessageAdapter;
import com.mirovel.forum.activity.Chat.adapter.VoicePlayerHolder;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.easemob.applib.helper.EaseMobHelper;
import com.mirovel.forum.util.PermissionHelper;
import com.mirovel.forum.util.UserManager;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 单聊页面：消息列表由ChatMessageAdapter显示和发送，这里组装文字、图片、语音、视频、位置和文件消息
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These codes route results in onActivityResult; REQUEST_CODE_DETAIL is handled before the
     * RESULT_OK check, and all the others need RESULT_OK plus non-null data.
     */
    private static final int REQUEST_CODE_PICTURE = 1;
    private static final int REQUEST_CODE_VIDEO = 2;
    private static final int REQUEST_CODE_MAP = 3;
    private static final int REQUEST_CODE_FILE = 4;
    private static final int REQUEST_CODE_DETAIL = 5;

    /**
     * 正在播放的语音消息id
     */
    public String playMsgId;

    private EditText et_sendmessage;
    private TextView tv_press_to_speak;
    private TextView tv_recording_hint;
    private View ll_more;

    private LinearLayoutManager layoutManager;
    private ChatMessageAdapter adapter;
    private EMConversation conversation;
    private VoiceRecorder voiceRecorder;

    private String toChatUsername;
    private String nickname;
    private String headImage;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        setSlidrCanBack();
        toChatUsername = getIntent().getStringExtra("uid");
        // Prefixing "" turns a missing extra into the text "null" instead of a null reference, so
        // the toolbar and the message attributes never receive null.
        nickname = "" + getIntent().getStringExtra("nickname");
        headImage = "" + getIntent().getStringExtra("headimagename");

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setupToolbar(toolbar, nickname);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
        tv_press_to_speak = (TextView) findViewById(R.id.tv_press_to_speak);
        tv_recording_hint = (TextView) findViewById(R.id.tv_recording_hint);
        ll_more = findViewById(R.id.ll_more);
        for (int id : new int[]{R.id.rl_chat_detail, R.id.btn_voice, R.id.btn_more, R.id.btn_send,
                R.id.tv_picture, R.id.tv_video, R.id.tv_location, R.id.tv_file}) {
            findViewById(id).setOnClickListener(this);
        }
        tv_press_to_speak.setOnTouchListener(new PressToSpeakListener());

        // The conversation is looked up once by uid and shared by send, sendEncounter and the read
        // marking in onResume.
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        adapter = new ChatMessageAdapter(this, toChatUsername, headImage, UserManager.getInstance().getFaceUrl());
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A single recorder is reused for every press of the speak button.
        voiceRecorder = new VoiceRecorder(null);

        // 从交友配对进来，先发一张配对卡片
        if (getIntent().getBooleanExtra("isFromPaiFriend", false) && conversation.getMsgCount() == 0) {
            // The card is only added to an empty conversation, so reopening the screen from a
            // match does not add it again.
            sendEncounter();
        }
        adapter.refreshAndScrollToEnd();
    }

    /**
     * Despite its name, this returns the RecyclerView's LinearLayoutManager, the same instance set
     * in initViews.
     */
    public LinearLayoutManager getListView() {
        return layoutManager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Messages are marked read and the list refreshed on every resume, so anything that
        // arrived while paused shows up already read.
        conversation.markAllMessagesAsRead();
        EaseMobHelper.getInstance().pushActivity(this);
        EaseMobHelper.getInstance().getNotifier().reset();
        adapter.refresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EaseMobHelper.getInstance().popActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_chat_detail:
                Intent intent = new Intent(this, ChatDetailActivity.class);
                intent.putExtra("uid", toChatUsername);
                intent.putExtra("headimg", headImage);
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
                break;
            case R.id.btn_voice:
                // When the speak button is hidden this switches to voice mode, otherwise back to
                // text; both directions also close the more panel.
                boolean toVoice = tv_press_to_speak.getVisibility() != View.VISIBLE;
                tv_press_to_speak.setVisibility(toVoice ? View.VISIBLE : View.GONE);
                et_sendmessage.setVisibility(toVoice ? View.GONE : View.VISIBLE);
                ll_more.setVisibility(View.GONE);
                break;
            case R.id.btn_more:
                ll_more.setVisibility(ll_more.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_send:
                String content = et_sendmessage.getText().toString();
                // Whitespace-only input is ignored, but non-blank input is sent untrimmed.
                if (!TextUtils.isEmpty(content.trim())) {
                    send(EMMessage.Type.TXT, new TextMessageBody(content));
                    et_sendmessage.setText("");
                }
                break;
            case R.id.tv_picture:
                pick("image/*", REQUEST_CODE_PICTURE);
                break;
            case R.id.tv_video:
                // The video picker's result is read as the "path" and "dur" extras under
                // REQUEST_CODE_VIDEO.
                startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_VIDEO);
                break;
            case R.id.tv_location:
                startActivityForResult(new Intent(this, BaiduMapActivity.class), REQUEST_CODE_MAP);
                break;
            case R.id.tv_file:
                pick("*/*", REQUEST_CODE_FILE);
                break;
        }
    }

    private void pick(String type, int requestCode) {
        // The returned URI is turned into a file path by getPath before a picture or file is sent.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Detail returns refresh the list whatever the result code is, and skip the data checks
        // below.
        if (requestCode == REQUEST_CODE_DETAIL) {
            // 聊天详情里可能清空了记录
            adapter.refresh();
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Any accepted result closes the more panel before the type-specific handling.
        ll_more.setVisibility(View.GONE);
        switch (requestCode) {
            case REQUEST_CODE_PICTURE:
            case REQUEST_CODE_FILE:
                // Pictures and files share path resolution; a null path or a missing file only
                // shows a toast.
                String path = getPath(data.getData());
                if (path == null || !new File(path).exists()) {
                    Toast.makeText(this, "找不到该文件", Toast.LENGTH_SHORT).show();
                } else if (requestCode == REQUEST_CODE_PICTURE) {
                    send(EMMessage.Type.IMAGE, new ImageMessageBody(new File(path)));
                } else {
                    send(EMMessage.Type.FILE, new NormalFileMessageBody(new File(path)));
                }
                break;
            case REQUEST_CODE_VIDEO:
                sendVideo(data.getStringExtra("path"), data.getIntExtra("dur", 0));
                break;
            case REQUEST_CODE_MAP:
                String address = data.getStringExtra("address");
                // An empty address is treated as a failed location, so nothing is sent.
                if (TextUtils.isEmpty(address)) {
                    Toast.makeText(this, "无法获取到您的位置信息！", Toast.LENGTH_SHORT).show();
                } else {
                    send(EMMessage.Type.LOCATION, new LocationMessageBody(address,
                            data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0)));
                }
                break;
        }
    }

    /**
     * A file URI yields its path directly. Any other URI is queried for the MediaStore DATA column
     * and the first row is used. The result is null when the URI is null, the query returns no
     * cursor, or there is no row.
     */
    private String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    private void sendEncounter() {
        try {
            JSONObject encounter = new JSONObject();
            // Each field goes through "" +, so a missing extra becomes the text "null" in the
            // card.
            encounter.put("age", "" + getIntent().getStringExtra("age"));
            encounter.put("distance", "" + getIntent().getStringExtra("distance"));
            encounter.put("height", "" + getIntent().getStringExtra("height"));
            EMMessage message = createMessage(EMMessage.Type.TXT, new TextMessageBody("我们配对成功啦，打个招呼吧"));
            message.setAttribute("encounter", encounter);
            // The card is added straight to the conversation without a refresh here; initViews
            // refreshes right after. A JSON failure only prints the stack trace, and no card is
            // added.
            conversation.addMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频消息带一张本地缩略图
     */
    private void sendVideo(String videoPath, int duration) {
        if (videoPath == null || !new File(videoPath).exists()) {
            return;
        }
        // The current time in the name gives each thumbnail its own file in the image directory.
        File thumb = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis() + ".jpg");
        try {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            FileOutputStream out = new FileOutputStream(thumb);
            // When no thumbnail can be made, an empty file is still written and its path is sent.
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        File video = new File(videoPath);
        // The duration is divided by 1000 with integer truncation, so a dur of 12500 is sent as
        // 12.
        send(EMMessage.Type.VIDEO, new VideoMessageBody(video, thumb.getAbsolutePath(), duration / 1000, video.length()));
    }

    /**
     * 新消息放进会话，列表绑定这一行时由ChatMessageAdapter发出
     */
    private void send(EMMessage.Type type, MessageBody body) {
        // This only adds the message and scrolls; per the comment above, the adapter does the
        // actual sending when it binds the row.
        conversation.addMessage(createMessage(type, body));
        adapter.refreshAndScrollToEnd();
    }

    /**
     * 带上双方的昵称和头像，会话列表靠它们显示
     */
    private EMMessage createMessage(EMMessage.Type type, MessageBody body) {
        EMMessage message = EMMessage.createSendMessage(type);
        message.addBody(body);
        // The receipt is the peer's uid, while "to" below carries the peer's nickname.
        message.setReceipt(toChatUsername);
        // The "" suffix turns a missing user name or face URL into the text "null".
        message.setAttribute("from", UserManager.getInstance().getUserName() + "");
        message.setAttribute("fheadimg", UserManager.getInstance().getFaceUrl() + "");
        message.setAttribute("to", nickname);
        message.setAttribute("theadimg", headImage);
        return message;
    }

    /**
     * 按住说话，上滑松开取消
     */
    private class PressToSpeakListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false on ACTION_DOWN means this listener receives none of the
                    // gesture's later MOVE or UP events, so no recording state is left open.
                    if (!PermissionHelper.checkRecordAudioPermission(ChatActivity.this)) {
                        return false;
                    }
                    try {
                        voiceRecorder.startRecording(null, toChatUsername, getApplicationContext());
                    } catch (Exception e) {
                        Toast.makeText(ChatActivity.this, "录音失败，请重试！", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    v.setPressed(true);
                    tv_press_to_speak.setText("松开 结束");
                    tv_recording_hint.setText("手指上滑，取消发送");
                    tv_recording_hint.setVisibility(View.VISIBLE);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // A negative y means the finger is above the top edge of the button, which is
                    // the cancel zone.
                    tv_recording_hint.setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    tv_press_to_speak.setText("按住 说话");
                    tv_recording_hint.setVisibility(View.GONE);
                    // A system cancel, or a release above the button, discards the recording
                    // without sending.
                    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getY() < 0) {
                        voiceRecorder.discardRecording();
                        return true;
                    }
                    // A positive length is sent as a voice message, -1011 shows the permission
                    // toast, and any other result is treated as too short.
                    int length = voiceRecorder.stopRecoding();
                    if (length > 0) {
                        send(EMMessage.Type.VOICE, new VoiceMessageBody(new File(voiceRecorder.getVoiceFilePath()), length));
                    } else if (length == -1011) {
                        Toast.makeText(ChatActivity.this, "录音失败，请检查是否允许录音", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ChatActivity.this, "录音时间太短", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 离开页面时停止正在播放的语音
        if (VoicePlayerHolder.isPlaying) {
            // VoicePlayerHolder's state is static, so a voice started from any list row is stopped
            // when this screen pauses.
            VoicePlayerHolder.currentPlayer.stopPlayVoice();
        }
    }
}
