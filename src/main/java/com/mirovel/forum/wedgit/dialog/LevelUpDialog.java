/*
 * GoldLowDialog variant with its own layout that also shows the new level number, its name and the
 * coin balance; each setter returns this dialog so calls chain.
 */
package com.mirovel.forum.wedgit.dialog;

import android.content.Context;
import android.widget.TextView;

import com.mirovel.forum.R;

/**
 * 升级的提示弹框：新等级、等级名和金币余额
 */
public class LevelUpDialog extends GoldLowDialog {
    TextView tv_level;
    TextView tv_level_name;
    TextView tv_balance;

    public static class Factory {
        public static LevelUpDialog create(Context context) {
            return new LevelUpDialog(context);
        }
    }

    public LevelUpDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_level_up;
    }

    @Override
    protected void initViews() {
        // Keeps the parent's button lookups for the inherited button setters.
        super.initViews();
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_level_name = (TextView) findViewById(R.id.tv_level_name);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
    }

    public LevelUpDialog setLevelNum(int levelNum) {
        // Example: 5 is shown as "LV.5".
        tv_level.setText("LV." + levelNum);
        return this;
    }

    public LevelUpDialog setLevelName(String levelName) {
        tv_level_name.setText(levelName);
        return this;
    }

    public LevelUpDialog setBalance(int balance) {
        // The balance follows a fixed coin-balance label, e.g. 120 shows as that label followed by
        // 120.
        tv_balance.setText("金币余额：" + balance);
        return this;
    }
}
