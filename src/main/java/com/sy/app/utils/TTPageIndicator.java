/*
 * Contract for an indicator that follows a ViewPager and listens to its page changes. It binds to
 * a pager, optionally at a starting page, takes an extra page change listener and refreshes when
 * the data changes.
 */
package com.sy.app.utils;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Page indicator interface
 * @see android.support.v4.view.ViewPager.OnPageChangeListener
 *
 */
public interface TTPageIndicator extends OnPageChangeListener {

	void setViewPager(ViewPager view);
	void setViewPager(ViewPager view, int initialPosition);
	void setCurrentItem(int item);
	void setOnPageChangeListener(OnPageChangeListener listener);
	void notifyDataSetChanged();
}
