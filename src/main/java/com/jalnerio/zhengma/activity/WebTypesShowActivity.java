/*
 * Shows a course-category web page inside an Android WebView and lets that page drive native
 * screens. After loadData calls loadurl, which installs webViewClient2 and the delegating chrome
 * client, the page reaches native code in two ways. One is the JavaScript object registered as
 * "zmNative", whose methods mostly act only while currentPageUrl passes Utils.isAppPage. The other
 * is special URLs intercepted in shouldOverrideUrlLoading. File picks requested by the page are
 * stored in mUploadMessage and completed in onActivityResult. currentPageUrl is written by
 * webViewClient2.onPageStarted and read by the bridge methods, which run on another thread.
 */
package com.jalnerio.zhengma.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.ShareBody;
import com.jalnerio.zhengma.bean.ShareInfo;
import com.jalnerio.zhengma.bean.Wzimgs;
import com.jalnerio.zhengma.model.KeyJson;
import com.jalnerio.zhengma.model.URLbody;
import com.jalnerio.zhengma.model.UVediobody;
import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.LoadView;

public class WebTypesShowActivity extends BaseActivity {

    private TextView btn_back;
    private TextView tx_uname;
    /**
     * Pending file-chooser callback from the page. It is set by an openFileChooser overload and
     * cleared in onActivityResult after a value is delivered.
     */
    public ValueCallback<Uri> mUploadMessage;

    /**
     * Request code that ties the chooser launched by openFileChooser to its branch in
     * onActivityResult.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    ProgressBar progressBar;
    LoadView loadView;
    ImageView rl_search;
    Handler handler;
    ShareInfo shareInfo;
    /**
     * URL of the page that most recently started loading, or null before any page starts. It is
     * volatile because the bridge methods read it off the UI thread while onPageStarted writes it
     * on the UI thread.
     */
    private volatile String currentPageUrl;

    /**
     * Gate used by the bridge methods, so their native actions and the user id are available only
     * to URLs that Utils.isAppPage accepts.
     */
    private boolean isAppPage() {
        return Utils.isAppPage(currentPageUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView's history first and closes the screen only when no
        // earlier page remains.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bwebview.canGoBack()) {
                bwebview.goBack();
            } else {
                finish();
            }
        }
        // Returns false for every key, including back after it was handled above.
        return false;

    }

    int type = 0;
    String fxm = "";

    @Override
    protected void onCreate(Bundle arg0) {
        setContentView(R.layout.activity_mymovinglist32);
        super.onCreate(arg0);
        // A no-argument Handler binds to the thread that creates it, which here is the main
        // thread. Runnables posted from bridge calls, which arrive on a WebView background thread,
        // therefore run on the UI thread.
        handler = new Handler();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void rightClick() {

    }

    /**
     * rl_search and btn_back were fetched with getViewWithClick, and they are the only views this
     * method reacts to.
     */
    @Override
    public void onClick(View arg0) {
        if (arg0 == rl_search) {
            JumpActWithNoData(SearchAllActivity.class);
        }
        if (arg0 == btn_back) {
            finish();
        }
    }

    /**
     * Appends the current time in milliseconds to the argument. For example, "req" becomes "req"
     * followed by the millisecond count digits, so two calls made in different milliseconds give
     * different strings.
     */
    public String buidTranslation(String da) {
        String curTime = "" + System.currentTimeMillis();
        return da + curTime;
    }

    @Override
    @SuppressLint("NewApi") protected void initView() {
        rl_search = (ImageView) getViewWithClick(R.id.rl_search);
        loadView = (LoadView) findViewById(R.id.pb2);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        progressBar.setMax(100);
        bwebview = (WebView) getView(R.id.wb);
        tx_uname = (TextView) getView(R.id.tx_uname);
        btn_back = (TextView) getViewWithClick(R.id.btn_back);
        // Several settings here are applied twice. The later WebSettings block sets the same
        // values, so changing only one copy has no effect.
        bwebview.getSettings().setBlockNetworkImage(false);
        // Mixed-content compatibility mode is set only above API 21 and is not applied on API 21
        // itself.
        if (Build.VERSION.SDK_INT > 21) {

            bwebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        }
        bwebview.setHorizontalScrollBarEnabled(false);
        bwebview.setVerticalScrollBarEnabled(false);
        bwebview.getSettings().setUseWideViewPort(true);
        bwebview.getSettings().setJavaScriptEnabled(true);
        // This client stays in effect only until loadurl runs, because loadurl replaces it with
        // webViewClient2.
        bwebview.setWebViewClient(new MessageWebViewClient());
        bwebview.getSettings().setDefaultTextEncodingName("utf-8");
        // TEXT_AUTOSIZING exists only from API 19, so older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            bwebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            bwebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        WebSettings webSettings = bwebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setSavePassword(false);
        // With no cache, database or app cache, every visit fetches the page from the network
        // again; DOM storage is the only web storage left on.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 将本地对象映射给一个变量，JS通过该变量来访问本地对象，
        // 第一个参数是本地对象，第二个参数是本地对象映射的JS对象的唯一标识
        bwebview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void openCourse(String metaInfo) {
                if (!isAppPage()) {
                    return;
                }
                Gson gson = new Gson();
                UVediobody ubody = gson.fromJson(metaInfo, UVediobody.class);
                Out.out("ub-id---" + ubody.getId());
                Out.out("ub-type---" + ubody.getType());

                // getType() must be non-null, because equals is called on it directly.
                if (ubody.getType().equals("vod")) {
                    VedioListSigle vedio = new VedioListSigle();
                    vedio.setId(ubody.getId());
                    vedio.setShowType("vod");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("vedio", vedio);
                    intent.putExtras(bundle);
                    intent.setClass(WebTypesShowActivity.this, PlayNewActivity.class);
                    startActivityForResult(intent, 21);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("liveid", ubody.getId());
                    intent.setClass(WebTypesShowActivity.this, LiveIntroduceActivity.class);
                    startActivity(intent);
                }

            }

            @JavascriptInterface
            public void openCategory(String metaInfo) {
                if (!isAppPage()) {
                    return;
                }
                Gson gson = new Gson();
                KeyJson kj = gson.fromJson(metaInfo, KeyJson.class);
                String tname = kj.getName();
                String tid = kj.getId();
                Intent intent = new Intent();
                intent.putExtra("tname", tname);
                intent.putExtra("tid", tid);
                intent.setClass(WebTypesShowActivity.this, VedioListByTypeActivity.class);
                startActivity(intent);
            }

            @JavascriptInterface
            public void openCourseList(String metaInfo) {
                if (!isAppPage()) {
                    return;
                }
                Out.out("type--" + metaInfo);
                if (metaInfo.equals("3")) {
                    JumpActWithNoData(LiveListActivity.class);
                } else if (metaInfo.equals("2")) {
                    JumpActWithNoData(HomeLiveActvity.class);
                } else {
                    JumpActWithNoData(FreeHomeLiveActvity.class);
                }
            }

            @JavascriptInterface
            public void toast(String montent) {
                if (!isAppPage()) {
                    return;
                }
                Toast(montent);
            }

            @JavascriptInterface
            public void share(String montent) {
                if (!isAppPage()) {
                    return;
                }
                Gson gson = new Gson();
                ShareBody urlb = gson.fromJson(montent, ShareBody.class);
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        doShare();
                    }
                });

            }

            @JavascriptInterface
            public void openWebView(String montent) {
                if (!isAppPage()) {
                    return;
                }
                Gson gson = new Gson();
                URLbody urlb = gson.fromJson(montent, URLbody.class);
                Intent intent = new Intent();
                intent.putExtra("h5url", urlb.getUrl());
                // Opens the in-app browser; the target URL goes in the "h5url" extra.
                intent.setClass(WebTypesShowActivity.this, WebviewForOutLinkActivity.class);
                startActivity(intent);
            }

            @JavascriptInterface
            public String version() {
                PackageManager manager = getPackageManager();
                String version = MyApplication.verison;
                try {
                    PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                    version = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return version;
            }

            @JavascriptInterface
            public String userId() {
                if (!isAppPage()) {
                    return "";
                }
                SharedPreferences userShared = getMyShareperance();
                String uid = userShared.getString("userid", "");
                Out.out("uid---" + uid);
                return uid;
            }

            @JavascriptInterface
            public void imgPreview(String montent) {
                if (!isAppPage()) {
                    return;
                }
                Gson gson = new Gson();
                Wzimgs wzimgs = gson.fromJson(montent, Wzimgs.class);
                String[] imgs = wzimgs.getImgs();
                int intIndex = Integer.parseInt(wzimgs.getCurIndex());
                Intent mintent = new Intent(WebTypesShowActivity.this, ImagePagerActivity.class);
                mintent.putExtra("image_urls", imgs);
                mintent.putExtra("image_index", intIndex);
                startActivity(mintent);

            }

            @JavascriptInterface
            public void closeCurWindow() {
                if (!isAppPage()) {
                    return;
                }
                Out.out("coloseCurWindow---");
                finish();
            }

            @JavascriptInterface
            public void showShare(String montent) {
            }
        }, "zmNative");

    }

    @Override
    protected void loadData() {
        doLoadURL();

    }

    private void doLoadURL() {
        // The page URL is URLS.HEAD_H5 followed by a fixed path. This path must be one that
        // Utils.isAppPage accepts, or the bridge methods will do nothing for it.
        String url =URLS.HEAD_H5+"/static/html/courses/v2/cate.html" ;
        loadurl(url);
    }

    public void addShare() {
    }

    private void cancleShare() {
        // Both this method and doShare only load the two slide animations. Nothing in this class
        // starts the loaded animations or keeps them.
        AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
    }

    private void doShare() {
        AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);

    }

    // WebChromeClient主要辅助WebView处理JavaScript对话框，网站图标，网站title，加载进度等
    public void loadurl(String url) {

        // A new webViewClient2 and chrome client are installed on every call, which replaces
        // whatever clients were set before, including MessageWebViewClient.
        webViewClient2 wvc = new webViewClient2();
        bwebview.setWebViewClient(wvc);
        // The wrapped client is a plain WebChromeClient, and the anonymous subclass adds nothing.
        // Every chrome callback therefore gets the platform's default behaviour, plus the logging
        // done in the wrapper.
        TestWebChromeClient wcc = new TestWebChromeClient(new WebChromeClient() {
        }) {

        };
        bwebview.setWebChromeClient(wcc);
        bwebview.loadUrl(url);
    }

    /**
     * Forwards each overridden WebChromeClient callback to mWrappedClient, returning its result
     * unchanged. Some callbacks also write a debug log entry first. The class is abstract, so it
     * is only ever used through a subclass such as the anonymous one in loadurl.
     */
    abstract class TestWebChromeClient extends WebChromeClient {
        /**
         * Set once by the constructor and never replaced. Every delegating method dereferences it,
         * so it must not be null.
         */
        private WebChromeClient mWrappedClient;

        protected TestWebChromeClient(WebChromeClient client) {
            mWrappedClient = client;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mWrappedClient.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            mWrappedClient.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            mWrappedClient.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            mWrappedClient.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            mWrappedClient.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            mWrappedClient.onHideCustomView();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            Log.d("devtag", "弹框333333");

            return mWrappedClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onRequestFocus(WebView view) {
            Log.d("devtag", "弹框222222");
            mWrappedClient.onRequestFocus(view);
        }

        @Override
        public void onCloseWindow(WebView window) {
            mWrappedClient.onCloseWindow(window);
            Out.out("关闭窗口12138");
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d("devtag", "弹框111111");
            return mWrappedClient.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            Log.d("devtag", "弹框4444");
            return mWrappedClient.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            Log.d("devtag", "弹框55555");
            return mWrappedClient.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            Log.d("devtag", "弹框66666");
            return mWrappedClient.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {
            Log.d("devtag", "弹框777777");
            mWrappedClient.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            Log.d("devtag", "弹框88888");
            mWrappedClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            mWrappedClient.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            mWrappedClient.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public boolean onJsTimeout() {
            return mWrappedClient.onJsTimeout();
        }

        @SuppressWarnings ("deprecation")
        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            mWrappedClient.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return mWrappedClient.onConsoleMessage(consoleMessage);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return mWrappedClient.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return mWrappedClient.getVideoLoadingProgressView();
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            mWrappedClient.getVisitedHistory(callback);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {

            // A new request overwrites any callback still waiting, so only the most recent chooser
            // result reaches the page.
            mUploadMessage = uploadMsg;
            // This overload accepts any MIME type, while the other two ask for images only.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Log.d("devtag", "弹框88888");
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        /**
         * The capture and acceptType values are only logged, and do not change the intent that is
         * sent.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.d("devtag", "capture==" + capture);
            Log.d("devtag", "actype==" + acceptType);

            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

        }
    }

    // 选择文件
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

        if (requestCode == FILECHOOSER_RESULTCODE) {
            try {
                if (null == mUploadMessage)
                    return;
                // A missing intent or any result other than RESULT_OK both produce a null Uri.
                // Passing null tells the page that no file was chosen.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();

                Log.d("devtag", "uri==" + result.getEncodedPath());
                mUploadMessage.onReceiveValue(result);
                // Clearing the field after delivery means a later chooser result is not handed to
                // a callback that has already completed.
                mUploadMessage = null;
            } catch (Exception e) {
                // Any exception in the try block still answers the page's callback, with null.
                mUploadMessage.onReceiveValue(null);
                Log.d("devtag", "xxxwwww");
            }

        }

    }

    // 用来监听网页打开状态 等消息。
    private class MessageWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        // 在页面加载发生错误时调用此方法
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Replaces the failed page with the bundled asset error page before the default
            // handling runs.
            view.loadUrl("file:///android_asset/neterror.html");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String flag = "callapp:NET_ERROR_TRY:";
            if (url.equals(flag)) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

    }

    // 接合h5
    class webViewClient2 extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("devtag", "url==" + url);
            Out("url---url---" + url);
            try {
                if (url.contains("callapp:SHARE:")) {
                    String json2beanShare = Uri.decode(url.replace("callapp:SHARE:", ""));
                    Gson gson = new Gson();
                    shareInfo = gson.fromJson(json2beanShare, ShareInfo.class);
                    doShare();
                    return true;
                }
            } catch (Exception b) {
                b.printStackTrace();
            }

           try {
                // mailto, geo and tel links are handed to another app through ACTION_VIEW. Any
                // exception from that, or from loading the URL, is swallowed.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    Out("重加载打电话");
                } else {
                    view.loadUrl(url);
                    // 获取TITLE
                    Out.out("有木有title==" + view.getTitle());
                }
            } catch (Exception e) {
            }
            // Always returns true, so the WebView never navigates on its own. Every ordinary link
            // is loaded through view.loadUrl, and the new page starts through onPageStarted again.
            return true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recording the URL here, before the page's scripts run, is what makes isAppPage
            // reflect the page that is currently loading.
            currentPageUrl = url;
            loadView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // The progress bar shows simulated progress, not real progress. It is set to 0 after
            // 10 ms and to 50 after 300 ms. The last three tasks share the same 500 ms delay and
            // run in the order they were posted, so the bar settles at 90.
            progressBar.postDelayed(new Runnable() {

                @Override
                public void run() {
                    progressBar.setProgress(0);
                }
            }, 10);
            progressBar.postDelayed(new Runnable() {

                @Override
                public void run() {
                    progressBar.setProgress(50);
                }
            }, 300);
            progressBar.postDelayed(new Runnable() {

                @Override
                public void run() {
                    progressBar.setProgress(60);
                }
            }, 500);
            progressBar.postDelayed(new Runnable() {

                @Override
                public void run() {
                    progressBar.setProgress(80);
                }
            }, 500);
            progressBar.postDelayed(new Runnable() {

                @Override
                public void run() {
                    progressBar.setProgress(90);

                }
            }, 500);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default implementation cancels the load when a certificate error is reported.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The bar is hidden at once, while the value 100 is applied 100 ms later to the
            // already hidden bar.
            loadView.setVisibility(View.GONE);
            progressBar.postDelayed(new Runnable() {

                @Override
                public void run() {
                    progressBar.setProgress(100);
                }
            }, 100);
            progressBar.setVisibility(View.GONE);
            // The header text takes the page's title once loading finishes, so it updates with
            // each page the user reaches.
            tx_uname.setText(view.getTitle());
            Out.out("有木有title22222==" + view.getTitle());
            super.onPageFinished(view, url);
        }

    }

}
