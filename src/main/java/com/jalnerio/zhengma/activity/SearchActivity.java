/*
 * Filters a list as the user types, searching either the fans list passed in the fanslist extra or
 * the contacts held in PhoneBookFirendsActivity2.myList, chosen by the isphonebook extra read in
 * loadData. Each non-empty edit clears the shared its results and the adapter, reruns the matching
 * search, and builds a new adapter over its. Clearing the box empties the results. Fan rows open a
 * detail screen, while contact rows show the first phone number and an add button that texts an
 * invitation to it.
 */
package com.jalnerio.zhengma.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.adapter.MyAdapter;
import com.jalnerio.zhengma.adapter.ViewHolder;
import com.jalnerio.zhengma.bean.FansListInfo;
import com.jalnerio.zhengma.model.Fans;
import com.jalnerio.zhengma.model.Person;
import com.jalnerio.zhengma.util.CommonTool;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {

	ListView lsc_c;
	EditText ed_content;
	MyAdapter myAdapter;
	FansListInfo myFansListInfo;
	List<Person> myList;
	/**
	 * 1 selects contact search and any other value the fans search; it is 0 when the extra is
	 * absent.
	 */
	int isphonebook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		lsc_c = (ListView) getView(R.id.lst_c);
		ed_content = (EditText) getView(R.id.ed_c);
		ed_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// myAdapter stays null until the first search builds one, so clearing before that
				// throws after its is cleared, and the catch absorbs it.
				if (s.length() == 0) {
					Out.out("111");
					try {
						its.clear();
						myAdapter.CleanList();
						myAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						Out.out("222");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Old matches are dropped before searching because both searches append to its
				// rather than replacing it.
				if (s.length() > 0) {
					try {
						myAdapter.CleanList();
						its.clear();
					} catch (Exception e) {
					}
					// Exceptions from either search are swallowed, so, for example, a null
					// contacts list gives no results rather than a crash.
					if (isphonebook == 1) {
						try {
							doSearchPhone();
						} catch (Exception e) {
						}
					} else {
						try {
							doSearch();
						} catch (Exception e) {
						}
					}

				} else {
					try {

						myAdapter.CleanList();
						its.clear();
					} catch (Exception e) {
					}
				}
			}

			private void doSearch() {
				// A fan matches when its name or note name contains the trimmed query; an
				// exception while checking one fan skips just that fan.
				for (int i = 0; i < myFansListInfo.getData().getData().size(); i++) {
					final Fans myfans = myFansListInfo.getData().getData()
							.get(i);

					try {
						if (myfans.getName().contains(
								ed_content.getText().toString().trim())
								|| myfans.getNoteName().contains(
										ed_content.getText().toString().trim())) {

							Map<String, Object> map = new HashMap<String, Object>();
							map.put("data", myfans);

							its.add(map);
							Out("中！");
						}
					} catch (Exception e) {
					}
				}
				Out.out("搜索size==" + its.size());
				myAdapter = new MyAdapter(SearchActivity.this, its,
						R.layout.listitem_myfans3) {

					@SuppressWarnings("deprecation")
					@Override
					public void convert(ViewHolder helper, Map map) {
						Fans myfans = (Fans) map.get("data");

						final com.jalnerio.zhengma.view.MyTextView name = (MyTextView) helper
								.getView(R.id.tx_name);
						String myfansname = myfans.getName();
						String mynotename = myfans.getNoteName();
						// With a note name the row reads noteName(name), and the query is
						// highlighted in red within that text.
						if (!Utils.isNull(mynotename)) {
							myfansname = mynotename + "(" + myfansname + ")";
						}
						name.setSpecifiedTextsColor(myfansname, ed_content
								.getText().toString().trim(), Color
								.parseColor("#FF0000"));
						ImageView im = (ImageView) helper
								.getView(R.id.im_face);
						final ImageView im2 = (ImageView) helper
								.getView(R.id.im_xb);
						String url = myfans.getHeadIcon();
						if (url != null && !"".equals(url)) {

							CommonTool.getBitmapUtils(SearchActivity.context).display(im, url);
						} else {
							im.setImageResource(R.drawable.fangheadicon);
						}
						try {
							// Gender code 2 picks the nv drawable and any other value nan; if
							// reading the gender throws, the icon is left unset.
							if (myfans.getGender().equals("2")) {
								im2.setBackgroundResource(R.drawable.nv);
							} else {
								im2.setBackgroundResource(R.drawable.nan);
							}
						} catch (Exception e) {

						}
						final Fans newfans = myfans;
						RelativeLayout rlc = (RelativeLayout) helper
								.getView(R.id.rl_content);
						rlc.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent i = new Intent();
								i.setClass(SearchActivity.context, FansDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("user", newfans);
								i.putExtras(bundle);
								SearchActivity.context.startActivity(i);
							}
						});
					}
				};

				lsc_c.setAdapter(myAdapter);
				lsc_c.setDivider(null);
				lsc_c.setCacheColorHint(0);
			}
		});

	}

	/**
	 * Results shared by both searches; each entry maps data to the matched Fans or Person.
	 */
	private List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();

	private void doSearchPhone() {
		for (int i = 0; i < myList.size(); i++) {
			final Person myfans = myList.get(i);
			Out.out("mynam11e==" + myfans.getName());

			// Contacts match only on their name, not on phone numbers.
			if (myfans.getName()
					.contains(ed_content.getText().toString().trim())) {

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("data", myfans);
				its.add(map);
			}

			// A fresh adapter over its is built and set on each pass of the loop, so after the
			// last pass the list shows every match.
			myAdapter = new MyAdapter(com.jalnerio.zhengma.activity.SearchActivity.this,
					its, R.layout.listitem_myfans34) {

				@Override
				public void convert(ViewHolder helper, Map map) {

					final com.jalnerio.zhengma.view.MyTextView name = (MyTextView) helper
							.getView(R.id.tx_name);
					Person myFans = (Person) map.get("data");
					Out.out("mynam11e222222==" + myFans.getName());
					ImageView view = (ImageView) helper.getView(R.id.im_face);
					TextView tx_phone = (TextView) helper.getView(R.id.tx_bq);

					String myfansname = myFans.getName();
					name.setSpecifiedTextsColor(
							myfansname,
							ed_content.getText().toString().trim(),
							Color.parseColor("#FF0000"));

					// The first stored number is shown; when there is none the lookup throws and
					// the row shows a placeholder label.
					try {
						tx_phone.setText(myFans.getPhone().get(0));
					} catch (Exception e) {
						tx_phone.setText("未知");
					}
					// contacts without a phone number have no number to message
					String phone;
					try {
						phone = myFans.getPhone().get(0);
					} catch (Exception e) {
						phone = null;
					}
					final String dhhm = phone;

					final TextView tx_add = (TextView) helper
							.getView(R.id.tx_send);
					tx_add.setBackgroundResource(R.color.main_color);
					tx_add.setText("添加");
					tx_add.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Without a number the button does nothing; otherwise it is marked
							// added and the invitation is sent through SmsManager, which needs the
							// send-SMS permission.
							if (dhhm == null) {
								return;
							}

							tx_add.setBackgroundResource(0);
							tx_add.setText("已添加");

							SmsManager sms = SmsManager.getDefault();

							sms.sendTextMessage(
									dhhm,
									null,
									"您好，我现在已经成为整吗好医生的注册整形医生，你也快点下载一个来找我吧",
									null, null);

						}
					});

				}
			};

			lsc_c.setAdapter(myAdapter);
			lsc_c.setDivider(null);
			lsc_c.setCacheColorHint(0);
		}
	}

	@Override
	protected void loadData() {
		isphonebook = getIntent().getIntExtra("isphonebook", 0);
		if (isphonebook == 0) {
			myFansListInfo = (FansListInfo) getIntent().getSerializableExtra(
					"fanslist");
		} else {

			// This static list is filled only once the phone book screen has loaded contacts, and
			// is null if reading them failed.
			myList = PhoneBookFirendsActivity2.myList;

		}

}
}
