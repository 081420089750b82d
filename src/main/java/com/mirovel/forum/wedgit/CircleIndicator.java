/*
 * Draws one dot per page of a ViewPager, highlighting the current page, and redraws whenever the
 * page or the adapter's data changes. setViewPager wires two listeners: page selection only
 * invalidates, while data changes also request layout, because the measured width depends on the
 * page count. For a CyclePaiViewPager the dot count and highlight come from its real count and
 * real item rather than the adapter, so looping pages add no extra dots.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器，当前页为橙色圆点；循环ViewPager按真实页数和真实位置画。
 */
public class CircleIndicator extends View {

    private ViewPager viewPager;
    private PagerAdapter adapter;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both are dp values scaled by screen density in the constructor; spacing is the width of one
     * dot's cell and also the preferred height.
     */
    private final float radius, spacing;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 12 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager and adapter first, so an old pager cannot keep
        // triggering redraws on this view.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewPager = viewPager;
        // The adapter is captured at this moment, so an adapter set on the pager later is not
        // observed, though getCount still reads the pager's current adapter.
        adapter = viewPager.getAdapter();
        viewPager.addOnPageChangeListener(pageListener);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        requestLayout();
        invalidate();
    }

    private int getCount() {
        if (viewPager instanceof CyclePaiViewPager) {
            return ((CyclePaiViewPager) viewPager).getRealCount();
        }
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    private int getSelected() {
        if (viewPager instanceof CyclePaiViewPager) {
            return ((CyclePaiViewPager) viewPager).getRealItem();
        }
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred width is one spacing cell per page plus padding; for example, 5 pages at
        // density 2 give 5 * 24 = 120 px before padding. resolveSize then lets an exact or smaller
        // parent size win.
        int width = (int) (getCount() * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (spacing) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        int selected = getSelected();
        // Centres the row of dots: with width 200, 5 pages and spacing 24 the row spans 120, so
        // the first centre is (200 - 120) / 2 + 12 = 52 and each later dot sits 24 px further
        // right.
        float x = (getWidth() - count * spacing) / 2 + spacing / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? 0xffff9900 : 0x80bbbbbb);
            canvas.drawCircle(x + i * spacing, y, radius, paint);
        }
    }
}
