/*
 * Pages through the images already in MyApplication.getmSeletedImg() and lets the user toggle each
 * one. imagePaths is a fixed snapshot that drives the pager, while selectedImages starts as a full
 * copy and changes as the select area is tapped. updateCurrentPage keeps the counter and the
 * checkbox in step with the page shown. The close button, commit button and back key all end in
 * onBackPressed, which writes the still-selected paths back and returns RESULT_OK.
 */
package com.mirovel.forum.activity.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.photo.adapter.PhotoPagerAdapter;
import com.mirovel.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览已选图片，可取消勾选；返回时把选择写回 MyApplication.getmSeletedImg()
 */
public class SeeSelectedPhotoActivity extends BaseActivity {

    private MultiTouchViewPager viewpager;
    private TextView tv_current_select;
    private CheckBox cb_seclect;
    private List<String> imagePaths;
    private List<String> selectedImages;

    @Override
    protected void initWindow() {
        setBarStatus(false);
        StatusBarUtil.setDarkStatusBar(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_filephotoseeselected);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        viewpager = (MultiTouchViewPager) findViewById(R.id.viewpager);
        tv_current_select = (TextView) findViewById(R.id.tv_current_select);
        cb_seclect = (CheckBox) findViewById(R.id.cb_seclect);
        Button btn_commit = (Button) findViewById(R.id.btn_commit);

        // imagePaths stays unchanged when images are unticked, so the user can page back to them
        // and tick them again.
        imagePaths = new ArrayList<>(MyApplication.getmSeletedImg());
        selectedImages = new ArrayList<>(imagePaths);
        // With nothing selected there is nothing to show, so the screen closes without setting a
        // result.
        if (imagePaths.isEmpty()) {
            finish();
            return;
        }
        // Clamps the requested start page to the last index; position 5 with three images opens
        // index 2.
        int position = Math.min(getIntent().getIntExtra("position", 0), imagePaths.size() - 1);

        // Close and commit both go through onBackPressed, so they save the selection the same way
        // the back key does.
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.rel_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String currentPath = imagePaths.get(viewpager.getCurrentItem());
                // Toggle: remove the path if it is present, otherwise add it.
                if (!selectedImages.remove(currentPath)) {
                    selectedImages.add(currentPath);
                }
                updateCurrentPage(viewpager.getCurrentItem());
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateCurrentPage(position);
            }
        });
        viewpager.setAdapter(new PhotoPagerAdapter(this, this, imagePaths, PhotoPagerAdapter.ALL_IMAGES));
        // setCurrentItem on the page already shown (such as index 0) does not fire onPageSelected,
        // so the first update is called directly.
        viewpager.setCurrentItem(position);
        updateCurrentPage(position);
    }

    private void updateCurrentPage(int position) {
        // One-based counter; the second of five images shows 2/5.
        tv_current_select.setText((position + 1) + "/" + imagePaths.size());
        cb_seclect.setChecked(selectedImages.contains(imagePaths.get(position)));
    }

    /**
     * 返回即确定：取消勾选的图片从已选中去掉
     */
    @Override
    public void onBackPressed() {
        // 按原来的顺序写回
        MyApplication.getmSeletedImg().clear();
        // Walking imagePaths instead of selectedImages matters because re-ticked images were
        // appended to the end of selectedImages and would otherwise change place.
        for (String path : imagePaths) {
            if (selectedImages.contains(path)) {
                MyApplication.getmSeletedImg().add(path);
            }
        }
        Intent intent = new Intent();
        // ADD_POSITION is echoed back as BACK_POSITION, with -1 when it was not passed in.
        intent.putExtra("BACK_POSITION", getIntent().getIntExtra("ADD_POSITION", -1));
        setResult(RESULT_OK, intent);
        finish();
    }
}
