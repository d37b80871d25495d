/*
 * The pager builds each page as a full-size TextView from PAGES and removes it again when the
 * pager discards it, so PAGES alone decides page count and text. A page-change listener shows the
 * start button only on the last page. Before the first swipe, the button's visibility is whatever
 * the layout sets.
 */
package com.jalnerio.zhengma.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnerio.zhengma.R;

/**
 * First-run guide: a few pages swiped through, the last one with a button that opens MainActivity
 * and closes the guide.
 */
public class FlashActivity extends BaseActivity {
	private static final String[] PAGES = {"精品课程\n随时随地学习", "名医直播\n实时互动交流", "医学资讯\n每日及时更新"};

	ViewPager mViewPager;
	TextView btn_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_flash);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_start) {
			JumpActWithNoData(MainActivity.class);
			// Closing the guide keeps it off the back stack, so Back from MainActivity does not
			// return here.
			finish();
		}
	}

	@Override
	protected void initView() {
		mViewPager = getView(R.id.mViewPager);
		btn_start = getViewWithClick(R.id.btn_start);
	}

	@Override
	protected void loadData() {
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page view is also its own key, so the pager matches views to items by
				// identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(FlashActivity.this);
				page.setGravity(Gravity.CENTER);
				page.setTextSize(26);
				page.setTextColor(getResources().getColor(R.color.white));
				page.setBackgroundResource(R.color.main_color);
				page.setText(PAGES[position]);
				container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three pages, only index 2 shows the button; adding a page to PAGES moves it
				// along automatically.
				btn_start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

}
