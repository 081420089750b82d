/*
 * Robolectric tests that drive the chat features as a user would, on the conversation list, the
 * one-to-one chat screen, a peer's chat settings and the incoming-call screens. setUp prepares a
 * fresh device and forum server through AppHost.device() and logs the chat SDK out; each test then
 * launches the app, signs in, brings in messages through Chat.receive and acts on views, dialogs
 * and activity results. Outcomes are read back from EMChatManager's conversations and from the
 * visible texts. ShadowRecorder, installed through @Config, makes a recording leave a file so
 * voice messages can be sent, and Videos serves the video picker's query.
 */
package com.mirovel.forum.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.mirovel.forum.AppHost;
import com.mirovel.forum.MediaStoreProvider;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.BaiduMapActivity;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.Chat.ChatDetailActivity;
import com.mirovel.forum.activity.Chat.ImageGridActivity;
import com.mirovel.forum.activity.Chat.VideoCallActivity;
import com.mirovel.forum.activity.Chat.VoiceCallActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.ReportActivity;
import com.mirovel.forum.wedgit.CustomDialog;
import com.mirovel.server.ForumServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The conversation list, chatting one to one, a peer's chat settings and incoming calls. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatJobsTest.ShadowRecorder.class)
public class ChatJobsTest {

    /**
     * Kept so a test can take the server offline, as the incoming-call test does.
     */
    private ForumServer server;

    @Before
    public void setUp() {
        server = AppHost.device();
        // The chat SDK's sign-in outlives a test; without this logout the first test's check that
        // no chat user exists before sign-in would see the previous test's user.
        EMChatManager.getInstance().logout(null);
    }

    @Test
    public void signingInLogsTheChatInAndListsConversations() {
        Activity main = AppHost.launch();
        assertEquals(null, EMChatManager.getInstance().getCurrentUser());
        AppHost.signIn();
        // Signing in to the forum also signs in the chat SDK under the account's id, "1" for the
        // default account.
        assertEquals("1", EMChatManager.getInstance().getCurrentUser());

        Chat.receive("2", "小雪", "你好", 1);
        RecyclerView list = Chat.conversations(main);
        String shown = AppHost.texts(list);
        // The four fixed notice rows plus the received message's sender and text.
        for (String notice : new String[]{"交友通知", "评论通知", "点赞通知", "钱包通知", "小雪", "你好"}) {
            assertTrue(notice + " in\n" + shown, shown.contains(notice));
        }
        View row = Chat.row(list, "小雪");
        assertEquals("1", Chat.text(row, R.id.unread_msg_number));

        // The row starts ChatActivity carrying the peer's uid and nickname; opening it marks the
        // conversation read, so its unread count drops to 0.
        row.performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("uid"));
        assertEquals("小雪", chat.getStringExtra("nickname"));
        AppHost.open(chat);
        assertEquals(0, EMChatManager.getInstance().getConversation("2").getUnreadMsgCount());

        // a long press deletes the conversation
        list = Chat.conversations(main);
        // A long press asks through an AlertDialog; its positive button deletes, and the settle
        // lets the list refresh before both the SDK and the view are checked.
        Chat.row(list, "小雪").performLongClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(500);
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("2"));
        list = Chat.conversations(main);
        assertFalse(AppHost.texts(list).contains("小雪"));
    }

    /**
     * Unlike the test above, the same RecyclerView instance is reused, checking that the remaining
     * row's position is updated so it opens uid 3 rather than the deleted peer.
     */
    @Test
    public void aDeletedConversationLeavesTheListAtOnce() {
        Activity main = AppHost.launch();
        AppHost.signIn();
        Chat.receive("2", "小雪", "你好", 1);
        Chat.receive("3", "阿杰", "在吗", 1);
        RecyclerView list = Chat.conversations(main);
        Chat.row(list, "小雪").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(500);
        // the same list, laid out again: the row is gone and the others still open their own chats
        String shown = AppHost.texts(Chat.shown(list));
        assertFalse(shown, shown.contains("小雪"));
        // Drains the activities started so far so that the next read returns only the one this
        // click starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens opened before
        }
        Chat.row(list, "阿杰").performClick();
        assertEquals("3", shadowOf(main).getNextStartedActivity().getStringExtra("uid"));
    }

    /**
     * Opens a chat through AppHost.open so the screen gets a parcelled copy of the intent, with an
     * empty avatar name.
     */
    private Activity chatWith(String uid, String nickname) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("nickname", nickname);
        intent.putExtra("headimagename", "");
        return AppHost.open(intent);
    }

    /**
     * The newest message of the conversation with that uid, sent or received.
     */
    private static EMMessage last(String uid) {
        return EMChatManager.getInstance().getConversation(uid).getLastMessage();
    }

    /**
     * Writes size zero bytes into the cache dir, replacing any file of that name, and serves as
     * picked content.
     */
    private static File file(String name, int size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        return f;
    }

    @Test
    public void chatsOneToOneWithTextImageFileAndVoice() throws Exception {
        AppHost.launch();
        AppHost.signIn();
        Chat.receive("2", "小雪", "在吗", 1);
        Activity chat = chatWith("2", "小雪");
        RecyclerView messages = Chat.shown(chat.findViewById(R.id.recyclerView));
        assertTrue(AppHost.texts(messages).contains("在吗"));

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("在的，你好");
        chat.findViewById(R.id.btn_send).performClick();
        AppHost.settle(500);
        assertTrue(AppHost.texts(Chat.shown(messages)).contains("在的，你好"));
        assertEquals("在的，你好", ((TextMessageBody) last("2").getBody()).getMessage());
        // Checked after settling because the send finishes later; the sender is the signed-in id
        // "1".
        assertEquals(EMMessage.Status.SUCCESS, last("2").status);
        assertEquals("1", last("2").getFrom());

        // blank text is not sent
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("   ");
        chat.findViewById(R.id.btn_send).performClick();
        // Two messages: the received one and the sent text; the blank one added nothing.
        assertEquals(2, EMChatManager.getInstance().getConversation("2").getMsgCount());

        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.tv_picture).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Returns the picker's result as the system would, pointing at a 64-byte file.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("a.png", 64))));
        AppHost.settle(500);
        assertEquals(EMMessage.Type.IMAGE, last("2").getType());
        assertEquals(EMMessage.Status.SUCCESS, last("2").status);

        // a picked file that is not there
        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.tv_file).performClick();
        pick = shadowOf(chat).getNextStartedActivity();
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(chat.getCacheDir(), "gone.txt"))));
        // A missing file is refused with a toast at once and nothing is sent; the same pick is
        // then answered with a real 10-byte file.
        assertEquals("找不到该文件", ShadowToast.getTextOfLatestToast());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("b.txt", 10))));
        AppHost.settle(500);
        assertEquals(EMMessage.Type.FILE, last("2").getType());

        // press to speak, hold a second, let go
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // Switches the input to voice, revealing the press-to-speak view.
        chat.findViewById(R.id.btn_voice).performClick();
        View speak = chat.findViewById(R.id.tv_press_to_speak);
        assertEquals(View.VISIBLE, speak.getVisibility());
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The hold is real time; the next press, with no pause between down and up, is refused as
        // too short.
        Thread.sleep(1100);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        AppHost.settle(500);
        assertEquals(EMMessage.Type.VOICE, last("2").getType());
        assertEquals(EMMessage.Status.SUCCESS, last("2").status);
        // Kept so the refused short press can be shown to add no message.
        int count = EMChatManager.getInstance().getConversation("2").getMsgCount();
        // too short a press is not sent
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        assertEquals(count, EMChatManager.getInstance().getConversation("2").getMsgCount());
    }

    @Test
    public void showsARobotMenuMessageAmongTheTexts() throws Exception {
        AppHost.launch();
        AppHost.signIn();
        EMMessage menu = Chat.receive("2", "小雪", "请选择你要咨询的问题", 1);
        // Adds a msgtype attribute holding a choice object with a title; the check is only that
        // the message's text still shows among the others.
        menu.setAttribute("msgtype", new org.json.JSONObject().put("choice", new org.json.JSONObject().put("title", "常见问题")));
        Activity chat = chatWith("2", "小雪");
        assertTrue(AppHost.texts(Chat.shown(chat.findViewById(R.id.recyclerView))).contains("请选择你要咨询的问题"));
    }

    /** The device's video store: one short clip and one too big to send. */
    public static class Videos extends MediaStoreProvider {
        /**
         * Set by the test before the provider is registered, so the first row points at a real
         * file.
         */
        static String small;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor rejects a row whose length differs from the projection, so the app must
            // ask for exactly three columns in this order. The second row's size, 20 × 1024 × 1024
            // = 20,971,520 bytes, is above the 10M limit that the toast names.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{small, 5000, 1024});
            c.addRow(new Object[]{"/sdcard/big.mp4", 90000, 20L * 1024 * 1024});
            return c;
        }
    }

    @Test
    public void sendsAVideoPickedFromTheDeviceAndThePlaceHere() throws Exception {
        AppHost.launch();
        AppHost.signIn();
        Activity chat = chatWith("2", "小雪");

        Videos.small = file("clip.mp4", 1024).getAbsolutePath();
        // Registers Videos under MediaStore's authority so the picker's query is answered here.
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.tv_video).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        Activity grid = AppHost.open(pick);
        GridView videos = (GridView) grid.findViewById(R.id.gridView);
        assertEquals(2, videos.getAdapter().getCount());
        // Position 1 is the big clip: toast and the grid stays open; position 0 finishes it with a
        // result.
        videos.performItemClick(null, 1, 1);
        assertEquals("暂不支持大于10M的视频！", ShadowToast.getTextOfLatestToast());
        assertFalse(grid.isFinishing());
        videos.performItemClick(null, 0, 0);
        assertTrue(grid.isFinishing());
        // The grid's result code and intent are handed to the chat by hand, as the two screens run
        // in separate controllers.
        shadowOf(chat).receiveResult(pick, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        AppHost.settle(500);
        assertEquals(EMMessage.Type.VIDEO, last("2").getType());
        assertEquals(EMMessage.Status.SUCCESS, last("2").status);

        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.tv_location).performClick();
        pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(BaiduMapActivity.class.getName(), pick.getComponent().getClassName());
        Activity map = AppHost.open(pick);
        // the user allows the place to be known
        String[] asked = shadowOf(map).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A fresh int array is all zeros, and PERMISSION_GRANTED is 0, so every asked permission
        // reads as granted.
        map.onRequestPermissionsResult(124, asked, new int[asked.length]);
        AppHost.settle(500);
        // The address line comes from the place that AppHost.device() gives the geocoder shadow.
        assertTrue(AppHost.texts(map.getWindow().getDecorView()).contains("人民大道200号"));
        map.findViewById(R.id.tv_send).performClick();
        shadowOf(chat).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        AppHost.settle(500);
        assertEquals(EMMessage.Type.LOCATION, last("2").getType());
        assertTrue(((LocationMessageBody) last("2").getBody()).getAddress().contains("人民大道200号"));
        assertTrue(AppHost.texts(Chat.shown(chat.findViewById(R.id.recyclerView))).contains("人民大道200号"));
    }

    @Test
    public void setsAPeersBlacklistClearsTheChatAndOpensProfileAndReport() {
        AppHost.launch();
        AppHost.signIn();
        Chat.receive("2", "小雪", "你好", 1);
        Activity chat = chatWith("2", "小雪");
        chat.findViewById(R.id.rl_chat_detail).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = AppHost.open(intent);

        detail.findViewById(R.id.rel_black).performClick();
        // The long settle lets the blacklist change reach the chat SDK and the toast appear; the
        // second tap below reverses it.
        AppHost.settle(1500);
        assertEquals("已加入黑名单", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imv_open).getVisibility());
        assertTrue(EMContactManager.getInstance().getBlackListUsernames().contains("2"));
        detail.findViewById(R.id.rel_black).performClick();
        AppHost.settle(1500);
        assertEquals("移出黑名单成功", ShadowToast.getTextOfLatestToast());
        assertFalse(EMContactManager.getInstance().getBlackListUsernames().contains("2"));

        detail.findViewById(R.id.rel_clear).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        assertEquals(0, EMChatManager.getInstance().getConversation("2").getMsgCount());

        detail.findViewById(R.id.rel_home).performClick();
        Intent home = shadowOf(detail).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("2", home.getStringExtra("uid"));
        detail.findViewById(R.id.rel_jubao).performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen takes the peer as an int extra, while the other screens take the uid
        // as a string.
        assertEquals(2, report.getIntExtra("user_id", 0));

        // the administrator can be neither blacklisted nor cleared
        intent.putExtra("uid", "1");
        // Reopening the same intent with uid "1" shows that the blacklist and clear rows are
        // hidden for that account.
        detail = AppHost.open(intent);
        assertEquals(View.GONE, detail.findViewById(R.id.rel_black).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rel_clear).getVisibility());
    }

    @Test
    public void answersAnIncomingVideoCallAndRefusesAVoiceCall() {
        AppHost.launch();
        AppHost.signIn();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Clears the activities started so far so the next read is the call screen opened by the
        // broadcast.
        shadowOf(app).clearNextStartedActivities();

        // the chat SDK's incoming-call broadcast, as the app's chat set-up registered CallReceiver for it
        String incoming = EMChatManager.getInstance().getIncomingCallBroadcastAction();
        // Sent on the chat SDK's incoming-call action with the caller and call type as extras.
        app.sendBroadcast(new Intent(incoming).putExtra("from", "2").putExtra("type", "video"));
        AppHost.settle(1500);
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), ring.getComponent().getClassName());
        Activity call = AppHost.open(ring);
        String shown = AppHost.texts(call.getWindow().getDecorView());
        assertTrue(shown, shown.contains("小雪") && shown.contains("邀请你进行视频通话"));
        call.findViewById(R.id.btn_answer_call).performClick();
        // The answered call shows its in-progress label at once; the settle lets time pass before
        // hang-up, which finishes the screen and records a message marked is_video_call whose text
        // starts with the call duration.
        assertTrue(AppHost.texts(call.getWindow().getDecorView()).contains("通话中"));
        AppHost.settle(2000);
        call.findViewById(R.id.btn_hangup_call).performClick();
        assertTrue(call.isFinishing());
        EMMessage record = last("2");
        assertTrue(record.getBooleanAttribute("is_video_call", false));
        assertTrue(((TextMessageBody) record.getBody()).getMessage().startsWith("通话时长"));

        app.sendBroadcast(new Intent(incoming).putExtra("from", "2").putExtra("type", "voice"));
        AppHost.settle(1500);
        ring = shadowOf(app).getNextStartedActivity();
        assertEquals(VoiceCallActivity.class.getName(), ring.getComponent().getClassName());
        call = AppHost.open(ring);
        shown = AppHost.texts(call.getWindow().getDecorView());
        assertTrue(shown, shown.contains("小雪") && shown.contains("邀请你进行语音通话"));
        // Refusing records a message marked is_voice_call whose text is the refused label, and it
        // then shows in the chat.
        call.findViewById(R.id.btn_refuse_call).performClick();
        assertTrue(last("2").getBooleanAttribute("is_voice_call", false));
        assertEquals("已拒绝", ((TextMessageBody) last("2").getBody()).getMessage());
        Activity chat = chatWith("2", "小雪");
        assertTrue(AppHost.texts(Chat.shown(chat.findViewById(R.id.recyclerView))).contains("已拒绝"));
    }

    @Test
    public void anIncomingCallRingsWhenTheCallersProfileCannotLoad() {
        AppHost.launch();
        AppHost.signIn();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        // With the server offline the caller's profile cannot load, yet the call screen must still
        // start with the caller's uid and isComingCall set.
        server.offline(true);
        app.sendBroadcast(new Intent(EMChatManager.getInstance().getIncomingCallBroadcastAction()).putExtra("from", "2").putExtra("type", "voice"));
        AppHost.settle(1500);
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(VoiceCallActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals("2", ring.getStringExtra("uid"));
        assertTrue(ring.getBooleanExtra("isComingCall", false));
    }

    /** The host's microphone: what is recorded reaches the output file, as on a device. */
    @Implements(MediaRecorder.class)
    public static class ShadowRecorder extends ShadowMediaRecorder {
        /**
         * Writes a few bytes to the output path before the normal stop so the voice file exists
         * and is not empty; a write failure surfaces as IllegalStateException.
         */
        @Override
        @Implementation
        protected void stop() {
            try {
                FileOutputStream out = new FileOutputStream(getOutputPath());
                out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
                out.close();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.stop();
        }
    }
}
