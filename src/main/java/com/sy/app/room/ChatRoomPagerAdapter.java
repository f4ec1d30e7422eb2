/*
 * Supplies a ViewPager with pages from a prebuilt list of views. instantiateItem attaches the view
 * at a position and returns that same view as the page key, so isViewFromObject can match by
 * identity, and destroyItem detaches it again.
 */
package com.sy.app.room;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ChatRoomPagerAdapter extends PagerAdapter{

	   private List mPageList=null;
	   private Context mContext;

	   public ChatRoomPagerAdapter(Context context, List list){

	      this.mContext = context;
	      this.mPageList =list;
	   }
	   @Override
	   public void destroyItem(View container, int position, Object object) {

	      ((ViewPager)container).removeView((View)mPageList.get(position));
	   }

	   @Override
	   public int getCount() {

	      // A null list gives zero pages instead of failing.
	      return mPageList!=null?mPageList.size():0;
	   }

	   @Override
	   public Object instantiateItem(View container, int position) {

	      View view=(View)mPageList.get(position);
	      ((ViewPager)container).addView(view, 0);
	      return view;
	   }

	   @Override
	   public boolean isViewFromObject(View view, Object object) {

	      return view == object;
	   }
	}
