// Stand-in for easemob's EMChatManager: a chat session on this device alone. Messages sent or imported are kept in
// memory per peer; sending always succeeds; nothing arrives from elsewhere.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();
    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private final List<EMEventListener> eventListeners = new ArrayList<EMEventListener>();
    private EMChatOptions chatOptions = new EMChatOptions();
    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    /**
     * Any non-empty name and password succeed at once, on the caller's thread, with no server
     * check, unlike the SDK's login, which is asynchronous.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.onError(-1005, "invalid user or password");
            return;
        }
        currentUser = username;
        for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    public void logout(EMCallBack callback) {
        currentUser = null;
        conversations.clear();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        logout(callback);
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * Conversations live only in memory here, so there is nothing to load.
     */
    public void loadAllConversations() {
    }

    /**
     * Always reports success; no nickname is sent anywhere.
     */
    public boolean updateCurrentUserNick(String nick) {
        return true;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
        // As the SDK does, a listener added while connected is told so.
        if (currentUser != null) {
            listener.onConnected();
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * The event filter is ignored, and this stub never calls any registered listener, since no
     * event is ever raised.
     */
    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    public void activityResumed() {
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : new ArrayList<EMConversation>(conversations.values())) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /**
     * The type is ignored; every conversation here is a one-to-one chat.
     */
    public EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
        return getConversation(username);
    }

    public boolean deleteConversation(String username) {
        return conversations.remove(username) != null;
    }

    public boolean deleteConversation(String username, boolean isGroup) {
        return deleteConversation(username);
    }

    public void deleteAllConversation() {
        conversations.clear();
    }

    public boolean clearConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation != null) {
            conversation.clear();
        }
        return conversation != null;
    }

    // A read ack goes to the sender's device; with no chat server there is none to tell.
    public void ackMessageRead(String username, String msgId) throws EaseMobException {
    }

    public void setMessageListened(EMMessage message) {
        message.listened = true;
    }

    // As the SDK does, the message is stored at once and goes out on a thread of its own, which calls back.
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        getConversation(message.getTo()).addMessage(message);
        message.status = EMMessage.Status.INPROGRESS;
        new Thread(new Runnable() {
            @Override
            public void run() {
                message.progress = 100;
                message.status = EMMessage.Status.SUCCESS;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }).start();
    }

    /**
     * The message joins the conversation of its peer: the sender for a received message, the
     * receiver for a sent one. Nothing is written to a database.
     */
    public void importMessage(EMMessage message, boolean addToConversation) {
        if (message != null && addToConversation) {
            String peer = message.direct == EMMessage.Direct.RECEIVE ? message.getFrom() : message.getTo();
            getConversation(peer).addMessage(message);
        }
    }

    /**
     * Unlike the SDK, this never calls onProgress, and headers and callback must not be null here.
     */
    public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers,
                             final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URLConnection connection = new URL(remoteUrl).openConnection();
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    File file = new File(localPath);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    callback.onSuccess();
                } catch (Exception e) {
                    callback.onError(-1, e.toString());
                }
            }
        }).start();
    }

    // The action of the broadcast by which the SDK hands the app an incoming call (extras "from" and "type").
    public String getIncomingCallBroadcastAction() {
        return "easemob.incomingcall.invite";
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public void setChatOptions(EMChatOptions options) {
        chatOptions = options;
    }
}
