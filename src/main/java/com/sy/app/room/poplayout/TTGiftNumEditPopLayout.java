package com.sy.app.room.poplayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.RoomActionListener;
import com.sy.app.common.ScreenMetrics;

/**
 * 礼物数量选择框: the fixed counts of es_send_gift_count_arr and a last row for another count.
 * It takes the gift panel's place in that panel's TTRoomPoper; a fixed count sets the panel's
 * count and brings the panel back, the last row opens the room's count entry.
 */
public class TTGiftNumEditPopLayout implements TTRoomPoperImplement {
	private Context context;
	TTRoomGiftPop roomGiftPop;
	View view;
	private ListView listView;
	private GiftNumEditPopAdapter viewAdapter;
	RoomActionListener roomImplement;

	public TTGiftNumEditPopLayout(TTRoomGiftPop roomGiftPop, Context context) {
		this.context = context;
		this.roomGiftPop = roomGiftPop;
	}

	public void setRoomImplement(RoomActionListener roomImplement) {
		this.roomImplement = roomImplement;
	}
	
	/**
	 * This clears the list, the adapter and the view, so the next getView call inflates a fresh
	 * layout.
	 */
	public final void destroy() {
		if(listView != null) listView.setAdapter(null);
		listView = null;
		if(viewAdapter != null) viewAdapter.destroy();
		viewAdapter = null;
		view = null;
	}
	
	@Override
	public final Drawable getDrawable() {
		return context.getResources().getDrawable(R.drawable.es_room_color_font_bg);
	}

	@Override
	public final int getLocationX() {
		// The offsets scale with ScreenMetrics.density. With ScreenMetrics.density = 2, X is 30 and Y is ScreenMetrics.screenHeight - 440.
		return (int) (15 * ScreenMetrics.density);
	}

	@Override
	public final int getLocationY() {
		return (int) (ScreenMetrics.screenHeight - 220 * ScreenMetrics.density);
	}

	@Override
	public final int getStyle() {
		return R.style.ESRoomPopupColorAnimation;
	}

	@Override
	public final View getView() {
		// only the first call creates and returns the view
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.es_room_pop_gift_send_num, null);
			listView = (ListView) view.findViewById(R.id.num_list);
			viewAdapter = new GiftNumEditPopAdapter(this, context);
			listView.setAdapter(viewAdapter);
			listView.setOnItemClickListener(new GiftNumListItemOnClick(this));
			return view;
		}
		return null;
	}

	/**
	 * 礼物数量PopAdapter
	 * 
	 */
	final class GiftNumEditPopAdapter extends BaseAdapter {
		private String[] itemsStr;
		private int count;
		private Context context;
		
		GiftNumEditPopAdapter(TTGiftNumEditPopLayout layout, Context context) {
			super();
			this.context = context;
			itemsStr = context.getResources().getStringArray(R.array.es_send_gift_count_arr);
			// The string array's rows, in the order of sendGiftNums in the click handler, then the
			// "other count" row.
			this.count = itemsStr.length + 1;
		}
		
		final void destroy() {
			// A count of 0 makes the list report itself as empty after destroy, so rows are no
			// longer requested from the now-null array.
			count = 0;
			itemsStr = null;
		}
		public final int getCount() {
			return count;
		}
		public final Object getItem(int position) {
			return null;
		}
		public final long getItemId(int position) {
			return 0;
		}
		public final View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built only when no recycled row is available. Recycled rows just
			// get their text replaced.
			if (convertView == null) {
				TextView textView = new TextView(context);
				textView.setTextColor(Color.BLACK);
				textView.setGravity(Gravity.LEFT);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
				lp.height = (int) (25 * ScreenMetrics.density);
				textView.setPadding((int) (2 * ScreenMetrics.density), 0, (int) (2 * ScreenMetrics.density), 0);
				textView.setLayoutParams(lp);
				textView.setMaxLines(1);
				textView.setSingleLine();
				textView.setText(text(position));
				return textView;
			}else{
				((TextView)convertView).setText(text(position));
			}
			return convertView;
		}

		private String text(int position) {
			return position < itemsStr.length ? itemsStr[position] : context.getString(R.string.tt_gift_num_other);
		}
	}

	/**
	 * 礼物数量选择列表点击事件
	 * 
	 */
	final class GiftNumListItemOnClick implements OnItemClickListener {
		TTGiftNumEditPopLayout giftNumEditPopLayout;

		GiftNumListItemOnClick(TTGiftNumEditPopLayout r) {
			giftNumEditPopLayout = r;
		}
		public final void onItemClick(AdapterView parent, View view, int position, long id) {
			// Clicks that arrive after destroy has cleared the view are ignored.
			if (giftNumEditPopLayout.view != null) {
				// The position indexes this table directly; the row after it opens the count entry.
				int sendGiftNums[] = { 1, 5, 10, 20, 50, 99, 100, 300, 520, 999, 1314, 3344 };
				giftNumEditPopLayout.roomGiftPop.getRoomPoper().destroy();
				if (position < sendGiftNums.length) {
					giftNumEditPopLayout.roomGiftPop.setSendGiftsNum(sendGiftNums[position]);
					giftNumEditPopLayout.roomImplement.OnShowGiftView();
				} else {
					giftNumEditPopLayout.roomImplement.showGiftNumPop();
				}
			}
		}
	}

	@Override
	public final int getWidth() {
		return LayoutParams.WRAP_CONTENT;
	}

	@Override
	public final void hide() {
		
	}

	@Override
	public void onDismiss() {
	}
}
