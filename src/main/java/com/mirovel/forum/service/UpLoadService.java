/*
 * Runs background uploads and publishes for several kinds of user content: forum threads, forum
 * replies, short posts with images or video, avatars, photo lists, audio records and single
 * classify images. Each start intent carries a "type" extra, and onHandleIntent uses it to pick a
 * chain. Most chains first fetch an upload token, then send files through the Qiniu UploadManager,
 * then call a publish API with the returned keys or attachment ids. Results go out as events on
 * the application bus, and as what-coded messages to uiHandler, which shows toasts and deletes
 * local draft rows. Per-request values such as entityId, publishIndex, postId and the location are
 * held in instance fields that every intent overwrites, and the completion handlers read them
 * later.
 */
package com.mirovel.forum.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.base.ImageLoader;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.forum.AddImgTextEntity;
import com.mirovel.forum.entity.forum.ForumPublishEntity;
import com.mirovel.forum.entity.forum.ForumQiNiuKeyEntity;
import com.mirovel.forum.entity.forum.ForumReplyEntity;
import com.mirovel.forum.entity.forum.Forum_PublishEntity;
import com.mirovel.forum.entity.forum.ResultPublishForumEntity;
import com.mirovel.forum.entity.forum.ResultUploadImageEntity;
import com.mirovel.forum.entity.my.AudioInfoEntity;
import com.mirovel.forum.entity.my.PhotoInfoEntity;
import com.mirovel.forum.entity.pai.Pai_PublishEntity;
import com.mirovel.forum.entity.pai.Pai_PublishSuccessEntity;
import com.mirovel.forum.entity.pai.Pai_Publish_ImagesEntity;
import com.mirovel.forum.entity.pai.QiNiuBucketEntity;
import com.mirovel.forum.entity.service.ForumPublishUploadFileEntity;
import com.mirovel.forum.entity.service.ForumReplyUploadFileEntity;
import com.mirovel.forum.event2.ForumFilterState;
import com.mirovel.forum.media.MediaInfo;
import com.mirovel.forum.event.post.PostPublishedEvent;
import com.mirovel.forum.upload.ForumPublishDraft;
import com.mirovel.forum.upload.CodeHolder;
import com.mirovel.forum.upload.SizeHolder;
import com.mirovel.forum.upload.TokenHolder;
import com.mirovel.forum.upload.UploadPaiSuccessEvent;
import com.mirovel.forum.upload.UploadProgress;
import com.mirovel.forum.scanner.bitmap.BitmapLoader;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DateUtils2;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.DeviceUtils;
import com.mirovel.forum.util.DurationParser;
import com.mirovel.forum.util.FileSizeUtils;
import com.mirovel.forum.util.FileUtils2;
import com.mirovel.forum.util.ImageCompressUtils;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.VideoUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An IntentService, so each start intent is handed to onHandleIntent on one worker thread, one at
 * a time. The network and upload results come back through callbacks, and those callbacks continue
 * the chain. A bound client can also attach an UploadCallback through UploadBinder to follow video
 * compression and upload progress.
 */
public class UpLoadService extends IntentService {
    private final String TAG = UpLoadService.class.getSimpleName();
    /**
     * Form token for attachment uploads. The BBS token is tried first, then the BBS cookie value,
     * then an empty string. onCreate, publishForumFromDb and publishReply each recompute it before
     * they fill requestParams.
     */
    private String token;
    /**
     * Read again from AppPrefs on every intent, but only the type 6 branch passes it to
     * uploadAudioRecord.
     */
    private String audioRecordPath;
    /**
     * Local database id of the draft that the current intent publishes. It stays -1 when the extra
     * is absent or when reading the extras throws.
     */
    private long entityId = -1;
    /**
     * Refreshed from AppPrefs at each publishForumPost call and sent as the classify list of the
     * detailed thread publish.
     */
    private String classifyListJson;
    private String qiniuKey;

    /**
     * Device location from the intent extras, 0.0 when absent. It is sent as text through
     * String.valueOf to the detailed thread, reply and short post publish calls.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Id of the Forum_PublishEntity row used by the image-and-text thread path (types 9 and 11)
     * and by publishForumPost. It is -1 when the "postid" extra is absent.
     */
    private Long postId;
    /**
     * Endpoint and multipart field name for the attachment uploads that forum thread and reply
     * images go through with ImageLoader's uploader. Those images do not go through Qiniu.
     */
    private String uploadUrl = ApiUrls.UPLOAD_ATTACHMENT_URL;
    private String uploadFieldName = "attachment_file";
    /**
     * Three form fields sent with every attachment upload: slot 0 is the token, slot 1 the action,
     * slot 2 the forum id. Slot 2 is only filled by publishForumFromDb and publishReply, so it
     * holds the fid that one of them set last.
     */
    private ImageLoader.FormParameter[] requestParams = new ImageLoader.FormParameter[3];
    /**
     * Client for the thread publish, the detailed thread publish and the reply calls. All three
     * report back through a ResultPublishForumEntity.
     */
    private ForumPostApi<ResultPublishForumEntity> forumApi = new ForumPostApi<>();
    /**
     * paiApi publishes the short post. qiniuBucketApi fetches the upload token, and every Qiniu
     * path in this service calls it first.
     */
    private ForumApi<Pai_PublishSuccessEntity> paiApi = new ForumApi<>();
    private ForumApi<QiNiuBucketEntity> qiniuBucketApi = new ForumApi<>();
    /**
     * Paragraph list with its uploaded image keys, as JSON. It is written just before each
     * publishForumPost call, which sends it as the thread body.
     */
    private String imagesJson;
    /**
     * Collects the keys of images uploaded for one image-and-text thread. Every ForumImageHandler
     * in a batch appends to it, and a batch is complete once its size reaches the batch's image
     * count. The list is cleared when a new token response starts a batch.
     */
    private List<ForumQiNiuKeyEntity> forumQiNiuKeys = new ArrayList<>();

    /**
     * The intent's "from_type" extra, copied into every UploadProgress event that the avatar
     * completion handler posts, so listeners can tell which screen asked for the upload.
     */
    private String fromType;
    /**
     * When true, a short post video is first re-encoded by compressAndUploadVideo. When false, the
     * file goes straight to uploadPaiVideo.
     */
    private boolean uploadAfterCompress = false;
    /**
     * Returned from onBind. Its one method stores the listener that receives compression and
     * upload progress.
     */
    private UploadBinder binder = new UploadBinder();


    private String localAvatarPath;
    /**
     * Index of the sending slot in the caller's list. It is echoed back in CodeHolder, SizeHolder
     * and ForumPublishDraft events so the caller can match a result to its row. The value comes
     * from the latest intent.
     */
    private int publishIndex = 0;
    /**
     * Built while the service object is constructed, and Handler(Callback) binds to the looper of
     * the constructing thread. Android creates services on the main thread, so these toasts and
     * bus posts run there, even when a worker or upload callback sends the message. Each what code
     * is handled by its own case below.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.logDebug("UploadServiceHandler", "msg===>" + msg.toString());
            switch (msg.what) {
                // Thread publish failure. The CodeHolder carries the sending index from arg1. The
                // toast shows the server or error text in obj, or a default failure text when obj
                // is null or empty.
                case 2: {
                    MyApplication.getBus().post(new CodeHolder(msg.arg1));
                    String result = (String) msg.obj;
                    LogUtil.logDebug("uploadServiceHandler", "result===>" + result);
                    String error = StringUtils.isEmpty(result) ? "发布帖子失败！" : result;
                    Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_LONG).show();
                    break;
                }
                // Short post failure. The toast text falls back to a default built from the
                // pai_name string when obj is empty; the outer catch in publishPai sends this code
                // with no obj. A SizeHolder then reports the failed sending index.
                case 3: {
                    String result = (String) msg.obj;
                    String error = StringUtils.isEmpty(result)
                            ? "发布" + getString(R.string.pai_name) + "失败！" : result;
                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new SizeHolder(msg.arg1));
                    break;
                }
                // Posts a bare UploadProgress event with no fields set.
                case 4:
                    MyApplication.getBus().post(new UploadProgress());
                    break;
                // Codes 9, 12 and 13 show fixed toasts for a thread failure, an image upload
                // failure and a publish success. Code 9 is sent by the image-and-text thread path.
                case 9:
                    Toast.makeText(getApplicationContext(), "发布帖子失败", Toast.LENGTH_LONG).show();
                    break;
                case 12:
                    Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_LONG).show();
                    break;
                case 13:
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.forum_message_publish_success), Toast.LENGTH_LONG).show();
                    break;
                // Shows whatever server text obj holds. publishForumPost sends it when the server
                // rejects a detailed thread.
                case 14: {
                    String result = (String) msg.obj;
                    Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                    break;
                }
                // Reply failure. The toast uses obj, or a default text when obj is empty.
                case 1030: {
                    String result = (String) msg.obj;
                    String error = StringUtils.isEmpty(result) ? "回复帖子失败" : result;
                    Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_LONG).show();
                    break;
                }
                // Sent after a short post publish succeeds, delayed by that call's
                // timeDelaySeconds. It removes the unsent-draft records of type 1 with this id and
                // then the Pai_PublishEntity row. If obj is not a Long, the cast throws and the
                // exception is only printed.
                case 1101:
                    try {
                        long id = (Long) msg.obj;
                        LogUtil.logDebug("Publish_Pai_Success", "UploadService===>>publish pai success===>delete db data" + id);
                        LocalDataStore.deleteUnsentDraftsByTypeAndId(1, id);
                        new Delete().from(Pai_PublishEntity.class).where(" Id = ? ", id).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Same cleanup for a published thread, using type 0 and the Forum_PublishEntity
                // table. submitForumPost sends it one second after a success.
                case 1102:
                    try {
                        long id = (Long) msg.obj;
                        LocalDataStore.deleteUnsentDraftsByTypeAndId(0, id);
                        new Delete().from(Forum_PublishEntity.class).where(" id = ? ", id).execute();
                        LogUtil.logDebug("UploadService", "Publish_Forum_Success===>>delete db data" + id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Sent after a failed thread publish. It removes the unsent-draft records of type
                // 0 whose pid matches obj and does not touch the Forum_PublishEntity row.
                case 1103:
                    try {
                        long id = (Long) msg.obj;
                        LocalDataStore.deleteUnsentDraftsByTypeAndPid(0, id);
                        Log.e("UploadService", "帖子" + id + "更改状态");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Short post counterpart of 1103, using type 1. Almost every short post failure
                // branch sends it together with code 3.
                case 1104:
                    try {
                        long id = (Long) msg.obj;
                        LocalDataStore.deleteUnsentDraftsByTypeAndPid(1, id);
                        Log.e("UploadService", "本地圈" + id + "更改状态");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Success notice. arg1 is the publish type and arg2 the application's hasaffair
                // value, and only type 2 with hasaffair 0 shows the toast. submitForumPost sends
                // type 2, while publishPai sends type 3, so a short post success never toasts
                // here.
                case 1110: {
                    int publishType = msg.arg1;
                    int hasAffair = msg.arg2;
                    if (publishType == 2 && hasAffair == 0) {
                        Toast.makeText(getApplicationContext(), "发布帖子成功", Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well. That handleMessage
            // is not overridden, so nothing more happens.
            return false;
        }
    });

    /**
     * Gives the IntentService worker thread its name.
     */
    public UpLoadService() {
        super("UpLoadIntentService");
    }

    @Override
    public void onCreate() {
        LogUtil.logDebug(TAG, "onCreate");
        try {
            //上传到七牛的相关配置
            uploadConfiguration = new Configuration.Builder()
                    .connectTimeout(30).responseTimeout(120)
                    .build();
            uploadManager = new UploadManager(uploadConfiguration);
            token = UserManager.getInstance().getBbsToken();
            // Token fallback order: BBS token, then cookie value, then an empty string, so the
            // form field is never given a null value.
            if (StringUtils.isEmpty(token)) {
                token = UserManager.getInstance().getBbsCookieValue();
                if (StringUtils.isEmpty(token)) {
                    token = "";
                }
            }
            requestParams[0] = new ImageLoader.FormParameter("token", token);
            requestParams[1] = new ImageLoader.FormParameter("action", "attupload");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logDebug(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.logDebug(TAG, "onHandleIntent");
        int initType = -1;
        int type;
        try {
            type = intent.getIntExtra("type", -1);
            initType = intent.getIntExtra("INIT_AVATAR", -1);
            audioRecordPath = AppPrefs.getInstance().getAudioRecordPath();
            qiniuKey = intent.getStringExtra("QIUNIU_KEY");
        } catch (Exception e) {
            e.printStackTrace();
            type = -1;
        }
        // Second group of extras. If it throws, entityId and publishIndex go back to their
        // defaults and type is forced to 0, which also lands in the default branch.
        try {
            entityId = intent.getLongExtra("upload_entity_id", -1);
            publishIndex = intent.getIntExtra("publish_item_sending_index", 0);
            classifyOptionId = intent.getIntExtra("option_id", 0);
            classifyImagePath = intent.getStringExtra("classify_image");
            fromType = intent.getStringExtra("from_type");
            editFailedFlag = intent.getBooleanExtra("editPublishFailedForum", false);
            uploadAfterCompress = intent.getBooleanExtra("upload_after_comp", false);
            latitude = intent.getDoubleExtra("latitude", 0.00);
            longitude = intent.getDoubleExtra("longitude", 0.00);
            postId = intent.getLongExtra("postid", -1);
        } catch (Exception e) {
            e.printStackTrace();
            entityId = -1;
            publishIndex = 0;
            type = 0;
        }
        switch (type) {
            case 1:
                // Type 1 needs a Serializable ForumReplyEntity under "reply_content". publishReply
                // decides from the application's selected-image list whether images are uploaded
                // first.
                ForumReplyEntity replyEntity = (ForumReplyEntity) intent.getExtras()
                        .getSerializable("reply_content");
                publishReply(replyEntity);
                break;
            case 2:
                try {
                    // Reads the sending index again; if that fails, it falls back to 1.
                    // publishForumFromDb then loads the Forum_PublishEntity row with id entityId
                    // and publishes it.
                    publishIndex = intent.getIntExtra("publish_item_sending_index", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    publishIndex = 1;
                }
                publishForumFromDb(entityId, publishIndex);
                break;
            case 3:
                // Short post route. A non-empty "upload_video_path" means video, either compressed
                // first or uploaded as it is. Otherwise image paths lead to uploadPaiImages, and a
                // post with neither is published at once.
                Pai_PublishEntity paiPublish;
                String uploadVideo = "";
                try {
                    publishIndex = intent.getIntExtra("publish_item_sending_index", 0);
                    uploadVideo = intent.getStringExtra("upload_video_path");
                } catch (Exception e) {
                    e.printStackTrace();
                    publishIndex = 0;
                }
                try {
                    paiPublish = new Select().from(Pai_PublishEntity.class)
                            .where(" id = ? ", entityId).executeSingle();
                    // The video check comes first, so when a video path is present any image paths
                    // on the entity are ignored.
                    if (!TextUtils.isEmpty(uploadVideo)) {
                        LogUtil.logVerbose("uploadItemDBId:" + entityId);
                        if (uploadAfterCompress) {
                            compressAndUploadVideo(paiPublish, entityId, uploadVideo, publishIndex);
                        } else {
                            uploadPaiVideo(paiPublish, entityId, uploadVideo, publishIndex);
                        }
                    } else if (paiPublish.imagePaths() != null
                            & paiPublish.imagePaths().size() != 0) {
                        uploadPaiImages(paiPublish, entityId, publishIndex);
                    } else {
                        // A text-only post is set to state 3, in memory only, before publishing.
                        // It passes an empty image array and a 15-second delay, so its draft row
                        // is deleted 15000 ms after success instead of 3000 ms.
                        paiPublish.setState(3);
                        publishPai(paiPublish, "", entityId, publishIndex, new JSONArray(), 15);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    // INIT_AVATAR equal to 8 selects the initial avatar path kept by the
                    // application. Any other value selects the configured local avatar path. An
                    // empty path, or any exception, posts a TokenHolder with an avatar failure
                    // text instead of uploading.
                    if (initType == 8) {
                        localAvatarPath = MyApplication.getInit_avatar_path();
                    } else {
                        localAvatarPath = AppConfig.LOCAL_AVATAR_PATH;
                    }
                    LogUtil.logDebug("UploadService", "localAvatarFilePath===>" + localAvatarPath);
                    if (!StringUtils.isEmpty(localAvatarPath)) {
                        uploadAvatar(localAvatarPath);
                    } else {
                        MyApplication.getBus().post(new TokenHolder("上传头像失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.getBus().post(new TokenHolder("上传头像失败"));
                }
                break;
            case 5:
                // A failure while starting the photo list upload is reported the same way as a
                // per-photo failure: a MediaInfo of type 19 on the bus.
                try {
                    uploadPhotoList();
                } catch (Exception e) {
                    MediaInfo errorMessage = new MediaInfo();
                    errorMessage.setType(19);
                    MyApplication.getBus().post(errorMessage);
                }
                break;
            case 6:
                try {
                    uploadAudioRecord(audioRecordPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                try {
                    // Uploads the sync avatar path held by the application. Concatenating with ""
                    // makes the value a non-null string before the empty check.
                    String syncAvatarPath = "" + MyApplication.getSync_avatar_path();
                    if (!StringUtils.isEmpty(syncAvatarPath)) {
                        uploadAvatar(syncAvatarPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                // Types 9, 10 and 11 start Qiniu uploads for thread images, one classify image and
                // comment images. Exceptions thrown while starting them are only printed.
                try {
                    uploadForumPostImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                try {
                    uploadClassifyImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 11:
                try {
                    uploadSelectedPhotos();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Re-encodes the video with ffmpeg into the video cache directory and then hands the result to
     * uploadPaiVideo. The bound listener gets start, progress and finish calls. On any failure the
     * draft is saved with state 4, and a code 3 message with the compression failure text is sent
     * after one second.
     */
    private void compressAndUploadVideo(final Pai_PublishEntity paiPublish, final long entityId, String paiUploadVideo, final int publishIndex) {
        try {
            // The ffmpeg controller is given the app's data directory as its working directory.
            File pathFile = new File(getApplicationInfo().dataDir);
            org.ffmpeg.android.FfmpegController runner = new org.ffmpeg.android.FfmpegController(UpLoadService.this, pathFile);
            File folder = new File(AppConfig.VIDEO_CACHE_DIR);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Earlier outputs in the cache directory are cleared before this one is written.
            DensityUtil.clearDirectory(AppConfig.VIDEO_CACHE_DIR);
            // The duration comes back in milliseconds and is turned into seconds for the progress
            // ratio. For example, 24680 ms gives 24.68.
            final double time = VideoUtil.getVideoDuration(paiUploadVideo) / 1000.0;
            // The output name is "crop_comp" plus the current milliseconds plus ".mp4". Because it
            // contains "comp", deleteCompressedFile later recognises it.
            final String tago = AppConfig.VIDEO_CACHE_DIR + "crop_comp" + System.currentTimeMillis() + ".mp4";
            // The cover frame's width and height are used as the target size of the re-encode. If
            // no frame can be read, the call on bm throws and the generic catch marks the draft as
            // failed.
            Bitmap bm = VideoUtil.getVideoCover(paiUploadVideo);
            if (compressListener != null)
                compressListener.onCompressStart(paiPublish.getId());
            runner.processVideo(paiUploadVideo, tago, bm.getWidth(), bm.getHeight(), new org.ffmpeg.android.ShellUtils.ShellCallback() {
                @Override
                public void shellOut(String shellLine) {
                    Log.d("shellout", "shellLine====>" + shellLine);
                    if (shellLine.contains("time=")) {
                        // Takes the 11 characters after "time=" in an ffmpeg status line, for
                        // example "00:00:12.34". That parses to 12.34 seconds, which divided by a
                        // 24.68-second duration reports 0.5 to the listener.
                        String tagoTime = shellLine.substring(shellLine.indexOf("time=") + 5, shellLine.indexOf("time=") + 16);
                        LogUtil.logVerbose("time===>" + tagoTime);
                        LogUtil.logVerbose("time format==>" + DurationParser.parseTimeToSeconds(tagoTime));
                        if (compressListener != null)
                            compressListener.onCompressProgress(paiPublish.getId(), DurationParser.parseTimeToSeconds(tagoTime) / time);
                    }
                }

                @Override
                public void processComplete(int code) {
                    //返回不一定标明压缩失败，先检测文件是否存在
                    if (FileUtils2.fileExists(tago)) {
                        if (compressListener != null)
                            compressListener.onCompressFinish(paiPublish.getId());
                        // The draft now points at the compressed file and is saved with state 2
                        // before the upload starts. If the service is destroyed while the draft is
                        // still in that state, onDestroy turns it into state 4.
                        paiPublish.getVideo().setUrl(tago);
                        paiPublish.setState(2);
                        paiPublish.save();
                        uploadPaiVideo(paiPublish, entityId, tago, publishIndex);
                        if (compressListener != null)
                            compressListener.onUploadStart(paiPublish.getId(), FileSizeUtils.getFileSize(tago, 2));
                    } else {
                        paiPublish.setState(4);
                        paiPublish.save();
                        Message message = new Message();
                        message.what = 3;
                        message.arg1 = publishIndex;
                        message.obj = "压缩失败";
                        uiHandler.sendMessageDelayed(message, 1000);
                    }
                }
            });
        } catch (IOException e) {
            // Both catch branches do the same as a missing output: save state 4 and send a delayed
            // code 3 with the compression failure text and the sending index.
            paiPublish.setState(4);
            paiPublish.save();
            Message message = new Message();
            message.what = 3;
            message.arg1 = publishIndex;
            message.obj = "压缩失败";
            uiHandler.sendMessageDelayed(message, 1000);
            e.printStackTrace();
        } catch (Exception e) {
            paiPublish.setState(4);
            paiPublish.save();
            Message message = new Message();
            message.what = 3;
            message.arg1 = publishIndex;
            message.obj = "压缩失败";
            uiHandler.sendMessageDelayed(message, 1000);
            e.printStackTrace();
        }
    }

    //压缩图片上传七牛
    private void uploadClassifyImage() {
        // Fetches an upload token and then uploads the single image at classifyImagePath,
        // compressed with the side compression rate. ClassifyImageHandler posts the resulting key,
        // using classifyOptionId as its position.
        qiniuBucketApi.fetchUploadToken(AppConfig.QINIU_TOKEN_URL, new ResultCallback2<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity response) {
                onBucketResponse(response);
            }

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
                // A failed token request is reported only as a ForumFilterState tagged
                // "qiniu_image_fail". No upload is started.
                ForumFilterState forumFilterState = new ForumFilterState();
                forumFilterState.setTag("qiniu_image_fail");
                MyApplication.getBus().post(forumFilterState);
            }

            public void onBucketResponse(QiNiuBucketEntity response) {
                super.onSuccess(response);
                if (response != null) {
                    if (response.getRet() == 0) {
                        String token = "" + response.getData().getUpload_token();
                        // Nothing is uploaded or posted when the token call fails on the server
                        // side or when no classify image path was given.
                        if (!StringUtils.isEmpty(classifyImagePath)) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                            String localPath = classifyImagePath;
                            String date = formatter.format(new Date());
                            String key = null;
                            // The remote key is the current date in yyyyMMdd, an underscore, the
                            // user id, an underscore, the current milliseconds and a suffix. GIFs
                            // keep ".gif"; other files take the suffix that ImageCompressUtils
                            // derives from the path.
                            if (localPath.endsWith(".gif")) {
                                key = date + "_" + UserManager.getInstance().getUid()
                                        + "_" + System.currentTimeMillis() + ".gif";
                            } else {
                                key = date + "_" + UserManager.getInstance().getUid()
                                        + "_" + System.currentTimeMillis() + ImageCompressUtils.getImageSuffix(localPath);
                            }
                            String uri = null;
                            try {
                                // If compression throws, uri stays null and new File(null) throws
                                // too; that exception is only printed, so file stays null when it
                                // is handed to put.
                                uri = ImageCompressUtils.compressImage(localPath, AppConfig.IMAGE_COMPRESS_DIR, ImageCompressUtils.parseQuality(MyApplication.getInstance().getSide_compress_rate()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            File file = null;
                            try {
                                file = new File(uri);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The handler keeps the key, the compressed copy (deleted once the
                            // upload completes) and the original path.
                            ClassifyImageHandler qiniuImageHandler = new ClassifyImageHandler(key, uri, localPath);
                            uploadManager.put(file, key, token, qiniuImageHandler, null);
                        }
                    }
                }
            }
        });
    }

    //将帖子需要的图片上传七牛
    private void uploadForumPostImages() {
        // Uploads every image of the image-and-text thread kept in the application's paragraph
        // list. Once all uploads have completed, it builds the paragraph JSON and calls
        // publishForumPost. When there are no images, it builds the JSON and publishes at once.
        qiniuBucketApi.fetchUploadToken(AppConfig.QINIU_TOKEN_URL, new ResultCallback2<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity response) {
                onBucketResponse(response);
            }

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

                // After a token failure it posts "qiniu_image_fail" and, if the thread row still
                // exists, shows toast 9. It then removes unsent drafts of type 0 whose pid is the
                // draft id and posts a CodeHolder with the sending index.
                ForumFilterState forumFilterState = new ForumFilterState();
                forumFilterState.setTag("qiniu_image_fail");
                MyApplication.getBus().post(forumFilterState);

                Forum_PublishEntity forumPublish = new Select().from(Forum_PublishEntity.class)
                        .where(" id = ? ", postId).executeSingle();
                if (forumPublish == null) {
                    LogUtil.logDebug("forum_publish", "Forum_PublishEntity bean select from db is null");
                } else {
                    // The draft id is stored as text. An empty value maps to 0, otherwise it is
                    // parsed as a Long.
                    Long cid = StringUtils.isEmpty(forumPublish.getCid()) ? 0L : Long.valueOf(forumPublish.getCid());
                    Message message = new Message();
                    message.what = 9;
                    uiHandler.sendMessage(message);

                    LocalDataStore.deleteUnsentDraftsByTypeAndPid(0, cid);

                    CodeHolder codeHolder = new CodeHolder(publishIndex);
                    MyApplication.getBus().post(codeHolder);
                }
            }

            public void onBucketResponse(QiNiuBucketEntity response) {
                super.onSuccess(response);
                // Clearing here starts a new batch, so the size check in ForumImageHandler only
                // counts uploads made for this token response.
                forumQiNiuKeys.clear();
                try {
                    if (response != null) {
                        if (response.getRet() == 0) {
                            String uptoken = "" + response.getData().getUpload_token();
                            int imageNum = 0;
                            //编辑失败帖子处理
                            if (editFailedFlag) {
                                // When a previously failed thread is being edited, the paragraphs
                                // and their image keys are reloaded from the database. They
                                // replace the application's paragraph list, so the passes below
                                // work on the stored copy.
                                Forum_PublishEntity forumPublish = new Select().from(Forum_PublishEntity.class)
                                        .where(" id = ? ", postId).executeSingle();
                                if (forumPublish != null) {
                                    List<AddImgTextEntity> imgTextList = LocalDataStore.getImgTextsByFailId(forumPublish.getId());
                                    if (imgTextList != null && imgTextList.size() > 0) {
                                        for (int i = 0; i < imgTextList.size(); i++) {
                                            AddImgTextEntity imgTextBean = imgTextList.get(i);
                                            List<ForumQiNiuKeyEntity> qiniuKeysList = LocalDataStore.getQiNiuKeysByItemId(imgTextBean.getId());
                                            imgTextBean.setImagePath(qiniuKeysList);
                                        }
                                    }
                                    MyApplication.getForumPTList().clear();
                                    MyApplication.getForumPTList().addAll(imgTextList);
                                }
                            }
                            // First pass: counts all images across the paragraphs. Each handler is
                            // given that total so it can tell when the last upload has completed.
                            // For example, 2 images in paragraph 0 and 1 in paragraph 2 give
                            // imageNum 3.
                            for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                                List<ForumQiNiuKeyEntity> path = MyApplication.getForumPTList().get(i).getImagePath();
                                if (path != null) {
                                    if (!path.isEmpty()) {
                                        imageNum += path.size();
                                    }
                                }
                            }
                            // Second pass: compresses and uploads each image. The paragraph index
                            // i is passed as the image's position, so its key can later be
                            // attached to the paragraph it came from.
                            for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                                List<ForumQiNiuKeyEntity> path = MyApplication.getForumPTList().get(i).getImagePath();
                                if (path != null) {
                                    if (!path.isEmpty()) {
                                        for (int j = 0; j < path.size(); j++) {

                                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                                            String localPath = path.get(j).getUrl();
                                            String date = formatter.format(new Date());
                                            String key = null;
                                            if (localPath.endsWith(".gif")) {
                                                key = date + "_" + UserManager.getInstance().getUid()
                                                        + "_" + System.currentTimeMillis() + ".gif";
                                            } else {
                                                key = date + "_" + UserManager.getInstance().getUid()
                                                        + "_" + System.currentTimeMillis() + ImageCompressUtils.getImageSuffix(localPath);
                                            }
                                            String uri = null;
                                            try {
                                                uri = ImageCompressUtils.compressImage(localPath, AppConfig.IMAGE_COMPRESS_DIR, ImageCompressUtils.parseQuality(MyApplication.getInstance().getSide_compress_rate()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            File file = null;
                                            try {
                                                file = new File(uri);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            //上传所有图片后，再请求接口
                                            ForumImageHandler qiniuImageHandler = new ForumImageHandler(key, uri, localPath, i, imageNum);
                                            uploadManager.put(file, key, uptoken, qiniuImageHandler, null);
                                        }
                                    }
                                }
                            }
                            // With no images nothing fires a handler, so the body is built here.
                            // forumQiNiuKeys was just cleared, so the inner matching loop adds no
                            // images and each paragraph carries only its text and index.
                            if (imageNum == 0) {
                                List<AddImgTextEntity> bodyList = new ArrayList<>();
                                for (int j = 0; j < MyApplication.getForumPTList().size(); j++) {
                                    AddImgTextEntity addImgTextBean = new AddImgTextEntity();
                                    addImgTextBean.setInputContent(MyApplication.getForumPTList().get(j).getInputContent());
                                    addImgTextBean.setPosition(j);
                                    bodyList.add(addImgTextBean);
                                }
                                for (int j = 0; j < forumQiNiuKeys.size(); j++) {
                                    ForumQiNiuKeyEntity forumQiNiuKeyBean = forumQiNiuKeys.get(j);
                                    for (int k = 0; k < bodyList.size(); k++) {
                                        AddImgTextEntity addImgTextBean = bodyList.get(k);
                                        addImgTextBean.setPosition(k);
                                        if (forumQiNiuKeyBean.getPosition() == k) {
                                            addImgTextBean.addImage(forumQiNiuKeyBean);
                                        }
                                    }
                                }
                                imagesJson = JSON.toJSONString(bodyList);
                                publishForumPost();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //带好图片请求接口
    private void publishForumPost() {
        // Sends the detailed thread publish for the draft row with id postId, using imagesJson as
        // the body. On success it deletes the draft and every local row linked to it; on a
        // rejection it removes the unsent-draft records and reports the server text.
        final Forum_PublishEntity forumPublish = new Select().from(Forum_PublishEntity.class)
                .where(" id = ? ", postId).executeSingle();
        if (forumPublish == null) {
            LogUtil.logDebug("forum_publish", "Forum_PublishEntity bean select from db is null");
        } else {
            // cid is the draft id parsed from the row, 0 when empty. The success and failure
            // cleanups both key on it.
            final Long cid = StringUtils.isEmpty(forumPublish.getCid()) ? 0L : Long.valueOf(forumPublish.getCid());
            final String fid = String.valueOf(forumPublish.getFid());
            final String title = forumPublish.getForumTitle();
            classifyListJson = AppPrefs.getInstance().getClassifyListJson();
            forumApi.publishThreadDetailed(fid, title, imagesJson, forumPublish.getTypeid(), forumPublish.getSortid(),
                    classifyListJson, 0, String.valueOf(latitude), String.valueOf(longitude), DeviceUtils.getMacAddress(),
                    DeviceUtils.getDeviceModel(), MyApplication.getNetworkName(), "300", new ResultCallback2<ResultPublishForumEntity>() {
                        @Override
                        public void onSuccess(ResultPublishForumEntity response) {
                            onPublishResponse(response);
                        }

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
                            Message message = new Message();
                            message.what = 9;
                            uiHandler.sendMessage(message);

                            LocalDataStore.deleteUnsentDraftsByTypeAndPid(0, cid);

                            CodeHolder codeHolder = new CodeHolder(publishIndex);
                            MyApplication.getBus().post(codeHolder);
                        }

                        public void onPublishResponse(ResultPublishForumEntity response) {
                            if (null != response) {
                                if (response.getRet() == 0) {
                                    // The image key rows are deleted per paragraph before the
                                    // paragraphs themselves, because their ids are read from the
                                    // paragraph rows. Then the publish row, the paragraphs, the
                                    // draft, the saved theme types and the stored classify JSON
                                    // are cleared.
                                    List<AddImgTextEntity> imgTextList = LocalDataStore.getImgTextsByDraftId(cid);
                                    if (imgTextList != null && imgTextList.size() > 0) {
                                        for (int i = 0; i < imgTextList.size(); i++) {
                                            LocalDataStore.deleteQiNiuKeysByItemId(imgTextList.get(i).getId());
                                        }
                                    }
                                    LocalDataStore.deleteForumPublishById(postId);
                                    LocalDataStore.deleteImgTextsByDraftId(cid);
                                    LocalDataStore.deleteDraftById(cid);
                                    LocalDataStore.deleteThemeTypes(fid, String.valueOf(postId));
                                    AppPrefs.getInstance().setClassifyJson("");
                                    MyApplication.getAllImageList().clear();
                                    // Tells listeners about the new thread id together with the
                                    // sending index, forum id and title.
                                    ForumPublishDraft draft = new ForumPublishDraft("" + response.getData().getTid(), publishIndex);
                                    LogUtil.logDebug("onResponse", "发布帖子成功");
                                    draft.setFid(fid);
                                    draft.setTitle(title);
                                    MyApplication.getBus().post(draft);
                                } else {
                                    // On a server rejection, unsent drafts are deleted by type and
                                    // id here, not by pid as in onError. Code 14 then shows the
                                    // server text after one second.
                                    LocalDataStore.deleteUnsentDraftsByTypeAndId(0, cid);
                                    CodeHolder codeHolder = new CodeHolder(publishIndex);
                                    MyApplication.getBus().post(codeHolder);
                                    Message message = new Message();
                                    message.what = 14;
                                    message.obj = response.getText();
                                    uiHandler.sendMessageDelayed(message, 1000);
                                }
                            }
                        }
                    });
        }
    }

    //上传照片列表
    private void uploadPhotoList() {
        // Uploads every image in the application's selected-image list, each compressed and sent
        // separately. PhotoUploadHandler posts one MediaInfo for each image, type 12 on success
        // and type 19 on failure. A token failure also posts type 19.
        qiniuBucketApi.fetchUploadToken(AppConfig.QINIU_TOKEN_URL, new ResultCallback2<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity response) {
                onBucketResponse(response);
            }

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
                MediaInfo errorMessage = new MediaInfo();
                errorMessage.setType(19);
                MyApplication.getBus().post(errorMessage);
            }

            public void onBucketResponse(QiNiuBucketEntity response) {
                super.onSuccess(response);
                try {
                    // A null response or a non-zero ret posts type 19 once and uploads nothing.
                    if (response == null || response.getRet() != 0) {
                        MediaInfo errorMessage = new MediaInfo();
                        errorMessage.setType(19);
                        MyApplication.getBus().post(errorMessage);
                        return;
                    }
                    String token = "" + response.getData().getUpload_token();
                    // The list is read afresh on each pass of the loop, so the number of uploads
                    // is its size while the loop runs.
                    for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                        String localPath = MyApplication.getmSeletedImg().get(i);
                        String date = formatter.format(new Date());
                        String key = null;
                        if (localPath.endsWith(".gif")) {
                            key = date + "_" + UserManager.getInstance().getUid()
                                    + "_" + System.currentTimeMillis() + ".gif";
                        } else {
                            key = date + "_" + UserManager.getInstance().getUid()
                                    + "_" + System.currentTimeMillis() + ImageCompressUtils.getImageSuffix(localPath);
                        }
                        String uri = null;
                        try {
                            uri = ImageCompressUtils.compressImage(localPath, AppConfig.IMAGE_COMPRESS_DIR, ImageCompressUtils.parseQuality(MyApplication.getInstance().getSide_compress_rate()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        File file = null;
                        try {
                            file = new File(uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PhotoUploadHandler qiniuImageHandler = new PhotoUploadHandler(key, uri, localPath);
                        uploadManager.put(file, key, token, qiniuImageHandler, null);
                    }
                } catch (Exception e) {
                    MediaInfo errorMessage = new MediaInfo();
                    errorMessage.setType(19);
                    MyApplication.getBus().post(errorMessage);
                }
            }
        });
    }

    /**
     * Uploads the images of every paragraph in the application's paragraph list for a comment.
     * Each completion posts its own ForumFilterState event and nothing waits for the whole set. A
     * token failure posts "qiniu_image_fail".
     */
    private void uploadSelectedPhotos() {
        qiniuBucketApi.fetchUploadToken(AppConfig.QINIU_TOKEN_URL, new ResultCallback2<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity response) {
                onBucketResponse(response);
            }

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

                ForumFilterState forumFilterState = new ForumFilterState();
                forumFilterState.setTag("qiniu_image_fail");
                MyApplication.getBus().post(forumFilterState);
            }

            public void onBucketResponse(QiNiuBucketEntity response) {
                super.onSuccess(response);
                if (response != null) {
                    if (response.getRet() == 0) {
                        String uptoken = "" + response.getData().getUpload_token();
                        for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                            List<ForumQiNiuKeyEntity> path = MyApplication.getForumPTList().get(i).getImagePath();
                            if (path != null) {
                                if (!path.isEmpty()) {
                                    for (int j = 0; j < path.size(); j++) {
                                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                                        String localPath = path.get(j).getUrl();
                                        String date = formatter.format(new Date());
                                        String key = null;
                                        if (localPath.endsWith(".gif")) {
                                            key = date + "_" + UserManager.getInstance().getUid()
                                                    + "_" + System.currentTimeMillis() + ".gif";
                                        } else {
                                            key = date + "_" + UserManager.getInstance().getUid()
                                                    + "_" + System.currentTimeMillis() + ImageCompressUtils.getImageSuffix(localPath);
                                        }
                                        String uri = null;
                                        try {
                                            uri = ImageCompressUtils.compressImage(localPath, AppConfig.IMAGE_COMPRESS_DIR, ImageCompressUtils.parseQuality(MyApplication.getInstance().getSide_compress_rate()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        File file = null;
                                        try {
                                            file = new File(uri);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The paragraph index i becomes the reported position of
                                        // each image key.
                                        CommentImageHandler qiniuImageHandler = new CommentImageHandler(key, uri, localPath, i);
                                        uploadManager.put(file, key, uptoken, qiniuImageHandler, null);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * Completion handler for one photo-list image. It reports the result as a MediaInfo and then
     * deletes the compressed copy.
     */
    class PhotoUploadHandler implements UpCompletionHandler {
        private String key;
        private String localPath;
        private String url;

        /**
         * The callers pass the key, then the compressed path, then the original path. So the
         * localPath field holds the compressed copy (later deleted) and url holds the original,
         * which is reported as the local url.
         */
        public PhotoUploadHandler(String key, String localPath, String url) {
            this.key = key;
            this.localPath = localPath;
            this.url = url;
        }

        @Override
        public void complete(String k, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    LogUtil.logWarning(key + "_张");
                    try {
                        PhotoInfoEntity photoInfo = new PhotoInfoEntity();
                        photoInfo.setUrl(key);
                        photoInfo.setLoaclUrl(url);
                        photoInfo.setKey(k);
                        photoInfo.setId(0);
                        photoInfo.setWidth(response.getInt("w"));
                        photoInfo.setHeight(response.getInt("h"));
                        MediaInfo successMessage = new MediaInfo();
                        successMessage.setType(12);
                        successMessage.setPhotoInfo(photoInfo);
                        MyApplication.getBus().post(successMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MediaInfo errorMessage = new MediaInfo();
                        errorMessage.setType(19);
                        MyApplication.getBus().post(errorMessage);
                    }
                } else {
                    MediaInfo errorMessage = new MediaInfo();
                    errorMessage.setType(19);
                    MyApplication.getBus().post(errorMessage);
                }
                // The compressed copy is deleted whether the upload succeeded or not;
                // deleteLocalFile only removes files under the compression directory.
                deleteLocalFile(localPath);
            }
        }
    }

    /**
     * Completion handler for the single classify image. It posts the uploaded key with its size,
     * tagged "classify_qiniu_image_key", or "qiniu_image_fail" on any failure.
     */
    class ClassifyImageHandler implements UpCompletionHandler {

        private String qiniuKey;
        private String uri;
        private String localPath;

        public ClassifyImageHandler(String qiniuKey, String uri, String localPath) {
            this.qiniuKey = qiniuKey;
            this.uri = uri;
            this.localPath = localPath;
        }


        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    LogUtil.logWarning(qiniuKey + "_张");
                    try {
                        ForumQiNiuKeyEntity forumQiNiuKeyBean = new ForumQiNiuKeyEntity();
                        // The position is the classifyOptionId field as it stands when the upload
                        // completes.
                        forumQiNiuKeyBean.setPosition(classifyOptionId);
                        forumQiNiuKeyBean.setUrl(key);
                        forumQiNiuKeyBean.setHeight(response.getInt("h"));
                        forumQiNiuKeyBean.setWidth(response.getInt("w"));
                        ForumFilterState forumFilterState = new ForumFilterState();
                        forumFilterState.setTag("classify_qiniu_image_key");
                        forumFilterState.setQiniuKey(forumQiNiuKeyBean);
                        MyApplication.getBus().post(forumFilterState);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ForumFilterState forumFilterState = new ForumFilterState();
                        forumFilterState.setTag("qiniu_image_fail");
                        MyApplication.getBus().post(forumFilterState);
                    }
                } else {
                    ForumFilterState forumFilterState = new ForumFilterState();
                    forumFilterState.setTag("qiniu_image_fail");
                    MyApplication.getBus().post(forumFilterState);
                }
                deleteLocalFile(uri);
            }
        }
    }

    /**
     * Completion handler for one image of an image-and-text thread. Each success appends a key to
     * the shared forumQiNiuKeys list. The handler whose append brings the count to imageNum builds
     * the body and calls publishForumPost.
     */
    class ForumImageHandler implements UpCompletionHandler {

        private String qiniuKey;
        private String uri;
        private String localPath;
        private int position;
        private int imageNum;

        public ForumImageHandler(String qiniuKey, String uri, String localPath, int position, int imageNum) {
            this.qiniuKey = qiniuKey;
            this.uri = uri;
            this.localPath = localPath;
            this.position = position;
            this.imageNum = imageNum;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    LogUtil.logWarning(qiniuKey + "_张");
                    try {
                        ForumQiNiuKeyEntity forumQiNiuKeyBean = new ForumQiNiuKeyEntity();
                        forumQiNiuKeyBean.setPosition(position);
                        forumQiNiuKeyBean.setUrl(key);
                        forumQiNiuKeyBean.setHeight(response.getInt("h"));
                        forumQiNiuKeyBean.setWidth(response.getInt("w"));
                        forumQiNiuKeys.add(forumQiNiuKeyBean);
                        Log.e("LUYS","imageNum："+imageNum+"： 已上传的图片数量："+forumQiNiuKeys.size());
                        // imageNum above 0 keeps this branch for real batches only. With imageNum
                        // 3, the first two completions only append, and the third builds the body
                        // and publishes.
                        if (imageNum > 0 && forumQiNiuKeys.size() == imageNum) {
                            List<AddImgTextEntity> bodyList = new ArrayList<>();
                            for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                                AddImgTextEntity addImgTextBean = new AddImgTextEntity();
                                addImgTextBean.setInputContent(MyApplication.getForumPTList().get(i).getInputContent());
                                addImgTextBean.setPosition(i);
                                bodyList.add(addImgTextBean);
                            }
                            // Each key is attached to the paragraph whose index equals its
                            // position. In the example, keys at positions 0, 0 and 2 give
                            // paragraph 0 two images, paragraph 1 none and paragraph 2 one.
                            for (int i = 0; i < forumQiNiuKeys.size(); i++) {
                                ForumQiNiuKeyEntity uploadedKey = forumQiNiuKeys.get(i);
                                for (int j = 0; j < bodyList.size(); j++) {
                                    AddImgTextEntity addImgTextBean = bodyList.get(j);
                                    addImgTextBean.setPosition(j);
                                    if (uploadedKey.getPosition() == j) {
                                        addImgTextBean.addImage(uploadedKey);
                                    }
                                }
                            }
                            imagesJson = JSON.toJSONString(bodyList);
                            publishForumPost();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ForumFilterState forumFilterState = new ForumFilterState();
                        forumFilterState.setTag("qiniu_image_fail");
                        MyApplication.getBus().post(forumFilterState);
                    }
                } else {
                    ForumFilterState forumFilterState = new ForumFilterState();
                    forumFilterState.setTag("qiniu_image_fail");
                    MyApplication.getBus().post(forumFilterState);
                }
                // The compressed copy is deleted after every completion, success or failure.
                deleteLocalFile(uri);
            }
        }
    }

    /**
     * Completion handler for one comment image. Each success posts the key, paragraph position and
     * size tagged "qiniu_image_key"; each failure posts "comment_image_fail".
     */
    class CommentImageHandler implements UpCompletionHandler {
        private String qiniuKey;
        private String uri;
        private String localPath;
        private int position;

        public CommentImageHandler(String qiniuKey, String uri, String localPath, int position) {
            this.qiniuKey = qiniuKey;
            this.uri = uri;
            this.localPath = localPath;
            this.position = position;
        }

        @Override
        public void complete(String k, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    LogUtil.logWarning(qiniuKey + "_张");
                    try {
                        ForumQiNiuKeyEntity forumQiNiuKeyBean = new ForumQiNiuKeyEntity();
                        forumQiNiuKeyBean.setPosition(position);
                        forumQiNiuKeyBean.setUrl(k);
                        forumQiNiuKeyBean.setHeight(response.getInt("h"));
                        forumQiNiuKeyBean.setWidth(response.getInt("w"));
                        ForumFilterState forumFilterState = new ForumFilterState();
                        forumFilterState.setTag("qiniu_image_key");
                        forumFilterState.setQiniuKey(forumQiNiuKeyBean);
                        MyApplication.getBus().post(forumFilterState);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ForumFilterState forumFilterState = new ForumFilterState();
                        forumFilterState.setTag("comment_image_fail");
                        MyApplication.getBus().post(forumFilterState);
                    }
                } else {
                    ForumFilterState forumFilterState = new ForumFilterState();
                    forumFilterState.setTag("comment_image_fail");
                    MyApplication.getBus().post(forumFilterState);
                }
                deleteLocalFile(uri);
            }
        }
    }

    /**
     * Uploads the recorded audio file under a new ".amr" key. It then posts a MediaInfo of type 15
     * holding that key and the record time stored in AppPrefs.
     */
    private void uploadAudioRecord(final String audioRecordPath) {
        qiniuBucketApi.fetchUploadToken(AppConfig.QINIU_TOKEN_URL, new ResultCallback2<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity response) {
                onBucketResponse(response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void onBucketResponse(QiNiuBucketEntity response) {
                super.onSuccess(response);
                try {
                    if (response != null) {
                        if (response.getRet() == 0) {
                            String token = "" + response.getData().getUpload_token();
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                            String date = formatter.format(new Date());
                            File file = null;
                            // The remote name follows the same date, user id and milliseconds
                            // pattern as the image keys, with a fixed ".amr" suffix.
                            final String remoteName = date + "_" + UserManager.getInstance().getUid() + "_" +
                                    System.currentTimeMillis() + ".amr";
                            try {
                                file = new File(audioRecordPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            uploadManager.put(file, remoteName, token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    AudioInfoEntity audioInfo = new AudioInfoEntity();
                                    audioInfo.setUrl(remoteName);
                                    audioInfo.setAttach_time(AppPrefs.getInstance().getAudioRecordTime());
                                    MediaInfo audioSend = new MediaInfo();
                                    audioSend.setType(15);
                                    audioSend.setAudioInfo(audioInfo);
                                    MyApplication.getBus().post(audioSend);
                                }
                            }, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads an avatar file without compressing it. UploadResultHandler reports the outcome as an
     * UploadProgress event tagged with fromType.
     */
    private void uploadAvatar(final String localAvatarFilePath) {
        qiniuBucketApi.fetchUploadToken(AppConfig.QINIU_TOKEN_URL, new ResultCallback2<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity response) {
                onBucketResponse(response);
            }

            public void onBucketResponse(QiNiuBucketEntity response) {
                super.onSuccess(response);
                LogUtil.logDebug("" + TAG, "request qiniu bucket response===>" + response.getText());
                if (response != null) {
                    if (response.getRet() == 0) {
                        String token = "" + response.getData().getUpload_token();
                        final String localAvatar = localAvatarFilePath;
                        LogUtil.logDebug("localAvatarPath", "localAvatarPath==>" + localAvatar);
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                        String date = formatter.format(new Date());
                        String remoteAvatar = null;
                        // A GIF avatar keeps ".gif"; other files take the suffix derived from the
                        // path.
                        if (localAvatar.endsWith(".gif")) {
                            remoteAvatar = date + "_" + UserManager.getInstance().getUid()
                                    + "_" + System.currentTimeMillis() + ".gif";
                        } else {
                            remoteAvatar = date + "_" + UserManager.getInstance().getUid()
                                    + "_" + System.currentTimeMillis() + ImageCompressUtils.getImageSuffix(localAvatar);
                        }
                        LogUtil.logDebug("remoteAvatar", "remoteAvatar==>" + remoteAvatar);
                        try {
                            File file = new File(localAvatar);
                            UploadResultHandler qiniuImageHandler =
                                    new UploadResultHandler(localAvatar, remoteAvatar);
                            uploadManager.put(file, remoteAvatar, token, qiniuImageHandler, null);
                        } catch (Exception e) {
                            // If building the upload throws, the avatar file is deleted, which
                            // only happens when it lies under the compression directory.
                            deleteLocalFile(localAvatar);
                            e.printStackTrace();
                        }
                    } else {
                        // If the token request is rejected, the same deletion runs and no event is
                        // posted.
                        deleteLocalFile(localAvatarFilePath);
                    }
                }
            }
        });
    }

    /**
     * Built in onCreate. The one manager is shared by every upload started by this service.
     */
    private Configuration uploadConfiguration;
    private UploadManager uploadManager;

    /**
     * Path and option id of the classify image, read from each intent and used by
     * uploadClassifyImage and ClassifyImageHandler.
     */
    private String classifyImagePath;
    private int classifyOptionId;

    /**
     * Set by the "editPublishFailedForum" extra. When true, uploadForumPostImages reloads the
     * paragraphs of a failed thread from the database.
     */
    private boolean editFailedFlag;

    /**
     * Publishes a stored thread draft by attachment upload. Images that have no attachment id are
     * uploaded one at a time and their ids collected; when all are collected, submitForumPost
     * sends the thread. A missing row is only written to the failure log, and the caller gets no
     * message.
     */
    private void publishForumFromDb(long entityId, final int publish_index) {
        LogUtil.logDebug("Service_forum_publish", "publish_index: " + publish_index);
        Forum_PublishEntity forumPublish = new Select().from(Forum_PublishEntity.class)
                .where(" id = ? ", entityId).executeSingle();
        if (forumPublish == null) {
            LogUtil.logDebug("forum_publish", "Forum_PublishEntity bean select from db is null");
            try {
                FileUtils2.saveFailedString(DateUtils2.currentTimeStampName() + "\n" + TAG + "\n" + "forum_publish" + "\n" + "Forum_PublishEntity bean select from db is null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The token is read again and all three form fields are reset before this chain's
            // uploads, so slot 2 carries this thread's forum id.
            token = UserManager.getInstance().getBbsToken();
            if (StringUtils.isEmpty(token)) {
                token = UserManager.getInstance().getBbsCookieValue();
                if (StringUtils.isEmpty(token)) {
                    token = "";
                }
            }
            requestParams[0] = new ImageLoader.FormParameter("token", token);
            requestParams[1] = new ImageLoader.FormParameter("action", "attupload");
            requestParams[2] = new ImageLoader.FormParameter("fid", "" + forumPublish.getFid());
            List<Forum_PublishEntity.ForumImagePathEntity> forumImagePathBeanList = forumPublish.imagePaths();
            ForumPublishUploadFileEntity forumPublishUploadFile = new ForumPublishUploadFileEntity();
            forumPublishUploadFile.setForumPublishEntity(forumPublish);
            forumPublishUploadFile.setEntityDBId(entityId);
            forumPublishUploadFile.setPublish_index(publish_index);
            // With no images, the thread is sent at once. Its map key stays null, so
            // submitForumPost finds no attachment list.
            if (forumImagePathBeanList == null || forumImagePathBeanList.size() == 0) {
                submitForumPost(forumPublishUploadFile);
            } else {
                // The current milliseconds key both the image list and the list of collected ids.
                // The chain carries that key and an index that starts at 0.
                Long forumImagePathMapKey = System.currentTimeMillis();
                forumImagePathMap.put(forumImagePathMapKey, forumImagePathBeanList);
                List<ForumPublishEntity> forumPublishEntityList = new ArrayList<ForumPublishEntity>();
                publishedAidMap.put(forumImagePathMapKey, forumPublishEntityList);
                forumPublishUploadFile.setForumImagePathListIndex(0);
                forumPublishUploadFile.setForumImagePathMapKey(forumImagePathMapKey);
                uploadForumImage(forumPublishUploadFile);
            }
        }
    }

    /**
     * Handles the image at the current index. An image without an attachment id is compressed and
     * uploaded, and ForumImageCallback continues the chain. An image that already has an id is
     * added directly, and the method either submits or moves on to the next index.
     */
    private void uploadForumImage(ForumPublishUploadFileEntity file) {
        Long forumImagePathMapKey = file.getForumImagePathMapKey();
        int listIndex = file.getForumImagePathListIndex();
        Forum_PublishEntity.ForumImagePathEntity forumImagePathBean = forumImagePathMap.get(forumImagePathMapKey).get(listIndex);
        if (StringUtils.isEmpty(forumImagePathBean.getAid())) {
            String imageFilePath = forumImagePathBean.getLocalImagePath();
            // The image is compressed with the forum compression rate. The compressed path is
            // stored on the chain object so the 2101 or 2102 handling can delete it later.
            String compressPath = ImageCompressUtils.compressImage("" + imageFilePath, AppConfig.IMAGE_COMPRESS_DIR, ImageCompressUtils.parseQuality(MyApplication.getInstance().getForum_compress_rate()));
            file.setLocalCompressionPath(compressPath);
            File uploadFile = new File("" + compressPath);
            ForumImageCallback forumImageCallback = new ForumImageCallback(file);
            ImageLoader.getUploader().upload(uploadUrl, uploadFieldName, uploadFile, requestParams, forumImageCallback, null);
        } else {
            // An image whose id was saved by an earlier attempt is not sent again. For example,
            // with three images where only the second has an id: index 0 uploads, index 1 is added
            // here, index 2 uploads, and after that third id submitForumPost runs.
            LogUtil.logDebug("localImagePath", "image path has aid");
            Long forumImagePathMapKey2 = file.getForumImagePathMapKey();
            ForumPublishEntity publishEntity = new ForumPublishEntity();
            publishEntity.setAid("" + forumImagePathBean.getAid());
            publishedAidMap.get(forumImagePathMapKey2).add(publishEntity);
            // The thread is submitted once the number of collected ids equals the number of
            // images.
            if (forumImagePathMap.get(forumImagePathMapKey2).size() == publishedAidMap.get(forumImagePathMapKey2).size()) {
                submitForumPost(file);
            } else {
                file.setForumImagePathListIndex(listIndex + 1);
                uploadForumImage(file);
            }
        }
    }

    /**
     * Sends the thread with its title, content and collected attachment ids. It reports success
     * through codes 1110 and 1102 and a ForumPublishDraft event, and failure through codes 2 and
     * 1103 plus a line in the failure log.
     */
    private void submitForumPost(ForumPublishUploadFileEntity file) {
        Forum_PublishEntity publishEntity = file.getForumPublishEntity();
        List<ForumPublishEntity> forumPublishEntityList = publishedAidMap.get(file.getForumImagePathMapKey());
        final int sendIndex = file.getPublish_index();
        JSONArray jsonArray = new JSONArray();
        // With no images the map key is null, the lookup returns null, and an empty array is sent.
        if (forumPublishEntityList != null && forumPublishEntityList.size() > 0) {
            jsonArray.addAll(forumPublishEntityList);
        }
        forumApi.publishThread("" + publishEntity.getFid(), publishEntity.getForumTitle(),
                publishEntity.getForumContent(), jsonArray,
                new ResultCallback2<ResultPublishForumEntity>() {
                    @Override
                    public void onSuccess(ResultPublishForumEntity response) {
                        onPublishResponse(response);
                    }

                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        Message message = new Message();
                        message.what = 2103;
                        message.obj = file;
                        imageUploadHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                        String errorInfo = UpLoadService.this.getString(R.string.http_request_failed);
                        LogUtil.logDebug("onError", errorInfo);
                        Message message1 = new Message();
                        message1.what = 2;
                        message1.arg1 = sendIndex;
                        message1.obj = "发布帖子失败，" + errorInfo;
                        uiHandler.sendMessageDelayed(message1, 1000);
                        Message message2 = new Message();
                        message2.what = 1103;
                        message2.obj = publishEntity.getId();
                        uiHandler.sendMessageDelayed(message2, 1000);
                        try {
                            FileUtils2.saveFailedString(DateUtils2.currentTimeStampName() + "\n" + TAG
                                    + "\n" + "requestPublishForumContent-onError" + "\n" + e.toString());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    public void onPublishResponse(ResultPublishForumEntity response) {
                        if (null != response) {
                            // On success, code 1110 with type 2 may show the success toast. Code
                            // 1102 deletes the draft one second later, and the event carries the
                            // thread id, sending index, the collected attachment ids, forum id and
                            // title.
                            if (response.getRet() == 0) {
                                int forumNextPage = MyApplication.getInstance().getHasaffair();
                                Message message = new Message();
                                message.what = 1110;
                                message.arg1 = 2;
                                message.arg2 = forumNextPage;
                                uiHandler.sendMessage(message);
                                Message message3 = new Message();
                                message3.what = 1102;
                                message3.obj = publishEntity.getId();
                                uiHandler.sendMessageDelayed(message3, 1000);
                                ForumPublishDraft draft = new ForumPublishDraft("" + response.getData().getTid(), sendIndex);
                                LogUtil.logDebug("onResponse", "发布帖子成功");
                                draft.setItems(forumPublishEntityList);
                                draft.setFid("" + publishEntity.getFid());
                                draft.setTitle("" + publishEntity.getForumTitle());
                                MyApplication.getBus().post(draft);
                            } else {
                                // A server rejection sends code 2 with the server text and code
                                // 1103, and writes the response to the failure log.
                                LogUtil.logDebug("onResponse", "发布帖子失败，error code: " + response.getText());
                                Message message1 = new Message();
                                message1.what = 2;
                                message1.obj = response.getText();
                                message1.arg1 = sendIndex;
                                uiHandler.sendMessageDelayed(message1, 1000);
                                Message message2 = new Message();
                                message2.what = 1103;
                                message2.obj = publishEntity.getId();
                                uiHandler.sendMessageDelayed(message2, 1000);
                                try {
                                    FileUtils2.saveFailedString(DateUtils2.currentTimeStampName() + "\n" +
                                            TAG + "\n" + "requestPublishForumContent-onResponse" +
                                            "\n" + response.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Decodes the image file at the given path and returns the text that BitmapLoader reads from
     * it. It returns null when decoding throws.
     */
    private String decodeQrCode(String localCompressionPath) {
        String qrBinary = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(localCompressionPath);
            qrBinary = BitmapLoader.decode(bitmap);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return qrBinary;

    }


    /**
     * Takes the file name from an image URL, up to and including the first ".jpg", ".png" or
     * ".gif". For example, "a/b/abc.jpg/width/640/height/480" is cut to "a/b/abc.jpg" and then to
     * "abc.jpg". With none of these suffixes the first cut keeps nothing and the result is empty.
     */
    private String extractImageName(String url) {
        int i = 0;
        if (url.contains(".jpg")) {
            i = url.indexOf(".jpg") + 4;
        } else if (url.contains(".png")) {
            i = url.indexOf(".png") + 4;
        } else if (url.contains(".gif")) {
            i = url.indexOf(".gif") + 4;
        }
        url = url.substring(0, i);
        int j = url.lastIndexOf("/");
        url = url.substring(j + 1, url.length());
        return url;
    }

    /**
     * Deletes the file only when its path contains the image compression directory, so original
     * files elsewhere are never removed by this method. Errors are only printed.
     */
    private void deleteLocalFile(String localPath) {
        if (localPath.contains(AppConfig.IMAGE_COMPRESS_DIR)) {
            try {
                File file2 = new File(localPath);
                if (file2.exists()) {
                    file2.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the number between "width/" and "/height". For "a/b/abc.jpg/width/640/height/480" that
     * gives 640; text that is not a number makes parseInt throw.
     */
    private static int parseImageWidth(String url) {
        String width = url.substring(url.indexOf("width/") + 6, url.indexOf("/height"));
        return Integer.parseInt(width);

    }

    /**
     * Reads everything after "height/" to the end of the URL, which gives 480 for the same
     * example.
     */
    private static int parseImageHeight(String url) {
        String height = url.substring(url.indexOf("height/") + 7, url.length());
        return Integer.parseInt(height);
    }

    /**
     * Per-chain state for thread attachment uploads, keyed by the chain's milliseconds key: the
     * images to send, and the attachment ids collected so far. Entries are removed only by the
     * 2102 handling.
     */
    private HashMap<Long, List<Forum_PublishEntity.ForumImagePathEntity>> forumImagePathMap = new HashMap<>();
    private Map<Long, List<ForumPublishEntity>> publishedAidMap = new HashMap<>();

    /**
     * Drives the thread attachment chain through the looper it was created on. Each message
     * carries the chain object in obj, and other what codes are ignored.
     */
    Handler imageUploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ForumPublishUploadFileEntity file = (ForumPublishUploadFileEntity) msg.obj;
            switch (msg.what) {
                // 2101 means one image is done and more remain. The compressed copy of the
                // previous image is deleted, then the image at the index the callback already
                // advanced is uploaded.
                case 2101:
                    //压缩文件作删除(成功后删除)
                    if (file != null) {
                        String file1 = file.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(file1)) {
                            deleteLocalFile(file1);
                        }
                        uploadForumImage(file);
                    }
                    break;
                // 2102 means an upload failed. It deletes the compressed copy and drops both map
                // entries of this chain, so later lookups for that key find nothing.
                case 2102:
                    if (file != null) {
                        String file2 = file.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(file2)) {
                            deleteLocalFile(file2);
                        }
                        Long saveMapKey = file.getForumImagePathMapKey();
                        if (saveMapKey != null && forumImagePathMap.containsKey(saveMapKey)) {
                            forumImagePathMap.remove(saveMapKey);
                            publishedAidMap.remove(saveMapKey);
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Publishes a reply. If the application holds selected images, they are uploaded one by one
     * and their attachment ids collected, and then the reply is sent; otherwise the reply is sent
     * at once. Fresh id and image lists are set first, so ids from an earlier attempt are not sent
     * again.
     */
    private void publishReply(ForumReplyEntity replyEntity) {
        ForumReplyUploadFileEntity replyUploadFile = new ForumReplyUploadFileEntity();
        ArrayList<ForumReplyEntity.FlashAttEntity> flashAttList = new ArrayList<>();
        ArrayList<ForumReplyEntity.ReplyImageEntity> replyImageList = new ArrayList<>();
        replyEntity.setFlashatt(flashAttList);
        replyEntity.setReplyImageList(replyImageList);
        replyUploadFile.setForumReplyEntity(replyEntity);
        if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
            token = UserManager.getInstance().getBbsToken();
            if (StringUtils.isEmpty(token)) {
                token = UserManager.getInstance().getBbsCookieValue();
                if (StringUtils.isEmpty(token)) {
                    token = "";
                }
            }
            // The form fields are reset with this reply's forum id before its images are uploaded.
            requestParams[0] = new ImageLoader.FormParameter("token", token);
            requestParams[1] = new ImageLoader.FormParameter("action", "attupload");
            requestParams[2] = new ImageLoader.FormParameter("fid", "" + replyEntity.getFid());
            LogUtil.logDebug("replyThread", "hasImage====>fid===>" + replyEntity.getFid() + "\n" + "params[2]===>" + requestParams[2]);
            Long forumReplyPathMapKey = System.currentTimeMillis();
            // The selected paths are copied under a milliseconds key. The chain reads only this
            // copy, which is why the application's selection can be cleared right after the first
            // upload starts.
            List<String> images = new ArrayList<>();
            images.addAll(MyApplication.getmSeletedImg());
            replyImagePathMap.put(forumReplyPathMapKey, images);
            LogUtil.logDebug("ReplyThreadService", "ImageSize===>" + images.size() + "\nselectImageSize===>" + MyApplication.getmSeletedImg().size() + "\n" + "content===>" + images.toString() + "\n" + "forumReplyPathMap===>" + replyImagePathMap.toString());
            replyUploadFile.setForumReplyPathMapKey(forumReplyPathMapKey);
            replyUploadFile.setForumReplyPathListIndex(0);
            uploadReplyImage(replyUploadFile);
            MyApplication.removemSeletedImg();
        } else {
            LogUtil.logDebug("replyThread", "not hasImage====>fid===>" + replyEntity.getFid());
            // With no images, the id list is set to null. submitReply then sends an empty array.
            replyEntity.setFlashatt(null);
            submitReply(replyUploadFile);
        }
    }

    /**
     * Compresses the image at the chain's current index with the forum compression rate and
     * uploads it as an attachment. The constructor of ReplyImageCallback reads the compressed file
     * at once, while it still exists.
     */
    private void uploadReplyImage(ForumReplyUploadFileEntity file) {
        Long forumReplyPathMapKey = file.getForumReplyPathMapKey();
        int listIndex = file.getForumReplyPathListIndex();
        String imageFilePath = replyImagePathMap.get(forumReplyPathMapKey).get(listIndex);
        String compressPath = ImageCompressUtils.compressImage("" + imageFilePath, AppConfig.IMAGE_COMPRESS_DIR, ImageCompressUtils.parseQuality(MyApplication.getInstance().getForum_compress_rate()));
        file.setLocalCompressionPath(compressPath);
        File uploadFile = new File(compressPath);
        ReplyImageCallback callback = new ReplyImageCallback(file);
        ImageLoader.getUploader().upload(uploadUrl, uploadFieldName, uploadFile, requestParams, callback, null);
    }

    /**
     * Sends the reply with its collected attachment ids, or an empty array, plus location and
     * device data. It posts PostPublishedEvent on success and code 1030 on failure. The
     * application's selected-image list is cleared after the request.
     */
    private void submitReply(ForumReplyUploadFileEntity file) {
        ForumReplyEntity replyEntity = file.getForumReplyEntity();
        JSONArray jsonArray = new JSONArray();
        if (replyEntity.getFlashatt() != null && replyEntity.getFlashatt().size() > 0) {
            jsonArray.addAll(replyEntity.getFlashatt());
        } else {
            jsonArray.addAll(new ArrayList<>());
        }
        LogUtil.logDebug("requestReplyThread", "fid===>" + replyEntity.getFid());
        forumApi.replyPost(replyEntity.getFid(), replyEntity.getTid(), replyEntity.getThreadtitle(), replyEntity.getPid(),
                replyEntity.getTouid(), replyEntity.getContent(), replyEntity.getQuoteuid(), jsonArray, 3,
                String.valueOf(latitude), String.valueOf(longitude), DeviceUtils.getMacAddress(),
                DeviceUtils.getDeviceModel(), MyApplication.getNetworkName(), "300",
                new ResultCallback2<ResultPublishForumEntity>() {
                    @Override
                    public void onSuccess(ResultPublishForumEntity response) {
                        onPublishResponse(response);
                    }

                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        // Before the request goes out, code 2103 deletes the last compressed image
                        // and this chain's path-map entry.
                        super.onBefore(request);
                        //请求前删除压缩的文件
                        Message message = new Message();
                        message.what = 2103;
                        message.obj = file;
                        replyUploadHandler.sendMessage(message);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        if (MyApplication.getmSeletedImg() != null) {
                            MyApplication.getmSeletedImg().clear();
                        }
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                        String errorInfo = UpLoadService.this.getString(R.string.http_request_failed);
                        Message message = new Message();
                        message.what = 1030;
                        message.obj = "帖子回复失败，" + errorInfo;
                        uiHandler.sendMessage(message);
                        LogUtil.logDebug("requestReplyThread", "帖子回复失败，网络请求失败");
                        MyApplication.getmSeletedImg().clear();
                    }

                    // Success posts the reply's image list, its content ("" when empty), the
                    // hasaffair value and the reply's pid. A server rejection sends code 1030 with
                    // the server text.
                    public void onPublishResponse(ResultPublishForumEntity response) {
                        if (MyApplication.getmSeletedImg() != null) {
                            MyApplication.getmSeletedImg().clear();
                        }
                        if (null != response) {
                            if (response.getRet() == 0) {
                                LogUtil.logDebug("requestReplyThread", "帖子回复成功");
                                String msg = replyEntity.getContent();
                                if (StringUtils.isEmpty(msg)) {
                                    msg = "";
                                }
                                int forumNextPage = MyApplication.getInstance().getHasaffair();
                                MyApplication.getBus().post(new PostPublishedEvent(replyEntity.getReplyImageList(), msg, forumNextPage, "" + replyEntity.getPid()));
                            } else {
                                String error = "" + response.getText();
                                Message message = new Message();
                                message.what = 1030;
                                message.obj = error;
                                uiHandler.sendMessage(message);
                            }
                        }
                    }
                });
    }

    /**
     * Copies of reply image paths, keyed by each reply chain's milliseconds key. The 2102 and 2103
     * handling removes them.
     */
    private Map<Long, List<String>> replyImagePathMap = new HashMap<>();

    /**
     * Reply counterpart of imageUploadHandler. 2101 deletes the previous compressed copy and
     * uploads the next image. 2102, on failure, and 2103, before submit, delete the copy and drop
     * the chain's path entry.
     */
    public Handler replyUploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ForumReplyUploadFileEntity file = (ForumReplyUploadFileEntity) msg.obj;
            switch (msg.what) {
                case 2101:
                    if (file != null) {
                        String file1 = file.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(file1)) {
                            deleteLocalFile(file1);
                        }
                        uploadReplyImage(file);
                    }
                    break;
                case 2102:
                case 2103:
                    if (file != null) {
                        String file2 = file.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(file2)) {
                            deleteLocalFile(file2);
                        }
                        Long saveMapKey = file.getForumReplyPathMapKey();
                        if (saveMapKey != null && replyImagePathMap.containsKey(saveMapKey)) {
                            replyImagePathMap.remove(saveMapKey);
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Collects the uploaded images of one short post, keyed by position, so the JSON follows the
     * original order whatever order the uploads finish in. It is cleared at the start of each
     * batch and after each publish.
     */
    HashMap<Integer, Pai_Publish_ImagesEntity> paiImagesMap = new HashMap<>();

    /**
     * Builds the image list of a short post. Paths starting with "http" are already remote, so
     * their name, width and height are read from the URL. The other paths are compressed and
     * uploaded, and ImageUploadHandler fills in their entries. The post is published once every
     * position has an entry.
     */
    private void uploadPaiImages(final Pai_PublishEntity publishEntity, final long entityId, final int publishIndex) {
        qiniuBucketApi.fetchUploadToken(AppConfig.QINIU_TOKEN_URL, new ResultCallback2<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity response) {
                onBucketResponse(response);
            }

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
                LogUtil.logDebug("onError", "publish Service onError");
                Message message1 = new Message();
                message1.what = 3;
                message1.arg1 = publishIndex;
                message1.obj = "发布" + getString(R.string.pai_name) + "失败，" + UpLoadService.this.getString(R.string.http_request_failed);
                uiHandler.sendMessageDelayed(message1, 1000);
                Message message = new Message();
                message.what = 1104;
                message.obj = entityId;
                uiHandler.sendMessageDelayed(message, 1000);
            }

            public void onBucketResponse(QiNiuBucketEntity response) {
                try {
                    if (response.getRet() == 0) {
                        String token = "" + response.getData().getUpload_token();
                        paiImagesMap.clear();
                        int size = publishEntity.imagePaths().size();
                        LogUtil.logDebug("onResponse", "size==>" + size);
                        for (int i = 0; i < size; i++) {
                            String localPath = null;
                            try {
                                // If a path cannot be read, failure codes 3 and 1104 are sent and
                                // the method returns. Uploads already started for earlier
                                // positions keep running.
                                localPath = publishEntity.imagePaths().get(i).getPath();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Message message1 = new Message();
                                message1.what = 3;
                                message1.arg1 = publishIndex;
                                message1.obj = "上传图片失败……";
                                uiHandler.sendMessageDelayed(message1, 1000);
                                LogUtil.logDebug("complete", "上传图片失败");
                                Message message = new Message();
                                message.what = 1104;
                                message.obj = entityId;
                                uiHandler.sendMessageDelayed(message, 1000);
                                return;
                            }
                            // A remote image is not uploaded again; it goes into the map with the
                            // values read from its URL.
                            if (localPath.startsWith("http")) {
                                Pai_Publish_ImagesEntity imagesEntity = new Pai_Publish_ImagesEntity();
                                imagesEntity.setUrl(extractImageName(localPath));
                                imagesEntity.setH(parseImageHeight(localPath));
                                imagesEntity.setW(parseImageWidth(localPath));
                                paiImagesMap.put(i, imagesEntity);
                            } else {
                                LogUtil.logDebug("localFile_", "localFile_==>" + localPath);
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                                String date = formatter.format(new Date());
                                String filename = null;
                                if (localPath.endsWith(".gif")) {
                                    filename = date + "_" + UserManager.getInstance().getUid()
                                            + "_" + System.currentTimeMillis() + ".gif";
                                } else {
                                    filename = date + "_" + UserManager.getInstance().getUid()
                                            + "_" + System.currentTimeMillis() + ImageCompressUtils.getImageSuffix(localPath);
                                }
                                LogUtil.logDebug("filename", "filename==>" + filename);
                                String uri = null;
                                try {
                                    uri = ImageCompressUtils.compressImage(localPath, AppConfig.IMAGE_COMPRESS_DIR, ImageCompressUtils.parseQuality(MyApplication.getInstance().getSide_compress_rate()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.logDebug("aaa", "lalala");
                                }
                                File file = null;
                                try {
                                    file = new File(uri);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.logDebug("aaa", "德玛西亚");
                                }
                                // Each handler knows its position and the total size, so the one
                                // that completes the map publishes the post.
                                ImageUploadHandler qiniuImageHandler = new ImageUploadHandler(filename, i, size, entityId, publishEntity, uri);
                                uploadManager.put(file, filename, token, qiniuImageHandler, null);
                            }
                        }
                        // When every image was already remote, no handler fires, so the post is
                        // published here with a 3-second cleanup delay. For example, 3 remote
                        // images leave the map at size 3 after the loop.
                        if (paiImagesMap.size() == size) {
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < paiImagesMap.size(); i++) {
                                jsonArray.add(paiImagesMap.get(i));
                            }
                            paiImagesMap.clear();
                            publishPai(publishEntity, "", entityId, publishIndex, jsonArray, 3);
                        }
                    } else {
                        // A rejected token request sends code 3 with the server text and code
                        // 1104. Unlike the video path, the draft state is not changed.
                        Message message1 = new Message();
                        message1.what = 3;
                        message1.arg1 = publishIndex;
                        message1.obj = "发布" + getString(R.string.pai_name) + "失败," + response.getText();
                        uiHandler.sendMessageDelayed(message1, 1000);
                        Message message = new Message();
                        message.what = 1104;
                        message.obj = entityId;
                        uiHandler.sendMessageDelayed(message, 1000);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads a short post video in two steps: first a JPEG cover taken from the file, then the
     * video itself. If both succeed, the post is published with the cover as its one image entry
     * and the video key set on the entity. A failure at any step sends codes 3 and 1104; the token
     * and cover failures also save state 4.
     */
    private void uploadPaiVideo(final Pai_PublishEntity publishEntity, final long entityId, final String localPath, final int publishIndex) {
        qiniuBucketApi.fetchUploadToken(AppConfig.QINIU_TOKEN_URL, new ResultCallback2<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity response) {
                onBucketResponse(response);
            }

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
                LogUtil.logDebug("onError", "publish Service onError");
                Message message1 = new Message();
                message1.what = 3;
                message1.arg1 = publishIndex;
                message1.obj = "发布" + getString(R.string.pai_name) + "失败，" + UpLoadService.this.getString(R.string.http_request_failed);
                uiHandler.sendMessageDelayed(message1, 1000);
                Message message = new Message();
                message.what = 1104;
                message.obj = entityId;
                uiHandler.sendMessageDelayed(message, 1000);
                publishEntity.setState(4);
                publishEntity.save();
            }

            public void onBucketResponse(QiNiuBucketEntity response) {
                try {
                    if (response.getRet() == 0) {
                        String token = "" + response.getData().getUpload_token();

                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                        String date = formatter.format(new Date());
                        // The video and cover keys each take their own reading of the current
                        // milliseconds, and their suffixes differ, so the two keys never match.
                        final String videoPath = date + "_" + UserManager.getInstance().getUid()
                                + "_" + System.currentTimeMillis() + ".mp4";
                        final String videoCoverPath = date + "_" + UserManager.getInstance().getUid()
                                + "_" + System.currentTimeMillis() + ".jpg";
                        LogUtil.logDebug("filename", "filename==>" + videoPath);

                        File file = null;
                        try {
                            file = new File(localPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.logDebug("aaa", "德玛西亚");
                        }

                        // The cover is a frame read from the local video and encoded as a JPEG at
                        // quality 100 into memory. The cover bytes are uploaded, not a file.
                        Bitmap bitmap = VideoUtil.getVideoCover(file.getPath());
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] bitmapData = baos.toByteArray();

                        final File videoFile = file;

                        uploadManager.put(bitmapData, videoCoverPath, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    final JSONArray jsonArray = new JSONArray();
                                    Pai_Publish_ImagesEntity imagesEntity = new Pai_Publish_ImagesEntity();
                                    LogUtil.logVerbose("qiniu cover path:" + videoCoverPath);
                                    imagesEntity.setUrl(videoCoverPath);
                                    // The cover's size entry uses the video's own height and width
                                    // from the entity, not the decoded frame.
                                    imagesEntity.setH(publishEntity.getVideo().getH());
                                    imagesEntity.setW(publishEntity.getVideo().getW());
                                    jsonArray.add(imagesEntity);
                                    uploadManager.put(videoFile, videoPath, token, new UpCompletionHandler() {
                                        @Override
                                        public void complete(String k, ResponseInfo info, JSONObject response) {

                                            if (info.isOK()) {
                                                LogUtil.logVerbose("qiniu video path:" + videoPath);
                                                // The entity's video URL now holds the remote key.
                                                // The local path is still passed to publishPai, for
                                                // event data and cleanup.
                                                publishEntity.getVideo().setUrl(videoPath);

                                                publishPai(publishEntity, localPath, entityId, publishIndex, jsonArray, 3);

                                                if (compressListener != null)
                                                    compressListener.onUploadFinish(publishEntity.getId());
                                            } else {
                                                Message message1 = new Message();
                                                message1.what = 3;
                                                message1.arg1 = publishIndex;
                                                message1.obj = "发布" + getString(R.string.pai_name) + "失败，" + UpLoadService.this.getString(R.string.http_request_failed) + "。";
                                                uiHandler.sendMessageDelayed(message1, 1000);
                                                Message message = new Message();
                                                message.what = 1104;
                                                message.obj = entityId;
                                                uiHandler.sendMessageDelayed(message, 1000);
                                            }
                                        }
                                    }, new UploadOptions(null, null, false,
                                            new UpProgressHandler() {
                                                @Override
                                                public void progress(String key, double percent) {
                                                    // Upload percentages from the library are passed to
                                                    // the bound listener against the draft id.
                                                    Log.i("qiniu", "upload video" + key + ": " + percent);
                                                    if (compressListener != null)
                                                        compressListener.onUploadProgress(publishEntity.getId(), percent);
                                                }
                                            }, null));
                                } else {
                                    publishEntity.setState(4);
                                    publishEntity.save();

                                    Message message1 = new Message();
                                    message1.what = 3;
                                    message1.arg1 = publishIndex;
                                    message1.obj = "发布" + getString(R.string.pai_name) + "失败，" + UpLoadService.this.getString(R.string.http_request_failed) + "。";
                                    uiHandler.sendMessageDelayed(message1, 1000);
                                    Message message = new Message();
                                    message.what = 1104;
                                    message.obj = entityId;
                                    uiHandler.sendMessageDelayed(message, 1000);
                                }
                            }
                        }, null);
                    } else {
                        publishEntity.setState(4);
                        publishEntity.save();
                        Message message1 = new Message();
                        message1.what = 3;
                        message1.arg1 = publishIndex;
                        message1.obj = "发布" + getString(R.string.pai_name) + "失败," + response.getText();
                        uiHandler.sendMessageDelayed(message1, 1000);
                        Message message = new Message();
                        message.what = 1104;
                        message.obj = entityId;
                        uiHandler.sendMessageDelayed(message, 1000);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the short post with its content, location, address, image array, video and edit flag.
     * On success it clears the selection, schedules draft cleanup after timeDelaySeconds, posts
     * UploadPaiSuccessEvent and deletes the local row and temp video. On any failure it saves
     * state 4 and sends codes 3 and 1104.
     */
    private void publishPai(final Pai_PublishEntity publishEntity, final String localPath, final long entityId, final int publishIndex, JSONArray jsonArray, final int timeDelaySeconds) {
        try {
            paiApi.publishPost("" + publishEntity.getContent(), "" + publishEntity.getLongitude(),
                    "" + publishEntity.getLatitude(), "" + publishEntity.getAddress(), jsonArray,
                    publishEntity.getVideo(), publishEntity.isFromEdit(),
                    String.valueOf(latitude), String.valueOf(longitude), DeviceUtils.getMacAddress(),
                    DeviceUtils.getDeviceModel(), MyApplication.getNetworkName(), "300", new ResultCallback2<Pai_PublishSuccessEntity>() {
                        @Override
                        public void onSuccess(Pai_PublishSuccessEntity response) {
                            onPublishSuccess(response);
                        }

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
                            Message message1 = new Message();
                            message1.what = 3;
                            message1.arg1 = publishIndex;
                            message1.obj = "发布" + getString(R.string.pai_name) + "失败," + UpLoadService.this.getString(R.string.http_request_failed);
                            uiHandler.sendMessageDelayed(message1, 1000);
                            Message message = new Message();
                            message.what = 1104;
                            message.obj = entityId;
                            uiHandler.sendMessageDelayed(message, 1000);
                            publishEntity.setState(4);
                            publishEntity.save();
                        }

                        public void onPublishSuccess(Pai_PublishSuccessEntity response) {
                            // On success, code 1110 is sent with type 3, which shows no toast.
                            if (response.getRet() == 0) {
                                MyApplication.getInstance().removemSeletedImg();
                                int forumNextPage = MyApplication.getInstance().getHasaffair();
                                Message message1 = new Message();
                                message1.what = 1110;
                                message1.arg1 = 3;
                                message1.arg2 = forumNextPage;
                                uiHandler.sendMessage(message1);

                                Message message = new Message();
                                message.what = 1101;
                                message.obj = entityId;
                                LogUtil.logDebug("Publish_Pai_Success", "timeDelaySeconds==>" + timeDelaySeconds);
                                // The delay is given in seconds and turned into milliseconds, so 3
                                // gives 3000 ms and the text-only 15 gives 15000 ms.
                                uiHandler.sendMessageDelayed(message, timeDelaySeconds * 1000);

                                // Finds where this draft sits among the user's drafts, newest id
                                // first. The event reports that index, which stays 0 if the draft
                                // is not found.
                                List<Pai_PublishEntity> allPai = new Select()
                                        .from(Pai_PublishEntity.class)
                                        .where(" uid = ? ", UserManager.getInstance().getUid())
                                        .orderBy(" id desc")
                                        .execute();
                                int x = 0;
                                for (int i = 0; i < allPai.size(); i++) {
                                    if (allPai.get(i).getId().equals(publishEntity.getId())) {
                                        x = i;
                                        break;
                                    }
                                }
                                UploadPaiSuccessEvent successEntity = new UploadPaiSuccessEvent(response.getData().getId(), "" + response.getData().getShare_url(), "" + response.getData().getShare_img());
                                successEntity.setPublishAgainIndex(x);
                                successEntity.setVideoUrl(localPath);
                                // The cover URL is the local path with "mp4" replaced by "jpg".
                                // With an empty path, both URLs are empty.
                                successEntity.setCoverUrl(localPath.replace("mp4", "jpg"));
                                // The row is deleted here at once, and code 1101 tries again after
                                // the delay.
                                new Delete().from(Pai_PublishEntity.class).where(" Id = ? ", publishEntity.getId()).execute();
                                LogUtil.logVerbose("删除数据库 id=====>" + publishEntity.getId());
                                LocalDataStore.deleteTempVideoByPath(localPath);
                                MyApplication.getInstance().getBus().post(successEntity);
                                if (!StringUtils.isEmpty(localPath)) {
                                    // For a compressed video, also removes the file whose name is
                                    // the compressed path without "comp".
                                    deleteCompressedFile(localPath);
                                }
                            } else {
                                Message message1 = new Message();
                                message1.what = 3;
                                message1.arg1 = publishIndex;
                                message1.obj = response.getText();
                                uiHandler.sendMessageDelayed(message1, 1000);
                                Message message = new Message();
                                message.what = 1104;
                                message.obj = entityId;
                                uiHandler.sendMessageDelayed(message, 1000);
                                publishEntity.setState(4);
                                publishEntity.save();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // When building the request throws, code 3 is sent without obj, so the handler shows
            // its default short post failure text.
            Message msgDefault = new Message();
            msgDefault.what = 3;
            msgDefault.arg1 = publishIndex;
            uiHandler.sendMessageDelayed(msgDefault, 1000);
            publishEntity.setState(4);
            publishEntity.save();
        }
    }

    /**
     * Set through UploadBinder. It is null until a client binds, and every use checks for null.
     */
    private UploadCallback compressListener;

    /**
     * Progress callbacks for the short post video flow, each keyed by the draft id. Compression
     * reports its progress as a ratio of the duration; uploading reports the library's percentage.
     */
    public interface UploadCallback {
        void onCompressStart(long id);

        void onCompressProgress(long id, double percent);

        void onCompressFinish(long id);

        void onUploadStart(long id, double totalSize);

        void onUploadProgress(long id, double percent);

        void onUploadFinish(long id);
    }

    /**
     * For a path containing "comp", deletes the file at that path with "comp" removed. For
     * example, "crop_comp123.mp4" maps to "crop_123.mp4" in the same directory.
     */
    private void deleteCompressedFile(String videoPath) {
        LogUtil.logVerbose("--------video\u3000path:" + videoPath);
        if (videoPath.contains("comp")) {
            LogUtil.logVerbose("删除---------" + new File(videoPath.replace("comp", "")).delete());
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.logDebug(TAG, "upLoadService onDestroy");
        List<Pai_PublishEntity> draftsOfSending = new Select().from(Pai_PublishEntity.class)
                .where(" uid = ? ", UserManager.getInstance().getUid())
                .orderBy(" id desc")
                .execute();

        for (Pai_PublishEntity item : draftsOfSending) {
            if (item.getState() == 1 || item.getState() == 2) {
                item.setState(4);
                item.save();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.logDebug(TAG, "upLoadService onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.logDebug(TAG, "onBind");
        return binder;
    }

    public class UploadBinder extends Binder {
        /**
         * Replaces any earlier listener. Passing null stops the progress calls.
         */
        public void setUploadListener(UploadCallback listener) {
            UpLoadService.this.compressListener = listener;
        }
    }

    /**
     * Completion handler for one uploaded short post image. It stores the image entry at its
     * position; the handler that fills the last position publishes the post, and each handler
     * deletes its compressed copy.
     */
    class ImageUploadHandler implements UpCompletionHandler {

        private String key;
        private int position;
        private int totalSize;
        private long entityId;
        private Pai_PublishEntity entity;
        private String localPath;

        public ImageUploadHandler(String key, int position, int totalSize, long entityId,
                                  Pai_PublishEntity entity, String localPath) {
            this.key = key;
            this.position = position;
            this.totalSize = totalSize;
            this.entityId = entityId;
            this.entity = entity;
            this.localPath = localPath;
        }


        @Override
        public void complete(String uploadedKey, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    try {
                        LogUtil.logDebug("MyUpCompletionHandler", "response==>" + response.toString());
                        Pai_Publish_ImagesEntity imagesEntity = new Pai_Publish_ImagesEntity();
                        imagesEntity.setUrl(key);
                        imagesEntity.setW(response.getInt("w"));
                        imagesEntity.setH(response.getInt("h"));
                        // Width and height come from the "w" and "h" fields of the response. If
                        // they are missing, a JSONException sends failure codes 3 and 1104.
                        paiImagesMap.put(position, imagesEntity);
                        // For example, with totalSize 3 and one remote image already at position
                        // 0, the second upload to complete fills the map and builds the array in
                        // positions 0, 1 and 2.
                        if (paiImagesMap.size() == totalSize) {
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < paiImagesMap.size(); i++) {
                                jsonArray.add(paiImagesMap.get(i));
                            }
                            paiImagesMap.clear();
                            publishPai(entity, "", entityId, publishIndex, jsonArray, 3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Message message1 = new Message();
                        message1.what = 3;
                        message1.arg1 = publishIndex;
                        message1.obj = "上传图片失败……";
                        uiHandler.sendMessageDelayed(message1, 1000);
                        LogUtil.logDebug("complete", "上传图片失败");
                        Message message = new Message();
                        message.what = 1104;
                        message.obj = entityId;
                        uiHandler.sendMessageDelayed(message, 1000);
                    }
                } else {
                    // A failed upload sends codes 3 and 1104. Entries from the other positions
                    // stay in the map until the next batch clears it.
                    Message message1 = new Message();
                    message1.what = 3;
                    message1.arg1 = publishIndex;
                    message1.obj = "上传图片失败……";
                    uiHandler.sendMessageDelayed(message1, 1000);
                    LogUtil.logDebug("complete", "上传图片失败");
                    Message message = new Message();
                    message.what = 1104;
                    message.obj = entityId;
                    uiHandler.sendMessageDelayed(message, 1000);
                }
                deleteLocalFile(localPath);
            }
        }
    }

    /**
     * Handles the result of one thread attachment upload. On success it saves the returned id on
     * the image row in the database and adds it to the chain's id list, then either submits the
     * thread or asks imageUploadHandler for the next image. On failure it sends codes 2 and 1103
     * and message 2102.
     */
    class ForumImageCallback extends ResultCallback2 {
        private ForumPublishUploadFileEntity forumPublishFile;

        public ForumImageCallback(ForumPublishUploadFileEntity forumPublishFile) {
            this.forumPublishFile = forumPublishFile;
        }

        @Override
        public void onSuccess(Object response) {
            onImageUploadResult((ResultUploadImageEntity) response);
        }

        @Override
        public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
            // A network error sends code 2 with no text and code 1103 with the draft row id,
            // clears the chain through 2102 and writes the error to the failure log.
            LogUtil.logDebug("uploadImageOperation", "Upload Image Error ");
            Message message1 = new Message();
            message1.what = 2;
            message1.arg1 = publishIndex;
            uiHandler.sendMessageDelayed(message1, 1000);
            Message message2 = new Message();
            message2.what = 1103;
            message2.obj = forumPublishFile.getEntityDBId();
            uiHandler.sendMessageDelayed(message2, 1000);
            Message message = new Message();
            message.what = 2102;
            message.obj = forumPublishFile;
            imageUploadHandler.sendMessage(message);
            FileUtils2.saveFailedString(DateUtils2.currentTimeStampName() + "\n" + TAG
                    + "\n" + "ForumPublishUploadFileCallback-onError" + "\n" + e.toString());
        }

        /**
         * The id is written to the image row first, so a retry of the same draft skips this image
         * in uploadForumImage.
         */
        public void onImageUploadResult(ResultUploadImageEntity response) {
            if (response != null) {
                if (response.getRet() == 0) {
                    LogUtil.logDebug("uploadImageOperation", "Upload Image success... entityId: "
                            + forumPublishFile.getEntityDBId() + "; aid: " + response.getData().getAid());
                    //upload成功后将aid写入数据库
                    new Update(Forum_PublishEntity.ForumImagePathEntity.class)
                            .set(" aid = ? ", response.getData().getAid())
                            .where(" id = ? ", forumImagePathMap.get(forumPublishFile.getForumImagePathMapKey())
                                    .get(forumPublishFile.getForumImagePathListIndex()).getId())
                            .execute();
                    ForumPublishEntity forumPublishEntity = new ForumPublishEntity();
                    forumPublishEntity.setAid("" + response.getData().getAid());
                    Long forumImagePathMapKey = forumPublishFile.getForumImagePathMapKey();
                    publishedAidMap.get(forumImagePathMapKey).add(forumPublishEntity);
                    int imgPathBeanSize = forumImagePathMap.get(forumImagePathMapKey).size();
                    if (imgPathBeanSize == publishedAidMap.get(forumImagePathMapKey).size()) {
                        //提交帖子
                        submitForumPost(forumPublishFile);
                    } else {
                        // Moves the index to the next image, or keeps it at the last one when it
                        // is already there. For example, with 3 images, index 0 becomes 1, and
                        // index 2 stays 2.
                        int listIndex = forumPublishFile.getForumImagePathListIndex();
                        if (listIndex < imgPathBeanSize - 1) {
                            forumPublishFile.setForumImagePathListIndex(listIndex + 1);
                        } else {
                            forumPublishFile.setForumImagePathListIndex(imgPathBeanSize - 1);
                        }
                        //上传前删除压缩文件
                        Message message = new Message();
                        message.what = 2101;
                        message.obj = forumPublishFile;
                        imageUploadHandler.sendMessage(message);
                    }
                } else {
                    LogUtil.logDebug("uploadImageOperation", "Upload Image error :" + response.getText());
                    // A server rejection sends code 2 with the server text and code 1103, clears
                    // the chain and logs the response.
                    Message message1 = new Message();
                    message1.what = 2;
                    message1.arg1 = publishIndex;
                    message1.obj = response.getText();
                    uiHandler.sendMessageDelayed(message1, 1000);
                    Message message2 = new Message();
                    message2.what = 1103;
                    message2.obj = forumPublishFile.getEntityDBId();
                    uiHandler.sendMessageDelayed(message2, 1000);
                    Message message = new Message();
                    message.what = 2102;
                    message.obj = forumPublishFile;
                    imageUploadHandler.sendMessage(message);
                    try {
                        FileUtils2.saveFailedString(DateUtils2.currentTimeStampName() + "\n" + TAG
                                + "\n" + "ForumPublishUploadFileCallback-onResponse" + "\n" + response.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Handles the result of one reply image upload. It adds the attachment id and a reply image
     * entry to the reply, then either submits the reply or asks replyUploadHandler for the next
     * image.
     */
    class ReplyImageCallback extends ResultCallback2 {
        private String pid;
        private ForumReplyUploadFileEntity replyFile;
        private Long mapKey;
        private int listIndex;
        private String binary;

        public ReplyImageCallback(ForumReplyUploadFileEntity replyFile) {
            this.pid = "" + replyFile.getForumReplyEntity().getPid();
            this.replyFile = replyFile;
            this.mapKey = replyFile.getForumReplyPathMapKey();
            this.listIndex = replyFile.getForumReplyPathListIndex();
            // The compressed file is decoded as soon as the callback is built, before the upload
            // completes, because 2101 later deletes that file.
            this.binary = decodeQrCode(replyFile.getLocalCompressionPath());
        }

        @Override
        public void onSuccess(Object response) {
            onReplyImageResult((ResultUploadImageEntity) response);
        }

        @Override
        public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
            LogUtil.logDebug("reply_upload_image_error", "" + request.toString());
            Message message = new Message();
            message.what = 1030;
            message.obj = "帖子回复失败";
            uiHandler.sendMessage(message);
            MyApplication.getmSeletedImg().clear();
        }

        /**
         * Each success adds one id. Once the number of ids equals the number of paths in the
         * chain, the reply is submitted. For example, 2 images reach 2 ids after the second
         * upload.
         */
        public void onReplyImageResult(ResultUploadImageEntity response) {
            try {
                if (response.getRet() == 0) {
                    //upload 成功
                    ForumReplyEntity.FlashAttEntity flashattBean = new ForumReplyEntity.FlashAttEntity();
                    flashattBean.setAid("" + response.getData().getAid());
                    replyFile.getForumReplyEntity().getFlashatt().add(flashattBean);
                    ForumReplyEntity.ReplyImageEntity replyImageEntity = new ForumReplyEntity.ReplyImageEntity();
                    replyImageEntity.setFlashAttEntity(flashattBean);
                    replyImageEntity.setBinary(binary);
                    LogUtil.logDebug("replyThread_uploadImage", "aid: " + response.getData().getAid() + "\n" + "imagePathListIndex===>" + listIndex + "\n" + "mapKey===>" + mapKey + "\n"
                            + "mapSize===>" + replyImagePathMap.get(mapKey).size() + "\n" + "ApplicationImageSize===>" + MyApplication.getmSeletedImg().size());
                    // The reply image entry keeps the original path at this index, together with
                    // the decoded text from the constructor.
                    replyImageEntity.setPath(replyImagePathMap.get(mapKey).get(listIndex));
                    replyFile.getForumReplyEntity().getReplyImageList().add(replyImageEntity);

                    int flashattBeanSize = replyFile.getForumReplyEntity().getFlashatt().size();
                    int imgPathBeanSize = replyImagePathMap.get(mapKey).size();
                    if (flashattBeanSize == imgPathBeanSize) {
                        submitReply(replyFile);
                    } else {
                        // Same index step as the thread chain: the next index, or the last one
                        // when already there.
                        if (listIndex < imgPathBeanSize - 1) {
                            replyFile.setForumReplyPathListIndex(listIndex + 1);
                        } else {
                            replyFile.setForumReplyPathListIndex(imgPathBeanSize - 1);
                        }
                        //上传前删除压缩文件
                        Message message = new Message();
                        message.what = 2101;
                        message.obj = replyFile;
                        replyUploadHandler.sendMessage(message);
                    }
                } else {
                    // A server rejection sends code 1030 with the server text, and 2102 deletes
                    // the compressed copy and the chain's path entry.
                    Message message = new Message();
                    message.what = 1030;
                    message.obj = "帖子回复失败," + response.getText();
                    uiHandler.sendMessage(message);
                    LogUtil.logDebug("reply_upload_image_response_error", "" + response.getText());
                    Message message2 = new Message();
                    message2.what = 2102;
                    message2.obj = replyFile;
                    replyUploadHandler.sendMessage(message2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * upload avatar callback handler
     */

    private class UploadResultHandler implements UpCompletionHandler {

        private String localPath;
        private String remoteKey;

        public UploadResultHandler(String localPath, String remoteKey) {
            this.localPath = localPath;
            this.remoteKey = remoteKey;
        }

        @Override
        public void complete(String k, ResponseInfo info, JSONObject response) {
            if (info.isOK()) {
                try {
                    UploadProgress uploadProgress = new UploadProgress();
                    uploadProgress.setHeight(response.getInt("h"));
                    uploadProgress.setWidth(response.getInt("w"));
                    uploadProgress.setFromType(fromType);
                    uploadProgress.setKey(k);
                    uploadProgress.setSuccess(true);
                    MyApplication.getBus().post(uploadProgress);
                } catch (Exception e) {
                    e.printStackTrace();
                    UploadProgress uploadProgress = new UploadProgress();
                    uploadProgress.setSuccess(false);
                    uploadProgress.setFromType(fromType);
                    MyApplication.getBus().post(uploadProgress);
                }
            } else {
                UploadProgress uploadProgress = new UploadProgress();
                uploadProgress.setSuccess(false);
                uploadProgress.setFromType(fromType);
                MyApplication.getBus().post(uploadProgress);
            }
        }
    }
}
