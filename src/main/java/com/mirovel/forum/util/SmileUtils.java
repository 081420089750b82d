/*
 * Replaces emoji codes such as [s:12] with drawable spans sized to the text, looking each code up
 * through DisplayRules. The public overloads differ only in how the pixel size is chosen.
 */
package com.mirovel.forum.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.mirovel.forum.c.span.EmojiHelper;
import com.mirovel.forum.emoji.model.EmojiItem;
import com.qianfan.DisplayRules;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天消息中的表情代码（[s:数字]）换成表情图
 */
public class SmileUtils {

    private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[s:[0-9]+\\]");

    public static Spannable getSmiledText(Context context, CharSequence text) {
        // The default size is 16 scaled pixels; for example, scaledDensity 3 gives 48 px.
        return getSmiledText(context, text, (int) (context.getResources().getDisplayMetrics().scaledDensity * 16));
    }

    public static Spannable getSmiledText(Context context, CharSequence text, TextView textView) {
        return getSmiledText(context, text, (int) textView.getTextSize());
    }

    private static Spannable getSmiledText(Context context, CharSequence text, int size) {
        // Null text becomes empty so the matcher always has input.
        Spannable spannable = new SpannableString(text == null ? "" : text);
        Matcher m = EMOJI_PATTERN.matcher(spannable);
        while (m.find()) {
            EmojiItem item = DisplayRules.getEmojiFromName(m.group());
            // Codes with no matching emoji stay as plain text.
            if (item != null) {
                Drawable drawable = ContextCompat.getDrawable(context, item.getResId());
                // Bounds must be set before the drawable can be drawn inside the span; width and
                // height both equal the text size.
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new EmojiHelper.EmojiSpan(drawable, 1), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
