package com.sy.app.room.poplayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sy.app.objects.ESGiftInfo;

import java.util.ArrayList;

/**
 * The gift grid of the gift panel: the gifts of one tab in pages of GIFTS_PER_PAGE, swiped
 * sideways, each page a grid bound to a TTGiftAdapter. It also keeps the selected gift and the
 * row that shows it.
 */
public class TTGiftScroller extends ViewPager {
	private static final int COLUMNS = 4;
	private static final int GIFTS_PER_PAGE = 8;

	private ArrayList giftArray = new ArrayList();
	private ArrayList<TTGiftAdapter> adapters = new ArrayList<TTGiftAdapter>();

	private int giftSelected;
	private ESGiftInfo selctGifInfo;
	private TTGiftAdapter$GiftHolder selGiftHolder;

	public TTGiftScroller(Context context) {
		super(context);
	}

	public TTGiftScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows a new list, in store mode with the owned counts, and clears the selection.
	 */
	public void initView(ArrayList gifts, boolean storeGift) {
		destroy();
		giftArray = gifts;
		int pages = (gifts.size() + GIFTS_PER_PAGE - 1) / GIFTS_PER_PAGE;
		for (int i = 0; i < pages; i++) {
			adapters.add(new TTGiftAdapter(this, i, storeGift));
		}
		setAdapter(new GiftPagerAdapter(this));
		setCurrentItem(0);
	}

	public void destroy() {
		for (TTGiftAdapter adapter : adapters) {
			adapter.destroy();
		}
		adapters.clear();
		giftSelected = 0;
		selctGifInfo = null;
		selGiftHolder = null;
		setAdapter(null);
	}

	/** The selected gift's id, 0 while none is selected. */
	public int gettGiftSelected() {
		return giftSelected;
	}

	public void setGiftSelected(int giftId) {
		giftSelected = giftId;
	}

	public ESGiftInfo getSelctGifInfo() {
		return selctGifInfo;
	}

	public void setSelctGifInfo(ESGiftInfo info) {
		selctGifInfo = info;
	}

	public TTGiftAdapter$GiftHolder getSelectHoder() {
		return selGiftHolder;
	}

	public void setSelGiftHolder(TTGiftAdapter$GiftHolder holder) {
		selGiftHolder = holder;
	}

	public Context getChatroom() {
		return getContext();
	}

	public int getGiftCountInPage(int page) {
		int count = giftArray.size() - page * GIFTS_PER_PAGE;
		return count > GIFTS_PER_PAGE ? GIFTS_PER_PAGE : count;
	}

	public ESGiftInfo getGift(int page, int position) {
		return (ESGiftInfo) giftArray.get(page * GIFTS_PER_PAGE + position);
	}

	/** The first gift of the shown list with this name, or null. */
	public ESGiftInfo getGiftIdByName(String name) {
		for (int i = 0; i < giftArray.size(); i++) {
			ESGiftInfo info = (ESGiftInfo) giftArray.get(i);
			if (info.getGiftName() != null && info.getGiftName().equals(name)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * One grid per page.
	 */
	private static final class GiftPagerAdapter extends PagerAdapter {
		private final TTGiftScroller scroller;

		GiftPagerAdapter(TTGiftScroller scroller) {
			this.scroller = scroller;
		}

		@Override
		public int getCount() {
			return scroller.adapters.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			GridView grid = new GridView(scroller.getContext());
			grid.setNumColumns(COLUMNS);
			grid.setAdapter(scroller.adapters.get(position));
			container.addView(grid);
			return grid;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
