/*
 * Lets the user browse the system's post-surgery follow-up templates by category and open one for
 * preview. loadData fetches the category list and builds one tab per category in ll_sv, keeping
 * each tab's label and underline in tvs and vies. It then highlights the first tab and loads that
 * category's templates. Tapping a tab resets every tab's colors, clears the shared its list and
 * adapter, highlights itself and loads its category. Each template row opens
 * SurgeryReturingReViewActivity with request code 101, and a result code of 23 from there is
 * passed on to this screen's caller before this screen closes.
 */
package com.jalnerio.zhengma.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.adapter.MyAdapter;
import com.jalnerio.zhengma.adapter.ViewHolder;
import com.jalnerio.zhengma.bean.MubanTypeListInfo;
import com.jalnerio.zhengma.bean.SystemMubanListInfo;
import com.jalnerio.zhengma.manager.GsonRequest;
import com.jalnerio.zhengma.model.MubanType;
import com.jalnerio.zhengma.model.SystemMuban;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.view.AddMbTypeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurgeryReturningAddSystemActivity extends BaseActivity {

	LinearLayout ll_sv;
	ListView lst;
	/**
	 * tvs and vies are index-aligned: entry i of each belongs to the i-th category tab, which lets
	 * a tab click reset all tabs in one loop.
	 */
	List<TextView> tvs = new ArrayList<TextView>();
	List<View> vies = new ArrayList<View>();
	AddMbTypeView mtv;
	MyAdapter myadapter;
	/**
	 * page is not changed anywhere in this class, so every request sends offset 1 and limit 100.
	 */
	private int page = 1;
	private String rows = "100";
	/**
	 * Rows shared by every adapter this screen creates; each load appends to it, and a tab click
	 * clears it before loading the next category.
	 */
	private List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("导入系统术后随访"); // 统计页面
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("导入系统术后随访");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_addsystemsurgeryreturning);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		lst = (ListView) getView(R.id.lst);
		ll_sv = (LinearLayout) getView(R.id.ll_sv);

	}

	@Override
	protected void loadData() {
		doGetsystemMubList();
	}

	// 获取系统术后随访模板类型
	private void doGetsystemMubList() {
		String url = URLS.GET_SYSTEMMUBANTYPE;
		Class<MubanTypeListInfo> c = MubanTypeListInfo.class;
		HashMap<String, String> map = new HashMap<String, String>();

		GsonRequest<MubanTypeListInfo> gr = new GsonRequest<MubanTypeListInfo>(
				Method.POST, url, c, null, map,
				new Response.Listener<MubanTypeListInfo>() {
					@Override
					public void onResponse(MubanTypeListInfo response) {
						// On status "100" the tabs are built and the first category's templates
						// are requested straight away, matching the tab that starts highlighted.
						if (response.getStatus().equals("100")) {
							bindType(response.getData());
							LoadMubanById(response.getData().get(0).getId());
						} else {
							Out.Toast(SurgeryReturningAddSystemActivity.this,
									response.getMessage());
						}
					}

					private void bindType(List<MubanType> data) {
						for (int i = 0; i < data.size(); i++) {
							final MubanType myMubanType = data.get(i);
							String name = data.get(i).getCategory();
							final AddMbTypeView amtv = new AddMbTypeView(
									SurgeryReturningAddSystemActivity.this);
							ll_sv.addView(amtv);
							final TextView tc = amtv.getText();
							final View viewline = amtv.getViewline();
							// Only the first tab starts in the highlight color; the others keep
							// the layout's default look until a click recolors every tab.
							if (i == 0) {
								tc.setTextColor(getResources().getColor(
										R.color.main_color));
								viewline.setBackgroundColor(getResources()
										.getColor(R.color.main_color));
							}
							tvs.add(tc);// 二级菜单里面的值添加到集合中

							vies.add(viewline);
							tc.setText(name);
							RelativeLayout rlc = amtv.getViewClick();
							rlc.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// The clearing runs once per tab inside this loop. The try
									// absorbs the exception thrown while myadapter is still null
									// because no template list has been bound yet.
									for (int i = 0; i < tvs.size(); i++) {
										try {
											myadapter.CleanList();
											its.clear();
										} catch (Exception e) {
										}
										tvs.get(i)
												.setTextColor(
														getResources()
																.getColor(
																		R.color.blank));
										vies.get(i)
												.setBackgroundColor(
														getResources()
																.getColor(
																		R.color.line_color));
									}
									// The load is asynchronous, so the highlight below changes at
									// once, and the list fills when the reply arrives.
									LoadMubanById(myMubanType.getId());
									tc.setTextColor(getResources().getColor(
											R.color.main_color));
									viewline.setBackgroundColor(getResources()
											.getColor(R.color.main_color));
								}
							});
						}
					}
				}, errorListener());
		executeRequest(gr);
	}

	// 根据模板类型ID获取模板列表
	// GET_SYSTEMMUBAN2
	private void LoadMubanById(String cid) {
		String url = URLS.GET_SYSTEMMUBAN2;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("catId", cid);
		// Offset is (page - 1) * 10 + 1, so page 1 gives offset 1; limit is rows, i.e. 100
		// entries.
		map.put("offset", (page - 1) * 10 + 1 + "");
		map.put("limit", rows);
		GsonRequest<SystemMubanListInfo> gr = new GsonRequest<SystemMubanListInfo>(
				Method.POST, url, SystemMubanListInfo.class, null, map,
				new Response.Listener<SystemMubanListInfo>() {
					@Override
					public void onResponse(SystemMubanListInfo response) {
						// Status "100" counts as success; the template list sits one level down,
						// inside the response's data object.
						if (response.getStatus().equals("100")) {

							bindMuban(response.getData().getData());
						} else {
							Out.Toast(SurgeryReturningAddSystemActivity.this,
									response.getMessage());
						}
					}

					// Each reply appends to its and builds a fresh adapter over it. Because a tab
					// click clears its first, the list shows only the chosen category.
					private void bindMuban(List<SystemMuban> list) {
						for (int i = 0; i < list.size(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("data", list.get(i));
							its.add(map);
						}
						myadapter = new MyAdapter(
								SurgeryReturningAddSystemActivity.this, its,
								R.layout.item_surgeryreturningsystem) {
							@Override
							public void convert(ViewHolder helper, Map map) {
								TextView tvname = (TextView) helper
										.getView(R.id.tv_mubanname);
								RelativeLayout rl_yesnrno_no2 = (RelativeLayout) helper
										.getView(R.id.rl_yesnrno_no2);
								final SystemMuban mysmm = (SystemMuban) map
										.get("data");
								tvname.setText(mysmm.getTitle());
								// The click captures this row's SystemMuban and sends its id as
								// scid, with issys2 set to 1, to the preview screen.
								rl_yesnrno_no2
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												Intent i = new Intent();
												i.putExtra("scid", mysmm.getId());
												i.putExtra("issys2", 1);
												i.setClass(
														SurgeryReturningAddSystemActivity.this,
														SurgeryReturingReViewActivity.class);
												startActivityForResult(i, 101);

											}
										});
							}
						};
						lst.setAdapter(myadapter);
						lst.setDivider(null);
						// Removes the list divider and sets the cache color hint to 0, which is
						// transparent.
						lst.setCacheColorHint(0);
					}
				}, errorListener());
		executeRequest(gr);
	}

	// 导入系统术后模板
	private void LoadSYSMubanById(String cid) {
		// Posts the same catId, offset and limit fields as LoadMubanById but to
		// GET_SYSMUBANDETAIL. It binds the reply the same way, appending to its and replacing the
		// adapter.
		String url = URLS.GET_SYSMUBANDETAIL;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("catId", cid);
		map.put("offset", (page - 1) * 10 + 1 + "");
		map.put("limit", rows);
		GsonRequest<SystemMubanListInfo> gr = new GsonRequest<SystemMubanListInfo>(
				Method.POST, url, SystemMubanListInfo.class, null, map,
				new Response.Listener<SystemMubanListInfo>() {
					@Override
					public void onResponse(SystemMubanListInfo response) {
						if (response.getStatus().equals("100")) {

							bindMuban(response.getData().getData());
						} else {
							Out.Toast(SurgeryReturningAddSystemActivity.this,
									response.getMessage());
						}
					}

					private void bindMuban(List<SystemMuban> list) {
						for (int i = 0; i < list.size(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("data", list.get(i));
							its.add(map);
						}
						myadapter = new MyAdapter(
								SurgeryReturningAddSystemActivity.this, its,
								R.layout.item_surgeryreturningsystem) {
							@Override
							public void convert(ViewHolder helper, Map map) {
								TextView tvname = (TextView) helper
										.getView(R.id.tv_mubanname);
								RelativeLayout rl_yesnrno_no2 = (RelativeLayout) helper
										.getView(R.id.rl_yesnrno_no2);
								final SystemMuban mysmm = (SystemMuban) map
										.get("data");
								tvname.setText(mysmm.getTitle());
								rl_yesnrno_no2
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												Intent i = new Intent();
												i.putExtra("scid", mysmm.getId());
												i.putExtra("issys2", 1);
												i.setClass(
														SurgeryReturningAddSystemActivity.this,
														SurgeryReturingReViewActivity.class);
												startActivityForResult(i, 101);

											}
										});
							}
						};
						lst.setAdapter(myadapter);
						lst.setDivider(null);
						lst.setCacheColorHint(0);
					}
				}, errorListener());
		executeRequest(gr);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any child screen returning 23 makes this screen forward
		// 23 to its own caller and close; other results leave it open.
		if (resultCode == 23) {
			setResult(23);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
