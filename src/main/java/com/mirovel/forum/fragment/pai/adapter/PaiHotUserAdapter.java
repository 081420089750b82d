/*
 * Shows a ranked row of users, each with a nickname and an avatar that opens the user's home page.
 * onCreateViewHolder inflates one cell per user, and PaiHotUserViewHolder keeps its views.
 * onBindViewHolder fills the cell, gives the avatar a random color while loading or on failure,
 * and marks the first three positions with rank badges. updateUsers swaps the list and redraws all
 * cells.
 */
package com.mirovel.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.util.ImageUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Random;

public class PaiHotUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private Random random;

    /**
     * Held as passed in; getItemCount reads its size.
     */
    private List<PaiRecommendEntity.DataEntity.UsersEntity> users;

    /**
     * Color resources picked by random index as avatar placeholders.
     */
    private static final int[] colors = new int[]{
            R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4,
            R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8};

    public PaiHotUserAdapter(Context context, List<PaiRecommendEntity.DataEntity.UsersEntity> lists) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        random = new Random();

        users = lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_pai_recommend_24h, parent, false);
        return new PaiHotUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof PaiHotUserViewHolder) {
                final PaiHotUserViewHolder userHolder = (PaiHotUserViewHolder) holder;
                // Marks the holder as not recyclable, so RecyclerView does not return it to its
                // pool for reuse at another position.
                userHolder.setIsRecyclable(false);
                final PaiRecommendEntity.DataEntity.UsersEntity usersEntity = users.get(position);
                userHolder.nameText.setText("" + usersEntity.getNickname());
                if (random == null) {
                    random = new Random();
                }
                GenericDraweeHierarchy hierarchy = userHolder.avatarView.getHierarchy();
                // One index serves both calls below. The placeholder, set from the resource id,
                // and the failure drawable therefore show the same color; nextInt(7) gives 0 to 6.
                int index = random.nextInt(7);
                hierarchy.setPlaceholderImage(colors[index]);
                hierarchy.setFailureImage(ContextCompat.getDrawable(context, colors[index]));
                ImageUtil.setImageUri(userHolder.avatarView, Uri.parse("" + usersEntity.getAvatar()));

                userHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        // The user's id is sent as the "uid" extra, read here through getId.
                        intent.putExtra("uid", "" + usersEntity.getId());
                        context.startActivity(intent);
                    }
                });

                // Positions 0, 1 and 2 get the first, second and third rank badges. Every later
                // position hides the badge view.
                switch (position) {
                    case 0:
                        userHolder.rankView.setVisibility(View.VISIBLE);
                        userHolder.rankView.setBackgroundResource(R.mipmap.icon_rank_one);
                        break;
                    case 1:
                        userHolder.rankView.setVisibility(View.VISIBLE);
                        userHolder.rankView.setBackgroundResource(R.mipmap.icon_rank_two);
                        break;
                    case 2:
                        userHolder.rankView.setVisibility(View.VISIBLE);
                        userHolder.rankView.setBackgroundResource(R.mipmap.icon_rank_three);
                        break;
                    default:
                        userHolder.rankView.setVisibility(View.GONE);
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception while binding is printed and swallowed, leaving the cell partly
            // filled.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Replaces the list reference and redraws every cell.
     */
    public void updateUsers(List<PaiRecommendEntity.DataEntity.UsersEntity> lists) {
        users = lists;
        notifyDataSetChanged();
    }

    static class PaiHotUserViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        SimpleDraweeView avatarView;
        ImageView rankView;

        public PaiHotUserViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_topic_name);
            avatarView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
            rankView = (ImageView) view.findViewById(R.id.imv_rank);
        }
    }

}
