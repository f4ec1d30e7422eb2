/*
 * Fills a grid with one text cell per TTGuardInfo in the given list, where a null list gives an
 * empty grid; cells are recycled and only their text is redone on each bind.
 */
package com.sy.app.room.poplayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.objects.TTGuardInfo;

import java.util.ArrayList;

/**
 * The packages of one guard kind in the guard panel's grid: each cell shows the period in months
 * and the price.
 */
public class TTGuardAdapter extends BaseAdapter {
	private Context context;
	private ArrayList infoList;

	public TTGuardAdapter(Context context, ArrayList infoList) {
		this.context = context;
		this.infoList = infoList;
	}

	@Override
	public int getCount() {
		return infoList == null ? 0 : infoList.size();
	}

	@Override
	public TTGuardInfo getItem(int position) {
		// Unchecked cast, so every element of the list must be a TTGuardInfo.
		return (TTGuardInfo) infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are always TextViews built below, so this cast holds; only new cells get
		// the gravity, the 60 dp height and the text color.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) (60 * ScreenMetrics.density)));
			cell.setTextColor(context.getResources().getColor(R.color.tt_common_text_color));
		}
		TTGuardInfo info = getItem(position);
		// Two lines: es_buy_vip_month filled with the period, then the price followed by the
		// es_money unit; for example, period 3 and price 500 give the month text for 3, then 500
		// and the unit.
		cell.setText(context.getString(R.string.es_buy_vip_month, String.valueOf(info.getPeriodOfValidity()))
				+ "\n" + info.getPropPrice() + context.getString(R.string.es_money));
		return cell;
	}
}
