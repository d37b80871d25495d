/*
 * A subclass can change layout, url, emptyText or doneText in its constructor or an initializer
 * block. These run before onCreate reads layout. It can also override sent() to act after success.
 * The reply arrives on OkHttp's thread and is parsed on the main thread through hd. Status 100 or
 * 101 shows doneText and closes the screen; other statuses show the server's message.
 */
package com.jalnerio.zhengma.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.BaseDataInfo;
import com.jalnerio.zhengma.util.OkUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Feedback screen: a text box whose content is sent to URLS.UPLOAD_FEEDBACK from the top bar's
 * right button. A screen that sends its text box elsewhere extends it with its own layout, URL and
 * messages.
 */
public class FeedBackActivity extends BaseActivity {
	EditText ed_c;
	Handler hd;
	int layout = R.layout.activity_feedback;
	String url = URLS.UPLOAD_FEEDBACK;
	String emptyText = "请输入您的意见或建议！";
	String doneText = "提交成功，感谢您的反馈！";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void rightClick() {
		String content = ed_c.getText().toString().trim();
		// Blank or whitespace-only input never reaches the server, and the trimmed text is what
		// gets sent.
		if (content.equals("")) {
			Toast(emptyText);
			return;
		}
		doComit(content);
	}

	private void doComit(String content) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		// If no user id is saved, doctorId goes out as an empty string.
		params.put("doctorId", getMyShareperance().getString("userid", ""));
		OkUtils.PostOk(url, params, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Toast("当前网络有问题，请稍后再试~");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String body = response.body().string();
				hd.post(new Runnable() {
					@Override
					public void run() {
						try {
							BaseDataInfo info = new Gson().fromJson(body, BaseDataInfo.class);
							if (info.getStatus().equals(MyApplication.OKCODE) || info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
								Toast(doneText);
								sent();
								finish();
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

	/** Called when the text was sent, before the screen closes. */
	protected void sent() {
	}

	@Override
	protected void initView() {
		hd = new Handler();
		ed_c = getView(R.id.ed_c);
	}

	@Override
	protected void loadData() {
	}

}
