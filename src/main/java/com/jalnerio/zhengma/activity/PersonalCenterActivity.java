/*
 * Builds a profile screen that fills itself from cached JSON first and then refreshes from the
 * server. On each resume it sends several asynchronous POST requests: unread message count,
 * profile and certification details, fan counts and the latest app version. Every OkHttp callback
 * reads the body on the worker thread and posts parsing and view changes through the Handler hd.
 * Profile and fan responses are stored in SharedPreferences under a prefix plus the saved userid,
 * and the history methods read them back on the next resume. Taps are routed in onClick, where
 * most rows open the login screen with request code 44 when no userid is saved.
 */
package com.jalnerio.zhengma.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.BaseDataInfo;
import com.jalnerio.zhengma.bean.DocJbInfo;
import com.jalnerio.zhengma.bean.FansTotalInfo;
import com.jalnerio.zhengma.bean.IswzInfo;
import com.jalnerio.zhengma.bean.ReviewTotallInfo;
import com.jalnerio.zhengma.bean.UpdateNewInfo;
import com.jalnerio.zhengma.dialog.MyDialogUpDate;
import com.jalnerio.zhengma.model.DoctorInfo;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.CircleImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：个人中心
 */
@SuppressLint("NewApi")
@TargetApi(17)
public class PersonalCenterActivity extends BaseActivity {
    //钱包
    private RelativeLayout rl_myyue;
    //设置
    private RelativeLayout rl_seet;
    /**
     * Row that opens the purchase history list; it also marks the "yaoqinghd" preference and sets
     * MyApplication.flagorder before leaving.
     */
    private RelativeLayout rl_buyhistory;
    //关于
    private RelativeLayout rl_goabout;
    //升级新版本
    private RelativeLayout rl_updatenew;
    //拨打客服电话
    private RelativeLayout rl_servicetelephone;
    //个人资料
    private RelativeLayout rl_myzhuye, rl_renzhen, rl_mysc, doc_myyhq;
    /**
     * Top-bar icons. im_byj opens WebviewActivity and im_lingdang opens the notice list; both need
     * a saved userid.
     */
    private ImageView im_byj, im_lingdang;
    //姓名 显示是否认证
    private TextView tx_hosptail, tx_isrz, tx_name, tx_zylls, tx_isnew, tx_newbbh, tx_hlrz;
    /**
     * Shows the special label from the server profile and is hidden when that label is empty; only
     * loadDoc sets it.
     */
    TextView tx_istyjs;
    /**
     * Container of the hospital text. It is shown only when a non-empty hospital name comes from
     * the cache or the server.
     */
    RelativeLayout rl_rr2;
    /**
     * Client shared by getMsg and loadDoc. initView creates it, and those two methods also create
     * it lazily if it is still null; the other requests go through OkUtils.PostOk instead.
     */
    OkHttpClient okHttpClient;
    ImageView im_vip;
    /**
     * Main-thread handler set in initView. Every response callback posts its view work here,
     * because OkHttp delivers callbacks on a background thread and views may only be touched on
     * the main thread.
     */
    Handler hd;
    Gson gson = new Gson();
    /**
     * Installed version name. This literal is only a default: getNewVersion replaces it with
     * PackageManager's versionName and falls back to the same literal if the package lookup fails.
     */
    String currentbbh = "2.6.4";
    private CircleImageView c_head;
    /**
     * Latest version name and download URL from the update response; the URL is opened by the
     * update row when flagdjgx is 1.
     */
    String newbbh = "";
    String newbburl = "";
    RelativeLayout rl_dtgl, rl_isauth;
    private TextView tx_fanstatol, tx_fanstoday;
    /**
     * Set to 1 when the server's version string differs from currentbbh, and to 0 when they match
     * or the response cannot be read; the update row checks it to decide between opening newbburl
     * and a toast.
     */
    private int flagdjgx = 0;
    /**
     * btn_hd_renzhen is the badge on the certification row, hidden for good once "renzhenghd"
     * becomes "1"; hd_message is the unread-message badge driven by getMsg.
     */
    Button btn_hd_renzhen, hd_message;
    /**
     * Dialog built by ShowDioag; it is kept in a field so its button listeners can dismiss it.
     */
    MyDialogUpDate dialog;
    @Override
    protected void onResume() {
        // Every visit to this screen re-runs the whole refresh sequence below, so data changed on
        // child screens shows up on return.
        super.onResume();
        getMsg();
        //加载用户头像
        Picasso.with(this).load(MyApplication.getUser_2().getHeadicon()).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                c_head.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Log.e("MainActivity", "-----------onBitmapFailed--------------");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Log.e("MainActivity", "-----------onPrepareLoad--------------");
            }
        });
        // The version check runs on every resume, so flagdjgx and the version texts always reflect
        // the most recent response.
        getNewVersion();
        //图片刷新
        if(MyApplication.sxtx==1){
            Bitmap cb=MyApplication.mybakckBitmap;
            try{
                bindData();
            }catch (Exception e){

            }

        }
        //加载粉丝
        try {
            // The cached values are drawn first so the numbers appear at once, then loadFans asks
            // the server. Both calls share one try, so an exception while parsing the cache also
            // skips the network request.
            getHistoryFans();
            loadFans();
        } catch (Exception e) {

        }
        try {
            // Same cache-then-network order as for fans, using the "grzc" cache and the profile
            // request.
            getHistoryjb();
            loadDoc();
        } catch (Exception e) {

        }

    }

    /**
     * Asks the server for the user's unread message count and toggles the hd_message badge. It
     * returns early without a request when no userid is saved.
     */
    private void getMsg() {
        final String userId = getMyShareperance().getString("userid", "");
        if (Utils.isNull(userId)) {
            return;
        }
        String url = URLS.GET_MYMSGNUM;
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        context.getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE);
        // The persisted request id "rqd" and token "access" are preferred. If the stored token is
        // empty, both fall back to the in-memory MyApplication.rid and token, so a session that
        // has not been written to preferences still authenticates.
        SharedPreferences pre = MyApplication.sp;
        String sxrqd = pre.getString("rqd", "");
        String sxtoken = pre.getString("access", "");
        if(Utils.isNull(sxtoken)){
            sxrqd=MyApplication.rid;
            sxtoken=MyApplication.token;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userId",userId);
        FormBody formBody = builder.build();
        // The same userId is sent both as a form field and as a header, along with the client
        // version, app type "0", request id and access token.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .addHeader("userId", userId)
                .addHeader("Request-ID", sxrqd)
                .addHeader("accessToken", sxtoken)
                .post(formBody)
                .build();
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    // The body string is read here on the OkHttp thread; only parsing and view
                    // work is posted, and any parse error is caught inside the runnable.
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                            BaseDataInfo bi = gson.fromJson(body, BaseDataInfo.class);
                            // Both OKCODE and UPDATE_NOMUST count as success here, the same pair
                            // every request in this class accepts.
                            if (bi.getStatus().equals(MyApplication.OKCODE)|| bi.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                // data must hold an integer string; a non-numeric value throws and
                                // is caught below without touching the badge.
                                int unum = Integer.parseInt(bi.getData());
                                Out.out("-------------num-------------wwwww----------"+unum);
                                // For example, data "3" shows the badge, while "0" hides it and
                                // also asks MainActivity to remove its red dot.
                                if (unum > 0) {
                                    hd_message.setVisibility(View.VISIBLE);
                                } else {
                                    hd_message.setVisibility(View.GONE);
                                    MainActivity.DisMissRed();
                                }
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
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
     * Draws the fan totals saved by loadFans, read from the key "grfans" plus the userid (for
     * userid "12" the key is "grfans12"). Nothing changes when no cache exists yet.
     */
    private void getHistoryFans() {
        String userId = getMyShareperance().getString("userid", "");
        String myconjson = getMyShareperance().getString("grfans" + userId, "");
        Out.out("myconjson==" + myconjson);
        if (!Utils.isNull(myconjson)) {
            FansTotalInfo info = gson.fromJson(myconjson, FansTotalInfo.class);
            tx_fanstatol.setText(info.getData().getTotal());
            // The total is also copied to "fansnum", the same key loadFans writes when fresh
            // numbers arrive.
            SharedPreferences.Editor ed=getMyShareperance().edit();
            ed.putString("fansnum",info.getData().getTotal());
            ed.commit();
            tx_fanstoday.setText(info.getData().getDayIncr());
        }
    }

    /**
     * Redraws the profile header from the JSON loadDoc saved under "grzc" plus the userid. It
     * covers hospital, name with title and certification state, but not the head image or special
     * label.
     */
    private void getHistoryjb() {
        Out.out("MyApplication.sxhead---gethistory===="+MyApplication.sxhead);
        String userId = getMyShareperance().getString("userid", "");
        String myconjson = getMyShareperance().getString("grzc" + userId, "");
        Out.out("myconjson==" + myconjson);
        if (!Utils.isNull(myconjson)) {
            DocJbInfo info = gson.fromJson(myconjson, DocJbInfo.class);
            String rzname = info.getData().getTitle();
            // An empty title becomes "" so the name line reads the name plus a trailing space
            // instead of "null".
            if (Utils.isNull(rzname)) {
                rzname = "";
            }

            String hospitail = info.getData().getHospital();
            if (Utils.isNull(hospitail)) {
                tx_hosptail.setText("");
                rl_rr2.setVisibility(View.GONE);
            } else {
                rl_rr2.setVisibility(View.VISIBLE);
                tx_hosptail.setText(hospitail);
            }
            String nms = info.getData().getName();
            if (!Utils.isNull(nms)) {
                tx_name.setText(nms + " " + rzname);
            } else {
                tx_name.setText("未设置姓名");
            }
            String isauth = info.getData().getAuth();//是否认证 0 未认证 1 认证中 2 已认证 3 认证未通过
            // A null auth value throws here and is caught in onResume. A value outside 0 to 3
            // leaves the views as they were.
            if (isauth.equals("0")) {
                tx_isrz.setText("未认证");
                rl_isauth.setVisibility(View.GONE);
            } else if (isauth.equals("1")) {
                tx_isrz.setText("认证中");
                rl_isauth.setVisibility(View.GONE);
            } else if (isauth.equals("2")) {
                // Only the certified state hides tx_hlrz and shows the VIP icon; the other states
                // never reverse this, so once shown those views stay as set until the layout is
                // rebuilt.
                tx_isrz.setText("已认证");
                tx_hlrz.setVisibility(View.GONE);
                rl_isauth.setVisibility(View.VISIBLE);
                im_vip.setVisibility(View.VISIBLE);
            } else if (isauth.equals("3")) {
                tx_isrz.setText("认证未通过");
                rl_isauth.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the doctor profile, caches it, stores the title and hospital under their own keys,
     * and repaints the header. In effect it is getHistoryjb applied to fresh data, plus the head
     * image and special label.
     */
    private void loadDoc() {
        String uid2 = getMyShareperance().getString("userid", "");
        String url = URLS.GET_DOCJB;
        context.getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE);
        SharedPreferences pre = MyApplication.sp;
        String sxrqd = pre.getString("rqd", "");
        String sxtoken = pre.getString("access", "");
        if(Utils.isNull(sxtoken)){
            sxrqd=MyApplication.rid;
            sxtoken=MyApplication.token;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("doctorId",uid2);
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .addHeader("userId", uid2)
                .addHeader("Request-ID", sxrqd)
                .addHeader("accessToken", sxtoken)
                .post(formBody)
                .build();
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        // Non-success statuses show the server message as a toast; network failures are ignored
        // and the cached view stays.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                            DocJbInfo info = gson.fromJson(body, DocJbInfo.class);
                            if (info.getStatus().equals(MyApplication.OKCODE)|| info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                // The parsed object is serialized again and always overwrites the
                                // "grzc" cache, so getHistoryjb next time sees exactly what Gson
                                // mapped, not the raw body.
                                String contrll = gson.toJson(info);
                                String myconnjson = getMyShareperance().getString("grzc" + getMyShareperance().getString("userid", ""), "");
                                SharedPreferences.Editor ed = getMyShareperance().edit();
                                ed.putString("grzc" + getMyShareperance().getString("userid", ""), contrll);
                                ed.commit();
                                String rzname = info.getData().getTitle();
                                if (Utils.isNull(rzname)) {
                                    rzname = "";
                                }
                                // The title is saved as "zhicheng", an empty string when missing,
                                // so other screens can read it without parsing the cache.
                                SharedPreferences.Editor ed2 = getMyShareperance().edit();
                                ed2.putString("zhicheng", rzname);
                                ed2.commit();
                                // Has its own try so that a failure while showing the special
                                // label does not stop the hospital, name and certification updates
                                // below.
                                try {
                                    String isty=info.getData().getSpecialLabel();
                                    if(Utils.isNull(isty)){
                                        tx_istyjs.setVisibility(View.GONE);
                                    }else{
                                        tx_istyjs.setVisibility(View.VISIBLE);
                                        tx_istyjs.setText(isty);
                                    }

                                    }catch (Exception e){

                                }

                                String hospitail = info.getData().getHospital();
                                if (Utils.isNull(hospitail)) {
                                    tx_hosptail.setText("");
                                    rl_rr2.setVisibility(View.GONE);
                                    // An empty hospital is stored as "" under "yy" rather than
                                    // null.
                                    hospitail = "";
                                } else {

                                    rl_rr2.setVisibility(View.VISIBLE);
                                    tx_hosptail.setText(hospitail);
                                }
                                SharedPreferences.Editor ed3 = getMyShareperance().edit();
                                ed3.putString("yy", hospitail);
                                ed3.commit();
                                //加载头像

                                String headicon=info.getData().getHeadIcon();
                                if(!Utils.isNull(headicon)){
                                    Out.out("MyApplication.sxhead----"+MyApplication.sxhead);
                                    // The shared sxhead flag lets this server icon be painted only
                                    // while it is 0. Setting it to 1 afterwards also stops
                                    // bindData from loading the model's icon over it.
                                    if(MyApplication.sxhead==0){
                                        Picasso.with(PersonalCenterActivity.this).load(headicon).into(new Target() {
                                            @Override
                                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                                c_head.setImageBitmap(bitmap);
                                            }

                                            @Override
                                            public void onBitmapFailed(Drawable errorDrawable) {
                                                Log.e("MainActivity", "-----------onBitmapFailed--------------");
                                            }

                                            @Override
                                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                                Log.e("MainActivity", "-----------onPrepareLoad--------------");
                                            }
                                        });
                                        MyApplication.sxhead=1;
                                    }

                                    // The model is updated whenever the server returns an icon,
                                    // even when painting was skipped, so the next onResume load
                                    // shows the newest image.
                                    MyApplication.getUser_2().setHeadicon(headicon);
                                }

                                String nms = info.getData().getName();
                                if (!Utils.isNull(nms)) {
                                    tx_name.setText(nms + " " + rzname);
                                } else {
                                    tx_name.setText("未设置姓名");
                                }


                                // Same mapping as in getHistoryjb, so the cached and fresh
                                // renderings agree.
                                String isauth = info.getData().getAuth();//是否认证 0 未认证 1 认证中 2 已认证 3 认证未通过
                                if (isauth.equals("0")) {
                                    tx_isrz.setText("未认证");
                                    rl_isauth.setVisibility(View.GONE);
                                } else if (isauth.equals("1")) {
                                    tx_isrz.setText("认证中");
                                    rl_isauth.setVisibility(View.GONE);
                                } else if (isauth.equals("2")) {
                                    tx_hlrz.setVisibility(View.GONE);
                                    tx_isrz.setText("已认证");
                                    im_vip.setVisibility(View.VISIBLE);
                                    rl_isauth.setVisibility(View.VISIBLE);
                                } else if (isauth.equals("3")) {
                                    tx_isrz.setText("认证未通过");
                                    rl_isauth.setVisibility(View.GONE);
                                }

                            } else {
                                Out.Toast(PersonalCenterActivity.this, info.getMessage());
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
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
     * Requests the page-view count for this doctorId through OkUtils and writes pvCount into
     * tx_zylls; non-success statuses show the server message instead.
     */
    @SuppressLint("NewApi")
    private void loadViewnum() {
        String userId = getMyShareperance().getString("userid", "");
        String url = URLS.GET_VIEWNUM;
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", userId);
        OkUtils.PostOk(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                            ReviewTotallInfo info = gson.fromJson(body, ReviewTotallInfo.class);
                            if (info.getStatus().equals(MyApplication.OKCODE)|| info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                tx_zylls.setText(info.getData().getPvCount());
                            } else {
                                Out.Toast(PersonalCenterActivity.this, info.getMessage());
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onPause() {

        super.onPause();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onActivityResult calls this again with a null bundle when a child returns result code
        // 44, which sets the layout once more.
        setContentView(R.layout.activity_personalcenter);
        super.onCreate(savedInstanceState);

    }
    /**
     * Each branch compares the tapped view by identity, and at most one matches per tap. Most
     * branches repeat the same guard: with no saved userid they open LoginActivity with request
     * code 44 and return.
     */
    @Override
    public void onClick(View v) {
        // The wallet row needs no login. It opens a web view on an H5 page built from URLS.HEAD_H5
        // and passed as the "h5url" extra.
        if (v == rl_myyue) {
        Intent intzhufei = new Intent();
        intzhufei.putExtra("h5url", URLS.HEAD_H5 + "static/html/balance/info.html");
        intzhufei.setClass(this, WebviewForOutLinkActivity.class);
        startActivity(intzhufei);
        Out.out("进入我的余额");
    }

        // Storing "renzhenghd" as "1" makes loadData hide the certification badge on later visits;
        // the badge is also hidden at once, and doGetRenz then picks the screen to open.
        if (v == rl_renzhen) {
            if(Utils.isNull(getMyShareperance().getString("userid", ""))){
                Intent g = new Intent();
                g.setClass(PersonalCenterActivity.this, LoginActivity.class);
                startActivityForResult(g, 44);
                return;
            }
            SharedPreferences.Editor ed=getMyShareperance().edit();
            ed.putString("renzhenghd","1");
            ed.commit();
            if(btn_hd_renzhen.getVisibility()==View.VISIBLE){
                btn_hd_renzhen.setVisibility(View.GONE);
            }
            //认证
            doGetRenz();

        }

        // Settings is started with request code 44, and a result code of 44 coming back makes
        // onActivityResult rebuild this screen.
        if (v == rl_seet) {
            if(Utils.isNull(getMyShareperance().getString("userid", ""))){
                Intent g = new Intent();
                g.setClass(PersonalCenterActivity.this, LoginActivity.class);
                startActivityForResult(g, 44);
                return;
            }
            Intent g = new Intent();
            g.setClass(PersonalCenterActivity.this, SettingActivity.class);
            startActivityForResult(g, 44);
        }
        // Before opening the list, "yaoqinghd" is set to "1", MyApplication.flagorder to 1 and the
        // extra flagfrom to 1.
        if (v == rl_buyhistory) {
            if(Utils.isNull(getMyShareperance().getString("userid", ""))){
                Intent g = new Intent();
                g.setClass(PersonalCenterActivity.this, LoginActivity.class);
                startActivityForResult(g, 44);
                return;
            }
            SharedPreferences.Editor ed=getMyShareperance().edit();
            ed.putString("yaoqinghd","1");
            ed.commit();
            MyApplication.flagorder=1;
            Intent j = new Intent(PersonalCenterActivity.this, HistoryVedioBuyListActivity.class);
            j.putExtra("flagfrom",1);
            startActivity(j);
}
        if (v == rl_dtgl) {
            JumpAct(PersonalCenterActivity.this, PersonalMovingListManagerActivity.class);
        }
        if (v == rl_goabout) {
            JumpAct(PersonalCenterActivity.this,AboutActivity.class);
        }
        // With flagdjgx 1, the update URL is handed to ACTION_VIEW for whatever app handles it,
        // along with a toast about a background download. Otherwise only an up-to-date toast
        // appears.
        if (v == rl_updatenew) {
            if (flagdjgx == 1) {
                Out.Toast(context, "正在后台下载文件，请等待下载完成后点击安装！");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(newbburl);
                intent.setData(content_url);
                startActivity(intent);

            } else {
                Out.Toast(context, "当前已是最新版，无需更新！");
            }
        }
        // Asks for confirmation first. ACTION_DIAL only fills in the dialer and does not place the
        // call, so no call permission is needed.
        if (v == rl_servicetelephone) {
            final MyDialogUpDate  myDialog = new MyDialogUpDate(PersonalCenterActivity.this);
            myDialog.setTitle("提示");
            myDialog.setContent("拨打客服电话 4000-000-000");
            myDialog.setPositiveButton("确定", new View.OnClickListener() {
                @SuppressLint("MissingPermission")
                @Override
                public void onClick(View view) {
                    myDialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:4000000000");
                    intent.setData(data);
                    startActivity(intent);
                }
            });
            myDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDialog.dismiss();
                }
            });
            myDialog.show();
        }
        // The avatar and the profile row share this branch and both open PersonalInfoActivity.
        if (v == rl_myzhuye||v==c_head) {
            if(Utils.isNull(getMyShareperance().getString("userid", ""))){
                Intent g = new Intent();
                g.setClass(PersonalCenterActivity.this, LoginActivity.class);
                startActivityForResult(g, 44);
                return;
            }
            JumpAct(PersonalCenterActivity.this, PersonalInfoActivity.class);
        }
        // The hospital text only runs the login guard; for a logged-in user the tap does nothing.
        if(v==tx_hosptail){
            if(Utils.isNull(getMyShareperance().getString("userid", ""))){
                Intent g = new Intent();
                g.setClass(PersonalCenterActivity.this, LoginActivity.class);
                startActivityForResult(g, 44);
                return;
            }
        }
        if (v == rl_mysc) {
            //我的收藏
            if(Utils.isNull(getMyShareperance().getString("userid", ""))){
                Intent g = new Intent();
                g.setClass(PersonalCenterActivity.this, LoginActivity.class);
                startActivityForResult(g, 44);
                return;
            }
            JumpAct(PersonalCenterActivity.this,MyCollectionsListActivity.class);
        }
        // After the login guard, opens the coupon list with a plain startActivity, so no result
        // comes back.
        if (v == doc_myyhq) {
            if(Utils.isNull(getMyShareperance().getString("userid", ""))){
                Intent g = new Intent();
                g.setClass(PersonalCenterActivity.this, LoginActivity.class);
                startActivityForResult(g, 44);
                return;
            }
            //我的优惠券列表
            Intent g=new Intent();
            g.setClass(PersonalCenterActivity.this, MyCouponListActivity.class);
            startActivity(g);
        }
        if (v == im_byj) {
            //征鸽
            if(Utils.isNull(getMyShareperance().getString("userid", ""))){
                Intent g = new Intent();
                g.setClass(PersonalCenterActivity.this, LoginActivity.class);
                startActivityForResult(g, 44);
                return;
            }
            JumpAct(PersonalCenterActivity.this,WebviewActivity.class);
        }
        if (v == im_lingdang) {
            //消息列表
            if(Utils.isNull(getMyShareperance().getString("userid", ""))){
                Intent g = new Intent();
                g.setClass(PersonalCenterActivity.this, LoginActivity.class);
                startActivityForResult(g, 44);
                return;
            }
            JumpAct(PersonalCenterActivity.this,MyNoticesListActivity.class);
        }
    }
    /**
     * Asks the server how far certification has progressed and opens the matching step: step 1
     * with request code 12, or step 2 with code 78 and the current auth state and failure reason
     * as extras.
     */
    private void doGetRenz() {
        String userId = getMyShareperance().getString("userid", "");
        String url = URLS.GET_Rz2;
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", userId);
        Out("ccccccccccccc");
        OkUtils.PostOk(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                            IswzInfo info = gson.fromJson(body, IswzInfo.class);
                            if (info.getStatus().equals(MyApplication.OKCODE)|| info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                try {
                                    // Only the exact string "false" routes to step 1. A null value
                                    // goes to step 2, because the constant is compared against it
                                    // and no exception is thrown.
                                    if ("false".equals(info.getData().getIsIntegral())) {
                                        JumpActAsResult(PersonalCenterActivity.this, DoctorAuthenStep1Activity.class, 12);

                                    } else {
                                        Intent y = new Intent();
                                        y.putExtra("iser", info.getData().getDoctorInfo().getAuth());
                                        y.putExtra("ermsg", info.getData().getDoctorInfo().getFailCause());
                                        y.setClass(PersonalCenterActivity.this, DoctorAuthenticateActivityStep2.class);
                                        startActivityForResult(y, 78);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If the data or its nested doctor info is missing, the
                                    // resulting exception lands here and the user is sent to step
                                    // 1 as if not yet started.
                                    JumpActAsResult(PersonalCenterActivity.this, DoctorAuthenStep1Activity.class, 12);
                                }
                            } else {
                                // A non-success status shows the server message and opens no
                                // screen.
                                Toast(info.getMessage());
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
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
     * Builds the profile-completion prompt inside a posted runnable so it is created on the main
     * thread. The "立即完善" button sits in the negative slot and opens PersonalInfoActivity; "稍后再说"
     * in the positive slot only dismisses.
     */
    private void ShowDioag() {
        hd.post(new Runnable() {
            @Override
            public void run() {
                dialog = new MyDialogUpDate(PersonalCenterActivity.this);
                dialog.setTitle("提示");
                dialog.setNegativeButton("立即完善", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        JumpActWithNoData(PersonalInfoActivity.class);
                    }
                });
                dialog.setContent("如要邀请好友或分享二维码，请完善个人资料（注意：头像和姓名是必填项）。");
                dialog.setPositiveButton("稍后再说", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                Out.out("3333");
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code, not the request code. Any child that finishes with code 44 makes
        // the activity run onCreate again to rebuild the screen.
        if (resultCode == 44) {
            this.onCreate(null);
        }
    }

    @Override
    protected void initView() {
        // hd and the client are created here. Every network callback posts through hd, so this
        // must run before any response arrives.
        hd = new Handler();
        okHttpClient = new OkHttpClient();
        tx_newbbh = (TextView) getView(R.id.tx_newbbh);
        tx_isnew = (TextView) getView(R.id.tx_isnew);
        tx_hlrz = (TextView) getView(R.id.tx_hlrz);
        tx_istyjs=(TextView) getView(R.id.tx_istyjs);
        rl_rr2 = (RelativeLayout) getView(R.id.rr2);
        rl_isauth = (RelativeLayout) findViewById(R.id.rl_isauth);
        // Views compared in onClick need this activity as their click listener; rl_seet,
        // rl_myzhuye, rl_renzhen, rl_mysc, rl_dtgl and doc_myyhq get it explicitly below.
        rl_myyue = (RelativeLayout) getViewWithClick(R.id.rl_wdye);
        rl_seet = (RelativeLayout) findViewById(R.id.rl_seet);
        rl_seet.setOnClickListener(this);
        rl_servicetelephone = (RelativeLayout) getViewWithClick(R.id.rl_servicetelephone);
        rl_updatenew = (RelativeLayout) getViewWithClick(R.id.rl_updatenew);
        rl_goabout = (RelativeLayout) getViewWithClick(R.id.rl_goabout);
        rl_buyhistory = (RelativeLayout) getViewWithClick(R.id.doc_buyhistory);
        rl_myzhuye = (RelativeLayout) findViewById(R.id.rl_grzl);
        rl_myzhuye.setOnClickListener(this);
        rl_renzhen = (RelativeLayout) findViewById(R.id.doc_renzheng);
        rl_renzhen.setOnClickListener(this);
        rl_mysc = (RelativeLayout) findViewById(R.id.rl_sc);
        rl_mysc.setOnClickListener(this);
        im_byj = (ImageView) getViewWithClick(R.id.im_byj);
        im_lingdang = (ImageView) getViewWithClick(R.id.im_lingdang);
        tx_isrz = (TextView) findViewById(R.id.isrz);
        c_head = (CircleImageView) getViewWithClick(R.id.c_head);
        tx_fanstatol = (TextView) getView(R.id.tfansnumold);
        tx_fanstoday = (TextView) getView(R.id.tfansnumnew);
        tx_hosptail = (TextView) getViewWithClick(R.id.tx_hosptil);
        tx_name = (TextView) getView(R.id.tx_myname);
        tx_zylls = (TextView) getView(R.id.t_viewnum);
        rl_dtgl = (RelativeLayout) findViewById(R.id.rl_dtgl);
        rl_dtgl.setOnClickListener(this);
        doc_myyhq = (RelativeLayout) findViewById(R.id.doc_myyhq);
        doc_myyhq.setOnClickListener(this);
        btn_hd_renzhen = (Button) getView(R.id.hd_renzhen);
        hd_message = (Button) getView(R.id.hd_message);
        im_vip=(ImageView) getView(R.id.im_v);
    }

    @Override
    protected void loadData() {
        // The certification badge stays visible while "renzhenghd" is still "0", its default,
        // which holds until the certification row is tapped once.
        String ishd=getMyShareperance().getString("yaoqinghd","0");
        String ishdrz=getMyShareperance().getString("renzhenghd","0");

        if(ishdrz.equals("0")){
            btn_hd_renzhen.setVisibility(View.VISIBLE);
        }else{
            btn_hd_renzhen.setVisibility(View.GONE);
        }
        bindData();
    }
    /**
     * Binds from the in-memory user model only. The head image loads just while sxhead is 0, so it
     * does not replace one loadDoc has already painted. The name is set without the title, and the
     * next loadDoc response overwrites it.
     */
    private  void  bindData(){
        DoctorInfo d = MyApplication.getUser_2();
        if (!Utils.isNull(d.getHeadicon()) && MyApplication.sxhead == 0) {
            Picasso.with(this).load(d.getHeadicon()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    c_head.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Log.e("MainActivity", "-----------onBitmapFailed--------------");
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    Log.e("MainActivity", "-----------onPrepareLoad--------------");
                }
            });
        }

        tx_name.setText(MyApplication.getUser_2().getName());
    }
    /**
     * Fetches fan totals and today's increase for this doctorId, and refreshes the cache and views
     * only when the response differs from what getHistoryFans already showed.
     */
    private void loadFans() {
        {
            String userId = getMyShareperance().getString("userid", "");
            String url = URLS.GET_FANS;
            HashMap<String, String> params = new HashMap<>();
            params.put("doctorId", userId);
            OkUtils.PostOk(url, params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        final String body = response.body().string();
                        hd.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                FansTotalInfo cd = gson.fromJson(body, FansTotalInfo.class);
                                if (cd.getStatus().equals(MyApplication.OKCODE)|| cd.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                    // The parsed response is serialized again and compared with
                                    // the stored string. For example, if the total and dayIncr
                                    // match the cached ones, the JSON is identical and nothing is
                                    // written or redrawn.
                                    String contrll = gson.toJson(cd);
                                    String myconnjson = getMyShareperance().getString("grfans" + getMyShareperance().getString("userid", ""), "");
                                    if (myconnjson.equals(contrll)) {
                                        //相同不作处理
                                    } else {
                                        //不相同则放到本地
                                        SharedPreferences.Editor ed = getMyShareperance().edit();
                                        // On a change, the new JSON replaces the "grfans" cache,
                                        // "fansnum" gets the new total, and both text views are
                                        // updated.
                                        ed.putString("grfans" + getMyShareperance().getString("userid", ""), contrll);
                                        ed.commit();
                                        tx_fanstatol.setText(cd.getData().getTotal());
                                        SharedPreferences.Editor ed2=getMyShareperance().edit();
                                        ed2.putString("fansnum",cd.getData().getTotal());
                                        ed2.commit();
                                        tx_fanstoday.setText(cd.getData().getDayIncr());
                                    }
                                } else {
                                    // A non-success status only shows the server message; the
                                    // cached numbers stay on screen.
                                    Out.Toast(PersonalCenterActivity.this, cd.getMessage());
                                }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }
    //获取最新版本
    private void getNewVersion() {
        // Sends type "0" and the installed version name, then marks the version row as current or
        // updatable from the server's reply.
        String userId = getMyShareperance().getString("userid", "");
        String url = URLS.GET_UPDATENEWINFO;
        PackageManager manager = getPackageManager();
//获取包信息
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            // Uses the real versionName from the package. A NameNotFoundException falls back to
            // the built-in default so the request still carries a version.
            currentbbh = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            currentbbh = "2.6.4";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "0");
        params.put("version", currentbbh);
        Out.out("更新传的参数---" + params);
        OkUtils.PostOk(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    Out.out("更新BODY==" + body);
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                            UpdateNewInfo un = gson.fromJson(body, UpdateNewInfo.class);
                            if (un.getStatus().equals(MyApplication.OKCODE)|| un.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                try {
                                    newbbh = un.getData().getVersion();
                                    newbburl = un.getData().getUrl();
                                    // Only exact string equality counts as up to date. For
                                    // example, installed "2.6.4" against server "2.6.5" sets
                                    // flagdjgx to 1 and shows the new number with "(点击更新)"; a
                                    // lower server version also counts as different.
                                    if (newbbh.equals(currentbbh)) {
                                        //是最新版
                                        tx_isnew.setTextColor(getResources().getColor(R.color.main_color));
                                        tx_isnew.setText("(最新版)");
                                        tx_newbbh.setText(currentbbh);
                                        flagdjgx = 0;
                                    } else {
                                        //需更新
                                        flagdjgx = 1;
                                        tx_isnew.setTextColor(getResources().getColor(R.color.main_color));
                                        tx_isnew.setText("(点击更新)");
                                        tx_newbbh.setText(newbbh);
                                    }
                                } catch (Exception e) {
                                    // If data or its version is null, the row falls back to
                                    // up-to-date with the installed version, and tapping it only
                                    // shows a toast.
                                    flagdjgx = 0;
                                    tx_isnew.setTextColor(getResources().getColor(R.color.main_color));
                                    tx_isnew.setText("(最新版)");
                                    tx_newbbh.setText(currentbbh);
                                }

                            }
                            } catch (Exception e) {
                                // A non-success status never reaches the branches above, so
                                // flagdjgx and the texts keep their values from the previous
                                // check.
                                e.printStackTrace();
                            }

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
