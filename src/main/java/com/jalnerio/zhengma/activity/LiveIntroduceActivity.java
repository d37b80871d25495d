/*
 * Runs the detail screen for one live course: an H5 introduction page in a WebView with a
 * JavaScript bridge named zmNative, a three-item comment preview, a pull-to-refresh list of all
 * comments, a comment composer with an optional photo, likes, and a share panel. loadData sends
 * several independent POST requests keyed by liveid. Each OkHttp callback reads the body on
 * OkHttp's worker thread, then posts a Runnable to handler so that Gson parsing and view updates
 * run on the main thread. The permission and state responses (getLiveqx, getLiveqx2, getLiveData,
 * getLivestatue, getLivesk) chain into one another. They route the user to payment,
 * authentication, the live player, the replay screen, a VOD player or an offline page,
 * coordinating through flagyjtz, flagtg and flagsktime. The comment methods share page, rows and
 * data, and price plus the share fields decide when doBindGuiji reports the course to the KSConfig
 * SDK.
 */
package com.jalnerio.zhengma.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kuaishang.callback.SdkVipCallback;
import cn.kuaishang.kssdk.KSConfig;
import cn.kuaishang.model.KsEcg;
import cn.kuaishang.model.KsEcv;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.adapter.VedioCommentListAdapter;
import com.jalnerio.zhengma.bean.AliPayInfo;
import com.jalnerio.zhengma.bean.BaseDataInfo;
import com.jalnerio.zhengma.bean.Isrs;
import com.jalnerio.zhengma.bean.IswzInfo;
import com.jalnerio.zhengma.bean.LiveQxinfo;
import com.jalnerio.zhengma.bean.LiveStatueInfo;
import com.jalnerio.zhengma.bean.LiveUrlInfo;
import com.jalnerio.zhengma.bean.ShareBody;
import com.jalnerio.zhengma.bean.VedioBaseinfo;
import com.jalnerio.zhengma.bean.VedioShareInfo;
import com.jalnerio.zhengma.bean.VeidoCommentListInfo;
import com.jalnerio.zhengma.bean.Wzimgs;
import com.jalnerio.zhengma.dialog.MyDialogUpDate;
import com.jalnerio.zhengma.model.URLbody;
import com.jalnerio.zhengma.model.UVediobody;
import com.jalnerio.zhengma.model.VedioComment;
import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.util.GetBitmapUsingOptions;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.ShareUtil;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.VedioCommentsView;
import com.jalnerio.zhengma.view.VedioKclbView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick tells views apart by reference comparison against these fields, so each field must hold
 * the exact view instance that was registered for clicks in initView.
 */
public class LiveIntroduceActivity extends BaseActivity {
    private TextView btn_back;
    private RelativeLayout rl_gotry;
    private RelativeLayout rlService;
    private RelativeLayout rl_ljzf;
    private RelativeLayout rl_bddh;
    private RelativeLayout rl_share;
    WebView webView;
    private PullToRefreshListView ptr;
    private refreshListener mRefreshListener;
    private RelativeLayout rl_loding;
    private RelativeLayout rl_wx;
    private RelativeLayout rl_pyq;
    private RelativeLayout rl_cancle;
    private RelativeLayout rl_qq;
    private RelativeLayout rl_addpl;
    private RelativeLayout rl_addpl2;
    private RelativeLayout rl_addplsrk;
    private RelativeLayout rl_qxfb;
    private RelativeLayout rl_plkbqy;
    private RelativeLayout rl_morepl;
    private RelativeLayout rl_qbqy;
    private RelativeLayout rl_nodata, rl_nodata2;
    private ImageView im_close;
    private ImageView im_share;
    private TextView tx_plnum;
    private EditText edit_pl;
    private TextView tx_qbplnum;
    private String docname = "";
    private String dockcnums = "";
    private String docimgs = "";
    private LinearLayout ll_qstvpl;
    /**
     * Main-thread Handler. Network callbacks post all parsing and view work through it, because
     * OkHttp delivers responses on a background thread and views may only be touched on the main
     * thread.
     */
    Handler handler;
    /**
     * Read from the "liveid" intent extra in loadData. It is sent as courseId in every course
     * request and is also used as the product id for the KSConfig calls.
     */
    private String liveid;
    /**
     * fxcont, fximg, fxtitle and fxurl are filled by the getShare response. They feed the QQ and
     * WX share buttons and the consult product built in the rl_bddh branch, and they stay null
     * until that response arrives.
     */
    private String fxcont;
    private String fximg;
    private String fxtitle;
    private String fxurl;
    private VedioCommentListAdapter adapter;
    /**
     * Compressed copy of the photo picked for the next comment, written by saveUpdateImage.
     * postFile attaches it when it is non-null, and doComment clears it after a successful post.
     */
    File commentfile;
    private RelativeLayout rl_fb;
    private CheckBox cb_anonymity;
    private TextView tx_isbuy;
    /**
     * Set to 1 once getLiveData has opened a player or replay screen, or once getLivestatue has
     * opened the offline page. Later state responses then return without starting a second screen.
     */
    private int flagyjtz = 0;
    /**
     * Trial value parsed from the getLivesk response. It stays 0 until that response arrives; any
     * positive value enables the rl_gotry button and is forwarded as the "zbsktime" extra.
     */
    private int flagsktime = 0;
    /**
     * Discounted price text from getBaseInfo2, empty until that response is parsed. rl_bddh and
     * doBindGuiji both pass it to Float.parseFloat, so they only run once it is non-empty.
     */
    private String price = "";
    /**
     * First entry of the code array from the last permission response. It is compared against
     * "NEED_USER_AUTH" and "NEED_PAY_COURSE" to choose between the authentication dialog, payment
     * and entering the live.
     */
    String paycode = "1";
    ImageView im_plctup;
    ShareUtil shareUtil;

    /**
     * Share thumbnail downloaded on a background thread by getShare and passed to the WX share
     * calls. It stays null until that download finishes and is recycled in onDestroy.
     */
    Bitmap fxbitmap;

    /**
     * Static copy of the current liveid, assigned in loadData, so that code outside this instance
     * can read the course id.
     */
    public static String zfjglid;

    /**
     * Backing list for the full comment list. bindMoreComment may replace this reference with the
     * first page it receives, so anything holding the old list must be given the new one via
     * adapter.setmDatas.
     */
    private List<VedioComment> data = new ArrayList<>();

    /**
     * page and rows drive paging for both comment requests: offset = (page - 1) * 10 + 1 and limit
     * = rows. For example, page 3 with rows "10" requests offset 21, limit 10.
     */
    private int page = 1;
    private String rows = "10";

    /**
     * shareurl, shareContent, sharetitle and shareIcon are set only by the bridge's share call
     * from the H5 page. doBindGuiji reads sharetitle, shareIcon and shareurl for its product.
     */
    private String shareurl;
    private String shareContent;
    private String sharetitle;
    private String shareIcon;
    /**
     * Id of the comment being replied to. An empty value makes doComment post a top-level comment;
     * any other value is sent as "pid".
     */
    String pid = "";
    private Animation animation;
    private List<VedioKclbView> vkls = new ArrayList<>();
    private VeidoCommentListInfo kcpldata;
    /**
     * Set to 1 by getLiveqx when the user may enter directly. getLiveData then finishes this
     * activity after launching the player, so Back skips this screen.
     */
    private int flagtg = 0;
    ImageView im_xc;
    ImageView im_xj;

    /**
     * Adapter hook that prepares the full list for a reload without fetching anything itself. It
     * clears data and folds every loaded page into one request by multiplying rows by page, then
     * restores the scroll position captured before the clear.
     */
    protected void refreshListener() {
        int currentScollX = ptr.getRefreshableView().getScrollX();
        int currentScollY = ptr.getRefreshableView().getScrollY();
        data.clear();
        // Example: rows "10" with page 3 becomes rows "30" and page 1, so the next request asks
        // for offset 1, limit 30 and covers everything shown so far. rows keeps that larger value
        // for later requests.
        if (page > 1) {
            rows = (Integer.parseInt(rows) * page) + "";
            page = 1;
        }
        ptr.getRefreshableView().scrollTo(currentScollX, currentScollY);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The catch absorbs the exception thrown when fxbitmap is still null because the thumbnail
        // download never completed.
        try {
            fxbitmap.recycle();

        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onActivityResult calls this.onCreate(null) to rebuild the screen, so the steps here run
        // again on each such reload, including a fresh OkHttpClient and Handler.
        setContentView(R.layout.activity_introduce);
        super.onCreate(savedInstanceState);
        // Created before any request method runs, since every request method uses okHttpClient.
        // getLivestatue later replaces it with a new instance.
        okHttpClient = new OkHttpClient();
        handler = new Handler();
        shareUtil = new ShareUtil();
        shareUtil = new ShareUtil();
        // Registers the share helper with the WX and QQ SDKs so that the share buttons in onClick
        // can call them.
        shareUtil.regToWX(context);
        shareUtil.regToQQ(context);
    }

    @Override
    public void onClick(View view) {
        // flagsktime is 0 until getLivesk answers, so before that the toast is shown instead of
        // starting the trial.
        if (view == rl_gotry) {
            if (flagsktime > 0) {
                getLiveDataSk();
            } else {
                Toast("该课程暂不支持试看！");
            }
        }

        // The buy or enter button always asks the server again via getLiveqx2 rather than trusting
        // the label set by getLiveqx.
        if (view == rl_ljzf) {
            getLiveqx2();
        }

        if (view == rl_bddh) {
            // Guards the Float.parseFloat(price) call below, since price stays empty until
            // getBaseInfo2 has answered or when its price path is missing.
            if (TextUtils.isEmpty(price)) {
                Toast("当前网络有问题，请稍后再试~");
                return;
            }
            Out.Toast(this, "正在启动客服~");
            String uid = getMyShareperance().getString("userid", "");
            // Visitor details come from the profile held by MyApplication.getUser_2; the gender
            // value is turned into a string with + "".
            KsEcv visitor = new KsEcv(uid, MyApplication.getUser_2().getName(), "", "", MyApplication.getUser_2().getGender() + "", MyApplication.getUser_2().getBirth(), MyApplication.getUser_2().getPhone(), MyApplication.getUser_2().getCityName());//当前访客相关信息
            Map<String, String> map = new HashMap<>();
            map.put("Test", "Test");
            map.put("Test", "Test");
            // The map is serialized by Gson into the JSON string that KsEcg takes as its last
            // argument.
            Gson gson = new Gson();
            String json = gson.toJson(map);
            // The product uses the getShare values (fxtitle, fximg, fxurl), which are still null
            // if that response has not arrived yet.
            KsEcg product = new KsEcg(liveid, fxtitle, Float.parseFloat(price), fximg, fxurl, json);
            // Opens the SDK's consultation screen with this course as the product; both callbacks
            // only log the outcome.
            KSConfig.goodsConsult(context, visitor, product, new SdkVipCallback() {
                @Override
                public void onResult(String msg) {
                    Out.out("成功传入商品");

                }

                @Override
                public void onFail(String msg) {
                    Out.out("失败传入商品");
                }
            });
        }

        if (view == btn_back) {
            this.finish();
        }

        if (view == im_xj) {
            getFromCamera();
        }

        if (view == im_xc) {
            getFromAlbum();
        }

        if (view == rl_fb) {
            // doComment runs only when Utils.isFastDoubleClick returns true; otherwise a toast
            // asks the user not to tap again while the upload is in progress.
            if (Utils.isFastDoubleClick()) {
                doComment();
            } else {
                Out.Toast(LiveIntroduceActivity.this, "正在上传，请不要重复点击!");
            }
        }

        // Cancel and a tap on the area outside the panel both close the comment input panel and
        // clear its text, and they only act while the panel is visible.
        if (view == rl_qxfb) {
            if (rl_addplsrk.getVisibility() == View.VISIBLE) {
                rl_addplsrk.setVisibility(View.GONE);
                edit_pl.setText("");
                edit_pl.clearFocus();
            }
        }
        if (view == rl_plkbqy) {
            if (rl_addplsrk.getVisibility() == View.VISIBLE) {
                rl_addplsrk.setVisibility(View.GONE);
                edit_pl.setText("");
                edit_pl.clearFocus();
            }
        }
        if (view == rl_qbqy) {
            cancleShare();
        }

        // Both add-comment entries open the input panel, make the EditText focusable, focus it and
        // force the soft keyboard open with SHOW_FORCED.
        if (view == rl_addpl || view == rl_addpl2) {
            if (rl_addplsrk.getVisibility() != View.VISIBLE) {
                rl_addplsrk.setVisibility(View.VISIBLE);
                edit_pl.setFocusable(true);
                edit_pl.setFocusableInTouchMode(true);
                edit_pl.requestFocus();
                InputMethodManager inputManager =
                        (InputMethodManager) edit_pl.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit_pl, InputMethodManager.SHOW_FORCED);
            }
        }
        // Closing the full-comment overlay resets page to 1 before refreshing the three-item
        // preview, because getKcCommentList derives its offset from the shared page field.
        if (view == im_close) {
            page = 1;
            getKcCommentList();
            rl_morepl.setVisibility(View.GONE);
        }
        if (view == tx_plnum) {
            rl_morepl.setVisibility(View.VISIBLE);
            // adapter is null until the first bindMoreComment call. In that case CleanList throws
            // and the catch skips data.clear, which is harmless because data is still empty then.
            try {
                adapter.CleanList();
                data.clear();
            } catch (Exception ex) {

            }
            // Starts the overlay from the first page; the response goes through bindMoreComment.
            page = 1;
            try {
                getComment2();
            } catch (Exception ex) {
                rl_nodata = (RelativeLayout) this.getView(R.id.rl_nodata);
                rl_nodata.setVisibility(View.VISIBLE);
            }
        }
        // The share icon toggles the bottom share panel according to its current visibility.
        if (view == im_share) {
            if (rl_share.getVisibility() == View.VISIBLE) {
                cancleShare();
            } else {
                doShare();
            }
        }
        if (view == rl_cancle) {
            cancleShare();
        }
        if (view == rl_qq) {
            // Each share target hides the panel first, then shares the getShare values. The QQ
            // listener ignores every outcome.
            cancleShare();
            String title = fxurl;
            Out.out("分享出去地址：" + title);
            String fxcontent = fxcont;
            shareUtil.shareToQQ(LiveIntroduceActivity.this, fxurl, fxtitle, fxcont, fximg, new IUiListener() {
                @Override
                public void onError(UiError uiError) {
                }

                @Override
                public void onComplete(Object result) {
                }

                @Override
                public void onCancel() {

                }
            });
        }
        if (view == rl_wx) {
            cancleShare();
            String title = fxurl;
            String fxcontent = fxcont;
            // fxbitmap may still be null if the background thumbnail download in getShare has not
            // finished yet.
            shareUtil.shareToWXSceneSession(fxurl, fxtitle, fxcont, fxbitmap);
        }
        if (view == rl_pyq) {
            cancleShare();
            String title = fxurl;
            String fxcontent = fxcont;
            shareUtil.shareToWXSceneTimeline(fxurl, fxtitle, fxcont, fxbitmap);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void initView() {
        // Views looked up here are used by loadData, such as webView, so this setup must run
        // before loadData.
        handler = new Handler();
        rl_gotry = (RelativeLayout) this.getViewWithClick(R.id.rl_gotry);
        btn_back = (TextView) this.getViewWithClick(R.id.btn_back);
        webView = (WebView) this.getView(R.id.wvvvv);
        // Scrollbars, the WebViewClient and UTF-8 as the default text encoding are applied inside
        // a try, so a failure there is only printed and the remaining settings still apply.
        try {
            webView.setHorizontalScrollBarEnabled(false);//水平不显示
            webView.setVerticalScrollBarEnabled(false); //垂直不显示
            webView.setWebViewClient(new MessageWebViewClient());
            webView.getSettings().setDefaultTextEncodingName("utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        webView.getSettings().setBlockNetworkImage(false);
        // Mixed content mode is set only on API levels above 21. Compatibility mode lets some http
        // resources load inside an https page.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // TEXT_AUTOSIZING requires API 19, so older devices fall back to NORMAL layout.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        WebSettings webSettings = webView.getSettings();
        // JavaScript must stay enabled for the zmNative bridge below to be reachable from the
        // page. DOM storage and the database are enabled for the page's own storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // One directory under the app's private files dir serves as both the WebView database path
        // and the app cache path.
        String dir = this.getFilesDir().getAbsolutePath() + "/zhengmadoc2";
        webSettings.setDatabasePath(dir);
        webSettings.setAppCachePath(dir);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        // Bridge object exposed to page scripts as window.zmNative; only the methods marked
        // @JavascriptInterface are callable. The WebView invokes them on a background thread
        // rather than the main thread, which is why share posts its view work to handler.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void showCoupon() {
                JumpActWithNoData(MyCouponListActivity.class);
            }

            @JavascriptInterface
            public void openSpecial(String scId) {
                Intent intent = new Intent();
                intent.putExtra("scid", scId);
                intent.setClass(LiveIntroduceActivity.this, SpecailCourseIntroduceActivity.class);
                startActivity(intent);
            }

            @JavascriptInterface
            public void openCourseList(String type) {
                Out.out("type--" + type);
                // Maps the page's list type to a screen: "3" to LiveListActivity, "2" to
                // HomeLiveActvity, "4" to SpecialCourseListActivity. Every other value, "1"
                // included, opens FreeHomeLiveActvity.
                if (type.equals("3")) {
                    JumpActWithNoData(LiveListActivity.class);
                } else if (type.equals("2")) {
                    JumpActWithNoData(HomeLiveActvity.class);
                } else if (type.equals("4")) {
                    JumpActWithNoData(SpecialCourseListActivity.class);
                } else {
                    JumpActWithNoData(FreeHomeLiveActvity.class);
                }
            }

            @JavascriptInterface
            public void openCourse(String body) {
                Gson gson = new Gson();
                UVediobody ubody = gson.fromJson(body, UVediobody.class);
                Out.out("ub-id---" + ubody.getId());
                Out.out("ub-type---" + ubody.getType());
                if (ubody.getType().equals("vod")) {
                    VedioListSigle singlevedio = new VedioListSigle();
                    singlevedio.setId(ubody.getId());
                    singlevedio.setShowType("vod");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("vedio", singlevedio);
                    intent.putExtras(bundle);
                    intent.setClass(LiveIntroduceActivity.this, PlayNewActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("liveid", ubody.getId());
                    intent.setClass(LiveIntroduceActivity.this, LiveIntroduceActivity.class);
                    startActivity(intent);
                }
            }

            @JavascriptInterface
            public void toast(String body) {
                Toast(body);
            }

            @JavascriptInterface
            public void openWebView(String url) {
                // Links from the page are ignored while the comment input panel is open. Otherwise
                // the JSON's url opens in WebviewForOutLinkActivity under the "h5url" extra.
                if (rl_addplsrk.getVisibility() != View.VISIBLE) {
                    Gson gson = new Gson();
                    URLbody ub = gson.fromJson(url, URLbody.class);
                    Intent intent = new Intent();
                    intent.putExtra("h5url", ub.getUrl());
                    intent.setClass(LiveIntroduceActivity.this, WebviewForOutLinkActivity.class);
                    startActivity(intent);
                }
            }

            @JavascriptInterface
            public void showPartialWebView(String url) {
                Gson gson = new Gson();
                URLbody ub = gson.fromJson(url, URLbody.class);
                Intent intent = new Intent();

                intent.setClass(LiveIntroduceActivity.this, DiaoWebViewActivity.class);
                intent.putExtra("durl", ub.getUrl());
                startActivity(intent);
            }

            @JavascriptInterface
            public String version() {
                PackageManager manager = getPackageManager();
                String version = "";
                try {
                    PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                    version = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    version = MyApplication.verison;
                    e.printStackTrace();
                }

                return version;
            }

            @JavascriptInterface
            public String userId() {
                String uid = getMyShareperance().getString("userid", "");
                Out.out("uid---" + uid);
                return uid;
            }

            @JavascriptInterface
            public void imgPreview(String arr) {
                Gson gson = new Gson();
                Wzimgs wz = gson.fromJson(arr, Wzimgs.class);
                String[] items = wz.getImgs();
                int index = Integer.parseInt(wz.getCurIndex());
                Intent intent = new Intent(LiveIntroduceActivity.this, ImagePagerActivity.class);
                intent.putExtra("image_urls", items);
                intent.putExtra("image_index", index);
                startActivity(intent);
            }

            @JavascriptInterface
            public void share(String arr) {
                Out.out("分享H5111");

                Gson gson = new Gson();
                ShareBody sb = gson.fromJson(arr, ShareBody.class);

                shareContent = sb.getDesc();
                shareIcon = sb.getImgURL();
                sharetitle = sb.getTitle();
                shareurl = sb.getLink();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        doShare();
                    }
                });

            }

            @JavascriptInterface
            public void closeCurWindow() {
                Out.out("coloseCurWindow---");
                finish();
            }

        }, "zmNative");

        tx_qbplnum = (TextView) this.getView(R.id.tx_qbplnum);
        im_xc = (ImageView) findViewById(R.id.im_xc);
        im_xj = (ImageView) findViewById(R.id.im_xj);

        im_xc.setOnClickListener(this);
        im_xj.setOnClickListener(this);


        rlService = (RelativeLayout) this.getView(R.id.rsvc);
        rl_ljzf = (RelativeLayout) this.getViewWithClick(R.id.rl_ljzf);
        rl_bddh = (RelativeLayout) this.getViewWithClick(R.id.rl_bddh);

        rl_loding = (RelativeLayout) this.getView(R.id.rl_loding);
        im_plctup = (ImageView) findViewById(R.id.im_pctp);
        ptr = (PullToRefreshListView) this.getView(R.id.lv_orderlist);
        // Mode BOTH enables both gestures. Pull-down restarts at page 1 with data cleared, so
        // bindMoreComment takes the response as a fresh list. Pull-up increments page; for example
        // page 2 requests offset 11.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        ptr.setDividerDrawable(null);
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                page = 1;
                data.clear();
                getComment2();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                page++;
                getComment2();
            }
        });
        handler = new Handler();
        // rl_nodata belongs to the full-comment overlay and rl_nodata2 to the preview area;
        // getKcCommentList toggles rl_nodata2.
        rl_nodata = (RelativeLayout) this.getView(R.id.rl_nodata);
        rl_nodata2 = (RelativeLayout) this.getView(R.id.rl_nodata2);


        rl_plkbqy = (RelativeLayout) this.getViewWithClick(R.id.rl_plkbqy);

        rl_cancle = (RelativeLayout) this.getViewWithClick(R.id.rl_cancle);

        rl_share = (RelativeLayout) this.getViewWithClick(R.id.rl_share);
        rl_qq = (RelativeLayout) this.getViewWithClick(R.id.rl_qq);
        rl_wx = (RelativeLayout) this.getViewWithClick(R.id.rl_wx);
        rl_pyq = (RelativeLayout) this.getViewWithClick(R.id.rl_pyq);
        im_close = (ImageView) this.getViewWithClick(R.id.im_gbxxmpl);
        im_share = (ImageView) this.getViewWithClick(R.id.im_share);

        rl_morepl = (RelativeLayout) this.getView(R.id.rl_morepl);

        rl_addpl = (RelativeLayout) this.getViewWithClick(R.id.rl_tjzxplvvv);
        rl_addpl2 = (RelativeLayout) this.getViewWithClick(R.id.rl_tjzxplvvv2);

        rl_addplsrk = (RelativeLayout) this.getView(R.id.rl_tjpl);

        rl_qbqy = (RelativeLayout) this.getViewWithClick(R.id.r_kbqy);
        edit_pl = (EditText) this.getView(R.id.ed_plnr);
        rl_fb = (RelativeLayout) this.getViewWithClick(R.id.rl_qxpl);
        tx_isbuy = (TextView) this.getView(R.id.tx_isbuy);
        // rl_fb posts the comment and rl_qxfb cancels it; onClick handles each.
        rl_qxfb = (RelativeLayout) this.getViewWithClick(R.id.rl_comitpl);

        cb_anonymity = (CheckBox) this.getView(R.id.cb_anonymity);
        tx_plnum = (TextView) this.getViewWithClick(R.id.tx_vplnum);
        ll_qstvpl = (LinearLayout) this.getView(R.id.ll_qstvpl);


    }

    @Override
    protected void loadData() {

        // Without a stored userid the screen only opens LoginActivity. Nothing else loads until
        // onActivityResult sees result code 44 and reruns onCreate.
        SharedPreferences sp = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String userid = sp.getString("userid", "");
        if (Utils.isNull(userid)) {
            Intent intent = new Intent();
            intent.setClass(LiveIntroduceActivity.this, LoginActivity.class);
            startActivityForResult(intent, 44);
        } else {
            // From here on every request needs liveid, so it is read before any request is sent.
            liveid = this.getIntent().getStringExtra("liveid");
            getBaseInfo2(liveid);
            zfjglid = liveid;
            // The H5 introduction page is built from URLS.HEAD_H5 plus a fixed path with liveid as
            // the id query parameter.
            webView.loadUrl(URLS.HEAD_H5 + "static/html/courses/v6/liveinfo-android.html?id=" + liveid);
            // These requests are enqueued together and their responses may arrive in any order.
            // Each callback updates only its own part of the state, and the chains between them
            // run inside those callbacks.
            getLivestatue();
            getLiveqx();
            getShare();
            getKcCommentList();

        }
    }

    /**
     * Decides, on a button tap or after certain results, whether the user enters the live, pays,
     * or authenticates first, based on selected, payType and the code array in the permission
     * response.
     */
    private void getLiveqx2() {
        SharedPreferences sp = this.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String uid = BaseActivity.context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE)
                .getString("userid", "");
        String rid = sp.getString("rqd", "");
        String tkin = sp.getString("access", "");
        // Each request method builds credentials the same way. Request-ID and accessToken come
        // from the stored "rqd" and "access" values; when the stored access token is empty, both
        // switch to MyApplication.rid and MyApplication.token.
        if (Utils.isNull(tkin)) {
            rid = MyApplication.rid;
            tkin = MyApplication.token;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("courseId", liveid);
        builder.add("userId", uid);
        RequestBody body = builder.build();
        Request request = new Request.Builder().url(URLS.GET_LIVE_ISPAY).addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .addHeader("userId", uid).addHeader("Request-ID", rid).addHeader("accessToken", tkin).post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
            }

            @Override
            public void onResponse(Call arg0, final Response response) throws IOException {
                try {
                    // The body is read once on the OkHttp thread; only the resulting string
                    // crosses into the main-thread Runnable.
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LiveQxinfo tk = (new Gson()).fromJson(body, LiveQxinfo.class);
                            if (tk.getStatus().equals(MyApplication.OKCODE) || tk.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                Out.out("直播走这里0000aaa");
                                String payType = tk.getData().getPayType();
                                // selected "true" means the user already has the course, so it
                                // goes straight to getLiveData.
                                if (tk.getData().getSelected().equals("true")) {
                                    Out.out("直播走这里0000bbb");
                                    getLiveData();
                                    Out.out("xxxxxxxxxxxxxxxx1111111111");
                                } else {
                                    Out.out("直播走这里aaaaa");
                                    // payType "0" takes the free path. Unless the first code is
                                    // NEED_USER_AUTH, getWxorder creates the order and then calls
                                    // getLiveData. A missing code array throws and also leads to
                                    // getWxorder.
                                    if (payType.equals("0")) {
                                        tx_isbuy.setText("加入学习");
                                        try {
                                            paycode = tk.getData().getCode()[0];

                                            if ("NEED_USER_AUTH".equals(paycode)) {
                                                showRzDialog();
                                            } else {
                                                getWxorder(liveid);
                                            }
                                        } catch (Exception ex) {
                                            getWxorder(liveid);
                                        }
                                    } else {
                                        try {
                                            paycode = tk.getData().getCode()[0];
                                            boolean flag = false;
                                            // A paid course whose first code is NEED_PAY_COURSE
                                            // checks the whole array for NEED_USER_AUTH. For
                                            // example, ["NEED_PAY_COURSE","NEED_USER_AUTH"] shows
                                            // only the authentication dialog, while
                                            // ["NEED_PAY_COURSE"] opens PaySelectActivity with
                                            // request code 80.
                                            if ("NEED_PAY_COURSE".equals(paycode)) {
                                                try {
                                                    for (int i = 0; i < tk.getData().getCode().length; i++) {
                                                        if (tk.getData().getCode()[i].equals("NEED_USER_AUTH")) {
                                                            showRzDialog();
                                                            flag = true;
                                                        }
                                                    }
                                                } catch (Exception ex) {
                                                    // a failed check still leads to the payment page
                                                    flag = false;
                                                }
                                                if (!flag) {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("liveid", liveid);
                                                    intent.putExtra("vtype", 1);
                                                    intent.setClass(LiveIntroduceActivity.this, PaySelectActivity.class);
                                                    startActivityForResult(intent, 80);
                                                }

                                            } else {
                                                // Paid but not marked NEED_PAY_COURSE:
                                                // NEED_USER_AUTH shows the dialog, and any other
                                                // first code, or a missing array (the catch below),
                                                // enters via getLiveData.
                                                if ("NEED_USER_AUTH".equals(paycode)) {
                                                    showRzDialog();
                                                } else {
                                                    Out.out("xxxxxxxxxxxxxxxx2222222222222222");
                                                    getLiveData();
                                                }
                                            }
                                        } catch (Exception ex) {
                                            Out.out("报错啊0000");
                                            getLiveData();
                                        }
                                    }
                                }
                            } else {
                                Toast(tk.getMessage());
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });
    }

    /**
     * Asks GET_LIVE_URL for the live's current state and opens the matching screen. It uses the
     * same credential pattern as the other requests.
     */
    private void getLiveData() {
        SharedPreferences sp = this.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String uid = sp.getString("userid", "");
        String ruid = BaseActivity.context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE)
                .getString("userid", "");
        String rid = sp.getString("rqd", "");
        String tkin = sp.getString("access", "");
        if (Utils.isNull(tkin)) {
            rid = MyApplication.rid;
            tkin = MyApplication.token;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("courseId", liveid);
        builder.add("userId", uid);
        RequestBody body = builder.build();
        Request request = new Request.Builder().url(URLS.GET_LIVE_URL).addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .addHeader("userId", ruid).addHeader("Request-ID", rid).addHeader("accessToken", tkin).post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
            }

            @Override
            public void onResponse(Call arg0, final Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LiveUrlInfo tk = new Gson().fromJson(body, LiveUrlInfo.class);
                            if (tk.getStatus().equals(MyApplication.OKCODE) || tk.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                String statue = tk.getData().getState();
//                                直播未开始：Upcoming(进入页面自动 直播启动页)
//                                直播中：Living（进入页面自动 直播启动页）
//                                直播结束：Rewind（弹出窗口）
//                                无直播的情况：OffLine（弹出 h5页面）
                                if (statue.equals("Upcoming")) {
                                    // Each state branch returns early once flagyjtz is 1, so
                                    // repeated responses open at most one player screen.
                                    if (flagyjtz == 1) {
                                        return;
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("liveid", liveid);
                                        intent.setClass(LiveIntroduceActivity.this, LivePlayActvity.class);
                                        startActivity(intent);
                                        flagyjtz = 1;
                                        Out.out("启动Upcoming");
                                        // When flagtg is 1, this screen finishes right after
                                        // launching the player, so it does not stay in the back
                                        // stack.
                                        if (flagtg == 1) {
                                            finish();
                                        }
                                    }
                                } else if (statue.equals("Living")) {
                                    if (flagyjtz == 1) {
                                        return;
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("liveid", liveid);
                                        intent.setClass(LiveIntroduceActivity.this, LivePlayActvity.class);
                                        startActivity(intent);
                                        Out.out("启动Living");
                                        flagyjtz = 1;
                                        if (flagtg == 1) {
                                            finish();
                                        }

                                    }
                                } else if (statue.equals("End")) {
                                    if (flagyjtz == 1) {
                                        return;
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("liveid", liveid);
                                        intent.setClass(LiveIntroduceActivity.this, LivePlayActvity.class);
                                        startActivity(intent);
                                        flagyjtz = 1;
                                        Out.out("启动End");
                                        if (flagtg == 1) {
                                            finish();
                                        }
                                    }
                                } else if (statue.equals("Rewind")) {
                                    if (flagyjtz == 1) {
                                        return;
                                    } else {
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        // The whole state payload is passed to RemindActivity as
                                        // the serializable "livevedio" extra, with request code
                                        // 223.
                                        bundle.putSerializable("livevedio", tk.getData());
                                        intent.putExtras(bundle);
                                        intent.setClass(LiveIntroduceActivity.this, RemindActivity.class);
                                        startActivityForResult(intent, 223);
                                        flagyjtz = 1;
                                        if (flagtg == 1) {
                                            finish();
                                        }
                                        Out.out("启动Rewind");

                                    }
                                } else if (statue.equals("OffLine")) {
                                    if (flagyjtz == 1) {
                                        return;
                                    } else {
                                        // OffLine defers to getLivestatue, which picks between the
                                        // VOD player, the offline H5 page and the trial lookup.
                                        getLivestatue();
                                    }

                                }
                            } else {
                                Toast(tk.getMessage());
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Trial variant of getLiveData, used only from the rl_gotry button. Its launch branches skip
     * the flagyjtz guard, so every tap opens the player again, and each one carries flagsktime as
     * "zbsktime".
     */
    private void getLiveDataSk() {
        SharedPreferences sp = this.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String uid = sp.getString("userid", "");
        String ruid = BaseActivity.context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE)
                .getString("userid", "");
        String rid = sp.getString("rqd", "");
        String tkin = sp.getString("access", "");
        if (Utils.isNull(tkin)) {
            rid = MyApplication.rid;
            tkin = MyApplication.token;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("courseId", liveid);
        builder.add("userId", uid);
        RequestBody body = builder.build();
        Request request = new Request.Builder().url(URLS.GET_LIVE_URL).addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .addHeader("userId", ruid).addHeader("Request-ID", rid).addHeader("accessToken", tkin).post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
            }

            @Override
            public void onResponse(Call arg0, final Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LiveUrlInfo tk = new Gson().fromJson(body, LiveUrlInfo.class);
                            if (tk.getStatus().equals(MyApplication.OKCODE) || tk.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                String statue = tk.getData().getState();
//                                直播未开始：Upcoming(进入页面自动 直播启动页)
//                                直播中：Living（进入页面自动 直播启动页）
//                                直播结束：Rewind（弹出窗口）
//                                无直播的情况：OffLine（弹出 h5页面）
                                if (statue.equals("Upcoming")) {

                                    Intent intent = new Intent();
                                    intent.putExtra("liveid", liveid);
                                    intent.putExtra("zbsktime", flagsktime);
                                    Out.out("zbsktime---" + flagsktime);
                                    intent.setClass(LiveIntroduceActivity.this, LivePlayActvity.class);
                                    startActivityForResult(intent, 223);


                                } else if (statue.equals("Living")) {

                                    Intent intent = new Intent();
                                    intent.putExtra("liveid", liveid);
                                    intent.putExtra("zbsktime", flagsktime);
                                    Out.out("zbsktime---" + flagsktime);
                                    intent.setClass(LiveIntroduceActivity.this, LivePlayActvity.class);
                                    startActivityForResult(intent, 223);

                                } else if (statue.equals("End")) {

                                    Intent intent = new Intent();
                                    intent.putExtra("liveid", liveid);
                                    intent.putExtra("zbsktime", flagsktime);
                                    Out.out("zbsktime---" + flagsktime);
                                    intent.setClass(LiveIntroduceActivity.this, LivePlayActvity.class);
                                    startActivityForResult(intent, 223);

                                } else if (statue.equals("Rewind")) {

                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("livevedio", tk.getData());
                                    intent.putExtras(bundle);
                                    // The extra is added only while flagsktime is still positive
                                    // when this response is handled.
                                    if (flagsktime > 0) {
                                        intent.putExtra("zbsktime", flagsktime);
                                    }
                                    intent.setClass(LiveIntroduceActivity.this, RemindActivity.class);
                                    startActivityForResult(intent, 223);


                                } else if (statue.equals("OffLine")) {
                                    if (flagyjtz == 1) {
                                        return;
                                    } else {
                                        getLivestatue();
                                    }

                                }
                            } else {
                                Toast(tk.getMessage());
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * Two-button dialog: "later" only dismisses, while the positive button dismisses and starts
     * doGetRenz to pick the authentication step.
     */
    private void showRzDialog() {
        final MyDialogUpDate dialog = new MyDialogUpDate(LiveIntroduceActivity.this);
        dialog.setTitle("认证星禾好医生");
        dialog.setNegativeButton("稍后认证", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContent("为了更好的服务您，请去认证.");
        dialog.setPositiveButton("去认证", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                doGetRenz();
            }
        });
        dialog.show();

    }

    /**
     * Asks GET_LIVE_ISPAY2 how the course is delivered and reroutes: "VOD" replaces this screen
     * with PlayNewActivity, "OFFLINE" replaces it with the offline H5 page, and anything else
     * fetches trial data through getLivesk.
     */
    private void getLivestatue() {
        SharedPreferences sp = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String uid = sp.getString("userid", "");
        String ruid = BaseActivity.context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE)
                .getString("userid", "");
        String rid = sp.getString("rqd", "");
        String tkin = sp.getString("access", "");
        if (Utils.isNull(tkin)) {
            rid = MyApplication.rid;
            tkin = MyApplication.token;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("courseId", liveid);
        builder.add("userId", uid);
        RequestBody body = builder.build();
        Request request = new Request.Builder().url(URLS.GET_LIVE_ISPAY2).addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .addHeader("userId", ruid).addHeader("Request-ID", rid).addHeader("accessToken", tkin).post(body).build();
        // Replaces the shared client field; requests sent afterwards by the other methods use this
        // new instance.
        okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
            }

            @Override
            public void onResponse(Call arg0, final Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LiveStatueInfo tk = new Gson().fromJson(body, LiveStatueInfo.class);
                            if (tk.getStatus().equals(MyApplication.OKCODE) || tk.getStatus().equals(MyApplication.UPDATE_NOMUST)) {

                                if (tk.getData().getCourseDirect().equals("VOD")) {
                                    VedioListSigle singlevedio = new VedioListSigle();
                                    singlevedio.setId(tk.getData().getCourseId());
                                    singlevedio.setShowType("vod");
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("vedio", singlevedio);
                                    intent.putExtras(bundle);
                                    intent.setClass(LiveIntroduceActivity.this, PlayNewActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (tk.getData().getCourseDirect().equals("OFFLINE")) {
                                    String url = URLS.HEAD_H5 + "static/html/courses/v2/liveoff.html?id=" + liveid;
                                    Intent intent = new Intent();
                                    intent.putExtra("h5url", url);
                                    intent.setClass(LiveIntroduceActivity.this, WebviewForOutLinkActivity.class);
                                    startActivity(intent);
                                    // flagyjtz is set so that a later getLiveData response does
                                    // not also launch a player while this screen finishes.
                                    flagyjtz = 1;
                                    finish();
                                } else {

                                    getLivesk();
                                }
                            } else {
                                Toast(tk.getMessage());
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up the user's authentication record and opens the matching step screen. Here the local
     * uid holds the stored "rqd" value and is sent as Request-ID, while doctorId is the user id.
     */
    private void doGetRenz() {
        String doctorId = getMyShareperance().getString("userid", "");
        String url = URLS.GET_Rz2;
        SharedPreferences sp = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String uid = sp.getString("rqd", "");
        String tkin = sp.getString("access", "");
        if (Utils.isNull(tkin)) {
            uid = MyApplication.rid;
            tkin = MyApplication.token;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("doctorId", doctorId);
        RequestBody body = builder.build();
        Request request = new Request.Builder().url(url).addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .addHeader("userId", doctorId).addHeader("Request-ID", uid).addHeader("accessToken", tkin).post(body)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            IswzInfo json = new Gson().fromJson(body, IswzInfo.class);
                            if (json.getStatus().equals(MyApplication.OKCODE) || json.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                try {
                                    // Any isIntegral other than "false", including null, opens
                                    // step 2 with the auth state and failure cause (request code
                                    // 78). Exactly "false" opens step 1 with request code 12. A
                                    // missing doctorInfo throws and is only printed.
                                    if (!"false".equals(json.getData().getIsIntegral())) {
                                        Intent intent = new Intent();
                                        intent.putExtra("iser", json.getData().getDoctorInfo().getAuth());
                                        intent.putExtra("ermsg", json.getData().getDoctorInfo().getFailCause());
                                        intent.setClass(LiveIntroduceActivity.this, DoctorAuthenticateActivityStep2.class);
                                        startActivityForResult(intent, 78);
                                    } else {
                                        JumpActAsResult(LiveIntroduceActivity.this, DoctorAuthenStep1Activity.class, 12);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                Toast(json.getMessage());
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取直播试看权限
     */

    private void getLivesk() {
        // The response data is a numeric string that becomes flagsktime. For example, "300" sets
        // 300, which enables rl_gotry and is later sent as "zbsktime".
        SharedPreferences sp = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String uid = getMyShareperance().getString("userid", "");
        String rid = sp.getString("rqd", "");
        String tkin = sp.getString("access", "");
        if (Utils.isNull(tkin)) {
            rid = MyApplication.rid;
            tkin = MyApplication.token;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("courseId", liveid);
        RequestBody body = builder.build();
        Request request = new Request.Builder().url(URLS.GET_LIVE_ISTRY).addHeader("UserClient-Version", MyApplication.verison).addHeader("app-type", "0")
                .addHeader("userId", uid).addHeader("Request-ID", rid).addHeader("accessToken", tkin).post(body).build();

        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
            }

            @Override
            public void onResponse(Call arg0, final Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            BaseDataInfo tk = new Gson().fromJson(body, BaseDataInfo.class);
                            if (tk.getStatus().equals(MyApplication.OKCODE) || tk.getStatus().equals(MyApplication.UPDATE_NOMUST)) {

                                String data = tk.getData();
                                flagsktime = Integer.parseInt(data);
                            } else {
                                Toast(tk.getMessage());
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取直播权限
     */

    private void getLiveqx() {
        // First permission check after loading. It sets the buy button label and hides the loading
        // overlay, or, when the user may enter directly, sets flagtg and starts getLiveqx2.
        SharedPreferences sp = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String uid = sp.getString("userid", "");
        String rid = sp.getString("rqd", "");
        String tkin = sp.getString("access", "");
        if (Utils.isNull(tkin)) {
            rid = MyApplication.rid;
            tkin = MyApplication.token;
        }

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userId", uid);
        builder.add("courseId", liveid);
        RequestBody body = builder.build();

        Request request = new Request.Builder().url(URLS.GET_LIVE_ISPAY)
                .addHeader("UserClient-Version", MyApplication.verison).addHeader("app-type", "0")
                .addHeader("userId", uid).addHeader("Request-ID", rid).addHeader("accessToken", tkin).post(body).build();

        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        rl_loding.setVisibility(View.GONE);
                        Toast("当前网络有问题，请稍后再试~");
                    }
                });
            }

            @Override
            public void onResponse(Call arg0, final Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LiveQxinfo tk = new Gson().fromJson(body, LiveQxinfo.class);
                            if (tk.getStatus().equals(MyApplication.OKCODE) || tk.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                Out.out("权限申请：" + new Gson().toJson(tk));
                                // payType "0" only changes the label here; entering the free
                                // course waits for the user to tap rl_ljzf.
                                if (tk.getData().getPayType().equals("0")) {
                                    tx_isbuy.setText("加入学习");
                                } else {
                                    try {
                                        paycode = tk.getData().getCode()[0];

                                        // An empty first code on a paid course means no purchase
                                        // is needed, so the user is sent in at once. flagtg is set
                                        // before getLiveqx2's response can run, because that
                                        // response is posted to the same main thread after this
                                        // Runnable returns.
                                        if (Utils.isNull(paycode)) {
                                            tx_isbuy.setText("进入学习");
                                            getLiveqx2();
                                            flagtg = 1;

                                        }
                                        // NEED_PAY_COURSE leaves the user on this screen with the
                                        // buy label and the loading overlay hidden.
                                        if (paycode.equals("NEED_PAY_COURSE")) {
                                            tx_isbuy.setText("立即购买");
                                            rl_loding.setVisibility(View.GONE);
                                            Out.out("消失2222222");
                                        }
                                    } catch (Exception ex) {
                                        getLiveqx2();
                                        flagtg = 1;
                                        tx_isbuy.setText("进入学习");
                                    }
                                }

                                // This check runs regardless of the payType outcome: an already
                                // selected course goes straight in, and otherwise the loading
                                // overlay is removed.
                                if (tk.getData().getSelected().equals("true")) {
                                    tx_isbuy.setText("进入学习");
                                    getLiveqx2();
                                    flagtg = 1;
                                } else {
                                    rl_loding.setVisibility(View.GONE);
                                    Out.out("消失11111111");
                                }
                            } else {
                                Toast(tk.getMessage());
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * 增加图片
     */
    private static final int IMAGE_FROM_CAMERA = 521;
    /**
     * Request codes matched by requestCode in onActivityResult; the camera uses IMAGE_FROM_CAMERA
     * (521) and the gallery 522.
     */
    private static final int IMAGE_FROM_ALBUM = 522;
    private static final int IMAGE_TAILOR = 523;

    /**
     * Opens the system picker for images. The chosen content Uri comes back in onActivityResult
     * and is stored in uri.
     */
    protected void getFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");//相片类型
        startActivityForResult(intent, IMAGE_FROM_ALBUM);
    }

    /**
     * Shared between both sources: the FileProvider Uri for the camera, or the picked Uri for the
     * gallery. startPhotoZoom(0) queries it.
     */
    private Uri uri;
    private String cameraPath;

    protected void getFromCamera() {
        // Utils.getImgRootPath returning null means storage is unavailable, and only a toast is
        // shown.
        String filePath = Utils.getImgRootPath();
        if (filePath != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File fl = new File(filePath + "/" + System.currentTimeMillis() + ".jpg");
            // The FileProvider authority "com.jalnerio.zhengma" must match the provider declared
            // for the app, or getUriForFile throws. cameraPath keeps the real path for decoding
            // after the camera writes to EXTRA_OUTPUT.
            uri = FileProvider.getUriForFile(this, "com.jalnerio.zhengma", fl);
            cameraPath = fl.getAbsolutePath();

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, IMAGE_FROM_CAMERA);
        } else {
            Out.Toast(this, "存储卡不可用");
        }
    }

    private static final String PHONEPATH = "/phone";
    private Uri cutUri;


    /**
     * flag 1 decodes the camera file from cameraPath. Any other value resolves the picked Uri's
     * MediaStore DATA column to a file path first. The bitmap is then shown as a preview and
     * handed to saveUpdateImage.
     */
    public void startPhotoZoom(int flag) {
        Bitmap bm = null;
        if (flag == 1) {
            bm = GetBitmapUsingOptions.execute(cameraPath);
        } else {
            ContentResolver resolver = getContentResolver();
            Cursor ss = resolver.query(uri, null, null, null, null);
            ss.moveToFirst();
            bm = GetBitmapUsingOptions.execute(ss.getString(ss.getColumnIndex(MediaStore.Images.Media.DATA)));
            ss.close();
        }
        im_plctup.setVisibility(View.VISIBLE);
        im_plctup.setImageBitmap(bm);
        im_plctup.setOnClickListener(this);
        saveUpdateImage(bm);
    }

    private void saveUpdateImage(Bitmap bm) {
        // Utils.comp returns the compressed bytes, which are written to <image
        // root>/phone/<current millis>.jpg; the directory is created on first use.
        ByteArrayOutputStream baos = Utils.comp(bm);
        String filePath = Utils.getImgRootPath();
        if (filePath != null) {
            File dirPath = new File(filePath + PHONEPATH);
            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }
            File imageFile = new File(dirPath + "/" + new Date().getTime() + ".jpg");
            try {
                FileOutputStream fos = new FileOutputStream(imageFile);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The saved file becomes the attachment that doComment sends with the next comment.
            commentfile = imageFile;
        } else {
            Out.Toast(LiveIntroduceActivity.this, "存储卡不可用");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Out.out("resutlcode---" + resultCode);
        // These app flows are matched on resultCode, not requestCode. 222 rechecks permission, 44
        // (after login) and 81 rerun onCreate, and 82 closes this screen.
        if (resultCode == 222) {
            getLiveqx2();
        }
        if (resultCode == 44) {
            this.onCreate(null);
        }
        // 0 is RESULT_CANCELED. A reload happens only when MyApplication.wxzfsucess is 1, and the
        // flag is reset so that a later cancel does not reload again.
        if (resultCode == 0) {
            if (MyApplication.wxzfsucess == 1) {
                this.onCreate(null);
                MyApplication.wxzfsucess = 0;
                Out.out("8888888888888888888重新刷新88888888888888");
            }
        }
        if (resultCode == 81) {
            this.onCreate(null);
            Out.out("8888888888888888888重新刷新88888888888888");
        }
        if (resultCode == 82) {
            this.finish();
        }
        // 响应返回结果
        if (resultCode == RESULT_OK) { // 判断是否成功
            // Image results arrive with RESULT_OK, so only these branches use requestCode to tell
            // gallery and camera apart.
            switch (requestCode) {
                // 相册
                case IMAGE_FROM_ALBUM:
                    // 转URI
                    uri = data.getData();
                    // A failure while resolving the picked Uri, such as a missing DATA column, is
                    // swallowed, so no preview is shown.
                    try {
                        startPhotoZoom(0);
                    } catch (Exception ex) {
                    }
                    break;
                // 相机
                case IMAGE_FROM_CAMERA:
                    startPhotoZoom(1);
                    break;
                default:
                    break;
            }
        }

    }

    private void doComment() {
        // The input panel is hidden before the upload starts, so the text and pid stay in place
        // until the response arrives.
        rl_addplsrk.setVisibility(View.GONE);
        SharedPreferences sp = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String uid = sp.getString("userid", "");
        String url = URLS.DO_COLLECTINFOMATION;
        Map<String, String> map = new HashMap<>();
        map.put("courseId", liveid);
        map.put("userId", uid);
        String content = edit_pl.getText().toString().trim();
        Out.out("pid====" + pid);
        // A non-empty pid turns the post into a reply to that comment.
        if (!Utils.isNull(pid)) {
            map.put("pid", pid);
        }
        map.put("content", edit_pl.getText().toString().trim());
        // anonymous is sent as the text "true" or "false" from the checkbox.
        map.put("anonymous", String.valueOf(cb_anonymity.isChecked()));
        postFile(URLS.DO_ADDCOMMENT_VEDIO, map, commentfile, new Callback() {

            @Override
            public void onFailure(Call call, IOException ex) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Isrs isr = (new Gson()).fromJson(body, Isrs.class);
                            if (isr.getStatus().equals(MyApplication.OKCODE) || isr.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                Out.Toast(LiveIntroduceActivity.this, "评论成功");
                                // After a successful post, the reply target, the attachment, the
                                // preview image and the input are reset so the next comment starts
                                // clean.
                                pid = "";
                                commentfile = null;
                                im_plctup.setVisibility(View.GONE);
                                edit_pl.clearFocus();
                                edit_pl.setText("");
                                try {
                                    adapter.CleanList();
                                } catch (Exception ex) {
                                }
                                try {
                                    ll_qstvpl.removeAllViews();
                                } catch (Exception ex) {
                                }
                                // Reloads the full list from page 1 and rebuilds the three-item
                                // preview so that the new comment shows up in both.
                                page=1;
                                getComment2();
                                try {
                                    ll_qstvpl.removeAllViews();
                                } catch (Exception ex) {

                                }
                                getKcCommentList();

                            } else {
                                Out.Toast(LiveIntroduceActivity.this, isr.getMessage());
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * 获取课程评论列表
     */

    private void getKcCommentList() {

        // Fetches one page of comments for the preview area; with page 1 and rows "10" it requests
        // offset 1, limit 10. Its request and response shapes are the same as getComment2's.
        String url = URLS.GET_COMMENT_VEDIO;

        // The userId header comes from BaseActivity.context's prefs, while rid and access come
        // from MyApplication.sp, with the usual fallback to MyApplication's values.
        String uid = BaseActivity.context.getSharedPreferences(MyApplication.LOGIN_INFO, context.MODE_PRIVATE)
                .getString("userid", "");
        SharedPreferences sp = MyApplication.sp;
        String rid = sp.getString("rqd", "");
        String access = sp.getString("access", "");
        if (Utils.isNull(access)) {
            rid = MyApplication.rid;
            access = MyApplication.token;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("offset", "" + ((page - 1) * 10 + 1));
        builder.add("limit", rows);
        builder.add("courseId", liveid);
        builder.add("doctorId", getMyShareperance().getString("userid", ""));
        RequestBody body = builder.build();

        Request request = new Request.Builder().url(url).addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .addHeader("userId", uid).addHeader("Request-ID", rid).addHeader("accessToken", access).post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException ex) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            VeidoCommentListInfo info = (new Gson())
                                    .fromJson(body, VeidoCommentListInfo.class);
                            if (info.getStatus().equals(MyApplication.OKCODE) || info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                rl_nodata2 = (RelativeLayout) getView(R.id.rl_nodata2);
                                try {
                                    // A non-empty list is kept in kcpldata, the total is shown on
                                    // tx_plnum and bindData draws at most three items. An empty
                                    // list, or a missing data path (caught below), shows the
                                    // rl_nodata2 empty view.
                                    if (info.getData().getData().size() > 0) {
                                        Out.out("xxxx---zjc--"+info.getData().getData().size());
                                        kcpldata = info;
                                        tx_plnum.setText(info.getData().getTotal() + "条评论内容 >");
                                        bindData(info.getData().getData());
                                        rl_nodata2.setVisibility(View.GONE);
                                    } else {
                                        rl_nodata2.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception ex) {
                                    rl_nodata2.setVisibility(View.VISIBLE);
                                    ex.printStackTrace();

                                }

                            } else {
                                Out.Toast(LiveIntroduceActivity.this, info.getMessage());
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Hides the share panel and plays the slide_out_to_bottom animation on it.
     */
    private void cancleShare() {
        Animation slideUp = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_to_bottom);
        Animation slideDown = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_to_top);
        rl_share.setVisibility(View.GONE);
        rl_share.startAnimation(slideUp);
    }

    private void bindMoreComment(final List<VedioComment> mycmments) {
        // An empty page either shows a no-data toast when nothing is loaded, or just ends the
        // refresh indicator when earlier pages are already shown.
        if (mycmments.size() == 0) {
            if (data.size() == 0) {
                Out.Toast(this, "暂无数据");

            } else {
                ptr.onRefreshComplete();
                return;
            }
        } else {
            // When data is empty, the incoming list itself becomes data, so later pages are
            // appended to that same list object.
            if (data.size() == 0) {
                data = mycmments;
            } else {
                data.addAll(mycmments);
            }
            // The adapter is created once, with a hook into refreshListener; later pages only swap
            // its data through setmDatas.
            if (adapter == null) {
                adapter = new VedioCommentListAdapter(this, data,
                        R.layout.listitem_informationcomments, progressDialog);
                adapter.setRefreshListener(new VedioCommentListAdapter.refreshListener() {

                    @Override
                    public void onRefreshList() {
                        refreshListener();
                    }
                });
            } else {
                adapter.setmDatas(data);
            }
            // The adapter is attached only on page 1; later pages rely on it already being
            // attached.
            if (page == 1) {
                ptr.setAdapter(adapter);
            }


            ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                    if (rl_addplsrk.getVisibility() != View.VISIBLE) {
                        // List positions run one ahead of data indices, so position2 1 maps to
                        // data[0]. Tapping a row makes that comment the reply target and opens the
                        // input with a reply hint.
                        int position = position2 - 1;
                        String content = "回复" + data.get(position).getUserName();
                        pid = data.get(position).getId();
                        Out.out("点击的pid==" + pid);
                        rl_addplsrk.setVisibility(View.VISIBLE);
                        edit_pl.setFocusable(true);
                        edit_pl.setFocusableInTouchMode(true);
                        edit_pl.requestFocus();
                        InputMethodManager inputManager =
                                (InputMethodManager) edit_pl.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(edit_pl, InputMethodManager.SHOW_FORCED);
                        edit_pl.setText("");
                        edit_pl.setHint(content + ": ");
                        edit_pl.setSelection(edit_pl.getText().toString().trim().length());
                    }

                }
            });

            ptr.onRefreshComplete();
        }
    }

    /**
     * 获取课程评论列表
     */

    private void getComment2() {
        // Loads one page of the full comment list. Example: page 2 with rows "10" sends offset 11,
        // limit 10. The response goes to bindMoreComment.
        String url = URLS.GET_COMMENT_VEDIO;

        String uid = BaseActivity.context.getSharedPreferences(MyApplication.LOGIN_INFO, context.MODE_PRIVATE)
                .getString("userid", "");
        SharedPreferences sp = MyApplication.sp;
        String rid = sp.getString("rqd", "");
        String access = sp.getString("access", "");
        if (Utils.isNull(access)) {
            rid = MyApplication.rid;
            access = MyApplication.token;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("offset", "" + ((page - 1) * 10 + 1));
        builder.add("limit", rows);
        builder.add("courseId", liveid);
        builder.add("doctorId", getMyShareperance().getString("userid", ""));
        RequestBody body = builder.build();

        Request request = new Request.Builder().url(url).addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .addHeader("userId", uid).addHeader("Request-ID", rid).addHeader("accessToken", access).post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            VeidoCommentListInfo info = (new Gson())
                                    .fromJson(body, VeidoCommentListInfo.class);
                            if (info.getStatus().equals(MyApplication.OKCODE) || info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                try {
                                    // A non-empty page updates the total label and is appended. An
                                    // empty page only ends the refresh indicator, and a missing
                                    // data path shows the no-more-content toast.
                                    if (info.getData().getData().size() > 0) {
                                        tx_qbplnum.setText("全部评论" + info.getData().getTotal() + "条");
                                        bindMoreComment(info.getData().getData());
                                    } else {
                                        ptr.onRefreshComplete();
                                    }
                                } catch (Exception ex) {
                                    Toast("没有更多内容了~");
                                    ptr.onRefreshComplete();
                                }

                            } else {
                                Out.Toast(LiveIntroduceActivity.this, info.getMessage());
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the preview area from scratch: existing views are removed, then a VedioCommentsView
     * is added for each of the first three comments (i < 3).
     */
    protected void bindData(final List<VedioComment> list) {
        try {
            ll_qstvpl.removeAllViews();
        } catch (Exception ex) {

        }
        Out.out("mycmments_zjc_dsb---" + list.size());
        for (int i = 0; i < list.size(); i++) {
            Out.out("zjc----i---" + i);
            if (i < 3) {
                final VedioComment vc = list.get(i);
                final VedioCommentsView vv = new VedioCommentsView(this);
                try {
                    vv.setData(vc.getGmtTime(), vc.getUserName(), vc.getContent(),
                            vc.getUpVoteTotal() + "", vc.getHeadIcon(), "", vc.getVoted(), vc.getOfficial(), vc.getChildren());
                } catch (Exception ex) {
                    vv.setData(vc.getGmtTime(), vc.getUserName(), vc.getContent(),
                            vc.getUpVoteTotal() + "", vc.getHeadIcon(), "", vc.getVoted(), vc.getOfficial(), vc.getChildren());
                }
                // The like button passes the comment's current vote total and the count, overlay
                // and icon views, so dozan can update this row in place.
                vv.getR_dozan().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dozan(vc.getUpVoteTotal(), vc.getId(), vv.getTZum(), vv.getTZum2(),
                                vv.getI_zan());
                    }
                });
                // Tapping the content and tapping the reply control both make this comment the
                // reply target and open the input with a reply hint, but only while the input
                // panel is closed.
                vv.getLlContent().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rl_addplsrk.getVisibility() != View.VISIBLE) {
                            String content = "回复" + vc.getUserName();
                            pid = vc.getId();
                            rl_addplsrk.setVisibility(View.VISIBLE);
                            edit_pl.setText("");
                            edit_pl.setHint(content + ": ");
                            edit_pl.setFocusable(true);
                            edit_pl.setFocusableInTouchMode(true);
                            edit_pl.requestFocus();
                            InputMethodManager inputManager =
                                    (InputMethodManager) edit_pl.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(edit_pl, InputMethodManager.SHOW_FORCED);
                            edit_pl.setSelection(edit_pl.getText().toString().trim().length());
                        }
                    }
                });
                vv.getAdhf().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rl_addplsrk.getVisibility() != View.VISIBLE) {
                            String content = "回复" + vc.getUserName();
                            pid = vc.getId();
                            rl_addplsrk.setVisibility(View.VISIBLE);
                            edit_pl.setText("");
                            edit_pl.setHint(content + ": ");
                            edit_pl.setFocusable(true);
                            edit_pl.setFocusableInTouchMode(true);
                            edit_pl.requestFocus();
                            InputMethodManager inputManager =
                                    (InputMethodManager) edit_pl.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(edit_pl, InputMethodManager.SHOW_FORCED);
                            edit_pl.setSelection(edit_pl.getText().toString().trim().length());
                        }
                    }
                });
                ll_qstvpl.addView(vv);
                Out.out("addvvvvvvvvvvvvvvvvvvvv");
            }
        }
    }

    /**
     * 点赞
     */

    private void dozan(final int tzum, String id, final TextView tzum2, final TextView tzum3, final ImageView dizan) {

        // Sends a like for one comment. On success it shows the incremented count, disables the
        // button and briefly shows the overlay.
        String url = URLS.DO_ZAN_VEDIO;

        SharedPreferences sp = context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String uid = sp.getString("userid", "");
        String rid = sp.getString("rqd", "");
        String token = sp.getString("access", "");
        if (Utils.isNull(token)) {
            rid = MyApplication.rid;
            token = MyApplication.token;
        }

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userId", uid);
        builder.add("commentId", id);
        RequestBody body = builder.build();

        Request request = new Request.Builder().url(url).addHeader("UserClient-Version", MyApplication.verison).addHeader("app-type", "0")
                .addHeader("userId", uid).addHeader("Request-ID", rid).addHeader("accessToken", token).post(body).build();

        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
            }

            @Override
            public void onResponse(Call arg0, final Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Isrs tk = new Gson().fromJson(body, Isrs.class);
                            if (tk.getStatus().equals(MyApplication.OKCODE) || tk.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                // The server answers "true" when the like was recorded. The count
                                // shown is the bound total plus one, for example 7 becomes 8, and
                                // the overlay hides again after 1000 ms.
                                if (tk.getData().equals("true")) {
                                    dizan.setBackgroundResource(R.drawable.zan_full);
                                    dizan.setEnabled(false);
                                    int count = tzum + 1;
                                    tzum2.setText(count + "");

                                    tzum3.setVisibility(View.VISIBLE);
                                    animation = AnimationUtils.loadAnimation(LiveIntroduceActivity.this, R.anim.nn);
                                    tzum3.startAnimation(animation);

                                    JSONObject user = new JSONObject();
                                    try {
                                        user.put("用户姓名", MyApplication.getUser_2().getName());
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                    try {
                                        user.put("用户ID", MyApplication.getUser_2().getId());
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                    try {
                                        user.put("用户电话", MyApplication.getUser_2().getPhone());
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                    String uid = MyApplication.getUser_2().getId();
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("avatar", MyApplication.getUser_2().getHeadicon());
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                    try {
                                        object.put("name", MyApplication.getUser_2().getName());
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            tzum3.setVisibility(View.GONE);
                                        }
                                    }, 1000);
                                }
                            } else {
                                Out.Toast(BaseActivity.context, tk.getMessage());
                            }

                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores a listener of the refreshListener type defined below.
     */
    public void setRefreshListener(refreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    /**
     * Callback type with the single method onRefreshList.
     */
    public interface refreshListener {
        public void onRefreshList();
    }

    /**
     * Shows the share panel and plays the slide_out_to_top animation on it. Called by the share
     * icon and by the bridge's share call.
     */
    private void doShare() {
        Animation slideUp = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_to_bottom);
        Animation slideDown = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_to_top);
        rl_share.setVisibility(View.VISIBLE);
        rl_share.startAnimation(slideDown);

    }

    /**
     * 获取分享内容
     */

    private void getShare() {

        // Fetches the share text, image, title and link for this course, then starts a download of
        // the image as the WX thumbnail.
        SharedPreferences sp = context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String uid = sp.getString("userid", "");
        String rid = sp.getString("rqd", "");
        String token = sp.getString("access", "");
        if (Utils.isNull(token)) {
            rid = MyApplication.rid;
            token = MyApplication.token;
        }

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("courseId", liveid);
        RequestBody body = builder.build();

        Request request = new Request.Builder().url(URLS.GET_VEDIO_SHARE)
                .addHeader("UserClient-Version", MyApplication.verison).addHeader("app-type", "0")
                .addHeader("userId", uid).addHeader("Request-ID", rid).addHeader("accessToken", token).post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
            }

            @Override
            public void onResponse(Call arg0, final Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            VedioShareInfo tk = new Gson().fromJson(body, VedioShareInfo.class);
                            if (tk.getStatus().equals(MyApplication.OKCODE) || tk.getStatus().equals(MyApplication.UPDATE_NOMUST)) {

                                fxcont = tk.getData().getTipMsg();
                                fximg = tk.getData().getImgUrl();
                                fxtitle = tk.getData().getTitle();
                                fxurl = tk.getData().getLink();

                                // If getBaseInfo2 has already set price, the product track is
                                // posted to run after this Runnable; otherwise getBaseInfo2 only
                                // starts it when sharetitle is already set.
                                if (!TextUtils.isEmpty(price)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Out.out("直播绑定轨迹BBB");
                                            doBindGuiji();
                                        }
                                    });
                                }
                                // The thumbnail is downloaded on a plain thread because network
                                // I/O cannot run on the main thread. A missing or malformed URL
                                // ends the thread, and decodeStream yields null for data it cannot
                                // decode.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Out.out("开始转换");
                                        URL url = null;

                                        try {
                                            url = new URL(fximg);
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                        try {
                                            HttpURLConnection conn = (HttpURLConnection) url
                                                    .openConnection();
                                            conn.setDoInput(true);
                                            conn.connect();
                                            InputStream is = conn.getInputStream();
                                            fxbitmap = BitmapFactory.decodeStream(is);
                                            is.close();
                                            Out.out("转换bitmap成功咯A0a0");
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            Out.out("转换报错11");
                                        }
                                    }
                                }).start();

                            } else {
                                Toast(tk.getMessage());
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates an order for the course with payType "wx". Used on the free path of getLiveqx2; a
     * success status continues to getLiveData, and only the status and message of the response are
     * read.
     */
    private void getWxorder(String orid) {
        String url = URLS.CEAT_ORDER;
        SharedPreferences pref = context.getSharedPreferences(MyApplication.LOGIN_INFO, context.MODE_PRIVATE);
        String userid = pref.getString("userid", "");
        String rid = pref.getString("rqd", "");
        String token = pref.getString("access", "");
        if (Utils.isNull(token)) {
            rid = MyApplication.rid;
            token = MyApplication.token;
        }

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("courseId", orid);
        builder.add("payType", "wx");
        builder.add("userId", getMyShareperance().getString("userid", ""));
        RequestBody body = builder.build();

        Request request = new Request.Builder().url(url).addHeader("UserClient-Version", MyApplication.verison).addHeader("app-type", "0")
                .addHeader("userId", userid).addHeader("Request-ID", rid).addHeader("accessToken", token).post(body).build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AliPayInfo tk = new Gson().fromJson(body, AliPayInfo.class);
                            if (tk.getStatus().equals(MyApplication.OKCODE) || tk.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                getLiveData();
                            } else {
                                Out.Toast(LiveIntroduceActivity.this, tk.getMessage());
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * Sends a multipart form POST with the same credential headers as the other requests and hands
     * the raw callback to the caller, so the caller must post any view work to handler, as
     * doComment does.
     */
    public void postFile(String url, Map<String, String> param, File file, Callback responseCallBack) {
        String uid = BaseActivity.context.getSharedPreferences(MyApplication.LOGIN_INFO, context.MODE_PRIVATE)
                .getString("userid", "");
        SharedPreferences sp = MyApplication.sp;
        String rid = sp.getString("rqd", "");
        String access = sp.getString("access", "");
        if (Utils.isNull(access)) {
            rid = MyApplication.rid;
            access = MyApplication.token;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (file != null) {
            // MediaType.parse() 里面是上传的文件类型。
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            // 参数分别为， 请求key ，文件名称 ， RequestBody
            builder.addFormDataPart("picture", file.getName(), body);
        }
        if (param != null) {
            // Each parameter becomes a text part via String.valueOf, so a null value is sent as
            // the text "null".
            for (Map.Entry<String, String> entry : param.entrySet()) {
                String key = String.valueOf(entry.getKey());
                String value = String.valueOf(entry.getValue());
                Log.d("HttpUtils", "key==" + key + "value==" + value);
                builder.addFormDataPart(key, value);
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).addHeader("UserClient-Version", MyApplication.verison).addHeader("app-type", "0")
                .addHeader("userId", uid).addHeader("Request-ID", rid).addHeader("accessToken", access)
                .build();
        okHttpClient.newCall(request).enqueue(responseCallBack);
    }

    // 网络框架
    OkHttpClient okHttpClient;

    /**
     * Loads the course's base info only to extract the discounted price. The price is read from
     * data.discountPrice.couponDiscount.newPrice, and if any level of that path is missing, the
     * catch leaves price empty.
     */
    private void getBaseInfo2(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("courseId", id);
        map.put("userId", getMyShareperance().getString("userid", ""));
        OkUtils.PostOk(URLS.GET_LIVE_BASE, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    Out.out("直播支付詳情==" + body);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            VedioBaseinfo info = new Gson().fromJson(body, VedioBaseinfo.class);
                            if (info.getStatus().equals(MyApplication.OKCODE) || info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                try {
                                    String price2 = info.getData().getDiscountPrice().getCouponDiscount().getNewPrice();
                                    price = price2;
                                    // sharetitle is non-empty only after the page's bridge share
                                    // call, so the track runs here only when that call came first.
                                    if (!TextUtils.isEmpty(sharetitle)) {
                                        Out.out("直播绑定轨迹AAA");
                                        doBindGuiji();
                                    }
                                } catch (Exception ex) {
                                }
                            } else {
                                Toast(info.getMessage());
                            }
                        }
                    });
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Reports a product view through KSConfig.goodsTrack, using the page's share title, icon and
     * link and the parsed price. For example, "99.00" becomes 99.0f; both callers reach this only
     * with a non-empty price.
     */
    private void doBindGuiji() {
        String uid = getMyShareperance().getString("userid", "");
        KsEcv visitor = new KsEcv(uid, MyApplication.getUser_2().getName(), "", "", MyApplication.getUser_2().getGender() + "", MyApplication.getUser_2().getBirth(), MyApplication.getUser_2().getPhone(), MyApplication.getUser_2().getCityName());//当前访客相关信息
        Map<String, String> map = new HashMap<>();
        map.put("Test", "Test");
        map.put("Test", "Test");
        Gson gson = new Gson();
        String kjson = gson.toJson(map);
        KsEcg product = new KsEcg(liveid, sharetitle, Float.parseFloat(price), shareIcon, shareurl, kjson);
        KSConfig.goodsTrack(context, visitor, product, new SdkVipCallback() {
            @Override
            public void onFail(String msg) {
            }

            @Override
            public void onResult(String msg) {
                Out.out("上传轨迹成功");
            }
        });
    }


    /**
     * Keeps course H5 pages inside this WebView and sends links to other sites to an external app.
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
            // A failed load is replaced with the bundled neterror.html page.
            view.loadUrl("file:///android_asset/neterror.html");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equals("callapp:NET_ERROR_TRY:")) {
            }
            // http and https links that do not start with URLS.HEAD_H5 open through ACTION_VIEW,
            // and returning true keeps the WebView from loading them; an error when no app handles
            // the link is ignored. Every other URL gets the default handling.
            if ((url.startsWith("http://") || url.startsWith("https://")) && !url.startsWith(URLS.HEAD_H5)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


}
