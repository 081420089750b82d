/*
 * Maps a user's profile and login data onto the ActiveAndroid table UserData, with one column per
 * annotated field, and also serves as the data payload of UsersEntity. Extending Model gives each
 * row an id along with the save, delete and load operations. The class declares no constructor, so
 * ActiveAndroid uses the implicit no-argument one when it builds an instance from a row. Most
 * getters return stored values unchanged; only getFaceurl, getBbscookiename and getBbscookievalue
 * turn null into an empty string.
 */
package com.mirovel.forum.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 用户资料  ORM对象
 */
@Table(name = "UserData")
public class UserDataEntity extends Model {

    /**
     * Each column name matches its field name. Renaming a field while keeping its annotation still
     * reads existing rows, but changing the annotation's name string points the field at a
     * different column.
     */
    @Column(name = "uid")
    private int uid;
    @Column(name = "username")
    private String username;
    @Column(name = "faceurl")
    private String faceurl;
    @Column(name = "cover")
    private int cover;
    @Column(name = "gender")
    private int gender;
    @Column(name = "phone")
    private String phone;
    @Column(name = "sign")
    private String sign;
    @Column(name = "birthday")
    private String birthday;
    @Column(name = "email")
    private String email;
    @Column(name = "level")
    private String level;
    @Column(name = "nickname")
    private String nickname;
    @Column(name = "easemob")
    private String easemob;
    @Column(name = "follows")
    private int follows;
    @Column(name = "fans")
    private int fans;
    @Column(name = "vipid")
    private int vipid;
    @Column(name = "bbscookiename")
    private String bbscookiename;
    @Column(name = "bbscookievalue")
    private String bbscookievalue;
    @Column(name = "allowpush")
    private int allowpush;
    @Column(name = "login_token")
    private String login_token;
    @Column(name = "third_app_token")
    private String third_app_token;

    private int has_received;
    @Column(name = "money")
    private int money;
    @Column(name = "rvrc")
    private int rvrc;

    /**
     * These accessors come before their field, but declaration order has no effect on the column
     * mapping.
     */
    public String getRename_card() {
        return rename_card;
    }

    public void setRename_card(String rename_card) {
        this.rename_card = rename_card;
    }

    @Column(name = "rename_card")
    private String rename_card;

    /**
     * Unlike has_received, bbstoken is an annotated column, so it is stored whenever the row is
     * saved.
     */
    @Column(name = "bbstoken")
    private String bbstoken;

    public int getHas_received() {
        return has_received;
    }

    public void setHas_received(int has_received) {
        this.has_received = has_received;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getRvrc() {
        return rvrc;
    }

    public void setRvrc(int rvrc) {
        this.rvrc = rvrc;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEasemob(String easemob) {
        this.easemob = easemob;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setVipid(int vipid) {
        this.vipid = vipid;
    }

    public void setBbscookiename(String bbscookiename) {
        this.bbscookiename = bbscookiename;
    }

    public void setBbscookievalue(String bbscookievalue) {
        this.bbscookievalue = bbscookievalue;
    }

    public void setAllowpush(int allowpush) {
        this.allowpush = allowpush;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setThird_app_token(String third_app_token) {
        this.third_app_token = third_app_token;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Null becomes an empty string here, so callers can use the result without a null check;
     * getUsername and most other getters still return null unchanged.
     */
    public String getFaceurl() {
        return faceurl == null ? "" : faceurl;
    }

    public int getCover() {
        return cover;
    }

    public int getGender() {
        return gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getSign() {
        return sign;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getLevel() {
        return level;
    }

    public String getEasemob() {
        return easemob;
    }

    public int getFollows() {
        return follows;
    }

    public int getFans() {
        return fans;
    }

    public int getVipid() {
        return vipid;
    }

    /**
     * Both cookie getters turn null into an empty string, so a missing cookie gives an empty name
     * and value instead of null.
     */
    public String getBbscookiename() {
        return bbscookiename == null ? "" : bbscookiename;
    }

    public String getBbscookievalue() {
        return bbscookievalue == null ? "" : bbscookievalue;
    }

    public int getAllowpush() {
        return allowpush;
    }

    public String getLogin_token() {
        return login_token;
    }

    public int getUid() {
        return uid;
    }

    public String getThird_app_token() {
        return third_app_token;
    }

    public String getBbstoken() {
        return bbstoken;
    }

    public void setBbstoken(String bbstoken) {
        this.bbstoken = bbstoken;
    }

    @Column(name = "country")
    private String country;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Column(name = "intelcode")
    private String intelcode;

    /**
     * The accessors are spelled IntelCode, but the field and its column are both intelcode, so any
     * query against the table must use the lowercase name.
     */
    public String getIntelCode() {
        return intelcode;
    }

    public void setIntelCode(String intelcode) {
        this.intelcode = intelcode;
    }

}
