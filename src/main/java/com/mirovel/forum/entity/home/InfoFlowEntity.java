/*
 * Describes one information-flow item as a Serializable bean, with int constants naming the show
 * modes it accepts and a nested AttacheEntity list for its images. isSupportShowMode is the only
 * logic: it reads show_mode through its getter and compares it with the six mode constants.
 * Everything else is plain storage, so show_mode must be set before asking whether an item is
 * supported.
 */
package com.mirovel.forum.entity.home;

import java.io.Serializable;
import java.util.List;

/**
 * Description :信息流实体类
 */
public class InfoFlowEntity implements Serializable {
    /**
     * 0:默认
     */
    public static final int MODE_DEFAULT = 0;
    /**
     * 1:简单模式
     */
    public static final int MODE_SIMPLE = 1;
    /**
     * 4:多图模式
     */
    public static final int MODE_MULTI = 4;

    // 8 专题头部
    public static final int MODE_SUBJECT_HEAD = 8;
    // 9 专题底部
    public static final int MODE_SUBJECT_FOOT = 9;

    //10 横幅
    public static final int MODE_BANNER = 10;


    /**
     * An int that defaults to 0, so an item whose show_mode was never set equals MODE_DEFAULT and
     * passes isSupportShowMode.
     */
    private int show_mode;
    private String tag_color;   //标签颜色
    private String tag_text;    //标签文字
    private String title;       //信息标题
    private String author;
    private List<AttacheEntity> attaches;//多图数据
    /**
     * Set apart from attaches; nothing checks that it equals attaches.size(), and attaches may be
     * null while attach_num is nonzero.
     */
    private int attach_num;
    private int to_type;
    private int to_id;
    private String to_url;
    private int is_skip;
    private String direct_url;
    private int camera_icon;
    private int play_button;
    private String time_text;
    private String time_color;
    private int title_tips;
    /**
     * Both hold text, so a duration or a count must be parsed by the caller before any arithmetic
     * or numeric sorting.
     */
    private String video_time;      //视频时长
    private String view_num;        //浏览次数
    private String desc;
    private int advert_id;
    private int uqid;

    // 只接受上面列出的显示模式
    public boolean isSupportShowMode() {
        // Accepts the listed constants only: e.g. show_mode 4 matches MODE_MULTI and returns true,
        // while 2, 3 or 5 to 7 match none and return false; a new mode constant needs its own
        // clause here, or items in that mode are rejected.
        return this.getShow_mode() == MODE_DEFAULT || this.getShow_mode() == MODE_SIMPLE ||
                this.getShow_mode() == MODE_MULTI || this.getShow_mode() == MODE_SUBJECT_HEAD
                || this.getShow_mode() == MODE_SUBJECT_FOOT || this.getShow_mode() == MODE_BANNER;
    }

    public int getIs_skip() {
        return is_skip;
    }

    public void setIs_skip(int is_skip) {
        this.is_skip = is_skip;
    }

    public int getCamera_icon() {
        return camera_icon;
    }

    public void setCamera_icon(int camera_icon) {
        this.camera_icon = camera_icon;
    }

    public String getDirect_url() {
        return direct_url;
    }

    public void setDirect_url(String direct_url) {
        this.direct_url = direct_url;
    }

    public void setAdvert_id(int advert_id) {
        this.advert_id = advert_id;
    }

    public int getAdvert_id() {
        return advert_id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setUqid(int uqid) {
        this.uqid = uqid;
    }

    public int getUqid() {
        return uqid;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getView_num() {
        return view_num;
    }

    public void setAttaches(List<AttacheEntity> attaches) {
        this.attaches = attaches;
    }

    public List<AttacheEntity> getAttaches() {
        return attaches;
    }

    public void setShow_mode(int show_mode) {
        this.show_mode = show_mode;
    }

    public int getShow_mode() {
        return show_mode;
    }

    public void setTag_color(String tag_color) {
        this.tag_color = tag_color;
    }

    public String getTag_color() {
        return tag_color;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }

    public String getTime_text() {
        return time_text;
    }

    public void setTo_type(int to_type) {
        this.to_type = to_type;
    }

    public int getTo_type() {
        return to_type;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }

    public String getTag_text() {
        return tag_text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setAttach_num(int attach_num) {
        this.attach_num = attach_num;
    }

    public int getAttach_num() {
        return attach_num;
    }

    public void setTo_id(int to_id) {
        this.to_id = to_id;
    }

    public int getTo_id() {
        return to_id;
    }

    public void setTo_url(String to_url) {
        this.to_url = to_url;
    }

    public String getTo_url() {
        return to_url;
    }

    public void setPlay_button(int play_button) {
        this.play_button = play_button;
    }

    public int getPlay_button() {
        return play_button;
    }

    public void setTime_color(String time_color) {
        this.time_color = time_color;
    }

    public String getTime_color() {
        return time_color;
    }

    public int getTitle_tips() {
        return title_tips;
    }

    public void setTitle_tips(int title_tips) {
        this.title_tips = title_tips;
    }


    /**
     * Must stay Serializable because attaches holds these objects: serializing an InfoFlowEntity
     * with a non-empty list writes each element, and a non-serializable element type raises
     * NotSerializableException; the List passed to setAttaches must itself be serializable, e.g.
     * an ArrayList.
     */
    public static class AttacheEntity implements Serializable {


        private String url;
        /**
         * Ints that default to 0, so an unset size reads as 0 and any caller dividing by height or
         * width must guard against it.
         */
        private int height;
        private int width;

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }
    }

}
