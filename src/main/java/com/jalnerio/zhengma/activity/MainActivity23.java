/*
 * Hosts the app's home screen as a pull-to-refresh web page and connects that page's JavaScript to
 * native screens. onCreate shows a first-run protocol overlay, preloads the logged-in user's
 * avatar, builds the PullToRefreshWebView and registers a bridge object under the name "zmNative".
 * It then binds the stored user to the KSConfig SDK. Bridge methods parse JSON strings with Gson
 * into model objects and start the matching activity, while view work in share and
 * closeHomeRefresh is posted through the Handler hd. The bridge's login method saves the page's
 * callback name in dlcallback, and onActivityResult later calls that function with the stored user
 * id.
 */
package com.jalnerio.zhengma.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.kuaishang.callback.SdkVipCallback;
import cn.kuaishang.kssdk.KSConfig;
import cn.kuaishang.kssdk.util.KSIntentBuilder;
import cn.kuaishang.model.KsEcv;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.ShareBody;
import com.jalnerio.zhengma.bean.Wzimgs;
import com.jalnerio.zhengma.model.Artucles;
import com.jalnerio.zhengma.model.KeyJson;
import com.jalnerio.zhengma.model.LoginCallback;
import com.jalnerio.zhengma.model.URLbody;
import com.jalnerio.zhengma.model.UVediobody;
import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.LoadView;
import com.jalnerio.zhengma.view.PullToRefreshWebView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Serves as click listener for rl_jlu and ed_sr, and onClick tells clicked views apart by
 * reference identity, so each compared field must hold the exact view instance it registered.
 */
public class MainActivity23 extends BaseActivity {

	/**
	 * Created in onCreate, so onKeyDown, onActivityResult and the bridge callbacks rely on
	 * onCreate having finished.
	 */
	PullToRefreshWebView ptr_web_view_;
	private WebView wbb;
	private Button btn_agree;
	/**
	 * Filled only by the bridge's share method from the page's JSON (desc, imgURL, title, link).
	 */
	private String shareContent, sharetitle, shareIcon, shareurl;
	/**
	 * Built in onCreate on the main thread, so Runnables posted here run where views may be
	 * touched.
	 */
	Handler hd;
	private RelativeLayout rl_yonghuxieyi;

	/**
	 * Holds the upload callback that the openFileChooser overloads receive before they launch the
	 * chooser with FILECHOOSER_RESULTCODE.
	 */
	public ValueCallback<Uri> mUploadMessage;
	public static final int FILECHOOSER_RESULTCODE = 1;
	private RelativeLayout rr_zzss;
	LoadView pb2;
	private RelativeLayout rl_topSearch, rl_jlu;
	private EditText ed_sr;
	private RelativeLayout rl_yd, rl_yd_c;
	private View v_s;
	/**
	 * JavaScript function name from the login payload, spliced into "javascript:" + name + "(" +
	 * uid + ")" in onActivityResult; e.g. "onLogin" and uid 42 give "javascript:onLogin(42)".
	 */
	private String dlcallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		hd = new Handler();
		rr_zzss = (RelativeLayout) getView(R.id.rr_zzss);
		pb2 = (LoadView) getView(R.id.pb2);
		rl_yd_c = (RelativeLayout) getViewWithClick(R.id.rl_yd_c);
		rl_yd = (RelativeLayout) getViewWithClick(R.id.rl_yd);
		rl_topSearch = (RelativeLayout) getView(R.id.rl_topsearch);
		// The search bar starts fully transparent and is handed to the PullToRefreshWebView
		// together with rr_zzss and v_s.
		rl_topSearch.setAlpha(0);
		rl_jlu = (RelativeLayout) getView(R.id.rl_jlu);
		rl_jlu.setOnClickListener(this);
		ed_sr = (EditText) getView(R.id.eds);
		ed_sr.setOnClickListener(this);
		rl_yonghuxieyi = (RelativeLayout) getViewWithClick(R.id.rl_yonghuxieyi);
		wbb = (WebView) getView(R.id.wbb);
		btn_agree = (Button) getViewWithClick(R.id.btn_agree);
		wbb.getSettings().setJavaScriptEnabled(true);
		// The first-run check reads key "fisttt" in preferences "fst", defaulting to "0". Only
		// exactly "0" loads the protocol page and shows the overlay, and pressing btn_agree stores
		// "1" so later launches skip it.
		SharedPreferences fsp = getSharedPreferences("fst", MODE_PRIVATE);
		String ff = fsp.getString("fisttt", "0");
		if (ff.equals("0")) {
			wbb.loadUrl("https://h5.example/static/html/user/protocol.html");
			rl_yonghuxieyi.setVisibility(View.VISIBLE);
		}
		v_s = getView(R.id.v_s);
		v_s.setAlpha(0);
		// Any exception from the avatar preload, including from the user lookup, is swallowed so
		// the rest of onCreate still runs.
		try {
			String uid = getMyShareperance().getString("userid", "");
			if (!TextUtils.isEmpty(uid)) {
				Out.out("下载图片");
				// Only onBitmapLoaded does work: it wraps the downloaded bitmap in a
				// BitmapDrawable and keeps it in ddbb.
				Picasso.with(this).load(MyApplication.getUser_2().getHeadicon())
						.into(new Target() {

							@Override
							public void onPrepareLoad(Drawable arg0) {
							}

							@Override
							public void onBitmapLoaded(Bitmap resource,
													   Picasso.LoadedFrom arg1) {
								Out.out("AAAXXXX");
								ddbb = new BitmapDrawable(resource);
							}

							@Override
							public void onBitmapFailed(Drawable arg0) {
							}
						});
			}
		} catch (Exception e) {
		}

		// The override hides rr_zzss before the base refresh runs, and closeHomeRefresh makes it
		// visible again once the page signals it is done.
		ptr_web_view_ = new PullToRefreshWebView(this, null, rl_topSearch,
				rr_zzss, v_s) {
			@Override
			public void refreshingAction() {
				rr_zzss.setVisibility(View.GONE);
				super.refreshingAction();
			}
		};

		RelativeLayout web_view_container = (RelativeLayout) this
				.findViewById(R.id.web_view_container);
		web_view_container.addView(ptr_web_view_);

		// The home page URL is URLS.HEAD_H5 with a relative path appended, so HEAD_H5 must end
		// with a slash.
		ptr_web_view_.loadUrl(URLS.HEAD_H5 + "static/html/courses/v9/home-andriod.html");

		// Only the methods marked @JavascriptInterface on this anonymous object are reachable from
		// page script, as window.zmNative.<method>.
		ptr_web_view_.getWebV().addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void showPartialWebView(String json) {
				Gson gg = new Gson();
				URLbody ub = gg.fromJson(json, URLbody.class);
				Intent intent = new Intent();
				intent.setClass(MainActivity23.this, DiaoWebViewActivity.class);
				intent.putExtra("durl", ub.getUrl());
				startActivity(intent);
			}

			@JavascriptInterface
			public void contactUs() {
				Out.out("进入了吗？AAAcontactUs");
				Intent intent = new KSIntentBuilder(MainActivity23.this)
						.build();
				startActivity(intent);
			}

			@JavascriptInterface
			public void showCoupon() {
				JumpActWithNoData(MyCouponListActivity.class);
			}

			@JavascriptInterface
			public void login(String lcb) {
				Gson gg = new Gson();
				LoginCallback ub = gg.fromJson(lcb, LoginCallback.class);
				dlcallback = ub.getCallback();
				Intent intent = new Intent();
				intent.setClass(MainActivity23.this, LoginActivity.class);
				startActivityForResult(intent, 44);
			}

			@JavascriptInterface
			public void openMedicalInfo(String json) {
				Gson myGson = new Gson();
				Artucles my2 = myGson.fromJson(json, Artucles.class);
				Intent intent = new Intent();
				intent.putExtra("id", my2.getId());
				intent.putExtra("zz", my2.getAuthorName());
				intent.putExtra("sharetitle", my2.getTitle());
				intent.putExtra("shareicon", my2.getIcon());
				intent.putExtra("sharecontent", my2.getBrief());
				intent.putExtra("topic", my2.getTopic());
				intent.putExtra("yw", my2.getOriginal());
				intent.putExtra("type", 0);
				intent.setClass(MainActivity23.this,
						InfomationDetailActivity.class);
				startActivityForResult(intent, 11);

			}

			@JavascriptInterface
			public void openCategory(String s) {
				Gson ggg = new Gson();
				KeyJson json = ggg.fromJson(s, KeyJson.class);
				String na = json.getName();
				String typeid = json.getId();
				Intent intent = new Intent();
				intent.putExtra("tname", na);
				intent.putExtra("tid", typeid);
				intent.setClass(MainActivity23.this, VedioListByTypeActivity.class);
				startActivity(intent);
			}

			@JavascriptInterface
			public void openAllCategoryWebView() {
				JumpActWithNoData(WebTypesShowActivity.class);
			}

			@JavascriptInterface
			public void openCourse(String json) {
				Gson myGson = new Gson();
				UVediobody my2 = myGson.fromJson(json, UVediobody.class);
				Out.out("ub-id---" + my2.getId());
				Out.out("ub-type---" + my2.getType());
				if (my2.getType().equals("vod")) {
					// 播放录播
					VedioListSigle vedio = new VedioListSigle();
					vedio.setId(my2.getId());
					vedio.setShowType("vod");
					Intent in = new Intent();
					Bundle bb = new Bundle();
					bb.putSerializable("vedio", vedio);
					in.putExtras(bb);
					in.setClass(MainActivity23.this, PlayNewActivity.class);
					startActivity(in);
				} else {
					Intent in = new Intent();
					in.putExtra("liveid", my2.getId());
					in.setClass(MainActivity23.this, LiveIntroduceActivity.class);
					startActivity(in);
				}
			}

			@JavascriptInterface
			public void openSpecial(String s) {
				Intent in = new Intent();
				in.setClass(MainActivity23.this, SpecailCourseIntroduceActivity.class);
				in.putExtra("scid", s);
				startActivity(in);
			}

			@JavascriptInterface
			public void openCourseList(String s) {
				if (s.equals("3")) {
					// 直播列表
					JumpActWithNoData(LiveListActivity.class);
				} else if (s.equals("2")) {
					JumpActWithNoData(HomeLiveActvity.class);
				}else if(s.equals("4")){
					JumpActWithNoData(SpecialCourseListActivity.class);
				}else {
					//免费好课列表
					JumpActWithNoData(FreeHomeLiveActvity.class);
				}
			}

			@JavascriptInterface
			public void toast(String s) {
				Toast(s);
			}

			@JavascriptInterface
			public void openWebView(String json) {
				Gson myGson = new Gson();
				URLbody my2 = myGson.fromJson(json, URLbody.class);
				Out.out("打开外部网页：" + my2.getUrl());
				if (my2.getUrl().contains("bot.4paradigm.com"))
				{	Out.out("进入了吗？BBBcontactUs");
					Intent intentbb = new KSIntentBuilder(MainActivity23.this)
							.build();
					startActivity(intentbb);
					Out.out("进入了吗？CCCcontactUs");
				}
				else {
					Intent intent = new Intent();
					intent.putExtra("h5url", my2.getUrl());
					intent.setClass(MainActivity23.this, WebviewForOutLinkActivity.class);
					startActivity(intent);
				}
			}

			@JavascriptInterface
			public String version() {
				PackageManager manager = getPackageManager();
				PackageInfo info = null;
				String sw = MyApplication.verison;
				try {
					info = manager.getPackageInfo(getPackageName(), 0);
					sw = info.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					sw = MyApplication.verison;
					e.printStackTrace();
				}

				return sw;
			}

			@JavascriptInterface
			public String userId() {
				SharedPreferences share = getMyShareperance();
				String uid = share.getString("userid", "");
				Out.out("uid---" + uid);
				return uid;
			}

			@JavascriptInterface
			public void imgPreview(String json) {
				Gson myGson = new Gson();
				Wzimgs ww = myGson.fromJson(json, Wzimgs.class);
				String[] iii = ww.getImgs();
				int index = Integer.parseInt(ww.getCurIndex());
				Intent intent = new Intent(MainActivity23.this,
						ImagePagerActivity.class);
				intent.putExtra("image_urls", iii);
				intent.putExtra("image_index", index);
				startActivity(intent);

			}

			@JavascriptInterface
			public void share(String json) {
				Gson myGson = new Gson();
				ShareBody my2 = myGson.fromJson(json, ShareBody.class);
				shareContent = my2.getDesc();
				shareIcon = my2.getImgURL();
				sharetitle = my2.getTitle();
				shareurl = my2.getLink();
				hd.post(new Runnable() {

					@Override
					public void run() {
						Toast("点击了分享");
					}
				});

			}

			@JavascriptInterface
			public void closeHomeRefresh() {
				Out.out("colose---------spw22");
				hd.postDelayed(new Runnable() {
					@Override
					public void run() {
						ptr_web_view_.hideHeader();
						rr_zzss.setVisibility(View.VISIBLE);
						pb2.setVisibility(View.GONE);
						SharedPreferences shareff = getMyShareperance();
						int j = shareff.getInt("dyclsyd", 0);
						if (j == 0) {
							rl_yd.setVisibility(View.VISIBLE);
							SharedPreferences.Editor e2 = shareff.edit();
							e2.putInt("dyclsyd", 1);
							e2.commit();
						}
					}
				}, 1000);
			}
				@JavascriptInterface
				public void closeCurWindow(){
					Out.out("coloseCurWindow---");
					finish();
				}
		}, "zmNative");
		// Runs only for a stored non-empty user id. It builds a KsEcv from the current user's
		// name, gender (turned into a string by appending ""), birth date, phone and city, passes
		// empty strings for the two other fields, then binds it with KSConfig.bindVip.
		String uid = getMyShareperance().getString("userid", "");
		if (!TextUtils.isEmpty(uid)) {
			Out.out("开始绑定啊");
			KsEcv ks = new KsEcv(uid, MyApplication.getUser_2().getName(), "",
					"", MyApplication.getUser_2().getGender() + "", MyApplication.getUser_2().getBirth(), MyApplication
					.getUser_2().getPhone(), MyApplication.getUser_2()
					.getCityName());
			KSConfig.bindVip(context, ks, new SdkVipCallback() {
				// Both outcomes are only logged, and nothing else depends on whether the binding
				// succeeded.
				@Override
				public void onResult(String s) {
					Out.out("绑定成功AAA==" + s);
				}

				@Override
				public void onFail(String s) {
					Out.out("绑定失败BBB");
				}
			});
		}

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void loadData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (ptr_web_view_.canGoBack()) {
						ptr_web_view_.goBack();
						return true;
					} else {

						finish();
					}
					return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View arg0) {
		if (arg0 == btn_agree) {
			rl_yonghuxieyi.setVisibility(View.GONE);
			SharedPreferences.Editor ed = getSharedPreferences("fst", MODE_PRIVATE).edit();
			ed.putString("fisttt", "1");
			ed.commit();
		}
		if (arg0 == rl_yd_c) {
			rl_yd.setVisibility(View.GONE);
		}
		if (arg0 == rl_yd) {
			rl_yd.setVisibility(View.GONE);
		}
		if (arg0 == ed_sr) {
			JumpActWithNoData(SearchAllActivity.class);
		}

		if (arg0 == rl_jlu) {
			SharedPreferences shareff = getSharedPreferences(
					MyApplication.LOGIN_INFO, MODE_PRIVATE);
			String uid2 = shareff.getString("userid", "");
			if (Utils.isNull(uid2)) {
				Intent intent = new Intent();
				intent.setClass(MainActivity23.this, LoginActivity.class);
				startActivityForResult(intent, 44);
			} else {
				Intent intent = new Intent();
				intent.putExtra("type", "1");
				intent.setClass(MainActivity23.this,
						HistoryVedioSeeListActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Forwards every overridden WebChromeClient callback unchanged to the wrapped client, and adds
	 * openFileChooser overloads that launch a system content chooser. As an inner class it reaches
	 * mUploadMessage and the activity's startActivityForResult.
	 */
	abstract class TestWebChromeClient extends WebChromeClient {
		private WebChromeClient mWrappedClient;

		protected TestWebChromeClient(WebChromeClient wrappedClient) {
			this.mWrappedClient = wrappedClient;
		}

		@Override
		public void onProgressChanged(WebView webView, int i) {
			this.mWrappedClient.onProgressChanged(webView, i);
		}

		@Override
		public void onReceivedTitle(WebView webView, String s) {
			this.mWrappedClient.onReceivedTitle(webView, s);
		}

		@Override
		public void onReceivedIcon(WebView webView, Bitmap bitmap) {
			this.mWrappedClient.onReceivedIcon(webView, bitmap);
		}

		@Override
		public void onReceivedTouchIconUrl(WebView webView, String s,
										   boolean b) {
			this.mWrappedClient.onReceivedTouchIconUrl(webView, s, b);
		}

		@Override
		public void onShowCustomView(View view,
									 CustomViewCallback customViewCallback) {
			this.mWrappedClient.onShowCustomView(view, customViewCallback);
		}

		@Override
		public void onHideCustomView() {
			this.mWrappedClient.onHideCustomView();
		}

		@Override
		public boolean onCreateWindow(WebView webView, boolean b, boolean b2,
									  Message message) {
			return this.mWrappedClient.onCreateWindow(webView, b, b2, message);
		}

		@Override
		public void onRequestFocus(WebView webView) {
			this.mWrappedClient.onRequestFocus(webView);

		}

		@Override
		public void onCloseWindow(WebView webView) {
			this.mWrappedClient.onCloseWindow(webView);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 JsResult result) {

			return this.mWrappedClient
					.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView webView, String s, String s2,
								   JsResult jsResult) {

			return this.mWrappedClient
					.onJsConfirm(webView, s, s2, jsResult);
		}

		@Override
		public boolean onJsPrompt(WebView webView, String s, String s2,
								  String s3, JsPromptResult jsPromptResult) {

			return this.mWrappedClient.onJsPrompt(webView, s, s2, s3,
					jsPromptResult);
		}

		@Override
		public boolean onJsBeforeUnload(WebView webView, String s, String s2,
										JsResult jsResult) {

			return this.mWrappedClient.onJsBeforeUnload(webView, s, s2,
					jsResult);
		}

		@Override
		public void onExceededDatabaseQuota(String s, String s2, long l,
											long l2, long l3, WebStorage.QuotaUpdater quotaUpdater) {

			this.mWrappedClient.onExceededDatabaseQuota(s, s2, l, l2, l3,
					quotaUpdater);
		}

		@Override
		public void onReachedMaxAppCacheSize(long l, long l2,
											 WebStorage.QuotaUpdater quotaUpdater) {

			this.mWrappedClient
					.onReachedMaxAppCacheSize(l, l2, quotaUpdater);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String s,
													   GeolocationPermissions.Callback callback) {

			this.mWrappedClient.onGeolocationPermissionsShowPrompt(s,
					callback);
		}

		@Override
		public void onGeolocationPermissionsHidePrompt() {
			this.mWrappedClient.onGeolocationPermissionsHidePrompt();
		}

		@Override
		public boolean onJsTimeout() {

			return this.mWrappedClient.onJsTimeout();
		}

		@Override
		@Deprecated
		public void onConsoleMessage(String s, int i, String s2) {

			this.mWrappedClient.onConsoleMessage(s, i, s2);
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

			return this.mWrappedClient.onConsoleMessage(consoleMessage);
		}

		@Override
		public Bitmap getDefaultVideoPoster() {

			return this.mWrappedClient.getDefaultVideoPoster();
		}

		@Override
		public View getVideoLoadingProgressView() {

			return this.mWrappedClient.getVideoLoadingProgressView();
		}

		@Override
		public void getVisitedHistory(ValueCallback<String[]> valueCallback) {

			this.mWrappedClient.getVisitedHistory(valueCallback);
		}

		/**
		 * The one-argument form keeps the callback and offers images only.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			Log.d("tester", "弹框88888");
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			MainActivity23.this.startActivityForResult(
					Intent.createChooser(i, "File Chooser"),
					FILECHOOSER_RESULTCODE);

		}

		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			mUploadMessage = uploadMsg;
			bwebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			MainActivity23.this.startActivityForResult(
					Intent.createChooser(i, "File Browser"),
					FILECHOOSER_RESULTCODE);

		}

		/**
		 * The three-argument form logs the capture and accept type, then offers images only, using
		 * the same request code.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
									String acceptType, String capture) {

			Log.d("tester", "capture==" + capture);
			Log.d("tester", "actype==" + acceptType);
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			MainActivity23.this.startActivityForResult(
					Intent.createChooser(i, "File Chooser"),
					FILECHOOSER_RESULTCODE);

		}
	}

	/**
	 * The avatar drawable set asynchronously by the Picasso target in onCreate. It stays null
	 * until a download succeeds.
	 */
	Drawable ddbb;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 44) {
			SharedPreferences shareff = getSharedPreferences(
					MyApplication.LOGIN_INFO, MODE_PRIVATE);
			String uid2 = shareff.getString("userid", "");
			ptr_web_view_.getWebV().loadUrl(
					"javascript:" + dlcallback + "(" + uid2 + ")");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
