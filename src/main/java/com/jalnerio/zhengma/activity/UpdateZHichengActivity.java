/*
 * Shows a list of job levels and saves the one the user picks. loadData fetches the list, and
 * bindDataj wraps each JobLevel in a map under "data" for MyAdapter. Each row shows its name and
 * is ticked when that name matches the "zhicheng" preference. Tapping a row moves the tick, then
 * posts the row's tagId with the doctor id. On a success status the name is stored in that
 * preference, result code 594 is set and the screen closes. On failure a message is shown and the
 * rows are drawn again.
 */
package com.jalnerio.zhengma.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.adapter.MyAdapter;
import com.jalnerio.zhengma.adapter.ViewHolder;
import com.jalnerio.zhengma.bean.JobLevelListInfo;
import com.jalnerio.zhengma.bean.LoginInfo;
import com.jalnerio.zhengma.model.JobLevel;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.view.TopBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UpdateZHichengActivity extends BaseActivity {
	
	ListView lst;
	MyAdapter myAdapter;
	Handler handler;
	/**
	 * Row data for the adapter; each map has a single entry, "data", holding a JobLevel.
	 */
	private List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();
	
	/**
	 * Every tick image that convert handles is added here and never removed, so a view may appear
	 * more than once; the click handler only hides them, so repeats do no harm.
	 */
	List<ImageView> imgs = new ArrayList<ImageView>();
	
	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_zhicheng);
		handler = new Handler();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		mTopBar = (TopBar) getView(R.id.topbar);
		mTopBar.setTopBarClickListener(this);
		lst = (ListView) getView(R.id.listzc);	
	}

	@Override
	protected void loadData() {
		getData();
	}

	private void getData(){
		String path = URLS.GET_DOCJOBLEVELM;
		HashMap<String, String> map = new HashMap<String, String>();
		// The list request is posted with an empty parameter map.
		OkUtils.PostOk(path, map, new Callback() {
			
			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				try {
					final String json = arg1.body().string();
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							JobLevelListInfo info = new Gson().fromJson(json, JobLevelListInfo.class);
							if(info.getStatus().equals(MyApplication.OKCODE)||info.getStatus().equals(MyApplication.UPDATE_NOMUST)){
								bindDataj(info.getData());			
								Out.out("zzzz");
							}else{
								Out.Toast(UpdateZHichengActivity.this,info.getMessage());
								Out.out("xxxx");
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
			
			// If the list request fails, nothing happens and the list stays empty.
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				
			}
		});
	}
	@Override
	public void onClick(View v) {

	}

	private void bindDataj(List<JobLevel> data){
		
		// Entries are appended without clearing its, so a second call would list every level
		// twice.
		for(int i = 0;i < data.size(); i++){
			Map<String, Object> it = new HashMap<String, Object>();
			JobLevel j = data.get(i);
			it.put("data", j);
			its.add(it);
		}
		myAdapter = new MyAdapter(this, its, R.layout.item_zhicheng) {
			
			@Override
			public void convert(ViewHolder holder, Map map) {
				final JobLevel j = (JobLevel) map.get("data"); 
				LinearLayout ll = (LinearLayout) holder.getView(R.id.ll1);
				final String name = j.getName();
				final String id = j.getTagId();
				final ImageView im = (ImageView) holder.getView(R.id.iv_yesnrno_no);
				// The tick is set visible at once, before the server replies; a failure later
				// resets it through invalidateViews.
				imgs.add(im);
				ll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						for(int i = 0;i < imgs.size(); i++){
							imgs.get(i).setVisibility(View.INVISIBLE);
						}
						im.setVisibility(View.VISIBLE);
						doUpdatezhicheng(name, id);
					}
					private void doUpdatezhicheng(final String name,String id) {
						String path = URLS.UPDATE_DOCJOBLEVELM;
						HashMap<String, String> map = new HashMap<String, String>();
						String doctorId = getMyShareperance().getString("userid", "");
						map.put("doctorId", doctorId);
						map.put("tagId", id);
						OkUtils.PostOk(path, map, new Callback() {
							
							@Override
							public void onResponse(Call arg0, Response arg1) throws IOException {
								try {
									final String json = arg1.body().string();
									handler.post(new Runnable() {
										
										@Override
										public void run() {
											LoginInfo info = new Gson().fromJson(json, LoginInfo.class);
											// Prefixing "" turns a null status into the string
											// "null", so it fails both checks instead of throwing.
											if((""+info.getStatus()).equals(MyApplication.OKCODE)||(""+info.getStatus()).equals(MyApplication.UPDATE_NOMUST)){
												Out.out("zdzdzdzd");
												// commit() writes the name before finish(); the
												// caller gets only result code 594 and no data.
												SharedPreferences.Editor e = getMyShareperance().edit();
												e.putString("zhicheng", name);
												e.commit();
												UpdateZHichengActivity.this.setResult(594);
												finish();
											}else{
												Out.Toast(UpdateZHichengActivity.this, info.getMessage());
											}
										}
									});
								} catch (Exception e) {
								}
								
							}
							
							@Override
							public void onFailure(Call arg0, IOException arg1) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										Out.Toast(UpdateZHichengActivity.this, "当前网络有问题，请稍后再试~");
										// Forces every row to bind again, so each tick again
										// follows the name stored in "zhicheng", undoing the early
										// tick.
										lst.invalidateViews();
									}
								});
								
							}
						});
					}
				});
				TextView tv = (TextView) holder.getView(R.id.tv_yesnrno_no);
				tv.setText(name);
				// The preference is read at each bind and matched by name, not tagId, so two
				// levels with the same name would both be ticked.
				String rz = getMyShareperance().getString("zhicheng", "");
				if(name.equals(rz)){
					im.setVisibility(View.VISIBLE);
				}else{
					im.setVisibility(View.INVISIBLE);
				}
			}
		};
		lst.setAdapter(myAdapter);
	}

}
