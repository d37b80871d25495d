/*
 * Settings screen that shows the signed-in user's account and phone number, opens other screens
 * when a row is tapped, and signs the user out after a confirmation dialog. initView binds each
 * row with getViewWithClick, so taps arrive in onClick, which compares the clicked view against
 * each field. Signing out clears the in-memory user, blanks the stored userid, returns result code
 * 44 and finishes the screen.
 */
package com.jalnerio.zhengma.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.dialog.MyDialogUpDate;
import com.jalnerio.zhengma.view.TopBar;

import java.io.File;

public class SettingActivity extends BaseActivity {
	RelativeLayout rl_about;
	RelativeLayout rl_exit;
	TextView tx_phonenum,tx_zmid;
	RelativeLayout rl_about2,rl_feedback;
	RelativeLayout rl_cmnum;
	@Override
	protected void onResume() {
		super.onResume();
		tx_phonenum.setText(MyApplication.getUser_2().getPhone());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup reached from super.onCreate
		// can already find these views.
		setContentView(R.layout.activity_seting);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		if(v==rl_cmnum){
			JumpAct(this,ChangeMobiePhoneStep1Activity.class);
		}
		if(v==rl_feedback){
			JumpAct(this, FeedBackActivity.class);
		}
		if(v==rl_exit){
			final MyDialogUpDate dialog = new MyDialogUpDate(SettingActivity.this);
			dialog.setTitle("你确定要退出登录吗？");
			dialog.setNegativeButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContent("此操作不影响你的购买记录、观看记录等数据");
			dialog.setPositiveButton("退出登录", new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Clears the in-memory user and blanks the stored userid rather than removing
					// it; commit writes synchronously before the screen closes.
					MyApplication.setUser(null);
					SharedPreferences.Editor ed = getMyShareperance().edit();
					ed.putString("userid", "");
					ed.commit();
					setResult(44);
					finish();
				}
			});
			
			dialog.show();
		}
		if(v==rl_about){
			JumpAct(this,AboutActivity.class);
		}
		if(v==rl_about2){
			JumpAct(this,ShengmingActivity.class);
		}
		
	}

	/**
	 * Deletes only the directory's direct entries without recursing; File.delete fails on a
	 * subdirectory that still holds files, so such a subdirectory remains.
	 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory())
			for (File item : directory.listFiles())
				item.delete();
	}

	
	@Override
	protected void initView() {
		mTopBar = (TopBar) findViewById(R.id.topbar);
		mTopBar.setTopBarClickListener(this);
		rl_about = getViewWithClick(R.id.rl_about);
		rl_exit = getViewWithClick(R.id.rl_exit);
		tx_phonenum = getView(R.id.tx_dhnum);
		tx_zmid = getView(R.id.tx_zmnum);
		rl_about2 = getViewWithClick(R.id.rl_about2);
		rl_feedback = getViewWithClick(R.id.rl_feedback);
		rl_cmnum = getViewWithClick(R.id.rl_cmnum);
	}
	@Override
	protected void loadData() {
		tx_zmid.setText(MyApplication.getUser_2().getAccount());
		tx_phonenum.setText(MyApplication.getUser_2().getPhone());
	}
}
