/*
 * First-run guide pager. onCreate builds one full-size ImageView per picture in guideImages and
 * keeps them in listViews for the screen's whole life. GuidePagerAdapter hands those same views to
 * the ViewPager, adding and removing them as pages come and go. Only the last page listens for
 * taps, and a tap replaces this screen with ChooseLoginActivity.
 */
package com.elrimex.marry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.elrimex.marry.R;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run guide: pages through the guide1..guide4 pictures. A tap on the last page opens
 * ChooseLoginActivity.
 */
public class GuideActivity extends BaseActivity {

	private int[] guideImages = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4 };
	private List<View> listViews = new ArrayList<View>();
	private ViewPager mPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		mPager = (ViewPager) findViewById(R.id.gallery_guide);
		for (int i = 0; i < guideImages.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(guideImages[i]);
			listViews.add(imageView);
		}
		// The listener goes on the view at the last index, so adding or removing pictures moves it
		// along with them.
		listViews.get(guideImages.length - 1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuideActivity.this, ChooseLoginActivity.class);
				startActivity(intent);
				// overridePendingTransition comes after startActivity and finish so that it
				// applies to this switch of screens.
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		mPager.setAdapter(new GuidePagerAdapter());
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return listViews.size();
		}

		/**
		 * The page view itself is returned as the key, which is why isViewFromObject can compare
		 * by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(listViews.get(position), 0);
			return listViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
}
