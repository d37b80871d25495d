/*
 * Lets the logged-in user bind a new phone number through an SMS code. The code request (rl_yz)
 * posts the number to URLS.GET_CYZM and starts a 60-second countdown on tx_hqyzm. The submit
 * button (rl_comit) posts the number, the code and the stored user id to URLS.DO_CHANGLEPHONENUM,
 * then updates the in-memory user and the stored "phonenum" and closes. OkHttp callbacks and timer
 * ticks run off the main thread, so all their UI work is posted to the Handler hd made in
 * initView. flag78 and count together keep a second countdown from starting while one is running.
 */
package com.jalnerio.zhengma.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.LoginInfo;
import com.jalnerio.zhengma.bean.LoginInfo3;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ChangeMobiePhoneStep2Activity extends BaseActivity {


    private RelativeLayout rl_yz, rl_comit;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Built in initView on the main thread, so Runnables posted here from network or timer threads
     * touch views safely; it must exist before the first click.
     */
    Handler hd;
    private EditText ed_phonenum, ed_yzm;
    private TextView tx_hqyzm;
    /**
     * Seconds left on the countdown; reset to 60 for each accepted code request and decremented
     * once per timer tick.
     */
    int count = 60;

    // 1 while the verification code countdown is running
    int flag78 = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_changemobienumstep2);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v == rl_comit) {
            // Compares the untrimmed text with the bound number, so an unchanged number is
            // rejected before the code length is even checked.
            if (ed_phonenum.getText().toString().equals(MyApplication.getUser_2().getPhone())) {
                Toast("您绑定的已经是该手机号，请更换需要绑定的新手机号！");
            } else {
                // A code needs at least 4 characters after trimming; loadData uses the same
                // threshold to colour the button, but this check is what actually gates the
                // request.
                if (ed_yzm.getText().toString().trim().length() > 3) {
                    doChangle();
                } else {
                    Toast("请输入完整的验证码！");
                }
            }
        }
        if (v == rl_yz) {
            if (ed_phonenum.getText().toString().equals("")) {
                Toast("请输入需要绑定的手机号！");
            } else if (ed_phonenum.getText().toString().equals(MyApplication.getUser_2().getPhone())) {
                Toast("您绑定的已经是该手机号，请更换需要绑定的新手机号！");
            } else {
                // Taps during a running countdown are ignored; flag78 only returns to 0 once the
                // timer reaches zero.
                if (flag78 == 0) {
                    flag78 = 1;
                    count = 60;
                    // The countdown starts right after the request is sent, without waiting for
                    // the server's answer, so a failed send still locks the button for 60 seconds.
                    dosendMsg();
                    startCount();
                }
            }
        }
    }


    /**
     * Ticks on the Timer thread once per second, starting at once; each tick posts a label update
     * and then decrements count.
     */
    @SuppressLint("ResourceAsColor")
    public void startCount() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void run() {
                // With count at 60 the first tick shows "60s", the next "59s", and so on; the tick
                // that finds count at 0 takes the reset branch instead.
                if (count > 0) {
                    hd.post(new Runnable() {
                        public void run() {
                            tx_hqyzm.setText("    " + count + "s ");
                        }
                    });
                } else {
                    // Resets the label, clears flag78 so rl_yz works again, and cancels the timer
                    // so no more ticks run.
                    hd.post(new Runnable() {
                        public void run() {
                            tx_hqyzm.setText("重新获取");
                            flag78 = 0;
                            timer.cancel();
                        }
                    });
                }
                count--;
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    private void dosendMsg() {
        // Network failures are ignored in onFailure, so the user sees no message if the request
        // never reaches the server.
        String url = URLS.GET_CYZM;
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", ed_phonenum.getText().toString().trim());
        OkUtils.PostOk(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    final LoginInfo loginInfo = new Gson().fromJson(body, LoginInfo.class);
                    // Gson returns null for an empty body; nothing is shown in that case.
                    if (loginInfo == null) {
                        return;
                    }
                    hd.post(new Runnable() {
                        public void run() {
                            // Either OKCODE or UPDATE_NOMUST counts as a sent code; any other
                            // status shows the server's message.
                            if (loginInfo.getStatus().equals(MyApplication.OKCODE) || loginInfo.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                Out.Toast(ChangeMobiePhoneStep2Activity.this, "短信发送成功，请耐心等待!");
                            } else {
                                Out.Toast(ChangeMobiePhoneStep2Activity.this, loginInfo.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void doChangle() {
        String url = URLS.DO_CHANGLEPHONENUM;
        HashMap<String, String> params = new HashMap<>();
        params.put("newPhone", ed_phonenum.getText().toString().trim());
        params.put("dynCode", ed_yzm.getText().toString().trim());
        SharedPreferences sp = getMyShareperance();
        // The user id is read from the preferences returned by getMyShareperance, with "" when
        // missing.
        params.put("userId", sp.getString("userid", ""));
        OkUtils.PostOk(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    final LoginInfo3 loginInfo3 = new Gson().fromJson(body, LoginInfo3.class);
                    if (loginInfo3 == null) {
                        return;
                    }
                    hd.post(new Runnable() {
                        public void run() {
                            if (loginInfo3.getStatus().equals(MyApplication.OKCODE) || loginInfo3.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                // Success needs both an accepted status and the data string
                                // "true"; an accepted status with any other data shows the generic
                                // failure toast.
                                if (loginInfo3.getData().equals("true")) {
                                    Out.Toast(ChangeMobiePhoneStep2Activity.this, "修改成功！");
                                    MyApplication.getUser_2().setPhone(ed_phonenum.getText().toString().trim());
                                    // Keeps the stored login info in step with the in-memory user;
                                    // commit writes synchronously before finish closes the screen.
                                    SharedPreferences.Editor edit = getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE).edit();
                                    edit.putString("phonenum", ed_phonenum.getText().toString().trim());
                                    edit.commit();
                                    finish();
                                } else {
                                    Out.Toast(ChangeMobiePhoneStep2Activity.this, "修改失败!请稍后再试");
                                }
                            } else {
                                Out.Toast(ChangeMobiePhoneStep2Activity.this, loginInfo3.getMessage());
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
    protected void initView() {
        hd = new Handler();
        rl_comit = (RelativeLayout) getViewWithClick(R.id.rl_comit);
        rl_yz = (RelativeLayout) getViewWithClick(R.id.rl_yz);
        ed_phonenum = (EditText) getView(R.id.ed_phonenum);
        ed_phonenum.setEnabled(true);
        ed_yzm = (EditText) getView(R.id.ed_yzm);
        tx_hqyzm = (TextView) getView(R.id.tx_hqyzm);

    }

    @Override
    protected void loadData() {
        ed_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only changes the button background: qqbtnlv once the trimmed code has 4 or more
                // characters, qqbtndlv otherwise.
                if (ed_yzm.getText().toString().trim().length() > 3) {
                    rl_comit.setBackgroundResource(R.drawable.qqbtnlv);
                } else {
                    rl_comit.setBackgroundResource(R.drawable.qqbtndlv);
                }
            }
        });
    }


}
