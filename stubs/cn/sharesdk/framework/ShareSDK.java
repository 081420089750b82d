// Stand-in for ShareSDK's ShareSDK: hands out the platforms.
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    // For tests only (the app never calls it): the account the platform signs in, as if its user had allowed it.
    public static void setIdentity(String platformName, String userId, String token, String userName) {
        PlatformDb identity = new PlatformDb();
        identity.put("userID", userId);
        identity.put("token", token);
        identity.put("nickname", userName);
        getPlatform(platformName).identity = identity;
    }
}
