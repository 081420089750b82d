/*
 * Narrows a TabLayout's indicator by giving every tab view equal width plus left and right
 * margins. It reaches the layout's private tab strip by reflection.
 */
package com.mirovel.forum.util;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/**
 * TabLayout 指示器宽度：给每个tab左右留出边距，指示器随之变窄
 */
public class IndicatorUtils {

    public static void setIndicator(Context context, TabLayout tabs, int leftDip, int rightDip) {
        try {
            // This depends on the private field name. If the field is absent or is not a
            // LinearLayout, the exception is caught and the tabs are left unchanged.
            Field field = TabLayout.class.getDeclaredField("slidingTabIndicator");
            field.setAccessible(true);
            LinearLayout strip = (LinearLayout) field.get(tabs);
            int left = DensityUtil.dp2px(context, leftDip);
            int right = DensityUtil.dp2px(context, rightDip);
            // Only the tabs present now are changed, so this must run after the tabs are added.
            for (int i = 0; i < strip.getChildCount(); i++) {
                View child = strip.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Zero width with weight 1 splits the strip equally. Padding is cleared so that
                // the margins alone set the gap.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
