/*
 * Shows picture URLs in a swipeable full-screen pager. onCreate reads the URL array and the start
 * index from the launching Intent and hands the array to an inner adapter. The adapter builds one
 * ImageView per page on demand, loads its URL through the shared ImageLoader with the account's
 * options, and removes the view when the pager drops that page.
 */
package com.sy.app.photoviewer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.common.AccountManager;

/**
 * Full-screen pager over a user's photos: extra "images" holds the picture URLs and
 * "image_index" the one shown first.
 */
public class ImagePagerActivity extends Activity {
	private static final String IMAGES = "images";
	private static final String IMAGE_POSITION = "image_index";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_image_pager);
		String[] images = getIntent().getStringArrayExtra(IMAGES);
		ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
		// A missing array becomes an empty one, so getCount returns 0 and nothing dereferences
		// null.
		pager.setAdapter(new ImagePagerAdapter(images == null ? new String[0] : images));
		// The index defaults to 0, and ViewPager clamps an index that is out of range.
		pager.setCurrentItem(getIntent().getIntExtra(IMAGE_POSITION, 0));
	}

	private class ImagePagerAdapter extends PagerAdapter {
		private final String[] images;

		ImagePagerAdapter(String[] images) {
			this.images = images;
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(ImagePagerActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ImageLoader.getInstance().displayImage(images[position], image,
					AccountManager.getInstance().getImageOptions());
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so an identity check pairs
			// them.
			return view == object;
		}
	}
}
