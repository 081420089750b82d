/*
 * Lays out one image view per attachment in a three-column grid of square cells, each a third of
 * the width left after padding and the two gaps. setAttaches rebuilds the children, onMeasure
 * sizes them and sums the rows, and onLayout places them by index with the same cellSize, so both
 * passes must see the same width. A tap reports the attachment's position in the list.
 */
package com.mirovel.forum.wedgit.AlbumLayout;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mirovel.forum.entity.AttachesEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 相册一组图片，每行3张正方形缩略图，点击回调图片下标
 */
public class AlbumLayout extends ViewGroup {

    private static final int COLUMNS = 3;
    private final int spacing;
    private OnAlbumClickListener onAlbumClickListener;

    public AlbumLayout(Context context) {
        this(context, null);
    }

    public AlbumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gap of 3dp in pixels, used both between columns and between rows.
        spacing = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        onAlbumClickListener = listener;
    }

    public void setAttaches(List<AttachesEntity> attaches) {
        // Old children are dropped first, so a null list leaves the grid empty.
        removeAllViews();
        if (attaches == null) {
            return;
        }
        for (int i = 0; i < attaches.size(); i++) {
            // A final copy, so each click handler reports its own position.
            final int index = i;
            SimpleDraweeView imageView = new SimpleDraweeView(getContext());
            imageView.setImageURI(Uri.parse("" + attaches.get(i).getUrl()));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAlbumClickListener != null) {
                        onAlbumClickListener.onClick(index);
                    }
                }
            });
            addView(imageView);
        }
    }

    /**
     * Example: width 1080, no padding, spacing 9 gives (1080 - 18) / 3 = 354 px per cell; integer
     * division drops the remainder.
     */
    private int cellSize(int width) {
        return (width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Rounds up: 7 children give (7 + 2) / 3 = 3 rows, so height 3 * 354 + 2 * 9 = 1080.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Row-major: child 4 is column 1, row 1, so left and top are padding plus 363 in the
            // example above.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
