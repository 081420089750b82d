/*
 * Shows attachment images in one of four layouts chosen by count: one image, two or three, exactly
 * four, or five to nine. Each layout is inflated the first time its count occurs, added as a child
 * and kept with a holder of its views in its tag. Later setData calls hide all four and reuse the
 * matching one, so this class adds at most four children. bindImage loads one entry into a cell
 * through Fresco, with a random color placeholder, a 400x400 resize and a gif badge, and makes a
 * tap open PhotoSeeAndSaveActivity with the whole list and that index.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.entity.AttachesEntity;
import com.mirovel.forum.util.AppConstants;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Random;

/**
 * 按图片数量（1、2-3、4、5-9）切换不同布局显示图片
 */
public class AutoSudokuLinearLayout extends LinearLayout {


    /**
     * init stores the constructor context here, and only toUri uses it, for the package name;
     * setData's own context parameter serves sizing and taps.
     */
    private Context appContext;
    /**
     * Each group view stays null until its image count first occurs, then holds the inflated
     * layout, with its holder set as the tag.
     */
    private View oneImageView;
    private View twoOrThreeView;

    private View fourImageView;
    private View nineImageView;
    /**
     * Picks which colorDrawables entry serves as placeholder and failure image for each bound
     * cell.
     */
    private Random random;

    public AutoSudokuLinearLayout(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AutoSudokuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoSudokuLinearLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        appContext = context;
        random = new Random();
    }

    /**
     * Null and empty lists both give size 0, which hides this whole layout and returns. Any other
     * size makes the layout visible before one group is chosen.
     */
    public void setData(List<AttachesEntity> infos, boolean isTweet, Context context) {
        int size = 0;
        if (infos != null && infos.size() != 0) {
            size = infos.size();
        }
        if (size > 0) {
            setVisibility(VISIBLE);
        }

        // All four groups are hidden before branching, so a group shown for an earlier count never
        // stays beside the new one; groups are hidden, never removed, so their holders can be
        // reused.
        if (oneImageView != null) {
            oneImageView.setVisibility(GONE);
        }
        if (twoOrThreeView != null) {
            twoOrThreeView.setVisibility(GONE);
        }
        if (fourImageView != null) {
            fourImageView.setVisibility(GONE);
        }
        if (nineImageView != null) {
            nineImageView.setVisibility(GONE);
        }

        LogUtil.logDebug("autosudolinearlayout","setdata infos size===>"+size);
        if (size == 0) {
            setVisibility(GONE);
            return;
        } else if (size == 1) {
            SingleImageHolder singleImageHolder;
            // The holder must be built after oneImageView is assigned, because SingleImageHolder
            // reads that field rather than its argument.
            if (oneImageView == null) {
                oneImageView = LayoutInflater.from(getContext()).inflate(
                        R.layout.layout_autosudoku_one, null);
                addView(oneImageView);
                singleImageHolder = new SingleImageHolder(oneImageView);
                oneImageView.setTag(singleImageHolder);
            } else {
                singleImageHolder = (SingleImageHolder) oneImageView.getTag();
            }
            oneImageView.setVisibility(VISIBLE);
            AttachesEntity photoInfo = infos.get(0);
            // 返回 "宽#高"
            String wah = ImageUtil.getFitSizeString(photoInfo.getWidth(),
                    photoInfo.getHeight(), AppConfig.screenHeight * 2 / 5,
                    AppConfig.screenHeight / 15, AppConfig.screenWidth * 2 / 3,
                    AppConfig.screenWidth / 6);


            // The "w#h" string is split on "#", so a result without "#" would throw
            // ArrayIndexOutOfBoundsException. The limits passed are screen fractions: on a
            // 1920x1080 screen, the height-based ones are 768 and 128 and the width-based ones 720
            // and 180.
            int imgWidth = Integer.parseInt(wah.split("#")[0]);
            int imgHeight = Integer.parseInt(wah.split("#")[1]);
            // A zero in either dimension falls back to a 200dp square, converted to pixels with
            // the context passed to setData.
            if (imgWidth == 0 || imgHeight == 0) {
                imgHeight = DensityUtil.dp2px(context, 200.0F);
                imgWidth = imgHeight;
            }
            // New params are set on every call, so the single image's size follows the current
            // entry and not the previous one.
            singleImageHolder.image
                    .setLayoutParams(new RelativeLayout.LayoutParams(
                            imgWidth, imgHeight));
            bindImage(singleImageHolder.image, singleImageHolder.gifMark,
                    infos, 0, context);
        } else if (size > 1 && size <= 3) {
            // Two or three images share one layout; on reuse the holder comes back from the tag,
            // as in the single-image case.
            TwoOrThreeImageHolder twoOrThreeImageHolder;
            if (twoOrThreeView == null) {
                twoOrThreeView = LayoutInflater.from(getContext()).inflate(
                        R.layout.layout_autosudoku_2or3, null);
                addView(twoOrThreeView);
                twoOrThreeImageHolder = new TwoOrThreeImageHolder(twoOrThreeView);
                twoOrThreeView.setTag(twoOrThreeImageHolder);
            } else {
                twoOrThreeImageHolder = (TwoOrThreeImageHolder) twoOrThreeView
                        .getTag();
            }
            twoOrThreeView.setVisibility(VISIBLE);
            bindImage(twoOrThreeImageHolder.image1, twoOrThreeImageHolder.gifMark1,
                    infos, 0, context);
            bindImage(twoOrThreeImageHolder.image2, twoOrThreeImageHolder.gifMark2,
                    infos, 1, context);
            // The third slot is set on every call because a reused holder may still show it from
            // an earlier three-image list. With two images it becomes INVISIBLE rather than GONE,
            // so it keeps its space in the layout.
            if (size == 3) {
                twoOrThreeImageHolder.layoutThree.setVisibility(VISIBLE);
                bindImage(twoOrThreeImageHolder.image3, twoOrThreeImageHolder.gifMark3,
                        infos, 2, context);
            } else {
                twoOrThreeImageHolder.layoutThree.setVisibility(INVISIBLE);
            }
        } else if (size == 4) {
            // For exactly four images, cells take indexes 0 to 3 and no slot needs toggling.
            FourImageHolder holder;
            if (fourImageView == null) {
                fourImageView = LayoutInflater.from(getContext()).inflate(
                        R.layout.layout_autosudoku_four, null);
                addView(fourImageView);
                holder = new FourImageHolder(fourImageView);
                fourImageView.setTag(holder);
            } else {
                holder = (FourImageHolder) fourImageView.getTag();
            }
            fourImageView.setVisibility(VISIBLE);
                    bindImage(holder.image1, holder.gifMark1, infos, 0, context);
            bindImage(holder.image2, holder.gifMark2, infos, 1, context);
            bindImage(holder.image3, holder.gifMark3, infos, 2, context);
            bindImage(holder.image4, holder.gifMark4, infos, 3, context);

        } else if (size > 4) {
            // Only indexes 0 to 8 are bound, so a tenth or later entry gets no cell, though a tap
            // still passes the full list to the viewer.
            NineImageHolder nineImageHolder;
            if (nineImageView == null) {
                nineImageView = LayoutInflater.from(getContext()).inflate(
                        R.layout.layout_autosudoku_five2nine, null);
                addView(nineImageView);
                nineImageHolder = new NineImageHolder(nineImageView);
                nineImageView.setTag(nineImageHolder);
            } else {
                nineImageHolder = (NineImageHolder) nineImageView.getTag();
            }
            nineImageView.setVisibility(VISIBLE);
            // Slots six to nine and ll_three_row are reset first, since a reused holder may still
            // show them from a larger earlier list; the checks below reopen only what the size
            // needs. For example, size 7 binds indexes 0 to 6, shows slots six and seven and the
            // third row, and leaves eight and nine invisible.
            nineImageHolder.layoutSix.setVisibility(INVISIBLE);
            nineImageHolder.layoutSeven.setVisibility(INVISIBLE);
            nineImageHolder.layoutEight.setVisibility(INVISIBLE);
            nineImageHolder.layoutNine.setVisibility(INVISIBLE);

            nineImageHolder.threeRowLayout.setVisibility(GONE);

            bindImage(nineImageHolder.image1, nineImageHolder.gifMark1, infos, 0,
                    context);
            bindImage(nineImageHolder.image2, nineImageHolder.gifMark2, infos, 1,
                    context);
            bindImage(nineImageHolder.image3, nineImageHolder.gifMark3, infos, 2,
                    context);
            bindImage(nineImageHolder.image4, nineImageHolder.gifMark4, infos, 3,
                    context);

            bindImage(nineImageHolder.image5, nineImageHolder.gifMark5, infos, 4,
                    context);
            if (size >= 6) {
                nineImageHolder.layoutSix.setVisibility(VISIBLE);
                bindImage(nineImageHolder.image6, nineImageHolder.gifMark6, infos,
                        5, context);
            }
            // Each of the 7, 8 and 9 checks sets the third row visible, so the first one that
            // passes turns it on.
            if (size >= 7) {
                nineImageHolder.threeRowLayout.setVisibility(VISIBLE);
                nineImageHolder.layoutSeven.setVisibility(VISIBLE);
                bindImage(nineImageHolder.image7, nineImageHolder.gifMark7, infos,
                        6, context);
            }
            if (size >= 8) {
                nineImageHolder.threeRowLayout.setVisibility(VISIBLE);
                nineImageHolder.layoutEight.setVisibility(VISIBLE);
                bindImage(nineImageHolder.image8, nineImageHolder.gifMark8, infos,
                        7, context);
            }
            if (size >= 9) {
                nineImageHolder.threeRowLayout.setVisibility(VISIBLE);
                nineImageHolder.layoutNine.setVisibility(VISIBLE);
                bindImage(nineImageHolder.image9, nineImageHolder.gifMark9, infos,
                        8, context);
            }
        }
    }

    private Uri toUri(String url) {
        if (url.contains("file://")) {
            url = url.replace("file://", "");
        }

        LogUtil.logDebug("AutoSudoLinearLayout", "file exit:" + new File(url).exists());
        LogUtil.logDebug("AutoSudoLinearLayout","getUriWithPath===>"+url);

        if(url.startsWith("/storage/")) {
            url = "file://"+ appContext.getPackageName() + "/" + ImageUtil.encodeHash(url);
        } else if(url.startsWith("/data")) {
            url = "file://"+url;
        } else if(url.contains(".gif")) {
            url = url + "/format/jpg";
        }
        return Uri.parse(url + "");
    }

    /**
     * index must be within infos. The address is read as "" + getUrl, so null becomes "null", and
     * passes through ImageUtil.encodeHash here before toUri, which applies encodeHash again to
     * /storage/ paths.
     */
    private void bindImage(SimpleDraweeView simpleDraweeView, ImageView imgHasgif ,
                           final List<AttachesEntity> infos, final int index, final Context context) {

        String url = "" + infos.get(index).getUrl();
        url = ImageUtil.encodeHash(url);
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        if (random == null) {
            random = new Random();
        }
        // nextInt(7) yields 0 to 6, so colorDrawables needs at least seven entries. The same
        // drawable is both placeholder and failure image, and a cell may get a different color on
        // each bind.
        Drawable defaultDrawable = AppConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(defaultDrawable);
        hierarchy.setFailureImage(defaultDrawable);
        // ResizeOptions asks Fresco to decode the image near 400x400 instead of at full size;
        // setOldController passes the current controller so the view can reuse it when it is bound
        // again.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(toUri(url))
                .setResizeOptions(new ResizeOptions(400, 400)).build();
        simpleDraweeView.setController(Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.getController()).setImageRequest(imageRequest).build());

        // The listener captures this call's list and index and replaces any listener from an
        // earlier bind of the same cell.
        simpleDraweeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openPhotoViewer(infos, index, context);
            }
        });
        // The badge depends only on ".gif" in the encoded address; unlike AutoSquaredUpFour,
        // ".webp" does not show it.
        if (url.contains(".gif")) {
            imgHasgif.setVisibility(VISIBLE);
        } else {
            imgHasgif.setVisibility(GONE);
        }
    }

    /**
     * The list is cast to Serializable for the extra, so infos must be a serializable List such as
     * ArrayList, or the cast throws ClassCastException; the viewer gets it as "photo_list" and the
     * tapped index as "position".
     */
    private void openPhotoViewer(List<AttachesEntity> infos, int index,Context context) {
        Intent intent_photo_see_save = new Intent(context, PhotoSeeAndSaveActivity.class);
        intent_photo_see_save.putExtra("photo_list", (Serializable) infos);
        intent_photo_see_save.putExtra("position", index);
        context.startActivity(intent_photo_see_save);
    }

    /**
     * Looks up its views on the oneImageView field, not on its view argument, so it works only
     * once setData has assigned that field.
     */
    class SingleImageHolder {
        SimpleDraweeView image;
        ImageView gifMark;

        public SingleImageHolder(View view) {
            image = (SimpleDraweeView) oneImageView
                    .findViewById(R.id.simpleDraweeView_one);
            gifMark = (ImageView) oneImageView.findViewById(R.id.img_hasgif);
        }
    }

    private class TwoOrThreeImageHolder {
        SimpleDraweeView image1;
        ImageView gifMark1;
        SimpleDraweeView image2;
        ImageView gifMark2;
        RelativeLayout layoutThree;
        SimpleDraweeView image3;
        ImageView gifMark3;

        /**
         * The same rule applies here with the twoOrThreeView field; the constructor also starts
         * the third slot INVISIBLE.
         */
        public TwoOrThreeImageHolder(View twoOrThree) {
            image1 = (SimpleDraweeView) twoOrThreeView
                    .findViewById(R.id.simpleDraweeView_one);
            gifMark1 = (ImageView) twoOrThreeView
                    .findViewById(R.id.img_hasgif_one);
            image2 = (SimpleDraweeView) twoOrThreeView
                    .findViewById(R.id.simpleDraweeView_two);
            gifMark2 = (ImageView) twoOrThreeView
                    .findViewById(R.id.img_hasgif_two);
            layoutThree = (RelativeLayout) twoOrThreeView
                    .findViewById(R.id.rel_three);
            image3 = (SimpleDraweeView) twoOrThreeView
                    .findViewById(R.id.simpleDraweeView_three);
            gifMark3 = (ImageView) twoOrThreeView
                    .findViewById(R.id.img_hasgif_three);

            layoutThree.setVisibility(INVISIBLE);
        }

    }

    private class FourImageHolder {
        SimpleDraweeView image1;
        ImageView gifMark1;
        SimpleDraweeView image2;
        ImageView gifMark2;
        SimpleDraweeView image3;
        ImageView gifMark3;
        SimpleDraweeView image4;
        ImageView gifMark4;

        public FourImageHolder(View four) {
            image1 = (SimpleDraweeView) four
                    .findViewById(R.id.simpleDraweeView_one);
            gifMark1 = (ImageView) four.findViewById(R.id.img_hasgif_one);
            image2 = (SimpleDraweeView) four
                    .findViewById(R.id.simpleDraweeView_two);
            gifMark2 = (ImageView) four.findViewById(R.id.img_hasgif_two);
            image3 = (SimpleDraweeView) four
                    .findViewById(R.id.simpleDraweeView_three);
            gifMark3 = (ImageView) four.findViewById(R.id.img_hasgif_three);
            image4 = (SimpleDraweeView) four
                    .findViewById(R.id.simpleDraweeView_four);
            gifMark4 = (ImageView) four.findViewById(R.id.img_hasgif_four);
        }

    }

    private class NineImageHolder {
        SimpleDraweeView image1;
        ImageView gifMark1;

        SimpleDraweeView image2;
        ImageView gifMark2;

        SimpleDraweeView image3;
        ImageView gifMark3;

        SimpleDraweeView image4;
        ImageView gifMark4;

        SimpleDraweeView image5;
        ImageView gifMark5;


        SimpleDraweeView image6;
        ImageView gifMark6;
        RelativeLayout layoutSix;

        SimpleDraweeView image7;
        ImageView gifMark7;
        RelativeLayout layoutSeven;

        SimpleDraweeView image8;
        ImageView gifMark8;
        RelativeLayout layoutEight;

        SimpleDraweeView image9;
        ImageView gifMark9;
        RelativeLayout layoutNine;

        LinearLayout threeRowLayout;

        /**
         * Unlike the smaller holders, this one looks up views on the view passed in, including
         * rel_six to rel_nine and ll_three_row, which setData toggles by image count.
         */
        public NineImageHolder(View nine) {

            image1 = (SimpleDraweeView) nine
                    .findViewById(R.id.simpleDraweeView_one);
            gifMark1 = (ImageView) nine.findViewById(R.id.img_hasgif_one);

            image2 = (SimpleDraweeView) nine
                    .findViewById(R.id.simpleDraweeView_two);
            gifMark2 = (ImageView) nine.findViewById(R.id.img_hasgif_two);

            image3 = (SimpleDraweeView) nine
                    .findViewById(R.id.simpleDraweeView_three);
            gifMark3 = (ImageView) nine.findViewById(R.id.img_hasgif_three);

            image4 = (SimpleDraweeView) nine
                    .findViewById(R.id.simpleDraweeView_four);
            gifMark4 = (ImageView) nine.findViewById(R.id.img_hasgif_four);

            image5 = (SimpleDraweeView) nine
                    .findViewById(R.id.simpleDraweeView_five);
            gifMark5 = (ImageView) nine.findViewById(R.id.img_hasgif_five);


            image6 = (SimpleDraweeView) nine
                    .findViewById(R.id.simpleDraweeView_six);
            gifMark6 = (ImageView) nine.findViewById(R.id.img_hasgif_six);
            layoutSix = (RelativeLayout) nine.findViewById(R.id.rel_six);

            image7 = (SimpleDraweeView) nine
                    .findViewById(R.id.simpleDraweeView_seven);
            gifMark7 = (ImageView) nine.findViewById(R.id.img_hasgif_seven);
            layoutSeven = (RelativeLayout) nine.findViewById(R.id.rel_seven);

            image8 = (SimpleDraweeView) nine
                    .findViewById(R.id.simpleDraweeView_eight);
            gifMark8 = (ImageView) nine.findViewById(R.id.img_hasgif_eight);
            layoutEight = (RelativeLayout) nine.findViewById(R.id.rel_eight);

            image9 = (SimpleDraweeView) nine
                    .findViewById(R.id.simpleDraweeView_nine);
            gifMark9 = (ImageView) nine.findViewById(R.id.img_hasgif_nine);
            layoutNine = (RelativeLayout) nine.findViewById(R.id.rel_nine);

            threeRowLayout = (LinearLayout) nine.findViewById(R.id.ll_three_row);
        }

    }

}
