/*
 * Fills the keyword text, delete icon and container fields of a SearchHistoryAdapter row holder on
 * construction, and sets all three to null on unbind, as ButterKnife's Unbinder expects.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class SearchHistoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private SearchHistoryAdapter.MyViewHolder viewHolder;

    public SearchHistoryAdapter$MyViewHolder_ViewBinding(SearchHistoryAdapter.MyViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        // Each lookup fails with a message naming the field when its id is missing or the view has
        // another type.
        viewHolder.tx_keyword = Utils.findRequiredViewAsType(view, R.id.search_history_tx, "field 'tx_keyword'", TextView.class);
        viewHolder.btn_del = Utils.findRequiredViewAsType(view, R.id.search_history_img_del, "field 'btn_del'", ImageView.class);
        viewHolder.container = Utils.findRequiredViewAsType(view, R.id.container, "field 'container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SearchHistoryAdapter.MyViewHolder viewHolder = this.viewHolder;
        if (viewHolder != null) {
            this.viewHolder = null;
            viewHolder.tx_keyword = null;
            viewHolder.btn_del = null;
            viewHolder.container = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
