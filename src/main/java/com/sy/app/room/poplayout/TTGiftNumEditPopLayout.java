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
	/** the counts of es_send_gift_count_arr, row by row */
	private static final int[] SEND_GIFT_NUMS = { 1, 5, 10, 20, 50, 99, 100, 300, 520, 999, 1314, 3344 };

	private Context context;
	TTRoomGiftPop roomGiftPop;
	View view;
	private ListView listView;
	RoomActionListener roomImplement;

	public TTGiftNumEditPopLayout(TTRoomGiftPop roomGiftPop, Context context) {
		this.context = context;
		this.roomGiftPop = roomGiftPop;
	}

	public void setRoomImplement(RoomActionListener roomImplement) {
		this.roomImplement = roomImplement;
	}

	@Override
	public final Drawable getDrawable() {
		return context.getResources().getDrawable(R.drawable.es_room_color_font_bg);
	}

	@Override
	public final int getLocationX() {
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
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.es_room_pop_gift_send_num, null);
			listView = (ListView) view.findViewById(R.id.num_list);
			listView.setAdapter(new GiftNumEditPopAdapter(context));
			listView.setOnItemClickListener(new GiftNumListItemOnClick(this));
		}
		return view;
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

	/**
	 * 礼物数量PopAdapter: the array's rows, then the "other count" row.
	 */
	static final class GiftNumEditPopAdapter extends BaseAdapter {
		private final String[] itemsStr;
		private final Context context;

		GiftNumEditPopAdapter(Context context) {
			this.context = context;
			itemsStr = context.getResources().getStringArray(R.array.es_send_gift_count_arr);
		}

		public final int getCount() {
			return itemsStr.length + 1;
		}

		public final Object getItem(int position) {
			return null;
		}

		public final long getItemId(int position) {
			return 0;
		}

		public final View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = new TextView(context);
				textView.setTextColor(Color.BLACK);
				textView.setGravity(Gravity.LEFT);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
				lp.height = (int) (25 * ScreenMetrics.density);
				textView.setPadding((int) (2 * ScreenMetrics.density), 0, (int) (2 * ScreenMetrics.density), 0);
				textView.setLayoutParams(lp);
				textView.setSingleLine();
			}
			textView.setText(position < itemsStr.length ? itemsStr[position]
					: context.getString(R.string.tt_gift_num_other));
			return textView;
		}
	}

	/**
	 * 礼物数量选择列表点击事件
	 */
	static final class GiftNumListItemOnClick implements OnItemClickListener {
		private final TTGiftNumEditPopLayout layout;

		GiftNumListItemOnClick(TTGiftNumEditPopLayout layout) {
			this.layout = layout;
		}

		public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position < SEND_GIFT_NUMS.length) {
				layout.roomGiftPop.setSendGiftsNum(SEND_GIFT_NUMS[position]);
				layout.roomImplement.OnShowGiftView();
			} else {
				layout.roomGiftPop.getRoomPoper().destroy();
				layout.roomImplement.showGiftNumPop();
			}
		}
	}
}
