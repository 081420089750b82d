/*
 * Holds a topic page response: ret and text beside a DataEntity that pairs one TopicEntity header
 * with a list of posts typed as PaiRecommendEntity.DataEntity.ListEntity. The header carries its
 * own nested OwnerEntity and a list of JoinUserEntity rows. Every class here only stores and
 * returns values; nothing is computed, checked or copied.
 */
package com.mirovel.forum.entity.pai;

import java.util.List;

/**
 * 从推荐-话题tag 请求过来的数据
 */
public class Pai_Tag_NewFragmentEntity {

    private int ret;
    private String text;

    /**
     * Null until setData runs, so neither the topic nor the post list can be reached before then.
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

    public static class DataEntity {

        /**
         * Topic header for the page, a separate type from the TopicEntity used by post tags in
         * PaiRecommendEntity even though the simple names match.
         */
        private TopicEntity topic;

        /**
         * Posts share their type with the recommend feed, so a post from either source can be
         * handled by the same code.
         */
        private List<PaiRecommendEntity.DataEntity.ListEntity> list;

        public void setTopic(TopicEntity topic) {
            this.topic = topic;
        }

        public void setList(List<PaiRecommendEntity.DataEntity.ListEntity> list) {
            this.list = list;
        }

        public TopicEntity getTopic() {
            return topic;
        }

        public List<PaiRecommendEntity.DataEntity.ListEntity> getList() {
            return list;
        }

        /**
         * Topic details. join_user_count and join_img_numStr are strings, while banner_w,
         * banner_h, target_type and is_followed are ints that read 0 when unset.
         */
        public static class TopicEntity {
            private int id;
            private String banner;
            private String name;
            private String introduce;
            private int target_type;
            private String target_val;
            private int is_followed;
            private String share_url;
            private String join_user_count;
            private String join_img_numStr;
            /**
             * Null until setOwner runs; its id is a String, unlike the int ids of JoinUserEntity
             * and the posts.
             */
            private OwnerEntity owner;
            /**
             * Kept by reference from setJoin_user; null and an empty list stay distinct.
             */
            private List<JoinUserEntity> join_user;

            /**
             * banner_h and banner_w are plain ints set independently of banner; no check ties them
             * to the image string.
             */
            private int banner_h;
            private String share_introduce;//分享的内容
            private int banner_w;

            public String getShare_introduce() {
                return share_introduce;
            }

            public void setShare_introduce(String share_introduce) {
                this.share_introduce = share_introduce;
            }

            public int getBanner_w() {
                return banner_w;
            }

            public void setBanner_w(int banner_w) {
                this.banner_w = banner_w;
            }

            public int getBanner_h() {
                return banner_h;
            }

            public void setBanner_h(int banner_h) {
                this.banner_h = banner_h;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public void setTarget_type(int target_type) {
                this.target_type = target_type;
            }

            public void setTarget_val(String target_val) {
                this.target_val = target_val;
            }

            public void setJoin_img_numStr(String join_img_numStr) {
                this.join_img_numStr = join_img_numStr;
            }

            public void setIs_followed(int is_followed) {
                this.is_followed = is_followed;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public void setJoin_user_count(String join_user_count) {
                this.join_user_count = join_user_count;
            }

            public void setOwner(OwnerEntity owner) {
                this.owner = owner;
            }

            public void setJoin_user(List<JoinUserEntity> join_user) {
                this.join_user = join_user;
            }

            public int getId() {
                return id;
            }

            public String getBanner() {
                return banner;
            }

            public String getName() {
                return name;
            }

            public String getIntroduce() {
                return introduce;
            }

            public int getTarget_type() {
                return target_type;
            }

            public String getTarget_val() {
                return target_val;
            }

            public String getJoin_img_numStr() {
                return join_img_numStr;
            }

            public int getIs_followed() {
                return is_followed;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getJoin_user_count() {
                return join_user_count;
            }

            public OwnerEntity getOwner() {
                return owner;
            }

            public List<JoinUserEntity> getJoin_user() {
                return join_user;
            }

            /**
             * Owner of the topic, with a String id and icon. Compare ids as strings, since an int
             * id from elsewhere will not equal this field without conversion.
             */
            public static class OwnerEntity {
                private String id;

                private String icon;

                public void setId(String id) {
                    this.id = id;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public String getId() {
                    return id;
                }

                public String getIcon() {
                    return icon;
                }
            }

            /**
             * One entry of join_user: an int id and an avatar string, 0 and null when unset.
             */
            public static class JoinUserEntity {
                private int id;
                private String avatar;

                public void setId(int id) {
                    this.id = id;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public int getId() {
                    return id;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
