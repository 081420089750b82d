/*
 * Lists pinned thread titles, showing at most visibleLimit of them plus an expand/collapse row
 * when there are more. itemCount holds the row count and changes only in addTopItems, expand and
 * collapse, each followed by a full rebind. getItemViewType marks the last row as the toggle
 * whenever topList is longer than visibleLimit. Tapping a title opens PostActivity with its tid,
 * and tapping the toggle switches between all titles and the limited view.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.entity.forum.ForumListActivityEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TopPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Rows shown to RecyclerView: visible titles plus the toggle row when present, never more than
     * topList.size() + 1.
     */
    private int itemCount = 0;
    /**
     * Most titles shown while collapsed, taken from addTopItems's width argument.
     */
    private int visibleLimit;
    private boolean expanded = false;     //是否显示全部置顶的标志
    private List<ForumListActivityEntity.DataEntity.Topped> topList;
    private LayoutInflater inflater;
    private Context context;
    public TopPostAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        topList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // 1: top post title, 0: expand/collapse footer
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_forumlist_top_detail, parent, false);
            holder = new TopTitleViewHolder(view);
        } else if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_more_top_item, parent, false);
            holder = new MoreViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Titles use position directly as the topList index because the toggle row always comes
        // last.
        if (holder instanceof TopTitleViewHolder) {
            TopTitleViewHolder headerHolder = (TopTitleViewHolder) holder;
            headerHolder.titleText.setText(topList.get(position).getSubject() + "");
            headerHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PostActivity.class);
                    // Position is captured at bind time and the entry is looked up again when
                    // tapped.
                    intent.putExtra("tid", topList.get(position).getTid() + "");
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof MoreViewHolder) {
            MoreViewHolder footerHolder = (MoreViewHolder) holder;
            // Label and arrow follow expanded; after expand or collapse, notifyDataSetChanged
            // rebinds this row with the opposite label.
            if (topList.size() > visibleLimit) {
                String uri = "res://" + context.getPackageName() + "/";
                if (expanded) {
                    footerHolder.moreText.setText(context.getString(R.string.plate_collapse)); //"收起"
                    footerHolder.arrowImage.setImageURI(Uri.parse(uri + R.mipmap.ic_arrow_up));
                } else {
                    footerHolder.moreText.setText(context.getString(R.string.plate_expand));
                    footerHolder.arrowImage.setImageURI(Uri.parse(uri + R.mipmap.ic_arrow_down));
                }
                footerHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (expanded) {
                            collapse();
                        } else {
                            expand();
                        }
                    }
                });
            } else {
                footerHolder.root.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 5 pinned posts and limit 3: collapsed gives 4 rows, positions 0 to 2 titles
        // and 3 the toggle; expanded gives 6 rows, positions 0 to 4 titles and 5 the toggle. With
        // 3 or fewer posts no row is a toggle.
        if (topList.size() > visibleLimit && position + 1 == getItemCount()) {
            return 0;
        }
        return 1;
    }

    public void addTopItems(List<ForumListActivityEntity.DataEntity.Topped> list, int width) {
        // Appends rather than replaces, so another call adds to the titles already held; the row
        // count is then recomputed from the whole list in its collapsed form.
        topList.addAll(list);
        visibleLimit = width;
        if(topList.size() == 0) {
            itemCount = 0;
        } else if (topList.size() > visibleLimit) {
            // The limited titles plus one row for the toggle.
            itemCount = visibleLimit + 1;
        } else {
            itemCount = topList.size();
        }
        notifyDataSetChanged();
    }

    public void expand() {
        // All titles plus the toggle row.
        itemCount = topList.size() + 1;
        expanded = true;
        notifyDataSetChanged();
    }

    public void collapse() {
        // Back to the first visibleLimit titles plus the toggle row.
        itemCount = visibleLimit + 1;
        expanded = false;
        notifyDataSetChanged();
    }

    public class TopTitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        View root;

        public TopTitleViewHolder(View view) {
            super(view);
            root = view;
            titleText = (TextView) view.findViewById(R.id.tv_top_title);
        }
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView moreText;
        SimpleDraweeView arrowImage;

        public MoreViewHolder(View view) {
            super(view);
            root = view;
            moreText = (TextView) view.findViewById(R.id.tv_view_more);
            arrowImage = (SimpleDraweeView) view.findViewById(R.id.img_down);
        }
    }
}
