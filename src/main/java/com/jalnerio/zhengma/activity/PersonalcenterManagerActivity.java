/*
 * Home-management screen with two entries, one opening the personal info page and one opening the
 * post manager. It also shows today's and yesterday's view counts. loadData requests the last two
 * days from the server. The reply picks "today" as the entry with the larger timestamp and fills
 * two text views, and analytics page events are sent on resume and pause.
 */
package com.jalnerio.zhengma.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.LastTowDayViewInfo;
import com.jalnerio.zhengma.manager.GsonRequest;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.view.TopBar;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class PersonalcenterManagerActivity extends BaseActivity {

	private RelativeLayout rl_grzx,rl_dtgl;
	private TextView tx_tody,tx_yesterday;


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("主页管理页面");
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("主页管理页面");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_personalmanager);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

		//进入个人资料
		if(v==rl_grzx)
		{
			JumpAct(this, PersonalInfoActivity.class);

		}
		if(v==rl_dtgl)
		{
		JumpAct(this, PersonalMovingListManagerActivity.class);
		}
	}

	@Override
	protected void initView() {

		// mTopBar is inherited from the base class; its click events come back to this activity.
		mTopBar = (TopBar) findViewById(R.id.topbar);
		mTopBar.setTopBarClickListener(this);
		rl_grzx=(RelativeLayout)findViewById(R.id.rl_grzl);
		rl_grzx.setOnClickListener(this);
		rl_dtgl=(RelativeLayout)findViewById(R.id.rl_dtgl);
		rl_dtgl.setOnClickListener(this);

		tx_tody=(TextView)getView(R.id.tx_today);
		tx_yesterday=(TextView)getView(R.id.tx_yesterday);

	}

	@Override
	protected void loadData() {
		doLoadLastTwoDay();
		
	}

	/**
	 * POSTs the stored user id and expects at least two entries in the reply, with gmtTime values
	 * that parse as long. Fewer entries or a non-numeric time throws inside the listener.
	 */
	private void doLoadLastTwoDay() {
		String uid=getMyShareperance().getString("userid", "");
		String url=URLS.GET_LASTTWODAYS;
		HashMap<String, String> map=new HashMap<>();
		map.put("doctorId", uid);
		GsonRequest<LastTowDayViewInfo> gr=new GsonRequest<LastTowDayViewInfo>(Request.Method.POST, url, LastTowDayViewInfo.class,
				null, map, new Response.Listener<LastTowDayViewInfo>() {

					@Override
					public void onResponse(LastTowDayViewInfo response) {
						if(response.getStatus().equals("100"))
						{
							String worktime=response.getData().get(0).getGmtTime();
							worktime.substring(0, 9);
							String worktime2=response.getData().get(1).getGmtTime();
							worktime2.substring(0, 9);
							long time1=Long.parseLong(response.getData().get(0).getGmtTime());
							long time2=Long.parseLong(response.getData().get(1).getGmtTime());
							// The entry with the larger timestamp is today. For example, gmtTime
							// "200" at index 0 and "100" at index 1 puts index 0's pvCount on the
							// today line.
							if(time1>time2){
							tx_tody.setText("今日："+response.getData().get(0).getPvCount());
								tx_yesterday.setText("昨日："+response.getData().get(1).getPvCount());
							}
							else{
								tx_tody.setText("今日："+response.getData().get(1).getPvCount());
								tx_yesterday.setText("昨日："+response.getData().get(0).getPvCount());
							}

						}else

						{
							// A status other than "100" shows the server message and leaves both
							// count views unchanged.
							Out.Toast(PersonalcenterManagerActivity.this,response.getMessage());
						}
						
					}
				},errorListener());
		executeRequest(gr);
		
	}

}
