/*
 * Runs a keyword search screen with three tabs. Each tab queries its own server endpoint and shows
 * results in its own view: a video tab that fills up to four column sections inside a scroll view,
 * an article tab with one list, and a purchase tab with another list. The search button and the
 * keyboard search action set flagclick and call doSearch, which dispatches on currentType. Tab
 * clicks in onClick start a search only after a keyword was submitted, and only once per tab until
 * the keyword changes. Each request is enqueued on OkHttp, its body is read on the callback
 * thread, and parsing and view updates are posted to the Handler hd. The two list tabs page by
 * scrolling to their last row, which calls the same search method again with pageType 1 to append.
 */
package com.jalnerio.zhengma.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.adapter.MovingListAdapter2;
import com.jalnerio.zhengma.adapter.MyAdapter;
import com.jalnerio.zhengma.adapter.VideoListAdapterBuy;
import com.jalnerio.zhengma.adapter.ViewHolder;
import com.jalnerio.zhengma.bean.ArtuclesInfo;
import com.jalnerio.zhengma.bean.SearchBuyListInfo;
import com.jalnerio.zhengma.bean.SearchVListInfo;
import com.jalnerio.zhengma.model.Artucles;
import com.jalnerio.zhengma.model.CloumInfo;
import com.jalnerio.zhengma.model.SearchBuySigle;
import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.LoadView;
import com.jalnerio.zhengma.view.MyProgressDialog;
import com.jalnerio.zhengma.view.MyTextView;
import com.jalnerio.zhengma.view.RoundAngleImageView;
import com.jalnerio.zhengma.view.SearchVedioView;
import com.jalnerio.zhengma.view.SearchVedioViewForLive;
import com.jalnerio.zhengma.view.SearchVedioViewForSp;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 搜索全部内容
 */
public class SearchAllActivity extends BaseActivity {
	/**
	 * Created in onCreate and used by all three search methods to enqueue their requests.
	 */
	OkHttpClient okHttpClient;
	ScrollView scv;
	LinearLayout ll_sk1,ll_sk2,ll_sk3,ll_sk4;
	LinearLayout ll_sk11,ll_sk22,ll_sk33,ll_sk44;
	ImageView im_sk1_logo,im_sk2_logo,im_sk3_logo,im_sk4_logo;
	TextView tx_title_sk1,tx_title_sk2,tx_title_sk3,tx_title_sk4;
	TextView tx_sk1_more,tx_sk2_more,tx_sk3_more,tx_sk4_more;
	TextView tmm;
	TextView tx_cancle;
	EditText ed_gjz;
	TextView btn_back;
	RelativeLayout rl_left, rl_right, rl_center;
	TextView t_left,t_right,t_center;
	View v_center,v_left,v_right;
	ListView lsc_yx,plistview;
	public MyProgressDialog progressDialog;
	private MovingListAdapter2 adapter3;
	private MyAdapter adapter;
	private VideoListAdapterBuy adapter2;
	/**
	 * Adapter index of the last visible row in plistview, updated on every scroll event and
	 * compared with the last index of data to request the next purchase page.
	 */
	private int lastItem2;
	RelativeLayout rl_nodata;
	private LoadView pb2;
	/**
	 * Set to 1 once the current keyword has been submitted by the search button or the keyboard
	 * action. Every text change resets it to 0, and while it is 0 a tab click only switches views
	 * without searching.
	 */
	int flagclick=0;
	/**
	 * 1-based page numbers for the article and purchase tabs. Page n is sent as offset (n - 1) *
	 * 10 + 1, so page 3 asks from item 21.
	 */
	private int pageyx=1;
	private int pagebuy = 1;
	/**
	 * Page size sent as limit. The offset formula uses a fixed 10, so the two have to change
	 * together.
	 */
	private String rows = "10";
	private refreshListener mRefreshListener;
	private List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();
	String type="";
	/**
	 * Per-tab guards for articles, videos and purchases. Each is set to 1 when that tab's search
	 * starts for the current keyword, so re-selecting the tab does not repeat it. Each is reset to
	 * 0 on any text change and when a first page comes back empty or fails to bind.
	 */
	int flagyx=0;
	int flagvod=0;
	int flagbuy=0;
	/**
	 * Selected tab: 0 videos, 1 articles, 2 purchases. It is set from the "stype" extra in
	 * loadData and by tab clicks, and doSearch dispatches on it.
	 */
	int currentType=0;
	/**
	 * Created in initView. All response callbacks post their view work to it because OkHttp
	 * delivers enqueued callbacks on a background thread.
	 */
	Handler hd;
	/**
	 * Rows behind the article adapter. A first page replaces it with that page's list and later
	 * pages are appended to it.
	 */
	List<Artucles> alsdata=new ArrayList<Artucles>();
	private int lastItem; // 爱打听
	/**
	 * Position-indexed copies of the four video sections, filled in initView: outer section, item
	 * container, title, more link and logo. bindVData puts column i into slot i of each array.
	 */
	private LinearLayout[] lls=new LinearLayout[4];
	private LinearLayout[] lls2=new LinearLayout[4];
	private TextView[] tts=new TextView[4];
	private TextView[] ttms=new TextView[4];
	private ImageView[] iis=new ImageView[4];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place when the base class
		// runs.
		setContentView(R.layout.activity_searchkeywordnew);
		super.onCreate(savedInstanceState);
		okHttpClient = new OkHttpClient();
	}
	/**
	 * Rows behind the purchase adapter, each a map with the single key "sbuy". It is cleared on a
	 * first page and appended to on later pages.
	 */
	private List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
	@Override
	public void onClick(View v) {
		// This branch handles tx_cancle only until the first text change. After that the watcher
		// in initView installs its own listener on tx_cancle, which replaces the previous one.
		if (v == tx_cancle) {
			finish();
		}
		if(v == btn_back)  {
			finish() ;
		}
		// Each tab branch runs only while its indicator is hidden, so tapping the already selected
		// tab does nothing. It switches the indicator, the label colors and the visible result
		// view. It searches only if a keyword was submitted (flagclick 1), the box is not blank,
		// and this tab has not yet searched this keyword.
		if (v == rl_left) {
			Out.out("left---left");
			if (v_left.getVisibility() == View.GONE) {
				currentType=0;
				rl_nodata.setVisibility(View.GONE);
				v_left.setVisibility(View.VISIBLE);
				v_right.setVisibility(View.GONE);
				v_center.setVisibility(View.GONE);
				scv.setVisibility(View.VISIBLE);
				plistview.setVisibility(View.GONE);
				lsc_yx.setVisibility(View.GONE);
				t_left.setTextColor(getResources().getColor(R.color.main_color_orange));
				t_right.setTextColor(getResources().getColor(R.color.black28));
				t_center.setTextColor(getResources().getColor(R.color.black28));
				Out.out("flagclick====="+flagclick);
				if (ed_gjz.getText().toString().trim().isEmpty()||flagclick==0)return;
				if (flagvod==1)return;
				flagvod=1;
				doSearchVedio();
			}
		}
		if (v == rl_right) {
			Out.out("right---right");
			if (v_right.getVisibility() == View.GONE) {
				currentType=1;
				rl_nodata.setVisibility(View.GONE);
				v_right.setVisibility(View.VISIBLE);
				v_left.setVisibility(View.GONE);
				v_center.setVisibility(View.GONE);
				t_right.setTextColor(getResources().getColor(R.color.main_color_orange));
				t_left.setTextColor(getResources().getColor(R.color.black28));
				t_center.setTextColor(getResources().getColor(R.color.black28));
				scv.setVisibility(View.GONE);
				plistview.setVisibility(View.GONE);
				lsc_yx.setVisibility(View.VISIBLE);
				if (ed_gjz.getText().toString().trim().isEmpty()||flagclick==0)return;
				if (flagyx==1)return;
				flagyx=1;
				// Switching to the article tab restarts from page 1 instead of keeping an earlier
				// page.
				pageyx=1;
				doSearchYx(0);
			}
		}
		if (v == rl_center) {
			Out.out("right---right");
			if (v_center.getVisibility() == View.GONE) {
				rl_nodata.setVisibility(View.GONE);
				scv.setVisibility(View.GONE);
				plistview.setVisibility(View.VISIBLE);
				lsc_yx.setVisibility(View.GONE);
				currentType=2;
				v_right.setVisibility(View.GONE);
				v_left.setVisibility(View.GONE);
				v_center.setVisibility(View.VISIBLE);
				t_right.setTextColor(getResources().getColor(R.color.black28));
				t_left.setTextColor(getResources().getColor(R.color.black28));
				t_center.setTextColor(getResources().getColor(R.color.main_color_orange));
				if (ed_gjz.getText().toString().trim().isEmpty()||flagclick==0)return;
				if (flagbuy==1)return;
				flagbuy=1;
				// adapter is null until a purchase search has first bound results. The exception
				// from that call is swallowed so the search still goes ahead.
				try {
					adapter.CleanList();
					adapter.notifyDataSetChanged();
				}catch (Exception e){

				}
				pagebuy=1;
				doSearchBuy(0);
			}
		}
	}
	@SuppressWarnings("deprecation")

	@Override
	protected void initView() {
		plistview=(ListView)getView(R.id.lv_orderlist) ;
		lsc_yx=(ListView)getView(R.id.lv_yx);
		pb2=(LoadView)getView(R.id.pb2);
		scv=(ScrollView)getView(R.id.sc_sk);
		rl_nodata=(RelativeLayout)getView(R.id.rl_nodata);
		rl_left = (RelativeLayout)getViewWithClick(R.id.rl_left2);
		rl_right = (RelativeLayout)getViewWithClick(R.id.rl_right2);
		rl_center = (RelativeLayout)getViewWithClick(R.id.rl_center);
		v_center=getView(R.id.v_center);
		v_left=getView(R.id.v_left);
		v_right=getView(R.id.v_right);
		t_center=(TextView)getView(R.id.tx_center);
		btn_back=(TextView)getViewWithClick(R.id.btn_back);
		t_left=(TextView)getView(R.id.tx_left);
		t_right=(TextView)getView(R.id.tx_right);
		tx_sk1_more=(TextView)getViewWithClick(R.id.tx_sk1_more);
		tx_sk2_more=(TextView)getViewWithClick(R.id.tx_sk2_more);
		tx_sk3_more=(TextView)getViewWithClick(R.id.tx_sk3_more);
		tx_sk4_more=(TextView)getViewWithClick(R.id.tx_sk4_more);
		ll_sk1=(LinearLayout)getView(R.id.ll_sk1);
		ll_sk2=(LinearLayout)getView(R.id.ll_sk2);
		ll_sk3=(LinearLayout)getView(R.id.ll_sk3);
		ll_sk4=(LinearLayout)getView(R.id.ll_sk4);
		ll_sk11=(LinearLayout)getView(R.id.ll_sk11);
		ll_sk22=(LinearLayout)getView(R.id.ll_sk22);
		ll_sk33=(LinearLayout)getView(R.id.ll_sk33);
		ll_sk44=(LinearLayout)getView(R.id.ll_sk44);

		// All four video sections start hidden. bindVData shows only those that receive a column
		// from the response.
		ll_sk1.setVisibility(View.GONE);
		ll_sk2.setVisibility(View.GONE);
		ll_sk3.setVisibility(View.GONE);
		ll_sk4.setVisibility(View.GONE);
		im_sk1_logo=(ImageView)getView(R.id.im_sk1_logo);
		im_sk2_logo=(ImageView)getView(R.id.im_sk2_logo);
		im_sk3_logo=(ImageView)getView(R.id.im_sk3_logo);
		im_sk4_logo=(ImageView)getView(R.id.im_sk4_logo);
		tx_title_sk1=(TextView)getView(R.id.tx_title_sk1);
		tx_title_sk2=(TextView)getView(R.id.tx_title_sk2);
		tx_title_sk3=(TextView)getView(R.id.tx_title_sk3);
		tx_title_sk4=(TextView)getView(R.id.tx_title_sk4);

		tx_cancle =(TextView)getViewWithClick(R.id.tx_cancle);
		ed_gjz = (EditText)getView(R.id.ed_c); //搜索框
		// Opens the keyboard on the search box 300 ms after setup. The Timer runs this task on its
		// own thread, not on the main thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) ed_gjz
						.getContext().getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(ed_gjz, InputMethodManager.SHOW_FORCED);
			}
		}, 300);
		// Fills the parallel arrays so that column index i of a video response maps to section i's
		// container, title, more link and logo.
		lls2[0]=ll_sk11;
		lls2[1]=ll_sk22;
		lls2[2]=ll_sk33;
		lls2[3]=ll_sk44;
		lls[0]=ll_sk1;
		lls[1]=ll_sk2;
		lls[2]=ll_sk3;
		lls[3]=ll_sk4;
		tts[0]=tx_title_sk1;
		tts[1]=tx_title_sk2;
		tts[2]=tx_title_sk3;
		tts[3]=tx_title_sk4;
		ttms[0]=tx_sk1_more;
		ttms[1]=tx_sk2_more;
		ttms[2]=tx_sk3_more;
		ttms[3]=tx_sk4_more;
		iis[0]=im_sk1_logo;
		iis[1]=im_sk2_logo;
		iis[2]=im_sk3_logo;
		iis[3]=im_sk4_logo;
		hd=new Handler();
		ed_gjz.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit invalidates earlier results. All tab guards, pages and flagclick are
				// reset, so no tab switch searches until the new keyword is submitted.
				flagbuy=0;
				flagyx=0;
				flagvod=0;
				pagebuy=1;
				pageyx=1;
				flagclick=0;
				// The right-hand button acts as search when the trimmed text is non-empty and as
				// cancel otherwise. For example, typing only spaces keeps it as cancel.
				if (ed_gjz.getText().toString().trim().length() > 0) {
					tx_cancle.setText("搜索");
					tx_cancle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							InputMethodManager imm = (InputMethodManager) ed_gjz
									.getContext().getSystemService(INPUT_METHOD_SERVICE);
							// Here the window token comes from getCurrentFocus, while the
							// keyboard-action path uses the search box's own token.
							imm.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							flagclick=1;
							doSearch();
						}
					});
				} else {
					tx_cancle.setText("取消");
					tx_cancle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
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

		ed_gjz.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v,
										  int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled. Returning false for other actions
				// leaves them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Blank input shows a prompt and consumes the action without searching.
					if (Utils.isNull(ed_gjz.getText().toString().trim())) {
						Toast("请输入关键字进行搜索！");
						return true;
					}
					// The keyboard is hidden 300 ms later from a Timer thread, while the search
					// itself starts immediately.
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager) ed_gjz
									.getContext().getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									ed_gjz.getWindowToken(), 0);
						}
					}, 300);
					flagclick=1;
					doSearch();
					return true;
				}

				return false;
			}
		});
	}

	// 搜索爱打听
	private void doSearchYx(final int pageType) {
		// pageType 0 is a new search that clears the old rows; 1 appends the next page. Before the
		// first successful article search adapter3 is null, and the resulting exception is
		// ignored.
		if (pageType==0){
			try{
				adapter3.CleanList();
			}catch (Exception e){

			}
		}
		pb2.setVisibility(View.VISIBLE);
		String url = URLS.SEAECH_YX;
		scv.setVisibility(View.GONE);
		// uid comes from this activity's preferences, while the request id and token come from the
		// shared MyApplication.sp. If no stored token exists, the in-memory MyApplication values
		// are used for both.
		String uid=getMyShareperance().getString("userid","");
		SharedPreferences sp = MyApplication.sp;
		String rid=sp.getString("rqd","");
		String token=sp.getString("access","");
		if (Utils.isNull(token)){
			rid=MyApplication.rid;
			token=MyApplication.token;
		}
		FormBody.Builder builder = new FormBody.Builder();
		builder.add("keyword", ed_gjz.getText().toString().trim());
		// Offset is 1-based: pageyx 1 sends 1, pageyx 2 sends 11.
		builder.add("offset", (pageyx - 1) * 10 + 1 + "");
		builder.add("limit", rows);
		// userId is added to the form only when the user is logged in, but the userId header below
		// is sent even when it is empty.
		if(Utils.isNull(uid)){
		}else{
			builder
					.add("userId", getMyShareperance().getString("userid", ""));
		}
		RequestBody body = builder.build();
		Request request = new Request.Builder().url(url)
				.addHeader("UserClient-Version", MyApplication.verison)
				.addHeader("app-type", "0")
				.addHeader("userId", uid)
				.addHeader("Request-ID", rid)
				.addHeader("accessToken", token)
				.post(body).build();

		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// On a network failure only the spinner is hidden. flagyx stays 1, so re-selecting
				// the tab does not retry until the keyword changes.
				hd.post(new Runnable() {
					@Override
					public void run() {
						pb2.setVisibility(View.GONE);
					}
				});

			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				try {
					// The body is read here on the OkHttp thread, and only the parsed result is
					// handled on the UI thread. A failure while reading goes to the outer catch,
					// which hides the spinner.
					final String responseBody = response.body().string() ;
					hd.post(new Runnable() {

						@Override
						public void run() {
							pb2.setVisibility(View.GONE);
							// Parsing happens on the UI thread. A null body or unexpected JSON
							// ends the handling here without touching the list.
							ArtuclesInfo parsed = null;
							try {
								parsed = new Gson().fromJson(responseBody,ArtuclesInfo.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (parsed == null || parsed.getStatus() == null) return;
							final ArtuclesInfo be = parsed;
							// Both the normal status and the optional-update status count as
							// success. Any other status shows the server's message.
							if (be.getStatus().equals(MyApplication.OKCODE)||be.getStatus().equals(MyApplication.UPDATE_NOMUST)){
								if (pageType==0){
									try{
										// An empty first page shows the no-data view and clears
										// flagyx, so selecting the tab again retries.
										if (be.getData().getData().size()==0){
											rl_nodata.setVisibility(View.VISIBLE);
											flagyx=0;
										}else{
											// Each first page builds a fresh adapter and a fresh
											// scroll listener over the new rows.
											alsdata = be.getData().getData();
											adapter3 = new MovingListAdapter2(SearchAllActivity.this, alsdata,
													R.layout.item_searchyx, progressDialog) {
												@Override
												public void convert(ViewHolder helper,
																	final Artucles item) {
													final MyTextView tx_title = (MyTextView) helper.getView(R.id.tx_title);
													final TextView tx_looknum = (TextView) helper.getView(R.id.tx_looknum);
													final RoundAngleImageView im_face = (RoundAngleImageView) helper.getView(R.id.im_face);
													final RelativeLayout rl_lstzx=(RelativeLayout) helper.getView(R.id.rl_lstzx);
													// Highlights occurrences of the current keyword in
													// the title in the theme green.
													tx_title.setSpecifiedTextsColor(
															item.getTitle(),
															ed_gjz.getText().toString().trim(),
															Color.parseColor("#0da499"));
													tx_looknum.setText("作者：" + item.getAuthorName());
													Picasso.with(SearchAllActivity.this)
															.load(item.getIcon()).into(im_face);
													rl_lstzx.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
													// Logged-out users are sent to login with request
													// code 44 instead of opening the article.
													if (Utils.isNull(getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE).getString("userid",""))) {
														Intent intent = new Intent();
														intent.setClass(SearchAllActivity.this, LoginActivity.class);
														startActivityForResult(intent, 44);
														return;
													}
													// The detail screen receives id, author, type 1,
													// topic "false", the value of getOriginal, and
													// title, icon and brief for sharing. It is started
													// with request code 12.
													Intent pintent = new Intent();
														pintent.putExtra("id",
																item.getId());
														pintent.putExtra("zz",
																item.getAuthorName());
														pintent.putExtra("type", 1);
														pintent.putExtra("topic", "false");
														pintent.putExtra("yw",
																item.getOriginal());
														pintent.putExtra("sharetitle",
																item.getTitle());
														pintent.putExtra("shareicon",
																item.getIcon());
														pintent.putExtra("sharecontent",
																item.getBrief());
														pintent.setClass(
																SearchAllActivity.this,
																InfomationDetailActivity.class);
														startActivityForResult(
																pintent, 12);
														}
												});
													super.convert(helper, item);
												}
											};
											lsc_yx.setVisibility(View.VISIBLE);
											lsc_yx.setAdapter(adapter3);
											Out.out("设置爱打听");
											lsc_yx.setOnScrollListener(new AbsListView.OnScrollListener() {
												@Override
												public void onScroll(AbsListView view, int firstVisibleItem,
																	 int visibleItemCount, int totalItemCount) {
													// lastItem is the adapter index of the bottom
													// visible row; for example, first 4 with 6 visible
													// gives 9.
													lastItem = (firstVisibleItem + visibleItemCount - 1);
												}

												@Override
												public void onScrollStateChanged(AbsListView view,
																				 int scrollState) {
													// When scrolling stops with the last row of the
													// first page's list visible, the next page is
													// requested. With 10 rows that is index 9, and
													// pageyx 2 sends offset 11.
													if (lastItem == be.getData()
															.getData().size() - 1
															&& scrollState == SCROLL_STATE_IDLE) {
														pageyx++;
														doSearchYx(1);
													}
												}
											});
										}
									}catch (Exception e){
										// A missing data block or any binding error is treated
										// like an empty result.
										rl_nodata.setVisibility(View.VISIBLE);
										flagyx=0;
									}
								}else{
									//加载更多
									try{
										// An empty later page only shows a toast. pageyx has
										// already advanced, so the next stop at the end asks for
										// the page after it.
										if (be.getData().getData().size()==0){
											Toast("已加载完全部~");
										}else{
											// Later pages are appended to alsdata, the list the
											// adapter was built over, and the adapter is notified.
											alsdata.addAll( be.getData().getData());
											adapter3.notifyDataSetChanged();
										}
									}catch (Exception e){
										Toast("已加载完全部~");
									}

								}
							}else{
								Toast(be.getMessage());
							}
						}

					});
				}catch (Exception e){
					e.printStackTrace();
					hd.post(new Runnable() {
						@Override
						public void run() {
							pb2.setVisibility(View.GONE);
						}
					});
				}

			}
		});

	}

	/**
	 * Uses the same request shape as doSearchYx against the purchase endpoint, paged by pagebuy,
	 * and hands binding to bindData.
	 */
	private void doSearchBuy(final int pageType) {
		String url = URLS.SEAECH_BUY;
		pb2.setVisibility(View.VISIBLE);
		scv.setVisibility(View.GONE);
		String uid=getMyShareperance().getString("userid","");

		SharedPreferences sp = MyApplication.sp;
		String rid=sp.getString("rqd","");
		String token=sp.getString("access","");
		if (Utils.isNull(token)){
			rid=MyApplication.rid;
			token=MyApplication.token;
		}
		FormBody.Builder builder = new FormBody.Builder();
		builder.add("keyword", ed_gjz.getText().toString().trim());
		// pagebuy 1 sends offset 1, pagebuy 2 sends 11.
		builder.add("offset", (pagebuy - 1) * 10 + 1 + "");
		builder.add("limit", rows);
		if(Utils.isNull(uid)){

		}else{
			builder.add("userId", getMyShareperance().getString("userid", ""));
		}

		RequestBody body = builder.build();
		Request request = new Request.Builder().url(url)
				.addHeader("UserClient-Version", MyApplication.verison)
				.addHeader("app-type", "0")
				.addHeader("userId", uid)
				.addHeader("Request-ID", rid)
				.addHeader("accessToken", token)
				.post(body).build();
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// As in the article search, a failure leaves flagbuy set.
				hd.post(new Runnable() {
					@Override
					public void run() {
						pb2.setVisibility(View.GONE);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				try {
					final String rgg = response.body().string();
					hd.post(new Runnable() {

						@Override
						public void run() {
							pb2.setVisibility(View.GONE);
							SearchBuyListInfo parsed = null;
							try {
								parsed = new Gson().fromJson(rgg,SearchBuyListInfo.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (parsed == null || parsed.getStatus() == null) return;
							final SearchBuyListInfo bes = parsed;


							// Same success codes as doSearchYx; otherwise the server message is
							// shown through Out.Toast.
							if (bes.getStatus().equals(MyApplication.OKCODE)||bes.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
								if (pageType==0){
									try{
										// A non-empty first page hides the no-data view and
										// rebuilds the list through bindData with flag 0. An empty
										// one shows the no-data view and clears flagbuy so the
										// next tab switch retries.
										if (bes.getData().getData().size()>0) {
											rl_nodata.setVisibility(View.GONE);
											bindData(bes.getData().getData(),pageType);
										}else{
											rl_nodata.setVisibility(View.VISIBLE);
											flagbuy=0;
										}
									}catch (Exception e){
										rl_nodata.setVisibility(View.VISIBLE);
										flagbuy=0;
									}
								}else{
									//加载更多
									try{
										Out.out("fdssdfsd--"+bes.getData().getData().size());
										// Later pages are appended through bindData with flag 1.
										// An empty page, or one whose data block is missing, shows
										// the all-loaded toast.
										if (bes.getData().getData().size()==0){
											Toast("已加载完全部~");
										}else{
											bindData(bes.getData().getData(),pageType);
										}
									}catch (Exception e){
										Toast("已加载完全部~");
									}
								}
							} else {
								Out.Toast(SearchAllActivity.this, bes.getMessage());
							}

						}

					});
				} catch (Exception e) {
					e.printStackTrace();
					hd.post(new Runnable() {
						@Override
						public void run() {
							pb2.setVisibility(View.GONE);
						}
					});

				}
			}
		});

	}

	/**
	 * Video search has no paging. It always asks for offset 1, and the results come back grouped
	 * into columns.
	 */
	private void doSearchVedio(){
		pb2.setVisibility(View.VISIBLE);
		// Clears the previous result by hiding all four sections and removing their item views, so
		// bindVData starts from empty containers.
		try{
			ll_sk1.setVisibility(View.GONE);
			ll_sk2.setVisibility(View.GONE);
			ll_sk3.setVisibility(View.GONE);
			ll_sk4.setVisibility(View.GONE);
			ll_sk11.removeAllViews();
			ll_sk22.removeAllViews();
			ll_sk33.removeAllViews();
			ll_sk44.removeAllViews();
		}catch (Exception e){

		}
		String url = URLS.SEARCH_VOD;
		scv.setVisibility(View.GONE);
		Map<String,Object> p=new HashMap<>();
		p.put("keyword", ed_gjz.getText().toString().trim()) ;
		p.put("offset", 1+"") ;
		p.put("limit", rows) ;
		String uid=getMyShareperance().getString("userid","");
		if(Utils.isNull(uid)){
		}else{
			p.put("userId", getMyShareperance().getString("userid", ""));
		}
		// Same token fallback as the other searches.
		SharedPreferences sp = MyApplication.sp;
		String rid=sp.getString("rqd","");
		String token=sp.getString("access","");
		if (Utils.isNull(token)){
			rid=MyApplication.rid;
			token=MyApplication.token;
		}
		FormBody.Builder builder = new FormBody.Builder() ;
		builder.add("keyword", ed_gjz.getText().toString().trim()) ;
		// The body's offset matches the first-page offset in the map p built above. p is never
		// sent.
		builder.add("offset",1+"") ;
		builder.add("limit", rows) ;
		if(Utils.isNull(uid)){
		}else{
			builder.add("userId", getMyShareperance().getString("userid", ""));
		}
		RequestBody body = builder.build() ;
		Request request=new Request.Builder()
				.url(url)
				.addHeader("UserClient-Version", MyApplication.verison)
				.addHeader("app-type", "0")
				.addHeader("userId", uid)
				.addHeader("Request-ID",rid)
				.addHeader("accessToken",token)
				.post(body)
				.build();
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A failure leaves flagvod as the caller set it.
				hd.post(new Runnable() {
					@Override
					public void run() {
						pb2.setVisibility(View.GONE);
					}
				});


			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try{
					final String rgg = response.body().string() ;

					hd.post(new Runnable() {

						@Override
						public void run() {
							pb2.setVisibility(View.GONE);
							SearchVListInfo parsed = null;
							try {
								parsed = new Gson().fromJson(rgg,SearchVListInfo.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (parsed == null || parsed.getStatus() == null) return;
							final SearchVListInfo bes = parsed;
							// A non-empty column array shows the scroll view and builds the
							// sections. An empty array, or any exception while binding, shows the
							// no-data view and clears flagvod.
							if (bes.getStatus().equals(MyApplication.OKCODE)||bes.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
								try{
									if (bes.getData().length>0){
										rl_nodata.setVisibility(View.GONE);
										scv.setVisibility(View.VISIBLE);
                                        bindVData(bes.getData());
									}else{
										rl_nodata.setVisibility(View.VISIBLE);
										flagvod=0;
									}
								}catch (Exception e){
									e.printStackTrace();
									Out.out("*******");
									rl_nodata.setVisibility(View.VISIBLE);
									flagvod=0;
								}
							}else {
								Out.Toast(SearchAllActivity.this, bes.getMessage());
							}
						}

						// Fills one section per column by position: column i uses slot i of lls,
						// lls2, tts, ttms and iis, which hold four slots each. The column id picks
						// the logo, the item view type and the click target. Ids "1" and "2" open
						// the player, "4" opens a special course and "3" opens a live
						// introduction. Any other id gets its title and more link but no logo or
						// items.
						private void bindVData(CloumInfo[] data) {
							for (int i=0;i<data.length;i++){
								lls[i].setVisibility(View.VISIBLE);
								tts[i].setText(data[i].getColumn().getName());
								if (data[i].getColumn().getId().equals("1")){
									iis[i].setBackgroundResource(R.drawable.mianfeilogo);
									for (int j=0;j<data[i].getData().length;j++){
										// j and i are copied into final locals so the click
										// listener captures this item's position.
										final int startIndex2 = j;
										final SearchVedioView svv=new SearchVedioView(SearchAllActivity.this);
										svv.getTx_title().setSpecifiedTextsColor(data[i].getData()[j].getTitle(), ed_gjz.getText().toString().trim(),Color.parseColor("#0da499"));
										try{
											// Duration is in seconds and is split into minutes and
											// seconds; for example, 125 becomes 2分5秒. A failure
											// here leaves the time text as the view created it.
											int ss = data[i].getData()[j].getDuration();
											int ms=ss/60;
											int ks=ss%60;
											svv.getTx_time().setText(ms+"分"+ks+"秒");
										}catch (Exception e){

										}
										svv.getTx_isfree().setText(data[i].getData()[j].getMixlabel().getLabel());
										// Only the first picture of each item is loaded.
										Picasso.with(SearchAllActivity.this).load(data[i].getData()[j].getPictures()[0].getUrl()).into(svv.getRaiv());
										final int startIndex = i;
										svv.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
                                                // Logged-out users go to login with request code 44.
                                                // Otherwise the player receives a VedioListSigle
                                                // that carries only the item id.
                                                if (Utils.isNull(getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE).getString("userid",""))) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(SearchAllActivity.this, LoginActivity.class);
                                                    startActivityForResult(intent, 44);
                                                    return;
                                                }
												VedioListSigle vs=new VedioListSigle();
												vs.setId(data[startIndex].getData()[startIndex2].getId());
												Intent intent = new Intent();
												Bundle bundle = new Bundle();
												bundle.putSerializable("vedio", vs);
												intent.putExtras(bundle);
												intent.setClass(SearchAllActivity.this, PlayNewActivity.class);
												startActivity(intent);
											}
										});
										lls2[i].addView(svv);
									}
								}else if (data[i].getColumn().getId().equals("2")){
									iis[i].setBackgroundResource(R.drawable.jingpinglogo);
									for (int j=0;j<data[i].getData().length;j++){
										final int startIndex2 = j;
										final SearchVedioView svv=new SearchVedioView(SearchAllActivity.this);
										svv.getTx_title().setSpecifiedTextsColor(data[i].getData()[j].getTitle(), ed_gjz.getText().toString().trim(),Color.parseColor("#0da499"));
										Picasso.with(SearchAllActivity.this).load(data[i].getData()[j].getPictures()[0].getUrl()).into(svv.getRaiv());
										try{
											int ss = data[i].getData()[j].getDuration();
											int ms=ss/60;
											int ks=ss%60;
											svv.getTx_time().setText(ms+"分"+ks+"秒");
										}catch (Exception e){

										}
										svv.getTx_isfree().setText(data[i].getData()[j].getMixlabel().getLabel());
										final int startIndex = i;
										svv.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
                                                if (Utils.isNull(getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE).getString("userid",""))) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(SearchAllActivity.this, LoginActivity.class);
                                                    startActivityForResult(intent, 44);
                                                    return;
                                                }
												VedioListSigle vs=new VedioListSigle();
												vs.setId(data[startIndex].getData()[startIndex2].getId());
												Intent intent = new Intent();
												Bundle bundle = new Bundle();
												bundle.putSerializable("vedio", vs);
												intent.putExtras(bundle);
												intent.setClass(SearchAllActivity.this, PlayNewActivity.class);
												startActivity(intent);
											}
										});
										lls2[i].addView(svv);
									}
								}else if (data[i].getColumn().getId().equals("4")){
									iis[i].setBackgroundResource(R.drawable.shubao);
									for (int j=0;j<data[i].getData().length;j++){
										// The special-course id is read here, captured by the
										// listener and passed as "scid".
										String ztkid=data[i].getData()[j].getId();
										final SearchVedioViewForSp svv=new SearchVedioViewForSp(SearchAllActivity.this);
										svv.getTx_title().setSpecifiedTextsColor(data[i].getData()[j].getTitle(), ed_gjz.getText().toString().trim(),Color.parseColor("#0da499"));
										Picasso.with(SearchAllActivity.this).load(data[i].getData()[j].getPictures()[0].getUrl()).into(svv.getRaiv());
										svv.getTx_isfree().setText(data[i].getData()[j].getMixlabel().getLabel());
										// Special courses show their item count, for example 共12节,
										// instead of a duration.
										svv.getTx_time().setText("共"+data[i].getData()[j].getItemTotal()+"节");
										svv.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
                                                if (Utils.isNull(getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE).getString("userid",""))) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(SearchAllActivity.this, LoginActivity.class);
                                                    startActivityForResult(intent, 44);
                                                    return;
                                                }
												Intent intent = new Intent();
												intent.setClass(SearchAllActivity.this, SpecailCourseIntroduceActivity.class);
												intent.putExtra("scid", ztkid);
												startActivity(intent);
											}
										});
										lls2[i].addView(svv);
									}
								}else if (data[i].getColumn().getId().equals("3")){
									iis[i].setBackgroundResource(R.drawable.zhibologo);
									for (int j=0;j<data[i].getData().length;j++){
										final SearchVedioViewForLive svv=new SearchVedioViewForLive(SearchAllActivity.this);
										Picasso.with(SearchAllActivity.this).load(data[i].getData()[j].getPictures()[0].getUrl()).into(svv.getRaiv());
										svv.getTx_title().setSpecifiedTextsColor(data[i].getData()[j].getTitle(), ed_gjz.getText().toString().trim(),Color.parseColor("#0da499"));
										try{
											svv.getTx_time().setText(data[i].getData()[j].getLivePeriod());
										}catch (Exception e){

										}
										// Live items show the status label over the background
										// color sent by the server. Color.parseColor throws on a
										// value it cannot parse, which ends binding in the catch
										// in run.
										final String label	=data[i].getData()[j].getLiveStatus().getLabel();//视频标签
										String bgcolor	=data[i].getData()[j].getLiveStatus().getBgcolor();
										svv.getTx_isfree().setText(label);
										svv.getTx_isfree().setBackgroundColor(Color.parseColor(bgcolor));
										final int colIndex = i;
										final int rowIndex = j;
										svv.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
                                                if (Utils.isNull(getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE).getString("userid",""))) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(SearchAllActivity.this, LoginActivity.class);
                                                    startActivityForResult(intent, 44);
                                                    return;
                                                }
												String state = data[colIndex].getData()[rowIndex].getLiveStatus().getState();
												String liveid = data[colIndex].getData()[rowIndex].getId();
												// Both the offline state and any other state open
												// the live introduction with the same extra.
												if (state.equals("OffLine")) {
													Intent intent =new Intent();
													intent.putExtra("liveid",liveid) ;
													intent.setClass(SearchAllActivity.this, LiveIntroduceActivity.class);
													startActivity(intent);
												} else {
													Intent intent =new Intent();
													intent.putExtra("liveid",liveid) ;
													intent.setClass(SearchAllActivity.this, LiveIntroduceActivity.class);
													startActivity(intent);
												}
											}
										});
										lls2[i].addView(svv);
									}
								}
								// The more link is hidden when the server sends the string
								// "false". Otherwise it opens the per-column keyword search with
								// the keyword, column name and column id.
								String more=data[i].getMore();
								Out.out("more-----more---"+i+"-----------cid=="+data[i].getColumn().getId()+"----------"+more);
								if (more.equals("false")){
									ttms[i].setVisibility(View.GONE);
								}else{
									ttms[i].setVisibility(View.VISIBLE);
									final int colIndex = i;
									ttms[i].setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.putExtra("keyword",ed_gjz.getText().toString().trim());
											intent.putExtra("cname",data[colIndex].getColumn().getName());
											intent.putExtra("cid",data[colIndex].getColumn().getId());
											intent.setClass(SearchAllActivity.this, SearchVedioTitleByKeywordsActivity.class);
											startActivity(intent);
										}
									});
								}
							}
						}
					});
				}catch (Exception e){
					e.printStackTrace();
					hd.post(new Runnable() {
						@Override
						public void run() {
							pb2.setVisibility(View.GONE);
						}
					});

				}


			}
		});
	}
	public void setRefreshListener(refreshListener refreshListener) {
		this.mRefreshListener = refreshListener;
	}
	/**
	 * Runs the search for the selected tab. Cases 1 and 2 mark their tab as searched and restart
	 * at page 1. Case 0 leaves flagvod unchanged, so a later click back to the video tab can
	 * search again.
	 */
	private void doSearch(){
		switch (currentType) {
			case 0:
				doSearchVedio();
				break;
			case 1:
				flagyx=1;
				pageyx=1;
				doSearchYx(0);
				break;
			case 2:
				flagbuy=1;
				pagebuy=1;
				doSearchBuy(0);
				break;
			default:
				break;
		}

	}

	@Override
	protected void loadData() {
		// The initial tab comes from the "stype" extra, default 0. Only the indicator and label
		// colors are set here. The result views' visibility is not changed, and nothing is
		// searched until a keyword is submitted.
		currentType = getIntent().getIntExtra("stype", 0);

		switch (currentType) {
			case 0:
				v_left.setVisibility(View.VISIBLE);
				v_right.setVisibility(View.GONE);
				v_center.setVisibility(View.GONE);
				t_left.setTextColor(getResources().getColor(R.color.main_color_orange));
				t_right.setTextColor(getResources().getColor(R.color.black28));
				t_center.setTextColor(getResources().getColor(R.color.black28));
				break;
			case 1:
				v_right.setVisibility(View.VISIBLE);
				v_left.setVisibility(View.GONE);
				v_center.setVisibility(View.GONE);
				t_right.setTextColor(getResources().getColor(R.color.main_color_orange));
				t_left.setTextColor(getResources().getColor(R.color.black28));
				t_center.setTextColor(getResources().getColor(R.color.black28));
				break;
			case 2:
				v_right.setVisibility(View.GONE);
				v_left.setVisibility(View.GONE);
				v_center.setVisibility(View.VISIBLE);
				t_right.setTextColor(getResources().getColor(R.color.black28));
				t_left.setTextColor(getResources().getColor(R.color.black28));
				t_center.setTextColor(getResources().getColor(R.color.main_color_orange));
				break;
			default:
				break;
		}


	}
	/**
	 * Binds one page of purchase results. flag 0 clears data and builds a new adapter over it.
	 * flag 1 appends to data and notifies the existing adapter, so a flag 1 call relies on an
	 * earlier flag 0 call having created that adapter.
	 */
	protected void bindData(List<SearchBuySigle> sbuy,int flag) {
		if (flag==0){
			// Before the first purchase bind, adapter is null. The exception comes after
			// data.clear(), so data is still emptied.
			try{
				data.clear();
				adapter.CleanList();
			}catch (Exception e){

			}
		}

		// Each row is wrapped in a map under "sbuy", the key that convert reads back.
		for (int j=0;j<sbuy.size();j++){
			Map<String,Object> map=new HashMap<>();
			map.put("sbuy",sbuy.get(j));
			data.add(map);
		}
		if (flag == 1) {
			adapter.notifyDataSetChanged();
			 Out.out("有木有~~");
		} else {
			if (flag==0){
				adapter = new MyAdapter(this, data,
						R.layout.item_search_buy) {
					@Override
					public void convert(ViewHolder helper,
										Map<String, Object> item) {
						final SearchBuySigle ss = (SearchBuySigle) item.get("sbuy");
						Out.out("sss==="+ss.getTitle());
						final MyTextView tx_title = (MyTextView) helper.getView(R.id.tx_title);
						final RoundAngleImageView im_face = (RoundAngleImageView) helper.getView(R.id.im_face);
						final TextView tx_looknum = (TextView) helper.getView(R.id.tx_looknum);
						final TextView tx_bq = (TextView) helper.getView(R.id.tx_bq);
						RelativeLayout rlstlxz=(RelativeLayout) helper.getView(R.id.rl_lstzx);
						rlstlxz.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Rows with showType "vod" open the player with the course id. Any
								// other type opens the live introduction with the same extra,
								// whether or not the state is "OffLine".
								if (ss.getShowType().equals("vod")){
									VedioListSigle vs=new VedioListSigle();
									vs.setId(ss.getCourseId());
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putSerializable("vedio", vs);
									intent.putExtras(bundle);
									intent.setClass(SearchAllActivity.this, PlayNewActivity.class);
									startActivity(intent);
								}else{
									String state=ss.getLiveStatus().getState();
									String courseId=ss.getCourseId();
									if(state.equals("OffLine")){
										Intent intent =new Intent();
										intent.putExtra("liveid",courseId) ;
										intent.setClass(SearchAllActivity.this, LiveIntroduceActivity.class);
										startActivity(intent);
									}else{
										Intent intent =new Intent();
										intent.putExtra("liveid",courseId) ;
										intent.setClass(SearchAllActivity.this, LiveIntroduceActivity.class);
										startActivity(intent);
									}
								}
							}
						});
						Picasso.with(SearchAllActivity.this).load(ss.getPicture()).into(im_face);
						tx_title.setSpecifiedTextsColor(ss.getTitle(), ed_gjz.getText().toString().trim(),Color.parseColor("#0da499"));
						// Recorded courses hide the status tag. Live courses show its label over
						// the background color sent by the server.
						if (ss.getShowType().equals("vod")) {
							tx_bq.setVisibility(View.GONE);
							tx_looknum.setText("精品课");
						} else {
							tx_looknum.setText("直播课");
							tx_bq.setVisibility(View.VISIBLE);
							tx_bq.setText(ss.getLiveStatus().getLabel());
							tx_bq.setBackgroundColor(Color.parseColor(ss.getLiveStatus().getBgcolor()));
						}
					}
				};
			}
		}
		plistview.setVisibility(View.VISIBLE);
		// The adapter is set on the first page and the scroll listener on every page. The listener
		// compares against data, which is shared across pages.
		if (flag==0) {
			// Setting the adapter only on a first page keeps the list's scroll position when later
			// pages are appended.
			plistview.setAdapter(adapter);
		}
		plistview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem2 = (firstVisibleItem + visibleItemCount - 1);
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Out.out("zzzzzzzzzzzzzzzww2--"+lastItem2);
				Out.out("zzzzzzzzzzzzzzzww3--"+sbuy.size());
				// Loads the next page when scrolling stops on the last row of data, which holds
				// every page so far. For example, after two full pages of 10, index 19 triggers
				// pagebuy 3 with offset 21.
				if(lastItem2 == data.size() - 1&& scrollState == SCROLL_STATE_IDLE) {
					Out.out("zzzzzzzzzzzzzzz");
							pagebuy++;
							doSearchBuy(1);
				}
			}
		});
	}
	/**
	 * Callback type stored through setRefreshListener.
	 */
	public interface refreshListener {
		void onRefreshList();
	}
}
