/*
 * Models a detail result as an int code, a text string and one DataEntity that groups everything
 * else. DataEntity links a SideEntity, a list of RepliesEntity and a RewardEntity. SideEntity
 * carries the item's author fields, text, counters, likes and media; RewardEntity carries its
 * Rewarder list and its step amounts. Each class is a mutable holder whose getters return what the
 * setters stored. The only behaviour is RepliesEntity.equals, which treats replies with the same
 * id as equal. Nested objects and lists are kept by reference and stay null until set.
 */
package com.mirovel.forum.entity.pai;

import com.mirovel.forum.entity.AttachesEntity;
import com.mirovel.forum.entity.GroupEntity;

import java.util.List;

public class PaiDetailsEntity {

    /**
     * ret and text are kept exactly as set; nothing here checks ret against any value.
     */
    private int ret;
    private String text;
    /**
     * Null until setData is called, so callers must check it before reaching nested fields.
     * getData returns this same instance, not a copy.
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
     * Groups the sub-objects. replies_count, show_reward_block and reward_block are public, so
     * they can be read or written directly as well as through their accessors, with the same
     * effect.
     */
    public static class DataEntity {

        /**
         * Null on a fresh DataEntity, so a call such as getSide().getContent() throws
         * NullPointerException until setSide has been called.
         */
        private SideEntity side;
        /**
         * Separate from SideEntity.replies_count, so setting one leaves the other unchanged.
         * Neither is kept in step with the size of replies.
         */
        public int replies_count;
        /**
         * Held as an int beside reward_block; nothing here ties its value to whether reward_block
         * is null.
         */
        public int show_reward_block;
        public RewardEntity reward_block;
        /**
         * Null until set. The list is stored by reference, so adding or removing replies through
         * getReplies changes this object's data.
         */
        private List<RepliesEntity> replies;

        public RewardEntity getReward_block() {
            return reward_block;
        }

        public void setReward_block(RewardEntity reward_block) {
            this.reward_block = reward_block;
        }

        public int getShow_reward_block() {
            return show_reward_block;
        }

        public void setShow_reward_block(int show_reward_block) {
            this.show_reward_block = show_reward_block;
        }

        public int getReplies_count() {
            return replies_count;
        }

        public void setReplies_count(int replies_count) {
            this.replies_count = replies_count;
        }

        public void setSide(SideEntity side) {
            this.side = side;
        }

        public void setReplies(List<RepliesEntity> replies) {
            this.replies = replies;
        }

        public SideEntity getSide() {
            return side;
        }

        public List<RepliesEntity> getReplies() {
            return replies;
        }

        /**
         * Holds one item's own data: author fields, text and address, share fields, counters, flag
         * ints, video, tags, attachments, likes and group. Flag ints such as is_liked and
         * is_collected have no range check, so any value a setter receives is kept.
         */
        public static class SideEntity {

            /**
             * id and user_id are separate ints that both default to 0, so an unset id cannot be
             * told apart from an id of 0.
             */
            private int id;
            private int user_id;
            private String nickname;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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

            public int getVip() {
                return vip;
            }

            public void setVip(int vip) {
                this.vip = vip;
            }

            public int getLv() {
                return lv;
            }

            public void setLv(int lv) {
                this.lv = lv;
            }

            public String getLv_name() {
                return lv_name;
            }

            public void setLv_name(String lv_name) {
                this.lv_name = lv_name;
            }

            public String getU_level() {
                return u_level;
            }

            public void setU_level(String u_level) {
                this.u_level = u_level;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getIs_followed() {
                return is_followed;
            }

            public void setIs_followed(int is_followed) {
                this.is_followed = is_followed;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public int getIs_liked() {
                return is_liked;
            }

            public void setIs_liked(int is_liked) {
                this.is_liked = is_liked;
            }

            public int getIs_collected() {
                return is_collected;
            }

            public void setIs_collected(int is_collected) {
                this.is_collected = is_collected;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public int getLike_num() {
                return like_num;
            }

            public void setLike_num(int like_num) {
                this.like_num = like_num;
            }

            public int getModule_from() {
                return module_from;
            }

            public void setModule_from(int module_from) {
                this.module_from = module_from;
            }

            public VideoEntity getVideo() {
                return video;
            }

            public void setVideo(VideoEntity video) {
                this.video = video;
            }

            public String getShare_img() {
                return share_img;
            }

            /**
             * view_num is a String while like_num and reply_num are ints. Any text stored in
             * view_num is returned unchanged and must be parsed before any arithmetic.
             */
            public String getView_num() {
                return view_num;
            }

            public void setView_num(String view_num) {
                this.view_num = view_num;
            }

            public int getReply_num() {
                return reply_num;
            }

            public void setReply_num(int reply_num) {
                this.reply_num = reply_num;
            }

            public void setShare_img(String share_img) {
                this.share_img = share_img;
            }

            public int getReplies_count() {
                return replies_count;
            }

            public void setReplies_count(int replies_count) {
                this.replies_count = replies_count;
            }

            /**
             * Remaining SideEntity fields. Their position after the accessors has no effect, and
             * each one starts at 0 or null until set.
             */
            private String avatar;
            private int vip;
            private int lv;
            private String lv_name;
            private String u_level;
            private int gender;
            private int is_followed;
            private String content;
            private String address;
            private String share_url;
            private int is_liked;
            private int is_collected;
            private String created_at;
            private int like_num;
            /**
             * module_from is an int carried as given; no constant here assigns meaning to its
             * values.
             */
            private int module_from;
            private VideoEntity video;
            /**
             * share_img, like share_url, is a plain String that is neither checked nor built here.
             */
            private String share_img;

            private String view_num;
            private int reply_num;
            private int replies_count;
            /**
             * is_join_meet also exists on RepliesEntity and on Pai24hActiveEntity.DataEntity. Each
             * class keeps its own copy, and none is synced with the others.
             */
            private int is_join_meet;
            /**
             * The element type is TopicEntity.DataEntity; the list is stored as passed and
             * returned as is.
             */
            private List<TopicEntity.DataEntity> tags;
            private List<AttachesEntity> attaches;
            /**
             * Each LikesEntity holds only a user id and a name. This list is independent of
             * like_num, which is never recomputed from the list's size.
             */
            private List<LikesEntity> likes;
            private GroupEntity group;

            public GroupEntity getGroup() {
                return group;
            }

            public void setGroup(GroupEntity group) {
                this.group = group;
            }

            public int getIs_join_meet() {
                return is_join_meet;
            }

            public void setIs_join_meet(int is_join_meet) {
                this.is_join_meet = is_join_meet;
            }

            public List<TopicEntity.DataEntity> getTags() {
                return tags;
            }

            public void setTags(List<TopicEntity.DataEntity> tags) {
                this.tags = tags;
            }

            public void setAttaches(List<AttachesEntity> attaches) {
                this.attaches = attaches;
            }

            public void setLikes(List<LikesEntity> likes) {
                this.likes = likes;
            }

            public List<AttachesEntity> getAttaches() {
                return attaches;
            }

            public List<LikesEntity> getLikes() {
                return likes;
            }




            /**
             * One liker entry: user_id defaults to 0 and user_name to null when they are not set.
             */
            public static class LikesEntity {
                private int user_id;

                public String getUser_name() {
                    return user_name;
                }

                public void setUser_name(String user_name) {
                    this.user_name = user_name;
                }

                private String user_name;

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public int getUser_id() {
                    return user_id;
                }
            }
        }

        /**
         * One reply, with its author fields, optional reply-to target, reward flags and group
         * label. equals uses the id alone and ignores every other field.
         */
        public static class RepliesEntity {
            /**
             * Class constant of value 2, shared by all instances, whereas isMock is set separately
             * on each reply.
             */
            public static final int MOCK = 2;

            private int id;
            private int user_id;
            private String nickname;
            private String avatar;
            private int gender;
            private int lv;
            private String lv_name;
            private String content;
            /**
             * reply_user_id and reply_nickname describe the reply's target and are 0 and null when
             * never set.
             */
            private int reply_user_id;
            private String reply_nickname;

            public String getU_level() {
                return u_level;
            }

            public void setU_level(String u_level) {
                this.u_level = u_level;
            }

            /**
             * u_level is a String, lv an int and lv_name a String; the three are set separately
             * and none is derived from the others.
             */
            private String u_level;
            private String created_at;
            /**
             * isMock is in camel case, unlike the fields around it, so its accessors are getIsMock
             * and setIsMock.
             */
            private int isMock;
            /**
             * is_reward and reward_type are independent ints, so setting one does not change the
             * other.
             */
            private int is_reward;
            private int reward_type;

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

            /**
             * group_name and group_color are two plain Strings, and no format is checked for the
             * colour.
             */
            private String group_name;
            private String group_color;

            public int getReward_type() {
                return reward_type;
            }

            public void setReward_type(int reward_type) {
                this.reward_type = reward_type;
            }

            public int getIsMock() {
                return isMock;
            }

            public void setIsMock(int isMock) {
                this.isMock = isMock;
            }

            public int getIs_reward() {
                return is_reward;
            }

            public void setIs_reward(int is_reward) {
                this.is_reward = is_reward;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getLv() {
                return lv;
            }

            public void setLv(int lv) {
                this.lv = lv;
            }

            public String getLv_name() {
                return lv_name;
            }

            public void setLv_name(String lv_name) {
                this.lv_name = lv_name;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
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

            public String getAvatar() {
                return avatar;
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

            public int getIs_join_meet() {
                return is_join_meet;
            }

            public void setIs_join_meet(int is_join_meet) {
                this.is_join_meet = is_join_meet;
            }

            private int is_join_meet;

            /**
             * Two replies are equal when their ids match, whatever their content: a reply with id
             * 7 and content "a" equals one with id 7 and content "b". For any other type, or for
             * null, it falls back to Object.equals, which compares identity and so returns false.
             * List.contains, indexOf and remove(Object) rely on this, so they find a reply by id
             * alone; if a list holds two entries with id 7, indexOf returns the first.
             */
            @Override
            public boolean equals(Object obj) {
                // instanceof is false for null, so a null argument skips the cast and goes to the
                // fallback.
                if (obj instanceof RepliesEntity) {
                    RepliesEntity entity = (RepliesEntity) obj;
                    // Reads the other reply through getId and this one through its field. Both
                    // read the same id field, so the result is the same whichever reply is the
                    // receiver.
                    return entity.getId() == this.id;
                }
                return super.equals(obj);
            }
        }

        /**
         * Reward block settings and totals: several int switches, a float gold total, text fields,
         * two lists of preset amounts and a list of Rewarder entries. No field is derived from
         * another. For example, rewarder_total_num is kept apart from user_list and is not updated
         * when that list changes.
         */
        public static class RewardEntity {

            /**
             * show_mode and the show_ and open_ ints are stored as given, and no combination of
             * them is enforced.
             */
            private int show_mode;
            private int open_reword_block;
            private int show_cash_block;
            private int show_gold_block;
            /**
             * gold_total_num is a float while reward_total is a String; they are stored
             * independently and neither is converted into the other.
             */
            private float gold_total_num;
            private int rewarder_total_num;
            private String reward_unit;
            private String reward_total;
            private String reward_txt;
            private String default_reply;
            /**
             * step and step_cash hold boxed Float values, so an element may be null. Unboxing a
             * null element into a float throws NullPointerException.
             */
            private List<Float> step;
            private List<Float> step_cash;
            /**
             * Null until set; the list is stored and returned by reference.
             */
            private List<Rewarder> user_list;

            public int getShow_mode() {
                return show_mode;
            }

            public void setShow_mode(int show_mode) {
                this.show_mode = show_mode;
            }

            public int getShow_gold_block() {
                return show_gold_block;
            }

            public void setShow_gold_block(int show_gold_block) {
                this.show_gold_block = show_gold_block;
            }

            public int getShow_cash_block() {
                return show_cash_block;
            }

            public void setShow_cash_block(int show_cash_block) {
                this.show_cash_block = show_cash_block;
            }

            public float getGold_total_num() {
                return gold_total_num;
            }

            public void setGold_total_num(float gold_total_num) {
                this.gold_total_num = gold_total_num;
            }

            public int getRewarder_total_num() {
                return rewarder_total_num;
            }

            public void setRewarder_total_num(int rewarder_total_num) {
                this.rewarder_total_num = rewarder_total_num;
            }

            public String getReward_unit() {
                return reward_unit;
            }

            public void setReward_unit(String reward_unit) {
                this.reward_unit = reward_unit;
            }

            public String getDefault_reply() {
                return default_reply;
            }

            public void setDefault_reply(String default_reply) {
                this.default_reply = default_reply;
            }

            public int getOpen_reword_block() {
                return open_reword_block;
            }

            public void setOpen_reword_block(int open_reword_block) {
                this.open_reword_block = open_reword_block;
            }

            public String getReward_txt() {
                return reward_txt;
            }

            public void setReward_txt(String reward_txt) {
                this.reward_txt = reward_txt;
            }

            public String getReward_total() {
                return reward_total;
            }

            public void setReward_total(String reward_total) {
                this.reward_total = reward_total;
            }

            public List<Rewarder> getUser_list() {
                return user_list;
            }

            public void setUser_list(List<Rewarder> user_list) {
                this.user_list = user_list;
            }

            public List<Float> getStep() {
                return step;
            }

            public void setStep(List<Float> step) {
                this.step = step;
            }

            public List<Float> getStep_cash() {
                return step_cash;
            }

            public void setStep_cash(List<Float> step_cash) {
                this.step_cash = step_cash;
            }

            /**
             * One rewarder entry with just a user id and an avatar string; user_id is 0 and avatar
             * is null when not set.
             */
            public static class Rewarder {

                private int user_id;
                private String avatar;

                public int getUser_id() {
                    return user_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }
            }
        }
    }
}
