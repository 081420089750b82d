/*
 * Edits the signed-in user's dating profile. It fetches the profile, fills the views and an
 * EditInfoEntity from it, and copies that state into a second entity as the baseline. Picker
 * choices and MediaInfo events on the application bus then update the working entity, and the
 * photo grid adds album or camera pictures through crop. Saving first validates the required
 * fields. It can upload the first photo as the avatar and wait for an UploadProgress event, then
 * re-checks through refreshHandler until every photo in editInfo has a key before submitting.
 * Leaving compares the working entity with the baseline and asks before discarding edits.
 */
package com.mirovel.forum.activity.My;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Update;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiFriendActivity;
import com.mirovel.forum.activity.Pai.PaiPublishActivity;
import com.mirovel.forum.activity.adapter.PhotoAdapter;
import com.mirovel.forum.activity.drag.DragCallback;
import com.mirovel.forum.activity.drag.RecyclerTouchListener;
import com.mirovel.forum.activity.photo.PhotoActivity;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.base.ImageLoader;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.my.AudioInfoEntity;
import com.mirovel.forum.entity.my.BasicInfoEntity;
import com.mirovel.forum.entity.my.EditInfoEntity;
import com.mirovel.forum.entity.my.MakeFriendsData;
import com.mirovel.forum.entity.my.MakeFriendsEntity;
import com.mirovel.forum.entity.my.PhotoBackData;
import com.mirovel.forum.entity.my.PhotoBackEntity;
import com.mirovel.forum.entity.my.PhotoInfoEntity;
import com.mirovel.forum.entity.my.ResultUploadAvatarEntity;
import com.mirovel.forum.entity.my.TagsData;
import com.mirovel.forum.event.Banner;
import com.mirovel.forum.event.Profile;
import com.mirovel.forum.event.Route;
import com.mirovel.forum.media.MediaInfo;
import com.mirovel.forum.event.pai.TopicTag;
import com.mirovel.forum.upload.UploadProgress;
import com.mirovel.forum.service.UpLoadService;
import com.mirovel.forum.util.CacheManager;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.VibrateUtil;
import com.mirovel.forum.util.FileUtils2;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.ImageUtils;
import com.mirovel.forum.util.DateUtils2;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.PermissionHelper;
import com.mirovel.forum.wedgit.ListChoiceDialog;
import com.mirovel.forum.wedgit.TitledDialog;
import com.mirovel.forum.wedgit.dialog.AddPhotoDialog;
import com.mirovel.forum.wedgit.labelLayout.LabelLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.nineoldandroids.animation.ValueAnimator;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 完善资料
 */
public class EditPersonInfoActivity extends BaseActivity implements DragCallback.FinishDragListener {
    /**
     * Avatar image. It is set from the cached user face URL at start, from basic-info events of
     * type 18, and from the icon returned after an avatar upload.
     */
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;

    /**
     * Tapping this frame or tv_check_text toggles whether the first photo is synced to the avatar;
     * see onClick.
     */
    @BindView(R.id.fl_sync_avatar)
    FrameLayout fl_sync_avatar;

    @BindView(R.id.ll_set_header)
    LinearLayout ll_set_header;

    @BindView(R.id.iv_video_status)
    ImageView iv_video_status;

    @BindView(R.id.iv_dec_status)
    ImageView iv_dec_status;

    @BindView(R.id.iv_heart)
    ImageView iv_heart;

    @BindView(R.id.iv_sync_unselect)
    ImageView iv_sync_unselect;
    /**
     * Its visibility is the sync-avatar toggle state. onClick reads GONE as off and flips it, and
     * the code paths that change syncAvatarFlag set this view to match.
     */
    @BindView(R.id.iv_sync_select)
    ImageView iv_sync_select;

    @BindView(R.id.rl_head)
    RelativeLayout rl_head;

    /**
     * Percent tip bar. Its current width is the full length the completion bar grows to. It is
     * hidden once the profile is complete or the grid holds 12 photos.
     */
    @BindView(R.id.rl_photo_tips)
    RelativeLayout rl_photo_tips;

    /**
     * Completion bar. animatePercent drives its layout width from 0 to the completed fraction of
     * rl_photo_tips.
     */
    @BindView(R.id.view_percent)
    View view_percent;

    /**
     * Photo grid backed by photoList, with four columns. setupPhotoTouch adds long-press drag and
     * tap handling.
     */
    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_renzheng)
    TextView tv_renzheng;

    @BindView(R.id.tv_no_renzheng)
    TextView tv_no_renzheng;

    @BindView(R.id.tv_value_profile_percent)
    TextView tv_value_profile_percent;

    @BindView(R.id.tv_signature)
    TextView tv_signature;

    @BindView(R.id.tv_audio)
    TextView tv_audio;

    @BindView(R.id.tv_commit1)
    TextView tv_commit1;

    @BindView(R.id.ll_tags)
    LinearLayout ll_tags;

    @BindView(R.id.ll_save)
    LinearLayout ll_save;

    @BindView(R.id.tv_constellation)
    TextView tv_constellation;

    @BindView(R.id.tv_check_text)
    TextView tv_check_text;

    @BindView(R.id.tv_birthday)
    TextView tv_birthday;

    @BindView(R.id.tv_stature)
    TextView tv_stature;

    @BindView(R.id.tv_weight)
    TextView tv_weight;

    @BindView(R.id.tv_education)
    TextView tv_education;

    @BindView(R.id.tv_profession)
    TextView tv_profession;

    @BindView(R.id.tv_feeling)
    TextView tv_feeling;

    @BindView(R.id.tv_description_content)
    TextView tv_description_content;

    @BindView(R.id.tv_addr)
    TextView tv_addr;

    @BindView(R.id.tv_car)
    TextView tv_car;

    @BindView(R.id.tv_income)
    TextView tv_income;

    @BindView(R.id.tv_hope)
    TextView tv_hope;

    @BindView(R.id.tv_gender)
    TextView tv_gender;

    /**
     * Shown while at least one real photo is in the grid and hidden when there are none.
     */
    @BindView(R.id.tv_fengmian)
    TextView tv_fengmian;

    @BindView(R.id.tv_commit)
    TextView tv_commit;

    /**
     * Shown while fewer than 10 tags are displayed, and hidden once lab_tags shows its 10-tag
     * maximum.
     */
    @BindView(R.id.tv_label)
    TextView tv_label;

    /**
     * Tag chips. Both handleProfile and onResume pass it at most the first 10 tags.
     */
    @BindView(R.id.lab_tags)
    LabelLayout lab_tags;

    @BindView(R.id.rl_stature)
    RelativeLayout rl_stature;

    @BindView(R.id.rl_weight)
    RelativeLayout rl_weight;

    @BindView(R.id.rl_gender)
    RelativeLayout rl_gender;

    @BindView(R.id.rl_birthday)
    RelativeLayout rl_birthday;

    @BindView(R.id.rl_education)
    RelativeLayout rl_education;

    @BindView(R.id.rl_profession)
    RelativeLayout rl_profession;

    @BindView(R.id.rl_income)
    RelativeLayout rl_income;

    @BindView(R.id.rl_addr)
    RelativeLayout rl_addr;

    @BindView(R.id.rl_car)
    RelativeLayout rl_car;

    @BindView(R.id.rl_feeling)
    RelativeLayout rl_feeling;

    @BindView(R.id.rl_hope)
    RelativeLayout rl_hope;

    @BindView(R.id.rl_declaration)
    RelativeLayout rl_declaration;

    /**
     * Close button. onClick routes it through confirmExit, as onBackPressed does for the back key.
     */
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    /**
     * Drives the wait for photo uploads. Message 1 runs checkUploadThenSubmit, which either
     * submits or sends message 1 again, so the check repeats through the message queue until every
     * photo in editInfo has a storage key. The no-argument Handler binds to the looper of the
     * thread that builds the activity, so each repeat runs there between other queued work.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1){
                checkUploadThenSubmit();
            }
        }
    };

    private PhotoAdapter photoAdapter;
    /**
     * Grid model shared by reference with photoAdapter. Real photos come first, then a trailing
     * entry whose url is CONST_ADD while fewer than 12 photos are present. Index arithmetic such
     * as size() - 1 for the photo count depends on that placeholder being last. Structural changes
     * here are followed by notifyDataSetChanged so the adapter redraws.
     */
    private List<PhotoInfoEntity> photoList;
    /**
     * Comma-terminated ids of photos removed in this session, appended by case 11 of
     * onEvent(MediaInfo). Deleting ids 15 then 22 yields "15,22,", which is copied into editInfo's
     * delete list.
     */
    private StringBuilder deletedPhotoIds;

    //定义拖拽帮助类，并设置对应的触摸回调CallBack
    private ItemTouchHelper dragHelper;

    /**
     * Tag chip backgrounds, paired by index with labelColors. Tag i uses entry i % 4 of both
     * arrays, so the fifth tag repeats the first tag's style.
     */
    private static final int[] labelDrawables = new int[]{R.drawable.label_selected_fffa9a9,
            R.drawable.label_selected_15bfff, R.drawable.label_selected_50d165, R.drawable.label_selected_ff961b};
    private static final int[] labelColors = new int[]{R.color.color_ffa9a9, R.color.color_15bfff, R.color.color_50d165, R.color.color_ff961b};

    /**
     * Server profile from the last successful load. It stays null until then, and openAudioRecord
     * does nothing while it is null.
     */
    private MakeFriendsData profileData;
    /**
     * Separate request objects for loading the profile, saving the edits and registering an
     * uploaded avatar.
     */
    private UserApi3<MakeFriendsEntity> profileRequest;
    private UserApi3<PhotoBackEntity> photoSaveRequest;
    private UserApi3<ResultUploadAvatarEntity> avatarUploadRequest;

    /**
     * Gallery-or-camera chooser, shown when the add placeholder is tapped.
     */
    private AddPhotoDialog photoChoiceDialog;

    /**
     * Rebuilt on each picker-row tap; the type passed with it names the field the choice belongs
     * to.
     */
    private ListChoiceDialog optionPicker;

    /**
     * Option texts loaded in initData. handleProfile maps a server string to its 1-based position
     * in the matching array, so the stored code for a value depends on its position in the
     * resource array.
     */
    private String[] statureOptions;
    private String[] weightOptions;
    private String[] educationOptions;
    private String[] professionOptions;
    private String[] incomeOptions;
    private String[] houseOptions;
    private String[] carOptions;
    private String[] feelingOptions;
    private String[] hopeOptions;

    /**
     * Working copy sent by submitEditInfo. Picker choices and MediaInfo events write into it. Its
     * photo list holds the same PhotoInfoEntity objects as photoList, not copies.
     */
    private EditInfoEntity editInfo;
    /**
     * Baseline taken by snapshotEditInfo after the profile loads. hasChanges and submitEditInfo
     * compare editInfo against it.
     */
    private EditInfoEntity originalInfo;
    private UserDataEntity userData;
    private ProgressDialog progressDialog;
    /**
     * 0 or 1. It mirrors the sync-avatar checkbox and is copied into editInfo whenever it changes.
     */
    private int syncAvatarFlag;
    /**
     * Set from the "refresh" intent extra. After a successful save, a TopicTag event is posted
     * once and the flag is cleared.
     */
    private boolean needRefreshList;
    /**
     * Up to nine big-photo URLs with size suffixes, built after a save and handed to the publish
     * screen when the user shares. Emptied in onPause.
     */
    private ArrayList<CharSequence> shareImageList;

    /**
     * From the "type" extra, 0 when absent. After a save, 1 opens PaiFriendActivity and finishes,
     * 2 and 3 only finish, and other values leave the screen open.
     */
    private int entryType;
    /**
     * Url marker of the add-photo placeholder entry in photoList; click, save and rebuild logic
     * test entries against it.
     */
    public static final String CONST_ADD = "ADD";

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView because it looks up the bound views in the
        // inflated layout, and initData then writes to those views.
        setContentView(R.layout.activity_edit_person_info);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // The check keeps the activity from being registered on the bus twice; onDestroy
        // unregisters it.
        if (!MyApplication.getBus().isRegistered(this)){
            MyApplication.getBus().register(this);
        }
        // The loading overlay stays until handleProfile dismisses it, or until a failure replaces
        // it with a retry view.
        if (loadingView != null) {
            loadingView.showLoading(true);
        }
        // Back presses and outside taps cannot cancel it. During a save it stays up until a
        // request callback or an upload event dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("资料上传中...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        initData();
        // Runs after initData because its touch listener uses dragHelper and photoList, which
        // initData creates.
        setupPhotoTouch();
    }

    private boolean pendingRefresh = false;

    /**
     * Loads the option arrays and intent extras and builds the grid with only the placeholder. It
     * then shows the cached user fields at once and starts the network load that fills in the
     * rest.
     */
    private void initData(){
        Resources resources = context.getResources();
        statureOptions = resources.getStringArray(R.array.stature);
        weightOptions = resources.getStringArray(R.array.weight);
        educationOptions = resources.getStringArray(R.array.education);
        professionOptions = resources.getStringArray(R.array.profession);
        incomeOptions = resources.getStringArray(R.array.income);
        houseOptions = resources.getStringArray(R.array.house);
        carOptions = resources.getStringArray(R.array.car);
        feelingOptions = resources.getStringArray(R.array.feeling);
        hopeOptions = resources.getStringArray(R.array.hope);
        Intent intent = getIntent();
        if (intent != null){
            entryType = intent.getIntExtra("type",0);
            needRefreshList = intent.getBooleanExtra("refresh",false);
        }
        deletedPhotoIds = new StringBuilder();
        photoChoiceDialog = new AddPhotoDialog(this);
        editInfo = new EditInfoEntity();
        originalInfo = new EditInfoEntity();
        photoList = new ArrayList<>();

        // Start with only the add placeholder, so the grid offers adding photos before the profile
        // arrives.
        PhotoInfoEntity photoAdd = new PhotoInfoEntity();
        photoAdd.setUrl(CONST_ADD);
        photoList.add(photoAdd);
        photoAdapter = new PhotoAdapter(R.layout.item_photo, photoList);
        rv_content.setAdapter(photoAdapter);

        // Four columns with vertical scrolling turned off, so the grid never scrolls by itself; at
        // most 12 entries fill three rows.
        rv_content.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Drag support lives in DragCallback over the adapter; this activity learns that a drag
        // ended through onFinishDrag.
        dragHelper = new ItemTouchHelper(new DragCallback(photoAdapter)
                .setFinishDragListener(this));
        dragHelper.attachToRecyclerView(rv_content);

        profileRequest = new UserApi3<>();
        photoSaveRequest = new UserApi3<>();
        avatarUploadRequest = new UserApi3<>();
        shareImageList = new ArrayList<>();
        // Cached local user data fills the avatar, name, signature and birthday immediately.
        // handleProfile later overwrites birthday and gender with server values.
        userData = UserManager.getInstance().getUserData();
        if (!StringUtils.isEmpty(userData.getFaceurl())) {
            ImageUtil.loadImage(context, img_head, userData.getFaceurl() + "");
        }
        tv_name.setText(userData.getUsername());
        // A user without a phone number gets the unverified label instead of the verified one.
        if (StringUtils.isEmpty(userData.getPhone())) {
            tv_no_renzheng.setVisibility(View.VISIBLE);
            tv_renzheng.setVisibility(View.GONE);
        } else {
            tv_no_renzheng.setVisibility(View.GONE);
            tv_renzheng.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(userData.getSign())) {
            tv_signature.setText("暂无签名");
        } else {
            tv_signature.setText(userData.getSign());
        }
        //根据年月日取应星座
        tv_birthday.setText(userData.getBirthday());
        tv_constellation.setText(DateUtils2.getZodiacSign(userData.getBirthday()));
        // Sync stays off until handleProfile reads the server setting.
        syncAvatarFlag = 0;
        iv_sync_select.setVisibility(View.GONE);
        tv_check_text.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        editInfo.setSync_avatar(syncAvatarFlag);
        ll_save.setClickable(true);
        tv_commit.setTextColor(getResources().getColor(R.color.color_fe2641));
        tv_commit1.setTextColor(getResources().getColor(R.color.color_fe2641));
        iv_heart.setBackgroundResource(R.mipmap.icon_littleheart_on);
        loadProfile();
    }

    /**
     * Fetches the profile for the current uid, and success goes through handleProfile. A non-zero
     * ret or a transport error shows a retry view whose click calls this method again.
     */
    private void loadProfile(){
        profileRequest.loadUserProfile(UserManager.getInstance().getUid(), new ResultCallback2<MakeFriendsEntity>() {
            @Override
            public void onSuccess(MakeFriendsEntity response) {
                handleProfile(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // On a transport error the grid is reset to just the placeholder and the
                // set-header row is hidden.
                photoList.clear();
                PhotoInfoEntity photoAdd = new PhotoInfoEntity();
                photoAdd.setUrl(CONST_ADD);
                photoList.add(photoAdd);
                ll_set_header.setVisibility(View.GONE);
                photoAdapter.notifyDataSetChanged();
                loadingView.showFailed(code);
                loadingView.setOnFailedClickListener((v) -> loadProfile());
            }

            // Not a callback override but a helper called from onSuccess; it still forwards to the
            // base onSuccess first. It fills the views and editInfo from the response and ends
            // with snapshotEditInfo.
            public void handleProfile(MakeFriendsEntity entity) {
                super.onSuccess(entity);
                loadingView.dismissLoadingView();
                if (entity.getRet() == 0) {
                    // Cleared before refilling, so a retried load does not duplicate grid entries.
                    photoList.clear();
                    profileData = entity.getData();
                    // Below 100 the percentage text and the tip bar are shown. At 100 the bar is
                    // hidden but still animated.
                    int percent = profileData.getProfile_percent().getPercent_int();
                    if (percent < 100) {
                        tv_value_profile_percent.setText(percent + "%");
                        rl_photo_tips.setVisibility(View.VISIBLE);
                    } else {
                        rl_photo_tips.setVisibility(View.GONE);
                    }
                    animatePercent(percent);
                    List<PhotoInfoEntity> netUrlList = profileData.getPhotos();
                    if (netUrlList != null && netUrlList.size() > 0) {
                        tv_fengmian.setVisibility(View.VISIBLE);
                        photoList.addAll(netUrlList);
                        ll_set_header.setVisibility(View.VISIBLE);
                        // Each server photo is marked type 1, while local picks use type 0. Photos
                        // are numbered from 1 in grid order, so three photos get sort 1, 2 and 3.
                        // The same objects go into editInfo, so later changes to them show in both
                        // lists.
                        for (int i = 0; i < photoList.size(); i++) {
                            PhotoInfoEntity temp = photoList.get(i);
                            if (!StringUtils.isNotEmpty(temp.getUrl())) {
                                temp.setUrl(ImageUtil.encodeHash(temp.getUrl()));
                            }
                            if (StringUtils.isNotEmpty(temp.getBig_url())) {
                                temp.setBig_url(ImageUtil.encodeHash(temp.getBig_url()));
                            }
                            temp.setType(1);
                            temp.setSort(i + 1);
                            editInfo.getPhotos().add(temp);
                        }
                        // The placeholder is appended only when there is room. With 12 server
                        // photos the grid has no add cell.
                        if (netUrlList.size() < 12) {
                            PhotoInfoEntity photoAdd = new PhotoInfoEntity();
                            photoAdd.setUrl(CONST_ADD);
                            photoList.add(photoAdd);
                        }
                        photoAdapter.notifyDataSetChanged();
                    } else {
                        tv_fengmian.setVisibility(View.GONE);
                        PhotoInfoEntity photoAdd = new PhotoInfoEntity();
                        photoAdd.setUrl(CONST_ADD);
                        photoList.add(photoAdd);
                        ll_set_header.setVisibility(View.GONE);
                        photoAdapter.notifyDataSetChanged();
                    }
                    // Only 0 and 1 update the checkbox, and any other server value leaves the
                    // defaults from initData on screen. editInfo still receives the raw value
                    // below.
                    if (profileData.getSync_avatar() == 0) {
                        syncAvatarFlag = 0;
                        iv_sync_select.setVisibility(View.GONE);
                        tv_check_text.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                    } else if (profileData.getSync_avatar() == 1) {
                        syncAvatarFlag = 1;
                        iv_sync_select.setVisibility(View.VISIBLE);
                        tv_check_text.setTextColor(getResources().getColor(R.color.color_507daf));
                    }
                    editInfo.setSync_avatar(profileData.getSync_avatar());
                    MakeFriendsData.UserInfo user = profileData.getList();
                    // Audio status 2 and 0 each show their own badge on the audio row, and any
                    // other status hides it. With no audio object the badge is left as it was and
                    // editInfo's audio is not set.
                    if (profileData.getAudio() != null) {
                        editInfo.setAudio(profileData.getAudio());
                        AudioInfoEntity audio = profileData.getAudio();
                        int status = audio.getStatus();
                        if (status == 2) {
                            iv_video_status.setVisibility(View.VISIBLE);
                            iv_video_status.setBackgroundResource(R.mipmap.icon_video_no_pass);
                        } else if (status == 0) {
                            iv_video_status.setVisibility(View.VISIBLE);
                            iv_video_status.setBackgroundResource(R.mipmap.icon_video_reviewe);
                        } else {
                            iv_video_status.setVisibility(View.GONE);
                        }
                    }
                    // The declaration badge follows the same status scheme as the audio badge,
                    // while the text is shown and stored whatever its status.
                    editInfo.setDeclaration(profileData.getDeclaration());
                    tv_description_content.setText(profileData.getDeclaration());
                    if (profileData.getDeclaration_status() == 2) {
                        iv_dec_status.setVisibility(View.VISIBLE);
                        iv_dec_status.setBackgroundResource(R.mipmap.icon_video_no_pass);
                    } else if (profileData.getDeclaration_status() == 0) {
                        iv_dec_status.setVisibility(View.VISIBLE);
                        iv_dec_status.setBackgroundResource(R.mipmap.icon_video_reviewe);
                    } else {
                        iv_dec_status.setVisibility(View.GONE);
                    }
                    // An empty server gender falls back to the cached local value before the
                    // mapping below.
                    if (StringUtils.isEmpty(user.getGender())) {
                        tv_gender.setText(userData.getGender());
                    }else {
                        tv_gender.setText(user.getGender());
                    }
                    // Gender is coded from the displayed text: 男 becomes 1 and 女 becomes 2.
                    // Anything else becomes 0 and the text is cleared, which saveProfile then
                    // rejects as unfilled.
                    if ("男".equals(tv_gender.getText().toString())) {
                        editInfo.setGender(1);
                    } else if ("女".equals(tv_gender.getText().toString())) {
                        editInfo.setGender(2);
                    } else {
                        editInfo.setGender(0);
                        tv_gender.setText("");
                    }
                    // An empty birthday shows the prompt text and no sign. Otherwise the slash
                    // date is converted to a Unix-time string and stored as a double.
                    if (StringUtils.isEmpty(user.getBirthday())) {
                        tv_birthday.setText("请选择");
                        tv_constellation.setText("");
                    } else {
                        tv_birthday.setText(user.getBirthday());
                        tv_constellation.setText(DateUtils2.getZodiacSign(user.getBirthday()));
                        editInfo.setBirthday(Double.valueOf(DateUtils2.parseSlashDateToUnixTime(user.getBirthday())));
                    }
                    if (StringUtils.isEmpty(user.getHeight())) {
                        tv_stature.setText("请选择");
                    } else {
                        tv_stature.setText(user.getHeight());
                        // The displayed text is reduced to a number by removing the unit together
                        // with any range suffix. For example, "175CM" gives 175 and "190CM以上"
                        // loses "CM以上" and gives 190.
                        String heightStr = user.getHeight();
                        if (!StringUtils.isEmpty(heightStr)) {
                            String height;
                            if (heightStr.contains("以下")) {
                                height = heightStr.replace("CM以下", "");
                            } else if (heightStr.contains("以上")) {
                                height = heightStr.replace("CM以上", "");
                            } else {
                                height = heightStr.replace("CM", "");
                            }
                            editInfo.setHeight(Integer.valueOf(height));
                        }
                    }
                    if (StringUtils.isEmpty(user.getWeight())) {
                        tv_weight.setText("请选择");
                    } else {
                        tv_weight.setText(user.getWeight());
                        // Same reduction as height, with KG: "60KG" gives 60.
                        String weightStr = user.getWeight();
                        if (!StringUtils.isEmpty(weightStr)) {
                            String weight;
                            if (weightStr.contains("以下")) {
                                weight = weightStr.replace("KG以下", "");
                            } else if (weightStr.contains("以上")) {
                                weight = weightStr.replace("KG以上", "");
                            } else {
                                weight = weightStr.replace("KG", "");
                            }
                            editInfo.setWeight(Integer.valueOf(weight));
                        }
                    }
                    if (StringUtils.isEmpty(user.getEducation())) {
                        tv_education.setText("请选择");
                    } else {
                        tv_education.setText(user.getEducation());
                        String educationStr = user.getEducation();
                        // The code is the 1-based index of the matching option, so a match at
                        // index 2 stores 3. No match leaves editInfo's previous value. The loop
                        // keeps scanning, so a later duplicate would win.
                        for (int i = 0; i < educationOptions.length; i++) {
                            if (educationStr.equals(educationOptions[i])) {
                                editInfo.setEducation(i + 1);
                            }
                        }
                    }
                    // Job, income, house, car, marital status and wanted gender use the same
                    // 1-based lookup against their own option arrays.
                    if (StringUtils.isEmpty(user.getJob())) {
                        tv_profession.setText("请选择");
                    } else {
                        tv_profession.setText(user.getJob());
                        String jobStr = user.getJob();
                        for (int i = 0; i < professionOptions.length; i++) {
                            if (jobStr.equals(professionOptions[i])) {
                                editInfo.setJob(i + 1);
                            }
                        }
                    }
                    if (StringUtils.isEmpty(user.getIncome())) {
                        tv_income.setText("请选择");
                    } else {
                        tv_income.setText(user.getIncome());
                        String incomeStr = user.getIncome();
                        for (int i = 0; i < incomeOptions.length; i++) {
                            if (incomeStr.equals(incomeOptions[i])) {
                                editInfo.setIncome(i + 1);
                            }
                        }
                    }
                    if (StringUtils.isEmpty(user.getHouse())) {
                        tv_addr.setText("请选择");
                    } else {
                        tv_addr.setText(user.getHouse());
                        String houseStr = user.getHouse();
                        for (int i = 0; i < houseOptions.length; i++) {
                            if (houseStr.equals(houseOptions[i])) {
                                editInfo.setHouse(i + 1);
                            }
                        }
                    }
                    if (StringUtils.isEmpty(user.getCar())) {
                        tv_car.setText("请选择");
                    } else {
                        tv_car.setText(user.getCar());
                        String carStr = user.getCar();
                        for (int i = 0; i < carOptions.length; i++) {
                            if (carStr.equals(carOptions[i])) {
                                editInfo.setCar(i + 1);
                            }
                        }
                    }
                    if (StringUtils.isEmpty(user.getMarital_status())) {
                        tv_feeling.setText("请选择");
                    } else {
                        tv_feeling.setText(user.getMarital_status());
                        String feelingStr = user.getMarital_status();
                        for (int i = 0; i < feelingOptions.length; i++) {
                            if (feelingStr.equals(feelingOptions[i])) {
                                editInfo.setMarital_status(i + 1);
                            }
                        }
                    }
                    if (StringUtils.isEmpty(user.getWant_gender())) {
                        tv_hope.setText("请选择");
                    } else {
                        tv_hope.setText(user.getWant_gender());
                        String want_genderStr = user.getWant_gender();
                        for (int i = 0; i < hopeOptions.length; i++) {
                            if (want_genderStr.equals(hopeOptions[i])) {
                                editInfo.setWant_gender(i + 1);
                            }
                        }
                    }
                    // Each tag gets its colour pair from its index modulo 4 before display. The
                    // list object is also handed to the global tag cache and editInfo, so they see
                    // these settings.
                    if (profileData.getTags() != null && profileData.getTags().size() > 0) {
                        lab_tags.setVisibility(View.VISIBLE);
                        for (int i = 0; i < profileData.getTags().size(); i++) {
                            TagsData tagData = profileData.getTags().get(i);
                            tagData.setTextColor(labelColors[i % 4]);
                            tagData.setBackground(labelDrawables[i % 4]);
                        }
                        // Only the first 10 tags are shown, and reaching 10 also hides the
                        // add-label prompt.
                        if (profileData.getTags().size() >= 10) {
                            lab_tags.setLabels(profileData.getTags().subList(0, 10), false);
                            tv_label.setVisibility(View.GONE);
                        } else {
                            tv_label.setVisibility(View.VISIBLE);
                            lab_tags.setLabels(profileData.getTags(), false);
                        }
                        // The global tag list is seeded only when empty, so an existing non-empty
                        // list is kept as is; onResume redraws from it.
                        if (MyApplication.mTags.size() == 0) {
                            MyApplication.mTags.addAll(profileData.getTags());
                        }
                        editInfo.setTags(profileData.getTags());
                    } else {
                        lab_tags.setVisibility(View.GONE);
                    }
                    // Taken after every field above is written, so the baseline equals the loaded
                    // state.
                    snapshotEditInfo();
                }else {
                    // A non-zero ret gets the same retry view as a transport error.
                    loadingView.showFailed(entity.getRet());
                    loadingView.setOnFailedClickListener((v) -> loadProfile());
                }
            }
        });
    }

    /**
     * Grows view_percent from width 0 to the completed share of the tip bar over one second. For
     * example, a 600 px bar at 75 ends at 450 px. Each frame writes the animated value back as the
     * layout width.
     */
    private void animatePercent(int percent) {
        float width = rl_photo_tips.getWidth() * (percent * 1.0f / 100);
        ValueAnimator animator1 = ValueAnimator.ofFloat(0f, width);
        animator1.setTarget(view_percent);
        animator1.setDuration(1000L).start();
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (Float) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view_percent.getLayoutParams();
                layoutParams.width = (int) animatedValue;
                view_percent.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Copies editInfo into originalInfo field by field. Photos get new PhotoInfoEntity objects
     * because editInfo shares its photo objects with photoList, whose sort, url and key change as
     * the user edits; without copies the baseline would move with them. Tags are copied by
     * reference.
     */
    private void snapshotEditInfo(){
        List<PhotoInfoEntity> copyList = new ArrayList<>();
        for (int i = 0; i < editInfo.getPhotos().size(); i++) {
            PhotoInfoEntity photoInfoNew = new PhotoInfoEntity();
            PhotoInfoEntity photoInfo = editInfo.getPhotos().get(i);
            photoInfoNew.setId(photoInfo.getId());
            photoInfoNew.setMaskStatus(photoInfo.getMaskStatus());
            photoInfoNew.setType(photoInfo.getType());
            photoInfoNew.setWidth(photoInfo.getWidth());
            photoInfoNew.setBig_url(photoInfo.getBig_url());
            photoInfoNew.setUrl(photoInfo.getUrl());
            photoInfoNew.setHeight(photoInfo.getHeight());
            photoInfoNew.setSort(photoInfo.getSort());
            copyList.add(photoInfoNew);
        }
        originalInfo.setPhotos(copyList);
        AudioInfoEntity ae = new AudioInfoEntity();
        // The audio baseline is copied only when editInfo holds an audio object.
        if (editInfo.getAudio() != null) {
            ae.setAttach_time(editInfo.getAudio().getAttach_time());
            ae.setUrl(editInfo.getAudio().getUrl());
            ae.setTxt(editInfo.getAudio().getTxt());
            originalInfo.setAudio(ae);
        }
        originalInfo.setJob(editInfo.getJob());
        originalInfo.setBirthday(editInfo.getBirthday());
        originalInfo.setCar(editInfo.getCar());
        originalInfo.setDeclaration(editInfo.getDeclaration());
        originalInfo.setEducation(editInfo.getEducation());
        originalInfo.setHeight(editInfo.getHeight());
        originalInfo.setHouse(editInfo.getHouse());
        originalInfo.setIncome(editInfo.getIncome());
        originalInfo.setMarital_status(editInfo.getMarital_status());
        originalInfo.setSync_avatar(editInfo.getSync_avatar());
        originalInfo.setPrivacy_status(editInfo.getPrivacy_status());
        originalInfo.setWeight(editInfo.getWeight());
        originalInfo.setTags(editInfo.getTags());
        originalInfo.setGender(editInfo.getGender());
        originalInfo.setBasicModify(editInfo.isBasicModify());
    }

    /**
     * A long press starts dragging the pressed cell, with a 70 ms vibration. A tap on the
     * placeholder opens the gallery-or-camera chooser, and taps on photos do nothing here.
     */
    private void setupPhotoTouch(){
        rv_content.addOnItemTouchListener(new RecyclerTouchListener(rv_content) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                if (!CONST_ADD.equals(photoList.get(photoList.size() - 1))) {
                    //该holder开始拖拽
                    dragHelper.startDrag(vh);
                    VibrateUtil.vibrate(EditPersonInfoActivity.this, 70L);
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                //处理点击事件
                PhotoInfoEntity item = photoList.get(viewHolder.getLayoutPosition());
                // The button listeners are reassigned on every show, and each dismisses the
                // chooser before starting the album or camera flow.
                if (CONST_ADD.equals(item.getUrl())) {
                    photoChoiceDialog.show();
                    photoChoiceDialog.getGalleryButton().setOnClickListener((v) -> {
                        photoChoiceDialog.dismiss();
                        openAlbum();
                    });
                    photoChoiceDialog.getTakePictureButton().setOnClickListener((v) -> {
                        photoChoiceDialog.dismiss();
                                // The camera opens only if PermissionHelper reports the permission
                                // as granted; otherwise this handler does nothing more.
                                if (PermissionHelper.checkCameraPermission(EditPersonInfoActivity.this)) {
                                    openCamera();
                                }
                    });
                }
            }
        });
    }

    /**
     * 打开相机
     */
    private void openCamera(){
        // Requires mounted external storage and an app that handles image capture, and shows a
        // toast when either is missing. Any exception is only logged.
        try {
            //检查sd卡
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                //判断是否有相机
                if (intent.resolveActivity(getPackageManager()) != null) {
                    // The target path is saved in preferences under "temppath" because the camera
                    // result may carry no data. In that case onActivityResult and startCrop fall
                    // back to this path.
                    String mTmpFile = FileUtils2.createMediaFile(this).getAbsolutePath();
                    LogUtil.logDebug("openCamera", "mTmpFile==>" + mTmpFile);
                    AppPrefs.setString("temppath", mTmpFile);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTmpFile)));
                        startActivityForResult(intent, 1203);
                    } else {
                        ContentValues contentValues =
                                new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, mTmpFile);
                        Uri uri = context.getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                contentValues);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, 1203);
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

    /**
     * Clears the global selection, then allows 12 minus the current photo count, where size() - 1
     * skips the placeholder: 4 photos plus the placeholder leave 8. The result returns as request
     * 1201. If starting the picker throws, the activity finishes.
     */
    private void openAlbum(){
        try {
            MyApplication.getmSeletedImg().clear();
            int currentNum = photoList.size() - 1;
            Intent intent = new Intent(EditPersonInfoActivity.this, PhotoActivity.class);
            int avalible = 12 - currentNum;
            intent.putExtra("PHOTO_NUM", avalible);
            startActivityForResult(intent, 1201);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Routes taps by view id. Picker rows pass a type number that matches the field
     * onEvent(MediaInfo) updates for that number, for example 6 for house and 17 for gender.
     */
    @OnClick
    public void onClick(View view){
        switch (view.getId()){
            case R.id.fl_sync_avatar:
            case R.id.tv_check_text:
                // The checkbox image's visibility is the current state. GONE means off, so a tap
                // turns it on, and the other way round.
                if (iv_sync_select.getVisibility() == View.GONE) {
                    iv_sync_select.setVisibility(View.VISIBLE);
                    syncAvatarFlag = 1;
                    tv_check_text.setTextColor(
                            getResources().getColor(R.color.color_507daf));
                } else {
                    syncAvatarFlag = 0;
                    iv_sync_select.setVisibility(View.GONE);
                    tv_check_text.setTextColor(
                            getResources().getColor(R.color.color_bbbbbb));
                }
                editInfo.setSync_avatar(syncAvatarFlag);
                break;
            case R.id.ll_save:
                saveProfile();
                break;
            case R.id.rl_finish:
                confirmExit();
                break;
            case R.id.rl_head:
                Intent intent2 = new Intent(this, PersonDetailActivity.class);
                intent2.putExtra("detail", 2);
                startActivity(intent2);
                break;
            case R.id.tv_audio:
                openAudioRecord();
                break;
            case R.id.ll_tags:
            case R.id.tv_label:
                startActivity(new Intent(EditPersonInfoActivity.this, CharacterTagsActivity.class));
                break;
            case R.id.rl_addr:
                showOptionPicker(R.array.house, 6);
                break;
            case R.id.rl_birthday:
                showBirthdayPicker();
                break;
            case R.id.rl_car:
                showOptionPicker(R.array.car, 7);
                break;
            case R.id.rl_declaration:
                Intent intent = new Intent(context, DeclarationActivity.class);
                intent.putExtra("DECLARATION", tv_description_content.getText().toString());
                startActivity(intent);
                break;
            case R.id.rl_education:
                showOptionPicker(R.array.education, 3);
                break;
            case R.id.rl_feeling:
                showOptionPicker(R.array.feeling, 8);
                break;
            case R.id.rl_gender:
                showOptionPicker(R.array.gender, 17);
                break;
            case R.id.rl_hope:
                showOptionPicker(R.array.hope, 9);
                break;
            case R.id.rl_income:
                showOptionPicker(R.array.income, 5);
                break;
            case R.id.rl_profession:
                showOptionPicker(R.array.profession, 4);
                break;
            case R.id.rl_stature:
                showOptionPicker(R.array.stature, 1);
                break;
            case R.id.rl_weight:
                showOptionPicker(R.array.weight, 2);
                break;
            default:
                break;
        }
    }

    /**
     * A new dialog is built per tap; the type tells it which field the choice belongs to.
     */
    private void showOptionPicker(int optionsRes, int type){
        optionPicker = new ListChoiceDialog(this, optionsRes);
        optionPicker.showWithType(type);
    }

    /**
     * Passes the loaded audio to the recorder and opens it only once the profile has loaded;
     * before that the tap does nothing.
     */
    private void openAudioRecord(){
        Intent intent = new Intent(this, RecordAudioActivity.class);
        if (profileData != null) {
            intent.putExtra("audio", profileData.getAudio());
            startActivity(intent);
        }
    }

    /**
     * Works only for a logged-in user. The row is made unclickable while the dialog is up so
     * repeated taps cannot stack dialogs, and the dialog's dismiss listener re-enables it.
     */
    private void showBirthdayPicker(){
        if (UserManager.getInstance().isLogin()) {
            rl_birthday.setClickable(false);
            showDatePicker(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The choice is handled only while the picker view is still shown.
                    if (view.isShown()) {
                        try {
                            // Builds a zero-padded yyyy/MM/dd string from the 0-based month. For
                            // example, year 1990, month index 2 and day 5 give "1990/03/05".
                            String yearStr = "" + year + "/";
                            String monthStr;
                            if ((monthOfYear + 1) < 10) {
                                monthStr = yearStr + "0" + (monthOfYear + 1) + "/";
                            } else {
                                monthStr = yearStr + (monthOfYear + 1) + "/";
                            }
                            String dayOfMonthStr;
                            if (dayOfMonth < 10) {
                                dayOfMonthStr = monthStr + "0" + dayOfMonth;
                            } else {
                                dayOfMonthStr = monthStr + dayOfMonth;
                            }
                            // Age is the difference of years only, ignoring month and day. Under
                            // 16 or over 100, the cached user birthday is restored in the text,
                            // the sign and editInfo, with a toast. If no cached birthday exists,
                            // nothing changes and no toast appears.
                            int age = DateUtils2.getCurrentYear() - year;
                            if (age < 16) {
                                if (!StringUtils.isEmpty(userData.getBirthday())) {
                                    tv_birthday.setText(userData.getBirthday());
                                    tv_constellation.setText(DateUtils2.getZodiacSign(userData.getBirthday()));
                                    String birthday2 = userData.getBirthday().replace("-", "/");
                                    editInfo.setBirthday(Double.valueOf(DateUtils2.parseSlashDateToUnixTime(birthday2)));
                                    Toast.makeText(context, R.string.age_message_16, Toast.LENGTH_LONG).show();
                                }
                            } else if (age > 100) {
                                if (!StringUtils.isEmpty(userData.getBirthday())) {
                                    tv_birthday.setText(userData.getBirthday());
                                    tv_constellation.setText(DateUtils2.getZodiacSign(userData.getBirthday()));
                                    String birthday2 = userData.getBirthday().replace("-", "/");
                                    editInfo.setBirthday(Double.valueOf(DateUtils2.parseSlashDateToUnixTime(birthday2)));
                                    Toast.makeText(context, R.string.age_message_100, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                tv_birthday.setText(dayOfMonthStr);
                                tv_constellation.setText(DateUtils2.getZodiacSign(dayOfMonthStr));
                                editInfo.setBirthday(Double.valueOf(DateUtils2.parseSlashDateToUnixTime(dayOfMonthStr)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * After a drag ends, the reordered grid list, placeholder included, is written to the cache
     * under "items".
     */
    @Override
    public void onFinishDrag() {
        //缓存拖拽后的照片列表
        CacheManager.get(EditPersonInfoActivity.this)
                .put("items",(ArrayList) photoList);
    }

    /**
     * Seeds the dialog from the shown birthday. A time part after T is dropped, and an empty value
     * uses today. Year, month and day are read at offsets 0-4, 5-7 and 8-10, which fits both
     * "1990-03-05" and "1990/03/05". A year of 1970 becomes the current year minus 23. Parse
     * failures are logged and no dialog appears.
     */
    private void showDatePicker(DatePickerDialog.OnDateSetListener listener) {
        String dateString = tv_birthday.getText().toString();
        try {
            //YYYY-MM-DD
            dateString = stripTime(dateString);
            if (TextUtils.isEmpty(dateString)) {
                dateString = formatDate(new Date());
            }
            String year = dateString.substring(0, 4);
            if (year.equals("1970")) {
                year = "" + (DateUtils2.getCurrentYear() - 23);
            }
            String month = dateString.substring(5, 7);
            String day = dateString.substring(8, 10);
            int iYear = Integer.parseInt(year);
            int iMonth = Integer.parseInt(month) - 1;
            int iDay = Integer.parseInt(day);
            showDatePickerDialog(listener, iYear, iMonth, iDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dates after today cannot be picked, and dismissing the dialog makes the birthday row
     * clickable again.
     */
    private void showDatePickerDialog(DatePickerDialog.OnDateSetListener listener, int iYear, int iMonth, int iDay) {
        DatePickerDialog dateDialog = new DatePickerDialog(context, listener, iYear, iMonth, iDay);
        dateDialog.getDatePicker().setMaxDate(new Date().getTime());
        dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                rl_birthday.setClickable(true);
            }
        });
        dateDialog.show();
    }

    /**
     * "1990-03-05T08:00:00" becomes "1990-03-05"; text without T is returned unchanged.
     */
    private static String stripTime(String s) {
        try {
            if (s.contains("T")) {
                s = s.substring(0, s.indexOf("T"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Formats as yyyy-MM-dd, the layout showDatePicker slices; returns an empty string if
     * formatting fails.
     */
    private static String formatDate(Date date) {
        SimpleDateFormat formatter;
        String dateStr = "";
        try {
            formatter = new SimpleDateFormat("yyyy-MM-dd");
            dateStr = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }


    /**
     * Only RESULT_OK results are handled, so cancelled picks, shots and crops leave the grid
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1201 is the album result and 1202 the crop result; both read their images from
                // the global selection list.
                case 1201:
                case 1202:
                    // The sync prompt appears once. The preference is set to 1 as soon as the
                    // dialog is shown, before any button is pressed.
                    if (AppPrefs.getInstance().getFirstEnterEdit() == 0) {
                        TitledDialog titledDialog = new TitledDialog(context);
                        titledDialog.showWithTitle("提示", "交友封面照片同步至头像，听说会增加异性缘哦~是否同步？", "同步", "取消");
                        titledDialog.setCanceledOnTouchOutside(false);
                        titledDialog.getCancelButton().setOnClickListener((view) -> titledDialog.dismiss());
                        titledDialog.getOkButton().setOnClickListener((view) -> {
                            titledDialog.dismiss();
                            iv_sync_select.setVisibility(View.VISIBLE);
                            syncAvatarFlag = 1;
                            editInfo.setSync_avatar(syncAvatarFlag);
                            tv_check_text.setTextColor(
                                    getResources().getColor(R.color.color_507daf));
                        });
                        AppPrefs.getInstance().setFirstEnterEdit(1);
                    }
                    MyApplication.getInstance();
                    List<String> seletedImage = MyApplication.getmSeletedImg();
                    try {
                        for (int i = 0; i < seletedImage.size(); i++) {
                            PhotoInfoEntity photoInfoEntity = new PhotoInfoEntity();
                            String absolutePath;
                            if (!seletedImage.get(i).contains("file:")) {
                                absolutePath = "file://" + seletedImage.get(i);
                            } else {
                                absolutePath = seletedImage.get(i);
                            }
                            photoInfoEntity.setLoaclUrl(absolutePath);
                            photoInfoEntity.setType(0);
                            photoInfoEntity.setSort(photoList.size());
                            photoList.add(photoList.size() - 1, photoInfoEntity);
                        }
                        // More than 12 entries means 12 photos plus the placeholder, so the last
                        // entry, the placeholder, is dropped and the tip hidden.
                        if (photoList.size() > 12) {
                            photoList.remove(photoList.size() - 1);
                            rl_photo_tips.setVisibility(View.GONE);
                        } else {
                            rl_photo_tips.setVisibility(View.VISIBLE);
                        }
                        // Adding photos resets sync to off. A tap on the prompt's sync button
                        // comes later and turns it back on.
                        if (photoList.size() > 1) {
                            tv_fengmian.setVisibility(View.VISIBLE);
                            syncAvatarFlag = 0;
                            editInfo.setSync_avatar(syncAvatarFlag);
                            iv_sync_select.setVisibility(View.GONE);
                            tv_check_text.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                        } else {
                            tv_fengmian.setVisibility(View.GONE);
                        }
                        ll_set_header.setVisibility(View.VISIBLE);
                        photoAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1203:
                    // Camera result: the Uri returned in the data is preferred, otherwise the path
                    // openCamera saved in "temppath", and the image then goes to cropping.
                    Uri outputUri = null;
                    if (data != null && data.getData() != null) {
                        outputUri = data.getData();
                    }
                    if (outputUri == null) {
                        String path = AppPrefs.getString("temppath", "");
                        outputUri = Uri.fromFile(new File(path));
                    }
                    startCrop(outputUri);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resolves a file path from the Uri, falling back to "temppath". If the EXIF data says the
     * image is rotated, a screen-sized decoded copy is rotated and written as a quality-100 JPEG
     * over the temp file, and that file is cropped instead. The crop screen returns as request
     * 1202.
     */
    private void startCrop(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, "无法裁剪", Toast.LENGTH_SHORT).show();
            return;
        }
        String path = ImageUtils.getRealPathFromUri(this, uri);
        String temppath = AppPrefs.getString("temppath", "");
        if (path == null) {
            path = temppath;
        }
        int degree = ImageUtil.getExifRotation(path);
        if (degree != 0) {
            File temp = new File(temppath);
            Bitmap bitmap = ImageUtil.decodeSampledBitmap(path, DensityUtil.getScreenWidth(this),
                    DensityUtil.getScreenHeight(this));
            bitmap = ImageUtil.rotateBitmap(bitmap, degree);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(temp));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            path = temppath;
        }
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("isPhoto", "photo");
        startActivityForResult(intent, 1202);
    }

    /**
     * Applies MediaInfo events received on the application bus. The type selects the field, the
     * title is the display text and the count is the field's code.
     */
    public void onEvent(MediaInfo event) {
        switch (event.getType()) {
            case 1:
                tv_stature.setText(event.getTitle());
                // The first stature option stores the fixed value 149 instead of a parsed number.
                // Other titles lose their unit and any "以上" suffix, so "180CM" gives 180.
                if (event.getCount() == 1) {
                    editInfo.setHeight(149);
                } else {
                    editInfo.setHeight(Integer.valueOf(event.getTitle().replace("CM以上", "").replace("CM", "")));
                }
                break;
            case 2:
                tv_weight.setText(event.getTitle());
                // Weight works the same way, with 39 stored for the first option.
                if (event.getCount() == 1) {
                    editInfo.setWeight(39);
                } else {
                    editInfo.setWeight(Integer.valueOf(event.getTitle().replace("KG以上", "").replace("KG", "")));
                }
                break;
            case 3:
                tv_education.setText(event.getTitle());
                editInfo.setEducation(event.getCount());
                break;
            case 4:
                tv_profession.setText(event.getTitle());
                editInfo.setJob(event.getCount());
                break;
            case 5:
                tv_income.setText(event.getTitle());
                editInfo.setIncome(event.getCount());
                break;
            case 6:
                tv_addr.setText(event.getTitle());
                editInfo.setHouse(event.getCount());
                break;
            case 7:
                tv_car.setText(event.getTitle());
                editInfo.setCar(event.getCount());
                break;
            case 8:
                tv_feeling.setText(event.getTitle());
                editInfo.setMarital_status(event.getCount());
                break;
            case 9:
                tv_hope.setText(event.getTitle());
                editInfo.setWant_gender(event.getCount());
                break;
            case 10:
                tv_description_content.setText(event.getTitle());
                editInfo.setDeclaration(event.getTitle());
                break;
            // Photo removal. An id other than "0" in the title is appended to deletedPhotoIds.
            // editInfo's photos are then rebuilt from photoList without the placeholder and
            // renumbered from 1, and the tip and cover label follow the new count.
            case 11:
                if (!"0".equals(event.getTitle())) {
                    deletedPhotoIds.append(event.getTitle()).append(",");
                }
                editInfo.setPhoto_del_ids(deletedPhotoIds.toString());
                if (photoList.size() == 1 && CONST_ADD.equals(photoList.get(0).getUrl())) {
                    ll_set_header.setVisibility(View.GONE);
                }
                editInfo.getPhotos().clear();
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity photoInfoEntity = photoList.get(i);
                    if (!CONST_ADD.equals(photoInfoEntity.getUrl())) {
                        photoInfoEntity.setSort(i + 1);
                        editInfo.getPhotos().add(photoInfoEntity);
                    }
                }
                if(editInfo.getPhotos().size() == 12){
                    rl_photo_tips.setVisibility(View.GONE);
                }else {
                    rl_photo_tips.setVisibility(View.VISIBLE);
                }
                if (editInfo.getPhotos().size() == 0) {
                    tv_fengmian.setVisibility(View.GONE);
                } else {
                    tv_fengmian.setVisibility(View.VISIBLE);
                }
                break;
            case 12:
                editInfo.getPhotos().clear();
                PhotoInfoEntity photoInfo = event.getPhotoInfo();
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity temp = photoList.get(i);
                    if (!StringUtils.isEmpty(temp.getLoaclUrl()) && temp.getLoaclUrl().replace("file://", "").equals(photoInfo.getLoaclUrl().replace("file://", ""))) {
                        temp.setUrl(photoInfo.getUrl());
                        temp.setKey(photoInfo.getKey());
                        temp.setId(0);
                        temp.setWidth(photoInfo.getWidth());
                        temp.setHeight(photoInfo.getHeight());
                    }
                }
                if (CONST_ADD.equals(photoList.get(photoList.size() - 1).getUrl())) {
                    editInfo.getPhotos().addAll(photoList.subList(0, photoList.size() - 1));
                } else {
                    editInfo.getPhotos().addAll(photoList);
                }
                break;
            // Rebuilds editInfo's photos in grid order, renumbering sort from 1 and skipping the
            // placeholder.
            case 13:
                editInfo.getPhotos().clear();
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity photoInfoEntity = photoList.get(i);
                    if (!CONST_ADD.equals(photoInfoEntity.getUrl())) {
                        photoInfoEntity.setSort(i + 1);
                        editInfo.getPhotos().add(photoInfoEntity);
                    }
                }
                break;
            case 14:
                ll_set_header.setVisibility(View.GONE);
                break;
            case 15:
                // Replaces editInfo's audio. submitEditInfo compares its url with the baseline to
                // decide whether the audio changed.
                editInfo.setAudio(event.getAudioInfo());
                break;
            case 17:
                tv_gender.setText(event.getTitle());
                editInfo.setGender(event.getCount());
                break;
            // Basic details changed: avatar, signature, gender text and birthday are refreshed.
            // The birthday also replaces the baseline in originalInfo, so hasChanges does not
            // count it as an unsaved edit.
            case 18:
                BasicInfoEntity basicInfoEntity = event.getBasicInfo();
                if (!StringUtils.isEmpty(basicInfoEntity.getHeader())) {
                    ImageUtil.loadImage(context, img_head, basicInfoEntity.getHeader() + "");
                }
                if (StringUtils.isEmpty(basicInfoEntity.getSign())) {
                    tv_signature.setText("暂无签名");
                } else {
                    tv_signature.setText(basicInfoEntity.getSign());
                }
                tv_gender.setText(basicInfoEntity.getSex());
                if (!StringUtils.isEmpty(basicInfoEntity.getBirthday())) {
                    String birthday = basicInfoEntity.getBirthday().replace("-", "/");
                    tv_birthday.setText(birthday);
                    originalInfo.setBirthday(Double.valueOf(DateUtils2.parseSlashDateToUnixTime(birthday)));
                    tv_constellation.setText(DateUtils2.getZodiacSign(birthday));
                }
                break;
            // Photo upload failure. The spinner is dismissed and the toast shown only if the
            // spinner was still up.
            case 19:
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        Toast.makeText(this, "上传交友照片失败", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pairs with the bus registration in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Redraws the tag chips from the global tag list each time the screen returns, capped at 10 as
     * in handleProfile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.mTags.size() > 0) {
            lab_tags.setVisibility(View.VISIBLE);
            if (MyApplication.mTags.size() >= 10) {
                tv_label.setVisibility(View.GONE);
                lab_tags.setLabels(MyApplication.mTags.subList(0, 10), false);
            } else {
                lab_tags.setLabels(MyApplication.mTags, false);
                tv_label.setVisibility(View.VISIBLE);
            }
        } else {
            lab_tags.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same unsaved-changes check as the close button.
        confirmExit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A successful save rebuilds the share list, so it is cleared when the screen leaves the
        // foreground.
        shareImageList.clear();
    }

    /**
     * Finishes at once when nothing changed. Otherwise a dialog asks: its OK button only closes
     * the dialog and keeps editing. Its cancel button discards the session's image selection and
     * any recorded audio file, then finishes.
     */
    private void confirmExit(){
        if (hasChanges()) {
            TitledDialog titledDialog = new TitledDialog(this);
            titledDialog.showWithTitle("提示", "放弃编辑后，本次编辑的内容将会丢失，确定放弃？",
                    "取消", "确定");
            titledDialog.getOkButton().setOnClickListener((view) -> {
                        titledDialog.dismiss();
                    }
            );
            titledDialog.getCancelButton().setOnClickListener((view) -> {
                        titledDialog.dismiss();
                        //添加选择图片后放弃编辑，需清空selectedImages
                        MyApplication.getmSeletedImg().clear();
                        try {
                            // The audio recording path kept in preferences is deleted from disk
                            // and cleared. An error while doing so still finishes the activity.
                            String audioFile_restore = AppPrefs.getInstance().getAudioRecordPath();
                            if (!StringUtils.isEmpty(audioFile_restore)) {
                                File audioFile_resotre_file = new File(audioFile_restore);
                                if (audioFile_resotre_file.exists()) {
                                    audioFile_resotre_file.delete();
                                    AppPrefs.getInstance().setAudioRecordPath("");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                        }
                        EditPersonInfoActivity.this.finish();
                    }
            );
        } else {
            finish();
        }
    }

    /**
     * Returns true if any tracked field differs from the baseline. These are photo count and ids,
     * declaration, displayed birthday, audio url, gender, height, weight and education. Job,
     * income, house, car, marital status, privacy status and the basic-modify flag are tracked
     * too. Every check runs, with no early return.
     */
    private boolean hasChanges() {
        boolean hasChanges = false;
        List<PhotoInfoEntity> photoOriList = originalInfo.getPhotos();
        List<PhotoInfoEntity> photoCurrentList = editInfo.getPhotos();
        // With equal counts, ids are compared position by position, so reordering photos with
        // different ids counts as a change.
        if (photoOriList.size() != photoCurrentList.size()) {
            hasChanges = true;
        } else {
            for (int i = 0; i < photoOriList.size(); i++) {
                PhotoInfoEntity photoInfoEntity = photoOriList.get(i);
                PhotoInfoEntity photoInfoOriEntity = photoCurrentList.get(i);
                if (photoInfoEntity.getId() != photoInfoOriEntity.getId()
                        ) {
                    hasChanges = true;
                }
            }
        }
        // Null declarations are normalised to "" on both objects before equals, which also stores
        // the empty value in them.
        if (editInfo.getDeclaration() == null) {
            editInfo.setDeclaration("");
        }
        if (originalInfo.getDeclaration() == null) {
            originalInfo.setDeclaration("");
        }
        if (!editInfo.getDeclaration().equals(originalInfo.getDeclaration())) {
            hasChanges = true;
        }
        // The displayed birthday is converted back to a Unix-time string and compared numerically
        // with the baseline; an empty conversion is treated as 0.
        if (!StringUtils.isEmpty(tv_birthday.getText().toString())) {
            // 日期后台需要的时间戳
            String birthday = DateUtils2.parseSlashDateToUnixTime(tv_birthday.getText().toString());
            if (StringUtils.isEmpty(birthday)) {
                birthday = "0";
            }
            if (originalInfo.getBirthday() != Double.valueOf(birthday)) {
                hasChanges = true;
            }
        }
        // Audio counts as changed when a baseline url differs from the current one, or when audio
        // exists with no baseline. A null current audio against an existing baseline is not
        // flagged by this check.
        if (originalInfo.getAudio() != null) {
            String audio = originalInfo.getAudio().getUrl();
            if (editInfo.getAudio() != null) {
                String audioInfo = editInfo.getAudio().getUrl();
                if (!audio.equals(audioInfo)) {
                    hasChanges = true;
                }
            }
        } else {
            if (editInfo.getAudio() != null) {
                hasChanges = true;
            }
        }
        if (editInfo.getGender() != originalInfo.getGender()) {
            hasChanges = true;
        }
        if (editInfo.getHeight() != originalInfo.getHeight()) {
            hasChanges = true;
        }
        if (editInfo.getWeight() != originalInfo.getWeight()) {
            hasChanges = true;
        }
        if (editInfo.getEducation() != originalInfo.getEducation()) {
            hasChanges = true;
        }
        if (editInfo.getJob() != originalInfo.getJob()) {
            hasChanges = true;
        }
        if (editInfo.getIncome() != originalInfo.getIncome()) {
            hasChanges = true;
        }
        if (editInfo.getHouse() != originalInfo.getHouse()) {
            hasChanges = true;
        }
        if (editInfo.getCar() != originalInfo.getCar()) {
            hasChanges = true;
        }
        if (editInfo.getMarital_status() != originalInfo.getMarital_status()) {
            hasChanges = true;
        }
        if (editInfo.getPrivacy_status() != originalInfo.getPrivacy_status()) {
            hasChanges = true;
        }
        if (editInfo.isBasicModify()) {
            hasChanges = true;
        }
        return hasChanges;
    }

    /**
     * Checks the required data in order (photos, gender, birthday, height) and shows a toast for
     * the first one missing. Otherwise it shows the spinner and either syncs the first photo as
     * the avatar first or goes straight to uploadPhotos.
     */
    private void saveProfile() {
        if (photoList.size() == 1 && CONST_ADD.equals(photoList.get(0).getUrl())) {
            Toast.makeText(this, "交友照片没有上传哦！", Toast.LENGTH_LONG).show();
        } else if (editInfo.getGender() == 0) {
            Toast.makeText(this, "性别没有填写哦！", Toast.LENGTH_LONG).show();
        } else if (editInfo.getBirthday() == 0) {
            Toast.makeText(this, "生日没有填写哦！", Toast.LENGTH_LONG).show();
        } else if (editInfo.getHeight() == 0) {
            Toast.makeText(this, "身高没有填写哦！", Toast.LENGTH_LONG).show();
        } else {
            progressDialog.show();
            if (editInfo.getSync_avatar() == 1) {
                PhotoInfoEntity photo = photoList.get(0);
                String photoUrl = photo.getLoaclUrl();
                if (StringUtils.isEmpty(photo.getBig_url()) && !CONST_ADD.equals(photo.getUrl())) {
                    if (photoUrl.endsWith(".gif")) {
                        progressDialog.dismiss();
                        Toast.makeText(context, "头像不能为动图", Toast.LENGTH_LONG).show();
                    } else {
                        if (photoUrl.contains("file://")) {
                            MyApplication.setSync_avatar_path(photoUrl
                                    .replace("file://", ""));
                        }
                        Intent intent = new Intent(context, UpLoadService.class);
                        intent.putExtra("type", 7);
                        intent.putExtra("from_type", "type_edit");
                        startService(intent);
                    }
                } else {
                    // A photo with an http big_url is first downloaded to the temp directory, and
                    // the downloaded path is uploaded the same way. A download error only
                    // dismisses the spinner.
                    if (photo.getBig_url().contains("http")) {
                        if (photo.getBig_url().contains(".gif")) {
                            progressDialog.dismiss();
                            Toast.makeText(context, "头像不能为动图", Toast.LENGTH_LONG).show();
                        } else {
                            ImageLoader.getInstance().download(
                                    photo.getBig_url(), AppConfig.TEMP_DIR, new ResultCallback2<String>() {
                                        @Override
                                        public void onError(Request request, Exception e, int code) {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onSuccess(String response) {
                                            MyApplication.setSync_avatar_path(response);
                                            Intent intent = new Intent(context, UpLoadService.class);
                                            intent.putExtra("type", 7);
                                            intent.putExtra("from_type", "type_edit");
                                            startService(intent);
                                        }
                                    });
                        }
                    }
                }
            } else {
                uploadPhotos();
            }
        }
    }

    /**
     * If any grid entry lacks a storage key, UpLoadService starts as type 5 and
     * checkUploadThenSubmit begins its repeated check. Otherwise the edits are submitted at once.
     */
    private void uploadPhotos(){
        boolean needUpload = false;
        for (int i = 0; i < photoList.size(); i++) {
            PhotoInfoEntity photoEntity = photoList.get(i);
            if (StringUtils.isEmpty(photoEntity.getKey())) {
                needUpload = true;
                break;
            }
        }
        if (needUpload) {
            Intent uploadService = new Intent(context, UpLoadService.class);
            uploadService.putExtra("type", 5);
            startService(uploadService);
            checkUploadThenSubmit();
        } else {
            submitEditInfo();
        }
    }

    /**
     * Ready means editInfo lists as many photos as the grid holds, not counting a trailing
     * placeholder, and each has a key. For example, a grid of 3 photos plus the placeholder needs
     * 3 keyed entries. When not ready, message 1 is queued and refreshHandler calls this method
     * again.
     */
    private void checkUploadThenSubmit() {
        boolean noUpload = editInfo.getPhotos().size() == 0;
        if (photoList.size() > 0) {
            if (CONST_ADD.equals(photoList.get(photoList.size() - 1).getUrl())) {
                noUpload = photoList.size() - 1 == editInfo.getPhotos().size();
            } else {
                noUpload = photoList.size() == editInfo.getPhotos().size();
            }
        }
        for (int i = 0; i < editInfo.getPhotos().size(); i++) {
            PhotoInfoEntity photoInfoEntity = editInfo.getPhotos().get(i);
            if (StringUtils.isEmpty(photoInfoEntity.getKey())) {
                noUpload = false;
                break;
            }
        }
        if (noUpload) {
            submitEditInfo();
        } else {
            refreshHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Empty declarations become "" so equals can run. Two flags then tell the save request whether
     * the declaration changed and whether the audio was added, removed or got a different url.
     */
    private void submitEditInfo(){
        if (StringUtils.isEmpty(originalInfo.getDeclaration())) {
            originalInfo.setDeclaration("");
        }
        if (StringUtils.isEmpty(editInfo.getDeclaration())) {
            editInfo.setDeclaration("");
        }

        boolean declarationChanged = !originalInfo.getDeclaration().equals(editInfo.getDeclaration());

        boolean audioChanged;
        if (originalInfo.getAudio() == null) {
            audioChanged = editInfo.getAudio() != null;
        } else {
            audioChanged = editInfo.getAudio() == null ||
                    !originalInfo.getAudio().getUrl().equals(editInfo.getAudio().getUrl());
        }

        photoSaveRequest.saveEditInfo(declarationChanged, audioChanged, editInfo, new ResultCallback2<PhotoBackEntity>() {
            @Override
            public void onSuccess(PhotoBackEntity response) {
                handleSaveResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            // On ret 0, the saved gender and the displayed birthday are written to the in-memory
            // user and the local UserDataEntity row. Profile, Banner and Route events are then
            // posted on the bus.
            public void handleSaveResult(PhotoBackEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    UserManager.getInstance().getUserData().setGender(editInfo.getGender());
                    new Update(UserDataEntity.class).set("gender = ? ",
                            editInfo.getGender())
                            .where("uid = ? ", userData.getUid())
                            .execute();
                    MyApplication.getBus().post(new Profile());
                    UserManager.getInstance().getUserData()
                            .setBirthday(tv_birthday.getText().toString());
                    new Update(UserDataEntity.class).set("birthday = ? ",
                            tv_birthday.getText().toString())
                            .where("uid = ? ", userData.getUid())
                            .execute();
                    MyApplication.getBus().post(new Banner());
                    MyApplication.getBus().post(new Route());
                    // Any photo with id 0, which case 12 sets when an upload completes, counts as
                    // newly added and leads to the share prompt.
                    boolean photoUpdate = false;
                    for (int i = 0; i < editInfo.getPhotos().size(); i++) {
                        PhotoInfoEntity photoInfoEntity = editInfo.getPhotos().get(i);
                        if (photoInfoEntity.getId() == 0) {
                            photoUpdate = true;
                            break;
                        }
                    }
                    shareImageList.clear();
                    List<PhotoBackData> photoBackList = entity.getData().getAll_photos();
                    // At most nine server photo URLs get size info appended. A URL already holding
                    // "?" gets "/width/W/height/H", otherwise "?width/W/height/H" is added, so
                    // "a.jpg" at 800 by 600 becomes "a.jpg?width/800/height/600".
                    for (PhotoBackData backData : photoBackList) {
                        if (shareImageList.size() < 9) {
                            if (backData.getBig_url().contains("?")) {
                                shareImageList.add(backData.getBig_url() + "/width/" +
                                        backData.getWidth() + "/height/" +
                                        backData.getHeight());
                            } else {
                                shareImageList.add(backData.getBig_url() + "?width/" +
                                        backData.getWidth() + "/height/" +
                                        backData.getHeight());
                            }
                            LogUtil.logVerbose("shareList url:"+backData.getBig_url() + "width/" +
                                    backData.getWidth() + "/height/" +
                                    backData.getHeight());
                        }
                    }
                    if (needRefreshList) {
                        MyApplication.getBus().post(new TopicTag());
                        needRefreshList = false;
                    }
                    LogUtil.logVerbose("edit flag:" + photoUpdate);
                    // With new photos, the user may share them on the publish screen, which closes
                    // this one. Declining follows the same entryType routing as the branch without
                    // new photos.
                    if (photoUpdate) {
                        TitledDialog tipsDialog = new TitledDialog(context);
                        tipsDialog.showWithTitle("提示",
                                "资料更新成功，是否分享动态到"+getResources().
                        getString(R.string.pai_name)+"？",
                                "分享", "取消");
                        tipsDialog.setCanceledOnTouchOutside(false);
                        tipsDialog.getCancelButton().setOnClickListener((view1) -> {
                                    tipsDialog.dismiss();
                                    if (entryType == 1){
                                        Intent intent = new Intent(context, PaiFriendActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else if(entryType == 2){
                                        finish();
                                    }  else if(entryType == 3){
                                        finish();
                                    }
                                }
                        );
                        tipsDialog.getOkButton().setOnClickListener((view1) -> {
                            tipsDialog.dismiss();
                            //分享动态
                            Intent paiPublish = new Intent(context, PaiPublishActivity.class);
                            paiPublish.putCharSequenceArrayListExtra("share_img_list", shareImageList);
                            paiPublish.putExtra("share_text", entity.getData().getShare_txt());
                            startActivity(paiPublish);
                            EditPersonInfoActivity.this.finish();
                        });
                    } else {
                        if (entryType == 1){
                            Intent intent = new Intent(context, PaiFriendActivity.class);
                            startActivity(intent);
                            finish();
                        } else if(entryType == 3){
                            finish();
                        } else if(entryType == 2){
                            finish();
                        }
                    }
                    //保存成功后，清空token
                    MyApplication.getInstance();
                    // Tokens and allowed domains cached in MyApplication are cleared after a
                    // successful save, as the avatar path also does.
                    MyApplication.setThird_app_token(null);
                    MyApplication.setWap_token(null);
                    MyApplication.setAllowdomains(null);
                    //编辑页图片数据置空
                    editInfo.getPhotos().clear();
                }
                // The spinner closes whatever ret the server returned; only transport errors go
                // through onError.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Handles only uploads tagged "type_edit" by saveProfile. On upload success, the returned key
     * is registered as the avatar. A good reply evicts the icon URL from Fresco's memory and disk
     * caches so the new image is fetched, shows it, and stores it in the local user row. The save
     * then continues with uploadPhotos. A failed upload or request dismisses the spinner with a
     * toast.
     */
    public void onEvent(UploadProgress event){
        //同步头像上传结果处理
        if ("type_edit".equals(event.getFromType())) {
            if (event.isSuccess()) {
                avatarUploadRequest.updateAvatar(1, event.getKey(),
                        new ResultCallback2<ResultUploadAvatarEntity>() {
                            @Override
                            public void onSuccess(ResultUploadAvatarEntity response) {
                                handleAvatarResult(response);
                            }

                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                            }

                            @Override
                            public void onError(Request request, Exception e, int code) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(EditPersonInfoActivity.this,
                                        "上传头像失败", Toast.LENGTH_SHORT).show();
                            }

                            public void handleAvatarResult(ResultUploadAvatarEntity result) {
                                progressDialog.dismiss();
                                // A non-zero ret only closes the spinner, and a zero ret without
                                // data shows the server's text; neither one continues the save.
                                if (result.getRet() == 0) {
                                    if (result.getData() != null) {
                                        MyApplication.getInstance();
                                        MyApplication.setThird_app_token(null);
                                        MyApplication.setWap_token(null);
                                        MyApplication.setAllowdomains(null);
                                        Uri uri_faceurl = Uri.parse(result.getData().getIcon());
                                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                        imagePipeline.evictFromMemoryCache(uri_faceurl);
                                        imagePipeline.evictFromDiskCache(uri_faceurl);
                                        imagePipeline.evictFromCache(uri_faceurl);
                                        ImageUtil.setImageUri(img_head, uri_faceurl);
                                        img_head.setImageURI(uri_faceurl);
                                        new Update(UserDataEntity.class).set(" faceurl = ? ",
                                                result.getData().getIcon())
                                                .where(" id = ? ", UserManager.getInstance().getId())
                                                .execute();
                                        progressDialog.dismiss();
                                        LogUtil.logDebug("UploadUserAvatarEvent", "faceUrl===>" + result.getData().getIcon());
                                        Toast.makeText(EditPersonInfoActivity.this,
                                                "上传头像成功", Toast.LENGTH_SHORT).show();
                                        uploadPhotos();
                                    } else {
                                        Toast.makeText(EditPersonInfoActivity.this,
                                                result.getText(), Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }
                            }
                        });
            } else {
                progressDialog.dismiss();
                Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }

        }

    }
}
