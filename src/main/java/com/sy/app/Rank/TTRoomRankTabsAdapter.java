/*
 * Pager adapter that keeps an ordered list of tab descriptions and, for each position, builds a
 * new fragment from the stored class name and arguments.
 */
package com.sy.app.Rank;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sy.app.objects.TTFragmentInfo;

import java.util.ArrayList;

public class TTRoomRankTabsAdapter extends FragmentPagerAdapter {
	private Context mContext;
	private ArrayList infos = new ArrayList();
	public TTRoomRankTabsAdapter(FragmentManager fm,Context context) {
		super(fm);
		mContext = context;
	}
	
	public void addFragment(TTFragmentInfo info) {
		infos.add(info);
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it has no fragment for that position yet.
		TTFragmentInfo info = (TTFragmentInfo) infos.get(position);
		return Fragment.instantiate(mContext, info.getClss().getName(),
				info.getArgs());
	}
	@Override  
	public int getItemPosition(Object object)    
	{      
		// Keeps the default behaviour, so existing pages are not recreated when the data set
		// changes.
		return super.getItemPosition(object);
	}  
}
