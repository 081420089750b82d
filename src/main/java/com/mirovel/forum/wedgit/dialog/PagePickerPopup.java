/*
 * A drop-down popup that lists pages 1 to a given count and marks the current page with a check.
 * showWithPages sets the adapter's count and selection and sizes the window to at most nine rows.
 * It then notifies the listener, shows the popup below the anchor and slides the content down into
 * place. Picking a row reports its 1-based page and calls the overridden dismiss, which slides the
 * content back up and closes the window only after the 300 ms animation; the window's dismiss
 * listener then forwards onDismiss.
 */
package com.mirovel.forum.wedgit.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.util.DensityUtil;

public class PagePickerPopup extends PopupWindow {

    private Context context;
    RecyclerView recyclerView;
    private PageAdapter adapter;

    private PageSelectListener listener;

    /**
     * The height of one row, 45 dp in pixels; the popup's height is always a multiple of this.
     */
    private int itemHeight;

    public PagePickerPopup(Context context) {
        super(context);

        this.context = context;

        itemHeight = DensityUtil.dp2px(this.context, 45);

        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_forum_select_page, null, false);
        setContentView(contentView);

        // An animation style of 0 turns off the window's own transition, so only the slide
        // animations on the content view play.
        setAnimationStyle(0);

        // A background drawable is set, together with outside-touchable and focusable, so that
        // touches outside the popup can close it.
        setBackgroundDrawable(new ColorDrawable());

        setOutsideTouchable(true);
        setFocusable(true);

        // Fires when the window really closes, which, with the overridden dismiss, is after the
        // slide-out delay.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        adapter = new PageAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void dismiss() {
        // Slides the content up by the popup's height, the reverse of the slide-in offset.
        getContentView().startAnimation(createSlideOutAnimation(context, -getHeight()));
        // The real dismiss is delayed 300 ms so the 300 ms slide-out can finish before the window
        // goes away.
        getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                PagePickerPopup.super.dismiss();
            }
        }, 300);
    }

    public void showWithPages(int pages, int currentPage, View anchor) {
        adapter.setPageCount(pages);
        adapter.setSelectedPage(currentPage);
        // Caps the visible height at nine rows. With 4 pages the popup is 4 * itemHeight tall;
        // with 20 pages it is 9 * itemHeight and the list scrolls.
        setHeight(adapter.getPageCount() > 9 ? itemHeight * 9 : adapter.getPageCount() * itemHeight);
        setWidth(DensityUtil.getScreenWidth(context));

        // The adapter setters only store values, so this refresh is what rebinds the rows to the
        // new count and selection.
        adapter.notifyDataSetChanged();

        if (listener != null) {
            // onShow fires before the window is actually shown.
            listener.onShow();
        }

        showAsDropDown(anchor);
        // Starts after showAsDropDown; the content begins one popup height above its place and
        // moves down to its final position.
        getContentView().startAnimation(createSlideInAnimation(context, -getHeight()));
    }

    public void setListener(PageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a 300 ms vertical slide from fromYDelta to 0; setFillAfter keeps the end position
     * once it finishes.
     */
    private Animation createSlideInAnimation(Context context, int fromYDelta) {
        AnimationSet animationSet = new AnimationSet(context, null);
        animationSet.setFillAfter(true);

        float fromY = fromYDelta;
        float toY = 0;

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, fromY, toY);
        translateAnimation.setDuration(300);
        animationSet.addAnimation(translateAnimation);

        return animationSet;
    }

    /**
     * The mirror of the slide-in, from 0 to toYDelta over 300 ms, held at the end so the content
     * stays out of view until the delayed close.
     */
    private Animation createSlideOutAnimation(Context context, int toYDelta) {
        AnimationSet animationSet = new AnimationSet(context, null);
        animationSet.setFillAfter(true);

        float fromY = 0;
        float toY = toYDelta;

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, fromY, toY);
        translateAnimation.setDuration(300);
        animationSet.addAnimation(translateAnimation);

        return animationSet;
    }

    /**
     * A 300 ms fade from transparent to opaque, held at its end state.
     */
    public Animation createFadeInAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        animationSet.setFillAfter(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300);
        animationSet.addAnimation(alphaAnimation);

        return animationSet;
    }

    /**
     * The reverse fade, from opaque to transparent over 300 ms, held at its end state.
     */
    public Animation createFadeOutAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        animationSet.setFillAfter(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300);
        animationSet.addAnimation(alphaAnimation);

        return animationSet;
    }

    /**
     * Page numbers are 1-based while adapter positions are 0-based, so the row at position p
     * stands for page p + 1.
     */
    class PageAdapter extends RecyclerView.Adapter {

        /**
         * Until showWithPages sets real values, the list shows a single page, page 1, selected.
         */
        private int pageCount = 1;
        private int selectedPage = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_forum_page_dialog, parent, false);
            return new PageViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final PageViewHolder pageViewHolder = (PageViewHolder) holder;

            // For example, position 0 reads 第1页.
            pageViewHolder.pageText.setText("第" + (position + 1) + "页");
            // Only the row whose page equals selectedPage gets the check icon and highlight
            // colour; every other row hides the icon and uses grey. Both branches set visibility
            // and colour because a recycled holder keeps whatever state its last row left.
            if (selectedPage == position + 1) {
                pageViewHolder.checkIcon.setVisibility(View.VISIBLE);
                pageViewHolder.pageText.setTextColor(ContextCompat.getColor(context, R.color.color_vice));
                // Tapping the already selected row still reports its page and closes the popup.
                pageViewHolder.pageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onPageSelected(position + 1);
                        dismiss();
                    }
                });
            } else {
                pageViewHolder.checkIcon.setVisibility(View.GONE);
                pageViewHolder.pageText.setTextColor(Color.parseColor("#666666"));
                pageViewHolder.pageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onPageSelected(position + 1);
                        dismiss();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setSelectedPage(int selectedPage) {
            this.selectedPage = selectedPage;
        }

        class PageViewHolder extends RecyclerView.ViewHolder {
            TextView pageText;
            ImageView checkIcon;
            RelativeLayout pageLayout;

            public PageViewHolder(View itemView) {
                super(itemView);

                pageText = (TextView) itemView.findViewById(R.id.tv_page);
                checkIcon = (ImageView) itemView.findViewById(R.id.imv_select);
                pageLayout = (RelativeLayout) itemView.findViewById(R.id.rl_page);
            }
        }
    }

    /**
     * Callbacks for the chosen 1-based page, for the moment just before showing, and for after the
     * window has closed.
     */
    public interface PageSelectListener {
        public void onPageSelected(int page);

        public void onShow();

        public void onDismiss();
    }

}
