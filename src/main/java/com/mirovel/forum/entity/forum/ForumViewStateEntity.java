/*
 * Saves, as an ActiveAndroid row, a scroll offset and a page number keyed by an integer tid; all
 * three are @Column ints, so each is written when the row is saved.
 */
package com.mirovel.forum.entity.forum;

import com.activeandroid.annotation.Column;
import com.activeandroid.Model;

public class ForumViewStateEntity extends Model {
    @Column(name = "tid")
    private int tid;
    @Column(name = "scrollY")
    private int scrollY;
    @Column(name = "page")
    private int page;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
