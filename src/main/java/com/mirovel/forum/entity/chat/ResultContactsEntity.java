/*
 * Models the address-book response: a status code, a message and a data block that splits contacts
 * into a fixed list of pinned entries and a list of letter groups, each group holding its own
 * contact list. Data flows top-down: getData returns ContactsDataEntity, whose getList returns
 * ContactsEntity groups, whose getList returns ContactsDetailEntity rows. The classes are plain
 * holders with no logic, so ordering, grouping and deduplication come from whoever fills them. The
 * sample repeats the same user_id within a group, and nothing here removes such repeats.
 */
package com.mirovel.forum.entity.chat;

import java.util.ArrayList;
import java.util.List;

/**
 *  获取通讯录实体
 */

public class ResultContactsEntity {


    /**
     * ret : 0
     * text : text
     * data : {"fixed":[{"target_type":0,"target_val":"0","avatar":"xxxx","nickname":"企业小秘书"},{"target_type":0,"target_val":"0","avatar":"xxxx","nickname":"企业大掌柜"}],"list":[{"letter":"A","list":[{"user_id":1,"avatar":"xxx","nickname":"昵称","is_friend":1},{"user_id":1,"avatar":"xxx","nickname":"昵称","is_friend":1}]},{"letter":"B","list":[{"user_id":2,"avatar":"xxx","nickname":"昵称","is_friend":1},{"user_id":2,"avatar":"xxx","nickname":"昵称","is_friend":1},{"user_id":2,"avatar":"xxx","nickname":"昵称","is_friend":1}]}]}
     */

    private int ret;
    private String text;
    /**
     * data is null until setData is called, so callers reaching fixed or list must check it first.
     */
    private ContactsDataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(ContactsDataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public ContactsDataEntity getData() {
        return data;
    }

    public static class ContactsDataEntity {
        /**
         * Both lists start as empty ArrayLists, so getFixed and getList return an empty list
         * rather than null on a fresh object. A setter passing null replaces that list, and the
         * getter then returns null.
         */
        private List<FixedEntity> fixed = new ArrayList<>();
        private List<ContactsEntity> list = new ArrayList<>();

        public void setFixed(List<FixedEntity> fixed) {
            this.fixed = fixed;
        }

        public void setList(List<ContactsEntity> list) {
            this.list = list;
        }

        public List<FixedEntity> getFixed() {
            return fixed;
        }

        public List<ContactsEntity> getList() {
            return list;
        }

        /**
         * One letter group: letter is the heading string, for example A in the sample, and list
         * holds the contacts filed under it.
         */
        public static class ContactsEntity {
            /**
             * letter : A
             * list : [{"user_id":1,"avatar":"xxx","nickname":"昵称","is_friend":1},{"user_id":1,"avatar":"xxx","nickname":"昵称","is_friend":1}]
             */

            private String letter;
            /**
             * Unlike the two lists in ContactsDataEntity, this list starts as null, so a group
             * created without setList returns null from getList.
             */
            private List<ContactsDetailEntity> list;

            public void setLetter(String letter) {
                this.letter = letter;
            }

            public void setList(List<ContactsDetailEntity> list) {
                this.list = list;
            }

            public String getLetter() {
                return letter;
            }

            public List<ContactsDetailEntity> getList() {
                return list;
            }

            public static class ContactsDetailEntity {
                /**
                 * user_id : 1
                 * avatar : xxx
                 * nickname : 昵称
                 * is_friend : 1
                 */

                private int user_id;
                private String avatar;
                private String nickname;
                /**
                 * is_friend is an int flag stored as given. user_id defaults to 0 when unset and,
                 * as the sample shows, can repeat across rows.
                 */
                private int is_friend;

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setIs_friend(int is_friend) {
                    this.is_friend = is_friend;
                }

                public int getUser_id() {
                    return user_id;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getNickname() {
                    return nickname;
                }

                public int getIs_friend() {
                    return is_friend;
                }
            }
        }

        /**
         * A pinned entry addressed by target_type and target_val rather than by a user_id.
         * target_val is a string, such as "0" in the sample, while target_type is an int, so the
         * two are compared differently.
         */
        public static class FixedEntity {
            /**
             * target_type : 0
             * target_val : 0
             * avatar : xxxx
             * nickname : 企业小秘书
             */

            private int target_type;
            private String target_val;
            private String avatar;
            private String nickname;

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setTarget_val(String target_val) {
                this.target_val = target_val;
            }

            public void setTarget_type(int target_type) {
                this.target_type = target_type;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getTarget_val() {
                return target_val;
            }

            public int getTarget_type() {
                return target_type;
            }
        }
    }
}
