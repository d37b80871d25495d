/*
 * Lets the user pick a gender from two rows. A tap moves the tick at once and posts "gender" 1 or
 * 2 with the doctor id. On a success status the activity returns result code 88 or 89 and
 * finishes. On a network failure loadData redraws the ticks from the user's stored gender. Results
 * are applied on the main thread through the Handler made in onCreate.
 */
package com.jalnerio.zhengma.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.LoginInfo;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

///修改性别
public class UpdateSexActivity extends BaseActivity {
	

	 private ImageView iv_yesnrno_yes, iv_yesnrno_no;
     private TextView tv_yesnrno_yes, tv_yesnrno_no;
	 private RelativeLayout rl_yesnrno_no,rl_yesnrno_yes;
	 /**
	  * Set to 0 by the first row and 1 by the second; these are not the gender values sent, which
	  * are 1 and 2.
	  */
	 private int mSelected = 0;
     
	 Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_editsex);
		super.onCreate(savedInstanceState);
		handler = new Handler();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// The tick moves before the server confirms; if the request fails, the stored choice is
		// shown again.
		if(v == rl_yesnrno_yes){
			// The first row sends gender 1 and the second sends gender 2.
			resetCheck(iv_yesnrno_yes, 0);
			doUpdateSex(1);
		}else if(v == rl_yesnrno_no ) {
			resetCheck(iv_yesnrno_no, 1);
			doUpdateSex(2);
		}		
	}

	private void doUpdateSex(final int sex) {
		String doctorId = getMyShareperance().getString("userid", "");
		String path = URLS.UPDATE_DOCINFO;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("gender", sex + "");
		map.put("doctorId", doctorId);
		OkUtils.PostOk(path, map, new Callback() {
			
			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				try {
					final String json = arg1.body().string();
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							LoginInfo info = new Gson().fromJson(json, LoginInfo.class);
							// The caller gets 88 for gender 1 and 89 for gender 2; no intent data
							// is attached.
							if(info.getStatus().equals(MyApplication.OKCODE)||info.getStatus().equals(MyApplication.UPDATE_NOMUST)){
								if(sex == 1){
									setResult(88);
								}else{
									setResult(89);
								}
								finish();
							}else{
								Out.Toast(UpdateSexActivity.this, info.getMessage());
							}
							
						}
					});
				} catch (Exception e) {
				}			
			}
			
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				// Posted because loadData changes views, which the failure callback's thread may
				// not do.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						loadData();
						Out.Toast(UpdateSexActivity.this, "当前网络有问题，请稍后再试~");
					}
				});
			}
		});		
	}

	/**
	 * Hides both ticks and then shows only the one passed in, so at most one is visible.
	 */
	private void resetCheck(ImageView iv, int position) {
        iv_yesnrno_no.setVisibility(View.GONE);
        iv_yesnrno_yes.setVisibility(View.GONE);
        iv.setVisibility(View.VISIBLE);
        mSelected = position;
    }
	
	@Override
	protected void initView() {
		iv_yesnrno_yes = (ImageView) findViewById(R.id.iv_yesnrno_yes);
        iv_yesnrno_no = (ImageView) findViewById(R.id.iv_yesnrno_no);
        tv_yesnrno_yes = (TextView) findViewById(R.id.tv_yesnrno_yes);
        tv_yesnrno_no = (TextView) findViewById(R.id.tv_yesnrno_no);
        rl_yesnrno_yes = (RelativeLayout) findViewById(R.id.rl_yesnrno_yes2);
        rl_yesnrno_no = (RelativeLayout) findViewById(R.id.rl_yesnrno_no2);
        rl_yesnrno_yes.setOnClickListener(this);
        rl_yesnrno_no.setOnClickListener(this);
		// The first row's tick is shown as the default; loadData then sets both ticks from the
		// stored gender.
		iv_yesnrno_yes.setVisibility(View.VISIBLE);
		iv_yesnrno_no.setVisibility(View.GONE);
	}

	@Override
	protected void loadData() {
		// A value of 0 hides both ticks; any value other than 0, 1 or 2 leaves the ticks as
		// initView set them.
		int sex = MyApplication.getUser_2().getGender();
		if(sex == 0){
			iv_yesnrno_no.setVisibility(View.GONE);
			iv_yesnrno_yes.setVisibility(View.GONE);
		}
		if(sex == 1){
			iv_yesnrno_no.setVisibility(View.GONE);
			iv_yesnrno_yes.setVisibility(View.VISIBLE);
		}
		if(sex == 2){
			iv_yesnrno_no.setVisibility(View.VISIBLE);
			iv_yesnrno_yes.setVisibility(View.GONE);
		}
	}

}
