package com.mirovel.forum.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 交友用户的内容前加标签，如 "交友Lv3 "
 */
public class FriendLabelHelper {

    public static SpannableString buildFriendLabel(String msg, int levelnum, int textSize) {
        String label = "交友Lv" + levelnum + " ";
        SpannableString spanString = new SpannableString(label + msg);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6d9c")), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new AbsoluteSizeSpan(textSize * 4 / 5), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
