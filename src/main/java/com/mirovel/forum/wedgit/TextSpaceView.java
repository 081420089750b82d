/*
 * A TextView that takes letter spacing in dp and converts it to the em units setLetterSpacing
 * expects.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可设字间距的TextView
 */
public class TextSpaceView extends TextView {

    public TextSpaceView(Context context) {
        super(context);
    }

    public TextSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param spacing 字间距(dp)
     */
    public void setSpacing(float spacing) {
        // Converting to pixels and dividing by the text size gives ems: 2dp at density 3 on 30px
        // text is 0.2. A later text size change scales the gap with it.
        setLetterSpacing(spacing * getResources().getDisplayMetrics().density / getTextSize());
    }
}
