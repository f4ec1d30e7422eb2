package com.sy.app.room;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.app.R;

/**
 * The red packet amounts to choose from: the preset totals, then a last row for an amount the
 * user types. No row is selected at first (-1).
 */
public class TTRedPacketListAdapter extends BaseAdapter {

	private final Context mContext;
	private final int[] mMoneys;
	private int mSelectItem = -1;

	public TTRedPacketListAdapter(Context context) {
		mContext = context;
		mMoneys = context.getResources().getIntArray(R.array.tt_red_packet_money);
	}

	@Override
	public int getCount() {
		return mMoneys.length + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < mMoneys.length ? mMoneys[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The preset total of a row; the last row has none and gives 0. */
	public int getMoney(int position) {
		return position >= 0 && position < mMoneys.length ? mMoneys[position] : 0;
	}

	public String getMoneyDes(int position) {
		if (position >= 0 && position < mMoneys.length) {
			return String.format(mContext.getString(R.string.es_song_info_three), String.valueOf(mMoneys[position]));
		}
		return mContext.getString(R.string.tt_red_packet_other_money);
	}

	public int getSelectItem() {
		return mSelectItem;
	}

	public void setSelectItem(int selectItem) {
		mSelectItem = selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tt_red_packet_list_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.tt_red_packet_money_text);
		text.setText(getMoneyDes(position));
		text.setTextColor(position == mSelectItem ? Color.parseColor("#e050e5") : Color.rgb(142, 143, 143));
		return convertView;
	}
}
