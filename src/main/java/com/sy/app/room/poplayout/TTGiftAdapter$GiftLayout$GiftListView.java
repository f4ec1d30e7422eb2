/*
 * Builds rows for the list inside the gift layout. Each row is a centered, single-line,
 * end-ellipsized TextView, 30 dp tall. Its color comes from the tt_common_text_color resource and
 * its text from the layout's getItemName.
 */
package com.sy.app.room.poplayout;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.ScreenMetrics;

class TTGiftAdapter$GiftLayout$GiftListView extends BaseAdapter{
	private int count;

	TTGiftAdapter$GiftLayout layout;
	private TTGiftAdapter$GiftLayout listLayout;

	TTGiftAdapter$GiftLayout$GiftListView(TTGiftAdapter$GiftLayout giftLayout,TTGiftAdapter$GiftLayout listLayout) {
		this.layout = giftLayout;
		this.listLayout = listLayout;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View chatItem = convertView;
		if (chatItem == null) {
			// 30 dp in pixels; at a density of 1.5 this gives 45 px.
			int h = (int) (30 * ScreenMetrics.density);			
			// The TextView is created with the scroller's chatroom context, reached through the
			// layout's outer adapter. The text color is read through the layout's own context.
			chatItem = new TextView(layout.outer.giftScroller.getChatroom());
			((TextView)chatItem).setTextColor(layout.context.getResources().getColor(R.color.tt_common_text_color));
			((TextView)chatItem).setGravity(Gravity.CENTER);
			((TextView)chatItem).setSingleLine(true);
			((TextView)chatItem).setEllipsize(TextUtils.TruncateAt.END);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			layoutParams.height = h;
			// 2 dp side padding, truncated to whole pixels.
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
