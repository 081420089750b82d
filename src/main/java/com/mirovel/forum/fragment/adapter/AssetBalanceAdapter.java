/*
 * Lists asset balance entries in a RecyclerView, followed by a single footer row that always takes
 * the last position. Entries come in through setData, which replaces the list, or through addData,
 * which appends to it. An entry row opens a detail screen when tapped if its order id is positive.
 * The footer's look is driven by footerState, which the owner changes through setFooterState. In
 * state 1106, tapping the retry text posts message 1103 to the Handler passed in at construction,
 * so that Handler's owner decides what happens next.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.wallet.MyAssetBalanceDetailActivity;
import com.mirovel.forum.entity.my.MyAssetBalanceEntity;
import com.mirovel.forum.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AssetBalanceAdapter extends RecyclerView.Adapter {

    private static final String TAG = AssetBalanceAdapter.class.getSimpleName();

    /**
     * Starts with an empty list, so until data arrives the adapter reports exactly one item: the
     * footer.
     */
    public AssetBalanceAdapter(Context context, Handler handler) {
        this.context = context;
        balances = new ArrayList<>();
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    Context context;
    Handler handler;
    private LayoutInflater inflater;
    List<MyAssetBalanceEntity.MyAssetBalanceData> balances;
    /**
     * The initial value 1103 makes the first footer bind show the progress bar with all three
     * footer texts hidden.
     */
    private int footerState = 1103;

    @Override
    public int getItemCount() {
        // The +1 reserves the final slot for the footer, so the count is never zero, even with no
        // balances.
        return balances.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position but the last is an entry row (1204), and the last is the footer (1203).
        // With 3 balances the count is 4, so positions 0 to 2 give 1204 and position 3 gives 1203.
        return position < getItemCount() - 1 ? 1204 : 1203;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1204:
                holder =  new AssetBalanceHolder(inflater.inflate(R.layout.item_asset_balance, parent, false));
                break;
            case 1203:
                holder = new AssetFooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
                break;
            // getItemViewType yields only 1204 or 1203, so any other type only logs here and the
            // method returns null.
            default: LogUtil.logDebug(TAG, "onCreateViewHolder,no such type");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AssetBalanceHolder) {

            // Entry rows sit at positions 0 to size-1, so this index always falls inside balances.
            final MyAssetBalanceEntity.MyAssetBalanceData data = balances.get(position);
            AssetBalanceHolder balanceHolder = (AssetBalanceHolder) holder;

            balanceHolder.titleText.setText(data.getTitle());
            balanceHolder.priceText.setText(data.getAmount());
            balanceHolder.dateText.setText(data.getDate());
            balanceHolder.balanceText.setText(data.getBalance());

            // Tips show only when non-empty; otherwise the view is GONE, so a recycled row keeps
            // neither an earlier entry's tips nor the space they took.
            if (!TextUtils.isEmpty(data.getTips())) {
                balanceHolder.tipsText.setVisibility(View.VISIBLE);
                balanceHolder.tipsText.setText(data.getTips());
            }else {
                balanceHolder.tipsText.setVisibility(View.GONE);
            }

            balanceHolder.balanceText.setText(data.getBalance());

            // The listener is replaced on every bind and captures this row's data, so a recycled
            // view opens the entry it now shows.
            balanceHolder.row.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 跳到订单详情
                    if (data.getOrder_id() > 0) {
                        // Rows whose order id is zero or negative ignore taps. For the others, the
                        // detail screen receives the entry's own id under "asset_detail_id", not
                        // the order id.
                        Intent intent = new Intent(context, MyAssetBalanceDetailActivity.class);
                        intent.putExtra("asset_detail_id", data.getId());
                        context.startActivity(intent);
                    }
                }
            });

        }else if (holder instanceof  AssetFooterHolder) {
            bindFooter(holder);
        }
    }

    private void bindFooter(RecyclerView.ViewHolder holder) {
        AssetFooterHolder footer = (AssetFooterHolder) holder;
        // Each known state makes exactly one of the four footer views visible: 1103 the progress
        // bar, 1104 the load-more text, 1105 the no-more text, 1106 the retry text. Any other
        // value leaves the views as they were last bound.
        switch (footerState) {
            case 1103:
                footer.progressBar.setVisibility(View.VISIBLE);
                footer.loadMoreText.setVisibility(View.GONE);
                footer.noMoreText.setVisibility(View.GONE);
                footer.againText.setVisibility(View.GONE);
                break;
            case 1104:
                footer.progressBar.setVisibility(View.GONE);
                footer.loadMoreText.setVisibility(View.VISIBLE);
                footer.noMoreText.setVisibility(View.GONE);
                footer.againText.setVisibility(View.GONE);
                break;
            case 1105:
                footer.loadMoreText.setVisibility(View.GONE);
                footer.progressBar.setVisibility(View.GONE);
                footer.noMoreText.setVisibility(View.VISIBLE);
                footer.againText.setVisibility(View.GONE);
                break;
            case 1106:
                footer.loadMoreText.setVisibility(View.GONE);
                footer.progressBar.setVisibility(View.GONE);
                footer.noMoreText.setVisibility(View.GONE);
                footer.againText.setVisibility(View.VISIBLE);
                // The retry listener is attached only in state 1106. In the other states the retry
                // text is GONE, so a listener left from an earlier bind cannot be tapped.
                footer.againText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Posts an empty message with what 1103 and no payload; footerState itself
                        // is not changed here.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
        }
    }

    public void setFooterState(int state) {

        this.footerState = state;
        // Rebinds only the footer position, count minus one, instead of the whole list.
        notifyItemChanged(getItemCount() - 1);
    }

    public void addData(List<MyAssetBalanceEntity.MyAssetBalanceData> items) {
        // Appends after the existing entries and redraws every row; a null list throws
        // NullPointerException from addAll.
        balances.addAll(items);
        notifyDataSetChanged();
    }

    public void setData(List<MyAssetBalanceEntity.MyAssetBalanceData> items) {
        // Clears before adding, so the result holds only the new items, in their given order.
        balances.clear();
        balances.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Caches the five text views and the row root once per inflated layout, so binding needs no
     * lookups.
     */
    class AssetBalanceHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView priceText;
        TextView dateText;
        TextView balanceText;
        TextView tipsText;
        View row;
        AssetBalanceHolder(View row) {
            super(row);
            titleText = (TextView) row.findViewById(R.id.tv_title);
            priceText = (TextView) row.findViewById(R.id.tv_price);
            dateText = (TextView) row.findViewById(R.id.tv_date);
            balanceText = (TextView) row.findViewById(R.id.tv_balance);
            tipsText = (TextView) row.findViewById(R.id.tv_tips);
            this.row = row;
        }
    }

    /**
     * Looks up the footer views once; bindFooter only toggles their visibility.
     */
    class AssetFooterHolder extends RecyclerView.ViewHolder {

        TextView noMoreText;
        TextView againText;
        TextView loadMoreText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public AssetFooterHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) view.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) view.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);

        }
    }
}
