/*
 * Shows the registration layout and reports page start and end to analytics on resume and pause.
 */
package com.jalnerio.zhengma.activity;

import android.os.Bundle;
import android.view.View;

import com.jalnerio.zhengma.R;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends BaseActivity {

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("注册页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("注册页面");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.activity_rigster);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Click, view setup and data loading do nothing here, so the screen is only its static layout.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void loadData() {

	}

}
