/*
 * Holds a board's detail result: a ret code, a text message and a ForumThreadEntity.
 * ForumThreadEntity groups three parts, one ForumEntity with the board's own fields, a list of
 * MasterEntity for the moderators and a list of ActiveuserEntity for active users. Every class
 * only stores values, and any part can be null or empty if it was never set.
 */
package com.mirovel.forum.entity.forum;

import java.util.List;

/**
 * 版块详情：版块信息、版主和活跃用户
 */
public class ForumResultEntity {

    /**
     * ret and text are kept as given and are not checked anywhere in this class.
     */
    private int ret;
    private String text;
    private ForumThreadEntity data;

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

    public ForumThreadEntity getData() {
        return data;
    }

    public void setData(ForumThreadEntity data) {
        this.data = data;
    }

    /**
     * The board itself is a single object, while moderators and active users are lists, so empty
     * boards still return a forum with possibly null lists.
     */
    public static class ForumThreadEntity {
        private ForumEntity forum;
        private List<MasterEntity> master;
        private List<ActiveuserEntity> activeuser;

        public ForumEntity getForum() {
            return forum;
        }

        public void setForum(ForumEntity forum) {
            this.forum = forum;
        }

        public List<MasterEntity> getMaster() {
            return master;
        }

        public void setMaster(List<MasterEntity> master) {
            this.master = master;
        }

        public List<ActiveuserEntity> getActiveuser() {
            return activeuser;
        }

        public void setActiveuser(List<ActiveuserEntity> activeuser) {
            this.activeuser = activeuser;
        }

        /**
         * fid is an int here, while ForumReplyEntity keeps the same id as a String, so moving
         * values between the two needs a conversion.
         */
        public static class ForumEntity {
            private int fid;
            private String name;
            private String logo;
            private String descrip;
            /**
             * favors holds a count and isfavor is an int flag for the current user, both 0 when
             * unset, so a missing value looks like no favourites and not favourited.
             */
            private int favors;
            private int isfavor;

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getDescrip() {
                return descrip;
            }

            public void setDescrip(String descrip) {
                this.descrip = descrip;
            }

            public int getFavors() {
                return favors;
            }

            public void setFavors(int favors) {
                this.favors = favors;
            }

            public int getIsfavor() {
                return isfavor;
            }

            public void setIsfavor(int isfavor) {
                this.isfavor = isfavor;
            }
        }

        /**
         * 版主
         */
        public static class MasterEntity {
            /**
             * User ids here are Strings, unlike the int user ids used in the chat entities.
             */
            private String uid;
            private String username;
            private String icon;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }

        /**
         * 活跃用户，friend 为 1 表示已关注
         */
        public static class ActiveuserEntity {
            private String uid;
            private String username;
            private String icon;
            /**
             * gender is an int, and unset it reads as 0 with no separate unknown state.
             */
            private int gender;
            private String sign;
            /**
             * Only this field records the relationship, and it is not updated here when the user
             * follows someone; callers must set it themselves to keep the list correct.
             */
            private int friend;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public int getFriend() {
                return friend;
            }

            public void setFriend(int friend) {
                this.friend = friend;
            }
        }
    }
}
