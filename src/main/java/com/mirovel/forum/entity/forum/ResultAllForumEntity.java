/*
 * Models a response of ret, text and a DataEntity holding a list of top-level forums, each with
 * its own list of subforums. Top-level entries carry an int fid, a name, a showextra code and an
 * isSelected flag that starts false. Subforum entries carry a String fid, is_skip and url, plus
 * the same default_order, is_sort and type fields seen in ForumListActivityEntity.DataEntity. All
 * members are plain getters and setters with no logic.
 */
package com.mirovel.forum.entity.forum;

import java.util.List;

public class ResultAllForumEntity {

    private int ret;
    private String text;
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
         * Null until setForums is called, and the list keeps whatever order the setter received.
         */
        private List<ForumsEntity> forums;

        public void setForums(List<ForumsEntity> forums) {
            this.forums = forums;
        }

        public List<ForumsEntity> getForums() {
            return forums;
        }

        public static class ForumsEntity {
            private int fid;
            private String name;
            private int showextra;
            private List<SubforumEntity> subforum;
            /**
             * Starts false and changes only through setIsSelected. Nothing here clears it on other
             * entries, so keeping a single selection is up to the caller.
             */
            private boolean isSelected=false;

            public void setFid(int fid) {
                this.fid = fid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setShowextra(int showextra) {
                this.showextra = showextra;
            }

            public void setSubforum(List<SubforumEntity> subforum) {
                this.subforum = subforum;
            }

            public int getFid() {
                return fid;
            }

            public String getName() {
                return name;
            }

            public int getShowextra() {
                return showextra;
            }

            public List<SubforumEntity> getSubforum() {
                return subforum;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setIsSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }

            /**
             * fid here is a String while the parent's fid is an int, so matching a subforum to a
             * board id needs a conversion on one side.
             */
            public static class SubforumEntity {
                private String fid;
                private String name;
                private String logo;
                private int isfavor;
                /**
                 * favors is a String here but an int in
                 * ForumListActivityEntity.DataEntity.ForumEntity.
                 */
                private String favors;

                public int getIs_skip() {
                    return is_skip;
                }

                public void setIs_skip(int is_skip) {
                    this.is_skip = is_skip;
                }

                /**
                 * is_skip and url sit side by side, but no code here requires url to be set when
                 * is_skip is nonzero.
                 */
                private int is_skip;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                private String url;

                public int getDefault_order() {
                    return default_order;
                }

                public void setDefault_order(int default_order) {
                    this.default_order = default_order;
                }

                /**
                 * Defaults to 0 when unset, the same default as default_order in
                 * ForumListActivityEntity.DataEntity.
                 */
                private int default_order;

                public int getIs_sort() {
                    return is_sort;
                }

                public void setIs_sort(int is_sort) {
                    this.is_sort = is_sort;
                }

                private int is_sort;

                public ThemeTypeEntity getType() {
                    return type;
                }



                public void setType(ThemeTypeEntity type) {
                    this.type = type;
                }

                /**
                 * Null until setType is called. The setter stores the reference it is given as it
                 * is.
                 */
                private ThemeTypeEntity type;

                public void setFid(String fid) {
                    this.fid = fid;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public void setIsfavor(int isfavor) {
                    this.isfavor = isfavor;
                }

                public void setFavors(String favors) {
                    this.favors = favors;
                }

                public String getFid() {
                    return fid;
                }

                public String getName() {
                    return name;
                }

                public String getLogo() {
                    return logo;
                }

                public int getIsfavor() {
                    return isfavor;
                }

                public String getFavors() {
                    return favors;
                }
            }
        }
    }
}
