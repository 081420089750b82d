/*
 * Lists home-page activities in a RecyclerView, followed by one extra footer row that shows the
 * load-more state. getItemCount adds one to the data size, and getItemViewType gives the last
 * position type 1. onCreateViewHolder turns that type into a FooterViewHolder and every other
 * position into an ActivityViewHolder. Binding an activity fills its texts, cover, category colour
 * and a status label, and a tap opens its page through DensityUtil and reports the click to
 * StatisticsUtil. The footer follows pageState, which is set through setLoadState, and its retry
 * view sends message 1 to the caller's handler.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.home.HomeActivitysEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.StatisticsUtil;
import com.mirovel.forum.util.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

/**
 * 主页活动滚动页
 */

public class HomeActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference: getData returns this same list, and addData and clear change it in place,
     * so the caller's list changes as well.
     */
    private List<HomeActivitysEntity.DataEntity> items;
    /**
     * Gets what=1 when the footer's retry view is tapped.
     */
    private Handler handler;

    //底部加载状态
    private int pageState = 1;


    public HomeActivityAdapter(Context context, List<HomeActivitysEntity.DataEntity> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    /**
     * With 3 items, getItemCount is 4, so positions 0 to 2 get type 0 and position 3 gets type 1,
     * the footer. An empty list still has one row, the footer.
     */
    @Override
    public int getItemViewType(int position) {
        //根据数据自动返回类型
        return position + 1 == getItemCount() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_homeactivity_adapter, parent, false);
            holder = new ActivityViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ActivityViewHolder) {
            // An exception while binding a row is printed, and the row stays partly bound instead
            // of the error reaching RecyclerView. One example is Color.parseColor rejecting a
            // colour string.
            try {
                ActivityViewHolder activityHolder = (ActivityViewHolder) holder;
                final HomeActivitysEntity.DataEntity item = items.get(position);
                // Concatenating with "" turns a null field into the text "null" instead of
                // throwing.
                activityHolder.titleView.setText(item.getName() + "");
                activityHolder.timeView.setText(item.getTime_str() + "");

                if (item.getIs_ad() == 1) {
                    activityHolder.adBadgeView.setVisibility(View.VISIBLE);
                } else {
                    activityHolder.adBadgeView.setVisibility(View.GONE);
                }

                if (position == 0) {
                    activityHolder.dividerView.setVisibility(View.GONE);
                }

                // Fresco is asked to downsample the cover to about 400x400. Passing the holder's
                // old controller lets Fresco reuse it when the row is recycled.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.getCover() + "")).setResizeOptions(new ResizeOptions(400, 400)).build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(activityHolder.coverView.getController()).setImageRequest(request).build();
                activityHolder.coverView.setController(controller);
                activityHolder.categoryView.setText(item.getCategory_name() + "");
                // The colour arrives without a leading '#': "ff6600" becomes "#ff6600". An empty
                // value keeps whatever background the view already has.
                if (!StringUtils.isEmpty(item.getCategory_color())) {
                    activityHolder.categoryView.setBackgroundColor(Color.parseColor("#" + item.getCategory_color()));
                }
                // The like count goes through Html.fromHtml, so any markup in it is rendered
                // rather than shown as text.
                activityHolder.likeNumView.setText(Html.fromHtml(item.getLike_num() + ""));
                // Status 1 shows the running label and the arrow. Statuses 2, 3 and 4 show the
                // other label with their own text and hide the arrow. Any other value leaves these
                // views as the layout or an earlier bind set them.
                switch (item.getStatus()) {
                    case 1:
                        activityHolder.runningLabel.setText("立即参加");
                        activityHolder.runningLabel.setVisibility(View.VISIBLE);
                        activityHolder.arrowView.setVisibility(View.VISIBLE);
                        activityHolder.notRunningLabel.setVisibility(View.GONE);
                        break;
                    case 2:
                        activityHolder.notRunningLabel.setText("尚未开始");
                        activityHolder.notRunningLabel.setVisibility(View.VISIBLE);
                        activityHolder.runningLabel.setVisibility(View.GONE);
                        activityHolder.arrowView.setVisibility(View.GONE);
                        break;
                    case 3:
                        activityHolder.notRunningLabel.setText("已结束");
                        activityHolder.notRunningLabel.setVisibility(View.VISIBLE);
                        activityHolder.runningLabel.setVisibility(View.GONE);
                        activityHolder.arrowView.setVisibility(View.GONE);
                        break;
                    case 4:
                        activityHolder.notRunningLabel.setText("截止报名");
                        activityHolder.notRunningLabel.setVisibility(View.VISIBLE);
                        activityHolder.runningLabel.setVisibility(View.GONE);
                        activityHolder.arrowView.setVisibility(View.GONE);
                        break;
                }

                activityHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DensityUtil.jumpToBelongPage(context, item.getBelong_type(), item.getBelong_id() + "",
                                "",
                                item.getUrl(),
                                item.getIs_skip(),
                                item.getDirect_url());

                        // Reports the position captured when this row was bound.
                        StatisticsUtil.reportClick(item.getId(), 2, position, 4);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Net effect: state 1 shows only the progress bar. State 2 shows only the no-more
            // text. State 3 hides the progress bar and the no-more text and leaves the retry
            // view's visibility as it was.
            switch (pageState) {
                case 1:
                    ((FooterViewHolder) holder).retryView.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).retryView.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).noMoreView.setVisibility(View.GONE);
                    break;
                case 2:
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).retryView.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).noMoreView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).noMoreView.setVisibility(View.GONE);
                    break;
            }

            ((FooterViewHolder) holder).retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, which is always present, even with no items.
        return items.size() + 1;
    }

    /**
     * position is counted as if it were one past the insert index: items go in at index position -
     * 1. With 10 items, passing 11 appends them at index 10, ahead of the footer. Values outside 1
     * to size + 1 make addAll throw.
     */
    public void addData(List<HomeActivitysEntity.DataEntity> list, int position) {
        items.addAll(position - 1, list);
        notifyItemRangeInserted(position - 1, list.size());
    }

    public void clear() {
        // The footer row survives, since getItemCount still adds one.
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Refreshes the footer, the last row, after the state changes.
     */
    public void setLoadState(int state) {
        // A value other than 1, 2 or 3 leaves the footer views unchanged when it rebinds.
        pageState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<HomeActivitysEntity.DataEntity> getData() {
        return items;
    }

    /**
     * Looks up the row's views once per inflated layout, so each rebind only sets values.
     */
    static class ActivityViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;//活动标题
        TextView timeView;//时间
        TextView runningLabel;//正在进行的标签
        ImageView arrowView;//箭头
        TextView notRunningLabel;//未在进行的标签
        SimpleDraweeView coverView;//封面
        TextView categoryView;//分类
        TextView likeNumView;//喜欢人数
        LinearLayout containerLayout;
        View dividerView;
        ImageView adBadgeView;

        public ActivityViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            categoryView = (TextView) view.findViewById(R.id.category_name);
            runningLabel = (TextView) view.findViewById(R.id.activity_state_running);
            arrowView = (ImageView) view.findViewById(R.id.imv_jiantou);
            notRunningLabel = (TextView) view.findViewById(R.id.activity_state_not_running);
            coverView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
            containerLayout = (LinearLayout) view.findViewById(R.id.ll_layout);
            likeNumView = (TextView) view.findViewById(R.id.tv_interest_num);
            dividerView = view.findViewById(R.id.divider);
            adBadgeView = (ImageView) view.findViewById(R.id.imv_ad);
        }
    }

    /**
     * Holds the footer's three state views, which onBindViewHolder switches on pageState.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreView;
        TextView retryView;
        ProgressBar progressBar;

        public FooterViewHolder(View view) {
            super(view);
            noMoreView = (TextView) view.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) view.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
        }
    }
}
