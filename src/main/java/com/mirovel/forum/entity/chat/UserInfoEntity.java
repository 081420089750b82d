/*
 * Wraps the nickname and avatar of one user with a ret code. The outer class holds a single
 * DataEntity rather than a list, and that DataEntity is null until it is set.
 */
package com.mirovel.forum.entity.chat;

/**
 * 用户的昵称和头像（来电时取对方资料）
 */
public class UserInfoEntity {

    /**
     * The code is kept without being checked here, so a caller that reads data must handle null
     * itself.
     */
    private int ret;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private String username;
        private String avatar;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
