/*
 * Shows a web page inside a fragment that has an optional toolbar with a title, an avatar icon and
 * a scan button, and lets the page call native features. Setup runs from loadData in a fixed
 * order. First come the arguments and click handlers, then the title bar and event-bus
 * registration, then the WebView settings and clients. It ends in loadSettings, which fetches
 * tokens and allowed domains when the application lacks them, before loadWebPage loads the URL or
 * HTML text. Pages reach native code through the QFNative bridge and an injected QF.callNative
 * shim, and native screens answer through app-wide bus events that this fragment turns into
 * JavaScript callback calls. Events carrying a tag act only when the tag equals this instance's
 * webViewTag, and file choosing, location and payment or reward results each keep pending state in
 * fields until their result arrives.
 */
package com.mirovel.forum.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.MiscApi;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.Pai.RewardActivity;
import com.mirovel.forum.activity.photo.CaptureActivity;
import com.mirovel.forum.activity.photo.PhotoActivity;
import com.mirovel.forum.activity.video.RecordVideoActivity;
import com.mirovel.forum.base.RetainFragment;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.JsCallbackHolder;
import com.mirovel.forum.event.Note;
import com.mirovel.forum.event.Share;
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
import com.mirovel.forum.event.webview.PostCancelEvent;
import com.mirovel.forum.event.webview.RefreshEvent;
import com.mirovel.forum.event.webview.TitleChangeEvent;
import com.mirovel.forum.event.webview.CopyTextEvent;
import com.mirovel.forum.event.webview.LocationRequestEvent;
import com.mirovel.forum.entity.home.BaseSettingEntity;
import com.mirovel.forum.entity.reward.AddressCancelEvent;
import com.mirovel.forum.entity.reward.RewardDataEntity;
import com.mirovel.forum.entity.webview.DomainEntity;
import com.mirovel.forum.js.CookieUtil;
import com.mirovel.forum.js.InjectedChromeClient;
import com.mirovel.forum.js.JsCallback;
import com.mirovel.forum.js.QfH5JsScope;
import com.mirovel.forum.js.UrlHandler;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.util.AppConstants;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.ImageUtils;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.PermissionHelper;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.WebSettingsUtils;
import com.mirovel.forum.wedgit.DoubleTapTextView;
import com.mirovel.forum.wedgit.QfWebView;
import com.mirovel.forum.wedgit.dialog.PhotoDialog;
import com.mirovel.forum.wedgit.dialog.SaveImageDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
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

/**
 * Fields mContext and loadingView come from RetainFragment; mContext is assigned in initArguments,
 * so anything using it must run after loadData has started.
 */
public class HomeWebViewFragment extends RetainFragment {

    @BindView(R.id.webView)
    QfWebView webView;

    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @BindView(R.id.btn_scan)
    SimpleDraweeView btn_scan;

    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    @BindView(R.id.tv_title)
    DoubleTapTextView tvTitle; // 标题

    @BindView(R.id.tool_bar)
    Toolbar tool_bar;


    /**
     * Callback for the page's latest tagged request; scan, address, bind-mobile, post and upload
     * results are answered through it, and it is nulled when a JsCallbackEvent for another
     * instance arrives.
     */
    JsCallback jsCallback;
    /**
     * Reward callback set by PaiCallbackEvent; cash reward results wait for a PageInfo whose order
     * id matches orderId, while gold and step results come straight from ReplyState.
     */
    JsCallback rewardCallback;
    /**
     * Payment callback set by JsCallbackHolder; answered from PageInfo whenever the reward branch
     * does not claim that event.
     */
    JsCallback payCallback;

    private String updatedTitle;
    /**
     * orderId, cashAmount and rewardDesc hold a pending cash reward recorded by ReplyState (floor
     * 3) and are reset to 0, 0 and empty once the matching PageInfo has been reported.
     */
    private int orderId;
    private float cashAmount;
    private String rewardDesc;
    private TabApi<BaseSettingEntity> settingRequest;
    private MiscApi<DomainEntity> domainRequest;

    /**
     * Single-file callback of the older openFileChooser path, answered for request code 1; a new
     * chooser is only started while this is null.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Multi-file callback from onShowFileChooser; answered once from onActivityResult (codes 2 and
     * 3), the dialog's cancel button or its dismiss listener, and nulled after each answer.
     */
    private ValueCallback<Uri[]> filePathCallback;

    private PhotoDialog photoDialog;

    private LocationHelper locationService;
    /**
     * Name of the function under the page's QF object that receives the next location result; each
     * new request overwrites it.
     */
    private String locationCallbackId;

    /**
     * Created in initTitleBar, which runs before initWebView installs the long-press listener that
     * uses it.
     */
    private SaveImageDialog loadingDialog; // 长按弹窗

    private boolean showToolbar;
    private boolean pendingRefresh = false;
    private boolean pendingReload = false;
    /**
     * Cleared by the first onPageFinished; from then on loadWebPage delays URL loads by 500 ms.
     */
    private boolean isFirstLoad = true; // 判断是否为第一次加载
    private boolean showingLoading = false;
    /**
     * True means a dismissal of the photo dialog should answer filePathCallback with null; each
     * dialog button sets it false before dismissing, so that dismissal does not cancel a pick
     * still in progress.
     */
    private boolean needToSetNull = true;
    /**
     * When set, onPageFinished scrolls by the offset saved in AppPrefs; onDestroy resets that
     * saved offset to 0.
     */
    private boolean needScrollRestore = false;
    /**
     * Holds either a URL or, when it does not start with http or file, HTML text for loadData;
     * updated by link clicks and finished pages, and reloaded after a gold reward.
     */
    private String currentUrl = "";
    private String title = "";
    /**
     * Title from the arguments, kept as the fallback whenever the page reports an empty title.
     */
    private String originalTitle = "";
    /**
     * Millisecond timestamp followed by the title, set once in initArguments and placed on the
     * WebView; tagged bus events are matched against it so only the fragment that issued a request
     * reacts.
     */
    private String webViewTag = "";
    private boolean showScanButton = false;

    /**
     * Packs the four values into arguments under the same keys initArguments reads back.
     */
    public static final HomeWebViewFragment newInstance(String url, String title, boolean showToolbar, boolean canscan) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean(AppConstants.ScanConfig.showScan, canscan);
        bundle.putBoolean("show_toolbar", showToolbar);
        HomeWebViewFragment fragment = new HomeWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void loadData() {
        // Order matters: initArguments sets mContext and currentUrl; initTitleBar registers on the
        // bus and creates loadingDialog for the long-press listener; initWebView needs mContext
        // for its storage paths and ends with loadSettings.
        initArguments();
        initTitleBar();
        initWebView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 125 is treated as the camera request: when granted it opens CaptureActivity
        // with type 0, as the scan button does when permission is already held, otherwise a toast
        // reports the refusal.
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            } else {
                //权限拒绝
                Toast.makeText(getActivity(), "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initArguments() {
        mContext = getActivity();
        // The scan button opens the capture screen at once only when PermissionHelper reports
        // camera permission held; otherwise the outcome arrives in onRequestPermissionsResult.
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionHelper.checkCameraPermissionInFragment(getContext(), HomeWebViewFragment.this)) {
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
            }
        });
        currentUrl = getArguments().getString("url");
        title = getArguments().getString("title");
        showScanButton = getArguments().getBoolean(AppConstants.ScanConfig.showScan, false);
        showToolbar = getArguments().getBoolean("show_toolbar");
        originalTitle = title;
        webViewTag = System.currentTimeMillis() + title;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        // Both request helpers are created here; loadSettings also creates settingRequest itself
        // if it is still null.
        domainRequest = new MiscApi<>();
        settingRequest = new TabApi<>();
        WebSettings settings = webView.getSettings();
        // When the is_pw flag is on and the page host contains the site domain, the app user agent
        // replaces the default string. In every other case it is appended after a semicolon, so
        // other sites still see the browser's own agent too.
        if (DensityUtil.getBoolean(R.string.is_pw)) {
            // getHostFromUrl gives an empty host for a malformed address, which then decides the
            // branch by whether that empty string contains the domain text.
            if (getHostFromUrl(currentUrl).contains(DensityUtil.getString(R.string.site_domain) + "")) {
                settings.setUserAgentString(AppConfig.USER_AGENT);
            } else {
                settings.setUserAgentString(settings.getUserAgentString() + ";" + AppConfig.USER_AGENT);
            }
        } else {
            settings.setUserAgentString(settings.getUserAgentString() + ";" + AppConfig.USER_AGENT);
        }
        LogUtil.logDebug("USERAGENT", "useragent==>" + settings.getUserAgentString());
        // JavaScript, DOM storage, databases and geolocation are all needed by pages that call
        // back into the app through the QF object.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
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
        // Cache, database and geolocation storage go into app-private directories from getDir;
        // with LOAD_NO_CACHE set below, each load still fetches from the network.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(mContext.getDir("appcache", 0).getPath());
        settings.setDatabasePath(mContext.getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(mContext.getDir("geolocation", 0).getPath());
        WebSettingsUtils.applyTextZoom(settings);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes JsBridge to page scripts as window.QFNative; the shim injected in onPageFinished
        // wraps it as QF.callNative.
        webView.addJavascriptInterface(new JsBridge(mContext), "QFNative");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.logDebug("shouldOverrideUrlLoading", url + "");
                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    currentUrl = url;
                    loadSettings();
                } else {
                    // 处理其他协议的情况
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
            public void onReceivedHttpAuthRequest(WebView webView,
                                                  HttpAuthHandler handler, String host, String realm) {
            }

            @Override
            public void onDetectedBlankScreen(String url, int blankScreenDetectorFlag) {
                super.onDetectedBlankScreen(url, blankScreenDetectorFlag);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                // Both overloads sync the app's forum cookies for the requested URL into the
                // WebView before default handling, so every resource request carries them.
                CookieUtil.syncBBSCookie(getActivity(), url + "", webView);
                return super.shouldInterceptRequest(webView, url);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView,
                                                              WebResourceRequest webResourceRequest) {
                CookieUtil.syncBBSCookie(getActivity(), webResourceRequest.getUrl().toString() + "", webView);
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时中止连接
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // After this, loadWebPage no longer loads URLs immediately but after a 500 ms
                // delay.
                isFirstLoad = false; // 用于判断页面是否第一次加载

                // Three scripts are posted with the same 300 ms delay in this order. The first
                // defines QF.callNative and keeps any existing QF object. The next two call
                // QFH5ready and QF.ready only if the page defines them, so those hooks can already
                // use QF.callNative.
                view.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("onPageFinished", " webView.loadUrl(\"javascript:\" + \"var QF = QF || {}");
                        view.loadUrl("javascript:" +
                                "var QF = QF || {};" + // 判断QF是否为空，防止覆盖
                                "QF.callNative=function(json){" +
                                "var message = JSON.stringify(json);" +
                                "window.QFNative.callNative(message);" +
                                "};");
                    }
                }, 300);

                view.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        view.loadUrl("javascript:"
                                + "if(typeof(QFH5ready) != \"undefined\")"
                                + "{" + "QFH5ready();" + "}");
                    }
                }, 300);

                view.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        view.loadUrl("javascript:" + "if(typeof(QF.ready) != \"undefined\")" + "{" + "QF.ready();" + "}");
                    }
                }, 300);

                // Records the address the page actually ended on, including redirects, so later
                // reloads and the gold-reward reload use it.
                if (!TextUtils.isEmpty(view.getUrl())) {
                    currentUrl = view.getUrl();
                }

                // pendingReload is cleared here only once the view reports a URL.
                if (pendingReload && view.getUrl() != null) {
                    pendingReload = false;
                }

                // Restores a saved scroll position once, 300 ms after load, scrolling relative to
                // the current position by the stored offset.
                if (needScrollRestore) {
                    needScrollRestore = false;
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int webviewScrollY = AppPrefs.getInstance().getWebviewScrollY();
                            view.getView().scrollBy(0, webviewScrollY);
                        }
                    }, 300);

                }
            }
        });

        // The chrome client handles titles, progress, alerts, file choosing, geolocation prompts
        // and fullscreen video.
        webView.setWebChromeClient(new HomeWebChromeClient("QFH5", QfH5JsScope.class));
        // Downloads are not handled in the app; the URL is handed to whatever activity can view
        // it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Uri uri = Uri.parse(url + "");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only image hits open the save dialog, with the image URL; returning false leaves
                // the WebView's own long-press handling in place.
                WebView.HitTestResult result = webView.getHitTestResult();
                LogUtil.logVerbose("长按事件触发,type=====>" + result.getType() + "extra=====>" + result.getExtra());
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    loadingDialog.showImageUrl(result.getExtra());
                }
                return false;
            }
        });// 启用长安监听事件

        loadSettings();
    }

    /**
     * Returns the host part, or an empty string when the URL is malformed, for example a relative
     * path or HTML text.
     */
    private String getHostFromUrl(String url) {
        String host = "";
        try {
            URL u = new URL(url);
            host = u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return host;
    }

    private void loadSettings() {
        // Loads at once when the application already holds the third-party token, the wap token
        // and a non-empty allowed-domain list; otherwise it fetches the tab defaults first.
        if (!TextUtils.isEmpty(MyApplication.getThird_app_token())
                && !TextUtils.isEmpty(MyApplication.getWap_token())
                && !MyApplication.getAllowdomainsIsEmpty()) {
            loadWebPage();
        } else {
            if (settingRequest == null) {
                settingRequest = new TabApi<>();
            }
            settingRequest.loadTabDefault(new ResultCallback2<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity settingEntity) {
                    super.onSuccess(settingEntity);
                    // ret 0 stores the three values application-wide, so later calls from any
                    // instance skip this request. An exception inside is only printed and leaves
                    // the page unloaded.
                    if (settingEntity.getRet() == 0) {
                        try {
                            MyApplication.setThird_app_token(settingEntity.getData().getThird_app_token() + "");
                            MyApplication.setWap_token(settingEntity.getData().getWap_token() + "");
                            MyApplication.setAllowdomains(settingEntity.getData().getAllowdomain());
                            loadWebPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-zero ret shows the failed state with that code, and tapping it
                        // runs loadSettings again.
                        if (loadingView != null) {
                            loadingView.dismissLoading();
                            loadingView.showFailed(settingEntity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadSettings();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(Request request, Exception e, int errorCode) {
                    // A network error shows the failed state with the error code, and tapping it
                    // retries loadSettings.
                    if (loadingView != null) {
                        loadingView.dismissLoading();
                        loadingView.showFailed(errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadSettings();
                            }
                        });
                    }
                }
            });
        }
    }

    // 加载页面
    private void loadWebPage() {
        if (!StringUtils.isEmpty(currentUrl)) {
            // http, https and file content loads as a URL: at once before the first page finishes,
            // then 500 ms later on each subsequent load. An empty currentUrl loads nothing.
            if ((currentUrl.startsWith("http") || currentUrl.startsWith("https") || currentUrl.startsWith("file"))) {
                if (isFirstLoad) {
                    webView.loadUrl("" + currentUrl);
                } else {
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("" + currentUrl);
                        }
                    }, 500);
                }
            } else {
                // Anything else is treated as markup and shown as UTF-8 HTML after 300 ms.
                webView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        webView.loadData(currentUrl, "text/html; charset=UTF-8",
                                null);
                    }
                }, 300);

            }// 文本展示
        }
    }

    private void initTitleBar() {
        try {
            // Registering here pairs with the unregister in onDestroy; the try block keeps a
            // registration or icon failure from stopping the toolbar setup below.
            MyApplication.getBus().register(this);
            webView.setTag(webViewTag);
            if (showScanButton) {
                btn_scan.setVisibility(View.VISIBLE);
            } else {
                btn_scan.setVisibility(View.GONE);
            }
            updateIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (showToolbar) { // 是否显示工具栏
            tool_bar.setVisibility(View.VISIBLE);
        } else {
            tool_bar.setVisibility(View.GONE);
        }
        // The icon click casts the host to MainTabActivity, so this fragment expects to sit in
        // that activity.
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTabActivity) getActivity()).showshawdon();
            }
        });

        // Double-tapping the title scrolls the page to the top through initViews.
        tvTitle.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                initViews();
            }
        });
        tvTitle.setText(title);
        // The dialog must exist before a long press on an image, which initWebView enables right
        // after this method.
        loadingDialog = new SaveImageDialog(getContext());
    }


    // 更新动态图片
    public void onEventMainThread(Share event) {
        // Resets the avatar to the default resource icon; unlike the logged-out branch of
        // updateIcon it leaves the current tint unchanged.
        String iconUri = "res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_top_default;
        ImageUtil.setImageUri(sdv_icon, Uri.parse(iconUri));
    }

    private void updateIcon() {
        // Logged in, it shows the user's face URL with no tint; logged out, it shows the default
        // icon with the top-icon tint. onResume calls it too, so a login or logout on another
        // screen shows on return.
        if (UserManager.getInstance().isLogin()) {
            if (sdv_icon == null) {

                LogUtil.logDebug("DiscoverFragment_setIcon", "setIcon is null");
            } else {
                LogUtil.logDebug("DiscoverFragment_setIcon", "setIcon not null");
                try {
                    ImageUtil.setImageUri(sdv_icon, Uri.parse(UserManager.getInstance().getFaceUrl() + ""));
                    sdv_icon.setColorFilter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (sdv_icon != null) {
                String iconUri = "res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_top_default;
                sdv_icon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_top_icon_tint));
                sdv_icon.setImageURI(Uri.parse(iconUri));
                ImageUtil.setImageUri(sdv_icon, Uri.parse(iconUri));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from openFileChooserInternal. A cancelled or empty result is passed
        // as null, and the callback is cleared so a new chooser can start.
        if (requestCode == 1) { // 上传图片
            if (uploadCallback != null) {
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                        : data.getData();
                uploadCallback.onReceiveValue(result);
                LogUtil.logDebug("onActivityResult==>", "" + result);
                uploadCallback = null;
            }
        } else {
            // With no pending multi-file callback, the result is left to the base class.
            if (filePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            Uri[] uri = null;
            if (resultCode == Activity.RESULT_OK) {
                // Code 3 comes from the camera option: the path in the photo extra becomes a media
                // content URI through getFileUri. Code 2 comes from the album option: the first
                // path in the app-wide selection list is compressed, and the returned path is
                // parsed as the URI.
                if (requestCode == 3) {
                    String videoPath;
                    if (data != null && !(videoPath = data.getStringExtra("photo")).equals("")) {
                        Uri photo = getFileUri(getContext(), new File(videoPath));
                        uri = new Uri[]{photo};
                    }
                } else if (requestCode == 2) {
                    if (MyApplication.getmSeletedImg().size() > 0) {
                        String photopath = MyApplication.getmSeletedImg().get(0);
                        if (!photopath.equals("")) {
                            uri = new Uri[]{Uri.parse(ImageUtils.compressImage(photopath))};
                        }
                    }
                }
            }
            // The callback is answered even when uri stays null, as on cancel or an empty pick,
            // and then cleared, which closes the page's chooser and lets another open.
            filePathCallback.onReceiveValue(uri);
            filePathCallback = null;
        }
    }

    /**
     * 根据 file path 获取 uri
     * @return uri
     */
    public Uri getFileUri(Context context, File file) {
        // Looks the file up in the external images table by its DATA path and, on a hit, appends
        // the row id to the images base URI; for example, id 42 gives that base followed by /42.
        // With no row, an existing file gets a new row whose URI is returned; a missing file gives
        // null.
        String path = file.getAbsolutePath();
        String where = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = {path};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, where, selectionArgs, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
            cursor.close();
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return uri;
    }

    @Override
    public void onResume() {
        // onStop switches JavaScript off, so it is switched back on here, along with the timers
        // paused in onPause.
        if (webView != null) {
            webView.resumeTimers();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }
        updateIcon();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            // Timers stay paused until onResume calls resumeTimers.
            webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (webView != null) {
            // JavaScript stays off while the fragment is stopped, and onResume turns it back on.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        }
        super.onStop();
    }

    // 释放性能，销毁
    @Override
    public void onDestroy() {
        // Teardown leaves the bus, resets the saved scroll offset and detaches the location
        // listener. It drops queued location scripts (what 3) so none reaches the destroyed view,
        // then clears and destroys the WebView. Errors are only printed, so super.onDestroy still
        // runs.
        try {
            if (MyApplication.getBus().isRegistered(this)) {
                MyApplication.getBus().unregister(this);
            }
            AppPrefs.getInstance().setWebviewScrollY(0);
            if (locationService != null) {
                locationService.unregisterListener(locationListener);
                locationService = null;
            }
            locationHandler.removeMessages(3);
            if (webView != null) webView.removeAllViews();
            if (webView != null) webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void initViews() {
        if (webView != null) webView.getView().scrollTo(0, 0);  // 双击标题，滚动到顶部
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    // 网页
    public void onEvent(JsCallbackEvent event) {
        // A callback event from another instance clears this one, so untagged results below reach
        // only the fragment whose page asked last.
        if (webViewTag.equals(event.getTag())) {
            LogUtil.logDebug("onEvent", "收到QfH5_JsCallBackEvent");
            jsCallback = event.getCallback();
        } else {
            jsCallback = null;
        }
    }

    // 刷新页面
    public void onEvent(RefreshEvent event) {
        // A tagged refresh reloads through loadSettings, which may refetch tokens first.
        if (webViewTag.equals(event.getTag())) {
            LogUtil.logDebug("onEvent", "收到QfH5_RefreshEvent");
            loadSettings();
        }
    }


    /**
     * Payment results. The reward branch wins when rewardCallback is set and the order id equals
     * the one ReplyState stored, e.g. stored 57 and event 57; otherwise payCallback, if set, gets
     * it. Value 9000 is reported as status 1 with the order id, plus cash, gold 0 and desc for
     * rewards; any other value is passed through as the status, with the message under error.
     */
    public void onEvent(final PageInfo pageInfo) { // 处理回调给webview js
        try {
            if (payCallback != null || rewardCallback != null) {
                if (rewardCallback != null && orderId == pageInfo.getOrderId()) {
                    if (pageInfo.getValue() == 9000) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("order_id", pageInfo.getOrderId());
                        jsonObject.put("cash", cashAmount);
                        jsonObject.put("gold", 0);
                        jsonObject.put("desc", rewardDesc);
                        rewardCallback.apply(1, jsonObject);
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("error", pageInfo.getMessage());
                        rewardCallback.apply(pageInfo.getValue(), jsonObject);
                    }
                    // The pending cash reward is cleared after reporting, whatever the outcome, so
                    // a repeated event for that order falls to the pay branch.
                    orderId = 0;
                    rewardDesc = "";
                    cashAmount = 0;
                } else if (payCallback != null) {
                    if (pageInfo.getValue() == 9000) {
                        // The success report to payCallback waits 200 ms on the main-looper
                        // handler.
                        locationHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("order_id", pageInfo.getOrderId());
                                    payCallback.apply(1, jsonObject);
                                } catch (JsCallback.JsCallbackException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 200);
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("error", pageInfo.getMessage());
                        payCallback.apply(pageInfo.getValue(), jsonObject);
                    }
                }
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }

    }

    /**
     * Address picking cancelled: status 0 with id 0.
     */
    public void onEvent(AddressCancelEvent event) {
        try {
            if (jsCallback != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", 0);
                jsCallback.apply(0, jsonObject);
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    public void onEvent(Note event) {

        LogUtil.logDebug("onCaptureEvent", "收到了onCaptureEvent" + event.getText());
        try {
            if (jsCallback != null) {
                // Any text other than the fixed marker is a scan result, sent as status 1; the
                // marker itself is reported as status 2 with the scan-cancelled error.
                if (!event.getText().equals("qianfan##1024")) {
                    jsCallback.apply(1, event.getText());
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("error", "取消了扫一扫");
                    try {
                        jsCallback.apply(2, jsonObject);
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }

    }


    // 绑定手机号
    public void onEvent(BindMobileEvent event) {
        // Success sends status "1" with the current user's uid, name, face, device id and phone,
        // then reloads through loadSettings so the page sees the new state. Failure sends status
        // "0" with an error. The status is a string here, not a number.
        if (jsCallback != null) {
            JSONObject object = new JSONObject();
            if (event.isSuccess()) { // 绑定成功
                LogUtil.logDebug("QfH5_JumpBindMobileEvent", "bind success");
                String uid = "" + UserManager.getInstance().getUid();
                String username = "" + UserManager.getInstance().getUserName();
                String face = "" + UserManager.getInstance().getFaceUrl();
                String deviceid = "" + DensityUtil.getDeviceId();
                String phone = "" + UserManager.getInstance().getPhone();
                object.put("uid", uid);
                object.put("username", username);
                object.put("face", face);
                object.put("deviceid", deviceid);
                object.put("phone", phone);
                try {
                    jsCallback.apply("1", object);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
                loadSettings();
            } else {
                object.put("error", "绑定手机失败");
                try {
                    jsCallback.apply("0", object);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
                LogUtil.logDebug("QfH5_JumpBindMobileEvent", "bind fail");
            }
        }
    }

    /**
     * Post publish failure: status "2" with an error message.
     */
    public void onEvent(CodeHolder event) {
        if (jsCallback != null) {
            JSONObject object = new JSONObject();
            String msg = "帖子发布失败";
            object.put("error", "" + msg);
            try {
                jsCallback.apply("2", object);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
            LogUtil.logDebug("UploadForumFailedlEvent", "帖子发布失败");
        }
    }


    /**
     * Post published: status "1" with thread, forum, title and user id, all as strings.
     */
    public void onEvent(ForumPublishDraft event) {
        if (jsCallback != null) {
            String tid = event.getTid() + "";
            String fid = event.getFid() + "";
            String title = event.getTitle() + "";
            String uid = UserManager.getInstance().getUid() + "";
            JSONObject object = new JSONObject();
            object.put("tid", tid);
            object.put("fid", fid);
            object.put("title", title);
            object.put("uid", uid);
            try {
                jsCallback.apply("1", object);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
            LogUtil.logDebug("UploadPublishForumSuccessEvent", "webview帖子发布成功");
        }
    }

    // 取消发布帖子
    public void onEvent(PostCancelEvent event) {
        try {
            // Without a callback it returns inside the try, so the log line at the end is skipped
            // too.
            if (jsCallback == null) {
                return;
            }
            JSONObject object = new JSONObject();
            object.put("error", "取消发布帖子");
            jsCallback.apply("0", object);
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
        LogUtil.logDebug("QfH5_JumpPostThread_CancelEvent", "取消发布帖子");
    }

    /**
     * Upload succeeded: status "1" with sid and uid.
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        if (jsCallback != null) {
            String sid = event.getSid() + "";
            String uid = UserManager.getInstance().getUid() + "";
            JSONObject object = new JSONObject();
            object.put("sid", sid);
            object.put("uid", uid);
            try {
                jsCallback.apply("1", object);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
            LogUtil.logDebug("UploadPaiSuccessEvent", "webview本地圈发布成功");
        }
    }

    /**
     * Takes the reward callback for this instance; an event tagged for another instance clears it
     * instead.
     */
    public void onEvent(PaiCallbackEvent event) {
        if (!event.getTag().equals(webViewTag)) {
            rewardCallback = null;
            return;
        }
        rewardCallback = event.getCallback();
    }

    /**
     * Takes the payment callback for this instance; an event tagged for another instance clears it
     * instead.
     */
    public void onEvent(JsCallbackHolder event) {
        if (!event.getTag().equals(webViewTag)) {
            payCallback = null;
            return;
        }
        payCallback = event.getCallback();
    }

    /**
     * Opens the reward screen from an untagged event, acting only while rewardCallback is set. A
     * target uid (getType) equal to the user's own is refused with a toast and status 0 whose
     * data.error explains it. A logged-out user is sent to login. Otherwise event fields go into
     * RewardDataEntity with target type 3 and tid 0, and a width or height of 1 turns gold or cash
     * on.
     */
    public void onEvent(PaiPublishEvent event) {

        if (rewardCallback != null) {
            if (event.getType() == UserManager.getInstance().getUid()) { // 自己不能打赏自己
                Toast.makeText(mContext, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
                try {
                    JSONObject object = new JSONObject();
                    JSONObject errorData = new JSONObject();
                    errorData.put("error", "不能给自己打赏");
                    object.put("data", errorData);
                    rewardCallback.apply(0, object);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
            } else {
                if (UserManager.getInstance().isLogin()) {
                    RewardDataEntity rewardDataEntity = new RewardDataEntity();
                    rewardDataEntity.setFaceUrl(event.getContent());
                    rewardDataEntity.setDesc(event.getLocation());
                    rewardDataEntity.setToUid(event.getType());
                    rewardDataEntity.setTargetLink("");
                    rewardDataEntity.setUserName(event.getTitle());
                    rewardDataEntity.setTargetType(3);
                    rewardDataEntity.setTargetTid(0);
                    rewardDataEntity.setGoldStep(event.getCoverImage());
                    rewardDataEntity.setCashStep(event.getThumbs());
                    rewardDataEntity.setDefaultReply(event.getVideoPath());
                    rewardDataEntity.setTargetSource(0);
                    rewardDataEntity.setOpenGold(event.getWidth() == 1);
                    rewardDataEntity.setOpenCash(event.getHeight() == 1);

                    Intent intent = new Intent(mContext, RewardActivity.class);
                    intent.putExtra("data", rewardDataEntity);
                    mContext.startActivity(intent);
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        }
    }


    /**
     * Tagged variant that uses target type 1 and takes the tid from getDuration. The self check
     * runs before the tag check, so its toast does not depend on the tag.
     */
    public void onEvent(PaiEditEvent event) {

        if (event.getType() == UserManager.getInstance().getUid()) { // 自己不能打赏自己
            Toast.makeText(mContext, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
        } else if (event.getTag().equals(webViewTag)) {
            if (UserManager.getInstance().isLogin()) {
                RewardDataEntity rewardDataEntity = new RewardDataEntity();
                rewardDataEntity.setFaceUrl(event.getContent());
                rewardDataEntity.setDesc(event.getLocation());
                rewardDataEntity.setToUid(event.getType());
                rewardDataEntity.setTargetLink("");
                rewardDataEntity.setUserName(event.getTitle());
                rewardDataEntity.setTargetType(1);
                rewardDataEntity.setTargetTid(event.getDuration());
                rewardDataEntity.setGoldStep(event.getCoverImage());
                rewardDataEntity.setCashStep(event.getThumbs());
                rewardDataEntity.setDefaultReply(event.getVideoPath());
                rewardDataEntity.setTargetSource(0);
                rewardDataEntity.setOpenGold(event.getWidth() == 1);
                rewardDataEntity.setOpenCash(event.getHeight() == 1);

                Intent intent = new Intent(mContext, RewardActivity.class);
                intent.putExtra("data", rewardDataEntity);
                mContext.startActivity(intent);
            } else {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            }
        }
    }

    //    打赏监听
    public void onEvent(ReplyState event) {
        // Reward outcomes, handled only while rewardCallback is set and only for childCount 1 or
        // 3; replyId 1 counts as success and 2 as failure.
        if (rewardCallback != null) {

            if (event.getChildCount() == 1) {
                // For childCount 1, floor 4 reports gold at once and reloads currentUrl; floor 3
                // only stores order id, cash and author, for PageInfo to report after payment.
                if (event.getReplyId() == 1) { // 成功
                    if (event.getFloor() == 4) {
                        String content = "";
                        try {

                            content = event.getReply().getContent();
                            if (StringUtils.isEmpty(content)) {
                                content = event.getReply().getContent();
                                if (StringUtils.isEmpty(content)) {
                                    content = "";
                                }
                            }
                            // Gold result: order_id 0, cash 0, gold from the rating, and desc from
                            // the reply content or empty.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("order_id", 0);
                            jsonObject.put("cash", 0);
                            jsonObject.put("gold", event.getRating());
                            jsonObject.put("desc", content);
                            rewardCallback.apply(1, jsonObject);
                            LogUtil.logDebug("rewardSuccess", "url===>" + currentUrl);
                            if (webView != null) {
                                webView.loadUrl(currentUrl); // 重新加载页面
                                LogUtil.logVerbose(currentUrl + "===>" + "webview.loadUrl");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (event.getFloor() == 3) { // 现金
                        orderId = event.getScore();
                        cashAmount = event.getRating();
                        rewardDesc = event.getAuthor();
                    }
                } else if (event.getReplyId() == 2) { // 失败
                    // Failure sends status 2 with the event text under error.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject objecterror = new JSONObject();
                        objecterror.put("error", event.getText() + "");
                        jsonObject.put("data", objecterror);
                        rewardCallback.apply(2, objecterror);
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                }
            } else if (event.getChildCount() == 3) {
                // For childCount 3, success with floor 4 sends status 1 with rewardstep taken from
                // the rating; floor 3 does nothing.
                if (event.getReplyId() == 1) { // 成功
                    if (event.getFloor() == 4) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            JSONObject stepData = new JSONObject();
                            stepData.put("rewardstep", event.getRating());
                            jsonObject.put("data", stepData);
                            rewardCallback.apply(1, stepData);
                        } catch (JsCallback.JsCallbackException e) {
                            e.printStackTrace();
                        }
                    } else if (event.getFloor() == 3) {

                    }
                } else if (event.getReplyId() == 2) { // 失败
                    // Failure sends status 2 with the event text under error, as in the childCount
                    // 1 case.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject objecterror = new JSONObject();
                        objecterror.put("error", event.getText() + "");
                        jsonObject.put("data", objecterror);
                        rewardCallback.apply(2, objecterror);
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Address chosen: status 1 with the selected id.
     */
    public void onEvent(AddressSelectEvent event) {
        if (jsCallback != null) {
            JSONObject object = new JSONObject();
            object.put("id", event.getId());
            try {
                jsCallback.apply(1, object);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Upload failed: status "0" with the pai_name string followed by the failure text.
     */
    public void onEvent(SizeHolder event) { // 发布失败
        try {
            if (jsCallback == null) {
                return;
            }
            JSONObject object = new JSONObject();
            String msg = mContext.getString(R.string.pai_name) + "发布失败";
            object.put("error", "" + msg);
            jsCallback.apply("0", object);
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
        LogUtil.logDebug("UploadPaiFailedEvent", "本地圈发布失败");
    }


    /**
     * A tagged title change overrides the page title until the next onReceivedTitle.
     */
    public void onEvent(TitleChangeEvent event) {
        try {
            if (event.getTag().equals(webViewTag)) {
                updatedTitle = event.getTitle() + "";
                tvTitle.setText("" + updatedTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counter events, logged as login, reload the page through loadSettings once the WebView is
     * bound.
     */
    public void onEvent(Counter event) {
        LogUtil.logDebug("onEvent", "收到LoginEvent");
        if (webView != null) {
            loadSettings();
            LogUtil.logDebug("onEvent", "执行完了刷新reload");
        }
    }

    /**
     * Copies the tagged text to the clipboard.
     */
    public void onEvent(CopyTextEvent event) {
        try {
            if (event.getTag().equals(webViewTag)) {
                DensityUtil.copyText(mContext, event.getText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //定位监听
    public void onEvent(LocationRequestEvent event) {

        // Location requests act only for this instance and only when GPS permission is held;
        // without it the page gets no reply.
        if (!event.getTag().equals(webViewTag)) {
            return;
        }

        if (PermissionHelper.checkGpsPermission(getActivity())) {
            try {
                locationCallbackId = event.getCallbackName();
                // The app-wide location service is fetched and the listener registered only once;
                // later requests just restart it, and the overwritten callback name means only the
                // latest request is answered.
                if (locationService == null) {
                    locationService = ((MyApplication) getActivity().getApplication()).locationService;
                    locationService.registerListener(locationListener);
                    locationService.setOption(locationService.getDefaultOption()); // 定位SDK
                }
                // A failure anywhere in this setup shows a location-failed toast and sends nothing
                // to the page.
                locationService.restartLocation();
            } catch (Exception e) {
                Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes and server errors produce no reply. Otherwise a text summary of the fix
            // is built, the service is stopped so one fix answers one request, and the page gets a
            // ret/data object.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                /**
                 * 时间也可以使用systemClock.elapsedRealtime()方法 获取的是自从开机以来，每次回调的时间；
                 * location.getTime() 是指服务端出本次结果的时间，如果位置不发生变化，则时间不变
                 */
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
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 速度 单位：km/h
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度 单位：米
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    // 运营商信息
                    if (location.hasAltitude()) {// *****如果有海拔高度*****
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());// 单位：米
                    }
                    sb.append("\noperationers : ");// 运营商信息
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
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
                if(locationService != null) {
                    locationService.stopLocation();
                }

                JSONObject jsonObject = new JSONObject();
                JSONObject data = new JSONObject();
                // A longitude of Double.MIN_VALUE or 0 counts as no fix: ret "0", empty data and a
                // toast. Otherwise lat, lon and address are sent as strings with ret "1".
                if (location.getLongitude() == Double.MIN_VALUE || location.getLongitude() == 0) {
                    jsonObject.put("data", data);
                    jsonObject.put("ret", "0");
                    Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("GPS","latitude==>" + location.getLatitude() +"\nlongitude==>" + location.getLongitude());
                    data.put("lat", "" + location.getLatitude());
                    data.put("lon", "" + location.getLongitude());
                    data.put("address", "" + location.getAddress());
                    jsonObject.put("data", data);
                    jsonObject.put("ret", "1");

                }

                // Builds a javascript URL calling QF.<callback>(json); for example, callback onLoc
                // gives QF.onLoc({...}). It is delivered 300 ms later through locationHandler as
                // message what 3, which onDestroy can remove.
                if (locationCallbackId != null) {
                    String url = "javascript:QF" + "." + locationCallbackId + "(" + jsonObject.toString() + ")"; // 执行callbackid
                    LogUtil.logDebug("webview_getLocation", "location url: " + url);
                    Message message = new Message();
                    message.what = 3;
                    message.obj = url;
                    locationHandler.sendMessageDelayed(message, 300);
                }
            }
        }
    };

    /**
     * Main-looper handler that handles only what 3, loading the script URL into the WebView; it
     * also runs the delayed pay success report posted from the PageInfo handler.
     */
    private Handler locationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    String locationurl = (String) msg.obj;
                    LogUtil.logDebug("location_handler", "locationUrl; " + locationurl);
                    webView.loadUrl(locationurl);
                    LogUtil.logVerbose(currentUrl + "===>" + "webview.loadUrl");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Chrome client built on InjectedChromeClient; the interface name and scope class are passed
     * straight to its constructor.
     */
    public class HomeWebChromeClient extends InjectedChromeClient {

        IX5WebChromeClient.CustomViewCallback customViewCallback;
        View customView;
        View videoContainer;

        /**
         * Routes a new-window request into this same WebView by handing it back through the
         * transport message before the base handling.
         */
        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            LogUtil.logDebug("onCreateWindow", "执行了onCreateWindow");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportMultipleWindows(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(webView);
            resultMsg.sendToTarget();
            return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissionsCallback callback) {
            // Hands the origin and callback to askForLocation before the base handling.
            askForLocation(mContext, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        public HomeWebChromeClient(String interfaceName, Class scopeClass) {
            super(interfaceName, scopeClass);
        }


        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) { // 选择图片
            LogUtil.logDebug("onShowFileChooser==>", "执行了");
            // A chooser still pending is answered with null before the new callback is stored, so
            // each callback gets exactly one answer.
            if (HomeWebViewFragment.this.filePathCallback != null) {
                HomeWebViewFragment.this.filePathCallback.onReceiveValue(null);
            }
            HomeWebViewFragment.this.filePathCallback = filePathCallback;
            needToSetNull = true;
            if (photoDialog == null) {
                initPhotoDialog();
            }
            photoDialog.show();
            needToSetNull = true;
            // Clears the app-wide selection list so the album result read in onActivityResult
            // (code 2) comes only from this pick.
            MyApplication.getmSeletedImg().clear();
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
            Log.i("ChromeClient", "openFileChooser enter");
            openFileChooserInternal(uploadMsg, AcceptType);
        }

        public void openFileChooserInternal(ValueCallback<Uri> uploadMsg, String AcceptType) {
            // Ignored while an earlier single-file callback is still waiting for its result.
            if (uploadCallback == null) {
                uploadCallback = uploadMsg;
                LogUtil.logDebug("openFileChooser==>", "执行了");
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(intent, "choose files"), 1);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtil.logVerbose(currentUrl + "progress===>" + newProgress);
            // Progress is shown in three steps: up to 80 shows 80, 81 to 90 shows 90, and above
            // that shows 100; e.g. 35 shows 80 and 95 shows 100. The bar hides only at exactly
            // 100.
            if (progressbar != null) {
                if (newProgress <= 80) {
                    progressbar.setProgress(80);
                } else if (newProgress <= 90) {
                    progressbar.setProgress(90);
                } else {
                    progressbar.setProgress(100);
                }
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) { // 设置标题
            LogUtil.logInfo("onReceivedTitle", "" + title);

            // A non-empty title is stored and shown. An empty one shows the argument title, and
            // also restores it into title if that field is empty too.
            if (!StringUtils.isEmpty(title) && tvTitle != null) { // 正常标题
                HomeWebViewFragment.this.title = title + "";
                tvTitle.setText(HomeWebViewFragment.this.title);
            } else {
                if (StringUtils.isEmpty(HomeWebViewFragment.this.title)) {
                    HomeWebViewFragment.this.title = originalTitle;
                }
                tvTitle.setText(originalTitle);
            }
            super.onReceivedTitle(view, title);
        }


        @Override
        public boolean onJsBeforeUnload(WebView view, String url,
                                        String message, JsResult result) {
            return super
                    .onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            LogUtil.logDebug("onJsAlert", "onJsAlert");

            // Shows the alert in a native dialog that closes only through its button, which
            // confirms the result; returning true keeps the WebView from showing its own alert.
            try {
                AlertDialog.Builder b = new AlertDialog.Builder(mContext)
                        .setTitle("提示").setMessage(message)
                        .setPositiveButton("好", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                b.setCancelable(false);
                b.create();
                b.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // For fullscreen, the WebView is taken out of its parent and the custom view put in
            // its place; onHideCustomView swaps them back.
            videoContainer = webView;
            ViewGroup speedViewGroup = (ViewGroup) videoContainer.getParent();
            speedViewGroup.removeView(videoContainer);
            speedViewGroup.addView(view);
            customView = view;
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            // Tells the player its custom view is hidden, then puts the saved WebView back where
            // the custom view was.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            if (customView != null) {
                ViewGroup viewParent = (ViewGroup) customView.getParent();
                viewParent.removeView(customView);
                viewParent.addView(videoContainer);
            }
        }
    }


    /**
     * Object exposed to page scripts as QFNative; callNative hands each JSON message, with the
     * activity and the WebView, to UrlHandler.
     */
    public class JsBridge {
        private final Context context;

        JsBridge(Context mContext) {
            this.context = mContext;
        }

        @JavascriptInterface
        public void callNative(String jsonMsg) {
            LogUtil.logDebug("callNative==>", jsonMsg);
            UrlHandler.handleMethod(getActivity(), webView, jsonMsg, "");
        }
    }

    /**
     * Built on the first file-chooser request. Camera starts RecordVideoActivity in photo mode
     * with code 3, and album starts PhotoActivity for one photo with code 2. Both clear
     * needToSetNull first, so their own dismiss does not answer the callback early.
     */
    private void initPhotoDialog() {
        photoDialog = new PhotoDialog(getContext());
        photoDialog.setListener(new PhotoDialog.PhotoSelectListener() {
            @Override
            public void onCameraClick(View view) {
                needToSetNull = false;

                Intent intent = new Intent(getContext(), RecordVideoActivity.class);
                intent.putExtra("is_record_video", false);
                intent.putExtra("type_webview", 1);
                startActivityForResult(intent, 3);
                photoDialog.dismiss();

            }

            @Override
            public void onAlbumClick(View view) {
                needToSetNull = false;
                Intent intent = new Intent(getContext(), PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 1);
                startActivityForResult(intent, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancelClick(View view) {
                // Cancel answers null itself, then dismisses; needToSetNull is false, so the
                // dismiss listener does not answer a second time.
                needToSetNull = false;
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                photoDialog.dismiss();
            }
        });
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + needToSetNull);
                // Dismissal any other way, such as back or an outside touch, answers null while
                // needToSetNull is still true.
                if (filePathCallback != null && needToSetNull) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        });
    }
}
