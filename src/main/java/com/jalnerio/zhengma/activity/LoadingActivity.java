/*
 * Runs the launch screen, where each resume starts a chain of network calls that decides which
 * screen opens next. onResume records the app version and the screen height, then getInforType
 * fetches the information categories. When they arrive and MyApplication.isShowgx is "2" or "3",
 * getHomeAvg fetches the home ad, which may be shown with a two-second countdown, a skip label and
 * a clickable image. The ad step ends in doGoOn whether the ad fails, is hidden, is skipped, is
 * tapped or times out; doGoOn then fetches the stored user's profile through doGetDocInfo, or
 * opens FlashActivity or MainActivity. OkHttp callbacks run off the main thread, so each reads its
 * body there and posts parsing and view work to the Handler hd, while the int flags
 * countdownFinished, adClicked and adClickHandled carry the ad state between the posted steps.
 */
package com.jalnerio.zhengma.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.DocDetailInfo;
import com.jalnerio.zhengma.bean.HomeAdvInfo;
import com.jalnerio.zhengma.bean.InformationTypesInfo;
import com.jalnerio.zhengma.database.DBMananger;
import com.jalnerio.zhengma.dialog.MyDialogUpDateNew;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoadingActivity extends BaseActivity {

    /**
     * Points at the most recently created instance; assigned in onCreate.
     */
    public static LoadingActivity instance = null;

    private static final int sleepTime = 2000;

    MyDialogUpDateNew dialog;

    TextView tx_time;

    ImageView im_gg;

    TextView tx_time2;

    /**
     * Link taken from the last ad reply in getHomeAvg; the image's click listener reads it later,
     * so it must outlive that reply's Runnable.
     */
    String h5url;
    /**
     * Becomes 1 on the first tap of the ad image, so later taps do nothing.
     */
    private int adClickHandled = 0;

    /**
     * Created in onCreate, so it posts to the main thread; OkHttp callbacks and the countdown
     * thread hand their view and navigation work to it.
     */
    Handler hd;

    /**
     * 0 while the countdown may still move on by itself; set to 1 by the skip label, the ad tap or
     * the countdown's end, so the countdown calls doGoOn only if neither tap came first.
     */
    int countdownFinished = 0;

    /**
     * One client per screen, shared by all three requests.
     */
    OkHttpClient okHttpClient;

    /**
     * 1 after the ad was tapped; doGoOn and doGetDocInfo then pass ggh5url on to MainActivity.
     */
    int adClicked=0;
    /**
     * Copy of h5url taken at the moment of the tap.
     */
    String ggh5url;



    @Override
    protected void onDestroy() {
        Out.out("onDestroy() ==");
        // Puts sfdec back to "0", so the next onCreate resets ishl2 again.
        SharedPreferences.Editor mEditor = context.getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE).edit();
        mEditor.putString("sfdec", "0");
        mEditor.commit();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is set, hence this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.activity_loading);
        super.onCreate(savedInstanceState);
        instance = this;
        okHttpClient = new OkHttpClient();
        SharedPreferences sp = context.getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE);
        String sfdec = sp.getString("sfdec", "0");
        // sfdec acts as a gate: ishl2 is reset to "0" only when sfdec is "0", which holds on first
        // use and after each onDestroy; while it stays "1", ishl2 keeps its value.
        if(sfdec.equals("0")){
            SharedPreferences.Editor mEditor = sp.edit();
            mEditor.putString("ishl2", "0");
            mEditor.putString("sfdec", "1");
            mEditor.commit();
        }
        hd =new Handler();
        // Unlike ishl2, gbggflag is reset to "0" on every creation.
        SharedPreferences.Editor mEditor =getSharedPreferences(MyApplication.LOGIN_INFO, Activity.MODE_PRIVATE).edit();
        mEditor.putString("gbggflag", "0");
        mEditor.commit();
    }

    /**
     * 获得咨询分类
     */
    private void getInforType() {

        // Opens and closes the local database once; any failure is printed and the category
        // request still goes out.
        try{
            DBMananger mgr = new DBMananger(LoadingActivity.this);
            mgr.openDatabase();
            mgr.closeDatabase();
        }catch(Exception e){
            e.printStackTrace();
        }

     final String url = URLS.GET_INFORMATIONTYPE;
        SharedPreferences sp = MyApplication.sp;
        String rqd  = sp.getString("rqd", "");
        String acces = sp.getString("access", "");
        if(Utils.isNull(acces)){
            rqd = MyApplication.rid;
            acces = MyApplication.token;
        }
        // A plain GET carrying only the app version and app type; onResume sets
        // MyApplication.verison before this runs.
        Request request = new Request.Builder().url(url)
                .addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0").build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows a message and ends the chain here; no screen is opened.
                Toast("您的网络可能有点问题，请稍后再试~");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads from the network and can be read only once, so it is read on
                    // the callback thread and kept in a final local for the posted Runnable.
                    final String body = response.body().string();
                    Out.out("body==" + body);
                    Out.out("code==" + response.code());
                    if (response.code() == 200) {
                        // Parsing and every toast or view change after this run on the main
                        // thread.
                        hd.post(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new Gson();
                                try {
                                    InformationTypesInfo entity2 = gson.fromJson(body, InformationTypesInfo.class);
                                    String status = entity2.getStatus();

                                    // Both the OK code and the optional-update code count as
                                    // success.
                                    if (status.equals(MyApplication.OKCODE) || status.equals(MyApplication.UPDATE_NOMUST)) {

                                        int size = entity2.getData().size();

                                        // An empty category list is treated as a network problem
                                        // and the chain stops.
                                        if (size > 0) {

                                            MyApplication.mInformationTypesInfo = entity2;

                                            // Only these two values move on to the ad request; for
                                            // any other value this method starts no further step.
                                            if(MyApplication.isShowgx.equals("3")||MyApplication.isShowgx.equals("2")){
                                                getHomeAvg();
                                            }

                                        } else {
                                            Out.Toast(LoadingActivity.this, "您的网络可能有点问题，请稍后再试~");
                                        }
                                    } else {
                                        Out.Toast(LoadingActivity.this, entity2.getMessage());
                                    }

                                } catch (Exception e) {
                                    // Catches replies that do not fit, e.g. a reply with no status
                                    // field leaves status null, so status.equals throws and lands
                                    // here.
                                    Out.Toast(LoadingActivity.this, "服务器维护中，请稍后再试~");
                                }
                            }
                        });
                    } else {
                        // Any code other than 200 stops the chain with a maintenance message.
                        Toast("服务器维护中，请稍后再试~");
                    }
                } catch (Exception e) {
                    Toast("您的网络可能有点问题，请稍后再试~");
                }
            }
        });


    }

    /**
     * Picks the next screen. A stored userid goes to doGetDocInfo, which navigates once the
     * profile arrives; without one, an empty isfirststart marks the first launch and leads to
     * FlashActivity, and any other value leads straight to MainActivity.
     */
    private void doGoOn() {
        String userid = getMyShareperance().getString("userid", "");
        if(!Utils.isNull(userid)){
            doGetDocInfo(userid);
        } else {
            String isfirststart = getMyShareperance().getString("isfirststart", "");

            if (isfirststart.equals("")) {
                // finish() only marks the screen to close and returns, so the flag below is still
                // saved and FlashActivity still starts.
                finish();

            SharedPreferences.Editor mEditor = getMyShareperance().edit();
            // With "1" stored, the next launch without a user takes the MainActivity branch.
            mEditor.putString("isfirststart", "1");
            mEditor.commit();
                JumpActWithNoData(FlashActivity.class);
            }
            else{

                Intent intent = new Intent();

                // The tapped ad link reaches MainActivity as jtype "1" plus jurl, and only after a
                // tap.
                if(adClicked == 1) {
                    intent.putExtra("jtype","1");
                    intent.putExtra("jurl",ggh5url);
                }

                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Posts the uid as doctorId, stores the returned profile with MyApplication.setUser, then
     * opens either the profile form or MainActivity.
     */
    private void doGetDocInfo(String uid){
        Out.out("uid===aaaaa-");
        String url = URLS.GET_DOCDETAIL;

        SharedPreferences sp = LoadingActivity.context.getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE);

        // Read from LOGIN_INFO for the userId header, separately from the uid passed in.
        String mid = sp.getString("userid", "");
        SharedPreferences sp2 = MyApplication.sp;
        String rqd  = sp2.getString("rqd", "");
        String acces = sp2.getString("access", "");
        // With no stored access value, both the request id and the token come from MyApplication,
        // so the two headers are taken from one source.
        if(Utils.isNull(acces)){
            rqd = MyApplication.rid;
            acces = MyApplication.token;
        }

        // A form-encoded POST body with the single field doctorId.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("doctorId", uid);

        FormBody body = builder.build();

        Request request = new Request.Builder().url(url)
                .addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .addHeader("userId", mid)
                .addHeader("Request-ID", rqd)
                .addHeader("accessToken", acces)
                .post(body).build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Toast("您的网络可能有点问题，请稍后再试~");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    Out.out("body3==" + body);
                    Out.out("code3==" + response.code());

                    if (response.code() == 200) {

                        hd.post(new Runnable() {
                            @Override
                            public void run() {

                                Gson gson = new Gson();

                                try {
                                    DocDetailInfo entity2 = gson.fromJson(body, DocDetailInfo.class);
                                    String status = entity2.getStatus();
                                    //返回正确
                                    if (status.equals(MyApplication.OKCODE) || status.equals(MyApplication.UPDATE_NOMUST)) {

                                        MyApplication.setUser(entity2.getData());

                                        String wrzloginuser = getMyShareperance().getString("wrzloginuser","0");

                                        String uname = entity2.getData().getName();

                                        String uheadicon = entity2.getData().getHeadicon();

                                        // Concatenation turns the gender into text; when
                                        // Utils.isNull reports it empty it becomes "0", which the
                                        // form branch below treats as no gender.
                                        String usex = entity2.getData().getGender()+"";
                                        if(Utils.isNull(usex)){
                                            usex = "0";
                                        }

                                        String ucity = entity2.getData().getCityCode();

                                        Out.out("xxxxxxxxxcity=="+ucity);

                                        Out.out("xxxxxxxxxname="+uname);

                                        // A missing name or a missing city sends the user to
                                        // LoginSucessActivity, and each value already known is
                                        // passed along as an extra.
                                        if(Utils.isNull(uname) || Utils.isNull(ucity)){

                                            String invitecode = getMyShareperance().getString("invitecode","");

                                            Intent getup_intent = new Intent();
                                            getup_intent.setClass(LoadingActivity.this, LoginSucessActivity.class);

                                            /*跳到登录成功后要填写用户狗资料页面*/
                                            if(!Utils.isNull(invitecode)){
                                                getup_intent.putExtra("invitecode",invitecode);
                                            }
                                            if(!Utils.isNull(uname)){
                                                getup_intent.putExtra("uname",uname);
                                            }
                                            // usex "0" is left out, matching the default set
                                            // above.
                                            if(!"0".equals(usex)){
                                                getup_intent.putExtra("usex",usex);
                                            }
                                            if(!Utils.isNull(ucity)){
                                                getup_intent.putExtra("ucity",ucity);
                                            }
                                            if(!Utils.isNull(uheadicon)){
                                                getup_intent.putExtra("uheadicon",uheadicon);
                                            }

                                            startActivity(getup_intent);
                                            /*---------跳到登录成功后要填写用户狗资料页面结束----------*/

                                        }else{

                                            // After an ad tap, MainActivity opens in a new task
                                            // with the top cleared and gets type 5 plus hvID
                                            // holding the link, a different extra set from
                                            // doGoOn's jtype and jurl.
                                            if(adClicked == 1) {
                                                Intent intent = new Intent(context, MainActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.putExtra("type",5);
                                                intent.putExtra("hvID",ggh5url);
                                                context.startActivity(intent);
                                            } else {

                                                JumpAct(LoadingActivity.this, MainActivity.class);

                                            }

                                            // Only this branch closes the loading screen.
                                            finish();

                                        }

                                    }else{
                                        // A non-success status shows the server's message and
                                        // opens no screen.
                                        Out.Toast(LoadingActivity.this, entity2.getMessage());
                                    }
                                } catch (Exception e) {
                                    Out.Toast(LoadingActivity.this, "服务器维护中，请稍后再试~");
                                }

                            }
                        });
                    } else {
                        Toast("服务器维护中，请稍后再试~");
                    }
                } catch (Exception e) {
                    Toast("您的网络可能有点问题，请稍后再试~");
                }
            }
        });



    }
    /**
     * Fetches the home ad and, when it is to be shown, runs the skip label, the tap handler and
     * the two-second countdown; every failure or hidden-ad path falls through to doGoOn.
     */
    private void getHomeAvg(){

        final String url = URLS.GET_HOMEADVICE;

        Request request = new Request.Builder().url(url)
                .addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0").build();
        // The ad is not needed to go on: a request or reply that fails goes on without it.
        final Runnable goOn = new Runnable() {
            @Override
            public void run() {
                doGoOn();
            }
        };
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Posted so doGoOn runs on the main thread, as on the other paths.
                hd.post(goOn);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    Out.out("body2==" + body);
                    Out.out("code2==" + response.code());
                    if (response.code() == 200) {
                        hd.post(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new Gson();
                                try {
                                    HomeAdvInfo entity2 = gson.fromJson(body, HomeAdvInfo.class);
                                    String status = entity2.getStatus();
                                    if (status.equals(MyApplication.OKCODE) || status.equals(MyApplication.UPDATE_NOMUST)) {

                                        Gson gson2 = new Gson();

                                        try{

                                            // Stored in the field because the click listener below
                                            // reads it after this Runnable has ended.
                                            h5url = entity2.getData().getH5Url();


                                        final String tpurl = entity2.getData().getUrl();
                                        String isShow = entity2.getData().getIsShow();
                                            // isShow is compared as text; any value other than
                                            // "true", including a different case, skips the ad.
                                            if (isShow.equals("true")) {

                                                String isfirststart = getMyShareperance().getString("isfirststart", "");

                                                // On the first launch the ad is skipped and doGoOn
                                                // runs at once.
                                                if(Utils.isNull(isfirststart)){
                                                    doGoOn();
                                                }
                                                else{
                                                    // setOnClickListener replaces any listener attached
                                                    // earlier, so this one handles the skip label from
                                                    // now on.
                                                    tx_time2.setVisibility(View.VISIBLE);
                                                    tx_time2.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            countdownFinished = 1;
                                                            doGoOn();
                                                        }
                                                    });
                                                    // The image only reacts to taps when the reply gives
                                                    // a link.
                                                    if (!Utils.isNull(h5url)) {

                                                        im_gg.setOnClickListener(new View.OnClickListener() {

                                                            @Override
                                                            public void onClick(View v) {
                                                                if (adClickHandled == 0) {
                                                                    adClickHandled = 1;
                                                                    ggh5url = h5url;
                                                                    adClicked = 1;
                                                                    // The link also goes into MyApplication.flagtzxh5
                                                                    // and tzxh5, alongside the local copy used by doGoOn
                                                                    // and doGetDocInfo.
                                                                    MyApplication.flagtzxh5 = 1;
                                                                    MyApplication.tzxh5 = h5url;

                                                                    // Set before doGoOn, so the countdown's final step
                                                                    // sees 1 and does not call doGoOn a second time.
                                                                    countdownFinished = 1;
                                                                    doGoOn();

                                                                    Out.out("点击了广告哒！");
                                                                }
                                                            }
                                                        });
                                                    }
                                                    // Picasso loads the image asynchronously, so the
                                                    // countdown is not tied to when the picture appears.
                                                    Picasso.with(LoadingActivity.this).load(tpurl).into(im_gg);

                                                    // Two one-second sleeps: tx_time shows "1" after one
                                                    // second and "0" after two, when doGoOn runs unless
                                                    // a tap came first. E.g. a skip tap at 1.5 s sets
                                                    // countdownFinished to 1 and calls doGoOn; at 2 s
                                                    // the label shows "0" and nothing more happens.
                                                    final Thread mWorkerThread = new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                Thread.sleep(1000);
                                                                hd.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        tx_time.setText("1");
                                                                    }
                                                                });
                                                            } catch (InterruptedException e) {
                                                                // An interrupt only skips the "1" update; the thread
                                                                // goes on to the second sleep.
                                                                e.printStackTrace();
                                                            }

                                                            try {
                                                                Thread.sleep(1000);
                                                                hd.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        tx_time.setText("0");

                                                                        if (countdownFinished == 0) {
                                                                            doGoOn();
                                                                        }
                                                                        // Set after the check so the countdown itself also
                                                                        // blocks any later automatic call.
                                                                        countdownFinished = 1;

                                                                    }
                                                                });
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();

                                                            }
                                                        }
                                                    });


                                                    // countdownFinished is never reset in this class, so
                                                    // when onResume runs the chain again after a tap or
                                                    // a finished countdown, no new countdown starts.
                                                    if (countdownFinished == 0) {
                                                        mWorkerThread.start();
                                                    }

                                                    Out.out("tpurl==" + tpurl);


                                                }
                                            } else {

                                                // A hidden ad goes straight on.
                                                doGoOn();

                                            }
                                        }catch (Exception e){
                                            // Any failure reading the ad data, e.g. a reply
                                            // without data, still goes on to doGoOn.
                                            Out.out("dddddddd");
                                            doGoOn();
                                        }
                                    } else {

                                        // A non-success status shows the message and still goes
                                        // on, since the ad is optional.
                                        Out.Toast(LoadingActivity.this, entity2.getMessage());
                                        doGoOn();
                                    }
                                } catch (Exception e) {

                                    doGoOn();

                                }
                            }
                        });
                    } else {
                        // Non-200 replies and unreadable bodies take the same path as a network
                        // failure.
                        hd.post(goOn);
                    }
                } catch (Exception e) {
                    hd.post(goOn);
                }
            }
        });

    }
    /**
     * Runs on every resume, so the whole request chain starts again each time this screen returns
     * to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 01. 获取包管理器
        PackageManager pm = getPackageManager();
        // 02. 获取包的信息（清单文件对应信息）
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks for the basic package info only.
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 版本号赋值
        MyApplication.verison = packageInfo.versionName;
        // Comes after the version is set, because every request sends it in the UserClient-Version
        // header.
        getConfig();

        Display display = getWindowManager().getDefaultDisplay();

        // Height is saved as text under gdfbl in the "ttt" preferences; width is only logged.
        int w = display.getWidth();
        int h = display.getHeight();

        Out.out("第一种：w==" + w + "      h==" + h);
        SharedPreferences mShare =getSharedPreferences("ttt", Activity.MODE_PRIVATE);
        SharedPreferences.Editor mEditor =mShare.edit();
        mEditor.putString("gdfbl", "" + h);
        mEditor.commit();
    }

    private void getConfig() {


        getInforType();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initView() {

        tx_time = (TextView) getView(R.id.tx_time);


        im_gg = (ImageView) getView(R.id.im_gg);

        // tx_time2 stays hidden until getHomeAvg shows it and gives it its own listener.
        tx_time2 = (TextView) getViewWithClick(R.id.tx_time2);

    }


    /**
     * Empty: the requests start from onResume instead.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Empty: the skip label and the ad image get their own listeners in getHomeAvg.
     */
    @Override
    public void onClick(View v) {

    }
}
