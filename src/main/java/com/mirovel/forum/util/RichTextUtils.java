/*
 * Turns forum text into styled Android spannables: precompiled regular expressions find topic tags
 * wrapped in '#', emoji codes like [s:12], digit runs read as phone numbers, and web addresses,
 * and each builder walks the matches, attaching one span per kind. Topic clicks open
 * PaiTagActivity, phone clicks show a PhoneNumberDialog held in a shared static field, web clicks
 * open WebviewActivity, name clicks open PersonHomeActivity, and known emoji codes become images
 * sized from the view's text size. Builders that attach clickable spans also install
 * LinkTouchListener, which maps a touch to a character offset and fires the span found there.
 */
package com.mirovel.forum.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.Pai.PaiTagActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.emoji.model.EmojiItem;
import com.mirovel.forum.c.span.EmojiHelper.EmojiSpan;
import com.mirovel.forum.entity.PublishMatchTopicEntity;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.entity.pai.TopicEntity;
import com.mirovel.forum.wedgit.dialog.PhoneNumberDialog;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式副文本
 */
public class RichTextUtils {

    /**
     * Shared by every phone-number click handler below: each click builds a new dialog and stores
     * it here, replacing the previous reference.
     */
    private static PhoneNumberDialog dialog;
    /**
     * Holds the source text of the platform's Patterns.WEB_URL expression, so it can be spliced in
     * as the last alternative of the combined patterns.
     */
    private static final String webUrlRegex;
    /**
     * Plain suffixes checked by endsWithTopLevelDomain to decide that a match without a scheme or
     * "www" is still a web address.
     */
    private static String[] topLevelDomains = new String[]{"com", "cn", "org", "net", "edu", "gov", "mil", "biz", "info", "name", "museum", "us", "uk"};
    /**
     * Group numbers the builders rely on: 1 is a whole topic tag, 2 a whole emoji code, 3 the
     * digits inside it, 4 a whole phone number; the web address is the last group and is read only
     * through m.group().
     */
    private static String contentRegex;      //匹配话题 表情 电话 网址
    /**
     * Three alternatives: text up to the last ":```" on a line (the ".*" is greedy and stops at
     * line ends), an emoji code, or a topic tag.
     */
    private static String replyPrefixRegex;     //前缀(:```)
    /**
     * Group 1 is greedy text ending in "回复~`~", group 2 greedy text ending in ":~`~", group 3 an
     * emoji code, group 5 a topic tag; applyReplySpans reads groups 1 and 2 by number.
     */
    private static String replyMarkerRegex;     //前缀(回复~`~)
    /**
     * Same as contentRegex without the topic alternative, so every group shifts down by one: 1 is
     * the emoji code, 3 the whole phone number.
     */
    private static String numberLinkRegex;      //匹配表情 电话 网址
    /**
     * Only topic tags (group 1) and emoji codes (group 2); used where nothing should become
     * clickable.
     */
    private static String topicEmojiRegex;      //匹配话题 表情

    static {
        // The static block runs before the Pattern fields below because static initializers run in
        // textual order.
        webUrlRegex = Patterns.WEB_URL.toString() ;                                                                           //网址
        // Phone alternatives are tried in order at each position: a run of 12 digits yields an
        // 11-digit match plus one plain digit, while a 9-digit run falls to \d{7,8} and matches
        // its first 8.
        contentRegex = "(#[^#]+#)|(\\[s:([0-9]+)\\])|(((\\d{11})|(\\d{7,8})|((\\d{4}|\\d{3})-(\\d{3,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))|((\\d{4}|\\d{3})-(\\d{3,8}))|((\\d{3,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))))|(" + webUrlRegex + ")";
        replyPrefixRegex = "(.*:```)|(\\[s:([0-9]+)\\])|(#[^#]+#)";
        replyMarkerRegex = "(.*回复~`~)|(.*:~`~)|(\\[s:([0-9]+)\\])|(#[^#]+#)";
        numberLinkRegex = "(\\[s:([0-9]+)\\])|(((\\d{11})|(\\d{7,8})|((\\d{4}|\\d{3})-(\\d{3,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))|((\\d{4}|\\d{3})-(\\d{3,8}))|((\\d{3,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))))|(" + webUrlRegex + ")";
        topicEmojiRegex = "(#[^#]+#)|(\\[s:([0-9]+)\\])";
    }

    /**
     * These fields must stay below the static block; placed above it they would compile null
     * strings and Pattern.compile would throw while the class loads.
     */
    private static Pattern replyPrefixPattern = Pattern.compile(replyPrefixRegex);

    private static Pattern contentPattern = Pattern.compile(contentRegex);

    private static Pattern replyMarkerPattern = Pattern.compile(replyMarkerRegex);

    private static Pattern numberLinkPattern = Pattern.compile(numberLinkRegex);

    private static Pattern topicEmojiPattern = Pattern.compile(topicEmojiRegex);

    /**
     * One topic tag: a '#', at least one non-'#' character, then a '#'. Tags pair up left to
     * right, so "#a#b#" gives only "#a#".
     */
    private static Pattern topicPattern = Pattern.compile("#[^#]+#");

    /**
     * 设置文字
     */
    public static SpannableString setTextWithLinks(final Context context, TextView contentView, String msg) {
        // Always clickable and with no topic list, so a tapped topic is opened by its tag text
        // rather than by id.
        return buildLinkSpans(context, true, contentView, msg, null);
    }

    /**
     * Same result as setTextWithLinks.
     */
    public static SpannableString formatText(final Context context, TextView contentView, String msg) {
        return setTextWithLinks(context, contentView, msg);
    }

    /**
     * Lets callers choose clickable or colour-only topic tags and pass the topic list used to
     * resolve topic ids.
     */
    public static SpannableString formatContent(final Context context, boolean clickable, TextView contentView, String msg, List<TopicEntity.DataEntity> topics) {
        return buildLinkSpans(context, clickable, contentView, msg, topics);
    }

    /**
     * Forwards to the seven-argument setReplyHeader with the same arguments in the same order.
     */
    public static void setReplyToHeader(Context context, TextView contentTextView, String replyAuthor, String replyToName, String summary, int toReplyFriendId, int replyToFriendId) {
        setReplyHeader(context, contentTextView, replyAuthor, replyToName, summary, toReplyFriendId, replyToFriendId);
    }

    /**
     * Build content spannable, clickable or not.
     *
     * @param contentView
     *            The TextView contains the content.
     * @param msg
     *            The content message.
     */
    public static SpannableString buildLinkSpans(final Context context, boolean clickable, TextView contentView, String msg, List<TopicEntity.DataEntity> topics) {
        // The result is one character longer than msg because of the trailing space; a null msg is
        // concatenated as the text "null ".
        SpannableString spanString = new SpannableString(msg + " ");
        Matcher m = contentPattern.matcher(spanString);
        // Emoji images are drawn as squares whose side is the text size in pixels, truncated; a
        // 42.5px font gives 42x42 bounds.
        int emojiSize = (int) contentView.getTextSize();

        // A single find() decides whether the view needs the touch listener, even when clickable
        // is false; reset() rewinds so the loop below sees that first match again.
        if (m.find()) {
            contentView.setOnTouchListener(new LinkTouchListener());
            m.reset();
        }

        // Each match fills only one of groups 1, 2 or 4 (or none, for a web address), so at most
        // one of the group checks below fires, while the web checks test the whole match text.
        while (m.find()) {
            final String topicTag = m.group(1);
            final String emojiTag = m.group(2);
            final String phoneNumberTag = m.group(4);

            // Topic spans cover the full tag including both '#' marks.
            if (topicTag != null) {
                int start = m.start(1);

                if (clickable) {
                    spanString.setSpan(new ContextClickableSpan(context) {
                        @Override
                        public void onClick(View widget) {
                            // A non-null view tag, set by other code, consumes exactly one click:
                            // it is cleared and nothing opens.
                            if (widget.getTag() != null) {
                                widget.setTag(null);
                            } else {
                                // Looks for the first topic whose name wrapped in '#' equals the
                                // tag text; for "#Cats#" and a topic named "Cats" with id 17,
                                // topicId becomes 17.
                                int topicId = 0;
                                if (topics != null) {
                                    for (int i = 0; i < topics.size(); i++) {

                                        if (("#" + topics.get(i).getName() + "#").equals(topicTag)) {
                                            topicId = topics.get(i).getId();
                                            break;
                                        }
                                    }
                                }

                                // A found non-zero id opens the tag page by id; a missing list, no
                                // name match or an id of 0 opens it by the tag text, '#' marks
                                // included.
                                if (topicId != 0) {
                                    LogUtil.logVerbose("topicId:" + topicId);
                                    Intent intent = new Intent(context, PaiTagActivity.class);
                                    intent.putExtra("tag_id", "" + topicId);
                                    intent.putExtra("tag_name", "");
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, PaiTagActivity.class);
                                    intent.putExtra("tag_id", "");
                                    intent.putExtra("tag_name", "" + topicTag);
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }, start, start + topicTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // Non-clickable mode only colours the tag, using the same colour resource the
                    // clickable spans draw with.
                    spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_3d8ec1)), start, start + topicTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }

            // Codes unknown to DisplayRules, or whose drawable cannot be loaded, get no span and
            // show as typed text.
            if (emojiTag != null) {
                int start = m.start(2);
                Drawable drawable = null;
                EmojiItem emojiItem = DisplayRules.getEmojiFromName(emojiTag);
                if (emojiItem != null) {
                    drawable = ContextCompat.getDrawable(context, emojiItem.getResId());
                }

                if (drawable != null) {
                    // Bounds must be set before the span draws the drawable; the square is
                    // emojiSize on each side.
                    drawable.setBounds(0, 0, emojiSize, emojiSize);
                    spanString.setSpan(new EmojiSpan(drawable, 1), start, start + emojiTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Group 4 is the outer phone group, so "010-1234567" is spanned whole: the 11-digit
            // and 7-8 digit forms fail at the dash and the single-dash form matches.
            if (phoneNumberTag != null) {
                int start = m.start(4);
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            // The number shown is the matched text captured when the span was
                            // built.
                            dialog = new PhoneNumberDialog(context);
                            dialog.showPhoneNumber(phoneNumberTag);
                        }
                    }
                }, start, start + phoneNumberTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // These three web checks are independent: a scheme-prefixed match is opened as typed,
            // and if it also ends with a listed suffix the last check attaches a second span over
            // the same range.
            if (m.group().startsWith("http") || m.group().startsWith("ftp") || m.group().startsWith("https")) {

                int start = m.start();
                final String url = m.group();
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", "" + url);
                            context.startActivity(intent);
                        }
                    }
                }, start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (m.group().startsWith("www")) {
                int start = m.start();
                final String addUrl = m.group();
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", "http://" + addUrl);
                            context.startActivity(intent);
                        }
                    }
                }, start, start + addUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!m.group().startsWith("www") && (endsWithTopLevelDomain(m.group()))) {
                int start = m.start();
                final String addUrl = m.group();
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", "http://www." + addUrl);
                            context.startActivity(intent);
                        }
                    }
                }, start, start + addUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


        }
        // Spans are attached to the same SpannableString the matcher scanned; adding spans does
        // not change the text, so later match offsets stay valid.
        return spanString;
    }

    /**
     * Build clickable content spannable, with a friend label in front when usertype is 1.
     *
     * @param contentView
     *            The TextView contains the content.
     * @param msg
     *            The content message.
     */
    public static SpannableString buildTopicSpannable(final Context context, TextView contentView, String msg, final List<TopicEntity.DataEntity> topics, int usertype, int levelnum) {
        // Measured before any label is built, so the label helper and the emoji spans below share
        // the same size.
        int emojiSize = (int) contentView.getTextSize();
        SpannableString spanString;
        // With usertype 1 the text comes from FriendLabelHelper.buildFriendLabel and the touch
        // listener is set at once; any other value uses msg plus a trailing space.
        if (usertype == 1) {
            spanString = FriendLabelHelper.buildFriendLabel(msg, levelnum, emojiSize);
            contentView.setOnTouchListener(new RichTextUtils.LinkTouchListener());
        } else {
            spanString = new SpannableString(msg + " ");
        }

        // Matching runs over the built text, so offsets include whatever the label helper added in
        // front of msg.
        Matcher m = contentPattern.matcher(spanString);

        // setOnTouchListener replaces any listener set above, so the view ends with one
        // LinkTouchListener either way.
        if (m.find()) {
            contentView.setOnTouchListener(new LinkTouchListener());
            m.reset();
        }

        while (m.find()) {
            final String topicTag = m.group(1);
            final String emojiTag = m.group(2);
            final String phoneNumberTag = m.group(4);

            if (topicTag != null) {
                int start = m.start(1);
                // Unlike buildLinkSpans there is no colour-only mode here: topic tags are always
                // clickable and resolved against topics as described there.
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            int topicId = 0;
                            if (topics != null) {
                                for (int i = 0; i < topics.size(); i++) {

                                    if (("#" + topics.get(i).getName() + "#").equals(topicTag)) {
                                        topicId = topics.get(i).getId();
                                        break;
                                    }
                                }
                            }

                            if (topicId != 0) {
                                LogUtil.logVerbose("topicId:" + topicId);
                                Intent intent = new Intent(context, PaiTagActivity.class);
                                intent.putExtra("tag_id", "" + topicId);
                                intent.putExtra("tag_name", "");
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, PaiTagActivity.class);
                                intent.putExtra("tag_id", "");
                                intent.putExtra("tag_name", "" + topicTag);
                                context.startActivity(intent);
                            }
                        }

                    }
                }, start, start + topicTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Emoji, phone and web handling match buildLinkSpans exactly.
            if (emojiTag != null) {
                int start = m.start(2);
                Drawable drawable = null;
                EmojiItem emojiItem = DisplayRules.getEmojiFromName(emojiTag);
                if (emojiItem != null) {
                    drawable = ContextCompat.getDrawable(context, emojiItem.getResId());
                }

                if (drawable != null) {
                    drawable.setBounds(0, 0, emojiSize, emojiSize);
                    spanString.setSpan(new EmojiSpan(drawable, 1), start, start + emojiTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            if (phoneNumberTag != null) {
                int start = m.start(4);
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            dialog = new PhoneNumberDialog(context);
                            dialog.showPhoneNumber(phoneNumberTag);
                        }
                    }
                }, start, start + phoneNumberTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (m.group().startsWith("http") || m.group().startsWith("ftp") || m.group().startsWith("https")) {

                int start = m.start();
                final String url = m.group();
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", "" + url);
                            context.startActivity(intent);
                        }
                    }
                }, start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (m.group().startsWith("www")) {
                int start = m.start();
                final String addUrl = m.group();
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", "http://" + addUrl);
                            context.startActivity(intent);
                        }
                    }
                }, start, start + addUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!m.group().startsWith("www") && (endsWithTopLevelDomain(m.group()))) {
                int start = m.start();
                final String addUrl = m.group();
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", "http://www." + addUrl);
                            context.startActivity(intent);
                        }
                    }
                }, start, start + addUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanString;
    }

    /**
     * Set emoji spans and numbers clickable.
     */
    public static SpannableString linkifyEmojiAndNumbers(final Context context, TextView contentView, String msg) {
        // Handles emoji codes, phone numbers and web addresses but no topic tags; the result has
        // the same trailing space as buildLinkSpans.
        SpannableString spanString = new SpannableString(msg + " ");
        Matcher m = numberLinkPattern.matcher(spanString);
        // Emoji are drawn 3px larger than the text here; a 42px font gives 45x45 images.
        int emojiSize = (int) contentView.getTextSize() + 3;
        if (m.find()) {
            contentView.setOnTouchListener(new LinkTouchListener());
            m.reset();
        }

        // Group numbers differ from contentPattern: the emoji code is group 1 and the phone number
        // group 3.
        while (m.find()) {
            final String emojiTag = m.group(1);
            final String phoneNumberTag = m.group(3);

            if (emojiTag != null) {
                int start = m.start(1);
                Drawable drawable = null;
                EmojiItem emojiItem = DisplayRules.getEmojiFromName(emojiTag);
                if (emojiItem != null) {
                    drawable = ContextCompat.getDrawable(context, emojiItem.getResId());
                }

                if (drawable != null) {
                    drawable.setBounds(0, 0, emojiSize, emojiSize);
                    spanString.setSpan(new EmojiSpan(drawable, 1), start, start + emojiTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            if (phoneNumberTag != null) {
                int start = m.start(3);
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            dialog = new PhoneNumberDialog(context);
                            dialog.showPhoneNumber(phoneNumberTag);
                        }
                    }
                }, start, start + phoneNumberTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The web checks repeat buildLinkSpans, including the second span on scheme-prefixed
            // addresses that end with a listed suffix.
            if (m.group().startsWith("http") || m.group().startsWith("ftp") || m.group().startsWith("https")) {

                int start = m.start();
                final String url = m.group();
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", "" + url);
                            context.startActivity(intent);
                        }
                    }
                }, start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (m.group().startsWith("www")) {
                int start = m.start();
                final String addUrl = m.group();
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", "http://" + addUrl);
                            context.startActivity(intent);
                        }
                    }
                }, start, start + addUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!m.group().startsWith("www") && (endsWithTopLevelDomain(m.group()))) {
                int start = m.start();
                final String addUrl = m.group();
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", "http://www." + addUrl);
                            context.startActivity(intent);
                        }
                    }
                }, start, start + addUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanString;
    }

    /**
     * Color topics and set emoji spans.
     */
    public static SpannableString applyColoredEmoji(final Context context, TextView contentView, String msg) {
        // Produces colour and emoji spans only, so no touch listener is installed and nothing
        // becomes clickable.
        SpannableString spanString = new SpannableString(msg + " ");
        Matcher m = topicEmojiPattern.matcher(spanString);
        int emojiSize = (int) contentView.getTextSize();
        while (m.find()) {
            final String topicTag = m.group(1);
            final String emojiTag = m.group(2);

            if (topicTag != null) {
                int start = m.start(1);
                // Parses the colour from a literal instead of the resource the clickable spans
                // use.
                spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#3d8ec1")), start, start + topicTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (emojiTag != null) {
                int start = m.start(2);
                Drawable drawable = null;
                EmojiItem emojiItem = DisplayRules.getEmojiFromName(emojiTag);
                if (emojiItem != null) {
                    drawable = ContextCompat.getDrawable(context, emojiItem.getResId());
                }

                if (drawable != null) {
                    drawable.setBounds(0, 0, emojiSize, emojiSize);
                    spanString.setSpan(new EmojiSpan(drawable, 1), start, start + emojiTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spanString;
    }

    /**
     * Apply phone and web links for a spannable.
     */
    public static Spannable linkifySpannable(final Context context, TextView contentView, Spannable spanString) {
        // Works on the caller's Spannable: spans are added to it in place and the same object is
        // returned, with no trailing space added.
        Matcher m = contentPattern.matcher(spanString);
        int emojiSize = (int) contentView.getTextSize();
        if (m.find()) {
            contentView.setOnTouchListener(new LinkTouchListener());
            m.reset();
        }

        // Topic and emoji matches are still found by contentPattern but receive no spans here;
        // only phone numbers and web addresses are linked.
        while (m.find()) {
            final String phoneNumberTag = m.group(4);

            if (phoneNumberTag != null) {
                int start = m.start(4);
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            dialog = new PhoneNumberDialog(context);
                            dialog.showPhoneNumber(phoneNumberTag);
                        }
                    }
                }, start, start + phoneNumberTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (m.group().startsWith("http") || m.group().startsWith("ftp") || m.group().startsWith("https")) {

                int start = m.start();
                final String url = m.group();
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", "" + url);
                            context.startActivity(intent);
                        }
                    }
                }, start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (m.group().startsWith("www")) {
                int start = m.start();
                final String addUrl = m.group();
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", "http://" + addUrl);
                            context.startActivity(intent);
                        }
                    }
                }, start, start + addUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!m.group().startsWith("www") && (endsWithTopLevelDomain(m.group()))) {
                int start = m.start();
                final String addUrl = m.group();
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", "http://www." + addUrl);
                            context.startActivity(intent);
                        }
                    }
                }, start, start + addUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        // Returns the argument itself, now carrying the extra spans.
        return spanString;
    }

    /**
     * Match topics.
     */
    public static PublishMatchTopicEntity matchTopics(Context context, EditText contentView, String msg) {
        // No trailing space is added, so match offsets stored below line up with msg itself; a
        // null msg becomes the text "null".
        SpannableString spanString = new SpannableString(msg + "");
        Matcher m = contentPattern.matcher(spanString);

        // The listener goes on the EditText being edited, and only when some match exists.
        if (m.find()) {
            contentView.setOnTouchListener(new LinkTouchListener());
            m.reset();
        }
        List<TopicEntity.DataEntity> topics;
        PublishMatchTopicEntity result = new PublishMatchTopicEntity();
        topics = new ArrayList<TopicEntity.DataEntity>();
        result.setTopics(topics);
        // Topic and emoji matches are told apart by the first character of the whole match rather
        // than by group number.
        while (m.find()) {
            // Each topic tag becomes a TopicEntity.DataEntity entry with its name and the start
            // and end offsets of the full tag.
            if (m.group().startsWith("#")) {
                int start = m.start();    //获取规则匹配的第一个代码的下标

                String row = m.group();

                LogUtil.logVerbose("匹配到的话题为:" + row + "start:" + start + "end:" + row.length());
                // Only tags of 3 to 64 characters, '#' marks included, are coloured; every tag is
                // still added to the list below whatever its length.
                if (row != null && row.length() > 2 && row.length() < 65) {
                    spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_3d8ec1)), start, start + row.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                TopicEntity.DataEntity mCircleTag = new TopicEntity.DataEntity();
                // All '#' characters are removed, so "#Cats#" is stored under the name "Cats".
                mCircleTag.setName(row.replaceAll("#", ""));
                mCircleTag.setStartPosition(start);
                mCircleTag.setEndPosition(start + row.length());
                topics.add(mCircleTag);
            }
            // Emoji codes here become scaled bitmaps rather than bounded drawables.
            if (m.group().startsWith("[")) {
                int start = m.start();    //获取规则匹配的第一个代码的下标

                String emojiTag = m.group();
                EmojiItem emojiItem = DisplayRules.getEmojiFromName(emojiTag);
                if (emojiItem != null) {
                    // The emoji resource must load as a BitmapDrawable; any other drawable type
                    // makes this cast throw ClassCastException.
                    Bitmap bitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, emojiItem.getResId())).getBitmap();
                    // Scaled to a square as wide as the text size, so a 42px font gives a 42x42
                    // bitmap.
                    int iconCount = (int) contentView.getTextSize();
                    Bitmap bmp = Bitmap.createScaledBitmap(bitmap, iconCount, iconCount, true);
                    if (bmp != null) {
                        spanString.setSpan(new EmojiSpan(context, bmp, 1), start, start + emojiTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // Phone numbers get no spans in this method; only topics, emoji and web addresses are
            // handled.
            if (m.group().startsWith("http") || m.group().startsWith("ftp") || m.group().startsWith("https")) {

                int start = m.start();
                final String url = m.group();
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", "" + url);
                            context.startActivity(intent);
                        }
                    }
                }, start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (m.group().startsWith("www")) {
                int start = m.start();
                final String addUrl = m.group();
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", "http://" + addUrl);
                            context.startActivity(intent);
                        }
                    }
                }, start, start + addUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!m.group().startsWith("www") && (endsWithTopLevelDomain(m.group()))) {
                int start = m.start();
                final String addUrl = m.group();
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", "http://www." + addUrl);
                            context.startActivity(intent);
                        }
                    }
                }, start, start + addUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        // The entity carries both the coloured text and the topic list filled during the loop.
        result.setSpannableString(spanString);
        return result;
    }

    /**
     * Apply reply content and make elements clickable.
     */
    public static void applyReplySpans(Context context,
                                       TextView toReplyTextView, int toReplyFriendId, int replyToFriendId) {
        LogUtil.logVerbose("getToReplyTExtView");
        // Both stay -1 unless the matching marker is found; they later decide how the marker
        // characters are removed.
        int size = -1;
        int cs = -1;

        // Reads whatever text the view shows now, so the view must already hold the marked-up
        // reply text.
        SpannableString spanString = new SpannableString(toReplyTextView.getText().toString());
        Matcher m = replyMarkerPattern.matcher(spanString);
        int emojiSize = (int) toReplyTextView.getTextSize();
        // find() on the view's own text runs before the null check, so toReplyTextView must not be
        // null.
        if (m.find() && toReplyTextView != null) {
            toReplyTextView.setOnTouchListener(new LinkTouchListener());
            m.reset();
        }

        while (m.find()) {
            // The greedy group 1 runs from the match start to the last "回复~`~" on the line.
            if (m.group().endsWith("回复~`~")) {
                int start = m.start(1);

                final String reply = m.group();

                size = reply.length();
                // The span drops the three marker characters and the two-character "回复": for the
                // match "Ann回复~`~" of length 8, the span covers offsets 0 to 3, just "Ann".
                spanString.setSpan(new UserClickableSpan(toReplyFriendId, context), start, start + reply.length() - "~`~".length() - 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            }
            // The greedy group 2 runs from the match start to the last ":~`~" on the line.
            if (m.group().endsWith(":~`~")) {
                int start = m.start(2);

                final String replyTo = m.group();
                cs = replyTo.length();
                // The span drops the three marker characters and the colon: for "Bob:~`~" of
                // length 7 starting at 8, it covers 8 to 11, just "Bob".
                spanString.setSpan(new UserClickableSpan(replyToFriendId, context), start, start + replyTo.length() - "~`~".length() - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // This topic handler has no view-tag check, so every tap on it opens the tag page.
            if (m.group().startsWith("#")) {
                int start = m.start();
                final String tagText = m.group();
                ContextClickableSpan mContextClickableSpan = new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, PaiTagActivity.class);
                        intent.putExtra("tag_id", "");
                        intent.putExtra("tag_name", "" + tagText);
                        context.startActivity(intent);
                    }
                };
                // Only tags longer than 3 and shorter than 65 characters, '#' marks included,
                // become clickable; "#ab#" qualifies and "#a#" does not.
                if (tagText != null && tagText.length() > 3 && tagText.length() < 65) {
                    spanString.setSpan(mContextClickableSpan, start, start + tagText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Emoji codes here are decoded from resources with BitmapFactory; a resource that
            // cannot be decoded gives a null bitmap and the code stays as text.
            if (m.group().startsWith("[")) {
                int start = m.start();
                String emojiTag = m.group();
                EmojiItem emojiItem = DisplayRules.getEmojiFromName(emojiTag);
                if (emojiItem != null) {

                    int emojiId = emojiItem.getResId();
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), emojiId);
                    if (bitmap != null) {
                        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, emojiSize, emojiSize, true);
                        spanString.setSpan(new EmojiSpan(context, bmp, 1), start, start + emojiTag.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // Web handling matches the other builders, applied to whatever this pattern's
            // alternatives captured.
            if (m.group().startsWith("http") || m.group().startsWith("ftp") || m.group().startsWith("https")) {

                int start = m.start();
                final String url = m.group();
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", "" + url);
                            context.startActivity(intent);
                        }
                    }
                }, start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (m.group().startsWith("www")) {
                int start = m.start();
                final String addUrl = m.group();
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", "http://" + addUrl);
                            context.startActivity(intent);
                        }
                    }
                }, start, start + addUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!m.group().startsWith("www") && (endsWithTopLevelDomain(m.group()))) {
                int start = m.start();
                final String addUrl = m.group();
                spanString.setSpan(new ContextClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        if (widget.getTag() != null) {
                            widget.setTag(null);
                        } else {
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtra("url", "http://www." + addUrl);
                            context.startActivity(intent);
                        }
                    }
                }, start, start + addUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // When both markers were found, the text is rebuilt without the two "~`~" markers by
        // assuming they sit at the ends of consecutive matches of lengths size and cs. For
        // example, with size 8 and cs 6, characters 5..7 and 11..13 are skipped. Otherwise only
        // the marker characters are stripped, and the spans built above are kept.
        if (size != -1 && cs != -1) {
            toReplyTextView.setText(spanString.subSequence(0, size - 3));

            toReplyTextView.append(spanString.subSequence(size, size + cs - 3));
            toReplyTextView.append(spanString.subSequence(size + cs, spanString.length()));
        } else {
            SpannableStringBuilder replace = new SpannableStringBuilder(spanString);
            // Walks from the end so each delete shifts only characters already checked; the
            // builder moves existing spans to follow the removed characters.
            for (int i = replace.length() - 1; i >= 0; i--) {
                char c = replace.charAt(i);
                if (c == '~' || c == '`') {
                    replace.delete(i, i + 1);
                }
            }
            toReplyTextView.setText(replace);
        }

        // Appends one trailing character after the rebuilt text, in both branches.
        toReplyTextView.append(" ");
    }

    /**
     * Set a reply reference.
     *
     * @param contentTextView
     *            The target to display the reference.
     * @param replyAuthor
     *            The author of reference.
     * @param summary
     *            The summary of reference.
     */
    public static void setReplyHeader(Context context, TextView contentTextView, String replyAuthor, String summary, int toReplyFriendId) {
        // The header is the author name and a colon; only the name, not the colon, is clickable
        // and opens that user's page.
        String replyHead = replyAuthor + ":";
        SpannableStringBuilder builder = new SpannableStringBuilder(replyHead);
        builder.setSpan(new UserClickableSpan(toReplyFriendId, context), 0, replyAuthor.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The summary is linkified separately with its own offsets, then appended after the
        // header, trailing space included.
        builder.append(linkifyEmojiAndNumbers(context, contentTextView, summary));
        contentTextView.setText(builder);
        // Set even when the summary has no matches, because the author span always needs the
        // listener to react to taps.
        contentTextView.setOnTouchListener(new LinkTouchListener());
    }

    /**
     * Set a reply reference.
     *
     * @param contentTextView
     *            The target to display the reference.
     * @param replyAuthor
     *            The author of reference.
     * @param summary
     *            The summary of reference.
     */
    public static void setReplyHeader(Context context, TextView contentTextView, String replyAuthor, String replyToName, String summary, int toReplyFriendId, int replyToFriendId) {

        // Builds "author回复name:" with two user spans.
        String replyHead = replyAuthor + "回复" + replyToName + ":";
        SpannableStringBuilder builder = new SpannableStringBuilder(replyHead);
        builder.setSpan(new UserClickableSpan(toReplyFriendId, context), 0, replyAuthor.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The +2 skips the two-character "回复": for author "Ann" and name "Bob" the spans cover
        // 0..3 and 5..8.
        builder.setSpan(new UserClickableSpan(replyToFriendId, context), replyAuthor.length() + 2, replyAuthor.length() + 2 + replyToName.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(linkifyEmojiAndNumbers(context, contentTextView, summary));
        contentTextView.setText(builder);
        contentTextView.setOnTouchListener(new LinkTouchListener());
    }

    public static void setReplyHeader(Context context, TextView contentTextView, PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity mReply) {
        SpannableStringBuilder builder;

        // TextUtils.isEmpty is true for null or empty text, so a reply without a target name gets
        // the single-name "nickname:" header.
        if (!TextUtils.isEmpty(mReply.getReply_nickname())) {
            String replyHead = mReply.getNickname() + "回复" + mReply.getReply_nickname() + ":";
            builder = new SpannableStringBuilder(replyHead);
            builder.setSpan(new UserClickableSpan(mReply.getUser_id(), context), 0, mReply.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Offsets follow the same +2 rule as the seven-argument overload, using the two
            // nicknames from the entity.
            builder.setSpan(new UserClickableSpan(mReply.getReply_user_id(), context), mReply.getNickname().length() + 2, mReply.getNickname().length()
                    + 2 + mReply.getReply_nickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String replyHead = mReply.getNickname() + ":";
            builder = new SpannableStringBuilder(replyHead);
            builder.setSpan(new UserClickableSpan(mReply.getUser_id(), context), 0, mReply.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The entity's content is linkified as in the other overloads and appended after the
        // header.
        builder.append(linkifyEmojiAndNumbers(context, contentTextView, mReply.getContent()));
        contentTextView.setText(builder);
        contentTextView.setOnTouchListener(new LinkTouchListener());
    }

    /**
     * Checks each listed suffix on the raw text with no dot required, so "site.com/discuss" counts
     * through its "us" ending; the loop does not stop at the first hit but the answer is the same.
     */
    private static boolean endsWithTopLevelDomain(String url) {
        boolean endts = false;
        for (int i = 0; i < topLevelDomains.length; i++) {
            if (url.endsWith(topLevelDomains[i])) {
                endts = true;
            }
        }
        return endts;
    }

    /**
     * Apply emoji details to the content.
     */
    public static SpannableString applyEmojiSpans(final Context context, EditText contentView, String msg) {
        // Adds only emoji image spans, leaving topics, phones and web addresses untouched, and
        // installs no touch listener.
        SpannableString spanString = new SpannableString(msg + " ");
        Matcher m = contentPattern.matcher(spanString);

        int emojiSize = (int) contentView.getTextSize();
        while (m.find()) {
            // Uses contentPattern's numbering, where the whole emoji code is group 2.
            final String emojiTag = m.group(2);

            if (emojiTag != null) {
                int start = m.start(2);
                Drawable drawable = null;
                EmojiItem emojiItem = DisplayRules.getEmojiFromName(emojiTag);
                if (emojiItem != null) {
                    drawable = ContextCompat.getDrawable(context, emojiItem.getResId());
                }

                if (drawable != null) {
                    drawable.setBounds(0, 0, emojiSize, emojiSize);
                    spanString.setSpan(new EmojiSpan(drawable, 1), start, start + emojiTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spanString;
    }

    /**
     * Eliminate all the emoji marker of the content.
     */
    public static String stripEmojiCodes(String msg) {
        // Input that StringUtils.isEmpty reports as empty returns null, not an empty string.
        if (StringUtils.isEmpty(msg)) {
            return null;
        }

        // Removes every emoji code wherever it appears: "hi[s:12]!" becomes "hi!".
        return msg.replaceAll("\\[s:([0-9]+)\\]", "");
    }


    /**
     * Handle clickable span.
     */
    public static class LinkTouchListener implements View.OnTouchListener {

        /**
         * Needed because the views hold plain TextViews: the touch point is mapped to a character
         * and a ClickableSpan there is fired by hand; the view must have been laid out, since
         * getLayout() is used as returned.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView contentView = (TextView) v;
            CharSequence sequence = contentView.getText();
            if (sequence instanceof Spanned) {
                Spanned spannable = (Spanned) sequence;
                int action = event.getAction();
                // Only down and up are handled; moves, cancels and other actions fall through to
                // return false.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Converts the touch from view coordinates to text-layout coordinates: remove
                    // padding, then add scroll, so a tap at x=50 with 10px padding and 20px
                    // horizontal scroll lands at x=60 in the layout.
                    x -= contentView.getTotalPaddingLeft();
                    y -= contentView.getTotalPaddingTop();

                    x += contentView.getScrollX();
                    y += contentView.getScrollY();

                    Layout layout = contentView.getLayout();
                    // Finds the line under the point, then the character offset nearest the
                    // horizontal position on that line.
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    // A zero-width query returns spans covering that offset, including the user
                    // and topic spans built above.
                    ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);
                    if (link.length != 0) {
                        // Both down and up return true over a span so the view keeps receiving the
                        // gesture, but the click fires only on up and only for the first span
                        // found.
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(contentView);
                        }
                        return true;
                    }
                }
            }
            // Returning false outside spans lets the view's own touch handling run as usual.
            return false;
        }
    }

    /**
     * Clickable user name that opens PersonHomeActivity for a fixed user id, with the same
     * one-shot view-tag check as the other handlers.
     */
    static class UserClickableSpan extends ClickableSpan {
        int userId;
        Context context;

        public UserClickableSpan(int userId, Context context) {
            this.userId = userId;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            if (widget.getTag() != null) {
                widget.setTag(null);
            } else {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // The id is passed as a string extra under "uid".
                intent.putExtra("uid", "" + userId);
                context.startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The superclass sets its default link styling first; the colour and underline set
            // next override it.
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(context, R.color.blue_3d8ec1)); // make the span the color.
            ds.setUnderlineText(false); // remove underline on the links.
        }
    }

    /**
     * Base for the anonymous click handlers above; it only fixes the drawing style, and each
     * subclass supplies its own onClick.
     */
    static class ContextClickableSpan extends ClickableSpan {

        private Context context;

        public ContextClickableSpan(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            // override the method to set OnClickListener.
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets colour and underline directly without calling the superclass, so no default
            // link styling is applied first.
            ds.setColor(ContextCompat.getColor(context, R.color.blue_3d8ec1)); // make the span the color.
            ds.setUnderlineText(false); // remove underline on the links.
        }
    }
}
