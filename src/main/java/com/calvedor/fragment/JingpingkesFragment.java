/*
 * Shows one category's videos in a pull-to-refresh list, loaded from the server with OkHttp form
 * POSTs. On creation, and each time the fragment becomes visible, initData resets page to 1 and
 * getVideoList fetches the first page; its response rebuilds the adapter through binData. Pulling
 * down does the same, while pulling up raises page and getVideoList3 appends the next page through
 * binData2. The network callbacks post their work to the Handler hd, made in onCreate on the main
 * thread, and finishRefresh completes the indicator and takes back a failed page increment. A
 * broadcast receiver registered in onCreate only logs pushed messages.
 */
package com.calvedor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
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
import com.jalnerio.zhengma.activity.BaseActivity;
import com.jalnerio.zhengma.activity.LoginActivity;
import com.jalnerio.zhengma.activity.PlayNewActivity;
import com.jalnerio.zhengma.activity.WebviewForLiveShareActivity;
import com.jalnerio.zhengma.adapter.VideoListAdapter;
import com.jalnerio.zhengma.bean.VedioListInfo;
import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.util.ExampleUtil;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.MyProgressDialog;
import com.jalnerio.zhengma.view.RoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressLint("NewApi")
public class JingpingkesFragment extends Fragment implements OnClickListener{

	/**
	 * Assigned in onCreateView, so it is null until the view is inflated.
	 */
	private PullToRefreshListView plistview;
	
	/**
	 * Backing list for the adapter: binData replaces this reference with the server's list, and
	 * binData2 appends to it.
	 */
	private ArrayList<VedioListSigle> data = new ArrayList<VedioListSigle>();
	
	private RelativeLayout rl_nodata;
	private  Context cttl;
	String text;
	/**
	 * Sent as categoryId by both list requests.
	 */
	String channel_id;
	int widhtimg = 0;
	Handler hd;
	Activity activity;
	OkHttpClient okHttpClient;
	
	int flaggg = 0;
	
	
	/**
	 * 1-based page number. Pull-up raises it before requesting, and finishRefresh(true, ...)
	 * lowers it again when that request fails.
	 */
	private int page = 1;

	/**
	 * Limit sent by getVideoList as a string. It is normally "10", and refreshListener enlarges it
	 * only for the length of one call.
	 */
	private String rows = "10";
	
	LinearLayout ll_sv;
	
	int currentItem = 0;
	
	private AtomicInteger atomicInteger = new AtomicInteger(0);
	private VideoListAdapter adapter;
	private int  oldcurrentitem = 0;
	
	String fstid = "";
	// 用于接收消息的回调方法
		private MessageReceiver mMessageReceiver;
		/**
		 * Intent extra keys that MessageReceiver reads from the broadcast.
		 */
		public static final String KEY_TITLE = "title";
		public static final String KEY_MESSAGE = "message";
		public static final String KEY_EXTRAS = "extras";
		public static final int SET_NEWSLIST = 0;
	
	@SuppressWarnings("deprecation")
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		getActivity().registerReceiver(mMessageReceiver, filter);
	}
	
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				Out.out(showMsg.toString());
			}
		}
	}
	
	/**
	 *  ------------------------onCreate----------------------------
	 */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// With no arguments the three fields become empty strings. With arguments that lack a key,
		// Bundle.getString gives null for it.
		Bundle arm = getArguments();
		text = arm != null ? arm.getString("text") : "";
		channel_id = arm != null ? arm.getString("id") : "";
		fstid = arm != null ? arm.getString("fistid") : "";

		Out.out("channel_id==Oncreate----------="+channel_id);
		cttl = getActivity();
		// Screen width in pixels, stored in widhtimg.
		widhtimg = ((WindowManager) cttl
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		okHttpClient = new OkHttpClient();
		hd = new Handler();

		// The first page is requested as soon as the fragment is created. Any exception from
		// registering the receiver is discarded.
		initData();
		try {
			registerMessageReceiver();
		} catch (Exception e) {
		}
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		this.activity=activity;
		super.onAttach(activity);
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Each time the fragment becomes visible the first page is reloaded. Exceptions are
		// discarded, so a call made before onCreate has set cttl and okHttpClient does not crash.
		if (isVisibleToUser) {//fragment可见时主动刷新界面数据
			Out.out("setUserVisibleHint------------------setUserVisibleHint");
			try {
				initData();
			} catch (Exception e) {
		}
		}
		super.setUserVisibleHint(isVisibleToUser);
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Out.out("onCreateView------------------onCreateView");
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_mymovinglist2, null);
		rl_nodata = (RelativeLayout) view.findViewById(R.id.rl_nodata);
		plistview = (PullToRefreshListView) view.findViewById(R.id.lv_orderlist);
		ll_sv = (LinearLayout)view.findViewById(R.id.ll_sv);

		// BOTH enables pull-down (reload from page 1) and pull-up (next page).
		plistview.setMode(Mode.BOTH);
		plistview.setDividerDrawable(null);
		plistview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting page makes getVideoList ask for offset 1, and a non-empty reply
				// replaces the whole list.
				page = 1;
				flaggg = 0 ;
				getVideoList();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载下一页
				page = page + 1;
				// getVideoList3 reads the raised page for its offset; for example, page 2 gives
				// offset 11.
				getVideoList3();
			}
		});
		return view;
	}

	/**
	 * Resets paging and reloads the first page; rows keeps whatever value it holds.
	 */
	private void initData() {
		Out.out("1111111");
		page = 1;
		getVideoList();
	}

	

	

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View v) {
			
	
	}
	/**
	 * 获取第一页视频列表
	 */
	private void getVideoList() {
		// userid comes from the LOGIN_INFO preferences, and rid and token from MyApplication.sp.
		// When Utils.isNull reports the stored token, both fall back to the in-memory
		// MyApplication values.
		SharedPreferences sp2 = cttl.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
		String userid = sp2.getString("userid", "");
		String rid = MyApplication.sp.getString("rqd", "");// 获取rid
		String token = MyApplication.sp.getString("access", "");// 获取token
		if (Utils.isNull(token)) {
			rid = MyApplication.rid;
			token = MyApplication.token;
		}
		FormBody.Builder formBodyBuilder = new FormBody.Builder();
		formBodyBuilder.add("columnId", "2");
		formBodyBuilder.add("categoryId",  channel_id);
		// Offset is 1-based: page 1 gives offset 1, page 3 gives offset 21. The limit is rows, which
		// is 10 except when refreshListener reloads several pages at once.
		formBodyBuilder.add("offset", (((page-1)*10)+1)+"");
		formBodyBuilder.add("limit", rows);
		FormBody formBody = formBodyBuilder.build();

		// Client version, app type, user id, request id and token travel as headers, and the
		// paging values in the form body.
		Request request = new Request.Builder().url(URLS.GET_VEDIO_LISTV3)
				.addHeader("UserClient-Version", MyApplication.verison)
				.addHeader("app-type", "0").addHeader("userId", userid)
				.addHeader("Request-ID", rid).addHeader("accessToken", token)
				.post(formBody).build();
		// 发送Post请求
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Passes more=false because this load did not raise page, so nothing is rolled
				// back.
				finishRefresh(false, "当前网络有问题，请稍后再试~");
			}
			
            @Override
            public void onResponse(Call call, Response response) throws IOException {
            	 try {
            	// The body is read on OkHttp's callback thread. Parsing and all view changes are
            	// posted to hd. If reading throws, the stack trace is printed and the refresh
            	// indicator is left running.
            	final String body = response.body().string();
            	 	hd.post(new Runnable() {
                        @Override
                        public void run() {
                        	// Unlike getVideoList3, this ignores the HTTP code. A body that fails
                        	// to parse completes the refresh and returns.
                        	VedioListInfo rgb = null;
                        	try {
                        		rgb = new Gson().fromJson(body,
        							VedioListInfo.class);
                        	} catch (Exception e) {
                        	}
                        	if (rgb == null || rgb.getStatus() == null) {
                        		finishRefresh(false, null);
                        		return;
                        	}
        					
        					// Only the two accepted status codes update the list. Any other status
        					// shows the server's message as a toast and completes the refresh
        					// indicator.
        					if (rgb.getStatus().equals(MyApplication.OKCODE) || rgb.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
        						
        						try {

        							Gson gson0 = new Gson();
        							// A non-empty page replaces the current contents. On the first
        							// load adapter is still null, so the exception skips
        							// data.clear(), and binData clears the list anyway.
        							if(rgb.getData().getData().size()>0){
        								try {
        									adapter.CleanList();
        									data.clear();
									} catch (Exception e) {
									}
        								binData(rgb.getData().getData());
        								
        							}else{
        								// An empty first page keeps the rows already shown and
        								// only completes the indicator after 200 ms.
        								plistview.postDelayed(new Runnable() {
        									
        									@Override
        									public void run() {
        										plistview.onRefreshComplete();
        										Out.out("zzzzzzzzzzz");
        									}
        								}, 200);	
        							}
        						} catch (Exception e) {
        							
        							// Any exception while binding, such as missing nested data,
        							// also just completes the indicator. If even posting fails,
        							// completion is tried directly.
        							try {
        								plistview.postDelayed(new Runnable() {
        									
        									@Override
        									public void run() {
        										plistview.onRefreshComplete();
        										Out.out("zzzzzzzzzzz");
        									}
        								}, 200);
									} catch (Exception e2) {
										try {
											plistview.onRefreshComplete();
										} catch (Exception e3) {
										}
										
									}
        						}
        						
        					
        						
        					} else {
        							// A status other than the two accepted ones shows the server's
        							// message as a toast.
        							Out.Toast(cttl, rgb.getMessage());	
        							finishRefresh(false, null);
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
	 * Loads the page after the current one. Unlike getVideoList it uses the GET_VEDIO_LIST URL,
	 * always sends a limit of 10, checks the HTTP code, and passes more=true on errors so that
	 * page is rolled back.
	 */
	private void getVideoList3() {
		SharedPreferences sp2 = cttl.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
		String userid = sp2.getString("userid", "");
		 final String url = URLS.GET_VEDIO_LIST;
		
			BaseActivity.context.getSharedPreferences(
					MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
			// rid and token fall back to the in-memory MyApplication values exactly as in
			// getVideoList.
			SharedPreferences sp = MyApplication.sp;
			
			String rid =sp.getString("rqd", "");
			String token = sp.getString("access", "");
			if(Utils.isNull(token)){
				rid = MyApplication.rid;
				token = MyApplication.token;
			}
			FormBody.Builder formBodyBuilder = new FormBody.Builder();
			
			formBodyBuilder.add("columnId", "2");
			formBodyBuilder.add("categoryId",  channel_id);
			formBodyBuilder.add("offset", (((page-1)*10)+1)+"");
			formBodyBuilder.add("limit", 10+"");
			FormBody formBody = formBodyBuilder.build();
			Request request = new Request.Builder().url(url).addHeader("UserClient-Version", MyApplication.verison)
					.addHeader("app-type", "0").addHeader("userId", userid)
					.addHeader("Request-ID", rid).addHeader("accessToken", token).post(formBody).build();
			// 发送Post请求
			okHttpClient.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					// A network failure rolls back the page increment made by the pull-up and
					// shows a toast.
					finishRefresh(true, "当前网络有问题，请稍后再试~");
				}
				
	            @Override
	            public void onResponse(Call call, Response response) throws IOException {
	            	 try {
	            		 	final String str = response.body().string();
		            	 	 // A response that is not 200 completes the pull-up indicator and moves
		            	 	 // the page back.
		            	 	 if(response.code() == 200){
		            	 		hd.post(new Runnable() {
		                            @Override
		                            public void run() {
		                            	Gson gson0 = new Gson();
		    							VedioListInfo rg = null;
		    							try {
		    								rg = gson0.fromJson(str,
		    								VedioListInfo.class);
		    							} catch (Exception e) {
		    							}
		    							// A body that fails to parse gives null here. The Runnable
		    							// then completes the refresh and returns.
		    							if (rg == null || rg.getStatus() == null) {
		    								finishRefresh(true, "服务器维护中，请稍后再试~");
		    								return;
		    							}
		    							if (rg.getStatus().equals(MyApplication.OKCODE) || rg.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
		    								try {

		   								// A non-empty page is appended. An empty one shows a toast
		   								// and completes the indicator without calling
		   								// finishRefresh, so page keeps its raised value.
		   								if(rg.getData().getData().size()>0){
		    										binData2(rg.getData().getData());
		    									}else{
		    										Out.Toast(cttl, "没有更多~");
		    										plistview.postDelayed(new Runnable() {
		    											
		    											@Override
		    											public void run() {
		    												plistview.onRefreshComplete();
		    											}
		    										}, 200);
		    										}
		    								} catch (Exception e) {
		    									
		    									// An exception while appending is handled the same
		    									// way as an empty page.
		    									Out.Toast(cttl, "没有更多~");
		    									plistview.postDelayed(new Runnable() {
		    										
		    										@Override
		    										public void run() {
		    											plistview.onRefreshComplete();
		    											Out.out("zzzzzzzzzzz");
		    										}
		    									}, 200);
		    								}
		    								
		    							
		    								
		    							} else {
		    									// A status other than the two accepted ones shows
		    									// the server's message and rolls the page back.
		    									Out.Toast(cttl, rg.getMessage());	
		    									finishRefresh(true, null);
		    							}
		                            }
		                        });
		          
	                    } else {
	                    	finishRefresh(true, "服务器维护中，请稍后再试~");
	                    }
	            	 } catch (Exception e) {
	            		 // Covers exceptions thrown while reading the body.
	            		 finishRefresh(true, "当前网络有问题，请稍后再试~");
	            	 }
	            }
			});
	}

	
	/**
	 * 刷新网络数据
	 */
	protected void refreshListener(){
		// Called through the adapter's refresh callback set in binData. It saves the list's scroll
		// position and empties the list at once, so the old rows disappear until the reload
		// arrives.
		int x = plistview.getRefreshableView().getScrollX();   
	    int y = plistview.getRefreshableView().getScrollY();
	    data.clear();
	    adapter.notifyDataSetChanged();
	    int loaded = page;
	    String oldRows = rows;

		if (page > 1) {
			// When more than page 1 is loaded, rows is scaled to the loaded count. With rows "10"
			// and page 3, rows becomes "30". getVideoList sends rows as the limit, then page and
			// rows go back to their values so the next pull-up continues after them.
			rows = "" + Integer.parseInt(rows) * page;
			page = 1;
		}
		
		// getVideoList builds its form body from page and rows before it enqueues the call, so
		// restoring both on the next lines does not change the request already sent.
		getVideoList();
		page = loaded;
		rows = oldRows;
		    // Puts back the scroll position saved at the start of this method.
		    plistview.getRefreshableView().scrollTo(x, y);
	}
	/**
	 * Work is posted to hd because the callers run on OkHttp threads. For example, if a pull-up to
	 * page 3 fails, page returns to 2 and the next pull-up asks for page 3 again. Page never drops
	 * below 1, and a null msg shows no toast.
	 */
	private void finishRefresh(final boolean more, final String msg) {
		hd.post(new Runnable() {
			@Override
			public void run() {
				if (more && page > 1) {
					page = page - 1;
				}
				try {
					if (msg != null) Out.Toast(cttl, msg);
					plistview.onRefreshComplete();
				} catch (Exception e) {
				}
			}
		});
	}
	public MyProgressDialog progressDialog;
	/**
	 * Cancels the dialog only if one has been assigned.
	 */
	public void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	};
	
	public static final String MESSAGE_RECEIVED_ACTION = "com.jalnerio.zhengma.MESSAGE_RECEIVED_ACTION";
	/**
	 * Swaps the full-width brackets and exclamation mark for ASCII ones, removes 『 and 』, then
	 * trims. For example, " 【A】『B』！" becomes "[A]B!".
	 */
	public static String ToSBC(String input) {
		input = input.replaceAll("【", "[").replaceAll("】", "]")
				.replaceAll("！", "!");

		Pattern p = Pattern.compile("[『』]");
		Matcher m = p.matcher(input);
		String a = m.replaceAll("").trim();

		return a;
	}
	/**
	 * Rebuilds the adapter around a new list, replacing everything shown. It is used for
	 * first-page loads and for refreshListener reloads.
	 */
	private void binData(final ArrayList<VedioListSigle> rootdata) {
		
		try {
			adapter.CleanList();
			data.clear();
		} catch (Exception e) {
		}
		// From here data and the list captured by getView are the same object, so later appends by
		// binData2 reach getView through rootdata.
		data = rootdata;
		adapter = new VideoListAdapter(cttl,data ,R.layout.listitem_vediolist2,progressDialog){
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				// Recycled rows reuse the ViewHolder stored in the view's tag, which avoids
				// repeated findViewById calls.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.listitem_vediolist2, null);
					holder = new ViewHolder();
					holder.im_head = (RoundAngleImageView) convertView.findViewById(R.id.im_face);
					holder.rl_lstzx = (RelativeLayout) convertView.findViewById(R.id.rl_lstzx);
					holder.tx_bq1 = (TextView) convertView.findViewById(R.id.tx_bq);
					holder.tx_isfree = (TextView) convertView.findViewById(R.id.tx_isfree);
					holder.tx_yj = (TextView) convertView.findViewById(R.id.tx_yj);
					holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
					holder.tx_seenum = (TextView) convertView.findViewById(R.id.tx_shownum);
					holder.tx_time = (TextView) convertView.findViewById(R.id.tx_time);
					holder.tx_date = (TextView) convertView.findViewById(R.id.tx_data);
			
				
					
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				final VedioListSigle vls = rootdata.get(position);
				
				// Loads the item's first picture into the rounded image with Picasso.
				String imurl = vls.getPictures().get(0).getUrl();
				
				Picasso.with(cttl).load(imurl).into(holder.im_head);
				holder.tx_title.setText(vls.getTitle());
			
				try {
					// Shows the first hint's text and background colour. Any failure, such as an
					// empty hint list or a colour that cannot be parsed, is ignored.
					String hintstr = vls.getHints().get(0).getHint();
					String bgcolor = vls.getHints().get(0).getBgcolor();
					holder.tx_bq1.setText(hintstr);
					 holder.tx_bq1
						.setBackgroundResource(R.drawable.yuanbeij); 
					holder.tx_bq1.setBackgroundColor(Color.parseColor(bgcolor));
				} catch (Exception e) {
				}
				try {
					String data1  = vls.getPubTime();
					// pubTime is parsed as epoch milliseconds and shown as yyyy/MM/dd. If it
					// cannot be parsed, the date text is emptied.
					long lcc = Long.parseLong(data1);
					Date date = new Date(lcc);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd"); //SimpleDateFormat（）中的参数决定Date的显示格式
					String time = sdf.format(date); //得到String类型的时间
					holder.tx_date.setText(time);
					} catch (Exception e) {
						holder.tx_date.setText("");
					}
				
				try {
					// The market price label is shown struck through, and hidden when it is empty
					// or reading it fails.
					if(Utils.isNull(vls.getMarketPriceLabel())){
						holder.tx_yj.setVisibility(View.GONE);
					}else{
						holder.tx_yj.setVisibility(View.VISIBLE);
						holder.tx_yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						holder.tx_yj.setText(vls.getMarketPriceLabel());
					}
				} catch (Exception e) {
					holder.tx_yj.setVisibility(View.GONE);
				}
				
				String t = vls.getMixlabel().getColor();
				
				holder.tx_isfree.setText(vls.getMixlabel().getLabel());
				holder.tx_seenum.setText(vls.getClickNum());
				// This replaces the background colour set from the hint above with the mixlabel
				// colour.
				holder.tx_bq1.setBackgroundColor(Color.parseColor(t));
				
				try {
				// Duration is taken as seconds; for example, 125 is shown as "2分5秒".
				String durationstr = vls.getDuration()+"";
				int duration_i =Integer.parseInt(durationstr);
				int minut = duration_i/60;
				int seconds = duration_i%60; 
				holder.tx_time.setText(minut+"分"+seconds+"秒");
				} catch (Exception e) {
				}
				
				holder.rl_lstzx.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						SharedPreferences sp = cttl.getSharedPreferences(
								MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
						String userid = sp.getString("userid", "");
						
						// A user with no stored userid is sent to LoginActivity for a result with
						// request code 44, and the video is not opened.
						if(Utils.isNull(userid)){
							Intent intent = new Intent();
							intent.setClass(cttl,LoginActivity.class );
							startActivityForResult(intent, 44);
							return;
						}
						
						String showtype = vls.getShowType();
						// "vod" items open PlayNewActivity with the whole item as the serializable
						// "vedio" extra. Any other type opens WebviewForLiveShareActivity with the
						// show type and id.
						if(showtype.equals("vod")){
							Intent intent = new Intent();
							Bundle bd = new Bundle();
							bd.putSerializable("vedio", vls);
							intent.putExtras(bd);
							intent.setClass(cttl, PlayNewActivity.class);
							startActivity(intent);
						}else{
							String vid = vls.getId();
							
							Intent intent = new Intent();
							intent.putExtra("showtype",showtype);
							intent.putExtra("vid", vid);
							intent.setClass(cttl, WebviewForLiveShareActivity.class);
							startActivity(intent);
						}
					}
				});

				return convertView;
			}

		};
		// Connects the adapter's refresh request to refreshListener, which reloads every page
		// loaded so far.
		adapter.setRefreshListener(new VideoListAdapter.refreshListener() {
			
			@Override
			public void onRefreshList() {
				refreshListener();
			}
		});
		plistview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The indicator is completed one second after the list is bound.
		plistview.postDelayed(new Runnable() {

			@Override
			public void run() {
				plistview.onRefreshComplete();
				Out.out("zzzzzzzzzzz");
			}
		}, 1000);	
	}
	
	private void binData2(ArrayList<VedioListSigle> dt) {
				data.addAll(dt);
				adapter.notifyDataSetChanged();
				// Selects the first item of the newest batch, assuming earlier pages each held 10.
				// For example, 20 items plus 4 new gives size 24 and ys 4, which selects index 20.
				// A full batch reaching size 30 selects index 20.
				int ys = data.size()%10;
				if(ys>0){
					plistview.getRefreshableView().setSelection(data.size()-ys);	
					Out.out("data.size()-ys-1==="+ (data.size()-ys));
				}else{
					plistview.getRefreshableView().setSelection(data.size()-10);
					Out.out("data.size()-10===="+(data.size()-10));
				}
				
			
				plistview.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						plistview.onRefreshComplete();
						Out.out("zzzzzzzzzzz");
					}
				}, 1000);
	}
}
