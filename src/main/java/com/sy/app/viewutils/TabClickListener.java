/*
 * Turns a click on a tab view into a page change on the layout's ViewPager.
 */
package com.sy.app.viewutils;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final SlidingTabLayout tabLayout;

	TabClickListener(SlidingTabLayout slidingtablayout) {
		super();
		tabLayout = slidingtablayout;
	}

	/**
	 * Finds the clicked view's index by identity among the strip children. A view not in the strip
	 * is ignored. viewPager must already be set.
	 */
	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i++) {
			if (v == tabLayout.tabStrip.getChildAt(i)) {
				tabLayout.viewPager.setCurrentItem(i);
				return;
			}
		}
	}
}
