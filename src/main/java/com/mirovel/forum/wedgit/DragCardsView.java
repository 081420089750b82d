/*
 * Stacks up to three views from an adapter, first item on top, each lower card smaller and shifted
 * down. Only the top card takes touches: dragging moves and tilts it and reports a progress value
 * in [-1, 1] to the action buttons and listener; release beyond a quarter of the width flies it
 * out, otherwise it springs back or counts as a tap. After a fly-out, touches are ignored until
 * the adapter reports a change, which rebuilds the stack through refreshCards.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 叠放的卡片：最上面一张可拖动，向右拖出为喜欢、向左为不喜欢，拖得不够远就弹回，轻点为点击。
 * 卡片飞出后回调 onCardExit，由调用方删掉第一条数据并 notifyDataSetChanged，卡片按适配器重新叠放。
 */
public class DragCardsView extends FrameLayout {

    private static final int MAX_VISIBLE = 3;

    private Adapter adapter;
    private FlingListener flingListener;
    private ItemClickListener itemClickListener;
    private View dislikeButton, likeButton;
    private View topCard;
    /**
     * Set during a fly-out and cleared only by refreshCards, so a card can't be flung twice before
     * the data changes.
     */
    private boolean exiting;
    private final int touchSlop;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshCards();
        }

        @Override
        public void onInvalidated() {
            refreshCards();
        }
    };

    public DragCardsView(Context context) {
        this(context, null);
    }

    public DragCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // Registered so every notifyDataSetChanged or invalidation rebuilds the stack.
        adapter.registerDataSetObserver(observer);
        refreshCards();
    }

    public void setFlingListener(FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 拖动时按方向放大对应的按钮
     */
    public void setActionButtons(View dislikeButton, View likeButton) {
        this.dislikeButton = dislikeButton;
        this.likeButton = likeButton;
    }

    private void refreshCards() {
        removeAllViews();
        exiting = false;
        topCard = null;
        // An empty adapter leaves no cards and topCard null.
        int count = Math.min(adapter.getCount(), MAX_VISIBLE);
        float offset = 8 * getResources().getDisplayMetrics().density;
        // Added back to front so item 0, added last, draws on top and ends as topCard. Example:
        // item 2 is scaled to 0.9 and lowered 16dp.
        for (int i = count - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            card.setScaleX(1f - 0.05f * i);
            card.setScaleY(1f - 0.05f * i);
            card.setTranslationY(offset * i);
            addView(card);
            topCard = card;
        }
        if (topCard != null) {
            // Cards below the top never get a touch listener and stay still.
            topCard.setOnTouchListener(cardTouchListener);
        }
    }

    private float threshold() {
        // Drag distance needed to fling; 270 px on a 1080 px wide view.
        return getWidth() / 4f;
    }

    private void dispatchProgress(double progress) {
        // Example: dx 135 px on that view gives 0.5, scaling the like button to 1.1; -0.5 scales
        // the dislike button to 1 - (-0.5 * 0.2) = 1.1.
        progress = Math.max(-1, Math.min(1, progress));
        // Buttons scale only when both are set.
        if (dislikeButton != null && likeButton != null) {
            dislikeButton.setScaleX(progress < 0 ? (float) (1 - progress * 0.2) : 1f);
            dislikeButton.setScaleY(dislikeButton.getScaleX());
            likeButton.setScaleX(progress > 0 ? (float) (1 + progress * 0.2) : 1f);
            likeButton.setScaleY(likeButton.getScaleX());
        }
        if (flingListener != null) {
            // All four scroll callbacks get the same clamped value; the left and right callbacks
            // get its magnitude on their side and 0 on the other.
            flingListener.onScroll(progress);
            flingListener.onScrollProgress(progress);
            flingListener.onScrollX(progress);
            flingListener.onScrollXProgress(progress);
            flingListener.onLeftProgress(progress < 0 ? -progress : 0);
            flingListener.onRightProgress(progress > 0 ? progress : 0);
        }
    }

    private final OnTouchListener cardTouchListener = new OnTouchListener() {
        private float downX, downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (exiting) {
                return true;
            }
            // Raw screen coordinates, which don't shift as the card itself moves.
            float dx = event.getRawX() - downX;
            float dy = event.getRawY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // Keeps parents such as scroll views from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    v.setTranslationX(dx);
                    v.setTranslationY(dy);
                    // Tilt grows with the drag: 540 px on a 1080 px view gives 7.5 degrees; max
                    // guards against zero width.
                    v.setRotation(15 * dx / Math.max(1, getWidth()));
                    dispatchProgress(dx / threshold());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A cancel dragged far enough also flings the card out.
                    if (Math.abs(dx) > threshold()) {
                        exitTopCard(dx > 0);
                    } else {
                        v.animate().translationX(0).translationY(0).rotation(0).setDuration(200).start();
                        dispatchProgress(0);
                        if (flingListener != null) {
                            flingListener.onCardReset();
                        }
                        // A tap is an up that moved less than the touch slop; it always reports
                        // position 0, the top card's item.
                        if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.hypot(dx, dy) < touchSlop
                                && itemClickListener != null) {
                            itemClickListener.onItemClicked(0, adapter.getItem(0));
                        }
                    }
                    break;
            }
            return true;
        }
    };

    private void exitTopCard(final boolean like) {
        if (topCard == null || exiting) {
            return;
        }
        exiting = true;
        // Flies the card 1.5 widths off the chosen side while rotating 30 degrees.
        topCard.animate().translationX((like ? 1.5f : -1.5f) * getWidth()).rotation(like ? 30 : -30).setDuration(250)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        dispatchProgress(0);
                        if (flingListener != null) {
                            flingListener.onCardRemoved();
                            flingListener.onCardExit(like);
                            // Read after onCardExit, so the count reflects any item the caller
                            // removed there; fewer than three left triggers the near-empty
                            // callback.
                            if (adapter.getCount() < MAX_VISIBLE) {
                                flingListener.onAdapterAboutToEmpty(adapter.getCount());
                            }
                        }
                    }
                }).start();
    }

    /**
     * swipeLeft and dislikeTopCard fling left, swipeRight and likeTopCard fling right; all are
     * ignored during a fling or with no cards.
     */
    public void swipeLeft() {
        exitTopCard(false);
    }

    public void swipeRight() {
        exitTopCard(true);
    }

    public void dislikeTopCard() {
        exitTopCard(false);
    }

    public void likeTopCard() {
        exitTopCard(true);
    }

    /**
     * 卡片的回调，按需重写
     */
    public abstract static class FlingListener {
        /**
         * Only onCardExit and onAdapterAboutToEmpty must be overridden; the others default to
         * no-ops.
         */
        public abstract void onCardExit(boolean like);

        public abstract void onAdapterAboutToEmpty(int itemsInAdapter);

        public void onCardRemoved() {
        }

        public void onCardReset() {
        }

        public void onScroll(double scrollProgressPercent) {
        }

        public void onScrollProgress(double scrollProgressPercent) {
        }

        public void onScrollX(double scrollXProgressPercent) {
        }

        public void onScrollXProgress(double scrollXProgressPercent) {
        }

        public void onLeftProgress(double progress) {
        }

        public void onRightProgress(double progress) {
        }
    }

    public interface ItemClickListener {
        void onItemClicked(int position, Object dataObject);
    }
}
