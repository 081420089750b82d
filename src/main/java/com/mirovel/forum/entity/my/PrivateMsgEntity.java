/*
 * Holds one private message conversation in the list: plid, the other party's touid, tousername
 * and icon, the last message summary and a friendlyDate string. friendlyDate is kept as a string,
 * so sorting by it compares text, not times.
 */
package com.mirovel.forum.entity.my;

/**
 * 私信会话
 */
public class PrivateMsgEntity {

    /**
     * plid and touid are ints that read 0 until set.
     */
    private int plid;
    private int touid;
    private String tousername;
    private String icon;
    private String lastsummary;
    private String friendlyDate;

    public int getPlid() {
        return plid;
    }

    public void setPlid(int plid) {
        this.plid = plid;
    }

    public int getTouid() {
        return touid;
    }

    public void setTouid(int touid) {
        this.touid = touid;
    }

    public String getTousername() {
        return tousername;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLastsummary() {
        return lastsummary;
    }

    public void setLastsummary(String lastsummary) {
        this.lastsummary = lastsummary;
    }

    public String getFriendlyDate() {
        return friendlyDate;
    }

    public void setFriendlyDate(String friendlyDate) {
        this.friendlyDate = friendlyDate;
    }
}
