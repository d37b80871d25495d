/*
 * Shows a special course's H5 introduction page in a WebView and links it to native screens,
 * payment, coupons, login, sharing and a customer-service SDK. The page calls into the object
 * registered as "zmNative". Those methods mostly parse a JSON argument with Gson, remember the
 * JavaScript callback name it carries and start another activity, while UI changes are posted to
 * handler. Results come back through onActivityResult and onResume, which call the stored callback
 * by loading a "javascript:" URL into bwebview. At the same time, loadData loads the page and
 * getBuyInfo asks the server whether the purchase bar and price should appear.
 */
package com.jalnerio.zhengma.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kuaishang.callback.SdkVipCallback;
import cn.kuaishang.kssdk.KSConfig;
import cn.kuaishang.model.KsEcg;
import cn.kuaishang.model.KsEcv;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.ShareBody;
import com.jalnerio.zhengma.bean.ShareInfo;
import com.jalnerio.zhengma.bean.SpecialBuyInfo;
import com.jalnerio.zhengma.bean.Wzimgs;
import com.jalnerio.zhengma.model.Artucles;
import com.jalnerio.zhengma.model.Coupon;
import com.jalnerio.zhengma.model.LoginCallback;
import com.jalnerio.zhengma.model.PrepayInfo;
import com.jalnerio.zhengma.model.URLbody;
import com.jalnerio.zhengma.model.UVediobody;
import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.ShareUtil;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.LoadView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SpecailCourseIntroduceActivity extends BaseActivity {

	/**
	 * The only WebView; every answer to the page is delivered by loading a "javascript:" URL into
	 * it.
	 */
	WebView bwebview;
	RelativeLayout rl_bddh, rl_ljgm;
	LoadView loadview;
	// 分享start
	RelativeLayout rl_cancle, rl_share;
	RelativeLayout rl_qq, rl_wx, rl_kbqy, rl_pyq;

	/**
	 * Names of page functions that receive a payment result; aliCallback is set by the aliPay
	 * bridge call, and onResume invokes them as name(1) or name(0).
	 */
	private String aliCallback = "";
	private String wxCallback = "";
	/**
	 * Login callback named by the page's login call; onActivityResult passes it the stored user id
	 * when the result code is 44.
	 */
	String dlcallback = "";
	/**
	 * Coupon callback from chooseCoupon, later called with 0 or with the chosen coupon's JSON.
	 */
	private String yqhcallback = "";
	/**
	 * Coupon id passed to the coupon picker as "mrqyqid"; the page's id is taken only while this
	 * is unset, after which picker results overwrite it with "0" or a user coupon id.
	 */
	private String mryqhid = "";

	/**
	 * Current share payload, overwritten by showShare, share and callapp:SHARE: links; it is also
	 * reused as goods data for the KSConfig calls.
	 */
	private String shareurl;
	private String sharetitle;
	private String shareContent;
	private String shareIcon;
	ShareUtil shareUtil;
	private IWXAPI msgApi;
	LinearLayout line_bottom;
	/**
	 * Chooses what the top bar's right button does: 0 toggles the share panel, 1 opens search;
	 * showSearch sets 1 and showShare sets 0.
	 */
	private int flagshow = 0;

	/**
	 * Server answer from getBuyInfo; null until that request succeeds, so code that parses its
	 * price needs it loaded first.
	 */
	SpecialBuyInfo specialBuyInfo;
	TextView tx_price;
	OkHttpClient okHttpClient;
	/**
	 * Course id from the launching intent's "scid" extra; used in the page URL, the buy-info
	 * request and the goods records.
	 */
	private String scid;
	/**
	 * Created in initView; posting to it lets bridge and network callbacks run view work on that
	 * thread.
	 */
	Handler handler;
	ShareInfo sif;
	/**
	 * Share thumbnail downloaded on a background thread in showShare; the other share paths leave
	 * it as it was, possibly null.
	 */
	Bitmap fxbitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_specialcourseintroduce);
		super.onCreate(savedInstanceState);
		okHttpClient = new OkHttpClient();
		msgApi = WXAPIFactory.createWXAPI(this, null);

		// 分享图
		shareUtil = new ShareUtil();
		// Both share SDKs are registered here so the QQ and WX buttons in onClick can use
		// shareUtil.
		shareUtil.regToQQ(this);
		shareUtil.regToWX(this);

	}

	@Override
	protected void onResume() {
		// The static payment flags are checked on every resume. Value 2 sends 1 to the page and
		// value 3 sends 0, and either resets the flag to 0; 0 and 1 send nothing. Being public
		// static, the flags can be set from outside this class.
		Out.out("flagalpay---" + flagalzifu);
		if (flagalzifu == 2) {
			bwebview.loadUrl("javascript:" + aliCallback + "(1)");
			flagalzifu = 0;
		} else if (flagalzifu == 3) {
			bwebview.loadUrl("javascript:" + aliCallback + "(0)");
			flagalzifu = 0;
		}

		if (flagwxzifu == 2) {
			bwebview.loadUrl("javascript:" + wxCallback + "(1)");
			flagwxzifu = 0;
		} else if (flagwxzifu == 3) {
			bwebview.loadUrl("javascript:" + wxCallback + "(0)");
			flagwxzifu = 0;
		}

		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back walks the WebView history first and finishes the activity only when no history is
		// left; false is returned for every key, back included.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (bwebview.canGoBack()) {
				bwebview.goBack();
			} else {
				finish();
			}
		}
		return false;
	}

	@Override
	public void rightClick() {
		// In share mode the button toggles the share panel by its current visibility; in search
		// mode it opens SearchAllActivity.
		if (flagshow == 0) {
			if (rl_share.getVisibility() == View.VISIBLE) {
				cancleShare();
			} else {

				doShare();
			}
		} else {
			// 搜索
			JumpActWithNoData(SearchAllActivity.class);
		}

	}

	@Override
	public void onClick(View v) {
		// Buy opens PaySelectActivity for this course with vtype 2 and request code 80.
		if (v == rl_ljgm) {
			Intent finalIntent = new Intent();
			finalIntent.putExtra("specialId", scid);
			finalIntent.putExtra("vtype", 2);
			finalIntent.setClass(this, PaySelectActivity.class);
			startActivityForResult(finalIntent, 80);
		}
		// Customer service sends the user's profile as a KsEcv and this course as a KsEcg goods
		// record to KSConfig.goodsConsult. The price goes through Float.parseFloat, so
		// specialBuyInfo must already be loaded and its price numeric; both callbacks only log.
		if (v == rl_bddh) {
			Out.Toast(this, "正在启动客服~");

			final SharedPreferences my = getMyShareperance();
			String userId = my.getString("userid", "");
			KsEcv ksEcv = new KsEcv(userId, MyApplication.getUser_2().getName(), "", "", "" + MyApplication.getUser_2().getGender(),
					MyApplication.getUser_2().getBirth(), MyApplication.getUser_2().getPhone(), MyApplication.getUser_2().getCityName());

			// The second put replaces the first, so the extras JSON holds a single key:
			// {"Test":"Test"}.
			Map<String, Object> map = new HashMap<>();
			map.put("Test", "Test");
			map.put("Test", "Test");
			Gson gson = new Gson();
			String json = gson.toJson(map);
			KsEcg ksEcg = new KsEcg(scid, sharetitle, Float.parseFloat(specialBuyInfo.getData().getPrice()), shareIcon, shareurl, json);

			KSConfig.goodsConsult(context, ksEcv, ksEcg, new SdkVipCallback() {
				@Override
				public void onFail(final String arg0) {
					Out.out("失败传入商品");

				}

				@Override
				public void onResult(final String arg0) {
					Out.out("成功传入商品");
				}
			});

		}

		if (v == rl_kbqy) {
			cancleShare();
		}

		if (v == rl_cancle) {
			cancleShare();
		}
		// Each share target closes the panel first, then shares the current share fields.
		if (v == rl_qq) {
			cancleShare();

			shareUtil.shareToQQ(this, shareurl, sharetitle, shareContent, shareIcon, new IUiListener() {
				@Override
				public void onError(UiError uiError) {

				}

				@Override
				public void onComplete(Object o) {

				}

				@Override
				public void onCancel() {

				}
			});
		}
		if (v == rl_wx) {
			cancleShare();
			// WX shares pass fxbitmap as the thumbnail, which stays null until the download
			// started by showShare has finished.
			shareUtil.shareToWXSceneSession(shareurl, sharetitle, shareContent, fxbitmap);
		}
		if (v == rl_pyq) {
			cancleShare();
			shareUtil.shareToWXSceneTimeline(shareurl, sharetitle, shareContent, fxbitmap);
		}
	}

	/**
	 * Finds the views, hides the purchase bar until getBuyInfo decides, configures the WebView and
	 * registers the JavaScript bridge. The NewApi suppression covers setMixedContentMode, which
	 * the SDK check below guards.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		// new Handler() binds to the calling thread's looper, which is how later posts reach the
		// view thread.
		handler = new Handler();
		bwebview = (WebView) getView(R.id.wb);
		line_bottom = (LinearLayout) getView(R.id.rl_bottom);
		// Stays hidden until getBuyInfo shows it for an unpurchased course; if that request fails
		// it stays hidden.
		line_bottom.setVisibility(View.GONE);
		tx_price = (TextView) getView(R.id.tx_price);

		rl_bddh = (RelativeLayout) getViewWithClick(R.id.rl_bddh);
		rl_ljgm = (RelativeLayout) getViewWithClick(R.id.rl_ljgm);
		loadview = (LoadView) getView(R.id.pb);

		rl_cancle = (RelativeLayout) getViewWithClick(R.id.rl_cancle);
		rl_share = (RelativeLayout) getViewWithClick(R.id.rl_share);
		rl_qq = (RelativeLayout) getViewWithClick(R.id.rl_qq);
		rl_wx = (RelativeLayout) getViewWithClick(R.id.rl_wx);
		rl_kbqy = (RelativeLayout) getViewWithClick(R.id.rl_kbqy);
		rl_pyq = (RelativeLayout) getViewWithClick(R.id.rl_pyq);

		bwebview.setHorizontalScrollBarEnabled(false);// 水平滚动条不显示
		bwebview.setVerticalScrollBarEnabled(false); // 垂直滚动条不显示

		bwebview.getSettings().setUseWideViewPort(true);
		bwebview.getSettings().setJavaScriptEnabled(true);
		// This client is replaced when loadurl installs webViewClient2, so it sees only events
		// from before that.
		final MessageWebViewClient mywebviewclient = new MessageWebViewClient();
		bwebview.setWebViewClient(mywebviewclient);
		bwebview.getSettings().setDefaultTextEncodingName("utf-8");
		bwebview.getSettings().setBlockNetworkImage(false);// 解决图片不显示
		// The test is > 21, so only API 22 and above allow mixed content in compatibility mode.
		if (Build.VERSION.SDK_INT > 21) {
			bwebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		if (Build.VERSION.SDK_INT >= 19) {
			bwebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			bwebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
		// 设置自适应屏幕，两者合用
		WebSettings webSettings = bwebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);// 隐藏缩放按钮
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		// No database, app cache or HTTP cache, so each visit reloads the page from the network;
		// DOM storage stays on.
		webSettings.setDatabaseEnabled(false);
		webSettings.setAppCacheEnabled(false);
		webSettings.setSavePassword(false); // 去掉保存密码提示框
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置 缓存模式

		// Bridge methods run on a WebView background thread, not the UI thread, so view changes
		// are posted to handler while intents are started directly.
		bwebview.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void showPartialWebView(String json) {
				Gson gson = new Gson();
				URLbody burl = gson.fromJson(json, URLbody.class);
				Intent intent = new Intent();
				intent.setClass(SpecailCourseIntroduceActivity.this, DiaoWebViewActivity.class);
				intent.putExtra("durl", burl.getUrl());
				

				startActivity(intent);

			}

			@JavascriptInterface
			public void chooseCoupon(String json) {
				Out.out("json---" + json);
				Gson gson = new Gson();
				CouponCall smyshare = gson.fromJson(json, CouponCall.class);
				if (Utils.isNull(mryqhid)) {
					mryqhid = smyshare.getCouponId();
				}
				yqhcallback = smyshare.getCallback();
				final Intent intent = new Intent();
				intent.putExtra("mrqyqid", mryqhid);
				intent.putExtra("cjson", json);
				intent.setClass(SpecailCourseIntroduceActivity.this, ChooseMyCouponActivity.class);
				startActivityForResult(intent, 22);
			}

			@JavascriptInterface
			public void showCoupon() {
				JumpActWithNoData(MyCouponListActivity.class);
			}

			@JavascriptInterface
			public void login(String json) {

				String[] arr = json.split(":");
				Gson gson = new Gson();
				LoginCallback loginCallback = gson.fromJson(json, LoginCallback.class);
				dlcallback = loginCallback.getCallback();
				final Intent intent = new Intent();
				intent.setClass(SpecailCourseIntroduceActivity.this, LoginActivity.class);
				startActivityForResult(intent, 44);
			}

			@JavascriptInterface
			public void showLoading() {
				// The loading indicator toggles are posted because the bridge thread must not
				// touch views.
				handler.post(new Runnable() {
					@Override
					public void run() {
						loadview.setVisibility(View.VISIBLE);
					}
				});

			}

			@JavascriptInterface
			public void hideLoading() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						loadview.setVisibility(View.GONE);
					}
				});

			}

			@JavascriptInterface
			public void showSearch() {
				// 显示搜索按钮
				handler.post(new Runnable() {
					@Override
					public void run() {
						flagshow = 1;
						mTopBar.setRightIm(R.drawable.showsearch);
					}
				});

			}

			@JavascriptInterface
			public String isWXAppInstalled() {
				if (isWeixinAvilible(SpecailCourseIntroduceActivity.this)) {
					return "1";
				} else {
					return "0";
				}

			}

			@JavascriptInterface
			public void wxPay(String json) {
				Out.Toast(SpecailCourseIntroduceActivity.this, "正在启动微信，请耐心等待~");
				flagwxzifu = 1;
			}

			@JavascriptInterface
			public void aliPay(String json) {
				Gson gson = new Gson();
				PrepayInfo smyshare = gson.fromJson(json, PrepayInfo.class);
				String payInfo = smyshare.getPrepayInfo();
				aliCallback = smyshare.getCallback();
				Out.Toast(SpecailCourseIntroduceActivity.this, "正在启动支付宝，请耐心等待~");
				flagalzifu = 1;
			}

			@JavascriptInterface
			public void openMedicalInfo(String json) {
				Gson gson = new Gson();
				Artucles artucles = gson.fromJson(json, Artucles.class);
				Intent intent = new Intent();

				intent.putExtra("id", artucles.getId());
				intent.putExtra("zz", artucles.getAuthorName());
				intent.putExtra("sharetitle", artucles.getTitle());
				intent.putExtra("shareicon", artucles.getIcon());
				intent.putExtra("sharecontent", artucles.getBrief());
				intent.putExtra("topic", artucles.getTopic());
				intent.putExtra("yw", artucles.getOriginal());
				intent.putExtra("type", 0);
				intent.setClass(SpecailCourseIntroduceActivity.this, InfomationDetailActivity.class);
				startActivityForResult(intent, 11);

			}

			@JavascriptInterface
			public void showShare(String json) {
				Gson gson = new Gson();
				ShareBody smyshare = gson.fromJson(json, ShareBody.class);
				shareContent = smyshare.getDesc();
				shareIcon = smyshare.getImgURL();
				sharetitle = smyshare.getTitle();
				shareurl = smyshare.getLink();
				Out.out("走咯这里的？？");
				// Tracking needs both the share title and the price. Here buy info must be
				// present; getBuyInfo checks the reverse (title present), so whichever of the two
				// arrives second sends the track.
				if (specialBuyInfo != null && !TextUtils.isEmpty(specialBuyInfo.getData().getPrice())) {
					Out.out("走咯这里的？？111");
					SharedPreferences my = getMyShareperance();
					String userId = my.getString("userid", "");
					KsEcv ksEcv = new KsEcv(userId, MyApplication.getUser_2().getName(), "", "", "" + MyApplication.getUser_2().getGender(),
							MyApplication.getUser_2().getBirth(), MyApplication.getUser_2().getPhone(), MyApplication.getUser_2().getCityName());
					// 自定义业务扩展参数
					Map<String, Object> map = new HashMap<>();
					map.put("Test", "Test");
					map.put("Test", "Test");
					Gson gson2 = new Gson();
					String json2 = gson2.toJson(map);

					KsEcg ksEcg = new KsEcg(scid, sharetitle, Float.parseFloat(specialBuyInfo.getData().getPrice()), shareIcon, shareurl, json2);
					KSConfig.goodsTrack(context, ksEcv, ksEcg, new SdkVipCallback() {
						@Override
						public void onFail(final String arg0) {
						}

						@Override
						public void onResult(final String arg0) {
							Out.out("上传轨迹成功");
						}

					});

				}

				// The icon is fetched off the UI thread; a malformed URL ends the thread early,
				// and an IOException is only logged.
				new Thread(new Runnable() {
					@Override
					public void run() {
						URL myFileUrl = null;
						Out.out("开始转换");
						try {
							myFileUrl = new URL(shareIcon);
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
						if (myFileUrl == null) {
							return;
						}
						try {
							HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
							conn.setDoInput(true);
							conn.connect();

							InputStream is = conn.getInputStream();
							// Written on this thread and read by the WX share buttons on the UI
							// thread; decodeStream yields null for data it cannot decode.
							fxbitmap = BitmapFactory.decodeStream(is);
							is.close();
							Out.out("转换bitmap成功咯A0a0");
						} catch (IOException e) {
							e.printStackTrace();
							Out.out("转换报错11");
						}
					}
				}).start();
				// Back to share mode: the share icon and flagshow 0, so rightClick toggles the
				// panel again.
				handler.post(new Runnable() {
					@Override
					public void run() {
						mTopBar.setRightIm(R.drawable.fxvdio);
						flagshow = 0;
					}
				});

			}

			@JavascriptInterface
			public void openCourse(String json) {
				Gson gson = new Gson();
				UVediobody uVediobody = gson.fromJson(json, UVediobody.class);
				Out.out("ub-id---" + uVediobody.getId());
				Out.out("ub-type---" + uVediobody.getType());
				if (uVediobody.getType().equals("vod")) {// 点播
					VedioListSigle sigle = new VedioListSigle();
					sigle.setId(uVediobody.getId());
					sigle.setShowType("vod");
					Intent finalIntent = new Intent();
					Bundle myBundle = new Bundle();
					myBundle.putSerializable("vedio", sigle);
					finalIntent.putExtras(myBundle);
					finalIntent.setClass(SpecailCourseIntroduceActivity.this, PlayNewActivity.class);
					startActivityForResult(finalIntent, 21);
				} else {// 直播
					Intent intent1 = new Intent();
					intent1.putExtra("liveid", uVediobody.getId());
					intent1.setClass(SpecailCourseIntroduceActivity.this, LiveIntroduceActivity.class);
					startActivity(intent1);
				}

			}

			@JavascriptInterface
			public void openCourseList(String type) {
				Out.out("type--" + type);

				if (type.equals("3")) {
					JumpActWithNoData(LiveListActivity.class);
				} else if (type.equals("2")) {
					JumpActWithNoData(HomeLiveActvity.class);
				} else if (type.equals("4")) {
					JumpActWithNoData(SpecialCourseListActivity.class);
				} else {
					JumpActWithNoData(FreeHomeLiveActvity.class);
				}

			}

			@JavascriptInterface
			public void toast(String message) {
				Toast(message);
			}

			@JavascriptInterface
			public void openWebView(String json) {
				Gson gson = new Gson();
				URLbody burl = gson.fromJson(json, URLbody.class);
				Intent intent = new Intent();
				intent.putExtra("h5url", burl.getUrl());
				intent.setClass(SpecailCourseIntroduceActivity.this, WebviewForOutLinkActivity.class);
				startActivity(intent);
			}

			@JavascriptInterface
			public String version() {
				PackageManager manager = getPackageManager();
				String version = MyApplication.verison;
				try {
					PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
					version = info.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					version = MyApplication.verison;
					e.printStackTrace();
				}
				return version;
			}

			@JavascriptInterface

			public String userId() {
				SharedPreferences my = getMyShareperance();
				String userId = my.getString("userid", "");
				Out.out("uid---" + userId);
				return userId;

			}

			@JavascriptInterface
			public void imgPreview(String json) {
				Gson gson = new Gson();
				Wzimgs wzimgs = gson.fromJson(json, Wzimgs.class);
				String[] arr = wzimgs.getImgs();
				int postion = Integer.parseInt(wzimgs.getCurIndex());
				Intent intent = new Intent(SpecailCourseIntroduceActivity.this, ImagePagerActivity.class);
				intent.putExtra("image_urls", arr);
				intent.putExtra("image_index", postion);
				startActivity(intent);
			}

			@JavascriptInterface
			public void share(String json) {
				Gson gson = new Gson();
				ShareBody smyshare = gson.fromJson(json, ShareBody.class);
				shareContent = smyshare.getDesc();
				shareIcon = smyshare.getImgURL();
				sharetitle = smyshare.getTitle();
				shareurl = smyshare.getLink();
				handler.post(new Runnable() {
					@Override
					public void run() {
						doShare();
					}
				});

			}

			@JavascriptInterface
			public void closeCurWindow() {
				Out.out("coloseCurWindow---");
				finish();
			}

		}, "zmNative");

	}

	@Override
	protected void loadData() {
		scid = getIntent().getStringExtra("scid");
		String curl = URLS.HEAD_H5 + "static/html/special/v1/info.html?id=" + scid;
		Out.out("URL___SP_____"+curl);
		loadurl(curl);

		okHttpClient = new OkHttpClient();
		getBuyInfo();

	}

	/**
	 * Posts userId and specialId as a form to GET_SPECIALCOURSEBUYINFO with version, app type,
	 * user, request-id and token headers, then updates the purchase bar on the UI thread.
	 */
	private void getBuyInfo() {
		String url = URLS.GET_SPECIALCOURSEBUYINFO;
		HashMap<String, String> params = new HashMap<>();
		params.put("specialId", scid);
		params.put("userId", getMyShareperance().getString("userid", ""));
		SharedPreferences my = BaseActivity.context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
		final String userid = my.getString("userid", "");

		// Request-ID and accessToken come as a pair: the stored "rqd"/"access" values, or
		// MyApplication.rid and token when the stored access string is empty per Utils.isNull.
		SharedPreferences sp = MyApplication.sp;
		final String rid = sp.getString("rqd", "");
		final String accstr = sp.getString("access", "");
		String sendid = rid;
		String sendtoken = accstr;
		if (Utils.isNull(accstr)) {
			sendid = MyApplication.rid;
			sendtoken = MyApplication.token;

		}

		FormBody.Builder builder = new FormBody.Builder();
		builder.add("userId", getMyShareperance().getString("userid", ""));
		builder.add("specialId", scid);
		final FormBody formBody = builder.build();
		Request httpurl = new Request.Builder().url(url).addHeader("UserClient-Version", MyApplication.verison)
		        .addHeader("app-type", "0").addHeader("userId", userid).addHeader("Request-ID", sendid).addHeader("accessToken", sendtoken)
		        .post(formBody).build();

		okHttpClient = new OkHttpClient();
		okHttpClient.newCall(httpurl).enqueue(new Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {

			}

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				try {
					// The body is read on OkHttp's callback thread, and parsing and view work are
					// posted to handler. This try covers only the read, not the posted Runnable.
					final String body = arg1.body().string();
					handler.post(new Runnable() {
						@Override
						public void run() {
							Gson gson = new Gson();
							specialBuyInfo = gson.fromJson(body, SpecialBuyInfo.class);
							// The counterpart of the check in showShare: tracking fires here when
							// the share title arrived first.
							if (!TextUtils.isEmpty(sharetitle)) {
								SharedPreferences my = getMyShareperance();
								String userId = my.getString("userid", "");
								Out.out("这里绑定A轨迹");
								KsEcv ksEcv = new KsEcv(userId, MyApplication.getUser_2().getName(), "", "",
										"" + MyApplication.getUser_2().getGender(), MyApplication.getUser_2().getBirth(),
										MyApplication.getUser_2().getPhone(), MyApplication.getUser_2().getCityName());
								// 自定义业务扩展参数
								Map<String, Object> map = new HashMap<>();
								map.put("Test", "Test");
								map.put("Test", "Test");
								Gson gson2 = new Gson();
								String json = gson2.toJson(map);
								KsEcg ksEcg = new KsEcg(scid, sharetitle, Float.parseFloat(specialBuyInfo.getData().getPrice()), shareIcon,
										shareurl, json);
								KSConfig.goodsTrack(context, ksEcv, ksEcg, new SdkVipCallback() {
									@Override
									public void onFail(final String arg0) {
									}

									@Override
									public void onResult(final String arg0) {

										Out.out("上传轨迹成功");
									}

								});

							}

							// Any status other than OKCODE or UPDATE_NOMUST shows the server
							// message and leaves the bar as it is. Otherwise purchased "true"
							// hides the bar, and any other value shows it with the price label.
							if (!specialBuyInfo.getStatus().equals(MyApplication.OKCODE)&&!specialBuyInfo.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
								Out.Toast(SpecailCourseIntroduceActivity.this, specialBuyInfo.getMessage());
							} else {
								if (specialBuyInfo.getData().getPurchased().equals("true")) {
									line_bottom.setVisibility(View.GONE);
								} else {
									line_bottom.setVisibility(View.VISIBLE);
									tx_price.setText(specialBuyInfo.getData().getPriceLabel());
								}

							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int i, int j, Intent arg2) {
		Out.out("resultCode---" + i);
		if (j == 124 || j == 81 || j == 82 || j == 3 || j == 333) {
			onCreate(null);
		}
		if (j == 54) {// 不使用优惠券
			// Sends 0 to the page and remembers "0", so chooseCoupon passes it the next time
			// instead of the page's id.
			mryqhid = "0";
			bwebview.loadUrl("javascript:" + yqhcallback + "(0)");

		}
		if (j == 55) {// 使用优惠券
			// The picker's JSON goes into the call unchanged: callback cb with JSON {"id":1} loads
			// javascript:cb({"id":1}). The returned intent must carry "yhqhd".
			String json = arg2.getStringExtra("yhqhd");
			Gson gson = new Gson();
			Coupon coupon = gson.fromJson(json, Coupon.class);
			bwebview.loadUrl("javascript:" + yqhcallback + "(" + json + ")");
			Out.out("优惠券回调====" + "javascript:" + yqhcallback + "(" + json + ")");
			mryqhid = coupon.getUserCouponId();

		}

		if (j == 44) {// 登陆
			SharedPreferences my = getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE);
			final String userId = my.getString("userid", "");
			Out.out("登录回调回来：   " + "javascript:" + dlcallback + "(+" + userId + ")");
			// The user id is inserted without quotes, so id 123 with callback onLogin loads
			// javascript:onLogin(123), and an empty id gives onLogin().
			bwebview.loadUrl("javascript:" + dlcallback + "(" + userId + ")");
		}

	}

	/**
	 * Scans every installed package for one exact package name and returns true on the first
	 * match; a null list gives false.
	 */
	public static boolean isWeixinAvilible(Context context) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Payment state shared with onResume: 0 idle, 1 set by the bridge when a payment starts, while
	 * 2 and 3 make onResume pass 1 or 0 to the page.
	 */
	public static int flagalzifu = 0;
	public static int flagwxzifu = 0;

	private void cancleShare() {
		// Hides the share panel and plays the slide-out-to-bottom animation on it; doShare is its
		// mirror.
		Animation slideOutToLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
		Animation slideOutToRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
		rl_share.setVisibility(View.GONE);
		rl_share.startAnimation(slideOutToLeft);
	}

	private void doShare() {
		// Shows the share panel with the slide_out_to_top animation; called from rightClick, the
		// share bridge call and callapp:SHARE: links.
		Animation slideOutToLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
		Animation slideOutToRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
		rl_share.setVisibility(View.VISIBLE);
		rl_share.startAnimation(slideOutToRight);
	}

	public void loadurl(final String url) {// 加载URL

		// Installs webViewClient2 and a chrome client that forwards to a default WebChromeClient,
		// then loads url; this replaces the MessageWebViewClient set in initView.
		webViewClient2 webViewClient2 = new webViewClient2();
		bwebview.setWebViewClient(webViewClient2);
		TestWebChromeClient wc = new TestWebChromeClient(new WebChromeClient() {

		}) {
		};
		bwebview.setWebChromeClient(wc);
		bwebview.loadUrl(url);
	}

	/**
	 * Routes every navigation itself: share links, system schemes, other hosts and same-host
	 * pages.
	 */
	class webViewClient2 extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("wangying", "url==" + url);
			Out("url---url---" + url);
			try {
				// A URL containing callapp:SHARE: carries URL-encoded ShareInfo JSON after that
				// marker, which fills the share fields and opens the panel. A parse error is
				// printed, and the URL then falls through to the routing below.
				if (url.contains("callapp:SHARE:")) {
					Gson gson = new Gson();
					url = url.replace("callapp:SHARE:", "");
					url = Uri.decode(url);
					sif = gson.fromJson(url, ShareInfo.class);
					shareContent = sif.getDescription();
					shareIcon = sif.getImg();
					shareurl = sif.getUrl();
					sharetitle = sif.getTitle();
					doShare();
					return true;
				}
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e1) {
				}
			}
			try {

				// mailto:, geo: and tel: go to the system, and a host that differs from HEAD_H5's
				// opens externally; only same-host pages load in bwebview. Errors here, such as no
				// app for the intent, are swallowed.
				if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					Out("重加载打电话");
				} else if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(URLS.HEAD_H5).getHost())) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					view.loadUrl(url);
					mTopBar.setCenterText(view.getTitle());
					Out.out("有木有title==" + view.getTitle());
				}
			} catch (Exception e) {
			}

			// Because true is always returned, the WebView never loads a URL on its own; same-host
			// pages load only through the explicit loadUrl above.
			return true;

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The loading indicator shows on each page start; onPageFinished hides it and copies
			// the page title to the top bar.
			loadview.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			Out.out("error--" + error.toString());

			// Certificate errors abort the load instead of going ahead.
			handler.cancel();

			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loadview.setVisibility(View.GONE);
			mTopBar.setCenterText(view.getTitle());
			Out.out("有木有title22222==" + view.getTitle());
			super.onPageFinished(view, url);
		}

	}

	/**
	 * Forwards each WebChromeClient callback to the wrapped client and adds log lines to some;
	 * loadurl wraps a plain WebChromeClient, so dialogs and the other callbacks keep their default
	 * behaviour.
	 */
	abstract class TestWebChromeClient extends WebChromeClient {
		private WebChromeClient mWrappedClient;

		protected TestWebChromeClient(WebChromeClient client) {
			mWrappedClient = client;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			mWrappedClient.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			mWrappedClient.onReceivedTitle(view, title);
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			mWrappedClient.onReceivedIcon(view, icon);
		}

		@Override
		public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
			mWrappedClient.onReceivedTouchIconUrl(view, url, precomposed);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			mWrappedClient.onShowCustomView(view, callback);
		}

		@Override
		public void onHideCustomView() {
			mWrappedClient.onHideCustomView();
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			Log.d("wangying", "弹框333333");
			return mWrappedClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

		@Override
		public void onRequestFocus(WebView view) {
			Log.d("wangying", "弹框222222");
			mWrappedClient.onRequestFocus(view);
		}

		@Override
		public void onCloseWindow(WebView window) {
			mWrappedClient.onCloseWindow(window);
			Out.out("关闭窗口12138");
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			Log.d("wangying", "弹框111111");
			return mWrappedClient.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			Log.d("wangying", "弹框4444");
			return mWrappedClient.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			Log.d("wangying", "弹框55555");
			return mWrappedClient.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
			Log.d("wangying", "弹框66666");
			return mWrappedClient.onJsBeforeUnload(view, url, message, result);
		}

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
		        WebStorage.QuotaUpdater quotaUpdater) {
			Log.d("wangying", "弹框777777");
			mWrappedClient.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
		}

		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			Log.d("wangying", "弹框88888");
			mWrappedClient.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			mWrappedClient.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onGeolocationPermissionsHidePrompt() {
			mWrappedClient.onGeolocationPermissionsHidePrompt();
		}

		@Override
		public boolean onJsTimeout() {
			return mWrappedClient.onJsTimeout();
		}

		@Override
		@Deprecated
		public void onConsoleMessage(String message, int lineNumber, String sourceID) {
			mWrappedClient.onConsoleMessage(message, lineNumber, sourceID);
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage cm) {
			return mWrappedClient.onConsoleMessage(cm);
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			return mWrappedClient.getDefaultVideoPoster();
		}

		@Override
		public View getVideoLoadingProgressView() {
			return mWrappedClient.getVideoLoadingProgressView();
		}

		@Override
		public void getVisitedHistory(ValueCallback<String[]> callback) {
			mWrappedClient.getVisitedHistory(callback);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			Log.d("wangying", "弹框88888");
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback callback, String accept_type) {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			SpecailCourseIntroduceActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			Log.d("wangying", "capture==" + capture);
			Log.d("wangying", "actype==" + acceptType);
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

		}
	}

	/**
	 * Active only until loadurl replaces it; on a load error it shows the bundled neterror.html
	 * asset.
	 */
	private class MessageWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			view.loadUrl("file:///android_asset/neterror.html");
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean flag = false;
			if (url.equals("callapp:NET_ERROR_TRY:")) {
				flag = true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

	/**
	 * Gson target for chooseCoupon's argument; only couponId and callback are read there.
	 */
	private class CouponCall {
		private List<Coupon> couponList;

		private String couponId;

		private String callback;

		public List<Coupon> getCouponList() {
			return couponList;
		}

		public void setCouponList(List<Coupon> couponList) {
			this.couponList = couponList;
		}

		public String getCouponId() {
			return couponId;
		}

		public void setCouponId(String couponId) {
			this.couponId = couponId;
		}

		public String getCallback() {
			return callback;
		}

		public void setCallback(String callback) {
			this.callback = callback;
		}

	}

	/**
	 * Request code used by the file choosers in TestWebChromeClient.
	 */
	public static final int FILECHOOSER_RESULTCODE = 1;

}
