/*
 * Shows the signed-in user's profile screen: avatar, nickname, username, signature, gender, phone,
 * level and birthday. It lets the user edit each field through dialogs or other activities. Edits
 * go to the server through profileRequest.updateProfileField; on success the in-memory user, the
 * UserManager copy and the ActiveAndroid UserDataEntity row are all updated. Avatar changes run a
 * chain of steps: gallery pick (2020) or camera capture (2040), then an EXIF rotation fix and
 * CropImageActivity (2030). Next come UpLoadService and an UploadProgress bus event, and last a
 * call to updateAvatar. The activity listens on the application bus for events that refresh single
 * fields. When it closes, it posts the collected BasicInfoEntity.
 */
package com.mirovel.forum.activity.My;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Update;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.wallet.MyShippingAddressActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.event.Banner;
import com.mirovel.forum.event.Draft;
import com.mirovel.forum.event.NameChangeEvent;
import com.mirovel.forum.event.Notice;
import com.mirovel.forum.event.Profile;
import com.mirovel.forum.event.Badge;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.my.BasicInfoEntity;
import com.mirovel.forum.entity.my.ProfileEntity;
import com.mirovel.forum.entity.my.ResultUploadAvatarEntity;
import com.mirovel.forum.media.MediaInfo;
import com.mirovel.forum.service.UpLoadService;
import com.mirovel.forum.upload.TokenHolder;
import com.mirovel.forum.upload.UploadBase;
import com.mirovel.forum.upload.UploadProgress;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DateUtils2;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.FileUtils2;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.ImageUtils;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.PermissionHelper;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.ThreeTextDialog;
import com.mirovel.forum.wedgit.dialog.AddRemarkDialog;
import com.mirovel.forum.wedgit.dialog.PaiOperateDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;

import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PersonDetailActivity extends BaseActivity {
    /**
     * ButterKnife fills these view fields in initViews, so none of them may be touched before
     * ButterKnife.bind runs.
     */
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_phone_num)
    TextView tv_phone;
    @BindView(R.id.tv_percent)
    TextView tv_percent;
    @BindView(R.id.birthday_view)
    RelativeLayout birthday_view;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.btn_next)
    Button btn_next;

    @BindView(R.id.tv_level)
    TextView tv_level;

    @BindView(R.id.rl_username)
    RelativeLayout rlUsername;

    @BindView(R.id.icon_username_forward)
    ImageView imvUserNameForward;

    @BindView(R.id.tv_rename)
    TextView tvRename;

    @BindView(R.id.signature_view)
    RelativeLayout signature_view;

    @BindView(R.id.phone_view)
    RelativeLayout phone_view;

    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;

    /**
     * Snapshot of the UserManager user data; showUserData and the Profile/Banner events reload it,
     * and updateProfile writes into it.
     */
    UserDataEntity userData;
    private ProgressDialog progressDialog;
    /**
     * Target file for the system crop intent built in startPhotoZoom.
     */
    private File tmpImageFile;

    private PaiOperateDialog avatarPickerDialog;

    /**
     * File Uri of tmpImageFile, handed to the crop intent as EXTRA_OUTPUT.
     */
    private Uri tmpImageUri;
    /**
     * Collects sign, sex, birthday, phone and header values during the visit; postBasicInfo sends
     * it over the bus when the screen closes.
     */
    private BasicInfoEntity basicInfo;
    /**
     * Used both to load profile completion stats and to update single profile fields.
     */
    UserApi3<ProfileEntity> profileRequest;
    /**
     * Only sends the uploaded avatar key to the server after UpLoadService reports success.
     */
    UserApi3<ResultUploadAvatarEntity> avatarUploadRequest;

    @Override
    protected void initWindow() {
    }

    /**
     * Binds the views, registers on the bus (undone in onDestroy) and prepares the upload progress
     * dialog and avatar picker before the user data is drawn.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_detail);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Registration is needed for the onEvent methods below to receive Notice, Badge,
        // NameChangeEvent, UploadProgress, Profile, Banner and TokenHolder events.
        MyApplication.getBus().register(this);
        basicInfo = new BasicInfoEntity();
        profileRequest = new UserApi3<>();
        avatarUploadRequest = new UserApi3<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在上传头像...");
        avatarPickerDialog = new PaiOperateDialog(context);
        // An intent extra "detail" of 2 hides the next button; any other value, or a missing
        // extra, shows it.
        int intExtra = getIntent().getIntExtra("detail", 0);
        if (intExtra == 2) {
            btn_next.setVisibility(View.GONE);
        } else {
            btn_next.setVisibility(View.VISIBLE);
        }
        // This setting check runs after the intent-extra check, so open_custom_meet == 0 shows the
        // button and any other value hides it, whatever "detail" held.
        if (MyApplication.getInstance().getBaseSettingEntity().getOpen_custom_meet() == 0) {
            btn_next.setVisibility(View.VISIBLE);
        } else {
            btn_next.setVisibility(View.GONE);
        }
        // The username row only gets its forward arrow and rename-card label when renaming is
        // switched on; onClick checks the same flag before it opens the rename page.
        if (MyApplication.getInstance().getBaseSettingEntity().getIs_open_rename() == 1) {
            imvUserNameForward.setVisibility(View.VISIBLE);
            tvRename.setVisibility(View.VISIBLE);
        } else {
            imvUserNameForward.setVisibility(View.GONE);
            tvRename.setVisibility(View.GONE);
        }
        showUserData();
    }

    /**
     * Fills every field from UserManager data; the whole body is wrapped so that a failure partway
     * leaves the remaining fields untouched, and the gender is then still refreshed.
     */
    private void showUserData() {
        try {
            userData = UserManager.getInstance().getUserData();
            if (userData != null) {
                ImageUtil.loadImage(context, img_head, userData.getFaceurl());
                tv_phone.setText(userData.getPhone());
            }

            // An empty or missing phone shows a prompt in orange; otherwise the number goes
            // through DensityUtil.formatPhone and is shown in black.
            if ("".equals(userData.getPhone()) || userData.getPhone() == null) {
                tv_phone.setText("安全等级低马上绑定手机");
                tv_phone.setTextColor(ContextCompat.getColor(context, R.color.orange_ff7a40));
            } else {
                tv_phone.setText(DensityUtil.formatPhone(userData.getPhone()));
                tv_phone.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            // An empty signature shows a placeholder string, but basicInfo keeps an empty sign so
            // the placeholder is never posted as real data.
            String sign = userData.getSign();
            if (StringUtils.isEmpty(sign)) {
                sign = getString(R.string.user_sign_empty);
                basicInfo.setSign("");
            } else {
                basicInfo.setSign(sign);
            }
            tv_signature.setText(sign);

            // Appending "" turns a null value into the text "null" rather than throwing.
            tv_username.setText(userData.getUsername() + "");
            tv_level.setText(userData.getLevel() + "");
            tv_birthday.setText(userData.getBirthday() + "");
            
            // The rename-card label keeps its layout text unless the user data carries a non-empty
            // value.
            if (!StringUtils.isEmpty(userData.getRename_card())){
                tvRename.setText(userData.getRename_card()+"");
            }

            if (userData.getNickname() == null) {
                tv_nickname.setText("");
            } else {
                tv_nickname.setText(userData.getNickname());
            }
        } catch (Exception e) {
            // Exceptions are only logged, so execution falls through to refreshGender below.
            e.printStackTrace();
        }
        // Runs even when the block above failed; it has its own catch for a null userData.
        refreshGender();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 125 is the only one handled; the camera opens only when the first result is
        // PERMISSION_GRANTED, otherwise a toast is shown.
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                // 没有权限, 需要做的事
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Picks the gender label from the code 1, 2 or anything else; updateProfile(2, …) and the
     * Profile event call this after the gender changes.
     */
    private void refreshGender() {
        try {
            if (userData.getGender() == 1) {
                tv_gender.setText("");
            } else if (userData.getGender() == 2) {
                tv_gender.setText("");
            } else {
                tv_gender.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler serves every clickable row; several branches first disable their row so a quick
     * double tap cannot start two activities, and onResume or the dialog dismiss listener turns
     * them back on.
     */
    @OnClick({R.id.avatar_view, R.id.rl_username, R.id.signature_view, R.id.nickname_view, R.id.gender_view, R.id.birthday_view, R.id.btn_next, R.id.phone_view, R.id.rl_address, R.id.rl_finish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                // The collected info is posted before finish, the same as onBackPressed, so every
                // way of leaving reports the edits.
                postBasicInfo();
                finish();
                break;

            // Opens the rename-card web page only when renaming is on, which matches the
            // visibility set in initViews.
            case R.id.rl_username:
                if (MyApplication.getInstance().getBaseSettingEntity().getIs_open_rename() == 1) {
                    Intent intent = new Intent(this, WebviewActivity.class);
                    intent.putExtra("url", MyApplication.getInstance().getBaseSettingEntity().getRename_card_url());
                    startActivity(intent);
                }
                break;

            case R.id.rl_address:
                startActivity(new Intent(context, MyShippingAddressActivity.class));
                break;
            case R.id.phone_view:
                if (UserManager.getInstance().isLogin()) {
                    // Disabled until onResume runs again after the phone activity returns; users
                    // without a phone go to binding, users with one go to verification first.
                    phone_view.setClickable(false);
                    if (userData == null || TextUtils.isEmpty(userData.getPhone())) {
                        startActivity(new Intent(context, BindPhoneActivity.class));
                    } else {
                        startActivity(new Intent(context, VerifyBindPhoneActivity.class));
                    }
                }
                break;
            case R.id.signature_view:
                if (UserManager.getInstance().isLogin()) {
                    // The current signature is passed as the "signature" extra so
                    // SignatureActivity can start from it.
                    signature_view.setClickable(false);
                    Intent intent = new Intent(context, SignatureActivity.class);
                    intent.putExtra("signature", userData.getSign());
                    context.startActivity(intent);
                }
                break;
            // The nickname is trimmed; blank input keeps the dialog open with a toast, and other
            // input closes it and sends update type 5.
            case R.id.nickname_view: {
                final AddRemarkDialog dialog = new AddRemarkDialog(context);
                dialog.show();
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String nickname = dialog.getRemarkEdit().getText().toString().trim();
                        if (StringUtils.isEmpty(nickname)) {
                            Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            updateProfile(5, nickname);
                        }
                    }
                });
                break;
            }

            // The two choices send gender codes "1" and "2" as update type 2; refreshGender uses
            // the same codes to pick the label.
            case R.id.gender_view: {
                final ThreeTextDialog dialog = new ThreeTextDialog(context, R.style.DialogTheme);
                dialog.setTexts("", "");
                dialog.show();
                dialog.getFirstText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateProfile(2, "1");
                        dialog.dismiss();
                    }
                });
                dialog.getSecondText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateProfile(2, "2");
                        dialog.dismiss();
                    }
                });

                break;
            }

            // Users who are not logged in go to LoginActivity; otherwise the picker offers the
            // gallery (request 2020) or the camera (request 2040).
            case R.id.avatar_view:
                if (UserManager.getInstance().isLogin()) {
                    avatarPickerDialog.show();
                    avatarPickerDialog.getGalleryButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            avatarPickerDialog.dismiss();
                            openGallery();
                        }
                    });
                    avatarPickerDialog.getTakePictureButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            avatarPickerDialog.dismiss();

                            // When the permission is missing, PermissionHelper is left to ask for
                            // it, and the camera then opens from onRequestPermissionsResult.
                            if (PermissionHelper.checkCameraPermission(PersonDetailActivity.this)) {
                                openCamera();
                            }
                        }
                    });
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.birthday_view:
                if (UserManager.getInstance().isLogin()) {
                    // Disabled here and enabled again by the date dialog's dismiss listener, or by
                    // onResume.
                    birthday_view.setClickable(false);
                    showBirthdayPicker(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // The update is sent only while the picker view is still shown, so a
                            // callback arriving after the picker is gone sends nothing.
                            boolean shown = view.isShown();
                            try {
                                if (shown) {
                                    // Builds year/MM/dd with zero padding; monthOfYear is
                                    // zero-based, so monthOfYear 2 and dayOfMonth 7 give "/03/07"
                                    // after the year.
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(year + "/");
                                    if ((monthOfYear + 1) < 10) {
                                        stringBuilder.append("0" + (monthOfYear + 1) + "/");
                                    } else {
                                        stringBuilder.append((monthOfYear + 1) + "/");
                                    }
                                    if (dayOfMonth < 10) {
                                        stringBuilder.append("0" + dayOfMonth);
                                    } else {
                                        stringBuilder.append(dayOfMonth + "");
                                    }
                                    // Type 4 is the birthday case in updateProfile, which also
                                    // shows the new text in tv_birthday.
                                    updateProfile(4, stringBuilder.toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;

            case R.id.btn_next:
                Intent intent = new Intent(context, EditPersonInfoActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);

                break;
        }
    }

    /**
     * Copies the on-screen gender and birthday text into basicInfo and posts it inside a
     * MediaInfo; sign, phone and header were filled earlier by showUserData and the events.
     */
    private void postBasicInfo() {
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.setType(18);
        basicInfo.setSex(tv_gender.getText().toString());
        basicInfo.setBirthday(tv_birthday.getText().toString());
        mediaInfo.setBasicInfo(basicInfo);
        MyApplication.getBus().post(mediaInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the progress dialog only appears after a
        // crop really finished.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Gallery pick: the chosen content Uri goes straight to cropAvatar.
                case 2020:
                    Uri uri = data.getData();
                    cropAvatar(uri);
                    break;
                // Crop finished: the dialog stays up until the UploadProgress or TokenHolder event
                // arrives, and UpLoadService is told the "type_detail" source that
                // onEvent(UploadProgress) filters on.
                case 2030:
                    if (resultCode == RESULT_OK) {
                        // Shown before startService, so a failure to start is the only case where
                        // this block dismisses it.
                        progressDialog.show();
                        try {
                            Intent intent = new Intent(context, UpLoadService.class);
                            intent.putExtra("type", 4);
                            intent.putExtra("from_type", "type_detail");
                            startService(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                // Camera capture: cameras given EXTRA_OUTPUT often return no data, so the path
                // saved as "temppath" in openCamera is used to rebuild a file Uri.
                case 2040:

                    Uri cUri = null;
                    if (data == null || data.getData() == null) {
                        LogUtil.logDebug("onActivityResult", "2040==>为null");
                        String filePath = AppPrefs.getString("temppath", "");
                        cUri = Uri.fromFile(new File(filePath));
                    } else {
                        LogUtil.logDebug("onActivityResult", "2040==>不为null");
                        cUri = data.getData();
                    }

                    Log.e("onActivityResult", "camera===>>" + cUri.toString());
                    cropAvatar(cUri);

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Resolves the image to a file path, writes an upright JPEG copy when EXIF reports rotation,
     * and starts CropImageActivity with request 2030.
     */
    private void cropAvatar(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        } else {
            // When the Uri cannot be mapped to a real path, the camera temp path saved by
            // openCamera is used instead.
            String img_path = ImageUtils.getRealPathFromUri(this, uri);
            String tempPath =  AppPrefs.getString("temppath","");
            img_path = img_path != null ? img_path : tempPath;

            // A non-zero EXIF rotation means the pixels are stored sideways, so a rotated copy is
            // made before cropping.
            int bitmapDegree = ImageUtil.getExifRotation(img_path);
            Bitmap adjustedBitmap;
            if (bitmapDegree != 0) {// 需要旋转
                tempPath = FileUtils2.createMediaFile(this).getAbsolutePath();
                File file = new File(tempPath);
                // The bitmap is decoded at roughly screen size to limit memory use, rotated, and
                // written at JPEG quality 100 to a new media file, whose path replaces img_path.
                adjustedBitmap = ImageUtil.rotateBitmap(ImageUtil.decodeSampledBitmap(img_path, DensityUtil.getScreenWidth(this), DensityUtil.getScreenHeight(this)), bitmapDegree);
                try {
                    adjustedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                img_path = tempPath;
            }
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("path", img_path);
            startActivityForResult(intent, 2030);
        }
    }

    /**
     * Called from every onResume; it shows the completion percentage only when the server reports
     * the profile as not done (profile_done == 0), and it hides the label when data is missing.
     */
    private void loadProfile() {
        profileRequest.loadUserStats(UserManager.getInstance().getUid(), new ResultCallback2<ProfileEntity>() {
            @Override
            public void onSuccess(final ProfileEntity response) {
                super.onSuccess(response);
                try {
                    final ProfileEntity.DataEntity data = response.getData();
                    if (data == null) {
                        tv_percent.setVisibility(View.GONE);
                    } else {
                        if (data.getProfile_done() == 0) {
                            String percent = response.getData().getProfile_percent()+"";
                            if (StringUtils.isEmpty(percent)){
                                percent = "";
                                tv_percent.setVisibility(View.GONE);
                            } else {
                                tv_percent.setVisibility(View.VISIBLE);
                            }
                            tv_percent.setText(percent);

                            // Tapping the percentage opens the server's profile URL in
                            // WebviewActivity, but only when that URL is non-empty.
                            tv_percent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, WebviewActivity.class);
                                    String profileUrl = data.getProfile_url();
                                    if (!StringUtils.isEmpty(profileUrl)) {
                                        intent.putExtra("url", profileUrl);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends one field change; type codes map to phone (1), gender (2), signature (3), birthday (4)
     * and nickname (5). On ret 0 it updates the local copies and the database row keyed by uid,
     * then refreshes the completion label.
     */
    private void updateProfile(final int type, final String value) {
        profileRequest.updateProfileField(type, value, new ResultCallback2<ProfileEntity>() {
            @Override
            public void onSuccess(final ProfileEntity response) {
                super.onSuccess(response);
                // Any other ret leaves every local value and view unchanged.
                if (response.getRet() == 0) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    switch (type) {
                        case 1:
                            userData.setPhone(value);
                            UserManager.getInstance().getUserData().setPhone(value);
                            tv_phone.setText(userData.getPhone());
                            // Each case updates three copies in turn: the activity's userData, the
                            // UserManager object and the persisted UserDataEntity row.
                            new Update(UserDataEntity.class).set("phone = ? ", value).where("uid = ? ", userData.getUid()).execute();
                            break;

                        case 2:
                            // Integer.valueOf throws on a non-numeric value; the gender dialog
                            // only sends "1" or "2".
                            userData.setGender(Integer.valueOf(value));
                            UserManager.getInstance().getUserData().setGender(Integer.valueOf(value));
                            refreshGender();
                            // The Profile event also reaches this activity's own onEvent(Profile),
                            // which reloads userData and redraws the gender.
                            MyApplication.getBus().post(new Profile());
                            new Update(UserDataEntity.class).set("gender = ? ", value).where("uid = ? ", userData.getUid()).execute();
                            break;

                        case 3:
                            userData.setSign(value);
                            tv_signature.setText(userData.getSign());
                            UserManager.getInstance().getUserData().setSign(value);
                            new Update(UserDataEntity.class).set("sign = ? ", value).where("uid = ? ", userData.getUid()).execute();
                            break;

                        case 4:
                            userData.setBirthday(value);
                            tv_birthday.setText(userData.getBirthday());
                            UserManager.getInstance().getUserData().setBirthday(value);
                            new Update(UserDataEntity.class).set("birthday = ? ", value).where("uid = ? ", userData.getUid()).execute();
                            break;
                        case 5:
                            userData.setNickname(value);
                            tv_nickname.setText(value);
                            UserManager.getInstance().getUserData().setNickname(value);
                            new Update(UserDataEntity.class).set("nickname = ?", value).where("uid = ?", userData.getUid()).execute();
                            // A Draft event tells other bus listeners the nickname changed.
                            MyApplication.getBus().post(new Draft());

                            break;
                        default:

                            break;
                    }
                    MyApplication.getInstance();
                    // These three static values are cleared after every successful update,
                    // whatever the field type.
                    MyApplication.setThird_app_token(null);
                    MyApplication.setWap_token(null);
                    MyApplication.setAllowdomains(null);

                    // Shows and links the completion percentage while the profile is incomplete; a
                    // done profile or missing data hides it.
                    if (response.getData() != null && response.getData().getProfile_done() == 0) {
                        tv_percent.setText(response.getData().getProfile_percent() + "");
                        tv_percent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, WebviewActivity.class);
                                intent.putExtra("url", response.getData().getProfile_url() + "");
                                startActivity(intent);
                            }
                        });
                        tv_percent.setVisibility(View.VISIBLE);
                    } else {
                        tv_percent.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Opens the date picker on the stored birthday, falling back to today; any parse failure is
     * caught and no dialog opens.
     */
    private void showBirthdayPicker(DatePickerDialog.OnDateSetListener onDateSetListener) {
        String birthday_txt = tv_birthday.getText().toString();
        try {
            // If the birthday text is empty, today's date formatted as yyyy-MM-dd is used instead.
            String formatBirthday = formatBirthday(birthday_txt);
            if (TextUtils.isEmpty(formatBirthday)) {
                formatBirthday = formatDate(new Date());
            }
            // Fixed positions assume yyyy-MM-dd or yyyy/MM/dd: characters 0-3 are the year, 5-6
            // the month and 8-9 the day.
            String year = formatBirthday.substring(0, 4);
            LogUtil.logError("yangchen", "year:" + year);
            // A year of 1970 is replaced by the current year minus 23 as the picker's starting
            // year.
            if (year.equals("1970")) {
                year = (DateUtils2.getCurrentYear() - 23) + "";
                LogUtil.logError("yangchen", "new year:" + year);
            }

            // The month is passed as month - 1 because DatePickerDialog counts months from zero,
            // so "03" becomes 2.
            String month = formatBirthday.substring(5, 7);
            String day = formatBirthday.substring(8, 10);
            showDatePickerDialog(onDateSetListener, Integer.parseInt(year),
                    Integer.parseInt(month) - 1,
                    Integer.parseInt(day));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats a date as yyyy-MM-dd, returning an empty string if formatting throws.
     */
    private static String formatDate(Date date) {
        SimpleDateFormat birthFormat = null;
        String birthdayStr = "";
        try {
            birthFormat = new SimpleDateFormat("yyyy-MM-dd");
            birthdayStr = birthFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return birthdayStr;
    }

    private static String formatBirthday(String birthStr) {
        try {
            int pos = birthStr.indexOf("");
            if (birthStr.contains("")) {
                birthStr = birthStr.substring(0, pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return birthStr;
    }

    /**
     * The dismiss listener runs whether the user picks a date or cancels, so the birthday row is
     * always clickable again.
     */
    private void showDatePickerDialog(DatePickerDialog.OnDateSetListener onDateSetListener, int year, int month, int day) {
        DatePickerDialog dialog = null;
        dialog = new DatePickerDialog(context, onDateSetListener, year, month, day);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                birthday_view.setClickable(true);
            }
        });
        dialog.show();
    }

    /**
     * A Notice event reloads and redraws every field from UserManager.
     */
    public void onEvent(Notice msg) {
        showUserData();
    }

    /**
     * Shows the phone kept in UserManager and copies it into basicInfo for the exit post.
     */
    public void onEvent(Badge badge) {
        tv_phone.setText(DensityUtil.formatPhone(UserManager.getInstance().getPhone()));
        basicInfo.setPhone(UserManager.getInstance().getPhone());
    }

    /**
     * Both values get "" appended, so a null shows as "null".
     */
    public void onEvent(NameChangeEvent event) {
        tv_username.setText(event.getUsername() + "");
        tvRename.setText(event.getRenameCard() + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in initViews, so the bus stops calling
        // this activity after it is destroyed.
        MyApplication.getBus().unregister(this);
        MyApplication.removemSeletedImg();
    }

    /**
     * Handles upload results only when they carry the "type_detail" source set in
     * onActivityResult; results for other screens are ignored.
     */
    public void onEvent(UploadProgress event) {
        String title = event.getFromType();
        if ("type_detail".equals(title)) {
            if (event.isSuccess()) {
                // The uploaded file key is sent with updateAvatar, and the server replies with the
                // new icon URL.
                avatarUploadRequest.updateAvatar(1, event.getKey(), new ResultCallback2<ResultUploadAvatarEntity>() {
                    @Override
                    public void onSuccess(final ResultUploadAvatarEntity response) {
                        if (response.getRet() == 0) {
                            if (response.getData() != null) {
                                MyApplication.getInstance();
                                // The same three statics are cleared after an avatar change, as
                                // after a profile field update.
                                MyApplication.setThird_app_token(null);
                                MyApplication.setWap_token(null);
                                MyApplication.setAllowdomains(null);

                                Uri uri = Uri.parse(response.getData().getIcon());
                                // The icon URL is evicted from Fresco's memory and disk caches so
                                // the view fetches the new image and does not show a cached old
                                // one.
                                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                imagePipeline.evictFromMemoryCache(uri);
                                imagePipeline.evictFromDiskCache(uri);
                                imagePipeline.evictFromCache(uri);

                                img_head.setImageURI(uri);
                                ImageUtil.setImageUri(img_head, uri);

                                basicInfo.setHeader(response.getData().getIcon());
                                // The database row is matched by id here, whereas updateProfile
                                // matches by uid.
                                new Update(UserDataEntity.class).set(" faceurl = ? ", response.getData().getIcon()).where(" id = ? ", UserManager.getInstance().getId()).execute();
                                // 更新本地用户数据
                                UserManager.getInstance().getUserData().setFaceurl(response.getData().getIcon());
                                progressDialog.dismiss();

                                LogUtil.logDebug("UploadUserAvatarEvent", "faceUrl===>" + response.getData().getIcon());
                                Toast.makeText(PersonDetailActivity.this, "上传头像成功", Toast.LENGTH_SHORT).show();
                                // UploadBase tells other bus listeners the avatar changed.
                                MyApplication.getBus().post(new UploadBase());

                            } else
                                Toast.makeText(PersonDetailActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                        } else {
                            // A non-zero ret shows the server text and closes the progress dialog;
                            // a ret of 0 with no data only shows the toast.
                            Toast.makeText(PersonDetailActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int id) {
                        // A network error also closes the dialog so the screen is not blocked.
                        progressDialog.dismiss();
                        Toast.makeText(PersonDetailActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // A failed upload from UpLoadService ends the flow here without calling the
                // server.
                progressDialog.dismiss();
                Toast.makeText(PersonDetailActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Another screen changed the profile, so the user data is reloaded and only the gender label
     * is redrawn.
     */
    public void onEvent(Profile event) {
        userData = UserManager.getInstance().getUserData();
        refreshGender();
    }

    /**
     * Reloads the user data and redraws only the birthday.
     */
    public void onEvent(Banner event) {
        userData = UserManager.getInstance().getUserData();
        tv_birthday.setText(userData.getBirthday() + "");
    }

    /**
     * Ends the avatar flow with the message the event carries, closing the progress dialog if it
     * is still open.
     */
    public void onEvent(TokenHolder holder) {
        String token = holder.getMessage();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        LogUtil.logDebug("PersonDetailActivity", "uploadUserAvatarFailed===>" + token);
        Toast.makeText(this, token + "", Toast.LENGTH_SHORT).show();
    }


    /**
     * Picks an image from external storage; onActivityResult 2020 receives the result. If the
     * intent fails to start, the activity finishes.
     */
    private void openGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 2020);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Needs mounted external storage and an app that can handle image capture, then starts the
     * camera with request 2040.
     */
    private void openCamera() {
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    String mTmpFile = FileUtils2.createMediaFile(this).getAbsolutePath();
                    LogUtil.logDebug("openCamera", "mTmpFile==>" + mTmpFile);
                    // The path is saved in AppPrefs so onActivityResult and cropAvatar can find
                    // the photo when the camera returns no Uri.
                    AppPrefs.setString("temppath", mTmpFile);


                    if (Build.VERSION.SDK_INT < 24) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTmpFile)));
                        startActivityForResult(intent, 2040);
                    } else {
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, mTmpFile);
                        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                contentValues);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, 2040);
                    }
                } else {
                    Toast.makeText(this, "没有系统相机", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.read_sdcard_failure, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Turns the rows disabled in onClick back on when returning from the launched activity,
        // and then reloads the completion stats.
        phone_view.setClickable(true);
        birthday_view.setClickable(true);
        signature_view.setClickable(true);
        loadProfile();
        super.onResume();
    }

    /**
     * Builds the system crop intent for a square 500x500 result written to the temp crop file; its
     * result comes back under request 2030, like CropImageActivity's.
     */
    public void startPhotoZoom(Uri uri) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            if (uri == null) {
                Log.i("tag", "The uri is not exist.");
            }
            // The crop is asked to return no bitmap data and to skip face detection; the image
            // goes to EXTRA_OUTPUT instead.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");

            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", true); // no face detection

            // The image folder is created first so the temp crop file can be made inside it.
            File avatarFolder = new File(AppConfig.IMAGE_DIR);
            if (!avatarFolder.exists()) {
                avatarFolder.mkdirs();
            }

            DensityUtil.prepareDirectory(AppConfig.IMAGE_DIR);
            // An existing temp file is deleted, and a missing one is created empty.
            tmpImageFile = new File(AppConfig.TEMP_CROP_IMAGE_PATH);
            try {
                if (tmpImageFile.exists()) {
                    tmpImageFile.delete();
                } else {
                    tmpImageFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The crop app writes its result to this file Uri.
            tmpImageUri = Uri.fromFile(tmpImageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpImageUri);
            startActivityForResult(intent, 2030);
        } else {
            Toast.makeText(this, "SD卡不存在或者无法使用!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back posts the collected info and finishes, the same as the finish row.
     */
    @Override
    public void onBackPressed() {
        postBasicInfo();
        finish();
    }

}
