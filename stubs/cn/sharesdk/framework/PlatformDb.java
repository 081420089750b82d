// Stand-in for ShareSDK's PlatformDb: the signed-in account of a platform.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Keeps the account only in this object's memory; ShareSDK stores it on the device.
 */
public class PlatformDb {
    final HashMap<String, Object> data = new HashMap<String, Object>();

    public String get(String key) {
        Object value = data.get(key);
        return value == null ? null : value.toString();
    }

    public void put(String key, String value) {
        data.put(key, value);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getToken() {
        return get("token");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserGender() {
        return get("gender");
    }

    /**
     * Any stored token counts, even an empty one; ShareSDK also rejects empty or expired ones.
     */
    public boolean isValid() {
        return getToken() != null;
    }
}
