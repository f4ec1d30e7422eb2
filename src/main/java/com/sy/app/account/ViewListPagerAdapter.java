/*
 * Pager adapter over a list of prebuilt views. instantiateItem adds the view at the given position
 * to the pager and returns it as the key, destroyItem removes it, and isViewFromObject matches
 * views to keys by identity. A null list gives zero pages.
 */
package com.sy.app.account;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

	private List	views	= null;

	public ViewListPagerAdapter(Context context, List views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public int getCount() {
		return (views != null ? views.size() : 0);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = (View) views.get(position);
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
