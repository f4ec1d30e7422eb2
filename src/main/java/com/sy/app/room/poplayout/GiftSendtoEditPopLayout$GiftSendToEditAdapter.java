/*
 * Supplies the rows of the gift recipient list, one per entry in the gift popup's member array.
 * Each row is a black, centered, single-line TextView cut off with an ellipsis at the end. Its
 * text is read by position from the owning layout's name array.
 */
package com.sy.app.room.poplayout;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.app.common.ScreenMetrics;

final class GiftSendtoEditPopLayout$GiftSendToEditAdapter extends BaseAdapter{
	final GiftSendtoEditPopLayout outer;

	private int count;
	
	private GiftSendtoEditPopLayout listLayout;

	GiftSendtoEditPopLayout$GiftSendToEditAdapter(GiftSendtoEditPopLayout giftSendtoEditPopLayout,GiftSendtoEditPopLayout listLayout) {
		this.outer = giftSendtoEditPopLayout;
		this.listLayout = listLayout;
		// The count is taken once, when the adapter is built, so later changes to the member array
		// are not shown. getView reads getItemName for every position below this count, so the
		// name array must be at least this long.
		this.count = giftSendtoEditPopLayout.roomGiftPoper.getMemArray().size();
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View chatItem = convertView;
		// Only a fresh row is styled here; a recycled row keeps its styling and only gets new
		// text.
		if (chatItem == null) {
			// 30 dp is converted to pixels; a density of 2.0 gives a 60 px row.
			int h = (int) (30 * ScreenMetrics.density);			
			chatItem = new TextView(outer.roomGiftPoper.getContext());
			((TextView)chatItem).setTextColor(0xff000000);
			((TextView)chatItem).setGravity(Gravity.CENTER);
			((TextView)chatItem).setSingleLine(true);
			((TextView)chatItem).setEllipsize(TextUtils.TruncateAt.END);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			layoutParams.height = h;
			// A 2 dp side padding is 4 px at density 2.0, keeping long names off the row edges.
			int padding = (int) (2 * ScreenMetrics.density);
			((TextView)chatItem).setPadding(padding, 0, padding, 0);
			((TextView)chatItem).setLayoutParams(layoutParams);
			((TextView)chatItem).setText(listLayout.getItemName(position));
		}else {
			((TextView)chatItem).setText(listLayout.getItemName(position));
		}
		return chatItem;
	}
}
