/*
 * Feeds a RecyclerView with a ranked topic list framed by a header row at position 0 and a footer
 * row at the end. The header shows an optional title and links either to the user's own topics (or
 * to login when signed out) or to creating a topic. Each ranked row opens that topic's tag screen,
 * and the first three rows get medal badges. Because the header takes position 0, the topic at
 * adapter position p comes from list index p-1. The footer reflects footerState, and its retry
 * text sends message 2 to the supplied Handler.
 */
package com.mirovel.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.Pai.PaiMyTopicActivity;
import com.mirovel.forum.activity.Pai.PaiNewTopicActivity;
import com.mirovel.forum.activity.Pai.PaiTagActivity;
import com.mirovel.forum.entity.pai.PaiTopicRankEntity;
import com.mirovel.forum.util.UserManager;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Random;

public class TopicRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Shared with the caller; adapter positions 1 to size map to list indexes 0 to size-1.
	 */
	private List<PaiTopicRankEntity.DataEntity> topics;
	private LayoutInflater inflater;
	private Context context;
	private Handler handler;
	
	/**
	 * Starts at 1 so the footer shows loading until a result sets it; only states 1, 2 and 3
	 * change the footer views.
	 */
	private int footerState = 1;
	/**
	 * Header text; when null or empty, the header's count view is hidden.
	 */
	private String headerTitle;
	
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
	
	static class RankItemViewHolder extends RecyclerView.ViewHolder {
		TextView name;
		TextView description;
		SimpleDraweeView image;
		RelativeLayout container;
		ImageView rankBadge;
		public RankItemViewHolder(View v) {
			super(v);
			 name = (TextView) v.findViewById(R.id.tv_name);
			 description = (TextView) v.findViewById(R.id.tv_description);
			 image = (SimpleDraweeView) v.findViewById(R.id.simpleDraweeView);
			 container = (RelativeLayout) v.findViewById(R.id.rel_item_topic);
			 rankBadge = (ImageView) v.findViewById(R.id.imv_rank);
		}
	}
	static class RankFooterViewHolder extends RecyclerView.ViewHolder {
		TextView noMoreText;
		TextView againText;
		ProgressBar progress;
		LinearLayout footerLayout;
		public RankFooterViewHolder(View v) {
			super(v);
			noMoreText = (TextView) v.findViewById(R.id.tv_footer_nomore);
			againText = (TextView) v.findViewById(R.id.tv_footer_again);
			progress = (ProgressBar) v.findViewById(R.id.pro_footer);
			footerLayout = (LinearLayout) v.findViewById(R.id.ll_footer);
		}
	}
	static class RankHeaderViewHolder extends RecyclerView.ViewHolder {
		TextView myTopicNum;
		RelativeLayout myTopicLayout,newTopicLayout;
		public RankHeaderViewHolder(View v) {
			super(v);
			myTopicNum = (TextView) v.findViewById(R.id.tv_mytopic_num);
			myTopicLayout = (RelativeLayout) v.findViewById(R.id.rel_mytopic);
			newTopicLayout = (RelativeLayout) v.findViewById(R.id.rel_newtopic);
		}
	}
	
	
	public TopicRankAdapter(Context context,List<PaiTopicRankEntity.DataEntity> topics,String headerTitle,Handler handler) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.handler = handler;
		this.topics = topics;
		this.headerTitle = headerTitle;
	}

	@Override
	public int getItemViewType(int position) {
		// The footer check comes first. With an empty list the count is 2, so position 1 is the
		// footer and position 0 the header, and the two never clash; every other position is a
		// ranked topic (type 0).
		return position + 1 == getItemCount() ? 1 :
				position == 0 ? 2 : 0;
	}

	@Override
	public int getItemCount() {
		// One extra row each for the header and the footer.
		return topics.size() + 2;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		if (viewType == 0) {
			View view = inflater.inflate(R.layout.item_pai_topic_rank, parent, false);
			holder = new RankItemViewHolder(view);
		} else if (viewType == 2) {
			View view = inflater.inflate(R.layout.item_pai_topic_top, parent, false);
			holder = new RankHeaderViewHolder(view);
		} else {
			View view = inflater.inflate(R.layout.item_footer, parent, false);
			holder = new RankFooterViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// A footerState outside 1–3, including 0, has no case below, so the footer keeps the
		// visibilities from its previous bind.
		if (holder instanceof RankFooterViewHolder) {
			((RankFooterViewHolder) holder).footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
			// 1: loading, 2: no more data, 3: load failed
			switch (footerState) {
				case 1:
					((RankFooterViewHolder) holder).progress.setVisibility(View.VISIBLE);
					((RankFooterViewHolder) holder).againText.setVisibility(View.GONE);
					((RankFooterViewHolder) holder).noMoreText.setVisibility(View.GONE);
					break;
					
				case 2:
					((RankFooterViewHolder) holder).progress.setVisibility(View.GONE);
					((RankFooterViewHolder) holder).againText.setVisibility(View.GONE);
					((RankFooterViewHolder) holder).noMoreText.setVisibility(View.VISIBLE);
					break;

				case 3:
					((RankFooterViewHolder) holder).progress.setVisibility(View.GONE);
					((RankFooterViewHolder) holder).againText.setVisibility(View.VISIBLE);
					((RankFooterViewHolder) holder).noMoreText.setVisibility(View.GONE);
					break;
			}
			((RankFooterViewHolder) holder).againText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only posts message 2; the Handler owner decides how to reload and must
					// report back through setFooterState.
					handler.sendEmptyMessage(2);
				}
			});
		} else if (holder instanceof RankItemViewHolder) {
			 try{
				 // Shifted by one because position 0 is the header; e.g. position 1 reads
				 // topics.get(0).
				 final PaiTopicRankEntity.DataEntity topic = topics.get(position - 1);
				 ((RankItemViewHolder) holder).name.setText("#"+topic.getName()+"#");
				 ((RankItemViewHolder) holder).description.setText(""+topic.getNum_str());

				 GenericDraweeHierarchy hierarchy = ((RankItemViewHolder) holder).image.getHierarchy();
				 Random ran =new Random();
				 int re = ran.nextInt(7);
				 // A random placeholder color is chosen anew on each bind.
				 hierarchy.setPlaceholderImage(colors[re]);

				 ((RankItemViewHolder) holder).image.setImageURI(Uri.parse(""+topic.getBanner()));
				 ((RankItemViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						 Intent intent = new Intent(context,PaiTagActivity.class);
						 intent.putExtra("tag_id",""+topic.getId());
						 context.startActivity(intent);
					 }
				 });


				 // Badges go by adapter position, so positions 1–3 are the first three list
				 // entries; the default branch hides the badge so a recycled holder does not keep
				 // a medal.
				 switch(position){
					 case 1:
						 ((RankItemViewHolder) holder).rankBadge.setVisibility(View.VISIBLE);
						 ((RankItemViewHolder) holder).rankBadge.setBackgroundResource(R.mipmap.icon_topic_rank1);
						 break;
					 case 2:
						 ((RankItemViewHolder) holder).rankBadge.setVisibility(View.VISIBLE);
						 ((RankItemViewHolder) holder).rankBadge.setBackgroundResource(R.mipmap.icon_topic_rank2);
						 break;
					 case 3:
						 ((RankItemViewHolder) holder).rankBadge.setVisibility(View.VISIBLE);
						 ((RankItemViewHolder) holder).rankBadge.setBackgroundResource(R.mipmap.icon_topic_rank3);
						 break;
					 default:
						 ((RankItemViewHolder) holder).rankBadge.setVisibility(View.GONE);
						 break;
				 }
			 }catch (Exception e){
				 // Errors during bind are printed and swallowed; the holder keeps its earlier
				 // content.
				 e.printStackTrace();
			 }

		}else if (holder instanceof RankHeaderViewHolder){

			// A non-empty title is shown; otherwise the view is hidden so no stale text from a
			// recycled holder appears.
			if(headerTitle!=null&&!TextUtils.isEmpty(headerTitle)){
				((RankHeaderViewHolder) holder).myTopicNum.setText(headerTitle);
				((RankHeaderViewHolder) holder).myTopicNum.setVisibility(View.VISIBLE);
			}else {
				((RankHeaderViewHolder) holder).myTopicNum.setVisibility(View.GONE);
			}

			((RankHeaderViewHolder) holder).myTopicLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Login state is checked at tap time, not at bind time, so signing in after
					// the header binds still leads to the user's own topics.
					if(UserManager.getInstance().isLogin()){
						Intent intent = new Intent(context,PaiMyTopicActivity.class);
						context.startActivity(intent);
					}else{
						Intent intent = new Intent(context,LoginActivity.class);
						context.startActivity(intent);
					}
				}
			});
			((RankHeaderViewHolder) holder).newTopicLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens topic creation with no login check here.
					Intent intent = new Intent(context,PaiNewTopicActivity.class);
					context.startActivity(intent);
				}
			});
		}
	}
	
	public void setHeaderTitle(String title){
		// Only stores the value; the header shows it after its next bind, so callers must notify
		// the adapter (e.g. notifyItemChanged(0)) for it to appear at once.
		this.headerTitle = title;
	}
	/**
	 * Unlike the search adapter, this appends to the end and ignores checkedCount for placement,
	 * using it only in the notifyItemRangeInserted() call.
	 */
	public void insertItems(List<PaiTopicRankEntity.DataEntity> topics,int checkedCount) {
		this.topics.addAll(topics);
		// With n old topics, the appended rows land at adapter positions n+1 onward, after the
		// header; the notified start, checkedCount-1, matches that only when the caller passes
		// n+2.
		notifyItemRangeInserted(checkedCount-1, topics.size());
	}

	public void clearItems() {
		this.topics.clear();
		// After clearing, two rows remain: the header and the footer.
		notifyDataSetChanged();
	}

	public void setFooterState(int state) {
		footerState = state;
		// Rebinds only the last position, which is always the footer.
		notifyItemChanged(getItemCount()-1);
	}
}
