/*
 * Shows the outcome of a course payment: a status label from the intent's "type" extra, and a
 * WebView loading a recommendation page for the id in HistoryVedioBuyListActivity.kcidc. The
 * continue button and the history text only close the screen; each sets MyApplication.flagwxdd to
 * 1 and reports TYPE_SUCCESSWX. Courses, lists, links and images open only when the page calls the
 * JavaScript object "zmNative". loadData writes to views found in initView, so initView has to run
 * first.
 */
package com.jalnerio.zhengma.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.Wzimgs;
import com.jalnerio.zhengma.model.URLbody;
import com.jalnerio.zhengma.model.UVediobody;
import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.util.Out;

public class PayResultActivity4s extends BaseActivity {

	public static final int TYPE_SUCCESS = 1;
	public static final int TYPE_FAILED = 2;
	public static final int TYPE_SUCCESSWX = 3;
	Button btn_jxgk;
	private String kcid = "";
	private TextView tx_gohisory,tx_iscg;
	private int type = 0;
	private WebView wb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView runs before super.onCreate, so the views exist when the superclass code
		// runs.
		setContentView(R.layout.activity_payresult4s);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		// Both controls end the same way: the flag is set, TYPE_SUCCESSWX is returned and the
		// activity finishes, and no course is opened here.
		if (v == btn_jxgk) {
			MyApplication.flagwxdd = 1;
			setResult(TYPE_SUCCESSWX);
			finish();
		}
		if (v == tx_gohisory) {
			MyApplication.flagwxdd = 1;
			setResult(TYPE_SUCCESSWX);
			finish();
		}
	}

	@Override
	protected void initView() {
		tx_gohisory = (TextView) getViewWithClick(R.id.tx_gohistory);
		btn_jxgk = (Button) getViewWithClick(R.id.btn_jxgk);
		wb = (WebView)getView(R.id.wb_z);
		tx_iscg = (TextView) getView(R.id.tx_iscg);
		WebSettings webSettings = wb.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		String dbPath = getFilesDir().getAbsolutePath() + "/zhengmadoc";
		webSettings.setDatabasePath(dbPath);//设置数据库缓存路径
		webSettings.setAppCachePath(dbPath);//设置containtPath缓存路径
		webSettings.setAppCacheEnabled(true);
		webSettings.setSavePassword(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//缓存
		// Registered under the name "zmNative"; page scripts call these methods on the WebView's
		// background thread.
		wb.addJavascriptInterface(new Object(){
			@JavascriptInterface
			public void openCourse(String json){//播放视频用
				Gson gson = new Gson();
				UVediobody ub = gson.fromJson(json, UVediobody.class);//解析json
				Out.out("ub-id---"+ub.getId());
				Out.out("ub-type---"+ub.getType());
				// Example: {"type":"vod"} opens PlayNewActivity with a VedioListSigle under
				// "vedio"; any other type sends the id as "liveid" to LiveIntroduceActivity.
				if(ub.getType().equals("vod")){
					VedioListSigle alsigle = new VedioListSigle();
					alsigle.setId(ub.getId());
					alsigle.setShowType("vod");
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("vedio", alsigle);
					intent.putExtras(bundle);
					intent.setClass(PayResultActivity4s.this,
							PlayNewActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.putExtra("liveid", ub.getId());
					intent.setClass(PayResultActivity4s.this,
							LiveIntroduceActivity.class);
					startActivity(intent);
				}
			}

			@JavascriptInterface
			public void openCourseList(String type){//直播打开用
				Out.out("type--"+type);
				// The code string selects the screen: "3" gives LiveListActivity, "2" gives
				// HomeLiveActvity, and anything else gives FreeHomeLiveActvity.
				if(type.equals("3")){
					JumpActWithNoData(LiveListActivity.class);
				}else if(type.equals("2")){
					JumpActWithNoData(HomeLiveActvity.class);
				}else{
					JumpActWithNoData(FreeHomeLiveActvity.class);
				}

			}
			@JavascriptInterface
			public String userId(){
				// Returns an empty string when no "userid" is stored.
				String uid = getMyShareperance().getString("userid", "");
				Out.out("uid---" + uid);
				return uid;
			}
			@JavascriptInterface
			public void share(String json){
			}

			@JavascriptInterface
			public void openWebView(String json){//打开第三链接
				Gson gson = new Gson();
				URLbody b = gson.fromJson(json, URLbody.class);
				Intent intent = new Intent();//外链模式
				// Only the url field of the parsed JSON is passed on, under "h5url".
				intent.putExtra("h5url", b.getUrl());
				intent.setClass(PayResultActivity4s.this, WebviewForOutLinkActivity.class);
				startActivity(intent);
			}

			@JavascriptInterface
			public void imgPreview(String json){//打开图片浏览用
				Gson gson = new Gson();
				Wzimgs wzim = gson.fromJson(json, Wzimgs.class);
				String[] urls = wzim.getImgs();
				// The index comes as text, e.g. "0" opens the first image; non-numeric text makes
				// parseInt throw NumberFormatException.
				int index = Integer.parseInt(wzim.getCurIndex());
				Intent intent = new Intent(PayResultActivity4s.this,
						ImagePagerActivity.class);
				intent.putExtra("image_urls", urls);
				intent.putExtra("image_index", index);
				startActivity(intent);
			}

			@JavascriptInterface
			public void toast(String json){//提示信息用
				Toast(json);
			}

			@JavascriptInterface
			public String version(){
				String versionName = "";
				// getPackageName()是你当前类的包名，0代表是获取版本信息
				PackageManager packageManager = getPackageManager();
				try {
					// Falls back to MyApplication.verison if the lookup throws
					// NameNotFoundException.
					versionName = packageManager.getPackageInfo(getPackageName(),0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					versionName = MyApplication.verison;
					e.printStackTrace();
				}
				return versionName;
			}
			@JavascriptInterface//关闭当前页面
			public void closeCurWindow(){
				Out.out("coloseCurWindow---");
				// Closes without setting a result or touching MyApplication.flagwxdd.
				finish();
			}
		}, "zmNative");
		// Exceptions from building or loading the URL are ignored, so a failure leaves the page
		// blank.
		try {
			String str = URLS.HEAD_H5+"static/html/courses/recommand.html?id="+HistoryVedioBuyListActivity.kcidc;
			Out.out("支付成功url==="+str);
			wb.loadUrl(str);
		}catch(Exception e){}


	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();

		kcid = HistoryVedioBuyListActivity.kcidc;
		// An absent "type" extra defaults to TYPE_SUCCESS, and only TYPE_FAILED shows the failure
		// text and disables the continue button.
		type = intent.getIntExtra("type", TYPE_SUCCESS);
		if(type==TYPE_FAILED){
			tx_iscg.setText("支付失败！");
			btn_jxgk.setEnabled(false);
		}else{
			tx_iscg.setText("支付成功");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, back included, and never calls the superclass handler.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return false;
			default:
				break;
		}
		return false;
	}
}
