/*
 * Connects a BaiduMapViewHolder to its row views: the constructor finds three views by id in the
 * source view, casts them and stores them in the holder's fields, and unbind sets those fields
 * back to null. If a view is missing or has the wrong type, the lookup throws, and its message
 * names the field.
 */
package com.mirovel.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class BaiduMapAdapter$BaiduMapViewHolder_ViewBinding implements Unbinder {
    private BaiduMapAdapter.BaiduMapViewHolder target;

    public BaiduMapAdapter$BaiduMapViewHolder_ViewBinding(BaiduMapAdapter.BaiduMapViewHolder target, View source) {
        this.target = target;

        target.location_name = Utils.findRequiredViewAsType(source, R.id.poi_info, "field 'location_name'", TextView.class);
        target.location_detail = Utils.findRequiredViewAsType(source, R.id.poi_location, "field 'location_detail'", TextView.class);
        target.ic_choose = Utils.findRequiredViewAsType(source, R.id.ic_choose, "field 'ic_choose'", ImageView.class);
    }

    @Override
    public void unbind() {
        BaiduMapAdapter.BaiduMapViewHolder target = this.target;
        // target is cleared before the fields are, so each binding can be released only once and a
        // second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.location_name = null;
        target.location_detail = null;
        target.ic_choose = null;
    }
}
