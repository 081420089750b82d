/*
 * ButterKnife view binding for PhotoSeeAndSaveActivity. The constructor looks up the four views by
 * id in source and assigns them to the activity's fields; a view that is missing or of the wrong
 * class makes the lookup fail. unbind clears those fields and the stored target, so a second
 * unbind call throws IllegalStateException.
 */
package com.mirovel.forum.activity.photo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.photo.photodraweeview.MultiTouchViewPager;

public class PhotoSeeAndSaveActivity_ViewBinding implements Unbinder {
    private PhotoSeeAndSaveActivity target;

    public PhotoSeeAndSaveActivity_ViewBinding(PhotoSeeAndSaveActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the view is absent or
        // has another type.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MultiTouchViewPager.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @Override
    public void unbind() {
        PhotoSeeAndSaveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
        target.tv_num = null;
        target.btn_save = null;
        target.tvContent = null;
    }
}
