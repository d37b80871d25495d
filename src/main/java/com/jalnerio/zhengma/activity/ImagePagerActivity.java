/*
 * Shows the images named by the "image_urls" extra one per page, starting at the "image_index"
 * page, with a "position/total" counter above them. Every page's ImageView sends its clicks to the
 * activity's onClick, which finishes the activity.
 */
package com.jalnerio.zhengma.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.util.Utils;
import com.squareup.picasso.Picasso;

/**
 * Full-screen image viewer: extra "image_urls" (String[]) is paged through, starting at
 * "image_index" (int). A tap on an image closes the viewer.
 */
public class ImagePagerActivity extends BaseActivity {
	ViewPager mViewPager;
	TextView tx_num;
	String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_imagepager);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void initView() {
		mViewPager = getView(R.id.mViewPager);
		tx_num = getView(R.id.tx_num);
	}

	@Override
	protected void loadData() {
		urls = getIntent().getStringArrayExtra("image_urls");
		int index = getIntent().getIntExtra("image_index", 0);
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// The page count equals the number of URLs, so the array must be present in the
				// intent.
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView im = new ImageView(ImagePagerActivity.this);
				im.setScaleType(ImageView.ScaleType.FIT_CENTER);
				im.setOnClickListener(ImagePagerActivity.this);
				// Entries that Utils.isNull reports leave the page blank instead of starting a
				// Picasso load.
				if (!Utils.isNull(urls[position])) {
					Picasso.with(ImagePagerActivity.this).load(urls[position]).into(im);
				}
				container.addView(im, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				// The view itself is the page key, which is why isViewFromObject compares by
				// identity and destroyItem removes the view directly.
				return im;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tx_num.setText((position + 1) + "/" + urls.length);
			}
		});
		mViewPager.setCurrentItem(index);
		// Set directly so that the counter is right even when the start page is 0 and no page
		// change occurs; with index 2 and 5 URLs it reads "3/5".
		tx_num.setText((mViewPager.getCurrentItem() + 1) + "/" + urls.length);
	}

}
