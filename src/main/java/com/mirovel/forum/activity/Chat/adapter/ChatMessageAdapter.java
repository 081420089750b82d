/*
 * Shows one Easemob conversation as a RecyclerView of chat bubbles, with sent and received layouts
 * for text, call notices, pictures, locations, voice, video, files and two kinds of card built
 * from JSON attributes. getItemViewType turns each message's type, direction and attributes into a
 * code, onCreateViewHolder inflates the holder for that code, and onBindViewHolder fills it and
 * wires clicks, long presses, read receipts and send status. The messages array and the imageUrls
 * list are snapshots rebuilt together by uiHandler, so every refresh goes through that handler.
 * Outgoing rows whose status is not SUCCESS, FAIL or INPROGRESS are sent from inside binding, and
 * resending resets the status and rebinds.
 */
package com.mirovel.forum.activity.Chat.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.AppSession;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.BaiduMapActivity;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.Chat.ShowNormalFileActivity;
import com.mirovel.forum.activity.Chat.ShowVideoActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.easemob.applib.helper.EaseMobHelper;
import com.mirovel.forum.easemob.cache.ImageCache;
import com.mirovel.forum.easemob.task.LoadVideoImageTask;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.FileUtils2;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.SmileUtils;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.CustomDialog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.easemob.util.FileUtils;
import com.easemob.util.LatLng;
import com.easemob.util.PathUtil;
import com.easemob.util.TextFormater;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ChatMessageAdapter.class.getSimpleName();
    /**
     * Used for inflating, reading resources and starting activities. The constructor casts it to
     * Activity, so any other kind of Context fails at once with ClassCastException; voice rows
     * also cast it to ChatActivity without a check.
     */
    Context context;
    /**
     * The same object as context, typed as Activity for runOnUiThread. Every send, download and
     * timer callback uses it to reach the main thread before touching views.
     */
    private Activity activity;

    // 给谁发送消息
    private String toUsername;
    // 头像
    private String toAvatar;
    /**
     * Avatar URL of the local user, loaded into every sent-side row, while toAvatar goes into
     * received-side rows. Both are prefixed with an empty string before loading, so a null value
     * reaches ImageUtil as the text null.
     */
    private String myAvatar;
    /**
     * Only the copy action of showPopupMenu, type 1, uses it. If the service lookup returns null
     * the copy is skipped and the popup just closes.
     */
    private ClipboardManager clipboardManager;

    /**
     * Built once from the constructor's context and reused by onCreateViewHolder. Rows are
     * inflated with attachToRoot false because RecyclerView attaches them itself.
     */
    private LayoutInflater inflater;

    /**
     * One dialog shared by every failed row, created lazily on the first tap of a failure icon.
     * Each tap registers fresh OK and Cancel listeners, so OK always resends the message whose
     * icon was tapped last.
     */
    private CustomDialog resendDialog;

    /**
     * Upper bounds in pixels that scaleSize applies to picture bubbles, set once in the
     * constructor from the screen size. On a 1080 by 1920 screen maxWidth is 1080 * 2 / 3 = 720
     * and maxHeight is 1920 / 5 * 2 = 768, each step using integer arithmetic left to right.
     */
    private int maxWidth;
    private int maxHeight;

    /**
     * Polling timers for in-progress sent pictures, videos and files, keyed by message id. Keys
     * are only ever added here, so rebinding the same row never starts a second timer for that id
     * while this adapter lives. The puts happen during binding on the main thread.
     */
    private Map<String, Timer> sendTimers = new Hashtable<>();

    /**
     * Looked up once by the peer's username in the constructor. It is the single source for
     * loadMessageList and for the popup's copy and delete actions, so one adapter only ever shows
     * this one conversation.
     */
    private EMConversation conversation;

    /**
     * Download target of the current saveVideo call, taken from the video body's local URL. The
     * download callbacks read it again to copy the finished file or to delete a failed one.
     */
    private String savedFilePath;
    /**
     * Snapshot of the conversation taken by loadMessageList. It stays null until the first reload,
     * while getItemCount reports 0 and getMessage returns null; every position RecyclerView hands
     * out indexes into this array.
     */
    private EMMessage[] messages = null;
    /**
     * Image sources in conversation order, rebuilt with every snapshot: received pictures by
     * thumbnail URL, sent pictures by local or thumbnail path, and GIF files by local path or
     * remote URL. The photo viewer gets the whole list plus the indexOf of the tapped row's
     * source, so each click handler must look up exactly the string loadMessageList added.
     */
    private List<String> imageUrls = new ArrayList<>();

    /**
     * Created on the first video save and reused afterwards, so only one download dialog exists;
     * its message text carries the download percentage.
     */
    private ProgressDialog progressDialog;

    /**
     * Stores the peer and both avatars and binds to the peer's conversation, but loads nothing:
     * the list stays empty until refresh or one of its variants posts a reload. It must run on a
     * thread with a Looper, normally the main thread, because the uiHandler field initializer
     * creates a Handler for the current thread's looper as this object is built.
     */
    public ChatMessageAdapter(Context context, String tousername, String toAvatar, String myAvatar) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.activity = (Activity) context;
        this.toUsername = tousername;
        this.toAvatar = toAvatar;
        this.myAvatar = myAvatar;
        this.conversation = EMChatManager.getInstance().getConversation(tousername);

        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        maxWidth = DensityUtil.getScreenWidth(context) * 2 / 3;
        maxHeight = DensityUtil.getScreenHeight(context) / 5 * 2;
    }

    /**
     * Queues a reload only when none is waiting, so a burst of calls collapses: three calls made
     * before the main thread reaches the queue give one loadMessageList and one
     * notifyDataSetChanged.
     */
    public void refresh() {
        if (!uiHandler.hasMessages(0)) {
            uiHandler.sendMessage(uiHandler.obtainMessage(0));
        }
    }

    /**
     * Always queues a reload and then a scroll, without checking for a pending reload. The handler
     * runs them in that order, so the scroll to messages.length - 1 sees the fresh array.
     */
    public void refreshAndScrollToEnd() {
        uiHandler.sendMessage(uiHandler.obtainMessage(0));
        uiHandler.sendMessage(uiHandler.obtainMessage(1));
    }

    /**
     * Reload first, then scroll to pos carried in arg1. pos is passed through unchanged, with no
     * check against the size of the reloaded list.
     */
    public void refreshAndScrollTo(int pos) {
        uiHandler.sendMessage(uiHandler.obtainMessage(0));
        Message msg = uiHandler.obtainMessage(2);
        msg.arg1 = pos;
        uiHandler.sendMessage(msg);
    }

    /**
     * Maps a message to a view-type code. Received and sent pairs are text 0/1, image 3/2,
     * location 5/4, voice 7/6, video 9/8, file 11/10, voice call 13/12, video call 15/14, special
     * 17/16, encounter 18/19 and sayHi 20/21. onCreateViewHolder must use the same codes; a null
     * message or an unlisted type gives -1, for which it builds no holder.
     */
    @Override
    public int getItemViewType(int i) {
        EMMessage message = getMessage(i);
        if (message == null) {
            return -1;
        }

        EMMessage.Type type = message.getType();

        EMMessage.Direct direct = message.direct;

        switch (type) {
        case TXT: {// 文字消息
            // A missing attribute makes getJSONObjectAttribute throw EaseMobException, which is
            // swallowed so that encounter simply stays null.
            JSONObject encounter = null;
            try {
                encounter = message.getJSONObjectAttribute("encounter");
            } catch (EaseMobException e1) {
            }

            // Both optional attributes are read up front; the checks below then run in a fixed
            // priority: voice call, video call, special, encounter, sayHi, then plain text. A text
            // message flagged as a voice call that also carries an encounter object therefore
            // renders as a voice-call row.
            JSONObject sayHi = null;
            try {
                sayHi = message.getJSONObjectAttribute("sayHi");
            } catch (EaseMobException e1) {
            }

            // 语音通话
            if (message.getBooleanAttribute("is_voice_call", false)) {
                return direct == EMMessage.Direct.RECEIVE ? 13 : 12;
            }

            // 视频通话
            if (message.getBooleanAttribute("is_video_call", false)) {
                return direct == EMMessage.Direct.RECEIVE ? 15 : 14;
            }

            // Relies on EaseMobHelper's singleton being an AppSession; the cast fails with
            // ClassCastException otherwise. Special messages get codes 16 and 17, which
            // onCreateViewHolder binds with the ordinary text holders.
            if (((AppSession) EaseMobHelper.getInstance()).isSpecialMessage(message)) {
                return direct == EMMessage.Direct.RECEIVE ? 17 : 16;
            }

            // length() counts keys, so an encounter attribute that parses to an empty object falls
            // through to the sayHi and plain-text checks.
            if (encounter != null && encounter.length() > 0) {
                return direct == EMMessage.Direct.RECEIVE ? 18 : 19;
            }

            if (sayHi != null && sayHi.length() > 0) {
                return direct == EMMessage.Direct.RECEIVE ? 20 : 21;
            }

            return direct == EMMessage.Direct.RECEIVE ? 0 : 1;
        }
        // Non-text types depend only on direction; their attributes are never consulted, so a
        // voice-call flag on an image message changes nothing.
        case IMAGE:// 图片消息
            return direct == EMMessage.Direct.RECEIVE ? 3 : 2;
        case LOCATION: // 位置消息
            return direct == EMMessage.Direct.RECEIVE ? 5 : 4;

        case VOICE:// 语音消息
            return direct == EMMessage.Direct.RECEIVE ? 7 : 6;
        case VIDEO:// 视频消息
            return direct == EMMessage.Direct.RECEIVE ? 9 : 8;
        case FILE: // 普通文件消息
            return direct == EMMessage.Direct.RECEIVE ? 11 : 10;
        default:
            return -1;// invalid
        }
    }

    @Override
    public int getItemCount() {
        // Zero before the first snapshot; afterwards the snapshot's length, which changes only
        // when loadMessageList runs, not when the conversation itself gains or loses messages.
        return messages == null ? 0 : messages.length;
    }

    /**
     * Returns null past the end or before the first snapshot. position must not be negative: that
     * case is not checked and indexing the array would throw ArrayIndexOutOfBoundsException.
     */
    public EMMessage getMessage(int position) {
        return messages == null || position >= messages.length ? null : messages[position];
    }

    /**
     * Inflates the layout for a code from getItemViewType. Codes 12 and 14 both build
     * SentCallHolder and 13 and 15 both build ReceivedCallHolder, differing only in layout, so
     * binding cannot tell voice from video calls. Codes 16 and 17 reuse the text holders.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
            case 17:
                // Code 17, a received special message, shares this holder and layout, so such
                // messages bind exactly like plain received text.
                holder = new ReceivedTextHolder(inflater.inflate(R.layout.row_received_message, parent,
                        false));
                break;
            case 1:
            case 16:
                holder = new SentTextHolder(inflater.inflate(R.layout.row_sent_message, parent, false));
                break;
            case 2:
                holder = new SentPictureHolder(inflater.inflate(R.layout.row_sent_picture, parent, false));
                break;
            case 3:
                holder = new ReceivedPictureHolder(inflater.inflate(R.layout.row_received_picture, parent, false));
                break;
            case 4:
                holder = new SentLocationHolder(inflater.inflate(R.layout.row_sent_location, parent,
                        false));
                break;
            case 5:
                holder = new ReceivedLocationHolder(inflater.inflate(R.layout.row_received_location, parent,
                        false));
                break;
            case 6:
                holder = new SentVoiceHolder(inflater.inflate(R.layout.row_sent_voice, parent, false));
                break;
            case 7:
                holder = new ReceivedVoiceHolder(inflater.inflate(R.layout.row_received_voice, parent,
                        false));
                break;
            case 8:
                holder = new SentVideoHolder(inflater.inflate(R.layout.row_sent_video, parent, false));
                break;
            case 9:
                holder = new ReceivedVideoHolder(inflater.inflate(R.layout.row_received_video, parent,
                        false));
                break;
            case 10:
                holder = new SentFileHolder(inflater.inflate(R.layout.row_sent_file, parent, false));
                break;
            case 11:
                holder = new ReceivedFileHolder(inflater.inflate(R.layout.row_received_file, parent,
                        false));
                break;
            // Voice and video call notices go through the same holder classes; only the inflated
            // layout differs.
            case 12:
                holder = new SentCallHolder(inflater.inflate(R.layout.row_sent_voice_call, parent,
                        false));
                break;
            case 13:
                holder = new ReceivedCallHolder(inflater.inflate(R.layout.row_received_voice_call,
                        parent, false));
                break;
            case 14:
                holder = new SentCallHolder(inflater.inflate(R.layout.row_sent_video_call, parent,
                        false));
                break;
            case 15:
                holder = new ReceivedCallHolder(inflater.inflate(R.layout.row_received_video_call,
                        parent, false));
                break;
            // Encounter cards break the usual numbering: here 18 is received and 19 sent, and the
            // sayHi cards below follow the same order with 20 and 21.
            case 18:
                holder = new ReceivedCmdPairHolder(inflater.inflate(R.layout.row_received_cmd_pair,
                        parent, false));
                break;

            case 19:
                holder = new SentCmdPairHolder(inflater.inflate(R.layout.row_sent_cmd_pair, parent,
                        false));
                break;
            case 20:
                holder = new ReceivedCmdGreetHolder(inflater.inflate(R.layout.row_received_cmd_greet,
                        parent, false));
                break;
            case 21:
                holder = new SentCmdGreetHolder(inflater.inflate(R.layout.row_sent_cmd_greet, parent,
                        false));
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    /**
     * 设置item数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Fills a holder for the message at position by testing the holder's class, so each branch
        // must match a holder built in onCreateViewHolder. The message is assumed non-null, which
        // holds while position lies inside the current snapshot. Most branches repeat the same
        // steps: timestamp header, avatar and profile click, content, long-press popup, then a
        // read receipt for received rows or delivery state and sending for sent ones. Many
        // branches wrap their work in a try block that logs, or for the card rows silently drops,
        // any exception, leaving the row partly bound.
        final EMMessage message = getMessage(position);
        // Only the text and card receipt checks use chatType, to skip GroupChat and ChatRoom
        // messages; the picture and location receipts are sent without looking at it.
        EMMessage.ChatType chatType = message.getChatType();
        if (holder instanceof ReceivedPictureHolder) {
            final ReceivedPictureHolder pHolder = (ReceivedPictureHolder) holder;

            try {
                // A timestamp header shows above the first row and above any row whose time
                // DateUtils.isCloseEnough does not judge close to the previous row's, so a run of
                // messages sent within that window shares the first message's header. The else
                // branch hides it, which matters because recycled views keep their last
                // visibility.
                if (position == 0) {
                    pHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                            .getMsgTime())));
                    pHolder.timestampView.setVisibility(View.VISIBLE);
                } else {
                    EMMessage prevMessage = getMessage(position - 1);
                    if (prevMessage == null
                            || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                        pHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                                .getMsgTime())));
                        pHolder.timestampView.setVisibility(View.VISIBLE);
                    } else {
                        pHolder.timestampView.setVisibility(View.GONE);
                    }
                }

                // The peer's avatar; the empty-string prefix turns a null URL into the text null
                // instead of passing null to ImageUtil.
                ImageUtil.loadImage(context, pHolder.avatarView, "" + toAvatar);

                pHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the peer's profile; the uid extra is the chat username as text.
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + toUsername);
                        context.startActivity(intent);
                    }
                });

                // 通过progressBar的tag来记录该图片正显示在哪个位置
                pHolder.progressBar.setTag(Integer.valueOf(position));

                // A received picture's body carries the sender's declared width and height, so the
                // bubble can be sized before any pixels arrive.
                final ImageMessageBody imgBody = (ImageMessageBody) message.getBody();

                ImageSize local_imageSize = new ImageSize();
                local_imageSize.width = Float.valueOf(imgBody.getWidth());
                local_imageSize.height = Float.valueOf(imgBody.getHeight());

                local_imageSize = scaleSize(local_imageSize);
                // The bubble gets its scaled size now, before the image request starts, so the
                // row's height is fixed while the thumbnail downloads.
                RelativeLayout.LayoutParams l_param = new RelativeLayout.LayoutParams((int) local_imageSize.width, (int) local_imageSize.height);
                pHolder.pictureView.setLayoutParams(l_param);

                // Loads the remote thumbnail, not the full image. ResizeOptions asks Fresco to
                // decode at about 400 by 400 pixels at most, which bounds memory whatever size the
                // source is.
                final Uri uri = Uri.parse("" + imgBody.getThumbnailUrl());
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(400, 400))
                        .build();
                // Passing the view's current controller lets Fresco reuse it when a recycled row
                // is rebound, rather than building a new one each time.
                com.facebook.drawee.backends.pipeline.PipelineDraweeController controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setOldController(pHolder.pictureView.getController())
                        .setImageRequest(request)
                        .build();
                pHolder.pictureView.setController(controller);

                pHolder.pictureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the viewer on the whole conversation's images. The index is found
                        // by the thumbnail URL because loadMessageList added received pictures by
                        // that same URL; if two messages share a URL, indexOf returns the first,
                        // and a URL not in the list gives -1.
                        Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                        intent.putExtra("hide_num", true);
                        intent.putExtra("photo_list", (Serializable) imageUrls);
                        int index = imageUrls.indexOf(imgBody.getThumbnailUrl());
                        intent.putExtra("position", index);
                        context.startActivity(intent);
                    }
                });

                // Popup type 3 offers saving. saveImage looks this thumbnail URI up in Fresco's
                // disk cache, so saving works only once that thumbnail has been fetched.
                pHolder.pictureView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Log.e("setOnLongClickListener", "iv_receive_Picture");
                        showPopupMenu(pHolder.pictureView, conversation, message.getMsgId(), uri, 3, position);
                        return true;
                    }
                });

                // 发送已读回执
                EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                // Marked acked after the receipt call above, which runs on every bind of a
                // received picture, regardless of earlier acks or chat type.
                message.isAcked = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (holder instanceof SentPictureHolder) {
            try {
                // Everything for a sent picture sits in one try block, so an exception anywhere,
                // such as a body that is not an ImageMessageBody, is logged and leaves the rest of
                // the row unbound.
                final SentPictureHolder pHolder = (SentPictureHolder) holder;
                if (position == 0) {
                    pHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                            .getMsgTime())));
                    pHolder.timestampView.setVisibility(View.VISIBLE);
                } else {
                    EMMessage prevMessage = getMessage(position - 1);
                    if (prevMessage == null
                            || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                        pHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                                .getMsgTime())));
                        pHolder.timestampView.setVisibility(View.VISIBLE);
                    } else {
                        pHolder.timestampView.setVisibility(View.GONE);
                    }
                }

                // Sent rows show the local user's avatar and open the local user's profile by the
                // uid from UserManager.
                ImageUtil.loadImage(context, pHolder.pictureHeadView, "" + myAvatar);
                pHolder.pictureHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + UserManager.getInstance().getUid());
                        context.startActivity(intent);
                    }
                });

                // status
                if (message.isAcked) {
                    // Read beats delivered: an acked message shows only the ack label, otherwise
                    // the delivered label follows isDelivered. deliveredView is null-checked
                    // because findViewById returns null when the inflated layout lacks that id.
                    if (pHolder.deliveredView != null) {
                        pHolder.deliveredView.setVisibility(View.INVISIBLE);
                    }

                    pHolder.ackView.setVisibility(View.VISIBLE);
                } else {
                    pHolder.ackView.setVisibility(View.INVISIBLE);
                    if (pHolder.deliveredView != null) {
                        // 消息是否已发送到服务器
                        if (message.isDelivered) {
                            pHolder.deliveredView.setVisibility(View.VISIBLE);
                        } else {
                            pHolder.deliveredView.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                ImageMessageBody imgBody = (ImageMessageBody) message.getBody();

                // Prefers the full local file the picture was sent from; the three log lines only
                // aid debugging.
                final String localUrl = imgBody.getLocalUrl();
                LogUtil.logDebug("LocalUrl", "LocalUrl==>" + localUrl);
                LogUtil.logDebug("ThumbnailUrl", "ThumbnailUrl==>" + imgBody.getThumbnailUrl());
                LogUtil.logDebug("getRemoteUrl", "getRemoteUrl==>" + imgBody.getRemoteUrl());

                // Existence is checked on disk, not just a non-null path, because a sent picture's
                // local file can be gone while the message remains.
                if (localUrl != null && new File(localUrl).exists()){

                    LogUtil.logDebug("图片", "文件存在");

                    // inJustDecodeBounds makes decodeFile read only the header and fill outWidth
                    // and outHeight, so the dimensions are known without allocating a bitmap.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(localUrl, options);
                    ImageSize local_imageSize = new ImageSize();
                    local_imageSize.width = Float.valueOf(options.outWidth);
                    local_imageSize.height = Float.valueOf(options.outHeight);
                    LogUtil.logDebug("bitmap", "bitmapWidth==>" + local_imageSize.width);
                    LogUtil.logDebug("bitmap", "bitmapWidth==>" + local_imageSize.height);

                    // A file that cannot be decoded leaves non-positive sizes, which scaleSize
                    // would divide by; such files get a fixed 200 by 200 pixel box instead.
                    // Example: a 3000 by 4000 photo has ratio 0.75, so on a 1080 by 1920 screen
                    // scaleSize caps it at 720 by 768.
                    if (options.outWidth > 0 && options.outHeight > 0){
                        local_imageSize = scaleSize(local_imageSize);
                    }else {
                        local_imageSize.width = 200;
                        local_imageSize.height = 200;
                    }

                    // Right gravity aligns a picture narrower than its container with the
                    // container's right edge.
                    pHolder.pictureContainer.setGravity(Gravity.RIGHT);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) local_imageSize.width, (int) local_imageSize.height);
                    pHolder.pictureView.setLayoutParams(param);
                    // The local path goes through ImageUtil.encodeHash before the file scheme is
                    // added, the form every local image URI in this adapter uses.
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + ImageUtil.encodeHash(localUrl)))
                            .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(400, 400))
                            .build();
                    com.facebook.drawee.backends.pipeline.PipelineDraweeController controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                            .setOldController(pHolder.pictureView.getController())
                            .setImageRequest(request)
                            .build();
                    pHolder.pictureView.setController(controller);

                    pHolder.pictureView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                            intent.putExtra("hide_num", true);
                            intent.putExtra("photo_list", (Serializable) imageUrls);
                            // Indexed by localUrl, the same string loadMessageList added for a
                            // sent picture whose local file exists.
                            int index = imageUrls.indexOf(localUrl);
                            intent.putExtra("position", index);
                            context.startActivity(intent);
                        }
                    });

                }else {
                    // Without the original file the picture falls back to the thumbnail path from
                    // ImageUtil.getThumbPath; in this branch the container, not the picture view,
                    // is resized.
                    final String path = ImageUtil.getThumbPath(localUrl);
                    LogUtil.logDebug("path", "path==>" + path);
                    if (path != null && new File(path).exists()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        ImageSize local_imageSize = new ImageSize();
                        local_imageSize.width = Float.valueOf(options.outWidth);
                        local_imageSize.height = Float.valueOf(options.outHeight);
                        LogUtil.logDebug("bitmap", "bitmapWidth==>" + local_imageSize.width);
                        LogUtil.logDebug("bitmap", "bitmapWidth==>" + local_imageSize.height);
                        if (options.outWidth > 0 && options.outHeight > 0){
                            local_imageSize = scaleSize(local_imageSize);
                        }else {
                            local_imageSize.width = 200;
                            local_imageSize.height = 200;
                        }

                        RelativeLayout.LayoutParams l_param = new RelativeLayout.LayoutParams((int) local_imageSize.width, (int) local_imageSize.height);
                        pHolder.pictureContainer.setLayoutParams(l_param);
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + ImageUtil.encodeHash(path)))
                                .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(400, 400))
                                .build();
                        com.facebook.drawee.backends.pipeline.PipelineDraweeController controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                                .setOldController(pHolder.pictureView.getController())
                                .setImageRequest(request)
                                .build();
                        pHolder.pictureView.setController(controller);

                    }else {
                        // With neither file on disk the container gets a fixed 200 by 200 pixel
                        // box, and the request still uses the computed thumbnail path.
                        RelativeLayout.LayoutParams l_param = new RelativeLayout.LayoutParams(200, 200);
                        pHolder.pictureContainer.setLayoutParams(l_param);
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + ImageUtil.encodeHash(path)))
                                .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(400, 400))
                                .build();
                        com.facebook.drawee.backends.pipeline.PipelineDraweeController controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                                .setOldController(pHolder.pictureView.getController())
                                .setImageRequest(request)
                                .build();
                        pHolder.pictureView.setController(controller);
                        pHolder.pictureView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                                intent.putExtra("hide_num", true);
                                intent.putExtra("photo_list", (Serializable) imageUrls);
                                // Indexed by the thumbnail path, matching what loadMessageList
                                // added for a sent picture whose local file is missing.
                                intent.putExtra("position", imageUrls.indexOf(path));
                                context.startActivity(intent);
                            }
                        });
                    }
                }
                // Type 2 gives the popup only a cancel button beside delete, so sent pictures
                // cannot be saved from here.
                pHolder.pictureView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showPopupMenu(pHolder.pictureView, conversation, message.getMsgId(), null, 2, position);
                        return true;
                    }
                });

                // Delivery state drives the progress widgets: SUCCESS hides them, FAIL shows the
                // resend icon, INPROGRESS polls, and any other status starts the upload.
                switch (message.status) {
                case SUCCESS:
                    pHolder.progressBar.setVisibility(View.GONE);
                    pHolder.percentageView.setVisibility(View.GONE);
                    pHolder.statusIcon.setVisibility(View.GONE);
                    break;
                case FAIL:
                    pHolder.progressBar.setVisibility(View.GONE);
                    pHolder.percentageView.setVisibility(View.GONE);
                    pHolder.statusIcon.setVisibility(View.VISIBLE);
                    pHolder.statusIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // One dialog serves all rows; the listeners attached below close over
                            // this row's message and position.
                            if (resendDialog == null) {
                                resendDialog = new CustomDialog(context);
                            }

                            resendDialog.showWithButtons(
                                    "重发该消息？", "重发", "取消");
                            resendDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    resendDialog.dismiss();
                                    // Dismiss first, then resend; resendMessage resets the status
                                    // to CREATE and rebinds, so the default case below uploads the
                                    // picture again.
                                    resendMessage(message, position);
                                }
                            });
                            resendDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    resendDialog.dismiss();
                                }
                            });

                        }
                    });
                    break;
                case INPROGRESS:
                    pHolder.statusIcon.setVisibility(View.GONE);
                    pHolder.progressBar.setVisibility(View.VISIBLE);
                    pHolder.percentageView.setVisibility(View.VISIBLE);
                    // An upload already running: a Timer polls the message every 500 ms starting
                    // at once and copies message.progress into the percentage label, for example
                    // 37 becomes 37%.
                    if (!sendTimers.containsKey(message.getMsgId())) {
                        final Timer timer = new Timer();
                        sendTimers.put(message.getMsgId(), timer);
                        // TimerTask runs on the Timer's own thread, so each tick hops to the UI
                        // thread before touching views. On SUCCESS or FAIL the timer cancels
                        // itself; FAIL also shows the resend icon and a toast.
                        timer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        pHolder.progressBar.setVisibility(View.VISIBLE);
                                        pHolder.percentageView.setVisibility(View.VISIBLE);
                                        pHolder.percentageView.setText(message.progress + "%");
                                        if (message.status == EMMessage.Status.SUCCESS) {
                                            pHolder.progressBar.setVisibility(View.GONE);
                                            pHolder.percentageView.setVisibility(View.GONE);
                                            timer.cancel();
                                        } else if (message.status == EMMessage.Status.FAIL) {
                                            pHolder.progressBar.setVisibility(View.GONE);
                                            pHolder.percentageView.setVisibility(View.GONE);
                                            pHolder.statusIcon.setVisibility(View.VISIBLE);
                                            // The toast joins send_fail and connect_failuer_toast;
                                            // polling has no error code to pick a finer message.
                                            Toast.makeText(activity,
                                                    activity.getString(R.string.send_fail)
                                                            + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                            timer.cancel();
                                        }

                                    }
                                });
                            }
                        }, 0, 500);
                    }
                    break;
                // Any other status, including CREATE after a resend, means the picture has not
                // been sent yet, so binding starts the upload. The callbacks below change this
                // holder's views directly instead of rebinding the row.
                default:
                    try {
                        pHolder.statusIcon.setVisibility(View.GONE);
                        pHolder.progressBar.setVisibility(View.VISIBLE);
                        pHolder.percentageView.setVisibility(View.VISIBLE);
                        // Reset to 0% so a recycled view does not show an older message's
                        // percentage before the first progress callback.
                        pHolder.percentageView.setText("0%");
                        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

                            @Override
                            public void onSuccess() {
                                Log.d("sendPicture", "send image message successfully");
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Success only hides the progress views; the row is not
                                        // rebound, so its receipt labels update on the next bind.
                                        pHolder.progressBar.setVisibility(View.GONE);
                                        pHolder.percentageView.setVisibility(View.GONE);
                                    }
                                });

                            }

                            @Override
                            public void onError(int code, String error) {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        pHolder.progressBar.setVisibility(View.GONE);
                                        pHolder.percentageView.setVisibility(View.GONE);
                                        pHolder.statusIcon.setVisibility(View.VISIBLE);
                                        Toast.makeText(activity,
                                                activity.getString(R.string.send_fail)
                                                        + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }

                            @Override
                            public void onProgress(final int progress, String status) {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        pHolder.percentageView.setText(progress + "%");
                                    }
                                });

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof ReceivedTextHolder) {
            try {
                final ReceivedTextHolder txtHolder = (ReceivedTextHolder) holder;
                if (position == 0) {
                    txtHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                            .getMsgTime())));
                    txtHolder.timestampView.setVisibility(View.VISIBLE);
                    // Only the first row gets 8 dp of top padding; every other position resets it
                    // to zero so a view recycled from the first row does not keep the extra space.
                    txtHolder.messageContainer.setPadding(0, DensityUtil.dip2px(context, 8.0F), 0, 0);
                } else {
                    txtHolder.messageContainer.setPadding(0, 0, 0, 0);
                    EMMessage prevMessage = getMessage(position - 1);
                    if (prevMessage == null
                            || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                        txtHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                                .getMsgTime())));
                        txtHolder.timestampView.setVisibility(View.VISIBLE);
                    } else {
                        txtHolder.timestampView.setVisibility(View.GONE);
                    }
                }

                // 加载头像
                ImageUtil.loadImage(context, txtHolder.avatarView, "" + toAvatar);
                txtHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + toUsername);
                        context.startActivity(intent);
                    }
                });

                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                // When the settings hold 0, the string resource hxadmin_uid supplies the admin id
                // instead; the result is compared with the sender below.
                int admin_uid = MyApplication.getInstance().getBaseSettingEntity().getAdmin_uid();

                String hxadminstr = admin_uid == 0 ? DensityUtil.getString(R.string.hxadmin_uid) : String.valueOf(admin_uid);
                Spannable span = null;
                Log.e("chat", "message:from" + message.getFrom() + "message:" + message);

                // Each chat_* resource is used twice: as a regular expression that must match the
                // whole message through matches, and as literal text that replace swaps for
                // replace_chat_error. Only the first resource that matches applies, in the order
                // file, map, picture, voice, video.
                if (txtBody.getMessage().toString().matches(context.getResources().getString(R.string.chat_file))) {
                    // The substituted text still goes through SmileUtils, so emoji codes elsewhere
                    // in the message are rendered as usual.
                    String s_sysFile = txtBody.getMessage().toString().replace(context.getResources().getString(R.string.chat_file), context.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(context, s_sysFile);
                } else if (txtBody.getMessage().toString().matches(context.getResources().getString(R.string.chat_map))) {
                    String map = txtBody.getMessage().toString().replace(context.getResources().getString(R.string.chat_map), context.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(context, map);
                } else if (txtBody.getMessage().toString().matches(context.getResources().getString(R.string.chat_picture))) {
                    String pic = txtBody.getMessage().toString().replace(context.getResources().getString(R.string.chat_picture), context.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(context, pic);
                } else if (txtBody.getMessage().toString().matches(context.getResources().getString(R.string.chat_voice))) {
                    String voice = txtBody.getMessage().toString().replace(context.getResources().getString(R.string.chat_voice), context.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(context, voice);
                } else if (txtBody.getMessage().toString().matches(context.getResources().getString(R.string.chat_video))) {
                    String video = txtBody.getMessage().toString().replace(context.getResources().getString(R.string.chat_video), context.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(context, video);
                } else if (message.getFrom().equals(hxadminstr) && txtBody.getMessage()
                        .contains("点击此处可以设置消息通知哦")) {
                    // Only messages from the admin id that contain the notice phrase reach here.
                    // The 13 used below is that phrase's length, so both spans cover its last
                    // occurrence exactly, found with lastIndexOf.
                    String noti = txtBody.getMessage();
                    int startPos = noti.lastIndexOf("点击此处可以设置消息通知哦");
                    SpannableString spanString = new SpannableString(noti);
                    span = spanString;

                    // An OpenChatSettingsSpan built with this adapter makes the phrase tappable,
                    // and the color span paints the same range.
                    spanString.setSpan(new OpenChatSettingsSpan(this), startPos, startPos
                            + 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new ForegroundColorSpan(
                            android.support.v4.content.ContextCompat.getColor(context, R.color.blue_53BCF5)),
                            startPos, startPos + 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    // A ClickableSpan receives taps only when its TextView uses
                    // LinkMovementMethod.
                    txtHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());

                } else {
                    // 设置内容
                    span = SmileUtils.getSmiledText(context, txtBody.getMessage(),
                            txtHolder.contentView);
                }

                txtHolder.contentView.setText(span, TextView.BufferType.SPANNABLE);
                // Popup type 1 offers copying the message text next to delete.
                txtHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View view) {
                        showPopupMenu(txtHolder.contentView, conversation, message.getMsgId(), null, 1, position);
                        return true;
                    }
                });

                // 发送已读回执
                if ((message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.LOCATION) && !message.isAcked
                        && chatType != EMMessage.ChatType.GroupChat && chatType != EMMessage.ChatType.ChatRoom) {
                    // Receipts go only to unacked single-chat messages that are not voice calls;
                    // for this holder the type is always TXT, since only codes 0 and 17 build it.
                    // isAcked is set only after ackMessageRead returns, so a failed receipt is
                    // tried again on the next bind.
                    if (!message.getBooleanAttribute("is_voice_call", false)) {
                        try {
                            EMChatManager.getInstance().ackMessageRead(message.getFrom(),
                                    message.getMsgId());
                            message.isAcked = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (holder instanceof SentTextHolder) {
            try {
                final SentTextHolder txtHolder = (SentTextHolder) holder;
                if (position == 0) {
                    txtHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                            .getMsgTime())));
                    txtHolder.timestampView.setVisibility(View.VISIBLE);
                } else {
                    EMMessage prevMessage = getMessage(position - 1);
                    if (prevMessage == null
                            || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                        txtHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                                .getMsgTime())));
                        txtHolder.timestampView.setVisibility(View.VISIBLE);
                    } else {
                        txtHolder.timestampView.setVisibility(View.GONE);
                    }
                }
                // 加载头像
                ImageUtil.loadImage(context, txtHolder.avatarView, "" + myAvatar);
                txtHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        // Opens the local user's own profile by the uid from UserManager.
                        intent.putExtra("uid", "" + UserManager.getInstance().getUid());
                        context.startActivity(intent);
                    }
                });

                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                // Same placeholder substitution as the received text branch, but without the admin
                // notice check.
                Spannable span = null;

                if (txtBody.getMessage().toString().matches(context.getResources().getString(R.string.chat_file))) {
                    String s_sysFile = txtBody.getMessage().toString().replace(context.getResources().getString(R.string.chat_file), context.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(context, s_sysFile);
                } else if (txtBody.getMessage().toString().matches(context.getResources().getString(R.string.chat_map))) {
                    String map = txtBody.getMessage().toString().replace(context.getResources().getString(R.string.chat_map), context.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(context, map);
                } else if (txtBody.getMessage().toString().matches(context.getResources().getString(R.string.chat_picture))) {
                    String pic = txtBody.getMessage().toString().replace(context.getResources().getString(R.string.chat_picture), context.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(context, pic);
                } else if (txtBody.getMessage().toString().matches(context.getResources().getString(R.string.chat_voice))) {
                    String voice = txtBody.getMessage().toString().replace(context.getResources().getString(R.string.chat_voice), context.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(context, voice);
                } else if (txtBody.getMessage().toString().matches(context.getResources().getString(R.string.chat_video))) {
                    String video = txtBody.getMessage().toString().replace(context.getResources().getString(R.string.chat_video), context.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(context, video);
                } else {
                    span = SmileUtils.getSmiledText(context, txtBody.getMessage(), txtHolder.contentView);

                }
                // 设置内容
                txtHolder.contentView.setText(span, TextView.BufferType.SPANNABLE);

                txtHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        showPopupMenu(txtHolder.contentView, conversation, message.getMsgId(), null, 1, position);
                        return true;
                    }
                });

                // 显示消息ack与delivery回执
                if (message.isAcked) {
                    if (txtHolder.deliveredView != null) {
                        txtHolder.deliveredView.setVisibility(View.INVISIBLE);
                    }

                    txtHolder.ackView.setVisibility(View.VISIBLE);
                } else{
                    txtHolder.ackView.setVisibility(View.INVISIBLE);
                    if (txtHolder.deliveredView != null) {
                        if (message.isDelivered) {
                            txtHolder.deliveredView.setVisibility(View.VISIBLE);
                        } else {
                            txtHolder.deliveredView.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // Always true for rows in this holder, since getItemViewType gives view types 1 and
                // 16 only to sent messages.
                if (message.direct == EMMessage.Direct.SEND) {
                    switch (message.status) {
                        case SUCCESS: {
                            // 消息发送出去
                            txtHolder.progressBar.setVisibility(View.GONE);
                            txtHolder.statusIcon.setVisibility(View.GONE);
                            break;

                        }
                        case FAIL: {
                            // 消息发送失败
                            txtHolder.progressBar.setVisibility(View.GONE);
                            txtHolder.statusIcon.setVisibility(View.VISIBLE);
                            // The resend prompt is attached here only; in the other states the
                            // icon is hidden, so a listener left from an earlier bind cannot be
                            // tapped.
                            txtHolder.statusIcon.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (resendDialog == null) {
                                        resendDialog = new CustomDialog(context);
                                    }

                                    resendDialog.showWithButtons("重发该消息？",
                                            "重发", "取消");
                                    resendDialog.getOkButton()
                                            .setOnClickListener(
                                                    new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                View v) {
                                                            resendDialog
                                                                    .dismiss();
                                                            resendMessage(message, position);
                                                        }
                                                    });
                                    resendDialog.getCancelButton()
                                            .setOnClickListener(
                                                    new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                View v) {
                                                            resendDialog
                                                                    .dismiss();
                                                        }
                                                    });

                                }
                            });

                            break;
                        }
                        // Text gets no polling timer: the spinner stays until something rebinds
                        // this row.
                        case INPROGRESS: {
                            txtHolder.progressBar.setVisibility(View.VISIBLE);
                            txtHolder.statusIcon.setVisibility(View.GONE);
                            break;
                        }
                        // Sends from binding. When either callback finishes it rebinds the row
                        // with notifyItemChanged, and that bind picks icons from the new status.
                        default: {
                            txtHolder.statusIcon.setVisibility(View.GONE);
                            txtHolder.progressBar.setVisibility(View.VISIBLE);
                            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

                                @Override
                                public void onSuccess() {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            // onSuccess repeats the FAIL check, so a toast appears
                                            // only when the message's own status ended as FAIL.
                                            // Error code -2001 picks the invalid-content string,
                                            // -2000 the not-in-group string, and any other code
                                            // the connection-failure text.
                                            if (message.status == EMMessage.Status.FAIL) {
                                                if (message.getError() == -2001){
                                                    Toast.makeText(activity,
                                                            activity.getString(R.string.send_fail)
                                                                    + activity.getString(R.string.error_send_invalid_content),
                                                            Toast.LENGTH_SHORT).show();
                                                }else if(message.getError() == -2000){
                                                    Toast.makeText(activity,
                                                            activity.getString(R.string.send_fail)
                                                                    + activity.getString(R.string.error_send_not_in_the_group),
                                                            Toast.LENGTH_SHORT).show();
                                                }else{
                                                    Toast.makeText(activity,
                                                            activity.getString(R.string.send_fail)
                                                                    + activity.getString(R.string.connect_failuer_toast),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            // The rebind runs whether or not a toast was shown, so
                                            // a successful send moves the row into the SUCCESS
                                            // case.
                                            notifyItemChanged(position);
                                        }
                                    });

                                }

                                @Override
                                public void onError(int code, String error) {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (message.status == EMMessage.Status.FAIL) {
                                                if (message.getError() == -2001){
                                                    Toast.makeText(activity,
                                                            activity.getString(R.string.send_fail)
                                                                    + activity.getString(R.string.error_send_invalid_content),
                                                            Toast.LENGTH_SHORT).show();
                                                }else if(message.getError() == -2000){
                                                    Toast.makeText(activity,
                                                            activity.getString(R.string.send_fail)
                                                                    + activity.getString(R.string.error_send_not_in_the_group),
                                                            Toast.LENGTH_SHORT).show();
                                                }else{
                                                    Toast.makeText(activity,
                                                            activity.getString(R.string.send_fail)
                                                                    + activity.getString(R.string.connect_failuer_toast),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            // A failed send is rebound too, which lands in the
                                            // FAIL case and attaches the resend listener there.
                                            notifyItemChanged(position);
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int progress, String status) {

                                }
                            });
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof ReceivedCallHolder) {
            // Call notices have no send status or receipt; the body text is shown as is, and a
            // null body shows as the text null.
            final ReceivedCallHolder callHolder = (ReceivedCallHolder) holder;
            if (position == 0) {
                callHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                        .getMsgTime())));
                callHolder.timestampView.setVisibility(View.VISIBLE);
            } else {
                EMMessage prevMessage = getMessage(position - 1);
                if (prevMessage == null
                        || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    callHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                            .getMsgTime())));
                    callHolder.timestampView.setVisibility(View.VISIBLE);
                } else {
                    callHolder.timestampView.setVisibility(View.GONE);
                }
            }
            ImageUtil.loadImage(context, callHolder.avatarView, "" + toAvatar);
            callHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + toUsername);
                    context.startActivity(intent);
                }
            });
            TextMessageBody callBody = (TextMessageBody) message.getBody();
            callHolder.contentView.setText("" + callBody.getMessage());
            callHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Popup type 2 for call notices: cancel and delete only, no copy.
                    showPopupMenu(callHolder.contentView, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });

        } else if (holder instanceof SentCallHolder) {
            // A sent call notice tracks only the ack label; it has no delivered label, spinner or
            // send path, and its statusIcon is left untouched.
            final SentCallHolder callHolder = (SentCallHolder) holder;
            if (position == 0) {
                callHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                        .getMsgTime())));
                callHolder.timestampView.setVisibility(View.VISIBLE);
            } else {
                EMMessage prevMessage = getMessage(position - 1);
                if (prevMessage == null
                        || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    callHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                            .getMsgTime())));
                    callHolder.timestampView.setVisibility(View.VISIBLE);
                } else {
                    callHolder.timestampView.setVisibility(View.GONE);
                }
            }
            // 加载头像
            ImageUtil.loadImage(context, callHolder.avatarView, "" + myAvatar);
            callHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + UserManager.getInstance().getUid());
                    context.startActivity(intent);
                }
            });

            TextMessageBody callBody = (TextMessageBody) message.getBody();
            callHolder.contentView.setText("" + callBody.getMessage());
            callHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showPopupMenu(callHolder.contentView, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });
            // Acked calls show the ack label; otherwise it is hidden, with INVISIBLE keeping its
            // space in the row.
            if(message.isAcked){
                callHolder.ackView.setVisibility(View.VISIBLE);
            }else{
                callHolder.ackView.setVisibility(View.INVISIBLE);
            }

        } else if (holder instanceof EmptyHolder) {
            final EmptyHolder emptyHolder = (EmptyHolder) holder;
            if (position == 0) {
                emptyHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                        .getMsgTime())));
                emptyHolder.timestampView.setVisibility(View.VISIBLE);
            } else {
                EMMessage prevMessage = getMessage(position - 1);
                if (prevMessage == null
                        || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    emptyHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                            .getMsgTime())));
                    emptyHolder.timestampView.setVisibility(View.VISIBLE);
                } else {
                    emptyHolder.timestampView.setVisibility(View.GONE);
                }
            }

            ImageUtil.loadImage(context, emptyHolder.avatarView, "" + toAvatar);
            emptyHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + toUsername);
                    context.startActivity(intent);
                }
            });

            TextMessageBody emptyBody  = (TextMessageBody) message.getBody();
            emptyHolder.textView.setText("" + emptyBody.getMessage());
            emptyHolder.textView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showPopupMenu(emptyHolder.textView, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });

        } else if (holder instanceof SentCallHolder) {
            final SentCallHolder callHolder = (SentCallHolder) holder;
            if (position == 0) {
                callHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                        .getMsgTime())));
                callHolder.timestampView.setVisibility(View.VISIBLE);
            } else {
                EMMessage prevMessage = getMessage(position - 1);
                if (prevMessage == null
                        || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    callHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                            .getMsgTime())));
                    callHolder.timestampView.setVisibility(View.VISIBLE);
                } else {
                    callHolder.timestampView.setVisibility(View.GONE);
                }
            }
            ImageUtil.loadImage(context, callHolder.avatarView, "" + myAvatar);
            callHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + UserManager.getInstance().getUid());
                    context.startActivity(intent);
                }
            });

            TextMessageBody callBody = (TextMessageBody) message.getBody();
            callHolder.contentView.setText("" + callBody.getMessage());
            callHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showPopupMenu(callHolder.contentView, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });
            if(message.isAcked){
                callHolder.ackView.setVisibility(View.VISIBLE);
            }else{
                callHolder.ackView.setVisibility(View.INVISIBLE);
            }

        } else if (holder instanceof ReceivedLocationHolder) {
            final ReceivedLocationHolder locationHolder = (ReceivedLocationHolder) holder;
            if (position == 0) {
                locationHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                        .getMsgTime())));
                locationHolder.timestampView.setVisibility(View.VISIBLE);
            } else {
                EMMessage prevMessage = getMessage(position - 1);
                if (prevMessage == null
                        || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    locationHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                            .getMsgTime())));
                    locationHolder.timestampView.setVisibility(View.VISIBLE);
                } else {
                    locationHolder.timestampView.setVisibility(View.GONE);
                }
            }
            // 加载头像
            ImageUtil.loadImage(context, locationHolder.avatarView, "" + toAvatar);
            locationHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + toUsername);
                    context.startActivity(intent);
                }
            });
            // 发送消息已读回执
            try {
                // Location rows send a read receipt on every bind, ignoring chat type and earlier
                // acks; the catch keeps a failed receipt from stopping the rest of the binding.
                EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                message.isAcked = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            LocationMessageBody locBody = (LocationMessageBody) message.getBody();
            // The address text comes straight from the message body; no lookup happens here.
            locationHolder.addressView.setText(locBody.getAddress());
            // The tap handler keeps these coordinates and the address rather than the message, so
            // the map opens with the values read at this bind.
            final LatLng loc = new LatLng(locBody.getLatitude(), locBody.getLongitude());
            locationHolder.locationContainer.setOnClickListener(new LocationClickListener(loc, locBody
                    .getAddress()));
            locationHolder.locationContainer.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // The popup anchors to the address text even though the long press is caught
                    // on the whole container.
                    showPopupMenu(locationHolder.addressView, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });

        } else if (holder instanceof SentLocationHolder) {
            final SentLocationHolder locationHolder = (SentLocationHolder) holder;
            if (position == 0) {
                locationHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                        .getMsgTime())));
                locationHolder.timestampView.setVisibility(View.VISIBLE);
            } else {
                EMMessage prevMessage = getMessage(position - 1);
                if (prevMessage == null
                        || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    locationHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                            .getMsgTime())));
                    locationHolder.timestampView.setVisibility(View.VISIBLE);
                } else {
                    locationHolder.timestampView.setVisibility(View.GONE);
                }
            }
            // 加载头像
            ImageUtil.loadImage(context, locationHolder.avatarView, "" + myAvatar);
            locationHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + UserManager.getInstance().getUid());
                    context.startActivity(intent);
                }
            });
            // The ack check guards the whole block and deliveredView is used without its own
            // check, so a sent location layout that has tv_ack must also have tv_delivered.
            if (locationHolder.ackView != null) {
                if (message.isAcked) {
                    locationHolder.deliveredView.setVisibility(View.INVISIBLE);
                    locationHolder.ackView.setVisibility(View.VISIBLE);
                } else {
                    locationHolder.ackView.setVisibility(View.INVISIBLE);
                    if (message.isDelivered) {
                        locationHolder.deliveredView.setVisibility(View.VISIBLE);
                    } else {
                        locationHolder.deliveredView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            LocationMessageBody locBody = (LocationMessageBody) message.getBody();
            locationHolder.addressView.setText(locBody.getAddress());
            LatLng loc = new LatLng(locBody.getLatitude(), locBody.getLongitude());
            locationHolder.locationContainer.setOnClickListener(new LocationClickListener(loc, locBody
                    .getAddress()));
            locationHolder.locationContainer.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showPopupMenu(locationHolder.addressView, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });

            switch (message.status) {
            case SUCCESS:
                locationHolder.progressBar.setVisibility(View.GONE);

                locationHolder.statusIcon.setVisibility(View.GONE);
                break;
            case FAIL:
                locationHolder.progressBar.setVisibility(View.GONE);

                locationHolder.statusIcon.setVisibility(View.VISIBLE);
                // Resend prompt as in the other sent rows: OK resets the message to CREATE and
                // rebinds it.
                locationHolder.statusIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (resendDialog == null) {
                            resendDialog = new CustomDialog(context);
                        }

                        resendDialog.showWithButtons("重发该消息？", "重发",
                                "取消");
                        resendDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                resendDialog.dismiss();
                                resendMessage(message, position);
                            }
                        });
                        resendDialog.getCancelButton().setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        resendDialog.dismiss();
                                    }
                                });

                    }
                });
                break;
            // INPROGRESS only shows the spinner and leaves statusIcon as it was.
            case INPROGRESS:
                locationHolder.progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                locationHolder.statusIcon.setVisibility(View.GONE);
                locationHolder.progressBar.setVisibility(View.VISIBLE);
                // Same send-and-rebind pattern as sent text, with the same error-code toasts.
                EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                // Toast only when the SDK left the message in FAIL; the rebind
                                // below runs either way.
                                if (message.status == EMMessage.Status.FAIL) {
                                    if (message.getError() == -2001){
                                        Toast.makeText(activity,
                                                activity.getString(R.string.send_fail)
                                                        + activity.getString(R.string.error_send_invalid_content),
                                                Toast.LENGTH_SHORT).show();
                                    }else if(message.getError() == -2000){
                                        Toast.makeText(activity,
                                                activity.getString(R.string.send_fail)
                                                        + activity.getString(R.string.error_send_not_in_the_group),
                                                Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(activity,
                                                activity.getString(R.string.send_fail)
                                                        + activity.getString(R.string.connect_failuer_toast),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }

                                notifyItemChanged(position);

                            }
                        });

                    }

                    @Override
                    public void onError(int code, String error) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                if (message.status == EMMessage.Status.FAIL) {
                                    if (message.getError() == -2001){
                                        Toast.makeText(activity,
                                                activity.getString(R.string.send_fail)
                                                        + activity.getString(R.string.error_send_invalid_content),
                                                Toast.LENGTH_SHORT).show();
                                    }else if(message.getError() == -2000){
                                        Toast.makeText(activity,
                                                activity.getString(R.string.send_fail)
                                                        + activity.getString(R.string.error_send_not_in_the_group),
                                                Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(activity,
                                                activity.getString(R.string.send_fail)
                                                        + activity.getString(R.string.connect_failuer_toast),
                                                Toast.LENGTH_SHORT).show();
                                    }

                                }
                                notifyItemChanged(position);
                            }
                        });

                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
                break;
            }

        } else if (holder instanceof ReceivedVoiceHolder) {
            final ReceivedVoiceHolder voiceHolder = (ReceivedVoiceHolder) holder;

            if (position == 0) {
                voiceHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                        .getMsgTime())));
                voiceHolder.timestampView.setVisibility(View.VISIBLE);
            } else {
                EMMessage prevMessage = getMessage(position - 1);
                if (prevMessage == null
                        || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    voiceHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                            .getMsgTime())));
                    voiceHolder.timestampView.setVisibility(View.VISIBLE);
                } else {
                    voiceHolder.timestampView.setVisibility(View.GONE);
                }
            }
            // 加载头像
            ImageUtil.loadImage(context, voiceHolder.avatarView, "" + toAvatar);
            voiceHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + toUsername);
                    context.startActivity(intent);
                }
            });

            VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();

            // A length of 0 or less hides the seconds label and skips setVoiceBubbleWidth, so the
            // bubble keeps whatever width its layout params already held. For 15 seconds the label
            // reads 15 followed by a double quote mark.
            int len = voiceBody.getLength();
            if (len > 0) {
                voiceHolder.lengthView.setText(voiceBody.getLength() + "\"");
                voiceHolder.lengthView.setVisibility(View.VISIBLE);
                setVoiceBubbleWidth(len, voiceHolder.voiceContainer);
            } else {
                voiceHolder.lengthView.setVisibility(View.INVISIBLE);
            }

            // Taps go to a VoicePlayerHolder built from the message, the voice and unread icons,
            // this adapter, the activity and the peer's name.
            voiceHolder.voiceContainer.setOnClickListener(new VoicePlayerHolder(message,
                    voiceHolder.voiceIcon, voiceHolder.unreadIcon, this, activity,
                    toUsername));
            voiceHolder.voiceContainer.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showPopupMenu(voiceHolder.voiceContainer, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });

            // The activity is cast to ChatActivity without a check. A row shows the running
            // animation only when its id equals the activity's playMsgId and the static
            // VoicePlayerHolder.isPlaying is true, so rebinding during playback puts the animation
            // back on the right row.
            if (((ChatActivity) activity).playMsgId != null && ((ChatActivity) activity).playMsgId.equals(message.getMsgId()) && VoicePlayerHolder.isPlaying) {
                voiceHolder.voiceIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.voice_from_icon));
                // The drawable has to be started by hand: setting an AnimationDrawable as the
                // image does not start it.
                AnimationDrawable voiceAnimation = (AnimationDrawable) voiceHolder.voiceIcon.getDrawable();
                voiceAnimation.start();
            } else {
                // Otherwise a still frame replaces any animation left on a recycled row.
                voiceHolder.voiceIcon.setImageResource(R.mipmap.icon_voice_chatfrom_playing_03);
            }

            // The unread dot stays until the message is marked listened.
            if (message.isListened()) {
                voiceHolder.unreadIcon.setVisibility(View.INVISIBLE);
            } else {
                voiceHolder.unreadIcon.setVisibility(View.VISIBLE);
            }

            // A voice file still downloading gets a callback: success hides the spinner and
            // rebinds every row with notifyDataSetChanged, so the finished file is picked up,
            // while an error only hides the spinner.
            if (message.status == EMMessage.Status.INPROGRESS) {
                voiceHolder.progressBar.setVisibility(View.VISIBLE);
                ((FileMessageBody) message.getBody()).setDownloadCallback(new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                voiceHolder.progressBar.setVisibility(View.GONE);
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String error) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                voiceHolder.progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            } else {
                voiceHolder.progressBar.setVisibility(View.GONE);
            }

        } else if (holder instanceof SentVoiceHolder) {
            final SentVoiceHolder voiceHolder = (SentVoiceHolder) holder;

            if (position == 0) {
                voiceHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                        .getMsgTime())));
                voiceHolder.timestampView.setVisibility(View.VISIBLE);
            } else {
                EMMessage prevMessage = getMessage(position - 1);
                if (prevMessage == null
                        || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    voiceHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                            .getMsgTime())));
                    voiceHolder.timestampView.setVisibility(View.VISIBLE);
                } else {
                    voiceHolder.timestampView.setVisibility(View.GONE);
                }
            }
            // 加载头像
            ImageUtil.loadImage(context, voiceHolder.avatarView, "" + myAvatar);
            voiceHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + UserManager.getInstance().getUid());
                    context.startActivity(intent);
                }
            });
            if (voiceHolder.ackView != null) {
                if (message.isAcked) {
                    if (voiceHolder.deliveredView != null) {
                        voiceHolder.deliveredView.setVisibility(View.INVISIBLE);
                    }
                    voiceHolder.ackView.setVisibility(View.VISIBLE);
                } else {
                    voiceHolder.ackView.setVisibility(View.INVISIBLE);
                    if (voiceHolder.deliveredView != null) {
                        if (message.isDelivered) {
                            voiceHolder.deliveredView.setVisibility(View.VISIBLE);
                        } else {
                            voiceHolder.deliveredView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();

            int len = voiceBody.getLength();
            if (len > 0) {
                voiceHolder.lengthView.setText(voiceBody.getLength() + "\"");
                voiceHolder.lengthView.setVisibility(View.VISIBLE);
            } else {
                voiceHolder.lengthView.setVisibility(View.INVISIBLE);
            }

            // Unlike the received side, the width is set even when len is 0, which gives the 60 dp
            // minimum.
            setVoiceBubbleWidth(len, voiceHolder.voiceContainer);

            // The sent side passes statusIcon in the slot where the received side passes its
            // unread dot.
            voiceHolder.voiceContainer.setOnClickListener(new VoicePlayerHolder(message,
                    voiceHolder.voiceIcon, voiceHolder.statusIcon, this, activity,
                    toUsername));
            voiceHolder.voiceContainer.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showPopupMenu(voiceHolder.voiceContainer, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });

            // Same playback check as the received voice row, with the outgoing animation drawable.
            if (((ChatActivity) activity).playMsgId != null && ((ChatActivity) activity).playMsgId.equals(message.getMsgId()) && VoicePlayerHolder.isPlaying) {
                voiceHolder.voiceIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.voice_to_icon));
                AnimationDrawable voiceAnimation = (AnimationDrawable) voiceHolder.voiceIcon.getDrawable();
                voiceAnimation.start();
            } else {

                voiceHolder.voiceIcon.setImageResource(R.mipmap.icon_voice_chatto_playing_03);
            }

            switch (message.status) {
            case SUCCESS:
                voiceHolder.progressBar.setVisibility(View.GONE);

                voiceHolder.statusIcon.setVisibility(View.GONE);
                break;
            case FAIL:
                voiceHolder.progressBar.setVisibility(View.GONE);

                voiceHolder.statusIcon.setVisibility(View.VISIBLE);
                voiceHolder.statusIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (resendDialog == null) {
                            resendDialog = new CustomDialog(context);
                        }

                        resendDialog.showWithButtons("重发该消息？", "重发",
                                "取消");
                        resendDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                resendDialog.dismiss();
                                resendMessage(message, position);
                            }
                        });
                        resendDialog.getCancelButton().setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        resendDialog.dismiss();
                                    }
                                });

                    }
                });
                break;
            case INPROGRESS:
                voiceHolder.progressBar.setVisibility(View.VISIBLE);

                voiceHolder.statusIcon.setVisibility(View.GONE);
                break;
            // Voice sends rebind on success without any toast.
            default:
                voiceHolder.statusIcon.setVisibility(View.GONE);
                voiceHolder.progressBar.setVisibility(View.VISIBLE);
                EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        // Posted to the UI thread, like the other send callbacks. The toasts in
                        // onError below do the same.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                notifyItemChanged(position);
                            }
                        });
                    }

                    @Override
                    public void onError(final int code, final String error) {
                        // onError toasts by error code without first checking the message status,
                        // unlike the text branch, then rebinds the row.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                        if (message.getError() == -2001){
                            Toast.makeText(activity,
                                    activity.getString(R.string.send_fail)
                                            + activity.getString(R.string.error_send_invalid_content),
                                    Toast.LENGTH_SHORT).show();
                        }else if(message.getError() == -2000){
                            Toast.makeText(activity,
                                    activity.getString(R.string.send_fail)
                                            + activity.getString(R.string.error_send_not_in_the_group),
                                    Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(activity,
                                    activity.getString(R.string.send_fail)
                                            + activity.getString(R.string.connect_failuer_toast),
                                    Toast.LENGTH_SHORT).show();
                        }
                        notifyItemChanged(position);
                            }
                        });

                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
                break;
            }
        } else if (holder instanceof ReceivedVideoHolder) {
            final ReceivedVideoHolder videoHolder = (ReceivedVideoHolder) holder;
            if (position == 0) {
                videoHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                        .getMsgTime())));
                videoHolder.timestampView.setVisibility(View.VISIBLE);
            } else {
                EMMessage prevMessage = getMessage(position - 1);
                if (prevMessage == null
                        || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    videoHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                            .getMsgTime())));
                    videoHolder.timestampView.setVisibility(View.VISIBLE);
                } else {
                    videoHolder.timestampView.setVisibility(View.GONE);
                }
            }
            // 加载头像
            ImageUtil.loadImage(context, videoHolder.avatarView, "" + toAvatar);
            videoHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + toUsername);
                    context.startActivity(intent);
                }
            });

            VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
            videoHolder.thumbView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Popup type 4 offers saving the video, which saveVideo downloads first when
                    // no copy is on disk.
                    showPopupMenu(videoHolder.thumbView, conversation, message.getMsgId(), null, 4, position);
                    return true;
                }
            });
            String localThumb = videoBody.getLocalThumb();
            // The length is in seconds and formatted by DateUtils.toTimeBySecond; a zero length
            // leaves the label's previous text.
            if (videoBody.getLength() > 0) {
                String time = DateUtils.toTimeBySecond(videoBody.getLength());
                videoHolder.lengthView.setText("" + time);
            }
            videoHolder.statusButton.setImageResource(R.drawable.video_download_btn_nor);
            // The size label uses the body's declared file length, formatted by
            // TextFormater.getDataSize; the sent side instead measures its local file.
            if (videoBody.getVideoFileLength() > 0) {
                String size = TextFormater.getDataSize(videoBody.getVideoFileLength());
                videoHolder.sizeView.setText(size);
            }
            // While the message is still INPROGRESS only a placeholder shows. The download
            // callback rebinds this row on success so the branch below can load the thumbnail;
            // errors and progress are ignored.
            if (message.status == EMMessage.Status.INPROGRESS) {
                videoHolder.thumbView.setImageResource(R.mipmap.preview_default);
                videoBody.setDownloadCallback(new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                notifyItemChanged(position);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String error) {
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
            } else {
                videoHolder.thumbView.setImageResource(R.mipmap.preview_default);
                // A null local thumbnail path leaves the placeholder, with no tap handler set
                // here.
                if (localThumb != null) {
                    // A cached thumbnail is shown at once and makes the row open ShowVideoActivity
                    // with the local path, secret and remote path. On a cache miss
                    // LoadVideoImageTask gets the local path, remote thumbnail URL, view,
                    // activity, message and this adapter.
                    Bitmap bitmap = ImageCache.getInstance().get(localThumb);
                    if (bitmap != null) {
                        videoHolder.thumbView.setImageBitmap(bitmap);
                        // Clickable is set explicitly because only the cached-thumbnail path
                        // installs a tap handler.
                        videoHolder.thumbView.setClickable(true);
                        videoHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VideoMessageBody body = (VideoMessageBody) message.getBody();
                                Intent intent = new Intent(activity, ShowVideoActivity.class);
                                intent.putExtra("localpath", body.getLocalUrl());
                                intent.putExtra("secret", body.getSecret());
                                intent.putExtra("remotepath", body.getRemoteUrl());
                                // The first open of a received single-chat video sends a read
                                // receipt. isAcked is set before the call, so a failed receipt is
                                // not tried again, unlike the text rows.
                                if(message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked && message.getChatType() != EMMessage.ChatType.GroupChat && message.getChatType() != EMMessage.ChatType.ChatRoom){
                                    message.isAcked = true;
                                    try {
                                        EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                activity.startActivity(intent);
                            }
                        });
                    } else {
                        new LoadVideoImageTask().execute(localThumb, videoBody.getThumbnailUrl(),
                                videoHolder.thumbView, activity, message, this);
                    }
                }
            }

        } else if (holder instanceof SentVideoHolder) {

            final SentVideoHolder videoHolder = (SentVideoHolder) holder;
            if (position == 0) {
                videoHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                        .getMsgTime())));
                videoHolder.timestampView.setVisibility(View.VISIBLE);
            } else {
                EMMessage prevMessage = getMessage(position - 1);
                if (prevMessage == null
                        || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    videoHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message
                            .getMsgTime())));
                    videoHolder.timestampView.setVisibility(View.VISIBLE);
                } else {
                    videoHolder.timestampView.setVisibility(View.GONE);
                }
            }
            // 加载头像
            ImageUtil.loadImage(context, videoHolder.avatarView, "" + myAvatar);
            videoHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + UserManager.getInstance().getUid());
                    context.startActivity(intent);
                }
            });
            // ackView guards the block, and deliveredView gets its own null check as well.
            if(videoHolder.ackView != null){
                if (message.isAcked) {
                    if(videoHolder.deliveredView != null)
                        videoHolder.deliveredView.setVisibility(View.INVISIBLE);
                    videoHolder.ackView.setVisibility(View.VISIBLE);
                } else {
                    videoHolder.ackView.setVisibility(View.INVISIBLE);
                    if(videoHolder.deliveredView != null){
                        if (message.isDelivered) {
                            videoHolder.deliveredView.setVisibility(View.VISIBLE);
                        } else {
                            videoHolder.deliveredView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
            String localThumb = videoBody.getLocalThumb();

            videoHolder.thumbView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Type 2 again: sent videos get cancel and delete only, with no save.
                    showPopupMenu(videoHolder.thumbView, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });
            if(localThumb != null){
                Bitmap bitmap = ImageCache.getInstance().get(localThumb);
                if(bitmap != null){
                    videoHolder.thumbView.setImageBitmap(bitmap);
                    videoHolder.thumbView.setClickable(true);
                    videoHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoMessageBody body = (VideoMessageBody) message.getBody();
                            Intent intent = new Intent(activity, ShowVideoActivity.class);
                            intent.putExtra("localpath", body.getLocalUrl());
                            intent.putExtra("secret", body.getSecret());
                            intent.putExtra("remotepath", body.getRemoteUrl());
                            if(message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked && message.getChatType() != EMMessage.ChatType.GroupChat && message.getChatType() != EMMessage.ChatType.ChatRoom){
                                message.isAcked = true;
                                try {
                                    EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            activity.startActivity(intent);

                        }
                    });
                }else{
                    new LoadVideoImageTask().execute(localThumb, "" + videoBody.getThumbnailUrl(),
                            videoHolder.thumbView, activity, message, this);
                }
            }

            if (videoBody.getLength() > 0) {
                String time = DateUtils.toTimeBySecond(videoBody.getLength());
                videoHolder.lengthView.setText(time);
            }
            videoHolder.statusButton.setImageResource(R.drawable.video_download_btn_nor);
            // The size label measures the local file with File.length; with no local file the
            // label keeps its previous text.
            if (videoBody.getLocalUrl() != null && new File(videoBody.getLocalUrl()).exists()) {
                String size = TextFormater.getDataSize(new File(videoBody.getLocalUrl()).length());
                videoHolder.sizeView.setText(size);
            }

            switch (message.status) {
            case SUCCESS:
                videoHolder.progressBar.setVisibility(View.GONE);
                videoHolder.statusIcon.setVisibility(View.GONE);
                videoHolder.percentageView.setVisibility(View.GONE);
                break;
            case FAIL:
                videoHolder.progressBar.setVisibility(View.GONE);
                videoHolder.percentageView.setVisibility(View.GONE);
                videoHolder.statusIcon.setVisibility(View.VISIBLE);
                videoHolder.statusIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (resendDialog == null) {
                            resendDialog = new CustomDialog(context);
                        }

                        resendDialog.showWithButtons("重发该消息？", "重发", "取消");
                        resendDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                resendDialog.dismiss();
                                resendMessage(message, position);
                            }
                        });
                        resendDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                resendDialog.dismiss();
                            }
                        });
                    }
                });
                break;
            case INPROGRESS:
                // Same 500 ms polling as sent pictures, keyed in sendTimers so rebinding never
                // adds a second timer for the same message.
                if (!sendTimers.containsKey(message.getMsgId())) {
                    final Timer timer = new Timer();
                    sendTimers.put(message.getMsgId(), timer);
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    videoHolder.progressBar.setVisibility(View.VISIBLE);
                                    videoHolder.percentageView.setVisibility(View.VISIBLE);
                                    videoHolder.percentageView.setText(message.progress + "%");
                                    if (message.status == EMMessage.Status.SUCCESS) {
                                        videoHolder.progressBar.setVisibility(View.GONE);
                                        videoHolder.percentageView.setVisibility(View.GONE);
                                        timer.cancel();
                                    } else if (message.status == EMMessage.Status.FAIL) {
                                        videoHolder.progressBar.setVisibility(View.GONE);
                                        videoHolder.percentageView.setVisibility(View.GONE);
                                        videoHolder.statusIcon.setVisibility(View.VISIBLE);
                                        Toast.makeText(activity,
                                                activity.getString(R.string.send_fail)
                                                        + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                        timer.cancel();
                                    }
                                }
                            });
                        }
                    }, 0, 500);
                }
                break;
            default:
                try {
                    message.getTo();
                    videoHolder.statusIcon.setVisibility(View.GONE);
                    videoHolder.progressBar.setVisibility(View.VISIBLE);
                    videoHolder.percentageView.setVisibility(View.VISIBLE);
                    videoHolder.percentageView.setText("0%");
                    System.currentTimeMillis();
                    // Uploads from binding with live percentages; unlike sent text, success and
                    // failure change this holder directly rather than rebinding.
                    EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    videoHolder.progressBar.setVisibility(View.GONE);
                                    videoHolder.percentageView.setVisibility(View.GONE);
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String error) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    videoHolder.progressBar.setVisibility(View.GONE);
                                    videoHolder.percentageView.setVisibility(View.GONE);
                                    videoHolder.statusIcon.setVisibility(View.VISIBLE);
                                    Toast.makeText(activity,
                                            activity.getString(R.string.send_fail)
                                                    + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onProgress(final int progress, String status) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    videoHolder.percentageView.setText(progress + "%");
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

        } else if (holder instanceof ReceivedFileHolder) {
            final ReceivedFileHolder fileHolder = (ReceivedFileHolder) holder;
            if (position == 0) {
                fileHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                fileHolder.timestampView.setVisibility(View.VISIBLE);
            } else {
                EMMessage prevMessage = getMessage(position - 1);
                if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    fileHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    fileHolder.timestampView.setVisibility(View.VISIBLE);
                } else {
                    fileHolder.timestampView.setVisibility(View.GONE);
                }
            }

            // 加载头像
            ImageUtil.loadImage(context, fileHolder.avatarView, "" + toAvatar);
            fileHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + toUsername);
                    context.startActivity(intent);
                }
            });

            // File rows expect a NormalFileMessageBody; the cast fails for any other body class
            // and, outside a try block, the exception leaves binding.
            final NormalFileMessageBody fileMessageBody = (NormalFileMessageBody) message.getBody();
            final String localUrl = fileMessageBody.getLocalUrl();
            fileHolder.gifView.setVisibility(View.VISIBLE);
            // A file name ending in .GIF, matched with exact case, is shown as an animated image
            // instead of a file card.
            if (fileMessageBody.getFileName().endsWith(".GIF")) {
                fileHolder.fileContainer.setVisibility(View.GONE);
                fileHolder.gifView.setVisibility(View.VISIBLE);
                // 文件名形如 {宽,高}.GIF
                String sizeStr = fileMessageBody.getFileName().replace("{", "").replace("}.GIF", "");
                // Example: {240, 180}.GIF becomes 240, 180 once the opening brace and the closing
                // brace with suffix are removed; splitting at the comma gives 240 and a space plus
                // 180, spaces are dropped from the second part, and the box is 240 by 180 pixels.
                int gifHeight = 0;
                int gifWidth;
                // A width that does not parse sets both sizes to 0, since the height is parsed
                // only after the width succeeds; a bad height alone leaves height 0 and keeps the
                // width.
                try {
                    gifWidth = Integer.parseInt(sizeStr.split(",")[0]);
                    try {
                        gifHeight = Integer.parseInt(sizeStr.split(",")[1].replace(" ", ""));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } catch (NumberFormatException e) {
                    gifWidth = 0;
                    e.printStackTrace();
                }
                LogUtil.logDebug("ItemFile_ReceivedViewHolder", "width==>" + gifWidth + "==>height==>" + gifHeight);
                // FrameLayout params here, while the sent row uses LinearLayout params, matching
                // each row's GIF parent.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(gifWidth, gifHeight);
                fileHolder.gifView.setLayoutParams(params);
                // A local copy wins over the remote URL. The click handler below makes the same
                // choice for the viewer index, matching loadMessageList.
                final File localFile = new File(localUrl);
                Uri uri;
                if (localFile != null && localFile.exists()) {
                    uri = Uri.parse("file://" + ImageUtil.encodeHash(localUrl));
                } else {
                    uri = Uri.parse("" + fileMessageBody.getRemoteUrl());
                }
                // Built with Fresco's auto-play flag (setAutoPlayAnimations(true) on the controller
                // builder), so the GIF animates as soon as it loads.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(false).build();
                com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request).setAutoPlayAnimations(true).setOldController(fileHolder.gifView.getController()).build();
                fileHolder.gifView.setController(controller);
                final Uri gifUri = uri;
                fileHolder.gifView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Log.e("setOnLongClickListener", "sdv_gif_receive");
                        // Type 3 with this URI lets the popup save the GIF from Fresco's disk
                        // cache.
                        showPopupMenu(fileHolder.gifView, conversation, message.getMsgId(), gifUri, 3, position);
                        return true;
                    }
                });
                fileHolder.gifView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ArrayList<>();
                        Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                        intent.putExtra("photo_list", (Serializable) imageUrls);
                        intent.putExtra("hide_num", true);
                        if (localFile != null && localFile.exists()) {
                            intent.putExtra("position", imageUrls.indexOf(localUrl));
                        } else {
                            intent.putExtra("position", imageUrls.indexOf(fileMessageBody.getRemoteUrl()));
                        }
                        context.startActivity(intent);
                    }
                });
            } else {
                fileHolder.fileContainer.setVisibility(View.VISIBLE);
                fileHolder.gifView.setVisibility(View.GONE);
                fileHolder.fileNameView.setText("" + fileMessageBody.getFileName());
                fileHolder.fileSizeView.setText("" + TextFormater.getDataSize(fileMessageBody.getFileSize()));
                // Opens the file directly when it is on disk, otherwise hands the body to
                // ShowNormalFileActivity. It then sends the read receipt once for a received
                // single-chat file, marking it acked only after ackMessageRead succeeds.
                fileHolder.fileContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File file = new File(localUrl);
                        if (file != null && file.exists()) {
                            FileUtils.openFile(file, (Activity) context);
                        } else {
                            context.startActivity(new Intent(context, ShowNormalFileActivity.class)
                                    .putExtra("msgbody", fileMessageBody));
                        }
                        if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked
                                && message.getChatType() != EMMessage.ChatType.GroupChat
                                && message.getChatType() != EMMessage.ChatType.ChatRoom) {
                            try {
                                EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                                message.isAcked = true;
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
            // The downloaded label depends only on whether the local file exists, and it is set
            // for GIF rows too, where the file card is hidden.
            String downloaded = context.getResources().getString(R.string.Have_downloaded);
            String notDownloaded = context.getResources().getString(R.string.Did_not_download);
            File file = new File(localUrl);
            if (file != null && file.exists()) {
                fileHolder.fileStateView.setText(downloaded);
            } else {
                fileHolder.fileStateView.setText(notDownloaded);
            }

        } else if (holder instanceof SentFileHolder) {
            final SentFileHolder fileHolder = (SentFileHolder) holder;
            if (position == 0) {
                fileHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                fileHolder.timestampView.setVisibility(View.VISIBLE);
            } else {
                EMMessage prevMessage = getMessage(position - 1);
                if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    fileHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    fileHolder.timestampView.setVisibility(View.VISIBLE);
                } else {
                    fileHolder.timestampView.setVisibility(View.GONE);
                }
            }

            // 加载头像
            ImageUtil.loadImage(context, fileHolder.avatarView, "" + myAvatar);
            fileHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + UserManager.getInstance().getUid());
                    context.startActivity(intent);
                }
            });
            if(fileHolder.ackView != null){
                if (message.isAcked) {
                    if(fileHolder.deliveredView != null)
                        fileHolder.deliveredView.setVisibility(View.INVISIBLE);
                    fileHolder.ackView.setVisibility(View.VISIBLE);
                } else {
                    fileHolder.ackView.setVisibility(View.INVISIBLE);
                    if(fileHolder.deliveredView != null){
                        if (message.isDelivered) {
                            fileHolder.deliveredView.setVisibility(View.VISIBLE);
                        } else {
                            fileHolder.deliveredView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            final NormalFileMessageBody fileMessageBody = (NormalFileMessageBody) message.getBody();
            final String localUrl = fileMessageBody.getLocalUrl();
            if (fileMessageBody.getFileName().endsWith(".GIF")) {
                fileHolder.fileContainer.setVisibility(View.GONE);
                fileHolder.gifContainer.setVisibility(View.VISIBLE);
                // 文件名形如 {宽,高}.GIF
                String sizeStr = fileMessageBody.getFileName().replace("{", "").replace("}.GIF", "");
                // Same {width,height}.GIF size parsing as the received file row.
                int gifHeight = 0;
                int gifWidth;
                try {
                    gifWidth = Integer.parseInt(sizeStr.split(",")[0]);
                    try {
                        gifHeight = Integer.parseInt(sizeStr.split(",")[1].replace(" ", ""));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } catch (NumberFormatException e) {
                    gifWidth = 0;
                    e.printStackTrace();
                }
                LogUtil.logDebug("adapter", "width==>" + gifWidth + "==>height==>" + gifHeight);
                // LinearLayout params, matching the sent row's LinearLayout GIF container.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gifWidth, gifHeight);
                fileHolder.gifView.setLayoutParams(params);
                // The sent side uses the local file whenever localUrl is non-empty, without
                // checking that the file exists, and enables local thumbnail previews.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(!StringUtils.isEmpty(localUrl)
                        ? Uri.parse("file://" + ImageUtil.encodeHash(localUrl)) : Uri.parse("" + fileMessageBody.getRemoteUrl()))
                        .setProgressiveRenderingEnabled(false).setLocalThumbnailPreviewsEnabled(true).build();
                com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request).setAutoPlayAnimations(true).setOldController(fileHolder.gifView.getController()).build();
                fileHolder.gifView.setController(controller);
                fileHolder.gifView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showPopupMenu(fileHolder.gifView, conversation, message.getMsgId(), null, 2, position);
                        return true;
                    }
                });
                fileHolder.gifView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ArrayList<>();
                        Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                        intent.putExtra("photo_list", (Serializable) imageUrls);
                        intent.putExtra("hide_num", true);
                        // The viewer index follows the same non-empty test as the request above.
                        if (!StringUtils.isEmpty(localUrl)) {
                            intent.putExtra("position", imageUrls.indexOf(localUrl));
                        } else {
                            intent.putExtra("position", imageUrls.indexOf(fileMessageBody.getRemoteUrl()));
                        }
                        context.startActivity(intent);
                    }
                });
            } else {
                fileHolder.gifContainer.setVisibility(View.GONE);
                fileHolder.fileContainer.setVisibility(View.VISIBLE);
                fileHolder.fileNameView.setText(fileMessageBody.getFileName());
                // 显示文件大小
                fileHolder.fileSizeView.setText(TextFormater.getDataSize(fileMessageBody.getFileSize()));
                fileHolder.fileContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File file = new File(localUrl);
                        if (file != null && file.exists()) {
                            FileUtils.openFile(file, (Activity) context);
                        } else {
                            context.startActivity(new Intent(context, ShowNormalFileActivity.class)
                                    .putExtra("msgbody", fileMessageBody));
                        }
                        // The long-press toast is registered inside the tap handler, so a file
                        // card reacts to long presses only after it has been tapped once.
                        fileHolder.fileContainer.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                Toast.makeText(context, "长按了", Toast.LENGTH_SHORT).show();
                                return true;
                            }
                        });
                    }
                });
            }
            // Here the percentage and status views become INVISIBLE rather than GONE, so they keep
            // their space in the row.
            switch (message.status) {
                case SUCCESS:
                    fileHolder.progressBar.setVisibility(View.GONE);
                    fileHolder.percentageView.setVisibility(View.INVISIBLE);
                    fileHolder.statusIcon.setVisibility(View.INVISIBLE);
                    break;
                case FAIL:
                    fileHolder.progressBar.setVisibility(View.GONE);
                    fileHolder.percentageView.setVisibility(View.INVISIBLE);
                    fileHolder.statusIcon.setVisibility(View.VISIBLE);
                    fileHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (resendDialog == null) {
                                resendDialog = new CustomDialog(context);
                            }

                            resendDialog.showWithButtons("重发该消息？", "重发", "取消");
                            resendDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    resendDialog.dismiss();
                                    resendMessage(message, position);
                                }
                            });
                            resendDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    resendDialog.dismiss();
                                }
                            });
                        }
                    });
                    break;
                case INPROGRESS:
                    // Same 500 ms polling as sent pictures and videos, started at most once per
                    // message id.
                    if (!sendTimers.containsKey(message.getMsgId())) {
                        final Timer timer = new Timer();
                        sendTimers.put(message.getMsgId(), timer);
                        timer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        fileHolder.progressBar.setVisibility(View.VISIBLE);
                                        fileHolder.percentageView.setVisibility(View.VISIBLE);
                                        fileHolder.percentageView.setText(message.progress + "%");
                                        if (message.status == EMMessage.Status.SUCCESS) {
                                            fileHolder.progressBar.setVisibility(View.GONE);
                                            fileHolder.percentageView.setVisibility(View.INVISIBLE);
                                            timer.cancel();
                                        } else if (message.status == EMMessage.Status.FAIL) {
                                            fileHolder.progressBar.setVisibility(View.GONE);
                                            fileHolder.percentageView.setVisibility(View.INVISIBLE);
                                            fileHolder.statusIcon.setVisibility(View.VISIBLE);
                                            Toast.makeText(activity,
                                                    activity.getString(R.string.send_fail)
                                                            + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                            timer.cancel();
                                        }
                                    }
                                });
                            }
                        }, 0, 500);
                    }
                    break;
                default:
                    fileHolder.statusIcon.setVisibility(View.GONE);
                    fileHolder.progressBar.setVisibility(View.VISIBLE);
                    // Starts the upload; success only rebinds, while failure toasts by error code
                    // and then rebinds.
                    EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    notifyItemChanged(position);
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String error) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (message.getError() == -2001) {
                                        Toast.makeText(activity,
                                                activity.getString(R.string.send_fail)
                                                        + activity.getString(R.string.error_send_invalid_content), Toast.LENGTH_SHORT).show();
                                    } else if (message.getError() == -2000) {
                                        Toast.makeText(activity,
                                                activity.getString(R.string.send_fail)
                                                        + activity.getString(R.string.error_send_not_in_the_group), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(activity,
                                                activity.getString(R.string.send_fail)
                                                        + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                    }
                                    notifyItemChanged(position);
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }
                    });
                    break;
            }

        } else if (holder instanceof ReceivedCmdGreetHolder) {
            ReceivedCmdGreetHolder greetHolder = (ReceivedCmdGreetHolder) holder;
            try {
                if (position == 0) {
                    greetHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    greetHolder.timestampView.setVisibility(View.VISIBLE);
                } else {
                    EMMessage prevMessage = getMessage(position - 1);
                    if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                        greetHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                        greetHolder.timestampView.setVisibility(View.VISIBLE);
                    } else {
                        greetHolder.timestampView.setVisibility(View.GONE);
                    }
                }
                // A missing sayHi attribute gives an empty card instead of skipping the row.
                JSONObject sayHi;
                try {
                    sayHi = message.getJSONObjectAttribute("sayHi");
                } catch (EaseMobException e) {
                    sayHi = null;
                }
                String age;
                String distance;
                String height;
                String image;
                String msg;
                // getString throws JSONException when a key is missing, which the outer empty
                // catch swallows, so a card lacking any of age, distance, height, image or msg
                // stops binding there with only its timestamp set.
                if (sayHi != null) {
                    age = sayHi.getString("age");
                    distance = sayHi.getString("distance");
                    height = sayHi.getString("height");
                    image = sayHi.getString("image");
                    msg = sayHi.getString("msg");
                    if (age == null) {
                        age = "";
                    }
                    if (distance == null) {
                        distance = "";
                    }
                    if (height == null) {
                        height = "";
                    }
                    if (image == null) {
                        image = "";
                    }
                    if (msg == null) {
                        msg = "";
                    }
                } else {
                    msg = "";
                    image = "";
                    height = "";
                    distance = "";
                    age = "";
                }
                ImageUtil.loadImage(context, greetHolder.avatarView, "" + toAvatar);
                // The card picture takes the image field as a URI after ImageUtil.encodeHash; an
                // empty field gives an empty URI.
                greetHolder.pictureView.setImageURI(Uri.parse(ImageUtil.encodeHash(image)));
                // Tapping the card opens the peer's profile with an enter_type extra, while the
                // avatar opens it without one.
                greetHolder.coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(context, PersonHomeActivity.class);
                            // String.valueOf gives the text null for a null name, the same result
                            // as the empty-string prefix used elsewhere.
                            intent.putExtra("uid", String.valueOf(toUsername));
                            intent.putExtra("enter_type", "enter_jiayou");
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                greetHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + toUsername);
                        context.startActivity(intent);
                    }
                });
                greetHolder.progressBar.setTag(Integer.valueOf(position));
                greetHolder.ageView.setText(age);
                greetHolder.distanceView.setText(distance);
                greetHolder.heightView.setText(height);
                greetHolder.contentView.setText(msg);
                // The separator between height and distance appears only when both are non-empty;
                // INVISIBLE keeps its width either way.
                if (!TextUtils.isEmpty(height) && !TextUtils.isEmpty(distance)) {
                    greetHolder.line2View.setVisibility(View.VISIBLE);
                } else {
                    greetHolder.line2View.setVisibility(View.INVISIBLE);
                }
                // Receipt on every bind, without the chat-type or earlier-ack checks the text rows
                // apply.
                EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                message.isAcked = true;
            } catch (Exception e) {
            }

        } else if (holder instanceof SentCmdGreetHolder) {
            final SentCmdGreetHolder greetHolder = (SentCmdGreetHolder) holder;
            try {
                if (position == 0) {
                    greetHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    greetHolder.timestampView.setVisibility(View.VISIBLE);
                } else {
                    EMMessage prevMessage = getMessage(position - 1);
                    if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                        greetHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                        greetHolder.timestampView.setVisibility(View.VISIBLE);
                    } else {
                        greetHolder.timestampView.setVisibility(View.GONE);
                    }
                }
                JSONObject sayHi;
                try {
                    sayHi = message.getJSONObjectAttribute("sayHi");
                } catch (EaseMobException e) {
                    sayHi = null;
                }
                String age;
                String distance;
                String height;
                String image;
                String msg;
                if (sayHi != null) {
                    age = sayHi.getString("age");
                    distance = sayHi.getString("distance");
                    height = sayHi.getString("height");
                    image = sayHi.getString("image");
                    msg = sayHi.getString("msg");
                    if (age == null) {
                        age = "";
                    }
                    if (distance == null) {
                        distance = "";
                    }
                    if (height == null) {
                        height = "";
                    }
                    if (image == null) {
                        image = "";
                    }
                    if (msg == null) {
                        msg = "";
                    }
                } else {
                    msg = "";
                    image = "";
                    height = "";
                    distance = "";
                    age = "";
                }
                ImageUtil.loadImage(context, greetHolder.avatarView, "" + myAvatar);
                // The sent card loads its picture the same way as the received one.
                greetHolder.pictureView.setImageURI(Uri.parse(ImageUtil.encodeHash(image)));
                greetHolder.coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(context, PersonHomeActivity.class);
                            // The sent greeting card's cover opens the local user's profile,
                            // unlike the sent encounter card.
                            intent.putExtra("uid", String.valueOf(UserManager.getInstance().getUid()));
                            intent.putExtra("enter_type", "enter_jiayou");
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                greetHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(UserManager.getInstance().getUid()));
                        context.startActivity(intent);
                    }
                });
                // An age of exactly 0岁 hides the age label and its separator; any other value,
                // including an empty string, is shown.
                if ("0岁".equals(age)) {
                    greetHolder.ageView.setVisibility(View.GONE);
                    greetHolder.line1View.setVisibility(View.GONE);
                } else {
                    greetHolder.ageView.setVisibility(View.VISIBLE);
                    greetHolder.line1View.setVisibility(View.VISIBLE);
                    greetHolder.ageView.setText(age);
                }
                greetHolder.distanceView.setText(distance);
                greetHolder.heightView.setText(height);
                greetHolder.contentView.setText(msg);
                if (!TextUtils.isEmpty(height) && !TextUtils.isEmpty(distance)) {
                    greetHolder.line2View.setVisibility(View.VISIBLE);
                } else {
                    greetHolder.line2View.setVisibility(View.INVISIBLE);
                }
                // Only SUCCESS and FAIL change the status views; every other status falls to
                // default, and nothing is sent from this branch. SUCCESS shows the ack or
                // delivered label by isAcked().
                switch (message.status) {
                    case SUCCESS:
                        if (message.isAcked()) {
                            greetHolder.ackView.setVisibility(View.VISIBLE);
                            greetHolder.deliveredView.setVisibility(View.INVISIBLE);
                        } else {
                            greetHolder.ackView.setVisibility(View.INVISIBLE);
                            greetHolder.deliveredView.setVisibility(View.VISIBLE);
                        }
                        greetHolder.statusIcon.setVisibility(View.INVISIBLE);
                        break;
                    case FAIL:
                        // FAIL hides both receipt labels and shows the resend icon.
                        greetHolder.statusIcon.setVisibility(View.VISIBLE);
                        greetHolder.ackView.setVisibility(View.INVISIBLE);
                        greetHolder.deliveredView.setVisibility(View.INVISIBLE);
                        greetHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (resendDialog == null) {
                                    resendDialog = new CustomDialog(context);
                                }

                                resendDialog.showWithButtons("重发该消息？", "重发", "取消");
                                resendDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        resendDialog.dismiss();
                                        resendMessage(message, position);
                                    }
                                });
                                resendDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        resendDialog.dismiss();
                                    }
                                });
                            }
                        });
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }

        } else if (holder instanceof ReceivedCmdPairHolder) {
            try {
                ReceivedCmdPairHolder pairHolder = (ReceivedCmdPairHolder) holder;
                if (position == 0) {
                    pairHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    pairHolder.timestampView.setVisibility(View.VISIBLE);
                } else {
                    EMMessage prevMessage = getMessage(position - 1);
                    if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                        pairHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                        pairHolder.timestampView.setVisibility(View.VISIBLE);
                    } else {
                        pairHolder.timestampView.setVisibility(View.GONE);
                    }
                }
                // A missing encounter attribute gives empty fields instead of skipping the row.
                JSONObject encounter;
                try {
                    encounter = message.getJSONObjectAttribute("encounter");
                } catch (EaseMobException e) {
                    encounter = null;
                }
                String age;
                String distance;
                String height;
                if (encounter != null) {
                    // getString throws on a missing key, and the outer catch then logs and stops
                    // binding.
                    age = encounter.getString("age");
                    distance = encounter.getString("distance");
                    height = encounter.getString("height");
                    if (age == null) {
                        age = "";
                    }
                    if (distance == null) {
                        distance = "";
                    }
                    if (height == null) {
                        height = "";
                    }
                } else {
                    height = "";
                    distance = "";
                    age = "";
                }
                // The theadimg attribute supplies the other head image; when it is missing an
                // empty string is loaded instead.
                String otherHeadImg;
                try {
                    otherHeadImg = message.getStringAttribute("theadimg");
                } catch (EaseMobException e) {
                    otherHeadImg = "";
                }
                // myHeaderView and avatarView both get toAvatar here, while the sent encounter row
                // puts myAvatar into both.
                ImageUtil.loadImage(context, pairHolder.myHeaderView, "" + toAvatar);
                ImageUtil.loadImage(context, pairHolder.otherHeaderView, "" + otherHeadImg);
                ImageUtil.loadImage(context, pairHolder.avatarView, "" + toAvatar);
                pairHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + toUsername);
                        context.startActivity(intent);
                    }
                });
                pairHolder.coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(context, PersonHomeActivity.class);
                            intent.putExtra("uid", String.valueOf(toUsername));
                            intent.putExtra("enter_type", "enter_jiayou");
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // 0岁 hides the age and its separator, as on the greeting cards.
                if ("0岁".equals(age)) {
                    pairHolder.ageView.setVisibility(View.GONE);
                    pairHolder.lineView.setVisibility(View.GONE);
                } else {
                    pairHolder.ageView.setVisibility(View.VISIBLE);
                    pairHolder.lineView.setVisibility(View.VISIBLE);
                    pairHolder.ageView.setText(age);
                }
                pairHolder.distanceView.setText(distance);
                pairHolder.heightView.setText(height);
                // 发送已读回执
                if ((message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.LOCATION) && !message.isAcked
                        && chatType != EMMessage.ChatType.GroupChat && chatType != EMMessage.ChatType.ChatRoom
                        && !message.getBooleanAttribute("is_voice_call", false)) {
                    // Same receipt rule as received text: unacked, single chat, not a voice call,
                    // and marked acked only once ackMessageRead returns.
                    try {
                        EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                        message.isAcked = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (holder instanceof SentCmdPairHolder) {
            try {
                final SentCmdPairHolder pairHolder = (SentCmdPairHolder) holder;
                if (position == 0) {
                    pairHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    pairHolder.timestampView.setVisibility(View.VISIBLE);
                } else {
                    EMMessage prevMessage = getMessage(position - 1);
                    if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                        pairHolder.timestampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                        pairHolder.timestampView.setVisibility(View.VISIBLE);
                    } else {
                        pairHolder.timestampView.setVisibility(View.GONE);
                    }
                }
                JSONObject encounter;
                try {
                    encounter = message.getJSONObjectAttribute("encounter");
                } catch (EaseMobException e) {
                    encounter = null;
                }
                String age;
                String distance;
                String height;
                if (encounter != null) {
                    age = encounter.getString("age");
                    distance = encounter.getString("distance");
                    height = encounter.getString("height");
                    if (age == null) {
                        age = "";
                    }
                    if (distance == null) {
                        distance = "";
                    }
                    if (height == null) {
                        height = "";
                    }
                } else {
                    height = "";
                    distance = "";
                    age = "";
                }
                String otherHeadImg;
                try {
                    otherHeadImg = message.getStringAttribute("theadimg");
                } catch (EaseMobException e) {
                    otherHeadImg = "";
                }
                // Here avatarView and myHeaderView both get the local user's avatar.
                ImageUtil.loadImage(context, pairHolder.avatarView, "" + myAvatar);
                ImageUtil.loadImage(context, pairHolder.myHeaderView, "" + myAvatar);
                ImageUtil.loadImage(context, pairHolder.otherHeaderView, "" + otherHeadImg);
                pairHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + UserManager.getInstance().getUid());
                        context.startActivity(intent);
                    }
                });
                // The cover opens the peer's profile even on the local user's own card.
                pairHolder.coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(context, PersonHomeActivity.class);
                            intent.putExtra("uid", String.valueOf(toUsername));
                            intent.putExtra("enter_type", "enter_jiayou");
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                if ("0岁".equals(age)) {
                    pairHolder.ageView.setVisibility(View.GONE);
                    pairHolder.lineView.setVisibility(View.GONE);
                } else {
                    pairHolder.ageView.setVisibility(View.VISIBLE);
                    pairHolder.lineView.setVisibility(View.VISIBLE);
                    pairHolder.ageView.setText(age);
                }
                pairHolder.distanceView.setText(distance);
                pairHolder.heightView.setText(height);
                if (message.isAcked) {
                    if (pairHolder.deliveredView != null) {
                        pairHolder.deliveredView.setVisibility(View.INVISIBLE);
                    }
                    pairHolder.ackView.setVisibility(View.VISIBLE);
                } else {
                    pairHolder.ackView.setVisibility(View.INVISIBLE);
                    if (pairHolder.deliveredView != null) {
                        if (message.isDelivered) {
                            pairHolder.deliveredView.setVisibility(View.VISIBLE);
                        } else {
                            pairHolder.deliveredView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // Code 19 is given only to sent messages, so this check always passes; the status
                // handling matches sent text.
                if (message.direct == EMMessage.Direct.SEND) {
                    switch (message.status) {
                        case SUCCESS:
                            pairHolder.progressBar.setVisibility(View.GONE);
                            pairHolder.statusIcon.setVisibility(View.GONE);
                            break;
                        case FAIL:
                            pairHolder.progressBar.setVisibility(View.GONE);
                            pairHolder.statusIcon.setVisibility(View.VISIBLE);
                            pairHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (resendDialog == null) {
                                        resendDialog = new CustomDialog(context);
                                    }

                                    resendDialog.showWithButtons("重发该消息？", "重发", "取消");
                                    resendDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            resendDialog.dismiss();
                                            resendMessage(message, position);
                                        }
                                    });
                                    resendDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            resendDialog.dismiss();
                                        }
                                    });
                                }
                            });
                            break;
                        case INPROGRESS:
                            pairHolder.progressBar.setVisibility(View.VISIBLE);
                            pairHolder.statusIcon.setVisibility(View.GONE);
                            break;
                        default:
                            pairHolder.statusIcon.setVisibility(View.GONE);
                            pairHolder.progressBar.setVisibility(View.VISIBLE);
                            // Sends from binding and rebinds on either callback, with the same
                            // code-to-message toasts as sent text.
                            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

                                @Override
                                public void onSuccess() {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (message.status == EMMessage.Status.FAIL) {
                                                if (message.getError() == -2001) {
                                                    Toast.makeText(activity,
                                                            activity.getString(R.string.send_fail)
                                                                    + activity.getString(R.string.error_send_invalid_content),
                                                            Toast.LENGTH_SHORT).show();
                                                } else if (message.getError() == -2000) {
                                                    Toast.makeText(activity,
                                                            activity.getString(R.string.send_fail)
                                                                    + activity.getString(R.string.error_send_not_in_the_group),
                                                            Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(activity,
                                                            activity.getString(R.string.send_fail)
                                                                    + activity.getString(R.string.connect_failuer_toast),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            notifyItemChanged(position);
                                        }
                                    });
                                }

                                @Override
                                public void onError(int code, String error) {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (message.status == EMMessage.Status.FAIL) {
                                                if (message.getError() == -2001) {
                                                    Toast.makeText(activity,
                                                            activity.getString(R.string.send_fail)
                                                                    + activity.getString(R.string.error_send_invalid_content),
                                                            Toast.LENGTH_SHORT).show();
                                                } else if (message.getError() == -2000) {
                                                    Toast.makeText(activity,
                                                            activity.getString(R.string.send_fail)
                                                                    + activity.getString(R.string.error_send_not_in_the_group),
                                                            Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(activity,
                                                            activity.getString(R.string.send_fail)
                                                                    + activity.getString(R.string.connect_failuer_toast),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            notifyItemChanged(position);
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int progress, String status) {
                                }
                            });
                            break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows a full-width popup at the pressed view with a first button chosen by type and a delete
     * button. Type 1 copies text, 2 only cancels, 3 saves the image at uri, 4 saves the video at
     * messages[position], and any other value also cancels. Only the delete button uses position
     * indirectly, through the refresh it queues.
     */
    private void showPopupMenu(View view, final EMConversation conversation, final String msgId, final Uri uri, final int type, final int position) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.chat_popwindow_choose, null);
        TextView mCopyView = (TextView) contentView.findViewById(R.id.tv_copy);
        TextView mDeleteView = (TextView) contentView.findViewById(R.id.tv_delete);
        // The final true makes the popup focusable, so it takes key events such as back while
        // shown.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // Screen coordinates of the anchor view's top-left corner, used to place the popup over
        // it.
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        switch (type){
            case 1://文字
                mCopyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first toast shows on every tap; the success toast only after the
                        // message is read again from the conversation by id and copied.
                        Toast.makeText(context, "点击了复制按钮", Toast.LENGTH_SHORT).show();
                        if (clipboardManager != null) {
                            try {
                                EMMessage msg = conversation.getMessage(msgId);
                                TextMessageBody body = (TextMessageBody) msg.getBody();
                                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "" + body.getMessage().toString()));
                                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        popupWindow.dismiss();
                    }
                });
                break;
            case 2://取消
                mCopyView.setText("取消");
                mCopyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                break;
            case 3://图片保存
                mCopyView.setText("保存");
                mCopyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveImage(uri);
                        popupWindow.dismiss();
                    }
                });
                break;
            case 4://视频保存
                mCopyView.setText("保存");
                mCopyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // The video to save is looked up by position in the current snapshot at
                        // tap time, not by msgId.
                        saveVideo(messages[position], position);
                    }
                });
                break;
            default:
                mCopyView.setText("取消");
                mCopyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                break;
        }

        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Removes the message from the conversation, then queues a reload and a
                    // scroll. The scroll index is read now, before the queued reload runs, so it
                    // is the last index of the old array.
                    conversation.removeMessage(msgId);
                    uiHandler.sendEmptyMessage(0);
                    Message msg = uiHandler.obtainMessage(2);
                    msg.arg1 = getItemCount() - 1;
                    uiHandler.sendMessage(msg);
                    popupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
    }

    // 下载并保存视频
    private void saveVideo(final EMMessage message, final int position) {
        // Saves a video by downloading it when needed and copying it into
        // AppConfig.SAVE_VIDEO_PATH. An existing local file, or an existing file at
        // getVideoFilePath(remoteUrl), counts as saved at once without any copy; an empty remote
        // URL, or the literal text null, returns without a message.
        if (message == null)
            return;
        VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
        savedFilePath = videoBody.getLocalUrl();
        final String remoteUrl = videoBody.getRemoteUrl();
        if (!TextUtils.isEmpty(savedFilePath) && new File(savedFilePath).exists()) {
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
            return;
        }else if(TextUtils.isEmpty(remoteUrl) || remoteUrl.equals("null")){
            return;
        }else if(new File(getVideoFilePath(remoteUrl)).exists()){
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
            return;
        }
        // The video's secret, when present, goes out as the share-secret header of the download
        // request.
        Map<String, String> header = new HashMap<String, String>();
        String secretKey = videoBody.getSecret();
        if(!TextUtils.isEmpty(secretKey)){
            header.put("share-secret", secretKey);
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        // Starts at 0%; onProgress below rewrites the text as percentages arrive.
        progressDialog.setMessage("正在下载中" + 0 + "%");
        progressDialog.show();
        // downloadFile writes to savedFilePath, the body's own local URL, so a later save finds
        // the file there and returns at once.
        EMChatManager.getInstance().downloadFile(remoteUrl, savedFilePath, header, new EMCallBack() {

            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Dismisses the dialog only if it is showing, then rebinds the row.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                        notifyItemChanged(position);
                    }
                });
                // Runs outside runOnUiThread, on whichever thread the SDK calls back on. The copy
                // is named with the current time in milliseconds plus .mp4.
                String videoCopyPath = AppConfig.SAVE_VIDEO_PATH + System.currentTimeMillis() + ".mp4";
                // Creates the save directory on first use; mkdirs also creates any missing
                // parents.
                File saveVideoDir = new File(AppConfig.SAVE_VIDEO_PATH);
                if (!saveVideoDir.exists()) {
                    saveVideoDir.mkdirs();
                }
                // Only a successful copy is added to the gallery through
                // FileUtils2.insertVideoToGallery.
                boolean isSuccess = FileUtils2.copyFile(savedFilePath, videoCopyPath);
                if (isSuccess) {
                    FileUtils2.insertVideoToGallery(context, videoCopyPath);
                }
            }

            @Override
            public void onError(int error, String msg) {
                // A failed download deletes whatever file exists at the target path before
                // reporting failure.
                File file = new File(savedFilePath);
                if (file.exists()) {
                    file.delete();
                }
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                        notifyItemChanged(position);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
                // progress is copied to a final local because the anonymous Runnable can only
                // capture final variables.
                final int percentage = progress;
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        progressDialog.setMessage("正在下载中" + percentage + "%");

                    }
                });
            }

        });
    }

    // 把图片缓存文件按格式拷贝到保存目录
    private void saveImage(Uri uri) {

        // Works only from Fresco's main disk cache: the uri becomes the same encoded cache key
        // Fresco uses, and when that key is absent nothing happens, not even a toast. The cached
        // file's header decides the extension: GIF, JPEG and PNG get .gif, .jpg and .png, and any
        // other format is saved with .png.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        File sdcardFile = new File(AppConfig.SAVE_IMAGE_PATH);
        if (!sdcardFile.exists()) {
            sdcardFile.mkdirs();
        }
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        com.facebook.cache.common.CacheKey cacheKey = com.facebook.imagepipeline.cache.DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
        if (com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            // The cache resource is cast to FileBinaryResource to reach the underlying file; the
            // bytes are copied as they are, never re-encoded.
            File cacheFile = ((com.facebook.binaryresource.FileBinaryResource) com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey)).getFile();
            FileInputStream inputStream;
            try {
                inputStream = new FileInputStream(cacheFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                inputStream = null;
            }

            // inputStream is only used to read the format from the file's first bytes; separate
            // streams do the copy.
            try {
                if (inputStream == null) {
                    inputStream = new FileInputStream(cacheFile);
                }
                String imageFormat = com.facebook.imageformat.ImageFormatChecker.getImageFormat(inputStream).getName();
                Log.d("ImageFormat", "" + imageFormat);
                if (imageFormat.equals("GIF")) {
                    LogUtil.logDebug("cacheFile==>", "" + cacheFile.toString());
                    // File names use the current time in milliseconds plus the extension, so saves
                    // made in different milliseconds never overwrite each other.
                    sdcardFile = new File(AppConfig.SAVE_IMAGE_PATH + System.currentTimeMillis() + ".gif");
                    fos = new FileOutputStream(sdcardFile);
                    fis = new FileInputStream(cacheFile);
                    copyStream(fis, fos);
                } else if (imageFormat.equals("JPEG")) {
                    sdcardFile = new File(AppConfig.SAVE_IMAGE_PATH + System.currentTimeMillis() + ".jpg");
                    fos = new FileOutputStream(sdcardFile);
                    fis = new FileInputStream(cacheFile);
                    copyStream(fis, fos);
                } else if (imageFormat.equals("PNG")) {
                    sdcardFile = new File(AppConfig.SAVE_IMAGE_PATH + System.currentTimeMillis() + ".png");
                    fos = new FileOutputStream(sdcardFile);
                    fis = new FileInputStream(cacheFile);
                    copyStream(fis, fos);
                } else {
                    sdcardFile = new File(AppConfig.SAVE_IMAGE_PATH + System.currentTimeMillis() + ".png");
                    fos = new FileOutputStream(sdcardFile);
                    fis = new FileInputStream(cacheFile);
                    copyStream(fis, fos);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block closes each stream that was opened, then asks the media
                // scanner to index sdcardFile and shows the saved toast.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The media scanner broadcast makes the new file visible to gallery apps.
                Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                localIntent.setData(Uri.fromFile(sdcardFile));
                context.sendBroadcast(localIntent);

                Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the len bytes each read
     * filled. The caller owns both streams and closes them.
     */
    private void copyStream(FileInputStream fis, FileOutputStream fos) throws IOException {
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = fis.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
        }
    }

    /**
     * Mutable width and height in pixels, filled from image metadata and rewritten in place by
     * scaleSize.
     */
    class ImageSize {
        float width;
        float height;
    }

    /**
     * Fits a picture into bubble bounds by its aspect ratio width / height and returns the same
     * object updated. Below 0.5 it is treated as tall and its height capped at maxHeight, above 2
     * as wide and its width capped at maxWidth, and otherwise each side is clamped on its own, so
     * the ratio can change. Small pictures in the tall and wide bands snap to a fixed 150 by 224
     * or 224 by 150 box.
     */
    ImageSize scaleSize(ImageSize local_imageSize) {

        // 150 is the smallest side a bubble gets here; 224 is the long side of the fixed box used
        // for small tall or wide pictures.
        float s_value = 150;

        int S_MAX_WIDTH = maxWidth;
        int S_MAX_HEIGHT = maxHeight;

        float width = local_imageSize.width;
        float height = local_imageSize.height;
        // resultHeight starts at 150, so in the middle band a height under 150 ends as 150.
        float resultHeight = s_value;

        // Float division never throws: a zero height makes the ratio infinite and lands in the
        // wide band, and zero by zero gives NaN, which fails both comparisons and lands in the
        // middle band.
        float left_pie = width / height;

        // 长宽比太小，先设置最大高度
        if (left_pie < 0.5) {

            // Example with maxHeight 768: 300 by 1500 has ratio 0.2, the height is capped to 768
            // and the width becomes 768 * 0.5 = 384. A 100 by 400 picture keeps height 400, but
            // its width of 100 is under 150, so it ends as the fixed 150 by 224 box.
            if (height > S_MAX_HEIGHT) {
                resultHeight = S_MAX_HEIGHT;
                width = resultHeight * 0.5f;

                if (width < s_value) {
                    width = s_value;
                }

            } else if (height < s_value) {
                resultHeight = 224;
                width = s_value;
            } else {
                resultHeight = height;
            }

            if (width < s_value) {
                width = s_value;
                resultHeight = 224;
            }

        } else if (left_pie > 2) {
            // 长宽比太大，先设置最大宽度
            if (width > S_MAX_WIDTH) {
                // Example with maxWidth 720: 1600 by 400 has ratio 4, the width is capped to 720
                // and the height becomes 360. A 400 by 100 picture keeps its height of 100, which
                // is under 150, so it ends as 150 wide by 224 high.
                width = S_MAX_WIDTH;
                resultHeight = width / 2;

                if (resultHeight < s_value) {
                    resultHeight = s_value;
                }

            } else if (width < s_value) {
                resultHeight = s_value;
                width = 224;
            } else {
                resultHeight = height;
            }

            if (resultHeight < s_value) {
                width = s_value;
                resultHeight = 224;
            }

        } else {
            // Example: 1000 by 800 has ratio 1.25 and becomes 720 by 768 with both caps applied
            // separately; 100 by 100 becomes 150 by 150.
            if (width > S_MAX_WIDTH) {
                width = S_MAX_WIDTH;
            } else if (width < s_value) {
                width = s_value;
            }

            if (height > S_MAX_HEIGHT) {
                resultHeight = S_MAX_HEIGHT;
            } else if (!(height < s_value)) {
                resultHeight = height;
            }
        }

        // The input object is overwritten and returned, so callers reassign it but no new object
        // is created.
        local_imageSize.height = resultHeight;
        local_imageSize.width = width;
        return local_imageSize;
    }

    /**
     * Widens a voice bubble with the clip length: 60 dp up to 2 seconds, 60 dp plus 2 dp per
     * second from 3 to 60 seconds, and 180 dp beyond. Example: 10 seconds gives 60 + 20 = 80 dp,
     * and 60 seconds gives 60 + 120 = 180 dp, so the width is continuous at the cap. The 2 dp step
     * is converted to pixels before multiplying, so rounding follows that single conversion.
     */
    private void setVoiceBubbleWidth(int len, RelativeLayout voiceIconView) {
        // The cast requires the bubble's layout params to be AutoRelativeLayout.LayoutParams,
        // which holds when its parent is an AutoRelativeLayout.
        AutoRelativeLayout.LayoutParams lp = (AutoRelativeLayout.LayoutParams) voiceIconView.getLayoutParams();// 获取语音气泡的布局参数
        int originMinWidth = DensityUtil.dip2px(context, 60.0F);// 原始的最小宽度
        int originLenWidth = DensityUtil.dip2px(context, 2.0F);// 每一秒对应的宽度
        if (len > 2) {
            if (len <= 60) {
                originMinWidth += originLenWidth * len;
            } else {
                // 超过60秒时宽度为180dp
                originMinWidth = DensityUtil.dip2px(context, 180.0F);
            }

        }
        lp.width = originMinWidth;
        // 重置语音气泡的宽度
        voiceIconView.setLayoutParams(lp);
    }

    /**
     * Resetting to CREATE sends the message back to the default case of its sent branch; the
     * queued reload and scroll rebind it, and that bind calls sendMessage again.
     */
    private void resendMessage(EMMessage message, int position) {
        message.status = EMMessage.Status.CREATE;
        refreshAndScrollTo(position);
    }

    /**
     * Builds the path saveVideo checks for an earlier download: the text after the last slash plus
     * .mp4 in the SDK's video directory. Example: a/b/c gives the video directory followed by
     * /c.mp4; a URL with no slash is used whole, giving the same shape.
     */
    public String getVideoFilePath(String remoteUrl) {

        if (remoteUrl.contains("/")) {
            remoteUrl = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
            return PathUtil.getInstance().getVideoPath().getAbsolutePath() + "/"
                    + remoteUrl + ".mp4";
        }
        return PathUtil.getInstance().getVideoPath().getAbsolutePath() + "/"
                + remoteUrl + ".mp4";
    }

    /**
     * Serialises list work on the looper of the thread that built the adapter: what 0 reloads the
     * snapshot, 1 scrolls to the last row and 2 scrolls to arg1. Messages are handled in queue
     * order, so a reload posted before a scroll always finishes first.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 0:
                loadMessageList();
                break;
            case 1:
                // 滑动列表到底部
                try {
                    // Scrolling needs ChatActivity's layout manager, and any other activity skips
                    // it. Before the first reload messages is null, and the resulting
                    // NullPointerException is caught and logged.
                    if (activity instanceof ChatActivity) {
                        LinearLayoutManager listView = ((ChatActivity) activity).getListView();
                        if (messages.length > 0) {
                            listView.scrollToPosition(messages.length - 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    // arg1 carries the target position set by refreshAndScrollTo or by the popup's
                    // delete action.
                    int position = msg.arg1;
                    if (activity instanceof ChatActivity) {
                        ((ChatActivity) activity).getListView().scrollToPosition(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
            }
        }

        // Rebuilds messages and imageUrls together, then rebinds everything; callers reach it only
        // through uiHandler code 0.
        private void loadMessageList() {
            try {
                // Copies the conversation into a fresh array, so later conversation changes stay
                // invisible until the next reload.
                messages = conversation.getAllMessages().toArray(new EMMessage[conversation.getAllMessages().size()]);
                imageUrls.clear();
                for (int i = 0; i < messages.length; i++) {
                    // The loop reads each message again through conversation.getMessage(i) rather
                    // than from the new array.
                    EMMessage message = conversation.getMessage(i);
                    EMMessage.Type type = message.getType();
                    EMMessage.Direct direct = message.direct;

                    // Received pictures are listed by thumbnail URL; sent ones by local path when
                    // that file exists, else by thumbnail path. These choices mirror the click
                    // handlers in onBindViewHolder, which look up the same strings.
                    if (type == EMMessage.Type.IMAGE) {

                        ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
                        if (direct == EMMessage.Direct.RECEIVE) {
                            imageUrls.add(imgBody.getThumbnailUrl());
                            LogUtil.logVerbose("remote image====>" + imgBody.getThumbnailUrl());
                        } else {
                            //本地的

                            if (imgBody.getLocalUrl() != null && new File(imgBody.getLocalUrl()).exists()) {

                                imageUrls.add(imgBody.getLocalUrl());

                            } else {

                                imageUrls.add(ImageUtil.getThumbPath(imgBody.getLocalUrl()));
                            }
                        }
                    } else if (type == EMMessage.Type.FILE) {
                        FileMessageBody thumbNailFileMessageBody = (FileMessageBody) message.getBody();
                        // Only files named with the .GIF suffix join the list, by local path when
                        // that file exists and by remote URL otherwise; other file messages are
                        // skipped.
                        if (thumbNailFileMessageBody.getFileName().endsWith(".GIF")){
                            if (new File(thumbNailFileMessageBody.getLocalUrl()).exists()) {

                                imageUrls.add(thumbNailFileMessageBody.getLocalUrl());

                            } else {

                                imageUrls.add(thumbNailFileMessageBody.getRemoteUrl());

                            }

                        }
                    }
                }
                // One full notifyDataSetChanged rebinds every row; any exception in the pass is
                // logged and skips the notify.
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * A ClickableSpan drawn in the paint's link color without an underline; its onClick does
     * nothing.
     */
    class NoUnderlineSpan extends ClickableSpan {

        public NoUnderlineSpan() {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // 设置文本的字体颜色，去掉下划线
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
        }
    }

    /**
     * Views of a sent encounter card, found once by id in the constructor. As an inner class it
     * holds a reference to the adapter, unlike the static holders below.
     */
    class SentCmdPairHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        SimpleDraweeView myHeaderView;
        SimpleDraweeView otherHeaderView;
        SimpleDraweeView coverView;
        TextView ageView;
        TextView heightView;
        TextView distanceView;
        ImageView statusIcon;
        TextView ackView;
        TextView deliveredView;
        ProgressBar progressBar;
        View lineView;

        public SentCmdPairHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            myHeaderView = (SimpleDraweeView) itemView.findViewById(R.id.smv_my_header);
            otherHeaderView = (SimpleDraweeView) itemView.findViewById(R.id.smv_he_header);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.smv_cover);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            heightView = (TextView) itemView.findViewById(R.id.tv_height);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
            statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            lineView = itemView.findViewById(R.id.line1);
        }
    }

    /**
     * Views of a received encounter card; it has no status or receipt views, since received rows
     * only send receipts.
     */
    class ReceivedCmdPairHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        SimpleDraweeView myHeaderView;
        SimpleDraweeView otherHeaderView;
        SimpleDraweeView coverView;
        TextView ageView;
        View lineView;
        TextView heightView;
        TextView distanceView;

        public ReceivedCmdPairHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            myHeaderView = (SimpleDraweeView) itemView.findViewById(R.id.smv_my_header);
            otherHeaderView = (SimpleDraweeView) itemView.findViewById(R.id.smv_he_header);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.smv_cover);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            lineView = itemView.findViewById(R.id.line1);
            heightView = (TextView) itemView.findViewById(R.id.tv_height);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
        }
    }

    /**
     * Views of a sent greeting card, including the ack, delivered and status views the SUCCESS and
     * FAIL cases set; its progress views are looked up but binding does not change them.
     */
    class SentCmdGreetHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        SimpleDraweeView pictureView;
        SimpleDraweeView coverView;
        TextView ageView;
        TextView heightView;
        TextView distanceView;
        TextView contentView;
        ProgressBar progressBar;
        TextView percentageView;
        ImageView statusIcon;
        TextView ackView;
        TextView deliveredView;
        View line2View;
        View line1View;

        SentCmdGreetHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.iv_send_Picture);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.smv_cover);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            heightView = (TextView) itemView.findViewById(R.id.tv_height);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            percentageView = (TextView) itemView.findViewById(R.id.percentage);
            statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);
            line2View = itemView.findViewById(R.id.line2);
            line1View = itemView.findViewById(R.id.line1);
        }
    }

    /**
     * Views of a received greeting card; binding tags progressBar with the row's position.
     */
    class ReceivedCmdGreetHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        SimpleDraweeView pictureView;
        SimpleDraweeView coverView;
        TextView ageView;
        TextView heightView;
        TextView distanceView;
        TextView contentView;
        ProgressBar progressBar;
        TextView percentageView;
        View line2View;

        ReceivedCmdGreetHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.iv_receive_Picture);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.smv_cover);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            heightView = (TextView) itemView.findViewById(R.id.tv_height);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            percentageView = (TextView) itemView.findViewById(R.id.percentage);
            line2View = itemView.findViewById(R.id.line2);
        }
    }

    /**
     * Sent file row: the file card and the GIF container share the row, and binding shows exactly
     * one of them.
     */
    static class SentFileHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        LinearLayout fileContainer;
        TextView fileNameView;
        TextView fileSizeView;
        TextView fileStateView;
        ImageView statusIcon;
        TextView ackView;
        TextView deliveredView;
        ProgressBar progressBar;
        TextView percentageView;
        LinearLayout gifContainer;
        SimpleDraweeView gifView;

        public SentFileHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            fileContainer = (LinearLayout) itemView.findViewById(R.id.ll_file_container);
            fileNameView = (TextView) itemView.findViewById(R.id.tv_file_name);
            fileSizeView = (TextView) itemView.findViewById(R.id.tv_file_size);
            fileStateView = (TextView) itemView.findViewById(R.id.tv_file_state);
            statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            percentageView = (TextView) itemView.findViewById(R.id.percentage);
            gifContainer = (LinearLayout) itemView.findViewById(R.id.fl_gif);
            gifView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_gif);
        }
    }

    /**
     * Received file row; fileStateView shows whether the file is on disk, and gifView replaces the
     * card for GIF names.
     */
    static class ReceivedFileHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        LinearLayout fileContainer;
        TextView fileNameView;
        TextView fileSizeView;
        TextView fileStateView;
        ProgressBar progressBar;
        SimpleDraweeView gifView;

        public ReceivedFileHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            fileContainer = (LinearLayout) itemView.findViewById(R.id.ll_file_container);
            fileNameView = (TextView) itemView.findViewById(R.id.tv_file_name);
            fileSizeView = (TextView) itemView.findViewById(R.id.tv_file_size);
            fileStateView = (TextView) itemView.findViewById(R.id.tv_file_state);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            gifView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_gif);
        }
    }

    /**
     * Sent video row; percentageView and statusIcon back the upload polling and the resend prompt.
     */
    static class SentVideoHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        ImageView thumbView;
        TextView sizeView;
        TextView lengthView;
        ImageView statusButton;
        ProgressBar progressBar;
        TextView percentageView;
        ImageView statusIcon;
        TextView ackView;
        TextView deliveredView;

        public SentVideoHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            thumbView = (ImageView) itemView.findViewById(R.id.chatting_content_iv);
            sizeView = (TextView) itemView.findViewById(R.id.chatting_size_iv);
            lengthView = (TextView) itemView.findViewById(R.id.chatting_length_iv);
            statusButton = (ImageView) itemView.findViewById(R.id.chatting_status_btn);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            percentageView = (TextView) itemView.findViewById(R.id.percentage);
            statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);
        }
    }

    /**
     * Received video row; it has no progress views, so download state shows only through the
     * placeholder thumbnail.
     */
    static class ReceivedVideoHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        ImageView thumbView;
        TextView sizeView;
        TextView lengthView;
        ImageView statusButton;

        public ReceivedVideoHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            thumbView = (ImageView) itemView.findViewById(R.id.chatting_content_iv);
            sizeView = (TextView) itemView.findViewById(R.id.chatting_size_iv);
            lengthView = (TextView) itemView.findViewById(R.id.chatting_length_iv);
            statusButton = (ImageView) itemView.findViewById(R.id.chatting_status_btn);
        }
    }

    /**
     * Sent voice row; statusIcon serves both as the resend icon and as the third argument of
     * VoicePlayerHolder.
     */
    static class SentVoiceHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        RelativeLayout voiceContainer;
        ImageView voiceIcon;
        TextView lengthView;
        ImageView statusIcon;
        TextView ackView;
        TextView deliveredView;
        ProgressBar progressBar;

        public SentVoiceHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            voiceContainer = (RelativeLayout) itemView.findViewById(R.id.ll_voice);
            voiceIcon = (ImageView) itemView.findViewById(R.id.iv_voice);
            lengthView = (TextView) itemView.findViewById(R.id.tv_length);
            statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_sending);
        }
    }

    /**
     * Received voice row; unreadIcon is the dot that stays until the message is listened to.
     */
    static class ReceivedVoiceHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        RelativeLayout voiceContainer;
        ImageView voiceIcon;
        TextView lengthView;
        ImageView unreadIcon;
        ProgressBar progressBar;

        public ReceivedVoiceHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            voiceContainer = (RelativeLayout) itemView.findViewById(R.id.ll_voice);
            voiceIcon = (ImageView) itemView.findViewById(R.id.iv_voice);
            lengthView = (TextView) itemView.findViewById(R.id.tv_length);
            unreadIcon = (ImageView) itemView.findViewById(R.id.iv_unread_voice);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_sending);
        }
    }

    /**
     * Sent location row with the receipt and status views; locationContainer takes both tap and
     * long press.
     */
    static class SentLocationHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        TextView addressView;
        ImageView statusIcon;
        TextView ackView;
        TextView deliveredView;
        ProgressBar progressBar;
        RelativeLayout locationContainer;

        public SentLocationHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            addressView = (TextView) itemView.findViewById(R.id.tv_location);
            statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            locationContainer = (RelativeLayout) itemView.findViewById(R.id.rel_location);
        }
    }

    /**
     * Received location row; only the address text and the tappable container are bound.
     */
    static class ReceivedLocationHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        TextView addressView;
        RelativeLayout locationContainer;

        public ReceivedLocationHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            addressView = (TextView) itemView.findViewById(R.id.tv_location);
            locationContainer = (RelativeLayout) itemView.findViewById(R.id.rel_location);
        }
    }

    /**
     * Sent picture row; pictureHeadView holds the local user's avatar, and pictureContainer is
     * resized when only a thumbnail path is available.
     */
    static class SentPictureHolder extends RecyclerView.ViewHolder {
        LinearLayout messageContainer;
        TextView timestampView;
        SimpleDraweeView pictureHeadView;
        LinearLayout pictureContainer;
        SimpleDraweeView pictureView;
        ProgressBar progressBar;
        TextView percentageView;
        ImageView statusIcon;
        TextView ackView;
        TextView deliveredView;

        public SentPictureHolder(View itemView) {
            super(itemView);
            messageContainer = (LinearLayout) itemView.findViewById(R.id.ll_sent_message);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            pictureHeadView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_picture_head);
            pictureContainer = (LinearLayout) itemView.findViewById(R.id.rl_picture);
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.iv_sendPicture);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            percentageView = (TextView) itemView.findViewById(R.id.percentage);
            statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);
        }
    }

    /**
     * Received picture row; progressBar carries the row's position as its tag.
     */
    static class ReceivedPictureHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        SimpleDraweeView pictureView;
        ProgressBar progressBar;
        TextView percentageView;

        public ReceivedPictureHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.iv_receive_Picture);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            percentageView = (TextView) itemView.findViewById(R.id.percentage);
        }
    }

    static class EmptyHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        TextView textView;

        protected EmptyHolder() {
            super(null);
        }
    }

    /**
     * Holder for sent voice and video call notices, codes 12 and 14.
     */
    static class SentCallHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        TextView contentView;
        ImageView statusIcon;
        TextView ackView;

        public SentCallHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            contentView = (TextView) itemView.findViewById(R.id.tv_chatcontent);
            statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
        }
    }

    /**
     * Holder for received voice and video call notices, codes 13 and 15.
     */
    static class ReceivedCallHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        TextView contentView;

        public ReceivedCallHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            contentView = (TextView) itemView.findViewById(R.id.tv_chatcontent);
        }
    }

    /**
     * Sent text row, also used for sent special messages, code 16.
     */
    static class SentTextHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        TextView contentView;
        ImageView statusIcon;
        TextView ackView;
        TextView deliveredView;
        ProgressBar progressBar;

        public SentTextHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            contentView = (TextView) itemView.findViewById(R.id.tv_chatcontent);
            statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_sending);
        }
    }

    /**
     * Received text row, also used for received special messages, code 17; messageContainer takes
     * the extra top padding of the first row.
     */
    static class ReceivedTextHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        TextView contentView;
        RelativeLayout receivedPictureRow;
        LinearLayout messageContainer;

        public ReceivedTextHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            contentView = (TextView) itemView.findViewById(R.id.tv_chatcontent);
            receivedPictureRow = (RelativeLayout) itemView.findViewById(R.id.row_recv_pic);
            messageContainer = (LinearLayout) itemView.findViewById(R.id.ll_received_message);
        }
    }

    /**
     * Keeps the coordinates and address read at bind time and opens the map screen with them.
     */
    class LocationClickListener implements View.OnClickListener {
        LatLng location;
        String address;

        public LocationClickListener(LatLng location, String address) {
            this.location = location;
            this.address = address;
        }

        @Override
        public void onClick(View v) {
            // The map screen gets latitude, longitude and address as separate extras, plus the
            // open_from_chat_histore flag set to true.
            Intent intent = new Intent(context, BaiduMapActivity.class);
            intent.putExtra("latitude", location.latitude);
            intent.putExtra("longitude", location.longitude);
            intent.putExtra("address", address);
            intent.putExtra("open_from_chat_histore", true);
            activity.startActivity(intent);
        }
    }
}
