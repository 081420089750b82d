/*
 * Shares one post, given as title, link, post id, text and an optional image, to Weibo, QQ, QZone,
 * WeChat friends or WeChat Moments through ShareSDK, then reports a confirmed share to the server.
 * Callers set the fields, then call a share method. That method validates the fields with
 * isParamsInvalid and builds the platform's ShareParams on a new thread after normalizeTexts cuts
 * the texts. The shared listener turns error, success and cancel into handler messages 0, 1 and 2,
 * and message 3 marks missing image data. The handler shows toasts, posts bus events, deletes a
 * cached image and, on success, calls AppApi.
 */
package com.mirovel.forum.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.AppApi;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.event.webview.ShareFailedEvent;
import com.mirovel.forum.event.webview.ShareSuccessEvent;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.HashMap;

/**
 * 分享工具类，可直接调用的方法有：
 * shareToWeibo(); shareToQQ(); shareToQZone(); shareToWechat(); shareToWechatMoments();
 * 标题、链接和帖子id不能为空
 */
public class ShareHelper {

    /**
     * Used for toasts and resources both from the background share threads and from the handler.
     */
    private Context context;
    private String tid;
    private String title;
    private String link;
    private String content;
    private String imageUrl; // 图片的网络url或本地路径
    /**
     * Image source when imageUrl is not an http address. The Weibo, QQ and QZone paths save it to
     * a file, while the WeChat paths send it directly as image data.
     */
    private Bitmap bitmap;
    // 分享方式，为1时朋友圈的标题使用分享内容
    private int shareMode = 0;

    /**
     * Sends the success report to the server once a platform confirms the share.
     */
    private AppApi<SimpleReplyEntity> replyRequest;

    /**
     * Emoji codes are stripped from the content. If the result is empty, the content becomes "来自"
     * followed by the app name, so a post with no text still shares a line of text.
     */
    public ShareHelper(Context context, String tid, String title, String link, String content, String imgUrl, int shareMode) {
        this.context = context;

        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = RichTextUtils.stripEmojiCodes(content);
        if (StringUtils.isEmpty(this.content)) {
            this.content = "来自" + DensityUtil.getString(R.string.app_name);
        }
        LogUtil.logVerbose("share content===>" + this.content);
        this.imageUrl = imgUrl;
        this.shareMode = shareMode;
        replyRequest = new AppApi<SimpleReplyEntity>();
    }

    public ShareHelper(Context context) {
        // Every text field starts as null here, so setTitle, setLink and setTid must
        // all be called before any share method, or isParamsInvalid throws a NullPointerException
        // on trim.
        this(context, null, null, null, null, null, 0);
    }

    /**
     * 判断分享参数是否合法
     *
     * @return true表示无效，false表示有效
     */
    private boolean isParamsInvalid() {

        LogUtil.logDebug("shareFailure", "mTitle: " + title + "\nmContent: " + content + "\nmLink: " + link + "\nmTid: " + tid + "\nmImageUri: " + imageUrl);

        // Title, link and tid are dereferenced without null checks, so a null in any of
        // them throws here instead of returning true. A null imageUrl is treated as empty.
        if (StringUtils.isEmpty(title.trim()) || StringUtils.isEmpty(link.trim()) || StringUtils.isEmpty(tid.trim()))
            return true;
        else {
            // A null image is turned into "" here. That later makes the WeChat paths fall back to
            // the launcher icon and makes the other paths try to save the Bitmap to a file.
            if (imageUrl == null)
                imageUrl = "";
            if (StringUtils.isEmpty(imageUrl.trim()))
                LogUtil.logDebug("shareFailure", "mImageUrl is empty");
                // 不是网络图片时，只能用Bitmap进行分享
            else if (!imageUrl.startsWith("http") && !imageUrl.startsWith("https") && bitmap == null) {
                // Reached for any non-empty imageUrl that does not start with http while no Bitmap
                // is set. For example, "/storage/a.jpg" with a null bitmap returns true, so even a
                // local file path needs a Bitmap to pass.
                return true;
            }
        }

        // Blank content is replaced by two spaces. Content is trimmed without a null check, so it
        // must be non-null when a share method is called.
        if (StringUtils.isEmpty(content.trim()))
            content = "  ";

        return false;
    }

    /**
     * 是否为本地的图片
     *
     * @param url 图片的url
     * @return 是否为本地路径
     */
    private boolean isLocalImagePath(String url) {
        return !StringUtils.isEmpty(url) && (url.startsWith("/storage/") || url.startsWith("file://"));
    }

    /**
     * 分享到微博
     */
    @SuppressWarnings("deprecation")
    public void shareToWeibo() {
        // Validation runs on the calling thread, so the failure toast appears at once. Only the
        // platform work moves to a new thread.
        if (isParamsInvalid()) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        } else {
            showLaunchingToast();
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    normalizeTexts();
                    // Weibo gets one text made by joining the title and link with no separator.
                    // The content is not sent.
                    sp.setText(title + link);
                    // Any value starting with http, https included, is passed as a remote URL.
                    // Anything else must become a local file path.
                    if (imageUrl.startsWith("http")) {
                        sp.setImageUrl(imageUrl);
                        LogUtil.logDebug("share2Weibo==>", "没有设置分享图片的url");
                    } else {
                        LogUtil.logDebug("share2Weibo==>", "before save bitmap path: " + imageUrl);
                        if (!isLocalImagePath(imageUrl)) { // 不是本地路径
                            // The file name is the current time in milliseconds. The returned path
                            // replaces imageUrl, so the handler later passes this file to
                            // deleteCachedFile.
                            imageUrl = DensityUtil.saveBitmap("" + System.currentTimeMillis(), bitmap);
                            LogUtil.logDebug("share2Weibo==>", "save bitmap path: " + imageUrl);
                            if (StringUtils.isEmpty(imageUrl)) {
                                // An empty saved path ends the thread with message 3, and the
                                // platform is never called.
                                handler.sendEmptyMessage(3);
                                return;
                            }
                        }
                        sp.setImagePath(imageUrl);
                        LogUtil.logDebug("share2Weibo==>", "设置了分享回调url图片");
                    }
                    LogUtil.logDebug("share2Weibo", "mContent: " + sp.getText() + "\nmImageUrl: " + sp.getImageUrl());
                    Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                    // Every platform uses the one listener, which maps the platform name to a site
                    // code for the server report.
                    sinaWeibo.setPlatformActionListener(platformListener);
                    sinaWeibo.share(sp);
                }
            };
            // The share work runs off the calling thread, and results come back only as messages
            // to the handler.
            new Thread(task).start();
        }
    }

    /**
     * 分享到QQ
     */
    public void shareToQQ() {
        if (isParamsInvalid()) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        } else {
            showLaunchingToast();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    normalizeTexts();
                    sp.setTitle("" + title);
                    sp.setTitleUrl("" + link);
                    sp.setText("" + content);
                    if (imageUrl.startsWith("http")) {
                        sp.setImageUrl(imageUrl);
                        LogUtil.logDebug("share2QQ==>", "没有设置分享图片的url===>mImageUrl: " + imageUrl);
                    } else {
                        LogUtil.logDebug("share2QQ==>", "before save bitmap path: " + imageUrl);
                        if (!isLocalImagePath(imageUrl)) { // 不是本地路径
                            imageUrl = DensityUtil.saveBitmap("" + System.currentTimeMillis(), bitmap);
                            LogUtil.logDebug("share2QQ==>", "save bitmap path: " + imageUrl);
                            if (StringUtils.isEmpty(imageUrl)) {
                                handler.sendEmptyMessage(3);
                                return;
                            }
                        }
                        sp.setImagePath(imageUrl);
                        LogUtil.logDebug("share2QQ==>", "设置了分享回调url图片===>mImagePath; " + imageUrl);
                    }

                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    qq.setPlatformActionListener(platformListener);
                    LogUtil.logDebug("share2QQ", "mTitle: " + sp.getTitle() + "\nmContent: " + sp.getText()
                            + "\nmLink: " + sp.getTitleUrl() + "\nmImage_Url: " + sp.getImageUrl() +
                            "\nmImage_Path: " + sp.getImagePath());
                    qq.share(sp);
                }
            }).start();
        }
    }

    /**
     * 分享到QQ空间
     */
    public void shareToQZone() {
        if (isParamsInvalid()) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        } else {
            showLaunchingToast();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    normalizeTexts();
                    sp.setTitle(title);
                    sp.setTitleUrl(link);
                    // QZone's text joins content and link, while the title and its link are set
                    // separately.
                    sp.setText(content + link);
                    if (imageUrl.startsWith("http")) {
                        sp.setImageUrl(imageUrl);
                        LogUtil.logDebug("share2QZone==>", "没有设置分享图片的url===>mImageUrl: " + imageUrl);
                    } else {
                        LogUtil.logDebug("share2QZone==>", "before save bitmap path: " + imageUrl);
                        if (!isLocalImagePath(imageUrl)) { // 不是本地路径
                            imageUrl = DensityUtil.saveBitmap("" + System.currentTimeMillis(), bitmap);
                            LogUtil.logDebug("share2QZone==>", "save bitmap path: " + imageUrl);
                            if (StringUtils.isEmpty(imageUrl)) {
                                handler.sendEmptyMessage(3);
                                return;
                            }
                        }
                        sp.setImagePath(imageUrl);
                        LogUtil.logDebug("share2QZone==>", "设置了分享回调url图片");
                    }
                    // The site name comes from the app_name resource and the site URL from
                    // ApiUrls.siteUrl.
                    sp.setSite(context.getResources().getString(R.string.app_name));
                    sp.setSiteUrl("" + ApiUrls.siteUrl);

                    LogUtil.logDebug("share2Qzone", "mTitle: " + sp.getTitle() + "\nmContent: " + sp.getText()
                            + "\nmLink: " + sp.getUrl() + "\nmTitle: " + sp.getTitle() + "\nmImageUrl: " + sp.getImageUrl());
                    Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                    qzone.setPlatformActionListener(platformListener);
                    qzone.share(sp);
                }
            }).start();
        }
    }

    /**
     * 分享到微信好友
     */
    public void shareToWechat() {
        if (isParamsInvalid()) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        } else {
            showLaunchingToast();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    normalizeTexts();
                    sp.setText(content);
                    sp.setUrl(link);
                    sp.setTitle(title);
                    if (imageUrl.startsWith("http")) {
                        sp.setImageUrl(imageUrl);
                        LogUtil.logDebug("share2Wechat==>", "没有设置分享图片的url");
                    } else {
                        // WeChat never uses a file path: a non-http image is sent as Bitmap data,
                        // and the launcher icon is decoded when no Bitmap is set. That fallback is
                        // reached with an empty imageUrl, because isParamsInvalid rejects other
                        // non-http values that have no Bitmap.
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                        }
                        // decodeResource returns null when the resource cannot be decoded, and
                        // that case is reported as message 3.
                        if (bitmap == null) {
                            handler.sendEmptyMessage(3);
                            return;
                        }
                        sp.setImageData(bitmap);
                        LogUtil.logDebug("share2Wechat==>", "设置了分享回调url图片");
                    }
                    sp.setShareType(4);
                    LogUtil.logDebug("share2Wechat", "mContent: " + sp.getText() + "\nmLink: "
                            + sp.getUrl() + "\nmTitle: " + sp.getTitle() + "\nmImageUrl: " + sp.getImageUrl());
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    wechat.setPlatformActionListener(platformListener);
                    LogUtil.logDebug("share2Wechat==>", "设置了分享回调url图片");
                    wechat.share(sp);
                }
            }).start();
        }
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareToWechatMoments() {
        if (isParamsInvalid()) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        } else {
            showLaunchingToast();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    normalizeTexts();

                    // With shareMode 1, the content fills the title slot, so content "Nice view"
                    // becomes the title. Any other value keeps the post title. Both have already
                    // been cut to 50 characters by normalizeTexts.
                    if (shareMode == 1)
                        sp.setTitle(content);
                    else
                        sp.setTitle(title);

                    sp.setText(content);
                    sp.setUrl(link);
                    if (imageUrl.startsWith("http")) {
                        sp.setImageUrl(imageUrl);
                        LogUtil.logDebug("share2WechatMoment==>", "没有设置分享图片的url");
                    } else {
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                        }
                        if (bitmap == null) {
                            handler.sendEmptyMessage(3);
                            return;
                        }
                        sp.setImageData(bitmap);
                        LogUtil.logDebug("share2WechatMoment==>", "设置了分享回调url图片");
                    }

                    sp.setShareType(4);
                    LogUtil.logDebug("share2WechatMoment", "mTitle: " + sp.getTitle() + "\nmContent: " + sp.getText() + "\nmLink: " + sp.getUrl() + "\nmTitle: " + sp.getTitle() + "\nmImageUrl: " + sp.getImageUrl());
                    Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                    wechatMoments.setPlatformActionListener(platformListener);
                    LogUtil.logDebug("share2WechatMoments==>", "设置了分享回调url图片");
                    wechatMoments.share(sp);
                }
            }).start();
        }
    }

    /**
     * 规范化Text，截取字符串
     */
    private void normalizeTexts() {
        // Runs on each share thread and overwrites the fields, so a second share from the same
        // helper starts from the already cut texts. A title of 80 characters keeps its first 50.
        // An empty title becomes AppConfig.defaultTitle, and empty content becomes "".
        if (!StringUtils.isEmpty(title)) {
            if (title.length() > 50)
                title = title.substring(0, 50);
        } else
            title = "" + AppConfig.defaultTitle;
        if (!StringUtils.isEmpty(content)) {
            if (content.length() > 50)
                content = content.substring(0, 50);
        } else
            content = "";
    }

    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs the
     * ShareHelper. That thread must have one, and the toasts and bus posts below run on it.
     * Message codes: 0 is a platform error, 1 is success with arg1 as the site code, 2 is cancel
     * and 3 is missing image data.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs before every outcome, using imageUrl as the share thread left it. A Bitmap
            // saved for Weibo, QQ or QZone is therefore removed once the result is known, if its
            // path carries the cache marker.
            deleteCachedFile(imageUrl);
            switch (msg.what) {
                case 0:
                    Toast.makeText(context, context.getString(R.string.share_failure), Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new ShareFailedEvent("分享失败"));
                    break;
                case 1:
                    LogUtil.logDebug("SHARE_SUCCESS", "分享成功了");
                    // The site code set by platformListener: 1 Moments, 2 WeChat friends, 3 Weibo,
                    // 4 QQ, 5 QZone.
                    int shareSite = msg.arg1;

                    int share_mode_success = shareMode;
                    String share_tid = tid;
                    String share_link = StringUtils.isEmpty(link) ? "" : link;

                    // The bus event goes out before the server call, so listeners learn of the
                    // success even if the report later fails.
                    MyApplication.getBus().post(new ShareSuccessEvent(shareSite));

                    // Reports the post id, site code, share mode and link to the server. A failed
                    // request is only logged, and the user sees no error for it.
                    replyRequest.shareContent(share_tid, shareSite, share_mode_success, share_link, new ResultCallback2<SimpleReplyEntity>() {

                        @Override
                        public void onSuccess(SimpleReplyEntity response) {
                            handleReply(response);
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
                            LogUtil.logDebug("share_request_error", "callback_faild");
                        }

                        public void handleReply(SimpleReplyEntity data) {
                            super.onSuccess(data);
                            // The success toast appears only when getHasaffair() returns 0. The
                            // log then records whether the server answered with ret 0.
                            if (MyApplication.getInstance().getHasaffair() == 0) {
                                Toast.makeText(context, context.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                            }
                            if (data.getRet() == 0) {
                                LogUtil.logDebug("share_request_success", "callback_success");
                            } else {
                                LogUtil.logDebug("share_request_error", "callback_faild: " + data.getText());
                            }
                        }

                    });

                    break;
                case 2:
                    Toast.makeText(context, context.getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new ShareFailedEvent("取消分享"));
                    break;
                case 3:
                    String string = context.getString(R.string.share_failure_data_null);
                    Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new ShareFailedEvent(string));
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which adds nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * 删除生成的分享图片
     *
     * @param path 文件的路径
     */
    private void deleteCachedFile(String path) {
        // Only paths containing AppConfig.cacheMarker are deleted, so a caller's own local image
        // stays in place unless its path holds the marker. Delete errors are printed and otherwise
        // ignored.
        if (!StringUtils.isEmpty(path) && path.contains(AppConfig.cacheMarker)) {
            try {
                File file = new File(path);
                if (file.exists())
                    file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showLaunchingToast() {
        Toast.makeText(context, context.getString(R.string.share_launch), Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置帖子的id
     *
     * @param tid 帖子的id
     */
    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * 设置分享的标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置分享点击后前往的链接
     *
     * @param mLink 跳转的链接
     */
    public void setLink(String mLink) {
        this.link = mLink;
    }

    /**
     * 设置分享的内容
     *
     * @param mContent 内容
     */
    public void setContent(String mContent) {
        this.content = mContent;
    }

    /**
     * 设置分享的图片url
     *
     * @param imageUrl 图片的url
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 设置分享方式
     *
     * @param shareMode 分享方式
     */
    public void setShareMode(int shareMode) {
        this.shareMode = shareMode;
    }

    /**
     * 设置分享的图片的Bitmap
     *
     * @param mBitmap Bitmap
     */
    public void setBitmap(Bitmap mBitmap) {
        this.bitmap = mBitmap;
    }

    /**
     * ShareSDK calls these methods. Each one only builds a Message and hands it to the handler,
     * which does the UI work on its own thread.
     */
    private PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            LogUtil.logDebug("share", "分享成功");
            Message msg = new Message();
            msg.what = 1;
            // arg1 为分享到的平台
            String showStr = platform.getName();
            // Names are compared with each platform class's NAME. An unmatched name leaves arg1 at
            // the Message default of 0, which is then sent to the server as the site code.
            if (showStr.equals(QQ.NAME)) {
                msg.arg1 = 4;
            } else if (showStr.equals(QZone.NAME)) {
                msg.arg1 = 5;
            } else if (showStr.equals(Wechat.NAME)) {
                msg.arg1 = 2;
            } else if (showStr.equals(WechatMoments.NAME)) {
                msg.arg1 = 1;
            } else if (showStr.equals(SinaWeibo.NAME)) {
                msg.arg1 = 3;
            }
            handler.sendMessage(msg);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            LogUtil.logDebug("share-error", "分享失败: " + throwable.getMessage());
            throwable.printStackTrace();
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            LogUtil.logDebug("share", "取消分享");
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    };
}
