/*
 * Hosts an H5 page in a WebView and lets that page drive native screens through a JavaScript
 * bridge named zmNative. A page asks for sharing, course and article screens, login, coupon choice
 * or loading indicators, and most bridge methods first check, through isAppPage, the URL that
 * webViewClient2 recorded when the page started. Results from the native screens come back in
 * onActivityResult, and payment outcomes come back in onResume; both are handed to the page by
 * loading "javascript:" plus a callback name that the page supplied earlier. Share data comes from
 * bridge calls or callapp:SHARE: links, and a background thread downloads the share icon into
 * fxbitmap.
 */
package com.jalnerio.zhengma.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.bean.ShareBody;
import com.jalnerio.zhengma.bean.ShareInfo;
import com.jalnerio.zhengma.bean.Wzimgs;
import com.jalnerio.zhengma.model.Artucles;
import com.jalnerio.zhengma.model.Coupon;
import com.jalnerio.zhengma.model.LoginCallback;
import com.jalnerio.zhengma.model.PrepayInfo;
import com.jalnerio.zhengma.model.URLbody;
import com.jalnerio.zhengma.model.UVediobody;
import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.ShareUtil;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.LoadView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class WebviewForOutLinkActivity extends BaseActivity {
    /**
     * Name of the page's JavaScript function for coupon results, taken from the chooseCoupon JSON
     * and called from onActivityResult with result codes 54 and 55.
     */
    private String yqhcallback = "";
    /**
     * Created in onCreate on the main thread; bridge methods run off the UI thread, so they post
     * view changes through this handler.
     */
    Handler hd;
    /**
     * Loading overlay that the page can show or hide, and that webViewClient2 also toggles around
     * each page load.
     */
    LoadView pb;
    /**
     * Thin page-load bar with a maximum of 100, driven by timed steps in onPageStarted and set to
     * 100 in onPageFinished.
     */
    ProgressBar pb22;

    String fxm = "";
    /**
     * Filled by the login bridge method and called with the stored user id when a result with code
     * 44 returns.
     */
    String dlcallback = "";//登录回调
    /**
     * Sent to ChooseMyCouponActivity as "mrqyqid"; it is taken from the page only while
     * Utils.isNull reports it empty, then follows the user's choices: "0" after result 54, the
     * chosen userCouponId after result 55.
     */
    private String mryqhid = "";//默认优惠券ID
    int type = 0;

    //  有更多页面   右上角显示查找按钮
    private int flagshow = 0;

    /**
     * Parts of the share panel: rl_share is the panel that doShare and cancleShare show and hide,
     * rl_kbqy and rl_cancle close it, and the other three start a QQ, WeChat chat or WeChat
     * moments share.
     */
    RelativeLayout rl_cancle;
    RelativeLayout rl_share;
    RelativeLayout rl_qq;
    RelativeLayout rl_wx;
    RelativeLayout rl_kbqy;
    RelativeLayout rl_pyq;

    /**
     * Icon passed to the WeChat shares; it holds whichever download thread last finished decoding
     * a share icon, and stays null until one does.
     */
    Bitmap fxbitmap;

    /**
     * Pending file-chooser callback, stored by an openFileChooser overload and answered once in
     * onActivityResult.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Used as the request code for the file chooser and matched against requestCode in
     * onActivityResult.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;

    /**
     * Static payment states shared by every instance: the bridge sets 1 when a payment starts,
     * onResume treats 2 as success and 3 as failure, then resets the flag to 0.
     */
    public static int flagwxzifu;
    public static int flagalzifu;
    /**
     * Page callback names for payment outcomes; aliCallback is filled by aliPay, and onResume
     * calls each one with 1 for success or 0 for failure.
     */
    private String aliCallback = "";
    private String wxCallback = "";

    /**
     * Last share data parsed from a callapp:SHARE: link in webViewClient2.
     */
    ShareInfo sif;

    //当前页面地址，在onPageStarted中记录，桥接方法只应答与URLS.HEAD_H5同源的页面
    private volatile String currentPageUrl;

    /**
     * Reads currentPageUrl, which webViewClient2.onPageStarted writes on the UI thread, and bridge
     * methods read on their own thread; volatile lets the bridge see the latest value.
     */
    private boolean isAppPage() {
        return Utils.isAppPage(currentPageUrl);
    }

    /**
     * Back steps through the WebView history first; with no history left it finishes the activity
     * and returns false, so the key event is not marked as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bwebview.canGoBack()) {
                bwebview.goBack();//返回上一页面
                return true;
            } else {
                finish();//关闭当前页面
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so views from
        // R.layout.activity_mymovinglist3 already exist when the base class's onCreate code runs.
        setContentView(R.layout.activity_mymovinglist3);
        super.onCreate(savedInstanceState);
        // Built here on the main thread, so runnables posted from bridge methods run on the UI
        // thread.
        hd = new Handler();
        // Registers with WeChat and QQ once per activity; the share buttons in onClick rely on
        // this shareUtil instance.
        shareUtil = new ShareUtil();
        shareUtil.regToWX(this);

        shareUtil.regToQQ(this);
    }

    @Override
    protected void onDestroy() {
        // Looks the WebView up again and posts destroy to its queue, so the destroy runs after
        // work already queued on that view; any exception is printed and super.onDestroy still
        // runs.
        try {
            Out.out("播放desotry0000");
            bwebview = (WebView) getView(R.id.wb);
            bwebview.post(new Runnable() {
                @Override
                public void run() {
                    bwebview.destroy();
                }
            });
            Out.out("播放desotry");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses the WebView through a post on its own queue, in the same way as onDestroy;
        // failures are only printed, so super.onPause is always reached.
        try {
            Out.out("播放desotry1111");
            bwebview = (WebView) getView(R.id.wb);
            bwebview.post(new Runnable() {
                @Override
                public void run() {
                    bwebview.onPause();
                }
            });
            Out.out("播放onpause");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Example: aliPay stored aliCallback "payDone", and flagalzifu is 2, so the page runs
        // payDone(1) and the flag goes back to 0; the same steps apply to WeChat through
        // wxCallback.
        Out.out("flagalpay---" + flagalzifu);
        if (flagalzifu == 2) {
            //支付成功回调
            bwebview.loadUrl("javascript:" + aliCallback + "(1)");
            flagalzifu = 0;
        } else if (flagalzifu == 3) {
            //支付失败回调
            bwebview.loadUrl("javascript:" + aliCallback + "(0)");
            flagalzifu = 0;
        }
        if (flagwxzifu == 2) {
            //支付成功回调
            bwebview.loadUrl("javascript:" + wxCallback + "(1)");
            flagwxzifu = 0;
        } else if (flagwxzifu == 3) {
            //支付失败回调
            bwebview.loadUrl("javascript:" + wxCallback + "(0)");
            flagwxzifu = 0;
        }
        super.onResume();
    }

    @Override
    public void rightClick() {
        // flagshow 0 makes the top-bar button toggle the share panel; flagshow 1, set by
        // showSearch, makes it open SearchAllActivity instead.
        if (flagshow == 0) {
            if (rl_share.getVisibility() == View.VISIBLE) {
                cancleShare();
            } else {
                doShare();
            }
        } else {
            JumpActWithNoData(SearchAllActivity.class);
        }

    }


    @Override
    public void onClick(View v) {
        // Each share target first closes the panel, then shares the current shareurl, sharetitle
        // and shareContent; QQ takes the icon URL, and WeChat takes the downloaded fxbitmap.
        if (v == rl_kbqy) {
            cancleShare();
        }
        if (v == rl_cancle) {
            cancleShare();
        }
        if (v == rl_qq) {
            cancleShare();
            // The QQ listener ignores completion, error and cancel, so the page gets no share
            // result.
            shareUtil.shareToQQ(this, shareurl, sharetitle, shareContent, shareIcon, new IUiListener() {
                @Override
                public void onComplete(Object o) {

                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }
            });
        }
        if (v == rl_wx) {
            cancleShare();
            shareUtil.shareToWXSceneSession(shareurl, sharetitle, shareContent, fxbitmap);
        }
        if (v == rl_pyq) {
            cancleShare();
            shareUtil.shareToWXSceneTimeline(shareurl, sharetitle, shareContent, fxbitmap);
        }

    }

    /**
     * Appends the current time in milliseconds to the URL with no separator; for example "page?t="
     * becomes "page?t=" followed by the millisecond count.
     */
    public String buidTranslation(String url) {
        String translation = System.currentTimeMillis() + "";
        return url + translation;
    }

    /**
     * Current share data, written by showShare, share and callapp:SHARE: links, and read by
     * onClick when a share target is tapped.
     */
    private String shareurl;
    private String sharetitle;
    private String shareIcon;
    private String shareContent;
    ShareUtil shareUtil;

    @SuppressLint("NewApi")
    @Override
    protected void initView() {
        // Binds the views, configures the WebView and registers the zmNative bridge; the share
        // panel parts are bound with click handling, which routes taps to onClick.
        pb = (LoadView) findViewById(R.id.pb2);
        pb22 = (ProgressBar) findViewById(R.id.pb);
        pb22.setMax(100);
        bwebview = (WebView) getView(R.id.wb);
        rl_cancle = (RelativeLayout) getViewWithClick(R.id.rl_cancle);
        rl_share = (RelativeLayout) getViewWithClick(R.id.rl_share);
        rl_qq = (RelativeLayout) getViewWithClick(R.id.rl_qq);
        rl_wx = (RelativeLayout) getViewWithClick(R.id.rl_wx);
        rl_kbqy = (RelativeLayout) getViewWithClick(R.id.rl_kbqy);
        rl_pyq = (RelativeLayout) getViewWithClick(R.id.rl_pyq);
        //设置水平滚动条
        bwebview.setHorizontalScrollBarEnabled(false);
        //设置垂直滚动条
        bwebview.setVerticalScrollBarEnabled(false);
        //设置是否在webview中加载html5 的 viewport meta 属性，如果设置为去值为false,如果设置的html没有viewport meta属性，webview的layout尺寸将为100%
        bwebview.getSettings().setUseWideViewPort(true);
        //设置是否启用javascript ， 默认为false，设置为true，启用javascript
        bwebview.getSettings().setJavaScriptEnabled(true);
        // This client is only active until loadurl, which replaces it with webViewClient2 before
        // the first page load.
        bwebview.setWebViewClient(new MessageWebViewClient());

        bwebview.getSettings().setDefaultTextEncodingName("utf-8");

        //设置webview在文本大小变化后如何重新计算
        if (Build.VERSION.SDK_INT >= 19) {
            bwebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            bwebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // The same settings object again; setJavaScriptEnabled and setUseWideViewPort repeat
        // earlier calls, and the repeated values have no further effect.
        WebSettings webSettings = bwebview.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
// 设置可以支持缩放
        webSettings.setSupportZoom(true);
// 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
//自适应屏幕
        webSettings.setUseWideViewPort(true);

        //设置DOM存储可用
        webSettings.setDomStorageEnabled(true);
        //设置数据库不可用
        webSettings.setDatabaseEnabled(false);
        //禁用应用缓存
        webSettings.setAppCacheEnabled(false);
        //不保存密码
        webSettings.setSavePassword(false);
        //缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The second setCacheMode call wins, so pages load with LOAD_DEFAULT and the earlier
        // LOAD_NO_CACHE has no effect.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //是否加载图片
        webSettings.setBlockNetworkImage(false);
        // Applies from API 22 up; the test is strictly greater than 21.
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        // Pages call these as window.zmNative.name(...); the WebView runs them on a background
        // thread, so UI work is posted through hd, and the native screens are started with the
        // activity's startActivity calls.
        bwebview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void wxPay(String wxinfo) {
                // The wxinfo argument is not read; the method only shows a toast and marks a
                // WeChat payment as started for onResume.
                Out.Toast(WebviewForOutLinkActivity.this, "正在启动微信，请耐心等待~");
                flagwxzifu = 1;
            }

            @JavascriptInterface
            public void aliPay(String alinfo) {
                // Parses the page's JSON with Gson, and keeps its callback name so onResume can
                // report the outcome to the page.
                PrepayInfo prepayInfo = new Gson().fromJson(alinfo, PrepayInfo.class);
                prepayInfo.getPrepayInfo();
                aliCallback = prepayInfo.getCallback();
                Out.Toast(WebviewForOutLinkActivity.this, "正在启动支付宝，请耐心等待~");
                flagalzifu = 1;
            }

            @JavascriptInterface
            public void showShare(String shareinfo) {
                // Unlike share, this only stores the share data and starts the icon download; the
                // panel opens later, when the top-bar button is pressed.
                if (!isAppPage()) {
                    return;
                }
                final ShareBody shareBody = new Gson().fromJson(shareinfo, ShareBody.class);

                shareContent = shareBody.getDesc();
                shareIcon = shareBody.getImgURL();
                sharetitle = shareBody.getTitle();
                shareurl = shareBody.getLink();

                // Downloads the icon on its own thread, because network I/O on the main thread is
                // refused; a malformed URL returns early and leaves fxbitmap as it was.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Out.out("开始转换");
                            URL u = null;
                            try {
                                u = new URL(shareIcon);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                return;
                            }
                            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                            conn.setDoInput(true);
                            conn.connect();
                            InputStream is = conn.getInputStream();
                            Bitmap mb = BitmapFactory.decodeStream(is);
                            fxbitmap = mb;
                            is.close();
                            Out.out("转换bitmap成功咯A0a0");
                        } catch (IOException e) {
                            e.printStackTrace();
                            Out.out("转换报错11");
                        }
                    }
                }).start();
                // Switches the top-bar icon to share mode on the UI thread, and sets flagshow to 0
                // so rightClick toggles the panel.
                hd.post(new Runnable() {
                    @Override
                    public void run() {
                        mTopBar.setRightIm(R.drawable.fxvdio);
                        flagshow = 0;
                    }
                });
            }

            @JavascriptInterface
            public void openCourse(String ub) {
                if (!isAppPage()) {
                    return;
                }
                //课程播放页（包含直播播放和直播详情）
                UVediobody uVediobody = new Gson().fromJson(ub, UVediobody.class);
                Out.out("ub-id---" + uVediobody.getId());
                Out.out("ub-type---" + uVediobody.getType());
                // "vod" opens PlayNewActivity with request code 21 and a VedioListSigle carrying
                // the id; any other type opens LiveIntroduceActivity with the id as "liveid".
                if (uVediobody.getType().equals("vod")) {
                    VedioListSigle vedioListSigle = new VedioListSigle();
                    vedioListSigle.setId(uVediobody.getId());
                    vedioListSigle.setShowType("vod");
                    Intent jy = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("vedio", vedioListSigle);
                    jy.putExtras(mBundle);
                    jy.setClass(WebviewForOutLinkActivity.this, PlayNewActivity.class);
                    startActivityForResult(jy, 21);
                } else {
                    Intent ll = new Intent();
                    ll.putExtra("liveid", uVediobody.getId());
                    ll.setClass(WebviewForOutLinkActivity.this, LiveIntroduceActivity.class);
                    startActivity(ll);
                }
            }

            @JavascriptInterface
            public void openSpecial(String scid) {
                if (!isAppPage()) {
                    return;
                }
                //专题跳转  参数是专题ID
                Intent intent = new Intent();
                // The argument is passed through as the special-course id, with no parsing.
                intent.putExtra("scid", scid);
                intent.setClass(WebviewForOutLinkActivity.this, SpecailCourseIntroduceActivity.class);
                startActivity(intent);
            }

            @JavascriptInterface
            public void openCourseList(String type) {
                if (!isAppPage()) {
                    return;
                }
                // Maps the type string: "3" opens LiveListActivity, "4" SpecialCourseListActivity
                // and "2" HomeLiveActvity, and any other value, including an unknown one, opens
                // FreeHomeLiveActvity.
                Out.out("type--" + type);
                //课程列表页  参数是课程类型
                if (type.equals("3")) {
                    JumpActWithNoData(LiveListActivity.class);
                } else if (type.equals("4")) {
                    JumpActWithNoData(SpecialCourseListActivity.class);
                } else if (type.equals("2")) {
                    JumpActWithNoData(HomeLiveActvity.class);
                } else {
                    JumpActWithNoData(FreeHomeLiveActvity.class);
                }
            }

            @JavascriptInterface
            public void closeCurWindow() {
                if (!isAppPage()) {
                    return;
                }
                Out.out("coloseCurWindow---");
                // Closes this activity at the page's request, whatever history the WebView holds.
                finish();
            }


            @JavascriptInterface
            public void toast(String msg) {
                if (!isAppPage()) {
                    return;
                }
                // Uses the base class Toast helper with the page's text as given.
                Toast(msg);
            }

            @JavascriptInterface
            public void openWebView(String ws) {
                if (!isAppPage()) {
                    return;
                }
                // Opens the URL from the JSON in a new instance of this same activity through the
                // "h5url" extra, which doLoadURL reads.
                URLbody urLbody = new Gson().fromJson(ws, URLbody.class);
                Intent intent = new Intent();
                intent.putExtra("h5url", urLbody.getUrl());
                intent.setClass(WebviewForOutLinkActivity.this, WebviewForOutLinkActivity.class);
                startActivity(intent);
            }

            @JavascriptInterface
            public String version() {
                // Starts from MyApplication.verison and replaces it with the installed package's
                // versionName; if the package lookup fails, the fallback is returned.
                PackageManager pm = getPackageManager();
                String versonname = MyApplication.verison;
                try {
                    PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
                    versonname = pi.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return versonname;
            }

            @JavascriptInterface
            public void login(String flag) {
                if (!isAppPage()) {
                    return;
                }
                // Only the callback name from the JSON is used; the split result is not read.
                String[] str_flag = flag.split(":");
                LoginCallback loginCallback = new Gson().fromJson(flag, LoginCallback.class);
                // Request code 44 is sent with the login screen, but onActivityResult answers the
                // page when the result code is 44.
                dlcallback = loginCallback.getCallback();
                Intent intent = new Intent();
                intent.setClass(WebviewForOutLinkActivity.this, LoginActivity.class);
                startActivityForResult(intent, 44);
            }

            @JavascriptInterface
            public String userId() {
                if (!isAppPage()) {
                    return "";
                }
                // Returns the stored user id, or "" when none is stored or the page is not an app
                // page.
                String userid = getMyShareperance().getString("userid", "");
                Out.out("uid---" + userid);
                return userid;
            }

            @JavascriptInterface
            public void openMedicalInfo(String ar) {
                if (!isAppPage()) {
                    return;
                }
                //打开科教详情
                Artucles medical = new Gson().fromJson(ar, Artucles.class);
                // Copies the article fields into extras for InfomationDetailActivity; type is
                // fixed at 0, and the request code is 11.
                Intent intent = new Intent();
                intent.putExtra("id", medical.getId());
                intent.putExtra("zz", medical.getAuthorName());
                intent.putExtra("sharetitle", medical.getTitle());
                intent.putExtra("shareicon", medical.getIcon());
                intent.putExtra("sharecontent", medical.getBrief());
                intent.putExtra("topic", medical.getTopic());
                intent.putExtra("yw", medical.getOriginal());
                intent.putExtra("type", 0);
                intent.setClass(WebviewForOutLinkActivity.this, InfomationDetailActivity.class);
                startActivityForResult(intent, 11);
            }


            @JavascriptInterface
            public void imgPreview(String imgs) {
                if (!isAppPage()) {
                    return;
                }
                Wzimgs wzimgs = new Gson().fromJson(imgs, Wzimgs.class);
                String[] image_urls = wzimgs.getImgs();
                // curIndex arrives as a string; for example "2" becomes index 2, while a
                // non-numeric value makes parseInt throw before any screen opens.
                int image_index = Integer.parseInt(wzimgs.getCurIndex());

                Intent intent = new Intent(WebviewForOutLinkActivity.this, ImagePagerActivity.class);
                intent.putExtra("image_urls", image_urls);
                intent.putExtra("image_index", image_index);
                startActivity(intent);
            }


            @JavascriptInterface
            public void showSearch() {
                if (!isAppPage()) {
                    return;
                }
                // Switches the top-bar button into search mode on the UI thread; the next
                // rightClick opens SearchAllActivity.
                hd.post(new Runnable() {
                    @Override
                    public void run() {
                        flagshow = 1;
                        mTopBar.setRightIm(R.drawable.showsearch);
                    }
                });
            }


            @JavascriptInterface
            public void showLoading() {
                if (!isAppPage()) {
                    return;
                }
                // Both loading calls only change pb's visibility on the UI thread; webViewClient2
                // also changes it on page start and finish.
                hd.post(new Runnable() {
                    @Override
                    public void run() {
                        pb.setVisibility(View.VISIBLE);
                    }
                });
            }

            @JavascriptInterface
            public void hideLoading() {
                if (!isAppPage()) {
                    return;
                }
                hd.post(new Runnable() {
                    @Override
                    public void run() {
                        pb.setVisibility(View.GONE);
                    }
                });
            }

            @JavascriptInterface
            public String isWXAppInstalled() {
                // Answers as a string, "1" when the WeChat package is installed and "0" otherwise
                // or for pages that are not app pages.
                if (!isAppPage()) {
                    return "0";
                }
                if (!isWeixinAvilible(WebviewForOutLinkActivity.this)) {
                    return "0";
                } else {
                    return "1";
                }
            }

            @JavascriptInterface
            public void chooseCoupon(String cj) {
                if (!isAppPage()) {
                    return;
                }
                Out.out("json---" + cj);
                CouponCall couponCall = new Gson().fromJson(cj, CouponCall.class);

                // The page's couponId seeds mryqhid only the first time; after that, the id chosen
                // in ChooseMyCouponActivity takes priority over the page's value.
                if (Utils.isNull(mryqhid)) {
                    mryqhid = couponCall.getCouponId();
                }

                // The whole JSON is also forwarded as "cjson", so the chooser gets the page's
                // coupon data; the answer comes back through request code 22.
                yqhcallback = couponCall.getCallback();
                Intent intent = new Intent();
                intent.putExtra("mrqyqid", mryqhid);
                intent.putExtra("cjson", cj);
                intent.setClass(WebviewForOutLinkActivity.this, ChooseMyCouponActivity.class);
                startActivityForResult(intent, 22);
            }

            @JavascriptInterface
            public void showPartialWebView(String qqq) {
                if (!isAppPage()) {
                    return;
                }
                // Opens DiaoWebViewActivity with the URL as "durl" instead of a new instance of
                // this activity.
                URLbody urLbody = new Gson().fromJson(qqq, URLbody.class);
                Intent intent = new Intent();
                intent.setClass(WebviewForOutLinkActivity.this, DiaoWebViewActivity.class);
                intent.putExtra("durl", urLbody.getUrl());
                startActivity(intent);
            }

            @JavascriptInterface
            public void share(String shareinfo) {
                if (!isAppPage()) {
                    return;
                }
                // Same parsing and icon download as showShare, but this one opens the share panel
                // at once on the UI thread.
                final ShareBody shareBody = new Gson().fromJson(shareinfo, ShareBody.class);

                shareContent = shareBody.getDesc();
                shareIcon = shareBody.getImgURL();
                sharetitle = shareBody.getTitle();

                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Out.out("开始转换");
                            URL u = null;
                            try {
                                u = new URL(shareIcon);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                return;
                            }
                            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                            conn.setDoInput(true);
                            conn.connect();
                            InputStream is = conn.getInputStream();
                            Bitmap mb = BitmapFactory.decodeStream(is);
                            fxbitmap = mb;
                            is.close();
                            Out.out("转换bitmap成功咯A0a0");
                        } catch (IOException e) {
                            e.printStackTrace();
                            Out.out("转换报错11");
                        }
                    }
                }).start();


                // Set after the download thread starts; the panel is posted to the UI thread, so
                // shareurl is already in place before any share button can be tapped.
                shareurl = shareBody.getLink();
                hd.post(new Runnable() {
                    @Override
                    public void run() {
                        doShare();
                    }
                });
            }

        }, "zmNative");
    }

    public void addShare() {

    }


    @Override
    protected void loadData() {
        // Page loading starts from the URL in the launching intent.
        doLoadURL();
    }

    private void doLoadURL() {
        Intent intent = getIntent();
        // "h5url" is the extra that openWebView and other screens use to launch this activity; a
        // missing extra gives null to loadurl.
        String url = intent.getStringExtra("h5url");
        Out.out("url----" + url);
        loadurl(url);
    }


    private void cancleShare() {
        // The slide-out-to-top animation is loaded but not used here; the panel is hidden and
        // plays the slide-out-to-bottom animation.
        Animation close = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        Animation closeTopAni1 = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
        rl_share.setVisibility(View.GONE);
        rl_share.startAnimation(close);
    }

    private void doShare() {
        Animation close = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        Animation closeTopAni1 = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
        // Makes the panel visible and animates it with R.anim.slide_out_to_top.
        rl_share.setVisibility(View.VISIBLE);
        rl_share.startAnimation(closeTopAni1);
    }

    public void loadurl(String url) {
        // Swaps in webViewClient2, which tracks currentPageUrl and handles callapp: links, and a
        // chrome client, before starting the load, so the first page already goes through them.
        webViewClient2 wc2 = new webViewClient2();
        bwebview.setWebViewClient(wc2);
        // TestWebChromeClient is abstract, so an empty anonymous subclass is created; it forwards
        // to a plain WebChromeClient, which supplies the default behaviour.
        bwebview.setWebChromeClient(new TestWebChromeClient(new WebChromeClient() {
        }) {
        });

        bwebview.loadUrl(url);

    }

    /**
     * The first client set in initView; loadurl replaces it before any page is loaded through
     * loadurl.
     */
    private class MessageWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Replaces the failed page with the bundled neterror.html asset.
            view.loadUrl("file:///android_asset/neterror.html");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            url.equals("callapp:NET_ERROR_TRY:");
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Gson target for the chooseCoupon JSON; Gson fills the fields by their names, couponId,
     * callback and couponList.
     */
    private class CouponCall {

        private String couponId;
        private String callback;
        private List<Coupon> couponList;

        public List<Coupon> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<Coupon> couponList) {
            this.couponList = couponList;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getCallback() {
            return callback;
        }

        public void setCallback(String callback) {
            this.callback = callback;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode for the coupon and login screens, and on requestCode for the file
        // chooser. Code 54 means no coupon: the id becomes "0" and the page's callback gets 0.
        if (resultCode == 54) {
            mryqhid = "0";
            bwebview.loadUrl("javascript:" + yqhcallback + "(0)");
        }

        // Code 55 carries the chosen coupon as JSON in "yhqhd"; it is passed to the page unchanged
        // and parsed here only for its userCouponId.
        if (resultCode == 55) {
            String yhqhd = data.getStringExtra("yhqhd");
            Coupon coupon = new Gson().fromJson(yhqhd, Coupon.class);
            // The JSON is placed directly as the argument; for example callback "pick" with
            // {"id":1} runs pick({"id":1}).
            bwebview.loadUrl("javascript:" + yqhcallback + "(" + yhqhd + ")");
            Out.out("优惠券回调====" + "javascript:" + yqhcallback + "(" + yhqhd + ")");
            mryqhid = coupon.getUserCouponId();
        }
        // The user id is read from the LOGIN_INFO preferences and inserted without quotes; for
        // example callback "onLogin" with id 123 runs onLogin(123).
        if (resultCode == 44) {
            String userid = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE).getString("userid", "");
            Out.out("登录回调回来：   " + "javascript:" + dlcallback + "(+" + userid + ")");
            bwebview.loadUrl("javascript:" + dlcallback + "(" + userid + ")");
        }
        // Without a pending callback there is nothing to answer; otherwise the callback gets the
        // chosen Uri, or null when the user cancels.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            try {
                if (null == mUploadMessage) {
                    return;
                }
                Uri result = null;

                // A Uri is passed on only when the chooser returned RESULT_OK with data; in any
                // other case result stays null.
                if (data != null && resultCode == RESULT_OK) {
                    result = data.getData();
                }
                // With a null result this log call throws, and the catch block then gives the page
                // null, so the callback is still answered.
                Log.d("devlog", "uri==" + result.getEncodedPath());
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;

            } catch (Exception e) {
                mUploadMessage.onReceiveValue(null);
                Log.d("devlog", "xxxwwww");
            }

        }
    }

    /**
     * Walks every installed package looking for "com.tencent.mm" and returns true on the first
     * match; a null list gives false.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Forwards every standard chrome callback to the wrapped client, with debug logging on the
     * dialog and storage hooks, and adds file-chooser handling that feeds onActivityResult.
     */
    abstract class TestWebChromeClient extends WebChromeClient {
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
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            Log.d("devlog", "弹框333333");
            return mWrappedClient.onCreateWindow(view, dialog, userGesture, resultMsg);
        }

        @Override
        public void onRequestFocus(WebView view) {
            Log.d("devlog", "弹框222222");
            mWrappedClient.onRequestFocus(view);
        }

        @Override
        public void onCloseWindow(WebView window) {
            mWrappedClient.onCloseWindow(window);
            Out.out("关闭窗口12138");

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d("devlog", "弹框111111");
            return mWrappedClient.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            Log.d("devlog", "弹框4444");
            return mWrappedClient.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            Log.d("devlog", "弹框55555");
            return mWrappedClient.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            Log.d("devlog", "弹框66666");
            return mWrappedClient.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            Log.d("devlog", "弹框777777");
            mWrappedClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            Log.d("devlog", "弹框88888");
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

        @Override
        @Deprecated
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

        /**
         * These overloads are not declared as overrides; each stores the page's callback in
         * mUploadMessage and opens a system chooser under FILECHOOSER_RESULTCODE. This one accepts
         * images only.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Log.d("devlog", "弹框88888");
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            WebviewForOutLinkActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

        }

        /**
         * The accept type is ignored and any file type is offered; the raw ValueCallback is stored
         * in the same field.
         */
        public void openFileChooser(ValueCallback uploadMsgs, String acceptType) {

            // 保存回调，选择结果在onActivityResult中返回
            mUploadMessage = uploadMsgs;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            WebviewForOutLinkActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

        }

        /**
         * Capture and accept type are only logged; like the first overload, this one offers images
         * only.
         */
        public void openFileChooser(
                ValueCallback<Uri> uploadMsg, String acceptType, String capture)

        {
            Log.d("devlog", "capture==" + capture);
            Log.d("devlog", "actype==" + acceptType);
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            WebviewForOutLinkActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

        }

    }

    /**
     * The client installed by loadurl: it intercepts callapp:SHARE: links and mail, map and phone
     * links, loads every other URL itself, and drives both loading indicators.
     */
    class webViewClient2 extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("devlog", "url==" + url);
            Out("url---url---" + url);
            try {
                // contains, not startsWith, is used, so the marker is matched anywhere in the URL,
                // and replace then removes every occurrence of it.
                if (url.contains("callapp:SHARE:")) {
                    Gson g = new Gson();
                    String json = url;
                    // The rest is URL-encoded JSON; for example
                    // "callapp:SHARE:%7B%22title%22%3A%22A%22%7D" becomes {"title":"A"} before
                    // Gson parses it into ShareInfo.
                    json = json.replace("callapp:SHARE:", "");
                    json = Uri.decode(json);
                    sif = g.fromJson(json, ShareInfo.class);
                    shareContent = sif.getDescription();
                    shareIcon = sif.getImg();
                    shareurl = sif.getUrl();
                    sharetitle = sif.getTitle();
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Out.out("开始转换");
                                URL u = null;
                                try {
                                    u = new URL(shareIcon);
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                                conn.setDoInput(true);
                                conn.connect();
                                InputStream is = conn.getInputStream();
                                Bitmap mb = BitmapFactory.decodeStream(is);
                                fxbitmap = mb;
                                is.close();
                                Out.out("转换bitmap成功咯A0a0");
                            } catch (IOException e) {
                                e.printStackTrace();
                                Out.out("转换报错11");
                            }
                        }
                    }).start();

                    // Opens the panel directly, since this callback runs on the UI thread;
                    // returning true keeps the WebView from trying to load the callapp: URL.
                    doShare();
                    return true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // These schemes are handed to other apps through ACTION_VIEW; if no app can take
                // them, the exception is dropped silently.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    Out("重加载打电话");
                } else {

                    // Every other URL is loaded in this same WebView, so it stays in this
                    // activity's history for the back key.
                    view.loadUrl(url);
                    mTopBar.setCenterText(view.getTitle());
                    Out.out("有木有title==" + view.getTitle());
                }

            } catch (Exception e) {
            }
            // Always true, because each branch either handles the URL or loads it itself.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded first, so bridge calls from the new page are checked against its own URL
            // and not the previous one.
            currentPageUrl = url;
            pb.setVisibility(View.VISIBLE);
            pb22.setVisibility(View.VISIBLE);
            // Simulated progress: 0 after 10 ms, 50 after 300 ms, then 60, 80 and 90, all posted
            // for 500 ms and run in posting order, so the bar rests at 90.
            pb22.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pb22.setProgress(0);
                }
            }, 10);
            pb22.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pb22.setProgress(50);
                }
            }, 300);
            pb22.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pb22.setProgress(60);
                }
            }, 500);
            pb22.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pb22.setProgress(80);
                }
            }, 500);
            pb22.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pb22.setProgress(90);
                }
            }, 500);
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Shows the bundled error page from html/neterror.html, a different asset path from
            // MessageWebViewClient's; the super call then applies the default handling, which
            // cancels the load.
            bwebview.loadUrl("file:///android_asset/html/neterror.html");
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The bar is hidden at once, and the step to 100 runs 100 ms later on the hidden bar;
            // the top bar takes the finished page's title.
            pb.setVisibility(View.GONE);
            pb22.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pb22.setProgress(100);
                }
            }, 100);
            pb22.setVisibility(View.GONE);
            mTopBar.setCenterText(view.getTitle());
            Out.out("有木有title22222==" + view.getTitle());
            super.onPageFinished(view, url);
        }
    }
}
