/*
 * Acts as the click listener for one voice message and plays its downloaded file with a
 * MediaPlayer. The static isPlaying and currentPlayer fields are shared by every holder, so a
 * click first stops whichever holder is playing. ChatActivity.playMsgId is set on start and
 * cleared on stop, and stopPlayVoice refreshes the adapter so rows rebind against it. Received
 * voices are also marked listened and read-acked when they start.
 */
package com.mirovel.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.easemob.applib.helper.EaseMobHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;

/**
 * 点击语音消息：播放，再点或点另一条时停止。同一时间只放一条，正在放的消息id记在ChatActivity.playMsgId
 */
public class VoicePlayerHolder implements View.OnClickListener {

    /**
     * Shared by all holders: set by playVoice once playback is prepared, and cleared by
     * stopPlayVoice.
     */
    public static boolean isPlaying = false;
    public static VoicePlayerHolder currentPlayer;

    private EMMessage message;
    private ImageView voiceIcon;
    private ImageView unreadIcon;
    private ChatMessageAdapter adapter;
    private Activity activity;
    private MediaPlayer mediaPlayer;

    public VoicePlayerHolder(EMMessage message, ImageView voiceIcon, ImageView unreadIcon,
                             ChatMessageAdapter adapter, Activity activity, String toUsername) {
        this.message = message;
        this.voiceIcon = voiceIcon;
        this.unreadIcon = unreadIcon;
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying) {
            // Read before stopping, because stopPlayVoice clears playMsgId.
            String playMsgId = ((ChatActivity) activity).playMsgId;
            currentPlayer.stopPlayVoice();
            // 再点正在播放的那条就是停止
            if (message.getMsgId().equals(playMsgId)) {
                return;
            }
        }
        String path = ((VoiceMessageBody) message.getBody()).getLocalUrl();
        // Plays only when the local file exists; otherwise the body has not been downloaded yet.
        if (path != null && new File(path).isFile()) {
            playVoice(path);
        } else {
            Toast.makeText(activity, "语音正在下载，请稍后点击", Toast.LENGTH_SHORT).show();
        }
    }

    private void playVoice(String path) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        // Speaker on uses normal mode and the ring stream; speaker off routes audio to the
        // earpiece through in-call mode and the voice-call stream.
        if (EaseMobHelper.getInstance().getModel().isSpeakerOn()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                }
            });
            // Shared state is published only after prepare succeeds, just before start.
            isPlaying = true;
            currentPlayer = this;
            ((ChatActivity) activity).playMsgId = message.getMsgId();
            mediaPlayer.start();
            voiceIcon.setImageDrawable(ContextCompat.getDrawable(activity,
                    message.direct == EMMessage.Direct.RECEIVE ? R.drawable.voice_from_icon : R.drawable.voice_to_icon));
            ((AnimationDrawable) voiceIcon.getDrawable()).start();
            // 收到的语音听过后去掉未读红点
            if (message.direct == EMMessage.Direct.RECEIVE) {
                if (unreadIcon != null) {
                    unreadIcon.setVisibility(View.INVISIBLE);
                }
                EMChatManager.getInstance().setMessageListened(message);
                // isAcked is set locally first, so playing the same message again does not send
                // the read ack a second time.
                if (!message.isAcked) {
                    message.isAcked = true;
                    EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during setup releases the player and resets the shared state.
            stopPlayVoice();
        }
    }

    public void stopPlayVoice() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException when the player is in a state that cannot
                // stop; the catch lets release still run.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        ((ChatActivity) activity).playMsgId = null;
        // A full refresh lets every row rebind against the cleared playMsgId.
        adapter.notifyDataSetChanged();
    }
}
