/*
 * Inserts emoji codes into an EditText and renders tagged codes as image spans.
 * insertEmojiWithTags builds a spannable from the emoji's text and puts it over the current
 * selection. In that spannable, each code found between the begin and end tags that DisplayRules
 * knows is covered by an EmojiSpan holding its bitmap, scaled to the text size. EmojiSpan draws
 * that bitmap centred on the text line. deleteLast removes text by sending a delete key press to
 * the field.
 */
package com.mirovel.forum.c.span;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.widget.EditText;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.emoji.model.EmojiItem;
import com.mirovel.forum.util.LogUtil;
import com.qianfan.DisplayRules;

public class EmojiHelper {



    /**
     * Delete the last {@link EmojiItem} text or {@link KeyEvent#KEYCODE_DEL} event.
     */
    public static void deleteLast(EditText editText) {
        if (editText != null) {
            // Only a key-down event is dispatched, and the field handles it as a backspace.
            KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.KEYCODE_ENDCALL);
            editText.dispatchKeyEvent(event);
        }
    }

    /**
     * Inserts the text represented by {@link EmojiItem} to the focused {@link EditText}.
     */
    public static void insertEmoji(EditText editText, EmojiItem emoji) {
        // With empty tags, each single character of the emoji text is looked up as a code, because
        // indexOf of an empty string returns the position searched from.
        insertEmojiWithTags(editText, emoji, "", "");
    }

    /**
     * Inserts the text represented by {@link EmojiItem} to the focused {@link EditText}.
     * The begin and end tags mark the emoji codes inside the text.
     */
    public static void insertEmojiWithTags(EditText editText, EmojiItem emoji, String BEGIN_TAG_, String END_TAG) {
        if (editText == null || emoji == null)
            return;

        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();

        Spannable spannable = buildEmojiSpannable(editText.getResources(), emoji.getText(), BEGIN_TAG_, END_TAG, editText.getTextSize(), editText.getHeight());

        // A negative selection start means there is no cursor, so the emoji is appended to the
        // end.
        if (start < 0) {
            editText.append(spannable);
        } else {
            // min and max order the bounds because the selection end comes before its start when
            // the user selects backwards.
            editText.getText().replace(Math.min(start, end), Math.max(start, end), spannable, 0, spannable.length());
        }
    }

    public static int getEmojiResId(String key) {
        // Unknown keys give -1, which the resId > 0 check in buildEmojiSpannable skips.
        Integer result = DisplayRules.getMapAll().get(key);
        return result != null ? result : -1;
    }

    /**
     * Builds the spannable that contains the tag representation of {@link EmojiItem}.
     */
    public static Spannable buildEmojiSpannable(
            Resources res, CharSequence str,
            String BEGIN_TAG_, String END_TAG, float textSize, int height) {

        String content = str.toString();

        final Spannable spannable;
        // A Spannable input is marked in place, so its existing spans remain and the caller's
        // object is changed.
        if (str instanceof Spannable) {
            spannable = (Spannable) str;
        } else {
            spannable = new SpannableString(content);
        }

        // Each index restarts the search at that index, so the first tag at or after it is found
        // again until the index passes it.
        for (int index = 0; index < content.length(); index++) {

            // A missing begin tag gives -1, which makes substring throw, and the empty catch then
            // moves on to the next index.
            int tagStart = content.indexOf(BEGIN_TAG_, index);

            int tagEnd = content.indexOf(END_TAG, tagStart + 1);

            int ss = (int) res.getDimension(R.dimen.space_19);

            int resId;
            try {
                // The key includes both tags. With begin "[" and end "]" on "a[x]", tagStart is 1
                // and tagEnd is 3, so the key is "[x]", covering 1 up to 4.
                resId = getEmojiResId(content.substring(tagStart, END_TAG.length() + tagEnd));
                if (resId > 0) {
                    // replace the tagged code with its image scaled to the text size
                    Bitmap b1 = ((BitmapDrawable)(ContextCompat.getDrawable(MyApplication.getInstance(),resId))).getBitmap();
                    // The bitmap is a square of text-size pixels; for example, a text size of 42.0
                    // gives 42 by 42.
                    Bitmap bm = Bitmap.createScaledBitmap(b1, (int)textSize, (int)textSize, true);
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right beside the code outside the
                    // span.
                    spannable.setSpan(new EmojiSpan(MyApplication.getInstance(),bm, 1), tagStart, END_TAG.length() + tagEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception ignored) {
            }
        }
        return spannable;
    }

    public static class EmojiSpan extends ImageSpan{

        public EmojiSpan(Context context, Bitmap b, int verticalAlignment) {
            super(context, b, verticalAlignment);
        }

        public EmojiSpan(Drawable b, int verticalAlignment) {
            super(b, verticalAlignment);
        }

        /**
         * Drawing is overridden so the image is centred between the font's ascent and descent
         * instead of following the alignment given to the constructor.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

            LogUtil.logVerbose("top===>" + top + (y) + "bottom===>" + bottom);


            Drawable b = getDrawable();

            // center the drawable vertically on the text around the baseline
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();

            // Midpoint of baseline+descent and baseline+ascent. For example, y 100, ascent -40 and
            // descent 10 give centerY 85, and a drawable 40 high is then drawn from 65.
            int centerY = (y + fmi.descent + y
                    + fmi.ascent) / 2;

            int ss = (centerY - b.getBounds().bottom / 2);

            // save and restore keep this translation from shifting later drawing on the same
            // canvas.
            canvas.save();

            // When the baseline equals the line bottom, the image is placed at the line top
            // instead of being centred.
            if (y == bottom) {
                canvas.translate(x, top);
            } else {
                canvas.translate(x, ss);
            }

            b.draw(canvas);
            canvas.restore();
        }

    }
}
