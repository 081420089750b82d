/*
 * Shows a ranked list of users followed by one footer row that shows the loading state.
 * getItemCount adds the footer only when there are items, and getItemViewType marks the last
 * position as type 0 (footer) and every other position as type 1 (rank row). footerState picks
 * which footer views are visible and is changed through setFooterState. Tapping a row opens that
 * user's profile.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.entity.forum.RankDetailEntity;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<RankDetailEntity> items = new ArrayList<>();

    /**
     * Only 1, 2 and 3 are handled on bind; any other value leaves the footer views as they were
     * last bound.
     */
    private int footerState = 1;// 1加载中 2无更多 3重新加载



    public RankAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than 0 or 1 leaves this null.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_rank, parent, false);
            // Lets the autolayout library adapt the inflated view's dimensions.
            com.zhy.autolayout.utils.AutoUtils.auto(view);
            viewHolder = new ViewHolder(view);
        }
        else if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(view);
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            switch (footerState) {
                case 1:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                // State 2 hides all three footer views, including the no-more text.
                case 2:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 3:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }
        }
        else {
            // Indexing is safe here because the footer is the only row at position items.size().
            final RankDetailEntity detail = items.get(position);
            if (viewHolder instanceof ViewHolder) {
                final ViewHolder holder = (ViewHolder) viewHolder;
                // The floor value is turned into a String before it is displayed as the rank
                // number.
                holder.tv_num.setText(detail.getFloor() + "");
                holder.tv_name.setText(detail.getUsername());
                holder.tv_follow.setText(detail.getAmount());
                // Both level setters are called with the same level data; setPlainLevel also
                // receives the group name and colour.
                holder.user_level.setLevel(detail.getU_level(), detail.getLevel_name(), detail.getGender());
                holder.user_level.setPlainLevel(detail.getU_level(), detail.getLevel_name(), detail.getGender(), 0,
                        detail.getGroup_name(), detail.getGroup_color());
                ImageUtil.displayImage(context, holder.sdv_image, detail.getAvatar());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A uid of 0 shows the username in a toast instead of opening the profile;
                        // otherwise the uid is passed to PersonHomeActivity as a String extra
                        // named "uid".
                        if (detail.getUid() != 0) {
                            Intent intent = new Intent(context, PersonHomeActivity.class);
                            intent.putExtra("uid", detail.getUid() + "");
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, detail.getUsername(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // The VIP badge is shown only when getVip() is exactly 1.
                if (detail.getVip() == 1) {
                    holder.imv_vip.setVisibility(View.VISIBLE);
                } else {
                    holder.imv_vip.setVisibility(View.GONE);
                }
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_num)
        TextView tv_num;

        @BindView(R.id.sdv_image)
        SimpleDraweeView sdv_image;

        @BindView(R.id.imv_vip)
        ImageView imv_vip;

        @BindView(R.id.tv_name)
        TextView tv_name;

        @BindView(R.id.tv_follow)
        TextView tv_follow;

        @BindView(R.id.user_level)
        UserLevelLayout user_level;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText, againText;
        LinearLayout footerLayout;
        ProgressBar progressBar;

        public FooterViewHolder(View view) {
            super(view);
            noMoreText = ((TextView) view.findViewById(R.id.tv_footer_nomore));
            againText = ((TextView) view.findViewById(R.id.tv_footer_again));
            progressBar = ((ProgressBar) view.findViewById(R.id.pro_footer));
            footerLayout = ((LinearLayout) view.findViewById(R.id.ll_footer));
        }
    }

    /**
     * Example: 20 items give 21 rows with the footer at position 20; no items give 0 rows, so no
     * footer is shown either.
     */
    @Override
    public int getItemCount() {
        if (items != null && items.size() > 0)
            return items.size() + 1;
        else
            return 0;

    }

    @Override
    public int getItemViewType(int position) {
        // The last row is always the footer whenever rows exist.
        if (position + 1 == getItemCount()) {
            return 0;// 底部刷新尾
        }
        else {
            return 1;// 正常
        }
    }

    /**
     * Replaces the contents of the adapter's own list, not the list passed in, and then redraws
     * every row.
     */
    public void replaceItems(List<RankDetailEntity> list) {
        items.clear();
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends and then redraws every row, not only the new ones.
     */
    public void appendItems(List<RankDetailEntity> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the last row, which is the footer.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyItemChanged(getItemCount() - 1);
    }

}
