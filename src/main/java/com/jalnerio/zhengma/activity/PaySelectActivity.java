/*
 * Shows the checkout screen for a course, live course or special bundle and starts payment through
 * the WeChat or Alipay SDK. loadData reads the vtype extra to pick courseId or specialId, then
 * sends a base-info request that fills title, picture, prices and the balance line, and a
 * coupon-count request. Toggling the balance switch or coming back from the coupon picker posts
 * the current id, coupon id and balance flag again to refresh the discounted subtotal. Tapping the
 * confirm row creates an order and hands the returned challenge map to the chosen SDK, or opens
 * PayResultActivity3 when shouldPay says nothing is due. Every OkHttp callback reads its body off
 * the main thread and posts UI work through hd, while the static flags flagwx and flagqxzfb carry
 * payment state between instances.
 */
package com.jalnerio.zhengma.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.pay.zhifubao.PayByZfb;
import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.AliPayInfo;
import com.jalnerio.zhengma.bean.AmountInfo;
import com.jalnerio.zhengma.bean.CouponListInfoByVedio;
import com.jalnerio.zhengma.bean.VedioBaseinfo;
import com.jalnerio.zhengma.model.Coupon;
import com.jalnerio.zhengma.model.VedioVod;
import com.jalnerio.zhengma.model.VideoImg;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.WiperSwitch;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PaySelectActivity extends BaseActivity {

	/**
	 * WeChat API handle created in onCreate with a null app id; getWxorder registers the app id on
	 * it right before each sendReq.
	 */
	private IWXAPI msgApi;
	/**
	 * tx_kcname shows the title, txkktime the start time or lesson count, tx_price the base price
	 * label, t_yuejine/t_yuejine2 the balance text and its deduction, tx_price_lastxj and
	 * tx_lastprice the subtotal and final price, t_price_yqh/t_price_yqh2 the coupon row.
	 */
	TextView tx_kcname, txkktime, tx_price, t_yuejine, t_yuejine2,
			tx_price_lastxj, tx_lastprice, t_price_yqh, t_price_yqh2;
	/**
	 * Balance switch: its checked state is sent as balanceSupport by the order and refresh
	 * requests, and the base-info handlers enable it only when the returned balance amount is
	 * nonzero.
	 */
	private WiperSwitch wsp;
	RelativeLayout rl_yqhxz, rl_qrzf;
	/**
	 * Only carried across activity recreation, under the Bundle key "orderinfo", by
	 * onSaveInstanceState and onRestoreInstanceState.
	 */
	private String orderinfo;
	private Long orderId;
	ImageView im_kc, im_wzzfb, im_xzwx;
	/**
	 * Set to the newest instance in onCreate and never cleared in this class.
	 */
	public static PaySelectActivity instance = null;
	private PayReq req;
	/**
	 * Selected user coupon id; the empty string means no coupon. Result 55 from the coupon picker
	 * sets it, result 54 clears it, and it is sent as userCouponId.
	 */
	String mryqhid = "";
	String imageurl = "";
	String docname = "";
	/**
	 * Copied from the vtype extra in loadData: 0 reads the courseId extra, 2 reads specialId, and
	 * any other value reads liveid.
	 */
	int type = 0;
	String docnums = "";

	/**
	 * Set to 1 when an Alipay order is started or when the WeChat order response reaches the SDK
	 * launch step.
	 */
	public static int flagwx = 0;
	/**
	 * Read in onResume; a value of 1 makes the next resume redirect to the purchase history list.
	 */
	public static int flagqxzfb = 0;

	@Override
	protected void onResume() {
		// Because the flag is static it outlives this instance, so it is reset to 0 before
		// finishing; otherwise every later instance would redirect on its first resume as well.
		if (flagqxzfb == 1) {
			Intent intent = new Intent();
			intent.putExtra("shownum", 1);
			intent.setClass(this, HistoryVedioBuyListActivity.class);
			startActivity(intent);
			flagqxzfb = 0;
			finish();
		}
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set and hd is created before super.onCreate. Every response callback posts
		// through hd, so it must be non-null before any request can complete.
		setContentView(R.layout.activity_payliveselect);
		hd = new Handler();
		super.onCreate(savedInstanceState);
		instance = this;
		msgApi = WXAPIFactory.createWXAPI(this, null);

		// 动态权限
		if (Build.VERSION.SDK_INT >= 23) {
			ActivityCompat
					.requestPermissions(
							PaySelectActivity.this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
									Manifest.permission.CALL_PHONE,
									Manifest.permission.READ_LOGS,
									Manifest.permission.READ_PHONE_STATE,
									Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.SET_DEBUG_APP,
									Manifest.permission.SYSTEM_ALERT_WINDOW,
									Manifest.permission.GET_ACCOUNTS,
									Manifest.permission.WRITE_APN_SETTINGS }, 1);
			Out.out("设置动态权限");
		}

	}

	/**
	 * Only logs; nothing in this class branches on which permissions were granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		Out.out("回调回来了");
	}

	@Override
	protected void initView() {
		t_price_yqh = getView(R.id.t_price_yqh);
		t_price_yqh2 = getView(R.id.t_price_yqh2);
		// The coupon row gets its coupon-picker listener later, in getYqh, and only when at least
		// one coupon is available.
		rl_yqhxz = getViewWithClick(R.id.rl_yqhxz);
		// Confirm-payment row; onClick compares the clicked view against this reference to start
		// an order.
		rl_qrzf = getViewWithClick(R.id.rl_qdzf);
		im_kc = getView(R.id.im_cpimg);
		im_wzzfb = getViewWithClick(R.id.im_zfb);
		im_xzwx = getViewWithClick(R.id.im_wx);
		tx_kcname = getView(R.id.tx_dqkcmc);
		txkktime = getView(R.id.txkktime);
		t_yuejine = getView(R.id.t_yuejine);
		t_yuejine2 = getView(R.id.t_yuejine2);
		tx_price = getView(R.id.t_price);
		wsp = getView(R.id.open_clist_ws);
		tx_price_lastxj = getView(R.id.tx_price_lastxj);
		tx_lastprice = getView(R.id.tx_lastprice);

		tx_price.getPaint().setFakeBoldText(true); // 加粗
		// Each toggle asks the server for the new total. Type 2 items re-read specialId and go
		// through getBaseInfo22sp, and all other types go through getBaseInfo22. Both methods read
		// the state from wsp itself when building the request.
		wsp.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
				Out.out("CheckState====" + CheckState);
				if (type == 2) {
					specialId=getIntent().getStringExtra("specialId");
					getBaseInfo22sp(CheckState);
				}else{
					getBaseInfo22(CheckState);
				}

			}
		});

	}

	/**
	 * onRestoreInstanceState(Bundle savedInstanceState) 和
	 * onSaveInstanceState(Bundle outState)
	 * 就是专门用来处理上述问题的。一个是在Activity被系统收回是保存当前状态中数据，另一个是在重新创建Acticity的时候恢复之前的状态。 恢复的状态中，保存也就是onCreate方法和onRestoreInstanceState(Bundle
	 * savedInstanceState)方法中会传入一个Bundle类型的参数。 onSaveInstanceState()方法是被回调来保存当前状态的，在手机很多事件的时候，例如屏幕旋转，按home键，电量不足
	 * ，按返回键 等都会调用该方法保存Activity的状态的方法也很简单，只需键值对put到Bundle即可 当Activity被销毁后重新创建时，就可以通过onCreate和
	 * onRestoreInstanceState() 的方法中的Bundle参数来恢复原来的状态了。
	 */
	// 该方法会在onCreate方法之后被调用，来恢复状态
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The Bundle value is used only when the field is still empty, so a value already held in
		// memory wins.
		if (TextUtils.isEmpty(orderinfo)) {

			orderinfo = savedInstanceState.getString("orderinfo");

		}

	}

	// 在Activity保存状态的时候被调用
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Empty values are not stored, so a later restore sees no key and leaves orderinfo null.
		if (!TextUtils.isEmpty(orderinfo)) {
			outState.putString("orderinfo", orderinfo);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Null for type 2 items; getZfb, getWxorder and getBaseInfo22 then fall back to specialId
	 * whenever Utils.isNull(courseId) holds.
	 */
	private String courseId;
	private String specialId;

	@Override
	protected void loadData() {
		// Example: vtype=2 stores the specialId extra, loads via getBaseInfoSo and calls
		// getYqh(specialId), which sends that id under the key courseId. vtype=0 and every other
		// value load via getBaseInfo2 with the courseId or liveid extra.
		type = getIntent().getIntExtra("vtype", 0);
		if (type == 0) {
			courseId = getIntent().getStringExtra("courseId");
			Out.out("courseIdAAAAAAAAAAAA==" + courseId);
			getBaseInfo2(courseId);
			getYqh(courseId);
		} else if (type == 2) {
			Out.out("BBBBBBBB");
			specialId = getIntent().getStringExtra("specialId");
			getBaseInfoSo(specialId);
			getYqh(specialId);
		} else {
			Out.out("CCCCCCCCCC");
			courseId = getIntent().getStringExtra("liveid");
			getBaseInfo2(courseId);
			getYqh(courseId);
		}

	}

	/**
	 * Number of usable coupons from getYqh; it stays 0 until that response arrives and drives the
	 * "张可用" and "无可用优惠券" labels in onActivityResult and getBaseInfo22.
	 */
	int scount = 0;

	/**
	 * Fetches the user's coupons for the item. A status of OKCODE or UPDATE_NOMUST counts as
	 * success here, as in every other handler in this class.
	 */
	private void getYqh(String specialId2) {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("courseId", specialId2);
		m.put("userId", getMyShareperance().getString("userid", ""));
		OkUtils.PostOk(URLS.GET_MYYHQFORVEDIOOPTION, m, new Callback() {

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				try {
					final String body = response.body().string();
					// Gson parsing and all view updates run inside the posted Runnable on hd's
					// thread; only reading the body happens on the OkHttp thread.
					hd.post(new Runnable() {
						public void run() {
							final CouponListInfoByVedio clb = new Gson()
									.fromJson(body, CouponListInfoByVedio.class);
							if (clb.getStatus().equals(MyApplication.OKCODE)
									|| clb.getStatus().equals(
											MyApplication.UPDATE_NOMUST)) {
								String num = clb.getData().getOptionalNum();
								try {
									// A null or non-numeric optionalNum throws and the empty catch
									// swallows it, so scount keeps its old value and the coupon
									// row gets no listener.
									scount = Integer.parseInt(num);
									if (scount > 0) {
										t_price_yqh.setText(scount + "张可用");
										t_price_yqh2.setTextColor(getResources()
												.getColor(R.color.yhqcsbj));
										t_price_yqh
												.setBackgroundColor(getResources()
														.getColor(
																R.color.yhqcsbj));
										/**
										 * 选择优惠券
										 */
										rl_yqhxz.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												String cjson = new Gson()
														.toJson(clb.getData());
												Intent intent = new Intent();
												intent.putExtra("cjson2", cjson);
												intent.putExtra("mrqyqid",
														mryqhid);
												intent.setClass(PaySelectActivity.this,
														ChooseMyCouponActivity.class);
												startActivityForResult(intent,
														22);

											}
										});
									}
								} catch (Exception e) {
								}

							} else {
								Toast(clb.getMessage());
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Network failures are ignored, so the coupon row keeps its layout defaults.
			@Override
			public void onFailure(Call call, IOException e) {
			}
		});
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on resultCode only; requestCode is not checked. Code 54 clears the coupon,
		// restores the count label, copies the base price into subtotal and final price, then asks
		// the server for the balance-adjusted total.
		if (resultCode == 54) { // 选择优惠券
			// 不使用优惠券
			Out.out("zzzzzzzzzzz--");
			mryqhid = "";
			t_price_yqh.setText(scount + "张可用 ");
			t_price_yqh.setTextColor(getResources().getColor(R.color.white));
			t_price_yqh.setBackgroundColor(getResources().getColor(
					R.color.yhqcsbj));
			tx_price_lastxj.setText("小计：" + tx_price.getText().toString().trim());
			tx_lastprice.setText(tx_price.getText().toString().trim());
			getBaseInfo22(wsp.getChecked());
		}
		// Code 55 carries the chosen coupon as JSON in the "yhqhd" extra; its userCouponId becomes
		// mryqhid before the refresh.
		if (resultCode == 55) { // 选择优惠券
			Out.out("zzzzzzzzzzz-555-");
			// 返回优惠券的类
			String yhqhd = data.getStringExtra("yhqhd");
			cp = new Gson().fromJson(yhqhd, Coupon.class);
			mryqhid = cp.getUserCouponId();
			// The coupon refresh always goes through getBaseInfo22, which sends specialId when
			// courseId is null.
			getBaseInfo22(wsp.getChecked());
		}
		// Codes 81, 3 and 4 from a child screen are passed on to this screen's caller as 4, 81 and
		// 82; for example, a child returning 3 makes the caller receive 81.
		if (resultCode == 81) {
			setResult(4);
			finish();
		}
		if (resultCode == 3) {
			setResult(81);
			finish();
		}

		if (resultCode == 4) {
			setResult(82);
			finish();
		}

		// Code 31 opens PayResultActivity with type 1 and oid 1, then returns 4 to the caller and
		// closes this screen.
		if (resultCode == 31) {
			Intent intent = new Intent(context,
					PayResultActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("oid", 1);
			context.startActivity(intent);
			setResult(4);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Loads course and live items from GET_LIVE_BASE. The balance line, switch state, the three
	 * price labels, start time, title and first picture are all filled from one response.
	 */
	private void getBaseInfo2(final String courseId2) {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("courseId", courseId2);
		m.put("userId", getMyShareperance().getString("userid", ""));
		OkUtils.PostOk(URLS.GET_LIVE_BASE, m, new Callback() {

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				try {
					final String body = response.body().string();
					hd.post(new Runnable() {
						public void run() {
							final VedioBaseinfo vb = new Gson().fromJson(body,
									VedioBaseinfo.class);
							if (vb.getStatus().equals(MyApplication.OKCODE)
									|| vb.getStatus().equals(
											MyApplication.UPDATE_NOMUST)) {

								try {
									String info = vb.getData()
											.getDiscountPrice().getInfo();
									String bm = vb.getData().getDiscountPrice()
											.getBalanceDiscount()
											.getBalanceAmount();
									// Only the literal strings "0", "0.0", "0.00" and "00.00"
									// count as a zero balance. For example, "12.50" shows
									// "共<label>学费，可抵扣:" plus the deduction label and enables the
									// switch, while "0.000" would also count as nonzero.
									if (!bm.equals("0") && !bm.equals("0.0")
											&& !bm.equals("0.00")
											&& !bm.equals("00.00")) {
										t_yuejine.setText("共"
												+ vb.getData()
														.getDiscountPrice()
														.getBalanceDiscount()
														.getBalanceAmountLabel()
												+ "学费，可抵扣:");
										t_yuejine2.setText(vb.getData()
												.getDiscountPrice()
												.getBalanceDiscount()
												.getDiscountLabel());
										wsp.setEnabled(true);
									} else {
										t_yuejine2.setText("");
										t_yuejine.setText("");
										t_yuejine.setText("共"
												+ vb.getData()
														.getDiscountPrice()
														.getBalanceDiscount()
														.getBalanceAmountLabel()
												+ "学费");
										wsp.setEnabled(false);
									}
									tx_price_lastxj.setText("小计:"
											+ vb.getData().getPriceLabel());
									tx_lastprice.setText(""
											+ vb.getData().getPriceLabel());
									tx_price.setText(""
											+ vb.getData().getPriceLabel());

								} catch (Exception e) {
									tx_price_lastxj.setText("小计:"
											+ vb.getData().getPriceLabel());
									tx_lastprice.setText(""
											+ vb.getData().getPriceLabel());
									tx_price.setText(""
											+ vb.getData().getPriceLabel());
								}

								// Runs outside the inner try; the picture load below requires the
								// pictures list to have at least one entry.
								txkktime.setText("开课时间:"
										+ vb.getData().getLivePeriod());
								tx_kcname.setText(vb.getData().getTitle());

								Picasso.with(PaySelectActivity.this)
										.load(vb.getData().getPictures().get(0)
												.getUrl()).into(im_kc);

							} else {
								Toast(vb.getMessage());
							}
						}
					});
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
			}
		});

	}

	private void getBaseInfo(final String courseId2) {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("courseId", courseId2);
		m.put("userId", getMyShareperance().getString("userid", ""));
		OkUtils.PostOk(URLS.GET_LIVE_BASE, m, new Callback() {

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				try {
					final String body = response.body().string();
					hd.post(new Runnable() {
						public void run() {
							final VedioBaseinfo vb = new Gson().fromJson(body,
									VedioBaseinfo.class);
							if (vb.getStatus().equals(MyApplication.OKCODE)
									|| vb.getStatus().equals(
											MyApplication.UPDATE_NOMUST)) {

								try {
									String info = vb.getData()
											.getDiscountPrice().getInfo();
									String bm = vb.getData().getDiscountPrice()
											.getBalanceDiscount()
											.getBalanceAmount();
									if (!bm.equals("0") && !bm.equals("0.0")
											&& !bm.equals("0.00")
											&& !bm.equals("00.00")) {
										t_yuejine.setText("共"
												+ vb.getData()
														.getDiscountPrice()
														.getBalanceDiscount()
														.getBalanceAmountLabel()
												+ "学费，可抵扣:");
										t_yuejine2.setText(vb.getData()
												.getDiscountPrice()
												.getBalanceDiscount()
												.getDiscountLabel());
										wsp.setEnabled(true);
									} else {
										t_yuejine2.setText("");
										t_yuejine.setText("");
										t_yuejine.setText("共"
												+ vb.getData()
														.getDiscountPrice()
														.getBalanceDiscount()
														.getBalanceAmountLabel()
												+ "学费");
										wsp.setEnabled(false);
									}
									tx_price_lastxj.setText("小计:"
											+ vb.getData().getPriceLabel());
									tx_lastprice.setText(""
											+ vb.getData().getPriceLabel());
									tx_price.setText(""
											+ vb.getData().getPriceLabel());

								} catch (Exception e) {
									tx_price_lastxj.setText("小计:"
											+ vb.getData().getPriceLabel());
									tx_lastprice.setText(""
											+ vb.getData().getPriceLabel());
									tx_price.setText(""
											+ vb.getData().getPriceLabel());
								}

								tx_kcname.setText(vb.getData().getTitle());
								try {
									String lecn = vb.getData().getLecturers()
											.get(0).getName();
									int total = vb.getData().getItemTotal();
									String all = lecn + " 共" + total + "节";
									txkktime.setText(all);
								} catch (Exception e) {
									try {
										String lecn = vb.getData()
												.getLecturers().get(0).getName();
										String all = lecn + " 共1节";
										txkktime.setText(all);
									} catch (Exception e2) {

									}

								}

								Picasso.with(PaySelectActivity.this)
										.load(vb.getData().getPictures().get(0)
												.getUrl()).into(im_kc);

							} else {
								Toast(vb.getMessage());
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
			}
		});

	}

	/**
	 * Loads a special bundle by posting specialId to GET_SP_PAYINFO. The balance and price
	 * handling matches getBaseInfo2, but txkktime shows the item count instead of a start time.
	 */
	private void getBaseInfoSo(final String courseId2) {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("specialId", courseId2);
		m.put("userId", getMyShareperance().getString("userid", ""));
		OkUtils.PostOk(URLS.GET_SP_PAYINFO, m, new Callback() {

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				try {
					final String body = response.body().string();
					hd.post(new Runnable() {
						public void run() {
							final VedioBaseinfo vb = new Gson().fromJson(body,
									VedioBaseinfo.class);
							if (vb.getStatus().equals(MyApplication.OKCODE)
									|| vb.getStatus().equals(
											MyApplication.UPDATE_NOMUST)) {

								try {
									String info = vb.getData()
											.getDiscountPrice().getInfo();
									String bm = vb.getData().getDiscountPrice()
											.getBalanceDiscount()
											.getBalanceAmount();
									if (!bm.equals("0") && !bm.equals("0.0")
											&& !bm.equals("0.00")
											&& !bm.equals("00.00")) {
										t_yuejine.setText("共"
												+ vb.getData()
														.getDiscountPrice()
														.getBalanceDiscount()
														.getBalanceAmountLabel()
												+ "学费，可抵扣:");
										t_yuejine2.setText(vb.getData()
												.getDiscountPrice()
												.getBalanceDiscount()
												.getDiscountLabel());
										wsp.setEnabled(true);
									} else {
										t_yuejine2.setText("");
										t_yuejine.setText("");
										t_yuejine.setText("共"
												+ vb.getData()
														.getDiscountPrice()
														.getBalanceDiscount()
														.getBalanceAmountLabel()
												+ "学费");
										wsp.setEnabled(false);
									}
									tx_price_lastxj.setText("小计:"
											+ vb.getData().getPriceLabel());
									tx_lastprice.setText(""
											+ vb.getData().getPriceLabel());
									tx_price.setText(""
											+ vb.getData().getPriceLabel());

								} catch (Exception e) {
									tx_price_lastxj.setText("小计:"
											+ vb.getData().getPriceLabel());
									tx_lastprice.setText(""
											+ vb.getData().getPriceLabel());
									tx_price.setText(""
											+ vb.getData().getPriceLabel());
								}

								tx_kcname.setText(vb.getData().getTitle());
								// For example, an itemTotal of 12 shows " 共12节".
								String total = vb.getData().getItemTotal() +
										"";
								txkktime.setText(" 共" + total + "节");

								Picasso.with(PaySelectActivity.this)
										.load(vb.getData().getPictures().get(0)
												.getUrl()).into(im_kc);

							} else {
								Toast(vb.getMessage());
							}
						}
					});
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
			}
		});

	}

	/**
	 * Defaults to 0, so WeChat is used unless the Alipay icon was tapped.
	 */
	private int flagpaytype = 0;// 0 微信支付, 1 支付宝支付

	@Override
	public void leftClick() {
		Out.out("finish()--");
		finish();
		super.leftClick();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View arg0) {
		// The tapped icon gets the xzzf background and the other gets wxzzf, and flagpaytype
		// records the choice for the confirm tap.
		if (arg0 == im_xzwx) {
			flagpaytype = 0;
			im_wzzfb.setBackgroundResource(R.drawable.wxzzf);
			im_xzwx.setBackgroundResource(R.drawable.xzzf);
		}
		if (arg0 == im_wzzfb) {
			flagpaytype = 1;
			im_wzzfb.setBackgroundResource(R.drawable.xzzf);
			im_xzwx.setBackgroundResource(R.drawable.wxzzf);
		}

		// flagxd works as a single-flight latch: it is set before an order request is sent and
		// cleared by the response Runnable of getZfb/getWxorder, or when the request fails or its
		// body cannot be read. While it is 1, a tap only shows the "don't click repeatedly" toast.
		if (arg0 == rl_qrzf) {
			if (flagxd == 0) {
				flagxd = 1;
				if (flagpaytype == 0) { // 微信支付
					// For type 2 items courseId is null, so both order methods send specialId
					// instead.
					getWxorder(courseId);
				} else {
					// The Alipay path sets flagwx before the order request goes out; the WeChat
					// path sets it only inside the response handler.
					flagwx = 1;
					// 支付宝支付
					getZfb(courseId);
				}
			} else {
				Out.Toast(this, "正在操作，请不要重复点击~");
			}

		}
	}

	int flagxd = 0;

	/**
	 * Last coupon parsed from a result-55 intent.
	 */
	Coupon cp;

	/**
	 * Main-thread handler created in onCreate; the OkHttp callbacks post every UI change through
	 * it.
	 */
	Handler hd;

	/**
	 * 获取支付宝订单
	 */
	private void getZfb(String courseid) {
		// Creates an Alipay order. balanceSupport is added only when the switch is on, and
		// userCouponId only when a coupon is chosen. Example: a type 2 item with the switch on and
		// no coupon sends specialId, payType=alipay, balanceSupport=true and userId.
		String URL = URLS.CEAT_ORDER;
		HashMap<String, String> m = new HashMap<String, String>();
		if (!Utils.isNull(courseid)) {
			m.put("courseId", courseid);
		} else {
			m.put("specialId", specialId);
		}
		m.put("payType", "alipay");
		if (wsp.getChecked()) {
			m.put("balanceSupport", "true");
		}

		if (!Utils.isNull(mryqhid)) {
			m.put("userCouponId", mryqhid);
		}

		m.put("userId", getMyShareperance().getString("userid", ""));

		OkUtils.PostOk(URL, m, new Callback() {

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				try {
					final String body = response.body().string();

					hd.post(new Runnable() {
						public void run() {
							final AliPayInfo api = new Gson().fromJson(body,
									AliPayInfo.class);
							// The latch is cleared before the status check, so any parsed
							// response, success or error, re-enables the confirm row.
							flagxd = 0;
							if (api.getStatus().equals(MyApplication.OKCODE)
									|| api.getStatus().equals(
											MyApplication.UPDATE_NOMUST)) {

								try {
									// Only the exact string "false" skips the SDK and opens
									// PayResultActivity3 with request 71. A missing shouldPay
									// throws, the exception is swallowed, and the flow falls
									// through to the Alipay launch.
									String on = api.getData().getShouldPay();
									if (on.equals("false")) {
										Intent intent = new Intent();
										intent.setClass(
												PaySelectActivity.this,
												PayResultActivity3.class);
										startActivityForResult(intent, 71);
										return;
									}
								} catch (Exception e) {

								}

								// The prepayInfo entry of the challenge map is handed unchanged to
								// PayByZfb.pay.
								String info = api.getData().getChallengeMap()
										.get("prepayInfo").toString();
								Out.out("支付宝信息：" + info);
								PayByZfb po = new PayByZfb();
								po.pay(PaySelectActivity.this, info);
								Out.Toast(PaySelectActivity.this, "正在启动支付宝，请耐心等待~");

							} else {
								Out.Toast(PaySelectActivity.this,
										api.getMessage());
							}

						}
					});

				} catch (Exception e) {
					flagxd = 0;
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Call call, IOException e) {
				flagxd = 0;
			}
		});
	}

	/**
	 * 获取微信订单
	 */
	private void getWxorder(String courseid) {
		// Creates a WeChat order from the same parameters as getZfb, with payType=wx; the order in
		// which keys are added to the map does not matter.
		String URL = URLS.CEAT_ORDER;
		HashMap<String, String> m = new HashMap<String, String>();
		if (!Utils.isNull(courseid)) {
			m.put("courseId", courseid);
		} else {
			m.put("specialId",specialId);
		}

		if (!Utils.isNull(mryqhid)) {
			m.put("userCouponId", mryqhid);
		}

		if (wsp.getChecked()) {
			m.put("balanceSupport", "true");
		}

		m.put("payType", "wx");
		m.put("userId", getMyShareperance().getString("userid", ""));

		OkUtils.PostOk(URL, m, new Callback() {

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				try {
					final String body = response.body().string();
					hd.post(new Runnable() {
						public void run() {
							AliPayInfo api = new Gson().fromJson(body,
									AliPayInfo.class);
							
							// Unlike the Alipay path, any shouldPay value other than "true" skips
							// the SDK here, and this check runs before the status check.
							try {
								String on = api.getData().getShouldPay();
								if(!on.equals("true")){
									Intent intent=new Intent();
									intent.setClass(PaySelectActivity.this, PayResultActivity3.class);
									startActivityForResult(intent, 71);
									return;
								}
							} catch (Exception e) {
								
							}
							
							isWeixinAvilible(PaySelectActivity.this);
							PaySelectActivity.flagwx = 1;
							flagxd = 0;
							if (api.getStatus().equals(MyApplication.OKCODE)
									|| api.getStatus().equals(
											MyApplication.UPDATE_NOMUST)) {
								// Every PayReq field is copied from the challenge map by its key
								// (appid, partnerid, prepayid, timestamp, pkg, noncestr, sign),
								// and each value is cast to String.
								PayReq req = new PayReq();

								req.appId = (String) api.getData().getChallengeMap()
										.get("appid");
								req.partnerId = (String) api.getData().getChallengeMap()
										.get("partnerid");
								req.prepayId = (String) api.getData().getChallengeMap()
										.get("prepayid");
								req.timeStamp = (String) api.getData().getChallengeMap()
										.get("timestamp");
								req.packageValue = (String) api.getData()
										.getChallengeMap().get("pkg");
								req.nonceStr = (String) api.getData().getChallengeMap()
										.get("noncestr");
								req.sign = (String) api.getData().getChallengeMap()
										.get("sign");
								Out.out("req--appId--" + req.appId);
								Out.out("req--partnerId--" + req.partnerId);
								Out.out("req--prepayId--" + req.prepayId);
								Out.out("req--timeStamp--" + req.timeStamp);
								Out.out("req--packageValue--"
										+ req.packageValue);
								Out.out("req--nonceStr--" + req.nonceStr);
								Out.out("req--sign--" + req.sign);
								// msgApi was created with a null app id, so registration has to
								// happen before sendReq.
								msgApi.registerApp("YOUR_WECHAT_APP_ID");

								msgApi.sendReq(req);
								Out.Toast(PaySelectActivity.this,
										"正在启动微信，请耐心等待~");

							} else {
								Out.Toast(PaySelectActivity.this,
										api.getMessage());
							}

						}
					});
				} catch (Exception e) {
					flagxd = 0;
				}

			}

			@Override
			public void onFailure(Call call, IOException e) {
				flagxd = 0;
			}
		});

	}

	private void getAmount2(String courseId2) {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("userId", getMyShareperance().getString("userid", ""));
		m.put("courseId", courseId);

		OkUtils.PostOk(URLS.GET_MYAMOUNT2, m, new Callback() {

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				try {
					final String body = response.body().string();

					hd.post(new Runnable() {
						public void run() {
							final AmountInfo api = new Gson().fromJson(body,
									AmountInfo.class);
							if (api.getStatus().equals(MyApplication.OKCODE)
									|| api.getStatus().equals(
											MyApplication.UPDATE_NOMUST)) {
								try {
									String bm = api.getData()
											.getBalanceAmount();
									if (!bm.equals("0") && !bm.equals("0.0")
											&& !bm.equals("0.00")
											&& !bm.equals("00.00")) {
										String str = api.getData()
												.getDiscountLabel();
										t_yuejine2.setText("-" + str);
										wsp.setEnabled(true);
									} else {
										t_yuejine2.setText("");
										t_yuejine.setText("");
										t_yuejine.setText("共"
												+ api.getData()
														.getBalanceAmountLabel()
												+ "学费");
										wsp.setEnabled(false);
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {
								Toast(api.getMessage());
							}

						}
					});
				} catch (Exception e) {

				}

			}

			@Override
			public void onFailure(Call call, IOException e) {
			}
		});

	}

	/**
	 * Asks GET_LIVE_BASE for prices after a coupon or balance change. userCouponId is always sent,
	 * even as the empty string, and balanceSupport is sent as "true" or "false". The response
	 * updates the balance line, the coupon row and the discounted subtotal.
	 */
	private void getBaseInfo22(boolean checkState) {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("userCouponId", mryqhid);
		if (!Utils.isNull(courseId)) {
			m.put("courseId", courseId);
		} else {
			m.put("specialId", specialId);
		}
		m.put("userId", getMyShareperance().getString("userid", ""));
		m.put("balanceSupport", wsp.getChecked() + "");
		OkUtils.PostOk(URLS.GET_LIVE_BASE, m, new Callback() {

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				try {
					final String body = response.body().string();
					hd.post(new Runnable() {
						public void run() {
							final VedioBaseinfo vb = new Gson().fromJson(body,
									VedioBaseinfo.class);
							if (vb.getStatus().equals(MyApplication.OKCODE)
									|| vb.getStatus().equals(
											MyApplication.UPDATE_NOMUST)) {
								Out.out("这个信息CCCCCCCCC--"
										+ vb.getData().getDiscountPrice()
												.getBalanceDiscount()
												.getBalanceAmountLabel());

								String bm = vb.getData().getDiscountPrice()
										.getBalanceDiscount().getBalanceAmount();
								if (!bm.equals("0") && !bm.equals("0.0")
										&& !bm.equals("0.00")
										&& !bm.equals("00.00")) {
									t_yuejine.setText("共"
											+ vb.getData().getDiscountPrice()
													.getBalanceDiscount()
													.getBalanceAmountLabel()
											+ "学费，可抵扣:");
									t_yuejine2.setText(vb.getData()
											.getDiscountPrice()
											.getBalanceDiscount()
											.getDiscountLabel());
									wsp.setEnabled(true);
								} else {
									t_yuejine2.setText("");
									t_yuejine.setText("");
									t_yuejine.setText("共"
											+ vb.getData().getDiscountPrice()
													.getBalanceDiscount()
													.getBalanceAmountLabel()
											+ "学费");
									wsp.setEnabled(false);
								}

								// 优惠券
								t_price_yqh.setText(vb.getData()
										.getDiscountPrice().getCouponDiscount()
										.getDiscountLabel());
								t_price_yqh.setTextColor(getResources()
										.getColor(R.color.yhqcsbj));
								// A color value of 0 is fully transparent, so the applied discount
								// shows as colored text without a fill.
								t_price_yqh.setBackgroundColor(0);
								String cc = vb.getData().getDiscountPrice()
										.getCouponDiscount()
										.getDiscountLabel();

								// A coupon discount label of exactly "-￥0" means no discount was
								// applied, so the row goes back to the count label. With scount 0
								// it shows "无可用优惠券" in the other color instead. A label such as
								// "-￥10" stays as the discount text.
								if ("-￥0".equals(cc)) {
									t_price_yqh
											.setText(scount + "张可用 ");
									t_price_yqh
											.setTextColor(getResources()
													.getColor(R.color.white));
									t_price_yqh
											.setBackgroundColor(getResources()
													.getColor(R.color.yhqcsbj));
									if (scount == 0) {
										t_price_yqh.setText("无可用优惠券");
										t_price_yqh
												.setTextColor(getResources()
														.getColor(R.color.white));
										t_price_yqh2.setTextColor(getResources().getColor(R.color.yhqhsbj));
										t_price_yqh
												.setBackgroundColor(getResources()
														.getColor(R.color.yhqhsbj));
									}
								}

								// The subtotal and final price come from newPriceLabel, which
								// already includes the coupon and balance the server applied.
								tx_price_lastxj.setText("小计："
										+ vb.getData().getDiscountPrice()
												.getNewPriceLabel());
								tx_lastprice.setText(vb.getData()
										.getDiscountPrice().getNewPriceLabel());

							} else {
								Toast(vb.getMessage());
							}
						}
					});
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
			}
		});

	}

	/**
	 * Special-price refresh: does not update the coupon row, only the balance line and the totals.
	 */
	private void getBaseInfo22sp(boolean checkState) {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("userCouponId", mryqhid);
		// Always sends specialId, whether or not courseId is set.
		m.put("specialId", specialId);
		m.put("userId", getMyShareperance().getString("userid", ""));
		m.put("balanceSupport", wsp.getChecked() + "");
		OkUtils.PostOk(URLS.GET_SP_PAYINFO, m, new Callback() {

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				try {
					final String body = response.body().string();
					hd.post(new Runnable() {
						public void run() {
							final VedioBaseinfo vb = new Gson().fromJson(body,
									VedioBaseinfo.class);
							if (vb.getStatus().equals(MyApplication.OKCODE)
									|| vb.getStatus().equals(
											MyApplication.UPDATE_NOMUST)) {
								Out.out("这个信息CCCCCCCCC--"
										+ vb.getData().getDiscountPrice()
												.getBalanceDiscount()
												.getBalanceAmountLabel());

								String bm = vb.getData().getDiscountPrice()
										.getBalanceDiscount().getBalanceAmount();
								if (!bm.equals("0") && !bm.equals("0.0")
										&& !bm.equals("0.00")
										&& !bm.equals("00.00")) {
									t_yuejine.setText("共"
											+ vb.getData().getDiscountPrice()
													.getBalanceDiscount()
													.getBalanceAmountLabel()
											+ "学费，可抵扣:");
									t_yuejine2.setText(vb.getData()
											.getDiscountPrice()
											.getBalanceDiscount()
											.getDiscountLabel());
									wsp.setEnabled(true);
								} else {
									t_yuejine2.setText("");
									t_yuejine.setText("");
									t_yuejine.setText("共"
											+ vb.getData().getDiscountPrice()
													.getBalanceDiscount()
													.getBalanceAmountLabel()
											+ "学费");
									wsp.setEnabled(false);
								}

								tx_price_lastxj.setText("小计："
										+ vb.getData().getDiscountPrice()
												.getNewPriceLabel());
								tx_lastprice.setText(vb.getData()
										.getDiscountPrice().getNewPriceLabel());

							} else {
								Toast(vb.getMessage());
							}
						}
					});
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
			}
		});

	}

	/**
	 * 判断微信客户端 是否有
	 *
	 * @param context
	 * @return
	 */
	public static boolean isWeixinAvilible(Context context) {
		// Walks every installed package and returns true on the first whose name equals
		// "com.tencent.mm"; a null list returns false.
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
}
