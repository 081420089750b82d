package com.mirovel.forum.activity.Chat;

/**
 * 视频来电，和语音来电同一个页面，通话记录记为视频通话
 */
public class VideoCallActivity extends VoiceCallActivity {
}
