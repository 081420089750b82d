/*
 * Button drawn at half opacity when disabled or non-clickable, full opacity otherwise.
 */
package com.mirovel.forum.wedgit.Button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 不可点击/不可用时变淡的按钮
 */
public class VariableStateButton extends Button {

    public VariableStateButton(Context context) {
        super(context);
    }

    public VariableStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Each setter sets alpha on its own, so the last call wins: setEnabled(false) then
        // setClickable(true) leaves it opaque.
        setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        setAlpha(clickable ? 1f : 0.5f);
    }
}
