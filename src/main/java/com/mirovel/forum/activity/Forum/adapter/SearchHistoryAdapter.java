/*
 * Lists search-history keywords, followed by one footer row that shows either an empty-history
 * message or a clear-all action. The item list is shared with the caller by reference. The three
 * removal methods also delete matching rows from the ActiveAndroid SearchHistoryItemEntity table
 * by keyword, while addItem only changes the list. Tapping a keyword forwards its entity to the
 * registered OnKeywordClickListener.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.forum.SearchHistoryItemEntity;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SearchHistoryItemEntity> items;

    public SearchHistoryAdapter(Context context, List<SearchHistoryItemEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 items: there are 4 rows, positions 0 to 2 are type 110 (keyword) and
        // position 3 is type 120 (footer).
        return position < getItemCount() - 1 ? 110 : 120;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 110:
                // Inflating with a null parent means the layout_ attributes on the item layout's
                // root are not applied.
                viewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_history, null));
                break;
            case 120:
                viewHolder = new FootHolder(LayoutInflater.from(context).inflate(R.layout.search_history_foot, null));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) viewHolder;

            myViewHolder.tx_keyword.setText(items.get(position).getKeyword());
            myViewHolder.btn_del.setOnClickListener(new DeleteClickListener(items.get(position)));
            myViewHolder.container.setOnClickListener(new KeywordClickListener(items.get(position)));
        } else if (viewHolder instanceof FootHolder) {
            FootHolder footHolder = (FootHolder) viewHolder;

            // A count of 1 or less means only the footer exists, so the empty-history text is
            // shown and no clear action is attached in this branch.
            if (getItemCount() <= 1) {
                footHolder.tx_foot.setText("暂时没有搜索历史");
            } else {
                footHolder.tx_foot.setText("清除搜索记录");
                footHolder.tx_foot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearAll();
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }


    /**
     * Keywords are compared with exact equals, and a duplicate keyword is ignored. A new keyword
     * goes to the top, and when it is the first one (count becomes 2) the whole list is refreshed
     * so the footer switches from the empty message to the clear action.
     */
    public void addItem(SearchHistoryItemEntity entity) {
        boolean contains = false;

        for (SearchHistoryItemEntity e : items) {
            if (e.getKeyword().equals(entity.getKeyword())) {
                contains = true;
            }
        }

        if (!contains) {
            items.add(0, entity);
            notifyItemInserted(0);

            if (getItemCount() == 2) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Deletes every database row with this keyword, then removes the entity using equals; when the
     * last item goes (count back to 1), a full refresh resets the footer text.
     */
    public void removeItem(SearchHistoryItemEntity entity) {
        // delete from db
        new com.activeandroid.query.Delete().from(SearchHistoryItemEntity.class)
                .where("keyword=?", entity.getKeyword()).execute();

        int position = items.indexOf(entity);
        items.remove(entity);
        notifyItemRemoved(position);

        if (getItemCount() == 1) {
            notifyDataSetChanged();
        }
    }

    /**
     * Same as removeItem but selected by position; the keyword is read before removal so the
     * database delete can still use it.
     */
    public void removeItemAt(int position) {
        // delete from db
        new com.activeandroid.query.Delete().from(SearchHistoryItemEntity.class)
                .where("keyword=?", items.get(position).getKeyword()).execute();

        items.remove(items.get(position));
        notifyItemRemoved(position);

        if (getItemCount() == 1) {
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the list and redraws before deleting every history row from the table.
     */
    public void clearAll() {
        items.clear();
        notifyDataSetChanged();

        // delete from db
        new com.activeandroid.query.Delete().from(SearchHistoryItemEntity.class).execute();
    }

    /**
     * Set through setOnKeywordClickListener and called by KeywordClickListener on every keyword
     * tap.
     */
    private OnKeywordClickListener listener;

    public interface OnKeywordClickListener {
        void onKeywordClick(SearchHistoryItemEntity entity);
    }

    /**
     * Captures the entity rather than its position, so removeItem finds the entity's current index
     * at click time.
     */
    class DeleteClickListener implements View.OnClickListener {
        SearchHistoryItemEntity entity;

        public DeleteClickListener(SearchHistoryItemEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            removeItem(entity);
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.search_history_tx)
        TextView tx_keyword;

        @BindView(R.id.search_history_img_del)
        ImageView btn_del;

        @BindView(R.id.container)
        RelativeLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Passes the captured entity to the registered keyword listener when the row container is
     * tapped.
     */
    class KeywordClickListener implements View.OnClickListener {
        SearchHistoryItemEntity entity;

        public KeywordClickListener(SearchHistoryItemEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            listener.onKeywordClick(entity);
        }
    }


    public void setOnKeywordClickListener(OnKeywordClickListener listener) {
        this.listener = listener;
    }


    /**
     * The footer holder's text view is bound by ButterKnife on construction.
     */
    class FootHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.search_history_tx_foot)
        TextView tx_foot;

        public FootHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
