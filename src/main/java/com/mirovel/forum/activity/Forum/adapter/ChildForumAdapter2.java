/*
 * Shows a list of subforums plus one extra footer row that holds a load-more button, all in a
 * single RecyclerView. The owner fills the list with addSubforums, empties it with clear, and
 * shows or hides the footer with setLoadMoreState; each of these rebinds every row. Tapping a
 * subforum row passes its fid, name, sort flag and type to the ForumClickListener. Tapping the
 * footer button first posts a message with what set to 2 to the shared Handler and then calls the
 * LoadMoreClickListener.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.forum.ResultAllForumEntity;
import com.mirovel.forum.entity.forum.ThemeTypeEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛二级adapter
 */
public class ChildForumAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Handler supplied by the owner; only the footer button posts to it.
     */
    private Handler handler;

    /**
     * Backing data for the normal rows; it starts empty and only grows through addSubforums, so
     * position i below its size maps straight to element i.
     */
    private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums;
    private LayoutInflater inflater;

    /**
     * Read only when the footer is bound; a value other than 0 or 1 leaves the footer with
     * whatever visibility it was last given.
     */
    private int loadMoreState = 0;  //0 没有更多数据 1 有更多数据

    public ChildForumAdapter2(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        subforums = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than 0 or 1, but getItemViewType only returns those
        // two.
        RecyclerView.ViewHolder viewHolder = null;
        // Type 0 is a subforum row and type 1 is the footer, matching getItemViewType.
        if (viewType == 0) {
            View rootView = inflater.inflate(R.layout.item_child_forum, parent, false);

            viewHolder = new ChildForumViewHolder(rootView);
        } else if (viewType == 1) {
            View rootView = inflater.inflate(R.layout.item_load_more_forum, parent, false);
            viewHolder = new LoadMoreViewHolder(rootView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, so the holder keeps whatever it
        // showed from its last bind.
        try {
            if (holder instanceof ChildForumViewHolder) {
                ChildForumViewHolder childForumViewHolder = (ChildForumViewHolder) holder;

                // Position is always below subforums.size() here, because the last position is
                // typed as the footer; the "" + prefix on the fields below turns a null value into
                // the text "null" instead of throwing.
                final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforum = subforums.get(position);

                //设置论坛封面
                childForumViewHolder.logoImage.setImageURI(Uri.parse("" + subforum.getLogo()));
                //设置论坛名称
                childForumViewHolder.nameText.setText("" + subforum.getName());
                //设置论坛热度
                childForumViewHolder.favorsText.setText("" + subforum.getFavors());

                //进入论坛
                childForumViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Values are read from the entity captured at bind time, so the listener
                        // gets the subforum shown in this row.
                        String fid = subforum.getFid();
                        String name = subforum.getName();
                        int isSort = subforum.getIs_sort();
                        ThemeTypeEntity type = subforum.getType();

                        // With no listener set, the tap does nothing.
                        if (forumClickListener != null) {
                            forumClickListener.onForumClick(fid, name, isSort, type);
                        }
                    }
                });

            } else if (holder instanceof LoadMoreViewHolder) {
                final LoadMoreViewHolder viewHolder = (LoadMoreViewHolder) holder;

                // The button's click listener is set again on every footer bind, replacing the one
                // from the previous bind.
                if (loadMoreState == 1) { // 有多余数据
                    viewHolder.itemView.setVisibility(View.VISIBLE);

                    viewHolder.loadMoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The message carries only what = 2 with no arguments, and it is sent
                            // before the listener is called.
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                            if (loadMoreListener != null)
                                loadMoreListener.onLoadMoreClick(viewHolder.loadMoreButton);
                        }
                    });

                } else if (loadMoreState == 0) {
                    // The footer keeps its adapter position but its view is set to GONE.
                    viewHolder.itemView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a full refresh, so every row is rebound along with the footer.
     */
    public void setLoadMoreState(int state) {
        this.loadMoreState = state;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // The footer always counts, so an empty list still reports 1 item.
        return subforums.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 subforums, getItemCount is 4, so position 3 gets type 1 and positions 0
        // to 2 get type 0.
        if ((position + 1) == getItemCount()) { //最后一格
            return 1;
        } else {  //正常的那些格
            return 0;
        }
    }

    /**
     * Appends after the existing rows and keeps duplicates; a null list makes addAll throw
     * NullPointerException.
     */
    public void addSubforums(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums) {
        this.subforums.addAll(subforums);
        notifyDataSetChanged();
    }

    /**
     * Leaves only the footer row and does not reset loadMoreState.
     */
    public void clear() {
        subforums.clear();
        notifyDataSetChanged();
    }

    /**
     * ChildForumViewHolder
     */
    public class ChildForumViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows the ViewHolder's own itemView field; both refer to the same view.
         */
        View itemView;
        SimpleDraweeView logoImage;
        TextView nameText;
        TextView favorsText;
        ImageButton followButton;

        public ChildForumViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            logoImage = (SimpleDraweeView) itemView.findViewById(R.id.img_forum);
            nameText = (TextView) itemView.findViewById(R.id.child_forum_title);
            favorsText = (TextView) itemView.findViewById(R.id.tv_forum_num);
            followButton = (ImageButton) itemView.findViewById(R.id.img_btn_follow);
            // The follow button is hidden in every subforum row.
            followButton.setVisibility(View.GONE);
        }
    }

    /**
     * LoadMoreViewHolder
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        Button loadMoreButton;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            loadMoreButton = (Button) itemView.findViewById(R.id.btn_load_more_forum);
        }
    }


    /**
     * LoadMoreClickListener
     */
    LoadMoreClickListener loadMoreListener;

    /**
     * Receives the footer button that was tapped.
     */
    public interface LoadMoreClickListener {
        void onLoadMoreClick(Button loadMoreButton);
    }

    public void setLoadMoreListener(LoadMoreClickListener listener) {
        this.loadMoreListener = listener;
    }


    /**
     * ForumClickListener
     */
    ForumClickListener forumClickListener;

    /**
     * isSort and type are passed on unchanged from the subforum entity.
     */
    public interface ForumClickListener {
        void onForumClick(String fid, String name, int isSort, ThemeTypeEntity type);
    }

    public void setForumClickListener(ForumClickListener listener) {
        this.forumClickListener = listener;
    }
}
