/*
 * Maps each item's own type value to a layout registered with addItemType, inflates that layout
 * into a BaseViewHolder, and hands binding to the subclass's convert.
 */
package com.mirovel.forum.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mirovel.forum.base.property.ValueHolder;

import java.util.List;

/**
 * 多布局列表：每种条目类型对应一个布局，子类在 convert 中绑定数据
 */
public abstract class BaseRecyclerAdapter<T extends ValueHolder> extends ListAdapter<T> {

    protected Context context;
    /**
     * Each type an item can return must be registered here before its row is created; an
     * unregistered type reads as 0.
     */
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseRecyclerAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    @Override
    protected int getItemType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent each time a holder is created, so it stays null
        // until the first row is built.
        context = parent.getContext();
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layouts.get(viewType), parent, false));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        convert((BaseViewHolder) holder, items.get(position));
    }
}
