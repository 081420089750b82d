/*
 * Connects WebviewActivity's seven annotated view fields to views in its layout and releases them
 * again. Each lookup requires the id to exist in source with the stated class. unbind nulls all
 * seven assignments and forgets the target.
 */
package com.mirovel.forum.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class WebviewActivity_ViewBinding implements Unbinder {
    private WebviewActivity target;

    /**
     * The activity's layout must already be in place, since every field is looked up in source by
     * id and a missing view or wrong class fails at once.
     */
    public WebviewActivity_ViewBinding(WebviewActivity target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.rel_root = Utils.findRequiredViewAsType(source, R.id.rel_root, "field 'rel_root'", LinearLayout.class);
        target.icon_share = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'icon_share'", RelativeLayout.class);
        target.imv_close = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imv_close'", ImageButton.class);
        target.rel_top_refresh = Utils.findRequiredViewAsType(source, R.id.rel_top_refresh, "field 'rel_top_refresh'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        WebviewActivity target = this.target;
        // The target is cleared before the fields are nulled, so calling unbind again finds it
        // null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.rl_finish = null;
        target.progressbar = null;
        target.rel_root = null;
        target.icon_share = null;
        target.imv_close = null;
        target.rel_top_refresh = null;
    }
}
