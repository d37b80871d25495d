/*
 * Shows the signed-in user's course orders in two pull-to-refresh lists. Paid orders go in lsc_c,
 * loaded by getData and drawn by bindData; unpaid orders go in lsc_c2, loaded by getDataNotPay and
 * drawn by bindData2. Each loader posts a form request and hands the response body to the Handler
 * hd, so parsing and view changes run in a posted Runnable. The page counters pagebuy and
 * pagenotbuy set the offset sent to the server: flag 0 replaces a list and flag 1 appends the next
 * page. Unpaid rows can be cancelled through doCancle or paid through doWx or doZfb, which keep
 * the chosen order in shared fields; onResume re-reads the unpaid-count badge.
 */
package com.jalnerio.zhengma.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.pay.zhifubao.PayByZfb;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.adapter.MyAdapter;
import com.jalnerio.zhengma.adapter.ViewHolder;
import com.jalnerio.zhengma.bean.AliPayInfo;
import com.jalnerio.zhengma.bean.BaseDataInfo;
import com.jalnerio.zhengma.bean.OrderListInfo;
import com.jalnerio.zhengma.dialog.MyDialogPay;
import com.jalnerio.zhengma.dialog.MyDialogUpDate;
import com.jalnerio.zhengma.model.OrderItem;
import com.jalnerio.zhengma.model.OrderSingle;
import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.TimeUtil;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.LoadView;
import com.jalnerio.zhengma.view.OrderVedioView;
import com.jalnerio.zhengma.view.OrderVedioView2;
import com.jalnerio.zhengma.view.RoundAngleImageView;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 
 * 已经购买了的课程
 * 
 */
public class HistoryVedioBuyListActivity extends BaseActivity {
	/**
	 * lsc_c holds paid orders and lsc_c2 unpaid ones. Each loader hides the other list while it
	 * fetches, so only the list of the tab being loaded can show.
	 */
	PullToRefreshListView lsc_c, lsc_c2;
	private RelativeLayout rl_dologin;
	RelativeLayout rl_nodata;
	/**
	 * Spinner made visible by both loaders when a request starts and hidden by their failure and
	 * response handlers.
	 */
	LoadView pb2;
	TextView tmm;
	/**
	 * Created in initView with no Looper argument, so it runs posted Runnables on the looper of
	 * the thread that called initView. Every network callback here posts its view work to it
	 * instead of touching views itself.
	 */
	Handler hd;
	View vvttt;
	/** 未支付数量 */
	RelativeLayout rl_wzfnum;
	TextView tx_wzfnum;
	private Button bt_login;

	/** 返回 */
	TextView btn_back;
	/** 搜索 */
	ImageView rl_search;
	/** 左 */
	RelativeLayout rl_left;
	/** 右 */
	RelativeLayout rl_right;
	/** 中 */
	RelativeLayout rl_center;
	/** 中线 */
	View v_center;
	/** 左线 */
	View v_left;
	/** 右线 */
	View v_right;

	TextView t_center;
	TextView t_left;
	TextView t_right;

	/**
	 * Rows of the paid list; each map holds one OrderSingle under the key "data", which bindV
	 * reads back.
	 */
	List<Map<String, Object>> data = new ArrayList<>();
	/**
	 * Last tab chosen: 0 after the right tab, 1 after the center tab; the left tab leaves it
	 * unchanged. It is saved as "ifright" so onRestoreInstanceState can reopen the unpaid tab.
	 */
	int flagzuoyou = 0;
	
	@Override
	protected void onResume() {
		super.onResume();
		// A blank stored userid shows the login overlay rl_dologin; any other value hides it.
		try {
			if (Utils.isNull(getMyShareperance()
					.getString("userid", ""))) {
				rl_dologin.setVisibility(View.VISIBLE);
			} else {
				rl_dologin.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		// When flagwxdd is 1, this switches to the right tab, restarts paging at page 1, empties
		// both lists and reloads paid orders. adapter and adapter2 stay null until their first
		// bind, so each clear call is wrapped to ignore that case.
		if (MyApplication.flagwxdd == 1) {
			Out.out("MyApplication.flagwxdd111");
			v_right.setVisibility(View.VISIBLE);
			v_left.setVisibility(View.GONE);
			v_center.setVisibility(View.GONE);
			t_right.setTextColor(getResources().getColor(R.color.main_color));
			t_left.setTextColor(getResources().getColor(R.color.black28));
			t_center.setTextColor(getResources().getColor(R.color.black28));
			pagebuy = 1;
			try {
				adapter.CleanList();
			} catch (Exception e) {
			}
			try {
				data.clear();
			} catch (Exception e) {
			}

			try {
				adapter2.CleanList();
			} catch (Exception e) {
			}
			try {
				data2.clear();
			} catch (Exception e) {
			}
			getData(0);
			// The flag is cleared only when the intent has no non-zero "bgx" extra; with that
			// extra set, every later resume repeats the reload.
			if (getIntent().getIntExtra("bgx", 0) == 0) {
				MyApplication.flagwxdd = 0;
			}
		}

		// Runs on every resume, so the unpaid badge is re-read each time the screen comes back to
		// the foreground.
		getNotpayNum();

	}

	/**
	 * Reads the unpaid order count for the stored userid and updates the badge rl_wzfnum; a
	 * network failure leaves the badge as it was.
	 */
	private void getNotpayNum() {
		String url = URLS.GET_NOTPAYNUM;
		HashMap<String, String> map = new HashMap<>();
		SharedPreferences pre = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
		String userid = pre.getString("userid", "");
		map.put("userId", userid);

		OkUtils.PostOk(url, map, new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				try {
					final String body = response.body().string();

					hd.post(new Runnable() {

						@Override
						public void run() {
							Gson gs = new Gson();

							BaseDataInfo info = gs.fromJson(body, BaseDataInfo.class);

							// Both the plain OK code and the optional-update code count as
							// success, as in every request this activity makes.
							if (info.getStatus().equals(MyApplication.OKCODE)

									|| info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {

								// data is parsed as an int. "3" shows the badge with 3. "0" or a
								// negative number hides it, and so do a non-numeric or null value,
								// through the NumberFormatException catch.
								String notpaybao = info.getData();

								try {
									int num = Integer.parseInt(notpaybao);
									if (num > 0) {
										rl_wzfnum.setVisibility(View.VISIBLE);
										tx_wzfnum.setText(num + "");
									} else {
										if (rl_wzfnum.getVisibility() == View.VISIBLE) {
											rl_wzfnum.setVisibility(View.GONE);
										}
									}
								} catch (Exception e) {
									if (rl_wzfnum.getVisibility() == View.VISIBLE) {
										rl_wzfnum.setVisibility(View.GONE);
									}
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

	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static HistoryVedioBuyListActivity instance;

	@Override
	protected void onPause() {
		super.onPause();

		Out.out("onPause----------------------------------------2222222222");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place when the base class's
		// onCreate runs.
		setContentView(R.layout.activity_buyhistoryvedieshow);
		super.onCreate(savedInstanceState);
		MyApplication.getUser_2().getId();

		instance = this;

	}

	/**
	 * Each tab branch below acts only when its indicator line is GONE, so tapping the tab already
	 * shown sends no request.
	 */
	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}
		/** 去登陆 */
		if (v == bt_login) {
			Intent is = new Intent();
			is.setClass(HistoryVedioBuyListActivity.this, LoginActivity.class);
			// Login opens with request code 49; onActivityResult reacts to result codes only.
			startActivityForResult(is, 49);
		}
		/** 搜索 */
		if (v == rl_search) {
			Intent is = new Intent();
			is.putExtra("stype", 2);
			is.setClass(HistoryVedioBuyListActivity.this, SearchAllActivity.class);
			startActivity(is);
		}
		/** 左边 */
		if (v == rl_left) {
			Out.out("left---left");
			// The left tab shows its indicator and reloads paid orders, but it keeps the current
			// pagebuy and flagzuoyou, unlike the right tab.
			if (v_left.getVisibility() == View.GONE) {
				v_left.setVisibility(View.VISIBLE);
				v_right.setVisibility(View.GONE);
				v_center.setVisibility(View.GONE);
				t_left.setTextColor(getResources().getColor(R.color.main_color));
				t_right.setTextColor(getResources().getColor(R.color.black28));
				t_center.setTextColor(getResources().getColor(R.color.black28));
				getData(0);
			}
		}
		/** 右边 */
		if (v == rl_right) {

			Out.out("right---right");
			flagzuoyou = 0;
			if (v_right.getVisibility() == View.GONE) {
				v_right.setVisibility(View.VISIBLE);
				v_left.setVisibility(View.GONE);
				v_center.setVisibility(View.GONE);
				t_right.setTextColor(getResources().getColor(R.color.main_color));
				t_left.setTextColor(getResources().getColor(R.color.black28));
				t_center.setTextColor(getResources().getColor(R.color.black28));
				// The page is reset before getData(0), so the first request asks for offset 1.
				pagebuy = 1;
				getData(0);
			}
		}
		/** right---center */
		if (v == rl_center) {

			Out.out("right---right");
			flagzuoyou = 1;
			if (v_center.getVisibility() == View.GONE) {
				v_right.setVisibility(View.GONE);
				v_left.setVisibility(View.GONE);
				v_center.setVisibility(View.VISIBLE);
				t_right.setTextColor(getResources().getColor(R.color.black28));
				t_left.setTextColor(getResources().getColor(R.color.black28));
				t_center.setTextColor(getResources().getColor(R.color.main_color));
				pagenotbuy = 1;
				getDataNotPay(0);
			}
		}

	}

	@Override
	protected void initView() {
		vvttt = getView(R.id.vvttt);
		// A flagfrom extra of 1 hides vvttt; any other value leaves it as laid out.
		flagfrom = getIntent().getIntExtra("flagfrom", 0);
		if (flagfrom == 1) {
			vvttt.setVisibility(View.GONE);
		}
		rl_wzfnum = (RelativeLayout) getView(R.id.rl_wzfnum);
		tx_wzfnum = (TextView) getView(R.id.tx_wzfnum);

		bt_login = (Button) getViewWithClick(R.id.bt_login);
		// Swaps the button to its pressed background with white text on press and back on release.
		// Returning false lets the normal click still reach onClick.
		bt_login.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bt_login.setBackgroundResource(R.drawable.qqlv);
					bt_login.setTextColor(getResources().getColor(R.color.white));
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					bt_login.setBackgroundResource(R.drawable.qq_bx);
					bt_login.setTextColor(getResources().getColor(R.color.main_color));
				}

				return false;
			}
		});
		rl_dologin = (RelativeLayout) getView(R.id.rl_dologin);
		// The empty listener makes the overlay clickable, so taps on it are consumed instead of
		// passing through to views behind it.
		rl_dologin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		hd = new Handler();
		tmm = (TextView) getView(R.id.tmm);
		pb2 = (LoadView) getView(R.id.pb2);
		lsc_c2 = (PullToRefreshListView) getView(R.id.lv_orderlist2);
		// BOTH enables pull-down and pull-up on the unpaid list.
		lsc_c2.setMode(Mode.BOTH);
		lsc_c2.setDividerDrawable(null);
		/** 下拉刷新 */
		lsc_c2.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			// Pull-down restarts at page 1 with flag 0, which replaces the list; pull-up advances
			// the page and passes flag 1, which appends. A failed pull-up steps the page back in
			// the failure handler.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pagenotbuy = 1;
				getDataNotPay(0);
				Out.out("刷新00000000！！");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pagenotbuy++;
				getDataNotPay(1);
				Out.out("更多00000000！！");
			}
		});

		lsc_c = (PullToRefreshListView) getView(R.id.lv_orderlist);
		lsc_c.setMode(Mode.BOTH);
		lsc_c.setDividerDrawable(null);
		/** 下拉刷新 */
		lsc_c.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			// Same paging scheme for the paid list, driven by pagebuy and getData.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pagebuy = 1;
				getData(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pagebuy++;
				getData(1);
			}
		});

		rl_nodata = (RelativeLayout) getView(R.id.rl_nodata);
		rl_left = (RelativeLayout) getViewWithClick(R.id.rl_left2);
		rl_right = (RelativeLayout) getViewWithClick(R.id.rl_right2);
		rl_center = (RelativeLayout) getViewWithClick(R.id.rl_center);

		v_center = getView(R.id.v_center);
		v_left = getView(R.id.v_left);
		v_right = getView(R.id.v_right);

		t_center = (TextView) getView(R.id.tx_center);
		t_left = (TextView) getView(R.id.tx_left);
		t_right = (TextView) getView(R.id.tx_right);

		btn_back = (TextView) getViewWithClick(R.id.btn_back);
		rl_search = (ImageView) getViewWithClick(R.id.rl_search2);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Stored as a String; onRestoreInstanceState reads it back with getSerializable and
		// compares it with "1".
		outState.putString("ifright", flagzuoyou + "");
		Out.out("ifright--save===" + flagzuoyou);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {

		Out.out("onDestroy----------------------------------------1111111111");
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
		Out.out("ifright--save===" + savedInstanceState.getSerializable("ifright"));
		// Only a saved value of "1" reopens the unpaid tab and reloads it from page 1. A missing
		// key yields null, and the resulting exception is swallowed.
		try {
			if (savedInstanceState.getSerializable("ifright").equals("1")) {
				v_right.setVisibility(View.GONE);
				v_left.setVisibility(View.GONE);
				v_center.setVisibility(View.VISIBLE);
				t_right.setTextColor(getResources().getColor(R.color.black28));
				t_left.setTextColor(getResources().getColor(R.color.black28));
				t_center.setTextColor(getResources().getColor(R.color.main_color));
				pagenotbuy = 1;
				getDataNotPay(0);
			}
		} catch (Exception e) {

		}

	}

	@Override
	protected void loadData() {
		// flagorder 0 hides the back button; it is shown again below when the intent asks for the
		// unpaid tab.
		if (MyApplication.flagorder == 0) {
			btn_back.setVisibility(View.GONE);
		} else {
			btn_back.setVisibility(View.VISIBLE);
		}
		try {
			adapter.CleanList();
		} catch (Exception e) {
		}
		try {
			data.clear();
		} catch (Exception e) {
		}

		try {
			adapter2.CleanList();
		} catch (Exception e) {
		}
		try {
			data2.clear();
		} catch (Exception e) {
		}
		// A shownum extra of 0, or none at all, opens the right tab with paid orders; any other
		// value opens the center tab with unpaid orders and shows the back button.
		int shownum = getIntent().getIntExtra("shownum", 0);
		if (shownum == 0) {// 默认右边
			v_left.setVisibility(View.GONE);
			v_right.setVisibility(View.VISIBLE);
			v_center.setVisibility(View.GONE);
			t_right.setTextColor(getResources().getColor(R.color.main_color));
			t_center.setTextColor(getResources().getColor(R.color.black28));
			getData(0);
		} else {
			btn_back.setVisibility(View.VISIBLE);
			v_left.setVisibility(View.GONE);
			v_right.setVisibility(View.GONE);
			v_center.setVisibility(View.VISIBLE);
			t_right.setTextColor(getResources().getColor(R.color.black28));
			t_center.setTextColor(getResources().getColor(R.color.main_color));
			getDataNotPay(0);
		}

	}

	/**
	 * Loads one page of unpaid orders into lsc_c2. flaggd 0 replaces the list through bindData2
	 * and 1 appends to data2. The first row requested is 1 + (pagenotbuy - 1) * 10, so page 1
	 * starts at 1 and page 3 at 21.
	 */
	private void getDataNotPay(final int flaggd) {
		lsc_c.setVisibility(View.GONE);
		pb2.setVisibility(View.VISIBLE);
		String url = URLS.GET_WATTINGBUY;
		HashMap<String, String> map = new HashMap<>();

		map.put("userId", getMyShareperance().getString("userid", ""));
		// The page step of 10 is written here as a literal and matches rows, the limit sent with
		// it.
		map.put("offset", (1 + (pagenotbuy - 1) * 10) + "");
		map.put("limit", rows);

		OkUtils.PostOk(url, map, new Callback() {

			// Network failures hide the spinner, complete the pull-to-refresh and show a
			// message.
			@Override
			public void onFailure(Call call, IOException e) {
				hd.post(new Runnable() {

					@Override
					public void run() {
						// Only a pull-up moved the page forward, so only that case is undone.
						if (flaggd == 1) {
							pagenotbuy--;
						}
						pb2.setVisibility(View.GONE);
						lsc_c2.onRefreshComplete();
						Toast("当前网络有问题，请稍后再试~");
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				try {
					final String body = response.body().string();
					hd.post(new Runnable() {

						@Override
						public void run() {
							// Any exception in here, such as a body that is not valid JSON or a
							// null status, reaches the outer catch. That catch hides the spinner,
							// ends the refresh and shows the maintenance message.
							try {
							Gson gs = new Gson();

							OrderListInfo info = gs.fromJson(body, OrderListInfo.class);

							if (info.getStatus().equals(MyApplication.OKCODE)
									|| info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {

								// A null data wrapper throws inside this block and is handled
								// exactly like an empty page.
								try {
									pb2.setVisibility(View.GONE);
									Out.out("movingsize222222222==" + info.getData().getData().size());
									// For an empty page, a pull-up toasts that there is no more
									// and ends the refresh after 200 ms, with pagenotbuy keeping
									// its advanced value. A fresh load instead hides the list and
									// shows rl_nodata.
									if (info.getData().getData().size() == 0) {

										if (flaggd == 1) {
											Toast("没有更多！");
											lsc_c2.postDelayed(new Runnable() {

												@Override
												public void run() {
													lsc_c2.onRefreshComplete();
													Out.out("zzzzzzzzzzz");
												}
											}, 200);
										} else {
											lsc_c2.setVisibility(View.GONE);
											rl_nodata.setVisibility(View.VISIBLE);
										}

									}
								} catch (Exception e) {

									if (flaggd == 1) {
										Toast("没有更多！");
										lsc_c2.postDelayed(new Runnable() {

											@Override
											public void run() {
												lsc_c2.onRefreshComplete();
												Out.out("zzzzzzzzzzz");
											}
										}, 200);
									} else {
										lsc_c2.setVisibility(View.GONE);
										rl_nodata.setVisibility(View.VISIBLE);
									}
									// Returning skips the size check below, which would throw
									// again on the same null data.
									return;

								}

								// A non-empty page hides rl_nodata and shows the list before rows
								// are added or rebound.
								if (info.getData().getData().size() > 0) {
									rl_nodata.setVisibility(View.GONE);
									lsc_c2.setVisibility(View.VISIBLE);
									if (flaggd == 1) {
										Out.out("更多走这里！！");

										// Appended rows use the same "data2" key that bindV2
										// reads; adapter2 must already exist from an earlier
										// bindData2 call.
										for (int i = 0; i < info.getData().getData().size(); i++) {
											Map<String, Object> map = new HashMap<>();
											map.put("data2", info.getData().getData().get(i));
											data2.add(map);
										}
										adapter2.notifyDataSetChanged();
										lsc_c2.postDelayed(new Runnable() {

											@Override
											public void run() {
												lsc_c2.onRefreshComplete();
												Out.out("zzzzzzzzzzz");
											}
										}, 200);
									} else {
										Out.out("刷新走这里！！22222");
										// A fresh page replaces all earlier rows; bindData2 also
										// clears data2 itself before filling it.
										try {
											adapter2.CleanList();
										} catch (Exception e) {
										}
										try {
											data2.clear();
										} catch (Exception e) {
										}

										bindData2(info.getData().getData());
										Out.out("内容---111111122");
									}
								}

							}
							} catch (Exception e) {
								pb2.setVisibility(View.GONE);
								lsc_c2.onRefreshComplete();
								Toast("服务器维护中，请稍后再试~");
							}
						}
					});
				} catch (Exception e) {

				}

			}
		});

	}

	/**
	 * adapter draws paid rows from data and adapter2 unpaid rows from data2; each is rebuilt on
	 * every fresh load.
	 */
	private MyAdapter adapter;
	List<Map<String, Object>> data2 = new ArrayList<>();
	private MyAdapter adapter2;

	/** 课程数目 */
	public static int kccount;

	/** 等待购买 */
	private void bindData2(List<OrderSingle> datastring) {

		// Replaces data2 with the given orders, builds a new adapter2 over it, then shows lsc_c2
		// and ends its refresh after 200 ms.
		data2.clear();

		for (int i = 0; i < datastring.size(); i++) {
			Map<String, Object> map = new HashMap<>();
			map.put("data2", datastring.get(i));
			data2.add(map);
		}

		Out.out("内容---进来绑定数据");

		adapter2 = new MyAdapter(HistoryVedioBuyListActivity.this, data2, R.layout.item_orderwatingforbuy) {

			@Override
			public void convert(ViewHolder helper, final Map<String, Object> item) {

				bindV2(helper, item);
			}

			// Fills one unpaid-order row: pay and cancel buttons, number, amount, time, a combined
			// title for several items, a more link, then course cards in ll_sv. Most field writes
			// are wrapped, so one bad value does not stop the rest of the row.
			private void bindV2(ViewHolder helper, final Map<String, Object> item) {
				final RoundAngleImageView im_face = (RoundAngleImageView) helper.getView(R.id.im_face);
				RelativeLayout rl_zhk = (RelativeLayout) helper.getView(R.id.rl_zhk);
				TextView tx_ordernum = (TextView) helper.getView(R.id.tx_ordernum);
				TextView tx_ordertime = (TextView) helper.getView(R.id.tx_ordertime);
				TextView tx_price = (TextView) helper.getView(R.id.tx_price);
				TextView tx_order_allname = (TextView) helper.getView(R.id.tx_order_allname);
				TextView tx_more = (TextView) helper.getView(R.id.tx_more);
				LinearLayout ll_sv = (LinearLayout) helper.getView(R.id.ll_sv);

				RelativeLayout rl_cancle = (RelativeLayout) helper.getView(R.id.rl_cancle);

				RelativeLayout rl_gopay = (RelativeLayout) helper.getView(R.id.rl_gopay);
				// The row's order, stored by bindData2 or the pull-up path under "data2".
				final OrderSingle item2 = (OrderSingle) item.get("data2");

				rl_gopay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The go-pay click stores order state in kccount, kcidc, kctype and
						// orderNum, which the pay result screens read, and offers WeChat or
						// Alipay for the order.
						kccount = item2.getOrderItems().size();
						// A special order is identified by its special id; otherwise the first
						// item's course id stands for the order.
						if (item2.getSpecial().equals("true")) {
							kcidc = item2.getSpecialId();
						} else {
							kcidc = item2.getOrderItems().get(0).getCourseId();
						}
						// showType of the first item, or an empty string when it cannot be read.
						try {
							kctype = item2.getOrderItems().get(0).getShowType();
						} catch (Exception e) {
							kctype = "";
						}
						orderNum = item2.getOrderNumber();

						final MyDialogPay pay = new MyDialogPay(HistoryVedioBuyListActivity.this);
						pay.getRlZfb().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pay.dismiss();
								doZfb(orderNum, kccount, kcidc);
							}
						});
						pay.getRlWx().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pay.dismiss();
								doWx(orderNum, kccount, kcidc);
							}
						});
						pay.getRlCanlce().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pay.dismiss();
							}
						});
						pay.show();
						overridePendingTransition(R.anim.acdanru, R.anim.acdanchu);

					}
				});

				rl_cancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancelling needs a confirmation; only the "是" button sends doCancle with
						// this row's order number.
						final MyDialogUpDate dlog = new MyDialogUpDate(HistoryVedioBuyListActivity.this);
						dlog.setTitle("提示");
						dlog.setContent("确认取消该订单？");
						dlog.setPositiveButton("是", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dlog.dismiss();
								doCancle(item2.getOrderNumber());
							}
						});
						dlog.setNegativeButton("否", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dlog.dismiss();
							}
						});
						dlog.show();
					}
				});

				Out.out("zzzzzzzzzzzzddd");
				/** 如果订单条目大于1 就显示多个销售 */
				try {
					// Two or more items show the rl_zhk header with the order title.
					if (item2.getOrderItems().size() > 1) {
						rl_zhk.setVisibility(View.VISIBLE);
						tx_order_allname.setText(item2.getTitle());
					} else {
						rl_zhk.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}

				try {
					tx_ordernum.setText("订单号:" + item2.getOrderNumber());
				} catch (Exception e) {
				}

				try {
					tx_price.setText(item2.getActualTotalAmount());
				} catch (Exception e) {
				}
				try {
					// gmtTime is parsed as a long and formatted by TimeUtil.getAgo; a non-numeric
					// value leaves the time text unchanged.
					tx_ordertime.setText("下单时间:" + TimeUtil.getAgo(Long.parseLong(item2.getGmtTime())));
				} catch (Exception e) {
				}

				try {
					// Four or more items show the more link, which passes the whole OrderSingle to
					// OrderMoreActivity; the cards below stop at four.
					if (item2.getOrderItems().size() > 3) {
						tx_more.setVisibility(View.VISIBLE);
						tx_more.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent is = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("orderitems", item2);
								is.putExtras(bundle);

								is.setClass(HistoryVedioBuyListActivity.this, OrderMoreActivity.class);
								startActivity(is);
							}
						});

					} else {
						tx_more.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					tx_more.setVisibility(View.GONE);
				}

				// The container is emptied before cards are added, so each bind starts from an
				// empty container.
				ll_sv.removeAllViews();

				try {

					// A special order gets one card tagged as a special course with its item
					// total; an itemTotal of 8 reads 共8节. Tapping it opens the special's
					// introduction with specialId and title.
					if (item2.getSpecial().equals("true")) {

						OrderVedioView ov = new OrderVedioView(HistoryVedioBuyListActivity.this);
						Picasso.with(HistoryVedioBuyListActivity.this).load(item2.getCoursePicture()).into(ov.getRaiv());

						ov.getTx_title().setText(item2.getTitle());
						ov.getTx_bq().setVisibility(View.VISIBLE);
						ov.getTx_bq().setBackgroundResource(R.drawable.lvbqqq);
						ov.getTx_bq().setText("专题课");
						String time = "共" + item2.getItemTotal() + "节";
						ov.getTx_time().setText(time);

						ov.getRl__content().setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent is = new Intent();
								is.putExtra("scid", item2.getSpecialId());
								is.putExtra("title", item2.getTitle());
								is.setClass(HistoryVedioBuyListActivity.this, SpecailCourseIntroduceActivity.class);
								startActivity(is);
							}
						});

						ll_sv.addView(ov);
					}

				} catch (Exception e) {

				}

				// The loop breaks once the index passes 3, so at most four cards are added; an
				// order with 6 items gives cards 0 to 3 plus the more link. Special orders add
				// none here because of the getSpecial check inside the loop.
				for (int i = 0; i < item2.getOrderItems().size(); i++) {
					if (i > 3) {
						break;
					}

					if (!item2.getSpecial().equals("true")) {
						// vod items use OrderVedioView2 with a duration and open PlayNewActivity.
						// Every other show type uses OrderVedioView with the live period and opens
						// LiveIntroduceActivity.
						if (item2.getOrderItems().get(i).getShowType().equals("vod")) {// 短视频

							OrderVedioView2 ov = new OrderVedioView2(HistoryVedioBuyListActivity.this);
							final String ccid = item2.getOrderItems().get(i).getCourseId();
							Picasso.with(HistoryVedioBuyListActivity.this)
									.load(item2.getOrderItems().get(i).getCoursePicture()).into(ov.getRaiv());

							ov.getTx_title().setText(item2.getOrderItems().get(i).getCourseTitle());

							String time = item2.getOrderItems().get(i).getDurationStr();
							ov.getTx_time().setText("时长:" + time);

							ov.getRl__content().setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									// Only the id and show type are filled in before the object is
									// passed under "vedio".
									VedioListSigle sigle = new VedioListSigle();
									sigle.setId(ccid);
									sigle.setShowType("vod");
									Intent is = new Intent();
									Bundle bundle = new Bundle();
									bundle.putSerializable("vedio", sigle);
									is.putExtras(bundle);

									is.setClass(HistoryVedioBuyListActivity.this, PlayNewActivity.class);
									startActivity(is);

								}
							});

							ll_sv.addView(ov);
						} else {// 直播课程

							OrderVedioView ov = new OrderVedioView(HistoryVedioBuyListActivity.this);
							final String ccid = item2.getOrderItems().get(i).getCourseId();
							Picasso.with(HistoryVedioBuyListActivity.this)
									.load(item2.getOrderItems().get(i).getCoursePicture()).into(ov.getRaiv());

							ov.getTx_title().setText(item2.getOrderItems().get(i).getCourseTitle());

							String time = item2.getOrderItems().get(i).getLivePeriod();

							ov.getTx_time().setText(time);

							ov.getRl__content().setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent is = new Intent();

									is.putExtra("liveid", ccid);
									is.setClass(HistoryVedioBuyListActivity.this, LiveIntroduceActivity.class);
									startActivity(is);
								}
							});

							ll_sv.addView(ov);

						}

					}

				}

			}
		};

		// Shown again because getData hides lsc_c2 when the paid tab loads.
		lsc_c2.setVisibility(View.VISIBLE);
		lsc_c2.setAdapter(adapter2);
		// The refresh indicator is closed 200 ms later, the same delay every list path here uses.
		lsc_c2.postDelayed(new Runnable() {

			@Override
			public void run() {
				lsc_c2.onRefreshComplete();
				Out.out("zzzzzzzzzzz");
			}
		}, 200);
	}

	private String orderinfo;
	private Long orderId;
	private PayReq req;

	/**
	 * 1-based page numbers for the unpaid and paid lists; pull-up increments them and a failed
	 * pull-up decrements them.
	 */
	private int pagenotbuy = 1;
	private int pagebuy = 1;
	/** 每次取多少条 */
	private String rows = "10";

	/**
	 * 
	 * 某个人的购买记录
	 * 
	 * @param flag
	 *            0--刷新 1--更多
	 * 
	 */
	private void getData(final int flag) {
		// Hides the unpaid list and shows the spinner. The offset for page n is 1 + (n - 1) * 10,
		// so page 2 asks for rows starting at 11.
		lsc_c2.setVisibility(View.GONE);
		pb2.setVisibility(View.VISIBLE);
		String url = URLS.GET_BUY;
		HashMap<String, String> map = new HashMap<>();
		map.put("userId", getMyShareperance().getString("userid", ""));
		map.put("offset", (1 + (pagebuy - 1) * 10) + "");
		map.put("limit", rows);

		OkUtils.PostOk(url, map, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				hd.post(new Runnable() {
					@Override
					public void run() {
						// Undoes the page step of a failed pull-up, so a retry asks for the same
						// page.
						if (flag == 1) {
							pagebuy--;
						}
						pb2.setVisibility(View.GONE);
						lsc_c.onRefreshComplete();
						Toast("当前网络有问题，请稍后再试~");
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					final String body = response.body().string();

					hd.post(new Runnable() {
						@Override
						public void run() {
							try {
							Gson gs = new Gson();

							OrderListInfo info = gs.fromJson(body, OrderListInfo.class);

							if (info.getStatus().equals(MyApplication.OKCODE)
									|| info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
								try {
									pb2.setVisibility(View.GONE);
									Out.out("movingsize==" + info.getData().getData().size());

									// Same empty-page rule as the unpaid list: a pull-up toasts
									// and closes the refresh, while a fresh load shows rl_nodata
									// instead of lsc_c.
									if (info.getData().getData().size() == 0) {

										if (flag == 1) {

											Toast("没有更多！");
											lsc_c.postDelayed(new Runnable() {

												@Override
												public void run() {
													lsc_c.onRefreshComplete();
													Out.out("zzzzzzzzzzz");
												}
											}, 200);

										} else {
											lsc_c.setVisibility(View.GONE);
											rl_nodata.setVisibility(View.VISIBLE);
										}

									}
								} catch (Exception e) {

									if (flag == 1) {
										Toast("没有更多！");
										lsc_c.postDelayed(new Runnable() {

											@Override
											public void run() {
												lsc_c.onRefreshComplete();
												Out.out("zzzzzzzzzzz");
											}
										}, 200);

									} else {
										lsc_c.setVisibility(View.GONE);
										rl_nodata.setVisibility(View.VISIBLE);
									}

									// Returning keeps the null-data case from reaching the size
									// check below.
									return;

								}

								if (info.getData().getData().size() > 0) {
									rl_nodata.setVisibility(View.GONE);
									lsc_c.setVisibility(View.VISIBLE);
									if (flag == 1) {
										// Each new OrderSingle is wrapped under "data", the key
										// bindV reads; adapter must already exist from an earlier
										// bindData.
										for (int i = 0; i < info.getData().getData().size(); i++) {
											Map<String, Object> map = new HashMap<>();
											map.put("data", info.getData().getData().get(i));
											data.add(map);
										}
										adapter.notifyDataSetChanged();
										lsc_c.postDelayed(new Runnable() {

											@Override
											public void run() {
												lsc_c.onRefreshComplete();
												Out.out("zzzzzzzzzzz");
											}
										}, 200);
									} else {

										// data is cleared here because bindData only appends to
										// it.
										try {
											adapter.CleanList();
										} catch (Exception e) {
										}
										try {
											data.clear();
										} catch (Exception e) {
										}
										bindData(info.getData().getData());
										Out.out("内容---111111122");
									}
								}

							}
							} catch (Exception e) {
								pb2.setVisibility(View.GONE);
								lsc_c.onRefreshComplete();
								Toast("服务器维护中，请稍后再试~");
							}
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/** 已经购买 */
	private void bindData(List<OrderSingle> datastring) {

		// Appends the orders to data without clearing it, then builds a new adapter over data and
		// attaches it to lsc_c.
		for (int i = 0; i < datastring.size(); i++) {
			Map<String, Object> map = new HashMap<>();
			map.put("data", datastring.get(i));
			data.add(map);
		}

		Out.out("内容---进来绑定数据");

		adapter = new MyAdapter(HistoryVedioBuyListActivity.this, data, R.layout.item_orderbuy) {

			@Override
			public void convert(ViewHolder helper, final Map<String, Object> item) {

				bindV(helper, item);
			}

			// Fills one paid-order row with number, amount, time, an optional combined title and
			// more link. It then adds either one special-course card or up to four course cards.
			private void bindV(ViewHolder helper, final Map<String, Object> item) {

				final RoundAngleImageView im_face = (RoundAngleImageView) helper.getView(R.id.im_face);
				RelativeLayout rl_zhk = (RelativeLayout) helper.getView(R.id.rl_zhk);
				TextView tx_ordernum = (TextView) helper.getView(R.id.tx_ordernum);
				TextView tx_ordertime = (TextView) helper.getView(R.id.tx_ordertime);
				TextView tx_price = (TextView) helper.getView(R.id.tx_price);
				TextView tx_order_allname = (TextView) helper.getView(R.id.tx_order_allname);
				TextView tx_more = (TextView) helper.getView(R.id.tx_more);
				LinearLayout ll_sv = (LinearLayout) helper.getView(R.id.ll_sv);

				// The row's order, stored under "data" by bindData or the pull-up path.
				final OrderSingle item2 = (OrderSingle) item.get("data");

				Out.out("zzzzzzzzzzzzddd");
				/** 如果订单条目大于1 就显示多个销售 */
				if (item2.getOrderItems().size() > 1) {
					rl_zhk.setVisibility(View.VISIBLE);
					tx_order_allname.setText(item2.getTitle());
				} else {
					rl_zhk.setVisibility(View.GONE);
				}
				tx_ordernum.setText("订单号:" + item2.getOrderNumber());
				tx_price.setText(item2.getActualTotalAmount());
				tx_ordertime.setText("下单时间:" + TimeUtil.getAgo(Long.parseLong(item2.getGmtTime())));

				if (item2.getOrderItems().size() > 3) {
					tx_more.setVisibility(View.VISIBLE);
					tx_more.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent is = new Intent();

							Bundle bundle = new Bundle();
							bundle.putSerializable("orderitems", item2);
							is.putExtras(bundle);

							is.setClass(HistoryVedioBuyListActivity.this, OrderMoreActivity.class);
							startActivity(is);
						}
					});

				} else {
					tx_more.setVisibility(View.GONE);
				}

				try {
					ll_sv.removeAllViews();
				} catch (Exception e) {
				}

				// A special order gets a single card with the second tag shown and the first
				// hidden. Tapping it opens SpecialListInfoActivity with the order number and
				// title, and the return skips the per-item cards.
				if (item2.getSpecial().equals("true")) {
					OrderVedioView ov = new OrderVedioView(HistoryVedioBuyListActivity.this);
					final String spid = item2.getOrderNumber();
					final String tiii = item2.getTitle();
					Picasso.with(HistoryVedioBuyListActivity.this).load(item2.getCoursePicture()).into(ov.getRaiv());

					ov.getTx_title().setText(item2.getTitle());
					String time = "共" + item2.getItemTotal() + "节";
					ov.getTx_bq2().setVisibility(View.VISIBLE);
					ov.getTx_bq().setVisibility(View.INVISIBLE);
					ov.getTx_time().setText(time);

					ov.getRl__content().setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Out.out("tiiii===" + tiii);
							Intent is = new Intent();
							is.putExtra("orderNumber", spid);
							is.putExtra("tiii", tiii);
							is.setClass(HistoryVedioBuyListActivity.this, SpecialListInfoActivity.class);
							startActivity(is);
						}
					});
					ll_sv.addView(ov);
					return;

				}

				// Up to four cards, indices 0 through 3, chosen by show type as in bindV2.
				for (int i = 0; i < item2.getOrderItems().size(); i++) {
					if (i > 3) {
						break;
					}

					if (item2.getOrderItems().get(i).getShowType().equals("vod")) {// 短视频

						OrderVedioView2 ov = new OrderVedioView2(HistoryVedioBuyListActivity.this);
						final String ccid = item2.getOrderItems().get(i).getCourseId();
						Picasso.with(HistoryVedioBuyListActivity.this)
								.load(item2.getOrderItems().get(i).getCoursePicture()).into(ov.getRaiv());

						ov.getTx_title().setText(item2.getOrderItems().get(i).getCourseTitle());

						String time = item2.getOrderItems().get(i).getDurationStr();
						ov.getTx_time().setText("时长:" + time);

						ov.getRl__content().setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								VedioListSigle sigle = new VedioListSigle();
								sigle.setId(ccid);
								sigle.setShowType("vod");
								Intent is = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("vedio", sigle);
								is.putExtras(bundle);

								is.setClass(HistoryVedioBuyListActivity.this, PlayNewActivity.class);
								startActivity(is);
							}
						});

						ll_sv.addView(ov);
					} else {// 直播课程

						OrderVedioView ov = new OrderVedioView(HistoryVedioBuyListActivity.this);
						final String ccid = item2.getOrderItems().get(i).getCourseId();
						Picasso.with(HistoryVedioBuyListActivity.this)
								.load(item2.getOrderItems().get(i).getCoursePicture()).into(ov.getRaiv());

						ov.getTx_title().setText(item2.getOrderItems().get(i).getCourseTitle());

						String time = item2.getOrderItems().get(i).getLivePeriod();

						ov.getTx_time().setText(time);

						ov.getRl__content().setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent is = new Intent();
								is.putExtra("liveid", ccid);
								is.setClass(HistoryVedioBuyListActivity.this, LiveIntroduceActivity.class);
								startActivity(is);
							}
						});

						ll_sv.addView(ov);

					}

				}

			}
		};
		// Made visible again because getDataNotPay hides lsc_c while the unpaid tab loads.
		lsc_c.setVisibility(View.VISIBLE);
		lsc_c.setAdapter(adapter);
		lsc_c.postDelayed(new Runnable() {
			@Override
			public void run() {
				lsc_c.onRefreshComplete();
				Out.out("zzzzzzzzzzz");
			}
		}, 200);
	}

	/**
	 * Asks the server to cancel the order for the stored userid. On success the unpaid list
	 * restarts at page 1 and the badge is re-read; otherwise the server message is shown, and a
	 * network failure shows nothing.
	 */
	private void doCancle(String orderNum) {

		try {
			String url = URLS.CANCLE_ORDER;
			HashMap<String, String> map = new HashMap<>();
			map.put("orderNumber", orderNum);
			SharedPreferences pre = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
			String userid = pre.getString("userid", "");
			map.put("userId", userid);

			OkUtils.PostOk(url, map, new Callback() {

				@Override
				public void onFailure(Call call, IOException e) {

				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {

					try {
						final String body = response.body().string();

						hd.post(new Runnable() {

							@Override
							public void run() {
								Gson gs = new Gson();

								BaseDataInfo info = gs.fromJson(body, BaseDataInfo.class);

								if (info.getStatus().equals(MyApplication.OKCODE)
										|| info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {

									Out.Toast(HistoryVedioBuyListActivity.this, "取消成功");
									pagenotbuy = 1;
									// adapter2 exists here, since the cancel button sits in a row
									// it drew.
									adapter2.CleanList();
									data2.clear();
									getDataNotPay(0);
									getNotpayNum();
								} else {
									Out.Toast(HistoryVedioBuyListActivity.this, info.getMessage());
								}

							}
						});

					} catch (Exception e) {
					}

				}
			});

		} catch (Exception e) {
			// Catches failures while building or sending the request; the response is handled in
			// the callback.
			Toast("服务器维护中，请稍后再试~");
		}

	}

	/**
	 * Order number of the last go-pay click, reused when onActivityResult asks to pay again.
	 */
	private String orderNum;

	/** 微信支付 */
	private void doWx(String orderNumber, final int count, final String kcid) {
		// Asks the server for WeChat payment parameters for the order and the stored userid, then
		// builds a PayReq from them.
		String url = URLS.GOON_WX;
		HashMap<String, String> map = new HashMap<>();
		map.put("orderNumber", orderNumber);
		map.put("userId", getMyShareperance().getString("userid", ""));

		OkUtils.PostOk(url, map, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				try {
					final String body = response.body().string();

					hd.post(new Runnable() {

						@Override
						public void run() {

							Gson gs = new Gson();

							AliPayInfo info = gs.fromJson(body, AliPayInfo.class);

							try {
								// When the server says nothing needs paying, this opens the
								// zero-amount result for result code 71 and returns before the
								// WeChat check and the status check. Any failure reading
								// shouldPay falls through to normal payment.
								if (!info.getData().getShouldPay().equals("true")) {
									Intent intent = new Intent();
									intent.setClass(HistoryVedioBuyListActivity.this, PayResultActivity3.class);
									startActivityForResult(intent, 71);
									return;
								}
							} catch (Exception e) {
							}

							// The install check runs before the status check, so without WeChat
							// only the install toast appears, whatever status the server returned.
							if (!isWeixinAvilible(HistoryVedioBuyListActivity.this)) {
								Out.Toast(HistoryVedioBuyListActivity.this, "未安装微信！");
								return;
							}

							if (info.getStatus().equals(MyApplication.OKCODE)
									|| info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {

								PayReq req = new PayReq();

								// Each PayReq field is copied from the challenge map under these
								// lowercase keys and cast to String; a missing key leaves that
								// field null.
								req.appId = (String) info.getData().getChallengeMap().get("appid");
								req.partnerId = (String) info.getData().getChallengeMap().get("partnerid");
								req.prepayId = (String) info.getData().getChallengeMap().get("prepayid");
								req.timeStamp = (String) info.getData().getChallengeMap().get("timestamp");
								req.packageValue = (String) info.getData().getChallengeMap().get("pkg");
								req.nonceStr = (String) info.getData().getChallengeMap().get("noncestr");
								req.sign = (String) info.getData().getChallengeMap().get("sign");

								Out.out("req--appId--" + req.appId);
								Out.out("req--partnerId--" + req.partnerId);
								Out.out("req--prepayId--" + req.prepayId);
								Out.out("req--timeStamp--" + req.timeStamp);
								Out.out("req--packageValue--" + req.packageValue);
								Out.out("req--nonceStr--" + req.nonceStr);
								Out.out("req--sign--" + req.sign);

								// A new IWXAPI is created and registered for every payment before
								// sendReq.
								msgApi = WXAPIFactory.createWXAPI(HistoryVedioBuyListActivity.this, null);
								msgApi.registerApp("WECHAT_APP_ID");
								msgApi.sendReq(req);
								Out.Toast(HistoryVedioBuyListActivity.this, "正在启动微信，请耐心等待~");
							} else {
								Out.Toast(HistoryVedioBuyListActivity.this, info.getMessage());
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
	 * Asks the server for Alipay parameters and starts PayByZfb with prepayInfo. Here the status
	 * is checked before shouldPay, the reverse of the order in doWx.
	 */
	private void doZfb(String orderNumber, final int count, final String kcid) {

		String url = URLS.GOON_ZFB;
		HashMap<String, String> map = new HashMap<>();
		map.put("orderNumber", orderNumber);
		map.put("userId", getMyShareperance().getString("userid", ""));

		OkUtils.PostOk(url, map, new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				try {
					final String body = response.body().string();

					hd.post(new Runnable() {

						@Override
						public void run() {
							Gson gs = new Gson();

							AliPayInfo info = gs.fromJson(body, AliPayInfo.class);

							if (info.getStatus().equals(MyApplication.OKCODE)
									|| info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {

								try {
									// Same zero-amount shortcut as in doWx, but reached only after
									// a success status.
									if (!info.getData().getShouldPay().equals("true")) {
										Intent intent = new Intent();
										intent.setClass(HistoryVedioBuyListActivity.this, PayResultActivity3.class);
										// The course id is passed only when the item count is not
										// 1: count 3 adds the kcid extra, count 1 does not.
										if (count != 1) {
											intent.putExtra("kcid", kcid);
										}
										startActivityForResult(intent, 71);
										return;
									}
								} catch (Exception e) {

								}
								// prepayInfo must be present in the challenge map; a missing key
								// is caught here and only the trace is printed, so no message
								// is shown.
								String prepayInfo;
								try {
									prepayInfo = info.getData().getChallengeMap().get("prepayInfo").toString();
								} catch (Exception e) {
									e.printStackTrace();
									return;
								}
								PayByZfb bzf = new PayByZfb();
								bzf.pay(HistoryVedioBuyListActivity.this, prepayInfo);
								Out.Toast(HistoryVedioBuyListActivity.this, "正在启动支付宝，请耐心等待~");

							} else {
								Out.Toast(HistoryVedioBuyListActivity.this, info.getMessage());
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
	 * Set from the intent's flagfrom extra in initView; a value of 1 hides vvttt.
	 */
	public int flagfrom = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Out.out("resultCode--order--" + resultCode);
		// Dispatches on result code only, whatever the request code. Codes 3, 31 and 44 re-run
		// onCreate, which sets the layout again and resets instance.
		if (resultCode == 3 || resultCode == 31) {
			onCreate(null);
		}
		if (resultCode == 44) {
			onCreate(null);
		}

		// 888 repeats the Alipay request and 666 the WeChat request, both for the stored orderNum
		// and kccount, with the field kcid.
		if (resultCode == 888) {// 去支付
			doZfb(orderNum, kccount, kcid); /** 阿里支付 */
		}

		if (resultCode == 666) {// 去支付
			doWx(orderNum, kccount, kcid); /** 微信支付 */
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private String kcid;
	/**
	 * Show type of the first item in the last order sent to payment, or empty; set by the go-pay
	 * click.
	 */
	public static String kctype;

	/**
	 * Special id, or first course id, of the last order sent to payment; set by the go-pay click.
	 */
	public static String kcidc;

	/**
	 * 判断微信是否安装
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWeixinAvilible(Context context) {
		// Scans every installed package for WeChat's package name com.tencent.mm; a null list or
		// no match returns false.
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
	 * Created by doWx, which registers it with an app id just before each sendReq.
	 */
	private IWXAPI msgApi;
}
