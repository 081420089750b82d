/*
 * Fills the footer text field of a SearchHistoryAdapter footer holder on construction and sets it
 * to null on unbind, as ButterKnife's Unbinder expects.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class SearchHistoryAdapter$FootHolder_ViewBinding implements Unbinder {
    private SearchHistoryAdapter.FootHolder viewHolder;

    public SearchHistoryAdapter$FootHolder_ViewBinding(SearchHistoryAdapter.FootHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        // The field is looked up under the search_history_tx_foot id, and the lookup fails with a
        // message naming 'tx_foot' if that view is missing or is not a TextView.
        viewHolder.tx_foot = Utils.findRequiredViewAsType(view, R.id.search_history_tx_foot, "field 'tx_foot'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchHistoryAdapter.FootHolder viewHolder = this.viewHolder;
        if (viewHolder != null) {
            this.viewHolder = null;
            viewHolder.tx_foot = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
