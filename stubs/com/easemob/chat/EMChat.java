// Stand-in for easemob's EMChat: the chat SDK's switches.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();
    private boolean autoLogin = true;
    private boolean debugMode;

    public static EMChat getInstance() {
        return instance;
    }

    /**
     * Does nothing here; the real SDK starts its chat client in init.
     */
    public void init(Context context) {
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}
