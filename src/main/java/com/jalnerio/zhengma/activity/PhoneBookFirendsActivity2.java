/*
 * Reads the device contacts into Person objects, shows them in an expandable list grouped by the
 * adapter, and lets an index strip jump between groups. loadData builds the invite text, calls
 * getPerson and, when contacts were read, hands them to bindData. bindData sets up the adapter and
 * the index touch handling. The loaded list is kept in the static myList so SearchActivity can
 * search it, so this screen must have loaded before its search bar is used.
 */
package com.jalnerio.zhengma.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.model.Person;
import com.jalnerio.zhengma.view.AssortView;
import com.jalnerio.zhengma.view.PinyinAdapter4;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PhoneBookFirendsActivity2 extends BaseActivity {

	private PinyinAdapter4 adapter;
	private ExpandableListView eListView;
	private AssortView assortView;
	private RelativeLayout rl_c;
	/**
	 * Shared with SearchActivity, which reads it in its own loadData; it holds null when reading
	 * contacts failed.
	 */
	public static List<Person> myList;
	/**
	 * Invite text passed to the adapter, built in loadData from the stored userid and the current
	 * user's name.
	 */
	private String sharecontent = "";

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的通讯录列表");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的通讯录列表");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mycontactslist);
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onClick(View v) {
		// Only the search bar is handled; isphonebook 1 tells SearchActivity to search myList
		// instead of a fans list.
		if (v == rl_c) {
			Intent i = new Intent();
			i.setClass(com.jalnerio.zhengma.activity.PhoneBookFirendsActivity2.this, SearchActivity.class);
			i.putExtra("isphonebook", 1);
			startActivity(i);
		}
	}

	@Override
	protected void initView() {
		eListView = (ExpandableListView) findViewById(R.id.elist21);
		eListView.setDivider(null);
		assortView = (AssortView) findViewById(R.id.assort3);
		rl_c = (RelativeLayout) getViewWithClick(R.id.rl_c);
	}

	@Override
	protected void loadData() {
		String url = "http://wx.share-host.example/app/doctor/doctorShare?doctorId="
				+ getMyShareperance().getString("userid", "");
		sharecontent = "我是" + MyApplication.getUser_2().getName()
				+ "医生，请用微信添加我，向我咨询整形美容问题，点击查看详情：" + url;
		myList = getPerson();

		// getPerson returns null when the contacts could not be read
		if (myList != null) {
			bindData(myList);
		}
	}

	private void bindData(List<Person> person) {

		// Names are collected in the same order as person, so index i in both lists refers to the
		// same contact.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < person.size(); i++) {
			names.add(person.get(i).getName());
		}
		adapter = new PinyinAdapter4(com.jalnerio.zhengma.activity.PhoneBookFirendsActivity2.this, names, person,
				sharecontent);
		eListView.setAdapter(adapter);
		int groupCount = adapter.getGroupCount();
		// Every group is expanded so all contacts show without tapping a header.
		for (int i = 0; i < groupCount; i++) {
			eListView.expandGroup(i);
		}
		assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
			View layoutView = LayoutInflater.from(
					com.jalnerio.zhengma.activity.PhoneBookFirendsActivity2.this).inflate(
					R.layout.alert_dialog_menu_layout, null);
			TextView text = (TextView) layoutView.findViewById(R.id.content);
			PopupWindow popupWindow;

			@Override
			public void onTouchAssortListener(String str) {
				// The touched index letter is looked up among the adapter's group keys, and its
				// position is the group to scroll to; a letter with no contacts leaves the list
				// where it is.
				int index = adapter.getAssort().getHashList().indexOfKey(str);
				if (index != -1) {
					eListView.setSelectedGroup(index);
				}
				// The 80 by 80 popup is created on the first touch of a gesture and only relabeled
				// while the finger moves.
				if (popupWindow != null) {
					text.setText(str);
				} else {
					popupWindow = new PopupWindow(layoutView, 80, 80, false);
					// 显示PopupWindow
					popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				}
				text.setText(str);

			}

			@Override
			public void onTouchAssortUP() {
				if (popupWindow != null)
					popupWindow.dismiss();
				// Clearing the field makes the next touch create and show a fresh popup.
				popupWindow = null;
			}

		});

	}

	/**
	 * 读取联系人
	 * 
	 */
	public List<Person> getPerson() {
		List<Person> list = null;
		Cursor cursor = null;
		try {
		Uri uri = ContactsContract.Data.CONTENT_URI;
		ContentResolver resolver = getContentResolver();
		// Rows of the Data table are single contact details sorted by display name, so one contact
		// spans several rows.
		cursor = resolver.query(uri, null, null, null, "display_name");
		cursor.moveToFirst();
		list = new ArrayList<Person>();// 把数据填充到数组当中
		int Index_CONTACT_ID = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);

		int Index_DATA1 = cursor.getColumnIndex(ContactsContract.Data.DATA1);

		int Index_MIMETYPE = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE);

		// The loop runs until the cursor moves past the last row, and an empty cursor ends it at
		// once. The cursor is closed once reading ends.
		while (cursor.getCount() > cursor.getPosition()) {
			{
				String id = cursor.getString(Index_CONTACT_ID);

				String data = cursor.getString(Index_DATA1); // 抽象化的

				String type = cursor.getString(Index_MIMETYPE); // 从上面的数据结构中过去的标示符

				Person person = null;
				// Rows are merged by CONTACT_ID with a linear search; for example, a name row and
				// a phone row both with id 7 end up in one Person with its name set and that
				// number added.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getID() != null && list.get(i).getID().equals(id)) {
						person = list.get(i);
						break;
					}
				}

				if (person == null) {
					person = new Person();
					person.setID(id);
					list.add(person);
				}
				// The MIME type decides which field the DATA1 value fills; rows of other types
				// only make sure the Person exists.
				if (type.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
					person.setEmail(data);
				} else if (type.equals(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
					person.setAddress(data);
				} else if (type.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
					person.addPhone(data);
				} else if (type.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
					person.setName(data);
				}
			}
			cursor.moveToNext();
		}} catch (Exception e) {

			// Any failure, such as a refused contacts permission, shows a toast and yields null
			// instead of a partial list.
			Toast("通讯录读取失败，权限不足~");
			list = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
