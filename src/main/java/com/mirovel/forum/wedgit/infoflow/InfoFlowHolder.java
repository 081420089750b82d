/*
 * Fills one row of an info feed from an InfoFlowEntity, choosing the parts to bind by
 * templateType. Types 0, 1, 4 and 10 bind the title and meta line. Type 0 then adds the time, 1 a
 * single image, 4 the time and a three-image strip, and 10 the time and a banner. Type 8 binds a
 * tag and subject, type 9 only a subject, and any other value binds nothing. Every helper looks
 * views up by id through getView, so a template's layout must contain each id its helpers touch.
 * Visibility is set on both branches of each check, so a view left visible or hidden by an earlier
 * bind is reset.
 */
package com.mirovel.forum.wedgit.infoflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.base.adapter.BaseViewHolder;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.entity.home.InfoFlowEntity;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.DrawableTintUtil;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.RichTextUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class InfoFlowHolder extends BaseViewHolder {

    public InfoFlowHolder(View itemView) {
        super(itemView);
    }

    /**
     * hasClick is forwarded to bindTitle, where true greys the title. showDivider toggles the
     * bottom divider for the four title-based templates, and position is used only by template 8.
     */
    public void bind(Context context, int templateType, boolean hasClick, InfoFlowEntity entity, int position, boolean
            showDivider) {
        if (templateType == 0) {
            bindTitle(context, entity.getTitle_tips(), entity.getTitle(), hasClick);
            bindMeta(context, entity.getTag_text(), entity.getTag_color(), entity.getDesc(), entity.getAuthor(), entity.getView_num()
            );
            bindTime(entity.getCamera_icon(), entity.getTime_text(), entity.getTime_color());
            // When hidden, the divider is INVISIBLE rather than GONE, so it keeps its space and
            // rows with and without it have the same height.
            if (showDivider) {
                getView(R.id.bottom_divider).setVisibility(View.VISIBLE);
            } else {
                getView(R.id.bottom_divider).setVisibility(View.INVISIBLE);
            }
        } else if (templateType == 1) {
            bindTitle(context, entity.getTitle_tips(), entity.getTitle(), hasClick);
            bindMeta(context, entity.getTag_text(), entity.getTag_color(), entity.getDesc(), entity.getAuthor(), entity.getView_num()
            );
            // bindTitle runs before bindSingleImage, which reads the title view's line count to
            // place the image.
            bindSingleImage(entity.getAttaches(), entity.getAttach_num(), entity.getTo_type(), entity.getPlay_button());
            if (showDivider) {
                getView(R.id.bottom_divider).setVisibility(View.VISIBLE);
            } else {
                getView(R.id.bottom_divider).setVisibility(View.INVISIBLE);
            }
        } else if (templateType == 4) {
            bindTitle(context, entity.getTitle_tips(), entity.getTitle(), hasClick);
            bindMeta(context, entity.getTag_text(), entity.getTag_color(), entity.getDesc(), entity.getAuthor(), entity.getView_num()
            );
            bindTime(entity.getCamera_icon(), entity.getTime_text(), entity.getTime_color());
            bindImages(entity.getAttaches(), entity.getAttach_num(), entity.getTo_type());
            if (showDivider) {
                getView(R.id.bottom_divider).setVisibility(View.VISIBLE);
            } else {
                getView(R.id.bottom_divider).setVisibility(View.INVISIBLE);
            }
        } else if (templateType == 10) {
            bindTitle(context, entity.getTitle_tips(), entity.getTitle(), hasClick);
            bindMeta(context, entity.getTag_text(), entity.getTag_color(), entity.getDesc(), entity.getAuthor(), entity.getView_num()
            );
            bindTime(entity.getCamera_icon(), entity.getTime_text(), entity.getTime_color());
            bindBanner(context, entity.getAttaches(), entity.getPlay_button(), entity.getVideo_time());
            if (showDivider) {
                getView(R.id.bottom_divider).setVisibility(View.VISIBLE);
            } else {
                getView(R.id.bottom_divider).setVisibility(View.INVISIBLE);
            }
        } else if (templateType == 8) {
            // Template 8 needs the list position only to decide whether its top divider is shown.
            bindTagAndSubject(context, entity.getTag_text(), entity.getTag_color(), entity.getTitle(), position);
        } else if (templateType == 9) {
            bindSubject(entity.getTitle());
        }
    }

    /**
     * 绑定Banner信息流
     *
     * @param context         上下文
     * @param attaches        封面图信息（列表）
     * @param playVisibility  播放按钮显示类型，0：不显示，1：显示
     * @param videoDurability 视频时长
     */
    private void bindBanner(Context context, List<InfoFlowEntity.AttacheEntity> attaches, int playVisibility, String videoDurability) {
        SimpleDraweeView bannerImage = (SimpleDraweeView) getView(R.id.sdv_banner);
        ImageView playImageView = (ImageView) getView(R.id.imv_play);
        TextView videoTimeView = (TextView) getView(R.id.tv_video_time);

        String coverUrl;
        int width = 0;
        int height = 0;
        int defaultHeight = DensityUtil.dp2px(context, 150.0F);
        if (attaches != null && attaches.size() > 0) {
            coverUrl = attaches.get(0).getUrl();
            width = attaches.get(0).getWidth();
            height = attaches.get(0).getHeight();
        } else {
            coverUrl = "";
        }
        RelativeLayout.LayoutParams bannerLayoutParams = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
        // If either dimension is 0, the banner falls back to the fixed default height instead of
        // dividing by zero.
        if (width == 0 || height == 0) {
            bannerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            bannerLayoutParams.height = defaultHeight;
        } else {
            bannerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height is scaled to the screen width minus two app margins, keeping the image's
            // aspect ratio. For example, a 750x400 image on a 1080px screen with 15px margins
            // gives 400/750 × 1050 = 560px. The float cast matters: integer division would give
            // 400/750 = 0.
            bannerLayoutParams.height = (int) ((float) height / width
                    * (AppConfig.SCREEN_WIDTH - (int) DensityUtil.getDimension(R.dimen.app_margins) * 2));
        }
        bannerImage.setLayoutParams(bannerLayoutParams);
        // Only the value 1 shows the play icon, and any other value hides it.
        if (playVisibility == 1) {
            playImageView.setVisibility(View.VISIBLE);
        } else {
            playImageView.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(videoDurability)) {
            videoTimeView.setVisibility(View.GONE);
        } else {
            videoTimeView.setVisibility(View.VISIBLE);
            videoTimeView.setText(videoDurability);
        }
        // An empty URL is still set, so a row without attachments replaces the previous cover.
        bannerImage.setImageURI(Uri.parse(coverUrl));
    }

    /**
     * 绑定3图信息流
     *
     * @param attaches 图片相关信息（列表）
     * @param num      图片总数
     * @param toType   跳转类型，为5时gif图取jpg格式
     */
    private void bindImages(List<InfoFlowEntity.AttacheEntity> attaches, int num, int toType) {
        LinearLayout imagesLayout = (LinearLayout) getView(R.id.ll_image);
        RelativeLayout layout1 = (RelativeLayout) getView(R.id.rl_first);
        RelativeLayout layout2 = (RelativeLayout) getView(R.id.rl_second);
        RelativeLayout layout3 = (RelativeLayout) getView(R.id.rl_third);
        SimpleDraweeView image1 = (SimpleDraweeView) getView(R.id.image_first);
        SimpleDraweeView image2 = (SimpleDraweeView) getView(R.id.image_second);
        SimpleDraweeView image3 = (SimpleDraweeView) getView(R.id.image_third);
        SimpleDraweeView imageGif1 = (SimpleDraweeView) getView(R.id.icon_gif_first);
        SimpleDraweeView imageGif2 = (SimpleDraweeView) getView(R.id.icon_gif_second);
        SimpleDraweeView imageGif3 = (SimpleDraweeView) getView(R.id.icon_gif_third);
        TextView multiImageNumberView = (TextView) getView(R.id.tv_image_num);
        String url1 = "";
        String url2 = "";
        String url3 = "";
        // INVISIBLE keeps the strip's space when there are no attachments, so the row height does
        // not collapse.
        if (attaches == null || attaches.size() == 0) {
            imagesLayout.setVisibility(View.INVISIBLE);
        } else {
            imagesLayout.setVisibility(View.VISIBLE);
            if (num == 1) {
                url1 = url1 + attaches.get(0).getUrl();
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.INVISIBLE);
                layout3.setVisibility(View.INVISIBLE);
            } else if (num == 2 && attaches.size() >= 2) {
                url1 = url1 + attaches.get(0).getUrl();
                url2 = url2 + attaches.get(1).getUrl();
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.INVISIBLE);
            } else if (num >= 3 && attaches.size() >= 3) {
                url1 = url1 + attaches.get(0).getUrl();
                url2 = url2 + attaches.get(1).getUrl();
                url3 = url3 + attaches.get(2).getUrl();
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.VISIBLE);
            }

            // A URL counts as a gif when it contains ".gif" anywhere. With toType 5, "/format/jpg"
            // is appended, so ".../a.gif" becomes ".../a.gif/format/jpg". The gif badge is shown
            // either way.
            if (url1.contains(".gif")) {
                if (toType == 5) {
                    url1 += "/format/jpg";
                }
                imageGif1.setVisibility(View.VISIBLE);
            } else {
                imageGif1.setVisibility(View.GONE);
            }
            if (url2.contains(".gif")) {
                if (toType == 5) {
                    url2 += "/format/jpg";
                }
                imageGif2.setVisibility(View.VISIBLE);
            } else {
                imageGif2.setVisibility(View.GONE);
            }
            if (url3.contains(".gif")) {
                if (toType == 5) {
                    url3 += "/format/jpg";
                }
                // When there are more than three images, the third slot shows the image count
                // label instead of its gif badge.
                if (num > 3) {
                    imageGif3.setVisibility(View.GONE);
                } else {
                    imageGif3.setVisibility(View.VISIBLE);
                }
            } else {
                imageGif3.setVisibility(View.GONE);
            }

            // Slots that got no URL are set to an empty URI, which clears any image from an
            // earlier bind.
            image1.setImageURI(Uri.parse(url1));
            image2.setImageURI(Uri.parse(url2));
            image3.setImageURI(Uri.parse(url3));
            // The count label is shown only when num exceeds 3; num 5 gives the text "5图".
            if (num > 3) {
                multiImageNumberView.setVisibility(View.VISIBLE);
                multiImageNumberView.setText(num + "图");
            } else {
                multiImageNumberView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定单图信息流
     *
     * @param attaches       图片相关信息（列表）
     * @param num            图片总数
     * @param toType         跳转类型，为5时gif图取jpg格式
     * @param playVisibility 播放按钮显示类型，0：不显示，1：显示
     */
    private void bindSingleImage(List<InfoFlowEntity.AttacheEntity> attaches, int num, int toType, int playVisibility) {
        TextView titleTextView = (TextView) getView(R.id.tv_title);
        SimpleDraweeView imageView = (SimpleDraweeView) getView(R.id.sdv_image);
        TextView multiImageNumberView = (TextView) getView(R.id.tv_image_num);
        ImageView imageGif = (ImageView) getView(R.id.icon_gif);
        ImageView playImageView = (ImageView) getView(R.id.imv_play);

        if (titleTextView.getLineCount() < 3) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            imageView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // addRule with subject 0 clears CENTER_VERTICAL, which undoes a centring set when this
            // view was bound to a shorter title.
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            imageView.setLayoutParams(layoutParams);
        }

        String url = "";
        // With no attachments only the gif badge and count label are hidden; the image and the
        // play icon keep their previous state.
        if (attaches == null || attaches.size() == 0) {
            imageGif.setVisibility(View.GONE);
            multiImageNumberView.setVisibility(View.GONE);
        } else {
            url += attaches.get(0).getUrl();
            if (url.contains(".gif")) {
                if (toType == 5) {
                    url += "/format/jpg";
                }
                // The gif badge shows only for a single-image post (num below 2). With more images
                // the count label is shown instead.
                if (num >= 2) {
                    imageGif.setVisibility(View.GONE);
                } else {
                    imageGif.setVisibility(View.VISIBLE);
                }
            } else {
                imageGif.setVisibility(View.GONE);
            }
            if (playVisibility == 1) {
                playImageView.setVisibility(View.VISIBLE);
            } else {
                playImageView.setVisibility(View.GONE);
            }

            // The label's visibility follows the list size but its text uses num. For example, a
            // list of 3 with num 9 shows "9图".
            if (attaches.size() >= 2) {
                multiImageNumberView.setText(num + "图");
                multiImageNumberView.setVisibility(View.VISIBLE);
            } else {
                multiImageNumberView.setVisibility(View.GONE);
            }
            imageView.setImageURI(Uri.parse(url));
        }
    }

    /**
     * 绑定信息流主题
     *
     * @param subject 主题内容
     */
    private void bindSubject(String subject) {
        TextView subjectView = (TextView) getView(R.id.tv_subject);
        subjectView.setText(subject);
    }

    /**
     * 绑定信息流标题
     *
     * @param context      上下文
     * @param titleTipType 标题修饰类型，0：无，1：专题，2：活动
     * @param title        标题内容
     * @param hasHighLight 是否标记其已读信息流
     */
    public void bindTitle(Context context, int titleTipType, String title, boolean hasHighLight) {
        ImageView titleTip = (ImageView) getView(R.id.imv_title_tip);
        TextView textView = (TextView) getView(R.id.tv_title);
        switch (titleTipType) {
            case 0:
                titleTip.setVisibility(View.GONE);
                break;
            case 1:
                titleTip.setVisibility(View.VISIBLE);
                titleTip.setImageResource(R.mipmap.icon_title_topic);
                break;
            case 2:
                titleTip.setVisibility(View.VISIBLE);
                titleTip.setImageResource(R.mipmap.icon_title_activity);
                break;
            default:
                titleTip.setVisibility(View.GONE);
                break;
        }
        if (hasHighLight) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
        }
        textView.setText(RichTextUtils.formatContent(context, false, textView, title, null));
    }

    /**
     * 绑定信息流标题下方元信息
     *
     * @param context  上下文
     * @param tag      标签内容
     * @param tagColor 标签颜色（如果为空则默认颜色）
     * @param desc     栏目名称
     * @param author   作者
     * @param viewNum  浏览量
     */
    public void bindMeta(Context context, String tag, String tagColor, String desc, String author, String viewNum) {
        TextView tagTextView = (TextView) getView(R.id.tv_tag);
        TextView descTextView = (TextView) getView(R.id.tv_desc);
        TextView authorTextView = (TextView) getView(R.id.tv_author);
        TextView viewNumTextView = (TextView) getView(R.id.tv_view_num);
        if (StringUtils.isEmpty(tag)) {
            tagTextView.setVisibility(View.GONE);
        } else {
            tagTextView.setVisibility(View.VISIBLE);
            tagTextView.setText(tag);
            // tagColor is hex without the '#', which is prepended here, so "ff6600" becomes
            // "#ff6600". Color.parseColor throws IllegalArgumentException on an unknown colour
            // string. When tagColor is empty, the tag's background and text colour are left as
            // they are.
            if (!StringUtils.isEmpty(tagColor)) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.corner_info_flow_tag);
                // setBackground exists only from API 16 (JELLY_BEAN) on, so older devices use
                // setBackgroundDrawable with the same tinted drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tagTextView.setBackground(DrawableTintUtil.tintDrawable(drawable, Color.parseColor("#" + tagColor)));
                } else {
                    tagTextView.setBackgroundDrawable(DrawableTintUtil.tintDrawable(drawable, Color.parseColor("#" + tagColor)));
                }
                tagTextView.setTextColor(Color.parseColor("#" + tagColor));
            }
        }
        if (StringUtils.isEmpty(desc)) {
            descTextView.setVisibility(View.GONE);
        } else {
            descTextView.setVisibility(View.VISIBLE);
            descTextView.setText(desc);
        }
        if (StringUtils.isEmpty(author)) {
            authorTextView.setVisibility(View.GONE);
        } else {
            authorTextView.setVisibility(View.VISIBLE);
            authorTextView.setText(author);
        }
        if (StringUtils.isEmpty(viewNum)) {
            viewNumTextView.setVisibility(View.GONE);
        } else {
            viewNumTextView.setVisibility(View.VISIBLE);
            viewNumTextView.setText(viewNum);
        }
    }

    /**
     * 绑定信息流相机图标和时间
     *
     * @param cameraIconVisibility 相机图标显示类型，0：不显示，1：显示
     * @param time                 时间
     * @param timeColor            时间颜色（如果为空则默认颜色）
     */
    public void bindTime(int cameraIconVisibility, String time, String timeColor) {
        ImageView cameraIconView = (ImageView) getView(R.id.imv_camera);
        TextView timeTextView = (TextView) getView(R.id.tv_time);
        if (cameraIconVisibility == 1) {
            cameraIconView.setVisibility(View.VISIBLE);
        } else {
            cameraIconView.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(time)) {
            timeTextView.setVisibility(View.GONE);
        } else {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(time);
            if (!StringUtils.isEmpty(timeColor)) {
                timeTextView.setTextColor(Color.parseColor("#" + timeColor));
            }
        }
    }

    /**
     * 绑定信息流主题标签和主题名称
     *
     * @param context  上下文
     * @param tag      标签内容
     * @param tagColor 标签颜色
     * @param subject  主题
     * @param position 列表位置，为0时隐藏顶部分割线
     */
    private void bindTagAndSubject(Context context, String tag, String tagColor, String subject, int position) {
        View divider = getView(R.id.divider_top);
        TextView tagTextView = (TextView) getView(R.id.tv_tag);
        TextView subjectTextView = (TextView) getView(R.id.tv_subject);
        if (position == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(tag)) {
            tagTextView.setVisibility(View.GONE);
        } else {
            tagTextView.setVisibility(View.VISIBLE);
            tagTextView.setText(tag);
            if (!StringUtils.isEmpty(tagColor)) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.corner_info_flow_tag);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tagTextView.setBackground(DrawableTintUtil.tintDrawable(drawable, Color.parseColor("#" + tagColor)));
                } else {
                    tagTextView.setBackgroundDrawable(DrawableTintUtil.tintDrawable(drawable, Color.parseColor("#" + tagColor)));
                }
                tagTextView.setTextColor(Color.parseColor("#" + tagColor));
            }
        }
        subjectTextView.setText(subject);
    }
}
