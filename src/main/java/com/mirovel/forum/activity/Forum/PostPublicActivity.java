/*
 * A compose screen for a reply to a forum thread, post or user, made of one or more rows of text
 * and images with an emoji panel. initViews reads the target ids from the Intent extras, registers
 * this activity on the application bus, builds the first content row and starts a location
 * request. Pressing publish strips the "add" placeholder images, counts the images left and either
 * starts UpLoadService or submits at once. When images are uploaded, onEvent collects one key
 * event per image and calls submitPost after the last one, which sends the text and keys through
 * ForumPostApi. finish, onBackPressed and closeActivity decide whether leaving needs a
 * confirmation dialog.
 */
package com.mirovel.forum.activity.Forum;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.activity.Forum.adapter.AddImgTextAdapter;
import com.mirovel.forum.activity.Forum.adapter.ForumTabPagerAdapter;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.emoji.model.EmojiItem;
import com.mirovel.forum.c.span.EmojiHelper;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.event.post.PostPublishedEvent;
import com.mirovel.forum.event2.ForumFilterState;
import com.mirovel.forum.entity.BaiduEntity;
import com.mirovel.forum.entity.forum.AddImgTextEntity;
import com.mirovel.forum.entity.forum.ForumQiNiuKeyEntity;
import com.mirovel.forum.entity.forum.ResultPublishForumEntity;
import com.mirovel.forum.service.UpLoadService;
import com.mirovel.forum.util.DeviceUtils;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.CircleIndicator;
import com.mirovel.forum.wedgit.CustomDialog;
import com.mirovel.forum.wedgit.CustomRecyclerView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class PostPublicActivity extends BaseActivity {

    /**
     * Intent extra keys that callers use to pass the target ids, names and title of the reply;
     * initViews reads each one.
     */
    public static final String P_ID = "p_id";
    public static final String T_ID = "t_id";
    public static final String R_ID = "r_Id";
    public static final String TOUCH_ID = "replyId";
    public static final String R_NAME = "r_Name";
    public static final String R_HINT_NAME = "r_hint_Name";
    public static final String F_ID = "fid";
    public static final String F_TITLE = "threadtitle";

    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_add_content)
    CustomRecyclerView rv_add_content;
    @BindView(R.id.img_photo)
    ImageView img_photo;
    @BindView(R.id.tv_add_image_text)
    TextView tv_add_image_text;
    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.emoji_viewpager)
    ViewPager emoji_viewpager;
    @BindView(R.id.lin_face)
    LinearLayout linFace;
    @BindView(R.id.img_face)
    ImageView imgFace;
    @BindView(R.id.sv_root)
    ScrollView sv_root;
    @BindView(R.id.tv_forum_publish)
    TextView tv_forum_publish;
    @BindView(R.id.rl_finish)
    Button rl_finish;

    private CustomDialog confirmDialog;
    /**
     * Hint for the first row's input field; set from R_HINT_NAME, or "回复" only when reading the
     * extras throws.
     */
    private String hintName;//回复输入框的提示文字

    private ForumTabPagerAdapter facePagerAdapter;

    private EditText focusedEditText;


    private AddImgTextAdapter contentAdapter;
    /**
     * The rows being edited, one entity per text-and-images block; the adapter shows this same
     * list, and publish, submitPost and showExitConfirm read its first row's text.
     */
    private ArrayList<AddImgTextEntity> contentItems;

    private String forumId;//版块ID

    /**
     * Request codes that onActivityResult accepts for image picking; both go through the same
     * handling.
     */
    public static final int REQUEST_CODE_PHOTO = 0x0208;
    public static final int REQUEST_CODE_ADD_PHOTO = 0x020A;

    private ForumPostApi<ResultPublishForumEntity> publishManager = new ForumPostApi<>();

    /**
     * Keys of uploaded images, one per key event. submitPost fires when the count reaches
     * uploadCount, and publish clears both fields before each attempt.
     */
    private List<ForumQiNiuKeyEntity> uploadedKeys = new ArrayList<>();
    private int uploadCount;
    private String contentJson;

    private String threadId = "";//帖子ID
    private String postId = "";//回复的评论ID
    private String replyId = "";
    private String replyUserId = "";//回复人的ID
    private String replyUserName = "";//回复的人名字
    private String spareText = "";//备选
    private String threadTitle = "";//帖子标题


    private Handler handler = new Handler();//用来进行延时刷新
    /**
     * Set when publish is pressed; from then on finish closes the screen without the confirmation
     * dialog.
     */
    private boolean publishing = false;

    /**
     * Stay null until the location callback gets one of the accepted error codes; the nulls then
     * reach the upload Intent and are sent to the server as the text "null".
     */
    private Double latitude;
    private Double longitude;

    private LocationHelper locationHelper;
    private LocationClient locationClient;

    private ProgressDialog progressDialog;


    @Override
    protected void initViews(Bundle savedInstanceState) {

        setContentView(R.layout.activity_post_public);
        ButterKnife.bind(this);

        setSlidrCanBack();

        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);

        // The activity must be registered before any key, emoji or focus event can reach onEvent;
        // onDestroy unregisters it.
        MyApplication.getBus().register(this);

        // getExtras() returns null when the Intent has no extras, so each read is wrapped and
        // falls back to an empty string.
        try {
            threadId = getIntent().getExtras().getString(T_ID,"");
        } catch (Exception e) {
            threadId = "";
        }
        try {
            postId = getIntent().getExtras().getString(P_ID,"");
        } catch (Exception e) {
            postId = "";
        }
        try {
            replyUserId = getIntent().getExtras().getString(R_ID,"");
        } catch (Exception e) {
            replyUserId = "";
        }
        try {
            replyUserName = getIntent().getExtras().getString(R_NAME,"");
        } catch (Exception e) {
            replyUserName = "";
        }
        try {
            replyId = getIntent().getExtras().getString(TOUCH_ID,"");
        } catch (Exception e) {
            replyId = "";
        }
        try {
            threadTitle= getIntent().getExtras().getString(F_TITLE,"");
        } catch (Exception e) {
            threadTitle = "";
        }
        try {
            hintName = getIntent().getExtras().getString(R_HINT_NAME,"");
        } catch (Exception e) {
            hintName ="回复";
        }

        // When the replied-to user id equals the reply id, "0" is sent as the user id instead.
        if (replyUserId.equals(replyId)) {
            replyUserId = "0";
        }

        locationHelper = new LocationHelper();
        locationClient = new LocationClient(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("评论发布中...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Read without the null guard used for the other extras; forumId stays null if F_ID is
        // missing.
        forumId = getIntent().getStringExtra(F_ID);
        facePagerAdapter = new ForumTabPagerAdapter(getSupportFragmentManager());

        setupViews();
        initLocation();
    }

    private void setupViews() {
        confirmDialog = new CustomDialog(context);
        setupFaceToggle();
        initContentList();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        emoji_viewpager.setAdapter(facePagerAdapter);
        circleIndicator.setViewPager(emoji_viewpager);
    }

    /**
     * The face icon toggles the emoji panel and its tint: grey when the panel is hidden,
     * highlighted when it shows. The keyboard is hidden either way, so the two never cover the
     * screen together.
     */
    private void setupFaceToggle() {
        linFace.setVisibility(View.GONE);
        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linFace.getVisibility()==View.VISIBLE){
                    imgFace.setColorFilter (ContextCompat.getColor(context, R.color.color_999999));
                    linFace.setVisibility(View.GONE);
                }else {
                    imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_pai_zan_tint));
                    linFace.setVisibility(View.VISIBLE);
                }
                hideKeyboard();
            }
        });
    }

    private void initLocation() {
        locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity entity) {
                try {
                    // Coordinates are kept only for these two error codes; any other result leaves
                    // them null, and an exception thrown while reading the entity is printed and
                    // ignored.
                    if (entity.getErrorCode() == 61 || entity.getErrorCode() == 161) {
                        latitude = entity.getLatitude();
                        longitude = entity.getLongitude();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Starts with exactly one row, which carries the hint text; the check for empty text in
     * publish and the exit checks read this first row.
     */
    private void initContentList() {
        contentItems = new ArrayList<>();
        AddImgTextEntity entity = new AddImgTextEntity();
        entity.setHintName(hintName);
        contentItems.add(entity);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        rv_add_content.setLayoutManager(linearLayoutManager) ;
        contentAdapter = new AddImgTextAdapter(this, contentItems);
        rv_add_content.setAdapter(contentAdapter);
    }


    /**
     * Clicks on the four views bound in PostPublicActivity_ViewBinding all arrive here.
     */
    @OnClick({R.id.img_photo, R.id.tv_add_image_text, R.id.tv_forum_publish,  R.id.rl_finish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_photo://点击添加图片按钮
            case R.id.tv_add_image_text://点击添加图片按钮
                // Adding a row closes an open emoji panel and resets the face icon's tint, as the
                // face toggle does.
                if (linFace.getVisibility()==View.VISIBLE){
                    linFace.setVisibility(View.GONE);
                    imgFace.setColorFilter (ContextCompat.getColor(context, R.color.color_999999));
                }
                // Caps the rows at nine: with nine rows present a toast is shown and no row is
                // added.
                if (contentItems.size() >= 9) {
                    Toast.makeText(this, "最多只能添加9个图文", Toast.LENGTH_LONG).show();
                    return;
                }
                AddImgTextEntity addImageTextEntity = new AddImgTextEntity();
                contentAdapter.addEntity(addImageTextEntity);
                // The scroll is posted to the message queue, so it runs after the adapter has
                // handled the new row and reaches the bottom including it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sv_root.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                break;
            case R.id.rl_finish://点击返回按钮
                finish();
                break;
            case R.id.tv_forum_publish://点击发布按钮
                // Set before publish runs, so it stays true even when publish returns early for a
                // missing login or empty text.
                publishing = true;
                publish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ADD_PHOTO:
            case REQUEST_CODE_PHOTO://添加图片
                if (data != null) {
                    // BACK_POSITION is the index of the row whose images were picked; -1, or a
                    // missing extra, leaves the rows unchanged.
                    int lastPositin = data.getIntExtra("BACK_POSITION", -1);
                    Log.e("DEV_LOG", "lastPositin : " + lastPositin);
                    if (lastPositin != -1) {
                        // When the shared selection holds the full number of images the settings
                        // allow, the trailing "add" placeholder is taken off that row's list.
                        if (MyApplication.getmSeletedImg().size()==MyApplication.getInstance().getBaseSettingEntity().getBbs_upload_num()){// 已选满可上传的图片数量
                            List<ForumQiNiuKeyEntity> imagePath = contentItems.get(lastPositin).getImagePath();
                            ForumQiNiuKeyEntity imageEntity = imagePath.get(imagePath.size() - 1);
                            if (imageEntity.getUrl().equals("add")) {// 移除+图标
                                imagePath.remove(imageEntity);
                            }
                        }
                        // The row's image list is then replaced by a new one built from the shared
                        // selection, one entity per selected path, so the row ends up holding
                        // exactly the selected images.
                        List<ForumQiNiuKeyEntity> imageEntities = new ArrayList<>();
                        for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                            ForumQiNiuKeyEntity fileEntity = new ForumQiNiuKeyEntity();
                            fileEntity.setUrl(MyApplication.getmSeletedImg().get(i));
                            imageEntities.add(fileEntity);
                        }
                        contentItems.get(lastPositin).setImagePath(imageEntities);
                        contentAdapter.refreshItem(lastPositin);
                        // The shared list of all image paths is rebuilt from every row and skips
                        // "add" entries. Example: rows holding [a, add] and [b, c] give [a, b, c].
                        MyApplication.getAllImageList().clear();//刷新清空图片缓存列表
                        for (int i = 0; i < contentItems.size(); i++) {//收集新数据的所有的图片地址
                            List<ForumQiNiuKeyEntity> imagePath = contentItems.get(i).getImagePath();
                                for (int j = 0; j < imagePath.size(); j++) {
                                    if (!imagePath.get(j).getUrl().equals("add")){
                                        MyApplication.getAllImageList().add(imagePath.get(j).getUrl());
                                    }
                                }
                            }
                        }
                    }
                break;
        }
    }


    /**
     * 处理图片上传、表情和输入框焦点等事件
     *
     * @param event 事件
     */
    public void onEvent(ForumFilterState event) {

        // Each upload reports one key; submitPost runs when the count equals uploadCount. Example:
        // rows with 2 and 1 images give uploadCount 3, so the third key event submits, and a
        // fourth would not submit again.
        if ("qiniu_image_key".equals(event.getType())) {//获取到图片的key
            ForumQiNiuKeyEntity keyEntity = event.getKeyEntity();
            uploadedKeys.add(keyEntity);
            if (uploadedKeys.size() == uploadCount) {
                submitPost();
            }

        } else if ("type_hide_emoji".equals(event.getType()) ) {//点击其他EditText隐藏表情键盘
            linFace.setVisibility(View.GONE);
            imgFace.setColorFilter (ContextCompat.getColor(context, R.color.color_999999));

        } else if ("type_emoji".equals(event.getType())) {//点击表情
            if (focusedEditText != null) {
                // The last cell of an emoji page is the delete key, unless the whole type is shown.
                // Every other position inserts the emoji at that position into the focused field.
                if (MainTabActivity.EMOJI_TAB_CONTENT > 1 || (event.getPosition() + 1) != event.getEmojiList().size()) {
                    EmojiHelper.insertEmoji(focusedEditText, (EmojiItem) event.getGridView().getAdapter().getItem(event.getPosition()));
                }else {
                    EmojiHelper.deleteLast(focusedEditText);
                }
            }

        } else if ("type_focus".equals(event.getType())) {//获取点击EditText获取焦点
            if (event.hasFocus() && linFace.getVisibility()==View.VISIBLE) {
                linFace.setVisibility(View.GONE);
                imgFace.setColorFilter (ContextCompat.getColor(context, R.color.color_999999));
            }
            focusedEditText = (EditText) event.getView();
        }else if ("comment_image_fail".equals(event.getType())) {
            Toast.makeText(getApplicationContext(), "帖子回复失败", Toast.LENGTH_LONG).show();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    //发帖
    private void publish() {
        // Without a login, the login screen opens and nothing is sent.
        if (!UserManager.getInstance().isLogin()) {
            Toast.makeText(PostPublicActivity.this, "请先登录...", Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        // Only the first row's text is required; later rows may be empty.
        if (StringUtils.isEmpty(contentItems.get(0).getInputContent())) {
            Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        MyApplication.getForumPTList().clear();
        // 重新发布时重新统计待上传图片
        uploadCount = 0;
        uploadedKeys.clear();
        try {
            // The trailing "add" entry is removed from each row before its images are counted.
            // Example: [a, b, add] counts 2, so only real files make up uploadCount.
            for (int i = 0; i < contentItems.size(); i++) {
                List<ForumQiNiuKeyEntity> imagePaths = contentItems.get(i).getImagePath();
                if (imagePaths.size()>=1){
                    ForumQiNiuKeyEntity entity = imagePaths.get(imagePaths.size() - 1);
                    if (entity.getUrl().equals("add")) {
                        imagePaths.remove(entity);
                    }
                }
                this.uploadCount += imagePaths.size();
            }
        } catch (Exception e) {

        }
        // The shared publish list is filled with the current rows before UpLoadService starts, and
        // contentJson is serialized from that list.
        MyApplication.getForumPTList().addAll(contentItems);
        contentJson = JSON.toJSONString(MyApplication.getForumPTList());
        progressDialog.show();
        // With no images the post goes out directly; otherwise submitPost waits for the key events
        // handled in onEvent.
        if (uploadCount > 0) {
            Intent intent=new Intent(context, UpLoadService.class);
            intent.putExtra("type",11);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            startService(intent);
        } else {
            submitPost();
        }

    }


    /**
     * Builds a fresh list holding only each row's text, then attaches every uploaded key to the
     * row whose index matches the key's position, so images go back to the rows they came from.
     * Example: a key with position 1 goes to the second row, and a key whose position matches no
     * row is dropped.
     */
    private void submitPost() {

        List<AddImgTextEntity> list = new ArrayList<>();//重新构建一份要发送评论的数据
        for (int i = 0; i < contentItems.size(); i++) {
            AddImgTextEntity entity = new AddImgTextEntity();
            entity.setInputContent(contentItems.get(i).getInputContent());
            list.add(entity);
        }
        for (int i = 0; i < uploadedKeys.size(); i++) {
            ForumQiNiuKeyEntity keyEntity = uploadedKeys.get(i);

            for (int j = 0; j < list.size(); j++) {
                AddImgTextEntity addImageTextEntity = list.get(j);
                addImageTextEntity.setPosition(j);
                if (keyEntity.getPosition() == j) {
                    addImageTextEntity.addImage(keyEntity);
                }
            }
        }

        // The same JSON is sent to the server and, on success, carried in PostPublishedEvent.
        final String json = JSON.toJSONString(list);

        publishManager.replyPost(forumId,
                threadId,
                threadTitle,
                postId,
                replyId,
                json,
                replyUserId,
                null,
                3,
                String.valueOf(latitude),
                String.valueOf(longitude),
                DeviceUtils.getMacAddress(),
                DeviceUtils.getDeviceModel(),
                MyApplication.getNetworkName(),
                "300",
                new ResultCallback2<ResultPublishForumEntity>() {
                    @Override
                    public void onSuccess(ResultPublishForumEntity response) {
                        handlePublishSuccess(response);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    // Clears the shared image selection when the request's onAfter runs, so the
                    // next compose screen starts with no images picked.
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        if (null!=MyApplication.getmSeletedImg()){
                            MyApplication.getmSeletedImg().clear();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e,int id) {
                        super.onError(request, e,id);
                        Toast.makeText(getApplicationContext(), "帖子回复失败", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }

                    // Shows the base class's success handling, then dismisses the spinner. Only a
                    // ret of 0 clears the shared image list, announces the new post on the bus and
                    // closes the screen.
                    public void handlePublishSuccess(ResultPublishForumEntity response) {
                        super.onSuccess(response);
                        progressDialog.dismiss();
                        // A ret other than 0 only dismisses the spinner; the screen stays open and
                        // ResultCallback2 shows the server's text.
                        if (response.getRet() == 0) {//发布成功
                            MyApplication.getAllImageList().clear();//清空帖子存存入图片地址的本地数组
                            int isMessage = MyApplication.getInstance().getHasaffair();
                            MyApplication.getBus().post(new PostPublishedEvent(null, json,isMessage,postId));
                            finish();
                        }
                    }
                });
    }


    @Override
    protected void initWindow() {

    }

    /**
     * After publish has been pressed the screen closes at once; before that, leaving goes through
     * the same empty-content check as the back key.
     */
    @Override
    public void finish() {
        if (publishing) {
            closeActivity();
        } else {
            showExitConfirm();
        }
    }

    /**
     * Closes without asking when the first row has no text and no image is selected; otherwise the
     * dialog's OK closes the screen and its cancel button only hides the dialog.
     */
    private void showExitConfirm() {

        if (
                StringUtils.isEmpty(contentItems.get(0).getInputContent()) //内容为空
                        && (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0)//未选择新图片

                ) {
            closeActivity();
        } else {
            confirmDialog.showWithButtons(
                    context.getString(R.string.forum_publish_finish_remind),
                    context.getString(R.string.ok),
                    context.getString(R.string.cancel)
            );
            confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeActivity();
                }
            });
            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
        }
    }

    /**
     * Calls super.finish so the overridden finish is bypassed; calling finish here would bring
     * back the confirmation check.
     */
    private void closeActivity() {
        hideKeyboard();
        confirmDialog.dismiss();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Same check as showExitConfirm. In the empty case it goes through finish, which closes
        // directly after a publish or through showExitConfirm before one.
        if (
                StringUtils.isEmpty(contentItems.get(0).getInputContent()) //内容为空
                        && (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0)//未选择新图片

                ) {
            finish();
        } else {
            confirmDialog.showWithButtons(
                    context.getString(R.string.forum_publish_finish_remind),
                    context.getString(R.string.ok),
                    context.getString(R.string.cancel)
            );
            confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeActivity();
                }
            });
            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        // Unregistering stops bus events from reaching a destroyed activity; the location client
        // is stopped and dropped so no later callback writes the coordinates.
        MyApplication.getBus().unregister(this);
        if (null != locationClient) {
            locationClient.stop();
            locationClient = null;
        }
    }
}
