/*
 * Connects the avatar image, nickname text and remove button of a blacklist row to a
 * BlackListAdapter.ItemViewHolder, and releases them on unbind. unbind clears the stored target
 * before nulling the three fields, so a second call finds null and throws.
 */
package com.mirovel.forum.activity.My.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mirovel.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BlackListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private BlackListAdapter.ItemViewHolder target;

    public BlackListAdapter$ItemViewHolder_ViewBinding(BlackListAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // Each lookup needs the id to exist in source and the view found to match the given class,
        // or binding fails for this row.
        target.head = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", SimpleDraweeView.class);
        target.txNickname = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tx_nickname, "field 'txNickname'", TextView.class);
        target.btnRemove = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'btnRemove'", ImageButton.class);
    }

    @Override
    public void unbind() {
        BlackListAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head = null;
        target.txNickname = null;
        target.btnRemove = null;
    }
}
