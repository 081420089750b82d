/*
 * Lists forum moderators as rows with avatar and name, each opening PersonHomeActivity for that
 * user's uid when tapped. The adapter keeps its own list, filled by setModerators copying from the
 * caller's list, so the grid is empty until that call. Replacing the rows always happens as a
 * whole list; there is no add or remove of single entries.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.entity.forum.ForumResultEntity;
import com.mirovel.forum.util.ImageUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ModeratorAdapter2 extends RecyclerView.Adapter {

    Context context;
    /**
     * Owned list of moderator entries, starting empty and replaced as a whole by setModerators.
     */
    List<ForumResultEntity.ForumThreadEntity.MasterEntity> moderators;

    public ModeratorAdapter2(Context context){
        this.context = context;
        moderators = new ArrayList<>();
    }

    public void setModerators(List<ForumResultEntity.ForumThreadEntity.MasterEntity> moderators){
        // An empty argument is ignored and the previous moderators stay shown; a null argument
        // throws NullPointerException at isEmpty.
        if(!moderators.isEmpty()){
            // Copies the entries into the adapter's own list, so later changes to the argument
            // list don't alter the rows.
            this.moderators.clear();
            this.moderators.addAll(moderators);

            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_forum_moderator,parent,false);
        com.zhy.autolayout.utils.AutoUtils.auto(view);
        return new ModeratorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates ModeratorViewHolder, so this check passes for every
        // holder this adapter binds.
        if(holder instanceof ModeratorViewHolder){
            ModeratorViewHolder viewHolder = (ModeratorViewHolder)holder;
            final ForumResultEntity.ForumThreadEntity.MasterEntity moderator = moderators.get(position);
            viewHolder.nameText.setText(moderator.getUsername());
            // Appending "" passes the text "null" instead of null when the icon is missing.
            ImageUtil.loadImage(context,viewHolder.avatar,moderator.getIcon()+"");
            // The moderator is captured on each bind so a recycled row opens the profile it now
            // shows.
            viewHolder.moderatorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uid = moderator.getUid() + "";
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", uid);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return moderators.size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter instance.
     */
    class ModeratorViewHolder extends RecyclerView.ViewHolder{

        TextView nameText;
        SimpleDraweeView avatar;
        LinearLayout moderatorLayout;


        public ModeratorViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView)itemView.findViewById(R.id.forumdetail_moderator_icon);
            nameText = (TextView)itemView.findViewById(R.id.moderator_name);
            moderatorLayout = (LinearLayout)itemView.findViewById(R.id.ll_moderator);
        }
    }
}
