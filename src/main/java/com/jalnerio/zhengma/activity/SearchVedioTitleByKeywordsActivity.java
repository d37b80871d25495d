/*
 * Runs a keyword search over one video column and shows the results in a pull-to-refresh list.
 * loadData reads the column id, name and first keyword from the intent, then starts a search.
 * doSearch posts a paged request and parses the JSON on the main thread, and bindData either
 * appends a page or builds a new adapter whose row layout and tap target depend on the column id.
 * The fields page, rows, data and adapter are shared by the refresh callbacks, the text watcher
 * and the adapter's reload callback.
 */
package com.jalnerio.zhengma.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.jalnerio.zhengma.adapter.LiveVideoListAdapter2;
import com.jalnerio.zhengma.adapter.MyAdapter;
import com.jalnerio.zhengma.bean.VedioListInfoForType;
import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.model.VedioSingle;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.LoadView;
import com.jalnerio.zhengma.view.MyTextView;
import com.jalnerio.zhengma.view.RoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SearchVedioTitleByKeywordsActivity extends BaseActivity {
	/**
	 * Overwritten in loadData by the intent's "cid" extra, which picks the logo, the row layout
	 * and the columnId request parameter.
	 */
	String cid = "1";
	String cname = "";
	String keyword = "";
	String sfid = "";
	int flxr = 0;

	/**
	 * 1-based page counter; mode 0 searches and pull-down reset it to 1, and pull-up increments it
	 * before requesting.
	 */
	private int page = 1;

	/**
	 * Kept as a string because it is sent as the "limit" parameter as is, and it is parsed
	 * whenever the offset is computed.
	 */
	private String rows = "10";

	/**
	 * Backing list for the adapter: a fresh search replaces it with the response list, and the
	 * append path adds to it.
	 */
	private List<VedioSingle> data = new ArrayList<VedioSingle>();

	EditText ed_content;
	private TextView tx_cname;
	private ImageView im_logo;
	TextView tx_cancle;

	Handler handler;
	RelativeLayout rl_nodata;

	PullToRefreshListView plistview;
	LoadView lv;

	private LiveVideoListAdapter2 adapter;
	int isphonebook;
	MyAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_searchkeyword);
		super.onCreate(savedInstanceState);

		// Created on the main thread, so it is bound to the main looper; the network callbacks
		// post their UI work through it.
		handler = new Handler();
	}

	@Override
	public void onClick(View v) {
		// Reached only while the cancel view keeps its first click listener, because the text
		// watcher and mode 0 responses replace it with their own.
		if (v == tx_cancle) {// 取消
			finish();
		}
	}

	@Override
	protected void initView() {
		im_logo = (ImageView) getView(R.id.im_logo);
		tx_cname = (TextView) getView(R.id.tx_cname);
		rl_nodata = (RelativeLayout) getView(R.id.rl_nodata);
		lv = (LoadView) getView(R.id.pb2);
		plistview = (PullToRefreshListView) getView(R.id.lv_orderlist);
		ed_content = (EditText) getView(R.id.ed_c);

		tx_cancle = (TextView) getViewWithClick(R.id.tx_cancle);
		// BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
		plistview.setMode(PullToRefreshBase.Mode.BOTH);
		plistview.setDividerDrawable(null);
		plistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 1;
				// adapter is only created in bindData, so it is still null before the first
				// successful search with results.
				if (adapter != null) {
					adapter.CleanList();
				}
				data.clear();
				doSearch(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				doSearch(1);
			}
		});

		ed_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

				// Non-empty trimmed input turns the button into "search", which hides the keyboard
				// and starts a fresh search; empty input turns it back into "cancel", which closes
				// the screen.
				if (ed_content.getText().toString().trim().length() > 0) {
					tx_cancle.setText("搜索");
					tx_cancle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// 隐藏软键盘
							InputMethodManager imm = (InputMethodManager) ed_content
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
							imm.hideSoftInputFromWindow(
									getCurrentFocus().getWindowToken(), 2);

							doSearch(0);
						}
					});
				} else {
					tx_cancle.setText("取消");
					tx_cancle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
				}

				// Any edit hides the loading view and the no-results placeholder left by the
				// previous search.
				lv.setVisibility(View.GONE);
				rl_nodata.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		ed_content
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the keyboard's search action is handled; returning true consumes
						// it, and false leaves other actions to the default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if (Utils.isNull(ed_content.getText().toString()
									.trim())) {
								// Blank input is rejected with a toast and the event is still
								// consumed, so no request is sent.
								Toast("请输入关键字进行搜索！");
								return true;
							}
							// 隐藏软键盘
							InputMethodManager imm = (InputMethodManager) ed_content
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									getCurrentFocus().getWindowToken(), 2);

							doSearch(0);
							return true;
						}
						return false;
					}
				});
	}

	/**
	 * mode 0 is a fresh search from page 1 that replaces the list; mode 1 fetches the current page
	 * and appends it.
	 */
	private void doSearch(final int mode) {
		if (mode == 0) {
			page = 1;
		}
		// Hidden again by the response or the failure callback.
		lv.setVisibility(View.VISIBLE);
		String url = URLS.SEAECH_MORE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MyApplication.getUser_2().getId());// 用户id
		params.put("columnId", cid);// 栏目id
		// Offset is 1-based and steps by rows: with rows 10, page 1 gives 1, page 2 gives 11,
		// page 3 gives 21. If rows grows through refreshListener, page is reset to 1 so the
		// offset stays 1.
		params.put("offset", (1 + (page - 1) * Integer.parseInt(rows)) + "");// 起始位置
		params.put("limit", rows);// 条数
		params.put("keyword", ed_content.getText().toString().trim() + "");// 关键字

		// The callback methods run off the main thread, so every view change below is posted to
		// handler.
		OkUtils.PostOk(url, params, new Callback() {

			@Override
			public void onResponse(Call arg0, final Response arg1)
					throws IOException {
				try {
					// The body is read here, on the callback thread, because reading it is
					// blocking I/O; the string is then captured by the posted Runnable.
					final String body = arg1.body().string();
					handler.post(new Runnable() {
						@Override
						public void run() {

							Gson gson = new Gson();
							lv.setVisibility(View.GONE);
							VedioListInfoForType result = null;
							try {
								result = gson.fromJson(body,
										VedioListInfoForType.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// A body that fails to parse leaves result null, and the method stops
							// here with the loading view already hidden.
							if (result == null || result.getStatus() == null) return;
							// After a fresh search the button reverts to "cancel", even if the
							// text field still has content.
							if (mode == 0) {
								tx_cancle.setText("取消");
								tx_cancle
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												finish();
											}
										});
							}

							// Both status codes count as success and go through the same list
							// handling.
							if (result.getStatus().equals(
									MyApplication.OKCODE)
									|| result.getStatus().equals(
											MyApplication.UPDATE_NOMUST)) {// 成功返回数据
								if (mode == 0) {// 下拉刷新数据
									// An empty fresh result shows the placeholder and ends the
									// refresh header at once, without calling bindData.
									if (result.getData().getData().size() > 0) {
										rl_nodata.setVisibility(View.GONE);
										bindData(result.getData().getData(),
												mode);

									} else {
										rl_nodata.setVisibility(View.VISIBLE);
										plistview.onRefreshComplete();
									}

								} else {
									if (result.getData().getData().size() > 0) {
										bindData(result.getData().getData(),
												mode);

									} else {
										// An empty next page shows "no more" and closes the
										// pull-up header after 200 ms.
										Toast("没有更多！");
										plistview
												.postDelayed(
														new Runnable() {

															@Override
															public void run() {
																plistview
																		.onRefreshComplete();
																Out.out("zzzzzzzzzzz");
															}
														}, 200);
									}
								}

							} else {

								// Any other status shows the server's message as a toast.
								Out.Toast(SearchVedioTitleByKeywordsActivity.this,result.getMessage());

							}

						}
					});

				} catch (Exception e) {
				}

			}

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				// On network failure the loader is hidden, the refresh header is closed and a
				// generic network-error toast is shown, all on the main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						lv.setVisibility(View.GONE);
						plistview.onRefreshComplete();
						Out.Toast(SearchVedioTitleByKeywordsActivity.this, "当前网络有问题，请稍后再试~");
					}
				});

			}
		});

	}

	/**
	 * Appends when i is 1 and an adapter already exists; otherwise, including the first page, it
	 * replaces data and builds a new adapter.
	 */
	private void bindData(final ArrayList<VedioSingle> videos, int i) {
		if (i == 1 && adapter != null) {
			data.addAll(videos);
			adapter.notifyDataSetChanged();

			// Selects the first row of the last block of 10: with 25 rows, ys is 5 and row 20 is
			// selected; with 30 rows, ys is 0 and row 20 is also selected.
			int ys = data.size() % 10;
			if (ys > 0) {
				plistview.getRefreshableView().setSelection(data.size() - ys);
				Out.out("data.size()-ys-1===" + (data.size() - ys));
			} else {
				plistview.getRefreshableView().setSelection(data.size() - 10);
				Out.out("data.size()-10====" + (data.size() - 10));
			}
			// The pull-up header is closed after a 1000 ms delay, once the new rows are in place.
			plistview.postDelayed(new Runnable() {

				@Override
				public void run() {
					plistview.onRefreshComplete();
					Out.out("zzzzzzzzzzz");

				}
			}, 1000);
		} else {
			// data, the adapter's list and the videos list captured by getView below are the same
			// object, so a later data.addAll is visible to getView through videos.
			data = videos;
			Out.out("jddjddjdddjddd");
			// Columns 1 and 2 use the duration row layout, column 4 the course row layout, and
			// every other id the live row layout.
			if(cid.equals("1") || cid.equals("2")){
				adapter = new LiveVideoListAdapter2(
						SearchVedioTitleByKeywordsActivity.this, data,
						R.layout.search_v_view, progressDialog) {

					@Override
					public View getView(final int position, View convertView,
							ViewGroup parent) {
						Out.out("111111111111111");
						ViewHolder holder = null;
						// A new row inflates its layout and stores a ViewHolder in its tag; a
						// recycled row takes its holder back from the tag.
						if (convertView == null) {
							convertView = mInflater.inflate(
									R.layout.search_v_view, null);
							holder = new ViewHolder();
							holder.im_head = (RoundAngleImageView) convertView
									.findViewById(R.id.im_face);
							holder.tx_mytitle = (MyTextView) convertView
									.findViewById(R.id.tx_title);
							holder.tx_price = (TextView) convertView
									.findViewById(R.id.tx_isfree);
							holder.tx_time = (TextView) convertView
									.findViewById(R.id.tx_looknum);
							holder.rl_body = (RelativeLayout) convertView
									.findViewById(R.id.rl_lstzx);

							convertView.setTag(holder);
						} else {
							holder = (ViewHolder) convertView.getTag();
						}

						final VedioSingle video = videos.get(position);
						// Uses the first picture's URL, so every item needs a non-empty pictures
						// array.
						String url = video.getPictures()[0].getUrl();
						Picasso.with(SearchVedioTitleByKeywordsActivity.this)
								.load(url).into(holder.im_head);
						// Gets the item title, the current trimmed query and the colour #0da499,
						// so the row reflects the text in the search box at display time.
						holder.tx_mytitle.setSpecifiedTextsColor(
								video.getTitle(), ed_content.getText()
										.toString().trim(), Color
										.parseColor("#0da499"));
						holder.tx_price.setText(video.getMixlabel().getLabel());
	                    holder.tx_price.setTextColor(Color.parseColor(video.getMixlabel().getColor()));
						// Splits seconds into minutes and seconds: 125 becomes 2 and 5, shown as
						// 2分5秒.
						try {
							int totalsec = video.getDuration();
							int fz = totalsec / 60;
							int ss = totalsec % 60;
							holder.tx_time.setText(fz + "分" + ss + "秒");
						} catch (Exception e) {
							
						}

						holder.rl_body
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										// A "vod" item opens PlayNewActivity with a VedioListSigle
										// that carries only the id under "vedio"; any other show
										// type opens WebviewForLiveShareActivity with the
										// "showtype" and "vid" extras.
										String showType = video.getShowType();
										if(showType.equals("vod")){
											VedioListSigle listItem= new VedioListSigle();
											listItem.setId(video.getId());
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											bundle.putSerializable("vedio", listItem);
											intent.putExtras(bundle);
											intent.setClass(SearchVedioTitleByKeywordsActivity.this, PlayNewActivity.class);
											startActivity(intent);
										}else{
											String id = video.getId();
											Intent intent = new Intent();
											intent.putExtra("showtype", showType);
											intent.putExtra("vid", id);
											intent.setClass(
													SearchVedioTitleByKeywordsActivity.this,
													WebviewForLiveShareActivity.class);
											startActivity(intent);
										}
									}
								});
						return convertView;
					}

				};
			}else if(cid.equals("4")){
				
				adapter = new LiveVideoListAdapter2(
						SearchVedioTitleByKeywordsActivity.this, data,
						R.layout.search_v_view_sp, progressDialog) {

					@Override
					public View getView(final int position, View convertView,
							ViewGroup parent) {
						Out.out("111111111111111");
						ViewHolder holder = null;
						if (convertView == null) {
							convertView = mInflater.inflate(
									R.layout.search_v_view_live, null);
							holder = new ViewHolder();
							holder.im_head = (RoundAngleImageView) convertView
									.findViewById(R.id.im_face);
							holder.tx_mytitle = (MyTextView) convertView
									.findViewById(R.id.tx_title);
							holder.tx_price = (TextView) convertView
									.findViewById(R.id.tx_bq);
							holder.tx_time = (TextView) convertView
									.findViewById(R.id.tx_looknum);
							holder.rl_body = (RelativeLayout) convertView
									.findViewById(R.id.rl_lstzx);

							convertView.setTag(holder);
						} else {
							holder = (ViewHolder) convertView.getTag();
						}

						final VedioSingle video = videos.get(position);
						String url = video.getPictures()[0].getUrl();
						Picasso.with(SearchVedioTitleByKeywordsActivity.this)
								.load(url).into(holder.im_head);
						holder.tx_mytitle.setSpecifiedTextsColor(
								video.getTitle(), ed_content.getText()
										.toString().trim(), Color
										.parseColor("#0da499"));
						// Course rows show the market price label in orange with the background
						// removed.
						holder.tx_price.setText(video.getMarketPriceLabel());
						holder.tx_price.setBackgroundResource(0);
						holder.tx_price.setTextColor(getResources().getColor(
								R.color.orange));
						try {
							// Shows the item count as "共N节".
							holder.tx_time.setText("共" + video.getItemTotal()
									+ "节");
						} catch (Exception e) {
							
						}

						holder.rl_body
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {

										// A course row opens SpecailCourseIntroduceActivity and
										// passes the item id as "scid".
										Intent intent = new Intent();
										intent.setClass(
												SearchVedioTitleByKeywordsActivity.this,
												SpecailCourseIntroduceActivity.class);
										intent.putExtra("scid",
												video.getId());
										startActivity(intent);
									}
								});
						return convertView;
					}

				};
			
			

			}else{
				adapter = new LiveVideoListAdapter2(
						SearchVedioTitleByKeywordsActivity.this, data,
						R.layout.search_v_view_live, progressDialog) {

					@Override
					public View getView(final int position, View convertView,
							ViewGroup parent) {
						Out.out("111111111111111");
						ViewHolder holder = null;
						if (convertView == null) {
							convertView = mInflater.inflate(
									R.layout.search_v_view_live, null);
							holder = new ViewHolder();
							holder.im_head = (RoundAngleImageView) convertView
									.findViewById(R.id.im_face);
							holder.tx_mytitle = (MyTextView) convertView
									.findViewById(R.id.tx_title);
							holder.tx_price = (TextView) convertView
									.findViewById(R.id.tx_bq);
							holder.tx_time = (TextView) convertView
									.findViewById(R.id.tx_looknum);
							holder.rl_body = (RelativeLayout) convertView
									.findViewById(R.id.rl_lstzx);

							convertView.setTag(holder);
						} else {
							holder = (ViewHolder) convertView.getTag();
						}

						final VedioSingle video = videos.get(position);
						String url = video.getPictures()[0].getUrl();
						Picasso.with(SearchVedioTitleByKeywordsActivity.this)
								.load(url).into(holder.im_head);
						holder.tx_mytitle.setSpecifiedTextsColor(
								video.getTitle(), ed_content.getText()
										.toString().trim(), Color
										.parseColor("#0da499"));
						holder.tx_price.setText(video.getMixlabel().getLabel());
						try {
							holder.tx_time.setText(video.getLivePeriod());
						} catch (Exception e) {
							
						}
						// The live status label and its hex background colour are written to
						// tx_price after the mix label, so the status label is what the row shows.
						String bq = video.getLiveStatus().getLabel();
						String bgcolor = video.getLiveStatus().getBgcolor();
						holder.tx_price.setText(bq);
						holder.tx_price.setBackgroundColor(Color.parseColor(bgcolor));
						holder.rl_body
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										String showType = video.getShowType();
										if(showType.equals("vod")){
											VedioListSigle listItem= new VedioListSigle();
											listItem.setId(video.getId());
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											bundle.putSerializable("vedio", listItem);
											intent.putExtras(bundle);
											intent.setClass(SearchVedioTitleByKeywordsActivity.this, PlayNewActivity.class);
											startActivity(intent);
										}else{
											String id = video.getId();
											Intent intent = new Intent();
											intent.putExtra("showtype", showType);
											intent.putExtra("vid", id);
											intent.setClass(
													SearchVedioTitleByKeywordsActivity.this,
													WebviewForLiveShareActivity.class);
											startActivity(intent);
										}
									}
								});
						return convertView;
					}

				};
			}

			// The adapter's reload request goes to refreshListener, which fetches every loaded row
			// again in one request.
			adapter.setRefreshListener(new LiveVideoListAdapter2.refreshListener() {

				@Override
				public void onRefreshList() {
					refreshListener();
				}
			});
			// A new adapter is attached for each fresh search, which resets the list to the new
			// rows.
			plistview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Out.out("什么鬼");
			// As in the append path, the refresh header is closed 1000 ms after the list is bound.
			plistview.postDelayed(new Runnable() {

				@Override
				public void run() {
					plistview.onRefreshComplete();
					Out.out("zzzzzzzzzzz");
				}
			}, 1000);
		}
	}

	/**
	 * 将【】！替换为半角符号，并去掉『』
	 */
	public static String ToSBC(String content) {

		// Example: "【新】课程『A』！" becomes "[新]课程A!".
		content = content.replaceAll("【", "[").replaceAll("】", "]")
				.replaceAll("！", "!");
		String regEx = "[『』]"; // 清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(content);
		return m.replaceAll("").trim();
	}

	@Override
	protected void loadData() {
		// cid must be present in the intent, since the equals calls below would fail on null.
		cid = getIntent().getStringExtra("cid");
		cname = getIntent().getStringExtra("cname");
		keyword = getIntent().getStringExtra("keyword");
		ed_content.setText(keyword);
		tx_cname.setText(cname);
		// Only columns 1, 2 and 3 get a logo; any other id keeps the layout's default.
		if (cid.equals("1")) {
			im_logo.setBackgroundResource(R.drawable.mianfeilogo);
		} else if (cid.equals("2")) {
			im_logo.setBackgroundResource(R.drawable.jingpinglogo);
		} else if (cid.equals("3")) {
			im_logo.setBackgroundResource(R.drawable.zhibologo);
		}
		// The first search runs with the keyword passed in from the intent.
		doSearch(0);
	}

	/**
	 * Example: with rows 10 and page 3, rows becomes 30 and page 1, so the request has offset 1
	 * and limit 30 and covers every row loaded so far.
	 */
	protected void refreshListener() {
		// The scroll offsets are read before the request and set again right after it starts,
		// which is before the new rows arrive.
		int x = plistview.getRefreshableView().getScrollX();
		int y = plistview.getRefreshableView().getScrollY();
		if (page > 1) {
			// rows only grows here; later pull-up requests keep the enlarged limit and the
			// offset steps by it.
			int pace = Integer.parseInt(rows) * page;
			rows = pace + "";
			page = 1;
		}
		doSearch(0);
		plistview.getRefreshableView().scrollTo(x, y);
	}

	/**
	 * Callback type of the same shape as the adapter's refreshListener; setRefreshListener stores
	 * the listener in mRefreshListener.
	 */
	public interface refreshListener {
		void onRefreshList();
	}

	private refreshListener mRefreshListener;

	public void setRefreshListener(refreshListener l) {
		this.mRefreshListener = l;
	}

}
