/*
 * Runs the post-composing screen: a title, text-and-image blocks, optional theme tags and
 * classification fields built at run time from a SortTypeEntity. initViews calls initContentList,
 * loadEditData, initThemes and the view set-up in that order, since each reads fields the previous
 * one fills. loadEditData refills the form from a failed publish record or a draft in the local
 * database, and saveForumPost writes it back as a draft in one transaction. publish stores a
 * Forum_PublishEntity, starts UpLoadService and opens the post list, while other exits pass
 * through confirmExit. Selector, emoji and upload results arrive via onEvent and onActivityResult,
 * sharing contentItems, classifyInfos and viewSparseArray.
 */
package com.mirovel.forum.activity.Forum;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.activity.Forum.adapter.AddImgTextAdapter;
import com.mirovel.forum.activity.Forum.adapter.ForumTabPagerAdapter;
import com.mirovel.forum.activity.Forum.adapter.ImageGridAdapter;
import com.mirovel.forum.activity.Forum.adapter.ThemeTypeAdapter;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.c.span.EmojiHelper;
import com.mirovel.forum.emoji.model.EmojiItem;
import com.mirovel.forum.event.Tag;
import com.mirovel.forum.event.webview.PostCancelEvent;
import com.mirovel.forum.event2.ForumFilterState;
import com.mirovel.forum.event2.ForumInitState;
import com.mirovel.forum.event2.Quota;
import com.mirovel.forum.entity.BaiduEntity;
import com.mirovel.forum.entity.forum.AddImgTextEntity;
import com.mirovel.forum.entity.forum.ClassifyInfoEntity;
import com.mirovel.forum.entity.forum.ForumInitEntity;
import com.mirovel.forum.entity.forum.ForumQiNiuKeyEntity;
import com.mirovel.forum.entity.forum.Forum_PublishEntity;
import com.mirovel.forum.entity.forum.ResultPublishForumEntity;
import com.mirovel.forum.entity.forum.SortInfoEntity;
import com.mirovel.forum.entity.forum.SortTypeEntity;
import com.mirovel.forum.entity.forum.ThemeTypeEntity;
import com.mirovel.forum.entity.home.BaseSettingEntity;
import com.mirovel.forum.entity.my.MyDraftEntity;
import com.mirovel.forum.service.LocalDataStore;
import com.mirovel.forum.service.UpLoadService;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DateUtils2;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.CircleIndicator;
import com.mirovel.forum.wedgit.CustomDialog;
import com.mirovel.forum.wedgit.CustomRecyclerView;
import com.mirovel.forum.wedgit.KeyboardWatcher;
import com.mirovel.forum.wedgit.MyScrollView;
import com.mirovel.forum.wedgit.SpaceItemDecoration;
import com.mirovel.forum.wedgit.labelLayout.SingleLabelTextView;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发帖
 */
public class ForumPublishActivity extends BaseActivity implements KeyboardWatcher.KeyboardListener, SceneRestorable {
    /**
     * Marks the trailing placeholder entry of a block's image list, the slot the editor shows for
     * adding more pictures; saving, publishing and image counting drop or skip an entry whose URL
     * equals this value.
     */
    public static final String ADD = "add";
    /**
     * Result-intent key holding the kindid of the classification image field that asked for
     * photos; onActivityResult uses it to find that field's RecyclerView in viewSparseArray.
     */
    public static final String BACK_OPTIONID = "BACK_OPTIONID";
    /**
     * Result-intent key holding the index into contentItems of the block the picked photos belong
     * to; a missing key reads as -1 and nothing is applied.
     */
    public static final String BACK_POSITION = "BACK_POSITION";
    /**
     * Intent key under which addSelectField hands the field's DataBean to
     * MultiLevelSelectActivity.
     */
    public static final String MU_LEV_SELECT = "MU_LEV_SELECT";
    /**
     * Intent key under which addCheckboxField hands the field's DataBean to
     * MultipleSelectActivity, together with the options chosen so far under SELECTED.
     */
    public static final String MU_SELECT = "MU_SELECT";
    /**
     * REQUEST_CODE_ADD_PHOTO and REQUEST_CODE_PHOTO share one branch in onActivityResult, while
     * REQUEST_CODE_CLASSIFY_PHOTO sends the picks to a classification image field instead of a
     * content block.
     */
    public static final int REQUEST_CODE_ADD_PHOTO = 522;
    public static final int REQUEST_CODE_CLASSIFY_PHOTO = 521;
    public static final int REQUEST_CODE_PHOTO = 520;
    /**
     * Intent key for the list of option labels already chosen, passed with MU_SELECT so the
     * multi-select screen can show them.
     */
    public static final String SELECTED = "SELECTED";
    /**
     * Intent key under which addRadioField hands its DataBean to SingleSelectActivity.
     */
    public static final String SINGLE_SELECT = "SINGLE_SELECT";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_fun_splash)
    ImageView iv_fun_splash;
    @BindView(R.id.edit_forumPublishTitle)
    EditText edit_forumPublishTitle;
    @BindView(R.id.sv_root)
    MyScrollView sv_root;
    @BindView(R.id.rv_add_content)
    CustomRecyclerView rv_add_content;
    @BindView(R.id.linBottom)
    LinearLayout linBottom;
    @BindView(R.id.img_photo)
    ImageView imgPhoto;
    @BindView(R.id.img_Face)
    ImageView imgFace;
    @BindView(R.id.ll_select_theme)
    LinearLayout ll_select_theme;
    @BindView(R.id.ll_sort)
    LinearLayout ll_sort;
    @BindView(R.id.ll_classify_info)
    LinearLayout ll_classify_info;
    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    @BindView(R.id.rv_themes)
    RecyclerView rv_themes;
    @BindView(R.id.tv_forum_publish)
    TextView tv_forum_publish;
    @BindView(R.id.linFace)
    LinearLayout linFace;
    @BindView(R.id.emojiViewpager)
    ViewPager emojiViewpager;
    @BindView(R.id.kview_circle)
    CircleIndicator circleIndicator;
    @BindView(R.id.tv_select_theme)
    TextView tv_select_theme;
    @BindView(R.id.v_divider)
    View v_divider;
    @BindView(R.id.v_classify_divider)
    View v_classify_divider;
    /**
     * Adapter for the emoji pager inside linFace; initViewContent attaches it to the pager and its
     * page indicator.
     */
    private ForumTabPagerAdapter pagerAdapter;
    /**
     * One dialog reused for the leave-without-publishing prompt; confirmExit rewires its buttons
     * each time it shows it, and closeActivity dismisses it if it is still open.
     */
    private CustomDialog finishDialog;
    private TabApi<BaseSettingEntity> baseSettingCallback;
    /**
     * Target forum id, filled from intent extras, then base-setting defaults, then any loaded
     * draft or failed post, and replaced by ForumInitState events and loadBaseSetting; publish
     * parses it as an Integer.
     */
    private String forumId = "";
    private String forumName = "";
    /**
     * Title to prefill, taken from a loaded draft or failed post; hasUnsavedChanges compares the
     * edited title against it.
     */
    private String forumTitle = "";
    /**
     * True when the screen was opened with the web-view flag; closing without publishing then
     * posts a PostCancelEvent.
     */
    private boolean fromWebview = false;
    /**
     * Set just before publish calls finish, so the overridden finish closes at once instead of
     * offering to save a draft.
     */
    private boolean publishClicked = false;//帖子已提交发布

    /**
     * Display labels from the most recent multi-select result; one list serves every checkbox
     * field and is passed to MultipleSelectActivity as the preselection.
     */
    private ArrayList<String> selectedOptions = new ArrayList<>();
    private Handler handler = new Handler();

    /**
     * Blocks the editor shows and edits through contentAdapter; it starts with one empty block and
     * onClick stops adding at nine.
     */
    private ArrayList<AddImgTextEntity> contentItems;//内容添加集合
    /**
     * Separate copies of the blocks loaded from a failed post, compared by hasUnsavedChanges;
     * nothing fills it on the draft or new-post paths.
     */
    private ArrayList<AddImgTextEntity> originalContentItems;//最初内容添加集合
    private AddImgTextAdapter contentAdapter;
    private LinearLayoutManager layoutManager;
    private ForumPostApi<ResultPublishForumEntity> resultHolder = new ForumPostApi<>();
    /**
     * The theme list backing themeAdapter; initThemes appends to it, so callers clear it before
     * running initThemes again.
     */
    private List<ThemeTypeEntity.TypesBean> themeTypes;
    private ThemeTypeAdapter themeAdapter;
    /**
     * Theme options with their required flag, from the intent, a restored draft or failed post,
     * publishData or a ForumInitState event; saveForumPost stores its options with the draft.
     */
    private ThemeTypeEntity themeType;
    /**
     * Field-by-field copy of the theme options loaded for a failed post, so hasUnsavedChanges can
     * tell whether the selection moved.
     */
    private ThemeTypeEntity originalThemeType;
    /**
     * Type id of the chosen theme, 0 meaning none; publish refuses to go on when a theme is
     * required and this is 0, and stores it as the post's typeid.
     */
    private int selectedThemeId = 0;
    /**
     * Views of the generated classification fields keyed by kindid: a TextView for select, radio,
     * checkbox and calendar fields and a RecyclerView for image fields; event handlers and
     * onActivityResult look fields up here.
     */
    private SparseArray<View> viewSparseArray;
    /**
     * One ClassifyInfoEntity per generated field, holding its rules and its current value in
     * select; validateClassifyFields checks it and publish saves it to preferences as JSON.
     */
    private List<ClassifyInfoEntity> classifyInfos;//自定义分类字段集合
    /**
     * Sort id of the chosen classification type, taken from publishData or a failed post and
     * stored on the publish record.
     */
    private int sortId;
    private LayoutInflater inflater;
    /**
     * Id of the draft publish writes next to the publish record; the upload-failure event deletes
     * that draft by this id.
     */
    private Long draftId;
    private boolean editDraft = false;
    /**
     * Draft being edited when the draft flag is set; deleteEditedDraft reads its id.
     */
    private MyDraftEntity draftEntity = new MyDraftEntity();
    /**
     * Theme requirement flag from the theme data; 1 makes a theme selection mandatory in publish,
     * and it stays -1 when no theme data was seen.
     */
    private int requiredTheme = -1;//是否必须选择主题 0：非必须 1：必须
    private boolean editFailedForum = false;
    /**
     * Database id, as a string, of the failed publish record being edited; publish reuses that
     * record and removes rows keyed by it.
     */
    public String editItemDB_id = "";
    /**
     * Forum set-up data from the intent or a ForumInitState event; when present, initThemes takes
     * the sort types and themes from it rather than from themeType.
     */
    private ForumInitEntity.DataEntity publishData;
    /**
     * Index into publishData's sort type list that picks sortId and sortType.
     */
    private int typePosition;
    /**
     * Description of the classification fields to generate; it is saved to preferences as JSON on
     * draft save and publish and read back when editing.
     */
    private SortTypeEntity sortType;
    /**
     * EditText last reported by a type_focus event; emoji taps write into it.
     */
    private EditText focusedEditText;
    /**
     * Block position from the same type_focus event; onKeyboardShown scrolls according to it.
     */
    private int focusedPosition;
    /**
     * Id of the publish record saved by publish; saveForumPost writes it as failId on the draft
     * blocks when called with the failed flag.
     */
    private Long savedPublishId;
    /**
     * Id of the failed publish record being edited; confirmExit deletes that record before saving
     * a replacement draft.
     */
    private Long publishId;//发布表id
    /**
     * The cid of the failed publish record, which saveForumPost sets to the linked draft's id; it
     * is used as a draft id when loading themes and removing the old draft.
     */
    private String classifyId;
    private ProgressDialog progressDialog;
    /**
     * Passed through unchanged to UpLoadService as publish_item_sending_index.
     */
    private int sendingIndex = 0;
    /**
     * Posted in a Quota event after a failed post is saved back as a draft.
     */
    private int tagTab;//帖子列表发帖失败对应的第几页
    /**
     * Reports keyboard show and hide to this activity; onDestroy releases it.
     */
    private KeyboardWatcher keyboardWatcher;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Views must be bound before anything below touches them, and registering on the bus lets
        // ForumInitState and ForumFilterState events reach the onEvent methods until onDestroy
        // unregisters.
        setContentView(R.layout.activity_forum_publish);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        MyApplication.getBus().register(this);
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(this);
        // Each extra is read inside its own try because getExtras() returns null when the intent
        // carries no extras; any failure leaves the value as an empty string.
        try {
            forumId = getIntent().getExtras().getString("fid", "");
        } catch (Exception e) {
            forumId = "";
        }
        try {
            forumName = getIntent().getExtras().getString("fname", "");
        } catch (Exception e) {
            forumName = "";
        }
        // With no forum in the intent, the cached base settings supply the default forum; if those
        // fail too, the values end up empty and loadBaseSetting is called further down.
        try {
            if (StringUtils.isEmpty(forumId))
                forumId = "" + MyApplication.getInstance().getBaseSettingEntity().getDefault_fid();
        } catch (Exception e) {
            forumId = "";
        }
        try {
            if (StringUtils.isEmpty(forumName))
                forumName = "" + MyApplication.getInstance().getBaseSettingEntity().getDefault_fname();
        } catch (Exception e) {
            forumName = "";
        }
        // Every theme option passed in receives the group's required flag and the current forum
        // id, so later code can read both from each option alone.
        themeType = (ThemeTypeEntity) getIntent().getSerializableExtra("ftheme");
        if (themeType != null) {
            List<ThemeTypeEntity.TypesBean> types = themeType.getTypes();
            if (types != null) {
                for (int i = 0; i < types.size(); i++) {
                    types.get(i).setRequired(themeType.getRequired());
                    types.get(i).setFid(forumId);
                }
            }
        }
        // Values forwarded elsewhere: the sending index to UpLoadService, the tab number in a
        // Quota event, publishData and typePosition to initThemes.
        sendingIndex = getIntent().getIntExtra("publish_item_sending_index", 0);
        tagTab = getIntent().getIntExtra("tag_tab", 0);
        publishData = (ForumInitEntity.DataEntity) getIntent().getSerializableExtra("PUBLISH_DATA");
        typePosition = getIntent().getIntExtra("type_position", 0);
        // A spinner that back presses and outside touches cannot cancel; the upload-failure event
        // dismisses it when it is showing.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.forum_publish));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        viewSparseArray = new SparseArray<>();
        fromWebview = getIntent().getBooleanExtra("webview_publish_forum", false);
        pagerAdapter = new ForumTabPagerAdapter(getSupportFragmentManager());
        baseSettingCallback = new TabApi<>();
        themeTypes = new ArrayList<>();
        // Theme tags sit in one horizontal row; setFocusable(false) keeps the row from taking
        // focus away from the text fields.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_themes.setFocusable(false);
        rv_themes.setLayoutManager(linearLayoutManager);
        themeAdapter = new ThemeTypeAdapter(this, themeTypes);
        rv_themes.setAdapter(themeAdapter);
        rv_themes.addItemDecoration(new SpaceItemDecoration(this, 0));
        // A title_must value of 1 means a title is required, which picks the hint here and is
        // enforced again in publish.
        if (MyApplication.getInstance().getBaseSettingEntity().getTitle_must() == 1) {
            edit_forumPublishTitle.setHint(getResources().getString(R.string.forum_title_hint));
        } else {
            edit_forumPublishTitle.setHint(getResources().getString(R.string.forum_title_hint_no));
        }
        // These calls depend on order: loadEditData fills contentItems and notifies
        // contentAdapter, so initContentList must have created both, and initThemes reads
        // themeType, sortType and the edit flags that loadEditData sets.
        initContentList();
        loadEditData();
        initThemes();
        startLocation();
        initViewContent();
        initPublishButton();
        // Fetches settings from the network only when neither intent, cached settings nor saved
        // data supplied both forum id and name.
        if (StringUtils.isEmpty(forumId) || StringUtils.isEmpty(forumName))
            loadBaseSetting();
        try {
            sv_root.smoothScrollTo(0, 0);
        } catch (Exception e) {

        }
        // The watcher calls onKeyboardShown and onKeyboardClosed on this activity.
        keyboardWatcher = new KeyboardWatcher(this);
        keyboardWatcher.setKeyboardListener(this);
        // initClassifyFields can turn off the title's focusability so a classification field or
        // the content takes focus first, so a touch turns it back on; returning false lets normal
        // touch handling continue.
        edit_forumPublishTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {//如果是点击事件
                    try {
                        edit_forumPublishTitle.setFocusable(true);
                        edit_forumPublishTitle.setFocusableInTouchMode(true);
                        edit_forumPublishTitle.requestFocus();
                        edit_forumPublishTitle.findFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

    }

    private LocationHelper locationHelper;
    private LocationClient locationClient;
    /**
     * Stay null until a location callback with an accepted error code arrives; publish passes them
     * to UpLoadService as they are, null included.
     */
    private Double latitude, longitude;

    /**
     * Asks for a location fix through LocationHelper; the callback stores the coordinates only
     * when the error code is 61 or 161 and otherwise leaves them as they were.
     */
    private void startLocation() {
        locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                try {
                    if (baiduEntity.getErrorCode() == 61 || baiduEntity.getErrorCode() == 161) {
                        latitude = baiduEntity.getLatitude();
                        longitude = baiduEntity.getLongitude();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the first-use overlay while the preference flag is set; tapping the overlay in
        // onClick clears the flag so later resumes hide it.
        if (AppPrefs.getInstance().isForumPublish()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            iv_fun_splash.setVisibility(View.VISIBLE);
        } else {
            iv_fun_splash.setVisibility(View.GONE);
        }
    }

    /**
     * 加载编辑数据
     */
    private void loadEditData() {
        // Two independent restore paths chosen by intent flags, a failed publish record and a
        // saved draft. Any exception, such as a missing row, ends the restore silently with
        // whatever fields were already set.
        try {
            editFailedForum = getIntent().getBooleanExtra("editPublishFailedForum", false);
            if (editFailedForum) {
                //编辑失败帖子
                editItemDB_id = getIntent().getStringExtra("edit_item_database_id");
                // Loads the failed record by its string id; its cid, kept as classifyId, is the id
                // of the draft saveForumPost linked to it, which is why themes and later deletions
                // use it as a draft id.
                Forum_PublishEntity forumFailEntity = (Forum_PublishEntity) new Select().from(Forum_PublishEntity.class)
                        .where("id = ?", editItemDB_id).executeSingle();
                forumTitle = forumFailEntity.getForumTitle();
                forumId = String.valueOf(forumFailEntity.getFid());
                forumName = String.valueOf(forumFailEntity.getFname());
                publishId = forumFailEntity.getId();
                classifyId = forumFailEntity.getCid();
                sortId = forumFailEntity.getSortid();
                // Turns a null cid into an empty string before it is used as a lookup key.
                if (StringUtils.isEmpty(classifyId))
                    classifyId = "";
                List<ThemeTypeEntity.TypesBean> themeTypes = LocalDataStore.getThemeTypes(classifyId, forumId);
                if (themeTypes != null && themeTypes.size() > 0) {
                    if (themeType == null) {
                        themeType = new ThemeTypeEntity();
                    }
                    // The required flag of the whole group is taken from the first stored option.
                    themeType.setRequired(themeTypes.get(0).getRequired());
                    themeType.setTypes(themeTypes);
                    // Each option is copied field by field into a new bean, so toggling isSelect
                    // on the live options does not change this snapshot.
                    originalThemeType = new ThemeTypeEntity();
                    if (themeType.getTypes() != null && themeType.getTypes().size() > 0) {
                        int szie = themeType.getTypes().size();
                        List<ThemeTypeEntity.TypesBean> beansList = new ArrayList<>();
                        for (int i = 0; i < szie; i++) {
                            ThemeTypeEntity.TypesBean bean = themeType.getTypes().get(i);
                            ThemeTypeEntity.TypesBean copy = new ThemeTypeEntity.TypesBean();
                            copy.setRequired(bean.getRequired());
                            copy.setSelect(bean.isSelect());
                            copy.setTypeid(bean.getTypeid());
                            copy.setFid(bean.getFid());
                            copy.setUid(bean.getUid());
                            copy.setPid(bean.getPid());
                            copy.setTypename(bean.getTypename());
                            beansList.add(copy);
                        }
                        originalThemeType.setTypes(beansList);
                        originalThemeType.setRequired(themeType.getRequired());
                    }
                }
                // Blocks saved for this failed record; when there are any, they replace the single
                // empty starting block.
                List<AddImgTextEntity> itemList = LocalDataStore.getImgTextsByFailId(forumFailEntity.getId());
                if (itemList != null && itemList.size() > 0) {
                    contentItems.clear();
                    for (int i = 0; i < itemList.size(); i++) {
                        //1.先复制
                        AddImgTextEntity newEntity = new AddImgTextEntity();
                        // Each stored block yields two copies with the same values, one edited
                        // through contentItems and one kept in originalContentItems; both copies
                        // hold the stored block's image list object.
                        AddImgTextEntity originalEntity = new AddImgTextEntity();
                        //当前正在编辑的DraftEntity
                        AddImgTextEntity entity = itemList.get(i);
                        //2.再从数据库取出七牛上传成功的Keys
                        entity.setImagePath(LocalDataStore.getQiNiuKeysByItemId(entity.getId()));
                        //3.复制
                        newEntity.setPosition(entity.getPosition());
                        newEntity.setDraftId(entity.getDraftId());
                        newEntity.setImagePath(entity.getImagePath());
                        newEntity.setInputContent(entity.getInputContent());
                        newEntity.setHintName(entity.getHintName());
                        newEntity.setUid(entity.getUid());
                        newEntity.setFailId(entity.getFailId());
                        //4.加入最终集合
                        contentItems.add(newEntity);
                        //5.最初集合同步复制，方便对比
                        originalEntity.setPosition(entity.getPosition());
                        originalEntity.setDraftId(entity.getDraftId());
                        originalEntity.setImagePath(entity.getImagePath());
                        originalEntity.setInputContent(entity.getInputContent());
                        originalEntity.setHintName(entity.getHintName());
                        originalEntity.setUid(entity.getUid());
                        originalEntity.setFailId(entity.getFailId());
                        originalContentItems.add(originalEntity);
                    }
                    // Refreshes the block list once, after all copies are in.
                    contentAdapter.notifyDataSetChanged();
                }
                // The classification layout comes from the single JSON string kept in preferences,
                // last written by a draft save or publish, not from the record itself.
                String classificationJson = AppPrefs.getInstance().getClassifyJson();
                if (!StringUtils.isEmpty(classificationJson)) {
                    sortType = JSONObject.parseObject(classificationJson, SortTypeEntity.class);
                }
            }
            editDraft = getIntent().getBooleanExtra("edit_draft_forum", false);
            if (editDraft) {
                //编辑草稿箱
                Long id = getIntent().getLongExtra("edit_draft_database_id", 0L);
                draftEntity = LocalDataStore.getDraftById(id);
                if (draftEntity != null) {
                    forumTitle = draftEntity.getTitle();
                    forumId = draftEntity.getTypeId();
                    forumName = draftEntity.getTypeString();
                    // A draft's theme rows carry the draft id as their pid, matching what
                    // saveForumPost writes.
                    List<ThemeTypeEntity.TypesBean> themeTypes = LocalDataStore.getThemeTypes(String.valueOf(id), forumId);
                    if (themeTypes != null && themeTypes.size() > 0) {
                        if (themeType == null) {
                            themeType = new ThemeTypeEntity();
                        }
                        themeType.setRequired(themeTypes.get(0).getRequired());
                        themeType.setTypes(themeTypes);
                    }
                }
                //取出草稿内容及七牛上传成功的Keys
                if (draftEntity != null) {
                    // Unlike the failed-post path, the stored blocks are used directly with their
                    // image keys reattached, and no originals are kept.
                    List<AddImgTextEntity> itemList = LocalDataStore.getImgTextsByDraftId(draftEntity.getId());
                    if (itemList != null && itemList.size() > 0) {
                        for (int i = 0; i < itemList.size(); i++) {
                            AddImgTextEntity entity = itemList.get(i);
                            //从数据库取出七牛上传成功的Keys并设置进ImgTextEntity
                            entity.setImagePath(LocalDataStore.getQiNiuKeysByItemId(entity.getId()));
                        }
                        contentItems.clear();
                        contentItems.addAll(itemList);
                        contentAdapter.notifyDataSetChanged();
                    }
                }
                String classificationJson = AppPrefs.getInstance().getClassifyJson();
                if (!StringUtils.isEmpty(classificationJson)) {
                    sortType = JSONObject.parseObject(classificationJson, SortTypeEntity.class);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 初始化内容添加列表
     */
    private void initContentList() {
        // Starts with one empty block so the editor has a place to type; loadEditData may replace
        // it.
        contentItems = new ArrayList<>();
        originalContentItems = new ArrayList<>();
        //添加
        AddImgTextEntity entity = new AddImgTextEntity();
        contentItems.add(entity);
        layoutManager = new LinearLayoutManager(this);
        rv_add_content.setLayoutManager(layoutManager);
        contentAdapter = new AddImgTextAdapter(this, contentItems);
        rv_add_content.setAdapter(contentAdapter);
        // State 1 is RecyclerView.SCROLL_STATE_DRAGGING: when the user starts dragging the block
        // list, the focused view loses focus.
        rv_add_content.setOnScrollListener(new RecyclerView.OnScrollListener() {//RecyclerView 滚动监听
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (1 == newState) {
                    View view = getCurrentFocus();
                    if (view != null) {
                        //1.清除焦点
                        view.clearFocus();
                        //2.Log记录
                        LogUtil.logWarning("");
                    }
                }
                LogUtil.logWarning("");
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 初始化主题类型
     */
    private void initThemes() {
        // Two sources of theme and classification data: publishData, set after a forum was chosen,
        // or themeType and sortType from the intent or from restored data.
        if (publishData != null) {
            //1.排序
            SortInfoEntity sort = publishData.getSort();
            if (sort.getTypes() != null && sort.getTypes().size() > 0)
                sortId = sort.getTypes().get(typePosition).getSortid();
            //2.主题
            if (publishData.getType() == null || publishData.getType().getTypes() == null || publishData.getType().getTypes().size() <= 0) {
                // Without theme options in publishData the theme row is hidden, but a requirement
                // flag from an earlier themeType is still kept.
                if (themeType != null)
                    requiredTheme = themeType.getRequired();
                tv_select_theme.setVisibility(View.GONE);
                ll_select_theme.setVisibility(View.GONE);
                v_divider.setVisibility(View.GONE);
            } else {
                tv_select_theme.setVisibility(View.VISIBLE);
                ll_select_theme.setVisibility(View.VISIBLE);
                v_divider.setVisibility(View.VISIBLE);
                // publishData's theme group replaces any themeType from the intent.
                themeType = publishData.getType();

                requiredTheme = themeType.getRequired();
                List<ThemeTypeEntity.TypesBean> types = themeType.getTypes();
                if (types != null && types.size() > 0) {
                    for (int i = 0; i < types.size(); i++) {
                        types.get(i).setRequired(requiredTheme);
                        types.get(i).setFid(forumId);
                    }
                    // A single required option is preselected: one option with typeid 12 and
                    // required 1 leaves selectedThemeId at 12, so the required-theme check in
                    // publish passes without a tap.
                    if (types.size() == 1 && requiredTheme == 1) {
                        types.get(0).setSelect(true);
                        selectedThemeId = types.get(0).getTypeid();
                    }
                    themeTypes.addAll(types);
                    themeAdapter.notifyDataSetChanged();
                } else {
                    tv_select_theme.setVisibility(View.GONE);
                    ll_select_theme.setVisibility(View.GONE);
                    v_divider.setVisibility(View.GONE);
                }
            }
            //3.自定义分类字段
            ll_classify_info.setVisibility(View.VISIBLE);
            v_classify_divider.setVisibility(View.VISIBLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            classifyInfos = new ArrayList<>();
            // sortType is the entry at typePosition; with no sort types, focus goes to the title
            // when it is required and to the content otherwise.
            List<SortTypeEntity> typeEntity = sort.getTypes();
            if (typeEntity != null && typeEntity.size() > 0) {
                sortType = typeEntity.get(typePosition);
                initClassifyFields();
            } else {
                if (MyApplication.getInstance().getBaseSettingEntity().getTitle_must() == 1) {
                    //标题必填
                    edit_forumPublishTitle.setFocusable(true);
                    contentAdapter.setContentFocusable(false);
                } else {
                    //标题非必填
                    contentAdapter.setContentFocusable(true);
                }
            }
        } else {
            //1.主题
            if (themeType == null) {
                // No theme group from the intent or a restore hides the theme row.
                tv_select_theme.setVisibility(View.GONE);
                ll_select_theme.setVisibility(View.GONE);
                v_divider.setVisibility(View.GONE);
            } else {
                tv_select_theme.setVisibility(View.VISIBLE);
                ll_select_theme.setVisibility(View.VISIBLE);
                v_divider.setVisibility(View.VISIBLE);
                // Options already marked selected, as in a restored draft, set selectedThemeId;
                // the last selected option in the list wins.
                requiredTheme = themeType.getRequired();
                List<ThemeTypeEntity.TypesBean> types = themeType.getTypes();
                if (types != null && types.size() > 0) {
                    for (int i = 0; i < types.size(); i++) {
                        types.get(i).setRequired(requiredTheme);
                        types.get(i).setFid(forumId);
                        if (types.get(i).isSelect())
                            selectedThemeId = types.get(i).getTypeid();
                    }
                    if (types.size() == 1 && requiredTheme == 1) {
                        types.get(0).setSelect(true);
                        selectedThemeId = types.get(0).getTypeid();
                    }
                    themeTypes.addAll(types);
                    themeAdapter.notifyDataSetChanged();
                } else {
                    tv_select_theme.setVisibility(View.GONE);
                    ll_select_theme.setVisibility(View.GONE);
                    v_divider.setVisibility(View.GONE);
                }
            }
            //2.自定义分类字段
            if ((editDraft || editFailedForum) && sortType != null) {
                v_classify_divider.setVisibility(View.VISIBLE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                classifyInfos = new ArrayList<>();
                initClassifyFields();
            } else {
                sortType = null;
                ll_classify_info.setVisibility(View.GONE);
                v_classify_divider.setVisibility(View.GONE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                if (MyApplication.getInstance().getBaseSettingEntity().getTitle_must() == 1) {
                    //标题必填
                    edit_forumPublishTitle.setFocusable(true);
                    contentAdapter.setContentFocusable(false);
                } else {
                    //标题非必填
                    contentAdapter.setContentFocusable(true);
                }
            }
        }
        // Tapping an option selects it and deselects every other one, so at most one theme is
        // selected; tapping the selected option clears it and resets selectedThemeId to 0. The
        // tapped view is restyled at once and the list is rebound afterwards.
        themeAdapter.setItemClickListener(new ThemeTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SingleLabelTextView description = (SingleLabelTextView) view;
                for (int i = 0; i < themeTypes.size(); i++) {
                    ThemeTypeEntity.TypesBean bean = themeTypes.get(i);
                    if (i == position) {
                        if (!bean.isSelect()) {
                            description.setTextColor(ContextCompat.getColor(ForumPublishActivity.this, R.color.color_vice));
                            description.setBackgroundResource(R.drawable.label_selected_themecolor);
                            bean.setSelect(true);
                            selectedThemeId = bean.getTypeid();
                        } else {
                            description.setTextColor(ContextCompat.getColor(ForumPublishActivity.this, R.color.label_unselected));
                            description.setBackgroundResource(R.drawable.label_unselected);
                            bean.setSelect(false);
                            selectedThemeId = 0;
                        }
                    } else {
                        bean.setSelect(false);
                    }
                }
                themeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 动态生成自定义分类字段
     */
    private void initClassifyFields() {
        // Appends one view per field to ll_classify_info and one entry to classifyInfos, so the
        // caller must empty both before a rebuild.
        try {
            List<SortTypeEntity.DataBean> items = sortType.getData();
            inflater = LayoutInflater.from(this);
            int size = items.size();
            // Holds the kindid of the first text-like field (email, number, range, textarea, text
            // or url); each add method compares its own kindid with it, so only that field asks
            // for focus. For fields select 3, text 7 and number 9 it becomes 7 and the text field
            // gets focus.
            int i = -1;//第一个输入类字段的kindid，该字段获取焦点
            // An empty field list returns here, skipping the focus and divider set-up below.
            if (size <= 0)
                return;
            for (int j = 0; j < size; j++) {
                SortTypeEntity.DataBean dataBean = items.get(j);
                switch (dataBean.getType()) {
                    case "select":
                        //下拉菜单
                        addSelectField(dataBean);
                        break;
                    case "email":
                        //邮箱
                        if (i == -1) {
                            i = dataBean.getKindid();
                        }
                        addEmailField(dataBean, i, dataBean.getKindid());
                        break;
                    case "number":
                        //数字
                        if (i == -1) {
                            i = dataBean.getKindid();
                        }
                        addNumberField(dataBean, i, dataBean.getKindid());
                        break;
                    case "range":
                        //数字范围
                        if (i == -1) {
                            i = dataBean.getKindid();
                        }
                        addRangeField(dataBean, i, dataBean.getKindid());
                        break;
                    case "textarea":
                        //交互文本框
                        if (i == -1) {
                            i = dataBean.getKindid();
                        }
                        addTextareaField(dataBean, i, dataBean.getKindid());
                        break;
                    case "text":
                        //单行文本
                        if (i == -1) {
                            i = dataBean.getKindid();
                        }
                        addTextField(dataBean, i, dataBean.getKindid());
                        break;
                    case "image":
                        //图片(添加即可)
                        addImageField(dataBean);
                        break;
                    case "url":
                        //超链接
                        if (i == -1) {
                            i = dataBean.getKindid();
                        }
                        addUrlField(dataBean, i, dataBean.getKindid());
                        break;
                    case "radio":
                        //单选按钮
                        addRadioField(dataBean);
                        break;
                    case "checkbox":
                        //多选按钮
                        addCheckboxField(dataBean);
                        break;
                    case "calendar":
                        //日期
                        addCalendarField(dataBean);
                        break;
                    // Types other than those listed add no view and no entry.
                    default:
                        break;
                }
            }
            // With no text-like field, focus goes to the title when it is required and to the
            // content blocks otherwise; when a field took focus, title and content are made
            // non-focusable so they do not take it back.
            if (i == -1) {
                if (MyApplication.getInstance().getBaseSettingEntity().getTitle_must() == 1) {
                    //标题必填
                    edit_forumPublishTitle.setFocusable(true);
                    edit_forumPublishTitle.setFocusableInTouchMode(true);
                    edit_forumPublishTitle.requestFocus();
                    edit_forumPublishTitle.findFocus();
                    contentAdapter.setContentFocusable(false);
                } else {
                    //标题非必填
                    edit_forumPublishTitle.setFocusable(false);
                    contentAdapter.setContentFocusable(true);
                }
            } else {
                //分类字段获取焦点
                edit_forumPublishTitle.setFocusable(false);
                contentAdapter.setContentFocusable(false);
            }
            contentAdapter.notifyDataSetChanged();
            // The divider and keyboard mode follow the number of views actually added, which is
            // zero when only unknown types were listed.
            if (ll_classify_info.getChildCount() == 0) {//最终根据动态生成的子View个数来判断是否添加了自定义分类字段
                v_classify_divider.setVisibility(View.GONE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } else {
                v_classify_divider.setVisibility(View.VISIBLE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载基本设置
     */
    private void loadBaseSetting() {
        // The publish button is disabled while the request runs, so publish cannot read a forum id
        // that is about to change.
        baseSettingCallback.loadTabDefault(new ResultCallback2<BaseSettingEntity>() {
            @Override
            public void onSuccess(BaseSettingEntity response) {
                handleBaseSetting(response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                tv_forum_publish.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                tv_forum_publish.setEnabled(true);
            }

            // On a ret of 0 the response replaces the app-wide settings and compression rates,
            // sets the search flag, then overwrites the forum id and name with the defaults and
            // shows the name; the search Tag event is posted 2500 ms later through the handler.
            public void handleBaseSetting(BaseSettingEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    if (result.getData() != null) {
                        MyApplication.getInstance().setBaseSettingEntity(result.getData());
                        MyApplication.getInstance().setForum_compress_rate(result.getData().getForum_compress_rate() + "");
                        MyApplication.getInstance().setSide_compress_rate(result.getData().getSide_compress_rate() + "");
                        if (!StringUtils.isEmpty(result.getData().getSearch_url())) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MyApplication.getBus().post(new Tag());
                                    MyApplication.getInstance().setIsHasSearch(1);
                                }
                            }, 2500);
                        } else {
                            MyApplication.getInstance().setIsHasSearch(0);
                        }
                        forumId = result.getData().getDefault_fid() + "";
                        forumName = result.getData().getDefault_fname();
                        publish_forum_title.setText(forumName);
                    }
                } else {
                    LogUtil.logDebug("ForumPublishActivity", "getBaseSetting失败");
                }
            }
        });
    }

    private void initViewContent() {
        // Creates the exit dialog, wires the face button, fills the forum name and restored title,
        // and links the emoji pager to its page indicator.
        finishDialog = new CustomDialog(context);
        initFaceButton();
        publish_forum_title.setText(forumName);
        edit_forumPublishTitle.setText(forumTitle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(0);
        emojiViewpager.setAdapter(pagerAdapter);
        circleIndicator.setViewPager(emojiViewpager);
    }

    private void initPublishButton() {
        // Each tap on the publish text runs publish; loadBaseSetting controls whether the view is
        // enabled.
        tv_forum_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    private void initFaceButton() {
        // The emoji panel starts hidden; the face icon toggles it, tints itself to show the state
        // and hides the keyboard on each tap.
        linFace.setVisibility(View.GONE);
        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linFace.getVisibility() == View.VISIBLE) {
                    imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
                    linFace.setVisibility(View.GONE);
                } else {
                    imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_vice));
                    linFace.setVisibility(View.VISIBLE);
                }
                hideKeyboard();
            }
        });
        // The title field hides the emoji panel when tapped or when its focus changes.
        hideFaceOnFocus(edit_forumPublishTitle);
    }

    @OnClick({R.id.publish_forum_title, R.id.iv_fun_splash, R.id.img_photo, R.id.tv_add_image_text, R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fun_splash:
                // Dismissing the overlay also clears the preference flag that onResume reads.
                iv_fun_splash.setVisibility(View.GONE);
                AppPrefs.getInstance().setForumPublish(false);
                break;
            case R.id.publish_forum_title:
                Intent intent = new Intent(context, ForumPublishSelectActivity.class);
                intent.putExtra("fid", forumId);
                // has_classify is 1 only when a sortType exists with a non-zero sort id.
                intent.putExtra("has_classify", sortType == null || sortType.getSortid() == 0 ? 0 : 1);
                startActivity(intent);
                break;
            // The text link and the photo icon both add a new block.
            case R.id.tv_add_image_text:
            case R.id.img_photo:
                if (linFace.getVisibility() == View.VISIBLE) {
                    linFace.setVisibility(View.GONE);
                    imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
                }
                // Caps the editor at nine blocks: with nine present a toast is shown and nothing
                // is added.
                if (contentItems.size() >= 9) {
                    Toast.makeText(this, getResources().getString(R.string.forum_image_max), Toast.LENGTH_LONG).show();
                } else {
                    AddImgTextEntity entity = new AddImgTextEntity();
                    contentAdapter.addEntity(entity);
                    // Scrolling is posted to the handler so it runs after the new block has been
                    // laid out.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                sv_root.fullScroll(View.FOCUS_DOWN);
                            } catch (Exception e) {

                            }
                        }
                    });

                }
                hideKeyboard();
                break;
            case R.id.rl_finish:
                // Goes through the overridden finish, so an unpublished post is offered for
                // saving.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 验证自定义分类字段是否符合要求
     */
    private boolean validateClassifyFields() {
        // Returns true when there are no classification fields. Otherwise an empty required
        // non-image field stops at once with a toast and false, while other rule failures toast
        // and mark the result false but let the loop go on, so several toasts can appear. Any
        // exception toasts a publish failure and returns false.
        boolean canSave = false;
        try {
            if (classifyInfos != null && classifyInfos.size() > 0) {
                int size = classifyInfos.size();
                boolean valid = true;
                for (int i = 0; i < size; i++) {
                    ClassifyInfoEntity item = classifyInfos.get(i);
                    //1.是否必填
                    int required = item.getRequired();
                    String edit = item.getSelect();
                    // Image fields skip this test because their value lives in image, not select;
                    // their own case checks them.
                    if (required == 1 && StringUtils.isEmpty(edit) && !"image".equals(item.getType())) {
                        Toast.makeText(this, item.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_LONG).show();//不能为空
                        return canSave;
                    }
                    switch (item.getType()) {
                        case "email":
                            //邮箱
                            if (!StringUtils.isEmpty(edit) && !StringUtils.isEmail(edit)) {
                                Toast.makeText(this, getResources().getString(R.string.forum_message_email), Toast.LENGTH_LONG).show();
                                valid = false;
                            }
                            break;
                        // range has no statements of its own and falls through to number, so both
                        // share the bound checks.
                        case "range":
                            //数字范围
                        case "number":
                            //数字
                            try {
                                // For these types maxlength holds "min,max". With "0,100" only the
                                // upper bound runs, rejecting when isLarger(edit, "100") is true;
                                // with "5,0" only the lower bound runs, rejecting when
                                // isLarger(edit, "5") is false; with "5,100" both run.
                                String maxlength = item.getMaxlength();
                                String min = "";
                                String max;
                                if (!StringUtils.isEmpty(maxlength)) {
                                    try {
                                        // A value without a comma sets min from its only part and
                                        // then fails on the second index, leaving max empty: "10"
                                        // gives min "10" and max "".
                                        String[] split = maxlength.split(",");
                                        min = split[0];
                                        max = split[1];
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        max = "";
                                    }
                                } else {
                                    max = "";
                                }
                                if (StringUtils.isEmpty(min))
                                    min = "";
                                if (StringUtils.isEmpty(max))
                                    max = "";
                                if (!StringUtils.isEmpty(edit)) {
                                    if ("0".equals(min) && !"0".equals(max)) {
                                        if (StringUtils.isLarger(edit, max)) {
                                            Toast.makeText(this, item.getName() + getResources().getString(R.string.forum_message_range_max) + max, Toast.LENGTH_SHORT).show();//最大值
                                            valid = false;
                                        }
                                    } else if (!"0".equals(min) && "0".equals(max)) {
                                        if (!StringUtils.isLarger(edit, min)) {
                                            Toast.makeText(this, item.getName() + getResources().getString(R.string.forum_message_range_min) + min, Toast.LENGTH_SHORT).show();//最小值
                                            valid = false;
                                        }
                                    } else if (!"0".equals(min) && (!StringUtils.isLarger(edit, min) || StringUtils.isLarger(edit, max))) {
                                        Toast.makeText(this, item.getName() + "必须在最小值" + min + "" + max + "", Toast.LENGTH_SHORT).show();
                                        valid = false;
                                    }
                                }
                                break;
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                        // Text and textarea compare the character count with maxlength parsed as
                        // an integer; a value that does not parse ends in the outer catch.
                        case "text":
                            //单行文本
                            if (!StringUtils.isEmpty(item.getSelect())) {
                                int length = item.getSelect().length();
                                if (!StringUtils.isEmpty(item.getMaxlength())) {
                                    int maxlength = Integer.valueOf(item.getMaxlength());
                                    if (length > maxlength) {
                                        Toast.makeText(this, item.getName() + "最大不能超过" + maxlength + "", Toast.LENGTH_SHORT).show();
                                        valid = false;
                                    }
                                }
                            }
                            break;
                        case "textarea":
                            //交互文本
                            if (!StringUtils.isEmpty(item.getSelect())) {
                                int length = item.getSelect().length();
                                if (!StringUtils.isEmpty(item.getMaxlength())) {
                                    int maxlength = Integer.valueOf(item.getMaxlength());
                                    if (length > maxlength) {
                                        Toast.makeText(this, item.getName() + "最大不能超过" + maxlength + "", Toast.LENGTH_SHORT).show();
                                        valid = false;
                                    }
                                }
                            }
                            break;
                        case "url":
                            //链接
                            if (!StringUtils.isEmpty(edit) && !StringUtils.isUrl(edit)) {
                                Toast.makeText(this, getResources().getString(R.string.forum_message_url), Toast.LENGTH_SHORT).show();
                                valid = false;
                            }
                            break;
                        case "image":
                            //图片
                            if (required == 1 && item.getImage() == null) {
                                Toast.makeText(this, getResources().getString(R.string.forum_message_image_not_null), Toast.LENGTH_SHORT).show();
                                valid = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Reached only after every field was checked; false if any rule failed.
                return valid;
            }
            canSave = true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.forum_message_publish_fail), Toast.LENGTH_LONG).show();
        }
        return canSave;
    }

    @Override
    protected void initWindow() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Photo picks for a content block: the selection is read from
            // MyApplication.getmSeletedImg() and the target block index from BACK_POSITION.
            case REQUEST_CODE_PHOTO:
            case REQUEST_CODE_ADD_PHOTO:
                if (data == null) {
                    return;
                }
                int position = data.getIntExtra(BACK_POSITION, -1);
                if (position != -1) {
                    int selectImgNum = MyApplication.getmSeletedImg().size();
                    int maxNum = MyApplication.getInstance().getBaseSettingEntity().getBbs_upload_num();
                    // When the selection has reached the bbs_upload_num limit, a trailing add
                    // placeholder is taken off the block's current list.
                    if (selectImgNum == maxNum) {
                        List<ForumQiNiuKeyEntity> imagePath = contentItems.get(position).getImagePath();
                        ForumQiNiuKeyEntity entity = imagePath.get(imagePath.size() - 1);
                        if (entity.getUrl().equals(ForumPublishActivity.ADD)) {
                            imagePath.remove(entity);
                        }
                    }
                    // The block's images are then replaced by a new list built from the whole
                    // selection, so three picked paths give a three-entry list, and only that row
                    // is refreshed.
                    List<ForumQiNiuKeyEntity> ps = new ArrayList<>();
                    for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                        ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
                        entity.setUrl(MyApplication.getmSeletedImg().get(i));
                        ps.add(entity);
                    }
                    contentItems.get(position).setImagePath(ps);
                    contentAdapter.refreshItem(position);
                    // The app-wide image list is rebuilt from every block in order, skipping add
                    // placeholders.
                    MyApplication.getAllImageList().clear();
                    for (int i = 0; i < contentItems.size(); i++) {
                        List<ForumQiNiuKeyEntity> imagePath = contentItems.get(i).getImagePath();
                        for (int j = 0; j < imagePath.size(); j++) {
                            if (!imagePath.get(j).getUrl().equals(ForumPublishActivity.ADD))
                                MyApplication.getAllImageList().add(imagePath.get(j).getUrl());
                        }
                    }
                }
                break;
            // Photo picks for a classification image field, found by the kindid carried in
            // BACK_OPTIONID.
            case REQUEST_CODE_CLASSIFY_PHOTO:
                if (data == null) {
                    return;
                }
                int optionId = data.getIntExtra(BACK_OPTIONID, -1);
                if (optionId != -1) {
                    RecyclerView recyclerView = (RecyclerView) viewSparseArray.get(optionId);
                    if (recyclerView != null) {
                        ImageGridAdapter adapter = (ImageGridAdapter) recyclerView.getAdapter();
                        if (adapter != null) {
                            // The first path is read and the selection handed to the adapter
                            // before the shared selection list is cleared. UpLoadService then gets
                            // type 10 with that path and the kindid, and the classification image
                            // upload branch of onEvent attaches the result to the field whose
                            // kindid equals the key's position.
                            String classificationImage = MyApplication.getmSeletedImg().get(0);
                            adapter.setImagePaths(MyApplication.getmSeletedImg());
                            //注意添加完成后清空该集合
                            MyApplication.getmSeletedImg().clear();
                            //通知后台上传
                            Intent upload = new Intent(context, UpLoadService.class);
                            upload.putExtra("type", 10);
                            upload.putExtra("option_id", optionId);
                            upload.putExtra("classify_image", classificationImage);
                            startService(upload);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void hideKeyboard() {
        // Any view in the window gives a usable token; the toolbar's is used.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // Releases what initViews set up, the keyboard watcher, the bus registration and the
        // location client, and clears the app-wide picker selection and image list so the next
        // compose screen starts empty.
        if (keyboardWatcher != null) {
            keyboardWatcher.destroy();
        }

        hideKeyboard();
        super.onDestroy();
        MyApplication.removemSeletedImg();
        MyApplication.getBus().unregister(this);
        MyApplication.getAllImageList().clear();
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    @Override
    public void finish() {
        // Every call to finish, the close button's included, comes here: after publishing it
        // closes at once, otherwise confirmExit decides whether to prompt. closeActivity calls
        // super.finish so it does not loop back here.
        if (publishClicked) {
            closeActivity();
        } else {
            confirmExit();
        }
    }

    /**
     * 关闭当前界面
     */
    private void closeActivity() {
        // The dialog is dismissed before the activity finishes.
        if (finishDialog.isShowing())
            finishDialog.dismiss();
        super.finish();
        // The web-view cancel event goes out only when the screen came from a web view and nothing
        // was published.
        if (fromWebview && !publishClicked) {
            MyApplication.getBus().post(new PostCancelEvent());
        }
    }

    /**
     * 判断编辑失败帖子时内容是否有改变
     */
    private boolean hasUnsavedChanges() {
        // Checks theme selection, then title, then blocks, returning true at the first difference;
        // a missing snapshot or a snapshot with fewer theme options counts as changed.
        boolean changed = false;
        if (themeTypes != null && themeTypes.size() > 0) {
            if (originalThemeType == null || originalThemeType.getTypes().size() < themeTypes.size()) {
                return true;
            }
            for (int i = 0; i < themeTypes.size(); i++) {
                ThemeTypeEntity.TypesBean bean = themeTypes.get(i);
                ThemeTypeEntity.TypesBean originalBean = originalThemeType.getTypes().get(i);
                // Selection is compared option by option at the same index, so the live list and
                // the snapshot must be in the same order.
                if (Boolean.valueOf(bean.isSelect()).compareTo(Boolean.valueOf(originalBean.isSelect())) != 0) {
                    return true;
                }
            }
        }
        String title = edit_forumPublishTitle.getText().toString();
        if (forumTitle == null) {
            forumTitle = "";
        }
        // A different title counts as changed; with the same title, a different block count also
        // counts as changed.
        if (!title.equals(forumTitle)) {
            changed = true;
        } else {
            // With equal counts each block is compared by text, image count and each image URL by
            // index; the same title and two blocks, where the second had three images and now has
            // two, returns true.
            if (originalContentItems.size() == contentItems.size()) {
                for (int i = 0; i < contentItems.size(); i++) {
                    AddImgTextEntity entity = contentItems.get(i);
                    AddImgTextEntity originalEntity = originalContentItems.get(i);
                    if (!entity.getInputContent().equals(originalEntity.getInputContent())) {
                        return true;
                    }
                    if (entity.getImagePath().size() != originalEntity.getImagePath().size()) {
                        return true;
                    }
                    for (int j = 0; j < entity.getImagePath().size(); j++) {
                        ForumQiNiuKeyEntity key = entity.getImagePath().get(j);
                        ForumQiNiuKeyEntity originalKey = originalEntity.getImagePath().get(j);
                        if (!key.getUrl().equals(originalKey.getUrl())) {
                            return true;
                        }
                    }
                }
                return changed;
            }
            changed = true;
        }
        return changed;
    }

    /**
     * 删除、重新编辑的草稿
     */
    private void deleteEditedDraft() {
        // Runs only when editing a draft that has an id. Removes what the draft owns: each block's
        // image-key rows, the linked publish record, the block rows, the draft row and its theme
        // rows for this forum. saveForumPost calls it first so an edited draft is replaced, and
        // choosing not to save also removes the draft being edited.
        if (editDraft && draftEntity.getId() != null) {
            List<AddImgTextEntity> entities = LocalDataStore.getImgTextsByDraftId(draftEntity.getId());
            if (entities != null && entities.size() > 0) {
                for (AddImgTextEntity entity : entities) {
                    LocalDataStore.deleteQiNiuKeysByItemId(entity.getId());
                }
            }
            MyDraftEntity myDraftEntity = LocalDataStore.getDraftById(draftEntity.getId());
            // A pid of -1 means the draft has no publish record; otherwise only the current user's
            // record with that id is deleted.
            if (myDraftEntity.getPid() != -1) {
                new Delete().from(Forum_PublishEntity.class)
                        .where(" uid = ? and id = ?", UserManager.getInstance().getUid(), myDraftEntity.getPid())
                        .execute();
            }
            LocalDataStore.deleteImgTextsByDraftId(draftEntity.getId());
            LocalDataStore.deleteDraftById(draftEntity.getId());
            LocalDataStore.deleteThemeTypes(forumId, String.valueOf(myDraftEntity.getId()));
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes straight to confirmExit without looking at publishClicked.
        confirmExit();
    }

    private void confirmExit() {
        try {
            // A prompt appears only when some block has text or some block's image list holds more
            // than one entry; the title is not looked at, since this local forumTitle holds the
            // first non-empty block text. Otherwise the screen closes at once.
            String forumTitle = null;
            boolean hasImages = false;
            if (contentItems != null && contentItems.size() > 0) {
                int itemSize = contentItems.size();
                for (int i = 0; i < itemSize; i++) {
                    AddImgTextEntity addImgTextEntity = contentItems.get(i);
                    String inputContent = addImgTextEntity.getInputContent();
                    if (!StringUtils.isEmpty(inputContent)) {
                        forumTitle = inputContent;
                        break;
                    }
                }
                // With a single block holding exactly one image entry, the app-wide picker
                // selection is cleared.
                if (contentItems.size() == 1 && contentItems.get(0).getImagePath().size() == 1) {
                    MyApplication.getmSeletedImg().clear();
                }
                int itemsChildSize = contentItems.size();
                for (int i = 0; i < itemsChildSize; i++) {
                    AddImgTextEntity addImgTextEntity = contentItems.get(i);
                    List<ForumQiNiuKeyEntity> imagePath = addImgTextEntity.getImagePath();
                    // More than one entry counts as having images, so a list of one entry does
                    // not.
                    if (imagePath.size() > 1) {
                        hasImages = true;
                        break;
                    }
                }
            }
            if (StringUtils.isEmpty(forumTitle) && !hasImages) {
                closeActivity();
            } else {
                String title = context.getString(R.string.publish_finish_remind_draft);
                finishDialog.showWithButtons(title, context.getString(R.string.ok), context.getString(R.string.cancel));
                // When editing a failed post, the old publish record and the draft linked through
                // classifyId are removed and a new draft saved, but only if hasUnsavedChanges
                // finds a difference; otherwise a draft is saved each time. -1 and 0 tell
                // saveForumPost the draft belongs to no publish record and is not a failed send.
                finishDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editFailedForum) {
                            if (hasUnsavedChanges()) {
                                //首先删除编辑的失败发布
                                LocalDataStore.deleteForumPublishById(publishId);
                                //然后删除跟失败发布的草稿
                                List<AddImgTextEntity> aitEntities = LocalDataStore.getImgTextsByDraftId(Long.valueOf(classifyId));
                                if (aitEntities != null && aitEntities.size() > 0) {
                                    for (AddImgTextEntity entity : aitEntities) {
                                        LocalDataStore.deleteQiNiuKeysByItemId(entity.getId());
                                    }
                                }
                                MyDraftEntity oldDraft = LocalDataStore.getDraftById(Long.valueOf(classifyId));
                                if (oldDraft.getPid() != -1) {
                                    new Delete().from(Forum_PublishEntity.class)
                                            .where(" uid = ? and id = ?", UserManager.getInstance().getUid(), oldDraft.getPid())
                                            .execute();
                                }
                                LocalDataStore.deleteImgTextsByDraftId(Long.valueOf(classifyId));
                                LocalDataStore.deleteDraftById(Long.valueOf(classifyId));
                                LocalDataStore.deleteThemeTypes(forumId, String.valueOf(oldDraft.getId()));
                                Log.e("LUYS", "");
                                //然后保存到草稿箱
                                saveForumPost(-1L, 0);
                            }
                        } else {
                            saveForumPost(-1L, 0);
                        }
                        // The classification layout is kept in preferences so a reopened draft can
                        // rebuild its fields.
                        if (sortType != null) {
                            AppPrefs.getInstance().setClassifyJson(JSON.toJSONString(sortType));
                        }
                        closeActivity();
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        // After a failed post is handled, a Quota event carries tagTab.
                        if (editFailedForum) {
                            Quota quota = new Quota();
                            quota.setAmount(tagTab);
                            MyApplication.getBus().post(quota);
                        }

                    }
                });
                // Not saving deletes a draft that was being edited, and clears the stored
                // classification layout unless a failed post was being edited.
                finishDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteEditedDraft();
                        if (!editFailedForum)
                            AppPrefs.getInstance().setClassifyJson("");
                        closeActivity();
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while deciding falls back to finish.
            finish();
        }
    }

    /**
     * Returns the new draft's id. isSending is the id of the publish record the draft belongs to,
     * or -1; an isSendingFail of 1 stamps the blocks with savedPublishId as failId, any other
     * value stores -1.
     */
    private Long saveForumPost(Long isSending, int isSendingFail) {
        List<AddImgTextEntity> entities = new ArrayList<>();
        for (int i = 0; i < contentItems.size(); i++) {
            // Blocks are copied before deleteEditedDraft runs; each copy holds the source block's
            // image list object.
            AddImgTextEntity entity = new AddImgTextEntity();
            AddImgTextEntity source = contentItems.get(i);
            entity.setPosition(source.getPosition());
            entity.setDraftId(source.getDraftId());
            entity.setImagePath(source.getImagePath());
            entity.setInputContent(source.getInputContent());
            entity.setHintName(source.getHintName());
            entity.setUid(source.getUid());
            entity.setFailId(source.getFailId());
            entities.add(entity);//加入最终列表
        }
        // Deleting first means editing a draft replaces it rather than adding a second one.
        deleteEditedDraft();
        String coverImage = "";
        // The cover image is the first image of the first block unless that entry is the add
        // placeholder; otherwise it stays empty.
        if (entities.size() > 0)
            if (entities.get(0).getImagePath().size() > 0 && entities.get(0).getImagePath().get(0) != null && !ForumPublishActivity.ADD.equals(entities.get(0).getImagePath().get(0).getUrl()))
                coverImage = entities.get(0).getImagePath().get(0).getUrl();
        String titleText = edit_forumPublishTitle.getText().toString().trim();
        // The draft title is the trimmed title text, which may be empty; the other arguments are
        // mostly fixed values, and the new draft's id comes back.
        Long draftId = LocalDataStore.saveDraft(String.valueOf(UserManager.getInstance().getUid()), titleText, "", 0, forumId, forumName, coverImage, 0, isSendingFail, isSending, 0, "", "", "", false, false);
        // Links the publish record to the draft by storing the draft id in its cid, which
        // loadEditData later reads back as classifyId.
        if (isSending != -1) {
            //更新草稿表中的draftId
            new Update(Forum_PublishEntity.class).
                    set("cid = ?", draftId).
                    where("id = ?", isSending).
                    execute();
        }
        // Theme, block and image-key rows are written in one ActiveAndroid transaction; if
        // anything throws before setTransactionSuccessful, endTransaction rolls the batch back.
        ActiveAndroid.beginTransaction();
        try {
            if (themeType != null) {
                List<ThemeTypeEntity.TypesBean> typesBeans = themeType.getTypes();
                if (typesBeans != null && typesBeans.size() > 0) {
                    for (int i = 0; i < typesBeans.size(); i++) {
                        ThemeTypeEntity.TypesBean typesBean = typesBeans.get(i);
                        ThemeTypeEntity.TypesBean bean = new ThemeTypeEntity.TypesBean();
                        bean.setRequired(typesBean.getRequired());
                        bean.setSelect(typesBean.isSelect());
                        bean.setFid(typesBean.getFid());
                        // Theme rows are tied to the draft by pid.
                        bean.setPid(String.valueOf(draftId));
                        bean.setTypeid(typesBean.getTypeid());
                        bean.setTypename(typesBean.getTypename());
                        bean.setUid(String.valueOf(UserManager.getInstance().getUid()));
                        bean.save();
                    }
                }
            }
            int itemsSize = entities.size();
            for (int i = 0; i < itemsSize; i++) {
                AddImgTextEntity addImgTextEntity = entities.get(i);
                AddImgTextEntity imgTextEntity = new AddImgTextEntity();
                imgTextEntity.setDraftId(draftId);
                if (isSendingFail == 1) {
                    imgTextEntity.setFailId(savedPublishId);
                } else {
                    imgTextEntity.setFailId(-1L);
                }
                imgTextEntity.setUid(String.valueOf(UserManager.getInstance().getUid()));
                imgTextEntity.setInputContent(addImgTextEntity.getInputContent());
                // The block row is saved before its images so getId returns the id the image-key
                // rows point to.
                imgTextEntity.save();
                List<ForumQiNiuKeyEntity> imagePath = addImgTextEntity.getImagePath();
                if (imagePath != null && imagePath.size() > 0) {
                    int lastIndex = imagePath.size() - 1;
                    ForumQiNiuKeyEntity entity = imagePath.get(lastIndex);
                    // Takes the add placeholder off the list in place; since that list object is
                    // the one in contentItems, the editor's block loses it too.
                    if (ForumPublishActivity.ADD.equals(entity.getUrl())) {
                        imagePath.remove(entity);
                    }
                    int childSize = imagePath.size();
                    for (int j = 0; j < childSize; j++) {
                        ForumQiNiuKeyEntity forumQiNiuKeyEntity = imagePath.get(j);
                        ForumQiNiuKeyEntity entity1 = new ForumQiNiuKeyEntity();
                        entity1.setItemId(imgTextEntity.getId());
                        entity1.setPosition(forumQiNiuKeyEntity.getPosition());
                        entity1.setUrl(forumQiNiuKeyEntity.getUrl());
                        entity1.setHeight(forumQiNiuKeyEntity.getHeight());
                        entity1.setWidth(forumQiNiuKeyEntity.getWidth());
                        entity1.setUid(String.valueOf(UserManager.getInstance().getUid()));
                        entity1.save();
                    }
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return draftId;
    }

    /**
     * 执行发帖操作
     */
    private void publish() {
        // Checks run in order and the first failure stops: login, required theme, required title,
        // classification fields with a non-empty block list, then at least one block with text, so
        // a post made only of images is refused.
        if (!UserManager.getInstance().isLogin()) {
            Toast.makeText(this, getResources().getString(R.string.login_first), Toast.LENGTH_SHORT).show();
            tv_forum_publish.setClickable(true);
            context.startActivity(new Intent(context, LoginActivity.class));
        } else if (requiredTheme == 1 && selectedThemeId == 0) {
            //主题字段必须
            Toast.makeText(this, getResources().getString(R.string.forum_message_theme), Toast.LENGTH_SHORT).show();
        } else if (MyApplication.getInstance().getBaseSettingEntity().getTitle_must() == 1
                && StringUtils.isEmpty(edit_forumPublishTitle.getText().toString().trim())) {
            Toast.makeText(this, getResources().getString(R.string.forum_title_msg), Toast.LENGTH_SHORT).show();
        } else if (validateClassifyFields() && contentItems.size() > 0) {
            boolean hasContent = false;
            for (int i = 0; i < contentItems.size(); i++) {
                if (!StringUtils.isEmpty(contentItems.get(i).getInputContent())) {
                    hasContent = true;
                    break;
                }
            }
            if (!hasContent) {
                Toast.makeText(this, "帖子内容不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            // Rebuilds the app-wide block list after taking the add placeholder off each block's
            // own list, and collects every image URL in block order.
            MyApplication.getForumPTList().clear();
            List<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < contentItems.size(); i++) {
                AddImgTextEntity entity = contentItems.get(i);
                List<ForumQiNiuKeyEntity> imagePath = entity.getImagePath();
                if (imagePath.size() >= 1) {
                    // Only the last entry is tested, since the add placeholder sits at the end of
                    // a list.
                    ForumQiNiuKeyEntity last = imagePath.get(imagePath.size() - 1);
                    if (last.getUrl().equals(ForumPublishActivity.ADD)) {
                        imagePath.remove(last);
                    }
                }
                for (int j = 0; j < imagePath.size(); j++) {
                    imageUrls.add(imagePath.get(j).getUrl());
                }
                AddImgTextEntity copy = new AddImgTextEntity();
                copy.setFailId(entity.getFailId());
                copy.setHintName(entity.getHintName());
                copy.setInputContent(entity.getInputContent());
                copy.setImagePath(entity.getImagePath());
                copy.setDraftId(entity.getDraftId());
                copy.setPosition(entity.getPosition());
                MyApplication.getForumPTList().add(copy);
            }
            String title = edit_forumPublishTitle.getText().toString();
            Forum_PublishEntity publishEntity = new Forum_PublishEntity();
            // When editing a failed post, the loaded publish record is reused so saving updates
            // it, and its old image paths, old draft blocks and keys, linked unsent drafts and
            // theme rows are removed first.
            if (editFailedForum) {
                //删除编辑的失败发布及其草稿
                MyDraftEntity oldDraft = (MyDraftEntity) new Select().from(MyDraftEntity.class)
                        .where("pid = ? and type = ?", editItemDB_id, Integer.valueOf(0)).executeSingle();
                publishEntity = (Forum_PublishEntity) new Select().from(Forum_PublishEntity.class)
                        .where("id = ?", editItemDB_id).executeSingle();
                new Delete().from(Forum_PublishEntity.ForumImagePathEntity.class)
                        .where(" forumimagepath = ? ", editItemDB_id).execute();
                List<AddImgTextEntity> aitEntities = LocalDataStore.getImgTextsByDraftId(oldDraft.getId());
                int size = aitEntities.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        LocalDataStore.deleteQiNiuKeysByItemId(aitEntities.get(i).getId());
                    }
                }
                LocalDataStore.deleteImgTextsByDraftId(oldDraft.getId());
                // Unsent drafts of type 0 whose pid is this record's id are deleted, so only the
                // draft saved below stays linked.
                LocalDataStore.deleteUnsentDraftsByTypeAndPid(0, Long.valueOf(Long.parseLong(editItemDB_id)));
                LocalDataStore.deleteThemeTypes(forumId, editItemDB_id);
            }
            publishEntity.setUid("" + UserManager.getInstance().getUid());
            // forumId must parse as an integer here.
            publishEntity.setFid(Integer.valueOf(forumId));
            publishEntity.setFname("" + forumName);
            publishEntity.setForumTitle("" + title);
            // The record's summary is the first block's text cut to 25 characters: a 40-character
            // text keeps its first 25, a 10-character one is kept whole.
            String inputContent = MyApplication.getForumPTList().get(0).getInputContent();
            publishEntity.setForumContent(!StringUtils.isEmpty(inputContent) && inputContent.length() > 25 ? inputContent.substring(0, 25)
                    : inputContent);
            publishEntity.setSortid(sortId);
            publishEntity.setTypeid(selectedThemeId);
            // The record is saved first so its id exists for the draft link, the image path rows
            // and the upload service.
            publishEntity.save();
            savedPublishId = publishEntity.getId();
            draftId = saveForumPost(savedPublishId, 1);
            for (String url : imageUrls) {
                Forum_PublishEntity.ForumImagePathEntity pathEntity = new Forum_PublishEntity.ForumImagePathEntity();
                pathEntity.setForumPublish(publishEntity);
                if (url.startsWith("file://")) {
                    url = url.replace("file://", "");
                }
                pathEntity.setLocalImagePath(url);
                pathEntity.save();
            }
            // The classification layout and the current field values go to preferences as JSON.
            if (sortType != null) {
                AppPrefs.getInstance().setClassifyJson(JSON.toJSONString(sortType));
            }
            String classifyJson = JSON.toJSONString(classifyInfos);
            AppPrefs.getInstance().setClassifyListJson(classifyJson);
            // Type 9 starts the post upload for this record id, with the sending index and the
            // coordinates, which may be null.
            Intent serviceIntent = new Intent(context, UpLoadService.class);
            serviceIntent.putExtra("type", 9);
            serviceIntent.putExtra("postid", savedPublishId);
            serviceIntent.putExtra("publish_item_sending_index", sendingIndex);
            serviceIntent.putExtra("latitude", latitude);
            serviceIntent.putExtra("longitude", longitude);
            startService(serviceIntent);
            Intent listIntent = new Intent(context, ForumListActivity.class);
            listIntent.putExtra(ForumListActivity.FID, "" + forumId);
            listIntent.putExtra("FNAME", "" + forumName);
            listIntent.putExtra("enter_after_publish_forum", true);
            startActivity(listIntent);
            // The flag is set before finish so no draft prompt appears.
            publishClicked = true;
            finish();
        }
    }

    /**
     * Dispatches on the event tag; the selection tags find their TextView in viewSparseArray by
     * the event position, which must therefore be the field's kindid, and store the value through
     * updateClassifyValue.
     */
    public void onEvent(ForumFilterState event) {
        ll_classify_info.setFocusable(true);
        // Labels and values arrive as parallel lists; labels are joined with commas for display
        // and values for storage, so labels A, B with values 1, 2 show "A,B" and store "1,2".
        // selectedOptions takes the labels for the next opening of the multi-select screen.
        if ("mu_commite".equals(event.getTag())) {
            //多选
            List<String> tags = event.getTags();
            List<String> selectedTags = event.getSelectedTags();
            selectedOptions.clear();
            selectedOptions.addAll(tags);
            TextView textView = (TextView) viewSparseArray.get(event.getPosition());
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder sb = new StringBuilder();
            for (int i = 0, size = tags.size(); i < size; i++) {
                if (i == tags.size() - 1) {
                    stringBuilder.append(tags.get(i));
                    sb.append(selectedTags.get(i));
                } else {
                    stringBuilder.append(tags.get(i)).append(",");
                    sb.append(selectedTags.get(i)).append(",");
                }
            }
            textView.setText(stringBuilder.toString());
            updateClassifyValue(sb.toString(), event.getSortType());
        } else if ("single_select".equals(event.getTag())) {
            //单选
            TextView textView = (TextView) viewSparseArray.get(event.getPosition());
            textView.setText(event.getName());
            updateClassifyValue(event.getKeyword(), event.getSortType());
        } else if ("mu_lev_select".equals(event.getTag())) {
            TextView textView = (TextView) viewSparseArray.get(event.getPosition());
            textView.setText(event.getName());
            updateClassifyValue(event.getKeyword(), event.getSortType());
        } else if ("type_focus".equals(event.getTag())) {
            // A content block took focus: the emoji panel hides when the event says it is visible,
            // and the EditText and position are kept as the emoji target and for onKeyboardShown.
            if (event.isVisible() && linFace.getVisibility() == View.VISIBLE) {
                linFace.setVisibility(View.GONE);
                imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
            }
            focusedPosition = event.getPageNo();
            focusedEditText = (EditText) event.getAnchorView();
        } else if ("type_emoji".equals(event.getTag())) {
            //表情按钮点击事件
            if (focusedEditText != null) {
                // The last cell of an emoji page deletes instead of inserting when
                // EMOJI_TAB_CONTENT is at most 1: with 21 items, page number 20 deletes the last
                // emoji and 0 to 19 insert.
                if (MainTabActivity.EMOJI_TAB_CONTENT > 1 || event.getPageNo() + 1 != event.getItems().size()) {
                    EmojiHelper.insertEmoji(focusedEditText, (EmojiItem) event.getGridView().getAdapter().getItem(event.getPageNo()));
                } else {
                    EmojiHelper.deleteLast(focusedEditText);
                }
            }
        } else if ("classify_qiniu_image_key".equals(event.getTag())) {
            //自定义分类图片键值(上传到七牛成功)
            ForumQiNiuKeyEntity qiniuKey = event.getQiniuKey();
            // An uploaded classification image is attached to every field whose kindid equals the
            // key's position.
            int size = classifyInfos.size();
            for (int i = 0; i < size; i++) {
                ClassifyInfoEntity entity = classifyInfos.get(i);
                if (entity.getKindid() == qiniuKey.getPosition()) {
                    ClassifyInfoEntity.ImageData imageData = new ClassifyInfoEntity.ImageData();
                    imageData.setUrl(qiniuKey.getUrl());
                    imageData.setWidth(qiniuKey.getWidth());
                    imageData.setHeight(qiniuKey.getHeight());
                    entity.setImage(imageData);
                }
            }
        } else if ("type_hide_emoji".equals(event.getTag())) {
            linFace.setVisibility(View.GONE);
            imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
        } else if ("qiniu_image_fail".equals(event.getTag())) {
            // On image upload failure the draft recorded in draftId is removed and the spinner is
            // dismissed.
            LocalDataStore.deleteUnsentDraftsByTypeAndId(0, draftId);
            Toast.makeText(getApplicationContext(), "发布帖子失败", Toast.LENGTH_SHORT).show();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 超链接字段
     */
    private void addUrlField(final SortTypeEntity.DataBean item, int focusKindid, int kindid) {
        // Builds a one-line field; only the field chosen by initClassifyFields asks for focus. Its
        // entry joins classifyInfos, and each text change stores the value through
        // updateClassifyValue.
        View view = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView name = (TextView) view.findViewById(R.id.tv_num);
        TextView required = (TextView) view.findViewById(R.id.tv_not_null);
        final EditText editText = (EditText) view.findViewById(R.id.et_num_content);
        editText.setInputType(1);
        editText.setHint(item.getDesc());
        if (kindid == focusKindid) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.findFocus();
        }
        name.setText(item.getName());
        if (item.getRequired() == 1) {
            required.setVisibility(View.VISIBLE);
        } else {
            required.setVisibility(View.GONE);
        }
        // hideFaceOnFocus sets click and focus listeners, but a View keeps one of each, so the
        // focus listener below and the click listener from bindFocusOnClick replace them for this
        // field.
        hideFaceOnFocus(editText);
        ll_classify_info.addView(view);
        ClassifyInfoEntity entity = new ClassifyInfoEntity();
        entity.setType(item.getType());
        entity.setKindid(item.getKindid());
        entity.setIdentifier(item.getIdentifier());
        entity.setName(item.getName());
        entity.setMaxlength(item.getMaxlength());
        entity.setRequired(item.getRequired());
        classifyInfos.add(entity);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifyValue(s.toString(), item);
            }
        });
        // Losing focus only warns, about an empty required value or text isUrl rejects; publish
        // applies the same rules in validateClassifyFields.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int length = editText.getText().length();
                    if (item.getRequired() == 1 && length == 0) {
                        Toast.makeText(ForumPublishActivity.this, item.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                    } else if (!StringUtils.isUrl(editText.getText().toString())) {
                        Toast.makeText(ForumPublishActivity.this, getResources().getString(R.string.forum_message_url), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        bindFocusOnClick(editText);
    }

    /**
     * 交互文本框字段
     */
    private void addTextareaField(final SortTypeEntity.DataBean item, int focusKindid, int kindid) {
        // Same layout and wiring as the URL field; on losing focus it warns about an empty
        // required value or a length over maxlength parsed as an integer.
        View view = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView name = (TextView) view.findViewById(R.id.tv_num);
        TextView required = (TextView) view.findViewById(R.id.tv_not_null);
        final EditText editText = (EditText) view.findViewById(R.id.et_num_content);
        editText.setInputType(1);
        editText.setHint(item.getDesc());
        if (focusKindid == kindid) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.findFocus();
        }
        name.setText(item.getName());
        if (item.getRequired() == 1) {
            required.setVisibility(View.VISIBLE);
        } else {
            required.setVisibility(View.GONE);
        }
        hideFaceOnFocus(editText);
        ll_classify_info.addView(view);
        ClassifyInfoEntity entity = new ClassifyInfoEntity();
        entity.setType(item.getType());
        entity.setKindid(item.getKindid());
        entity.setIdentifier(item.getIdentifier());
        entity.setName(item.getName());
        entity.setMaxlength(item.getMaxlength());
        entity.setRequired(item.getRequired());
        classifyInfos.add(entity);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifyValue(s.toString(), item);
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int length = editText.getText().length();
                    if (item.getRequired() == 1 && length == 0) {
                        Toast.makeText(ForumPublishActivity.this, item.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                    } else if (!StringUtils.isEmpty(item.getMaxlength())) {
                        int maxlength = Integer.valueOf(item.getMaxlength());
                        if (length > maxlength) {
                            Toast.makeText(ForumPublishActivity.this, "最大不能超过" + maxlength + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        bindFocusOnClick(editText);
    }

    /**
     * 单行文本字段
     */
    private void addTextField(final SortTypeEntity.DataBean item, int focusKindid, int kindid) {
        // Same as the textarea field, with emptiness tested through StringUtils.isEmpty.
        View view = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView name = (TextView) view.findViewById(R.id.tv_num);
        TextView required = (TextView) view.findViewById(R.id.tv_not_null);
        final EditText editText = (EditText) view.findViewById(R.id.et_num_content);
        editText.setInputType(1);
        editText.setHint(item.getDesc());
        if (kindid == focusKindid) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.findFocus();
        }
        name.setText(item.getName());
        if (item.getRequired() == 1) {
            required.setVisibility(View.VISIBLE);
        } else {
            required.setVisibility(View.GONE);
        }
        hideFaceOnFocus(editText);
        ll_classify_info.addView(view);
        ClassifyInfoEntity entity = new ClassifyInfoEntity();
        entity.setType(item.getType());
        entity.setKindid(item.getKindid());
        entity.setIdentifier(item.getIdentifier());
        entity.setName(item.getName());
        entity.setMaxlength(item.getMaxlength());
        entity.setRequired(item.getRequired());
        classifyInfos.add(entity);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifyValue(s.toString(), item);
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (item.getRequired() == 1 && StringUtils.isEmpty(editText.getText().toString())) {
                        Toast.makeText(ForumPublishActivity.this, item.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                    } else {
                        int length = editText.getText().length();
                        if (!StringUtils.isEmpty(item.getMaxlength())) {
                            int maxlength = Integer.valueOf(item.getMaxlength());
                            if (length > maxlength) {
                                Toast.makeText(ForumPublishActivity.this, "最大不能超过" + maxlength + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
        bindFocusOnClick(editText);
    }

    /**
     * 下拉菜单字段(多级选择)
     */
    private void addSelectField(final SortTypeEntity.DataBean item) {
        // A tappable row rather than a text box: its value TextView is registered under the
        // kindid, and tapping opens MultiLevelSelectActivity with the field's DataBean.
        View view = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView name = (TextView) view.findViewById(R.id.tv_select);
        TextView required = (TextView) view.findViewById(R.id.tv_not_null);
        name.setText(item.getName());
        RelativeLayout box = (RelativeLayout) view.findViewById(R.id.ll_select);
        TextView info = (TextView) view.findViewById(R.id.tv_select_content);
        info.setHint(item.getDesc());
        if (item.getRequired() == 1) {
            required.setVisibility(View.VISIBLE);
        } else {
            required.setVisibility(View.GONE);
        }
        ll_classify_info.addView(view);
        viewSparseArray.put(item.getKindid(), info);
        ClassifyInfoEntity entity = new ClassifyInfoEntity();
        entity.setType(item.getType());
        entity.setKindid(item.getKindid());
        entity.setIdentifier(item.getIdentifier());
        entity.setName(item.getName());
        entity.setMaxlength(item.getMaxlength());
        entity.setRequired(item.getRequired());
        classifyInfos.add(entity);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForumPublishActivity.this, MultiLevelSelectActivity.class);
                intent.putExtra(MU_LEV_SELECT, item);
                startActivity(intent);
            }
        });
    }

    /**
     * 数字范围字段
     */
    private void addRangeField(final SortTypeEntity.DataBean item, int focusKindid, int kindid) {
        // Same wiring as the text fields with a numeric input type; on losing focus it splits
        // maxlength into min and max and warns by the same three cases as validateClassifyFields.
        View view = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView name = (TextView) view.findViewById(R.id.tv_num);
        TextView required = (TextView) view.findViewById(R.id.tv_not_null);
        final EditText editText = (EditText) view.findViewById(R.id.et_num_content);
        editText.setInputType(2);
        editText.setHint(item.getDesc());
        if (kindid == focusKindid) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.findFocus();
        }
        name.setText(item.getName());
        if (item.getRequired() == 1) {
            required.setVisibility(View.VISIBLE);
        } else {
            required.setVisibility(View.GONE);
        }
        hideFaceOnFocus(editText);
        ll_classify_info.addView(view);
        ClassifyInfoEntity entity = new ClassifyInfoEntity();
        entity.setType(item.getType());
        entity.setKindid(item.getKindid());
        entity.setIdentifier(item.getIdentifier());
        entity.setName(item.getName());
        entity.setMaxlength(item.getMaxlength());
        entity.setRequired(item.getRequired());
        classifyInfos.add(entity);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifyValue(s.toString(), item);
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (!hasFocus) {
                        String maxlength = item.getMaxlength();
                        String min = "";
                        String max;
                        if (!StringUtils.isEmpty(maxlength)) {
                            try {
                                String[] split = maxlength.split(",");
                                min = split[0];
                                max = split[1];
                            } catch (Exception e) {
                                e.printStackTrace();
                                max = "";
                            }
                        } else {
                            max = "";
                        }
                        if (StringUtils.isEmpty(min))
                            min = "";
                        if (StringUtils.isEmpty(max))
                            max = "";
                        String input = editText.getText().toString();
                        // An empty required value warns; any non-empty value goes on to the bound
                        // checks.
                        if (item.getRequired() == 1 && StringUtils.isEmpty(input)) {
                            Toast.makeText(ForumPublishActivity.this, item.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                        } else if (!StringUtils.isEmpty(input)) {
                            if ("0".equals(min) && !"0".equals(max)) {
                                if (StringUtils.isLarger(input, max)) {
                                    Toast.makeText(ForumPublishActivity.this, item.getName() + getResources().getString(R.string.forum_message_range_max) + max, Toast.LENGTH_SHORT).show();
                                }
                            } else if (!"0".equals(min) && "0".equals(max)) {
                                if (!StringUtils.isLarger(input, min)) {
                                    Toast.makeText(ForumPublishActivity.this, item.getName() + getResources().getString(R.string.forum_message_range_min) + min, Toast.LENGTH_SHORT).show();
                                }
                            } else if (!"0".equals(min) && !StringUtils.isEmpty(input) && (!StringUtils.isLarger(input, min) || StringUtils.isLarger(input, max))) {
                                Toast.makeText(ForumPublishActivity.this, item.getName() + "必须在最小值" + min + "" + max + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bindFocusOnClick(editText);
    }

    /**
     * 单选按钮字段
     */
    private void addRadioField(final SortTypeEntity.DataBean item) {
        // Same row as the select field, opening SingleSelectActivity instead.
        View view = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView name = (TextView) view.findViewById(R.id.tv_select);
        TextView required = (TextView) view.findViewById(R.id.tv_not_null);
        RelativeLayout box = (RelativeLayout) view.findViewById(R.id.ll_select);
        TextView info = (TextView) view.findViewById(R.id.tv_select_content);
        name.setText(item.getName());
        info.setHint(item.getDesc());
        if (item.getRequired() == 1) {
            required.setVisibility(View.VISIBLE);
        } else {
            required.setVisibility(View.GONE);
        }
        ll_classify_info.addView(view);
        viewSparseArray.put(item.getKindid(), info);
        ClassifyInfoEntity entity = new ClassifyInfoEntity();
        entity.setType(item.getType());
        entity.setKindid(item.getKindid());
        entity.setIdentifier(item.getIdentifier());
        entity.setName(item.getName());
        entity.setMaxlength(item.getMaxlength());
        entity.setRequired(item.getRequired());
        classifyInfos.add(entity);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForumPublishActivity.this, SingleSelectActivity.class);
                intent.putExtra(SINGLE_SELECT, item);
                startActivity(intent);
            }
        });
    }

    /**
     * 数字字段
     */
    private void addNumberField(final SortTypeEntity.DataBean item, int focusKindid, int kindid) {
        // Built and checked exactly like the range field.
        View view = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView name = (TextView) view.findViewById(R.id.tv_num);
        TextView required = (TextView) view.findViewById(R.id.tv_not_null);
        final EditText editText = (EditText) view.findViewById(R.id.et_num_content);
        editText.setInputType(2);
        editText.setHint(item.getDesc());
        if (kindid == focusKindid) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.findFocus();
        }
        name.setText(item.getName());
        if (item.getRequired() == 1) {
            required.setVisibility(View.VISIBLE);
        } else {
            required.setVisibility(View.GONE);
        }
        hideFaceOnFocus(editText);
        ll_classify_info.addView(view);
        ClassifyInfoEntity entity = new ClassifyInfoEntity();
        entity.setType(item.getType());
        entity.setKindid(item.getKindid());
        entity.setIdentifier(item.getIdentifier());
        entity.setName(item.getName());
        entity.setMaxlength(item.getMaxlength());
        entity.setRequired(item.getRequired());
        classifyInfos.add(entity);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifyValue(s.toString(), item);
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (!hasFocus) {
                        String maxlength = item.getMaxlength();
                        String min = "";
                        String max;
                        if (!StringUtils.isEmpty(maxlength)) {
                            try {
                                String[] split = maxlength.split(",");
                                min = split[0];
                                max = split[1];
                            } catch (Exception e) {
                                e.printStackTrace();
                                max = "";
                            }
                        } else {
                            max = "";
                        }
                        if (StringUtils.isEmpty(min))
                            min = "";
                        if (StringUtils.isEmpty(max))
                            max = "";
                        String input = editText.getText().toString();
                        if (item.getRequired() == 1 && StringUtils.isEmpty(input)) {
                            Toast.makeText(ForumPublishActivity.this, item.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                        } else if (!StringUtils.isEmpty(input)) {
                            if ("0".equals(min) && !"0".equals(max)) {
                                if (StringUtils.isLarger(input, max)) {
                                    Toast.makeText(ForumPublishActivity.this, item.getName() + getResources().getString(R.string.forum_message_range_max) + max, Toast.LENGTH_SHORT).show();
                                }
                            } else if (!"0".equals(min) && "0".equals(max)) {
                                if (!StringUtils.isLarger(input, min)) {
                                    Toast.makeText(ForumPublishActivity.this, item.getName() + getResources().getString(R.string.forum_message_range_min) + min, Toast.LENGTH_SHORT).show();
                                }
                            } else if (!"0".equals(min) && !StringUtils.isEmpty(input) && (!StringUtils.isLarger(input, min) || StringUtils.isLarger(input, max))) {
                                Toast.makeText(ForumPublishActivity.this, item.getName() + "必须在最小值" + min + "" + max + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bindFocusOnClick(editText);
    }

    /**
     * 图片字段
     */
    private void addImageField(SortTypeEntity.DataBean item) {
        // Registers the horizontal image list under the kindid so onActivityResult can find it,
        // and gives the same kindid to ImageGridAdapter; the field's value is set only by the
        // upload event, not by a listener here.
        View view = inflater.inflate(R.layout.layout_classify_info_image, ll_classify_info, false);
        TextView name = (TextView) view.findViewById(R.id.tv_image);
        TextView required = (TextView) view.findViewById(R.id.tv_not_null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_add_image);
        recyclerView.setFocusable(false);
        name.setText(item.getName());
        if (item.getRequired() == 1) {
            required.setVisibility(View.VISIBLE);
        } else {
            required.setVisibility(View.GONE);
        }
        ll_classify_info.addView(view);
        viewSparseArray.put(item.getKindid(), recyclerView);
        ClassifyInfoEntity entity = new ClassifyInfoEntity();
        entity.setType(item.getType());
        entity.setKindid(item.getKindid());
        entity.setIdentifier(item.getIdentifier());
        entity.setName(item.getName());
        entity.setMaxlength(item.getMaxlength());
        entity.setRequired(item.getRequired());
        classifyInfos.add(entity);
        ImageGridAdapter imageAdapter = new ImageGridAdapter(this, item.getKindid());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * 邮箱字段
     */
    private void addEmailField(final SortTypeEntity.DataBean item, int focusKindid, int kindid) {
        // Same wiring as the URL field, with an email check when focus is lost.
        View view = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView name = (TextView) view.findViewById(R.id.tv_num);
        TextView required = (TextView) view.findViewById(R.id.tv_not_null);
        final EditText editText = (EditText) view.findViewById(R.id.et_num_content);
        editText.setHint(item.getDesc());
        editText.setInputType(32);
        if (kindid == focusKindid) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.findFocus();
        }
        name.setText(item.getName());
        if (item.getRequired() == 1) {
            required.setVisibility(View.VISIBLE);
        } else {
            required.setVisibility(View.GONE);
        }
        hideFaceOnFocus(editText);
        ll_classify_info.addView(view);
        ClassifyInfoEntity entity = new ClassifyInfoEntity();
        entity.setType(item.getType());
        entity.setKindid(item.getKindid());
        entity.setIdentifier(item.getIdentifier());
        entity.setName(item.getName());
        entity.setMaxlength(item.getMaxlength());
        entity.setRequired(item.getRequired());
        classifyInfos.add(entity);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifyValue(s.toString(), item);
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int length = editText.getText().length();
                    if (item.getRequired() == 1 && length == 0) {
                        Toast.makeText(ForumPublishActivity.this, item.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                    } else if (!StringUtils.isEmail(editText.getText().toString())) {
                        Toast.makeText(ForumPublishActivity.this, getResources().getString(R.string.forum_message_email), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        bindFocusOnClick(editText);
    }

    /**
     * 多选按钮字段
     */
    private void addCheckboxField(final SortTypeEntity.DataBean item) {
        // Opens MultipleSelectActivity with the DataBean and the shared selectedOptions list.
        View view = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView name = (TextView) view.findViewById(R.id.tv_select);
        TextView required = (TextView) view.findViewById(R.id.tv_not_null);
        RelativeLayout box = (RelativeLayout) view.findViewById(R.id.ll_select);
        TextView info = (TextView) view.findViewById(R.id.tv_select_content);
        name.setText(item.getName());
        info.setHint(item.getDesc());
        if (item.getRequired() == 1) {
            required.setVisibility(View.VISIBLE);
        } else {
            required.setVisibility(View.GONE);
        }
        ll_classify_info.addView(view);
        viewSparseArray.put(item.getKindid(), info);
        ClassifyInfoEntity entity = new ClassifyInfoEntity();
        entity.setType(item.getType());
        entity.setKindid(item.getKindid());
        entity.setIdentifier(item.getIdentifier());
        entity.setName(item.getName());
        entity.setMaxlength(item.getMaxlength());
        entity.setRequired(item.getRequired());
        classifyInfos.add(entity);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForumPublishActivity.this, MultipleSelectActivity.class);
                intent.putExtra(MU_SELECT, item);
                intent.putStringArrayListExtra(SELECTED, selectedOptions);
                startActivity(intent);
            }
        });
    }

    /**
     * 日期字段
     */
    private void addCalendarField(final SortTypeEntity.DataBean item) {
        // Tapping the date text opens a date picker seeded from the current text.
        View view = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView name = (TextView) view.findViewById(R.id.tv_select);
        TextView required = (TextView) view.findViewById(R.id.tv_not_null);
        final TextView dateView = (TextView) view.findViewById(R.id.tv_select_content);
        name.setText(item.getName());
        dateView.setHint(item.getDesc());
        if (item.getRequired() == 1) {
            required.setVisibility(View.VISIBLE);
        } else {
            required.setVisibility(View.GONE);
        }
        ll_classify_info.addView(view);
        viewSparseArray.put(item.getKindid(), dateView);
        ClassifyInfoEntity entity = new ClassifyInfoEntity();
        entity.setType(item.getType());
        entity.setKindid(item.getKindid());
        entity.setIdentifier(item.getIdentifier());
        entity.setName(item.getName());
        entity.setMaxlength(item.getMaxlength());
        entity.setRequired(item.getRequired());
        classifyInfos.add(entity);
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                        // The value is taken only while the picker is shown.
                        if (picker.isShown()) {
                            try {
                                // DatePicker months count from 0, so 1 is added, and month and day
                                // are padded to two digits: month 2 with day 5 gives "-03-05"
                                // after the year. The date is stored straight on matching
                                // classifyInfos entries rather than through updateClassifyValue.
                                String yearPart = year + "-";
                                String monthPart;
                                if (month + 1 < 10) {
                                    monthPart = yearPart + "0" + (month + 1) + "-";
                                } else {
                                    monthPart = yearPart + (month + 1) + "-";
                                }
                                String date;
                                if (dayOfMonth < 10) {
                                    date = monthPart + "0" + dayOfMonth;
                                } else {
                                    date = monthPart + dayOfMonth;
                                }
                                dateView.setText(date);
                                for (int i = 0; i < classifyInfos.size(); i++) {
                                    if (classifyInfos.get(i).getKindid() == item.getKindid()) {
                                        classifyInfos.get(i).setSelect(date);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, dateView);
            }
        });
    }

    /**
     * A tap makes the field focusable and gives it focus; this replaces the click listener
     * hideFaceOnFocus set.
     */
    private void bindFocusOnClick(final EditText editText) {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.findFocus();
            }
        });
    }

    /**
     * 更新自定义分类字段的值
     */
    private void updateClassifyValue(String value, SortTypeEntity.DataBean item) {
        // Stores the value on the first entry with the field's kindid; when none exists, as after
        // classifyInfos was recreated, a new entry is built from the DataBean so the value is
        // kept.
        boolean found = false;
        int kindid = item.getKindid();
        for (int i = 0; i < classifyInfos.size(); i++) {
            ClassifyInfoEntity entity = classifyInfos.get(i);
            if (entity.getKindid() == kindid) {
                entity.setSelect(value);
                found = true;
                break;
            }
        }
        if (!found) {
            ClassifyInfoEntity entity = new ClassifyInfoEntity();
            entity.setSelect(value);
            entity.setType(item.getType());
            entity.setKindid(item.getKindid());
            entity.setIdentifier(item.getIdentifier());
            entity.setName(item.getName());
            entity.setMaxlength(item.getMaxlength());
            entity.setRequired(item.getRequired());
            classifyInfos.add(entity);
        }
    }

    /**
     * Any tap or focus change, gained or lost, hides the emoji panel and greys the face icon.
     */
    private void hideFaceOnFocus(EditText editText) {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linFace.setVisibility(View.GONE);
                imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                linFace.setVisibility(View.GONE);
                imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
            }
        });
    }

    /**
     * Seeds the picker from the field text in yyyy-MM-dd form, or today's date when it is empty;
     * substrings (0,4), (5,7) and (8,10) give year, month and day, and the month is made 0-based.
     * A year of 1970 is swapped for the current year minus 23. Text in another form throws and is
     * caught, so no picker opens.
     */
    private void showDatePicker(DatePickerDialog.OnDateSetListener listener, TextView view) {
        String text = view.getText().toString();
        try {
            String date = trimDate(text);
            if (TextUtils.isEmpty(date)) {
                date = formatDate(new Date());
            }
            String year = date.substring(0, 4);
            String pickYear = year.equals("1970") ? "" + (DateUtils2.getCurrentYear() - 23) : year;
            String month = date.substring(5, 7);
            String day = date.substring(8, 10);
            openDatePickerDialog(view, listener, Integer.parseInt(pickYear), Integer.parseInt(month) - 1, Integer.parseInt(day));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String trimDate(String text) {
        try {
            if (text.contains("")) {
                text = text.substring(0, text.indexOf(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Formats with the default locale and returns an empty string on failure.
     */
    private static String formatDate(Date date) {
        String text;
        try {
            text = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (Exception e) {
            e.printStackTrace();
            text = "";
        }
        return text;
    }

    private void openDatePickerDialog(TextView view, DatePickerDialog.OnDateSetListener listener, int year, int month, int day) {
        new DatePickerDialog(context, listener, year, month, day).show();
    }

    /**
     * A new forum choice resets theme and classification state: values come from the event,
     * options get the group's required flag and the new forum id, and the classification views,
     * theme list and selection are cleared before initThemes runs again, because initThemes and
     * initClassifyFields only append.
     */
    public void onEvent(ForumInitState event) {
        rv_themes.setFocusable(false);
        forumId = event.getFid();
        forumName = event.getFname();
        themeType = event.getThemeType();
        if (themeType != null) {
            List<ThemeTypeEntity.TypesBean> types = themeType.getTypes();
            if (types != null) {
                for (int i = 0; i < types.size(); i++) {
                    types.get(i).setRequired(themeType.getRequired());
                    types.get(i).setFid(forumId);
                }
            }
        }
        typePosition = event.getTypePosition();
        // An empty name keeps the current header text.
        if (!StringUtils.isEmpty(forumName)) {
            publish_forum_title.setText(forumName);
        }
        publishData = event.getPublishData();
        ll_classify_info.removeAllViews();
        themeTypes.clear();
        selectedThemeId = 0;
        initThemes();
    }

    /**
     * Scrolls only when there is more than one block. If the focused block is the last visible one
     * the scroll view moves by the keyboard height; if an odd number of blocks is visible and the
     * focused one is the middle, it moves 180 pixels. Visible 0 to 4 give middle 2; visible 1 to 4
     * have no single middle.
     */
    @Override
    public void onKeyboardShown(int keyboardHeight) {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        try {
            if (contentItems.size() != 1) {
                if (layoutManager.findLastVisibleItemPosition() == focusedPosition) {
                    sv_root.smoothScrollBy(0, keyboardHeight);
                }
                int middle = (firstVisible + lastVisible) / 2;
                if ((firstVisible + lastVisible) % 2 == 0 && focusedPosition == middle) {
                    sv_root.smoothScrollBy(0, 180);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onKeyboardClosed() {

    }

    /**
     * When the screen is restored from a link scene, a logged-out user is sent to the login
     * screen; the scene data itself is not read.
     */
    @Override
    public void onReturnSceneData(Scene scene) {
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }
}
