/*
 * Builds a row of tab labels from the news types already stored in MyApplication, and lists the
 * article titles and authors of the selected type. loadData adds one tab per type and selects the
 * first; selectType recolours the tabs, empties the list and requests that type's articles.
 * Replies are applied on the main thread through hd, and a reply for a type that has since been
 * deselected is ignored. The artucles list and the adapter rows in its grow together, so a row's
 * position indexes the article opened on click.
 */
package com.jalnerio.zhengma.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.ArtuclesInfo;
import com.jalnerio.zhengma.bean.InformationTypesInfo;
import com.jalnerio.zhengma.model.Artucles;
import com.jalnerio.zhengma.util.OkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The "find" tab of MainActivity: the news types stored by the splash as a row of tabs, and the
 * article titles of the selected type. A title opens InfomationDetailActivity.
 */
public class HomeActvity extends BaseActivity {
	LinearLayout mRadioGroup_content;
	ListView lst;
	View rl_nodata;
	Handler hd;
	/**
	 * Stays an empty list when no types are stored, which leaves no tabs and sends no request.
	 */
	List<InformationTypesInfo.InformationType> types = new ArrayList<InformationTypesInfo.InformationType>();
	/**
	 * Parallel to its: entry i is the article behind adapter row i.
	 */
	List<Artucles> artucles = new ArrayList<Artucles>();
	List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();
	SimpleAdapter adapter;
	/**
	 * Type id of the latest selection; each reply's type is compared against it so that stale
	 * replies are dropped.
	 */
	String typeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, ahead of anything the base class does there.
		setContentView(R.layout.activity_home);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Views outside the tab row give -1 and are ignored; a tab gives its position, which is
		// also its index in types.
		int i = mRadioGroup_content.indexOfChild(v);
		if (i >= 0) {
			selectType(i);
		}
	}

	@Override
	protected void initView() {
		hd = new Handler();
		mRadioGroup_content = getView(R.id.mRadioGroup_content);
		rl_nodata = getView(R.id.rl_nodata);
		lst = getView(R.id.lst);
		adapter = new SimpleAdapter(this, its, android.R.layout.simple_list_item_2,
				new String[]{"title", "author"}, new int[]{android.R.id.text1, android.R.id.text2});
		lst.setAdapter(adapter);
		// When there are no rows, rl_nodata is shown in place of the list.
		lst.setEmptyView(rl_nodata);
		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Artucles my2 = artucles.get(position);
				Intent intent = new Intent();
				intent.putExtra("id", my2.getId());
				intent.putExtra("zz", my2.getAuthorName());
				intent.putExtra("sharetitle", my2.getTitle());
				intent.putExtra("shareicon", my2.getIcon());
				intent.putExtra("sharecontent", my2.getBrief());
				intent.putExtra("topic", my2.getTopic());
				intent.putExtra("type", 0);
				intent.setClass(HomeActvity.this, InfomationDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void loadData() {
		if (MyApplication.mInformationTypesInfo != null && MyApplication.mInformationTypesInfo.getData() != null) {
			types = MyApplication.mInformationTypesInfo.getData();
		}
		for (int i = 0; i < types.size(); i++) {
			TextView tab = new TextView(this);
			tab.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(30, 20, 30, 20);
			tab.setText(types.get(i).getName());
			tab.setOnClickListener(this);
			mRadioGroup_content.addView(tab);
		}
		if (types.size() > 0) {
			selectType(0);
		}
	}

	private void selectType(int index) {
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			TextView tab = (TextView) mRadioGroup_content.getChildAt(i);
			tab.setTextColor(getResources().getColor(i == index ? R.color.main_color : R.color.black28));
		}
		// typeId is updated before the request, so the reply check in doLoadTitles matches only
		// this selection.
		typeId = types.get(index).getId();
		// Old rows are removed at once, so the previous type's titles do not stay on screen while
		// the new ones load.
		artucles.clear();
		its.clear();
		adapter.notifyDataSetChanged();
		doLoadTitles(typeId);
	}

	private void doLoadTitles(final String type) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("typeId", type);
		// A fixed first offset and a limit of 100; no further pages are requested.
		params.put("offset", "1");
		params.put("limit", "100");
		params.put("doctorId", getMyShareperance().getString("userid", ""));
		OkUtils.PostOk(URLS.GET_INFOMATIONSLIST, params, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Toast("当前网络有问题，请稍后再试~");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String body = response.body().string();
				hd.post(new Runnable() {
					@Override
					public void run() {
						// A reply for a type that is no longer selected is dropped.
						if (!type.equals(typeId)) {
							// For example, the user taps A, then B before A answers: A's reply
							// carries "A" while typeId is "B", so it returns here and A's rows are
							// not mixed into B's list.
							return;
						}
						try {
							ArtuclesInfo info = new Gson().fromJson(body, ArtuclesInfo.class);
							if (info.getStatus().equals(MyApplication.OKCODE) || info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
								// Rows are appended to the lists that selectType cleared; both
								// lists get one entry per article, in reply order.
								for (Artucles a : info.getData().getData()) {
									artucles.add(a);
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("title", a.getTitle());
									map.put("author", a.getAuthorName());
									its.add(map);
								}
								adapter.notifyDataSetChanged();
							} else {
								Toast(info.getMessage());
							}
						} catch (Exception e) {
							// Parse errors, or missing fields that throw, end here with the
							// maintenance toast.
							Toast("服务器维护中，请稍后再试~");
						}
					}
				});
			}
		});
	}

}
