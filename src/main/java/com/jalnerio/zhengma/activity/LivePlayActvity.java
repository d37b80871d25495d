/*
 * Plays one live course stream in an IJK video view, next to a group chat, two embedded course web
 * pages and share, favourite and full-screen controls. loadData reads the course id and trial
 * length from the intent, starts the moving user-id watermark and sends the first status request
 * (doStatues2). That request joins the chat room, registers the message listener and starts a
 * 30-second poll through mHandler, which re-runs doGetNum and doStatues. Every network callback
 * parses its JSON with Gson and posts its UI work to hd. A free-trial limit is enforced through a
 * per-user, per-course start time kept in shared preferences, and a non-WiFi network first routes
 * playback through a confirmation dialog. onDestroy cancels the poll, countdown and watermark
 * timers, ends the animation threads through flagii and detaches the chat listener.
 */
package com.jalnerio.zhengma.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.adapter.ChatRoomListAdapter;
import com.jalnerio.zhengma.adapter.ChatRoomListAdapter2;
import com.jalnerio.zhengma.bean.BaseDataInfo;
import com.jalnerio.zhengma.bean.IswzInfo;
import com.jalnerio.zhengma.bean.LiveUrlInfo;
import com.jalnerio.zhengma.bean.NumInfo;
import com.jalnerio.zhengma.bean.ShareBody;
import com.jalnerio.zhengma.bean.ShareMoneyInfo;
import com.jalnerio.zhengma.bean.TimeInfo;
import com.jalnerio.zhengma.bean.VedioShareInfo;
import com.jalnerio.zhengma.bean.Wzimgs;
import com.jalnerio.zhengma.dialog.MyDialogUpDate;
import com.jalnerio.zhengma.ijkplayer.view.IjkVideoView;
import com.jalnerio.zhengma.model.LiveUrl;
import com.jalnerio.zhengma.model.URLbody;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.ShareUtil;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.util.WifiUtil;
import com.jalnerio.zhengma.view.CenterTextView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The suppressed deprecation warnings come from calls such as NetworkInfo, setSavePassword and the
 * app-cache WebSettings used below. Most fields are touched only from callbacks, but ii, bitmapfx
 * and timecha are also written from worker or timer threads.
 */
@SuppressWarnings("deprecation")
public class LivePlayActvity extends BaseActivity {
    private TextView tx_seenum2;
    private RelativeLayout rl_yd;
    private TextView tx_userid;
    private TextView tx_seenum;
    private TextView tx_ljrz;
    private TextView tx_day;
    private TextView tx_sktime;
    private TextView tx_min;
    private TextView tx_hour;
    /**
     * Adapter for the full-screen overlay chat lst_chat2. It is built over the same list object as
     * cra, so one add to list followed by a notify on each adapter refreshes both chat views.
     */
    ChatRoomListAdapter2 cra2;
    private TextView tx_sharecount;
    private TextView tx_sec;
    /**
     * Video view that plays lul's stream address. Background play is stopped in onStop, and
     * playback stops when the trial runs out, when the state becomes End and in onDestroy.
     */
    IjkVideoView sv;
    private TextView tx_gif;
    private TextView tx_sk;
    private CenterTextView tx_livestatue;
    private TextView tx_zblable;
    private TextView tx_left;
    private TextView tx_right;
    private ImageView im_show;
    private ListView lst_chat;
    private ListView lst_chat2;
    private RelativeLayout rl_chat;
    private RelativeLayout rl_chattop2;
    private ImageView im_chatpen2;
    private ImageView im_qp2;
    private RelativeLayout rl_qxpl;
    private RelativeLayout rl_right;
    private RelativeLayout rl_left;
    private RelativeLayout rl_livestatue;
    private ImageView im_share;
    private RelativeLayout rl_vediocomments;
    private RelativeLayout rl_vediojs;
    private RelativeLayout rl_skover;
    private RelativeLayout rl_plkbqy;
    private RelativeLayout rl_tjpl;
    private EditText ed;
    private ImageView im_chatedit;
    private RelativeLayout rl_ljgm;
    private RelativeLayout rl_cancle;
    private RelativeLayout rl_qq;
    private RelativeLayout rl_wx;
    private RelativeLayout rl_pyq;
    private View v_l_left, v_l_right;
    private RelativeLayout rl_share;
    /**
     * Polls the viewer count and live state every 30 seconds. It is created in doStatues2 and
     * cancelled in onDestroy.
     */
    Timer timer;
    private RelativeLayout rl_skdb;
    private WebView web_onpc;
    private RelativeLayout rl_livestatueover;
    private ImageView ren;
    private RelativeLayout rl_livestatuerestart;
    private RelativeLayout rl_wbjs;
    private WebView wb_js;
    /**
     * Current trial-check task scheduled on timer23. doTry cancels the old timer and task before
     * it schedules new ones, so only one check is active at a time.
     */
    TimerTask task;
    /**
     * Runs the trial check once a second after a 10-second delay. handler2 cancels it when the
     * trial is over.
     */
    Timer timer23;
    /**
     * Fires the watermark move every 10 seconds, through hd_uid.
     */
    Timer timer_uid;
    /**
     * Countdown timer for an Upcoming course. It ticks each second and is cancelled from mHandler
     * once timecha goes negative, or in onDestroy.
     */
    Timer timer2;
    private ImageView lvbf;
    private ImageView im_zbzt;

    /**
     * Thread that cycles the loading-animation frames. doStatues starts a new one only when this
     * is null or no longer alive.
     */
    Thread t;
    private RelativeLayout rl_sharelogo;
    private RelativeLayout rl_vv;
    /**
     * Current live record. It starts as the serialized "livevedio" extra and is replaced by each
     * successful status response. Room number, state, stream URL, label, remark and course id are
     * all read from it.
     */
    LiveUrl lul;
    private ImageView im_back;
    private ImageView im_back4;
    private ImageView im_sc;
    private RelativeLayout rr;
    /**
     * Whether the course is favourited, as last reported by IsSc. A tap on im_sc uses it to choose
     * between adding and removing the favourite.
     */
    private boolean issc = false;
    int flagt = 0;
    private ImageView im_qp;
    private RelativeLayout rrtop;
    private LinearLayout ll_topchat;
    /**
     * Video area height saved on entering full screen. Every exit path (Back key, im_back,
     * im_back4, im_qp2) writes it back into the shared LayoutParams.
     */
    private int oldgd = 0;
    private int oldgd2 = 0;
    /**
     * Seconds until an Upcoming course starts. dogetTime sets it, the timer2 thread decrements it,
     * and mHandler formats it.
     */
    long timecha = 0;
    /**
     * Group conversation for the room. It is assigned once addChatRoom's join attempt returns, and
     * both send paths call sendMessage on it.
     */
    TIMConversation tcv;
    /**
     * Kept as a field so onDestroy can remove the same listener instance from MyApplication.tm.
     */
    TIMMessageListener imListener;
    /**
     * Chat messages shared by both adapters: the history comes first, then live and sent messages
     * are appended in arrival order.
     */
    private List<TIMMessage> list;
    ChatRoomListAdapter cra;
    /**
     * Course id from the "liveid" extra. It is sent as courseId in most requests and is part of
     * the trial preference key.
     */
    String lvid = "";
    /**
     * Last WiFi warning dialog built by dialog(type). Callers ask IsShow() so a second one is not
     * stacked. While the field is still null that call throws, and the catch shows a new dialog
     * instead.
     */
    MyDialogUpDate dialog;
    /**
     * Stored user id. Together with lvid it forms the preference key "zbkct"+uuid+lvid, so each
     * user and course pair has its own trial start time.
     */
    private String uuid;
    /**
     * Stream address copied by doStatues2. onResume checks it to decide whether there is a stream
     * to reconnect.
     */
    String liveUrl3 = "";
    /**
     * Free-trial length in seconds from the "zbsktime" extra. At its default 0, the banner and
     * doTry are skipped everywhere, and no trial-over check ever runs.
     */
    private int sktime = 0;
    TIMGroupManager igm;
    /**
     * Loop condition for every animation thread. onDestroy clears it, so each thread leaves its
     * loop after its current sleep.
     */
    private boolean flagii = true;
    /**
     * Frame counter for the loading animation, taken modulo 37 to index imgss.
     */
    private long ii = 0;
    /**
     * 1 while in landscape full screen, 0 otherwise. The watermark handler, the Back key and the
     * back buttons branch on it.
     */
    private int flagqp = 0;
    ShareUtil shareUtil;

    /*************** 分享页面分享所需参数 **********************/
    private String fxtitle;
    /**
     * Together with fxtitle, these hold the share text, image URL and link from getShare. They
     * stay null until that response arrives.
     */
    private String fxcont;
    private String fximg;
    private String fxurl;
    /**
     * Share thumbnail decoded by getShare's download thread and passed to both shareToWX calls.
     * onDestroy recycles it inside a try, which also covers the case where it was never set.
     */
    Bitmap bitmapfx;

    /**
     * 37 loading-animation frames. The animation threads show imgss[ii % 37], so that modulus must
     * change with the array length if frames are added or removed.
     */
    private int[] imgss = {R.drawable.jbdh1, R.drawable.jbdh2, R.drawable.jbdh3, R.drawable.jbdh4, R.drawable.jbdh5, R.drawable.jbdh6, R.drawable.jbdh7, R.drawable.jbdh8, R.drawable.jbdh9, R.drawable.jbdh10, R.drawable.jbdh11, R.drawable.jbdh12, R.drawable.jbdh13, R.drawable.jbdh14, R.drawable.jbdh15, R.drawable.jbdh16, R.drawable.jbdh17, R.drawable.jbdh18, R.drawable.jbdh19, R.drawable.jbdh20, R.drawable.jbdh21, R.drawable.jbdh22, R.drawable.jbdh23, R.drawable.jbdh24, R.drawable.jbdh25, R.drawable.jbdh26, R.drawable.jbdh27, R.drawable.jbdh28, R.drawable.jbdh29, R.drawable.jbdh30, R.drawable.jbdh31, R.drawable.jbdh32, R.drawable.jbdh33, R.drawable.jbdh34, R.drawable.jbdh35, R.drawable.jbdh36, R.drawable.jbdh37,};
    /**
     * Main-thread handler for two timers. what 0 comes from the 30-second poll and refreshes
     * viewer count and live state. what 1 comes from timer2 and redraws the countdown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                doGetNum();
                doStatues();
            }
            if (msg.what == 1) {

                // Splits the remaining seconds into days, hours, minutes and seconds, each
                // zero-padded to two digits. Example: timecha 93784 gives day 1, hour 26 % 24 = 2,
                // min 1563 % 60 = 3, sec 4, shown as 01 02 03 04.
                if (timecha >= 0) {
                    int day = (int) (timecha / (60 * 60 * 24));
                    int hour = (int) (timecha / (3600)) % 24;
                    int min = (int) (timecha / 60) % 60;
                    int sec = (int) (timecha % 60);
                    String dyx = day + "";
                    String hourx = hour + "";
                    String minx = min + "";
                    String secx = sec + "";

                    // Only values under 10 get a leading zero, so 100 or more days are shown with
                    // all their digits.
                    if (day < 10) {
                        dyx = "0" + day;
                    }
                    if (hour < 10) {
                        hourx = "0" + hour;
                    }
                    if (min < 10) {
                        minx = "0" + min;
                    }
                    if (sec < 10) {
                        secx = "0" + sec;
                    }
                    tx_day.setText(dyx);
                    tx_hour.setText(hourx);
                    tx_min.setText(minx);
                    tx_sec.setText(secx);
                } else {
                    // Once the countdown passes below zero the timer is stopped without a redraw,
                    // so the last values shown stay on screen.
                    try {
                        timer2.cancel();
                    } catch (Exception e) {

                    }
                }

            }
        }

        ;
    };
    /**
     * Watches connectivity broadcasts. When the device drops from WiFi to mobile data only, it
     * pauses playback and asks through dialog(1) whether to continue.
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getNetworkInfo returns null for a network type the device lacks. The outer catch
            // then skips the whole check for this broadcast.
            ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            try {
                // Remembers that WiFi was up, so a later mobile-only state can be recognised as a
                // switch away from it.
                if (isLastWifiConnected == false && wifiNetInfo.isConnected()) {
                    // 记录下当前是wifi连接
                    isLastWifiConnected = true;
                }
                // Only a WiFi-to-mobile transition triggers the pause. The flag is cleared first,
                // so the same drop is handled only once.
                if (isLastWifiConnected == true && mobNetInfo.isConnected() && wifiNetInfo.isConnected() == false) {
                    isLastWifiConnected = false;
                    sv.pause();

                    try {
                        // A dialog already on screen is left alone. A null dialog makes IsShow()
                        // throw, and the catch then shows a fresh one.
                        if (dialog.IsShow()) {

                        } else {
                            dialog(1);
                            Out.out("11111-111");
                        }
                    } catch (Exception e) {
                        dialog(1);
                        Out.out("11111-eeeee");
                    }


                }
            } catch (Exception e) {

            }

        }
    };
    /**
     * Starts false, so the receiver must see WiFi connected at least once before a later
     * mobile-only state counts as a switch.
     */
    private boolean isLastWifiConnected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Hides the navigation bar through the window attributes before the layout is set.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(params);
        setContentView(R.layout.activity_liveplay);
        // Registers with both share SDKs here, so the qq, wx and pyq branches of onClick can use
        // shareUtil directly.
        shareUtil = new ShareUtil();
        shareUtil.regToQQ(this);
        shareUtil.regToWX(this);

        super.onCreate(savedInstanceState);
        // The receiver is registered on every create and unregistered in onDestroy, where a try
        // absorbs an unregister failure.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionReceiver, intentFilter);
        //防止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


    }

    @Override
    protected void onDestroy() {

        // Each cleanup step sits in its own try, so a failure in one, such as a never-created
        // timer, does not skip the rest.
        try {
            unregisterReceiver(connectionReceiver);
        } catch (Exception e) {

        }
        try {
            bitmapfx.recycle();
        } catch (Exception e) {

        }

        try {
            timer.cancel();
        } catch (Exception e) {
        }

        try {
            timer2.cancel();
        } catch (Exception e) {

        }

        try {
            timer_uid.cancel();
        } catch (Exception e) {
        }
        try {
            // Removes the exact listener instance added in addIMListenter, so the app-wide manager
            // stops calling into this destroyed screen.
            MyApplication.tm.removeMessageListener(imListener);
        } catch (Exception e) {
        }
        // Clearing flagii ends the animation threads' while loops.
        flagii = false;

        try {
            // Background play is stopped first, then the player itself.
            sv.stopBackgroundPlay();
        } catch (Exception e) {

        }
        try {
            sv.stopPlayback();
        } catch (Exception e) {
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen, Back leaves full screen instead of closing: it clears the full-screen
        // flags, requests portrait and restores oldgd as the height on the video, trial overlay,
        // top bar and overlay chat. onClick repeats these steps for im_back, im_back4 and im_qp2,
        // so changes must be kept in step.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flagqp == 1) {
                ll_topchat.setVisibility(View.GONE);
                rrtop.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // All four views receive the same LayoutParams object taken from rl_vv, with its
                // height reset to oldgd.
                LayoutParams vv_params = (LayoutParams) rl_vv.getLayoutParams();

                vv_params.height = oldgd;
                rl_vv.setLayoutParams(vv_params);
                rl_skover.setLayoutParams(vv_params);
                im_qp.setBackgroundResource(R.drawable.fdvideo);
                rrtop.setLayoutParams(vv_params);
                ll_topchat.setLayoutParams(vv_params);
                flagqp = 0;
                // The chat lists are scrolled to the end again after the layout change.
                scrollMyListViewToBottom();
            } else {
                finish();
            }

        }
        // false is returned for every key, including Back after either branch has run.
        return false;
    }

    ;

    /**
     * Looks up every view, configures both WebViews with a bridge under the same name, zmNative,
     * loads the first course page and wires the send action of the chat input. Every view that
     * onClick compares against is fetched with getViewWithClick.
     */
    @Override
    @SuppressLint("NewApi")
    protected void initView() {
        tx_userid = (TextView) getView(R.id.tx_useridaa);
        rl_skdb = (RelativeLayout) getView(R.id.rl_skdb);
        tx_sktime = (TextView) getView(R.id.tx_sktime);
        tx_sharecount = (TextView) getView(R.id.tx_sharecount);
        tx_day = (TextView) getView(R.id.tx_day);
        tx_min = (TextView) getView(R.id.tx_min);
        rl_ljgm = (RelativeLayout) getViewWithClick(R.id.rl_ljzf);
        tx_hour = (TextView) getView(R.id.tx_hour);
        tx_sec = (TextView) getView(R.id.tx_sec);
        lvbf = (ImageView) getView(R.id.gif22);
        im_sc = (ImageView) getViewWithClick(R.id.im_sc);
        tx_gif = (TextView) getView(R.id.tx_gif);
        sv = (IjkVideoView) getView(R.id.video_view);
        rl_yd = (RelativeLayout) getViewWithClick(R.id.rl_yd);
        rl_sharelogo = (RelativeLayout) getViewWithClick(R.id.rl_sharelogo);
        // lul starts as the serialized live info passed by the caller; the status requests later
        // overwrite it.
        lul = (LiveUrl) getIntent().getSerializableExtra("livevedio");
        rl_cancle = (RelativeLayout) getViewWithClick(R.id.rl_cancle);
        rl_qq = (RelativeLayout) getViewWithClick(R.id.rl_qq);
        rl_wx = (RelativeLayout) getViewWithClick(R.id.rl_wx);
        rl_pyq = (RelativeLayout) getViewWithClick(R.id.rl_pyq);
        web_onpc = (WebView) getView(R.id.wb_onpc);
        // hd is the handler every network callback below posts its UI work to, so it must exist
        // before any request returns.
        hd = new Handler();
        WebSettings webSettings2 = web_onpc.getSettings();
        webSettings2.setJavaScriptEnabled(true);
        webSettings2.setBlockNetworkImage(false);  //允许图片的加载
        // Mixed-content compatibility mode is applied only above API 21.
        if (Build.VERSION.SDK_INT > 21) {
            webSettings2.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 设置出现缩放工具
        webSettings2.setSupportZoom(true);
        webSettings2.setBuiltInZoomControls(true);
        webSettings2.setDisplayZoomControls(false);
        //扩大比例的缩放
        webSettings2.setUseWideViewPort(true);

        webSettings2.setDomStorageEnabled(true); //设置适应Html5
        webSettings2.setDatabaseEnabled(true);
        // Database and app-cache storage both point at the zhengmadoc folder under the app's
        // private files directory.
        String dir = getFilesDir().getAbsolutePath() + "/zhengmadoc";
        webSettings2.setDatabasePath(dir);
        webSettings2.setAppCachePath(dir);
        webSettings2.setAppCacheEnabled(true);
        webSettings2.setSavePassword(true);
        webSettings2.setCacheMode(WebSettings.LOAD_DEFAULT);    //根据cache-control决定是否从网络上取数据。

        // Bridge exposed to page script as zmNative. Script calls it on a WebView-owned thread.
        // The methods returning a String hand the value straight back to the calling script.
        web_onpc.addJavascriptInterface(new Object() {


            @JavascriptInterface
            public void goAuthPrompt() {
                showRzDialog();
            }

            @JavascriptInterface
            public void imgPreview(String url) {
                // Expects JSON with an image URL array and a current index held as a string. A
                // non-numeric index makes parseInt throw inside the bridge call, and no pager
                // opens.
                Wzimgs wz = new Gson().fromJson(url, Wzimgs.class);
                String[] imgs = wz.getImgs();
                int curIndex = Integer.parseInt(wz.getCurIndex());
                Intent intent_Browser = new Intent(LivePlayActvity.this, ImagePagerActivity.class);
                // ImagePagerActivity receives the URL array and the starting index under these two
                // extra keys.
                intent_Browser.putExtra("image_urls", imgs);
                intent_Browser.putExtra("image_index", curIndex);
                startActivity(intent_Browser);
            }

            @JavascriptInterface
            public void share(String jsonStr) {
                ShareBody shareBody = new Gson().fromJson(jsonStr, ShareBody.class);

            }

            @JavascriptInterface
            public void closeCurWindow() {
                Out.out("coloseCurWindow---");

                // Page script can close this whole screen.
                finish();
            }

            @JavascriptInterface
            public String userId() {
                SharedPreferences sp = getMyShareperance();
                // Returns the stored userid, or an empty string when none is saved.
                String uid = sp.getString("userid", "");
                Out.out("uid---" + uid);
                return uid;
            }

            @JavascriptInterface
            public String version() {
                PackageManager manager = getPackageManager();
                String version;
                try {
                    // Reports the installed versionName. If the package lookup fails, it falls
                    // back to MyApplication.verison.
                    version = manager.getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    version = MyApplication.verison;
                    e.printStackTrace();
                }
                return version;

            }

            /**
             * 页面内实现跳转
             */
            @JavascriptInterface
            public void showPartialWebView(String jsonStr) {
                // Opens the URL from the JSON payload in DiaoWebViewActivity under the "durl"
                // extra.
                URLbody urlbody = new Gson().fromJson(jsonStr, URLbody.class);
                Intent intent = new Intent();
                intent.setClass(LivePlayActvity.this, DiaoWebViewActivity.class);
                intent.putExtra("durl", urlbody.getUrl());
                startActivity(intent);

            }

        }, "zmNative");
        // Loads the first course page for the intent's liveid. wb_js gets its page later, in
        // loadData.
        web_onpc.loadUrl(URLS.HEAD_H5 + "static/html/courses/v2/pc-spera.html?id=" + getIntent().getStringExtra("liveid"));

        ll_topchat = (LinearLayout) getView(R.id.ll_topchat);
        rrtop = (RelativeLayout) getView(R.id.rrtop);
        im_back = (ImageView) getViewWithClick(R.id.im_back);
        im_back4 = (ImageView) getViewWithClick(R.id.im_back4);
        im_qp = (ImageView) getViewWithClick(R.id.im_qp);
        rl_vv = (RelativeLayout) getView(R.id.rl_v);
        tx_sk = (TextView) getView(R.id.tx_sk);
        rl_livestatueover = (RelativeLayout) getView(R.id.rl_livestatueover);
        rl_livestatuerestart = (RelativeLayout) getView(R.id.rl_livestatuerestart);
        rl_livestatuerestart.setVisibility(View.INVISIBLE);
        tx_ljrz = (TextView) getView(R.id.tx_ljrz);
        rl_skover = (RelativeLayout) getViewWithClick(R.id.rl_skover);
        ed = (EditText) getView(R.id.ed_plnr);
        // Sends the typed text as a group chat message when the keyboard's Send action fires or
        // Enter arrives. Returning true consumes the action; false lets the editor apply its
        // default handling.
        ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // The keyboard is hidden before sending, whatever the outcome.
                    InputMethodManager imm = (InputMethodManager) LivePlayActvity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ed.getWindowToken(), 0); //强制隐藏键盘

                    TIMMessage msg = new TIMMessage();
                    // The sender id is taken from the logged-in user held by MyApplication.
                    msg.setSender(MyApplication.getUser_2().getId());
                    TIMTextElem elem = new TIMTextElem();
                    elem.setText(ed.getText().toString().trim());
                    // A non-zero result from addElement means the text element was refused. A
                    // toast is shown and nothing is sent.
                    if (msg.addElement(elem) != 0) {
                        Out.Toast(LivePlayActvity.this, "消息发送失败，请尝试退出后重新进入~");
                        return false;
                    }
                    tcv.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int code, String desc) {
                            // Send errors get a toast: code 10017 gets the muted message, and any
                            // other code gets the generic retry text.
                            if (code == 10017) {
                                Toast("您已被禁言~");
                            } else {
                                Toast("消息发送失败，请尝试退出后重新进入~");
                            }
                        }

                        @Override
                        public void onSuccess(TIMMessage message) {
                            // On success the input is cleared, the returned message is appended to
                            // the shared list, both adapters are refreshed, the lists scroll to
                            // the end and the input panel rl_tjpl is hidden.
                            ed.setText("");
                            list.add(message);

                            cra.notifyDataSetChanged();
                            cra2.notifyDataSetChanged();
                            scrollMyListViewToBottom();
                            rl_tjpl.setVisibility(View.GONE);

                        }
                    });
                    return true;
                }

                return false;
            }
        });
        lst_chat = (ListView) getView(R.id.lstchat);
        lst_chat2 = (ListView) getView(R.id.lst_chat2);
        // 去掉点击高亮
        lst_chat2.setSelector(new ColorDrawable());

        im_chatpen2 = (ImageView) getViewWithClick(R.id.im_chatpen2);
        im_qp2 = (ImageView) getViewWithClick(R.id.im_qp2);
        rl_qxpl = (RelativeLayout) getViewWithClick(R.id.rl_qxpl2);

        // Second WebView, shown in the rl_wbjs panel when the right tab is chosen. Its bridge has
        // the same methods as web_onpc's plus openWebView and showCoupon.
        rl_wbjs = (RelativeLayout) getView(R.id.rl_wbjs);
        wb_js = (WebView) getView(R.id.wb_js);
        wb_js.setHorizontalScrollBarEnabled(false);//水平不显示
        wb_js.setVerticalScrollBarEnabled(false); //垂直不显示
        wb_js.getSettings().setUseWideViewPort(true);
        wb_js.getSettings().setJavaScriptEnabled(true);
        wb_js.getSettings().setDefaultTextEncodingName("utf-8");
        wb_js.getSettings().setBlockNetworkImage(false); // 解决图片不显示
        if (Build.VERSION.SDK_INT > 21) {
            wb_js.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // TEXT_AUTOSIZING exists from API 19; older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            wb_js.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            wb_js.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        //声明WebSettings子类
        WebSettings webSettings = wb_js.getSettings();

        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);

        //缩放操作
        webSettings.setSupportZoom(false); //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件

        //其他细节操作
        //扩大比例的缩放
        webSettings.setUseWideViewPort(true);

        webSettings.setDomStorageEnabled(true); //设置适应Html5
        // Unlike web_onpc, this view keeps no web database, no app cache and no saved passwords.
        webSettings.setDatabaseEnabled(false);
        webSettings.setAppCacheEnabled(false);

        webSettings.setSavePassword(false); //设置是否保存密码。
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //根据cache-control决定是否从网络上取数据。
        wb_js.addJavascriptInterface(new Object() {


            @JavascriptInterface
            public void goAuthPrompt() {
                showRzDialog();
            }

            @JavascriptInterface
            public void imgPreview(String url) {
                Wzimgs wz = new Gson().fromJson(url, Wzimgs.class);
                String[] imgs = wz.getImgs();
                // Same index parsing as in the first bridge: a non-numeric curIndex throws and no
                // pager opens.
                int curIndex = Integer.parseInt(wz.getCurIndex());
                Intent intent_Browser = new Intent(LivePlayActvity.this, ImagePagerActivity.class);
                intent_Browser.putExtra("image_urls", imgs);
                intent_Browser.putExtra("image_index", curIndex);
                startActivity(intent_Browser);
            }


            @JavascriptInterface
            public void share(String jsonStr) {
                ShareBody shareBody = new Gson().fromJson(jsonStr, ShareBody.class);

            }

            @JavascriptInterface
            public void closeCurWindow() {
                Out.out("coloseCurWindow---");

                finish();
            }

            @JavascriptInterface
            public void openWebView(String jsonStr) {
                // Opens the payload's URL in WebviewForOutLinkActivity, passed in the "h5url"
                // extra.
                URLbody obj = new Gson().fromJson(jsonStr, URLbody.class);
                String url = obj.getUrl();
                Intent intent = new Intent();
                intent.putExtra("h5url", url);
                intent.setClass(LivePlayActvity.this, WebviewForOutLinkActivity.class);
                startActivity(intent);
            }

            @JavascriptInterface
            public void showCoupon() {
                // Opens the coupon list screen without extras.
                JumpActWithNoData(MyCouponListActivity.class);

            }

            @JavascriptInterface
            public String userId() {
                SharedPreferences sp = getMyShareperance();
                String uid = sp.getString("userid", "");
                Out.out("uid---" + uid);
                return uid;
            }

            @JavascriptInterface
            public String version() {
                PackageManager manager = getPackageManager();
                String version;
                try {
                    version = manager.getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    version = MyApplication.verison;
                    e.printStackTrace();
                }
                return version;

            }

            /**
             * 页面内实现跳转
             */
            @JavascriptInterface
            public void showPartialWebView(String jsonStr) {

                URLbody urlbody = new Gson().fromJson(jsonStr, URLbody.class);
                Intent intent = new Intent();
                intent.setClass(LivePlayActvity.this, DiaoWebViewActivity.class);
                intent.putExtra("durl", urlbody.getUrl());
                startActivity(intent);

            }


        }, "zmNative");


        rl_plkbqy = (RelativeLayout) getViewWithClick(R.id.rl_plkbqy);
        rl_tjpl = (RelativeLayout) getView(R.id.rl_tjpl);
        rl_share = (RelativeLayout) getViewWithClick(R.id.rl_share);

        rl_vediojs = (RelativeLayout) getViewWithClick(R.id.rl_vediojs);
        rl_livestatue = (RelativeLayout) getView(R.id.rl_livestatue);
        rl_chat = (RelativeLayout) getView(R.id.rl_chat);
        rl_chattop2 = (RelativeLayout) getView(R.id.rl_chattop2);

        tx_livestatue = (CenterTextView) getView(R.id.tx_livestatue);
        tx_zblable = (TextView) getView(R.id.tx_zblable);
        im_zbzt = (ImageView) getView(R.id.im_sxt);
        tx_seenum = (TextView) getView(R.id.tx_seenum);
        tx_seenum2 = (TextView) getView(R.id.tx_seenum2);

        // rl_vediocomments and rl_vediojs are the two tabs. onClick uses them to switch between
        // the wb_js panel and the chat panel, moving the underline and the text colours.
        rl_vediocomments = (RelativeLayout) getViewWithClick(R.id.rl_vediocomments);
        v_l_left = getView(R.id.v_l_left);
        v_l_right = getView(R.id.v_l_right);
        tx_left = (TextView) getView(R.id.tx_kcjs);
        tx_right = (TextView) getView(R.id.tx_hdpl);
        im_chatedit = (ImageView) getViewWithClick(R.id.iv_srchat);
        im_show = (ImageView) getViewWithClick(R.id.im_show);
        im_share = (ImageView) getViewWithClick(R.id.im_share);
        ren = (ImageView) getView(R.id.ren);
    }


    /**
     * Only background play is stopped when the screen leaves view; stopPlayback is left to
     * onDestroy and the end-of-trial paths.
     */
    @Override
    public void onStop() {
        try {
            sv.stopBackgroundPlay();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();

    }


    @Override
    protected void onResume() {

        Out.out("liveUrl---" + liveUrl3);
        // Reconnects when coming back, but only while the trial-over overlay is hidden,
        // Utils.isNull does not flag liveUrl3 and lul still reports Living. The URI is set again
        // before start, so the player reopens the stream from its address. Any exception, such as
        // a null lul or state, skips the reconnect.
        if (rl_skover.getVisibility() == View.GONE) {
            try {
                if (!Utils.isNull(liveUrl3)) {
                    if (lul.getState().equals("Living")) {
                        Out.out("直播地址2222：" + lul.getItemURL());
                        sv.setVideoURI(Uri.parse(lul.getItemURL()));
                        sv.start();
                        Out.out("调用---重新连接直播");

                    }
                }
            } catch (Exception e) {
            }
        }

        super.onResume();
    }

    /**
     * Posts to each list with a 500 ms delay, then selects its last row. Example: 12 messages give
     * setSelection(11). The try/catch absorbs the NullPointerException while cra or cra2 has not
     * been created yet.
     */
    private void scrollMyListViewToBottom() {

        lst_chat2.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    lst_chat2.setSelection(cra2.getCount() - 1);
                } catch (Exception e) {

                }

            }
        }, 500);
        lst_chat.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    lst_chat.setSelection(cra.getCount() - 1);

                } catch (Exception e) {
                }

            }
        }, 500);
    }

    /**
     * Used after the history load. It waits 500 ms for the overlay list and 1000 ms for the main
     * list, and has no try/catch, so both adapters must already exist; addChatRoom creates them
     * just before calling it.
     */
    private void scrollMyListViewToBottom2() {

        lst_chat2.postDelayed(new Runnable() {
            @Override
            public void run() {
                lst_chat2.setSelection(cra2.getCount() - 1);
            }
        }, 500);
        lst_chat.postDelayed(new Runnable() {
            @Override
            public void run() {
                lst_chat.setSelection(cra.getCount() - 1);
            }
        }, 1000);
    }

    /**
     * Handler that moves the watermark; it is created in loadData, where it captures the screen
     * size.
     */
    Handler hd_uid;
    /**
     * Handler for all network results; it is created in initView.
     */
    Handler hd;

    /**
     * Reads the intent data, starts the watermark timer and sends the first requests. doStatues2
     * sets up chat, polling and playback. IsSc, getShare and doGetShareMoney fill the favourite
     * state and the share data.
     */
    @Override
    protected void loadData() {

        lvid = getIntent().getStringExtra("liveid");
        // sktime stays 0 when the caller passes no trial length, which disables every trial check.
        sktime = getIntent().getIntExtra("zbsktime", 0);
        Out.out("进来之后直播试看：" + sktime);
        uuid = getMyShareperance().getString("userid", "");
        try {
            // The user id is shown as a watermark over the video; the catch covers a missing view.
            tx_userid.setText(uuid);
        } catch (Exception e) {

        }
        // Screen size and the video area height are captured once here and reused by every
        // watermark move, including moves after rotation.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        final int maxWidth = outMetrics.widthPixels;
        final int maxHeight = outMetrics.heightPixels;
        LayoutParams lp_left = (LayoutParams) rl_vv.getLayoutParams();
        final int leftHeight = lp_left.height;

        // 定时随机移动用户ID水印的位置
        hd_uid = new Handler() {
            // Picks random top-left margins for tx_userid. In full screen the display height read
            // in loadData is the horizontal range; otherwise the width is. Horizontal values lose
            // 100 px and vertical values lose 50 px, and any negative result becomes 10. Example:
            // maxWidth 1080 with random 0.5 gives 540 - 100 = 440, while random 0.05 gives 54 -
            // 100 = -46, replaced by 10.
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 1) {
                    Math.random();
                    Out.out("qp===" + flagqp);
                    if (flagqp != 0) {
                        int randomNumber11 = new Double(Math.random() * maxHeight).intValue() - 100;
                        if (randomNumber11 < 0) {
                            randomNumber11 = 10;
                        }
                        // leftHeight is rl_vv's layout height. If it holds a negative constant
                        // such as WRAP_CONTENT, every vertical value is negative and clamps to 10.
                        int randomNumber22 = new Double(Math.random() * leftHeight).intValue() - 50;
                        if (randomNumber22 < 0) {
                            randomNumber22 = 10;
                        }
                        Out.out("设置位置：left==" + randomNumber11 + "  top==" + randomNumber22);
                        // A fresh LayoutParams is built for each move, so no rule from the XML
                        // layout for tx_userid survives the first move.
                        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(randomNumber11, randomNumber22, 0, 0);
                        tx_userid.setLayoutParams(layoutParams);
                    } else {

                        int randomNumber1x = new Double(Math.random() * maxWidth).intValue() - 100;
                        if (randomNumber1x < 0) {
                            randomNumber1x = 10;
                        }
                        int randomNumber2x = new Double(Math.random() * leftHeight).intValue() - 50;
                        if (randomNumber2x < 0) {
                            randomNumber2x = 10;
                        }
                        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(randomNumber1x, randomNumber2x, 0, 0);
                        tx_userid.setLayoutParams(layoutParams);
                    }


                }

                super.handleMessage(msg);
            }

            ;
        };
        timer_uid = new Timer();
        TimerTask task_uid = new TimerTask() {
            @Override
            public void run() {
                Message m = new Message();
                m.what = 1;
                hd_uid.sendMessage(m);
            }
        };
        // First move after 1 s, then every 10 s. The TimerTask only sends a message, so the layout
        // change itself runs in hd_uid.
        timer_uid.schedule(task_uid, 1 * 1000, 10 * 1000);

        // list must exist before doStatues2's response registers the chat listener and loads
        // history, because both add to it.
        list = new ArrayList<TIMMessage>();

        //发送请求
        doGetShareMoney();
        doStatues2();
        IsSc();
        getShare();
        // Loads the second page with lvid, which holds the same "liveid" extra that web_onpc's URL
        // used.
        wb_js.loadUrl(URLS.HEAD_H5 + "static/html/courses/v2/sliveinfo.html?id=" + lvid);

    }

    /**
     * Fetches the share title, text, image URL and link for the course. It then decodes the image
     * on a separate thread into bitmapfx for the two shareToWX calls. A non-success status toasts
     * the server message, and network failures are ignored.
     */
    private void getShare() {
        //获取课程分享信息
        HashMap<String, String> hs = new HashMap<String, String>();
        hs.put("courseId", lvid);
        OkUtils.PostOk(URLS.GET_VEDIO_SHARE, hs, new Callback() {

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        try {
                            final String backcont = response.body().string();
                            hd.post(new Runnable() {

                                @Override
                                public void run() {
                                    VedioShareInfo vsi2 = new Gson().fromJson(backcont, VedioShareInfo.class);
                                    // OKCODE and UPDATE_NOMUST are both treated as success by
                                    // every request in this class.
                                    if (vsi2.getStatus().equals(MyApplication.OKCODE) || vsi2.getStatus().equals(MyApplication.UPDATE_NOMUST)) {

                                        fxcont = vsi2.getData().getTipMsg();
                                        fximg = vsi2.getData().getImgUrl();
                                        fxtitle = vsi2.getData().getTitle();
                                        fxurl = vsi2.getData().getLink();
                                        // Decoding runs on its own thread, so the hd runnable that
                                        // fills the share fields returns without waiting for the
                                        // download.
                                        final Thread c = new Thread(new Runnable() {

                                            @Override
                                            public void run() {
                                                Out.out("开始转换");
                                                URL picurl = null;
                                                try {
                                                    // A malformed image URL leaves picurl null, and the
                                                    // thread returns with bitmapfx unchanged.
                                                    picurl = new URL(fximg);
                                                } catch (MalformedURLException e1) {
                                                    e1.printStackTrace();
                                                }
                                                if (picurl == null) {
                                                    return;
                                                }
                                                // 获得连接
                                                try {
                                                    // Opens a plain HTTP(S) connection to the image and
                                                    // decodes the stream straight into a Bitmap. On an
                                                    // IOException bitmapfx keeps its previous value.
                                                    HttpURLConnection conn = (HttpURLConnection) picurl.openConnection();
                                                    conn.setDoInput(true);
                                                    conn.connect();    //连接会话
                                                    // 获得图片的数据流
                                                    InputStream is = conn.getInputStream();
                                                    // 读取图像

                                                    bitmapfx = BitmapFactory.decodeStream(is);

                                                    is.close();
                                                    Out.out("转换bitmap成功咯A0a0");
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    Out.out("转换报错11");
                                                }
                                            }
                                        });
                                        c.start();
                                    } else {
                                        Toast(vsi2.getMessage());
                                    }


                                }

                            });
                        } catch (Exception e) {

                        }
                    }


                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                }
        );
    }

    //添加 消息会话监听器
    private void addIMListenter() {

        // The listener receives every incoming message batch from the app-wide manager. Each
        // message is therefore filtered to the group conversation whose peer equals lul's room
        // number before it reaches the chat.
        imListener = new TIMMessageListener() {

            @Override
            public boolean onNewMessages(List<TIMMessage> messages) {
                int size_list = messages.size();
                for (int i = 0; i < size_list; i++) {
                    TIMConversation conv = messages.get(i).getConversation();
                    if (conv == null || conv.getType() != TIMConversationType.Group
                            || !lul.getRoomNum().equals(conv.getPeer())) {
                        continue;
                    }
                    String sa = "";
                    String sa2 = "";
                    try {
                        // Sender nickname and face URL come from the sender profile; a missing
                        // profile leaves both as empty strings through the catch.
                        sa = messages.get(i).getSenderProfile().getNickName();
                        sa2 = messages.get(i).getSenderProfile().getFaceUrl();
                    } catch (Exception e) {

                    }
                    // A message lacking either the nickname or the face URL ends the whole batch:
                    // false is returned at once, and later messages in the same batch are not
                    // added.
                    if (Utils.isNull(sa) || Utils.isNull(sa2)) {
                        return false;
                    }

                    list.add(messages.get(i));
                    // If cra was never created, the notify throws, and the catch builds an adapter
                    // over the same list.
                    try {
                        cra.notifyDataSetChanged();
                    } catch (Exception e) {
                        cra = new ChatRoomListAdapter(LivePlayActvity.this, list, R.layout.item_chatroot, progressDialog);
                        cra.notifyDataSetChanged();
                    }

                    try {
                        cra2.notifyDataSetChanged();
                    } catch (Exception e) {
                        cra2 = new ChatRoomListAdapter2(LivePlayActvity.this, list, R.layout.item_chatroot2, progressDialog);
                        cra2.notifyDataSetChanged();
                    }
                    // The lists scroll to the end after each accepted message.
                    scrollMyListViewToBottom();
                }

                return false;
            }
        };
        // Registers on MyApplication.tm; onDestroy removes the same instance.
        MyApplication.tm.addMessageListener(imListener);
    }

    /**
     * Asks whether to keep watching over mobile data. Cancel dismisses and stops background play.
     * Continue with type 1 just starts the player. Type 2, used for the first start from
     * doStatues2, runs the trial check first. Each call builds a new dialog and stores it in the
     * field that the other checks query with IsShow().
     */
    protected void dialog(final int type) {
        dialog = new MyDialogUpDate(this);
        dialog.setTitle("温馨提示");
        dialog.setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    sv.stopBackgroundPlay();
                } catch (Exception e) {
                }
            }
        });
        dialog.setContent("当前非wifi网络，继续观看会消耗手机流量");
        dialog.setPositiveButton("继续", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                dialog.dismiss();
                if (type == 2) {
                    long time1 = System.currentTimeMillis() / 1000;
                    // times2 is the stored trial start in seconds, and 0 when this user has never
                    // started this course.
                    long times2 = getMyShareperance().getLong("zbkct" + uuid + lvid, 0);

                    if (times2 > 0) {

                        long time2 = time1 - times2;
                        // The trial is over only when a trial length exists and more than sktime
                        // seconds have passed since the stored start. Example: start 1000, now
                        // 1700, sktime 600 gives 700 > 600, so the overlay shows and playback
                        // stops.
                        if (time2 > sktime && sktime > 0) {

                            rl_skover.setVisibility(View.VISIBLE);
                            Out.out("这里显示的2222221rl_skover");
                            try {

                                sv.stopBackgroundPlay();
                            } catch (Exception e) {

                            }
                            try {
                                sv.stopPlayback();
                            } catch (Exception e) {
                            }
                        } else {
                            if (sktime > 0) {
                                // The banner shows sktime / 60 minutes, rounded down and at least
                                // 1. Example: 600 s shows 10, and 30 s gives 0, which is raised to
                                // 1.
                                int x2 = sktime / 60;
                                if (x2 == 0) {
                                    x2 = 1; //显示1分钟
                                }
                                tx_sktime.setText("免费试看" + x2 + "分钟，观看完整版，请购买");

                                rl_skdb.setVisibility(View.VISIBLE);
                                if (times2 == 0) {
                                    SharedPreferences sp = getMyShareperance();
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putLong("zbkct" + uuid + lvid, time1);
                                    editor.commit();
                                }
                                // doTry starts the per-second trial check.
                                doTry();
                            }
                            sv.start();
                        }


                    } else {
                        if (sktime > 0) {
                            int x2 = sktime / 60;
                            if (x2 == 0) {
                                x2 = 1; //显示1分钟
                            }
                            tx_sktime.setText("免费试看" + x2 + "分钟，观看完整版，请购买");

                            rl_skdb.setVisibility(View.VISIBLE);
                            // times2 is always 0 in this branch, so the current time becomes the
                            // trial start. Later visits then measure from this first viewing.
                            if (times2 == 0) {
                                SharedPreferences sp = getMyShareperance();
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putLong("zbkct" + uuid + lvid, time1);
                                editor.commit();
                            }
                            doTry();
                        }
                        sv.start();
                    }


                } else {

                    // Type 1 restarts the player without any trial check.
                    sv.start();
                }


            }

        });

        // An outside tap does not close the dialog, and setCanceled(false) is applied too.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCanceled(false);
        dialog.show();
    }

    /**
     * Offers verification. The positive button runs doGetRenz, which decides which verification
     * step to open.
     */
    private void showRzDialog() {
        final MyDialogUpDate dialog = new MyDialogUpDate(this);
        dialog.setTitle("认证示例应用方可赏课");
        dialog.setNegativeButton("稍后认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContent("为了更好的服务您，请去认证.");
        dialog.setPositiveButton("去认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                doGetRenz();
            }
        });
        dialog.show();
    }

    /**
     * Asks the server for this user's verification record, with the stored userid sent as
     * doctorId. If getIsIntegral is the string "false", step 1 opens for result 12. Otherwise step
     * 2 opens for result 78 with the auth state and the failure cause. An exception while reading
     * the data falls back to step 1.
     */
    private void doGetRenz() {

        SharedPreferences sp = getMyShareperance();
        String userid = sp.getString("userid", "");

        String urlx = URLS.GET_Rz2;
        HashMap<String, String> mhs = new HashMap<String, String>();
        mhs.put("doctorId", userid);
        Out("认证参数：" + mhs);
        OkUtils.PostOk(urlx, mhs, new Callback() {

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        try {
                            final String backcont = response.body().string();
                            hd.post(new Runnable() {
                                public void run() {
                                    IswzInfo ii = new Gson().fromJson(backcont, IswzInfo.class);
                                    if (ii.getStatus().equals(MyApplication.OKCODE) || ii.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                        try {
                                            if ("false".equals(ii.getData().getIsIntegral())) {
                                                JumpActAsResult(LivePlayActvity.this, DoctorAuthenStep1Activity.class, 12);
                                            } else {
                                                Intent intent = new Intent();
                                                intent.putExtra("iser", ii.getData().getDoctorInfo().getAuth());
                                                intent.putExtra("ermsg", ii.getData().getDoctorInfo().getFailCause());
                                                intent.setClass(LivePlayActvity.this, DoctorAuthenticateActivityStep2.class);
                                                startActivityForResult(intent, 78);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            JumpActAsResult(LivePlayActvity.this, DoctorAuthenStep1Activity.class, 12);
                                        }
                                    } else {
                                        Toast(ii.getMessage());
                                    }


                                }

                            });
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                }

        );
    }

    ;

    /**
     * Hides the share panel, then plays the slide-out-to-bottom animation on it.
     */
    private void cancleShare() {
        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
        rl_share.setVisibility(View.GONE);
        rl_share.startAnimation(anim1);
    }

    /**
     * Shows the share panel and animates it with the slide_out_to_top resource.
     */
    private void doShare() {
        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
        rl_share.setVisibility(View.VISIBLE);
        rl_share.startAnimation(anim2);
    }

    /**
     * Requests the viewer count for the course and writes the returned string to both the normal
     * and the full-screen counter. It runs at the start of every 30-second poll via mHandler.
     */
    private void doGetNum() {
        String url = URLS.GET_NUM;
        HashMap<String, String> hs = new HashMap<String, String>();
        hs.put("courseId", lvid);
        OkUtils.PostOk(url, hs, new Callback() {

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        try {
                            final String backcont = response.body().string();
                            hd.post(new Runnable() {

                                @Override
                                public void run() {
                                    NumInfo ni = new Gson().fromJson(backcont, NumInfo.class);
                                    if (ni.getStatus().equals(MyApplication.OKCODE) || ni.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                        String counts = ni.getData();
                                        tx_seenum.setText(counts);
                                        tx_seenum2.setText(counts);

                                    }


                                }

                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {


                    }

                }

        );
    }

    ;

    //直播状态获取方法
    private void doStatues() {

        // Runs on every 30-second poll and reacts to the live state. Living starts playback only
        // while the player is not already playing. End shows the finished panel. Rewind hands over
        // to RemindActivity and OffLine to the offline page, and both close this screen. Any other
        // state changes nothing here.
        SharedPreferences sp = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String userid = sp.getString("userid", "");
        String urlx = URLS.GET_LIVE_URL;
        HashMap<String, String> hs = new HashMap<String, String>();
        hs.put("courseId", lvid);
        hs.put("userId", userid);
        OkUtils.PostOk(urlx, hs, new Callback() {

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        try {
                            final String backcont = response.body().string();
                            hd.post(new Runnable() {

                                @Override
                                public void run() {
                                    final LiveUrlInfo shareex = new Gson().fromJson(backcont, LiveUrlInfo.class);
                                    if (shareex.getStatus().equals(MyApplication.OKCODE) || shareex.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                        final String state = shareex.getData().getState();
                                        // lul is replaced by the fresh record before any branch
                                        // runs, so onResume and the favourite calls see the latest
                                        // data.
                                        lul = shareex.getData();
                                        if (state.equals("Living")) {
                                            //	直播进行时还在播放的
                                            if (sv.isPlaying()) {
                                            } else {
                                                rl_livestatue.setVisibility(View.GONE);
                                                // A new animation thread starts only if none is
                                                // alive, so repeated polls do not stack threads.
                                                if (t == null || !t.isAlive()) {
                                                t = new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Every 100 ms the thread posts the next frame to
                                                        // hd. ii advances twice per pass on this thread and
                                                        // once more per posted frame; modulo 37 keeps any
                                                        // value inside imgss. The check wraps ii to 0 once
                                                        // it passes 99999999.
                                                        while (flagii) {
                                                            try {

                                                                Thread.sleep(100);
                                                                if (ii++ > 99999999) {
                                                                    ii = 0;
                                                                }
                                                                hd.post(new Runnable() {
                                                                    public void run() {
                                                                        lvbf.setBackgroundResource(imgss[(int) (ii % 37)]);
                                                                        ii++;
                                                                    }
                                                                });
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }

                                                            ii++;

                                                        }
                                                    }
                                                });
                                                t.start();
                                                }

                                                // The native ijkplayer libraries are loaded before
                                                // the stream URI is set; loadLibrariesOnce does
                                                // nothing on later calls.
                                                IjkMediaPlayer.loadLibrariesOnce(null);
                                                IjkMediaPlayer.native_profileBegin("libijkplayer.so");

                                                sv.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                                                    @Override
                                                    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {

                                                        Out.out("what==" + what);
                                                        try {
                                                            //缓冲结束或开始渲染时隐藏加载动画
                                                            if (what == 702 || what == 10002 || what == 3) {
                                                                lvbf.setVisibility(View.GONE);
                                                                tx_gif.setVisibility(View.GONE);
                                                            } else {
                                                                lvbf.setVisibility(View.VISIBLE);
                                                                tx_gif.setVisibility(View.VISIBLE);
                                                            }

                                                        } catch (Exception e) {

                                                        }
                                                        return false;
                                                    }
                                                });
                                                try {
                                                    Out.out("直播地址333333：" + lul.getItemURL());
                                                    // If the address cannot be parsed or set, the
                                                    // runnable returns and nothing starts.
                                                    sv.setVideoURI(Uri.parse(lul.getItemURL()));

                                                } catch (Exception e) {
                                                    return;
                                                }
                                                // On WiFi the trial check runs at once. Otherwise
                                                // dialog(1) is shown, and its Continue button starts
                                                // the player without repeating the trial check.
                                                if (WifiUtil.isWifi(LivePlayActvity.this)) {

                                                    long time1 = System.currentTimeMillis() / 1000;
                                                    long times2 = getMyShareperance().getLong("zbkct" + uuid + lvid, 0);
                                                    if (times2 > 0) {

                                                        long time2 = time1 - times2;
                                                        if (time2 > sktime && sktime > 0) {

                                                            rl_skover.setVisibility(View.VISIBLE);
                                                            Out.out("这里显示的33333333rl_skover");
                                                            try {

                                                                sv.stopBackgroundPlay();
                                                            } catch (Exception e) {

                                                            }
                                                            try {
                                                                sv.stopPlayback();
                                                            } catch (Exception e) {
                                                            }
                                                        } else {
                                                            if (sktime > 0) {
                                                                int x2 = sktime / 60;
                                                                if (x2 == 0) {
                                                                    x2 = 1; //显示1分钟
                                                                }
                                                                tx_sktime.setText("免费试看" + x2 + "分钟，观看完整版，请购买");

                                                                rl_skdb.setVisibility(View.VISIBLE);
                                                                if (times2 == 0) {
                                                                    SharedPreferences sp = getMyShareperance();
                                                                    SharedPreferences.Editor editor = sp.edit();
                                                                    editor.putLong("zbkct" + uuid + lvid, time1);
                                                                    editor.commit();
                                                                }
                                                                doTry();
                                                            } else {
                                                                // With no trial limit, the trial-over overlay is
                                                                // explicitly hidden before starting.
                                                                rl_skover.setVisibility(View.GONE);
                                                            }
                                                            sv.start();
                                                            Out.out("开始播放咯嘛");
                                                        }

                                                    } else {
                                                        if (sktime > 0) {
                                                            int x2 = sktime / 60;
                                                            if (x2 == 0) {
                                                                x2 = 1; //显示1分钟
                                                            }
                                                            tx_sktime.setText("免费试看" + x2 + "分钟，观看完整版，请购买");

                                                            rl_skdb.setVisibility(View.VISIBLE);
                                                            if (times2 == 0) {
                                                                SharedPreferences sp = getMyShareperance();
                                                                SharedPreferences.Editor editor = sp.edit();
                                                                editor.putLong("zbkct" + uuid + lvid, time1);
                                                                editor.commit();
                                                            }
                                                            doTry();
                                                        } else {
                                                            rl_skover.setVisibility(View.GONE);
                                                        }
                                                        sv.start();
                                                        Out.out("开始播放咯嘛");
                                                    }

                                                } else {
                                                    try {
                                                        if (dialog.IsShow()) {

                                                        } else {
                                                            dialog(1);
                                                            Out.out("1111-22222");
                                                        }
                                                    } catch (Exception e) {
                                                        dialog(1);
                                                        Out.out("1111-22222-eee");
                                                    }

                                                }


                                            }


                                        } else if (state.equals("End")) {
                                            //直播结束
                                            rl_livestatueover.setVisibility(View.VISIBLE);
                                            rl_livestatuerestart.setVisibility(View.GONE);
                                            try {
                                                tx_livestatue.setText(lul.getRemark());
                                            } catch (Exception e) {

                                            }
                                            // The teardown below runs only the first time End is
                                            // seen, while rl_livestatue is still hidden; later
                                            // polls just refresh the remark text.
                                            if (rl_livestatue.getVisibility() != View.VISIBLE) {
                                                rl_livestatue.setVisibility(View.VISIBLE);
                                                rl_livestatueover.setVisibility(View.VISIBLE);
                                                rl_livestatuerestart.setVisibility(View.GONE);
                                                try {

                                                    tx_zblable.setText(shareex.getData().getLabel());
                                                } catch (Exception e) {

                                                }
                                                try {
                                                    tx_livestatue.setText(shareex.getData().getRemark());
                                                } catch (Exception e) {

                                                }

                                                try {
                                                    sv.stopBackgroundPlay();
                                                } catch (Exception e) {

                                                }
                                                try {
                                                    sv.stopPlayback();
                                                } catch (Exception e) {

                                                }
                                                im_zbzt.setVisibility(View.GONE);

                                            }


                                        } else if (state.equals("Rewind")) {

                                            //跳转至  提醒回看
                                            Intent intent=new Intent();
                                            Bundle    bundle = new Bundle();
                                            bundle.putSerializable("livevedio",  shareex.getData());
                                            intent.putExtras(bundle);
                                            // The trial length is passed on only when it is above
                                            // 0, so RemindActivity gets no zbsktime extra
                                            // otherwise.
                                            if (sktime>0) {
                                                intent.putExtra("zbsktime", sktime);
                                            }
                                            intent.setClass(LivePlayActvity.this, RemindActivity.class);
                                            // RemindActivity is started for result 223, and then
                                            // this screen finishes at once.
                                            startActivityForResult(intent,223);
                                            finish();


                                        } else if (state.equals("OffLine")) {

                                            //跳转到离线页面
                                            String url = URLS.HEAD_H5 + "static/html/courses/v2/liveoff.html?id=" + lvid;
                                            Intent intent = new Intent();
                                            intent.putExtra("h5url", url);
                                            intent.setClass(LivePlayActvity.this, WebviewForOutLinkActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }


                                    } else {
                                        Toast(shareex.getMessage());
                                    }


                                }

                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                }

        );
    }

    //进来直播状态获取方法
    private void doStatues2() {

        // First status request, sent once from loadData. On success it stores the record in lul,
        // registers the chat listener, joins the room, saves the stream address and starts the
        // 30-second poll. It then either starts playback for Living or shows the status panel for
        // any other state. A failed response leaves chat and polling unset.
        SharedPreferences sp = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String userid = sp.getString("userid", "");
        String urlx = URLS.GET_LIVE_URL;
        HashMap<String, String> hs = new HashMap<String, String>();
        hs.put("courseId", lvid);
        hs.put("userId", userid);
        OkUtils.PostOk(urlx, hs, new Callback() {

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        try {
                            final String backcont = response.body().string();
                            hd.post(new Runnable() {

                                @Override
                                public void run() {
                                    final LiveUrlInfo shareex = new Gson().fromJson(backcont, LiveUrlInfo.class);
                                    if (shareex.getStatus().equals(MyApplication.OKCODE) || shareex.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                        final String state = shareex.getData().getState();
                                        lul = shareex.getData();

                                        addIMListenter();       //添加会话监听器
                                        addChatRoom(); //添加到聊天室

                                        liveUrl3 = lul.getItemURL();

                                        //请求直播人数和状态，30秒一次
                                        timer = new Timer();
                                        TimerTask task2 = new TimerTask() {
                                            @Override
                                            public void run() {
                                                Message msg = new Message();
                                                msg.what = 0;
                                                mHandler.sendMessage(msg);
                                            }
                                        };
                                        // First poll 500 ms from now, then every 30 s. Each poll
                                        // may replace lul and restart the player if it stopped
                                        // playing.
                                        timer.schedule(task2, 500, 30000);



                                        if (lul.getState().equals("Living")) {

                                            // Here the thread starts without checking t and sleeps
                                            // 300 ms per frame. doStatues later checks t before
                                            // starting another.
                                            t = new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    while (flagii) {
                                                        try {

                                                            Thread.sleep(300);
                                                            if (ii++ > 99999999) {
                                                                ii = 0;
                                                            }
                                                            hd.post(new Runnable() {
                                                                public void run() {
                                                                    lvbf.setBackgroundResource(imgss[(int) (ii % 37)]);
                                                                    ii++;
                                                                }
                                                            });
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }

                                                        ii++;

                                                    }
                                                }
                                            });
                                            t.start();

                                            // 加载native库
                                            IjkMediaPlayer.loadLibrariesOnce(null);
                                            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
                                            sv.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                                                @Override
                                                public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
                                                    Out.out("what==" + what);
                                                    try {
                                                        //缓冲结束或开始渲染时隐藏加载动画
                                                        if (what == 702 || what == 10002 || what == 3) {
                                                            lvbf.setVisibility(View.GONE);
                                                            tx_gif.setVisibility(View.GONE);
                                                        } else {
                                                            lvbf.setVisibility(View.VISIBLE);
                                                            tx_gif.setVisibility(View.VISIBLE);
                                                        }

                                                    } catch (Exception e) {

                                                    }
                                                    return false;
                                                }
                                            });
                                            try {
                                                Out.out("直播地址：" + lul.getItemURL());
                                                sv.setVideoURI(Uri.parse(lul.getItemURL()));
                                            } catch (Exception e) {
                                                // If the stream address cannot be set, the runnable
                                                // returns before any trial check or start.
                                                return;
                                            }

                                            // Off WiFi, dialog(2) is shown, so the trial check and
                                            // start run only after the user agrees to use mobile
                                            // data.
                                            if (WifiUtil.isWifi(LivePlayActvity.this)) {

                                                long time1 = System.currentTimeMillis() / 1000;
                                                long times2 = getMyShareperance().getLong("zbkct" + uuid + lvid, 0);
                                                if (times2 > 0) {

                                                    long time2 = time1 - times2;
                                                    if (time2 > sktime && sktime > 0) {
                                                        Out.out("这里显示的44444444rl_skover");

                                                        rl_skover.setVisibility(View.VISIBLE);
                                                        try {

                                                            sv.stopBackgroundPlay();
                                                        } catch (Exception e) {

                                                        }
                                                        try {
                                                            sv.stopPlayback();
                                                        } catch (Exception e) {
                                                        }
                                                    } else {
                                                        if (sktime > 0) {
                                                            int x2 = sktime / 60;
                                                            if (x2 == 0) {
                                                                x2 = 1; //显示1分钟
                                                            }
                                                            tx_sktime.setText("免费试看" + x2 + "分钟，观看完整版，请购买");

                                                            rl_skdb.setVisibility(View.VISIBLE);
                                                            if (times2 == 0) {
                                                                SharedPreferences sp = getMyShareperance();
                                                                SharedPreferences.Editor editor = sp.edit();
                                                                editor.putLong("zbkct" + uuid + lvid, time1);
                                                                editor.commit();
                                                            }
                                                            doTry();
                                                        }
                                                        sv.start();
                                                        Out.out("这里开始的么111");
                                                    }

                                                } else {
                                                    if (sktime > 0) {
                                                        int x2 = sktime / 60;
                                                        if (x2 == 0) {
                                                            x2 = 1; //显示1分钟
                                                        }
                                                        tx_sktime.setText("免费试看" + x2 + "分钟，观看完整版，请购买");

                                                        rl_skdb.setVisibility(View.VISIBLE);
                                                        if (times2 == 0) {
                                                            SharedPreferences sp = getMyShareperance();
                                                            SharedPreferences.Editor editor = sp.edit();
                                                            editor.putLong("zbkct" + uuid + lvid, time1);
                                                            editor.commit();
                                                        }
                                                        doTry();
                                                    }
                                                    sv.start();
                                                    Out.out("这里开始的么111");
                                                }


                                            } else {
                                                try {
                                                    if (dialog.IsShow()) {

                                                    } else {
                                                        dialog(2);
                                                        Out.out("222211111");
                                                    }
                                                } catch (Exception e) {
                                                    dialog(2);
                                                    Out.out("2222eeeee");
                                                }

                                            }

                                        } else {
                                            // Non-Living states show the status panel with the
                                            // course label. End shows the finished view and stops
                                            // the player. Upcoming shows the restart view and
                                            // starts the countdown through dogetTime.
                                            rl_livestatue.setVisibility(View.VISIBLE);
                                            try {
                                                tx_zblable.setText(lul.getLabel());
                                            } catch (Exception e) {

                                            }

                                            if (lul.getState().equals("End")) {
                                                rl_livestatueover.setVisibility(View.VISIBLE);
                                                rl_livestatuerestart.setVisibility(View.GONE);
                                                try {
                                                    tx_livestatue.setText(lul.getRemark());
                                                } catch (Exception e) {

                                                }
                                            }
                                             if (lul.getState().equals("Upcoming")) {
                                                rl_livestatueover.setVisibility(View.GONE);
                                                rl_livestatuerestart.setVisibility(View.VISIBLE);
                                                dogetTime(lul.getCourseId());
                                             }
                                            if (lul.getState().equals("End")) {
                                                im_zbzt.setVisibility(View.GONE);
                                                try {
                                                    sv.stopBackgroundPlay();
                                                } catch (Exception e) {

                                                }
                                                try {
                                                    sv.stopPlayback();
                                                } catch (Exception e) {
                                                }
                                            }


                                        }


                                    } else {
                                        Toast(shareex.getMessage());
                                    }


                                }

                            });
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                }

        );
    }

    //增加到聊天室
    private void addChatRoom() {
        // Joins the group named by lul's room number, then loads up to 10000 stored messages from
        // its conversation. History is fetched whether the join succeeds or fails. Only after that
        // are both adapters created and attached, so cra and cra2 stay null until this finishes.
        igm = TIMGroupManager.getInstance();
        lul.getRoomNum();
        final String roomnum = lul.getRoomNum();
        Out.out("开始加入聊天室");
        igm.applyJoinGroup(roomnum, "test", new TIMCallBack() {
            @Override
            public void onSuccess() {
                tcv = TIMManager.getInstance().getConversation(TIMConversationType.Group,
                        lul.getRoomNum());
                tcv.getMessage(10000, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onSuccess(List<TIMMessage> message) {
                        try {

                            int size = message.size();
                                // Adds the returned messages from the last element to the first,
                                // so the element at index 0 ends up at the bottom of the chat.
                                // Example: [c, b, a] is added as a, b, c.
                                for (int i = size; i > 0; i--) {

                                    try {
                                        list.add(message.get(i - 1));
                                    } catch (Exception e) {

                                    }
                                }
                                // Both adapters are built over the same list, so later appends
                                // show in both lists after a notify.
                                cra = new ChatRoomListAdapter(LivePlayActvity.this, list, R.layout.item_chatroot, progressDialog);
                                cra2 = new ChatRoomListAdapter2(LivePlayActvity.this, list, R.layout.item_chatroot2, progressDialog);
                                lst_chat.setAdapter(cra);
                                lst_chat2.setAdapter(cra2);
                                cra.notifyDataSetChanged();
                                cra2.notifyDataSetChanged();
                                scrollMyListViewToBottom2();
                                ;

                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
            }

            @Override
            public void onError(int code, String desc) {
                Out.out("arg0----" + code);
                tcv = TIMManager.getInstance().getConversation(TIMConversationType.Group,
                        lul.getRoomNum());
                tcv.getMessage(10000, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onSuccess(List<TIMMessage> message) {
                        try {

                            int size = message.size();
                                // Same history load as in onSuccess, but without the per-item try.
                                for (int i = size; i > 0; i--) {
                                    list.add(message.get(i - 1));
                                }
                                cra = new ChatRoomListAdapter(LivePlayActvity.this, list, R.layout.item_chatroot, progressDialog);
                                cra2 = new ChatRoomListAdapter2(LivePlayActvity.this, list, R.layout.item_chatroot2, progressDialog);
                                lst_chat.setAdapter(cra);
                                lst_chat2.setAdapter(cra2);
                                cra.notifyDataSetChanged();
                                cra2.notifyDataSetChanged();
                                scrollMyListViewToBottom2();
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });

            }
        });
    }

    ;


    private void doGetShareMoney() {

        // Fetches the share reward tip. An empty tip hides the share badge rl_sharelogo; otherwise
        // the tip text goes into tx_sharecount.
        String urlx = URLS.GET_LIVESHAREMONEY;
        HashMap<String, String> hs = new HashMap<String, String>();
        hs.put("courseId", lvid);
        OkUtils.PostOk(urlx, hs, new Callback() {

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        try {
                            final String backcont = response.body().string();
                            hd.post(new Runnable() {

                                @Override
                                public void run() {

                                    ShareMoneyInfo shareex = new Gson().fromJson(backcont, ShareMoneyInfo.class);
                                    if (shareex.getStatus().equals(MyApplication.OKCODE) || shareex.getStatus().equals(MyApplication.UPDATE_NOMUST)) {

                                        String tips = shareex.getData().getTips();
                                        if (Utils.isNull(tips)) {
                                            rl_sharelogo.setVisibility(View.GONE);

                                        } else {

                                            tx_sharecount.setText(tips);
                                        }
                                    } else {
                                        Toast(shareex.getMessage());
                                    }

                                }

                            });
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {


                    }

                }

        );

    }

    ;

    private void dogetTime(String courseid) {

        // Gets the course start time as epoch milliseconds in a string and starts a one-second
        // countdown when the start is in the future. Example: a start 90000 ms ahead gives timecha
        // 90. Each tick subtracts one before the handler redraws, so the first display shows 89.
        String netx = URLS.GET_LIVESTARTTIME;
        HashMap<String, String> hs = new HashMap<String, String>();
        hs.put("courseId", courseid);
        OkUtils.PostOk(netx, hs, new Callback() {


                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        try {
                            final String backcont = response.body().string();
                            hd.post(new Runnable() {

                                @Override
                                public void run() {
                                    TimeInfo ti = new Gson().fromJson(backcont, TimeInfo.class);
                                    if (ti.getStatus().equals(MyApplication.OKCODE) || ti.getStatus().equals(MyApplication.UPDATE_NOMUST)) {

                                        String timex = ti.getData().getStartTime();
                                        long t1 = Long.parseLong(timex);
                                        long t2 = System.currentTimeMillis();
                                        // Integer division truncates toward zero, so a start 1500
                                        // ms ahead gives 1, and a start under a second away gives
                                        // 0, which starts no timer.
                                        timecha = (t1 - t2) / 1000; //秒
                                        if (timecha > 0) {
                                            timer2 = new Timer();
                                            TimerTask task22 = new TimerTask() {
                                                @Override
                                                public void run() {
                                                    Message msg = new Message();
                                                    msg.what = 1;
                                                    timecha--;

                                                    mHandler.sendMessage(msg);
                                                }
                                            };
                                            // The first tick fires immediately, then once per
                                            // second, each tick sending what 1 to mHandler.
                                            timer2.schedule(task22, 0, 1000);

                                        }
                                    } else {
                                        Toast(ti.getMessage());
                                    }

                                }

                            });
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {


                    }

                }

        );

    }

    ;

    /**
     * Restarts the trial check. The previous timer and task are cancelled, and the catches cover
     * the first call, when neither exists. A new check then runs after 10 s and every second after
     * that. A new TimerTask and Timer are made each time, because a cancelled Timer cannot
     * schedule again and a TimerTask cannot be scheduled twice.
     */
    private void doTry() {
        try {
            timer23.cancel();
        } catch (Exception e) {
        }

        try {
            task.cancel();
        } catch (Exception e) {
        }

        task = new TimerTask() {
            @Override
            public void run() {


                Message msg = new Message();
                msg.what = 1;
                handler2.sendMessage(msg);
            }
        };

        timer23 = new Timer();
        timer23.schedule(task, 10 * 1000, 1 * 1000);

    }

    ;

    /**
     * Main-thread trial check fed by timer23. Once more than sktime seconds have passed since the
     * stored start, it shows the trial-over overlay, stops playback and cancels its own timer and
     * task.
     */
    Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                //试看开始时间到现在超过试看时长则停止播放
                flagt++;
                SharedPreferences sp = getMyShareperance();
                long times2 = sp.getLong("zbkct" + uuid + lvid, 0);
                long time2 = System.currentTimeMillis() / 1000;
                // Every caller of doTry writes the start time first when none is stored, so times2
                // is set here. Example: start 1000, now 1601, sktime 600 gives 601 > 600, and
                // playback stops.
                if (time2 - times2 > sktime) {
                    rl_skover.setVisibility(View.VISIBLE);
                    Out.out("这里显示的1111111rl_skover");
                    try {
                        sv.stopBackgroundPlay();
                    } catch (Exception e) {

                    }
                    try {
                        sv.stopPlayback();
                    } catch (Exception e) {
                    }

                    try {
                        timer23.cancel();
                    } catch (Exception e) {
                    }
                    try {
                        task.cancel();
                    } catch (Exception e) {
                    }
                }
            }
            super.handleMessage(msg);
        }

        ;
    };


    /**
     * Dispatches taps through a series of independent ifs on the clicked view. Each branch
     * compares against different views, so at most one branch runs per tap.
     */
    @Override
    public void onClick(View v) {
        // Returns result code 222 to the caller and closes this screen.
        if (v == rl_ljgm) {
            setResult(222);
            finish();

        }

        if (v == im_sc) {
            // Adds or removes the favourite according to issc. Both calls re-query IsSc on
            // success, which updates issc and the icon.
            if (issc) {
                //去除收藏
                CancleSc();
            } else {
                DoSc();

            }
        }

        // The share icon and the share badge both toggle the share panel.
        if (v == im_share || v == rl_sharelogo) {
            if (rl_share.getVisibility() == View.VISIBLE) {
                //取消分享
                cancleShare();
            } else {
                //显示分享。
                doShare();
            }
        }
        //取消分享
        if (v == rl_cancle) {
            cancleShare();
        }
        if (v == rl_qq) {
            cancleShare();
            String url = fxurl;
            Out.out("分享出去地址：" + url);
            String lktitle = fxcont;
            String lktitle2 = fxtitle;
            // The share link, text and image URL come from getShare; before that response arrives
            // they are null.
            shareUtil.shareToQQ(this, url, fxurl, fxcont, fximg, new IUiListener() {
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

        // The session and timeline shares pass bitmapfx, which is null until getShare's download
        // thread has decoded the image.
        if (v == rl_wx) {
            cancleShare();
            //分享
            shareUtil.shareToWXSceneSession(fxurl, fxtitle, fxcont, bitmapfx);
        }

        if (v == rl_pyq) {
            cancleShare();
            shareUtil.shareToWXSceneTimeline(fxurl, fxtitle, fxcont, bitmapfx);
        }

        if (v == rl_qxpl) {

            // Blank or whitespace-only text is rejected before any message is built. The send that
            // follows mirrors the editor action in initView.
            if (Utils.isNull(ed.getText().toString().trim())) {
                Toast("请输入内容！");
            } else {
                InputMethodManager imm = (InputMethodManager) LivePlayActvity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ed.getWindowToken(), 0); //强制隐藏键盘


                TIMMessage msg = new TIMMessage();
                msg.setSender(MyApplication.getUser_2().getId());
                TIMTextElem elem = new TIMTextElem();
                elem.setText(ed.getText().toString().trim());
                if (msg.addElement(elem) != 0) {
                    Out.Toast(LivePlayActvity.this, "消息发送失败，请重试进入！");
                    return;
                }
                tcv.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        if (code == 10017) {
                            Toast("您已被禁言~");
                        } else {
                            Toast("消息发送失败，请重试进入！");
                        }
                    }

                    @Override
                    public void onSuccess(TIMMessage message) {

                        ed.setText("");
                        list.add(message);
                        // Here the notifies are wrapped in tries, since the adapters stay null
                        // until addChatRoom finishes loading history.
                        try {
                            cra.notifyDataSetChanged();
                        } catch (Exception e) {

                        }
                        try {
                            cra2.notifyDataSetChanged();
                        } catch (Exception e) {

                        }
                        scrollMyListViewToBottom();
                        rl_tjpl.setVisibility(View.GONE);

                    }


                });


            }


        }

        // Tapping outside the input panel hides it and drops focus from the text field.
        if (v == rl_plkbqy) //点击  评论 空白区域
        {
            rl_tjpl.setVisibility(View.GONE);
            ed.clearFocus();
        }

        // Both pen icons open the input panel.
        if (v == im_chatedit || v == im_chatpen2) {
            rl_tjpl.setVisibility(View.VISIBLE);
            ed.setFocusable(true);
        }

        // Toggles the overlay chat, its top bar, the viewer count and the person icon together,
        // and swaps the button image to match.
        if (v == im_show) {
            if (rl_chattop2.getVisibility() == View.VISIBLE) {
                rl_chattop2.setVisibility(View.GONE);
                tx_seenum.setVisibility(View.GONE);
                lst_chat2.setVisibility(View.GONE);
                ren.setVisibility(View.GONE);
                im_show.setBackgroundResource(R.drawable.show);
            } else {
                rl_chattop2.setVisibility(View.VISIBLE);
                tx_seenum.setVisibility(View.VISIBLE);
                lst_chat2.setVisibility(View.VISIBLE);
                ren.setVisibility(View.VISIBLE);
                im_show.setBackgroundResource(R.drawable.unshow);
            }

        }

        if (v == rl_vediocomments)
        {
            // Switches to the wb_js panel: the right underline and main colour turn on and the
            // chat panel is hidden. Nothing changes if that tab is already active.
            if (v_l_right.getVisibility() != View.VISIBLE) {
                v_l_right.setVisibility(View.VISIBLE);
                v_l_left.setVisibility(View.INVISIBLE);
                tx_left.setTextColor(getResources().getColor(R.color.blank2));
                tx_right.setTextColor(getResources().getColor(R.color.main_color));
                rl_chat.setVisibility(View.GONE);
                rl_wbjs.setVisibility(View.VISIBLE);
            }

        }

        if (v == rl_vediojs)
        {
            // Switches back to the chat panel with the opposite underline and colours. Nothing
            // changes if it is already active.
            if (v_l_left.getVisibility() != View.VISIBLE) {
                v_l_right.setVisibility(View.INVISIBLE);
                v_l_left.setVisibility(View.VISIBLE);
                tx_left.setTextColor(getResources().getColor(R.color.main_color));
                tx_right.setTextColor(getResources().getColor(R.color.blank2));
                rl_chat.setVisibility(View.VISIBLE);
                rl_wbjs.setVisibility(View.GONE);
            }

        }

        if (v == im_back || v == im_back4) {
            // Same exit-from-full-screen steps as the Back key in onKeyDown; outside full screen
            // the screen closes.
            if (flagqp == 1) {
                ll_topchat.setVisibility(View.GONE);
                rrtop.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                LayoutParams vv_params = (LayoutParams) rl_vv.getLayoutParams();

                vv_params.height = oldgd;
                rl_vv.setLayoutParams(vv_params);
                rl_skover.setLayoutParams(vv_params);
                im_qp.setBackgroundResource(R.drawable.fdvideo);
                rrtop.setLayoutParams(vv_params);
                ll_topchat.setLayoutParams(vv_params);
                flagqp = 0;
                scrollMyListViewToBottom();
            } else {
                finish();
            }

        }

        // Enters full screen. widthPixels is read before the orientation request, so the new video
        // height equals the current screen width; a 1080 px wide screen, for example, gives a 1080
        // px tall video area. oldgd keeps the previous height for the exit paths.
        if (v == im_qp) {
            ll_topchat.setVisibility(View.VISIBLE);
            rrtop.setVisibility(View.GONE);
            DisplayMetrics outMetrics = new DisplayMetrics();

            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int xwidth = outMetrics.widthPixels;

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            LayoutParams vv_params = (LayoutParams) rl_vv.getLayoutParams();
            oldgd = vv_params.height;
            vv_params.height = xwidth;
            SharedPreferences sp = getMyShareperance();
            // The guide rl_yd appears only the first time: the "xyydfist" flag is stored as 1
            // right after it is shown.
            int x = sp.getInt("xyydfist", 0);
            if (x == 0) {
                rl_yd.setVisibility(View.VISIBLE);
                rl_yd.setLayoutParams(vv_params);

                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("xyydfist", 1);
                editor.commit();
            }

            rl_vv.setLayoutParams(vv_params);
            rl_skover.setLayoutParams(vv_params);
            ll_topchat.setLayoutParams(vv_params);
            // flagqp = 1 tells the watermark handler and the back paths that full screen is
            // active.
            flagqp = 1;
            im_qp.setBackgroundResource(R.drawable.sxqp);

        }

        if (v == rl_skover) {


        }

        if (v == rl_yd) //点击引导页
        {
            rl_yd.setVisibility(View.GONE);

        }
        // Leaves full screen from the overlay button with the same steps as the Back key, but
        // never closes the screen.
        if (v == im_qp2) {

            ll_topchat.setVisibility(View.GONE);
            rrtop.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            LayoutParams vv_params = (LayoutParams) rl_vv.getLayoutParams();

            vv_params.height = oldgd;
            rl_vv.setLayoutParams(vv_params);
            rl_skover.setLayoutParams(vv_params);
            im_qp.setBackgroundResource(R.drawable.fdvideo);
            rrtop.setLayoutParams(vv_params);
            ll_topchat.setLayoutParams(vv_params);
            flagqp = 0;
            scrollMyListViewToBottom();
        }

        ;
    }


    ////判断是否已经收藏
    private void IsSc() {
        // Asks whether the course is favourited and sets issc and the icon from the response.
        // courseId comes from lul; if reading it throws, lvid is used instead. A non-success
        // status changes nothing.
        HashMap<String, String> hs = new HashMap<String, String>();
        SharedPreferences sp = getMyShareperance();
        String userid = sp.getString("userid", "");
        try {
            hs.put("courseId", lul.getCourseId());
        } catch (Exception e) {
            hs.put("courseId", lvid);
        }

        hs.put("userId", userid);
        OkUtils.PostOk(URLS.GET_ISFAVORITE, hs, new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            final String backcont = response.body().string();
                            hd.post(new Runnable() {
                                @Override
                                public void run() {
                                    BaseDataInfo baseInfo = new Gson().fromJson(backcont, BaseDataInfo.class);
                                    if (!baseInfo.getStatus().equals(MyApplication.OKCODE) && !baseInfo.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                    } else {
                                        // The data is compared with the string "true"; any other
                                        // value counts as not favourited.
                                        if (baseInfo.getData().equals("true")) {
                                            im_sc.setBackgroundResource(R.drawable.yessc);
                                            issc = true;
                                        } else {
                                            issc = false;
                                            im_sc.setBackgroundResource(R.drawable.nosc);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {


                    }

                }
        );
    }

    ;

    ////增加收藏
    private void DoSc() {
        // Adds the favourite for lul's course id and the stored user id. Success shows a toast and
        // re-reads the state through IsSc instead of setting issc directly.
        HashMap<String, String> hs = new HashMap<String, String>();
        SharedPreferences sp = getMyShareperance();
        String userid = sp.getString("userid", "");
        hs.put("courseId", lul.getCourseId());
        hs.put("userId", userid);
        OkUtils.PostOk(URLS.DO_ADDFAVORITE, hs, new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            final String backcont = response.body().string();
                            hd.post(new Runnable() {
                                @Override
                                public void run() {
                                    BaseDataInfo baseInfo = new Gson().fromJson(backcont, BaseDataInfo.class);
                                    if (baseInfo.getStatus().equals(MyApplication.OKCODE) || baseInfo.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                        Toast("收藏成功！");
                                        IsSc();
                                    } else {
                                        Toast(baseInfo.getMessage());
                                    }
                                }
                            });
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {


                    }

                }
        );
    }

    ;
    ////取消收藏
    private void CancleSc() {
        // Removes the favourite for lul's course id, then re-reads the state through IsSc in the
        // same way.
        HashMap<String, String> hs = new HashMap<String, String>();
        SharedPreferences sp = getMyShareperance();
        String userid = sp.getString("userid", "");
        hs.put("courseId", lul.getCourseId());
        hs.put("userId", userid);
        OkUtils.PostOk(URLS.DO_DELETEFAVORITE, hs, new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            final String backcont = response.body().string();
                            hd.post(new Runnable() {
                                @Override
                                public void run() {
                                    BaseDataInfo baseInfo = new Gson().fromJson(backcont, BaseDataInfo.class);
                                    if (baseInfo.getStatus().equals(MyApplication.OKCODE) || baseInfo.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                        Toast("取消收藏成功！");
                                        IsSc();
                                    } else {
                                        Toast(baseInfo.getMessage());
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                    }
                }
        );
    }

    ;


    /**
     * WebViewClient that replaces a failed page with the bundled neterror.html asset and otherwise
     * keeps the default loading behaviour.
     */
    private class MessageWebViewClient2 extends WebViewClient {


        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The asset error page is loaded before super is called.
            view.loadUrl("file:///android_asset/neterror.html");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equals("callapp:NET_ERROR_TRY:")) {

            }

            return super.shouldOverrideUrlLoading(view, url);
        }

    }


}
