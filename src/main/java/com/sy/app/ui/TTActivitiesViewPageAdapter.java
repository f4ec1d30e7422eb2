package com.sy.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.common.AccountManager;
import com.sy.app.main.ESActivitiesActivity;
import com.sy.app.objects.ESActivitiesInfo;

import java.util.ArrayList;

/**
 * Banner of the home list head: one picture per activity, plus a padding page at each end so the
 * carousel can wrap. Page 0 repeats the last activity and page size + 1 the first; the fragments'
 * page listeners jump from those to the matching real page. A tap opens the activity's web page.
 */
public class TTActivitiesViewPageAdapter extends PagerAdapter {
	private Context mContext;
	private ArrayList mActivitiesList;

	public TTActivitiesViewPageAdapter(Context context, ArrayList activitiesList) {
		this.mContext = context;
		this.mActivitiesList = activitiesList;
	}

	/**
	 * With 3 activities, pages 0..4 show activities 2, 0, 1, 2, 0.
	 */
	private ESActivitiesInfo getActivitiesInfo(int position) {
		int size = mActivitiesList.size();
		int index = (position - 1 + size) % size;
		return (ESActivitiesInfo) mActivitiesList.get(index);
	}

	@Override
	public int getCount() {
		return mActivitiesList.size() + 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ESActivitiesInfo info = getActivitiesInfo(position);
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ImageLoader.getInstance().displayImage(info.getTopMobileURLL(), imageView,
				AccountManager.getInstance().getDisplayOptions());
		imageView.setTag(info);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 0 makes the page load the activity's URL with its activityId.
				Intent intent = new Intent();
				intent.setClass(mContext, ESActivitiesActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ESActivitiesInfo", (ESActivitiesInfo) v.getTag());
				bundle.putInt("type", 0);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
