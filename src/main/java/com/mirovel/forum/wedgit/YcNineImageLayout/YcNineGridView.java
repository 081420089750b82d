/*
 * Lays out up to nine YcImageview cells for one feed item. bindData must run first: it trims the
 * list to nine, records rows, the single-image ratio and the reload flag, matches the child count
 * and requests layout. onMeasure derives the cell size from the width, and onLayout picks two or
 * three columns, binds each child to its index and places it. Children are always the first
 * entries of the imageViews pool, in order.
 */
package com.mirovel.forum.wedgit.YcNineImageLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.mirovel.forum.entity.AttachesEntity;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/** 自定义列数的GridView
 *
 */
public class YcNineGridView extends ViewGroup {

    /**
     * Only the single-image branch of onMeasure reads this. It is rewritten there from the screen
     * width and layoutMode before use.
     */
    private int maxSize =  250 ;
    private int rows;
    private int spacing;
    /**
     * Written by bindData (always 3) and by onLayout (2 for exactly four images, else 3).
     * onMeasure uses whichever value was set last.
     */
    private int columns;
    private int cellWidth;
    private int cellHeight;


    /**
     * Width over height of a single image. A zero height gives an infinite ratio, or NaN if the
     * width is also zero; either makes cellHeight 0.
     */
    private float ratio = 1f;
    private Context context;
    private List<AttachesEntity> attaches;
    private boolean reload = false;
    /**
     * A pool that only grows. Views removed from the layout stay here to be reused by index.
     */
    private List<YcImageview> imageViews;
    private PaiRecommendEntity.DataEntity.ListEntity item;
    /**
     * 0 caps a single image at 55% of the screen width; any other value caps it at 80%.
     */
    private int layoutMode = 0;

    public YcNineGridView(Context context) {
        this(context, null);
    }

    public YcNineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YcNineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //根据网格间隔 自定义间隔
        spacing = DensityUtil.dp2px(context, 5);
        imageViews = new ArrayList<YcImageview>();
        this.context  = context;
        maxSize =  DensityUtil.getScreenWidth(context) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int measureWidth = width - getPaddingLeft() - getPaddingRight();

        // Without data, the size from super.onMeasure is kept.
        if (attaches != null) {
            if (attaches.size() == 1) {
                if (layoutMode == 0){
                    maxSize = (int) (DensityUtil.getScreenWidth(context) * 0.55f);
                }else {
                    maxSize = DensityUtil.getScreenWidth(context) * 4/5;
                }
                // Example for one image, mode 0, on a 1080 px screen: maxSize is 594, so with 1000
                // px available the cell is 594 wide. A ratio of 0.5 gives a height of 1188 and a
                // scaleRatio of 0.5, for a final cell of 297x594. A ratio of 0.1 falls below the
                // 0.3 floor, giving 178x594.
                cellWidth = maxSize > measureWidth ? measureWidth : maxSize;
                cellHeight = (int) (cellWidth / ratio);
                if (cellHeight > maxSize) {
                    float scaleRatio = maxSize * 1.0f / cellHeight;  //按最大的计算
                    if (scaleRatio < 0.3) {  //防止长图
                        cellWidth *= 0.3f;
                    } else {
                        cellWidth *= scaleRatio;
                    }
                    cellHeight = maxSize;  // 缩放圖
                }
            }
            else {
                // 1000 px with 15 px spacing gives (1000 - 30) / 3 = 323 per cell.
                cellWidth = (measureWidth - spacing * 2) / 3;
                cellHeight = cellWidth;
            }

            // Cells plus the gaps between them, so three rows of 323 give 999.
            int imageHegith = cellHeight * rows + spacing * (rows - 1);
            int imageWidth = cellWidth * columns + spacing * (columns - 1);
            setMeasuredDimension(imageWidth + this.getPaddingLeft() + this.getPaddingRight(),
                                                 imageHegith + this.getPaddingLeft() + this.getPaddingRight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (attaches != null) {
            int childCount = attaches.size();
            if (childCount == 4) {  //如果子节点数为4，最大设置列大小为2
                columns =  2;
            } else {
                columns = 3;
            }
            
            // bindData keeps the child count equal to the trimmed list size, so getChildAt stays
            // in range. Every layout pass rebinds each child.
            for (int i = 0; i < childCount; i++) {
                YcImageview childView = (YcImageview) getChildAt(i);
                if(reload){
                    childView.bindCachedImage(item,i);
                }else{
                    childView.bindImage(item,i);
                }
                int rowNum = i / columns;
                int columnNum = i % columns;
                int childLeft = columnNum * (cellWidth + spacing) + getPaddingLeft();
                int childTop = rowNum * (cellHeight + spacing) + getPaddingTop();
                int childRight = childLeft + cellWidth;
                int childBottom = childTop + cellHeight;
                childView.layout(childLeft, childTop, childRight, childBottom);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void bindData(PaiRecommendEntity.DataEntity.ListEntity item,boolean bindReload,int rcmdItemType) {
        // 设置真实的数据情况
        this.layoutMode = rcmdItemType;
        this.reload = bindReload;
        this.item = item;
        // This local list shadows the field until the end. The field still holds the previous
        // list, which is needed below to count existing children.
        List<AttachesEntity> attaches = item.getAttaches();
        if (attaches == null || attaches.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        if (attaches == null) {
            attaches = new ArrayList<>();
        }
        int size = attaches.size();

        if (size == 1) {
            if (item.getIs_ad() == 1){
                setRatio(2.38095f);
            }else {
                setRatio(attaches.get(0).getWidth() * 1.0f / attaches.get(0).getHeight());
            }
        }
        columns = 3;
        final int maxShowCount = 9; // 最多显示9张图
        if (size > maxShowCount) {  // 最多只显示9张图
            attaches = attaches.subList(0, maxShowCount);
            size = attaches.size();
        }
        // Rows are counted after the list is trimmed to nine, so eleven images give three rows.
        rows = size / columns + (size % columns == 0 ? 0 : 1);

        if (this.attaches == null) {
            for (int i = 0; i < attaches.size(); i++) {
                YcImageview imageView = getImageView(i);
                addView(imageView, generateDefaultLayoutParams());
            }
        } else {
            // Going from 5 images to 2 removes children 2 to 4. Going from 2 to 5 adds pool views
            // 2 to 4.
            int oldViewCount = this.attaches.size();
            int newViewCount = size;
            if (oldViewCount > newViewCount) {
                removeViews(newViewCount, oldViewCount - newViewCount);
            } else if (oldViewCount < newViewCount) {
                for (int i = oldViewCount; i < newViewCount; i++) {
                    YcImageview imageView = getImageView(i);
                    addView(imageView, generateDefaultLayoutParams());
                }
            }
        }

        this.attaches = attaches;
        //主动调用requestLayout()来触发下一次onLayout()方法调用，同时不必手动调用onLayout()
        requestLayout();
    }


    /**
     * Returns the pooled view for index i, creating it on first request. Only indices at or past
     * the current child count are requested, so a pooled view comes back only after removeViews
     * detached it.
     */
    private YcImageview getImageView(int i) {
        YcImageview imageView;
        if (i < imageViews.size()) {
            imageView = imageViews.get(i);
        } else {
            imageView = new YcImageview(getContext());
            imageViews.add(imageView);
        }
        return imageView;
    }
}
