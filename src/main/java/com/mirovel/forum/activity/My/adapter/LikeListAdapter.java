/*
 * Shows the people in a like list, one row each, plus a footer row at the end that reflects paging
 * status. Unlike the other list adapters in this package, it renders the very list object passed
 * to its constructor. The owner therefore changes that list and calls the RecyclerView notify
 * methods itself, since this class has no method to add or replace items. setFooterState redraws
 * only the footer, and the error footer's retry tap posts message 1103 to the owner's handler.
 * Tapping a person opens PersonHomeActivity with that user's id.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.entity.my.MyLikeEntity;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LikeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final String TAG = LikeListAdapter.class.getSimpleName();

	private Context context;
	/**
	 * Holds the caller's list reference, so it must not be null, and any change the caller makes
	 * shows only after a notify call.
	 */
	private List<MyLikeEntity.MyLikeData> likes;
	private LayoutInflater inflater;
	// 1103 loading, 1104 can load more, 1105 no more, 1106 error
	private int footerState = 1103;
	/**
	 * Receives what=1103 when the error footer's retry text is tapped.
	 */
	private Handler handler;

	public LikeListAdapter(Context context, List<MyLikeEntity.MyLikeData> likes, Handler handler) {
		this.context = context;
		this.likes = likes;
		this.handler = handler;
		inflater = LayoutInflater.from(this.context);
	}


	// 1204 normal item, 1203 footer
	@Override
	public int getItemViewType(int position) {
		// The last position is always the footer: with 3 likes getItemCount is 4, so positions 0–2
		// return 1204 and position 3 returns 1203.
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
				View itemView = inflater.inflate(R.layout.item_my_like, parent, false);
				viewHolder = new LikeViewHolder(itemView);

				break;

			default:
				// Any other type returns null; getItemViewType only produces the two types above.
				LogUtil.logDebug(TAG, "onCreateViewHolder,no such type");
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof LikeViewHolder) {
			LikeViewHolder viewHolder = (LikeViewHolder) holder;
			// Captured as final so the row's click handler opens the person bound here.
			final MyLikeEntity.MyLikeData like = likes.get(position);

			ImageUtil.loadImage(context, viewHolder.avatarImage, like.getAvatar());
			viewHolder.nameText.setText(like.getUser_name());
			viewHolder.ageText.setText(like.getAge());
			viewHolder.heightText.setText(like.getHeight());
			viewHolder.distanceText.setText(like.getDistance());
			viewHolder.heartText.setText(like.getLike_person_num());
			viewHolder.userLevelLayout.setLevel(like.getU_level(),like.getU_level_name(),like.getU_level_gender());

			// Rows are recycled, so both lines set visibility each way: the line above the
			// distance hides when distance is empty, and the line above the height hides when
			// height is empty.
			if (TextUtils.isEmpty(like.getDistance())) {
				viewHolder.secondLine.setVisibility(View.GONE);
			} else {
				viewHolder.secondLine.setVisibility(View.VISIBLE);
			}

			if (TextUtils.isEmpty(like.getHeight())) {
				viewHolder.firstLine.setVisibility(View.GONE);
			} else {
				viewHolder.firstLine.setVisibility(View.VISIBLE);
			}


			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any exception while building the intent or starting the activity is printed,
					// and the tap is otherwise ignored.
					try {
						Intent intent = new Intent(context, PersonHomeActivity.class);
						// String.valueOf turns the id into a string whatever type getUser_id
						// returns, so the extra is read as a String.
						intent.putExtra("uid", String.valueOf(like.getUser_id()));
						intent.putExtra("enter_type", "enter_jiayou");
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} else if (holder instanceof FooterViewHolder) {
			bindFooter(holder);
		}
	}

	@Override
	public int getItemCount() {
		// One extra position for the footer, so an empty list still has count 1 and shows only the
		// footer.
		return likes.size() + 1;
	}

	private void bindFooter(RecyclerView.ViewHolder holder) {
		FooterViewHolder footerView = (FooterViewHolder) holder;
		// Each state sets all four footer views, because a recycled footer may still show the
		// previous state's view; any other state leaves them unchanged.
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
				// the message, and the owner must call setFooterState to change what the footer
				// shows.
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
		// Only the last position, the footer, is redrawn; the person rows keep their bindings.
		notifyItemChanged(getItemCount() - 1);
	}

	class LikeViewHolder extends RecyclerView.ViewHolder {
		View itemView;
		SimpleDraweeView avatarImage;
		TextView nameText;
		TextView ageText;
		TextView heightText;
		TextView distanceText;
		TextView heartText;
		/**
		 * Toggled in onBindViewHolder by whether distance and height are empty.
		 */
		View secondLine, firstLine;
		UserLevelLayout userLevelLayout;

		public LikeViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.smv_head);
			nameText = (TextView) itemView.findViewById(R.id.tv_name);
			ageText = (TextView) itemView.findViewById(R.id.tv_age);
			heightText = (TextView) itemView.findViewById(R.id.tv_height);
			distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
			heartText = (TextView) itemView.findViewById(R.id.tv_heart);
			userLevelLayout = (UserLevelLayout) itemView.findViewById(R.id.userLayout);
			secondLine = itemView.findViewById(R.id.line2);
			firstLine = itemView.findViewById(R.id.line1);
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
}
