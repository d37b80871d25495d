/*
 * Displays three string extras, zq, sx and msg, in the text views found by initView, and reports
 * the page to analytics on resume and pause.
 */
package com.jalnerio.zhengma.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnerio.zhengma.R;
import com.umeng.analytics.MobclickAgent;

public class SurgertyReturingContentReViewActivity extends BaseActivity {

	private TextView tx_zq, tx_sx, tx_msg;
	private String zq, sx, msg, type;
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("查看随访事项");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("查看随访事项");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_surgertyreturingcontentreview);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		tx_zq = (TextView) getView(R.id.tx_zq);
		tx_sx = (TextView) getView(R.id.tx_sx);
		tx_msg = (TextView) getView(R.id.tx_msg);
	}

	@Override
	protected void loadData() {
		// Missing extras come back null, which a TextView shows as empty text.
		sx = getIntent().getStringExtra("sx");
		zq = getIntent().getStringExtra("zq");
		msg = getIntent().getStringExtra("msg");
		type = getIntent().getStringExtra("type");
		tx_zq.setText(zq);
		tx_sx.setText(sx);
		tx_msg.setText(msg);

		try {

			// Any non-null type extra, whatever its value, turns on the save label on the right of
			// the top bar; errors from that call are ignored.
			if(type!=null){
				mTopBar.setRightText("保存");
			}
		} catch (Exception e) {
		}}
}
