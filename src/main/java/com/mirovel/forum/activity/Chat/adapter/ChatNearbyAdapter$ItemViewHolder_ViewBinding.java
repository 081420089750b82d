/*
 * Connects a ChatNearbyAdapter.ItemViewHolder to the eight views of a nearby-user row: the
 * constructor finds each one by id in the source view and casts it to its field's type, and unbind
 * sets all eight fields back to null. If a view is missing or has the wrong type, the constructor
 * throws. The quoted field name in each lookup is used only in that error message.
 */
package com.mirovel.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.mirovel.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChatNearbyAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private ChatNearbyAdapter.ItemViewHolder target;

    public ChatNearbyAdapter$ItemViewHolder_ViewBinding(ChatNearbyAdapter.ItemViewHolder target, View source) {
        this.target = target;

        target.simpleDraweeViewHead = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView_head_nearby, "field 'simpleDraweeViewHead'", SimpleDraweeView.class);
        target.iconVip = Utils.findRequiredViewAsType(source, R.id.icon_vip_nearby, "field 'iconVip'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name_nearby, "field 'name'", TextView.class);
        // The view with id sex_nearby is bound to the userLevelLayout field and must be a
        // UserLevelLayout, or the lookup throws.
        target.userLevelLayout = Utils.findRequiredViewAsType(source, R.id.sex_nearby, "field 'userLevelLayout'", UserLevelLayout.class);
        target.signMessage = Utils.findRequiredViewAsType(source, R.id.sign_message, "field 'signMessage'", TextView.class);
        target.nearbyTime = Utils.findRequiredViewAsType(source, R.id.nearby_time, "field 'nearbyTime'", TextView.class);
        target.nearbyDistance = Utils.findRequiredViewAsType(source, R.id.nearby_distance, "field 'nearbyDistance'", TextView.class);
        target.listItemContainer = Utils.findRequiredViewAsType(source, R.id.nearby_List_item_container, "field 'listItemContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ChatNearbyAdapter.ItemViewHolder target = this.target;
        // Nulling target first makes each binding release only once; calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.simpleDraweeViewHead = null;
        target.iconVip = null;
        target.name = null;
        target.userLevelLayout = null;
        target.signMessage = null;
        target.nearbyTime = null;
        target.nearbyDistance = null;
        target.listItemContainer = null;
    }
}
