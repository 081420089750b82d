/*
 * List that draws the adapter's section labels in a strip along the right edge and turns touches
 * in that strip into jumps. The index is active only after setFastScrollEnabled(true), and only
 * when getSections returns a non-empty array; drawing, intercepting and touch handling all go
 * through that one check. A down event inside the strip starts indexing. From then on, every move
 * maps its y position to a section and selects that section's position, until an up or cancel ends
 * indexing.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 右侧带字母索引条的ListView：适配器实现 SectionIndexer，按住索引条滑动跳到对应分组
 */
public class IndexableListView extends ListView {

    /**
     * Set only through the overridden setFastScrollEnabled, which does not call super, so the
     * platform fast scroller stays off.
     */
    private boolean indexEnabled;
    /**
     * True between a down in the strip and the next up or cancel, so moves that leave the strip
     * still jump.
     */
    private boolean indexing;
    private ScrollListener scrollListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Strip width: 20dp in pixels.
     */
    private final float barWidth;

    public IndexableListView(Context context) {
        this(context, null);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barWidth = 20 * density;
        paint.setColor(0xff666666);
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        indexEnabled = enabled;
        invalidate();
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    private Object[] getSections() {
        ListAdapter adapter = getAdapter();
        if (!indexEnabled || !(adapter instanceof SectionIndexer)) {
            return null;
        }
        Object[] sections = ((SectionIndexer) adapter).getSections();
        return sections == null || sections.length == 0 ? null : sections;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Object[] sections = getSections();
        if (sections == null) {
            return;
        }
        // The full height is split evenly; for example, a height of 1040 with 26 sections gives
        // 40px slots.
        float itemHeight = getHeight() / (float) sections.length;
        float x = getWidth() - barWidth / 2;
        for (int i = 0; i < sections.length; i++) {
            // The baseline goes halfway into the slot plus half the text size, which roughly
            // centers the label vertically.
            canvas.drawText(String.valueOf(sections[i]), x, itemHeight * i + (itemHeight + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the down event in the strip keeps list items from pressing or scrolling for that
        // gesture.
        return (getSections() != null && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() > getWidth() - barWidth)
                || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Object[] sections = getSections();
        if (sections != null && (indexing || (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() > getWidth() - barWidth))) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    indexing = true;
                    if (scrollListener != null) {
                        scrollListener.onIndexScrollStart();
                    }
                // ACTION_DOWN falls through to here, so the first touch also jumps.
                case MotionEvent.ACTION_MOVE:
                    // For example, y 500 of height 1040 with 26 sections gives 12.5, which
                    // truncates to 12. The clamp on the next line handles touches above the top or
                    // below the bottom.
                    int section = (int) (ev.getY() / getHeight() * sections.length);
                    section = Math.max(0, Math.min(sections.length - 1, section));
                    setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    indexing = false;
                    if (scrollListener != null) {
                        scrollListener.onIndexScrollEnd();
                    }
                    break;
            }
            return true;
        }
        // Touches outside the strip, or with the index inactive, scroll the list normally.
        return super.onTouchEvent(ev);
    }

    public interface ScrollListener {
        void onIndexScrollStart();

        void onIndexScrollEnd();
    }
}
