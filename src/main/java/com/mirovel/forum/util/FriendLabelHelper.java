/*
 * Builds text that starts with a pink two-character label. Tapping the label opens the author's
 * profile page, with the user id passed as a string extra.
 */
package com.mirovel.forum.util;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mirovel.forum.activity.My.PersonHomeActivity;

/**
 * 来自交友的内容前加 "交友" 标签，点标签进入作者主页
 */
public class FriendLabelHelper {

    private static final String LABEL = "交友 ";

    public static SpannableString buildFriendLabel(String msg, final int userId, int textSize) {
        SpannableString spanString = new SpannableString(LABEL + msg);
        // The span runs from 0 to LABEL.length() - 1, so it covers the label's two characters but
        // not its trailing space.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A non-null view tag consumes this tap and is cleared. Code that sets the tag can
                // therefore stop one click from opening the profile.
                if (widget.getTag() != null) {
                    widget.setTag(null);
                } else {
                    Intent intent = new Intent(widget.getContext(), PersonHomeActivity.class);
                    intent.putExtra("uid", "" + userId);
                    widget.getContext().startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ff6d9c"));
                ds.setUnderlineText(false);
            }
        }, 0, LABEL.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Shrinks the label to four fifths of textSize in pixels with integer math, so 40 becomes
        // 32 and 18 becomes 14.
        spanString.setSpan(new AbsoluteSizeSpan(textSize * 4 / 5), 0, LABEL.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
