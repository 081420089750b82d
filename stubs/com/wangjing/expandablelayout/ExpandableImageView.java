// Stand-in for wangjing's ExpandableImageView: the same folded text, its other child (an arrow image) folding and unfolding it.
package com.wangjing.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;

public class ExpandableImageView extends ExpandableTextview {
    public ExpandableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
