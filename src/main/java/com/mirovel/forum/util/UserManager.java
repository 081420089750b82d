/*
 * Answers questions about the current user by reading the single row of the UserDataEntity table
 * through ActiveAndroid. A stored row means someone is logged in, and clearing the table logs them
 * out. Nothing is cached in memory: every getter runs a fresh query, so values match the table at
 * call time. Each getter returns a neutral default (0, empty string, null or false) when no row
 * exists.
 */
package com.mirovel.forum.util;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.mirovel.forum.entity.UserDataEntity;

/**
 * 当前登录用户：登录时把用户资料存进 UserData 表，退出时清空，有记录即为已登录
 */
public class UserManager {

    private static UserManager instance;

    /**
     * Lazily creates the one shared instance; synchronized so two threads calling at the same
     * moment cannot each build their own.
     */
    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public UserDataEntity getUserData() {
        try {
            // executeSingle gives the first row, or null when the table is empty; a query
            // exception is also turned into null, so callers see a failed read the same as being
            // logged out.
            return new Select().from(UserDataEntity.class).executeSingle();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public UserDataEntity getUserDataEntity() {
        return getUserData();
    }

    public boolean isLogin() {
        return getUserData() != null;
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public void clearUserData() {
        // Deletes every row, not just one, so afterwards isLogin returns false and all getters
        // fall back to their defaults.
        new Delete().from(UserDataEntity.class).execute();
    }

    public void clearUser() {
        clearUserData();
    }

    public int getUid() {
        UserDataEntity user = getUserData();
        return user == null ? 0 : user.getUid();
    }

    public Long getId() {
        UserDataEntity user = getUserData();
        return user == null ? null : user.getId();
    }

    public String getUserName() {
        UserDataEntity user = getUserData();
        return user == null ? "" : user.getUsername();
    }

    public String getNickName() {
        UserDataEntity user = getUserData();
        return user == null ? "" : user.getNickname();
    }

    public String getPhone() {
        UserDataEntity user = getUserData();
        return user == null ? "" : user.getPhone();
    }

    public String getFaceUrl() {
        UserDataEntity user = getUserData();
        return user == null ? "" : user.getFaceurl();
    }

    public int getGender() {
        UserDataEntity user = getUserData();
        return user == null ? 0 : user.getGender();
    }

    public int getCover() {
        UserDataEntity user = getUserData();
        return user == null ? 0 : user.getCover();
    }

    /**
     * 环信登录密码
     */
    public String getPassword() {
        UserDataEntity user = getUserData();
        return user == null ? "" : user.getEasemob();
    }

    public String getLoginToken() {
        UserDataEntity user = getUserData();
        return user == null ? "" : user.getLogin_token();
    }

    public String getBbsToken() {
        UserDataEntity user = getUserData();
        return user == null ? "" : user.getBbstoken();
    }

    public String getBbsCookieValue() {
        UserDataEntity user = getUserData();
        return user == null ? "" : user.getBbscookievalue();
    }

    public boolean isVip() {
        UserDataEntity user = getUserData();
        // Any positive vipid counts as VIP; zero, a negative value or no stored row all give
        // false.
        return user != null && user.getVipid() > 0;
    }
}
