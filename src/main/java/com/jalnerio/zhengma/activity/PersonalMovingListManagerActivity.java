/*
 * Lists the user's own posts in a pull-to-refresh list with paging, and caches the last non-empty
 * server response per user id in shared preferences. Each onResume goes back to page 1, clears the
 * list, shows the cached history, then requests page 1 from the server. Pull down reloads page 1
 * and pull up moves to the next page, and both go through doLoadMovingList and then bindData.
 * bindData replaces the list on page 1 and appends to it on later pages, and it creates the
 * adapter on its first call. Each row can open an image pager, and its delete button confirms,
 * deletes and reloads page 1; result code 101 from the add screen also reloads.
 */
package com.jalnerio.zhengma.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.adapter.MovingListAdapter;
import com.jalnerio.zhengma.adapter.ViewHolder;
import com.jalnerio.zhengma.bean.LoginInfo;
import com.jalnerio.zhengma.bean.MovingsListInfo;
import com.jalnerio.zhengma.dialog.MyDialogUpDate;
import com.jalnerio.zhengma.manager.GsonRequest;
import com.jalnerio.zhengma.model.Moving;
import com.jalnerio.zhengma.util.CommonTool;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.TimeUtil;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.MyTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalMovingListManagerActivity extends BaseActivity {

	TextView tx_back;
	private ImageView im_addfans;
	private RelativeLayout rl_nodata;//暂无数据
	private PullToRefreshListView plistview;
	private MovingListAdapter adapter;
	/**
	 * This list is handed to the adapter when the adapter is created; bindData may swap this
	 * reference and then passes it on with setmDatas.
	 */
	private List<Moving> data=new ArrayList<Moving>();
	/**
	 * One-based page index that drives the offset in doLoadMovingList and the replace-or-append
	 * choice in bindData.
	 */
	private int page=1;
	/**
	 * Page size kept as a string and sent as "limit"; refreshListener can enlarge it, and it stays
	 * enlarged afterwards.
	 */
	private String rows="10";
	private refreshListener mRefreshListener;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("动态管理");
		MobclickAgent.onResume(this);
		Out.out("动态列表Onresume");
		page=1;
		try {
			// The adapter is null until the first bindData, so on the first resume this throws and
			// is caught, which also skips data.clear(); the list is still empty at that point.
			adapter.CleanList();
			data.clear();
		} catch (Exception e) {
		}
		/*打开页面先加载数据*/
		try {
			// The cached list is shown before the network reply arrives; a parse failure in
			// getHistory is swallowed here.
			getHistory();
		} catch (Exception e) {

		}	
		doLoadMovingList();
		
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("动态管理");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mymovinglist);
		super.onCreate(savedInstanceState);
	}

	/*监听返回键的操作*/
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returns true for every key code, so no key event reaches the default handling.
		return true;
	}

	@Override
	public void onClick(View v) {
		//返回
		if(v==tx_back)
			finish();
		//添加粉丝的操作
		if(v==im_addfans)
		{
			Intent i=new Intent();
			i.setClass(this, MainActivity2.class);
			// Request code 100 is sent, but onActivityResult checks only the result code.
			startActivityForResult(i, 100);
		}
	}

	@Override
	protected void initView() {
		tx_back=(TextView)findViewById(R.id.btn_back);//获取返回按钮
		tx_back.setOnClickListener(this);
		//新增加好友操作
		im_addfans=(ImageView)findViewById(R.id.im_addfans);
		im_addfans.setOnClickListener(this);
		rl_nodata=(RelativeLayout)findViewById(R.id.rl_nodata);//暂无数据提示
		plistview=(PullToRefreshListView)findViewById(R.id.lv_orderlist);
		// BOTH turns on pull-down and pull-up, which are handled by the two callbacks below.
		plistview.setMode(PullToRefreshBase.Mode.BOTH);
		plistview.setDividerDrawable(null);
		plistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page=1;
				doLoadMovingList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				doLoadMovingList();
			}

		});
	}



	/**
	 * POSTs offset, limit and doctorId to the list URL. On status "100" with no rows it blanks the
	 * cache and, on page 1, empties the list and shows the no-data view. With rows it caches the
	 * response and binds it.
	 */
	private void doLoadMovingList() {
		String url=URLS.GET_MOVINGSLIST;
		HashMap<String, String> map=new HashMap<>();
		
		// The offset is one-based and steps by rows: with rows "10", page 1 gives 1,
		// page 3 gives 21.
		map.put("offset", (page-1)*Integer.parseInt(rows)+1+"");
		map.put("limit", rows);
		// The same stored "userid" also forms the cache key "wddongtailist"+userid.
		map.put("doctorId", getMyShareperance().getString("userid", ""));
		Out.out("Map--movinglist----"+map);
		GsonRequest<MovingsListInfo> gr=new GsonRequest<MovingsListInfo>(Request.Method.POST, url,
				MovingsListInfo.class,null
				, map, new Response.Listener<MovingsListInfo>() {

					@Override
					public void onResponse(MovingsListInfo response) {
						if(response.getStatus().equals("100")){
							if(response.getData().getData().size()==0)
							{
								/*清空缓存*/
								SharedPreferences.Editor ed=getMyShareperance().edit();
								// Overwrites this user's cached list with an empty string.
								ed.putString("wddongtailist"+getMyShareperance().getString("userid", ""), "");
								ed.commit();
								if (page==1){
									try {
										adapter.CleanList();
										data.clear();
										adapter.notifyDataSetChanged();
									} catch (Exception e) {
									}
									rl_nodata.setVisibility(View.VISIBLE);
								}
								Toast("无更多内容~");
								// Ends the pull-to-refresh indicator after a delay of 1000 ms.
								plistview.postDelayed(new Runnable() {
									public void run() {
										plistview.onRefreshComplete();
										Out.out("z2z2z2z2z");
									}

								}, 1000);

							}else

							{
								if(response.getData().getData().size()>0){
									/*缓存列表*/
									String json = JSON.toJSONString(response);
									getMyShareperance().getString("wddongtailist"+getMyShareperance().getString("userid", ""), "");
									SharedPreferences.Editor ed=getMyShareperance().edit();
									ed.putString("wddongtailist"+getMyShareperance().getString("userid", ""), json);
									ed.commit();
									/*清空adapter*/
									if (page==1)
									try {
										adapter.CleanList();
										data.clear();
									} catch (Exception e) {
									}
									rl_nodata.setVisibility(View.GONE);
									Out.out("xxxxxxxx");
									bindData(response.getData().getData());

								}else{
									Out.Toast(PersonalMovingListManagerActivity.this,"没有更多内容~");
									plistview.postDelayed(new Runnable() {


										public void run() {
											plistview.onRefreshComplete();
											Out.out("z2z2z2z2z");
										}
									}, 1000);
								}
							}
						}else{
							// Any status other than "100" shows the server's message and leaves
							// the list as it is.
							Out.Toast(PersonalMovingListManagerActivity.this,response.getMessage());
						}
					}

				}, errorListener());
		executeRequest(gr);
	}
	/**
	 * Reloads everything loaded so far in a single request by widening rows to rows*page and
	 * resetting page to 1. With rows "10" and page 3 it becomes rows "30", offset 1, limit 30. A
	 * later pull-up to page 2 then asks for offset 31, limit 30.
	 */
	protected void refreshListener() {
		int currentX = plistview.getRefreshableView().getScrollX();
		int currentY = plistview.getRefreshableView().getScrollY();
		data.clear();

		if(page>1)
		{rows=(Integer.parseInt(rows)*page)+"";
		page=1;
		}
		doLoadMovingList();
		// Applies the scroll offsets read before the reload; the request is only queued at this
		// point, so the reply binds afterwards.
		plistview.getRefreshableView().scrollTo(currentX, currentY);
	}

	/**
	 * 设置刷新列表监听器
	 * @param refreshListener
	 */
	public void setRefreshListener(refreshListener refreshListener) {
		// Stores the listener given by the caller.
		this.mRefreshListener = refreshListener;
	}
	/**
	 * 刷新列表监听器
	 *
	 */
	public interface refreshListener {
		/**
		 * 刷新列表
		 */
		public void onRefreshList();
	}
	/**
	 * Empty because loading is done in onResume, which runs on every return to this screen.
	 */
	@Override
	protected void loadData() {


	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any request that returns result code 101 resets to page 1 and reloads.
		if (resultCode==101){
			page=1;
			if (adapter!=null)
				adapter.CleanList();
			data.clear();
			doLoadMovingList();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	/*获取历史缓存*/
	private void getHistory() {
		// Reads this user's cached JSON and, if it has rows, binds it at the current page, which
		// onResume has just set to 1.
		String uid=getMyShareperance().getString("userid", "");
		String myconjson=getMyShareperance().getString("wddongtailist"+uid, "");

		if(!Utils.isNull(myconjson))
		{
			// fastjson rebuilds the MovingsListInfo that doLoadMovingList serialized; malformed
			// JSON throws to the caller.
			MovingsListInfo ai= JSON.parseObject(myconjson,MovingsListInfo.class);

			if(ai.getData().getData().size()>0){
				rl_nodata.setVisibility(View.GONE);
				Out.out("xxxxxxxx");

				bindData(ai.getData().getData());}}
	}


	/**
	 * Called from the network reply and from the cache. It takes the page-1-replaces or
	 * later-pages-append path described below, then builds the adapter or hands it the list and
	 * ends the refresh.
	 */
	private void bindData(List<Moving> mycmments) {
		if (page==1)
		try {
			adapter.CleanList();
			data.clear();
		} catch (Exception e) {
		}
		try {
			rl_nodata.setVisibility(View.GONE);
		} catch (Exception e) {
		}
		// data was cleared for the first page, so that page replaces the old list; later pages
		// are appended.
		if(data.size()==0)
			data=mycmments;
		else
			data.addAll(mycmments);
		// The adapter is built once; later calls only pass the current list with setmDatas.
		if (this.adapter == null) {

			this.adapter = new MovingListAdapter(this, this.data, R.layout.listitem_mymoving,this.progressDialog) {
				@Override
				public void convert(ViewHolder helper, final Moving item) {
					helper.setText(R.id.tx_content, item.getContent());
					// The post time is shown relative to now through TimeUtil.timeAgo.
					helper.setText(R.id.tx_time,TimeUtil.timeAgo(item.getGmtTime()));
					ImageView im_detele=helper.getView(R.id.im_delete);

					//初始化图片以进行动态显示
					LinearLayout ll_im1=helper.getView(R.id.ll_im1);
					LinearLayout ll_im2=helper.getView(R.id.ll_im2);
					ImageView im_pic1=helper.getView(R.id.pic1_iv);
					ImageView im_pic2=helper.getView(R.id.pic2_iv);
					ImageView im_pic3=helper.getView(R.id.pic3_iv);
					ImageView im_pic4=helper.getView(R.id.pic4_iv);
					ImageView im_pic5=helper.getView(R.id.pic5_iv);
					ImageView im_pic6=helper.getView(R.id.pic6_iv);


					// The first image row shows when there is at least one URL; the second shows
					// only when there are four or more.
					if(item.getContentURLs().size()>0)
					{ll_im1.setVisibility(View.VISIBLE);}
					else{
						ll_im1.setVisibility(View.GONE);
					}

					if(item.getContentURLs().size()>3)
					{ll_im2.setVisibility(View.VISIBLE);}
					else{ll_im2.setVisibility(View.GONE);}
					LinearLayout ll_addpl=helper.getView(R.id.ll_addpl);
					// Clears comment lines left in this row view by an earlier bind before the
					// current item's comments are added.
					ll_addpl.removeAllViews();
			int size=item.getCommentList().size();
			if (size>0){
				ll_addpl.setVisibility(View.VISIBLE);

				for (int i = 0; i <item.getCommentList().size() ; i++) {
					String nr=item.getCommentList().get(i).getName()+":"+item.getCommentList().get(i).getContent();
					MyTextView tx2=new MyTextView(mContext, null);
					tx2.setTextSize(12);
					tx2.setTextColor(Color.BLACK);
					// Each line reads "name:content", with the "name:" part drawn in #0da499 and
					// the rest in black.
					tx2.setSpecifiedTextsColor(nr,item.getCommentList().get(i).getName()+":",Color.parseColor("#0da499"));
					ll_addpl.addView(tx2);
				}

			}else{ll_addpl.setVisibility(View.GONE);}
					//为图片赋值

					final ImageView[] ims={im_pic1,im_pic2,im_pic3,im_pic4,im_pic5,im_pic6};
					// Every URL of the item goes to the image pager along with the tapped index.
					// The six-slot ims array means an item can have at most six image URLs.
					final String[] urls2 = new String[item.getContentURLs().size()];
					 for (int i=0;i<item.getContentURLs().size();i++)
					 {urls2[i]=item.getContentURLs().get(i);}
					for (int i = 0; i <item.getContentURLs().size() ; i++) {
						CommonTool.getBitmapUtils(PersonalMovingListManagerActivity.this).display(ims[i], item.getContentURLs().get(i));
						final  int ii=i;
						final String url2 = item.getContentURLs().get(i);
						ims[i].setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								String[] clicked = new String[1];
								clicked[0] = url2;

								//启动图片浏览器
								Intent intent = new Intent(mContext, ImagePagerActivity.class);
								intent.putExtra("image_urls", urls2);
								intent.putExtra("image_index", ii);
								mContext.startActivity(intent);
							}
						});
					}
					
					// Blanks and unhooks the slots past this item's image count so they don't show
					// or open another item's images.
					for (int i = item.getContentURLs().size(); i < ims.length; i++) {
						ims[i].setImageDrawable(null);
						ims[i].setOnClickListener(null);
					}

					im_detele.setOnClickListener(new View.OnClickListener() {

						@Override
					public void onClick(View arg0) {
							delete(item);

					}
					// Opens a confirm dialog; only its positive button goes on to doDelete.
					private void delete(final Moving item) {
							final MyDialogUpDate dialog=new MyDialogUpDate(PersonalMovingListManagerActivity.this);
							dialog.setTitle("提示");
							dialog.setNegativeButton("取消", new View.OnClickListener() {

							@Override
				         	public void onClick(View arg0) {
								dialog.dismiss();
              		        }
								});
							dialog.setContent("是否确认删除该 动态？");
							dialog.setPositiveButton("确定", new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							doDelete(item);

						}
								});
							dialog.show();


					}
					// POSTs the post id for deletion; on status "100" it clears the list, resets
					// to page 1 and reloads, and otherwise it shows the server message.
					private void doDelete(Moving item) {

						String url= URLS.DELETE_MOVING;
						HashMap<String,String> map=new HashMap<String, String>();
						map.put("id", item.getId());
						Out.out("delete id=="+item.getId());
						GsonRequest<LoginInfo> gr=new GsonRequest<LoginInfo>(Request.Method.POST, url, LoginInfo.class,
								null,map, new Response.Listener<LoginInfo>() {

							@Override
							public void onResponse(LoginInfo response) {

								if(response.getStatus().equals("100"))
								{PersonalMovingListManagerActivity.this.data.clear();
									page=1;
									doLoadMovingList();}
								else
								{
									Out.Toast(PersonalMovingListManagerActivity.this,response.getMessage());
								}
							}
						}, errorListener());
						executeRequest(gr);
					}
				});
			}
		};
		// The adapter's refresh callback leads to refreshListener, which reloads everything shown
		// so far.
		this.adapter.setRefreshListener(new MovingListAdapter.refreshListener() {
			@Override
			public void onRefreshList() {
				refreshListener();

			}
		});
}else{
			adapter.setmDatas(data);
		}
		
		// On page 1 the adapter is set on the list again and the refresh indicator is ended once
		// more after 1000 ms, on top of the immediate call below.
		if (page==1){
			plistview.setAdapter(adapter);
			plistview.postDelayed(new Runnable() {


                       public void run() {
					plistview.onRefreshComplete();
					Out.out("zzzzzzzzzzz");
				}
			}, 1000);
		}
		adapter.notifyDataSetChanged();
		plistview.onRefreshComplete();
		Out.out("正确打印----");
	}
}
