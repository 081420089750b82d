/*
 * Shows recommended posts as cards in a RecyclerView, one card per entry of the bar list handed
 * in. onCreateViewHolder inflates a card, and PaiBarViewHolder keeps references to its views.
 * onBindViewHolder fills a card in one of two modes: as a cover image when the entry has a cover,
 * or as plain text when it does not. It also wires the taps: the avatar opens the author's home
 * page, and the cover or the text opens the post detail. updateBars swaps in a new list and
 * redraws every card.
 */
package com.mirovel.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.util.AppConstants;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.StringUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Random;

public class PaiBarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Picks a random placeholder color for each cover. It is created in the constructor and
     * recreated in onBindViewHolder if it is ever null.
     */
    private Random random;

    /**
     * Held by reference exactly as passed to the constructor or to updateBars. getItemCount reads
     * its size, so the list must not be null.
     */
    private List<PaiRecommendEntity.DataEntity.BarEntity> bars;

    public PaiBarAdapter(Context context, List<PaiRecommendEntity.DataEntity.BarEntity> lists) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        random = new Random();

        bars = lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_pai_recommend_bar, parent, false);
        return new PaiBarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof PaiBarViewHolder) {
                final PaiBarViewHolder barHolder = (PaiBarViewHolder) holder;

                // Each position maps straight to the same index in bars. The index stays in range
                // because getItemCount returns bars.size().
                final PaiRecommendEntity.DataEntity.BarEntity bar = bars.get(position);
                // String concatenation turns a null nickname into the text "null" instead of
                // throwing. The avatar, cover and id strings below behave the same way.
                barHolder.nameText.setText("" + bar.getNickname());
                ImageUtil.setImageUri(barHolder.headView, Uri.parse("" + bar.getAvatar()));
                // A new listener is set on every bind, so a reused holder opens the home page of
                // the user it now shows, passed as the "uid" extra.
                barHolder.headView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + bar.getUser_id());
                        context.startActivity(intent);
                    }
                });

                // With no cover the card falls back to text mode: the cover view is hidden and the
                // content text is shown and made clickable, opening the detail page with the post
                // id.
                if (StringUtils.isEmpty(bar.getCover())) {
                    barHolder.coverView.setVisibility(View.GONE);
                    barHolder.contentText.setVisibility(View.VISIBLE);
                    barHolder.contentText.setText(""+bar.getContent());
                    barHolder.contentText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, PaiDetailActivity.class);
                            intent.putExtra("id", "" + bar.getId());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // Both visibilities are set in each branch. A holder last bound in the other
                    // mode would otherwise keep its old visibility.
                    barHolder.coverView.setVisibility(View.VISIBLE);
                    barHolder.contentText.setVisibility(View.GONE);
                    if (random == null) {
                        random = new Random();
                    }
                    GenericDraweeHierarchy hierarchy = barHolder.coverView.getHierarchy();
                    // nextInt(7) yields 0 to 6, so only the first seven entries of
                    // AppConstants.colorDrawables can be picked. The same color shows while the
                    // cover loads and if loading fails.
                    Drawable drawable = AppConstants.colorDrawables[random.nextInt(7)];
                    hierarchy.setPlaceholderImage(drawable);
                    hierarchy.setFailureImage(drawable);
                    barHolder.coverView.setImageURI(Uri.parse("" + bar.getCover()));
                    barHolder.coverView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, PaiDetailActivity.class);
                            intent.putExtra("id", "" + bar.getId());
                            context.startActivity(intent);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception while binding is printed and swallowed, leaving the card only partly
            // filled.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return bars.size();
    }

    /**
     * Replaces the list reference and redraws every card through notifyDataSetChanged.
     */
    public void updateBars(List<PaiRecommendEntity.DataEntity.BarEntity> lists) {
        bars = lists;
        notifyDataSetChanged();
    }

    /**
     * Looks up the card's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    static class PaiBarViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        SimpleDraweeView coverView;
        LinearLayout bottomLayout;
        SimpleDraweeView headView;
        TextView nameText;

        public PaiBarViewHolder(View view) {
            super(view);
            contentText = (TextView) view.findViewById(R.id.tv_bar_content);
            coverView = (SimpleDraweeView) view.findViewById(R.id.sdv_image);
            headView = (SimpleDraweeView) view.findViewById(R.id.sdv_bar_head);
            bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bar_bottom);
            nameText = (TextView) view.findViewById(R.id.tv_bar_name);
        }
    }

}
