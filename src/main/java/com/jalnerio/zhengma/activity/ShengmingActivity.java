/*
 * Shows the statement page: it reuses the about-us layout, sets the top bar title to the statement
 * heading and loads URLS.ABOUTUS2 into the WebView as soon as the views are bound.
 */
package com.jalnerio.zhengma.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.view.TopBar;

public class ShengmingActivity extends BaseActivity {
	WebView wb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_aboutus);
		super.onCreate(savedInstanceState);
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

	}

	@Override
	protected void initView() {
		mTopBar = (TopBar) findViewById(R.id.topbar);
		mTopBar.setCenterText("声明");
		mTopBar.setTopBarClickListener(this);
		wb=(WebView)findViewById(R.id.wb);
		wb.loadUrl(URLS.ABOUTUS2);
	}
	@Override
	protected void loadData() {
	}

}
