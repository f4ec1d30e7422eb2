package com.sy.app.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per fragment, in list order, titled for a tab strip when titles are given. The lists
 * are kept by reference; a title list must match the fragments in count and order.
 */
public class TTFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList fragmentsList;
	private ArrayList<String> titleList;

	public TTFragmentPagerAdapter(FragmentManager fm, ArrayList fragments,
			ArrayList<String> titles) {
		super(fm);
		this.fragmentsList = fragments;
		this.titleList = titles;
	}

	/**
	 * Pages without titles, for pagers that show no tab strip.
	 */
	public TTFragmentPagerAdapter(FragmentManager fm, ArrayList fragments) {
		this(fm, fragments, null);
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragmentsList.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (titleList == null) {
			return super.getPageTitle(position);
		}
		return titleList.get(position);
	}
}
