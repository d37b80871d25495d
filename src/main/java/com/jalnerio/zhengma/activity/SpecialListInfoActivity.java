/*
 * Lists the courses contained in one special-course order and opens the matching player or live
 * page when a row is tapped. loadData reads the order number and the title (extra tiii) from the
 * launching intent, shows the title, creates the HTTP client and the Handler, then calls getData
 * once. On a successful reply, getData fills data with the order items and binds a new adapter on
 * the main thread. There is no paging or refresh, and each call to getData adds its items to the
 * rows already in data.
 */
package com.jalnerio.zhengma.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.adapter.MyAdapter;
import com.jalnerio.zhengma.adapter.ViewHolder;
import com.jalnerio.zhengma.bean.OrderListForSpDataInfo;
import com.jalnerio.zhengma.model.OrderSpencial;
import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.MyTextView;
import com.jalnerio.zhengma.view.RoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 专题课的地方
 * 
 */
public class SpecialListInfoActivity extends BaseActivity {
	private ListView lst_c;
	private MyAdapter adapter;
	private String orderNumber;
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	Handler hd;
	OkHttpClient okHttpClient;
	private TextView tx_ztkname;

	/**
	 * OnCreate主方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_speciallistinfo);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		tx_ztkname = getView(R.id.tx_ztkname);
		lst_c = getView(R.id.lst);
	}

	@Override
	protected void loadData() {
		// orderNumber must be set before getData runs, because getData sends it as the only form
		// field.
		orderNumber =getIntent().getStringExtra("orderNumber");
		String tiii = getIntent().getStringExtra("tiii");
		Out.out("tiiii2222---"+tiii);
		tx_ztkname.setText(tiii);
		okHttpClient = new OkHttpClient();
		hd = new Handler();
		getData();
	}

	/**
	 * Sends the order number with the same user and token headers as the other list screens; the
	 * reply is parsed and bound on the main thread through hd.
	 */
	private void getData() {
		String url = URLS.GET_SPLIST_ORDER;
		SharedPreferences spp = context.getSharedPreferences(
				MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
		final String userId = spp.getString("userid", "");

		final SharedPreferences sp = MyApplication.sp;
		String rqd = sp.getString("rqd", "");
		String access = sp.getString("access", "");
		// With no stored token, both Request-ID and accessToken fall back to the values held in
		// MyApplication.
		if (Utils.isNull(access)) {
			rqd = MyApplication.rid;
			access = MyApplication.token;
		}
		FormBody.Builder builder = new FormBody.Builder();
		builder.add("orderNumber", orderNumber);
		FormBody formBody = builder.build();
		Request request = new Request.Builder().url(url)
				.addHeader("UserClient-Version", MyApplication.verison)
				.addHeader("app-type", "0").addHeader("userId", userId)
				.addHeader("Request-ID", rqd)
				.addHeader("accessToken", access).post(formBody).build();
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A network failure only shows a toast; the list stays empty and nothing retries
				// the request.
				e.printStackTrace();
				hd.post(new Runnable() {
					@Override
					public void run() {
						Out.Toast(SpecialListInfoActivity.this, "当前网络有问题，请稍后再试~");
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				final String body;
				try {
					// The body is read on OkHttp's thread; parsing and binding are posted to the
					// main thread.
					body = response.body().string();
					hd.post(new Runnable() {
						@Override
						public void run() {
							OrderListForSpDataInfo vi = new Gson().fromJson(
									body, OrderListForSpDataInfo.class);
							// The OK code and the optional-update code both count as success; any
							// other status shows the server's message.
							if (vi.getStatus().equals(MyApplication.OKCODE)
									|| vi.getStatus().equals(
											MyApplication.UPDATE_NOMUST)) {
									// Any exception while the rows are built is printed, and the
									// list then gets no adapter from this reply.
									try {
										// Each order item is stored under the key data, which
										// convert reads back as an OrderSpencial.
										for (int i = 0; i < vi.getData().getOrderItems().size(); i++) {
											Map<String, Object> map = new HashMap<String, Object>();
											map.put("data", vi.getData().getOrderItems().get(i));
											data.add(map);
										}

										adapter = new MyAdapter(SpecialListInfoActivity.this,
												data, R.layout.item_ordersp) {
											@Override
											public void convert(ViewHolder holder,
													Map map) {
												MyTextView tx_title = holder
														.getView(R.id.tx_title);
												TextView tx_bq = holder
														.getView(R.id.tx_bq);
												TextView tx_bq2 = holder
														.getView(R.id.tx_bq2);
												RoundAngleImageView im_face = holder
														.getView(R.id.im_face);
												Out.out("进来convert111");

												final OrderSpencial osc = (OrderSpencial) map
														.get("data");
												RelativeLayout rl_lstzx = (RelativeLayout) holder
														.getView(R.id.rl_lstzx);
												tx_title.setText(osc
														.getCourseTitle());
												 // vod rows hide tx_bq and show the duration in grey
												 // in tx_bq2; every other show type shows tx_bq and
												 // hides tx_bq2.
												 if (osc.getShowType().equals("vod")) {
												 tx_bq.setVisibility(View.GONE);
												 tx_bq2.setVisibility(View.VISIBLE);
												 tx_bq2.setText("时长:" +
												 osc.getDurationStr());
												 tx_bq2.setTextColor(
												 SpecialListInfoActivity.this.getResources().getColor(R.color.huise49));
												 }else{
													 tx_bq.setVisibility(View.VISIBLE);
													 tx_bq2.setVisibility(View.GONE);
												 }
												Picasso.with(SpecialListInfoActivity.this)
														.load(osc
																.getCoursePicture())
														.into(im_face);
												rl_lstzx.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {
														 // The show type is checked again at tap time to pick
														 // the destination: vod opens PlayNewActivity with a
														 // VedioListSigle holding the course id, and any
														 // other type opens LiveIntroduceActivity with the
														 // course id as liveid.
														 if (osc.getShowType().equals("vod")) {
															 //	视频
															 VedioListSigle vf = new VedioListSigle();
															 vf.setId(osc.getCourseId());
															 vf.setShowType("vod");
															 Intent in = new Intent();
															 Bundle b = new Bundle();
															 // The video is passed as a Serializable under the
															 // key vedio.
															 b.putSerializable("vedio",vf);
															 in.putExtras(b);
															 in.setClass(SpecialListInfoActivity.this,PlayNewActivity.class);
															 startActivity(in);
															 } else{
																 	//直播
																 Intent intent = new Intent();
																 intent.putExtra("liveid", osc.getCourseId());
																 intent.setClass(SpecialListInfoActivity.this,LiveIntroduceActivity.class);
																 startActivity(intent);
															 }
													}
												});
											}
										};

										// The adapter is set only after every item has been added,
										// so it is bound to the full list.
										lst_c.setAdapter(adapter);
									} catch (Exception e) {
										e.printStackTrace();
									}
							} else {
								Out.Toast(SpecialListInfoActivity.this, vi.getMessage());
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
