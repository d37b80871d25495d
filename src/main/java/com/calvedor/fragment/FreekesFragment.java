/*
 * Shows a pull-to-refresh list of video items for the category passed in the fragment arguments,
 * loaded page by page from a POST endpoint with OkHttp. getVideoList loads the first page (offset
 * 1), and binData swaps in a new list and a new adapter. Pulling up advances page and calls
 * getVideoList3, whose rows binData2 appends to the same list. Both requests run their callbacks
 * on OkHttp's thread and post parsing and view work to handler. They share page, rows, data and
 * adapter, and loadFailed moves page back when a pull-up fails. A broadcast receiver registered in
 * onCreate only logs the messages it gets.
 */
package com.calvedor.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FreekesFragment extends Fragment implements View.OnClickListener {
	/**
	 * channel_id comes from the "id" argument and is sent as categoryId in both list requests.
	 */
	String text,channel_id;
	OkHttpClient okHttpClient;
	public MyProgressDialog progressDialog;
	Handler handler;
	public static final int SET_NEWSLIST = 0;
	/**
	 * binData replaces this reference with the server's list, and binData2 appends to it, so it
	 * always backs the current adapter.
	 */
	private ArrayList<VedioListSigle> data = new ArrayList<VedioListSigle>();
	Activity activity;
	private RelativeLayout rl_nodata;
	private PullToRefreshListView plistview;
	Context cttl;
	int widhtimg = 0;
	private RelativeLayout rl_gg;
	private VideoListAdapter adapter;
	int flaggg = 0;
	/**
	 * 1-based page index shared by both requests, refreshListener and loadFailed. Each request
	 * turns it into an offset.
	 */
	private int page = 1;
	/**
	 * Limit for getVideoList, kept as a string for the form body. Only refreshListener changes it,
	 * and only for the length of one call.
	 */
	private String rows = "10";
	int currentItem = 0;
	private AtomicInteger atomicInteger = new AtomicInteger(0);
	LinearLayout ll_sv;
	private int oldcurrentitem=0;

	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.jalnerio.zhengma.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
	/**
	 * Registers on the host activity with priority 1000, so it needs getActivity to be non-null.
	 * onCreate calls it at a point where that holds.
	 */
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
           
                // Builds a log line from the message and adds the extras only when they are
                // non-empty. Nothing else is done with the broadcast.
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
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// With no arguments both fields become empty strings. With arguments but a missing key,
		// Bundle.getString returns null.
		Bundle args = getArguments();
		text = args != null ? args.getString("text") : "";
		channel_id = args != null ? args.getString("id") : "";
		Out.out("channel_id==Oncreate----------=" + channel_id);
		cttl = getActivity();
		WindowManager wm = (WindowManager) cttl
				.getSystemService(Context.WINDOW_SERVICE);
		widhtimg = wm.getDefaultDisplay().getWidth();
		okHttpClient = new OkHttpClient();
		handler = new Handler();
		
		// The first-page request starts here, and its reply is handled later on the main thread
		// through handler.
		initData();
		registerMessageReceiver();
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onAttach(Activity activity) {
		// Keeps the host activity. The requests use cttl, which onCreate sets from getActivity.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Every time the fragment becomes visible it requests the first page again. Any
		// exception while starting that request is swallowed.
		if (isVisibleToUser) {
			Out.out("setUserVisibleHint------------------setUserVisibleHint");
			try {
				initData();
			} catch (Exception e) {
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Out.out("onCreateView------------------onCreateView");
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_mymovinglist2, null);

		rl_nodata = (RelativeLayout) view.findViewById(R.id.rl_nodata);

		plistview = (PullToRefreshListView) view.findViewById(R.id.lv_orderlist);
		ll_sv = (LinearLayout) view.findViewById(R.id.ll_sv);
		// BOTH enables pull-down, which reloads page 1 through getVideoList, and pull-up, which
		// loads the next page through getVideoList3.
		plistview.setMode(PullToRefreshBase.Mode.BOTH);
		plistview.setDividerDrawable(null);
		plistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// page must be reset before the call because getVideoList reads it when it builds
				// the offset.
				page = 1;
				flaggg = 0;
				getVideoList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request is sent. loadFailed moves it back when
				// the request fails; a reply with no rows leaves it advanced.
				page = page + 1;
				getVideoList3();

			}
		});
		return view;
	}

	/**
	 * Resets only page. rows keeps its current value.
	 */
	private void initData() {
		Out.out("1111111");
		page = 1;
		getVideoList();
	}
	
	
	@Override
	public void onPause() {
		Out.out(" onPause() ");
		super.onPause();
	}

	@Override
	public void onResume() {
		Out.out(" onResume() ");
		super.onResume();
	}
	private void getVideoList() {

		// Empty when not logged in. The value is sent as the userId header.
		String userid = cttl.getSharedPreferences(MyApplication.LOGIN_INFO,
				cttl.MODE_PRIVATE).getString("userid", "");
		String url0 = URLS.GET_VEDIO_LISTV3;
		SharedPreferences sp =MyApplication.sp;
		String rqd=sp.getString("rqd", "");
		String access=sp.getString("access", "");
		// When no access token is stored, both Request-ID and accessToken fall back to the values
		// held in MyApplication.
		if(Utils.isNull(access)){
			rqd=MyApplication.rid;
			access=MyApplication.token;
		}
		FormBody.Builder builder = new FormBody.Builder();
		builder.add("columnId", "1");
		builder.add("categoryId", channel_id);
		// Page numbers start at 1 and the offset is 1-based in steps of 10: page 1 sends offset 1,
		// page 3 sends offset 21. The limit is rows, which is 10 except when refreshListener
		// reloads several pages at once.
		builder.add("offset", (((page-1)*10+1)+""));
		builder.add("limit", rows);
		FormBody body = builder.build();
		Request request = new Request.Builder()
				.url(url0)
				.addHeader("UserClient-Version", MyApplication.verison)
				.addHeader("app-type", "0")
				.addHeader("userId", userid).addHeader("Request-ID", rqd)
				.addHeader("accessToken", access).post(body).build();

		// The callback runs on an OkHttp worker thread, so everything that touches views is posted
		// to handler, which onCreate creates on the main thread.
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {

				try {
					// The HTTP status is not checked here, unlike in getVideoList3. Any body goes
					// to Gson, and one that does not parse ends in the catch with the maintenance
					// message.
					final String body = response.body().string();
					int code = response.code();
					handler.post(new Runnable() {

						@SuppressWarnings("deprecation")
						@Override
						public void run() {
							try {
							VedioListInfo pp = new Gson().fromJson(body,
									VedioListInfo.class);
							// Both OKCODE and UPDATE_NOMUST count as success.
							if (pp.getStatus()
									.equals(MyApplication.OKCODE)
									|| pp.getStatus().equals(
											MyApplication.UPDATE_NOMUST)) {
								// A non-empty page replaces the whole list. An empty page keeps
								// the current rows and only stops the refresh indicator after 200
								// ms.
								if(pp.getData().getData().size()>0){
									try {
										// On the first load adapter is still null, so CleanList
										// throws and data.clear is skipped. data is still empty at
										// that point.
										adapter.CleanList();
										data.clear();
									} catch (Exception e) {
									}
									binData(pp.getData().getData());
								}else{
									plistview.postDelayed(new Runnable() {
										@Override
										public void run() {
											plistview
													.onRefreshComplete();
											Out.out("zzzzzzzzzzz");
										}
									}, 200);
								}


							} else {
								// more is false, so page stays as it is.
								loadFailed(false, pp.getMessage());
							}
							} catch (Exception e) {
								loadFailed(false, "服务器维护中，请稍后再试~");
							}

						}
					});
				} catch (Exception e) {
					// If reading the body fails, only the refresh indicator is stopped, with no
					// toast.
					try {
						plistview.postDelayed(new Runnable() {
							@Override
							public void run() {
								plistview.onRefreshComplete();
								Out.out("zzzzzzzzzzz");
							}
						}, 200);
					} catch (Exception e2) {
					}
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				loadFailed(false, "当前网络有问题，请稍后再试~");
			}
		});

	}

	/**
	 * Appends the next page. It posts to GET_VEDIO_LIST with a fixed limit of 10, not to the V3
	 * URL with rows.
	 */
	private void getVideoList3() {

		String userid = cttl.getSharedPreferences(MyApplication.LOGIN_INFO,
				cttl.MODE_PRIVATE).getString("userid", "");
		String url0 = URLS.GET_VEDIO_LIST;
		SharedPreferences sp = BaseActivity.context.getSharedPreferences(
				MyApplication.LOGIN_INFO, BaseActivity.context.MODE_PRIVATE);
		SharedPreferences sp1 =MyApplication.sp;
		String rqd=sp1.getString("rqd", "");
		String access=sp1.getString("access", "");
		if(Utils.isNull(access)){
			rqd=MyApplication.rid;
			access=MyApplication.token;
		}
		FormBody.Builder builder = new FormBody.Builder();
		builder.add("columnId", "1");
		builder.add("categoryId", channel_id);
		builder.add("offset", (((page-1)*10+1)+""));
		builder.add("limit", "10");
		FormBody body = builder.build();
		Request request = new Request.Builder()
				.url(url0)
				.addHeader("UserClient-Version", MyApplication.verison)
				.addHeader("app-type", "0")
				.addHeader("userId", userid).addHeader("Request-ID", rqd)
				.addHeader("accessToken", access).post(body).build();

		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {

				try {
					final String body = response.body().string();
					int code = response.code();
					// Only a 200 reply is parsed. Any other status goes to loadFailed(true), which
					// moves page back.
					if (code == 200) {
						handler.post(new Runnable() {

							@SuppressWarnings("deprecation")
							@Override
							public void run() {
								try {
								VedioListInfo pp = new Gson().fromJson(body,
										VedioListInfo.class);
								if (pp.getStatus().equals(
										MyApplication.OKCODE)
										|| pp.getStatus().equals(
												MyApplication.UPDATE_NOMUST)) {
								 
									try {
										// An empty page shows the "no more" toast and stops the
										// indicator.
										if(pp.getData().getData().size()>0){
											binData2(pp.getData().getData());
										}else{
											Out.Toast(cttl, "没有更多~");
											plistview.postDelayed(new Runnable() {
												
												
												@Override
												public void run() {
													plistview.onRefreshComplete();
													Out.out("zzzzzzzzzzz");
												}
											}, 200);
										}
									} catch (Exception e) {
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
									// more is true, so loadFailed undoes the page increment made
									// by the pull-up.
									loadFailed(true, pp.getMessage());
								}
								} catch (Exception e) {
									loadFailed(true, "服务器维护中，请稍后再试~");
								}

							}
						});
					} else {
						loadFailed(true, "服务器维护中，请稍后再试~");
					}
				} catch (Exception e) {
					loadFailed(true, "当前网络有问题，请稍后再试~");
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				loadFailed(true, "当前网络有问题，请稍后再试~");
			}
		});

	}

	/**
	 * Runs when the adapter reports a refresh. It clears the list, reloads every loaded page in
	 * one request and puts the scroll position back.
	 */
	protected void refreshListener() {
		int x = plistview.getRefreshableView().getScrollX();
		int y = plistview.getRefreshableView().getScrollY();
		data.clear();
		adapter.notifyDataSetChanged();
		int loaded = page;
		String oldRows = rows;
		if (page > 1) {
			// Before the list is reset to page 1, rows is grown to cover every page loaded so far:
			// 10 rows at page 3 becomes 30. rows is sent as the limit of this reload, then page
			// and rows go back to their values so the next pull-up continues after them.
			rows = (Integer.parseInt(rows) * page) + "";
			page = 1;
		}
		// getVideoList reads page and rows while it builds the request, before enqueue returns, so
		// restoring them on the next lines does not change what is sent.
		getVideoList();
		page = loaded;
		rows = oldRows;
		// The scroll offsets were read before the list was cleared. The reloaded rows arrive
		// later, asynchronously.
		plistview.getRefreshableView().scrollTo(x, y);
	}

	/**
	 * Safe to call from any thread because it posts to handler. The page rollback applies only to
	 * pull-up failures and only above 1, so page never drops below 1.
	 */
	private void loadFailed(final boolean more, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (more && page > 1) {
					page = page - 1;
				}
				Out.Toast(cttl, msg);
				// plistview is null until onCreateView runs, which can happen when the request
				// started in onCreate fails early.
				if (plistview != null) {
					plistview.onRefreshComplete();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	public void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/**
	 * Maps two CJK bracket characters to ASCII square brackets and the full-width exclamation mark
	 * to '!', deletes another bracket pair, then trims. None of these characters is special in a
	 * regex.
	 */
	public static String ToSBC(String input) {
		input = input.replaceAll("\u3010", "[").replaceAll("\u3011", "]")
				.replaceAll("\uff01", "!");
		return Pattern.compile("[\u300e\u300f]").matcher(input).replaceAll("")
				.trim();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onDestroy() {
		Out.out("onDestroy()");
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	private void binData(final ArrayList<VedioListSigle> data2) {
		try {
			adapter.CleanList();
			data.clear();
		} catch (Exception e) {
		}
		// data now points at data2, so binData2's addAll grows the same list that getView reads.
		data = data2;
		adapter = new VideoListAdapter(cttl, data,
				R.layout.listitem_vediolist2, progressDialog) {

			public View getView(final int position, View convertView,
					ViewGroup parent) {
				final VideoListAdapter.ViewHolder holder;
				String url_img;
				// A new row inflates and looks up its views once, then stores the holder in the
				// tag. Recycled rows reuse the holder.
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.listitem_vediolist2, null);
					holder = new VideoListAdapter.ViewHolder();
					holder.im_head = (RoundAngleImageView) convertView
							.findViewById(R.id.im_face);
					holder.rl_lstzx = (RelativeLayout) convertView
							.findViewById(R.id.rl_lstzx);
					holder.tx_bq1 = (TextView) convertView
							.findViewById(R.id.tx_bq);
					holder.tx_isfree = (TextView) convertView
							.findViewById(R.id.tx_isfree);
					holder.tx_title = (TextView) convertView
							.findViewById(R.id.tx_title);
					holder.tx_seenum = (TextView) convertView
							.findViewById(R.id.tx_shownum);
					holder.tx_time = (TextView) convertView
							.findViewById(R.id.tx_time);
					holder.tx_date = (TextView) convertView
							.findViewById(R.id.tx_data);
					convertView.setTag(holder);
				} else {
					holder = (VideoListAdapter.ViewHolder) convertView.getTag();
				}
				final VedioListSigle vls = data2.get(position);
				// Only the first picture is shown. getView expects at least one picture.
				url_img = vls.getPictures().get(0).getUrl();
				Picasso.with(cttl).load(url_img).into(holder.im_head);
				holder.tx_title.setText(vls.getTitle());
				// The hint is optional. When it is missing or its color does not parse, the catch
				// leaves the label as it was.
				try {
					String txt = vls.getHints().get(0).getHint();
					String zbcolor = vls.getHints().get(0).getBgcolor();
					holder.tx_bq1.setText(txt);
					holder.tx_bq1.setBackgroundColor(Color.parseColor(zbcolor));
				} catch (Exception e) {
				}
				String datestring="";
				// pubTime is parsed as epoch milliseconds and formatted in the default time zone.
				// For example, "0" gives 1970/01/01 in UTC.
				long timestring=Long.parseLong(vls.getPubTime());
				Date d =new Date(timestring); 
				SimpleDateFormat sdf =new SimpleDateFormat("yyyy/MM/dd");
				datestring = sdf.format(d);
				holder.tx_date.setText(datestring);
				String colo = vls.getMixlabel().getColor();
				holder.tx_isfree.setText(vls.getMixlabel().getLabel());
				holder.tx_seenum.setText(vls.getClickNum());
				// This overwrites any background set from the hint, so the mixlabel color is the
				// one that shows.
				holder.tx_bq1.setBackgroundColor(Color.parseColor(colo));
				try {
					int days = vls.getDuration();
					// The duration is split into minutes and seconds. For example, 125 gives a=2
					// and b=5, shown as "2分5秒".
					int a=days/60;
					int b=days%60;
					holder.tx_time.setText(a+"分" + b + "秒");
				} catch (Exception e) {
				}
				holder.rl_lstzx.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// With an empty userid the row opens LoginActivity with request code 44.
						// Otherwise "vod" items go to PlayNewActivity as a serialized object, and
						// every other show type goes to the web view with its type and id.
						if (Utils.isNull(cttl.getSharedPreferences(
								MyApplication.LOGIN_INFO, cttl.MODE_PRIVATE)
								.getString("userid", ""))) {
							Intent intent = new Intent();
							intent.setClass(cttl, LoginActivity.class);
							startActivityForResult(intent, 44);
						} else {
							String showType = vls.getShowType();
							
							if(showType.equals("vod")){
								Intent intent = new Intent();
								Bundle bd = new Bundle();
								bd.putSerializable("vedio", vls);
								intent.putExtras(bd);
								intent.setClass(cttl, PlayNewActivity.class);
								startActivity(intent);
							}else{
								String vid = vls.getId();
								Intent intent = new Intent();
								intent.putExtra("showtype", showType);
								intent.putExtra("vid", vid);
								intent.setClass(cttl, WebviewForLiveShareActivity.class);
								startActivity(intent);
							}
							
						}

					}
				});
				return convertView;
			}

		};
		// Connects the adapter's refresh callback to refreshListener, which reloads all pages
		// loaded so far.
		adapter.setRefreshListener(new VideoListAdapter.refreshListener() {

			@Override
			public void onRefreshList() {
				refreshListener();
			}
		});
		plistview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The indicator is stopped after 1000 ms, later than the 200 ms used for empty pages.
		plistview.postDelayed(new Runnable() {
			@Override
			public void run() {
				plistview.onRefreshComplete();
				Out.out("zzzzzzzzzzz");
			}
		}, 1000);
	}

	/**
	 * Appends a pulled-up page to the list the current adapter already holds, so notifying the
	 * adapter is enough and no new adapter is needed.
	 */
	private void binData2(ArrayList<VedioListSigle> data3) {
		Out.out("data.seze===" + data.size());
		data.addAll(data3);
		adapter.notifyDataSetChanged();
		// Selects the first row of the newest page. With 25 rows, ys=5 and row 20 is selected.
		// With 30 rows, ys=0 and row 30-10=20 is selected.
		int ys = data.size() % 10;
		if (ys > 0) {
			plistview.getRefreshableView().setSelection(
					data.size() - ys);
			Out.out("data.size()-ys-1===" + (data.size() - ys));
		} else {
			plistview.getRefreshableView().setSelection(
					data.size() - 10);
			Out.out("data.size()-10====" + (data.size() - 10));
		}
		// Stops the pull-up indicator after the same 1000 ms delay that binData uses.
		plistview.postDelayed(new Runnable() {
			@Override
			public void run() {
				plistview.onRefreshComplete();
				Out.out("zzzzzzzzzzz");
			}
		}, 1000);
	}
}
