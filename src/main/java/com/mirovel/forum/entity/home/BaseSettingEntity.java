/*
 * Holds a settings result: a ret code, a text message and a DataEntity carrying many independent
 * server values, such as compress rates, currency names and addresses, default forum ids, ints
 * named open_* and is_*, phone registration options and limits. DataEntity is a flat set of fields
 * with getters and setters and no cross-field rules, so the order in which setters run does not
 * matter. Int fields read as 0 and object fields as null until set. Three getters substitute ""
 * for null, and getAdmin_icon also passes a non-null value through ImageUtil.encodeHash.
 */
package com.mirovel.forum.entity.home;

import com.mirovel.forum.entity.PhoneLimitEntity;
import com.mirovel.forum.util.ImageUtil;

import java.util.List;

public class BaseSettingEntity {

    private int ret;
    private String text;
    /**
     * Null until setData runs, so reading any setting needs a null check on getData first.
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
         * Both compress rates are Strings; this class neither parses them nor checks a range, so
         * callers converting them to numbers must handle bad text.
         */
        private String forum_compress_rate;
        private String side_compress_rate;
        /**
         * wap_token and third_app_token are plain Strings returned exactly as set, with no null
         * fallback.
         */
        private String wap_token;
        private String money_name;
        private String money_url;
        /**
         * rvrc_name/rvrc_url and shake_name/shake_url are each two independent Strings with
         * separate setters, so one half of a pair can be set while the other stays null.
         */
        private String rvrc_name;
        private String rvrc_url;
        private String shake_name;
        private String shake_url;
        /**
         * default_fid and default_feedback_fid are int, so an absent value reads as 0, while their
         * matching name fields read as null.
         */
        private int default_fid;
        private String default_fname;
        private int default_feedback_fid;
        private String default_feedback_fname;
        private String search_url;
        private String third_app_token;
        private int title_must;
        /**
         * mall_url, invite_url, search_url and the other address strings are stored and returned
         * without any check or encoding.
         */
        private String mall_url;
        private String invite_url;
        private int open_reward;
        private int open_pay;
        /**
         * An int with no unit or lower bound enforced here; 0 is both the default and a valid
         * stored value.
         */
        private int pay_charge_min;
        /**
         * This gold_name getter has no null fallback, unlike the same-named getter in
         * ResultGoldLevelEntity.GoldLevelEntity, which returns "" for null.
         */
        private String gold_name;
        private String gold_url;
        /**
         * open_happy_dns and the other open_* ints are stored as is; this class does not map them
         * to booleans, so callers decide which values count as on.
         */
        private int open_happy_dns;
        private String admin_username;
        private String admin_icon;
        private int admin_uid;
        /**
         * default_fid_issort is an int while default_fid_type is a String; the two are set
         * separately and nothing here keeps them consistent.
         */
        private int default_fid_issort;
        private String default_fid_type;
        /**
         * is_login is an int but is_admin is a String, so callers compare is_login as a number and
         * is_admin as text, and getIs_admin may return null.
         */
        private int  is_login;
        private String is_admin;
        /**
         * An int with no unit or range check attached; 0 when unset.
         */
        private int video_time_max;
        private String wallet_notice_url;
        private int is_need_hide;
        /**
         * Kept by reference: getAllowdomain returns the same list object passed to setAllowdomain,
         * or null when it was never set.
         */
        private List<String> allowdomain;
        private int open_custom_meet;
        private String custom_meet_url;
        private int home_page_publish;
        private int is_open_rename;
        /**
         * is_open_rename and rename_card_url are independent, so an address can be present while
         * the int is 0.
         */
        private String rename_card_url;
        /**
         * The only boolean field; its getter uses the is-prefix form isOpen_radar rather than
         * getOpen_radar.
         */
        private boolean open_radar;

        /**
         * default_order is a String passed through unchanged; nothing here restricts it to a fixed
         * set of values.
         */
        private String default_order;
        private int open_national;
        private int open_phone_reg;
        /**
         * default_national_id, default_national_country and default_national_prefix are three
         * separate fields, with no check that they describe the same entry.
         */
        private int default_national_id;
        private String default_national_country;
        private String default_national_prefix;
        /**
         * PhoneLimitEntity comes from com.mirovel.forum.entity and is held by reference; null
         * until setPhone_limit is called.
         */
        private PhoneLimitEntity phone_limit;
        private int tag_limit;

        public int getOpen_national() {
            return open_national;
        }

        public void setOpen_national(int open_national) {
            this.open_national = open_national;
        }

        public int getOpen_phone_reg() {
            return open_phone_reg;
        }

        public void setOpen_phone_reg(int open_phone_reg) {
            this.open_phone_reg = open_phone_reg;
        }

        public int getDefault_national_id() {
            return default_national_id;
        }

        public void setDefault_national_id(int default_national_id) {
            this.default_national_id = default_national_id;
        }

        public String getDefault_national_country() {
            return default_national_country;
        }

        public void setDefault_national_country(String default_national_country) {
            this.default_national_country = default_national_country;
        }

        public String getDefault_national_prefix() {
            return default_national_prefix;
        }

        public void setDefault_national_prefix(String default_national_prefix) {
            this.default_national_prefix = default_national_prefix;
        }

        public PhoneLimitEntity getPhone_limit() {
            return phone_limit;
        }

        public void setPhone_limit(PhoneLimitEntity phone_limit) {
            this.phone_limit = phone_limit;
        }

        public int getTag_limit() {
            return tag_limit;
        }

        public void setTag_limit(int tag_limit) {
            this.tag_limit = tag_limit;
        }



        public int getIs_open_rename() {
            return is_open_rename;
        }

        public void setIs_open_rename(int is_open_rename) {
            this.is_open_rename = is_open_rename;
        }

        public String getRename_card_url() {
            return rename_card_url;
        }

        public void setRename_card_url(String rename_card_url) {
            this.rename_card_url = rename_card_url;
        }

        public String getDefault_order() {
            return default_order;
        }

        public void setDefault_order(String default_order) {
            this.default_order = default_order;
        }

        public int getHome_page_publish() {
            return home_page_publish;
        }

        public void setHome_page_publish(int home_page_publish) {
            this.home_page_publish = home_page_publish;
        }

        public String getDefault_fid_type() {
            return default_fid_type;
        }

        public void setDefault_fid_type(String default_fid_type) {
            this.default_fid_type = default_fid_type;
        }

        public int getDefault_fid_issort() {
            return default_fid_issort;
        }

        public void setDefault_fid_issort(int default_fid_issort) {
            this.default_fid_issort = default_fid_issort;
        }

        public int getBbs_upload_num() {
            return bbs_upload_num;
        }

        public void setBbs_upload_num(int bbs_upload_num) {
            this.bbs_upload_num = bbs_upload_num;
        }

        /**
         * Methods can use a field declared later in the class, so this position below its
         * accessors has no effect on them; it reads as 0 when unset.
         */
        private int bbs_upload_num;// 帖子最大上传图片数量

        public int getVideo_time_max() {
            return video_time_max;
        }

        public void setVideo_time_max(int video_time_max) {
            this.video_time_max = video_time_max;
        }

        public int getOpen_custom_meet() {
            return open_custom_meet;
        }

        public void setOpen_custom_meet(int open_custom_meet) {
            this.open_custom_meet = open_custom_meet;
        }

        public String getCustom_meet_url() {
            return custom_meet_url;
        }

        public void setCustom_meet_url(String custom_meet_url) {
            this.custom_meet_url = custom_meet_url;
        }

        public String getGold_name() {
            return gold_name;
        }

        public void setGold_name(String gold_name) {
            this.gold_name = gold_name;
        }

        public String getGold_url() {
            return gold_url;
        }

        public void setGold_url(String gold_url) {
            this.gold_url = gold_url;
        }

        public int getIs_login() {
            return is_login;
        }

        public void setIs_login(int is_login) {
            this.is_login = is_login;
        }

        public int getOpen_happy_dns() {
            return open_happy_dns;
        }

        public void setOpen_happy_dns(int open_happy_dns) {
            this.open_happy_dns = open_happy_dns;
        }

        public String getIs_admin() {
            return is_admin;
        }

        public void setIs_admin(String is_admin) {
            this.is_admin = is_admin;
        }

        public String getForum_compress_rate() {
            return forum_compress_rate;
        }

        public void setForum_compress_rate(String forum_compress_rate) {
            this.forum_compress_rate = forum_compress_rate;
        }

        public String getSide_compress_rate() {
            return side_compress_rate;
        }

        public void setSide_compress_rate(String side_compress_rate) {
            this.side_compress_rate = side_compress_rate;
        }

        public String getWap_token() {
            return wap_token;
        }

        public void setWap_token(String wap_token) {
            this.wap_token = wap_token;
        }

        public void setMoney_name(String money_name) {
            this.money_name = money_name;
        }

        public void setMoney_url(String money_url) {
            this.money_url = money_url;
        }

        public void setRvrc_name(String rvrc_name) {
            this.rvrc_name = rvrc_name;
        }

        public void setRvrc_url(String rvrc_url) {
            this.rvrc_url = rvrc_url;
        }

        public void setShake_name(String shake_name) {
            this.shake_name = shake_name;
        }

        public void setShake_url(String shake_url) {
            this.shake_url = shake_url;
        }

        public void setDefault_fid(int default_fid) {
            this.default_fid = default_fid;
        }

        public void setDefault_feedback_fid(int default_feedback_fid) {
            this.default_feedback_fid = default_feedback_fid;
        }

        public void setDefault_feedback_fname(String default_feedback_fname) {
            this.default_feedback_fname = default_feedback_fname;
        }

        public void setSearch_url(String search_url) {
            this.search_url = search_url;
        }

        public void setThird_app_token(String third_app_token) {
            this.third_app_token = third_app_token;
        }

        public int getTitle_must() {
            return title_must;
        }

        public void setTitle_must(int title_must) {
            this.title_must = title_must;
        }

        public String getMoney_name() {
            return money_name;
        }

        public String getMoney_url() {
            return money_url;
        }

        public String getRvrc_name() {
            return rvrc_name;
        }

        public String getRvrc_url() {
            return rvrc_url;
        }

        public String getShake_name() {
            return shake_name;
        }

        public String getShake_url() {
            return shake_url;
        }

        public int getDefault_fid() {
            return default_fid;
        }

        public String getDefault_fname() {
            return default_fname;
        }

        public void setDefault_fname(String default_fname) {
            this.default_fname = default_fname;
        }

        public int getDefault_feedback_fid() {
            return default_feedback_fid;
        }

        public String getDefault_feedback_fname() {
            return default_feedback_fname;
        }

        public String getSearch_url() {
            return search_url;
        }

        public String getThird_app_token() {
            return third_app_token;
        }

        public String getMall_url() {
            return mall_url;
        }

        public void setMall_url(String mall_url) {
            this.mall_url = mall_url;
        }

        public String getInvite_url() {
            return invite_url;
        }

        public void setInvite_url(String invite_url) {
            this.invite_url = invite_url;
        }

        public int getOpen_reward() {
            return open_reward;
        }

        public void setOpen_reward(int open_reward) {
            this.open_reward = open_reward;
        }

        public int getOpen_pay() {
            return open_pay;
        }

        public void setOpen_pay(int open_pay) {
            this.open_pay = open_pay;
        }

        public int getPay_charge_min() {
            return pay_charge_min;
        }

        public void setPay_charge_min(int pay_charge_min) {
            this.pay_charge_min = pay_charge_min;
        }

        public int getAdmin_uid() {
            return admin_uid;
        }

        public void setAdmin_uid(int admin_uid) {
            this.admin_uid = admin_uid;
        }

        /**
         * Null becomes ""; any non-null value, including an empty one, is returned as stored.
         */
        public String getAdmin_username() {
            return admin_username == null ? "" : admin_username;
        }

        public void setAdmin_username(String admin_username) {
            this.admin_username = admin_username;
        }

        /**
         * Null gives ""; otherwise the result comes from ImageUtil.encodeHash, run on every call,
         * not directly from the field, and no accessor returns the raw stored value.
         */
        public String getAdmin_icon() {
            return admin_icon == null ? "" : ImageUtil.encodeHash(admin_icon);
        }

        /**
         * Stores the raw value; the encodeHash step happens only on read, in getAdmin_icon.
         */
        public void setAdmin_icon(String admin_icon) {
            this.admin_icon = admin_icon;
        }

        /**
         * Same null-to-"" fallback as getAdmin_username, so callers can use the result without a
         * null check.
         */
        public String getWallet_notice_url() {
            return wallet_notice_url==null?"":wallet_notice_url;
        }

        public void setWallet_notice_url(String wallet_notice_url) {
            this.wallet_notice_url = wallet_notice_url;
        }

        public int getIs_need_hide() {
            return is_need_hide;
        }

        public void setIs_need_hide(int is_need_hide) {
            this.is_need_hide = is_need_hide;
        }

        public List<String> getAllowdomain() {
            return allowdomain;
        }

        public void setAllowdomain(List<String> allowdomain) {
            this.allowdomain = allowdomain;
        }

        public boolean isOpen_radar() {
            return open_radar;
        }

        public void setOpen_radar(boolean open_radar) {
            this.open_radar = open_radar;
        }
    }
}
