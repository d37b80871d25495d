/*
 * Lets the user edit one text field, with the mode chosen by the integer "requescode" extra.
 * loadData picks the field key, length limit, title, hint and box height for that mode, prefills
 * the box from the "yulanneirong" extra and updates a remaining-characters counter. rightClick
 * sends the trimmed text to one of two server endpoints, chosen by mode. Each OkHttp callback
 * reads the body on its own thread, then posts to the Handler made in onCreate, where it may set a
 * result and finish. loadData uses ed_text and mTopBar, which initView assigns, so initView must
 * run first.
 */
package com.jalnerio.zhengma.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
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
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.view.TopBar;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 修改编辑个人信息
 */
public class UpdateEditActivity extends BaseActivity {

	EditText ed_text;
	TextView tx_num;
	/**
	 * Server field name sent by update(); stays empty for codes 62 and 63 and for any unknown
	 * code.
	 */
	String key = "";
	/**
	 * Character limit behind the counter; it is 0 until loadData sets it, so counts made before
	 * then come out negative.
	 */
	int textnum = 0;
	String yulanneir = "";
	/**
	 * Id of the user whose remark is edited; only filled for codes 62 and 63.
	 */
	String hyid = "";
	String nr = "";
	/**
	 * Selects the mode, and on success is also used as the result code handed back to the caller.
	 */
	int requescode;
	
	/**
	 * Created on the main thread in onCreate, so the Runnables posted from the network callbacks
	 * run there and may touch views and call finish.
	 */
	Handler handler;

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit);
		super.onCreate(savedInstanceState);
		handler = new Handler();
	}

	@Override
	protected void initView() {
		tx_num = (TextView) getView(R.id.tx_num);
		mTopBar = (TopBar) findViewById(R.id.topbar);
		mTopBar.setTopBarClickListener(this);
		ed_text = (EditText) findViewById(R.id.ed_t);
		ed_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: with textnum 16 and "张三" typed, 16 - 2 gives "剩余:14个字".
				int num = textnum - s.length();
				tx_num.setText("剩余:" + num + "个字");

			}
		});
	}

	@Override
	protected void loadData() {
		requescode = getIntent().getIntExtra("requescode", 0);
		yulanneir = getIntent().getStringExtra("yulanneirong");
		
		// "未设置" is the placeholder for an unset value and is shown as an empty box rather than as
		// text.
		if("未设置".equals(yulanneir)){
			ed_text.setText("");
		}else{
			ed_text.setText(yulanneir);
			// If the extra is missing, yulanneir is null and length() throws here; the catch
			// leaves the cursor where setText put it.
			try {
				ed_text.setSelection(yulanneir.length());
				Editable etext = ed_text.getText();
				Selection.setSelection(etext, ed_text.length());
			} catch (Exception e) {
				
			}
		}
		if (requescode == 52) { // 姓名
			textnum = 16;
			key = "name";
			mTopBar.setCenterText("姓名");
			ed_text.setHint("请输入姓名（16字以内）");
			// The filters are set after the prefill above, so they limit later edits only; a
			// longer preset value stays as it is and the counter shows a negative count.
			ed_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		}
		if(requescode == 152){//所属医院
			textnum = 20;
			key = "hospital";
			mTopBar.setCenterText("所属医院");
			ed_text.setHint("请输入医院名称（20字以内）");
			ed_text.setMaxEms(20);
			ed_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			
		}
		if (requescode == 54) { // 一句话签名
			textnum = 26;
			key = "signature";
			mTopBar.setCenterText("一句话签名");
			ed_text.setHint("请输入一句话签名（26字以内）");
			// This cast assumes the box's parent is a RelativeLayout; any other parent throws
			// ClassCastException.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ed_text
					.getLayoutParams();
			// "gdfbl" holds a number saved elsewhere; if it is missing or not a number, f stays 0.
			// Example: "1920" gives a height of 150 px, and "" gives 130 px.
			SharedPreferences sp = getSharedPreferences("ttt", MODE_PRIVATE);
			String fbl = sp.getString("gdfbl", "");
			int f = 0;
			try {
				f = Integer.parseInt(fbl);
			} catch (Exception e) {

			}
			if (f > 1280) {
				params.height = 150;
			} else {
				params.height = 130;
			}
			ed_text.setLayoutParams(params);
			ed_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(26) });
		}
		if (requescode == 55) { // 自我介绍
			key = "selfintro";
			textnum = 200;
			mTopBar.setCenterText("自我介绍");
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ed_text
					.getLayoutParams();
			params.height = 400;
			ed_text.setHint("请输入自我介绍（200字以内）");
			ed_text.setLayoutParams(params);
			ed_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
		}

		if (requescode == 62) { // 好友备注
			// The "nr" extra is stored in the field but never sent: doEditBzname sends its own
			// local copy of the box text.
			hyid = getIntent().getStringExtra("yhid");
			nr = getIntent().getStringExtra("nr");
			textnum = 16;
			mTopBar.setCenterText("备注名称");
			ed_text.setHint("请输入备注名称（16字以内）");
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ed_text
					.getLayoutParams();
			params.height = 90;
			ed_text.setLayoutParams(params);
			ed_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		}

		if (requescode == 63) { // 用户备注
			hyid = getIntent().getStringExtra("yhid");
			textnum = 200;
			mTopBar.setCenterText("用户备注");
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ed_text
					.getLayoutParams();
			params.height = 400;
			ed_text.setHint("请输入备注信息（200字以内）");
			ed_text.setLayoutParams(params);
			ed_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
		}
		// The counter is worked out again here, because the prefill above ran while textnum was
		// still 0.
		try{
			tx_num.setText("剩余:"
					+ (textnum - ed_text.getText().toString().length()) + "个字");
		}catch(Exception e){
			tx_num.setText("剩余:" + (textnum) + "个字");
		}
	}

	@Override
	public void onClick(View v) {
	}

	public void rightClick() {
		// Input that is blank after trimming is refused before any request is made.
		String name = ed_text.getText().toString().trim();
		if (name.equals("")) {
			Toast("请输入内容！");
			return;
		}
		// Codes 62 and 63 post to the remark endpoint as type 1 and type 2; every other code goes
		// through update() with the chosen key.
		if (requescode == 62) { // 修改好友备注
			doEditBzname(1);
		} else if(requescode == 63) {
			doEditBzname(2);
		}else{
			update();
		}
		super.rightClick();
	}
	
	
	private void doEditBzname(int type) {
		// The current doctor's id comes from the shared preferences; if it is missing, an empty
		// string is sent.
		String doctorId = getMyShareperance().getString("userid", "");
		String path = URLS.EDIT_FANSBEIZHU;
		HashMap<String, String> map = new HashMap<String, String>();
		// Declared final so the callback can return the same trimmed text; it hides the field nr.
		final String nr = ed_text.getText().toString().trim();
		// Type 1 sends the text as "name" and type 2 as "content" to the same endpoint.
		if(type == 1){
			map.put("name", nr);
		}else{
			map.put("content", nr);
		}
		map.put("userId", hyid);
		map.put("doctorId", doctorId);
		Out.out("参数：" + map);
		OkUtils.PostOk(path, map, new Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Toast("当前网络有问题，请稍后再试~");
			}

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				try {
					// The body is read here on OkHttp's thread; only the parsing and UI work are
					// posted to the main thread.
					final String json = arg1.body().string();
					handler.post(new Runnable() {

						@Override
						public void run() {
							try {
							LoginInfo info = new Gson().fromJson(json,
									LoginInfo.class);
							// Either status code counts as success; any other status shows the
							// server's message and keeps the screen open.
							if (info.getStatus().equals(MyApplication.OKCODE)
									|| info.getStatus().equals(
											MyApplication.UPDATE_NOMUST)) {
								Intent data = new Intent();
								data.putExtra("nr", nr);
								setResult(UpdateEditActivity.this.requescode, data);
								finish();
							} else {
								Out.Toast(UpdateEditActivity.this,
										info.getMessage());
							}
							} catch (Exception e) {
								// Any exception while parsing, such as malformed JSON or a null
								// status, shows a generic message instead.
								Out.Toast(UpdateEditActivity.this, "服务器维护中，请稍后再试~");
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
	 * Posts the text under key to the doctor-info endpoint. On a success status it returns the
	 * text as "name", sets sxtx to 1 and finishes; network failures produce no message.
	 */
	private void doEditBz() {
		String doctorId = getMyShareperance().getString("userid", "");
		String path = URLS.UPDATE_DOCINFO;
		HashMap<String, String> map = new HashMap<String, String>();
		final String nr = ed_text.getText().toString().trim();
		map.put(key, nr);
		map.put("doctorId", doctorId);
		Out.out("参数：" + map);
		OkUtils.PostOk(path, map, new Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {

			}

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				try {
					final String json = arg1.body().string();
					handler.post(new Runnable() {

						@Override
						public void run() {
							LoginInfo info = new Gson().fromJson(json,
									LoginInfo.class);
							if (info.getStatus().equals(MyApplication.OKCODE)
									|| info.getStatus().equals(
											MyApplication.UPDATE_NOMUST)) {
								Intent data = new Intent();
								data.putExtra("name", nr);
								setResult(requescode, data);
								MyApplication.sxtx = 1;
								finish();
							} else {
								Out.Toast(UpdateEditActivity.this,
										info.getMessage());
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
	 * Posts the key/value pair with doctorId to the doctor-info endpoint; the caller gets the text
	 * back as the "name" extra.
	 */
	private void update() {
		String doctorId = getMyShareperance().getString("userid", "");
		String path = URLS.UPDATE_DOCINFO;
		HashMap<String, String> map = new HashMap<String, String>();
		final String nr = ed_text.getText().toString().trim();
		map.put(key, nr);
		map.put("doctorId", doctorId);
		OkUtils.PostOk(path, map, new Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Toast("当前网络有问题，请稍后再试~");
			}

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				try {
					final String json = arg1.body().string();
					handler.post(new Runnable() {

						@Override
						public void run() {
							try {
							LoginInfo info = new Gson().fromJson(json,
									LoginInfo.class);
							if (info.getStatus().equals(MyApplication.OKCODE)
									|| info.getStatus().equals(
											MyApplication.UPDATE_NOMUST)) {

								Intent data = new Intent();
								data.putExtra("name", nr);
								setResult(requescode, data);
								// Sets the application-wide sxtx flag to 1 before finishing.
								MyApplication.sxtx = 1;
								finish();
							} else {
								Out.Toast(UpdateEditActivity.this,
										info.getMessage());
							}
							} catch (Exception e) {
								Out.Toast(UpdateEditActivity.this, "服务器维护中，请稍后再试~");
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
