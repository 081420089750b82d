/*
 * Offers four font scales and shows a check mark on the one matching the stored "font" preference.
 * Choosing one stores the new scale and recreates the activity, so the screen is rebuilt with it.
 * ITEM_IDS, CHECK_IDS and SCALES are parallel arrays indexed by choice.
 */
package com.mirovel.forum.activity.Setting;

import android.os.Bundle;
import android.view.View;

import com.mirovel.forum.R;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.util.AppPrefs;

/**
 * 字体大小：标准、大、较大、超大，选中后立即按新字体重新显示
 */
public class SettingAppFontSizeActivity extends BaseActivity implements View.OnClickListener {

    private static final int[] ITEM_IDS = {R.id.rl_font_standard, R.id.rl_font_large, R.id.rl_font_larger, R.id.rl_font_largest};
    private static final int[] CHECK_IDS = {R.id.iv_font_standard, R.id.iv_font_large, R.id.iv_font_larger, R.id.iv_font_largest};
    //与启动页 initFontSize 的取值一致
    private static final float[] SCALES = {1.0f, 1.08f, 1.16f, 1.24f};

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_app_font_size);
        setSlidrCanBack();
        findViewById(R.id.rl_finish).setOnClickListener(this);
        float scale = AppPrefs.getInstance().getFloat("font", 1);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            findViewById(ITEM_IDS[i]).setOnClickListener(this);
            // The floats are compared within 0.01 rather than for exact equality, so a stored 1.08
            // still matches. A stored value that matches none of the four leaves every mark
            // hidden.
            findViewById(CHECK_IDS[i]).setVisibility(Math.abs(SCALES[i] - scale) < 0.01f ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_finish) {
            finish();
            return;
        }
        for (int i = 0; i < ITEM_IDS.length; i++) {
            if (v.getId() == ITEM_IDS[i]) {
                AppPrefs.getInstance().setFloat("font", SCALES[i]);
                // Records that the size was chosen by the user, in addition to storing the scale
                // itself.
                AppPrefs.getInstance().setUserEditFont(true);
                // recreate runs initViews again, which reads the new preference and moves the
                // check mark.
                recreate();
            }
        }
    }
}
