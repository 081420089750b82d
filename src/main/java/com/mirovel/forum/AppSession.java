package com.mirovel.forum;

import com.easemob.chat.EMMessage;
import com.mirovel.forum.easemob.applib.helper.EaseMobHelper;

/**
 * 本应用的环信会话
 */
public class AppSession extends EaseMobHelper {

    /**
     * 机器人菜单消息（msgtype 里带 choice）
     */
    public boolean isSpecialMessage(EMMessage message) {
        try {
            return message.getJSONObjectAttribute("msgtype").has("choice");
        } catch (Exception e) {
            return false;
        }
    }
}
