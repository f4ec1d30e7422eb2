/*
 * Pager adapter that makes one page for each TTFragmentInfo, in the order added, by instantiating
 * the class that the info names with its argument bundle.
 */
package com.sy.app.account;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sy.app.objects.TTFragmentInfo;

import java.util.ArrayList;

public class FragmentInfoAdapter extends FragmentPagerAdapter {

	private ArrayList fragmentInfos = new ArrayList();
	private Context context;

	public FragmentInfoAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	public void addFragment(TTFragmentInfo info) {
		fragmentInfos.add(info);
	}

	@Override
	public int getCount() {
		return fragmentInfos.size();
	}

	@Override
	public Fragment getItem(int position) {
		TTFragmentInfo info = (TTFragmentInfo) fragmentInfos.get(position);
		// Fragment.instantiate builds a new instance from the class name; FragmentPagerAdapter
		// calls getItem only when it holds no fragment for that position yet.
		return Fragment.instantiate(context, info.getClss().getName(), info.getArgs());
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

}
