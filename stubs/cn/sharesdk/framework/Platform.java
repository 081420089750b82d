// Stand-in for ShareSDK's Platform: a share or sign-in platform with no app or server behind it. Every share,
// authorize and showUser answers onError (not authorized) unless a test has set the platform's account through
// ShareSDK.setIdentity; then it signs that account in and answers onComplete.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    PlatformDb identity;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is ignored here; in ShareSDK, SSOSetting(true) turns off sign-in through the
     * platform's own app.
     */
    public void SSOSetting(boolean disable) {
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    /**
     * removeCookie is ignored in this stub, while ShareSDK also clears the platform's cookies when
     * it is true.
     */
    public void removeAccount(boolean removeCookie) {
        db.data.clear();
    }

    public void authorize() {
        answer(ACTION_AUTHORIZING);
    }

    /**
     * The account is ignored here; ShareSDK fetches that account's profile, or the signed-in
     * user's when it is null.
     */
    public void showUser(String account) {
        answer(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        answer(ACTION_SHARE);
    }

    private void answer(int action) {
        if (listener == null) {
            return;
        }
        if (identity == null) {
            listener.onError(this, action, new Throwable(name + " 未授权"));
        } else {
            db.data.putAll(identity.data);
            listener.onComplete(this, action, new HashMap<String, Object>(identity.data));
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        private String get(String key) {
            return (String) params.get(key);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public String getTitle() {
            return get("title");
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public String getTitleUrl() {
            return get("titleUrl");
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public String getText() {
            return get("text");
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public String getImageUrl() {
            return get("imageUrl");
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public String getImagePath() {
            return get("imagePath");
        }

        public void setImageData(android.graphics.Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public String getUrl() {
            return get("url");
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
