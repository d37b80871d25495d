/*
 * Plays a course video in an IjkVideoView next to a group chat room, a course description web page
 * and share and favorite controls. loadData drives startup. It needs a stored user id and opens
 * the login screen without one. It then reads the LiveUrl extra, sends the share, share-money and
 * favorite requests, joins the chat group, loads both WebViews and sets the video URI. Playback
 * position flows from the player through mRunnable into both seek bars, and touch gestures reach
 * GestureHandler to seek or change volume or brightness. The handlers share state such as flagqp,
 * flagsftd, sktime and the chat list, and onDestroy cancels timers, listeners and the receiver.
 */
package com.jalnerio.zhengma.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.adapter.ChatRoomListAdapter;
import com.jalnerio.zhengma.adapter.ChatRoomListAdapter2;
import com.jalnerio.zhengma.bean.BaseDataInfo;
import com.jalnerio.zhengma.bean.NumInfo;
import com.jalnerio.zhengma.bean.ShareBody;
import com.jalnerio.zhengma.bean.ShareMoneyInfo;
import com.jalnerio.zhengma.bean.VedioShareInfo;
import com.jalnerio.zhengma.bean.Wzimgs;
import com.jalnerio.zhengma.dialog.MyDialogUpDate;
import com.jalnerio.zhengma.ijkplayer.view.IjkVideoView;
import com.jalnerio.zhengma.ijkplayer.view.Settings;
import com.jalnerio.zhengma.model.LiveUrl;
import com.jalnerio.zhengma.model.URLbody;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.ShareUtil;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.util.WifiUtil;
import com.jalnerio.zhengma.videoview.GestureType;
import com.jalnerio.zhengma.videoview.KindlionOnTouchListener;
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

import kankan.wheel.widget.RecentMediaStorage;

import okhttp3.Call;
import okhttp3.Response;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * initView and loadData override BaseActivity hooks and fill the view fields that every click,
 * gesture and player callback below reads. Network replies arrive on OkHttp threads and are posted
 * back through hd before they touch any view.
 */
public class RemindActivity extends BaseActivity {
    private View v_l_left;
    private View v_l_right;
    private EditText ed;
    private ImageView im_back, im_qp, im_qp2;
    /**
     * Carries two schedules: the watermark move every 10 s and the viewer-count poll every 30 s.
     * onDestroy cancels both at once.
     */
    Timer timer_uid;
    /**
     * wb_js shows the course info page and web_onpc the pc-spera page. Both expose a "zmNative"
     * JavaScript bridge.
     */
    WebView wb_js, web_onpc;
    private Timer timerundis;
    private TimerTask task;
    private ImageView im_show;
    private ImageView im_sc, im_share, im_vllogo, im_jdlogo;
    private ImageView im_zt, im_chatpen2;
    private TextView total, total2, tx_gif, tx_sk;
    private TextView tx_vlbfb;
    private TextView tx_userid;
    private LinearLayout progress_layout_sk;
    private ImageView im_chatedit;
    private RelativeLayout rl_share, rl_qq, rl_wx, rl_pyq, rl_ljzf, rl_skover, rl_cancle,
            rl_qxpl, rl_val, rl_csh, rl_jd, rl_plkbqy, rl_tjpl, rl_chat, rl_wbjs,
            rl_vediocomments, rl_vediojs, rl_vv, rl_chattop2, rrtop, rl_move,
            rl_sharelogo;
    private TextView tx_left, tx_right, tx_sharecount, tx_sktime, tx_ljrz;
    private LinearLayout ll_topchat;
    private ListView lst_chat, lst_chat2;
    ChatRoomListAdapter cra;
    ChatRoomListAdapter2 cra2;
    private ImageView ren;
    private TextView tx_seenum2;
    TIMGroupManager igm;
    /**
     * Main-thread handler created in initView, so it already exists when loadData, the network
     * callbacks and the worker threads post UI work through it.
     */
    Handler hd;
    /**
     * Created in loadData only when a user id exists; it moves the user-id watermark when the
     * timer sends what 1.
     */
    Handler hd_uid;
    TIMConversation tcv;
    private TIMMessageListener imListener;
    /**
     * Single backing list shared by both chat adapters. The send callbacks, the history load and
     * the message listener all append to it, so both lists always show the same messages.
     */
    private List<TIMMessage> list;
    /**
     * t drives the loading animation frames. ttc is the 5-second auto-hide thread that
     * undismissView replaces on each call.
     */
    private Thread t, ttc;
    /**
     * Keeps the animation thread looping; onDestroy sets it false so the loop ends after its
     * current sleep.
     */
    private boolean flagii = true;
    /**
     * Frame counter for the loading animation; ii % 37 picks the frame from imgss.
     */
    private int ii = 0;
    private boolean issc = false;
    private ImageView lvbf;
    LiveUrl lul;
    IjkVideoView vv;
    /**
     * The player passed to onPrepared. mRunnable reads its position, and the trial limit and
     * onDestroy stop it. It stays null until the first prepare with position 0.
     */
    IMediaPlayer mp2;
    Bitmap fxbitmap;
    private AndroidMediaPlayer mMediaController;
    private String fxcont, fximg, fxtitle, fxurl;
    ShareUtil shareUtil;
    /**
     * Last seek-bar progress in ms. A jump of more than 100 ms from it selects the fast-forward or
     * rewind icon.
     */
    int oldJd = 0;
    private int currentv = 0;
    private float maxl = 0;
    private int screenWidth = 0;
    private int maxv = 0;
    /**
     * Counts volume gesture events. Only every third one acts, which slows the rate of change:
     * events 1 and 2 are ignored and event 3 adjusts.
     */
    private int flagv = 0;
    /**
     * Trial length in seconds from the "zbsktime" extra. 0 means no trial limit, so the trial bar
     * and the stop-at-limit check stay off.
     */
    private int sktime = 0;
    /**
     * Set to 1 while the user drags the bar or a seek gesture runs. update_progress skips the bars
     * then, so the player position does not overwrite the thumb.
     */
    int flagsftd = 0;
    /**
     * Media duration in ms, set in onPrepared. The fast-forward gesture refuses to move within
     * 3000 ms of it.
     */
    private long maxms = 0;
    private float currentl = 0F;
    /**
     * Records that wifi has been seen connected, so connectionReceiver warns only on a
     * wifi-to-mobile change and not on every mobile broadcast.
     */
    private boolean isLastWifiConnected = false;
    private String mVideoPath;
    private SeekBar mSeekBar, mSeekBar2;
    private Uri mVideoUri;
    private TextView mCurDurationView, mCurDurationView2;
    private IjkVideoView mVideoView;
    private AudioManager audioManager = null;
    private Settings mSettings;
    private boolean mBackPressed;
    private TableLayout mHudView;
    private ViewGroup mRightDrawer;
    private MediaController mediaControls;
    /**
     * Window brightness on a 0..255 scale, starting at full. Each brightness gesture event changes
     * it by 5.
     */
    private int brightness = 255;
    /**
     * Playback position in ms saved by onSaveInstanceState. A nonzero value makes onPrepared pause
     * and makes onResume seek there and start.
     */
    private int position = 0;
    private boolean mEnableUpdateProgress = true;
    /**
     * Portrait height of rl_vv captured when fullscreen is entered; each exit path restores it.
     */
    private int oldgd = 0;
    /**
     * 1 while in landscape fullscreen, 0 in portrait. Back handling and the watermark range depend
     * on it.
     */
    private int flagqp = 0;
    /**
     * Pending seek target from the fast-forward and rewind gestures. 0 means none, and gesture
     * case 2 applies it and clears it.
     */
    private int flagup = 0;
    /**
     * Message codes for mTimerHandler. Its switch handles only START, STOP and RESUME, so the
     * other codes fall to the default case and do nothing.
     */
    public static final int CMD_START = 1;
    public static final int CMD_STOP = 2;
    public static final int CMD_PAUSE = 3;
    public static final int CMD_RESUME = 4;
    public static final int CMD_VOLUME = 5;
    public static final int CMD_SEEK = 6;
    /**
     * 37 loading-animation frames, matching the ii % 37 index used by the animation thread.
     */
    private int[] imgss = {R.drawable.jbdh1, R.drawable.jbdh2, R.drawable.jbdh3,
            R.drawable.jbdh4, R.drawable.jbdh5, R.drawable.jbdh6,
            R.drawable.jbdh7, R.drawable.jbdh8, R.drawable.jbdh9,
            R.drawable.jbdh10, R.drawable.jbdh11, R.drawable.jbdh12,
            R.drawable.jbdh13, R.drawable.jbdh14, R.drawable.jbdh15,
            R.drawable.jbdh16, R.drawable.jbdh17, R.drawable.jbdh18,
            R.drawable.jbdh19, R.drawable.jbdh20, R.drawable.jbdh21,
            R.drawable.jbdh22, R.drawable.jbdh23, R.drawable.jbdh24,
            R.drawable.jbdh25, R.drawable.jbdh26, R.drawable.jbdh27,
            R.drawable.jbdh28, R.drawable.jbdh29, R.drawable.jbdh30,
            R.drawable.jbdh31, R.drawable.jbdh32, R.drawable.jbdh33,
            R.drawable.jbdh34, R.drawable.jbdh35, R.drawable.jbdh36,
            R.drawable.jbdh37};
    /**
     * Besides these commands, this handler also carries the repeating mRunnable progress loop.
     */
    private Handler mTimerHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_START:
                    start();
                    break;
                case CMD_STOP:
                    stop();
                    break;
                case CMD_RESUME:
                    start();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Reposts itself every 1000 ms until onDestroy removes it. It pushes the player position into
     * the bars only while playing, so a paused video leaves the bars alone. onPrepared starts it.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // mp2 is read here; it is set in onPrepared before this loop is first posted.
            if (vv != null && vv.isPlaying()) {
                //通过Timer来更新播放进度
                update_progress(mp2.getCurrentPosition());
            }
            mTimerHandler.postDelayed(mRunnable, 1000);
        }
    };
    /**
     * On what 0 it copies the video's current position into both seek bars.
     */
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Out.out("当前的---" + vv.getCurrentPosition());
                mSeekBar.setProgress(vv.getCurrentPosition());
                mSeekBar2.setProgress(vv.getCurrentPosition());
            }
        }
    };
    /**
     * Receives what 0 from the 30-second timer task and calls doGetNum from the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                doGetNum();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requests a hidden navigation bar through the window attributes before the layout is set.
        Window win = this.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        winParams.systemUiVisibility = bits;
        win.setAttributes(winParams);
        // Registers the share SDKs before any share button can be tapped.
        shareUtil = new ShareUtil();
        shareUtil.regToWX(context);
        shareUtil.regToQQ(context);
        // setContentView runs before super.onCreate, so the layout is in place when the superclass
        // onCreate runs.
        setContentView(R.layout.activity_remind);
        super.onCreate(savedInstanceState);
        // Listens for connectivity changes so a switch from wifi to mobile data can pause
        // playback.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络状态的广播,有可能连接,也有可能断开  
        // A failure to register is swallowed; onDestroy's unregister is guarded the same way.
        try {
            registerReceiver(connectionReceiver, mFilter);
        } catch (Exception e) {
        }
        // Keeps the screen awake for the whole time the activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Leaving fullscreen clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, forces
            // portrait, and gives rl_vv back its saved height oldgd.
            if (flagqp == 1) {
                ll_topchat.setVisibility(View.GONE);
                rrtop.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                LayoutParams lp = (LayoutParams) rl_vv.getLayoutParams();
                lp.height = oldgd;
                rl_vv.setLayoutParams(lp);
                im_qp.setBackgroundResource(R.drawable.fdvideo);
                flagqp = 0;
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == im_sc) {
            // issc comes from IsSc. DoSc and CancleSc call IsSc again after the server replies, so
            // the flag and icon change only after a confirmed reply.
            if (issc) {
                CancleSc();
            } else {
                DoSc();
            }
        }
        // Both the share icon and the share-money logo toggle the share panel, chosen by its
        // current visibility.
        if (v == im_share || v == rl_sharelogo) {
            if (rl_share.getVisibility() == View.VISIBLE) {
                cancleShare();
            } else {
                doShare();
            }
        }
        if (v == rl_cancle) {
            cancleShare();
        }
        // Uses the fx fields filled by getShare's reply; they stay null until that reply arrives.
        // The listener callbacks are empty, so the share result is ignored.
        if (v == rl_qq) {
            cancleShare();
            String shareUrl = fxurl;
            Out.out("分享出去地址：" + shareUrl);
            String title = fxcont;
            String sttitle = fxtitle;
            shareUtil.shareToQQ(this, shareUrl, sttitle, title, fximg, new IUiListener() {
                @Override
                public void onError(UiError error) {
                }

                @Override
                public void onComplete(Object result) {
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // This target and the next pass fxbitmap, which getShare decodes on a background thread;
        // it is null until that download succeeds.
        if (v == rl_wx) {
            cancleShare();
            String shareUrl = fxurl;
            String title = fxcont;
            String sttitle = fxtitle;
            String desc = fxcont;
            shareUtil.shareToWXSceneSession(shareUrl, sttitle, desc, fxbitmap);
        }
        if (v == rl_pyq) {
            cancleShare();
            String shareUrl = fxurl;
            String title = fxcont;
            String sttitle = fxtitle;
            String desc = fxcont;
            shareUtil.shareToWXSceneTimeline(shareUrl, sttitle, desc, fxbitmap);
        }
        // Toggles play and pause. The icon shows the action now available, and resuming also shows
        // the controls and restarts their auto-hide countdown. The catch starts playback and sets
        // the play icon.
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
        // Tapping the video hides the controls only while playing, so a paused video keeps them;
        // otherwise it shows them.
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
        // Returns result code 222 to the caller and closes.
        if (v == rl_ljzf) {
            setResult(222);
            finish();
        }
        // Restores portrait and applies oldgd to rl_skover, rl_vv and rl_move so the three stacked
        // layers keep the same height.
        if (v == im_qp2) {
            ll_topchat.setVisibility(View.GONE);
            rrtop.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            LayoutParams lp = (LayoutParams) rl_vv.getLayoutParams();
            lp.height = oldgd;
            rl_skover.setLayoutParams(lp);
            rl_vv.setLayoutParams(lp);
            rl_move.setLayoutParams(lp);
            im_qp.setBackgroundResource(R.drawable.fdvideo);
        }
        // An empty or blank comment gets a toast and nothing is sent. The keyboard is hidden
        // before the message is built.
        if (v == rl_qxpl) {
            if (Utils.isNull(ed.getText().toString().trim())) {
                Toast("请输入内容！");
                return;
            }
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(ed.getWindowToken(), 0);
            TIMMessage msg = new TIMMessage();
            try {
                // A missing user makes getId throw; the catch leaves the sender unset.
                msg.setSender(MyApplication.getUser_2().getId());
            } catch (Exception e) {
            }
            TIMTextElem elem = new TIMTextElem();
            elem.setText(ed.getText().toString().trim());
            // A nonzero return means the text element was rejected, so the send is aborted before
            // touching tcv.
            if (msg.addElement(elem) != 0) {
                Out.Toast(this, "消息发送失败，请重试进入！");
                return;
            }
            // tcv is assigned in addChatRoom's callbacks, so sending needs the conversation to
            // have been opened first.
            tcv.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {

                @Override
                public void onError(int code, String desc) {
                    // Code 10017 gets the muted toast; every other error gets the generic retry
                    // toast.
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
                    if (cra == null) {
                        cra = new ChatRoomListAdapter(RemindActivity.this, list,
                                R.layout.item_chatroot, progressDialog);
                        lst_chat.setAdapter(cra);
                    }
                    if (cra2 == null) {
                        cra2 = new ChatRoomListAdapter2(RemindActivity.this, list,
                                R.layout.item_chatroot2, progressDialog);
                        lst_chat2.setAdapter(cra2);
                    }
                    cra.notifyDataSetChanged();
                    cra2.notifyDataSetChanged();
                    scrollMyListViewToBottom();
                    rl_tjpl.setVisibility(View.GONE);
                }
            });
            // 发送消息
        }
        // Tapping the dimmed area closes the input panel and drops focus from the text field.
        if (v == rl_plkbqy) {
            rl_tjpl.setVisibility(View.GONE);
            ed.clearFocus();
        }
        // The chat pen in portrait and the one in fullscreen both open the input panel.
        if (v == im_chatedit || v == im_chatpen2) {
            rl_tjpl.setVisibility(View.VISIBLE);
            ed.setFocusable(true);
        }
        // Shows or hides the fullscreen chat overlay: header, viewer count, list and icon. The
        // toggle icon is swapped to match.
        if (v == im_show) {
            if (rl_chattop2.getVisibility() == View.VISIBLE) {
                rl_chattop2.setVisibility(View.GONE);
                tx_seenum2.setVisibility(View.GONE);
                lst_chat2.setVisibility(View.GONE);
                ren.setVisibility(View.GONE);
                im_show.setBackgroundResource(R.drawable.show);
            } else {
                rl_chattop2.setVisibility(View.VISIBLE);
                tx_seenum2.setVisibility(View.VISIBLE);
                lst_chat2.setVisibility(View.VISIBLE);
                ren.setVisibility(View.VISIBLE);
                im_show.setBackgroundResource(R.drawable.unshow);
            }
        }
        // rl_vediocomments selects the right tab and shows the course web page rl_wbjs. A second
        // tap on an already selected tab returns early.
        if (v == rl_vediocomments) {
            if (v_l_right.getVisibility() == View.VISIBLE) {
                return;
            } else {
                v_l_right.setVisibility(View.VISIBLE);
                v_l_left.setVisibility(View.INVISIBLE);
                tx_left.setTextColor(getResources().getColor(R.color.blank2));
                tx_right.setTextColor(getResources().getColor(R.color.main_color));
                rl_chat.setVisibility(View.GONE);
                rl_wbjs.setVisibility(View.VISIBLE);
            }
        }
        // rl_vediojs selects the left tab and shows the chat panel rl_chat.
        if (v == rl_vediojs) {
            if (v_l_left.getVisibility() == View.VISIBLE) {
                return;
            } else {
                v_l_right.setVisibility(View.INVISIBLE);
                v_l_left.setVisibility(View.VISIBLE);
                tx_left.setTextColor(getResources().getColor(R.color.main_color));
                tx_right.setTextColor(getResources().getColor(R.color.blank2));
                rl_chat.setVisibility(View.VISIBLE);
                rl_wbjs.setVisibility(View.GONE);
            }
        }
        // The on-screen back icon behaves like the back key, and it also restores rl_move's
        // height.
        if (v == im_back) {
            if (flagqp == 1) {
                ll_topchat.setVisibility(View.GONE);
                rrtop.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                LayoutParams lp = (LayoutParams) rl_vv.getLayoutParams();
                lp.height = oldgd;
                rl_vv.setLayoutParams(lp);
                rl_move.setLayoutParams(lp);
                im_qp.setBackgroundResource(R.drawable.fdvideo);
                flagqp = 0;
            } else {
                finish();
            }
        }
        // widthPixels is read while still in portrait, so the short side becomes the landscape
        // video height. For example, on a 1080x1920 screen rl_vv becomes 1080 tall. The old height
        // is saved in oldgd first.
        if (v == im_qp) {
            if (flagqp == 0) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int mScreenWidth = dm.widthPixels;
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                LayoutParams lp = (LayoutParams) rl_vv.getLayoutParams();
                oldgd = lp.height;
                lp.height = mScreenWidth;
                rl_vv.setLayoutParams(lp);
                rl_move.setLayoutParams(lp);
                rl_skover.setLayoutParams(lp);
                im_qp.setBackgroundResource(R.drawable.sxqp);
                flagqp = 1;
            } else {
                ll_topchat.setVisibility(View.GONE);
                rrtop.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                LayoutParams lp = (LayoutParams) rl_vv.getLayoutParams();
                lp.height = oldgd;
                rl_vv.setLayoutParams(lp);
                rl_skover.setLayoutParams(lp);
                rl_move.setLayoutParams(lp);
                im_qp.setBackgroundResource(R.drawable.fdvideo);
                flagqp = 0;
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void initView() {
        // Caches screen width, used to scale gesture distances, and the music stream's maximum
        // volume, used for the percent display.
        screenWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxv = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        tx_userid = (TextView) getView(R.id.tx_userid);
        hd = new Handler();
        im_sc = (ImageView) getViewWithClick(R.id.im_sc);
        tx_ljrz = (TextView) getView(R.id.tx_ljrz);
        rl_ljzf = (RelativeLayout) getViewWithClick(R.id.rl_ljzf);
        rl_sharelogo = (RelativeLayout) getViewWithClick(R.id.rl_sharelogo);
        lvbf = (ImageView) getView(R.id.gif22);
        tx_gif = (TextView) getView(R.id.tx_gif);
        tx_sharecount = (TextView) getView(R.id.tx_sharecount);
        tx_sktime = (TextView) getView(R.id.tx_sktime);
        tx_sk = (TextView) getView(R.id.tx_sk);
        progress_layout_sk = (LinearLayout) getView(R.id.progress_layout2);
        mCurDurationView = (TextView) this.findViewById(R.id.current_duration);
        mCurDurationView2 = (TextView) this.findViewById(R.id.current_duration2);
        mSeekBar = (SeekBar) this.findViewById(R.id.progress);
        mSeekBar2 = (SeekBar) this.findViewById(R.id.progress2);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A jump over 100 ms picks the fast-forward or rewind icon; smaller changes keep
                // the current icon.
                if (progress - oldJd > 100) {
                    im_jdlogo.setBackgroundResource(R.drawable.kuaijin);
                } else if (oldJd - progress > 100) {
                    im_jdlogo.setBackgroundResource(R.drawable.kuaitui);
                }
                // While dragging, reaching the maximum returns early, so oldJd, the second bar and
                // the time labels are not updated for that value.
                if (flagsftd == 1) {
                    if (progress == mSeekBar.getMax()) {
                        return;
                    }
                }
                oldJd = progress;
                // Mirroring into mSeekBar2 also runs that bar's listener, which holds the
                // trial-limit check.
                mSeekBar2.setProgress(progress);
                // Converts ms to rounded seconds, then mm:ss. For example, 125600 ms gives 125.6
                // s, which rounds to 126 s, which is 2 min 6 s, shown as "02:06".
                float var = (float) (progress / 1000.0f);
                int ssvar = (int) (var + 0.5f);
                int fen = ssvar / 60;
                int miao = ssvar % 60;
                String.format("%2$d:%2$d", fen, miao);
                String fenstr = "" + fen;
                String miaostr = "" + miao;
                if (fenstr.length() == 1) {
                    fenstr = "0" + fenstr;
                }
                if (miaostr.length() == 1) {
                    miaostr = "0" + miaostr;
                }
                mCurDurationView.setText(fenstr + ":" + miaostr);
                mCurDurationView2.setText(fenstr + ":" + miaostr);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Marks a drag in progress so update_progress stops moving the bars, and shows the
                // seek overlay rl_jd.
                flagsftd = 1;
                Out.out("oldJD=====" + oldJd);
                mEnableUpdateProgress = false;
                rl_jd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Out.out("zzzzzzz");
                flagsftd = 0;
                mEnableUpdateProgress = true;
                int progress = seekBar.getProgress();
                undismissView();
                rl_jd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_jd.setVisibility(View.GONE);
                    }
                }, 1000);
                try {
                    vv.seekTo(progress);
                } catch (Exception e) {
                }
            }

        });
        rl_skover = (RelativeLayout) getView(R.id.rl_skover);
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
        rl_vediojs = (RelativeLayout) getViewWithClick(R.id.rl_vediojs);
        lst_chat = (ListView) getView(R.id.lstchat);
        rl_move = (RelativeLayout) getView(R.id.rl_move);
        rl_jd = (RelativeLayout) getView(R.id.rl_jd);
        rl_csh = (RelativeLayout) getView(R.id.rl_csh);
        // Touches on rl_move are turned into typed gesture messages handled by GestureHandler.
        KindlionOnTouchListener mKindlionOnTouchListener = new KindlionOnTouchListener(GestureHandler, GestureType.GESTURE_X_LEFTY_RIGHTY);
        rl_move.setOnTouchListener(mKindlionOnTouchListener);
        rrtop = (RelativeLayout) getView(R.id.rrtop);
        lst_chat2 = (ListView) getView(R.id.lst_chat2);
        ll_topchat = (LinearLayout) getView(R.id.ll_topchat);
        rl_vv = (RelativeLayout) getViewWithClick(R.id.rl_vdioshow2);
        lst_chat2.setSelector(new ColorDrawable());//没给listview的child背景上色时,由于ListView的Item的不可点击所以在点击item时得到的是listview的主体容器背景色,就是黑色.导致视觉不好,所以我们令listview中child的背景色为透明色--即Color.TRANSPARENT
        im_chatpen2 = (ImageView) getViewWithClick(R.id.im_chatpen2);
        rl_chattop2 = (RelativeLayout) getView(R.id.rl_chattop2);
        tx_seenum2 = (TextView) getView(R.id.tx_seenum2);
        rl_vediocomments = (RelativeLayout) getViewWithClick(R.id.rl_vediocomments);
        v_l_left = getView(R.id.v_l_left);
        v_l_right = getView(R.id.v_l_right);
        im_back = (ImageView) getViewWithClick(R.id.im_back);
        im_qp = (ImageView) getViewWithClick(R.id.im_qp);
        ed = (EditText) getView(R.id.ed_plnr);
        // Sends on the IME send action or an Enter key. It returns false after starting a send and
        // true for any other action, which consumes those actions.
        ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEND
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(ed.getWindowToken(), 0);
                    TIMMessage msg = new TIMMessage();
                    msg.setSender(MyApplication.getUser_2().getId());
                    TIMTextElem elem = new TIMTextElem();
                    elem.setText(ed.getText().toString().trim());
                    // A rejected text element aborts before sending, and the user is told to leave
                    // and re-enter.
                    if (msg.addElement(elem) != 0) {
                        Out.Toast(RemindActivity.this, "消息发送失败，请尝试退出后重新进入~");
                        return false;
                    }
                    tcv.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {

                        // Code 10017 gets the muted toast here too.
                        @Override
                        public void onError(int code, String desc) {
                            if (code == 10017) {
                                Toast("您已被禁言~");
                            } else {
                                Toast("消息发送失败，请尝试退出后重新进入~");
                            }
                        }

                        @Override
                        public void onSuccess(TIMMessage message) {
                            ed.setText("");
                            list.add(message);
                            cra.notifyDataSetChanged();
                            cra2.notifyDataSetChanged();
                            scrollMyListViewToBottom();
                            rl_tjpl.setVisibility(View.GONE);
                        }
                    });
                    return false;
                }
                return true;
            }
        });
        tx_left = (TextView) getView(R.id.tx_kcjs);
        tx_right = (TextView) getView(R.id.tx_hdpl);
        rl_chat = (RelativeLayout) getView(R.id.rl_chat);
        rl_tjpl = (RelativeLayout) getView(R.id.rl_tjpl);
        rl_wbjs = (RelativeLayout) getView(R.id.rl_wbjs);
        im_chatedit = (ImageView) getViewWithClick(R.id.iv_srchat);
        im_show = (ImageView) getViewWithClick(R.id.im_show);
        im_share = (ImageView) getViewWithClick(R.id.im_share);
        ren = (ImageView) getView(R.id.ren);
        new Settings(this);
        vv = (IjkVideoView) getView(R.id.video_view);
        rl_plkbqy = (RelativeLayout) getViewWithClick(R.id.rl_plkbqy);
        web_onpc = (WebView) getView(R.id.wb_onpc);
        im_qp2 = (ImageView) getViewWithClick(R.id.im_qp2);
        rl_qxpl = (RelativeLayout) getViewWithClick(R.id.rl_qxpl2);
        // Configures the course info page: no scroll bars, wide viewport, JavaScript, network
        // images and UTF-8 text.
        wb_js = (WebView) getView(R.id.wb_js);
        wb_js.setHorizontalScrollBarEnabled(false);// 水平不显示
        wb_js.setVerticalScrollBarEnabled(false); // 垂直不显示
        wb_js.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        wb_js.getSettings().setJavaScriptEnabled(true);
        // 允许网络图片
        WebSettings wb_setting = wb_js.getSettings();
        wb_setting.setBlockNetworkImage(false);
        // Mixed-content compatibility mode is set only above API 21.
        if (Build.VERSION.SDK_INT > 21) {
            wb_setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wb_js.getSettings().setDefaultTextEncodingName("utf-8");
        // Text autosizing layout from KitKat on, normal layout before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wb_js.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            wb_js.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        WebSettings ws = wb_js.getSettings();
        // 启用JavaScript
        ws.setJavaScriptEnabled(true);

        // 关闭Web's缩放
        ws.setSupportZoom(false);

        // 设置是否出现缩放工具
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);//隐藏缩放按钮

        // 让Web适应屏幕尺寸：自由缩放支持超宽视图缩放
        ws.setUseWideViewPort(true);

        // DOM Storage
        ws.setDomStorageEnabled(true);
        // The info page keeps no web database, app cache or saved passwords, unlike web_onpc
        // below.
        ws.setDatabaseEnabled(false);
        ws.setAppCacheEnabled(false);
        ws.setSavePassword(false);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Bridge exposed to page scripts as "zmNative". Methods marked @JavascriptInterface run on
        // a WebView thread rather than the main thread. share and goAuthPrompt only parse or do
        // nothing.
        wb_js.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void showCoupon() {
                JumpActWithNoData(MyCouponListActivity.class);
            }

            @JavascriptInterface
            public void openWebView(String datas) {
                Gson gson = new Gson();
                URLbody u = gson.fromJson(datas, URLbody.class);
                Intent intent = new Intent();
                intent.putExtra("h5url", u.getUrl());
                intent.setClass(RemindActivity.this, WebviewForOutLinkActivity.class);
                startActivity(intent);
            }

            @JavascriptInterface
            public String version() {
                String verservstr = "";
                // 获取packagemanager的实例
                PackageManager packageManager = getPackageManager();
                PackageInfo packInfo;
                try {
                    packInfo = packageManager.getPackageInfo(getPackageName(),
                            0);
                    verservstr = packInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    verservstr = MyApplication.verison;
                    e.printStackTrace();
                }
                return verservstr;
            }

            @JavascriptInterface
            public String userId() {
                String uid = getMyShareperance().getString("userid", "");
                Out.out("uid---" + uid);
                return uid;
            }

            @JavascriptInterface
            public void imgPreview(String datas) {
                Gson gson = new Gson();
                Wzimgs wz = gson.fromJson(datas, Wzimgs.class);
                String[] thumbUrls = wz.getImgs();
                int curIndex = Integer.parseInt(wz.getCurIndex());
                Intent intent = new Intent(RemindActivity.this, ImagePagerActivity.class);
                intent.putExtra("image_urls", thumbUrls);
                intent.putExtra("image_index", curIndex);
                startActivity(intent);
            }

            @JavascriptInterface
            public void goAuthPrompt() {
            }

            @JavascriptInterface
            public void share(String datas) {
                Gson gson = new Gson();
                ShareBody sb = gson.fromJson(datas, ShareBody.class);
            }

            @JavascriptInterface
            public void closeCurWindow() {
                Out.out("coloseCurWindow---");
                finish();
            }

            @JavascriptInterface
            public void showPartialWebView(String datas) {
                Gson gson = new Gson();
                URLbody u = gson.fromJson(datas, URLbody.class);
                Intent i = new Intent();
                i.setClass(RemindActivity.this, DiaoWebViewActivity.class);
                i.putExtra("durl", u.getUrl());
                startActivity(i);

            }
        }, "zmNative");
        // The pc-spera page keeps its web database and app cache under files/zhengmadoc and allows
        // zoom without on-screen buttons.
        WebSettings wb_setting2 = web_onpc.getSettings();
        wb_setting2.setJavaScriptEnabled(true);
        wb_setting2.setSupportZoom(true);// 支持缩放
        wb_setting2.setBuiltInZoomControls(true);
        wb_setting2.setDisplayZoomControls(false);//隐藏缩放按钮
        wb_setting2.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        wb_setting2.setDomStorageEnabled(true);//设置支持 DOM storage API

        wb_setting2.setDatabaseEnabled(true);
        wb_setting2.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT > 21) {
            wb_setting2.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        String appCacheDir1 = this.getFilesDir().getAbsolutePath() + "/zhengmadoc";
        wb_setting2.setDatabasePath(appCacheDir1);
        wb_setting2.setAppCachePath(appCacheDir1);
        wb_setting2.setAppCacheEnabled(true);//设置可以使用 Application Caches
        wb_setting2.setSavePassword(true);
        wb_setting2.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Exposes the same bridge methods to web_onpc under the same "zmNative" name; only the
        // coupon and external-link methods are absent.
        web_onpc.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String version() {
                String verservstr = "";
                // 获取packagemanager的实例
                PackageManager packageManager = getPackageManager();
                PackageInfo packInfo;
                try {
                    packInfo = packageManager.getPackageInfo(getPackageName(),
                            0);
                    verservstr = packInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    verservstr = MyApplication.verison;
                    e.printStackTrace();
                }
                return verservstr;
            }

            @JavascriptInterface
            public String userId() {
                String uid = getMyShareperance().getString("userid", "");
                Out.out("uid---" + uid);
                return uid;
            }

            @JavascriptInterface
            public void imgPreview(String datas) {
                Gson gson = new Gson();
                Wzimgs wz = gson.fromJson(datas, Wzimgs.class);
                String[] thumbUrls = wz.getImgs();
                int curIndex = Integer.parseInt(wz.getCurIndex());
                Intent intent = new Intent(RemindActivity.this, ImagePagerActivity.class);
                intent.putExtra("image_urls", thumbUrls);
                intent.putExtra("image_index", curIndex);
                startActivity(intent);
            }

            @JavascriptInterface
            public void goAuthPrompt() {
            }

            @JavascriptInterface
            public void share(String datas) {
                Gson gson = new Gson();
                ShareBody sb = gson.fromJson(datas, ShareBody.class);
            }

            @JavascriptInterface
            public void closeCurWindow() {
                Out.out("coloseCurWindow---");
                finish();
            }

            @JavascriptInterface
            public void showPartialWebView(String datas) {
                Gson gson = new Gson();
                URLbody u = gson.fromJson(datas, URLbody.class);
                Intent i = new Intent();
                i.setClass(RemindActivity.this, DiaoWebViewActivity.class);
                i.putExtra("durl", u.getUrl());
                startActivity(i);

            }
        }, "zmNative");
        // Registers another object with identical methods under the same name on web_onpc.
        web_onpc.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String version() {
                String verservstr = "";
                // 获取packagemanager的实例
                PackageManager packageManager = getPackageManager();
                PackageInfo packInfo;
                try {
                    packInfo = packageManager.getPackageInfo(getPackageName(),
                            0);
                    verservstr = packInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    verservstr = MyApplication.verison;
                    e.printStackTrace();
                }
                return verservstr;
            }

            @JavascriptInterface
            public String userId() {
                String uid = getMyShareperance().getString("userid", "");
                Out.out("uid---" + uid);
                return uid;
            }

            @JavascriptInterface
            public void imgPreview(String datas) {
                Gson gson = new Gson();
                Wzimgs wz = gson.fromJson(datas, Wzimgs.class);
                String[] thumbUrls = wz.getImgs();
                int curIndex = Integer.parseInt(wz.getCurIndex());
                Intent intent = new Intent(RemindActivity.this, ImagePagerActivity.class);
                intent.putExtra("image_urls", thumbUrls);
                intent.putExtra("image_index", curIndex);
                startActivity(intent);
            }

            @JavascriptInterface
            public void goAuthPrompt() {
            }

            @JavascriptInterface
            public void share(String datas) {
                Gson gson = new Gson();
                ShareBody sb = gson.fromJson(datas, ShareBody.class);
            }

            @JavascriptInterface
            public void closeCurWindow() {
                Out.out("coloseCurWindow---");
                finish();
            }

            @JavascriptInterface
            public void showPartialWebView(String datas) {
                Gson gson = new Gson();
                URLbody u = gson.fromJson(datas, URLbody.class);
                Intent i = new Intent();
                i.setClass(RemindActivity.this, DiaoWebViewActivity.class);
                i.putExtra("durl", u.getUrl());
                startActivity(i);

            }
        }, "zmNative");

    }

    @Override
    protected void loadData() {
        final String uid = getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE).getString("userid", "");
        if (Utils.isNull(uid)) {
            Intent i = new Intent();
            i.setClass(this, LoginActivity.class);
            startActivityForResult(i, 44);
        } else {
            // Shows the user id as a watermark that the handler below moves around.
            tx_userid.setText(uid);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            final int spkd = dm.widthPixels;
            final int spgd = dm.heightPixels;
            // Portrait video height captured once; it bounds the watermark's vertical range in
            // both orientations.
            final int zzoldgd = ((RelativeLayout.LayoutParams) rl_vv.getLayoutParams()).height;
            // Moves the watermark to a random margin and clamps negatives to 10. For example, a
            // width of 1080 and a random value of 0.5 give 540 - 100 = 440, while 0.05 gives 54 -
            // 100 = -46, which becomes 10.
            hd_uid = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        double si = Math.random();
                        int w, h;
                        if (flagqp == 0) {
                            w = new Double(Math.random() * spkd).intValue() - 100;
                            if (w < 0) {
                                w = 10;
                            }
                            h = new Double(Math.random() * zzoldgd).intValue() - 50;
                            if (h < 0) {
                                h = 10;
                            }
                        } else {
                            // In fullscreen, the portrait heightPixels read at load time serves as
                            // the horizontal range, because it equals the landscape width.
                            w = new Double(Math.random() * spgd).intValue() - 100;
                            if (w < 0) {
                                w = 10;
                            }
                            h = new Double(Math.random() * zzoldgd).intValue() - 50;
                            if (h < 0) {
                                h = 10;
                            }
                        }
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(w, h, 0, 0);// 把用户ID移到随机位置
                        tx_userid.setLayoutParams(lp);
                    }
                    super.handleMessage(msg);
                }
            };
            timer_uid = new Timer();
            TimerTask tk = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    hd_uid.sendMessage(msg);
                }
            };
            // First watermark move after 1 s, then every 10 s.
            timer_uid.schedule(tk, 1000, 10000);
            sktime = getIntent().getIntExtra("zbsktime", 0);
            Out.out("获取的直播试看时间：" + sktime);
            // The trial label shows whole minutes, with a minimum of 1: 300 s shows 5, 90 s shows
            // 1 and 30 s shows 1.
            if (sktime > 0) {
                int tx_sktimevar = sktime / 60;
                if (tx_sktimevar == 0) {
                    tx_sktimevar = 1;
                }
                tx_sktime.setText("免费试看" + tx_sktimevar + "分钟，观看完整版，请购买");
            }
            // Posts a frame change to the main thread about every 100 ms until onDestroy sets
            // flagii false.
            t = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (flagii) {
                        try {
                            Thread.sleep(100);
                            if (ii++ > 99999999) {
                                ii = 0;
                            }
                            hd.post(new Runnable() {
                                @Override
                                public void run() {
                                    lvbf.setBackgroundResource(imgss[ii % 37]);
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
            // Created before the history load and the message listener can append to it.
            list = new ArrayList<TIMMessage>();
            if (mediaControls == null) {
                mediaControls = new MediaController(this);
            }
            // The "livevedio" extra supplies the course id, the chat room number and the stream
            // URL. Every request and page load below reads it.
            lul = (LiveUrl) getIntent().getSerializableExtra("livevedio");
            // These requests run independently; each reply updates its own views through hd.
            IsSc();
            getShare();
            doGetShareMoney();
            // The listener is registered before the join and filters incoming messages by this
            // room's number.
            addIMListenter();
            addChatRoom();
            // Viewer-count poll: first after 500 ms, then every 30 s, on the same Timer as the
            // watermark.
            timer_uid.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }
            }, 500, 30000);
            // The course id is passed as the id query parameter of the info page.
            wb_js.loadUrl(URLS.HEAD_H5 + "static/html/courses/v2/sliveinfo.html?id=" + lul.getCourseId());
            // Reapplies the same web_onpc settings as initView before loading the pc-spera page.
            WebSettings wb_setting2 = web_onpc.getSettings();
            wb_setting2.setJavaScriptEnabled(true);
            wb_setting2.setSupportZoom(true);// 支持缩放
            wb_setting2.setBuiltInZoomControls(true);
            wb_setting2.setDisplayZoomControls(false);//隐藏缩放按钮
            wb_setting2.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
            wb_setting2.setDomStorageEnabled(true);//设置支持 DOM storage API
            wb_setting2.setBlockNetworkImage(false);
            if (Build.VERSION.SDK_INT > 21) {
                wb_setting2.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            wb_setting2.setDatabaseEnabled(true);
            String appCacheDir1 = this.getFilesDir().getAbsolutePath() + "/zhengmadoc";
            wb_setting2.setDatabasePath(appCacheDir1);
            wb_setting2.setAppCachePath(appCacheDir1);
            wb_setting2.setAppCacheEnabled(true);//设置可以使用 Application Caches
            wb_setting2.setSavePassword(true);
            wb_setting2.setCacheMode(WebSettings.LOAD_DEFAULT);
            web_onpc.loadUrl(URLS.HEAD_H5 + "static/html/courses/v2/pc-spera.html?id=" + lul.getCourseId());
            vv.requestFocus();
            try {
                // mVideoPath starts as the stream URL. ACTION_VIEW keeps it. ACTION_SEND below ICS
                // checks the stream's scheme and finishes on an empty, content or unknown scheme.
                mVideoPath = lul.getItemURL();
                Intent intent = getIntent();
                String intentAction = intent.getAction();
                if (!TextUtils.isEmpty(intentAction)) {
                    if (intentAction.equals(Intent.ACTION_VIEW)) {
                        mVideoPath = mVideoPath;
                    } else if (intentAction.equals(Intent.ACTION_SEND)) {
                        mVideoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            String scheme = mVideoUri.getScheme();
                            if (TextUtils.isEmpty(scheme)) {
                                Log.e(TAG, "Null unknown scheme\n");
                                finish();
                                return;
                            }
                            if (scheme.equals(ContentResolver.SCHEME_ANDROID_RESOURCE)) {
                                mVideoPath = mVideoPath;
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
                // A non-empty path is recorded in recent media storage.
                if (!TextUtils.isEmpty(mVideoPath)) {
                    new RecentMediaStorage(this).saveUrlAsync(mVideoPath);
                }
                // init player
                IjkMediaPlayer.loadLibrariesOnce(null);
                // Native libraries are loaded once before the listeners and URI are set.
                IjkMediaPlayer.native_profileBegin("libijkplayer.so");
                // Three info codes hide the loading animation. Any other code shows it and hides
                // the play button and seek overlay. Returning false leaves the event to other
                // handlers.
                vv.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

                    @Override
                    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                        Out.out("what==" + what);
                        try {
                            if (what == 702 || what == 10002 || what == 3) {
                                lvbf.setVisibility(View.GONE);
                                tx_gif.setVisibility(View.GONE);
                            } else {
                                lvbf.setVisibility(View.VISIBLE);
                                tx_gif.setVisibility(View.VISIBLE);
                                im_zt.setVisibility(View.GONE);
                                rl_jd.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                        return false;
                    }
                });
                // On prepare the loading animation is hidden. With position 0 it records mp2,
                // shows the pause icon and controls, sets the durations and max, and starts the
                // 1-second progress loop. A restored position pauses instead.
                vv.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer mp) {
                        try {
                            lvbf.setVisibility(View.GONE);
                            tx_gif.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                        if (position == 0) {
                            mp2 = mp;
                            im_zt.setBackgroundResource(R.drawable.zantingnew);
                            undismissView();
                            update_total_duration(mp.getDuration());
                            maxms = mp.getDuration();
                            mTimerHandler.postDelayed(mRunnable, 1000);
                        } else {
                            vv.pause();
                        }
                    }
                });
                // The player is given the LiveUrl item URL directly.
                vv.setVideoURI(Uri.parse(lul.getItemURL()));
                // On wifi, playback starts at once and shows the trial bar when a trial applies.
                // On any other network, dialog2 asks first.
                if (WifiUtil.isWifi(this)) {
                    vv.start();
                    if (sktime > 0) {
                        dotry();
                    }
                    hd.post(new Runnable() {

                        @Override
                        public void run() {
                            rl_csh.setVisibility(View.GONE);
                        }
                    });
                } else {
                    dialog2();
                }
            } catch (Exception e) {
                Log.d("videolog", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Mobile-data prompt shown at startup. Cancel stops playback but keeps the page. Continue
     * starts playback like the wifi branch. Neither back nor an outside touch closes it.
     */
    protected void dialog2() {
        MyDialogUpDate dialog = new MyDialogUpDate(this);
        dialog.setTitle("温馨提示");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                vv.stopPlayback();
            }
        });
        dialog.setContent("当前非wifi网络，继续观看会消耗手机流量");// 设置内容
        dialog.setPositiveButton("继续", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();// 取消弹出框
                dialog.dismiss();// 取消弹出框
                vv.start();
                if (sktime > 0) {
                    dotry();
                }
                hd.post(new Runnable() {

                    @Override
                    public void run() {
                        rl_csh.setVisibility(View.GONE);
                    }
                });
            }
        });
        dialog.setCanceledOnTouchOutside(false); //设置在点击Dialog外是否取消Dialog进度条
        dialog.setCanceled(false); // 设置是否可以按退回键取消
        dialog.show();
    }

    /**
     * Shows the trial notice bar.
     */
    private void dotry() {
        progress_layout_sk.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        /*save current position*/
        outState.putInt("Position", vv.getCurrentPosition());
        position = vv.getCurrentPosition();
        vv.pause();
        Out.out("存---" + vv.getCurrentPosition());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        position = savedInstanceState.getInt("Position");
        vv.seekTo(position);
        Out.out("取---" + position);
    }


    /**
     * Posts the course id and stores the returned share text, title, link and image URL. A
     * non-success status shows the server message. Transport failures and parse errors are
     * silently ignored.
     */
    private void getShare() {
        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("courseId", lul.getCourseId());
        OkUtils.PostOk(URLS.GET_VEDIO_SHARE, parmas, new okhttp3.Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    hd.post(new Runnable() {

                        @Override
                        public void run() {
                            VedioShareInfo vsi = new Gson().fromJson(body,
                                    VedioShareInfo.class);
                            // Replies count as successful when their status equals OKCODE or
                            // UPDATE_NOMUST; the same test is used by every request in this class.
                            if (vsi.getStatus().equals(MyApplication.OKCODE)
                                    || vsi.getStatus().equals(
                                    MyApplication.UPDATE_NOMUST)) {
                                fxcont = vsi.getData().getTipMsg();
                                fximg = vsi.getData().getImgUrl();
                                fxtitle = vsi.getData().getTitle();
                                fxurl = vsi.getData().getLink();
                                // Downloads the share image on a new thread, because network
                                // access is not allowed on the main thread. A bad URL or an IO
                                // error leaves fxbitmap null.
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        Out.out("开始转换");
                                        URL picurl = null;
                                        try {
                                            picurl = new URL(fximg);
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                        // 获得连接
                                        try {
                                            HttpURLConnection conn = (HttpURLConnection) picurl
                                                    .openConnection();
                                            conn.setDoInput(true);
                                            conn.connect();
                                            InputStream is = conn
                                                    .getInputStream();
                                            fxbitmap = BitmapFactory
                                                    .decodeStream(is);
                                            is.close();
                                            Out.out("转换bitmap成功咯A0a0");
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            Out.out("转换报错11");
                                        }
                                    }
                                }).start();
                            } else {
                                Toast(vsi.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Joins the group named by the room number. Both the success and error callbacks open the
     * group conversation and load up to 10000 messages, so history and sending still work when the
     * join reports an error.
     */
    private void addChatRoom() {
        igm = TIMGroupManager.getInstance();
        lul.getRoomNum();
        String g_s = lul.getRoomNum();
        Out.out("开始加入聊天室");
        igm.applyJoinGroup(g_s, "test", new TIMCallBack() {

            @Override
            public void onError(int code, String desc) {
                Out.out("arg0----" + code);
                tcv = TIMManager.getInstance().getConversation(TIMConversationType.Group, lul.getRoomNum());
                tcv.getMessage(10000, null, new TIMValueCallBack<List<TIMMessage>>() {//获取此会话的消息

                    @Override
                    public void onError(int code, String desc) {//错误码 code 和错误描述 desc，可用于定位请求失败原因
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> msgs) {
                        int size = msgs.size();
                        if (size > 0) {
                            if (list == null) {
                                list = new ArrayList<TIMMessage>();
                            }
                            // Copies the fetched messages in reverse order. For example, a fetched
                            // list m3, m2, m1 is appended as m1, m2, m3.
                            for (int i = size; i > 0; i--) {
                                list.add(msgs.get(i - 1));
                            }
                            // Fresh adapters replace any created by an earlier send, and both wrap
                            // the same list.
                            cra = new ChatRoomListAdapter(RemindActivity.this, list,
                                    R.layout.item_chatroot, progressDialog);
                            cra2 = new ChatRoomListAdapter2(RemindActivity.this, list,
                                    R.layout.item_chatroot2, progressDialog);
                            lst_chat.setAdapter(cra);
                            lst_chat2.setAdapter(cra2);
                            cra.notifyDataSetChanged();
                            cra2.notifyDataSetChanged();
                            scrollMyListViewToBottom2();
                        }
                    }
                });
            }

            @Override
            public void onSuccess() {
                tcv = TIMManager.getInstance().getConversation(TIMConversationType.Group, lul.getRoomNum());
                tcv.getMessage(10000, null, new TIMValueCallBack<List<TIMMessage>>() {//获取此会话的消息

                    @Override
                    public void onError(int code, String desc) {//错误码 code 和错误描述 desc，可用于定位请求失败原因
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> msgs) {
                        try {
                            int size = msgs.size();
                            if (size > 0) {
                                if (list == null) {
                                    list = new ArrayList<TIMMessage>();
                                }
                                for (int i = size; i > 0; i--) {
                                    list.add(msgs.get(i - 1));
                                }
                                cra = new ChatRoomListAdapter(RemindActivity.this, list,
                                        R.layout.item_chatroot, progressDialog);
                                cra2 = new ChatRoomListAdapter2(RemindActivity.this, list,
                                        R.layout.item_chatroot2, progressDialog);
                                lst_chat.setAdapter(cra);
                                lst_chat2.setAdapter(cra2);
                                cra.notifyDataSetChanged();
                                cra2.notifyDataSetChanged();
                                scrollMyListViewToBottom2();
                            }
                        } catch (Exception ex) {
                        }
                    }
                });
            }
        });

    }

    //消息监听,监听消息
    private void addIMListenter() {
        // For each new message, anything not in this room's group conversation is skipped. Matches
        // are appended. If notifying an adapter throws, for example because it is still null, the
        // adapter is created and attached instead. The listener is kept so onDestroy can remove
        // it.
        MyApplication.tm.addMessageListener(imListener = new TIMMessageListener() {//消息监听器

            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                int size = msgs.size();
                for (int i = 0, l = size; i < l; i++) {
                    TIMMessage msg = msgs.get(i);
                    TIMConversation conv = msg.getConversation();
                    if (conv == null || conv.getType() != TIMConversationType.Group
                            || !lul.getRoomNum().equals(conv.getPeer())) {
                        continue;
                    }
                    list.add(msg);
                    try {
                        cra.notifyDataSetChanged();
                    } catch (Exception ex) {
                        cra = new ChatRoomListAdapter(RemindActivity.this,
                                list, R.layout.item_chatroot, progressDialog);
                        lst_chat.setAdapter(cra);
                        cra.notifyDataSetChanged();
                    }
                    try {
                        cra2.notifyDataSetChanged();
                    } catch (Exception ex) {
                        cra2 = new ChatRoomListAdapter2(RemindActivity.this,
                                list, R.layout.item_chatroot2, progressDialog);
                        lst_chat2.setAdapter(cra2);
                        cra2.notifyDataSetChanged();
                    }
                    scrollMyListViewToBottom();
                }
                return false;
            }
        });
    }

    /**
     * Waits 500 ms so the adapters have laid out the new rows before both lists jump to their last
     * item.
     */
    private void scrollMyListViewToBottom() {
        lst_chat2.postDelayed(new Runnable() {
                                  @Override
                                  public void run() {
                                      lst_chat2.setSelection(cra2
                                              .getCount() - 1);
                                  }
                              }, 500
        );
        lst_chat.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     lst_chat.setSelection(cra
                                             .getCount() - 1);
                                 }
                             }, 500
        );
    }

    /**
     * Used after the history load; the portrait list waits 1000 ms instead of 500.
     */
    private void scrollMyListViewToBottom2() {
        lst_chat2.postDelayed(new Runnable() {

                                  @Override
                                  public void run() {
                                      lst_chat2.setSelection(cra2
                                              .getCount() - 1);
                                  }
                              }, 500
        );
        lst_chat.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     lst_chat.setSelection(cra
                                             .getCount() - 1);
                                 }
                             }, 1000
        );
    }


    /**
     * Hides the share panel and plays the slide-out-to-bottom animation.
     */
    private void cancleShare() {
        final Animation bottom_down = AnimationUtils.loadAnimation(
                this, R.anim.slide_out_to_bottom);
        Animation top_down = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_to_top);
        rl_share.setVisibility(View.GONE);
        rl_share.startAnimation(bottom_down);

    }

    /**
     * Shows the share panel with the slide_out_to_top animation.
     */
    private void doShare() {
        final Animation bottom_up = AnimationUtils.loadAnimation(
                this, R.anim.slide_out_to_bottom);
        final Animation top_down = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_to_top);
        rl_share.setVisibility(View.VISIBLE);
        rl_share.startAnimation(top_down);


    }


    /**
     * Hides the playback controls when run.
     */
    Runnable mUIRunnable = new Runnable() {
        @Override
        public void run() {
            dismissView();
        }
    };

    /**
     * Posts through hd because the ttc thread calls it. The trial bar takes the controls' place
     * when a trial applies. total is null until onPrepared, and the catch absorbs that.
     */
    private void dismissView() {
        hd.post(new Runnable() {

            @Override
            public void run() {
                try {
                    rrtop.setVisibility(View.GONE);
                    mSeekBar.setVisibility(View.GONE);
                    im_zt.setVisibility(View.GONE);
                    im_qp.setVisibility(View.GONE);
                    im_back.setVisibility(View.GONE);
                    mCurDurationView.setVisibility(View.GONE);
                    total.setVisibility(View.GONE);
                    if (sktime > 0) {
                        progress_layout_sk.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Does nothing while the volume/brightness or seek overlay is visible. Otherwise it shows the
     * controls and restarts the 5-second auto-hide countdown, so every call pushes the hide back.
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
        // Each call to the old thread is guarded separately because ttc is null on the first call
        // and these Thread methods can throw.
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
        } catch (Exception | NoSuchMethodError e) {
        }
        // Sleeps 5 s, then hides the controls only if the video is still playing.
        ttc = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(5000);
                    try {
                        if (vv.isPlaying()) {
                            dismissView();
                        }
                    } catch (Exception ex) {
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        ttc.start();
    }

    /* 更新视频播放时间 */
    private void update_total_duration(long duration) {
        // Formats the duration as minutes:seconds with minutes not capped at 59. For example,
        // 3725000 ms rounds to 3725 s, which is 62 min 5 s, shown as "62:05". total and total2 are
        // looked up here.
        float var = duration * 1.0f;
        int sss = (int) (var / 1000f + 0.5f);
        int fen = sss / 60;
        int miao = sss % 60;
        total = (TextView) findViewById(R.id.total_duration);
        total2 = (TextView) findViewById(R.id.total_duration2);
        String fesnstr = "" + fen;
        String miaosr = "" + miao;
        if (fen < 10) {
            fesnstr = "0" + fen;
        }
        if (miao < 10) {
            miaosr = "0" + miao;
        }
        total.setText(fesnstr + ":" + miaosr);
        total2.setText(fesnstr + ":" + miaosr);
        // Both bars use milliseconds as units, so seekTo can take progress directly; keyboard
        // steps are 10 s.
        mSeekBar.setMax((int) duration);
        mSeekBar.setKeyProgressIncrement(10000);
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);

        mSeekBar2.setMax((int) duration);
        mSeekBar2.setKeyProgressIncrement(10000);
        mSeekBar2.setProgress(0);
        mSeekBar2.setSecondaryProgress(0);
        // mSeekBar's listener mirrors into this bar, so this trial check runs on drags, gestures
        // and the progress loop alike.
        mSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float var = progress * 1.0f;
                int ssvar = (int) (var / 1000f + 0.5f);
                try {
                    if (sktime > 0) {
                        Out.out("sktime--" + sktime);
                        Out.out("var--" + ssvar);
                        // When rounded seconds reach sktime, the player stops and the purchase
                        // overlay rl_skover appears. For example, with sktime 300, 299500 ms
                        // rounds to 300 s and stops playback.
                        if (ssvar >= sktime) {
                            try {
                                vv.stopBackgroundPlay();
                                mp2.stop();
                            } catch (Exception ex) {
                            }
                            rl_skover.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception ex) {
                }

                int fen = ssvar / 60;
                int miao = ssvar % 60;
                String.format("%2$d:%2$d", fen, miao);
                String fenstr = "" + fen;
                String miaostr = "" + miao;
                if (fenstr.length() == 1) {
                    fenstr = "0" + fenstr;
                }
                if (miaostr.length() == 1) {
                    miaostr = "0" + miaostr;
                }
                mCurDurationView.setText(fenstr + ":" + miaostr);
                mCurDurationView2.setText(fenstr + ":" + miaostr);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mEnableUpdateProgress = false;
                undismissView();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mEnableUpdateProgress = true;
                int progress = seekBar.getProgress();
                undismissView();
                try {
                    vv.seekTo(progress);
                } catch (Exception e) {
                }
            }

        });
    }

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
            if (position > 0) {
                vv.seekTo(position);
                vv.start();
                Out.out("移动");
            }
        } catch (Exception ex) {
        }
        super.onResume();
    }

    /**
     * msg.what is the gesture type and arg1 the movement in pixels; the Chinese comments name each
     * case.
     */
    Handler GestureHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int arg1 = msg.arg1;
            int gesType = msg.what;
            switch (gesType) {
                // 点击事件
                case 1:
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

                // 快进
                case 4:
                    // Each fast-forward event adds 1000 ms and stops within 3000 ms of the end.
                    // flagup stores the new progress plus 1000: from 10000 the bar goes to 11000
                    // and flagup to 12000.
                    rl_jd.setVisibility(View.VISIBLE);
                    im_jdlogo.setBackgroundResource(R.drawable.kuaijin);
                    float msizea = (arg1 + 0.0f) / screenWidth;
                    undismissView();
                    if ((mSeekBar.getProgress() + 1000) > (maxms - 3000)) {
                        return;
                    }
                    rl_jd.setVisibility(View.VISIBLE);
                    im_jdlogo.setBackgroundResource(R.drawable.kuaijin);
                    flagsftd = 1;
                    Out.out("快进-----" + ((int) (msizea * maxms)));
                    mSeekBar.setProgress(mSeekBar.getProgress() + 1000);
                    flagup = mSeekBar.getProgress() + 1000;
                    break;

                // 快退
                case 3:
                    // Each rewind event subtracts 1000 ms and stops once below 3000. For example,
                    // from 10000 the bar goes to 9000 and flagup to 8000.
                    rl_jd.setVisibility(View.VISIBLE);
                    im_jdlogo.setBackgroundResource(R.drawable.kuaitui);
                    float msize = (arg1 + 0.0f) / screenWidth;
                    Out.out("msize=ttt=" + arg1);
                    if ((mSeekBar.getProgress() - 1000) < 3000) {
                        return;
                    }
                    undismissView();
                    flagsftd = 1;
                    Out.out("快退-----" + ((int) (msize * maxms)));
                    mSeekBar.setProgress(mSeekBar.getProgress() - 1000);
                    flagup = mSeekBar.getProgress() - 1000;
                    break;
                // 音量变大
                case 9:
                    // Ignored while the seek overlay shows. On every third event the overlay shows
                    // the volume read before the change, for example 9 of 15 gives 60%, then the
                    // volume is raised.
                    flagv = flagv + 1;
                    if (rl_jd.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (flagv % 3 == 0) {
                        rl_val.setVisibility(View.VISIBLE);
                        im_vllogo.setBackgroundResource(R.drawable.yinliang);
                        currentv = audioManager.getStreamVolume(
                                AudioManager.STREAM_MUSIC);
                        int a = currentv * 100 / maxv;
                        tx_vlbfb.setText("音量:" + a + "%");
                        audioManager.adjustStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_RAISE,
                                AudioManager.FLAG_PLAY_SOUND);
                        // Cancels any pending hide task and schedules a new one so the overlay
                        // hides 1 s after the last change; mHandler23 cancels the timer after the
                        // first run.
                        if (task2 != null) {
                            task2.cancel();
                        }
                        task2 = new TimerTask() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                mHandler23.sendMessage(msg);
                            }
                        };
                        timerundis = new Timer();
                        timerundis.schedule(task2, 1000, 600000);
                    }
                    break;
                // 音量变小
                case 16:
                    // Same as the raise case, but lowers the music volume.
                    flagv = flagv + 1;
                    if (rl_jd.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (flagv % 3 == 0) {
                        rl_val.setVisibility(View.VISIBLE);
                        im_vllogo.setBackgroundResource(R.drawable.yinliang);
                        currentv = audioManager.getStreamVolume(
                                AudioManager.STREAM_MUSIC);
                        int a = currentv * 100 / maxv;
                        tx_vlbfb.setText("音量:" + a + "%");
                        audioManager.adjustStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_LOWER,
                                AudioManager.FLAG_PLAY_SOUND);
                        if (task2 != null) {
                            task2.cancel();
                        }
                        task2 = new TimerTask() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                mHandler23.sendMessage(msg);
                            }
                        };
                        timerundis = new Timer();
                        timerundis.schedule(task2, 1000, 600000);
                    }
                    break;
                // 亮度变大
                case 7:
                    rl_val.setVisibility(View.VISIBLE);
                    im_vllogo.setBackgroundResource(R.drawable.liangdu);
                    // Raises by 5 up to 255. For example, 250 becomes 255, written as 255/255 =
                    // 1.0 and shown as 100%.
                    if (brightness < 255) {
                        brightness = brightness + 5;
                        Window mywindow = getWindow();
                        WindowManager.LayoutParams lp = mywindow.getAttributes();
                        if (brightness == -1) {
                            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                        } else {
                            // The ≤0 mapping writes 1/255, so the window never gets zero
                            // brightness.
                            lp.screenBrightness = (brightness <= 0 ? 1
                                    : brightness) / 255f;
                        }
                        mywindow.setAttributes(lp);
                    }
                    int a = brightness * 100 / 255;
                    tx_vlbfb.setText("亮度:" + a + "%");
                    if (task2 != null) {
                        task2.cancel();
                    }
                    task2 = new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler23.sendMessage(msg);
                        }
                    };
                    timerundis = new Timer();
                    timerundis.schedule(task2, 1000, 600000);
                    break;
                // 亮度变小
                case 8:
                    rl_val.setVisibility(View.VISIBLE);
                    im_vllogo.setBackgroundResource(R.drawable.liangdu);
                    Out.out("亮度－");
                    // Lowers by 5 while above 0. For example, 5 becomes 0, written as 1/255 and
                    // shown as 0%; 250 shows 250*100/255 = 98%.
                    if (brightness > 0) {
                        brightness = brightness - 5;
                        Window mywindow = getWindow();
                        WindowManager.LayoutParams lp = mywindow.getAttributes();
                        if (brightness == -1) {
                            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                        } else {
                            lp.screenBrightness = (brightness <= 0 ? 1
                                    : brightness) / 255f;
                        }
                        mywindow.setAttributes(lp);
                    }
                    int a1 = brightness * 100 / 255;
                    tx_vlbfb.setText("亮度:" + a1 + "%");
                    if (task2 != null) {
                        task2.cancel();
                    }
                    task2 = new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler23.sendMessage(msg);
                        }
                    };
                    timerundis = new Timer();
                    timerundis.schedule(task2, 1000, 600000);
                    break;
                // 快进/快退结束，跳到目标位置
                case 2:
                    // When the finger lifts, the drag flag clears and any pending gesture target
                    // is sought to once, then reset.
                    flagsftd = 0;
                    if (flagup != 0) {
                        undismissView();
                        rl_jd.setVisibility(View.GONE);
                        vv.seekTo(flagup);
                        Out.out("快进进来~~" + flagup);
                        flagup = 0;
                    }
                    break;
            }
        }
    };
    /**
     * Initial hide task; each gesture cancels it and installs a fresh one.
     */
    TimerTask task2 = new TimerTask() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            mHandler23.sendMessage(msg);
        }
    };

    /**
     * Hides both overlays and cancels timerundis, so its 600000 ms period never repeats.
     */
    private Handler mHandler23 = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                rl_val.setVisibility(View.GONE);
                rl_jd.setVisibility(View.GONE);
                try {
                    timerundis.cancel();
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Skipped while a drag or seek gesture is active, so the thumb stays where the user put it.
     */
    private void update_progress(long pos) {
        if (flagsftd == 0) {
            mSeekBar.setProgress((int) pos);
            mSeekBar2.setProgress((int) pos);
        }
    }

    //1."start"
    private void start() {
        if (vv != null) {
            vv.start();
        }
    }

    //2.停止播放"stop"
    private void stop() {
        Log.d(TAG, "AudioRender: stop play");
        if (vv != null) {
            vv.stopPlayback();
        }
    }

    /**
     * Posts the course id and shows the returned data string as the viewer count. Transport
     * failures are ignored.
     */
    private void doGetNum() {
        String url = URLS.GET_NUM;
        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("courseId", lul.getCourseId());
        OkUtils.PostOk(url, parmas, new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    hd.post(new Runnable() {

                        @Override
                        public void run() {
                            NumInfo ni = new Gson().fromJson(body, NumInfo.class);
                            if (ni.getStatus().equals(MyApplication.OKCODE)
                                    || ni.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                String numstr = ni.getData();
                                tx_seenum2.setText(numstr);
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
        });
    }

    /**
     * Remembers wifi once it connects. When mobile later connects without wifi, the flag is
     * cleared, playback pauses and the prompt appears. Exceptions, such as a null NetworkInfo, are
     * swallowed.
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileNetInfo = connectMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            try {
                if (!isLastWifiConnected && wifiNetInfo.isConnected()) {
                    isLastWifiConnected = true;
                }
                if (isLastWifiConnected && mobileNetInfo.isConnected()
                        && !wifiNetInfo.isConnected()) {
                    isLastWifiConnected = false;
                    // 从wifi切到移动网络时暂停并提示
                    vv.pause();
                    dialog();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Mobile-data prompt after a network switch. Unlike dialog2, cancel also finishes the
     * activity; continue resumes playback.
     */
    protected void dialog() {
        MyDialogUpDate dialog = new MyDialogUpDate(this);
        dialog.setTitle("温馨提示");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                vv.stopPlayback();
                finish();
            }
        });
        dialog.setContent("当前非wifi网络，继续观看会消耗手机流量");// 设置内容
        dialog.setPositiveButton("继续", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();// 取消弹出框
                dialog.dismiss();// 取消弹出框
                vv.start();
            }
        });
        dialog.setCanceledOnTouchOutside(false); //设置在点击Dialog外是否取消Dialog进度条
        dialog.setCanceled(false); // 设置是否可以按退回键取消
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(connectionReceiver);
        } catch (Exception e) {
        }
        try {
            timer_uid.cancel();
        } catch (Exception e) {
        }
        flagii = false;
        mTimerHandler.removeCallbacks(mRunnable);
        if (imListener != null) {
            MyApplication.tm.removeMessageListener(imListener);
        }
        try {
            vv.stopBackgroundPlay();
            mp2.stop();
        } catch (Exception ex) {
        }
        super.onDestroy();
    }


    /**
     * Posts the course id. Empty tips hide the share-money logo; otherwise the tips become its
     * text. A non-success status shows the server message.
     */
    private void doGetShareMoney() {
        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("courseId", lul.getCourseId());
        OkUtils.PostOk(URLS.GET_LIVESHAREMONEY, parmas, new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String data = response.body().string();
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            ShareMoneyInfo cl = new Gson().fromJson(data, ShareMoneyInfo.class);
                            if (cl.getStatus().equals(MyApplication.OKCODE) || cl.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                String content = cl.getData().getTips();
                                if (Utils.isNull(content)) {
                                    rl_sharelogo.setVisibility(View.GONE);
                                } else {
                                    tx_sharecount.setText(content);
                                }
                            } else {
                                Toast(cl.getMessage());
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
        });
    }

    /**
     * Asks whether this user has favorited the course. The data string "true" sets the favorited
     * icon and issc; any other value clears them.
     */
    private void IsSc() {
        HashMap<String, String> parmas = new HashMap<String, String>();
        String uid = getMyShareperance().getString("userid", "");
        parmas.put("courseId", lul.getCourseId());
        parmas.put("userId", uid);
        OkUtils.PostOk(URLS.GET_ISFAVORITE, parmas, new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String result = response.body().string();
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            BaseDataInfo bi = new Gson().fromJson(result, BaseDataInfo.class);
                            if (bi.getStatus().equals(MyApplication.OKCODE) || bi.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                if (bi.getData().equals("true")) {
                                    //已经收藏
                                    im_sc.setBackgroundResource(R.drawable.yessc);
                                    issc = true;
                                } else {
                                    //未收藏
                                    im_sc.setBackgroundResource(R.drawable.nosc);
                                    issc = false;
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Adds the favorite, then calls IsSc so icon and flag follow the server's state.
     */
    private void DoSc() {
        HashMap<String, String> parmas = new HashMap<String, String>();
        String uid = getMyShareperance().getString("userid", "");
        parmas.put("courseId", lul.getCourseId());
        parmas.put("userId", uid);
        OkUtils.PostOk(URLS.DO_ADDFAVORITE, parmas, new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String result = response.body().string();
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            BaseDataInfo bi = new Gson().fromJson(result, BaseDataInfo.class);
                            if (bi.getStatus().equals(MyApplication.OKCODE) || bi.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                Toast("收藏成功！");
                                IsSc();
                            } else {
                                Toast(bi.getMessage());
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
        });
    }

    /**
     * Removes the favorite, then calls IsSc to refresh icon and flag.
     */
    private void CancleSc() {
        HashMap<String, String> parmas = new HashMap<String, String>();
        String uid = getMyShareperance().getString("userid", "");
        parmas.put("courseId", lul.getCourseId());
        parmas.put("userId", uid);
        OkUtils.PostOk(URLS.DO_DELETEFAVORITE, parmas, new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String result = response.body().string();
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            BaseDataInfo bi = new Gson().fromJson(result, BaseDataInfo.class);
                            if (bi.getStatus().equals(MyApplication.OKCODE) || bi.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                Toast("取消收藏成功！");
                                IsSc();
                            } else {
                                Toast(bi.getMessage());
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
        });
    }
}
