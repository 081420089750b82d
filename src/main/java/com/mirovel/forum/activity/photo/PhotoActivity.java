/*
 * Image picker that queries MediaStore for all images, newest first, and shows them in a
 * four-column grid, optionally led by a camera cell. selectedImages starts as a copy of
 * MyApplication.getmSeletedImg() and is changed by the checkboxes, the camera result and the
 * preview screen; commit copies it back to the shared list and returns RESULT_OK. When enabled,
 * the grid can switch to a video list whose items open the video editor instead of being selected.
 * The adapter reads imagePaths, videos, videoMode and selectedImages directly, so each change to
 * them is followed by notifyDataSetChanged.
 */
package com.mirovel.forum.activity.photo;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.photo.adapter.PhotoPagerAdapter;
import com.mirovel.forum.activity.video.EditVideoActivity;
import com.mirovel.forum.activity.video.RecordVideoActivity;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.photo.FileEntity;
import com.mirovel.forum.util.DateUtils2;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从手机相册选图片（可拍照），选中的图片路径放在 MyApplication.getmSeletedImg() 里返回 RESULT_OK。
 * 参数：PHOTO_NUM 最多几张（默认9，为1时点一张就返回），show_take_photo 是否显示拍照（默认显示），
 * SHOW_VIDEO 可切换到本地视频、选中后去剪辑；ADD_POSITION、OPTION_ID 原样以 BACK_POSITION、BACK_OPTIONID 带回
 */
public class PhotoActivity extends BaseActivity {

    /**
     * The two request codes tell the camera result from the preview result in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PREVIEW = 2;
    /**
     * Column count. It also divides the screen width to give the square cell size; a 1080 px wide
     * screen gives 270 px cells.
     */
    private static final int SPAN_COUNT = 4;

    private TextView tv_title;
    private Button btn_commit;
    private PhotoGridAdapter adapter;
    private List<String> imagePaths;
    private List<FileEntity> videos;
    /**
     * Working copy of the selection: leaving through close or back without committing leaves the
     * shared list as it was.
     */
    private List<String> selectedImages;
    /**
     * Selection limit. A value of 1 switches to single-pick mode, where the first tap on an image
     * commits.
     */
    private int maxNum;
    private boolean showTakePhoto;
    /**
     * false shows images plus the optional camera cell; true shows only videos.
     */
    private boolean videoMode = false;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo);
        setSlidrCanBack();
        maxNum = getIntent().getIntExtra("PHOTO_NUM", 9);
        showTakePhoto = getIntent().getBooleanExtra("show_take_photo", true);
        selectedImages = new ArrayList<>(MyApplication.getmSeletedImg());

        ((Toolbar) findViewById(R.id.toolbar)).setContentInsetsAbsolute(0, 0);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView tv_video = (TextView) findViewById(R.id.tv_video);
        if (getIntent().getBooleanExtra("SHOW_VIDEO", false)) {
            tv_video.setVisibility(View.VISIBLE);
            tv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMode(tv_video);
                }
            });
        }

        // Images are queried once here; videos are queried on the first switch to video mode.
        imagePaths = queryImages();
        RecyclerView rv_photo = (RecyclerView) findViewById(R.id.rv_photo);
        rv_photo.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        adapter = new PhotoGridAdapter();
        rv_photo.setAdapter(adapter);
        updateCommitButton();
    }

    /**
     * 手机里所有图片，新的在前
     */
    private List<String> queryImages() {
        List<String> paths = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file does not exist at query time are skipped.
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
            cursor.close();
        }
        return paths;
    }

    private List<FileEntity> queryVideos() {
        List<FileEntity> files = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION},
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FileEntity file = new FileEntity();
                // Columns are read by their position in the projection: 0 is the id, 1 the path, 2
                // the duration.
                file.setVideoId(cursor.getLong(0));
                file.setPath(cursor.getString(1));
                file.setDuration(cursor.getLong(2));
                if (file.getPath() != null && new File(file.getPath()).exists()) {
                    files.add(file);
                }
            }
            cursor.close();
        }
        return files;
    }

    private void switchMode(TextView tv_video) {
        videoMode = !videoMode;
        // The video list is built the first time video mode is entered and reused after that.
        if (videoMode && videos == null) {
            videos = queryVideos();
        }
        tv_video.setText(videoMode ? "图片" : "视频");
        tv_title.setText(videoMode ? "视频" : "相册");
        // Videos are not selectable, so the commit button is hidden in video mode.
        btn_commit.setVisibility(videoMode ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void updateCommitButton() {
        // With two images selected and maxNum 9, the count reads 2/9.
        btn_commit.setText("完成(" + selectedImages.size() + "/" + maxNum + ")");
    }

    private void toggleSelect(String path) {
        // A tap on a path that is already selected removes it; only unselected paths go on to be
        // added.
        if (!selectedImages.remove(path)) {
            // In single-pick mode, any earlier pick is replaced and the selection is returned at
            // once.
            if (maxNum == 1) {
                selectedImages.clear();
                selectedImages.add(path);
                commit();
                return;
            }
            // At the limit the add is refused, but the grid is still refreshed, so the tapped
            // checkbox goes back to showing its real unchecked state.
            if (selectedImages.size() >= maxNum) {
                Toast.makeText(this, "您最多只能选择" + maxNum + "张照片", Toast.LENGTH_SHORT).show();
            } else {
                selectedImages.add(path);
            }
        }
        adapter.notifyDataSetChanged();
        updateCommitButton();
    }

    private void openCamera() {
        // With maxNum 1 a photo may always be taken, because it replaces the earlier pick;
        // otherwise a full selection blocks the camera.
        if (maxNum > 1 && selectedImages.size() >= maxNum) {
            Toast.makeText(this, "您最多只能选择" + maxNum + "张照片", Toast.LENGTH_SHORT).show();
            return;
        }
        // The captured path comes back in the "photo" extra and is handled under REQUEST_CAMERA.
        Intent intent = new Intent(this, RecordVideoActivity.class);
        intent.putExtra("is_record_video", false);
        intent.putExtra("type_webview", 1);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void openPreview(int position) {
        MyApplication.getInstance().setImagPathInPhone(imagePaths);
        ArrayList<String> selected = new ArrayList<>();
        for (String path : selectedImages) {
            selected.add("file://" + path);
        }
        Intent intent = new Intent(this, FilePhotoSeeSelectedActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("dirpath", PhotoPagerAdapter.ALL_IMAGES);
        intent.putStringArrayListExtra("selectimage", selected);
        intent.putExtra("max_size", maxNum);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    /**
     * Opening the editor also finishes the picker, so this path sets no result.
     */
    private void openVideoEditor(FileEntity video) {
        Intent intent = new Intent(this, EditVideoActivity.class);
        intent.putExtra("video", video);
        startActivity(intent);
        finish();
    }

    private void commit() {
        MyApplication.getmSeletedImg().clear();
        MyApplication.getmSeletedImg().addAll(selectedImages);
        Intent intent = new Intent();
        // ADD_POSITION and OPTION_ID are echoed back unchanged, and default to -1 when they were
        // not passed in.
        intent.putExtra("BACK_POSITION", getIntent().getIntExtra("ADD_POSITION", -1));
        intent.putExtra("BACK_OPTIONID", getIntent().getIntExtra("OPTION_ID", -1));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the selection unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            String photo = data.getStringExtra("photo");
            if (!StringUtils.isEmpty(photo)) {
                // A captured photo is added and committed at once; in single-pick mode it replaces
                // the previous pick.
                if (maxNum == 1) {
                    selectedImages.clear();
                }
                selectedImages.add(photo);
                commit();
            }
        } else if (requestCode == REQUEST_PREVIEW) {
            List<String> selected = (List<String>) data.getSerializableExtra("simage");
            selectedImages.clear();
            if (selected != null) {
                for (String uri : selected) {
                    selectedImages.add(uri.replace("file://", ""));
                }
            }
            // The "close" flag means the user finished inside the preview, so the picker commits
            // too; otherwise it only refreshes the grid and the count.
            if (data.getBooleanExtra("close", false)) {
                commit();
            } else {
                adapter.notifyDataSetChanged();
                updateCommitButton();
            }
        }
    }

    class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoHolder> {

        class PhotoHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView sdv_image;
            TextView tv_label;
            CheckBox cb_select;

            PhotoHolder(View itemView) {
                super(itemView);
                sdv_image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
                tv_label = (TextView) itemView.findViewById(R.id.tv_label);
                cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
            }
        }

        /**
         * Number of leading non-image cells: 1 when the camera cell is shown in image mode,
         * otherwise 0. Image positions are offset by this value.
         */
        private int cameraCount() {
            return showTakePhoto && !videoMode ? 1 : 0;
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PhotoActivity.this).inflate(R.layout.item_photo_select, parent, false);
            // Sets the height to one column's width so the cells are square.
            view.getLayoutParams().height = DensityUtil.getScreenWidth(PhotoActivity.this) / SPAN_COUNT;
            return new PhotoHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            int size = DensityUtil.getScreenWidth(PhotoActivity.this) / SPAN_COUNT;
            // Holders are recycled, and the video and camera branches set no checkbox listener, so
            // a listener left from an earlier image cell is cleared first.
            holder.cb_select.setOnClickListener(null);
            if (videoMode) {
                final FileEntity video = videos.get(position);
                showImage(holder.sdv_image, video.getPath(), size);
                holder.tv_label.setVisibility(View.VISIBLE);
                holder.tv_label.setText(DateUtils2.formatDuration(video.getDuration()));
                holder.cb_select.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVideoEditor(video);
                    }
                });
            } else if (position < cameraCount()) {
                // The camera cell shows no image, only its label.
                holder.sdv_image.setImageURI((Uri) null);
                holder.tv_label.setVisibility(View.VISIBLE);
                holder.tv_label.setText("拍照");
                holder.cb_select.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
            } else {
                // With the camera cell shown, grid position 5 maps to imagePaths index 4.
                final int index = position - cameraCount();
                final String path = imagePaths.get(index);
                showImage(holder.sdv_image, path, size);
                holder.tv_label.setVisibility(View.GONE);
                holder.cb_select.setVisibility(View.VISIBLE);
                holder.cb_select.setChecked(selectedImages.contains(path));
                holder.cb_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSelect(path);
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPreview(index);
                    }
                });
            }
        }

        private void showImage(SimpleDraweeView view, String path, int size) {
            // ResizeOptions makes the decode work at cell size rather than at full resolution.
            view.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path)))
                    .setResizeOptions(new ResizeOptions(size, size))
                    .build());
        }

        @Override
        public int getItemCount() {
            // Matches onBindViewHolder: the number of videos, or the number of images plus the
            // camera cell.
            return videoMode ? videos.size() : imagePaths.size() + cameraCount();
        }
    }
}
