/*
 * Holds the response to a greeting in the ret/text/data shape, with data a single card object. The
 * card stores its fields exactly as set, with no parsing or checks, and reads null for any string
 * never set.
 */
package com.mirovel.forum.entity.pai;

/**
 * 打招呼结果，data 为发给对方的招呼卡片
 */
public class PaiChatEntity {

    private int ret;
    private String text;
    /**
     * data is null until set, so a caller must check it before reading uid or msg.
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

    /**
     * 招呼卡片：对方的 uid、昵称、头像和招呼内容、年龄、距离、身高、照片
     */
    public static class DataEntity {

        /**
         * uid is the only int on the card; age, distance and height are strings, so sorting cards
         * by age as text would put "25" before "9" unless the values are parsed first.
         */
        private int uid;
        private String username;
        private String avatar;
        /**
         * msg is stored with no length or emptiness check; an unset msg reads null, not an empty
         * string.
         */
        private String msg;
        private String age;
        private String distance;
        private String height;
        /**
         * image and avatar are separate strings; neither is used as a fallback for the other here.
         */
        private String image;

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

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
