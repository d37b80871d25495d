package com.jalnerio.zhengma.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.kuaishang.callback.SdkVipCallback;
import cn.kuaishang.kssdk.KSConfig;
import cn.kuaishang.model.KsEcg;
import cn.kuaishang.model.KsEcv;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.adapter.VedioCommentListAdapter;
import com.jalnerio.zhengma.bean.BaseDataInfo;
import com.jalnerio.zhengma.bean.Isrs;
import com.jalnerio.zhengma.bean.IswzInfo;
import com.jalnerio.zhengma.bean.KechengDetailInfo;
import com.jalnerio.zhengma.bean.LiveQxinfo;
import com.jalnerio.zhengma.bean.ShareBody;
import com.jalnerio.zhengma.bean.VedioPlayInfo;
import com.jalnerio.zhengma.bean.VedioShareInfo;
import com.jalnerio.zhengma.bean.VeidoCommentListInfo;
import com.jalnerio.zhengma.bean.Wzimgs;
import com.jalnerio.zhengma.dialog.MyDialogUpDate;
import com.jalnerio.zhengma.ijkplayer.view.AndroidMediaController;
import com.jalnerio.zhengma.ijkplayer.view.IjkVideoView;
import com.jalnerio.zhengma.model.URLbody;
import com.jalnerio.zhengma.model.UVediobody;
import com.jalnerio.zhengma.model.Vbody;
import com.jalnerio.zhengma.model.VedioComment;
import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.util.GetBitmapUsingOptions;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.ShareUtil;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.util.WifiUtil;
import com.jalnerio.zhengma.videoview.GestureType;
import com.jalnerio.zhengma.videoview.KindlionOnTouchListener;
import com.jalnerio.zhengma.view.VedioCommentsView;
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
import java.util.Timer;
import java.util.TimerTask;

import kankan.wheel.widget.RecentMediaStorage;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Overrides BaseActivity's initView, loadData and onClick hooks. Most fields are declared near the
 * bottom of the class, and every view field stays null until initView assigns it, so any code that
 * touches a view assumes initView has already run.
 */
public class PlayNewActivity extends BaseActivity {
    //视频地址
    private String mVideoPath;
    /**
     * Set only when the launching intent is ACTION_SEND on an SDK older than ICE_CREAM_SANDWICH;
     * its scheme decides whether startPlaynew continues or finishes the activity.
     */
    private Uri mVideoUri;

    //快进
    private RelativeLayout rl_move;
    /**
     * The top control bar. dismissView and undismissView toggle it, and leaving full screen always
     * makes it visible again.
     */
    private RelativeLayout rrtop;
    /**
     * Container of the player. Entering full screen sets its height to the portrait screen width
     * and saves the old height in oldgd; leaving full screen restores oldgd.
     */
    private RelativeLayout rl_vv;
    /**
     * Brightness/volume overlay. While it is visible, undismissView returns at once, so the
     * controls stay hidden until mHandler23 hides this overlay.
     */
    private RelativeLayout rl_val;
    /**
     * Seek overlay shown while dragging mSeekBar or during horizontal gestures. Like rl_val, it
     * blocks undismissView while visible and also blocks the volume gestures.
     */
    private RelativeLayout rl_jd;
    /**
     * Pay cover. getPlay and getLiveqx make it visible when the server's code list contains
     * NEED_PAY_COURSE.
     */
    private RelativeLayout rsvc;

    /**
     * Hosts the H5 course page and exposes the zmNative bridge. The native side calls back into it
     * with javascript:playEnd(...) when an item finishes or is seeked to its end.
     */
    WebView wb;

    /**
     * Looked up from the same id as edit_pl (R.id.ed_plnr), so both fields refer to the comment
     * input.
     */
    private EditText ed;

    /**
     * Used only by doComment for the multipart upload through OkUtils.postFile; the other requests
     * go through OkUtils.PostOk.
     */
    OkHttpClient okHttpClient;

    private ImageView im_back;
    private ImageView im_qp;
    private ImageView im_sc;
    /**
     * Looked up only in update_total_duration, so it is null until the first onPrepared with
     * position 0. dismissView and undismissView touch it inside try blocks for that reason.
     */
    private TextView total;
    private TextView total2;

    /**
     * Background thread started in loadData that drives the loading-frame animation. It loops
     * while flagii is true, and onDestroy clears flagii to end it.
     */
    Thread t;

    /**
     * Price label on the pay cover. getLiveqx and getPlay fill it with "￥" + price + "元".
     */
    private TextView tx_jgprice;

    /**
     * Cancel button of the share sheet; the three buttons below send the share to QQ, a WeChat
     * chat or WeChat Moments.
     */
    private RelativeLayout rl_cancle;
    private RelativeLayout rl_qq;
    private RelativeLayout rl_wx;
    private RelativeLayout rl_pyq;

    /**
     * Share thumbnail for the WeChat shares, downloaded on a background thread in getShare. It
     * stays null until that download succeeds, so a WeChat share made earlier carries no bitmap.
     */
    Bitmap fxbitmap;

    /**
     * Prepares the window and the helpers, then inflates the layout. It creates the HTTP client
     * and main handler, sets a placeholder mv (loadData replaces it from the intent), registers
     * the WeChat and QQ share SDKs, listens for connectivity changes and keeps the screen on while
     * this activity is shown. onActivityResult calls this method again for result code 44, so
     * every step here can run twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Hides the navigation bar through the window's systemUiVisibility before the content view
        // exists.
        winParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        win.setAttributes(winParams);

        okHttpClient = new OkHttpClient();
        hd = new Handler();
        mv = new VedioListSigle();
        shareUtil = new ShareUtil();
        shareUtil.regToWX(this);
        shareUtil.regToQQ(this);

        setContentView(R.layout.activity_newplay);
        super.onCreate(savedInstanceState);

        // 注册广播接收
        IntentFilter filter = new IntentFilter();
        // NetBroadcastReceiver reacts to this broadcast by comparing the mobile and Wi-Fi states,
        // so a switch from Wi-Fi to mobile data can pause playback.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // A failed registration is swallowed, and onDestroy likewise unregisters inside a try. A
        // second onCreate from onActivityResult repeats this registration.
        try {
            this.registerReceiver(this.connectionReceiver, filter);
        } catch (Exception e) {
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Fallback price for the consult goods when mv's price cannot be parsed as a float. Example:
     * mv.getPrice() of "" throws NumberFormatException, so the consult is sent with
     * Float.parseFloat("0") = 0.0.
     */
    private String zzprice = "0";

    private Uri cutUri;

    KechengDetailInfo response2;
    /**
     * Caption shown and hidden together with the lvbf loading animation.
     */
    private TextView tx_gif;

    /**
     * Handles only the Back key. In full screen (flagqp 1) it restores the portrait window,
     * orientation and saved player height. Otherwise it finishes, first setting result 333 when
     * isoncreatere is 1, which happens after onCreate was re-run for result code 44. It returns
     * false for every key and does not call super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (flagqp == 1) {
                    rrtop.setVisibility(View.VISIBLE);

                    WindowManager.LayoutParams attrparams = getWindow().getAttributes();
                    // Clears FLAG_FULLSCREEN, which the full-screen path of im_qp set with
                    // setFlags, by editing the window attributes directly.
                    attrparams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().setAttributes(attrparams);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    RelativeLayout.LayoutParams vvparams = (RelativeLayout.LayoutParams) rl_vv.getLayoutParams();
                    // oldgd is the height saved when full screen was entered. If full screen was
                    // never entered it is still 0, but this branch only runs when flagqp is 1.
                    vvparams.height = oldgd;
                    rl_vv.setLayoutParams(vvparams);


                    im_qp.setBackgroundResource(R.drawable.fdvideo);
                    flagqp = 0;
                    Out.out("wwwwww");
                } else {
                    if (isoncreatere == 1) {
                        setResult(333);
                    }
                    finish();
                }
                break;

            default:
                break;
        }
        return false;

    }

    /**
     * Becomes 1 inside showRzDialog. Nothing shown here resets it to 0, so from then on the
     * full-screen button reopens the auth dialog and every GestureHandler case returns early.
     */
    int flagrz = 0;
    /**
     * Maximum STREAM_MUSIC volume read in initView. It is the divisor when the volume gestures
     * show a percentage.
     */
    private int maxv = 0;

    /**
     * Last progress reported to mSeekBar's listener. A jump of more than 100 ms from it picks the
     * fast-forward or rewind icon.
     */
    int oldJd = 0;

    /**
     * Matches the clicked view by identity against the fields. The branches are separate ifs
     * rather than else-ifs, so a view tested twice (rl_plkbqy) runs both of its branches. Views
     * that got their own listener later (rl_ljzf, rl_ljzf2, im_zt, rl_clickreplay) no longer reach
     * this method.
     */
    @Override
    public void onClick(View v) {

        // Opens the payment choice for this course with request code 80. If getPlay or getLiveqx
        // saw NEED_USER_AUTH, they replaced these buttons' listeners with showRzDialog, and this
        // branch no longer runs for them.
        if (v == rl_ljzf || v == rl_ljzf2) {
            Intent ii = new Intent();
            ii.putExtra("courseId", mv.getId());
            ii.putExtra("vtype", 0);
            ii.setClass(PlayNewActivity.this, PaySelectActivity.class);
            startActivityForResult(ii, 80);
        }
        if (v == rl_bddh) {
            Out.out("开始传递数据A");
            Out.Toast(PlayNewActivity.this, "正在启动客服~");

            // Builds the customer-service visitor from the stored user id and the
            // MyApplication.getUser_2() profile. The goods data (title, image, link) comes from
            // the fx* fields that getShare filled.
            String docuserid = getMyShareperance().getString("userid", "");
            //初始化客服系统
            KsEcv ecv = new KsEcv(
                    docuserid,
                    MyApplication.getUser_2().getName(),
                    "",
                    "",
                    MyApplication.getUser_2().getGender() + "",
                    MyApplication.getUser_2().getBirth(),
                    MyApplication.getUser_2().getPhone(),
                    MyApplication.getUser_2().getCityName());

            Map<String, Object> ext = new HashMap<String, Object>();
            ext.put("Test", "Test");
            ext.put("Test", "Test");
            String txt = new Gson().toJson(ext);

            KsEcg ecg2;
            // The first attempt parses mv's price. Any exception, such as NumberFormatException on
            // "" or NullPointerException on a null price, falls through to the catch, which sends
            // the same goods with zzprice instead.
            try {
                ecg2 = new KsEcg(
                        mv.getId(),
                        fxtitle,
                        Float.parseFloat(mv.getPrice()),
                        fximg,
                        fxurl,
                        txt);
                KSConfig.goodsConsult(context, ecv, ecg2, new SdkVipCallback() {
                    @Override
                    public void onFail(String arg0) {
                        Out.out("失败传入商品");
                    }

                    @Override
                    public void onResult(String arg0) {
                        Out.out("成功传入商品");

                    }
                });
            } catch (Exception e) {
                ecg2 = new KsEcg(
                        mv.getId(),
                        fxtitle,
                        Float.parseFloat(zzprice),
                        fximg,
                        fxurl,
                        txt);
                KSConfig.goodsConsult(context, ecv, ecg2, new SdkVipCallback() {
                    @Override
                    public void onFail(String arg0) {
                        Out.out("失败传入商品");
                    }

                    @Override
                    public void onResult(String arg0) {
                        Out.out("成功传入商品");

                    }
                });
            }
        }

        if (v == im_xx) {
        }
        // Camera and album both return through onActivityResult (codes 521 and 522) into
        // startPhotoZoom, which attaches the picture to the next comment.
        if (v == im_xj) {
            getFromCamera();
        }
        if (v == im_xc) {
            getFromAlbum();
        }
        if (v == rl_fb) {
            // doComment runs only when Utils.isFastDoubleClick() returns true; any other result
            // shows a toast asking the user not to tap again while uploading.
            if (Utils.isFastDoubleClick() == true) {
                doComment();
            } else {
                Out.Toast(PlayNewActivity.this, "正在上传，请不要重复点击!");
            }
        }
        if (v == rl_qxfb) {
            // Cancel closes the input panel and drops the typed text. pid is left as it is, so a
            // reply target chosen earlier stays set until a comment is posted.
            if (rl_addplsrk.getVisibility() == View.VISIBLE) {
                rl_addplsrk.setVisibility(View.GONE);

                edit_pl.setText("");
                edit_pl.clearFocus();

            }

        }
        if (v == rl_plkbqy) {
            if (rl_addplsrk.getVisibility() == View.VISIBLE) {
                rl_addplsrk.setVisibility(View.GONE);

                edit_pl.setText("");
                edit_pl.clearFocus();
            }

        }

        if (v == rl_qbqy) {
            cancleShare();
        }

        if (v == progress_layout) {

        }
        // Opens the comment input and forces the soft keyboard up. The input must be focusable in
        // touch mode before requestFocus, or showSoftInput has no focused editor to attach to.
        if ((v == rl_addpl || v == rl_addpl2)) {
            if (rl_addplsrk.getVisibility() != View.VISIBLE) {
                rl_addplsrk.setVisibility(View.VISIBLE);

                //获取焦点、有输入光标、弹出输入界面
                edit_pl.setFocusable(true);
                edit_pl.setFocusableInTouchMode(true);
                edit_pl.requestFocus();
                ((InputMethodManager) edit_pl.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(edit_pl, InputMethodManager.SHOW_FORCED);
            }

        }

        // Closing the full comment list reloads the top-three preview through getKcCommentList, so
        // a like or reply made in the list shows up in the preview.
        if (v == im_close) {

            getKcCommentList();
            rl_morepl.setVisibility(View.GONE);
        }
        // Opening the full list empties the adapter and data, then requests the current page. If
        // getComment2 throws before its request is sent, the no-data view is shown instead.
        if (v == tx_plnum) {
            rl_morepl.setVisibility(View.VISIBLE);

            try {
                adapter.CleanList();
                data.clear();
            } catch (Exception e) {

            }
            try {
                getComment2();
            } catch (Exception e) {
                rl_nodata = (RelativeLayout) getView(R.id.rl_nodata);
                rl_nodata.setVisibility(View.VISIBLE);
            }
        }

        // issc mirrors the server state. DoSc and CancleSc call IsSc after success, so the icon
        // and flag are re-read rather than flipped locally.
        if (v == im_sc) {
            if (issc == true) {
                CancleSc();
            } else {
                DoSc();
            }
        }
        // The share sheet does not toggle while the full comment list is open.
        if (v == im_share) {
            if (rl_morepl.getVisibility() == View.VISIBLE) {
                return;
            }
            if (rl_share.getVisibility() == View.VISIBLE) {
                cancleShare();
            } else {
                doShare();
            }

        }
        if (v == rl_cancle) {
            cancleShare();
        }
        // The QQ share passes fximg as an image URL, while the WeChat shares below pass the
        // downloaded fxbitmap.
        if (v == rl_qq) {
            cancleShare();
            String turl = fxurl;
            Out.out("分享出去地址：" + turl);
            String content = fxcont;
            String title = fxtitle;

            shareUtil.shareToQQ(PlayNewActivity.this, turl, title, content, fximg, new IUiListener() {

                @Override
                public void onComplete(Object arg0) {
                    Out.Toast(PlayNewActivity.this, "分享成功！");
                }

                @Override
                public void onError(UiError arg0) {

                }

                @Override
                public void onCancel() {

                }
            });
        }
        if (v == rl_wx) {
            cancleShare();
            shareUtil.shareToWXSceneSession(fxurl, fxtitle, fxcont, fxbitmap);
        }
        if (v == rl_pyq) {
            cancleShare();
            shareUtil.shareToWXSceneTimeline(fxurl, fxtitle, fxcont, fxbitmap);
        }

        // Toggles playback and swaps the icon: bofangnew while paused, zantingnew while playing.
        // Resuming also shows the controls and restarts their 8-second auto-hide.
        if (v == im_zt) {
            try {
                if (vv.isPlaying()) {
                    vv.pause();
                    im_zt.setBackgroundResource(R.drawable.bofangnew);
                } else {
                    vv.start();
                    Out.out("iszl222");
                    im_zt.setBackgroundResource(R.drawable.zantingnew);
                    undismissView();
                }
            } catch (Exception e) {
                vv.start();
                im_zt.setBackgroundResource(R.drawable.bofangnew);
            }

        }
        // Tapping the video area hides the controls only while the video is playing; otherwise it
        // shows them.
        if (v == rl_vv) {
            if (rrtop.getVisibility() == View.VISIBLE) {
                try {
                    if (vv.isPlaying()) {
                        dismissView();
                    }
                } catch (Exception e) {
                }
            } else {
                undismissView();
            }

        }
        // flagdialog2 0 means a playVideo call was held back on mobile data, so dialog2 replays
        // the saved json2. flagdialog2 1 (set by NetBroadcastReceiver) means the current video was
        // paused on a network switch, so dialog resumes it.
        if (v == im_ztnet) {
            if (flagdialog2 == 0) {
                dialog2(json2);
            } else {
                dialog();
            }
        }
        // rl_tjpl was looked up from the same id as rl_addplsrk, so this hides the same input
        // panel again.
        if (v == rl_plkbqy) {
            rl_tjpl.setVisibility(View.GONE);
            ed.clearFocus();
        }

        // Same logic as the Back key, and it also restores rl_move's height, which the Back key
        // path leaves at the full-screen size.
        if (v == im_back) {
            Out.out("ddddddbbb");
            if (flagqp == 1) {
                rrtop.setVisibility(View.VISIBLE);

                WindowManager.LayoutParams attrparams = getWindow().getAttributes();
                attrparams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrparams);
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                RelativeLayout.LayoutParams vvparams = (RelativeLayout.LayoutParams) rl_vv.getLayoutParams();

                vvparams.height = oldgd;
                rl_vv.setLayoutParams(vvparams);

                rl_move.setLayoutParams(vvparams);

                im_qp.setBackgroundResource(R.drawable.fdvideo);
                Out.out("dddddd");
                flagqp = 0;
            } else {
                if (isoncreatere == 1) {
                    setResult(333);
                }
                finish();
            }

        }

        if (v == im_qp) {

            // Once the auth dialog has been shown, full screen is unavailable and this button just
            // shows the dialog again.
            if (flagrz == 1) {
                showRzDialog();
                return;
            }

            if (flagqp == 0) {
                DisplayMetrics d = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(d);

                // widthPixels is read while still in portrait, so it becomes the player height
                // after rotating to landscape. Example: a 1080x1920 portrait screen gives a 1080
                // px tall player in landscape.
                int screenheight = d.widthPixels;

                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) rl_vv.getLayoutParams();
                // Saves the portrait height so that leaving full screen (this button, im_back or
                // Back) can restore it.
                oldgd = layout.height;
                layout.height = screenheight;
                rl_vv.setLayoutParams(layout);

                // rl_replay and rl_skover share the same LayoutParams object as rl_vv, so all of
                // these overlays resize together.
                try {
                    rl_replay.setLayoutParams(layout);
                    rl_skover.setLayoutParams(layout);

                } catch (Exception e) {
                }
                rl_csh2.setLayoutParams(layout);

                rl_move.setLayoutParams(layout);

                im_qp.post(new Runnable() {
                    @Override
                    public void run() {
                        im_qp.setBackgroundResource(R.drawable.sxqp);
                        Out.out("mmmmmmmmmmmmmmmmmmmm");

                    }
                });

                flagqp = 1;

            } else {
                rrtop.setVisibility(View.VISIBLE);

                WindowManager.LayoutParams attrparams = getWindow().getAttributes();
                attrparams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrparams);
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) rl_vv.getLayoutParams();
                layout.height = oldgd;
                rl_vv.setLayoutParams(layout);

                rl_move.setLayoutParams(layout);
                rl_csh2.setLayoutParams(layout);

                try {
                    rl_replay.setLayoutParams(layout);
                    rl_skover.setLayoutParams(layout);

                } catch (Exception e) {
                }

                im_qp.setBackgroundResource(R.drawable.fdvideo);
                flagqp = 0;
                Out.out("xxxxxxxxxxxxxxxxxxx");
            }

        }
    }

    /**
     * Pending seek target in ms set by the horizontal gestures (cases 3 and 4). 0 means none;
     * GestureHandler case 2 applies it when the gesture ends and resets it.
     */
    private int flagup = 0;

    /**
     * Looks up every view, wires the seek bar, gesture handling and comment list, and configures
     * the WebView with the zmNative bridge. wb and its settings are assigned twice, with different
     * storage folders, and loadData later sets caching options again, so the values in effect are
     * the ones applied last.
     */
    @SuppressLint("NewApi")
    @Override
    protected void initView() {

        rl_bddh = (RelativeLayout) getViewWithClick(R.id.rl_bddh);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Read once. GestureHandler case 4 divides the gesture size by it, but only to log a
        // target position.
        screenWidth = wm.getDefaultDisplay().getWidth(); // 手机屏幕的宽度

        cb_anonymity = (CheckBox) getView(R.id.cb_anonymity);
        tx_qbplnum = (TextView) getView(R.id.tx_qbplnum);

        rl_nodata = (RelativeLayout) getView(R.id.rl_nodata);
        tx_userid = (TextView) getView(R.id.tx_userid23);

        progress_layout = (LinearLayout) getViewWithClick(R.id.progress_layout);
        progress_layout_sk = (LinearLayout) getView(R.id.progress_layout2);
        im_close = (ImageView) getViewWithClick(R.id.im_gbxxmpl);
        lvbf = (ImageView) getView(R.id.gif22);
        tx_gif = (TextView) getView(R.id.tx_gif);
        tx_sktime = (TextView) getView(R.id.tx_sktime);
        tx_sk = (TextView) getView(R.id.tx_sk);
        tx_ljrz = (TextView) getView(R.id.tx_ljrz);
        tx_ljsk2 = (TextView) getView(R.id.tx_ljsk2);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        maxv = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        ll_qstvpl = (LinearLayout) getView(R.id.ll_qstvpl);

        rl_qbqy = (RelativeLayout) getViewWithClick(R.id.r_kbqy);

        rl_addpl2 = (RelativeLayout) getViewWithClick(R.id.rl_tjzxplvvv2);

        rl_addplsrk = (RelativeLayout) getView(R.id.rl_tjpl);
        im_xc = (ImageView) findViewById(R.id.im_xc);
        im_xj = (ImageView) findViewById(R.id.im_xj);
        im_xc.setOnClickListener(this);
        im_xj.setOnClickListener(this);

        rl_morepl = (RelativeLayout) getView(R.id.rl_morepl);
        rl_addpl = (RelativeLayout) getViewWithClick(R.id.rl_tjzxplvvv);
        try {
            // Pull-down resets page to 1 and empties data before reloading; pull-up increments
            // page so getComment2 asks for the next offset. Any exception while configuring the
            // list is swallowed.
            ptr = (PullToRefreshListView) getView(R.id.lv_orderlist);
            // BOTH表示在listview的开始和结尾均可以执行刷新
            ptr.setMode(PullToRefreshBase.Mode.BOTH);
            ptr.setDividerDrawable(null);
            // 下拉刷新第一页，上拉加载下一页
            ptr.setOnRefreshListener(new OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {

                    page = 1;
                    data.clear();
                    getComment2();

                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {

                    page++;
                    getComment2();
                }
            });
        } catch (Exception e) {
        }
        im_plctup = (ImageView) findViewById(R.id.im_pctp);
        rl_fb = (RelativeLayout) getViewWithClick(R.id.rl_qxpl);
        rl_qxfb = (RelativeLayout) getViewWithClick(R.id.rl_comitpl);

        edit_pl = (EditText) getView(R.id.ed_plnr);

        hd = new Handler();
        gson = new Gson();

        tx_plnum = (TextView) getViewWithClick(R.id.tx_vplnum);

        mCurDurationView = (TextView) findViewById(R.id.current_duration);
        mCurDurationView2 = (TextView) findViewById(R.id.current_duration2);
        mSeekBar = (SeekBar) findViewById(R.id.progress);
        mSeekBar2 = (SeekBar) findViewById(R.id.progress2);
        rsvc = (RelativeLayout) getView(R.id.rsvc);
        rl_clickreplay = (RelativeLayout) getView(R.id.rl_clickreplay);
        rl_replay = (RelativeLayout) getView(R.id.rl_replay);
        rl_skover = (RelativeLayout) getView(R.id.rl_skover);
        rl_csh = (RelativeLayout) getView(R.id.rl_csh);
        im_ztnet = (ImageView) getViewWithClick(R.id.im_ztnet);
        rl_csh2 = (RelativeLayout) getView(R.id.rl_csh2);

        rl_ljzf = (RelativeLayout) getViewWithClick(R.id.rl_ljzf);
        rl_ljzf2 = (RelativeLayout) getViewWithClick(R.id.rl_ljzf2);

        tx_jgprice = (TextView) getView(R.id.tx_jgprice);
        tx_jgprice.getPaint().setFakeBoldText(true); //加粗

        // Fires for user drags and for programmatic setProgress calls, including the one-second
        // updates. Each change is copied to mSeekBar2, whose own listener enforces the trial
        // cutoff, and both time labels are refreshed.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { // 拖动监听

            @Override
            public void onProgressChanged(SeekBar sb, int msize, boolean fromUser) {

                // The 100 ms threshold picks the icon shown in rl_jd. Example: oldJd 10000 and
                // msize 11000 selects kuaijin (forward); msize 9000 after 10000 selects kuaitui
                // (back).
                if ((msize - oldJd) > 100) {
                    im_jdlogo.setBackgroundResource(R.drawable.kuaijin);
                } else if ((oldJd - msize) > 100) {
                    im_jdlogo.setBackgroundResource(R.drawable.kuaitui);
                }
                oldJd = msize;

                mSeekBar2.setProgress(msize);

                // Rounds ms to the nearest second and pads to two digits. Example: 125400 ms gives
                // 125.4 + 0.5 = 125.9, which truncates to 125 s, so 2 min 5 s and "02:05".
                int duraSec = (int) ((msize / 1000.00f) + 0.5f);
                int min = duraSec / 60;
                int sec = duraSec % 60;
                String ss = String.format("%2$d:%2$d", min, sec);
                String m = "" + min;
                if (m.length() == 1)
                    m = "0" + m;
                String s = "" + sec;
                if (s.length() == 1)
                    s = "0" + s;
                mCurDurationView.setText(m + ":" + s);
                mCurDurationView2.setText(m + ":" + s);

            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {

                // issekmove stops dismissView from hiding the bar mid-drag, and flagsftd stops
                // update_progress from overwriting the thumb with the player position.
                issekmove = 1;
                flagsftd = 1;
                Out.out("onStartTrackingTouch=====111");
                mEnableUpdateProgress = false;
                rl_jd.setVisibility(View.VISIBLE);

            }

            @Override
            public void onStopTrackingTouch(SeekBar sb) {

                Out.out("onStopTrackingTouch=====1111");

                // Seeks to where the thumb was dropped and hides the seek overlay 1 s later. A
                // drop at the bar's maximum tells the page the item ended, with cuurentid inserted
                // unquoted into the script.
                flagsftd = 0;
                mEnableUpdateProgress = true;
                int process = sb.getProgress();
                issekmove = 0;
                undismissView();
                rl_jd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_jd.setVisibility(View.GONE);
                    }
                }, 1000);
                try {
                    vv.seekTo(process);
                    if (sb.getProgress() == mSeekBar.getMax()) {
                        wb.loadUrl("javascript:playEnd(" + cuurentid + ")");
                    }
                } catch (Exception e) {
                }
            }

        });

        im_zt = (ImageView) getViewWithClick(R.id.im_bfzt2);
        tx_vlbfb = (TextView) getView(R.id.tx_vlbfb);
        im_vllogo = (ImageView) getView(R.id.im_vllogo);
        im_jdlogo = (ImageView) getView(R.id.im_jdlogo);


        rl_val = (RelativeLayout) getView(R.id.rl_val);
        rl_cancle = (RelativeLayout) getViewWithClick(R.id.rl_cancle);
        rl_qq = (RelativeLayout) getViewWithClick(R.id.rl_qq);
        rl_wx = (RelativeLayout) getViewWithClick(R.id.rl_wx);
        rl_pyq = (RelativeLayout) getViewWithClick(R.id.rl_pyq);
        rl_share = (RelativeLayout) getViewWithClick(R.id.rl_share);
        rl_move = (RelativeLayout) getView(R.id.rl_move);
        rl_jd = (RelativeLayout) getView(R.id.rl_jd);

        // The touch listener on rl_move reports gestures as messages to GestureHandler, where what
        // selects tap, end, seek, brightness or volume and arg1 carries a size.
        KindlionOnTouchListener mKindlionOnTuchListener = new KindlionOnTouchListener(GestureHandler,
                GestureType.GESTURE_X_LEFTY_RIGHTY);
        rl_move.setOnTouchListener(mKindlionOnTuchListener);

        rrtop = (RelativeLayout) getView(R.id.rrtop);
        rl_vv = (RelativeLayout) getViewWithClick(R.id.rl_vdioshow2);

        im_back = (ImageView) getViewWithClick(R.id.im_back);
        im_qp = (ImageView) getViewWithClick(R.id.im_qp);

        ed = (EditText) getView(R.id.ed_plnr);
        rl_chat = (RelativeLayout) getView(R.id.rl_chat);
        rl_tjpl = (RelativeLayout) getView(R.id.rl_tjpl);

        im_share = (ImageView) getViewWithClick(R.id.im_share);
        im_sc = (ImageView) getViewWithClick(R.id.im_sc);

        // First WebView setup: JavaScript, zoom without on-screen buttons, DOM storage and a
        // database/app-cache folder named zhengmadoc2. The block further down repeats these with
        // the folder zhengmadoc, and loadData later turns the app cache off and sets
        // LOAD_NO_CACHE.
        wb = (WebView) getViewWithClick(R.id.wvvvv);
        MessageWebViewClient  messageWebViewClient = new MessageWebViewClient();
        wb.setWebViewClient(messageWebViewClient);
        wb.getSettings().setDefaultTextEncodingName("utf-8");
        // TEXT_AUTOSIZING is used on API 19 and above; older versions get NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            wb.getSettings().setLayoutAlgorithm(LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            wb.getSettings().setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
        }
        wb.getSettings().setBlockNetworkImage(false);

        // Mixed-content compatibility mode is applied only above API 21.
        if (Build.VERSION.SDK_INT > 21) {
            wb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        WebSettings settings2 = wb.getSettings();
        settings2.setJavaScriptEnabled(true);//设置支持js
        settings2.setSupportZoom(true);//设置支持缩放
        settings2.setBuiltInZoomControls(true);  //设置可以缩放
        settings2.setDisplayZoomControls(false); //不显示自带的加减号
        settings2.setUseWideViewPort(true);
        settings2.setDomStorageEnabled(true);
        settings2.setDatabaseEnabled(true);//设置数据库可用
        String dir2 = this.getFilesDir().getAbsolutePath() + "/zhengmadoc2";//设置存储地址
        settings2.setDatabasePath(dir2);
        settings2.setAppCachePath(dir2);
        settings2.setAppCacheEnabled(true);//设置缓存可用
        settings2.setSavePassword(true);//保存密码
        settings2.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        // Each @JavascriptInterface method here can be called from the page as zmNative.<name>.
        // WebView runs these calls on its own background thread, which is why the ones that touch
        // views post to hd.
        wb.addJavascriptInterface(new Object() {

            //js调用  认证页面显示，点击【立即认证】完善资料执行的方法安。
            @JavascriptInterface
            public void goAuthPrompt() {
                // Posted to the main handler because this call arrives on the WebView's bridge
                // thread.
                hd.post(new Runnable() {
                    @Override
                    public void run() {
                        showRzDialog();
                    }
                });
            }


            /**
             * 全屏时课程播放完毕的弹框提示
             * isBuy  0-显示播放完毕，其它-显示未购买
             */
            @JavascriptInterface
            public void showPlayEnd(final int isBuy) {
                // The end-of-course dialog is shown only in full screen. An isBuy of 0 shows the
                // "finished" text; any other value shows the "not purchased" text.
                if (flagqp == 1) {
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            final MyDialogUpDate dialog2 = new MyDialogUpDate(PlayNewActivity.this);
                            dialog2.setTitle("提示");
                            if (isBuy == 0) {
                                dialog2.setContent("当前课程已经播放完毕~");
                            } else {
                                dialog2.setContent("未购买该课程，暂时不能继续播放");
                            }
                            dialog2.setPositiveButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog2.dismiss();
                                }
                            });
                            dialog2.show();
                        }
                    });
                }
            }


            /**
             * 通过课程id和课程type跳转到指定的课程
             * type=vod,点播
             * 其它,直播
             **/
            @JavascriptInterface
            public void openCourse(String idandtype) {
                // Expects JSON with id and type. "vod" opens another PlayNewActivity whose
                // VedioListSigle carries only the id and showType; any other type opens the live
                // introduction with liveid.
                UVediobody ub = new Gson().fromJson(idandtype, UVediobody.class);

                Out.out("ub-id---" + ub.getId());
                Out.out("ub-type---" + ub.getType());
                if (ub.getType().equals("vod")) {
                    VedioListSigle tvv = new VedioListSigle();
                    tvv.setId(ub.getId());
                    tvv.setShowType("vod");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("vedio", tvv);
                    intent.putExtras(bundle);
                    intent.setClass(PlayNewActivity.this, PlayNewActivity.class);
                    startActivity(intent);
                } else {

                    Intent intent = new Intent();
                    intent.putExtra("liveid", ub.getId());
                    intent.setClass(PlayNewActivity.this, LiveIntroduceActivity.class);
                    startActivity(intent);
                }
            }

            /**
             * 领取优惠券点击事件
             */
            @JavascriptInterface
            public void showCoupon() {
                JumpActWithNoData(MyCouponListActivity.class);

            }

            /**
             * 跳转到专题页面
             */
            @JavascriptInterface
            public void openSpecial(String id) {
                Intent intent = new Intent();
                intent.setClass(PlayNewActivity.this, SpecailCourseIntroduceActivity.class);
                intent.putExtra("scid", id);
                startActivity(intent);
            }

            /**
             * 跳转课程列表
             **/
            @JavascriptInterface
            public void openCourseList(String type) {
                Out.out("type--" + type);
                // Maps the type string to a list screen: "3" LiveListActivity, "2"
                // HomeLiveActvity, "4" SpecialCourseListActivity, and anything else
                // FreeHomeLiveActvity.
                if (type.equals("3")) {
                    JumpActWithNoData(LiveListActivity.class);
                } else if (type.equals("2")) {
                    JumpActWithNoData(HomeLiveActvity.class);
                    // 跳转专题列表
                } else if (type.equals("4")) {
                    JumpActWithNoData(SpecialCourseListActivity.class);
                } else {
                    JumpActWithNoData(FreeHomeLiveActvity.class);
                }

            }


            /**
             * 弹出局部H5页面
             **/
            @JavascriptInterface
            public void showPartialWebView(String json) {
                // Expects JSON with a url field, which is passed to DiaoWebViewActivity as "durl".
                Gson gson = new Gson();
                URLbody ub = gson.fromJson(json, URLbody.class);

                Intent ii = new Intent();
                ii.setClass(PlayNewActivity.this, DiaoWebViewActivity.class);
                ii.putExtra("durl", ub.getUrl());
                startActivity(ii);

            }

            // Shows the replay overlay and hides the play button and loading frames. It then
            // stores a click handler on rl_clickreplay that hides the overlay, stops the player
            // and requests the same item through getPlay.
            @JavascriptInterface
            public void rePlayVideo(String json) {

                Out.out("进来没有~~");
                hd.post(new Runnable() {
                    @Override
                    public void run() {
                        rl_replay.setVisibility(View.VISIBLE);
                        im_zt.setVisibility(View.INVISIBLE);
                        lvbf.setVisibility(View.GONE);
                        tx_gif.setVisibility(View.GONE);
                    }
                });

                Gson gg2 = new Gson();
                Vbody vb = gg2.fromJson(json, Vbody.class);

                final String itemid = vb.getId();
                // mv's id is overwritten with the item id, so later requests that send mv.getId()
                // as courseId send this value until getKcCommentList reloads mv from the intent.
                mv.setId(itemid);

                Out.out("MV设置ID=AAA=" + itemid);

                // A start time of 0 is at or below the 3000 ms threshold in startPlaynew, so the
                // replay starts from the beginning.
                shoudplaytime = 0;// 设置开始播放的时间
                rl_clickreplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Out.out("点击重播啊");
                        mSeekBar.setProgress(0);
                        try {
                            rl_replay.post(new Runnable() {
                                @Override
                                public void run() {
                                    rl_replay.setVisibility(View.GONE);
                                }
                            });
                            vv.stopPlayback();
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                                Out.out("sssssssss");
                            } catch (Exception e2) {

                            }
                        }
                        Out.out("走这里的ItemID==AAA==" + itemid);
                        getPlay(itemid);
                    }
                });
                Out.out("进来没有~22~");
            }

            // Receives {id, time, free, freeTime} for the item the page wants to play. Off Wi-Fi
            // it shows the cover and holds the JSON in json2 behind the mobile-data dialog; on
            // Wi-Fi it switches straight to the new item.
            @JavascriptInterface
            public void playVideo(String json) {

                Out.out("vbbbb==json====" + json);
                Gson gg2 = new Gson();
                Vbody vb = gg2.fromJson(json, Vbody.class);

                final String itemid = vb.getId();
                // Start offset in ms; startPlaynew seeks to it only when it exceeds 3000.
                shoudplaytime = vb.getTime();// 设置开始播放的时间
                // flagsk "1" turns on the trial paths: getPlay calls doTry, dismissView shows the
                // trial strip, and onDestroy skips saving history. flagsktime holds the trial
                // length in seconds as a string.
                flagsk = vb.getFree();
                flagsktime = vb.getFreeTime();

                if (!WifiUtil.isWifi(PlayNewActivity.this)) {
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            rl_csh2.setVisibility(View.VISIBLE);
                        }
                    });
                    flagdialog2 = 0;
                    json2 = json;
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog2(json2);
                        }
                    });

                } else {
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            rl_csh.setVisibility(View.GONE);
                        }
                    });

                    // Tapping the item that is already loaded does nothing. cuurentid is set by
                    // getPlay when a request is sent.
                    if (itemid.equals(cuurentid)) {
                        return;
                    }
                    mSeekBar.setProgress(0);

                    Out.out("vbbbb===" + itemid);

                    try {
                        vv.stopPlayback();
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                            Out.out("sssssssss");
                        } catch (Exception e2) {

                        }

                    }
                    Out.out("走这里的ItemID==BBB==" + itemid);
                    getPlay(itemid);
                }

            }

            // Returns the {id, time} that onDestroy saved under "saveid"/"savetime" plus the
            // course id, or "" when nothing was saved for this course.
            @JavascriptInterface
            public String getVideoPlayHistory() { //获取上次播放记录

                Out.out("李小宝1111");
                SharedPreferences spf = getMyShareperance();
                String ddd = spf.getString("saveid" + mv.getId(), "");
                int citme = spf.getInt("savetime" + mv.getId(), 0);
                Out.out("citme===" + citme);
                if (ddd.equals("")) {
                    return "";
                }
                Vbody vb = new Vbody();
                vb.setId(ddd);
                vb.setTime(citme);
                Gson gg2 = new Gson();
                return gg2.toJson(vb);
            }

            @JavascriptInterface
            public void toast(String message) {
                Toast(message);
            }

            @JavascriptInterface
            public void openWebView(String json) {
                // Links from the page are ignored while the comment input panel is open.
                if (rl_tjpl.getVisibility() != View.VISIBLE) {
                    Gson gson = new Gson();
                    URLbody ub = gson.fromJson(json, URLbody.class);
                    Intent ii = new Intent();
                    ii.putExtra("h5url", ub.getUrl());
                    ii.setClass(PlayNewActivity.this, WebviewForOutLinkActivity.class);
                    startActivity(ii);
                }

            }

            // Falls back to MyApplication.verison when the package manager cannot find this
            // package.
            @JavascriptInterface
            public String version() {
                String versionname = "";
                PackageManager packageManager = getPackageManager();
                try {
                    versionname = packageManager.getPackageInfo(getPackageName(), 0).versionName;
                } catch (NameNotFoundException e) {
                    versionname = MyApplication.verison;
                    e.printStackTrace();
                }
                return versionname;
            }

            // Gives the page the user id stored in the base activity's preferences, or "" when
            // none is stored.
            @JavascriptInterface
            public String userId() {

                String receid = getMyShareperance().getString("userid", "");
                Out.out("uid---" + receid);
                return receid;
            }

            // curIndex arrives as a string and is parsed with Integer.parseInt, so a non-numeric
            // index throws before the pager opens.
            @JavascriptInterface
            public void imgPreview(String json) {
                Wzimgs imgs = new Gson().fromJson(json, Wzimgs.class);
                String[] images = imgs.getImgs();
                int index = Integer.parseInt(imgs.getCurIndex());
                Intent intent = new Intent(PlayNewActivity.this,
                        ImagePagerActivity.class);
                intent.putExtra("image_urls", images);
                intent.putExtra("image_index", index);
                startActivity(intent);

            }

            /**
             * 分享功能
             */
            @JavascriptInterface
            public void share(String json) {
                // Stores the page's share data in the share* fields and opens the share sheet on
                // the main thread. The sheet's buttons send the fx* values fetched by getShare.
                Gson gson = new Gson();
                ShareBody body = gson.fromJson(json, ShareBody.class);
                shareContent = body.getDesc();
                shareIcon = body.getImgURL();
                sharetitle = body.getTitle();
                shareurl = body.getLink();

                Out.out("分享H522222");

                hd.post(new Runnable() {
                    @Override
                    public void run() {
                        doShare();
                    }
                });
            }

            // Called by the page to close this screen; it finishes directly from the bridge call.
            @JavascriptInterface
            public void closeCurWindow() { //退出

                Out.out("coloseCurWindow---");
                finish();
            }


        }, "zmNative");

        vv = (IjkVideoView) getView(R.id.video_view);

        rl_plkbqy = (RelativeLayout) getViewWithClick(R.id.rl_plkbqy);

        // Looks up the same WebView again; the settings applied below replace the storage folder
        // set above.
        wb = (WebView) getView(R.id.wvvvv);
        rl_qxpl = (RelativeLayout) getViewWithClick(R.id.rl_qxpl);

        WebSettings settings1 = wb.getSettings();
        settings1.setJavaScriptEnabled(true);
        settings1.setSupportZoom(true);
        settings1.setBuiltInZoomControls(true);  //设置可以缩放
        settings1.setDisplayZoomControls(false); //不显示自带的加减号
        settings1.setUseWideViewPort(true);
        settings1.setDomStorageEnabled(true);
        settings1.setDatabaseEnabled(true);//设置数据库可用
        String dir1 = this.getFilesDir().getAbsolutePath() + "/zhengmadoc";//设置存储地址
        settings1.setDatabasePath(dir1);
        settings1.setAppCachePath(dir1);
        settings1.setAppCacheEnabled(true);//设置缓存可用
        settings1.setSavePassword(true);//保存密码
        settings1.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式


    }

    /**
     * Without a stored user id it opens the login screen (request 44) and does nothing else.
     * Otherwise it starts the watermark timer and the animation thread, reads the course from the
     * intent, sends the share, favorite, comment and purchase-status requests, and loads the H5
     * detail page.
     */
    @Override
    protected void loadData() {

        SharedPreferences tpf = getSharedPreferences(MyApplication.LOGIN_INFO,
                Context.MODE_PRIVATE);
        String zuid = tpf.getString("userid", "");
        if (Utils.isNull(zuid)) {

            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent, 44);
        } else {
            tx_userid.setText(zuid);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            // spkd and spgd are measured now, in portrait, so spgd is the long side used for the
            // landscape range. zzoldgd is the portrait player height, used as the vertical range
            // in both orientations.
            final int spkd = dm.widthPixels;
            final int spgd = dm.heightPixels;

            final int zzoldgd = ((RelativeLayout.LayoutParams) rl_vv.getLayoutParams()).height;

            // 定时把用户id水印移到随机位置
            hd_uid = new Handler() {
                // Moves the user-id watermark to random margins inside the player. Example: spkd
                // 1080 and random 0.05 gives 54 - 100 = -46, which clamps to 10; random 0.5 gives
                // 540 - 100 = 440.
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {

                        int xxxx = 10;
                        int yyyy = 10;
                        if (flagqp == 0) {
                            Double xx2 = (Math.random() * spkd);
                            xxxx = xx2.intValue() - 100;
                            Double yy = (Math.random() * zzoldgd);
                            yyyy = yy.intValue() - 50;
                            if (xxxx < 0) {
                                xxxx = 10;
                            }
                            if (yyyy < 0) {
                                yyyy = 10;
                            }
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(xxxx, yyyy, 0, 0);
                            tx_userid.setLayoutParams(params);
                        } else {
                            Double xx2 = (Math.random() * spgd);
                            xxxx = xx2.intValue() - 100;
                            Double yy = (Math.random() * zzoldgd);
                            yyyy = yy.intValue() - 50;
                            if (xxxx < 0) {
                                xxxx = 10;
                            }
                            if (yyyy < 0) {
                                yyyy = 10;
                            }
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(xxxx, yyyy, 0, 0);
                            tx_userid.setLayoutParams(params);
                        }

                    }
                    super.handleMessage(msg);
                }

            };

            // The Timer thread only sends a message, so the layout change runs in hd_uid on the
            // thread that created that handler. The first move is after 1 s, then every 10 s until
            // onDestroy cancels the timer.
            timer_uid = new Timer();
            TimerTask task3 = new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    hd_uid.sendMessage(message);
                }
            };

            timer_uid.schedule(task3, 1000, 10000);

            // Every ~100 ms it posts a frame change that shows imgss[ii % 37], matching the 37
            // frames. Example: ii 74 shows frame 0 and ii 75 shows frame 1. ii is also incremented
            // inside the loop and in the posted runnable, so frames can be skipped.
            t = new Thread(new Runnable() {
                public void run() {
                    while (flagii) {
                        try {
                            Thread.sleep(100);

                            // Wraps the counter to 0 once it passes 99999999, so the long never
                            // grows without bound.
                            if (ii++ > 99999999) {
                                ii = 0;
                            }

                            hd.post(new Runnable() {
                                public void run() {
                                    int p = (int) (ii % 37);

                                    lvbf.setBackgroundResource(imgss[p]);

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

            // The course arrives as the Serializable extra "vedio" and must be present, since
            // every request below reads mv.getId().
            mv = (VedioListSigle) getIntent().getSerializableExtra("vedio");
            Out.out("MV设置ID=BBB=" + mv.getId());
            // These four requests run independently; each posts its result to hd, so they can
            // finish in any order.
            getShare();
            IsSc();
            getKcCommentList();
            getLiveqx();
            String loadurl = URLS.HEAD_H5 + "static/html/courses/v6/vodinfo-andriod.html?id=" + mv.getId();

            wb.loadUrl(loadurl);
            Out.out("详情URL="+loadurl);
            // Applied after loadUrl and after initView's setup, so these are the settings in
            // effect: app cache off, no saved passwords, LOAD_NO_CACHE.
            WebSettings settings2 = wb.getSettings();
            settings2.setJavaScriptEnabled(true);
            settings2.setSupportZoom(true);
            settings2.setBuiltInZoomControls(true);  //设置可以缩放
            settings2.setDisplayZoomControls(false); //不显示自带的加减号
            settings2.setUseWideViewPort(true);
            settings2.setAppCacheEnabled(false);//关闭缓存
            settings2.setSavePassword(false);//不保存密码
            settings2.setCacheMode(WebSettings.LOAD_NO_CACHE);

            vv.requestFocus();

        }

    }

    /**
     * 1 while in landscape full screen and 0 in portrait; Back, im_back and im_qp branch on it.
     */
    private int flagqp = 0;
    private int oldgd = 0;

    /**
     * Saves the position into the Bundle and into the field, then pauses. onResume seeks back to
     * the field value, and onPrepared pauses instead of starting while it is non-zero.
     */
    @Override
    public void onSaveInstanceState(Bundle state) {

        super.onSaveInstanceState(state);

        state.putInt("Position", vv.getCurrentPosition());
        position = vv.getCurrentPosition();
        vv.pause();

        Out.out("存---" + vv.getCurrentPosition());
    }

    /**
     * Player handed to onPrepared when no saved position was pending. mRunnable reads its position
     * every second, and the trial cutoff and onDestroy stop it.
     */
    IMediaPlayer mp2;

    /**
     * Starts playback of url. It records the URL in RecentMediaStorage, loads the ijk native
     * libraries, registers completion, info and prepared listeners, sets the URI, seeks to
     * shoudplaytime when over 3000 ms and starts. Any exception is logged and swallowed, so a
     * failure leaves the player idle.
     */
    public void startPlaynew(String url) {

        try {

            mVideoPath = url;

            // 以下获取视频的类型等信息
            Intent intent = getIntent();
            String intentAction = intent.getAction();
            // The launching intent's action only matters for ACTION_SEND on pre-ICS SDKs. Every
            // other path plays the url argument.
            if (!TextUtils.isEmpty(intentAction)) {
                if (intentAction.equals(Intent.ACTION_VIEW)) {
                    mVideoPath = url;
                } else if (intentAction.equals(Intent.ACTION_SEND)) {
                    mVideoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        String scheme = mVideoUri.getScheme();
                        if (TextUtils.isEmpty(scheme)) {
                            Log.e(TAG, "Null unknown scheme\n");
                            finish();
                            return;
                        }
                        // On those old SDKs only an android.resource URI continues; a content URI
                        // or any other scheme logs and finishes the activity.
                        if (scheme.equals(ContentResolver.SCHEME_ANDROID_RESOURCE)) {
                            mVideoPath = url;
                        } else if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                            Log.e(TAG, "Can not resolve content below Android-ICS\n");
                            finish();
                            return;
                        } else {
                            Log.e(TAG, "Unknown scheme " + scheme + "\n");
                            finish();
                            return;
                        }
                    }
                }
            }

            // 添加到历史记录
            if (!TextUtils.isEmpty(mVideoPath)) {
                new RecentMediaStorage(this).saveUrlAsync(mVideoPath);
            }

            // init player
            IjkMediaPlayer.loadLibrariesOnce(null);
            // Native profiling begins once per call, alongside loadLibrariesOnce.
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            // 播放完毕监听事件
            vv.setOnCompletionListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener() {

                // At completion the page receives playEnd with the current item id and can choose
                // what to play next.
                @Override
                public void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
                    wb.loadUrl("javascript:playEnd(" + cuurentid + ")");
                }
            });

            /**
             *  2、设置缓冲监听（开始加载、加载完毕 监听事件）
             */
            vv.setOnInfoListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener() {
                // The three listed codes hide the loading frames. Any other info code shows them
                // and hides the play button and seek overlay, unless the replay overlay is
                // visible. Returning false leaves the event to any other handling.
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    switch (what) {
                        case 702:// 缓冲结束
                        case 10002:// 开始渲染音频
                        case 3:// 开始渲染视频
                            try {
                                lvbf.setVisibility(View.GONE);
                                tx_gif.setVisibility(View.GONE);
                            } catch (Exception e) {

                            }
                            break;
                        default:
                            if (rl_replay.getVisibility() != View.VISIBLE) {
                                try {
                                    lvbf.setVisibility(View.VISIBLE);
                                    tx_gif.setVisibility(View.VISIBLE);
                                    im_zt.setVisibility(View.GONE);
                                    rl_jd.setVisibility(View.GONE);
                                } catch (Exception e) {

                                }
                            }
                            break;
                    }

                    Out.out("what---" + what);

                    return false;
                }
            });


            /**
             *  3、设置准备的监听，当加载在线视频注册此事件
             */
            vv.setOnPreparedListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener() {
                // Hides the loading frames. With no saved position it keeps mp, sets the bar
                // maximum to the duration and starts the one-second progress loop; otherwise it
                // pauses and leaves resuming to onResume.
                @Override
                public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
                    Out.out("准备好咯~~~");
                    try {
                        //隐藏gif
                        lvbf.setVisibility(View.GONE);
                        tx_gif.setVisibility(View.GONE);
                    } catch (Exception e) {

                    }
                    //有记忆位置时暂停，否则开始更新进度
                    if (position == 0) {
                        // removeCallbacks before postDelayed below keeps repeated prepares
                        // (replay, next item) from stacking several one-second loops.
                        mp2 = mp;
                        im_zt.setBackgroundResource(R.drawable.zantingnew);
                        undismissView();
                        update_total_duration(mp.getDuration());
                        maxms = mp.getDuration();
                        // 每一秒触发一次
                        mTimerHandler.removeCallbacks(mRunnable);
                        mTimerHandler.postDelayed(mRunnable, 1000);
                    } else {
                        vv.pause();
                    }
                }
            });

            AndroidMediaController mMediaController = new AndroidMediaController(this, false);
            vv.setMediaController(mMediaController);
            vv.setVideoURI(Uri.parse(mVideoPath));


            // Example: a shoudplaytime of 2500 starts from 0, while 120000 seeks to 2:00 before
            // start.
            if (shoudplaytime > 3000) {
                vv.seekTo(shoudplaytime);
            }

            vv.start();

            Out.out("dddddddddddddddd开始播放咯");
        } catch (Exception e) {
            Log.d("chenhao", e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);

        position = state.getInt("Position");
        vv.seekTo(position);

        Out.out("取---" + position);
    }

    /**
     * Fetches the share text, image, title and link for the course. On status OKCODE or
     * UPDATE_NOMUST it fills the fx* fields, reports a goods visit to the customer-service SDK and
     * downloads the image into fxbitmap. Any other status shows the server message. Network
     * failures are ignored.
     */
    private void getShare() {

        String url = URLS.GET_VEDIO_SHARE;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("courseId", mv.getId());
        OkUtils.PostOk(url, params, new Callback() {

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
                try {
                    // The body is read on the callback thread and only the parsed result touches
                    // views, inside the runnable posted to hd.
                    final String body2 = arg1.body().string();
                    Out.out("分享body=" + body2);
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            VedioShareInfo bn = gson.fromJson(body2,
                                    VedioShareInfo.class);
                            if (bn.getStatus().equals(MyApplication.OKCODE)
                                    || bn.getStatus().equals(MyApplication.UPDATE_NOMUST)) {

                                fxcont = bn.getData().getTipMsg();
                                fximg = bn.getData().getImgUrl();
                                fxtitle = bn.getData().getTitle();
                                fxurl = bn.getData().getLink();

                                hd.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //客服系统记录商品访问行为
                                        String docuserid = getMyShareperance().getString("userid", "");
                                        // Same visitor data as the consult button in onClick; here
                                        // it is sent with goodsTrack as a visit record rather than
                                        // a consultation.
                                        KsEcv ecv = new KsEcv(
                                                docuserid,
                                                MyApplication.getUser_2().getName(),
                                                "",
                                                "",
                                                MyApplication.getUser_2().getGender() + "",
                                                MyApplication.getUser_2().getBirth(),
                                                MyApplication.getUser_2().getPhone(),
                                                MyApplication.getUser_2().getCityName());

                                        Map<String, Object> ext = new HashMap<String, Object>();
                                        ext.put("Test", "Test");
                                        ext.put("Test", "Test");
                                        String txt = new Gson().toJson(ext);

                                        // An unparsable or null price leaves the tracked price at
                                        // 0.
                                        float zzjj = 0;
                                        try {
                                            zzjj = Float.parseFloat(mv.getPrice());
                                        } catch (Exception e) {
                                        }
                                        KsEcg ecg2 = new KsEcg(
                                                mv.getId(),
                                                fxtitle,
                                                zzjj,
                                                fximg,
                                                fxurl,
                                                txt);
                                        KSConfig.goodsTrack(context, ecv, ecg2, new SdkVipCallback() {
                                            @Override
                                            public void onFail(String arg0) {

                                            }

                                            @Override
                                            public void onResult(String arg0) {
                                                Out.out("上传轨迹成功");
                                            }
                                        });
                                    }
                                });

                                // Network access on the main thread throws
                                // NetworkOnMainThreadException on Android, so the image download
                                // runs on its own thread.
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        Out.out("开始转换");
                                        URL imageUrl = null;
                                        try {
                                            // A malformed fximg leaves imageUrl null.
                                            // openConnection then throws inside the next try,
                                            // which logs it, and fxbitmap keeps its old value.
                                            imageUrl = new URL(fximg);
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            HttpURLConnection conn = (HttpURLConnection) imageUrl
                                                    .openConnection();
                                            conn.setDoInput(true);
                                            conn.connect();
                                            InputStream is = conn.getInputStream();
                                            fxbitmap = BitmapFactory.decodeStream(is);
                                            is.close();
                                            Out.out("转换bitmap成功咯A0a0");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Out.out("转换报错11");
                                        }
                                    }
                                }).start();
                            } else {
                                Toast(bn.getMessage());
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call arg0, IOException arg1) {
            }
        });
    }

    private boolean issc = false;

    /**
     * Reads whether this course is a favorite. Only the exact data string "true" sets yessc and
     * issc true; any other value sets nosc and false. A non-success status changes nothing.
     */
    private void IsSc() {

        String url = URLS.GET_ISFAVORITE;
        HashMap<String, String> params = new HashMap<String, String>();
        String zuid = getMyShareperance().getString("userid", "");
        params.put("courseId", mv.getId());
        params.put("userId", zuid);
        OkUtils.PostOk(url, params, new Callback() {

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
                try {
                    final String body2 = arg1.body().string();
                    Out.out("分享bodyAAA=" + body2);
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            BaseDataInfo bn = gson.fromJson(body2,
                                    BaseDataInfo.class);
                            if (bn.getStatus().equals(MyApplication.OKCODE)
                                    || bn.getStatus().equals(MyApplication.UPDATE_NOMUST)) {

                                if (bn.getData().equals("true")) {
                                    im_sc.setBackgroundResource(R.drawable.yessc);
                                    issc = true;
                                } else {
                                    im_sc.setBackgroundResource(R.drawable.nosc);
                                    issc = false;
                                }

                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call arg0, IOException arg1) {
            }
        });
    }

    /**
     * Adds the favorite; on success it toasts and calls IsSc so the icon reflects the server.
     */
    private void DoSc() {

        String url = URLS.DO_ADDFAVORITE;
        HashMap<String, String> params = new HashMap<String, String>();
        String zuid = getMyShareperance().getString("userid", "");
        params.put("courseId", mv.getId());
        params.put("userId", zuid);
        OkUtils.PostOk(url, params, new Callback() {

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
                try {
                    final String body2 = arg1.body().string();
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            BaseDataInfo bn = gson.fromJson(body2,
                                    BaseDataInfo.class);
                            if (bn.getStatus().equals(MyApplication.OKCODE)
                                    || bn.getStatus().equals(MyApplication.UPDATE_NOMUST)) {

                                Toast("收藏成功！");
                                IsSc();
                            } else {
                                Toast(bn.getMessage());
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call arg0, IOException arg1) {
            }
        });
    }

    /**
     * Removes the favorite; like DoSc, it re-reads the state through IsSc after success.
     */
    private void CancleSc() {

        String url = URLS.DO_DELETEFAVORITE;
        HashMap<String, String> params = new HashMap<String, String>();
        String zuid = getMyShareperance().getString("userid", "");
        params.put("courseId", mv.getId());
        params.put("userId", zuid);
        OkUtils.PostOk(url, params, new Callback() {

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
                try {
                    final String body2 = arg1.body().string();
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            BaseDataInfo bn = gson.fromJson(body2,
                                    BaseDataInfo.class);
                            if (bn.getStatus().equals(MyApplication.OKCODE)
                                    || bn.getStatus().equals(MyApplication.UPDATE_NOMUST)) {

                                Toast("取消收藏成功！");
                                IsSc();
                            } else {
                                Toast(bn.getMessage());
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call arg0, IOException arg1) {
            }
        });
    }

    /**
     * Hides the sheet and then plays the slide-to-bottom animation on it.
     */
    private void cancleShare() {
        Animation outAnim = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_to_bottom);
        Animation outAnim2 = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_to_top);
        rl_share.setVisibility(View.GONE);
        rl_share.startAnimation(outAnim);
    }

    /**
     * Shows the sheet and plays the slide_out_to_top animation on it.
     */
    private void doShare() {
        Animation outAnim = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_to_bottom);
        Animation outAnim2 = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_to_top);
        rl_share.setVisibility(View.VISIBLE);
        rl_share.startAnimation(outAnim2);
    }

    /**
     * Hides the controls on the main thread unless issekmove is 1 (the user is dragging mSeekBar).
     * In trial mode the trial strip appears in their place. total can still be null before the
     * first prepare, which the try absorbs.
     */
    private void dismissView() {
        hd.post(new Runnable() {
            @Override
            public void run() {
                if (issekmove != 1) {
                    try {
                        rrtop.setVisibility(View.GONE);
                        mSeekBar.setVisibility(View.GONE);
                        im_zt.setVisibility(View.GONE);
                        im_qp.setVisibility(View.GONE);
                        im_back.setVisibility(View.GONE);
                        mCurDurationView.setVisibility(View.GONE);
                        total.setVisibility(View.GONE);

                        if (flagsk.equals("1")) {
                            progress_layout_sk.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });

    }

    /**
     * Shows the controls and restarts an 8-second countdown after which they hide again if the
     * video is still playing. Returns at once while the brightness/volume or seek overlay is
     * visible.
     */
    private void undismissView() {
        if (rl_val.getVisibility() == View.VISIBLE) {
            return;
        }
        if (rl_jd.getVisibility() == View.VISIBLE) {
            return;
        }

        hd.post(new Runnable() {
            @Override
            public void run() {
                try {
                    progress_layout_sk.setVisibility(View.GONE);

                    rrtop.setVisibility(View.VISIBLE);
                    mSeekBar.setVisibility(View.VISIBLE);
                    im_zt.setVisibility(View.VISIBLE);
                    im_back.setVisibility(View.VISIBLE);
                    mCurDurationView.setVisibility(View.VISIBLE);
                    total.setVisibility(View.VISIBLE);
                    im_qp.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        });

        // ttc is null on the first call; these try blocks absorb that.
        try {
            ttc.stop();
        } catch (Exception e) {

        }
        try {
            // interrupt wakes the previous countdown from its sleep. Its InterruptedException is
            // caught before dismissView, so only the newest countdown can hide the controls.
            ttc.interrupt();
        } catch (Exception e) {

        }
        try {
            ttc.destroy();
        } catch (Throwable e) {

        }

        ttc = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(8000);
                    try {
                        if (vv.isPlaying()) {
                            dismissView();
                        }
                    } catch (Exception e) {
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        ttc.start();
    }

    /**
     * Same as undismissView but leaves im_zt untouched and does not check the overlays first; it
     * also restarts the 8-second auto-hide.
     */
    private void undismissView2() {
        hd.post(new Runnable() {
            @Override
            public void run() {
                try {
                    rrtop.setVisibility(View.VISIBLE);
                    mSeekBar.setVisibility(View.VISIBLE);
                    im_back.setVisibility(View.VISIBLE);
                    mCurDurationView.setVisibility(View.VISIBLE);
                    total.setVisibility(View.VISIBLE);
                    im_qp.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        });
        try {
            ttc.stop();
        } catch (Exception e) {

        }
        try {
            ttc.interrupt();
        } catch (Exception e) {

        }
        try {
            ttc.destroy();
        } catch (Throwable e) {

        }
        ttc = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(8000);
                    try {
                        if (vv.isPlaying()) {
                            dismissView();
                        }
                    } catch (Exception e) {
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        ttc.start();
    }

    /**
     * Formats the duration and sets both bars' range to it in ms. Example: 3725000 ms rounds to
     * 3725 s, so 62 min 5 s shows as "62:05"; minutes are not capped at 59. It also registers
     * mSeekBar2's listener on every call.
     */
    private void update_total_duration(long total_duration) {
        int duraSec = (int) ((total_duration / 1000.00f) + 0.5f);
        int min = duraSec / 60;
        int sec = duraSec % 60;
        total = (TextView) findViewById(R.id.total_duration);
        total2 = (TextView) findViewById(R.id.total_duration2);
        String m = "" + min;
        if (min < 10) {
            m = "0" + min;
        }
        String s = "" + sec;
        if (sec < 10) {
            s = "0" + sec;
        }
        total.setText(m + ":" + s);
        total2.setText(m + ":" + s);
        // The long duration is cast to int, which covers durations up to about 596 hours.
        mSeekBar.setMax((int) total_duration);
        mSeekBar.setKeyProgressIncrement(10000);// 键盘改变的大小
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);

        mSeekBar2.setMax((int) total_duration);
        mSeekBar2.setKeyProgressIncrement(10000);
        mSeekBar2.setProgress(0);
        mSeekBar2.setSecondaryProgress(0);

        // Every progress change, including copies from mSeekBar's listener on each one-second
        // update, checks the trial cutoff.
        mSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { // 拖动监听

            @Override
            public void onProgressChanged(SeekBar sb, int msize, boolean fromUser) {

                int duraSec = (int) ((msize / 1000.00f) + 0.5f);
                try {
                    // Example: flagsktime "300" and progress 299600 round to 300 s, which is at
                    // least 300, so playback stops and rl_skover appears. The default "0" fails
                    // time > 0, and a non-numeric value throws into the empty catch, so neither
                    // case cuts off.
                    int time = Integer.parseInt(flagsktime);
                    if (duraSec >= time && time > 0) {

                        try {
                            vv.stopPlayback();
                            mp2.stop();
                        } catch (Exception e) {
                        }
                        rl_skover.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
                int min = duraSec / 60;
                int sec = duraSec % 60;
                String ss = String.format("%2$d:%2$d", min, sec);
                String m = "" + min;
                if (m.length() == 1)
                    m = "0" + m;
                String s = "" + sec;
                if (s.length() == 1)
                    s = "0" + s;
                mCurDurationView.setText(m + ":" + s);
                mCurDurationView2.setText(m + ":" + s);

            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {

                // Dragging this bar suspends the update flag and shows the controls; releasing it
                // seeks to the drop point.
                mEnableUpdateProgress = false;

                undismissView();

            }

            @Override
            public void onStopTrackingTouch(SeekBar sb) {
                Out.Toast(PlayNewActivity.this, "onStopTrackingTouch");
                mEnableUpdateProgress = true;
                int process = sb.getProgress();

                undismissView();

                try {
                    vv.seekTo(process);
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Pauses whenever the activity leaves the foreground. Only onSaveInstanceState stores a
     * position that onResume will restore.
     */
    @Override
    protected void onPause() {
        Out.out("onPause()");

        vv.pause();

        super.onPause();
    }

    @Override
    protected void onResume() {
        Out.out("onResume()");

        try {
            // Only a position saved by onSaveInstanceState or onRestoreInstanceState is restored.
            // It is cleared after use, so later resumes do not seek again.
            if (position > 0) {
                vv.seekTo(position);
                vv.start();
                position = 0;
                Out.out("移动");
            }
        } catch (Exception e) {
        }

        super.onResume();
    }

    /**
     * Tears down in order: progress loop, network receiver, watermark timer, page, animation
     * thread, player, then the history save. Each step sits in its own try, so one failure does
     * not skip the rest.
     */
    @Override
    protected void onDestroy() {

        Out.out("最大--" + mSeekBar.getMax());
        mTimerHandler.removeCallbacks(mRunnable);
        try {
            this.unregisterReceiver(this.connectionReceiver);

        } catch (Exception e) {

        }
        try {
            timer_uid.cancel();
        } catch (Exception e) {
        }

        try {
            wb.loadUrl("about:blank");
        } catch (Exception e) {
        }

        try {
            // flagii is cleared first, so the animation loop ends on its next check whatever the
            // calls that follow do.
            flagii = false;
            t.stop();
        } catch (Exception e) {

        }
        try {
            t.destroy();
            t.interrupt();
        } catch (Throwable e) {

        }

        try {
            vv.stopPlayback();
            mp2.stop();
        } catch (Exception e) {

        }
        // 记忆上次播放位置
        try {
            // Trial playback (flagsk "1") is not saved. Example: progress 245000 of 600000 saves
            // 245000; a progress equal to the maximum saves 0, so a finished item restarts next
            // time. If this block throws, the catch saves the same values anyway.
            if (!flagsk.equals("1")) {
                SharedPreferences spf = getMyShareperance();
                Editor eidt = spf.edit();

                eidt.putString("saveid" + mv.getId(), cuurentid);
                if (mSeekBar.getProgress() == mSeekBar.getMax()) {
                    eidt.putInt("savetime" + mv.getId(), 0);
                } else {
                    eidt.putInt("savetime" + mv.getId(), mSeekBar.getProgress());
                }
                eidt.commit();
            }
        } catch (Exception e) {
            SharedPreferences spf = getMyShareperance();
            Editor eidt = spf.edit();
            eidt.putString("saveid" + mv.getId(), cuurentid);
            if (mSeekBar.getProgress() == mSeekBar.getMax()) {
                eidt.putInt("savetime" + mv.getId(), 0);
            } else {
                eidt.putInt("savetime" + mv.getId(), mSeekBar.getProgress());
            }
            eidt.commit();
        }
        super.onDestroy();
    }

    /**
     * Message codes handled by mTimerHandler. START and RESUME start the player and STOP stops it;
     * PAUSE, VOLUME and SEEK do nothing.
     */
    public static final int CMD_START = 1;
    public static final int CMD_STOP = 2;
    public static final int CMD_PAUSE = 3;
    public static final int CMD_RESUME = 4;
    public static final int CMD_VOLUME = 5;
    public static final int CMD_SEEK = 6;

    /**
     * Skipped while flagsftd is 1, so a drag or gesture seek keeps its thumb position until it
     * ends.
     */
    private void update_progress(long current_progress) {
        if (flagsftd == 0) {

            mSeekBar.setProgress((int) current_progress);
            mSeekBar2.setProgress((int) current_progress);
        }

    }

    /**
     * Besides its message codes, this handler runs mRunnable's one-second loop through
     * postDelayed.
     */
    private Handler mTimerHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_START:
                    start();
                    break;
                case CMD_STOP:
                    stop2();
                    break;
                case CMD_PAUSE:

                    break;
                case CMD_RESUME:
                    start();
                    break;
                case CMD_VOLUME:

                    break;
                case CMD_SEEK:

                    break;
            }
        }
    };

    /**
     * Reposts itself every second for as long as the activity exists, copying mp2's position to
     * both bars while playing. Only onPrepared and onDestroy remove it.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (vv != null) {
                if (vv.isPlaying()) {
                    update_progress(mp2.getCurrentPosition());
                }
            }
            // 每一秒触发一次
            mTimerHandler.postDelayed(mRunnable, 1000);
        }
    };

    Runnable mUIRunnable = new Runnable() {
        @Override
        public void run() {
            dismissView();
        }
    };

    private void start() {
        if (vv != null) {
            vv.start();
        }
    }

    private void stop2() {
        Log.d(TAG, "AudioRender: stop play");

        if (vv != null) {
            vv.stopPlayback();
        }
    }


    /**
     * Shows the auth prompt, whose positive button leads to doGetRenz. It also locks playback
     * controls: flagrz becomes 1, mSeekBar is disabled, and im_zt's click is replaced so it only
     * reopens this dialog.
     */
    private void showRzDialog() {
        final MyDialogUpDate dialog = new MyDialogUpDate(PlayNewActivity.this);
        dialog.setTitle("认证康达好医生");
        dialog.setNegativeButton("稍后认证", new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContent("为了更方便收看课程，请提交认证.");
        dialog.setPositiveButton("去认证", new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                doGetRenz();
            }
        });
        dialog.show();

        try {
            lvbf.setVisibility(View.GONE);
            tx_gif.setVisibility(View.GONE);
        } catch (Exception e) {

        }

        flagrz = 1;
        hd.post(new Runnable() {
            @Override
            public void run() {
                mSeekBar.setSelected(false);
                mSeekBar.setEnabled(false);
                im_zt.setVisibility(View.VISIBLE);
                Out.out("sssssssssssss222222222");
            }
        });

        Out.out("sssssssssssss");
        im_zt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showRzDialog();
            }
        });
    }

    /**
     * Asks the server for the user's auth state. A data value with isIntegral "false", or any
     * exception reading the data, opens DoctorAuthenStep1Activity with request 12; any other value
     * opens DoctorAuthenticateActivityStep2 with the auth state and fail cause, request 78.
     */
    private void doGetRenz() {

        String receddid = getMyShareperance().getString("userid", "");
        String url = URLS.GET_Rz2;
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("doctorId", receddid);
        Out("认证参数：" + params);
        OkUtils.PostOk(url, params, new Callback() {
            @Override
            public void onFailure(Call arg0, IOException arg1) {
            }

            @Override
            public void onResponse(Call arg0, okhttp3.Response arg1) throws IOException {
                try {
                    final String body2 = arg1.body().string();
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            IswzInfo bn = gson.fromJson(body2, IswzInfo.class);
                            if (bn.getStatus().equals(MyApplication.OKCODE)
                                    || bn.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                try {
                                    if ("false".equals(bn.getData().getIsIntegral())) {
                                        JumpActAsResult(PlayNewActivity.this, DoctorAuthenStep1Activity.class, 12);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("iser", bn.getData().getDoctorInfo().getAuth());
                                        intent.putExtra("ermsg", bn.getData().getDoctorInfo().getFailCause());
                                        intent.setClass(PlayNewActivity.this, DoctorAuthenticateActivityStep2.class);
                                        startActivityForResult(intent, 78);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    JumpActAsResult(PlayNewActivity.this, DoctorAuthenStep1Activity.class, 12);
                                }
                            } else {
                                Toast(bn.getMessage());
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
     * Item id last requested by getPlay. playVideo and dialog2 compare against it to skip repeats,
     * and playEnd calls and onDestroy's history save use it.
     */
    private String cuurentid;

    /**
     * Requests the play URL and access codes for itemid. An empty code list plays the full item.
     * Otherwise each code is handled in order: NEED_PAY_COURSE shows the pay cover, NEED_USER_AUTH
     * points the buy buttons at the auth dialog, and in trial mode both call doTry. Any other code
     * plays the full item.
     */
    private void getPlay(final String itemid) {

        if (TextUtils.isEmpty(mv.getId())) {
            mv.setId(itemid);
            Out.out("设置MV--ID--X==" + itemid);
        }

        String url = URLS.GET_CURRENT_VEDIO;
        // cuurentid is set before the request, so the duplicate check in playVideo already applies
        // while this request is pending and even if it fails.
        cuurentid = itemid;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("courseId", mv.getId());
        params.put("userId", getMyShareperance().getString("userid", ""));
        params.put("itemId", itemid);
        OkUtils.PostOk(url, params, new Callback() {
            @Override
            public void onFailure(Call arg0, IOException arg1) {
                Out.out("获取播放地址：报错");
            }

            @Override
            public void onResponse(Call arg0, okhttp3.Response arg1) throws IOException {
                try {
                    final String body2 = arg1.body().string();
                    Out.out("获取播放地址：" + body2);
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            VedioPlayInfo bn = gson.fromJson(body2,
                                    VedioPlayInfo.class);
                            try {

                                if (bn.getStatus().equals(MyApplication.OKCODE)
                                        || bn.getStatus().equals(MyApplication.UPDATE_NOMUST)) {

                                    List<String> data = bn.getData().getCode();
                                    rl_skover.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            rl_skover.setVisibility(View.GONE);
                                        }
                                    });
                                    // Example: codes ["NEED_PAY_COURSE"] with flagsk "1" show the
                                    // pay cover and start a purchase trial through doTry(url, 0).
                                    // Codes ["NEED_USER_AUTH"] with flagsk "0" only rewire the buy
                                    // buttons and play nothing.
                                    if (data.size() > 0) {
                                        for (int i = 0; i < data.size(); i++) {
                                            if (data.get(i).equals("NEED_PAY_COURSE")) {
                                                rsvc.setVisibility(View.VISIBLE);
                                                flag_zfcg = 0;

                                                if (mv == null) {
                                                    mv = new VedioListSigle();
                                                    zzprice = response2.getData().getPrice();
                                                }
                                                try {
                                                    tx_jgprice.setText("￥" + response2.getData().getPrice() + "元");
                                                } catch (Exception e2) {

                                                }
                                                try {
                                                    if (flagsk.equals("1")) {
                                                        doTry(bn.getData().getUrl(), 0);
                                                    }
                                                } catch (Exception ee) {
                                                    Out.out("zzzAAAXX");
                                                }

                                            } else if (data.get(i).equals(
                                                    "NEED_USER_AUTH")) {
                                                flag_zfcg = 1;

                                                rl_ljzf.setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        showRzDialog();
                                                    }
                                                });

                                                Out.out("设置点击立即支付");
                                                rl_ljzf2.setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Out.out("我点击了点击支付");
                                                        showRzDialog();
                                                        Out.out("我点击了点击支付22");
                                                    }
                                                });
                                                if (flagsk.equals("1")) {
                                                    doTry(bn.getData().getUrl(), 1);
                                                }

                                            } else {
                                                isrzflag = 1;
                                                flag_zfcg = 1;

                                                rl_skover.setVisibility(View.GONE);
                                                playurl = bn.getData().getUrl();
                                                Out.out("获取播放的地址：" + playurl);
                                                startPlaynew(playurl);
                                                im_zt.setBackgroundResource(R.drawable.zantingnew);
                                            }

                                        }

                                    } else {
                                        flag_zfcg = 1;
                                        isrzflag = 1;
                                        playurl = bn.getData().getUrl();
                                        Out.out("获取播放的地址：" + playurl);
                                        startPlaynew(playurl);
                                        im_zt.setBackgroundResource(R.drawable.zantingnew);
                                    }


                                } else {
                                    Toast(bn.getMessage());
                                }

                            } catch (final Exception e) {
                                e.printStackTrace();
                                Out.out(" 弹框原因：" + e.getMessage().toString());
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
     * 1 while the user drags mSeekBar or a horizontal gesture is seeking; update_progress leaves
     * the bars alone until it returns to 0.
     */
    int flagsftd = 0;

    /**
     * Starts the trial playback and fills the trial-strip texts with the trial length in whole
     * minutes, at least 1. Example: flagsktime "90" gives 1, "30" gives 0 raised to 1, "600" gives
     * 10. flag 1 uses the authenticate wording and 0 the purchase wording. A non-numeric
     * flagsktime throws to the caller after playback has started.
     */
    private void doTry(String turl, int flag) {

        playurl = turl;
        Out.out("获取播放的地址：" + playurl);
        startPlaynew(playurl);
        im_zt.setBackgroundResource(R.drawable.zantingnew);

        int time = Integer.parseInt(flagsktime);
        int zftime = time / 60;
        if (zftime == 0) {
            zftime = 1;
        }
        if (flag == 1) {
            tx_ljsk2.setText("立即认证");
            tx_ljrz.setText("立即认证");
            tx_sk.setText("试看结束，请认证观看完整版");
            tx_sktime.setText("免费试看" + zftime + "分钟，观看完整版，请认证");
        } else {
            tx_ljrz.setText("立即购买");
            tx_ljsk2.setText("立即购买");
            tx_sk.setText("试看结束，请购买观看完整版");
            tx_sktime.setText("免费试看" + zftime + "分钟，观看完整版，请购买");
        }
        progress_layout_sk.setVisibility(View.VISIBLE);
    }

    private NetBroadcastReceiver connectionReceiver = new NetBroadcastReceiver();
    /**
     * Starts false, so the first broadcast with Wi-Fi connected arms it. Only a later broadcast
     * with mobile connected and Wi-Fi not connected triggers the pause and dialog.
     */
    private boolean isLastWifiConnected = false;

    /**
     * Example sequence: Wi-Fi up sets the flag; then mobile up with Wi-Fi down clears it, pauses
     * the player, sets flagdialog2 to 1 and shows the continue/cancel dialog. getNetworkInfo
     * returns null for a type the device lacks, which the catch absorbs.
     */
    private class NetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager conn = (ConnectivityManager) PlayNewActivity.this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo ni2 = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            try {
                if (isLastWifiConnected == false) {

                    if (ni2.isConnected()) {
                        isLastWifiConnected = true;
                    }

                }
                if (isLastWifiConnected == true) {

                    if (ni.isConnected() && !ni2.isConnected()) {
                        isLastWifiConnected = false;

                        vv.pause();

                        flagdialog2 = 1;
                        rl_csh2.setVisibility(View.VISIBLE);
                        dialog();

                    }
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Checks purchase status for the course. Like getPlay it reads a list of codes, here an array,
     * and it also shows the price from this response. NEED_PAY_COURSE shows the pay cover;
     * NEED_USER_AUTH sends the buy buttons to the auth dialog. It does not start playback.
     */
    private void getLiveqx() {
        SharedPreferences spf = getSharedPreferences(MyApplication.LOGIN_INFO,
                MODE_PRIVATE);
        String docuserid = spf.getString("userid", "");

        String url = URLS.GET_LIVE_ISPAY;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("courseId", mv.getId());
        params.put("userId", docuserid);
        OkUtils.PostOk(url, params, new Callback() {

            @Override
            public void onResponse(Call call, okhttp3.Response arg1) throws IOException {
                try {
                    final String body2 = arg1.body().string();

                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            LiveQxinfo bn = gson.fromJson(body2, LiveQxinfo.class);

                            if (bn.getStatus().equals(MyApplication.OKCODE)
                                    || bn.getStatus().equals(MyApplication.UPDATE_NOMUST)) {

                                try {
                                    int len = bn.getData().getCode().length;
                                    for (int i = 0; i < len; i++) {
                                        if (bn.getData().getCode()[i]
                                                .equals("NEED_PAY_COURSE")) {
                                            flag_zfcg = 0;
                                            rsvc.setVisibility(View.VISIBLE);
                                            tx_jgprice.setText("￥" + bn.getData().getPrice() + "元");
                                        }
                                        if (bn.getData().getCode()[i]
                                                .equals("NEED_USER_AUTH")) {

                                            rl_ljzf.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showRzDialog();
                                                }
                                            });

                                            rl_ljzf2.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showRzDialog();
                                                }
                                            });
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            } else {
                                Toast(bn.getMessage());
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException arg1) {

            }
        });
    }

    /**
     * Loads the comment preview. mv is reassigned from the intent's "vedio" extra first, and the
     * offset uses a fixed page size of 10: page 1 gives offset 1, page 2 gives 11. A non-empty
     * result updates the count label and binds the top three; an empty or broken result shows
     * rl_nodata2.
     */
    private void getKcCommentList() {

        mv = (VedioListSigle) getIntent().getSerializableExtra("vedio");
        String url = URLS.GET_COMMENT_VEDIO;
        SharedPreferences spf = getMyShareperance();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", ((page - 1) * 10 + 1) + "");
        params.put("limit", rows);
        params.put("courseId", mv.getId());
        params.put("doctorId", spf.getString("userid", ""));
        Out.out("评论列表参数：" + params);

        OkUtils.PostOk(url, params, new Callback() {

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
                try {
                    final String body2 = arg1.body().string();

                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            VeidoCommentListInfo bn = gson.fromJson(body2, VeidoCommentListInfo.class);
                            if (bn.getStatus().equals(MyApplication.OKCODE) || bn.getStatus().equals(MyApplication.UPDATE_NOMUST)) {

                                rl_nodata2 = (RelativeLayout) getView(R.id.rl_nodata2);
                                try {
                                    if (bn.getData().getData().size() > 0) {
                                        Out.out("xxxx---zjc--" + bn.getData().getData().size());
                                        kcpldata = bn;

                                        tx_plnum.setText(bn.getData().getTotal() + "条评论内容 >");
                                        bindData(bn.getData().getData());
                                        rl_nodata2.setVisibility(View.GONE);
                                    } else {
                                        rl_nodata2.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    rl_nodata2.setVisibility(View.VISIBLE);
                                    e.printStackTrace();
                                }
                            } else {
                                Out.Toast(PlayNewActivity.this, bn.getMessage());
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call arg0, IOException arg1) {

            }
        });
    }

    private VeidoCommentListInfo kcpldata;

    /**
     * Replaces the preview with at most the first three comments. Each view's like button calls
     * dozan with the count captured at bind time, and tapping its content or reply button opens
     * the input with pid set to that comment's id.
     */
    protected void bindData(final List<VedioComment> mycmments) {

        try {
            ll_qstvpl.removeAllViews();
        } catch (Exception e) {

        }
        Out.out("mycmments_zjc_dsb---" + mycmments.size());

        int len = mycmments.size();
        for (int j = 0; j < len; j++) {
            if (j < 3) {
                final VedioComment vc = mycmments.get(j);
                final VedioCommentsView vv = new VedioCommentsView((PlayNewActivity.this));

                try {
                    vv.setData(vc.getGmtTime(), vc.getUserName(), vc.getContent(),
                            vc.getUpVoteTotal() + "", vc.getHeadIcon(), "", vc.getVoted(), vc.getOfficial(),
                            vc.getChildren());
                } catch (Exception e) {

                    vv.setData(vc.getGmtTime(), vc.getUserName(), vc.getContent(),
                            vc.getUpVoteTotal() + "", vc.getHeadIcon(), "", vc.getVoted(), vc.getOfficial(), vc.getChildren());
                }

                // The captured count and views let dozan update this row directly, without
                // reloading the preview.
                vv.getR_dozan().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dozan(vc.getUpVoteTotal(), vc.getId(), vv.getTZum(), vv.getTZum2(), vv.getI_zan());
                    }
                });

                vv.getLlContent().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (rl_addplsrk.getVisibility() != View.VISIBLE) {
                            String ss = "回复" + vc.getUserName();
                            pid = vc.getId();
                            Out.out("点击1pid==" + pid);
                            rl_addplsrk.setVisibility(View.VISIBLE);
                            edit_pl.setText("");
                            edit_pl.setHint(ss + ": ");
                            edit_pl.setFocusable(true);
                            edit_pl.setFocusableInTouchMode(true);
                            edit_pl.requestFocus();
                            InputMethodManager inputManager = (InputMethodManager) edit_pl.getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(edit_pl, InputMethodManager.SHOW_FORCED);

                            // The text was just cleared, so the cursor lands at position 0, after
                            // the empty text, with the reply hint showing.
                            edit_pl.setSelection(edit_pl.getText().toString().trim().length());
                        }

                    }
                });
                vv.getAdhf().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rl_addplsrk.getVisibility() != View.VISIBLE) {

                            String ss = "回复" + vc.getUserName();
                            pid = vc.getId();
                            Out.out("点击0pid2==" + pid);
                            rl_addplsrk.setVisibility(View.VISIBLE);
                            edit_pl.setText("");
                            edit_pl.setHint(ss + ": ");
                            edit_pl.setFocusable(true);
                            edit_pl.setFocusableInTouchMode(true);
                            edit_pl.requestFocus();
                            InputMethodManager inputManager = (InputMethodManager) edit_pl.getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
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
     * Sends a like for commentId. Only a data value of "true" marks it: the icon fills and is
     * disabled, and the count shows num + 1 (for example 7 becomes "8") with a +1 animation on t2
     * that hides after 1 s.
     */
    private void dozan(final int num, String id, final TextView t, final TextView t2, final ImageView im) {
        String url = URLS.DO_ZAN_VEDIO;
        SharedPreferences spf = context.getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE);
        String uid = spf.getString("userid", "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("commentId", id);
        params.put("userId", uid);
        OkUtils.PostOk(url, params, new Callback() {

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
                try {
                    final String body3 = arg1.body().string();
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            Isrs is = gson.fromJson(body3, Isrs.class);
                            if (is.getStatus().equals(MyApplication.OKCODE)
                                    || is.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                if (is.getData().equals("true")) {
                                    im.setBackgroundResource(R.drawable.zan_full);
                                    im.setEnabled(false);
                                    t.setText((num + 1) + "");
                                    t2.setVisibility(View.VISIBLE);
                                    animation = AnimationUtils.loadAnimation(PlayNewActivity.this, R.anim.nn);
                                    t2.startAnimation(animation);

                                    JSONObject pushContent = new JSONObject();
                                    try {
                                        pushContent.put("用户姓名", MyApplication.getUser_2().getName());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        pushContent.put("用户ID", MyApplication.getUser_2().getId());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        pushContent.put("用户电话", MyApplication.getUser_2().getPhone());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String myid = MyApplication.getUser_2().getId();

                                    JSONObject json2 = new JSONObject();

                                    try {
                                        json2.put("avatar", MyApplication.getUser_2().getHeadicon());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        json2.put("name", MyApplication.getUser_2().getName());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            t2.setVisibility(View.GONE);
                                        }
                                    }, 1000);

                                }

                            } else {
                                Out.Toast(context, is.getMessage());
                            }

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call arg0, IOException arg1) {

            }
        });

    }

    /**
     * Posts the comment as multipart: courseId, userId, pid only when non-empty (a reply), trimmed
     * content, an anonymous flag of "true"/"false", and commentfile under "picture" (null when no
     * image was attached). Success clears the reply target, text and image, then reloads both the
     * full list from page 1 and the preview.
     */
    private void doComment() {
        rl_addplsrk.setVisibility(View.GONE);

        SharedPreferences spf = getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE);
        String zuid = spf.getString("userid", "");

        String url = URLS.DO_COLLECTINFOMATION;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("courseId", mv.getId());
        params.put("userId", zuid);
        String plcontent = edit_pl.getText().toString().trim();

        Out.out("pid===" + pid);
        if (!Utils.isNull(pid)) {
            params.put("pid", pid);
        }

        params.put("content", edit_pl.getText().toString().trim());


        params.put("content", edit_pl.getText().toString().trim());
        params.put("anonymous", String.valueOf(cb_anonymity.isChecked()));
        OkUtils.postFile(okHttpClient, URLS.DO_ADDCOMMENT_VEDIO, params,
                commentfile, "picture", new Callback() {

                    @Override
                    public void onResponse(Call arg0, Response arg1) throws IOException {
                        try {
                            final String body3 = arg1.body().string();

                            hd.post(new Runnable() {
                                @Override
                                public void run() {
                                    Isrs is = gson.fromJson(body3, Isrs.class);
                                    if (is.getStatus().equals(MyApplication.OKCODE)
                                            || is.getStatus().equals(MyApplication.UPDATE_NOMUST)) {

                                        pid = "";
                                        Out.Toast(PlayNewActivity.this, "评论成功");
                                        edit_pl.clearFocus();
                                        edit_pl.setText("");
                                        commentfile = null;
                                        im_plctup.setVisibility(View.GONE);

                                        try {
                                            adapter.CleanList();
                                        } catch (Exception e) {

                                        }

                                        try {
                                            ll_qstvpl.removeAllViews();
                                        } catch (Exception e) {

                                        }
                                        // page is reset before getComment2 so the list restarts at
                                        // offset 1 rather than appending to the page last shown.
                                        page = 1;
                                        getComment2();

                                        try {
                                            ll_qstvpl.removeAllViews();
                                        } catch (Exception e) {
                                        }
                                        getKcCommentList();

                                    } else {
                                        Out.Toast(PlayNewActivity.this, is.getMessage());
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call arg0, IOException arg1) {
                    }
                });

    }

    /**
     * Returns true when a running process with foreground importance has this app's process name.
     */
    public boolean isRunningForeground ()
    {
        ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos
                = am.getRunningAppProcesses();
        // 枚举进程
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcessInfo.processName.equals(getApplicationInfo().processName)) {
                    Log.d(TAG, "EntryActivity isRunningForeGround");
                    return true;
                }
            }
        }
        Log.d(TAG, "EntryActivity isRunningBackGround");
        return false;
    }

    /**
     * Request codes that tell camera and album results apart in onActivityResult. PHONEPATH is the
     * subfolder under the image root for compressed copies.
     */
    private static final int IMAGE_FROM_ALBUM = 522;
    private static final int IMAGE_FROM_CAMERA = 521;
    private static final String PHONEPATH = "/phone";
    private Uri uri;
    private File cameraFile;
    private String shareIcon;
    private String shareContent;

    protected void getFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_FROM_ALBUM);
    }

    /**
     * The photo is written to <image root>/<millis>.jpg. The FileProvider authority passed here
     * must match a provider declared for the app, or getUriForFile throws.
     */
    protected void getFromCamera() {
        String imgRootPath = Utils.getImgRootPath();
        if (imgRootPath != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            cameraFile = new File(imgRootPath + "/" + System.currentTimeMillis() + ".jpg");
            uri = FileProvider.getUriForFile(PlayNewActivity.this, "com.jalnerio.zhengma", cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, IMAGE_FROM_CAMERA);
        } else {
            Out.Toast(this, "存储卡不可用");
        }
    }

    /**
     * type 1 decodes the camera file; any other value resolves the album URI's DATA column to a
     * path. The bitmap is shown as the comment thumbnail and a compressed copy becomes
     * commentfile.
     */
    public void startPhotoZoom(int type) {
        Bitmap bt;
        if (type == 1) {
            bt = GetBitmapUsingOptions.execute(cameraFile.getPath());
        } else {
            Cursor c = getContentResolver().query(uri, null, null, null, null);
            c.moveToFirst();
            String image_path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
            bt = GetBitmapUsingOptions.execute(image_path);
            c.close();
        }
        im_plctup.setVisibility(View.VISIBLE);
        im_plctup.setImageBitmap(bt);
        im_plctup.setOnClickListener(this);

        saveUpdateImage(bt);
    }

    /**
     * Writes the Utils.comp output to <image root>/phone/<millis>.jpg, creating the folder when
     * missing. commentfile is set to that path after the write attempt, and doComment uploads it.
     */
    private void saveUpdateImage(Bitmap photo) {
        ByteArrayOutputStream baos = Utils.comp(photo);
        String imgRootPath = Utils.getImgRootPath();
        if (imgRootPath != null) {
            File fromPhonePath = new File(imgRootPath + PHONEPATH);
            if (!fromPhonePath.exists()) {
                fromPhonePath.mkdirs();
            }
            File mImageFile = new File(fromPhonePath + "/" + new Date().getTime() + ".jpg");
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(mImageFile);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            commentfile = mImageFile;
        } else {
            Out.Toast(this, "存储卡不可用");
        }
    }

    /**
     * Loads one page of the full comment list. The offset follows rows: page 3 with rows "10"
     * gives 21. After refreshListener has widened rows to "30", page 1 gives offset 1 with limit
     * 30. Failures and empty pages end the pull-to-refresh spinner.
     */
    private void getComment2() {

        String url = URLS.GET_COMMENT_VEDIO;
        SharedPreferences spf = getMyShareperance();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", ((page - 1) * Integer.parseInt(rows) + 1) + "");
        params.put("limit", rows);
        params.put("courseId", mv.getId());
        params.put("doctorId", spf.getString("userid", ""));
        Out.out("评论列表参数：" + params);

        OkUtils.PostOk(url, params, new Callback() {

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
                try {
                    final String body2 = arg1.body().string();
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            VeidoCommentListInfo bn;
                            try {
                                // A body that does not parse, or parses without a status, is
                                // dropped without touching the list.
                                bn = gson.fromJson(body2, VeidoCommentListInfo.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            if (bn == null || bn.getStatus() == null) return;
                            if (bn.getStatus().equals(MyApplication.OKCODE) || bn.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                try {
                                    if (bn.getData().getData().size() > 0) {
                                        final List<VedioComment> mycmments = bn.getData()
                                                .getData();

                                        tx_qbplnum.setText("全部评论" + bn.getData().getTotal() + "条");
                                        bindMoreComment(mycmments);
                                    } else {
                                        ptr.onRefreshComplete();
                                    }
                                } catch (Exception e) {
                                    Toast("没有更多内容了~");
                                    ptr.onRefreshComplete();
                                }
                            } else {
                                Out.Toast(PlayNewActivity.this, bn.getMessage());
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                hd.post(new Runnable() {
                    @Override
                    public void run() {
                        ptr.onRefreshComplete();
                        Out.Toast(PlayNewActivity.this, "当前网络有问题，请稍后再试~");
                    }
                });
            }
        });
    }

    private void bindMoreComment(final List<VedioComment> mycmments) {
        // getComment2 only calls this with a non-empty list, so these two exits matter only for
        // other callers.
        if (mycmments.size() == 0) {
            // 1.当返回数据条数为0时分两种情况
            if (data.size() == 0) {
                // 1.1 首次返回数据就是0时，表示确实没有数据
                Out.Toast(PlayNewActivity.this, "暂无数据");
                return;
            } else {
                // 1.2 不是第一次返回数据就是0时表示，没有更多数据了
                ptr.onRefreshComplete();
                return;
            }
        }

        // 2. data.size()=0时是第一次；
        //   data.size()>0时，前面已经有过数据，这次需要把加载的数据加载到data数据后面
        if (data.size() == 0) {
            // The first page adopts the response list object itself as data; later pages are
            // appended to it.
            data = mycmments;
        } else {
            data.addAll(mycmments);
        }

        // adapter为空时首先创建Adapter
        if (adapter == null) {

            // The adapter is created once and keeps the data reference. Later pages only call
            // setmDatas, so the list is not rebuilt from the top.
            adapter = new VedioCommentListAdapter(PlayNewActivity.this,
                    data, R.layout.listitem_informationcomments, progressDialog);
            adapter.setRefreshListener(new VedioCommentListAdapter.refreshListener() {
                @Override
                public void onRefreshList() {
                    refreshListener();
                }
            });
        } else// 已经加载了数据，就需要把数据添加到目前数据集合的尾部，防止重复从第一条开始滑动
        {
            adapter.setmDatas(data);
        }
        // 将adapter设置给PullRefreshListView
        if (page == 1) {
            // The adapter is attached only for page 1; later pages reuse the attached adapter.
            ptr.setAdapter(adapter);
        }

        // 给PullRefreshListView设置点击事件
        ptr.setOnItemClickListener(new OnItemClickListener() {
            // position counts the list's refresh header row ahead of the data, hence position - 1
            // when reading the tapped comment.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                if (rl_addplsrk.getVisibility() != View.VISIBLE) {
                    String ss = "回复"
                            + data.get(position - 1).getUserName();
                    pid = data.get(position - 1).getId();
                    Out.out("点击0pid==" + pid);
                    rl_addplsrk.setVisibility(View.VISIBLE);

                    // 获取焦点、有输入光标、弹出输入界面
                    edit_pl.setFocusable(true);
                    edit_pl.setFocusableInTouchMode(true);
                    edit_pl.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) edit_pl
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(edit_pl,
                            InputMethodManager.SHOW_FORCED);

                    edit_pl.setText("");
                    edit_pl.setHint(ss + ": ");
                    edit_pl.setSelection(edit_pl.getText().toString().trim()
                            .length());

                }

            }
        });
        // 刷新完成调用
        ptr.onRefreshComplete();
    }

    /**
     * Records the scroll, empties data, and when several pages are loaded widens rows to cover
     * them and resets page to 1, so a single request reloads everything. Example: page 3 with rows
     * "10" becomes rows "30", page 1. It sends no request itself, and rows stays widened for later
     * pages.
     */
    protected void refreshListener() {
        int x = ptr.getRefreshableView().getScrollX();
        int y = ptr.getRefreshableView().getScrollY();
        data.clear();
        if (page > 1) {
            // 当有上拉加载时；刷新数据需要加载的数目为当前页数x10
            rows = (Integer.parseInt(rows) * page) + "";
            page = 1;
        }
        ptr.getRefreshableView().scrollTo(x, y);
    }

    /**
     * Stores a callback of the nested refreshListener type in mRefreshListener.
     */
    public void setRefreshListener(refreshListener mRefreshListener) {
        this.mRefreshListener = mRefreshListener;
    }

    public interface refreshListener {
        void onRefreshList();
    }

    /**
     * Only overrides link handling; the page-start, page-finish and error hooks just call super.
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
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * Example: a link to a host other than URLS.HEAD_H5's host opens in an external app and
         * returns true, so the WebView stays on its page; a same-host link, or any non-http(s)
         * scheme, falls to the default and loads inside the WebView. A missing external handler
         * throws into the empty catch.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equals("callapp:NET_ERROR_TRY:")) {
                String reloadUrl = URLS.HEAD_H5 + "yxs/courses/coursesinfo/" + mv.getId();
            }
            Uri target = Uri.parse(url);
            String scheme = target.getScheme();
            if (("http".equals(scheme) || "https".equals(scheme))
                    && !TextUtils.equals(target.getHost(), Uri.parse(URLS.HEAD_H5).getHost())) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (Exception e) {
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private int screenWidth = 0;

    private boolean mBackPressed;

    public static String vodid="";
    /**
     * Acts on resultCode more than on requestCode. 44 re-runs onCreate and marks isoncreatere. 0
     * (RESULT_CANCELED) with MyApplication.wxzfsucess 1, or 81, reopens this screen with the same
     * mv and finishes with 333. 4 and 82 finish with 333. RESULT_OK routes camera and album
     * pictures.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == 44) {
            // isoncreatere makes the later exit paths (Back, im_back) return result 333.
            onCreate(null);
            isoncreatere = 1;
        }
        if (resultCode == 0){
            //如果是微信支付成功的话需要刷新
            if (MyApplication.wxzfsucess == 1 ){
                //之后重新刷新界面
                Intent intent = new Intent();

                // Starting a fresh instance and finishing this one reloads all course state after
                // payment.
                Bundle bb = new Bundle();
                bb.putSerializable("vedio", mv);
                intent.putExtras(bb);
                intent.setClass(this, PlayNewActivity.class);
                startActivity(intent);
                setResult(333);
                finish();
                Out.out("8888888888888888888重新刷新88888888888888");
                MyApplication.wxzfsucess=0;
            }
        }
        if (resultCode == 81) {
            Out.out("8888888888888888888重新刷新777777777");
            Intent intent = new Intent();

            Bundle bb = new Bundle();
            bb.putSerializable("vedio", mv);
            intent.putExtras(bb);
            intent.setClass(this, PlayNewActivity.class);
            startActivity(intent);
            setResult(333);
            finish();
        }

        if (resultCode == 4) {
            setResult(333);
            finish();
        }

        if (resultCode == 82) {
            setResult(333);
            finish();
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_FROM_CAMERA:
                    startPhotoZoom(1);
                    break;
                case IMAGE_FROM_ALBUM:
                    // The album result carries the picked image's URI, which replaces the camera
                    // URI before startPhotoZoom(0) queries it. Any failure there is swallowed and
                    // nothing is attached.
                    uri = data.getData();
                    try {
                        startPhotoZoom(0);
                    } catch (Exception e) {
                    }
                    break;

                default:
                    break;
            }
        }


    }

    /**
     * Mobile-data warning for the video already loaded. Cancel stops playback; Continue starts it
     * again and removes the cover. setCanceledOnTouchOutside(false) keeps taps outside the dialog
     * from closing it.
     */
    protected void dialog() {
        final MyDialogUpDate dialog = new MyDialogUpDate(this);
        dialog.setTitle("温馨提示");
        dialog.setNegativeButton("取消", new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                vv.stopPlayback();
            }
        });
        dialog.setContent("当前非wifi网络，继续观看会消耗手机流量");
        dialog.setPositiveButton("继续", new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.dismiss();
                vv.start();
                hd.post(new Runnable() {
                    @Override
                    public void run() {
                        rl_csh2.setVisibility(View.GONE);
                    }
                });

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCanceled(false);
        dialog.show();
    }

    /**
     * The last playVideo JSON held back on mobile data; im_ztnet can replay it through dialog2.
     */
    private String json2 = "";

    /**
     * Mobile-data warning for a new item. Continue parses the saved JSON and performs the switch
     * that playVideo skipped: cover removed, same-item check, stop, then getPlay. flagsk and
     * flagsktime were already set by playVideo.
     */
    protected void dialog2(final String json) {
        final MyDialogUpDate dialog = new MyDialogUpDate(this);
        dialog.setTitle("温馨提示");
        dialog.setNegativeButton("取消", new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                vv.stopPlayback();
            }
        });
        dialog.setContent("当前非wifi网络，继续观看会消耗手机流量");
        dialog.setPositiveButton("继续", new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.dismiss();

                hd.post(new Runnable() {
                    @Override
                    public void run() {
                        rl_csh.setVisibility(View.GONE);
                        rl_csh2.setVisibility(View.GONE);
                    }
                });

                Vbody vb = new Gson().fromJson(json, Vbody.class);
                final String itemid = vb.getId();
                shoudplaytime = vb.getTime();// 设置开始播放的时间

                if (itemid.equals(cuurentid)) {
                    return;
                }
                mSeekBar.setProgress(0);

                Out.out("vbbbb===" + itemid);

                try {
                    vv.stopPlayback();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        Out.out("sssssssss");
                    } catch (Exception e2) {

                    }
                }
                Out.out("走这里的ItemID==CCC==" + itemid);
                getPlay(itemid);
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCanceled(false);
        dialog.show();
    }

    /**
     * 0 means a playVideo is waiting on the data warning, so im_ztnet opens dialog2. 1, set by
     * NetBroadcastReceiver, means the current video was paused, so im_ztnet opens dialog.
     */
    private int flagdialog2 = 0;
    private int currentv = 0;
    private AudioManager audioManager = null;

    /**
     * Auto-hide timer for the brightness/volume and seek overlays. Each gesture cancels the
     * previous task2, creates a new Timer and schedules a new task 1 s later, repeating every 10
     * min.
     */
    private Timer timerundis;

    TimerTask task2 = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = 1;
            mHandler23.sendMessage(message);
        }
    };
    /**
     * Window brightness on a 0–255 scale, changed in steps of 5 by the gesture cases 7 and 8.
     */
    private int brightness = 255;

    /**
     * what 1 hides both overlays and cancels the most recent timerundis, so the 10-minute repeat
     * never fires.
     */
    private Handler mHandler23 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    rl_val.setVisibility(View.GONE);
                    rl_jd.setVisibility(View.GONE);
                    try {
                        timerundis.cancel();
                    } catch (Exception e) {

                    }
                    break;
            }
        }
    };
    private Thread ttc;

    private TextView tx_vlbfb;
    private ImageView im_vllogo;
    private ImageView im_jdlogo;

    /**
     * what 0 copies the player's current position to both bars.
     */
    private Handler mHandler2 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0: // 更新进度

                    Out.out("当前的---" + vv.getCurrentPosition());
                    mSeekBar.setProgress(vv.getCurrentPosition());
                    mSeekBar2.setProgress(vv.getCurrentPosition());
                    break;

            }
        }
    };

    private SeekBar mSeekBar, mSeekBar2;

    /**
     * Handles gestures from the touch listener on rl_move. Every case returns at once while flagrz
     * is 1, so the auth prompt disables gestures.
     */
    Handler GestureHandler = new Handler() {
        public void handleMessage(Message msg) {
            int msize;
            msize = msg.arg1;
            switch (msg.what) {
                case 1: // 单击：显示/隐藏控制栏
                    if (flagrz == 1) {
                        return;
                    }

                    if (rrtop.getVisibility() == View.VISIBLE) {
                        try {
                            if (vv.isPlaying()) {
                                dismissView();
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        undismissView();
                    }
                    break;
                // Applies the seek gathered by cases 3 and 4 when the finger lifts. It clears
                // flagsftd, seeks to flagup and resets it, and a bar at its maximum sends playEnd
                // to the page.
                case 2: // 手势结束：跳到拖动的位置
                    if (flagrz == 1) {
                        return;
                    }

                    flagsftd = 0;
                    if (flagup != 0) {
                        Out.out("快进进来~~" + flagup);
                        undismissView();
                        rl_jd.setVisibility(View.GONE);
                        vv.seekTo(flagup);
                        if (mSeekBar.getProgress() == mSeekBar.getMax()) {
                            wb.loadUrl("javascript:playEnd(" + cuurentid + ")");
                            Out.out("进来没有222222");
                        }
                        flagup = 0;
                    }
                    break;
                case 4: // 快进
                    if (flagrz == 1) {
                        return;
                    }
                    msize = msg.arg1;

                    rl_jd.setVisibility(View.VISIBLE);
                    im_jdlogo.setBackgroundResource(R.drawable.kuaijin);

                    // sc is the gesture size as a fraction of screen width; it only feeds the log
                    // line.
                    float sc = (float) (msize + 0.0) / screenWidth;

                    undismissView();
                    rl_jd.setVisibility(View.VISIBLE);
                    im_jdlogo.setBackgroundResource(R.drawable.kuaijin);
                    flagsftd = 1;
                    Out.out("快进-----" + (int) (sc * maxms));
                    // Each message moves the bar 1000 ms forward and stops 3 s short of the end.
                    // Example: maxms 600000 and progress 596500 give 597500, which is more than
                    // 597000, so the step is ignored. flagup is set to the new progress plus 1000.
                    if (mSeekBar.getProgress() + 1000 > maxms - 3000) {
                        return;
                    }
                    mSeekBar.setProgress(mSeekBar.getProgress() + 1000);
                    flagup = mSeekBar.getProgress() + 1000;
                    break;

                case 3: // 快退
                    if (flagrz == 1) {
                        return;
                    }

                    rl_jd.setVisibility(View.VISIBLE);
                    im_jdlogo.setBackgroundResource(R.drawable.kuaitui);

                    msize = msg.arg1;
                    Out.out("msize=ttt=" + msize);

                    // Steps back 1000 ms per message but refuses to go below 3000. Example:
                    // progress 3500 would become 2500 and is ignored; progress 4000 becomes 3000
                    // with flagup 2000.
                    if (mSeekBar.getProgress() - 1000 < 3000) {
                        return;
                    }

                    undismissView();
                    flagsftd = 1;
                    mSeekBar.setProgress(mSeekBar.getProgress() - 1000);

                    flagup = mSeekBar.getProgress() - 1000;

                    break;
                case 8: // 降低亮度
                    if (flagrz == 1) {
                        return;
                    }

                    msize = msg.arg1;
                    rl_val.setVisibility(View.VISIBLE);
                    im_vllogo.setBackgroundResource(R.drawable.liangdu);
                    Out.out("亮度－");
                    // Steps down by 5 while above 0. 0 maps to 1/255, so the screen never reaches
                    // full black. Example: 255 becomes 250, giving screenBrightness 250/255 ≈ 0.98
                    // and a label of 250*100/255 = 98%.
                    if (brightness > 0) {
                        brightness = brightness - 5;
                        Window mWindow = getWindow();
                        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
                        if (brightness == -1) {
                            mLayoutParams.screenBrightness = -1.0f;
                        } else {
                            mLayoutParams.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
                        }
                        mWindow.setAttributes(mLayoutParams);
                    }

                    int v = brightness * 100 / 255;
                    tx_vlbfb.setText("亮度:" + v + "%");
                    if (task2 != null) {
                        task2.cancel();
                    }

                    task2 = new TimerTask() {
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            mHandler23.sendMessage(message);
                        }
                    };
                    timerundis = new Timer();
                    timerundis.schedule(task2, 1000, 600000);
                    break;
                case 7: // 提高亮度
                    if (flagrz == 1) {
                        return;
                    }

                    msize = msg.arg1;

                    // Steps up by 5 while below 255, so the highest value is 255 and the label
                    // reaches 100%.
                    if (brightness < 255) {
                        brightness = brightness + 5;
                        Window mWindow = getWindow();
                        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
                        if (brightness == -1) {
                            mLayoutParams.screenBrightness = -1.0f;
                        } else {
                            mLayoutParams.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
                        }
                        mWindow.setAttributes(mLayoutParams);
                    }
                    rl_val.setVisibility(View.VISIBLE);
                    im_vllogo.setBackgroundResource(R.drawable.liangdu);
                    int v2 = brightness * 100 / 255;
                    tx_vlbfb.setText("亮度:" + v2 + "%");


                    if (task2 != null) {
                        task2.cancel();
                    }

                    task2 = new TimerTask() {
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            mHandler23.sendMessage(message);
                        }
                    };
                    timerundis = new Timer();
                    timerundis.schedule(task2, 1000, 600000);
                    break;

                case 16: // 降低音量
                    if (flagrz == 1) {
                        return;
                    }


                    // Volume gestures are ignored while the seek overlay is showing, so a diagonal
                    // swipe does not change volume and position at once.
                    if (rl_jd.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    msize = msg.arg1;

                    flagv = flagv + 1;

                    // Lowers volume on every fifth message only; case 9 raises on every third.
                    // Both share flagv. The percent is read before adjusting, so it shows the
                    // level before this step: maxv 15 and currentv 9 show 60%.
                    if (flagv % 5 == 0) {
                        rl_val.setVisibility(View.VISIBLE);
                        im_vllogo.setBackgroundResource(R.drawable.yinliang);
                        currentv = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        int v3 = (currentv) * 100 / maxv;
                        tx_vlbfb.setText("音量:" + v3 + "%");
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);

                        if (task2 != null) {
                            task2.cancel();
                        }
                        task2 = new TimerTask() {
                            public void run() {
                                Message message = new Message();
                                message.what = 1;
                                mHandler23.sendMessage(message);
                            }
                        };
                        timerundis = new Timer();
                        timerundis.schedule(task2, 1000, 600000);
                    }

                    break;
                case 9: // 提高音量

                    if (flagrz == 1) {
                        return;
                    }

                    if (rl_jd.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    msize = msg.arg1;

                    flagv = flagv + 1;

                    if (flagv % 3 == 0) {
                        rl_val.setVisibility(View.VISIBLE);
                        im_vllogo.setBackgroundResource(R.drawable.yinliang);
                        currentv = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        int v4 = (currentv) * 100 / maxv;
                        tx_vlbfb.setText("音量:" + v4 + "%");
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                                AudioManager.FLAG_PLAY_SOUND);

                        if (task2 != null) {
                            task2.cancel();
                        }

                        task2 = new TimerTask() {
                            public void run() {
                                Message message = new Message();
                                message.what = 1;
                                mHandler23.sendMessage(message);
                            }
                        };
                        timerundis = new Timer();
                        timerundis.schedule(task2, 1000, 600000);
                    }
                    break;
            }
        }
    };
    /**
     * Message counter shared by both volume gestures to slow their rate; it is never reset.
     */
    private int flagv = 0; //设置音量的标志
    private String sharetitle;
    private String shareurl;
    IjkVideoView vv;
    /**
     * Player duration in ms from onPrepared; forward gestures stop 3000 ms short of it.
     */
    private long maxms = 0;
    private float currentl = 0;
    /**
     * Frame counter for the loading animation, modulo 37 when used.
     */
    private long ii = 0;
    private TextView tx_ljsk2;
    private TextView tx_ljrz;
    private TextView tx_sktime;
    private TextView tx_sk;
    private TextView tx_qbplnum;
    private RelativeLayout rl_skover;
    private RelativeLayout rl_csh;
    private RelativeLayout rl_csh2;
    private RelativeLayout rl_addplsrk; //评论框
    ImageView im_plctup;
    /**
     * Keeps the animation thread looping; onDestroy sets it false.
     */
    private boolean flagii = true;
    ImageView im_xc;
    ImageView im_xj;
    ImageView im_xx;

    private CheckBox cb_anonymity;

    /**
     * 1 after onCreate was re-run for result code 44; exit paths then return result 333.
     */
    private int isoncreatere = 0;

    private ImageView im_close;


    private RelativeLayout rl_morepl;
    private PullToRefreshListView ptr;
    /**
     * Main-thread handler, created in onCreate and again in initView. Network and bridge callbacks
     * post their view updates to it.
     */
    Handler hd;
    Gson gson;
    private Animation animation;
    private LinearLayout progress_layout;
    private LinearLayout progress_layout_sk;
    private EditText edit_pl;
    private RelativeLayout rl_addpl2;

    private TextView tx_userid;
    Handler hd_uid;
    /**
     * Start offset in ms for the next startPlaynew; values of 3000 or less start from 0.
     */
    int shoudplaytime = 0;
    Timer timer_uid;
    private RelativeLayout rl_bddh;

    private VedioCommentListAdapter adapter;
    /**
     * Picture attached to the next comment, or null when none. saveUpdateImage sets it and a
     * successful doComment clears it.
     */
    File commentfile;
    private String fxcont;
    private String fximg;
    private String fxtitle;
    private String fxurl;
    private ImageView im_share;
    private ImageView im_zt;
    ImageView im_ztnet;
    private LinearLayout ll_qstvpl;
    private ImageView lvbf;
    private TextView mCurDurationView;
    private TextView mCurDurationView2;
    private TableLayout mHudView;
    private refreshListener mRefreshListener;
    private ViewGroup mRightDrawer;
    private Settings mSettings;
    private IjkVideoView mVideoView;
    private VedioListSigle mv;
    private RelativeLayout rl_addpl;
    private RelativeLayout rl_chat;
    private RelativeLayout rl_clickreplay;
    private RelativeLayout rl_fb;
    private RelativeLayout rl_ljzf;
    private RelativeLayout rl_ljzf2;
    private RelativeLayout rl_nodata;
    private RelativeLayout rl_nodata2;
    private RelativeLayout rl_plkbqy;
    private RelativeLayout rl_qbqy;
    private RelativeLayout rl_qxfb;
    private RelativeLayout rl_qxpl;
    private RelativeLayout rl_replay;
    private RelativeLayout rl_share;
    private RelativeLayout rl_tjpl;
    ShareUtil shareUtil;
    private TimerTask task;
    private TextView tx_plnum;
    /**
     * "1" enables trial mode. The default "0" keeps the full-play path and allows the history save
     * in onDestroy.
     */
    private String flagsk = "0";
    /**
     * Trial length in seconds as a string. "0" disables the mSeekBar2 cutoff because it requires a
     * value above 0.
     */
    private String flagsktime = "0";
    private float maxl = 0.0f;
    private int flag_zfcg = 1;
    private int isrzflag = 0;
    private String docname = "";
    private String dockcnums = "";
    private String docimgs = "";
    /**
     * 1-based comment page; getComment2's offset is (page - 1) * rows + 1.
     */
    private int page = 1;
    /**
     * Page size as a string; refreshListener multiplies it by page to reload every loaded page in
     * one request.
     */
    private String rows = "10";
    /**
     * Comments shown in the full list. After the first page it is the response list object itself,
     * with later pages appended.
     */
    private List<VedioComment> data = new ArrayList<>();
    /**
     * Playback position in ms saved across a state save; non-zero makes onPrepared pause and
     * onResume seek and restart.
     */
    private int position = 0;
    private boolean mEnableUpdateProgress = true;
    /**
     * 1 during an mSeekBar drag; dismissView does nothing while it is set.
     */
    private int issekmove = 0;
    private String playurl = "";
    /**
     * Id of the comment being replied to, or "" for a top-level comment. doComment sends it as pid
     * only when non-empty and clears it after a successful post.
     */
    String pid = "";
    // 加载动画的帧
    private int[] imgss = {R.drawable.jbdh1, R.drawable.jbdh2, R.drawable.jbdh3, R.drawable.jbdh4, R.drawable.jbdh5,
            R.drawable.jbdh6, R.drawable.jbdh7, R.drawable.jbdh8, R.drawable.jbdh9, R.drawable.jbdh10,
            R.drawable.jbdh11, R.drawable.jbdh12, R.drawable.jbdh13, R.drawable.jbdh14, R.drawable.jbdh15,
            R.drawable.jbdh16, R.drawable.jbdh17, R.drawable.jbdh18, R.drawable.jbdh19, R.drawable.jbdh20,
            R.drawable.jbdh21, R.drawable.jbdh22, R.drawable.jbdh23, R.drawable.jbdh24, R.drawable.jbdh25,
            R.drawable.jbdh26, R.drawable.jbdh27, R.drawable.jbdh28, R.drawable.jbdh29, R.drawable.jbdh30,
            R.drawable.jbdh31, R.drawable.jbdh32, R.drawable.jbdh33, R.drawable.jbdh34, R.drawable.jbdh35,
            R.drawable.jbdh36, R.drawable.jbdh37};
}
