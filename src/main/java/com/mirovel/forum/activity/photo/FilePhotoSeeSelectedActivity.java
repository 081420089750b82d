/*
 * Shows a full-screen pager of images whose paths come from a shared list in MyApplication, and
 * lets the user mark the current image as selected. The selection list arrives through the intent
 * and is returned through setResult with a "close" flag: false for Back and the finish button,
 * true for the commit button. Each page change rebuilds the current file URI and syncs the counter
 * and checkbox to it. onDestroy empties the shared path list.
 */
package com.mirovel.forum.activity.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.photo.adapter.PhotoPagerAdapter;
import com.mirovel.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.util.StatusBarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 从文件夹选择图片预览
 */
public class FilePhotoSeeSelectedActivity extends BaseActivity {
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rel_select)
    RelativeLayout rel_select;
    @BindView(R.id.viewpager)
    MultiTouchViewPager viewpager;
    private PhotoPagerAdapter adapter;
    private int startPosition = 0;
    @BindView(R.id.tv_current_select)
    TextView tv_current_select;
    @BindView(R.id.btn_commit)
    Button btn_commit;
    @BindView(R.id.cb_seclect)
    CheckBox cb_seclect;
    private List<String> imagePaths;
    private List<String> selectedImages;
    private String currentPath;
    private String dirPath;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Selection cap, overridden by the "max_size" extra; adding stops once the list size reaches
     * it.
     */
    private int maxSize = 9;

    @Override
    protected void initWindow() {
        setBarStatus(false);
        StatusBarUtil.setDarkStatusBar(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_filephotoseeselected);
        ButterKnife.bind(this);
        startPosition = getIntent().getIntExtra("position", 0);
        // imagePaths is read from the application before initAdapter, and both the pager and
        // updateCurrentPage index into it.
        imagePaths = MyApplication.getInstance().getImagPathInPhone();
        dirPath = getIntent().getExtras().getString("dirpath", "");
        selectedImages = getIntent().getStringArrayListExtra("selectimage");
        maxSize = getIntent().getIntExtra("max_size", 9);
        initToolbarAndButtons();
        initAdapter();
    }

    private void initToolbarAndButtons() {

        setSupportActionBar(toolbar);
        updateCurrentPage(startPosition);

        toolbar.setContentInsetsAbsolute(0, 0);

        // Returns the current selection with close=false, the same result onBackPressed produces.
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("close", false);
                intent.putExtra("simage", (Serializable) selectedImages);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        rel_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing is always allowed; adding is refused with a toast when, for example, 9
                // images are already chosen and maxSize is 9.
                if (cb_seclect.isChecked()) {
                    cb_seclect.setChecked(false);
                    selectedImages.remove(currentPath);
                } else {
                    if (selectedImages.size() >= maxSize) {
                        Toast.makeText(FilePhotoSeeSelectedActivity.this, "您最多只能选择" + maxSize + "张照片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    cb_seclect.setChecked(true);
                    selectedImages.add(currentPath);
                }
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When nothing is selected here or in the application-wide list, the image on
                // screen is added, so commit returns at least that image.
                if (MyApplication.getInstance().getmSeletedImg().isEmpty() && selectedImages.isEmpty()) {
                    selectedImages.add(currentPath);
                }
                Intent intent = new Intent();
                intent.putExtra("close", true);
                intent.putExtra("simage", (Serializable) selectedImages);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Only onPageSelected is used: each new page refreshes currentPath, the counter and the
        // checkbox.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initAdapter() {
        adapter = new PhotoPagerAdapter(this, FilePhotoSeeSelectedActivity.this, imagePaths, dirPath);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(startPosition);
    }

    private void updateCurrentPage(final int position) {
        if (dirPath.equals("allimgs"))
            currentPath = "file://" + imagePaths.get(position);
        else
            currentPath = "file://" + dirPath + "/" + imagePaths.get(position);

        // Posting the update queues it on the view's message queue; position 2 of 10 shows "3/10".
        tv_current_select.post(new Runnable() {
            @Override
            public void run() {
                tv_current_select.setText((position + 1) + "/" + imagePaths.size());
            }
        });

        // The checkbox reflects whether the newly shown image is already in the selection.
        if (selectedImages.contains(currentPath)) {
            cb_seclect.setChecked(true);
        } else {
            cb_seclect.setChecked(false);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("close", false);
        intent.putExtra("simage", (Serializable) selectedImages);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replaces the shared path list with an empty one when this screen is destroyed.
        MyApplication.getInstance().setImagPathInPhone(new ArrayList<String>());
    }
}
