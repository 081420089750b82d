/*
 * Holds one entry's name, url, logo and cover strings and several integer codes as plain mutable
 * fields, each with a getter and setter and no checks or logic.
 */
package com.mirovel.forum.entity.discover;

public class DiscoverDetailEntity {
        /**
         * Fields have package access, so classes in the same package can read and write them
         * without the accessors. Unset ints stay 0 and unset strings stay null.
         */
        int id;
        String name;
        String url;
        String logo;
        int belong_type;
        int belong_id;
        String cover;
        int show_model;
        int is_ad;

        /**
         * Accessor names keep the underscores of the fields, so show_tag, is_need_login and the
         * other codes keep those exact property names for any tool that maps by getter or field
         * name.
         */
        public int getShow_tag() {
                return show_tag;
        }

        public void setShow_tag(int show_tag) {
                this.show_tag = show_tag;
        }

        int show_tag;

        public int getIs_need_login() {
                return is_need_login;
        }

        public void setIs_need_login(int is_need_login) {
                this.is_need_login = is_need_login;
        }

        int is_need_login;// 0 游客  1 登录用户


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getBelong_type() {
        return belong_type;
    }

    public void setBelong_type(int belong_type) {
        this.belong_type = belong_type;
    }

    public int getBelong_id() {
        return belong_id;
    }

    public void setBelong_id(int belong_id) {
        this.belong_id = belong_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getShow_model() {
        return show_model;
    }

    public void setShow_model(int show_model) {
        this.show_model = show_model;
    }

    public int getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(int is_ad) {
        this.is_ad = is_ad;
    }
}
