/*
 * Clickable text span without underline; a tap starts SettingEMChatActivity using the context of
 * the ChatMessageAdapter it was built with.
 */
package com.mirovel.forum.activity.Chat.adapter;

import android.content.Intent;
import android.view.View;

import com.mirovel.forum.activity.Setting.SettingEMChatActivity;

/**
 * Underline-free clickable span that opens the chat settings screen through the enclosing
 * adapter's context.
 */
class OpenChatSettingsSpan extends ChatMessageAdapter.NoUnderlineSpan {
    /**
     * The adapter is kept so its context can be read when the span is clicked.
     */
    final ChatMessageAdapter adapter;

    OpenChatSettingsSpan(ChatMessageAdapter adapter) {
        // The enclosing-instance super call is needed because NoUnderlineSpan is an inner class of
        // ChatMessageAdapter.
        adapter.super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(adapter.context, SettingEMChatActivity.class);
        adapter.context.startActivity(intent);
    }
}
