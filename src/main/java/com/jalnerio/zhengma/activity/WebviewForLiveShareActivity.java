/*
 * Shows a web page inside the app for the "vid" and "showtype" passed in the launching intent.
 * loadData asks the server for the page address with OkHttp, and the response is posted to the
 * main thread, where loadurl points the WebView at it. The page talks back through a JavaScript
 * bridge named "zmNative": it can fill in share data, open the share panel or change the top-bar
 * icon, close the screen, read the user id and app version, and open an image gallery. Taps on
 * links to the loaded page's host stay in the WebView, and other links are handed to the system.
 * The handler, created in onCreate, is the shared route by which network callbacks and bridge
 * calls reach the views.
 */
package com.jalnerio.zhengma.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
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
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.H5kcInfo;
import com.jalnerio.zhengma.bean.ShareBody;
import com.jalnerio.zhengma.bean.VedioPlayInfo;
import com.jalnerio.zhengma.bean.Wzimgs;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.LoadView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebviewForLiveShareActivity extends BaseActivity {

    int type = 0;

    OkHttpClient okHttpClient;

    LoadView progressView;
    /**
     * Created in onCreate on the main thread, so posted Runnables run there. OkHttp callbacks and
     * JavaScript bridge methods both run on other threads and post through it before touching any
     * view.
     */
    Handler handler;

    // 分享相关
    private String shareurl;
    /**
     * The share fields below are overwritten by every share or showShare call from the page, with
     * whatever the page's JSON holds.
     */
    private String sharetitle;
    private String shareContent;
    private String shareIcon;
    /**
     * showType holds the "showtype" intent extra set in loadData, and it is null when that extra
     * is absent.
     */
    String fxm = "", showType = "";

    /**
     * Share panel and its options; onClick compares the clicked view against these fields by
     * identity.
     */
    RelativeLayout rl_share, rl_qq, rl_wx, rl_pyq, rl_kbqy, rl_cancle;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the WebView's own history, and it closes the
        // activity only when there is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bwebview.canGoBack()) {
                bwebview.goBack();
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler and HTTP client are assigned before super.onCreate runs, so anything that
        // runs during it already finds them set.
        setContentView(R.layout.activity_about3);
        handler = new Handler();
        okHttpClient = new OkHttpClient();
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onPause() {
        try {
            // Reloading discards the page's in-memory state each time the activity pauses; any
            // exception from the reload is swallowed.
            bwebview.reload();
        } catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void rightClick() {
        // 分享

        if (rl_share.getVisibility() == View.VISIBLE) {
            cancleShare();
        } else {
            doShare();
        }
        super.rightClick();
    }

    @Override
    public void onClick(View v) {
        // Each of the five panel options, including the ones for specific targets, only hides the
        // panel here; a click on rl_share itself matches none of these checks.
        if (v == rl_kbqy) {
            cancleShare();
        }

        if (v == rl_cancle) {
            cancleShare();
        }
        if (v == rl_qq) {
            cancleShare();
        }
        if (v == rl_wx) {
            cancleShare();
        }
        if (v == rl_pyq) {
            cancleShare();
        }

    }

    /**
     * Appends the current time in milliseconds to the argument; for "page" at time 1234567 ms it
     * returns "page1234567".
     */
    public String buidTranslation(String string) {
        String random = "" + System.currentTimeMillis();
        return string + random;
    }

    @Override
    protected void initView() {
        progressView = (LoadView) findViewById(R.id.pb2);
        bwebview = (WebView) getView(R.id.wb);

        rl_cancle = (RelativeLayout) getViewWithClick(R.id.rl_cancle);
        rl_share = (RelativeLayout) getViewWithClick(R.id.rl_share);
        rl_qq = (RelativeLayout) getViewWithClick(R.id.rl_qq);
        rl_wx = (RelativeLayout) getViewWithClick(R.id.rl_wx);
        rl_pyq = (RelativeLayout) getViewWithClick(R.id.rl_pyq);
        rl_kbqy = (RelativeLayout) getViewWithClick(R.id.rl_kbqy);

        WebSettings webSettings = bwebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setDatabaseEnabled(true);
        // The WebDatabase and the app cache share one directory, "zhengmadoc" under the app's
        // private files directory.
        String databasePath = getFilesDir().getAbsolutePath()
                + "/zhengmadoc";
        webSettings.setDatabasePath(databasePath);
        webSettings.setAppCachePath(databasePath);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Methods marked @JavascriptInterface are callable from page script as
        // zmNative.<name>(...). They run on a WebView thread rather than the main thread, which is
        // why view changes below go through handler.post.
        bwebview.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void share(String json) {
                Gson gson = new Gson();

                // Maps the page's JSON to ShareBody; desc, imgURL, title and link become the share
                // fields, then the panel is opened on the main thread.
                ShareBody sharebody = gson.fromJson(json,
                        ShareBody.class);
                shareContent = sharebody.getDesc();
                shareIcon = sharebody.getImgURL();
                sharetitle = sharebody.getTitle();
                shareurl = sharebody.getLink();

                handler.post(new Runnable() {
                    public void run() {

                        doShare();
                    }
                });
            }

            // Stores the same share data as share, but instead of opening the panel it only sets
            // the top bar's right icon, so the panel is shown when the user later taps that
            // button.
            @JavascriptInterface
            public void showShare(String json) {
                Gson gson = new Gson();

                ShareBody sharebody = gson.fromJson(json,
                        ShareBody.class);
                shareContent = sharebody.getDesc();
                shareIcon = sharebody.getImgURL();
                sharetitle = sharebody.getTitle();
                shareurl = sharebody.getLink();

                handler.post(new Runnable() {
                    public void run() {

                        mTopBar.setRightIm(R.drawable.fxvdio);
                    }
                });
            }

            @JavascriptInterface
            public void closeCurWindow() {
                Out.out("coloseCurWindow---");
                finish();
            }

            @JavascriptInterface
            public String userId() {
                SharedPreferences mshare = getMyShareperance();
                String userid = mshare.getString("userid", "");
                Out.out("uid---" + userid);
                return userid;
            }


            // Expects JSON with an imgs array and curIndex as a string; curIndex "2" opens
            // ImagePagerActivity at index 2 of the list. A non-numeric curIndex makes
            // Integer.parseInt throw NumberFormatException.
            @JavascriptInterface
            public void imgPreview(String json) {
                Gson gson = new Gson();
                Wzimgs wzimg = gson.fromJson(json, Wzimgs.class);
                String[] listimg = wzimg.getImgs();
                int position = Integer.parseInt(wzimg.getCurIndex());
                Intent intent = new Intent(WebviewForLiveShareActivity.this, ImagePagerActivity.class);
                intent.putExtra("image_urls", listimg);
                intent.putExtra("image_index", position);
                startActivity(intent);
            }

            @JavascriptInterface
            public String version() {
                PackageManager packageManager = getPackageManager();
                PackageInfo packInfo;
                String version = MyApplication.verison;
                try {
                    packInfo = packageManager.getPackageInfo(
                            getPackageName(), 0);
                    version = packInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return version;
            }

        }, "zmNative");

    }

    @Override
    protected void loadData() {
        // getStringExtra returns null for a missing extra, and getKecheng turns a null or empty
        // showtype into "vod". The title is cleared until onPageFinished sets the page title.
        Intent intent = getIntent();
        String vid = intent.getStringExtra("vid");
        showType = intent.getStringExtra("showtype");
        mTopBar.setCenterText("");
        getKecheng(vid, showType);
    }

    /**
     * Posts courseId, userId and showType as a form to URLS.GET_KECHENG_DETAIL. The server replies
     * with the URL to display, which is loaded on the main thread.
     */
    private void getKecheng(String vid, String showtype) {
        if (Utils.isNull(showtype)) {
            showtype = "vod";
        }
        String uid = getMyShareperance().getString("userid", "");
        SharedPreferences mSharedPreferences = MyApplication.sp;
        String request_id = mSharedPreferences.getString("rqd", "");
        String token = mSharedPreferences.getString("access", "");

        // When the stored access token is empty, both the request id and the token switch to the
        // in-memory MyApplication values, even if a stored request id existed.
        if (Utils.isNull(token)) {//如果为空使用内存中缓存的值
            request_id = MyApplication.rid;
            token = MyApplication.token;
        }

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("courseId", vid);
        builder.add("userId", uid);
        builder.add("showType", showtype);

        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url(URLS.GET_KECHENG_DETAIL).addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0").addHeader("userId", uid).addHeader("Request-ID", request_id).addHeader("accessToken", token)
                .post(body).build();
        // The call is asynchronous; onFailure has no body, so only onResponse can change the
        // screen.
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call arg0, IOException arg1) {

            }

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
                try {
                    // body().string() reads the whole response on the OkHttp thread; only parsing
                    // and view work are posted to the main thread.
                    final String body = arg1.body().string();
                    handler.post(new Runnable() {
                        public void run() {
                            Gson gson = new Gson();
                            try {
                                H5kcInfo hmac = gson.fromJson(body,
                                        H5kcInfo.class);
                                // Status OKCODE or UPDATE_NOMUST both count as success and load
                                // data.url. Any other status shows the server's message. An
                                // exception while parsing or reading data, such as a null status
                                // or null data, shows the fixed "resource not found" toast
                                // instead.
                                if (hmac.getStatus().equals(
                                        MyApplication.OKCODE)||hmac.getStatus().equals(
                                        MyApplication.UPDATE_NOMUST)) {
                                    String urls = hmac.getData().getUrl();
                                    loadurl(urls);
                                } else {

                                    Toast(hmac.getMessage());
                                }
                            } catch (Exception e) {
                                Toast("没找到播放资源！");
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Follows the same flow as getKecheng, but sends itemId and userId without a showType to
     * URLS.GET_CURRENT_VEDIO and parses VedioPlayInfo. Here Gson parsing happens before the try
     * block, so only the status checks and loading are covered by the fallback toast.
     */
    private void getPlay(String vid) {
        String uid = getMyShareperance().getString("userid", "");
        SharedPreferences mSharedPreferences = MyApplication.sp;
        String request_id = mSharedPreferences.getString("rqd", "");
        String token = mSharedPreferences.getString("access", "");

        if (Utils.isNull(token)) {//如果为空使用内存中缓存的值
            request_id = MyApplication.rid;
            token = MyApplication.token;
        }

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("itemId", vid);
        builder.add("userId", uid);

        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url(URLS.GET_CURRENT_VEDIO).addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0").addHeader("userId", uid).addHeader("Request-ID", request_id).addHeader("accessToken", token)
                .post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call arg0, IOException arg1) {

            }

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
                try {
                    final String body = arg1.body().string();
                    handler.post(new Runnable() {
                        public void run() {

                            Gson gson = new Gson();
                            VedioPlayInfo hmac = gson.fromJson(body,
                                    VedioPlayInfo.class);
                            try {
                                if (hmac.getStatus().equals(
                                        MyApplication.OKCODE)||hmac.getStatus().equals(
                                        MyApplication.UPDATE_NOMUST)) {
                                    String urls = hmac.getData().getUrl();
                                    loadurl(urls);
                                } else {

                                    Toast(hmac.getMessage());
                                }
                            } catch (Exception e) {
                                Toast("没找到播放资源！");
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    // 取消分享
    private void cancleShare() {
        Animation dismissAnim = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_to_bottom);
        Animation dismissTopAnim = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_to_top);
        // The panel is set GONE at once, and the slide-to-bottom animation then plays on the
        // hidden view.
        rl_share.setVisibility(View.GONE);
        rl_share.startAnimation(dismissAnim);
    }

    // 执行分享
    private void doShare() {
        Animation dismissAnim = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_to_bottom);
        Animation dismissTopAnim = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_to_top);
        // The panel becomes visible and plays the slide_out_to_top animation as it appears.
        rl_share.setVisibility(View.VISIBLE);
        rl_share.startAnimation(dismissTopAnim);
    }

    public void addShare() {

    }

    /**
     * Host of the URL most recently passed to loadurl; shouldOverrideUrlLoading keeps navigation
     * inside the WebView only for links on this host.
     */
    private String pageHost;

    /**
     * Each call installs a new WebViewClient and chrome client before loading, so pageHost is
     * updated first and link handling always compares against the newest URL's host.
     */
    public void loadurl(String urls) {
        pageHost = Uri.parse(urls).getHost();
        webViewClient2 webview = new webViewClient2();
        bwebview.setWebViewClient(webview);
        TestWebChromeClient chromeClient = new TestWebChromeClient(
                new WebChromeClient()) {

        };
        bwebview.setWebChromeClient(chromeClient);
        bwebview.loadUrl(urls);
    }

    class webViewClient2 extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView arg0, String url) {
            Log.d("webdebug", "url==" + url);
            Out("url---url---" + url);
            try {
                if (url.startsWith("mailto:") || url.startsWith("geo:")
                        || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                    Out("重加载打电话");
                } else if (pageHost != null && pageHost.equals(Uri.parse(url).getHost())) {
                    arg0.loadUrl(url);
                    Out("重加载");

                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (Exception e) {
            }

            return true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // The loading view shows from the start of each page load until onPageFinished hides
            // it, which also copies the page's title into the top bar.
            progressView.setVisibility(View.VISIBLE);

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // The WebViewClient default cancels the request, so a page with a certificate error
            // does not load.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressView.setVisibility(View.GONE);
            mTopBar.setCenterText(view.getTitle());
            super.onPageFinished(view, url);
        }
    }


    /**
     * Forwards every overridden callback to the wrapped client, adding only log output. loadurl
     * wraps a plain WebChromeClient, so behaviour stays the platform default apart from the file
     * chooser methods. The class has no abstract methods; loadurl creates it through an empty
     * anonymous subclass.
     */
    abstract class TestWebChromeClient extends WebChromeClient {
        private WebChromeClient mWrappedClient;

        protected TestWebChromeClient(WebChromeClient wrappedClient) {
            mWrappedClient = wrappedClient;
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
        public void onReceivedTouchIconUrl(WebView view, String url,
                                           boolean precomposed) {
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
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            Log.d("webdebug", "弹框333333");
            return mWrappedClient.onCreateWindow(view, isDialog, isUserGesture,
                    resultMsg);
        }

        @Override
        public void onRequestFocus(WebView view) {
            Log.d("webdebug", "弹框222222");
            mWrappedClient.onRequestFocus(view);
        }

        @Override
        public void onCloseWindow(WebView window) {
            mWrappedClient.onCloseWindow(window);
            Out.out("关闭窗口12138");
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            Log.d("webdebug", "弹框111111");
            return mWrappedClient.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            Log.d("webdebug", "弹框4444");
            return mWrappedClient.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            Log.d("webdebug", "弹框55555");
            return mWrappedClient.onJsPrompt(view, url, message, defaultValue,
                    result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url,
                                        String message, JsResult result) {
            Log.d("webdebug", "弹框66666");
            return mWrappedClient.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public void onExceededDatabaseQuota(String url,
                                            String databaseIdentifier, long currentQuota,
                                            long estimatedSize, long totalUsedQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {
            Log.d("webdebug", "弹框777777");
            mWrappedClient.onExceededDatabaseQuota(url, databaseIdentifier,
                    currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                             WebStorage.QuotaUpdater quotaUpdater) {
            Log.d("webdebug", "弹框88888");
            mWrappedClient.onReachedMaxAppCacheSize(requiredStorage, quota,
                    quotaUpdater);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            mWrappedClient
                    .onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            mWrappedClient.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public boolean onJsTimeout() {
            return mWrappedClient.onJsTimeout();
        }

        @Override
        @Deprecated
        public void onConsoleMessage(String message, int lineNumber,
                                     String sourceID) {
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

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Log.d("webdebug", "弹框88888");
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");

            startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    FILECHOOSER_RESULTCODE);

        }

        /**
         * Unlike the other two overloads, this one accepts any MIME type; in the other two,
         * acceptType and capture are only logged, and the chooser stays limited to images.
         */
        public void openFileChooser(ValueCallback uploadMsg,
                                    String acceptType) {

            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            Log.d("webdebug", "capture==" + capture);
            Log.d("webdebug", "actype==" + acceptType);
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    FILECHOOSER_RESULTCODE);

        }

    }

    /**
     * Pending file-chooser callback, set by openFileChooser and set back to null once
     * onActivityResult delivers a result.
     */
    public ValueCallback<Uri> mUploadMessage;
    public static final int FILECHOOSER_RESULTCODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the file chooser's request code is handled. Nothing happens if no callback is
        // pending. The result stays null unless the user picked something with RESULT_OK. Any
        // exception in this block makes the catch path send null to the page.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            try {
                if (mUploadMessage == null)
                    return;
                Uri result = null;
                if (data != null && resultCode == RESULT_OK) {
                    result = data.getData();
                }
                Log.d("webdebug", "uri==" + result.getEncodedPath());
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } catch (Exception e) {
                mUploadMessage.onReceiveValue(null);
                Log.d("webdebug", "xxxwwww");
            }
        }
    }

}
