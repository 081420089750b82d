/*
 * Lists gift records followed by one footer row that shows paging status. The count is always the
 * gift count plus one, and getItemViewType marks only the last position as the footer, so the
 * footer is present even with no gifts. The owning screen fills the list with replaceGifts or
 * appendGifts and reports load progress through setFooterState, which redraws only the footer. In
 * the error state the footer's retry text posts message 1103 to the handler passed in, and whoever
 * owns that handler starts the reload. Tapping a gift opens its URL in WebviewActivity when it has
 * one.
 */
package com.mirovel.forum.activity.My.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.entity.wallet.MyGiftDetailEntity;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GiftDetailAdapter extends RecyclerView.Adapter {

	private static final String TAG = ShippingAddressAdapter.class.getSimpleName();

	Context context;
	List<MyGiftDetailEntity.MyGiftDeatilData> gifts;
	/**
	 * Supplied by the owner; only the footer's retry tap uses it.
	 */
	Handler handler;
	private LayoutInflater inflater;
	// 1103 loading, 1104 can load more, 1105 no more, 1106 error
	private int footerState = 1103;

	public GiftDetailAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		gifts = new ArrayList<>();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		// The extra position is the footer, e.g. 5 gifts give 6 positions, with gifts at 0–4 and
		// the footer at 5.
		return gifts.size() + 1;
	}

	// 1204 normal item, 1203 footer
	@Override
	public int getItemViewType(int position) {
		// With 5 gifts getItemCount is 6, so positions 0–4 return 1204 and position 5 returns
		// 1203; with no gifts position 0 is the footer.
		return position < getItemCount() - 1 ? 1204 : 1203;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		switch (viewType) {
			case 1203:
				View footerView = inflater.inflate(R.layout.item_footer, parent, false);
				viewHolder = new FooterViewHolder(footerView);
				break;

			case 1204:
				View itemView = inflater.inflate(R.layout.item_my_gift_detail, parent, false);
				viewHolder = new GiftDetailViewHolder(itemView);
				break;

			// Any other type returns null; getItemViewType only produces the two types above.
			default:
				LogUtil.logDebug(TAG, "onCreateViewHolder,no such type");
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof GiftDetailViewHolder) {
			GiftDetailViewHolder viewHolder = (GiftDetailViewHolder) holder;
			final MyGiftDetailEntity.MyGiftDeatilData gift = gifts.get(position);

			// Rows are recycled, so each branch sets visibility both ways; otherwise a cover
			// hidden for one gift would stay hidden for the next gift bound to that row.
			if (TextUtils.isEmpty(gift.getCover())) {
				viewHolder.coverImage.setVisibility(View.GONE);
			} else {
				viewHolder.coverImage.setVisibility(View.VISIBLE);
				viewHolder.coverImage.setImageURI(gift.getCover());
			}

			viewHolder.titleText.setText(gift.getTitle());
			viewHolder.fromText.setText(gift.getFrom());
			viewHolder.dateText.setText(gift.getDate());

			// The forward arrow shows only when a URL exists, matching openUrl, which opens
			// nothing without one.
			if (TextUtils.isEmpty(gift.getUrl())) {
				viewHolder.forwardIcon.setVisibility(View.GONE);
			} else {
				viewHolder.forwardIcon.setVisibility(View.VISIBLE);
			}

			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the gift captured at bind time, so the tap opens that row's URL.
					openUrl(gift.getUrl());
				}
			});

		} else if (holder instanceof FooterViewHolder) {
			bindFooter(holder);
		}
	}

	private void bindFooter(RecyclerView.ViewHolder holder) {
		FooterViewHolder footerView = (FooterViewHolder) holder;
		// Each state sets all four footer views, since a recycled footer may still show the
		// previous state's view; a state outside 1103–1106 leaves the views as they were.
		switch (footerState) {
			case 1103:
				footerView.progressBar.setVisibility(View.VISIBLE);
				footerView.loadMoreText.setVisibility(View.GONE);
				footerView.noMoreText.setVisibility(View.GONE);
				footerView.againText.setVisibility(View.GONE);
				break;

			case 1104:
				footerView.progressBar.setVisibility(View.GONE);
				footerView.loadMoreText.setVisibility(View.VISIBLE);
				footerView.noMoreText.setVisibility(View.GONE);
				footerView.againText.setVisibility(View.GONE);
				break;

			case 1105:
				footerView.loadMoreText.setVisibility(View.GONE);
				footerView.progressBar.setVisibility(View.GONE);
				footerView.noMoreText.setVisibility(View.VISIBLE);
				footerView.againText.setVisibility(View.GONE);
				break;

			case 1106:
				footerView.loadMoreText.setVisibility(View.GONE);
				footerView.progressBar.setVisibility(View.GONE);
				footerView.noMoreText.setVisibility(View.GONE);
				footerView.againText.setVisibility(View.VISIBLE);
				// A new listener is attached on each bind of the error state; the tap only sends
				// the message and does not change footerState itself.
				footerView.againText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.sendEmptyMessage(1103);
					}
				});
				break;
		}
	}

	public void setFooterState(int footerState) {
		this.footerState = footerState;
		// The footer is always at the last position, so only it is redrawn and the gift rows keep
		// their bindings.
		notifyItemChanged(getItemCount() - 1);
	}

	public void replaceGifts(List<MyGiftDetailEntity.MyGiftDeatilData> list) {
		gifts.clear();
		gifts.addAll(list);
		// Redraws every row, including the footer, which keeps its current footerState.
		notifyDataSetChanged();
	}

	public void appendGifts(List<MyGiftDetailEntity.MyGiftDeatilData> list) {
		// Adds after the existing gifts without clearing them, for the next page; all rows are
		// redrawn, not only the inserted range.
		gifts.addAll(list);
		notifyDataSetChanged();
	}

	class GiftDetailViewHolder extends RecyclerView.ViewHolder {
		View itemView;
		SimpleDraweeView coverImage;
		TextView titleText, fromText, dateText;
		ImageView forwardIcon;

		GiftDetailViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			coverImage = (SimpleDraweeView) itemView.findViewById(R.id.smv_image);
			titleText = (TextView) itemView.findViewById(R.id.tv_name);
			fromText = (TextView) itemView.findViewById(R.id.tv_from);
			dateText = (TextView) itemView.findViewById(R.id.tv_date);
			forwardIcon = (ImageView) itemView.findViewById(R.id.iv_forward);
		}
	}

	class FooterViewHolder extends RecyclerView.ViewHolder {
		LinearLayout footerLayout;
		TextView loadMoreText, noMoreText, againText;
		ProgressBar progressBar;

		public FooterViewHolder(View itemView) {
			super(itemView);
			progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
			noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
			againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
			loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
			footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
		}
	}

	//点击后跳转
	private void openUrl(String url) {

		// A URL that StringUtils.isEmpty treats as empty opens nothing; otherwise it is passed to
		// WebviewActivity under the extra key "url".
		if (!StringUtils.isEmpty(url)){
			Intent intent = new Intent(context, WebviewActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}
	}
}
