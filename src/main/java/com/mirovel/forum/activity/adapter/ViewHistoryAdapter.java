/*
 * Displays browsing-history entries and opens the matching detail screen on tap. It keeps the
 * ActiveAndroid table of ViewHistoryItemEntity in step with the list. clearItems deletes every
 * stored row, and removeItem deletes the rows that share the removed item's side_id. setItems
 * adopts the caller's list without copying, so clearing or removing here also changes that list.
 * ButterKnife binds each row's views into ItemViewHolder.
 */
package com.mirovel.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.entity.ViewHistoryItemEntity;
import com.mirovel.forum.util.RichTextUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by reference in setItems, so it is the caller's list from then on.
     */
    List<ViewHistoryItemEntity> items = new ArrayList<>();
    Context context;
    public ViewHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_history, parent, false);
        // Scales the inflated row with AutoUtils before the holder binds its views.
        com.zhy.autolayout.utils.AutoUtils.auto(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        final ViewHistoryItemEntity item = items.get(position);
        // The content text is rendered with its links by RichTextUtils.
        viewHolder.content.setText(RichTextUtils.setTextWithLinks(context, viewHolder.content, item.getContent()));
        viewHolder.numComment.setText("" + item.getNum_replay());
        // A like count of -1 hides the like field. Visibility is set in both branches, so a
        // recycled row is reset.
        if (item.getNum_like() == -1) {
            viewHolder.numLike.setVisibility(View.GONE);
        } else {
            viewHolder.numLike.setVisibility(View.VISIBLE);
            viewHolder.numLike.setText("" + item.getNum_like());
        }
        viewHolder.time.setText(item.getTime());
        viewHolder.userName.setText(item.getUser_name());
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 opens PaiDetailActivity with side_id as the "id" extra and type 1 opens
                // PostActivity with it as "tid"; any other type does nothing, and both extras are
                // sent as strings.
                switch (item.getType()) {
                    case 0:
                        Intent intent1 = new Intent(context, PaiDetailActivity.class);
                        intent1.putExtra("id", "" + item.getSide_id());
                        context.startActivity(intent1);
                        break;
                    case 1:
                        Intent intent2 = new Intent(context, PostActivity.class);
                        // 帖子详情页需要tid
                        intent2.putExtra("tid", "" + item.getSide_id());
                        context.startActivity(intent2);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ViewHistoryItemEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void clearItems() {
        // Deletes every stored history row, not only those in the shown list.
        this.items.clear();
        new Delete().from(ViewHistoryItemEntity.class).execute();
        notifyDataSetChanged();
    }

    public void removeItem(int pos) {
        // Stored rows are matched by side_id alone, so all rows with that id are deleted; the id
        // is read before the item leaves the list.
        new Delete().from(ViewHistoryItemEntity.class).where("side_id=?", items.get(pos).getSide_id()).execute();
        items.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Its six view fields are filled in by ViewHistoryAdapter$ItemViewHolder_ViewBinding via
     * ButterKnife.bind.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView (R.id.content)
        TextView content;
        @BindView (R.id.user_name)
        TextView userName;
        @BindView (R.id.time)
        TextView time;
        @BindView (R.id.num_like)
        TextView numLike;
        @BindView (R.id.num_comment)
        TextView numComment;
        @BindView (R.id.container)
        LinearLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
