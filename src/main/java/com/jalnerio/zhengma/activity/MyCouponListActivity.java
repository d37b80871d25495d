/*
 * Fetches the signed-in user's coupons with one form POST and shows them in a plain ListView, each
 * coupon styled as active or expired. okHttpClient and hd are set in onCreate and again in
 * loadData, and loadData calls doLoad. The OkHttp callback in doLoad reads the reply off the main
 * thread and posts parsing and view updates through the Handler hd. A successful reply with
 * coupons goes to bindData, which rebuilds the rows and attaches a new adapter; an empty reply
 * hides the list and shows the no-data layout.
 */
package com.jalnerio.zhengma.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.adapter.MyAdapter;
import com.jalnerio.zhengma.adapter.ViewHolder;
import com.jalnerio.zhengma.bean.CouponListInfo;
import com.jalnerio.zhengma.model.Coupon;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;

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
 * 我的优惠券
 *
 */
public class MyCouponListActivity extends BaseActivity {
	private MyAdapter mAdapter;
	OkHttpClient okHttpClient ;
	/**
	 * Created with the no-argument constructor on the thread running onCreate or loadData, so
	 * posted runnables run on that thread's looper, where the views may be changed.
	 */
	Handler hd;
	/**
	 * Only read in doLoad and never changed here, so the request offset is always (1 - 1) * 10 + 1
	 * = 1.
	 */
	private int page = 1;
	/**
	 * Sent as the limit, so one request asks for up to 200 coupons and no further page is
	 * requested.
	 */
	private String rows = "200";

	ListView lst;
	RelativeLayout rl_nodata;

	/**
	 * Backing rows for the adapter: one map per coupon, holding the Coupon under the key "data"
	 * that convert reads back.
	 */
	private List<Map<String,Object>> its= new ArrayList<Map<String,Object>>();
	/**
	 * 加载界面模型
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_mycouponlist);
		super.onCreate(savedInstanceState);

		okHttpClient = new OkHttpClient();
		hd=new Handler();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initView() {
		lst=(ListView)this.getView(R.id.lv_mycoupon);
		rl_nodata=(RelativeLayout)this.getView(R.id.rl_nodata);
		lst.setDivider(null);
		lst.setCacheColorHint(0);

	}

	/**
	 * 加载数据
	 */
	@Override
	protected void loadData() {
		okHttpClient = new OkHttpClient();
		hd=new Handler();
		doLoad();
	}

	private void doLoad(){

		String apidomain= URLS.GET_MYYHQ;

		// The user id for the header comes from the BaseActivity.context preferences, while the
		// form field below reads the same key through this activity's own getSharedPreferences.
		String userid=BaseActivity.context.getSharedPreferences(
				MyApplication.LOGIN_INFO, Context.MODE_PRIVATE).getString("userid", "");
		SharedPreferences ration= MyApplication.sp;
		String requestid=ration.getString("rqd", "");
		String accesstoken=ration.getString("access", "");
		// When Utils.isNull reports the stored token, both the request id and the token come from
		// MyApplication.rid and MyApplication.token, so the two headers are always taken from the
		// same source.
		if(Utils.isNull(accesstoken)){
			requestid=MyApplication.rid;
			accesstoken=MyApplication.token;
		}
		FormBody.Builder formBuilder = new FormBody.Builder();
		formBuilder.add("userId", getSharedPreferences(
				MyApplication.LOGIN_INFO, Context.MODE_PRIVATE).getString("userid", ""));
		// Example: page 1 gives offset 1, and page 3 would give 21; the step of 10 does not follow
		// rows.
		formBuilder.add("offset", (((page - 1) * 10+1))+"");//页码
		formBuilder.add("limit",rows);//条数

		//构建表单
		FormBody formBody =formBuilder.build();
		Request request = new Request.Builder()
				.url(apidomain)
				.addHeader("UserClient-Version",MyApplication.verison)
				.addHeader("app-type","0")
				.addHeader("userId",userid)
				.addHeader("Request-ID",requestid)
				.addHeader("accessToken",accesstoken)
				.post(formBody)
				.build();

		Call call = okHttpClient.newCall(request);

		// A network failure shows a toast, and the list keeps whatever it showed before.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Toast("当前网络有问题，请稍后再试~");
			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				try {
					// The body is read here on the OkHttp thread, and only the finished string is
					// handed to the Handler; any exception while reading is only printed.
					final String body=response.body().string();
					hd.post(new Runnable(){

						@Override
						public void run() {

							CouponListInfo cli=new Gson().fromJson(body, CouponListInfo.class);

							// Both the normal success code and the optional-update code count as
							// success; any other status shows the server's message and leaves the
							// list as it is.
							if(cli.getStatus().equals(MyApplication.OKCODE)||cli.getStatus().equals(MyApplication.UPDATE_NOMUST)){

								// Exceptions in this block, such as a null data list, are caught
								// and ignored, leaving the views as they were.
								try{
									if(cli.getData().size()>0){
										Out.out(  "成功获取到咯");
										try{
											// On the first load mAdapter is still null, so this
											// throws and the catch skips its.clear; its is still
											// empty at that point.
											mAdapter.CleanList();
											its.clear();
										}catch(Exception ee){

										}
										bindData(cli.getData());
										lst.setVisibility(View.VISIBLE);
									}else{
										lst.setVisibility(View.GONE);
										rl_nodata.setVisibility(View.VISIBLE);
										return;
									}
								}catch(Exception ee){

								}
							}else{
								Out.Toast(MyCouponListActivity.this,cli.getMessage());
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
	 * 数据绑定
	 */
	private void bindData(List<Coupon> ll){
		try{
			mAdapter.CleanList();
			its.clear();
		}catch(Exception e){

		}
		// Each coupon is wrapped in its own map in the order the server sent them.
		for(int i=0;i<ll.size();i++){
			Map<String,Object> hm=new HashMap<String,Object>();
			hm.put("data", ll.get(i));
			its.add(hm);
		}

		// A new adapter is built on every bind instead of refilling the old one, and setAdapter
		// below attaches it to the list.
		mAdapter=new MyAdapter<String>(context, its, R.layout.list_item_mycoupon){

			@Override
			public void convert(ViewHolder helper, final Map<String, Object> item) {
				final Coupon vo=(Coupon) item.get("data");
				TextView tx_name=(TextView)helper.getView(R.id.tx_name);
				TextView tx_date=(TextView)helper.getView(R.id.tx_date);
				TextView tx_sm=(TextView)helper.getView(R.id.tx_sm);
				TextView	t1=(TextView)helper.getView(R.id.t1);
				TextView tx_price=(TextView)helper.getView(R.id.tx_price);
				ImageView iv_ygqyz=(ImageView)helper.getView(R.id.iv_ygqyz);
				tx_name.setText(vo.getCouponName());
				tx_date.setText(vo.getExpireTime());
				tx_sm.setText(vo.getCouponAbstract());
				// Drops a decimal part of zeros only, so "5.0" and "5.00" show as "5" and "10.05"
				// stays as it is.
				tx_price.setText(vo.getAmount().replaceAll("\\.0+$", ""));

				// Only the exact string "false" counts as active: the expired badge is hidden and
				// the name, date, description and price use the normal coupon colours. Any other
				// value, "true" included, shows the badge and greys every text.
				if(vo.getExpired().equals("false")){
					iv_ygqyz.setVisibility(View.GONE);
					tx_name.setTextColor(getResources().getColor(R.color.color_couponshui));
					tx_date.setTextColor(getResources().getColor(R.color.huiseyqh2));
					tx_sm.setTextColor(getResources().getColor(R.color.huiseyqh2));
					tx_price.setTextColor(getResources().getColor(R.color.color_couponsorange));
					t1.setTextColor(getResources().getColor(R.color.color_couponsorange));


				}else{
					iv_ygqyz.setVisibility(View.VISIBLE);
					tx_name.setTextColor(getResources().getColor(R.color.huiseyqh1));
					tx_date.setTextColor(getResources().getColor(R.color.huiseyqh1));
					tx_sm.setTextColor(getResources().getColor(R.color.huiseyqh1));
					tx_price.setTextColor(getResources().getColor(R.color.huiseyqh1));
					t1.setTextColor(getResources().getColor(R.color.huiseyqh1));




				}

			}};
			lst.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();

	}



	/**
	 * 控件被点击
	 */
	@Override
	public void onClick(View v) {

	}

}
