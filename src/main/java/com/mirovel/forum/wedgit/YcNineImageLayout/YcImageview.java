/*
 * Shows one attachment of a feed item as a Fresco drawee, draws a "GIF" badge over it and handles
 * taps. bindImage or bindCachedImage stores the item, its attachment list and an index. onDraw and
 * the click listener read those same fields later, so a bind must come before the first draw or
 * tap. Taps open the photo viewer for ordinary items and follow the item's link for ads.
 */
package com.mirovel.forum.wedgit.YcNineImageLayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.mirovel.forum.entity.AttachesEntity;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.util.AppConstants;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.StatisticsUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class YcImageview extends SimpleDraweeView {

    private int position;
    private List<AttachesEntity> attaches;
    /**
     * One listener per view, set again on every bind. It reads item, attaches and position at tap
     * time, so it acts on the latest bind.
     */
    private ImageClickListener clickListener = new ImageClickListener();

    private PaiRecommendEntity.DataEntity.ListEntity item;


    /**
     * Created on the first gif draw and reused with its text size. Only its color changes between
     * draws.
     */
    private Paint gifPaint;

    private Random random;

    /**
     * Badge size is set once in the constructor: 25dp wide, 60% of that high, with text at 70% of
     * the height. At density 2 this gives 50, 30 and 21 px.
     */
    private int badgeWidth;
    private int badgeHeight;
    private int badgeTextSize;

    public YcImageview(Context context) {
        this(context, null);
    }

    public YcImageview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YcImageview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        GenericDraweeHierarchy draweeHierarchy = getHierarchy();

        if (random == null) {
            random = new Random();
        }
        // nextInt(7) yields 0 to 6, so one of the first seven colorDrawables is both the
        // placeholder and the failure image.
        final Drawable colorDrawable = AppConstants.colorDrawables[random.nextInt(7)];
        draweeHierarchy.setPlaceholderImage(colorDrawable);
        draweeHierarchy.setFailureImage(colorDrawable);

        badgeWidth = dpToPx(getContext(), 25);
        badgeHeight = (int) (badgeWidth * 0.6f);
        badgeTextSize = (int) (badgeHeight * 0.7f);
    }

    /**
     * 绑定图片
     *
     * @param index 数据位置
     */
    public void bindImage(PaiRecommendEntity.DataEntity.ListEntity listEntity, int index) {
        this.item = listEntity;
        this.attaches = listEntity.getAttaches();
        this.position = index;
        // Passing the old controller lets Fresco reuse it when the view is rebound.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(toImageUri(attaches.get(position).getUrl())).build();
        this.setController(Fresco.newDraweeControllerBuilder().setOldController(getController()).setImageRequest(imageRequest).build());
        if (this.clickListener != null) {
            this.setOnClickListener(this.clickListener);
        }
    }

    /**
     * 绑定图片
     *
     * @param index 数据位置
     */
    public void bindCachedImage(PaiRecommendEntity.DataEntity.ListEntity listEntity, int index) {
        this.item = listEntity;
        this.attaches = listEntity.getAttaches();
        this.position = index;
        // Redraws so onDraw checks the newly bound URL for the gif badge.
        invalidate();
        // Limits the request to Fresco's memory caches. The image is not fetched from disk or
        // network.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(toImageUri(attaches.get(position).getUrl()))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.ENCODED_MEMORY_CACHE).build();
        this.setController(Fresco.newDraweeControllerBuilder().setOldController(getController()).setImageRequest(imageRequest).build());
        if (this.clickListener != null) {
            this.setOnClickListener(this.clickListener);
        }
    }

    private Uri toImageUri(String path) {
        // Strips the scheme so local paths are caught by the next check.
        if (path.contains("file://")) {
            path = path.replace("file://", "");
        }
        if (path.startsWith("/")) {
            return Uri.parse("file://" + getContext().getPackageName() + "/" + ImageUtil.encodeHash(path));
        }
        if (path.contains(".gif")) {  // gif 以 jpg 格式请求
            return Uri.parse(path + "/format/jpg");
        }
        return Uri.parse(path + "");
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String url = attaches.get(position).getUrl();
        if (url.contains(".gif")) {
            if (gifPaint == null) {
                gifPaint = new Paint();
                gifPaint.setAntiAlias(true);
                gifPaint.setTextSize(badgeTextSize);
            }
            int width = getWidth();
            int height = getHeight();
            gifPaint.setColor(Color.parseColor("#6082AA"));
            // In a 300x300 view with a 50x30 badge, the rectangle spans (250,270)-(300,300). The
            // text then starts at x 260 with its baseline at y 292.5.
            canvas.drawRect(width - badgeWidth, height - badgeHeight, width, height, gifPaint);
            gifPaint.setColor(Color.WHITE);
            canvas.drawText("GIF", width - badgeWidth * 0.8f, height - 0.25f * badgeHeight, gifPaint);
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
     * density 2.75 and 25dp give 69.25, which becomes 69.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    class ImageClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {

            if (item.getIs_ad() != 1) {
                //如果不是广告 正常跳转
                Intent intent = new Intent(getContext(), PhotoSeeAndSaveActivity.class);
                // The whole list goes along with this view's index, so the viewer opens at the
                // tapped image.
                intent.putExtra("photo_list", (Serializable) attaches);
                intent.putExtra("position", position);
                getContext().startActivity(intent);
            } else if (item.getIs_ad() == 1) {
                // Ads pass their target type, id and URL to DensityUtil.jump. The click is then
                // logged with the item id and this image's index.
                DensityUtil.jump(getContext(), item.getTo_type(), item.getTo_id() + "", "", item.getTo_url(), 0, "");
                StatisticsUtil.reportClick(item.getId(), 2, position, 21);
            } else {
                Intent intent = new Intent(getContext(), PaiDetailActivity.class);
                intent.putExtra("id", item.getId() + "");
                getContext().startActivity(intent);
            }
        }
    }
}
