/*
 * Keeps the tab strip in step with the ViewPager. Scrolling moves the underline and the row, and
 * selection updates the selected flags and title colors. Every event is then passed on to the
 * layout's optional pageChangeListener.
 */
package com.sy.app.viewutils;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	/**
	 * Last pager scroll state, which onPageSelected checks.
	 */
	private int scrollState;
	final SlidingTabLayout tabLayout;

	TabPageChangeListener(SlidingTabLayout slidingtablayout) {
		super();
		tabLayout = slidingtablayout;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		if (tabLayout.pageChangeListener != null) {
			tabLayout.pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	/**
	 * Ignores positions outside the strip. The row is scrolled by the offset times the tab width,
	 * so offset 0.5 on a 200 px tab adds 100 px.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		int tabStripChildCount = tabLayout.tabStrip.getChildCount();
		if (tabStripChildCount == 0 || position < 0
				|| position >= tabStripChildCount) {
			return;
		}

		tabLayout.tabStrip.setSelectionState(position, positionOffset);

		View selectedTitle = tabLayout.tabStrip.getChildAt(position);
		int extraOffset = 0;
		if (selectedTitle != null) {
			extraOffset = (int) (positionOffset * selectedTitle.getWidth());
		}

		tabLayout.scrollToTab(position, extraOffset);

		if (tabLayout.pageChangeListener != null) {
			tabLayout.pageChangeListener.onPageScrolled(position,
					positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// When idle, the indicator and scroll are set directly; during a drag or settle,
		// onPageScrolled moves them.
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			tabLayout.tabStrip.setSelectionState(position, 0f);
			tabLayout.scrollToTab(position, 0);
		}

		// Exactly one child, the one at position, ends up marked selected.
		for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i++) {
			tabLayout.tabStrip.getChildAt(i).setSelected(position == i);
		}

		if (tabLayout.pageChangeListener != null) {
			tabLayout.pageChangeListener.onPageSelected(position);
		}
		// Title colors are updated last, after the outside listener has been called.
		tabLayout.setTextColor(position);
	}
}
