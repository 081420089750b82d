/*
 * Models one recommendation response as plain objects: an int ret and a text string next to a
 * DataEntity payload, which groups lists of top entries, topics, users, bar entries and posts. No
 * value is computed or checked; each setter stores its argument and each getter hands back the
 * stored reference, so lists passed in stay shared with the caller rather than copied. The post
 * type ListEntity, with its nested LikesEntity and RepliesEntity, is Serializable. It is also the
 * element type of three other response classes in this package, so edits to it reach them too.
 */
package com.mirovel.forum.entity.pai;

import com.mirovel.forum.entity.AttachesEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 拍发现推荐的Entity
 */
@SuppressWarnings("unused")
public class PaiRecommendEntity {

    /**
     * Defaults to 0 until setRet is called; no code in this class reads or interprets it.
     */
    private int ret;
    /**
     * Null until setText runs; stored and returned unchanged.
     */
    private String text;
    /**
     * Null until setData runs, so callers must check getData before walking into the nested lists.
     */
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Payload of the response. Every list field is null until its setter is called, and null and
     * an empty list stay distinct because nothing here substitutes one for the other.
     */
    public static class DataEntity {

        /**
         * An int, not a list like the sections below; reads 0 when never set.
         */
        private int hot_bar;
        private List<TopAdEntity> top_ad;
        /**
         * The only boolean in the payload, with an is-prefixed getter, and it reads false when
         * never set. Fields like is_ad and is_liked elsewhere in this file are ints that read 0.
         */
        private boolean close_topics_cover;

        /**
         * Each element is a TopicsEntity, a different type from the TopicEntity types used for
         * post tags.
         */
        private List<TopicsEntity> topics;

        public boolean isClose_topics_cover() {
            return close_topics_cover;
        }

        public void setClose_topics_cover(boolean close_topics_cover) {
            this.close_topics_cover = close_topics_cover;
        }

        /**
         * Declared after some accessors; where a field sits in the class body has no effect, so
         * users, bar and list behave like the fields above.
         */
        private List<UsersEntity> users;
        private List<BarEntity> bar;
        private List<ListEntity> list;

        public void setHot_bar(int hot_bar) {
            this.hot_bar = hot_bar;
        }

        public void setTop_ad(List<TopAdEntity> top_ad) {
            this.top_ad = top_ad;
        }

        public void setTopics(List<TopicsEntity> topics) {
            this.topics = topics;
        }

        public void setUsers(List<UsersEntity> users) {
            this.users = users;
        }

        public void setBar(List<BarEntity> bar) {
            this.bar = bar;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public int getHot_bar() {
            return hot_bar;
        }

        public List<TopAdEntity> getTop_ad() {
            return top_ad;
        }

        public List<TopicsEntity> getTopics() {
            return topics;
        }

        public List<UsersEntity> getUsers() {
            return users;
        }

        public List<BarEntity> getBar() {
            return bar;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Element of top_ad. tag_id, bbs_tid, ad_type and is_ad are ints that read 0 when unset,
         * while tag_name, tag_desc, tag_img and url read null.
         */
        public static class TopAdEntity {

            private int tag_id;
            private String tag_name;
            private String tag_desc;
            private String tag_img;
            private int bbs_tid;
            private int ad_type;
            private String url;
            private int is_ad;

            public void setTag_id(int tag_id) {
                this.tag_id = tag_id;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }

            public void setTag_desc(String tag_desc) {
                this.tag_desc = tag_desc;
            }

            public void setTag_img(String tag_img) {
                this.tag_img = tag_img;
            }

            public void setBbs_tid(int bbs_tid) {
                this.bbs_tid = bbs_tid;
            }

            public void setAd_type(int ad_type) {
                this.ad_type = ad_type;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getTag_id() {
                return tag_id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public String getTag_desc() {
                return tag_desc;
            }

            public String getTag_img() {
                return tag_img;
            }

            public int getBbs_tid() {
                return bbs_tid;
            }

            public int getAd_type() {
                return ad_type;
            }

            public String getUrl() {
                return url;
            }

            public int getIs_ad() {
                return is_ad;
            }

            public void setIs_ad(int is_ad) {
                this.is_ad = is_ad;
            }
        }

        /**
         * Element of topics. num_str and num_str_short are strings, so any count they carry is
         * text and is never parsed or compared as a number here.
         */
        public static class TopicsEntity {

            private int id;
            private String name;
            private String icon;
            private String num_str;
            private String banner;

            public String getBanner() {
                return banner;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public String getNum_str_short() {
                return num_str_short;
            }

            public void setNum_str_short(String num_str_short) {
                this.num_str_short = num_str_short;
            }

            /**
             * Declared below its accessors, which Java allows; like banner it is null until set.
             */
            private String num_str_short;

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setNum_str(String num_str) {
                this.num_str = num_str;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getNum_str() {
                return num_str;
            }
        }

        /**
         * Element of users: int id and vip, which read 0 when unset, plus nickname and avatar
         * strings.
         */
        public static class UsersEntity {

            private int id;
            private String nickname;
            private String avatar;
            private int vip;

            public void setId(int id) {
                this.id = id;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setVip(int vip) {
                this.vip = vip;
            }

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getVip() {
                return vip;
            }
        }

        /**
         * Element of bar. is_liked is an int with its accessors listed first, and the remaining
         * fields follow in setter-getter pairs with no extra logic.
         */
        public static class BarEntity {

            private int id;
            private int user_id;
            private String nickname;
            private String avatar;
            private String content;
            private String cover;
            private int is_liked;

            public int getIs_liked() {
                return is_liked;
            }

            public void setIs_liked(int is_liked) {
                this.is_liked = is_liked;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getNickname() {
                return nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getContent() {
                return content;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getCover() {
                return cover;
            }
        }

        /**
         * Single post, used as the list element here and in Pai_NearDynamicEntity,
         * Pai_NewForumSquareEntity and Pai_Tag_NewFragmentEntity. Java serialization of a post
         * also writes tags, attaches, video, likes and replies, so each non-null value reached
         * through them must be Serializable or writing throws NotSerializableException. With no
         * serialVersionUID declared, the JVM computes one from the class shape, so adding or
         * removing fields makes earlier serialized copies fail to read back.
         */
        public static class ListEntity implements Serializable {
            /**
             * Starts at 0 and changes only via setState; nothing in this class reads it.
             */
            private int state = 0;
            /**
             * Starts at -1 rather than Java's default 0, so a fresh post reports -1 from
             * getUploadItemDBId until setUploadItemDBId stores a value.
             */
            private long uploadItemDBId = -1;
            /**
             * u_level is a string while lv is an int, so the two level fields are kept separately
             * and never converted into each other.
             */
            private String u_level;
            private String group_name;
            private String group_color;
            private int module_from;
            private String lv_name;
            /**
             * The unqualified TopicEntity here resolves to a type of this package. It is not the
             * TopicEntity nested inside Pai_Tag_NewFragmentEntity, which is only reachable by its
             * qualified name.
             */
            private List<TopicEntity.DataEntity> tags;
            private List<AttachesEntity> attaches;
            private int is_join_meet;
            private VideoEntity video;
            /**
             * to_type, to_id and to_url are separate values read through their own getters;
             * nothing here keeps them consistent with each other.
             */
            private int to_type;
            private int to_id;
            private String to_url;
            /**
             * is_ad and show_ad are independent ints, both 0 on a fresh post; neither setter
             * touches the other.
             */
            private int is_ad;
            private int show_ad;
            private int lv;

            public long getUploadItemDBId() {
                return uploadItemDBId;
            }

            public void setUploadItemDBId(long uploadItemDBId) {
                this.uploadItemDBId = uploadItemDBId;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            // 距离
            private String near_distance;

            private int id;
            private int user_id;
            private String nickname;
            private String avatar;
            private int vip;
            /**
             * gender and vip are ints with no range enforced, so any int set comes back unchanged.
             */
            private int gender;
            private String content;
            private String reason;
            private String address;
            private String share_url;
            private String share_img;
            private int is_liked;
            private String created_at;
            /**
             * like_num and reply_num are stored apart from the likes and replies lists and never
             * derived from them. Adding an element to getLikes() leaves getLike_num() at its old
             * value, so both must be updated together.
             */
            private int like_num;
            private int reply_num;
            private List<LikesEntity> likes;
            /**
             * Null until setReplies runs; toString reads this list directly.
             */
            private List<RepliesEntity> replies;


            /**
             * Renders only the replies list through the list's own toString, which for standard
             * lists joins each RepliesEntity.toString inside brackets. It reads replies directly,
             * so replies must be set before printing a post.
             */
            @Override
            public String toString() {
                return replies.toString()
                        ;
            }

            public String getU_level() {
                return u_level;
            }

            public void setU_level(String u_level) {
                this.u_level = u_level;
            }

            public String getGroup_name() {
                return group_name;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }

            public String getGroup_color() {
                return group_color;
            }

            public void setGroup_color(String group_color) {
                this.group_color = group_color;
            }

            public int getModule_from() {
                return module_from;
            }

            public void setModule_from(int module_from) {
                this.module_from = module_from;
            }

            /**
             * The only getter in this file that replaces null: an unset lv_name comes back as "",
             * so callers can measure or append it without a null check. setLv_name still stores
             * null as given.
             */
            public String getLv_name() {
                return lv_name == null ? "" : lv_name;
            }

            public void setLv_name(String lv_name) {
                this.lv_name = lv_name;
            }

            public List<TopicEntity.DataEntity> getTags() {
                return tags;
            }

            public void setTags(List<TopicEntity.DataEntity> tags) {
                this.tags = tags;
            }

            public List<AttachesEntity> getAttaches() {
                return attaches;
            }

            public int getIs_join_meet() {
                return is_join_meet;
            }

            public void setIs_join_meet(int is_join_meet) {
                this.is_join_meet = is_join_meet;
            }

            public VideoEntity getVideo() {
                return video;
            }

            public void setVideo(VideoEntity video) {
                this.video = video;
            }

            public int getTo_type() {
                return to_type;
            }

            public void setTo_type(int to_type) {
                this.to_type = to_type;
            }

            public int getTo_id() {
                return to_id;
            }

            public void setTo_id(int to_id) {
                this.to_id = to_id;
            }

            public String getTo_url() {
                return to_url;
            }

            public void setTo_url(String to_url) {
                this.to_url = to_url;
            }

            public int getIs_ad() {
                return is_ad;
            }

            public void setIs_ad(int is_ad) {
                this.is_ad = is_ad;
            }

            public int getShow_ad() {
                return show_ad;
            }

            public void setShow_ad(int show_ad) {
                this.show_ad = show_ad;
            }

            public int getLv() {
                return lv;
            }

            public void setLv(int lv) {
                this.lv = lv;
            }

            public void setAttaches(List<AttachesEntity> attaches) {
                this.attaches = attaches;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setVip(int vip) {
                this.vip = vip;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public void setShare_img(String share_img) {
                this.share_img = share_img;
            }

            public void setIs_liked(int is_liked) {
                this.is_liked = is_liked;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setLike_num(int like_num) {
                this.like_num = like_num;
            }

            public void setReply_num(int reply_num) {
                this.reply_num = reply_num;
            }

            public void setLikes(List<LikesEntity> likes) {
                this.likes = likes;
            }

            /**
             * Stores the caller's list itself, so later changes to that list show through
             * getReplies and toString.
             */
            public void setReplies(List<RepliesEntity> replies) {
                this.replies = replies;
            }

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getVip() {
                return vip;
            }

            public int getGender() {
                return gender;
            }

            public String getContent() {
                return content;
            }

            public String getReason() {
                return reason;
            }

            public String getAddress() {
                return address;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getShare_img() {
                return share_img;
            }

            public int getIs_liked() {
                return is_liked;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getLike_num() {
                return like_num;
            }

            public int getReply_num() {
                return reply_num;
            }

            public String getNear_distance() {
                return near_distance;
            }

            public void setNear_distance(String near_distance) {
                this.near_distance = near_distance;
            }

            public List<LikesEntity> getLikes() {
                return likes;
            }

            public List<RepliesEntity> getReplies() {
                return replies;
            }

            /**
             * Element of likes, holding just an int user_id and an avatar string; Serializable so
             * it can be written as part of a serialized ListEntity.
             */
            public static class LikesEntity implements Serializable {

                private int user_id;
                private String avatar;

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public int getUser_id() {
                    return user_id;
                }

                public String getAvatar() {
                    return avatar;
                }
            }

            /**
             * Element of replies. Besides the author fields it keeps reply_user_id, reply_nickname
             * and reply_position, all plain values with no link back to the owning post.
             */
            public static class RepliesEntity implements Serializable {

                private int id;
                private int user_id;
                private String nickname;
                private String content;
                private int reply_user_id;
                private String reply_nickname;
                private int reply_position;

                /**
                 * Lists every field, with string fields in single quotes. For id=7, user_id=3,
                 * nickname a, content hi, reply_user_id=0, reply_nickname null and
                 * reply_position=0 the result is RepliesEntity{id=7, user_id=3, nickname='a',
                 * content='hi', reply_user_id=0, reply_nickname='null', reply_position=0}, since
                 * string concatenation turns null into the text null.
                 */
                @Override
                public String toString() {
                    return "RepliesEntity{" +
                            "id=" + id +
                            ", user_id=" + user_id +
                            ", nickname='" + nickname + '\'' +
                            ", content='" + content + '\'' +
                            ", reply_user_id=" + reply_user_id +
                            ", reply_nickname='" + reply_nickname + '\'' +
                            ", reply_position=" + reply_position +
                            '}';
                }

                /**
                 * Accessors for reply_position come first in this class; like the other ints it
                 * reads 0 until set.
                 */
                public int getReply_position() {
                    return reply_position;
                }

                public void setReply_position(int reply_position) {
                    this.reply_position = reply_position;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setReply_user_id(int reply_user_id) {
                    this.reply_user_id = reply_user_id;
                }

                public void setReply_nickname(String reply_nickname) {
                    this.reply_nickname = reply_nickname;
                }

                public int getId() {
                    return id;
                }

                public int getUser_id() {
                    return user_id;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getContent() {
                    return content;
                }

                public int getReply_user_id() {
                    return reply_user_id;
                }

                public String getReply_nickname() {
                    return reply_nickname;
                }


            }
        }
    }
}
