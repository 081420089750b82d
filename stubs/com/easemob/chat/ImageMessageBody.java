// Stand-in for easemob's ImageMessageBody: an image message's file and size.
package com.easemob.chat;

import android.graphics.BitmapFactory;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
    /**
     * Never set here, as no server makes a thumbnail, so it stays null.
     */
    private String thumbnailUrl;
    private int width;
    private int height;

    public ImageMessageBody(File imageFile) {
        super(imageFile);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        width = options.outWidth;
        height = options.outHeight;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
