/*
 * Hosts one in-app web page and connects it to native features. Startup takes the target URL from
 * a deep link, an intent extra or a restored scene, then configures the WebView. Every load goes
 * through fetchSettingsAndLoad, which first makes sure tokens and allowed domains are known. Page
 * script reaches native code through the QFNative bridge and the chrome client. Native results
 * come back as bus events; handlers that check a tag act only when it matches pageTag, and they
 * answer through a stored JsCallback or an injected javascript: URL. File choosing, location,
 * sharing, payment and reward flows keep their pending state in activity fields until an event or
 * activity result completes them.
 */
package com.mirovel.forum.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.MiscApi;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.activity.Pai.RewardActivity;
import com.mirovel.forum.activity.photo.CaptureActivity;
import com.mirovel.forum.activity.photo.PhotoActivity;
import com.mirovel.forum.activity.video.RecordVideoActivity;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.event.Note;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.JsCallbackHolder;
import com.mirovel.forum.media.PageInfo;
import com.mirovel.forum.pai.PaiCallbackEvent;
import com.mirovel.forum.pai.PaiEditEvent;
import com.mirovel.forum.pai.PaiPublishEvent;
import com.mirovel.forum.pai.ReplyState;
import com.mirovel.forum.upload.CodeHolder;
import com.mirovel.forum.upload.ForumPublishDraft;
import com.mirovel.forum.upload.SizeHolder;
import com.mirovel.forum.upload.UploadPaiSuccessEvent;
import com.mirovel.forum.event.webview.AddressSelectEvent;
import com.mirovel.forum.event.webview.BindMobileEvent;
import com.mirovel.forum.event.webview.JsCallbackEvent;
import com.mirovel.forum.event.webview.MenuEvent;
import com.mirovel.forum.event.webview.OutOpenEvent;
import com.mirovel.forum.event.webview.PostCancelEvent;
import com.mirovel.forum.event.webview.RefreshEvent;
import com.mirovel.forum.event.webview.RefreshSettingEvent;
import com.mirovel.forum.event.webview.SharableEvent;
import com.mirovel.forum.event.webview.ShareDialogEvent;
import com.mirovel.forum.event.webview.ShareEvent;
import com.mirovel.forum.event.webview.ShareFailedEvent;
import com.mirovel.forum.event.webview.ShareInfoEvent;
import com.mirovel.forum.event.webview.ShareSuccessEvent;
import com.mirovel.forum.event.webview.TitleChangeEvent;
import com.mirovel.forum.event.webview.CopyTextEvent;
import com.mirovel.forum.event.webview.LocationRequestEvent;
import com.mirovel.forum.entity.forum.DiscoverViewStateEntity;
import com.mirovel.forum.entity.home.BaseSettingEntity;
import com.mirovel.forum.entity.reward.AddressCancelEvent;
import com.mirovel.forum.entity.reward.RewardDataEntity;
import com.mirovel.forum.entity.webview.DomainEntity;
import com.mirovel.forum.js.CookieUtil;
import com.mirovel.forum.js.InjectedChromeClient;
import com.mirovel.forum.js.JsCallback;
import com.mirovel.forum.js.QfH5JsScope;
import com.mirovel.forum.js.UrlHandler;
import com.mirovel.forum.service.LocalDataStore;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.util.ShareHelper;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtils;
import com.mirovel.forum.util.WebSettingsUtils;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.PermissionHelper;
import com.mirovel.forum.wedgit.share.WebviewShareDialog;
import com.mirovel.forum.wedgit.dialog.PhotoDialog;
import com.mirovel.forum.wedgit.dialog.SaveImageDialog;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementing SceneRestorable lets a restored link scene supply the URL through onReturnSceneData
 * instead of the launching intent.
 */
public class WebviewActivity extends BaseActivity implements SceneRestorable {
    private String title;
    /**
     * The page to load. shouldOverrideUrlLoading, the refresh actions and onPageFinished overwrite
     * it with the current address. It is also the key under which the scroll position is saved and
     * looked up.
     */
    private String url = null;
    private boolean isFindPasswordType = false;
    WebView webView;
    Toolbar toolbar;
    /**
     * Callback for the latest generic page request. It is set by a JsCallbackEvent carrying this
     * pageTag and answered by the address, scan, bind, publish and upload handlers below.
     */
    JsCallback jsCallback;
    /**
     * Set by ShareInfoEvent together with the share fields. It reports share success or failure
     * back to the page, and ShareEvent uses it to report an unknown platform.
     */
    JsCallback shareJsCallback;
    /**
     * True sends share results through shareJsCallback. False makes a successful share call
     * QF.shareCallback in the page instead, and leaves failures unreported.
     */
    private boolean shareCallbackMode;
    @BindView(R.id.icon_share)
    RelativeLayout icon_share;
    @BindView(R.id.imv_close)
    ImageButton imv_close;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.rel_root)
    LinearLayout rel_root;
    @BindView(R.id.rel_top_refresh)
    RelativeLayout rel_top_refresh;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * True when this activity is the task's only screen or the caller passed isGoToMain. Leaving
     * then starts MainTabActivity, so the user does not fall out of the app.
     */
    private boolean isRootTask = false;
    private String shareLink, shareContent, shareImageUrl;
    private BDAbstractLocationListener locationListener;
    private LocationHelper locationService;
    private String locationCallbackName;
    private WebviewShareDialog sharePanel;
    private SaveImageDialog imageMenuDialog;
    /**
     * Captured from rel_root by prepareShareData or ShareEvent only while it is null, so every
     * later share reuses the first capture.
     */
    private Bitmap screenshot;
    /**
     * Set by both back paths before going back in history; onPageFinished clears it once the
     * previous page has loaded.
     */
    private boolean isBackNavigation = false;
    private boolean isFirstLoad = true;
    private boolean isFromMianzeNotice = false;
    private MiscApi<DomainEntity> domainCache;
    private TabApi<BaseSettingEntity> settingCache;
    JsCallback rewardJsCallback, payJsCallback;
    /**
     * Built in initWebView from the current time in milliseconds followed by the URL; for example
     * 1000 and "u" give "1000u". Events carry a tag that is compared with this value, so another
     * WebviewActivity on the stack ignores requests that are not its own.
     */
    private String pageTag;
    /**
     * Order waiting for a payment result. ReplyState stores it together with pendingCash and
     * pendingDesc. The PageInfo handler consumes all three only when the order ids match, then
     * resets them.
     */
    private int pendingOrderId;
    private String pendingDesc;
    private float pendingCash;
    /**
     * Decides whether dismissing the photo dialog answers the pending file chooser with null. The
     * dialog's buttons set it false, so leaving for the camera or album keeps the callback alive
     * for onActivityResult.
     */
    private boolean needResetFileCallback=true;
    private PhotoDialog photoDialog;
    private String fromType;
    /**
     * False from the start of each fetchSettingsAndLoad until onPageFinished. The toolbar share
     * button refuses to open the panel while it is false.
     */
    private boolean isDataLoaded = false;
    /**
     * Set by both refresh actions and cleared in onPageFinished once the reloaded page is done.
     */
    private boolean isRefreshing = false;

    @Override
    protected void initWindow() {
        // Runs before the content view exists. It sets a translucent pixel format, drops the title
        // bar and requests hardware acceleration on API 11 or later. A failure in the flag call is
        // only logged.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        // Binding has to follow setContentView so that the @BindView fields can find their views
        // in the inflated layout.
        ButterKnife.bind(this);
        setSlidrCanBack();
        String action = getIntent().getAction();
        imageMenuDialog = new SaveImageDialog(context);
        // A deep link yields a URL only when its text contains the app scheme prefix followed by
        // webview/?url=. The prefix is removed, so "<scheme>://webview/?url=<target>" leaves
        // "<target>". The rest must pass isSiteLink, or url becomes null.
        if (Intent.ACTION_VIEW.equals(action)) {
            try {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    if (uri.toString().contains(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=")) {
                        url = uri + "";
                        url = url.replace(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=", "");
                        if (!isSiteLink(url)) {
                            url = null;
                        }
                    } else {
                        url = null;
                    }

                    // A deep link opened as the task's first activity has nothing behind it, so
                    // the back and close paths must start the main screen instead of only
                    // finishing.
                    if (isTaskRoot()) { //作为应用唯一界面
                        isRootTask = true;
                    } else {
                        isRootTask = false;
                    }
                } else {
                    // An ACTION_VIEW intent without data falls back to the same url and title
                    // extras that a normal launch uses.
                    url = "" + getIntent().getExtras().getString("url", "");
                    title = "" + getIntent().getStringExtra("title");
                }
            } catch (Exception e) {
                // Any failure while reading the link leaves an empty url, which the check below
                // turns into the no-data view.
                url = "";
                e.printStackTrace();
            }
        } else {
            // Normal launches read isGoToMain, url and title from the extras. getExtras is
            // dereferenced directly here, so the caller must supply extras.
            isRootTask = getIntent().getBooleanExtra("isGoToMain", false);
            url = "" + getIntent().getExtras().getString("url", "");
            title = "" + getIntent().getStringExtra("title");
        }

        if (isRootTask) {
        }

        isFindPasswordType = getIntent().getBooleanExtra("type_find_password", false);
        isFromMianzeNotice = getIntent().getBooleanExtra("webview_from_mianze_notice", false);
        fromType = getIntent().getStringExtra("FROM_TYPE");
        // Without a usable URL neither the toolbar nor the WebView is set up, and the loading view
        // shows its no-data state instead.
        if (!StringUtils.isEmpty(url)) {
            initView();
            initWebView();
        } else {
            loadingView.showNoData(false);
        }
    }


    /**
     * Wires the toolbar. Share opens the share panel, close leaves the screen, the back area walks
     * WebView history first, and refresh reloads the page currently shown.
     */
    private void bindToolbarButtons() {
        sharePanel = new WebviewShareDialog(this);
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDataLoaded is set only by onPageFinished, so the panel opens only once the
                // current load has finished.
                if (!isDataLoaded) {
                    Toast.makeText(context, "数据还没加载完成，请稍后重试~", Toast.LENGTH_SHORT).show();
                } else {
                    prepareShareData();
                    // The panel receives the live WebView address as well as the share link, so it
                    // can offer actions on the page actually shown.
                    sharePanel.showDialog(null, webView.getUrl() + "", title, shareLink, shareContent, shareImageUrl, shareMode, screenshot);
                    sharePanel.getRefreshLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The scroll offset is stored before reloading. The address the
                            // WebView actually shows is reloaded, not the original url, so the
                            // refresh stays on the same page.
                            AppPrefs.getInstance().setWebviewScrollY(webView.getWebScrollY());
                            isRefreshing = true;
                            sharePanel.dismiss();
                            url = webView.getUrl() + "";
                            fetchSettingsAndLoad();
                        }
                    });
                }
            }
        });

        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK lets the main screen start as a fresh task when this
                // activity was the root of its own task.
                if (isRootTask) {
                    Intent intent = new Intent(WebviewActivity.this, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });


        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBackNavigation = true;
                // A step back in history reveals the close button, so the user can still leave the
                // whole screen in one tap.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    imv_close.setVisibility(View.VISIBLE);
                } else if (isRootTask) {
                    Intent intent = new Intent(WebviewActivity.this, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }

            }
        });
        rel_top_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same refresh sequence as the panel's refresh row: save the offset, mark
                // refreshing, then reload the current WebView address through the config check.
                AppPrefs.getInstance().setWebviewScrollY(webView.getWebScrollY());
                isRefreshing = true;
                url = webView.getUrl() + "";
                fetchSettingsAndLoad();
            }
        });
    }

    /**
     * Fills empty share fields just before sharing. The link falls back to url, the title and text
     * fall back to the toolbar title, and the image falls back to an empty string. Values set
     * earlier by ShareInfoEvent are kept, because only empty fields are replaced.
     */
    private void prepareShareData() {
        if (StringUtils.isEmpty(shareLink)) {
            shareLink = url;
        }
        if (StringUtils.isEmpty(title)) {
            title = tv_title.getText().toString() + "";
        }
        if (StringUtils.isEmpty(shareContent)) {
            shareContent = tv_title.getText().toString() + "";
        }
        if (StringUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = "";
        }
        // The view is rendered to a bitmap only when none exists yet. A page change afterwards
        // still shares the old capture.
        if (screenshot == null) {
            screenshot = ImageUtils.viewToBitmap(rel_root);
        }
    }

    private void initView() {
        // Must run before initWebView, which dereferences webView without a null check.
        webView = (WebView) findViewById(R.id.x5_webview);
        toolbar = (Toolbar) findViewById(R.id.webview_tool_bar);
        setSupportActionBar(toolbar);
        rel_root.setFitsSystemWindows(true);
        toolbar.setContentInsetsAbsolute(0, 0);
        // initView can run again from onReturnSceneData. The isRegistered check keeps the bus
        // registration single, so events are not delivered twice.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        if (!StringUtils.isEmpty(title)) {
            tv_title.setText("" + title);
        } else {
            tv_title.setText("");
        }
        // The close button starts hidden and appears only after a step back in history.
        imv_close.setVisibility(View.GONE);

        if (isFindPasswordType) {
            icon_share.setVisibility(View.GONE);
        } else {
            icon_share.setVisibility(View.VISIBLE);
        }

        // The notice flag hides both share and refresh. Because this check runs after the password
        // check, its branch sets the final state of the share icon.
        if (isFromMianzeNotice) {
            icon_share.setVisibility(View.GONE);
            rel_top_refresh.setVisibility(View.GONE);
        } else {
            icon_share.setVisibility(View.VISIBLE);
        }
        bindToolbarButtons();
    }

    /**
     * Builds the per-page tag, the user agent and the settings, then attaches the clients and
     * listeners and starts the first load.
     */
    private void initWebView() {
        domainCache = new MiscApi<>();
        settingCache = new TabApi<>();
        pageTag = System.currentTimeMillis() + url;
        webView.setTag(pageTag);
        final WebSettings settings = webView.getSettings();
        // With the is_pw flag on and a URL host that contains site_domain, the agent string is
        // replaced entirely by AppConfig.USER_AGENT. In every other case that value is appended
        // after a semicolon to the default agent.
        if (DensityUtil.getBoolean(R.string.is_pw)) {
            if (extractHost("" + url).contains("" + DensityUtil.getString(R.string.site_domain))) {
                settings.setUserAgentString(AppConfig.USER_AGENT);
            } else {
                settings.setUserAgentString(settings.getUserAgentString() + ";" + AppConfig.USER_AGENT);
            }
        } else {
            settings.setUserAgentString(settings.getUserAgentString() + ";" + AppConfig.USER_AGENT);
        }

        LogUtil.logDebug("USERAGENT", "useragent==>" + settings.getUserAgentString());
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        WebSettingsUtils.applyTextZoom(settings);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Cache, database and geolocation data go to private app directories. LOAD_NO_CACHE below
        // still makes page loads ignore the cache and go to the network.
        settings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        settings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE)
                .getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The page reaches NativeBridge as window.QFNative. The shim injected in onPageFinished
        // wraps it as QF.callNative.
        webView.addJavascriptInterface(new NativeBridge(this), "QFNative");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                LogUtil.logDebug("shouldOverrideUrlLoading", "" + url);
                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    WebviewActivity.this.url = url;
                    fetchSettingsAndLoad();
                } else {
                    try {
                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Answers an HTTP auth challenge with the credentials the WebView has stored for
                // that host.
                handler.useHttpAuthUsernamePassword();
                LogUtil.logVerbose("onReceivedHttpAuthRequest====>" + host);
            }

            @Override
            public void onDetectedBlankScreen(String url, int blankType) {
                super.onDetectedBlankScreen(url, blankType);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // CookieUtil syncs cookies for each requested URL before the default handling, for
                // both overloads of this callback.
                CookieUtil.syncBBSCookie(WebviewActivity.this, "" + url, webView);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                CookieUtil.syncBBSCookie(WebviewActivity.this, "" + webResourceRequest.getUrl().toString(), WebviewActivity.this.webView);
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public void onReceivedSslError(WebView Webview, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the affected load; there is no path that proceeds.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView webview, String url, Bitmap favicon) {
                super.onPageStarted(webview, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView webview, String url) {
                super.onPageFinished(webview, url);
                isFirstLoad = false;
                isDataLoaded = true;
                webview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("onPageFinished", " webView.loadUrl(\"javascript:\" + \"var QF = QF || {}");
                        webview.loadUrl("javascript:var QF = QF || {};QF.callNative=function(json){var message = JSON.stringify(json);window.QFNative.callNative(message);};");
                    }
                }, 700);

                webview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        /*调用H5的首页ready方法*/
                        webview.loadUrl("javascript:if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                    }
                }, 700);

                webview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        /*调用H5ready方法*/
                        webview.loadUrl("javascript:if(typeof(QF.ready) != \"undefined\"){QF.ready();}");
                    }
                }, 700);

                // Tracking the address the WebView ended on, after redirects, keeps url correct
                // for refresh, sharing and the scroll-state key.
                if (!TextUtils.isEmpty(webview.getUrl())) {
                    WebviewActivity.this.url = webview.getUrl();
                }
                if (isBackNavigation && webview.getUrl() != null) {
                    isBackNavigation = false;
                }
                if (isRefreshing) {
                    isRefreshing = false;
                }
                //恢复webview的滚动位置
                int scrollY = getSavedScrollY();
                // The saved offset is looked up by the url updated just above. scrollBy adds it to
                // the current position, and with no saved state it adds 0.
                webview.getView().scrollBy(0, scrollY);
            }
        });

        // The chrome client handles new windows, file choosing, progress, titles, alerts and
        // fullscreen views; see WebChromeHandler.
        webView.setWebChromeClient(new WebChromeHandler("QFH5", QfH5JsScope.class));

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in place; the URL is handed to whichever app views it.
                Uri uri = Uri.parse("" + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only image hits, plain or inside a link, show the save-image dialog with the
                // image URL. Returning false lets the WebView's own long-press handling continue.
                WebView.HitTestResult result = webView.getHitTestResult();
                LogUtil.logVerbose("长按事件触发,type=====>" + result.getType() + "extra=====>" + result.getExtra());
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    imageMenuDialog.showImageUrl(result.getExtra());
                }
                return false;
            }

        });

        // First load of the page. Later loads and reloads go through the same method.
        fetchSettingsAndLoad();
    }

    /**
     * Loads url directly once the app holds a third-app token, a wap token and a non-empty
     * allowed-domain list. If any of these is missing, it first requests the default settings,
     * stores them and then loads. A failure shows the error view, whose retry calls this method
     * again. isDataLoaded is cleared first so sharing waits for the new page.
     */
    private void fetchSettingsAndLoad() {
        isDataLoaded = false;
        if (!TextUtils.isEmpty(MyApplication.getThird_app_token()) && !TextUtils.isEmpty(MyApplication.getWap_token()) && !MyApplication.getAllowdomainsIsEmpty()) {
            loadUrl();
        } else {
            //config 设置请求接口
            if (settingCache == null) {
                settingCache = new TabApi<>();
            }
            settingCache.loadTabDefault(new ResultCallback2<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity baseSettingEntity) {
                    handleSettings(baseSettingEntity);
                }

                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e, final int errorCode) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                fetchSettingsAndLoad();
                            }
                        });
                    }
                }

                // ret 0 means success. The tokens and domains are stored before loadUrl so later
                // calls take the direct path. Any other ret shows the failure view with that code
                // and a retry button.
                public void handleSettings(BaseSettingEntity entity) {
                    super.onSuccess(entity);
                    if (entity.getRet() == 0) {
                        try {
                            MyApplication.setThird_app_token("" + entity.getData().getThird_app_token());
                            MyApplication.setWap_token("" + entity.getData().getWap_token());
                            MyApplication.setAllowdomains(entity.getData().getAllowdomain());
                            loadUrl();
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
                                    fetchSettingsAndLoad();
                                }
                            });
                        }
                    }
                }
            });
        }

    }

    private void loadUrl() {
        LogUtil.logDebug("loadUrl", "url==>" + url);
        // A url starting with http, https or file is loaded as an address with a Referer header.
        // Anything else is treated as HTML markup and loaded as UTF-8 data after 300 ms.
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file")) {
            loadUrlWithReferer();
        } else {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadData(url, "text/html; charset=UTF-8", null);
                }
            }, 300);
        }
    }

    /**
     * Pending single-file chooser callback. It is answered in onActivityResult under request code
     * 1.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Pending multi-file chooser callback. It is answered in onActivityResult under request codes
     * 2 and 3, or with null when the photo dialog is cancelled or dismissed.
     */
    private ValueCallback<Uri[]> filePathsCallback;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 answers the single-file callback with the picked URI, or with null on
        // cancel or missing data. Codes 2 and 3 answer the multi-file callback with one URI or
        // null. When no multi-file callback waits, other results pass to the superclass. Each
        // callback is cleared after its answer so the next chooser can start.
        if (requestCode == 1) {
            if (filePathCallback != null) {
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                filePathCallback.onReceiveValue(result);
                LogUtil.logDebug("onActivityResult==>", "" + result);
                filePathCallback = null;
            }
        } else if (filePathsCallback == null) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Uri[] result = null;
            if (resultCode == RESULT_OK) {
                // The camera screen returns the image path in its photo extra. getImageContentUri
                // turns that path into a media content URI for the page.
                if (requestCode == 3) {//相机
                    if (data != null && !data.getStringExtra("photo").equals("")) {
                        String sourcePath = data.getStringExtra("photo");
                        File file = new File(sourcePath);
                        result = new Uri[]{getImageContentUri(context, file)};
                    }
                } else if (requestCode == 2 && MyApplication.getmSeletedImg().size() > 0) {//相册
                    if (!MyApplication.getmSeletedImg().get(0).equals("")) {
                        String sourcePath = MyApplication.getmSeletedImg().get(0);
                        Uri uri = Uri.parse(ImageUtils.compressImage(sourcePath));
                        result = new Uri[]{uri};
                    }
                }
            }
            filePathsCallback.onReceiveValue(result);
            filePathsCallback = null;
        }
    }

    /**
     * Accepts only http or https links without backslashes whose host equals site_domain or is a
     * subdomain of it, ignoring case. For example, with domain b.c the host a.b.c passes through
     * the ".b.c" suffix test, while xb.c fails both tests. An empty domain rejects every link.
     */
    private boolean isSiteLink(String link) {
        if (link == null || link.contains("\\") || !(link.startsWith("http://") || link.startsWith("https://"))) {
            return false;
        }
        String domain = ("" + DensityUtil.getString(R.string.site_domain)).toLowerCase();
        String host = extractHost(link).toLowerCase();
        return !domain.isEmpty() && (host.equals(domain) || host.endsWith("." + domain));
    }

    /**
     * Returns the host through java.net.URL, or an empty string when the text is not a valid URL.
     * That empty result never matches a non-empty domain.
     */
    private String extractHost(String url) {
        try {
            URL urlParser = new URL(url);
            return urlParser.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onResume() {
        // Restarts the WebView timers and turns JavaScript back on, undoing what onPause and
        // onStop switched off.
        if (webView != null) {
            webView.resumeTimers();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Timers stay paused until onResume resumes them.
            webView.pauseTimers();
        }
    }

    @Override
    protected void onStop() {
        // JavaScript is off while the screen is not visible. Location updates stop and the
        // listener is removed, so no late result reaches a stopped page.
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        }

        if (locationService != null) {
            locationService.unregisterListener(locationListener); //注销掉监听
            locationService.stopLocation(); //停止定位服务
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Resets the offset stored for refresh, leaves the bus and saves the page's scroll
        // position under url. It then detaches and destroys the WebView. Any exception is logged
        // so teardown cannot crash.
        super.onDestroy();
        try {
            AppPrefs.getInstance().setWebviewScrollY(0);
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            MyApplication.getBus().unregister(this);
            saveScrollState();
            if (rel_root != null && webView != null) {
                webView.setVisibility(View.GONE);
                rel_root.removeView(webView);
            }
            if (webView != null) {
                webView.removeAllViews();
            }
            //销毁WebView
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onEvent(JsCallbackEvent jsCallbackEvent) {
        // The callback is stored only when the tag matches. An event for another page clears the
        // one stored here.
        if (!pageTag.equals(jsCallbackEvent.getTag())) {//接收事件不是本页事件时
            jsCallback = null;
        } else {
            LogUtil.logDebug("onEvent", "收到QfH5_JsCallBackEvent");
            jsCallback = jsCallbackEvent.getCallback();
        }
    }

    public void onEvent(RefreshEvent refreshEvent) {
        LogUtil.logDebug("onEvent", "收到QfH5_RefreshEvent");
        // Reloads only for this page's tag. The reload re-runs the config check and the Referer
        // load.
        if (pageTag.equals(refreshEvent.getTag()))//当前页才接收到事件
            fetchSettingsAndLoad();
    }

    public void onEvent(RefreshSettingEvent refreshSettingEvent) {
        if (!pageTag.equals(refreshSettingEvent.getTag())) //事件不是本页面事件
            return;
        if (rel_top_refresh != null) {
            // value 1 hides the refresh button; any other value shows it.
            if (refreshSettingEvent.getValue() == 1) {
                rel_top_refresh.setVisibility(View.GONE);
            } else {
                rel_top_refresh.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Delivers a payment result, where 9000 counts as success. A reward callback is answered only
     * for the pending order: pending order 42 with cash 5.0 and desc d, plus value 9000, gives
     * status 1 with order_id 42, cash 5.0, gold 0 and desc d. Other values pass on the value and
     * message as an error. The pending fields are reset afterwards. Otherwise a pay callback gets
     * status 1 with the order id 200 ms later, or the value and message on failure.
     */
    public void onEvent(final PageInfo pageInfo) {
        try {
            if (payJsCallback != null || rewardJsCallback != null) {
                if (rewardJsCallback != null && pendingOrderId == pageInfo.getOrderId()) {
                    if (pageInfo.getValue() == 9000) {
                        JSONObject data = new JSONObject();
                        data.put("order_id", pageInfo.getOrderId());
                        data.put("cash", pendingCash);
                        data.put("gold", 0);
                        data.put("desc", pendingDesc);
                        rewardJsCallback.apply(1, data);
                    } else {
                        JSONObject data = new JSONObject();
                        data.put("error", pageInfo.getMessage());
                        rewardJsCallback.apply(pageInfo.getValue(), data);
                    }
                    pendingOrderId = 0;
                    pendingDesc = "";
                    pendingCash = 0;
                } else if (payJsCallback != null && pageInfo.getValue() == 9000) {
                    locationHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject data = new JSONObject();
                                data.put("order_id", pageInfo.getOrderId());
                                payJsCallback.apply(1, data);
                            } catch (JsCallback.JsCallbackException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 200);
                } else if (payJsCallback != null) {
                    JSONObject data = new JSONObject();
                    data.put("error", pageInfo.getMessage());
                    payJsCallback.apply(pageInfo.getValue(), data);
                }
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports cancelled address selection to the page as status 0 with id 0.
     */
    public void onEvent(AddressCancelEvent addressCancelEvent) {
        try {
            if (jsCallback != null) {
                JSONObject data = new JSONObject();
                data.put("id", 0);
                jsCallback.apply(0, data);
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a scan result. Scanned text is returned as content with status 1. The text
     * qianfan##1024 is treated as cancellation and answered with status 2 and an error message.
     */
    public void onEvent(Note captureEvent) {
        LogUtil.logDebug("onCaptureEvent", "收到了onCaptureEvent" + captureEvent.getText());
        try {
            if (jsCallback != null) {
                if (!captureEvent.getText().equals("qianfan##1024")) {
                    JSONObject data = new JSONObject();
                    data.put("content", captureEvent.getText());//获取二维码信息
                    jsCallback.apply(1, data);
                } else {
                    JSONObject data = new JSONObject();
                    data.put("error", "取消了扫一扫");
                    try {
                        jsCallback.apply(2, data);
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success it sends uid, user name, face URL, device id and phone with status "1", then
     * reloads so the page sees the new binding. On failure it sends status "0" with an error
     * message.
     */
    public void onEvent(BindMobileEvent bindMobileEvent) {
        if (jsCallback != null) {
            JSONObject data = new JSONObject();
            if (bindMobileEvent.isSuccess()) {
                LogUtil.logDebug("QfH5_JumpBindMobileEvent", "bind success");
                String uid = "" + UserManager.getInstance().getUid();
                String etUserName = "" + UserManager.getInstance().getUserName();
                String face = "" + UserManager.getInstance().getFaceUrl();
                String deviceid = "" + DensityUtil.getDeviceId();
                String phone = "" + UserManager.getInstance().getPhone();
                data.put("uid", uid);
                data.put("etUserName", etUserName);
                data.put("face", face);
                data.put("deviceid", deviceid);
                data.put("phone", phone);
                try {
                    jsCallback.apply("1", data);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }

                fetchSettingsAndLoad();
            } else {
                data.put("error", "绑定手机失败");
                try {
                    jsCallback.apply("0", data);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
                LogUtil.logDebug("QfH5_JumpBindMobileEvent", "bind fail");
            }
        }
    }


    /**
     * Reports a failed post publish to the page as status "2" with an error message.
     */
    public void onEvent(CodeHolder codeHolder) {
        if (jsCallback != null) {
            JSONObject data = new JSONObject();
            data.put("error", "帖子发布失败");
            try {
                jsCallback.apply("2", data);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }

            LogUtil.logDebug("UploadForumFailedlEvent", "帖子发布失败");
        }
    }

    /**
     * Reports a published post to the page as status "1" with its tid, fid, title and the current
     * uid, all as strings.
     */
    public void onEvent(ForumPublishDraft draft) {
        if (jsCallback != null) {
            String tid = "" + draft.getTid();
            String fid = "" + draft.getFid();
            String title = "" + draft.getTitle();
            String uid = "" + UserManager.getInstance().getUid();
            JSONObject data = new JSONObject();
            data.put("tid", tid);
            data.put("fid", fid);
            data.put("title", title);
            data.put("uid", uid);
            try {
                jsCallback.apply("1", data);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }

            LogUtil.logDebug("UploadPublishForumSuccessEvent", "webview帖子发布成功");
        }
    }

    /**
     * Reports a cancelled post as status "0". The log line runs even when no callback is waiting.
     */
    public void onEvent(PostCancelEvent postCancelEvent) {
        try {
            if (jsCallback != null) {
                JSONObject data = new JSONObject();
                data.put("error", "取消发布帖子");
                jsCallback.apply("0", data);
            }

        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }

        LogUtil.logDebug("QfH5_JumpPostThread_CancelEvent", "取消发布帖子");
    }

    /**
     * Reports a successful upload to the page as status "1" with the returned id as sid and the
     * current uid.
     */
    public void onEvent(UploadPaiSuccessEvent paiSuccessEvent) {
        if (jsCallback != null) {
            String sid = "" + paiSuccessEvent.getId();
            String uid = "" + UserManager.getInstance().getUid();
            JSONObject data = new JSONObject();
            data.put("sid", sid);
            data.put("uid", uid);
            try {
                jsCallback.apply("1", data);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
            LogUtil.logDebug("UploadPaiSuccessEvent", "webview本地圈发布成功");
        }
    }

    /**
     * Stores the reward callback for this page's tag. A foreign tag clears it, which blocks the
     * reward handlers below.
     */
    public void onEvent(PaiCallbackEvent event) {
        if (!event.getTag().equals(pageTag)) {//接收事件不是本页事件时
            rewardJsCallback = null;
            return;
        } else
            rewardJsCallback = event.getCallback();
    }

    /**
     * Stores the payment callback for this page's tag. A foreign tag clears it.
     */
    public void onEvent(JsCallbackHolder jsCallbackHolder) {
        if (!jsCallbackHolder.getTag().equals(pageTag)) {//接收事件不是本页事件时
            payJsCallback = null;
            return;
        } else
            payJsCallback = jsCallbackHolder.getCallback();
    }

    /**
     * Starts a reward flow only while a reward callback exists. A target equal to the current uid
     * is refused with a toast and status 0. A logged-in user gets RewardActivity with target type
     * 3 and tid 0. Anyone else is sent to LoginActivity. Gold and cash are enabled when getWidth
     * and getHeight equal 1.
     */
    public void onEvent(PaiPublishEvent paiPublishEvent) {
        if (rewardJsCallback != null) {
            if (paiPublishEvent.getType() == UserManager.getInstance().getUid()) {
                Toast.makeText(WebviewActivity.this, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
                try {
                    JSONObject data = new JSONObject();
                    JSONObject dataInside = new JSONObject();
                    dataInside.put("error", "不能给自己打赏");
                    data.put("data", dataInside);
                    rewardJsCallback.apply(0, data);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
            } else if (UserManager.getInstance().isLogin()) {
                RewardDataEntity rewardDataEntity = new RewardDataEntity();
                rewardDataEntity.setFaceUrl(paiPublishEvent.getContent());
                rewardDataEntity.setDesc(paiPublishEvent.getLocation());
                rewardDataEntity.setToUid(paiPublishEvent.getType());
                rewardDataEntity.setTargetLink("");
                rewardDataEntity.setUserName(paiPublishEvent.getTitle());
                rewardDataEntity.setTargetType(3);
                rewardDataEntity.setTargetTid(0);
                rewardDataEntity.setGoldStep(paiPublishEvent.getCoverImage());
                rewardDataEntity.setCashStep(paiPublishEvent.getThumbs());
                rewardDataEntity.setDefaultReply(paiPublishEvent.getVideoPath());
                rewardDataEntity.setTargetSource(0);
                rewardDataEntity.setOpenGold(paiPublishEvent.getWidth() == 1);
                rewardDataEntity.setOpenCash(paiPublishEvent.getHeight() == 1);
                Intent intent = new Intent(context, RewardActivity.class);
                intent.putExtra("data", rewardDataEntity);
                context.startActivity(intent);
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        }
    }

    /**
     * Same reward launch with target type 1 and the tid taken from getDuration. The self-reward
     * toast is checked before the page tag, so it can show for any page's event, while the launch
     * itself needs this page's tag.
     */
    public void onEvent(PaiEditEvent paiEditEvent) {
        if (paiEditEvent.getType() == UserManager.getInstance().getUid()) {
            Toast.makeText(WebviewActivity.this, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
        } else {
            if (!paiEditEvent.getTag().equals(pageTag)) {//接收事件不是本页事件时
                return;
            } else {
                if (UserManager.getInstance().isLogin()) {
                    RewardDataEntity rewardDataEntity = new RewardDataEntity();
                    rewardDataEntity.setFaceUrl(paiEditEvent.getContent());
                    rewardDataEntity.setDesc(paiEditEvent.getLocation());
                    rewardDataEntity.setToUid(paiEditEvent.getType());
                    rewardDataEntity.setTargetLink("");
                    rewardDataEntity.setUserName(paiEditEvent.getTitle());
                    rewardDataEntity.setTargetType(1);
                    rewardDataEntity.setTargetTid(paiEditEvent.getDuration());
                    rewardDataEntity.setGoldStep(paiEditEvent.getCoverImage());
                    rewardDataEntity.setCashStep(paiEditEvent.getThumbs());
                    rewardDataEntity.setDefaultReply(paiEditEvent.getVideoPath());
                    rewardDataEntity.setTargetSource(0);
                    rewardDataEntity.setOpenGold(paiEditEvent.getWidth() == 1);
                    rewardDataEntity.setOpenCash(paiEditEvent.getHeight() == 1);
                    Intent intent = new Intent(context, RewardActivity.class);
                    intent.putExtra("data", rewardDataEntity);
                    context.startActivity(intent);
                } else
                    context.startActivity(new Intent(context, LoginActivity.class));
            }
        }
    }

    /**
     * Reports reward outcomes. With child count 1, reply id 1 and floor 4, a gold reward finishes
     * at once: status 1 with order 0, cash 0, gold from getRating and the content as desc, then
     * the page reloads. Floor 3 only records a pending cash order for the PageInfo handler. Reply
     * id 2 sends status 2 with the text as error. With child count 3, reply id 1 and floor 4, the
     * rating is sent as rewardstep.
     */
    public void onEvent(ReplyState replyState) {
        if (rewardJsCallback != null) {
            if (replyState.getChildCount() == 1) {
                if (replyState.getReplyId() == 1) {
                    if (replyState.getFloor() == 4) {
                        try {
                            String desc = replyState.getReply().getContent();
                            if (StringUtils.isEmpty(desc))
                                desc = replyState.getReply().getContent();
                            if (StringUtils.isEmpty(desc))
                                desc = "";
                            JSONObject data = new JSONObject();
                            data.put("order_id", 0);
                            data.put("cash", 0);
                            data.put("gold", replyState.getRating());
                            data.put("desc", desc);
                            rewardJsCallback.apply(1, data);
                            LogUtil.logDebug("rewardSuccess", "url===>" + url);
                            if (webView != null) {
                                // Reloading with the current address as Referer shows the page as
                                // it is after the reward.
                                loadUrlWithReferer();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (replyState.getFloor() == 3) {
                        // 记下待支付订单，等支付结果事件再回调
                        pendingOrderId = replyState.getScore();
                        pendingCash = replyState.getRating();
                        pendingDesc = replyState.getAuthor();
                    }
                } else if (replyState.getReplyId() == 2) {
                    try {
                        JSONObject data = new JSONObject();
                        JSONObject dataInside = new JSONObject();
                        dataInside.put("error", replyState.getText() + "");
                        data.put("data", dataInside);
                        rewardJsCallback.apply(2, dataInside);
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                }
            } else if (replyState.getChildCount() == 3) {
                if (replyState.getReplyId() == 1) {
                    if (replyState.getFloor() == 4) {
                        try {
                            JSONObject data = new JSONObject();
                            JSONObject dataInside = new JSONObject();
                            dataInside.put("rewardstep", replyState.getRating());
                            data.put("data", dataInside);
                            rewardJsCallback.apply(1, dataInside);
                        } catch (JsCallback.JsCallbackException e) {
                            e.printStackTrace();
                        }
                    } else if (replyState.getFloor() == 3) {

                    }
                } else if (replyState.getReplyId() == 2) {
                    try {
                        JSONObject data = new JSONObject();
                        JSONObject dataInside = new JSONObject();
                        dataInside.put("error", replyState.getText() + "");
                        data.put("data", dataInside);
                        rewardJsCallback.apply(2, dataInside);
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Reports the chosen address to the page as status 1 with its id.
     */
    public void onEvent(AddressSelectEvent addressSelectEvent) {
        if (jsCallback != null) {
            JSONObject data = new JSONObject();
            data.put("id", addressSelectEvent.getId());
            try {
                jsCallback.apply(1, data);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports a failed upload as status "0". The error text is the pai_name resource followed by a
     * failure suffix.
     */
    public void onEvent(SizeHolder sizeHolder) {
        try {
            if (jsCallback != null) {
                JSONObject data = new JSONObject();
                String pai = context.getString(R.string.pai_name);
                String error = pai + "发布失败";
                data.put("error", "" + error);
                jsCallback.apply("0", data);
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }

        LogUtil.logDebug("UploadPaiFailedEvent", "本地圈发布失败");
    }


    /**
     * Stores title, image, link, text, callback and mode for this page. These take priority over
     * the defaults that prepareShareData would fill. An event for another page clears the share
     * callback instead.
     */
    public void onEvent(ShareInfoEvent setShareInfoEvent) {
        if (!setShareInfoEvent.getTag().equals(pageTag)) {//接收事件不是本页事件时
            shareJsCallback = null;
            return;

        } else {
            title = "" + setShareInfoEvent.getTitle();
            shareImageUrl = "" + setShareInfoEvent.getImageUrl();
            shareLink = "" + setShareInfoEvent.getLink();
            shareContent = "" + setShareInfoEvent.getContent();
            shareJsCallback = setShareInfoEvent.getCallback();
            shareCallbackMode = setShareInfoEvent.getShareCallbackMode();
            LogUtil.logDebug("QfH5_SetShareInfoEvent", "title: " + title + "; shareImageUrl: " + shareImageUrl + "; shareLink: " + shareLink + "; content: " + shareContent);
        }
    }

    /**
     * Only type 1 is handled: it controls the share icon, where value 1 hides it and any other
     * value shows it.
     */
    public void onEvent(MenuEvent menuEvent) {
        if (menuEvent.getTag().equals(pageTag)) {//当前页才接收到事件
            LogUtil.logDebug("webview", "hideMenuEvent===>>hideMenu_value: " + menuEvent.getValue());
            if (menuEvent.getType() == 1) {
                if (menuEvent.getValue() == 1)
                    icon_share.setVisibility(View.GONE);
                else
                    icon_share.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces the stored title, which later shares also use, and shows it in the toolbar.
     */
    public void onEvent(TitleChangeEvent titleChangeEvent) {
        if (titleChangeEvent.getTag().equals(pageTag)) {//当前页才接收到事件
            try {
                title = "" + titleChangeEvent.getTitle();
                tv_title.setText("" + title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shares directly without the panel. Empty share fields are filled and a screenshot is
     * attached. Platforms 1 to 5 each map to one ShareHelper method. Any other value reports
     * status "0" with an error through the share callback.
     */
    public void onEvent(ShareEvent shareEvent) {
        if (shareEvent.getTag().equals(pageTag)) {//当前页才接收到事件
            LogUtil.logDebug("webviewActivity", "QfH5_OpenShareEvent===>platform: " + shareEvent.getPlatform());
            prepareShareData();
            ShareHelper shareHelper = new ShareHelper(context, "0", "" + title, "" + shareLink, "" + shareContent, "" + shareImageUrl, 3);
            if (screenshot == null) {
                screenshot = ImageUtils.viewToBitmap(rel_root);
            }
            shareHelper.setBitmap(screenshot);
            switch (shareEvent.getPlatform()) {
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
                    JSONObject data = new JSONObject();
                    try {
                        data.put("error", "" + "分享平台错误，platforum:" + 0 + "不存在");
                        shareJsCallback.apply("0", data);
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    }

    /**
     * Opens the same panel as the share button, but without the isDataLoaded check, and wires the
     * same refresh row.
     */
    public void onEvent(ShareDialogEvent shareDialogEvent) {
        if (shareDialogEvent.getTag().equals(pageTag)) {
            try {
                prepareShareData();
                sharePanel.showDialog(null, webView.getUrl() + "", title, shareLink, shareContent, shareImageUrl, shareMode, screenshot);
                sharePanel.getRefreshLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppPrefs.getInstance().setWebviewScrollY(webView.getWebScrollY());
                        isRefreshing = true;
                        sharePanel.dismiss();
                        url = webView.getUrl() + "";
                        fetchSettingsAndLoad();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * value 1 hides the panel's browser item; any other value shows it.
     */
    public void onEvent(OutOpenEvent outOpenEvent) {
        if (outOpenEvent.getTag().equals(pageTag)) {
            LogUtil.logDebug("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + outOpenEvent.getValue());
            if (outOpenEvent.getValue() == 1) {
                LogUtil.logDebug("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
                sharePanel.hideBrowserItem();
            } else {
                LogUtil.logDebug("webviewActivity", "QfH5_SetOutOpenEvent===>show");
                sharePanel.showBrowserItem();
            }
        }
    }


    /**
     * value 1 hides the panel's share targets and its copy-link row; any other value shows both.
     */
    public void onEvent(SharableEvent sharableEvent) {
        if (sharableEvent.getTag().equals(pageTag)) {
            LogUtil.logDebug("webviewActivity", "QfH5_SetSharableEvent===>hide:" + sharableEvent.getValue());
            if (sharableEvent.getValue() == 1) {
                LogUtil.logDebug("webviewActivity", "QfH5_SetSharableEvent===>hide");
                sharePanel.hideShareItems();
                sharePanel.getCopyUrlLayout().setVisibility(View.GONE);
            } else {
                LogUtil.logDebug("webviewActivity", "QfH5_SetSharableEvent===>show");
                sharePanel.showShareItems();
                sharePanel.getCopyUrlLayout().setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Reloads the current url through the config check whenever the WebView exists. No tag is
     * checked, so every open page reloads.
     */
    public void onEvent(Counter counter) {
        LogUtil.logDebug("onEvent", "收到LoginEvent");
        if (webView != null) {
            fetchSettingsAndLoad();
            LogUtil.logDebug("onEvent", "执行完了刷新reload");
        }
    }


    /**
     * Acts only when ShareInfoEvent set a callback. After 500 ms, callback mode sends status "1"
     * with the share type. Otherwise it calls QF.shareCallback with the type in the page.
     */
    public void onEvent(final ShareSuccessEvent successEvent) {
        if (shareJsCallback != null) {
            try {
                LogUtil.logDebug("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + successEvent.getType());
                final JSONObject data = new JSONObject();
                data.put("type", successEvent.getType());
                if (shareCallbackMode) {
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                shareJsCallback.apply("1", data);
                            } catch (JsCallback.JsCallbackException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                } else {
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:QF.shareCallback(" + successEvent.getType() + ")");
                        }
                    }, 500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Failures are reported only in callback mode, as status "0" with the reason.
     */
    public void onEvent(ShareFailedEvent shareFailedEvent) {
        try {
            if (shareJsCallback != null) {
                LogUtil.logDebug("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + shareFailedEvent.getReason());
                JSONObject data = new JSONObject();
                data.put("error", "" + shareFailedEvent.getReason());
                if (shareCallbackMode)
                    shareJsCallback.apply("0", data);
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the given text to the clipboard for this page's tag; any failure is only logged.
     */
    public void onEvent(CopyTextEvent copyTextEvent) {
        try {
            if (copyTextEvent.getTag().equals(pageTag))
                DensityUtil.copyToClipboard(context, copyTextEvent.getText());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handler bound to the main looper. Message 3 loads its javascript: string into the WebView,
     * which keeps location answers on the main thread. The PageInfo handler reuses it for its
     * delayed reply.
     */
    private Handler locationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    LogUtil.logDebug("location_handler", "locationUrl; " + (String) msg.obj);
                    webView.loadUrl((String) msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * For this page, and only with location permission, remembers the page's callback name. On
     * first use it takes the app-wide location service and sets its default option, then restarts
     * location. Unregistering before registering keeps the listener from being added twice on
     * repeated requests.
     */
    public void onEvent(LocationRequestEvent locationRequestEvent) {
        if (!locationRequestEvent.getTag().equals(pageTag)) return;
        if (PermissionHelper.checkGpsPermission(this))
            try {
                locationCallbackName = locationRequestEvent.getCallbackName();
                if (locationService == null) {
                    locationService = ((MyApplication) getApplication()).locationService;
                    locationService.setOption(locationService.getDefaultOption());
                }
                locationService.unregisterListener(locationListener);
                locationService.registerListener(locationListener); //注册监听
                locationService.restartLocation();
            } catch (Exception e) {
                Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * Passed unchanged to every share panel call.
     */
    private int shareMode = 3;

    {
        // Instance initializer. It runs during construction, in textual order with the field
        // initializers, so the listener exists before any location request can arrive.
        locationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Results of the server-error type produce no answer to the page. Every other
                // result is handled below.
                if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                    StringBuffer sb = new StringBuffer(256);
                    sb.append("time : ");
                    sb.append(location.getTime());
                    sb.append("\nlocType : ");// 定位类型
                    sb.append(location.getLocType());
                    sb.append("\nlocType description : ");// *****对应的定位类型说明*****
                    sb.append(location.getLocTypeDescription());
                    sb.append("\nlatitude : ");// 纬度
                    sb.append(location.getLatitude());
                    sb.append("\nlontitude : ");// 经度
                    sb.append(location.getLongitude());
                    sb.append("\nradius : ");// 半径
                    sb.append(location.getRadius());
                    sb.append("\nCountryCode : ");// 国家码
                    sb.append(location.getCountryCode());
                    sb.append("\nCountry : ");// 国家名称
                    sb.append(location.getCountry());
                    sb.append("\ncitycode : ");// 城市编码
                    sb.append(location.getCityCode());
                    sb.append("\ncity : ");// 城市
                    sb.append(location.getCity());
                    sb.append("\nDistrict : ");// 区
                    sb.append(location.getDistrict());
                    sb.append("\nStreet : ");// 街道
                    sb.append(location.getStreet());
                    sb.append("\naddr : ");// 地址信息
                    sb.append(location.getAddrStr());
                    sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
                    sb.append(location.getUserIndoorState());
                    sb.append("\nDirection(not all devices have value): ");
                    sb.append(location.getDirection());// 方向
                    sb.append("\nlocationdescribe: ");
                    sb.append(location.getLocationDescribe());// 位置语义化信息
                    sb.append("\nPoi: ");// POI信息
                    if (location.getPoiList() != null
                            && !location.getPoiList().isEmpty()) {
                        for (int i = 0; i < location.getPoiList().size(); i++) {
                            Poi poi = location.getPoiList().get(i);
                            sb.append(poi.getName() + ";");
                        }
                    }
                    if (location.getLocType() == BDLocation.TypeGpsLocation) {
                        sb.append("\nspeed : ");
                        sb.append(location.getSpeed());
                        sb.append("\nsatellite : ");
                        sb.append(location.getSatelliteNumber());
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());
                        sb.append("\ngps status : ");
                        sb.append(location.getGpsAccuracyStatus());
                        sb.append("\ndescribe : ");
                        sb.append("gps定位成功");
                    } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        if (location.hasAltitude()) {
                            sb.append("\nheight : ");
                            sb.append(location.getAltitude());
                        }
                        sb.append("\noperationers : ");
                        sb.append(location.getOperators());
                        sb.append("\ndescribe : ");
                        sb.append("网络定位成功");
                    } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                        sb.append("\ndescribe : ");
                        sb.append("离线定位成功，离线定位结果也是有效的");
                    } else if (location.getLocType() == BDLocation.TypeServerError) {
                        sb.append("\ndescribe : ");
                        sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                    } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                        sb.append("\ndescribe : ");
                        sb.append("网络不同导致定位失败，请检查网络是否通畅");
                    } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                        sb.append("\ndescribe : ");
                        sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                    }
                    // Stopping after the first handled result makes each request one-shot; a new
                    // request restarts the service.
                    if (null != locationService) {
                        locationService.stopLocation();
                    }
                    JSONObject data = new JSONObject();
                    JSONObject data_inside = new JSONObject();

                    // A longitude of Double.MIN_VALUE or 0 counts as no fix and gives ret "0" with
                    // empty data and a toast. Otherwise ret is "1" and the data holds lat, lon and
                    // address as strings.
                    if (location.getLongitude() != Double.MIN_VALUE && location.getLongitude() != 0) {
                        Log.e("GPS", "latitude==>" + location.getLatitude() + "\nlongitude==>" + location.getLongitude());
                        data_inside.put("lat", "" + location.getLatitude());
                        data_inside.put("lon", "" + location.getLongitude());
                        data_inside.put("address", location.getAddress() + "");
                        data.put("data", data_inside);
                        data.put("ret", "1");
                    } else {
                        data.put("data", data_inside);
                        data.put("ret", "0");
                        Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
                    }
                    // The answer becomes javascript:QF.<callbackName>(<json>); for example, the
                    // name onLoc gives a call to QF.onLoc with the JSON object. It is sent to
                    // locationHandler with a 300 ms delay so the WebView loads it on the main
                    // thread.
                    if (locationCallbackName != null) {
                        String url = "javascript:QF." + locationCallbackName + "(" + data.toString() + ")";
                        LogUtil.logDebug("webview_getLocation", "location url: " + url);
                        Message message = new Message();
                        message.what = 3;
                        message.obj = url;
                        locationHandler.sendMessageDelayed(message, 300);
                    }

                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Mirrors the toolbar back area: step back in history when possible, otherwise leave,
        // starting the main screen first for a root task. Any exception still finishes the
        // activity.
        isBackNavigation = true;
        try {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                imv_close.setVisibility(View.VISIBLE);
            } else {
                if (!isRootTask) {
                    finish();
                } else {
                    Intent intent = new Intent(this, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 125 opens CaptureActivity with type 1 once the first permission is granted.
        // Otherwise a toast says the action cannot run.
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(WebviewActivity.this, CaptureActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            } else {
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Object exposed to page script as QFNative through addJavascriptInterface in initWebView.
     */
    public class NativeBridge {

        private final Context context;

        NativeBridge(Context context) {
            this.context = context;

        }

        @JavascriptInterface
        public void callNative(String url) {
            LogUtil.logDebug("callNative==>", url);
            UrlHandler.handleMethod(WebviewActivity.this, webView, url, fromType);
        }
    }


    /**
     * Chrome client built on InjectedChromeClient. It passes the injection name QFH5 and the
     * QfH5JsScope class to the superclass.
     */
    public class WebChromeHandler extends InjectedChromeClient {
        /**
         * The view and callback held while fullscreen content replaces the WebView in its parent.
         */
        View customView;
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        public WebChromeHandler(String injectionName, Class injectedContext) {
            super(injectionName, injectedContext);
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean b, boolean b1, Message message) {
            LogUtil.logDebug("onCreateWindow", "执行了onCreateWindow");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportMultipleWindows(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
            transport.setWebView(webView);
            message.sendToTarget();
            return super.onCreateWindow(webView, b, b1, message);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissionsCallback callback) {
            // Hands the origin and callback to askForLocation before the default handling.
            askForLocation(WebviewActivity.this, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtil.logDebug("onShowFileChooser==>", "执行了");
            if (filePathsCallback != null) {
                filePathsCallback.onReceiveValue(null);
            }
            filePathsCallback = filePathCallback;
            needResetFileCallback = true;
            if (photoDialog == null) {
                initFileChooseDialog();
            }
            photoDialog.show();
            needResetFileCallback = true;
            MyApplication.getmSeletedImg().clear();
            return true;
        }


        @Override
        public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
            Log.i("ChromeClient", "openFileChooser enter");
            startFileChooser(callback, acceptType);
        }


        /**
         * Starts only when no single-file request is pending. It opens a system picker for any
         * type, whose result returns through onActivityResult under code 1.
         */
        public void startFileChooser(ValueCallback<Uri> callback, String acceptType) {
            if (filePathCallback == null) {
                filePathCallback = callback;
                LogUtil.logDebug("openFileChooser==>", "执行了");

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "choose files"), 1);
            }
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                if (progressbar != null) {
                    if (newProgress <= 80) {
                        progressbar.setProgress(80);
                    } else if (newProgress <= 90) {
                        progressbar.setProgress(90);
                    } else {
                        progressbar.setProgress(100);
                    }
                    if (newProgress == 100) {// 加载完毕,隐藏进度条
                        progressbar.setVisibility(View.GONE);
                    } else {//显示进度条
                        progressbar.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String Title) {
            LogUtil.logVerbose("onReceivedTitle", "" + Title);
            try {
                if (!StringUtils.isEmpty(Title) && tv_title != null && !view.getUrl().contains(title)) {
                    title = "" + Title;
                    tv_title.setText(title);
                } else {
                    if (StringUtils.isEmpty(title)) {
                        title = "详情";
                    }
                    tv_title.setText("详情");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onReceivedTitle(view, Title);
        }


        @Override
        public boolean onJsBeforeUnload(WebView arg0, String arg1, String arg2,
                                        JsResult arg3) {
            return super.onJsBeforeUnload(arg0, arg1, arg2, arg3);
        }


        @Override
        public boolean onJsConfirm(WebView arg0, String arg1, String arg2,
                                   final JsResult result) {

            return super.onJsConfirm(arg0, arg1, arg2, result);

        }


        @Override
        public boolean onJsAlert(WebView arg0, String arg1, String arg2,
                                 final JsResult result) {
            LogUtil.logDebug("onJsAlert", "onJsAlert");
            try {
                //在这里显示自定义对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        WebviewActivity.this)
                        .setTitle("提示")
                        .setMessage(arg2)
                        .setPositiveButton("好", new DialogInterface.OnClickListener() {


                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                result.confirm();

                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }


        @Override
        public boolean onJsPrompt(WebView arg0, String arg1, String arg2,
                                  String arg3, JsPromptResult arg4) {

            return super.onJsPrompt(arg0, arg1, arg2, arg3, arg4);

        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            parent.addView(view);
            customView = view;
            this.customViewCallback = customViewCallback;
        }

        @Override
        public void onHideCustomView() {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            if (customView != null) {
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(webView);
            }
        }
    }


    /**
     * Finds the media row whose DATA column equals the file's absolute path and returns its
     * content URI with that id appended. When no row exists but the file does, a new row is
     * inserted and its URI returned. With neither, the result is null.
     */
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
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Builds the photo dialog once, on the first file chooser. The camera and album choices start
     * activities under codes 3 and 2; cancel answers the pending callback with null.
     */
    public void initFileChooseDialog() {
        photoDialog = new PhotoDialog(context);
        photoDialog.setListener(new PhotoDialog.PhotoSelectListener() {
            @Override
            public void onCameraClick(View view) {
                // Set false before leaving, so the dismissal below does not answer the callback
                // with null; the photo arrives in onActivityResult under code 3.
                needResetFileCallback = false;
                Intent intent = new Intent(WebviewActivity.this, RecordVideoActivity.class);
                intent.putExtra("is_record_video", false);
                intent.putExtra("type_webview", 1);
                startActivityForResult(intent, 3);
                photoDialog.dismiss();
            }

            @Override
            public void onAlbumClick(View view) {
                // Same as the camera choice, but the album result arrives under code 2, limited to
                // one picture.
                needResetFileCallback = false;
                Intent intent = new Intent(WebviewActivity.this, PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 1);
                startActivityForResult(intent, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancelClick(View view) {
                // Cancel answers the chooser itself, so the dismiss listener finds nothing left to
                // do.
                needResetFileCallback = false;
                if (filePathsCallback != null) {
                    filePathsCallback.onReceiveValue(null);
                    filePathsCallback = null;
                }
                photoDialog.dismiss();
            }

        });

        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + needResetFileCallback);
                // Dismissing the dialog any other way, such as by touching outside it, leaves
                // needResetFileCallback true and answers the chooser with null.
                if (filePathsCallback != null && needResetFileCallback) {
                    filePathsCallback.onReceiveValue(null);
                    filePathsCallback = null;
                }
            }
        });

    }

    /*保存滚动条位置*/
    private void saveScrollState() {
        // Stores the WebView's vertical offset under url. It updates an existing record or creates
        // one through saveDiscoverViewState.
        DiscoverViewStateEntity state = LocalDataStore.getDiscoverViewState(url);
        if (state == null) {
            LocalDataStore.saveDiscoverViewState(url, webView.getWebScrollY(), 1);
        } else {
            state.setScrollY(webView.getWebScrollY());
            state.save();
        }
    }

    /*恢复滚动条位置*/

    private int getSavedScrollY() {
        // Returns the offset saved under url, or 0 when nothing is saved.
        DiscoverViewStateEntity state = LocalDataStore.getDiscoverViewState(url);
        if (state == null) return 0;
        else return state.getScrollY();
    }

    private void loadUrlWithReferer() {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The Referer is the address the WebView currently shows; with no page yet, concatenation
        // makes it the text "null".
        extraHeaders.put("Referer", webView.getUrl() + "");
        webView.loadUrl(url + "", extraHeaders);// 设置webview中新访问的网址
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        // Takes the url from the scene parameters. A link that fails isSiteLink shows the empty
        // view. A valid one sets up the toolbar and WebView and starts loading, then hides the
        // loading view.
        if (scene != null) {
            try {
                HashMap<String, Object> params = scene.params;
                if (params != null) {
                    url = (String) params.get("url");
                    if (!isSiteLink(url)) {
                        if (loadingView != null)
                            loadingView.showEmpty();
                    } else {
                        initView();
                        initWebView();
                        loadingView.dismissLoadingView();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
