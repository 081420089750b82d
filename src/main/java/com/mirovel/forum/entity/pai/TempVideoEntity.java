package com.mirovel.forum.entity.pai;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A video the user recorded and has not published, stored as table "TempVideo" with its cover
 * image, the time it was made and its owner.
 */
@Table(name = "TempVideo")
public class TempVideoEntity extends Model {
    @Column(name = "videoPath")
    private String videoPath;
    @Column(name = "thumbnail")
    private String thumbnail;
    /**
     * No setter exists for date or userid, so in this class they change only when ActiveAndroid
     * loads a row.
     */
    @Column(name = "date")
    private long date;
    @Column(name = "userid")
    private int userid;

    public String getVideoPath() {
        return videoPath;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
