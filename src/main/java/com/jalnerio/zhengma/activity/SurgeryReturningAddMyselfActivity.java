/*
 * Builds a custom post-surgery follow-up template and posts it to the server. The template has one
 * fixed first item plus any number of extra item views. The period dialog fills times and timesdw
 * for the first item. The add row appends an AddSurgeryReturningView to both ll_patrent and arvs,
 * which must stay in the same order. rightClick validates every field and turns each extra view
 * into a SurgeryReturingSingeItem in listsrgs. doComit then flattens the first item and listsrgs
 * into arrangements[n].* form fields; a status of "100" returns result 19 and closes the screen.
 */
package com.jalnerio.zhengma.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.LoginInfo;
import com.jalnerio.zhengma.dialog.MyDialogForgive2;
import com.jalnerio.zhengma.manager.GsonRequest;
import com.jalnerio.zhengma.model.SurgeryReturingSingeItem;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.view.AddSurgeryReturningView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//新建自建术后随访模板
public class SurgeryReturningAddMyselfActivity extends BaseActivity {

	private RelativeLayout rl_addmyself, rl_time;
	private LinearLayout ll_patrent;
	private TextView tx_time1;
	private EditText ed_sx1, ed_msg1, ed_content1;
	MyDialogForgive2 mdg;
	/**
	 * times and timesdw hold the number and unit picked for the first item; they stay null until
	 * the dialog's docomit runs, and doComit later overwrites timesdw with its English unit.
	 */
	String times, timesdw;

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("自建术后回访"); // 统计页面
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("自建术后回访");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_addmyselfsfmb);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		rl_addmyself = (RelativeLayout) getViewWithClick(R.id.rl_addnext);
		ll_patrent = (LinearLayout) getView(R.id.l_dttjkj);
		tx_time1 = (TextView) getView(R.id.tx_zq);
		rl_time = (RelativeLayout) getViewWithClick(R.id.rl_zq);
		ed_sx1 = (EditText) getView(R.id.tx_sfname);
		ed_msg1 = (EditText) getView(R.id.tx_messagecontent);
		ed_content1 = (EditText) getView(R.id.ed_search);
	}

	@Override
	protected void loadData() {

	}

	/**
	 * Extra item views in display order; rightClick reads them in this order, so entry i becomes
	 * listsrgs entry i and is sent as arrangements[i+1].
	 */
	List<AddSurgeryReturningView> arvs = new ArrayList<AddSurgeryReturningView>();

	@Override
	public void onClick(View v) {
		if (v == rl_time) {// 选择术后随访周期
			mdg = new MyDialogForgive2(this) {

				@Override
				public void colose() {
					mdg.dismiss();
					super.colose();
				}

				@Override
				public void docomit() {
					// The label joins the two wheel values, e.g. "3" and "天" show as "3天", while
					// the two parts are also kept separately for the request.
					String s1 = mdg.getwh1().getCurrentItemValue()
							+ mdg.getwh2().getCurrentItemValue();
					times = mdg.getwh1().getCurrentItemValue();
					timesdw = mdg.getwh2().getCurrentItemValue();
					tx_time1.setText(s1);
					mdg.dismiss();
					super.docomit();
				}
			};
			mdg.show();
		}
		if (v == rl_addmyself) {
			final AddSurgeryReturningView arg = new AddSurgeryReturningView(this);
			ll_patrent.addView(arg);
			arvs.add(arg);
			// Numbering starts at 2 because the fixed first item counts as 1: after the first add
			// arvs holds one view, so the label reads 术后事项2.
			int num = arvs.size() + 1;
			arg.setTextNum("术后事项" + num);
			// Every delete listener is bound again on each add, and each one looks up the list
			// position its view has when tapped.
			for (int i = 0; i < arvs.size(); i++) {
				final AddSurgeryReturningView arv = arvs.get(i);
				arv.getDeleteImage().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// indexOf finds the view's position at tap time, which shifts as earlier
						// views are removed, so the loop index captured at binding time would not
						// match.
						int index = arvs.indexOf(arv);
						try {
							ll_patrent.removeView(arvs.get(index));
						} catch (Exception e) {
							Out.out("aaaaaaaaaaaaaa");
						}

						try {
							arvs.remove(index);
						} catch (Exception e) {
							Out.out("ccccccccccccc");
						}
						try {
							listsrgs.remove(index - 1);
						} catch (Exception e) {
							Out.out("bbbbbbbbbbbbbbb");
						}
						// Relabels the remaining views so numbering stays contiguous from 2, e.g.
						// after deleting the middle one of three extra items the labels become 2
						// and 3.
						for (int i = 0; i < arvs.size(); i++) {
							arvs.get(i).setTextNum("术后事项" + (i + 2));
						}
					}
				});

			}
		}
	}

	/**
	 * Rebuilt from arvs on every submit; doComit sends entry i as arrangements[i+1].
	 */
	List<SurgeryReturingSingeItem> listsrgs = new ArrayList<SurgeryReturingSingeItem>();

	@Override
	public void rightClick() {
		// The fixed first item is mandatory: all three text fields must be non-empty and the
		// period label must no longer show its placeholder.
		if (!ed_content1.getText().toString().equals("")
				&& !ed_msg1.getText().toString().equals("")
				&& !ed_sx1.getText().toString().equals("")
				&& !tx_time1.getText().toString().equals("请选择术后随访周期(必填)")) {
			try {
				// Cleared first so that submitting again after a failed request does not send the
				// extra items twice.
				listsrgs.clear();
			} catch (Exception e) {
			}

			for (int i = 0; i < arvs.size(); i++) {
				// getValue's array is read as period label, title, content, period number, unit;
				// one incomplete extra item aborts the whole submit with a toast before anything
				// is sent.
				String[] vaues = arvs.get(i).getValue();
				String time = vaues[0];
				String title = vaues[1];
				String msg = vaues[2];
				String times = vaues[3];
				String time_dw = vaues[4];
				if (msg.equals("") || title.equals("")
						|| time.equals("请选择术后随访周期(必填)")) {
					Toast("请填写完整信息！");
					return;
				} else {

					// Unit mapping: 天 to day, 周 to week, 月 to month; any other value is sent
					// unchanged.
					if (time_dw.equals("天")) {
						time_dw = "day";
					} else if (time_dw.equals("周")) {
						time_dw = "week";
					} else if (time_dw.equals("月")) {
						time_dw = "month";
					}
					SurgeryReturingSingeItem singeItem = new SurgeryReturingSingeItem();
					singeItem.setContent(msg);
					singeItem.setTitle(title);
					singeItem.setPeriod(times);
					singeItem.setUnit(time_dw);
					listsrgs.add(singeItem);
				}
			}
			// doComit only queues the request, so super.rightClick runs before the server has
			// answered.
			doComit();
			super.rightClick();
		} else {
			Toast("请填写完整信息！");

		}

	}

	// 添加自建模板接口
	private void doComit() {

		// Same unit mapping as for the extra items. Because timesdw is overwritten in place, a
		// repeat submit finds "day" and the like, which no branch matches, so the value passes
		// through as it is.
		if (timesdw.equals("天")) {
			timesdw = "day";
		} else if (timesdw.equals("周")) {
			timesdw = "week";
		} else if (timesdw.equals("月")) {
			timesdw = "month";
		}

		String url = URLS.ADD_MYSELFMUBAN;
		Class<LoginInfo> c = LoginInfo.class;
		HashMap<String, String> map = new HashMap<String, String>();

		// doctorId is the stored userid, or an empty string when none is stored.
		map.put("doctorId", getMyShareperance().getString("userid", ""));
		map.put("title", ed_content1.getText().toString());
		// The fixed first item is always arrangements[0], and the extra items follow at indexes 1
		// to n.
		map.put("arrangements[0].period", times);
		map.put("arrangements[0].unit", timesdw);
		map.put("arrangements[0].title", ed_sx1.getText().toString());
		map.put("arrangements[0].content", ed_msg1.getText().toString());

		for (int i = 0; i < listsrgs.size(); i++) {
			map.put("arrangements[" + (i + 1) + "].period",
					listsrgs.get(i).getPeriod());
			map.put("arrangements[" + (i + 1) + "].unit", listsrgs.get(i)
					.getUnit());
			map.put("arrangements[" + (i + 1) + "].title",
					listsrgs.get(i).getTitle());
			map.put("arrangements[" + (i + 1) + "].content",
					listsrgs.get(i).getContent());
		}
		Out.out("自建Map===" + map);
		GsonRequest<LoginInfo> gr = new GsonRequest<LoginInfo>(Method.POST, url,
				c, null, map, new Response.Listener<LoginInfo>() {
					@Override
					public void onResponse(LoginInfo response) {
						// Status "100" counts as success: result code 19 is set for the caller
						// before finish. Any other status shows the server message and keeps the
						// screen open for another try.
						if (response.getStatus().equals("100")) {
							setResult(19);
							finish();
							Toast("创建成功！");
						} else {
							Out.Toast(SurgeryReturningAddMyselfActivity.this,
									response.getMessage());
						}
					}
				}, errorListener());
		executeRequest(gr);
	}

}
