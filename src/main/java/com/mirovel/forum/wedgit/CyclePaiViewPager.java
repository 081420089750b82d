/*
 * ViewPager that wraps any adapter so that, when looping with more than one page, a copy of the
 * last page sits before the first and a copy of the first after the last. When scrolling settles
 * on a copy, the listener jumps to the matching real page without animation, so swiping looks
 * endless. A posted runnable advances one page every 5 seconds while cycling; detaching removes it
 * and reattaching reposts it.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环轮播的ViewPager。类型1（多于一页）时首尾各多一页：第0页显示最后一页，第n+1页显示第一页，
 * 停下时无动画跳回对应的真实页；类型0不循环。startCycle/startAutoScroll 每5秒翻一页。
 */
public class CyclePaiViewPager extends ViewPager {

    private static final long CYCLE_DELAY = 5000;

    /**
     * 1 turns looping on; any other value keeps the pager linear.
     */
    private int pagerType;
    private boolean cycling;
    private CycleAdapter cycleAdapter;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // When looping, next may be n + 1, which the idle listener maps back to 1; otherwise
            // the last page wraps to 0 with animation.
            if (getRealCount() > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(isLooping() || next < getRealCount() ? next : 0);
            }
            // Reposts even with zero or one page, so ticks continue until stopCycle.
            postDelayed(this, CYCLE_DELAY);
        }
    };

    public CyclePaiViewPager(Context context) {
        this(context, null);
    }

    public CyclePaiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Example with 3 real pages: item 0 jumps to 3 and item 4 jumps to 1.
                if (state == SCROLL_STATE_IDLE && isLooping()) {
                    int n = getRealCount();
                    if (getCurrentItem() == 0) {
                        setCurrentItem(n, false);
                    } else if (getCurrentItem() == n + 1) {
                        setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (cycleAdapter != null) {
            // Stops the old wrapper from forwarding its adapter's changes here.
            cycleAdapter.release();
        }
        cycleAdapter = adapter == null ? null : new CycleAdapter(adapter);
        super.setAdapter(cycleAdapter);
        if (isLooping()) {
            // When looping, item 1 is the first real page.
            setCurrentItem(1, false);
        }
    }

    /**
     * 0 不循环，1 循环
     */
    public void setPagerType(int pagerType) {
        if (this.pagerType == pagerType) {
            return;
        }
        this.pagerType = pagerType;
        if (cycleAdapter != null) {
            // The page count shifts by 2 when looping toggles, so the wrapper refreshes before the
            // item resets to the first real page.
            cycleAdapter.notifyDataSetChanged();
            setCurrentItem(isLooping() ? 1 : 0, false);
        }
    }

    /**
     * 页数以适配器为准
     */
    public void setItemCount(int itemCount) {
    }

    private boolean isLooping() {
        // Requiring more than one page also keeps the modulus in real and getRealItem from
        // dividing by zero.
        return pagerType == 1 && getRealCount() > 1;
    }

    public int getRealCount() {
        return cycleAdapter == null ? 0 : cycleAdapter.adapter.getCount();
    }

    public int getRealItem() {
        int n = getRealCount();
        // Maps the padded index back: with 3 pages, items 1, 2, 3 give 0, 1, 2.
        return isLooping() ? (getCurrentItem() - 1 + n) % n : getCurrentItem();
    }

    public void startCycle() {
        // Clears any pending tick first so repeated calls never schedule two.
        stopCycle();
        cycling = true;
        postDelayed(nextPage, CYCLE_DELAY);
    }

    public void stopCycle() {
        cycling = false;
        removeCallbacks(nextPage);
    }

    public void startAutoScroll() {
        startCycle();
    }

    public void stopAutoScroll() {
        stopCycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            startCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // cycling stays true, so the next attach restarts the timer.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private class CycleAdapter extends PagerAdapter {
        private final PagerAdapter adapter;
        /**
         * Forwards the wrapped adapter's change notices so the pager refreshes.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        CycleAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        private int real(int position) {
            int n = adapter.getCount();
            // With n = 3: position 0 gives (-1 + 3) % 3 = 2, the last page, and position 4 gives
            // 0, the first.
            return isLooping() ? (position - 1 + n) % n : position;
        }

        @Override
        public int getCount() {
            return isLooping() ? adapter.getCount() + 2 : adapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, real(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, real(position), object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as gone on each change and is rebuilt, since the count and
            // position mapping shift when looping turns on or off.
            return POSITION_NONE;
        }
    }
}
