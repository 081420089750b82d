/*
 * Holds a result envelope of ret code, text message and one HotPlateEntity, whose two lists,
 * attention and recommend, each carry entries of fid, name and logo. Unlike the forum plate
 * result, none of these classes implements Serializable. Setters store the passed references as
 * they are, and getters hand the same references back.
 */
package com.mirovel.forum.entity.forum;

import java.util.List;

public class ResultHotPlateEntity {

    private int ret;
    private String text;
    /**
     * A single object rather than a list; null until setData is called, so callers must check it
     * before reaching either of the two lists.
     */
    private HotPlateEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(HotPlateEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public HotPlateEntity getData() {
        return data;
    }

    public static class HotPlateEntity {
        private List<AttentionEntity> attention;
        private List<RecommendEntity> recommend;

        public void setAttention(List<AttentionEntity> attention) {
            this.attention = attention;
        }

        public void setRecommend(List<RecommendEntity> recommend) {
            this.recommend = recommend;
        }

        public List<AttentionEntity> getAttention() {
            return attention;
        }

        public List<RecommendEntity> getRecommend() {
            return recommend;
        }

        /**
         * RecommendEntity and AttentionEntity have the same three fields but are separate types,
         * so a list of one cannot be passed to the other's setter, and any change to the shape has
         * to be made in both.
         */
        public static class RecommendEntity {

            private int fid;
            private String name;
            private String logo;

            public void setFid(int fid) {
                this.fid = fid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public int getFid() {
                return fid;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }
        }

        public static class AttentionEntity {

            private int fid;
            private String name;
            private String logo;

            public void setFid(int fid) {
                this.fid = fid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public int getFid() {
                return fid;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
