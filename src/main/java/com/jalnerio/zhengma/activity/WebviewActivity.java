/*
 * Shows one of two doctor pages in a WebView, chosen by the "type" extra, with links opening
 * inside the same view and the page title copied into the top bar. Back steps through the page
 * history before it leaves the screen.
 */
package com.jalnerio.zhengma.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;

/**
 * In-app page for the doctor: extra "type" 1 opens the tag editor (URLS.EDIT_GOODAT); without it
 * the doctor's home page (URLS.DOC_H5) is shown. The page title goes into the top bar.
 */
public class WebviewActivity extends BaseActivity {
	WebView wb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while there is one; only when there is none does the
		// activity handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && wb.canGoBack()) {
			wb.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initView() {
		wb = getView(R.id.wb);
		wb.getSettings().setJavaScriptEnabled(true);
		wb.getSettings().setDomStorageEnabled(true);
		wb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded in this WebView instead of being handed to an outside
				// browser.
				view.loadUrl(url);
				return true;
			}
		});
		wb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				mTopBar.setCenterText(title);
			}
		});
	}

	@Override
	protected void loadData() {
		String doctorId = getMyShareperance().getString("userid", "");
		// The stored user id, or an empty string when none is stored, is appended unencoded:
		// directly after EDIT_GOODAT, or after "doctorId=" for DOC_H5.
		if (getIntent().getIntExtra("type", 0) == 1) {
			wb.loadUrl(URLS.EDIT_GOODAT + doctorId);
		} else {
			wb.loadUrl(URLS.DOC_H5 + "doctorId=" + doctorId);
		}
	}

}
