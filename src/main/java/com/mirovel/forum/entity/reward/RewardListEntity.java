/*
 * Wraps ret, text and a DataEntity holding two lists, cash and gold. Both lists use
 * RewardListItem, and each item is one rewarder with uid, username, avatar, sign, followed and
 * floor.
 */
package com.mirovel.forum.entity.reward;

import java.util.List;

/**
 * 打赏记录，现金和金币分开
 */
public class RewardListEntity {

    private int ret;
    private String text;
    /**
     * Null until set. Callers reach the lists through getData().getCash() and getGold(), so a null
     * here fails before either list is read.
     */
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * Both lists hold the same item type, so code that handles an item need not know which
         * list it came from. Each list may be null on its own and must be checked separately.
         */
        private List<RewardListItem> cash;
        private List<RewardListItem> gold;

        public List<RewardListItem> getCash() {
            return cash;
        }

        public void setCash(List<RewardListItem> cash) {
            this.cash = cash;
        }

        public List<RewardListItem> getGold() {
            return gold;
        }

        public void setGold(List<RewardListItem> gold) {
            this.gold = gold;
        }

        /**
         * 一位打赏者；followed 为 1 表示已关注
         */
        public static class RewardListItem {

            /**
             * An int that reads 0 when unset.
             */
            private int uid;
            private String username;
            private String avatar;
            private String sign;
            /**
             * An int, not a boolean; setFollowed changes it on this item in place.
             */
            private int followed;
            /**
             * Kept on each item. Nothing here orders items by it, so a list keeps the order it was
             * set in.
             */
            private int floor;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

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

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public int getFollowed() {
                return followed;
            }

            public void setFollowed(int followed) {
                this.followed = followed;
            }

            public int getFloor() {
                return floor;
            }

            public void setFloor(int floor) {
                this.floor = floor;
            }
        }
    }
}
