package com.jalnerio.zhengma.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;

/**
 * About screen: a WebView that loads URLS.ABOUTUS into the layout it shares with the statement
 * screen.
 */
public class AboutActivity extends BaseActivity {
	WebView wb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate, because BaseActivity.onCreate finds the
		// top bar and calls initView.
		setContentView(R.layout.activity_aboutus);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		mTopBar.setCenterText("关于我们");
		wb = getView(R.id.wb);
		// The page loads once here, which leaves loadData nothing to do.
		wb.loadUrl(URLS.ABOUTUS);
	}

	@Override
	protected void loadData() {
	}

}
