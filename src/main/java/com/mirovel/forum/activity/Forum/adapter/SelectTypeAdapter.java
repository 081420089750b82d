/*
 * Lists options as text rows, marking those that have children with a right arrow, and reports
 * taps to an OnItemClickListener with the row position. The adapter does no selection or
 * navigation itself; what a tap means is decided by the listener. The entity list is the caller's,
 * kept by reference.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.forum.MultiLevelEntity;

import java.util.List;

public class SelectTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MultiLevelEntity> entities;

    public SelectTypeAdapter(Context context, List<MultiLevelEntity> entities) {
        this.entities = entities;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SelectTypeViewHolder holder = (SelectTypeViewHolder) viewHolder;
        MultiLevelEntity entity = entities.get(position);
        holder.contentText.setText(entity.getContent());
        // Null and empty children both count as having none; the drawables are cleared so a
        // recycled row doesn't keep an arrow from an earlier entity.
        if (entity.getChildren() == null || entity.getChildren().size() == 0) {
            holder.contentText.setCompoundDrawables(null, null, null, null);
        } else {
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; with unset bounds the arrow would not appear.
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_arrow_right);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.contentText.setCompoundDrawables(null, null, drawable, null);
        }

        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind time; the listener must be set before any
                // tap, or this throws NullPointerException.
                listener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int postion);
    }

    /** 单击Item响应事件 监听器 */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    static class SelectTypeViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        LinearLayout selectLayout;

        public SelectTypeViewHolder(View view) {
            super(view);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            selectLayout = (LinearLayout) view.findViewById(R.id.ll_select_content);
        }
    }
}
