/*
 * Extends the shared chat helper for this app: init runs the helper's setup and then listens for
 * incoming-call broadcasts, while isSpecialMessage flags robot menu messages by the content of
 * their msgtype attribute.
 */
package com.mirovel.forum;

import android.content.Context;
import android.content.IntentFilter;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.mirovel.forum.easemob.applib.helper.EaseMobHelper;
import com.mirovel.forum.easemob.receiver.CallReceiver;

/**
 * 本应用的环信会话
 */
public class AppSession extends EaseMobHelper {

    /**
     * 初始化环信，并注册来电广播
     */
    @Override
    public synchronized void init(Context context) {
        super.init(context);
        // The filter uses the chat manager's incoming-call action, so CallReceiver hears only that
        // broadcast.
        appContext.registerReceiver(new CallReceiver(),
                new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction()));
    }

    /**
     * 机器人菜单消息（msgtype 里带 choice）
     */
    public boolean isSpecialMessage(EMMessage message) {
        try {
            // A missing or non-JSON msgtype attribute throws, and the catch turns each such case
            // into false.
            return message.getJSONObjectAttribute("msgtype").has("choice");
        } catch (Exception e) {
            return false;
        }
    }
}
