/*
 * Registration step that shows and uploads a new user's avatar. On start it decodes a bundled
 * image by gender, then downloads a third-party avatar URL from the intent if one is given, or
 * else asks the server for a default avatar URL; every failure falls back to the bundled image.
 * The user can replace the avatar from the gallery or the camera, which goes through cropAvatar to
 * CropImageActivity. Finishing or skipping runs uploadAvatar, which either writes the bitmap to
 * disk on a worker thread or hands the existing file to UpLoadService through uiHandler. Upload
 * results come back as UploadProgress bus events in onEvent, which sends the uploaded key to the
 * server and refreshes caches and the stored user data.
 */
package com.mirovel.forum.activity.login;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Update;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.CropImageActivity;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.base.ImageLoader;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.login.UserDefaultAvatarEntity;
import com.mirovel.forum.entity.my.ResultUploadAvatarEntity;
import com.mirovel.forum.upload.UploadBase;
import com.mirovel.forum.upload.UploadProgress;
import com.mirovel.forum.service.UpLoadService;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.EventBusHelper;
import com.mirovel.forum.util.FileUtils2;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.ImageUtils;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.dialog.PaiOperateDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 上传头像的界面
 */
public class RegistUploadAvatarActivity extends BaseActivity {

    @BindView(R.id.btn_finish_regist)
    Button btn_finish_regist;
    @BindView(R.id.rl_change_avatar)
    RelativeLayout rl_change_avatar;
    @BindView(R.id.rl_step_over)
    RelativeLayout rl_step_over;
    @BindView(R.id.icon_avatar)
    SimpleDraweeView icon_avatar;

    /**
     * Set only after a crop returns. It tells uploadAvatar that the cropped file at
     * AppConfig.AVATAR_PATH can be handed to the upload service without writing defaultAvatar
     * first.
     */
    private boolean avatarChanged = false;
    /**
     * Bundled male or female bitmap that saveAvatarTask writes to disk. loadDefaultAvatar assigns
     * it before any download starts, so it is not null once initView has run, and onDestroy
     * recycles it.
     */
    private Bitmap defaultAvatar;
    private PaiOperateDialog avatarDialog;
    private ProgressDialog progressDialog;
    /**
     * Read from the "regist_key_gender" extra with a default of 2. Only the value 1 selects the
     * male images; every other value selects the female ones.
     */
    private int gender;
    private UserApi3<UserDefaultAvatarEntity> defaultAvatarRequest;
    private UserApi3<ResultUploadAvatarEntity> uploadAvatarRequest;
    private String thirdAvatarUrl;
    /**
     * Stays 0 while the bundled image is in use and becomes 1 once a remote avatar (third-party or
     * server default) has been downloaded. saveAvatarTask branches on it.
     */
    private int avatarSource;


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_upload_avatar);
        ButterKnife.bind(this);
        setSlidrCanBack();
        EventBusHelper.getInstance().clear();
        // Registered before loading starts, so onEvent can receive UploadProgress events from the
        // service that a finished download starts. It is unregistered in onDestroy.
        MyApplication.getBus().register(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        gender = intent.getIntExtra("regist_key_gender", 2);
        thirdAvatarUrl = intent.getStringExtra("THIRD_AVATER");

        // Spinner shown by uploadAvatar. It is dismissed on the failure paths and after some
        // server replies in onEvent.
        progressDialog = new ProgressDialog(RegistUploadAvatarActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在上传头像");
        progressDialog.setCanceledOnTouchOutside(false);

        avatarDialog = new PaiOperateDialog(context);
        defaultAvatarRequest = new UserApi3<>();
        uploadAvatarRequest = new UserApi3<>();

        //加载默认头像
        loadDefaultAvatar();
    }

    /**
     * Chooses the avatar in this order: the bundled image (decoded at once), then a non-empty
     * third-party URL, and otherwise the server's default avatar. From the server, ret 0 with a
     * non-empty URL is downloaded. An empty URL, any other ret, or any network or download error
     * ends in showDefaultAvatar. A successful download sets avatarSource to 1 and starts the
     * upload straight away.
     */
    private void loadDefaultAvatar() {
        //本地默认头像
        if (gender == 1) {
            defaultAvatar = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.icon_default_avatar_male);
        } else {
            defaultAvatar = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.icon_default_avatar_female);
        }

        //第三方头像
        if (!StringUtils.isEmpty(thirdAvatarUrl)) {
            ImageLoader.getInstance().downloadImage(thirdAvatarUrl, AppConfig.DOWNLOAD_PATH, new ResultCallback2<String>() {

                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                    showDefaultAvatar();
                }

                @Override
                public void onSuccess(String result) {
                    // The downloaded path is stored in MyApplication so that saveAvatarTask can
                    // open it later. The service is started with from_type "type_regist", which
                    // the first branch of onEvent matches.
                    avatarSource = 1;
                    MyApplication.setInit_avatar_path(result);
                    Intent intent = new Intent(context, UpLoadService.class);
                    intent.putExtra("type", 4);
                    intent.putExtra("INIT_AVATAR", 8);
                    intent.putExtra("from_type", "type_regist");
                    startService(intent);

                    ImageUtil.setImageUri(icon_avatar, Uri.fromFile(new File(result)));
                }
            });
        } else {
            //默认头像
            defaultAvatarRequest.loadDefaultAvatar(new ResultCallback2<UserDefaultAvatarEntity>() {

                @Override
                public void onBefore(com.squareup.okhttp.Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                    showDefaultAvatar();
                }

                @Override
                public void onSuccess(UserDefaultAvatarEntity result) {
                    super.onSuccess(result);
                    switch (result.getRet()) {
                        case 0:
                            String faceAddress = result.getData().getAvatar_url();
                            if (StringUtils.isEmpty(faceAddress)) {
                                // avatarSource stays 0, so a later uploadAvatar writes the bundled
                                // image to AVATAR_PATH and starts the service through message 1002
                                // with from_type "type_regist_add".
                                avatarSource = 0;
                                showDefaultAvatar();
                            } else {
                                ImageLoader.getInstance().downloadImage(faceAddress, AppConfig.DOWNLOAD_PATH, new ResultCallback2<String>() {

                                    @Override
                                    public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                                        showDefaultAvatar();
                                    }

                                    @Override
                                    public void onSuccess(String result) {
                                        // Same hand-off as the third-party download: the file path
                                        // is kept and the service is started with from_type
                                        // "type_regist".
                                        avatarSource = 1;
                                        MyApplication.setInit_avatar_path(result);
                                        Intent intent = new Intent(context, UpLoadService.class);
                                        intent.putExtra("type", 4);
                                        intent.putExtra("INIT_AVATAR", 8);
                                        intent.putExtra("from_type", "type_regist");
                                        startService(intent);

                                        icon_avatar.setImageURI(Uri.fromFile(new File(result)));
                                    }
                                });
                            }
                            break;
                        default:
                            showDefaultAvatar();
                            break;
                    }
                }
            });
        }
    }

    private void showDefaultAvatar() {
        String defaultAvatarUrl;
        if (gender == 1) {
            defaultAvatarUrl = "res://" + context.getPackageName() + "/" + R.mipmap.icon_default_avatar_male;
            defaultAvatar = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.icon_default_avatar_male);
        } else {
            defaultAvatarUrl = "res://" + context.getPackageName() + "/" + R.mipmap.icon_default_avatar_female;
            defaultAvatar = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.icon_default_avatar_female);
        }

        loadAvatarImage(defaultAvatarUrl);
        icon_avatar.setImageURI(Uri.parse(defaultAvatarUrl));
    }

    /**
     * Finish and skip do the same thing: both upload the current avatar, whether it is the default
     * or a cropped one. Change-avatar sets the dialog's button listeners again on every show,
     * replacing the earlier ones.
     */
    @OnClick({R.id.btn_finish_regist, R.id.rl_change_avatar, R.id.rl_finish, R.id.rl_step_over})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish_regist:
                //上传头像
                uploadAvatar();
                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_change_avatar:
                avatarDialog.show();

                avatarDialog.getGalleryButton()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                avatarDialog.dismiss();
                                pickFromGallery();
                            }
                        });
                avatarDialog.getTakePictureButton()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                avatarDialog.dismiss();
                                openCameraWithPermission();
                            }
                        });
                break;
            case R.id.rl_step_over:
                uploadAvatar();
                break;
        }
    }

    /**
     * Runs on a worker thread started by uploadAvatar. It creates the three app directories in
     * this order with mkdir, which makes only the last path element, then writes defaultAvatar as
     * PNG. With avatarSource 0 the target is AppConfig.AVATAR_PATH, and message 1002 then starts
     * the upload. With 1 the bitmap is written to the downloaded file's path kept in
     * MyApplication, and the screen closes; the upload of that path was already started when the
     * download finished.
     */
    private Runnable saveAvatarTask = new Runnable() {
        @Override
        public void run() {
            FileOutputStream fos = null;
            try {
                File path = new File(AppConfig.ROOT_PATH);//定义文件路径
                if (!path.exists()) {//文件夹不存在，则创建文件夹
                    path.mkdir();
                }
                File path1 = new File(AppConfig.CACHE_PATH);//定义文件路径
                if (!path1.exists()) {//文件夹不存在，则创建文件夹
                    path1.mkdir();
                }
                File path2 = new File(AppConfig.AVATAR_DIR);//定义文件路径
                if (!path2.exists()) {//文件夹不存在，则创建文件夹
                    path2.mkdir();
                }
                DensityUtil.clearDirectory(AppConfig.AVATAR_DIR);

                File file = new File(AppConfig.AVATAR_PATH);//定义file文件
                if (file.exists()) {//文件存在，则删除文件
                    file.delete();
                }

                if (avatarSource == 0) {
                    fos = new FileOutputStream(
                            AppConfig.AVATAR_PATH);//初始化文件输出流
                } else {
                    fos = new FileOutputStream(MyApplication.getInit_avatar_path());
                    progressDialog.dismiss();
                    finish();
                }
                // PNG is lossless, so Bitmap.compress ignores the quality value 80 here.
                defaultAvatar.compress(Bitmap.CompressFormat.PNG, 80,
                        fos);//将它的方式，和当前某个非空的Bitmap对象传进入通过compress的方式来按一定的比率来压缩当前对象的资源，最后将压缩的文件存放到指定的OutputStream(文件输出流)
                fos.flush();
                if (avatarSource == 0) {
                    uiHandler.sendEmptyMessage(1002);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the code only hides the spinner. No message is shown and no upload is
                // started.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } finally {
                try {
                    if (fos != null) {
                        fos.close();//关闭输出流之前必须把空的内容给刷出来
                    }
                    LogUtil.logDebug("saveBitmap", "File save Success===>" + new File(AppConfig.AVATAR_PATH).exists());
                } catch (Exception es) {
                    es.printStackTrace();
                }
            }
        }
    };

    /**
     * Created while the activity is being constructed, so it is bound to the main thread's Looper.
     * saveAvatarTask posts 1002 from its worker thread, and startService then runs on the main
     * thread. Message 1002 starts UpLoadService with from_type "type_regist_add", which the second
     * branch of onEvent handles.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    Intent intent = new Intent(context, UpLoadService.class);
                    intent.putExtra("type", 4);
                    intent.putExtra("from_type", "type_regist_add");
                    startService(intent);
                    break;
            }
            return false;
        }
    });


    /**
     * Shows the spinner, then picks a route. A cropped avatar already on disk goes straight to the
     * service through 1002. In every other case saveAvatarTask writes defaultAvatar first, so
     * without a crop the bundled or downloaded default is written again on each call.
     */
    private void uploadAvatar() {
        progressDialog.show();
        EventBusHelper.getInstance().clear();
        //头像改变了，则执行上传操作
        if (avatarChanged) {
            File file = new File(AppConfig.AVATAR_PATH);
            //头像已经保存到本地，则执行上传操作
            if (file.exists()) {
                uiHandler.sendEmptyMessage(1002);
            } else {
                new Thread(saveAvatarTask).start();
            }
        } else {
            new Thread(saveAvatarTask).start();
        }
    }

    /*
     * 从相册获取
     */
    private void pickFromGallery() {
        // The result arrives under request code 2020 in onActivityResult, which passes the picked
        // Uri to cropAvatar.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 2020);
    }

    /*
     * 检查相机使用权限，如果有，则直接打开相机；否则，申请相机权限
     */
    private void openCameraWithPermission() {
        try {
            // The runtime permission check applies only from API 23 (M). Below that, the only
            // check is that external storage is mounted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasCameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    // The grant arrives in onRequestPermissionsResult under 2040. The camera's own
                    // activity request code is also 2040, but that result goes to a different
                    // callback, onActivityResult.
                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                            2040);
                }
            } else {
                if (Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED)) {
                    openCamera();
                } else {
                    Toast.makeText(RegistUploadAvatarActivity.this,
                            R.string.read_sdcard_failure, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any exception is only logged. The chooser dialog is already dismissed, so nothing
            // opens.
            e.printStackTrace();
        }
    }

    /*
     * 允许访问相机的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 2040:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(RegistUploadAvatarActivity.this, R.string.camera_open_failure, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            // A grant under 233 reruns the whole permission check instead of opening the camera
            // directly. A denial under this code is ignored without a message.
            case 233:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCameraWithPermission();
                }
                break;
        }
    }

    /*
     * 打开相机拍照
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // resolveActivity checks that some app handles ACTION_IMAGE_CAPTURE. Without a handler,
        // startActivityForResult would throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            String mTmpFile = FileUtils2.createMediaFile(RegistUploadAvatarActivity.this).getAbsolutePath();
            LogUtil.logDebug("openCamera", "mTmpFile==>" + mTmpFile);
            // The path is saved to preferences because a camera given EXTRA_OUTPUT may return no
            // data Uri. onActivityResult and cropAvatar fall back on this saved path.
            AppPrefs.setString("temppath", mTmpFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTmpFile)));
            startActivityForResult(intent, 2040);
        } else {
            Toast.makeText(RegistUploadAvatarActivity.this, "没有系统相机", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 校正图片旋转后打开裁剪界面
     */
    private void cropAvatar(Uri uri) {
        if (uri == null) {
            Toast.makeText(RegistUploadAvatarActivity.this, "无法裁剪", Toast.LENGTH_SHORT).show();
        } else {
            // A real file path is needed to read the EXIF rotation. When the Uri cannot be
            // resolved to a path, the file from the last openCamera call is used instead.
            String scanPath = ImageUtils.getRealPathFromUri(RegistUploadAvatarActivity.this, uri);
            String tempPath = AppPrefs.getString("temppath", "");
            if (scanPath == null) {
                scanPath = tempPath;
            }

            int degree = ImageUtil.getExifRotation(scanPath);
            // A rotated photo is decoded at screen size, turned upright and written to a new temp
            // file, and the cropper then opens the temp file. An unrotated image is passed on at
            // its own path.
            if (degree != 0) {
                tempPath = FileUtils2.createMediaFile(RegistUploadAvatarActivity.this).getAbsolutePath();
                File mFile = new File(tempPath);
                Bitmap bitmap = ImageUtil.rotateBitmap(
                        ImageUtil.decodeSampledBitmap(scanPath, DensityUtil.getScreenWidth(RegistUploadAvatarActivity.this),
                                DensityUtil.getScreenHeight(RegistUploadAvatarActivity.this)), degree);
                try {
                    // Written as JPEG at quality 100, so the cropper gets the upright image at the
                    // sampled size.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(mFile));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                tempPath = scanPath;
            }

            // CropImageActivity returns under 2030. The result handler reads the cropped avatar
            // from AppConfig.AVATAR_PATH, not from the result intent.
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra("path", tempPath);
            startActivityForResult(intent, 2030);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for all three request codes, so the current avatar and
        // avatarChanged stay as they were.
        if (resultCode == RESULT_OK) {
            Uri uri;
            switch (requestCode) {
                case 2020:
                    uri = data.getData(); // 获取系统返回的照片的Uri
                    cropAvatar(uri);
                    break;
                case 2040:
                    // A camera that writes to EXTRA_OUTPUT may return null data, and then the path
                    // saved in openCamera is used.
                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                    } else {
                        String tempPath = AppPrefs.getString("temppath", "");
                        uri = Uri.fromFile(new File(tempPath));
                    }
                    Log.e("onActivityResult", "camera===>>" + uri.toString());
                    cropAvatar(uri);
                    break;
                case 2030:
                    // The URI is built from the fixed avatar path. It is evicted first so that
                    // Fresco shows the newly cropped file instead of a cached image under the same
                    // URI. Setting avatarChanged lets uploadAvatar send this file without
                    // rewriting it.
                    String facePath = "file://" + context.getPackageName() + "/" + AppConfig.AVATAR_PATH;
                    LogUtil.logDebug("serImageUrl", "afterScropImage===>facePath===>" + facePath);
                    loadAvatarImage(facePath);
                    icon_avatar.setImageURI(Uri.parse(facePath));
                    avatarChanged = true;
                    break;
            }
        }
    }

    /**
     * Clears one URI from Fresco's memory and disk caches, so the next display of that URI decodes
     * the current file or resource.
     */
    private void loadAvatarImage(String imgUrl) {
        ImagePipeline pipeline = Fresco.getImagePipeline();
        Uri uri = Uri.parse(imgUrl);
        pipeline.evictFromMemoryCache(uri);
        pipeline.evictFromDiskCache(uri);
        pipeline.evictFromCache(uri);
    }

    /**
     * Bus callback for UploadProgress events. The from-type tells the two sources apart:
     * "type_regist" comes from a downloaded remote avatar, and "type_regist_add" comes from
     * message 1002. In both branches a successful upload sends its key to the server with
     * updateAvatar(1, key, …). Only the second branch finishes the activity, and it dismisses the
     * spinner for every ret.
     */
    public void onEvent(UploadProgress progress) {
        if ("type_regist".equals(progress.getFromType())) {
            if (progress.isSuccess()) {
                //上传头像给应用服务器
                uploadAvatarRequest.updateAvatar(1, progress.getKey(), new ResultCallback2<ResultUploadAvatarEntity>() {

                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(RegistUploadAvatarActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResultUploadAvatarEntity result) {
                        super.onSuccess(result);
                        switch (result.getRet()) {
                            case 0:
                                if (result.getData() != null) {
                                    //头像上传成功，则重置token
                                    MyApplication.getInstance().setThird_app_token(null);
                                    MyApplication.setWap_token(null);
                                    MyApplication.setAllowdomains(null);

                                    Uri uri = Uri.parse(result.getData().getIcon());
                                    ImagePipeline pipeline = Fresco.getImagePipeline();
                                    pipeline.evictFromMemoryCache(uri);
                                    pipeline.evictFromDiskCache(uri);
                                    pipeline.evictFromCache(uri);

                                    new Update(UserDataEntity.class)
                                            .set(" faceurl = ? ", result.getData()
                                                    .getIcon())
                                            .where(" id = ? ", UserManager.getInstance()
                                                    .getId())
                                            .execute();

                                    LogUtil.logDebug("UploadUserAvatarEvent", "faceUrl===>" + result.getData().getIcon());
                                    UserManager.getInstance().getUserData().setFaceurl(result.getData().getIcon());
                                    MyApplication.getBus().post(new UploadBase());
                                } else {
                                    progressDialog.dismiss();
                                }
                                break;
                        }

                    }
                });
            } else {
                Toast.makeText(RegistUploadAvatarActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        } else if ("type_regist_add".equals(progress.getFromType())) {
            if (progress.isSuccess()) {
                //上传头像给应用服务器
                uploadAvatarRequest.updateAvatar(1, progress.getKey(), new ResultCallback2<ResultUploadAvatarEntity>() {

                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(RegistUploadAvatarActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResultUploadAvatarEntity result) {
                        super.onSuccess(result);
                        switch (result.getRet()) {
                            case 0:
                                if (result.getData() != null) {
                                    //头像上传成功，则重置token
                                    MyApplication.getInstance().setThird_app_token(null);
                                    MyApplication.setWap_token(null);

                                    Uri uri = Uri.parse(result.getData().getIcon());
                                    ImagePipeline pipeline = Fresco.getImagePipeline();
                                    pipeline.evictFromMemoryCache(uri);
                                    pipeline.evictFromDiskCache(uri);
                                    pipeline.evictFromCache(uri);

                                    new Update(UserDataEntity.class)
                                            .set(" faceurl = ? ", result.getData()
                                                    .getIcon())
                                            .where(" id = ? ", UserManager.getInstance()
                                                    .getId())
                                            .execute();

                                    LogUtil.logDebug("UploadUserAvatarEvent", "faceUrl===>" + result.getData().getIcon());
                                    MyApplication.getBus().post(new UploadBase());
                                    UserManager.getInstance().getUserData().setFaceurl(result.getData().getIcon());
                                    finish();
                                } else {
                                    // Ret 0 without data shows the server's text and keeps the
                                    // screen open.
                                    Toast.makeText(RegistUploadAvatarActivity.this, result.getText(), Toast.LENGTH_SHORT)
                                            .show();
                                }
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                break;
                            default:
                                progressDialog.dismiss();
                        }
                    }
                });
            } else {
                Toast.makeText(RegistUploadAvatarActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    protected void initWindow() {
        setBarStatus(false);
        StatusBarUtil.setLightStatusBar(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the default bitmap's pixels. The bitmap was assigned in initView, so it is not
        // null here.
        defaultAvatar.recycle();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back is acted on only while avatarDialog reports showing. Otherwise the press does
        // nothing, and the screen is left through the finish, skip or close controls.
        if (avatarDialog.isShowing()) {
            super.onBackPressed();
        }
    }
}
