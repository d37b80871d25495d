/*
 * Screen that only inflates the phone-book friends layout; its click handling, view setup and data
 * loading are all empty.
 */
package com.jalnerio.zhengma.activity;

import android.os.Bundle;
import android.view.View;

import com.jalnerio.zhengma.R;

public class PhoneBookFirendsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_phonebookfirends);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onClick(View arg0) {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void loadData() {

	}

}
