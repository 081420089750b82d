/*
 * Shows reward rankings in up to two sections, cash first and gold second, each under a header
 * row, followed by one footer row that reflects paging state. Pages arrive through addRewardData,
 * which appends to cashItems and goldItems and rebuilds the flat items list. Every position
 * calculation derives from the sizes of those two lists, so header, row and footer positions shift
 * together. The owner drives the footer through setFooterState and receives close and retry taps
 * as Handler messages. Row buttons open a profile or chat screen, or send a follow request and
 * update the row when it succeeds.
 */
package com.mirovel.forum.wedgit.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.reward.RewardListEntity;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class RewardListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Receives message 4 when the close icon on the first header is tapped and message 3 when the
     * failed-load footer is tapped; the owner decides what they do.
     */
    private Handler handler;

    /**
     * Flat list shown on screen: all cash rows, then all gold rows, rebuilt by addRewardData.
     * Section headers and the footer are not stored here; their positions are computed from the
     * two lists below.
     */
    private List<RewardListEntity.DataEntity.RewardListItem> items;

    /**
     * Accumulate each page of cash and gold entries. Their sizes alone decide whether each section
     * header exists and where it sits.
     */
    private List<RewardListEntity.DataEntity.RewardListItem> cashItems;
    private List<RewardListEntity.DataEntity.RewardListItem> goldItems;

    // 10: load more, 11: loading, 12: no more data, 13: load failed
    private int footerState = 10;

    /**
     * Sends the follow request made from a row's follow button.
     */
    private UserApi3<SimpleReplyEntity> requester;

    /**
     * Created once and shared by all rows. It is shown from onBefore and dismissed from onAfter of
     * each follow request.
     */
    private ProgressDialog loadingDialog;

    public RewardListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        items = new ArrayList<>();
        cashItems = new ArrayList<>();
        goldItems = new ArrayList<>();

        items.addAll(cashItems);
        items.addAll(goldItems);

        requester = new UserApi3<SimpleReplyEntity>();

        loadingDialog = new ProgressDialog(context);
        loadingDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("" + context.getString(R.string.dialog_following));
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // View types come from getItemViewType(int): 0 is a ranked row, 1 a section header, anything else the
        // footer.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_dialog_reward_rank, parent, false);
            AutoUtils.autoSize(itemView);
            viewHolder = new ItemViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_dialog_reward_section, parent, false);
            viewHolder = new SectionViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            viewHolder = new FooterViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Adapter positions include headers, so the position is mapped to an index in items
            // first.
            final RewardListEntity.DataEntity.RewardListItem item = items.get(getItemDataPosition(position));

            ImageUtil.setImageUri(itemHolder.dvHead, Uri.parse("" + item.getAvatar()));
            itemHolder.tvNickname.setText("" + item.getUsername());
            itemHolder.tvRewardContent.setText(item.getSign());

            // Hides the follow/chat controls on the logged-in user's own row. Every other row
            // shows them again, because a recycled holder may still carry the hidden state.
            if (UserManager.getInstance().isLogin() && item.getUid() == UserManager.getInstance().getUid()) {
                itemHolder.imvFocus.setVisibility(View.INVISIBLE);
                itemHolder.tvFocus.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.imvFocus.setVisibility(View.VISIBLE);
                itemHolder.tvFocus.setVisibility(View.VISIBLE);
            }

            // 0 shows the follow look and 1 the chat look. The same chat look is applied after a
            // successful follow below.
            switch (item.getFollowed()){
                case 0:// 未关注
                    itemHolder.imvFocus.setImageResource(R.mipmap.icon_follow);
                    itemHolder.tvFocus.setTextColor(Color.parseColor("#50d165"));
                    itemHolder.tvFocus.setText("关注");
                    break;

                case 1:// 已关注
                    itemHolder.imvFocus.setImageResource(R.mipmap.icon_chat);
                    itemHolder.tvFocus.setTextColor(Color.parseColor("#f4a317"));
                    itemHolder.tvFocus.setText("聊天");
                    break;
            }

            itemHolder.rlItemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentArticleDetail = new Intent(context, PersonHomeActivity.class);
                    // The uid is passed as a String extra, the same way the chat screen receives
                    // it.
                    intentArticleDetail.putExtra("uid", "" + item.getUid());
                    context.startActivity(intentArticleDetail);
                }
            });

            // The rank shown is the floor value from the server, not the adapter position.
            itemHolder.tvRank.setText("" + item.getFloor());

            itemHolder.llFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads followed at click time, so a row followed earlier in this session
                    // opens chat instead of sending another request.
                    if (item.getFollowed() == 1) {
                        Intent intentChat = new Intent(context, ChatActivity.class);
                        intentChat.putExtra("uid", "" + item.getUid());
                        intentChat.putExtra("nickname", "" + item.getUsername());
                        intentChat.putExtra("headimagename", "" + item.getAvatar());
                        context.startActivity(intentChat);

                    } else {
                        //关注逻辑
                        requester.setFollow("" + item.getUid(), 1, new ResultCallback2<SimpleReplyEntity>() {
                            @Override
                            public void onSuccess(SimpleReplyEntity object) {
                                // Delegates to handleFollowResult, which also runs the base
                                // onSuccess.
                                handleFollowResult(object);
                            }

                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                // Shown before the request goes out; onAfter dismisses it if it is
                                // still showing.
                                loadingDialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                if (loadingDialog != null) {
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            }

                            public void handleFollowResult(SimpleReplyEntity entity) {
                                super.onSuccess(entity);
                                // Only ret 0 counts as success. The item is updated as well as the
                                // views, so a later rebind of this row keeps the chat look. Any
                                // other ret leaves the row unchanged.
                                if (entity.getRet() == 0) {
                                    item.setFollowed(1);
                                    itemHolder.imvFocus.setImageResource(R.mipmap.icon_chat);
                                    itemHolder.tvFocus.setTextColor(Color.parseColor("#f4a317"));
                                    itemHolder.tvFocus.setText("聊天");
                                }
                            }
                        });
                    }
                }
            });
        } else if (holder instanceof SectionViewHolder) {
            final SectionViewHolder holderSection = (SectionViewHolder) holder;

            // Only the header at adapter position 0 gets the close icon. That is the cash header,
            // or the gold header when there are no cash rows.
            if (position == 0) {
                holderSection.imvClose.setVisibility(View.VISIBLE);
                holderSection.imvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler.sendEmptyMessage(4);
                    }
                });
            } else {
                holderSection.imvClose.setVisibility(View.GONE);
            }

            // With only gold rows, the header at position 0 falls through to the gold check, since
            // the cash position is then -1.
            if (position == getCashSectionPosition()) {
                holderSection.tvSection.setText("现金排行");
            } else if (position == getGoldSectionPosition()) {
                holderSection.tvSection.setText("金币排行");
            }
        } else {
            final FooterViewHolder fHolder = (FooterViewHolder) holder;
            // footerState codes are as listed at the field; each code shows exactly one of the
            // four footer views.
            switch (footerState) {
                case 10:
                    fHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                    fHolder.proFooter.setVisibility(View.GONE);
                    fHolder.tvFooterAgain.setVisibility(View.GONE);
                    fHolder.tvFooterNomore.setVisibility(View.GONE);
                    break;

                case 11:
                    fHolder.proFooter.setVisibility(View.VISIBLE);
                    fHolder.tvFooterAgain.setVisibility(View.GONE);
                    fHolder.tvFooterNomore.setVisibility(View.GONE);
                    fHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;

                case 12:
                    fHolder.proFooter.setVisibility(View.GONE);
                    fHolder.tvFooterAgain.setVisibility(View.GONE);
                    fHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                    fHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;

                case 13:
                    fHolder.proFooter.setVisibility(View.GONE);
                    fHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                    fHolder.tvFooterNomore.setVisibility(View.GONE);
                    fHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
            }

            // Retry is only reported through the handler. The footer state changes only when the
            // owner calls setFooterState.
            fHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.sendEmptyMessage(3);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first; with no rows getItemCount() is 0 and no position is ever asked for.
        return isFooterPosition(position) ? 2 : isSectionPosition(position) ? 1 : 0;
    }

    private boolean isFooterPosition(int position) {
        // The footer is always the last position whenever the list is non-empty.
        return position == getItemCount() - 1;
    }

    /**
     * A missing section returns -1, which never matches a real position.
     */
    private boolean isSectionPosition(int position) {
        return position == getCashSectionPosition() || position == getGoldSectionPosition();
    }

    @Override
    public int getItemCount() {
        // Counts rows, plus one header per non-empty section, plus the footer. For example, 3 cash
        // and 2 gold rows give 5 + 2 + 1 = 8 positions: header 0, cash 1–3, header 4, gold 5–6,
        // footer 7. With no rows the footer is not shown either.
        return items.size() > 0 ? items.size() + getSectionCount() + 1 : 0;
    }

    /**
     * Each non-empty list is added to its own section list, then items is rebuilt from them, cash
     * before gold, keeping items in display order; null or empty lists are skipped.
     */
    public void addRewardData(RewardListEntity.DataEntity data) {
        if (data.getCash() != null && data.getCash().size() > 0) {
            cashItems.addAll(data.getCash());
        }

        if (data.getGold() != null && data.getGold().size() > 0) {
            goldItems.addAll(data.getGold());
        }

        // Because items is rebuilt, a later page of cash entries is inserted before the existing
        // gold rows, moving the gold header down.
        items.clear();
        if (cashItems.size() > 0) {
            items.addAll(cashItems);
        }

        if (goldItems.size() > 0) {
            items.addAll(goldItems);
        }
        notifyDataSetChanged();
    }

    private int getSectionCount() {
        // Gives 0, 1 or 2 headers, one for each non-empty list.
        return (cashItems.size() > 0 ? 1 : 0) + (goldItems.size() > 0 ? 1 : 0);
    }

    private int getCashSectionPosition() {
        // The cash header, when present, is always first.
        return cashItems.size() > 0 ? 0 : -1;
    }

    private int getGoldSectionPosition() {
        if (goldItems.size() > 0) {
            if (cashItems.size() > 0 && goldItems.size() > 0) {
                // The gold header follows the cash header and all cash rows: 3 cash rows put it at
                // 3 + 1 = 4.
                return cashItems.size() + 1;
            }
            if (cashItems.size() <= 0 && goldItems.size() > 0) {
                return 0;
            }
        }
        return -1;
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Refreshes only the last position, which is the footer while rows exist.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Maps the adapter position of a data row to its index in items by subtracting the headers
     * above it. With both sections, positions before the gold header lose 1 (position 2 gives 1),
     * and positions after it lose 2 (position 5 gives 3, the first gold entry after three cash).
     * With one section every row loses 1. Header and footer positions are not meant to be passed.
     * With both lists empty the result is 0.
     */
    public int getItemDataPosition(int itemPosition) {
        int position = 0;
        if (cashItems.size() > 0 && goldItems.size() > 0) {
            if (itemPosition > 0 && itemPosition < getGoldSectionPosition()) {
                position = itemPosition - 1;
            } else if (itemPosition > getGoldSectionPosition()) {
                position = itemPosition - getSectionCount();
            }
        } else if ((cashItems.size() <= 0 && goldItems.size() > 0) || (cashItems.size() > 0 && goldItems.size() <= 0)) {
            position = itemPosition - 1;
        }
        return position;
    }

    public void clearData() {
        items.clear();
        cashItems.clear();
        goldItems.clear();
        // With all lists empty, getItemCount() becomes 0, so the footer row disappears along with
        // the rest.
        notifyDataSetChanged();
    }

    /**
     * ButterKnife.bind fills these fields through RewardListAdapter$ItemViewHolder_ViewBinding, so
     * the layout must contain every id listed here.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_rank)
        TextView tvRank;
        @BindView(R.id.dv_head)
        SimpleDraweeView dvHead;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_reward_content)
        TextView tvRewardContent;
        @BindView(R.id.imv_focus)
        ImageView imvFocus;
        @BindView(R.id.tv_focus)
        TextView tvFocus;
        @BindView(R.id.ll_focus)
        LinearLayout llFocus;
        @BindView(R.id.rl_item_container)
        RelativeLayout rlItemContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_section)
        TextView tvSection;
        @BindView(R.id.imv_close)
        ImageView imvClose;

        public SectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * tvFooterLoadAll and llFooter are bound but not touched by onBindViewHolder.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;
        @BindView(R.id.tv_footer_load_all)
        TextView tvFooterLoadAll;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Returns the last code set, which is 10 until setFooterState is first called.
     */
    public int getFooterState() {
        return footerState;
    }
}
