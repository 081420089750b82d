/*
 * Backs a RecyclerView with a list of items plus an optional trailing footer view, and asks a
 * ListPageCallback for the next page when the last data item is bound. Subclasses supply item view
 * types, holders and binding; this class routes the footer slot to its own holder and attaches the
 * click listener to each item row. The loading flag blocks repeat page requests until new data or
 * state arrives through setItems, addItems, setFooterView or setLoadMoreState, each of which
 * clears it. hasMore and loadMoreEnabled must both be true for a request to fire.
 */
package com.mirovel.forum.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表的适配器：数据列表、可选的底部视图、点击回调，显示到最后一条时请求下一页
 */
public abstract class ListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer view type; subclasses' getItemType must return other values, or an item row would be
     * given a footer holder.
     */
    private static final int TYPE_FOOTER = 1000;

    protected List<T> items;
    private View footerView;
    private boolean hasMore = true;
    private boolean loadMoreEnabled = true;
    /**
     * Set when loadNextPage is called and cleared by the data and state setters, so binding the
     * last item again and again while scrolling asks for a page only once.
     */
    private boolean loading;
    private ListPageCallback listPageCallback;
    private OnItemClickListener onItemClickListener;

    public ListAdapter(List<T> items) {
        // A null list is replaced with an empty ArrayList, so items is not null after construction
        // and addItems can append to it.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    protected abstract int getItemType(int position);

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // The footer takes one extra slot after the data; e.g. 20 items with a footer give 21, and
        // without one give 20.
        return items.size() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Position items.size() only exists when a footer is set, so it is the footer slot; e.g.
        // with 20 items, position 20 is the footer.
        return position == items.size() ? TYPE_FOOTER : getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(footerView);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The footer holder shows its own view and needs no binding.
        if (position == items.size()) {
            return;
        }
        onBindItemViewHolder(holder, position);
        if (onItemClickListener != null) {
            // A fresh listener is set on every bind; it reads getAdapterPosition at click time, so
            // the position stays right after inserts, and it can be RecyclerView.NO_POSITION if
            // the row was removed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }
        // 显示到最后一条时加载下一页
        if (position == items.size() - 1 && hasMore && loadMoreEnabled && !loading && listPageCallback != null) {
            // The flag goes up before the callback, so a synchronous reply that calls addItems
            // clears it again instead of being overwritten afterwards.
            loading = true;
            listPageCallback.loadNextPage();
        }
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        loading = false;
        notifyDataSetChanged();
    }

    public void addItems(List<T> list, boolean notify) {
        // Start is the old size: with 20 items and 10 new ones the inserted range is 20..29, and a
        // footer at 20 moves to 30.
        int start = items.size();
        items.addAll(list);
        loading = false;
        // With notify false the caller must notify the adapter itself, or the RecyclerView keeps a
        // stale count.
        if (notify) {
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void appendItems(List<T> list, boolean notify) {
        addItems(list, notify);
    }

    public void clearData() {
        items.clear();
        // Drops the footer too, so getItemCount is 0 until new data or a footer is set; loading
        // and hasMore keep their values.
        footerView = null;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * 底部视图，如"没有更多了"
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        loading = false;
        notifyDataSetChanged();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * 一页加载完：本页有数据时还可以继续加载
     */
    public void setLoadMoreState(int loadedCount, boolean enabled) {
        // A page with zero items stops paging, and any positive count keeps it on; e.g. a page of
        // 15 keeps hasMore true, and the next request fires when the new last item is bound.
        hasMore = loadedCount > 0;
        loadMoreEnabled = enabled;
        loading = false;
    }

    public void updateCount(int count, boolean enabled) {
        setLoadMoreState(count, enabled);
    }

    public void setListPageCallback(ListPageCallback listPageCallback) {
        this.listPageCallback = listPageCallback;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface ListPageCallback {
        void loadNextPage();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
