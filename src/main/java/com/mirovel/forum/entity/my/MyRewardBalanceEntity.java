/*
 * Holds the reward income history response: a result code ret, a message text and a list of
 * MyRewardBalanceData entries. Each entry names who gave the reward, when, a description and an
 * amount, and which source it came from through sourcetype, sourceid and sourcelink. Accessors
 * store and return values unchanged.
 */
package com.mirovel.forum.entity.my;

import java.util.List;

/**
 * 打赏收入明细
 */
public class MyRewardBalanceEntity {

    private int ret;
    private String text;
    /**
     * Null until setData runs; setData keeps the given list reference rather than copying it.
     */
    private List<MyRewardBalanceData> data;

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

    public List<MyRewardBalanceData> getData() {
        return data;
    }

    public void setData(List<MyRewardBalanceData> data) {
        this.data = data;
    }

    public static class MyRewardBalanceData {

        private String avatar;
        private String username;
        private String date;
        private String desc;
        /**
         * amount is text, so any total over the list needs each value parsed first.
         */
        private String amount;
        /**
         * An int read as stored; it reads 0 when never set.
         */
        private int vip;
        //1 帖子，2 拍，3 链接
        private int sourcetype;
        /**
         * sourceid reads 0 and sourcelink reads null when they were never set, so a zero id alone
         * does not mean a real source record.
         */
        private int sourceid;
        private String sourcelink;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public int getSourcetype() {
            return sourcetype;
        }

        public void setSourcetype(int sourcetype) {
            this.sourcetype = sourcetype;
        }

        public int getSourceid() {
            return sourceid;
        }

        public void setSourceid(int sourceid) {
            this.sourceid = sourceid;
        }

        public String getSourcelink() {
            return sourcelink;
        }

        public void setSourcelink(String sourcelink) {
            this.sourcelink = sourcelink;
        }
    }
}
