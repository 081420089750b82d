/*
 * Feeds a RecyclerView with topic search results followed by one extra footer row that shows
 * paging status. The constructor keeps the caller's list itself, so insertItems and clearItems
 * change that list too and then notify the view. The footer state, set through setFooterState or
 * setFooterStateAndRefresh, decides which footer view shows on its next bind. Tapping the retry
 * text only sends message 2 to the supplied Handler, leaving the reload to whoever owns that
 * Handler.
 */
package com.mirovel.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiTagActivity;
import com.mirovel.forum.entity.pai.PaiSearchTopicEntity;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Random;

public class SearchTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Shared with the caller; positions 0 to size-1 map straight to list indexes, and the footer
	 * sits at index size.
	 */
	private List<PaiSearchTopicEntity.DataEntity> topics;
	private LayoutInflater inflater;
	private Context context;
	private Handler handler;
	
	/**
	 * Starts at 1 so the footer shows the spinner before any result sets it; it is read only when
	 * the footer row binds.
	 */
	private int footerState = 1;
	
	/**
	 * Placeholder color resources; a topic row's placeholder is picked from here at random on each
	 * bind.
	 */
	private static final int[] colors = new int[] {
		R.color.color_1,
		R.color.color_2,
		R.color.color_3,
		R.color.color_4,
		R.color.color_5,
		R.color.color_6,
		R.color.color_7,
		R.color.color_8,
	};
	
	static class SearchTopicViewHolder extends RecyclerView.ViewHolder {
		TextView name;
		TextView description;
		SimpleDraweeView image;
		RelativeLayout container;
		public SearchTopicViewHolder(View v) {
			super(v);
			 name = (TextView) v.findViewById(R.id.tv_name);
			 description = (TextView) v.findViewById(R.id.tv_description);
			 image = (SimpleDraweeView) v.findViewById(R.id.simpleDraweeView);
			 container = (RelativeLayout) v.findViewById(R.id.rel_item_topic);
		}
	}
	static class SearchFooterViewHolder extends RecyclerView.ViewHolder {
		TextView noMoreText;
		TextView againText;
		ProgressBar progress;
		LinearLayout footerLayout;
		public SearchFooterViewHolder(View v) {
			super(v);
			noMoreText = (TextView) v.findViewById(R.id.tv_footer_nomore);
			againText = (TextView) v.findViewById(R.id.tv_footer_again);
			progress = (ProgressBar) v.findViewById(R.id.pro_footer);
			footerLayout = (LinearLayout) v.findViewById(R.id.ll_footer);
		}
	}
	
	public SearchTopicAdapter(Context context,List<PaiSearchTopicEntity.DataEntity> topics,Handler handler) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.handler = handler;
		this.topics = topics;
	}

	@Override
	public int getItemViewType(int position) {
		// The last position is the footer (type 1) and every other position is a topic (type 0);
		// e.g. three topics give four rows, and position 3 is the footer.
		return position + 1 == getItemCount() ? 1 : 0;
	}

	@Override
	public int getItemCount() {
		// Always one more than the list, so the footer row exists even when the list is empty.
		return topics.size() + 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		if (viewType == 0) {
			View view = inflater.inflate(R.layout.item_pai_search_topic, parent, false);
			holder = new SearchTopicViewHolder(view);
		} else {
			View view = inflater.inflate(R.layout.item_footer, parent, false);
			holder = new SearchFooterViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Footer rows get a white background and the views chosen by footerState; a value outside
		// 0–3 leaves the visibilities from the holder's previous bind.
		if (holder instanceof SearchFooterViewHolder) {
			((SearchFooterViewHolder) holder).footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
			// 0: hidden, 1: loading, 2: no more data, 3: load failed
			switch (footerState) {
				case 1:
					((SearchFooterViewHolder) holder).progress.setVisibility(View.VISIBLE);
					((SearchFooterViewHolder) holder).againText.setVisibility(View.GONE);
					((SearchFooterViewHolder) holder).noMoreText.setVisibility(View.GONE);
					break;
					
				case 2:
					((SearchFooterViewHolder) holder).progress.setVisibility(View.GONE);
					((SearchFooterViewHolder) holder).againText.setVisibility(View.GONE);
					((SearchFooterViewHolder) holder).noMoreText.setVisibility(View.VISIBLE);
					break;
					
				case 0:
					((SearchFooterViewHolder) holder).progress.setVisibility(View.GONE);
					((SearchFooterViewHolder) holder).againText.setVisibility(View.GONE);
					((SearchFooterViewHolder) holder).noMoreText.setVisibility(View.GONE);
					break;

				case 3:
					((SearchFooterViewHolder) holder).progress.setVisibility(View.GONE);
					((SearchFooterViewHolder) holder).againText.setVisibility(View.VISIBLE);
					((SearchFooterViewHolder) holder).noMoreText.setVisibility(View.GONE);
					break;

			}
			((SearchFooterViewHolder) holder).againText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is reattached on every footer bind and only posts message 2, so
					// the Handler owner must reload and then report back through setFooterState.
					handler.sendEmptyMessage(2);
				}
			});
		} else if (holder instanceof SearchTopicViewHolder) {
			 // Any exception while binding is printed and swallowed, leaving the row with whatever
			 // the recycled holder last showed.
			 try{
				final PaiSearchTopicEntity.DataEntity topic = topics.get(position);
				 ((SearchTopicViewHolder) holder).name.setText(""+topic.getName());
				 // When the count text is null, fixed fallback text is shown instead.
				 if(topic.getNum_str()!=null)
				 	((SearchTopicViewHolder) holder).description.setText(""+topic.getNum_str());
				 else
				 	((SearchTopicViewHolder) holder).description.setText("Happy Christmas");

				 GenericDraweeHierarchy hierarchy = ((SearchTopicViewHolder) holder).image.getHierarchy();
				 Random ran =new Random();
				 // A new random placeholder color is picked on every bind, so the same row may
				 // change color when it rebinds.
				 int re = ran.nextInt(7);
				 hierarchy.setPlaceholderImage(colors[re]);

				 ((SearchTopicViewHolder) holder).image.setImageURI(Uri.parse(""+topic.getIcon()));
				 ((SearchTopicViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						 Intent intent = new Intent(context, PaiTagActivity.class);
						 // The id is passed as a string under "tag_id"; a null id arrives as
						 // "null".
						 intent.putExtra("tag_id",""+topic.getId());
						 context.startActivity(intent);
					 }
				 });

			 }catch (Exception e){
				 e.printStackTrace();
			 }


		}
	}
	
	public void insertItems(List<PaiSearchTopicEntity.DataEntity> topics,int checkedCount) {
		// Inserts at index checkedCount-1, so checkedCount must lie between 1 and size+1 or addAll
		// throws IndexOutOfBoundsException; e.g. checkedCount 1 puts the new topics in front of
		// the existing ones.
		this.topics.addAll(checkedCount-1,topics);
		notifyItemRangeInserted(checkedCount-1,topics.size());
	}

	public void clearItems() {
		this.topics.clear();
		// Full refresh; afterwards only the footer row remains.
		notifyDataSetChanged();
	}

	public void setFooterState(int state) {
		footerState = state;
		// Rebinds only the last position, which is always the footer.
		notifyItemChanged(getItemCount() - 1);
	}
	/**
	 * Changes the footer state and refreshes through notifyDataSetChanged() rather than notifyItemChanged().
	 */
	public void setFooterStateAndRefresh(int state) {
		footerState = state;
		notifyDataSetChanged();
	}
}
