/*
 * Saves where the user was on a discover web page, using ActiveAndroid: each row keeps a url with
 * its vertical scroll offset and page number. The inherited Model provides the id and the save and
 * delete calls.
 */
package com.mirovel.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 发现页（网页）的浏览位置：按 url 记下滑动距离和页码
 */
@Table(name = "DiscoverViewState")
public class DiscoverViewStateEntity extends Model {

    /**
     * The column is declared without a unique flag, so keeping one row per url depends on the code
     * that saves rows.
     */
    @Column(name = "url")
    private String url;
    /**
     * Pixel offset and page number are stored together so that both can be restored at once.
     */
    @Column(name = "scrollY")
    private int scrollY;
    @Column(name = "page")
    private int page;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
