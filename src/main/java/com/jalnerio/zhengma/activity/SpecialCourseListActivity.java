/*
 * Shows a paged list of special courses fetched by form POST; pulling down reloads the first page
 * and pulling up appends the next one. The page counter, the row list data and the adapter are
 * shared by the refresh listener, getData and bindData, and getData's flag tells the reply handler
 * whether to replace (0) or append (1). OkHttp replies arrive off the main thread and are handed
 * to it through the Handler hd, which, like okHttpClient, exists only after loadData has run.
 * Tapping a course opens login for a result when no userid is stored, and the course introduction
 * otherwise.
 */
package com.jalnerio.zhengma.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.jalnerio.zhengma.bean.SpecialCourseListInfo;
import com.jalnerio.zhengma.model.Pictures;
import com.jalnerio.zhengma.model.SpecialCourseData;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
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
 * 专题列表
 *
 */
public class SpecialCourseListActivity extends BaseActivity{
	private MyAdapter adapter;
	private RelativeLayout rl_nodata;
	private PullToRefreshListView lv_msglist;
	OkHttpClient okHttpClient;
	 Handler hd;
	/**
	 * Page number starting at 1; getData turns it into the request offset.
	 */
	private int page = 1;
	/**
	 * Page size sent as limit; the factor 10 in the offset formula and the row scrolling in
	 * bindData assume this same value.
	 */
	private String rows = "10";
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * OnCreate主方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_specialcourselist);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void rightClick() {
		JumpActWithNoData(SearchAllActivity.class);
		super.rightClick();
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	protected void initView() {
		mTopBar.setRightIm(R.drawable.showsearch);
		rl_nodata = getView(R.id.rl_nodata);
		lv_msglist = getView(R.id.lv_orderlist);
		// BOTH enables pull-down, which reloads, and pull-up, which fetches the next page.
		lv_msglist.setMode(Mode.BOTH);
		lv_msglist.setDividerDrawable(null);
		lv_msglist.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list is replaced when the reply arrives.
				page = 1;
				getData(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is incremented before the response arrives. It is rolled back on
				// failure, not on an empty result.
				page++;
				getData(1);
			}
		});
		
	}
	@Override
	protected void loadData() {
		okHttpClient = new OkHttpClient();
		 hd = new Handler();
		getData(0);
	}
	
	
	/**
	 * Builds and sends one page request. Flag 0 replaces the list on success; flag 1 appends to it
	 * and also lets a failure undo the page increment.
	 */
	private void getData(final int flag) {
		String url = URLS.GET_SPECIALCOURSELIST;
		SharedPreferences spp = context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
		FormBody.Builder builder = new FormBody.Builder();
		final String userId = spp.getString("userid", "");
		 final SharedPreferences sp = MyApplication.sp;
		String rqd = sp.getString("rqd", "");
		String access = sp.getString("access", "");
		// When no token is stored, both the request id and the token come from MyApplication, so
		// the two headers always come from the same source.
		if(Utils.isNull(access)){
			rqd = MyApplication.rid;
			access = MyApplication.token;
		}
		builder.add("userId", getMyShareperance().getString("userid", ""));
		builder.add("limit",rows);
		// The offset starts at 1: page 1 sends 1, and page 3 sends (3-1)*10+1 = 21.
		builder.add("offset", ((page-1)*10 + 1)+"");
		FormBody formBody = builder.build();
		Request request = new Request.Builder().url(url).addHeader("UserClient-Version", MyApplication.verison).addHeader("app-type", "0").addHeader("userId", userId).addHeader("Request-ID", rqd).addHeader("accessToken", access).post(formBody).build();
		// enqueue runs the call off the main thread; both callbacks post back through hd before
		// they touch any view.
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				hd.post(new Runnable() {
					@Override
					public void run() {
						// Undoes the pull-up increment so the next pull-up asks for the same page
						// again.
						if (flag == 1) {
							page--;
						}
						lv_msglist.onRefreshComplete();
						Toast("当前网络有问题，请稍后再试~");
					}
				});
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final	String body;
				try {
					// The body is read here on the network thread; only parsing and view updates
					// are posted to the main thread.
					body = response.body().string();
					hd.post(new Runnable() {
						@Override
						public void run() {
							SpecialCourseListInfo vi;
							try {
								vi = new Gson().fromJson(body,SpecialCourseListInfo.class);
							} catch (Exception e) {
								vi = null;
							}
							// A body that does not parse, or a reply without a status, only stops
							// the refresh animation and leaves the list as it was.
							if (vi == null || vi.getStatus() == null) {
								lv_msglist.onRefreshComplete();
								return;
							}
							// Both the OK code and the optional-update code count as success.
							if (vi.getStatus().equals(MyApplication.OKCODE)||vi.getStatus().equals(MyApplication.UPDATE_NOMUST)){
								if(flag==0){
									try {
										if (vi.getData().getData().size() > 0) {
											rl_nodata.setVisibility(View.GONE);
											bindData(vi.getData().getData(), flag);
										} else {
											// An empty first page shows the no-data panel;
											// bindData is not called, so rows that were already
											// bound stay in the adapter.
											rl_nodata.setVisibility(View.VISIBLE);
											lv_msglist.onRefreshComplete();
										}
									} catch (Exception e) {

									}
								}else{
									try {
										if (vi.getData().getData().size() > 0) {
											bindData(vi.getData().getData(), flag);
										} else {
											// An empty extra page keeps the incremented page
											// number, and the refresh animation ends after a 200
											// ms delay.
											Toast("没有更多！");
											lv_msglist.postDelayed(new Runnable() {
												@Override
												public void run() {
													lv_msglist.onRefreshComplete();
													Out.out("zzzzzzzzzzz");
												}
											}, 200);
										}
									} catch (Exception e) {
										// A reply without a usable data list is handled like an
										// empty extra page.
										Toast("没有更多！");
										lv_msglist.postDelayed(new Runnable() {
											@Override
											public void run() {
												lv_msglist.onRefreshComplete();
												Out.out("zzzzzzzzzzz");
											}
										}, 200);
									}
								}
							}else{
								Out.Toast(SpecialCourseListActivity.this, vi.getMessage());
								lv_msglist.onRefreshComplete();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	protected void bindData(List<SpecialCourseData> list, int flag) {
		// Replace path: a fresh adapter is built over data on every reload.
		if (flag == 0) {
			// On the first load adapter is still null, so CleanList throws and data.clear() is
			// skipped along with it; data is still empty at that point.
			try {
				adapter.CleanList();
				data.clear();
			} catch (Exception e) {

			}
			for (int i = 0; i < list.size(); i++) {           
				// Each course is wrapped in a map under the key notice, the key convert reads
				// back.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("notice", list.get(i));
				data.add(map);
			}
			adapter = new MyAdapter(this, data, R.layout.item_specialcourselist) {
				@Override
				public void convert(ViewHolder holder, Map map) {
					final	SpecialCourseData notice = (SpecialCourseData)map.get("notice");
					RelativeLayout rl_body=holder.getView(R.id.rl_body);
					TextView tx_title=holder.getView(R.id.tx_title);
					TextView tx_jinum=holder.getView(R.id.tx_jinum);
					TextView tx_canyunum=holder.getView(R.id.tx_canyunum);
					TextView tx_yj=holder.getView(R.id.tx_yj);
					TextView tx_price=holder.getView(R.id.tx_price);
					RoundAngleImageView im_face=holder.getView(R.id.im_face);
					
					tx_title.setText(notice.getTitle());
					tx_canyunum.setText(notice.getClickNum()+"人");
					tx_jinum.setText("共"+notice.getItemTotal()+"节");
					try {
						// The market price is shown struck through only when it has a label; an
						// empty label or any exception hides it.
						if(Utils.isNull(notice.getMarketPriceLabel())){
							tx_yj.setVisibility(View.GONE);
						}else{
							tx_yj.setVisibility(View.VISIBLE);
							tx_yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
							tx_yj.setText(notice.getMarketPriceLabel());
						}
					} catch (Exception e) {
						tx_yj.setVisibility(View.GONE);
					}
					tx_price.setText(notice.getPriceLabel());
					try {
						// Loads the URL of the first picture; a missing or empty picture list is
						// ignored and the image view is left as it is.
						Picasso.with(SpecialCourseListActivity.this).load(((Pictures) notice.getPictures().get(0)).getUrl()).into(im_face);
					} catch (Exception e) {
						
					}
					rl_body.setOnClickListener(new OnClickListener(){
						
						@Override
						public void onClick(View v) {
							
							// Login state is read at tap time, so signing in or out after the list
							// was bound takes effect without a reload.
							SharedPreferences spp = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
							if(Utils.isNull(spp.getString("userid", ""))){
								Intent intent = new Intent();
								intent.setClass(SpecialCourseListActivity.this, LoginActivity.class);
								// Request code 44 marks the login screen that this list opens.
								SpecialCourseListActivity.this.startActivityForResult(intent,44);
							}else{
								Intent intent = new Intent();
								intent.setClass(SpecialCourseListActivity.this, SpecailCourseIntroduceActivity.class);
								intent.putExtra("scid", notice.getId());
								SpecialCourseListActivity.this.startActivity(intent);
							}
						}
					});
				}
			};
			lv_msglist.setDividerDrawable(null);
			lv_msglist.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
			// The refresh animation ends one second after binding.
			lv_msglist.postDelayed(new Runnable() {
				@Override
				public void run() {
					lv_msglist.onRefreshComplete();
					Out.out("zzzzzzzzzzz");
				}
			}, 1000);


		} else {

			// Append path: the new rows go into the same data list the adapter already holds, so
			// notifyDataSetChanged is enough to show them.
			List<Map<String, Object>> data1 = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("notice", list.get(i));
				data1.add(map);
			}
			data.addAll(data1);
			adapter.notifyDataSetChanged();
			// Scrolls to the first row of the page just added. With 10 old rows and 3 new ones, ys
			// is 3 and row 13-3 = 10 is selected; with 10 old and 10 new, ys is 0 and row 20-10 =
			// 10 is selected.
			int ys = data.size()%10;
			if(ys>0){
				lv_msglist.getRefreshableView().setSelection(data.size()-ys);
				Out.out("data.size()-ys-1===" + (data.size()-ys));	
			}else{
				lv_msglist.getRefreshableView().setSelection(data.size()-10);
				Out.out("data.size()-10====" + (data.size()-10));	
			}
			
			lv_msglist.postDelayed(new Runnable() {
				@Override
				public void run() {
					lv_msglist.onRefreshComplete();
					Out.out("zzzzzzzzzzz");
				}
			}, 1000);

		}


	}

}
