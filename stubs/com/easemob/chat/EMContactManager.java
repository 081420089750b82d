// Stand-in for easemob's EMContactManager: the blacklist, kept on this device (no chat server).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private static final EMContactManager instance = new EMContactManager();
    private final List<String> blackList = new ArrayList<String>();

    public static EMContactManager getInstance() {
        return instance;
    }

    /**
     * The both flag is ignored, and the list stays on this device.
     */
    public synchronized void addUserToBlackList(String username, boolean both) throws EaseMobException {
        if (!blackList.contains(username)) {
            blackList.add(username);
        }
    }

    public synchronized void deleteUserFromBlackList(String username) throws EaseMobException {
        blackList.remove(username);
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<String>(blackList);
    }

    /**
     * No server is asked; this returns the local copy.
     */
    public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
        return getBlackListUsernames();
    }

    public synchronized void saveBlackList(List<String> list) {
        blackList.clear();
        if (list != null) {
            blackList.addAll(list);
        }
    }
}
