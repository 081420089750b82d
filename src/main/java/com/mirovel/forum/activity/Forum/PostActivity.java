/*
 * Shows one forum thread inside a WebView and keeps a native toolbar and bottom bar (like,
 * collect, reply count, page label) in step with it. The thread id comes from a view intent, from
 * extras or from a restored scene, and only a non-empty id leads to the views and WebView being
 * set up. loadBaseSettings fetches tokens when they are missing and then calls loadPostData, which
 * sends the paging, sort and filter fields and loads the returned HTML plus params into the page.
 * Page scripts reach back through event-bus events, and most handlers act only when the event's
 * scene key equals this instance's sceneKey. Changing a paging field and calling loadBaseSettings
 * again is how every reload happens.
 */
package com.mirovel.forum.activity.Forum;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.api.ThreadApi;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.activity.Forum.adapter.ForumPagerAdapter;
import com.mirovel.forum.activity.Forum.adapter.PostAlbumAdapter;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.Pai.RewardActivity;
import com.mirovel.forum.activity.ReportActivity;
import com.mirovel.forum.activity.photo.PhotoActivity;
import com.mirovel.forum.activity.video.RecordVideoActivity;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.emoji.model.EmojiItem;
import com.mirovel.forum.event.Category;
import com.mirovel.forum.event.Margin;
import com.mirovel.forum.event.webview.AddressSelectEvent;
import com.mirovel.forum.event.webview.JsCallbackEvent2;
import com.mirovel.forum.event.webview.MenuEvent;
import com.mirovel.forum.event.webview.OutOpenEvent;
import com.mirovel.forum.event.webview.RefreshEvent;
import com.mirovel.forum.event.webview.SharableEvent;
import com.mirovel.forum.event.webview.ShareFailedEvent;
import com.mirovel.forum.event.webview.ShareInfoEvent;
import com.mirovel.forum.event.webview.ShareSuccessEvent;
import com.mirovel.forum.event.webview.TitleChangeEvent;
import com.mirovel.forum.media.PageInfo;
import com.mirovel.forum.event.post.CallbackEvent;
import com.mirovel.forum.event.post.CloseEvent;
import com.mirovel.forum.event.post.CodeEvent;
import com.mirovel.forum.event.post.KeyValueEvent;
import com.mirovel.forum.event.post.PostPublishedEvent;
import com.mirovel.forum.event.post.ProgressEvent;
import com.mirovel.forum.event.post.ResultEvent;
import com.mirovel.forum.event.post.ScriptCallbackEvent;
import com.mirovel.forum.event.post.ShareEvent;
import com.mirovel.forum.event.post.TotalPageEvent;
import com.mirovel.forum.event.post.WriteCommentEvent;
import com.mirovel.forum.pai.ReplyState;
import com.mirovel.forum.event.reward.RewardClickEvent;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.ViewHistoryItemEntity;
import com.mirovel.forum.entity.forum.ForumShareEntity;
import com.mirovel.forum.entity.forum.ForumViewStateEntity;
import com.mirovel.forum.entity.forum.PostStringEntity;
import com.mirovel.forum.entity.home.BaseSettingEntity;
import com.mirovel.forum.entity.reward.RewardDataEntity;
import com.mirovel.forum.js.CookieUtil;
import com.mirovel.forum.js.InjectedWapChromeClient;
import com.mirovel.forum.js.JsCallback;
import com.mirovel.forum.js.JsWapCallback;
import com.mirovel.forum.js.QfWapH5JsScope;
import com.mirovel.forum.js.QfWapJsScope;
import com.mirovel.forum.scanner.bitmap.BitmapLoader;
import com.mirovel.forum.service.LocalDataStore;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.DrawableTintUtil;
import com.mirovel.forum.util.ImageUtils;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.ShareHelper;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.WebSettingsUtils;
import com.mirovel.forum.wedgit.share.ForumShareDialog;
import com.mirovel.forum.wedgit.dialog.JumpPageDialog;
import com.mirovel.forum.wedgit.dialog.PagePickerPopup;
import com.mirovel.forum.wedgit.dialog.PhotoDialog;
import com.mirovel.forum.wedgit.dialog.RewardDialog;
import com.mirovel.forum.wedgit.dialog.SaveImageDialog;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.qianfan.DisplayRules;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 帖子内容页面
 */
public class PostActivity extends BaseActivity implements SceneRestorable {

    private JumpPageDialog jumpPageDialog;//跳页弹窗
    private ForumShareDialog shareDialog;//分享弹窗
    private ForumShareEntity shareEntity;//分享实体

    /**
     * Pull-to-refresh container around the WebView; checkCanDoRefresh in initPageViews allows a
     * pull only when the page is scrolled to the top, and both onPageFinished and
     * onProgressChanged end the refresh animation.
     */
    @BindView(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout rotate_header_web_view_frame;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rlCollect)
    RelativeLayout rlCollect;
    @BindView(R.id.tvPage)
    TextView tvPage;
    @BindView(R.id.cover)
    View cover;
    /**
     * Set only by ShareInfoEvent. ShareSuccessEvent and ShareFailedEvent return early while it is
     * null, and the default branch of the platform switch in the web ShareEvent handler reports an
     * unknown platform through it.
     */
    private JsWapCallback shareCallback;//分享回调
    /**
     * Replaced on every JsCallbackEvent2: it holds that event's callback when the tag matches
     * sceneKey and is cleared otherwise. AddressSelectEvent and ReplyState use it and do nothing
     * while it is null.
     */
    private JsWapCallback jsCallback;//JS回调

    @BindView(R.id.rel_root)
    LinearLayout rel_root;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.linBottom)
    LinearLayout linBottom;
    @BindView(R.id.rl_forum_detail_like)
    RelativeLayout rl_forum_detail_like;
    @BindView(R.id.post_comment)
    RelativeLayout post_comment;
    @BindView(R.id.icon_share)
    RelativeLayout icon_share;
    @BindView(R.id.post_share)
    RelativeLayout post_share;
    @BindView(R.id.post_zan_num)
    TextView post_zan_num;

    @BindView(R.id.tv_reply_num)
    TextView tv_reply_num;
    @BindView(R.id.imv_comment)
    ImageView imvComment;
    @BindView(R.id.imv_like)
    ImageView imvLike;
    @BindView(R.id.imv_collect)
    ImageView imvCollect;

    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    /**
     * Not bound by ButterKnife; initPageViews assigns it with findViewById, so it stays null when
     * no thread id was found. The lifecycle methods check for null before touching it.
     */
    WebView webView;

    /**
     * Sends follow and unfollow requests for the thread author in the CallbackEvent handler.
     */
    private UserApi3<SimpleReplyEntity> followLoader = new UserApi3<>();
    /**
     * Used for both the like request in requestLikePost and the collect toggle in toggleCollect.
     */
    private ForumPostApi<SimpleReplyEntity> favorLoader = new ForumPostApi<>();
    /**
     * Set from the "toComment" extra or by the comment button. handlePostData clears it in place
     * of updating the reply badge, and onPageFinished clears it after scheduling
     * client_view_reply.
     */
    private boolean toComment = false;//跳转到评论
    /**
     * Created lazily the first time loadBaseSettings finds the tokens or allowed domains missing,
     * then reused for retries.
     */
    private TabApi<BaseSettingEntity> settingLoader;
    /**
     * Shared by the collect and follow requests. Callers set the message before the request,
     * onBefore shows the dialog and onAfter dismisses it.
     */
    private ProgressDialog pdialog;//弹出框

    /**
     * Pid of the reply being answered, stored by the ShareEvent handler. The PostPublishedEvent
     * handler passes it to the page only while commentPending is true, and passes "0" otherwise.
     */
    private String replyTargetId = "";
    //评论
    private String commentText;
    /**
     * True means the next published comment answers replyTargetId. The write-comment button and
     * WriteCommentEvent set it false so the page receives "0", and ShareEvent sets it true again.
     */
    private boolean commentPending = true;

    private RewardDialog rewardDialog;

    /**
     * Also overwritten by ShareInfoEvent, so reply and share screens opened later get the title
     * supplied by the page.
     */
    private String threadTitle;//帖子标题

    /**
     * Like state from the server: 1 disables the like button and shows the tinted icon, 0 enables
     * it, and any other value leaves the button as it was.
     */
    private int isPing;
    private int authorId;
    /**
     * Stays 0 until a successful load whose tid matches. Share, write comment, like and reply
     * actions all treat 0 as "still loading" and only show a toast.
     */
    private int forumId;
    /**
     * 1 means the user has collected the thread. The collect button, the share dialog callback and
     * toggleCollect all read or flip it.
     */
    private int collectState;
    private String shareLink;
    private String shareImage;
    private String shareContent;
    /**
     * Kept as text. handlePostData and PostPublishedEvent parse it with Integer.parseInt to
     * compute the page count, so it must hold digits once a load has succeeded.
     */
    private String replyCount;
    private String pendingText = "";
    private boolean hasPendingAction = false;
    /**
     * When true, leaving by back press or the finish button starts MainTabActivity in a new task
     * before finishing, so the user does not drop out of the app.
     */
    private boolean isRootTask = false;
    /**
     * Makes loadPostData show the full loading view only on the first fetch; later reloads rely on
     * the pull-to-refresh header and the progress bar.
     */
    private boolean firstLoad = true;
    private PagePickerPopup pagePopup;
    /**
     * Lets onPageFinished apply the saved scroll offset exactly once; it is set false after the
     * first restore.
     */
    private boolean scrollToSaved = true;
    /**
     * False from onPageStarted until onPageFinished, mirroring the enabled state of the share
     * icon.
     */
    private boolean pageFinished = false;
    @BindView(R.id.imgWriteComment)
    ImageView imgWriteComment;
    //排序规则
    private int sortType = 0;
    private int sortOrder = 2;
    private int filterMode = 0;

    //设置网页显示参数
    private int currentPage = 1;//当前页
    /**
     * Derived from the reply count at 10 replies per page, or set by TotalPageEvent. The jump
     * dialog rejects pages above it.
     */
    private int totalPages = 1;//总页数
    /**
     * Floor position taken from the "point" extra and sent unchanged with each fetch.
     */
    private int point = 0;//楼层定位
    /**
     * Deletion permission from the params, passed into the share entity when it is first built.
     */
    private int canDelete;

    private PhotoDialog photoDialog;
    /**
     * The photo dialog's dismiss listener cancels the pending file callback only while this is
     * true. Each dialog button sets it false first, so dismissing after a choice does not deliver
     * a second, empty answer.
     */
    private boolean needToSetNull = true;
    /**
     * Pending result for the page's file input. onShowFileChooser stores it and it is answered
     * exactly once: by cancel, by dismiss or by onActivityResult, each of which clears it.
     */
    private ValueCallback<Uri[]> fileCallback;

    /**
     * Current time in milliseconds followed by the thread id; for example 5000 and "42" give
     * "500042". Events carrying another key belong to a different PostActivity instance and are
     * ignored.
     */
    private String sceneKey;

    /**
     * True when the like came from the page through ScriptCallbackEvent, so the result is returned
     * through that JS callback. The native like button sets it false, and then the result is
     * pushed with client_ping_thread.
     */
    private boolean likeClicked = false;

    /**
     * Stored by ReplyState at step 3. The PageInfo handler acts only when its order id equals
     * rewardId, and then uses rewardAmount and rewardRemark.
     */
    private int rewardId;
    private float rewardAmount;
    private String rewardRemark;

    private ForumPagerAdapter pagerAdapter;

    private StaggeredGridLayoutManager layoutManager;
    private PostAlbumAdapter albumAdapter;

    /**
     * Request code whose result makes onActivityResult refresh the album adapter from the
     * application's selected-image list, the same as request code 720.
     */
    public static final int REQUEST_CODE_PHOTO = 520;

    private SaveImageDialog imageDialog;

    @Override
    protected void initWindow() {
        // Runs before the content view is set: a translucent pixel format, no title bar, and
        // hardware acceleration on API 11 and above, where the WebView is expected to render
        // video.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

    }

    private String postId = null;
    private String replyId = "0";
    ImageView likeImage;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Binds the views first so that every @BindView field is ready before initPageViews uses
        // it.
        setContentView(R.layout.activity_post);
        ButterKnife.bind(this);

        rewardDialog = new RewardDialog();

        imageDialog = new SaveImageDialog(context);

        // Deep-link entry: the thread id is read from the "tid" query parameter, and whether this
        // activity is the task root decides isRootTask.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            //处理自定义intent链接
            Uri data = getIntent().getData();
            if (data != null) {
                try {
                    if (isTaskRoot()) {
                        isRootTask = true;
                    } else {
                        isRootTask = false;
                    }
                    // Concatenating with "" turns a missing parameter into the text "null" instead
                    // of a null reference, so the emptiness check below lets it through.
                    postId = data.getQueryParameter("tid") + "";
                } catch (Exception e) {
                    e.printStackTrace();
                    postId = "";
                }
            }
        } else {
            try {
                // Normal entry: thread id, reply id, target page, floor and toComment come from
                // the extras. A missing extras bundle throws and is caught, which leaves the field
                // defaults in place.
                postId = getIntent().getExtras().getString("tid", "") + "";
                //回复
                replyId = getIntent().getExtras().getString("reply_id", "0") + "";
                currentPage = getIntent().getExtras().getInt("target_page", 1);
                point = getIntent().getExtras().getInt("point", 0);
                toComment = getIntent().getExtras().getBoolean("toComment", false);
                LogUtil.logDebug("reply_id", replyId + "");

                LogUtil.logDebug("reply_id", "reply_id==>" + replyId);
                isRootTask = getIntent().getBooleanExtra("isGoToMain", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isRootTask) {
        }
        // Without a thread id nothing else is set up: webView stays null and the activity is never
        // registered on the bus. sceneKey must be built before initPageViews because the handlers
        // registered there compare against it.
        if (!StringUtils.isEmpty(postId)) {
            sceneKey = System.currentTimeMillis() + postId;
            initPageViews();
            initWebView();
        }
    }

    /**
     * Built lazily by onShowFileChooser. Camera and album start activities whose results come back
     * through onActivityResult as request codes 3 and 2.
     */
    private void initPhotoDialog() {
        photoDialog = new PhotoDialog(context);
        photoDialog.setListener(new PhotoDialog.PhotoSelectListener() {
            @Override
            public void onCameraClick(View view) {
                // Clears needToSetNull before dismissing so the dismiss listener does not cancel
                // the callback that onActivityResult is about to answer.
                needToSetNull = false;
                Intent intent = new Intent(PostActivity.this, RecordVideoActivity.class);
                intent.putExtra("is_record_video", false);
                intent.putExtra("type_webview", 1);
                startActivityForResult(intent, 3);

                photoDialog.dismiss();
            }

            @Override
            public void onAlbumClick(View view) {
                needToSetNull = false;
                // Asks for a single image (PHOTO_NUM 1) without the take-photo tile;
                // onActivityResult reads index 0 of the global selection under request code 2.
                Intent intent = new Intent(PostActivity.this, PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 1);
                startActivityForResult(intent, 2);

                photoDialog.dismiss();
            }

            @Override
            public void onCancelClick(View view) {
                // Answers the page with null so the file input can be used again, then dismisses;
                // the listener skips its own answer because fileCallback is already null.
                needToSetNull = false;
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
                photoDialog.dismiss();
            }
        });
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Covers back presses and outside touches, where no button ran: needToSetNull is still
            // true, so the page receives null.
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + needToSetNull);
                if (fileCallback != null && needToSetNull) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
            }
        });
    }

    /**
     * Requires initPageViews to have assigned webView. It sets the tag, cookies, user agent and
     * settings, installs the clients and long-press handler, then starts loading through
     * loadBaseSettings.
     */
    private void initWebView() {

        // Tags the view with sceneKey, the same value the event handlers compare against.
        webView.setTag(sceneKey);

        // Copies the forum cookies for the site domain, with a leading dot so subdomains share
        // them, before any request is made.
        CookieUtil.syncBBSCookie(this, "." + DensityUtil.getString(R.string.site_domain), webView);
        WebSettings webSettings = webView.getSettings();

        LogUtil.logDebug("", webSettings.getUserAgentString() + "");
        LogUtil.logDebug("", AppConfig.WEB_USER_AGENT + "");
        // Appends the app's own agent string to the default one rather than replacing it, so pages
        // still see the normal browser agent.
        String ua = webSettings.getUserAgentString() + ";" + AppConfig.WEB_USER_AGENT;
        webSettings.setUserAgentString(ua);

        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        WebSettingsUtils.applyTextZoom(webSettings);
        webSettings.setAllowFileAccess(true);

        // 使得适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 可以缩放
        webSettings.setSupportZoom(true);

        // 显示放大按钮
        webSettings.setBuiltInZoomControls(true);

        // 调整图片至适合webview的大小
        webSettings.setUseWideViewPort(true);

        webSettings.setSupportMultipleWindows(false);

        // 缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);

        // -----------缓存-----------
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 支持DOM存储
        webSettings.setDomStorageEnabled(true);
        // 定位
        webSettings.setGeolocationEnabled(true);
        // 设置缓存大小
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        //开启高速模式
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        Bundle bundle = new Bundle();

        // Needed because showShareDialog and the web share handler take webView.getDrawingCache()
        // as the share image.
        webView.getView().setDrawingCacheEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
                super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
            }

            @Override
            public void onDetectedBlankScreen(String s, int i) {
                super.onDetectedBlankScreen(s, i);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                CookieUtil.syncBBSCookie(PostActivity.this, s + "", PostActivity.this.webView);
                return super.shouldInterceptRequest(webView, s);
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                CookieUtil.syncBBSCookie(PostActivity.this, webResourceRequest.getUrl().toString() + "", PostActivity.this.webView);
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书校验失败时不继续加载
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(final WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                try {
                    pageFinished = false;
                    if (icon_share != null) {
                        icon_share.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageFinished(final WebView webView, String s) {
                super.onPageFinished(webView, s);
                try {
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:if(typeof(tell_client_params) != \"undefined\"){tell_client_params();}");
                        }
                    }, 300);
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                        }
                    }, 300);

                    rotate_header_web_view_frame.refreshComplete();

                    pageFinished = true;
                    icon_share.setEnabled(true);

                    // Scrolls to the replies only once per request: the flag is cleared before the
                    // delayed client_view_reply call is scheduled.
                    if (toComment) {
                        toComment = false;
                        webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PostActivity.this.webView.loadUrl("javascript:if(typeof(client_view_reply) != \"undefined\"){client_view_reply();}");
                            }
                        }, 300);
                    }

                    // Restores the offset saved by saveScrollState for this thread, but only on
                    // the first finished page of this instance.
                    int scrollY = getSavedScrollY();
                    LogUtil.logVerbose(scrollY + "");
                    if (scrollToSaved) {
                        webView.getView().scrollBy(0, scrollY);
                        scrollToSaved = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Installs the chrome client with two injected scopes: QfWapJsScope under an empty name
        // and QfWapH5JsScope under "QFH5".
        webView.setWebChromeClient(new PostWebChromeClient("", QfWapJsScope.class,
                "QFH5", QfWapH5JsScope.class)
        );

        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                // Image and image-link hits open the save-image dialog with the image URL.
                // Returning false leaves the default long-press handling in place.
                WebView.HitTestResult result = webView.getHitTestResult();
                LogUtil.logVerbose("长按事件触发,type=====>"
                        + result.getType() + "extra=====>" + result.getExtra());
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    //点击的是图片
                    imageDialog.showImageUrl(result.getExtra());
                }
                return false;
            }
        });

        loadBaseSettings();
    }

    /**
     * 加载基础配置后加载帖子内容
     */
    private void loadBaseSettings() {
        // Loads the thread at once when both tokens and the allowed-domain list are already cached
        // in MyApplication. Otherwise it fetches the base settings first, and every retry button
        // re-enters here.
        if (!TextUtils.isEmpty(MyApplication.getThird_app_token()) && !TextUtils.isEmpty(MyApplication.getWap_token())
                && !MyApplication.getAllowdomainsIsEmpty()) {
            loadPostData();
        } else {
            if (settingLoader == null) {
                settingLoader = new TabApi<>();
            }
            settingLoader.loadTabDefault(new ResultCallback2<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity entity) {
                    handleSettings(entity);
                }

                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e, int ret) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(ret);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadBaseSettings();
                            }
                        });
                    }
                }

                // On ret 0 the tokens and allowed domains are stored globally before loadPostData,
                // so the next call skips this request. Any other ret shows the failed view with
                // that code and a retry.
                public void handleSettings(BaseSettingEntity entity) {
                    super.onSuccess(entity);
                    if (entity.getRet() == 0) {
                        try {
                            MyApplication.setThird_app_token((entity.getData().getThird_app_token()) + "");
                            MyApplication.setWap_token((entity.getData().getWap_token()) + "");
                            MyApplication.setAllowdomains(entity.getData().getAllowdomain());
                            loadPostData();

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else {
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                            loadingView.showFailed(entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadBaseSettings();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Static, so all PostActivity instances share one loader, created on first use.
     */
    private static ThreadApi<PostStringEntity> postLoader;

    /**
     * Builds the thread request from the login token (empty when logged out), device and network
     * details, the admin flag and the paging fields, then loads the returned HTML and applies its
     * params to the native bars.
     */
    private void loadPostData() {
        String authToken = "";
        try {

            if (UserManager.getInstance().isLogin()) {
                authToken = UserManager.getInstance().getLoginToken();
            }
            if (postLoader == null) {
                postLoader = new ThreadApi<>();
            }
            if (firstLoad) {

                if (loadingView != null) {
                    loadingView.showLoading(true);
                }
                firstLoad = false;
            }
            // Sent as "1" or "0" depending on the application's admin flag.
            int super_admin = (MyApplication.getInstance().getIsAdmin()) ? 1 : 0;

            String type = "2";

            // All arguments go as strings in a fixed order; the sort, order, filter, reply id,
            // page and floor fields are the ones that other handlers change before calling
            // loadBaseSettings.
            postLoader.fetchThreadPosts("" + postId, "" + UserManager.getInstance().getUid(),
                    authToken, MyApplication.getImei(), type, DensityUtil.getMetaData(context, AppConfig.META_KEY)
                            + "", AppConfig.WEB_USER_AGENT,
                    MyApplication.getNetworkType() + "", "300",
                    AppConfig.CLIENT_KEY, sortType + "",
                    sortOrder + "", filterMode + "", replyId + "",
                    currentPage + "", point + "", super_admin + "", new ResultCallback2<PostStringEntity>() {
                        @Override
                        public void onSuccess(PostStringEntity result) {
                            handlePostData(result);
                        }

                        // Only ret 0 with non-empty HTML touches the page; the loading view is
                        // dismissed in every case, including a non-zero ret.
                        public void handlePostData(PostStringEntity result) {
                            if (result.getRet() == 0) {
                                if (!TextUtils.isEmpty(result.getData().getData())) {
                                    // BASE_URL lets relative links and assets in the returned HTML
                                    // resolve, and FORUM_WEBVIEW_URL plus the thread id becomes
                                    // the history URL of the loaded page.
                                    webView.loadDataWithBaseURL(ApiUrls.BASE_URL + "", result.getData().getData() + "", "text/html", "utf-8", ApiUrls.FORUM_WEBVIEW_URL + postId);

                                    PostStringEntity.Data.Params params = result.getData().getParams();

                                    //该话题已删除
                                    if (params.getIs_delete() == 1) {
                                        icon_share.setVisibility(View.GONE);
                                        rlCollect.setVisibility(View.GONE);
                                        ll_bottom.setVisibility(View.GONE);
                                    } else {
                                        icon_share.setVisibility(View.VISIBLE);
                                        rlCollect.setVisibility(View.VISIBLE);
                                        ll_bottom.setVisibility(View.VISIBLE);
                                    }

                                    // Params are applied only when the returned tid matches the
                                    // requested one, so forumId stays 0 and the action buttons
                                    // keep saying "loading" otherwise.
                                    if (postId.equals(params.getTid() + "")) {
                                        postId = params.getTid() + "";
                                        forumId = params.getFid();//板块id
                                        authorId = params.getTouid();
                                        threadTitle = params.getThreadTitle();
                                        isPing = params.getIsping();//是否已赞
                                        collectState = params.getIsfavor();
                                        shareLink = params.getSharelink();
                                        shareImage = params.getShareimg();
                                        shareContent = params.getSharecontent();
                                        replyCount = params.getReplies() + "";
                                        canDelete = params.getIs_can_del();

                                        saveViewHistory(params);
                                        if (toComment) {
                                            toComment = false;
                                        } else {
                                            if (!TextUtils.isEmpty(replyCount) && !replyCount.equals("0")) {
                                                tv_reply_num.setVisibility(View.VISIBLE);
                                                tv_reply_num.setText(replyCount + "");
                                                positionCounters();
                                            } else {
                                                tv_reply_num.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                        // Ten replies per page; for example 25 replies gives 3
                                        // pages.
                                        totalPages = calcPageCount(Integer.parseInt(replyCount));

                                        LogUtil.logDebug("Client_get_paramsEvent", "totalPages==>" + totalPages);
                                        //根据是否已赞设置点赞状态
                                        if (isPing == 1) {
                                            rl_forum_detail_like.setEnabled(false);
                                            likeImage.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                        } else if (isPing == 0) {
                                            rl_forum_detail_like.setEnabled(true);
                                            likeImage.setImageResource(R.mipmap.ic_forum_like_unselected);
                                        }
                                        updatePageLabel(totalPages, currentPage);
                                        rlCollect.setVisibility(View.VISIBLE);
                                        if (collectState == 1) {
                                            imvCollect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                        } else {
                                            imvCollect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
                                        }

                                    }
                                }

                                LogUtil.logDebug("onResponse", result.getData().getData() + "");
                            }
                            if (loadingView != null) {
                                loadingView.dismissLoadingView();
                            }
                        }

                        @Override
                        public void onError(com.squareup.okhttp.Request request, Exception e, int ret) {
                            if (loadingView != null) {
                                loadingView.dismissLoadingView();
                                loadingView.showFailed(ret);
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadPostData();
                                    }
                                });
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 初始化页面
     */

    private void initPageViews() {

        // Assigns webView and likeImage and wires the pull-to-refresh header, the page popup and
        // the jump dialog, the collect and share buttons, the progress dialog and bus
        // registration. initWebView depends on it.
        setSlidrCanBack();
        webView = (WebView) findViewById(R.id.webview);

        likeImage = (ImageView) findViewById(R.id.imv_like);

        setSupportActionBar(toolbar);
        pagePopup = new PagePickerPopup(context);
        jumpPageDialog = new JumpPageDialog(context);
        rel_root.setFitsSystemWindows(true);
        toolbar.setContentInsetsAbsolute(0, 0);

        StoreHouseHeader header = new StoreHouseHeader(this);
        header.setPadding(0, DensityUtil.dp2px(this, 20.0F), 0, DensityUtil.dp2px(this, 20.0F));
        header.initWithString(DensityUtil.getString(R.string.post_string));
        rotate_header_web_view_frame.setDurationToCloseHeader(500);
        rotate_header_web_view_frame.setHeaderView(header);
        rotate_header_web_view_frame.addPtrUIHandler(header);
        rotate_header_web_view_frame.setLastUpdateTimeRelateObject(this);
        rotate_header_web_view_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // A scroll offset of 0 or 1 counts as the top, so a pull only refreshes when the
                // page cannot scroll up any further.
                return webView.getView().getScrollY() <= 1;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Saves the current offset under this thread id, resets paging and sort to the
                // defaults, and reloads from page 1.
                ll_bottom.setVisibility(View.VISIBLE);
                saveScrollState();
                resetPaging();
                loadBaseSettings();
            }
        });

        tvPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagePopup.showWithPages(totalPages, currentPage, toolbar);
            }
        });

        pagePopup.setListener(new PagePickerPopup.PageSelectListener() {
            @Override
            public void onDismiss() {
                cover.startAnimation(pagePopup.createFadeOutAnimation(context));
                cover.setVisibility(View.GONE);
                Drawable icon = ContextCompat.getDrawable(context, R.mipmap.ic_forum_drop_down);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                tvPage.setCompoundDrawables(null, null, icon, null);
            }

            @Override
            public void onShow() {
                cover.setVisibility(View.VISIBLE);
                cover.startAnimation(pagePopup.createFadeInAnimation(context));
                Drawable icon = ContextCompat.getDrawable(context, R.mipmap.ic_forum_drop_up);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                tvPage.setCompoundDrawables(null, null, icon, null);
            }

            @Override
            public void onPageSelected(int page) {
                currentPage = page;
                replyId = "0";
                loadBaseSettings();
            }
        });

        rlCollect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Needs a numeric postId because it is parsed with Integer.parseInt. The requested
                // state is the opposite of collectState, and toggleCollect flips the local state
                // only after a successful reply.
                if (collectState == 1) {
                    pdialog.setMessage("正在取消收藏...");
                    toggleCollect(Integer.parseInt(postId), 0);
                } else {
                    pdialog.setMessage("");
                    toggleCollect(Integer.parseInt(postId), 1);
                }
            }
        });

        pagerAdapter = new ForumPagerAdapter(getSupportFragmentManager());

        // Registration makes the onEvent methods live; onDestroy unregisters. It happens only on
        // this path, so an activity without a thread id never receives events.
        MyApplication.getBus().register(this);

        pdialog = new ProgressDialog(this);
        pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });

        initBottomBar();

        initClickListeners();
    }

    /**
     * Refuses while forumId is 0. The first call builds the share entity and its dialog from the
     * current share fields and a snapshot of the drawing cache; later calls only show the existing
     * dialog.
     */
    public void showShareDialog() {
        if (forumId == 0) {
            Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
        } else {
            if (shareEntity == null) {
                shareEntity = new ForumShareEntity(postId,
                        threadTitle + "", shareLink + "", shareContent + "", shareImage + "", 0, canDelete, forumId);
                LogUtil.logDebug("PostActivity", shareEntity + "");
                shareEntity.setBitmap(webView.getDrawingCache());
                shareEntity.setIsCollect(collectState);
                shareEntity.setAuthorId(authorId);
                shareDialog = new ForumShareDialog(context, shareEntity);
                shareDialog.setListener(new ForumShareDialog.ForumShareListener() {
                    @Override
                    public void onRefresh() {
                        resetPaging();
                        saveScrollState();
                        loadBaseSettings();
                    }

                    @Override
                    public void onAuthorOnlyChanged(int type) {
                        sortType = type;
                        currentPage = 1;
                        loadBaseSettings();
                    }

                    @Override
                    public void onReplyOrderChanged(int mode) {
                        filterMode = mode;
                        if (filterMode == 1) {
                            sortOrder = 2;
                        }
                        currentPage = 1;
                        loadBaseSettings();
                    }

                    @Override
                    public void onJumpPage() {
                        jumpPageDialog.getPageEdit().setText(null);
                        String s = currentPage + "/" + totalPages + "";
                        jumpPageDialog.getCurrentPageText().setText(s);
                        jumpPageDialog.getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                        jumpPageDialog.show();
                    }

                    @Override
                    public void onCollectChanged(int state) {
                        collectState = state;
                        if (shareEntity != null) {
                            shareEntity.setIsCollect(state);
                        }
                        if (collectState == 1) {
                            imvCollect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                        } else {
                            imvCollect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
                        }
                    }

                    @Override
                    public void onDeleted() {
                        PostActivity.this.finish();
                    }


                });
            } else {
                shareDialog.show();
            }
        }
    }

    /**
     * The album adapter created here is the one onActivityResult refreshes for request codes 520
     * and 720 and that PostPublishedEvent clears.
     */
    private void initBottomBar() {
        layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        albumAdapter = new PostAlbumAdapter(this);

        post_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });

        post_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a target reply the page scrolls itself to the replies and skipProgress
                // keeps the progress bar hidden. With a reply id a new PostActivity opens for the
                // same thread with toComment, and that one loads its first page.
                if (TextUtils.isEmpty(replyId) || replyId.equals("0")) {
                    if (PostActivity.this.webView != null) {
                        toComment = true;
                        skipProgress = true;
                        PostActivity.this.webView.loadUrl("javascript:client_view_reply();");
                    }
                } else {
                    if (PostActivity.this.webView != null) {
                        Intent intent = new Intent(PostActivity.this, PostActivity.class);
                        intent.putExtra("tid", PostActivity.this.postId + "");
                        intent.putExtra("toComment", true);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * Once set by the comment button, onProgressChanged stops updating the progress bar and the
     * bottom bar.
     */
    private boolean skipProgress = false;

    private void initClickListeners() {
        imgWriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks within one second of the previous click are ignored. A logged-out user
                // goes to login, and while forumId is 0 only a toast is shown.
                if (!isFastDoubleClick()) {
                    if (UserManager.getInstance().isLogin()) {
                        if (forumId == 0) {
                            Toast.makeText(context, "加载中，请稍后操作...",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            commentPending = false;
                            // The author id is sent both as "replyId" and as R_ID, with P_ID "0",
                            // which marks a comment on the thread itself.
                            if (DensityUtil.checkCanPost(context, 3)) {
                                Intent intent = new Intent(PostActivity.this,
                                        PostPublicActivity.class);
                                intent.putExtra(PostPublicActivity.T_ID, postId);

                                intent.putExtra(PostPublicActivity.P_ID, "0");

                                intent.putExtra(PostPublicActivity.F_ID, forumId + "");
                                intent.putExtra("replyId", Integer.toString(authorId));

                                intent.putExtra(PostPublicActivity.R_ID, Integer.toString(authorId));

                                intent.putExtra("r_Name", "");
                                intent.putExtra("threadtitle", threadTitle + "");

                                startActivity(intent);
                            }
                        }
                    } else {
                        Intent it = new Intent(PostActivity.this, LoginActivity.class);
                        PostActivity.this.startActivity(it);
                    }
                }
            }
        });
        rl_forum_detail_like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // likeClicked false routes the result through client_ping_thread instead of a JS
                // callback.
                likeClicked = false;
                if (UserManager.getInstance().isLogin()) {
                    if (forumId == 0) {
                        Toast.makeText(context, "加载中，请稍后操作...",
                                Toast.LENGTH_SHORT).show();
                    } else {

                        // The button is disabled while the animation runs. At the end it is
                        // re-enabled, shows the liked icon and sends the request, which disables
                        // it again in onBefore.
                        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                        set.setTarget(likeImage);
                        set.start();
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                rl_forum_detail_like.setEnabled(false);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                try {
                                    rl_forum_detail_like.setEnabled(true);
                                    likeImage.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));

                                    requestLikePost(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    Intent it = new Intent(context, LoginActivity.class);
                    startActivity(it);
                }
            }
        });

        jumpPageDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input gives a toast. Text that fails to parse leaves iPage at 0, which the
                // range check rejects; with 3 pages "5" is rejected and "2" loads page 2.
                String page = jumpPageDialog.getPageEdit().getText().toString();
                if (StringUtils.isEmpty(page.trim())) {
                    Toast.makeText(PostActivity.this, "请输入需要跳转的页数", Toast.LENGTH_SHORT).show();
                } else {
                    int iPage = 0;

                    try {
                        iPage = Integer.valueOf(page);
                    } catch (NumberFormatException ne) {
                        ne.printStackTrace();
                    }
                    if (iPage < 1 || iPage > totalPages) {
                        Toast.makeText(PostActivity.this, "请输入正确的页数", Toast.LENGTH_SHORT).show();
                    } else {
                        currentPage = iPage;
                        hideKeyboard();//点击按钮后收起键盘
                        jumpPageDialog.dismiss();

                        loadBaseSettings();
                    }
                }
            }
        });

        jumpPageDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();//取消收起键盘
                jumpPageDialog.dismiss();
            }
        });

    }

    /**
     * 调整回复数和点赞数角标的位置
     */
    private void positionCounters() {
        tv_reply_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_reply_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                tv_reply_num.setX(imvComment.getRight() - tv_reply_num.getWidth() / 2.2f);
                // Integer division: a height of 30 lifts the badge by 7 pixels.
                tv_reply_num.setTranslationY(-tv_reply_num.getHeight() / 4);
            }
        });

        post_zan_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                post_zan_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                post_zan_num.setX(imvLike.getRight() - post_zan_num.getWidth() / 2.2f);
                LogUtil.logVerbose("post_zan_num_x===>" + post_zan_num.getX() +
                        "post_zan_num_trans===>" + post_zan_num.getTranslationX() +
                        "width===>" + post_zan_num.getWidth() + "");
                // Uses the reply badge's Y so both counters sit on one line; this listener is
                // added second and so depends on the reply badge being placed first.
                post_zan_num.setY(tv_reply_num.getY());
            }
        });
    }

    /**
     * 重置分页和排序参数
     */
    private void resetPaging() {
        currentPage = 1;
        sortType = 0;
        sortOrder = 2;
        filterMode = 0;
        currentPage = 1;
        totalPages = 1;
        if (shareDialog != null) {
            shareDialog.updateFlags(sortType, filterMode);
        }
    }

    //两次点击间隔不超过 1 秒视为连续点击
    long lastClickTime = 0;

    /**
     * Stores the time on every call, accepted or not, so every click restarts the one-second
     * window. Clicks at 0, 800 and 1700 ms: the second is 800 ms after the first and the third 900
     * ms after the second, so both are rejected.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD <= 1000;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_PHOTO:
                albumAdapter.replacePhotos(MyApplication.getmSeletedImg());
                break;
            case 720:
                albumAdapter.replacePhotos(MyApplication.getmSeletedImg());
                break;
            default:
                break;
        }

        Uri[] results = null;

        if (fileCallback != null) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 3) {
                    if (data != null) {
                        // The camera path is turned into a content URI from the media store,
                        // because the page expects a content URI rather than a file path.
                        String photoPath = data.getStringExtra("photo");
                        if (!photoPath.equals("")) {
                            File photo = new File(photoPath);
                            Uri photoUri = getImageContentUri(context, photo);
                            results = new Uri[]{photoUri};
                        }
                    }
                } else if (requestCode == 2) {
                    if (MyApplication.getmSeletedImg().size() > 0) {
                        String mSelectedImagePath = MyApplication.getmSeletedImg().get(0);
                        if (!mSelectedImagePath.equals("")) {
                            // The album image is compressed first, and the page receives the URI
                            // parsed from the compressed file's path.
                            String path = ImageUtils.compressImage(mSelectedImagePath);
                            results = new Uri[]{Uri.parse(path)};
                        }
                    }

                }
            }
            fileCallback.onReceiveValue(results);
            fileCallback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //URI转换
    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    //隐藏键盘
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);

        if (imm.isActive()) {
            if (this.getCurrentFocus() != null) {
                if (this.getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                imm.hideSoftInputFromWindow(jumpPageDialog.getPageEdit()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /*
     * 场景还原进入
     */
    @Override
    public void onReturnSceneData(Scene scene) {
        if (scene != null) {
            try {
                HashMap<String, Object> map = scene.params;
                if (map != null) {
                    postId = (String) map.get("tid");
                    if (StringUtils.isEmpty(postId)) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    } else {
                        sceneKey = System.currentTimeMillis() + postId;
                        initPageViews();
                        initWebView();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish://点击退出的时候
                if (isRootTask) {
                    Intent i = new Intent(this, MainTabActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Page-triggered version of the write-comment button, limited to this scene; it clears
     * commentPending even when forumId is still 0.
     */
    public void onEvent(final WriteCommentEvent event) {
        if (event.getSceneKey().equals(sceneKey)) {
            if (UserManager.getInstance().isLogin()) {
                commentPending = false;
                if (forumId == 0) {
                    Toast.makeText(context, "加载中，请稍后操作...",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (DensityUtil.checkCanPost(context, 3)) {
                        Intent intent = new Intent(this,
                                PostPublicActivity.class);
                        intent.putExtra(PostPublicActivity.T_ID, postId);
                        intent.putExtra(PostPublicActivity.P_ID, "0");
                        intent.putExtra(PostPublicActivity.F_ID, forumId + "");
                        intent.putExtra("replyId", Integer.toString(authorId));
                        intent.putExtra(PostPublicActivity.R_ID, Integer.toString(authorId));
                        intent.putExtra("r_Name", "");
                        intent.putExtra("threadtitle", threadTitle + "");
                        startActivity(intent);
                    }
                }
            } else {
                Intent it = new Intent(this, LoginActivity.class);
                startActivity(it);
            }
        }
    }

    /**
     * JSON-encodes String.valueOf(value), so the result is a quoted and escaped JavaScript string
     * literal; a null value becomes the quoted text null, and a"b becomes "a\"b".
     */
    private static String toJsString(String value) {
        return JSON.toJSONString(String.valueOf(value));
    }

    /**
     * Ceiling of replies / 10, with a minimum of 1 for zero replies: 0 gives 1, 10 gives 1, 11
     * gives 2 and 25 gives 3.
     */
    private int calcPageCount(int replies) {
        int pc = 1;
        if (replies != 0) {
            pc = replies / 10;
            if (replies % 10 > 0) {
                pc++;
            }
        }
        return pc;
    }

    /*
     * 更新页数
     */
    private void updatePageLabel(int pageCount, int currentPage) {
        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText(currentPage + "/" + pageCount);
        tvPage.setVisibility(View.VISIBLE);
    }

    /*
     * JS回调
     */
    public void onEvent(AddressSelectEvent event) {
        if (jsCallback != null) {
            JSONObject data = new JSONObject();
            data.put("id", event.getValue());
            try {
                jsCallback.apply(1, data);
            } catch (JsWapCallback.JsCallbackException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the page count from the page for this scene; the label is not redrawn here and changes
     * on the next update. A like count of 0 hides the like badge, and any other count shows and
     * repositions it.
     */
    public void onEvent(TotalPageEvent event) {
        try {
            if (event.getSceneKey().equals(sceneKey)) {
                totalPages = event.getTotalPages();
                LogUtil.logVerbose("Client_get_totalpageEvent========>totalPages:" + event.getTotalPages() + "");

                if (event.getLikeCount() == 0) {
                    post_zan_num.setVisibility(View.GONE);
                } else {
                    post_zan_num.setVisibility(View.VISIBLE);
                    post_zan_num.setText(event.getLikeCount() + "");
                    positionCounters();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onEvent(TitleChangeEvent event) {
        if (!event.getSceneKey().equals(sceneKey)) {
            return;
        }
    }

    /**
     * Asks the page to open its reward section; the Category event calls it.
     */
    private void jumpToReward() {
        webView.loadUrl("javascript:client_reward_jump()");
    }

    /**
     * 添加浏览记录
     */
    private void saveViewHistory(PostStringEntity.Data.Params entity) {
        ViewHistoryItemEntity historyEntity = new ViewHistoryItemEntity();
        historyEntity.setUid(UserManager.getInstance().getUid());
        historyEntity.setSide_id(entity.getTid());
        historyEntity.setContent(entity.getThreadTitle());
        historyEntity.setNum_replay(entity.getReplies());
        historyEntity.setType(1);
        historyEntity.setNum_like(-1);
        historyEntity.save();
    }

    /**
     * A like started by the page: likeClicked set true makes the result go back through the
     * event's callback.
     */
    public void onEvent(ScriptCallbackEvent event) {
        if (!event.getSceneKey().equals(sceneKey)) {
            return;
        }
        likeClicked = true;
        requestLikePost(event.getCallback());
    }

    /**
     * Not filtered by scene key, so every registered PostActivity jumps to its reward section.
     */
    public void onEvent(Category category) {
        jumpToReward();
    }

    /**
     * Shared by the like and follow requests, so one running request makes the other return
     * without sending anything; onBefore sets it and onAfter clears it.
     */
    private boolean requesting = false;

    /**
     * Ignored while another like or follow request is running. The button stays disabled while the
     * request runs and is re-enabled only on a network error or a non-zero ret.
     */
    private void requestLikePost(final JsCallback callback) {
        if (requesting) {
            return;
        }
        favorLoader.likeThread("" + authorId, "" + postId, threadTitle, 3, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                handleLikeReply(entity);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                try {
                    requesting = true;
                    rl_forum_detail_like.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    requesting = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int ret) {
                try {
                    if (rl_forum_detail_like != null) {
                        rl_forum_detail_like.setEnabled(true);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // On ret 0 the visible like count is bumped locally: an empty badge counts as 0, so ""
            // becomes "1" and "4" becomes "5". The button stays disabled so the thread cannot be
            // liked twice from this screen.
            public void handleLikeReply(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0) {
                        //禁用重复点击
                        rl_forum_detail_like.setEnabled(false);
                        //赞
                        String uId = "" + UserManager.getInstance().getUid();
                        String userName = "" + UserManager.getInstance().getUserName();
                        String faceuUrl = "" + UserManager.getInstance().getFaceUrl();
                        int postNumber = 0;
                        if (!StringUtils.isEmpty(post_zan_num.getText().toString())) {
                            postNumber = Integer.parseInt(post_zan_num.getText().toString());
                        }
                        postNumber++;
                        post_zan_num.setVisibility(View.VISIBLE);
                        post_zan_num.setText(String.valueOf(postNumber));
                        positionCounters();

                        // A page-started like returns uid, name and avatar through the callback; a
                        // button-started like calls client_ping_thread. The uid goes in unquoted
                        // as a number, and the name and avatar go through toJsString.
                        if (likeClicked) {
                            try {
                                likeImage.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                callback.apply(uId, userName, faceuUrl);
                            } catch (JsCallback.JsCallbackException e) {
                                e.printStackTrace();
                            }
                        } else {
                            String url = "javascript:client_ping_thread(" + uId + ","
                                    + toJsString(userName) + "," + toJsString(faceuUrl) + ")";
                            webView.loadUrl(url);
                        }
                    } else {
                        // A non-zero ret restores the unliked icon that the button animation had
                        // already swapped out.
                        likeImage.setImageResource(R.mipmap.ic_forum_like_unselected);
                        rl_forum_detail_like.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logDebug("requestPingForum", "" + e.toString());
                }
            }
        });
    }

    // 关注用户
    public void onEvent(CallbackEvent event) {
        if (!event.getSceneKey().equals(sceneKey)) {
            return;
        }
        final int isFollow = event.getFollowStatus() == 1 ? 0 : 1;

        if (requesting) {
            return;
        }
        followLoader.setFollow("" + authorId, isFollow, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                handleFollowResult(entity);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                try {
                    requesting = true;
                    if (isFollow == 1) {
                        pdialog.setMessage("正在关注用户...");
                    } else if (isFollow == 0) {
                        pdialog.setMessage("正在取消关注用户...");
                    }
                    pdialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    requesting = false;

                    pdialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On ret 0 the page's callback receives the new state and a toast confirms it; a
            // non-zero ret leaves the page unchanged.
            public void handleFollowResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {

                    try {
                        event.getCallback().apply(isFollow);
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }

                    if (isFollow == 1) {
                        Toast.makeText(PostActivity.this, "关注用户成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PostActivity.this, "取消关注用户成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    // 已发表评论
    public void onEvent(PostPublishedEvent event) {
        // A top-level comment goes to the page with reply id "0"; a reply goes with the pid stored
        // by ShareEvent.
        try {
            String replyToId = commentPending ? replyTargetId : "0";

            commentText = "" + event.getContent();

            // Each code such as [s:12] that DisplayRules knows is replaced by an inline 24x24
            // base64 PNG; line breaks are stripped only while an emoji is replaced.
            Matcher matcher = Pattern.compile("\\[s:[0-9]+\\]").matcher(commentText);
            while (matcher.find()) {
                String emojiName = matcher.group();
                EmojiItem emoji = DisplayRules.getEmojiFromName(emojiName);
                if (emoji != null) {
                    int resourceId = emoji.getResId();
                    String imgBase64 = "<img src='data:image/png;base64,"
                            + BitmapLoader.bitmapToBase64(BitmapFactory.decodeResource(getResources(), resourceId))
                            + "' width='24' height='24' />";
                    commentText = commentText.replace(emojiName, imgBase64).replace("\n", "").replace("\r", "");
                }
            }
            String script = "javascript:client_comment_user(" + toJsString(replyToId)
                    + "," + toJsString(UserManager.getInstance().getFaceUrl()) + "," + toJsString(UserManager.getInstance().getUserName())
                    + "," + toJsString(commentText) + ")";

            LogUtil.logDebug("ForumReplySuccessEvent", "url: " + script);

            // Counts the new reply locally and recomputes the pages; 20 replies become 21, and the
            // page count goes from 2 to 3.
            int count = Integer.parseInt(replyCount) + 1;
            replyCount = "" + count;
            tv_reply_num.setText(String.valueOf(count));
            tv_reply_num.setVisibility(View.VISIBLE);
            positionCounters();
            totalPages = calcPageCount(count);

            updatePageLabel(totalPages, currentPage);

            webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    LogUtil.logDebug("onReceiveValue", s + "");
                }
            });
            if (event.getStatus() == 0) {
                Toast.makeText(context, "", Toast.LENGTH_LONG).show();
            }

            //清空所选图片
            MyApplication.getmSeletedImg().clear();
            albumAdapter.clearPhotos();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 举报回复
    public void onEvent(KeyValueEvent event) {
        if (event.getSceneKey().equals(sceneKey)) {
            if (!UserManager.getInstance().isLogin()) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(this, ReportActivity.class);
                intent.putExtra("user_id", Integer.valueOf(event.getUserId()));
                intent.putExtra("belong_type", 1);
                intent.putExtra("type", 2);
                intent.putExtra("belong_id", Integer.valueOf(postId));
                intent.putExtra("extend_id", Integer.valueOf(event.getKey()));
                startActivity(intent);
            }
        }
    }

    /**
     * Keeps the page label in step with the page the script reports; the new page is taken only
     * while currentPage is not above totalPages.
     */
    public void onEvent(ResultEvent event) {
        if (!event.getSceneKey().equals(sceneKey)) {
            return;
        }
        if (currentPage <= totalPages) {
            currentPage = event.getCurrentPage();
        }
        tvPage.setText(currentPage + "/" + totalPages);
    }

    /**
     * Reply to a specific reply: the editor receives the reply's pid, user and hint.
     * commentPending and replyTargetId are set after launching, so PostPublishedEvent later sends
     * that pid to the page.
     */
    public void onEvent(ShareEvent event) {
        if (!event.getSceneKey().equals(sceneKey)) {
            return;
        }
        if (forumId == 0) {
            Toast.makeText(context, "加载中，请稍后操作...",
                    Toast.LENGTH_SHORT).show();
        } else {
            if (DensityUtil.checkCanPost(context, 3)) {
                Intent intent = new Intent(this, PostPublicActivity.class);
                intent.putExtra(PostPublicActivity.T_ID, postId);
                intent.putExtra(PostPublicActivity.P_ID, event.getPid() + "");
                intent.putExtra(PostPublicActivity.F_ID, forumId + "");
                intent.putExtra("replyId", Integer.toString(authorId));

                intent.putExtra(PostPublicActivity.R_ID, event.getReplyUserId());
                intent.putExtra("r_Name", event.getReplyUsername());
                intent.putExtra("r_hint_Name", event.getReplyHint());
                intent.putExtra("threadtitle", threadTitle);

                startActivity(intent);
                commentPending = true;
                replyTargetId = event.getPid();

            }
        }
    }

    /**
     * Opens the rank list for this thread with type 1 and the event's tag as the header type; an
     * empty thread id is sent as 0.
     */
    public void onEvent(ProgressEvent event) {
        if (!event.getSceneKey().equals(sceneKey)) {
            return;
        }

        LogUtil.logError("dev_user", "postActivity rewardlist");
        event.getProgress();
        event.getMessage();
        String draw = event.getTag();
        Intent intent = new Intent(this, RankListActivity.class);
        int targetId = StringUtils.isEmpty(this.postId) ? 0 : Integer.valueOf(this.postId);
        intent.putExtra("tid", targetId);
        intent.putExtra("type", 1);
        intent.putExtra("type_header", draw);
        startActivity(intent);
    }

    /**
     * Page-requested refresh for this scene: back to the default paging and sort, then a reload.
     */
    public void onEvent(RefreshEvent event) {

        if (sceneKey.equals(event.getSceneKey())) {
            resetPaging();
            loadBaseSettings();
        }
    }

    /**
     * Shares with the page-supplied share fields and the drawing cache as the bitmap. Platform
     * codes 1 to 5 each map to one ShareHelper method, and any other code reports an error through
     * shareCallback with "0".
     */
    public void onEvent(com.mirovel.forum.event.webview.ShareEvent event) {
        if (!event.getSceneKey().equals(sceneKey)) {
            return;
        }
        LogUtil.logDebug("PostActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());
        ShareHelper shareHelper = new ShareHelper(context, postId + "", threadTitle + "", shareLink + "", shareContent + "", shareImage + "", 3);
        shareHelper.setBitmap(webView.getDrawingCache());
        switch (event.getPlatform()) {
            case 1:
                shareHelper.shareToWechatMoments();
                break;
            case 2:
                shareHelper.shareToWechat();
                break;
            case 3:
                shareHelper.shareToWeibo();
                break;
            case 4:
                shareHelper.shareToQQ();
                break;
            case 5:
                shareHelper.shareToQZone();
                break;
            default:
                try {
                    JSONObject json = new JSONObject();
                    json.put("error", "" + "分享平台错误，platforum:" + 0 + "不存在");
                    shareCallback.apply("0", json);
                } catch (JsWapCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Copied from ShareInfoEvent: true returns share results through shareCallback, and false
     * calls QF.shareCallback in the page on success.
     */
    private boolean shareUsesJs = false;

    /**
     * Stores the page's share callback and share fields for this scene; threadTitle is overwritten
     * too.
     */
    public void onEvent(ShareInfoEvent event) {
        if (!event.getSceneKey().equals(sceneKey)) {
            return;
        }
        shareCallback = event.getCallback();
        threadTitle = event.getTitle() + "";
        shareLink = event.getLink() + "";
        shareImage = event.getImage() + "";
        shareContent = event.getContent() + "";
        shareUsesJs = event.isCallbackMode();
        LogUtil.logDebug("PostActivity", "QfH5_SetShareInfoEvent===>" +
                "threadTitle: " + threadTitle + "; " +
                "shareLink : " + shareLink + "" +
                shareImage +
                "; sharecontent: " + shareContent);

    }

    /**
     * Not filtered by scene key, so it goes to whichever callback was stored last, and only after
     * ShareInfoEvent has stored one.
     */
    public void onEvent(ShareSuccessEvent event) {
        if (shareCallback == null) {
            return;
        }
        try {
            LogUtil.logDebug("", "QfH5_ShareSuccessEvent===>type: " + event.getType() + "");
            JSONObject data = new JSONObject();
            data.put("type", event.getType());

            if (shareUsesJs) {
                shareCallback.apply("1", data);
            } else {
                webView.loadUrl("javascript:QF.shareCallback(" + event.getType() + ")");
            }
        } catch (JsWapCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures reach the page only in callback mode; in script mode nothing is sent.
     */
    public void onEvent(ShareFailedEvent event) {

        if (shareCallback == null) {
            return;
        }
        try {
            LogUtil.logDebug("", "QfH5_ShareFailedEvent===>failedReason: " + event.getReason() + "");
            JSONObject data = new JSONObject();
            data.put("error", "" + event.getReason() + "");
            if (shareUsesJs) {
                shareCallback.apply("0", data);
            }
        } catch (JsWapCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only type 2 menu events for this scene apply; hide 1 hides share and collect, and any other
     * value shows them.
     */
    public void onEvent(MenuEvent event) {

        if (!event.getSceneKey().equals(sceneKey)) {
            return;
        }

        if (event.getType() != 2) {
            return;
        }
        if (event.getHide() == 1) {
            icon_share.setVisibility(View.GONE);
            rlCollect.setVisibility(View.GONE);
        } else {
            icon_share.setVisibility(View.VISIBLE);
            rlCollect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignored until showShareDialog has built the dialog; hide 1 hides the share items.
     */
    public void onEvent(SharableEvent event) {

        if (!event.getSceneKey().equals(sceneKey) || shareDialog == null) {
            return;
        }
        LogUtil.logDebug("", "QfH5_SetSharableEvent===>hide:" + event.getHide());
        if (event.getHide() == 1) {
            LogUtil.logDebug("", "QfH5_SetSharableEvent===>hide");
            shareDialog.hideShareItems();
        } else {
            LogUtil.logDebug("", "QfH5_SetSharableEvent===>show");
            shareDialog.showShareItems();
        }
    }

    /**
     * Same rule for the open-in-browser item: ignored until the dialog exists, and hide 1 hides
     * it.
     */
    public void onEvent(OutOpenEvent event) {

        if (!event.getSceneKey().equals(sceneKey) || shareDialog == null) {
            return;
        }
        LogUtil.logDebug("", "QfH5_SetOutOpenEvent===>hide:" + event.getHide());
        if (event.getHide() == 1) {
            LogUtil.logDebug("", "QfH5_SetOutOpenEvent===>hide");
            shareDialog.hideBrowserItem();
        } else {
            LogUtil.logDebug("", "QfH5_SetOutOpenEvent===>show");
            shareDialog.showBrowserItem();
        }
    }

    @Deprecated
    public void onEvent(CloseEvent event) {
    }

    /**
     * Closes this scene's activity; code 1 first opens MainTabActivity in a new task.
     */
    public void onEvent(CodeEvent event) {

        if (!event.getSceneKey().equals(sceneKey)) {
            return;
        }
        if (event.getCode() == 1) {
            Intent i = new Intent(this, MainTabActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        finish();
    }

    /**
     * Events are not compared to the held callback: a foreign tag clears jsCallback even when it
     * belonged to this scene.
     */
    public void onEvent(JsCallbackEvent2 event) {

        if (!event.getTag().equals(sceneKey)) {
            jsCallback = null;
        } else {
            jsCallback = event.getCallback();
        }
    }

    /**
     * 打赏支付结果
     */
    public void onEvent(ReplyState event) {
        if (jsCallback == null) {
            return;
        }
        if (event.getTargetType() != 1) {
            return;
        }
        if (event.getResultType() == 1) {
            if (event.getStep() == 4) {
                try {
                    String desc = event.getReply().getContent();
                    if (StringUtils.isEmpty(desc)) {
                        desc = event.getReply().getContent();
                        if (StringUtils.isEmpty(desc)) {
                            desc = "";
                        }

                    }

                    String url = "" + "" + UserManager.getInstance().getUid() + "," + toJsString(UserManager.getInstance().getUserName())
                            + "," + toJsString(UserManager.getInstance().getFaceUrl()) + ",1"
                            + "," + event.getAmount() + "," + toJsString(desc) + ")";

                    LogUtil.logDebug("rewardSuccess", "url===>" + url);
                    if (webView != null) {
                        webView.loadUrl(url);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (event.getStep() == 3) {
                rewardId = event.getOrderId();
                rewardAmount = event.getAmount();
                rewardRemark = event.getRemark();
            }
        } else if (event.getResultType() == 2) {
            try {
                JSONObject json = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("error", "" + event.getError());
                json.put("data", data);
                jsCallback.apply(2, data);
            } catch (JsWapCallback.JsCallbackException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 打开打赏页面
     *
     * @param event
     */
    public void onEvent(RewardClickEvent event) {
        if (event.getToUid() == UserManager.getInstance().getUid()) {
            Toast.makeText(this, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
            return;
        }

        if (UserManager.getInstance().isLogin()) {
            RewardDataEntity entity = new RewardDataEntity();

            entity.setFaceUrl(event.getFaceUrl());
            entity.setDesc(event.getDesc());
            entity.setToUid(event.getToUid());
            entity.setTargetLink("");
            entity.setUserName(event.getUserName());
            entity.setTargetType(1);
            // Requires a numeric postId because it is parsed with Integer.parseInt.
            entity.setTargetTid(Integer.parseInt(postId));
            entity.setGoldStep(event.getGoldStep());
            entity.setCashStep(event.getCashStep());
            entity.setDefaultReply(event.getDefaultReply());
            entity.setTargetSource(forumId);//板块ID
            entity.setOpenGold(event.getOpenGold() == 1 ? true : false);
            entity.setOpenCash(event.getOpenCash() == 1 ? true : false);
            Intent intent = new Intent(context, RewardActivity.class);
            intent.putExtra("data", entity);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 收藏或取消收藏
     */
    private void toggleCollect(int tid, int isCollect) {
        favorLoader.setThreadCollect(tid, isCollect, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                handleCollectResult(entity);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                pdialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                pdialog.dismiss();
            }

            public void handleCollectResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    if (collectState == 0) {
                        collectState = 1;
                        if (shareEntity != null) {
                            shareEntity.setIsCollect(1);
                        }
                        if (shareDialog != null) {
                            shareDialog.refreshForumItems();
                        }
                        imvCollect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                        Toast.makeText(PostActivity.this, "", Toast.LENGTH_SHORT).show();
                    } else {
                        collectState = 0;
                        if (shareEntity != null) {
                            shareEntity.setIsCollect(0);
                        }
                        if (shareDialog != null) {
                            shareDialog.refreshForumItems();
                        }
                        imvCollect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
                        Toast.makeText(PostActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Chrome client for the thread page; the injected JS scopes come from the superclass
     * constructor. It handles fullscreen video, file choosing, alerts and the progress bar.
     */
    public class PostWebChromeClient extends InjectedWapChromeClient {

        /**
         * Hold the fullscreen view, the WebView it replaced and the callback, so onHideCustomView
         * can swap them back.
         */
        View fullscreenView;
        View videoContainer;
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public boolean onCreateWindow(WebView view,
                                      boolean isDialog, final boolean isUserGesture, Message resultMsg) {
            LogUtil.logDebug("onCreateWindow", "执行了onCreateWindow");
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setSupportMultipleWindows(false);
            view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        public PostWebChromeClient(String _js_name_1, Class<?> scope_1, String _js_name_2, Class<?> scope_2) {
            super(_js_name_1, scope_1, _js_name_2, scope_2);
        }

        // 全屏播放视频
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            WebView webV = (WebView) PostActivity.this.findViewById(R.id.webview);
            ViewGroup parent = (ViewGroup) webV.getParent();
            parent.removeView(webV);
            parent.addView(view);

            fullscreenView = view;
            videoContainer = webV;
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            if (fullscreenView != null) {
                ViewGroup parent = (ViewGroup) fullscreenView.getParent();
                parent.removeView(fullscreenView);
                parent.addView(videoContainer);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.i("ChromeClient", "openFileChooser enter");
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "choose files"), 0);
            super.openFileChooser(uploadMsg, acceptType, capture);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            try {
                if (!skipProgress) {
                    if (progressbar != null) {
                        if (progress <= 80) {
                            progressbar.setProgress(80);
                        } else if (progress <= 90) {
                            progressbar.setProgress(90);
                        } else {
                            progressbar.setProgress(100);
                        }
                    }
                    // At 100 the bar is hidden, the bottom bar appears and any pull-to-refresh is
                    // ended.
                    if (progress == 100) {
                        progressbar.setVisibility(View.GONE);
                        linBottom.setVisibility(View.VISIBLE);
                        rotate_header_web_view_frame.refreshComplete();
                    } else {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {

            LogUtil.logDebug("onShowFileChooser==>", "");

            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
            }
            fileCallback = filePathCallback;
            needToSetNull = true;

            if (photoDialog == null) {
                initPhotoDialog();
            }
            photoDialog.show();
            needToSetNull = true;

            MyApplication.getmSeletedImg().clear();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsBeforeUnload(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsBeforeUnload(webView, s, s1, jsResult);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

            return super.onJsConfirm(view, url, message, result);
        }

        // 处理Javascript的对话框 alert()
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            LogUtil.logDebug("", "");

            AlertDialog.Builder b = new AlertDialog.Builder(PostActivity.this)
                    .setTitle("").setMessage(message)
                    .setPositiveButton("", new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            b.setCancelable(false);
            b.create();
            b.show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    }

    @Override
    protected void onResume() {
        if (webView != null) {
            webView.resumeTimers();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Turns scripts off while the activity is not visible; onResume turns them back on.
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        // pauseTimers stops the JavaScript timers of the WebView.
        super.onPause();
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            saveScrollState();
            MyApplication.removemSeletedImg();

            MyApplication.getBus().unregister(this);

            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            if (webView != null) {
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
            }
            if (webView != null) {
                webView.destroy();
            }
            if (webView != null) {
                rel_root.removeView(webView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    /**
     * Stores the WebView's vertical offset under the numeric thread id, creating the record with
     * the extra value 1 or updating the existing one; postId must be numeric.
     */
    private void saveScrollState() {
        ForumViewStateEntity state = LocalDataStore.getForumViewState(Integer.parseInt(postId));
        if (state == null) {
            LocalDataStore.saveForumViewState(Integer.parseInt(postId), webView.getWebScrollY(), 1);
        } else {
            state.setScrollY(webView.getWebScrollY());
            state.save();
        }
    }

    /**
     * Returns 0 when the thread has no saved state, so the restore in onPageFinished becomes a
     * scroll by 0.
     */
    private int getSavedScrollY() {
        ForumViewStateEntity state = LocalDataStore.getForumViewState(Integer.parseInt(postId));
        return state == null ? 0 : state.getScrollY();
    }

    /**
     * 支付结果回调
     */
    public void onEvent(PageInfo event) {
        int code = event.getCode();

        if (code != 9000 || rewardId != event.getOrderId()) {
            return;
        }

        String url = "" + UserManager.getInstance().getUid() + "," + toJsString(UserManager.getInstance().getUserName())
                + "," + toJsString(UserManager.getInstance().getFaceUrl()) + ",2"
                + "," + rewardAmount + "," + toJsString(rewardRemark) + ")";

        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Takes the page's current sort and filter for this scene without reloading; the next fetch
     * sends them, and the share dialog's flags are updated to match.
     */
    public void onEvent(Margin event) {
        if (!event.getSceneKey().equals(sceneKey)) {
            return;
        }
        sortType = event.getSortType();
        sortOrder = event.getSortOrder();
        filterMode = event.getFilterMode();
        if (shareDialog != null) {
            shareDialog.updateFlags(sortType, filterMode);
        }
    }

    @Override
    public void onBackPressed() {
        if (isRootTask) {
            Intent i = new Intent(this, MainTabActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        } else {
            finish();
        }
    }
}
