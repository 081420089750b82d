/*
 * Runs a forum search screen. Before a search, it lists the user's saved keywords, newest first.
 * On search, it loads a configured search page with the keyword into an X5 WebView that replaces
 * the list. The page calls native code through an injected JS bridge and a chrome client. Their
 * requests come back as bus events tagged with searchUrl. The handlers keep only the JsCallback
 * objects whose tag matches, and later answer them with results from payment, reward, sharing,
 * binding, publishing, location and file choosing. Views do not exist until message 1 of
 * messageHandler runs, so every bound field is null before then, and setupViews must run before
 * bindSearchListeners.
 */
package com.mirovel.forum.activity.Forum;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.activity.Forum.adapter.SearchHistoryAdapter;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.Pai.RewardActivity;
import com.mirovel.forum.activity.photo.PhotoActivity;
import com.mirovel.forum.activity.video.RecordVideoActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.event.Note;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.JsCallbackHolder;
import com.mirovel.forum.event.webview.AddressSelectEvent;
import com.mirovel.forum.event.webview.ShareDialogEvent;
import com.mirovel.forum.event.webview.ShareEvent;
import com.mirovel.forum.event.webview.OutOpenEvent;
import com.mirovel.forum.event.webview.SharableEvent;
import com.mirovel.forum.event.webview.ShareInfoEvent;
import com.mirovel.forum.event.webview.TitleChangeEvent;
import com.mirovel.forum.event.webview.ShareFailedEvent;
import com.mirovel.forum.event.webview.ShareSuccessEvent;
import com.mirovel.forum.event.webview.RefreshSettingEvent;
import com.mirovel.forum.event.webview.JsCallbackEvent;
import com.mirovel.forum.event.webview.BindMobileEvent;
import com.mirovel.forum.event.webview.PostCancelEvent;
import com.mirovel.forum.event.webview.RefreshEvent;
import com.mirovel.forum.event.webview.MenuEvent;
import com.mirovel.forum.event.webview.CopyTextEvent;
import com.mirovel.forum.event.webview.LocationRequestEvent;
import com.mirovel.forum.media.PageInfo;
import com.mirovel.forum.pai.PaiCallbackEvent;
import com.mirovel.forum.pai.PaiEditEvent;
import com.mirovel.forum.pai.PaiPublishEvent;
import com.mirovel.forum.pai.ReplyState;
import com.mirovel.forum.upload.CodeHolder;
import com.mirovel.forum.upload.SizeHolder;
import com.mirovel.forum.upload.UploadPaiSuccessEvent;
import com.mirovel.forum.upload.ForumPublishDraft;
import com.mirovel.forum.entity.forum.SearchHistoryItemEntity;
import com.mirovel.forum.entity.home.BaseSettingEntity;
import com.mirovel.forum.entity.reward.AddressCancelEvent;
import com.mirovel.forum.entity.reward.RewardDataEntity;
import com.mirovel.forum.js.CookieUtil;
import com.mirovel.forum.js.InjectedChromeClient;
import com.mirovel.forum.js.JsCallback;
import com.mirovel.forum.js.QfH5JsScope;
import com.mirovel.forum.js.UrlHandler;
import com.mirovel.forum.util.ShareHelper;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtils;
import com.mirovel.forum.util.WebSettingsUtils;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.PermissionHelper;
import com.mirovel.forum.wedgit.SearchForumBar;
import com.mirovel.forum.wedgit.share.WebviewShareDialog;
import com.mirovel.forum.wedgit.dialog.PhotoDialog;
import com.mirovel.forum.easemob.utils.NetworkChecker;
import com.mirovel.forum.service.LocationHelper;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses context, loadingView and the initViews/initWindow hooks inherited from BaseActivity. Every
 * public onEvent method below is reached through the application bus that initViews registers on.
 */
public class ForumSearchActivity extends BaseActivity {

    @BindView(R.id.ll_root)
    LinearLayout ll_root;

    @BindView(R.id.progressbar)
    ProgressBar progressbar;//网页加载进度条

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.rl_no_history_data)
    RelativeLayout rl_no_history_data;

    @BindView(R.id.searchForumBar)
    SearchForumBar searchForumBar;

    @BindView(R.id.x5_webview)
    WebView x5_webview;

    /**
     * Built once in setupViews as the current time in milliseconds followed by the configured
     * search URL. With millis 123 and URL text u, it is "123u". It is set as the WebView's tag,
     * and the handlers compare event tags with it so they act only on requests from this page.
     */
    private String searchUrl;//页面标识(时间戳+搜索url)

    /* -----------------------js回调---------------------------*/
    JsCallback jsCallback;//通用的jsCallback
    /* ---------------------------分享----------------------------- */
    private String shareTitle;//分享标题
    /**
     * These four share fields are filled by ShareInfoEvent. prepareShareData gives defaults to any
     * that are still empty.
     */
    private String shareImageUrl;//分享图片地址
    private String shareContent;//分享内容
    private String shareLink;//分享链接
    /**
     * Answered by ShareEvent on a bad platform and by the share success and failure events. It is
     * cleared when a ShareInfoEvent arrives with another tag.
     */
    JsCallback shareJsCallback;//分享的jsCallback
    /**
     * Captured from the WebView the first time it is needed and reused for later shares, so it
     * shows the page as it was at that first capture.
     */
    private Bitmap shareBitmap;//分享的bitmap
    /**
     * Passed unchanged to ShareHelper and to the share dialog.
     */
    private int shareStyle = 3;
    /**
     * Chooses how share success is reported. True answers shareJsCallback. False runs
     * shareCallback on the page through a javascript: URL. Failures are reported only when this is
     * true.
     */
    private boolean shareUseCallback;//分享是否使用callback
    private boolean shareClicked = false;//是否点击了刷新

    /**
     * Taken from the application on the first LocationRequestEvent and null until then, which is
     * why onStop checks it before unregistering.
     */
    private LocationHelper locationService;
    /**
     * Name of the page function that receives the location JSON. It is stored per request and
     * stays set for later results.
     */
    private String locationCallbackName;//定位使用的callback名字
    /**
     * Controls whether dismissing photoDialog answers fileCallbacks with null. The camera, album
     * and cancel buttons set it false before they dismiss, so the pending callback survives until
     * onActivityResult. A dismissal by any other means, with the flag true, cancels the upload.
     */
    private boolean needToSetNull = true;//是否需要设置fileCallBack为null

    /*-------------------------发帖打赏-----------------------------------*/
    JsCallback rewardJsCallback;//打赏的jsCallback
    /**
     * Set only by a JsCallbackHolder event with a matching tag. PageInfo answers it when the
     * reward branch does not apply.
     */
    JsCallback payJsCallback;//支付的jsCallback
    /**
     * Pending reward payment recorded by a ReplyState event with floor 3. A PageInfo event with
     * the same order id reports it, then the three fields return to 0, "" and 0.
     */
    private int pendingOrderId;
    private float pendingCash;
    private String pendingDesc;

    /* -----------------------文件上传-------------------------------- */
    private ValueCallback<Uri> fileCallback;
    /**
     * fileCallbacks holds the Uri[] callback from onShowFileChooser, answered for request codes 2
     * and 3 or on cancel. fileCallback holds the single-Uri callback from openFileChooser,
     * answered for request code 1.
     */
    private ValueCallback<Uri[]> fileCallbacks;
    private PhotoDialog photoDialog;

    /* ---------------------数据库保存的历史记录---------------------- */
    List<SearchHistoryItemEntity> historyList;
    /**
     * Shares the list instance from loadSearchHistory. Saving a keyword changes the list through
     * the adapter, not by reloading it.
     */
    SearchHistoryAdapter historyAdapter;

    /* --------------------分享的对话框-----------------------------*/
    private WebviewShareDialog shareDialog;

    /**
     * Runs on the main looper. what 1 builds the layout and binds listeners, what 2 polls the X5
     * core, and what 3 loads a javascript: URL carried in obj.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // This order is required: setupViews creates historyAdapter and binds
                    // searchForumBar, and bindSearchListeners dereferences both.
                    setupViews();
                    bindSearchListeners();
                    break;
                case 2:
                    pollTbsCore();
                    break;
                case 3:
                    // Built by locationListener as "javascript:QF.<callbackName>(<json>)" and
                    // posted here 300 ms later.
                    String locationUrl = (String) msg.obj;
                    LogUtil.logDebug("location_handler", "locationUrl; " + locationUrl);
                    x5_webview.loadUrl(locationUrl);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Window format and hardware acceleration are set before any content view exists, because
        // setContentView only runs later in setupViews.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // The layout is inflated on a later main-loop turn instead of here, so the ButterKnife
        // fields are still null when initViews returns.
        messageHandler.sendEmptyMessage(1);
        // Registers now, so bus events can arrive before message 1 has bound the views. onDestroy
        // undoes this registration.
        MyApplication.getBus().register(this);
    }


    //加载布局并初始化界面
    private void setupViews() {
        // ButterKnife.bind must follow setContentView, or every @BindView field stays null.
        setContentView(R.layout.activity_forum_search);
        ButterKnife.bind(this);
        setSlidrCanBack();
        ll_root.setFitsSystemWindows(true);
        ll_root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        /* --------------------加载数据库的历史数据并显示----------------------- */
        historyList = loadSearchHistory();
        if (historyList != null && historyList.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            rl_no_history_data.setVisibility(View.GONE);
        } else {
            rl_no_history_data.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        historyAdapter = new SearchHistoryAdapter(this, historyList);
        /* --------------------初始化x5webview----------------------- */
        x5_webview.setVisibility(View.GONE);
        // Built from the cached base setting. setupWebView must run after this line because it
        // tags the view with searchUrl.
        searchUrl = "" + System.currentTimeMillis() + MyApplication.getInstance().getBaseSettingEntity().getSearch_url();
        setupWebView();
        /* --------------------历史记录列表和搜索栏----------------------- */
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(historyAdapter);
        // The bar needs the activity before its listeners are set in bindSearchListeners.
        searchForumBar.setActivity(this);
        /* --------------------分享的对话框----------------------- */
        shareDialog = new WebviewShareDialog(this);
    }

    /**
     * Needs historyAdapter and searchForumBar from setupViews, so it only runs from message 1
     * after that call.
     */
    private void bindSearchListeners() {
        searchForumBar.setOnSearchBackListener(new SearchForumBar.OnSearchBackListener() {
            @Override
            public void onSearchBack() {
                // The back arrow navigates the page's own history. The activity's back key
                // finishes the screen instead.
                x5_webview.goBack();
            }
        });

        searchForumBar.setOnSearchListener(new SearchForumBar.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                // The keyboard closes before the keyword is checked, so an empty search still
                // hides it.
                hideKeyboard(recyclerView);
                // Only all-whitespace input is rejected. A keyword is saved and searched
                // untrimmed, so "  a " is stored with its spaces. It is saved before the search
                // runs, so it enters the history even if loading fails.
                if (!keyword.trim().isEmpty()) {
                    saveSearchHistory(keyword);
                    search(keyword);
                } else {
                    Toast.makeText(ForumSearchActivity.this, "请输入搜索内容……", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onTextChanged(String s) {
            }

            @Override
            public void onShowHistory() {
                //状态改变，显示历史记录recycleView
                try {
                    // Swaps back to the list without clearing the page, so the last result is
                    // still there when the WebView is shown again.
                    x5_webview.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.smoothScrollToPosition(0);
                } catch (Exception e) {
                }
            }
        });

        // A tapped history keyword fills the bar and searches without calling saveSearchHistory,
        // so the list is neither reordered nor extended.
        historyAdapter.setOnKeywordClickListener(new SearchHistoryAdapter.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(SearchHistoryItemEntity historyItemEntity) {
                searchForumBar.setSearchText(historyItemEntity.getKeyword());
                hideKeyboard(recyclerView);
                search(historyItemEntity.getKeyword());
            }
        });

    }

    /**
     * 轮询X5内核是否初始化完成
     */
    private void pollTbsCore() {
        Log.i("zhangsan", "polling");
        if (QbSdk.isTbsCoreInited()) {
            messageHandler.sendEmptyMessage(1);
        } else {
            messageHandler.sendEmptyMessageDelayed(2, 500);
        }
    }

    @Override
    protected void initWindow() {
        // android 5.0以下以及6.0以上，更改状态栏样式
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setBarStatus(false);
            StatusBarUtil.setLightStatusBar(this);
        }
    }

    /**
     * 将搜索记录保存在数据库
     */
    private void saveSearchHistory(String keyword) {
        //历史记录最多保留10条
        List<SearchHistoryItemEntity> list = loadSearchHistory();
        // The count comes from a fresh database query for this uid, not from the adapter's size.
        if (list.size() >= 10) historyAdapter.removeItemAt(9);
        //保存在数据库
        SearchHistoryItemEntity entity = new SearchHistoryItemEntity();
        entity.setKeyword(keyword);
        // Rows carry the current uid, so loadSearchHistory shows each user only their own
        // keywords.
        entity.setUid(UserManager.getInstance().getUid());
        entity.save();
        historyAdapter.addItem(entity);
    }


    /**
     * 加载搜索记录
     */
    private List<SearchHistoryItemEntity> loadSearchHistory() {
        //从数据库加载已保存的历史记录
        List<SearchHistoryItemEntity> all = new Select().from(SearchHistoryItemEntity.class).where("uid=?", UserManager.getInstance().getUid()).execute();
        //将集合逆置
        List<SearchHistoryItemEntity> finalList = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            finalList.add(all.get(i));
        }
        return finalList;
    }


    //隐藏输入法
    private void hideKeyboard(View currentFocus) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    /* ---------------------------------x5webview------------------------------------ */
    //使用腾讯X5WebView
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // The same string that event handlers compare against event tags.
        x5_webview.setTag(searchUrl);
        WebSettings settings = x5_webview.getSettings();

        // When the is_pw string resource reads true, the whole user agent becomes
        // AppConfig.USER_AGENT. Otherwise it is appended to the default agent after ";".
        if (DensityUtil.isStringTrue(R.string.is_pw)) {
            settings.setUserAgentString(AppConfig.USER_AGENT);
        } else {
            settings.setUserAgentString(settings.getUserAgentString() + ";" + AppConfig.USER_AGENT);
        }

        // JavaScript has to be on for the QF bridge injected in onPageFinished. onStop turns it
        // off and onResume turns it back on.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//设置JS可以自动打开windows
        WebSettingsUtils.applyTextZoom(settings);

        settings.setAllowFileAccess(true);                              //设置可以访问文件
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //支持内容重新布局

        settings.setSupportZoom(true);          //支持缩放
        settings.setBuiltInZoomControls(true);  //设置内置的缩放控件。若为false，则该WebView不可缩放

        settings.setUseWideViewPort(true);              //自适应分辨率
        settings.setSupportMultipleWindows(false);      //多窗口
        settings.setLoadWithOverviewMode(true);         //设置此属性，可任意比例缩放

        // App cache, database and DOM storage stay on, but LOAD_NO_CACHE below makes page loads
        // skip the HTTP cache. Long.MAX_VALUE sets no practical size cap.
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);             //支持插件
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);            //优先加载可视页面
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // "QFNative" must match the window.QFNative.callNative reference in the script injected by
        // onPageFinished.
        x5_webview.addJavascriptInterface(new NativeJsBridge(this), "QFNative");

        x5_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                LogUtil.logDebug("shouldOverrideUrlLoading", "" + url);
                try {
                    if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                        Uri telUri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                        startActivity(intent);
                    } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else if (url.startsWith("http") || url.startsWith("https")) {
                        messageHandler.postDelayed(new Runnable() {
                            public void run() {
                                view.loadUrl(url);
                            }
                        }, 100L);
                    } else if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
                LogUtil.logDebug("onReceivedHttpAuthRequest", "onReceivedHttpAuthRequest");
                super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
            }

            @Override
            public void onDetectedBlankScreen(String s, int i) {
                LogUtil.logDebug("onDetectedBlankScreen", "onReceivedHttpAuthRequest");
                super.onDetectedBlankScreen(s, i);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                // Every resource request, in both overloads, syncs the forum cookies for its URL
                // into this WebView before the default handling runs.
                CookieUtil.syncBBSCookie(ForumSearchActivity.this, "" + s, x5_webview);
                return super.shouldInterceptRequest(webView, s);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                CookieUtil.syncBBSCookie(ForumSearchActivity.this, "" + webResourceRequest.getUrl().toString(), x5_webview);
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                //证书有误时不继续加载
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(final WebView webView, String s) {
                super.onPageFinished(webView, s);
                //创建QF变量
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + "var QF = QF || {};" +
                                "QF.callNative=function(json){var message = JSON.stringify(json);window.QFNative.callNative(message);};");
                    }
                },100);
                //调用QF.ready函数
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:QF.ready();");
                    }
                },100);
                // The search bar's back arrow follows whether the page has history to go back to.
                boolean isGoBack = webView.canGoBack();
                if (searchForumBar!=null) {
                    searchForumBar.setSearchBack(isGoBack);
                }
            }
        });

        // "QFH5" and QfH5JsScope are passed to InjectedChromeClient as the name and class of the
        // injected JS scope.
        x5_webview.setWebChromeClient(new QfWebChromeClient("QFH5", QfH5JsScope.class));
    }

    /**
     * With no network, shows the failure view, and its retry runs this method again with the same
     * keyword. Otherwise it swaps the list for the WebView. It then loads the cached search URL at
     * once if the URL, both tokens and the allowed domains are all present. If any is missing, it
     * fetches the base setting first, stores it, and loads from the response.
     */
    private void search(final String keyword) {
        if (!NetworkChecker.isNetworkAvailable(this)) {
            loadingView.showFailed(true, 9999);
            loadingView.setBackgroundColor(getResources().getColor(R.color.white));
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadingView.showLoading(true);
                    loadingView.setBackgroundColor(getResources().getColor(R.color.white));
                    search(keyword);
                }
            });
        } else {
            //状态改变，隐藏recycleView
            recyclerView.setVisibility(View.GONE);
            x5_webview.setVisibility(View.VISIBLE);
            final String search_url = MyApplication.getInstance().getBaseSettingEntity().getSearch_url();
            // All four values must be present. Missing tokens or an empty allowed-domain list
            // force the network fetch even when search_url is cached.
            if (search_url != null && !StringUtils.isEmpty(search_url) && !TextUtils.isEmpty(MyApplication.getThird_app_token()) &&
                    !TextUtils.isEmpty(MyApplication.getWap_token()) && !MyApplication.getAllowdomainsIsEmpty()) {
                //避免已经加参数
                if (search_url.contains("?")) {
                    x5_webview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            x5_webview.loadUrl(search_url + "&keyword=" + URLEncoder.encode(keyword));
                        }
                    }, 100L);
                } else {
                    x5_webview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            x5_webview.loadUrl(search_url + "?keyword=" + URLEncoder.encode(keyword));
                        }
                    }, 100L);
                }
            } else {
                new TabApi<BaseSettingEntity>().getBaseSetting(new ResultCallback2<BaseSettingEntity>() {
                    @Override
                    public void onSuccess(BaseSettingEntity response) {
                        handleSetting(response);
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
                    public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                        // A failed fetch shows the failure view with the HTTP code, and a tap
                        // retries the whole search.
                        loadingView.showFailed(true, code);
                        loadingView.setBackgroundColor(getResources().getColor(R.color.white));
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadingView.showLoading(true);
                                loadingView.setBackgroundColor(getResources().getColor(R.color.white));
                                search(keyword);
                            }
                        });
                    }

                    // Only ret 0 with non-null data loads the page. It stores the tokens and
                    // allowed domains for later searches first, so the next search can skip this
                    // request. Any exception, for example a null search_url reaching contains,
                    // finishes the activity.
                    public void handleSetting(BaseSettingEntity settingEntity) {
                        super.onSuccess(settingEntity);
                        try {
                            if (settingEntity.getRet() == 0) {
                                if (settingEntity.getData()!=null) {
                                    final String search_url = settingEntity.getData().getSearch_url();
                                    // String concatenation turns a null token into the text
                                    // "null", which is not empty on later checks.
                                    MyApplication.setThird_app_token("" + settingEntity.getData().getThird_app_token());
                                    MyApplication.setWap_token("" + settingEntity.getData().getWap_token());
                                    MyApplication.setAllowdomains(settingEntity.getData().getAllowdomain());
                                    //避免已经加参数
                                    if (search_url.contains("?")) {
                                        x5_webview.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                x5_webview.loadUrl(search_url + "&keyword=" + URLEncoder.encode(keyword));
                                            }
                                        }, 100L);
                                    } else {
                                        x5_webview.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                x5_webview.loadUrl(search_url + "?keyword=" + URLEncoder.encode(keyword));
                                            }
                                        }, 100L);
                                    }
                                }
                            } else {
                                LogUtil.logDebug("getBaseSetting", "getBaseSetting失败");
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            finish();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Always closes the screen. Page history is reached only through the search bar's back
        // arrow.
        finish();
    }

    @Override
    protected void onResume() {
        // Resumes the WebView timers and turns JavaScript back on after onStop turned it off. The
        // null check covers a resume before message 1 has bound the views.
        if (x5_webview != null) {
            x5_webview.resumeTimers();
            x5_webview.getSettings().setJavaScriptEnabled(true);
            x5_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (x5_webview != null) {
            // Pauses the timers that onResume resumes.
            x5_webview.pauseTimers();
        }
    }

    @Override
    protected void onStop() {
        // Turns JavaScript off while the screen is not visible and stops any location request. A
        // location result still pending when the screen stops is never delivered.
        if (x5_webview != null) {
            x5_webview.getSettings().setJavaScriptEnabled(false);
            x5_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        }
        if (locationService != null) {
            locationService.unregisterListener(locationListener); //注销掉监听
            locationService.stopLocation(); //停止定位服务
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the decor view, unregisters from the bus and destroys the WebView. Any exception
        // in this cleanup is logged and ignored.
        super.onDestroy();
        try {
            ViewGroup parent = (ViewGroup) getWindow().getDecorView();
            parent.removeAllViews();
            MyApplication.getBus().unregister(this);

            if (x5_webview != null) {
                x5_webview.removeAllViews();
            }

            if (x5_webview != null) {
                x5_webview.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /* ------------------------Activity结果回调----------------------------- */
    //x5使用的文件选择回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Request code 1 comes from startFileChooser. A cancel or a missing intent passes null to
        // the page. Clearing fileCallback afterwards lets startFileChooser accept the next
        // request.
        if (requestCode == 1) {
            if (null == fileCallback)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            fileCallback.onReceiveValue(result);
            LogUtil.logDebug("onActivityResult==>", "" + result);
            fileCallback = null;
        } else if (null == fileCallbacks) {
            super.onActivityResult(requestCode, resultCode, intent);
        } else {
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                // Code 3 is the camera screen, which returns a file path under "photo".
                // getImageContentUri turns that path into a content Uri. An empty path leaves
                // results null.
                if (requestCode == 3) {
                    if (intent != null) {
                        String path = intent.getStringExtra("photo");
                        if (!path.equals("")) {
                            results = new Uri[]{getImageContentUri(context, new File(path))};
                        }
                    }
                } else if (requestCode == 2) {
                    if (MyApplication.getmSeletedImg().size() > 0) {
                        String temp = MyApplication.getmSeletedImg().get(0);
                        if (!temp.equals("")) {
                            results = new Uri[]{Uri.parse(ImageUtils.pathToUri(temp))};
                        }
                    }
                }
            }
            // Always answers, with null when cancelled or nothing usable came back, so the page's
            // file input does not wait forever. The callback is cleared so the next chooser does
            // not cancel it again.
            fileCallbacks.onReceiveValue(results);
            fileCallbacks = null;
        }
    }

    /* -------------------------------事件的回调--------------------------------- */
    //保存js回调(只接收本页面的)
    public void onEvent(JsCallbackEvent event) {
        if (!searchUrl.equals(event.getTag())) {
            jsCallback = null;
        } else {
            LogUtil.logDebug("onEvent", "收到QfH5_JsCallBackEvent");
            jsCallback = event.getCallback();
        }
    }

    /**
     * A refresh request from this page runs the search again with the text in the bar.
     */
    public void onEvent(RefreshEvent event) {
        LogUtil.logDebug("onEvent", "收到QfH5_RefreshEvent");
        if (searchUrl.equals(event.getTag())) {
            search(searchForumBar.getSearchText());
        }
    }

    public void onEvent(RefreshSettingEvent event) {
        if (!searchUrl.equals(event.getTag())) {
        }
    }

    /**
     * The reward callback has priority when its pending order id matches the event. A value of
     * 9000 reports code 1 with order id, pending cash, gold 0 and pending desc. Any other value is
     * passed through as the code with the error message, and the pending fields are reset. If the
     * reward branch does not apply, the pay callback gets code 1 with the order id after 200 ms
     * for 9000, or the value and error otherwise.
     */
    public void onEvent(final PageInfo event) {
        try {
            if (rewardJsCallback != null && pendingOrderId == event.getOrderId()) {
                if (event.getValue() == 9000) {
                    JSONObject json = new JSONObject();
                    json.put("order_id", event.getOrderId());
                    json.put("cash", pendingCash);
                    json.put("gold", 0);
                    json.put("desc", pendingDesc);
                    rewardJsCallback.apply(1, json);
                } else {
                    JSONObject json = new JSONObject();
                    json.put("error", event.getMessage());
                    rewardJsCallback.apply(event.getValue(), json);
                }
                pendingOrderId = 0;
                pendingDesc = "";
                pendingCash = 0;
            } else if (payJsCallback != null) {
                if (event.getValue() == 9000) {
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("order_id", event.getOrderId());
                                payJsCallback.apply(1, json);
                            } catch (JsCallback.JsCallbackException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 200L);
                } else {
                    JSONObject json = new JSONObject();
                    json.put("error", event.getMessage());
                    payJsCallback.apply(event.getValue(), json);
                }
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports code 0 with id 0 to the general callback.
     */
    public void onEvent(AddressCancelEvent event) {
        try {
            if (jsCallback == null) {
                return;
            } else {
                JSONObject json = new JSONObject();
                json.put("id", 0);
                jsCallback.apply(0, json);
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any text other than the fixed sentinel goes to the page as code 1 with the raw text. The
     * sentinel is reported as code 2 with an error saying the scan was cancelled.
     */
    public void onEvent(Note event) {
        LogUtil.logDebug("onCaptureEvent", "收到了onCaptureEvent" + event.getText());
        try {
            if (jsCallback == null) {
                return;
            } else {
                if (!event.getText().equals("qianfan##1024")) {
                    jsCallback.apply(1, event.getText());
                } else {
                    JSONObject json = new JSONObject();
                    json.put("error", "取消了扫一扫");
                    try {
                        jsCallback.apply(2, json);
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
     * Success sends code "1" with uid, username, face URL, device id and phone, all as strings,
     * then reloads the search so the page sees the new state. Failure sends "0" with an error and
     * does not reload.
     */
    public void onEvent(BindMobileEvent event) {
        if (jsCallback != null) {
            JSONObject json = new JSONObject();
            if (event.isSuccess()) {
                LogUtil.logDebug("QfH5_JumpBindMobileEvent", "bind success");
                String uid = "" + UserManager.getInstance().getUid();
                String userName = "" + UserManager.getInstance().getUserName();
                String faceUrl = "" + UserManager.getInstance().getFaceUrl();
                String deviceid = "" + DensityUtil.getDeviceId();
                String phone = "" + UserManager.getInstance().getPhone();
                json.put("uid", uid);
                json.put("username", userName);
                json.put("face", faceUrl);
                json.put("deviceid", deviceid);
                json.put("phone", phone);
                try {
                    jsCallback.apply("1", json);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
                search(searchForumBar.getSearchText());
            } else {
                json.put("error", "绑定手机失败");
                try {
                    jsCallback.apply("0", json);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
                LogUtil.logDebug("QfH5_JumpBindMobileEvent", "bind fail");
            }
        }

    }

    /**
     * Reports code "2" with an error saying publishing the post failed.
     */
    public void onEvent(CodeHolder event) {
        if (jsCallback != null) {
            JSONObject json = new JSONObject();
            json.put("error", "帖子发布失败");
            try {
                jsCallback.apply("2", json);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
            LogUtil.logDebug("UploadForumFailedlEvent", "帖子发布失败");
        }
    }

    /**
     * Reports code "1" with tid, fid, title and the current uid, each turned into a string.
     */
    public void onEvent(ForumPublishDraft event) {
        if (jsCallback != null) {
            String tid = "" + event.getTid();
            String fid = "" + event.getFid();
            String title = "" + event.getTitle();
            String uid = "" + UserManager.getInstance().getUid();
            JSONObject json = new JSONObject();
            json.put("tid", tid);
            json.put("fid", fid);
            json.put("title", title);
            json.put("uid", uid);
            try {
                jsCallback.apply("1", json);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
            LogUtil.logDebug("UploadPublishForumSuccessEvent", "webview帖子发布成功");
        }
    }

    /**
     * Reports code "0" with a cancellation error. The log line runs even when no callback is
     * stored.
     */
    public void onEvent(PostCancelEvent event) {
        try {
            if (jsCallback == null) {
                return;
            } else {
                JSONObject json = new JSONObject();
                json.put("error", "取消发布帖子");
                jsCallback.apply("0", json);
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
        LogUtil.logDebug("QfH5_JumpPostThread_CancelEvent", "取消发布帖子");
    }

    /**
     * Reports code "1" with the new sid and the current uid, as strings.
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        if (jsCallback != null) {
            String sid = "" + event.getSid();
            String uid = "" + UserManager.getInstance().getUid();
            JSONObject json = new JSONObject();
            json.put("sid", sid);
            json.put("uid", uid);
            try {
                jsCallback.apply("1", json);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
            LogUtil.logDebug("UploadPaiSuccessEvent", "webview本地圈发布成功");
        }
    }

    /*-----------------------------Event-----------------------------*/
    public void onEvent(PaiCallbackEvent event) {
        if (!event.getTag().equals(searchUrl)) {
            rewardJsCallback = null;
        } else {
            rewardJsCallback = event.getCallback();
        }

    }

    /**
     * Same tag rule, applied to the pay callback that PageInfo answers.
     */
    public void onEvent(JsCallbackHolder event) {
        if (!event.getTag().equals(searchUrl)) {
            payJsCallback = null;
        } else {
            payJsCallback = event.getCallback();
        }
    }

    /**
     * Runs only while a reward callback is stored. Rewarding another user opens the login screen
     * when signed out. Otherwise it opens RewardActivity with target type 3, tid 0, empty link,
     * source 0, and gold and cash enabled only when the event's flags equal 1. Rewarding yourself
     * shows a toast and reports code 0 with the error wrapped under "data".
     */
    public void onEvent(PaiPublishEvent event) {
        if (rewardJsCallback == null) {
            return;
        } else {
            if (event.getToUid() != UserManager.getInstance().getUid()) {
                if (!UserManager.getInstance().isLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    RewardDataEntity dataEntity = new RewardDataEntity();
                    dataEntity.setFaceUrl(event.getFaceUrl());
                    dataEntity.setDesc(event.getDesc());
                    dataEntity.setToUid(event.getToUid());
                    dataEntity.setTargetLink("");
                    dataEntity.setUserName(event.getUserName());
                    dataEntity.setTargetType(3);
                    dataEntity.setTargetTid(0);
                    dataEntity.setGoldStep(event.getGoldStep());
                    dataEntity.setCashStep(event.getCashStep());
                    dataEntity.setDefaultReply(event.getDefaultReply());
                    dataEntity.setTargetSource(0);
                    dataEntity.setOpenGold(event.getOpenGold() == 1 ? true : false);
                    dataEntity.setOpenCash(event.getOpenCash() == 1 ? true : false);
                    Intent intent = new Intent(context, RewardActivity.class);
                    intent.putExtra("data", dataEntity);
                    context.startActivity(intent);
                }
            } else {
                Toast.makeText(this, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
                try {
                    JSONObject rewardData = new JSONObject();
                    JSONObject json = new JSONObject();
                    json.put("error", "不能给自己打赏");
                    rewardData.put("data", json);
                    rewardJsCallback.apply(0, rewardData);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike PaiPublishEvent, this needs no stored callback but does need a matching tag. It uses
     * target type 1 and the event's tid. The self-reward toast appears whatever the tag is.
     */
    public void onEvent(PaiEditEvent event) {
        if (event.getToUid() != UserManager.getInstance().getUid()) {
            if (event.getTag().equals(searchUrl)) {
                if (!UserManager.getInstance().isLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    RewardDataEntity dataEntity = new RewardDataEntity();
                    dataEntity.setFaceUrl(event.getFaceUrl());
                    dataEntity.setDesc(event.getDesc());
                    dataEntity.setToUid(event.getToUid());
                    dataEntity.setTargetLink("");
                    dataEntity.setUserName(event.getUserName());
                    dataEntity.setTargetType(1);
                    dataEntity.setTargetTid(event.getTid());
                    dataEntity.setGoldStep(event.getGoldStep());
                    dataEntity.setCashStep(event.getCashStep());
                    dataEntity.setDefaultReply(event.getDefaultReply());
                    dataEntity.setTargetSource(0);
                    dataEntity.setOpenGold(event.getOpenGold() == 1 ? true : false);
                    dataEntity.setOpenCash(event.getOpenCash() == 1 ? true : false);

                    Intent intent = new Intent(context, RewardActivity.class);
                    intent.putExtra("data", dataEntity);
                    context.startActivity(intent);
                }
            } else {
                return;
            }
        } else {
            Toast.makeText(this, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * childCount selects the reward kind (1 or 3) and replyId selects the outcome (1 success, 2
     * failure). For a success, floor 4 reports the result and floor 3 records a pending payment
     * for PageInfo to finish.
     */
    public void onEvent(ReplyState event) {
        if (rewardJsCallback == null) {
            return;
        }
        if (event.getChildCount() == 1) {
            if (event.getReplyId() == 1) {
                if (event.getFloor() == 4) {
                    try {
                        // A null or empty reply content becomes "". The result is code 1 with
                        // order 0, cash 0, gold from the rating and this desc. The page then
                        // reloads with a Referer header.
                        String desc = event.getReply().getContent();
                        if (StringUtils.isEmpty(desc)) {
                            desc = event.getReply().getContent();
                            if (StringUtils.isEmpty(desc)) {
                                desc = "";
                            }
                        }
                        JSONObject rewardData = new JSONObject();
                        rewardData.put("order_id", 0);
                        rewardData.put("cash", 0);
                        rewardData.put("gold", event.getRating());
                        rewardData.put("desc", desc);
                        rewardJsCallback.apply(1, rewardData);
                        if (x5_webview != null) {
                            reloadWebView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (event.getFloor() == 3) {
                    // Score becomes the awaited order id, rating the cash and author the desc.
                    // PageInfo reports them when its order id matches.
                    pendingOrderId = event.getScore();
                    pendingCash = event.getRating();
                    pendingDesc = event.getAuthor();
                }
            } else if (event.getReplyId() == 2) {
                // Only the inner object carrying the error text is passed to the callback, with
                // code 2.
                try {
                    JSONObject rewardDatas = new JSONObject();
                    JSONObject rewardData = new JSONObject();
                    rewardData.put("error", "" + event.getText());
                    rewardDatas.put("data", rewardData);
                    rewardJsCallback.apply(2, rewardData);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
            }

        } else if (event.getChildCount() == 3) {
            // For kind 3, floor 4 reports code 1 with rewardstep taken from the rating. Floor 3
            // records nothing.
            if (event.getReplyId() == 1) {
                if (event.getFloor() == 4) {
                    try {
                        JSONObject rewardData = new JSONObject();
                        JSONObject json = new JSONObject();
                        json.put("rewardstep", event.getRating());
                        rewardData.put("data", json);
                        rewardJsCallback.apply(1, json);
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                } else if (event.getFloor() == 3) {
                }
            } else if (event.getReplyId() == 2) {
                try {
                    JSONObject rewardData = new JSONObject();
                    JSONObject json = new JSONObject();
                    json.put("error", "" + event.getText());
                    rewardData.put("data", json);
                    rewardJsCallback.apply(2, json);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports code 1 with the chosen address id.
     */
    public void onEvent(AddressSelectEvent event) {
        if (jsCallback != null) {
            JSONObject json = new JSONObject();
            json.put("id", event.getId());
            try {
                jsCallback.apply(1, json);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports code "0" with an error built from the pai_name string resource followed by a
     * publish-failed text.
     */
    public void onEvent(SizeHolder event) {
        try {
            if (jsCallback == null) {
                return;
            } else {
                JSONObject json = new JSONObject();
                String failMessage = context.getString(R.string.pai_name) + "发布失败";
                json.put("error", "" + failMessage);
                jsCallback.apply("0", json);
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
        LogUtil.logDebug("UploadPaiFailedEvent", "本地圈发布失败");
    }

    /**
     * A different tag clears only shareJsCallback. The title, link, content and image from the
     * last matching event remain in use.
     */
    public void onEvent(ShareInfoEvent event) {
        if (!event.getTag().equals(searchUrl)) {
            shareJsCallback = null;
        } else {
            shareTitle = "" + event.getTitle();
            shareImageUrl = "" + event.getImageUrl();
            shareLink = "" + event.getLink();
            shareContent = "" + event.getContent();
            shareJsCallback = event.getCallback();
            shareUseCallback = event.isUseCallback();
            LogUtil.logDebug("QfH5_SetShareInfoEvent", "title: " + shareTitle + "; shareImageUrl: " + shareImageUrl
                    + "; shareLink: " + shareLink + "; content: " + shareContent);
        }
    }

    public void onEvent(MenuEvent event) {
        if (!event.getTag().equals(searchUrl)) {
        }
    }

    public void onEvent(TitleChangeEvent event) {
        if (!event.getTag().equals(searchUrl)) {
        }
    }

    /**
     * Platforms 1 to 5 map to WeChat Moments, WeChat, Weibo, QQ and QZone. Any other value reports
     * code "0" with an error. The bitmap was already captured by prepareShareData, so the null
     * check here only matters if that capture returned null.
     */
    public void onEvent(ShareEvent event) {
        if (event.getTag().equals(searchUrl)) {
            LogUtil.logDebug("webviewActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());
            prepareShareData();
            ShareHelper helper = new ShareHelper(context, "" + 0, "" + shareTitle, "" + shareLink, "" + shareContent, "" + shareImageUrl, shareStyle);

            if (shareBitmap == null)
                shareBitmap = ImageUtils.captureWebView(x5_webview);
            helper.setBitmap(shareBitmap);

            switch (event.getPlatform()) {
                case 1:
                    helper.shareToWechatMoments();
                    break;
                case 2:
                    helper.shareToWechat();
                    break;
                case 3:
                    helper.shareToWeibo();
                    break;
                case 4:
                    helper.shareToQQ();
                    break;
                case 5:
                    helper.shareToQZone();
                    break;
                default:
                    try {
                        JSONObject json = new JSONObject();
                        json.put("error", "" + "分享平台错误，platforum:0不存在");
                        shareJsCallback.apply("0", json);
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Shows the share dialog for the current page URL with the prepared data. Its refresh item
     * saves the WebView's scroll Y to preferences, sets shareClicked, closes the dialog and runs
     * the search again.
     */
    public void onEvent(ShareDialogEvent event) {
        if (event.getTag().equals(searchUrl)) {
            try {
                prepareShareData();
                shareDialog.showDialog(null, x5_webview.getUrl(), shareTitle, shareLink, shareContent,
                        shareImageUrl, shareStyle, shareBitmap);
                shareDialog.getRefreshLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //记录当前的滚动位置
                        AppPrefs.getInstance().setWebviewScrollY(x5_webview.getWebScrollY());
                        shareClicked = true;
                        shareDialog.dismiss();
                        search(searchForumBar.getSearchText());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onEvent(OutOpenEvent event) {
        if (event.getTag().equals(searchUrl)) {
            LogUtil.logDebug("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + event.getHide());
            // A hide value of 1 hides the dialog's open-in-browser item. Any other value shows it.
            if (event.getHide() == 1) {
                LogUtil.logDebug("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
                shareDialog.hideBrowserItem();
            } else {
                LogUtil.logDebug("webviewActivity", "QfH5_SetOutOpenEvent===>show");
                shareDialog.showBrowserItem();
            }
        }
    }

    public void onEvent(SharableEvent event) {
        if (event.getTag().equals(searchUrl)) {
            LogUtil.logDebug("webviewActivity", "QfH5_SetSharableEvent===>hide:" + event.getHide());
            // A hide value of 1 hides all share targets and the copy-link row together. Any other
            // value shows both.
            if (event.getHide() == 1) {
                LogUtil.logDebug("webviewActivity", "QfH5_SetSharableEvent===>hide");
                shareDialog.hideShareItems();
                shareDialog.getCopyUrlLayout().setVisibility(View.GONE);
            } else {
                LogUtil.logDebug("webviewActivity", "QfH5_SetSharableEvent===>show");
                shareDialog.showShareItems();
                shareDialog.getCopyUrlLayout().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reloads the search with the bar's text. This is skipped if the views have not been bound
     * yet.
     */
    public void onEvent(Counter event) {
        LogUtil.logDebug("onEvent", "收到LoginEvent");
        if (x5_webview != null) {
            search(searchForumBar.getSearchText());
            LogUtil.logDebug("onEvent", "执行完了刷新reload");
        }
    }

    /**
     * Waits 500 ms, then either answers shareJsCallback with code "1" and the share type, or runs
     * the page's shareCallback with the type. Both paths still require a stored shareJsCallback.
     */
    public void onEvent(final ShareSuccessEvent event) {
        if (shareJsCallback != null) {
            try {
                LogUtil.logDebug("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + event.getType());
                final JSONObject data = new JSONObject();
                data.put("type", event.getType());
                if (shareUseCallback) {
                    x5_webview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                shareJsCallback.apply("1", data);
                            } catch (JsCallback.JsCallbackException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500L);
                } else {
                    x5_webview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            x5_webview.loadUrl("javascript:" + "QF.shareCallback(" + event.getType() + ")");
                        }
                    }, 500L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A failure reaches the page only when shareUseCallback is true. With the page-function style
     * nothing is reported.
     */
    public void onEvent(ShareFailedEvent event) {
        try {
            if (shareJsCallback != null) {
                LogUtil.logDebug("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + event.getReason());
                JSONObject json = new JSONObject();
                json.put("error", "" + event.getReason());
                if (shareUseCallback)
                    shareJsCallback.apply("0", json);
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only for this page's tag. Exceptions from the clipboard helper are logged.
     */
    public void onEvent(CopyTextEvent event) {
        try {
            if (event.getTag().equals(searchUrl)) {
                DensityUtil.copyToClipboard(context, event.getText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored for other tags or without GPS permission. The first request takes the application's
     * location service, registers locationListener and applies the default option. Every request,
     * the first included, restarts location. An exception shows a failure toast.
     */
    public void onEvent(LocationRequestEvent event) {
        if (!event.getTag().equals(searchUrl)) {
            return;
        } else {
            if (PermissionHelper.checkGpsPermission(this)) {
                try {
                    //获取callback名字
                    locationCallbackName = event.getCallbackName();
                    if (locationService == null) {
                        locationService = ((MyApplication) getApplication()).locationService;
                        //注册监听
                        locationService.registerListener(locationListener);
                        locationService.setOption(locationService.getDefaultOption());
                    }
                    locationService.restartLocation();
                } catch (Exception e) {
                    Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // A server-side failure returns here, before location is stopped and before
                // anything is sent to the page.
                if (location.getLocType() == BDLocation.TypeServerError) {   //服务端网络定位失败
                    return;
                }

                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");// 定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");// 对应的定位类型说明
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
                sb.append("\nUserIndoorState: ");// 用户室内外判断结果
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
                    sb.append(location.getSpeed());// 速度
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());// gps质量判断
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {// 如果有海拔高度
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());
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

                // One result per request: the service stops before the response is built, and the
                // next LocationRequestEvent restarts it.
                if (locationService != null)
                    locationService.stopLocation(); //停止定位服务
                JSONObject jsonResponse = new JSONObject();
                JSONObject jsonData = new JSONObject();

                // A longitude that is neither Double.MIN_VALUE nor 0 counts as success and gives
                // {"data":{"lat":"…","lon":"…","address":"…"},"ret":"1"}, all values as strings.
                // Otherwise data stays empty, ret is "0" and a toast appears.
                if (location.getLongitude() != Double.MIN_VALUE && location.getLongitude() != 0) {
                    Log.e("GPS", "latitude==>" + location.getLatitude() + "\nlongitude==>" + location.getLongitude());
                    jsonData.put("lat", "" + location.getLatitude());
                    jsonData.put("lon", "" + location.getLongitude());
                    jsonData.put("address", "" + location.getAddress());
                    jsonResponse.put("data", jsonData);
                    jsonResponse.put("ret", "1");
                } else {
                    jsonResponse.put("data", jsonData);
                    jsonResponse.put("ret", "0");
                    Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
                }
                // Without a callback name the result is dropped. The javascript: URL goes to the
                // page through message 3 after 300 ms on the main handler.
                if (locationCallbackName != null) {
                    final String locationUrl = "javascript:QF." + locationCallbackName + "(" + jsonResponse.toString() + ")";
                    LogUtil.logDebug("webview_getLocation", "location url: " + locationUrl);

                    //延迟交给handler加载回调
                    android.os.Message message = new android.os.Message();
                    message.what = 3;
                    message.obj = locationUrl;
                    messageHandler.sendMessageDelayed(message, 300L);
                }
            }
        }

    };

    /* ----------------------------------文件上传----------------------------------- */
    //初始化文件选择对话框
    public void initFileChooseDialog() {
        photoDialog = new PhotoDialog(context);
        photoDialog.setListener(new PhotoDialog.PhotoSelectListener() {
            @Override
            public void onCameraClick(View view) {
                needToSetNull = false;
                Intent intent = new Intent(ForumSearchActivity.this, RecordVideoActivity.class);
                intent.putExtra("is_record_video", false);
                intent.putExtra("type_webview", 1);
                startActivityForResult(intent, 3);
                photoDialog.dismiss();
            }

            @Override
            public void onAlbumClick(View view) {
                needToSetNull = false;
                Intent intent = new Intent(ForumSearchActivity.this, PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 1);
                startActivityForResult(intent, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancelClick(View view) {
                needToSetNull = false;
                if (null != fileCallbacks) {
                    fileCallbacks.onReceiveValue(null);
                    fileCallbacks = null;
                }
                photoDialog.dismiss();
            }
        });
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + needToSetNull);
                if (null != fileCallbacks && needToSetNull) {
                    fileCallbacks.onReceiveValue(null);
                    fileCallbacks = null;
                }
            }
        });
    }

    /**
     * Keeps the fullscreen view and its callback between onShowCustomView and onHideCustomView so
     * the WebView can be put back.
     */
    public class QfWebChromeClient extends InjectedChromeClient {
        View customView;
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        public QfWebChromeClient(String name, Class jsInterfaceClass) {
            super(name, jsInterfaceClass);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            LogUtil.logDebug("onCreateWindow", "执行了onCreateWindow");
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setSupportMultipleWindows(false);
            view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            askForLocation(ForumSearchActivity.this, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        //网页请求选择文件时弹出选择对话框
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
            LogUtil.logDebug("onShowFileChooser==>", "执行了");
            if (fileCallbacks != null)
                fileCallbacks.onReceiveValue(null);
            fileCallbacks = callback;
            needToSetNull = true;
            if (photoDialog == null)
                initFileChooseDialog();
            photoDialog.show();
            needToSetNull = true;
            MyApplication.getmSeletedImg().clear();
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            Log.i("ChromeClient", "openFileChooser enter");
            startFileChooser(valueCallback, acceptType);
        }

        //打开系统的文件选择器
        public void startFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            // While a single-Uri request is pending, new requests are ignored. Otherwise it opens
            // the system picker for any openable type with request code 1.
            if (fileCallback == null) {
                fileCallback = valueCallback;
                LogUtil.logDebug("openFileChooser==>", "执行了");
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                ForumSearchActivity.this.startActivityForResult(Intent.createChooser(intent, "choose files"), 1);
            }
        }

        @Override
        //网页加载进度回调返回(可以设置进度条)
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                if (progressbar != null) {
                    if (newProgress <= 80)
                        progressbar.setProgress(80);
                    else if (newProgress <= 90) {
                        progressbar.setProgress(90);
                    } else
                        progressbar.setProgress(100);
                    if (newProgress == 100) {
                        progressbar.setVisibility(View.GONE);//加载完网页进度条消失
                        searchForumBar.onLoadFinished();
                    } else {
                        progressbar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onProgressChanged(view, newProgress);
        }

        // WebChromeClient类是帮助WebView处理Javascript的对话框、网站图标、网站title、加载进度等
        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtil.logInfo("onReceivedTitle", "" + title);
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String s, String s1, JsResult jsResult) {
            return super.onJsBeforeUnload(view, s, s1, jsResult);
        }

        @Override
        public boolean onJsConfirm(WebView view, String s, String s1, JsResult jsResult) {
            return super.onJsConfirm(view, s, s1, jsResult);
        }

        // 处理alert弹出框
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            LogUtil.logDebug("onJsAlert", "onJsAlert");
            try {
                AlertDialog.Builder b2 = new AlertDialog.Builder(ForumSearchActivity.this)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("好", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                b2.setCancelable(false);
                b2.create();
                b2.show();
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
            ViewGroup ll = (ViewGroup) x5_webview.getParent();
            ll.removeView(x5_webview);//将webview从当前布局中移除
            ll.addView(view);//将全屏view添加到当前布局中
            customView = view;//记录当前view的引用
            customViewCallback = callback;//保存全屏的回调
        }

        @Override
        public void onHideCustomView() {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();//通知全屏已关闭
                customViewCallback = null;
            }
            if (customView != null) {
                ViewGroup ll = (ViewGroup) customView.getParent();//获取全屏view所在布局
                ll.removeView(customView);//移除全屏view
                ll.addView(x5_webview);//将webview添加回去
            }
        }
    }

    /* ---------------------------------js和native的交互--------------------------------- */
    public class NativeJsBridge {
        private final Context context;

        NativeJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void callNative(String message) {
            LogUtil.logDebug("callNative==>", message);
            UrlHandler.handleMethod(ForumSearchActivity.this, x5_webview, message, "");
        }
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path. A match
     * gives the content images URI with the row id appended, so id 42 ends in "/42". With no
     * match, an existing file is inserted as a new row and that Uri is returned. A missing file
     * gives null.
     */
    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        Uri selectImageUri;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            selectImageUri = Uri.withAppendedPath(baseUri, "" + id);
            cursor.close();
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                selectImageUri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                selectImageUri = null;
            }
        }
        return selectImageUri;
    }

    /* ------------------------------重新加载当前页面---------------------------- */

    private void reloadWebView() {
        // Reloads the current URL, sending that same URL as the Referer header.
        Map<String, String> extraHeader = new HashMap<>();
        extraHeader.put("Referer", "" + x5_webview.getUrl());
        x5_webview.loadUrl("" + x5_webview.getUrl(), extraHeader);
    }

    /* ------------------------------分享---------------------------------- */
    private void prepareShareData() {
        // Fills only the empty fields: the link becomes the current page URL, the title and
        // content become the search label, and the image becomes "". The bitmap is captured once
        // and then kept.
        if (StringUtils.isEmpty(shareLink))
            shareLink = x5_webview.getUrl();
        if (StringUtils.isEmpty(shareTitle))
            shareTitle = "搜索";
        if (StringUtils.isEmpty(shareContent))
            shareContent = "搜索";
        if (StringUtils.isEmpty(shareImageUrl))
            shareImageUrl = "";
        if (shareBitmap == null)
            shareBitmap = ImageUtils.captureWebView(x5_webview);
    }
}
