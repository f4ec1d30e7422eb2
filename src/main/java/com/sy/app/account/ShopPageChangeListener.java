package com.sy.app.account;

import android.support.v4.view.ViewPager;

/**
 * Colours the shop's tab button of the page the pager settles on.
 */
class ShopPageChangeListener implements ViewPager.OnPageChangeListener {

	final TTPropsShopActivtiy	activity;

	ShopPageChangeListener(TTPropsShopActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.highlightTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
