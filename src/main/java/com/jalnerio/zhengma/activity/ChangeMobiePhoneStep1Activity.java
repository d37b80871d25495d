/*
 * Fills in the current number from the user and locks the field. Tapping rl_yz sends an SMS code
 * to that number and starts a 60-second countdown. Tapping rl_comit sends the number and the typed
 * code to URLS.GET_CYZMYZ. Both replies come back on OkHttp's thread and are parsed on the main
 * thread through hd. Only a success status whose data is "true" opens
 * ChangeMobiePhoneStep2Activity and closes this screen.
 */
package com.jalnerio.zhengma.activity;

import android.os.Bundle;
import android.os.Handler;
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

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * First step of changing the bound phone number: an SMS code sent to the current number is
 * checked with the server, then the second step asks for the new number.
 */
public class ChangeMobiePhoneStep1Activity extends BaseActivity {

	private RelativeLayout rl_yz, rl_comit;
	private Timer timer;
	Handler hd;
	private EditText ed_phonenum, ed_yzm;
	private TextView tx_hqyzm;
	/**
	 * Seconds left in the countdown; reset to 60 before each new send.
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
		if (v == rl_yz) {
			// flag78 blocks another send until the countdown ends, so repeated taps neither
			// restart the timer nor send more messages.
			if (flag78 == 0) {
				flag78 = 1;
				count = 60;
				dosendMsg();
				startCount();
			}
		}
		if (v == rl_comit) {
			// Codes shorter than four characters after trimming are rejected here without a
			// request.
			if (ed_yzm.getText().toString().trim().length() > 3) {
				doCheck();
			} else {
				Toast("请输入完整的验证码！");
			}
		}
	}

	public void startCount() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Post-decrement on the timer thread, copied into left because the UI runnable
				// runs later. The label shows 60, 59 … 1 at one-second steps. The tick that reads
				// 0, about 60 s after the tap, restores the label, clears the flag and cancels the
				// timer.
				final int left = count--;
				hd.post(new Runnable() {
					public void run() {
						if (left > 0) {
							tx_hqyzm.setText("    " + left + "s ");
						} else {
							tx_hqyzm.setText("重新获取");
							flag78 = 0;
							timer.cancel();
						}
					}
				});
			}
		}, 0, 1000);
	}

	private void dosendMsg() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", ed_phonenum.getText().toString().trim());
		OkUtils.PostOk(URLS.GET_CYZM, params, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String body = response.body().string();
				hd.post(new Runnable() {
					public void run() {
						try {
							LoginInfo loginInfo = new Gson().fromJson(body, LoginInfo.class);
							if (loginInfo.getStatus().equals(MyApplication.OKCODE) || loginInfo.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
								Toast("短信发送成功，请耐心等待!");
							} else {
								Toast(loginInfo.getMessage());
							}
						} catch (Exception e) {
							Toast("服务器维护中，请稍后再试~");
						}
					}
				});
			}
		});
	}

	private void doCheck() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", ed_phonenum.getText().toString().trim());
		params.put("dynCode", ed_yzm.getText().toString().trim());
		OkUtils.PostOk(URLS.GET_CYZMYZ, params, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String body = response.body().string();
				hd.post(new Runnable() {
					public void run() {
						try {
							LoginInfo3 info = new Gson().fromJson(body, LoginInfo3.class);
							if (info.getStatus().equals(MyApplication.OKCODE) || info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
								// A success status only means the check ran. The data must be the
								// string "true" for the code to count as correct.
								if ("true".equals(info.getData())) {
									JumpActWithNoData(ChangeMobiePhoneStep2Activity.class);
									finish();
								} else {
									Toast("验证码错误，请重新输入！");
								}
							} else {
								Toast(info.getMessage());
							}
						} catch (Exception e) {
							Toast("服务器维护中，请稍后再试~");
						}
					}
				});
			}
		});
	}

	@Override
	protected void initView() {
		hd = new Handler();
		rl_comit = getViewWithClick(R.id.rl_comit);
		rl_yz = getViewWithClick(R.id.rl_yz);
		ed_phonenum = getView(R.id.ed_phonenum);
		ed_yzm = getView(R.id.ed_yzm);
		tx_hqyzm = getView(R.id.tx_hqyzm);
	}

	@Override
	protected void loadData() {
		ed_phonenum.setText(MyApplication.getUser_2().getPhone());
		// Disabled so the code always goes to the number stored on the user object. A user without
		// a phone gives an empty field.
		ed_phonenum.setEnabled(false);
	}

}
