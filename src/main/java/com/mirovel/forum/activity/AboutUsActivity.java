/*
 * Shows this package's installed version name after a "版本 " prefix, and closes when the back row
 * is tapped; initWindow does nothing.
 */
package com.mirovel.forum.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.base.BaseActivity;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
        setSlidrCanBack();
        TextView versionText = (TextView) findViewById(R.id.tv_version);
        try {
            // The package manager looks up this app's own package; if the lookup fails, the text
            // view keeps its layout text and the trace is only logged.
            versionText.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
