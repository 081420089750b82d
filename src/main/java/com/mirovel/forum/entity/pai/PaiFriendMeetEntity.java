/*
 * Holds the data for a swipeable card screen in the ret/text/data shape, with data combining three
 * int gates, a countdown value and the card list. The class only stores these values and never
 * applies the gates, so a reader must check meet_allow, is_full and have_more before using list.
 * Unset ints read 0, the value the nested comment treats as blocking, so a reader following those
 * rules treats a missing flag like an explicit 0.
 */
package com.mirovel.forum.entity.pai;

import java.util.List;

/**
 * 遇见：可滑动的用户卡片
 */
public class PaiFriendMeetEntity {

    private int ret;
    private String text;
    /**
     * data is null until set; check it before reading any gate.
     */
    private PaiFriendMeetData data;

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

    public PaiFriendMeetData getData() {
        return data;
    }

    public void setData(PaiFriendMeetData data) {
        this.data = data;
    }

    /**
     * meet_allow 为 0 不展示卡片；is_full 为 0 需先完善资料；have_more 为 0 时 last_time 为剩余秒数
     */
    public static class PaiFriendMeetData {

        private int meet_allow;
        private int is_full;
        private int have_more;
        /**
         * last_time is an int, so it holds at most 2147483647; turning it into minutes and seconds
         * divides by 60, e.g. 125 gives 2 minutes and 5 seconds.
         */
        private int last_time;
        /**
         * The list may be null or empty even when the gates allow cards; nothing here ties its
         * size to have_more.
         */
        private List<PaiFriendMeetList> list;

        public int getMeet_allow() {
            return meet_allow;
        }

        public void setMeet_allow(int meet_allow) {
            this.meet_allow = meet_allow;
        }

        public int getIs_full() {
            return is_full;
        }

        public void setIs_full(int is_full) {
            this.is_full = is_full;
        }

        public int getHave_more() {
            return have_more;
        }

        public void setHave_more(int have_more) {
            this.have_more = have_more;
        }

        public int getLast_time() {
            return last_time;
        }

        public void setLast_time(int last_time) {
            this.last_time = last_time;
        }

        public List<PaiFriendMeetList> getList() {
            return list;
        }

        public void setList(List<PaiFriendMeetList> list) {
            this.list = list;
        }

        /**
         * 一张卡片
         */
        public static class PaiFriendMeetList {

            /**
             * user_id is an int while age, height, distance and like_times_total are strings, so a
             * count such as "1200" must be parsed before any numeric comparison.
             */
            private int user_id;
            private String user_name;
            private String user_avatar;
            private String age;
            private String height;
            private String distance;
            /**
             * constellation is a plain string with no check against any fixed set of values.
             */
            private String constellation;
            private String like_times_total;

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public void setUser_avatar(String user_avatar) {
                this.user_avatar = user_avatar;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getConstellation() {
                return constellation;
            }

            public void setConstellation(String constellation) {
                this.constellation = constellation;
            }

            public String getLike_times_total() {
                return like_times_total;
            }

            public void setLike_times_total(String like_times_total) {
                this.like_times_total = like_times_total;
            }
        }
    }
}
