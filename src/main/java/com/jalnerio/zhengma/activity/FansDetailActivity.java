/*
 * Reads the Fans extra once in loadData and fills the views. Fields that are empty keep whatever
 * the layout shows.
 */
package com.jalnerio.zhengma.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.model.Fans;
import com.jalnerio.zhengma.util.Utils;
import com.squareup.picasso.Picasso;

/**
 * A fan's details (Serializable extra "user" = Fans): avatar, name, remark name, sex, age and tags.
 */
public class FansDetailActivity extends BaseActivity {
	ImageView im_face, im_xb;
	TextView tx_name, tx_bq, tx_age, tx_wdbq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fansdetail);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		im_face = getView(R.id.im_face);
		im_xb = getView(R.id.im_xb);
		tx_name = getView(R.id.tx_name);
		tx_bq = getView(R.id.tx_bq);
		tx_age = getView(R.id.tx_age);
		tx_wdbq = getView(R.id.tx_wdbq);
	}

	@Override
	protected void loadData() {
		Fans fans = (Fans) getIntent().getSerializableExtra("user");
		if (!Utils.isNull(fans.getHeadIcon())) {
			Picasso.with(this).load(fans.getHeadIcon()).into(im_face);
		}
		tx_name.setText(fans.getName());
		if (!Utils.isNull(fans.getNoteName())) {
			tx_bq.setText("备注：" + fans.getNoteName());
		}
		// Gender "2" shows the female icon; any other value, including null, shows the male one.
		im_xb.setBackgroundResource("2".equals(fans.getGender()) ? R.drawable.nv : R.drawable.nan);
		// An age of "0" counts as unknown and is left blank.
		if (!Utils.isNull(fans.getAge()) && !fans.getAge().equals("0")) {
			tx_age.setText(fans.getAge() + "岁");
		}
		if (fans.getTagNames() != null) {
			// Joins tags with 、, e.g. [A, B, C] → A、B、C. An empty array sets the label to an empty
			// string.
			StringBuilder tags = new StringBuilder();
			for (String tag : fans.getTagNames()) {
				if (tags.length() > 0) {
					tags.append("、");
				}
				tags.append(tag);
			}
			tx_wdbq.setText(tags.toString());
		}
	}

}
