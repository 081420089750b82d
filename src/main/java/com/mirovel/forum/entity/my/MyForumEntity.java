/*
 * Holds one thread in the user's thread or reply list: tid, subject, author, hit count and
 * dateline, each with a plain getter and setter. dateline is kept as text rather than a parsed
 * date, and tid and hits read 0 until set.
 */
package com.mirovel.forum.entity.my;

/**
 * 我的帖子、我的回复中的一个帖子
 */
public class MyForumEntity {

    private int tid;
    private String subject;
    private String author;
    private int hits;
    private String dateline;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }
}
