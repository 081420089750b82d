/*
 * Composes a post made of text, images or one video, an optional place and #name# topics, and
 * hands it to UpLoadService for sending. Selected images live in the app-wide list on
 * MyApplication. Intent extras, stored rows, drafts and the picker screens fill that list, and
 * refreshImageList copies it into the grid's own list with a trailing "add" cell. Picker screens
 * answer through onActivityResult by request code, topic chips answer through TopicState events on
 * the app bus, and a TextWatcher re-parses the text after each edit to keep chips and
 * selectedTopics in step. A video given as origin_path is compressed with ffmpeg on a worker
 * thread, and MainHandler message 1011 brings the result back to the main thread.
 */
package com.mirovel.forum.activity.Pai;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.Pai.adapter.PhotoGridAdapter;
import com.mirovel.forum.activity.Pai.adapter.TopicPagerAdapter;
import com.mirovel.forum.activity.photo.PhotoActivity;
import com.mirovel.forum.activity.photo.SeeSelectedPhotoActivity;
import com.mirovel.forum.activity.video.RecordVideoActivity;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.media.MediaBase;
import com.mirovel.forum.event.pai.IndexHolder;
import com.mirovel.forum.event.pai.TopicDraft;
import com.mirovel.forum.event.pai.TopicState;
import com.mirovel.forum.entity.BaiduEntity;
import com.mirovel.forum.entity.PublishMatchTopicEntity;
import com.mirovel.forum.entity.my.MyDraftEntity;
import com.mirovel.forum.entity.pai.Pai_PublishEntity;
import com.mirovel.forum.entity.pai.PublishVideoEntity;
import com.mirovel.forum.entity.pai.TopicEntity;
import com.mirovel.forum.entity.photo.FileEntity;
import com.mirovel.forum.service.LocalDataStore;
import com.mirovel.forum.service.UpLoadService;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.VideoUtil;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.util.FileUtils2;
import com.mirovel.forum.util.ImageUtils;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.RichTextUtils;
import com.mirovel.forum.wedgit.BottomOptionDialog;
import com.mirovel.forum.wedgit.CircleIndicator;
import com.mirovel.forum.wedgit.CustomDialog;
import com.mirovel.forum.wedgit.SquareGridView;
import com.mirovel.forum.wedgit.topicview.TopicView;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener only for the video cover view, which showVideoPreview and
 * MainHandler register. As a scene-restorable target it sends users who are not logged in to
 * LoginActivity when scene data arrives.
 */
public class PaiPublishActivity extends BaseActivity implements View.OnClickListener, SceneRestorable {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    Button btn_back;

    @BindView(R.id.btn_publish)
    Button btn_publish;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.emoji_viewpager)
    ViewPager emoji_viewpager;
    @BindView(R.id.circle_indic_emoji)
    CircleIndicator circleIndicator;
    @BindView(R.id.ll_face)
    LinearLayout ll_face;

    @BindView(R.id.pai_publish_et_input)
    EditText pai_publish_et_input;


    @BindView(R.id.imv_del_address)
    ImageView imv_del_address;
    @BindView(R.id.tv_topic)
    TextView tv_topic;
    @BindView(R.id.tv_address)
    TextView tv_address;

    @BindView(R.id.photo_gridview)
    SquareGridView photo_gridview;
    private PhotoGridAdapter photoAdapter;
    /**
     * Backing list of the photo grid: the selected paths in order, followed by the literal "add"
     * cell unless exactly nine images are chosen. refreshImageList rebuilds it from
     * MyApplication's list, and the grid click handler tests for "add" to open the picker dialog.
     */
    private List<String> selectedImages = new ArrayList<>();

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ll_hide_keyboard)
    LinearLayout ll_hide_keyboard;

    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.tv_save_video)
    TextView tv_save_video;
    private LocationHelper locationHelper;
    private LocationClient locationClient;
    /**
     * Coordinates from the device location fix. They stay null until a GPS or network fix arrives,
     * are separate from the place the user picks, and are passed to UpLoadService as extras
     * whether set or not.
     */
    private Double latitude;
    private Double longitude;

    //地址有数据
    private boolean hasAddress = false;
    //从webview传过来的发布状态
    private boolean fromWebviewPublish = false;
    //从长按事件传过来的状态
    private boolean fromLongClickPublish = false;
    //编辑失败的
    private boolean isEditingFailed = false;
    //是否需要重新选择图片或视频
    private boolean needStartPhotoSelect = true;
    //修改草稿
    private boolean isEditingDraft = false;
    //忽略话题匹配,在点击加号添加话题的时候使用
    private boolean skipTopicWatch = false;
    //从活动的提交过来的数据
    private boolean isFromEdit = false;
    //视频相关
    private int compressWidth = 0;
    /**
     * Target frame size for compression, also stored as the width and height of the published
     * video. It comes from the screen ratio (computeCompressSize), from the video's own ratio
     * (setCompressSizeFromRatio), from width and height extras when re-editing a failed post, or
     * from the cover image's bounds when editing a draft.
     */
    private int compressHeight = 0;

    /**
     * Coordinates of the place chosen in the POI screen, kept as text. hasAddress becomes true
     * only when both are non-empty, and clearing the address empties them again.
     */
    private String latitudeText = "";
    private String longitudeText = "";
    //输入框内容
    private String content = "";
    //视频地址
    private String videoPath = "";
    //视频原始地址
    private String originVideoPath = "";
    //视频是否已保存
    private boolean isVideoSaved = false;

    private Runnable pendingRunnable;
    private PaiPublishActivity.MainHandler mainHandler;

    //编辑失败的，数据库里的id
    public String editItemDB_id = "";
    //所要编辑的草稿
    private MyDraftEntity draftEntity = new MyDraftEntity();
    //编辑失败的
    private Pai_PublishEntity publishEntity;

    /**
     * Topics found in the text by the last watcher pass, together with their count, which is also
     * handed to TopicView.
     */
    private List<TopicEntity.DataEntity> currentTopics = new ArrayList<>();
    private int currentTopicCount = 0;
    /**
     * Upper bound on topics. It stays at Integer.MAX_VALUE, which no list size can exceed, until
     * the hot-topic reply carries a tag limit above zero.
     */
    private int maxTopicCount = Integer.MAX_VALUE;
    /**
     * Decides which side of the compressed video is fixed at 900 pixels in computeCompressSize.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;//1 portrait 2 landscape

    private int unusedCountA = 0;
    private int unusedCountB = 0;
    private String pickedTopic;
    /**
     * Topics added through addTopic. syncTopics and removeTopic drop them once they leave the
     * text; membership tests use DataEntity's equals.
     */
    private List<TopicEntity.DataEntity> selectedTopics;
    /**
     * Topics seen by the previous watcher pass, compared with each new parse to decide whether the
     * styled text must be rebuilt.
     */
    private List<TopicEntity.DataEntity> previousTopics;
    /**
     * Hot topics from the server, in the same order as the chips in TopicView, so an index in this
     * list is a chip position there.
     */
    private List<TopicEntity.DataEntity> hotTopics;
    private List<String> shareImages;
    private TopicPagerAdapter emojiAdapter;
    /**
     * Created on the first call of loadHotTopics and reused afterwards.
     */
    private ForumApi<TopicEntity> topicRequest;

    @BindView(R.id.topic_view)
    TopicView topicView;
    @BindView(R.id.sdv_video_cover)
    SimpleDraweeView sdvCover;
    @BindView(R.id.imv_play)
    ImageView imvPaly;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife binds the fields. The bus registration is
        // undone in onDestroy and delivers TopicState events to onEvent.
        setContentView(R.layout.activity_paipublish);
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);

        locationHelper = new LocationHelper();
        locationClient = new LocationClient(this);

        // getExtras() returns null when the intent carries no extras, and the resulting exception
        // falls back to empty text.
        try {
            content = getIntent().getExtras().getString("content", "");
        } catch (Exception e) {
            content = "";
        }

        fromWebviewPublish = getIntent().getBooleanExtra("webview_publish_pai", false);
        fromLongClickPublish = getIntent().getBooleanExtra("long_click_publish_text", false);
        videoPath = getIntent().getStringExtra("path");
        orientation = getIntent().getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT);
        originVideoPath = getIntent().getStringExtra("origin_path");
        isVideoSaved = getIntent().getBooleanExtra("is_video_saved", false);
        shareImages = getIntent().getStringArrayListExtra("share_img_list");
        isEditingDraft = getIntent().getBooleanExtra("edit_draft_pai", false);

        String shareText = getIntent().getStringExtra("share_text");
        // Text shared in is placed before the topic watcher is attached; its topics get styled
        // when loadHotTopics re-matches the whole text.
        if (shareText != null && !TextUtils.isEmpty(shareText)) {
            pai_publish_et_input.setText(shareText);
        }

        // Defaults to true, so the picker opens on start unless the caller says otherwise or
        // images were shared in below.
        needStartPhotoSelect = getIntent().getBooleanExtra("need_start_photo_select_activity", true);
        // Shared images replace the app-wide selection and set isFromEdit, which publishing later
        // sends on as fromEdit 1 and as is_from_info_edit.
        if (shareImages != null) {
            //设置从活动提交过来的标志
            isFromEdit = true;
            MyApplication.removemSeletedImg();
            MyApplication
                    .setmSeletedImg(shareImages);
            //有图片就不执行图片选择
            needStartPhotoSelect = false;
        }
        // Runs before any stored post is read. When no upload service is running, rows left in
        // state 1 or 2 are already reset to 4.
        resetUploadingEntries();

        // The fix arrives later through a callback; publishing before it arrives sends null
        // coordinates.
        fetchLocation();

        mainHandler = new PaiPublishActivity.MainHandler();
        //已由用户点击选择
        selectedTopics = new ArrayList<>();
        // Order matters here. initViews creates photoAdapter, which loadEditData (called inside
        // it) fills. bindListeners attaches the topic watcher only afterwards, so text set during
        // setup is not parsed by the watcher, and loadHotTopics re-matches it once topics arrive.
        initViews();
        initEmojiPager();
        bindListeners();
        loadHotTopics();

        // For a text-only post started by a long click, the keyboard is requested 200 ms later
        // from the main handler.
        if (fromLongClickPublish) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            }, 200);
        }

        // After 300 ms, a logged-in user who still needs a selection gets PhotoActivity under
        // request 520. The video option is offered only while no image is selected, so a user who
        // already has images cannot pick a video there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //已登录且需要时，打开图片选择
                if (UserManager.getInstance().isLogin()) {
                    if (needStartPhotoSelect) {
                        Intent intent = new Intent(PaiPublishActivity.this,
                                PhotoActivity.class);
                        intent.putExtra("show_take_photo", false);
                        if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
                            intent.putExtra("SHOW_VIDEO", false);
                        } else {
                            //无图片时，才显示视频选择按钮
                            intent.putExtra("SHOW_VIDEO", true);
                        }
                        startActivityForResult(intent, 520);
                    }
                }
            }
        }, 300);
    }

    private void fetchLocation() {
        // Coordinates are stored only when the error code matches the GPS or network location
        // type. Any other result leaves the previous values, and exceptions are printed and
        // ignored.
        locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                try {
                    if (baiduEntity.getErrorCode() == BDLocation.TypeGpsLocation || baiduEntity.getErrorCode() == BDLocation.TypeNetWorkLocation) {
                        latitude = baiduEntity.getLatitude();
                        longitude = baiduEntity.getLongitude();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * When UpLoadService is not running, every row of the current user in state 1 or 2 is
     * rewritten to state 4 and saved. While the service runs, rows are left as they are.
     */
    private void resetUploadingEntries() {
        boolean isVideoCompStarted = DensityUtil.isServiceRunning(this, UpLoadService.class.getName());

        if (!isVideoCompStarted) {
            List<Pai_PublishEntity> entities = new Select().from(Pai_PublishEntity.class)
                    .where(" uid = ? ", UserManager.getInstance().getUid())
                    .orderBy(" id desc")
                    .execute();
            for (Pai_PublishEntity entity : entities) {
                if (entity.getState() == 1 || entity.getState() == 2) {
                    entity.setState(4);
                    entity.save();
                }
            }
        }
    }

    /**
     * A new intent with a path switches the screen to video preview. A positive video_id loads the
     * cover in the background, and non-zero width and height set the compressed size from their
     * ratio. Without a path, the grid is rebuilt from the app-wide image list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        videoPath = intent.getStringExtra("path");
        int videoWidth = intent.getIntExtra("width", 0);
        int videoHeight = intent.getIntExtra("height", 0);
        long id = intent.getLongExtra("video_id", 0);

        LogUtil.logVerbose("videoWidth width====>" + videoWidth + "videoHeight===>" + videoHeight);
        if (!StringUtils.isEmpty(videoPath)) {
            showVideoPreview();
            if (id > 0) {
                FileEntity fileEntity = new FileEntity();
                fileEntity.setPath(videoPath);
                fileEntity.setVideoId(id);
                new CoverLoadTask(sdvCover).execute(fileEntity);
            }

            if (videoWidth != 0 && videoHeight != 0) {
                // For a 1080x1920 video the height becomes 900 and the width (int)(1080/1920*900)
                // = 506.
                setCompressSizeFromRatio(videoWidth, videoHeight);
                rlVideo.setVisibility(View.VISIBLE);
            }
        } else {
            refreshImageList();
        }

        LogUtil.logVerbose("crop videoPath====>" + intent.getStringExtra("path"));
    }

    /**
     * Shows the finished cover with its play icon and hides the progress bar shown during
     * compression.
     */
    private void showVideoCover() {
        imvPaly.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        sdvCover.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (StringUtils.isEmpty(pai_publish_et_input.getText().toString()) &&
                MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().isEmpty()
                && videoPath != null && StringUtils.isEmpty(videoPath)) {

        }
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden on pause and on stop so it does not stay up once the screen is
        // left.
        hideKeyboard();
        super.onPause();
    }

    @Override
    protected void onStop() {
        hideKeyboard();
        super.onStop();
    }

    /**
     * The pager is backed by a TopicPagerAdapter of fragments, and the indicator is attached after
     * the adapter so it can read the pages.
     */
    private void initEmojiPager() {
        emojiAdapter = new TopicPagerAdapter(getSupportFragmentManager());
        emoji_viewpager.setAdapter(emojiAdapter);
        circleIndicator.setViewPager(emoji_viewpager);
    }

    /**
     * Sets up the views and restores any content in this order: the address control, the photo
     * grid, edit data, the text, then a video or its compression.
     */
    private void initViews() {

        toolbar.setContentInsetsAbsolute(0, 0);
        tv_title.setText(DensityUtil.getString(R.string.pai_name));

        //先把加号添加到list
        selectedImages.add("add");

        // Clearing the address restores the grey icon and the default label and empties the chosen
        // coordinates, so a later publish writes empty location fields.
        imv_del_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imv_del_address.setVisibility(View.GONE);
                Drawable drawable = ContextCompat.getDrawable(PaiPublishActivity.this, R.mipmap.icon_address_unpress);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_address.setCompoundDrawables(drawable, null, null, null);
                tv_address.setText("显示位置");
                hasAddress = false;
                latitudeText = "";
                longitudeText = "";
            }
        });
        photoAdapter = new PhotoGridAdapter(this, selectedImages);
        photoAdapter.setOnEmptyListener(new PhotoGridAdapter.OnPhotosEmptyListener() {
            @Override
            public void onEmpty() {

            }
        });
        photo_gridview.setAdapter(photoAdapter);

        // Either shared images or an app-wide selection already present causes the grid to be
        // rebuilt before edit data is loaded.
        if (isFromEdit) {
            refreshImageList();
        }

        if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
            refreshImageList();
        }
        // loadEditData may replace content from a stored row or a draft, so the text is set after
        // it. matchTopics styles each #name# found, and the caret goes to the end.
        loadEditData();
        if (!StringUtils.isEmpty(content)) {
            pai_publish_et_input.setText(RichTextUtils.matchTopics(this, pai_publish_et_input, content).getSpannableString());
            pai_publish_et_input.setSelection(pai_publish_et_input.getText().length());
        }
        if (!StringUtils.isEmpty(content) &&
                MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().isEmpty() && StringUtils.isEmpty(videoPath)) {
        }
        LogUtil.logVerbose("mOriginVideoPath:" + originVideoPath);
        // With an origin_path, compression starts and the preview waits for it. Otherwise an
        // existing video path is previewed with its cover at the same name ending .jpg, so
        // /a/v.mp4 gives /a/v.jpg. When editing a draft, the compressed size is read from that
        // image's bounds.
        if (!compressOriginVideo()) {
            //没有压缩视频也要判断传过来的视频路径是否为空
            if (showVideoPreview()) {
                sdvCover.setImageURI(Uri.parse("file://" + videoPath.replace(".mp4", ".jpg")));
                if (isEditingDraft) {
                    BitmapFactory.Options options = ImageUtils.getBitmapBounds(videoPath.replace(".mp4", ".jpg"));
                    compressWidth = options.outWidth;
                    compressHeight = options.outHeight;
                }
            }
        }
        //向输入框中添加OnTouch事件
        pai_publish_et_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.logVerbose("selection position===>" + pai_publish_et_input.getSelectionStart());
                // While a finger is down, the scroll view is told not to intercept, so the text
                // field can scroll its own content. ACTION_UP hands scrolling back, and returning
                // false leaves normal text handling in place.
                v.getParent().requestDisallowInterceptTouchEvent(true);

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Returns true when an origin video exists and compression was scheduled. The target size is
     * computed, the original is shown as the cover with a progress bar, the grid is hidden, and
     * compressVideo runs 200 ms later. With no origin path, it only hides the progress bar and
     * returns false.
     */
    private boolean compressOriginVideo() {
        boolean isCompressing = false;
        if (StringUtils.isEmpty(originVideoPath)) {
            progressBar.setVisibility(View.GONE);
        } else {
            LogUtil.logVerbose("开始压缩");
            computeCompressSize();
            rlVideo.setVisibility(View.VISIBLE);
            sdvCover.setImageURI(Uri.parse("file://" + originVideoPath));
            progressBar.setVisibility(View.VISIBLE);
            photo_gridview.setVisibility(View.GONE);

            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    compressVideo(originVideoPath);
                }
            }, 200);
            isCompressing = true;
        }
        return isCompressing;
    }

    /**
     * 若视频路径不为空，显示视频缩略图预览
     *
     * @return true 有显示视频预览
     */
    private boolean showVideoPreview() {
        // The video panel and the grid are shown alternately. The cover becomes clickable so that
        // tapping it opens the player through onClick.
        boolean flag = false;
        if (!StringUtils.isEmpty(videoPath)) {
            showVideoCover();
            sdvCover.setOnClickListener(this);
            rlVideo.setVisibility(View.VISIBLE);
            photo_gridview.setVisibility(View.GONE);
            flag = true;
        } else {
            rlVideo.setVisibility(View.GONE);
            photo_gridview.setVisibility(View.VISIBLE);
        }

        return flag;
    }

    /**
     * 如果是新视频，根据分辨率大小设置压缩比例
     */
    private void computeCompressSize() {
        // getRealMetrics, available from API 17, includes the system bars in the size; older
        // versions fall back to getMetrics.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // One side is fixed at 900 and the other is scaled by the screen's width-to-height ratio.
        // For a 1080x1920 screen, the portrait branch gives 506x900 and the other branch gives
        // 900x506, since it also multiplies by width over height.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            compressHeight = 900;
            compressWidth = (int) (((float) screenWidth / screenHeight) * compressHeight);
        } else {
            compressWidth = 900;
            compressHeight = (int) (((float) screenWidth / screenHeight) * compressWidth);
        }

        LogUtil.logVerbose("screenWidth====>" + screenWidth + "screenHeight====>" + screenHeight
                + "mCompressVideoHeight====>" + compressHeight + "mCompressVideoWidth====>" + compressWidth);
    }

    /**
     * 根据传过来的宽高比例设置压缩大小
     *
     * @param videoWidth  视频宽度
     * @param videoHeight 视频高度
     */
    private void setCompressSizeFromRatio(int videoWidth, int videoHeight) {
        // For a 1920x1080 video, the height is 900 and the width is 1920/1080*900 = 1600.
        compressHeight = 900;
        compressWidth = (int) ((float) videoWidth / videoHeight * compressHeight);
    }

    /**
     * Restores a post for re-editing. A failed post takes width and height as given, loads its row
     * by editItemDB_id and replaces the app-wide images with its stored paths. A draft is loaded
     * by its id and fills the text and images. When its pid is positive, the linked row is also
     * loaded and isEditingFailed is set, so publishing and saving reuse that row; the draft's join
     * flag sets isFromEdit.
     */
    private void loadEditData() {
        isEditingFailed = getIntent().getBooleanExtra("edit_publish_failed_pai", false);
        if (isEditingFailed) {
            if (!StringUtils.isEmpty(videoPath)) {
                int videoWidth = getIntent().getIntExtra("width", 0);
                int videoHeight = getIntent().getIntExtra("height", 0);
                if (videoWidth != 0 && videoHeight != 0) {
                    compressWidth = videoWidth;
                    compressHeight = videoHeight;
                }
            }
            editItemDB_id = getIntent().getStringExtra("edit_item_database_id");

            publishEntity = new Select()
                    .from(Pai_PublishEntity.class)
                    .where(" id = ? ", editItemDB_id)
                    .executeSingle();
            content = publishEntity.getContent();
            MyApplication.removemSeletedImg();
            for (Pai_PublishEntity.ImagePathEntity imagePathEntity : publishEntity.imagePaths()) {
                MyApplication.getmSeletedImg().add(imagePathEntity.getPath() + "");
            }

            photoAdapter.addImages(MyApplication.getmSeletedImg());
        }

        if (isEditingDraft) {
            draftEntity = LocalDataStore.getDraftById(getIntent().getLongExtra("edit_draft_database_id", 0));

            if (draftEntity != null) {
                content = draftEntity.getContent();
                pai_publish_et_input.setText(RichTextUtils.matchTopics(this, pai_publish_et_input, content).getSpannableString());
                pai_publish_et_input.setSelection(pai_publish_et_input.getText().length());
                MyApplication.getmSeletedImg().clear();
                for (MyDraftEntity.ImageEntity imgEntity : LocalDataStore.getDraftImagesByPid(draftEntity.getId())) {
                    MyApplication.getmSeletedImg().add(imgEntity.getImageUrl());
                }
                photoAdapter.addImages(MyApplication.getmSeletedImg());
                if (draftEntity.getPid() > 0) {
                    editItemDB_id = String.valueOf(draftEntity.getPid());
                    publishEntity = new Select()
                            .from(Pai_PublishEntity.class)
                            .where(" id = ? ", editItemDB_id)
                            .executeSingle();
                    isEditingFailed = true;
                }
                isFromEdit = draftEntity.isJoinMeet();
            }
        }
    }

    /**
     * Fetches page 1 of the hot topics. On ret 0 the chips are filled, a tag limit above zero
     * becomes maxTopicCount, and the current text is re-matched so topics typed before the reply
     * are styled and synced. If addTopic set skipTopicWatch, the sync is skipped once and the flag
     * cleared.
     */
    private void loadHotTopics() {
        if (topicRequest == null) {
            topicRequest = new ForumApi<>();
        }
        topicRequest.fetchHotPosts(1, new ResultCallback2<TopicEntity>() {
            @Override
            public void onSuccess(final TopicEntity baseEntity) {
                super.onSuccess(baseEntity);
                LogUtil.logVerbose("get hot topic success");
                if (hotTopics == null) {
                    hotTopics = new ArrayList<>();
                }
                if (baseEntity.getRet() == 0) {
                    int tagLimit = MyApplication.getInstance().getBaseSettingEntity().getTag_limit();
                    hotTopics = baseEntity.getData();
                    topicView.setTopic(hotTopics);
                    if (tagLimit > 0) {
                        topicView.setMaxSize(tagLimit);
                        maxTopicCount = tagLimit;
                    }
                    PublishMatchTopicEntity matchTopicEntity = RichTextUtils.matchTopics(context, pai_publish_et_input, pai_publish_et_input.getText() + "");
                    pai_publish_et_input.setText(matchTopicEntity.getSpannableString());
                    List<TopicEntity.DataEntity> entities = matchTopicEntity.getTopics();
                    if (!skipTopicWatch) {
                        syncTopics(entities);
                    } else {
                        skipTopicWatch = false;
                    }
                }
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
            public void onError(Request request, Exception e, int errorCode) {
                // A failed fetch is only logged. hotTopics stays null until resolveTopicId creates
                // an empty list.
                if (e != null) {
                    LogUtil.logVerbose("get hot topic error:" + e.getMessage());
                }
            }
        });
    }

    private void bindListeners() {

        // Offers the same choice as onBackPressed. The screen closes at once when there is no
        // text, image or video; otherwise a dialog asks about a draft, where OK saves it and
        // cancel discards it, and either choice closes the screen.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                //输入框没有内容，图片没有选择直接退出
                if ((StringUtils.isEmpty(pai_publish_et_input.getText().toString().trim()))
                        && (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0)
                        && TextUtils.isEmpty(videoPath)) {
                    finish();
                } else {
                    final CustomDialog dialog = new CustomDialog(context);
                    dialog.showWithButtons(context.getString(R.string.publish_finish_remind_draft),
                            context.getString(R.string.ok),
                            context.getString(R.string.cancel));
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            saveDraft();
                            finishActivity();
                        }
                    });
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            discardDraft();
                            dialog.dismiss();
                            finishActivity();
                        }
                    });
                }
            }
        });

        btn_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, and the first one that fails shows a toast and stops. They
                // are: login (which also opens LoginActivity), a video still compressing (origin
                // set but no result path yet), too many topics, nothing at all to post, more than
                // 699 characters, and finally images being required unless the post came from a
                // long click or carries a video.
                try {
                    //判断是否登录
                    if (!UserManager.getInstance().isLogin()) {
                        Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        if (!StringUtils.isEmpty(originVideoPath) && StringUtils.isEmpty(videoPath)) {
                            Toast.makeText(PaiPublishActivity.this, "视频生成中", Toast.LENGTH_SHORT).show();
                        } else if (isTopicCountExceeded()) {
                            Toast.makeText(context, "最多可添加" + maxTopicCount + "个话题", Toast.LENGTH_SHORT).show();
                        } else if (StringUtils.isEmpty(pai_publish_et_input.getText().toString().trim())
                                && MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().isEmpty()
                                && TextUtils.isEmpty(videoPath)) {
                            Toast.makeText(context, "内容不能为空！", Toast.LENGTH_SHORT).show();
                        } else {
                            // Counts every character in the field, topic markers included.
                            if (pai_publish_et_input.getText().length() > 699) {
                                Toast.makeText(context, "字太多啦，不能超过699个字哦", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (fromLongClickPublish || !StringUtils.isEmpty(videoPath)) {
                            } else {
                                LogUtil.logDebug("PaiPublishActivity", "Publish_Operate_longClickPublishText: " + fromLongClickPublish);
                                if (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0) {
                                    Toast.makeText(PaiPublishActivity.this, "请选择需要上传的图片", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }

                            hideKeyboard();
                            Pai_PublishEntity publishEntity = new Pai_PublishEntity();

                            // Re-editing reuses the stored row. Its linked type-1 drafts and old
                            // image rows are deleted first, so the image rows written below
                            // replace them rather than add to them.
                            if (isEditingFailed && PaiPublishActivity.this.publishEntity != null) {

                                publishEntity = PaiPublishActivity.this.publishEntity;
                                LocalDataStore.deleteDraftsByPidAndType(1, publishEntity.getId());
                                new Delete()
                                        .from(Pai_PublishEntity.ImagePathEntity.class)
                                        .where(" PaiPublish = ? ", publishEntity.getId()).execute();
                            }

                            publishEntity.setContent(pai_publish_et_input.getText().toString() + "");

                            //添加用户ID
                            publishEntity.setUid(UserManager.getInstance().getUid() + "");
                            // Location fields are written empty unless a place with both
                            // coordinates was picked.
                            if (hasAddress) {
                                publishEntity.setLatitude(latitudeText + "");
                                publishEntity.setLongitude(longitudeText + "");
                                publishEntity.setAddress(tv_address.getText().toString() + "");
                            } else {
                                publishEntity.setLatitude("");
                                publishEntity.setLongitude("");
                                publishEntity.setAddress("");
                            }
                            // The video row is saved before it is attached, so it has an id when
                            // the post row is saved.
                            PublishVideoEntity videoEntity = new PublishVideoEntity();
                            if (!TextUtils.isEmpty(videoPath)) {
                                videoEntity.setUrl(videoPath);
                                videoEntity.setW(compressWidth);
                                videoEntity.setH(compressHeight);
                                //获取视频播放时长
                                videoEntity.setTime_length(VideoUtil.getVideoDuration(videoPath));
                                videoEntity.save();
                                publishEntity.setVideo(videoEntity);
                            }

                            //发活动处理
                            if (isFromEdit) {
                                publishEntity.setFromEdit(1);
                            } else {
                                publishEntity.setFromEdit(0);
                            }


                            // A video whose path lacks "comp" was not compressed here, so the row
                            // gets state 1 and upload_after_comp is sent as true. A compressed
                            // video, or no video, gives state 3. For example, /d/v.mp4 gives 1 and
                            // /d/vcomp.mp4 gives 3.
                            if (!StringUtils.isEmpty(videoPath) && !videoPath.contains("comp")) {
                                publishEntity.setState(1);
                            } else {
                                publishEntity.setState(3);
                            }
                            // The post row is saved first so its id exists for the draft written
                            // next (status 1) and for the image rows that point to it.
                            publishEntity.save();
                            //保存当前正在处理的草稿到本地数据库
                            saveDraftToDb(publishEntity.getId(), 1);

                            //图片本地地址处理
                            for (String url : MyApplication.getInstance().getmSeletedImg()) {
                                Pai_PublishEntity.ImagePathEntity impEntity = new Pai_PublishEntity.ImagePathEntity();
                                if (url.startsWith("file://")) {
                                    url = url.replace("file://", "");
                                }
                                impEntity.setPath(url);
                                // Each image row points at the saved post row; the re-edit branch
                                // above deletes image rows by that link.
                                impEntity.setPaiPublish(publishEntity);
                                impEntity.save();

                            }


                            // The index of this row among the user's rows, sorted by newest id
                            // first. An index passed in by the caller under
                            // publish_item_sending_index overrides it.
                            long upload_entity_id = publishEntity.getId();
                            int currentSendingPosition = 0;
                            List<Pai_PublishEntity> viewList = new Select()
                                    .from(Pai_PublishEntity.class)
                                    .where(" uid = ? ", UserManager.getInstance().getUid())
                                    .orderBy(" id desc")
                                    .execute();
                            for (int i = 0; i < viewList.size(); i++) {
                                if (viewList.get(i).getId().equals(publishEntity.getId())) {
                                    currentSendingPosition = i;
                                    break;
                                }
                            }
                            LogUtil.logVerbose("currentSendingPosition====>" + currentSendingPosition);
                            currentSendingPosition = getIntent().getIntExtra("publish_item_sending_index", currentSendingPosition);
                            // The service receives type 3, the row id, the list index, the video
                            // path, the isFromEdit flag and the device coordinates, which are null
                            // when no fix arrived.
                            Intent intent = new Intent(PaiPublishActivity.this, UpLoadService.class);
                            intent.putExtra("type", 3);
                            intent.putExtra("upload_entity_id", upload_entity_id);
                            intent.putExtra("publish_item_sending_index", currentSendingPosition);
                            intent.putExtra("upload_video_path", videoPath);
                            intent.putExtra("is_from_info_edit", isFromEdit);
                            intent.putExtra("latitude", latitude);
                            intent.putExtra("longitude", longitude);

                            if (!StringUtils.isEmpty(videoPath) && !videoPath.contains("comp")) {
                                intent.putExtra("upload_after_comp", true);
                            } else {
                                intent.putExtra("upload_after_comp", false);
                            }
                            startService(intent);

                            // Unless the webview_publish_pai extra was set, the square screen
                            // opens with the same row id and index. TopicDraft is then posted on
                            // the bus and this screen closes.
                            if (!fromWebviewPublish) {
                                Intent intent1 = new Intent(PaiPublishActivity.this, Pai_NewForumSquareActivity.class);
                                intent1.putExtra("has_address", hasAddress);
                                intent1.putExtra("enter_after_pai_publish", true);
                                intent1.putExtra("upload_entity_id", upload_entity_id);
                                intent1.putExtra("publish_item_sending_index", currentSendingPosition);
                                startActivity(intent1);
                            }
                            MyApplication.getBus().post(new TopicDraft());

                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // The "add" cell opens a two-option dialog. The first option checks camera permissions and
        // opens the recording screen; the second opens PhotoActivity under request 520 with the
        // same video rule as on start. Any other cell opens SeeSelectedPhotoActivity at that
        // position, also under 520, so a RESULT_OK return rebuilds the grid.
        photo_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {
                hideKeyboard();
                try {
                    if (selectedImages.get(position) != null
                            && selectedImages.get(position).equals(
                            "add")) {
                        final BottomOptionDialog dialog = new BottomOptionDialog(context);
                        dialog.setTexts("拍照", "从手机相册选择");
                        dialog.setOptionListeners(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkPermissionsAndRecord();
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(PaiPublishActivity.this,
                                        PhotoActivity.class);
                                intent.putExtra("show_take_photo", false);
                                if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
                                    intent.putExtra("SHOW_VIDEO", false);
                                } else {
                                    //无图片时，才显示视频选择按钮
                                    intent.putExtra("SHOW_VIDEO", true);
                                }
                                startActivityForResult(intent, 520);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        Intent intent = new Intent(PaiPublishActivity.this,
                                SeeSelectedPhotoActivity.class);
                        intent.putExtra("position", position);
                        startActivityForResult(intent,
                                520);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
        // The chosen topic comes back under request 1314 and is appended to the text in
        // onActivityResult.
        tv_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                Intent intent = new Intent(PaiPublishActivity.this, Pai_Publish_ChooseTopicActivity.class);
                startActivityForResult(intent, 1314);
            }
        });
        // Switches between the emoji pager and the keyboard, hiding one while showing the other.
        ll_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emoji_viewpager.getVisibility() == View.VISIBLE) {
                    emoji_viewpager.setVisibility(View.GONE);
                    circleIndicator.setVisibility(View.GONE);
                    showKeyboard();
                } else {
                    hideKeyboard();
                    emoji_viewpager.setVisibility(View.VISIBLE);
                    circleIndicator.setVisibility(View.VISIBLE);
                }
            }
        });
        pai_publish_et_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewGroup) {

                LogUtil.logVerbose("selection position===>" + pai_publish_et_input.getSelectionStart());
                int position = pai_publish_et_input.getSelectionStart();
                for (TopicEntity.DataEntity entity : currentTopics) {
                    if (position > entity.getStartPosition()
                            && position < entity.getEndPosition()
                            ) {
                        break;
                    }
                }

                // A tap in the text always closes the emoji pager and brings up the keyboard.
                emoji_viewpager.setVisibility(View.GONE);
                circleIndicator.setVisibility(View.GONE);
                showKeyboard();

            }
        });
        // The picked place comes back under request 521.
        tv_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //选择位置活动
                Intent intent = new Intent(PaiPublishActivity.this,
                        PaiPublishChoosePoiActivity.class);
                startActivityForResult(intent, 521);
            }
        });
        pai_publish_et_input.addTextChangedListener(topicTextWatcher);
        ll_hide_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emoji_viewpager.setVisibility(View.GONE);
                circleIndicator.setVisibility(View.GONE);
                hideKeyboard();
            }
        });

        // When the scroll view's bottom edge moves down, the hide-keyboard bar is hidden; when it
        // moves up or stays put, the bar is shown. For example, a bottom going from 1000 to 1800
        // hides it, and one going from 1800 to 1000 shows it.
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (oldBottom < bottom) {
                    ll_hide_keyboard.setVisibility(View.GONE);
                } else {
                    ll_hide_keyboard.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Re-parses the whole text. The test is strictly greater, so exactly maxTopicCount topics
     * still pass, and with the default Integer.MAX_VALUE no count is ever over.
     */
    private boolean isTopicCountExceeded() {
        return RichTextUtils.matchTopics(context, pai_publish_et_input, pai_publish_et_input.getText().toString() + "").getTopics().size() > maxTopicCount;
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // For a re-edited stored post, nothing is written unless the text or images changed. If
        // they changed, its linked drafts are removed, a draft with status 0 is saved under its
        // id, the post row is deleted, and its id is posted as an IndexHolder. A new post is saved
        // as a draft with pid -1.
        if (isEditingFailed && publishEntity != null) {
            if (hasUnsavedChanges()) {
                deletePublish(publishEntity.getId());
                saveDraftToDb(publishEntity.getId(), 0);
                new Delete().from(Pai_PublishEntity.class).where(" Id = ? ", publishEntity.getId()).execute();
                IndexHolder indexHolder = new IndexHolder();
                indexHolder.setIndex(Integer.parseInt(String.valueOf(publishEntity.getId())));
                MyApplication.getBus().post(indexHolder);
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
            }

        } else {
            saveDraftToDb(Long.parseLong("-1"), 0);
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 删除草稿
     */
    private void discardDraft() {
        // Deletes the edited draft. For a re-edited stored post, it also deletes its linked drafts
        // and the post row itself and posts the row's id as an IndexHolder. A brand-new post
        // leaves nothing to delete.
        if (isEditingDraft && draftEntity != null && draftEntity.getId() != null) {
            deleteDraft(draftEntity.getId());
        }

        if (isEditingFailed && publishEntity != null && publishEntity.getId() != null) {
            deletePublish(publishEntity.getId());
            new Delete().from(Pai_PublishEntity.class).where(" Id = ? ", publishEntity.getId()).execute();
            IndexHolder indexHolder = new IndexHolder();
            indexHolder.setIndex(Integer.parseInt(String.valueOf(publishEntity.getId())));
            MyApplication.getBus().post(indexHolder);
        }
    }

    //判断是否有未保存的数据
    private boolean hasUnsavedChanges() {
        // Short-circuits on a null row, so imagesChanged only runs with publishEntity set.
        return publishEntity == null || !publishEntity.getContent()
                .equals(pai_publish_et_input.getText().toString())
                || imagesChanged();
    }

    /**
     * Compares stored and current paths as sets, ignoring order. Stored [a, b] against current [b,
     * a] counts as unchanged, against [a] as a deletion, and against [a, b, c] as an addition.
     */
    private boolean imagesChanged() {
        List<Pai_PublishEntity.ImagePathEntity> pathEntities = publishEntity.imagePaths();
        List<String> currentImg;
        MyApplication.getInstance();

        currentImg = MyApplication.getmSeletedImg();
        boolean isDeleted = false;
        for (Pai_PublishEntity.ImagePathEntity entity : pathEntities) {
            if (!currentImg.contains(entity.getPath())) {
                isDeleted = true;
                break;
            }
        }

        boolean isAdded = false;
        for (String item : currentImg) {
            boolean exists = false;
            for (Pai_PublishEntity.ImagePathEntity entity : pathEntities) {
                if (entity.getPath().equals(item)) {
                    exists = true;
                }
            }

            if (!exists) {
                isAdded = true;
                break;
            }
        }

        return isAdded || isDeleted;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are only logged, so a cancelled screen leaves everything as
        // it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 520:
                    LogUtil.logDebug("PaiPublishActivity", "requestCode==520");
                    // The grid is rebuilt from the app-wide list, then the keyboard comes up 200
                    // ms later.
                    refreshImageList();
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showKeyboard();
                        }
                    }, 200);
                    break;
                case 521:
                    // The longitude is read under the key "lontitude". Both branches set the same
                    // icon and label and differ only in the delete button, which is hidden for the
                    // default label. hasAddress follows whether both coordinates are non-empty,
                    // not the label.
                    String poiName = data.getExtras().getString("poi_name");
                    latitudeText = data.getExtras().getString("latitude", "");
                    longitudeText = data.getExtras().getString("lontitude", "");
                    if (poiName.equals("显示位置")) {
                        imv_del_address.setVisibility(View.GONE);
                        Drawable drawable = ContextCompat.getDrawable(PaiPublishActivity.this, R.mipmap.icon_address);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_address.setCompoundDrawables(drawable, null, null, null);
                        tv_address.setText(poiName + "");
                    } else {
                        imv_del_address.setVisibility(View.VISIBLE);
                        Drawable drawable = ContextCompat.getDrawable(PaiPublishActivity.this, R.mipmap.icon_address);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_address.setCompoundDrawables(drawable, null, null, null);
                        tv_address.setText(poiName + "");
                    }
                    if (StringUtils.isEmpty(latitudeText) || StringUtils.isEmpty(longitudeText)) {
                        hasAddress = false;
                    } else {
                        hasAddress = true;
                    }
                    break;
                // The chosen name, stripped of its # signs, is tested against selectedTopics using
                // DataEntity's equals. A new name is appended as returned, re-matched into styled
                // text, and the caret is moved to the end. Setting the text also runs the topic
                // watcher.
                case 1314:

                    LogUtil.logDebug("PaiPublishActivity", "requestCode==1314");
                    try {
                        String name = data.getExtras().getString("pai_name");
                        TopicEntity.DataEntity entity = new TopicEntity.DataEntity();
                        entity.setName(name.replace("#", ""));
                        if (currentTopicCount > maxTopicCount) {
                            Toast.makeText(context, "最多可添加" + maxTopicCount + "个话题", Toast.LENGTH_SHORT).show();
                        } else if (selectedTopics.contains(entity)) {
                            Toast.makeText(context, "已添加", Toast.LENGTH_SHORT).show();
                        } else {
                            pickedTopic = name;
                            pai_publish_et_input.setText(RichTextUtils.matchTopics(this, pai_publish_et_input, pai_publish_et_input.getText().toString() + name).getSpannableString());
                            pai_publish_et_input.setSelection(pai_publish_et_input.getText().toString().length());
                            pai_publish_et_input.requestFocus();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        } else {
            LogUtil.logDebug("PaiPublishActivity", "resultCode!=RESULT_OK");
        }
    }

    // 刷新图片列表
    private void refreshImageList() {
        // Images are copied in front of a trailing "add" cell unless exactly nine are selected.
        // For example, three images give [i1, i2, i3, "add"], and nine give the nine images alone.
        selectedImages.clear();
        photoAdapter.clearImages();
        if (MyApplication.getInstance().getmSeletedImg().size() == 9) {
            selectedImages.addAll(0, MyApplication
                    .getInstance().getmSeletedImg());
        } else {
            selectedImages.add("add");
            selectedImages.addAll(0, MyApplication
                    .getInstance().getmSeletedImg());
        }
        photoAdapter.notifyDataSetChanged();
    }


    private void hideKeyboard() {
        //隐藏软键盘
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        // Uses the text field's window token, so the keyboard is hidden whichever view holds
        // focus.
        manager.hideSoftInputFromWindow(pai_publish_et_input.getWindowToken(), 0);
    }

    private void showKeyboard() {
        // The field takes focus first, since the input method shows the keyboard for the focused
        // view.
        pai_publish_et_input.requestFocus();
        //显示软键盘
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(pai_publish_et_input, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Back does not call super. It either finishes directly when nothing was entered or shows the
     * same save-or-discard dialog as the back button.
     */
    @Override
    public void onBackPressed() {

        //输入框没有内容，图片没有选择直接退出
        if (StringUtils.isEmpty(pai_publish_et_input.getText().toString().trim())
                && (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0)
                && TextUtils.isEmpty(videoPath)) {
            finish();
        } else {
            final CustomDialog dialog = new CustomDialog(this);
            dialog.showWithButtons(context.getString(R.string.publish_finish_remind_draft),
                    context.getString(R.string.ok),
                    context.getString(R.string.cancel));
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    saveDraft();
                    finishActivity();
                }
            });
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    discardDraft();
                    dialog.dismiss();
                    finishActivity();
                }
            });
        }
    }

    private void finishActivity() {
        this.finish();
    }

    /**
     * Clears the app-wide image selection so the next compose screen starts empty. It also drops
     * pending callbacks, unregisters from the bus and stops the location client.
     */
    @Override
    protected void onDestroy() {
        MyApplication.removemSeletedImg();
        if (mainHandler != null) {
            mainHandler.removeCallbacks(pendingRunnable);
        }
        MyApplication.getBus().unregister(this);
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        super.onDestroy();
    }

    private void saveDraftToDb(Long id, int status) {
        Long pid = id;

        if (isEditingDraft && draftEntity.getId() != null) {
            LocalDataStore.deleteDraftImagesByPid(draftEntity.getId());
            LocalDataStore.deleteDraftById(draftEntity.getId());
            if (draftEntity.getPid() != Long.parseLong("-1")) {
                pid = draftEntity.getPid();
            }
        }
        String firstImagePath = "";

        if (MyApplication.getInstance().getmSeletedImg().size() > 0) {
            firstImagePath = MyApplication.getInstance().getmSeletedImg().get(0);
            if (firstImagePath.startsWith("file://")) {
                firstImagePath = firstImagePath.replace("file://", "");
            }
        }
        int isVideo = 0;
        if (!TextUtils.isEmpty(videoPath)) {
            isVideo = 1;
            firstImagePath = videoPath.replace("mp4", "jpg");
            if (!new File(firstImagePath).exists()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils2.saveBitmap(VideoUtil.createVideoThumbnail(videoPath), videoPath.replace("mp4", "jpg"));
                    }
                }).start();

            }

        }
        boolean isMeet = this.isFromEdit;
        Long draftId = LocalDataStore.saveDraft(UserManager.getInstance().getUid() + "", "",
                pai_publish_et_input.getText().toString(), 1, "", DensityUtil.getString(R.string.pai_name),
                firstImagePath, isVideo, status, pid, 0, tv_address.getText().toString(), longitudeText, latitudeText, fromLongClickPublish, isMeet);
        for (String path : MyApplication.getInstance().getmSeletedImg()) {
            if (path.startsWith("file://")) {
                path = path.replace("file://", "");
            }
            LocalDataStore.saveDraftImage(path, draftId);
        }

        MyApplication.getBus().post(new MediaBase());
    }

    /**
     * Image rows are deleted before the draft row that owns them.
     */
    private void deleteDraft(long id) {
        LocalDataStore.deleteDraftImagesByPid(id);
        LocalDataStore.deleteDraftById(id);
    }

    /**
     * Removes type-1 drafts whose pid is this post's id, and image rows keyed by that same id.
     */
    private void deletePublish(long id) {
        LocalDataStore.deleteDraftImagesByPid(id);
        LocalDataStore.deleteDraftsByPidAndType(1, id);
    }

    /**
     * Bus callback for chip taps. A selected chip adds its topic to the text; an unselected one
     * strips every occurrence of it.
     */
    public void onEvent(TopicState state) {
        if (state.isSelected()) {
            addTopic(state.getData());
        } else {
            removeTopic(state.getData());
        }
    }

    /**
     * Loads a video cover off the main thread. A placeholder is shown first. The background step
     * finds the cover path, and if no file exists there, builds a thumbnail through the content
     * resolver by video id and saves it there and, on another thread, beside videoPath as .jpg.
     * The resulting path is shown when it is not empty.
     */
    class CoverLoadTask extends android.os.AsyncTask<FileEntity, Integer, String> {
        private SimpleDraweeView coverView;

        public CoverLoadTask(SimpleDraweeView view) {
            this.coverView = view;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The placeholder is a local drawable given as a res: URI, the form Fresco uses for
            // resources.
            coverView.setImageURI(new Uri.Builder()
                    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                    .path(String.valueOf(R.mipmap.pictures_no))
                    .build());
        }

        @Override
        protected String doInBackground(FileEntity... paths) {
            // The cover path is derived from the video path by FileUtils2; a thumbnail is
            // generated only when no file exists there yet.
            String cover = FileUtils2.getVideoCoverPath(paths[0].getPath());
            if (!FileUtils2.fileExists(cover)) {
                final Bitmap bitmap = VideoUtil.getVideoThumbnail(MyApplication
                        .getInstance().getContentResolver(), paths[0].getVideoId());
                final String jpgPath = videoPath.replace(".mp4", ".jpg");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils2.saveBitmap(bitmap, jpgPath);
                    }
                }).start();
                FileUtils2.saveBitmap(bitmap, cover);
            }
            return cover;
        }

        @Override
        protected void onPostExecute(String result) {
            showCover(result);
        }

        protected void showCover(String cover) {
            if (!StringUtils.isEmpty(cover)) {
                coverView.setImageURI(Uri.parse("file://" + cover));
            }
        }
    }

    /**
     * Created on the main thread, so its messages are handled there. Message 1011 comes from
     * endVideoProcessing after compression: the cover is shown, a thumbnail for the current
     * videoPath is written as .jpg on a worker thread, and tapping the cover opens the player.
     * Message 1012 shows a saved toast and closes the screen.
     */
    class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1011:
                    showVideoCover();
                    final String jpgPath = videoPath.replace(".mp4", ".jpg");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils2.saveBitmap(VideoUtil.createVideoThumbnail(videoPath), jpgPath);
                        }
                    }).start();
                    sdvCover.setOnClickListener(PaiPublishActivity.this);
                    break;
                case 1012:
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    }

    /**
     * Only the video cover reaches this method. The player receives the path and the compressed
     * size.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_video_cover:
                Intent intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("video_path", videoPath);
                intent.putExtra("width", compressWidth);
                intent.putExtra("height", compressHeight);
                intent.putExtra("show_long_click_dialog", false);
                startActivity(intent);
                break;
        }
    }

    /**
     * Parses topics after every change. The watcher removes itself first because the setText and
     * setSelection calls below would trigger it again. The styled text is rebuilt only when the
     * set of topics changed in size or members, which avoids resetting the text on every
     * keystroke, and a warning shows above the limit. Topic state is then synced, skipped once
     * after addTopic, and the caret is restored.
     */
    private TextWatcher topicTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, final int start, int before, final int count) {
            LogUtil.logDebug("onTextChanged", "start=>" + start + "==before==>" + before + "==count==>" + count);
            //移除文本修改监听
            pai_publish_et_input.removeTextChangedListener(topicTextWatcher);
            PublishMatchTopicEntity matchTopicEntity = RichTextUtils.matchTopics(context, pai_publish_et_input, s + "");
            List<TopicEntity.DataEntity> entities = matchTopicEntity.getTopics();
            currentTopicCount = entities.size();
            currentTopics = entities;
            topicView.setmCurrentTopicSize(currentTopicCount);

            // The first pass only records the topics.
            if (previousTopics == null) {
                previousTopics = entities;
            } else {
                if (!previousTopics.containsAll(entities) || previousTopics.size() != entities.size()) {
                    pai_publish_et_input.setText(matchTopicEntity.getSpannableString());
                    if (entities.size() > maxTopicCount) {
                        Toast.makeText(context, "最多可添加" + maxTopicCount + "个话题", Toast.LENGTH_SHORT).show();
                    }
                }
                previousTopics = entities;
            }
            if (!skipTopicWatch) {
                syncTopics(entities);
            } else {
                skipTopicWatch = false;
            }

            LogUtil.logVerbose("start+count:" + (start + count));
            LogUtil.logVerbose("length:" + pai_publish_et_input.getText().length());
            // The caret goes to the end of the inserted text and is clamped when rebuilding
            // shortened it. For example, typing one character at position 5 puts it at 6; if start
            // plus count exceeds the new length, it goes to the end.
            if (start + count > pai_publish_et_input.getText().length()) {
                pai_publish_et_input.setSelection(pai_publish_et_input.length());
            } else {
                pai_publish_et_input.setSelection(start + count);
            }
            pai_publish_et_input.addTextChangedListener(topicTextWatcher);

            if (StringUtils.isEmpty(pai_publish_et_input.getText().toString()) &&
                    MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().isEmpty()
                    && StringUtils.isEmpty(videoPath)) {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Adds the topic to selectedTopics once and appends #name# when the text lacks it.
     * skipTopicWatch makes the watcher pass triggered by setText skip one sync.
     */
    private void addTopic(TopicEntity.DataEntity data) {
        String input = pai_publish_et_input.getText().toString();
        if (!selectedTopics.contains(data)) {
            selectedTopics.add(data);
            if (!pai_publish_et_input.getText().toString().contains("#" + data.getName() + "#")) {
                skipTopicWatch = true;
                pai_publish_et_input.setText(input + "#" + data.getName() + "#");
            }
        }
    }

    /**
     * Strips every #name# occurrence, so "a#x#b#x#" becomes "ab". It then drops the topic and sets
     * the re-matched text, which runs the watcher again.
     */
    private void removeTopic(TopicEntity.DataEntity data) {
        String input = pai_publish_et_input.getText().toString();
        String topicText = "#" + data.getName() + "#";
        while (input.contains(topicText)) {
            int position = input.indexOf(topicText);
            LogUtil.logVerbose("start position:" + position);
            input = input.substring(0, position) + input.substring(position + topicText.length(), input.length());
        }
        selectedTopics.remove(data);
        pai_publish_et_input.setText(RichTextUtils.matchTopics(this, pai_publish_et_input, input).getSpannableString());
    }

    /**
     * Topics in the text that are not yet in selectedTopics get their id from the hot list, or 0
     * when not hot. Then every selected topic missing from the text is dropped, and its chip,
     * found by its index in hotTopics, is turned off.
     */
    private void syncTopics(List<TopicEntity.DataEntity> entities) {
        for (int i = 0; i < entities.size(); i++) {
            TopicEntity.DataEntity dataEntity = entities.get(i);
            if (!selectedTopics.contains(dataEntity)) {
                int id = resolveTopicId(dataEntity);
                dataEntity.setId(id);
            }
        }

        List<TopicEntity.DataEntity> removes = new ArrayList<>();
        for (int i = 0; i < selectedTopics.size(); i++) {
            TopicEntity.DataEntity tmp = selectedTopics.get(i);
            if (!entities.contains(tmp)) {
                removes.add(tmp);
                int position = hotTopics.indexOf(tmp);
                topicView.setTopicSelected(position, false);
            }
            LogUtil.logVerbose("mselected:" + tmp.toString());
        }
        selectedTopics.removeAll(removes);
    }

    /**
     * Returns the hot list's id for the topic, or 0 when it is not a hot topic. A hot topic's chip
     * is turned on, except when the count is over the limit, in which case addTopic is called
     * instead.
     */
    private int resolveTopicId(TopicEntity.DataEntity dataEntity) {
        if (hotTopics == null) {
            hotTopics = new ArrayList<>();
        }
        int id = 0;
        if (hotTopics.contains(dataEntity)) {
            int position = hotTopics.indexOf(dataEntity);
            if (currentTopicCount > maxTopicCount) {
                addTopic(dataEntity);
            } else {
                topicView.setTopicSelected(position, true);
            }
            id = hotTopics.get(position).getId();
        }
        return id;
    }

    /**
     * Compresses on a new thread into a sibling file with "comp" before .mp4, so /d/v.mp4 becomes
     * /d/vcomp.mp4, at compressWidth by compressHeight. A snackbar with duration Integer.MAX_VALUE
     * stays until endVideoProcessing dismisses it. If the source file is missing, only a log line
     * is written.
     */
    private void compressVideo(final String path) {

        new Thread() {
            @Override
            public void run() {
                compressFile();
            }

            private void compressFile() {
                final File videoFile = new File(path);
                if (videoFile.exists()) {

                    String originPath = videoFile.getPath();
                    LogUtil.logWarning("origin video width===>" + VideoUtil.getVideoWidth(originPath) +
                            "video height===>" + VideoUtil.getVideoHeight(originPath));
                    LogUtil.logVerbose("video origin path:" + originPath);
                    String tmp = originPath.replace(".mp4", "comp.mp4");
                    final File tmpPath = new File(tmp);

                    LogUtil.logVerbose("compress path:" + tmp);
                    final Snackbar snackbar = Snackbar.make(ll_root, "视频正在处理...", Integer.MAX_VALUE);
                    try {
                        File workingDir = new File(getApplicationInfo().dataDir);
                        // ffmpeg runs with the app's data directory as its working directory.
                        org.ffmpeg.android.FfmpegController runner = new org.ffmpeg.android.FfmpegController(PaiPublishActivity.this, workingDir);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                snackbar.show();
                            }
                        });
                        runner.compressVideo(videoFile.getCanonicalPath(), tmpPath.getCanonicalPath(), compressWidth, compressHeight,
                                new org.ffmpeg.android.ShellUtils.ShellCallback() {
                                    @Override
                                    public void shellOut(String shellout) {
                                        LogUtil.logDebug("shellout", "shellout:" + shellout);
                                    }

                                    @Override
                                    public void processComplete(int exit_value) {
                                        // When the run succeeds, the original file is deleted and
                                        // videoPath switches to the compressed file. That path
                                        // contains "comp", which publishing reads as already
                                        // compressed. UI work is posted because this callback is
                                        // not on the main thread.
                                        if (exit_value == 0) {
                                            videoFile.delete();
                                            LogUtil.logVerbose("filecompressed size========>" + tmpPath.length());
                                            videoPath = tmpPath.getPath();
                                        } else {
                                            // On a non-zero exit the original path is kept. It has
                                            // no "comp" in its name, so publishing gives state 1
                                            // and sends upload_after_comp as true.
                                            videoPath = videoFile.getPath();
                                        }
                                        endVideoProcessing(snackbar);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception falls back to the original file unless a path was already
                        // set, and processing is still ended so the cover appears.
                        if (StringUtils.isEmpty(videoPath)) {
                            videoPath = videoFile.getPath();
                        }
                        endVideoProcessing(snackbar);
                    }
                } else {
                    LogUtil.logVerbose("没有找到原视频文件");
                }
            }
        }.start();
    }

    /**
     * Ends the video's processing, compressed or not: the snackbar goes and the publish goes on (1011).
     */
    private void endVideoProcessing(final Snackbar snackbar) {
        // The dismiss is posted to a view because this method is called from the worker thread;
        // the handler message is likewise delivered on the main thread.
        ll_root.post(new Runnable() {
            @Override
            public void run() {
                snackbar.dismiss();
            }
        });
        mainHandler.sendEmptyMessage(1011);
    }

    /**
     * Scene data is not read; a user who is not logged in is sent to LoginActivity.
     */
    @Override
    public void onReturnSceneData(final Scene scene) {
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(PaiPublishActivity.this, LoginActivity.class));
        }
    }

    /**
     * Permissions that the last check found missing; the list is cleared at the start of each
     * check.
     */
    private List<String> missingPermissions = new ArrayList<String>();
    /**
     * Permissions checked before opening the recording screen.
     */
    private String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Below API 23, permissions are granted at install, so the recording screen opens directly.
     * From API 23 on, it opens only if all three are granted; otherwise the missing ones are
     * requested under code 0.
     */
    private void checkPermissionsAndRecord() {
        missingPermissions.clear();
        //6.0才用动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < cameraPermissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(PaiPublishActivity.this.context, cameraPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(cameraPermissions[i]);
                }
            }

            if (missingPermissions.size() == 0) {//有权限，直接录视频
                Intent intent = new Intent(PaiPublishActivity.this, RecordVideoActivity.class);
                intent.putExtra("is_record_video", false);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {//没有权限，申请权限
                requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 0);
            }
        } else {
            Intent intent = new Intent(PaiPublishActivity.this, RecordVideoActivity.class);
            intent.putExtra("is_record_video", false);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    /**
     * The flag ends true only when every result is granted. An empty result, as after an
     * interrupted request, leaves it false. For example, [granted, denied] gives false and shows a
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            boolean flag = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                    break;
                } else {
                    flag = true;
                }
            }
            if (flag) {
                Intent intent = new Intent(PaiPublishActivity.this, RecordVideoActivity.class);
                intent.putExtra("is_record_video", false);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(context, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
