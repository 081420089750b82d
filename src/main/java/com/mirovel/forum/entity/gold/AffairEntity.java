/*
 * Carries account updates that the server pushes without user action: a new level with its name,
 * plus the gold and cash balances. level is an int while gold and cash are Strings, so the
 * unchanged marker arrives as the number -1 or as the text "-1", depending on the field.
 */
package com.mirovel.forum.entity.gold;

/**
 * 服务器下发的需要静默处理的事务：等级、金币和余额的变化，-1 表示不变
 */
public class AffairEntity {

    private int level;
    private String levelname;
    private String gold;
    private String cash;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }
}
