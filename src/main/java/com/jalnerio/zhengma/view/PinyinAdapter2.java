/*
 * Feeds an expandable list of phone contacts grouped and sorted by name initial, the same way
 * PinyinAdapter does. Each child row shows the name and the first phone number of the Person with
 * that name, and carries a 添加 button. Tapping the button marks the row as added and sends
 * sharecontent to that number as a text message through SmsManager. Group headers show only the
 * initial letter.
 */
package com.jalnerio.zhengma.view;

import android.content.Context;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.model.Person;
import com.jalnerio.zhengma.util.Out;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.pingyin.LanguageComparator_CN;

public class PinyinAdapter2 extends BaseExpandableListAdapter {
	private Context context;
	private List<String> strList;
	private LayoutInflater inflater;
	private List<Person> data;
	private AssortPinyinList assort = new AssortPinyinList();
	private LanguageComparator_CN cnSort = new LanguageComparator_CN();
	private String sharecontent;

	public PinyinAdapter2(Context context, List<String> strList,
			List<Person> data, String sharecontent) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		this.strList = strList;
		this.sharecontent = sharecontent;

		if (strList == null) {
			this.strList = new ArrayList<String>();
		}

		long start = System.currentTimeMillis();
		sort();
	}

	/**
	 * Each add and each group sort has its own catch, so a name or group that fails is skipped and
	 * the rest are still grouped and sorted.
	 */
	private void sort() {
		for (String item : strList) {
			try {
				assort.getHashList().add(item);
			} catch (Exception e) {
			}
		}
		assort.getHashList().sortKeyComparator(cnSort);
		int len = assort.getHashList().size();
		for (int i = 0; i < len; i++) {
			try {
				Collections.sort(assort.getHashList().getValueListIndex(i),
						cnSort);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return assort.getHashList().getValueIndex(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public AssortPinyinList getAssort() {
		return assort;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.listitem_myfans2, null);
		// The whole bind sits in one try, so a failure part-way leaves the row with whatever it
		// had already been given, and the view is still returned.
		try {
			TextView textView = (TextView) convertView
					.findViewById(R.id.tx_name);
			textView.setText((String) assort.getHashList().getValueIndex(
					groupPosition, childPosition));
			String name = (String) assort.getHashList().getValueIndex(
					groupPosition, childPosition);
			Person myFans = null;

			// Matches on name only, and the last record with that name wins.
			for (int i = 0; i < data.size(); i++) {
				if (name.equals(data.get(i).getName())) {
					myFans = data.get(i);
				}
			}
			ImageView im = (ImageView) convertView.findViewById(R.id.im_face);
			TextView tx_phone = (TextView) convertView
					.findViewById(R.id.tx_bq);
			try {
				// A missing record, a null phone list or an empty one falls into the catch and
				// shows 未知.
				tx_phone.setText((CharSequence) myFans.getPhone().get(0));
			} catch (Exception e) {
				tx_phone.setText("未知");
			}
			// Reads the first number again outside the inner try. If there is none, this throws to
			// the outer catch, and the row keeps no send listener: a recycled row's is cleared and
			// its button set back to "添加" first.
			final TextView tx_add = (TextView) convertView.findViewById(R.id.tx_send);
			tx_add.setOnClickListener(null);
			tx_add.setBackgroundResource(R.color.main_color);
			tx_add.setText("添加");
			final String dhhm = (String) myFans.getPhone().get(0);
			tx_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The button is marked 已添加 before sending, so it shows as added even when the
					// send throws. The mark lasts until the row is bound again, which sets it back
					// to 添加.
					tx_add.setBackgroundResource(0);
					tx_add.setText("已添加");
					SmsManager sms = SmsManager.getDefault();
					try {
						// No sent or delivery intents are passed, so the outcome of the send is
						// not reported back. An exception from the call, such as for an empty
						// number or text, shows the 错误的号码！ toast instead.
						sms.sendTextMessage(dhhm, null, sharecontent, null,
								null);
						Out.out("sharecontent==" + sharecontent + "dhdm=="
								+ dhhm);
					} catch (Exception e) {
						try {
							Out.Toast(context, "错误的号码！");
						} catch (Exception e2) {
						}

					}
				}
			});

		} catch (Exception e) {
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return assort.getHashList().getValueListIndex(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return assort.getHashList().getValueListIndex(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return assort.getHashList().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_group_item, null);
			convertView.setClickable(true);
		}

		TextView textView = (TextView) convertView.findViewById(R.id.name);
		// Only the initial letter is shown, taken from the group's first name, so every group must
		// hold at least one name.
		textView.setText(assort.getFirstChar((String) assort.getHashList()
				.getValueIndex(groupPosition, 0)));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
