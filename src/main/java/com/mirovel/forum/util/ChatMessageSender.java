/*
 * Builds a text message from a greeting entity and sends it through the EMChatManager singleton to
 * data.getUid(). The message carries sender and receiver names and avatars, plus a sayHi JSON
 * card.
 */
package com.mirovel.forum.util;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.mirovel.forum.entity.pai.PaiChatEntity;

import org.json.JSONObject;

/**
 * 打招呼：把服务器返回的招呼内容作为环信消息发给对方
 */
public class ChatMessageSender {

    public static void send(PaiChatEntity.DataEntity data) {
        try {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            // Concatenating with "" turns a null field into the text "null" rather than failing.
            message.addBody(new TextMessageBody("" + data.getMsg()));
            message.setReceipt("" + data.getUid());
            message.setAttribute("from", UserManager.getInstance().getUserName() + "");
            message.setAttribute("fheadimg", UserManager.getInstance().getFaceUrl() + "");
            message.setAttribute("to", data.getUsername() + "");
            message.setAttribute("theadimg", data.getAvatar() + "");
            // 对方按招呼卡片显示
            JSONObject sayHi = new JSONObject();
            sayHi.put("age", "" + data.getAge());
            sayHi.put("distance", "" + data.getDistance());
            sayHi.put("height", "" + data.getHeight());
            sayHi.put("image", "" + data.getImage());
            sayHi.put("msg", "" + data.getMsg());
            message.setAttribute("sayHi", sayHi);
            // The message is sent with no callback, and any exception while building or sending is
            // only printed, so the caller learns nothing of a failure.
            EMChatManager.getInstance().sendMessage(message, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
