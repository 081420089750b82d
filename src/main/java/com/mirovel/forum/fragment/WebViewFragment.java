/*
 * Hosts a web page inside a WebView and links it to native screens. Arguments supply the start URL
 * and title. init sets up the listeners, then the title bar, then the WebView. loadBaseSetting
 * makes sure the app tokens and allowed domains are present before loadPageUrl loads anything.
 * Pages call native code through the QFNative bridge and the QF object injected after each load.
 * Native screens reply through bus events, and each handler answers through a JsCallback stored on
 * this instance. tagId is set once per instance and filters tagged events to the fragment that
 * made the request. File picking, location and reward payment each keep pending state in fields
 * until a result clears it.
 */
package com.mirovel.forum.fragment;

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
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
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
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.JsCallbackHolder;
import com.mirovel.forum.event.Note;
import com.mirovel.forum.event.Share;
import com.mirovel.forum.event.webview.AddressSelectEvent;
import com.mirovel.forum.event.webview.BindMobileEvent;
import com.mirovel.forum.event.webview.JsCallbackEvent;
import com.mirovel.forum.event.webview.PostCancelEvent;
import com.mirovel.forum.event.webview.RefreshEvent;
import com.mirovel.forum.event.webview.TitleChangeEvent;
import com.mirovel.forum.event.webview.CopyTextEvent;
import com.mirovel.forum.event.webview.LocationRequestEvent;
import com.mirovel.forum.media.PageInfo;
import com.mirovel.forum.pai.PaiCallbackEvent;
import com.mirovel.forum.pai.PaiEditEvent;
import com.mirovel.forum.pai.PaiPublishEvent;
import com.mirovel.forum.pai.ReplyState;
import com.mirovel.forum.upload.CodeHolder;
import com.mirovel.forum.upload.ForumPublishDraft;
import com.mirovel.forum.upload.SizeHolder;
import com.mirovel.forum.upload.UploadPaiSuccessEvent;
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
 * Instances must come from newInstance, because initListeners reads getArguments() without a null
 * check. All state lives in one instance, and the bus registration made in initTitleBar lasts
 * until onDestroy.
 */
public class WebViewFragment extends BaseFragment {

    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @BindView(R.id.tv_title)
    DoubleTapTextView tvTitle;
    @BindView(R.id.wb_live)
    QfWebView webView;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.btn_scan)
    SimpleDraweeView btn_scan;

    private boolean pageLoaded = false;
    private boolean reloadPending = false;
    /**
     * Stays true until the first onPageFinished. While it is true, loadPageUrl loads at once;
     * after that, every http or file load is posted with a 500 ms delay.
     */
    private boolean firstPageLoad = true;
    private boolean keepLoading = false;
    /**
     * Tells the photo dialog's dismiss listener whether it must answer the page's file chooser
     * with null. Each dialog button clears this flag before dismissing, so only a dismissal that
     * bypasses the buttons produces that null reply.
     */
    private boolean needNullCallback = true;
    /**
     * When this is true at the end of a load, onPageFinished clears it and scrolls by the Y offset
     * saved in AppPrefs. onDestroy resets that saved offset to 0.
     */
    private boolean scrollOnLoad = false;
    /**
     * Holds what loadPageUrl loads, either a URL or raw HTML. It is set from the arguments, from
     * every http link the page follows, and from the view's final URL after each finished load.
     */
    private String currentUrl = "";
    private String pageTitle = "";
    private String pendingTitle;
    /**
     * Holds the title from the arguments. onReceivedTitle falls back to it whenever a page reports
     * an empty title.
     */
    private String initialTitle = "";
    /**
     * Name of the QF function that receives the next location result. The latest
     * LocationRequestEvent carrying this fragment's tag sets it.
     */
    private String locationJsCallbackName;

    private String tagId = "";
    private PhotoDialog photoDialog;
    /**
     * Pending answers to the page's file choosers. The single-Uri form comes from openFileChooser
     * and uses request 1. The array form comes from onShowFileChooser and uses requests 2 and 3.
     * Each one is answered once with onReceiveValue and then set to null so that a new chooser can
     * start.
     */
    private ValueCallback<Uri> legacyUploadCallback;
    private ValueCallback<Uri[]> uploadCallback;
    private MiscApi<DomainEntity> domainList;
    private TabApi<BaseSettingEntity> settingStore;

    /**
     * Callbacks into the page, each installed by a tagged bus event. eventCallback answers scan,
     * address, bind-mobile and publish results, rewardCallback answers reward flows, and
     * orderCallback answers payment orders. An event carrying another fragment's tag clears the
     * matching field, so the callback belongs only to the newest request.
     */
    JsCallback eventCallback;
    JsCallback rewardCallback;
    JsCallback orderCallback;
    private LocationHelper locationService;
    private SaveImageDialog loadingDialog;
    private boolean showScan = false;
    private boolean showToolbar;
    /**
     * Order data stored by a ReplyState with childCount 1, replyId 1 and floor 3. The PageInfo
     * handler reads it when a payment result with the same orderId arrives, and resets it after
     * answering rewardCallback.
     */
    private int orderId;
    private float orderCash;
    private String orderDesc;
    private int loadMode = 3;

    /**
     * Packs the arguments that initListeners reads back. The scan flag is stored under
     * AppConstants.ScanConfig.showScan and the toolbar flag under "show_toolbar", so both sides
     * must use the same keys.
     */
    public static final WebViewFragment newInstance(String url, String title, boolean showToolbar, boolean showScan) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean(AppConstants.ScanConfig.showScan, showScan);
        bundle.putBoolean("show_toolbar", showToolbar);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Request code 125 is treated as the camera permission result. When it is granted, the scanner
     * opens with type 0, exactly as the scan button does; when it is denied or empty, a toast is
     * shown. Other request codes are ignored here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 125:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intentCamera = new Intent(getContext(), CaptureActivity.class);
                    intentCamera.putExtra("type", 0);
                    startActivity(intentCamera);
                } else {
                    Toast.makeText(getActivity(), "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The order matters. initListeners sets mContext, reads the arguments and builds tagId.
     * initTitleBar then tags the WebView, registers on the bus and creates loadingDialog.
     * initWebView relies on all of these and finally calls loadBaseSetting to start the first
     * load.
     */
    @Override
    protected void init() {
        initListeners();
        initTitleBar();
        initWebView();
    }

    private void initListeners() {
        // mContext is set here first because initWebView uses it for the getDir storage paths and
        // the bridge, and the event handlers use it for toasts and intents.
        mContext = getActivity();
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity starts only when PermissionHelper reports the camera permission is
                // already held. Otherwise the grant arrives later through
                // onRequestPermissionsResult with request code 125.
                if (PermissionHelper.checkCameraPermissionInFragment(getContext(), WebViewFragment.this)) {
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
            }
        });
        currentUrl = getArguments().getString("url");
        pageTitle = getArguments().getString("title");
        showScan = getArguments().getBoolean(AppConstants.ScanConfig.showScan, false);
        showToolbar = getArguments().getBoolean("show_toolbar");
        // Two instances with the same title still get different tags through the millisecond
        // prefix. For example, 12345 and "Home" give the tag "12345Home".
        initialTitle = pageTitle;
        // events carry this tag so that only this fragment instance handles them
        tagId = System.currentTimeMillis() + pageTitle;

    }

    private void initWebView() {
        domainList = new MiscApi<>();
        settingStore = new TabApi<>();
        WebSettings settings = webView.getSettings();
//      设置webview的User-agent
        if (DensityUtil.getBoolean(R.string.is_pw)) {
            // The replace-or-append choice depends on the page host. With the is_pw flag set, a
            // host containing site_domain gets only the app's agent string. Any other host, or any
            // host when the flag is off, keeps the stock agent with ";" plus the app's string
            // appended. A value that does not parse as a URL yields an empty host and so takes the
            // append branch.
            if (getHostFromUrl(currentUrl).contains(DensityUtil.getString(R.string.site_domain) + "")) {
                // 如果url是自己网站的，只使用自己网站的UA标识
                settings.setUserAgentString(AppConfig.USER_AGENT);
            } else {
                //如果是外链，就加在原本的UA后面
                settings.setUserAgentString(settings.getUserAgentString() + ";" + AppConfig.USER_AGENT);
            }
        } else {
            settings.setUserAgentString(settings.getUserAgentString() + ";" + AppConfig.USER_AGENT);
        }
        LogUtil.logDebug("USERAGENT", "useragent==>" + settings.getUserAgentString());
        // JavaScript must be on for the QFNative bridge and the scripts injected in
        // onPageFinished. onStop turns it off and onResume turns it back on.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置允许访问文件数据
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

        // getDir with mode 0 creates private app directories when they are missing. App cache, Web
        // SQL databases and geolocation permissions are each kept in their own directory.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(mContext.getDir("appcache", 0).getPath());
        settings.setDatabasePath(mContext.getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(mContext.getDir("geolocation", 0).getPath());

        WebSettingsUtils.applyTextZoom(settings);

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes every page come from the network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The name "QFNative" must match window.QFNative in the script injected by onPageFinished.
        // That script is the only route from QF.callNative to NativeJsBridge.callNative.
        webView.addJavascriptInterface(new NativeJsBridge(mContext), "QFNative");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm) {

            }

            @Override
            public void onDetectedBlankScreen(String s, int i) {
                super.onDetectedBlankScreen(s, i);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Cookies are synced for every resource request, not only for navigations.
                // Appending "" turns a null URL into the text "null" before it reaches CookieUtil.
                CookieUtil.syncBBSCookie(getActivity(), url + "", view);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                CookieUtil.syncBBSCookie(getActivity(), request.getUrl().toString() + "", view);
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书验证失败时不继续加载
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(final WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true, so the WebView never follows a link by itself. tel: links
                // open the dialer. Links with the app's own scheme prefix go to ACTION_VIEW. http
                // and https links go back through loadBaseSetting, and anything else is offered to
                // other apps.
                LogUtil.logDebug("shouldOverrideUrlLoading", url + "");
                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    currentUrl = url;
                    loadBaseSetting();
                } else {
                    // startActivity throws ActivityNotFoundException when no app handles the
                    // scheme. The catch keeps that exception from escaping the WebView callback,
                    // so an unknown scheme just does nothing.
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
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clearing this flag here makes every later loadPageUrl call delay its load by 500
                // ms.
                firstPageLoad = false;
                // Defines QF.callNative, which turns its argument into JSON text and passes it to
                // the QFNative bridge. All three runnables use the same 300 ms delay and are
                // posted in order, so they run in order. That puts QF.callNative in place before
                // the page's QFH5ready and QF.ready hooks are called.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("onPageFinished", " webView.loadUrl(\"javascript:\" + \"var QF = QF || {}");
                        view.loadUrl("javascript:" + "var QF = QF || {};" + "QF.callNative=function(json){"
                                + "var message = JSON.stringify(json);" + "window.QFNative.callNative(message);}"
                                + ";");
                    }
                }, 300);

                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each hook runs only if the page defines it, so pages without it get no
                        // script error.
                        view.loadUrl("javascript:if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                    }
                }, 300);

                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.loadUrl("javascript:if(typeof(QF.ready) != \"undefined\"){QF.ready();}");
                    }
                }, 300);

                // Keeps currentUrl on the page actually shown, for example after a redirect. Later
                // reloads from RefreshEvent, Counter or a reward success then reopen that final
                // address.
                if (!TextUtils.isEmpty(view.getUrl())) {
                    currentUrl = view.getUrl();
                }


                if (reloadPending && view.getUrl() != null) {
                    reloadPending = false;
                }
                // Cleared before scrolling so the saved offset is applied once. It is scrollBy, so
                // the offset adds to wherever the page already sits.
                if (scrollOnLoad) {
                    scrollOnLoad = false;
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int scrollY = AppPrefs.getInstance().getWebviewScrollY();
                            view.getView().scrollBy(0, scrollY);
                        }
                    }, 300);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClientImpl("QFH5", QfH5JsScope.class));
        // Downloads are never handled in the WebView. The URL is given to ACTION_VIEW, usually a
        // browser, and appending "" turns a null URL into the text "null".
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                //直接打开浏览器
                Uri uri = Uri.parse(url + "");
                //启动浏览器
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // loadingDialog is created in initTitleBar, which init runs before initWebView, so it
        // exists before the first long press.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                //判断被点击的是否是一个图片
                WebView.HitTestResult result = webView.getHitTestResult();
                LogUtil.logVerbose("长按事件触发,type=====>" + result.getType() + "extra=====>" + result.getExtra());
                // Only image hits are handled; for IMAGE_TYPE, getExtra() holds the image URL
                // shown in the save dialog. Returning false leaves the long press unconsumed, so
                // the WebView's own handling still runs.
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    loadingDialog.showImageUrl(result.getExtra());
                }
                return false;
            }
        });
        loadBaseSetting();
    }

    private String getHostFromUrl(String currentUrl) {
        String host = "";
        try {
            URL url = new URL(currentUrl);
            host = url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return host;
    }

    //加载通用配置
    private void loadBaseSetting() {
        // If the third-app token, the WAP token or the allowed-domain list is missing, it fetches
        // the default settings first and loads the page only after a successful reply. Otherwise
        // it loads at once. Every reload path in this class goes through here.
        if (TextUtils.isEmpty(MyApplication.getThird_app_token()) ||
                TextUtils.isEmpty(MyApplication.getWap_token()) || MyApplication.getAllowdomainsIsEmpty()) {
            // The null check covers bus events such as RefreshEvent or Counter that arrive before
            // initWebView creates the store, since initTitleBar registers on the bus first.
            if (settingStore == null) settingStore = new TabApi<>();
            settingStore.loadTabDefault(new ResultCallback2<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity response) {
                    super.onSuccess(response);
                    // Only ret 0 counts as success. Any other value shows the failure view with
                    // that code and a retry that calls this method again.
                    if (response.getRet() == 0) {
                        try {
                            {
                                if (mLoadingView != null) {
                                    mLoadingView.dismissLoadingView();
                                }
                                // Appending "" stores a null token as the text "null". Because
                                // that text is not empty, the next call skips the fetch.
                                MyApplication.setThird_app_token(response.getData().getThird_app_token() + "");
                                MyApplication.setWap_token(response.getData().getWap_token() + "");
                                MyApplication.setAllowdomains(response.getData().getAllowdomain());
                                // The page loads only after the tokens and allowed domains are
                                // stored, so later code that reads them from MyApplication sees
                                // the new values.
                                loadPageUrl();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (mLoadingView != null) {
                            mLoadingView.dismissLoadingView();
                            mLoadingView.showFailed(response.getRet());
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadBaseSetting();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(Request request, Exception e, int ret) {
                    // On network failure, the retry button runs the whole token check again rather
                    // than only the page load. Nothing happens when mLoadingView is absent.
                    if (mLoadingView != null) {
                        mLoadingView.dismissLoadingView();
                        mLoadingView.showFailed(ret);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBaseSetting();
                            }
                        });
                    }
                }
            });
        } else {
            //各种token值都不为空，直接加载url
            loadPageUrl();
        }
    }

    private void loadPageUrl() {
        // An empty currentUrl loads nothing. Text starting with http, https or file is loaded as a
        // URL. Any other text is loaded as inline HTML after 300 ms, so "<p>hi</p>" would be shown
        // as a page.
        if (!StringUtils.isEmpty(currentUrl)) {
            if (currentUrl.startsWith("http") || currentUrl.startsWith("https") || currentUrl.startsWith("file")) {
                // The first load runs at once. Later loads are posted 500 ms ahead and read
                // currentUrl when they run, so a value set in the meantime wins.
                if (firstPageLoad)
                    webView.loadUrl(currentUrl + "");
                else
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(currentUrl + "");
                        }
                    }, 500);
            } else {
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A null encoding lets the charset in the MIME type decide how the text is
                        // read.
                        webView.loadData(currentUrl, "text/html; charset=UTF-8", null);
                    }
                }, 300);
            }
        }
    }

    private void initTitleBar() {
        try {
            // Registering before initWebView means bus events can reach this instance before
            // settingStore exists; loadBaseSetting guards for that. The try keeps a failure here
            // from stopping the toolbar and title setup below.
            MyApplication.getBus().register(this);
            // The WebView carries the tag so that code holding only the view can tag the events it
            // posts for this fragment.
            webView.setTag(tagId);
            if (showScan) {
                btn_scan.setVisibility(View.VISIBLE);
            } else {
                btn_scan.setVisibility(View.GONE);
            }
            refreshIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (showToolbar) {
            tool_bar.setVisibility(View.VISIBLE);
        } else {
            tool_bar.setVisibility(View.GONE);
        }
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires the host activity to be MainTabActivity; in any other host this cast
                // throws.
                MainTabActivity activity = (MainTabActivity) getActivity();
                activity.showshawdon();
            }
        });
        // A double tap on the title scrolls the page back to its top.
        tvTitle.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                scrollToTop();
            }
        });
        tvTitle.setText(pageTitle);
        loadingDialog = new SaveImageDialog(getContext());
    }

    public void onEventMainThread(Share share) {
        Uri defaultIcon = Uri.parse("res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_top_default);
        ImageUtil.setImageUri(sdv_icon, defaultIcon);
    }

    private void refreshIcon() {
        // Logged in: shows the user's face URL and removes the tint. Logged out: tints the default
        // icon. It runs from initTitleBar and again on every onResume, so a login or logout made
        // elsewhere shows on return.
        if (UserManager.getInstance().isLogin()) {
            if (sdv_icon == null) {
                LogUtil.logDebug("DiscoverFragment_setIcon", "setIcon is null");
                return;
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
                //用户退出登录后，显示默认图片
                Uri defaultIcon = Uri.parse("res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_top_default);
                sdv_icon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_top_icon_tint));
                ImageUtil.setImageUri(sdv_icon, defaultIcon);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 1 answers the single-Uri chooser started by openChooser: with the picked Uri on
        // RESULT_OK, otherwise with null. Requests 2 and 3 answer the array chooser. When no array
        // callback is pending, the result goes to the superclass.
        if (requestCode == 1) {
            if (legacyUploadCallback != null) {
                Uri uri = null;
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    uri = intent.getData();
                }
                legacyUploadCallback.onReceiveValue(uri);
                LogUtil.logDebug("onActivityResult==>", uri + "");
                legacyUploadCallback = null;
            }
        } else {
            if (uploadCallback == null)
                super.onActivityResult(requestCode, resultCode, intent);
            else {
                Uri[] results = null;
                // A result other than RESULT_OK leaves results null, which tells the page the
                // choice was cancelled. The callback is answered and cleared in every case.
                if (resultCode == Activity.RESULT_OK) {
                    // Request 3 comes from the camera option and returns a file path in the
                    // "photo" extra, turned into a content Uri by getImageUri.
                    if (requestCode == 3) {
                        if (intent != null) {
                            String path = intent.getStringExtra("photo");
                            if (!path.equals("")) {
                                results = new Uri[]{getImageUri(getContext(), new File(path))};
                            }
                        }
                    } else if (requestCode == 2) {
                        // Request 2 comes from the album option. PhotoActivity leaves its pick in
                        // MyApplication's selected-image list, which onShowFileChooser cleared
                        // beforehand. Only the first entry is used, passed through
                        // ImageUtils.compressImage.
                        if (MyApplication.getmSeletedImg().size() > 0) {
                            String imgUrl = MyApplication.getmSeletedImg().get(0);
                            if (!imgUrl.equals("")) {
                                results = new Uri[]{Uri.parse(ImageUtils.compressImage(imgUrl))};
                            }
                        }
                    }
                }
                uploadCallback.onReceiveValue(results);
                uploadCallback = null;
            }
        }
    }

    /**
     * 根据文件路径返回对应的uri
     */

    public Uri getImageUri(Context context, File imageFile) {
        // Looks up the image in MediaStore by its absolute path and returns a content Uri. If the
        // path is not indexed but the file exists, a new row is inserted and its Uri returned. If
        // the file does not exist, it returns null.
        String path = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);

        if (cursor != null && cursor.moveToFirst()) {

            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);

        } else {

            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }

        }
    }

    @Override
    public void onResume() {
        // Resumes the WebView timers paused in onPause and turns JavaScript back on after onStop
        // disabled it.
        if (webView != null) {
            webView.resumeTimers();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }
        refreshIcon();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            // In the WebView API, pauseTimers pauses JavaScript timers for every WebView in the
            // process, not only this one. That is why onResume must always resume them.
            webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        try {
            // Unregisters from the bus first so no event reaches a destroyed view. It also resets
            // the saved scroll offset and detaches the listener from the shared location service.
            // The try keeps any failure here from skipping super.onDestroy.
            if (MyApplication.getBus().isRegistered(this)) {
                MyApplication.getBus().unregister(this);
            }
            AppPrefs.getInstance().setWebviewScrollY(0);
            if (locationService != null) {
                locationService.unregisterListener(locationListener);
                locationService = null;
            }
            // Drops a location callback still queued as message 3, so the handler never loads a
            // script into a destroyed WebView.
            mainHandler.removeMessages(3);
            if (webView != null) {
                // Child views are removed before destroy() releases the WebView.
                webView.removeAllViews();
            }
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Scrolls the inner view, since the WebView wrapper does not scroll itself.
     */
    public void scrollToTop() {
        if (webView != null) {
            webView.getView().scrollTo(0, 0);
        }
    }

    public void onEvent(JsCallbackEvent event) {
        // An event with another fragment's tag clears this fragment's callback instead of keeping
        // it. Only the newest tagged request, from this instance, owns eventCallback.
        if (!tagId.equals(event.getTag())) {
            eventCallback = null;
            return;
        }
        LogUtil.logDebug("onEvent", "收到QfH5_JsCallBackEvent");
        eventCallback = event.getCallback();
    }

    public void onEvent(RefreshEvent event) {
        // Reloads through loadBaseSetting, so the token check runs before currentUrl is loaded
        // again.
        if (tagId.equals(event.getTag())) {
            LogUtil.logDebug("onEvent", "收到QfH5_RefreshEvent");
            loadBaseSetting();
        }
    }

    public void onEvent(PageInfo pageInfo) {
        try {
            // Handles a payment result. rewardCallback is used when its stored orderId matches the
            // event. Otherwise orderCallback is used if set. A value of 9000 is answered with code
            // 1 and the order data; any other value is passed on as the code, together with the
            // error message.
            if (orderCallback != null || rewardCallback != null) {
                if (rewardCallback != null && orderId == pageInfo.getOrderId()) {
                    if (pageInfo.getValue() == 9000) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("order_id", pageInfo.getOrderId());
                        // For example, an order stored with cash 5.0 and desc "tip" is answered
                        // with order_id, cash 5.0, gold 0 and desc "tip".
                        jsonObject.put("cash", orderCash);
                        jsonObject.put("gold", 0);
                        jsonObject.put("desc", orderDesc);
                        rewardCallback.apply(1, jsonObject);
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("error", pageInfo.getMessage());
                        rewardCallback.apply(pageInfo.getValue(), jsonObject);
                    }
                    // Resets the stored order so a later payment result cannot match it again.
                    orderId = 0;
                    orderDesc = "";
                    orderCash = 0;
                } else if (orderCallback != null) {
                    if (pageInfo.getValue() == 9000) {
                        // The success reply to orderCallback is posted on mainHandler 200 ms
                        // later, while failures are answered at once. The runnable catches its own
                        // exception, because the outer try has ended by the time it runs.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("order_id", pageInfo.getOrderId());
                                    orderCallback.apply(1, jsonObject);
                                } catch (JsCallback.JsCallbackException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 200);
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("error", pageInfo.getMessage());
                        orderCallback.apply(pageInfo.getValue(), jsonObject);
                    }
                }
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    public void onEvent(AddressCancelEvent event) {
        try {
            // A cancelled address pick is answered with code 0 and id 0. Nothing happens when no
            // eventCallback is stored.
            if (eventCallback != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", 0);
                eventCallback.apply(0, jsonObject);
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    public void onEvent(Note event) {
        LogUtil.logDebug("onCaptureEvent", "收到了onCaptureEvent" + event.getText());
        try {
            if (eventCallback != null) {
                // The exact marker text compared here is treated as a cancelled scan and answered
                // with code 2 and an error object. Any other text is passed to the page as the
                // scan result with code 1.
                if (!event.getText().equals("qianfan##1024")) {
                    eventCallback.apply(1, event.getText());
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("error", "取消了扫一扫");
                    try {
                        eventCallback.apply(2, jsonObject);
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }


    public void onEvent(BindMobileEvent event) {
        // On success the page gets "1" with the current uid, name, face URL, device id and phone,
        // then the page reloads through loadBaseSetting. On failure it gets "0" with an error.
        // Appending "" turns null user fields into "null".
        if (eventCallback != null) {
            JSONObject jsonObject = new JSONObject();
            if (event.isSuccess()) {
                LogUtil.logDebug("QfH5_JumpBindMobileEvent", "bind success");
                String uid = UserManager.getInstance().getUid() + "";
                String username = UserManager.getInstance().getUserName() + "";
                String face = UserManager.getInstance().getFaceUrl() + "";
                String deviceid = DensityUtil.getDeviceId() + "";
                String phone = UserManager.getInstance().getPhone() + "";
                jsonObject.put("uid", uid);
                jsonObject.put("username", username);
                jsonObject.put("face", face);
                jsonObject.put("deviceid", deviceid);
                jsonObject.put("phone", phone);
                try {
                    eventCallback.apply("1", jsonObject);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
                loadBaseSetting();
            } else {
                jsonObject.put("error", "绑定手机失败");
                try {
                    eventCallback.apply("0", jsonObject);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
                LogUtil.logDebug("QfH5_JumpBindMobileEvent", "bind fail");
            }
        }
    }

    public void onEvent(CodeHolder codeHolder) {
        // A failed post publish is answered with code "2" and an error message.
        if (eventCallback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", "帖子发布失败");
            try {
                eventCallback.apply("2", jsonObject);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
            LogUtil.logDebug("UploadForumFailedlEvent", "帖子发布失败");
        }
    }

    public void onEvent(ForumPublishDraft forumPublishFavEvent) {
        // A published post is answered with code "1" plus tid, fid, title and the current uid, all
        // sent as strings.
        if (eventCallback != null) {
            String tid = forumPublishFavEvent.getTid() + "";
            String fid = forumPublishFavEvent.getFid() + "";
            String title = forumPublishFavEvent.getTitle() + "";
            String uid = UserManager.getInstance().getUid() + "";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tid", tid);
            jsonObject.put("fid", fid);
            jsonObject.put("title", title);
            jsonObject.put("uid", uid);
            try {
                eventCallback.apply("1", jsonObject);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
            LogUtil.logDebug("UploadPublishForumSuccessEvent", "webview帖子发布成功");
        }
    }


    public void onEvent(PostCancelEvent postCancelEvent) {
        try {
            // A cancelled post is answered with "0" and an error. The log line runs even when no
            // callback is stored.
            if (eventCallback == null) return;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", "取消发布帖子");
            eventCallback.apply("0", jsonObject);
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
        LogUtil.logDebug("QfH5_JumpPostThread_CancelEvent", "取消发布帖子");
    }


    public void onEvent(UploadPaiSuccessEvent uploadPaiSuccessEvent) {
        // A successful upload is answered with "1", the new sid and the current uid as strings.
        if (eventCallback != null) {
            String sid = uploadPaiSuccessEvent.getId() + "";
            String uid = UserManager.getInstance().getUid() + "";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sid", sid);
            jsonObject.put("uid", uid);
            try {
                eventCallback.apply("1", jsonObject);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
            LogUtil.logDebug("UploadPaiSuccessEvent", "webview本地圈发布成功");
        }
    }


    /**
     * 保存打赏回调
     */

    public void onEvent(PaiCallbackEvent paiCallbackEvent) {
        // Keeps rewardCallback only for an event with this fragment's tag. An event with another
        // tag clears it, as in the JsCallbackEvent handler.
        if (!paiCallbackEvent.getTag().equals(tagId)) {
            rewardCallback = null;
            return;
        }
        rewardCallback = paiCallbackEvent.getCallback();
    }


    public void onEvent(JsCallbackHolder event) {
        // Installs or clears orderCallback by tag, the same way as for rewardCallback. The
        // PageInfo handler answers it.
        if (!event.getTag().equals(tagId)) {
            orderCallback = null;
            return;
        }
        orderCallback = event.getCallback();
    }

    public void onEvent(PaiPublishEvent event) {
        // Runs only while a reward flow is pending, and checks no tag, so any instance holding
        // rewardCallback reacts. The event's getters hold reward data: getType is the target uid,
        // getCoverImage and getThumbs are the gold and cash steps, and width or height equal to 1
        // opens gold or cash.
        if (rewardCallback != null) {
            // Rewarding oneself is refused with a toast, and the page gets code 0 with data.error.
            if (event.getType() == UserManager.getInstance().getUid()) {
                Toast.makeText(mContext, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
                try {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject errorData = new JSONObject();
                    errorData.put("error", "不能给自己打赏");
                    jsonObject.put("data", errorData);
                    rewardCallback.apply(0, jsonObject);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
            } else if (UserManager.getInstance().isLogin()) {
                RewardDataEntity dataEntity = new RewardDataEntity();
                dataEntity.setFaceUrl(event.getContent());
                dataEntity.setDesc(event.getLocation());
                dataEntity.setToUid(event.getType());
                dataEntity.setTargetLink("");
                dataEntity.setUserName(event.getTitle());
                dataEntity.setTargetType(3);
                dataEntity.setTargetTid(0);
                dataEntity.setGoldStep(event.getCoverImage());
                dataEntity.setCashStep(event.getThumbs());
                dataEntity.setDefaultReply(event.getVideoPath());
                dataEntity.setTargetSource(0);
                dataEntity.setOpenGold(event.getWidth() == 1 ? true : false);
                dataEntity.setOpenCash(event.getHeight() == 1 ? true : false);
                Intent intent = new Intent(mContext, RewardActivity.class);
                intent.putExtra("data", dataEntity);
                mContext.startActivity(intent);
            } else {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            }
        }
    }


    public void onEvent(PaiEditEvent event) {
        // Like the PaiPublishEvent handler, but it needs no pending callback and uses target type
        // 1 with the tid from getDuration. The self check runs before the tag check, so every
        // registered instance shows the toast for such an event.
        if (event.getType() == UserManager.getInstance().getUid()) {
            Toast.makeText(mContext, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!event.getTag().equals(tagId)) {
            return;
        }
        if (UserManager.getInstance().isLogin()) {
            RewardDataEntity dataEntity = new RewardDataEntity();
            dataEntity.setFaceUrl(event.getContent());
            dataEntity.setDesc(event.getLocation());
            dataEntity.setToUid(event.getType());
            dataEntity.setTargetLink("");
            dataEntity.setUserName(event.getTitle());
            dataEntity.setTargetType(1);
            dataEntity.setTargetTid(event.getDuration());
            dataEntity.setGoldStep(event.getCoverImage());
            dataEntity.setCashStep(event.getThumbs());
            dataEntity.setDefaultReply(event.getVideoPath());
            dataEntity.setTargetSource(0);
            dataEntity.setOpenGold(event.getWidth() == 1 ? true : false);
            dataEntity.setOpenCash(event.getHeight() == 1 ? true : false);
            Intent intent = new Intent(mContext, RewardActivity.class);
            intent.putExtra("data", dataEntity);
            mContext.startActivity(intent);
        } else {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        }

    }

    /**
     * 打赏支付结果回调
     */
    public void onEvent(ReplyState replyState) {
        // Handles the reward payment outcome when rewardCallback is set. childCount 1 with replyId
        // 1 and floor 4 reports a finished reward, and floor 3 stores order data for PageInfo.
        // replyId 2 reports an error with code 2. childCount 3 with floor 4 reports the chosen
        // reward step.
        if (rewardCallback != null) {
            if (replyState.getChildCount() == 1) {
                if (replyState.getReplyId() == 1) {
                    if (replyState.getFloor() == 4) {
                        try {
                            // An empty description falls back to "", so the page always gets a
                            // string. The reply carries order_id 0, cash 0 and the rating as gold.
                            String desc = replyState.getReply().getContent();
                            if (StringUtils.isEmpty(desc))
                                desc = replyState.getReply().getContent();
                            if (StringUtils.isEmpty(desc)) desc = "";
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("order_id", 0);
                            jsonObject.put("cash", 0);
                            jsonObject.put("gold", replyState.getRating());
                            jsonObject.put("desc", desc);
                            rewardCallback.apply(1, jsonObject);

                            //重新加载页面
                            LogUtil.logDebug("rewardSuccess", "url===>" + currentUrl);
                            // After a finished reward, currentUrl is loaded again directly,
                            // without the token check in loadBaseSetting.
                            if (webView != null) {
                                webView.loadUrl(currentUrl);
                                LogUtil.logVerbose(currentUrl + "===>webview.loadUrl");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (replyState.getFloor() == 3) {
                        // Stores the order so the later PageInfo result can be matched by orderId.
                        // For example, score 17, rating 2.5 and author "thanks" become orderId 17,
                        // orderCash 2.5 and orderDesc "thanks".
                        orderId = replyState.getScore();
                        orderCash = replyState.getRating();
                        orderDesc = replyState.getAuthor();
                    }
                } else if (replyState.getReplyId() == 2) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject deString = new JSONObject();
                        deString.put("error", replyState.getText() + "");
                        jsonObject.put("data", deString);
                        // Only the inner object holding "error" is sent. The wrapping object is
                        // built but not passed.
                        rewardCallback.apply(2, deString);
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                }
            } else if (replyState.getChildCount() == 3) {
                if (replyState.getReplyId() == 1) {
                    if (replyState.getFloor() == 4) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            JSONObject jsonObjects = new JSONObject();
                            jsonObjects.put("rewardstep", replyState.getRating());
                            jsonObject.put("data", jsonObjects);
                            // Sends code 1 with the rewardstep value, the rating, passing the
                            // inner object as in the error branch.
                            rewardCallback.apply(1, jsonObjects);
                        } catch (JsCallback.JsCallbackException e) {
                            e.printStackTrace();
                        }
                    } else if (replyState.getFloor() == 3) {
                    }
                } else if (replyState.getReplyId() == 2) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject deString = new JSONObject();
                        deString.put("error", replyState.getText() + "");
                        jsonObject.put("data", deString);
                        rewardCallback.apply(2, deString);
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void onEvent(AddressSelectEvent addressSelectEvent) {
        // A chosen address is answered with code 1 and its id.
        if (eventCallback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", addressSelectEvent.getId());
            try {
                eventCallback.apply(1, jsonObject);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEvent(SizeHolder uploadPaiSuccessEvent) {
        try {
            // A failed upload is answered with "0" and an error built from the pai_name resource.
            // The log line runs even when no callback is stored.
            if (eventCallback == null) return;
            JSONObject jsonObject = new JSONObject();
            String error = mContext.getString(R.string.pai_name) + "发布失败";
            jsonObject.put("error", error + "");
            eventCallback.apply("0", jsonObject);
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
        LogUtil.logDebug("UploadPaiFailedEvent", "本地圈发布失败");
    }


    public void onEvent(TitleChangeEvent event) {
        try {
            // Only this fragment's title changes. The try keeps an event without a tag from
            // throwing out of the handler.
            if (event.getTag().equals(tagId)) {
                pendingTitle = event.getTitle() + "";
                tvTitle.setText(pendingTitle + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(Counter e) {
        LogUtil.logDebug("onEvent", "收到LoginEvent");
        // Every Counter event reloads the page through the token check while the WebView exists.
        if (webView != null) {
            loadBaseSetting();
            LogUtil.logDebug("onEvent", "执行完了刷新reload");
        }
    }

    public void onEvent(LocationRequestEvent event) {
        // Only a request with this fragment's tag is handled. Without GPS permission it returns
        // early, and the page gets no reply. The shared service is fetched and the listener
        // registered once per fragment, then every request restarts location. A failure shows a
        // toast.
        if (event.getTag().equals(tagId)) {
            if (!PermissionHelper.checkGpsPermission(getActivity()))
                return;
            try {
                locationJsCallbackName = event.getCallbackName();
                if (locationService == null) {
                    locationService = ((MyApplication) getActivity().getApplication()).locationService;
                    locationService.registerListener(locationListener);
                    locationService.setOption(locationService.getDefaultOption());
                }
                locationService.restartLocation();
            } catch (Exception e) {
                Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //百度定位
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // Message 3 carries a javascript: URL built by the location listener. Loading it here
            // keeps the WebView work on the main looper, whatever thread delivered the location.
            switch (message.what) {
                case 3:
                    String locationUrl = (String) message.obj;
                    LogUtil.logDebug("location_handler", "locationUrl; " + locationUrl);
                    webView.loadUrl(locationUrl);
                    LogUtil.logVerbose(currentUrl + "===>webview.loadUrl");
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    };

    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result or TypeServerError is ignored entirely, so the page gets no reply. For
            // any other result, the text built in sb is not passed anywhere beyond this method.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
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
                sb.append("\nlocationdescribe: ");// 位置语义化信息
                sb.append(location.getLocationDescribe());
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
                // Location stops after the first result, so each later request needs the
                // restartLocation call in the LocationRequestEvent handler.
                if (locationService != null)
                    locationService.stopLocation();
                JSONObject dataJson = new JSONObject();
                JSONObject resultJson = new JSONObject();
                // A longitude of Double.MIN_VALUE or 0 counts as no fix. That gives ret "0" with
                // empty data and a toast. A fix gives ret "1" with lat, lon and address as
                // strings.
                if (location.getLongitude() != Double.MIN_VALUE && location.getLongitude() != 0) {
                    dataJson.put("lat", location.getLatitude() + "");
                    dataJson.put("lon", location.getLongitude() + "");
                    dataJson.put("address", location.getAddress() + "");
                    resultJson.put("data", dataJson);
                    resultJson.put("ret", "1");
                    Log.e("GPS", "latitude==>" + location.getLatitude() + "\nlongitude==>" + location.getLongitude());
                } else {
                    resultJson.put("data", dataJson);
                    resultJson.put("ret", "0");
                    Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
                }
                if (locationJsCallbackName != null) {
                    // For example, callback name "onLoc" gives
                    // javascript:QF.onLoc({"data":{...},"ret":"1"}). The script is loaded 300 ms
                    // later through mainHandler. onDestroy removes it if it is still queued.
                    String locationUrl = "javascript:QF." + locationJsCallbackName + "(" + resultJson.toString() + ")";
                    LogUtil.logDebug("webview_getLocation", "location url: " + locationUrl);
                    Message message = new Message();
                    message.what = 3;
                    message.obj = locationUrl;
                    mainHandler.sendMessageDelayed(message, 300);
                }
            }
        }
    };

    public void onEvent(CopyTextEvent event) {
        try {
            // Only copy requests with this fragment's tag are handled; the text goes to
            // DensityUtil.copyText.
            if (event.getTag().equals(tagId)) {
                DensityUtil.copyText(mContext, event.getText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created lazily by onShowFileChooser. Each option clears needNullCallback before dismissing,
     * so the dismiss listener will not answer a second time. Camera opens request 3 and album
     * opens request 2, and onActivityResult answers uploadCallback for both.
     */
    private void initPhotoDialog() {
        photoDialog = new PhotoDialog(getContext());
        photoDialog.setListener(new PhotoDialog.PhotoSelectListener() {
            @Override
            public void onCameraClick(View v) {
                needNullCallback = false;
                Intent intent = new Intent(getContext(), RecordVideoActivity.class);
                // RecordVideoActivity is asked for a photo rather than a video. Its result path
                // comes back in the "photo" extra handled under request 3.
                intent.putExtra("is_record_video", false);
                intent.putExtra("type_webview", 1);
                startActivityForResult(intent, 3);
                photoDialog.dismiss();
            }

            @Override
            public void onAlbumClick(View v) {
//                    打开相册
                needNullCallback = false;
                Intent intent = new Intent(getContext(), PhotoActivity.class);
                // Limits the album to one photo and hides its camera entry. onActivityResult reads
                // the pick from MyApplication's selected-image list.
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 1);
                startActivityForResult(intent, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancelClick(View v) {
//                点击取消按钮，将回调置空
                needNullCallback = false;
                // Cancel answers the page with null at once and clears the callback, so the
                // chooser does not stay pending.
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                    uploadCallback = null;
                }
                photoDialog.dismiss();
            }
        });
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // When the dialog closes without any of its buttons, needNullCallback is still
                // true and the pending chooser gets null here.
                Log.e("setOnDismissListener", "isNeedToSetNull:" + needNullCallback);
//                当needNullCallback=true的时候，就说明不是点击按钮关闭的
                if (uploadCallback != null && needNullCallback) {
                    uploadCallback.onReceiveValue(null);
                    uploadCallback = null;
                }
            }
        });
    }

    /**
     * Exposed to JavaScript as window.QFNative. Pages reach it through QF.callNative, which passes
     * the JSON text on.
     */
    public class NativeJsBridge {

        private final Context context;

        NativeJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void callNative(String json) {
            LogUtil.logDebug("callNative==>", json);
            // Every call, whatever its JSON, goes to UrlHandler.handleMethod with the host
            // activity and this WebView; an empty string is passed as the last argument.
            UrlHandler.handleMethod(getActivity(), webView, json, "");
        }
    }

    /**
     * Chrome client built with the name "QFH5" and QfH5JsScope. It handles window creation, file
     * choosers, progress, titles, alerts and full-screen video for this fragment.
     */
    public class WebChromeClientImpl extends InjectedChromeClient {
        View customView;
        View customViewContainer;
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        public WebChromeClientImpl(String name, Class clazz) {
            super(name, clazz);
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            LogUtil.logDebug("onCreateWindow", "执行了onCreateWindow");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportMultipleWindows(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // Returns this same WebView through the transport, so a page asking for a new window
            // loads into the current view.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(webView);
            resultMsg.sendToTarget();
            return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            askForLocation(WebViewFragment.this.mContext, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtil.logDebug("onShowFileChooser==>", "执行了");
            // Any chooser still pending is first answered with null, because the WebView expects
            // one reply per chooser. The selected-image list is cleared so request 2 reads only
            // the new pick. Returning true means the app owns this chooser.
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
            }
            uploadCallback = filePathCallback;
            needNullCallback = true;
            if (photoDialog == null) initPhotoDialog();
            photoDialog.show();
            needNullCallback = true;
            MyApplication.getmSeletedImg().clear();
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.i("ChromeClient", "openFileChooser enter");
            openChooser(uploadMsg, acceptType);
        }

        public void openChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // A second request while a single-Uri chooser is pending is ignored and never
            // answered. Otherwise, a system picker for any openable file is opened under request
            // 1.
            if (legacyUploadCallback == null) {
                legacyUploadCallback = uploadMsg;
                LogUtil.logDebug("openFileChooser==>", "执行了");
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "choose files"), 1);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtil.logVerbose(currentUrl + "progress===>" + newProgress);
            if (progressbar != null) {
                // The bar jumps to steps instead of following the real value. For example, 35
                // shows 80, 85 shows 90, and 95 shows 100 but stays visible; only exactly 100
                // hides it.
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
        public void onReceivedTitle(final WebView view, final String title) {
            LogUtil.logVerbose("onReceivedTitle", title + "");
            // A non-empty title replaces pageTitle. An empty one restores initialTitle in the view
            // and fills pageTitle only if it is empty, so a page without a title shows the title
            // passed in newInstance.
            if (!StringUtils.isEmpty(title) && tvTitle != null) {
                pageTitle = title + "";
                tvTitle.setText(pageTitle);
            } else {
                if (StringUtils.isEmpty(pageTitle)) {
                    pageTitle = initialTitle;
                }
                tvTitle.setText(initialTitle);
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            // 弹出alert窗口
            LogUtil.logDebug("onJsAlert", "onJsAlert");
            try {
                // Shows the page's alert as a native dialog that cannot be cancelled, so its only
                // button is the way out and it always confirms the JsResult. Returning true stops
                // the default alert, and the try keeps a dialog failure from escaping the
                // callback.
                AlertDialog.Builder b = new AlertDialog.Builder(WebViewFragment.this.mContext).setTitle("提示")
                        .setMessage(message)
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
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {

            // Full-screen content replaces the WebView in its own parent. The WebView and callback
            // are kept so onHideCustomView can put the page back.
            FrameLayout wl = webView;

            ViewGroup parent = (ViewGroup) wl.getParent();
            parent.removeView(wl);
            parent.addView(view);
            customView = view;
            customViewContainer = wl;
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {

            // Notifies and clears the callback first. Then, if a custom view was shown, it swaps
            // that view out of its parent and puts the saved WebView back.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }

            if (customView != null) {
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(customViewContainer);
            }
        }
    }
}
