/*
 * Holds the blacklist response: ret, text and a list of BadMan entries with user id, nickname,
 * avatar and a remove flag.
 */
package com.mirovel.forum.entity.my;

import java.util.List;

/**
 * 黑名单
 */
public class BlackListEntity {

    private int ret;
    private String text;
    private List<BadMan> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<BadMan> getData() {
        return data;
    }

    public void setData(List<BadMan> data) {
        this.data = data;
    }

    /**
     * One blocked user; neither this class nor the outer one is Serializable.
     */
    public static class BadMan {

        private int user_id;
        private String nickname;
        private String avatar;
        //已从黑名单移出
        private boolean remove;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * remove is false on a new entry, so an entry counts as still blocked until
         * setRemove(true) is called; setting it only flips the flag and leaves the entry in data.
         */
        public boolean isRemove() {
            return remove;
        }

        public void setRemove(boolean remove) {
            this.remove = remove;
        }
    }
}
