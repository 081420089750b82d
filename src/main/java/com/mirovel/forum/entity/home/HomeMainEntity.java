/*
 * Holds the recommended home page response, where ret and text wrap one HomeDataEntity that
 * bundles every block of the page. That object carries the top banners, the entry menu and its row
 * count, the station list, the hot headlines, a weather switch with its data, and the first
 * information-flow items with last_time. TopAdEntity is reused for both the banners and the
 * headlines. Every class here implements Serializable, so the page passes whole through Java
 * serialization only if HomeWeatherEntity and InfoFlowEntity are serializable too.
 */
package com.mirovel.forum.entity.home;

import com.mirovel.forum.entity.weather.HomeWeatherEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 首页推荐栏目数据
 */
public class HomeMainEntity implements Serializable {

    private int ret;
    private String text;
    /**
     * data is null until it is set, so every block must be reached through a null check on
     * getData() first.
     */
    private HomeDataEntity data;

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

    public HomeDataEntity getData() {
        return data;
    }

    public void setData(HomeDataEntity data) {
        this.data = data;
    }

    public static class HomeDataEntity implements Serializable {

        private List<TopAdEntity> top_ad;    //顶部广告
        private List<EntranceEntity> entrance;    //菜单
        /**
         * entrance_row is an int stored apart from the entrance list, and nothing here checks it
         * against the size of the list.
         */
        private int entrance_row;
        private List<SiteIndexEntity> site_index;    //驿站
        private ToutiaoEntity toutiao;    //热点头条
        /**
         * weather_open is an int flag kept beside the weather object, and the two are set
         * independently, so weather can be present while the flag is 0, or absent while the flag
         * is set.
         */
        private int weather_open;
        /**
         * weather uses HomeWeatherEntity from the weather package, the only type in this file
         * imported from another package.
         */
        private HomeWeatherEntity weather;
        private List<InfoFlowEntity> list;    //信息流
        /**
         * The list and last_time here mirror the list and last_time pair in
         * HomeInfoFlowEntity.DataEntity, and last_time is an int there as well.
         */
        private int last_time;

        public List<TopAdEntity> getTop_ad() {
            return top_ad;
        }

        public void setTop_ad(List<TopAdEntity> top_ad) {
            this.top_ad = top_ad;
        }

        public List<EntranceEntity> getEntrance() {
            return entrance;
        }

        public void setEntrance(List<EntranceEntity> entrance) {
            this.entrance = entrance;
        }

        public int getEntrance_row() {
            return entrance_row;
        }

        public void setEntrance_row(int entrance_row) {
            this.entrance_row = entrance_row;
        }

        public List<SiteIndexEntity> getSite_index() {
            return site_index;
        }

        public void setSite_index(List<SiteIndexEntity> site_index) {
            this.site_index = site_index;
        }

        public ToutiaoEntity getToutiao() {
            return toutiao;
        }

        public void setToutiao(ToutiaoEntity toutiao) {
            this.toutiao = toutiao;
        }

        public int getWeather_open() {
            return weather_open;
        }

        public void setWeather_open(int weather_open) {
            this.weather_open = weather_open;
        }

        public HomeWeatherEntity getWeather() {
            return weather;
        }

        public void setWeather(HomeWeatherEntity weather) {
            this.weather = weather;
        }

        public List<InfoFlowEntity> getList() {
            return list;
        }

        public void setList(List<InfoFlowEntity> list) {
            this.list = list;
        }

        public int getLast_time() {
            return last_time;
        }

        public void setLast_time(int last_time) {
            this.last_time = last_time;
        }

        /**
         * One banner or headline entry: img and name for display, url and direct_url as link
         * targets, type and to_type with to_id describing a target, and the int flags is_ad,
         * is_need_login and is_skip. ToutiaoEntity reuses this class for its headlines, so a
         * change here changes both blocks.
         */
        public static class TopAdEntity implements Serializable {

            private int id;
            private String name;
            private String img;
            private String url;
            private int type;
            /**
             * to_id is a String while id is an int, so comparing ids across the two needs a
             * conversion.
             */
            private String to_id;
            private int to_type;
            private int is_ad;
            /**
             * is_need_login, like is_ad and is_skip, is an int that reads 0 when it was never set.
             */
            private int is_need_login;
            private int is_skip;
            private String direct_url;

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

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTo_id() {
                return to_id;
            }

            public void setTo_id(String to_id) {
                this.to_id = to_id;
            }

            public int getTo_type() {
                return to_type;
            }

            public void setTo_type(int to_type) {
                this.to_type = to_type;
            }

            public int getIs_ad() {
                return is_ad;
            }

            public void setIs_ad(int is_ad) {
                this.is_ad = is_ad;
            }

            public int getIs_need_login() {
                return is_need_login;
            }

            public void setIs_need_login(int is_need_login) {
                this.is_need_login = is_need_login;
            }

            public int getIs_skip() {
                return is_skip;
            }

            public void setIs_skip(int is_skip) {
                this.is_skip = is_skip;
            }

            public String getDirect_url() {
                return direct_url;
            }

            public void setDirect_url(String direct_url) {
                this.direct_url = direct_url;
            }

        }

        /**
         * One menu entry. Unlike TopAdEntity, its id is a String, and it uses icon and record_id
         * where TopAdEntity uses img, to_id and to_type.
         */
        public static class EntranceEntity implements Serializable {

            private String id;
            private String name;
            private String icon;
            private String url;
            private int type;
            private String record_id;
            private int is_need_login;
            private int is_skip;
            private String direct_url;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getRecord_id() {
                return record_id;
            }

            public void setRecord_id(String record_id) {
                this.record_id = record_id;
            }

            public int getIs_need_login() {
                return is_need_login;
            }

            public void setIs_need_login(int is_need_login) {
                this.is_need_login = is_need_login;
            }

            public int getIs_skip() {
                return is_skip;
            }

            public void setIs_skip(int is_skip) {
                this.is_skip = is_skip;
            }

            public String getDirect_url() {
                return direct_url;
            }

            public void setDirect_url(String direct_url) {
                this.direct_url = direct_url;
            }

        }

        /**
         * One station entry, with the same link fields as EntranceEntity but an int id and a desc
         * line in place of an icon, so the two classes cannot be swapped even where their fields
         * overlap.
         */
        public static class SiteIndexEntity implements Serializable {

            private int id;
            private String name;
            private String desc;
            private String url;
            private int type;
            private String record_id;
            private int is_need_login;
            private int is_skip;
            /**
             * is_skip and direct_url appear in TopAdEntity, EntranceEntity and SiteIndexEntity
             * alike, so code that follows links can read all three through the same two values.
             */
            private String direct_url;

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

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getRecord_id() {
                return record_id;
            }

            public void setRecord_id(String record_id) {
                this.record_id = record_id;
            }

            public int getIs_need_login() {
                return is_need_login;
            }

            public void setIs_need_login(int is_need_login) {
                this.is_need_login = is_need_login;
            }

            public int getIs_skip() {
                return is_skip;
            }

            public void setIs_skip(int is_skip) {
                this.is_skip = is_skip;
            }

            public String getDirect_url() {
                return direct_url;
            }

            public void setDirect_url(String direct_url) {
                this.direct_url = direct_url;
            }

        }

        /**
         * Groups the headline block: toutiao_set is a single TopAdEntity and toutiao_list is a
         * list of them, both using the banner shape, and either stays null when it was never set.
         */
        public static class ToutiaoEntity implements Serializable {

            private TopAdEntity toutiao_set;
            private List<TopAdEntity> toutiao_list;

            public TopAdEntity getToutiao_set() {
                return toutiao_set;
            }

            public void setToutiao_set(TopAdEntity toutiao_set) {
                this.toutiao_set = toutiao_set;
            }

            public List<TopAdEntity> getToutiao_list() {
                return toutiao_list;
            }

            public void setToutiao_list(List<TopAdEntity> toutiao_list) {
                this.toutiao_list = toutiao_list;
            }

        }
    }
}
