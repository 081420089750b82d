/*
 * Holds a list of DataEntity entries, each pairing a String pushtime with one ItemsEntity that has
 * a single HeaderEntity and a list of BodyEntity. All classes are mutable beans without logic;
 * getters hand back the exact references that were set, unset objects and lists stay null and
 * unset ints stay 0. A caller walks data, then items, then header or body, checking each step for
 * null.
 */
package com.mirovel.forum.entity.home;

import java.util.List;

public class HomeHotEntity {

    private int ret;
    private String text;
    /**
     * Unlike HomeDynamicEntity, data here is a List rather than a single object, so a caller must
     * handle both a null list and an empty one before iterating.
     */
    private List<DataEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * Kept as a String; nothing here parses it, so any ordering of entries by time is left to
         * the caller.
         */
        private String pushtime;
        private ItemsEntity items;

        public void setPushtime(String pushtime) {
            this.pushtime = pushtime;
        }

        public void setItems(ItemsEntity items) {
            this.items = items;
        }

        public String getPushtime() {
            return pushtime;
        }

        public ItemsEntity getItems() {
            return items;
        }

        public static class ItemsEntity {

            /**
             * One header per ItemsEntity but a list of bodies, and the two are set separately, so
             * header may be null while body has items, or the other way round.
             */
            private HeaderEntity header;
            private List<BodyEntity> body;

            public void setHeader(HeaderEntity header) {
                this.header = header;
            }

            public void setBody(List<BodyEntity> body) {
                this.body = body;
            }

            public HeaderEntity getHeader() {
                return header;
            }

            public List<BodyEntity> getBody() {
                return body;
            }

            public static class HeaderEntity {

                private int type;
                private int dataid;
                private String new_title;
                private String url;
                private String cover;

                public void setType(int type) {
                    this.type = type;
                }

                public void setDataid(int dataid) {
                    this.dataid = dataid;
                }

                public void setNew_title(String new_title) {
                    this.new_title = new_title;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public int getType() {
                    return type;
                }

                public int getDataid() {
                    return dataid;
                }

                public String getNew_title() {
                    return new_title;
                }

                public String getUrl() {
                    return url;
                }

                public String getCover() {
                    return cover;
                }
            }

            /**
             * Has the same five fields and accessors as HeaderEntity but is a distinct type, so a
             * HeaderEntity cannot go into the body list without copying its values into a new
             * BodyEntity.
             */
            public static class BodyEntity {

                /**
                 * type and dataid are ints that default to 0 when unset, and nothing in this class
                 * gives type any meaning.
                 */
                private int type;
                private int dataid;
                private String new_title;
                private String url;
                private String cover;

                public void setType(int type) {
                    this.type = type;
                }

                public void setDataid(int dataid) {
                    this.dataid = dataid;
                }

                public void setNew_title(String new_title) {
                    this.new_title = new_title;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public int getType() {
                    return type;
                }

                public int getDataid() {
                    return dataid;
                }

                public String getNew_title() {
                    return new_title;
                }

                public String getUrl() {
                    return url;
                }

                public String getCover() {
                    return cover;
                }
            }
        }
    }
}
