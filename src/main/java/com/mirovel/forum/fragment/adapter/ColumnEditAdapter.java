/*
 * Shows a list of column entries, each with a name and a delete icon. A long-press on a name turns
 * on edit mode for the whole list. In edit mode, rows are handed to the DragRecyclerView for
 * dragging, and deletable rows show an icon that reports the row's current index to
 * OnDeleteListener. Outside edit mode, a debounced tap reports the bound position to
 * OnItemClickListener. selectedPosition picks the highlighted row, and setters store state without
 * refreshing, so callers must notify the list themselves.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.event.BusEvent;
import com.mirovel.forum.entity.column.ColumnEditEntity;
import com.mirovel.forum.wedgit.AutoResizeTextView;
import com.wangjing.recyclerview_drag.DragRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ColumnEditAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Holds the caller's list itself when one is given, so removeItem and addItem change that same
     * list; a null argument leaves a fresh empty list instead.
     */
    private List<ColumnEditEntity> items=null;
    private boolean editMode=false;
    private OnDeleteListener deleteListener;
    private OnItemClickListener clickListener;
    private DragRecyclerView recyclerView;
    /**
     * Row whose name is drawn in color_vice; it starts at 0, so the first row is highlighted until
     * setSelectedPosition is called.
     */
    private int selectedPosition;
    public ColumnEditAdapter(Context context, List<ColumnEditEntity> items,DragRecyclerView recyclerView) {
        this.context=context;
        this.items=new ArrayList<ColumnEditEntity>();
        this.recyclerView=recyclerView;
        if(items!=null)
        this.items=items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EditViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_home_pw,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, final int position) {
        try {
                final EditViewHolder holder= (EditViewHolder) viewholder;

                ColumnEditEntity entity=items.get(position);
                if(entity.getIs_top()==1) {
                    if (selectedPosition == position) {
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.color_vice));
                    } else {
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                    }
                    holder.nameView.setBackgroundResource(0);
                    holder.deleteIcon.setVisibility(View.GONE);
                }
                if (selectedPosition==position) {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.color_vice));
                } else {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
                }
                holder.nameView.setText(entity.getCol_name());
                holder.nameView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Edit mode applies to the whole list: every visible row is rebound to
                        // show its drag and delete state, and a LONG/FINISH event is posted on the
                        // application bus.
                        editMode=true;
                        notifyDataSetChanged();
                        MyApplication.getBus().post(new BusEvent("LONG", "FINISH"));
                        return true;
                    }
                });
                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are debounced, and in edit mode they are ignored, so only the
                        // delete icon and dragging respond.
                        if(isFastClick())
                            return;
                        if(editMode==false) {
                            clickListener.onItemClick(position);
                        }
                    }
                });
                if (editMode == true) {
                    // startDrag is requested for each row as it binds while edit mode is on.
                    recyclerView.startDrag(viewholder);
                    // Rows with is_top equal to 1 cannot be deleted, so they get no icon and grey
                    // text.
                    if (entity.getIs_top( )== 1) {
                        holder.deleteIcon.setVisibility(View.GONE);
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                    } else {
                        holder.deleteIcon.setVisibility(View.VISIBLE);
                    }
                    holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(deleteListener!=null)
                                deleteListener.onDelete(viewholder.getLayoutPosition());
                        }
                    });

                    holder.nameView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent ev) {
                            switch (ev.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // The non-edit branch does not clear this touch listener, so a
                                    // recycled holder keeps it after edit mode ends; this check
                                    // stops it from starting drags then.
                                    if (isEditMode()) {
                                        recyclerView.startDrag(holder);
                                    }
                                    break;
                            }
                            // Returning false lets the click and long-click listeners still
                            // receive the touch.
                            return false;
                        }
                    });
                } else {
                    holder.deleteIcon.setVisibility(View.GONE);
                    if (entity.getIs_top() == 1) {
                        if (selectedPosition == position) {
                            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_vice));
                        } else {
                            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
                        }
                        holder.deleteIcon.setVisibility(View.GONE);
                    }
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class EditViewHolder extends RecyclerView.ViewHolder {
        private AutoResizeTextView nameView;
        private ImageView deleteIcon;

        public EditViewHolder(View itemView) {
            super(itemView);
            nameView= (AutoResizeTextView) itemView.findViewById(R.id.tv_name);
            deleteIcon=(ImageView) itemView.findViewById(R.id.iv_delete);

        }
    }

    long lastClickTime;
    // true when called again within one second
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeInterval = time - lastClickTime;
        lastClickTime = time;
        if (timeInterval > 1000) {
            return false;
        } else {
            return true;
        }
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        // Rebinding every remaining row refreshes the positions captured by their click listeners
        // and the highlight, both of which shift after a removal.
        notifyItemRangeChanged(0,items.size());
    }

    /**
     * Only stores the value; the caller must refresh the list for the highlight to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition=selectedPosition;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(ColumnEditEntity entity) {
        if(items==null) {
            items=new ArrayList<ColumnEditEntity>();
        }
        items.add(entity);
        notifyItemInserted(items.size());
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Only stores the flag; rows change only after the next rebind, such as notifyDataSetChanged.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener=listener;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener=listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public interface OnDeleteListener{
        void onDelete(int position);
    }
}
