/*
 * Stores the chat sound, vibrate and speaker switches plus the chat account name and password in a
 * private SharedPreferences file, and pushes the three switches into the chat SDK's options. Each
 * switch setter writes the value and then reapplies all options, so the SDK follows changes at
 * once. The SDK must already be initialized before applyOptions runs.
 */
package com.mirovel.forum.easemob;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

/**
 * 环信的设置：新消息声音、震动、扬声器，以及当前环信账号，保存在 SharedPreferences
 */
public class EasemobConfig {

    private final SharedPreferences prefs;

    public EasemobConfig(Context context) {
        prefs = context.getSharedPreferences("easemob_config", Context.MODE_PRIVATE);
    }

    /**
     * 把保存的设置交给环信
     */
    public void applyOptions() {
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        options.setNoticeBySound(isSoundOn());
        options.setNoticedByVibrate(isVibrateOn());
        options.setUseSpeaker(isSpeakerOn());
    }

    public boolean isSoundOn() {
        // Switches default to true when never saved.
        return prefs.getBoolean("sound", true);
    }

    public void setSoundOn(boolean on) {
        // apply writes to disk asynchronously but updates the in-memory values at once, so the
        // applyOptions call right after reads the new value.
        prefs.edit().putBoolean("sound", on).apply();
        applyOptions();
    }

    public boolean isVibrateOn() {
        return prefs.getBoolean("vibrate", true);
    }

    public void setVibrateOn(boolean on) {
        prefs.edit().putBoolean("vibrate", on).apply();
        applyOptions();
    }

    public boolean isSpeakerOn() {
        return prefs.getBoolean("speaker", true);
    }

    public void setSpeakerOn(boolean on) {
        prefs.edit().putBoolean("speaker", on).apply();
        applyOptions();
    }

    public String getUserName() {
        return prefs.getString("username", null);
    }

    public void setUserName(String userName) {
        prefs.edit().putString("username", userName).apply();
    }

    public void setPassword(String password) {
        // Passing null removes the key, which is how a successful logout clears it.
        prefs.edit().putString("password", password).apply();
    }
}
