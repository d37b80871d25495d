/*
 * Activity with two tabs of the user's saved items. The left tab is a paged pull-to-refresh list
 * of saved courses (on-demand or live) loaded by getData. The right tab is a plain list of saved
 * articles loaded by doLoad, which also caches the raw JSON in shared preferences under "wdsc"
 * plus the user id. OkHttp callbacks run off the main thread, so they read the body there and post
 * all parsing and view work to the Handler hd. Long-pressing a row asks for confirmation, sends a
 * delete request and, on success, reloads that tab.
 */
package com.jalnerio.zhengma.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.adapter.MyAdapter;
import com.jalnerio.zhengma.adapter.ViewHolder;
import com.jalnerio.zhengma.bean.BaseDataInfo;
import com.jalnerio.zhengma.bean.CollectListInfo;
import com.jalnerio.zhengma.bean.MyCollectVedioListInfo;
import com.jalnerio.zhengma.dialog.MyDialogUpDate;
import com.jalnerio.zhengma.model.Collect;
import com.jalnerio.zhengma.model.MyCollectVIDEO;
import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.RoundAngleImageView;
import com.jalnerio.zhengma.view.TopBar;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Keeps two independent sets of list state: page2, data and adapter for the course tab, and page,
 * its and mAdapter for the article tab.
 */
public class MyCollectionsListActivity extends BaseActivity{

	/**
	 * Article-tab list, bound by bindData(List<Collect>) and shown only when doLoad returns rows.
	 */
	private ListView mListview;
	/**
	 * Last article response bound by doLoad or getHistory.
	 */
	CollectListInfo myFavorListInfo;
	/**
	 * Rebuilt on every article bind; it is null until the first bind, which is why CleanList calls
	 * on it are wrapped in try/catch.
	 */
	private MyAdapter mAdapter;

	private  TextView tx_left;
	private  TextView tx_right;
	private  View v_right;
	private  View v_left;
	private RelativeLayout rl_right;
	private RelativeLayout rl_left;
	/**
	 * Main-thread handler that network callbacks post to, because views may only be touched on the
	 * UI thread.
	 */
	Handler hd;

	/**
	 * Course-tab list; pulling down reloads page 1 and pulling up appends the next page.
	 */
	private PullToRefreshListView lv_orderlist;
	private MyAdapter adapter;
	/**
	 * Backing rows for the course adapter; each map holds one MyCollectVIDEO under the key
	 * "scdata".
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * One-based page index for the course tab; getData turns it into the request offset.
	 */
	private int page2 = 1;
	/**
	 * Sent as the page size, but the offset in getData and the scroll logic in bindData both
	 * assume 10 per page, so they must stay equal.
	 */
	private String rows2 = "10";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mycollectionslist);
		super.onCreate(savedInstanceState);
		// hd is only used inside network callbacks, which post to it after a request completes.
		hd=new Handler();



	}	
	@Override
	public void onClick(View v) {
		// Left tab: drops the current course rows and refetches page 1. The catch covers the case
		// where adapter has not been created yet.
		if (v==rl_left){
			try{
				adapter.CleanList();
				data.clear();
			}catch (Exception e){}
			// Hides the article list; getData makes the course list visible only when the first
			// page has rows.
			mListview.setVisibility(View.GONE);
			page2=1;
			getData(0);
			v_left.setVisibility(View.VISIBLE);
			v_right.setVisibility(View.GONE);
			tx_left.setTextColor(getResources().getColor(R.color.main_color));
			tx_right.setTextColor(getResources().getColor(R.color.black28));
		}if (v==rl_right){
			v_left.setVisibility(View.GONE);
			v_left.setVisibility(View.INVISIBLE);
			v_right.setVisibility(View.VISIBLE);
			tx_left.setTextColor(getResources().getColor(R.color.black28));
			tx_right.setTextColor(getResources().getColor(R.color.main_color));
			lv_orderlist.setVisibility(View.GONE);
			try{
				mAdapter.CleanList();
				its.clear();
			}catch (Exception e){}
			// Always requests from offset 1, since page is never advanced.
			doLoad();

		}

	}

	@Override
	protected void initView() {
		mTopBar= (TopBar) findViewById(R.id.topbar);
		mTopBar.setTopBarClickListener(this);
		mListview=(ListView) findViewById(R.id.lv_collectionslist23);
		mListview.setDivider(null);
		mListview.setCacheColorHint(0);
		rl_left= (RelativeLayout) getViewWithClick(R.id.rl_left);
		rl_right= (RelativeLayout) getViewWithClick(R.id.rl_right);
		v_left= getView(R.id.v_left);
		v_right= getView(R.id.v_right);
		tx_left= (TextView) getView(R.id.tx_left);
		tx_right= (TextView) getView(R.id.tx_right);
		lv_orderlist = (PullToRefreshListView) getView(R.id.lv_orderlist);
		// BOTH enables pull-down (reset to page 1) and pull-up (load more) on the same list.
		lv_orderlist.setMode(PullToRefreshBase.Mode.BOTH);
		lv_orderlist.setDividerDrawable(null);
		lv_orderlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page2=1;
				getData(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request; onFailure rolls it back for an append.
				page2++;
				getData(1);
			}
		});

	}


	/**
	 * Loads one page of saved courses. A flag of 0 replaces the whole list, and any other value
	 * appends to it. The offset is one-based: page2 = 3 sends offset (3-1)*10+1 = 21 with limit
	 * 10.
	 */
	private void getData(final int flag) {
		String urlpath=URLS.GET_FAVORITELIST;
		Map<String,String> map=new HashMap<>();

		map.put("offset", (page2-1)*10+1+"");
		map.put("limit",rows2);
		// An empty user id is sent when none is stored.
		map.put("userId",getMyShareperance().getString("userid",""));

		OkUtils.PostOk(urlpath,map, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				hd.post(new Runnable() {
					@Override
					public void run() {
						// A failed load-more undoes the earlier page2++, so the next pull-up
						// retries the same page. A failed refresh keeps page2 at 1.
						if (flag!=0){
							page2--;
						}
						lv_orderlist.onRefreshComplete();
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					// The body is read on the OkHttp thread, and the string is handed to the
					// posted Runnable for parsing on the UI thread.
					final String body =response.body().string();
					hd.post(new Runnable() {
						@Override
						public void run() {
							try {
							Gson gson=new Gson();
							MyCollectVedioListInfo info=gson.fromJson(body,MyCollectVedioListInfo.class);

							// Both OKCODE and UPDATE_NOMUST count as success; any other status
							// shows the server message and stops the refresh indicator.
							if(info.getStatus().equals(MyApplication.OKCODE)||info.getStatus().equals(MyApplication.UPDATE_NOMUST)){
								if (flag==0){
									try{
										// An empty first page hides the list instead of binding an
										// empty adapter.
										if(info.getData().size()>0){
											lv_orderlist.setVisibility(View.VISIBLE);
											bindData(info.getData(),flag);
										}else{
											lv_orderlist.setVisibility(View.GONE);
										}
									}catch (Exception e){

									}
								}else{
									try{

										if(info.getData().size()>0){

											bindData(info.getData(),flag);
										}else{
											// An empty load-more page tells the user there is
											// nothing more, and stops the indicator after 200 ms.
											Toast("没有更多！");
											lv_orderlist.postDelayed(new Runnable() {
												@Override
												public void run() {
													lv_orderlist.onRefreshComplete();
													Out.out("zzzzzzzzzzz");
												}
											},200);

										}
									}catch (Exception e){
										// An exception while reading a load-more page, for example
										// missing data, is treated the same as "no more".
										Toast("没有更多！");
										lv_orderlist.postDelayed(new Runnable() {
											@Override
											public void run() {
												lv_orderlist.onRefreshComplete();
												Out.out("zzzzzzzzzzz");
											}
										},200);
									}

								}

							}else{
								Out.Toast(MyCollectionsListActivity.this,info.getMessage());
								lv_orderlist.onRefreshComplete();
							}
							} catch (Exception e) {
								// A malformed body still closes the refresh indicator, so the list
								// is not left spinning.
								e.printStackTrace();
								lv_orderlist.onRefreshComplete();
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
	 * Binds saved courses into lv_orderlist. A flag of 0 clears data, wraps each item and installs
	 * a brand-new adapter. Any other flag appends to data, notifies the existing adapter and
	 * scrolls to the newly added page. In both cases the refresh indicator is closed after a
	 * delay.
	 */
	protected void bindData(final List<MyCollectVIDEO> datain, int flag) {
		if (flag==0){
			try{
					adapter.CleanList();
					data.clear();
			}catch (Exception e){}

			for (int i=0;i<datain.size();i++){
				Map<String,Object> map=new HashMap<>();
				map.put("scdata",datain.get(i));
				data.add(map);
			}
			// convert fills one row. A fresh anonymous adapter is created on every full reload,
			// and appends reuse it.
			adapter=new MyAdapter<String>(MyCollectionsListActivity.this, data, R.layout.item_scvod) {

				@Override
				public void convert(ViewHolder viewHolder, Map<String, Object> item) {

					final MyCollectVIDEO notice=(MyCollectVIDEO)item.get("scdata");
					RelativeLayout rl_lstzx=viewHolder.getView(R.id.rl_lstzx);
					TextView tx_title=viewHolder.getView(R.id.tx_title);
					RoundAngleImageView im_face=viewHolder.getView(R.id.im_face);
					RelativeLayout rl_live=viewHolder.getView(R.id.rl_live);
					RelativeLayout rl_vod=viewHolder.getView(R.id.rl_vod);
					TextView tx_zbtime=viewHolder.getView(R.id.tx_zbtime);
					TextView tx_vodtime=viewHolder.getView(R.id.tx_vodtime);

					tx_title.setText(notice.getTitle());
					Picasso.with(MyCollectionsListActivity.this).load(notice.getUrl()).into(im_face);

					// Only "vod" shows the duration block. Every other show type is treated as
					// live and shows the live period.
					final String type=notice.getShowType();
					if (type.equals("vod")){
						rl_vod.setVisibility(View.VISIBLE);
						rl_live.setVisibility(View.GONE);
						tx_vodtime.setText(notice.getDurationLabel());

					}else{
						rl_vod.setVisibility(View.GONE);
						rl_live.setVisibility(View.VISIBLE);
						tx_zbtime.setText("直播时间:"+notice.getLivePeriod());
					}

					rl_lstzx.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// On-demand items open PlayNewActivity with a VedioListSigle carrying
							// only the course id and type. Live items open LiveIntroduceActivity
							// with the course id as "liveid".
							if (type.equals("vod")){
								VedioListSigle sigle=new VedioListSigle();
								sigle.setId(notice.getCourseId());
								sigle.setShowType("vod");
								Intent intent=new Intent();
								Bundle bundle=new Bundle();
								bundle.putSerializable("vedio",sigle);
								intent.putExtras(bundle);
								intent.setClass(MyCollectionsListActivity.this,PlayNewActivity.class);
								startActivity(intent);
							}else{
								Intent intent=new Intent();
								intent.putExtra("liveid",notice.getCourseId());
								intent.setClass(MyCollectionsListActivity.this,LiveIntroduceActivity.class);
								startActivity(intent);
							}

						}
					});

					// Returning true consumes the long press, so the row's click listener does not
					// also fire.
					rl_lstzx.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {

							final MyDialogUpDate d = new MyDialogUpDate(MyCollectionsListActivity.this);
							d.setTitle("提示");
							d.setNegativeButton("取消", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									d.dismiss();
								}
							});
							d.setContent("是否确认删除该收藏？");
							d.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// CancleSc deletes the favourite and reloads the list from
									// page 1.
									CancleSc(notice.getCourseId());
									d.dismiss();
								}
							});

							d.show();
							return true;
						}
					});



				}



			};
			lv_orderlist.setDividerDrawable(null);
			lv_orderlist.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// The refresh indicator is closed one second after binding.
			lv_orderlist.postDelayed(new Runnable() {
				@Override
				public void run() {
					lv_orderlist.onRefreshComplete();
					Out.out("zzzzzzzzzzz");
				}
			},1000);

		}else{


		// New rows are wrapped under the same "scdata" key that convert reads.
		final List<Map<String, Object>> datax = new ArrayList<Map<String, Object>>();
		for (int i=0;i<datain.size();i++){
			Map<String,Object> map=new HashMap<>();
			map.put("scdata",datain.get(i));
			datax.add(map);
		}

		data.addAll(datax);
		adapter.notifyDataSetChanged();


			// Scrolls to the first row of the page just added, assuming earlier pages held 10 rows
			// each. With 25 rows, ys = 5 and row 20 is selected. With 30 rows, ys = 0 and row 30 -
			// 10 = 20 is selected.
			int ys=data.size()%10;
			if (ys>0){
			lv_orderlist.getRefreshableView().setSelection(data.size()-ys);
				Out.out("data.size()-ys-1==="+(data.size()-ys));

			}else{
				lv_orderlist.getRefreshableView().setSelection(data.size()-10);
				Out.out("data.size()-10===="+(data.size()-10));
			}
			lv_orderlist.postDelayed(new Runnable() {
				@Override
				public void run() {
					lv_orderlist.onRefreshComplete();
					Out.out("zzzzzzzzzzz");
				}
			},1000);
		}

	}
	@Override
	protected void loadData() {
		// The initial load fills the course tab, the left tab.
		getData(0);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Removes a saved course, sending the same id as both courseId and infoId. Network failures
	 * are ignored without feedback.
	 */
	private void CancleSc(final String livuid) {
		String urlpath=URLS.DO_DELETEFAVORITE;
		Map<String,String> map=new HashMap<>();
		String userid=getMyShareperance().getString("userid","");
		map.put("courseId",livuid);
		map.put("infoId",livuid);
		map.put("userId",userid);

		OkUtils.PostOk(urlpath, map, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					final String body =response.body().string();
					hd.post(new Runnable() {
						@Override
						public void run() {
							Gson gson=new Gson();
							BaseDataInfo info=gson.fromJson(body,BaseDataInfo.class);


							// On success, the course list is cleared and reloaded from page 1 so
							// the deleted item disappears.
							if(info.getStatus().equals(MyApplication.OKCODE)||info.getStatus().equals(MyApplication.UPDATE_NOMUST)){
								Toast("取消收藏成功！");
								try{
									adapter.CleanList();
									data.clear();
								}catch (Exception e){}
								page2=1;
								getData(0);

							}else{
								Toast(info.getMessage());
							}

					}
					});

				} catch (Exception e) {

				}
			}
		});
	}
	/**
	 * Deletes a saved article by collectId, using the user id stored in LOGIN_INFO preferences as
	 * doctorId.
	 */
	private void doDelete(String collectId) {
		String urlPath = URLS.DELETE_MYCOLLECTINFORMATION;
		Map<String, String> params = new HashMap<>();
		params.put("collectId", collectId);
		params.put("doctorId", getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE).getString("userid", ""));
		Out.out("offset==" + ((page - 1) * 10 + 1));
		OkUtils.PostOk(urlPath, params, new Callback() {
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
							Gson gson = new Gson();
							CollectListInfo inof = gson.fromJson(body, CollectListInfo.class);
							if (inof.getStatus().equals(MyApplication.OKCODE) || inof.getStatus().equals(MyApplication.UPDATE_NOMUST)) {


								Out.Toast(MyCollectionsListActivity.this, "删除成功！");

								// The delete response is serialized and compared with the cached
								// list JSON. Only when they differ does the response replace the
								// cache and the article list get cleared and reloaded through
								// doLoad.
								String xx = gson.toJson(inof);

								String yychyj = getMyShareperance().getString("wdsc" + getMyShareperance().getString("userid", ""), "");
								if (yychyj.equals(xx)) {

								} else {

									SharedPreferences.Editor eo = getMyShareperance().edit();
									eo.putString("wdsc" + getMyShareperance().getString("userid", ""), xx);
									eo.commit();
									Out.out("成功获取到咯");

									try {
										mAdapter.CleanList();
										its.clear();
									} catch (Exception e) {
									}
									doLoad();
								}


							} else {
								Out.Toast(MyCollectionsListActivity.this, inof.getMessage());
							}
						}
					});

				} catch (Exception e) {

				}

			}
		});
	}
	/**
	 * Backing rows for mAdapter; each map holds one Collect under the key "data".
	 */
	private List<Map<String,Object>> its=new ArrayList<Map<String,Object>>();
	/**
	 * Never advanced in this activity, so article requests always use offset 1.
	 */
	private int page=1;
	private String rows="100";
	/**
	 * Rebuilds the article list from the JSON cached under "wdsc" plus the user id, without a
	 * network request. The list is shown only if the cached data has rows.
	 */
	private void getHistory() {
		String userid = getMyShareperance().getString("userid", "");
		String yychyj = getMyShareperance().getString("wdsc"+userid, "");

		Out.out("myconjson==" + yychyj);
		if (!Utils.isNull(yychyj)) {
			Gson gson = new Gson();
			CollectListInfo niinfo = gson.fromJson(yychyj, CollectListInfo.class);
			bindData(niinfo.getData().getData());
			myFavorListInfo = niinfo;

			if (niinfo.getData().getData().size() > 0) {
				bindData(niinfo.getData().getData());
				mListview.setVisibility(View.VISIBLE);
			}

		}

	}
	/**
	 * Fetches saved articles. A non-empty result is cached under "wdsc" plus the user id for
	 * getHistory, then bound and shown. An empty result hides the list, and a non-success status
	 * shows the server message.
	 */
	private void doLoad(){
		String urlPath = URLS.GET_MYCOLLECTINFORMATIONSLIST;
		Map<String, String> params = new HashMap<>();
		// With page fixed at 1, this is offset "1" and limit "100", so one request returns the
		// whole list.
		params.put("offset",(page-1)*10+1+"");
		params.put("limit",rows);
		params.put("doctorId", getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE).getString("userid", ""));

		Out.out("offset==" + ((page - 1) * 10 + 1));
		OkUtils.PostOk(urlPath, params, new Callback() {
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
							Gson gson = new Gson();
							CollectListInfo inof = gson.fromJson(body, CollectListInfo.class);
							if (inof.getStatus().equals(MyApplication.OKCODE)||inof.getStatus().equals(MyApplication.UPDATE_NOMUST)) {


								try {

									if (inof.getData().getData().size() > 0) {
										String json = gson.toJson(inof);

										SharedPreferences.Editor eo = getMyShareperance().edit();
										eo.putString("wdsc" + getMyShareperance().getString("userid", ""), json);
										eo.commit();
										Out.out("成功获取到咯");
										try {
											mAdapter.CleanList();
											its.clear();
										} catch (Exception e) {
										}
										myFavorListInfo = inof;

										bindData(inof.getData().getData());
										mListview.setVisibility(View.VISIBLE);
									} else {
										mListview.setVisibility(View.GONE);
									}
								} catch (Exception e) {
								}


							} else {
								Out.Toast(MyCollectionsListActivity.this, inof.getMessage());
							}
						}
					});

				} catch (Exception e) {

				}

			}
		});
	}
	private void doLoadLawyer(String userId) {


	}

	/**
	 * Replaces its with the given articles and installs a new adapter on mListview. Each row
	 * supports tap-to-open and long-press-to-delete.
	 */
	protected void bindData(final List<Collect> list) {

		try {
			mAdapter.CleanList();
			its.clear();

		}catch (Exception e){}
		for (int i=0;i<list.size();i++){
			Map<String,Object> map= new HashMap<String,Object>();
			map.put("data",list.get(i));
			its.add(map);
		}

		mAdapter=new MyAdapter<String>(context, its, R.layout.listitem_square2) {


			@Override
			public void convert(ViewHolder viewHolder, Map<String, Object> item) {

				final Collect collect=(Collect) item.get("data");
				RelativeLayout rl_gg;
				RelativeLayout rl_gg2=viewHolder.getView(R.id.rl_lstzx);
				ImageView im_face=viewHolder.getView(R.id.im_face);
				ImageView im_ztbq=viewHolder.getView(R.id.im_ztbq);
				rl_gg=viewHolder.getView(R.id.rl_gg);
				// The rl_gg block is hidden on every row.
				rl_gg.setVisibility(View.GONE);
				ImageView im_yuanwen=viewHolder.getView(R.id.im_yuanwen);
				rl_gg2.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {

						final MyDialogUpDate d = new MyDialogUpDate(MyCollectionsListActivity.this);
						d.setTitle("提示");
						d.setNegativeButton("取消", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								d.dismiss();
							}
						});

						d.setContent("是否确认删除该收藏？");
						d.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								doDelete(collect.getId());
								d.dismiss();
							}
						});
						d.show();
						return true;
					}
				});
				// Opens the article detail with request code 12, passing its id, author, original
				// flag and share title, icon and text.
				rl_gg2.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("id", collect.getInfoId());
						intent.putExtra("zz", collect.getAuthName());
						intent.putExtra("type", 1);
						intent.putExtra("topic", "false");
						intent.putExtra("yw", collect.getOriginal());
						intent.putExtra("sharetitle", collect.getTitle());
						intent.putExtra("shareicon", collect.getIcon());
						intent.putExtra("sharecontent", collect.getTitle());
						intent.setClass(MyCollectionsListActivity.this, InfomationDetailActivity.class);
						MyCollectionsListActivity.this.startActivityForResult(intent, 12);
					}
				});

				// The title is normalized by ToSBC before display.
				String title = ToSBC(collect.getTitle());
				viewHolder.setText(R.id.tx_title, title);
				viewHolder.setText(R.id.tx_title, title);
				// Counts above 9999 are shown in units of ten thousand with "万+", using integer
				// division. For example, 123456 becomes "12万+" and 9999 stays "9999".
				int pv = Integer.parseInt(collect.getViewTotal());
				viewHolder.setText(R.id.tx_seenum,pv>9999?pv/10000+"万+":"" + pv);
				// The vote count falls back to 0 when it is missing or not numeric.
				int cv = 0;
				try {
					cv = Integer.parseInt(collect.getVoteTotle());
				} catch (Exception e) {
				}
				if (cv <= 9999) {
					String xx = "" + cv;
				}
				viewHolder.setText(R.id.tx_commmentsnum, cv > 9999 ? cv / 10000 + "万+" : "" + cv);
				String zz = "作者：" + collect.getAuthName();
				viewHolder.setText(R.id.tx_athor, zz);
				Picasso.with(MyCollectionsListActivity.this).load(collect.getIcon()).into(im_face);
				// The "yuantu" badge is applied only when getOriginal() is "true"; other rows are
				// left unchanged.
				if (collect.getOriginal().equals("true")) {
					try {
						im_yuanwen.setBackgroundResource(R.drawable.yuantu);
					} catch (Exception e) {
					}

				}
			}

		};

		mListview.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * 将全角的【】！替换为半角，并去掉『』
	 * @param input String.
	 * @return 处理后的字符串.
	 */
	public static String ToSBC(String input) {
		// replaceAll treats its first argument as a regex, and these characters are not
		// metacharacters, so they match literally. Trimming happens after the 『』 removal. For
		// example, " 『新』【课】！ " becomes "新[课]!".
		input=input.replaceAll("【","[");
		input=input.replaceAll("】","]");
		input=input.replaceAll("！","!");
		Pattern p = Pattern.compile("[『』]");
		Matcher m = p.matcher(input);
		return m.replaceAll("").trim();
	}
}
