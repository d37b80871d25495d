package com.jalnerio.zhengma.activity;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;

/**
 * Publishes a post (动态) from the post list: the text is sent to URLS.ADD_MOVING from the top
 * bar's right button, and result code 101 tells the list to reload.
 */
public class MainActivity2 extends FeedBackActivity {

	/**
	 * Fills the fields FeedBackActivity works from: layout, endpoint, empty-input message and
	 * success message.
	 */
	public MainActivity2() {
		layout = R.layout.activity_addmoving;
		url = URLS.ADD_MOVING;
		emptyText = "请输入动态内容！";
		doneText = "发布成功！";
	}

	@Override
	protected void sent() {
		// Only this result code differs from the parent's behaviour.
		setResult(101);
	}
}
