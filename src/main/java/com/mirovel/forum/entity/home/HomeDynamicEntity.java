/*
 * Holds a three-level tree of plain values: an outer object with an int ret, a String text and one
 * DataEntity, which carries four int fields and a list of ListEntity items, each of which may in
 * turn hold a list of AttachesEntity. Every class is a mutable bean with no logic: setters store
 * the given reference as is and getters return that same reference, so nothing is copied, checked
 * or defaulted beyond Java's own 0 for ints and null for objects. Callers fill it through the
 * setters, by hand or through a tool that binds by property name, then walk down from data to list
 * to attaches, checking each level for null.
 */
package com.mirovel.forum.entity.home;

import java.util.List;

/**
 * Nothing in this class ties ret or text to data, so data can be null whatever ret holds, and a
 * caller reading data must check it first.
 */
public class HomeDynamicEntity {

    private int ret;
    private String text;
    /**
     * Null until setData is called; getData then returns that same DataEntity instance, so changes
     * made through the returned object are seen by this one too.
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
     * A static nested class, so it can be built without an outer object, e.g. new
     * HomeDynamicEntity.DataEntity(), and attached later with setData.
     */
    public static class DataEntity {

        /**
         * The four int fields default to 0 when never set, which cannot be told apart from a value
         * of 0 that was set on purpose.
         */
        private int last_side_id;
        private int last_post_id;
        private int update_num;
        /**
         * Held as an int, not a boolean, and no range is enforced, so any int is kept, not only 0
         * or 1.
         */
        private int has_unread_hot;
        /**
         * The list passed to setList is stored without a copy, so adding or removing items through
         * getList changes the caller's list; it stays null if never set.
         */
        private List<ListEntity> list;

        /**
         * Accessor names keep the underscore spelling of the fields, e.g. setLast_side_id and
         * getLast_side_id give the bean property last_side_id, so renaming a field or an accessor
         * changes the property name that name-based tools see.
         */
        public void setLast_side_id(int last_side_id) {
            this.last_side_id = last_side_id;
        }

        public void setLast_post_id(int last_post_id) {
            this.last_post_id = last_post_id;
        }

        public void setUpdate_num(int update_num) {
            this.update_num = update_num;
        }

        public void setHas_unread_hot(int has_unread_hot) {
            this.has_unread_hot = has_unread_hot;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public int getLast_side_id() {
            return last_side_id;
        }

        public int getLast_post_id() {
            return last_post_id;
        }

        public int getUpdate_num() {
            return update_num;
        }

        public int getHas_unread_hot() {
            return has_unread_hot;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * One item of the list, and every scalar field here is a String, including those named as
         * counts or ids, so callers get text back and must convert it themselves.
         */
        public static class ListEntity {

            private String type;
            private String from_id;
            private String from_name;
            private String target_id;
            private String url;
            private String title;
            private String cover;
            private String source_id;
            private String source;
            /**
             * The _num fields, attaches_num through person_num and push_num, are Strings; e.g.
             * "12" must be parsed to 12 before any arithmetic, a null or non-numeric value makes
             * Integer.parseInt throw, and comparing them as text puts "9" after "12".
             */
            private String attaches_num;
            private String likes_num;
            private String views_num;
            private String replies_num;
            private String post_num;
            private String person_num;
            private String reason;
            private String author_id;
            private String author;
            private String gender;
            /**
             * vip_id and vipid are two separate fields with their own accessors; setting one
             * leaves the other unchanged and, if never set, null.
             */
            private String vip_id;
            private String avatar;
            private String push_at;
            private String push_num;
            private String title_type;
            private String description;
            private String vipid;
            private String sort;
            private String threadtype;
            private String isfriend;
            private String show_type;
            private String to_type;
            /**
             * Null until setAttaches is called, and nothing keeps its size equal to attaches_num,
             * so the two can disagree.
             */
            private List<AttachesEntity> attaches;

            public void setType(String type) {
                this.type = type;
            }

            public void setFrom_id(String from_id) {
                this.from_id = from_id;
            }

            public void setFrom_name(String from_name) {
                this.from_name = from_name;
            }

            public void setTarget_id(String target_id) {
                this.target_id = target_id;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setSource_id(String source_id) {
                this.source_id = source_id;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setAttaches_num(String attaches_num) {
                this.attaches_num = attaches_num;
            }

            public void setLikes_num(String likes_num) {
                this.likes_num = likes_num;
            }

            public void setViews_num(String views_num) {
                this.views_num = views_num;
            }

            public void setReplies_num(String replies_num) {
                this.replies_num = replies_num;
            }

            public void setPost_num(String post_num) {
                this.post_num = post_num;
            }

            public void setPerson_num(String person_num) {
                this.person_num = person_num;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public void setAuthor_id(String author_id) {
                this.author_id = author_id;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setVip_id(String vip_id) {
                this.vip_id = vip_id;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setPush_at(String push_at) {
                this.push_at = push_at;
            }

            public void setPush_num(String push_num) {
                this.push_num = push_num;
            }

            public void setTitle_type(String title_type) {
                this.title_type = title_type;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setVipid(String vipid) {
                this.vipid = vipid;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setThreadtype(String threadtype) {
                this.threadtype = threadtype;
            }

            public void setIsfriend(String isfriend) {
                this.isfriend = isfriend;
            }

            public void setShow_type(String show_type) {
                this.show_type = show_type;
            }

            public void setTo_type(String to_type) {
                this.to_type = to_type;
            }

            public void setAttaches(List<AttachesEntity> attaches) {
                this.attaches = attaches;
            }

            public String getType() {
                return type;
            }

            public String getFrom_id() {
                return from_id;
            }

            public String getFrom_name() {
                return from_name;
            }

            public String getTarget_id() {
                return target_id;
            }

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getSource_id() {
                return source_id;
            }

            public String getSource() {
                return source;
            }

            public String getAttaches_num() {
                return attaches_num;
            }

            public String getLikes_num() {
                return likes_num;
            }

            public String getViews_num() {
                return views_num;
            }

            public String getReplies_num() {
                return replies_num;
            }

            public String getPost_num() {
                return post_num;
            }

            public String getPerson_num() {
                return person_num;
            }

            public String getReason() {
                return reason;
            }

            public String getAuthor_id() {
                return author_id;
            }

            public String getAuthor() {
                return author;
            }

            public String getGender() {
                return gender;
            }

            public String getVip_id() {
                return vip_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getPush_at() {
                return push_at;
            }

            public String getPush_num() {
                return push_num;
            }

            public String getTitle_type() {
                return title_type;
            }

            public String getDescription() {
                return description;
            }

            public String getVipid() {
                return vipid;
            }

            public String getSort() {
                return sort;
            }

            public String getThreadtype() {
                return threadtype;
            }

            public String getIsfriend() {
                return isfriend;
            }

            public String getShow_type() {
                return show_type;
            }

            public String getTo_type() {
                return to_type;
            }

            public List<AttachesEntity> getAttaches() {
                return attaches;
            }

            /**
             * A different type from InfoFlowEntity.AttacheEntity: here the image address is
             * attachurl and width and height are Strings, so moving data between the two needs a
             * field rename and parsing.
             */
            public static class AttachesEntity {

                private String attachurl;
                /**
                 * Width and height are text, so a size like "640" must be parsed before any
                 * aspect-ratio arithmetic, and a null or empty value makes Integer.parseInt throw.
                 */
                private String width;
                private String height;

                public void setAttachurl(String attachurl) {
                    this.attachurl = attachurl;
                }

                public void setWidth(String width) {
                    this.width = width;
                }

                public void setHeight(String height) {
                    this.height = height;
                }

                public String getAttachurl() {
                    return attachurl;
                }

                public String getWidth() {
                    return width;
                }

                public String getHeight() {
                    return height;
                }
            }
        }
    }
}
