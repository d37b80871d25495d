/*
 * Hosts the app's bottom-tab shell: an ActivityGroup that embeds one child activity at a time in
 * the containerBody layout through a LocalActivityManager, switching whenever the bottom
 * RadioGroup's checked button changes. On create it reads the logged-in user id from the
 * LOGIN_INFO preferences, fetches Tencent IM credentials for that user and logs in, picks the
 * startup tab, and then, if MyApplication holds a pending push link in tzxh5, opens the matching
 * detail screen. onNewIntent handles the numeric "type" extra for links that arrive while the
 * activity exists. onResume retries a deferred IM login. The back key either shows a toast or
 * sends the user to the home screen. Static instance, context, handler and msgRemind_btn let other
 * code reach the live activity.
 */
package com.jalnerio.zhengma.activity;

import android.Manifest;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.TencentInfo;
import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.util.ExampleUtil;
import com.jalnerio.zhengma.util.MySharedPrefrence;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.StatusBarUtil;
import com.jalnerio.zhengma.util.Utils;
import com.tencent.TIMCallBack;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMUser;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Implements the RadioGroup listener itself, so every change of the checked tab in mBottomGroup
 * reaches onCheckedChanged, including changes made by setChecked calls in code.
 */
public class MainActivity extends ActivityGroup implements
        RadioGroup.OnCheckedChangeListener {
    private LinearLayout container = null;
    /**
     * Fetched lazily in setContainerView. Each string key below names one embedded activity slot,
     * and a later startActivity under the same key reuses that slot.
     */
    private LocalActivityManager mLocalActivityManager;
    /**
     * The key strings differ from the constant names: ACTIVITY_MESSAGE holds "find". The r_find
     * tab, clickMessage, clickMessage2 and clickMessage4 all pass this key, so they all load into
     * the same slot.
     */
    private static final String ACTIVITY_MESSAGE = "find";
    private static final String ACTIVITY_MY = "personalcenter";
    private static final String ACTIVITY_PARTTIME = "toutiao";
    private static final String ACTIVITY_SEARCH = "message";


    private RadioButton r_find, r_message, r_toutiao, r_mine;
    private RadioGroup mBottomGroup;
    private Dialog mDialog;
    private boolean isExit;
    SharedPreferences sp;
    MediaPlayer media;
    /**
     * Set in onCreate to the newest instance and kept static, so other classes can reach the
     * running activity and use it as a Context.
     */
    public static MainActivity instance = null;
    public static Context context;
    /**
     * onCreate checks only WRITE_EXTERNAL_STORAGE, but when that permission is missing it requests
     * all four of these together.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_APN_SETTINGS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Logged-in user id from LOGIN_INFO, empty when nobody is logged in. getMysmg and getVersion
     * re-read it because it can change while this activity lives.
     */
    String uuuuid = "";
    int msgnum = 0;
    Handler mainHandler;
    /**
     * Set when the IM credential request returns a status other than success. onResume clears it
     * and sends the request again.
     */
    private boolean imLoginPending = false;

    /**
     * Static and assigned in init, so DisMissRed works only after some MainActivity has run init.
     */
    private static Button msgRemind_btn;
    /**
     * True between onResume and onPause.
     */
    public static boolean isForeground = false;
    /**
     * Action string that MessageReceiver matches before it reads the message and extras.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static Handler handler;
    /**
     * Values of the "type" int extra that onNewIntent compares as raw numbers, with 0 meaning no
     * jump. TYPE_EXIT_JUMP has the same value, 1, as TYPE_CHAT_JUMP.
     */
    public static final int TYPE_CHAT_JUMP = 1;
    public static final int TYPE_ZX_JUMP = 2;
    public static final int TYPE_VOD_JUMP = 3;
    public static final int TYPE_HVOD_JUMP = 4;
    public static final int TYPE_HVOD_JUMP2 = 5;
    public static final int TYPE_LIVE_JUMP = 6;
    public static final int TYPE_MSG_JUMP = 7;
    public static final int TYPE_EXIT_JUMP = 1;
    public static final int TYPE_SPECIAL_JUMP = 8;

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setStatusBarTranslucent(MainActivity.this, true);
        setContentView(R.layout.main_activity_group);
        sp = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        uuuuid = sp.getString("userid", "");
        // Runs only above LOLLIPOP. The request code 123 identifies this request in the permission
        // result.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS_STORAGE, 123);
            }
        }
        // The IM credential request needs the user id as its parameter, so it is attempted only
        // when an id is stored.
        if (!Utils.isNull(uuuuid)) {
            Out.out("开始登录AA");
            doLoginTencent();
        }

        // instance and context must be set before the push-link branches below, because those
        // branches start activities through the static context.
        instance = this;
        context = this;
        getMysmg();
        MyApplication.getInstance().setMainActivity(MainActivity.this);
        mainHandler = new Handler();

        refreshUnreadMap();

        initPush();
        initCouponsDialog();

        isExit = false;
        handler = new Handler();

        // init binds the tab bar and the container. It must run before firstStart and the
        // push-link handling, because both check radio buttons and fill the container.
        init();
        firstStart();
        // flagtzxh5 is reset at once, so a pending push link opens only on the first create after
        // it was set. The checks that follow are independent ifs rather than else branches, so a
        // link that matches several patterns runs every matching block.
        if (MyApplication.flagtzxh5 == 1) {
            MyApplication.flagtzxh5 = 0;
            String detailType = MyApplication.tzxh5;
            // A plain web link opens in WebviewForOutLinkActivity, with the r_toutiao tab shown
            // behind it.
            if (detailType.startsWith("http")) {
                clickMessage3();
                r_toutiao.setChecked(true);
                r_message.setChecked(false);
                r_find.setChecked(false);
                Intent intent = new Intent();
                intent.putExtra("h5url", detailType);
                intent.setClass(MainActivity.this, WebviewForOutLinkActivity.class);
                MainActivity.this.startActivity(intent);
            }
            // This and the h5 branch below reroute through onNewIntent by starting this activity
            // with CLEAR_TOP; they rely on onNewIntent reading "type", so its extra names must
            // match.
            if (detailType.equals("ZMDoctor://")) {
                // Only an exact match with the bare scheme lands here, and it opens information
                // detail id "2" by rerouting as type 2.
                int type;
                type = 2;
                int Pushzx_id = 2;
                Intent mIntent = new Intent(context, MainActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("type", type);
                mIntent.putExtra("zxID", String.valueOf(Pushzx_id));
                context.startActivity(mIntent);
            }
            // contains() is used, so any link with this text anywhere in it opens the notices list
            // over the r_mine tab.
            if (detailType.contains("ZMDoctor://message")) {

                clickMessage4();
                r_toutiao.setChecked(false);
                r_message.setChecked(false);
                r_mine.setChecked(true);
                r_find.setChecked(false);
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, MyNoticesListActivity.class);
                startActivityForResult(intent, 11);
            }
            if (detailType.contains("ZMDoctor://medicinfo/")) {
                String zx_id = detailType.replace("ZMDoctor://medicinfo/", "");
                if (Utils.isNull(zx_id)) {
                    return;
                }
                clickMessage2();
                r_toutiao.setChecked(false);
                r_message.setChecked(false);
                r_mine.setChecked(false);
                r_find.setChecked(true);
                Intent intent = new Intent();
                intent.putExtra("id", zx_id);
                intent.putExtra("type", 0);
                intent.setClass(MainActivity.this, InfomationDetailActivity.class);
                startActivityForResult(intent, 11);
            }
            if (detailType.contains("ZMDoctor://course/vod/")) {
                String vid = detailType.replace("ZMDoctor://course/vod/", "");
                clickMessage3();
                r_toutiao.setChecked(true);
                r_mine.setChecked(false);
                r_message.setChecked(false);
                r_find.setChecked(false);
                VedioListSigle vedio = new VedioListSigle();
                vedio.setId(vid);
                vedio.setShowType("vod");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("vedio", vedio);
                intent.putExtras(bundle);
                intent.setClass(MainActivity.this, PlayNewActivity.class);
                MainActivity.this.startActivity(intent);
            }
            if (detailType.contains("ZMDoctor://course/live/")) {
                // The text after the prefix becomes the liveid that LiveIntroduceActivity reads,
                // and the r_toutiao tab stays checked behind it.
                String liveid = detailType.replace("ZMDoctor://course/live/", "");
                clickMessage3();
                r_mine.setChecked(false);
                r_toutiao.setChecked(true);
                r_message.setChecked(false);
                r_find.setChecked(false);
                Intent intent = new Intent();
                intent.putExtra("liveid", liveid);
                intent.setClass(MainActivity.this, LiveIntroduceActivity.class);
                MainActivity.this.startActivity(intent);
            }

            if (detailType.contains("ZMDoctor://special/")) {
                String scid = detailType.replace("ZMDoctor://special/", "");
                clickMessage3();
                r_mine.setChecked(false);
                r_toutiao.setChecked(true);
                r_message.setChecked(false);
                r_find.setChecked(false);
                Intent intent = new Intent();
                intent.putExtra("scid", scid);
                Out.out("scid--推送的---scid==" + scid);
                intent.setClass(MainActivity.this, SpecailCourseIntroduceActivity.class);
                MainActivity.this.startActivity(intent);
            }

            if (detailType.contains("ZMDoctor://course/h5/")) {
                String hvid = detailType.replace("ZMDoctor://course/h5/", "");
                Out.out("hvid==" + hvid);
                int type = Integer.parseInt("3");
                type = 4;
                Intent mIntent = new Intent(context, MainActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("type", type);
                mIntent.putExtra("hvID", hvid);

                context.startActivity(mIntent);


            }
        }


    }

    /**
     * Posts the user id to URLS.GET_TENCENINFO. The body is read on the OkHttp callback thread and
     * handed to mainHandler, so Gson parsing, the IM login and the listener registration all run
     * on the main thread.
     */
    private void doLoginTencent() {
        String url_login = URLS.GET_TENCENINFO;
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("id", uuuuid);
        OkUtils.PostOk(url_login, hashMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    final String json = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            final TencentInfo person = new Gson().fromJson(json, TencentInfo.class);
                            // Both OKCODE and UPDATE_NOMUST count as success. Any other status
                            // defers another attempt to the next onResume.
                            if (person.getStatus().equals(MyApplication.OKCODE) || person.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                // The response supplies identifier, sdkAppId and userSig for the
                                // IM login. sdkAppId arrives as a string and is parsed to an int
                                // for the SDK call.
                                String dd = person.getData().getAccountType();
                                String ddd = person.getData().getAppIdAt3rd();
                                String identifier = person.getData().getIdentifier();
                                String sdkAppId = person.getData().getSdkAppId();
                                String userSig = person.getData().getUserSig();


                                TIMUser user = new TIMUser();
                                user.setIdentifier(identifier);
                                Out.out("sdkAppId=" + sdkAppId + "   identifier==" + identifier);
                                // Both outcomes of the IM login are only logged, and no field of
                                // this activity changes on either one.
                                MyApplication.tm.login(Integer.parseInt(sdkAppId), user, userSig, new TIMCallBack() {
                                    @Override
                                    public void onError(int code, String desc) {

                                        Out.out("登录IM失败");
                                    }

                                    @Override
                                    public void onSuccess() {

                                        Out.out("登录IM成功");
                                    }
                                });
                                // Registered on the shared MyApplication.tm after every successful
                                // credential fetch. The callback takes the first message of each
                                // batch and returns false.
                                MyApplication.tm.addMessageListener(new TIMMessageListener() {
                                    @Override
                                    public boolean onNewMessages(List<TIMMessage> list) {
                                        TIMMessage newmsg = list.get(0);
                                        return false;
                                    }
                                });
                            } else {
                                imLoginPending = true;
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
     * Scans the running processes for the one named like this package. It returns true only when
     * that process's importance is exactly IMPORTANCE_BACKGROUND. Any other importance, and the
     * case where no process matches, give false.
     */
    public static boolean isBackground2(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Out.out("后台:" + appProcess.processName);
                    return true;
                } else {
                    Out.out("前台:" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        String token = MyApplication.token;

        // Refreshes uuuuid so a login or logout made in another screen is seen here. Any exception
        // is swallowed so the resume can continue.
        try {
            getMysmg();
        } catch (Exception e) {

        }
        // The flag is cleared before the retry, so one deferred login leads to exactly one new
        // request.
        if (imLoginPending) {
            imLoginPending = false;
            doLoginTencent();
        }
        // getVersion runs only while MyApplication.token is empty, and any exception it throws is
        // caught and logged.
        if (Utils.isNull(token)) {
            try {
                getVersion();
            } catch (Exception e) {
                Out.out("执行重连APP1111111111");
            }
        }
    }

    /**
     * Hides the badge button found in init. It is static, so callers need no reference to the
     * activity.
     */
    public static void DisMissRed() {
        msgRemind_btn.setVisibility(View.GONE);

    }

    /**
     * Reloads the stored user id into sp and uuuuid. It is called from both onCreate and onResume.
     */
    private void getMysmg() {
        sp = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        uuuuid = sp.getString("userid", "");
    }

    /**
     * Refreshes uuuuid from LOGIN_INFO and puts it in a parameter map under "userId", alongside
     * the URLS.GET_TOKEN address.
     */
    private void getVersion() {
        sp = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        uuuuid = sp.getString("userid", "");
        String url_login = URLS.GET_TOKEN;
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userId", uuuuid);

    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent. Each nonzero type then opens its
        // screen over a tab: 1 purchase history, 7 notices, 2 information detail (zxID), 3 vod
        // player (vID), 8 special course (scID), 6 live intro (vID), 4 h5 share page (hvID), 5
        // external web page (hvID as a URL).
        setIntent(intent);

        int type = intent.getIntExtra("type", 0);
        final String zxID = intent.getStringExtra("zxID");
        final String vID = intent.getStringExtra("vID");
        String hvID = intent.getStringExtra("hvID");
        String scID = intent.getStringExtra("scID");
        // This local sp shadows the field of the same name and is read only for the login check.
        SharedPreferences sp = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        // Every jump needs a stored user id. Without one, the login screen is started and this
        // activity is finished.
        if (type != 0) {
            try {
                String id = sp.getString("userid", "");
                if (Utils.isNull(id)) {
                    Intent intent1 = new Intent();
                    intent1.setClass(this, LoginActivity.class);
                    this.startActivity(intent1);
                    this.finish();
                }
            } catch (Exception e) {

            }
        }
        // Each branch first loads a slot through a clickMessage method and then sets the radio
        // states. A setChecked call can fire onCheckedChanged, which loads that tab's own
        // activity, so the slot shown last depends on this order.
        if (type == 1) {
            clickMessage();
            r_find.setChecked(false);
            r_message.setChecked(true);
            r_toutiao.setChecked(false);

        }
        if (type == 7) {

            clickMessage4();
            r_toutiao.setChecked(false);
            r_message.setChecked(false);
            r_find.setChecked(false);
            r_mine.setChecked(true);
            Intent intent1 = new Intent();
            intent1.setClass(this, MyNoticesListActivity.class);
            startActivityForResult(intent1, 11);
        }

        if (type == 2) {

            // An information jump without an id stops here, before any tab is changed.
            if (Utils.isNull(zxID)) {
                return;
            }
            clickMessage2();
            r_toutiao.setChecked(false);
            r_message.setChecked(false);
            r_find.setChecked(true);
            Intent intent1 = new Intent();
            intent1.putExtra("id", zxID);
            intent1.putExtra("type", 0);
            intent1.setClass(this, InfomationDetailActivity.class);
            startActivityForResult(intent1, 11);
        }
        if (type == 3) {
            clickMessage3();
            r_toutiao.setChecked(true);
            r_message.setChecked(false);
            r_find.setChecked(false);
            VedioListSigle vedio = new VedioListSigle();
            vedio.setId(vID);
            vedio.setShowType("vod");
            Intent intent1 = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("vedio", vedio);
            intent1.putExtras(bundle);
            intent1.setClass(this, PlayNewActivity.class);
            this.startActivity(intent1);
        }
        if (type == 8) {

            clickMessage3();
            r_toutiao.setChecked(true);
            r_message.setChecked(false);
            r_find.setChecked(false);
            Intent intent1 = new Intent();
            intent1.putExtra("scid", scID);
            intent1.setClass(this, SpecailCourseIntroduceActivity.class);
            this.startActivity(intent1);
        }
        if (type == 6) {

            clickMessage3();
            r_toutiao.setChecked(true);
            r_message.setChecked(false);
            r_find.setChecked(false);
            Intent intent1 = new Intent();
            // Live ids travel in the vID extra, the same key the vod jump uses.
            intent1.putExtra("liveid", vID);
            intent1.setClass(this, LiveIntroduceActivity.class);
            this.startActivity(intent1);
        }
        if (type == 4) {

            clickMessage3();
            r_toutiao.setChecked(true);
            r_message.setChecked(false);
            r_find.setChecked(false);
            Intent intent1 = new Intent();
            intent1.putExtra("showtype", "h5");
            intent1.putExtra("vid", hvID);
            intent1.setClass(this, WebviewForLiveShareActivity.class);
            this.startActivity(intent1);
        }
        if (type == 5) {

            clickMessage3();
            r_toutiao.setChecked(true);
            r_message.setChecked(false);
            r_find.setChecked(false);
            Intent intent1 = new Intent();
            // Type 5 reads hvID as a full URL, while type 4 reads it as a video id.
            intent1.putExtra("h5url", hvID);
            intent1.setClass(this, WebviewForOutLinkActivity.class);
            this.startActivity(intent1);
        }

    }

    /**
     * Looks up the container, the four tab buttons and the badge button, and registers this
     * activity as the tab bar's listener. Everything that later switches tabs depends on this
     * having run.
     */
    private void init() {
        this.container = (LinearLayout) this.findViewById(R.id.containerBody);
        r_find = (RadioButton) findViewById(R.id.r_find);
        r_message = (RadioButton) findViewById(R.id.r_message);
        r_toutiao = (RadioButton) findViewById(R.id.r_toutiao);
        r_mine = (RadioButton) findViewById(R.id.r_wo);
        mBottomGroup = (RadioGroup) findViewById(R.id.selection_bar);
        mBottomGroup.setOnCheckedChangeListener(this);

        msgRemind_btn = (Button) findViewById(R.id.nums2);

    }

    /**
     * flag_gaoliang is set to 1 right before the checks, so startup lands on the r_toutiao tab
     * with MainActivity23 embedded. clickMessage3 also resets the stored all-message count to 0.
     */
    private void firstStart() {
        MyApplication.flag_gaoliang = 1;
        if (MyApplication.flag_gaoliang == 0 || MyApplication.flag_gaoliang == -1) {
            setContainerView(ACTIVITY_MESSAGE, HomeActvity.class);
            r_find.setChecked(true);
            r_mine.setChecked(false);
            r_toutiao.setChecked(false);
            r_message.setChecked(false);
        }
        if (MyApplication.flag_gaoliang == 1) {
            clickMessage3();
            r_toutiao.setChecked(true);
            r_message.setChecked(false);
            r_find.setChecked(false);
            r_mine.setChecked(false);
        }

        if (MyApplication.flag_gaoliang == 3) {

            r_toutiao.setChecked(false);
            r_message.setChecked(false);
            r_find.setChecked(false);
            r_mine.setChecked(true);
        }


    }

    /**
     * Writes "ishl2" as "0" into LOGIN_INFO. commit writes synchronously, so the value is stored
     * before teardown continues.
     */
    @Override
    protected void onDestroy() {
        SharedPreferences sp2 = this.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sp2.edit();
        editor2.putString("ishl2", "0");
        editor2.commit();
        Out.out("结束整个进程");
        super.onDestroy();
    }

    /**
     * Acts only on back-key events that are not ACTION_UP. With MyApplication.num at 2, the first
     * press shows a toast and sets num to 1, and the next press sets ishome to 1 and opens the
     * home screen, leaving this activity alive. If starting home throws, the task is moved to the
     * back instead.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() != KeyEvent.ACTION_UP) {
            if (MyApplication.num == 2) {
                Out.Toast(this, "再按一次退出应用！");
                MyApplication.num = 1;
                return true;
            } else {
                MyApplication.ishome = 1;
                try {
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    home.addCategory(Intent.CATEGORY_HOME);
                    startActivity(home);
                } catch (Exception e) {
                    this.moveTaskToBack(true);
                }
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Maps each tab id to its embedded activity: r_find to HomeActvity in the "find" slot,
     * r_message to clickMessage, r_toutiao to MainActivity23 in the "toutiao" slot, and r_wo to
     * PersonalCenterActivity in the "personalcenter" slot.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.r_find:
                setContainerView(ACTIVITY_MESSAGE, HomeActvity.class);
                break;
            case R.id.r_message:
                clickMessage();
                break;
            case R.id.r_toutiao:
                setContainerView(ACTIVITY_PARTTIME, MainActivity23.class);
                break;
            case R.id.r_wo:
                setContainerView(ACTIVITY_MY, PersonalCenterActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Zeroes MyApplication.flagorder, then loads HistoryVedioBuyListActivity into the shared
     * "find" slot rather than into a slot of its own.
     */
    public void clickMessage() {
        MyApplication.flagorder = 0;
        setContainerView(ACTIVITY_MESSAGE, HistoryVedioBuyListActivity.class);
    }

    public void clickMessage2() {
        setContainerView(ACTIVITY_MESSAGE, HomeActvity.class);
    }

    public void clickMessage4() {
        setContainerView(ACTIVITY_MESSAGE, PersonalCenterActivity.class);
    }

    /**
     * Every code path that opens this tab also resets the stored all-message count to 0.
     */
    public void clickMessage3() {

        MySharedPrefrence.saveAllMessageNum(0);
        setContainerView(ACTIVITY_PARTTIME, MainActivity23.class);
    }

    /**
     * Clears the container, then starts or reuses the child activity under the key and adds its
     * window's decor view. If starting fails, the stack trace is printed and the container stays
     * empty.
     */
    protected void setContainerView(String type, Class<?> c) {
        if (mLocalActivityManager == null) {
            mLocalActivityManager = getLocalActivityManager();
        }
        container.removeAllViews();
        Window mWindow;
        try {
            mWindow = mLocalActivityManager.startActivity(type,
                    initIntent(c));
            container.addView(mWindow.getDecorView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Intent initIntent(Class<?> c) {
        Intent mIntent = new Intent(this, c);
        // REORDER_TO_FRONT lets an existing instance of the class be brought forward rather than
        // stacked again.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return mIntent;
    }

    public static void OpenLeftMenu(View c) {

    }

    public static void CloseLeftMenu(View c) {

    }

    public void initPush() {

    }

    private void dosendMsg() {


    }


    private void initCouponsDialog() {

    }


    public void refreshUnreadMap() {

    }


    private void upLoadJPushId(String jPushId) {

    }


    /**
     * Handles only broadcasts whose action is MESSAGE_RECEIVED_ACTION. It reads the message and
     * extras strings into "message : ..." lines, adding the extras line only when ExampleUtil
     * reports the extras as non-empty.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
            }
        }
    }
}
