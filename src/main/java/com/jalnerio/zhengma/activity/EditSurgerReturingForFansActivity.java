/*
 * loadData builds three views per template item: a period label, a title box and a message box. It
 * keeps the boxes in titles and contents at the same index as jobs. rightClick compares each pair
 * with its original and sends one request per changed item, counting them in pending. The last
 * successful reply closes the screen, while the first failure makes all later replies no-ops.
 */
package com.jalnerio.zhengma.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.LoginInfo;
import com.jalnerio.zhengma.bean.MuBanDetialListInfo;
import com.jalnerio.zhengma.manager.GsonRequest;
import com.jalnerio.zhengma.model.JobTpls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Edits the items of one of my follow-up templates (Serializable extra "data" =
 * MuBanDetialListInfo): each item's title and message can be changed, the top bar's right button
 * saves the changed items one by one through URLS.POST_SINGLE_FOLLOW_UP, and result code 19 tells
 * the caller to reload the template.
 */
public class EditSurgerReturingForFansActivity extends BaseActivity {
	TextView tx_mbname;
	LinearLayout l_dttjkj;
	/**
	 * Empty until loadData. A template without items saves nothing and just closes.
	 */
	JobTpls[] jobs = new JobTpls[0];
	List<EditText> titles = new ArrayList<EditText>();
	List<EditText> contents = new ArrayList<EditText>();
	/**
	 * Requests still waiting for a reply. Above zero means a save round is running, and clicks are
	 * ignored. A failure sets it to zero, so remaining replies from that round do nothing.
	 */
	int pending = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_editsurgerreturing);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void rightClick() {
		if (pending > 0) {
			return;
		}
		List<Integer> changed = new ArrayList<Integer>();
		for (int i = 0; i < jobs.length; i++) {
			String title = titles.get(i).getText().toString().trim();
			String content = contents.get(i).getText().toString().trim();
			// Any blank field stops the whole save before a single request is sent.
			if (title.equals("") || content.equals("")) {
				Toast("请填写完整信息！");
				return;
			}
			// Compares against the trimmed text, so an original with surrounding spaces, or a null
			// original, counts as changed even when untouched.
			if (!title.equals(jobs[i].getTitle()) || !content.equals(jobs[i].getContent())) {
				changed.add(i);
			}
		}
		if (changed.isEmpty()) {
			finish();
			return;
		}
		// Example: 3 changed items set pending to 3. Two successes leave 1, and the third success
		// reaches 0 and finishes with result 19. If the second reply fails instead, pending drops
		// to 0 and the third reply returns at once.
		pending = changed.size();
		for (int i : changed) {
			doSave(jobs[i], titles.get(i).getText().toString().trim(), contents.get(i).getText().toString().trim());
		}
	}

	private void doSave(JobTpls job, String title, String content) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", job.getId());
		map.put("doctorId", getMyShareperance().getString("userid", ""));
		// Period and unit are sent back as loaded; only title and content are edited here.
		map.put("period", job.getPeriod());
		map.put("unit", job.getUnit());
		map.put("title", title);
		map.put("content", content);
		GsonRequest<LoginInfo> gr = new GsonRequest<LoginInfo>(Method.POST, URLS.POST_SINGLE_FOLLOW_UP,
				LoginInfo.class, null, map, new Response.Listener<LoginInfo>() {
					@Override
					public void onResponse(LoginInfo response) {
						if (pending == 0) {
							return;
						}
						if (response.getStatus().equals(MyApplication.OKCODE) || response.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
							pending--;
							if (pending == 0) {
								Toast("保存成功！");
								setResult(19);
								finish();
							}
						} else {
							pending = 0;
							Toast(response.getMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (pending > 0) {
							pending = 0;
							Toast("当前网络有问题，请稍后再试~");
						}
					}
				});
		executeRequest(gr);
	}

	@Override
	protected void initView() {
		tx_mbname = getView(R.id.tx_mbname);
		l_dttjkj = getView(R.id.l_dttjkj);
	}

	@Override
	protected void loadData() {
		MuBanDetialListInfo info = (MuBanDetialListInfo) getIntent().getSerializableExtra("data");
		tx_mbname.setText(info.getData().getGroup().getTitle());
		if (info.getData().getJobTpls() != null) {
			jobs = info.getData().getJobTpls();
		}
		for (JobTpls job : jobs) {
			TextView period = new TextView(this);
			period.setTextColor(getResources().getColor(R.color.main_color));
			period.setPadding(0, 30, 0, 10);
			// Strips ".0" so a period of "2.0" shows as 2; unitName supplies the word. Example:
			// period "2.0", unit "week" → 术后2周.
			period.setText("术后" + job.getPeriod().replace(".0", "") + unitName(job.getUnit()));
			EditText title = new EditText(this);
			title.setHint("随访事项标题");
			title.setText(job.getTitle());
			EditText content = new EditText(this);
			content.setHint("随访提醒内容");
			content.setText(job.getContent());
			l_dttjkj.addView(period);
			l_dttjkj.addView(title);
			l_dttjkj.addView(content);
			titles.add(title);
			contents.add(content);
		}
	}

	/**
	 * Maps the four known unit codes to Chinese words; any other value is returned unchanged.
	 */
	private static String unitName(String unit) {
		if ("hour".equals(unit)) {
			return "小时";
		} else if ("day".equals(unit)) {
			return "天";
		} else if ("week".equals(unit)) {
			return "周";
		} else if ("month".equals(unit)) {
			return "个月";
		}
		return unit;
	}

}
