/*
 * Loads an image from the "path" extra, shows it, and on confirm cuts the largest centred square
 * from it and writes that square as JPEG. The destination depends on the extras. isZxing selects a
 * fixed crop path, an isPhoto value of "photo" selects a new timestamped file in the temp
 * directory, and otherwise the avatar path is used. In the photo case the saved file also replaces
 * the app-wide selected-image list. Every successful save returns its path in the "path" result
 * extra.
 */
package com.mirovel.forum.activity.My;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.util.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把选中的图片裁成正方形（取中间部分）。
 * 头像存到 AVATAR_PATH；isZxing 扫码用的存到 CROP_IMAGE_PATH；isPhoto 交友照片另存一张并放进已选图片。
 * 裁好的文件路径在结果的 "path" 里返回
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound passed to the sampled decode for both width and height, which limits memory use for
     * large source images.
     */
    private static final int MAX_SIZE = 1080;
    private Bitmap bitmap;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_crop_image);
        String path = getIntent().getStringExtra("path");
        if (path != null && path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        bitmap = path == null ? null : ImageUtil.decodeSampledBitmap(path, MAX_SIZE, MAX_SIZE);
        // A missing extra or a failed decode closes the screen at once, so bitmap is non-null
        // whenever the buttons can be pressed.
        if (bitmap == null) {
            Toast.makeText(context, "图片加载失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(bitmap);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_confirm:
                String out = saveCropped();
                if (out == null) {
                    Toast.makeText(context, "裁剪失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("photo".equals(getIntent().getStringExtra("isPhoto"))) {
                    MyApplication.getmSeletedImg().clear();
                    MyApplication.getmSeletedImg().add(out);
                }
                setResult(RESULT_OK, new Intent().putExtra("path", out));
                finish();
                break;
        }
    }

    private String saveCropped() {
        String out;
        if (getIntent().getBooleanExtra("isZxing", false)) {
            out = AppConfig.CROP_IMAGE_PATH;
        } else if ("photo".equals(getIntent().getStringExtra("isPhoto"))) {
            out = AppConfig.TEMP_DIR + "crop_" + System.currentTimeMillis() + ".jpg";
        } else {
            out = AppConfig.AVATAR_PATH;
        }
        // Centre crop: a 1080x720 bitmap gives a size of 720, and the square starts at
        // x=(1080-720)/2=180, y=0.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        File file = new File(out);
        // Creates the destination directory, if needed, before the stream is opened.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream stream = new FileOutputStream(file);
            square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.close();
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
