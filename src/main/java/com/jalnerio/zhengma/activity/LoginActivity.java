/*
 * Phone-number login screen: the user picks a country dial code from a list built from a bundled
 * JSON asset, requests an SMS code, then logs in with the phone number and that code. Requesting a
 * code starts a 60-second countdown, and flag78 blocks another request until the countdown ends or
 * the request fails. A successful login stores the returned credentials in SharedPreferences and
 * in static fields of MyApplication, then starts two more requests: a doctor-detail fetch that
 * either opens a follow-up screen or returns result 44 to the caller, and an IM credential fetch
 * that signs the user in to the messaging SDK. Every network callback passes its work back to the
 * main thread through the Handler hd before it touches views or fields. A WebView overlay shows
 * the user agreement until it is dismissed.
 */
package com.jalnerio.zhengma.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.adapter.MyAdapter;
import com.jalnerio.zhengma.adapter.ViewHolder;
import com.jalnerio.zhengma.bean.DocDetailInfo;
import com.jalnerio.zhengma.bean.LoginInfo;
import com.jalnerio.zhengma.bean.TencentInfo;
import com.jalnerio.zhengma.model.Contry;
import com.jalnerio.zhengma.model.ContryList;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.tencent.TIMCallBack;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMUser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginActivity extends BaseActivity {
    private RelativeLayout rl_huoquyzm;
    private Button ib_comit;
    private EditText ed_yzm;
    private TextView tx_yzm;
    /**
     * Seconds left in the resend countdown. onClick resets it to 60 before each code request, and
     * each timer tick in startCount lowers it by one.
     */
    int count = 60;
    private Timer timer;
    private TimerTask timerTask;
    OkHttpClient okHttpClient;
    Handler hd;
    private EditText ed_phonenum;
    /**
     * Holds 1 while a code request or its countdown is in progress and 0 when a new request is
     * allowed. onClick sets it; a failed request, an error status or the end of the countdown
     * clears it.
     */
    int flag78 = 0;
    /**
     * Set by doLogin from the login reply and read by doGetDocInfo, which forwards it to the
     * follow-up screen.
     */
    String invietecode2 = "";  //保存用户的邀请码
    private RelativeLayout rl_gj;  //国家放大的父布局
    private RelativeLayout rl_gjlb; //国家list布局
    ImageView im_gq;//国旗
    ListView lst_gj;//国家列表
    /**
     * Rows behind the country list. Each row is a map holding one Contry under the key "data", and
     * the rows are rebuilt each time the picker opens.
     */
    private List<Map<String, Object>> its = new ArrayList();
    MyAdapter ma;
    private TextView tx_bh;
    //用户协议
    private RelativeLayout rl_yonghuxieyi;
    private WebView wbb;
    private Button btn_agree;
    /**
     * The country last picked in the list. Until a pick is made, nationCode keeps its default and
     * mContry stays null.
     */
    Contry mContry;
    /**
     * Sent as the nationCode form field with both the SMS request and the login request.
     */
    String nationCode = "86";//国家码

    // 腾讯通讯
    String uuuuid = "";
    private TextView txxx;
    @Override
    protected void initView() {
        // hd is created on the main thread, so runnables posted to it run there. The OkHttp
        // callbacks below run on background threads and must not touch views directly.
        hd = new Handler();
        ed_phonenum = (EditText) findViewById(R.id.ed_phonenum);
        // Keeps the controls in step with the input: the get-code label uses the enabled colour
        // only while the trimmed phone is non-empty, and the login button is highlighted only
        // while both trimmed fields are non-empty. For example, a phone of "  " trims to "" and
        // shows the disabled colour.
        ed_phonenum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ed_phonenum.getText().toString().trim().length() > 0) {
                    // tx_yzm is assigned further down in initView; this watcher only runs on later
                    // edits, by which time the field is set.
                    tx_yzm.setTextColor(getResources().getColor(R.color.txkdj));
                } else {
                    tx_yzm.setTextColor(getResources().getColor(R.color.txbkdj));
                }

                if (ed_phonenum.getText().toString().trim().length() > 0 && ed_yzm.getText().toString().trim().length() > 0) {
                    ib_comit.setBackgroundResource(R.drawable.qqlogohigh);
                } else {
                    ib_comit.setBackgroundResource(R.drawable.qqlogo);
                }
            }
        });

        ed_yzm = (EditText) findViewById(R.id.ed_yzm);

        // Repeats the both-fields check from the phone watcher, so the login button reflects
        // whichever field changed last.
        ed_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ed_phonenum.getText().toString().trim().length() > 0 && ed_yzm.getText().toString().trim().length() > 0) {
                    ib_comit.setBackgroundResource(R.drawable.qqlogohigh);
                } else {
                    ib_comit.setBackgroundResource(R.drawable.qqlogo);
                }
            }
        });
        tx_yzm = (TextView) findViewById(R.id.tx_getyzm);
        rl_huoquyzm = (RelativeLayout) findViewById(R.id.rl_1);
        rl_huoquyzm.setOnClickListener(this);
        ib_comit = (Button) findViewById(R.id.im_login);
        ib_comit.setOnClickListener(this);

        // The views fetched here are the ones onClick compares by identity to choose its action.
        rl_gj = (RelativeLayout) getViewWithClick(R.id.rl_gj);
        rl_gjlb = (RelativeLayout) getViewWithClick(R.id.rl_gjlb);
        im_gq = (ImageView) getViewWithClick(R.id.im_gq);
        lst_gj = (ListView) getView(R.id.lst_gj);
        tx_bh = (TextView) getViewWithClick(R.id.tx_bh);
        // 引导 协议部分
        rl_yonghuxieyi = (RelativeLayout) getViewWithClick(R.id.rl_yonghuxieyi);
        wbb = (WebView) getView(R.id.wbb);
        btn_agree = (Button) getViewWithClick(R.id.btn_agree);
        // JavaScript is enabled before the agreement page loads so its scripts run. The page loads
        // at start-up and is already there when the overlay is shown; btn_agree or txxx hides the
        // overlay in onClick.
        wbb.getSettings().setJavaScriptEnabled(true);
        txxx = (TextView) getViewWithClick(R.id.txxx);
        wbb.loadUrl("https://app.example/static/html/user/protocol.html");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
        // This one client serves dosendMsg, doLogin and doGetDocInfo; doLoginTencent sends its
        // request through OkUtils instead.
        okHttpClient = new OkHttpClient();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // The tests below are separate ifs rather than else-ifs. Each one compares the clicked
        // view against a single field, so a click runs at most the branches whose view matches.
        if (view == txxx) {
            rl_yonghuxieyi.setVisibility(View.GONE);
        }
        // Tapping the picker backdrop while it is open hides it with the exit animation.
        if (view == rl_gj && rl_gj.getVisibility() == View.VISIBLE) {
            rl_gj.setVisibility(View.GONE);
            Animation ain = AnimationUtils.loadAnimation(this, R.anim.out);
            rl_gj.setAnimation(ain);
        }
        if (view == tx_bh || view == im_gq) {
            // The list is rebuilt each time the picker opens. The visibility check means a second
            // tap on the code or the flag while the picker is open does nothing.
            if (rl_gj.getVisibility() != View.VISIBLE) {
                rl_gj.setVisibility(View.VISIBLE);
                Animation ain = AnimationUtils.loadAnimation(this, R.anim.in);
                rl_gj.setAnimation(ain);
                // On the first open ma is still null, so ma.CleanList() throws. The empty catch
                // absorbs that, and its.clear() has already emptied the rows by then.
                try {
                    its.clear();
                    ma.CleanList();
                } catch (Exception e) {

                }
                String js = getJson("allCountry.json", this);
                Out.out("js==" + js);
                ContryList list = new Gson().fromJson(js, ContryList.class);
                // The "often" countries come first and the rest follow, so a country present in
                // both lists appears twice.
                for (int i = 0; i < list.getOften().size(); i++) {
                    Map<String, Object> mapas = new HashMap<>();
                    mapas.put("data", list.getOften().get(i));
                    its.add(mapas);
                }
                for (int i = 0; i < list.getOther().size(); i++) {
                    Map<String, Object> mapas = new HashMap<>();
                    mapas.put("data", list.getOther().get(i));
                    its.add(mapas);
                }

                // A new adapter is built on each open and replaces the previous one on lst_gj.
                ma = new MyAdapter<String>(context, its, R.layout.list_gj) {
                    @Override
                    public void convert(ViewHolder helper, Map<String, Object> item) {
                        ImageView im_gjqz = (ImageView) helper.getView(R.id.im_gjqz);
                        TextView tx_gjname = (TextView) helper.getView(R.id.tx_gjname);
                        RelativeLayout rl_lstzx = (RelativeLayout) helper.getView(R.id.rl_lstzx);
                        Contry cy = (Contry) item.get("data");//要拿图片 拿名字 拿标示

                        // A row reads as the country name, two spaces, then "+" and the code; a
                        // country with code 44 ends in "  +44".
                        tx_gjname.setText(cy.getCountryName() + "  +" + cy.getCountryCode());
                        // The flag drawable is looked up by the lower-cased name code, so "US"
                        // looks for a drawable named "us". When none exists, getResource returns
                        // 0.
                        String name = cy.getNameCode().toLowerCase();
                        int xx = getResource(name);

                        im_gjqz.setBackgroundResource(xx);

                        // The click is handled on each row's own layout, not through the ListView.
                        // It copies the row's code into nationCode, updates the code label and the
                        // flag, remembers the country and closes the picker.
                        rl_lstzx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nationCode = cy.getCountryCode();
                                tx_bh.setText("  +" + cy.getCountryCode());//设置区号
                                im_gq.setBackgroundResource(xx);//  国旗的id
                                mContry = cy;
                                rl_gj.setVisibility(View.GONE);
                                Animation ain = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.out);
                                rl_gj.setAnimation(ain);
                            }
                        });

                    }
                };
                lst_gj.setAdapter(ma);
            }
        }
        if (view == btn_agree) {
            rl_yonghuxieyi.setVisibility(View.GONE);
        }


        // Login needs both trimmed fields to be non-empty; otherwise the click returns with no
        // message.
        if (view == ib_comit) {
            if (ed_phonenum.getText().toString().trim().equals("")) {
                return;
            }
            if (ed_yzm.getText().toString().trim().equals("")) {
                return;
            }
            doLogin();
        }
        // An empty phone is ignored. flag78 becomes 1 before the request goes out, so further taps
        // while the request or countdown is running are dropped.
        if (view == rl_huoquyzm) {
            Out.out("flagxx==" + flag78);
            if (ed_phonenum.getText().toString().trim().equals("")) {
                return;
            }
            if (flag78 == 0) {
                flag78 = 1;//倒计时结束前不能重复获取验证码
                count = 60;
                dosendMsg();
            }
        }
    }


    /**
     * 发送短信验证码
     */
    private void dosendMsg() {
        // Posts the trimmed phone and nationCode as form fields, with the client version and
        // app-type headers. The countdown starts only when the reply's status is a success code.
        String url = URLS.GET_YZM;
        FormBody formBody = new FormBody.Builder()
                .add("phone", ed_phonenum.getText().toString().trim())
                .add("nationCode", nationCode)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .build();
        // A network failure or a non-200 reply clears flag78 so the get-code button can be tapped
        // again.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hd.post(new Runnable() {
                    @Override
                    public void run() {
                        flag78 = 0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read on the OkHttp thread, and the JSON is parsed inside the
                    // posted runnable on the main thread.
                    final String body = response.body().string();
                    Out.out("body2==" + body);
                    Out.out("code2==" + response.code());
                    if (response.code() == 200) {
                        hd.post(new Runnable() {
                            @Override
                            public void run() {
                                LoginInfo info = new Gson().fromJson(body, LoginInfo.class);
                                // OKCODE and UPDATE_NOMUST both count as success here and in the
                                // other reply handlers.
                                if (info.getStatus().equals(MyApplication.OKCODE) || info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                    startCount();
                                    Out.Toast(LoginActivity.this, "短信发送成功，请耐心等待!");

                                } else {
                                    flag78 = 0;
                                    Out.Toast(LoginActivity.this, info.getMessage());
                                }
                            }
                        });
                    } else {
                        hd.post(new Runnable() {
                            @Override
                            public void run() {
                                flag78 = 0;
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 验证码登录
     */
    private void doLogin() {
        // Posts the phone, the country code and the SMS code (as dynamicpwd). On success it saves
        // the session, then starts the doctor-detail request and the IM sign-in.
        String url = URLS.DO_LOGIN;
        FormBody formBody = new FormBody.Builder()
                .add("phone", ed_phonenum.getText().toString().trim())
                .add("nationCode", nationCode)
                .add("dynamicpwd", ed_yzm.getText().toString().trim())
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    com.jalnerio.zhengma.util.Out.out("body2==" + body);
                    com.jalnerio.zhengma.util.Out.out("code2==" + response.code());
                    if (response.code() == 200) {
                        hd.post(new Runnable() {
                            @Override
                            public void run() {
                                LoginInfo info = new Gson().fromJson(body, LoginInfo.class);
                                if (info.getStatus().equals(MyApplication.OKCODE) || info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                    invietecode2 = info.getData().getInviteCode();//邀请码
                                    // commit writes synchronously, so when doGetDocInfo next reads
                                    // userid from these same LOGIN_INFO preferences, the new value
                                    // is already there. The request id is stored twice, under
                                    // "requestid" and under "rqd".
                                    SharedPreferences sp = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
                                    SharedPreferences.Editor ed = sp.edit();
                                    ed.putString("invitecode", invietecode2);
                                    ed.putString("requestid", info.getData().getReqId());
                                    ed.putString("psw", info.getData().getPassword());
                                    // The phone is stored as typed, without trimming, unlike the
                                    // value sent in the request.
                                    ed.putString("phonenum", ed_phonenum.getText().toString());
                                    ed.putString("access", info.getData().getAccess());
                                    ed.putString("rqd", info.getData().getReqId());
                                    ed.putString("userid", info.getData().getId());
                                    ed.putString("isauth", info.getData().getAuth());
                                    ed.putString("isfirstslogin", info.getData().getIsFirst());
                                    ed.commit();
                                    // The static token and request id give doGetDocInfo a fallback
                                    // when MyApplication.sp holds no access value yet.
                                    MyApplication.token = info.getData().getAccess();
                                    MyApplication.rid = info.getData().getReqId();
                                    Out.out("access----");

                                    // Both follow-up requests start at once and finish in any
                                    // order; neither waits for the other's result.
                                    doGetDocInfo(info.getData().getId(), info.getData().getAuth());
                                    uuuuid = info.getData().getId();
                                    doLoginTencent(info.getData().getId());//登录腾讯云
                                } else {
                                    Out.Toast(LoginActivity.this, info.getMessage());
                                }
                            }
                        });

                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Posts the doctor id with userId, Request-ID and accessToken headers. On success it stores
     * the profile and decides, from the city code, whether to open the follow-up screen or close
     * this one with result 44.
     */
    private void doGetDocInfo(String id, String auth) {
        String url = URLS.GET_DOCDETAIL;
        SharedPreferences sp1 = context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String userid = sp1.getString("userid", "");
        SharedPreferences sp = MyApplication.sp;
        String rid = sp.getString("rqd", "");
        String access = sp.getString("access", "");
        // When Utils.isNull reports the stored access as empty, both rid and access come from the
        // static values doLogin just set, so the two headers stay a matching pair.
        if (Utils.isNull(access)) {
            rid = MyApplication.rid;
            access = MyApplication.token;
        }
        FormBody.Builder builermain = new FormBody.Builder();
        builermain.add("doctorId", id);


        FormBody body = builermain.build();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .addHeader("userId", userid)
                .addHeader("Request-ID", rid)
                .addHeader("accessToken", access)
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String html = response.body().string();
                    Out.out("body3==" + html);
                    Out.out("code3==" + response.code());
                    if (response.code() == 200) {
                        hd.post(new Runnable() {
                            @Override
                            public void run() {
                                DocDetailInfo info = new Gson().fromJson(html, DocDetailInfo.class);
                                if (info.getStatus().equals(MyApplication.OKCODE) || info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                    // The profile is stored application-wide before the branch, so
                                    // both outcomes leave it available.
                                    MyApplication.setUser(info.getData());
                                    String citycode = info.getData().getCityCode();
                                    String name = info.getData().getName();
                                    // A missing city code or "0" counts as an incomplete profile:
                                    // the flag wrzloginuser is saved as "0" and the follow-up
                                    // screen opens. Any other value returns result 44 and closes
                                    // this screen.
                                    if (Utils.isNull(citycode) || citycode.equals("0")) {
                                        SharedPreferences.Editor ed = getMyShareperance().edit();
                                        ed.putString("wrzloginuser", "0");
                                        ed.commit();
                                        Intent in = new Intent();
                                        in.setClass(LoginActivity.this, LoginSucessActivity.class);
                                        // The invite code is passed on only when the login reply
                                        // held one.
                                        if (!Utils.isNull(invietecode2)) { //如果有邀请码的要传到激活界面
                                            in.putExtra("invitecode", invietecode2);
                                            Out.out("invitecode==" + invietecode2);
                                        }
                                        // Request code 44 is used here; onActivityResult passes a
                                        // result of 44 from that screen on to this screen's own
                                        // caller.
                                        startActivityForResult(in, 44);
                                    } else {
                                        setResult(44);
                                        finish();
                                    }


                                } else {
                                    Out.Toast(LoginActivity.this, info.getMessage());
                                }
                            }
                        });

                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * The Timer runs on its own thread and ticks every 1000 ms, starting at once; each tick posts
     * its view changes to hd. Starting from 60, the label counts down one step per second; the
     * first tick to find count at 0 restores the resend label, clears flag78 and cancels the
     * timer.
     */
    @SuppressLint("ResourceAsColor")
    public void startCount() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void run() {
                if (count > 0) {
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            tx_yzm.setTextColor(getResources().getColor(R.color.txbkdj));
                            tx_yzm.setText("    " + count + "s ");
                        }
                    });
                } else {// 结束了就重新获取
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            tx_yzm.setText("重新获取");
                            tx_yzm.setTextColor(getResources().getColor(R.color.txkdj));
                            flag78 = 0;
                            // Cancelling stops further ticks. count is left at -1 after the final
                            // decrement, which does no harm because the next request resets it to
                            // 60.
                            timer.cancel();
                        }
                    });
                }
                count--;
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 读取本地json，返回json
     */
    public String readLocalJson(Context context, String jsonString) {
        String json = "";
        try {
            InputStream inputStream = context.getResources().getAssets().open(jsonString);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            json = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Used by the country picker to load allCountry.json. On an IOException it prints the trace
     * and returns whatever was read so far.
     */
    public static String getJson(String fileName, Context context) {
        //将json數據變成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            // readLine drops line endings, so lines are joined without separators. JSON still
            // parses this way as long as no string value spans two lines.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Looks up a drawable by name in this app's package; the flag rows in the country list use it.
     */
    public int getResource(String imageName) {
        Context ctx = getBaseContext();
        int resId = getResources().getIdentifier(imageName, "drawable", ctx.getPackageName());
        //如果没有在"drawable"下找到imageName,将会返回0
        return resId;
    }

    /**
     * Posts the user id through OkUtils to get IM credentials. On success it builds a TIMUser from
     * the returned identifier and signs in with the app id and userSig; the sign-in result is only
     * logged.
     */
    private void doLoginTencent(final String uuuuid) {
        String url = URLS.GET_TENCENINFO;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", uuuuid);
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
                            TencentInfo info = new Gson().fromJson(body, TencentInfo.class);
                            if (info.getStatus().equals(MyApplication.OKCODE) || info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                String accountType = info.getData().getAccountType();
                                String appIdAt3rd = info.getData().getAppIdAt3rd();
                                String identifier = info.getData().getIdentifier();
                                String sdkAppId = info.getData().getSdkAppId();
                                String userSig = info.getData().getUserSig();
                                TIMUser tiu = new TIMUser();
                                tiu.setIdentifier(identifier);
                                Out.out("AAAA" + "sdkAppId=" + sdkAppId + "   identifier==" + identifier);
                                // sdkAppId arrives as a string and is parsed into the int the
                                // login call takes.
                                MyApplication.tm.login(Integer.parseInt(sdkAppId), tiu, userSig, new TIMCallBack() {
                                    @Override
                                    public void onError(int i, String s) {
                                        Out.out("登录失败BBBIM");
                                    }

                                    @Override
                                    public void onSuccess() {
                                        Out.out("登录成功BBBIM");
                                    }
                                });
                                // A new listener is added on every successful credential fetch, so
                                // each repeated login adds one more.
                                MyApplication.tm.addMessageListener(new TIMMessageListener() {
                                    @Override
                                    public boolean onNewMessages(List<TIMMessage> list) {

                                        TIMMessage msg = list.get(0);

                                        return false;
                                    }
                                });

                            }
                            // A non-success status is not retried here; MainActivity logs in to
                            // IM again when it is next created.
                        }
                    });
                } catch (Exception e) {
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 44 is passed on, and then this screen closes; any other result leaves the
        // login screen open.
        if (resultCode == 44) {
            setResult(44);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
